/*
 * Groups per-radio settings and per-network configurations as two lists of nested beans, and
 * Lombok @Data generates accessors, equals, hashCode and toString for each.
 */
package com.talvatia.smarthome.model.face;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class FacetcpBaseInfo {

    private List<RadiosBean> Radios;
    private List<ConfigurationsBean> Configurations;

    /**
     * Unlike the enclosing class, this bean is Serializable, so list elements can go through Java
     * serialization on their own.
     */
    @Data
    public static class RadiosBean implements Serializable {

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
    public static class ConfigurationsBean implements Serializable {

        /**
         * RadioType and Index also appear in RadiosBean.
         */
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
