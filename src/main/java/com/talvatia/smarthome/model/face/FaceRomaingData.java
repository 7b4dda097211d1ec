/*
 * A Lombok data holder for three int settings with generated accessors.
 */
package com.talvatia.smarthome.model.face;

import lombok.Data;

@Data
public class FaceRomaingData {

    private int switchX;
    private int lowRssi2G;
    private int lowRssi5G;
}
