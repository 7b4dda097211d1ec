/*
 * Lombok @Data bean pairing a drawable int with a name and an id.
 */
package com.talvatia.smarthome.model.device;

import lombok.Data;

/**
 * 设备控制抽屉
 */
@Data
public class DeviceControlViewItem {
    int drawable;
    String name;
    int id;
}
