package com.talvatia.smarthome.base.wss.common.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One multipart part for UploadCallback: a form field (value sent as text) or a file (value is
 * its path).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RequestData {

    private String key;
    private Object value;
}
