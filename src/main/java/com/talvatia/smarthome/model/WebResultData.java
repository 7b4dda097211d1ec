/*
 * Holds one String, Url, with Lombok-generated accessors; it reads null until set.
 */
package com.talvatia.smarthome.model;

import lombok.Data;

@Data
public class WebResultData {
    private String Url;
}
