/*
 * Wraps a single PriceBean amount, which is null until setMoney is called and is returned by
 * reference without copying.
 */
package com.evlatro.pet.model.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;

/**
 * Reply (resultObject) of POST bargain_activity/lanuch_bargain.
 */
public class ToCutBean implements Serializable {
    private PriceBean money;

    public PriceBean getMoney() {
        return money;
    }

    public void setMoney(PriceBean money) {
        this.money = money;
    }
}
