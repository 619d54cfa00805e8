/*
 * Binds applicant rows, each showing name, phone and application reason, into a ListView, and
 * forwards taps on each row's two buttons to a listener along with the row's position. Row child
 * views are looked up once per inflated row and cached in a holder kept as the view's tag, so
 * recycled rows skip the lookups. Whether the button bar and divider show depends on an int stored
 * under "tabTag" in SpUtil, which is read again on every bind.
 */
package com.first.youmishenghuo.home.activity.groupactivity.intentagent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class IntentAgentAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, not a copy, so items the caller adds or removes show
     * up after notifyDataSetChanged; the empty initial list is replaced in the constructor.
     */
    private List<IntentBean.ResultBean.ResultListBean> billList = new ArrayList<>();
    Context context;
    /**
     * Receives both button taps; getView's click handlers call it without a null check, so it must
     * be supplied.
     */
    OnStartBtnClickListener onStartBtnClickListener;

    public IntentAgentAdapter(List<IntentBean.ResultBean.ResultListBean> billList, Context context, OnStartBtnClickListener onStartBtnClickListener) {
        this.billList = billList;
        this.context = context;
        this.onStartBtnClickListener = onStartBtnClickListener;
    }

    @Override
    public int getCount() {
        return billList.size();
    }

    @Override
    public Object getItem(int i) {
        return billList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids shift when an earlier item is removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflation and findViewById run only for a new row; a recycled row brings its holder back
        // through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.intent_agent_lv_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tvReason = (TextView) convertView.findViewById(R.id.tv_reason);
            viewHolder.tvNext = (TextView) convertView.findViewById(R.id.tv_to_next);
            viewHolder.tvIgnore = (TextView) convertView.findViewById(R.id.tv_ignore);
            viewHolder.llBottomBtn = (LinearLayout) convertView.findViewById(R.id.ll_bottom_btn);
            viewHolder.tvItemLine = (TextView) convertView.findViewById(R.id.iv_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind because a recycled row may last have shown another
        // position; each closure captures this call's position.
        viewHolder.tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartBtnClickListener.onStartBtnClick(position);

            }
        });
        viewHolder.tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartBtnClickListener.onIgnoreBtnClick(position);

            }
        });
        // A missing key reads as 1. Tab 1 shows the buttons and divider. Tabs 2 and 3 hide the
        // buttons with GONE, which frees their space, and the divider with INVISIBLE, which keeps
        // its space. Any other value leaves whatever visibility a recycled row last had.
        switch (SpUtil.getInstance(context).getInt("tabTag", 1)) {
            case 1:
                viewHolder.llBottomBtn.setVisibility(View.VISIBLE);
                viewHolder.tvItemLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.llBottomBtn.setVisibility(View.GONE);
                viewHolder.tvItemLine.setVisibility(View.INVISIBLE);
                break;
            case 3:
                viewHolder.tvItemLine.setVisibility(View.INVISIBLE);
                viewHolder.llBottomBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Texts are set on every bind so a recycled row never keeps an earlier item's values.
        viewHolder.tvPhone.setText(billList.get(position).getPhone());
        viewHolder.tvName.setText(billList.get(position).getName());
        viewHolder.tvReason.setText(billList.get(position).getApplyReason());
        return convertView;
    }

    class ViewHolder {
        private TextView tvName, tvPhone, tvLevel, tvReason, tvIgnore, tvNext, tvItemLine;
        private LinearLayout llBottomBtn;
    }

       /**
        * Both callbacks receive the adapter position of the row whose button was tapped.
        */
       interface OnStartBtnClickListener {
        void onStartBtnClick(int position);

        void onIgnoreBtnClick(int position);
    }

}
