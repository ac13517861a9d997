/*
 * Sends form-encoded HTTP POST requests and reports their results. postParams and the sendRequest
 * path both sign their parameters the same way: buildSignString sorts them, a key is appended, and
 * the MD5 of that string is added as a "sign" parameter. encodeParams then URL-encodes the map
 * into the request body. postBody blocks the caller and rethrows any failure unchecked.
 * requestWithBackups checks connectivity, then posts on a new thread to the first base URL of a
 * private copy of the list, dropping that base and retrying on connection-level failures before
 * reporting to an ApiCallback and optionally a toast. Both paths add entries to the caller's
 * params map.
 */
package com.dratalix.union.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dratalix.union.channel2.UnionSdkManager;
import com.dratalix.union.config2.ChannelConfig;
import com.dratalix.union.config2.ParamBuilder;
import com.dratalix.union.dialog.SdkDialogs;
import com.dratalix.union.util2.Logger;
import com.dratalix.union.util2.Md5Util;
import com.dratalix.union.util2.ToastUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API客户端
 */
public class ApiClient {

    /**
     * post请求url
     *
     * @param url  地址url
     * @param body 请求体
     * @return 响应内容
     */
    public static String postBody(String url, String body, boolean sseRes) {
        HttpURLConnection connection = null;
        InputStreamReader in = null;
        String result = "";
        try {
            Logger.info("url: " + url + " body:" + body);
            URL realUrl = new URL(url);

            connection = (HttpURLConnection) realUrl.openConnection();

            // Both timeouts are in milliseconds, so a host that never answers fails after about
            // six seconds on connect and another six on a stalled read.
            connection.setReadTimeout(6000);
            connection.setConnectTimeout(6000);

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", "utf-8");

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());

            // writeBytes keeps only the low byte of each char, so the body must already be ASCII,
            // as encodeParams output is.
            out.writeBytes(body);
            out.flush();
            out.close();

            // The status is only logged; for an error status of 400 and up, getInputStream below
            // throws, and that IOException reaches the caller through sneakyThrow.
            int responseCode = connection.getResponseCode();
            Logger.info("http state code : " + responseCode);

            //正常连接
            in = new InputStreamReader(connection.getInputStream());
            BufferedReader br = new BufferedReader(in);
            StringBuffer sb = new StringBuffer();
            String str = "";

            // Lines are joined without separators, so a multi-line body comes back as one line.
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }

            result = sb.toString();
            Logger.info("result: " + result);
            return result;
        } catch (Throwable t) {
            // Any failure, checked or not, propagates unwrapped, so the initial empty result is
            // returned only when the response body itself is empty.
            throw sneakyThrow(t);
        } finally {
            // Runs on success and on failure; the connection is disconnected before the reader is
            // closed.
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Signs, encodes and posts params synchronously. The signature is the MD5 hex of the sorted
     * sign string followed by the SQ_INNER_CHANNEL_APP_KEY meta value, and it is written back into
     * the caller's map as "sign". A null map posts an empty body with no sign.
     */
    public static String postParams(String url, Map<String, String> params) {
        String paramStr = "";
        if (params != null) {
            String sign = Md5Util.md5Hex(buildSignString(params) + ChannelConfig.getMetaValue("SQ_INNER_CHANNEL_APP_KEY"));
            params.put("sign", sign);
            paramStr = encodeParams(params, "UTF-8");
        }

        return postBody(url, paramStr, true);
    }

    /**
     * Builds the unencoded key=value string that gets signed. Keys come out in ascending order
     * because a non-TreeMap is copied into a TreeMap. Null or empty values and the "sign" key are
     * left out, so an earlier signature never feeds into a new one. Example: {b=2, sign=x, a=1,
     * c=""} gives "a=1&b=2".
     */
    public static String buildSignString(Map<String, String> params) {
        if (!(params instanceof TreeMap)) {
            params = new TreeMap<>(params);
        }
        String signStr = "";
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(value) && !key.equals("sign")) {
                signStr = signStr + "&" + key + "=" + value;
            }
        }

        // Every pair is prefixed with '&', so the leading one is stripped; with no pairs the
        // result stays empty.
        if (signStr.startsWith("&")) {
            signStr = signStr.substring(1);
        }
        return signStr;
    }

    /**
     * Builds the URL-encoded body in the map's own iteration order, which is sorted only when the
     * map is a TreeMap. Pairs with an empty name or value are skipped, just as buildSignString
     * skips empty values. Example: {a="x y", b=""} gives "a=x+y".
     */
    public static String encodeParams(Map<String, String> params, String charset) {
        StringBuilder query = new StringBuilder();
        for (String name : params.keySet()) {
            String value = params.get(name);
            Logger.info(name + "=" + value);
            try {
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    String encodeName = URLEncoder.encode(name, charset);
                    String encodeValue = URLEncoder.encode(value, charset);

                    if (query.length() > 0) {
                        query.append("&");
                    }
                    query.append(encodeName).append("=").append(encodeValue);
                }
            } catch (UnsupportedEncodingException e) {
                // An unknown charset name escapes as an unchecked throw of
                // UnsupportedEncodingException.
                throw sneakyThrow(e);
            }
        }
        return query.toString();
    }

    /**
     * Receives sendRequest's outcome. Failures for no network or an empty base list arrive on the
     * caller's thread, and every other outcome arrives on the worker thread. onSuccess gets the
     * raw response text only when its JSON "code" is 1.
     */
    public interface ApiCallback {
        void onSuccess(String resultJson);

        void onFailure(ApiError error);
    }

    /**
     * 带备用地址的备份请求
     */
    public static void requestWithBackups(String url, List<String> backupUrl, Map<String, String> params, ApiCallback callback) {
        // The list is copied because sendRequest removes failed bases from it; this path adds
        // common params and shows failure toasts.
        sendRequest(url, new ArrayList<>(backupUrl), params, true, true, callback);
    }

    /**
     * True only when an active network exists and its state is CONNECTED; UnionSdkManager must
     * already hold the Application.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) UnionSdkManager.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if (info != null && NetworkInfo.State.CONNECTED == info.getState()) {
            return true;
        }
        return false;
    }

    private static void sendRequest(String url, List<String> backupUrl, Map<String, String> params, boolean addCommon, boolean showToast, ApiCallback callback) {
        // Code -1 means no network and -4 means no base URL; neither reaches the network, and only
        // -1 shows a toast.
        if (!isNetworkAvailable()) {
            if (callback != null) {
                callback.onFailure(new ApiError(-1, SdkDialogs.getErrorText(-1)));
            }
            if (showToast) {
                ToastUtil.showLong(SdkDialogs.getErrorText(-1));
            }
            return;
        }
        if (backupUrl == null || backupUrl.size() <= 0) {
            if (callback != null) {
                callback.onFailure(new ApiError(-4, SdkDialogs.getErrorText(-4)));
            }
            return;
        } else {
            // Everything from here on, including callbacks and toasts, runs on this new thread.
            new Thread() {
                @Override
                public void run() {
                    // Code -3 with the generic message stays in place unless a 200 response yields
                    // a parsed code, so a non-200 status is reported as -3.
                    String message = "网络错误!";
                    int code = -3;
                    Integer httpCode = null;
                    String resultJson = "";

                    // The base is always the head of the list, with url appended as a path; an
                    // empty url posts to the base itself.
                    String requestUrl = (backupUrl.get(0)) +
                            (TextUtils.isEmpty(url) ? "" : url);

                    Exception requestException = null;
                    boolean tryNextBase = false;

                    String paramsStr = "";
                    InputStreamReader in = null;
                    HttpURLConnection connection = null;
                    try {
                        if (params != null) {
                            // These helpers add entries to the caller's map before signing, so the
                            // signature covers them.
                            if (addCommon) {
                                ParamBuilder.addCommonParams(params);
                            } else {
                                ParamBuilder.addAppChannelParams(params);
                            }

                            // This key is the union app key, not the inner channel app key used by postParams.
                            String sign = Md5Util.md5Hex(buildSignString(params) + ParamBuilder.getAppKey());
                            params.put("sign", sign);

                            // Device params are added after signing, so they are sent but not
                            // covered by the signature. They go into a copy, so a retry signs the
                            // same params as the first attempt.
                            Map<String, String> sentParams = new TreeMap<>(params);
                            // Only requests whose path contains /getToken.do carry device params.
                            if (url != null && url.contains("/getToken.do")) {
                                ParamBuilder.addDeviceParams(true, sentParams);
                            }
                            paramsStr = encodeParams(sentParams, "UTF-8");
                        }

                        Logger.info("url: " + requestUrl + paramsStr);

                        URL realUrl = new URL(requestUrl);

                        connection = (HttpURLConnection) realUrl.openConnection();

                        connection.setReadTimeout(6000);
                        connection.setConnectTimeout(6000);

                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        connection.setRequestProperty("Charset", "utf-8");

                        DataOutputStream out = new DataOutputStream(connection.getOutputStream());

                        out.writeBytes(paramsStr);
                        out.flush();
                        out.close();

                        httpCode = connection.getResponseCode();
                        Logger.debug("url: " + requestUrl + paramsStr);

                        // Only a 200 status is read and parsed; any other status skips the body
                        // and keeps code -3.
                        if (httpCode == HttpURLConnection.HTTP_OK) {
                            //正常连接
                            in = new InputStreamReader(connection.getInputStream());
                            BufferedReader br = new BufferedReader(in);
                            StringBuffer sb = new StringBuffer();
                            String str = "";

                            while ((str = br.readLine()) != null) {
                                sb.append(str);
                            }

                            resultJson = sb.toString();
                            Logger.debug("urlresult: " + resultJson);
                            JSONObject result = new JSONObject(resultJson);
                            // getInt throws JSONException when "code" is missing or not numeric,
                            // which leaves code at -3.
                            code = result.getInt("code");
                            // A code of 1 means success; for any other code the server's msg text
                            // replaces the default message.
                            if (code != 1) {
                                message = result.optString("msg");
                            }
                        } else {
                            message = "网络错误!";
                        }
                    } catch (Exception e) {
                        // The exception is kept rather than handled here, so the connection closes
                        // first and the failover check below can inspect its type.
                        requestException = e;
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (requestException != null) {
                        // Failover needs a caught exception showing the base could not be reached
                        // or was too slow: unknown host, refused connection or timeout. A JSON
                        // error stays on the same base and fails.
                        if ((httpCode != null && httpCode != HttpURLConnection.HTTP_OK)
                                || requestException instanceof UnknownHostException
                                || requestException instanceof ConnectException
                                || requestException instanceof SocketTimeoutException) {
                            tryNextBase = true;
                        }

                        // Only JSON and timeout errors replace the message; other exceptions are
                        // printed and keep the generic one.
                        if (requestException instanceof JSONException) {
                            message = "JSON解析错误";
                        } else if (requestException instanceof SocketTimeoutException) {
                            message = "网络连接超时!";
                        } else {
                            requestException.printStackTrace();
                        }
                    }

                    // The head is dropped and sendRequest starts over, rechecking the network on a
                    // fresh thread. Example: bases [A, B] with A timing out retries once on B; if
                    // B also times out, only one base is left and the failure is reported.
                    if (tryNextBase && backupUrl.size() > 1) {
                        backupUrl.remove(0);

                        String nextUrl = backupUrl.get(0) + (TextUtils.isEmpty(url) ? "" : url);
                        Logger.error("请求Api失败,切换到备用域名: " + nextUrl);
                        // The same map goes on, already holding this attempt's sign;
                        // buildSignString excludes it, so the new signature is not affected by the
                        // old one.
                        sendRequest(url, backupUrl, params, addCommon, showToast, callback);
                        return;
                    }
                    try {
                        if (callback != null) {
                            // onFailure gets the HTTP status, which is null when no status was
                            // received, plus the code and message.
                            if (code == 1) {
                                callback.onSuccess(resultJson);
                            } else {
                                callback.onFailure(new ApiError(httpCode, code, message));
                            }
                        }
                    } catch (Exception e) {
                        // A throwing callback is logged and swallowed, so the toast below still
                        // runs.
                        e.printStackTrace();
                        Logger.info("callback回调中发生异常: " + e.getMessage());
                    }
                    if (code != 1) {
                        if (showToast) {
                            ToastUtil.showShort(message);
                        }
                    }
                }
            }.start();
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)", so the
        // compiler treats that path as ending. The method never returns.
        throw (T) t;
    }
}
