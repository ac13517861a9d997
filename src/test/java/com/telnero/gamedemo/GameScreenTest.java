package com.telnero.gamedemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dratalix.union.UnionTestSupport;
import com.dratalix.union.channel.ChannelSdkApi;
import com.obnetia.framework.DcInit;
import com.obnetia.openapi.JyslSDK;
import com.tellerel.sdk2.SdkData;
import com.tellerel.sdk2.pager.pay.KyzhPayWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import standin.KyzhApi;

/** The demo game screen, from its buttons through JyslSDK and the channel to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest extends UnionTestSupport {

    @Override
    public void bootWithInnerChannel() throws Exception {
        // These tests boot with ChannelSdkApi as the channel class unless a test boots again
        // itself.
        boot(ChannelSdkApi.class.getName());
    }

    /** the privacy agreement given, as DcInit records it */
    public static void agreed(Context context) {
        // commit writes synchronously, unlike apply, so a game built right after already reads the
        // agreement as given.
        context.getSharedPreferences(DcInit.AGREEMENT_FILE, Context.MODE_PRIVATE).edit().putString(DcInit.AGREEMENT_KEY, "1").commit();
    }

    static void click(Activity activity, String id) {
        activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
    }

    private static void toast(String start) throws InterruptedException {
        // String.valueOf turns a missing toast into the text "null", so the check stays false
        // instead of throwing.
        until("toast " + start, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start));
    }

    private Activity game() {
        return Robolectric.buildActivity(JyslSdk_Game_Activity.class).setup().get();
    }

    private Activity loggedIn() throws InterruptedException {
        agreed(app);
        Activity game = game();
        toast("初始化成功");
        click(game, "login");
        // Prefix only: any account whose user id starts with u passes.
        toast("userid:u");
        return game;
    }

    @Test
    public void loginWaitsForInitThenShowsTheAccount() throws Exception {
        Activity game = game();
        // the privacy agreement holds init back: login does nothing yet
        click(game, "login");
        idle();
        // No toast at all shows that login was ignored while init waited for the agreement.
        assertEquals(0, ShadowToast.shownToastCount());
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The "sures" button of the agreement dialog accepts it, and only then does init report
        // success.
        agreement.findViewById(game.getResources().getIdentifier("sures", "id", game.getPackageName())).performClick();
        toast("初始化成功");
        // substring(5) skips the five characters of "初始化成功", so "初始化成功{…}" leaves just the JSON
        // data to parse.
        assertEquals("1001", new JSONObject(ShadowToast.getTextOfLatestToast().substring(5)).getString("game_id"));
        // Init is pressed again after success; login must still reach the account toast.
        click(game, "init");
        click(game, "login");
        toast("userid:u");
    }

    @Test
    public void initFailureRetriesInitOnce() throws Exception {
        boot(null); // the built-in test channel, whose init dialog lets the player pick the result
        agreed(app);
        Activity game = game();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        clickAlert(AlertDialog.BUTTON_NEGATIVE); // 模拟失败结果 → 2
        // the game's retry brings the channel's init dialog again
        until("retry", () -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        Dialog retry = ShadowDialog.getLatestDialog();
        // a second failure is not retried: the init button brings the dialog back
        clickAlert(AlertDialog.BUTTON_NEGATIVE);
        idle();
        // After the second failure no dialog is left showing: init is not retried again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(game, "init");
        // Again a new dialog, now opened by the init button rather than by a retry.
        until("init", () -> ShadowDialog.getLatestDialog() != retry && ShadowDialog.getLatestDialog().isShowing());
        clickAlert(AlertDialog.BUTTON_POSITIVE); // 模拟初始化成功 → 1
        toast("初始化成功");
    }

    @Test
    public void payOffersSixAmountsAndAClosedCashierFails() throws Exception {
        Activity game = loggedIn();
        click(game, "pay");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertArrayEquals(new CharSequence[]{"0.1元商品", "1元商品", "50元商品", "51元商品", "100元商品", "101元商品"},
                shadowOf(dialog).getItems());
        // Index 2 is "50元商品", hence the 50.0 expected in the cashier's money extra.
        shadowOf(dialog).clickOnItem(2);
        // A one-element array lets the lambda store the intent it finds, since a lambda cannot
        // assign a local variable.
        Intent[] cashier = {null};
        // Read from the application's shadow, so the cashier is started through the application
        // context.
        until("cashier", () -> (cashier[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(KyzhPayWebActivity.class.getName(), cashier[0].getComponent().getClassName());
        // Parsed as a number with delta 0, so "50" and "50.0" both pass.
        assertEquals(50.0, Double.parseDouble(cashier[0].getStringExtra("money")), 0);
        ActivityController<KyzhPayWebActivity> page = Robolectric.buildActivity(KyzhPayWebActivity.class, cashier[0]).setup();
        // The return button closes the cashier; after the page is destroyed the game must show the
        // pay failure toast.
        page.get().returnButton.performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        toast("支付失败");
    }

    @Test
    public void roleButtonsReachTheChannel() throws Exception {
        Activity game = loggedIn();
        String uid = SdkData.user.getUid();
        // Each step is a button id and the rolelevel the server must then hold: createRole gives
        // 1, levelUpdate 2, and enterGame reports 1.
        String[][] steps = {{"createRole", "1"}, {"levelUpdate", "2"}, {"enterGame", "1"}};
        for (String[] step : steps) {
            click(game, step[0]);
            // roleOf is null until the server has recorded the first role call, hence the null
            // check.
            until(step[0], () -> KyzhApi.roleOf(uid) != null && step[1].equals(KyzhApi.roleOf(uid).get("rolelevel")));
        }
        Map<String, String> role = KyzhApi.roleOf(uid);
        assertEquals("风雨逍遥", role.get("rolename"));
        assertEquals("3002", role.get("serverid"));
    }

    @Test
    public void logoAdLogoutAndBack() throws Exception {
        Activity game = loggedIn();
        click(game, "ShowLogo");
        Dialog logo = ShadowDialog.getLatestDialog();
        // The logo dialog's content view holds the image as its first child.
        ImageView image = (ImageView) ((ViewGroup) logo.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(game.getResources().getIdentifier("logopic", "drawable", game.getPackageName()),
                shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(logo.isShowing());
        // Advances the main looper's clock by 3100 ms; the logo must close by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertFalse(logo.isShowing());

        click(game, "gameInfo");
        idle();
        // get(0) takes the first line logged under "9130demo", so any earlier line under that tag
        // breaks this check.
        assertEquals("GameId:1001 GamePkg:com.example.wanyu", ShadowLog.getLogsForTag("9130demo").get(0).msg);

        click(game, "logout");
        // Logout counts as done once the JyslSDK tag logs code 7, the code that shows "退出登录" in
        // eachResultShowsItsToast.
        until("logout", () -> ShadowLog.getLogsForTag("JyslSDK").stream().anyMatch(l -> l.msg.startsWith("onResult 7")));

        game.onBackPressed();
        idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出游戏", shadowOf(exit).getTitle());
        // Back opens the exit dialog titled "退出游戏" and leaves the game running.
        assertFalse(game.isFinishing());
    }

    /** every result code the SDK hands the game shows its toast; 2 retries init; unknown codes show nothing */
    @Test
    public void eachResultShowsItsToast() throws Exception {
        agreed(app);
        game();
        toast("初始化成功");
        JSONObject data = new JSONObject("{\"userid\":\"u9\",\"account\":\"a9\",\"token\":\"t9\"}");
        // Each pair is a code and its exact toast: codes 1, 5 and 9 append the data's JSON, code 3
        // reads userid and token from it. Code 2 comes last, as it also starts an init retry.
        String[][] expected = {{"1", "初始化成功" + data}, {"3", "userid:u9 token:t9"}, {"4", "demo登录失败"},
                {"5", "切换帐号成功" + data}, {"6", "切换帐号失败"}, {"7", "退出登录"}, {"8", "注销失败"},
                {"9", "支付成功:" + data}, {"10", "已支付，等待确认"}, {"11", "支付失败"}, {"13", "支付取消"}, {"2", "初始化失败"}};
        for (String[] e : expected) {
            JyslSDK.getInstance().getResultCallback().onResult(Integer.parseInt(e[0]), data);
            // Checked right after the call, so each toast must be shown synchronously on the
            // calling thread.
            assertEquals("code " + e[0], e[1], ShadowToast.getTextOfLatestToast());
        }
        // a login result without its keys still shows the first toast
        JyslSDK.getInstance().getResultCallback().onResult(3, new JSONObject());
        // With neither key present, code 3 shows "登录成功:{}" instead of the user id and token text.
        assertEquals("登录成功:{}", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        JyslSDK.getInstance().getResultCallback().onResult(12, data);
        // Code 12 has no toast: the count of shown toasts stays the same.
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
