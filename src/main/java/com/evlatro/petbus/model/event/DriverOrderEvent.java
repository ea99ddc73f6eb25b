package com.evlatro.petbus.model.event;

/**
 * 【司机订单列表事件】
 */
public class DriverOrderEvent {
}
