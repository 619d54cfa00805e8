/*
 * Loads and shows the certificate image. initData opens the loading dialog and posts an empty JSON
 * body to URL_GROUP_MAIN_INFO. The reply is parsed into GroupDataBean with GsonImpl, and only its
 * authPic is used, handed to Universal Image Loader for ivZhengshu. A blank authPic and a failed
 * result each get their own toast, and the dialog is closed in both callbacks.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.constant.AppConstants;
import com.first.youmishenghuo.home.bean.GroupDataBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 授权证书：取团队信息里的 authPic 显示证书图片。
 */
public class ZhengshuActivity extends BaseActivity {
    private ImageView ivZhengshu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhengshu);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        ivZhengshu = (ImageView) findViewById(R.id.iv_zhengshu);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Called from onCreate after findViews, so ivZhengshu is already bound by the time a reply
        // arrives.
        mLDialog.show();
        sendRequestAuthPic();
    }

    public void sendRequestAuthPic() {
        JSONObject params = new JSONObject();
        DaVinci.with(this).getHttpRequest().doPost(AppConstants.BASEURL_URL + AppConstants.URL_GROUP_MAIN_INFO, params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                try {
                    // If getResult returns null, reading authPic throws inside the try; the error
                    // is only logged and the dialog still closes.
                    GroupDataBean groupDataBean = GsonImpl.get().toObject(s, GroupDataBean.class);
                    if (groupDataBean.isIsSuccess()) {
                        // TextUtils.isEmpty treats both null and "" as empty, so either case shows
                        // the no-certificate toast and no image load is started.
                        if (!TextUtils.isEmpty(groupDataBean.getResult().getAuthPic())) {
                            ImageLoader.getInstance().displayImage(groupDataBean.getResult().getAuthPic(), ivZhengshu);
                        } else {
                            Toast.makeText(ZhengshuActivity.this, "暂无授权证书", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ZhengshuActivity.this, groupDataBean.getMessage(), Toast.LENGTH_SHORT).show();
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
            public void onDaVinciRequestFailed(String s) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                Toast.makeText(ZhengshuActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected String initTitleCenterString() {
        return "授权证书";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }
}
