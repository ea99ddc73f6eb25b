/*
 * Holds one form row as pet details plus an int viewType; the class names three values for
 * viewType: ONLINE_BOTTOM (0), ONLINE_CONTENT (1) and ONLINE_HEAD (2). Every pet detail except
 * petAge is a String, including the weight, sex, fertility and the birth month and day.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;

/**
 * A row of the online consultation form (pet header, content, bottom).
 */
public class OnlineDiagnosisBean implements Serializable {
    /**
     * These are static but not final, so they are not compile-time constants and cannot be used as
     * switch case labels; compare them with if/else instead.
     */
    public static int ONLINE_BOTTOM = 0;
    public static int ONLINE_CONTENT = 1;
    public static int ONLINE_HEAD = 2;

    private String birthDayNum;
    private String birthMonthNum;
    /**
     * The only numeric pet field; birthDayNum and birthMonthNum stay Strings, and no check ties
     * them to this age.
     */
    private int petAge;
    private String petFertility;
    private String petId;
    private String petName;
    private String petSex;
    private String petType;
    private String petUrl;
    private String petWeight;
    /**
     * Defaults to 0, which equals ONLINE_BOTTOM, until set.
     */
    private int viewType;

    public String getBirthDayNum() {
        return birthDayNum;
    }

    public void setBirthDayNum(String birthDayNum) {
        this.birthDayNum = birthDayNum;
    }

    public String getBirthMonthNum() {
        return birthMonthNum;
    }

    public void setBirthMonthNum(String birthMonthNum) {
        this.birthMonthNum = birthMonthNum;
    }

    public int getPetAge() {
        return petAge;
    }

    public void setPetAge(int petAge) {
        this.petAge = petAge;
    }

    public String getPetFertility() {
        return petFertility;
    }

    public void setPetFertility(String petFertility) {
        this.petFertility = petFertility;
    }

    public String getPetId() {
        return petId;
    }

    public void setPetId(String petId) {
        this.petId = petId;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public String getPetSex() {
        return petSex;
    }

    public void setPetSex(String petSex) {
        this.petSex = petSex;
    }

    public String getPetType() {
        return petType;
    }

    public void setPetType(String petType) {
        this.petType = petType;
    }

    public String getPetUrl() {
        return petUrl;
    }

    public void setPetUrl(String petUrl) {
        this.petUrl = petUrl;
    }

    public String getPetWeight() {
        return petWeight;
    }

    public void setPetWeight(String petWeight) {
        this.petWeight = petWeight;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
