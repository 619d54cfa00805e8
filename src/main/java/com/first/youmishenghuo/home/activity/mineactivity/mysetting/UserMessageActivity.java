/*
 * Shows the member's messages in a pull-to-refresh list that is fetched from the server ten rows
 * per page. On start it shows the loading dialog and sends two requests at once: one for page 1
 * and one that marks every message read. When the mark-all-read request succeeds, page 1 is
 * requested again. The shared index field carries the page number between the refresh listeners
 * and the request callbacks. The tag passed to sendRequestList decides whether a response replaces
 * the list or is appended to it.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.adapter.UserMessageAdapter;
import com.first.youmishenghuo.home.bean.ShopInfoBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageActivity extends BaseActivity {
    private ListView lvMessage;
    private SmartRefreshLayout customerRefresh;
    private TextView mTvCenter, mTvRight;
    private int poi;
    /**
     * One-based page number sent as PageIndex. A pull-down sets it to 1, and a pull-up raises it
     * before requesting. A failed pull-up lowers it again, so the next pull asks for the same
     * page.
     */
    private int index = 1;
    private int noticeId = 0;
    private UserMessageAdapter userMessageAdapter;
    /**
     * Rows shown by the list. Tags 0 and 1 replace this field with the response's list, and tag 2
     * appends to it in place.
     */
    private ArrayList<ShopInfoBean.ResultBean.ResultListBean> shopList = new ArrayList<ShopInfoBean.ResultBean.ResultListBean>();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermessage);
        findViews();
        initViews(savedInstanceState);
        // initViews runs first, so the refresh listeners are registered before initData sends the
        // first requests.
        initData(savedInstanceState);
    }


    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected void findViews() {
        lvMessage = (ListView) findViewById(R.id.lv_message);
        customerRefresh = (SmartRefreshLayout) findViewById(R.id.refresh);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        customerRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The dialog is shown here but dismissed only by the request callback, so it stays
                // up through the three-second delay and the network call.
                mLDialog.show();
                // A new Timer is made for each pull. Its task runs once after 3000 ms on the
                // timer's thread. It calls finishRefresh right after sending the request, so the
                // refresh animation ends without waiting for the response.
                Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        index = 1;
                        sendRequestList(1);
                        customerRefresh.finishRefresh();
                    }
                }, 3000);
            }
        });
        customerRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mLDialog.show();
                Timer t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The index is raised before the request so that the request carries the
                        // next page. For example, after pages 1 and 2 have loaded the index is 2,
                        // so this pull sends PageIndex 3.
                        index++;
                        sendRequestList(2);
                        customerRefresh.finishLoadmore();
                    }
                }, 3000);
            }
        });


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLDialog.show();
        // Tag 0 is the initial fill. The mark-all-read request below may trigger a second tag-0
        // load once the server has marked the messages read.
        sendRequestList(0);
        sendRequestListAllRead();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @SuppressLint("SimpleDateFormat")
    private String getSystemTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        Date now = new Date();
        return df.format(now);
    }


    /*
    *
    * 会员消息列表
    * PageIndex	int	Y	页码
    * PageSize	int	Y	每页记录数
    *
    * */
    public void sendRequestList(final int tag) {
        // The request body holds the current index and a fixed page size of 10.
        JSONObject map = new JSONObject();
        try {
            map.put("PageIndex", index);
            map.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://apiwap.shop.example/V1/Member/MessageList", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                Log.w("----Count-----", s);
                // The rows are applied only when isSuccess is true. The dialog is dismissed after
                // this check whatever the outcome.
                ShopInfoBean shopInfoBean = GsonImpl.get().toObject(s, ShopInfoBean.class);
                if (shopInfoBean.isIsSuccess()) {
                    // Tags 0 and 1 both replace the list and build a new adapter. Tag 2 appends
                    // the page and only notifies the adapter if one already exists.
                    switch (tag) {
                        case 0:
                            //初始化
                            shopList.clear();
                            shopList = shopInfoBean.getResult().getResultList();
                            userMessageAdapter = new UserMessageAdapter(shopList, UserMessageActivity.this);
                            lvMessage.setAdapter(userMessageAdapter);
                            break;
                        case 1:
                            //刷新
                            shopList.clear();
                            shopList = shopInfoBean.getResult().getResultList();
                            userMessageAdapter = new UserMessageAdapter(shopList, UserMessageActivity.this);
                            lvMessage.setAdapter(userMessageAdapter);
                            break;

                        case 2:
                            //加载更多
                            shopList.addAll(shopInfoBean.getResult().getResultList());
                            // The adapter is still null if a load-more response arrives before any
                            // initial or refresh response has built one. In that case an adapter
                            // is built here.
                            if (userMessageAdapter == null) {
                                userMessageAdapter = new UserMessageAdapter(shopList, UserMessageActivity.this);
                                lvMessage.setAdapter(userMessageAdapter);
                            } else {
                                userMessageAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }

                if (mLDialog != null) {
                    if (mLDialog.isShowing()) {
                        mLDialog.dismiss();
                    }
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                // Only a load-more changed the index by a step that must be undone. Tags 0 and 1
                // use page 1 and need no rollback.
                if (tag == 2) {
                    index--;
                }
                try {
                    if (mLDialog != null) {
                        if (mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }
                    Toast.makeText(UserMessageActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /*
     *  设置一键已读消息
     *
     *
     * */
    public void sendRequestListAllRead() {
        JSONObject map = new JSONObject();
        // The body is empty, so the server applies the mark-all-read to the whole account.
        DaVinci.with(this).getHttpRequest().doPost("https://apiwap.shop.example/V1/Member/OneKeyAllReaded"
                , map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                Log.w("----Count-----", s);

                try {
                    JSONObject object = new JSONObject(s);
                    // The list reloads only when isSuccess is present and true. Otherwise the
                    // server's message is shown; a response without a "message" field throws a
                    // JSONException, which is caught below.
                    if (object.has("isSuccess") && object.getBoolean("isSuccess")) {
                        sendRequestList(0);
                    } else {
                        Toast.makeText(UserMessageActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This dismisses the dialog even while the tag-0 reload started above is still in
                // flight.
                if (mLDialog != null) {
                    if (mLDialog.isShowing()) {
                        mLDialog.dismiss();
                    }
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                try {
                    if (mLDialog != null) {
                        if (mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }
                    Toast.makeText(UserMessageActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected String initTitleCenterString() {
        return "系统消息";
    }
}
