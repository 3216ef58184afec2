/*
 * Write-only request body carrying the device id. It has no getter.
 */
package com.pelrolio.judicial.entity;

public class LoginJustentity {
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
