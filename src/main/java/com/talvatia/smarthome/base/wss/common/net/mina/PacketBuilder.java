/*
 * Process-wide singleton that builds outgoing packets: an eight-byte header of four short fields,
 * then the AES-encrypted body. ConnectionManager.connect stores each new live session in the
 * public session field. The encryption key is copied from NetConstants.deviceKey when the
 * singleton is created.
 */
package com.talvatia.smarthome.base.wss.common.net.mina;

import android.util.Log;

import com.talvatia.smarthome.base.wss.common.utils.AesCipher;
import com.talvatia.smarthome.base.wss.common.utils.MiscUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

public class PacketBuilder {
    public IoSession session;
    private static PacketBuilder instance;
    String key = NetConstants.deviceKey;

    private PacketBuilder() {
        // 我们将构造函数声明为私有，完全禁止了利用构造函数来实例化对象，也就是说我们上面的类只能有一个实例
    }

    /**
     * The first call creates the instance under the class lock, and later calls return it without
     * locking.
     */
    public static PacketBuilder getInstance() {
        if (instance == null) {
            synchronized (PacketBuilder.class) {
                if (instance == null) {
                    instance = new PacketBuilder();
                }
            }
        }
        return instance;
    }

    public IoBuffer buildPacket(final String notes, final int heart, final String decipherKey) {
        /*
         * byte_msg版本号 短整型
         * byte data_type 短整型
         * byte Result_type 短整型
         * byte length 短整型
         * byte[] encrypt 加密数据
         */
        String result = "";
        int requestLen;
        if (notes != null) {
            try {
                // The secret is decipherKey's first 16 characters. A shorter or null decipherKey,
                // or any encryption error, is caught and leaves result empty, giving a body length
                // of 0.
                result = AesCipher.encrypt(notes, decipherKey.substring(0, 16), key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                requestLen = result.getBytes().length;
            } else {
                requestLen = 0;
            }
        } else if (notes != null) {
            requestLen = notes.getBytes().length;
        } else {
            requestLen = 0;
        }
        // Example: a body that encrypts to 24 bytes gives a 32-byte buffer, and null notes give
        // the 8-byte header alone.
        int byteBuffer = 8 + requestLen;
        IoBuffer buffer = IoBuffer.allocate(byteBuffer);
        // The header carries 1, 1, heart and the body length, in the order MessageHandler reads on
        // receipt.
        buffer.put(MiscUtils.intToShortBytes(1));
        buffer.put(MiscUtils.intToShortBytes(1));
        buffer.put(MiscUtils.intToShortBytes(heart));
        buffer.put(MiscUtils.intToShortBytes(requestLen));
        if (result != null) {
            buffer.put(result.getBytes());
        }
        byte[] array = buffer.buf().array();
        String stra = Integer.toHexString(heart);
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            // Masking with 0xFF maps negative bytes to 0-255, and a leading zero is added, so -1
            // prints as ff and 10 as 0a.
            String hex = Integer.toHexString(0xFF & array[i]);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hexString.append(hex + " ");
        }
        Log.e("hexStr == ", stra + " ==== " + hexString.toString() + "\nrequestLen == " + byteBuffer);
        return buffer;
    }
}
