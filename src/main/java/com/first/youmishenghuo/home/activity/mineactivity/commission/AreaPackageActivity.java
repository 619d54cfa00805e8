/*
 * Loads the area award list with one POST whose JSON body is empty and shows the rows in a list.
 * onCreate runs findViews first, so listView exists before initData shows the dialog and sends the
 * request; initViews does nothing. Rows are bound only when the response reports success and its
 * result is not null. Otherwise the list stays empty and no message is shown. Parse errors are
 * logged, and the dialog is closed on every outcome.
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
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.AreaBean;
import com.first.youmishenghuo.home.adapter.AreaPackageAdapter;
import com.first.youmishenghuo.utils.GsonImpl;

import java.util.ArrayList;

import org.json.JSONObject;

public class AreaPackageActivity extends BaseActivity {
    /**
     * Replaced, not appended to, by the server result, so each response shows only its own rows.
     */
    private ArrayList<AreaBean.ResultBean> list=new ArrayList<>();
    private AreaPackageAdapter areaPackageAdapter;
    private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_package);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        listView=(ListView)findViewById(R.id.lv_area_package);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Relies on findViews having run first, because the success callback sets the adapter on
        // listView.
        mLDialog.show();
        sendRequestAreaAward();
    }

    @Override
    protected String initTitleCenterString() {
        return "区域奖励";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    public void sendRequestAreaAward(){
        // Empty body: the endpoint takes no paging or filter fields here.
        JSONObject map=new JSONObject();
        String url = "https://api.shop.example/V1/Commission/GetAreaAwardList";
        DaVinci.with(this).getHttpRequest().doPost(url, map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String data) {
                Log.w("----data", data);
                try {
                    GsonImpl gsonImpl = GsonImpl.get();
                    AreaBean areaBean = gsonImpl.toObject(data, AreaBean.class);
                    // Both checks must pass before the adapter is built; a failed or empty reply
                    // leaves the screen blank with no toast.
                    if (areaBean.isIsSuccess()&&areaBean.getResult()!=null){
                        list=areaBean.getResult();
                        areaPackageAdapter = new AreaPackageAdapter(list, AreaPackageActivity.this);
                        listView.setAdapter(areaPackageAdapter);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success, rejection or a caught exception alike, so the dialog
                // never stays open after a reply.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }

            }

            @Override
            public void onDaVinciRequestFailed(String error) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                // Only a network failure produces a message; server-side rejection is silent.
                Toast.makeText(AreaPackageActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();

            }
        });
    }
}
