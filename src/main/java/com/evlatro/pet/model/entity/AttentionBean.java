/*
 * Holds one page of followed users plus a last-page flag for paging. Each entry has an avatar, a
 * nick name, the followed user's id, a follow flag and a creation time.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET userInfo/myFollow.
 */
public class AttentionBean implements Serializable {
    private List<ListBean> list;
    /**
     * Starts as false, so a reply lacking it reads as not the last page.
     */
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * One followed user, with all fields stored as received. createTime is left as a string, and
     * isFollow is an int whose values the class does not restrict.
     */
    public static class ListBean implements Serializable {
        private String avatar;
        private String createTime;
        private String followUserId;
        private int isFollow;
        private String nickName;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getFollowUserId() {
            return followUserId;
        }

        public void setFollowUserId(String followUserId) {
            this.followUserId = followUserId;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
