/*
 * Holds a wrapper of an int Code, a String Message and one DataBean. The DataBean carries
 * device-level ints and strings plus two lists of nested RodioBean and WrielessBean entries. Every
 * member is a field with a plain getter and setter, with no logic, copying or validation, so
 * callers may fill it by setting fields in any order and read it back the same way. The three
 * nested classes implement Serializable but the outer wrapper does not, so only the nested classes
 * are marked for Java serialization.
 */
package com.talvatia.smarthome.model;

import java.io.Serializable;
import java.util.List;

public class WirelessDetailFullData {

    /**
     * A plain int, so it reads 0 when never set; a reader cannot tell an unset code from an
     * explicit 0.
     */
    private int Code;
    private String Message;
    /**
     * Null until setData is called, so callers must check getData() before reading DataBean fields
     * through it.
     */
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Static nested, so it needs no enclosing WirelessDetailFullData instance and can be built and
     * passed around on its own.
     */
    public static class DataBean implements Serializable {

        /**
         * Tx, Rx, Uptime and LastTime are 32-bit ints, so values above Integer.MAX_VALUE cannot be
         * held, and no setter widens or checks them.
         */
        private int Tx;
        private int Uptime;
        private int Rx;
        private int DeviceType;
        private String FWVersion;
        private String SWVersion;
        private int LastTime;
        private String Sn;
        private String HostType;
        /**
         * Both lists are null until set, and an empty list is stored as given, so readers must
         * handle null, empty and populated cases.
         */
        private List<RodioBean> Rodio;
        private List<WrielessBean> Wrieless;
        private int UptimeType;
        private String CompanyID;

        public int getUptimeType() {
            return UptimeType;
        }

        /**
         * The parameter differs from the field only in case, so the unqualified assignment reaches
         * the field; renaming the parameter to UptimeType would make it assign to itself and leave
         * the field unchanged.
         */
        public void setUptimeType(int uptimeType) {
            UptimeType = uptimeType;
        }

        public String getCompanyID() {
            return CompanyID;
        }

        /**
         * The same case-only difference as in setUptimeType keeps this unqualified assignment
         * aimed at the field.
         */
        public void setCompanyID(String companyID) {
            CompanyID = companyID;
        }

        public String getFWVersion() {
            return FWVersion;
        }

        public void setFWVersion(String FWVersion) {
            this.FWVersion = FWVersion;
        }

        public String getSWVersion() {
            return SWVersion;
        }

        public void setSWVersion(String SWVersion) {
            this.SWVersion = SWVersion;
        }

        public int getLastTime() {
            return LastTime;
        }

        public void setLastTime(int LastTime) {
            this.LastTime = LastTime;
        }

        public String getSn() {
            return Sn;
        }

        public void setSn(String Sn) {
            this.Sn = Sn;
        }

        public String getHostType() {
            return HostType;
        }

        public void setHostType(String HostType) {
            this.HostType = HostType;
        }

        public int getUptime() {
            return Uptime;
        }

        public void setUptime(int uptime) {
            this.Uptime = uptime;
        }

        public int getTx() {
            return Tx;
        }

        public void setTx(int Tx) {
            this.Tx = Tx;
        }

        public int getRx() {
            return Rx;
        }

        public void setRx(int Rx) {
            this.Rx = Rx;
        }

        /**
         * Returns the stored list itself, not a copy, so changes the caller makes to it also
         * change this bean; setRodio and setWrieless likewise keep the caller's reference.
         */
        public List<RodioBean> getRodio() {
            return Rodio;
        }

        public void setRodio(List<RodioBean> Rodio) {
            this.Rodio = Rodio;
        }

        public List<WrielessBean> getWrieless() {
            return Wrieless;
        }

        public void setWrieless(List<WrielessBean> Wrieless) {
            this.Wrieless = Wrieless;
        }

        public int getDeviceType() {
            return DeviceType;
        }

        public void setDeviceType(int DeviceType) {
            this.DeviceType = DeviceType;
        }

        /**
         * Eight int fields and one String, each with a plain getter and setter; no ranges are
         * enforced, so any int is accepted.
         */
        public static class RodioBean implements Serializable {

            private int Id;
            /**
             * Enable is an int, not a boolean, so any value can be stored, and its meaning is left
             * to the code that reads it.
             */
            private int Enable;
            private int Type;
            private int Channel;
            private int Hwmode;
            private int Htmode;
            private int Txpower;
            private String Country;
            private int Wps;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getEnable() {
                return Enable;
            }

            public void setEnable(int Enable) {
                this.Enable = Enable;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public int getChannel() {
                return Channel;
            }

            public void setChannel(int Channel) {
                this.Channel = Channel;
            }

            public int getHwmode() {
                return Hwmode;
            }

            public void setHwmode(int Hwmode) {
                this.Hwmode = Hwmode;
            }

            public int getHtmode() {
                return Htmode;
            }

            public void setHtmode(int Htmode) {
                this.Htmode = Htmode;
            }

            public int getTxpower() {
                return Txpower;
            }

            public void setTxpower(int Txpower) {
                this.Txpower = Txpower;
            }

            public String getCountry() {
                return Country;
            }

            public void setCountry(String Country) {
                this.Country = Country;
            }

            public int getWps() {
                return Wps;
            }

            public void setWps(int Wps) {
                this.Wps = Wps;
            }
        }

        /**
         * Eight int and two String fields. It shares the Id, Type and Enable field names with
         * RodioBean, but the two types are unrelated, so one cannot stand in for the other.
         */
        public static class WrielessBean implements Serializable {

            private int Id;
            private int Type;
            private int Enable;
            private int Hide;
            private int Isolation;
            /**
             * MaxAssoc has no bound check, so zero or negative values pass through setMaxAssoc
             * unchanged.
             */
            private int MaxAssoc;
            private int EncryptType;
            private String SsidName;
            /**
             * SsidPwd is not transient, so Java serialization of a WrielessBean writes it out
             * along with the other fields.
             */
            private String SsidPwd;
            private int Wmm;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public int getEnable() {
                return Enable;
            }

            public void setEnable(int Enable) {
                this.Enable = Enable;
            }

            public int getHide() {
                return Hide;
            }

            public void setHide(int Hide) {
                this.Hide = Hide;
            }

            public int getIsolation() {
                return Isolation;
            }

            public void setIsolation(int Isolation) {
                this.Isolation = Isolation;
            }

            public int getMaxAssoc() {
                return MaxAssoc;
            }

            public void setMaxAssoc(int MaxAssoc) {
                this.MaxAssoc = MaxAssoc;
            }

            public int getEncryptType() {
                return EncryptType;
            }

            public void setEncryptType(int EncryptType) {
                this.EncryptType = EncryptType;
            }

            public String getSsidName() {
                return SsidName;
            }

            public void setSsidName(String SsidName) {
                this.SsidName = SsidName;
            }

            public String getSsidPwd() {
                return SsidPwd;
            }

            public void setSsidPwd(String SsidPwd) {
                this.SsidPwd = SsidPwd;
            }

            public int getWmm() {
                return Wmm;
            }

            /**
             * Like every setter here, it stores the value without validation, and the last call
             * wins.
             */
            public void setWmm(int Wmm) {
                this.Wmm = Wmm;
            }
        }
    }
}
