/*
 * Full-screen dialog that shows a payment web page in a WebView and turns the page's script
 * callbacks and link clicks into app actions. setWebUrl must be called before the dialog is first
 * shown, because onCreate builds the WebView and loads wapurl only then. The page calls back
 * through the androidPayJSPlug bridge: backGame and errorBackGame dismiss the dialog, while
 * payFail and paySuccess call PayController.checkState and pass a JSON result to the SDK result
 * callback. MyWebViewClient loads http(s) pages in place and hands .apk links and all other
 * schemes to the system as VIEW intents.
 */
package com.obnetia.simplepart.pay;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.obnetia.framework.httpcontroller.PayController;
import com.obnetia.framework.util.DcLogUtil;
import com.obnetia.framework.util.DcToast;
import com.obnetia.framework.util.ProgressBarUtil;
import com.obnetia.openapi.JyslSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class simplePayment extends simpleBaseDialog {

    private WebView mWebView;
    private boolean isFirstFinish = false;
    private boolean isLoadUri = false;
    /**
     * Address loaded in onCreate; it holds whatever setWebUrl last stored.
     */
    private String wapurl = "";
    private String mPayType = "";
    private String mOrderId = "";

    /**
     * Uses the plain base constructor, which stretches the window to fill its parent.
     */
    public simplePayment(Context context, String payType, String orderCode) {
        super(context);
        mPayType = payType;
        mOrderId = orderCode;
    }

    /**
     * Themed variant, which inherits the no-title, non-cancelable setup from simpleBaseDialog.
     */
    public simplePayment(Context context, int theme) {
        super(context, theme);
    }

    /*检查支付宝客户端*/
    public static boolean isAliPayInstalled(Context context) {
        // Returns true when some installed activity can handle a VIEW intent for the alipays URI;
        // resolveActivity returns null when none can.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    private void showLoadingDialog() {
    }


    public void closeLoadingDialog() {
    }

    public String getWebUrl() {
        return wapurl;
    }


    @Override
    public void onBackPressed() {
        // Back closes the whole dialog instead of stepping back through the WebView's history.
        dismiss();
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new WebView is built in onCreate with the context stored by the base class.
        mWebView = new WebView(mContext);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        // JavaScript must be on for the page to reach the androidPayJSPlug object added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE fetches resources from the network instead of the cache on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Wide viewport together with overview mode scales a wide page down to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBuiltInZoomControls(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setAllowContentAccess(true);
        }
        // These checks guard settings that older API levels lack; devices below those levels skip
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //4.4
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setWebViewClient(new MyWebViewClient());
        // Registers an anonymous subclass whose overrides also close this dialog or report
        // results. Android calls JavascriptInterface methods on a WebView background thread, not
        // on the UI thread.
        mWebView.addJavascriptInterface(new simplePayJsplugin() {
            @Override
            @JavascriptInterface
            public void backGame() {
                // backGame only dismisses; no result is sent to the result callback.
                simplePayment.this.dismiss();
            }

            /**
             * 返回到游戏
             */
            @Override
            @JavascriptInterface
            public void errorBackGame() {
                ProgressBarUtil.hideProgressBar(JyslSDK.getInstance().getActivity());
                simplePayment.this.dismiss();
            }

            /**
             * 支付失败
             */
            @Override
            @JavascriptInterface
            public void payFail() {
                // Unlike the base payFail, checkState runs before the result is built; the
                // callback then gets code 11 with state -1, an empty data object and error_msg.
                PayController.checkState();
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
            }

            /**
             * 支付成功
             */
            @Override
            @JavascriptInterface
            public void paySuccess() {
                // Success sends code 9 with state 1, an empty data object and msg, whereas the
                // base paySuccess only calls checkState.
                PayController.checkState();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("state", 1);
                    jsonObject.put("data", new JSONObject());
                    jsonObject.put("msg", "支付成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JyslSDK.getInstance().getResultCallback().onResult(9, jsonObject);
            }

        }, simplePayJsplugin.ANDROIDJSPLUG);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Match-parent params so the payView container, and the WebView inside it, fill the
        // window.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // Title removal and the fullscreen flag are requested before setContentView below, which
        // Android requires for window features.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        simplePayView payView = new simplePayView(mContext);
        payView.setLayoutParams(layoutParams);
        // The WebView becomes the second child of simplePayView, drawn over its rounded inner
        // layout.
        payView.addView(mWebView);
        setContentView(payView);
        showLoadingDialog();
        mWebView.loadUrl(wapurl);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed and routed to onBackPressed, so the dialog closes; other keys
        // get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStop() {
        super.onStop();
        dismiss();
    }

    public void setWebUrl(String url) {
        // Has effect only before the first show, since onCreate reads wapurl a single time.
        wapurl = url;
    }

    /**
     * Decides how each navigation inside the page is handled; the page start and finish overrides
     * keep the default behavior.
     */
    final class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DcLogUtil.d("shouldOverrideUrlLoading : " + url);
            if (url.startsWith("http") || url.startsWith("https")) {
                // A URL ending in .apk is opened through a system VIEW intent instead of inside
                // the page.
                if (url.endsWith(".apk")) {
                    closeLoadingDialog();
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else {
                try {
                    // Every non-http scheme is launched as a browsable VIEW intent, with component
                    // and selector cleared so that resolution goes only by action, category and
                    // data.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    // NEW_TASK lets startActivity work when the WebView's context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (url.startsWith("weixin")) {
                        DcToast.showMessage(JyslSDK.getInstance().getActivity(), "请先安装微信，以便完成支付!");
                        if (isShowing()) {
                            dismiss();
                        }
                    } else if (url.startsWith("alipays")) {
                        DcToast.showMessage(JyslSDK.getInstance().getActivity(), "请下载支付宝客户端，以便完成支付!");
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                    // True is returned even after a failure, so the WebView never tries to load
                    // the unknown scheme itself.
                    return true;
                }
            }
        }
    }
}
