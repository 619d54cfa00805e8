/*
 * The search label posts the trimmed keyword, and the AgentStructureBean reply's result list is
 * stored and shown as plain text rows through an ArrayAdapter. Tapping a row returns that agent's
 * memberId with result code 2 and finishes the page. No second request is made after a row is
 * picked. The loading dialog opens on search and is closed in both request callbacks.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.constant.AppConstants;
import com.first.youmishenghuo.home.bean.AgentStructureBean;
import com.first.youmishenghuo.home.bean.StructureSearchBean;
import com.first.youmishenghuo.utils.GsonImpl;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理结构图搜索：按关键字查下级代理，点选一人后以 resultCode 2 带 "memberId" 返回 MainActivity。
 */
public class MyStructureSearchActivity extends BaseActivity {
    private EditText etSearch;
    private TextView tvSearch;
    private ListView lvSearch;
    /**
     * Row positions in the ArrayAdapter match the indexes here because the names list is built
     * from this list in the same order.
     */
    private ArrayList<StructureSearchBean.ResultBeanX> list = new ArrayList<>();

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
        etSearch.setHint("请输入代理姓名或手机号");
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or space-only input stops here with a toast, before the dialog opens or
                // any request is sent.
                if (etSearch.getText().toString().trim().length() == 0) {
                    Toast.makeText(MyStructureSearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                mLDialog.show();
                sendRequestList(etSearch.getText().toString().trim());
            }
        });
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position maps straight into list because each row was added in list order.
                // The page that started this one reads the id from the "memberId" extra.
                intent.putExtra("memberId", list.get(position).getMemberId());
                setResult(2, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public void sendRequestList(String keyWords) {
        JSONObject map = new JSONObject();
        try {
            map.put("KeyWords", keyWords);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost(AppConstants.BASEURL_URL + AppConstants.URL_GROUP_AGENT_LOWLEVEL_KEYWORDS_LIST, map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                try {
                    AgentStructureBean agentStructureBean = GsonImpl.get().toObject(response, AgentStructureBean.class);
                    // A reply with isSuccess false leaves the previous list and rows as they are.
                    if (agentStructureBean.isIsSuccess()) {
                        list = agentStructureBean.getResult();
                        ArrayList<String> names = new ArrayList<>();
                        for (StructureSearchBean.ResultBeanX bean : list) {
                            // Each row reads name, a dash, then role name; for example, name
                            // "Name" and role "Role" show as "Name-Role". Through string
                            // concatenation, a null field appears as the text "null".
                            names.add(bean.getName() + "-" + bean.getRoleName());
                        }
                        lvSearch.setAdapter(new ArrayAdapter<String>(MyStructureSearchActivity.this, android.R.layout.simple_list_item_1, names));
                        if (list.size() == 0) {
                            Toast.makeText(MyStructureSearchActivity.this, "没有找到相关代理", Toast.LENGTH_SHORT).show();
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
                Toast.makeText(MyStructureSearchActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected String initTitleCenterString() {
        return "搜索代理";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }
}
