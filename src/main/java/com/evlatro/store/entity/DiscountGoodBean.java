/*
 * One page of discounted goods: a last-page flag and a list of entries. Each entry has ids, a
 * name, an image and two PriceBean values, one for the activity and one for the regular sale.
 */
package com.evlatro.store.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;
import java.util.List;

public class DiscountGoodBean implements Serializable {
    /**
     * Read through isIsLastPage; true marks the final page.
     */
    private boolean isLastPage;
    private List<ListBean> list;

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String spuId;
        /**
         * Carried next to spuId, so an entry identifies both the product and the activity it
         * belongs to.
         */
        private String goodsActivityId;
        private String name;
        private String imageUrl;
        /**
         * Both prices are PriceBean objects, so they can be shown side by side in the same format.
         */
        private PriceBean activityPrice;
        private PriceBean salePrice;

        public String getSpuId() {
            return spuId;
        }

        public String getGoodsActivityId() {
            return goodsActivityId;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public PriceBean getActivityPrice() {
            return activityPrice;
        }

        public PriceBean getSalePrice() {
            return salePrice;
        }
    }
}
