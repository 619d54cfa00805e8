/*
 * Shows a paged list of area reward orders for the id passed in the launching Intent. Each load
 * posts that id, the shared page index and a page size of 10 to the order-list endpoint, so the
 * index field decides which page comes back. The first load runs from initData with the dialog
 * shown. Pull-to-refresh resets the index to 1 and load-more advances it, each after a 3000 ms
 * timer delay. The response callback uses the request's tag to choose between building a new
 * adapter (tags 0 and 1) and appending to the current one (tag 2).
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
import com.first.youmishenghuo.home.adapter.AreaOrderInfoAdapter;
import com.first.youmishenghuo.home.bean.AreaOrderBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域奖励订单
 */
public class AreaRewardsOrderActivity extends BaseActivity {

    private ListView lvOrder;
    private AreaOrderInfoAdapter areaOrderInfoAdapter;
    private SmartRefreshLayout customerRefresh;
    /**
     * Rows held by the adapter; after a load or refresh this is the list object from the parsed
     * response, and load-more appends to that same object.
     */
    ArrayList<AreaOrderBean.ResultBean.ResultListBean> dataList = new ArrayList<>();
    /**
     * 1-based page number sent as PageIndex; it is read when each request is built, so it must be
     * set before sendRequestAreaAward is called.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_rewards_order);
        // findViews must run first, because initData starts a request whose callback uses lvOrder
        // and initViews puts listeners on customerRefresh.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        lvOrder = findViewById(R.id.lv_area_order);
        customerRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_order);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        customerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The request starts 3000 ms after the pull, on a java.util.Timer thread, and
                // finishRefresh is called as soon as the request is sent rather than when its
                // response arrives.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Resetting to 1 before sending tag 1 makes the refresh fetch the first
                        // page again; for example, after three load-mores index goes from 4 back
                        // to 1.
                        index = 1;
                        sendRequestAreaAward(1);
                        customerRefresh.finishRefresh();
                    }
                }, 3000);
            }
        });
        customerRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Incremented before the request is sent, and rolled back if the request
                        // fails, not if it returns nothing.
                        index++;
                        sendRequestAreaAward(2);
                        customerRefresh.finishLoadmore();
                    }
                }, 3000);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The dialog is shown only for the first load; the success and failure callbacks each
        // dismiss it if it is still showing.
        mLDialog.show();
        sendRequestAreaAward(0);
    }

    @Override
    protected String initTitleCenterString() {
        return "区域奖励订单";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    /**
     * tag selects how the response is applied: 0 is the first load, 1 a refresh and 2 a load-more;
     * the listener captures it, so the failure path can tell which kind of request it was.
     */
    public void sendRequestAreaAward(final int tag) {
        JSONObject params = new JSONObject();
        try {
            // Without an "id" extra the request is sent with Id 0.
            params.put("Id", getIntent().getIntExtra("id", 0));
            // With index 3 this asks for the third page of 10 orders.
            params.put("PageIndex", index);
            params.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.w("-------", getIntent().getIntExtra("id", 0) + "");
        DaVinci.with(this).getHttpRequest()
                .doPost("https://apiwap.shop.example/V1/Commission/GetAreaAwardOrderList", params,
                        new OnDaVinciRequestListener() {
                            @Override
                            public void onDaVinciRequestSuccess(String response) {
                                Log.w("----data", response);
                                try {
                                    AreaOrderBean areaBean = (AreaOrderBean) GsonImpl.get().toObject(response, AreaOrderBean.class);
                                    // A response with isIsSuccess false or a null result leaves
                                    // the list and adapter as they were, and the dialog is still
                                    // dismissed below.
                                    if (areaBean.isIsSuccess() && areaBean.getResult() != null) {
                                        switch (tag) {
                                            case 0:
                                                // The old rows are cleared, then the field is
                                                // pointed at the response's list and a new adapter
                                                // is set on the list view.
                                                dataList.clear();
                                                dataList = areaBean.getResult().getResultList();
                                                areaOrderInfoAdapter = new AreaOrderInfoAdapter(dataList, AreaRewardsOrderActivity.this);
                                                lvOrder.setAdapter(areaOrderInfoAdapter);
                                                break;
                                            case 1:
                                                dataList.clear();
                                                dataList = areaBean.getResult().getResultList();
                                                areaOrderInfoAdapter = new AreaOrderInfoAdapter(dataList, AreaRewardsOrderActivity.this);
                                                lvOrder.setAdapter(areaOrderInfoAdapter);
                                                break;
                                            case 2:
                                                // Appends to the list the current adapter holds, so
                                                // this relies on an adapter built by an earlier
                                                // successful load or refresh.
                                                dataList.addAll(areaBean.getResult().getResultList());
                                                areaOrderInfoAdapter.notifyDataSetChanged();
                                                break;
                                        }
                                    }
                                } catch (Exception e) {
                                    // Parse errors and any exception thrown while applying the
                                    // data are only printed; the dialog is still dismissed
                                    // afterwards.
                                    e.printStackTrace();
                                }
                                if (null != mLDialog && mLDialog.isShowing()) {
                                    mLDialog.dismiss();
                                }
                            }

                            @Override
                            public void onDaVinciRequestFailed(String errorMessage) {
                                // Only a failed load-more steps index back, for example from 3 to
                                // 2, so the next load-more asks for page 3 again; a failed refresh
                                // keeps index at 1.
                                if (tag == 2) {
                                    index--;
                                }
                                if (null != mLDialog && mLDialog.isShowing()) {
                                    mLDialog.dismiss();
                                }
                                Toast.makeText(AreaRewardsOrderActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                            }
                        });
    }

}
