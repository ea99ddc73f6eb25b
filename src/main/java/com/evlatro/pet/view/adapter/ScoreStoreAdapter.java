/*
 * Fills an exchange-store grid cell with an item's image, name, count exchanged, remaining stock
 * and price.
 */
package com.evlatro.pet.view.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.ScoreStoreBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;

import java.util.List;

public class ScoreStoreAdapter extends BaseQuickAdapter<ScoreStoreBean.ListBean, BaseViewHolder> {
    public ScoreStoreAdapter(int layoutResId, List<ScoreStoreBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoreStoreBean.ListBean item) {
        // Glide is tied to the application context here, not the view's, so the request does not
        // follow the hosting screen's lifecycle.
        Glide.with(BaseApp.getContext())
                .load(AppRetrofitServiceManager.formatUrl(item.getImageUrl()))
                .placeholder(R.mipmap.default_img_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) helper.getView(R.id.ivHead));
        helper.setText(R.id.tvDes, item.getName());
        helper.setText(R.id.tvChargeNum, "已兑" + item.getSaleNum());
        // Remaining is stock minus exchanged minus locked, so stock 100, sold 30 and locked 5
        // shows 65.
        helper.setText(R.id.tvRest, "剩余" + (item.getStock() - (item.getSaleNum()) - (item.getLockStock())));
        // A positive sale amount adds a cash part after the points, so points 200 and amount 10
        // show both numbers. An amount of zero or less shows the points alone.
        if (item.getSalePrice().getAmount() > 0) {
            helper.setText(R.id.tvPrice, item.getIntegral() + "家家币+" + item.getSalePrice().getAmount() + "元");
        } else {
            helper.setText(R.id.tvPrice, item.getIntegral() + "家家币");
        }

    }
}
