/*
 * Opens a private SharedPreferences file named by the caller; each instance holds only that
 * handle.
 */
package com.first.youmishenghuo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 名为 preferenceName 的 SharedPreferences，用来在本地存放列表
 */
public class ListDataSave2 {

    private SharedPreferences preferences;

    public ListDataSave2(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }
}
