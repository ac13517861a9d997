/*
 * Adapts the ISdkJiYanInterface contract onto the DcQuickLg singleton, forwarding each of the
 * three calls straight to DcQuickLg.getInstance(). This class keeps no state, and the callback
 * given to openLoginAuth is handed over unchanged.
 */
package com.obnetia.framework.host;

import android.content.Context;

import com.obnetia.framework.plugin.DcQuickLg;
import com.obnetia.framework.util.ApplicationHolder;
import com.prilelor.Sinterface.ISdkJiYanInterface;
import com.prilelor.Sinterface.JiYanCallback;

public class ProxJiYanLoginImpl implements ISdkJiYanInterface {
    @Override
    public void initAppPlug(Context context) {
        // The context argument is ignored; the plugin is always initialised with ApplicationHolder.app().
        DcQuickLg.getInstance().initAppPlug(ApplicationHolder.app());
    }

    @Override
    public void openLoginAuth(JiYanCallback myCallback) {
        // The callback passes through untouched, so DcQuickLg alone decides when and how often it
        // is invoked.
        DcQuickLg.getInstance().openLoginAuth(myCallback);
    }

    @Override
    public void dismissAuthActivity() {
        DcQuickLg.getInstance().dismissAuthActivity();
    }

}
