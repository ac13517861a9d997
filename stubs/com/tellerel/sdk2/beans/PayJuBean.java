/*
 * Stand-in for the Kyzh sign-in/billing SDK (com.tellerel.sdk2, an outside AAR): only the members
 * the project calls, working against the local stand-in server (standin/KyzhApi).
 */
package com.tellerel.sdk2.beans;

/** The cashier page's h5pay data, {"money":N,...}. */
public class PayJuBean {
    private double money;

    public double getMoney() {
        return money;
    }
}
