/*
 * Holds a list of repair orders next to a Uid; Lombok @Data generates accessors, equals, hashCode
 * and toString for the outer class and for each nested bean.
 */
package com.talvatia.smarthome.model.repair;

import com.talvatia.smarthome.model.LoginData;

import java.util.List;

import lombok.Data;

/**
 * 维修信息列表
 */
@Data
public class RepairListData {

    private String Uid;
    private List<RepairOrderListBean> RepairOrderList;

    @Data
    public static class RepairOrderListBean {
        private String Id;
        private String OrderNo;
        /**
         * Reuses the address type nested in LoginData, so changes to that class change this shape
         * too.
         */
        private LoginData.DataBean.AddressBean Address;
        private String ArriveTime;
        private String Sn;
        private String CompanyId;
        private String FaultId;
        private String FaultName;
        private DeviceModelBean DeviceModel;
        private String Tel;
        private String Desc;
        private String NickName;
        private String Uid;
        /**
         * A primitive long, so it reads 0 when unset, while the String fields read null.
         */
        private long CreateTime;

        @Data
        public static class DeviceModelBean {
            private String Id;
            private String Name;
        }

    }
}
