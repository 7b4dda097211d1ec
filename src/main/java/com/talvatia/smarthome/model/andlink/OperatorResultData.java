/*
 * Holds a response of code, message and an untyped Data payload; when filled by Gson, Data becomes
 * whatever structure the JSON holds, such as maps, lists or doubles, and callers must cast it.
 */
package com.talvatia.smarthome.model.andlink;

public class OperatorResultData {

    private int Code;
    private String Message;
    private Object Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public Object getData() {
        return Data;
    }

    public void setData(Object Data) {
        this.Data = Data;
    }
}
