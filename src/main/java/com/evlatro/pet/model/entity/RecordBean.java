/*
 * Describes one row of a record list. viewType selects among the head, content and empty layouts.
 * headBeans holds a list of HeadBean, listBean holds a ReminderBean, and time holds a string. Each
 * HeadBean pairs an int image id and a name with a RecordAdapter.ItemType.
 */
package com.evlatro.pet.model.entity;

import com.evlatro.pet.view.adapter.RecordAdapter;

import java.io.Serializable;
import java.util.List;

public class RecordBean implements Serializable {

    /**
     * These three constants are the viewType values declared here; viewType starts at 0, which
     * equals HEAD_LAYOUT, until setViewType runs.
     */
    public static int HEAD_LAYOUT = 0;
    public static int CONTENT_LAYOUT = 1;
    public static int EMPTY_LAYOUT = 2;

    private String time;
    private int viewType;
    private List<HeadBean> headBeans;
    private ReminderBean listBean;

    public String getTime() {
        return time;
    }

    public ReminderBean getListBean() {
        return listBean;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setListBean(ReminderBean listBean) {
        this.listBean = listBean;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<HeadBean> getHeadBeans() {
        return headBeans;
    }

    public void setHeadBeans(List<HeadBean> headBeans) {
        this.headBeans = headBeans;
    }

    public static class HeadBean implements Serializable {
        private int imgResId;
        private String name;
        private RecordAdapter.ItemType type;

        /**
         * HeadBean has no no-argument constructor, so each one must be built with all three
         * values; the setters can change them afterwards.
         */
        public HeadBean(int imgResId, String name, RecordAdapter.ItemType type) {
            this.imgResId = imgResId;
            this.name = name;
            this.type = type;
        }


        public int getImgResId() {
            return imgResId;
        }

        public void setImgResId(int imgResId) {
            this.imgResId = imgResId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public RecordAdapter.ItemType getType() {
            return type;
        }

        public void setType(RecordAdapter.ItemType type) {
            this.type = type;
        }
    }
}
