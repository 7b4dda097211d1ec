package com.talvatia.smarthome.base.wss.common.net.mina;

/**
 * Header length and decryption key, shared lazily by the message handler.
 */
public final class ProtocolConfig {
    int headerLength = 8;
    String key = NetConstants.deviceKey;
    static ProtocolConfig instance;
}
