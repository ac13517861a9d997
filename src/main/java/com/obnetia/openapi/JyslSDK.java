/*
 * Singleton facade the game calls. Every call is forwarded to a user or pay plugin chosen once
 * from JyslApplication.mPlugin. Plugins report results through the single wrapper from
 * getResultCallback; it logs each result, disconnects the socket on code 7 and forwards to the
 * game's callback, so results sent before setResultCallback are only logged. init stores the
 * activity later used for progress dialogs, toasts and sharing. Activity start, class loader and
 * resource hooks go to Apiugins only on the plugin route, and the image helpers copy files into
 * the media store.
 */
package com.obnetia.openapi;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.bean.DcRoleParam;
import com.obnetia.framework.callback.DcResultCallback;
import com.obnetia.framework.callback.IShowLogoCallBack;
import com.obnetia.framework.plugin.IPayPlugin;
import com.obnetia.framework.plugin.IUserPlugin;
import com.obnetia.framework.util.DcLogUtil;
import com.obnetia.framework.util.DcToast;
import com.obnetia.framework.util.PlatformConfig;
import com.obnetia.framework.util.ApplicationHolder;
import com.prilelor.gameApi.SdkPayPlugin;
import com.prilelor.gameApi.SdkUserPlugin;
import com.prilelor.gameapi.util.websocket.SocKetUtils;
import com.prilelor.plugin.core.Apiugins;
import com.prilelor.shenqi.plugin.ProxyPayPlugin;
import com.prilelor.shenqi.plugin.ProxyUserPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.SortedMap;

import org.json.JSONObject;

/**
 * 游戏调用的 SDK 入口。加载到插件时走插件路线（SdkUserPlugin），否则走渠道路线
 * （ProxyUserPlugin + ProxyPayPlugin）。结果回调只存在这里一处，getResultCallback 从不返回 null。
 */
public class JyslSDK {
    /**
     * volatile makes double-checked locking in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile JyslSDK sInstance;

    /**
     * Set by init and null until then; shareImg checks it, and simpleLoginAct's progress dialog is
     * skipped while it is null.
     */
    private Activity mActivity;
    /**
     * May be null; the wrapper below checks it before every forward.
     */
    private DcResultCallback mGameCallback;
    private IUserPlugin mUserPlugin;
    private IPayPlugin mPayPlugin;
    /**
     * Bound to the main looper so that showLogo's delayed dismissal runs on the UI thread whatever
     * thread posted it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** 转给游戏的回调；注销（7）时断开身份长连接 */
    private final DcResultCallback mResultCallback = new DcResultCallback() {
        @Override
        public void onResult(int code, JSONObject result) {
            DcLogUtil.d("onResult " + code + " " + result);
            if (code == 7) {
                SocKetUtils.getInstance(ApplicationHolder.app()).disConnect();
            }
            // Plugins can report before the game registers a callback, so a missing one is skipped
            // instead of dereferenced.
            if (mGameCallback != null) {
                mGameCallback.onResult(code, result);
            }
        }
    };

    /**
     * The unsynchronized first test keeps later calls lock-free. The second test, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static JyslSDK getInstance() {
        if (sInstance == null) {
            synchronized (JyslSDK.class) {
                if (sInstance == null) {
                    sInstance = new JyslSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * 按 JyslApplication.mPlugin 选插件：应用启动时调用，之后沿用
     */
    public synchronized void pickPlugins() {
        // Both plugins always come from the same branch, so user and pay calls never go down
        // different routes.
        if (JyslApplication.mPlugin != null) {
            mUserPlugin = new SdkUserPlugin();
            mPayPlugin = new SdkPayPlugin();
        } else {
            mUserPlugin = new ProxyUserPlugin();
            mPayPlugin = new ProxyPayPlugin();
        }
        DcLogUtil.d("user plugin: " + mUserPlugin.getClass().getSimpleName());
    }

    public synchronized IUserPlugin getUserPlugin() {
        // Picks lazily when JyslApplication has not already done so. Because the method is
        // synchronized, concurrent first calls still pick only once.
        if (mUserPlugin == null) {
            pickPlugins();
        }
        return mUserPlugin;
    }

    private synchronized IPayPlugin getPayPlugin() {
        // Called only for its side effect: mPayPlugin is assigned together with mUserPlugin, so
        // this ensures it is set.
        getUserPlugin();
        return mPayPlugin;
    }

    private boolean isPluginRoute() {
        // Reads the static on every call, so these checks follow mPlugin directly rather than the
        // plugins picked earlier.
        return JyslApplication.mPlugin != null;
    }

    // ------------------------------初始化与回调--------------------------------

    public void init(Activity activity) {
        // Stored before the plugin initialises, so getActivity already returns it while IninSDK
        // runs.
        mActivity = activity;
        // Configuration is loaded first so that it is in place when IninSDK runs.
        PrileLorConfig.getInstance().loadConfig();
        getUserPlugin().IninSDK();
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setResultCallback(DcResultCallback callback) {
        mGameCallback = callback;
    }

    public DcResultCallback getResultCallback() {
        // Always the same wrapper instance, never null, even before the game has set its own
        // callback.
        return mResultCallback;
    }

    // ------------------------------账号与支付--------------------------------

    public void login() {
        getUserPlugin().login();
    }

    public void logout() {
        getUserPlugin().logout();
    }

    public void pay(DcPayParam payParam) {
        getPayPlugin().pay(payParam);
    }

    // ------------------------------角色上报--------------------------------

    public void createRole(DcRoleParam roleParam) {
        // The plugin method takes no argument, so the role is left in this static field beforehand
        // instead of being passed. enterGame and roleUpLevel follow the same pattern with their
        // own fields.
        PrileLorConfig.onCreateRoleInfo = roleParam;
        getUserPlugin().createRole();
    }

    public void enterGame(DcRoleParam roleParam) {
        PrileLorConfig.onEnterRoleInfo = roleParam;
        getUserPlugin().enterGame();
    }

    public void roleUpLevel(DcRoleParam roleParam) {
        PrileLorConfig.onLevelUpRoleInfo = roleParam;
        getUserPlugin().roleUpLevel();
    }

    public void CheckUpdateStart(DcRoleParam roleParam) {
        getUserPlugin().CheckUpdateStart();
    }

    public void CheckUpdateFinish(DcRoleParam roleParam) {
        getUserPlugin().CheckUpdateFinish();
    }

    public void ClickEnterGameButton(DcRoleParam roleParam) {
        getUserPlugin().ClickEnterGameButton();
    }

    public void Guestionnaire(SortedMap<String, String> params) {
        getUserPlugin().Guestionnaire(params);
    }

    // ------------------------------配置--------------------------------

    public String getGameId() {
        // Each config getter passes "" as the default, so a key absent from PlatformConfig gives
        // "" rather than null.
        return PlatformConfig.getInstance().getData("JYSL_GAMEID", "");
    }

    public String getGamePkg() {
        return PlatformConfig.getInstance().getData("JYSL_GAME_PKG", "");
    }

    public String getSdkPartnerid() {
        return PlatformConfig.getInstance().getData("JYSL_PARTNERID", "");
    }

    // ------------------------------生命周期--------------------------------

    public void onCreate(Bundle savedInstanceState) {
        getUserPlugin().onCreate(savedInstanceState);
    }

    public void onStart() {
        getUserPlugin().onStart();
    }

    public void onRestart() {
        getUserPlugin().onRestart();
    }

    public void onResume() {
        getUserPlugin().onResume();
    }

    public void onPause() {
        getUserPlugin().onPause();
    }

    public void onStop() {
        getUserPlugin().onStop();
    }

    public void onDestroy() {
        getUserPlugin().onDestroy();
        // Runs after the plugin's own onDestroy, so the socket is torn down last.
        SocKetUtils.getInstance(ApplicationHolder.app()).onDestroy();
    }

    public void onNewIntent(Intent intent) {
        getUserPlugin().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getUserPlugin().onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
        getUserPlugin().onSaveInstanceState(outState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        getUserPlugin().onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getUserPlugin().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean onBackPressed() {
        // Passes the plugin's answer up, so the caller can tell whether back was consumed.
        return getUserPlugin().onBackPressed();
    }

    // ------------------------------插件界面--------------------------------

    /**
     * 插件路线交给插件改写成插件界面；渠道路线由调用方自己启动
     */
    public void startActivity(Intent intent) {
        if (isPluginRoute()) {
            Apiugins.getInstance().startActivity(intent);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // Same rule as startActivity: on the channel route the call does nothing.
        if (isPluginRoute()) {
            Apiugins.getInstance().startActivityForResult(intent, requestCode);
        }
    }

    public ClassLoader getClassLoader(Application application, ClassLoader classLoader) {
        // On the channel route the given loader is returned unchanged, so callers can always route
        // through this method.
        return isPluginRoute() ? Apiugins.getInstance().getClassLoader(classLoader) : classLoader;
    }

    public Resources getResources(Application application, Resources resources) {
        // Same passthrough rule as getClassLoader: without a plugin the given resources come back
        // unchanged.
        return isPluginRoute() ? Apiugins.getInstance().getResources(resources) : resources;
    }

    // ------------------------------页面与其他--------------------------------

    public void openPrivacyPolicy() {
        getUserPlugin().openPrivacyPolicy();
    }

    public void openUserAgreement() {
        getUserPlugin().openUserAgreement();
    }

    public void callMessage() {
        getUserPlugin().callMessage();
    }

    public void showTips(boolean isShow) {
        getUserPlugin().showTips(isShow);
    }

    public void showFloat() {
        getUserPlugin().showFloat();
    }

    public void closeFloat() {
        getUserPlugin().closeFloat();
    }

    /**
     * 全屏显示名为 name 的图片 ms 毫秒，然后回调 onFinished(name, 1)；没有这张图时立即回调 -1
     */
    public void showLogo(Activity activity, final String name, int ms, final IShowLogoCallBack callBack) {
        // getIdentifier returns 0 when no drawable has that name in the activity's package; that
        // is the -1 case.
        int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        if (id == 0) {
            callBack.onFinished(name, -1);
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(id);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.WHITE);
        dialog.setContentView(imageView);
        // Not cancelable, so the back key cannot close the logo early. Only the delayed task below
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        // Posted once with no cancellation path, so the callback fires exactly once. For example,
        // ms = 2000 dismisses after two seconds and then reports 1.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                callBack.onFinished(name, 1);
            }
        }, ms);
    }

    /**
     * 分享图片文件：先存入相册，再用系统分享
     */
    public void shareImg(String path) {
        // insertImage runs before the activity check, so the image lands in the gallery even when
        // there is no activity to share it from.
        Uri uri = insertImage(path);
        if (uri == null || mActivity == null) {
            DcToast.showMessage(mActivity, "分享失败");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content uri, which it could not open otherwise.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(Intent.createChooser(send, "分享图片"));
    }

    /**
     * 把图片文件存入相册
     */
    public void saveImg(String path) {
        // Uses the same insertImage path as shareImg. The toast reflects only whether a uri came
        // back.
        DcToast.showMessage(mActivity, insertImage(path) != null ? "图片已保存到相册" : "图片保存失败");
    }

    private Uri insertImage(String path) {
        // new File(null) would throw, so a null path is swapped out first and then rejected by
        // isFile with the same log as a missing file.
        File file = new File(path == null ? "" : path);
        if (!file.isFile()) {
            DcLogUtil.e("no image file: " + path);
            return null;
        }
        ContentResolver resolver = ApplicationHolder.app().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // The type is chosen by extension only. A name ending in .png, in any case, gets
        // image/png; anything else, such as .gif, is labelled image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        // RELATIVE_PATH exists from Android 10; on older versions the media store chooses the
        // folder itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Try-with-resources closes both streams even when the copy fails. Any exception from
            // insert, open or copy reaches the catch below and gives null.
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buf = new byte[8192];
                // read returns -1 at the end, and only n bytes are written per pass, so a short
                // last chunk is copied exactly.
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            }
            return uri;
        } catch (Exception e) {
            DcLogUtil.e("save image failed: " + e);
            return null;
        }
    }
}
