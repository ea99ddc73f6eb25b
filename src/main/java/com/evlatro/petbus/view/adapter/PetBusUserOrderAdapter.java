/*
 * Renders a list of pet-transport orders, picking one of nine row layouts by each order's status
 * code and filling it with the departure time, both addresses and a one-line order description.
 * The constructor loads a weight-code-to-label map once and registers the nine inner row types.
 * Each row type's isItemView accepts exactly one status from 1 to 9, and its convert builds the
 * row text. Every convert calls the shared getGoTime to turn the stored departure string into a
 * relative label, and reads the shared weight map to name the pet's weight. Being inner classes,
 * the row types reach both through the enclosing adapter instance.
 */
package com.evlatro.petbus.view.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.dictionary.PetBusDictionary;
import com.evlatro.petbus.model.entity.PetBusMyOrderBean;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PetBusUserOrderAdapter extends RViewAdapter<PetBusMyOrderBean.DataBean> {

    /**
     * Maps a weight code, written as a decimal string, to its label. It is filled once in the
     * constructor and read by every convert method, which calls getName on the entry directly, so
     * each weight code an order carries is expected to have a key here.
     */
    private Map<String, LabelBean> parasMap;

    /**
     * Passes the order list to the base adapter, loads the shared weight map, then registers the
     * nine row types in the order listed below.
     */
    public PetBusUserOrderAdapter(List<PetBusMyOrderBean.DataBean> list) {
        super(list);
        // Fetched once per adapter rather than once per row; all nine holders read this same
        // instance.
        parasMap = PetBusDictionary.getPetWeightMap();

        // Status to holder: 1 Dzf, 2 Djd, 3 Dqc, 4 Fwz, 5 Dpj, 6 Ywc, 9 Ygb, 7 Qxz, 8 Yqx, in
        // registration order, so the last three are not in status order. No two holders accept the
        // same status.
        addItemStyles(new DzfViewHolder());
        addItemStyles(new DjdViewHolder());
        addItemStyles(new DqcViewHolder());
        addItemStyles(new FwzViewHolder());
        addItemStyles(new DpjViewHolder());
        addItemStyles(new YwcViewHolder());
        addItemStyles(new YgbViewHolder());
        addItemStyles(new QxzViewHolder());
        addItemStyles(new YqxViewHolder());
    }

    /**
     * Turns a departure string in the full yyyy-MM-dd HH:mm:ss form into a short label. The result
     * is 今天 or 明天 plus HH:mm when the departure falls on today's or tomorrow's calendar day,
     * otherwise month and day plus time. The day test compares yyyy-MM-dd strings, so departures
     * at 00:01 and at 23:59 today both count as today, while 00:01 tomorrow counts as tomorrow.
     */
    public String getGoTime(String time) {
        // The input must follow the full date-time pattern. The resulting millisecond value is
        // reused for the day comparison and for every formatted output below.
        long timestamp = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", time);
        String goTimeStr = DateUtils.getTime("yyyy-MM-dd", timestamp);
        // Today and the departure are both reduced to day strings, so only the calendar day is
        // compared, never the hour.
        String nowTimeStr = DateUtils.getTime("yyyy-MM-dd", System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());//设置当前日期
        // Setting DATE past the month's end relies on Calendar's default lenient mode, which rolls
        // over. Day 31 plus one in a 31-day month becomes day 1 of the next month, and the year
        // advances the same way at year end.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);//把日期往后增加一天
        String nextTmStr = DateUtils.getTime("yyyy-MM-dd", calendar.getTime());

        // Today is tested before tomorrow. For a departure at 09:05 today the result is 今天09:05,
        // with no space between the prefix and the time.
        if (goTimeStr.equals(nowTimeStr)) {
            return "今天" + DateUtils.getTime("HH:mm", timestamp);
        } else if (goTimeStr.equals(nextTmStr)) {
            return "明天" + DateUtils.getTime("HH:mm", timestamp);
        } else {
            // Any other day lands here, whether earlier or later, and shows month and day without
            // a year.
            return DateUtils.getTime("MM月dd日 HH:mm", timestamp);
        }
    }

    /**
     * Row type for status 1. Djd, Dqc, Fwz, Ywc, Ygb and Qxz bind their rows exactly as this one
     * does and differ only in layout and matched status.
     */
    class DzfViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_dzf;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean data, int i) {
            // Status 1 only; every other value is left to the remaining holders.
            if (data.getStatus() == 1) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Fills the five views of this holder's layout. The status view is looked up but keeps
         * whatever the layout defines. The description is built from segments that each end in " |
         * ", in this order: escort part, pet type, body size, weight, cage, then the remark.
         */
        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean bean, int i) {
            // Views are looked up by id on each bind. All nine holders ask for these same five
            // ids, so each of their layouts must provide them.
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);

            tvAddressFrom.setText(bean.getGoAddress());
            tvAddressTo.setText(bean.getDestination());
            tvTime.setText(getGoTime(bean.getGoTime()));

            // Type codes 1 and 2 have their own labels; any other code, including 0, falls to the
            // generic other-pet label.
            String petType;
            if (bean.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (bean.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String petBody;
            // Only 1 and 2 are tested, so any other code, 0 included, is shown as the large size.
            if (bean.getPetBodyCode() == 1) {
                petBody = "小型 | ";
            } else if (bean.getPetBodyCode() == 2) {
                petBody = "中型 | ";
            } else {
                petBody = "大型 | ";
            }
            // The int code becomes a string key by concatenation with an empty string, so code 3
            // looks up "3". getName is called directly on the result, so the code needs an entry
            // in the map.
            String weightStr = parasMap.get(bean.getPetWeightCode() + "").getName() + " | ";

            String isCage;
            // Only the value 1 means caged; every other value shows as no cage.
            if (bean.getIsCage() == 1) {
                isCage = "有笼具 | ";
            } else {
                isCage = "无笼具 | ";
            }
            // A null or empty remark leaves this segment empty. The text then ends with the cage
            // segment's trailing " | ".
            String remark = "";
            if (!TextUtils.isEmpty(bean.getRemark())) {
                remark = "备注：" + bean.getRemark();
            }
            String orderDes;
            // A seat count of 0 marks a pet-only order; any other value is printed as the number
            // of escorting people. Example: siteNum 2, type 1, body 2, cage 1 and remark "x" give
            // 2人护送 | 狗 | 中型 | <weight label> | 有笼具 | 备注：x.
            if (bean.getSiteNum() == 0) {
                orderDes = "仅宠物 | " + petType + petBody + weightStr + isCage + remark;
            } else {
                // The count is concatenated as a number, so 3 yields "3人护送 | " followed by the
                // shared segments.
                orderDes = bean.getSiteNum() + "人护送 | " + petType + petBody + weightStr + isCage + remark;
            }
            tvRemark.setText(orderDes);
        }

        /**
         * Returns true, as all nine holders do.
         */
        @Override
        public boolean openClick() {
            return true;
        }
    }


    /**
     * Row type for status 2, bound the same way as the status-1 row with only its own layout.
     */
    class DjdViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_djd;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean data, int i) {
            if (data.getStatus() == 2) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Same field binding and description as DzfViewHolder.convert. A change to the description
         * format has to be repeated in each holder, since every holder carries its own copy.
         */
        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean bean, int i) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);

            tvAddressFrom.setText(bean.getGoAddress());
            tvAddressTo.setText(bean.getDestination());
            tvTime.setText(getGoTime(bean.getGoTime()));

            String petType;
            if (bean.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (bean.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String petBody;
            if (bean.getPetBodyCode() == 1) {
                petBody = "小型 | ";
            } else if (bean.getPetBodyCode() == 2) {
                petBody = "中型 | ";
            } else {
                petBody = "大型 | ";
            }
            String weightStr = parasMap.get(bean.getPetWeightCode() + "").getName() + " | ";

            String isCage;
            if (bean.getIsCage() == 1) {
                isCage = "有笼具 | ";
            } else {
                isCage = "无笼具 | ";
            }
            String remark = "";
            if (!TextUtils.isEmpty(bean.getRemark())) {
                remark = "备注：" + bean.getRemark();
            }
            String orderDes;
            if (bean.getSiteNum() == 0) {
                orderDes = "仅宠物 | " + petType + petBody + weightStr + isCage + remark;
            } else {
                orderDes = bean.getSiteNum() + "人护送 | " + petType + petBody + weightStr + isCage + remark;
            }
            tvRemark.setText(orderDes);
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * Row type for status 3, bound the same way as the status-1 row.
     */
    class DqcViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_dqc;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean data, int i) {
            if (data.getStatus() == 3) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean bean, int i) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);

            tvAddressFrom.setText(bean.getGoAddress());
            tvAddressTo.setText(bean.getDestination());
            // The departure label comes from the enclosing adapter's getGoTime, so the today and
            // tomorrow wording is the same in every row type.
            tvTime.setText(getGoTime(bean.getGoTime()));

            String petType;
            if (bean.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (bean.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String petBody;
            if (bean.getPetBodyCode() == 1) {
                petBody = "小型 | ";
            } else if (bean.getPetBodyCode() == 2) {
                petBody = "中型 | ";
            } else {
                petBody = "大型 | ";
            }
            String weightStr = parasMap.get(bean.getPetWeightCode() + "").getName() + " | ";

            String isCage;
            if (bean.getIsCage() == 1) {
                isCage = "有笼具 | ";
            } else {
                isCage = "无笼具 | ";
            }
            String remark = "";
            if (!TextUtils.isEmpty(bean.getRemark())) {
                remark = "备注：" + bean.getRemark();
            }
            String orderDes;
            if (bean.getSiteNum() == 0) {
                orderDes = "仅宠物 | " + petType + petBody + weightStr + isCage + remark;
            } else {
                orderDes = bean.getSiteNum() + "人护送 | " + petType + petBody + weightStr + isCage + remark;
            }
            tvRemark.setText(orderDes);
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * Row type for status 4, bound the same way as the status-1 row.
     */
    class FwzViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_fwz;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean data, int i) {
            if (data.getStatus() == 4) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean bean, int i) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);

            tvAddressFrom.setText(bean.getGoAddress());
            tvAddressTo.setText(bean.getDestination());
            tvTime.setText(getGoTime(bean.getGoTime()));

            String petType;
            if (bean.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (bean.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String petBody;
            if (bean.getPetBodyCode() == 1) {
                petBody = "小型 | ";
            } else if (bean.getPetBodyCode() == 2) {
                petBody = "中型 | ";
            } else {
                petBody = "大型 | ";
            }
            String weightStr = parasMap.get(bean.getPetWeightCode() + "").getName() + " | ";

            String isCage;
            if (bean.getIsCage() == 1) {
                isCage = "有笼具 | ";
            } else {
                isCage = "无笼具 | ";
            }
            String remark = "";
            if (!TextUtils.isEmpty(bean.getRemark())) {
                remark = "备注：" + bean.getRemark();
            }
            String orderDes;
            if (bean.getSiteNum() == 0) {
                orderDes = "仅宠物 | " + petType + petBody + weightStr + isCage + remark;
            } else {
                orderDes = bean.getSiteNum() + "人护送 | " + petType + petBody + weightStr + isCage + remark;
            }
            tvRemark.setText(orderDes);
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * Row type for status 5, and the only holder that writes the status view itself.
     */
    class DpjViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_dpj;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean data, int i) {
            if (data.getStatus() == 5) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean bean, int i) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);

            tvAddressFrom.setText(bean.getGoAddress());
            tvAddressTo.setText(bean.getDestination());
            tvTime.setText(getGoTime(bean.getGoTime()));

            // Sets the status label in code, replacing what the layout shows. The other eight
            // holders leave that view as inflated.
            tvStatus.setText("待评价");

            String petType;
            if (bean.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (bean.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String petBody;
            if (bean.getPetBodyCode() == 1) {
                petBody = "小型 | ";
            } else if (bean.getPetBodyCode() == 2) {
                petBody = "中型 | ";
            } else {
                petBody = "大型 | ";
            }
            String weightStr = parasMap.get(bean.getPetWeightCode() + "").getName() + " | ";

            String isCage;
            if (bean.getIsCage() == 1) {
                isCage = "有笼具 | ";
            } else {
                isCage = "无笼具 | ";
            }
            String remark = "";
            if (!TextUtils.isEmpty(bean.getRemark())) {
                remark = "备注：" + bean.getRemark();
            }
            String orderDes;
            if (bean.getSiteNum() == 0) {
                orderDes = "仅宠物 | " + petType + petBody + weightStr + isCage + remark;
            } else {
                orderDes = bean.getSiteNum() + "人护送 | " + petType + petBody + weightStr + isCage + remark;
            }
            tvRemark.setText(orderDes);
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * Row type for status 6, bound the same way as the status-1 row.
     */
    class YwcViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_ywc;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean data, int i) {
            if (data.getStatus() == 6) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean bean, int i) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);

            tvAddressFrom.setText(bean.getGoAddress());
            tvAddressTo.setText(bean.getDestination());
            tvTime.setText(getGoTime(bean.getGoTime()));

            String petType;
            if (bean.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (bean.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String petBody;
            if (bean.getPetBodyCode() == 1) {
                petBody = "小型 | ";
            } else if (bean.getPetBodyCode() == 2) {
                petBody = "中型 | ";
            } else {
                petBody = "大型 | ";
            }
            String weightStr = parasMap.get(bean.getPetWeightCode() + "").getName() + " | ";

            String isCage;
            if (bean.getIsCage() == 1) {
                isCage = "有笼具 | ";
            } else {
                isCage = "无笼具 | ";
            }
            String remark = "";
            if (!TextUtils.isEmpty(bean.getRemark())) {
                remark = "备注：" + bean.getRemark();
            }
            String orderDes;
            if (bean.getSiteNum() == 0) {
                orderDes = "仅宠物 | " + petType + petBody + weightStr + isCage + remark;
            } else {
                orderDes = bean.getSiteNum() + "人护送 | " + petType + petBody + weightStr + isCage + remark;
            }
            tvRemark.setText(orderDes);
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * Row type for status 9. It is registered before the status-7 and status-8 holders, but since
     * statuses never overlap, that placement does not change which row is picked.
     */
    class YgbViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_ygb;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean data, int i) {
            // Status 9 only; status 8 is handled by YqxViewHolder and status 7 by QxzViewHolder.
            if (data.getStatus() == 9) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean bean, int i) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);

            tvAddressFrom.setText(bean.getGoAddress());
            tvAddressTo.setText(bean.getDestination());
            tvTime.setText(getGoTime(bean.getGoTime()));

            String petType;
            if (bean.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (bean.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String petBody;
            if (bean.getPetBodyCode() == 1) {
                petBody = "小型 | ";
            } else if (bean.getPetBodyCode() == 2) {
                petBody = "中型 | ";
            } else {
                petBody = "大型 | ";
            }
            String weightStr = parasMap.get(bean.getPetWeightCode() + "").getName() + " | ";

            String isCage;
            if (bean.getIsCage() == 1) {
                isCage = "有笼具 | ";
            } else {
                isCage = "无笼具 | ";
            }
            String remark = "";
            if (!TextUtils.isEmpty(bean.getRemark())) {
                remark = "备注：" + bean.getRemark();
            }
            String orderDes;
            if (bean.getSiteNum() == 0) {
                orderDes = "仅宠物 | " + petType + petBody + weightStr + isCage + remark;
            } else {
                orderDes = bean.getSiteNum() + "人护送 | " + petType + petBody + weightStr + isCage + remark;
            }
            tvRemark.setText(orderDes);
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * Row type for status 7, bound the same way as the status-1 row.
     */
    class QxzViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_qxz;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean data, int i) {
            // Status 7 only.
            if (data.getStatus() == 7) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean bean, int i) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);

            tvAddressFrom.setText(bean.getGoAddress());
            tvAddressTo.setText(bean.getDestination());
            tvTime.setText(getGoTime(bean.getGoTime()));

            String petType;
            if (bean.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (bean.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String petBody;
            if (bean.getPetBodyCode() == 1) {
                petBody = "小型 | ";
            } else if (bean.getPetBodyCode() == 2) {
                petBody = "中型 | ";
            } else {
                petBody = "大型 | ";
            }
            String weightStr = parasMap.get(bean.getPetWeightCode() + "").getName() + " | ";

            String isCage;
            if (bean.getIsCage() == 1) {
                isCage = "有笼具 | ";
            } else {
                isCage = "无笼具 | ";
            }
            String remark = "";
            if (!TextUtils.isEmpty(bean.getRemark())) {
                remark = "备注：" + bean.getRemark();
            }
            String orderDes;
            if (bean.getSiteNum() == 0) {
                orderDes = "仅宠物 | " + petType + petBody + weightStr + isCage + remark;
            } else {
                orderDes = bean.getSiteNum() + "人护送 | " + petType + petBody + weightStr + isCage + remark;
            }
            tvRemark.setText(orderDes);
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * Row type for status 8. Its description is built like the others except for how the remark is
     * appended.
     */
    class YqxViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_yqx;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean data, int i) {
            if (data.getStatus() == 8) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean bean, int i) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);

            tvAddressFrom.setText(bean.getGoAddress());
            tvAddressTo.setText(bean.getDestination());
            tvTime.setText(getGoTime(bean.getGoTime()));

            String petType;
            if (bean.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (bean.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String petBody;
            if (bean.getPetBodyCode() == 1) {
                petBody = "小型 | ";
            } else if (bean.getPetBodyCode() == 2) {
                petBody = "中型 | ";
            } else {
                petBody = "大型 | ";
            }
            String weightStr = parasMap.get(bean.getPetWeightCode() + "").getName() + " | ";

            String isCage;
            if (bean.getIsCage() == 1) {
                isCage = "有笼具 | ";
            } else {
                isCage = "无笼具 | ";
            }
            String remark = "";
            if (!TextUtils.isEmpty(bean.getRemark())) {
                // Here the remark text is appended bare, without the 备注： prefix the other eight
                // holders add. With remark "x" the text ends in "有笼具 | x".
                remark = bean.getRemark();
            }
            String orderDes;
            if (bean.getSiteNum() == 0) {
                orderDes = "仅宠物 | " + petType + petBody + weightStr + isCage + remark;
            } else {
                orderDes = bean.getSiteNum() + "人护送 | " + petType + petBody + weightStr + isCage + remark;
            }
            tvRemark.setText(orderDes);
        }

        /**
         * Returns true like the other holders.
         */
        @Override
        public boolean openClick() {
            return true;
        }
    }
}
