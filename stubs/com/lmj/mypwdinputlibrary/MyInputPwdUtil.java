// Stand-in for the pay-password dialog library (com.lmj.mypwdinputlibrary, not served by any
// registry): shows the InputPwdView in a bottom dialog; what is typed goes to the listener.
package com.lmj.mypwdinputlibrary;

import android.app.Dialog;
import android.content.Context;

public class MyInputPwdUtil {
    private final MyInputDialogBuilder myInputDialogBuilder;
    private final InputPwdView inputPwdView;
    private Dialog dialog;

    public MyInputPwdUtil(Context context) {
        myInputDialogBuilder = new MyInputDialogBuilder(context);
        inputPwdView = new InputPwdView(context);
    }

    public MyInputDialogBuilder getMyInputDialogBuilder() {
        return myInputDialogBuilder;
    }

    public void setListener(InputPwdView.InputPwdListener listener) {
        inputPwdView.setListener(listener);
    }

    /** Opens the dialog with an empty password. */
    public void show() {
        if (dialog == null) {
            dialog = myInputDialogBuilder.create(inputPwdView);
        }
        inputPwdView.clear();
        dialog.show();
    }

    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
