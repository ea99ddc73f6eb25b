/*
 * Binds store search results. Each row shows a store with at most two of its goods in a nested
 * list, up to five service labels in a flow layout, distance, a type description, star rating and
 * picture. Tapping a nested goods row opens StoreGoodsDetailsActivity with the goods id and the
 * store's shopId and storageId. convert restyles and refills every part on each bind, so recycled
 * rows carry no labels, texts or images from an earlier store.
 */
package com.evlatro.store.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.store.R;
import com.evlatro.store.activity.StoreGoodsDetailsActivity;
import com.evlatro.store.entity.StoreGoodsBean;
import com.evlatro.store.entity.StoreGoodsServerBean;
import com.evlatro.store.entity.StoreSearchBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
import com.cjj.commonlibrary.utils.MoneyUtils;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import per.wsj.library.AndRatingBar;

/**
 * description: 商城搜索列表
 */
public class StoreSearchAdapter extends RViewAdapter<StoreSearchBean.DataBean> {
    private List<StoreGoodsServerBean> datas = new ArrayList<>();

    public StoreSearchAdapter(List<StoreSearchBean.DataBean> data) {
        // One style is registered, and its isItemView accepts every result, so all rows use
        // adapter_store_search.
        super(data);
        addItemStyles(new StoreSearchViewHolder());
        datas.add(new StoreGoodsServerBean());
    }

    class StoreSearchViewHolder implements RViewItem<StoreSearchBean.DataBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_search;
        }

        @Override
        public void convert(RViewHolder holder, StoreSearchBean.DataBean entity, int position) {
            RecyclerView rvPrice = holder.getView(R.id.rvPrice);

            rvPrice.setLayoutManager(new LinearLayoutManager(rvPrice.getContext()));
            // A null or empty servers list hides the nested list. A non-empty one makes it visible
            // again, which matters on recycled rows.
            if (entity.getServers() != null && entity.getServers().size() > 0) {
                rvPrice.setVisibility(View.VISIBLE);
                StoreSearchChildAdapter storeSearchChildAdapter;
                // At most two goods are shown. For example, five servers give subList(0, 2), a
                // view over the first two entries of the original list.
                if (entity.getServers().size() <= 2) {
                    storeSearchChildAdapter = new StoreSearchChildAdapter(entity.getServers());
                } else {
                    storeSearchChildAdapter = new StoreSearchChildAdapter(entity.getServers().subList(0, 2));
                }
                rvPrice.setAdapter(storeSearchChildAdapter);
                // The listener captures this row's entity, so the store's shopId and storageId
                // sent with the tapped goods id always belong to the store shown.
                storeSearchChildAdapter.setItemListener(new ItemListener<StoreGoodsBean>() {
                    @Override
                    public void onItemClick(View view, StoreGoodsBean goodsBean, int position) {
                        Intent intent = new Intent(rvPrice.getContext(), StoreGoodsDetailsActivity.class);
                        intent.putExtra("id", goodsBean.getId());
                        intent.putExtra("shopId", entity.getStorageVo().getShopId());
                        intent.putExtra("storageId", entity.getStorageVo().getId());
                        rvPrice.getContext().startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View view, StoreGoodsBean goodsBean, int position) {
                        return false;
                    }
                });
            } else {
                rvPrice.setVisibility(View.GONE);
            }
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvDistance = holder.getView(R.id.tvDistance);
            AndRatingBar ratingBar = holder.getView(R.id.ratingBar);
            TextView tvDes = holder.getView(R.id.tvDes);
            ImageView ivHead = holder.getView(R.id.ivHead);
            TextView tvRating = holder.getView(R.id.tvRating);
            FlowLayout flowLayout = holder.getView(R.id.flowLayout);
            // The flow layout's background, text size, paddings, spacing, color and click flag are
            // set again on every bind before labels are added.
            flowLayout.setBackgroundResource(R.drawable.r4_border_bfbfca);
            flowLayout.setTextSize(9);
            flowLayout.setTextPaddingV(2);
            flowLayout.setTextPaddingH(4);
            flowLayout.setHorizontalSpacing(5);
            flowLayout.setVerticalSpacing(8);
            flowLayout.setClick(false);
            flowLayout.setTextColor(ContextCompat.getColor(flowLayout.getContext(), R.color.color_7B7A8B));
            // Existing labels are removed before this store's labels are added. Only the first five
            // services become labels; for example, 7 services give 5 labels.
            flowLayout.removeAllViews();
            // With a null storageServers the flow layout stays empty, because its views were
            // already removed above.
            if (entity.getStorageServers() != null) {
                List<LabelBean> titles = new ArrayList<>();
                for (int i = 0; i < entity.getStorageServers().size(); i++) {
                    // The loop walks the whole list, but only indexes 0 to 4 add a label.
                    if (i < 5) {
                        titles.add(new LabelBean(entity.getStorageServers().get(i).getServerName(), 1, 0));
                    }
                }
                // The label callback is empty, and setClick(false) was called above, so labels do
                // nothing when tapped.
                flowLayout.addViews(titles, label -> {
                });
            }

            // Values below 500 show the fixed text "< 500米". Other values are divided by 1000
            // first; for example, 1234 becomes 1.234, which formatMoneyTo1 formats before "km" is
            // added.
            if (entity.getStorageVo().getDistance() != null) {
                if (entity.getStorageVo().getDistance() < 500) {
                    tvDistance.setText("< 500米");
                } else {
                    double result = entity.getStorageVo().getDistance() / 1000d;
                    tvDistance.setText(MoneyUtils.formatMoneyTo1(result) + "km");
                }
            }
            // Only storage types 1, 2 and 3 set a description; other values clear the text.
            if (entity.getStorageVo().getStorageType() == 1) {
                tvDes.setText("宠物店");
            } else if (entity.getStorageVo().getStorageType() == 2) {
                tvDes.setText("宠物医院");
            } else if (entity.getStorageVo().getStorageType() == 3) {
                tvDes.setText("寄养中心");
            } else {
                tvDes.setText("");
            }
            // A null distance leaves the old text in place but hides the view, so nothing stale is
            // shown.
            tvDistance.setVisibility(entity.getStorageVo().getDistance() == null ? View.GONE : View.VISIBLE);
            tvTitle.setText(entity.getStorageVo().getStorageName());
            // A null star gives a rating of 0 and the text "0分". Otherwise the bar gets the star's
            // floatValue and the text is the star value followed by "分".
            ratingBar.setRating(entity.getStorageVo().getStar() == null ? 0 : entity.getStorageVo().getStar().floatValue());
            if (entity.getStorageVo().getStar() != null) {
                tvRating.setText(entity.getStorageVo().getStar() + "分");
            } else {
                tvRating.setText("0分");
            }
            // Whether the picture loads depends on logoUrls being non-empty, but the URL loaded is
            // mainPictureUrl. DiskCacheStrategy.ALL stores both the downloaded data and the
            // transformed result on disk.
            if (entity.getStorageVo().getLogoUrls() != null &&
                    entity.getStorageVo().getLogoUrls().size() > 0) {
                Glide.with(ivHead.getContext())
                        .load(StoreRetrofitServiceManager.formatUrl(entity.getStorageVo().mainPictureUrl))
                        .transform(new CenterCrop(), new RoundedCorners(12))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivHead);
            } else {
                // With no logos the view is cleared, cancelling any load still running for a
                // previous store in this row.
                Glide.with(ivHead.getContext()).clear(ivHead);
            }

        }

        @Override
        public boolean isItemView(StoreSearchBean.DataBean entity, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }
}
