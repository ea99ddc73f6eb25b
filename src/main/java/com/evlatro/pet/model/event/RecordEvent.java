/*
 * Declares a class holding one private message string and no other members.
 */
package com.evlatro.pet.model.event;

public class RecordEvent {

    private String message;
}
