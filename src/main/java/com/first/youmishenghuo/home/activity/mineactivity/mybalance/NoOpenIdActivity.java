/*
 * Shown when a withdrawal is refused for a missing OpenId. Its single button opens
 * MineAccountActivity to bind WeChat and closes this screen. onCreate follows the base order of
 * findViews, initViews and initData; initData does nothing, and the title reads 申请提现.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybalance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.mineactivity.mysetting.MineAccountActivity;

/**
 * 提现时服务器回复"缺少OpenId"：提现打入微信零钱，需先绑定微信；按钮去账号页绑定。
 */
public class NoOpenIdActivity extends BaseActivity {
    private TextView tvBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_open_id);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        tvBind = (TextView) findViewById(R.id.tv_bind);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NoOpenIdActivity.this, MineAccountActivity.class));
                // Finishing after starting the account page means that pressing back from there
                // skips this notice and returns to the screen below it.
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String initTitleCenterString() {
        return "申请提现";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }
}
