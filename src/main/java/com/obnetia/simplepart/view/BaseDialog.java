/*
 * Untitled dialog base for the login screens: keeps the owning Activity in mContext, uses a
 * transparent window background and is not cancelled by outside touches.
 */
package com.obnetia.simplepart.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

public class BaseDialog extends Dialog{

    protected Activity mContext;

    public BaseDialog(Activity context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);//不取消
    }
}
