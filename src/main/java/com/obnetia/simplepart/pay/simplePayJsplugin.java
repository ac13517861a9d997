/*
 * Object exposed to a WebView's JavaScript, whose @JavascriptInterface methods are the page's
 * callbacks for returning to the game and for the payment outcome. These are base versions:
 * payFail builds a state -1 JSON result, shows the failure text and reports code 11 through the
 * SDK result callback, and paySuccess only calls PayController.checkState. simplePayment registers
 * an anonymous subclass that overrides each method.
 */
package com.obnetia.simplepart.pay;

import android.webkit.JavascriptInterface;

import com.obnetia.framework.httpcontroller.PayController;
import com.obnetia.framework.util.DcToast;
import com.obnetia.framework.util.ProgressBarUtil;
import com.obnetia.openapi.JyslSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class simplePayJsplugin {

    /**
     * Name the object is registered under, so page scripts reach it as androidPayJSPlug.
     */
    public final static String ANDROIDJSPLUG = "androidPayJSPlug";
    private static final String TAG = "simplePayJsplugin";

    /**
     * 返回到游戏
     */
    @JavascriptInterface
    public void backGame() {

    }

    /**
     * 返回到游戏
     */
    @JavascriptInterface
    public void errorBackGame() {
        ProgressBarUtil.hideProgressBar(JyslSDK.getInstance().getActivity());

    }


    /**
     * 支付失败
     */
    @JavascriptInterface
    public void payFail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", -1);
            jsonObject.put("data", new JSONObject());
            jsonObject.put("error_msg", "支付失败");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DcToast.showMessage(JyslSDK.getInstance().getActivity(), "支付失败");
        JyslSDK.getInstance().getResultCallback().onResult(11, jsonObject);
        PayController.checkState();
    }

    /**
     * 支付成功
     */
    @JavascriptInterface
    public void paySuccess() {
        PayController.checkState();
    }


}
