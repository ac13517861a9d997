/*
 * Click handler for the exit dialog's confirm choice. It ignores the dialog and button index, and
 * passes the exit-success code, a fixed message and null data to UnionSdkManager's callback
 * dispatch.
 */
package com.dratalix.union.dialog;

import android.content.DialogInterface;

import com.dratalix.union.channel2.UnionSdkManager;
import com.dratalix.union.open.constant.SQUnionCode;

/**
 * 确认退出监听
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    final SdkDialogs dialogs;

    ExitConfirmListener(SdkDialogs sdkDialogs) {
        this.dialogs = sdkDialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UnionSdkManager.getInstance().dispatchCallback(SQUnionCode.InnerChannel.CODE_EXIT_SUCCESS, "确认退出", null);
    }
}
