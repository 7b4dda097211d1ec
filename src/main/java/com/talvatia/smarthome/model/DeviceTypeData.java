package com.talvatia.smarthome.model;

import java.util.List;

import lombok.Data;

/**
 * The device models one install company offers (reply to the device-model request 0x40000B).
 */
@Data
public class DeviceTypeData {

    private List<DeviceModelListBean> DeviceModelList;

    @Data
    public static class DeviceModelListBean {

        private String Id;
        private String Name;
    }
}
