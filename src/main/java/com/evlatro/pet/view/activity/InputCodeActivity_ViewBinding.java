/*
 * Links InputCodeActivity's fields to its layout views and wires the resend text's click to the
 * activity's onClick, then undoes both in unbind.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.weigit.code.VerificationCodeView;

public class InputCodeActivity_ViewBinding implements Unbinder {
    private InputCodeActivity target;

    private View view7f0907f2;

    public InputCodeActivity_ViewBinding(InputCodeActivity target) {
        // Uses the window's decor view as the root for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    public InputCodeActivity_ViewBinding(final InputCodeActivity target, View source) {
        this.target = target;

        View view;
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.vcCode = Utils.findRequiredViewAsType(source, R.id.vcCode, "field 'vcCode'", VerificationCodeView.class);
        // tvTime is both a field and a click source, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onClick'");
        target.tvTime = Utils.castView(view, R.id.tvTime, "field 'tvTime'", TextView.class);
        view7f0907f2 = view;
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
        InputCodeActivity target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPhone = null;
        target.vcCode = null;
        target.tvTime = null;

        // The stored view reference lets the click listener be detached after the fields are
        // cleared.
        view7f0907f2.setOnClickListener(null);
        view7f0907f2 = null;
    }
}
