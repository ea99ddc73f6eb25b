/*
 * City entry whose equality and hash use only name, so two Cities with the same name but a
 * different id, pinyin or hot flag are equal and a HashSet keeps one.
 */
package com.cjj.commonlibrary.model.bean.city;

/**
 * 城市：同名城市视为同一个（按名称去重）
 */
public class City {
    private int id;
    private String name;
    private String pinyin;
    private boolean hot;

    public City(int id, String name, String pinyin, boolean hot) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
        this.hot = hot;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public boolean isHot() {
        return hot;
    }

    @Override
    public boolean equals(Object o) {
        // Compares names only, and returns false for null or any non-City argument.
        return o instanceof City && name != null && name.equals(((City) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
