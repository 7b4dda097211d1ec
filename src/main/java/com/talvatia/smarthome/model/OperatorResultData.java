/*
 * Holds an int WaitTime and a long TimeStamp, both 0 until set, with plain accessors and
 * Lombok-generated equals, hashCode and toString.
 */
package com.talvatia.smarthome.model;

import lombok.Data;

@Data
public class OperatorResultData {

    private int WaitTime;
    private long TimeStamp;

    public int getWaitTime() {
        return WaitTime;
    }

    public void setWaitTime(int WaitTime) {
        this.WaitTime = WaitTime;
    }

    public long getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(long TimeStamp) {
        this.TimeStamp = TimeStamp;
    }
}
