/*
 * Binds coupon beans using two row layouts chosen per item by coupon type, and marks the coupon
 * that is currently selected. The constructor registers the amount-off holder and the percentage
 * holder; their isItemView tests are exact complements, so each item matches exactly one of them.
 * Each holder fills its own price text and then calls bindCommon for the validity line and the
 * selection mark. The selection mark reads the couponId field, and refreshAdapter replaces that id
 * and redraws.
 */
package com.evlatro.petbus.view.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.entity.PetBusSumOrderPriceBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

/**
 * Coupons usable on a transport quote. couponType 3 is a percentage coupon, the others take an
 * amount off (minAmount = spend threshold, both in fen). The coupon whose id is the selected id
 * shows the check mark.
 */
public class CanUseCouponListAdapter extends RViewAdapter<PetBusSumOrderPriceBean.CouponBean> {
    /**
     * The selected coupon id is compared with equals against each item's id; null means no row is
     * marked.
     */
    private String couponId;

    public CanUseCouponListAdapter(List<PetBusSumOrderPriceBean.CouponBean> datas, String couponId) {
        super(datas);
        this.couponId = couponId;
        addItemStyles(new CouponViewHolder());
        addItemStyles(new ZKViewHolder());
    }

    /**
     * The whole list is rebound because both the old and the new selected rows must change their
     * mark.
     */
    public void refreshAdapter(String couponId) {
        this.couponId = couponId;
        notifyDataSetChanged();
    }

    class CouponViewHolder implements RViewItem<PetBusSumOrderPriceBean.CouponBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_coupon_list;
        }

        @Override
        public boolean isItemView(PetBusSumOrderPriceBean.CouponBean item, int position) {
            // A null coupon type counts as amount-off, so it always gets this layout.
            return item.getCouponType() == null || item.getCouponType() != 3;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void convert(RViewHolder holder, PetBusSumOrderPriceBean.CouponBean item, int position) {
            TextView tvCoupon = holder.getView(R.id.tvCoupon);
            TextView tvMjDes = holder.getView(R.id.tvMjDes);
            int price = item.getCouponPrice() == null ? 0 : item.getCouponPrice();
            int min = item.getMinAmount() == null ? 0 : item.getMinAmount();
            // Amounts are in fen and are shown in yuan through double division, for example 1500
            // becomes "15.0".
            tvCoupon.setText(price / 100.0 + "");
            // With no threshold the no-minimum text is shown; otherwise, for example, min 10000
            // and price 1500 give "满100.0减15.0元".
            tvMjDes.setText(min > 0 ? "满" + min / 100.0 + "减" + price / 100.0 + "元" : "无门槛");
            bindCommon(holder, item);
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    class ZKViewHolder implements RViewItem<PetBusSumOrderPriceBean.CouponBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_zk_list;
        }

        @Override
        public boolean isItemView(PetBusSumOrderPriceBean.CouponBean item, int position) {
            return item.getCouponType() != null && item.getCouponType() == 3;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void convert(RViewHolder holder, PetBusSumOrderPriceBean.CouponBean item, int position) {
            TextView tvCoupon = holder.getView(R.id.tvCoupon);
            TextView tvMjDes = holder.getView(R.id.tvMjDes);
            // Null fields count as 0, so a bean missing data still binds.
            double percentage = item.getPercentage() == null ? 0 : item.getPercentage();
            int min = item.getMinAmount() == null ? 0 : item.getMinAmount();
            int max = item.getPercentageMax() == null ? 0 : item.getPercentageMax();
            // The percentage is shown multiplied by ten, for example 0.8 is shown as "8.0".
            tvCoupon.setText((percentage * 10) + "");
            // The threshold and the cap are converted from fen, for example min 5000 and max 2000
            // give "满50.0可用(最高可减20.0元)".
            tvMjDes.setText("满" + min / 100.0 + "可用" + "(最高可减" + max / 100.0 + "元)");
            bindCommon(holder, item);
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindCommon(RViewHolder holder, PetBusSumOrderPriceBean.CouponBean item) {
        TextView tvTimeDes = holder.getView(R.id.tvTimeDes);
        ImageView ivStatus = holder.getView(R.id.ivStatus);
        ImageView ivHead = holder.getView(R.id.ivHead);
        ivHead.setImageResource(R.mipmap.coupon_bg);
        // timeLimit 2 shows the no-expiry text; any other value, including null, shows the end
        // time string as received.
        if (item.getTimeLimit() != null && item.getTimeLimit() == 2) {
            tvTimeDes.setText("有效期至：永久有效");
        } else {
            tvTimeDes.setText("有效期至：" + item.getEnableStopTime());
        }
        // An item with a null id is never marked, and a null couponId matches nothing.
        boolean selected = item.getId() != null && item.getId().equals(couponId);
        ivStatus.setVisibility(selected ? View.VISIBLE : View.GONE);
        // The icon is set on every bind; visibility alone decides whether the mark shows.
        ivStatus.setImageResource(R.mipmap.icon_radio);
    }
}
