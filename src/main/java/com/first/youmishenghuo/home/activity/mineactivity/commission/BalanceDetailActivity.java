/*
 * Shows the member's balance records as a paged list filtered by three radio buttons. Each button
 * sets the Type sent to the server (-1, 0 or 1) and moves an underline image to the checked tab.
 * Every request posts Type, the shared page index and a page size of 10, and its tag says whether
 * the result replaces the list (0 for the first load or a tab change, 1 for a refresh) or is
 * appended to it (2 for a load-more). Changing tab or refreshing resets index to 1 first, while
 * load-more increments it. Failed requests and responses containing "errorCode" go through
 * finishFailedLoad, which ends the refresh or load-more state and rolls back a failed page step.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.adapter.BalanceDetailAdapter;
import com.first.youmishenghuo.home.bean.BalanceDetailBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额明细
 */
public class BalanceDetailActivity extends BaseActivity {

    SmartRefreshLayout smartRefreshLayout;
    /**
     * Rows shown by balanceDetailAdapter; a load or refresh replaces this with the response's list
     * object, and load-more adds to that object.
     */
    List<BalanceDetailBean.ResultBean.ResultListBean> list = new ArrayList<>();
    private ListView myListView;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;

    /**
     * 1-based page number read when each request is built; a tab change or refresh sets it to 1,
     * and load-more raises it.
     */
    private int index = 1;
    private BalanceDetailAdapter balanceDetailAdapter;
    private RadioGroup radioGroup;
    /**
     * Type filter sent with every request: -1 for the first tab, 0 for the second and 1 for the
     * third. It stays -1 until another tab is checked.
     */
    private int orderType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        myListView = findViewById(R.id.lv_balance_detail);
        radioGroup = findViewById(R.id.rg_balance);
        iv1 = findViewById(R.id.iv_line1);
        iv2 = findViewById(R.id.iv_line2);
        iv3 = findViewById(R.id.iv_line3);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Switching tab restarts paging, so even if index was 4 on the old tab, the new
                // tab's first request asks for page 1.
                index = 1;
                switch (i) {
                    case R.id.rb_balance1:
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        orderType = -1;
                        break;
                    case R.id.rb_balance2:
                        iv1.setVisibility(View.INVISIBLE);
                        iv2.setVisibility(View.VISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        orderType = 0;
                        break;
                    case R.id.rb_balance3:
                        iv1.setVisibility(View.INVISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.VISIBLE);
                        orderType = 1;
                        break;
                }
                // A tab change uses tag 0 like the first load, so the list is rebuilt and there is
                // no refresh or load-more state to end.
                mLDialog.show();
                sendRequestBalanceList(0);
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Unlike the area order screen, refresh and load-more send their requests at once
                // with no delay, and the layout's state is ended in the response or failure
                // callbacks.
                index = 1;
                sendRequestBalanceList(1);

            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request and rolled back if the request fails.
                index++;
                sendRequestBalanceList(2);

            }
        });


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLDialog.show();
        // This runs before initViews sets the listeners, so the first page loads with Type -1.
        sendRequestBalanceList(0);
    }



    /**
     * tag is 0 for the first load or a tab change, 1 for a refresh and 2 for a load-more; both
     * callbacks use it to decide whether to replace or append and which layout state to end.
     */
    public void sendRequestBalanceList(final int tag) {
        JSONObject params = new JSONObject();

        try {
            // orderType holds whatever the last checked tab set, so refresh and load-more stay on
            // the current filter.
            params.put("Type", orderType);
            params.put("PageIndex", index);
            params.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DaVinci.with(this).getHttpRequest().doPost("https://apiwap.shop.example/V1/MemberRecharge/GetMemberBalanceRecord", params,
                new OnDaVinciRequestListener() {

                    @Override
                    public void onDaVinciRequestSuccess(String response) {

                        Log.w("----count", response);

                        // Any response whose text contains "errorCode" skips parsing, so the list
                        // stays as it was; the error is shown and the refresh state is ended.
                        if (response.contains("errorCode")) {
                            try {
                                // If the text contains "errorCode" but is not a JSON object or
                                // lacks that key, no toast is shown and the exception is only
                                // printed.
                                JSONObject jsonObject = new JSONObject(response);
                                String toastError = jsonObject.getString("errorCode");
                                // The message field is shown when present; otherwise the errorCode
                                // value is shown.
                                Toast.makeText(BalanceDetailActivity.this, jsonObject.optString("message", toastError), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            finishFailedLoad(tag);
                        } else {
                            try {
                                BalanceDetailBean balanceDetailBean = GsonImpl.get().toObject(response,
                                        BalanceDetailBean.class);
                                // When isIsSuccess is false, only the server's message is shown
                                // and the list is kept.
                                if (balanceDetailBean.isIsSuccess()) {
                                    switch (tag) {
                                        case 0:

                                            // The old rows are cleared and the adapter is notified
                                            // before the replacement, so if the response has no
                                            // list the screen shows nothing instead of the
                                            // previous tab's rows.
                                            list.clear();
                                            if (balanceDetailAdapter != null) {
                                                balanceDetailAdapter.notifyDataSetChanged();
                                            }
                                            // A null result list leaves list empty and the
                                            // previous adapter in place.
                                            if (balanceDetailBean.getResult().getResultList() != null) {
                                                list = balanceDetailBean.getResult().getResultList();
                                                balanceDetailAdapter = new BalanceDetailAdapter(list, BalanceDetailActivity.this);
                                                myListView.setAdapter(balanceDetailAdapter);
                                            }

                                            break;
                                        case 1:
                                            list.clear();
                                            if (balanceDetailBean.getResult().getResultList() != null) {
                                                list = balanceDetailBean.getResult().getResultList();
                                                balanceDetailAdapter = new BalanceDetailAdapter(list, BalanceDetailActivity.this);
                                                myListView.setAdapter(balanceDetailAdapter);
                                            }

                                            // finishRefresh and finishLoadmore are also called on
                                            // a failure or an "errorCode" response.
                                            smartRefreshLayout.finishRefresh();
                                            break;
                                        case 2:
                                            // A null page adds nothing, but finishLoadmore still
                                            // runs and index keeps its raised value.
                                            if (balanceDetailBean.getResult().getResultList() != null) {
                                                list.addAll(balanceDetailBean.getResult().getResultList());
                                                // Relies on an adapter set by an earlier load; the
                                                // catch below prints any exception thrown in this
                                                // block.
                                                balanceDetailAdapter.notifyDataSetChanged();
                                            }

                                            smartRefreshLayout.finishLoadmore();
                                            break;
                                    }
                                } else {
                                    Toast.makeText(BalanceDetailActivity.this, balanceDetailBean.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The dialog is dismissed after both branches, whether the body was
                        // parsed, held an error code or threw.
                        if (null != mLDialog && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String errorMessage) {
                        if (null != mLDialog && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(BalanceDetailActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                        // The dismissal and toast run for every tag, and finishFailedLoad then
                        // acts only for tags 1 and 2.
                        finishFailedLoad(tag);
                    }
                });
    }

    /** Ends the refresh or load-more of a failed request; a failed load-more steps its page back. */
    private void finishFailedLoad(int tag) {
        // Tag 0 has no pull or load-more state to end, so it falls through with nothing to do.
        if (tag == 1) {
            smartRefreshLayout.finishRefresh();
        } else if (tag == 2) {
            // Steps back the page raised in onLoadmore, for example from 3 to 2, so the next
            // load-more requests page 3 again.
            index--;
            smartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    protected String initTitleCenterString() {
        return "余额明细";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

}
