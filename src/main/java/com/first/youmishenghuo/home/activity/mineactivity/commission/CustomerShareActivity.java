/*
 * Shows a paged list of customer share awards, fetched by POST and parsed with Gson. The first
 * page is requested from initData behind the loading dialog. Pull-to-refresh and load-more each
 * schedule sendRequestShareAward on a new Timer 3000 ms later. The index field carries the page
 * number between calls. The mode argument picks between replacing the list and appending to it.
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
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.CustomerShareBean;
import com.first.youmishenghuo.home.adapter.CustomerShareAdapter;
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

public class CustomerShareActivity extends BaseActivity {
    private ListView listView;
    private SmartRefreshLayout customerRefresh;
    /**
     * List object the adapter is built on. A page-1 response swaps this reference, and load-more
     * extends it in place.
     */
    private ArrayList<CustomerShareBean.ResultBean.ResultListBean> list = new ArrayList<>();
    private CustomerShareAdapter customerShareAdapter;
    /**
     * Page number sent as PageIndex. Refresh sets it to 1, load-more adds one, and a failed
     * load-more subtracts one.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_share);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }


    @Override
    protected void findViews() {
        customerRefresh = (SmartRefreshLayout) findViewById(R.id.customer_share_refresh);
        listView = (ListView) findViewById(R.id.lv_share);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        customerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The task runs once on the timer's background thread after 3000 ms. It finishes
                // the indicator immediately after sending, without waiting for the reply.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        index = 1;
                        sendRequestShareAward(1);
                        customerRefresh.finishRefresh();
                    }
                }, 3000);
            }
        });

        customerRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The page is advanced before sending; the failure handler moves it back.
                        index++;
                        sendRequestShareAward(2);
                        customerRefresh.finishLoadmore();
                    }
                }, 3000);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLDialog.show();
        // The first response replaces the list and creates customerShareAdapter, which load-more
        // depends on.
        sendRequestShareAward(0);
    }

    @Override
    protected String initTitleCenterString() {
        return "客户分享奖";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    // s: 0 = first load, 1 = pull to refresh, 2 = load more
    public void sendRequestShareAward(final int s) {
        JSONObject params = new JSONObject();
        try {
            params.put("PageIndex", index);
            // Ten rows per page, so index 4 covers rows 31 to 40.
            params.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DaVinci.with(this).getHttpRequest()
                .doPost("https://api.mall.example/V1/Commission/GetCustomerShareAwardList", params, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String data) {
                        Log.w("----data", data);
                        try {
                            CustomerShareBean boleBean = GsonImpl.get().toObject(data, CustomerShareBean.class);
                            // When the flag is false, the result list is null or parsing throws,
                            // the shown rows stay unchanged and only the dialog is dismissed.
                            if (boleBean.isIsSuccess()) {
                                if (boleBean.getResult().getResultList() != null) {
                                    switch (s) {
                                        case 0:
                                            list.clear();
                                            list = boleBean.getResult().getResultList();
                                            customerShareAdapter = new CustomerShareAdapter(list, CustomerShareActivity.this);
                                            listView.setAdapter(customerShareAdapter);
                                            break;
                                        case 1:
                                            list.clear();
                                            list = boleBean.getResult().getResultList();
                                            customerShareAdapter = new CustomerShareAdapter(list, CustomerShareActivity.this);
                                            listView.setAdapter(customerShareAdapter);
                                            // Refresh also finishes its indicator on success,
                                            // after the timer task already did so.
                                            customerRefresh.finishRefresh();
                                            break;
                                        case 2:
                                            // New rows go into the list last given to
                                            // customerShareAdapter, which must have been set by an
                                            // earlier mode 0 or 1 success.
                                            list.addAll(boleBean.getResult().getResultList());
                                            customerShareAdapter.notifyDataSetChanged();
                                            customerRefresh.finishLoadmore();
                                            break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (null != mLDialog && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String data) {
                        // A failed load-more undoes the increment so the same page is retried:
                        // index 2 drops back to 1, and the next load-more asks for 2 again.
                        if (s == 2) {
                            index--;
                        }
                        if (null != mLDialog && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(CustomerShareActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
