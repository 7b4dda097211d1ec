/*
 * Models a station list response: a code, a message and a DataBeanX holding an ID and a DataBean
 * whose Devices list has one DevicesBean per entry. Each entry carries radio, MAC and virtual MAC,
 * uptime, RSSI, two pairs of rate strings, SSID and IP address, all as text. The nested classes
 * are static, which lets CheckDeviceData hold a StaInfo.DataBeanX.DataBean.DevicesBean without any
 * enclosing object.
 */
package com.talvatia.smarthome.model.andlink;

import java.util.List;

public class StaInfo {

    /**
     * Under name-based mapping such as Gson's default, these capitalised names must match the
     * response keys exactly; renaming a field changes which key fills it.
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
         * Lowercase data, unlike the outer Data, so a name-based mapper looks for the key data
         * here.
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
             * Null when absent and empty when the response sends an empty array; getDevices
             * returns the stored list, so callers should check both cases before indexing.
             */
            private List<DevicesBean> Devices;

            public List<DevicesBean> getDevices() {
                return Devices;
            }

            public void setDevices(List<DevicesBean> Devices) {
                this.Devices = Devices;
            }

            /**
             * Same shape as AndLinkDevicePortData's DevicesBean but static and with IPAddress and
             * the two _rt rate fields added; no conversion links the two types.
             */
            public static class DevicesBean {

                private String Radio;
                private String MacAddress;
                private String VMacAddress;
                private String UpTime;
                /**
                 * RSSI and every rate are Strings, so comparing or sorting them needs parsing
                 * first; text order puts "10" before "9".
                 */
                private String RSSI;
                private String TxRate;
                private String RxRate;
                /**
                 * Field names with underscores are kept as written, so the matching keys are
                 * TxRate_rt and RxRate_rt, separate from TxRate and RxRate.
                 */
                private String TxRate_rt;
                private String RxRate_rt;
                private String SSID;
                private String IPAddress;

                public String getIPAddress() {
                    return IPAddress;
                }

                public void setIPAddress(String IPAddress) {
                    this.IPAddress = IPAddress;
                }

                public String getRadio() {
                    return Radio;
                }

                public void setRadio(String Radio) {
                    this.Radio = Radio;
                }

                public String getMacAddress() {
                    return MacAddress;
                }

                public void setMacAddress(String MacAddress) {
                    this.MacAddress = MacAddress;
                }

                public String getVMacAddress() {
                    return VMacAddress;
                }

                public void setVMacAddress(String VMacAddress) {
                    this.VMacAddress = VMacAddress;
                }

                public String getUpTime() {
                    return UpTime;
                }

                public void setUpTime(String UpTime) {
                    this.UpTime = UpTime;
                }

                public String getRSSI() {
                    return RSSI;
                }

                public void setRSSI(String RSSI) {
                    this.RSSI = RSSI;
                }

                public String getTxRate() {
                    return TxRate;
                }

                public void setTxRate(String TxRate) {
                    this.TxRate = TxRate;
                }

                public String getRxRate() {
                    return RxRate;
                }

                public void setRxRate(String RxRate) {
                    this.RxRate = RxRate;
                }

                public String getTxRate_rt() {
                    return TxRate_rt;
                }

                public void setTxRate_rt(String txRate_rt) {
                    TxRate_rt = txRate_rt;
                }

                public String getRxRate_rt() {
                    return RxRate_rt;
                }

                public void setRxRate_rt(String rxRate_rt) {
                    RxRate_rt = rxRate_rt;
                }

                public String getSSID() {
                    return SSID;
                }

                public void setSSID(String SSID) {
                    this.SSID = SSID;
                }
            }
        }
    }
}
