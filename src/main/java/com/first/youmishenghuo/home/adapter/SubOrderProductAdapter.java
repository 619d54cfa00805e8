/*
 * Binds each order-detail record of one sub-order to a product row showing image, name, quantity,
 * price and spec text. The adapter holds only the list it was given. getCount, getItem and getView
 * all read that same reference, so a list swapped in by setList is what every later call sees.
 * Rows are recycled through a ViewHolder stored in the view's tag, so findViewById runs only when
 * a new row is inflated.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.SubOrderAdminBean;
import com.first.youmishenghuo.utils.DimensionConversionUtil;

import java.util.List;

public class SubOrderProductAdapter extends BaseAdapter {
    private Context context;
    private List<SubOrderAdminBean.ResultBean.ResultListBean.OrderDetailsBean> list;

    public SubOrderProductAdapter(Context context,
                                  List<SubOrderAdminBean.ResultBean.ResultListBean.OrderDetailsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must trigger
     * the redraw.
     */
    public void setList(List<SubOrderAdminBean.ResultBean.ResultListBean.OrderDetailsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, and an empty list yields no rows.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay attached to records when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false lets the list's layout params
            // apply without adding the row to the parent here.
            view = LayoutInflater.from(context).inflate(R.layout.item_sub_order_product,viewGroup,false);
            holder.tvProName = (TextView) view.findViewById(R.id.tv_pro_name);
            holder.tvProPrice = (TextView) view.findViewById(R.id.tv_pro_price);
            holder.tvProStyle = (TextView) view.findViewById(R.id.tv_pro_style);
            holder.tvProNumber = (TextView) view.findViewById(R.id.tv_pro_number);
            holder.ivProImage = (SimpleDraweeView) view.findViewById(R.id.iv_pro_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SubOrderAdminBean.ResultBean.ResultListBean.OrderDetailsBean bean = list.get(i);
        // The record's image path is appended to a fixed base URL and shown at 70 by 70.
        DimensionConversionUtil.displayImage(context, "http://img.shop.example/images" +
                bean.getProductMainPicUrl(), holder.ivProImage, 70, 70);
        holder.tvProName.setText(bean.getProductName());
        holder.tvProNumber.setText("X " + bean.getProductCount());
        holder.tvProPrice.setText("￥" + bean.getProductPriceStr());
        // Builds one line from three spec values, e.g. values A, B and C give "量规:A 规格:B  C".
        holder.tvProStyle.setText("量规:" + bean.getProductAmountSpecValue() + " 规格:" + bean.getProductSpecValue() + "  "
                + bean.getProductSpecValue2());
        return view;
    }

    class ViewHolder {
        SimpleDraweeView ivProImage;
        TextView tvProName;
        TextView tvProNumber;
        TextView tvProPrice;
        TextView tvProStyle;

    }
}
