/*
 * Shows the user's withdrawal records as a paged list of 10 rows per page, filtered by one of four
 * tabs. onCreate binds the views and shows the loading dialog, sends the first request, and then
 * wires the listeners. Start-up, tab changes, pull-to-refresh and load-more all end in
 * sendGetACashList, which posts the shared index and state fields. Its tag decides whether the
 * adapter is rebuilt (0 and 1) or appended to (2). Tab changes and refreshes reset index to 0
 * before the call and load-more increments it, so the counter must be set before the request is
 * built.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.adapter.CashDetailAdapter;
import com.first.youmishenghuo.home.bean.CashDetailListBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.nostra13.universalimageloader.utils.L;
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
 * 提现明细界面
 */
public class CashDetailActivity extends BaseActivity {

    /**
     * Tab group whose checked button picks the withdrawal-state filter; the four ImageViews below
     * are its underlines, and each of the four cases shows one and hides the other three.
     */
    private RadioGroup rg;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ListView myListView;
    private CashDetailAdapter cashDetailAdapter;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Rows behind the adapter; after a tag 0 or 1 response this field refers to the list taken
     * from the parsed response itself, and later pages are appended to that same list.
     */
    ArrayList<CashDetailListBean.ResultBean.ResultListBean> list = new ArrayList<>();
    /**
     * Zero-based page counter sent as index + 1: after two load-mores it is 2 and page 3 is
     * requested.
     */
    private int index = 0;
    /**
     * Filter sent as WithDrawalState: empty for the first tab, "0", "1" or "2" for the others.
     */
    private String state="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_detail);

        // findViews runs first so the loading dialog is showing and the views are bound before
        // initData's request and initViews' listeners use them.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        mLDialog.show();
        rg = findViewById(R.id.rg_cash);
        iv1 = findViewById(R.id.iv_line1);
        iv2 = findViewById(R.id.iv_line2);
        iv3 = findViewById(R.id.iv_line3);
        iv4 = findViewById(R.id.iv_line4);
        smartRefreshLayout = findViewById(R.id.refresh);
        myListView = findViewById(R.id.lv_cash_detail);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Each pull creates a new Timer, and its task runs on that timer's own thread
                // after the delay.
                Timer t = new Timer();
                // 延迟 3 秒后重新请求
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Resets to page 1 so the refreshed list restarts from the top under the
                        // current filter; finishRefresh is called right after sending, not when
                        // the response arrives.
                        index = 0;
                        sendGetACashList(1);
                        smartRefreshLayout.finishRefresh();
                    }
                }, 3000);
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                final Timer t = new Timer();
                // 延迟 3 秒后重新请求
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Load-more sends tag 2, so the next page is appended to the list.
                        index++;
                        sendGetACashList(2);
                        smartRefreshLayout.finishLoadmore();
                    }
                }, 3000);
            }
        });


        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any tab change restarts paging at page 1 before the new filter is requested.
                index = 0;

                switch (checkedId) {
                    case R.id.rb_cash1:
                        state = "";
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.rb_cash2:
                        state = "0";
                        iv1.setVisibility(View.INVISIBLE);
                        iv2.setVisibility(View.VISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.rb_cash3:
                        state = "1";
                        iv1.setVisibility(View.INVISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.VISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.rb_cash4:
                        state = "2";
                        iv1.setVisibility(View.INVISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.VISIBLE);
                        break;

                }

                // Tag 0 rebuilds the adapter, so the rows from the previous filter are dropped
                // once the response arrives.
                sendGetACashList(0);
            }
        });


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sendGetACashList(0);

    }

    @Override
    protected String initTitleCenterString() {
        return "提现明细";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    /**
     * Posts the filter and page as JSON and applies the response by tag: 0 and 1 replace the rows
     * with a new adapter, and 2 appends and notifies the existing adapter, which an earlier 0 or 1
     * response must already have made. Any other tag leaves the list unchanged.
     */
    public void sendGetACashList(final int tag) {

        JSONObject map = new JSONObject();
        try {
            // The page follows the zero-based counter (page 1 when it is 0), 10 rows each, with
            // the current state filter.
            map.put("WithDrawalState", state);
            map.put("PageIndex", index + 1);
            map.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://api.shop.example/V1/Commission/WithDrawalRecordList";
        OnDaVinciRequestListener listener = new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                // Dismissed before the try block, so the dialog closes on every response, parse
                // errors included.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                L.e("----提现状态列表-----" + response);
                try {

                    CashDetailListBean cashDetailListBean = GsonImpl.get().toObject(response, CashDetailListBean.class);

                    if (cashDetailListBean.isIsSuccess()) {

                        // A null result list changes nothing and shows no toast, while an empty
                        // list on tag 0 or 1 shows an empty ListView.
                        if (cashDetailListBean.getResult().getResultList() != null) {


                            switch (tag) {
                                case 0:
                                    // The old list is emptied before the field is repointed, and
                                    // the old adapter keeps that cleared list until setAdapter
                                    // replaces it.
                                    list.clear();
                                    list = cashDetailListBean.getResult().getResultList();
                                    cashDetailAdapter = new CashDetailAdapter(list, CashDetailActivity.this);
                                    myListView.setAdapter(cashDetailAdapter);

                                    break;
                                case 2:
                                    list.addAll(cashDetailListBean.getResult().getResultList());
                                    cashDetailAdapter.notifyDataSetChanged();

                                    break;
                                case 1:
                                    list.clear();
                                    list = cashDetailListBean.getResult().getResultList();
                                    cashDetailAdapter = new CashDetailAdapter(list, CashDetailActivity.this);
                                    myListView.setAdapter(cashDetailAdapter);

                                    break;

                            }

                        }
                    } else {
                        // A response flagged unsuccessful shows the server's message and leaves
                        // the rows as they were.
                        Toast.makeText(CashDetailActivity.this, cashDetailListBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any parse or null-result exception is only printed, so the list keeps its
                    // previous rows.
                    e.printStackTrace();
                }

            }

            @Override
            public void onDaVinciRequestFailed(String error) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                try {
                    // A network failure shows a generic connection toast and leaves the list and
                    // index as they are.
                    Toast.makeText(CashDetailActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        DaVinci.with(this).getHttpRequest().doPost(url, map, listener);

    }

}
