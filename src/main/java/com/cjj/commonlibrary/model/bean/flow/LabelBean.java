/*
 * Serializable label with a name, an int tag and an int status; only status has a setter, and the
 * no-argument constructor leaves name null and both ints 0.
 */
package com.cjj.commonlibrary.model.bean.flow;

import java.io.Serializable;

/**
 * 标签（流式布局的一项）：name 文字，tag 编号，status 1 选中
 */
public class LabelBean implements Serializable {
    private String name;
    private int tag;
    private int status;

    public LabelBean() {
    }

    public LabelBean(String name, int tag, int status) {
        this.name = name;
        this.tag = tag;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public int getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
