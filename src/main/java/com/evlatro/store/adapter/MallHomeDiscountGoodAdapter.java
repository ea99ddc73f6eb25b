/*
 * Binds each discounted good into a list row. The image loads from the formatted URL, or is
 * cleared when the URL is empty. The activity price is shown as the current price, and the sale
 * price is shown struck through as the old price.
 */
package com.evlatro.store.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.evlatro.store.entity.DiscountGoodBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;

import java.util.List;

public class MallHomeDiscountGoodAdapter extends BaseQuickAdapter<DiscountGoodBean.ListBean, BaseViewHolder> {

    public MallHomeDiscountGoodAdapter(int layoutResId, List<DiscountGoodBean.ListBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscountGoodBean.ListBean item) {
        ImageView imageView = helper.getView(R.id.ivImg);
        TextView tvOldPrice = helper.getView(R.id.tvOldPrice);
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getImageUrl())).into(imageView);
        } else {
            // Rows are recycled, so without this clear an item with no image would keep the
            // previous item's picture.
            Glide.with(BaseApp.getContext()).clear(imageView);
        }
        helper.setText(R.id.tvPrice, "¥" + item.getActivityPrice().getAmount());
        helper.setText(R.id.tvOldPrice, "¥" + item.getSalePrice().getAmount());
        // OR-ing the flag keeps the view's existing paint flags, and repeating it on a recycled
        // view changes nothing.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
