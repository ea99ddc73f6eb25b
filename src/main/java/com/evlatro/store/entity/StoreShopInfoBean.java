/*
 * Holds only a shop's business license value, exposed read-only through one getter.
 */
package com.evlatro.store.entity;

import java.io.Serializable;

public class StoreShopInfoBean implements Serializable {
    private String businessLicense;

    public String getBusinessLicense() {
        return businessLicense;
    }
}
