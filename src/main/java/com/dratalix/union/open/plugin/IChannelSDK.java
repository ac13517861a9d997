/*
 * Contract a channel plugin implements. It covers init, plain and custom login, account switch,
 * pay with role data, role data submission, logout, exit, the account center and generic function
 * calls.
 */
package com.dratalix.union.open.plugin;

import android.app.Activity;

import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;

public interface IChannelSDK extends IPlugin {
    public void initSDK();

    /**
     *
     * @param payInfo
     *          付费信息
     * @param roleInfo
     *          角色信息
     */
    public void pay(PayInfo payInfo, RoleInfo roleInfo);

    public void login();

    public void exit();

    public void submitExtraData(RoleInfo roleInfo);

    public void logout();

    public void switchLogin();

    public boolean showAccountCenter();

    public void loginCustom(String extra);

    public void callFunction(Activity activity, int type, Object object);

    /**
     * Redeclares IPlugin.isSupport with the same signature, so one implementation satisfies both
     * interfaces.
     */
    @Override
    public boolean isSupport(int functionCode);

}
