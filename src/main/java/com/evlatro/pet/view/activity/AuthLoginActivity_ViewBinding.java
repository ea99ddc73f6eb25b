/*
 * Connects AuthLoginActivity's layout to its etPhone field and its onClick handler. The
 * constructor looks up etPhone and six clickable views in the given root view. Each clickable view
 * gets a listener that forwards to target.onClick and is kept in a field so unbind can remove that
 * listener. unbind clears the target, the listeners and the view fields, and can only run once per
 * instance.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class AuthLoginActivity_ViewBinding implements Unbinder {
    private AuthLoginActivity target;

    private View view2131297025;
    private View view2131296993;
    private View view2131297986;
    private View view2131297942;
    private View view2131298195;
    private View view2131298201;

    public AuthLoginActivity_ViewBinding(AuthLoginActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public AuthLoginActivity_ViewBinding(final AuthLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType throw if an id is missing from the layout,
        // so every id used here must exist in activity_auth_login.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ivWechat, "method 'onClick'");
        view2131297025 = view;
        // The debouncing listener drops quick repeat clicks, so a double tap does not start two
        // login or send-code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivQQ, "method 'onClick'");
        view2131296993 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCode, "method 'onClick'");
        view2131297986 = view;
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
        view = Utils.findRequiredView(source, R.id.tvPwdLogin, "method 'onClick'");
        view2131298201 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AuthLoginActivity target = this.target;
        // A second unbind call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;

        // Removing the listeners releases the anonymous listeners, each of which holds a reference
        // to target.
        view2131297025.setOnClickListener(null);
        view2131297025 = null;
        view2131296993.setOnClickListener(null);
        view2131296993 = null;
        view2131297986.setOnClickListener(null);
        view2131297986 = null;
        view2131297942.setOnClickListener(null);
        view2131297942 = null;
        view2131298195.setOnClickListener(null);
        view2131298195 = null;
        view2131298201.setOnClickListener(null);
        view2131298201 = null;
    }
}
