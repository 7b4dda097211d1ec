package com.talvatia.smarthome.model.face;

import lombok.Data;

/**
 * 무선정보
 */
@Data
public class FaceWirelessData {
}
