/*
 * Holds a single Message string, null until set, with Lombok adding equals, hashCode and toString.
 */
package com.talvatia.smarthome.model;

import lombok.Data;

@Data
public class OperatorCheckSuccessData {

    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
