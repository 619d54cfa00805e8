/*
 * Converts dp to whole pixels with the display density, rounding to nearest: 10dp at density 1.5
 * gives 15.
 */
package com.first.youmishenghuo.utils;

import android.content.Context;

public class DataUtil {

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
