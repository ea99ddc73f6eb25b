/*
 * Holds the logged-in user's profile, which UserInfoManager saves as one string through its
 * serialize call and reads back through deSerialization. Only nickname, avatar, sex, signature and
 * mutualFlag have setters, so every other field keeps the value it was read with.
 */
package com.cjj.commonlibrary.model.bean.user;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserInfoBean implements Serializable {
    private String id;
    private String nickName;
    private String avatar;
    private String mobile;
    private int sex;
    private String signature;
    private String inviteCode;
    /**
     * The four counters are primitives and read 0 when the field is absent.
     */
    private int integralNum;
    private int followNum;
    private int followerNum;
    private int likeNum;
    private int mutualFlag;
    /**
     * Region ids are kept as strings; they have no setters, so they change only when the whole
     * object is replaced.
     */
    private String provinceId;
    private String cityId;
    private String countyId;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getIntegralNum() {
        return integralNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFollowerNum() {
        return followerNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getMutualFlag() {
        return mutualFlag;
    }

    public void setMutualFlag(int mutualFlag) {
        this.mutualFlag = mutualFlag;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountyId() {
        return countyId;
    }
}
