/*
 * Asks the partner server for the state of the newest order, the one whose id SdkParentOrderId
 * stored. The answer is kept in a static field for others to read. The query is asynchronous, so
 * sOrderState changes only when the reply arrives on the main thread.
 */
package com.obnetia.framework.httpcontroller;

import android.text.TextUtils;

import com.obnetia.framework.funHttp.httputil.DcHttp;
import com.obnetia.framework.util.DcLogUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 订单状态查询，查的是最近一次下的单。
 */
public class PayController {
    /** 最近一次下单的订单号 */
    public static String sOrderId = "";
    /** 最近一次查到的订单状态（paid / unpaid / failed），未查到为 "" */
    public static String sOrderState = "";

    public static void checkState() {
        // Nothing is sent until an order exists; both null and "" count as no order.
        if (TextUtils.isEmpty(sOrderId)) {
            DcLogUtil.e("checkState: no order");
            return;
        }
        SortedMap<String, String> params = new TreeMap<>();
        params.put("orderId", sOrderId);
        PartnerController.putGameParams(params);
        DcHttp.post("/order/state", params, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // A reply without status stores "".
                sOrderState = data.optString("status");
                DcLogUtil.d("order " + data.optString("orderId") + " state: " + sOrderState);
            }

            @Override
            public void onFaile(String reason) {
                // On failure the previous state is left untouched.
                DcLogUtil.e("checkState failed: " + reason);
            }
        });
    }
}
