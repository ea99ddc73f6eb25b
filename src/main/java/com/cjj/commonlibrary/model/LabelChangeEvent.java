/*
 * Empty marker class; its type alone carries the meaning when used as an event.
 */
package com.cjj.commonlibrary.model;

public class LabelChangeEvent {

}
