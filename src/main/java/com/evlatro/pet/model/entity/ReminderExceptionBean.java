/*
 * Holds one page of ListBean records plus a last-page flag; each record has an id, erroTime,
 * iconType and remark as Strings and a single images list.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET recordErro/getPagePetErro; GET recordErro/{id} (as ReminderExceptionBean.ListBean).
 */
public class ReminderExceptionBean implements Serializable {
    private List<ListBean> list;
    /**
     * Defaults to false; the isIsLastPage accessor gives the JavaBeans property name isLastPage.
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
         * Spelled erroTime in the field and in both accessors, so a rename must change all three
         * together.
         */
        private String erroTime;
        private String iconType;
        private String id;
        /**
         * Unlike NotepadBean.ListBean and ReminderCasesBean.ListBean, this record has only this
         * one image list and no baseFileStorages; its element type is the package-level
         * ImagesBean.
         */
        private List<ImagesBean> images;
        private String remark;

        public String getErroTime() {
            return erroTime;
        }

        public void setErroTime(String erroTime) {
            this.erroTime = erroTime;
        }

        public String getIconType() {
            return iconType;
        }

        public void setIconType(String iconType) {
            this.iconType = iconType;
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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
