/*
 * Shows the tracking steps of an express shipment, one row per entry, with the time and station
 * text. Only the entry at position 0 gets a green circle marker and every later entry gets a gray
 * one, so the marker depends on list order alone. Rows are reused through a ViewHolder in the
 * view's tag.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.ExpressBean;

import java.util.ArrayList;
import java.util.List;

public class ExpressDetailAdapter extends BaseAdapter{

    /**
     * Starts empty but is replaced by the constructor argument; both fields are package-visible.
     */
    List<ExpressBean.ResultBean.OrderExpressListBean> dataList = new ArrayList<>();
    Context  context;
    public ExpressDetailAdapter(List<ExpressBean.ResultBean.OrderExpressListBean> dataList, Context context) {

       this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_express_detail,null);
            viewHolder = new ViewHolder();
            viewHolder.tvDesc1 = (TextView) convertView.findViewById(R.id.tv_desc1);
            viewHolder.tvDesc2 = (TextView) convertView.findViewById(R.id.tv_desc2);
            viewHolder.ivGuide = (ImageView) convertView.findViewById(R.id.iv_guide);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The first line shows the accept time and the second line the accept station.
        viewHolder.tvDesc1.setText(dataList.get(position).getAcceptTime());
        viewHolder.tvDesc2.setText(dataList.get(position).getAcceptStation());
        // The marker depends on position, not data: with three entries, row 0 is green and rows 1
        // and 2 are gray. Both branches set the background, so a recycled row never keeps the
        // wrong color.
        if (position == 0){
            viewHolder.ivGuide.setBackground(context.getResources().getDrawable(R.drawable.green_circle));

        }else{
            viewHolder.ivGuide.setBackground(context.getResources().getDrawable(R.drawable.gray_circle));

        }


        return convertView;
    }

    /**
     * Holds the marker image and the two text views for a recycled row.
     */
    class  ViewHolder{
        private ImageView ivGuide;
        private TextView  tvDesc1,tvDesc2;
    }
}
