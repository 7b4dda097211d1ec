/*
 * Wraps a single integer Count, with Lombok @Data generating its accessors.
 */
package com.talvatia.smarthome.model;

import lombok.Data;

@Data
public class NoticeCountData {

    int Count;
}
