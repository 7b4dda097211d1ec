/*
 * Response envelope with a code and message around a payload holding device totals and a
 * DeviceItem list; @Data generates accessors at every nesting level.
 */
package com.talvatia.smarthome.model;

import java.util.List;

import lombok.Data;

@Data
public class DeviceListModelData {

    private int Code;
    private String Message;
    private DataBean Data;

    @Data
    public static class DataBean {

        int DeviceTotal;
        int DeviceOnline;
        List<DeviceItem> DeviceList;

        @Data
        public static class DeviceItem {

            String CompanyId;
            String DeviceModelName;
            String DeviceModelNameEn;
            String NickName;
            String Sn;
            String Mac;
            /**
             * An int here, whereas DeviceListItemData stores online as a boolean.
             */
            int Online;
            String Icon;
            String Pic;
            int Link;
        }
    }
}
