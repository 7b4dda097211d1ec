/*
 * Holds a wireless-connection report as plain data: CompanyId and Sn, plus client entries that may
 * each carry a ClientStatus listing TimeBean entries. Lombok @Data generates accessors, equals,
 * hashCode and toString, so the classes hold no logic.
 */
package com.talvatia.smarthome.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ConnectWirelessData {

    private String CompanyId;
    private String Sn;
    private List<ClientListBean> ClientList;

    @Data
    public static class ClientListBean {
        private String StaticMac;
        private int RadioId;
        private int SsidId;
        private int Signal;
        private int Uptime;
        private int Noise;
        private int SNR;
        private long RxBits;
        private int RxMCS;
        private int RxBandwidth;
        private int RxTotalPackageNum;
        private long TxBits;
        private long TxMCS;
        private int TxBandwidth;
        private long TxTotalPackageNum;
        private String HostName;
        /**
         * RxBPS and TxBPS start at -1, not Java's default 0, when no setter is called.
         */
        private int RxBPS = -1;
        private int TxBPS = -1;
        private ClientStatus ClientStatus;
    }

    @Data
    public class ClientStatus implements Serializable {
        private int Online;
        private int NetSwitch;
        private int LimitSwitch;
        private long UpLimit;
        private long DownLimit;
        private List<TimeBean> Time;
    }

    @Data
    public static class TimeBean implements Serializable {

        private String Name;
        private int Cycle;
        private int StartHour;
        private int StartMinute;
        private int EndHour;
        private int EndMinute;
        private int Switch;
    }
}
