/*
 * Holds CompanyId, Sn, MacFilterSwitch and a list of HostName/Mac pairs; Lombok @Data generates
 * accessors.
 */
package com.talvatia.smarthome.model;

import java.util.List;

import lombok.Data;

@Data
public class BlacMenuData {

    private String CompanyId;
    private String Sn;
    private int MacFilterSwitch;
    private List<MacBean> Mac;


    @Data
    public static class MacBean {

        private String HostName;
        private String Mac;
    }
}
