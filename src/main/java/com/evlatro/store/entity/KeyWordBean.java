/*
 * Keyword with a name and an int type, both set only through the constructor; only the name has a
 * getter.
 */
package com.evlatro.store.entity;

import java.io.Serializable;

public class KeyWordBean implements Serializable {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public KeyWordBean(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
