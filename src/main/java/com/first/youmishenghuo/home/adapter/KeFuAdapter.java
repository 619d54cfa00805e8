/*
 * Lists question titles, one row per KefuQuestionBean result, with a ViewHolder cached on each
 * row's tag. Taps are handled here rather than by the list's item listener. Each bind puts a click
 * listener on the row that starts KefuQuestionWebActivity for the question at that position.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.mysetting.KefuQuestionWebActivity;
import com.first.youmishenghuo.home.bean.KefuQuestionBean;

import java.util.ArrayList;

/**
 * One page (up to five) of common questions; a row opens the question's answer.
 */
public class KeFuAdapter extends BaseAdapter {
    /**
     * This empty list is always replaced by the constructor argument. getCount then reads the
     * caller's list directly.
     */
    private ArrayList<KefuQuestionBean.ResultBean> list = new ArrayList<>();
    private Context context;

    public KeFuAdapter(ArrayList<KefuQuestionBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kefu_question, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(list.get(position).getTitle());
        // The listener is replaced on every bind and captures the final position. A recycled row
        // therefore opens the question it shows now, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, KefuQuestionWebActivity.class);
                // KefuQuestionWebActivity asks the answer for the int extra "id".
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
    }
}
