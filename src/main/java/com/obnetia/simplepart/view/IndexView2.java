/*
 * Builds, in code alone, a full-screen layer with a white rounded card centred on it; the card
 * holds a title over a row of two buttons. The constructor runs drawDialog once, and that creates
 * every child view and fills the two button fields. Callers then fetch the buttons through the two
 * getters to attach their own click handling, since this class sets no listeners. Rounded
 * backgrounds are applied only on API 16 and up, and generated view ids only on API 17 and up.
 */
package com.obnetia.simplepart.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class IndexView2 extends RelativeLayout {

    /**
     * Assigned only inside drawDialog during construction, so the getters return non-null once the
     * constructor has returned.
     */
    private Button iv_login;
    private Button iv_register;

    /**
     * Converts density-independent pixels to pixels using the context's display density, then
     * truncates; for example, 10dp at density 1.5 gives 15.0 and returns 15, while 15dp at density
     * 1.5 gives 22.5 and returns 22.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public IndexView2(Activity mActivity) {
        super(mActivity);
        drawDialog();
    }

    private void drawDialog(){
        //设置界面的宽度
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // This view fills its parent, which is what lets the card's CENTER_IN_PARENT rule centre
        // it on the whole screen area.
        setLayoutParams(rlParams);
        //Dialog主体
        LinearLayout body=new LinearLayout(getContext());
        int padding = dpToPx(getContext(), 10);
        body.setPadding(padding, padding, padding, padding);
        //设置主体圆角
        int bodyRadius = dpToPx(getContext(), 18);
        // RoundRectShape takes eight values, an x and y radius for each of the four corners, so
        // all corners here get the same 18dp curve.
        float[] outerR = new float[] {bodyRadius, bodyRadius, bodyRadius, bodyRadius, bodyRadius, bodyRadius, bodyRadius, bodyRadius};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(Color.parseColor("#ffffff"));
        drawable.getPaint().setStyle(Paint.Style.FILL);
        // setBackground exists only from API 16, so on older devices the card is drawn with no
        // background at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            body.setBackground(drawable);
        }
        //主体参数设置
        RelativeLayout.LayoutParams rlParams2 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The card matches the parent's width minus the two 15dp margins, so it is 30dp narrower
        // than the screen, and its height wraps its content; it is centred both ways.
        rlParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rlParams2.leftMargin = dpToPx(getContext(), 15);
        rlParams2.rightMargin = dpToPx(getContext(), 15);
        body.setLayoutParams(rlParams2);
        body.setOrientation(LinearLayout.VERTICAL);

        //标题
        TextView mTitle = new TextView(getContext());
        //设置布局参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The 10dp bottom margin separates the title from the button row below it.
        layoutParams.bottomMargin = dpToPx(getContext(), 10);
        mTitle.setLayoutParams(layoutParams);
        mTitle.setText("选择登录方式");
        mTitle.setTextColor(Color.parseColor("#000000"));
        mTitle.setTextSize(18);
        body.addView(mTitle);
        //按钮布局
        LinearLayout mButtonContent=new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        int bottomMargin=dpToPx(getContext(), 8);
        params.bottomMargin=bottomMargin;
        mButtonContent.setLayoutParams(params);
        mButtonContent.setOrientation(LinearLayout.HORIZONTAL);

        //登录按钮布局
        LinearLayout mLoginContent=new LinearLayout(getContext());
        // Width 0 with weight 1 on both wrappers splits the row's width into two equal halves, one
        // per button, whatever the text lengths.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT,
                1
        );
        params1.gravity = Gravity.CENTER;
        mLoginContent.setLayoutParams(params1);
        int buttonContentPadding = dpToPx(getContext(), 8);
        mLoginContent.setPadding(buttonContentPadding, buttonContentPadding, buttonContentPadding, buttonContentPadding);
        mLoginContent.setOrientation(LinearLayout.VERTICAL);
        //登录按钮
        iv_login=new Button(getContext());
        // generateViewId needs API 17; below that the buttons keep no id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            iv_login.setId(View.generateViewId());
        }
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                dpToPx(getContext(),100),
                dpToPx(getContext(),50)
        );
        params3.gravity = Gravity.CENTER_HORIZONTAL;
        iv_login.setLayoutParams(params3);
        // The same 12dp radius is reused for the register button's corners further down.
        int buttonRadius = IndexView.dpToPx(getContext(), 12);
        float[] outerR2 = new float[] {buttonRadius, buttonRadius, buttonRadius, buttonRadius, buttonRadius, buttonRadius, buttonRadius, buttonRadius};
        RoundRectShape rr2 = new RoundRectShape(outerR2, null, null);
        ShapeDrawable drawable2 = new ShapeDrawable(rr2);
        drawable2.getPaint().setColor(Color.parseColor("#666666"));
        drawable2.getPaint().setStyle(Paint.Style.FILL);
        iv_login.setText("登录");
        iv_login.setTextColor(Color.parseColor("#ffffff"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            iv_login.setBackground(drawable2);
        }
        //登录按钮布局
        mLoginContent.addView(iv_login);
        //注册按钮布局
        LinearLayout mRegisterContent=new LinearLayout(getContext());
        LinearLayout.LayoutParams paramsR = new LinearLayout.LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT,
                1
        );
        paramsR.gravity = Gravity.CENTER;
        mRegisterContent.setLayoutParams(paramsR);
        mRegisterContent.setPadding(buttonContentPadding, buttonContentPadding, buttonContentPadding, buttonContentPadding);
        mRegisterContent.setOrientation(LinearLayout.VERTICAL);
        //注册按钮
        iv_register=new Button(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            iv_register.setId(View.generateViewId());
        }
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                dpToPx(getContext(),100),
                dpToPx(getContext(),50)
        );
        params4.gravity = Gravity.CENTER_HORIZONTAL;
        iv_register.setLayoutParams(params4);
        float[] outerR1 = new float[] {buttonRadius, buttonRadius, buttonRadius, buttonRadius, buttonRadius, buttonRadius, buttonRadius, buttonRadius};
        RoundRectShape rr3 = new RoundRectShape(outerR1, null, null);
        ShapeDrawable drawable3 = new ShapeDrawable(rr3);
        // The colour has an alpha byte (aa), so the register button is partly transparent red,
        // while the login button is opaque grey.
        drawable3.getPaint().setColor(Color.parseColor("#aaff0000"));
        drawable3.getPaint().setStyle(Paint.Style.FILL);
        iv_register.setText("注册");//设置文字
        iv_register.setTextColor(Color.parseColor("#ffffff"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            iv_register.setBackground(drawable3);
        }

        mRegisterContent.addView(iv_register);

        // Adding order sets the layout: login on the left, register on the right.
        mButtonContent.addView(mLoginContent);
        mButtonContent.addView(mRegisterContent);
        body.addView(mButtonContent);
        // The card is the only child this layout ever gets.
        addView(body);
    }

    /**
     * Returns the login button so the caller can attach its own click listener.
     */
    public Button getLoginView() {
        return iv_login;
    }

    public Button getRegisterView() {
        return iv_register;
    }
}
