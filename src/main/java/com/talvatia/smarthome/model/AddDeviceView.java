/*
 * Mutable holder that groups the widgets of one device entry: an integer id, two EditText fields,
 * a LinearLayout and a separate deviceTypeId string. It keeps references to the views only.
 * Setters swap which view object is held and do not change any text shown.
 */
package com.talvatia.smarthome.model;

import android.widget.EditText;
import android.widget.LinearLayout;

public class  AddDeviceView {
    int id;
    EditText etDeviceNum;
    EditText etDeviceType;
    /**
     * Stored apart from etDeviceType, so the id kept here and the text shown in that field can
     * differ.
     */
    String deviceTypeId;
    LinearLayout llDeviceType;

    public AddDeviceView(int id, EditText etDeviceNum, EditText etDeviceType, String deviceTypeId, LinearLayout llDeviceType) {
        this.id = id;
        this.etDeviceNum = etDeviceNum;
        this.etDeviceType = etDeviceType;
        this.deviceTypeId = deviceTypeId;
        this.llDeviceType = llDeviceType;
    }

    public EditText getEtDeviceNum() {
        return etDeviceNum;
    }

    public void setEtDeviceNum(EditText etDeviceNum) {
        this.etDeviceNum = etDeviceNum;
    }

    public EditText getEtDeviceType() {
        return etDeviceType;
    }

    public void setEtDeviceType(EditText etDeviceType) {
        this.etDeviceType = etDeviceType;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LinearLayout getLlDeviceType() {
        return llDeviceType;
    }

    public void setLlDeviceType(LinearLayout llDeviceType) {
        this.llDeviceType = llDeviceType;
    }
}
