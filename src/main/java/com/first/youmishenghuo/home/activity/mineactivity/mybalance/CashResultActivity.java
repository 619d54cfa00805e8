/*
 * Confirmation screen shown once a withdrawal has been submitted. It adds itself to AppManager's
 * activity list when created and binds one button, back_sure, which opens CashDetailActivity. This
 * screen is not finished when that button is tapped.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybalance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.CashDetailActivity;
import com.first.youmishenghuo.utils.AppManager;
import com.first.youmishenghuo.widget.CustomTitleBar;

public class CashResultActivity extends BaseActivity implements View.OnClickListener {
    private CustomTitleBar titleBar;
    private TextView tvSure;
    private TextView tvShowDetail;
    private TextView mTvCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_result);
        // Registers this activity with the shared AppManager right after its layout is set.
        AppManager.getAppManager().addActivity(this);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    public void findViews() {
        tvSure=(TextView) findViewById(R.id.back_sure);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Set in initViews, which onCreate calls after findViews, so tvSure is already bound here.
        tvSure.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
    @Override
    protected String initTitleCenterString() {
        return "结果详情";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_sure:
                // Opens the commission CashDetailActivity. No finish() call follows, so this
                // result screen stays on the back stack under it.
                Intent intent = new Intent(CashResultActivity.this, CashDetailActivity.class);
                startActivity(intent);
                break;
        }
    }
}
