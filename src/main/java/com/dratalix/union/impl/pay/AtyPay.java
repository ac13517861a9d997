/*
 * Shows a product name and price from a serialized PayInfo extra and offers two payment rows.
 * Their URLs are parsed from a JSON string extra. Tapping a row opens AtyMLH5 with type 2 for the
 * alipayUrl row or type 3 for the wechatUrl row, then closes this screen.
 */
package com.dratalix.union.impl.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.util2.Logger;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyPay extends Activity implements View.OnClickListener {

    private TextView productNameView, priceView;
    private TextView titleView;
    private ImageView backButton;
    private View wechatLayout, alipayLayout;
    private PayInfo payInfo;
    private String alipayUrl, wechatUrl;

    /**
     * "#0.00" always gives two decimals and at least one integer digit: 12.5 becomes "12.50" and
     * 0.5 becomes "0.50".
     */
    public static String formatPrice(double price) {
        DecimalFormat priceFormat = new DecimalFormat("#0.00");
        return priceFormat.format(price);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this, "tailai_activity_pay"));
        payInfo = (PayInfo) getIntent().getSerializableExtra("KEY_PAY_PARAMS");
        String payPlatform = getIntent().getStringExtra("KEY_PAY_STRING");
        // optString returns "" for a missing key. On malformed JSON the stack trace is printed and
        // both URLs stay null. Either way an empty wechatUrl hides its row in initViews.
        try {
            JSONObject jsonObject = new JSONObject(payPlatform);
            alipayUrl = jsonObject.optString("alipayUrl");
            wechatUrl = jsonObject.optString("wechatUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initViews();
    }

    private void initViews() {
        productNameView = (TextView) findViewById(ResourceUtil.getIdId("tv_productName"));
        priceView = (TextView) findViewById(ResourceUtil.getIdId("tv_productPrice"));
        titleView = (TextView) findViewById(ResourceUtil.getIdId("tv_title"));
        backButton = (ImageView) findViewById(ResourceUtil.getIdId("iv_back"));
        wechatLayout = findViewById(ResourceUtil.getIdId("lyt_wechat"));
        alipayLayout = findViewById(ResourceUtil.getIdId("lyt_alipay"));
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        // Only the wechat row depends on its URL; the alipay row is always shown.
        if (TextUtils.isEmpty(wechatUrl)) {
            wechatLayout.setVisibility(View.GONE);
        }
        productNameView.setText(payInfo.getProductName());
        // The price is divided by 100.0, so a stored 1999 shows as "19.99元". The floating divisor
        // keeps the fraction even if getPrice returns an integer.
        String price = formatPrice(payInfo.getPrice() / 100.0);
        priceView.setText(price + "元");
    }

    @Override
    public void onClick(View v) {
        if (v == alipayLayout) {
            AtyMLH5.start(this, 2, alipayUrl);
        } else if (v == wechatLayout) {
            String ip = NetworkUtil.getIpAddress();
            Logger.error("手机IP地址: " + ip);
            // The device IP is appended with "&", so wechatUrl is expected to already carry a
            // query string.
            AtyMLH5.start(this, 3, wechatUrl + "&deviceIp=" + ip);
        }
        // Runs after either row is tapped, so backing out of the web page skips this screen.
        finish();
    }

}
