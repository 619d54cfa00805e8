/*
 * Shows the about-us screen under the fixed title 关于我们, with no right-hand title button. onCreate
 * binds the rows from the layout first and then wires them. Only the register row gets a click
 * handler, which opens PrivateServierActivity.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.widget.CustomTitleBar;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {


    private TextView mTvCenter;
    private LinearLayout llRegister,llShop,llAgent,llSignServier,llPrivate;

    private CustomTitleBar titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // findViews must run before initViews, because initViews calls setOnClickListener on
        // llRegister, which is only assigned inside findViews.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected String initTitleCenterString() {
        return "关于我们";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected void findViews() {
        llRegister = (LinearLayout)findViewById(R.id.register_servier);
        // llShop is looked up here but gets no listener in initViews.
        llShop = (LinearLayout)findViewById(R.id.sign_shop);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        llRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutUsActivity.this,PrivateServierActivity.class));
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
