/*
 * App version record; Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.talvatia.smarthome.base.wss.common.bean;

import lombok.Data;

@Data
public class AppInfo {

    String VersionCode;

    String VersionName;

    String Url;

    String Desc;

    int App;

    int Type;

    long CreateTime;
}
