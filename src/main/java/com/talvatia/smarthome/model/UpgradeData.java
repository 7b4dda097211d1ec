/*
 * Plain mutable holder of six String and four int fields. Lombok's @Data generates its getters,
 * setters, equals, hashCode and toString.
 */
package com.talvatia.smarthome.model;

import lombok.Data;

@Data
public class UpgradeData {
    private String CompanyID;
    private String Sn;
    private String CategoryId;
    private String CurrentVersionCode;
    private String TargetVersionCode;
    private String DownLoadUrl;
    private int Upgrade;
    private int RetainConfig;
    private int StrategyType;
    private int UpgradeType;

}
