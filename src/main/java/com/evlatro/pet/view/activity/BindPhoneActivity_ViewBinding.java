/*
 * Connects BindPhoneActivity's layout to its etPhone and cbOk fields and sends clicks on three
 * views to target.onClick through debouncing listeners. Each clickable view is kept in a field so
 * unbind can remove its listener. unbind also clears the two fields and the target, and it throws
 * if it runs a second time.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;

    private View view2131297986;
    private View view2131297942;
    private View view2131298195;

    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        // Binds against the window's decor view, so this must run after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        // findRequiredViewAsType throws if cbOk is missing from the layout or is not a CheckBox.
        target.cbOk = Utils.findRequiredViewAsType(source, R.id.cbOk, "field 'cbOk'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tvCode, "method 'onClick'");
        view2131297986 = view;
        // Debouncing stops a quick double tap from sending two code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAgreement, "method 'onClick'");
        view2131297942 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPrivacy, "method 'onClick'");
        view2131298195 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BindPhoneActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.cbOk = null;

        // Removing the listeners releases the anonymous listeners, each of which holds a reference
        // to target.
        view2131297986.setOnClickListener(null);
        view2131297986 = null;
        view2131297942.setOnClickListener(null);
        view2131297942 = null;
        view2131298195.setOnClickListener(null);
        view2131298195 = null;
    }
}
