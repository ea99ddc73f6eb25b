/*
 * Holds one page of ListBean records plus a last-page flag. Each record holds an id, medicalTime,
 * disease, hospital, testResult and treat as Strings, and two lists, baseFileStorages and images,
 * both typed with the package's ImagesBean.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET recordMedical/getPetMedical; GET recordMedical/{id} (as ReminderCasesBean.ListBean).
 */
public class ReminderCasesBean implements Serializable {
    private List<ListBean> list;
    /**
     * Defaults to false; isIsLastPage gives the JavaBeans property name isLastPage.
     */
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public static class ListBean implements Serializable {
        /**
         * ImagesBean is unqualified and not imported, so it resolves to a type in this package,
         * not NotepadBean.ListBean.ImagesBean; the two cannot be swapped without conversion.
         */
        private List<ImagesBean> baseFileStorages;
        private String disease;
        private String hospital;
        private String id;
        /**
         * Getters return the stored lists themselves, not copies.
         */
        private List<ImagesBean> images;
        /**
         * A String, so ordering records by it depends on its text format.
         */
        private String medicalTime;
        /**
         * The text fields disease, hospital, testResult and treat each stay null until their
         * setters run.
         */
        private String testResult;
        private String treat;

        public List<ImagesBean> getBaseFileStorages() {
            return baseFileStorages;
        }

        public void setBaseFileStorages(List<ImagesBean> baseFileStorages) {
            this.baseFileStorages = baseFileStorages;
        }

        public String getDisease() {
            return disease;
        }

        public void setDisease(String disease) {
            this.disease = disease;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public String getMedicalTime() {
            return medicalTime;
        }

        public void setMedicalTime(String medicalTime) {
            this.medicalTime = medicalTime;
        }

        public String getTestResult() {
            return testResult;
        }

        public void setTestResult(String testResult) {
            this.testResult = testResult;
        }

        public String getTreat() {
            return treat;
        }

        public void setTreat(String treat) {
            this.treat = treat;
        }
    }
}
