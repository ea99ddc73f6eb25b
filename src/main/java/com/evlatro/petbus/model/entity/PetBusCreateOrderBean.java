/*
 * Serializable bean with no fields or methods; instances carry no data.
 */
package com.evlatro.petbus.model.entity;

import java.io.Serializable;

public class PetBusCreateOrderBean implements Serializable{
}
