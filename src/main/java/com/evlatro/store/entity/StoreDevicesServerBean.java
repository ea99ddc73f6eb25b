/*
 * Carries one device name, read-only; nothing in the class sets it.
 */
package com.evlatro.store.entity;

import java.io.Serializable;

public class StoreDevicesServerBean implements Serializable {
    private String deviceName;

    public String getDeviceName() {
        return deviceName;
    }
}
