/*
 * A Lombok data holder for six string and four int values, stored as given, with generated
 * accessors, equals, hashCode and toString.
 */
package com.talvatia.smarthome.model.face;

import lombok.Data;

@Data
public class FaceUpgradeData {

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
