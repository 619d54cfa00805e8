/*
 * Shows the user's shopping cart as a swipeable list, lets them tick rows, change counts, delete
 * rows and check out, and keeps a running selected count and price total on screen. When logged
 * in, rows live in list, which is filled from the cart request and changed through edit and delete
 * requests; when logged out, the same actions work only on goodsList in memory. GoodsCarAdapter
 * reports row actions back through the OnStatusListener callbacks, and each callback updates the
 * row, refreshes the adapter and recomputes the totals. The index field and the "goodsType"
 * preference are the shared selection state: index counts ticked rows, and checkout builds an
 * order only while "goodsType" is 1.
 */
package com.first.youmishenghuo.home.fragment;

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
import com.first.youmishenghuo.base.BaseFragment;
import com.first.youmishenghuo.constant.AppConstants;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.home.activity.storeactivity.SubmitOrderActivity;
import com.first.youmishenghuo.home.adapter.GoodsCarAdapter;
import com.first.youmishenghuo.home.bean.GoodsCarBean;
import com.first.youmishenghuo.home.bean.GoodsCarOrderBean;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.L;
import com.first.youmishenghuo.utils.ListDataSave;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.widget.SwipeItemLayout;
import com.first.youmishenghuo.widget.SwipeListView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's OnStatusListener so that row tick, count, edit and delete actions come
 * back here, and View.OnClickListener for the checkout and go-to-store buttons.
 */
public class CartFragment extends BaseFragment implements GoodsCarAdapter.OnStatusListener, View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private SwipeListView listView;
    /**
     * Last parsed cart response; the catch block of the list request also reads it, so it may
     * still hold an earlier response there.
     */
    private GoodsCarBean goodsCarBean;
    private GoodsCarAdapter goodsCarAdapter;
    private TextView tvJieSuan, tvTotal, tvNum, tvToStore;
    private LinearLayout llTop, llMain, llCheck;
    /**
     * Server cart rows when logged in. Each non-empty fetch replaces this reference with the
     * parsed product list, and the new adapter is built on that same list, so positions from
     * adapter callbacks index into it.
     */
    private ArrayList<GoodsCarBean.ResultBean.ProductListBean> list = new ArrayList<>();
    /**
     * Rows ticked at checkout time, sent to SubmitOrderActivity as "carBean".
     */
    private ArrayList<GoodsCarBean.ResultBean.ProductListBean> listChose = new ArrayList<>();
    /**
     * Order lines built from the ticked rows at checkout and sent as "orderBean"; it is cleared
     * before each rebuild so repeated taps don't duplicate lines.
     */
    private ArrayList<GoodsCarOrderBean> orderList = new ArrayList<>();
    /**
     * Holds the single edited row that sendRequestChangeGoods serializes into its request body.
     */
    private ArrayList<GoodsCarOrderBean> orderList2 = new ArrayList<>();
    /**
     * Running number of ticked rows. Select-all sets it, onSetStatusListener moves it by one per
     * toggle, and onResume resets it; comparing it with the list size decides the select-all box.
     */
    private int index = 0;
    private CheckBox checkBoxAll;
    private TextView tvDanwei1;
    private boolean isPackage = false;
    private SwipeItemLayout swipeItemLayout;
    private boolean isFirst = true;
    private ListDataSave listDataSave;
    /**
     * Cart rows used by every action when the user is not logged in.
     */
    private ArrayList<GoodsCarBean.ResultBean.ProductListBean> goodsList = new ArrayList<>();


    /**
     * Returns a fragment with an empty arguments bundle.
     */
    public static CartFragment newInstance() {
        Bundle args = new Bundle();

        CartFragment fragment = new CartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void findViews(View view) {
        // Binds every view field; initViews and onResume dereference these fields, so they must be
        // bound before those run.
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        listView = (SwipeListView) view.findViewById(R.id.listview_goods);
        tvJieSuan = (TextView) view.findViewById(R.id.tv_jiesuan);
        L.e("-------------->>1111");
        tvTotal = (TextView) view.findViewById(R.id.tv_total);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        llTop = (LinearLayout) view.findViewById(R.id.ll_top);
        llMain = (LinearLayout) view.findViewById(R.id.ll_main);
        checkBoxAll = (CheckBox) view.findViewById(R.id.checkbox_all);
        tvToStore = (TextView) view.findViewById(R.id.tv_to_store);
        llCheck = (LinearLayout) view.findViewById(R.id.ll_checkbox);
        tvDanwei1 = (TextView) view.findViewById(R.id.tv_danwei1);

    }

    @Override
    public void onResume() {
        // Each resume resets the select-all box, total, counter and index to zero, so the totals
        // never carry over from an earlier visit.
        super.onResume();
        checkBoxAll.setChecked(false);
        tvTotal.setText("0.00");
        index = 0;
        tvNum.setText("已选（0）");
        // Only logged-in users refetch. The list is cleared and the adapter notified first, so old
        // rows vanish while the loading dialog shows and the request runs.
        if (mSpUtil.getBoolean("isLogin", false)) {
            mLDialog.show();
            list.clear();
            if (goodsCarAdapter != null) goodsCarAdapter.notifyDataSetChanged();
            sendRequestGoodsList();

        }

    }


    @Override
    protected void initViews() {
        tvToStore.setOnClickListener(this);
        tvJieSuan.setOnClickListener(this);
        L.e("-------------->>2222");
        // Agents never see tvDanwei1; everyone else sees it until select-all is tapped.
        if (mSpUtil.getBoolean("isAgent", false)) {
            tvDanwei1.setVisibility(View.GONE);
        } else {
            tvDanwei1.setVisibility(View.VISIBLE);
        }

        // By the time this runs, the box has already toggled. A first pass over displayed rows
        // rejects select-all if any row needs more than its stock, for example stock 2 with count
        // 3. In that case it unchecks the box, shows a toast and returns without changing any
        // selection.
        checkBoxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int x = 0; x < list.size(); x++) {
                    if (list.get(x).isDisplay()) {
                        if (list.get(x).getStock() < list.get(x).getProductCount()) {
                            checkBoxAll.setChecked(false);
                            ToastUtil.showToast("部分商品库存不足！");
                            return;
                        }
                    }

                }
                tvDanwei1.setVisibility(View.GONE);
                // When "goodsType" is 2, the box is forced back off and nothing else changes.
                if (mSpUtil.getInt("goodsType", 1) == 2) {
                    checkBoxAll.setChecked(false);
                } else {
                    if (mSpUtil.getBoolean("isLogin", false)) {//登录
                        if (checkBoxAll.isChecked()) {//选中
                            mSpUtil.put("goodsType", 1);
                            // Only displayed rows are ticked and counted, so index can end up
                            // smaller than list.size(). Example: rows of 2 × 9.50 and 1 × 3.00
                            // give 22.00, "已选（2）" and index 2.
                            int choseIndex = 0;
                            double price = 0.00;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isDisplay()) {
                                    if (list.get(i).getStock() < list.get(i).getProductCount()) {
                                        checkBoxAll.setChecked(false);
                                        ToastUtil.showToast("部分商品库存不足！");
                                        return;
                                    }
                                    choseIndex++;
                                    GoodsCarBean.ResultBean.ProductListBean goodsCarBean = list.get(i);
                                    goodsCarBean.setChecked(true);
                                    list.set(i, goodsCarBean);
                                    price = price + list.get(i).getProductCount() * Double.valueOf(list.get(i).getProductPrice());
                                }
                            }
                            tvTotal.setText("" + getDouble(price));
                            tvNum.setText("已选（" + choseIndex + "）");
                            index = choseIndex;

                        } else {
                            // Unticking clears every row, displayed or not, and sets "goodsType"
                            // to 0, so checkout sees no selection.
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

                    } else {//不登陆
                        // When logged out, every row in goodsList is ticked without the display or
                        // stock checks, and index becomes goodsList.size().
                        if (checkBoxAll.isChecked()) {
                            mSpUtil.put("goodsType", 1);
                            double price = 0.00;
                            for (int i = 0; i < goodsList.size(); i++) {
                                GoodsCarBean.ResultBean.ProductListBean goodsCarBean = goodsList.get(i);
                                goodsCarBean.setChecked(true);
                                goodsList.set(i, goodsCarBean);
                                price = price + goodsList.get(i).getProductCount() * Double.valueOf(goodsList.get(i).getProductPrice());
                            }
                            tvTotal.setText("" + getDouble(price));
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
                    // The adapter may not exist yet if no cart was ever loaded, hence the null
                    // check.
                    if (goodsCarAdapter != null) {
                        goodsCarAdapter.notifyDataSetChanged();
                    }


                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only closes the swipe row when the clicked row root's id is sl_item_goods; other
                // ids are ignored.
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
                // finishRefresh is called straight after sending the request, so the pull
                // indicator closes before the response arrives; the response callback updates the
                // list later.
                sendRequestGoodsList();
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The cart has no paging, so load-more just ends at once.
                refreshlayout.finishLoadmore();
            }
        });


    }

    /**
     * Posts an empty JSON body, so the cart is chosen by the session, not by any field sent. Every
     * callback path dismisses the loading dialog that onResume showed.
     */
    public void sendRequestGoodsList() {
        JSONObject map = new JSONObject();
        DaVinci.with(getActivity()).getHttpRequest().doPost("https://api.shop.example/V1/Mall/MemberProductCart", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                Log.w("----response", response);
                try {
                    // Any body containing the text "errorCode" is treated as an error payload.
                    // Only that one specific code sets loginType to 2 and opens LoginActivity;
                    // other codes are ignored silently.
                    if (response.contains("errorCode")) {
                        JSONObject jsonObject = new JSONObject(response);
                        String code = jsonObject.getString("errorCode");
                        if (code.equals("10000003")) {
                            Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
                            SpUtil.getInstance(getActivity()).put("loginType", 2);
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        goodsCarBean = GsonImpl.get().toObject(response, GoodsCarBean.class);
                        if (goodsCarBean.isIsSuccess()) {
                            llTop.setVisibility(View.VISIBLE);
                            llMain.setVisibility(View.GONE);
                            // A non-empty product list replaces list and builds a new adapter with
                            // this fragment as listener; a null or empty list clears list and
                            // shows the empty layout with the check bar hidden.
                            if (goodsCarBean.getResult() != null
                                    && goodsCarBean.getResult().getProductList() != null
                                    && goodsCarBean.getResult().getProductList().size() != 0) {
                                list = goodsCarBean.getResult().getProductList();
                                llTop.setVisibility(View.VISIBLE);
                                llMain.setVisibility(View.GONE);
                                llCheck.setVisibility(View.VISIBLE);
                                goodsCarAdapter = new GoodsCarAdapter(list, getActivity());
                                goodsCarAdapter.setOnStatusListener(CartFragment.this);
                                listView.setAdapter(goodsCarAdapter);
                            } else {
                                list.clear();
                                llMain.setVisibility(View.VISIBLE);
                                llTop.setVisibility(View.GONE);
                                llCheck.setVisibility(View.GONE);
                            }
                        } else if (goodsCarBean.getMessage().equals("购物车无数据")) {
                            llMain.setVisibility(View.VISIBLE);
                            llTop.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure shows the empty layout only when no bean exists or its
                    // message is empty, checked with "".equals so a null message doesn't throw.
                    if (goodsCarBean == null || "".equals(goodsCarBean.getMessage())) {
                        llMain.setVisibility(View.VISIBLE);
                        llTop.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                // A network failure always switches to the empty layout; the toast is skipped once
                // the fragment is detached and getActivity() returns null.
                llMain.setVisibility(View.VISIBLE);
                llTop.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The request body comes from orderList2, not from the goodsCarOrderBean parameter, so callers
     * fill orderList2 first. IsEdit true sends the line as an edit, with CartInfoListStr as a JSON
     * string of that list.
     */
    public void sendRequestChangeGoods(final int pos, final boolean bool, final int type, GoodsCarOrderBean goodsCarOrderBean) {
        JSONObject map = new JSONObject();
        try {
            map.put("IsEdit", true);
            map.put("CartInfoListStr", new Gson().toJson(orderList2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.w("--------", map.toString());
        DaVinci.with(getActivity()).getHttpRequest().doPost("https://api.shop.example/V1/Mall/ProductPutInCart", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----count", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("isSuccess")) {
                        // Type 1 writes bool into the row's edit flag after success; from
                        // onRightEditListener bool is false, so the row stays out of edit mode.
                        switch (type) {
                            case 1:
                                GoodsCarBean.ResultBean.ProductListBean goodsCarBean = list.get(pos);
                                goodsCarBean.setRightVisible(bool);
                                list.set(pos, goodsCarBean);
                                goodsCarAdapter.notifyDataSetChanged();
                                break;
                        }
                        Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // When isSuccess is false, the server's own message is shown. A malformed
                        // reply is only logged, and the dialog is still dismissed below.
                        Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Type 1 names the row by its product, amount-spec and spec ids, read from list at pos before
     * the request; pos must still point at the same row when the reply comes back, because the row
     * is removed by index.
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
        DaVinci.with(getActivity()).getHttpRequest().doPost("https://api.shop.example/V1/Mall/DeleteProductFromCart", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----count", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    boolean isSuccess = obj.getBoolean("isSuccess");
                    if (isSuccess) {
                        switch (type) {
                            case 1:
                                // A ticked row is unticked through onSetStatusListener before
                                // removal, so index and the total drop it first. Example: index 3
                                // with this row ticked becomes 2.
                                if (list.get(pos).isChecked()) {
                                    onSetStatusListener(pos, false);
                                }
                                list.remove(pos);
                                goodsCarAdapter.setList(list);
                                goodsCarAdapter.notifyDataSetChanged();
                                // The select-all box is only touched if it was already on; it then
                                // stays on only while goodsList has items.
                                if (checkBoxAll.isChecked()) {
                                    if (goodsList.size() == 0) {
                                        checkBoxAll.setChecked(false);
                                    } else {
                                        checkBoxAll.setChecked(true);

                                    }
                                }
                                // An empty cart hides the check bar and shows the empty layout;
                                // otherwise the list layout stays visible.
                                if (list.size() == 0) {
                                    llCheck.setVisibility(View.GONE);
                                    llMain.setVisibility(View.VISIBLE);
                                    llTop.setVisibility(View.GONE);
                                } else {
                                    llMain.setVisibility(View.GONE);
                                    llTop.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), obj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void initData() {


    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by BaseFragment for this screen.
        return R.layout.activity_goods_car;
    }

    @Override
    protected void initView() {
        // Delegates so that listener setup lives in initViews.
        initViews();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jiesuan:
                // Checkout needs login. Without it, loginType is set to 2 and LoginActivity starts
                // for result with request code 1.
                if (mSpUtil.getBoolean("isLogin", false)) {
                    orderList.clear();
                    listChose.clear();
                    Log.w("--------goodsType", "" + mSpUtil.getInt("goodsType", 1));
                    // The order is built from ticked rows only while "goodsType" is 1; otherwise
                    // orderList stays empty and the "select goods first" toast shows.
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
                            Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
                            intent.putExtra("orderBean", orderList);
                            intent.putExtra("carBean", listChose);
                            intent.putExtra("goodsType", 1);
                            // The total is passed as the formatted text on screen, not recomputed
                            // from the rows.
                            intent.putExtra("totalPrice", tvTotal.getText().toString());
                            isFirst = false;
                            getActivity().startActivity(intent);
                        }

                        // "goodsType" is reset to 0 after any non-empty checkout, so the next
                        // checkout needs a fresh selection event to set it back to 1.
                        mSpUtil.put("goodsType", 0);

                    } else {
                        Toast.makeText(getActivity(), "请先选择商品", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    SpUtil.getInstance(getActivity()).put("loginType", 2);
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent1, 1);

                }
                break;
            case R.id.tv_to_store:
                // Sets the store flags before starting HomeActivity with CLEAR_TOP, which closes
                // any activities above an existing HomeActivity on the back stack.
                AppConstants.IS_HOME = 1;
                mSpUtil.put("isShop", true);
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }


    /**
     * Formats with at least one integer digit and exactly two decimals using DecimalFormat's
     * default half-even rounding, such as 22.5 → "22.50" and 0.456 → "0.46". The decimal separator
     * follows the default locale.
     */
    private String getDouble(double dou) {
        DecimalFormat df = new DecimalFormat("######0.00");
        double d = dou;
        return "" + df.format(d);
    }


    @Override
    public void onSetStatusListener(int pos, boolean bool) {
        if (bool) {
            // Set early when ticking, then recomputed below from whether any row is still ticked.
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
            goodsCarBean.setChecked(bool);
            list.set(pos, goodsCarBean);
            goodsCarAdapter.setList(list);
            goodsCarAdapter.notifyDataSetChanged();
            double price = 0.00;
            // isCheck ends true if any row is ticked, and also on an empty list, since the loop
            // never runs; "goodsType" follows it.
            boolean isCheck = true;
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
            // The total is summed from scratch over ticked rows as count × parsed price, so it
            // never drifts from earlier toggles.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    price = price + list.get(i).getProductCount() * Double.valueOf(list.get(i).getProductPrice());
                }
            }

            if (index == list.size()) {
                checkBoxAll.setChecked(true);
            } else {
                checkBoxAll.setChecked(false);
            }

            tvNum.setText("已选（" + index + "）");
            tvTotal.setText("" + getDouble(price));
        } else {
            // The logged-out branch mirrors the logged-in one on goodsList, handing that list to
            // the adapter.
            GoodsCarBean.ResultBean.ProductListBean goodsCarBean = goodsList.get(pos);
            if (goodsCarBean.isChecked()) {
                index--;
            } else {
                index++;
            }
            goodsCarBean.setChecked(bool);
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
            double price = 0.00;
            for (int i = 0; i < goodsList.size(); i++) {
                Log.w("-----", "" + goodsList.get(i).isChecked());
                if (goodsList.get(i).isChecked()) {
                    price = price + goodsList.get(i).getProductCount() * Double.valueOf(goodsList.get(i).getProductPrice());
                }
            }
            if (index == goodsList.size()) {
                checkBoxAll.setChecked(true);
            } else {
                checkBoxAll.setChecked(false);
            }

            tvNum.setText("已选（" + index + "）");
            tvTotal.setText("" + getDouble(price));

        }

    }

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

    @Override
    public void onRightEditListener(int pos, boolean bool) {
        if (mSpUtil.getBoolean("isLogin", false)) {
            if (bool) {
                GoodsCarBean.ResultBean.ProductListBean goodsCarBean = list.get(pos);
                goodsCarBean.setRightVisible(bool);
                list.set(pos, goodsCarBean);
                goodsCarAdapter.notifyDataSetChanged();
            } else {
                mLDialog.setDialogText("正在修改...");
                mLDialog.show();
                orderList2.clear();
                GoodsCarOrderBean goodsCarOrderBean = new GoodsCarOrderBean();
                goodsCarOrderBean.setProductCount(list.get(pos).getProductCount());
                goodsCarOrderBean.setProductId(list.get(pos).getProductId());
                goodsCarOrderBean.setSpecId(list.get(pos).getSpecId());
                goodsCarOrderBean.setAmountSpecId(list.get(pos).getAmountSpecId());
                goodsCarOrderBean.setProductName(list.get(pos).getProductName());
                // Edit mode is turned off before the request, so the row closes even if the server
                // rejects the change.
                list.get(pos).setRightVisible(false);
                (orderList2).add(goodsCarOrderBean);
                sendRequestChangeGoods(pos, bool, 1, goodsCarOrderBean);


                double price = 0.00;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        price = price + list.get(i).getProductCount() * Double.valueOf(list.get(i).getProductPrice());
                    }
                }
                tvTotal.setText("" + getDouble(price));
            }
        } else {
            if (bool) {
                GoodsCarBean.ResultBean.ProductListBean goodsCarBean = goodsList.get(pos);
                goodsCarBean.setRightVisible(bool);
                goodsList.set(pos, goodsCarBean);
                goodsCarAdapter.notifyDataSetChanged();
            } else {
                // When logged out, confirming only closes edit mode locally, recomputes the ticked
                // total and shows success with no request.
                GoodsCarBean.ResultBean.ProductListBean goodsCarBean = goodsList.get(pos);
                goodsCarBean.setRightVisible(bool);
                goodsList.set(pos, goodsCarBean);
                goodsCarAdapter.notifyDataSetChanged();
                double price = 0.00;
                for (int i = 0; i < goodsList.size(); i++) {
                    if (goodsList.get(i).isChecked()) {
                        price = price + goodsList.get(i).getProductCount() * Double.valueOf(goodsList.get(i).getProductPrice());
                    }
                }
                tvTotal.setText("" + getDouble(price));
                Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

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
                if (checkBoxAll.isChecked()) {
                    if (goodsList.size() == 0) {
                        checkBoxAll.setChecked(false);
                    } else {
                        checkBoxAll.setChecked(true);
                    }
                }
                mSpUtil.put("goodsCount", goodsList.size());

            }
        }


    }
}
