package com.obnetia.framework.host;

import com.obnetia.framework.callback.DcResultCallback;
import com.obnetia.openapi.JyslSDK;

/**
 * 插件路线设置结果回调的入口；回调只存在 JyslSDK 一处。
 */
public class DcUserCallback {

    /**
     * Replaces the callback JyslSDK holds; the getter returns that same object.
     */
    public static void setResultCallback(DcResultCallback callback) {
        JyslSDK.getInstance().setResultCallback(callback);
    }

    public static DcResultCallback getResultCallback() {
        return JyslSDK.getInstance().getResultCallback();
    }
}
