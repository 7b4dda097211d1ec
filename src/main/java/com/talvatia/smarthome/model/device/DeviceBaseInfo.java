/*
 * Holds a device's MAC, serial, firmware, hardware and software versions, uptime and several int
 * codes as a Lombok @Data bean with generated accessors.
 */
package com.talvatia.smarthome.model.device;

import lombok.Data;

/**
 * 设备基本信息
 */

@Data
public class DeviceBaseInfo {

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
