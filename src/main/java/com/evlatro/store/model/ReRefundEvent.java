/*
 * Empty type with no fields; only its class can carry meaning.
 */
package com.evlatro.store.model;

public class ReRefundEvent {
}
