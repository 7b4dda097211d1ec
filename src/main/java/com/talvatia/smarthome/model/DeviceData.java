/*
 * Holds device counts and a list of DeviceItem entries; Lombok @Data supplies accessors, equals,
 * hashCode and toString for both classes.
 */
package com.talvatia.smarthome.model;

import java.util.List;

import lombok.Data;

@Data
public class DeviceData {
    int DeviceTotal;//设备个数
    int DeviceOnline;//在线个数
    List<DeviceItem> DeviceList;//设备列表

    @Data
    public static class DeviceItem {

        String CompanyId;
        String DeviceModelName;
        String DeviceModelNameEn;
        String NickName;
        String Sn;
        String Mac;
        int Online;
        String Icon;
        String Pic;
        int Link;
        int Did;
    }
}
