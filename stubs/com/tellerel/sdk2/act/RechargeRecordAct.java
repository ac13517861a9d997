/*
 * Stand-in for the Kyzh sign-in/billing SDK (com.tellerel.sdk2, an outside AAR): only the members
 * the project calls, working against the local stand-in server (standin/KyzhApi).
 */
package com.tellerel.sdk2.act;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The SDK's recharge record screen: a plain titled screen here. */
public class RechargeRecordAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("充值记录");
        setContentView(title);
    }
}
