/*
 * Renders one ordered good from a Sku. The row shows attribute values, price, quantity, group and
 * limit tags, the name with an optional label icon, the image, and a bottom bar holding refund and
 * evaluate links. MallOrderAdapter and MallOrderCommentsAdapter build the Sku lists and attach the
 * listeners that handle the two links.
 */
package com.evlatro.store.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.sku.bean.Sku;
import com.cjj.commonlibrary.utils.sku.bean.SkuAttribute;
import com.cjj.commonlibrary.utils.sku.utils.NumberUtils;
import com.cjj.commonlibrary.view.weigit.AlignImageSpan;

import java.util.List;

public class MallOrderItemAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {

    public MallOrderItemAdapter(int layoutResId, List<Sku> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sku item) {
            // Only attribute values are shown, each followed by two spaces, so red and XL give
            // "red  XL  " with trailing spaces; keys are not shown.
            if (item.getAttributes() != null && item.getAttributes().size() > 0) {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < item.getAttributes().size(); i++) {
                builder.append(item.getAttributes().get(i).getValue());
                builder.append("  ");
            }

            helper.setText(R.id.tvType, builder);
            helper.setVisible(R.id.tvType, true);
        }
        // The selling price is held in cents, and dividing by 100d keeps the fraction, so 1250
        // becomes 12.5 before NumberUtils formats it.
        helper.setText(R.id.tvNowPrice, "¥" + NumberUtils.formatNumber(item.getSellingPrice() / 100d));
        helper.setText(R.id.tvNum, "×" + item.buyStock);
        // setGone(id, false) makes a tag GONE so it takes no space, while setVisible(id, true)
        // shows it.
        if(item.group) {
            helper.setVisible(R.id.ivGroupTag, true);
        }else {
            helper.setGone(R.id.ivGroupTag, false);
        }
        if(item.limit) {
            helper.setVisible(R.id.ivLimitTag, true);
        }else {
            helper.setGone(R.id.ivLimitTag, false);
        }

        // the leading space of the name is replaced by the label icon
        if (item.label == 1) {
            // Labels 1, 2 and 3 build the same span and differ only in the icon resource; any
            // other value shows the plain name.
            SpannableString spannableString = new SpannableString(" " + item.name);
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_new);
            // An image span draws within its drawable's bounds, so the bounds are set to the
            // icon's intrinsic size; without them the icon would not show at its own size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            AlignImageSpan alignImageSpan = new AlignImageSpan(drawable, 4);
            spannableString.setSpan(alignImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.btDes, spannableString);
        } else if (item.label == 2) {
            SpannableString spannableString = new SpannableString(" " + item.name);
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_hot);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            AlignImageSpan alignImageSpan = new AlignImageSpan(drawable, 4);
            spannableString.setSpan(alignImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.btDes, spannableString);
        } else if (item.label == 3) {
            SpannableString spannableString = new SpannableString(" " + item.name);
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_discount);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            AlignImageSpan alignImageSpan = new AlignImageSpan(drawable, 4);
            spannableString.setSpan(alignImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.btDes, spannableString);
        }else {
            helper.setText(R.id.btDes, item.name);
        }
        ImageView imageView = helper.getView(R.id.ivHead);
        Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getMainImage())).into(imageView);

        // The bottom bar is hidden unless a refund or evaluate link is wanted. For example,
        // showRefund false with evaluationFlag 1 shows the bar with the evaluate link made
        // visible.
        if(!item.showRefund && item.evaluationFlag != 1) {
            helper.setGone(R.id.llBottom, false);
        }else {
            helper.setVisible(R.id.llBottom, true);
            if(item.showRefund) {
                helper.setVisible(R.id.tvRefund, true);
            }
            if(item.evaluationFlag == 1) {
                helper.setVisible(R.id.tvEvaluate, true);
            }
        }

        // These ids route taps on the two links to the item-child click listener set by the parent
        // adapters.
        helper.addOnClickListener(R.id.tvRefund);
        helper.addOnClickListener(R.id.tvEvaluate);

    }
}
