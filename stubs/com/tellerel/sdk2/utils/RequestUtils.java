/*
 * Stand-in for the Kyzh sign-in/billing SDK (com.tellerel.sdk2, an outside AAR): only the members
 * the project calls, working against the local stand-in server (standin/KyzhApi).
 */
package com.tellerel.sdk2.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dratalix.union.util.Md5Util;
import com.tellerel.sdk2.SdkData;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/** The SDK's requests: form posts carrying appid and sign = md5(sorted non-empty k=v&... + loginKey). */
public class RequestUtils {

    /** Answer of postAsync, on the UI thread: the reply, or null if the request failed. */
    public interface Answer {
        void done(JSONObject reply);
    }

    /** post on a worker thread, answered on the UI thread. */
    public static void postAsync(final String url, final TreeMap<String, String> params, final Answer answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                try {
                    reply = new JSONObject(post(url, params));
                } catch (Exception e) {
                    Log.e("RequestUtils", url, e);
                }
                final JSONObject result = reply;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.done(result);
                    }
                });
            }
        }).start();
    }

    public static String md5(String str) {
        return Md5Util.md5(str);
    }

    public static String post(String url, TreeMap<String, String> params) throws Exception {
        params.put("appid", SdkData.appId);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signStr = new StringBuilder();
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty()) continue;
            if (signStr.length() > 0) {
                signStr.append('&');
                body.append('&');
            }
            signStr.append(e.getKey()).append('=').append(e.getValue());
            body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        body.append("&sign=").append(md5(signStr + SdkData.loginKey));

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
