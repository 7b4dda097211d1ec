/*
 * Lombok data holder for one device's identity and version strings, a long Uptime, and several int
 * codes.
 */
package com.talvatia.smarthome.model.face;

import lombok.Data;

@Data
public class FaceDeviceInfo {
    private String deviceMac;
    private String deviceSn;
    private String Fwversion;
    private String Hwversion;
    private String Swversion;
    private long Uptime;
    private int deviceType;
    private int cpyId;
    private int led;
    private int cid;
    private int did;
}
