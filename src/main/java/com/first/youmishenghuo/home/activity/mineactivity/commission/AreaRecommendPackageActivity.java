/*
 * Loads the area recommendation award list with one POST whose JSON body is empty and shows it in
 * a list. The order matches the other commission screens: findViews, then initData, which shows
 * the dialog and sends the request, then initViews, which does nothing. On a reply, the parsed
 * result is bound directly without checking the success flag. Any exception from parsing or
 * binding is caught and logged. The loading dialog is dismissed on every outcome.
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
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.AreaRecommendBean;
import com.first.youmishenghuo.home.adapter.AreaRecommendPackageAdapter;
import com.first.youmishenghuo.utils.GsonImpl;

import java.util.ArrayList;

import org.json.JSONObject;

public class AreaRecommendPackageActivity extends BaseActivity {
    /**
     * Holds whatever getResult returned; the adapter is built from this reference.
     */
    private ArrayList<AreaRecommendBean.ResultBean> list=new ArrayList<>();
    private ListView listView;
    private AreaRecommendPackageAdapter areaRecommendPackageAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_recommend_package);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        listView=(ListView)findViewById(R.id.lv_area_recommend_package);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Relies on findViews having already set listView, which the success callback uses.
        mLDialog.show();
        sendRequestAreaRecommendAward();
    }

    @Override
    protected String initTitleCenterString() {
        return "区域推荐奖";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    public void sendRequestAreaRecommendAward(){
        // Sent with no fields.
        JSONObject map=new JSONObject();
        String url = "https://api.shop.example/V1/Commission/GetAreaRecommandAwardList";
        DaVinci.with(this).getHttpRequest().doPost(url, map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String data) {
                Log.w("----data", data);
                try {
                    GsonImpl gsonImpl = GsonImpl.get();
                    AreaRecommendBean areaRecommendBean = gsonImpl.toObject(data, AreaRecommendBean.class);
                    // The success flag is not consulted; the list is taken as the result field
                    // stands.
                    list=areaRecommendBean.getResult();
                    areaRecommendPackageAdapter = new AreaRecommendPackageAdapter(list,AreaRecommendPackageActivity.this);
                    listView.setAdapter(areaRecommendPackageAdapter);

                } catch (Exception e) {
                    // A parse or binding exception is only logged; the screen keeps its previous
                    // state.
                    e.printStackTrace();
                }
                // Closes the dialog after any reply, even one that threw above.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }

            }

            @Override
            public void onDaVinciRequestFailed(String error) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                // A network failure shows a generic connection message and nothing else changes.
                Toast.makeText(AreaRecommendPackageActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();

            }
        });
    }
}
