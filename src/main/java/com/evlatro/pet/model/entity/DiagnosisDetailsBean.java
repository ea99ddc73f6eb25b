/*
 * Wraps one row of a multi-part screen, with viewType telling which part the row is. A row may
 * carry an OnlineDiagnosisBean, a PetDesBean of images, or both, and nothing here requires either.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the consultation details screen.
 */
public class DiagnosisDetailsBean implements Serializable {
    /**
     * Row codes 0 to 2. viewType defaults to 0, so a row whose type is never set matches
     * DIAGNOSIS_BOTTOM.
     */
    public static int DIAGNOSIS_BOTTOM = 0;
    public static int DIAGNOSIS_CONTENT = 1;
    public static int DIAGNOSIS_HEAD = 2;

    private OnlineDiagnosisBean onlineDiagnosisBean;
    private PetDesBean petDesBean;
    private int viewType;

    public OnlineDiagnosisBean getOnlineDiagnosisBean() {
        return onlineDiagnosisBean;
    }

    public void setOnlineDiagnosisBean(OnlineDiagnosisBean onlineDiagnosisBean) {
        this.onlineDiagnosisBean = onlineDiagnosisBean;
    }

    public PetDesBean getPetDesBean() {
        return petDesBean;
    }

    public void setPetDesBean(PetDesBean petDesBean) {
        this.petDesBean = petDesBean;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Holds only an image list, which is null until set.
     */
    public static class PetDesBean implements Serializable {
        private List<AddImgBean> imgs;

        public List<AddImgBean> getImgs() {
            return imgs;
        }

        public void setImgs(List<AddImgBean> imgs) {
            this.imgs = imgs;
        }
    }
}
