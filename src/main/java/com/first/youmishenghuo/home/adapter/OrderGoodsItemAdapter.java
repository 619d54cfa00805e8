/*
 * Lists the products chosen from the cart when an order is being placed, one row per product
 * entry. Each row shows name, spec text, count, a red price formatted to two decimals after a "￥"
 * sign, and the product image loaded through the shared Universal Image Loader. Rows reuse the
 * order goods layout and are recycled through a holder in the view tag.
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
import com.first.youmishenghuo.home.bean.GoodsCarBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderGoodsItemAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument; count and items come from the caller's list.
     */
    ArrayList<GoodsCarBean.ResultBean.ProductListBean> dataList = new ArrayList<GoodsCarBean.ResultBean.ProductListBean>();
    Context context;

    public OrderGoodsItemAdapter(ArrayList<GoodsCarBean.ResultBean.ProductListBean> dataList, Context context) {

        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * Get a data item objects
     *
     * @param -
     *            index of the data item.
     */
    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Get a data item id
     *
     * @param -
     *            index of the item(side item)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // Uses the same row layout as the order detail list, so both screens show goods alike.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
            // Create a new holder
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
            viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_goods_count);
            viewHolder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods_image);

            // Cache the holder in the view's tag
            convertView.setTag(viewHolder);
        } else {
            // Use cached in the tag view
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvName.setText(dataList.get(position).getProductName());
        viewHolder.tvPrice.setText(dataList.get(position).getProductPrice() + "");
        // Builds one spec line from the amount spec and two spec values, such as "量规:A 规格:B C".
        viewHolder.tvDesc.setText("量规:" + dataList.get(position).getAmountSpecValue() + " 规格:" + dataList.get(position).getSpecValue()
                + " " + dataList.get(position).getSpecValue2());
        // Count gets an "x" prefix, so 2 becomes "x2".
        viewHolder.tvNumber.setText("x" + dataList.get(position).getProductCount());

        // The price text that stays is this one: Double.valueOf turns the price into a double and
        // getDouble gives two decimals, so 19.9 shows as "￥19.90"; it replaces the text set a few
        // lines up.
        viewHolder.tvPrice.setText("￥" + getDouble(Double.valueOf(dataList.get(position).getProductPrice())));
        // The red colour is set on every bind, so each row's price is red.
        viewHolder.tvPrice.setTextColor(context.getResources().getColor(R.color.red));
        // Appends the product image path to a fixed host path and lets the shared loader fetch it
        // into the row's image view.
        ImageLoader.getInstance().displayImage("http://img.shop.example/images" + dataList.get(position).getProductImg(),viewHolder.ivGoods);
        return convertView;

    }

    /** The item layout file control */
    class ViewHolder {

        private TextView tvName;
        private TextView tvDesc;
        private TextView tvPrice;
        private TextView tvNumber;
        private ImageView ivGoods;
    }

    public String getDouble(double dou) {
        // Pattern keeps at least one integer digit and two decimals, with default-locale symbols
        // and HALF_EVEN rounding: 5 gives "5.00", 1.125 gives "1.12".
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(dou)+"";// 四舍五入
    }
}
