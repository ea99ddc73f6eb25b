/*
 * Binds the views of MainActivity's layout into its fields, connects five of them to the
 * activity's onClick, and undoes both in unbind. The constructor looks up each id under a root
 * view and casts it to the field's type. For the clickable views it also stores the view in a
 * private field, so unbind can detach the listener later. The activity owns the view fields and
 * the binding owns those listener references. unbind may run at most once, since a second call
 * finds target null and throws.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.weigit.TabPager;

/**
 * Holds the activity while bound; unbind sets it to null, which is how a repeated unbind is
 * detected.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Kept only so unbind can remove the click listener; the activity's own field is cleared
     * separately.
     */
    private View viewIvAdd;
    private View viewLlArea;
    private View viewLlRecord;
    private View viewReMessage;
    private View viewLlMe;

    /**
     * Uses the window's decor view as the search root, so every id must exist somewhere in the
     * activity's window hierarchy.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text names the field in that error message.
        target.tabPager = Utils.findRequiredViewAsType(source, R.id.tabPager, "field 'tabPager'", TabPager.class);
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
        target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tvRecord, "field 'tvRecord'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        target.tvMe = Utils.findRequiredViewAsType(source, R.id.tvMe, "field 'tvMe'", TextView.class);
        // The view is looked up once and reused for both the field and the listener; the message
        // names the method too, because a missing view breaks both.
        view = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAdd' and method 'onClick'");
        target.ivAdd = Utils.castView(view, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
        viewIvAdd = view;
        // The debouncing listener drops clicks that arrive in quick succession, then forwards the
        // clicked view to target.onClick, so the activity must tell the five views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llArea, "field 'llArea' and method 'onClick'");
        target.llArea = Utils.castView(view, R.id.llArea, "field 'llArea'", LinearLayout.class);
        viewLlArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llRecord, "field 'llRecord' and method 'onClick'");
        target.llRecord = Utils.castView(view, R.id.llRecord, "field 'llRecord'", LinearLayout.class);
        viewLlRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.reMessage, "field 'reMessage' and method 'onClick'");
        target.reMessage = Utils.castView(view, R.id.reMessage, "field 'reMessage'", RelativeLayout.class);
        viewReMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.llMe, "field 'llMe' and method 'onClick'");
        target.llMe = Utils.castView(view, R.id.llMe, "field 'llMe'", LinearLayout.class);
        viewLlMe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivArea = Utils.findRequiredViewAsType(source, R.id.ivArea, "field 'ivArea'", ImageView.class);
        target.ivRecord = Utils.findRequiredViewAsType(source, R.id.ivRecord, "field 'ivRecord'", ImageView.class);
        target.ivMessage = Utils.findRequiredViewAsType(source, R.id.ivMessage, "field 'ivMessage'", ImageView.class);
        target.ivMe = Utils.findRequiredViewAsType(source, R.id.ivMe, "field 'ivMe'", ImageView.class);
        target.tvMsgNum = Utils.findRequiredViewAsType(source, R.id.tvMsgNum, "field 'tvMsgNum'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Guards against a second unbind, which would otherwise reach the already cleared view
        // references below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabPager = null;
        target.tvArea = null;
        target.tvRecord = null;
        target.tvMessage = null;
        target.tvMe = null;
        target.ivAdd = null;
        target.llArea = null;
        target.llRecord = null;
        target.reMessage = null;
        target.llMe = null;
        target.ivArea = null;
        target.ivRecord = null;
        target.ivMessage = null;
        target.ivMe = null;
        target.tvMsgNum = null;

        // Removing the listeners stops the views from holding the anonymous listeners, each of
        // which captures the activity.
        viewIvAdd.setOnClickListener(null);
        viewIvAdd = null;
        viewLlArea.setOnClickListener(null);
        viewLlArea = null;
        viewLlRecord.setOnClickListener(null);
        viewLlRecord = null;
        viewReMessage.setOnClickListener(null);
        viewReMessage = null;
        viewLlMe.setOnClickListener(null);
        viewLlMe = null;
    }
}
