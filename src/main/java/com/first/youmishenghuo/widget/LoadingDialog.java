/*
 * Builds a title-less dialog whose only visible part is a rounded, translucent dark box holding a
 * spinner above a line of white text. The window background is made transparent so the box's
 * rounded corners show, and touches outside the box do not dismiss it. setDialogText replaces the
 * default loading text at any time.
 */
package com.first.youmishenghuo.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 请求进行中显示的加载框：转圈加一行提示文字
 */
public class LoadingDialog extends Dialog {

    private TextView tvText;

    public LoadingDialog(Context context) {
        super(context);
        // Must run before setContentView; Dialog rejects window feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);

        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(dp(context, 120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);

        root.addView(new ProgressBar(context));
        tvText = new TextView(context);
        tvText.setTextColor(Color.WHITE);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvText.setPadding(0, dp(context, 10), 0, 0);
        tvText.setText("加载中...");
        root.addView(tvText);
        setContentView(root);
    }

    public void setDialogText(String text) {
        tvText.setText(text);
    }

    /**
     * Converts dp to pixels, rounded to nearest, using the given context's display density.
     */
    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
