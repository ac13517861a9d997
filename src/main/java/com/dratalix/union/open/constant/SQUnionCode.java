/*
 * Integer result codes for init, login, logout and pay outcomes. The nested InnerChannel class
 * adds codes for exit and account-switch results, numbered 40 to 44 so they do not overlap the
 * outer values.
 */
package com.dratalix.union.open.constant;

public class SQUnionCode {
    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_INIT_FAIL = 2;
    public static final int CODE_UNINIT = 3;

    public static final int CODE_LOGIN_SUCCESS = 4;
    public static final int CODE_LOGIN_FAIL = 5;
    /**
     * The values are not contiguous: 6 is skipped, and pay cancel and pay unknown jump to 33 and
     * 34. Compare against these constants, not numeric ranges.
     */
    public static final int CODE_LOGIN_CANCEL = 7;

    public static final int CODE_LOGOUT_SUCCESS = 8;
    public static final int CODE_LOGOUT_FAIL = 9;

    public static final int CODE_PAY_SUCCESS = 10;
    public static final int CODE_PAY_FAIL = 11;
    public static final int CODE_PAY_CANCEL = 33;
    public static final int CODE_PAY_UNKNOWN = 34;

    public static class InnerChannel {
        public static final int CODE_EXIT_FAILED = 40;
        public static final int CODE_EXIT_CANCEL = 41;
        public static final int CODE_EXIT_SUCCESS = 42;
        public static final int CODE_SWITCH_ACCOUNT_SUCCESS = 43;
        public static final int CODE_SWITCH_ACCOUNT_FAIL = 44;
    }
}
