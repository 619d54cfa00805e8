// Stand-in for the pay-password dialog library (com.lmj.mypwdinputlibrary, not served by any
// registry): a close button, six password boxes, "忘记密码?" and a number pad. The sixth digit
// hands the password to the listener.
package com.lmj.mypwdinputlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputPwdView extends LinearLayout {
    private static final int LENGTH = 6;

    public interface InputPwdListener {
        void hide();

        void forgetPwd();

        void finishPwd(String pwd);
    }

    private final TextView[] boxes = new TextView[LENGTH];
    private final StringBuilder pwd = new StringBuilder();
    private InputPwdListener listener;

    public InputPwdView(Context context) {
        this(context, null);
    }

    public InputPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView close = text("×", 22);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.hide();
                }
            }
        });
        top.addView(close, new LayoutParams(dp(48), dp(48)));
        TextView title = text("请输入支付密码", 17);
        top.addView(title, new LayoutParams(0, dp(48), 1));
        top.addView(new View(context), new LayoutParams(dp(48), dp(48)));
        addView(top);

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setPadding(dp(16), dp(8), dp(16), dp(8));
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = text("", 20);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(dp(1), Color.LTGRAY);
            boxes[i].setBackground(border);
            boxRow.addView(boxes[i], new LayoutParams(0, dp(44), 1));
        }
        addView(boxRow);

        TextView forget = text("忘记密码?", 14);
        forget.setGravity(Gravity.END);
        forget.setTextColor(Color.rgb(0x33, 0x66, 0xcc));
        forget.setPadding(dp(16), 0, dp(16), dp(8));
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.forgetPwd();
                }
            }
        });
        addView(forget);

        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            final String key = keys[i];
            TextView button = text(key, 20);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.LTGRAY);
            button.setBackground(border);
            if (key.length() > 0) {
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(key);
                    }
                });
            }
            row.addView(button, new LayoutParams(0, dp(52), 1));
        }
    }

    public void setListener(InputPwdListener listener) {
        this.listener = listener;
    }

    public void clear() {
        pwd.setLength(0);
        refresh();
    }

    private void press(String key) {
        if ("删除".equals(key)) {
            if (pwd.length() > 0) {
                pwd.setLength(pwd.length() - 1);
            }
            refresh();
            return;
        }
        if (pwd.length() >= LENGTH) {
            return;
        }
        pwd.append(key);
        refresh();
        if (pwd.length() == LENGTH && listener != null) {
            listener.finishPwd(pwd.toString());
        }
    }

    private void refresh() {
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < pwd.length() ? "●" : "");
        }
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.DKGRAY);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
