package com.talvatia.smarthome.base.wss.common.net.mina;

/**
 * Static settings; PacketBuilder and ProtocolConfig copy deviceKey once, when first created.
 */
public final class NetConstants {
    public static String appKey = "YOUR_APP_KEY";
    public static String deviceKey = "";
    public static String ivKey = "";
    public static int port = 52033;
}
