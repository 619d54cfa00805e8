/*
 * Lists referred members; each row shows the name underlined, the role in brackets and the
 * member's referral count. Taps go to the OnRecommendClickListener given to the constructor, with
 * the row position: a tap on the name calls onNameClick and a tap on the count calls onRightClick.
 * Rows are reused through ViewHolder, so the count's visibility and clickability are set on every
 * bind.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.RecommendStrureBean;

import java.util.ArrayList;

public class RecommendStruetureAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor and by setList with the caller's list itself.
     */
    private ArrayList<RecommendStrureBean.ResultBean> list = new ArrayList<>();
    private Context context;

    public RecommendStruetureAdapter(ArrayList<RecommendStrureBean.ResultBean> list, Context context,OnRecommendClickListener onRecommendClickListener) {
        this.list = list;
        this.context = context;
        this.onRecommendClickListener=onRecommendClickListener;
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged to redraw.
     */
    public void setList(ArrayList<RecommendStrureBean.ResultBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_recommendstrueture, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTotal = (TextView) view.findViewById(R.id.tv_count);
            viewHolder.tvName=(TextView)view.findViewById(R.id.tv_name);
            viewHolder.tvLevel=(TextView)view.findViewById(R.id.tv_level);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Appending "" turns the count into text before it is shown.
        viewHolder.tvTotal.setText(list.get(i).getRecommandCount()+"");
        // A count of 0 hides the number but keeps its space and stops taps; any other count, e.g.
        // 5, shows "5" and is tappable. Both branches set both values because rows are reused.
        if(list.get(i).getRecommandCount()==0){
            viewHolder.tvTotal.setVisibility(View.INVISIBLE);
            viewHolder.tvTotal.setClickable(false);
        }
        else{
            viewHolder.tvTotal.setVisibility(View.VISIBLE);
            viewHolder.tvTotal.setClickable(true);
        }
        // Underlines the name through its paint on every bind.
        viewHolder.tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // A role name Agent, for example, is shown as "[Agent]".
        viewHolder.tvLevel.setText("["+list.get(i).getRoleName()+"]");
        viewHolder.tvName.setText(list.get(i).getName());
        // Handlers are made on every bind so they report the current position i rather than the
        // row the view showed before.
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onRecommendClickListener.onNameClick(i);
            }
        });
        viewHolder.tvTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("-------",list.get(i).getName());
                onRecommendClickListener.onRightClick(i);
            }
        });

        return view;
    }

 class ViewHolder {
        TextView tvName;
        TextView tvLevel;
        TextView tvTotal;
    }



    /**
     * Both methods receive the adapter position of the tapped row.
     */
    public interface  OnRecommendClickListener{
        void onNameClick(int position);
        void  onRightClick(int position);
    }

    private  OnRecommendClickListener onRecommendClickListener;

}
