/*
 * Lets a user set a payment password for the first time, with one field for the new password, one
 * to confirm it, a title bar built in code with a back button, and a confirm button. Validation
 * and the network request both come from static helpers on ReSetPayPwdActivity, so this screen
 * holds no request logic of its own. The loading dialog is shown before the request starts and is
 * handed to the helper along with the password.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.mineactivity.mysetting.ReSetPayPwdActivity;
import com.first.youmishenghuo.widget.CustomTitleBar;

public class BankFirstSetPayPwdActivity extends BaseActivity {
    private EditText etNew,etNewSure;
    private TextView mTvCenter;
    private CustomTitleBar titleBar;
    private TextView tvSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankfirst_setpay_pwd);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected String initTitleCenterString() {
        return null;
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected void findViews() {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        etNew = (EditText) findViewById(R.id.et_new_pwd);
        etNewSure = (EditText) findViewById(R.id.et_again_pwd);
        etNew = (EditText) findViewById(R.id.et_new_pwd);
        etNewSure = (EditText) findViewById(R.id.et_again_pwd);
        tvSure = (TextView) findViewById(R.id.tv_sure);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvCenter = new TextView(BankFirstSetPayPwdActivity.this);
        // getDimensionPixelOffset already returns pixels, so the size is applied with
        // COMPLEX_UNIT_PX to avoid scaling it a second time.
        mTvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                BankFirstSetPayPwdActivity.this.getResources().getDimensionPixelOffset(R.dimen.text_size_title));
        mTvCenter.setText("设置交易密码");
        mTvCenter.setTextColor(getResources().getColor(android.R.color.white));
        mTvCenter.setGravity(Gravity.CENTER);
        titleBar.setTv_center(mTvCenter);
        // The inflated left-button layout becomes the title bar's back control; tapping it
        // finishes this screen without setting a result.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.titlebar_left_btn, null);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBt_left(ll);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The confirm button checks the two password fields as ReSetPayPwdActivity does, then sends
        // the new password.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ReSetPayPwdActivity.checkPwd(BankFirstSetPayPwdActivity.this, etNew, etNewSure)) {
                    mLDialog.setDialogText("处理中,请稍后...");
                    mLDialog.show();
                    sendAgentPayPwdSet();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    public void sendAgentPayPwdSet() {
        // Sends only the text of the first field, since checkPwd has already been run on it
        // together with the confirmation field; mLDialog goes to the helper with it.
        ReSetPayPwdActivity.sendPayPwdChange(this, mLDialog, etNew.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // Keeps the inherited back behaviour, unlike the bank list screen here, which sets a
        // result code on back.
        super.onBackPressed();
    }
}
