/*
 * Lombok data holder for a single package-private int field, Waittime.
 */
package com.talvatia.smarthome.model.face;

import lombok.Data;

@Data
public class FaceDeviceOperData {
    int Waittime;
}
