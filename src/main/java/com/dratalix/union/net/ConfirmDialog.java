/*
 * Shows a modal message box built in code, with one button and no way to close it by back press or
 * outside touch. The constructor builds the whole layout, and showDialog constructs and shows in
 * one step. The listener from setOnConfirmClickListener is read only at click time, so it may be
 * set after showing. A click runs the listener, if any, and then dismisses.
 */
package com.dratalix.union.net;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog extends Dialog {
    public interface ConfirmListener {
        void onConfirm();
    }

    private final Context context;
    /**
     * Null until set; a click with no listener only dismisses.
     */
    private ConfirmListener listener;

    public ConfirmDialog(Context context, String message, String buttonText) {
        super(context);
        this.context = context;
        buildView(message, buttonText);
    }

    /**
     * Converts dp to pixels with the context's display density, truncating; 18 dp at density 2.0
     * gives 36 px.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }


    public static ConfirmDialog showDialog(Context context, String message, String buttonText) {
        ConfirmDialog dialog = new ConfirmDialog(context, message, buttonText);
        dialog.show();
        return dialog;
    }

    private void buildView(String message, String buttonText) {
        // requestWindowFeature must run before setContentView, so it comes first while the
        // constructor builds the view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners of the root drawable show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The user can close the dialog only with the button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(18);
        root.setPadding(padding, padding, padding, padding);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC2C2C2C"));
        bg.setCornerRadius(dpToPx(8));
        root.setBackground(bg);

        TextView tv = new TextView(context);
        tv.setText(message);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.parseColor("#FF4444"));
        tv.setGravity(android.view.Gravity.CENTER);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        tvLp.bottomMargin = dpToPx(12);
        tv.setLayoutParams(tvLp);
        root.addView(tv);

        Button btn = new Button(context);
        btn.setText(buttonText);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btn.setTextColor(Color.WHITE);
        btn.setBackground(null); // 清除可能存在的padding背景
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(Color.parseColor("#1E88E5"));
        btnBg.setCornerRadius(dpToPx(8));
        btn.setBackground(btnBg);
        btn.setPadding(dpToPx(8), dpToPx(6), dpToPx(8), dpToPx(6));
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        btn.setLayoutParams(btnLp);
        btn.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
            dismiss();
        });
        root.addView(btn);

        setContentView(root);

        // 设置弹窗宽度为屏幕宽度的 50%
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is half the screen width in pixels, truncated; a 1080 px wide display gives
            // 540 px.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.5);
            lp.width = width;
            lp.gravity = android.view.Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    public void setOnConfirmClickListener(ConfirmListener l) {
        this.listener = l;
    }
}
