/*
 * Declares a public class with no fields or methods of its own.
 */
package com.evlatro.store;

public class StoreShareUtils {
}
