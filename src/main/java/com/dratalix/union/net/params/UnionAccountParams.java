/*
 * Carries role, zone, product, order, account and amount values as plain strings, with a getter
 * and setter for each and only the default constructor. Every field starts null, and nothing here
 * validates or converts a value. A caller fills in whichever fields its request needs and reads
 * them back unchanged. The class defines no equals, hashCode or toString, so two instances holding
 * the same values are not equal and print as identity strings.
 */
package com.dratalix.union.net.params;

public class UnionAccountParams {
    private String roleId;
    private String extension;
    private String roleLevel;
    private String productDesc;
    private String roleName;
    private String zoneName;
    private String zoneId;
    /**
     * cpOrderId and productId are independent strings, and nothing here links an order to a
     * product, so keeping them consistent is up to whoever sets them.
     */
    private String cpOrderId;
    private String productId;
    private String productName;
    /**
     * money is kept as a string like every other field, so its numeric format is up to whoever
     * sets it.
     */
    private String money;
    /**
     * userId sits beside roleId with no check between them, so either can be set without the
     * other.
     */
    private String userId;

    public String getRoleId() {
        return this.roleId;
    }

    public String getExtension() {
        return this.extension;
    }

    public String getRoleLevel() {
        return this.roleLevel;
    }

    public String getProductDesc() {
        return this.productDesc;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getZoneName() {
        return this.zoneName;
    }

    public String getZoneId() {
        return this.zoneId;
    }

    public String getCpOrderId() {
        return this.cpOrderId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getMoney() {
        return this.money;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
