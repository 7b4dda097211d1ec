/*
 * Lombok @Data bean for a device's detailed record: company, model, names, versions, serial, MAC,
 * Wi-Fi name and password, icon and picture strings.
 */
package com.talvatia.smarthome.model.device;

import lombok.Data;

/**
 * 设备详细信息
 */
@Data
public class DeviceInfoData {
    private String CompanyId;
    private DeviceModelBean DeviceModel;
    private String DeviceName;
    private String NickName;
    private String SoftVersion;
    private String HardVersion;
    private String FireVersion;
    private String Sn;
    private String Mac;
    private String WifiName;
    private String WifiPwd;
    private String Icon;
    private String Pic;
    private int Link;
    private int Did;

    @Data
    public static class DeviceModelBean {
        private String Id;
        private String Name;
        private String NameEn;
    }
}
