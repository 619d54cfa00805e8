/*
 * Dims an activity's window behind a popup and resolves a content Uri to a file path through
 * FileUtil.
 */
package com.first.youmishenghuo.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.WindowManager;

public class TakePhotoUtil {

    /**
     * 弹出选择框时调暗页面背景，1.0f 恢复
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha runs from 0, invisible, to 1, opaque; 0.5f leaves the page half transparent.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static String getRealPathFromUri(Context context, Uri uri) {
        return FileUtil.getRealPathFromUri(context, uri);
    }
}
