/*
 * Four distinct int constants used as state codes: locating, success, failed, initial.
 */
package com.cjj.commonlibrary.model.bean.city;

public class LocateState {
    public final static int LOCATING = 111;
    public final static int SUCCESS = 888;
    public final static int FAILED = 666;
    public final static int INIT = 999;
}
