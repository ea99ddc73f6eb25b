/*
 * Binds each Sku of a checkout order list into one row: attribute values, group and limit tags,
 * price, quantity, the name with an optional label icon in front, and the main image. convert
 * reads only the item and the adapter-wide num. Every branch sets or hides its view explicitly, so
 * a reused row never keeps an earlier item's state.
 */
package com.evlatro.store.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.sku.bean.Sku;
import com.cjj.commonlibrary.utils.sku.utils.NumberUtils;
import com.cjj.commonlibrary.view.weigit.AlignImageSpan;

import java.util.List;

public class MallCheckOrderItemAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {

    /**
     * Set once by the constructor. When above zero it replaces each item's buyStock in the count
     * text, so every row shows the same number.
     */
    int num;

    public MallCheckOrderItemAdapter(int layoutResId, @Nullable List<Sku> data, int num) {
        super(layoutResId, data);
        this.num = num;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, Sku item) {

        // Each attribute value is followed by two spaces, the last one included; values A and B
        // give "A  B  ". With no attributes the text is cleared and the view made invisible, which
        // still keeps its space in the layout.
        if(item.getAttributes() != null && item.getAttributes().size() > 0){
            StringBuilder sb = new StringBuilder();
            for(int i=0; i<item.getAttributes().size(); i++){
                sb.append(item.getAttributes().get(i).getValue()).append("  ");
            }
            helper.setText(R.id.tvType,sb);
            helper.setVisible(R.id.tvType, true);
        }else {
            helper.setText(R.id.tvType, "");
            helper.setVisible(R.id.tvType, false);
        }

        if (item.group){
            helper.setVisible(R.id.ivGroupTag, true);
        }else {
            helper.setGone(R.id.ivGroupTag, false);
        }

        if (item.limit){
            helper.setVisible(R.id.ivLimitTag, true);
        }else {
            helper.setGone(R.id.ivLimitTag, false);
        }

        // The selling price is held in cents: 1999 becomes 19.99 before NumberUtils.formatNumber
        // and the ¥ prefix.
        helper.setText(R.id.tvNowPrice, "¥" + NumberUtils.formatNumber(((double) item.getSellingPrice()) / 100.0));

        // For example, num 3 shows ×3 on every row, while num 0 falls back to each item's own
        // buyStock.
        if (num > 0){
            helper.setText(R.id.tvNum, "×" + num);
        }else {
            helper.setText(R.id.tvNum, "×" + item.buyStock);
        }


        //商品名字前面插入一个标签或者其他图片
        if (item.label == 1){
            // The leading space is a placeholder: the span over index 0 to 1 draws the label icon
            // in its place, so the name starts after the icon. Labels 2 and 3 do the same with
            // other icons, and any other label shows the plain name.
            SpannableString spannableString = new SpannableString(" " + item.name);
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_new);
            // The bounds must be set to the intrinsic size because an image span measures and
            // draws the drawable by its bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            AlignImageSpan alignImageSpan = new AlignImageSpan(drawable, 4);
            spannableString.setSpan(alignImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.btDes, spannableString);
        }else if (item.label == 2){
            SpannableString spannableString = new SpannableString(" " + item.name);
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_hot);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            AlignImageSpan alignImageSpan = new AlignImageSpan(drawable, 4);
            spannableString.setSpan(alignImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.btDes, spannableString);
        }else if (item.label == 3){
            SpannableString spannableString = new SpannableString(" " + item.name);
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_discount);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            AlignImageSpan alignImageSpan = new AlignImageSpan(drawable, 4);
            spannableString.setSpan(alignImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.btDes, spannableString);
        }else {
            helper.setText(R.id.btDes, item.name);
        }


        ImageView ivProduct = helper.getView(R.id.ivHead);
        // The image path goes through formatUrl before Glide loads it, using the application
        // context.
        String url = AppRetrofitServiceManager.formatUrl(item.getMainImage());
        Glide.with(BaseApp.getContext()).load(url).into(ivProduct);
    }
}
