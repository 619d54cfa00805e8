/*
 * Shows the cart lines of an order being submitted and lets the user raise or lower each line's
 * quantity in place. Each row reads a GoodsCarOrderBean2 from the cart list. The plus and minus
 * buttons carry the row position in their tag, update the bean's count and the visible number, and
 * then report the change to the owning AgentSubmitOrderActivity through setProductNumber. On the
 * last unit they also call setProductList. Counts are written into the beans themselves, so any
 * holder of the same list sees them.
 */
package com.first.youmishenghuo.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.storeactivity.AgentSubmitOrderActivity;
import com.first.youmishenghuo.home.bean.GoodsCarOrderBean2;
import com.first.youmishenghuo.utils.DimensionConversionUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateProductCartAdapter extends BaseAdapter {
    /**
     * Typed as the concrete activity rather than Context because the click handlers call its
     * setProductNumber and setProductList.
     */
    private AgentSubmitOrderActivity context;

    public UpdateProductCartAdapter(AgentSubmitOrderActivity context, List<GoodsCarOrderBean2> cartList){
        this.context = context;
        this.cartList = cartList;
    }

    /**
     * Field initializers run before the constructor body, so the list passed to the constructor
     * replaces this empty one.
     */
    private List<GoodsCarOrderBean2> cartList = new ArrayList<>();

    @Override
    public int getCount() {
        return cartList.size();
    }

    @Override
    public Object getItem(int i) {
        return cartList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_update_product_cart, null);
            holder.ivPro = (SimpleDraweeView) view.findViewById(R.id.iv_pro);
            holder.tvProName = (TextView) view.findViewById(R.id.tv_pro_name);
            holder.tvProDesc = (TextView) view.findViewById(R.id.tv_pro_desc);
            holder.tvProPrice = (TextView) view.findViewById(R.id.tv_pro_price);
            holder.tvAdd = (TextView) view.findViewById(R.id.tv_add);
            holder.tvRed = (TextView) view.findViewById(R.id.tv_reduce);
            holder.tvNum = (TextView) view.findViewById(R.id.tv_number);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        GoodsCarOrderBean2 bean = cartList.get(i);
        DimensionConversionUtil.displayImage(context, "http://img.shop.example/images" + bean.getProductImg(), holder.ivPro , 100, 100);
        holder.tvProDesc.setText(bean.getProductDesc());
        holder.tvProName.setText(bean.getProductName());
        holder.tvProPrice.setText("￥" + bean.getProductPrice());
        holder.tvNum.setText(String.valueOf(bean.getProductCount()));
        // The position is stored on the button at each bind, so a recycled row's click resolves
        // the row it currently shows, not the one it was built for.
        holder.tvAdd.setTag(i);
        // A final copy is needed because holder is reassigned above, and the anonymous listeners
        // can capture only final locals.
        final ViewHolder viewHolder = holder;
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsCarOrderBean2 bean = cartList.get((Integer) view.getTag());
                int i = bean.getProductCount();
                 // From count 3, the row shows 4, the bean stores 4, and the activity gets +1, the
                 // unit price, 4 and the position.
                 i++;
                viewHolder.tvNum.setText(""+i);
                bean.setProductCount(i);
                context.setProductNumber(1, bean.getProductPrice(), i, (Integer) view.getTag());
            }
        });
        holder.tvRed.setTag(i);
        holder.tvRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsCarOrderBean2 bean = cartList.get((Integer) view.getTag());
                int i = bean.getProductCount();
                // At count 2 this drops to 1 and passes the negated price. At count 1 the count is
                // left unchanged and the else branch runs.
                if (i > 1) {
                    i--;
                    viewHolder.tvNum.setText(""+i);
                    bean.setProductCount(i);
                    context.setProductNumber(-1, -bean.getProductPrice(), i, (Integer) view.getTag());
                }else{
                    // last unit: remove the product from the list
                    context.setProductNumber(-1, -bean.getProductPrice(), i, (Integer) view.getTag());
                    // After the -1 and the negated price are reported with the count still at 1,
                    // the activity is given the position to drop.
                    context.setProductList( (Integer) view.getTag());
                }
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tvAdd;
        TextView tvNum;
        TextView tvProDesc;
        TextView tvProName;
        TextView tvProPrice;
        TextView tvRed;
        SimpleDraweeView ivPro;
    }
}
