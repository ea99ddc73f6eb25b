package com.evlatro.petbus.model.event;

/**
 * 【用户订单列表事件】
 */
public class UserOrderEvent {
}
