/*
 * Holds the detail of one points-store item, split into three parts. integralSku holds price,
 * points and stock counters; spu holds a single image URL; spuDetail holds the description and
 * more images. Any part can be null if it was never set, so readers should check each one before
 * chaining getters such as getSpu().getImageUrl(). Accessors store and return references with no
 * copying.
 */
package com.evlatro.pet.model.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;

/**
 * Reply (resultObject) of GET integralSku/{id}.
 */
public class ScoreStoreDetailBean implements Serializable {
    private IntegralSkuBean integralSku;
    private SpuBean spu;
    private SpuDetailBean spuDetail;

    public IntegralSkuBean getIntegralSku() {
        return integralSku;
    }

    public void setIntegralSku(IntegralSkuBean integralSku) {
        this.integralSku = integralSku;
    }

    public SpuBean getSpu() {
        return spu;
    }

    public void setSpu(SpuBean spu) {
        this.spu = spu;
    }

    public SpuDetailBean getSpuDetail() {
        return spuDetail;
    }

    public void setSpuDetail(SpuDetailBean spuDetail) {
        this.spuDetail = spuDetail;
    }

    /**
     * Repeats the counter and price fields of ScoreStoreBean.ListBean but keys the item by skuId
     * rather than id, so the two classes are not interchangeable.
     */
    public static class IntegralSkuBean implements Serializable {
        private int integral;
        private int lockStock;
        private String name;
        private int saleNum;
        /**
         * PriceBean reference, null until set; its contents are not inspected here.
         */
        private PriceBean salePrice;
        private String skuId;
        private int stock;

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

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }
    }

    /**
     * Wraps only an image URL, as its own Serializable type so the spu part can be nested and
     * serialized with the parent.
     */
    public static class SpuBean implements Serializable {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    public static class SpuDetailBean implements Serializable {
        private String detail;
        /**
         * A single String, not a list; any splitting into several URLs is left to whoever reads
         * this field.
         */
        private String imageUrls;

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(String imageUrls) {
            this.imageUrls = imageUrls;
        }
    }
}
