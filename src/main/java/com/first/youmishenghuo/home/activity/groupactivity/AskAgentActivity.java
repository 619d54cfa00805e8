/*
 * Shows the agent application screen, whose single handled action opens AuthInfoActivity. onCreate
 * binds the tv_up view, and initViews registers the activity itself as its click listener. Taps
 * therefore arrive in onClick, which dispatches on the view id.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;

public class AskAgentActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvUp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_agent);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        tvUp=(TextView)findViewById(R.id.tv_up);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must run after findViews; onCreate keeps that order, otherwise tvUp would still be null
        // here.
        tvUp.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String initTitleCenterString() {
        return "代理申请";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Ids with no case fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.tv_up:
                startActivity(new Intent(this,AuthInfoActivity.class));
                break;

        }
    }
}
