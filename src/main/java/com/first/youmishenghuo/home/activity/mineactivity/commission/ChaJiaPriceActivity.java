/*
 * Lists difference awards for a date range, 10 rows per page, with a total shown above the list.
 * findViews reads the "type" extra (default 1), which picks the title and is passed to each new
 * adapter. initData reads today's date, fills the two date fields (first of this month to today)
 * and sends the first request, and initViews wires the date pickers, the search button and paging.
 * Every request goes through sendRequestDifferenceAward with the shared one-based index. Tag 0
 * (start and search) also updates the total and toasts on no results, tag 1 (pull-to-refresh)
 * replaces rows only, and tag 2 (load-more) appends.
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
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.ChajiaBean;
import com.first.youmishenghuo.home.adapter.ChaJiaAdapter;
import com.first.youmishenghuo.utils.GsonImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks for the two date fields and the search button.
 */
public class ChaJiaPriceActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout chajiaRefresh;
    private ListView myListView;
    private TextView tvTime;
    private TextView tvTime2;
    private TextView tvSearch;
    private TextView tvTotal;
    private Calendar calendar;
    /**
     * Today's date as read once in initData, with month running 1 to 12; it sets the first date
     * texts and the latest date both pickers allow.
     */
    private int year, month, day;
    ArrayList<ChajiaBean.ResultBean.DifferenceAwardListBean> list = new ArrayList<>();
    private ChaJiaAdapter chaJiaAdapter;
    /**
     * One-based page number sent as PageIndex; whenever it is 1, the dates are read again from the
     * text views.
     */
    private int index = 1;
    /**
     * The dates of the last page-1 request; later pages ask for the same range.
     */
    private String startTime, endTime;
    /**
     * From the "type" intent extra: 2 selects the first title string and any other value the
     * second; it is also passed to every ChaJiaAdapter.
     */
    private int type = 1;
    private TextView tvTopTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cha_jia_price);

        // findViews runs before initData because initData writes to tvTime and tvTime2, which
        // findViews binds.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        type = getIntent().getIntExtra("type", 1);

        myListView = findViewById(R.id.lv_chajia);
        tvTime = findViewById(R.id.tv_time);
        tvTime2 = findViewById(R.id.tv_time2);
        tvSearch = findViewById(R.id.tv_search);
        tvTotal = findViewById(R.id.tv_rewards_total);
        chajiaRefresh = findViewById(R.id.chajia_refresh);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        tvTime2.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        chajiaRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh goes back to page 1, which also re-reads the date fields, but it
                // uses tag 1, so the total text is not updated.
                index = 1;
                sendRequestDifferenceAward(1);
            }
        });

        chajiaRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more advances the page and reuses the stored dates, so dates edited without
                // pressing search do not change appended pages.
                index++;
                sendRequestDifferenceAward(2);
            }
        });

        tvTotal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Rewrites the texts initData already set: for month 3 and day 7 they end in -03-01 and
        // -03-07.
        tvTime.setText(year + "-" + (month >= 10 ? month : ("0" + month)) + "-01");
        tvTime2.setText(year + "-" + (month >= 10 ? month : ("0" + month)) + "-" + (day >= 10 ? day : ("0" + day)));

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1; // 0~11，所以+1。
        day = calendar.get(Calendar.DATE);

        mLDialog.show();

        tvTime.setText(year + "-" + (month >= 10 ? month : ("0" + month)) + "-01");
        tvTime2.setText(year + "-" + (month >= 10 ? month : ("0" + month)) + "-" + (day >= 10 ? day : ("0" + day)));
        mLDialog.show();
        sendRequestDifferenceAward(0);
    }

    @Override
    protected String initTitleCenterString() {

        // Reads the extra itself, so the title does not depend on whether findViews has run.
        type = getIntent().getIntExtra("type", 1);
        return type == 2 ? "订单成本" : "差价利润";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                DatePicker picker = new DatePicker(this);
                picker.setCanceledOnTouchOutside(true);
                picker.setUseWeight(true);

                // Dates may be chosen from the start of 2000 up to the day read in initData, with
                // that day preselected; a pick only changes the text, and nothing is sent until
                // search.
                picker.setRangeStart(2000, 1, 1);
                picker.setRangeEnd(year, month, day);
                picker.setSelectedItem(year, month, day);
                picker.setResetWhileWheel(false);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The picker's strings are used as given, and these parameters shadow the
                        // year, month and day fields.
                        tvTime.setText(year + "-" + month + "-" + day);
                    }
                });
                picker.show();
                break;
            case R.id.tv_time2:
                DatePicker pickers = new DatePicker(ChaJiaPriceActivity.this);
                pickers.setCanceledOnTouchOutside(true);
                pickers.setUseWeight(true);
                pickers.setPadding(ConvertUtils.toPx(ChaJiaPriceActivity.this, 10));
                pickers.setRangeStart(2000, 1, 1);
                pickers.setRangeEnd(year, month, day);
                pickers.setSelectedItem(year, month, day);
                pickers.setResetWhileWheel(false);
                pickers.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String p_year, String p_month, String p_day) {
                        tvTime2.setText(p_year + "-" + p_month + "-" + p_day);
                    }
                });
                pickers.show();
                break;
            case R.id.tv_search:
                // Search restarts at page 1 so that the request re-reads both date texts, and it
                // uses tag 0 so the total and the empty-result toast are refreshed too.
                index = 1;
                mLDialog.show();
                sendRequestDifferenceAward(0);
                break;

        }

    }

    public void sendRequestDifferenceAward(final int tag) {


        JSONObject params = new JSONObject();
        try {
            // The dates are read from the text views for page 1, so whatever text they show is
            // what gets sent.
            if (index == 1) {
                startTime = tvTime.getText().toString();
                endTime = tvTime2.getText().toString();
            }
            params.put("StartTime", startTime);
            params.put("EndTime", endTime);
            params.put("PageIndex", index);
            params.put("PageSize", 10);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the current texts, which on later pages may differ from the stored dates actually
        // sent.
        Log.w("----data---  " + index, tvTime.getText().toString() + "---" + tvTime2.getText().toString());

        String url = "https://api.shop.example/V1/Commission/GetDifferenceAwardList";
        final OnDaVinciRequestListener listener = new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----data", response);
                try {
                    ChajiaBean chajiaBean = GsonImpl.get().toObject(response, ChajiaBean.class);

                    // A failure flag or a null list leaves the list and the total unchanged; the
                    // indicators are finished after the try block either way.
                    if (chajiaBean.isIsSuccess() && chajiaBean.getResult().getDifferenceAwardList() != null) {
                        switch (tag) {
                            case 0:
                                list.clear();

                                // Only tag 0 updates the total, using the string the server
                                // formatted.
                                tvTotal.setText(chajiaBean.getResult().getAllDifferenceAwardStr());

                                list = chajiaBean.getResult().getDifferenceAwardList();
                                chaJiaAdapter = new ChaJiaAdapter(list, ChaJiaPriceActivity.this, type);
                                myListView.setAdapter(chaJiaAdapter);

                                // An empty first page shows a toast as well as an empty list.
                                if (list.size() == 0) {
                                    Toast.makeText(ChaJiaPriceActivity.this, "暂无查询结果", Toast.LENGTH_SHORT).show();
                                }

                                break;
                            case 1:

                                list.clear();
                                list = chajiaBean.getResult().getDifferenceAwardList();
                                chaJiaAdapter = new ChaJiaAdapter(list, ChaJiaPriceActivity.this, type);
                                myListView.setAdapter(chaJiaAdapter);
                                break;
                            case 2:

                                // Appends to the list the adapter already holds, since after tag 0
                                // or 1 the field and the adapter share the response's list.
                                list.addAll(chajiaBean.getResult().getDifferenceAwardList());
                                chaJiaAdapter.notifyDataSetChanged();
                                break;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both indicators are finished whatever the tag, so nothing needs to track which
                // gesture started the request.
                chajiaRefresh.finishRefresh();
                chajiaRefresh.finishLoadmore();

                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String error) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                // Failure closes the dialog and both indicators just as success does, and leaves
                // the rows as they were.
                chajiaRefresh.finishRefresh();
                chajiaRefresh.finishLoadmore();
                Toast.makeText(ChaJiaPriceActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        };

        DaVinci.with(ChaJiaPriceActivity.this).getHttpRequest().doPost(url, params, listener);

    }
}
