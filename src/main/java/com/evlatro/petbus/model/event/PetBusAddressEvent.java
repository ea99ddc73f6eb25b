package com.evlatro.petbus.model.event;

/**
 * 【地址管理事件】
 */
public class PetBusAddressEvent {
}
