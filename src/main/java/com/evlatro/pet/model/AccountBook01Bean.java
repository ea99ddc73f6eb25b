/*
 * Carries a pet bill reply and the row types of a flattened bill list as plain serializable
 * holders with no logic of their own. The reply side nests downward: the outer bean holds two
 * totals and a list of DateListBean groups, and each group holds its BillListBean entries and its
 * own sum. The row side is separate: DataBean has one slot each for ContentBean, DesBean and
 * HeadBean, and its viewType tells which layout the row is. Nothing here fills those slots or
 * checks that they match the viewType.
 */
package com.evlatro.pet.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET recordBill/queryPetBill; DataBean is a row of the bill list.
 */
public class AccountBook01Bean implements Serializable {
    /**
     * Stays null until set; the getter hands back the same list object, so changes made through it
     * show up in this bean.
     */
    private List<DateListBean> dateList;
    /**
     * The month and overall totals are taken as given, not summed from dateList here. As doubles
     * they can carry binary rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004, so format them
     * before showing.
     */
    private double monthCountNum;
    private double totalCountNum;

    public List<DateListBean> getDateList() {
        return dateList;
    }

    public void setDateList(List<DateListBean> dateList) {
        this.dateList = dateList;
    }

    public double getMonthCountNum() {
        return monthCountNum;
    }

    public void setMonthCountNum(double monthCountNum) {
        this.monthCountNum = monthCountNum;
    }

    public double getTotalCountNum() {
        return totalCountNum;
    }

    public void setTotalCountNum(double totalCountNum) {
        this.totalCountNum = totalCountNum;
    }

    /**
     * One bill entry for a content row, with its amount held in money as a double.
     */
    public static class ContentBean implements Serializable {
        private String icon;
        private String id;
        private double money;
        private String note;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }

    public static class DataBean implements Serializable {
        /**
         * These are public static but not final, so any code can reassign them, and every
         * comparison of viewType against them reads the current value. With the defaults, viewType
         * 2 means HEAD_LAYOUT.
         */
        public static int CONTENT_LAYOUT = 0;
        public static int DES_LAYOUT = 1;
        public static int HEAD_LAYOUT = 2;

        private AccountBook01Bean.ContentBean contentBean;
        private AccountBook01Bean.DesBean desBean;
        private AccountBook01Bean.HeadBean headBean;
        /**
         * An int field starts at 0, which equals CONTENT_LAYOUT, so a row built without
         * setViewType matches the content layout.
         */
        private int viewType;

        public AccountBook01Bean.ContentBean getContentBean() {
            return contentBean;
        }

        public void setContentBean(AccountBook01Bean.ContentBean contentBean) {
            this.contentBean = contentBean;
        }

        public AccountBook01Bean.DesBean getDesBean() {
            return desBean;
        }

        public void setDesBean(AccountBook01Bean.DesBean desBean) {
            this.desBean = desBean;
        }

        public AccountBook01Bean.HeadBean getHeadBean() {
            return headBean;
        }

        public void setHeadBean(AccountBook01Bean.HeadBean headBean) {
            this.headBean = headBean;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * One date group of the reply; countNum is the group's sum as supplied, and nothing here
     * checks it against the entries in billList.
     */
    public static class DateListBean implements Serializable {
        private List<BillListBean> billList;
        private double countNum;
        private String dateStr;

        public List<BillListBean> getBillList() {
            return billList;
        }

        public void setBillList(List<BillListBean> billList) {
            this.billList = billList;
        }

        public double getCountNum() {
            return countNum;
        }

        public void setCountNum(double countNum) {
            this.countNum = countNum;
        }

        public String getDateStr() {
            return dateStr;
        }

        public void setDateStr(String dateStr) {
            this.dateStr = dateStr;
        }

        /**
         * One bill inside a date group; num holds its amount as a double and needs the same
         * rounding care as the totals.
         */
        public static class BillListBean implements Serializable {
            private String iconType;
            private String id;
            private double num;
            private String remark;

            public String getIconType() {
                return iconType;
            }

            public void setIconType(String iconType) {
                this.iconType = iconType;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public double getNum() {
                return num;
            }

            public void setNum(double num) {
                this.num = num;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }

    /**
     * Detail row data: an amount, a time string and a pay type label, all stored as received with
     * no parsing.
     */
    public static class DesBean implements Serializable {
        private double desMoney;
        private String desTime;
        private String payTypeStr;

        public double getDesMoney() {
            return desMoney;
        }

        public void setDesMoney(double desMoney) {
            this.desMoney = desMoney;
        }

        public String getDesTime() {
            return desTime;
        }

        public void setDesTime(String desTime) {
            this.desTime = desTime;
        }

        public String getPayTypeStr() {
            return payTypeStr;
        }

        public void setPayTypeStr(String payTypeStr) {
            this.payTypeStr = payTypeStr;
        }
    }

    /**
     * Header row data; time is kept as a string, so any date sorting or comparison must parse it
     * elsewhere.
     */
    public static class HeadBean implements Serializable {
        private double monthMoney;
        private String payTypeStr;
        private String time;

        public double getMonthMoney() {
            return monthMoney;
        }

        public void setMonthMoney(double monthMoney) {
            this.monthMoney = monthMoney;
        }

        public String getPayTypeStr() {
            return payTypeStr;
        }

        public void setPayTypeStr(String payTypeStr) {
            this.payTypeStr = payTypeStr;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
