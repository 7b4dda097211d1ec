package com.talvatia.smarthome.picture.ucrop.model;

import lombok.Data;

/**
 * One picked picture: path is a local file the app can read and upload.
 */
@Data
public class ImageItem {

    private String path;
}
