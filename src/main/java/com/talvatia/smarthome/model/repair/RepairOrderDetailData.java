/*
 * Holds the full detail of one repair order as plain serializable beans: the order's own fields
 * plus nested device, user, operator and time records, with the device record nesting its model
 * and configuration. Lombok's @Data generates the getters, setters, equals, hashCode and toString
 * for each class, so none of them has hand-written logic.
 */
package com.talvatia.smarthome.model.repair;

import com.talvatia.smarthome.model.LoginData;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Each nested class declared here also implements Serializable, so the whole order graph can be
 * serialized together; a new nested field type needs the same.
 */
@Data
public class RepairOrderDetailData implements Serializable{
    private String Id;
    private String OrderNo;
    private LoginData.DataBean.AddressBean Address;
    private String ArriveTime;
    private int Status;
    private String CategoryId;
    private String CategoryName;
    private String Desc;
    private DeviceBean Device;
    private UserBean User;
    private OperatorBean Operator;
    private TimeBean Time;
    private String FaultCategory;
    private String FaultCategoryName;
    private String FaultDesc;
    private String FaultPlan;
    private int Score;
    private String Remark;
    private int TakeTime;
    private int FinishTime;
    private int RemarkTime;
    private List<String> FaultImages;
    private List<String> Images;


    @Data
    public static class DeviceBean implements Serializable{
        private String Sn;
        private String Mac;
        private DeviceModelBean DeviceModel;
        private String DeviceName;
        private String SWVersion;
        private String FWVersion;
        private String HWVersion;
        private String OperationCompany;
        private ConfigBean Config;

        @Data
        public static class DeviceModelBean implements Serializable{
            private String Id;
            private String Name;
            private String NameEn;
        }


        @Data
        public static class ConfigBean implements Serializable{
            /**
             * Typed as Object, so any value is accepted, and callers must check its runtime type
             * before using it.
             */
            private Object AndlinkSsid;

            private List<TelnetBean> Telnet;

            private List<SsidBean> Ssid;


            @Data
            public static class TelnetBean implements Serializable{
                private String Account;
                private String Password;
            }


            @Data
            public static class SsidBean implements Serializable{
                private int Id;
                private String SsidName;
                private String SsidPwd;
                private int EncryptType;
            }

        }


    }





    @Data
    public static class UserBean implements Serializable{
        private String Id;
        private String Contact;
        private String Tel;

    }
    @Data
    public static class OperatorBean implements Serializable{
        private String Id;
        private String Name;
        private String EmployeeNo;
        /**
         * Held as a long here, while the order-level TakeTime is an int, so copying this value
         * into that field needs a narrowing cast.
         */
        private long TakeTime;
    }

    @Data
    public static class TimeBean implements Serializable{
        private long CreateTime;
        private long FinishTime;
    }
}
