/*
 * Serializable detail of a group purchase: a sponsor record with status, end time and required
 * head count, and a list of participants with avatar, sku, host flag and status.
 */
package com.evlatro.store.entity;

import java.io.Serializable;
import java.util.List;

public class GroupDetailBean implements Serializable {
    private GroupSponsorBean groupSponsor;
    private List<ParticipatesBean> participates;

    public GroupSponsorBean getGroupSponsor() {
        return groupSponsor;
    }

    public List<ParticipatesBean> getParticipates() {
        return participates;
    }

    public static class GroupSponsorBean implements Serializable {
        private int status;
        private String endTime;
        /**
         * An int, so a missing value reads as 0.
         */
        private int needPeopleNum;

        public int getStatus() {
            return status;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getNeedPeopleNum() {
            return needPeopleNum;
        }
    }

    public static class ParticipatesBean implements Serializable {
        private String avatarUrl;
        private String skuId;
        /**
         * An int flag rather than a boolean; the values it takes are not defined here.
         */
        private int isHost;
        private int status;
        /**
         * Unlike the private fields, isQuestionMark and needPersonNum are public and have no
         * getters. Other code sets and reads them directly on each participant, and they are
         * serialized along with the rest.
         */
        public boolean isQuestionMark;
        public int needPersonNum;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getSkuId() {
            return skuId;
        }

        public int getIsHost() {
            return isHost;
        }

        public int getStatus() {
            return status;
        }
    }
}
