/*
 * Carries one int, refreshItem, which is given at construction and can be replaced through its
 * setter; the class itself gives the value no meaning.
 */
package com.evlatro.store.adapter;

/**
 * description: 商城订单刷新
 */
public class StoreOrderEvent {
    private int refreshItem;

    public StoreOrderEvent(int refreshItem) {
        this.refreshItem = refreshItem;
    }

    public int getRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(int refreshItem) {
        this.refreshItem = refreshItem;
    }
}
