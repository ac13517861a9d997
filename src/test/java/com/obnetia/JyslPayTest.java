/*
 * Tests JyslSDK's payment and role reporting against StandInServer. A paid order passes through
 * the partner order, the union order and the Kyzh cashier page. Robolectric cannot script that
 * page, so the test plays its alerts and the server's payment callback itself before reading code
 * 9. The refusal, cancel and pay-before-login cases read codes 11, 13 and 3 from the same result
 * log. The role test checks that three role reports reach both the union socket and the channel
 * API.
 */
package com.obnetia;

import static com.obnetia.JyslHarness.await;
import static com.obnetia.JyslHarness.count;
import static com.obnetia.JyslHarness.http;
import static com.obnetia.JyslHarness.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.JsResult;

import com.dratalix.union.open.channel.SQMiddleController;
import com.dratalix.union.open.game.SQUnionSdk;
import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.httpcontroller.PayController;
import com.obnetia.openapi.JyslSDK;
import com.tellerel.sdk2.SdkData;
import com.tellerel.sdk2.pager.pay.KyzhPayWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.PartnerApi;
import standin.StandInServer;
import standin.UnionApi;
import standin.UnionWs;

@RunWith(RobolectricTestRunner.class)
public class JyslPayTest {
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /**
     * Fills only the fields an order needs; the price is in yuan, so 1.0 becomes 100 fen in the
     * union order.
     */
    private static DcPayParam param(float price) {
        DcPayParam p = new DcPayParam();
        p.setProductId("gem");
        p.setProductName("gem");
        p.setRoleId("1");
        p.setRoleName("风雨逍遥");
        p.setServerId("3002");
        p.setPrice(price);
        return p;
    }

    /** The demo's 1 yuan item → partner order → SQUnion pay (100 fen) → Kyzh cashier paid → 9 */
    @Test
    public void payReports9() throws Exception {
        Activity game = JyslHarness.loggedIn();
        JyslHarness.click(game, "pay");
        // Picks the second entry of the dialog the pay button opens.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent intent = JyslHarness.started(KyzhPayWebActivity.class);

        String orderId = PayController.sOrderId;
        // Index 1 of the partner order record holds the price as sent, "1.0" for the 1 yuan item.
        assertEquals("1.0", PartnerApi.ORDERS.get(orderId)[1]);
        boolean unionOrder = false;
        for (Map<String, String> o : UnionApi.ORDERS.values()) {
            // A union order matches if any of its values is the partner order id and its money is
            // in fen: 1.0 yuan times 100 gives "100".
            unionOrder |= o.containsValue(orderId) && "100".equals(o.get("money"));
        }
        assertTrue("union order for " + orderId, unionOrder);

        // the cashier page, played as its buttons would (Robolectric's WebView runs no script)
        ActivityController<KyzhPayWebActivity> cashier = Robolectric.buildActivity(KyzhPayWebActivity.class, intent).setup();
        String page = http(shadowOf(cashier.get().webView).getLastLoadedUrl(), null);
        // The order id is scraped from the page's script text.
        Matcher m = Pattern.compile("var order = \"(\\w+)\"").matcher(page);
        assertTrue(m.find());
        // The alerts play the page's buttons: the order first, then, after the server marks it
        // paid and gets the result POST, the success message.
        alert(cashier.get(), "order" + m.group(1));
        StandInServer.markPaid(m.group(1));
        http(StandInServer.httpBase() + "/kyzh/pay/result", "order=" + m.group(1) + "&status=paid");
        alert(cashier.get(), "支付成功");
        // The cashier is taken through its full shutdown before code 9 is awaited.
        cashier.pause().stop().destroy();
        assertEquals("支付成功", result(9).getString("msg"));
        // No 11 shows the order was not also reported as failed.
        assertEquals(0, count(11));
    }

    private static void alert(KyzhPayWebActivity cashier, String message) {
        // The JsResult listener does nothing, since no page script waits on the answer.
        shadowOf(cashier.webView).getWebChromeClient().onJsAlert(cashier.webView, "", message, new JsResult(r -> { }));
    }

    /** An order the partner server refuses → 11 {msg} and nothing opens */
    @Test
    public void refusedOrderReports11() throws Exception {
        JyslHarness.loggedIn();
        JyslSDK.getInstance().pay(param(0f));
        assertEquals("获取订单号失败", result(11).getString("msg"));
        assertEquals(0, count(9));
    }

    /** The channel's cancel → 13 */
    @Test
    public void channelCancelReports13() throws Exception {
        JyslHarness.loggedIn();
        // Channel code 33 is fed straight to the controller, which must pass it to the game as 13.
        SQMiddleController.getInstance().onResult(33, "支付取消");
        assertEquals("支付取消", result(13).getString("msg"));
    }

    /** Paying before login opens the login instead; no order is made */
    @Test
    public void payBeforeLoginLogsInFirst() {
        JyslHarness.newGame(true);
        result(1);
        // The order count is taken before paying, so any new partner order would show.
        int orders = PartnerApi.ORDERS.size();
        JyslSDK.getInstance().pay(param(6f));
        // The login opened in place of the payment reports 3.
        result(3);
        assertEquals(orders, PartnerApi.ORDERS.size());
        assertEquals(0, count(9) + count(11));
    }

    /** The demo's role buttons → submitRoleInfo 1/2/3 with the role, to the channel and the union */
    @Test
    public void roleReportsReachChannelAndUnion() throws Exception {
        Activity game = JyslHarness.loggedIn();
        JyslHarness.click(game, "createRole");
        JyslHarness.click(game, "enterGame");
        JyslHarness.click(game, "levelUpdate");
        String unionUid = SQUnionSdk.getInstance().getUserID();
        // Awaited because union reports travel over the socket; once this one has arrived, the
        // other is checked without waiting.
        await("union reports", () -> UnionWs.reports(unionUid).contains("10001:2:1"));
        assertTrue(UnionWs.reports(unionUid).contains("10001:1:1"));
        // The level-up button raises the role from level 1 to 2.
        assertEquals(PrileLorConfig.onLevelUpRoleInfo.getRoleLevel(), 2);
        StringBuilder submitted = new StringBuilder();
        // The channel's submitExtraData calls are read back from the log text, so the check
        // depends on their field order and quoting.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("submitExtraData")) submitted.append(item.msg).append('\n');
        }
        for (String step : new String[]{"dataType=1, roleId='1', roleName='风雨逍遥', roleLevel='1'",
                "dataType=2, roleId='1', roleName='风雨逍遥', roleLevel='1'", "dataType=3, roleId='1', roleName='风雨逍遥', roleLevel='2'"}) {
            assertTrue(submitted.toString(), submitted.indexOf(step) >= 0);
        }
        // The channel API's role record is polled until it holds role 1 at level 2.
        await("channel role", () -> {
            Map<String, String> role = standin.KyzhApi.roleOf(SdkData.user.getUid());
            return role != null && "2".equals(role.get("rolelevel")) && "1".equals(role.get("roleid"));
        });
    }
}
