package com.talvatia.smarthome.model.control;

import lombok.Data;

/**
 * The cloud's WAN settings of a device (reply to 3145729 / 3145731). Protocol is the connection
 * type; the PPPoE fields hold the account, the static fields the address, gateway, mask and DNS.
 */
@Data
public class WifiSetResultData {

    private int Protocol;
    private String PPPOEName;
    private String PPPOEPwd;
    private int MTU;
    private String IpAddress;
    private String Gateway;
    private String IpNetMask;
    private String Dns;
}
