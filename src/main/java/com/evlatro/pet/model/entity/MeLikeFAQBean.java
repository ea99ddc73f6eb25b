/*
 * The outer class is an empty serializable holder. Its nested ListBean is one list item with an
 * id, two URL strings, a list of image strings and a viewType.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

public class MeLikeFAQBean implements Serializable {

    public static class ListBean implements Serializable {
        /**
         * The three constants are the viewType values declared here; setViewType stores any int
         * unchecked.
         */
        public static int FAQ_SINGLE_IMG = 0;
        public static int FAQ_MULTIPLE_IMG = 1;
        public static int FAQ_VIDEO = 2;
        private String id;
        private String petUrl;
        private String userUrl;

        /**
         * imgs stays null until setImgs is called.
         */
        private List<String> imgs;

        private int viewType;


        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public String getPetUrl() {
            return petUrl;
        }

        public void setPetUrl(String petUrl) {
            this.petUrl = petUrl;
        }

        public String getUserUrl() {
            return userUrl;
        }

        public void setUserUrl(String userUrl) {
            this.userUrl = userUrl;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }
}
