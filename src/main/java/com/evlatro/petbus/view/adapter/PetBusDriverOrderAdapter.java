/*
 * Binds a list of pet-transport orders to list rows, picking one of nine row types by the order's
 * status code. Each row shows a departure time, the two addresses and a one-line summary of
 * passengers and pet. The constructor registers nine inner holders with the base adapter. Each
 * holder's isItemView claims one status value from 1 to 9 and names its own layout, and its
 * convert reads the same view ids and builds the same text. All holders share the outer weight
 * dictionary and the getGoTime formatter, so changing either changes every status.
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

public class PetBusDriverOrderAdapter extends RViewAdapter<PetBusMyOrderBean.DataBean> {
    /**
     * Weight labels keyed by the text form of a weight code, fetched once per adapter instance and
     * read by every holder's convert through the outer instance. A code with no entry makes get
     * return null, and the getName call that follows then throws a NullPointerException.
     */
    private Map<String, LabelBean> parasMap = PetBusDictionary.getPetWeightMap();

    /**
     * The list goes to the base adapter unchanged. The nine holders test the distinct status
     * values 1 to 9, so no two holders claim one order and the registration order does not pick
     * the winner. A status outside 1 to 9 is claimed by none of them.
     */
    public PetBusDriverOrderAdapter(List<PetBusMyOrderBean.DataBean> list) {
        super(list);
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
     * 得到格式化的时间
     */
    public String getGoTime(String goTime) {
        // goTime must follow the pattern yyyy-MM-dd HH:mm:ss to be parsed. After this line only
        // the parsed timestamp is used, both for the day comparison and for the clock part of the
        // label.
        long time = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", goTime);
        // Days are compared as yyyy-MM-dd strings, not by elapsed milliseconds. An order at 00:10
        // tomorrow therefore counts as tomorrow even when it is only minutes away.
        String dateTime = DateUtils.getTime("yyyy-MM-dd", time);
        String currentTime = DateUtils.getTime("yyyy-MM-dd", System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar is lenient by default, so adding one to the day of month on a month's last day
        // rolls over to the first of the next month, and the last day of December rolls into
        // January of the next year.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        String nextDateTime = DateUtils.getTime("yyyy-MM-dd", calendar.getTime());
        // Example: a goTime today at 08:30:00 gives 今天08:30, with no space between the word and
        // the clock. The same time tomorrow gives 明天08:30.
        if (dateTime.equals(currentTime)) {
            return "今天" + DateUtils.getTime("HH:mm", time);
        } else if (dateTime.equals(nextDateTime)) {
            return "明天" + DateUtils.getTime("HH:mm", time);
        } else {
            // Every other day, past days included, shows month, day and clock but no year. A
            // departure a year away therefore reads like the same calendar day this year.
            return DateUtils.getTime("MM月dd日 HH:mm", time);
        }
    }

    /**
     * 待支付
     */
    class DzfViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {

        /**
         * Status 1 rows (pending payment) use the dzf layout. Every holder below repeats this trio
         * of layout, status test and convert, changing only the layout and the status value.
         */
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_dzf;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean item, int position) {
            return item.getStatus() == 1;
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean item, int position) {
            // convert expects the layout for this status to provide views with all five ids looked
            // up here. The other eight layouts are expected to provide the same ids.
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);
            tvAddressFrom.setText(item.getGoAddress());
            tvAddressTo.setText(item.getDestination());
            // The departure time goes through the outer getGoTime, so every row type uses the same
            // today/tomorrow wording.
            tvTime.setText(getGoTime(item.getGoTime()));
            String petType;
            // Pet type codes 1 and 2 get specific names; any other value, 0 included, falls to the
            // generic other-pet label. Each fragment carries its own trailing " | ", so the pieces
            // can be joined directly without extra separators.
            if (item.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (item.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String body;
            if (item.getPetBodyCode() == 1) {
                body = "小型 | ";
            } else if (item.getPetBodyCode() == 2) {
                body = "中型 | ";
            } else {
                body = "大型 | ";
            }
            String weight = parasMap.get(item.getPetWeightCode() + "").getName() + " | ";
            String cage;
            if (item.getIsCage() == 1) {
                cage = "有笼具 | ";
            } else {
                cage = "无笼具 | ";
            }
            String remark;
            if (!TextUtils.isEmpty(item.getRemark())) {
                remark = "备注：" + item.getRemark();
            } else {
                remark = "";
            }
            String str;
            if (item.getSiteNum() == 0) {
                str = "仅宠物" + " | " + petType + body + weight + cage + remark;
            } else {
                str = item.getSiteNum() + "人护送 | " + petType + body + weight + cage + remark;
            }
            tvRemark.setText(str);

        }

        /**
         * Every holder in this adapter returns true here, so this flag never tells one status from
         * another.
         */
        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * 等待接单
     */
    class DjdViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {

        /**
         * Status 2 rows (waiting for acceptance) use the djd layout. Their text is built exactly
         * as for status 1.
         */
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_djd;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean item, int position) {
            return item.getStatus() == 2;
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean item, int position) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);
            tvAddressFrom.setText(item.getGoAddress());
            tvAddressTo.setText(item.getDestination());
            tvTime.setText(getGoTime(item.getGoTime()));
            String petType;
            if (item.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (item.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String body;
            // Body codes 1 and 2 are small and medium. Every other value is shown as large, not
            // only 3 but also 0 or anything unexpected.
            if (item.getPetBodyCode() == 1) {
                body = "小型 | ";
            } else if (item.getPetBodyCode() == 2) {
                body = "中型 | ";
            } else {
                body = "大型 | ";
            }
            // The weight code's text form is the map key, so a code of 3 looks up "3". The label's
            // name then gets the " | " separator appended, like the other fragments.
            String weight = parasMap.get(item.getPetWeightCode() + "").getName() + " | ";
            String cage;
            if (item.getIsCage() == 1) {
                cage = "有笼具 | ";
            } else {
                cage = "无笼具 | ";
            }
            String remark;
            if (!TextUtils.isEmpty(item.getRemark())) {
                remark = "备注：" + item.getRemark();
            } else {
                remark = "";
            }
            String str;
            if (item.getSiteNum() == 0) {
                str = "仅宠物" + " | " + petType + body + weight + cage + remark;
            } else {
                str = item.getSiteNum() + "人护送 | " + petType + body + weight + cage + remark;
            }
            tvRemark.setText(str);

        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * 等待出车
     */
    class DqcViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {

        /**
         * Status 3 rows (waiting for the vehicle to depart) use the dqc layout.
         */
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_dqc;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean item, int position) {
            return item.getStatus() == 3;
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean item, int position) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);
            tvAddressFrom.setText(item.getGoAddress());
            tvAddressTo.setText(item.getDestination());
            tvTime.setText(getGoTime(item.getGoTime()));
            String petType;
            if (item.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (item.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String body;
            if (item.getPetBodyCode() == 1) {
                body = "小型 | ";
            } else if (item.getPetBodyCode() == 2) {
                body = "中型 | ";
            } else {
                body = "大型 | ";
            }
            String weight = parasMap.get(item.getPetWeightCode() + "").getName() + " | ";
            String cage;
            // Only the exact value 1 means a cage is present; 0 and every other value read as no
            // cage.
            if (item.getIsCage() == 1) {
                cage = "有笼具 | ";
            } else {
                cage = "无笼具 | ";
            }
            String remark;
            // TextUtils.isEmpty treats null and "" alike, so a missing remark adds nothing. The
            // summary then ends with the cage fragment's trailing " | ".
            if (!TextUtils.isEmpty(item.getRemark())) {
                remark = "备注：" + item.getRemark();
            } else {
                remark = "";
            }
            String str;
            if (item.getSiteNum() == 0) {
                str = "仅宠物" + " | " + petType + body + weight + cage + remark;
            } else {
                str = item.getSiteNum() + "人护送 | " + petType + body + weight + cage + remark;
            }
            tvRemark.setText(str);

        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * 服务中
     */
    class FwzViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {

        /**
         * Status 4 rows (in service) use the fwz layout.
         */
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_fwz;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean item, int position) {
            return item.getStatus() == 4;
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean item, int position) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);
            tvAddressFrom.setText(item.getGoAddress());
            tvAddressTo.setText(item.getDestination());
            tvTime.setText(getGoTime(item.getGoTime()));
            String petType;
            if (item.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (item.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String body;
            if (item.getPetBodyCode() == 1) {
                body = "小型 | ";
            } else if (item.getPetBodyCode() == 2) {
                body = "中型 | ";
            } else {
                body = "大型 | ";
            }
            String weight = parasMap.get(item.getPetWeightCode() + "").getName() + " | ";
            String cage;
            if (item.getIsCage() == 1) {
                cage = "有笼具 | ";
            } else {
                cage = "无笼具 | ";
            }
            String remark;
            if (!TextUtils.isEmpty(item.getRemark())) {
                remark = "备注：" + item.getRemark();
            } else {
                remark = "";
            }
            String str;
            // A seat count of 0 means the pet travels alone. Example: siteNum 0, type 1, body 2,
            // weight name W, cage 1 and remark abc give 仅宠物 | 狗 | 中型 | W | 有笼具 | 备注：abc. With
            // siteNum 2 the first part becomes 2人护送 instead.
            if (item.getSiteNum() == 0) {
                str = "仅宠物" + " | " + petType + body + weight + cage + remark;
            } else {
                str = item.getSiteNum() + "人护送 | " + petType + body + weight + cage + remark;
            }
            tvRemark.setText(str);

        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * 待评价
     */
    class DpjViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {

        /**
         * Status 5 rows (awaiting a rating) use the dpj layout.
         */
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_dpj;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean item, int position) {
            return item.getStatus() == 5;
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean item, int position) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);
            tvAddressFrom.setText(item.getGoAddress());
            tvAddressTo.setText(item.getDestination());
            tvTime.setText(getGoTime(item.getGoTime()));
            String petType;
            if (item.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (item.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String body;
            if (item.getPetBodyCode() == 1) {
                body = "小型 | ";
            } else if (item.getPetBodyCode() == 2) {
                body = "中型 | ";
            } else {
                body = "大型 | ";
            }
            String weight = parasMap.get(item.getPetWeightCode() + "").getName() + " | ";
            String cage;
            if (item.getIsCage() == 1) {
                cage = "有笼具 | ";
            } else {
                cage = "无笼具 | ";
            }
            String remark;
            if (!TextUtils.isEmpty(item.getRemark())) {
                remark = "备注：" + item.getRemark();
            } else {
                remark = "";
            }
            String str;
            if (item.getSiteNum() == 0) {
                str = "仅宠物" + " | " + petType + body + weight + cage + remark;
            } else {
                // Any nonzero seat count is printed as it stands before 人护送, so a value of 1 gives
                // 1人护送.
                str = item.getSiteNum() + "人护送 | " + petType + body + weight + cage + remark;
            }
            tvRemark.setText(str);

        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * 已完成
     */
    class YwcViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {

        /**
         * Status 6 rows (completed) use the ywc layout.
         */
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_ywc;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean item, int position) {
            return item.getStatus() == 6;
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean item, int position) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);
            // The addresses are set straight from the order with no formatting. A null address
            // leaves the TextView empty, because setText treats null as empty text.
            tvAddressFrom.setText(item.getGoAddress());
            tvAddressTo.setText(item.getDestination());
            tvTime.setText(getGoTime(item.getGoTime()));
            String petType;
            if (item.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (item.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String body;
            if (item.getPetBodyCode() == 1) {
                body = "小型 | ";
            } else if (item.getPetBodyCode() == 2) {
                body = "中型 | ";
            } else {
                body = "大型 | ";
            }
            String weight = parasMap.get(item.getPetWeightCode() + "").getName() + " | ";
            String cage;
            if (item.getIsCage() == 1) {
                cage = "有笼具 | ";
            } else {
                cage = "无笼具 | ";
            }
            String remark;
            if (!TextUtils.isEmpty(item.getRemark())) {
                remark = "备注：" + item.getRemark();
            } else {
                remark = "";
            }
            String str;
            if (item.getSiteNum() == 0) {
                str = "仅宠物" + " | " + petType + body + weight + cage + remark;
            } else {
                str = item.getSiteNum() + "人护送 | " + petType + body + weight + cage + remark;
            }
            tvRemark.setText(str);

        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * 已关闭
     */
    class YgbViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {

        /**
         * Status 9 rows (closed) use the ygb layout. The constructor registers this holder before
         * those for statuses 7 and 8, but because each status value is tested by only one holder,
         * this order does not affect which holder claims a row.
         */
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_ygb;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean item, int position) {
            return item.getStatus() == 9;
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean item, int position) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);
            tvAddressFrom.setText(item.getGoAddress());
            tvAddressTo.setText(item.getDestination());
            tvTime.setText(getGoTime(item.getGoTime()));
            String petType;
            if (item.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (item.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String body;
            if (item.getPetBodyCode() == 1) {
                body = "小型 | ";
            } else if (item.getPetBodyCode() == 2) {
                body = "中型 | ";
            } else {
                body = "大型 | ";
            }
            String weight = parasMap.get(item.getPetWeightCode() + "").getName() + " | ";
            String cage;
            if (item.getIsCage() == 1) {
                cage = "有笼具 | ";
            } else {
                cage = "无笼具 | ";
            }
            String remark;
            if (!TextUtils.isEmpty(item.getRemark())) {
                remark = "备注：" + item.getRemark();
            } else {
                remark = "";
            }
            String str;
            if (item.getSiteNum() == 0) {
                str = "仅宠物" + " | " + petType + body + weight + cage + remark;
            } else {
                str = item.getSiteNum() + "人护送 | " + petType + body + weight + cage + remark;
            }
            tvRemark.setText(str);

        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * 取消中
     */
    class QxzViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {

        /**
         * Status 7 rows (cancellation in progress) use the qxz layout.
         */
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_qxz;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean item, int position) {
            return item.getStatus() == 7;
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean item, int position) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);
            tvAddressFrom.setText(item.getGoAddress());
            tvAddressTo.setText(item.getDestination());
            tvTime.setText(getGoTime(item.getGoTime()));
            String petType;
            if (item.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (item.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String body;
            if (item.getPetBodyCode() == 1) {
                body = "小型 | ";
            } else if (item.getPetBodyCode() == 2) {
                body = "中型 | ";
            } else {
                body = "大型 | ";
            }
            String weight = parasMap.get(item.getPetWeightCode() + "").getName() + " | ";
            String cage;
            if (item.getIsCage() == 1) {
                cage = "有笼具 | ";
            } else {
                cage = "无笼具 | ";
            }
            String remark;
            if (!TextUtils.isEmpty(item.getRemark())) {
                remark = "备注：" + item.getRemark();
            } else {
                remark = "";
            }
            String str;
            if (item.getSiteNum() == 0) {
                str = "仅宠物" + " | " + petType + body + weight + cage + remark;
            } else {
                str = item.getSiteNum() + "人护送 | " + petType + body + weight + cage + remark;
            }
            // The whole summary is written into tvRemark, not only the remark. The remark, when
            // present, is always the last fragment.
            tvRemark.setText(str);

        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * 已取消
     */
    class YqxViewHolder implements RViewItem<PetBusMyOrderBean.DataBean> {

        /**
         * Status 8 rows (cancelled) use the yqx layout. This is the last of the nine status
         * holders.
         */
        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_user_order_yqx;
        }

        @Override
        public boolean isItemView(PetBusMyOrderBean.DataBean item, int position) {
            return item.getStatus() == 8;
        }

        @Override
        public void convert(RViewHolder holder, PetBusMyOrderBean.DataBean item, int position) {
            TextView tvTime = holder.getView(R.id.tvTime);
            BoldTextView tvStatus = holder.getView(R.id.btStatus);
            TextView tvAddressFrom = holder.getView(R.id.tvAddressFrom);
            TextView tvAddressTo = holder.getView(R.id.tvAddressTo);
            TextView tvRemark = holder.getView(R.id.tvRemark);
            tvAddressFrom.setText(item.getGoAddress());
            tvAddressTo.setText(item.getDestination());
            tvTime.setText(getGoTime(item.getGoTime()));
            String petType;
            if (item.getPetTypeCode() == 1) {
                petType = "狗 | ";
            } else if (item.getPetTypeCode() == 2) {
                petType = "猫 | ";
            } else {
                petType = "其它宠物 | ";
            }
            String body;
            if (item.getPetBodyCode() == 1) {
                body = "小型 | ";
            } else if (item.getPetBodyCode() == 2) {
                body = "中型 | ";
            } else {
                body = "大型 | ";
            }
            String weight = parasMap.get(item.getPetWeightCode() + "").getName() + " | ";
            String cage;
            if (item.getIsCage() == 1) {
                cage = "有笼具 | ";
            } else {
                cage = "无笼具 | ";
            }
            String remark;
            if (!TextUtils.isEmpty(item.getRemark())) {
                remark = "备注：" + item.getRemark();
            } else {
                remark = "";
            }
            String str;
            if (item.getSiteNum() == 0) {
                str = "仅宠物" + " | " + petType + body + weight + cage + remark;
            } else {
                str = item.getSiteNum() + "人护送 | " + petType + body + weight + cage + remark;
            }
            tvRemark.setText(str);

        }

        /**
         * Like the other eight holders, this one returns true, so a cancelled order row is handled
         * the same way for this flag as an active one.
         */
        @Override
        public boolean openClick() {
            return true;
        }
    }
}
