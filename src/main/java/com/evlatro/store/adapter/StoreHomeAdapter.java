/*
 * Binds each store search result into a list row. The adapter registers a single row style, whose
 * convert fills the title, type label, star rating, score text, distance and up to five service
 * tags from the item's storage data, then loads or clears the logo with Glide. Rows are reused, so
 * each branch either sets, hides or clears its view, and no value from a previous item survives.
 */
package com.evlatro.store.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.store.R;
import com.evlatro.store.entity.StoreSearchBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
import com.cjj.commonlibrary.utils.MoneyUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import per.wsj.library.AndRatingBar;

public class StoreHomeAdapter extends RViewAdapter<StoreSearchBean.DataBean> {
    /**
     * The list is handed to RViewAdapter, and StoreHomeViewHolder is the only row style added, so
     * every item is drawn with it.
     */
    public StoreHomeAdapter(List<StoreSearchBean.DataBean> empDatas) {
        super(empDatas);
        addItemStyles(new StoreHomeViewHolder());
    }


    class StoreHomeViewHolder implements RViewItem<StoreSearchBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_home;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void convert(RViewHolder holder, StoreSearchBean.DataBean dataBean, int position) {
            TextView tvTitle = holder.getView(R.id.tvTitle);
            AndRatingBar ratingBar = holder.getView(R.id.ratingBar);
            TextView tvDes = holder.getView(R.id.tvDes);
            ImageView ivHead = holder.getView(R.id.ivHead);
            FlowLayout flowLayout = holder.getView(R.id.flowLayout);
            TextView tvPF = holder.getView(R.id.tvPF);
            TextView tvDistance = holder.getView(R.id.tvDistance);

            // A null distance hides the label. Otherwise the value is treated as metres: below 500
            // a fixed label is shown, and a value such as 1530 is divided down to 1.53, passed to
            // MoneyUtils.formatMoneyTo1, and then given the km suffix.
            if (dataBean.getStorageVo().getDistance() != null) {
                tvDistance.setVisibility(View.VISIBLE);
                if (dataBean.getStorageVo().getDistance() < 500) {
                    tvDistance.setText("< 500米");
                } else {
                    tvDistance.setText(MoneyUtils.formatMoneyTo1(dataBean.getStorageVo().getDistance() / 1000.0) + "km");
                }
            } else {
                tvDistance.setVisibility(View.GONE);
            }
            // Tag styling is reapplied on every bind: text size 9, vertical padding 2, horizontal
            // padding 4, spacing 5 and 8, and clicks turned off.
            flowLayout.setBackgroundResource(R.drawable.r4_border_bfbfca);
            flowLayout.setTextSize(9);
            flowLayout.setTextPaddingV(2);
            flowLayout.setTextPaddingH(4);
            flowLayout.setHorizontalSpacing(5);
            flowLayout.setVerticalSpacing(8);
            flowLayout.setClick(false);
            flowLayout.setTextColor(ContextCompat.getColor(flowLayout.getContext(), R.color.color_7B7A8B));

            // Clears the tags left by the row's previous item before new ones are added; without
            // this a reused row would pile up old labels. A null server list leaves the row with
            // no tags.
            flowLayout.removeAllViews();
            if (dataBean.getStorageServers() != null) {
                List<LabelBean> labelBeans = new ArrayList<>();
                // show at most the first five services
                for (int i = 0; i < dataBean.getStorageServers().size(); i++) {
                    if (i < 5) {
                        labelBeans.add(new LabelBean(dataBean.getStorageServers().get(i).getServerName(), 1, 0));
                    }
                }
                // The tag click callback is empty, which matches setClick(false) above.
                flowLayout.addViews(labelBeans, labelBean -> {
                });
            }
            tvTitle.setText(dataBean.getStorageVo().getStorageName());
            //1.宠物店 2宠物医院 3寄养中心
            if (dataBean.getStorageVo().getStorageType() == 1) {
                tvDes.setText("宠物店");
            } else if (dataBean.getStorageVo().getStorageType() == 2) {
                tvDes.setText("宠物医院");
            } else if (dataBean.getStorageVo().getStorageType() == 3) {
                tvDes.setText("寄养中心");
            } else {
                tvDes.setText("");
            }

            // A null star gives a rating of 0. The score text concatenates getStar() directly with
            // its suffix.
            ratingBar.setRating(dataBean.getStorageVo().getStar() == null ? 0.0F : dataBean.getStorageVo().getStar().floatValue());
            tvPF.setText(dataBean.getStorageVo().getStar() + "分");
            // The image loads only when the store has at least one logo URL. The URL actually
            // loaded is mainPictureUrl, passed through formatUrl, then centre-cropped with
            // 12-pixel rounded corners and cached on disk.
            if (dataBean.getStorageVo().getLogoUrls() != null && dataBean.getStorageVo().getLogoUrls().size() > 0) {
                Glide.with(ivHead.getContext())
                        .load(StoreRetrofitServiceManager.formatUrl(dataBean.getStorageVo().mainPictureUrl))
                        .transform(new CenterCrop(), new RoundedCorners(12))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivHead);
            } else {
                // Clearing cancels any pending load for this ImageView and removes the image from
                // the row's previous item.
                Glide.with(ivHead.getContext()).clear(ivHead);
            }
        }

        @Override
        public boolean isItemView(StoreSearchBean.DataBean entity, int position) {
            // Always true, so this style matches every item at every position.
            return true;
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

}
