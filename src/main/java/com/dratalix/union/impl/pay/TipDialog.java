/*
 * A two-button confirmation dialog, created only through Builder, which supplies the texts and a
 * ResultListener. The constructor resolves the style and layout by name, makes the dialog
 * non-cancelable and binds the views. The cancel button dismisses the dialog before calling
 * onCancel. The confirm button leaves dismissing to onConfirm. show calls onShow only when the
 * host is valid.
 */
package com.dratalix.union.impl.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 二次确认框
 */
public class TipDialog extends SafeDialog implements View.OnClickListener {

    private TextView tipContent;
    private Button confirmButton;
    private Button cancelButton;
    private ResultListener listener;

    private TipDialog(Context context) {
        super(context, ResourceUtil.getResourceId("R.style.tailai_dialogBase"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The layout must be set before bindViews, because the decor view holds the buttons only
        // after it has been inflated.
        setContentView(ResourceUtil.getResourceId("R.layout.tailai_dialog_common_tip"));
        bindViews();
    }

    private void bindViews() {
        View parent = getWindow().getDecorView();
        tipContent = (TextView) parent.findViewById(ResourceUtil.getResourceId("R.id.tv_tipContent"));
        confirmButton = (Button) parent.findViewById(ResourceUtil.getResourceId("R.id.btn_confirm"));
        cancelButton = (Button) parent.findViewById(ResourceUtil.getResourceId("R.id.btn_cancel"));
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
            if (listener != null) {
                listener.onCancel(this);
            }
        } else if (v == confirmButton) {
            // The dialog stays open unless the listener dismisses it.
            if (listener != null) {
                listener.onConfirm(this);
            }
        }
    }


    @Override
    public void show() {
        // This repeats the check in SafeDialog.show, so onShow fires only when the dialog is
        // really about to appear.
        if (listener != null && !isContextInvalid()) {
            listener.onShow();
        }
        super.show();
    }


    public static abstract class ResultListener {
        /**
         * A no-op by default, so listeners only need to implement the two result methods.
         */
        public void onShow() {

        }

        public abstract void onCancel(SafeDialog dialog);

        public abstract void onConfirm(SafeDialog dialog);
    }


    public static class Builder {
        private String cancelText, confirmText, contentText;
        private ResultListener listener;
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setListener(ResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setConfirmText(String text) {
            this.confirmText = text;
            return this;
        }

        public Builder setContentText(String text) {
            this.contentText = text;
            return this;
        }

        /**
         * A null or empty button text keeps the layout's default label. The content text is always
         * set, and a null shows as empty text.
         */
        public TipDialog build() {
            TipDialog dialog = new TipDialog(activity);
            dialog.tipContent.setText(contentText);
            if (!TextUtils.isEmpty(cancelText)) {
                dialog.cancelButton.setText(cancelText);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                dialog.confirmButton.setText(confirmText);
            }
            dialog.listener = this.listener;
            return dialog;
        }
    }
}
