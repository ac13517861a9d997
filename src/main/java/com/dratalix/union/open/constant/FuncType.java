/*
 * Integer codes, one through eight, that name optional functions such as account switching, user
 * center, logout, the exit dialog and real-name registration.
 */
package com.dratalix.union.open.constant;

public class FuncType {

    public static final int SWITCH_ACCOUNT = 1;
    public static final int ENTER_USER_CENTER = 2;
    public static final int LOGOUT = 3;
    public static final int ENTER_BBS = 4;
    public static final int EXIT_DIALOG = 5;
    public static final int REAL_NAME_REGISTER = 6;
    public static final int ANTI_ADDICTION_QUERY = 7;
    public static final int ENTER_CUSTOMERSERVICE = 8;

}
