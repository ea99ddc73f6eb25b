/*
 * One page of product comments: a last-page flag and a list of entries. Each entry has a view
 * type, a review and the sale attributes of the purchased variant. The review holds author,
 * avatar, content, time, an anonymity flag, a star rating, attached media as FileParamsBean and
 * replies typed as StoreCommentBean.DataBean.SubReplayVosBean. QualityReplyBean reuses the same
 * review type.
 */
package com.evlatro.store.entity;

import com.evlatro.store.entity.StoreCommentBean.DataBean.SubReplayVosBean;
import java.io.Serializable;
import java.util.List;

public class MallCommentBean implements Serializable {
    /**
     * Read through getLastPage rather than an is-style getter.
     */
    private boolean lastPage;
    private List<DataBean> list;

    public boolean getLastPage() {
        return lastPage;
    }

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean implements Serializable {
        /**
         * Starts at 1 for every entry. setViewType lets code give an entry a different type.
         */
        private int viewType = 1;
        private ReplayVoBean replayVo;
        private List<MallCartBean.ListBean.GoodsModelBean.SaleAttrModels> saleAttrs;

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public ReplayVoBean getReplayVo() {
            return replayVo;
        }

        public List<MallCartBean.ListBean.GoodsModelBean.SaleAttrModels> getSaleAttrs() {
            return saleAttrs;
        }

        public static class ReplayVoBean implements Serializable {
            private String spuId;
            private String userName;
            private String avatar;
            private String content;
            private String createTime;
            /**
             * An int flag rather than a boolean.
             */
            private int isAnonymous;
            /**
             * A float, so half ratings such as 4.5 fit.
             */
            private float star;
            /**
             * Null unless populated; each file's type tells an image apart from a video.
             */
            private List<FileParamsBean> images;
            private List<SubReplayVosBean> subReplayVos;

            public String getSpuId() {
                return spuId;
            }

            public String getUserName() {
                return userName;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getIsAnonymous() {
                return isAnonymous;
            }

            public float getStar() {
                return star;
            }

            public List<FileParamsBean> getImages() {
                return images;
            }

            public List<SubReplayVosBean> getSubReplayVos() {
                return subReplayVos;
            }
        }
    }
}
