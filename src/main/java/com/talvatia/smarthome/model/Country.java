package com.talvatia.smarthome.model;

import java.util.List;

import lombok.Data;

/**
 * The bundled country list (CountryData.countryData): {"data":[{"en":..,"zh":..,"code":86},..]},
 * code being the dialing code.
 */
@Data
public class Country {

    private List<DataBean> data;

    @Data
    public static class DataBean {

        private String en;
        private String zh;
        private int code;
    }
}
