/*
 * Holds the full record for one entry: text, author, pet attributes, counters, images and attached
 * labels. It is a flat mutable holder with one getter and one setter per field and no logic.
 * Getters hand back the stored references, and setters overwrite them without checks. Compared
 * with ZrBean.ListBean, it adds followType, the label list, petBreedId and petType, and it has no
 * createTime. As with ZrBean, there is no serialVersionUID, so serialized copies are tied to this
 * exact set of fields.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET communityTransfer/detail/{id}.
 */
public class ZrDetailsBean implements Serializable {
    /**
     * Both lists stay null until they are set. Code that iterates them without a null check fails
     * with NullPointerException on a bean that was never filled.
     */
    private List<BaseFileStorageListBean> baseFileStorageList;
    private String content;
    /**
     * followType, likeType and petType are raw ints with no range checks, and this class attaches
     * no meaning to their values.
     */
    private int followType;
    private String id;
    private int isRepellent;
    private int isSterilize;
    private int isVaccine;
    /**
     * The field and its accessors are spelled lableApplyVos. Code or mappings that refer to this
     * property by name must use that exact spelling.
     */
    private List<LabelBean> lableApplyVos;
    private int likeNum;
    private int likeType;
    private int petAge;
    private String petBreed;
    /**
     * petBreed and petBreedId are set independently, so nothing here keeps the two strings
     * consistent with each other.
     */
    private String petBreedId;
    private int petSex;
    private int petType;
    private String publishTime;
    /**
     * replayNum and likeNum are counters with no lower bound enforced.
     */
    private int replayNum;
    private String title;
    private String userAvatar;
    private String userId;
    private String userName;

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

    public int getIsRepellent() {
        return isRepellent;
    }

    public void setIsRepellent(int isRepellent) {
        this.isRepellent = isRepellent;
    }

    public int getIsSterilize() {
        return isSterilize;
    }

    public void setIsSterilize(int isSterilize) {
        this.isSterilize = isSterilize;
    }

    public int getIsVaccine() {
        return isVaccine;
    }

    public void setIsVaccine(int isVaccine) {
        this.isVaccine = isVaccine;
    }

    public List<LabelBean> getLableApplyVos() {
        return lableApplyVos;
    }

    public void setLableApplyVos(List<LabelBean> lableApplyVos) {
        this.lableApplyVos = lableApplyVos;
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

    public int getPetAge() {
        return petAge;
    }

    public void setPetAge(int petAge) {
        this.petAge = petAge;
    }

    public String getPetBreed() {
        return petBreed;
    }

    public void setPetBreed(String petBreed) {
        this.petBreed = petBreed;
    }

    public String getPetBreedId() {
        return petBreedId;
    }

    public void setPetBreedId(String petBreedId) {
        this.petBreedId = petBreedId;
    }

    public int getPetSex() {
        return petSex;
    }

    public void setPetSex(int petSex) {
        this.petSex = petSex;
    }

    public int getPetType() {
        return petType;
    }

    public void setPetType(int petType) {
        this.petType = petType;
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
