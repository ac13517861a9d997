/*
 * Keeps one WebSocket session that authenticates a game role and relays server notices. connect
 * builds a WebSocketConfig once and starts WebSocketClient2. Its onConnected callback sends a role
 * report with cmd 10000, and the server's matching reply (handleMessage to onAuthSuccess) drains
 * sendQueue and sets authenticated. Reports made before then wait in sendQueue. A cmd 10002 notice
 * is shown as a dialog on the main thread, or parked in uiQueue while the app is in the background
 * and retried after a pong or a reconnect. close resets the client, both queues and the flag, so
 * the next connect starts afresh.
 */
package com.dratalix.union.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dratalix.union.channel2.ChannelSdkManager;
import com.dratalix.union.channel2.UnionSdkManager;
import com.dratalix.union.config.websocket.lib.core.DefaultSocketFactory;
import com.dratalix.union.config.websocket.lib.core.WebSocketClient2;
import com.dratalix.union.config.websocket.lib.core.WebSocketConfig;
import com.dratalix.union.config.websocket.lib.core.WebSocketListener;
import com.dratalix.union.config.websocket.lib.policy.ReconnectPolicy;
import com.dratalix.union.config2.ParamBuilder;
import com.dratalix.union.config2.ParamKeys;
import com.dratalix.union.open.AppForegroundManager;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.channel.SQMiddleController;
import com.dratalix.union.open.constant.SQUnionCode;
import com.dratalix.union.util2.DeviceInfo;
import com.dratalix.union.util2.Logger;
import com.dratalix.union.util2.Md5Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {
    private WebSocketConfig socketClient;
    /**
     * Set only by onAuthSuccess and cleared by close and onClose; while false, sendMessage holds
     * every report other than the 10000 auth report.
     */
    private boolean authenticated = false;
    /**
     * Capacity 100: offer returns false and the message is dropped when the queue is full.
     */
    private BlockingDeque<String> sendQueue = new LinkedBlockingDeque<>(100);//发送队列
    /**
     * Raw notice JSON held while the app is in the background; drained by flushUiQueue, cleared by
     * close.
     */
    private BlockingDeque<String> uiQueue = new LinkedBlockingDeque<>(100);//UI队列
    private static SocketManager instance = new SocketManager();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public RoleInfo roleInfo;

    /**
     * Shared by every connection; connect puts appId here before handing the map to the config
     * builder.
     */
    private static final HashMap<String, String> commonParams = new HashMap<String, String>() {
    };

    private SocketManager() {

    }

    /**
     * On a JSONException the entries written so far are returned, so the result may be partial.
     */
    private JSONObject toJson(Map<String, String> map) {
        JSONObject jsonObj = new JSONObject();
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        try {
            for (Map.Entry<String, String> entry : entrySet) {
                jsonObj.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }


    public static synchronized void post(Runnable r) {
        mainHandler.post(r);//执行主线程
    }

    /**
     * Does nothing while no client exists, before connect or after close. Once authenticated, all
     * data goes straight out. Before that, saveToQueue=true (passed only for the 10000 report)
     * also sends directly, while false queues the data. When the queue then holds two or more
     * entries, for example a second report arriving before the auth reply, it asks the client to
     * connect and sends a fresh 10000 report for the stored role.
     */
    private synchronized void sendMessage(boolean saveToQueue, String data) {
        if (socketClient != null) {
            if (authenticated) {
                WebSocketClient2.getInstance().send(data);
            } else {
                if (saveToQueue) {
                    WebSocketClient2.getInstance().send(data);
                } else {
                    Log.i("SQUnionSDK-socket", "写入队列保存：" + data);
                    sendQueue.offer(data);
                    if (sendQueue.size() > 1) {
                        WebSocketClient2.getInstance().connect();
                        reportRole("10000", roleInfo);
                    }

                }
            }
        }
    }

    /**
     * Skipped when the app is in the background, so messages stay queued; each entry goes back
     * through showNoticeDialog, which checks the foreground state again on the main thread.
     */
    private void flushUiQueue() {
        Logger.info("重连后检查是否在前台，检查ui队列");
        boolean appForeground = AppForegroundManager.getInstance().isAppForeground();
        if (uiQueue != null && uiQueue.size() > 0 && appForeground) {
            try {
                while (true) {
                    String message = uiQueue.poll();
                    if (message == null) {
                        break;
                    }
                    Logger.info("找到ui队列  准备处理:" + message);
                    showNoticeDialog(message);
                }
            } catch (Exception e) {
                Log.i("SQUnionSDK-socket", "处理ui队列异常:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends in FIFO order until poll returns null; an exception stops the drain and leaves the
     * rest queued.
     */
    private void flushSendQueue() {
        if (sendQueue != null) {
            try {
                while (true) {
                    String message = sendQueue.poll();
                    if (message == null) {
                        break;
                    }
                    WebSocketClient2.getInstance().send(message);
                }
            } catch (Exception e) {
                Log.i("SQUnionSDK-socket", "处理队列异常:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }


    public static SocketManager getInstance() {
        return instance;
    }

    /**
     * Acts only when authenticated: it closes and blocks the calling thread for one second. It
     * does not reconnect; a later connect builds a new client because close nulled socketClient.
     */
    public void restart() {
        if (authenticated) {
            close();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public void handleMessage(String text) {
        try {
            JSONObject result = new JSONObject(text);
            // Acts only on success replies: code read as a string must equal 0 and cmd must be
            // present. Unknown cmd values and malformed JSON are ignored.
            if (result.has("code") && result.getString("code").equals("0") && result.has("cmd")) {
                String action = result.getString("cmd");

                switch (action) {
                    case "10000"://鉴权成功
                        onAuthSuccess();
                        break;
                    case "10001"://角色上报成功
                        onRoleReportSuccess();
                        break;
                    case "10002"://强制下线
                        showNoticeDialog(text);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /***
     * 上报参数：buildRoleParams + 设备信息 + userId
     */
    public void reportRole(String action, RoleInfo roleInfo) {
        // Stored so onConnected and the queue-triggered re-auth in sendMessage report the latest
        // role.
        this.roleInfo = roleInfo;
        Map<String, String> roleParams = ParamBuilder.buildRoleParams(roleInfo);
        ParamBuilder.addDeviceParams(false, roleParams);
        roleParams.put("userId", UnionSdkManager.getInstance().getLoginResult().getUserId());
        // The signature is the MD5 hex of buildSignString over every param with the app key
        // appended. A param added after this point would go out unsigned.
        String appKey = ParamBuilder.getAppKey();
        String source = ApiClient.buildSignString(roleParams) + appKey;
        Logger.info("上报：" + source);
        String sign = Md5Util.md5Hex(source);
        JSONObject message = new JSONObject();
        try {
            message.put(ParamKeys.cmdKey, action);
            message.put(ParamKeys.requestIdKey, Md5Util.md5(ParamBuilder.getAppId() + System.currentTimeMillis() + DeviceInfo.getAndroidId(UnionSdkManager.getInstance().getActivity())));
            // The params go in as a JSON string nested inside the message, not as an object.
            message.put(ParamKeys.dataKey, toJson(roleParams).toString());
            message.put(ParamKeys.signKey, sign);

            // Only the auth report bypasses the queue; any other action waits in sendQueue until
            // authentication succeeds.
            if ("10000".equals(action)) {
                sendMessage(true, message.toString());
            } else {
                sendMessage(false, message.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void showNoticeDialog(final String message) {
        this.post(new Runnable() {
            @Override
            public void run() {
                boolean appForeground = AppForegroundManager.getInstance().isAppForeground();
                Logger.error("应用是否在前台:" + appForeground);
                if (appForeground) {
                    try {
                        // Foreground is checked on the main thread when the runnable runs. A
                        // message without a msg field throws here and no dialog is shown.
                        JSONObject result = new JSONObject(message);
                        // Confirming reports logout success to the middle controller first, then
                        // logs out of the channel SDK.
                        ConfirmDialog.showDialog(UnionSdkManager.getInstance().getActivity(), result.getString("msg"), "知道了").setOnConfirmClickListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //注销成功
                                SQMiddleController.getInstance().onResult(SQUnionCode.CODE_LOGOUT_SUCCESS, "注销成功");
                                ChannelSdkManager.getInstance().logout();
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.info("应用不在前台，保存进队列里面：" + message);
                    uiQueue.offer(message);
                }
            }
        });
    }

    public void connect(String wsUri, final RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        // Entering the game while authenticated tears down the old session and waits one second,
        // so the block below builds a new client for the new role. roleInfo must be non-null.
        if (roleInfo.getDataType() == RoleInfo.TYPE_ENTER_GAME && authenticated) {
            close();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        // When a client already exists, only the stored role changes and the live session keeps
        // its authentication.
        if (socketClient == null) {
            Log.i("SQUnionSDK-socket", "ws:   " + wsUri + "  mRole :" + roleInfo.getRoleId());
            commonParams.put("appId", ParamBuilder.getAppId());
            socketClient = new WebSocketConfig.Builder().setAutoReconnect(true).setUrl(wsUri).setCommonParams(commonParams).setSocketFactory(DefaultSocketFactory.create()).setConnectTimeout(10000L).setReadTimeout(10000L).setWriteTimeout(10000L).setPingInterval(10000L).setReconnectPolicy(new ReconnectPolicy() {
                @Override
                public long getRetryDelay(long attempt) {
                    // Attempts below 2 retry at once, 2 to 4 wait 5000 ms, and 5 or more wait
                    // 10000 ms; for example, attempt 3 returns 5000.
                    if (attempt < 2) {
                        return 0L;
                    } else if (attempt < 5) {
                        return 5000L;
                    } else {
                        return 10000L;
                    }
                }
            }).setListener(new WebSocketListener() {

                @Override
                public void onPong() {
                    Log.i("SQUnionSDK-socket", "onWebsocketPong");
                    // A pong shows the link is alive, so notices parked in the background get
                    // another chance.
                    flushUiQueue();
                }

                @Override
                public void onClose(int code, String reason) {
                    Log.i("SQUnionSDK-socket", "close  code =" + code + "    ,reason=" + reason + "     是否有网：" + ApiClient.isNetworkAvailable());
                    // Clearing the flag makes later reports queue until onConnected
                    // re-authenticates.
                    authenticated = false;
                }

                @Override
                public void onReconnect(long attempt, long delay) {
                    Log.i("SQUnionSDK-socket", "[reconnect] " + attempt + " times retry after " + delay + "ms");
                }

                @Override
                public void onMessage(String text) {
                    Log.i("SQUnionSDK-socket", "onMessage :" + text);
                    handleMessage(text);
                }

                @Override
                public void onSendResult(String text, boolean isSuccess) {
                    Log.i("SQUnionSDK-socket", "[send] text = " + text + " , success = " + isSuccess);
                }

                @Override
                public void onDisconnect(Throwable cause) {
                    Log.i("SQUnionSDK-socket", "disconnect :" + cause.getMessage());
                }

                @Override
                public void onConnected() {
                    Log.i("SQUnionSDK-socket", "connect success");

                    // Reads the field rather than the connect parameter, so a role set later by
                    // connect or reportRole is used after a reconnect.
                    if (!authenticated) {//原来没报上去
                        Log.i("SQUnionSDK-socket", "发送新角色认证 ：" + SocketManager.this.roleInfo.getRoleId());
                        reportRole("10000", SocketManager.this.roleInfo);
                    }
                    flushUiQueue();
                }
            }).build();

            WebSocketClient2.init(socketClient);
            WebSocketClient2.getInstance().connect();
        }
    }

    public void close() {
        if (socketClient != null) {
            WebSocketClient2.getInstance().close("close");
        }
        if (sendQueue != null) {
            sendQueue.clear();
        }
        if (uiQueue != null) {
            uiQueue.clear();
        }
        // Nulling socketClient makes sendMessage ignore data and lets the next connect build a new
        // config.
        authenticated = false;
        socketClient = null;
        ParamKeys.prefix = "";
    }


    public synchronized void onAuthSuccess() {
        // The queue is flushed before the flag is set. flushSendQueue sends through the client
        // directly, so ordering does not depend on the flag. Both hold the lock sendMessage
        // queues under, so nothing is queued between the drain and the flag.
        flushSendQueue();
        Log.i("SQUnionSDK-socket", "receive message =   认证成功");
        authenticated = true;
    }

    public void onRoleReportSuccess() {
        Logger.info("角色上报成功");
    }


}
