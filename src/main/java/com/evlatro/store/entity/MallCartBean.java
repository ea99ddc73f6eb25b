/*
 * One page of shopping cart rows: a last-page flag and a list in which each row pairs a goods
 * model with a cart record. The goods model holds spu, sku, shop, name, image, sale label, price,
 * stock, status and sale attributes; the cart record holds an id and a quantity. Each row also
 * carries two public flags, checked and enable, which have no getters and default to false. The
 * nested SaleAttrModels type is reused by MallCommentBean and QualityReplyBean.
 */
package com.evlatro.store.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;
import java.util.List;

public class MallCartBean implements Serializable {
    /**
     * Read through isIsLastPage; true marks the final page of the cart.
     */
    private boolean isLastPage;
    private List<ListBean> list;

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        /**
         * Public, without accessors, and false by default; screen code sets them on each row. They
         * are serialized with the row.
         */
        public boolean checked;
        public boolean enable;
        /**
         * Either object stays null unless populated, so code that reaches a price or quantity
         * through a row must check them.
         */
        private GoodsModelBean goodsModel;
        private ShoppingCartBean shoppingCart;

        public GoodsModelBean getGoodsModel() {
            return goodsModel;
        }

        public ShoppingCartBean getShoppingCart() {
            return shoppingCart;
        }

        public static class GoodsModelBean implements Serializable {
            private String spuId;
            private String skuId;
            private String shopId;
            private String name;
            private String imageUrl;
            /**
             * Int codes whose meanings are not defined here; each reads 0 when absent.
             */
            private int saleLabel;
            /**
             * A PriceBean, unlike the String sale prices in MallDetailBean.
             */
            private PriceBean salePrice;
            private int stock;
            private int status;
            /**
             * Null unless populated. Each entry is a name and value pair describing the chosen
             * variant.
             */
            private List<SaleAttrModels> saleAttrModels;

            public String getSpuId() {
                return spuId;
            }

            public String getSkuId() {
                return skuId;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public int getSaleLabel() {
                return saleLabel;
            }

            public PriceBean getSalePrice() {
                return salePrice;
            }

            public int getStock() {
                return stock;
            }

            public int getStatus() {
                return status;
            }

            public List<SaleAttrModels> getSaleAttrModels() {
                return saleAttrModels;
            }

            /**
             * One attribute of a variant as a name and value pair, for example name "Color" with
             * value "Red". Setters let code build these locally.
             */
            public static class SaleAttrModels implements Serializable {
                private String name;
                private String attrValue;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAttrValue() {
                    return attrValue;
                }

                public void setAttrValue(String attrValue) {
                    this.attrValue = attrValue;
                }
            }
        }

        /**
         * The cart record: its id identifies the row, and num is the quantity.
         */
        public static class ShoppingCartBean implements Serializable {
            private String id;
            private int num;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getNum() {
                return num;
            }

            /**
             * Changes only the local copy of the quantity.
             */
            public void setNum(int num) {
                this.num = num;
            }
        }
    }
}
