/*
 * Forwards the game's SDK calls to one channel plugin and places orders on the server before any
 * payment. initPlugin has to run first: it loads the channel plugin from MetaDataLoader and falls
 * back to InnerChannelSdk. Until a plugin is set, each forwarding method returns without doing
 * anything, and isSupport returns false. pay builds UnionAccountParams from the login result,
 * PayInfo and RoleInfo, then sends them through ApiRequests.placeOrder. PayCallback reads the
 * server's pay type and then runs the plugin's pay on the main thread, opens an H5 page through
 * AtyMLH5, or shows a toast.
 */
package com.dratalix.union.channel2;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.dratalix.union.impl.pay.AtyMLH5;
import com.dratalix.union.net.ApiCallback;
import com.dratalix.union.net.ApiError;
import com.dratalix.union.net.ApiRequests;
import com.dratalix.union.net.params.UnionAccountParams;
import com.dratalix.union.net.response.PayOrderResponse;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.constant.SQUnionCode;
import com.dratalix.union.open.plugin.IChannelSDK;
import com.dratalix.union.open.plugin.IPlugin;
import com.dratalix.union.util.InnerChannelSdk;
import com.dratalix.union.util2.Logger;
import com.dratalix.union.util2.MainThreadPoster;
import com.dratalix.union.util2.ToastUtil;

public class ChannelSdkManager {

    IChannelSDK sdkPlugin;
    private static ChannelSdkManager instance;

    private ChannelSdkManager() {
    }

    public static ChannelSdkManager getInstance() {

        // Created on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new ChannelSdkManager();
        }

        return instance;
    }

    public void initPlugin() {
        sdkPlugin = (IChannelSDK) MetaDataLoader.getInstance().getPlugin(IPlugin.PLUGIN_TYPE_CHANNEL_SDK);
        Logger.warn("sdkPlugin: " + sdkPlugin);
        // The fallback runs only when the metadata gives no plugin. If InnerChannelSdk throws, the
        // stack trace is printed and sdkPlugin stays null, so every forwarding call becomes a
        // no-op.
        if (sdkPlugin == null) {
            try {
                sdkPlugin = InnerChannelSdk.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void init() {
        if (sdkPlugin == null) {
            return;
        }

        Logger.warn(">>>初始化渠道SDK======");
        sdkPlugin.initSDK();
    }

    public void login() {
        if (sdkPlugin == null) {
            return;
        }
        sdkPlugin.login();
    }

    public void logout() {
        if (sdkPlugin == null) {
            return;
        }
        sdkPlugin.logout();
    }


    public void exit() {
        if (sdkPlugin == null) {
            return;
        }
        sdkPlugin.exit();
    }


    public void showAccountCenter() {
        if (sdkPlugin == null) {
            return;
        }
        sdkPlugin.showAccountCenter();
    }

    public void switchLogin() {
        if (sdkPlugin == null) {
            return;
        }
        sdkPlugin.switchLogin();
    }

    public boolean isSupport(int sdkFunctionCode) {
        if (sdkPlugin == null) {
            return false;
        }
        return sdkPlugin.isSupport(sdkFunctionCode);
    }

    public void callFunction(Activity activity, int sdkFunctionCode) {

        if (sdkPlugin == null) {
            return;
        }
        // No extra data is passed to the plugin; the third argument is always null here.
        sdkPlugin.callFunction(activity, sdkFunctionCode, null);
    }

    public void pay(PayInfo payInfo, RoleInfo roleInfo) {

        // Unlike the forwarding methods, pay does not check sdkPlugin: the server order is placed
        // even when no plugin is loaded.
        UnionAccountParams orderParams = new UnionAccountParams();
        orderParams.setUserId(UnionSdkManager.getInstance().getLoginResult().getUserId());

        orderParams.setCpOrderId(payInfo.getOrderID());
        orderParams.setExtension(payInfo.getExtension());
        orderParams.setProductId(payInfo.getProductId());
        // With a buy count above one, the count is prefixed to the name, for example 3 and "Gem"
        // give "3Gem"; a count of 0 or 1 keeps the bare name.
        orderParams.setProductName(payInfo.getBuyNum() <= 1 ? payInfo.getProductName() : payInfo.getBuyNum() + payInfo.getProductName());

        // A null or empty description falls back to the product name. The same text later fills
        // the H5 buyGoods parameter.
        orderParams.setProductDesc(TextUtils.isEmpty(payInfo.getProductDesc()) ? payInfo.getProductName() : payInfo.getProductDesc());
        orderParams.setMoney(String.valueOf(payInfo.getPrice()));

        /***角色信息***/
        orderParams.setRoleId(roleInfo.getRoleId());
        orderParams.setRoleName(roleInfo.getRoleName());
        orderParams.setRoleLevel(roleInfo.getRoleLevel());
        // The role's server id and name are sent as the zone fields.
        orderParams.setZoneId(roleInfo.getServerId());
        orderParams.setZoneName(roleInfo.getServerName());

        // The original PayInfo and RoleInfo travel with the callback, so the plugin can be paid
        // with them once the server answers.
        ApiRequests.placeOrder(orderParams, new PayCallback(ChannelSdkManager.this, PayOrderResponse.class, payInfo, roleInfo));
    }


    public void submitExtraData(RoleInfo roleInfo) {

        if (sdkPlugin == null) {
            return;
        }
        sdkPlugin.submitExtraData(roleInfo);
    }

    public void loginCustom(String extendInfo) {
        if (sdkPlugin == null) {
            return;
        }
        sdkPlugin.loginCustom(extendInfo);
    }

    class PayCallback extends ApiCallback<PayOrderResponse> {

        private final ChannelSdkManager manager;
        private final PayInfo payInfo;
        private final RoleInfo roleInfo;

        PayCallback(final ChannelSdkManager manager, Class<PayOrderResponse> modelClass, PayInfo payInfo, RoleInfo roleInfo) {
            super(modelClass);
            this.manager = manager;
            this.payInfo = payInfo;
            this.roleInfo = roleInfo;
        }

        @Override
        protected void onSuccess(final PayOrderResponse response) {

            // pay type 1: pay through the channel SDK, 2: pay through the H5 page
            if (response.getPayType() == 1) {

                Logger.warn("channelSdkPlugin:" + manager.sdkPlugin);
                Logger.warn("ResponseOrderPre:" + response.getOrderId());

                // With no plugin loaded, a type-1 order ends here with no callback to the game and
                // no toast.
                if (manager.sdkPlugin == null) {
                    return;
                }
                // Overwrites the game's order id in the caller's PayInfo with the server's order
                // id.
                payInfo.setOrderID(response.getOrderId());
                // The server amount wins: if the game sent 6 and the server returns 5, the plugin
                // is asked to charge 5.
                if (payInfo.getPrice() != response.getPayMoney()) {
                    payInfo.setPrice(response.getPayMoney());
                }

                // The plugin's pay is posted to the main thread rather than called from the
                // network callback.
                MainThreadPoster.post(new PayRunnable(this));

            } else if (response.getPayType() == 2) {
                // Order 42 gives "aggregationPay?orderId=42&orderMoney=<server amount>&buyGoods=<description>"
                // after the base URL; only the description is URL-encoded.
                String payUrl = response.getH5PayUrl() + "aggregationPay"
                        + "?orderId=" + response.getOrderId()
                        + "&orderMoney=" + response.getPayMoney()
                        + "&buyGoods=" + Uri.encode(payInfo.getProductDesc());
                Logger.warn("PayURL:" + payUrl);

                AtyMLH5.start(UnionSdkManager.getInstance().getActivity(),
                        1,
                        payUrl
                );
            } else {
                // Any pay type other than 1 or 2 only shows a long toast; no failure code is sent
                // to the game.
                ToastUtil.showLong("暂时无法支付，请联系客服。");
            }
        }

        @Override
        protected void onError(ApiError error) {
            // Request failures reach the game as CODE_PAY_FAIL, carrying the error message and no
            // data.
            UnionSdkManager.getInstance().dispatchCallback(SQUnionCode.CODE_PAY_FAIL, error.getErrorMessage(), null);
        }


        class PayRunnable implements Runnable {

            private final PayCallback callback;

            PayRunnable(PayCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // Reads the manager's sdkPlugin when the runnable executes, not when it was
                // posted.
                callback.manager.sdkPlugin.pay(callback.payInfo, callback.roleInfo);
            }
        }
    }
}
