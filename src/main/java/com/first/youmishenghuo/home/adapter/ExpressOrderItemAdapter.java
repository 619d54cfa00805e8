/*
 * Lists the goods of an express order, one row per order detail, with name, a spec line, price,
 * count and a main picture. The picture is the default icon when the picture path is empty or
 * null; otherwise the path is appended to a fixed base address and loaded through Universal Image
 * Loader's shared instance. Rows are reused through a ViewHolder kept as the view's tag.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.ExpressBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpressOrderItemAdapter extends BaseAdapter{

    /**
     * The empty default is replaced by the constructor's list, which is read directly.
     */
    List<ExpressBean.ResultBean.OrderDetailsBean> dataList = new ArrayList<>();
    Context  context;
    public ExpressOrderItemAdapter(List<ExpressBean.ResultBean.OrderDetailsBean> dataList, Context context) {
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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_express_goods,null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
            viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_goods_count);
            viewHolder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(dataList.get(position).getProductName());
        // The spec line joins three bean values behind two labels, with a space before the second
        // spec value; amount spec "500g", spec "red" and spec2 "L" give the amount label plus
        // "500g", then the spec label plus "red L".
        viewHolder.tvDesc.setText("量规:"+dataList.get(position).getProductAmountSpecValue()+" 规格:"+
        dataList.get(position).getProductSpecValue()+" "+dataList.get(position).getProductSpecValue2()
        );

        // The price is prefixed with a yuan sign and the count with "x", so a count of 3 shows
        // "x3".
        viewHolder.tvPrice.setText("￥"+dataList.get(position).getProductPriceStr());
        viewHolder.tvNumber.setText("x"+dataList.get(position).getProductCount());
        // TextUtils.isEmpty treats both null and "" as empty, so either one shows the default icon
        // instead of starting a load.
        if (TextUtils.isEmpty(dataList.get(position).getProductMainPicUrl())){
            viewHolder.ivGoods.setBackground(context.getResources().getDrawable(R.mipmap.ic_default));
        }else{
            // The stored picture value is a path appended directly to the base address, so it must
            // carry any separator it needs.
            ImageLoader.getInstance().displayImage("http://img.shop-images.example/youmi"+dataList.get(position).getProductMainPicUrl(), viewHolder.ivGoods);

        }

        return convertView;
    }

    /**
     * Caches the goods image and the four text views per inflated row.
     */
    class  ViewHolder{
        private ImageView ivGoods;
        private TextView  tvName,tvPrice,tvDesc,tvNumber;
    }
}
