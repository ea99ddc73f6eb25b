/*
 * One page of saved addresses: a last-page flag and a list of DataBean rows. Neither is assigned
 * here, so an unfilled page returns false and null, and callers must null-check the list before
 * iterating.
 */
package com.evlatro.petbus.model.entity;

import java.io.Serializable;
import java.util.List;

public class PetBusAddressBean implements Serializable {
    private boolean isLastPage;
    private List<DataBean> list;

    /**
     * The getter keeps the doubled Is prefix, isIsLastPage, so callers use that exact name.
     */
    public boolean isIsLastPage() {
        return isLastPage;
    }

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String name;
        private String mobile;
        private int sex;
        private int isDefault;
        private String province;
        private String city;
        private String county;
        private String addressDetail;
        /**
         * Coordinates are strings, so callers parse them before any arithmetic; sex and isDefault
         * are int codes whose values this class does not define.
         */
        private String latitude;
        private String longitude;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public int getSex() {
            return sex;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
