/*
 * Binds ReminderBean groups to a RecyclerView as a date timeline; each group builds a nested
 * vertical list of its entries. ReminderChildAdapter and ReminderChildViewHolder share this
 * adapter's typeMap and its OnReminderClickListener. That listener is read only when a click
 * happens, so it can be set after binding, and clicks do nothing while it is null.
 */
package com.evlatro.pet.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evlatro.pet.App;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.ReminderBean;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReminderAdapter extends RViewAdapter<ReminderBean> {

	/**
	 * Maps each entry's icon-type key to its title text. It is filled once in the constructor, and
	 * a key missing from the map gives an empty title.
	 */
	private Map<String, String> typeMap = new HashMap<>();

	private OnReminderClickListener onReminderClickListener;

	public ReminderAdapter(List<ReminderBean> dataList) {
		super(dataList);
		typeMap.put("weishi", "喂食");
		typeMap.put("chanshi", "铲屎");
		typeMap.put("xizao", "洗澡");
		typeMap.put("jieya", "洁牙");
		typeMap.put("meironghuli", "美容护理");
		typeMap.put("guantoulingshi", "罐头零食");
		typeMap.put("waiqu", "外驱");
		typeMap.put("neiqu", "内驱");
		typeMap.put("kuangquanyimiao", "狂犬疫苗");
		typeMap.put("maosanlianyimiao", "猫三联疫苗");
		typeMap.put("yiliao", "医疗");
		typeMap.put("tijian", "体检");
		typeMap.put("xunlian", "训练");
		typeMap.put("baoxian", "保险");
		typeMap.put("jiyang", "寄养");
		typeMap.put("wanju", "玩具");
		typeMap.put("chongwufusi", "宠物服饰");
		addItemStyles(new ReminderViewHolder());
	}

	public void setOnReminderClickListener(OnReminderClickListener onReminderClickListener) {
		this.onReminderClickListener = onReminderClickListener;
	}

	/**
	 * The only row style, since isItemView accepts every group; it shows the date, the group's
	 * entries and the timeline connectors.
	 */
	class ReminderViewHolder implements RViewItem<ReminderBean> {

		@Override
		public boolean isItemView(ReminderBean recordBean, int position) {
			return true;
		}

		@Override
		public int getItemLayout() {
			return R.layout.adapter_reminder;
		}

		@Override
		public void convert(RViewHolder holder, ReminderBean recordBean, int position) {
			ImageView ivTop = holder.getView(R.id.ivTop);
			ImageView ivTopPoint = holder.getView(R.id.ivTopPoint);
			BoldTextView btDate = holder.getView(R.id.btDate);
			ImageView ivPointBottom = holder.getView(R.id.ivPointBottom);
			ImageView ivBottom = holder.getView(R.id.ivBottom);
			RecyclerView rvReminder = holder.getView(R.id.rvReminder);
			btDate.setText(recordBean.getDate());
			// A new layout manager and child adapter are built on each bind, so a recycled row
			// never keeps another group's entries.
			rvReminder.setLayoutManager(new LinearLayoutManager(rvReminder.getContext()));
			ReminderChildAdapter childAdapter = new ReminderChildAdapter(recordBean.getData());
			rvReminder.setAdapter(childAdapter);
			// Here the first group is at position 0, so it hides the upper connector; the last
			// group hides the lower one. With getItemCount() of 3, position 0 hides the top,
			// position 2 hides the bottom and position 1 shows both.
			if (position == 0) {
				ivTop.setVisibility(View.INVISIBLE);
				ivTopPoint.setVisibility(View.INVISIBLE);
				ivBottom.setVisibility(View.VISIBLE);
				ivPointBottom.setVisibility(View.VISIBLE);
			} else if (position == getItemCount() - 1) {
				ivTop.setVisibility(View.VISIBLE);
				ivTopPoint.setVisibility(View.VISIBLE);
				ivBottom.setVisibility(View.INVISIBLE);
				ivPointBottom.setVisibility(View.INVISIBLE);
			} else {
				ivTop.setVisibility(View.VISIBLE);
				ivTopPoint.setVisibility(View.VISIBLE);
				ivBottom.setVisibility(View.VISIBLE);
				ivPointBottom.setVisibility(View.VISIBLE);
			}
			//		仅有一个的时候
			if (position == 0 && position == getItemCount() - 1) {
				ivTop.setVisibility(View.INVISIBLE);
				ivTopPoint.setVisibility(View.INVISIBLE);
				ivBottom.setVisibility(View.INVISIBLE);
				ivPointBottom.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public boolean openClick() {
			return false;
		}
	}

	class ReminderChildAdapter extends RViewAdapter<ReminderBean.DataBean> {

		public ReminderChildAdapter(List<ReminderBean.DataBean> dataList) {
			super(dataList);
			addItemStyles(new ReminderChildViewHolder());
		}
	}

	class ReminderChildViewHolder implements RViewItem<ReminderBean.DataBean> {

		@Override
		public boolean isItemView(ReminderBean.DataBean recordBean, int position) {
			return true;
		}

		@Override
		public int getItemLayout() {
			return R.layout.adapter_reminder_child;
		}

		@Override
		public void convert(RViewHolder holder, ReminderBean.DataBean dataBean, int position) {
			BoldTextView btDate = holder.getView(R.id.btDate);
			ImageView ivIcon = holder.getView(R.id.ivIcon);
			BoldTextView btTitle = holder.getView(R.id.btTitle);
			TextView tvFinish = holder.getView(R.id.tvFinish);
			TextView tvRemark = holder.getView(R.id.tvRemark);
			// 1 gives the accent style with fixed text, 2 shows getHowLongDescribe() on grey, and
			// 3 shows the completed text on grey. Any other value keeps whatever styling a
			// recycled view last had.
			if (dataBean.getIsExpired() == 1) {
//				已逾期
				tvFinish.setTextColor(ContextCompat.getColor(tvFinish.getContext(), R.color.color_020304));
				tvFinish.setBackground(ContextCompat.getDrawable(tvFinish.getContext(), R.drawable.r24_color_accent_bg));
				tvFinish.setText("完成打开");
			} else if (dataBean.getIsExpired() == 2) {
//			日期，几天后的提醒
				tvFinish.setTextColor(ContextCompat.getColor(tvFinish.getContext(), R.color.color_7B7A8B));
				tvFinish.setBackground(ContextCompat.getDrawable(tvFinish.getContext(), R.drawable.r24_gray_bg));
				tvFinish.setText(dataBean.getHowLongDescribe());
			} else if (dataBean.getIsExpired() == 3) {
//			已完成
				tvFinish.setTextColor(ContextCompat.getColor(tvFinish.getContext(), R.color.color_7B7A8B));
				tvFinish.setBackground(ContextCompat.getDrawable(tvFinish.getContext(), R.drawable.r24_gray_bg));
				tvFinish.setText("已完成");
			}

			tvFinish.setOnClickListener(view -> {
				if (onReminderClickListener != null) {
					onReminderClickListener.onDaKaClick(dataBean);
				}
			});
			// GONE removes an empty remark from the layout; a non-empty remark is made visible
			// again in case the recycled view was hidden.
			if (TextUtils.isEmpty(dataBean.getRemark())) {
				tvRemark.setVisibility(View.GONE);
			} else {
				tvRemark.setVisibility(View.VISIBLE);
				tvRemark.setText(dataBean.getRemark());
			}
			// Resolves the icon by name among the app's mipmap resources. A name with no match
			// yields 0, and the placeholder stands in while Glide loads.
			int iconResId = BaseApp.getContext().getResources().getIdentifier(dataBean.getIconType(), "mipmap", App.getContext().getPackageName());
			Glide.with(ivIcon.getContext()).load(iconResId).placeholder(R.mipmap.icon_default_head).into(ivIcon);
			// Shows "HH:mm" from a value such as "08:30:00". The notice time must be non-null and
			// at least five characters long, or substring throws.
			btDate.setText(dataBean.getNoticeTime().substring(0, 5));
			btTitle.setText(typeMap.get(dataBean.getIconType()) == null ? "" : typeMap.get(dataBean.getIconType()));
			// A tap on the row asks for this entry's details. This is separate from the tvFinish
			// handler above, which calls onDaKaClick.
			holder.getConvertView().setOnClickListener(view -> {
				if (onReminderClickListener != null) {
					onReminderClickListener.queryDetails(dataBean);
				}
			});
		}

		@Override
		public boolean openClick() {
			return false;
		}
	}

	public interface OnReminderClickListener {

		void queryDetails(ReminderBean.DataBean dataBean);

		void onDaKaClick(ReminderBean.DataBean dataBean);
	}
}
