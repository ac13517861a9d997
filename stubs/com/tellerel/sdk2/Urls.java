/*
 * Stand-in for the Kyzh sign-in/billing SDK (com.tellerel.sdk2, an outside AAR): only the members
 * the project calls, working against the local stand-in server (standin/KyzhApi).
 */
package com.tellerel.sdk2;

/**
 * The SDK's server addresses. BASE_URL is the one setting: it points at the stand-in server on
 * this machine; change it (before the SDK is used) to point the SDK elsewhere.
 */
public class Urls {
    public static String BASE_URL = "http://127.0.0.1:18080/kyzh/";

    public static String loginUrl = BASE_URL + "login";
    public static String userInfoUrl = BASE_URL + "user/info";
    public static String roleUrl = BASE_URL + "role";
    /** The H5 cashier page. */
    public static String h5PayUrl = BASE_URL + "pay";
    public static String refererUrl = BASE_URL;
}
