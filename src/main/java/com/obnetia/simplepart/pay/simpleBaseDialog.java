/*
 * Base Dialog for the payment screen that keeps its construction context in mContext for
 * subclasses. The themed constructor removes the title and makes the dialog non-cancelable, while
 * the plain one stretches the window to fill its parent.
 */
package com.obnetia.simplepart.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class simpleBaseDialog extends Dialog{
    public Context mContext;

    public simpleBaseDialog(final Context context, final int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Window features must be requested before content is set, so the title is removed here in
        // the constructor.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public simpleBaseDialog(final Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
