/*
 * Loads the team fission award list once when the screen opens and shows it as a two-level list
 * with every group expanded. sendRequestTeamAward posts an empty JSON body. On success the result
 * entries become the groups, and each entry's award details are copied into a matching child list
 * in iData, so the children of group i sit at iData.get(i). Group clicks are consumed, so taps
 * cannot collapse the groups.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.TeamFissionBean;
import com.first.youmishenghuo.home.adapter.GroupFissionListAdapter;
import com.first.youmishenghuo.utils.GsonImpl;

import java.util.ArrayList;

import org.json.JSONObject;

public class GroupFissionRewardsActivity extends BaseActivity {
    GroupFissionListAdapter groupFissionListAdapter;
    ExpandableListView liushuiExpand;
    private ArrayList<TeamFissionBean.ResultBean> dateListData = new ArrayList<>();
    /**
     * Child rows per group, built with one inner list for each entry of dateListData and in the
     * same order.
     */
    private ArrayList<ArrayList<TeamFissionBean.ResultBean.AwardDetailsBean>> iData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_fission_rewards);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        liushuiExpand=(ExpandableListView) findViewById(R.id.expandlistview_group);
        liushuiExpand.setGroupIndicator(null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        liushuiExpand.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes the click, so tapping a group header never collapses or
                // expands it; groups stay as they were expanded after loading.
                return true;
            }
        });
        liushuiExpand.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Returning false leaves child clicks to the default handling.
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLDialog.show();
        sendRequestTeamAward();
    }

    @Override
    protected String initTitleCenterString() {
        return "团队裂变奖";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }
    /**
     * 默认查询数据+参数设置
     */
    public void sendRequestTeamAward() {
        String url= "https://api.shop.example/V1/Commission/GetTeamFissionAwardList";
        final JSONObject params = new JSONObject();
        // The body is an empty JSON object, so the request carries no filter.
        DaVinci.with(this).getHttpRequest().doPost(url, params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String data) {
                Log.w("----data",data);
                try {
                    TeamFissionBean teamFissionBean= GsonImpl.get().toObject(data,TeamFissionBean.class);
                    // A null result skips building the list and leaves the screen empty; the
                    // dialog is still dismissed below.
                    if (teamFissionBean.getResult()!=null){
                        dateListData=teamFissionBean.getResult();
                        for (int i = 0; i < dateListData.size(); i++) {
                            // Example: two entries with three and zero award details give iData
                            // [[d1,d2,d3],[]], one inner list per group even when it is empty.
                            ArrayList<TeamFissionBean.ResultBean.AwardDetailsBean> list1 =new ArrayList<TeamFissionBean.ResultBean.AwardDetailsBean>();
                            for (int k = 0; k < dateListData.get(i).getAwardDetails().size(); k++) {
                                list1.add(dateListData.get(i).getAwardDetails().get(k));
                            }
                            iData.add(list1);
                        }
                        groupFissionListAdapter = new GroupFissionListAdapter(dateListData, iData, GroupFissionRewardsActivity.this);

                        liushuiExpand.setAdapter(groupFissionListAdapter);
                        // Every group is expanded after the adapter is set, since the group click
                        // handler blocks expanding by tap.
                        for (int i = 0; i < dateListData.size(); i++) {
                            liushuiExpand.expandGroup(i);
                        }

                    }

                }catch (Exception e){
                    // Any exception while parsing or binding is only printed; the dialog dismissal
                    // after this block still runs.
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
                // A failed request dismisses the dialog and shows the shared connection-error
                // toast.
                Toast.makeText(GroupFissionRewardsActivity.this,R.string.toast_error_connect,Toast.LENGTH_SHORT).show();

            }
        });
    }
}
