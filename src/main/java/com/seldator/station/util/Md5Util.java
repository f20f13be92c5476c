/*
 * Hashes a string with MD5 and formats the 16-byte digest as hex; md5 is only an alias of getMD5.
 */
package com.seldator.station.util;

import java.security.MessageDigest;

/**
 * MD5 摘要，32位小写十六进制
 */
public class Md5Util {

    public static String md5(String str) {
        return getMD5(str);
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex digits; "" if the digest is not available.
     */
    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masks the signed byte to 0..255, so -1 becomes 255 and prints as ff rather than
                // ffffffff.
                int v = b & 0xff;
                // toHexString drops leading zeros, so values below 16 get one added: 10 becomes
                // 0a, and the result stays 32 digits long.
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
