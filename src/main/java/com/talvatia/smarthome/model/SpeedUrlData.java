/*
 * Wraps a list of URL strings; Lombok @Data generates its getter and setter.
 */
package com.talvatia.smarthome.model;

import java.util.List;

import lombok.Data;

@Data
public class SpeedUrlData {

    List<String> Url;

}
