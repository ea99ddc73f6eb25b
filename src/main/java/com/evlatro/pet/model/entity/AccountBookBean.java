/*
 * Holds account-book totals and the list rows built from them. AccountBookBean carries a total and
 * a list of BillListBean entries, one per icon type. HeadBean holds a pay-type label, an amount,
 * start and end strings, and PieEntry values. ContentBean holds one row's count, percentage, icon,
 * note and amount. DataBean wraps a HeadBean or a ContentBean with a view type and orders rows by
 * ContentBean money.
 */
package com.evlatro.pet.model.entity;

import com.evlatro.pet.view.weiget.statistical.PieEntry;

import java.io.Serializable;
import java.util.List;

public class AccountBookBean implements Serializable {

    /**
     * toutalNum : 0.00
     * billList : [{"iconType":"other","nums":1,"oneNum":0,"percentage":"100.00"}]
     */

    private double toutalNum;
    /**
     * billList stays null until it is set, so callers must null-check it before iterating.
     */
    private List<BillListBean> billList;

    public double getToutalNum() {
        return toutalNum;
    }

    public void setToutalNum(double toutalNum) {
        this.toutalNum = toutalNum;
    }

    public List<BillListBean> getBillList() {
        return billList;
    }

    public void setBillList(List<BillListBean> billList) {
        this.billList = billList;
    }

    /**
     * nums and oneNum are ints, but percentage is kept as a string such as "100.00", so it must be
     * parsed before any arithmetic.
     */
    public static class BillListBean implements Serializable {
        /**
         * iconType : other
         * nums : 1
         * oneNum : 0
         * percentage : 100.00
         */

        private String iconType;
        private int nums;
        private int oneNum;
        private String percentage;

        public String getIconType() {
            return iconType;
        }

        public void setIconType(String iconType) {
            this.iconType = iconType;
        }

        public int getNums() {
            return nums;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        public int getOneNum() {
            return oneNum;
        }

        public void setOneNum(int oneNum) {
            this.oneNum = oneNum;
        }

        public String getPercentage() {
            return percentage;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }
    }


    /**
     * Nothing ties viewType to which of contentBean or headBean is set; both start null and are
     * filled only by their setters.
     */
    public static class DataBean implements Comparable<DataBean> {
        /**
         * The three constants are the viewType values declared here; setViewType accepts any int
         * without checking.
         */
        public static int HEAD_LAYOUT = 0;
        public static int DES_LAYOUT = 1;
        public static int CONTENT_LAYOUT = 2;
        private int viewType;
        private ContentBean contentBean;
        private HeadBean headBean;

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public ContentBean getContentBean() {
            return contentBean;
        }

        public HeadBean getHeadBean() {
            return headBean;
        }

        public void setContentBean(ContentBean contentBean) {
            this.contentBean = contentBean;
        }

        public void setHeadBean(HeadBean headBean) {
            this.headBean = headBean;
        }

        // Sorts by money, largest first
        @Override
        public int compareTo(DataBean dataBean) {
            // Both rows need a non-null ContentBean or this line throws NullPointerException, so a
            // row that holds only a headBean cannot be sorted together with content rows.
            double money = this.getContentBean().getMoney();
            double money1 = dataBean.getContentBean().getMoney();
            // The inverted result gives descending order: with this money at 50 and the other at
            // 20, the second branch returns -1, so the 50 row sorts first.
            if (money < money1) {
                return 1;
            } else if (money > money1) {
                return -1;
            } else {
                // Equal amounts return 0, and so does a NaN amount, because both comparisons
                // against NaN are false; a stable sort such as Collections.sort then keeps such
                // rows in input order.
                return 0;
            }
        }
    }

    public static class HeadBean implements Serializable {
        private String payTypeStr;
        /**
         * monthMoney is a double, while startTime and endTime are plain strings with no parsing or
         * range check here.
         */
        private double monthMoney;
        private String startTime;
        private String endTime;
        private List<PieEntry> entries;


        public String getPayTypeStr() {
            return payTypeStr;
        }

        public void setPayTypeStr(String payTypeStr) {
            this.payTypeStr = payTypeStr;
        }

        public double getMonthMoney() {
            return monthMoney;
        }

        public void setMonthMoney(double monthMoney) {
            this.monthMoney = monthMoney;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public List<PieEntry> getEntries() {
            return entries;
        }

        public void setEntries(List<PieEntry> entries) {
            this.entries = entries;
        }
    }

    public static class ContentBean implements Serializable {
        private String num;
        private String percentage;
        private String icon;
        private String note;
        /**
         * money drives DataBean ordering; num and percentage beside it are strings, not numbers.
         */
        private double money;

        public String getNum() {
            return num;
        }

        public String getPercentage() {
            return percentage;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }
    }


}
