package com.talvatia.smarthome.model;

import lombok.Data;

/**
 * One measured install point, kept in the app (the shared list and the install list cache): the
 * rates are stored as text with their unit, e.g. "120Mbps".
 */
@Data
public class InstallDeviceData {

    private String sn;
    private String installName;
    private String selectName;
    private String upRate;
    private String downRate;
    private int score;
}
