/*
 * Shows a paged list of reward details for the member, level and start time passed in the intent.
 * The intent's type value chooses the request: 1 queries one endpoint by member and level, 2
 * queries the leader endpoint by leader member, and the title follows the same value. The first
 * load and pull-to-refresh request page 1, and load-more requests the next page. A failed request
 * moves the page back. Non-empty replies replace dataList on page 1 and append to it on later
 * pages.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.RecommendRewardDetailBean;
import com.first.youmishenghuo.home.adapter.RecommendRewardDetailAdapter;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.L;
import com.first.youmishenghuo.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendRewardDeatilActivity extends BaseActivity {

    private ListView lvOrder;
    private SmartRefreshLayout customerRefresh;
    private RecommendRewardDetailAdapter adapter;
    List<RecommendRewardDetailBean.ResultBean.ResultListBean> dataList = new ArrayList<RecommendRewardDetailBean.ResultBean.ResultListBean>();
    /**
     * From_MemberId is sent as From_MemberId for type 1 and as From_Leader_MemberId for type 2.
     * recommandLevel is sent only for type 1.
     */
    private int From_MemberId,recommandLevel;
    private String startTime;
    private int index = 1;
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_reward_deatil);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        // Extras are read here, before any request, with defaults 0 for the member, 1 for type and
        // 0 for the level. startTime is null if the extra is absent.
        From_MemberId = getIntent().getIntExtra("from_MemberId",0);
        type = getIntent().getIntExtra("type",1);
        recommandLevel = getIntent().getIntExtra("recommandLevel",0);
        startTime=getIntent().getStringExtra("startTime");
        lvOrder=findViewById(R.id.lv_area_order);
        customerRefresh=findViewById(R.id.refresh_order);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The adapter starts with its own empty list and is handed dataList on the first non-empty
        // reply. It also receives type.
        adapter = new RecommendRewardDetailAdapter(new ArrayList<RecommendRewardDetailBean.ResultBean.ResultListBean>(), this, type);
        lvOrder.setAdapter(adapter);
        customerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 lets the next non-empty reply replace dataList instead of
                // appending to it.
                index = 1;
                sendRequestAreaAward();
                customerRefresh.finishRefresh();
            }
        });
        customerRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page goes up before the request and steps back if the request fails.
                index++;
                sendRequestAreaAward();
                customerRefresh.finishLoadmore();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLDialog.show();
        index = 1;
       sendRequestAreaAward();
    }

    @Override
    protected String initTitleCenterString() {
        // Type 1 gives the recommendation reward title, 2 gives the alliance-leader title, and any
        // other value gives the general reward title.
        return getIntent().getIntExtra("type",1)==1 ?
                "推荐奖励详情" : getIntent().getIntExtra("type",1)==2?
                "联盟长推荐奖励详情" :"奖励详情" ;
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    /***
     * 网络请求区域
     */

    public void sendRequestAreaAward(){
        JSONObject params = new JSONObject();
        try {
            // Android's JSONObject removes a key put with a null value, so a missing startTime
            // leaves StartTime out of the body.
            params.put("StartTime",startTime);
            // A type other than 1 or 2 sends only StartTime and the paging fields, to the type-1
            // endpoint.
            if (type == 1) {
                params.put("From_MemberId", From_MemberId);
                params.put("RecommandLevel", recommandLevel);
            } else if (type ==2){
                // 为 2 联盟长的推荐奖励详情
                params.put("From_Leader_MemberId", From_MemberId);
            }
            params.put("PageIndex", index);
            params.put("PageSize", 10);
            L.e(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://api.example/V1/Commission/GetRecommandAwardDetails";
        if (type == 2 ) {
            url = "https://api.example/V1/Commission/GetLeaderRecommandAwardDetails";
        }
        DaVinci.with(this).getHttpRequest().doPost(url, params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                L.e("-----推荐奖励------"+response);
                try {
                    RecommendRewardDetailBean detailBean = GsonImpl.get().toObject(response, RecommendRewardDetailBean.class);
                    if (detailBean.isIsSuccess()) {
                        // Only a non-empty result changes the list. dataList is cleared just
                        // before the append on page 1, so an empty reply keeps the rows already
                        // shown and shows a toast instead.
                        if (detailBean.getResult() != null && detailBean.getResult().getResultList() != null&&detailBean.getResult().getResultList().size()!=0) {
                            if (index == 1){
                                dataList.clear();
                            }
                            dataList.addAll(detailBean.getResult().getResultList());
                            adapter.setDataList(dataList);
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtil.showToast("暂无数据");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                // Steps the page back without going below 1. For example, if load-more moves from
                // page 3 to 4 and fails, index returns to 3 and the next load-more asks for 4
                // again.
                if (index > 1) {
                    index--;
                }
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                Toast.makeText(RecommendRewardDeatilActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
