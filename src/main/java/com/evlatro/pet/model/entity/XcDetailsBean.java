/*
 * Holds the full detail of one community post. It has the fields of an XcBean list item except
 * createTime, plus a label list, a follow code and coordinates. It is a separate flat class rather
 * than a subclass, so a field added to XcBean.ListBean does not appear here unless it is also
 * added here. Accessors store and return references directly, with no checks or copies.
 */
package com.evlatro.pet.model.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of POST communitySearch/detail/{id}.
 */
public class XcDetailsBean implements Serializable {
    private String addressDetail;
    private List<BaseFileStorageListBean> baseFileStorageList;
    private String content;
    /**
     * An int code kept as given; this class attaches no meaning to its values.
     */
    private int followType;
    private String id;
    /**
     * LabelBean list, null when unset; to a reader, an empty list and null are different states,
     * and nothing here converts one to the other.
     */
    private List<LabelBean> lableApplyVos;
    /**
     * latitude and longitude are Strings, so a reader must parse them before any distance or map
     * math, and a malformed value only shows up at that point.
     */
    private String latitude;
    private int likeNum;
    /**
     * likeNum and likeType have separate setters; updating one does not update the other.
     */
    private int likeType;
    private String longitude;
    /**
     * Shares the MePetBean.DataBean type with XcBean.ListBean, so code that reads pet info can
     * take it from either class.
     */
    private MePetBean.DataBean petInfo;
    private String publishTime;
    private int replayNum;
    /**
     * Null until set; reading the amount without a null check throws NullPointerException when no
     * reward was provided.
     */
    private PriceBean rewardAmount;
    private String simpleAddressDetail;
    private String title;
    private String userAvatar;
    private String userId;
    private String userName;

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public List<BaseFileStorageListBean> getBaseFileStorageList() {
        return baseFileStorageList;
    }

    public void setBaseFileStorageList(List<BaseFileStorageListBean> baseFileStorageList) {
        this.baseFileStorageList = baseFileStorageList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<LabelBean> getLableApplyVos() {
        return lableApplyVos;
    }

    public void setLableApplyVos(List<LabelBean> lableApplyVos) {
        this.lableApplyVos = lableApplyVos;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getLikeType() {
        return likeType;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public MePetBean.DataBean getPetInfo() {
        return petInfo;
    }

    public void setPetInfo(MePetBean.DataBean petInfo) {
        this.petInfo = petInfo;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getReplayNum() {
        return replayNum;
    }

    public void setReplayNum(int replayNum) {
        this.replayNum = replayNum;
    }

    public PriceBean getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(PriceBean rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getSimpleAddressDetail() {
        return simpleAddressDetail;
    }

    public void setSimpleAddressDetail(String simpleAddressDetail) {
        this.simpleAddressDetail = simpleAddressDetail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
