package com.cjj.commonlibrary.utils.sku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 规格弹窗用的商品（价格单位为分）
 */
public class Product implements Serializable {
    private String mainImage;
    private long sellingPrice;
    private long originPrice;
    private List<Sku> skus;

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public long getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(long sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public long getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(long originPrice) {
        this.originPrice = originPrice;
    }

    public List<Sku> getSkus() {
        return skus;
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }
}
