/*
 * Wraps one list of StoreGoodsServerBean menu entries; getList returns null until the field is
 * filled.
 */
package com.evlatro.store.entity;

import java.io.Serializable;
import java.util.List;

public class StoreDetailsMenuBean implements Serializable {
    private List<StoreGoodsServerBean> list;

    public List<StoreGoodsServerBean> getList() {
        return list;
    }
}
