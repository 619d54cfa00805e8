package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.TagBean;
import com.first.youmishenghuo.widget.flowtaglayout.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Spec tags for a FlowTagLayout. A TagBean with checkTag 1 is the chosen one (red) and starts
 * selected in the layout; tag 1 means out of stock (grey text).
 */
public class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    /**
     * Owned by the adapter: onlyAddAll copies the caller's items in, so the caller may clear or
     * refill its own list.
     */
    private final List<T> mDataList;

    public TagAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // FlowTagLayout asks for a new view per tag on every change, so nothing is recycled.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        T t = mDataList.get(position);
        if (t instanceof TagBean) {
            TagBean bean = (TagBean) t;
            textView.setText(bean.getDesc());
            // checkTag is tested first: a chosen tag is red even when its tag is 1.
            if (bean.getCheckTag() == 1) {
                textView.setBackgroundResource(R.drawable.yuanjiao_radus_10_red);
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
            } else if (bean.getTag() == 1) {
                // Out of stock keeps the plain background; only the text turns grey.
                textView.setBackgroundResource(R.color.menu_bg);
                textView.setTextColor(mContext.getResources().getColor(R.color.c_999999));
            } else {
                textView.setBackgroundResource(R.color.menu_bg);
                textView.setTextColor(mContext.getResources().getColor(R.color.c_333333));
            }
        } else {
            // Other item types show String.valueOf, "null" for a null item, and never start
            // selected.
            textView.setText(String.valueOf(t));
        }
        return view;
    }

    /**
     * Shows these tags and refreshes the layout. The callers hand the same list again after
     * refilling it (the second spec row on a new first spec), so the old tags are dropped first.
     */
    public void onlyAddAll(List<T> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelectedPosition(int position) {
        T t = mDataList.get(position);
        // Must match the red case in getView, so the initial selection agrees with what is drawn.
        return t instanceof TagBean && ((TagBean) t).getCheckTag() == 1;
    }
}
