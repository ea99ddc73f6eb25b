/*
 * Binds group-buy goods into list rows in the same way as the discount adapter, except that the
 * old price arrives as a numeric string that is converted before display. The image is loaded or
 * cleared, and the old price is struck through.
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

public class MallHomeGroupGoodAdapter extends BaseQuickAdapter<GroupGoodBean.ListBean, BaseViewHolder> {

    public MallHomeGroupGoodAdapter(int layoutResId, List<GroupGoodBean.ListBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupGoodBean.ListBean item) {
        ImageView imageView = helper.getView(R.id.ivImg);
        TextView tvOldPrice = helper.getView(R.id.tvOldPrice);
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getImageUrl())).into(imageView);
        } else {
            Glide.with(BaseApp.getContext()).clear(imageView);
        }
        // The activity price amount is shown as returned, with no rounding or formatting.
        helper.setText(R.id.tvPrice, "¥" + item.getActivityPrice().getAmount());
        // The sale price string is parsed and divided by 100, so "1250" becomes 12.5 before
        // NumberUtils formats it. A null or non-numeric string makes Double.parseDouble throw, and
        // the bind fails.
        helper.setText(R.id.tvOldPrice, "¥" + NumberUtils.formatNumber(Double.parseDouble(item.getSalePrice()) / 100)   );
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
