package com.dratalix.union.dialog;

import android.content.DialogInterface;

import com.dratalix.union.open.channel.SQMiddleController;
import com.dratalix.union.open.constant.SQUnionCode;

/**
 * 初始化失败监听
 */
class InitFailListener implements DialogInterface.OnClickListener {
    final SdkDialogs dialogs;

    InitFailListener(SdkDialogs sdkDialogs) {
        this.dialogs = sdkDialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reports code 2 with the init-failure text, whatever button index is passed in which.
        SQMiddleController.getInstance().onResult(SQUnionCode.CODE_INIT_FAIL, "SDK初始化失败", null);
    }
}
