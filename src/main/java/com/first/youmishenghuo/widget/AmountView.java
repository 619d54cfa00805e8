/*
 * Builds a horizontal stepper of a minus button, a numeric text field and a plus button inside a
 * thin rounded border, and keeps the quantity between 1 and the stock limit. Clicks and typing
 * both end up as text changes: onClick calls setNum, setNum writes the field, and afterTextChanged
 * parses, clamps and reports the value. Because of this route, the listener only hears in-range
 * numbers. The amount field is shared state: afterTextChanged writes it and onClick reads it.
 */
package com.first.youmishenghuo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减控件：[-] 数量 [+]，数量在 1 到库存之间，每次变化报给 OnAmountChangeListener
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    /**
     * Last parsed value of the text field; it starts at 1 to match the initial text.
     */
    private int amount = 1;
    /**
     * Upper bound for the quantity; when typed text is clamped, a bound below 1 is treated as 1.
     */
    private int goods_storage = 1;
    private OnAmountChangeListener mListener;

    private EditText etAmount;
    private TextView btnDecrease;
    private TextView btnIncrease;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(dp(1), 0xFFDDDDDD);
        border.setCornerRadius(dp(2));
        setBackground(border);

        btnDecrease = makeButton(context, "-");
        etAmount = new EditText(context);
        etAmount.setBackground(null);
        etAmount.setPadding(0, 0, 0, 0);
        etAmount.setGravity(Gravity.CENTER);
        etAmount.setSingleLine(true);
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // At most nine digits, so Integer.parseInt in afterTextChanged stays within int range
        // (999,999,999 at most).
        etAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        etAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        etAmount.setTextColor(0xFF333333);
        etAmount.setMinWidth(dp(36));
        etAmount.setText(String.valueOf(amount));
        btnIncrease = makeButton(context, "+");

        addView(btnDecrease, new LayoutParams(dp(28), LayoutParams.MATCH_PARENT));
        addView(etAmount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(btnIncrease, new LayoutParams(dp(28), LayoutParams.MATCH_PARENT));

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    /**
     * Only stores the bound; the current amount is checked against it at the next click or text
     * change.
     */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    /**
     * 设置数量；数量变化经 TextWatcher 报给监听器
     */
    public void setNum(int num) {
        // Goes through the TextWatcher, so the value is parsed, clamped and reported by
        // afterTextChanged; moving the cursor to the end keeps further typing after the digits.
        etAmount.setText(String.valueOf(num));
        etAmount.setSelection(etAmount.getText().length());
    }

    @Override
    public void onClick(View v) {
        if (v == btnDecrease) {
            if (amount > 1) {
                setNum(amount - 1);
            }
        } else if (v == btnIncrease) {
            if (amount < goods_storage) {
                setNum(amount + 1);
            }
        }
        etAmount.clearFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied field is ignored: amount keeps its previous value and nothing is reported.
        if (s.toString().isEmpty()) {
            return;
        }
        amount = Integer.parseInt(s.toString());
        // Out-of-range text is rewritten, which re-enters this method with the clamped text, and
        // that second pass does the reporting. Example: storage 5, the user types 8, setNum(5)
        // runs, the watcher fires again with 5, and the listener receives 5, never 8.
        if (amount > Math.max(goods_storage, 1)) {
            setNum(Math.max(goods_storage, 1));
            return;
        }
        // A typed 0 or a setNum(0) is raised to 1 the same way.
        if (amount < 1) {
            setNum(1);
            return;
        }
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    private TextView makeButton(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.DKGRAY);
        return tv;
    }

    private int dp(float dp) {
        // Converts dp to pixels, rounded to nearest: at density 1.5, dp(7) is 10.5 + 0.5, which
        // truncates to 11 pixels.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
