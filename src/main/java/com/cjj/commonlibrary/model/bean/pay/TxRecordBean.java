/*
 * Holds one page of withdrawal and top-up records, with a lastPage flag telling whether more pages
 * follow. Each record's viewType is its only writable field and starts at 0, the placeholder
 * value, until setViewType changes it.
 */
package com.cjj.commonlibrary.model.bean.pay;

import java.io.Serializable;
import java.util.List;

/**
 * 提现/充值记录分页；viewType 0 为空白占位行
 */
public class TxRecordBean implements Serializable {
    private List<DataBean> list;
    /**
     * Boxed, so it is null when absent, and unboxing a null here throws.
     */
    private Boolean lastPage;

    public List<DataBean> getList() {
        return list;
    }

    public Boolean getLastPage() {
        return lastPage;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String logType;
        private String endTime;
        /**
         * Primitive, so a missing status reads as 0.
         */
        private int status;
        private PriceBean amount;
        private int viewType;

        public String getId() {
            return id;
        }

        public String getLogType() {
            return logType;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getStatus() {
            return status;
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
