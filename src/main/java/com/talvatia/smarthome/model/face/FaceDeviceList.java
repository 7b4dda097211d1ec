/*
 * Lombok data holder for a list of client entries, each with a Mac, radio and ssid ids, signal
 * figures, and rx/tx counters.
 */
package com.talvatia.smarthome.model.face;

import java.util.List;

import lombok.Data;

@Data
public class FaceDeviceList {
    private List<ClientBean> client;

    @Data
    public static class ClientBean {
        private String Mac;
        private int radioID;
        private int ssidID;
        private int Signal;
        private int Uptime;
        private int Noise;
        private int SNR;
        private int Rx_bits;
        private int Rx_MCS;
        private int Rx_bandwidth;
        private int Rx_totalPackage;
        private int Tx_bits;
        private int Tx_MCS;
        private int Tx_bandwidth;
        private int Tx_totalPackage;
        private String Hostname;
        /**
         * Both current fields start at -1, not the int default 0, until set.
         */
        private int Rx_bits_current = -1;
        private int Tx_bits_current = -1;
    }
}
