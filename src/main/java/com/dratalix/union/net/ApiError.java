/*
 * Carries the details of a failed API call (HTTP status, business code, message) and reduces them
 * to a single display string in getErrorMessage.
 */
package com.dratalix.union.net;

import android.text.TextUtils;

import com.dratalix.union.dialog.SdkDialogs;

/**
 * 接口请求错误信息
 */

public class ApiError {

    public static final int CODE_HTTP_ERROR = -4;//http错误码异常

    private Throwable cause;
    private Integer httpCode;
    private Integer code;
    private String message;

    public ApiError() { }

    public ApiError(Integer httpCode, Integer code, String message) {
        this.httpCode = httpCode;
        this.code = code;
        this.message = message;
    }

    public ApiError(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Chooses text in priority order: a non-empty message first, then the SdkDialogs text for the
     * code, then the cause's message, then a fixed fallback string. The HTTP status is appended
     * only for CODE_HTTP_ERROR with a known status, e.g. code -4 and httpCode 502 give the code
     * text followed by "(httpCode:502)".
     */
    public String getErrorMessage() {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }

        if(code != null) {
            if (code == CODE_HTTP_ERROR && httpCode != null) {
                return SdkDialogs.getErrorText(code) + "(httpCode:" + httpCode + ")";
            } else {
                return SdkDialogs.getErrorText(code);
            }
        }

        if(cause != null) {
            return cause.getMessage();
        }

        return "未知错误";
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
