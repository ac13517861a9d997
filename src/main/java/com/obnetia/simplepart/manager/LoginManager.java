/*
 * Starts login: login stores the activity in static sActivity, then shows an IndexDialog built
 * with it and the IEvent.
 */
package com.obnetia.simplepart.manager;

import android.app.Activity;

import com.obnetia.simplepart.date.IEvent;
import com.obnetia.simplepart.view.IndexDialog;

public abstract class LoginManager {
    public static boolean isLogin;
    public static Activity sActivity;

    public static void login(Activity context, IEvent iEvent) {
        sActivity = context;
        new IndexDialog(context, iEvent).show();
    }

}
