/*
 * Shopping-cart screen that lists cart items, tracks which ones are checked, and shows the
 * selected count and total price before checkout. A logged-in user's items come from the server
 * into `list`; otherwise every callback works on the local `goodsList`, chosen each time by the
 * "isLogin" preference. The adapter reports row events through the OnStatusListener callbacks,
 * which update the item beans, the running count `index`, the select-all box and the total text. A
 * "goodsType" preference acts as the selection flag: 1 while something is selected, 0 otherwise,
 * and checkout builds an order only when it reads 1. onResume resets the selection display and,
 * for logged-in users, reloads the cart, so the first fetch happens there rather than in onCreate.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.constant.AppConstants;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.home.adapter.GoodsCarAdapter;
import com.first.youmishenghuo.home.bean.GoodsCarBean;
import com.first.youmishenghuo.home.bean.GoodsCarOrderBean;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.ListDataSave;
import com.first.youmishenghuo.utils.ListDataSave2;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.widget.SwipeItemLayout;
import com.first.youmishenghuo.widget.SwipeListView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with each new GoodsCarAdapter as its status listener, so row check, count, edit
 * and delete events come back to this activity by position.
 */
public class GoodsCarActivity extends BaseActivity implements GoodsCarAdapter.OnStatusListener, View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private SwipeListView listView;
    private GoodsCarAdapter goodsCarAdapter;
    private GoodsCarBean goodsCarBean;
    /**
     * Server cart for a logged-in user; each successful fetch replaces the reference with the
     * parsed product list, and the new adapter is built from that same reference.
     */
    private ArrayList<GoodsCarBean.ResultBean.ProductListBean> list = new ArrayList<>();
    /**
     * Checked items copied at checkout and passed to the order screen as "carBean"; cleared and
     * rebuilt on every checkout click.
     */
    private ArrayList<GoodsCarBean.ResultBean.ProductListBean> listChose = new ArrayList<>();
    private ArrayList<GoodsCarBean.ResultBean.ProductListBean> listChose2 = new ArrayList<>();
    /**
     * Order lines built from the checked items at checkout; its size decides whether checkout may
     * proceed.
     */
    private ArrayList<GoodsCarOrderBean> orderList = new ArrayList<>();
    /**
     * One-entry payload for the edit request; it is cleared and refilled before each
     * sendRequestChangeGoods call, which serializes it.
     */
    private ArrayList<GoodsCarOrderBean> orderList2= new ArrayList<>();
    private TextView tvJieSuan, tvTotal, tvNum ,tvToStore;
    /**
     * Number of checked rows, kept up to date by increments and decrements rather than by
     * recounting; select-all is checked only when it equals the size of the active list.
     */
    private int index = 0;
    private boolean isPackage = false;
    private boolean isFirst = true;
    private LinearLayout llTop, llMain, llCheck;
    private SwipeItemLayout swipeItemLayout;
    private CheckBox checkBoxAll;
    private ListDataSave listDataSave;
    private ListDataSave2 listDataSave2;
    /**
     * Items for the logged-in-false path; every callback reads and writes this list instead of
     * `list` when "isLogin" is false.
     */
    private ArrayList<GoodsCarBean.ResultBean.ProductListBean> goodsList = new ArrayList<>();
    private TextView tvDanwei1 ;

    /**
     * findViews must run before initViews, because initViews attaches listeners to the views it
     * looks up; initData has an empty body.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_car);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        // Casts assume the layout types match; a mismatch fails here with a ClassCastException at
        // startup.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        listView = (SwipeListView) findViewById(R.id.listview_goods);
        tvJieSuan = (TextView) findViewById(R.id.tv_jiesuan);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvNum = (TextView) findViewById(R.id.tv_num);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        checkBoxAll = (CheckBox) findViewById(R.id.checkbox_all);
        tvToStore = (TextView) findViewById(R.id.tv_to_store);
        llCheck = (LinearLayout) findViewById(R.id.ll_checkbox);
        tvDanwei1  = (TextView) findViewById(R.id.tv_danwei1) ;
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.GONE);
    }

    /**
     * Wires every click, item, refresh and load-more listener; the unit label is hidden for agents
     * and shown for everyone else.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvToStore.setOnClickListener(this);
        if (mSpUtil.getBoolean("isAgent", false)) {
            tvDanwei1.setVisibility(View.GONE);
        } else {
            tvDanwei1.setVisibility(View.VISIBLE);
        }
        // CheckBox toggles its own checked state before onClick runs, so isChecked() below already
        // holds the new value the user chose.
        checkBoxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stock check over displayed items runs before the checked state is read, so any
                // displayed item whose stock is below its count unchecks the box and stops,
                // whatever the user chose.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isDisplay()) {
                        if (list.get(i).getStock() < list.get(i).getProductCount()) {
                            checkBoxAll.setChecked(false);
                            ToastUtil.showToast("部分商品库存不足！");
                            return;
                        }
                    }
                }
                // The unit label is hidden on every select-all click that passes the stock check,
                // agent or not.
                tvDanwei1.setVisibility(View.GONE);
                // When "goodsType" is 2, select-all is refused and the box is unchecked with
                // nothing else changed.
                if (mSpUtil.getInt("goodsType", 1) == 2) {
                    checkBoxAll.setChecked(false);
                } else {
                    if (mSpUtil.getBoolean("isLogin", false)) {
                        // Only displayed items are checked and priced here. Example: two displayed
                        // items, count 2 at "10.5" and count 1 at "3", give 2*10.5 + 1*3 = 24.0
                        // and num 2; hidden items stay unchecked, so index can end below
                        // list.size().
                        if (checkBoxAll.isChecked()) {
                            mSpUtil.put("goodsType", 1);
                            int num = 0;
                            double price = 0;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isDisplay()) {
                                    // Same stock test as the pre-check; if it fails here, items
                                    // earlier in the loop have already been marked checked, but
                                    // the count and total are left as they were.
                                    if (list.get(i).getStock() < list.get(i).getProductCount()) {
                                        checkBoxAll.setChecked(false);
                                        ToastUtil.showToast("部分商品库存不足！");
                                        return;
                                    }
                                    num++;
                                    GoodsCarBean.ResultBean.ProductListBean goodsCarBean = list.get(i);
                                    goodsCarBean.setChecked(true);
                                    list.set(i, goodsCarBean);
                                    // Prices arrive as strings; Double.valueOf throws
                                    // NumberFormatException on a value that is not a number.
                                    price += list.get(i).getProductCount() * Double.valueOf(list.get(i).getProductPrice());
                                }
                            }
                            tvTotal.setText(getDouble(price) + "");
                            tvNum.setText("已选（" + num + "）");
                            index = num;
                        } else {
                            mSpUtil.put("goodsType", 0);
                            for (int i = 0; i < list.size(); i++) {
                                GoodsCarBean.ResultBean.ProductListBean goodsCarBean = list.get(i);
                                goodsCarBean.setChecked(false);
                                list.set(i, goodsCarBean);
                            }
                            tvNum.setText("已选（0）");
                            tvTotal.setText("0.00");
                            index = 0;
                        }
                    } else {
                        // The local path has no display or stock filter, so every goodsList item
                        // is checked and the count is simply the list size.
                        if (checkBoxAll.isChecked()) {
                            mSpUtil.put("goodsType", 1);
                            double price = 0;
                            for (int i = 0; i < goodsList.size(); i++) {
                                GoodsCarBean.ResultBean.ProductListBean goodsCarBean = goodsList.get(i);
                                goodsCarBean.setChecked(true);
                                goodsList.set(i, goodsCarBean);
                                price += goodsList.get(i).getProductCount() * Double.valueOf(goodsList.get(i).getProductPrice());
                            }
                            tvTotal.setText(getDouble(price) + "");
                            tvNum.setText("已选（" + goodsList.size() + "）");
                            index = goodsList.size();
                        } else {
                            mSpUtil.put("goodsType", 0);
                            for (int i = 0; i < goodsList.size(); i++) {
                                GoodsCarBean.ResultBean.ProductListBean goodsCarBean = goodsList.get(i);
                                goodsCarBean.setChecked(false);
                                goodsList.set(i, goodsCarBean);
                            }
                            tvNum.setText("已选（0）");
                            tvTotal.setText("0.00");
                            index = 0;
                        }
                    }
                    // The adapter is null until a fetch has returned a non-empty cart, so this
                    // guard covers a click on an empty screen.
                    if (goodsCarAdapter != null) {
                        goodsCarAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        tvJieSuan.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the swipe row inside the clicked row view and closes it only when the
                // row view's own id is sl_item_goods.
                swipeItemLayout = (SwipeItemLayout) view.findViewById(R.id.sl_item_goods);
                switch (view.getId()) {
                    case R.id.sl_item_goods:
                        swipeItemLayout.close();
                        break;
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                sendRequestGoodsList();
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Posts an empty JSON body and rebuilds the list from the response. A body containing the text
     * "errorCode" is treated as an error: only code 10000003 sends the user to login, and any
     * other code leaves the screen unchanged. Any other body is parsed into GoodsCarBean. A
     * non-empty product list gets a fresh adapter; an empty result or the "购物车无数据" message shows
     * the empty view `llMain`.
     */
    public void sendRequestGoodsList() {
        JSONObject map = new JSONObject();
        String url = "https://api.shop.example/V1/Mall/MemberProductCart";
        DaVinci.with(this)
                .getHttpRequest()
                .doPost(url, map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        // Closes the loading dialog that onResume opens before calling this
                        // method.
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Log.w("----response", response);
                        try {
                            if (response.contains("errorCode")) {
                                JSONObject obj = new JSONObject(response);
                                String code = obj.getString("errorCode");
                                // this error code sends the user back to the login screen
                                if (code.equals("10000003")) {
                                    Toast.makeText(GoodsCarActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                    // loginType 2 is stored for the login screen to read; this
                                    // activity keeps running beneath it.
                                    SpUtil.getInstance(GoodsCarActivity.this).put("loginType", 2);
                                    Intent intent = new Intent(GoodsCarActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                // goodsCarBean is a field, so if parsing throws, the catch below
                                // still sees the bean from an earlier response.
                                goodsCarBean = GsonImpl.get().toObject(response, GoodsCarBean.class);
                                if (goodsCarBean.isIsSuccess()) {
                                    llTop.setVisibility(View.VISIBLE);
                                    llMain.setVisibility(View.GONE);
                                    // Null result, null product list and a zero-length list all
                                    // fall to the empty branch, which hides the select-all row and
                                    // the list area.
                                    if (goodsCarBean.getResult() != null && goodsCarBean.getResult().getProductList() != null && goodsCarBean.getResult().getProductList().size() != 0) {
                                        list = goodsCarBean.getResult().getProductList();
                                        llCheck.setVisibility(View.VISIBLE);
                                        llMain .setVisibility(View.GONE);
                                        llTop.setVisibility(View.VISIBLE);
                                        goodsCarAdapter = new GoodsCarAdapter(list, GoodsCarActivity.this);
                                        goodsCarAdapter.setOnStatusListener(GoodsCarActivity.this);
                                        listView.setAdapter(goodsCarAdapter);
                                    } else {
                                        // The list object is emptied in place, keeping the same
                                        // reference.
                                        list.clear();
                                        llCheck.setVisibility(View.GONE);
                                        llMain .setVisibility(View.VISIBLE);
                                        llTop.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (goodsCarBean.getMessage().equals("购物车无数据")) {
                                        llMain .setVisibility(View.VISIBLE);
                                        llTop.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Shows the empty view only if no bean has ever been parsed or its
                            // message is an empty string; otherwise the previous view state stays
                            // after the exception.
                            if (goodsCarBean == null || "".equals(goodsCarBean.getMessage())) {
                                llMain .setVisibility(View.VISIBLE);
                                llTop.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String error) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        // Any transport failure shows the empty view and a connection toast, even
                        // if items were shown before.
                        llMain .setVisibility(View.VISIBLE);
                        llTop.setVisibility(View.GONE);
                        Toast.makeText(GoodsCarActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Saves one edited line to the server. orderList2 must be filled before the call, because it
     * is serialized as a JSON string under "CartInfoListStr" with "IsEdit" true. On success with
     * type 1, it sets row pos's edit flag to `visible` and refreshes; other types only show the
     * toast. pos is looked up in `list` when the response arrives.
     */
    public void sendRequestChangeGoods(final int pos, final boolean visible, final int type) {
        JSONObject map = new JSONObject();
        try {
            map.put("IsEdit", true);
            // Gson serializes the list into a JSON text, so the server receives a string field
            // that holds an array, not a nested array.
            map.put("CartInfoListStr", new Gson().toJson(orderList2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.w("--------", map.toString());
        String url = "https://api.shop.example/V1/Mall/ProductPutInCart";
        DaVinci.with(this)
                .getHttpRequest()
                .doPost(url, map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("----count", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // getBoolean throws JSONException if "isSuccess" is missing; the catch
                            // below swallows it and no toast is shown.
                            if (object.getBoolean("isSuccess")) {
                                switch (type) {
                                    case 1:
                                        GoodsCarBean.ResultBean.ProductListBean goodsCarBean = list.get(pos);
                                        goodsCarBean.setRightVisible(visible);
                                        list.set(pos, goodsCarBean);
                                        goodsCarAdapter.notifyDataSetChanged();
                                        break;
                                    default:
                                        break;
                                }
                                Toast.makeText(GoodsCarActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(GoodsCarActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog is dismissed after the body is handled, even when parsing
                        // failed.
                        if(mLDialog!=null&&mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String error) {
                        if(mLDialog!=null&&mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(GoodsCarActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Deletes one server cart line. Only type 1 fills the body with the item's ProductId,
     * AmountSpecId and SpecId; any other type posts an empty object. On success the item is
     * unselected, removed, and the empty or filled layout is chosen from the remaining size.
     */
    public void sendRequestDeleteGoods(final int pos, final int type) {
        JSONObject map = new JSONObject();
        switch (type) {
            case 1:
                try {
                    map.put("ProductId", list.get(pos).getProductId());
                    map.put("AmountSpecId", list.get(pos).getAmountSpecId());
                    map.put("SpecId", list.get(pos).getSpecId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        String url = "https://api.shop.example/V1/Mall/DeleteProductFromCart";
        DaVinci.with(this)
                .getHttpRequest()
                .doPost(url, map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("----count", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            boolean isSuccess = obj.getBoolean("isSuccess");
                            if (isSuccess) {
                                switch (type) {
                                    case 1:
                                        // Unselecting before removal keeps index and the total
                                        // correct: onSetStatusListener still finds the item at
                                        // pos, while after remove(pos) that slot would hold the
                                        // next item.
                                        if (list.get(pos).isChecked()) {
                                            onSetStatusListener(pos, false);
                                        }
                                        list.remove(pos);
                                        goodsCarAdapter.setList(list);
                                        goodsCarAdapter.notifyDataSetChanged();
                                        // When select-all is checked, it stays checked only if
                                        // goodsList is non-empty; an unchecked box is left alone.
                                        if (checkBoxAll.isChecked()) {
                                            if (goodsList.size() == 0) {
                                                checkBoxAll.setChecked(false);
                                            } else {
                                                checkBoxAll.setChecked(true);
                                            }
                                        }
                                        // With the last item gone, the select-all row and the list
                                        // area are hidden and the empty view is shown.
                                        if (list.size() == 0) {
                                            llCheck.setVisibility(View.GONE);
                                            llMain .setVisibility(View.VISIBLE);
                                            llTop.setVisibility(View.GONE);
                                        } else {
                                            llMain .setVisibility(View.GONE);
                                            llTop.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                Toast.makeText(GoodsCarActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(GoodsCarActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(mLDialog!=null&&mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String error) {
                        if(mLDialog!=null&&mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(GoodsCarActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Title text shown by the base activity's title bar; no right-hand button is provided.
     */
    @Override
    protected String initTitleCenterString() {
        return "购物车";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    /**
     * Runs when a row checkbox changes, or from a delete with checked=false. It chooses `list` or
     * `goodsList` by login state and adjusts index from the item's previous state: previously
     * checked lowers it by one, otherwise it rises by one. It then sets the flag, re-totals the
     * checked items and syncs select-all. Example: 3 items; checking two gives index 2, so
     * select-all stays off; checking the third gives 3, which equals the size, so it turns on.
     */
    @Override
    public void onSetStatusListener(int pos, boolean checked) {
        // A check sets goodsType 1 at once; the scan below may later rewrite it from the whole
        // list.
        if (checked) {
            mSpUtil.put("goodsType", 1);
        }
        isPackage = false;
        if (mSpUtil.getBoolean("isLogin", false)) {
            GoodsCarBean.ResultBean.ProductListBean goodsCarBean = list.get(pos);
            if (goodsCarBean.isChecked()) {
                index--;
            } else {
                index++;
            }
            goodsCarBean.setChecked(checked);
            list.set(pos, goodsCarBean);
            goodsCarAdapter.setList(list);
            goodsCarAdapter.notifyDataSetChanged();
            double price = 0;
            boolean isCheck = true;
            // isCheck ends true if any item is checked, and also stays true for an empty list
            // because the loop never runs; it ends false only when items exist and none is
            // checked.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    isCheck = true;
                    break;
                } else {
                    isCheck = false;
                }
            }
            if (isCheck) {
                mSpUtil.put("goodsType", 1);
            } else {
                mSpUtil.put("goodsType", 0);
            }
            // Total is recomputed from scratch over checked items, so it does not depend on index
            // being right.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    price += list.get(i).getProductCount() * Double.valueOf(list.get(i).getProductPrice());
                }
            }
            if (index == list.size()) {
                checkBoxAll.setChecked(true);
            } else {
                checkBoxAll.setChecked(false);
            }
            tvNum.setText("已选（" + index + "）");
            tvTotal.setText(getDouble(price) + "");
        } else {
            // Same steps as above on the local list, with the adapter re-pointed at goodsList.
            GoodsCarBean.ResultBean.ProductListBean goodsCarBean = goodsList.get(pos);
            if (goodsCarBean.isChecked()) {
                index--;
            } else {
                index++;
            }
            goodsCarBean.setChecked(checked);
            goodsList.set(pos, goodsCarBean);
            goodsCarAdapter.setList(goodsList);
            goodsCarAdapter.notifyDataSetChanged();
            boolean isCheck = true;
            for (int i = 0; i < goodsList.size(); i++) {
                if (goodsList.get(i).isChecked()) {
                    isCheck = true;
                    break;
                } else {
                    isCheck = false;
                }
            }
            if (isCheck) {
                mSpUtil.put("goodsType", 1);
            } else {
                mSpUtil.put("goodsType", 0);
            }
            double price = 0;
            for (int i = 0; i < goodsList.size(); i++) {
                // Logs each item's checked state while the total is summed.
                Log.w("-----", "" + goodsList.get(i).isChecked());
                if (goodsList.get(i).isChecked()) {
                    price += goodsList.get(i).getProductCount() * Double.valueOf(goodsList.get(i).getProductPrice());
                }
            }
            if (index == goodsList.size()) {
                checkBoxAll.setChecked(true);
            } else {
                checkBoxAll.setChecked(false);
            }
            tvNum.setText("已选（" + index + "）");
            tvTotal.setText(getDouble(price) + "");
        }
    }

    /**
     * Stores the new quantity on the active list and redraws; the total is not recomputed here but
     * when editing ends in onRightEditListener.
     */
    @Override
    public void onCountListener(int pos, int num) {
        if (mSpUtil.getBoolean("isLogin", false)) {
            GoodsCarBean.ResultBean.ProductListBean goodsCarBean = list.get(pos);
            goodsCarBean.setProductCount(num);
            list.set(pos, goodsCarBean);
        } else {
            GoodsCarBean.ResultBean.ProductListBean goodsCarBean = goodsList.get(pos);
            goodsCarBean.setProductCount(num);
            goodsList.set(pos, goodsCarBean);
        }
        goodsCarAdapter.notifyDataSetChanged();
    }

    /**
     * visible=true opens the row's edit state. visible=false ends it: for a logged-in user, the
     * row is sent to the server as one order line, and the total is re-summed at once from local
     * counts without waiting for the reply. For a guest, the flag is cleared, the total is
     * re-summed and success is shown locally.
     */
    @Override
    public void onRightEditListener(int pos, boolean visible) {
        if (mSpUtil.getBoolean("isLogin", false)) {
            if (visible) {
                GoodsCarBean.ResultBean.ProductListBean goodsCarBean = list.get(pos);
                goodsCarBean.setRightVisible(visible);
                list.set(pos, goodsCarBean);
                goodsCarAdapter.notifyDataSetChanged();
            } else {
                // Dialog is shown before the request; both of sendRequestChangeGoods's callbacks
                // dismiss it.
                mLDialog.setDialogText("正在修改...");
                mLDialog.show();
                orderList2.clear();
                GoodsCarOrderBean goodsCarOrderBean = new GoodsCarOrderBean();
                goodsCarOrderBean.setProductCount(list.get(pos).getProductCount());
                goodsCarOrderBean.setProductId(list.get(pos).getProductId());
                goodsCarOrderBean.setSpecId(list.get(pos).getSpecId());
                goodsCarOrderBean.setAmountSpecId(list.get(pos).getAmountSpecId());
                goodsCarOrderBean.setProductName(list.get(pos).getProductName());
                GoodsCarBean.ResultBean.ProductListBean bean = list.get(pos);
                // The flag is cleared on the bean right away, and the success response sets it
                // again to `visible`, which is false on this path.
                bean.setRightVisible(false);
                orderList2.add(goodsCarOrderBean);
                sendRequestChangeGoods(pos, visible, 1);
                double price = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        price += list.get(i).getProductCount() * Double.valueOf(list.get(i).getProductPrice());
                    }
                }
                tvTotal.setText(getDouble(price) + "");
            }
        } else {
            if (visible) {
                GoodsCarBean.ResultBean.ProductListBean goodsCarBean = goodsList.get(pos);
                goodsCarBean.setRightVisible(visible);
                goodsList.set(pos, goodsCarBean);
                goodsCarAdapter.notifyDataSetChanged();
            } else {
                GoodsCarBean.ResultBean.ProductListBean goodsCarBean = goodsList.get(pos);
                goodsCarBean.setRightVisible(visible);
                goodsList.set(pos, goodsCarBean);
                goodsCarAdapter.notifyDataSetChanged();
                double price = 0;
                for (int i = 0; i < goodsList.size(); i++) {
                    if (goodsList.get(i).isChecked()) {
                        price += goodsList.get(i).getProductCount() * Double.valueOf(goodsList.get(i).getProductPrice());
                    }
                }
                tvTotal.setText(getDouble(price) + "");
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A logged-in user deletes through the server with a dialog. A guest deletes from goodsList
     * directly after a bounds check, so an out-of-range pos is ignored; the remaining count is
     * saved as "goodsCount".
     */
    @Override
    public void onDeleteListener(int pos) {
        if (mSpUtil.getBoolean("isLogin", false)) {
            mLDialog.setDialogText("正在删除...");
            mLDialog.show();
            sendRequestDeleteGoods(pos, 1);
        } else {
            if (pos < goodsList.size()) {
                goodsList.remove(pos);
                goodsCarAdapter.setList(goodsList);
                goodsCarAdapter.notifyDataSetChanged();
                if (goodsList.size() == 0) {
                    llCheck.setVisibility(View.GONE);
                }
                // Same select-all rule as the server delete: it stays checked only while goodsList
                // still has items.
                if (checkBoxAll.isChecked()) {
                    if (goodsList.size() == 0) {
                        checkBoxAll.setChecked(false);
                    } else {
                        checkBoxAll.setChecked(true);
                    }
                }
                mSpUtil.put("goodsCount",goodsList.size()) ;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checkout: a logged-in user's checked items become order lines only while goodsType
            // is 1; with none selected, a toast asks the user to choose items. A guest is sent to
            // login with request code 1 instead.
            case R.id.tv_jiesuan:
                if (mSpUtil.getBoolean("isLogin", false)) {
                    orderList.clear();
                    listChose.clear();
                    Log.w("--------goodsType", mSpUtil.getInt("goodsType", 1) + "");
                    if (mSpUtil.getInt("goodsType", 1) == 1) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isChecked()) {
                                listChose.add(list.get(i));
                                GoodsCarOrderBean goodsCarOrderBean = new GoodsCarOrderBean();
                                goodsCarOrderBean.setProductCount(list.get(i).getProductCount());
                                goodsCarOrderBean.setProductId(list.get(i).getProductId());
                                goodsCarOrderBean.setSpecId(list.get(i).getSpecId());
                                goodsCarOrderBean.setAmountSpecId(list.get(i).getAmountSpecId());
                                goodsCarOrderBean.setProductName(list.get(i).getProductName());
                                orderList.add(goodsCarOrderBean);
                            }
                        }
                    }
                    if (orderList.size() > 0) {
                        if (mSpUtil.getInt("goodsType", 1) == 1) {
                            Intent intent = new Intent(this, SubmitOrderActivity.class);
                            // ArrayList goes through the Serializable putExtra overload, so
                            // GoodsCarOrderBean and ProductListBean must be serializable for the
                            // intent to be marshalled.
                            intent.putExtra("orderBean", orderList);
                            intent.putExtra("carBean", listChose);
                            intent.putExtra("goodsType", 1);
                            // Total is passed as the displayed text, such as "24.0", not
                            // recalculated from the items.
                            intent.putExtra("totalPrice", tvTotal.getText().toString());
                            isFirst = false;
                            startActivity(intent);
                        }
                        // The flag drops to 0 after any non-empty checkout; onResume resets the
                        // selection display when the user returns.
                        mSpUtil.put("goodsType", 0);
                    } else {
                        Toast.makeText(GoodsCarActivity.this, "请先选择商品", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    SpUtil.getInstance(GoodsCarActivity.this).put("loginType", 2);
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_to_store:
                // Sets a shared static and the "isShop" preference before opening HomeActivity.
                AppConstants.IS_HOME = 1;
                mSpUtil.put("isShop", true);
                Intent intent = new Intent(GoodsCarActivity.this, HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity
                // in the task, this screen included.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the selection flag so another screen does not see a stale goodsType 1.
        mSpUtil.put("goodsType", 0);
        // Guest items are unchecked here because goodsList is the only place their selection is
        // held; server items are reloaded on the next visit instead.
        if (!mSpUtil.getBoolean("isLogin", false)) {
            try {
                for (int i = 0; i < goodsList.size(); i++) {
                    GoodsCarBean.ResultBean.ProductListBean resultBean = goodsList.get(i);
                    resultBean.setChecked(false);
                    goodsList.set(i, resultBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the same cart endpoint with an empty body. It has no errorCode branch and no
     * exception handling around parsing. Its empty check is list.size() == 0 on the result's
     * product list, and the loading dialog is dismissed after the views are set.
     */
    public void sendRequestGoodsList2() {
        JSONObject map = new JSONObject();
        String url = "https://api.shop.example/V1/Mall/MemberProductCart";
        DaVinci.with(this)
                .getHttpRequest()
                .doPost(url, map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("----response", response);
                        goodsCarBean = GsonImpl.get().toObject(response, GoodsCarBean.class);
                        if (goodsCarBean.isIsSuccess()) {
                            list = goodsCarBean.getResult().getProductList();
                            if (list.size() == 0) {
                                llCheck.setVisibility(View.GONE);
                                llMain .setVisibility(View.VISIBLE);
                                llTop.setVisibility(View.GONE);
                            } else {
                                llMain .setVisibility(View.GONE);
                                llTop.setVisibility(View.VISIBLE);
                                goodsCarAdapter = new GoodsCarAdapter(list, GoodsCarActivity.this);
                                goodsCarAdapter.setOnStatusListener(GoodsCarActivity.this);
                                listView.setAdapter(goodsCarAdapter);
                                goodsCarAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A failed result with the "购物车无数据" message shows the empty view; any
                            // other failure message leaves the views as they are.
                            if (goodsCarBean.getMessage().equals("购物车无数据")) {
                                llMain .setVisibility(View.VISIBLE);
                                llTop.setVisibility(View.GONE);
                            }
                        }
                        if(mLDialog!=null&&mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String error) {
                        if(mLDialog!=null&&mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        llMain .setVisibility(View.VISIBLE);
                        llTop.setVisibility(View.GONE);
                        Toast.makeText(GoodsCarActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Runs after onCreate and on every return, for example from the order screen, so it also
     * performs the first load. It zeroes the count, total, index and select-all, because the
     * reload builds a fresh adapter whose items carry the server's checked state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkBoxAll.setChecked(false);
        tvTotal.setText("0.00");
        index = 0;
        tvNum.setText("已选（0）");
        // Only logged-in users reload; guests keep goodsList and its state in memory.
        if (mSpUtil.getBoolean("isLogin", false)) {
            mLDialog.show();
            // The old list is emptied before the fetch; until the response replaces it, loops over
            // `list` see no items.
            list.clear();
            sendRequestGoodsList();
        }
    }
}
