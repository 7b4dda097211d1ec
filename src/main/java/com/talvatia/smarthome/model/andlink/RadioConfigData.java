/*
 * Bundles one radio entry and one SSID configuration from ApConfigInfo with their list positions
 * and a view type number; the beans are stored by reference, so edits through the getters change
 * the ApConfigInfo objects themselves.
 */
package com.talvatia.smarthome.model.andlink;

public class RadioConfigData {

    ApConfigInfo.DataBeanX.DataBean.RadiosBean radiosBean;
    ApConfigInfo.DataBeanX.DataBean.ConfigurationsBean configurationsBean;
    int configPos;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Declared after its accessors, which Java allows; like configPos and radioPos it defaults to
     * 0 and takes any int, with no check against a list size.
     */
    int  viewType;
    int radioPos;

    public ApConfigInfo.DataBeanX.DataBean.RadiosBean getRadiosBean() {
        return radiosBean;
    }

    public void setRadiosBean(ApConfigInfo.DataBeanX.DataBean.RadiosBean radiosBean) {
        this.radiosBean = radiosBean;
    }

    public ApConfigInfo.DataBeanX.DataBean.ConfigurationsBean getConfigurationsBean() {
        return configurationsBean;
    }

    public void setConfigurationsBean(ApConfigInfo.DataBeanX.DataBean.ConfigurationsBean configurationsBean) {
        this.configurationsBean = configurationsBean;
    }

    public int getConfigPos() {
        return configPos;
    }

    public void setConfigPos(int configPos) {
        this.configPos = configPos;
    }

    public int getRadioPos() {
        return radioPos;
    }

    public void setRadioPos(int radioPos) {
        this.radioPos = radioPos;
    }
}
