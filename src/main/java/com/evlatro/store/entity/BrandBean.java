/*
 * Read-only serializable wrapper around a list of brand entries, each holding an id, a name and a
 * logo URL.
 */
package com.evlatro.store.entity;

import java.io.Serializable;
import java.util.List;

public class BrandBean implements Serializable {
    /**
     * Stays null unless populated, so callers must check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String id;
        private String zhName;
        private String logoUrl;

        public String getId() {
            return id;
        }

        public String getZhName() {
            return zhName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }
}
