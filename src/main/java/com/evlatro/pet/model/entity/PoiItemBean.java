/*
 * Holds one place result as five Strings: title, content, cityName and a latitude/longitude pair.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;

/**
 * A place found by the map search (title, address, position, city).
 */
public class PoiItemBean implements Serializable {
    private String cityName;
    private String content;
    /**
     * Coordinates are Strings, so they must be parsed, for example with Double.parseDouble, before
     * any math; a null or non-numeric value fails at that point.
     */
    private String latitude;
    private String longitude;
    /**
     * Null until set, like every field in this class.
     */
    private String title;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
