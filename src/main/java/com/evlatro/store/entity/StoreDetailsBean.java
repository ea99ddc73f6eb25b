/*
 * Serializable data holder for one store's details: its rating, the storage record, logo images,
 * goods services and device services. The getters return the stored objects as they are.
 */
package com.evlatro.store.entity;

import java.io.Serializable;
import java.util.List;

public class StoreDetailsBean implements Serializable {

    /**
     * Boxed, so an absent rating stays null rather than 0.
     */
    private Float star;
    private StoreBean storage;
    /**
     * The three lists are null until set, and each getter hands back the stored list itself.
     */
    private List<LogoUrlsBean> logoUrls;
    private List<StoreGoodsServerBean> servers;
    private List<StoreDevicesServerBean> devices;

    public Float getStar() {
        return star;
    }

    public void setStar(Float star) {
        this.star = star;
    }

    public StoreBean getStorage() {
        return storage;
    }

    public void setStorage(StoreBean storage) {
        this.storage = storage;
    }

    public List<LogoUrlsBean> getLogoUrls() {
        return logoUrls;
    }

    public void setLogoUrls(List<LogoUrlsBean> logoUrls) {
        this.logoUrls = logoUrls;
    }

    public List<StoreGoodsServerBean> getServers() {
        return servers;
    }

    public void setServers(List<StoreGoodsServerBean> servers) {
        this.servers = servers;
    }

    public List<StoreDevicesServerBean> getDevices() {
        return devices;
    }

    public void setDevices(List<StoreDevicesServerBean> devices) {
        this.devices = devices;
    }
}
