/*
 * Shows a start dialog whose view offers login and register images, and tapping one opens the
 * matching dialog and closes this one. A non-null event is kept in a static field shared by all
 * instances, so a later null argument keeps the earlier event.
 */
package com.obnetia.simplepart.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.obnetia.simplepart.date.IEvent;

public class IndexDialog extends BaseDialog {

    static IEvent sIEvent;

    public IndexDialog(final Activity mActivity, IEvent event) {
        super(mActivity);
        if (event != null) {
            sIEvent = event;
        }
        final IndexView indexView = new IndexView(mActivity);
        ImageView loginView = indexView.getLoginView();
        final ImageView registerView = indexView.getRegisterView();
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginDialog loginDialog = new LoginDialog(mActivity);
                loginDialog.show();
                // Only the login path calls cancel() before dismiss(); the register path just
                // dismisses.
                cancel();
                dismiss();
            }
        });
        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterDialog registerDialog = new RegisterDialog(mActivity);
                registerDialog.show();
                dismiss();
            }
        });
        setContentView(indexView);
    }
}
