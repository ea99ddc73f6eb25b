/*
 * Holds one page of points-store items plus an isLastPage flag that tells a paging caller whether
 * to ask for more. Each ListBean item pairs a points cost (integral) with stock counters and a
 * PriceBean sale price. Accessors store and return references unchanged, with no checks between
 * fields.
 */
package com.evlatro.pet.model.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET integralSku.
 */
public class ScoreStoreBean implements Serializable {
    private List<ListBean> list;
    /**
     * Defaults to false, so an object whose flag was never set reads as having more pages.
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

    public static class ListBean implements Serializable {
        private String id;
        private String imageUrl;
        /**
         * Points cost as a plain int; nothing here ties it to salePrice or checks that it is
         * non-negative.
         */
        private int integral;
        /**
         * stock, lockStock and saleNum are three separate counters; no relation between them, such
         * as lockStock not exceeding stock, is enforced here.
         */
        private int lockStock;
        private String name;
        private int saleNum;
        private PriceBean salePrice;
        private int stock;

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

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getLockStock() {
            return lockStock;
        }

        public void setLockStock(int lockStock) {
            this.lockStock = lockStock;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSaleNum() {
            return saleNum;
        }

        public void setSaleNum(int saleNum) {
            this.saleNum = saleNum;
        }

        public PriceBean getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(PriceBean salePrice) {
            this.salePrice = salePrice;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }
    }
}
