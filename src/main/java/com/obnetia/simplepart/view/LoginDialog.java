/*
 * Opens a LoginView built with this dialog and IndexDialog.sIEvent; its back view shows a new
 * IndexDialog, then dismisses this dialog.
 */
package com.obnetia.simplepart.view;

import android.app.Activity;
import android.view.View;

public class LoginDialog extends BaseDialog{
    public LoginDialog(final Activity context) {
        super(context);
        LoginView loginView=new LoginView(context,this,IndexDialog.sIEvent);

        loginView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IndexDialog indexDialog=new IndexDialog(context, null);
                indexDialog.show();
                dismiss();
            }
        });
        setContentView(loginView);
    }
}
