/*
 * Renders a list of coupon records in three item styles, chosen by coupon type: type 1 as a
 * no-threshold amount, type 2 as a spend-X-take-Y-off amount, and type 3 as a capped discount. The
 * constructor registers the three styles with the base adapter. Each style's isItemView tests the
 * type, getItemLayout names the layout, and convert fills it. Every convert sets the amount text
 * first, then the validity text, then the badge and colors by coupon status. That order lets the
 * not-started status replace the validity text with the start time.
 */
package com.evlatro.petbus.view.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evlatro.petbus.R;
import com.cjj.commonlibrary.model.bean.coupon.CouponBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class PetBusCouponListAdapter extends RViewAdapter<CouponBean.DataBean> {

    /**
     * The styles test types 1, 3 and 2, so each type matches exactly one style and the tests never
     * overlap. A coupon whose type is none of these matches no registered style.
     */
    public PetBusCouponListAdapter(List<CouponBean.DataBean> items) {
        super(items);
        addItemStyles(new PetBusCouponViewHolder());
        addItemStyles(new PetBusZKViewHolder());
        addItemStyles(new PetBusMJCouponViewHolder());
    }

    /**
     * Full-reduction style for coupon type 2. It shares the adapter_pet_bus_coupon_list layout and
     * view ids with the type 1 style and differs only in the description line.
     */
    class PetBusMJCouponViewHolder implements RViewItem<CouponBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_coupon_list;
        }

        @Override
        public boolean isItemView(CouponBean.DataBean item, int position) {
            return item.getCouponType() == 2;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void convert(RViewHolder holder, CouponBean.DataBean item, int position) {
            TextView tvCoupon = holder.getView(R.id.tvCoupon);
            TextView tvMjDes = holder.getView(R.id.tvMjDes);
            TextView tvTimeDes = holder.getView(R.id.tvTimeDes);
            TextView tvBi = holder.getView(R.id.tvBi);
            ImageView ivStatus = holder.getView(R.id.ivStatus);
            ImageView ivHead = holder.getView(R.id.ivHead);

            // Amounts are held in hundredths and divided by 100.0, so the text is a double's
            // string form: a price of 500 shows "5.0" and 1999 shows "19.99". No rounding or
            // currency format is applied.
            tvCoupon.setText(item.getCouponPrice() / 100.0 + "");

            // Builds "spend min, take price off" text: a minAmount of 3000 and a couponPrice of
            // 500 give 满30.0减5.0元.
            tvMjDes.setText("满" + item.getMinAmount() / 100.0 + "减" + item.getCouponPrice() / 100.0 + "元");

            // Only a time limit of 2 reads as permanently valid. A limit of 1, and every value
            // other than 2, shows the stop time, so the first and last branches give the same
            // text.
            if (item.getTimeLimit() == 1) {
                tvTimeDes.setText("有效期至：" + item.getEnableStopTime());
            } else if (item.getTimeLimit() == 2) {
                tvTimeDes.setText("有效期至：永久有效");
            } else {
                tvTimeDes.setText("有效期至：" + item.getEnableStopTime());
            }

            // Status sets the badge, the header image and three text colors together; tvTimeDes
            // keeps its color. A status outside 1 to 4 runs no branch, so the views keep whatever
            // visibility, images and colors they held before this call.
            if (item.getCouponStatus() == 1) {
                /*可用*/
                ivStatus.setVisibility(View.GONE);
                // The available state hides the badge and sets no badge image, so a badge image
                // from an earlier bind stays loaded but unseen.
                ivHead.setImageResource(R.mipmap.coupon_bg);
                tvBi.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_F2414E));
                tvMjDes.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_F2414E));
                tvCoupon.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_F2414E));
            } else if (item.getCouponStatus() == 2) {
                /*已使用*/
                ivStatus.setVisibility(View.VISIBLE);
                ivHead.setImageResource(R.mipmap.coupon_un_bg);
                ivStatus.setImageResource(R.mipmap.coupon_ysy);
                tvBi.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvMjDes.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvCoupon.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
            } else if (item.getCouponStatus() == 3) {
                /*已过期*/
                ivStatus.setVisibility(View.VISIBLE);
                ivHead.setImageResource(R.mipmap.coupon_un_bg);
                ivStatus.setImageResource(R.mipmap.coupon_ygq);
                tvBi.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvMjDes.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvCoupon.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
            } else if (item.getCouponStatus() == 4) {
                /*未开始*/
                ivStatus.setVisibility(View.VISIBLE);
                ivHead.setImageResource(R.mipmap.coupon_un_bg);
                ivStatus.setImageResource(R.mipmap.coupon_wks);
                tvBi.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvMjDes.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvCoupon.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                // This runs after the time-limit block and overwrites its validity text with the
                // start time. Moving the time-limit block below this branch would undo that.
                tvTimeDes.setText("开始时间：" + item.getEnableStartTime());
            }
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    /**
     * Discount style for coupon type 3, with its own layout. It shows a scaled percentage instead
     * of an amount and describes both the threshold and the largest reduction.
     */
    class PetBusZKViewHolder implements RViewItem<CouponBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_zk_list;
        }

        @Override
        public boolean isItemView(CouponBean.DataBean item, int position) {
            return item.getCouponType() == 3;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void convert(RViewHolder holder, CouponBean.DataBean item, int position) {
            TextView tvCoupon = holder.getView(R.id.tvCoupon);
            TextView tvMjDes = holder.getView(R.id.tvMjDes);
            TextView tvTimeDes = holder.getView(R.id.tvTimeDes);
            TextView tvBi = holder.getView(R.id.tvBi);
            ImageView ivStatus = holder.getView(R.id.ivStatus);
            ImageView ivHead = holder.getView(R.id.ivHead);


            // The percentage is multiplied by ten and printed with no formatting, so the text
            // follows Java's string form of the product. For a double of 0.8 it reads "8.0".
            tvCoupon.setText((item.getPercentage() * 10) + "");

            // Both the threshold and the cap are in hundredths: a minAmount of 5000 and a
            // percentageMax of 2000 give 满50.0可用(最高可减20.0元).
            tvMjDes.setText("满" + item.getMinAmount() / 100.0 + "可用" + "(最高可减" + item.getPercentageMax() / 100.0 + "元)");

            if (item.getTimeLimit() == 1) {

                tvTimeDes.setText("有效期至：" + item.getEnableStopTime());
            } else if (item.getTimeLimit() == 2) {
                tvTimeDes.setText("有效期至：永久有效");
            } else {
                tvTimeDes.setText("有效期至：" + item.getEnableStopTime());
            }


            // Same status rules as the type 2 style. Status 1 uses the highlight color and hides
            // the badge, 2 to 4 gray the text and show a badge, and any other value changes
            // nothing.
            if (item.getCouponStatus() == 1) {
                /*可用*/
                ivStatus.setVisibility(View.GONE);
                ivHead.setImageResource(R.mipmap.coupon_bg);
                tvBi.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_F2414E));
                tvMjDes.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_F2414E));
                tvCoupon.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_F2414E));
            } else if (item.getCouponStatus() == 2) {
                /*已使用*/
                ivStatus.setVisibility(View.VISIBLE);
                ivHead.setImageResource(R.mipmap.coupon_un_bg);
                ivStatus.setImageResource(R.mipmap.coupon_ysy);
                tvBi.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvMjDes.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvCoupon.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
            } else if (item.getCouponStatus() == 3) {
                /*已过期*/
                ivStatus.setVisibility(View.VISIBLE);
                ivHead.setImageResource(R.mipmap.coupon_un_bg);
                ivStatus.setImageResource(R.mipmap.coupon_ygq);
                tvBi.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvMjDes.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvCoupon.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
            } else if (item.getCouponStatus() == 4) {
                /*未开始*/
                ivStatus.setVisibility(View.VISIBLE);
                ivHead.setImageResource(R.mipmap.coupon_un_bg);
                ivStatus.setImageResource(R.mipmap.coupon_wks);
                tvBi.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvMjDes.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvCoupon.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                // Replaces the validity text set above with the start time, so the status block
                // must stay after the time-limit block.
                tvTimeDes.setText("开始时间：" + item.getEnableStartTime());
            }
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    /**
     * No-threshold style for coupon type 1. It uses the same layout and status handling as the
     * type 2 style and replaces the description with fixed text.
     */
    class PetBusCouponViewHolder implements RViewItem<CouponBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_coupon_list;
        }

        @Override
        public boolean isItemView(CouponBean.DataBean item, int position) {
            return item.getCouponType() == 1;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void convert(RViewHolder holder, CouponBean.DataBean item, int position) {
            TextView tvCoupon = holder.getView(R.id.tvCoupon);
            TextView tvMjDes = holder.getView(R.id.tvMjDes);
            TextView tvTimeDes = holder.getView(R.id.tvTimeDes);
            TextView tvBi = holder.getView(R.id.tvBi);
            ImageView ivStatus = holder.getView(R.id.ivStatus);
            ImageView ivHead = holder.getView(R.id.ivHead);

            tvCoupon.setText(item.getCouponPrice() / 100.0 + "");

            // Fixed text for a no-threshold coupon. minAmount is not read here, so any threshold
            // the record carries is not shown.
            tvMjDes.setText("无门槛券");

            // As in the other styles, only a time limit of 2 shows permanent validity.
            if (item.getTimeLimit() == 1) {
                tvTimeDes.setText("有效期至：" + item.getEnableStopTime());
            } else if (item.getTimeLimit() == 2) {
                tvTimeDes.setText("有效期至：永久有效");
            } else {
                tvTimeDes.setText("有效期至：" + item.getEnableStopTime());
            }

            // The badge image is set only for statuses 2 to 4; status 1 just hides the badge.
            if (item.getCouponStatus() == 1) {
                /*可用*/
                ivStatus.setVisibility(View.GONE);
                ivHead.setImageResource(R.mipmap.coupon_bg);
                tvBi.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_F2414E));
                tvMjDes.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_F2414E));
                tvCoupon.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_F2414E));
            } else if (item.getCouponStatus() == 2) {
                /*已使用*/
                ivStatus.setVisibility(View.VISIBLE);
                ivHead.setImageResource(R.mipmap.coupon_un_bg);
                ivStatus.setImageResource(R.mipmap.coupon_ysy);
                tvBi.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvMjDes.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvCoupon.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
            } else if (item.getCouponStatus() == 3) {
                /*已过期*/
                ivStatus.setVisibility(View.VISIBLE);
                ivHead.setImageResource(R.mipmap.coupon_un_bg);
                ivStatus.setImageResource(R.mipmap.coupon_ygq);
                tvBi.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvMjDes.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvCoupon.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
            } else if (item.getCouponStatus() == 4) {
                /*未开始*/
                ivStatus.setVisibility(View.VISIBLE);
                ivHead.setImageResource(R.mipmap.coupon_un_bg);
                ivStatus.setImageResource(R.mipmap.coupon_wks);
                tvBi.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvMjDes.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                tvCoupon.setTextColor(ContextCompat.getColor(tvBi.getContext(), R.color.color_7B7A8B));
                // The start time overrides the validity text only for status 4.
                tvTimeDes.setText("开始时间：" + item.getEnableStartTime());
            }
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }
}
