/*
 * Pairs a date String with a list of DataBean entries. Each DataBean holds String fields for its
 * id, icon type, remark, start and notice times and a howLongDescribe text, plus isExpired and
 * repeatType as ints.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET recordNotice/queryList (as a list of ReminderBean); GET recordNotice/{id} (as ReminderBean.DataBean); PUT recordNotice/finish (as ReminderBean.DataBean).
 */
public class ReminderBean implements Serializable {
    private List<DataBean> data;
    /**
     * A String, so grouping or sorting by date depends on its text format, which is not checked
     * here.
     */
    private String date;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public static class DataBean implements Serializable {
        /**
         * Ready-made text kept beside the times; it is not recomputed when startTime or noticeTime
         * change.
         */
        private String howLongDescribe;
        private String iconType;
        private String id;
        /**
         * An int flag, not a boolean; it reads as 0 when never set.
         */
        private int isExpired;
        /**
         * noticeTime and startTime are separate Strings, and nothing here keeps them in order.
         */
        private String noticeTime;
        private String remark;
        /**
         * This class has no named constants that give its values meaning.
         */
        private int repeatType;
        private String startTime;

        public String getHowLongDescribe() {
            return howLongDescribe;
        }

        public void setHowLongDescribe(String howLongDescribe) {
            this.howLongDescribe = howLongDescribe;
        }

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

        public int getIsExpired() {
            return isExpired;
        }

        public void setIsExpired(int isExpired) {
            this.isExpired = isExpired;
        }

        public String getNoticeTime() {
            return noticeTime;
        }

        public void setNoticeTime(String noticeTime) {
            this.noticeTime = noticeTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getRepeatType() {
            return repeatType;
        }

        public void setRepeatType(int repeatType) {
            this.repeatType = repeatType;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
