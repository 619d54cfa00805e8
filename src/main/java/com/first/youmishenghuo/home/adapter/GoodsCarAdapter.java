/*
 * Binds shopping-cart product rows into a list, one row per item in the list field, showing name,
 * spec, count, formatted price and image. Rows whose isDisplay is false, or whose count times spec
 * count exceeds stock, are greyed out and cannot be checked. The adapter never writes to the list
 * items: check, count, delete and edit-panel events go to one OnStatusListener as a position plus
 * the new value, and the data changes only through that listener. Each control stores its row
 * position as a view tag at bind time, so handlers on a recycled row read the position it
 * currently shows.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.GoodsCarBean;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.widget.AmountView;
import com.first.youmishenghuo.widget.SwipeItemLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GoodsCarAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor, so the empty list here is never what rows are drawn from.
     */
    private ArrayList<GoodsCarBean.ResultBean.ProductListBean> list = new ArrayList<>();
    private Context context;

    public GoodsCarAdapter(ArrayList<GoodsCarBean.ResultBean.ProductListBean> list, Context context) {
        this.list = list;
        this.context = context;


    }

    /**
     * Only delegates to BaseAdapter; call it after the listener has changed the list so rows are
     * rebound.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    /**
     * Null until setOnStatusListener runs; the click and amount handlers call it without a check,
     * so set it before rows can be touched.
     */
    private GoodsCarAdapter.OnStatusListener onStatusListener;

    /**
     * Every callback receives the adapter position read from the tag of the control that fired,
     * not a captured loop variable.
     */
    public interface OnStatusListener {
        void onSetStatusListener(int position, boolean isCheck);

        void onRightEditListener(int position, boolean isEdit);

        void onCountListener(int position, int count);

        void onDeleteListener(int position);
    }

    public void setOnStatusListener(GoodsCarAdapter.OnStatusListener onStatusListener) {
        this.onStatusListener = onStatusListener;
    }

    /**
     * Swaps the backing list without notifying; call notifyDataSetChanged afterwards or the
     * visible rows keep the old data.
     */
    public void setList(ArrayList<GoodsCarBean.ResultBean.ProductListBean> list) {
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
        // The position doubles as the id, so ids are not stable when items are removed or
        // reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            // With a null parent the root's layout_ attributes from the XML are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_goods_car, null);
            viewHolder = new GoodsCarAdapter.ViewHolder();
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_goods_name);
            viewHolder.tvSpec = (TextView) view.findViewById(R.id.tv_spec);
            viewHolder.tvCount = (TextView) view.findViewById(R.id.tv_count);
            viewHolder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.tvPrice2 = (TextView) view.findViewById(R.id.tv_price2);

            viewHolder.ivGoodsImage = (ImageView) view.findViewById(R.id.iv_product_image);

            viewHolder.llRight1 = (LinearLayout) view.findViewById(R.id.ll_goods_right);
            viewHolder.llRight2 = (LinearLayout) view.findViewById(R.id.ll_goods_right2);
            viewHolder.ivBianji = (ImageView) view.findViewById(R.id.iv_bianji);
            viewHolder.tvOk = (TextView) view.findViewById(R.id.tv_sure);
            viewHolder.tv_stoke_null = (TextView) view.findViewById(R.id.tv_stoke_null);
            viewHolder.ivGoodsImage2 = (ImageView) view.findViewById(R.id.iv_product_image2);
            viewHolder.amountView = (AmountView) view.findViewById(R.id.amountview);
            // The widget is given a fixed upper bound of 1000000; the real stock limit is enforced
            // in the amount listener further down.
            viewHolder.amountView.setGoods_storage(1000000);

            viewHolder.llDelete = (LinearLayout) view.findViewById(R.id.ll_delete_goods);

            viewHolder.swipeItemLayout = (SwipeItemLayout) view.findViewById(R.id.sl_item_goods);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GoodsCarAdapter.ViewHolder) view.getTag();
        }
        // The second image is shown only for items whose isDisplay is false.
        if (list.get(i).isDisplay() == false) {
            viewHolder.ivGoodsImage2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivGoodsImage2.setVisibility(View.INVISIBLE);
        }
        if (list.get(i).isDisplay()) {
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.c_333333));
            viewHolder.tvSpec.setTextColor(context.getResources().getColor(R.color.c_333333));
            viewHolder.tvPrice.setTextColor(context.getResources().getColor(R.color.c_333333));
            viewHolder.tvCount.setTextColor(context.getResources().getColor(R.color.c_333333));
            viewHolder.ivBianji.setEnabled(true);
        } else {
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.c_999999));
            viewHolder.tvSpec.setTextColor(context.getResources().getColor(R.color.c_999999));
            viewHolder.tvPrice.setTextColor(context.getResources().getColor(R.color.c_999999));
            viewHolder.tvCount.setTextColor(context.getResources().getColor(R.color.c_999999));
            viewHolder.ivBianji.setEnabled(false);
        }

        // Stock is compared in units, not rows: count 3 with spec count 2 needs 6 units, so stock
        // 5 marks it short and stock 6 does not.
        if (((list.get(i)).getProductCount() * (list.get(i)).getAmountSpecCount()) > (list.get(i)).getStock()) {//库存不足

            viewHolder.tv_stoke_null.setVisibility(View.VISIBLE);
            // Forced unchecked and disabled, so a short item cannot stay selected even if its
            // model flag says checked.
            viewHolder.checkBox.setChecked(false);
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.c_999999));
            viewHolder.tvSpec.setTextColor(context.getResources().getColor(R.color.c_999999));
            viewHolder.tvPrice.setTextColor(context.getResources().getColor(R.color.c_999999));
            viewHolder.tvCount.setTextColor(context.getResources().getColor(R.color.c_999999));
            viewHolder.checkBox.setEnabled(false);
        } else {
            viewHolder.tv_stoke_null.setVisibility(View.GONE);
            // The check state comes back from the model; text is recoloured dark only for
            // displayed items, because non-displayed ones were already set grey above.
            viewHolder.checkBox.setChecked(list.get(i).isChecked());
            if (list.get(i).isDisplay()) {
                viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.c_333333));
                viewHolder.tvSpec.setTextColor(context.getResources().getColor(R.color.c_333333));
                viewHolder.tvPrice.setTextColor(context.getResources().getColor(R.color.c_333333));
                viewHolder.tvCount.setTextColor(context.getResources().getColor(R.color.c_333333));
            }

            viewHolder.checkBox.setEnabled(true);
        }
        viewHolder.checkBox.setTag(i);

        viewHolder.tvName.setText(list.get(i).getProductName());
        // Builds the spec line from the amount spec value and both spec values.
        viewHolder.tvSpec.setText("量规:" + list.get(i).getAmountSpecValue() + " 规格:" + list.get(i).getSpecValue() + " " + list.get(i).getSpecValue2());
        viewHolder.tvCount.setText(list.get(i).getProductCount() + "");
        // Example: a price of 12.5 is shown as "￥12.50" through getDouble.
        viewHolder.tvPrice.setText("￥" + getDouble(Double.valueOf(list.get(i).getProductPrice())));
        viewHolder.tvPrice2.setText("");//删除价格

        // Comparing with the path kept in the view's tag skips reloading when a row is rebound to
        // the same image.
        if (!list.get(i).getProductImg().equals(viewHolder.ivGoodsImage.getTag())) {
            // Both branches update the tag, so a recycled row does not keep its old tag.
            if (TextUtils.isEmpty(list.get(i).getProductImg())) {
                // Cancelling the pending load stops a late download for the previous item from
                // landing in this recycled view.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.ivGoodsImage);
                viewHolder.ivGoodsImage.setImageDrawable(null);
                viewHolder.ivGoodsImage.setBackground(context.getResources().getDrawable(R.mipmap.ic_default));
                viewHolder.ivGoodsImage.setTag(list.get(i).getProductImg());
            } else {
                // The stored path is relative and is appended to a fixed host prefix before
                // loading.
                ImageLoader.getInstance().displayImage("http://img.shop.example/app" + list.get(i).getProductImg(), viewHolder.ivGoodsImage);
                viewHolder.ivGoodsImage.setTag(list.get(i).getProductImg());
            }
        }
        viewHolder.checkBox.setTag(i);
        // The holder belongs to the view, not to a position, so every handler below reads the
        // position from a tag instead of using i.
        final GoodsCarAdapter.ViewHolder holder = viewHolder;
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox toggles its own state before onClick runs, so isChecked() here is
                // already the new value and a refusal must set it back to false.
                if (list.get((int) v.getTag()).isDisplay()) {

                    if ((list.get((int) v.getTag()).getProductCount() * (list.get((int) v.getTag()).getAmountSpecCount())) > list.get((int) v.getTag()).getStock()) {//库存不足
                        Toast.makeText(context, "库存不足！", Toast.LENGTH_SHORT).show();
                        holder.checkBox.setChecked(false);
                    } else {
                        // Records goodsType 1 in SpUtil before the listener sees the checked
                        // change.
                        SpUtil.getInstance(context).put("goodsType", 1);
                        onStatusListener.onSetStatusListener((int) v.getTag(), holder.checkBox.isChecked());
                    }
                } else {
                    holder.checkBox.setChecked(false);
                    Toast.makeText(context, "该商品已下架", Toast.LENGTH_SHORT).show();
                }
            }
        });
        viewHolder.llDelete.setTag(i);
        viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swipe row is closed first so the recycled view is not left open on another
                // item after deletion.
                if (holder.swipeItemLayout != null) {
                    holder.swipeItemLayout.close();
                }
                onStatusListener.onDeleteListener((int) holder.llDelete.getTag());
            }
        });


        viewHolder.amountView.setTag(i);
        viewHolder.amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // Amounts equal to the model count are ignored, which keeps setNum calls on this
                // widget from being forwarded as user changes.
                if (list.get((int) holder.amountView.getTag()).getProductCount() != amount) {
                    // Only increases are refused, and already when units reach stock: count 2 with
                    // spec count 3 and stock 6 rejects 3 but passes 1 to the listener.
                    if ((list.get((int) holder.amountView.getTag()).getProductCount() * (list.get((int) holder.amountView.getTag()).getAmountSpecCount())) >= list.get((int) holder.amountView.getTag()).getStock() && amount > list.get((int) holder.amountView.getTag()).getProductCount()) {
                        ToastUtil.showToast("库存不足！");
                        // The widget is put back to the model count so it does not show a refused
                        // amount.
                        holder.amountView.setNum(list.get((int) holder.amountView.getTag()).getProductCount());

                    } else {
                        onStatusListener.onCountListener((int) holder.amountView.getTag(), amount);
                    }
                }
            }
        });
        // Runs after the listener is attached, so any callback it triggers meets the equality
        // check above.
        viewHolder.amountView.setNum(list.get(i).getProductCount());

        // The model flag decides which right-hand panel shows, so it must be updated through the
        // listener or a rebind undoes the edit toggle.
        if (list.get(i).isRightVisible()) {
            viewHolder.llRight2.setVisibility(View.VISIBLE);
            viewHolder.llRight1.setVisibility(View.GONE);
        } else {
            viewHolder.llRight1.setVisibility(View.VISIBLE);
            viewHolder.llRight2.setVisibility(View.GONE);
        }
        viewHolder.ivBianji.setTag(i);
        // Panels switch at once for feedback, then the listener is told edit mode is on for this
        // position.
        viewHolder.ivBianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.llRight2.setVisibility(View.VISIBLE);
                holder.llRight1.setVisibility(View.GONE);
                onStatusListener.onRightEditListener((int) holder.ivBianji.getTag(), true);
            }
        });
        viewHolder.tvOk.setTag(i);
        // Mirror of the edit button: restores the normal panel and reports edit mode off.
        viewHolder.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.llRight1.setVisibility(View.VISIBLE);
                holder.llRight2.setVisibility(View.GONE);
                onStatusListener.onRightEditListener((int) holder.tvOk.getTag(), false);
            }
        });
        return view;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder {
        CheckBox checkBox;
        TextView tvName, tvSpec;
        ImageView ivGoodsImage;
        ImageView ivGoodsImage2;
        TextView tvCount;//数量
        TextView tvPrice;//单价
        TextView tvPrice2;
        LinearLayout llRight1;
        LinearLayout llRight2;
        ImageView ivBianji;  //编辑按扭
        TextView tvOk;
        TextView tv_stoke_null;
        AmountView amountView;
        LinearLayout llDelete;

        SwipeItemLayout swipeItemLayout;

    }

    /**
     * 实现double保留两位小数
     */
    public String getDouble(double dou) {
        // At least one integer digit and exactly two decimals: 3.14159 gives "3.14", 0.5 gives
        // "0.50"; rounding is DecimalFormat's default half-even and the decimal separator follows
        // the default locale.
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(dou) + "";
    }

}
