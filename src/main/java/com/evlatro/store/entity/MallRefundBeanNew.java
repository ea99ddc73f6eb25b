package com.evlatro.store.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to a mall refund request: the refund items created, each with its refund number.
 */
public class MallRefundBeanNew implements Serializable {
    private List<StoreOrderRefundBean.DataBean.RefundItemsDTO> refundItems;

    public List<StoreOrderRefundBean.DataBean.RefundItemsDTO> getRefundItems() {
        return refundItems;
    }
}
