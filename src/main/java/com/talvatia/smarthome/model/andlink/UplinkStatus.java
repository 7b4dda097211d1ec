/*
 * Models an uplink status response: a code, a message and a DataBeanX holding an ID and a single
 * DataBean, not a list, describing one uplink with its noise, SNR, RSSI, channel, rates, MAC
 * address, radio, SSID and uplink type. Every uplink value is a String, so numeric readings must
 * be parsed by callers. The nested classes are static and hold no logic; each setter stores its
 * argument and each getter returns it.
 */
package com.talvatia.smarthome.model.andlink;

public class UplinkStatus {

    /**
     * Under name-based mapping such as Gson's default, these names must match the Code, Message
     * and Data keys exactly; missing keys leave 0 or null.
     */
    private int Code;
    private String Message;
    private DataBeanX Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBeanX getData() {
        return Data;
    }

    public void setData(DataBeanX Data) {
        this.Data = Data;
    }

    public static class DataBeanX {

        private String ID;
        /**
         * Null when the response has no data key; getData then returns null, so callers must check
         * before reading any uplink value.
         */
        private DataBean data;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {

            /**
             * Noise, SNR and RSSI are Strings; compare them as numbers only after parsing, since
             * text order puts "-5" before "-50" although -5 is the larger value.
             */
            private String Noise;
            /**
             * TxRate_rt and RxRate_rt sit beside TxRate and RxRate as separate fields with their
             * own keys; nothing here derives one from the other.
             */
            private String TxRate_rt;
            private String SSID;
            private String TxRate;
            /**
             * Channel is a String here, whereas ApConfigInfo's RadiosBean keeps Channel as an int,
             * so the two cannot be compared without parsing.
             */
            private String Channel;
            private String RxRate;
            private String RxRate_rt;
            private String MacAddress;
            private String SNR;
            private String Radio;
            private String UplinkType;
            private String RSSI;

            public String getNoise() {
                return Noise;
            }

            public void setNoise(String Noise) {
                this.Noise = Noise;
            }

            public String getTxRate_rt() {
                return TxRate_rt;
            }

            public void setTxRate_rt(String TxRate_rt) {
                this.TxRate_rt = TxRate_rt;
            }

            public String getSSID() {
                return SSID;
            }

            public void setSSID(String SSID) {
                this.SSID = SSID;
            }

            public String getTxRate() {
                return TxRate;
            }

            public void setTxRate(String TxRate) {
                this.TxRate = TxRate;
            }

            public String getChannel() {
                return Channel;
            }

            public void setChannel(String Channel) {
                this.Channel = Channel;
            }

            public String getRxRate() {
                return RxRate;
            }

            public void setRxRate(String RxRate) {
                this.RxRate = RxRate;
            }

            public String getRxRate_rt() {
                return RxRate_rt;
            }

            public void setRxRate_rt(String RxRate_rt) {
                this.RxRate_rt = RxRate_rt;
            }

            public String getMacAddress() {
                return MacAddress;
            }

            public void setMacAddress(String MacAddress) {
                this.MacAddress = MacAddress;
            }

            public String getSNR() {
                return SNR;
            }

            public void setSNR(String SNR) {
                this.SNR = SNR;
            }

            public String getRadio() {
                return Radio;
            }

            public void setRadio(String Radio) {
                this.Radio = Radio;
            }

            public String getUplinkType() {
                return UplinkType;
            }

            public void setUplinkType(String UplinkType) {
                this.UplinkType = UplinkType;
            }

            public String getRSSI() {
                return RSSI;
            }

            public void setRSSI(String RSSI) {
                this.RSSI = RSSI;
            }
        }
    }
}
