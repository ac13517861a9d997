/*
 * Root view for the payment dialog: a full-size RelativeLayout that, on construction, adds one
 * horizontal LinearLayout centered in it, with 1dp padding, 1dp side margins and a white rounded
 * background. simplePayment then adds its WebView straight to this view, so the page is stacked
 * over that inner layout. The two ImageView getters simply return their fields.
 */
package com.obnetia.simplepart.pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class simplePayView extends RelativeLayout {
    private ImageView iv_login;
    private ImageView iv_register;

    public simplePayView(Context context) {
        super(context);
        drawDialog();
    }

    /**
     * Converts dp to pixels using the display density, and the cast truncates: at density 2.75,
     * 1dp is 2.75 and becomes 2px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private void drawDialog() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout linearLayout = new LinearLayout(getContext());
        int padding = dpToPx(getContext(), 1);
        linearLayout.setPadding(padding, padding, padding, padding);
        int radius = dpToPx(getContext(), 1);

        // All eight values (x and y radius for each of the four corners) are equal, so every
        // corner gets the same rounding; the nulls mean there is no inner cut-out.
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius,}, null, null);

        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(Color.parseColor("#ffffff"));
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);

        // setBackground needs API 16; on older devices the inner layout keeps no background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout.setBackground(shapeDrawable);
        }

        // The inner layout matches the parent in both directions, so it fills the view apart from
        // the 1dp side margins.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.leftMargin = dpToPx(getContext(), 1);
        layoutParams.rightMargin = dpToPx(getContext(), 1);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);


        addView(linearLayout);
    }

    public ImageView getLoginView() {
        return iv_login;
    }

    public ImageView getRegisterView() {
        return iv_register;
    }
}
