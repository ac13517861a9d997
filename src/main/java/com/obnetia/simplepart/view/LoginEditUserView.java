/*
 * Builds an account-name field: a vertical layout whose single child is a rounded, outlined row
 * containing a caller-supplied icon, a text editor and a clear button. The editor accepts at most
 * 12 characters, all letters or digits, using the same last-character check as the password field.
 * The clear button starts hidden; any text change shows it, and tapping it empties the editor and
 * hides it again. getUserEdit hands callers the editor for reading the typed account.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnetia.simplepart.date.IPictureData;

public class LoginEditUserView extends LinearLayout {

    private EditText mEditText;
    private LinearLayout innerLayout;
    private ListView userList;
    private ImageView clearView;
    private ImageView moreView;

    public LoginEditUserView(Activity context, Bitmap bitmap) {
        super(context);
        drawEditUserView(bitmap);
    }

    private void drawEditUserView(Bitmap bitmap) {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams);

        setOrientation(LinearLayout.VERTICAL);
        // The bordered row is an inner layout, so the 15dp top margin and the outline apply to it
        // and not to this outer vertical layout.
        innerLayout=new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        //设置上边距
        int margin = IndexView.dpToPx(getContext(), 15);
        params.topMargin = margin;
        innerLayout.setLayoutParams(params);

        //设置圆角边框
        int radius = IndexView.dpToPx(getContext(), 10);
        float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(Color.parseColor("#a9a9a9"));
        // 设置边框线宽
        int outSize = IndexView.dpToPx(getContext(), 1);
        drawable.getPaint().setStrokeWidth(outSize);
        // 设置空心
        drawable.getPaint().setStyle(Paint.Style.STROKE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            innerLayout.setBackground(drawable);
        }

        innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        //设置图标
        ImageView iconImageView = new ImageView(getContext());
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                IndexView.dpToPx(getContext(), 26),
                IndexView.dpToPx(getContext(), 19));
        params3.gravity = Gravity.CENTER_VERTICAL;
        params3.leftMargin = IndexView.dpToPx(getContext(), 10);
        params3.rightMargin = IndexView.dpToPx(getContext(), 10);
        iconImageView.setLayoutParams(params3);
        iconImageView.setImageBitmap(bitmap);
        innerLayout.addView(iconImageView);

        mEditText = new EditText(getContext());
        LinearLayout.LayoutParams editparams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                1);
        editparams.gravity = Gravity.CENTER_VERTICAL;
        editparams.leftMargin = IndexView.dpToPx(getContext(), 5);
        mEditText.setLayoutParams(editparams);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mEditText.setBackground(null);
        }
        mEditText.setHint("请输入您的帐号");
        mEditText.setTextColor(Color.BLACK);
        mEditText.setMaxLines(1);
        // Input is capped at 12 characters, the same limit the password field uses.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        mEditText.setTextSize(12);

        // Plain text input with no password variation, so the account stays readable.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any change, even one that leaves the field empty, shows the clear button. This
                // relies on clearView, which is assigned further down in this method, being set
                // before the first text change.
                clearView.setVisibility(VISIBLE);

            }

            // Deletes the last character if it is not an ASCII letter or digit, so typing "user_"
            // leaves "user".
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    int len = editable.length() - 1;
                    String allowedChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                    if (allowedChars.indexOf(editable.charAt(len)) == -1) {
                        editable.delete(len, len + 1);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        innerLayout.addView(mEditText);

        clearView = new ImageView(getContext());
        LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(
                IndexView.dpToPx(getContext(), 20),
                IndexView.dpToPx(getContext(), 20));
        cparams.gravity = Gravity.CENTER_VERTICAL;
        cparams.rightMargin = IndexView.dpToPx(getContext(), 5);
        clearView.setLayoutParams(cparams);
        byte[] clearData = Base64.decode(IPictureData.EDIT_CLEAR, Base64.DEFAULT);
        Bitmap clearBitmap = BitmapFactory.decodeByteArray(clearData, 0, clearData.length);
        clearView.setImageBitmap(clearBitmap);
        // Hidden until the first text change, so an empty field shows no clear button.
        clearView.setVisibility(View.GONE);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires onTextChanged, which makes the button visible again, so
                // hiding it must come after this line.
                mEditText.setText(null);
                clearView.setVisibility(View.GONE);
            }
        });
        innerLayout.addView(clearView);
        addView(innerLayout);
    }

    /**
     * Returns the account editor so callers can read or prefill the entered name.
     */
    public EditText getUserEdit() {
        return mEditText;
    }
}
