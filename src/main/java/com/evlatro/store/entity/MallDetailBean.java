/*
 * Serializable product detail: the spu record, its detail text, optional activity info and status,
 * a required head count and activity price, image and video URL lists, the sale properties, each
 * sku variant and extra labelled content. SkuVosBean entries carry their own saleProperties list
 * of the same SalePropertiesBean type as the top-level list. Most nested fields have only getters;
 * a few have setters or are public.
 */
package com.evlatro.store.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;
import java.util.List;

public class MallDetailBean implements Serializable {
    private SpuBean spu;
    private SpuDetailBean spuDetail;
    private ActivityInfoBean activityInfo;
    /**
     * A nullable Integer, so a missing status can be told apart from 0.
     */
    private Integer activityStatus;
    /**
     * A primitive int, so it reads 0 when absent.
     */
    private int needPeopleNum;
    private PriceBean spuActivityPrice;
    /**
     * These lists stay null unless populated, so callers must check before use.
     */
    private List<String> imageUrls;
    private List<String> videoUrls;
    private List<SalePropertiesBean> saleProperties;
    /**
     * One entry per variant, each with its own stock, prices and attribute values.
     */
    private List<SkuVosBean> skuVos;
    private List<SpuExts> spuExts;

    public SpuBean getSpu() {
        return spu;
    }

    public SpuDetailBean getSpuDetail() {
        return spuDetail;
    }

    public ActivityInfoBean getActivityInfo() {
        return activityInfo;
    }

    public Integer getActivityStatus() {
        return activityStatus;
    }

    public int getNeedPeopleNum() {
        return needPeopleNum;
    }

    public PriceBean getSpuActivityPrice() {
        return spuActivityPrice;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getVideoUrls() {
        return videoUrls;
    }

    public List<SalePropertiesBean> getSaleProperties() {
        return saleProperties;
    }

    public List<SkuVosBean> getSkuVos() {
        return skuVos;
    }

    public List<SpuExts> getSpuExts() {
        return spuExts;
    }

    public static class SpuBean implements Serializable {
        private String id;
        private String shopId;
        private String name;
        private String imageUrl;
        private String spuCode;
        /**
         * An int code whose values are not defined here.
         */
        private int saleLabel;
        /**
         * Both prices are Strings here, while the activity prices in this bean are PriceBean
         * objects.
         */
        private String salePrice;
        private String suggestPrice;
        /**
         * Public with no accessor, read directly; as an int it is 0 when absent.
         */
        public int deliveryFewDays;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShopId() {
            return shopId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getSpuCode() {
            return spuCode;
        }

        public int getSaleLabel() {
            return saleLabel;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getSuggestPrice() {
            return suggestPrice;
        }
    }

    public static class SpuDetailBean implements Serializable {
        /**
         * The product detail as a single string.
         */
        private String detail;

        public String getDetail() {
            return detail;
        }
    }

    public static class ActivityInfoBean implements Serializable {
        /**
         * The end time is kept as text and must be parsed before any time arithmetic.
         */
        private String endTime;

        public String getEndTime() {
            return endTime;
        }
    }

    /**
     * One attribute as a name and value pair. The same type appears at the top level and inside
     * each sku variant.
     */
    public static class SalePropertiesBean implements Serializable {
        private String name;
        private String attrValue;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAttrValue() {
            return attrValue;
        }

        public void setAttrValue(String attrValue) {
            this.attrValue = attrValue;
        }
    }

    public static class SkuVosBean implements Serializable {
        private String id;
        private String imageUrl;
        /**
         * Two separate int counts for the variant. Neither is derived from the other here.
         */
        private int outStock;
        private int lockStock;
        private String salePrice;
        private String suggestPrice;
        /**
         * A PriceBean beside the String salePrice and suggestPrice, so the variant mixes two price
         * formats.
         */
        private PriceBean activityPrice;
        /**
         * Public activity counts without accessors, read directly; both are 0 when absent.
         */
        public int activityNum;
        public int activitySaleNum;
        private List<SalePropertiesBean> saleProperties;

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

        public int getOutStock() {
            return outStock;
        }

        public int getLockStock() {
            return lockStock;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getSuggestPrice() {
            return suggestPrice;
        }

        public PriceBean getActivityPrice() {
            return activityPrice;
        }

        public List<SalePropertiesBean> getSaleProperties() {
            return saleProperties;
        }
    }

    /**
     * An extra section with a label and content. setContent lets code replace the content after
     * loading.
     */
    public static class SpuExts implements Serializable {
        private String labelDesc;
        private String content;

        public String getLabelDesc() {
            return labelDesc;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
