package com.talvatia.smarthome.base.wss.common.model;

import lombok.Data;

/**
 * One row of PingAdapter: a display name, the address to ping and its type.
 */
@Data
public class PingUrlData {

    private String bakName;
    private String url;
    private int type;
}
