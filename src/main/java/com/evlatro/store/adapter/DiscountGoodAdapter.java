/*
 * Binds discounted goods rows with the image, the name, the activity price, and the sale price
 * shown struck through as the former price.
 */
package com.evlatro.store.adapter;

import android.graphics.Paint;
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

public class DiscountGoodAdapter extends BaseQuickAdapter<DiscountGoodBean.ListBean, BaseViewHolder> {

	public DiscountGoodAdapter(int layoutResId, List<DiscountGoodBean.ListBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, DiscountGoodBean.ListBean item) {
		ImageView ivImg = helper.getView(R.id.ivImg);
		TextView tvOldPrice = helper.getView(R.id.tvOldPrice);

		Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getImageUrl())).into(ivImg);
		helper.setText(R.id.tvName, item.getName());
		// Both prices print getAmount unchanged with a ¥ prefix. For example, amount 9.9 shows as
		// "¥ 9.9" here, with a space, while the old price below uses "¥%s" and has no space.
		helper.setText(R.id.tvPrice, "¥ " + item.getActivityPrice().getAmount());

		tvOldPrice.setText(String.format("¥%s", item.getSalePrice().getAmount()));
		// ORing the flag in keeps the paint flags the view already has. Every row sets it, so a
		// recycled view never needs it cleared.
		tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
