/*
 * Click handler for the exit dialog's cancel choice. It ignores the dialog and button index, and
 * passes the exit-cancel code, a fixed message and null data to UnionSdkManager's callback
 * dispatch.
 */
package com.dratalix.union.dialog;

import android.content.DialogInterface;

import com.dratalix.union.channel2.UnionSdkManager;
import com.dratalix.union.open.constant.SQUnionCode;

/**
 * 取消退出监听
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
    final SdkDialogs dialogs;

    ExitCancelListener(SdkDialogs sdkDialogs) {
        this.dialogs = sdkDialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UnionSdkManager.getInstance().dispatchCallback(SQUnionCode.InnerChannel.CODE_EXIT_CANCEL, "取消退出", null);
    }
}
