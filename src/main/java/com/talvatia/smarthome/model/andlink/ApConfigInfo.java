/*
 * Models a configuration response: an integer code, a message, and a DataBeanX that carries an ID
 * and a DataBean of device settings, resource figures, MAC filter values, and two lists, one of
 * per-radio entries and one of per-SSID configurations. The nested types are static, so each can
 * be created on its own, including by a reflection-based mapper such as Gson, without an outer
 * instance. Gson by default matches JSON keys to field names, so renaming any field changes which
 * key fills it, unless a SerializedName annotation pins the key, as one field here does. The
 * classes only store values; nothing here validates, converts or links them.
 */
package com.talvatia.smarthome.model.andlink;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApConfigInfo {

    /**
     * With Gson's default naming these capitalised names must match the response keys Code,
     * Message and Data exactly, case included; a missing key leaves 0 or null.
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

    /**
     * Static nested class, so RadioConfigData and other code can name the
     * ApConfigInfo.DataBeanX.DataBean types without an ApConfigInfo instance.
     */
    public static class DataBeanX {

        private String ID;
        /**
         * Lowercase, unlike the outer Data field, so under default Gson naming the key that fills
         * it is data, not Data.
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

        /**
         * Holds device-wide settings and status in one flat object plus the Radios and
         * Configurations lists, whose beans RadioConfigData pairs up.
         */
        public static class DataBean {

            /**
             * Resource and switch values are plain ints with no range check; a key absent from the
             * JSON leaves 0, which cannot be told apart from a real 0.
             */
            private int CPUOccupancyRate;
            private int LEDOnOff;
            private int RamSize;
            private int RoamingSwitch;
            private int WorkingMode;
            private int FlashSize;
            /**
             * hardwareVersion and softwareVersion start lowercase unlike their neighbours, so
             * their JSON keys do too under default naming.
             */
            private String hardwareVersion;
            private String SyncCode;
            /**
             * The key contains a dot, which no Java identifier can hold, so the annotation binds
             * that key to this field; Gson reads and writes the field directly and does not use
             * the accessors below.
             */
            @SerializedName("LowRSSI2.4G")
            private int lowRSSI24G;
            private String softwareVersion;
            private int LowRSSI5G;
            private int MacFilterEnable;
            /**
             * Kept as one String; any splitting into separate entries is left to callers.
             */
            private String MacFilterEntries;
            private int MacFilterPolicy;
            private String UpTime;
            private int RamOccupancyRate;
            /**
             * Both lists are null when their keys are absent; the getters return the stored lists,
             * so changes made through them alter this object.
             */
            private List<RadiosBean> Radios;
            private List<ConfigurationsBean> Configurations;

            public int getCPUOccupancyRate() {
                return CPUOccupancyRate;
            }

            public void setCPUOccupancyRate(int CPUOccupancyRate) {
                this.CPUOccupancyRate = CPUOccupancyRate;
            }

            public int getLEDOnOff() {
                return LEDOnOff;
            }

            public void setLEDOnOff(int LEDOnOff) {
                this.LEDOnOff = LEDOnOff;
            }

            public int getRamSize() {
                return RamSize;
            }

            public void setRamSize(int RamSize) {
                this.RamSize = RamSize;
            }

            public int getRoamingSwitch() {
                return RoamingSwitch;
            }

            public void setRoamingSwitch(int RoamingSwitch) {
                this.RoamingSwitch = RoamingSwitch;
            }

            public int getWorkingMode() {
                return WorkingMode;
            }

            public void setWorkingMode(int WorkingMode) {
                this.WorkingMode = WorkingMode;
            }

            public int getFlashSize() {
                return FlashSize;
            }

            public void setFlashSize(int FlashSize) {
                this.FlashSize = FlashSize;
            }

            public String getHardwareVersion() {
                return hardwareVersion;
            }

            public void setHardwareVersion(String hardwareVersion) {
                this.hardwareVersion = hardwareVersion;
            }

            public String getSyncCode() {
                return SyncCode;
            }

            public void setSyncCode(String SyncCode) {
                this.SyncCode = SyncCode;
            }

            /**
             * Accessor names do not affect Gson mapping, which goes through the field; callers
             * must use this name as it stands.
             */
            public int get_$LowRSSI24G113() {
                return lowRSSI24G;
            }

            public void set_$LowRSSI24G113(int lowRSSI24G) {
                this.lowRSSI24G = lowRSSI24G;
            }

            public String getSoftwareVersion() {
                return softwareVersion;
            }

            public void setSoftwareVersion(String softwareVersion) {
                this.softwareVersion = softwareVersion;
            }

            public int getLowRSSI5G() {
                return LowRSSI5G;
            }

            public void setLowRSSI5G(int LowRSSI5G) {
                this.LowRSSI5G = LowRSSI5G;
            }

            public int getMacFilterEnable() {
                return MacFilterEnable;
            }

            public void setMacFilterEnable(int MacFilterEnable) {
                this.MacFilterEnable = MacFilterEnable;
            }

            public String getMacFilterEntries() {
                return MacFilterEntries;
            }

            public void setMacFilterEntries(String MacFilterEntries) {
                this.MacFilterEntries = MacFilterEntries;
            }

            public int getMacFilterPolicy() {
                return MacFilterPolicy;
            }

            public void setMacFilterPolicy(int MacFilterPolicy) {
                this.MacFilterPolicy = MacFilterPolicy;
            }

            public String getUpTime() {
                return UpTime;
            }

            public void setUpTime(String UpTime) {
                this.UpTime = UpTime;
            }

            public int getRamOccupancyRate() {
                return RamOccupancyRate;
            }

            public void setRamOccupancyRate(int RamOccupancyRate) {
                this.RamOccupancyRate = RamOccupancyRate;
            }

            public List<RadiosBean> getRadios() {
                return Radios;
            }

            public void setRadios(List<RadiosBean> Radios) {
                this.Radios = Radios;
            }

            public List<ConfigurationsBean> getConfigurations() {
                return Configurations;
            }

            public void setConfigurations(List<ConfigurationsBean> Configurations) {
                this.Configurations = Configurations;
            }

            /**
             * Channel is an int here, while UplinkStatus keeps its channel as a String.
             */
            public static class RadiosBean {

                private int Enable;
                private String Radio;
                /**
                 * TransmitPower is text, not a number, unlike Channel.
                 */
                private String TransmitPower;
                private int Channel;

                public int getEnable() {
                    return Enable;
                }

                public void setEnable(int Enable) {
                    this.Enable = Enable;
                }

                public String getRadio() {
                    return Radio;
                }

                public void setRadio(String Radio) {
                    this.Radio = Radio;
                }

                public String getTransmitPower() {
                    return TransmitPower;
                }

                public void setTransmitPower(String TransmitPower) {
                    this.TransmitPower = TransmitPower;
                }

                public int getChannel() {
                    return Channel;
                }

                public void setChannel(int Channel) {
                    this.Channel = Channel;
                }
            }

            /**
             * Shares the Radio and Enable fields with RadiosBean; Index and the other ints default
             * to 0 when their keys are absent.
             */
            public static class ConfigurationsBean {

                /**
                 * Enable and SSIDAdvertisementEnabled are ints, not booleans, so they keep
                 * whatever number the response sends, with no check on range.
                 */
                private int Enable;
                private int Index;
                private int PwdShowSign;
                private int MaxAssociateNum;
                private String Radio;
                private String SecurityMode;
                private String SSID;
                private int SSIDAdvertisementEnabled;
                private String Pwd;

                public int getEnable() {
                    return Enable;
                }

                public void setEnable(int Enable) {
                    this.Enable = Enable;
                }

                public int getIndex() {
                    return Index;
                }

                public void setIndex(int Index) {
                    this.Index = Index;
                }

                public int getPwdShowSign() {
                    return PwdShowSign;
                }

                public void setPwdShowSign(int PwdShowSign) {
                    this.PwdShowSign = PwdShowSign;
                }

                public int getMaxAssociateNum() {
                    return MaxAssociateNum;
                }

                public void setMaxAssociateNum(int MaxAssociateNum) {
                    this.MaxAssociateNum = MaxAssociateNum;
                }

                public String getRadio() {
                    return Radio;
                }

                public void setRadio(String Radio) {
                    this.Radio = Radio;
                }

                public String getSecurityMode() {
                    return SecurityMode;
                }

                public void setSecurityMode(String SecurityMode) {
                    this.SecurityMode = SecurityMode;
                }

                public String getSSID() {
                    return SSID;
                }

                public void setSSID(String SSID) {
                    this.SSID = SSID;
                }

                public int getSSIDAdvertisementEnabled() {
                    return SSIDAdvertisementEnabled;
                }

                public void setSSIDAdvertisementEnabled(int SSIDAdvertisementEnabled) {
                    this.SSIDAdvertisementEnabled = SSIDAdvertisementEnabled;
                }

                public String getPwd() {
                    return Pwd;
                }

                public void setPwd(String Pwd) {
                    this.Pwd = Pwd;
                }
            }
        }
    }
}
