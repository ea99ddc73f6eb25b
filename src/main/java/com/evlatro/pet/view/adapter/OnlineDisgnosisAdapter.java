/*
 * Renders an online-diagnosis list from one list of OnlineDiagnosisBean, where each bean's view
 * type picks one of three row styles: a static header, a pet card or an add-pet footer. Pet cards
 * show a round photo, the pet's name and a summary line. Tapping a card opens
 * DiagnosisDetailsActivity with the whole bean in the intent. The footer's add button reports to
 * the OnAddPetClickListener set on the adapter, which is read at tap time.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.OnlineDiagnosisBean;
import com.evlatro.pet.view.activity.DiagnosisDetailsActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class OnlineDisgnosisAdapter extends RViewAdapter<OnlineDiagnosisBean> {

	public OnlineDisgnosisAdapter(List<OnlineDiagnosisBean> items) {
		super(items);
		// Each style's isItemView compares the bean's view type to one constant, so a bean whose
		// type matches none of the three has no matching style here.
		addItemStyles(new OnlineHeadViewHolder());
		addItemStyles(new OnlineContentViewHolder());
		addItemStyles(new OnlineBottomViewHolder());
	}

	private OnAddPetClickListener onAddPetClickListener;

	public void setOnAddPetClickListener(OnAddPetClickListener onAddPetClickListener) {
		this.onAddPetClickListener = onAddPetClickListener;
	}

	class OnlineHeadViewHolder implements RViewItem<OnlineDiagnosisBean> {

		@Override
		public int getItemLayout() {
			return R.layout.adapter_online_head;
		}

		@Override
		public boolean isItemView(OnlineDiagnosisBean item, int position) {
			return item.getViewType() == OnlineDiagnosisBean.ONLINE_HEAD;
		}

		/**
		 * The header layout is static, so nothing is bound.
		 */
		@Override
		public void convert(RViewHolder holder, OnlineDiagnosisBean item, int position) {

		}

		@Override
		public boolean openClick() {
			return false;
		}
	}

	class OnlineContentViewHolder implements RViewItem<OnlineDiagnosisBean> {

		@Override
		public int getItemLayout() {
			return R.layout.adapter_online_content;
		}

		@Override
		public boolean isItemView(OnlineDiagnosisBean item, int position) {
			return item.getViewType() == OnlineDiagnosisBean.ONLINE_CONTENT;
		}

		@Override
		public void convert(RViewHolder holder, OnlineDiagnosisBean item, int position) {
			ImageView iconView = (ImageView) holder.getView(R.id.ivIcon);
			BoldTextView nameView = (BoldTextView) holder.getView(R.id.btName);
			BoldTextView desView = (BoldTextView) holder.getView(R.id.btDes);
			RelativeLayout itemView = (RelativeLayout) holder.getView(R.id.reItem);

			Glide.with(iconView.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getPetUrl()))
					.apply(RequestOptions.circleCropTransform()).into(iconView);
			nameView.setText(item.getPetName());
			// Age falls back in steps. A positive petAge such as 2 gives "2岁". Otherwise a birth
			// month count of "0" shows days, for example "15天", and any other month count such as
			// "4" gives "4个月".
			String age = "";
			if (item.getPetAge() > 0) {
				age = item.getPetAge() + "岁";
			} else {
				if (item.getBirthMonthNum().equals("0")) {
					age = item.getBirthDayNum() + "天";
				} else {
					age = item.getBirthMonthNum() + "个月";
				}
			}
			String kg = "";
			// The weight string is parsed only to test it, and the original text is shown, so
			// "3.50" becomes "3.50KG". A weight of zero or less leaves kg empty, while the spaces
			// that separate it from the rest of the line stay.
			if (Double.parseDouble(item.getPetWeight()) > 0) {
				kg = item.getPetWeight() + "KG";
			}
			desView.setText(item.getPetType() + "  " + item.getPetSex() + "  " + age + "  " + item.getPetFertility() + "  " + kg);

			itemView.setOnClickListener(v -> {
				Intent intent = new Intent(itemView.getContext(), DiagnosisDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The bean itself travels in the bundle under the key "petInfo". putSerializable
				// requires it to be Serializable.
				bundle.putSerializable("petInfo",item);
				intent.putExtras(bundle);
				itemView.getContext().startActivity(intent);
			});
		}

		@Override
		public boolean openClick() {
			return false;
		}
	}

	class OnlineBottomViewHolder implements RViewItem<OnlineDiagnosisBean> {

		@Override
		public int getItemLayout() {
			return R.layout.adapter_online_bottom;
		}

		@Override
		public boolean isItemView(OnlineDiagnosisBean item, int position) {
			return item.getViewType() == OnlineDiagnosisBean.ONLINE_BOTTOM;
		}

		@Override
		public void convert(RViewHolder holder, OnlineDiagnosisBean item, int position) {
			ImageView addView = (ImageView) holder.getView(R.id.imgAdd);

			addView.setOnClickListener(v -> {
				// With no listener set, taps on the add button do nothing.
				if (onAddPetClickListener != null) {
					onAddPetClickListener.onAddPetClick();
				}
			});
		}

		@Override
		public boolean openClick() {
			return false;
		}
	}

	public interface OnAddPetClickListener {
		void onAddPetClick();
	}
}
