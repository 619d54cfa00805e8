/*
 * Shows short toasts through the application context, so no activity is needed; call from a thread
 * with a Looper, normally the main thread.
 */
package com.first.youmishenghuo.utils;

import android.widget.Toast;

import com.first.youmishenghuo.MyApplication;

public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must be a string resource id; an int that names no resource throws
     * Resources.NotFoundException.
     */
    public static void showToast(int resId) {
        Toast.makeText(MyApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
