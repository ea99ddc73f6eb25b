/*
 * Holds one page of integral history: a list of ListBean records and an isLastPage flag. Each
 * record keeps two int codes, balanceType and integralType, a text description, a creation time
 * and the amount num. The amount is stored as a String, not a number, and no value is parsed or
 * checked here.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET integralHistory.
 */
public class IntegralRecordBean implements Serializable {
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<ListBean> list;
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

    public static class ListBean implements Serializable {
        /**
         * An int code that defaults to 0; this class does not define what its values mean.
         */
        private int balanceType;
        private String createTime;
        private int integralType;
        private String integralTypeDesc;
        /**
         * Kept as text, so any sum or comparison needs the caller to parse it first.
         */
        private String num;

        public int getBalanceType() {
            return balanceType;
        }

        public void setBalanceType(int balanceType) {
            this.balanceType = balanceType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getIntegralType() {
            return integralType;
        }

        public void setIntegralType(int integralType) {
            this.integralType = integralType;
        }

        public String getIntegralTypeDesc() {
            return integralTypeDesc;
        }

        public void setIntegralTypeDesc(String integralTypeDesc) {
            this.integralTypeDesc = integralTypeDesc;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
