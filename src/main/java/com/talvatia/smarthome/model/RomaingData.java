/*
 * Roaming settings: company ID, serial, a switch value and low RSSI values for 2.4G and 5G, with
 * Lombok accessors.
 */
package com.talvatia.smarthome.model;

import lombok.Data;

//漫游
@Data
public class RomaingData {

    private String CompanyID;
    private String Sn;
    private int RoaminSwitch;
    private int LowRssi2_4G;
    private int LowRssi5G;
}
