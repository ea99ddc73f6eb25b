/*
 * Binds cart lines whose quantity cannot be changed, filling the same view ids as MallCartAdapter.
 * Both quantity buttons are disabled on every bind, and the checkbox is enabled only when the
 * bean's enable flag is set. Image, count, attributes and labelled name are filled the same way.
 * Each callback to ChildCheckChangeListener is guarded by a null test, so the listener may stay
 * unset.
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

/**
 * Description:失效的商品
 */
public class MallCartUselessAdapter extends BaseQuickAdapter<MallCartBean.ListBean, BaseViewHolder> {

	private ChildCheckChangeListener listener;

	public MallCartUselessAdapter(int layoutResId, List<MallCartBean.ListBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, MallCartBean.ListBean item) {
		TextView btnMinus = (TextView) helper.getView(R.id.btn_sku_quantity_minus);
		TextView btnPlus = (TextView) helper.getView(R.id.btn_sku_quantity_plus);
		TextView tvContent = (TextView) helper.getView(R.id.et_sku_quantity_input);
		ImageView head = helper.getView(R.id.ivHead);
		CheckBox cb = helper.getView(R.id.cbChoose);

		// A tap on a disabled view does not run its click listener, so the handlers below act only
		// if something enables these buttons.
		btnMinus.setEnabled(false);
		btnPlus.setEnabled(false);
		// The bean's enable flag also decides whether the user can change checked at all.
		cb.setEnabled(item.enable);
		//处理checkbox的选中事件
		cb.setChecked(item.checked);
		// The isPressed test ignores callbacks caused by setChecked when a recycled row is
		// rebound.
		cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (buttonView.isPressed()) {
				item.checked = isChecked;
				if (this.listener != null) {
					listener.checkChanged();
				}
			} else {
				return;
			}
		});
		Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getGoodsModel().getImageUrl())).into(head);
		// Only the count is shown; no price is set on these rows.
		helper.setText(R.id.et_sku_quantity_input, item.getShoppingCart().getNum() + "");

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
			// Labels 1 to 3 put an icon over the name's leading space, and any other label shows
			// the name alone.
			Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_new);
			if (drawable == null) return;
			// Without intrinsic bounds the drawable would keep empty bounds and the span would
			// draw nothing.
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
			// The count comes from the text view, and empty text ends the tap. Above 1 it drops by
			// one before minusCart is told, so 2 becomes 1.
			String content = tvContent.getText().toString();
			if (TextUtils.isEmpty(content)) return;
			int num = Integer.parseInt(content);

			if (num > 1) {
				tvContent.setText(String.valueOf(num - 1));
				if (this.listener != null)
					listener.minusCart(item);
			} else {
				ToastUtils.showToast("宝贝不能再减少了");
			}
		});
		btnPlus.setOnClickListener(v -> {
			String content = tvContent.getText().toString();
			if (TextUtils.isEmpty(content)) return;
			int num = Integer.parseInt(content);
			// Below stock only addCart is told, and the shown count stays as it is.
			if (num < item.getGoodsModel().getStock()) {
				if (this.listener != null)
					listener.addCart(item);
			} else {
				ToastUtils.showToast("超过剩余库存了哦");
			}
		});
	}

	/**
	 * Quantity 1 or less disables minus, the stock or more disables plus, and anything between
	 * enables both. For example, 4 with stock 4 gives minus on and plus off.
	 */
	private void updateQuantityOperator(int quantity, TextView btnMinus, TextView btnPlus, TextView tvContent,
	                                    MallCartBean.ListBean bean) {
		if (quantity <= 1) {
			btnMinus.setEnabled(false); //禁用减号
			btnPlus.setEnabled(true);
		} else if (quantity >= bean.getGoodsModel().getStock()) {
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
		 * checkChanged carries no data, so the new selection is found in the beans' checked
		 * fields.
		 */
		void addCart(MallCartBean.ListBean item);

		void checkChanged();

		void minusCart(MallCartBean.ListBean item);
	}
}
