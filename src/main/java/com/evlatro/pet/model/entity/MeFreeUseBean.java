/*
 * Holds one page of the user's try records: a list of ListBean items, a total count and an
 * isLastPage flag. Each item ties a good activity id, a shop id and a sku id to a title, an image
 * URL and start and end times, all as strings. Two int codes, logisticsStatus and testStatus, give
 * each item's state. The class only stores what it is given; nothing here computes the total or
 * the paging.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET userInfo/myTry.
 */
public class MeFreeUseBean implements Serializable {
    private List<ListBean> list;
    /**
     * A count kept apart from list and never derived from list.size(), so the two can differ; for
     * example, total 25 while list holds a page of 10.
     */
    private int total;
    /**
     * Defaults to false, so a page whose flag was never set reads as not last.
     */
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public static class ListBean implements Serializable {
        private String endTime;
        private String goodActivityId;
        private String imageUrl;
        /**
         * Int code defaulting to 0; this class does not define what its values mean.
         */
        private int logisticsStatus;
        private String shopId;
        private String skuId;
        /**
         * Start and end times are raw strings, so comparing or sorting them needs the caller to
         * parse them first.
         */
        private String startTime;
        /**
         * A second int code, also defaulting to 0, that is kept separate from logisticsStatus.
         */
        private int testStatus;
        private String title;

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getGoodActivityId() {
            return goodActivityId;
        }

        public void setGoodActivityId(String goodActivityId) {
            this.goodActivityId = goodActivityId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getLogisticsStatus() {
            return logisticsStatus;
        }

        public void setLogisticsStatus(int logisticsStatus) {
            this.logisticsStatus = logisticsStatus;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getTestStatus() {
            return testStatus;
        }

        public void setTestStatus(int testStatus) {
            this.testStatus = testStatus;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
