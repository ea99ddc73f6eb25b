/*
 * Pairs a title with content text. It is built empty or with both values at once; after that only
 * the title can change, because content has no setter.
 */
package com.evlatro.store.entity;

import java.io.Serializable;

public class TitleContentBean implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public TitleContentBean() {
    }

    public TitleContentBean(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
