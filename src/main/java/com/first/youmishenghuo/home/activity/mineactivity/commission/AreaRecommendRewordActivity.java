/*
 * Shows a paged list of recommendation rewards for one chosen month. The "type" extra (1 or 2)
 * picks the endpoint, the title, and which member id goes to the detail screen. tvTime holds the
 * month as text and also supplies the StartTime request field; the picker only changes that text.
 * Search and pull-to-refresh reset to page 1 and send a new request, while load-more fetches the
 * next page. Each page of 10 rows is appended to list. A page-1 reply clears the list first and
 * updates the total shown in tvReward.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;
import cn.qqtheme.framework.picker.DatePicker;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.RecommendRewardBean;
import com.first.youmishenghuo.home.adapter.AreaRecommendRewardAdapter;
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

public class AreaRecommendRewordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One-based page number: refresh and search reset it to 1, load-more increments it before
     * sending.
     */
    private int pageIndex = 1;
    private TextView tvTime, tvSearch, tvReward;
    private ListView listView;
    private AreaRecommendRewardAdapter rewardAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows gathered across all pages loaded so far; item clicks index into it by position.
     */
    private List<RecommendRewardBean.ResultBean.RecommandAwardListBean> list = new ArrayList<>();
    private int year;
    /**
     * One-based current month set in initData; it is the picker's upper bound and initial
     * selection.
     */
    private int month;
    private Calendar calendar;
    private String startTime;
    private int type=1; //1,推荐奖励，2，联盟推荐奖励

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_recommend_reword);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);

    }

    @Override
    protected void findViews() {
        // Read in findViews, before initData builds the adapter and the first request picks its
        // URL; defaults to 1 when the extra is absent.
        type=getIntent().getIntExtra("type",1);
        tvTime = findViewById(R.id.tv_time);
        tvSearch = findViewById(R.id.tv_search);
        tvReward = findViewById(R.id.tv_reward);
        listView = findViewById(R.id.lv_list);
        refreshLayout = findViewById(R.id.refresh);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTime.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        calendar = Calendar.getInstance();
        mLDialog.show();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12, e.g. a raw value of 2
        // becomes 3.
        month = calendar.get(Calendar.MONTH) + 1;
        int shownMonth = getIntent().getIntExtra("month", month);
        // Optional year and month extras override today's values; one-digit months get a leading
        // zero (3 becomes "03", 12 stays "12"), and the year is not padded.
        tvTime.setText(getIntent().getIntExtra("year", year) + "-" + (shownMonth >= 10 ? shownMonth : ("0" + shownMonth)));
        // Starts empty so the list view has an adapter before any reply; rows are supplied later
        // through setListBeanList.
        rewardAdapter = new AreaRecommendRewardAdapter(this, new ArrayList<>(), type);
        listView.setAdapter(rewardAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Type 1 passes the source member id, other types pass the leader member id. Both
                // pass startTime, the month the rows were fetched for, not the current label.
                if (type==1){
                    startActivity(new Intent(AreaRecommendRewordActivity.this, RecommendRewardDeatilActivity.class)
                            .putExtra("from_MemberId", list.get(i).getFrom_MemberId())
                            .putExtra("recommandLevel", list.get(i).getRecommandLevel())
                            .putExtra("startTime", startTime)
                            .putExtra("type",type)

                    );
                }else {
                    startActivity(new Intent(AreaRecommendRewordActivity.this, RecommendRewardDeatilActivity.class)
                            .putExtra("from_MemberId", list.get(i).getFrom_Leader_MemberId())
                            .putExtra("recommandLevel", list.get(i).getRecommandLevel())
                            .putExtra("startTime", startTime)
                            .putExtra("type",type)
                    );

                }



            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh is called right after sending, so the pull indicator closes at
                // once and the dialog covers the wait.
                pageIndex = 1;
                doRequest();
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number rises before the request is sent, even if that request later
                // fails.
                pageIndex++;
                doRequest();
                refreshlayout.finishLoadmore();
            }
        });
        // Initial load: pageIndex is still 1, so this also sets startTime from the label built
        // above.
        doRequest();
    }

    private void doRequest() {
        // Shown for every request, including refresh and load-more.
        mLDialog.show();
        JSONObject map = new JSONObject();
        try {
            // startTime records the month of the last page-1 request; later pages and the detail
            // screen reuse it rather than the text shown now.
            if (pageIndex == 1) {
                startTime = tvTime.getText().toString();
            }
            map.put("StartTime", startTime);
            map.put("PageIndex", pageIndex);
            map.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Covers any type other than 1 or 2 with the type-1 endpoint.
        String url="https://api.shop.example/V1/Commission/GetRecommandAwardList";
        if (type==1){
            url="https://api.shop.example/V1/Commission/GetRecommandAwardList";
        }else if (type==2){
            url="https://api.shop.example/V1/Commission/GetLeaderRecommandAwardList";
        }
        DaVinci.with(this).getHttpRequest().doPost(url, map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String data) {
                Log.w("----data", data);
                try {
                    GsonImpl gsonImpl = GsonImpl.get();
                    RecommendRewardBean recommendRewardBean = gsonImpl.toObject(data, RecommendRewardBean.class);
                    // A missing result object throws here and is caught below; a missing list
                    // skips the update and leaves the rows unchanged.
                    if (recommendRewardBean.isIsSuccess() && recommendRewardBean.getResult().getRecommandAwardList() != null) {
                        // Only a page-1 reply clears the old rows and refreshes the total; later
                        // pages only append.
                        if (pageIndex == 1) {
                            list.clear();
                            tvReward.setText(recommendRewardBean.getResult().getAllRecommandAwardStr());
                        }

                        // The same list instance is handed to the adapter each time, then redrawn.
                        list.addAll(recommendRewardBean.getResult().getRecommandAwardList());
                        rewardAdapter.setListBeanList(list);
                        rewardAdapter.notifyDataSetChanged();

                        // Fires whenever no rows have built up, e.g. a page-1 reply with an empty
                        // list.
                        if (list.size() == 0) {
                            Toast.makeText(AreaRecommendRewordActivity.this, "暂无查询结果", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closes the dialog after success, rejection or a caught exception.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }

            }

            @Override
            public void onDaVinciRequestFailed(String error) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                // The rows and pageIndex are left as they were; after a failed load-more the page
                // number stays advanced.
                Toast.makeText(AreaRecommendRewordActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                DatePicker picker = new DatePicker(this);
                picker.setCanceledOnTouchOutside(true);
                picker.setUseWeight(true);
                // Selectable range runs from the first month of 2000 up to the current year and
                // month read in initData.
                picker.setRangeStart(2000, 1, 1);

                picker.setRangeEnd(year, month);

                // Preselects the current month, not the one shown in tvTime.
                picker.setSelectedItem(year, month);
                picker.setResetWhileWheel(false);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Only updates the label; no request is sent until search is tapped.
                        tvTime.setText(year + "-" + month);
                    }
                });

                picker.show();
                break;
            case R.id.tv_search:
                // Restarts at page 1 so doRequest re-reads the label into startTime and clears the
                // old rows when the reply arrives.
                pageIndex = 1;
                doRequest();
                listView.setSelection(0);
                break;
        }
    }

    @Override
    protected String initTitleCenterString() {
        // Type 2 gets the alliance title; every other value gets the default one.
        return type==2?"联盟推荐奖励":"推荐奖励";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }
}
