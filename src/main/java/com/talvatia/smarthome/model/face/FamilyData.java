/*
 * Wraps a list of per-node records with Lombok-generated accessors.
 */
package com.talvatia.smarthome.model.face;

import java.util.List;

import lombok.Data;

@Data
public class FamilyData {


    private List<PlcinfoBean> plcinfo;

    /**
     * Declared as a non-static inner class, so every instance needs an enclosing FamilyData to be
     * constructed.
     */
    @Data
    public class PlcinfoBean {

        private int Index;
        private int Online;
        private int Master;
        private int SDRAM;
        private String MAC_ADDR;
        private int Attenuation;
        private int Tx;
        private int Rx;
        private String upSNR;
        private String downSNR;
        private String Hardare;

    }
}
