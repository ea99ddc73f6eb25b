/*
 * Holds one page of activity goods as plain data: the items and a last-page flag. It has no logic
 * beyond getters and setters.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of POST goodsActivitySku/get_activity_sku_page.
 */
public class ActionGoodsBean implements Serializable {
    private List<ListBean> list;
    /**
     * Defaults to false until set, so a missing value reads as not the last page.
     */
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * One activity item. applyNum, auditPassedNum and num are separate counts as supplied, and
     * nothing here relates them; for example, it does not check that passed audits stay at or
     * below applications.
     */
    public static class ListBean implements Serializable {
        private int applyNum;
        private int auditPassedNum;
        private String endTime;
        private String id;
        private String imageUrl;
        /**
         * isApply is an int flag whose values come from the data source; the class accepts any
         * int.
         */
        private int isApply;
        private String name;
        private int num;
        /**
         * startTime and endTime are kept as strings, so comparing them with the current time needs
         * parsing elsewhere.
         */
        private String startTime;

        public int getApplyNum() {
            return applyNum;
        }

        public void setApplyNum(int applyNum) {
            this.applyNum = applyNum;
        }

        public int getAuditPassedNum() {
            return auditPassedNum;
        }

        public void setAuditPassedNum(int auditPassedNum) {
            this.auditPassedNum = auditPassedNum;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getIsApply() {
            return isApply;
        }

        public void setIsApply(int isApply) {
            this.isApply = isApply;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
