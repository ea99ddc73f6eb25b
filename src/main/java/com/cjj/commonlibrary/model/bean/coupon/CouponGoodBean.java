/*
 * Serializable item entry that pairs storage, SKU, business and shop ids with a quantity and a
 * sale price.
 */
package com.cjj.commonlibrary.model.bean.coupon;

import java.io.Serializable;

public class CouponGoodBean implements Serializable {

    /**
     * storageId : 1116
     * skuId : 4922
     * num : 1
     * bussineId : 3652
     * shopId : 36813652
     * salePrice : {"amount":"0.01"}
     */

    public String storageId;
    public String skuId;
    public int num;
    public String bussineId;
    public String shopId;
    public SalePrice salePrice;

    /**
     * Also Serializable, so the enclosing bean can be serialized as a whole.
     */
    public static class SalePrice implements Serializable {
        /**
         * amount : 0.01
         */


        public String amount;

        /**
         * Only constructor, so this class has no no-argument constructor; amount stays as text
         * such as "0.01".
         */
        public SalePrice(String amount) {
            this.amount = amount;
        }

    }

}
