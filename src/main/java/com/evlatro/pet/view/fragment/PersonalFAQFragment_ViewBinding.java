/*
 * Looks up rvMain and refreshLayout by id in the source view and assigns them to the fragment's
 * fields. The lookup requires each view to be present and of the right type. unbind sets both
 * fields back to null.
 */
package com.evlatro.pet.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PersonalFAQFragment_ViewBinding implements Unbinder {
    private PersonalFAQFragment target;

    public PersonalFAQFragment_ViewBinding(PersonalFAQFragment target, View source) {
        this.target = target;

        target.rvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'rvMain'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PersonalFAQFragment target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of acting on
        // stale fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMain = null;
        target.refreshLayout = null;
    }
}
