/*
 * Plain Lombok data holder with identifier strings, an int switch and a list of host-name/Mac
 * entries.
 */
package com.talvatia.smarthome.model.face;

import java.util.List;

import lombok.Data;

@Data
public class FaceBlackList {
    private String CompanyID;
    private String Sn;
    private int MacFilterSwitch;
    private List<MacBean> Mac;

    @Data
    public static class MacBean {
        private String HostName;
        private String Mac;
    }
}
