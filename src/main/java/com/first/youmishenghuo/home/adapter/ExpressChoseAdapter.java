/*
 * Maps each ExpressTemplatesBean to an item_express_chose row that shows only the company name.
 * getItem returns the whole bean, so a click handler can read the chosen template by position. Row
 * views are reused through a ViewHolder tag.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.ExpressListBean;

import java.util.ArrayList;

/**
 * Carriers offered for an order in the express popup, one company name per row.
 */
public class ExpressChoseAdapter extends BaseAdapter {
    /**
     * Held by reference. The empty default is replaced at construction, so a null argument makes
     * getCount throw.
     */
    private ArrayList<ExpressListBean.ResultBean.ExpressTemplatesBean> list = new ArrayList<>();
    private Context context;

    public ExpressChoseAdapter(ArrayList<ExpressListBean.ResultBean.ExpressTemplatesBean> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_express_chose, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null company name gives an empty row, because TextView.setText treats null as empty
        // text.
        viewHolder.tvName.setText(list.get(position).getExpressCompanyName());
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
