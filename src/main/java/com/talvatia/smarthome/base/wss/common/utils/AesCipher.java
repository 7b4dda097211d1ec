/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The key, IV and content
 * strings become bytes in the platform default charset. The key is zero-padded to a multiple of 16
 * bytes. The ciphertext travels as a string through BytesEncoder and BytesDecoder, so decrypt
 * takes only what that encoder produced with the same key and IV.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

    /**
     * A null key prints a notice and returns null. A null content or IV, an IV that is not 16
     * bytes, or a padded key that AES rejects makes the method throw.
     */
    public static String encrypt(String content, String sKey, String sIv) throws Exception {
        if (sKey == null) {
            System.out.print("Key为空null");
            return null;
        }

        byte[] byContent = content.getBytes();

        byte[] raw = sKey.getBytes();
        // pad the key with zeros up to a multiple of 16 bytes
        if ( raw.length % 16 != 0) {
            // Rounds the length up to the next multiple of 16. A 20-byte key gives (20 / 16 + 1) *
            // 16 = 32 bytes, which AES takes as a 256-bit key; a key over 32 bytes pads to 48 or
            // more and init throws.
            byte[] tmp = new byte[(raw.length / 16 + (raw.length % 16 != 0 ? 1 : 0))  * 16];
            Arrays.fill( tmp, (byte)0 );
            System.arraycopy(raw, 0, tmp, 0, raw.length);
            raw =tmp;
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(sIv.getBytes()) );

        byte[] byRet = cipher.doFinal(byContent);
        // Prints every ciphertext byte to standard output as an unsigned value from 0 to 255.
        dumpBytes(byRet);

        return BytesEncoder.encode(byRet);
    }

    private static byte[] dumpBytes(byte[] data){
        if(data != null && data.length > 0){
            int a = 0;
            byte[] b = new byte[data.length];
            for(int i = 0; i < data.length; i++){
                a = data[i]&0xFF;
                System.out.println(a);
            }

            return b;
        }

        return null;
    }

    /**
     * Every failure is printed and turned into a null return, unlike in encrypt; this covers a bad
     * key or IV, content that does not decode, and a wrong key.
     */
    public static String decrypt(String content, String sKey, String sIv) {
        try {
            if (sKey == null) {
                System.out.print("Key为空null");
                return null;
            }

            byte[] raw = sKey.getBytes();
            // pad the key with zeros up to a multiple of 16 bytes
            if ( raw.length % 16 != 0) {

                byte[] tmp = new byte[(raw.length / 16 + (raw.length % 16 != 0 ? 1 : 0))  * 16];
                Arrays.fill( tmp, (byte)0 );
                System.arraycopy(raw, 0, tmp, 0, raw.length);
                raw =tmp;
            }
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(sIv.getBytes()) );
            byte[] encrypted1 = BytesDecoder.decode(content);
            try {
                byte[] original = cipher.doFinal(encrypted1);
                // The plaintext bytes are turned back into text with the platform default charset,
                // the same charset encrypt used to read them.
                String originalString = new String(original);
                originalString.getBytes("UTF-8");
                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

}
