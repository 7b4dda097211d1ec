/*
 * Lombok data holder for one string field, with generated accessors.
 */
package com.talvatia.smarthome.model.face;

import lombok.Data;

@Data
public class FaceCheckOperResultData {
    private String opre;
}
