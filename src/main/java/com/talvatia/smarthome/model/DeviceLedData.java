/*
 * Plain holder of a device's network and feature settings; Lombok's @Data generates getters,
 * setters, equals, hashCode and toString for every field.
 */
package com.talvatia.smarthome.model;

import lombok.Data;

@Data
public class DeviceLedData {
    private String CompanyId;
    private String Sn;
    private int Type;
    private int Protocol;
    private String SsidName;
    private String SsidPwd;
    private String IpAddress;
    private String IpNetMask;
    private String Gateway;
    private String HostName;
    private int Port;
    /**
     * Telnet is typed Object, so callers must cast whatever value is stored.
     */
    private Object Telnet;
    private String PPPOEName;
    private String PPPOEPwd;
    private int MTU;
    private int WPS;
    private int WMM;
    private int Led;
}
