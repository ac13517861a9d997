package com.dratalix.union.impl.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalix.union.channel2.UnionSdkManager;
import com.dratalix.union.open.constant.SQUnionCode;
import com.dratalix.union.util2.Logger;

public class AtyMLH5 extends Activity {

    private WebView webView;
    private TextView titleView;
    private ImageView backButton;
    private ProgressBar progressBar;
    private int payType;
    private String url;
    private TipDialog tipDialog;
    private boolean paid = false;
    private boolean paused = false;

    /**
     * Builds the dialog lazily, once per activity, so repeated resumes reuse the same instance.
     * Each button dismisses the dialog and finishes the activity before it dispatches the result.
     */
    private TipDialog getTipDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog.Builder(this)
                    .setContentText("您的支付结果是?")
                    .setConfirmText("已支付")
                    .setCancelText("未支付")
                    .setListener(new TipDialog.ResultListener() {

                        @Override
                        public void onCancel(SafeDialog dialog) {
                            dialog.dismiss();
                            finish();
                            UnionSdkManager.getInstance().dispatchCallback(SQUnionCode.CODE_PAY_FAIL, "支付失败", null);
                        }

                        @Override
                        public void onConfirm(SafeDialog dialog) {
                            dialog.dismiss();
                            finish();
                            UnionSdkManager.getInstance().dispatchCallback(SQUnionCode.CODE_PAY_SUCCESS, "支付成功", null);
                            // The toast is shown on the activity held by UnionSdkManager rather
                            // than on this one, which has just been finished.
                            Toast.makeText(UnionSdkManager.getInstance().getActivity(), "请在游戏内确认到账信息", Toast.LENGTH_SHORT).show();
                        }

                    })
                    .build();
            // These calls override the non-cancelable defaults set in TipDialog's constructor. A
            // back press or an outside tap then closes the dialog without calling either listener
            // method, so no result is dispatched.
            tipDialog.setCancelable(true);
            tipDialog.setCanceledOnTouchOutside(true);
        }
        return tipDialog;
    }

    /**
     * onCreate reads back the KEY_TYPE and KEY_URL extras, and the type falls back to 1 when it is
     * absent. An Activity context is required, so no new-task flag is needed.
     */
    public static void start(Activity context, int type, String url) {
        Intent intent = new Intent();
        intent.setClass(context, AtyMLH5.class);
        intent.putExtra("KEY_TYPE", type);
        intent.putExtra("KEY_URL", url);
        context.startActivity(intent);
    }

    /**
     * Static, so it applies to any WebView, and it returns the same settings object so the caller
     * can adjust it further. initViews calls it before the first load.
     */
    public static WebSettings configureWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持JS打开新窗口
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setBuiltInZoomControls(true);// 支持手势缩放
        webSettings.setDisplayZoomControls(false);// 不显示缩放按钮
        webSettings.setUseWideViewPort(true);// 调整显示大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);// 启用H5缓存
        webSettings.setDomStorageEnabled(true);// 启用DOM storage API
        webSettings.setAllowFileAccess(true);// 可以读取文件缓存
        webSettings.setLoadsImagesAutomatically(true);// 自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");
        return webSettings;
    }

    private void loadUrl() {
        webView.loadUrl(url);
    }

    /**
     * Both clients capture this activity. The payType and paid values written here are read in
     * onResume after the user comes back.
     */
    public void setupWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {

            /**
             * 证书校验失败时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of continuing it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.info("url: " + url);
                // 支付成功
                if (url.equals("https://pay.swiftpass.cn/assets/templates/pay/successpay.html")) {
                    paid = true;
                    return false;
                }
                // 微信支付
                if (url.startsWith("weixin://")) {
                    payType = 3;
                }
                // 支付宝支付
                if (url.startsWith("alipays://")) {
                    payType = 2;
                }
                // 系统处理
                if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(AtyMLH5.this, "没有安装客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides only at exactly 100 and shows again when the next load starts.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles that begin with a URL scheme are skipped, so the previous title text
                // stays.
                if (!title.startsWith("http:") && !title.startsWith("https:")) {
                    titleView.setText(title);
                }
            }
        });
    }

    public void initViews() {
        // The ids are resolved by name at runtime, so the layout set in onCreate must define all
        // four of them.
        webView = (WebView) findViewById(ResourceUtil.getIdId("wv_content"));
        titleView = (TextView) findViewById(ResourceUtil.getIdId("tv_title"));
        backButton = (ImageView) findViewById(ResourceUtil.getIdId("iv_back"));
        progressBar = (ProgressBar) findViewById(ResourceUtil.getIdId("pgb_process"));
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        configureWebSettings(webView);
        setupWebView(webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this, "tailai_activity_h5"));
        payType = getIntent().getIntExtra("KEY_TYPE", 1);
        url = getIntent().getStringExtra("KEY_URL");
        Logger.info("type: " + payType);
        Logger.info("url: " + url);
        initViews();
        loadUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // Records that the user left the page, for example for the app opened from a non-http
        // link, so the next onResume is handled as a return.
        paused = true;
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        if (payType == 2 && paused) {
            if (!getTipDialog().isShowing()) {
                // getTipDialog() in the condition above has already created tipDialog, so the
                // field is non-null here.
                tipDialog.show();
            }
        } else if (payType == 3 && paused) {
            if (paid) {
                UnionSdkManager.getInstance().dispatchCallback(SQUnionCode.CODE_PAY_SUCCESS, "支付成功", null);
                finish();
            } else {
                if (!getTipDialog().isShowing()) {
                    tipDialog.show();
                }
            }
        }
        super.onResume();
    }

}
