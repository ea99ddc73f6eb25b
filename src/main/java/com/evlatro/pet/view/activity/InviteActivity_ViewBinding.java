/*
 * Wires InviteActivity's share button to its onClick and removes that click listener in unbind.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class InviteActivity_ViewBinding implements Unbinder {
    private InviteActivity target;

    private View view7f0900d5;

    public InviteActivity_ViewBinding(InviteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InviteActivity_ViewBinding(final InviteActivity target, View source) {
        this.target = target;

        View view;
        // The button is needed only as a click source, so no activity field is assigned.
        view = Utils.findRequiredView(source, R.id.btView, "method 'onClick'");
        view7f0900d5 = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InviteActivity target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        // The stored view reference is kept so the listener can be detached here.
        view7f0900d5.setOnClickListener(null);
        view7f0900d5 = null;
    }
}
