/*
 * Single path through which the SDK reports every result code to the game.
 */
package com.obnetia.framework.callback;

import org.json.JSONObject;

/**
 * 结果回调：1 初始化成功，2 初始化失败，3 登录成功，4 登录失败，7 注销，9 支付成功，11 支付失败，13 支付取消。
 */
public interface DcResultCallback {
    void onResult(int code, JSONObject result);
}
