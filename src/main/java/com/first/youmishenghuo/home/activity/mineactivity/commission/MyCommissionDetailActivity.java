/*
 * Shows commission records for one chosen month as a paged list, filtered by all, income or
 * expense, with the total amount above it. The month picker and the type popup only store the
 * chosen values. The first load, a search and a pull-to-refresh each send page 1, and doRequest
 * fixes month and type at that moment. Load-more then asks for later pages with those fixed
 * values. Each successful reply sets the total, replaces the list on page 1 and appends to it on
 * later pages.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;
import cn.qqtheme.framework.picker.DatePicker;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.MyCommissionDetailBean;
import com.first.youmishenghuo.home.adapter.MyCommissionDetailAdapter;
import com.first.youmishenghuo.utils.DimensionConversionUtil;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.L;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCommissionDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTimeBegin;
    private TextView tvType;
    private TextView tvSearch;
    private TextView tv_total_money;
    private Calendar calendar;
    /**
     * Set once from the current date, with month running 1 to 12; they also set the latest month
     * the picker allows and the month it opens on.
     */
    private int year;
    private int month;
    /**
     * 1-based page number sent as PageIndex. Search and refresh reset it to 1, and load-more
     * raises it by one.
     */
    private int index =1;
    /**
     * Filter code set by the type popup: "" for all, "0" for income, "1" for expense. doRequest
     * reads it only when index is 1.
     */
    private String type ="";
    private ListView listView;
    private SmartRefreshLayout refresh;
    private MyCommissionDetailAdapter adapter;
    /**
     * Rows of every loaded page, handed to the adapter. It is emptied only by a successful page-1
     * reply.
     */
    private List<MyCommissionDetailBean.ResultBean.CommissionListBean> list = new ArrayList<>();
    /**
     * choseYear and choseMonth are joined as year-month for the Time field. They start at the
     * current month and are overwritten by the picker.
     */
    private String choseYear;
    private String choseMonth;
    /**
     * The month and type of the last page-1 request; later pages ask for the same.
     */
    private String listTime, listType;
    /**
     * Labels for the type popup. A label's position maps to a type code in showTypePopupWindow,
     * and the array's length sets the popup's height.
     */
    private String types[] = {"全部","收入","支出"};

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission_detail);
        // findViews must run first because initViews attaches listeners to the views it looks up.
        // initData comes last because it writes to tvTimeBegin and sends the first request.
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        tvTimeBegin=findViewById(R.id.tv_time_begin);
        // The type label uses the tv_time_end id, which is why onClick opens the type popup under
        // that id.
        tvType=findViewById(R.id.tv_time_end);
        tvSearch=findViewById(R.id.tv_search);
        tv_total_money=findViewById(R.id.tv_total_money);
        listView=findViewById(R.id.lv_list);
        refresh = findViewById(R.id.refresh);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTimeBegin.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes doRequest take up the currently chosen month and
                // type.
                index=1;
                doRequest(choseYear+"-"+choseMonth);
                refresh.finishRefresh();
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With index above 1, doRequest ignores this time argument. The new page therefore
                // continues the month and type of the last page-1 request.
                index++;
                doRequest(choseYear+"-"+choseMonth);
                refresh.finishLoadmore();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
         calendar = Calendar.getInstance();
        mLDialog.show();
         year = calendar.get(Calendar.YEAR);
         // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
         month = calendar.get(Calendar.MONTH)+1;
         choseYear=year+"";
        // Pads to two digits: month 3 becomes "03" and month 11 stays "11", so Time ends in -03 or
        // -11.
        choseMonth = month>9 ?  month+"":  "0"+ month;
        tvTimeBegin.setText(choseYear+"-"+choseMonth);
        doRequest(choseYear+"-"+choseMonth);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_time_begin://选择时间
                DatePicker picker = new DatePicker(this,DatePicker.YEAR_MONTH);
                picker.setGravity(Gravity.BOTTOM);
                picker.setCanceledOnTouchOutside(true);
                picker.setUseWeight(true);
                // The allowed range runs from the year 2000 up to the current year and month, and
                // the picker opens on the current month.
                picker.setRangeStart(2000, 1, 1);
                    picker.setRangeEnd(year, month, 1);//最大值为当前月份
                picker.setSelectedItem(year, month);
                picker.setResetWhileWheel(false);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                    @Override
                    public void onDatePicked(String year, String month) {
                        // Picking a month only relabels the view and stores the values; nothing is
                        // requested until a search or refresh sends page 1.
                        tvTimeBegin.setText(year+"年"+month+"月");
                         choseMonth = month;
                         choseYear = year;
                    }
                });
                picker.show();
                break;
            case R.id.tv_time_end://选择收入类型
                showTypePopupWindow(view);
                break;
            case R.id.tv_search:
                mLDialog.setDialogText("正在查询...");
                mLDialog.show();
                 // Resetting to page 1 makes the search capture the newly chosen month and type.
                 index =1;
                doRequest(choseYear+"-"+choseMonth);
                mLDialog.show();
                break;
        }
    }

    @Override
    protected String initTitleCenterString() {
        return "佣金明细";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    /***
     * 网络请求区域
     */
    private void doRequest(String time) {
        JSONObject jsonObject = new JSONObject();
        // Only page 1 captures month and type, so paging cannot mix filters with the rows already
        // shown.
        if (index==1){
            listTime=time;
            listType=type;
        }
        try {
            jsonObject.put("Time",listTime);
            jsonObject.put("PageIndex",index);
            // Page size travels as the string "10"; RecommendRewardDeatilActivity sends a number
            // instead.
            jsonObject.put("PageSize","10");
            jsonObject.put("Type",listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.example/V1/Commission/GetCommissionReordList",jsonObject,new OnDaVinciRequestListener(){

            @Override
            public void onDaVinciRequestSuccess(String s) {
                mLDialog.dismiss();
                // An empty body ends the callback here, leaving the list and the total as they
                // were.
                if (TextUtils.isEmpty(s)){
                    TextUtils.isEmpty("网络错误，请稍后重试");
                    return;
                }
                L.e("---佣金明细 --"+s);
                // The reply is parsed with Gson into MyCommissionDetailBean; nothing changes
                // unless IsSuccess is true.
                MyCommissionDetailBean detailBean= GsonImpl.get().toObject(s,MyCommissionDetailBean.class);
                if (detailBean.isIsSuccess()){
                    // The total is read from the result only when the result is present.
                    if (detailBean.getResult()!=null){
                        tv_total_money.setText("金额总和："+detailBean.getResult().getTotalCommissionStr());
                    }
                    // A successful page-1 reply always empties the list and attaches a fresh
                    // adapter, so a month with no records shows an empty list rather than the
                    // previous rows.
                    if (index==1){
                        list.clear();
                        adapter = new MyCommissionDetailAdapter(MyCommissionDetailActivity.this,list);
                        listView.setAdapter(adapter);
                    }
                    // Later pages append to the same list the adapter holds, and the adapter is
                    // then told the data changed.
                    if (detailBean.getResult()!=null&&detailBean.getResult().getCommissionList()!=null&&detailBean.getResult().getCommissionList().size()!=0){
                        list.addAll(detailBean.getResult().getCommissionList());
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                    }else{
                        TextUtils.isEmpty("暂无数据");
                    }
                }
            }
            @Override
            public void onDaVinciRequestFailed(String s) {
                mLDialog.dismiss();
                if (TextUtils.isEmpty(s)){
                    TextUtils.isEmpty("网络错误，请稍后重试");
                }
            }
        });
    }
    /**
     * 选择收入类型
     */
    private void showTypePopupWindow(View view) {
        // The popup shows the three type labels in a list inflated from express_popupwindow.
        View contentView = LayoutInflater.from(this).inflate(R.layout.express_popupwindow, null);
        ListView typeList = contentView.findViewById(R.id.lv_express);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.item_express_chose, R.id.tv_name, types);
        typeList.setAdapter(arrayAdapter);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int wid = view.getMeasuredWidth();
        // Width matches the anchor's measured width, and height is 40dp per label: three labels
        // give 120dp, converted to pixels.
        PopupWindow popupWindow = new PopupWindow(contentView,
                wid, DimensionConversionUtil.dip2px(this,40)*types.length, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        // Returning false lets every touch reach the popup's own handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Choosing a type updates the label and the type field only; the new filter
                // applies on the next page-1 request.
                tvType.setText(types[position]);
                switch (position){
                    case 0://全部
                        type="";
                        break;
                    case 1://收入
                        type="0";
                        break;
                    case 2://支出
                        type="1";
                        break;
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        // The popup opens directly below the type label it was called from.
        popupWindow.showAsDropDown(view);
    }
}
