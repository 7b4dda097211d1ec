/*
 * Static helpers that read the app's version name, convert between numbers, hex strings and
 * big-endian byte arrays, test numeric-looking text and round to two decimals. The byte helpers
 * put the most significant byte first. So bytesToInt(intToShortBytes(258)) gives 258 again for
 * values up to 65535.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talvatia.smarthome.base.ActivityStack;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * 杂项工具
 */
public final class MiscUtils {
    /**
     * 使用3个线程
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Returns the versionName of the running package, or an empty string if the package manager
     * cannot find it.
     */
    public static String getVersionName(){
        PackageManager pm = ActivityStack.getApplication().getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo(ActivityStack.getApplication().getPackageName (), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 取int类型数据的低两个字节，高位在前 */
    public static byte[] intToShortBytes(int a){
        // Builds the full big-endian form and keeps its last two bytes: 0x12345678 gives {0x56,
        // 0x78}.
        byte[] ret = new byte[4];
        ret[3] = (byte) (a & 0xFF);
        ret[2] = (byte) ((a >> 8) & 0xFF);
        ret[1] = (byte) ((a >> 16) & 0xFF);
        ret[0] = (byte) ((a >> 24) & 0xFF);

        byte[] retLittleEd = new byte[2];
        for(int i=0; i< 2;i++){
            retLittleEd[1-i] = ret[3-i];
        }
        return retLittleEd;
    }

    public static byte[] hexToBytes(String hexString){
        // Null, empty or odd-length input returns null. Case is folded by the upper-casing, so
        // "1f" and "1F" both give the single byte 0x1F, that is 1 << 4 | 15.
        if ((hexString == null)|| (hexString.equals(""))) {
            return null;
        }

        if(hexString.length()%2 != 0){
            return null;
        }

        hexString = hexString.toUpperCase();

        int len = hexString.length()/2;
        byte[] bytes = new byte[len];
        char[] chars = hexString.toCharArray();
        for(int i=0;i<len;i++){
            int pos = i * 2;
            int n1 = (byte)"0123456789ABCDEF".indexOf(chars[pos])<<4;
            int n2 = (byte)"0123456789ABCDEF".indexOf(chars[pos+1]);

            bytes[i] = (byte) (n1  | n2);
        }
        return bytes;
    }

    public static int bytesToInt(byte[] mCmd){
        byte[] bytes = new byte[4];
        // Reads only the first two bytes of mCmd as an unsigned big-endian value, so {0x01, 0x02}
        // gives 258 and every result lies from 0 to 65535. mCmd needs at least two bytes or the
        // indexing throws.
        for(int i=0; i< 2;i++){
            bytes[4-i-1] = mCmd[2-i-1];
        }
        return  (bytes[0] & 0xff) << 24 |
                (bytes[1] & 0xff) << 16 |
                (bytes[2] & 0xff) << 8 |
                (bytes[3] & 0xff);
    }

    public static boolean isNumeric(String str){
        // Accepts an optional sign followed by any run of digits and dots, including none, so the
        // empty string returns true; a null str throws.
        Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
        return pattern.matcher(str).matches();
    }

    public static double roundTwoDecimals(double d){
        // new BigDecimal(d) keeps the exact binary value of the double. So 2.675, which is stored
        // slightly below that, rounds half-up to 2.67.
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static byte[] intToBytes(int i){
        byte[] ret = new byte[4];
        ret[3] = (byte) (i & 0xFF);
        ret[2] = (byte) ((i >> 8) & 0xFF);
        ret[1] = (byte) ((i >> 16) & 0xFF);
        ret[0] = (byte) ((i >> 24) & 0xFF);
        return ret;
    }

    public static byte[] longToBytes(long i){
        byte[] ret = new byte[8];
        // The long mask keeps every shift and mask in 64-bit arithmetic; 258L gives six zero bytes
        // followed by 0x01 and 0x02.
        long mask = 0xffL;

        ret[7] = (byte)(i & mask);
        ret[6] = (byte)((i >> 8) & mask);
        ret[5] = (byte)((i >> 16) & mask);
        ret[4] = (byte)((i >> 24) & mask);
        ret[3] = (byte)((i >> 32) & mask);
        ret[2] = (byte)((i >> 40) & mask);
        ret[1] = (byte)((i >> 48) & mask);
        ret[0] = (byte)((i >> 56) & mask);
        return ret;
    }

}
