/*
 * Exercises the simple login and register dialogs and the web pay dialog on the plug-in route,
 * which each test sets up through initPluginRoute before JyslSDK.login opens the index view.
 * Helpers find views by class and label in the dialog's view tree rather than by id, and results
 * are read with await, keyed by the code followed by a space. A completed registration leaves its
 * account and password behind, and the login form and its account list offer them back afterwards.
 */
package com.obnetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.httpcontroller.PayController;
import com.obnetia.openapi.JyslSDK;
import com.obnetia.simplepart.manager.LoginManager;
import com.obnetia.simplepart.pay.simplePayJsplugin;
import com.obnetia.simplepart.pay.simplePayment;
import com.obnetia.simplepart.view.IndexView;
import com.prilelor.plugin.PluginTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.PartnerApi;
import standin.StandInServer;

/** The simple login/register dialogs and the web pay dialog, reached from JyslSDK on the plug-in route */
@RunWith(RobolectricTestRunner.class)
public class SimplePartTest extends PluginTestSupport {

    /**
     * Collects every EditText in depth-first view order, which puts the account at index 0 and the
     * password at 1 as the tests use them.
     */
    private static List<EditText> fields(Dialog d) {
        List<EditText> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * login shows the index dialog, and its login or register view opens the chosen form. After
     * idling, the newest dialog is that form.
     */
    private static Dialog openIndex(boolean login) {
        JyslSDK.getInstance().login();
        idle();
        IndexView index = (IndexView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), IndexView.class, null);
        (login ? index.getLoginView() : index.getRegisterView()).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Finds the Button whose label matches, then idles so that posted results and toasts are in
     * place before the caller checks them.
     */
    private static void click(Dialog d, String text) {
        find(d.getWindow().getDecorView(), Button.class, text).performClick();
        idle();
    }

    @Test
    public void registerThenLoginWithThePrefilledAccount() throws Exception {
        initPluginRoute();
        Dialog register = openIndex(false);
        // The register form comes with a generated account: DcTest followed by six letters or
        // digits.
        String account = fields(register).get(0).getText().toString();
        assertTrue(account, account.matches("DcTest[0-9A-Za-z]{6}"));
        click(register, "注册");
        String uid = await("3 ").getString("userid");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Logging out, which reports 7, clears the login before the second register attempt.
        JyslSDK.getInstance().logout();
        await("7 ");
        // the same account again: the server refuses it and nobody is marked logged in
        Dialog taken = openIndex(false);
        fields(taken).get(0).setText(account);
        click(taken, "注册");
        assertEquals("账号已存在", await("4 ").getString("msg"));
        assertFalse(LoginManager.isLogin);

        // Both fields are cleared and then picked again from the account list. Both must be
        // refilled, the password included.
        Dialog login = openIndex(true);
        List<EditText> f = fields(login);
        assertEquals(account, f.get(0).getText().toString());
        assertEquals("a111111", f.get(1).getText().toString());
        f.get(0).setText("");
        f.get(1).setText("");
        click(login, "账号表");
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(account, shadowOf(list).getItems()[0].toString());
        shadowOf(list).clickOnItem(0);
        assertEquals(account, f.get(0).getText().toString());
        assertEquals("a111111", f.get(1).getText().toString());

        // An empty password is refused locally with a toast and the form stays open. Only a
        // complete pair sends the request, closes the form and reports 3 with the same userid the
        // registration got.
        f.get(1).setText("");
        click(login, "登录");
        assertEquals("请输入完整的帐号密码", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());
        f.get(1).setText("a111111");
        click(login, "登录");
        assertFalse(login.isShowing());
        JSONObject again = await("3 ");
        assertEquals(uid, again.getString("userid"));
    }

    @Test
    public void wrongPasswordReports4() throws Exception {
        initPluginRoute();
        Dialog login = openIndex(true);
        // An account never registered must report 4 with the server's message.
        fields(login).get(0).setText("nobody01");
        fields(login).get(1).setText("a222222");
        click(login, "登录");
        assertEquals("账号或密码错误", await("4 ").getString("msg"));
    }

    @Test
    public void webPayOfAnUnpaidOrderReports11AndBackCloses() throws Exception {
        initPluginRoute();
        JyslSDK.getInstance().login();
        // A registered login comes first because the pay call needs a logged-in user.
        registerThroughDialog();
        await("3 ");
        DcPayParam pay = new DcPayParam();
        pay.setProductId("gem6");
        pay.setProductName("6 gems");
        pay.setPrice(6f);
        JyslSDK.getInstance().pay(pay);
        // Polls because the order is created on the server before the dialog appears.
        until("web pay", () -> ShadowDialog.getLatestDialog() instanceof simplePayment && ShadowDialog.getLatestDialog().isShowing());
        Dialog payment = ShadowDialog.getLatestDialog();
        WebView web = (WebView) find(payment.getWindow().getDecorView(), WebView.class, null);
        // sOrderId is the order the page was loaded for. sOrderState is emptied so that the later
        // wait only passes once the unpaid state arrives.
        String orderId = PayController.sOrderId;
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/partner/pay/page?orderId=" + orderId));
        PayController.sOrderState = "";
        // the page's 确认支付 on an order no test marked paid: the answer is unpaid, so the page calls payFail
        String answer = JyslHarness.http(StandInServer.httpBase() + "/partner/pay/confirm", "orderId=" + orderId + "&result=paid");
        assertTrue(answer, answer.contains("\"status\":\"unpaid\""));
        // Calls the page's JavaScript bridge as the page would after an unpaid answer. payFail
        // reports 11 with state -1 and a failure toast, and the server keeps the order unpaid;
        // backGame then closes the dialog.
        simplePayJsplugin bridge = (simplePayJsplugin) shadowOf(web).getJavascriptInterface(simplePayJsplugin.ANDROIDJSPLUG);
        bridge.payFail();
        JSONObject failed = await("11 ");
        assertEquals(-1, failed.getInt("state"));
        assertEquals("支付失败", failed.getString("error_msg"));
        until("order state", () -> "unpaid".equals(PayController.sOrderState));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("unpaid", PartnerApi.ORDERS.get(orderId)[2]);
        bridge.backGame();
        assertFalse(payment.isShowing());
    }
}
