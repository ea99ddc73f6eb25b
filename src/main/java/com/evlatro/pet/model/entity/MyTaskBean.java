/*
 * Groups two task lists, dailyTask and onceTask. Their element types are separate nested classes
 * with the same four fields: an icon url, integralNum and name as Strings, and an int status. The
 * outer class and both element types implement Serializable, so the whole graph can be serialized
 * as long as the lists themselves are serializable.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET userInfo/myTask.
 */
public class MyTaskBean implements Serializable {
    /**
     * Null until setDailyTask is called; the getter returns the stored list itself, so a caller
     * that modifies it changes this bean.
     */
    private List<DailyTaskBean> dailyTask;
    private List<OnceTaskBean> onceTask;

    public List<DailyTaskBean> getDailyTask() {
        return dailyTask;
    }

    public void setDailyTask(List<DailyTaskBean> dailyTask) {
        this.dailyTask = dailyTask;
    }

    public List<OnceTaskBean> getOnceTask() {
        return onceTask;
    }

    public void setOnceTask(List<OnceTaskBean> onceTask) {
        this.onceTask = onceTask;
    }

    public static class DailyTaskBean implements Serializable {
        private String iconUrl;
        /**
         * Held as a String, so a caller that needs a number must parse it first.
         */
        private String integralNum;
        private String name;
        /**
         * A primitive int, so a missing value reads as 0.
         */
        private int status;

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getIntegralNum() {
            return integralNum;
        }

        public void setIntegralNum(String integralNum) {
            this.integralNum = integralNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Same shape as DailyTaskBean but a distinct type, so instances of one cannot go into a list
     * of the other.
     */
    public static class OnceTaskBean implements Serializable {
        private String iconUrl;
        private String integralNum;
        private String name;
        private int status;

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getIntegralNum() {
            return integralNum;
        }

        public void setIntegralNum(String integralNum) {
            this.integralNum = integralNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
