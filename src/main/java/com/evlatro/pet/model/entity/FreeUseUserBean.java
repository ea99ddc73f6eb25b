/*
 * Declares an empty serializable class with no fields or methods of its own.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;

public class FreeUseUserBean implements Serializable {
}
