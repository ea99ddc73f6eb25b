/*
 * Lists activity entries through one row style that accepts every item. Each row shows a status
 * badge, name, start-to-end time, applicant count, quantity and a rounded banner image. The
 * numeric status picks the badge colours and background, and the badge text comes from the server
 * description. Tapping a row opens ActionGoodsListActivity with the entry's id and status.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.FreeUseBean;
import com.evlatro.pet.view.activity.ActionGoodsListActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class FreeUseAdapter extends RViewAdapter<FreeUseBean.ListBean> {

    public FreeUseAdapter(List<FreeUseBean.ListBean> data) {
        super(data);
        addItemStyles(new FreeUseViewHolder());
    }

    class FreeUseViewHolder implements RViewItem<FreeUseBean.ListBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_free_use;
        }

        @Override
        public boolean isItemView(FreeUseBean.ListBean listBean, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, FreeUseBean.ListBean listBean, int position) {
            ImageView image = holder.getView(R.id.ivImg);
            TextView title = holder.getView(R.id.btTitle);
            TextView time = holder.getView(R.id.tvTime);
            TextView useCount = holder.getView(R.id.tvUseCount);
            TextView apply = holder.getView(R.id.tvApply);
            TextView sum = holder.getView(R.id.tvSum);
            // Only statuses 1, 2 and 3 restyle the badge. Any other value leaves whatever colours
            // and background the recycled view kept from the item it showed before.
            if (listBean.getStatus() == 1) {
                apply.setText("未开始");
                apply.setTextColor(ContextCompat.getColor(apply.getContext(), R.color.color_7B7A8B));
                apply.setBackground(ContextCompat.getDrawable(apply.getContext(), R.drawable.r24_gray_bg));
            } else if (listBean.getStatus() == 2) {
                apply.setText("进行中");
                apply.setTextColor(ContextCompat.getColor(apply.getContext(), R.color.color_020304));
                apply.setBackground(ContextCompat.getDrawable(apply.getContext(), R.drawable.r24_color_accent_bg));
            } else if (listBean.getStatus() == 3) {
                apply.setText("已结束");
                apply.setTextColor(ContextCompat.getColor(apply.getContext(), R.color.color_7B7A8B));
                apply.setBackground(ContextCompat.getDrawable(apply.getContext(), R.drawable.r8_white_bg));
            }
            // This replaces the text set in the branches above, so the numeric status only decides
            // the colours and background while statusDesc supplies the visible word.
            apply.setText(listBean.getStatusDesc());
            title.setText(listBean.getName());
            // With startTime "A" and endTime "B" this reads "活动时间：A 至 B".
            time.setText("活动时间：" + listBean.getStartTime() + " 至 " + listBean.getEndTime());
            // An applyNum of 5 gives "5人已申请", and below, a num of 3 gives "数量： 3件".
            useCount.setText(listBean.getApplyNum() + "人已申请");
            sum.setText("数量： " + listBean.getNum() + "件");
            // CenterCrop runs before RoundedCorners(12), so the corners are cut from the already
            // cropped image. DiskCacheStrategy.ALL keeps both the source and the transformed
            // result on disk.
            Glide.with(image.getContext()).load(AppRetrofitServiceManager.formatUrl(listBean.getBannerUrl())).transform(new CenterCrop(), new RoundedCorners(12))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
            // Both the id and the status are passed on, so the opened screen knows which activity
            // it shows and what state that activity is in.
            holder.getConvertView().setOnClickListener(v -> {
                Intent intent = new Intent(apply.getContext(), ActionGoodsListActivity.class);
                intent.putExtra("goodsActivityId", listBean.getId());
                intent.putExtra("status", listBean.getStatus());
                apply.getContext().startActivity(intent);
            });
        }
    }
}
