/*
 * Makes two requests in order. The search label posts the trimmed keyword, and the reply is parsed
 * into RecommendStrureBean and listed through RecommendStruetureAdapter. Picking someone then
 * posts that person's MemberId, which can happen by tapping a row or through the adapter's
 * onNameClick or onRightClick. If the second reply has isSuccess true, the raw reply text is put
 * under "data", the result code is set to 2 and the page finishes. Otherwise the reply's message
 * is shown in a toast and the page stays open.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.constant.AppConstants;
import com.first.youmishenghuo.home.adapter.RecommendStruetureAdapter;
import com.first.youmishenghuo.home.bean.RecommendStrureBean;
import com.first.youmishenghuo.utils.GsonImpl;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐结构图搜索：按关键字查推荐的人，点选一人后取其推荐关系链，
 * 以 resultCode 2 把关系链的 JSON 放在 "data" 里返回 RecommendStructureActivity。
 */
public class MyRecommendStructureSearchActivity extends BaseActivity implements RecommendStruetureAdapter.OnRecommendClickListener {
    private EditText etSearch;
    private TextView tvSearch;
    private ListView lvSearch;
    /**
     * Positions from the list view and from the adapter callbacks index into this list. So it must
     * be the same list the current adapter was built from, which holds because both are replaced
     * together on success.
     */
    private ArrayList<RecommendStrureBean.ResultBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        lvSearch = (ListView) findViewById(R.id.lv_search);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        etSearch.setHint("请输入姓名或手机号");
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or space-only keywords stop here with a toast, before the dialog opens or
                // any request is sent.
                if (etSearch.getText().toString().trim().length() == 0) {
                    Toast.makeText(MyRecommendStructureSearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                mLDialog.show();
                sendRequestList(etSearch.getText().toString().trim());
            }
        });
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps, onNameClick and onRightClick all lead to the same relation request for
                // the member at that position.
                sendRequestRelation(list.get(position).getMemberId());
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    //关键字查询推荐列表
    public void sendRequestList(String keyWords) {
        JSONObject map = new JSONObject();
        try {
            map.put("KeyWords", keyWords);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost(AppConstants.BASEURL_URL + AppConstants.URL_GROUP_KEYWARDS_RECOMMENDLIST, map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                try {
                    RecommendStrureBean recommendStrureBean = GsonImpl.get().toObject(response, RecommendStrureBean.class);
                    // Only a successful reply replaces the list and the adapter. An empty result
                    // still clears the rows and shows the toast that no one was found.
                    if (recommendStrureBean.isIsSuccess()) {
                        list = recommendStrureBean.getResult();
                        lvSearch.setAdapter(new RecommendStruetureAdapter(list, MyRecommendStructureSearchActivity.this, MyRecommendStructureSearchActivity.this));
                        if (list.size() == 0) {
                            Toast.makeText(MyRecommendStructureSearchActivity.this, "没有找到相关人员", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try, so the dialog closes even if parsing throws.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String response) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                Toast.makeText(MyRecommendStructureSearchActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //取所选成员的推荐关系链（从我到他）
    public void sendRequestRelation(int memberId) {
        // The dialog is shown here rather than by the caller because all three entry points (row
        // tap, name, right button) come through this method.
        mLDialog.show();
        JSONObject map = new JSONObject();
        try {
            map.put("MemberId", memberId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost(AppConstants.BASEURL_URL + AppConstants.URL_GROUP_AGENTID_GETRECOMMEND, map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                // Closed before parsing, so the dialog is gone whether the page then finishes or
                // stays to show the message.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                try {
                    // Parsed with a plain JSONObject rather than a bean. getBoolean throws if
                    // isSuccess is missing or cannot be read as a boolean, and getString throws if
                    // message is missing. The catch below only logs these errors.
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("isSuccess")) {
                        Intent intent = new Intent();
                        // The whole reply string is passed on unchanged, so the page that receives
                        // it has to parse it again. Result code 2 and the "data" key are the
                        // contract with the page that started this one.
                        intent.putExtra("data", response);
                        setResult(2, intent);
                        finish();
                    } else {
                        Toast.makeText(MyRecommendStructureSearchActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String response) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                Toast.makeText(MyRecommendStructureSearchActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onNameClick(int position) {
        sendRequestRelation(list.get(position).getMemberId());
    }

    @Override
    public void onRightClick(int position) {
        sendRequestRelation(list.get(position).getMemberId());
    }

    @Override
    protected String initTitleCenterString() {
        return "搜索推荐";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }
}
