/*
 * Lets the user pick a data category and a month, then have that data sent to an email address.
 * onCreate looks up the views, fills in defaults, then wires the listeners. The defaults are the
 * current month, the first category and the stored UserEmail value. Tapping the month opens a
 * year-month wheel, and tapping the category opens a centered list dialog. The confirm button
 * validates the input, then posts type, month and email while the loading dialog is shown until
 * either callback runs. Returned activity results can fill in the email or close the screen.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;
import cn.qqtheme.framework.picker.DatePicker;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.adapter.DataManagerAdapter;
import com.first.youmishenghuo.utils.MathUtil;
import com.first.youmishenghuo.widget.CustomTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class DataManagerActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener {

    private TextView tvStartTime;
    private EditText etEmail;
    private Button tvOk;
    private CustomTitleBar titleBar;
    /**
     * Category labels in display order; the selected position plus one is sent as Type, so
     * reordering this list changes which Type each label sends.
     */
    private ArrayList<String> tpyeList = new ArrayList<>();
    Calendar calendar;

    /**
     * Position of the selected category; starts at 0 to agree with the first label that initData
     * shows.
     */
    private int index = 0;
    private TextView mTvCenter;
    private WindowManager mWindowManager;
    private int mWidth;
    /**
     * Current year and 1-based month, read once in initData; they cap the picker range and set its
     * initial selection.
     */
    private int year;
    private int month;
    private TextView tvData;

    /**
     * Last chosen year and month as strings; initData zero-pads the month, so 3 becomes "03" while
     * 11 stays "11".
     */
    private String choseYear;
    private String choseMonth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_manager);
        // findViews must run first because initData writes default text into the views it looks
        // up, and initViews attaches listeners to them.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }


    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected void findViews() {
        tvStartTime = (TextView) findViewById(R.id.tv_time_start);
        etEmail = (EditText) findViewById(R.id.tv_email);
        tvData = (TextView) findViewById(R.id.tv_data);
        tvOk = (Button) findViewById(R.id.tv_ok);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvStartTime.setOnClickListener(this);
        tvData.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvOk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dims the button background while pressed (alpha 200 of 255) and restores it on
                // release; returning false leaves the event unconsumed so the normal click still
                // reaches onClick.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tvOk.getBackground().setAlpha(200);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvOk.getBackground().setAlpha(255);
                }
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        calendar = Calendar.getInstance();
        mWindowManager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        tpyeList.add("提现数据");
        tpyeList.add("余额数据");
        tpyeList.add("佣金数据");
        tvData.setText("提现数据");
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January reads 0 and is stored here as 1.
        month = calendar.get(Calendar.MONTH) + 1;
        choseYear = year + "";
        choseMonth = month > 9 ? month + "" : "0" + month;
        // The label starts as the current month in yyyy-MM form; sendAgentDataToEmail later
        // appends "-01" to exactly this text.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String date = sdf.format(new java.util.Date());
        tvStartTime.setText(date);
        etEmail.setText(mSpUtil.getString("UserEmail", ""));
    }

    private void showPopupWindow() {
        final Dialog dialog = new Dialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.shop_choice_popupwindow, null);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // requestWindowFeature has to come before setContentView, because window features cannot
        // be requested once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_item);
        DataManagerAdapter adapter = new DataManagerAdapter(tpyeList, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Storing the position here is what decides the Type sent later; the label is
                // updated to match before the dialog closes.
                index = position;
                tvData.setText(tpyeList.get(position));
                dialog.dismiss();
            }
        });
        dialog.show();
        //获取窗体管理器
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth() * 2 / 3; // 设置对话框的宽度为屏幕的三分之二
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        // Restores full window opacity; backgroundAlpha takes values from 0.0 (transparent) to 1.0
        // (opaque).
        backgroundAlpha(1f);
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time_start:
                DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH);
                picker.setGravity(Gravity.BOTTOM);
                picker.setCanceledOnTouchOutside(true);
                picker.setUseWeight(true);
                // Selectable range runs from the fixed start year up to the current year and
                // month, so later months cannot be picked; the wheel opens on the current month.
                picker.setRangeStart(2000, 1, 1);
                picker.setRangeEnd(year, month, 1);
                picker.setSelectedItem(year, month);
                picker.setResetWhileWheel(false);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void onDatePicked(String year, String month) {
                        // The label text is what gets sent, so it must stay in year-month form for
                        // the "-01" suffix to form a full day.
                        tvStartTime.setText(year + "-" + month);
                        choseMonth = month;
                        choseYear = year;
                    }
                });
                picker.show();
                break;
            case R.id.tv_data:
                showPopupWindow();
                break;
            case R.id.tv_ok:
                // Checks run in order and each failing one shows a toast and breaks before any
                // request; this first one compares against a literal placeholder text, which
                // initData already replaces with the current month.
                if (tvStartTime.getText().equals("选择月份")) {
                    Toast.makeText(this, "请先选择时间", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(etEmail.getText().toString())) {
                    Toast.makeText(this, "请填写邮箱", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!MathUtil.isEmail(etEmail.getText().toString())) {
                    Toast.makeText(this, "邮箱填写错误", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The loading dialog shown here is dismissed by both the success and the failure
                // callback.
                mLDialog.show();
                sendAgentDataToEmail();
                break;
        }
    }

    public void sendAgentDataToEmail() {
        JSONObject params = new JSONObject();
        try {
            // Type is 1-based: list position 0 sends 1, position 2 sends 3.
            params.put("Type", index + 1);
            // Turns the year-month label into the first day of that month, e.g. "YYYY-MM" becomes
            // "YYYY-MM-01".
            params.put("Time", tvStartTime.getText().toString() + "-01");
            params.put("Email", etEmail.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.mall-service.example/V1/Commission/GetCommissionDataManager", params, new OnDaVinciRequestListener() {

            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----data", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Both branches show the server's message field; isSuccess only picks the
                    // branch. If the body is not JSON or has no message, the exception is printed
                    // and no toast appears.
                    if (object.has("isSuccess") && object.getBoolean("isSuccess")) {
                        Toast.makeText(DataManagerActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DataManagerActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissal sits outside the try so the loading dialog closes even when parsing
                // the response fails.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                Toast.makeText(DataManagerActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode: 2 fills the email field from the "email" extra,
        // 10 closes this screen, and other codes are ignored.
        switch (resultCode) {
            case 2:
                String email = data.getStringExtra("email");
                etEmail.setText(email);
                break;
            case 10:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String initTitleCenterString() {
        return "数据管理";
    }
}
