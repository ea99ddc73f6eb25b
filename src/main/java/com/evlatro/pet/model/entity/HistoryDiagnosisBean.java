/*
 * Holds one page of a user's online consultation history: a list of ListBean entries plus a flag
 * saying whether this page is the last. Each entry keeps the content text and its creation time,
 * the doctor and hospital, and the reply text and its time, all as plain strings that are neither
 * parsed nor checked. The outer class and ListBean both implement Serializable, so a whole page
 * can be serialized when the list implementation allows it.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET recordOnlineConsulation/myConsulationList.
 */
public class HistoryDiagnosisBean implements Serializable {
    /**
     * Null until setList is called, so callers must check it before iterating.
     */
    private List<ListBean> list;
    /**
     * Defaults to false, so a page whose flag was never set reads as not last.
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
        private String content;
        private String createTime;
        private String doctorName;
        private String hospital;
        /**
         * Reply text and reply time are separate strings; either can stay null while content and
         * createTime are set.
         */
        private String replayContent;
        private String replayTime;
        /**
         * A flag on the entry itself, separate from whether any text is present; it stays false
         * unless setEmpty(true) is called.
         */
        private boolean empty;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getReplayContent() {
            return replayContent;
        }

        public void setReplayContent(String replayContent) {
            this.replayContent = replayContent;
        }

        public String getReplayTime() {
            return replayTime;
        }

        public void setReplayTime(String replayTime) {
            this.replayTime = replayTime;
        }

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }
    }
}
