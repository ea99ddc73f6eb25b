/*
 * Holds one selectable entry built through its single four-argument constructor, which means the
 * class has no no-argument constructor. CONTENT (0) and ZIDINGYI (1) are the two viewType values
 * the class names.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;

/**
 * A selectable record type: icon resource, name and the tag sent to the server.
 */
public class RecordTypeBean implements Serializable {
    /**
     * Static but not final, so these cannot serve as switch case labels.
     */
    public static int CONTENT = 0;
    public static int ZIDINGYI = 1;

    private int icon;
    private String name;
    private String tag;
    private int viewType;

    /**
     * All four values are required at creation; each setter can still change its field afterwards.
     */
    public RecordTypeBean(int icon, String name, String tag, int viewType) {
        this.icon = icon;
        this.name = name;
        this.tag = tag;
        this.viewType = viewType;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
