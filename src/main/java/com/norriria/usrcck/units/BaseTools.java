/*
 * Passes the string straight to Md5Util.md5 and returns its result.
 */
package com.norriria.usrcck.units;

import com.dratalix.union.util.Md5Util;

public class BaseTools {

    /** 32位小写md5 */
    public static String md5(String str) {
        return Md5Util.md5(str);
    }
}
