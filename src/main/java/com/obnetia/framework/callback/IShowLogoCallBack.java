/*
 * Called once per splash image after its display attempt ends.
 */
package com.obnetia.framework.callback;

/**
 * 闪屏 logo 显示结束后回调：图片名和结果码（1 已显示，-1 没有这张图）。
 */
public interface IShowLogoCallBack {
    void onFinished(String name, int code);
}
