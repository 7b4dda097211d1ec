/*
 * Pairs a protocol number with a nested settings bean, and Lombok @Data generates the accessors
 * and equality methods.
 */
package com.talvatia.smarthome.model.face;

import lombok.Data;

/**
 * 무선정보
 */
@Data
public class FaceWifiInfoData {

    private int Proto;
    private ValueBean Value;

    @Data
    public static class ValueBean {

        /**
         * Strings default to empty rather than null, and mtu defaults to zero.
         */
        private String ipaddr = "";
        private String gateway = "";
        private String netmask = "";
        private String dns = "";
        private String hostname = "";
        private String username = "";
        private String password = "";
        private int mtu = 0;

    }
}
