/*
 * A Lombok data holder for a count and a list of per-interface records; nothing keeps InterfaceNum
 * equal to the list size.
 */
package com.talvatia.smarthome.model.face;

import java.util.List;

import lombok.Data;

@Data
public class FacePortStatus {

    private int InterfaceNum;
    private List<InterfaceStatusBean> InterfaceStatus;

    @Data
    public static class InterfaceStatusBean {
        private int Id;
        private int Type;
        private int Status;
        private int TxBPS;
        private int RxBPS;
    }
}
