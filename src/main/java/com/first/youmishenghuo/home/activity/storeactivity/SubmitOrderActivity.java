/*
 * Shows an order confirmation screen for products passed in by the launching Intent, lets the user
 * pick a delivery address, and posts the order to the mall API. onCreate binds the views, reads
 * the product lists and the total from the Intent, and starts a request for express templates.
 * onResume then refreshes the member stock balance for agents ordering goodsType 1. Address
 * picking and recharge both go out through startActivityForResult with request code 1 and come
 * back through onActivityResult, which reacts only to result code 1. Submitting sends orderList,
 * the remark, the displayed total and addressId, then opens the payment or payment-success screen
 * depending on the server reply.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.BalanceRechargeActivity;
import com.first.youmishenghuo.home.adapter.ExpressChoseAdapter;
import com.first.youmishenghuo.home.adapter.OrderGoodsItemAdapter;
import com.first.youmishenghuo.home.bean.AddressBean;
import com.first.youmishenghuo.home.bean.ExpressListBean;
import com.first.youmishenghuo.home.bean.GoodsCarBean;
import com.first.youmishenghuo.home.bean.GoodsCarOrderBean;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.widget.MyListView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads four Intent extras: totalPrice as a string, goodsType as an int defaulting to 1, and
 * carBean and orderBean as serialized lists. goodsType 1 is the only value that gets a product
 * list adapter and a balance check.
 */
public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tvNeedJm carries the coloured balance deduction line. tvTotal starts as the totalPrice extra
     * and is what sendRequestSubmitOrder sends as the order amount.
     */
    private TextView tvName, tvPhone, tvDefault, tvAddress, tvTotal,
    tvNeedJm, tvHaveJm,
    tvSubmitOrder;
    /**
     * Recharge row, shown only when the fetched balance is below totalPrice; tapping it opens the
     * recharge screen.
     */
    private RelativeLayout rlChongzhi;
    /**
     * Address last returned by the address screen; null until one comes back.
     */
    AddressBean.ResultBean resultBean;
    private OrderGoodsItemAdapter orderGoodsItemAdapter;
    private MyListView myListView;
    private EditText etMessage;
    /**
     * Set from the fee request's result; stays 0.0 until that request succeeds.
     */
    private double postMoney = 0.0;
    /**
     * Express templates from sendRequestExpressList. The popup adapter and its click handler index
     * into this list by position, so it has to be filled before the popup opens.
     */
    private ArrayList<ExpressListBean.ResultBean.ExpressTemplatesBean> expressList = new ArrayList<>();
    /**
     * Cart products shown in the list for goodsType 1; initData replaces this with the carBean
     * extra.
     */
    private ArrayList<GoodsCarBean.ResultBean.ProductListBean> listChose = new ArrayList<>();
    /**
     * Order lines sent as JSON text in both the submit request and the fee request; initData
     * replaces this with the orderBean extra.
     */
    private ArrayList<GoodsCarOrderBean> orderList = new ArrayList<>();
    /**
     * Name and number of the express company picked in the popup; both are empty until a pick is
     * made.
     */
    private String postWay = "";
    private String postNo = "";
    /**
     * Exactly one of these rows is visible: llAddress when an address is known, llChose when not.
     * Submit checks llChose to block ordering without an address.
     */
    private LinearLayout llAddress, llChose;
    private ArrayList<String> spinner1 = new ArrayList<>();
    /**
     * Member address id sent with the order; 0 until a stored default or a chosen address fills
     * it.
     */
    private int addressId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        findViews();
        // initData must run before initViews. initData swaps listChose for the carBean extra, and
        // initViews hands listChose to the adapter, so the other order would bind the empty
        // initial list.
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvDefault = (TextView) findViewById(R.id.tv_default);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        myListView = (MyListView) findViewById(R.id.lv_goods);
        tvNeedJm = (TextView) findViewById(R.id.tv_need_jm);
        tvHaveJm = (TextView) findViewById(R.id.tv_leave_jm);
        rlChongzhi = (RelativeLayout) findViewById(R.id.rl_chongzhi);
        tvSubmitOrder = (TextView) findViewById(R.id.submit_order);
        etMessage = (EditText) findViewById(R.id.et_beizhu);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        llChose = (LinearLayout) findViewById(R.id.ll_address_chose);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvSubmitOrder.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llChose.setOnClickListener(this);
        rlChongzhi.setOnClickListener(this);
        tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // tvTotal starts as the raw totalPrice string. The fee request may overwrite it later, and
        // submit sends whatever it shows at that moment.
        tvTotal.setText(getIntent().getStringExtra("totalPrice"));
        // A default address saved in preferences skips the chooser. Its id goes into addressId so
        // an immediate submit already has a target.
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
        // Only goodsType 1 gets a product list adapter; other types leave the list empty.
        if (getIntent().getIntExtra("goodsType", 1) == 1) {
            orderGoodsItemAdapter = new OrderGoodsItemAdapter(listChose, this);
            myListView.setAdapter(orderGoodsItemAdapter);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The loading dialog stays up until the express list request finishes, whether it succeeds
        // or fails.
        mLDialog.show();

        if (getIntent().getIntExtra("goodsType", 1) == 1) {
            // Unchecked casts of the serialized extras. A missing extra leaves the field null
            // rather than the empty list it started with.
            listChose = (ArrayList<GoodsCarBean.ResultBean.ProductListBean>) getIntent().getSerializableExtra("carBean");
        }
        orderList = (ArrayList<GoodsCarOrderBean>) getIntent().getSerializableExtra("orderBean");


        sendRequestExpressList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the recharge screen refreshes the balance
        // line. Only agents buying goodsType 1 get this line.
        if (mSpUtil.getBoolean("isAgent", false)) {
            if (getIntent().getIntExtra("goodsType", 1) == 1) {
                sendRequestCMineBalance();
            }
        }
    }

    @Override
    protected String initTitleCenterString() {
        return "提交订单";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both address rows open the same address screen with clickFrom 1; the pick comes back
            // through onActivityResult.
            case R.id.ll_address:
                Intent paddressIntent = new Intent(SubmitOrderActivity.this, AddressAdminActivity.class);
                paddressIntent.putExtra("clickFrom", 1);
                startActivityForResult(paddressIntent, 1);
                break;
            case R.id.ll_address_chose:
                Intent addressIntent = new Intent(SubmitOrderActivity.this, AddressAdminActivity.class);
                addressIntent.putExtra("clickFrom", 1);
                startActivityForResult(addressIntent, 1);
                break;
            case R.id.submit_order:
                // A visible llChose means no address is set yet, so the order is refused with a
                // toast instead of being sent with addressId 0.
                if (llChose.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                } else {
                    // The shared loading dialog is reused with a new label; the submit callbacks
                    // dismiss it.
                    mLDialog.setDialogText("订单信息提交中");
                    mLDialog.show();
                    sendRequestSubmitOrder();
                }
                break;
            case R.id.rl_chongzhi:
                // Recharge also uses request code 1. onActivityResult ignores its return unless
                // the result code is 1.
                Intent intent = new Intent(SubmitOrderActivity.this, BalanceRechargeActivity.class);
                intent.putExtra("clickFrom", 1);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode. Result code 1 is treated as an address pick,
        // and any other code leaves the screen unchanged.
        switch (resultCode) {
            case 1:
                // Result code 1 must come with an AddressBean extra, because the next lines
                // dereference both data and the bean.
                resultBean = (AddressBean.ResultBean) data.getSerializableExtra("AddressBean");
                tvName.setText(resultBean.getName());
                tvPhone.setText(resultBean.getPhone());
                // The full address is plain concatenation of province, city, area and street, with
                // no separator between the parts.
                tvAddress.setText(resultBean.getProvince() + resultBean.getCity() + resultBean.getArea() + resultBean.getAddress());
                addressId = resultBean.getId();
                llAddress.setVisibility(View.VISIBLE);
                llChose.setVisibility(View.GONE);
                // The default tag shows only when the chosen id equals the stored default id. With
                // no stored default (0), any real id hides it.
                if (addressId != mSpUtil.getInt("defaultAddressId", 0)) {
                    tvDefault.setVisibility(View.GONE);
                } else {
                    tvDefault.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Posts the order and routes on the reply. A successful reply carries orderNo and isNeedPay,
     * which choose between the payment screen and the success screen. Either way this screen
     * finishes, so Back does not return to it.
     */
    public void sendRequestSubmitOrder() {
        JSONObject map = new JSONObject();
        try {
            // orderList is turned into a JSON string and stored as a string value, so the product
            // list travels as text inside the outer JSON body. An empty list becomes "[]".
            map.put("ProductListStr", new Gson().toJson(orderList));
            map.put("Remark", etMessage.getText().toString());
            // The amount is the text on tvTotal, not a recomputed number, so whatever the fee
            // request last wrote there is what gets sent.
            map.put("OrderMoeny", tvTotal.getText().toString());
            map.put("MemberAddressId", addressId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.w("----count", map.toString());
        DaVinci.with(this)
                .getHttpRequest()
                .doPost("https://api.shop.example/V1/Mall/MemberCartProductSubmit", map,
                        new OnDaVinciRequestListener() {
                            @Override
                            public void onDaVinciRequestSuccess(String response) {
                                Log.w("----count", response);
                                try {
                                    // A reply that is not JSON throws here and falls into the
                                    // catch, which leaves the screen as it was except for closing
                                    // the dialog.
                                    JSONObject obj = new JSONObject(response);
                                    // Responses containing errorCode either send the user to log
                                    // in again or show the server message.
                                    if (!response.contains("errorCode")) {
                                        // isSuccess false shows the server message and keeps the
                                        // screen open, so the user can try again.
                                        boolean isSuccess = obj.getBoolean("isSuccess");
                                        if (isSuccess) {
                                            JSONObject result = obj.getJSONObject("result");
                                            String orderNo = result.getString("orderNo");
                                            boolean isNeedPay = result.getBoolean("isNeedPay");
                                            // isNeedPay true opens PayActivity and false opens
                                            // PaySuccessActivity. Both receive orderNo, and this
                                            // activity finishes after either one.
                                            if (isNeedPay) {
                                                Intent intent = new Intent(SubmitOrderActivity.this, PayActivity.class);
                                                intent.putExtra("orderNo", orderNo);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                Intent intent = new Intent(SubmitOrderActivity.this, PaySuccessActivity.class);
                                                intent.putExtra("orderNo", orderNo);
                                                startActivity(intent);
                                                finish();
                                            }
                                        } else {
                                            Toast.makeText(SubmitOrderActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        String errorCode = obj.optString("errorCode");
                                        // Both codes set loginType to 2 and open LoginActivity;
                                        // they differ only in the toast text. This path uses
                                        // startActivity, so no result comes back, and the submit
                                        // screen stays underneath.
                                        if (errorCode.equals("10000003") || errorCode.equals("10000005")) {
                                            Toast.makeText(SubmitOrderActivity.this, errorCode.equals("10000003") ? "请重新登录" : "请选择品牌", Toast.LENGTH_SHORT).show();
                                            SpUtil.getInstance(SubmitOrderActivity.this).put("loginType", 2);
                                            Intent intent1 = new Intent(SubmitOrderActivity.this, LoginActivity.class);
                                            startActivity(intent1);
                                        } else {
                                            // Any other code shows the server message, or a fixed
                                            // failure text when the reply has no message.
                                            Toast.makeText(SubmitOrderActivity.this, obj.optString("message", "订单提交失败"), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Runs after every parse outcome, including the caught exception,
                                // so the dialog never stays stuck open after a reply.
                                if (mLDialog != null && mLDialog.isShowing()) {
                                    mLDialog.dismiss();
                                }
                            }

                            @Override
                            public void onDaVinciRequestFailed(String error) {
                                // On a network failure the dialog closes and a connection toast
                                // appears. The form keeps its contents for another try.
                                if (mLDialog != null && mLDialog.isShowing()) {
                                    mLDialog.dismiss();
                                }
                                Toast.makeText(SubmitOrderActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * Fetches the member stock balance with an empty JSON body. It writes a coloured deduction
     * line into tvNeedJm and shows the recharge row when the balance is short of the total.
     */
    public void sendRequestCMineBalance() {
        JSONObject params = new JSONObject();
        DaVinci.with(SubmitOrderActivity.this)
                .getHttpRequest()
                .doPost("https://api.shop.example/V1/Mall/MemberStockBalance", params, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String s) {
                        Log.w("----data", s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // Only the two session codes are handled; any other errorCode leaves
                            // the balance line untouched. Each one opens LoginActivity for a
                            // result with request code 1, and that result passes through the same
                            // onActivityResult as the other screens.
                            if (s.contains("errorCode")) {
                                if (object.getString("errorCode").equals("10000003")) {
                                    Toast.makeText(SubmitOrderActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                    SpUtil.getInstance(SubmitOrderActivity.this).put("loginType", 2);
                                    Intent intent1 = new Intent(SubmitOrderActivity.this, LoginActivity.class);
                                    startActivityForResult(intent1, 1);
                                } else if (object.getString("errorCode").equals("10000005")) {
                                    Toast.makeText(SubmitOrderActivity.this, "请选择品牌", Toast.LENGTH_SHORT).show();
                                    SpUtil.getInstance(SubmitOrderActivity.this).put("loginType", 2);
                                    Intent intent1 = new Intent(SubmitOrderActivity.this, LoginActivity.class);
                                    startActivityForResult(intent1, 1);
                                }
                            } else {
                                // A reply with isSuccess false changes nothing on screen.
                                if (object.getBoolean("isSuccess") == true) {
                                    // Compares the balance with the total as numbers. For example,
                                    // result 80 with totalPrice "50" takes this branch and hides
                                    // the recharge row, while result 30 shows it. A missing or
                                    // non-numeric totalPrice throws, the outer catch swallows it,
                                    // and nothing is shown.
                                    if (object.getDouble("result") >= Double.valueOf(getIntent().getStringExtra("totalPrice"))) {
                                        //余额足够支付
                                        String textString = "扣除余额" + getIntent().getStringExtra("totalPrice") + " 金米(当前余额" + getDouble(object.getDouble("result")) + " 金米)";
                                        SpannableString spannableString = new SpannableString(textString);
                                        // The first four characters, the label before the amount,
                                        // are grey and everything after is red. The red span ends
                                        // at textString.length(), so it fits an amount of any
                                        // length.
                                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f84444")), 4, textString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tvNeedJm.setText(spannableString);
                                        rlChongzhi.setVisibility(View.GONE);
                                    } else {
                                        //余额小于需要支付的钱
                                        rlChongzhi.setVisibility(View.VISIBLE);
                                        String textString = "扣除余额" + getIntent().getStringExtra("totalPrice") + " 金米(当前余额" + getDouble(object.getDouble("result")) + " 金米，余额不足)";
                                        SpannableString spannableString = new SpannableString(textString);
                                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f84444")), 4, textString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tvNeedJm.setText(spannableString);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        // A failure only shows a toast; any previous balance line stays as it was.
                        Toast.makeText(SubmitOrderActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Loads the express templates into expressList with an empty request body. This is the request
     * that closes the dialog opened in initData.
     */
    public void sendRequestExpressList() {
        JSONObject map = new JSONObject();
        DaVinci.with(this)
                .getHttpRequest()
                .doPost("https://api.shop.example/V1/Mall/GetExpressInfoList", map,
                        new OnDaVinciRequestListener() {
                            @Override
                            public void onDaVinciRequestSuccess(String response) {
                                Log.w("----Count-----", response);
                                // The whole reply is mapped onto ExpressListBean. When isSuccess
                                // is false, expressList keeps its previous content.
                                ExpressListBean expressListBean = GsonImpl.get().toObject(response, ExpressListBean.class);
                                if (expressListBean.isIsSuccess()) {
                                    expressList = expressListBean.getResult().getExpressTemplates();
                                }
                                if (mLDialog != null && mLDialog.isShowing()) {
                                    mLDialog.dismiss();
                                }
                            }

                            @Override
                            public void onDaVinciRequestFailed(String error) {
                                // On failure the dialog closes and a connection toast appears;
                                // expressList stays unchanged.
                                try {
                                    if (mLDialog != null && mLDialog.isShowing()) {
                                        mLDialog.dismiss();
                                    }
                                    Toast.makeText(SubmitOrderActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * Asks for the delivery fee of express company eExpressNo for the current orderList. It stores
     * the result in postMoney and rewrites tvTotal, which then becomes the amount that submit
     * sends.
     */
    public void sendRequestGetExpressMoney(int eExpressNo) {
        JSONObject map = new JSONObject();
        try {
            map.put("ExpressNo", eExpressNo);
            map.put("ProductsInfo", new Gson().toJson(orderList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this)
                .getHttpRequest()
                .doPost("https://api.shop.example/V1/Mall/CalculationExpress", map,
                        new OnDaVinciRequestListener() {
                            @Override
                            public void onDaVinciRequestSuccess(String response) {
                                Log.w("----Count-----", response);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // A reply without isSuccess, or with it false, changes
                                    // nothing. Only a true value updates postMoney and the total.
                                    if (object.has("isSuccess")) {
                                        if (!object.getBoolean("isSuccess")) {

                                        } else {
                                            postMoney = object.getDouble("result");
                                            // For an agent with goodsType 1, the total text
                                            // becomes the returned result itself. Every other case
                                            // shows the totalPrice extra again through getDouble;
                                            // for example, "50" is parsed to 50.0 and then
                                            // formatted.
                                            if (mSpUtil.getBoolean("isAgent", false)) {
                                                if (getIntent().getIntExtra("goodsType", 1) == 1) {
                                                    tvTotal.setText(getDouble(object.getDouble("result")));
                                                } else {
                                                    tvTotal.setText(getDouble(Double.valueOf(getIntent().getStringExtra("totalPrice"))));
                                                }
                                            } else {
                                                tvTotal.setText(getDouble(Double.valueOf(getIntent().getStringExtra("totalPrice"))));
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Closes the dialog after any outcome, including a parse error
                                // caught above.
                                if (mLDialog != null && mLDialog.isShowing()) {
                                    mLDialog.dismiss();
                                }
                            }

                            @Override
                            public void onDaVinciRequestFailed(String error) {
                                try {
                                    if (mLDialog != null && mLDialog.isShowing()) {
                                        mLDialog.dismiss();
                                    }
                                    Toast.makeText(SubmitOrderActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void showExpressChosePopupWindow(View parentView) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.express_popupwindow, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_express);
        ExpressChoseAdapter adapter = new ExpressChoseAdapter(expressList, this);
        listView.setAdapter(adapter);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // Width and height are both a third of the screen width; for example, a screen 1080 px
        // wide gives a 360 x 360 popup. The last argument makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView, width * 1 / 3, width * 1 / 3, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches continue to the popup's normal handling.
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from the same list, so position maps straight onto it. The
                // company number is kept as a string in postNo and passed as an int to the fee
                // request.
                postWay = expressList.get(position).getExpressCompanyName();
                postNo = expressList.get(position).getExpressCompanyNo() + "";
                sendRequestGetExpressMoney(expressList.get(position).getExpressCompanyNo());

                popupWindow.dismiss();
            }
        });
        // A background drawable is set before the popup is shown. On older platform versions, a
        // PopupWindow without one does not close on outside touches or Back.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.showAsDropDown(parentView);
    }
}
