/*
 * Shows the list of team reward detail rows for one record. On creation it shows the loading
 * dialog and posts the record's time and id, both taken from the launching intent, to the team
 * award detail endpoint. It then binds the returned result list to the list view through a new
 * adapter. The title text also comes from the intent, under a separate extra. The loading dialog
 * is dismissed on both the success and the failure path, and only failure shows a connection-error
 * toast.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.adapter.GroupRewardsDetailAdapter;
import com.first.youmishenghuo.home.bean.GroupDetailBean;
import com.first.youmishenghuo.utils.GsonImpl;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupRewardsDetailActivity extends BaseActivity {

    /**
     * Replaced as a whole by the server's result on a successful response; the adapter is built
     * over whatever list this field holds at that moment.
     */
    ArrayList<GroupDetailBean.ResultBean> list = new ArrayList<>();

    private GroupRewardsDetailAdapter groupAdapter;
    private ListView myListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_rewards_detail);

        // findViews runs first so that myListView is already set when the request callback started
        // by initData binds an adapter to it.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);

    }

    @Override
    protected void findViews() {
        myListView = (ListView) findViewById(R.id.lv_rewards_detail);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLDialog.show();
        sendRequestTeamAward();
    }

    @Override
    protected String initTitleCenterString() {
        // The title uses the "time2" extra, while the request body uses the "time" extra; the two
        // are read independently.
        return getIntent().getStringExtra("time2");
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }


    public void sendRequestTeamAward(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AddTime", getIntent().getStringExtra("time"));
            // A launching intent without an "id" extra sends 0.
            jsonObject.put("Id",getIntent().getIntExtra("id", 0));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Commission/GetTeamAwardDetailList", jsonObject,
                new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String data) {
                        Log.w("----data", data);
                        try {
                            GroupDetailBean groupDetailBean = GsonImpl.get().toObject(data, GroupDetailBean.class);
                            // When the success flag is false, no adapter is bound and no message
                            // is shown, though the dialog is still dismissed below.
                            if (groupDetailBean.isIsSuccess()){
                                list = groupDetailBean.getResult();
                                groupAdapter = new GroupRewardsDetailAdapter(list,GroupRewardsDetailActivity.this);
                                myListView.setAdapter(groupAdapter);
                            }
                        } catch (Exception e) {
                            // Any parse or binding exception is only logged; control then falls
                            // through to the dismissal, so the dialog never stays open after a
                            // response.
                            e.printStackTrace();
                        }
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String error) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(GroupRewardsDetailActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
