/*
 * Lists the user's free-trial applications, one tab per trial stage, with a single row style for
 * every entry. useType is fixed when the adapter is built and is compared against the
 * MeFreeUseFragment stage constants. The comparison decides which of the status text and the
 * write-review button is shown and what they read. Taps on the review button are reported through
 * OnMeFreeUseClickListener once the host has set one.
 */
package com.evlatro.pet.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.MeFreeUseBean;
import com.evlatro.pet.view.fragment.MeFreeUseFragment;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class MeFreeUseAdapter extends RViewAdapter<MeFreeUseBean.ListBean> {

    /**
     * Stage this adapter shows; set only by the constructor and read on every bind.
     */
    private int useType;

    public MeFreeUseAdapter(@Nullable List<MeFreeUseBean.ListBean> data, int useType) {
        super(data);
        this.useType = useType;
        addItemStyles(new MeFreeUseViewHolder());
    }

    class MeFreeUseViewHolder implements RViewItem<MeFreeUseBean.ListBean> {

        @Override
        public boolean isItemView(MeFreeUseBean.ListBean entity, int pos) {
            // Accepts every entry, so this is the only row style the adapter uses.
            return true;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_me_free_use;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, MeFreeUseBean.ListBean entity, int pos) {
            ImageView ivImg = holder.getView(R.id.ivImg);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvWriteCp = holder.getView(R.id.tvWriteCp);
            TextView tvStatusDes = holder.getView(R.id.tvStatusDes);
            // formatUrl turns the stored image path into the URL Glide loads; default_img_bg shows
            // until it arrives.
            Glide.with(ivImg.getContext()).load(AppRetrofitServiceManager.formatUrl(entity.getImageUrl()))
                    .placeholder(R.mipmap.default_img_bg)
                    .into(ivImg);
            tvTitle.setText(entity.getTitle());
            // Each time is parsed with the full "yyyy-MM-dd HH:mm:ss" pattern and formatted back
            // with "yyyy-MM-dd", so only the day is shown, joined as "活动时间：start至end".
            tvTime.setText("活动时间：" + DateUtils.getTime("yyyy-MM-dd", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", entity.getStartTime())) + "至" + DateUtils.getTime("yyyy-MM-dd", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", entity.getEndTime())));
            // A useType matching none of the four constants changes neither view's visibility nor
            // its text here.
            if (useType == MeFreeUseFragment.SHZ) {
                tvStatusDes.setVisibility(View.VISIBLE);
                tvWriteCp.setVisibility(View.GONE);
                tvStatusDes.setText("审核中，请耐心等待");
            } else if (useType == MeFreeUseFragment.SYZ) {
                tvStatusDes.setVisibility(View.VISIBLE);
                tvWriteCp.setVisibility(View.GONE);
                // Logistics status 1 reads as shipped (已发货); any other value reads as not shipped
                // (未发货).
                tvStatusDes.setText(entity.getLogisticsStatus() == 1 ? "已发货" : "未发货");
            } else if (useType == MeFreeUseFragment.YWC) {
                tvStatusDes.setVisibility(View.GONE);
                tvWriteCp.setVisibility(View.VISIBLE);
                tvStatusDes.setText("您已试用该产品");
                // Test status 2 means the review is done: grey background and "已测评". Any other
                // value gets the accent background and "写测评".
                if (entity.getTestStatus() == 2) {
                    tvWriteCp.setBackground(ContextCompat.getDrawable(tvWriteCp.getContext(), R.drawable.r24_eaeaea_bg));
                    tvWriteCp.setTextColor(ContextCompat.getColor(tvWriteCp.getContext(), R.color.color_7B7A8B));
                    tvWriteCp.setText("已测评");
                } else {
                    tvWriteCp.setBackground(ContextCompat.getDrawable(tvWriteCp.getContext(), R.drawable.r24_color_accent_bg));
                    tvWriteCp.setTextColor(ContextCompat.getColor(tvWriteCp.getContext(), R.color.color_020304));
                    tvWriteCp.setText("写测评");
                }
            } else if (useType == MeFreeUseFragment.WTG) {
                tvStatusDes.setVisibility(View.VISIBLE);
                tvWriteCp.setVisibility(View.GONE);
                tvStatusDes.setText("很抱歉，您未通过审核");
            }
            // Fires only when a listener is set and the test status is not 2, so a finished
            // review's button ignores taps. The listener is attached in every stage, but the
            // button is visible only in YWC.
            tvWriteCp.setOnClickListener(v -> {
                if (onMeFreeUseClickListener != null && entity.getTestStatus() != 2) {
                    onMeFreeUseClickListener.OnMeFreeUseClick(entity);
                }
            });
        }
    }

    /**
     * Null until setOnMeFreeUseClickListener is called; until then button taps do nothing.
     */
    private OnMeFreeUseClickListener onMeFreeUseClickListener;

    public void setOnMeFreeUseClickListener(OnMeFreeUseClickListener onMeFreeUseClickListener) {
        this.onMeFreeUseClickListener = onMeFreeUseClickListener;
    }

    /**
     * Receives the row's bean when its write-review button is tapped.
     */
    public interface OnMeFreeUseClickListener {
        void OnMeFreeUseClick(MeFreeUseBean.ListBean bean);
    }

}
