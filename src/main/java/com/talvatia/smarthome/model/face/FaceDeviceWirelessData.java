/*
 * A plain data holder with two lists of nested records, RadiosBean and ConfigurationsBean.
 * Lombok's @Data generates all accessors, equals, hashCode and toString, so the class has no logic
 * of its own.
 */
package com.talvatia.smarthome.model.face;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class FaceDeviceWirelessData {

    private List<RadiosBean> Radios;

    private List<ConfigurationsBean> Configurations;

    /**
     * This is a non-static inner class, so each instance needs an enclosing FaceDeviceWirelessData
     * to be created.
     */
    @Data
    public class RadiosBean implements Serializable{
        private int Index;
        private int RadioType;
        private int Enable;
        private int Txpower;
        private int Channel;
        private int Hwmode;
        private int Htmode;
        private String Country;
        private int wps;
    }

    @Data
    public class ConfigurationsBean implements Serializable{
        private int RadioType;
        private int Index;
        private int Enable;
        private String SSID;
        private int EncryptType;
        private String Pwd;
        private int MaxAssociateNum;
        private int Hidden;
        private int isolate;
        private int wmm;
    }
}
