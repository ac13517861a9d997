/*
 * Implements the AbsChannelSdk contract as an in-house channel whose login, account switch and
 * payment run through simple dialogs backed by HTTP calls to the first configured inner server.
 * The single instance comes from getInstance, and initSDK registers it for activity callbacks and
 * then shows the init dialog. Login and pay each open a dialog on the current game activity. Its
 * buttons either report a result straight to SQMiddleController, or start a worker thread that
 * posts form parameters with ApiClient, parses the JSON reply and reports through
 * SQMiddleController. Dialogs close through a dismiss that hops back to the UI thread.
 */
package com.dratalix.union.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratalix.union.channel2.UnionSdkManager;
import com.dratalix.union.config2.ChannelConfig;
import com.dratalix.union.dialog.SdkDialogs;
import com.dratalix.union.impl.pay.ResourceUtil;
import com.dratalix.union.net.ApiClient;
import com.dratalix.union.open.bean.ParamTokenVerify;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.channel.AbsChannelSdk;
import com.dratalix.union.open.channel.SQMiddleController;
import com.dratalix.union.open.constant.SQUnionCode;
import com.dratalix.union.util2.Logger;
import com.dratalix.union.util2.ToastUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class InnerChannelSdk extends AbsChannelSdk {

    /**
     * Login form used both for the first login and, with switchAccount set, for switching
     * accounts; the flag picks the title, the visible buttons and where a token goes.
     */
    public class LoginDialog extends Dialog implements android.view.View.OnClickListener {

        private Button loginButton;
        private Button loginFailButton;
        private Button regButton;

        private EditText accountInput;
        private EditText passwordInput;

        /**
         * True when opened from switchLogin; it also decides which failure code a rejected login
         * reports and whether the form closes on it.
         */
        private boolean switchAccount;

        public LoginDialog(Context context) {
            this(context, false);
        }

        /**
         * Layout and view ids are looked up by name through ResourceUtil, so a layout lacking any
         * of the five ids gives null from findViewById and the listener setup throws.
         */
        public LoginDialog(Context context, boolean switchAccount) {
            super(context);

            this.switchAccount = switchAccount;

            setContentView(ResourceUtil.getLayoutIdByName("squnion_inner_login_reg"));

            Window window = getWindow();

            View layout = window.getDecorView();
            loginButton = (Button) layout.findViewById(ResourceUtil.getIdId("btn_login"));
            loginFailButton = (Button) layout.findViewById(ResourceUtil.getIdId("btn_login_fail"));
            regButton = (Button) layout.findViewById(ResourceUtil.getIdId("btn_reg"));
            accountInput = (EditText) layout.findViewById(ResourceUtil.getIdId("edit_account"));
            passwordInput = (EditText) layout.findViewById(ResourceUtil.getIdId("edit_password"));

            loginButton.setOnClickListener(this);
            loginFailButton.setOnClickListener(this);
            regButton.setOnClickListener(this);

            setTitle(switchAccount ? "切换账号" : "登录");
            // In switch mode only the login button stays visible; both registration and the
            // failure button are hidden.
            regButton.setVisibility(switchAccount ? View.GONE : View.VISIBLE);
            loginFailButton.setVisibility(!switchAccount ? View.VISIBLE : View.GONE);
        }

        /**
         * Worker threads call dismiss after network replies, so the real dismiss is posted to the
         * game activity's UI thread rather than run on the caller's thread.
         */
        @Override
        public void dismiss() {
            getCurGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginDialog.super.dismiss();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Reports a login failure without any network call, then closes the form.
            if (v == loginFailButton) {
                SQMiddleController.getInstance().onResult(SQUnionCode.CODE_LOGIN_FAIL, "登录失败");
                dismiss();
            } else if (v == regButton) {
                // Registration runs off the UI thread because ApiClient.postParams waits on the
                // network; the form is not closed afterwards.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        String account = accountInput.getText().toString();
                        String password = passwordInput.getText().toString();
                        Map<String, String> params = new TreeMap<String, String>();
                        params.put("username", account);
                        params.put("password", password);

                        try {
                            String result = ApiClient.postParams(
                                    ChannelConfig.getInnerServers().get(0) + "/channel/register.do",
                                    params);

                            Logger.info("result:" + result);

                            // Only an integer code field is required here; the whole reply is then
                            // toasted. Parse or network errors fall to the catch and are reported
                            // as login failures.
                            JSONObject response = new JSONObject(result);
                            response.getInt("code");
                            ToastUtil.showLong(result);

                        } catch (Exception e) {
                            e.printStackTrace();
                            SQMiddleController.getInstance().onResult(SQUnionCode.CODE_LOGIN_FAIL, "登录失败:" + e.getMessage());
                        }
                    }
                }.start();

            } else if (v == loginButton) {
                // Login also runs on a worker thread, reading account and password from the fields
                // there.
                new Thread() {
                    @Override
                    public void run() {
                        String account = accountInput.getText().toString();
                        String password = passwordInput.getText().toString();
                        Map<String, String> params = new TreeMap<String, String>();
                        params.put("username", account);
                        params.put("password", password);

                        try {
                            String result = ApiClient.postParams(ChannelConfig.getInnerServers().get(0) + "/channel/login.do", params);
                            Logger.info("api:" + ChannelConfig.getInnerServers().get(0) + "/channel/login.do");

                            JSONObject response = new JSONObject(result);
                            int code = response.getInt("code");
                            // the response carries the login token, so only the code is logged
                            Logger.info("result code:" + code);
                            // On code 1, data.token is wrapped in ParamTokenVerify and sent to
                            // onChannelSDKSwitchAccount in switch mode, otherwise to
                            // doChannelSDKTokenVerify.
                            if (code == 1) {
                                response = response.getJSONObject("data");

                                String token = response.getString("token");
                                ParamTokenVerify tokenParams = new ParamTokenVerify(token);

                                if (switchAccount) {
                                    SQMiddleController.getInstance().onChannelSDKSwitchAccount(tokenParams);
                                } else {
                                    SQMiddleController.getInstance().doChannelSDKTokenVerify(tokenParams);
                                }

                                dismiss();
                            } else {
                                // A rejected first login leaves the form open for another try; a
                                // rejected switch reports the switch-failure code and closes it.
                                SQMiddleController.getInstance().onResult(switchAccount ? SQUnionCode.InnerChannel.CODE_SWITCH_ACCOUNT_FAIL : SQUnionCode.CODE_LOGIN_FAIL,
                                        "登录失败:" + result);
                                if (switchAccount) {
                                    dismiss();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Exceptions report the plain login-failure code even in switch mode,
                            // and leave the form open.
                            SQMiddleController.getInstance().onResult(SQUnionCode.CODE_LOGIN_FAIL, "登录失败:" + e.getMessage());
                        }

                    }
                }.start();

            }
        }

    }

    /**
     * Payment dialog for one order: pay runs a two-step order-then-recharge exchange with the
     * inner server, while the fail and cancel buttons report those outcomes directly.
     */
    public class PayDialog extends Dialog implements android.view.View.OnClickListener {

        private Button payButton;
        private Button payFailButton;
        private Button payCancelButton;

        private PayInfo payInfo;
        private RoleInfo roleInfo;

        public PayDialog(Context context, PayInfo payInfo, RoleInfo roleInfo) {
            super(context);

            this.payInfo = payInfo;
            this.roleInfo = roleInfo;

            // Neither the back key nor an outside touch closes it, so it only goes away through
            // one of the button paths.
            setCancelable(false);
            setCanceledOnTouchOutside(false);

            setContentView(ResourceUtil.getLayoutIdByName("squnion_inner_pay"));

            Window window = getWindow();

            View layout = window.getDecorView();
            payButton = (Button) layout.findViewById(ResourceUtil.getIdId("btn_pay"));
            payFailButton = (Button) layout.findViewById(ResourceUtil.getIdId("btn_pay_fail"));
            payCancelButton = (Button) layout.findViewById(ResourceUtil.getIdId("btn_pay_cancel"));

            TextView tv = (TextView) layout.findViewById(ResourceUtil.getIdId("tv_orderId"));
            tv.setText(payInfo.getOrderID());

            tv = (TextView) layout.findViewById(ResourceUtil.getIdId("tv_productName"));
            // A count above 1 is prefixed with no space: buyNum 3 and product "Gem" show "3Gem"; 0
            // or 1 shows the name alone.
            tv.setText(payInfo.getBuyNum() <= 1 ? payInfo.getProductName() : payInfo.getBuyNum() + payInfo.getProductName());

            payButton.setOnClickListener(this);
            payFailButton.setOnClickListener(this);
            payCancelButton.setOnClickListener(this);
        }

        /**
         * Same UI-thread hop as the login form, needed because the pay thread dismisses it.
         */
        @Override
        public void dismiss() {
            getCurGameActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayDialog.super.dismiss();
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v == payButton) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // The first step creates the server order from the game order id, the
                        // SQ_INNER_CHANNEL_APP_ID meta value and the price as text.
                        Map<String, String> params = new TreeMap<String, String>();
                        params.put("gameOrderId", payInfo.getOrderID());
                        params.put("gameId", ChannelConfig.getMetaValue("SQ_INNER_CHANNEL_APP_ID"));
                        params.put("money", String.valueOf(payInfo.getPrice()));

                        try {
                            String result = ApiClient.postParams(ChannelConfig.getInnerServers().get(0) + "/channel/order.do", params);
                            Logger.info("result:" + result);

                            JSONObject response = new JSONObject(result);
                            int code = response.getInt("code");
                            if (code == 1) {
                                // Code 10 is reported only when recharge.do answers paid (code 1);
                                // any other answer, or an exception, reports 11.
                                dismiss();
                                // The dialog is already closed here, so the recharge outcome
                                // reaches the game only through onResult and a short toast of the
                                // raw reply.
                                response = response.getJSONObject("data");

                                params = new TreeMap<String, String>();
                                // The second step sends the server's orderId from data, not the
                                // game's order id, with the same price.
                                params.put("orderId", response.getString("orderId"));
                                params.put("money", String.valueOf(payInfo.getPrice()));
                                result = ApiClient.postParams(ChannelConfig.getInnerServers().get(0) + "/channel/recharge.do", params);
                                Logger.info("result:" + result);

                                ToastUtil.showShort("支付结果:" + result);
                                response = new JSONObject(result);
                                if (response.getInt("code") == 1) {
                                    SQMiddleController.getInstance().onResult(SQUnionCode.CODE_PAY_SUCCESS, "支付成功", payInfo.getExtension());
                                } else {
                                    SQMiddleController.getInstance().onResult(SQUnionCode.CODE_PAY_FAIL, "支付失败:" + response.optString("msg"));
                                }
                            } else {

                                // A rejected order keeps the dialog open, toasts the raw reply and
                                // reports its msg field, or "" if absent.
                                ToastUtil.showLong(result);

                                SQMiddleController.getInstance().onResult(SQUnionCode.CODE_PAY_FAIL, "支付失败:" + response.optString("msg"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Network or JSON errors in either step report a pay failure with the
                            // exception message; after a successful first step the dialog is
                            // already gone.
                            SQMiddleController.getInstance().onResult(SQUnionCode.CODE_PAY_FAIL, "支付失败:" + e.getMessage());
                        }

                    }
                }.start();
            } else if (v == payFailButton) {
                // Fail and cancel report at once on the UI thread, with no server call.
                SQMiddleController.getInstance().onResult(SQUnionCode.CODE_PAY_FAIL, "支付失败");
                dismiss();
            } else if (v == payCancelButton) {
                SQMiddleController.getInstance().onResult(SQUnionCode.CODE_PAY_CANCEL, "支付取消");
                dismiss();
            }
        }

    }

    /**
     * Created on the first getInstance call and kept afterwards; the private constructor makes
     * getInstance the only way to obtain it.
     */
    private static InnerChannelSdk instance;

    public static InnerChannelSdk getInstance() {
        if (instance == null) {
            instance = new InnerChannelSdk();
        }
        return instance;
    }

    private InnerChannelSdk() {
    }

    /**
     * This channel uses no activity results, configuration changes or permission results, so these
     * callbacks do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Role reports are only logged, by data type; any type other than the four checked is ignored,
     * and a null roleInfo throws.
     */
    @Override
    public void submitExtraData(final RoleInfo roleInfo) {
        if (roleInfo.getDataType() == RoleInfo.TYPE_ENTER_GAME) {
            Logger.info("角色[进入游戏]上报成功 "
                    + roleInfo.toString());
        } else if (roleInfo.getDataType() == RoleInfo.TYPE_LEVEL_UP) {
            Logger.info("角色[升级]上报成功 " + roleInfo.toString());
        } else if (roleInfo.getDataType() == RoleInfo.TYPE_EXIT_GAME) {
            Logger.info("角色[退出]上报成功 " + roleInfo.toString());
        } else if (roleInfo.getDataType() == RoleInfo.TYPE_CREATE_ROLE) {
            Logger.info("角色[创建]上报成功 " + roleInfo.toString());
        }
    }

    /**
     * The result arrives later through SQMiddleController, once a button path completes.
     */
    @Override
    public void pay(PayInfo info, RoleInfo roleInfo) {
        new PayDialog(getCurGameActivity(), info, roleInfo).show();

    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    /**
     * Opens the login form in switch mode.
     */
    @Override
    public void switchLogin() {
        new LoginDialog(getCurGameActivity(), true).show();
    }

    @Override
    public void exit() {
        SdkDialogs.showExitDialog(getCurGameActivity());
    }

    /**
     * Both login entry points show the same form; the custom data is ignored.
     */
    @Override
    public void login() {
        loginCustom(null);
    }

    @Override
    public void loginCustom(String data) {
        new LoginDialog(getCurGameActivity()).show();
    }

    /**
     * Logout has no server step and reports success at once.
     */
    @Override
    public void logout() {
        SQMiddleController.getInstance().onResult(SQUnionCode.CODE_LOGOUT_SUCCESS, "注销成功");
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Registers this instance for activity callbacks before the init dialog is shown.
     */
    @Override
    public void initSDK() {
        UnionSdkManager.getInstance().addActivityCallback(this);
        SdkDialogs.showInitDialog(getCurGameActivity());
    }

    /**
     * Claims support for every function code, while callFunction below only toasts the type.
     */
    @Override
    public boolean isSupport(int functionCode) {
        return true;
    }

    @Override
    public void callFunction(Activity activity, int type, Object object) {
        // Only toasts the type; the activity and object arguments are unused.
        ToastUtil.showLong("callFunction type:" + type);
    }
}
