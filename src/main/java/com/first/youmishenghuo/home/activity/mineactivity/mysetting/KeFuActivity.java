/*
 * Customer-service screen offering online chat, a phone call and a paged list of common questions.
 * On creation it posts an empty JSON body to fetch the questions. It then splits them into pages
 * of at most five, each page a list inside the banner view. The online button opens the web chat
 * activity, and the phone button checks the CALL_PHONE permission before dialing.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.storeactivity.KefuWebActivity;
import com.first.youmishenghuo.home.adapter.KeFuAdapter;
import com.first.youmishenghuo.home.bean.KefuQuestionBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.widget.BannerView;
import com.first.youmishenghuo.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KeFuActivity extends BaseActivity {

    private BannerView bannerView;
    private RadioButton rbLine;
    private RadioButton rbPhone;
    private RadioGroup rg;
    /**
     * Replaced as a whole by the parsed server result in sendRequestList.
     */
    private ArrayList<KefuQuestionBean.ResultBean> questionList = new ArrayList<>();
    /**
     * Request code passed along with the CALL_PHONE permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_fu);
        // findViews must run before initData, because the request started there fills bannerView
        // when it completes.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected void findViews() {
        bannerView = (BannerView) findViewById(R.id.bv_kefu);
        rg = (RadioGroup) findViewById(R.id.rg_kefu);
        rbPhone = (RadioButton) findViewById(R.id.kefu_phone);
        rbLine = (RadioButton) findViewById(R.id.kefu_online);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rbLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KeFuActivity.this, KefuWebActivity.class));
            }
        });
        rbPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(KeFuActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // When the system says a rationale should be shown, the app settings page is
                    // opened instead of asking again; otherwise the permission dialog is
                    // requested. The call is placed only when the permission is already granted at
                    // tap time.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(KeFuActivity.this, Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(KeFuActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(KeFuActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);

                    }
                } else {
                    CallPhone();
                }
            }
        });
    }

    private void CallPhone() {
        Intent intent = new Intent();
        // ACTION_CALL dials directly without a dialer confirmation, which is why the CALL_PHONE
        // permission is checked before this runs.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + "02155550100"));
        startActivity(intent);
    }

    public void sendRequestList() {
        JSONObject map = new JSONObject();
        // Posts an empty JSON object; the response is parsed with Gson into KefuQuestionBean and
        // its result list becomes questionList.
        DaVinci.with(this).getHttpRequest().doPost("https://api.mall-service.example/V1/Customer/GetCommonQuestionList", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----Count-----", response);
                KefuQuestionBean kefuQuestionBean = GsonImpl.get().toObject(response, KefuQuestionBean.class);
                questionList = kefuQuestionBean.getResult();
                List<View> imageViewList = new ArrayList<>();
                // 每页最多显示5个问题
                int index;
                // Page count is the ceiling of size / 5: 12 questions give 12 % 5 = 2, so 12 / 5 +
                // 1 = 3 pages; 10 give exactly 2; an empty list gives 0 pages and no views.
                if (questionList.size() % 5 == 0) {
                    index = questionList.size() / 5;
                } else {
                    index = questionList.size() / 5 + 1;
                }
                for (int i = 0; i < index; i++) {
                    View view = LayoutInflater.from(KeFuActivity.this).inflate(R.layout.item_brand, null);
                    MyListView myListView = (MyListView) view.findViewById(R.id.listview);
                    ArrayList<KefuQuestionBean.ResultBean> lists = new ArrayList<>();
                    // Every page but the last takes five items; the last takes what is left, size
                    // - i * 5, e.g. 12 - 2 * 5 = 2 items, or 5 when the size divides evenly.
                    if (i < index - 1) {
                        for (int j = 0; j < 5; j++) {
                            lists.add(questionList.get(i * 5 + j));
                        }
                    } else {
                        for (int j = 0; j < questionList.size() - i * 5; j++) {
                            lists.add(questionList.get(i * 5 + j));
                        }
                    }
                    KeFuAdapter keFuAdapter = new KeFuAdapter(lists, KeFuActivity.this);
                    myListView.setAdapter(keFuAdapter);
                    imageViewList.add(view);
                }
                bannerView.setViewList(imageViewList);
                // With a single page the indicator dots are hidden.
                if (imageViewList.size() == 1) {
                    bannerView.setPointGone();
                }

            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                // Hides the loading dialog only if it is showing, then reports a connection error;
                // any exception from the toast is printed rather than thrown.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                try {
                    Toast.makeText(KeFuActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sendRequestList();
    }

    @Override
    protected String initTitleCenterString() {
        return "客服";
    }
}
