/*
 * Sets a new withdrawal password, under a screen title chosen by how the user got here. The
 * Activity only wires the confirm button to two public static helpers: checkPwd validates the two
 * fields, and sendPayPwdChange posts the new password. Both take their context, fields and dialog
 * as arguments so that other screens can reuse them. The Activity registers itself with
 * AppManager, and on success the helper closes ChangePwdYzmActivity2 through that same registry.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.utils.AppManager;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置提现密码
 */
public class ReSetPayPwdActivity extends BaseActivity {
    private EditText etNew;
    private EditText etNewSure;
    private TextView tvSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pay_pwd);
        // Registering with AppManager lets other screens close this Activity by class, the same
        // way sendPayPwdChange closes ChangePwdYzmActivity2.
        AppManager.getAppManager().addActivity(this);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }


    @Override
    protected String initTitleCenterString() {
        String titleNames = "修改提现密码";
        // The "pwdFrom" extra picks the title, and a missing extra counts as 2. Any value outside
        // 0, 1 and 2 keeps the default "修改提现密码"; for example, 5 gives the same title as 2.
        int which = getIntent().getIntExtra("pwdFrom", 2);

        switch (which) {
            case 0:
                titleNames = "设置提现密码";
                break;
            case 1:
                titleNames = "忘记提现密码";
                break;
            case 2:
                titleNames = "修改提现密码";
                break;
        }

        return titleNames;
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected void findViews() {
        etNew = findViewById(R.id.et_new_pwd);
        etNewSure = findViewById(R.id.et_again_pwd);
        etNew = findViewById(R.id.et_new_pwd);
        etNewSure = findViewById(R.id.et_again_pwd);
        tvSure = findViewById(R.id.tv_sure);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown only after validation passes, because checkPwd reports its
                // own failures as toasts.
                if (checkPwd(ReSetPayPwdActivity.this, etNew, etNewSure)) {
                    // The text is set before show so the dialog never appears with its old
                    // wording.
                    mLDialog.setDialogText("处理中,请稍后...");
                    mLDialog.show();
                    sendPayPwdChange(ReSetPayPwdActivity.this, mLDialog, etNew.getText().toString());
                }

            }
        });

    }

    /**
     * 新密码为6位且两次一样时返回 true，否则提示原因（设置交易密码页 BankFirstSetPayPwdActivity 也用）
     */
    public static boolean checkPwd(Context context, EditText etNew, EditText etNewSure) {
        // The checks run in order, and only the first failure is reported. For example, "12345"
        // stops at the length check, and "123456" against "123457" reaches the mismatch message.
        // Only length and equality are tested.
        if (etNew.getText().toString().equals("")) {
            Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (etNew.getText().toString().length() != 6) {
            Toast.makeText(context, "请输入6位数字密码", Toast.LENGTH_SHORT).show();
        } else if (!etNew.getText().toString().equals(etNewSure.getText().toString())) {
            Toast.makeText(context, "两次输入的密码不一样", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 密码修改（设置交易密码页也用）：成功后记下已有支付密码，关闭验证码页和 activity
     */
    public static void sendPayPwdChange(final Activity activity, final LoadingDialog mLDialog, String newPwd) {
        // The password goes up as the "PayPasswords" field of a JSON body.
        JSONObject map = new JSONObject();//构建上传服务器的json

        try {
            map.put("PayPasswords", newPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DaVinci.with(activity).getHttpRequest().doPost("https://api.shop.example/V1/Draw/SetPayPasswords", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String data) {
                Log.w("----Count-----", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getBoolean throws when "isSuccess" is missing. The catch below swallows
                    // that, and the dialog is still dismissed after it.
                    boolean isSuccess = jsonObject.getBoolean("isSuccess");

                    if (isSuccess) {
                        // The "isPayPasswords" flag records that the account now has a withdrawal
                        // password.
                        SpUtil.getInstance(activity).put("isPayPasswords", true);
                        Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();

                        // The code-verification screen is closed before this one, so the user does
                        // not land back on it.
                        AppManager.getAppManager().finishActivity(ChangePwdYzmActivity2.class);
                        activity.finish();
                    } else {
                        Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                // This dismissal runs after finish() and on every path, so the dialog never
                // outlives a reply.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String data) {
                try {
                    if (mLDialog != null && mLDialog.isShowing()) {
                        mLDialog.dismiss();
                    }
                    Toast.makeText(activity, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child view consumes hides the soft keyboard for the focused view. It
        // returns whether hiding worked, and super handles the event only when no view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(ReSetPayPwdActivity.this.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus == null) {
            return super.onTouchEvent(event);
        }
        return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
