/*
 * Write-only time-range body. startTime and endTime are plain strings, so their format is left to
 * the caller.
 */
package com.pelrolio.judicial.entity;

public class RequestSignInEntity {
    private String startTime;
    private String endTime;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
