/*
 * Lombok @Data bean for MAC filtering: company ID, serial, an int switch and a list of host name
 * and MAC pairs.
 */
package com.talvatia.smarthome.model.device;

import java.util.List;

import lombok.Data;

/**
 * Mac过滤
 */
@Data
public class MacFilterData {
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
