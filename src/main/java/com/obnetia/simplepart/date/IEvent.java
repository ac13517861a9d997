/*
 * A single callback that a simple login screen fires with the entered account and password.
 */
package com.obnetia.simplepart.date;

/**
 * 简易登录界面的事件：0 失败，1 登录，2 注册。
 */
public interface IEvent {
    void callEvent(int type, String account, String password);
}
