package com.talvatia.smarthome.model.andlink;

import lombok.Data;

/**
 * One MAC filter entry of an AndLink device: an item of MacFilterEntries ("mac/name" or just "mac").
 */
@Data
public class MacFilterData {
    private String mac;
    private String deviceName;
}
