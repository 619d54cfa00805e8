/*
 * Every page's root is built in code: a vertical LinearLayout with a status-bar-high strip in
 * shen_green on top and the page's own layout below it. onCreateView creates the shared storage
 * and the loading dialog first, then inflates the layout and calls findViews with it, then calls
 * initView. So subclasses can use mSpUtil and mLDialog only from onCreateView onward.
 */
package com.first.youmishenghuo.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.widget.LoadingDialog;

/**
 * 首页各标签页的基类：顶部留出状态栏高度的占位视图（页面可隐藏），下面是 getLayoutId 的布局
 */
public abstract class BaseFragment extends Fragment {

    protected SpUtil mSpUtil;
    protected LoadingDialog mLDialog;
    protected View mStatusBarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSpUtil = SpUtil.getInstance(getActivity());
        mLDialog = new LoadingDialog(getActivity());

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mStatusBarView = new View(getActivity());
        mStatusBarView.setBackgroundColor(getResources().getColor(R.color.shen_green));
        root.addView(mStatusBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));

        // Inflated with root as the parent but not attached, so the XML attributes are read
        // against a LinearLayout. The MATCH_PARENT params passed to addView on the next line then
        // replace them.
        View view = inflater.inflate(getLayoutId(), root, false);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViews(view);
        initView();
        return root;
    }

    private int getStatusBarHeight() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension by name. An id of 0 means it was not
        // found, and the strip then gets a height of 0.
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    protected abstract int getLayoutId();

    protected abstract void findViews(View view);

    /**
     * 页面入口：各页在这里按需调用 initData 与 initViews
     */
    protected abstract void initView();

    protected abstract void initViews();

    protected abstract void initData();
}
