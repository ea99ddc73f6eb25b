/*
 * Binds group-buy goods to grid cells showing the product image, the original price struck
 * through, the group activity price, the number of people needed and the name.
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
import com.evlatro.store.entity.GroupGoodBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.sku.utils.NumberUtils;

import java.util.List;

public class MallGroupAdapter extends BaseQuickAdapter<GroupGoodBean.ListBean, BaseViewHolder> {

    public MallGroupAdapter(int layoutResId, List<GroupGoodBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupGoodBean.ListBean item) {
        ImageView imageView = helper.getView(R.id.ivImg);
        TextView tvOldPrice = helper.getView(R.id.tvOldPrice);
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getImageUrl())).into(imageView);
        } else {
            // An empty URL clears the image, so a recycled cell does not keep the previous
            // product's picture.
            Glide.with(BaseApp.getContext()).clear(imageView);
        }
        // The sale price string is parsed as cents and divided by 100, so "12900" becomes 129.0
        // before formatting; a non-numeric string throws.
        helper.setText(R.id.tvOldPrice, "¥" + NumberUtils.formatNumber(Double.parseDouble(item.getSalePrice()) / 100));
        // OR-ing the flag adds strike-through while keeping the view's other paint flags.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The activity price amount is shown as given, without the cent division applied to the
        // sale price.
        helper.setText(R.id.tvPrice, "¥" + item.getActivityPrice().getAmount());
        helper.setText(R.id.tvPerson, item.getNeedPeopleNum() + "人拼团价");
        helper.setText(R.id.tvTitle, item.getName());
    }
}
