/*
 * Connects the framework's pay-plugin interface to ProxyPluginSDK. pay() only delegates.
 * payOrderId gathers the order fields into a sorted map and asks PartnerController for an order
 * id. On failure it first reports result code 11 to the SDK-wide result callback, then forwards
 * the message to the caller. On success it only forwards the response object. The caller's
 * callback may be null.
 */
package com.prilelor.shenqi.plugin;

import android.content.Context;

import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.httpcontroller.PartnerController;
import com.obnetia.framework.plugin.IPayPlugin;
import com.obnetia.framework.util.StringUtil;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.shenqi.ProxyPluginSDK;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class ProxyPayPlugin implements IPayPlugin {

    @Override
    public void pay(DcPayParam dcPayParam) {
        ProxyPluginSDK.getInstance().pay(dcPayParam);
    }

    public static void payOrderId(Context context, final String account, final DcPayParam dcPayParam, final PartnerController.SuccessCallback callback){
        // A TreeMap iterates keys in alphabetical order, for example extension, money, productId.
        // Whatever consumes the map therefore sees a fixed order, whatever order the fields are
        // put in.
        final SortedMap<String, String> params = new TreeMap<>();
        params.put("userID", account);
        params.put("productId", dcPayParam.getProductId());
        params.put("productName", dcPayParam.getProductName());
        // Concatenating with an empty string turns the numeric price into its string form.
        params.put("money", dcPayParam.getPrice() + "");
        params.put("roleID", dcPayParam.getRoleId());
        params.put("roleName", dcPayParam.getRoleName());
        params.put("extension", dcPayParam.getExtension());

        // The global result callback is notified only on failure. A successful order id reaches
        // the caller's callback alone.
        PartnerController.SdkParentOrderId(params, dcPayParam, new PartnerController.SuccessCallback() {
            @Override
            public void onFaile(String msg) {
                // 11: pay failed
                JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'获取订单号失败'}"));
                // The caller may pass no callback; failure is still reported through code 11
                // above.
                if (callback != null) {
                    callback.onFaile(msg);
                }
            }

            @Override
            public void onSuccess(JSONObject obj) {
                if (callback != null) {
                    callback.onSuccess(obj);
                }
            }
        });
    }

}
