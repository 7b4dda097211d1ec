/*
 * Holds a response made of an integer code, a message and a nested payload that ends in a list of
 * device records with address, uptime, radio, SSID, signal and rate text. The three nested types
 * are inner classes, not static, so each DataBean needs an enclosing AndLinkDevicePortData
 * instance, each DatasBean a DataBean, and each DevicesBean a DatasBean, created with the
 * outer.new Inner() form. Nothing here parses or checks values; every field keeps what was set and
 * starts as null, or 0 for code.
 */
package com.talvatia.smarthome.model.andlink;

import java.util.List;

public class AndLinkDevicePortData {
    /**
     * Package-private like message and dataBean, so other classes in this package can read and
     * write them directly without going through the accessors.
     */
    int code;
    String message;
    DataBean dataBean;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * Inner, not static: it holds a hidden reference to its AndLinkDevicePortData and cannot be
     * created without one.
     */
    public class DataBean{
        private String ID;
        private String deviceId;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public DatasBean getData() {
            return data;
        }

        public void setData(DatasBean data) {
            this.data = data;
        }

        /**
         * Declared after its accessors; Java field order has no effect on them.
         */
        private DatasBean data;

        public class DatasBean{
            /**
             * Null until set; the getter returns the stored list itself, so edits to it change
             * this object.
             */
            private List<DevicesBean> Devices;

            public List<DevicesBean> getDevices() {
                return Devices;
            }

            public void setDevices(List<DevicesBean> devices) {
                Devices = devices;
            }

            /**
             * Every device value, including uptime, RSSI and the two rates, is kept as a String,
             * so callers must parse any number themselves.
             */
            public class DevicesBean{
                private String MacAddress;
                private String VMacAddress;
                private String UpTime;
                private String Radio;
                private String SSID;
                private String RSSI;
                private String RxRate;

                public String getMacAddress() {
                    return MacAddress;
                }

                public void setMacAddress(String macAddress) {
                    MacAddress = macAddress;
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

                public void setUpTime(String upTime) {
                    UpTime = upTime;
                }

                public String getRadio() {
                    return Radio;
                }

                public void setRadio(String radio) {
                    Radio = radio;
                }

                public String getSSID() {
                    return SSID;
                }

                public void setSSID(String SSID) {
                    this.SSID = SSID;
                }

                public String getRSSI() {
                    return RSSI;
                }

                public void setRSSI(String RSSI) {
                    this.RSSI = RSSI;
                }

                public String getRxRate() {
                    return RxRate;
                }

                public void setRxRate(String rxRate) {
                    RxRate = rxRate;
                }

                public String getTxRate() {
                    return TxRate;
                }

                public void setTxRate(String txRate) {
                    TxRate = txRate;
                }

                private String TxRate;
            }
        }
    }
}
