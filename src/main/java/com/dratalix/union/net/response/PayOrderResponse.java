/*
 * Parses a pay-order reply into order id, pay type, amount and an optional H5 pay URL. orderId,
 * payType and payMoney are read in that order, and a missing or unconvertible value is rethrown
 * unchecked, leaving earlier fields set. h5PayUrl is read in its own try, so its absence only logs
 * the message and leaves it null.
 */
package com.dratalix.union.net.response;

import com.dratalix.union.net.ApiCallback;
import com.dratalix.union.util2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderResponse implements ApiCallback.JsonModel {
    private String h5PayUrl;
    private boolean paid = false;
    private int payMoney;
    /**
     * getPayType returns 1 until fromJson reaches payType successfully.
     */
    private int payType = 1;
    private String orderId;

    @Override
    public void fromJson(JSONObject json) {
        try {
            this.orderId = json.getString("orderId");
            this.payType = json.getInt("payType");
            this.payMoney = json.getInt("payMoney");
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        try {
            this.h5PayUrl = json.getString("h5PayUrl");
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }
    }

    public String getH5PayUrl() {
        return this.h5PayUrl;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public int getPayMoney() {
        return this.payMoney;
    }

    public int getPayType() {
        return this.payType;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
