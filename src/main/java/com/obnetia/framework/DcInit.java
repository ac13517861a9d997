/*
 * Gates channel SDK initialization behind a one-time agreement consent. beginInit checks a flag
 * kept in shared preferences, and once that flag is "1", or when no Activity is available, it goes
 * straight to the user plugin's initChannelSDK. Otherwise the agreement dialog runs. Agreeing
 * stores the flag and initializes; refusing opens the exit dialog, whose back button reopens the
 * agreement. The two dialogs alternate until the player agrees or quits, and both share one static
 * link listener that opens the agreement and privacy pages.
 */
package com.obnetia.framework;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.obnetia.framework.agent.DcAgreementDailog;
import com.obnetia.framework.util.SharePreferencesHelper;
import com.obnetia.framework.util.SpannableStringUtil;
import com.obnetia.openapi.JyslSDK;

/**
 * 渠道路线的初始化：第一次初始化前先请玩家同意用户协议和隐私政策（同意记在本地，只问一次），
 * 然后初始化渠道 SDK（结果 1 或 2 由渠道回调发给游戏）。拒绝时提示退出，确认退出就结束游戏。
 */
public class DcInit {
    /**
     * Eager singleton that holds no per-instance state; consent lives only in preferences.
     */
    private static final DcInit sInstance = new DcInit();
    public static final String AGREEMENT_FILE = "jysl_agreement";
    public static final String AGREEMENT_KEY = "agreed";

    public static DcInit getInstance() {
        return sInstance;
    }

    public void beginInit() {
        Activity activity = JyslSDK.getInstance().getActivity();
        // Without an Activity no dialog can be shown, so consent is skipped and the channel is
        // initialized directly.
        if (activity == null || isAgreed(activity)) {
            initChannel();
        } else {
            showAgreement(activity);
        }
    }

    private boolean isAgreed(Context context) {
        // Only the exact string "1" counts as agreed; a missing key returns the "" default and
        // means not agreed.
        return "1".equals(SharePreferencesHelper.getInstance().getCommonPreferences(context, Context.MODE_PRIVATE, AGREEMENT_FILE, AGREEMENT_KEY, ""));
    }

    private void initChannel() {
        JyslSDK.getInstance().getUserPlugin().initChannelSDK();
    }

    private void showAgreement(final Activity activity) {
        final DcAgreementDailog dialog = new DcAgreementDailog(activity, Gravity.CENTER);
        dialog.setDialogListener(new DcAgreementDailog.GameDialogListener() {
            @Override
            public void onclick() {
                // The flag is written before initChannel, so later launches skip the dialog
                // whatever the init result.
                SharePreferencesHelper.getInstance().setCommonPreferences(activity, Context.MODE_PRIVATE, AGREEMENT_FILE, AGREEMENT_KEY, "1");
                dialog.dismiss();
                initChannel();
            }

            @Override
            public void onCancelclick() {
                dialog.dismiss();
                showExit(activity);
            }
        });
        dialog.show();
        dialog.replaceResource("用户协议与隐私政策", "同意", "拒绝");
        SpannableStringUtil.setView(activity, dialog, LINKS);
    }

    private void showExit(final Activity activity) {
        final DcAgreementDailog dialog = new DcAgreementDailog(activity, Gravity.CENTER);
        dialog.setDialogListener(new DcAgreementDailog.GameDialogListener() {
            @Override
            public void onclick() {
                dialog.dismiss();
                activity.finish();
                // finish only closes this Activity; killing the process's own pid then ends the
                // whole game.
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onCancelclick() {
                dialog.dismiss();
                // Going back builds a fresh agreement dialog, so refusing never leaves the player
                // without a choice.
                showAgreement(activity);
            }
        });
        dialog.show();
        dialog.replaceResource("温馨提示", "退出游戏", "返回");
        SpannableStringUtil.setViewExit(activity, dialog, LINKS);
    }

    /**
     * Static and shared by both dialogs; each link click forwards to JyslSDK.
     */
    private static final SpannableStringUtil.SpannaListener LINKS = new SpannableStringUtil.SpannaListener() {
        @Override
        public void Useronclick() {
            JyslSDK.getInstance().openUserAgreement();
        }

        @Override
        public void Permissonclick() {
            JyslSDK.getInstance().openPrivacyPolicy();
        }
    };
}
