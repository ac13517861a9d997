/*
 * A Dialog whose show and dismiss do nothing while its host activity is finishing.
 * isContextInvalid checks this by unwrapping one ContextWrapper layer from the dialog's context,
 * and TipDialog reuses that check.
 */
package com.dratalix.union.impl.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.dratalix.union.util2.Logger;

public class SafeDialog extends Dialog {


    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 宿主有效性
     */
    protected boolean isContextInvalid() {
        Context context = getContext();
        if (context == null) return true;
        if (context instanceof ContextWrapper) {
            // A Dialog built with a theme id wraps its context in a ContextThemeWrapper, so one
            // unwrap reaches the activity that was passed in.
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Logger.info(context.getClass().getSimpleName() + "关闭中,取消显示");
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        if (isContextInvalid()) return;
        super.dismiss();
    }

    @Override
    public void show() {
        if (isContextInvalid()) return;
        super.show();
    }


}
