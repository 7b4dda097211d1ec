/*
 * Holds a fixed country list as one JSON text constant, built by joining string literals at
 * compile time. The class has no methods, so the list is read only through its single static
 * field.
 */
package com.talvatia.smarthome.model;

/**
 * The country list bundled with the app, in the form model.Country reads:
 * {"data":[{"en":..,"zh":..,"code":..},..]}, code being the dialing code (RegisterActivity).
 */
public final class CountryData {

    /**
     * Each entry is one object with en, zh and code. Every entry but the last ends with a comma
     * inside its literal, and the closing ]} has a literal of its own, so an entry added at the
     * end needs a comma on the one before it or the text stops being valid JSON. Codes repeat
     * where countries share one (1 for both United States and Canada), so a code alone does not
     * pick out an entry. Codes are bare numbers, without quotes or a plus sign.
     */
    public static final String countryData = "{\"data\":["
            + "{\"en\":\"China\",\"zh\":\"中国\",\"code\":86},"
            + "{\"en\":\"Hong Kong\",\"zh\":\"中国香港\",\"code\":852},"
            + "{\"en\":\"Macao\",\"zh\":\"中国澳门\",\"code\":853},"
            + "{\"en\":\"Taiwan\",\"zh\":\"中国台湾\",\"code\":886},"
            + "{\"en\":\"United States\",\"zh\":\"美国\",\"code\":1},"
            + "{\"en\":\"Canada\",\"zh\":\"加拿大\",\"code\":1},"
            + "{\"en\":\"United Kingdom\",\"zh\":\"英国\",\"code\":44},"
            + "{\"en\":\"France\",\"zh\":\"法国\",\"code\":33},"
            + "{\"en\":\"Germany\",\"zh\":\"德国\",\"code\":49},"
            + "{\"en\":\"Italy\",\"zh\":\"意大利\",\"code\":39},"
            + "{\"en\":\"Spain\",\"zh\":\"西班牙\",\"code\":34},"
            + "{\"en\":\"Portugal\",\"zh\":\"葡萄牙\",\"code\":351},"
            + "{\"en\":\"Netherlands\",\"zh\":\"荷兰\",\"code\":31},"
            + "{\"en\":\"Russia\",\"zh\":\"俄罗斯\",\"code\":7},"
            + "{\"en\":\"Japan\",\"zh\":\"日本\",\"code\":81},"
            + "{\"en\":\"South Korea\",\"zh\":\"韩国\",\"code\":82},"
            + "{\"en\":\"Singapore\",\"zh\":\"新加坡\",\"code\":65},"
            + "{\"en\":\"Malaysia\",\"zh\":\"马来西亚\",\"code\":60},"
            + "{\"en\":\"Thailand\",\"zh\":\"泰国\",\"code\":66},"
            + "{\"en\":\"Vietnam\",\"zh\":\"越南\",\"code\":84},"
            + "{\"en\":\"Indonesia\",\"zh\":\"印度尼西亚\",\"code\":62},"
            + "{\"en\":\"Philippines\",\"zh\":\"菲律宾\",\"code\":63},"
            + "{\"en\":\"India\",\"zh\":\"印度\",\"code\":91},"
            + "{\"en\":\"Pakistan\",\"zh\":\"巴基斯坦\",\"code\":92},"
            + "{\"en\":\"Australia\",\"zh\":\"澳大利亚\",\"code\":61},"
            + "{\"en\":\"New Zealand\",\"zh\":\"新西兰\",\"code\":64},"
            + "{\"en\":\"Brazil\",\"zh\":\"巴西\",\"code\":55},"
            + "{\"en\":\"Mexico\",\"zh\":\"墨西哥\",\"code\":52},"
            + "{\"en\":\"Argentina\",\"zh\":\"阿根廷\",\"code\":54},"
            + "{\"en\":\"South Africa\",\"zh\":\"南非\",\"code\":27},"
            + "{\"en\":\"Egypt\",\"zh\":\"埃及\",\"code\":20},"
            + "{\"en\":\"Nigeria\",\"zh\":\"尼日利亚\",\"code\":234},"
            + "{\"en\":\"Saudi Arabia\",\"zh\":\"沙特阿拉伯\",\"code\":966},"
            + "{\"en\":\"United Arab Emirates\",\"zh\":\"阿拉伯联合酋长国\",\"code\":971},"
            + "{\"en\":\"Turkey\",\"zh\":\"土耳其\",\"code\":90}"
            + "]}";
}
