/*
 * Pairs a ConnectWirelessData.ClientListBean with a boolean check flag, so a list of clients can
 * record which entries are marked.
 */
package com.talvatia.smarthome.model;

public class CheckNodelinkDeviceData {

    /**
     * Starts false until setCheck is called.
     */
    boolean check;
    ConnectWirelessData.ClientListBean devicesBean;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public ConnectWirelessData.ClientListBean getDevicesBean() {
        return devicesBean;
    }

    public void setDevicesBean(ConnectWirelessData.ClientListBean devicesBean) {
        this.devicesBean = devicesBean;
    }
}
