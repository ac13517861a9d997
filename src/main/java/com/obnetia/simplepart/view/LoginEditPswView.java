/*
 * Builds a password field row: an outlined rounded box holding a caller-supplied icon, a text
 * editor that accepts at most 12 characters, all letters or digits, and a checkbox that toggles
 * the password between hidden and shown. The checkbox is created and wired during construction but
 * stays off-screen until setPwdCheckbox adds it, so callers choose whether the toggle appears. Its
 * two eye images are decoded from IPictureData strings and kept in fields, because the toggle
 * listener swaps between them. getPasswordEdit gives callers the editor for reading the typed
 * text.
 */
package com.obnetia.simplepart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnetia.simplepart.date.IPictureData;

import java.lang.reflect.Field;

public class LoginEditPswView extends LinearLayout {

    private EditText mEditText;
    private CheckBox passwordCheckBox;
    /**
     * Decoded once in drawEditPswView and reused both by the initial state list and by every
     * toggle in the check listener.
     */
    private Bitmap noVisBitmap;
    private Bitmap visBitmap;

    public LoginEditPswView(Context context, Bitmap bitmap) {
        super(context);
        drawEditPswView(bitmap);
    }

    private void drawEditPswView(Bitmap bitmap) {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        //设置上边距
        int margin = IndexView.dpToPx(getContext(), 15);
        // The 15dp top margin spaces this row below whatever sits above it in the parent.
        layoutParams.topMargin = margin;
        setLayoutParams(layoutParams);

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
            setBackground(drawable);
        }
        setOrientation(LinearLayout.HORIZONTAL);

        //设置图标
        ImageView iconImageView = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                IndexView.dpToPx(getContext(), 26),
                IndexView.dpToPx(getContext(), 19));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = IndexView.dpToPx(getContext(), 10);
        params.rightMargin = IndexView.dpToPx(getContext(), 10);
        iconImageView.setLayoutParams(params);
        iconImageView.setImageBitmap(bitmap);
        addView(iconImageView);

        mEditText = new EditText(getContext());
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                1);
        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLayoutParams.leftMargin = IndexView.dpToPx(getContext(), 5);
        mEditText.setLayoutParams(mLayoutParams);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mEditText.setBackground(null);
        }
        mEditText.setHint("请输入您的密码");
        mEditText.setTextColor(Color.BLACK);
        mEditText.setMaxLines(1);
        // The length filter caps input at 12 characters no matter what the keyboard sends.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        mEditText.setTextSize(12);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        mEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only the last character is checked: if it is not an ASCII letter or digit it is
            // deleted, so typing "ab-" leaves "ab". Deleting edits the Editable, which fires this
            // callback again, but by then the last character is allowed and nothing more is
            // removed.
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
        addView(mEditText);
        passwordCheckBox = new CheckBox(getContext());
        LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(
                IndexView.dpToPx(getContext(), 20),
                IndexView.dpToPx(getContext(), 20));
        cparams.gravity = Gravity.CENTER_VERTICAL;
        cparams.rightMargin = IndexView.dpToPx(getContext(), 7);
        passwordCheckBox.setLayoutParams(cparams);
        // 设置选择器背景
        byte[] noVisData = Base64.decode(IPictureData.PASSWORD_NO_VISIBLE, Base64.DEFAULT);
        noVisBitmap = BitmapFactory.decodeByteArray(noVisData, 0, noVisData.length);
        byte[] visData = Base64.decode(IPictureData.PASSWORD_VISIBLE, Base64.DEFAULT);
        visBitmap = BitmapFactory.decodeByteArray(visData, 0, visData.length);
        StateListDrawable stateDrawable = new StateListDrawable();
        // A StateListDrawable picks the first state set that matches, so checked and enabled shows
        // the visible image, enabled alone shows the hidden one, and the empty set catches every
        // other case, such as disabled.
        stateDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                new BitmapDrawable(visBitmap));
        stateDrawable.addState(new int[]{android.R.attr.state_enabled},
                new BitmapDrawable(noVisBitmap));
        // View.EMPTY_STATE_SET指定一个空的状态  
        stateDrawable.addState(View.EMPTY_STATE_SET,
                new BitmapDrawable(noVisBitmap));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            passwordCheckBox.setBackground(stateDrawable);
        }
        // Removes CheckBox's default tick mark so only the background image shows; on API 19 and
        // below this is done by nulling the mButtonDrawable field on the superclass through
        // reflection, and any failure there is printed and then ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            //反射获取父类属性  
            try {
                Field field = passwordCheckBox.getClass().getSuperclass().getDeclaredField("mButtonDrawable");
                field.setAccessible(true);
                field.set(passwordCheckBox, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            passwordCheckBox.setButtonDrawable(null);
        }

        // Set to unchecked before the listener is attached, so the listener does not run for this
        // starting state.
        passwordCheckBox.setChecked(false);
        passwordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle swaps in a single BitmapDrawable as the background, so after the
                // first toggle the state list set above is no longer used.
                BitmapDrawable bitmapDrawable = null;
                // The cursor position is saved because changing the input type can move it; it is
                // restored at the end.
                int index = mEditText.getSelectionStart();
                if (isChecked) {
                    bitmapDrawable = new BitmapDrawable(getResources(),visBitmap);
                    mEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    bitmapDrawable = new BitmapDrawable(getResources(),noVisBitmap);
                    mEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    passwordCheckBox.setBackground(bitmapDrawable);
                }
                mEditText.setSelection(index);//保持光标的位置  
            }
        });
    }

    /**
     * The checkbox only appears after this call. Calling it a second time would add a view that
     * already has a parent, which Android rejects with IllegalStateException.
     */
    public void setPwdCheckbox() {
        if (null != passwordCheckBox) {
            addView(passwordCheckBox);
        }
    }

    public EditText getPasswordEdit() {
        return mEditText;
    }
}
