package com.talvatia.smarthome.base.wss.common.model;

import java.util.List;

import lombok.Data;

/**
 * The upload server's reply: code 0 is success, and data.image lists the stored images.
 */
@Data
public class UploadImageData {

    private int code;
    private DataBean data;

    @Data
    public static class DataBean {

        private List<ImageBean> image;

        @Data
        public static class ImageBean {

            private String url;
        }
    }
}
