/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.evlatro.pet.model.event;

public class MeFreeUseEvent {
}
