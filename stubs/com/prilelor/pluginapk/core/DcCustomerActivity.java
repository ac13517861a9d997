/*
 * Stand-in for a screen of the plug-in core (联系客服): a plug-in activity run inside the host's
 * DcPluginActivity, built with the host activity's class loader and resources.
 */
package com.prilelor.pluginapk.core;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilelor.Sinterface.BaseActivity;

public class DcCustomerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(that);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(that);
        int appName = that.getResources().getIdentifier("app_name", "string", that.getPackageName());
        title.setText((appName != 0 ? that.getResources().getString(appName) + " " : "") + "联系客服");
        title.setTextColor(Color.BLACK);
        layout.addView(title);
        Button back = new Button(that);
        back.setText("返回游戏");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(back);
        setContentView(layout);
        log("onCreate");
    }

    @Override
    public void onStart() {
        log("onStart");
    }

    @Override
    public void onResume() {
        log("onResume");
    }

    @Override
    public void onStop() {
        log("onStop");
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
    }

    private void log(String step) {
        DcwanCoreImpl.getInstance().mStatistics.logAction("DcCustomerActivity " + step);
    }
}
