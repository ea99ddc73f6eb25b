/*
 * Finds the views of ZrDetailsActivity's layout, stores them in the activity's fields and wires
 * four of them to the activity's single onClick(View) handler, then undoes both steps on unbind.
 * Clicks reach the handler through debouncing listeners, so rapid repeated taps are dropped, and
 * the handler must tell the views apart by their id. The four clickable views are kept in this
 * object's own fields because unbind needs them to remove the listeners after the activity's
 * fields have been cleared.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class ZrDetailsActivity_ViewBinding implements Unbinder {
    private ZrDetailsActivity target;

    /**
     * Kept so unbind can detach the listeners; tvComments and llStar have no field on the
     * activity, so these are the only references to them here.
     */
    private View shareClickView;
    private View gzClickView;
    private View commentsClickView;
    private View starClickView;

    public ZrDetailsActivity_ViewBinding(ZrDetailsActivity target) {
        // The decor view is the search root, so the activity's content view must already be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ZrDetailsActivity_ViewBinding(ZrDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
        // ivShare is both a field and a click source, so it is looked up untyped once and then
        // cast, letting the same View take the listener; the description string names both uses in
        // the missing-view error.
        view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
        shareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvGz, "field 'tvGz' and method 'onClick'");
        target.tvGz = Utils.castView(view, R.id.tvGz, "field 'tvGz'", TextView.class);
        gzClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.rvImg = Utils.findRequiredViewAsType(source, R.id.rvImg, "field 'rvImg'", RecyclerView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvCommentsCount = Utils.findRequiredViewAsType(source, R.id.tvCommentsCount, "field 'tvCommentsCount'", TextView.class);
        target.tvPetDes = Utils.findRequiredViewAsType(source, R.id.tvPetDes, "field 'tvPetDes'", TextView.class);
        target.rvComments = Utils.findRequiredViewAsType(source, R.id.rvComments, "field 'rvComments'", RecyclerView.class);
        target.tvCommentsCount01 = Utils.findRequiredViewAsType(source, R.id.tvCommentsCount01, "field 'tvCommentsCount01'", TextView.class);
        target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.tvStarCount, "field 'tvStarCount'", TextView.class);
        target.ivStar = Utils.findRequiredViewAsType(source, R.id.ivStar, "field 'ivStar'", ImageView.class);
        target.llLabel = Utils.findRequiredViewAsType(source, R.id.llLabel, "field 'llLabel'", LinearLayout.class);
        // Bound for its click only: nothing is stored on the activity, so the handler sees this
        // view solely as the View passed to onClick.
        view = Utils.findRequiredView(source, R.id.tvComments, "method 'onClick'");
        commentsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llStar, "method 'onClick'");
        starClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ZrDetailsActivity target = this.target;
        // Bindings can be cleared once; nulling target below makes a repeat call throw here
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTop = null;
        target.ivBack = null;
        target.ivHead = null;
        target.ivShare = null;
        target.tvUserName = null;
        target.tvGz = null;
        target.tvContent = null;
        target.rvImg = null;
        target.tvTime = null;
        target.tvCommentsCount = null;
        target.tvPetDes = null;
        target.rvComments = null;
        target.tvCommentsCount01 = null;
        target.tvStarCount = null;
        target.ivStar = null;
        target.llLabel = null;

        // Listeners are removed after the activity fields are nulled; this works because the views
        // are held in this object, not read back from the activity.
        this.shareClickView.setOnClickListener(null);
        this.shareClickView = null;
        this.gzClickView.setOnClickListener(null);
        this.gzClickView = null;
        this.commentsClickView.setOnClickListener(null);
        this.commentsClickView = null;
        this.starClickView.setOnClickListener(null);
        this.starClickView = null;
    }
}
