/*
 * Binds a list of RecordBean rows to a RecyclerView in three row styles: a head row built from the
 * caller's context and head-click listener, dated timeline sections, and an empty-state row. Each
 * dated section fills a nested vertical list of reminder entries through the inner
 * RecordChildAdapter and RecordChildViewHolder, which share this adapter's typeMap and its one
 * OnRecordEmptyClickListener. Every click handler reads that listener when the click happens, so
 * it may be set after binding, and clicks do nothing while it is null.
 */
package com.evlatro.pet.view.adapter;

import android.content.Context;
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
import com.evlatro.pet.model.entity.RecordBean;
import com.evlatro.pet.model.entity.ReminderBean;
import com.evlatro.pet.view.adapter.holder.RecordHeadChildViewHolder;
import com.evlatro.pet.view.adapter.holder.RecordHeadViewHolder;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordAdapter extends RViewAdapter<RecordBean> {

	/**
	 * Maps an entry's icon-type key to its title text. It is filled once in the constructor and
	 * read by RecordChildViewHolder, where a key missing from the map gives an empty title.
	 */
	private Map<String, String> typeMap = new HashMap<>();

	private OnRecordEmptyClickListener onRecordEmptyClickListener;


	public RecordAdapter(List<RecordBean> dataList, Context context, RecordHeadChildViewHolder.OnHeadClickListener onHeadClickListener) {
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
		addItemStyles(new RecordHeadViewHolder(context, onHeadClickListener));
		addItemStyles(new RecordViewHolder());
		addItemStyles(new EmptyViewHolder());
	}

	public void setOnRecordEmptyClickListener(OnRecordEmptyClickListener onRecordEmptyClickListener) {
		this.onRecordEmptyClickListener = onRecordEmptyClickListener;
	}

	/**
	 * Draws one dated section of the timeline: the date label, a nested list of that date's
	 * entries, and the connector images above and below the point.
	 */
	class RecordViewHolder implements RViewItem<RecordBean> {

		@Override
		public boolean isItemView(RecordBean recordBean, int position) {
			return recordBean.getViewType() == RecordBean.CONTENT_LAYOUT;
		}

		@Override
		public int getItemLayout() {
			return R.layout.adapter_reminder;
		}

		@Override
		public void convert(RViewHolder holder, RecordBean recordBean, int position) {
			ImageView ivTop = holder.getView(R.id.ivTop);
			ImageView ivTopPoint = holder.getView(R.id.ivTopPoint);
			BoldTextView btDate = holder.getView(R.id.btDate);
			ImageView ivPointBottom = holder.getView(R.id.ivPointBottom);
			ImageView ivBottom = holder.getView(R.id.ivBottom);
			RecyclerView rvReminder = holder.getView(R.id.rvReminder);
			btDate.setText(recordBean.getListBean().getDate());
			// A fresh layout manager and child adapter are made on every bind, so a recycled row
			// never shows the previous section's entries.
			rvReminder.setLayoutManager(new LinearLayoutManager(rvReminder.getContext()));
			RecordChildAdapter childAdapter = new RecordChildAdapter(recordBean.getListBean().getData());
			rvReminder.setAdapter(childAdapter);
			// The first content row is expected at position 1, with position 0 left to another
			// row. The first content row hides its upper connector, the last row hides its lower
			// one, and middle rows show both. With getItemCount() of 4, position 1 hides the top,
			// position 3 hides the bottom and position 2 shows both.
			if (position == 1) {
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
			if (position == 1 && position == getItemCount() - 1) {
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

	/**
	 * Inside RecordAdapter, this inner class shadows the top-level RecordChildAdapter of the same
	 * package. RecordViewHolder therefore builds this one over ReminderBean.DataBean items, not
	 * the head-row adapter.
	 */
	class RecordChildAdapter extends RViewAdapter<ReminderBean.DataBean> {

		public RecordChildAdapter(List<ReminderBean.DataBean> dataList) {
			super(dataList);
			addItemStyles(new RecordChildViewHolder());
		}
	}

	class RecordChildViewHolder implements RViewItem<ReminderBean.DataBean> {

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
			// isExpired picks the style of tvFinish: 1 uses the accent background with fixed text,
			// 2 shows getHowLongDescribe() on grey, and 3 shows the completed text on grey. Any
			// other value leaves tvFinish as a recycled view last had it.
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

			holder.getConvertView().setOnClickListener(view -> {
				if (onRecordEmptyClickListener != null) {
					onRecordEmptyClickListener.queryDetails(dataBean);
				}
			});
			tvFinish.setOnClickListener(view -> {
				if (onRecordEmptyClickListener != null) {
					onRecordEmptyClickListener.onDaKaClick(dataBean);
				}
			});
			// A null or empty remark is hidden with GONE so it takes no space. Otherwise the
			// remark is made visible again, because a recycled view may have been hidden.
			if (TextUtils.isEmpty(dataBean.getRemark())) {
				tvRemark.setVisibility(View.GONE);
			} else {
				tvRemark.setVisibility(View.VISIBLE);
				tvRemark.setText(dataBean.getRemark());
			}
			// The icon is looked up by name among the app's mipmap resources. getIdentifier
			// returns 0 when no resource has that name, and the placeholder fills the view while
			// Glide loads.
			int iconResId = BaseApp.getContext().getResources().getIdentifier(dataBean.getIconType(), "mipmap", App.getContext().getPackageName());
			Glide.with(ivIcon.getContext()).load(iconResId).placeholder(R.mipmap.icon_default_head).into(ivIcon);
			// Keeps the first five characters, so "08:30:00" becomes "08:30". getNoticeTime() must
			// be non-null and at least five characters long, or substring throws.
			btDate.setText(dataBean.getNoticeTime().substring(0, 5));
			btTitle.setText(typeMap.get(dataBean.getIconType()) == null ? "" : typeMap.get(dataBean.getIconType()));
		}

		@Override
		public boolean openClick() {
			return false;
		}
	}

	class EmptyViewHolder implements RViewItem<RecordBean> {

		@Override
		public boolean isItemView(RecordBean recordBean, int position) {
			return recordBean.getViewType() == RecordBean.EMPTY_LAYOUT;
		}

		@Override
		public int getItemLayout() {
			return R.layout.adapter_record_empty;
		}

		@Override
		public void convert(RViewHolder holder, RecordBean recordBean, int position) {
			TextView tvAddReminder = holder.getView(R.id.tvAddReminder);
			tvAddReminder.setOnClickListener(v -> {
				if (onRecordEmptyClickListener != null) {
					onRecordEmptyClickListener.onRecordEmptyClick();
				}
			});
		}

		@Override
		public boolean openClick() {
			return false;
		}
	}

	public interface OnRecordEmptyClickListener {
		void onRecordEmptyClick();

		void queryDetails(ReminderBean.DataBean dataBean);

		void onDaKaClick(ReminderBean.DataBean dataBean);
	}

	public enum ItemType {
		EVERY_DAY_TIP,
		EXCEPTION_RECORD,
		HISTORICAL_CASES,
		GROWING_WEIGHT,
		PET_BOOKS,
		NOTEPAD,
		CLOCK_IN,
		FREE_VISITS,

	}
}
