/*
 * Holds a response of code, message and a DataBean with a list of URL strings.
 */
package com.talvatia.smarthome.model.andlink;

import java.util.List;

public class SpeedTestUrlData {

    private int Code;
    private String Message;
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Null when the Url key is absent; getUrl returns the stored list itself, so callers must
         * check for null and any edit changes this object.
         */
        private List<String> Url;

        public List<String> getUrl() {
            return Url;
        }

        public void setUrl(List<String> Url) {
            this.Url = Url;
        }
    }
}
