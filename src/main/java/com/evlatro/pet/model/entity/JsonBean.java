/*
 * Models one province as a name plus a list of CityBean, where each city has its own name and a
 * list of area names, forming a three-level tree of province, city and area. Both levels implement
 * Serializable.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A province of assets/province.json with its cities and their areas.
 */
public class JsonBean implements Serializable {
    private List<CityBean> city;
    private String name;

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class CityBean implements Serializable {
        private String name;
        /**
         * Leaf level of the tree: plain area-name strings with no further nesting; null until set.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
