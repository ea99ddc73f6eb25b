/*
 * Holds a store menu entry's shop and storage ids with a name and value, all read-only. The select
 * flag is the only mutable state and starts false.
 */
package com.evlatro.store.entity;

import java.io.Serializable;

/**
 * A service category of a store (menu entry); select marks the chosen menu row.
 */
public class StoreGoodsServerBean implements Serializable {
    private String shopId;
    private String storageId;
    private String serverName;
    private String serverValue;
    private boolean select;

    public String getShopId() {
        return shopId;
    }

    public String getStorageId() {
        return storageId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerValue() {
        return serverValue;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
