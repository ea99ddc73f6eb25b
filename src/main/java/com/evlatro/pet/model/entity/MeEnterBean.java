/*
 * Groups entry tiles under one title, with beans holding the tiles in list order. Each tile is an
 * EnterBean made of a display name, an int url and an intent string. EnterBean declares only the
 * three-argument constructor, so tiles must be built with all three values.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A titled group of entry tiles on the Me tab.
 */
public class MeEnterBean implements Serializable {
    private List<EnterBean> beans;
    private String title;

    public List<EnterBean> getBeans() {
        return beans;
    }

    public void setBeans(List<EnterBean> beans) {
        this.beans = beans;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class EnterBean implements Serializable {
        private String intent;
        private String name;
        /**
         * Held as an int, not a string, so it cannot carry a text address.
         */
        private int url;

        /**
         * Arguments arrive as name, url, intent; name and intent are both strings, so swapping
         * them still compiles and they get mixed up silently.
         */
        public EnterBean(String name, int url, String intent) {
            this.name = name;
            this.url = url;
            this.intent = intent;
        }

        public String getIntent() {
            return intent;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getUrl() {
            return url;
        }

        public void setUrl(int url) {
            this.url = url;
        }
    }
}
