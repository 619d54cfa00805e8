/*
 * Fetches the first page of company news from the server and shows it in a list, and a tapped item
 * opens a web page with that item's details. onCreate calls findViews, initData (which does
 * nothing), then initViews. initViews shows the loading dialog and sends the request. The success
 * callback replaces dataList and builds a new adapter from it. The click listener reads the tapped
 * id from that same list, so list positions match the rows on screen.
 */
package com.first.youmishenghuo.home.activity.homeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.adapter.HomeNewsAdapter;
import com.first.youmishenghuo.home.bean.NewsBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyNewsActivity extends BaseActivity{
    private MyListView myListView;
    /**
     * Starts empty and is swapped for the server's list on success; item clicks index into it.
     */
    private List<NewsBean.ResultBean.ListBean> dataList=new ArrayList<>();
    private HomeNewsAdapter homeFragmentAdapter;
    /**
     * Sent as IndexPage and never changed here, so only page 1 of at most 10 items is requested.
     */
    private int index=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companynews);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        myListView = findViewById(R.id.home_fragment_lv);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Shown before the request; each callback dismisses it, whether parsing worked or not.
        mLDialog.show();
        sendRequestNewsList();
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(CompanyNewsActivity.this,HomeWebActivity.class);
                intent.putExtra("title", "新闻详情");
                // The tapped item's id is appended as a query value, e.g. id 42 gives
                // "...plat=1&id=42".
                intent.putExtra("link", "http://wap.shop.example/index.html#/news/news_detail?plat=1"+"&id="+dataList.get(i).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    public void sendRequestNewsList(){
        JSONObject map=new JSONObject();
        try {
            map.put("IndexPage",index);
            map.put("Take",10);
        } catch (JSONException e) {
            // A failed put is only logged, and the request is still sent with whatever fields were
            // set.
            e.printStackTrace();
        }

        String url = "https://api.shop.example/V1/HomePage/CompanyNews/List";
        DaVinci.with(this).getHttpRequest().doPost(url, map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String data) {
                Log.w("----count", data);
                try {
                    GsonImpl gsonImpl = GsonImpl.get();
                    NewsBean homeNewsListBean= gsonImpl.toObject(data, NewsBean.class);
                    // When the server reports failure, its message is shown and the list already
                    // on screen stays as it was.
                    if (homeNewsListBean.isIsSuccess()){
                        dataList=homeNewsListBean.getResult().getList();
                        homeFragmentAdapter=new HomeNewsAdapter(dataList,CompanyNewsActivity.this);
                        myListView.setAdapter(homeFragmentAdapter);

                    }else {

                        Toast.makeText(CompanyNewsActivity.this,homeNewsListBean.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
               }
                // Runs after the try block whatever happened in it, so a malformed or null
                // response still closes the dialog.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }

            }

            @Override
            public void onDaVinciRequestFailed(String error) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                // Network failure leaves the current list in place and shows only a generic
                // connection message.
                Toast.makeText(CompanyNewsActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();

            }
        });
    }
    @Override
    protected String initTitleCenterString() {
        return "公司新闻";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }
}
