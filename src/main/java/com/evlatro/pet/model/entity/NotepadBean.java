/*
 * Wraps one page of entries together with a last-page flag. Each ListBean entry has String fields
 * for its id, time, remark and icon type, plus two image lists typed with the nested ImagesBean,
 * which holds only an image url.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET recordNotepad/getPagePetNotepad; GET recordNotepad/{id} (as NotepadBean.ListBean).
 */
public class NotepadBean implements Serializable {
    private List<ListBean> list;
    /**
     * Defaults to false when never set.
     */
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Named isIsLastPage so that, under JavaBeans naming, the property is isLastPage, matching the
     * field.
     */
    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public static class ListBean implements Serializable {
        /**
         * baseFileStorages and images use the same ImagesBean type; nothing here links or merges
         * the two lists.
         */
        private List<ImagesBean> baseFileStorages;
        private String iconType;
        private String id;
        private List<ImagesBean> images;
        /**
         * Time is kept as a String; no format is enforced here.
         */
        private String recordTime;
        private String remark;

        public List<ImagesBean> getBaseFileStorages() {
            return baseFileStorages;
        }

        public void setBaseFileStorages(List<ImagesBean> baseFileStorages) {
            this.baseFileStorages = baseFileStorages;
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

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Nested two levels deep, so code outside NotepadBean refers to it as
         * NotepadBean.ListBean.ImagesBean.
         */
        public static class ImagesBean implements Serializable {
            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
