/*
 * Holds one page of entries, each with an amount, a time string, an avatar and a user name, plus a
 * last-page flag. Unlike the other page types here it has no total, so paging can stop only on
 * isLastPage, which defaults to false.
 */
package com.evlatro.pet.model.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET goodsActivityBargainUser.
 */
public class CutHelperBean implements Serializable {
    private List<ListBean> list;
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

    public static class ListBean implements Serializable {
        /**
         * The entry's amount as a PriceBean, or null if absent.
         */
        private PriceBean money;
        /**
         * Kept as a raw String and never parsed into a time value.
         */
        private String partTime;
        private String userAvatar;
        private String userName;

        public PriceBean getMoney() {
            return money;
        }

        public void setMoney(PriceBean money) {
            this.money = money;
        }

        public String getPartTime() {
            return partTime;
        }

        public void setPartTime(String partTime) {
            this.partTime = partTime;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
