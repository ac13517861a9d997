/*
 * Plain data holder for one payment request from the game, with one getter and setter per field
 * and no validation or defaults. PartnerController.SdkParentOrderId copies cpBill, productDesc,
 * serverId, serverName and roleLevel into the order-create request. The remaining fields are only
 * carried here; nothing in this class checks or derives them. Unset fields stay null, 0 or 0.0f,
 * and a null string is later sent to the server as an empty value.
 */
package com.obnetia.framework.bean;

/**
 * 游戏传入的支付参数。价格以元为单位的 float，ProxyPluginSDK 乘 100 取整为分。
 */
public class DcPayParam {
    /**
     * Game-side bill number, sent as cpBill when creating an order.
     */
    private String cpBill;
    private String productId;
    private String productName;
    private String productDesc;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Sent to the server as decimal text; for example, 35 becomes "35".
     */
    private int roleLevel;
    /**
     * Stored unscaled in yuan: a 6-yuan item is set as 6.0f, not 600.
     */
    private float price;
    private String extension;
    private long creteTime;
    /**
     * Separate from PayController.sOrderId, which only the order-create reply sets; nothing in
     * this class links the two.
     */
    private String orderID;
    private String payNotifyUrl;

    public String getCpBill() { return cpBill; }
    public void setCpBill(String cpBill) { this.cpBill = cpBill; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public float getPrice() { return price; }
    public void setPrice(float price) { this.price = price; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public long getCreteTime() { return creteTime; }
    public void setCreteTime(long creteTime) { this.creteTime = creteTime; }
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getPayNotifyUrl() { return payNotifyUrl; }
    public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
}
