/*
 * Shows trial-product activity entries as list rows. One status value, fixed when the adapter is
 * built, decides how every row's apply button looks. The constructor registers a single row style
 * whose isItemView accepts any item, so every entry uses adapter_action_goods. convert sets the
 * button first and then fills the title, time range, applicant count, quantity and a rounded cover
 * image. The image URL is the qiniuUrl prefix joined to the item's image path.
 */
package com.evlatro.pet.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.ActionGoodsBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class ActionGoodsAdapter extends RViewAdapter<ActionGoodsBean.ListBean> {

    /**
     * Shared by all rows and only set in the constructor, so showing another phase means building
     * a new adapter. The values 1, 2 and 3 each pick a button style; any other value leaves the
     * button untouched.
     */
    private int status;

    public ActionGoodsAdapter(List<ActionGoodsBean.ListBean> datas, int status) {
        super(datas);
        this.status = status;
        addItemStyles(new ActionGoodsViewHolder());
    }

    class ActionGoodsViewHolder implements RViewItem<ActionGoodsBean.ListBean> {

        @Override
        public boolean isItemView(ActionGoodsBean.ListBean itemData, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return true;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_action_goods;
        }


        @Override
        public void convert(RViewHolder holder, ActionGoodsBean.ListBean itemData, int position) {
            ImageView ivImg = holder.getView(R.id.ivImg);
            TextView btTitle = holder.getView(R.id.btTitle);
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvUseCount = holder.getView(R.id.tvUseCount);
            TextView tvApply = holder.getView(R.id.tvApply);
            TextView tvSum = holder.getView(R.id.tvSum);
            // Status 1 shows a gray "not started" button whatever the item's own flags are.
            if (status == 1) {
                tvApply.setText("未开始");
                tvApply.setTextColor(ContextCompat.getColor(tvApply.getContext(), R.color.color_7B7A8B));
                tvApply.setBackground(ContextCompat.getDrawable(tvApply.getContext(), R.drawable.r24_gray_bg));
            } else if (status == 2) {
                // An isApply of 1 gives the accent "apply for trial" button. Any other value gives
                // the gray "applied" look on a white background.
                tvApply.setText(itemData.getIsApply() == 1 ? "申请试用" : "已申请");
                tvApply.setTextColor(ContextCompat.getColor(tvApply.getContext(), itemData.getIsApply() == 1 ? R.color.color_020304 : R.color.color_7B7A8B));
                tvApply.setBackground(tvApply.getContext().getResources().getDrawable(itemData.getIsApply() == 1 ? R.drawable.r24_color_accent_bg : R.drawable.r8_white_bg));

                // Runs after the lines above and overwrites them. For example, isApply 1 with
                // auditPassedNum 10 and num 10 turns the apply button into the gray "all applied"
                // state.
                if (itemData.getIsApply() == 1 && itemData.getAuditPassedNum() >= itemData.getNum()) {
                    tvApply.setText("已申请完");
                    tvApply.setTextColor(ContextCompat.getColor(tvApply.getContext(), R.color.color_7B7A8B));
                    tvApply.setBackground(tvApply.getContext().getResources().getDrawable(R.drawable.r8_white_bg));
                }
            } else if (status == 3) {
                // Status 3 only tells an isApply of 2 ("applied") from everything else ("ended").
                // Both cases use gray text on a white background.
                if (itemData.getIsApply() == 2) {
                    tvApply.setText("已申请");
                    tvApply.setTextColor(ContextCompat.getColor(tvApply.getContext(), R.color.color_7B7A8B));
                    tvApply.setBackground(tvApply.getContext().getResources().getDrawable(R.drawable.r8_white_bg));
                } else {
                    tvApply.setText("已结束");
                    tvApply.setTextColor(ContextCompat.getColor(tvApply.getContext(), R.color.color_7B7A8B));
                    tvApply.setBackground(ContextCompat.getDrawable(tvApply.getContext(), R.drawable.r8_white_bg));
                }

            }
            btTitle.setText(itemData.getName());
            // Start and end times are placed as returned by the bean, with no reformatting.
            tvTime.setText("活动时间：" + itemData.getStartTime() + " 至 " + itemData.getEndTime());
            tvUseCount.setText(itemData.getApplyNum() + "人已申请");
            tvSum.setText("数量： " + itemData.getNum() + "件");
            // CenterCrop runs before RoundedCorners(12), so the 12-pixel corners are cut from the
            // cropped bitmap. Both the source and the transformed result go to the disk cache.
            Glide.with(ivImg.getContext())
                    .load(AppRetrofitServiceManager.qiniuUrl + itemData.getImageUrl())
                    .transform(new CenterCrop(), new RoundedCorners(12))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImg);

        }
    }
}
