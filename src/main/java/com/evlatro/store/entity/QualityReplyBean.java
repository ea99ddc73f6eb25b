/*
 * Serializable summary of selected reviews: a count and a list of entries. Each entry pairs a
 * review from MallCommentBean with the sale attributes of the purchased variant.
 */
package com.evlatro.store.entity;

import java.io.Serializable;
import java.util.List;

public class QualityReplyBean implements Serializable {
    /**
     * A separate field, so it need not match the size of replayVos.
     */
    private int count;
    private List<ReplayVosBean> replayVos;

    public int getCount() {
        return count;
    }

    public List<ReplayVosBean> getReplayVos() {
        return replayVos;
    }

    public static class ReplayVosBean implements Serializable {
        /**
         * Reuses the comment page's review type, so both views share the same review fields.
         */
        private MallCommentBean.DataBean.ReplayVoBean replayVo;
        private List<MallCartBean.ListBean.GoodsModelBean.SaleAttrModels> saleAttrs;

        public MallCommentBean.DataBean.ReplayVoBean getReplayVo() {
            return replayVo;
        }

        public List<MallCartBean.ListBean.GoodsModelBean.SaleAttrModels> getSaleAttrs() {
            return saleAttrs;
        }
    }
}
