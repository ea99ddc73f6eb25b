/*
 * One page of recommended goods. Unlike the other page beans here, it has setters for the
 * last-page flag and the list, so code can replace them after loading. Each entry has spu, sku,
 * shop and activity ids, a name with a setter, an image, a sale label and three PriceBean values.
 */
package com.evlatro.store.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;
import java.util.List;

public class RecommendBean implements Serializable {
    private boolean isLastPage;
    private List<ListBean> list;

    public boolean isIsLastPage() {
        // Read through isIsLastPage; true marks the final page.
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Replaces the whole list reference; no entries are copied.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String spuId;
        private String skuId;
        private String shopId;
        /**
         * An id for the activity, held next to the spu, sku and shop ids.
         */
        private String activityId;
        private String name;
        private String imageUrl;
        /**
         * An int code whose values are not defined here.
         */
        private int saleLabel;
        /**
         * All three prices are PriceBean objects, so each entry can show its sale, suggested and
         * activity price in the same format.
         */
        private PriceBean salePrice;
        private PriceBean suggestPrice;
        private PriceBean activityPrice;

        public String getSpuId() {
            return spuId;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getShopId() {
            return shopId;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getName() {
            return name;
        }

        /**
         * The only setter on an entry, so code can change the displayed name after loading.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getSaleLabel() {
            return saleLabel;
        }

        public PriceBean getSalePrice() {
            return salePrice;
        }

        public PriceBean getSuggestPrice() {
            return suggestPrice;
        }

        public PriceBean getActivityPrice() {
            return activityPrice;
        }
    }
}
