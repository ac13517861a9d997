/*
 * Shows the quick-registration view in a BaseDialog with IndexDialog.sIEvent as its callback; the
 * view's back control opens a new IndexDialog and then dismisses this one.
 */
package com.obnetia.simplepart.view;

import android.app.Activity;
import android.view.View;

public class RegisterDialog extends BaseDialog {
    RegisterDialog(final Activity mActivity) {
        super(mActivity);
        RegisterView mRegisterView = new RegisterView(mActivity, this, IndexDialog.sIEvent);

        mRegisterView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IndexDialog(mActivity, null).show();
                RegisterDialog.this.dismiss();
            }
        });

        setContentView(mRegisterView);
    }
}
