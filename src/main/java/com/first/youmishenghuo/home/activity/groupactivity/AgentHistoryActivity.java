/*
 * Loads a member's trajectory records from a remote endpoint and shows them in a list. onCreate
 * looks up the ListView first, then initData shows the inherited loading dialog and fires an
 * asynchronous POST. The listener either parses the JSON into AgentHistoryBean and binds its
 * result list through a fresh AgentHistoryAdapter, or shows a connection-error toast. Both paths
 * close the dialog if it is still showing, so it does not stay up after a reply.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.adapter.AgentHistoryAdapter;
import com.first.youmishenghuo.home.bean.AgentHistoryBean;
import com.first.youmishenghuo.utils.GsonImpl;

import java.util.ArrayList;

import org.json.JSONObject;

public class AgentHistoryActivity extends BaseActivity {
    private ListView listView;
    private ArrayList<AgentHistoryBean.ResultBean>list=new ArrayList<>();
    private AgentHistoryAdapter agentHistoryAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_history);
        // findViews must run before initData, because the request callback writes into listView
        // and would otherwise find it null.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        listView=(ListView)findViewById(R.id.lv_agent_history);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLDialog.show();
        sendRequestList();
    }
    //请求接口
    public void sendRequestList() {
        // An empty JSON object is sent as the POST body, so the request carries no parameters of
        // its own.
        JSONObject map = new JSONObject();
        DaVinci.with(this).getHttpRequest()
                .doPost("https://api.example/V1/Member/GetMemberTrajectory",map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String str) {
                        Log.w("----Count-----",str );
                        // A response body that parses to null or has no result closes the dialog
                        // and leaves the list as it was.
                        AgentHistoryBean agentHistoryBean=GsonImpl.get().toObject(str,AgentHistoryBean.class);
                        if (agentHistoryBean == null || agentHistoryBean.getResult() == null) {
                            if (mLDialog != null && mLDialog.isShowing()) {
                                mLDialog.dismiss();
                            }
                            return;
                        }
                        // The field is replaced by the parsed list rather than appended to, and a
                        // new adapter is built each time, so a successful reply shows exactly that
                        // reply's records.
                        list=agentHistoryBean.getResult();
                        agentHistoryAdapter=new AgentHistoryAdapter(list,AgentHistoryActivity.this);
                        listView.setAdapter(agentHistoryAdapter);
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }

                    }

                    @Override
                    public void onDaVinciRequestFailed(String error) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        // Guards the toast so that an exception while showing it is only printed
                        // and is not rethrown from the callback.
                        try {
                            Toast.makeText(AgentHistoryActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    @Override
    protected String initTitleCenterString() {
        return "代理轨迹";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }
}
