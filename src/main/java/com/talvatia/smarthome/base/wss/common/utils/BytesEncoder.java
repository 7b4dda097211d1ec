package com.talvatia.smarthome.base.wss.common.utils;

import android.util.Base64;

/**
 * Turns AesCipher's cipher bytes into wire text (Base64, no line breaks).
 */
final class BytesEncoder {

    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
