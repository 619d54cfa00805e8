/*
 * Binds agent-order product beans to item_update_product_list rows. Each row has a
 * SimpleDraweeView for the picture, the name and the agent price with two decimals. The picture is
 * handed to DimensionConversionUtil.displayImage with the context, the bean's image string and the
 * view, so any URL building and sizing happen there. Row views are cached in a ViewHolder on the
 * row's tag.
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
import com.first.youmishenghuo.home.bean.UpdateProductListBean;
import com.first.youmishenghuo.utils.DimensionConversionUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Products an agent order may hold: picture, name and agent price. AgentSubmitOrderActivity opens
 * the spec dialog for a tapped row itself.
 */
public class UpdateProductListAdapter extends BaseAdapter {
    private Context context;
    private List<UpdateProductListBean.ResultBean.ProductListBean> list;

    public UpdateProductListAdapter(Context context, List<UpdateProductListBean.ResultBean.ProductListBean> list) {
        this.context = context;
        this.list = list;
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
        ViewHolder holder;
        // First use of this row: inflate it and cache its three views so later binds skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_update_product_list, null);
            holder.ivPro = (SimpleDraweeView) convertView.findViewById(R.id.iv_pro);
            holder.tvProName = (TextView) convertView.findViewById(R.id.tv_pro_name);
            holder.tvProPrice = (TextView) convertView.findViewById(R.id.tv_pro_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UpdateProductListBean.ResultBean.ProductListBean bean = list.get(position);
        // There is no tag check, so the picture is requested again on every bind, including
        // rebinds of the same product.
        DimensionConversionUtil.displayImage(context, bean.getProductMainImgStr(), holder.ivPro, 100, 100);
        holder.tvProName.setText(bean.getProductName());
        // The agent price gets a new two-decimal formatter per bind. For example, 99.5 shows as
        // ￥99.50 and 100 as ￥100.00.
        holder.tvProPrice.setText("￥" + new DecimalFormat("######0.00").format(bean.getAgentPrice()));
        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView ivPro;
        TextView tvProName, tvProPrice;
    }
}
