package com.first.youmishenghuo.home.adapter;

import android.content.Context;

import com.first.youmishenghuo.home.bean.HomeDataBean;

import java.util.List;

/**
 * Company news on the home page, shown as the news list is. HomeFragment opens a row's news
 * itself.
 */
public class HomeFragmentAdapter extends HomeNewsAdapter {

    /**
     * Compiles only while CompanyNewsListBean extends NewsBean's ListBean; HomeNewsAdapter draws
     * every row.
     */
    public HomeFragmentAdapter(List<HomeDataBean.ResultBean.CompanyNewsListBean> list, Context context) {
        super(list, context);
    }
}
