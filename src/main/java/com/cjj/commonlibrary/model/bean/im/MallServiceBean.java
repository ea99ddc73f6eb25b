/*
 * Holds the customer-service contact list as deserialized data; each entry exposes only an id, and
 * the list is null when absent.
 */
package com.cjj.commonlibrary.model.bean.im;

import java.io.Serializable;
import java.util.List;

/**
 * 客服好友列表
 */
public class MallServiceBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }
}
