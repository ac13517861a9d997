/*
 * Fills an order model from JSON. orderId, payType and payMoney are required, and a failure among
 * them escapes fromJson unchanged as an undeclared exception. A missing h5PayUrl is only logged
 * and leaves it null. payType starts at 1, but a successful parse always overwrites it.
 */
package com.dratalix.union.net.response2;

import com.dratalix.union.net.ApiCallback;
import com.dratalix.union.util.Logger;

import org.json.JSONObject;

/**
 * Describe:下单参数
 */
public class PayOrderResult implements ApiCallback.JsonModel {
    private String orderId;
    private String h5PayUrl;
    private int payMoney;
    private boolean pending = false;
    private int payType = 1;

    public String getH5PayUrl() {
        return h5PayUrl;
    }

    @Override
    public void fromJson(JSONObject json) {
        try {
            orderId = json.getString("orderId");
            payType = json.getInt("payType");
            payMoney = json.getInt("payMoney");
            try {
                // The inner catch keeps a missing URL from failing the whole parse.
                h5PayUrl = json.getString("h5PayUrl");
            } catch (Exception e) {
                Logger.info(e.getMessage());
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayMoney() {
        return payMoney;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so checked
        // JSONExceptions leave fromJson without being declared.
        throw (T) throwable;
    }

    public int getPayType() {
        return payType;
    }
}
