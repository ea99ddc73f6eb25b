/*
 * Binds each shopping cart line: selection checkbox, image, price, quantity with minus and plus
 * buttons, sale attributes, and the name with an optional label icon. User actions change the bean
 * or the quantity text and are then reported through ChildCheckChangeListener. The quantity stays
 * between 1 and the goods stock, and updateQuantityOperator keeps both buttons' enabled states in
 * step with the shown number.
 */
package com.evlatro.store.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.evlatro.store.entity.MallCartBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.weigit.AlignImageSpan;

import java.util.List;

public class MallCartAdapter extends BaseQuickAdapter<MallCartBean.ListBean, BaseViewHolder> {

    /**
     * The handlers in convert call this without a null test, so it must be set before any tap.
     */
    private ChildCheckChangeListener listener;

    public MallCartAdapter(int layoutResId, List<MallCartBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallCartBean.ListBean item) {
        TextView btnMinus = (TextView) helper.getView(R.id.btn_sku_quantity_minus);
        TextView btnPlus = (TextView) helper.getView(R.id.btn_sku_quantity_plus);
        TextView tvContent = (TextView) helper.getView(R.id.et_sku_quantity_input);
        ImageView head = helper.getView(R.id.ivHead);
        CheckBox cb = helper.getView(R.id.cbChoose);

        //处理checkbox的选中事件
        cb.setChecked(item.checked);
        // setChecked runs before this listener is attached, so the listener left from the row's
        // previous item may fire. The isPressed test passes only real taps, so rebinding never
        // changes another item.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                item.checked = isChecked;
                listener.checkChanged();
            } else {
                return;
            }
        });
        Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getGoodsModel().getImageUrl())).into(head);
        // The sale amount gets a ¥ prefix with no space, so 25.00 shows as "¥25.00".
        helper.setText(R.id.tvNowPrice, "¥" + item.getGoodsModel().getSalePrice().getAmount());
        helper.setText(R.id.et_sku_quantity_input, item.getShoppingCart().getNum() + "");
        // Taps on the quantity input and on the whole row go to the adapter's item-child click
        // listener, not to handlers here.
        helper.addOnClickListener(R.id.et_sku_quantity_input);
        helper.addOnClickListener(R.id.llItem);

        // Both buttons are set from the quantity by updateQuantityOperator.
        updateQuantityOperator(item.getShoppingCart().getNum(), btnMinus, btnPlus, tvContent, item);
        //设置分类属性
        StringBuilder builder = new StringBuilder();
        // Each value is followed by two spaces, so "Red" and "XL" give "Red  XL  ".
        for (int j = 0; j < item.getGoodsModel().getSaleAttrModels().size(); j++) {
            builder.append(item.getGoodsModel().getSaleAttrModels().get(j).getAttrValue()).append("  ");
        }
        helper.setText(R.id.tvType, builder);
        helper.setVisible(R.id.tvType, true);

        //设置Tag
        if (item.getGoodsModel().getSaleLabel() == 1) {
            //新品
            SpannableString value = new SpannableString(" " + item.getGoodsModel().getName());
            // Labels 1, 2 and 3 each pick an icon. The name starts with a space so the span over
            // characters 0 to 1 puts the icon in front of it.
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_new);
            if (drawable == null) return;
            // A drawable starts with empty bounds, so without this the image span would draw
            // nothing.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            AlignImageSpan imageSpan = new AlignImageSpan(drawable, 4);
            value.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.btDes, value);
        } else if (item.getGoodsModel().getSaleLabel() == 2) {
            //热卖
            SpannableString value = new SpannableString(" " + item.getGoodsModel().getName());
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_hot);
            if (drawable == null) return;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            AlignImageSpan imageSpan = new AlignImageSpan(drawable, 4);
            value.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.btDes, value);
        } else if (item.getGoodsModel().getSaleLabel() == 3) {
            //特价
            SpannableString value = new SpannableString(" " + item.getGoodsModel().getName());
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_discount);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            AlignImageSpan imageSpan = new AlignImageSpan(drawable, 4);
            value.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.btDes, value);
        } else {
            helper.setText(R.id.btDes, item.getGoodsModel().getName());
        }

        //设置操作
        btnMinus.setOnClickListener(v -> {
            // The count is read from the text view, not the bean, so repeated taps build on the
            // shown number. Empty text ignores the tap.
            String content = tvContent.getText().toString();
            if (TextUtils.isEmpty(content)) return;
            int num = Integer.parseInt(content);

            // Showing 3, for example, the text becomes 2, the buttons are recomputed and minusCart
            // gets the item. At 1 only a toast shows.
            if (num > 1) {
                tvContent.setText(String.valueOf(num - 1));
                updateQuantityOperator(num - 1, btnMinus, btnPlus, tvContent, item);
                listener.minusCart(item);
            } else {
                ToastUtils.showToast("宝贝不能再减少了");
            }
        });
        btnPlus.setOnClickListener(v -> {
            String content = tvContent.getText().toString();
            if (TextUtils.isEmpty(content)) return;
            int num = Integer.parseInt(content);
            // With stock 5 and text 4, the text becomes 5 and plus is then disabled. Another tap
            // only shows the toast.
            if (num < item.getGoodsModel().getStock()) {
                tvContent.setText(String.valueOf(num + 1));
                updateQuantityOperator(num + 1, btnMinus, btnPlus, tvContent, item);
                listener.addCart(item);
            } else {
                ToastUtils.showToast("超过剩余库存了哦");
            }
        });
    }

    /**
     * The quantity<=1 test comes first, so with stock 1 and quantity 1, minus is off and plus
     * stays on. A plus tap then fails the stock check and only shows a toast.
     */
    private void updateQuantityOperator(int quantity, TextView btnMinus, TextView btnPlus, TextView tvContent,
                                        MallCartBean.ListBean item) {
        if (quantity <= 1) {
            btnMinus.setEnabled(false); //禁用减号
            btnPlus.setEnabled(true);
        } else if (quantity >= item.getGoodsModel().getStock()) {
            btnMinus.setEnabled(true);
            btnPlus.setEnabled(false); //禁用加号
        } else {
            btnMinus.setEnabled(true);
            btnPlus.setEnabled(true);
        }
        tvContent.setEnabled(true);
    }

    public void setOnChildCheckChangeListener(ChildCheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 供内部调用，接收到回调后回调给外部
     */
    public interface ChildCheckChangeListener {
        /**
         * addCart and minusCart fire after the shown count has moved by one. checkChanged fires
         * after a user toggle has been stored in the bean.
         */
        void addCart(MallCartBean.ListBean item);

        void checkChanged();

        void minusCart(MallCartBean.ListBean item);
    }
}
