/*
 * Serializable record of one device's listing details, such as names, versions, serial, network
 * credentials, icons, online counts and parent type, exposed through hand-written getter and
 * setter pairs. No method holds logic, so values can be set and read in any order. Every field is
 * a String, int or boolean, and Java serialization handles each of those types.
 */
package com.talvatia.smarthome.model;

import java.io.Serializable;

public class DeviceListItemData implements Serializable {

    /**
     * Fields with no modifier are package-private, so classes in com.talvatia.smarthome.model can
     * read and write them directly, bypassing the setters.
     */
    String deviceType;
    String deviceName;
    String softVersion;
    String FireVersion;
    String Sn;
    String mac;
    /**
     * Both names share one package-private String declaration; the capitalised WifiPwd is still
     * reached through getWifiPwd and setWifiPwd.
     */
    String wifiName, WifiPwd;
    String Child;
    String Icon;
    String Pic;
    String NickName;
    String companyID;
    /**
     * Both counts stay 0 until set, so a fresh item cannot tell "none online" from "not filled
     * in".
     */
    int deviceNumOnline;
    int deviceTotalNum;
    /**
     * Defaults to false; the boolean accessor is isOnline, not getOnline.
     */
    boolean online;
    String DeviceTypeEn;
    /**
     * An int, separate from the String deviceType; nothing here keeps the two in step.
     */
    int deviceTypeId;

    /**
     * Methods may use a field declared further down the class, so this getter placed above
     * ParentTypeId compiles.
     */
    public String getParentTypeId() {
        return ParentTypeId;
    }

    /**
     * Java names are case-sensitive, so parentTypeId does not shadow ParentTypeId and no this.
     * prefix is needed.
     */
    public void setParentTypeId(String parentTypeId) {
        ParentTypeId = parentTypeId;
    }

    /**
     * Unlike every other field, this one is public, so any class can change it without going
     * through setParentTypeId.
     */
    public String ParentTypeId;

    public String getParentTypeName() {
        return ParentTypeName;
    }

    public void setParentTypeName(String parentTypeName) {
        ParentTypeName = parentTypeName;
    }

    String ParentTypeName;

    public String getParentTypeNameEn() {
        return ParentTypeNameEn;
    }

    public void setParentTypeNameEn(String parentTypeNameEn) {
        ParentTypeNameEn = parentTypeNameEn;
    }

    String ParentTypeNameEn;

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    /**
     * Defaults to 0 until setProtocol is called.
     */
    int protocol;

    public int getDid() {
        return Did;
    }

    public void setDid(int did) {
        Did = did;
    }

    /**
     * Defaults to 0 until setDid is called.
     */
    int Did;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getFireVersion() {
        return FireVersion;
    }

    public void setFireVersion(String fireVersion) {
        FireVersion = fireVersion;
    }

    public String getSn() {
        return Sn;
    }

    /**
     * The property name ends in capital ID, while DeviceLedData and DeviceListModelData use
     * CompanyId, so name-based bean mapping between them will not pair these up.
     */
    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setSn(String sn) {
        Sn = sn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiPwd() {
        return WifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        WifiPwd = wifiPwd;
    }

    public String getChild() {
        return Child;
    }

    public void setChild(String child) {
        Child = child;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public int getDeviceNumOnline() {
        return deviceNumOnline;
    }

    public void setDeviceNumOnline(int deviceNumOnline) {
        this.deviceNumOnline = deviceNumOnline;
    }

    public int getDeviceTotalNum() {
        return deviceTotalNum;
    }

    public void setDeviceTotalNum(int deviceTotalNum) {
        this.deviceTotalNum = deviceTotalNum;
    }

    /**
     * Returns the field unchanged; nothing here derives it from deviceNumOnline.
     */
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getDeviceTypeEn() {
        return DeviceTypeEn;
    }

    public void setDeviceTypeEn(String deviceTypeEn) {
        DeviceTypeEn = deviceTypeEn;
    }

}
