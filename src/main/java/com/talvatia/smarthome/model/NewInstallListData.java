/*
 * Holds one Uid and a list of new install orders, each carrying a nested address, contact details,
 * status and per-category device counts; Lombok @Data generates the getters, setters, equals,
 * hashCode and toString.
 */
package com.talvatia.smarthome.model;

import java.util.List;

import lombok.Data;

@Data
public class NewInstallListData {

    private String Uid;
    private List<NewOrderListBean> NewOrderList;

    @Data
    public static class NewOrderListBean {

        private String Id;
        private String NickName;
        /**
         * Reuses the address type nested in LoginData rather than declaring one here.
         */
        private LoginData.DataBean.AddressBean Address;
        private String AddressInfo;
        private String Tel;
        private String TypeName;
        private String Type;
        private String ArriveTime;
        private String Backup;
        private int Status;
        private String OrderNo;
        private String OpId;
        private String OpName;
        private String CreateTime;
        private int DeviceNum;
        private List<DeviceBean> Device;

        @Data
        public static class DeviceBean {

            private int DeviceNum;
            private String CategoryId;
            private String CategoryName;

        }
    }
}
