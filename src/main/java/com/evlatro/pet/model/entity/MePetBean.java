/*
 * Serves two roles. The outer class is one row in a pet list, tagged by viewType with one of five
 * static codes, and DataBean mirrors a single pet record. The row keeps its own copy of pet
 * details such as name, sex, type, age, birth day and month, weight and picture URL, and some of
 * their types differ from DataBean's. Weight is a String in the row but a double in DataBean, and
 * sex is named petSex in the row but sex in DataBean. No method here converts one into the other.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;

/**
 * A row of the pet lists; DataBean is a pet as returned by GET userPetInfo/myPet, getByUserId and {id}.
 */
public class MePetBean implements Serializable {
    /**
     * Row-type codes 0 to 4 for viewType; each value is distinct, so a list can switch on them.
     */
    public static int OTHER_ADD = 0;
    public static int OTHER_CONTENT = 1;
    public static int OTHER_HEAD = 2;
    public static int YX_CONTENT = 3;
    public static int YX_HEAD = 4;

    private String birthDay;
    private String birthMonth;
    private String day;
    /**
     * Int code defaulting to 0; this class does not define what its values mean.
     */
    private int fertility;
    private String id;
    private String petAge;
    private String petName;
    /**
     * Int code defaulting to 0; DataBean names the matching field sex.
     */
    private int petSex;
    private String petType;
    /**
     * Int form of the pet type, kept next to the petType text; nothing here keeps the two
     * consistent.
     */
    private int petTypeCode;
    private String petUrl;
    /**
     * Defaults to 0, which equals OTHER_ADD, so a row whose type is never set matches that code in
     * any comparison against these constants.
     */
    private int viewType;
    /**
     * Held as text here, unlike DataBean.weight, which is a double.
     */
    private String weight;

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getBirthMonth() {
        return birthMonth;
    }

    public void setBirthMonth(String birthMonth) {
        this.birthMonth = birthMonth;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getFertility() {
        return fertility;
    }

    public void setFertility(int fertility) {
        this.fertility = fertility;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPetAge() {
        return petAge;
    }

    public void setPetAge(String petAge) {
        this.petAge = petAge;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public int getPetSex() {
        return petSex;
    }

    public void setPetSex(int petSex) {
        this.petSex = petSex;
    }

    public String getPetType() {
        return petType;
    }

    public void setPetType(String petType) {
        this.petType = petType;
    }

    public int getPetTypeCode() {
        return petTypeCode;
    }

    public void setPetTypeCode(int petTypeCode) {
        this.petTypeCode = petTypeCode;
    }

    public String getPetUrl() {
        return petUrl;
    }

    public void setPetUrl(String petUrl) {
        this.petUrl = petUrl;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Stores one pet record field by field with no validation; ids, dates and day counts stay as
     * strings.
     */
    public static class DataBean implements Serializable {
        private String accompanyDayNum;
        private String adoptTime;
        /**
         * An int defaulting to 0, unlike petAge in the outer row, which is a String.
         */
        private int age;
        private String avatar;
        /**
         * Birth day and month numbers are stored as strings, not ints, so any numeric check needs
         * parsing first.
         */
        private String birthDayNum;
        private String birthMonthNum;
        private String birthdayTime;
        /**
         * Int flag defaulting to 0; this class does not define its values.
         */
        private int firstShow;
        private String id;
        /**
         * An int code rather than a boolean, defaulting to 0.
         */
        private int isSterilization;
        private String nickName;
        private String petType;
        private int petTypeCode;
        private int sex;
        /**
         * A double, so a value such as 4.5 is kept exactly as given; the outer row stores weight
         * as a String instead.
         */
        private double weight;

        public String getAccompanyDayNum() {
            return accompanyDayNum;
        }

        public void setAccompanyDayNum(String accompanyDayNum) {
            this.accompanyDayNum = accompanyDayNum;
        }

        public String getAdoptTime() {
            return adoptTime;
        }

        public void setAdoptTime(String adoptTime) {
            this.adoptTime = adoptTime;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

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

        public String getBirthdayTime() {
            return birthdayTime;
        }

        public void setBirthdayTime(String birthdayTime) {
            this.birthdayTime = birthdayTime;
        }

        public int getFirstShow() {
            return firstShow;
        }

        public void setFirstShow(int firstShow) {
            this.firstShow = firstShow;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsSterilization() {
            return isSterilization;
        }

        public void setIsSterilization(int isSterilization) {
            this.isSterilization = isSterilization;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPetType() {
            return petType;
        }

        public void setPetType(String petType) {
            this.petType = petType;
        }

        public int getPetTypeCode() {
            return petTypeCode;
        }

        public void setPetTypeCode(int petTypeCode) {
            this.petTypeCode = petTypeCode;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }
    }
}
