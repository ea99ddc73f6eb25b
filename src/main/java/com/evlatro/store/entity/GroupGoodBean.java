/*
 * One page of group-buy goods: a last-page flag and entries with id, name, image, required head
 * count and two prices.
 */
package com.evlatro.store.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;
import java.util.List;

public class GroupGoodBean implements Serializable {
    private boolean isLastPage;
    private List<ListBean> list;

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String id;
        private String name;
        private String imageUrl;
        /**
         * An int, so it reads 0 when absent.
         */
        private int needPeopleNum;
        private PriceBean activityPrice;
        /**
         * A plain String, while activityPrice is a PriceBean, so the two prices need different
         * formatting.
         */
        private String salePrice;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getNeedPeopleNum() {
            return needPeopleNum;
        }

        public PriceBean getActivityPrice() {
            return activityPrice;
        }

        public String getSalePrice() {
            return salePrice;
        }
    }
}
