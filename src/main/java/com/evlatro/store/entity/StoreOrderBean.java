/*
 * Each DataBean pairs one order header (ServerInfoDTO) with its item lines (ServerItemVosDTO), an
 * optional AddressDTO, a list of ActivityInfoDTO markers and one order-level discount. bizType,
 * orderType, orderStatus and the other codes are stored as raw ints with no named constants here.
 * AddressDTO and ActivityInfoDTO are also used by StoreOrderRefundBean, so changing them changes
 * refunds as well. Item lines borrow ValidityBean, ConsumerCodeBean and MallCartBean's sale
 * attribute type.
 */
package com.evlatro.store.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;
import java.util.List;

/**
 * One page of service or mall orders.
 */
public class StoreOrderBean implements Serializable {
    /**
     * Reads false until filled, the same value as a page that is not the last.
     */
    private boolean lastPage;
    private List<DataBean> list;

    public boolean isLastPage() {
        return lastPage;
    }

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean implements Serializable {
        /**
         * Reads 0 when absent, which cannot be told apart from an explicit 0.
         */
        private int bizType;
        private ServerInfoDTO serverInfo;
        private List<ServerItemVosDTO> serverItemVos;
        /**
         * One discount for the whole order, kept apart from the per-line prices; nothing here adds
         * it up from the lines.
         */
        private PriceBean totalDiscountPrice;
        /**
         * May be null. Like every field of DataBean, it is read-only here.
         */
        private AddressDTO address;
        private List<ActivityInfoDTO> activityInfos;

        public int getBizType() {
            return bizType;
        }

        public ServerInfoDTO getServerInfo() {
            return serverInfo;
        }

        public List<ServerItemVosDTO> getServerItemVos() {
            return serverItemVos;
        }

        public PriceBean getTotalDiscountPrice() {
            return totalDiscountPrice;
        }

        public AddressDTO getAddress() {
            return address;
        }

        public List<ActivityInfoDTO> getActivityInfos() {
            return activityInfos;
        }

        /**
         * Order header: codes, flags, buyer contact and remark, timestamps, shipment fields and
         * three amounts. Only orderNo and paymentPrice can be set.
         */
        public static class ServerInfoDTO implements Serializable {
            private String id;
            private String orderNo;
            private int orderStatus;
            private int orderType;
            /**
             * returnFlag is a primitive that reads 0 when unset. outStockFlag is a public boxed
             * Integer that can be null and has no accessor.
             */
            private int returnFlag;
            public Integer outStockFlag;
            private String buyerMobile;
            private String buyerRemark;
            /**
             * Timestamps stay unparsed strings, with no format or time zone handling here, and any
             * of them may be null.
             */
            private String createTime;
            private String paymentConfirmTime;
            private String deliverTime;
            private String endTime;
            /**
             * logisticsName and waybill are plain strings with no validation.
             */
            private String logisticsName;
            private String waybill;
            /**
             * Three independent amounts. paymentPrice is not derived from totalPrice or
             * freightPrice here, and its setter replaces it outright.
             */
            private PriceBean totalPrice;
            private PriceBean paymentPrice;
            private PriceBean freightPrice;

            public String getId() {
                return id;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public int getOrderType() {
                return orderType;
            }

            public int getReturnFlag() {
                return returnFlag;
            }

            public String getBuyerMobile() {
                return buyerMobile;
            }

            public String getBuyerRemark() {
                return buyerRemark;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getPaymentConfirmTime() {
                return paymentConfirmTime;
            }

            public String getDeliverTime() {
                return deliverTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getLogisticsName() {
                return logisticsName;
            }

            public String getWaybill() {
                return waybill;
            }

            public PriceBean getTotalPrice() {
                return totalPrice;
            }

            public PriceBean getPaymentPrice() {
                return paymentPrice;
            }

            public void setPaymentPrice(PriceBean paymentPrice) {
                this.paymentPrice = paymentPrice;
            }

            public PriceBean getFreightPrice() {
                return freightPrice;
            }
        }

        /**
         * One item line. num, useNum, refundNum and refundedNum are separate ints with no link
         * kept between them. For example, a line with num 3, useNum 1 and refundedNum 1 stores
         * exactly those values, and no remaining count is computed here.
         */
        public static class ServerItemVosDTO implements Serializable {
            private String id;
            private String orderNo;
            /**
             * shopId, storageId, skuId, orderNo, num, refundNum and paymentPrice have setters;
             * storageName and name do not. Changing storageId therefore leaves the stored
             * storageName as it was.
             */
            private String shopId;
            private String storageId;
            private String storageName;
            private String skuId;
            private String name;
            private String pictureUrl;
            private String createTime;
            private int num;
            private int useNum;
            private int refundNum;
            private int refundedNum;
            private int evaluationFlag;
            /**
             * Boxed and may be null, unlike the primitive evaluationFlag, saleLable and integral,
             * which read 0 when unset.
             */
            private Integer isRefund;
            private PriceBean price;
            private PriceBean originalPrice;
            private PriceBean paymentPrice;
            private PriceBean totalPrice;
            /**
             * validity is a ValidityBean and consumerCodes a list of ConsumerCodeBean; either may
             * be null.
             */
            private ValidityBean validity;
            private List<ConsumerCodeBean> consumerCodes;
            private int saleLable;
            private int integral;
            /**
             * Reuses the nested sale attribute type of MallCartBean, so a change to that class
             * changes what this list holds.
             */
            private List<MallCartBean.ListBean.GoodsModelBean.SaleAttrModels> saleAttrModels;

            public String getId() {
                return id;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getStorageId() {
                return storageId;
            }

            public void setStorageId(String storageId) {
                this.storageId = storageId;
            }

            public String getStorageName() {
                return storageName;
            }

            public String getSkuId() {
                return skuId;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public String getName() {
                return name;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getUseNum() {
                return useNum;
            }

            public int getRefundNum() {
                return refundNum;
            }

            public void setRefundNum(int refundNum) {
                this.refundNum = refundNum;
            }

            public int getRefundedNum() {
                return refundedNum;
            }

            public int getEvaluationFlag() {
                return evaluationFlag;
            }

            public Integer getIsRefund() {
                return isRefund;
            }

            public PriceBean getPrice() {
                return price;
            }

            public PriceBean getOriginalPrice() {
                return originalPrice;
            }

            public PriceBean getPaymentPrice() {
                return paymentPrice;
            }

            public void setPaymentPrice(PriceBean paymentPrice) {
                this.paymentPrice = paymentPrice;
            }

            public PriceBean getTotalPrice() {
                return totalPrice;
            }

            public ValidityBean getValidity() {
                return validity;
            }

            public List<ConsumerCodeBean> getConsumerCodes() {
                return consumerCodes;
            }

            public int getSaleLable() {
                return saleLable;
            }

            public int getIntegral() {
                return integral;
            }

            public List<MallCartBean.ListBean.GoodsModelBean.SaleAttrModels> getSaleAttrModels() {
                return saleAttrModels;
            }
        }

        /**
         * Recipient address as six read-only strings. provice, city and conunty are kept apart
         * from address, and no joined form exists here, so a caller that wants a single line must
         * concatenate them itself.
         */
        public static class AddressDTO implements Serializable {
            private String name;
            private String mobile;
            private String provice;
            private String city;
            private String conunty;
            private String address;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getProvice() {
                return provice;
            }

            public String getCity() {
                return city;
            }

            public String getConunty() {
                return conunty;
            }

            public String getAddress() {
                return address;
            }
        }

        /**
         * Holds only a public activityType int, read directly and 0 when unset. It is also the
         * element type of StoreOrderRefundBean's activity lists.
         */
        public static class ActivityInfoDTO implements Serializable {
            public int activityType;
        }
    }
}
