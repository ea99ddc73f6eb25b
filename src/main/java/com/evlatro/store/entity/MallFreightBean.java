/*
 * Freight rules for a product: a template with a valuation method code and a delivery address,
 * plus a list of cost entries. Each cost holds first and inc as strings next to firstPrice and
 * incPrice as PriceBean values.
 */
package com.evlatro.store.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;
import java.util.List;

public class MallFreightBean implements Serializable {
    private TemplateBean template;
    private List<CostVosBean> costVos;

    public TemplateBean getTemplate() {
        return template;
    }

    public List<CostVosBean> getCostVos() {
        return costVos;
    }

    public static class TemplateBean implements Serializable {
        /**
         * An int code that selects how freight is valued; its values are not defined here.
         */
        private int valuationMethod;
        private String deliveryAddress;

        public int getValuationMethod() {
            return valuationMethod;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }
    }

    public static class CostVosBean implements Serializable {
        /**
         * Null unless populated, so each entry's cost must be checked before reading its fields.
         */
        private CostBean cost;

        public CostBean getCost() {
            return cost;
        }

        public static class CostBean implements Serializable {
            /**
             * The raw first and inc strings sit next to their priced forms.
             */
            private String first;
            private String inc;
            private PriceBean firstPrice;
            private PriceBean incPrice;

            public String getFirst() {
                return first;
            }

            public String getInc() {
                return inc;
            }

            public PriceBean getFirstPrice() {
                return firstPrice;
            }

            public PriceBean getIncPrice() {
                return incPrice;
            }
        }
    }
}
