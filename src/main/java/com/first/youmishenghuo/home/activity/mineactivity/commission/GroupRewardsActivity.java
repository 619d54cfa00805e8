/*
 * Fetches the team award list once when the screen opens and shows it in a plain ListView.
 * sendRequestTeamAward posts an empty JSON body. When the response parses, reports success and
 * carries a result, that result replaces list and is bound through a new GroupRewardAdapter.
 * Failures and exceptions only dismiss the loading dialog, with a toast on network failure.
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
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.TeamBean;
import com.first.youmishenghuo.home.adapter.GroupRewardAdapter;
import com.first.youmishenghuo.utils.GsonImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class GroupRewardsActivity extends BaseActivity {
    private SmartRefreshLayout smartRefreshLayout;
    private ListView listView;
    GroupRewardAdapter groupRewardAdapter;
    ArrayList<TeamBean.ResultBean> list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_rewards);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.rewards_refresh);
        listView =(ListView)findViewById(R.id.lv_rewards);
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
        return "团队奖励";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }
    /**
     * 默认查询数据+参数设置
     */
    public void sendRequestTeamAward() {
        String url= "https://api.shop.example/V1/Commission/GetTeamAwardList";
        // The body is an empty JSON object, so the request carries no filter.
        final JSONObject params = new JSONObject();

        DaVinci.with(this).getHttpRequest().doPost(url, params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String data) {
                Log.w("----data",data);
                try {
                    TeamBean teamBean= GsonImpl.get().toObject(data,TeamBean.class);
                    // Both the success flag and a non-null result are required; otherwise the list
                    // stays empty and no message is shown.
                    if (teamBean.isIsSuccess()&&teamBean.getResult()!=null){
                        // The field is replaced by the parsed list rather than filled in place, so
                        // the adapter holds the response's own list.
                        list=teamBean.getResult();
                        groupRewardAdapter=new GroupRewardAdapter(list,GroupRewardsActivity.this);
                        listView.setAdapter(groupRewardAdapter);
                    }

                }catch (Exception e){
                    // Parse or binding exceptions are only printed; the dialog is still dismissed
                    // afterwards.
                    e.printStackTrace();
                }
                if (mLDialog != null && mLDialog.isShowing()){
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String reason) {
                if (mLDialog != null && mLDialog.isShowing()){
                    mLDialog.dismiss();
                }
                // Network failure dismisses the dialog and shows the shared connection-error
                // toast.
                Toast.makeText(GroupRewardsActivity.this,R.string.toast_error_connect,Toast.LENGTH_SHORT).show();

            }
        });
    }
}
