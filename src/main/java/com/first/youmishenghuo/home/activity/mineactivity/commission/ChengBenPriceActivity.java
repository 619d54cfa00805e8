/*
 * Shows a date-filtered, paged list of cost or price-difference awards with a bold total, fetched
 * by POST and parsed with Gson. onCreate runs findViews, initData and initViews in that order.
 * initData reads today's date into year, month and day, fills both date labels and sends the first
 * request. initViews then attaches the click and refresh listeners. Every fetch goes through
 * sendRequestDifferenceAward, whose mode argument decides whether the response replaces the list
 * and total, replaces only the list, or is appended. The shared index field is the page number:
 * search and pull-to-refresh set it to 1, and load-more raises it before the request is built.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.ChengBen;
import com.first.youmishenghuo.home.adapter.ChengBenAdapter;
import com.first.youmishenghuo.utils.GsonImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChengBenPriceActivity extends BaseActivity implements View.OnClickListener {
    private ListView myListView;
    private TextView tvTime, tvTime2, tvSearch, tvTotal, tvTopTotal;
    private Calendar calendar;
    private ChengBenAdapter chaJiaAdapter;
    /**
     * Rows handed to the adapter. A page-1 response replaces this reference with the server's list
     * and a new adapter, while load-more appends to it and only notifies the existing adapter.
     */
    List<ChengBen.ResultBean.CostAwardListBean> list = new ArrayList<>();
    private SmartRefreshLayout chajiaRefresh;
    /**
     * Page number sent as PageIndex, starting at 1.
     */
    private int index = 1;
    /**
     * The dates of the last page-1 request; later pages ask for the same range.
     */
    private String startTime, endTime;
    /**
     * Today's date, read once in initData. month is 1-based (Calendar.MONTH plus one), and these
     * three values bound the date pickers and seed the labels.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Comes from the intent extra "type" with default 1; it selects the title and is passed to
     * every new adapter.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cha_jia_price);
        // findViews must run before initData, which writes to the date labels, and initData before
        // initViews, which formats year, month and day; in any other order those would still be 0.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        type = getIntent().getIntExtra("type", 1);
        myListView = (ListView) findViewById(R.id.lv_chajia);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime2 = (TextView) findViewById(R.id.tv_time2);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvTotal = (TextView) findViewById(R.id.tv_rewards_total);
        chajiaRefresh = (SmartRefreshLayout) findViewById(R.id.chajia_refresh);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTime2.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        chajiaRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, which makes the request reread both date labels.
                index = 1;
                sendRequestDifferenceAward(1);
            }
        });
        chajiaRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request is built so the next page is asked for.
                index++;
                sendRequestDifferenceAward(2);
            }
        });
        tvTotal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Month and day are zero-padded to two digits: month 3 gives "03" and day 15 stays "15".
        // The first label reads as the first of the current month and the second as today.
        tvTime.setText(year + "-" + (month >= 10 ? month : "0" + month) + "-01");
        tvTime2.setText(year + "-" + (month >= 10 ? month : "0" + month) + "-" + (day >= 10 ? day : "0" + day));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        mLDialog.show();
        tvTime.setText(year + "-" + (month >= 10 ? month : "0" + month) + "-01");
        tvTime2.setText(year + "-" + (month >= 10 ? month : "0" + month) + "-" + (day >= 10 ? day : "0" + day));
        mLDialog.show();
        // Mode 0 replaces both the list and the total, and shows a toast when no rows come back.
        sendRequestDifferenceAward(0);

    }

    @Override
    protected String initTitleCenterString() {
        // Reads the extra itself so the title does not depend on findViews having run; 2 picks one
        // title and any other value picks the other.
        type = getIntent().getIntExtra("type", 1);
        return type == 2 ? "订单成本" : "差价利润";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                DatePicker picker = new DatePicker(this);
                picker.setCanceledOnTouchOutside(true);
                picker.setUseWeight(true);
                picker.setRangeStart(2000, 1, 1);//起始日期
                // The picker cannot go past the date read in initData and opens on it. The picked
                // strings are joined with dashes into the label, and nothing is fetched until
                // search is tapped.
                picker.setRangeEnd(year, month, day);//结束日期
                picker.setSelectedItem(year, month, day);
                picker.setResetWhileWheel(false);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        tvTime.setText(year + "-" + month + "-" + day);
                    }
                });
                picker.show();
                break;

            case R.id.tv_search:
                // Search restarts at page 1, so the request rereads both labels and replaces the
                // list and the total.
                index = 1;
                mLDialog.show();
                sendRequestDifferenceAward(0);
                break;
            case R.id.tv_time2:
                DatePicker pickers = new DatePicker(this);
                pickers.setCanceledOnTouchOutside(true);
                pickers.setUseWeight(true);
                pickers.setPadding(ConvertUtils.toPx(this, 10));
                pickers.setRangeStart(2000, 1, 1);//起始日期
                pickers.setRangeEnd(year, month, day);//结束日期
                pickers.setSelectedItem(year, month, day);
                pickers.setResetWhileWheel(false);
                pickers.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        tvTime2.setText(year + "-" + month + "-" + day);
                    }
                });
                pickers.show();
                break;
        }
    }

    // s: 0 = first load or search, 1 = pull to refresh, 2 = load more
    public void sendRequestDifferenceAward(int s) {
        JSONObject params = new JSONObject();
        try {
            // Only a page-1 request captures the labels. A date changed after scrolling therefore
            // takes effect only on the next search or refresh.
            if (index == 1) {
                startTime = tvTime.getText().toString();
                endTime = tvTime2.getText().toString();
            }
            params.put("StartTime", startTime);
            params.put("EndTime", endTime);
            params.put("PageIndex", index);
            // Ten rows per page, so page 3 covers rows 21 to 30.
            params.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.w("----data---  " + index, tvTime.getText().toString() + "---" + tvTime2.getText().toString());
        String url = "https://api.mall.example/V1/Commission/GetCostAwardList";


        DaVinci.with(this).getHttpRequest().doPost(url, params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----data", response);
                try {
                    ChengBen chajiaBean = GsonImpl.get().toObject(response, ChengBen.class);
                    // A false success flag, or any exception while parsing or updating, leaves the
                    // list untouched. The code after the catch still ends both indicators and
                    // closes the dialog.
                    if (chajiaBean.isIsSuccess()) {
                        // If the total is null, nothing is updated; the refresh or load-more
                        // indicator is finished after the try block either way.
                        if (chajiaBean.getResult().getAllDifferenceAwardStr() != null) {
                            switch (s) {
                                case 0:
                                    list.clear();
                                    tvTotal.setText(chajiaBean.getResult().getAllDifferenceAwardStr());
                                    list = chajiaBean.getResult().getCostAwardList();
                                    chaJiaAdapter = new ChengBenAdapter(list, ChengBenPriceActivity.this, type);
                                    myListView.setAdapter(chaJiaAdapter);
                                    if (list.size() == 0) {
                                        Toast.makeText(ChengBenPriceActivity.this, "暂无查询结果", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                // Refresh rebuilds the list and the adapter but keeps the total
                                // shown from the last search.
                                case 1:
                                    list.clear();
                                    list = chajiaBean.getResult().getCostAwardList();
                                    chaJiaAdapter = new ChengBenAdapter(list, ChengBenPriceActivity.this, type);
                                    myListView.setAdapter(chaJiaAdapter);
                                    break;
                                case 2:
                                    // Appends into the list last given to the adapter. This relies
                                    // on an earlier mode 0 or 1 success having created
                                    // chaJiaAdapter.
                                    list.addAll(chajiaBean.getResult().getCostAwardList());
                                    chaJiaAdapter.notifyDataSetChanged();
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both indicators are finished whatever the mode, because one method serves
                // refresh and load-more.
                chajiaRefresh.finishRefresh();
                chajiaRefresh.finishLoadmore();
                if (null != mLDialog && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                if (null != mLDialog && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                chajiaRefresh.finishRefresh();
                chajiaRefresh.finishLoadmore();
                Toast.makeText(ChengBenPriceActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
