/*
 * Holds one tile of a row: an id, an image url, and a viewType whose two named values are the
 * constants ADD (0) and IMG (1).
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;

/**
 * A tile of the pets row: a pet or the "add" tile.
 */
public class MyPetBean implements Serializable {
    public static int ADD = 0;
    public static int IMG = 1;

    private String id;
    private String url;
    /**
     * Defaults to 0, which equals ADD, until setViewType is called.
     */
    private int viewType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
