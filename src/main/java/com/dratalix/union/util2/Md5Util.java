/*
 * Hex-encodes MD5 digests of strings or bytes; md5 and md5Hex give lowercase text, while md5Bytes
 * gives uppercase.
 */
package com.dratalix.union.util2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String text) {
    	if (text == null)
    		return "";
        String hex = md5Bytes(text.getBytes());
        return hex == null ? "" : hex.toLowerCase();
    }
    public static String md5Bytes(byte[] data) {
        if (data == null || data.length == 0)
            return null;
        String result = "";
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer(messageDigest.length * 2);
            for (int i = 0; i < messageDigest.length; i++) {
                // High nibble first, then low nibble, so each byte gives exactly two digits: 0x0A
                // gives "0a" before the final uppercasing turns it into "0A".
                hexString.append(Character.forDigit((messageDigest[i] & 0xF0) >> 4, 16));
                hexString.append(Character.forDigit((messageDigest[i] & 0xF), 16));
            }
            result = hexString.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }


    static public String md5Hex(String message) {
        try {
            MessageDigest md =
                    MessageDigest.getInstance("MD5");
            StringBuffer buf = new StringBuffer();
            md.reset();
            // A null message throws NullPointerException here; only the missing-algorithm case is
            // caught.
            md.update(message.getBytes());

            byte[] bytes = md.digest();
            buf.setLength(0);
            for (int i = 0; i < bytes.length; i++) {
                int intVal = bytes[i] & 0xff;
                // Pads single-digit values, since toHexString(0x0a) alone gives "a", not "0a".
                if (intVal < 0x10) {
                    buf.append('0');
                }
                buf.append(Integer.toHexString(intVal));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

}
