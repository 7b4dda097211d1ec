/*
 * Mutable data holder for one install record, with Lombok generating all accessors. Both address
 * fields reuse the nested address type from LoginData, and devices nest as per-category counts.
 */
package com.talvatia.smarthome.model;

import java.util.List;

import lombok.Data;

/**
 * Lombok also generates equals and hashCode over every field, including both lists.
 */
@Data
public class NewInstallDetailData {

    private String Id;
    private String NickName;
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
    private long CreateTime;
    private int DeviceNum;
    private LoginData.DataBean.AddressBean InstallAddress;
    private String InstallAddressInfo;
    private String InstallUser;
    private String InstallTel;
    private String InstallBackup;
    private int TakeTime;
    private long FinishTime;
    private int RemarkTime;
    private int Score;
    private String Remark;
    private String HotMapId;
    /**
     * Not initialized here, so it stays null until set.
     */
    private List<DeviceBean> Device;
    private List<String> Sn;

    /**
     * Static, so entries can be created without an outer instance.
     */
    @Data
    public static class DeviceBean {

        private int DeviceNum;
        private String CategoryId;
        private String CategoryName;
    }
}
