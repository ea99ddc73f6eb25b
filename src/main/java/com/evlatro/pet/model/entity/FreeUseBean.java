/*
 * Holds one page of activity goods as ListBean rows plus a last-page flag, shared by the two paged
 * endpoints. Rows are plain containers whose prices use PriceBean from the common library. Every
 * getter returns the stored value or reference unchanged.
 */
package com.evlatro.pet.model.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of POST goodsActivityInfo/get_page; POST goodsActivitySku/get_bargain_sku_page. Also read by StoreApi.
 */
public class FreeUseBean implements Serializable {
    private List<ListBean> list;
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Stays false until set, so a reply that omits it reads as having another page.
     */
    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public static class ListBean implements Serializable {
        /**
         * Public, so code can write it directly or through setChecked. Both paths reach the same
         * field, which starts false on each new row.
         */
        public boolean checked;
        /**
         * Also public, with its own getter and setter. It is a raw int with no check on its range.
         */
        public int needNewUser;
        private int applyNum;
        private String bannerUrl;
        private String endTime;
        /**
         * applyNum, helpMaxNum and num are separate counts that nothing here relates, so applyNum
         * can exceed num without any error.
         */
        private int helpMaxNum;
        private String id;
        private String imageUrl;
        private String name;
        private int num;
        /**
         * salePrice and suggestPrice are independent PriceBean references, null until set, and
         * this row does no arithmetic or comparison on them. Serializing a row writes both, so
         * PriceBean must be serializable.
         */
        private PriceBean salePrice;
        /**
         * startTime and endTime are kept as strings, with no parsing or start-before-end check
         * here.
         */
        private String startTime;
        /**
         * status and statusDesc are set separately, so a new status keeps the old description
         * until setStatusDesc is also called.
         */
        private int status;
        private String statusDesc;
        private PriceBean suggestPrice;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getNeedNewUser() {
            return needNewUser;
        }

        public void setNeedNewUser(int needNewUser) {
            this.needNewUser = needNewUser;
        }

        public int getApplyNum() {
            return applyNum;
        }

        public void setApplyNum(int applyNum) {
            this.applyNum = applyNum;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getHelpMaxNum() {
            return helpMaxNum;
        }

        public void setHelpMaxNum(int helpMaxNum) {
            this.helpMaxNum = helpMaxNum;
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

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public PriceBean getSuggestPrice() {
            return suggestPrice;
        }

        public void setSuggestPrice(PriceBean suggestPrice) {
            this.suggestPrice = suggestPrice;
        }
    }
}
