/*
 * Immutable event naming which user order tab to open; GO_COMMENT is the preset for the
 * to-be-reviewed tab.
 */
package com.evlatro.petbus.model.event;

/**
 * 【用户订单跳转事件】position 是用户订单页的标签序号（0 全部 ... 5 待评价 6 已完成）
 */
public class UserOrderJumpEvent {
    public static final int GO_COMMENT = 5;

    private int position;

    public UserOrderJumpEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
