/*
 * Shows a team performance reward report for one month and lets the user drill down through team
 * members. initData sets the month label from intent extras or the current month and calls
 * doRequestGroupReword. That request posts the label, saves it in time and, on success, fills the
 * header and team list, then calls setGroupPerson to build a breadcrumb of people and a detail
 * list. Tapping a detail row appends that member to the breadcrumb and loads their rows through
 * doRequestGroupRewordDetail, using the saved time. Tapping a breadcrumb entry trims every entry
 * after it. listPerson and listDetail are shared by both click handlers and the network callbacks,
 * and must match what the adapters show.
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
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.GroupAchievementBean;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.GroupAchievementDetailBean;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.Person;
import com.first.youmishenghuo.home.adapter.GroupAchievementRewardAdapter;
import com.first.youmishenghuo.home.adapter.GroupAchievementRewardDetailAdapter;
import com.first.youmishenghuo.home.adapter.GroupRewardPersonAdapter;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.widget.HorizontalListView;
import com.first.youmishenghuo.widget.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupAchievementRewardActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_reward_detail, ll_message;
    private TextView tv_recommend_name;
    private MyListView lv_team, lv_detail, lv_my;
    private HorizontalListView lv_person;
    private TextView tvTime;
    private TextView tvSearch;
    private TextView tvReward;
    private Calendar calendar;
    /**
     * Current year and 1-based month from the device clock; they cap the picker range and
     * preselect it, whatever month the intent passed in.
     */
    private int year, month;
    /**
     * Month text sent with the last list request; detail requests reuse it, so drill-down stays on
     * the month that was searched even if the label was changed in the picker without searching.
     */
    private String time;
    /**
     * Breadcrumb shown in lv_person: once filled, index 0 is the signed-in user labelled 我, and
     * later entries are the members drilled into, in order.
     */
    private List<Person> listPerson = new ArrayList<>();
    /**
     * Rows currently behind lv_detail; the detail row click handler indexes into this list, so it
     * is replaced whenever the shown rows change.
     */
    private List<GroupAchievementBean.ResultBean.TeamShipMentDetailsBeanX> listDetail = new ArrayList<>();
    private GroupAchievementBean groupAchievementBean;
    private GroupAchievementRewardDetailAdapter detailAdapter;
    private GroupRewardPersonAdapter personAdapter;
    private GroupAchievementRewardAdapter rewardAdapter;
    private TextView tv_open_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_achievement_reward);
        // findViews must run first because initViews and initData dereference the view fields it
        // assigns.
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
        lv_person = (HorizontalListView) findViewById(R.id.lv_person);
        tv_open_detail = (TextView) findViewById(R.id.tv_open_detail);
        tv_recommend_name = (TextView) findViewById(R.id.tv_recommend_name);

        ll_reward_detail = (LinearLayout) findViewById(R.id.ll_reward_detail);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTime.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tv_open_detail.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        calendar = Calendar.getInstance();
        mLDialog.show();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get 1..12.
        month = calendar.get(Calendar.MONTH) + 1;
        // The intent extras month and year pick the month to show when present; otherwise the
        // current month is used.
        int shownMonth = getIntent().getIntExtra("month", month);
        // Months below 10 get a leading zero, so 3 becomes "03" and 11 stays "11"; this year-month
        // text is what doRequestGroupReword sends as Time.
        tvTime.setText(getIntent().getIntExtra("year", year) + "-" + (shownMonth >= 10 ? shownMonth : ("0" + shownMonth)));
        doRequestGroupReword();
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker is limited to the start of 2000 through the current month; picking only
            // updates the label, and no request is made until the search button is tapped.
            case R.id.tv_time:
                //选择时间
                DatePicker picker = new DatePicker(this, 1);//年月模式
                picker.setGravity(Gravity.BOTTOM);//设置显示在底部
                picker.setCanceledOnTouchOutside(true);//设置可以点外面消失
                picker.setUseWeight(true);//设置再缩放比例（如果设置了）的基础上还使用占屏幕比例的大小
                picker.setRangeStart(2000, 1, 1);//设置开始时间
                picker.setRangeEnd(year, month, 1);//设置结束时间
                picker.setSelectedItem(year, month);//设置初始化的时间
                picker.setResetWhileWheel(false);//设置不调整不合法的日期
                picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void onDatePicked(String year, String month) {
                        // The picker's year and month strings are joined with a dash, and this
                        // text becomes the Time sent on the next search.
                        tvTime.setText(year + "-" + month);
                    }
                });
                picker.show();
                break;
            case R.id.tv_search:
                //查询
                mLDialog.setDialogText("正在查询...");
                doRequestGroupReword();
                break;
            case R.id.tv_open_detail:
                // Toggles the detail section and flips the link text between the expand and
                // collapse wording.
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
     * Builds the breadcrumb and detail list from the first result's team shipment details and
     * wires their click handlers; if those details are null or empty, the existing lists, adapters
     * and listeners are left untouched.
     */
    private void setGroupPerson() {
        /**
         * 当前用户
         */
        final List<GroupAchievementBean.ResultBean.TeamShipMentDetailsBeanX> myDetails = groupAchievementBean.getResult().get(0).getTeamShipMentDetails();
        if (groupAchievementBean.getResult().get(0).getTeamShipMentDetails() != null && groupAchievementBean.getResult().get(0).getTeamShipMentDetails().size() != 0) {
            // Both lists are cleared so that a repeated search starts a fresh breadcrumb holding
            // only the user.
            listPerson.clear();
            listDetail.clear();
            // The user entry gets no id; it is told apart by being at position 0.
            Person person = new Person();
            person.setName("我");
            listPerson.add(person);
            personAdapter = new GroupRewardPersonAdapter(this, listPerson);
            lv_person.setAdapter(personAdapter);

            /**
             * 获取到的列表
             */
            listDetail.addAll(groupAchievementBean.getResult().get(0).getTeamShipMentDetails());
            detailAdapter = new GroupAchievementRewardDetailAdapter(this, listDetail);
            lv_detail.setAdapter(detailAdapter);

            lv_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Removes every entry after the tapped one; the decrement keeps i at position
                    // + 1 as later entries shift down. With entries A, B, C, D and position 1, C
                    // is removed and then D, leaving A and B.
                    for (int i = position + 1; i < listPerson.size(); i++) {
                        if (i != 0) {
                            listPerson.remove(i);
                            i--;
                        }
                    }
                    personAdapter.setListPerson(listPerson);
                    personAdapter.notifyDataSetChanged();
                    // Position 0 restores the saved own rows locally; any other position reloads
                    // that member's rows from the server.
                    if (position == 0) {
                        //自己
                        detailAdapter.setListDetail(myDetails);
                        detailAdapter.notifyDataSetChanged();
                        // listDetail is refilled too because the row click handler reads from it
                        // rather than from the adapter.
                        listDetail.clear();
                        listDetail.addAll(myDetails);
                    } else {
                        doRequestGroupRewordDetail(listPerson.get(position).getId());
                    }
                }
            });

            lv_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Scans the breadcrumb for the tapped row's member id and stops early by
                    // jumping i to the end; a member already in the breadcrumb is not added or
                    // loaded again.
                    boolean isHave = false;
                    for (int i = 0; i < listPerson.size(); i++) {
                        if (listPerson.get(i).getId() == listDetail.get(position).getMemberId()) {
                            isHave = true;
                            i = listPerson.size();
                        }
                    }
                    if (!isHave) {
                        Person person = new Person();
                        person.setName(listDetail.get(position).getName());
                        person.setId(listDetail.get(position).getMemberId());
                        // The member is appended before the request returns, so the breadcrumb
                        // entry stays even if the detail request yields no rows.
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

    @Override
    protected String initTitleCenterString() {
        return "团队业绩奖励";
    }

    /**
     * detailAdapter is created in setGroupPerson, and this method is only called from the click
     * handlers set up there, so the adapter exists by the time it runs.
     */
    private void doRequestGroupRewordDetail(int id) {
        mLDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Time", time);
            jsonObject.put("MemberId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest()
                .doPost("https://api.shop.example/V1/Commission/GetTeamPerformanceRecommandDetail", jsonObject, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String s) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        GroupAchievementDetailBean groupAchievementDetailBean = GsonImpl.get().toObject(s, GroupAchievementDetailBean.class);
                        // When rows come back they replace listDetail and refresh the existing
                        // adapter; an empty or missing result only shows a no-data toast and keeps
                        // the current rows.
                        if (groupAchievementDetailBean.getResult() != null && groupAchievementDetailBean.getResult().size() != 0){
                            listDetail.clear();
                            listDetail.addAll(groupAchievementDetailBean.getResult());
                            detailAdapter.setListDetail(listDetail);
                            detailAdapter.notifyDataSetChanged();
                        }else {
                            ToastUtil.showToast("暂无数据");
                        }

                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        // On failure only the dialog is dismissed; the rows and breadcrumb stay as
                        // they were.
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 业绩奖励
     */
    private void doRequestGroupReword() {
        mLDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The same label text is stored in time so that later detail requests use the month
            // this search was made for.
            jsonObject.put("Time", tvTime.getText().toString());
            time = tvTime.getText().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest()
                .doPost("https://api.shop.example/V1/Commission/GetTeamPerformanceList", jsonObject, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String s) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        groupAchievementBean = GsonImpl.get().toObject(s, GroupAchievementBean.class);
                        // A null bean, null result or empty result hides the message block;
                        // otherwise the first result entry drives the header, the team list and
                        // setGroupPerson.
                        if (groupAchievementBean == null || groupAchievementBean.getResult() == null || groupAchievementBean.getResult().size() == 0) {
                            ll_message.setVisibility(View.GONE);
                            ToastUtil.showToast("暂无数据");
                        }else {
                            ll_message.setVisibility(View.VISIBLE);
                            tv_recommend_name.setText(groupAchievementBean.getResult().get(0).getRecommandName());
                            tvReward.setText(groupAchievementBean.getResult().get(0).getAwardsMoneyStr());
                            // A new adapter is built on every successful search rather than
                            // updating the old one.
                            rewardAdapter = new GroupAchievementRewardAdapter(GroupAchievementRewardActivity.this, groupAchievementBean.getResult().get(0).getTeamShipMentList());
                            lv_team.setAdapter(rewardAdapter);
                            setGroupPerson();
                        }

                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        // A failed request shows a network error toast and dismisses the dialog.
                        ToastUtil.showToast("网络错误，请稍后重试");
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }
                });
    }
}
