package com.prilelor.Sinterface;

/**
 * 一键登录的回调，由插件实现，宿主只负责传递。
 */
public interface JiYanCallback {
}
