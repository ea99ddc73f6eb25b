/*
 * getLastPage exposes the page flag. Each DataBean bundles one StoreBean with two lists:
 * storageServers holds StoreGoodsServerBean and servers holds StoreGoodsBean. The names are close,
 * so check the element type before using either one.
 */
package com.evlatro.store.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of stores with their services, from shopStorage/get_storage_and_servers.
 */
public class StoreSearchBean implements Serializable {
    private boolean lastPage;
    private List<DataBean> list;

    public boolean getLastPage() {
        return lastPage;
    }

    public List<DataBean> getList() {
        return list;
    }

    public static class DataBean implements Serializable {
        /**
         * All three fields may be null; nothing here fills them with defaults.
         */
        private StoreBean storageVo;
        private List<StoreGoodsServerBean> storageServers;
        private List<StoreGoodsBean> servers;

        public StoreBean getStorageVo() {
            return storageVo;
        }

        public List<StoreGoodsServerBean> getStorageServers() {
            return storageServers;
        }

        public List<StoreGoodsBean> getServers() {
            return servers;
        }
    }
}
