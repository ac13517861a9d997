/*
 * Form card that drawEditView fills with a back icon at the top left, a centered title, and under
 * the title a vertical LinearLayout holding a LoginEditUserView above a LoginEditPswView. Nothing
 * is built until a subclass calls drawEditView; before that, getBackView returns null and the two
 * edit-view fields are unset. Subclasses reach the column through getFrameworkLinearLayout to add
 * more rows under the two inputs.
 */
package com.obnetia.simplepart.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnetia.simplepart.date.IPictureData;

public class FrameworkEditView extends RelativeLayout {

    /**
     * The Activity is kept because LoginEditUserView is built with it, while LoginEditPswView only
     * gets the plain Context.
     */
    private Activity sActivity;
    private LinearLayout mFrameworkLinearLayout;
    private ImageView iv_back;
    protected LoginEditUserView loginEditUserView;
    protected LoginEditPswView loginEditPswView;

    public FrameworkEditView(Activity context) {
        super(context);
        sActivity = context;
    }

    protected void drawEditView(final String title, final Bitmap loginBitMapUserView, final Bitmap loginBitMapPswView) {

        // Width matches the parent and height wraps the content, so the card grows with the rows
        // added to the column.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int padding = IndexView.dpToPx(getContext(), 16);
        setPadding(padding, padding, padding, padding);
        // 18dp radius on every corner; the background needs API 16, so older devices get none.
        int radius = IndexView.dpToPx(getContext(), 18);
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius,}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawable.getPaint().setColor(Color.parseColor("#ffffff"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(shapeDrawable);
        }

        iv_back = new ImageView(getContext());
        // generateViewId needs API 17; below it the view keeps View.NO_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            iv_back.setId(View.generateViewId());
        }
        // The back icon is a fixed 25dp square with no position rule, so it sits at the top left
        // inside the 16dp padding.
        LayoutParams params1 = new LayoutParams(IndexView.dpToPx(getContext(), 25), IndexView.dpToPx(getContext(), 25));
        iv_back.setLayoutParams(params1);
        // The icon bitmap is decoded from Base64 data in IPictureData.BACK_DATA; decodeByteArray
        // returns null for bytes that are not an image, which leaves the icon empty.
        byte[] binaryData = Base64.decode(IPictureData.BACK_DATA, Base64.DEFAULT);
        Bitmap backBitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
        iv_back.setImageBitmap(backBitmap);
        addView(iv_back);


        TextView tv_logo = new TextView(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv_logo.setId(View.generateViewId());
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title is centered horizontally 2dp below the top padding, in the same top band as
        // the back icon.
        params.topMargin = IndexView.dpToPx(getContext(), 2);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tv_logo.setLayoutParams(params);
        tv_logo.setTextSize(18);
        tv_logo.setTextColor(Color.parseColor("#000000"));
        tv_logo.setText(title);
        addView(tv_logo);

        mFrameworkLinearLayout = new LinearLayout(getContext());
        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The BELOW rule anchors on tv_logo's generated id; below API 17 there is no id to anchor
        // to.
        layoutParams2.addRule(RelativeLayout.BELOW, tv_logo.getId());
        mFrameworkLinearLayout.setLayoutParams(layoutParams2);
        mFrameworkLinearLayout.setOrientation(LinearLayout.VERTICAL);


        addView(mFrameworkLinearLayout);

        // The rows are added user first, then password, so the password row sits under the user
        // row.
        loginEditUserView = new LoginEditUserView(sActivity, loginBitMapUserView);
        mFrameworkLinearLayout.addView(loginEditUserView);

        loginEditPswView = new LoginEditPswView(getContext(), loginBitMapPswView);
        mFrameworkLinearLayout.addView(loginEditPswView);

    }

    /**
     * Exposed to subclasses so they can append views after the two input rows.
     */
    protected LinearLayout getFrameworkLinearLayout() {
        return mFrameworkLinearLayout;
    }

    public ImageView getBackView() {
        return iv_back;
    }
}
