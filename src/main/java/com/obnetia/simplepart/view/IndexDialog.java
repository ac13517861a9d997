package com.obnetia.simplepart.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.obnetia.simplepart.date.IEvent;

public class IndexDialog extends BaseDialog {

    static IEvent sIEvent;

    public IndexDialog(final Activity mActivity, IEvent enough) {
        super(mActivity);
        if (enough != null) {
            sIEvent = enough;
        }
        final IndexView linearLayout = new IndexView(mActivity);
        ImageView loginView = linearLayout.getLoginView();
        final ImageView registerView = linearLayout.getRegisterView();
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginDialog loginDialog = new LoginDialog(mActivity);
                loginDialog.show();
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
        setContentView(linearLayout);
    }
}
