/*
 * Stand-in for ByteDance AppLog's game event helper (com.bytedance.applog.game, an outside AAR):
 * only the member the project calls; it logs the event instead of reporting it.
 */
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i("AppLog", "purchase " + paymentChannel + " " + currency + currencyAmount + " success=" + isSuccess);
    }
}
