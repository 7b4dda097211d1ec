package com.talvatia.smarthome.base.wss.common.utils;

import android.util.Base64;

/**
 * Reads wire text back into cipher bytes for AesCipher (the reverse of BytesEncoder).
 */
final class BytesDecoder {

    static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
