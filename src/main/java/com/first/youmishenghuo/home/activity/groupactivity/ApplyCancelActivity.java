/*
 * Shows the cancel-application screen: onCreate inflates its layout, binds six TextViews by id,
 * then runs initData and initViews, both empty here, and the title comes from
 * initTitleCenterString.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;

public class ApplyCancelActivity extends BaseActivity {
    private TextView tvApply,tvName,tvPhone,tvWx,tvBalance,tvLever;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_cancel);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        // These lookups must follow setContentView, since findViewById searches the layout set
        // there and returns null before it.
        tvApply=(TextView)findViewById(R.id.tv_apply);
        tvName=(TextView)findViewById(R.id.tv_name);
        tvPhone=(TextView)findViewById(R.id.tv_phone);
        tvWx=(TextView)findViewById(R.id.tv_wx);
        tvBalance=(TextView)findViewById(R.id.tv_balance);
        // The field named tvLever is bound to the tv_level view.
        tvLever=(TextView)findViewById(R.id.tv_level);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    protected String initTitleCenterString() {
        return "申请取消";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }
}
