/*
 * Holds mutable field names for the command, request id, data and signature, plus an empty prefix.
 */
package com.dratalix.union.config2;

public class ParamKeys {

    public static String prefix = "";
    public static String cmdKey = "cmd";
    public static String requestIdKey = "requestId";
    public static String dataKey = "data";
    public static String signKey = "sign";
}
