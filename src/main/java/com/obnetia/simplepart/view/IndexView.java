/*
 * Content of the opening choice dialog. On construction it builds a full-size RelativeLayout
 * holding one centered white rounded card with a title and, side by side, a login icon with its
 * label and a register icon with its label. getLoginView and getRegisterView hand out the two
 * icons so IndexDialog can attach click handlers, and the icon bitmaps are decoded from Base64
 * data in IPictureData. The public static dpToPx is also used by FrameworkEditView for its sizes.
 */
package com.obnetia.simplepart.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnetia.simplepart.date.IPictureData;

public class IndexView extends RelativeLayout {
    /**
     * Assigned unconditionally in drawDialog, which the constructor calls, so both icons are set
     * once construction returns.
     */
    private ImageView iv_login;
    private ImageView iv_register;

    public IndexView(Activity context) {
        super(context);
        drawDialog();
    }

    /**
     * Converts dp to pixels by display density and truncates: 15dp at density 1.5 is 22.5, stored
     * as 22px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private void drawDialog() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout linearLayout = new LinearLayout(getContext());
        int padding = dpToPx(getContext(), 10);
        linearLayout.setPadding(padding, padding, padding, padding);
        // The eight array values are the x and y radius of each of the four corners, all 18dp
        // here.
        int radius = dpToPx(getContext(), 18);
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius,}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(Color.parseColor("#ffffff"));
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        // setBackground needs API 16; below it the card has no white background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout.setBackground(shapeDrawable);
        }
        // The card fills the width minus 15dp margins on each side, wraps its height and is
        // centered in the view.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.leftMargin = dpToPx(getContext(), 15);
        layoutParams.rightMargin = dpToPx(getContext(), 15);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(getContext());
        // Title is centered above the icon row, with 10dp of space beneath it.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams1.bottomMargin = dpToPx(getContext(), 10);
        textView.setLayoutParams(layoutParams1);
        textView.setText("选择登录方式");
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(18);
        linearLayout.addView(textView);

        // linearLayout2 is the horizontal icon row; each of its two columns has width 0 and weight
        // 1, so they split the row evenly.
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.bottomMargin = dpToPx(getContext(), 8);
        linearLayout2.setLayoutParams(layoutParams2);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout linearLayout1 = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams4.gravity = Gravity.CENTER;
        linearLayout1.setLayoutParams(layoutParams4);
        int margin = dpToPx(getContext(), 8);
        // This pads the outer IndexView, not the column, by 8dp on every side; the register column
        // repeats the same call with the same value.
        setPadding(margin, margin, margin, margin);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);
        iv_login = new ImageView(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            iv_login.setId(View.generateViewId());
        }
        // Icons are fixed 50dp squares centered in their column, with the label 5dp below.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(dpToPx(getContext(), 50), dpToPx(getContext(), 50));
        layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
        iv_login.setLayoutParams(layoutParams3);
        // decodeByteArray returns null for bytes that are not an image, which would leave the icon
        // blank.
        byte[] binaryData = Base64.decode(IPictureData.INDEX_LOGIN_DATA, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
        iv_login.setImageBitmap(bitmap);

        linearLayout1.addView(iv_login);
        TextView tv_login = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams5.topMargin = dpToPx(getContext(), 5);
        layoutParams5.gravity = Gravity.CENTER;
        tv_login.setLayoutParams(layoutParams5);
        tv_login.setText("登录");
        tv_login.setTextColor(Color.parseColor("#000000"));
        tv_login.setTextSize(12);
        linearLayout1.addView(tv_login);
        // The register column is built exactly like the login column.
        LinearLayout linearLayout3 = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams6.gravity = Gravity.CENTER;
        linearLayout3.setLayoutParams(layoutParams6);
        setPadding(margin, margin, margin, margin);
        linearLayout3.setOrientation(LinearLayout.VERTICAL);
        iv_register = new ImageView(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            iv_register.setId(View.generateViewId());
        }
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(dpToPx(getContext(), 50), dpToPx(getContext(), 50));
        layoutParams7.gravity = Gravity.CENTER_HORIZONTAL;
        iv_register.setLayoutParams(layoutParams7);
        // Register icon bitmap is decoded from IPictureData.INDEX_REGISTER_DATA the same way as
        // the login icon.
        byte[] registerData = Base64.decode(IPictureData.INDEX_REGISTER_DATA, Base64.DEFAULT);
        Bitmap btRegister = BitmapFactory.decodeByteArray(registerData, 0, registerData.length);
        iv_register.setImageBitmap(btRegister);
        linearLayout3.addView(iv_register);
        TextView tv_register = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams8.topMargin = dpToPx(getContext(), 5);
        layoutParams8.gravity = Gravity.CENTER;
        tv_register.setLayoutParams(layoutParams8);
        tv_register.setText("注册");
        tv_register.setTextColor(Color.parseColor("#000000"));
        tv_register.setTextSize(12);
        linearLayout3.addView(tv_register);

        // Columns are added login first, so login sits on the left and register on the right.
        linearLayout2.addView(linearLayout1);
        linearLayout2.addView(linearLayout3);
        linearLayout.addView(linearLayout2);

        // Only the card is added to this view directly; the title, row and columns are all nested
        // inside it.
        addView(linearLayout);
    }

    /**
     * Returns the login icon, to which IndexDialog attaches the handler that opens LoginDialog.
     */
    public ImageView getLoginView() {
        return iv_login;
    }

    /**
     * Returns the register icon, to which IndexDialog attaches the handler that opens
     * RegisterDialog.
     */
    public ImageView getRegisterView() {
        return iv_register;
    }
}
