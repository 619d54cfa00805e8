// Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework, not served by any registry): a
// dialog with year, month (and day) wheels inside the set range, "取消" and "确定"; 确定 hands
// the pick to the listener, month and day with two digits.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    private final Activity activity;
    private final int mode;
    private int startYear = 2010, startMonth = 1, startDay = 1;
    private int endYear = 2020, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth = 1, selectedDay = 1;
    private boolean canceledOnTouchOutside = true;
    private boolean useWeight;
    private boolean resetWhileWheel = true;
    private int gravity = Gravity.BOTTOM;
    private int padding;
    private OnDatePickListener listener;

    private NumberPicker yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity) {
        this(activity, YEAR_MONTH_DAY);
    }

    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /** Wheels share the width evenly. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setRangeEnd(int year, int month) {
        endYear = year;
        endMonth = month;
        endDay = daysIn(year, month);
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setSelectedItem(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
    }

    /** Whether turning the year (or month) wheel sets the lower wheels back to their first item. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(activity);
        TextView cancel = text("取消");
        TextView submit = text("确定");
        top.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(44)));
        top.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        top.addView(submit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(top);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(padding, 0, padding, 0);
        yearWheel = wheel(wheels, "年");
        monthWheel = wheel(wheels, "月");
        if (mode == YEAR_MONTH_DAY) {
            dayWheel = wheel(wheels, "日");
        }
        root.addView(wheels);

        yearWheel.setMinValue(startYear);
        yearWheel.setMaxValue(endYear);
        yearWheel.setValue(clamp(selectedYear, startYear, endYear));
        updateMonths(false);
        monthWheel.setValue(clamp(selectedMonth, monthWheel.getMinValue(), monthWheel.getMaxValue()));
        updateDays(false);
        if (dayWheel != null) {
            dayWheel.setValue(clamp(selectedDay, dayWheel.getMinValue(), dayWheel.getMaxValue()));
        }
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonths(resetWhileWheel);
                updateDays(resetWhileWheel);
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays(resetWhileWheel);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Wheels set without a turn have not narrowed their ranges: bring them in first.
                updateMonths(false);
                updateDays(false);
                String year = String.valueOf(yearWheel.getValue());
                String month = twoDigits(monthWheel.getValue());
                if (listener instanceof OnYearMonthDayPickListener) {
                    int day = dayWheel != null ? dayWheel.getValue() : 1;
                    ((OnYearMonthDayPickListener) listener).onDatePicked(year, month, twoDigits(day));
                } else if (listener instanceof OnYearMonthPickListener) {
                    ((OnYearMonthPickListener) listener).onDatePicked(year, month);
                }
            }
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
    }

    private void updateMonths(boolean reset) {
        int year = yearWheel.getValue();
        int min = year == startYear ? startMonth : 1;
        int max = year == endYear ? endMonth : 12;
        int value = reset ? min : clamp(monthWheel.getValue(), min, max);
        setRange(monthWheel, min, max, value);
    }

    private void updateDays(boolean reset) {
        if (dayWheel == null) {
            return;
        }
        int year = yearWheel.getValue();
        int month = monthWheel.getValue();
        int min = year == startYear && month == startMonth ? startDay : 1;
        int max = year == endYear && month == endMonth ? endDay : daysIn(year, month);
        int value = reset ? min : clamp(dayWheel.getValue(), min, max);
        setRange(dayWheel, min, max, value);
    }

    private static void setRange(NumberPicker wheel, int min, int max, int value) {
        if (max < wheel.getMinValue()) {
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
        } else {
            wheel.setMaxValue(max);
            wheel.setMinValue(min);
        }
        wheel.setValue(value);
    }

    private NumberPicker wheel(LinearLayout parent, String label) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 100 ? twoDigits(value) : String.valueOf(value);
            }
        });
        LinearLayout.LayoutParams lp = useWeight
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.addView(wheel, lp);
        parent.addView(text(label));
        return wheel;
    }

    private TextView text(String s) {
        TextView tv = new TextView(activity);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.DKGRAY);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(12), 0, dp(12), 0);
        return tv;
    }

    private int dp(float v) {
        return (int) (v * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int clamp(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String twoDigits(int v) {
        return String.format(Locale.US, "%02d", v);
    }
}
