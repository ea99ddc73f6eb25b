/*
 * Carries one page of account income and expense entries plus the income and expense totals, all
 * as PriceBean values read through getters. Each entry's viewType is the only field a caller can
 * change, so a list can mark rows for different layouts.
 */
package com.cjj.commonlibrary.model.bean.pay;

import java.io.Serializable;
import java.util.List;

/**
 * 账户收支明细
 */
public class AccountDetailsBean implements Serializable {
    private PageInfoBean pageInfo;
    private PriceBean totalInMoney;
    private PriceBean totalOutMoney;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public PriceBean getTotalInMoney() {
        return totalInMoney;
    }

    public PriceBean getTotalOutMoney() {
        return totalOutMoney;
    }

    public static class PageInfoBean implements Serializable {
        private List<DataBean> list;
        /**
         * Boxed, so it is null when the field is absent, and unboxing it while null throws
         * NullPointerException.
         */
        private Boolean lastPage;

        public List<DataBean> getList() {
            return list;
        }

        public Boolean getLastPage() {
            return lastPage;
        }

        public static class DataBean implements Serializable {
            private String title;
            private String createTime;
            private Integer inOut;
            private PriceBean amount;
            /**
             * Set to 1 when the object is constructed and kept unless setViewType changes it.
             */
            private int viewType = 1;

            public String getTitle() {
                return title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public Integer getInOut() {
                return inOut;
            }

            public PriceBean getAmount() {
                return amount;
            }

            public int getViewType() {
                return viewType;
            }

            public void setViewType(int viewType) {
                this.viewType = viewType;
            }
        }
    }
}
