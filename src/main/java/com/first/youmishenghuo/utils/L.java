/*
 * Logs error messages under one fixed tag; String.valueOf turns a null message into the text null.
 */
package com.first.youmishenghuo.utils;

import android.util.Log;

import com.first.youmishenghuo.constant.AppConstants;

/**
 * 日志
 */
public class L {

    private static final String TAG = AppConstants.makeLogTag(L.class);

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
