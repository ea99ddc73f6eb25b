/*
 * A page of refunds. Each DataBean joins a RefundInfoDTO header, RefundItemsDTO lines, a return
 * address and activity list typed by StoreOrderBean's nested classes, and ActionRecordsDTO entries
 * that pair an actionType with a detail string. Nearly every field is read-only; the header's
 * orderNo and applyReason are the only setters. isLastPage reads false until the page is filled.
 */
package com.evlatro.store.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;
import java.util.List;

public class StoreOrderRefundBean implements Serializable {
    private boolean lastPage;
    private List<DataBean> list;

    public boolean isLastPage() {
        return lastPage;
    }

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean implements Serializable {
        private RefundInfoDTO refundInfo;
        private List<RefundItemsDTO> refundItems;
        /**
         * Typed as StoreOrderBean.DataBean.AddressDTO, so orders and refunds share one address
         * shape and one set of getters.
         */
        private StoreOrderBean.DataBean.AddressDTO refundAddress;
        private List<ActionRecordsDTO> actionRecords;
        private List<StoreOrderBean.DataBean.ActivityInfoDTO> activityInfos;

        public RefundInfoDTO getRefundInfo() {
            return refundInfo;
        }

        public List<RefundItemsDTO> getRefundItems() {
            return refundItems;
        }

        public StoreOrderBean.DataBean.AddressDTO getRefundAddress() {
            return refundAddress;
        }

        public List<ActionRecordsDTO> getActionRecords() {
            return actionRecords;
        }

        public List<StoreOrderBean.DataBean.ActivityInfoDTO> getActivityInfos() {
            return activityInfos;
        }

        /**
         * Refund header: identifiers, storageName, timestamps, reason and type codes, remark,
         * images, shipment fields and three amounts.
         */
        public static class RefundInfoDTO implements Serializable {
            private String refundNo;
            private String orderNo;
            private String storageName;
            private String createTime;
            private String endTime;
            private String confirmReturnTime;
            /**
             * applyReason, refundType and orderType are primitives that read 0 when unset, while
             * refundStatus is a boxed Integer that can be null. applyReason's setter changes the
             * value on this object only.
             */
            private int applyReason;
            private Integer refundStatus;
            private int refundType;
            private int orderType;
            private String remark;
            /**
             * One String rather than a list, unlike the image lists elsewhere in these beans; any
             * splitting is left to the reader.
             */
            private String images;
            private String logisticsName;
            private String waybill;
            /**
             * Three separate amounts; refundedPrice is not computed from totalPrice or
             * sellerDiscountPrice here.
             */
            private PriceBean totalPrice;
            private PriceBean refundedPrice;
            private PriceBean sellerDiscountPrice;

            public String getRefundNo() {
                return refundNo;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getStorageName() {
                return storageName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getConfirmReturnTime() {
                return confirmReturnTime;
            }

            public int getApplyReason() {
                return applyReason;
            }

            public void setApplyReason(int applyReason) {
                this.applyReason = applyReason;
            }

            public Integer getRefundStatus() {
                return refundStatus;
            }

            public int getRefundType() {
                return refundType;
            }

            public int getOrderType() {
                return orderType;
            }

            public String getRemark() {
                return remark;
            }

            public String getImages() {
                return images;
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

            public PriceBean getRefundedPrice() {
                return refundedPrice;
            }

            public PriceBean getSellerDiscountPrice() {
                return sellerDiscountPrice;
            }
        }

        /**
         * One refunded line, with getters for ids, name, count, picture and two prices. saleLable
         * and saleAttrs are public fields read directly, with the same names and types as the
         * public fields in StoreCommentsBean.DataBean.
         */
        public static class RefundItemsDTO implements Serializable {
            private String orderItemId;
            private String refundNo;
            private String name;
            private int num;
            private String pictureUrl;
            /**
             * price and originalPrice are kept side by side with no difference computed here.
             */
            private PriceBean price;
            private PriceBean originalPrice;
            public int saleLable;
            public String saleAttrs;

            public String getOrderItemId() {
                return orderItemId;
            }

            public String getRefundNo() {
                return refundNo;
            }

            public String getName() {
                return name;
            }

            public int getNum() {
                return num;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public PriceBean getPrice() {
                return price;
            }

            public PriceBean getOriginalPrice() {
                return originalPrice;
            }
        }

        /**
         * actionType is a String, not an int code like the type fields elsewhere in these beans,
         * so readers compare it as text.
         */
        public static class ActionRecordsDTO implements Serializable {
            private String actionType;
            private String detail;

            public String getActionType() {
                return actionType;
            }

            public String getDetail() {
                return detail;
            }
        }
    }
}
