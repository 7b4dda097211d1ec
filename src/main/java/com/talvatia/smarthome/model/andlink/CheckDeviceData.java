/*
 * Pairs a boolean check flag with one station entry from StaInfo; both start unset, as false and
 * null, and the setter stores the entry reference as given.
 */
package com.talvatia.smarthome.model.andlink;

public class CheckDeviceData {
    boolean check;
    StaInfo.DataBeanX.DataBean.DevicesBean devicesBean;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public StaInfo.DataBeanX.DataBean.DevicesBean getDevicesBean() {
        return devicesBean;
    }

    public void setDevicesBean(StaInfo.DataBeanX.DataBean.DevicesBean devicesBean) {
        this.devicesBean = devicesBean;
    }
}
