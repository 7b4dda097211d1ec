package com.talvatia.smarthome.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A roaming target row: a device of the user's list, by serial, nick name, model name and picture URL.
 */
@Data
@AllArgsConstructor
public class DeviceRomaintContentData {

    private String SN;
    private String DeviceName;
    private String DeviceType;
    private String DevicePic;
}
