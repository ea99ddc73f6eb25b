/*
 * One page of orders with a last-page flag and a list of DataBean rows. Each row repeats most
 * fields of PetBusMyOrderBean.DataBean but adds name, distance and journey, and drops status,
 * isCage and the extra-price fields. It stores orderPrice as a plain int, and its coordinates
 * reuse PetBusMyOrderBean.DataBean.LocationBean, so edits to that class affect both.
 */
package com.evlatro.petbus.model.entity;

import java.io.Serializable;
import java.util.List;

public class PetBusReceiverOrderBean implements Serializable {
    private boolean isLastPage;
    private List<DataBean> list;

    /**
     * The same doubled Is appears in isIsLastPage as in the other paged beans, and list is null
     * until filled.
     */
    public boolean isIsLastPage() {
        return isLastPage;
    }

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String orderNo;
        private String userId;
        /**
         * name and avatar are separate from the sender and receiver fields, and nothing here links
         * them to either.
         */
        private String name;
        private String avatar;
        private String createTime;
        private String goTime;
        private String goAddress;
        private String destination;
        private PetBusMyOrderBean.DataBean.LocationBean goLocation;
        private PetBusMyOrderBean.DataBean.LocationBean destLocation;
        /**
         * distance and journey are doubles without units in this class, so callers apply the unit
         * of whatever fills them; absent values read 0.0.
         */
        private double distance;
        private double journey;
        private String senderName;
        private String senderMobile;
        private String receiverName;
        private String receiverMobile;
        private String petImage;
        private String petBackImage;
        /**
         * The pet codes and isImmuno are int codes with no meanings defined here; absent ones read
         * 0.
         */
        private int petTypeCode;
        private int petBodyCode;
        private int petWeightCode;
        private int petPrice;
        /**
         * A plain int, so a missing price reads 0 here, while the same field in
         * PetBusMyOrderBean.DataBean is an Integer that reads null; code shared between the two
         * must handle both.
         */
        private int orderPrice;
        private int isImmuno;
        private int siteNum;
        private String spacialService;
        private String remark;

        public String getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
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

        public PetBusMyOrderBean.DataBean.LocationBean getGoLocation() {
            return goLocation;
        }

        public PetBusMyOrderBean.DataBean.LocationBean getDestLocation() {
            return destLocation;
        }

        public double getDistance() {
            return distance;
        }

        public double getJourney() {
            return journey;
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

        public int getOrderPrice() {
            return orderPrice;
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
    }
}
