/*
 * The search label posts the trimmed keyword as KeyWords in a JSON body. The reply is parsed into
 * MyCustomerBean with GsonImpl, and its customer list is shown through MyCustomerAdapter. The
 * loading dialog opens just before the request and is closed in both callbacks. Each successful
 * reply replaces the list and the adapter as a whole rather than appending to them.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.constant.AppConstants;
import com.first.youmishenghuo.home.adapter.MyCustomerAdapter;
import com.first.youmishenghuo.home.bean.MyCustomerBean;
import com.first.youmishenghuo.utils.GsonImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的客户搜索：按关键字查客户，结果用与"我的客户"相同的列表显示。
 */
public class MyCustomerSearchActivity extends BaseActivity {
    private EditText etSearch;
    private TextView tvSearch;
    private ListView lvSearch;
    private List<MyCustomerBean.ResultBean.CustomerInfoListBean> list = new ArrayList<>();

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
        etSearch.setHint("请输入客户昵称或手机号");
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or space-only input stops here with a toast, before the dialog opens, so
                // no request goes out and no dialog is left open.
                if (etSearch.getText().toString().trim().length() == 0) {
                    Toast.makeText(MyCustomerSearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                mLDialog.show();
                sendRequestList(etSearch.getText().toString().trim());
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public void sendRequestList(String keyWords) {
        JSONObject params = new JSONObject();
        try {
            params.put("KeyWords", keyWords);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost(AppConstants.BASEURL_URL + AppConstants.URL_GROUP_KEYWARDS_CUSTOMER, params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String str) {
                try {
                    MyCustomerBean myCustomerBean = GsonImpl.get().toObject(str, MyCustomerBean.class);
                    // A failed result or a null list leaves the previous adapter in place. An
                    // empty list still replaces the adapter, which clears the rows, and then the
                    // not-found toast is shown.
                    if (myCustomerBean.isIsSuccess() && myCustomerBean.getResult().getCustomerInfoList() != null) {
                        list = myCustomerBean.getResult().getCustomerInfoList();
                        lvSearch.setAdapter(new MyCustomerAdapter(list, MyCustomerSearchActivity.this));
                        if (list.size() == 0) {
                            Toast.makeText(MyCustomerSearchActivity.this, "没有找到相关客户", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, including a null result object reached through
                    // getResult. The dialog is still closed below.
                    e.printStackTrace();
                }
                // Placed after the try so the dialog closes whatever happened during parsing. The
                // null and isShowing checks skip dismiss when no dialog is up.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                Toast.makeText(MyCustomerSearchActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected String initTitleCenterString() {
        return "搜索客户";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }
}
