/*
 * Binds brand entries into list rows. For each entry, convert puts the zhName value into btName
 * and loads the brand logo into ivIcon with Glide.
 */
package com.evlatro.store.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.evlatro.store.entity.BrandBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;

import java.util.List;

public class BrandAdapter extends BaseQuickAdapter<BrandBean.ListBean, BaseViewHolder> {

    public BrandAdapter(int layoutResId, List<BrandBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandBean.ListBean item) {
        helper.setText(R.id.btName, item.getZhName());

        // The logo URL goes through StoreRetrofitServiceManager.formatUrl first, and Glide then
        // replaces whatever image a recycled row's ivIcon was showing.
        Glide.with(BaseApp.getContext()).load(StoreRetrofitServiceManager.formatUrl(item.getLogoUrl())).into(((ImageView) helper.getView(R.id.ivIcon)));
    }
}
