/*
 * Holds one service item's name, count and PriceBean price. Only num has a setter, so this class
 * never changes name or price once they are filled.
 */
package com.evlatro.store.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;

public class ServerItemBean implements Serializable {
    private String name;
    private int num;
    private PriceBean price;

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public PriceBean getPrice() {
        return price;
    }
}
