/*
 * Stand-in for the Kyzh sign-in/billing SDK (com.tellerel.sdk2, an outside AAR): only the members
 * the project calls, working against the local stand-in server (standin/KyzhApi).
 */
package com.tellerel.sdk2;

/** The SDK's session: the app's keys from init, the signed-in user from login. */
public class SdkData {
    public static String appId;
    public static String loginKey;
    public static User user;

    public static class User {
        private final String account;
        private final String uid;
        private final String token;

        public User(String account, String uid, String token) {
            this.account = account;
            this.uid = uid;
            this.token = token;
        }

        public String getAccount() {
            return account;
        }

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }
}
