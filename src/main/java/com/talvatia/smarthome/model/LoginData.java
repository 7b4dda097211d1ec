package com.talvatia.smarthome.model;

import lombok.Data;

/**
 * Login reply: the user's profile is in Data. AddressBean is also the address type of the
 * company, install and repair models.
 */
@Data
public class LoginData {

    private int Code;
    private String Message;
    private DataBean Data;

    @Data
    public static class DataBean {

        private String Id;
        private String Tel;
        private String NickName;
        private String Head;
        private String Country;
        private String Token;
        private AddressBean Address;

        /**
         * Three region levels (province, city, district) and the free-text address in Info.
         */
        @Data
        public static class AddressBean {

            private RegionBean RegionLv1;
            private RegionBean RegionLv2;
            private RegionBean RegionLv3;
            private String Info;

            @Data
            public static class RegionBean {

                private String Id;
                private String Name;
            }
        }
    }
}
