/*
 * Declares an empty serializable class with no fields or methods declared here.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;

public class OtherLoginParamsBean implements Serializable {
}
