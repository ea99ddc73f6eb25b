/*
 * Serializable holder of per-user counters and flags, made only of private fields with plain
 * getters and setters that do no checking.
 */
package com.evlatro.petbus.model.entity;

import java.io.Serializable;

public class PetBusUserAboutBean implements Serializable {

    private String id;
    private String userId;
    /**
     * Counts are boxed Integer, so a missing value is null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer inviteNum;
    private Integer inviteSuccessNum;
    private Integer cancelNum;
    /**
     * hadFirstPay and isDriver are Integer rather than boolean; nothing here defines which numbers
     * they take.
     */
    private Integer hadFirstPay;
    private Integer isDriver;
    /**
     * payCode is a plain string with no format check.
     */
    private String payCode;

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

    public Integer getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(Integer inviteNum) {
        this.inviteNum = inviteNum;
    }

    public Integer getInviteSuccessNum() {
        return inviteSuccessNum;
    }

    public void setInviteSuccessNum(Integer inviteSuccessNum) {
        this.inviteSuccessNum = inviteSuccessNum;
    }

    public Integer getCancelNum() {
        return cancelNum;
    }

    public void setCancelNum(Integer cancelNum) {
        this.cancelNum = cancelNum;
    }

    public Integer getHadFirstPay() {
        return hadFirstPay;
    }

    public void setHadFirstPay(Integer hadFirstPay) {
        this.hadFirstPay = hadFirstPay;
    }

    public Integer getIsDriver() {
        return isDriver;
    }

    public void setIsDriver(Integer isDriver) {
        this.isDriver = isDriver;
    }

    public String getPayCode() {
        return payCode;
    }

    /**
     * Like each setter here, stores the argument as is, null included.
     */
    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }
}
