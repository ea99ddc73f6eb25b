/*
 * Binds OtherLoginActivity's tvCode and etPhone fields from a view tree, which defaults to the
 * window's decor view. Taps on tvCode go to the activity's onClick through a debouncing listener.
 * tvCodeView keeps that view so unbind can detach the listener after clearing the fields, and a
 * second unbind throws because target is already null.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class OtherLoginActivity_ViewBinding implements Unbinder {
    private OtherLoginActivity target;
    private View tvCodeView;

    public OtherLoginActivity_ViewBinding(OtherLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OtherLoginActivity_ViewBinding(OtherLoginActivity target, View source) {
        this.target = target;

        View view;
        // The required lookup fails if tvCode is missing; the found view is then cast to TextView
        // for the field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.tvCode, "field 'tvCode' and method 'onClick'");
        target.tvCode = Utils.castView(view, R.id.tvCode, "field 'tvCode'", TextView.class);
        tvCodeView = view;
        // The debouncing listener drops taps that come too close together, so a quick double tap
        // does not start two code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    }

    @Override
    public void unbind() {
        OtherLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCode = null;
        target.etPhone = null;

        // The listener is removed so the view no longer holds the click handler that points back
        // to the activity.
        tvCodeView.setOnClickListener(null);
        tvCodeView = null;
    }
}
