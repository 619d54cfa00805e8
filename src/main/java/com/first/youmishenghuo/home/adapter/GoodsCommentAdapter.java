package com.first.youmishenghuo.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Only declared by GoodsCommentActivity, which builds its comment rows itself (item_order_comment)
 * and never creates this adapter, so it has no rows.
 */
public class GoodsCommentAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns convertView unchanged, possibly null; this is never called while getCount() is
        // 0.
        return convertView;
    }
}
