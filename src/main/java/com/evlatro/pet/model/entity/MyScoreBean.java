/*
 * Declares an empty class with no fields, no methods and no Serializable marker.
 */
package com.evlatro.pet.model.entity;

public class MyScoreBean {
}
