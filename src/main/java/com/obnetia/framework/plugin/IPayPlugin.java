/*
 * Single entry point a payment implementation exposes for one purchase.
 */
package com.obnetia.framework.plugin;

import com.obnetia.framework.bean.DcPayParam;

/**
 * 支付插件。
 */
public interface IPayPlugin {
    void pay(DcPayParam payParam);
}
