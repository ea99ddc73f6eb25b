/*
 * Read-only holder of an applicant's identity, car and document-image fields. Nothing in the class
 * writes them, so a new instance returns 0 and null from every getter until the fields are filled
 * from outside. Serializable lets it travel as an object stream, such as an Intent extra.
 */
package com.evlatro.petbus.model.entity;

import java.io.Serializable;

/**
 * A driver's application: status 1 = under review, 2 = passed, 3 = refused; the images are upload keys.
 */
public class DriverApplyInfoBean implements Serializable {
    /**
     * The default 0 matches none of the listed 1, 2 and 3, so an unfilled bean reports no review
     * state.
     */
    private int status;
    private String realName;
    private String carNo;
    private String carMaster;
    private String carModel;
    private String carColor;
    /**
     * isNotBuy is an int code, not a boolean, so callers compare it against numbers.
     */
    private int isNotBuy;
    /**
     * Eleven image keys follow; the getters keep the field spellings, such as getIdCardrImage and
     * getTakeIdCarImage, so callers must match them exactly.
     */
    private String idCardrImage;
    private String idCardLogorImage;
    private String takeIdCarImage;
    private String driverCaImage;
    private String driverLicenseImage;
    private String driverLicenseBackImage;
    private String carImage;
    private String carBackImage;
    private String drivingLicenseImage;
    private String drivingLicenseBackImage;
    private String drivingCaImage;

    public int getStatus() {
        return status;
    }

    public String getRealName() {
        return realName;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCarMaster() {
        return carMaster;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarColor() {
        return carColor;
    }

    public int getIsNotBuy() {
        return isNotBuy;
    }

    public String getIdCardrImage() {
        return idCardrImage;
    }

    public String getIdCardLogorImage() {
        return idCardLogorImage;
    }

    public String getTakeIdCarImage() {
        return takeIdCarImage;
    }

    public String getDriverCaImage() {
        return driverCaImage;
    }

    public String getDriverLicenseImage() {
        return driverLicenseImage;
    }

    public String getDriverLicenseBackImage() {
        return driverLicenseBackImage;
    }

    public String getCarImage() {
        return carImage;
    }

    public String getCarBackImage() {
        return carBackImage;
    }

    public String getDrivingLicenseImage() {
        return drivingLicenseImage;
    }

    public String getDrivingLicenseBackImage() {
        return drivingLicenseBackImage;
    }

    public String getDrivingCaImage() {
        return drivingCaImage;
    }
}
