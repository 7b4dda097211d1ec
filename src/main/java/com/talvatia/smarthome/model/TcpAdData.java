/*
 * An advertisement entry: title, link, description, image size, type codes and two lists of image
 * strings.
 */
package com.talvatia.smarthome.model;

import java.util.List;

import lombok.Data;

@Data
public class TcpAdData {

    private String Title;
    private String Link;
    private int ImageWidth;
    private int ImageHeight;
    private String Desc;
    private int Type;
    private int App;
    private List<String> Image;
    private List<String> ImageEn;


}
