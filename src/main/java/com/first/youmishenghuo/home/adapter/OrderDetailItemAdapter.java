/*
 * Lists the goods of one order, one row per entry in the order's detail list. Each row shows
 * product name, spec text, price with a currency sign, count and an image loaded through the
 * shared Universal Image Loader instance. Rows are recycled through a tag-held holder and all
 * fields are written on each bind.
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
import com.first.youmishenghuo.home.bean.OrderDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class OrderDetailItemAdapter extends BaseAdapter {

	/**
	 * Holds the whole order result; count and items come from its order detail list, which must
	 * not be null.
	 */
	OrderDetailBean.ResultBean dataList = new OrderDetailBean.ResultBean();
	Context context;
	/**
	 * Agent-pay flag passed by the caller and kept with the order.
	 */
	boolean isAgentPay;
	public OrderDetailItemAdapter(OrderDetailBean.ResultBean dataList, Context context, boolean isAgentPay) {
		this.context = context;
		this.dataList = dataList;
		this.isAgentPay = isAgentPay;
	}

	@Override
	public int getCount() {
		return dataList.getOrderDetails().size();
	}

	/**
	 * Get a data item objects
	 *
	 * @param -
	 *            index of the data item.
	 */
	@Override
	public Object getItem(int position) {
		return dataList.getOrderDetails().get(position);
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

		viewHolder.tvName.setText(dataList.getOrderDetails().get(position).getProductName());
		// Joins the amount spec and two spec values into one line, for example "量规:A 规格:B C"; a
		// null value shows as "null".
		viewHolder.tvDesc.setText("量规:" + dataList.getOrderDetails().get(position).getProductAmountSpecValue() + " 规格:" + dataList.getOrderDetails().get(position).getProductSpecValue()+" "+dataList.getOrderDetails().get(position).getProductSpecValue2());
		// Price is used as the ready-made price string with a "￥" sign in front.
		viewHolder.tvPrice.setText("￥" + dataList.getOrderDetails().get(position).getProductPriceStr());
		// Count is shown with an "x" prefix, so 3 becomes "x3".
		viewHolder.tvNumber.setText("x" + dataList.getOrderDetails().get(position).getProductCount() + "");

		// The image URL is a fixed host path with the product's main picture path appended, loaded
		// asynchronously into the row's image view.
		ImageLoader.getInstance().displayImage("http://img.shop.example/images" + dataList.getOrderDetails().get(position).getProductMainPicUrl(),viewHolder.ivGoods);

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
		// Two decimals with at least one integer digit, default-locale symbols and HALF_EVEN
		// rounding: 19.9 gives "19.90".
		DecimalFormat df = new DecimalFormat("######0.00");
		return df.format(dou)+"";// 四舍五入
	}
}
