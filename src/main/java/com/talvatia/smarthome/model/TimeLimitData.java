/*
 * Holds a scheduled Wi-Fi access response: a code and message wrapping a data block with company
 * ID, serial, version and a list of time switch rules. Each rule carries an index, an enable
 * value, and start and stop day, hour and minute. Accessors are written by hand, and every level
 * implements Serializable so the whole object graph can go through Java serialization.
 */
package com.talvatia.smarthome.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description 定时上网
 */
public class TimeLimitData implements Serializable {

    /**
     * No serialVersionUID is declared in these classes, so the JVM derives one from the class
     * shape, and adding or removing fields makes earlier serialized data unreadable.
     */
    private int Code;
    private String Message;
    /**
     * Null until setData is called.
     */
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    /**
     * The parameter differs from the field only by case, so Code = code assigns the field without
     * needing this.
     */
    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    /**
     * Being static nested, it serializes without pulling in an enclosing TimeLimitData instance.
     */
    public static class DataBean implements Serializable{

        private String CompanyID;
        private String Sn;
        private int Version;
        /**
         * Serialization succeeds only if the assigned List implementation is itself Serializable,
         * such as ArrayList. The getter hands back this same list, so callers' changes show up
         * here.
         */
        private List<WifiTimeSwitchBean> WifiTimeSwitch;

        public String getCompanyID() {
            return CompanyID;
        }

        public void setCompanyID(String companyID) {
            CompanyID = companyID;
        }

        public String getSn() {
            return Sn;
        }

        public void setSn(String sn) {
            Sn = sn;
        }

        public int getVersion() {
            return Version;
        }

        public void setVersion(int version) {
            Version = version;
        }

        public List<WifiTimeSwitchBean> getWifiTimeSwitch() {
            return WifiTimeSwitch;
        }

        public void setWifiTimeSwitch(List<WifiTimeSwitchBean> wifiTimeSwitch) {
            WifiTimeSwitch = wifiTimeSwitch;
        }

        public static class WifiTimeSwitchBean implements Serializable{
            /**
             * Index : 1
             * Enable : 0
             * StartDay : 1
             * StartHour : 16
             * StartMinuter : 50
             * StopDay : 1
             * StopHour : 12
             * StopMinuter : 59
             */

            private int Index;
            private int Enable;
            private int StartDay;
            private int StartHour;
            private int StartMinuter;
            private int StopDay;
            private int StopHour;
            private int StopMinuter;

            public int getIndex() {
                return Index;
            }

            public void setIndex(int index) {
                Index = index;
            }

            public int getEnable() {
                return Enable;
            }

            public void setEnable(int enable) {
                Enable = enable;
            }

            public int getStartDay() {
                return StartDay;
            }

            public void setStartDay(int startDay) {
                // Setters store any int without a range check, so checking that day, hour and
                // minute values are valid is left to callers.
                StartDay = startDay;
            }

            public int getStartHour() {
                return StartHour;
            }

            public void setStartHour(int startHour) {
                StartHour = startHour;
            }

            public int getStartMinuter() {
                return StartMinuter;
            }

            public void setStartMinuter(int startMinuter) {
                StartMinuter = startMinuter;
            }

            public int getStopDay() {
                return StopDay;
            }

            public void setStopDay(int stopDay) {
                StopDay = stopDay;
            }

            public int getStopHour() {
                return StopHour;
            }

            public void setStopHour(int stopHour) {
                StopHour = stopHour;
            }

            public int getStopMinuter() {
                return StopMinuter;
            }

            public void setStopMinuter(int stopMinuter) {
                StopMinuter = stopMinuter;
            }
        }
    }
}
