/*
 * Holds app version data; Lombok @Data generates getters, setters, equals, hashCode and toString.
 */
package com.talvatia.smarthome.model;

import lombok.Data;

/**
 * 版本升级接口参数
 */

@Data
public class AppInfo {
    String VersionCode;
    String VersionName;
    String Url;
    String Desc;
    int App;
    int Type;
    long CreateTime;
    int ForcedUpdating;
}
