/*
 * Callback for received messages: text, raw bytes, or an error cause.
 */
package com.talvatia.smarthome.base.wss.common.listener;

public interface MessageCallback {

    void onText(String message);

    void onBinary(byte[] message);

    void onError(String cause);
}
