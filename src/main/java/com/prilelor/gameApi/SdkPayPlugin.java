/*
 * Stateless: each pay call serialises the parameter with a new Gson and forwards the string,
 * keeping no order state here.
 */
package com.prilelor.gameApi;

import com.google.gson.Gson;
import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.plugin.IPayPlugin;
import com.prilelor.plugin.core.Apiugins;

/**
 * 插件路线的支付：支付参数转成 JSON 字符串交给插件（Apiugins.pay）。
 * JSON 的键是 DcPayParam 的字段名（productId、price、roleId ……）。
 */
public class SdkPayPlugin implements IPayPlugin {

    @Override
    public void pay(DcPayParam payParam) {
        Apiugins.getInstance().pay(new Gson().toJson(payParam));
    }
}
