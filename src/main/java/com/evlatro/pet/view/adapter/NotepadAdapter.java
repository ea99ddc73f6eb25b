/*
 * Shows notepad records as rows with a type icon, a type title, an optional remark and a
 * horizontal strip of photo thumbnails. Each row builds its own NotepadChildAdapter over the
 * record's images. That child adapter's single style loads each thumbnail and, on tap, opens
 * ImgDisplayActivity with the record's full URL list and the tapped index. The outer adapter owns
 * typeMap, which turns a record's icon type string into its display title.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.pet.App;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.NotepadBean;
import com.evlatro.pet.view.activity.ImgDisplayActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotepadAdapter extends RViewAdapter<NotepadBean.ListBean> {
	/**
	 * Keys are the icon type values that records carry. A type not listed here yields a null title
	 * in convert.
	 */
	private Map<String, String> typeMap = new HashMap<>();

	public NotepadAdapter(List<NotepadBean.ListBean> notepadBeanList) {
		super(notepadBeanList);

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

		addItemStyles(new NotepadViewHolder());
	}

	class NotepadViewHolder implements RViewItem<NotepadBean.ListBean> {

		@Override
		public int getItemLayout() {
			return R.layout.adapter_reminder_exception;
		}

		@Override
		public boolean isItemView(NotepadBean.ListBean item, int position) {
			return true;
		}

		@Override
		public void convert(RViewHolder holder, NotepadBean.ListBean item, int position) {
			ImageView iconView = (ImageView) holder.getView(R.id.ivIcon);
			TextView titleView = (TextView) holder.getView(R.id.tvTitle);
			TextView desView = (TextView) holder.getView(R.id.tvDes);
			RecyclerView imgList = (RecyclerView) holder.getView(R.id.rvImg);

			// A fresh layout manager and child adapter are installed on every bind, so a recycled
			// row never keeps the previous record's thumbnails.
			imgList.setLayoutManager(new LinearLayoutManager(imgList.getContext(), LinearLayoutManager.HORIZONTAL, false));
			imgList.setAdapter(new NotepadChildAdapter(item.getImages()));

			// An empty or null remark hides the description view entirely instead of leaving a
			// blank line.
			if (!TextUtils.isEmpty(item.getRemark())) {
				desView.setVisibility(View.VISIBLE);
				desView.setText(item.getRemark());
			} else {
				desView.setVisibility(View.GONE);
			}

			// The icon type doubles as the name of a mipmap resource
			int iconRes = BaseApp.getContext().getResources().getIdentifier(item.getIconType(), "mipmap",
					App.getContext().getPackageName());
			// getIdentifier returns 0 when no mipmap has that name. The placeholder is shown while
			// the icon loads.
			Glide.with(iconView.getContext()).load(iconRes).placeholder(R.mipmap.icon_default_head).into(iconView);
			titleView.setText(typeMap.get(item.getIconType()));
		}

		/**
		 * Returns true here, while the thumbnail style returns false and attaches its own listener
		 * instead.
		 */
		@Override
		public boolean openClick() {
			return true;
		}
	}

	class NotepadChildAdapter extends RViewAdapter<NotepadBean.ListBean.ImagesBean> {

		public NotepadChildAdapter(List<NotepadBean.ListBean.ImagesBean> items) {
			super(items);
			addItemStyles(new NotepadChildViewHolder(items));
		}
	}

	class NotepadChildViewHolder implements RViewItem<NotepadBean.ListBean.ImagesBean> {

		/**
		 * Holds the URLs of every image in the record. They are gathered once in the constructor,
		 * so a tap on any thumbnail can hand the whole set to the viewer.
		 */
		private ArrayList<String> imgs = new ArrayList<>();

		public NotepadChildViewHolder(List<NotepadBean.ListBean.ImagesBean> imgList) {
			// A null image list leaves imgs empty instead of throwing.
			if (imgList != null) {
				for (int i = 0; i < imgList.size(); i++) {
					imgs.add(imgList.get(i).getImageUrl());
				}
			}
		}

		@Override
		public int getItemLayout() {
			return R.layout.adapter_reminder_exception_child;
		}

		@Override
		public boolean isItemView(NotepadBean.ListBean.ImagesBean item, int position) {
			return true;
		}

		@Override
		public void convert(RViewHolder holder, NotepadBean.ListBean.ImagesBean item, int position) {
			ImageView iconView = (ImageView) holder.getView(R.id.ivIcon);

			// Thumbnails are center-cropped, rounded with a radius of 12 and cached on disk in all
			// forms.
			Glide.with(iconView.getContext()).load(AppRetrofitServiceManager.formatUrl(item.getImageUrl())).transform(new CenterCrop(),
					new RoundedCorners(12)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iconView);

			// The viewer receives the raw URLs in imgs, not the formatUrl results used for display
			// here, along with this item's position. Tapping the third thumbnail therefore opens
			// the viewer at index 2.
			iconView.setOnClickListener(v -> {
				Intent intent = new Intent(iconView.getContext(), ImgDisplayActivity.class);
				intent.putStringArrayListExtra("imgs", imgs);
				intent.putExtra("position", position);
				iconView.getContext().startActivity(intent);
			});
		}

		@Override
		public boolean openClick() {
			return false;
		}
	}

}
