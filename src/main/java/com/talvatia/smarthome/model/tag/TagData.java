/*
 * Groups tag items into system and custom device label lists.
 */
package com.talvatia.smarthome.model.tag;

import java.util.List;

import lombok.Data;

/**
 * 标签
 */
@Data
public class TagData {

    List<TagItem> SystemDeviceLabel;
    List<TagItem> CustomDeviceLabel;


    /**
     * Non-static, so each TagItem needs an enclosing TagData instance.
     */
    @Data
    public class TagItem {
        String tagName;
        int limit;
        int custom;
    }
}
