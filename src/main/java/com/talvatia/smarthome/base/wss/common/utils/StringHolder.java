/*
 * Mutable box for one String, whose public field can be changed wherever the holder is shared.
 */
package com.talvatia.smarthome.base.wss.common.utils;

public final class StringHolder {

    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
