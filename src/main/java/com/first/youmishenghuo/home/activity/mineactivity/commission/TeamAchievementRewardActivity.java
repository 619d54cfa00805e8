/*
 * Shows one month's alliance performance reward: it requests a summary for the month in the time
 * label, fills the team and own shipment lists, and lets the user drill into members' shipment
 * details. initData sets the label and calls doRequestGroupReword. Its success handler stores
 * teamAchievementBean, records the queried month in time and calls setGroupPerson. setGroupPerson
 * builds a breadcrumb list (listPerson, headed by a "我" entry) above a detail list (listDetail).
 * Tapping a detail row appends that member to the breadcrumb and fetches the member's details with
 * doRequestGroupRewordDetail for the same saved month. Tapping a breadcrumb entry trims everything
 * after it.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;
import cn.qqtheme.framework.picker.DatePicker;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.Person;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.TeamAchievementBean;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.TeamAchievementDetailBean;
import com.first.youmishenghuo.home.adapter.GroupRewardPersonAdapter;
import com.first.youmishenghuo.home.adapter.TeamAchievementRewardAdapter;
import com.first.youmishenghuo.home.adapter.TeamAchievementRewardDetailAdapter;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.L;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.widget.HorizontalListView;
import com.first.youmishenghuo.widget.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamAchievementRewardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Current calendar year and 1-based month, set once in initData; the month picker uses them as
     * its upper bound and starting selection, while the "year"/"month" intent extras change only
     * the label.
     */
    private int year;
    private int month;

    //查询时间和查询按钮
    private TextView tvTime;
    private TextView tvSearch;

    private TextView tv_recommend_name;
    //查询按钮下的列表
    private LinearLayout ll_message;
    private LinearLayout ll_my;

    //收益
    private TextView tvReward;
    private MyListView lv_detail;

    private MyListView lv_team;
    private MyListView lv_my;

    private HorizontalListView lv_person;

    private LinearLayout ll_reward_detail;

    /**
     * Toggles ll_reward_detail between shown and hidden, and its text flips to match.
     */
    private TextView tv_open_detail;


    private Calendar calendar;

    /**
     * Breadcrumb path shown in lv_person; index 0 is always the "我" entry and each later entry is
     * a member drilled into from lv_detail.
     */
    private List<Person> listPerson = new ArrayList<>();
    /**
     * Rows currently behind lv_detail; the lv_detail click handler reads this list by position, so
     * it must stay in step with what the adapter displays.
     */
    private List<TeamAchievementBean.ResultBean.TeamShipMentDetailsBean> listDetail = new ArrayList<>();


    private TeamAchievementRewardAdapter rewardAdapter;

    private GroupRewardPersonAdapter personAdapter;

    private TeamAchievementRewardDetailAdapter detailAdapter;

    /**
     * Month string sent by the last summary request, reused by detail requests, so drill-downs
     * query that month even if the label was changed afterwards without searching.
     */
    private String time;

    /**
     * Last summary response; setGroupPerson and the breadcrumb click handler read its first result
     * entry.
     */
    private TeamAchievementBean teamAchievementBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_achievement_reward);
        // Views must be looked up before initViews attaches listeners and initData writes the
        // label.
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvReward = (TextView) findViewById(R.id.tv_yeji_reward);
        lv_detail = (MyListView) findViewById(R.id.lv_detail);
        lv_team = (MyListView) findViewById(R.id.lv_team);
        lv_my = (MyListView) findViewById(R.id.lv_my);
        lv_person = (HorizontalListView) findViewById(R.id.lv_person);
        tv_open_detail = (TextView) findViewById(R.id.tv_open_detail);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_my = (LinearLayout) findViewById(R.id.ll_my);

        tv_recommend_name = (TextView) findViewById(R.id.tv_recommend_name);

        ll_reward_detail = (LinearLayout) findViewById(R.id.ll_reward_detail);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ll_my.setVisibility(View.VISIBLE);
        tvTime.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tv_open_detail.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        calendar = Calendar.getInstance();
        // The loading dialog is dismissed only in the request callbacks.
        mLDialog.show();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so +1 gives 1..12; for example, April is 3 and becomes 4.
        month = calendar.get(Calendar.MONTH) + 1;

        int shownMonth = getIntent().getIntExtra("month", month);
        // Months below 10 get a leading zero, so 4 becomes "04" while 11 stays "11", giving a
        // label such as year-04.
        tvTime.setText(getIntent().getIntExtra("year", year) + "-" + (shownMonth >= 10 ? shownMonth : ("0" + shownMonth)));

        // The first query uses whatever month the label now shows.
        doRequestGroupReword();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH);
                picker.setGravity(Gravity.BOTTOM);
                picker.setCanceledOnTouchOutside(true);
                picker.setUseWeight(true);
                picker.setRangeStart(2000, 1, 1);
                // Months after the current one cannot be picked; the wheel opens on the current
                // month, not on the month in the label.
                picker.setRangeEnd(year, month, 1);
                picker.setSelectedItem(year, month);
                picker.setResetWhileWheel(false);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void onDatePicked(String year, String month) {
                        // Picking only rewrites the label; no request is sent until the search
                        // button is tapped.
                        tvTime.setText(year + "-" + month);

                    }
                });
                picker.show();
                break;
            case R.id.tv_search:
                // Only the dialog text is set here; doRequestGroupReword shows the dialog.
                mLDialog.setDialogText("正在查询...");
                doRequestGroupReword();
                break;
            case R.id.tv_open_detail:
                // The label text is chosen from the panel's current visibility, so it always
                // describes the next tap's action.
                if (ll_reward_detail.getVisibility() == View.VISIBLE) {
                    tv_open_detail.setText("点击展开详细>>");
                    ll_reward_detail.setVisibility(View.GONE);
                } else {
                    tv_open_detail.setText("点击收起详细>>");
                    ll_reward_detail.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Expects teamAchievementBean to hold at least one result, which the only caller checks. It
     * first empties both lists and refreshes any existing adapters, so a month with no details
     * leaves no stale breadcrumb or rows.
     */
    private void setGroupPerson() {
        listPerson.clear();
        listDetail.clear();
        if (personAdapter != null) {
            personAdapter.setListPerson(listPerson);
            personAdapter.notifyDataSetChanged();
        }
        if (detailAdapter != null) {
            detailAdapter.setListDetail(listDetail);
            detailAdapter.notifyDataSetChanged();
        }

        if (teamAchievementBean.getResult() != null && teamAchievementBean.getResult().get(0).getTeamShipMentDetails() != null) {
            if (teamAchievementBean.getResult().get(0).getTeamShipMentDetails().size() != 0) {
                Person person = new Person();
                person.setName("我");

                listPerson.add(person);

                // New adapters are built on every summary load, and the item listeners below are
                // registered again each time.
                personAdapter = new GroupRewardPersonAdapter(this, listPerson);

                lv_person.setAdapter(personAdapter);

                listDetail.addAll(teamAchievementBean.getResult().get(0).getTeamShipMentDetails());

                detailAdapter = new TeamAchievementRewardDetailAdapter(this, listDetail);
                lv_detail.setAdapter(detailAdapter);

                lv_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Removes every entry after the tapped one. remove then i-- then i++
                        // leaves i unchanged, so the list shrinks until its size is position+1;
                        // for example, size 4 with a tap on 1 removes index 2 twice and leaves 2
                        // entries. i starts at position+1, so it is never 0.
                        for (int i = position + 1; i < listPerson.size(); ) {

                            if (i != 0) {
                                listPerson.remove(i);
                                i--;
                            }
                            i++;
                        }
                        personAdapter.setListPerson(listPerson);
                        personAdapter.notifyDataSetChanged();

                        if (position == 0) {
                            // Going back to the root reuses the summary's details without a
                            // request; listDetail is refilled as well, so later row taps index the
                            // rows shown.
                            detailAdapter.setListDetail(teamAchievementBean.getResult().get(0).getTeamShipMentDetails());
                            detailAdapter.notifyDataSetChanged();
                            listDetail.clear();
                            listDetail.addAll(teamAchievementBean.getResult().get(0).getTeamShipMentDetails());
                        } else {
                            // Deeper entries refetch their member's details for the saved month.
                            doRequestGroupRewordDetail(listPerson.get(position).getId());
                        }
                    }
                });
                lv_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        boolean isHave = false;
                        // Linear scan by member id; setting i to the list size ends the loop at
                        // the first match.
                        for (int i = 0; i < listPerson.size(); i++) {
                            if (listPerson.get(i).getId() == listDetail.get(position).getMemberId()) {
                                isHave = true;
                                i = listPerson.size();
                            }
                        }
                        // A member already on the path only gets a toast, which keeps duplicates
                        // out of the breadcrumb.
                        if (!isHave) {
                            Person person = new Person();
                            person.setName(listDetail.get(position).getName());
                            person.setId(listDetail.get(position).getMemberId());
                            // The member is appended before the request, so if the request fails
                            // or returns nothing, the breadcrumb shows the member while the
                            // previous rows remain.
                            listPerson.add(person);
                            personAdapter.setListPerson(listPerson);
                            personAdapter.notifyDataSetChanged();

                            doRequestGroupRewordDetail(listDetail.get(position).getMemberId());
                        } else {
                            ToastUtil.showToast("当前代理已展示");
                        }
                    }
                });
            }
        }
    }

    @Override
    protected String initTitleCenterString() {
        return "联盟业绩奖励";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    /**
     * Posts the saved month and a member id. A non-empty response replaces listDetail in place,
     * and an empty one keeps the previous rows with a "no data" toast.
     */
    private void doRequestGroupRewordDetail(int id) {
        mLDialog.show();

        //获取地址,配置参数
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Time", time);
            jsonObject.put("MemberId", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        L.e("----联盟业绩详细参数-----" + jsonObject);

        DaVinci.with(this)
                .getHttpRequest()
                .doPost("https://apiwap.example/V1/Commission/GetLeaderPerformanceRecommandDetail", jsonObject, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String responseInfo) {
                        L.e("----联盟业绩详细-----" + responseInfo);

                        // The dialog is dismissed before parsing, so it closes whatever the
                        // response holds.
                        if (mLDialog != null && mLDialog.isShowing())
                            mLDialog.dismiss();

                        TeamAchievementDetailBean detailBean = GsonImpl.get().toObject(responseInfo, TeamAchievementDetailBean.class);
                        if (detailBean.getResult() != null && detailBean.getResult().size() != 0) {
                            listDetail.clear();
                            listDetail.addAll(detailBean.getResult());
                            detailAdapter.setListDetail(listDetail);
                            detailAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast("暂无数据");
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String error) {
                        ToastUtil.showToast("网络错误，请稍后重试");
                        if (mLDialog != null && mLDialog.isShowing())
                            mLDialog.dismiss();
                    }
                });
    }

    /**
     * Sends the label's month, saves it in time for later drill-downs, and rebuilds the whole
     * screen from the response.
     */
    private void doRequestGroupReword() {
        mLDialog.show();

        //获取地址,配置参数
        JSONObject jsonObject = new JSONObject();
        try {
            // The Time parameter is the label text exactly as shown. That is "yyyy-MM" both at
            // startup and after a pick.
            jsonObject.put("Time", tvTime.getText().toString());
            time = tvTime.getText().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        DaVinci.with(this)
                .getHttpRequest()
                .doPost("https://apiwap.example/V1/Commission/GetLeaderPerformanceList", jsonObject, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String responseInfo) {
                        if (mLDialog != null && mLDialog.isShowing())
                            mLDialog.dismiss();

                        teamAchievementBean = GsonImpl.get().toObject(responseInfo, TeamAchievementBean.class);
                        // An empty or missing result hides the message block; the own-shipment
                        // container stays visible from initViews.
                        if (teamAchievementBean != null && teamAchievementBean.getResult() != null && teamAchievementBean.getResult().size() != 0) {
                            ll_message.setVisibility(View.VISIBLE);
                            tv_recommend_name.setText(teamAchievementBean.getResult().get(0).getRecommandName());
                            tvReward.setText(teamAchievementBean.getResult().get(0).getAwardsMoneyStr());
                            rewardAdapter = new TeamAchievementRewardAdapter(TeamAchievementRewardActivity.this, teamAchievementBean.getResult().get(0).getTeamShipMentList());
                            lv_team.setAdapter(rewardAdapter);
                            // rewardAdapter is reused. After both lines it holds the own-shipment
                            // adapter, while lv_team keeps the team adapter it was given.
                            rewardAdapter = new TeamAchievementRewardAdapter(TeamAchievementRewardActivity.this, teamAchievementBean.getResult().get(0).getMyShipMentList());
                            lv_my.setAdapter(rewardAdapter);

                            // Called only after teamAchievementBean has been checked, because
                            // setGroupPerson reads its first result.
                            setGroupPerson();

                        } else {
                            ll_message.setVisibility(View.GONE);
                            ToastUtil.showToast("暂无数据");
                        }




                    }

                    @Override
                    public void onDaVinciRequestFailed(String error) {
                        // On failure the screen keeps the previous month's data and visibility;
                        // only the dialog closes.
                        ToastUtil.showToast("网络错误，请稍后重试");
                        if (mLDialog != null && mLDialog.isShowing())
                            mLDialog.dismiss();
                    }
                });
    }
}
