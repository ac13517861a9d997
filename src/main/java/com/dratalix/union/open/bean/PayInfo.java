/*
 * Serializable holder of one payment request: order id, extension string, quantity, price, product
 * details and a notify URL. The setters take values without checks, so zero or negative quantities
 * and prices pass through unchanged.
 */
package com.dratalix.union.open.bean;

import java.io.Serializable;

/**
 * 支付参数. price is in fen (1/100 yuan), the unit the server's payMoney uses.
 */
public class PayInfo implements Serializable {
    /**
     * A fixed version id lets serialized PayInfo objects still deserialize after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String orderID;
    private String extension;
    private int buyNum;
    /**
     * Integer fen, for example 648 means 6.48 yuan. ProxyPay and OrderInfo carry yuan as a double
     * instead.
     */
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String payNotifyUrl;

    public PayInfo() {
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    /**
     * Prints every field, with string values quoted, including the order id and notify URL.
     */
    @Override
    public String toString() {
        return "PayInfo{orderID='" + orderID + "', extension='" + extension + "', buyNum=" + buyNum
                + ", price=" + price + ", productId='" + productId + "', productName='" + productName
                + "', productDesc='" + productDesc + "', payNotifyUrl='" + payNotifyUrl + "'}";
    }
}
