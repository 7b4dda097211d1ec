/*
 * Holds three integer status readings, with Lombok @Data generating the accessors and equality
 * methods.
 */
package com.talvatia.smarthome.model.face;

import lombok.Data;

@Data
public class FacedeviceStatusInfo {

    private int CPU;
    private int Memory;
    private int Score;
}
