/*
 * Holds a list of users, each ListBean carrying an id, nickname, avatar and mobile number as plain
 * strings. The list and its items are returned by reference, so changes made through getList show
 * up in this object; no field is checked or formatted.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET userTry/query_try_user.
 */
public class UseUserBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String avatar;
        private String id;
        /**
         * Stored as a String, so leading zeros and a leading plus sign are kept.
         */
        private String mobile;
        private String nickName;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
