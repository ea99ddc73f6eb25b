/*
 * Holds one local reminder row as a mutable record with a getter and a setter for each column, and
 * implements Serializable so a row can be passed or stored whole. Times are kept as strings and
 * are not parsed here.
 */
package com.cjj.commonlibrary.model.db;

import java.io.Serializable;

/**
 * 本地提醒记录（表 reminder 的一行）；delFlag、repeatType 未设置时为 -1
 */
public class ReminderDB implements Serializable {
    /**
     * Nothing here generates the key; it stays null until setId is called.
     */
    private String id;
    /**
     * Owner and pet keys are stored as given; the class does not check that they refer to existing
     * records.
     */
    private String userId;
    private String petId;
    private String mobile;
    private String nickName;
    private String iconType;
    private String remark;
    private String extension;
    private String voice;
    /**
     * Stored as given; the class neither parses nor validates it.
     */
    private String rcustomSet;
    /**
     * Start and notice times are plain strings, so their format is up to the caller and nothing
     * here orders or compares them.
     */
    private String startTime;
    private String noticeTime;
    private String createTime;
    private String lastModifyTime;
    /**
     * Because -1 marks an unset value, a reader has to compare against -1 before treating either
     * field as a real setting.
     */
    private int delFlag = -1;
    private int repeatType = -1;
    /**
     * Unlike the two fields above, status has no marker and reads 0 when never set, so an unset
     * status cannot be told apart from a real 0.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPetId() {
        return petId;
    }

    public void setPetId(String petId) {
        this.petId = petId;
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

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getRcustomSet() {
        return rcustomSet;
    }

    public void setRcustomSet(String rcustomSet) {
        this.rcustomSet = rcustomSet;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
