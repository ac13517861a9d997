/*
 * Keeps one process-wide WebSocket connection to a server whose URL comes from platform config,
 * and reports game, package, user and device identity over it. connect() builds the settings and
 * starts the manager. The shared listener sends the identity JSON after each successful connection
 * and again whenever a text message carries state 0. The class is a lazily created singleton.
 * disConnect and onDestroy act on WebSocketHandler's default manager.
 */
package com.prilelor.gameapi.util.websocket;

import android.content.Context;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.util.DcDeviceUtil;
import com.obnetia.framework.util.DcLogUtil;
import com.obnetia.framework.util.PlatformConfig;
import com.obnetia.openapi.JyslSDK;
import com.prilelor.gameapi.util.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;

import org.java_websocket.framing.Framedata;
import org.json.JSONException;
import org.json.JSONObject;

public class SocKetUtils {

    private boolean onceflag = false;
    private static final String TAG = "WSSocket";
    private WebSocketManager mWebSocketManager;
    private Context mContext;

    public SocKetUtils(Context context) {
        mContext = context;
    }


    private static SocKetUtils instance = null;

    /**
     * Only the first call's Context is stored; later calls return the same instance and ignore
     * their argument.
     */
    public static SocKetUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (SocKetUtils.class) {
                if (instance == null) {
                    instance = new SocKetUtils(context);
                }
            }
        }
        return instance;
    }

    public void connect() {
        WebSocketSetting setting = new WebSocketSetting();
        // The URL given here is used only when JYSL_SOCKET_URL is absent from the platform config.
        setting.setConnectUrl(PlatformConfig.getInstance().getData("JYSL_SOCKET_URL", "wss://fcm.sdk.example:9503"));
        // 10 * 1000 gives 10000, matching a ten-second connect timeout.
        setting.setConnectTimeout(10 * 1000);
        setting.setConnectionLostTimeout(60);
        setting.setReconnectFrequency(40);
        setting.setProcessDataOnBackground(true);
        WebSocketHandler.registerNetworkChangedReceiver(JyslSDK.getInstance().getActivity());
// 监听网络变化的广播，并尝试在网络变化时重连
        setting.setReconnectWithNetworkChanged(true);

        // On the first call the manager is created, started and given the listener. Later calls
        // only restart the existing manager, so the listener is not added a second time.
        if (mWebSocketManager == null) {
            mWebSocketManager = WebSocketHandler.init(setting);
            mWebSocketManager.start();
            WebSocketHandler.getDefault().addListener(listener);
        } else {
            mWebSocketManager.start();
        }
    }

    SocketListener listener = new SocketListener() {
        @Override
        public void onConnected() {
            DcLogUtil.d(TAG, "webscoket 连接成功");
            sendData();
        }

        @Override
        public void onConnectFailed(Throwable e) {
            DcLogUtil.d(TAG, "webscoket 连接失败：" + e.getMessage());
        }

        @Override
        public void onDisconnect() {
            DcLogUtil.e(TAG, "webscoket 连接断开连接");
        }

        @Override
        public <T> void onMessage(String message, T data) {
            // 接受String类型消息
            DcLogUtil.d(TAG, "webscoket接受到到信息:  " + message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                // A message that is not JSON, or has no numeric state, throws JSONException. It is
                // caught and printed, so such messages trigger nothing.
                int state = jsonObject.getInt("state");
                // state 0 triggers sending the identity data again
                if (state == 0) {
                    sendData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public <T> void onMessage(ByteBuffer bytes, T data) {
            // 接受Byte类型消息
            DcLogUtil.d(TAG, "");
        }

        @Override
        public void onPing(Framedata pingFramedata) {
            DcLogUtil.d(TAG, "");

        }

        @Override
        public void onPong(Framedata pongFramedata) {
            // 接受心跳
            DcLogUtil.d(TAG, "");

        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            // 处理错误
            DcLogUtil.d(TAG, "");

        }
    };

    private void sendData() {
        // This takes WebSocketHandler's default manager, the one set up by WebSocketHandler.init
        // in connect.
        WebSocketManager manager = WebSocketHandler.getDefault();
        try {
            JSONObject jsonObject = new JSONObject();
            // Missing config keys fall back to the defaults given here. The uid comes from the
            // shared PrileLorConfig.sUid at the moment of sending.
            jsonObject.put("game_id", PlatformConfig.getInstance().getData("JYSL_GAMEID", ""));
            jsonObject.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
            jsonObject.put("uid", PrileLorConfig.sUid);
            jsonObject.put("partner_id", PlatformConfig.getInstance().getData("JYSL_PARTNERID", ""));
            // The uuid field carries the value from DcDeviceUtil.getImei().
            jsonObject.put("uuid", DcDeviceUtil.getImei());
            // If building the JSON throws, the exception is printed and nothing is sent.
            manager.send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the default connection but keeps mWebSocketManager, so a later connect() restarts it
     * with start().
     */
    public void disConnect() {
//        断开链接
        WebSocketHandler.getDefault().disConnect();
    }


    public void onDestroy() {
        WebSocketHandler.getDefault().destroy();
    }
}
