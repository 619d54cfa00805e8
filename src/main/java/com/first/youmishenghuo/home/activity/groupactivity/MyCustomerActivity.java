/*
 * Shows the member's customers in pages of 10, together with the customer total and the share
 * income, loaded from the customer-list endpoint. sendRequestList sends the shared index field as
 * the page number, and its tag decides how the response is applied. Tag 0 fills the header and
 * builds the adapter, tag 1 replaces the list and the adapter, and tag 2 appends to the list.
 * Pull-to-refresh resets index to 1 and load-more increments it, each after a 3-second timer. The
 * search icon in the title bar opens MyCustomerSearchActivity.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.adapter.MyCustomerAdapter;
import com.first.youmishenghuo.home.bean.MyCustomerBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerActivity extends BaseActivity {

    private ListView myListView;
    private MyCustomerAdapter myCustomerAdapter;
    /**
     * Replaced by the response list on tags 0 and 1, so the new adapter holds that instance; tag 2
     * appends to it in place.
     */
    private List<MyCustomerBean.ResultBean.CustomerInfoListBean> list = new ArrayList<>();

    private TextView tvCustomer;
    private TextView tvShareIncome;
    private SmartRefreshLayout customerRefresh;
    /**
     * A 1-based page number sent as PageIndex; refresh, load-more and a failed load-more are the
     * only places that change it.
     */
    private int index = 1;
    private int type = 1;
    private TextView mTvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer);
        // findViews runs first because initData's request callback and initViews' listeners both
        // use the bound views.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        myListView = (ListView) findViewById(R.id.lv_customer);
        tvCustomer = (TextView) findViewById(R.id.tv_customer_total);
        tvShareIncome = (TextView) findViewById(R.id.tv_share_income);
        customerRefresh = (SmartRefreshLayout) findViewById(R.id.refresh);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        customerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // A new Timer is created on each pull, and its task runs 3000 ms later on the
                // timer's thread; finishRefresh is called right after sendRequestList returns
                // rather than when the response arrives.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes the refresh request the first page again, whatever
                        // page load-more had reached.
                        index = 1;
                        sendRequestList(1);
                        customerRefresh.finishRefresh();
                    }
                }, 3000);
            }
        });

        customerRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The index grows before the request and is stepped back if the request
                        // fails or its response cannot be parsed.
                        index++;
                        sendRequestList(2);
                        customerRefresh.finishLoadmore();
                    }
                }, 3000);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The initial load uses tag 0 with index 1; the dialog shown here is dismissed in either
        // callback.
        mLDialog.show();
        sendRequestList(0);
    }

    /**
     * tag: 0 首次加载, 1 下拉刷新, 2 上拉加载更多
     */
    public void sendRequestList(final int tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("PageIndex", index);
            // The page size is fixed at 10, so index 3, for example, asks for the third block of
            // 10 customers.
            params.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DaVinci
                .with(this)
                .getHttpRequest()
                .doPost("https://api.example/V1/Member/GetMyCustomerList", params, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String str) {
                        Log.w("----data", str);
                        try {
                            MyCustomerBean myCustomerBean = GsonImpl.get().toObject(str, MyCustomerBean.class);
                            // If isSuccess is false or the list is null, nothing changes and the
                            // dialog is still dismissed; on tag 2 the index is not stepped back in
                            // this case.
                            if (myCustomerBean.isIsSuccess() && myCustomerBean.getResult().getCustomerInfoList() != null) {
                                switch (tag) {
                                    case 0:
                                        // The header values are written only on the initial load,
                                        // so a pull-to-refresh does not update the total or the
                                        // income.
                                        tvCustomer.setText("" + myCustomerBean.getResult().getTotal());
                                        tvShareIncome.setText(myCustomerBean.getResult().getProfitMoneyStr());
                                        list.clear();
                                        list = myCustomerBean.getResult().getCustomerInfoList();
                                        myCustomerAdapter = new MyCustomerAdapter(list, MyCustomerActivity.this);
                                        myListView.setAdapter(myCustomerAdapter);
                                        break;
                                    case 1:
                                        // The current list is emptied before the field is pointed
                                        // at the new response list.
                                        list.clear();
                                        list = myCustomerBean.getResult().getCustomerInfoList();
                                        myCustomerAdapter = new MyCustomerAdapter(list, MyCustomerActivity.this);
                                        myListView.setAdapter(myCustomerAdapter);
                                        break;
                                    case 2:
                                        // Load-more needs the adapter from tag 0 or 1; if that
                                        // never succeeded, notifyDataSetChanged throws and the
                                        // index steps back in the catch.
                                        list.addAll(myCustomerBean.getResult().getCustomerInfoList());
                                        myCustomerAdapter.notifyDataSetChanged();
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Only load-more steps the page back; a failure on the first load or
                            // on refresh leaves index at 1.
                            if (tag == 2) {
                                index--;
                            }
                        }
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if (tag == 2) {
                            index--;
                        }
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        // The connection-error toast is shown only when the request fails, not
                        // when a response cannot be parsed.
                        Toast.makeText(MyCustomerActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected String initTitleCenterString() {
        return "我的客户";
    }

    @Override
    protected View initTitleRightButton() {
        mTvRight = new TextView(this);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel value is used as it is.
        mTvRight.setTextSize(0, getResources().getDimensionPixelOffset(R.dimen.text_size_16));
        mTvRight.setText("");
        mTvRight.setTextColor(getResources().getColor(android.R.color.white));
        mTvRight.setGravity(Gravity.CENTER);
        Drawable mDrawable = getResources().getDrawable(R.mipmap.search_icon);
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is given its own
        // minimum size here.
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        mTvRight.setCompoundDrawables(null, null, mDrawable, null);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen is started on top without finishing this one, so going back
                // returns to the list as it was.
                Intent intent = new Intent(MyCustomerActivity.this, MyCustomerSearchActivity.class);
                startActivity(intent);
            }
        });
        return mTvRight;
    }
}
