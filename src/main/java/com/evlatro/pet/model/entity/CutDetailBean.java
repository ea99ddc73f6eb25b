/*
 * Gathers everything one bargain detail view reads into a single object: the bargain rules
 * (BargainBean), a launched bargain record (BargainLaunchBean), the goods item (SkuBean), its
 * description (SpuDetailBean), and top-level flags. The nested beans are independent holders with
 * no references to each other, so code that combines them, such as comparing a sale price with a
 * remaining amount, must reach each one through this outer object. Money values are PriceBean
 * objects from the common library, and every nested object is null until set.
 */
package com.evlatro.pet.model.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;

/**
 * Reply (resultObject) of GET bargain_activity/get_detail.
 */
public class CutDetailBean implements Serializable {
    private BargainBean bargain;
    private BargainLaunchBean bargainLaunch;
    /**
     * A String, not a parsed date. Any comparison with the clock needs the caller to parse it, and
     * it may be null.
     */
    private String launchValidDate;
    private SkuBean sku;
    private SpuDetailBean spuDetail;
    /**
     * Defaults to false, so a value missing from the source reads the same as an explicit false.
     */
    private boolean bargainCompleted;
    /**
     * Read through isIsBargain/setIsBargain. It is independent of bargainCompleted, so both can be
     * true at once.
     */
    private boolean isBargain;

    public BargainBean getBargain() {
        return bargain;
    }

    public void setBargain(BargainBean bargain) {
        this.bargain = bargain;
    }

    public BargainLaunchBean getBargainLaunch() {
        return bargainLaunch;
    }

    public void setBargainLaunch(BargainLaunchBean bargainLaunch) {
        this.bargainLaunch = bargainLaunch;
    }

    public String getLaunchValidDate() {
        return launchValidDate;
    }

    public void setLaunchValidDate(String launchValidDate) {
        this.launchValidDate = launchValidDate;
    }

    public SkuBean getSku() {
        return sku;
    }

    public void setSku(SkuBean sku) {
        this.sku = sku;
    }

    public SpuDetailBean getSpuDetail() {
        return spuDetail;
    }

    public void setSpuDetail(SpuDetailBean spuDetail) {
        this.spuDetail = spuDetail;
    }

    public boolean isBargainCompleted() {
        return bargainCompleted;
    }

    public void setBargainCompleted(boolean bargainCompleted) {
        this.bargainCompleted = bargainCompleted;
    }

    public boolean isIsBargain() {
        return isBargain;
    }

    public void setIsBargain(boolean isBargain) {
        this.isBargain = isBargain;
    }

    /**
     * Bargain rules. needNewUser is public, so it can be read or written directly as well as
     * through its accessors; the other fields are private.
     */
    public static class BargainBean implements Serializable {
        public int needNewUser;
        private int helpMaxNum;
        private String startTime;
        /**
         * status and validPeriod are raw ints. Their codes and units are not defined in this
         * class, so callers must interpret them.
         */
        private int status;
        private int validPeriod;

        public int getNeedNewUser() {
            return needNewUser;
        }

        public void setNeedNewUser(int needNewUser) {
            this.needNewUser = needNewUser;
        }

        public int getHelpMaxNum() {
            return helpMaxNum;
        }

        public void setHelpMaxNum(int helpMaxNum) {
            this.helpMaxNum = helpMaxNum;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getValidPeriod() {
            return validPeriod;
        }

        public void setValidPeriod(int validPeriod) {
            this.validPeriod = validPeriod;
        }
    }

    /**
     * One launched bargain. helpBargainNum is stored as given and is never checked against
     * BargainBean's helpMaxNum, so a count above the maximum is kept unchanged.
     */
    public static class BargainLaunchBean implements Serializable {
        private String createTime;
        private int helpBargainNum;
        private String id;
        private int status;
        /**
         * Remaining amount as a PriceBean. It is null when absent, so callers must check it before
         * formatting.
         */
        private PriceBean surplusMoney;
        private String userId;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getHelpBargainNum() {
            return helpBargainNum;
        }

        public void setHelpBargainNum(int helpBargainNum) {
            this.helpBargainNum = helpBargainNum;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public PriceBean getSurplusMoney() {
            return surplusMoney;
        }

        public void setSurplusMoney(PriceBean surplusMoney) {
            this.surplusMoney = surplusMoney;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * The goods item offered. applyNum, auditPassedNum and num are independent counts with no
     * relation enforced between them, and salePrice and suggestPrice are separate PriceBean
     * objects.
     */
    public static class SkuBean implements Serializable {
        private int applyNum;
        private int auditPassedNum;
        private String id;
        private String imageUrl;
        private String name;
        private int num;
        private PriceBean salePrice;
        private PriceBean suggestPrice;

        public int getApplyNum() {
            return applyNum;
        }

        public void setApplyNum(int applyNum) {
            this.applyNum = applyNum;
        }

        public int getAuditPassedNum() {
            return auditPassedNum;
        }

        public void setAuditPassedNum(int auditPassedNum) {
            this.auditPassedNum = auditPassedNum;
        }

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public PriceBean getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(PriceBean salePrice) {
            this.salePrice = salePrice;
        }

        public PriceBean getSuggestPrice() {
            return suggestPrice;
        }

        public void setSuggestPrice(PriceBean suggestPrice) {
            this.suggestPrice = suggestPrice;
        }
    }

    public static class SpuDetailBean implements Serializable {
        private String detail;
        /**
         * A single String despite the plural name. Nothing here splits it into separate entries,
         * so callers that need several must split it themselves.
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
