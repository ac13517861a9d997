/*
 * Builds the quick-registration form on FrameworkEditView's fields. After drawing the title and
 * field icons, it adds a register button and prefills a generated account and a fixed password.
 * Pressing register checks that both fields are non-empty, reports event 2 with the credentials to
 * the IEvent callback, starts registration through simpleLoginAct and closes the attached dialog.
 * A successful registration result sets LoginManager.isLogin and shows a toast.
 */
package com.obnetia.simplepart.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obnetia.framework.util.DcToast;
import com.obnetia.simplepart.date.IEvent;
import com.obnetia.simplepart.date.IPictureData;
import com.obnetia.simplepart.manager.LoginManager;
import com.obnetia.simplepart.simpleLoginAct;

public class RegisterView extends FrameworkEditView {
    private Dialog mAttachDialog;  // 绑定当前View的Dialog

    // 提供生成的账号长度：加上前缀 DcTest 共 12 位，正好是账号输入框的长度上限
    private static final int ACCOUNT_SIZE = 6;

    public RegisterView(Activity activity, Dialog attachDialog, IEvent callback) {
        super(activity);
        this.mAttachDialog = attachDialog;
        init(callback);
    }

    /**
     * The account is "DcTest" plus 6 characters drawn from 62 symbols, 12 characters in all. The
     * password is always "a111111". Nothing here prevents repeats.
     */
    private void generateRandomAccount() {
        char[] alphanumerics = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

        StringBuilder account = new StringBuilder();
        account.append("DcTest");
        for (int i = 0; i < ACCOUNT_SIZE; i++) {
            // Math.random returns a value in [0, 1), so index runs from 0 to 61; for example, 0.5
            // × 62 gives 31, which is the letter v.
            int index = (int) (Math.random() * alphanumerics.length);
            account.append(alphanumerics[index]);
        }

        StringBuilder password = new StringBuilder();
        password.append("a111111");

        loginEditUserView.getUserEdit().setText(account.toString());
        loginEditPswView.getPasswordEdit().setText(password.toString());
    }

    private void init(final IEvent callback) {
        // Both bitmaps are decoded from Base64 image data in IPictureData and passed to
        // drawEditView with the title.
        byte[] account = Base64.decode(IPictureData.REG_ACCOUNT_DATA, Base64.DEFAULT);
        Bitmap accountBitmap = BitmapFactory.decodeByteArray(account, 0, account.length);

        byte[] password = Base64.decode(IPictureData.REG_PASSWORD_DATA, Base64.DEFAULT);
        Bitmap passwordBitmap = BitmapFactory.decodeByteArray(password, 0, password.length);

        super.drawEditView("快速注册", accountBitmap, passwordBitmap);

        LinearLayout fl = super.getFrameworkLinearLayout();

        Button btn = new Button(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, IndexView.dpToPx(getContext(), 35));
        layoutParams.leftMargin = IndexView.dpToPx(getContext(), 15);
        layoutParams.rightMargin = IndexView.dpToPx(getContext(), 20);
        layoutParams.topMargin = IndexView.dpToPx(getContext(), 15);

        btn.setLayoutParams(layoutParams);
        int radius = IndexView.dpToPx(getContext(), 12);
        RoundRectShape r = new RoundRectShape(new float[]{radius, radius, radius, radius,
                radius, radius, radius, radius}, null, null);
        ShapeDrawable drawable = new ShapeDrawable(r);
        drawable.getPaint().setColor(Color.parseColor("#aaff0000"));
        drawable.getPaint().setStyle(Paint.Style.FILL);
        // setBackground needs API 16; on older versions the button keeps its platform background,
        // because it is never cleared here.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            btn.setBackground(drawable);
        }
        btn.setText("注册");
        btn.setTextColor(Color.parseColor("#ffffff"));
        btn.setTextSize(14);
        btn.setPadding(0, 0, 0, IndexView.dpToPx(getContext(), 2));

        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final String account = loginEditUserView.getUserEdit().getText().toString();
                final String password = loginEditPswView.getPasswordEdit().getText().toString();

                // An empty account or password stops here with a toast, and the dialog stays open.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    DcToast.showMessage(getContext(), "请输入完整的帐号密码");
                    return;
                }

                // With a null callback, nothing else happens: no registration starts and the
                // dialog stays open.
                if (callback != null) {
                    callback.callEvent(2, account, password);
                    simpleLoginAct.getInstance().registerDc(getContext(), account, password, "", false, new simpleLoginAct.RegisterCallBack() {
                        @Override
                        public void onSuccess(boolean isSuccess, String message) {
                            // A failed registration shows nothing here and leaves isLogin
                            // unchanged.
                            if (isSuccess) {
                                LoginManager.isLogin = true;
                                DcToast.showMessage(getContext(), "注册成功");
                            }
                        }
                    });
                    // The dialog closes as soon as registration is started; isLogin is set only
                    // once it succeeded.
                    mAttachDialog.dismiss();
                }
            }
        });

        fl.addView(btn);

        // Runs on every construction, so each newly built form holds a freshly generated account
        // name.
        generateRandomAccount();
        loginEditPswView.setPwdCheckbox();
    }
}
