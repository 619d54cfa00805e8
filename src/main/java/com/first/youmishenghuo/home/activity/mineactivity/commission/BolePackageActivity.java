/*
 * Shows the introduce-award list in a ListView, ten entries per page, with pull-to-refresh and
 * load-more. Each load calls sendRequestBoleAward with a tag: 0 for the first load behind the
 * loading dialog, 1 for refresh and 2 for load-more. The shared page counter index is set or
 * advanced before the request reads it. A successful reply replaces the list for tags 0 and 1 or
 * appends to it for tag 2, and finishLoad then ends the matching refresh or load-more animation.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.BoleBean;
import com.first.youmishenghuo.home.adapter.BoleAdapter;
import com.first.youmishenghuo.utils.GsonImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 伯乐包
 */
public class BolePackageActivity extends BaseActivity {

    private ListView listView;
    /**
     * Replaced by the parsed list on the first load and on refresh, so the adapter and later
     * appends work on that same object.
     */
    private ArrayList<BoleBean.ResultBean.ResultListBean> list=new ArrayList<>();
    private BoleAdapter boleAdapter;
    private SmartRefreshLayout boleRefresh;
    /**
     * One-based page number sent as PageIndex; refresh sets it to 1 and load-more raises it before
     * each request.
     */
    private  int index=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bole_package);
        findViews();
        // initData runs before initViews, so the first request starts before the refresh listeners
        // exist.
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        listView = (ListView) findViewById(R.id.lv_bole_package);
        boleRefresh = (SmartRefreshLayout) findViewById(R.id.bole_refresh);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        boleRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before the request because the request reads index when building its
                // parameters.
                index=1;
                sendRequestBoleAward(1);
            }
        });

        boleRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // After the first page (index 1), one load-more asks for PageIndex 2, the next for
                // 3.
                index++;
                sendRequestBoleAward(2);

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the first load shows the dialog; either callback closes it.
        mLDialog.show();
        sendRequestBoleAward(0);
    }

    @Override
    protected String initTitleCenterString() {
        return "伯乐奖";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    public void sendRequestBoleAward(final int tag){
        JSONObject params = new JSONObject();
        try {
            params.put("PageIndex",index);
            params.put("PageSize", 10);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest()
                .doPost("https://api.example/V1/Commission/GetIntroduceAwardList", params, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("----data", response);
                        try {
                            BoleBean boleBean = GsonImpl.get().toObject(response, BoleBean.class);
                            // A null result list skips every branch, so list and adapter stay as
                            // they were; refresh or load-more are finished after this block.
                            if(boleBean.isIsSuccess() && boleBean.getResult().getResultList()!=null){
                                switch (tag){
                                    case 0:
                                        // The old list is emptied, then its reference is swapped
                                        // for the new page and a new adapter is built around it.
                                        list.clear();
                                        list=boleBean.getResult().getResultList();
                                        boleAdapter = new BoleAdapter(list,BolePackageActivity.this);
                                        listView.setAdapter(boleAdapter);
                                        break;
                                    case 1:
                                        list.clear();
                                        list=boleBean.getResult().getResultList();
                                        boleAdapter = new BoleAdapter(list,BolePackageActivity.this);
                                        listView.setAdapter(boleAdapter);
                                        break;
                                    case 2:
                                        // Needs boleAdapter from an earlier successful load with
                                        // tag 0 or 1; without one the call throws and the catch
                                        // below prints it.
                                        list.addAll(boleBean.getResult().getResultList());
                                        boleAdapter.notifyDataSetChanged();
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs outside the try, so the animation ends even when parsing fails.
                        finishLoad(tag);

                        if(mLDialog!=null&&mLDialog.isShowing()){
                            mLDialog.dismiss();
                        }

                    }

                    @Override
                    public void onDaVinciRequestFailed(String message) {
                        finishLoad(tag);
                        if(mLDialog!=null&&mLDialog.isShowing()){
                            mLDialog.dismiss();
                        }

                        Toast.makeText(BolePackageActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** Ends the refresh or load-more that asked, whatever the reply. */
    private void finishLoad(int tag){
        // Tag 0 started no animation, so it has nothing to end.
        if(tag==1){
            boleRefresh.finishRefresh();
        }else if(tag==2){
            boleRefresh.finishLoadmore();
        }
    }
}
