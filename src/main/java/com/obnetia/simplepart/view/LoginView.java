/*
 * Builds the login form shown inside a dialog. It reuses the title, account and password fields
 * drawn by FrameworkEditView, adds an account-list button, and appends a row holding a fail button
 * and a login button. The fields are prefilled from the cached last user, and openAccount lets the
 * user pick another saved account from an AlertDialog list. Both row buttons report to the IEvent
 * callback, with code 0 for fail and 1 for login with the typed credentials, and then dismiss the
 * attached dialog. Login also sets LoginManager.isLogin.
 */
package com.obnetia.simplepart.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

import com.obnetia.framework.util.ApplicationHolder;
import com.obnetia.framework.util.AppUtil;
import com.obnetia.framework.util.DcToast;
import com.obnetia.framework.util.UserData;
import com.obnetia.framework.util.UserDateCacheUtil;
import com.obnetia.simplepart.date.IEvent;
import com.obnetia.simplepart.date.IPictureData;
import com.obnetia.simplepart.manager.LoginManager;
import com.obnetia.simplepart.simpleLoginAct;
import com.obnetia.simplepart.simplefloat.Config;

import java.util.ArrayList;

public class LoginView extends FrameworkEditView {
    private Activity sActivity;
    private Dialog mAttachDialog;  // 绑定当前View的Dialog
    /**
     * Filled by openAccount and read by its list click listener by position, so the tapped index
     * maps back to the same UserData.
     */
    private ArrayList<UserData> mAllUsers;

    /**
     * Builds the whole view at once. The dialog is dismissed by both row buttons. The callback may
     * be null; then the buttons only close the dialog, and login still sets isLogin.
     */
    public LoginView(Activity mActivity, Dialog dialog, IEvent callback) {
        super(mActivity);
        this.sActivity = mActivity;
        this.mAttachDialog = dialog;
        init(callback);
    }

    private void init(final IEvent callback) {
        // Both bitmaps are decoded from Base64 image data in IPictureData and handed to
        // drawEditView together with the title.
        byte[] account = Base64.decode(IPictureData.LOGIN_ACCOUNT, Base64.DEFAULT);
        Bitmap accountBitmap = BitmapFactory.decodeByteArray(account, 0, account.length);

        byte[] password = Base64.decode(IPictureData.LOGIN_PASSWORD, Base64.DEFAULT);
        Bitmap passwordBitmap = BitmapFactory.decodeByteArray(password, 0, password.length);

        Button btnAccount = new Button(getContext());
        // View.generateViewId exists only from API 17; below that the button gets no generated id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            btnAccount.setId(View.generateViewId());
        }
        RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(IndexView.dpToPx(getContext(), 80),
                IndexView.dpToPx(getContext(), 42));
        accountParams.leftMargin = IndexView.dpToPx(getContext(), 30);
        accountParams.rightMargin = IndexView.dpToPx(getContext(), 20);
        accountParams.topMargin = IndexView.dpToPx(getContext(), 0);
        accountParams.bottomMargin = IndexView.dpToPx(getContext(), 0);
        btnAccount.setLayoutParams(accountParams);
        btnAccount.setText("账号表");
        btnAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccount();
            }
        });
        // Added directly to this view, not to the form layout fetched below.
        addView(btnAccount);

        super.drawEditView("登录", accountBitmap, passwordBitmap);

        LinearLayout fl = super.getFrameworkLinearLayout();

        LinearLayout ll = new LinearLayout(getContext());
        LinearLayout.LayoutParams bll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bll.topMargin = IndexView.dpToPx(getContext(), 10);
        ll.setLayoutParams(bll);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        // 失败
        Button fail = new Button(getContext());
        // A width of 0 with weight 1 on both fail and login makes the two buttons share the row's
        // width equally.
        LinearLayout.LayoutParams failParams = new LinearLayout.LayoutParams(
                0,
                IndexView.dpToPx(getContext(), 35),
                1);
        failParams.leftMargin = IndexView.dpToPx(getContext(), 20);
        failParams.rightMargin = IndexView.dpToPx(getContext(), 15);
        failParams.topMargin = IndexView.dpToPx(getContext(), 8);
        failParams.bottomMargin = IndexView.dpToPx(getContext(), 10);

        fail.setLayoutParams(failParams);
        fail.setText("失败");
        fail.setTextColor(Color.parseColor("#eeeeee"));
        fail.setTextSize(14);
        // Clears the platform button background first, so on API levels below 16, where
        // setBackground is skipped, the button has no background.
        fail.setBackgroundResource(0);
        fail.setPadding(0, 0, 0, IndexView.dpToPx(getContext(), 2));

        int radius = IndexView.dpToPx(getContext(), 12);
        // The eight values are the x and y radius of each of the four corners, all equal here,
        // which gives a uniformly rounded rectangle.
        RoundRectShape r = new RoundRectShape(new float[]{radius, radius, radius, radius,
                radius, radius, radius, radius}, null, null);
        ShapeDrawable drawable = new ShapeDrawable(r);
        // The colour is in #AARRGGBB form, so the leading aa makes this gray partly transparent.
        drawable.getPaint().setColor(Color.parseColor("#aaaaaaaa"));
        drawable.getPaint().setStyle(Paint.Style.FILL);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            fail.setBackground(drawable);
        }

        fail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // Event 0 carries no account or password, and the dialog closes whether or not
                    // a callback exists.
                    callback.callEvent(0, null, null);
                }
                mAttachDialog.dismiss();
            }
        });
        ll.addView(fail);

        Button login = new Button(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0,
                IndexView.dpToPx(getContext(), 35),
                1);
        layoutParams.leftMargin = IndexView.dpToPx(getContext(), 15);
        layoutParams.rightMargin = IndexView.dpToPx(getContext(), 20);
        layoutParams.topMargin = IndexView.dpToPx(getContext(), 8);
        layoutParams.bottomMargin = IndexView.dpToPx(getContext(), 10);
        login.setLayoutParams(layoutParams);

        // A new ShapeDrawable on the same shape, so the red fill set below does not change the
        // gray drawable already on fail.
        drawable = new ShapeDrawable(r);
        drawable.getPaint().setColor(Color.parseColor("#aaff0000"));
        drawable.getPaint().setStyle(Paint.Style.FILL);
        login.setBackgroundResource(0);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            login.setBackground(drawable);
        }
        login.setText("登录");
        login.setTextColor(Color.parseColor("#ffffff"));
        login.setTextSize(14);

        // Prefill happens only when a last user is cached; that user's password is looked up by
        // name.
        String last = UserDateCacheUtil.getLastLoginUser(ApplicationHolder.app());
        String pwd = UserDateCacheUtil.getPasswordByUsername(ApplicationHolder.app(), last);
        if (!last.equals("")) {
            loginEditUserView.getUserEdit().setText(last);
            loginEditPswView.getPasswordEdit().setText(pwd);
        }

        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = loginEditUserView.getUserEdit().getText().toString();
                String password = loginEditPswView.getPasswordEdit().getText().toString();

                // An empty account or password stops here with a toast, and the dialog stays open.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    DcToast.showMessage(getContext(), "请输入完整的帐号密码");
                    return;
                }

                if (callback != null) {
                    // The callback gets event 1 first, then simpleLoginAct performs the login;
                    // both run only when a callback was given.
                    callback.callEvent(1, account, password);
                    simpleLoginAct.getInstance().login(getContext(), account, password, false);
                }
                // Set on every press that passes the empty check, before the login result is known
                // and whether or not a callback exists.
                LoginManager.isLogin = true;
                mAttachDialog.dismiss();
            }
        });
        ll.addView(login);

        fl.addView(ll);
    }

    /**
     * Reloads the saved-account list on each call and shows it as an AlertDialog. Picking an entry
     * fills the form fields, and the close button only dismisses the list.
     */
    public void openAccount() {
        mAllUsers = AppUtil.getAllUserData(ApplicationHolder.app());
        // accounts is sized from the same list, so with 3 saved users, indexes 0–2 line up with
        // mAllUsers entries 0–2.
        final String[] accounts = new String[mAllUsers.size()];
        int i = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);  //定义AlertDialog.Builder对象
        builder.setIcon(Config.getDrawableByName(getContext(), "prilelor_game_float_icon_v2"));
        builder.setTitle("请选择账号！");
        for (UserData mAccount : mAllUsers) {
            accounts[i++] = mAccount.getPassport();
        }
        builder.setItems(accounts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = accounts[which];
                String strPassword = "";
                // The password comes from the same index that supplied the name.
                if (mAllUsers.get(which).getPassport().equals(strName))
                    strPassword = mAllUsers.get(which).getPassword();
                if (!strName.equals("")) {
                    loginEditUserView.getUserEdit().setText(strName);
                    loginEditPswView.getPasswordEdit().setText(strPassword);
                }
            }
        });
        // An empty listener is enough, because AlertDialog buttons dismiss the dialog on their
        // own.
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
}
