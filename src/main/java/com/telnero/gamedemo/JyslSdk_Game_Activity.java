/*
 * Demo screen that drives JyslSDK. onCreate resolves the layout and buttons by resource name and
 * registers one result callback that maps the SDK's numeric result codes to toasts and init state.
 * It then initializes the SDK and reports the update and enter-game steps. Each button in onClick
 * calls one SDK action with fixed sample role or payment data, and login is allowed only after
 * result code 1 has set isInitSuccess. Lifecycle callbacks are passed on to the SDK singleton,
 * mostly after the superclass call.
 */
package com.telnero.gamedemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.bean.DcRoleParam;
import com.obnetia.framework.callback.DcResultCallback;
import com.obnetia.framework.callback.IShowLogoCallBack;
import com.obnetia.framework.listener.video.DcAdCallback;
import com.obnetia.framework.plugin.DcTtAdPlugin;
import com.obnetia.openapi.JyslSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK集成示例代码活动
 */
public class JyslSdk_Game_Activity extends Activity implements View.OnClickListener {

    private Button mLogin;

    private Button mLogout;

    private Button mPay;

    /**
     * Application context, used for the toast so the toast does not hold this activity.
     */
    private Context mContext;

    /**
     * Set true only by result code 1 and never reset, so a later init failure does not block login
     * again.
     */
    private boolean isInitSuccess = false;

    /**
     * Makes result code 2 trigger at most one automatic re-init per activity instance.
     */
    private boolean isInitRetried = false;

    /**
     * A single Toast is reused, so quick successive messages replace the text on screen instead of
     * queueing.
     */
    private Toast toast;

    private Button initBtn;

    private Button createRole;

    private Button enterGame;

    private Button levelUpdate;

    private Button gameInfo;

    private Button ShowLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are looked up by name at runtime. A missing name yields id 0, findViewById
        // then returns null, and the setOnClickListener calls below would throw.
        setContentView(getResources().getIdentifier("jyslproxy_game_main", "layout", getPackageName()));
        mContext = getApplicationContext();
        initBtn = (Button) findViewById(getResources().getIdentifier("init", "id", getPackageName()));
        mLogin = (Button) findViewById(getResources().getIdentifier("login", "id", getPackageName()));
        mLogout = (Button) findViewById(getResources().getIdentifier("logout", "id", getPackageName()));
        mPay = (Button) findViewById(getResources().getIdentifier("pay", "id", getPackageName()));
        createRole = (Button) findViewById(getResources().getIdentifier("createRole", "id", getPackageName()));
        enterGame = (Button) findViewById(getResources().getIdentifier("enterGame", "id", getPackageName()));
        levelUpdate = (Button) findViewById(getResources().getIdentifier("levelUpdate", "id", getPackageName()));
        gameInfo = (Button) findViewById(getResources().getIdentifier("gameInfo", "id", getPackageName()));
        ShowLogo = (Button)findViewById(getResources().getIdentifier("ShowLogo", "id", getPackageName()));
        initBtn.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mPay.setOnClickListener(this);
        createRole.setOnClickListener(this);
        enterGame.setOnClickListener(this);
        levelUpdate.setOnClickListener(this);
        gameInfo.setOnClickListener(this);
        ShowLogo.setOnClickListener(this);
        // Registered before init so the init outcome, code 1 or 2, is not missed.
        JyslSDK.getInstance().setResultCallback(new DcResultCallback() {

            @Override
            public void onResult(int code, JSONObject result) {
                // Codes handled: 1/2 init, 3/4 login, 5/6 account switch, 7/8 logout, 9 paid, 10
                // pending, 11 failed, 13 cancelled. Any other code is ignored.
                switch (code) {
                    case 1:
                        showToast("初始化成功" + result.toString());
                        System.out.println("初始化成功");
                        isInitSuccess = true;
                        // 初始化成功

                        break;
                    case 2:
                        System.out.println("初始化失败");
                        showToast("初始化失败");
                        // Retries init once with the bundle captured from onCreate. A further
                        // failure is left to the init button.
                        if (!isInitRetried) {
                            isInitRetried = true;
                            JyslSDK.getInstance().init(JyslSdk_Game_Activity.this);
                            // Reuses the bundle onCreate received, repeating the startup order of
                            // init then onCreate.
                            JyslSDK.getInstance().onCreate(savedInstanceState);
                        }
                        // 初始化失败

                        break;
                    case 3:
                        // 登录成功
                        showToast("登录成功:" + result.toString());

                        try {
                            // getString throws if a key is missing. The first login toast has
                            // already shown, but the userid/token toast is skipped.
                            String userid = result.getString("userid");
                            String token = result.getString("token");
                            showToast("userid:" + userid + " token:" + token);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 4:
                        // 登录失败
                        showToast("demo登录失败");
                        break;
                    case 5:
                        // 切换账号成功
                        showToast("切换帐号成功" + result.toString());
                        try {
                            result.getString("userid");
                            result.getString("account");
                            result.getString("token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        showToast("切换帐号失败");
                        break;
                    case 7:
                        // 退出登录，游戏返回到登录界面
                        showToast("退出登录");
                        break;
                    case 8:
                        // 注销失败
                        showToast("注销失败");
                        break;
                    case 9:

                        try {
                            result.optInt("state");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        showToast("支付成功:" + result.toString());
                        // 支付成功
                        break;
                    case 11:
                        // 支付失败
                        showToast("支付失败");
                        break;
                    case 13:
                        // 支付取消
                        showToast("支付取消");
                        break;
                    case 10:
                        // 已支付，等待确认
                        showToast("已支付，等待确认");
                        break;
                    default:
                        break;
                }
            }
        });
        // 初始化SDK
        JyslSDK.getInstance().init(this);
        // The SDK's onCreate is given the same bundle right after init, in the order the retry
        // path also follows.
        JyslSDK.getInstance().onCreate(savedInstanceState);
        DcRoleParam dcRoleParam = new DcRoleParam();
        // Both update steps and the enter-game click are reported back to back with an empty
        // DcRoleParam, so no real update check happens between them.
        JyslSDK.getInstance().CheckUpdateStart(dcRoleParam);
        JyslSDK.getInstance().CheckUpdateFinish(dcRoleParam);
        JyslSDK.getInstance().ClickEnterGameButton(dcRoleParam);

    }

    /**
     * SDK results may arrive off the main thread, so toast work is posted to the UI thread.
     */
    private void showToast(final String text) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
                } else {
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setText(text);
                }
                toast.show();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JyslSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JyslSDK.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JyslSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JyslSDK.getInstance().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JyslSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JyslSDK.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        JyslSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JyslSDK.getInstance().onStop();
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the stored fields. A view not listed here is
        // ignored.
        if (v == initBtn) {
            // Unlike startup, the button calls init without the SDK's onCreate. Its result still
            // arrives as code 1 or 2.
            JyslSDK.getInstance().init(this);
        } else if (v == mLogin) { // 登录

            // 检测SDK是否初始化成功
            if (isInitSuccess) {
                // 登录
                JyslSDK.getInstance().login();
            } else {
                // The message goes only to stdout, so the user sees nothing when login is refused.
                System.out.println("初始化未完成，请稍后再次尝试登陆");
            }

        } else if (v == mPay) {// 支付
            AlertDialog.Builder builder = new AlertDialog.Builder(this); // 先得到构造器
            builder.setTitle("请选择购买"); // 设置标题
            // itemNames and prices are parallel arrays read with the same index. Adding an item means
            // adding to both in the same position.
            final String[] itemNames = {"0.1元商品", "1元商品", "50元商品", "51元商品", "100元商品", "101元商品"};
            final String[] prices = {"0.1", "1", "50", "51", "100", "101"};
            // Picking an item starts the payment at once; the OK and Cancel buttons do nothing.
            // Example: which = 2 gives product id and name "50元商品" and price Float.valueOf("50"),
            // that is 50.0.
            builder.setSingleChoiceItems(itemNames, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {// which是被选中的位置

                    // 调用支付接口首先构造支付参数
                    DcPayParam dcPayParam = new DcPayParam();
                    // The bill number and extension use the current time in milliseconds, so two
                    // orders created in the same millisecond would share them.
                    dcPayParam.setCpBill(System.currentTimeMillis() + "");
                    dcPayParam.setProductId(itemNames[which]); // 购买物品id
                    dcPayParam.setProductName(itemNames[which]); // 购买物品名称
                    dcPayParam.setProductDesc("首充100送100"); // 购买物品描述
                    dcPayParam.setServerId("3002"); // 游戏服id
                    dcPayParam.setServerName("风雨服"); // 游戏服名称
                    dcPayParam.setRoleId("1"); // 角色id
                    dcPayParam.setRoleName("风雨逍遥"); // 角色名称
                    dcPayParam.setRoleLevel(1); // 角色等级
                    // Parsed from the parallel prices array, so "0.1" becomes 0.1f.
                    dcPayParam.setPrice(Float.valueOf(prices[which])); // 购买金额
                    dcPayParam.setExtension(System.currentTimeMillis() + "");
                    // 游戏附加参数
                    dcPayParam.setCreteTime(System.currentTimeMillis());
                    // 调用SDK的支付接口
                    JyslSDK.getInstance().pay(dcPayParam);
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else if (v == mLogout) {// 退出登录
            // The outcome comes back through result code 7 or 8.
            JyslSDK.getInstance().logout();
        } else if (v == createRole) {
            DcRoleParam dcRoleParam = new DcRoleParam();
            dcRoleParam.setRoleId("1");
            dcRoleParam.setRoleName("风雨逍遥");
            dcRoleParam.setRoleLevel(1);
            dcRoleParam.setServerId("3002");
            dcRoleParam.setServerName("风雨服");
            dcRoleParam.setRoleCreateTime("1456397360");
            // 调用创建角色接口，上报创建角色数据
            JyslSDK.getInstance().createRole(dcRoleParam);
        } else if (v == enterGame) {
            // 调用进入游戏接口，上报进入游戏数据
            DcRoleParam dcRoleParam = new DcRoleParam();
            dcRoleParam.setRoleId("1");
            dcRoleParam.setRoleName("风雨逍遥");
            dcRoleParam.setRoleLevel(1);
            dcRoleParam.setServerId("3002");
            dcRoleParam.setServerName("风雨服");
            dcRoleParam.setRoleCreateTime("1456397360");
            JyslSDK.getInstance().enterGame(dcRoleParam);

        } else if (v == levelUpdate) {
            // 调用角色升级接口，上报升级数据
            DcRoleParam dcRoleParam = new DcRoleParam();
            dcRoleParam.setRoleId("1");
            dcRoleParam.setRoleName("风雨逍遥");
            // Differs from the create and enter reports only in level 2 and the added level time
            // and power fields.
            dcRoleParam.setRoleLevel(2);
            dcRoleParam.setServerId("3002");
            dcRoleParam.setServerName("风雨服");
            dcRoleParam.setRoleCreateTime("1456397360");
            dcRoleParam.setRoleLevelTime("1456397361");
            dcRoleParam.setRolePower("123");
            JyslSDK.getInstance().roleUpLevel(dcRoleParam);

        }else if (v == ShowLogo){
            // Shows the resource named "logopic" with 3000 passed as the duration argument. The
            // finish callback is empty, so nothing follows the logo.
            JyslSDK.getInstance().showLogo(this, "logopic", 3000, new IShowLogoCallBack() {
                @Override
                public void onFinished(String name, int code) {

                }
            });
        }else if ( v == gameInfo ){
            // Logs the SDK's game id and package, then loads a rewarded video. Every ad callback
            // is empty, so the load result is not observed.
            Log.i("9130demo","GameId:"+JyslSDK.getInstance().getGameId() +" GamePkg:"+ JyslSDK.getInstance().getGamePkg());
            DcTtAdPlugin.getInstance().LoadMotivationalVideo( new DcAdCallback() {
                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onRewardVideoAdLoad() {

                }

                @Override
                public void onRewardVideoCached() {

                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdVideoBarClick() {

                }

                @Override
                public void onAdClose() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onVideoError() {

                }
            });

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK writes into the same bundle after the superclass has saved the view state.
        JyslSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JyslSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so the default back handling does not finish the activity
        // here, and the SDK's returned value is discarded.
        JyslSDK.getInstance().onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the SDK; the superclass method is not called.
        JyslSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
