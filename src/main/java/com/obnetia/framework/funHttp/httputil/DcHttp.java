/*
 * Sends form-encoded POSTs to the partner server and returns parsed results on the main thread.
 * post builds the full URL from JYSL_PARTNER_URL plus a path and runs the blocking request on a
 * cached thread pool. It turns the reply into either a data object or an error string, then posts
 * exactly one of onSuccess or onFaile to the main looper. readAdChannel and getChannelId lazily
 * cache the channel id and mirror it into PrileLorConfig.
 */
package com.obnetia.framework.funHttp.httputil;

import android.os.Handler;
import android.os.Looper;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.httpcontroller.PartnerController;
import com.obnetia.framework.util.DcLogUtil;
import com.obnetia.framework.util.PlatformConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 请求合作方服务器（配置 JYSL_PARTNER_URL）。POST 表单，回复 {"state":1,"data":{...}} 为成功，
 * 否则 msg 是原因；回调在主线程。
 */
public class DcHttp {
    /**
     * Cached pool: concurrent requests each get a thread, and idle threads are reused.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static String sChannelId;

    public static void post(final String path, final Map<String, String> params, final PartnerController.SuccessCallback callback) {
        final String url = PlatformConfig.getInstance().getData("JYSL_PARTNER_URL", "") + path;
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                String error;
                try {
                    reply = new JSONObject(request(url, params));
                    // Any state other than 1 is an error, including a missing field, which optInt
                    // reads as 0. For example, {"state":0,"msg":"x"} gives "x", and no msg gives
                    // the default text.
                    error = reply.optInt("state") == 1 ? null : reply.optString("msg", "请求失败");
                } catch (Exception e) {
                    // Covers network failures and unparseable bodies; reply stays null in both
                    // cases.
                    error = "网络错误: " + e.getMessage();
                }
                DcLogUtil.d("DcHttp", url + " " + params + " => " + (error == null ? reply : error));
                // On success without a data object, onSuccess still gets an empty JSONObject, so
                // callbacks never receive null.
                final JSONObject data = reply == null ? null : reply.optJSONObject("data");
                // Copied into a final local so the main-thread Runnable can capture it.
                final String reason = error;
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (reason == null) {
                            callback.onSuccess(data != null ? data : new JSONObject());
                        } else {
                            callback.onFaile(reason);
                        }
                    }
                });
            }
        });
    }

    private static String request(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Pairs are joined with '&' in the map's iteration order; for example, {a=1, b=x y}
            // becomes a=1&b=x+y.
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second connect and read limits; a timeout throws and reaches post as the network
        // error text.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Status 400 and above reads the error stream, so the server's JSON msg still reaches
        // post.
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // A null stream gives "", which then fails JSON parsing in post and is reported as a
            // network error.
            for (int n; in != null && (n = in.read(buf)) != -1; ) bos.write(buf, 0, n);
            return bos.toString("UTF-8");
        } finally {
            // Runs whether reading succeeded or threw.
            conn.disconnect();
        }
    }

    /**
     * 广告渠道号：取配置 JYSL_CHANNEL_ID
     */
    public static void readAdChannel() {
        // A missing key gives "", and "" stays cached because getChannelId reloads only on null.
        sChannelId = PlatformConfig.getInstance().getData("JYSL_CHANNEL_ID", "");
        PrileLorConfig.JYSL_CHANNEL_ID = sChannelId;
    }

    public static String getChannelId() {
        // Loaded on first use; any non-null value, even "", is kept.
        if (sChannelId == null) {
            readAdChannel();
        }
        return sChannelId;
    }
}
