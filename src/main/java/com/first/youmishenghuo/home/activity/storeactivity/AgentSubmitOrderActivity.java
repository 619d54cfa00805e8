/*
 * Runs an agent ordering screen. It asks the server for the member's apply state, uses that state
 * to load the orderable product list, and shows the account balance. The user picks specs and a
 * quantity for each product in a bottom dialog, and the whole cart is posted as one order. The
 * steps share state in fields: orderList and cartList are parallel lists kept in the same order,
 * allPrice and allCount are the running totals shown in the footer, and desc0, desc1, desc2,
 * stokes and price hold the open dialog's current choice. Call order matters: sendRequestUserInfo
 * sets applyState before doRequestProductList reads it, and initDescData rebuilds the tag lists
 * before showCatePopupWindow displays them.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;
import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.first.youmishenghuo.MyApplication;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.BalanceRechargeActivity;
import com.first.youmishenghuo.home.adapter.TagAdapter;
import com.first.youmishenghuo.home.adapter.UpdateProductCartAdapter;
import com.first.youmishenghuo.home.adapter.UpdateProductListAdapter;
import com.first.youmishenghuo.home.bean.AddressBean;
import com.first.youmishenghuo.home.bean.GoodsCarOrderBean;
import com.first.youmishenghuo.home.bean.GoodsCarOrderBean2;
import com.first.youmishenghuo.home.bean.TagBean;
import com.first.youmishenghuo.home.bean.UpdateProductListBean;
import com.first.youmishenghuo.home.bean.UserInfoBean;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.utils.DimensionConversionUtil;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.L;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.widget.MyListView;
import com.first.youmishenghuo.widget.flowtaglayout.FlowTagLayout;
import com.first.youmishenghuo.widget.flowtaglayout.OnTagSelectListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one switch in onClick handles the address, recharge,
 * cart and submit clicks. The title-bar back button and the dialog controls use their own
 * anonymous listeners.
 */
public class AgentSubmitOrderActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llAddress;
    private LinearLayout llChose;
    private LinearLayout llRecharge;
    private LinearLayout ll_tis;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvDefault;
    private TextView tvAddress;
    private TextView tvTis;
    private TextView tvTotal;
    private TextView tvSubmitOrder;
    private TextView tvBalance;
    private EditText etMessage;
    /**
     * Address returned by the address picker in onActivityResult. It is a different type from the
     * showCatePopupWindow parameter of the same name, which shadows it inside that method.
     */
    private AddressBean.ResultBean resultBean;
    /**
     * Sent as MemberAddressId. It starts as the saved default id, or 0 when no default exists, and
     * is replaced when the picker returns an address.
     */
    private int addressId;
    private MyListView listView;
    private UpdateProductListAdapter productListAdapter;
    /**
     * Replaced only when a product-list response has a non-null result. Until then the list has no
     * adapter, so initDescData cannot be reached by a click.
     */
    private UpdateProductListBean productListBean;
    private RelativeLayout rlCart;
    private TextView tvNum;
    /**
     * The spec dialog currently open. A new one replaces it each time initDescData runs, and the
     * confirm and close buttons dismiss whichever is current.
     */
    private AlertDialog dialog;
    private UpdateProductCartAdapter cartAdapter;
    /**
     * Set only when the cart window opens. setProductList writes to it, so that path depends on
     * the cart window having been shown first.
     */
    private ListView listViewCart;
    /**
     * Apply state from the identity responses. It selects OrderType for the product list and the
     * order, and it stays 0 until the first identity reply, so no OrderType is sent before then.
     */
    private int applyState;

    /**
     * Adapters for the three tag rows: level 0 shows amount specs, level 1 shows first spec values
     * and level 2 shows second spec values.
     */
    private TagAdapter<TagBean> mSizeTagAdapter0;
    private TagAdapter<TagBean> mSizeTagAdapter1;
    private TagAdapter<TagBean> mSizeTagAdapter2;

    /**
     * Names already turned into tags. They are checked with contains() to skip duplicate amount
     * names and first spec values.
     */
    private List<String> data1 = new ArrayList<>();
    private List<String> data2 = new ArrayList<>();
    private List<String> data0 = new ArrayList<>();
    /**
     * Tags shown in the dialog. checkTag 1 marks the selected tag, and tag 1 marks a value with
     * zero displayStock, which the level 1 and level 2 listeners refuse to select.
     */
    private ArrayList<TagBean> listDesc2 = new ArrayList<>();
    private ArrayList<TagBean> listDesc0 = new ArrayList<>();
    private List<TagBean> listDesc1 = new ArrayList<>();
    /**
     * Entry i holds the second-level tags for first value data1.get(i), so it lines up with
     * listDesc1. An entry is empty when that first value has no second value.
     */
    private ArrayList<ArrayList<TagBean>> spceList = new ArrayList<>();
    private String desc1 = "";
    private String desc2 = "";
    private String desc0 = "";
    private String defaultDesc = "";
    /**
     * Quantity in the dialog. showCatePopupWindow resets it to 1 on every opening.
     */
    private int goodsCount = 1;
    /**
     * Spec ids resolved by matching names when the user confirms. They are then used as the merge
     * key and sent per line in orderList.
     */
    private int specId = 0;
    private int amountSpecId = 0;

    /**
     * Running cart totals. Every path that changes the lists also updates these and refreshes
     * tvTotal and the tvNum badge.
     */
    private double allPrice = 0;
    private int allCount = 0;
    /**
     * orderList is serialised as ProductList in the order. cartList holds the same lines plus
     * description, image and unit price for the cart view, and index i refers to the same line in
     * both lists.
     */
    private List<GoodsCarOrderBean> orderList = new ArrayList<>();
    private List<GoodsCarOrderBean2> cartList = new ArrayList<>();
    /**
     * Stock limit for the add button. It comes from the first spec row by default and from the row
     * matching the latest selection afterwards.
     */
    private int stokes = 0;
    /**
     * Unit price of the chosen amount spec: agentPrice × amountSpecCount, for example 12.5 × 10 =
     * 125.0.
     */
    private double price = 0d;

    /**
     * Balance from the last MemberBalance response. The submit click compares allPrice against it.
     */
    private double balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_submit_order);
        // findViews must run first because initData writes to the views, and initViews attaches
        // listeners to those same fields.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        llAddress = findViewById(R.id.ll_address);
        llChose = findViewById(R.id.ll_address_chose);
        llRecharge = findViewById(R.id.ll_recharge);
        ll_tis = findViewById(R.id.ll_tis);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvDefault = findViewById(R.id.tv_default);
        tvAddress = findViewById(R.id.tv_address);
        tvTis = findViewById(R.id.tv_tis_text);
        tvTotal = findViewById(R.id.tv_total);
        tvSubmitOrder = findViewById(R.id.submit_order);
        tvBalance = findViewById(R.id.tv_balance);
        etMessage = findViewById(R.id.et_beizhu);
        listView = findViewById(R.id.lv_list);
        rlCart = findViewById(R.id.rl_cart);
        tvNum = findViewById(R.id.tv_num);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        llAddress.setOnClickListener(this);
        llChose.setOnClickListener(this);
        tvSubmitOrder.setOnClickListener(this);
        llRecharge.setOnClickListener(this);
        rlCart.setOnClickListener(this);
        // The title-bar back button exits the whole program through MyApplication.finishProgram
        // instead of only finishing this screen.
        getTitlebar().getBt_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.finishProgram();
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The default address is read from SharedPreferences keys. When none is stored, the
        // choose-address row is shown in its place.
        if (mSpUtil.getBoolean("isDefaultHave", false)) {
            llAddress.setVisibility(View.VISIBLE);
            llChose.setVisibility(View.GONE);
            tvName.setText(mSpUtil.getString("defaultName", ""));
            tvPhone.setText(mSpUtil.getString("defaultPhone", ""));
            tvAddress.setText(mSpUtil.getString("defaultAddress", ""));
            addressId = mSpUtil.getInt("defaultAddressId", 0);
        } else {
            llAddress.setVisibility(View.GONE);
            llChose.setVisibility(View.VISIBLE);
        }
        // Starts the chain identity → product list. The item-click listener below only does
        // something once an adapter exists.
        sendRequestUserInfo();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked row index is used as the position in productListBean's product list;
                // the list adapter is built on that same list.
                initDescData(i);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The balance is refetched on every resume, so returning from the recharge screen shows
        // the new amount.
        doRequestBalance();
    }

    /**
     * Applies a change from the cart: number and price are deltas added to the totals, while count
     * is the new absolute quantity of line index. Example: allCount 3, allPrice 375.00, number -1,
     * price -125 gives 2 and "￥250.00".
     */
    public void setProductNumber(int number, double price, int count, int index) {
        allCount += number;
        allPrice += price;
        tvTotal.setText("￥" + getDouble(allPrice));
        if (allCount == 0) {
            tvNum.setVisibility(View.GONE);
        } else {
            tvNum.setVisibility(View.VISIBLE);
        }
        tvNum.setText(String.valueOf(allCount));
        // Both lists are updated at the same index so that they stay parallel.
        orderList.get(index).setProductCount(count);
        cartList.get(index).setProductCount(count);
    }

    /**
     * Removes line index from both lists so they stay aligned, then rebinds a fresh adapter over
     * cartList on the cart window's list view.
     */
    public void setProductList(int index) {
        cartList.remove(index);
        orderList.remove(index);
        cartAdapter = new UpdateProductCartAdapter(this, cartList);
        listViewCart.setAdapter(cartAdapter);
    }

    /**
     * Rebuilds the tag data for the product at position and opens the spec dialog. The lists and
     * desc strings are fields shared across openings, so they are cleared first.
     */
    public void initDescData(int position) {
        data1.clear();
        data2.clear();
        data0.clear();
        listDesc1.clear();
        listDesc2.clear();
        listDesc0.clear();
        desc0 = "";
        desc1 = "";
        desc2 = "";
        spceList.clear();
        // Stays 0 when the product has no amount specs, so the dialog then opens showing "￥0.00".
        double defaultPrice = 0;
        // 获取数量规格列表，默认选中第一项
        if (productListBean.getResult() != null && productListBean.getResult().getProductList().size() != 0 && productListBean.getResult().getProductList().get(position).getAmountSpecList() != null) {
            // Amount specs are deduplicated by name. The first entry starts checked and sets desc0
            // and the default price.
            for (int i = 0; i < productListBean.getResult().getProductList().get(position).getAmountSpecList().size(); i++) {
                if (!data0.contains(productListBean.getResult().getProductList().get(position).getAmountSpecList().get(i).getAmountSpecName())) {
                    TagBean mTagBean = new TagBean();
                    mTagBean.setDesc(productListBean.getResult().getProductList().get(position).getAmountSpecList().get(i).getAmountSpecName());
                    if (i == 0) {
                        mTagBean.setCheckTag(1);
                        desc0 = mTagBean.getDesc();
                        // Default unit price = agentPrice × count of the first amount spec, for
                        // example 12.5 × 10 = 125.0.
                        defaultPrice = productListBean.getResult().getProductList().get(position).getAgentPrice() * productListBean.getResult().getProductList().get(position).getAmountSpecList().get(i).getAmountSpecCount();
                    }
                    listDesc0.add(mTagBean);
                    data0.add(productListBean.getResult().getProductList().get(position).getAmountSpecList().get(i).getAmountSpecName());
                }
            }
        }

        // 获取list中非重复型第一级别项目
        if (productListBean.getResult() != null && productListBean.getResult().getProductList().size() != 0 && productListBean.getResult().getProductList().get(position).getSpecList() != null) {
            // Several spec rows can share one first value and differ by specValue2, so only the
            // first row for each value creates a tag.
            for (int i = 0; i < productListBean.getResult().getProductList().get(position).getSpecList().size(); i++) {
                if (!data1.contains(productListBean.getResult().getProductList().get(position).getSpecList().get(i).getSpecValue())) {
                    TagBean mTagBean = new TagBean();
                    mTagBean.setDesc(productListBean.getResult().getProductList().get(position).getSpecList().get(i).getSpecValue());
                    // The tag is disabled from this first row's stock alone. The nested loop below
                    // enables it again if any row with that first value has stock.
                    if (productListBean.getResult().getProductList().get(position).getSpecList().get(i).getDisplayStock() == 0) {
                        mTagBean.setTag(1);
                    } else {
                        mTagBean.setTag(0);
                    }
                    // The first first-level value starts checked and fills desc1 and stokes.
                    if (i == 0) {
                        mTagBean.setCheckTag(1);
                        desc1 = mTagBean.getDesc();
                        stokes = productListBean.getResult().getProductList().get(position).getSpecList().get(i).getDisplayStock();
                    }
                    listDesc1.add(mTagBean);
                    data1.add(productListBean.getResult().getProductList().get(position).getSpecList().get(i).getSpecValue());
                }
            }
        }

        // 构造嵌套list列表，用于存储二级list
        if (productListBean.getResult() != null && productListBean.getResult().getProductList().size() != 0 && productListBean.getResult().getProductList().get(position).getSpecList() != null) {
            // For each distinct first value, collects the second values of every row carrying that
            // first value.
            for (int i = 0; i < data1.size(); i++) {
                ArrayList<TagBean> item = new ArrayList<>();
                for (int j = 0; j < productListBean.getResult().getProductList().get(position).getSpecList().size(); j++) {
                    if (data1.get(i).equals(productListBean.getResult().getProductList().get(position).getSpecList().get(j).getSpecValue())) {
                        // Rows with an empty specValue2 add nothing, so an empty item means that
                        // first value is a single-level spec.
                        if (!TextUtils.isEmpty(productListBean.getResult().getProductList().get(position).getSpecList().get(j).getSpecValue2())) {
                            TagBean mTagBean = new TagBean();
                            mTagBean.setDesc(productListBean.getResult().getProductList().get(position).getSpecList().get(j).getSpecValue2());
                            if (productListBean.getResult().getProductList().get(position).getSpecList().get(j).getDisplayStock() == 0) {
                                mTagBean.setTag(1);
                                mTagBean.setCheckTag(0);
                            } else {
                                mTagBean.setTag(0);
                                mTagBean.setCheckTag(0);
                                // Any in-stock row under this first value makes its level 1 tag
                                // selectable.
                                listDesc1.get(i).setTag(0);
                            }
                            item.add(mTagBean);
                        }

                    }
                }
                // A lone second value is pre-checked. For the first level 1 tag, desc2 is also
                // filled, but only if that value is in stock.
                if (item.size() == 1) {
                    item.get(0).setCheckTag(1);
                }
                if (item.size() == 1) {
                    if (i == 0) {
                        if (item.get(0).getTag() == 0) {
                            desc2 = item.get(0).getDesc();
                        }
                    }
                }
                // If every second value under the first level 1 tag is out of stock, that tag is
                // disabled and desc1 cleared. Rows (Red,S,0),(Red,M,0),(Blue,S,5) disable Red and
                // leave Blue selectable.
                if (i == 0 && item.size() != 0) {
                    boolean isCanChose = false;
                    for (int p = 0; p < item.size(); p++) {
                        if (item.get(p).getTag() == 0) {
                            isCanChose = true;
                            // Setting p to the size ends the scan at the first in-stock value.
                            p = item.size();
                        }
                    }
                    if (!isCanChose) {
                        listDesc1.get(i).setTag(1);
                        desc1 = "";
                    }
                }
                // Added even when empty, so that spceList index i always matches data1 and
                // listDesc1 index i.
                spceList.add(item);
            }
        }
        // 弹出规格选择框
        showCatePopupWindow(productListBean.getResult().getProductList().get(position), defaultPrice, productListBean.getResult().getProductList().get(position).getAgentPrice());

    }

    /**
     * priceIndex is the default unit price computed in initDescData. onePrice is the per-unit
     * agent price used to recompute price when another amount spec is tapped.
     */
    private void showCatePopupWindow(UpdateProductListBean.ResultBean.ProductListBean resultBean, double priceIndex, double onePrice) {
        // Resets the unit price and quantity so the previous dialog's values do not carry over.
        price = priceIndex;
        goodsCount = 1;

        dialog = new AlertDialog.Builder(this).create();
        // show() runs first. The dialog's Window is then given the inflated layout, bottom
        // gravity, animation and full width.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_categary_chose_update, null);
        TextView tvDescTip = contentView.findViewById(R.id.tv_desc_tip);
        TextView tvPrice = contentView.findViewById(R.id.tv_buy_price);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        TextView tvChosedDesc = contentView.findViewById(R.id.tv_chosed_desc);
        SimpleDraweeView ivProductImage = contentView.findViewById(R.id.iv_product_icon);
        FlowTagLayout flowLayout0 = contentView.findViewById(R.id.fl_desc0);
        FlowTagLayout flowLayout1 = contentView.findViewById(R.id.fl_desc1);
        FlowTagLayout flowLayout2 = contentView.findViewById(R.id.fl_desc2);
        TextView tvReduce = contentView.findViewById(R.id.tv_reduce);
        TextView tv_pro_name = contentView.findViewById(R.id.tv_pro_name);
        TextView tvNumber = contentView.findViewById(R.id.tv_number);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard work for views inside this
        // AlertDialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tvAdd = contentView.findViewById(R.id.tv_add);
        TextView tvOk = contentView.findViewById(R.id.tv_ok);
        LinearLayout layout = contentView.findViewById(R.id.ll_size1);
        LinearLayout llSize2 = contentView.findViewById(R.id.ll_size2);
        Window window = dialog.getWindow();
        window.setContentView(contentView);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        if (Build.VERSION.SDK_INT >= 3) {
            window.setWindowAnimations(R.style.dialog_style);
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DimensionConversionUtil.displayImage(this, resultBean.getProductMainImgStr(), ivProductImage, 100, 100);
        tv_pro_name.setText(resultBean.getProductName());
        // The amount-spec row gets an adapter only when the product has amount specs; otherwise
        // flowLayout0 stays empty.
        if (resultBean.getAmountSpecList() != null && resultBean.getAmountSpecList().size() != 0) {
            mSizeTagAdapter0 = new TagAdapter<>(this);
            flowLayout0.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
            flowLayout0.setAdapter(mSizeTagAdapter0);
            mSizeTagAdapter0.onlyAddAll(listDesc0);
        }
        mSizeTagAdapter1 = new TagAdapter<>(this);
        flowLayout1.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        flowLayout1.setAdapter(mSizeTagAdapter1);
        mSizeTagAdapter1.onlyAddAll(listDesc1);

        tvPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The second level starts with the children of the first level 1 value, matching the
        // pre-checked state set in initDescData.
        if (spceList != null && spceList.size() != 0) {
            llSize2.setVisibility(View.VISIBLE);
            listDesc2.clear();
            // listDesc2 is a copy list filled from spceList, but it holds the same TagBean
            // objects, so setCheckTag calls on it also change spceList.
            listDesc2.addAll(spceList.get(0));
            if (listDesc2.size() == 0) {
                llSize2.setVisibility(View.GONE);
            } else {
                llSize2.setVisibility(View.VISIBLE);
            }
            mSizeTagAdapter2 = new TagAdapter<>(this);
            flowLayout2.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
            flowLayout2.setAdapter(mSizeTagAdapter2);
            mSizeTagAdapter2.onlyAddAll(listDesc2);
        } else {
            llSize2.setVisibility(View.GONE);
        }

        // desc1 is empty when there are no specs or the first level 1 value was disabled, so the
        // prompt asks for a choice.
        if (TextUtils.isEmpty(desc1)) {
            tvDescTip.setText("请选择规格");
        } else {
            tvDescTip.setText("已选规格：");
        }
        tvPrice.setText("￥" + getDouble(price));
        tvChosedDesc.setText(desc0 + "  " + desc1 + "  " + desc2);
        tvNumber.setText("" + goodsCount);

        // Checks only the tapped amount tag and recomputes the unit price. Example: onePrice 12.5,
        // count 10, goodsCount 3 shows "￥375.00". Stock is not rechecked here.
        flowLayout0.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                L.e("-------flowLayout0.setOnTagSelect--------");
                for (int i = 0; i < listDesc0.size(); i++) {
                    if (i == selectedList.get(0)) {
                        listDesc0.get(i).setCheckTag(1);
                    } else {
                        listDesc0.get(i).setCheckTag(0);
                    }
                }
                mSizeTagAdapter0.notifyDataSetChanged();
                // The tapped index is used directly in getAmountSpecList(), which lines up with
                // listDesc0 position for position when amount names do not repeat.
                desc0 = resultBean.getAmountSpecList().get(selectedList.get(0)).getAmountSpecName();
                price = onePrice * resultBean.getAmountSpecList().get(selectedList.get(0)).getAmountSpecCount();
                tvPrice.setText("￥" + getDouble(price * goodsCount));
            }
        });

        flowLayout1.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                L.e("-------flowLayout1.setOnTagSelect--------");
                // Taps on a disabled first value (tag 1) are ignored entirely.
                if (listDesc1.get(selectedList.get(0)).getTag() == 0) {
                    for (int i = 0; i < listDesc1.size(); i++) {
                        if (i == selectedList.get(0)) {
                            listDesc1.get(i).setCheckTag(1);
                        } else {
                            listDesc1.get(i).setCheckTag(0);
                        }
                    }
                    defaultDesc = desc2;
                    if (tvDescTip.getText().toString().equals("请选择规格")) {
                        tvDescTip.setText("已选规格：");
                    }
                    desc1 = listDesc1.get(selectedList.get(0)).getDesc();
                    mSizeTagAdapter1.notifyDataSetChanged();
                    // Switching the first value swaps the second row to that value's children, or
                    // hides the row when it has none.
                    if (spceList.get(selectedList.get(0)).size() != 0) {
                        llSize2.setVisibility(View.VISIBLE);
                        listDesc2.clear();
                        listDesc2.addAll(spceList.get(selectedList.get(0)));
                        mSizeTagAdapter2.onlyAddAll(listDesc2);
                        // desc2 is cleared unless the new first value has exactly one second
                        // value, which is then auto-selected.
                        if (listDesc2.size() == 0 || listDesc2.size() > 1) {
                            desc2 = "";
                        } else {
                            if (listDesc2.size() == 1) {
                                listDesc2.get(0).setCheckTag(1);
                                desc2 = listDesc2.get(0).getDesc();
                            }
                        }
                        // Once both values are known, the stock of the matching row becomes the
                        // add-button limit.
                        if (!TextUtils.isEmpty(desc2)) {
                            for (int i = 0; i < resultBean.getSpecList().size(); i++) {
                                if (!TextUtils.isEmpty(resultBean.getSpecList().get(i).getSpecValue2())) {
                                    if (resultBean.getSpecList().get(i).getSpecValue().equals(desc1) && resultBean.getSpecList().get(i).getSpecValue2().equals(desc2)) {
                                        stokes = resultBean.getSpecList().get(i).getDisplayStock();
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // For a single-level value, the stock comes from the row whose first value
                        // matches; if several match, the last one wins.
                        desc2 = "";
                        listDesc2.clear();
                        llSize2.setVisibility(View.GONE);
                        for (int i = 0; i < resultBean.getSpecList().size(); i++) {
                            if (desc1.equals(resultBean.getSpecList().get(i).getSpecValue())) {
                                stokes = resultBean.getSpecList().get(i).getDisplayStock();
                            }
                        }
                    }
                    if (desc2 == "") {
                        tvChosedDesc.setText(desc0 + "  " + desc1);
                    } else {
                        tvChosedDesc.setText(desc0 + "  " + desc1 + "  " + desc2);
                    }
                }
            }
        });

        flowLayout2.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                L.e("-------flowLayout2.setOnTagSelect--------");
                // Out-of-stock second values are ignored. Selecting one looks up the (desc1,
                // desc2) row's stock for the add-button limit.
                if (listDesc2.get(selectedList.get(0)).getTag() == 0) {
                    for (int i = 0; i < listDesc2.size(); i++) {
                        if (i == selectedList.get(0)) {
                            listDesc2.get(i).setCheckTag(1);
                        } else {
                            listDesc2.get(i).setCheckTag(0);
                        }
                    }
                    mSizeTagAdapter2.notifyDataSetChanged();
                    if (tvDescTip.getText().toString().equals("请选择规格")) {
                        tvDescTip.setText("已选规格：");
                    }
                    if (selectedList != null && selectedList.size() > 0) {
                        desc2 = listDesc2.get(selectedList.get(0)).getDesc();
                        for (int i = 0; i < resultBean.getSpecList().size(); i++) {
                            if (!TextUtils.isEmpty(resultBean.getSpecList().get(i).getSpecValue2())) {
                                if (resultBean.getSpecList().get(i).getSpecValue().equals(desc1) && resultBean.getSpecList().get(i).getSpecValue2().equals(desc2)) {
                                    stokes = resultBean.getSpecList().get(i).getDisplayStock();
                                    break;
                                }
                            }
                        }
                    } else {
                        desc2 = "";
                    }
                    tvChosedDesc.setText(desc0 + "  " + desc1 + "  " + desc2);
                }
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add button stops once the count reaches stokes, the stock of the spec
                // checked by default or last looked up for this product.
                if (goodsCount >= stokes) {
                    Toast.makeText(AgentSubmitOrderActivity.this, "库存不足", Toast.LENGTH_SHORT).show();
                } else {
                    // The shown price is the unit price times the quantity, for example 125 × 2 =
                    // "￥250.00".
                    goodsCount++;
                    tvNumber.setText("" + goodsCount);
                    tvPrice.setText("￥" + getDouble(price * goodsCount));
                }
            }
        });

        tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity never drops below 1.
                if (goodsCount <= 1) {
                } else {
                    goodsCount--;
                    tvNumber.setText("" + goodsCount);
                    tvPrice.setText("￥" + getDouble(price * goodsCount));
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation: a first value is required, a second value is required whenever a
                // second row exists, and the quantity text must be non-empty.
                if (TextUtils.isEmpty(desc1)) {
                    Toast.makeText(AgentSubmitOrderActivity.this, "请选择规格", Toast.LENGTH_SHORT).show();
                } else if (listDesc2.size() != 0 && TextUtils.isEmpty(desc2)) {
                    ToastUtil.showToast("请选择规格");
                } else if (TextUtils.isEmpty(tvNumber.getText().toString())) {
                    Toast.makeText(AgentSubmitOrderActivity.this, "请输入商品数量", Toast.LENGTH_SHORT).show();
                } else {
                    // Resolves specId by name. Without desc2 it matches the first value only;
                    // otherwise it matches both values. The last matching row wins.
                    for (int i = 0; i < resultBean.getSpecList().size(); i++) {
                        if (desc2.equals("")) {
                            if (resultBean.getSpecList().get(i).getSpecValue().equals(desc1)) {
                                specId = resultBean.getSpecList().get(i).getSpecId();
                            }
                        } else {
                            if (resultBean.getSpecList().get(i).getSpecValue().equals(desc1)
                                    && resultBean.getSpecList().get(i).getSpecValue2().equals(desc2)) {
                                specId = resultBean.getSpecList().get(i).getSpecId();
                            }
                        }
                    }
                    // amountSpecId is found by matching the name desc0 against the product's
                    // amount specs.
                    for (int i = 0; i < resultBean.getAmountSpecList().size(); i++) {
                        if (resultBean.getAmountSpecList().get(i).getAmountSpecName().equals(desc0)) {
                            amountSpecId = resultBean.getAmountSpecList().get(i).getAmountSpecId();
                        }
                    }

                    if (TextUtils.isEmpty(desc1)) {
                        Toast.makeText(AgentSubmitOrderActivity.this, "请选择规格", Toast.LENGTH_SHORT).show();
                    } else if (listDesc2.size() != 0 && TextUtils.isEmpty(desc2)) {
                        ToastUtil.showToast("请选择规格");
                    } else {
                        // A line with the same productId, amountSpecId and specId absorbs the new
                        // quantity in both lists. Otherwise new parallel entries are appended.
                        boolean isRe = false;
                        for (int i = 0; i < orderList.size(); i++) {
                            if (orderList.get(i).getProductId() == resultBean.getProductId() &&
                                    orderList.get(i).getAmountSpecId() == amountSpecId &&
                                    orderList.get(i).getSpecId() == specId) {
                                isRe = true;
                                orderList.get(i).setProductCount(orderList.get(i).getProductCount() + goodsCount);
                                cartList.get(i).setProductCount(cartList.get(i).getProductCount() + goodsCount);
                                // Setting i to the size stops the scan after the first match.
                                i = orderList.size();
                            }
                        }
                        if (!isRe) {
                            GoodsCarOrderBean orderBean = new GoodsCarOrderBean();
                            orderBean.setProductId(resultBean.getProductId());
                            orderBean.setSpecId(specId);
                            orderBean.setAmountSpecId(amountSpecId);
                            orderBean.setProductCount(goodsCount);
                            orderBean.setProductName(resultBean.getProductName());
                            orderList.add(orderBean);

                            GoodsCarOrderBean2 cartBean = new GoodsCarOrderBean2();
                            cartBean.setProductId(resultBean.getProductId());
                            cartBean.setSpecId(specId);
                            cartBean.setAmountSpecId(amountSpecId);
                            cartBean.setProductCount(goodsCount);
                            cartBean.setProductName(resultBean.getProductName());
                            cartBean.setProductDesc(desc0 + "  " + desc1 + "  " + desc2);
                            cartBean.setProductImg(resultBean.getProductMainImg());
                            // The cart stores the unit price. The total below adds unit price ×
                            // quantity, for example 125 × 3 = 375.0.
                            cartBean.setProductPrice(price);
                            cartList.add(cartBean);
                        }
                        // The totals grow whether the line was merged or appended.
                        allPrice += price * goodsCount;
                        allCount += goodsCount;
                        ToastUtil.showToast("添加成功");
                        dialog.dismiss();


                        tvTotal.setText("￥" + getDouble(allPrice));
                        if (allCount == 0) {
                            tvNum.setVisibility(View.GONE);
                        } else {
                            tvNum.setVisibility(View.VISIBLE);
                        }
                        tvNum.setText(String.valueOf(allCount));

                    }
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses its own local dialog and leaves the field dialog alone, but it sets the listViewCart
     * field that setProductList rebinds later.
     */
    private void showCartProductWindow() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_update_product_cart, null);
        Window window = dialog.getWindow();
        window.setContentView(contentView);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        if (Build.VERSION.SDK_INT >= 3) {
            window.setWindowAnimations(R.style.dialog_style);
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        listViewCart = contentView.findViewById(R.id.lv_list);
        TextView tvClear = contentView.findViewById(R.id.tv_clear);

        cartAdapter = new UpdateProductCartAdapter(this, cartList);
        listViewCart.setAdapter(cartAdapter);
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing empties both lists and zeroes both totals together, keeping them
                // consistent.
                cartList.clear();
                orderList.clear();
                allPrice = 0;
                allCount = 0;
                tvTotal.setText("￥" + getDouble(allPrice));
                if (allCount == 0) {
                    tvNum.setVisibility(View.GONE);
                } else {
                    tvNum.setVisibility(View.VISIBLE);
                }
                tvNum.setText(String.valueOf(allCount));
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
            case R.id.ll_address_chose:
                // Opens the address picker with clickFrom 1 and request code 1. onActivityResult
                // reacts to result code 1.
                Intent addressIntent = new Intent(this, AddressAdminActivity.class);
                addressIntent.putExtra("clickFrom", 1);
                startActivityForResult(addressIntent, 1);
                break;
            case R.id.ll_recharge:
                //充值
                if (mSpUtil.getInt("USER_LOGIN_WAY", 0) == 1) {
                    SpUtil.getInstance(this).put("loginType", 2);
                    Intent intent3 = new Intent(this, LoginActivity.class);
                    startActivity(intent3);
                } else {
                    Intent intent = new Intent(this, BalanceRechargeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_cart:
                // The cart window opens only after at least one line has been added.
                if (allCount == 0) {
                    ToastUtil.showToast("购物车是空的~");
                } else {
                    showCartProductWindow();
                }
                break;
            case R.id.submit_order:
                if (allCount == 0) {
                    ToastUtil.showToast("请添加商品");
                } else {
                    // Compares the total with the last fetched balance. With allPrice 375.0 and
                    // balance 300.0, a recharge toast appears and no request is sent.
                    if (allPrice > balance) {
                        ToastUtil.showToast("余额不足，请先充值");
                    } else {
                        //提交订单
                        doRequestCommitOrder();
                    }
                }
                break;
        }
    }

    /**
     * Builds the order body. applyState 18 sends OrderType 4, 19 sends 5, 100 sends 0, and any
     * other state omits OrderType.
     */
    private void doRequestCommitOrder() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (applyState == 18) {
                jsonObject.put("OrderType", 4);
            } else if (applyState == 19) {
                jsonObject.put("OrderType", 5);
            } else if (applyState == 100) {
                jsonObject.put("OrderType", 0);
            }
            jsonObject.put("MemberAddressId", addressId);
            // The key spelling is what the server receives.
            jsonObject.put("OrderMoeny", allPrice);
            // ProductList holds orderList serialised to a JSON string by Gson, so it is sent as a
            // string value, not as a nested array.
            jsonObject.put("ProductList", GsonImpl.get().toJson(orderList));
            jsonObject.put("Remark", etMessage.getText().toString());
            L.e("---产品---" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success requires a non-empty body, isSuccess true and a non-empty result.orderNo. Only
        // then is the identity requested again.
        DaVinci.with(this).getHttpRequest().doPost("https://api.mall.example/V1/Order/SumitAuthOrder", jsonObject, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast("提交失败");
                } else {
                    L.e("---订单提交--" + s);
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getBoolean("isSuccess")) {
                            JSONObject resultObject = object.getJSONObject("result");
                            if (!TextUtils.isEmpty(resultObject.getString("orderNo"))) {
                                ToastUtil.showToast("提交成功！");

                                //请求用户身份
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("RegistrationId", JPushInterface.getRegistrationID(getApplicationContext()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                DaVinci.with(AgentSubmitOrderActivity.this).getHttpRequest().doPost("https://api.mall.example/V1/Member/MemberIdentity", params, new OnDaVinciRequestListener() {
                                    @Override
                                    public void onDaVinciRequestSuccess(String response) {
                                        L.e("----用户身份---" + response);
                                        try {
                                            UserInfoBean userInfoBean = GsonImpl.get().toObject(response, UserInfoBean.class);
                                            if (userInfoBean.isIsSuccess()) {
                                                // State 100 with no submitted order and no order
                                                // number means the member keeps ordering: the cart
                                                // resets and the balance and product list reload.
                                                if (userInfoBean.getResult().getApplyState() == 100 && !userInfoBean.getResult().isSubmitOrder()
                                                        && TextUtils.isEmpty(userInfoBean.getResult().getOrderNo())) {
                                                    // applyState is updated before doRequestProductList,
                                                    // so the reloaded list and the next order use
                                                    // OrderType 0.
                                                    applyState = userInfoBean.getResult().getApplyState();
                                                    ToastUtil.showToast("请继续下单");
                                                    cartList.clear();
                                                    orderList.clear();
                                                    allPrice = 0;
                                                    allCount = 0;
                                                    tvTotal.setText("￥" + getDouble(allPrice));
                                                    if (allCount == 0) {
                                                        tvNum.setVisibility(View.GONE);
                                                    } else {
                                                        tvNum.setVisibility(View.VISIBLE);
                                                    }
                                                    tvNum.setText(String.valueOf(allCount));
                                                    //获取余额
                                                    doRequestBalance();
                                                    //获取产品列表
                                                    doRequestProductList();
                                                } else {
                                                    // Otherwise, role grade 1 returns to HomeActivity
                                                    // with CLEAR_TOP. Any other grade saves the order
                                                    // number as agentOrderNo and opens the result
                                                    // screen. Both paths finish this screen.
                                                    if (userInfoBean.getResult().getRoleGradeNum() == 1) {
                                                        Intent intent = new Intent(AgentSubmitOrderActivity.this, HomeActivity.class);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        SpUtil.getInstance(AgentSubmitOrderActivity.this).put("agentOrderNo", resultObject.getString("orderNo"));
                                                        Intent mIntent = new Intent(AgentSubmitOrderActivity.this, AgentSubmitOrderResultActivity.class);
                                                        startActivity(mIntent);
                                                        finish();
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onDaVinciRequestFailed(String s) {
                                        // A failure toast appears only when the failure message is
                                        // empty.
                                        if (TextUtils.isEmpty(s)) {
                                            ToastUtil.showToast("网络错误，请稍后再试");
                                        }
                                    }
                                });
                            }
                        } else {
                            // When isSuccess is false, the server's message is shown as it was
                            // returned.
                            ToastUtil.showToast(object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                ToastUtil.showToast("提交失败！");
            }
        });
    }

    /**
     * Sends the push registration ID to get the member identity. On success it stores applyState,
     * shows the tip row unless the state is 100, and loads the products. Failures are silent.
     */
    public void sendRequestUserInfo() {
        JSONObject params = new JSONObject();
        try {
            params.put("RegistrationId", JPushInterface.getRegistrationID(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.mall.example/V1/Member/MemberIdentity", params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                L.e("----用户身份---" + response);
                try {
                    UserInfoBean userInfoBean = GsonImpl.get().toObject(response, UserInfoBean.class);
                    if (userInfoBean.isIsSuccess()) {
                        applyState = userInfoBean.getResult().getApplyState();
                        if (applyState == 100) {
                            ll_tis.setVisibility(View.GONE);
                        } else {
                            ll_tis.setVisibility(View.VISIBLE);
                        }
                        //获取产品列表
                        doRequestProductList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {

            }
        });
    }

    /**
     * OrderType follows the same 18→4, 19→5, 100→0 mapping. For other states the request body is
     * empty.
     */
    private void doRequestProductList() {
        JSONObject jsonObject = new JSONObject();
        try {
            //获取类型
            if (applyState == 18) {
                jsonObject.put("OrderType", 4);
            } else if (applyState == 19) {
                jsonObject.put("OrderType", 5);
            } else if (applyState == 100) {
                jsonObject.put("OrderType", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.mall.example/V1/Product/GetAuthProductList", jsonObject, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast("网络错误，请稍后再试");
                } else {
                    L.e("---产品列表--" + s);
                    UpdateProductListBean bean = GsonImpl.get().toObject(s, UpdateProductListBean.class);
                    // An empty or malformed response leaves the previous productListBean and
                    // adapter in place.
                    if (bean == null || bean.getResult() == null) {
                        return;
                    }
                    productListBean = bean;
                    tvTis.setText("请选择产品：" + productListBean.getResult().getPrompt());
                    // A new adapter is built on every load, so item positions always refer to the
                    // current productListBean.
                    productListAdapter = new UpdateProductListAdapter(AgentSubmitOrderActivity.this, productListBean.getResult().getProductList());
                    listView.setAdapter(productListAdapter);
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast("网络错误，请稍后再试");
                }
            }
        });
    }

    /**
     * Posts an empty JSON body. The balance arrives as the string value of result and is parsed to
     * double.
     */
    private void doRequestBalance() {
        JSONObject jsonObject = new JSONObject();
        DaVinci.with(this).getHttpRequest().doPost("https://api.mall.example/V1/Mall/MemberBalance", jsonObject, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast("网络错误，请稍后再试");
                } else {
                    L.e("---获取余额--" + s);
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.has("isSuccess")) {
                            if (object.getBoolean("isSuccess")) {
                                if (object.has("result")) {
                                    // Parse errors are caught, so balance keeps its previous
                                    // value. The label shows the raw double, for example "￥300.5",
                                    // without getDouble.
                                    balance = Double.parseDouble(object.getString("result"));
                                    tvBalance.setText("￥" + balance);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode. Case 1 expects the picker to return an
        // AddressBean in data.
        switch (resultCode) {
            case 1:
                resultBean = (AddressBean.ResultBean) data.getSerializableExtra("AddressBean");
                tvName.setText(resultBean.getName());
                tvPhone.setText(resultBean.getPhone());
                tvAddress.setText(resultBean.getProvince() + resultBean.getCity() + resultBean.getArea() + resultBean.getAddress());
                addressId = resultBean.getId();
                llAddress.setVisibility(View.VISIBLE);
                llChose.setVisibility(View.GONE);
                // The default badge shows only when the picked id equals the stored default id.
                if (addressId != mSpUtil.getInt("defaultAddressId", 0)) {
                    tvDefault.setVisibility(View.GONE);
                } else {
                    tvDefault.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected String initTitleCenterString() {
        // Title selection: the intent's applyState wins; otherwise the stored one is used. 19, 100
        // and 18 map to the upgrade, region and authorised titles. Only the stored branch falls
        // back to the generic title; the intent branch treats any other value as authorised.
        int lastApplyState = getIntent().getIntExtra("applyState", -1);
        if (lastApplyState == -1) {
            int currentApplyState = SpUtil.getInstance(this).getInt("applyState", -1);
            return currentApplyState == 19 ? "升级下单" : (currentApplyState == 100 ? "大区下单" : (currentApplyState == 18 ? "授权下单" : "下单"));
        } else {
            return getIntent().getIntExtra("applyState", 0) == 19 ? "升级下单" : (getIntent().getIntExtra("applyState", 0) == 100 ? "大区下单" : "授权下单");
        }
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    long mLastBackClick = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long currentBackClick = System.currentTimeMillis();
                if (currentBackClick - mLastBackClick < 1500) {
                    MyApplication.finishProgram();
                } else {
                    mLastBackClick = currentBackClick;
                    Toast.makeText(MyApplication.getContext(), R.string.toast_back_one, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public String getDouble(double dou) {
        // Always two decimals with at least one integer digit: 12.5 becomes "12.50" and 0 becomes
        // "0.00". Every ￥ label except the balance uses this format.
        DecimalFormat df = new DecimalFormat("######0.00");
        return "" + df.format(dou);
    }
}
