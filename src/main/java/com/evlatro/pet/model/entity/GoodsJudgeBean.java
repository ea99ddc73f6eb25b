/*
 * Holds one page of product reviews. Each ListBean pairs a product's image, name and sale
 * attributes with a single ReplayVoBean review, which in turn holds its images and follow-up
 * replies. Data flows in through setters and out through getters with no transformation, and a
 * last-page flag marks the end of paging.
 */
package com.evlatro.pet.model.entity;

import com.evlatro.store.entity.FileParamsBean;
import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET shopSkuReplay/get_sku_and_replay.
 */
public class GoodsJudgeBean implements Serializable {
    private List<ListBean> list;
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * False until set, so a reply that is missing it looks like it has more pages.
     */
    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public static class ListBean implements Serializable {
        private String imageUrl;
        private String name;
        /**
         * A single object rather than a list, so a row carries at most one review. It is null
         * until set.
         */
        private ReplayVoBean replayVo;
        /**
         * Each element carries only attrValue. List order is kept as set, and nothing here joins
         * the values into one label.
         */
        private List<SaleAttrsBean> saleAttrs;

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

        public ReplayVoBean getReplayVo() {
            return replayVo;
        }

        public void setReplayVo(ReplayVoBean replayVo) {
            this.replayVo = replayVo;
        }

        public List<SaleAttrsBean> getSaleAttrs() {
            return saleAttrs;
        }

        public void setSaleAttrs(List<SaleAttrsBean> saleAttrs) {
            this.saleAttrs = saleAttrs;
        }

        public static class ReplayVoBean implements Serializable {
            private String avatar;
            private String content;
            private String createTime;
            private String id;
            /**
             * Elements are FileParamsBean from the store module. Serializing a review writes them
             * too, so that type must be serializable.
             */
            private List<FileParamsBean> images;
            /**
             * An int flag, 0 until set. This class does not hide avatar or any other field based
             * on it.
             */
            private int isAnonymous;
            /**
             * Stored as received, and the row above has no matching id field to check it against.
             */
            private String spuId;
            /**
             * A float with no range check, so 4.5 or an out-of-range number is stored unchanged.
             */
            private float star;
            /**
             * Each follow-up reply carries only its content string, with no author or time of its
             * own.
             */
            private List<SubReplayVosBean> subReplayVos;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public List<FileParamsBean> getImages() {
                return images;
            }

            public void setImages(List<FileParamsBean> images) {
                this.images = images;
            }

            public int getIsAnonymous() {
                return isAnonymous;
            }

            public void setIsAnonymous(int isAnonymous) {
                this.isAnonymous = isAnonymous;
            }

            public String getSpuId() {
                return spuId;
            }

            public void setSpuId(String spuId) {
                this.spuId = spuId;
            }

            public float getStar() {
                return star;
            }

            public void setStar(float star) {
                this.star = star;
            }

            public List<SubReplayVosBean> getSubReplayVos() {
                return subReplayVos;
            }

            public void setSubReplayVos(List<SubReplayVosBean> subReplayVos) {
                this.subReplayVos = subReplayVos;
            }

            public static class SubReplayVosBean implements Serializable {
                private String content;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }

        /**
         * Holds one attribute value string and nothing else.
         */
        public static class SaleAttrsBean implements Serializable {
            private String attrValue;

            public String getAttrValue() {
                return attrValue;
            }

            public void setAttrValue(String attrValue) {
                this.attrValue = attrValue;
            }
        }
    }
}
