/*
 * Fetches the union server configuration on a background thread and stores the API and WebSocket
 * URLs it returns; ApiRequests reads them afterwards. init stores the listener and starts the
 * fetch with the server list from ChannelConfig. Servers are tried one at a time: a failing head
 * entry is dropped and the rest are retried on a new thread, until one answers 200 with valid JSON
 * or only one is left. Only the API URL is reported to the listener; the WebSocket URL is just
 * stored.
 */
package com.dratalix.union.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.dratalix.union.config2.ChannelConfig;
import com.dratalix.union.util2.Logger;

/**
 * 域名请求交互管理，初始化时应调用 init
 */

public class HostManager {
    /**
     * Created lazily inside getInstance under the class lock, so concurrent first calls share one
     * instance.
     */
    private static HostManager instance = null;
    /**
     * Set from the config response's "unionApiWsUrl"; null until a fetch or setter sets it.
     */
    private String wsUrl;
    /**
     * Set from the config response's "unionApiUrl"; null until a fetch or setter sets it.
     */
    private String apiUrl;
    private ApiUrlListener apiListener;
    public static HostManager getInstance() {//单例
        synchronized (HostManager.class) {
            if (instance == null) {
                instance = new HostManager();
            }
        }
        return instance;
    }


    /**
     * The given list is changed in place, since failed entries are removed from its front, so it
     * must be modifiable; removing from a fixed-size or unmodifiable list throws.
     */
    private void requestServerConfig(final List<String> serverURLList) {
        // A null or empty list only logs: no fields change and the listener is not called.
        if (serverURLList == null || serverURLList.size() <= 0) {
            Logger.info("网络请求失败");
            return;
        }

        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStreamReader in = null;
                Exception exception = null;

                try {
                    // Always the head entry, because earlier failures have already been removed.
                    URL url = new URL(serverURLList.get(0));
                    Logger.info("SERVER_URL：" + url); //顺着数组顺序取服务器地址
                    conn = (HttpURLConnection) url.openConnection();
                    // getResponseCode sends the request, and any status other than 200, including
                    // other 2xx codes, counts as a failure and moves on to the next server.
                    if (conn.getResponseCode() == 200) { //返回200成功
                        in = new InputStreamReader(conn.getInputStream());
                        BufferedReader buffer = new BufferedReader(in);
                        StringBuffer sb = new StringBuffer();
                        String line;
                        while ((line = buffer.readLine()) != null) {
                            sb.append(line);
                        }
                        String serverJson = sb.toString();
                        try {
                            JSONObject configJsonObject = new JSONObject(serverJson);
                            // Each key is optional and handled on its own. A valid 200 response
                            // with neither key still ends the search with nothing changed. The
                            // listener runs on this background thread, not the caller's.
                            if (configJsonObject.has("unionApiUrl")) {
                                setApiUrl(configJsonObject.getString("unionApiUrl"));
                                Logger.info("SERVER_API：" + getApiUrl());
                                if (apiListener != null){
                                    apiListener.onApiUrl(configJsonObject.getString("unionApiUrl"));
                                }
                            }
                            if (configJsonObject.has("unionApiWsUrl")) {
                                setWsUrl(configJsonObject.getString("unionApiWsUrl"));
                                Logger.info(" unionApiWsUrl:" + getWsUrl());
                            }
                        } catch (JSONException e) {
                            // Invalid JSON counts as a failure, like a transport error, so the
                            // next server is tried.
                            exception = e;
                            e.printStackTrace();
                        }
                    } else {
                        exception = new ConnectException(); //异常
                    }
                } catch (Exception e) {
                    exception = e;
                } finally {
                    // Both the connection and the reader are released whether the request
                    // succeeded or threw.
                    if (conn != null)
                        conn.disconnect();
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 失败时去掉当前地址，用下一个地址重试
                if (exception != null) {
                    // Each retry recurses and starts a new thread for the shortened list. For
                    // example, with three servers where all fail, the list shrinks to one after
                    // two removals. The third failure then only logs an error and the listener is
                    // never called.
                    if (serverURLList.size() > 1) {
                        serverURLList.remove(0);
                        requestServerConfig(serverURLList);
                    } else {
                        Logger.info("网络请求错误");
                    }
                }
            }
        }.start();
    }

    /**
     * @Description //初始化  调取此方法
     * @param listener 域名请求结果回调
     * @return void
     */
    public void init(ApiUrlListener listener){
        // The listener is stored before the fetch thread starts, because that thread reads it on
        // success. Calling init again replaces the listener and starts another fetch.
        apiListener = listener;
        requestServerConfig(ChannelConfig.getUnionServers());
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }

    public String getWsUrl() {
        return wsUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }
    public interface ApiUrlListener{
        void onApiUrl(String apiUrl);
    }
}
