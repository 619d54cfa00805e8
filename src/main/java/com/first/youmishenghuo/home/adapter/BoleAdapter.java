package com.first.youmishenghuo.home.adapter;

import android.content.Context;

import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.BoleBean;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.ChajiaBean;

import java.util.List;

/**
 * Bole (introduce) award rows: shown as the price difference rows are, the introduced member with role.
 */
public class BoleAdapter extends ChaJiaAdapter {

    public BoleAdapter(List<BoleBean.ResultBean.ResultListBean> list, Context context) {
        super(list, context, 0);
    }

    @Override
    protected String nameOf(ChajiaBean.ResultBean.DifferenceAwardListBean bean) {
        // The cast holds because the constructor only accepts BoleBean rows; for example member A
        // with role B shows "A(B)".
        return bean.getName() + "(" + ((BoleBean.ResultBean.ResultListBean) bean).getRoleName() + ")";
    }
}
