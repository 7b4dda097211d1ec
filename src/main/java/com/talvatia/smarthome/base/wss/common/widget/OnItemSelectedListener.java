package com.talvatia.smarthome.base.wss.common.widget;

/**
 * Told when the user stops a WheelPicker on a row.
 */
public interface OnItemSelectedListener {

    void onItemSelected(WheelPicker picker, int position);
}
