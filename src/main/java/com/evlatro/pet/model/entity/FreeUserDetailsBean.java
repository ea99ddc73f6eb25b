/*
 * Holds the detail reply for one activity item and, separately, the DataBean rows a details screen
 * can be built from. The reply links to two small nested objects, ActivityInfoBean and
 * SpuDetailBean. DataBean is never a field of the reply, so rows are made by other code that fills
 * its payload slots and sets viewType. All types are plain setter-and-getter containers with no
 * checks, and each getter hands back the stored reference.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET goodsActivitySku/get_detail; DataBean is a section row of the details screen.
 */
public class FreeUserDetailsBean implements Serializable {
    /**
     * Null until set. It holds its own id and status, and nothing keeps them in step with
     * goodsActivityId or any other outer field.
     */
    private ActivityInfoBean activityInfo;
    /**
     * auditPassedNum and num are independent ints, and no check keeps one at or below the other.
     */
    private int auditPassedNum;
    /**
     * endTime and startTime are strings stored as given, with no parsing or order check.
     */
    private String endTime;
    private String goodsActivityId;
    private String id;
    private String imageUrl;
    /**
     * A raw int flag, 0 until set, with no range check.
     */
    private int isApply;
    private String name;
    private int num;
    private String shopId;
    private String skuId;
    /**
     * Null until set. Its getDetail and getImageUrls then return strings exactly as received.
     */
    private SpuDetailBean spuDetail;
    private String startTime;

    public ActivityInfoBean getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfoBean activityInfo) {
        this.activityInfo = activityInfo;
    }

    public int getAuditPassedNum() {
        return auditPassedNum;
    }

    public void setAuditPassedNum(int auditPassedNum) {
        this.auditPassedNum = auditPassedNum;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGoodsActivityId() {
        return goodsActivityId;
    }

    public void setGoodsActivityId(String goodsActivityId) {
        this.goodsActivityId = goodsActivityId;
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

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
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

    public SpuDetailBean getSpuDetail() {
        return spuDetail;
    }

    public void setSpuDetail(SpuDetailBean spuDetail) {
        this.spuDetail = spuDetail;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * One screen row. viewType and the four payload slots are set independently and the class does
     * not tie them together, so a row can carry any mix of filled and null slots. Code that reads
     * a slot by viewType depends on whoever built the row.
     */
    public static class DataBean implements Serializable {
        /**
         * Four distinct ints, 0 to 3 in declaration order, named like the four payload fields. As
         * static fields they are shared by all rows.
         */
        public static int CPBG = 0;
        public static int SQLC = 1;
        public static int SYMD = 2;
        public static int TWJS = 3;

        /**
         * cpbgBeans and symdBeans are lists, while sqlcBean and twjsBean each hold a single
         * object.
         */
        private List<FreeUserDetailsBean.DataBean.CpbgBean> cpbgBeans;
        private FreeUserDetailsBean.DataBean.SqlcBean sqlcBean;
        private List<FreeUserDetailsBean.DataBean.SymdBean> symdBeans;
        private FreeUserDetailsBean.DataBean.TwjsBean twjsBean;
        /**
         * Read back exactly as set. It is 0 until then, which equals CPBG.
         */
        private int viewType;

        public List<FreeUserDetailsBean.DataBean.CpbgBean> getCpbgBeans() {
            return cpbgBeans;
        }

        public void setCpbgBeans(List<FreeUserDetailsBean.DataBean.CpbgBean> cpbgBeans) {
            this.cpbgBeans = cpbgBeans;
        }

        public FreeUserDetailsBean.DataBean.SqlcBean getSqlcBean() {
            return sqlcBean;
        }

        public void setSqlcBean(FreeUserDetailsBean.DataBean.SqlcBean sqlcBean) {
            this.sqlcBean = sqlcBean;
        }

        public List<FreeUserDetailsBean.DataBean.SymdBean> getSymdBeans() {
            return symdBeans;
        }

        public void setSymdBeans(List<FreeUserDetailsBean.DataBean.SymdBean> symdBeans) {
            this.symdBeans = symdBeans;
        }

        public FreeUserDetailsBean.DataBean.TwjsBean getTwjsBean() {
            return twjsBean;
        }

        public void setTwjsBean(FreeUserDetailsBean.DataBean.TwjsBean twjsBean) {
            this.twjsBean = twjsBean;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        /**
         * One entry of cpbgBeans. Unlike the int like state in the question-and-answer beans,
         * isLike here is a boolean, false until set.
         */
        public static class CpbgBean implements Serializable {
            private String userId;
            private String avatar;
            /**
             * A raw int with no range check here.
             */
            private int fileType;
            private String id;
            private String image;
            private int likeNum;
            private String title;
            private String userName;
            private boolean isLike;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getFileType() {
                return fileType;
            }

            public void setFileType(int fileType) {
                this.fileType = fileType;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public boolean isIsLike() {
                return isLike;
            }

            public void setIsLike(boolean isLike) {
                this.isLike = isLike;
            }
        }

        public static class SqlcBean implements Serializable {
            /**
             * Kept as received, and this class neither parses nor escapes it.
             */
            private String html;

            public String getHtml() {
                return html;
            }

            public void setHtml(String html) {
                this.html = html;
            }
        }

        /**
         * One entry of symdBeans, with four string fields that are each null until set.
         */
        public static class SymdBean implements Serializable {
            private String mobile;
            private String avatar;
            private String id;
            private String nickName;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }
        }

        public static class TwjsBean implements Serializable {
            private String endTime;
            /**
             * A list of strings, unlike SpuDetailBean.imageUrls, which is one string, so code
             * moving images between them must split or join.
             */
            private List<String> imgUrls;
            /**
             * A String here while the outer num is an int, so any numeric use needs a parse that
             * can fail on non-numeric text.
             */
            private String num;
            private String startTime;
            private String title;

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public List<String> getImgUrls() {
                return imgUrls;
            }

            public void setImgUrls(List<String> imgUrls) {
                this.imgUrls = imgUrls;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * Its status is separate from the outer bean's fields and is never derived from startTime or
     * endTime.
     */
    public static class ActivityInfoBean implements Serializable {
        private String id;
        private int status;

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
    }

    /**
     * Both fields are strings stored as received.
     */
    public static class SpuDetailBean implements Serializable {
        private String detail;
        /**
         * A single String, so any split into several entries is left to the code that reads it.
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
