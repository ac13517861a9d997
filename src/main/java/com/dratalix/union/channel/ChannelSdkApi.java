/*
 * Adapts the union SDK's abstract channel interface to the NorriRiaManager singleton. Game-side
 * calls for init, login, logout, pay, role data, exit and Activity lifecycle go to the manager,
 * usually after the base-class method has run. Results come back through the gCallback listener,
 * which initSDK registers. That listener turns them into SQUnionCode results on the
 * SQMiddleController singleton. The uid captured on login is the only state shared between the
 * callback and pay, and pay needs it to sign orders.
 */
package com.dratalix.union.channel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.norriria.usrcck.NorriRiaManager;
import com.norriria.usrcck.model.GameRoleData;
import com.norriria.usrcck.model.OrderInfo;
import com.norriria.usrcck.units.BaseTools;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.GCallback;
import com.dratalix.union.open.bean.ParamTokenVerify;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.channel.AbsChannelSdk;
import com.dratalix.union.open.channel.SQMiddleController;
import com.dratalix.union.open.constant.FuncType;
import com.dratalix.union.open.constant.SQUnionCode;

import java.util.Arrays;

import org.json.JSONException;

/**
 * 渠道SDK API
 */
public class ChannelSdkApi extends AbsChannelSdk {

    boolean isAutoLogin = false;
    /**
     * Channel user id saved by sdk_login_success and read by pay to build the order signature; it
     * stays null until a login succeeds.
     */
    private String uid;

    /**
     * Single listener handed to the manager in initSDK. Methods with empty bodies drop their
     * events, so only init, login, logout, exit and recharge outcomes reach the middle controller.
     */
    private final GCallback gCallback = new GCallback() {

        @Override
        public void sdk_init_fail() {
            SQMiddleController.getInstance().onResult(SQUnionCode.CODE_INIT_FAIL, "SDK初始化失败");
        }

        @Override
        public void sdk_init_success() {
            SQMiddleController.getInstance().onResult(SQUnionCode.CODE_INIT_SUCCESS, "SDK初始化成功");
        }

        @Override
        public void relogin() {
        }

        @Override
        public void exit_app() {
            SQMiddleController.getInstance().onResult(SQUnionCode.InnerChannel.CODE_EXIT_SUCCESS, "确认退出");
        }

        @Override
        public void exit_cancel() {
            SQMiddleController.getInstance().onResult(SQUnionCode.InnerChannel.CODE_EXIT_CANCEL, "取消退出");
        }

        @Override
        public void close_sdk_rechargewindow() {
        }

        @Override
        public void hide_sdk_loginwindow() {
        }

        @Override
        public void show_sdk_webview() {
        }

        @Override
        public void show_sdk_webview_width(int width) {
        }

        @Override
        public void show_float_view(String result) {
        }

        @Override
        public void js_create_order_success_callback(String arg) {
        }

        // The channel's code and message are folded into the text of a single CODE_LOGIN_FAIL
        // result.
        @Override
        public void sdk_login_fail(int code, String msg) {
            SQMiddleController.getInstance().onResult(SQUnionCode.CODE_LOGIN_FAIL, "登录失败 code:"+code+"原因："+msg);
        }

        @Override
        public void sdk_login_success(String uid) throws JSONException {
            // Login success is not reported directly: the uid is kept for pay, then sent as both
            // token and extension to the middle controller for channel token verification.
            ChannelSdkApi.this.uid = uid;
            ParamTokenVerify paramTokenVerify = new ParamTokenVerify(uid);
            paramTokenVerify.setExtension(uid);
            SQMiddleController.getInstance().doChannelSDKTokenVerify(paramTokenVerify);
        }

        @Override
        public void sdk_logout() {
            SQMiddleController.getInstance().onResult(SQUnionCode.CODE_LOGOUT_SUCCESS, "注销成功");
        }

        @Override
        public void sdk_recharge_success(String result) {
            // The channel's raw result string is passed through as the third argument.
            SQMiddleController.getInstance().onResult(SQUnionCode.CODE_PAY_SUCCESS, "支付成功", result);
        }

        @Override
        public void sdk_recharge_fail(int code, String msg) {
            // Only the message is forwarded; the channel's failure code is not passed on.
            SQMiddleController.getInstance().onResult(SQUnionCode.CODE_PAY_FAIL, msg);
        }
    };
    @Override
    public void exit() {
        super.exit();
        // Exit is handed to the same manager back-press handling that onBackPressed uses.
        NorriRiaManager.getInstance().onBackPressed();
    }

    @Override
    public void initSDK() {
        // The manager is initialised with the current game Activity before the base class runs,
        // registering gCallback, where init success or failure is reported.
        NorriRiaManager.getInstance().init(getCurGameActivity(), gCallback);
        super.initSDK();
    }

    @Override
    public boolean isSupport(int capability) {
        // Only logout and the exit dialog count as supported; any other capability returns false.
        // The int is boxed and matched against the Integer list with equals.
        return Arrays.asList(new Integer[]{FuncType.LOGOUT, FuncType.EXIT_DIALOG}).contains(capability);
    }

    @Override
    public void login() {
        super.login();
        // The login UI call is posted to the main looper, so login may be called from any thread.
        // It runs after this method returns, and so after super.login().
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NorriRiaManager.getInstance().SdkShowLogin();
            }
        });

    }

    @Override
    public void logout() {
        super.logout();
        NorriRiaManager.getInstance().SdkLogout();
    }

    /**
     * This and the lifecycle methods below follow one pattern: the base class handles the event
     * first, then the same event is forwarded to the manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NorriRiaManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Unlike the other forwarders, this one does not call the base class.
        NorriRiaManager.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NorriRiaManager.getInstance().onActivityConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NorriRiaManager.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NorriRiaManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        NorriRiaManager.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        NorriRiaManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        NorriRiaManager.getInstance().onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        NorriRiaManager.getInstance().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        NorriRiaManager.getInstance().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        NorriRiaManager.getInstance().onStop();
    }


    /**
     * Builds the channel's role and order objects from the game's data, signs the order and opens
     * the channel recharge UI. It needs a prior successful login: while uid is still null, the
     * replace call for {uid} throws a NullPointerException.
     */
    @Override
    public void pay(PayInfo payInfo, RoleInfo roleInfo) {
        super.pay(payInfo, roleInfo);
        GameRoleData gameRoleData = new GameRoleData();
        gameRoleData.setServerId(roleInfo.getServerId());
        gameRoleData.setServerName(roleInfo.getServerName());
        gameRoleData.setRoleName(roleInfo.getRoleName());
        gameRoleData.setRoleId(roleInfo.getRoleId());
        gameRoleData.setRoleLevel(roleInfo.getRoleLevel());
        gameRoleData.setVipLevel(roleInfo.getVip());
        gameRoleData.setRoleBalance(roleInfo.getRoleBalance());
        // These role fields take constant values rather than values from roleInfo, and the event
        // name is always "2" in pay.
        gameRoleData.setPartyRoleId("0");// 角色所属工会
        gameRoleData.setRolePower("1");// 角色战力值
        gameRoleData.setPartyName("1");// 玩家帮派信息
        gameRoleData.setProfessionId("1");// 玩家职业
        gameRoleData.setProfession("法师");// 玩家职业
        gameRoleData.setRoleGender("男");// 角色性别
        gameRoleData.setFriendList("[]");
        gameRoleData.setEventName("2");

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(payInfo.getOrderID()); //订单号
        orderInfo.setGoodsName(payInfo.getProductName()); // 商品名称
        orderInfo.setGoodsDesc(payInfo.getProductDesc());// 商品描述
        orderInfo.setCount(payInfo.getBuyNum());// 数量(整数)
        // Price is divided by 100 to give the channel's amount in yuan, e.g. 600 becomes 6.0,
        // while the signature below uses the undivided 600.
        orderInfo.setAmount(payInfo.getPrice() / 100.0); // 金额(单位元)
        orderInfo.setGoodsID(payInfo.getProductId()); // 商品ID
        // The game's order id is sent both as the CP order id and as the extras parameter.
        orderInfo.setExtrasParams(payInfo.getOrderID());
        String timestamp = String.valueOf(System.currentTimeMillis());
        String payKey = getMetaData("pay_key");
        // Only %s is a format specifier, so format appends the pay key directly after the {uid}
        // placeholder. The brace placeholders are then filled by plain string replacement.
        String signText = String.format("amount={amount}&app_id={app_id}&cporder={cporder}&timestamp={timestamp}&uid={uid}%s", payKey);
        // For price 600, order ORD1, uid U1 and timestamp T, the text becomes
        // amount=600&app_id=<APP_ID>&cporder=ORD1&timestamp=T&uid=U1 followed by the pay key. The
        // fields are in alphabetical order, and the same timestamp goes to SdkShowRecharge.
        signText = signText.replace("{amount}",String.valueOf(payInfo.getPrice())).replace("{app_id}", BstConfig.APP_ID).replace("{cporder}",orderInfo.getCpOrderID()).replace("{uid}",uid).replace("{timestamp}", timestamp);

        // The MD5 of that text is the signature handed to the recharge call, together with the
        // timestamp it covers.
        String sign = BaseTools.md5(signText);
        NorriRiaManager.getInstance().SdkShowRecharge(gameRoleData, orderInfo, timestamp, sign);

    }

    /**
     * Reports role events to the channel. The dataType picks the event name: create role gives
     * "2", enter game "1" and level up "3", while any other type leaves it unset.
     */
    @Override
    public void submitExtraData(RoleInfo roleInfo) {
        GameRoleData gameRoleData = new GameRoleData();
        gameRoleData.setServerId(roleInfo.getServerId());
        gameRoleData.setServerName(roleInfo.getServerName());
        gameRoleData.setRoleName(roleInfo.getRoleName());
        gameRoleData.setRoleId(roleInfo.getRoleId());
        gameRoleData.setRoleLevel(roleInfo.getRoleLevel());
        gameRoleData.setVipLevel(roleInfo.getVip());
        gameRoleData.setRoleBalance(String.valueOf(roleInfo.getRoleBalance()));
        gameRoleData.setRoleLevel(roleInfo.getRoleLevel());

        gameRoleData.setPartyRoleId("0");// 角色所属工会
        gameRoleData.setRolePower("1");// 角色战力值
        gameRoleData.setPartyName("1");// 玩家帮派信息
        gameRoleData.setProfessionId("1");// 玩家职业
        gameRoleData.setProfession("法师");// 玩家职业
        gameRoleData.setRoleGender("男");// 角色性别
        gameRoleData.setFriendList("[]");
        if(roleInfo.getDataType() == RoleInfo.TYPE_CREATE_ROLE) {
            gameRoleData.setEventName("2");
        } else if (roleInfo.getDataType() == RoleInfo.TYPE_ENTER_GAME) {
            gameRoleData.setEventName("1");
        } else if(roleInfo.getDataType() == RoleInfo.TYPE_LEVEL_UP) {
            gameRoleData.setEventName("3");
        }
        NorriRiaManager.getInstance().SdkUploadGameRoleInfo(gameRoleData);
    }
}
