package com.talvatia.smarthome.model;

import java.util.List;

import lombok.Data;

/**
 * A list of device companies: Data holds one entry per company (RegisterActivity.companyList,
 * whose Id becomes the registration's companyId).
 */
@Data
public class DevicesComiesData {

    private int Code;
    private String Message;
    private List<DataBean> Data;

    @Data
    public static class DataBean {

        private String Id;
        private String Name;
    }
}
