/*
 * Lombok @Data bean carrying a device's current Cpu, Men, Number and Ip values.
 */
package com.talvatia.smarthome.model.device;

import lombok.Data;

/**
 * 设备当前状态
 */
@Data
public class DeviceStatusInfo {

    private int Cpu;
    private int Men;
    private int Number;
    private String Ip;
}
