package com.dratalix.union.net.params;

/**
 * Plain mutable holder: every field starts null, and nothing here validates, trims or checks the
 * values.
 */
public class UnionAccountParams {
    private String appId;
    private String extra;
    private String gameId;
    private String nonce;
    private String productId;
    private String roleId;
    private String serverId;
    private String sessionId;
    private String sign;
    private String signType;
    /**
     * timestamp is kept as a string like every other field, so its numeric format is up to whoever
     * sets it.
     */
    private String timestamp;
    private String userId;

    public String getAppId() {
        return this.appId;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getGameId() {
        return this.gameId;
    }

    public String getNonce() {
        return this.nonce;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getSign() {
        return this.sign;
    }

    public String getSignType() {
        return this.signType;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAppId(String str) {
        this.appId = str;
    }

    public void setExtra(String str) {
        this.extra = str;
    }

    public void setGameId(String str) {
        this.gameId = str;
    }

    public void setNonce(String str) {
        this.nonce = str;
    }

    public void setProductId(String str) {
        this.productId = str;
    }

    public void setRoleId(String str) {
        this.roleId = str;
    }

    public void setServerId(String str) {
        this.serverId = str;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    /**
     * Nothing here recomputes sign when another field changes; it holds whatever was last set.
     */
    public void setSign(String str) {
        this.sign = str;
    }

    public void setSignType(String str) {
        this.signType = str;
    }

    public void setTimestamp(String str) {
        this.timestamp = str;
    }

    public void setUserId(String str) {
        this.userId = str;
    }
}
