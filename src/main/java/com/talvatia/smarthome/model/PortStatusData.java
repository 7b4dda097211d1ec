/*
 * Holds a port status report: an interface count plus a list of per-interface entries, each with
 * id, type, status and transmit and receive rates. Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.talvatia.smarthome.model;

import java.util.List;

import lombok.Data;

@Data
public class PortStatusData {

    /**
     * InterfaceNum : 1
     * InterfaceStatus : [{"Id":1,"Type":1,"Status":1,"TxBPS":10524,"RxBPS":24584}]
     */
    private int InterfaceNum;
    private List<InterfaceStatusBean> InterfaceStatus;

    @Data
    public static class InterfaceStatusBean {
        /**
         * Id : 1
         * Type : 1
         * Status : 1
         * TxBPS : 10524
         * RxBPS : 24584
         */
        private int Id;
        private int Type;
        private int Status;
        private int TxBPS;
        private int RxBPS;

    }
}
