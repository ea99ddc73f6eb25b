package com.evlatro.petbus.model.event;

/**
 * 【司机接单事件】
 */
public class PetBusReceiveOrderEvent {
}
