package com.talvatia.smarthome.model.andlink;

import lombok.Data;

/**
 * Reply to the base config request (type 10485761): only the device's IP address is used.
 */
@Data
public class AndLinkBaseConfigData {
    private int Code;
    private String Message;
    private DataBean Data;

    @Data
    public static class DataBean {
        private String Ip_address;
    }
}
