/*
 * Holds one page of ListBean entries plus a last-page flag; each entry has an id, a nickName, an
 * avatar url and an int mutualFlag.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET userInfo/recommendList.
 */
public class RecommendBean implements Serializable {
    private List<ListBean> list;
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Named isIsLastPage so the JavaBeans property is isLastPage; defaults to false when never
     * set.
     */
    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public static class ListBean implements Serializable {
        private String avatar;
        private String id;
        /**
         * An int, not a boolean, so any value is stored as given and reads as 0 when never set;
         * this class gives no meaning to specific values.
         */
        private int mutualFlag;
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

        public int getMutualFlag() {
            return mutualFlag;
        }

        public void setMutualFlag(int mutualFlag) {
            this.mutualFlag = mutualFlag;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
