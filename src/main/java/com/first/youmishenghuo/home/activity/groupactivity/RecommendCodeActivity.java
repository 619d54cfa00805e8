/*
 * Loads and shows an image for the recommendation code. initData opens the loading dialog and
 * posts an empty JSON body to URL_GROUP_RECOMMEND_CODE. On success, the reply's result string is
 * handed to Universal Image Loader as the image address for ivCode. A reply with isSuccess false
 * shows its message instead, and the dialog is closed in both callbacks.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.constant.AppConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 推荐码：取本人的授权二维码图片（result 为图片地址）并显示。
 */
public class RecommendCodeActivity extends BaseActivity {
    private ImageView ivCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_code);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        ivCode = (ImageView) findViewById(R.id.iv_code);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Called from onCreate after findViews, so ivCode is already bound by the time a reply
        // arrives.
        mLDialog.show();
        sendRequestCode();
    }

    public void sendRequestCode() {
        JSONObject params = new JSONObject();
        DaVinci.with(this).getHttpRequest().doPost(AppConstants.BASEURL_URL + AppConstants.URL_GROUP_RECOMMEND_CODE, params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // getBoolean throws if isSuccess is missing, and getString throws if result or
                    // message is missing. Either way the catch only logs the error and the dialog
                    // still closes below.
                    if (object.getBoolean("isSuccess")) {
                        // ImageLoader was set up in MyApplication.onCreate, which runs before any
                        // activity, so getInstance is ready here. The image loads asynchronously
                        // and fills ivCode later.
                        ImageLoader.getInstance().displayImage(object.getString("result"), ivCode);
                    } else {
                        Toast.makeText(RecommendCodeActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                Toast.makeText(RecommendCodeActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected String initTitleCenterString() {
        return "推荐码";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }
}
