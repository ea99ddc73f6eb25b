/*
 * Wraps one list of StoreGoodsBean; getList returns null until the field is filled.
 */
package com.evlatro.store.entity;

import java.io.Serializable;
import java.util.List;

public class StoreDetailsGoodsBean implements Serializable {
    private List<StoreGoodsBean> list;

    public List<StoreGoodsBean> getList() {
        return list;
    }
}
