/*
 * Shows the user's commission totals and a per-month breakdown of reward categories. On every
 * resume it fetches the totals into five text views and fetches the breakdown for the chosen year
 * and month. That month starts as the current one, can be changed with a year-month picker and is
 * re-queried with the search button. Which breakdown rows appear depends on the agent flag, role
 * and VIP grade read from stored preferences. Each row carries a position code that the item click
 * handler maps to a detail screen, passing along the month of the last query; other buttons open
 * the withdrawal and history screens.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;
import cn.qqtheme.framework.picker.DatePicker;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.CommissionTopBean;
import com.first.youmishenghuo.home.activity.mineactivity.mybalance.AskCashActivity;
import com.first.youmishenghuo.home.adapter.MineCommissionAdapter;
import com.first.youmishenghuo.home.bean.CommissionBean;
import com.first.youmishenghuo.home.bean.CommissionListBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.StatusBarUtil;
import com.first.youmishenghuo.widget.MyListView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommissionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tvLeave shows the waiting-commission string, which is also handed to the withdrawal screen
     * as typed text.
     */
    private TextView tvSearch, tvTime,tvHave,tvContinue,tvWait,tvLeave,tvTotal;
    private LinearLayout llCash, llCashDetail, llCommissionDetail;
    /**
     * The current calendar year and 1-based month, set once in initData; they seed the title text
     * and bound and preselect the picker.
     */
    private int year, month;
    private Calendar calendar;
    /**
     * The strings sent in the list request. choseMonth is zero-padded to two digits when set from
     * the calendar; otherwise it holds whatever the picker returns.
     */
    private String choseYear, choseMonth;
    /**
     * Year and month of the last list request, passed on to the detail screens.
     */
    private int listYear, listMonth;
    private MyListView myListView;
    /**
     * Rebuilt from scratch on each successful list response. The item click handler indexes it by
     * position, so it must match the rows the adapter shows.
     */
    ArrayList<CommissionBean> list = new ArrayList<>();
    private MineCommissionAdapter mineCommissionAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);
        StatusBarUtil.setStatusBarColor(this, R.color.shen_green);

        // initData must run before initViews, because initViews writes year and month into tvTime
        // and they are still 0 until initData sets them.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);

    }

    @Override
    protected void findViews() {
        myListView = (MyListView) findViewById(R.id.lv_commission);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        llCash = (LinearLayout) findViewById(R.id.ll_cash);
        llCashDetail = (LinearLayout) findViewById(R.id.ll_cash_detail);
        llCommissionDetail = (LinearLayout) findViewById(R.id.ll_commission_detail);
        tvTotal  = (TextView) findViewById(R.id.tv_total);
        tvHave  = (TextView) findViewById(R.id.tv_cash_have);
        tvContinue  = (TextView) findViewById(R.id.tv_cash_continue);
        tvWait  = (TextView) findViewById(R.id.tv_cash_wait);
        tvLeave  = (TextView) findViewById(R.id.tv_cash_leave);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTime.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        llCashDetail.setOnClickListener(this);
        llCommissionDetail.setOnClickListener(this);
        llCash.setOnClickListener(this);
        tvTime.setText(year + "年" + month + "月");
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getPos returns the code given to the row in sendRequestCommissionList. Codes 1
                // and 2 open the two price screens, codes 3 and 4 share one screen told apart by
                // the type extra, and codes 5 and 6 open the achievement screens without a type.
                // Any other code does nothing.
                switch (list.get(position).getPos()){
                    case 1:
                        Intent intentCha = new Intent(MyCommissionActivity.this,ChaJiaPriceActivity.class);
                        // The detail screens get the year and month of the last list request.
                        intentCha.putExtra("year",listYear);
                        intentCha.putExtra("month",listMonth);
                        intentCha.putExtra("type",1);
                        startActivity(intentCha);

                        break;
                    case 2:
                        Intent intentCheng = new Intent(MyCommissionActivity.this,ChengBenPriceActivity.class);
                        intentCheng.putExtra("year",listYear);
                        intentCheng.putExtra("month",listMonth);
                        intentCheng.putExtra("type",2);
                        startActivity(intentCheng);
                        break;
                    case 3:
                        Intent intent3 = new Intent(MyCommissionActivity.this,AreaRecommendRewordActivity.class);
                        intent3.putExtra("year",listYear);
                        intent3.putExtra("month",listMonth);
                        intent3.putExtra("type",1);
                        startActivity(intent3);
                        break;
                    case 4:
                        Intent intent4 = new Intent(MyCommissionActivity.this,AreaRecommendRewordActivity.class);
                        intent4.putExtra("year",listYear);
                        intent4.putExtra("month",listMonth);
                        intent4.putExtra("type",2);
                        startActivity(intent4);
                        break;
                    case 5:
                        Intent intent5 = new Intent(MyCommissionActivity.this,GroupAchievementRewardActivity.class);
                        intent5.putExtra("year",listYear);
                        intent5.putExtra("month",listMonth);
                        startActivity(intent5);
                        break;
                    case 6:
                        Intent intent6 = new Intent(MyCommissionActivity.this,TeamAchievementRewardActivity.class);
                        intent6.putExtra("year",listYear);
                        intent6.putExtra("month",listMonth);
                        startActivity(intent6);
                        break;

                }

            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        calendar = Calendar.getInstance();
        // This dialog is closed by the callbacks of the requests that onResume sends.
        mLDialog.show();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added; for example, March gives 2 + 1 = 3.
        month = calendar.get(Calendar.MONTH) + 1;
        choseYear = year + "";
        // Single-digit months are padded: month 3 becomes "03", while month 11 stays "11".
        choseMonth = month > 9 ? month + "" : "0" + month;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so coming back from a detail or withdrawal screen
        // refreshes the totals and the list for the currently chosen month.
        sendRequestCommission();
        sendRequestCommissionList();
    }

    @Override
    protected String initTitleCenterString() {
        return "我的佣金";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                // year-month picker mode
                DatePicker picker = new DatePicker(this, 1);
                picker.setGravity(Gravity.BOTTOM);
                picker.setCanceledOnTouchOutside(true);
                picker.setUseWeight(true);
                // The selectable range runs from the year 2000 up to the current year and month,
                // so no future month can be picked.
                picker.setRangeStart(2000, 1, 1);
                picker.setRangeEnd(year, month, 1);
                // The picker always opens on the current month, not on the month picked last.
                picker.setSelectedItem(year, month);
                picker.setResetWhileWheel(false);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void onDatePicked(String year, String month) {
                        tvTime.setText(year + "年" + month + "月");
                        // The picker's strings are stored as given, and sendRequestCommissionList
                        // later parses them with Integer.parseInt.
                        choseMonth = month;
                        choseYear = year;
                    }
                });
                picker.show();
                break;
            case R.id.tv_search:
                // The dialog is shown with a query message here and is dismissed by the list
                // request's callbacks.
                mLDialog.setDialogText("正在查询...");
                mLDialog.show();
                sendRequestCommissionList();
                break;
            case R.id.ll_cash:
                Intent intentCash = new Intent(this, AskCashActivity.class);
                // Passes the waiting-commission text exactly as displayed, which holds the totals
                // request's value once that request has succeeded.
                intentCash.putExtra("AwaitDrawMoney",tvLeave.getText().toString());
                startActivity(intentCash);
                break;
            case R.id.ll_cash_detail:
                Intent intentCashDetail = new Intent(this, CashDetailActivity.class);
                startActivity(intentCashDetail);
                break;
            case R.id.ll_commission_detail:
                Intent intentCommissionDetail = new Intent(this, MyCommissionDetailActivity.class);
                startActivity(intentCommissionDetail);
                break;
            default:
                break;
        }
    }


//    MyCommission
    public void sendRequestCommission(){
        // The totals request sends an empty JSON body.
        JSONObject jsonObject = new JSONObject();
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Commission/GetMyCommission", jsonObject,
                new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String data) {
                        Log.w("----data", data);
                        CommissionTopBean commissionTopBean  = GsonImpl.get().toObject(data, CommissionTopBean.class);
                        try {
                            // Each of the five views gets one preformatted string from the result:
                            // waiting, total, drawn, in-progress and not-yet-effective commission.
                            if (commissionTopBean.isIsSuccess()){
                                tvLeave.setText(commissionTopBean.getResult().getWaitCommissionStr());
                                tvTotal.setText(commissionTopBean.getResult().getAllCommissionStr());
                                tvHave.setText(commissionTopBean.getResult().getDrawedCommissionStr());
                                tvContinue.setText(commissionTopBean.getResult().getDrawingCommissionStr());
                                tvWait.setText(commissionTopBean.getResult().getUneffectiveCommissionStr());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String error) {
                        // A failed totals request also closes the shared loading dialog.
                        mLDialog.dismiss();
                    }
                });

    }

//    MyCommissionList
    public void sendRequestCommissionList(){
        JSONObject jsonObject = new JSONObject();
        try {
            // The server takes the month as the year and month strings joined by a hyphen, with
            // the month already two digits when it came from the calendar.
            jsonObject.put("Time", choseYear+"-"+choseMonth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parsed numbers are saved at request time, so the detail screens use the month last
        // queried rather than a month picked but not yet searched; "07" parses to 7.
        listYear = Integer.parseInt(choseYear);
        listMonth = Integer.parseInt(choseMonth);
        Log.w("----data", choseYear+"-"+choseMonth);
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Commission/GetMyCommissionStatistics", jsonObject,
                new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String data) {
                        Log.w("----count", data);
                        try {
                            CommissionListBean commissionListBean  = GsonImpl.get().toObject(data, CommissionListBean.class);
                            // When the success flag is false, the server's message is shown as a
                            // toast and the existing rows and adapter are left as they are.
                            if (commissionListBean.isIsSuccess()){
                                // The list is cleared before refilling, so repeated resumes or
                                // searches do not add duplicate rows.
                                list.clear();
                                // Rows and a new adapter are built only for agents. For other
                                // users the list is still cleared, but no new adapter is bound.
                                if(mSpUtil.getBoolean("isAgent",false)){
                                    // Roles 2 and 3 get the two price rows, while role 1 gets more
                                    // rows depending on VIP grade. Any other role, including the
                                    // default 5 when none is stored, adds no rows but still binds
                                    // an adapter over the empty list.
                                    switch (mSpUtil.getInt("roleId",5)){
                                        case 2:
                                            list.add(new CommissionBean("差价奖励",commissionListBean.getResult().getDifferenceAwardStr(),1));
                                            list.add(new CommissionBean("成本奖励",commissionListBean.getResult().getCostAwardStr(),2));
                                            break;
                                        case 1:
                                            // Grade 0 adds the recommendation row (code 3), grade
                                            // 1 also adds team performance (code 5), and grade 2
                                            // adds all six codes 1 to 6. Any other grade,
                                            // including the default 5, leaves the list empty for
                                            // this role.
                                            switch (mSpUtil.getInt("vipGrade",5)){
                                                case 0:
                                                    list.add(new CommissionBean("差价奖励",commissionListBean.getResult().getDifferenceAwardStr(),1));
                                                    list.add(new CommissionBean("成本奖励",commissionListBean.getResult().getCostAwardStr(),2));
                                                    list.add(new CommissionBean("推荐奖励",commissionListBean.getResult().getRecommandAwardStr(),3));
                                                    break;
                                                case 1:
                                                    list.add(new CommissionBean("差价奖励",commissionListBean.getResult().getDifferenceAwardStr(),1));
                                                    list.add(new CommissionBean("成本奖励",commissionListBean.getResult().getCostAwardStr(),2));
                                                    list.add(new CommissionBean("推荐奖励",commissionListBean.getResult().getRecommandAwardStr(),3));
                                                    list.add(new CommissionBean("团队业绩奖励",commissionListBean.getResult().getTeamPerformanceAwardStr(),5));
                                                    break;
                                                case 2:
                                                    list.add(new CommissionBean("差价奖励",commissionListBean.getResult().getDifferenceAwardStr(),1));
                                                    list.add(new CommissionBean("成本奖励",commissionListBean.getResult().getCostAwardStr(),2));
                                                    list.add(new CommissionBean("推荐奖励",commissionListBean.getResult().getRecommandAwardStr(),3));
                                                    list.add(new CommissionBean("联盟推荐奖",commissionListBean.getResult().getLeaderRecommandAwardStr(),4));
                                                    list.add(new CommissionBean("团队业绩奖励",commissionListBean.getResult().getTeamPerformanceAwardStr(),5));
                                                    list.add(new CommissionBean("联盟长业绩奖励",commissionListBean.getResult().getLeaderPerformanceAwardStr(),6));

                                                    break;
                                            }
                                            break;
                                        case 3:
                                            list.add(new CommissionBean("差价奖励",commissionListBean.getResult().getDifferenceAwardStr(),1));
                                            list.add(new CommissionBean("成本奖励",commissionListBean.getResult().getCostAwardStr(),2));
                                            break;
                                    }
                                    // A new adapter is built on every successful response instead
                                    // of the old one being notified.
                                    mineCommissionAdapter = new MineCommissionAdapter(list,MyCommissionActivity.this);
                                    myListView.setAdapter(mineCommissionAdapter);

                                }
                            }else {
                                Toast.makeText(MyCommissionActivity.this,commissionListBean.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dismissal comes after the try block, so the dialog closes even when
                        // parsing throws.
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String error) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(MyCommissionActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });

    }


}
