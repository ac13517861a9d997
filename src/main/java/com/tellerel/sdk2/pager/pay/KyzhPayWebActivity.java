/*
 * Hosts a web recharge page for one order. launch packs the order fields into the Intent, and
 * onCreate binds the views and calls loadPayInfo. loadPayInfo builds a signed query URL,
 * configures and loads the WebView, and fetches the user's balances into three text views. The
 * page reports back through JavaScript alerts that set paySuccess and payOrderId, which onDestroy
 * reads to notify the pay listener once per activity instance. Links are intercepted so that
 * http(s) pages reload inside the WebView with a Referer header, while other schemes open in an
 * external app.
 */
package com.tellerel.sdk2.pager.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.game.GameReportHelper;
import com.tellerel.sdk2.act.RechargeRecordAct;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.PayJuBean;
import com.tellerel.sdk2.beans.UserInfo;
import com.tellerel.sdk2.SdkData;
import com.tellerel.sdk2.Urls;
import com.tellerel.sdk2.init.KyzhLib;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.UserApi;
import com.tellerel.sdk2.utils.CPResourceUtil;
import com.tellerel.sdk2.utils.RequestUtils;
import com.tellerel.sdk2.utils.gson.Gson;

import java.util.HashMap;

/**
 * h5充值显示页面
 */
public class KyzhPayWebActivity extends KyzhBaseActivity {

    public WebView webView;
    public TextView coinText, starText, bindText;
    public TextView rechargeRecordView;//充值记录

    /**
     * Starts as the signed pay URL and is overwritten by every link URL the WebViewClient
     * intercepts.
     */
    public String payUrl = "";

    /**
     * Set only by the page's "支付成功" alert, and decides which listener callback onDestroy makes.
     */
    public boolean paySuccess = false;
    /**
     * Filled from an alert containing "order" and stays "" if none arrives, in which case success
     * reports an empty id.
     */
    public String payOrderId = "";

    public ImageView returnButton;

    /**
     * 启动方法
     */
    public static void launch(Context context, String orderid, String server, String money, String extinfo, String charid) {
        // All five values travel as String extras and are read back in loadPayInfo.
        Intent intent = new Intent(context, KyzhPayWebActivity.class);
        intent.putExtra("orderid", orderid);
        intent.putExtra("server", server);
        intent.putExtra("money", money);
        intent.putExtra("extinfo", extinfo);
        intent.putExtra("charid", charid);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_pay"));
        returnButton = findViewById(CPResourceUtil.getId("ivReturn"));
        // Finishing leads to onDestroy, so closing here reports failure unless a success alert
        // came first.
        returnButton.setOnClickListener(view -> finish());
        rechargeRecordView = findViewById(CPResourceUtil.getId("tvRechargeRecord"));
        rechargeRecordView.setOnClickListener(view -> startActivity(new Intent(KyzhPayWebActivity.this, RechargeRecordAct.class)));
        coinText = findViewById(CPResourceUtil.getId("tvCoin"));
        starText = findViewById(CPResourceUtil.getId("tvStar"));
        bindText = findViewById(CPResourceUtil.getId("tvBind"));
        webView = findViewById(CPResourceUtil.getId("webView"));
        loadPayInfo();
    }

    @Override
    public void onDestroy() {
        // Every exit path, whether back, the return button or a success alert, ends here, so the
        // listener gets exactly one callback.
        super.onDestroy();
        //结果回调
        if (paySuccess) { // 回调游戏支付成功
            KyzhLib.getPayListener().success(payOrderId);
        } else { // 回调支付失败
            KyzhLib.getPayListener().error("支付失败");
        }
    }

    // 加载支付信息
    public final void loadPayInfo() {
        String orderid = getIntent().getStringExtra("orderid");
        String server = getIntent().getStringExtra("server");
        String money = getIntent().getStringExtra("money");
        String extinfo = getIntent().getStringExtra("extinfo");
        String charid = getIntent().getStringExtra("charid");
        // The signature is the MD5 of uid, appId, server and money joined with no separators in
        // that order, and the same values also appear in the query.
        String sign = RequestUtils.md5(SdkData.user.getUid() + SdkData.appId + server + money);
        payUrl = Urls.h5PayUrl + "?uid=" + SdkData.user.getUid() + "&appid=" + SdkData.appId + "&serverid=" + server + "&amount=" + money + "&charid=" + charid + "&system=android&xiaohao=1&cporderid=" + orderid + "&sign=" + sign + "&sdk=1.0";

        // setupWebView loads payUrl, so the URL has to be built before this call.
        setupWebView();
        // The balance request runs alongside the page load, and on error the three text views keep
        // their layout defaults.
        UserApi.getUserInfo(new RequestListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo object) {
                bindText.setText(object.getData().getBind());
                coinText.setText(object.getData().getCoin());
                starText.setText(object.getData().getStar());
            }

            @Override
            public void error(String errorInfo) {

            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings webSettings = webView.getSettings();//得到webview设置
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setSupportZoom(true);//设置支持缩放
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Exposes PayJsBridge to page scripts as window.android, so the page can call
        // android.h5pay with a JSON string.
        webView.addJavascriptInterface(new PayJsBridge(), "android");
        webSettings.setBuiltInZoomControls(true);//支持内置缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(payUrl);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // A null message is confirmed and otherwise ignored.
                if (message == null) {
                    result.confirm();
                    return true;
                }
                if (TextUtils.equals(message, "支付成功")) {
                    // The flag is set before finish() so that onDestroy sees the success.
                    paySuccess = true;
                    result.cancel();
                    finish();
                } else if (message.contains("order")) {
                    // Drops the first five characters, so "orderA1B2" gives "A1B2", and the alert
                    // is cancelled instead of being shown.
                    payOrderId = message.substring(5);
                    result.cancel();
                    return true;
                } else if (TextUtils.equals(message, "领取代金券")) {
                    // The voucher alert is swallowed without closing the page.
                    result.cancel();
                } else {
                    result.confirm();
                }
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load, and mixed content is also refused for
                // later loads.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//关键代码
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                payUrl = request.getUrl().toString();
                try {
                    // startsWith("http") already matches https links, so every web link is
                    // reloaded here with the Referer taken from Urls.refererUrl.
                    if (payUrl.startsWith("http") || payUrl.startsWith("https")) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("Referer", Urls.refererUrl);//填入关联网址
                        view.loadUrl(payUrl, map);
                    } else {
                        // 非http链接交给外部应用处理
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl));
                        // If no installed app handles the scheme, startActivity throws, and the
                        // catch returns false so the WebView tries the URL itself.
                        KyzhPayWebActivity.this.startActivity(intent);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first, and only when none is left does it leave and
        // destroy the WebView.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            webView.destroy();
            finish();
        }
    }

    public class PayJsBridge {
        @JavascriptInterface
        public void h5pay(String data) {
            try {
                PayJuBean juBean = new Gson().fromJson(data, PayJuBean.class);
                GameReportHelper.onEventPurchase("", "",
                        "", 1,
                        "sdk", "¥", true, (int) juBean.getMoney());
            } catch (Exception ignored) {
            }
        }
    }
}
