/*
 * Order data handed to ThirdProxyManager.pay. NorriRiaManager fills it field by field from the
 * game's OrderInfo, and the setters accept any value without checks.
 */
package com.norriria.proxy;

/**
 * 渠道所需的订单信息，order_amount 单位为元
 */
public class ProxyPay {
    /**
     * Holds the game's cpOrderID, not an id made by the channel.
     */
    private String fx_order_id;
    private String goods_name;
    private String goods_desc;
    /**
     * A double, for example 6.48. Binary doubles cannot hold every two-decimal amount exactly.
     */
    private double order_amount;
    /**
     * A free-form string copied unchanged from OrderInfo.extrasParams.
     */
    private String extrasParams;

    public String getFx_order_id() {
        return fx_order_id;
    }

    public void setFx_order_id(String fx_order_id) {
        this.fx_order_id = fx_order_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    @Override
    public String toString() {
        return "ProxyPay{fx_order_id=" + fx_order_id + ", goods_name=" + goods_name + ", goods_desc=" + goods_desc
                + ", order_amount=" + order_amount + ", extrasParams=" + extrasParams + "}";
    }
}
