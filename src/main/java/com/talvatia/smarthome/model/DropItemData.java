package com.talvatia.smarthome.model;

import lombok.Data;

/**
 * One entry of a drop-down (spinner) list: the value sent to the device and the label shown.
 */
@Data
public class DropItemData {

    private int id;
    private String name;
}
