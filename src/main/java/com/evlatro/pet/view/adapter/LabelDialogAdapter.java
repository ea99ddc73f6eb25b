/*
 * Binds label choices shown in a dialog: icon, name, and a checkbox that is checked when isShow is
 * 1. Checkbox taps are passed to the adapter's item-child click listener. Since each bind resets
 * the box from the bean, a toggle that is not written back to the bean is lost when the row
 * rebinds.
 */
package com.evlatro.pet.view.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.LabelHomeBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;

import java.util.List;

public class LabelDialogAdapter extends BaseQuickAdapter<LabelHomeBean, BaseViewHolder> {


    public LabelDialogAdapter(int layoutResId, @Nullable List<LabelHomeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LabelHomeBean bean) {
        ImageView ivIcon = helper.getView(R.id.ivIcon);
        CheckBox cbIcon = helper.getView(R.id.cbIcon);
        // The load is tied to the application context, so it is not cancelled by an Activity's or
        // dialog's lifecycle.
        Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(bean.getIconUrl())).into(ivIcon);//标签图片
        // Any value other than 1 leaves the box unchecked.
        cbIcon.setChecked(bean.getIsShow() == 1);//1展示
        helper.addOnClickListener(R.id.cbIcon);
        helper.setText(R.id.tvName,bean.getName());
    }
}
