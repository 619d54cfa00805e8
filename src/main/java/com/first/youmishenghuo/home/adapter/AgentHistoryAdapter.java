/*
 * Shows an agent's membership history as a timeline, one row per record with superior,
 * recommender, role, record type, operator and time. The first row is drawn as the highlighted
 * entry, with a green background, white text and a larger level label; all other rows use the
 * plain style. Because rows are recycled, getView resets every color, ring drawable and text size
 * in both branches.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.AgentHistoryBean;

import java.util.ArrayList;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class AgentHistoryAdapter extends BaseAdapter{
    /**
     * The constructor replaces this initial empty list with the one passed in and keeps that same
     * reference, so edits to it show after notifyDataSetChanged.
     */
    private ArrayList<AgentHistoryBean.ResultBean> list = new ArrayList<>();
    private Context context;

    public AgentHistoryAdapter(ArrayList<AgentHistoryBean.ResultBean> list, Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated with a null parent, so the inflater does not apply the layout
            // params of the row's root element.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_agent_history, null);
            viewHolder = new ViewHolder();
            viewHolder.tvUp = (TextView) convertView.findViewById(R.id.tv_top_level);
            viewHolder.tvRecommend = (TextView) convertView.findViewById(R.id.tv_recommend);
            viewHolder.tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);

            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_state_time);
            viewHolder.tvMan = (TextView) convertView.findViewById(R.id.tv_state_man);

            viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            viewHolder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
            viewHolder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
            viewHolder.llMain = (LinearLayout) convertView.findViewById(R.id.ll_main);
            viewHolder.ivCircle = (ImageView) convertView.findViewById(R.id.iv_circle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Bold is applied to the level label on every bind, for highlighted and plain rows alike.
        viewHolder.tvLevel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        viewHolder.tvUp.setText(list.get(position).getSuperName());
        // TextUtils.isEmpty is true for both null and "", so a missing recommender name is shown
        // as an empty label.
        viewHolder.tvRecommend.setText((!TextUtils.isEmpty(list.get(position).getRecommandName())) ? list.get(position).getRecommandName() : "");
        viewHolder.tvLevel.setText(list.get(position).getRoleName());
        viewHolder.tvState.setText(list.get(position).getMemberRecordTypeStr());
        viewHolder.tvMan.setText(list.get(position).getOperatorName());
        viewHolder.tvTime.setText(list.get(position).getAddTime());
        // Only position 0 is highlighted, whichever record the list holds first.
        if (position == 0) {
            viewHolder.llMain.setBackgroundColor(context.getResources().getColor(R.color.shen_green));
            viewHolder.tvRecommend.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvUp.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvMan.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvTime.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvLevel.setTextColor(context.getResources().getColor(R.color.shen_green));
            // The ring beside the entry switches between two drawables: ring_shen_green for the
            // first row and ring_qian_green for the others.
            viewHolder.ivCircle.setBackground(context.getResources().getDrawable(R.drawable.ring_shen_green));
            viewHolder.tvLevel.setTextSize(COMPLEX_UNIT_SP, 15);
            viewHolder.tv1.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tv2.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tv3.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tv4.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tv5.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            // Every property set in the first branch is set again here. If one were dropped, a
            // recycled first-row view could keep its white text or green background further down
            // the list; for example, the level size must go from 15sp back to 13sp.
            viewHolder.llMain.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.tvRecommend.setTextColor(context.getResources().getColor(R.color.text_color));
            viewHolder.tvUp.setTextColor(context.getResources().getColor(R.color.text_color));
            viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.text_color));
            viewHolder.tvMan.setTextColor(context.getResources().getColor(R.color.text_color));
            viewHolder.tvTime.setTextColor(context.getResources().getColor(R.color.text_color));
            viewHolder.tvLevel.setTextColor(context.getResources().getColor(R.color.text_color));
            viewHolder.ivCircle.setBackground(context.getResources().getDrawable(R.drawable.ring_qian_green));
            viewHolder.tv1.setTextColor(context.getResources().getColor(R.color.text_color));
            viewHolder.tv2.setTextColor(context.getResources().getColor(R.color.text_color));
            viewHolder.tv3.setTextColor(context.getResources().getColor(R.color.text_color));
            viewHolder.tv4.setTextColor(context.getResources().getColor(R.color.text_color));
            viewHolder.tv5.setTextColor(context.getResources().getColor(R.color.text_color));
            viewHolder.tvLevel.setTextSize(COMPLEX_UNIT_SP, 13);
        }
        return convertView;
    }

    /**
     * Caches each row's child views. tv1 to tv5 are only recolored to match the row style, since
     * getView never sets their text.
     */
    class ViewHolder {
        TextView tv2, tv1, tv3, tv4, tv5, tvTime, tvRecommend, tvUp, tvLevel,  tvMan, tvState;
        ImageView ivCircle;
        LinearLayout llMain;
    }
}
