package com.evlatro.petbus.model.entity;

import java.io.Serializable;

/**
 * 类描述： 其他费用
 */
public class PetBusOtherPayInfoBean implements Serializable{
}
