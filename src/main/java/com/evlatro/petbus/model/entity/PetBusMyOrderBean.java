/*
 * One page of transport orders: a last-page flag and a list of DataBean rows, each with addresses
 * and LocationBean coordinates, sender and receiver contacts, pet image keys and codes, and
 * prices. The nested classes are static, so they are created without an outer instance.
 * PetBusReceiverOrderBean and PetBusReceiverOrderDetailsBean reuse DataBean and LocationBean, so
 * changing them changes those beans too.
 */
package com.evlatro.petbus.model.entity;

import java.io.Serializable;
import java.util.List;

public class PetBusMyOrderBean implements Serializable {
    private boolean isLastPage;
    private List<DataBean> list;

    public boolean isIsLastPage() {
        return isLastPage;
    }

    /**
     * The list is null when it was never filled, so check before iterating.
     */
    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String orderNo;
        private String userId;
        /**
         * status and the pet code fields are plain ints with no meanings defined in this class; an
         * absent value reads as 0.
         */
        private int status;
        private String createTime;
        private String goTime;
        private String goAddress;
        private String destination;
        /**
         * goAddress and destination are text, while these hold coordinates; both are null when
         * absent.
         */
        private LocationBean goLocation;
        private LocationBean destLocation;
        private String senderName;
        private String senderMobile;
        private String receiverName;
        private String receiverMobile;
        private String avatar;
        private String petImage;
        private String petBackImage;
        private int petTypeCode;
        private int petBodyCode;
        private int petWeightCode;
        private int petPrice;
        /**
         * Integer, unlike petPrice, so a missing price is null rather than 0. Unboxing it, as in
         * int p = getOrderPrice(), throws NullPointerException when it is null.
         */
        private Integer orderPrice;
        private int isCage;
        private int isImmuno;
        private int siteNum;
        private String spacialService;
        private String remark;
        /**
         * Nullable for the same reason as orderPrice; otherPriceType is a plain int and reads 0
         * when absent.
         */
        private Integer otherPrice;
        private int otherPriceType;

        public String getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getUserId() {
            return userId;
        }

        public int getStatus() {
            return status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGoTime() {
            return goTime;
        }

        public String getGoAddress() {
            return goAddress;
        }

        public String getDestination() {
            return destination;
        }

        public LocationBean getGoLocation() {
            return goLocation;
        }

        public LocationBean getDestLocation() {
            return destLocation;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSenderMobile() {
            return senderMobile;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverMobile() {
            return receiverMobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPetImage() {
            return petImage;
        }

        public String getPetBackImage() {
            return petBackImage;
        }

        public int getPetTypeCode() {
            return petTypeCode;
        }

        public int getPetBodyCode() {
            return petBodyCode;
        }

        public int getPetWeightCode() {
            return petWeightCode;
        }

        public int getPetPrice() {
            return petPrice;
        }

        public Integer getOrderPrice() {
            return orderPrice;
        }

        public int getIsCage() {
            return isCage;
        }

        public int getIsImmuno() {
            return isImmuno;
        }

        public int getSiteNum() {
            return siteNum;
        }

        public String getSpacialService() {
            return spacialService;
        }

        public String getRemark() {
            return remark;
        }

        public Integer getOtherPrice() {
            return otherPrice;
        }

        public int getOtherPriceType() {
            return otherPriceType;
        }

        /**
         * A coordinate pair of doubles: a location object present without values reads 0.0, 0.0,
         * while a missing object leaves goLocation or destLocation null.
         */
        public static class LocationBean implements Serializable {
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
