/*
 * A subclass must call setContentView inside its own onCreate, because onPostCreate runs after the
 * subclass's onCreate and needs mTitleBar to be set by then. The titleBar lookup happens on every
 * setContentView call, so the last layout set decides which bar gets filled. Every page registers
 * with MyApplication in onCreate and leaves it in onDestroy, so MyApplication.finishProgram can
 * reach it.
 */
package com.first.youmishenghuo.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.youmishenghuo.MyApplication;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.constant.AppConstants;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.widget.CustomTitleBar;
import com.first.youmishenghuo.widget.LoadingDialog;

import java.text.DecimalFormat;

/**
 * 页面基类：本地存储、加载框，以及布局里 id 为 titleBar 的标题栏
 * （左边返回键在 setContentView 时放入，标题与右边按钮在 onCreate 之后按子类返回值放入）
 */
public abstract class BaseActivity extends Activity {

    protected final String TAG = AppConstants.makeLogTag(getClass());
    protected SpUtil mSpUtil;
    protected LoadingDialog mLDialog;
    // 屏幕高度（px），弹出框按它定高
    protected int mHeight;
    private CustomTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.add(this);
        mSpUtil = SpUtil.getInstance(this);
        mLDialog = new LoadingDialog(this);
        mHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the layout is attached so that findViewById can find titleBar. With no such
        // view, mTitleBar stays null and onPostCreate adds nothing.
        initTitleBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        if (mTitleBar == null) {
            return;
        }
        // Inflated with a null parent, so the layout params written on the XML root are not kept.
        LinearLayout left = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.titlebar_left_btn, null);
        left.setGravity(Gravity.CENTER_VERTICAL);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setBt_left(left);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mTitleBar == null) {
            return;
        }
        String title = initTitleCenterString();
        if (title != null) {
            TextView tvCenter = new TextView(this);
            // The size is read as whole pixels and set in COMPLEX_UNIT_PX, so it is not scaled a
            // second time by density.
            tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_title));
            tvCenter.setText(title);
            tvCenter.setTextColor(getResources().getColor(android.R.color.white));
            tvCenter.setGravity(Gravity.CENTER);
            mTitleBar.setTv_center(tvCenter);
        }
        View right = initTitleRightButton();
        if (right != null) {
            mTitleBar.setBt_right(right);
        }
    }

    /**
     * 金额保留两位小数，如 5 显示 5.00
     */
    public String getDouble(double dou) {
        // Always gives exactly two decimals and at least one integer digit. For example, 5 becomes
        // 5.00, 0.5 becomes 0.50, and 3.456 becomes 3.46 under DecimalFormat's default HALF_EVEN
        // rounding.
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(dou);
    }

    public CustomTitleBar getTitlebar() {
        return mTitleBar;
    }

    @Override
    protected void onDestroy() {
        MyApplication.remove(this);
        super.onDestroy();
    }

    protected abstract void findViews();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 标题栏中间的文字，返回 null 时由页面自己设置
     */
    protected abstract String initTitleCenterString();

    /**
     * 标题栏右边的按钮，返回 null 时不放
     */
    protected abstract View initTitleRightButton();
}
