/*
 * Filled by a channel adapter for Callback.onLogin. NorriRiaManager passes only uid on to the
 * game; ext is not forwarded.
 */
package com.norriria.proxy;

/**
 * 渠道登录结果：uid 为交给联运服务端校验的凭证，ext 为扩展信息(JSON)
 */
public class ProxyLoginInfo {
    private String uid;
    private String ext;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
