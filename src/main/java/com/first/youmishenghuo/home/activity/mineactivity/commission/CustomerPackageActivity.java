/*
 * Shows a paged list of customer gift-package awards, fetched by POST and parsed with Gson.
 * initData shows the loading dialog and requests page 1. initViews then wires pull-to-refresh and
 * load-more, and each of these waits 3000 ms on a new Timer before calling
 * sendRequestPackageAward. The index field holds the page number shared by these calls. The mode
 * argument decides whether a response replaces the list or is appended to it.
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
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.CustomerPackageBean;
import com.first.youmishenghuo.home.adapter.CustomerPackageAdapter;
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

public class CustomerPackageActivity extends BaseActivity {
    private ListView listView;
    private SmartRefreshLayout customerRefresh;
    /**
     * Rows handed to the adapter. Page-1 responses replace this reference, and load-more appends
     * to it.
     */
    private ArrayList<CustomerPackageBean.ResultBean.ResultListBean> list = new ArrayList<>();
    private CustomerPackageAdapter customerPackageAdapter;
    /**
     * Page number sent as PageIndex. Refresh resets it to 1, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_package);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }


    @Override
    protected void findViews() {
        customerRefresh = (SmartRefreshLayout) findViewById(R.id.customer_package_refresh);
        listView = (ListView) findViewById(R.id.lv_package);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        customerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A new Timer per pull runs the task once after 3000 ms on the timer's own thread.
                // The indicator is finished right after the request is sent, not when its response
                // arrives.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        index = 1;
                        sendRequestPackageAward(1);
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
                        // Raised before sending so the next page is requested;
                        // onDaVinciRequestFailed undoes this when the load fails.
                        index++;
                        sendRequestPackageAward(2);
                        customerRefresh.finishLoadmore();
                    }
                }, 3000);

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLDialog.show();
        // Mode 0 replaces the list and creates the adapter that later load-more calls append
        // through.
        sendRequestPackageAward(0);
    }

    @Override
    protected String initTitleCenterString() {
        return "客户礼包奖";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    // s: 0 = first load, 1 = pull to refresh, 2 = load more
    public void sendRequestPackageAward(final int s) {
        JSONObject params = new JSONObject();
        try {
            params.put("PageIndex", index);
            // Ten rows per page, so index 2 asks for rows 11 to 20.
            params.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest()
                .doPost("https://api.mall.example/V1/Commission/GetCustomerAwardList", params, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String data) {
                        Log.w("----data", data);
                        try {
                            CustomerPackageBean boleBean = GsonImpl.get().toObject(data, CustomerPackageBean.class);
                            // A false flag, a null result list or a parse exception leaves the
                            // list as it was; only the dialog is closed.
                            if (boleBean.isIsSuccess()) {
                                if (boleBean.getResult().getResultList() != null) {
                                    switch (s) {
                                        case 0:
                                            list.clear();
                                            list = boleBean.getResult().getResultList();
                                            customerPackageAdapter = new CustomerPackageAdapter(list, CustomerPackageActivity.this);
                                            listView.setAdapter(customerPackageAdapter);
                                            break;
                                        case 1:
                                            list.clear();
                                            list = boleBean.getResult().getResultList();
                                            customerPackageAdapter = new CustomerPackageAdapter(list, CustomerPackageActivity.this);
                                            listView.setAdapter(customerPackageAdapter);
                                            // Ends the refresh indicator here as well as in the
                                            // timer task that started the request.
                                            customerRefresh.finishRefresh();
                                            break;
                                        case 2:
                                            // Appends to the list last given to the adapter. This
                                            // needs customerPackageAdapter to exist from an
                                            // earlier mode 0 or 1 success.
                                            list.addAll(boleBean.getResult().getResultList());
                                            customerPackageAdapter.notifyDataSetChanged();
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
                        // Only load-more rolls the page back, so the next load-more asks for the
                        // same page again. For example, a failure at index 3 returns it to 2, and
                        // the retry raises it back to 3.
                        if (s == 2) {
                            index--;
                        }
                        if (null != mLDialog && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(CustomerPackageActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
