package com.first.youmishenghuo.home.adapter;

import android.content.Context;

import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.ChengBen;

import java.util.List;

/**
 * Order cost award rows, shown as the price difference rows are.
 */
public class ChengBenAdapter extends ChaJiaAdapter {

    public ChengBenAdapter(List<ChengBen.ResultBean.CostAwardListBean> list, Context context, int type) {
        // Nothing is added; the cost bean must be a DifferenceAwardListBean subtype for this call
        // to compile, so the base row fits as is.
        super(list, context, type);
    }
}
