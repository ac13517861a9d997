/*
 * Returns the lower-case hex MD5 of a string's bytes in the default charset, always 32 characters,
 * or "" when MD5 is unavailable.
 */
package com.dratalix.union.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	
	public static String md5(String string) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        StringBuffer md5Buf = new StringBuffer();
        md5.reset();
        md5.update(string.getBytes());
        byte[] byteDigest = md5.digest();
        md5Buf.setLength(0);
        for (int i = 0; i < byteDigest.length; i++) {
            int bt = byteDigest[i] & 0xff;
            // Pads single-digit bytes so each takes two characters, for example 0x0a becomes "0a".
            if (bt < 16) {
                md5Buf.append('0');
            }
            md5Buf.append(Integer.toHexString(bt));
        }
        return md5Buf.toString();
    }

}
