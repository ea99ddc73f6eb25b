/*
 * Binds recommended products into cells: the name, prefixed with an inline icon picked by the sale
 * label, the product image, the current price and a struck-through suggested price. The current
 * price comes from the activity price when the item has an activity id, and from the sale price
 * otherwise.
 */
package com.evlatro.store.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.evlatro.store.entity.RecommendBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.view.weigit.AlignImageSpan;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<RecommendBean.ListBean, BaseViewHolder> {


    public RecommendAdapter(int layoutResId, List<RecommendBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendBean.ListBean item) {

        //                    把图标插入到text中去
        TextView tvDes = helper.getView(R.id.tvDes);
        if (item.getSaleLabel() == 1) {
            // A leading space is added so the icon span can cover character 0 without hiding any
            // of the name. Labels 1, 2 and 3 differ only in the drawable, and any other label
            // shows the plain name.
            SpannableString spannableString = new SpannableString(" " + item.getName());
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_new);
            // An image span draws the drawable inside its bounds, so they are set to the intrinsic
            // size; without this the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableString.setSpan(new AlignImageSpan(drawable, 4), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDes.setText(spannableString);
        } else if (item.getSaleLabel() == 2) {
            SpannableString spannableString = new SpannableString(" " + item.getName());
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_hot);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableString.setSpan(new AlignImageSpan(drawable, 4), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDes.setText(spannableString);
        } else if (item.getSaleLabel() == 3) {
            SpannableString spannableString = new SpannableString(" " + item.getName());
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_discount);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableString.setSpan(new AlignImageSpan(drawable, 4), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDes.setText(spannableString);
        } else {
            tvDes.setText(item.getName());
        }

        // The image path goes through formatUrl first, and Glide is given the application context,
        // so the load is tied to the application lifecycle rather than to this cell.
        Glide.with(BaseApp.getContext()).load(StoreRetrofitServiceManager.formatUrl(item.getImageUrl())).into((ImageView) helper.getView(R.id.ivHead));
        // A null or empty activity id counts as no activity.
        if (!TextUtils.isEmpty(item.getActivityId())) {
            //有活动
            helper.setText(R.id.tvPrice, "¥" + item.getActivityPrice().getAmount());

        } else {
            //没活动
            helper.setText(R.id.tvPrice, "¥" + item.getSalePrice().getAmount());

        }


        TextView tvOldPrice = helper.getView(R.id.tvOldPrice);
        // OR-ing the flag keeps the other paint flags and changes nothing when a recycled view
        // already has strike-through set.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        helper.setText(R.id.tvOldPrice, "¥" + item.getSuggestPrice().getAmount());
    }
}
