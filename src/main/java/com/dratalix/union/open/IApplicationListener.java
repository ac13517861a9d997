/*
 * Callbacks named after Application lifecycle events (base context attachment, configuration
 * change, creation and termination), each taking what that event supplies.
 */
package com.dratalix.union.open;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration configuration);

    void onProxyCreate(Application application);

    void onProxyTerminate();
}
