/*
 * Stand-in for the Kyzh sign-in/billing SDK (com.tellerel.sdk2, an outside AAR): only the members
 * the project calls, working against the local stand-in server (standin/KyzhApi).
 */
package com.tellerel.sdk2.base;

import android.app.Activity;

/** Base of the SDK's screens. */
public class KyzhBaseActivity extends Activity {
}
