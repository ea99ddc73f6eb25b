/*
 * Stores one dictionary entry: a label/value pair with an id and an optional icon URL, and no
 * behaviour of its own.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;

/**
 * Reply (resultObject) of GET baseDictData/getByType/{type} (as a list of DictionaryBean). Also read by StoreApi.
 */
public class DictionaryBean implements Serializable {
    /**
     * Public, unlike the other fields, so it can be set directly as well as through setIconUrl. It
     * is null when no icon was given.
     */
    public String iconUrl;
    private String dictLabel;
    private String dictValue;
    private String id;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDictLabel() {
        return dictLabel;
    }

    public void setDictLabel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
