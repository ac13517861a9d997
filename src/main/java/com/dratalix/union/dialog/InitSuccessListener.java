package com.dratalix.union.dialog;

import android.content.DialogInterface;

import com.dratalix.union.open.channel.SQMiddleController;
import com.dratalix.union.open.constant.SQUnionCode;

/**
 * 初始化成功监听
 */
class InitSuccessListener implements DialogInterface.OnClickListener {
    final SdkDialogs dialogs;

    InitSuccessListener(SdkDialogs sdkDialogs) {
        this.dialogs = sdkDialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reports code 1 with the init-success text, whatever button index is passed in which.
        SQMiddleController.getInstance().onResult(SQUnionCode.CODE_INIT_SUCCESS, "SDK初始化成功", null);
    }
}
