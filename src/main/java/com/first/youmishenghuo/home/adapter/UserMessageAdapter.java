/*
 * Shows the member's messages in item_user_message rows with title, add time and content. The
 * title is colored by read state. A ViewHolder cached on the row's tag avoids repeated lookups.
 * Each bind sets a row click listener that opens MessageWebActivity for that message. The adapter
 * never changes a bean's read flag itself. A row turns grey only after the owner's data says the
 * message is read and the list is refreshed.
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
import com.first.youmishenghuo.home.activity.mineactivity.mysetting.MessageWebActivity;
import com.first.youmishenghuo.home.bean.ShopInfoBean;

import java.util.ArrayList;

/**
 * The member's messages: title, time and the start of the text; a row opens the whole message.
 */
public class UserMessageAdapter extends BaseAdapter {
    /**
     * The initial empty list is always overwritten by the constructor's list, which is read
     * directly.
     */
    private ArrayList<ShopInfoBean.ResultBean.ResultListBean> list = new ArrayList<>();
    private Context context;

    public UserMessageAdapter(ArrayList<ShopInfoBean.ResultBean.ResultListBean> list, Context context) {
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
        // Positions serve as ids, so they move when messages are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_message, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShopInfoBean.ResultBean.ResultListBean bean = list.get(position);
        viewHolder.tvTitle.setText(bean.getTitle());
        viewHolder.tvTime.setText(bean.getAddTime());
        // The content text is set in full; this adapter does not cut it.
        viewHolder.tvContent.setText(bean.getContent());
        // Read messages are grey, unread ones dark.
        viewHolder.tvTitle.setTextColor(context.getResources().getColor(bean.isIsRead() ? R.color.c_999999 : R.color.c_333333));
        // A new listener on every bind captures the final position. A recycled row then opens the
        // message it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MessageWebActivity.class);
                // MessageWebActivity asks the message for the int extra "RelationId".
                intent.putExtra("RelationId", list.get(position).getRelationId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle, tvTime, tvContent;
    }
}
