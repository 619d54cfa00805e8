// Stand-in for the pay-password dialog library (com.lmj.mypwdinputlibrary, not served by any
// registry): makes the bottom dialog that holds the InputPwdView.
package com.lmj.mypwdinputlibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyInputDialogBuilder {
    private final Context context;
    private int animStyle;

    public MyInputDialogBuilder(Context context) {
        this.context = context;
    }

    public MyInputDialogBuilder setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public Dialog create(View content) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return dialog;
    }
}
