/*
 * Makes a dialog's window background transparent, so only the caller's own content view, with its
 * own shape, is visible.
 */
package com.first.youmishenghuo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * 无标题、透明窗口背景的对话框，内容和大小由调用方设置
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
