/*
 * Response model with a numeric Code, a Message and a Data part. Data holds a list of regions,
 * each with a Name and an Id string. Fields are plain getters and setters.
 */
package com.talvatia.smarthome.model;

import java.util.List;

public class AddressData {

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
         * Stays null until setRegion is called, so callers must handle a missing list.
         */
        private List<RegionBean> Region;

        public List<RegionBean> getRegion() {
            return Region;
        }

        public void setRegion(List<RegionBean> Region) {
            this.Region = Region;
        }

        /**
         * One region entry. Its Id is a String, not a number.
         */
        public static class RegionBean {

            private String Name;
            private String Id;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }
        }
    }
}
