/*
 * Connects OnlineDiagnosisActivity's rvOnLineWz field to the RecyclerView with that id in a given
 * view tree, which defaults to the window's decor view. unbind clears the field and may run only
 * once, because a second call finds target null and throws IllegalStateException.
 */
package com.evlatro.pet.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;

public class OnlineDiagnosisActivity_ViewBinding implements Unbinder {
    private OnlineDiagnosisActivity target;

    public OnlineDiagnosisActivity_ViewBinding(OnlineDiagnosisActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OnlineDiagnosisActivity_ViewBinding(OnlineDiagnosisActivity target, View source) {
        this.target = target;

        // The required lookup fails when the id is absent from source, so a layout without
        // rvOnLineWz stops binding here.
        target.rvOnLineWz = Utils.findRequiredViewAsType(source, R.id.rvOnLineWz, "field 'rvOnLineWz'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OnlineDiagnosisActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvOnLineWz = null;
    }
}
