/*
 * Covers the pay job after login. The SDK first obtains an order from the StandInServer, recorded
 * in UnionApi.ORDERS. It then either shows the test channel's PayDialog or, for the H5 product,
 * starts AtyMLH5 with the cashier URL. Success, failure and cancel reach the game as the "paid:",
 * "payFail:" and "payCancel" listener events. The last test builds AtyPay directly from an intent
 * to check its wallet choice and the AtyMLH5 intent that choice starts.
 */
package com.dratalix.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalix.union.impl.pay.AtyMLH5;
import com.dratalix.union.impl.pay.AtyPay;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.util.InnerChannelSdk;
import com.example.wanyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.InnerChannelApi;
import standin.StandInServer;
import standin.UnionApi;

/** Pay: the server order, then the channel's pay dialog or the H5 cashier (AtyMLH5), and AtyPay. */
@RunWith(RobolectricTestRunner.class)
public class UnionPayTest extends UnionTestSupport {

    @Test
    public void payBeforeLoginOnlyToasts() throws Exception {
        initSdk();
        int orders = UnionApi.ORDERS.size();
        sdk.pay(activity, payInfo("gem", 600), role());
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // The sleep and idle give any background order request time to land, so an unchanged
        // ORDERS size shows none was made.
        Thread.sleep(300);
        idle();
        assertEquals(orders, UnionApi.ORDERS.size());
    }

    @Test
    public void channelPayGetsTheServerOrderAndPaysAtTheInnerServer() throws Exception {
        initSdk();
        login(unique("pay"));
        PayInfo info = payInfo("gem", 600);
        String cpOrder = info.getOrderID();
        sdk.pay(activity, info, role());
        until("pay dialog", () -> ShadowDialog.getLatestDialog() instanceof InnerChannelSdk.PayDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog shows the server's order id, which keys UnionApi.ORDERS; this ties the dialog
        // to the order created with the game's cp order id and the amount in fen.
        String orderId = ((TextView) d.findViewById(R.id.tv_orderId)).getText().toString();
        Map<String, String> order = UnionApi.ORDERS.get(orderId);
        assertEquals(cpOrder, order.get("cpOrderId"));
        assertEquals("600", order.get("money"));

        // The order is marked paid on the server before pay is pressed; an unpaid order gives the
        // failure checked in the next test.
        StandInServer.markPaid(orderId);
        d.findViewById(R.id.btn_pay).performClick();
        // The success callback carries the PayInfo extension, here "ext-gem", rather than an order
        // id.
        assertEquals("paid:ext-gem", await("paid:"));
        // The inner server's own order table must show a paid recharge linked to the union order
        // through gameOrderId.
        until("recharge", () -> InnerChannelApi.ORDERS.values().stream().anyMatch(
                o -> orderId.equals(o.get("gameOrderId")) && "paid".equals(o.get("status"))));
        assertFalse(d.isShowing());
    }

    @Test
    public void channelPayOfAnUnpaidOrderReportsPayFailed() throws Exception {
        initSdk();
        login(unique("unpaid"));
        sdk.pay(activity, payInfo("gem", 600), role());
        until("pay dialog", () -> ShadowDialog.getLatestDialog() instanceof InnerChannelSdk.PayDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        assertEquals("payFail:支付失败:订单未支付", await("payFail:"));
        // The event list is the assertion message, so a failure prints every recorded callback.
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("paid:")));
    }

    @Test
    public void h5PayOpensTheCashierPageAndReportsTheUsersAnswer() throws Exception {
        initSdk();
        login(unique("h5"));
        // The h5_gem product is routed to the H5 cashier activity instead of the channel's pay
        // dialog.
        sdk.pay(activity, payInfo("h5_gem", 600), role());
        until("AtyMLH5", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AtyMLH5.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("KEY_URL");
        // The URL carries the server's order id (UO plus digits), the money in fen, and the
        // product description "gems & more" URL-encoded as gems%20%26%20more.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:18080/h5/aggregationPay\\?orderId=UO\\d+&orderMoney=600&buyGoods=gems%20%26%20more"));

        ActivityController<AtyMLH5> h5 = Robolectric.buildActivity(AtyMLH5.class, intent).setup();
        WebView web = h5.get().findViewById(R.id.wv_content);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String page;
        // The cashier page is fetched straight from the server to read the wallet link the WebView
        // would display.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher alipay = Pattern.compile("id=\"alipay\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, alipay.find());
        // the user taps the wallet link, the wallet app takes over, and the user comes back
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, alipay.group(1)));
        // Pausing and resuming stands for coming back from the wallet app, which makes AtyMLH5
        // show its pay-result question dialog.
        h5.pause().resume();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Confirming reports success with a null order id on this path, and AtyMLH5 finishes.
        assertEquals("paid:null", await("paid:"));
        assertTrue(h5.get().isFinishing());
    }

    @Test
    public void refusedOrderReportsPayFailed() throws Exception {
        initSdk();
        login(unique("zero"));
        // A zero amount is refused when the order is created, so no dialog opens and the failure
        // message is the server's.
        sdk.pay(activity, payInfo("gem", 0), role());
        assertEquals("payFail:订单金额错误", await("payFail:"));
    }

    @Test
    public void payChoiceScreenOpensTheCashierOfTheChosenWallet() throws Exception {
        // These URLs are never fetched; they only have to reappear, unchanged or extended, in the
        // intent AtyPay starts.
        String alipay = "http://127.0.0.1:18080/h5/aggregationPay?orderId=A1";
        String wechat = "http://127.0.0.1:18080/h5/aggregationPay?orderId=W1";
        Intent start = new Intent(app, AtyPay.class)
                .putExtra("KEY_PAY_PARAMS", payInfo("gem", 600))
                .putExtra("KEY_PAY_STRING", "{\"alipayUrl\":\"" + alipay + "\",\"wechatUrl\":\"" + wechat + "\"}");

        AtyPay screen = Robolectric.buildActivity(AtyPay.class, start).setup().get();
        // The price of 600 fen is shown in yuan with two decimals: 600 / 100 gives 6.00.
        assertEquals("6.00元", ((TextView) screen.findViewById(R.id.tv_productPrice)).getText().toString());
        screen.findViewById(R.id.lyt_alipay).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AtyMLH5.class.getName(), next.getComponent().getClassName());
        // KEY_TYPE is 2 for the alipay choice and 3 for the wechat choice, as the two clicks show.
        assertEquals(2, next.getIntExtra("KEY_TYPE", 0));
        assertEquals(alipay, next.getStringExtra("KEY_URL"));
        assertTrue(screen.isFinishing());
        // the cashier asks for the result only once the user has left it for the wallet and come back
        ActivityController<AtyMLH5> h5 = Robolectric.buildActivity(AtyMLH5.class, next).setup();
        // Right after setup no dialog exists yet; only the pause and resume below bring it up.
        assertNull(ShadowDialog.getLatestDialog());
        h5.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        screen = Robolectric.buildActivity(AtyPay.class, start).setup().get();
        screen.findViewById(R.id.lyt_wechat).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("KEY_TYPE", 0));
        // The wechat URL gets a deviceIp parameter appended with "&", because it already has a
        // query; the alipay URL is passed through unchanged.
        assertTrue(next.getStringExtra("KEY_URL").startsWith(wechat + "&deviceIp="));
    }
}
