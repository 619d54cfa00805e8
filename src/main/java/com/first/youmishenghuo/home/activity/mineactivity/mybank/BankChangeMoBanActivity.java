/*
 * Screen whose only logic is in initData, which picks up an application record when a saved state
 * flag is 0; its view hooks are empty and onCreate only calls super.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.widget.CustomTitleBar;

import java.io.File;

public class BankChangeMoBanActivity extends BaseActivity {
    private ImageView ivUp;
    private CustomTitleBar titleBar;
    private LinearLayout llUpImage;
    private TextView tvShowDemo,tvSure,tvDemoLoad;
    private static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    private TextView mTvCenter;
    BankUpHaveBean.ResultBean bankUpHaveBean;

    private String urlFront = "";
    private String applyId = "";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String initTitleCenterString() {
        return null;
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the stored int "state", which defaults to 4 when absent; only 0 leads to reading
        // the serialized ResultBean passed as extra "infobean" and keeping its id as applyId, so
        // that extra must then be present and mSpUtil already set.
        if (mSpUtil.getInt("state", 4) == 0){
            bankUpHaveBean = (BankUpHaveBean.ResultBean) getIntent().getSerializableExtra("infobean");
            applyId = bankUpHaveBean.getId();
        }
    }
    File imageFile;
    public Uri imageUri;


}
