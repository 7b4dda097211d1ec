package com.talvatia.smarthome.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * greenDAO entity of table SPEED_RESULT_DATA (see greendao/SpeedResultDataDao). The all-args
 * constructor takes the columns in the DAO's order, id first; a null id lets SQLite assign one.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SpeedResultData {

    private Long id;
    /**
     * 1 for Wi-Fi, 2 for the mobile network.
     */
    private int wifiType;
    private long testTime;
    private double downRate;
    private double upRate;
    private int delay;
    private String ssid;
    private String mac;
    private String ip;
    private String phoneName;
    private String company;
}
