/*
 * Fills ScoreStoreActivity's @BindView fields from a view tree and clears them again. Each field
 * is looked up by id and cast to its declared type. unbind nulls the same fields and can succeed
 * only once per binding.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlatro.pet.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ScoreStoreActivity_ViewBinding implements Unbinder {
    private ScoreStoreActivity target;

    public ScoreStoreActivity_ViewBinding(ScoreStoreActivity target) {
        // With no view given, the lookup runs over the activity window's decor view, which holds
        // the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    public ScoreStoreActivity_ViewBinding(ScoreStoreActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or the view has a different type, so the layout must contain all nine ids.
        target.tvSignNum = Utils.findRequiredViewAsType(source, R.id.tvSignNum, "field 'tvSignNum'", TextView.class);
        target.tvBiNum = Utils.findRequiredViewAsType(source, R.id.tvBiNum, "field 'tvBiNum'", TextView.class);
        target.rlChargeRecord = Utils.findRequiredViewAsType(source, R.id.rlChargeRecord, "field 'rlChargeRecord'", RelativeLayout.class);
        target.rlScoreRule = Utils.findRequiredViewAsType(source, R.id.rlScoreRule, "field 'rlScoreRule'", RelativeLayout.class);
        target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'rvGoods'", RecyclerView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.llHead = Utils.findRequiredViewAsType(source, R.id.llHead, "field 'llHead'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ScoreStoreActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity stop referencing these views once bindings are
        // cleared.
        target.tvSignNum = null;
        target.tvBiNum = null;
        target.rlChargeRecord = null;
        target.rlScoreRule = null;
        target.rvGoods = null;
        target.ivBack = null;
        target.ivIcon = null;
        target.llHead = null;
        target.refreshLayout = null;
    }
}
