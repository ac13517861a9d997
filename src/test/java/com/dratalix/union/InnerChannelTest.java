/*
 * Drives the built-in test channel through one chained sequence: registration in the login dialog,
 * a duplicate registration, a failed login, then two pay dialogs. Each step relies on the one
 * before it. The account registered first is the one login(user) later signs in with. The dialog d
 * stays open across the register and failed-login steps.
 */
package com.dratalix.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dratalix.union.util.InnerChannelSdk;
import com.example.wanyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.InnerChannelApi;

/** The built-in test channel (no channel meta-data): its login/register and pay dialogs against the inner server. */
@RunWith(RobolectricTestRunner.class)
public class InnerChannelTest extends UnionTestSupport {

    @Test
    public void registerLoginAndPayDialogsAnswerFromTheInnerServer() throws Exception {
        initSdk();
        String user = unique("reg");
        sdk.login(activity);
        // Registers with the same "pw-" + user password that login(user) uses, so the later login
        // finds a matching entry in InnerChannelApi.ACCOUNTS.
        Dialog d = fillLogin(user, "pw-" + user, R.id.btn_reg); // the password login(user) uses
        until("registered", () -> ("pw-" + user).equals(InnerChannelApi.ACCOUNTS.get(user))
                && String.valueOf(ShadowToast.getTextOfLatestToast()).contains("注册成功"));
        // A second register click on the still-open dialog, with unchanged fields, must be refused
        // with the account-exists toast.
        d.findViewById(R.id.btn_reg).performClick();
        until("refused twice", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("账号已存在"));

        fillLogin(user, "wrong", R.id.btn_login);
        assertTrue(await("loginFail:").contains("账号或密码错误"));
        // A wrong password leaves the login dialog showing; only the btn_login_fail button then
        // ends it with the fixed failure message.
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_login_fail).performClick();
        assertEquals("loginFail:登录失败", await("loginFail:"));

        login(user);
        sdk.pay(activity, payInfo("gem", 100), role());
        until("pay dialog", () -> ShadowDialog.getLatestDialog() instanceof InnerChannelSdk.PayDialog);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("60 gems", ((TextView) pay.findViewById(R.id.tv_productName)).getText().toString());
        pay.findViewById(R.id.btn_pay_fail).performClick();
        assertEquals("payFail:支付失败", await("payFail:"));

        sdk.pay(activity, payInfo("gem", 100), role());
        // Requiring a dialog other than pay keeps the wait from succeeding on the first pay
        // dialog, which is still the latest until the new one appears.
        until("pay dialog", () -> ShadowDialog.getLatestDialog() != pay
                && ShadowDialog.getLatestDialog() instanceof InnerChannelSdk.PayDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay_cancel).performClick();
        await("payCancel");
    }
}
