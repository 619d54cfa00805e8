/*
 * Shows a paged order list under four tabs, posting the selected tab's type code and the page
 * number to the pending-order endpoint and filling a ListView inside a SmartRefreshLayout. Setup
 * runs findViews, then initData, which wires tab clicks and the adapter, then initViews, which
 * fires the first request and hooks up pull-to-refresh and load-more. Every request goes through
 * doRequestOrder, whose callback clears resultList on page 1, updates the two count badges and
 * rebuilds or refreshes the adapter. The fields type, pageIndex and index carry the current tab
 * and page between these calls.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.mineactivity.myorder.OrderDetailActivity;
import com.first.youmishenghuo.home.adapter.SubOrderAdapter;
import com.first.youmishenghuo.home.bean.SubOrderAdminBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.L;
import com.first.youmishenghuo.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubOrderAdminActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Parallel arrays indexed by tab position 0 to 3: the clickable header, its underline and its
     * label.
     */
    private RelativeLayout[] titles = new RelativeLayout[4];
    private View[] lines = new View[4];
    private TextView[] texts = new TextView[4];
    /**
     * Tab currently highlighted; starts at 0, which matches the initial type of -1.
     */
    private int tempIndex = 0;
    private ListView lvOrder;
    /**
     * Rows loaded so far across all pages; the adapter is given this same list, and the item click
     * handler reads it.
     */
    private List<SubOrderAdminBean.ResultBean.ResultListBean> resultList = new ArrayList<>();
    private SubOrderAdapter adapter;
    /**
     * Page of the latest request, counting from 1; load-more raises it and a failed later page
     * lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Value sent as Type; -1 belongs to tab 0, and changeTitles sets it for the other tabs.
     */
    private int type = -1;
    private TextView tvNum2, tvNum3;
    private SmartRefreshLayout refreshLayout;
    /**
     * Selected tab handed to SubOrderAdapter; changeTitles keeps it equal to tempIndex.
     */
    private int index = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_order_admin);
        // findViews must run before initData, which dereferences the title views it fills;
        // initViews runs last, so the first request starts after the adapter exists.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        titles[0] = (RelativeLayout) findViewById(R.id.rl_title1);
        titles[1] = (RelativeLayout) findViewById(R.id.rl_title2);
        titles[2] = (RelativeLayout) findViewById(R.id.rl_title3);
        titles[3] = (RelativeLayout) findViewById(R.id.rl_title4);

        lines[0] = findViewById(R.id.v_line1);
        lines[1] = findViewById(R.id.v_line2);
        lines[2] = findViewById(R.id.v_line3);
        lines[3] = findViewById(R.id.v_line4);

        texts[0] = (TextView) findViewById(R.id.tv_text1);
        texts[1] = (TextView) findViewById(R.id.tv_text2);
        texts[2] = (TextView) findViewById(R.id.tv_text3);
        texts[3] = (TextView) findViewById(R.id.tv_text4);

        lvOrder = (ListView) findViewById(R.id.lv_order);
        tvNum2 = (TextView) findViewById(R.id.tv_num2);
        tvNum3 = (TextView) findViewById(R.id.tv_num3);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);

    }

    /**
     * Reloads the first page of the current tab; resultList is cleared only when a good response
     * for that page arrives.
     */
    public void refresh() {
        pageIndex = 1;
        doRequestOrder(type, pageIndex);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        for (int i = 0; i < titles.length; i++) {
            // Each header stores its own position as a tag, so the shared listener shape can
            // report which tab was tapped.
            titles[i].setTag(i);
            titles[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeTitles((int) view.getTag());
                }
            });
        }

        // Starts with index 0; the adapter is rebuilt with the current tab each time page 1
        // arrives.
        adapter = new SubOrderAdapter(SubOrderAdminActivity.this, resultList, index);
        lvOrder.setAdapter(adapter);
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SubOrderAdminActivity.this, OrderDetailActivity.class);
                // Position i indexes resultList directly, which holds as long as the ListView has
                // no header rows.
                intent.putExtra("orderNo", resultList.get(i).getOrderNo());
                // The index extra is 1 here whatever tab is selected.
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // First load uses type -1 and page 1, the tab 0 defaults.
        doRequestOrder(type, pageIndex);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                doRequestOrder(type, pageIndex);
                // The refresh indicator closes right after the request is sent, not when the
                // response comes back.
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request and steps back if the request fails.
                pageIndex++;
                doRequestOrder(type, pageIndex);
                // Also closed at once; the later response either appends rows or rolls pageIndex
                // back.
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void changeTitles(int index) {
        // Tapping the tab that is already selected does nothing, so it causes no reload.
        if (tempIndex != index) {
            texts[index].setTextColor(getResources().getColor(R.color.main_red));
            // The old tab is reset through tempIndex before tempIndex is overwritten, so the label
            // color and underline both move to the new tab.
            texts[tempIndex].setTextColor(getResources().getColor(R.color.c_333333));
            lines[index].setBackgroundResource(R.color.main_red);
            lines[tempIndex].setBackgroundResource(R.color.white);
            tempIndex = index;
            this.index = index;
            // Maps tab position to request type; for example, tapping tab 2 sends Type 4. Only
            // tags 0 to 3 exist, so no other case can arrive.
            switch (index) {
                case 0:
                    type = -1;
                    break;
                case 1:
                    type = 0;
                    break;
                case 2:
                    type = 4;
                    break;
                case 3:
                    type = 110;
                    break;
            }
            // A tab switch restarts at page 1, so its response replaces the old tab's rows.
            pageIndex = 1;
            doRequestOrder(type, pageIndex);

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Page and page size go as strings while Type goes as a number.
     */
    private void doRequestOrder(int type, int pageIndex) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Type", type);
            jsonObject.put("PageIndex", pageIndex + "");
            jsonObject.put("PageSize", "10");
            L.e("---下级订单参数-----" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DaVinci.with(this)
                .getHttpRequest()
                .doPost("https://api.shop.example/V1/Order/GetPendingOrderList", jsonObject, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String s) {
                        // A response counts as good only if it is non-empty and does not contain
                        // the text errorCode; anything else shows the network error toast and
                        // leaves the list unchanged.
                        if (!TextUtils.isEmpty(s) && !s.contains("errorCode")) {
                            L.e("------下级订单-----" + s);
                            SubOrderAdminBean subOrderAdminBean = GsonImpl.get().toObject(s, SubOrderAdminBean.class);
                            // This reads the page that was requested, not the field pageIndex at
                            // response time. A load-more that finishes after a refresh therefore
                            // appends to the fresh page.
                            if (pageIndex == 1)
                                resultList.clear();
                            // Each badge shows only when its count is non-zero, and a null result
                            // hides both.
                            if (subOrderAdminBean.getResult() != null && subOrderAdminBean.getResult().getWaitCount() != 0) {
                                tvNum2.setVisibility(View.VISIBLE);
                                tvNum2.setText(String.valueOf(subOrderAdminBean.getResult().getWaitCount()));
                            } else {
                                tvNum2.setVisibility(View.GONE);
                            }
                            if (subOrderAdminBean.getResult() != null && subOrderAdminBean.getResult().getWpplyCancelCount() != 0) {
                                tvNum3.setVisibility(View.VISIBLE);
                                tvNum3.setText(String.valueOf(subOrderAdminBean.getResult().getWpplyCancelCount()));
                            } else {
                                tvNum3.setVisibility(View.GONE);
                            }
                            // An empty page shows a toast instead of appending; on page 1 the list
                            // has already been cleared, so the list ends up empty.
                            if (subOrderAdminBean.getResult() == null || subOrderAdminBean.getResult().getResultList() == null ||
                                    subOrderAdminBean.getResult().getResultList().size() == 0) {
                                ToastUtil.showToast("暂无数据");
                            } else {
                                resultList.addAll(subOrderAdminBean.getResult().getResultList());
                            }
                            // Page 1 builds a new adapter so it picks up the current tab index;
                            // later pages reuse the adapter and only notify it.
                            if (pageIndex == 1) {
                                adapter = new SubOrderAdapter(SubOrderAdminActivity.this, resultList, index);
                                lvOrder.setAdapter(adapter);
                            } else {
                                adapter.setResultList(resultList);
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            ToastUtil.showToast("网络错误，请稍后再试");
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        // Checks the requested page: a failed page 2 drops the field back to 1, so
                        // the next load-more asks for page 2 again, while a failed page 1 stays at
                        // 1.
                        if (pageIndex > 1) {
                            SubOrderAdminActivity.this.pageIndex--;
                        }
                        // The error toast shows only for an empty message or one that contains
                        // errorCode; other failures stay silent.
                        if (TextUtils.isEmpty(s) || s.contains("errorCode")) {
                            //异常错误
                            ToastUtil.showToast("网络错误，请稍后再试");
                        }
                    }
                });
    }

    @Override
    protected String initTitleCenterString() {
        return "下级订单管理";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }
}
