/*
 * Binds MallServiceBean.ListBean rows with the given layout. convert sets no views, so each row
 * shows only the layout's static content.
 */
package com.evlatro.pet.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cjj.commonlibrary.model.bean.im.MallServiceBean;

import java.util.List;

public class IMFriendAdapter extends BaseQuickAdapter<MallServiceBean.ListBean, BaseViewHolder> {


    public IMFriendAdapter(int layoutResId, @Nullable List<MallServiceBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull   BaseViewHolder helper, MallServiceBean.ListBean item) {


    }

}
