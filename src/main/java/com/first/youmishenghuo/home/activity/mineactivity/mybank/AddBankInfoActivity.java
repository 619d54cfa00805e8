/*
 * Collects the remaining details of a bank card and submits it. The card holder name, card number
 * and a BankInfoBean.ResultBean arrive as Intent extras. The user then picks province, city and
 * area in a bottom popup that holds a CityPicker, and picks a branch in BankBreakListActivity,
 * whose choice comes back through onActivityResult. The popup and onActivityResult write the
 * shared address and branch fields. sendAddBank reads them to build a JSON POST, and on success
 * returns to MyBankActivity.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.bean.BankInfoBean;
import com.first.youmishenghuo.widget.wheel.CityPicker;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 添加银行卡信息
* */
public class AddBankInfoActivity extends BaseActivity{
    private TextView tvCardHaveName;
    private TextView tvCardNumber;
    private TextView tvCardBank;
    private TextView tvAddress;
    private TextView etBreakBank;
    /**
     * Inflated once in findViews and reused for every popup, so the same CityPicker instance
     * serves each showing.
     */
    private View contentView;
    private CityPicker cityPicker;
    private TextView tvSure;

    /**
     * breakNo and breakId are filled only from a branch result (result code 1). Until then the
     * request sends "" and 0.
     */
    private String breakNo = "";
    private String city = "";    //市
    private String area = "";    //区县
    private String province = ""; //省
    /**
     * Set in the popup's confirm handler to the same names the picker returns for province, city
     * and area, then forwarded to the branch list.
     */
    private String provinceCode;
    private String cityCode; //市
    private String areaCode; //区县
    private int breakId = 0;

    private TextView mTvCenter;
    /**
     * Time of the last accepted address tap. It starts at 0, so the first tap always passes the
     * 3000 ms check.
     */
    private long mLastBackClick; // 用来判断是否是连续点击
    private ProgressDialog progressDialog;
    /**
     * Becomes true on the first popup confirm. Until then, tapping the branch field opens the
     * address popup instead of the branch list.
     */
    private boolean isAddressClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_info);
        findViews();
        // initData must run before initViews, because initViews reads bankInfoBean, which initData
        // sets from the Intent.
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected void findViews() {
        contentView = LayoutInflater.from(this).inflate(R.layout.popup_address, null);
        cityPicker = (CityPicker) contentView.findViewById(R.id.citypicker);

        tvCardHaveName = (TextView) findViewById(R.id.et_card_have);
        tvCardNumber = (TextView) findViewById(R.id.et_card_number);
        tvCardBank = (TextView) findViewById(R.id.et_card_bank);
        tvAddress = (TextView) findViewById(R.id.et_card_area);
        etBreakBank = (TextView) findViewById(R.id.et_card_child_bank);

        tvSure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvCardHaveName.setText(getIntent().getStringExtra("cardhavename"));
        // Requires the "bankInfoBean" extra; a missing extra leaves bankInfoBean null here.
        tvCardBank.setText(bankInfoBean.getBankName());
        tvCardNumber.setText(getIntent().getStringExtra("cardnumber"));

        tvSure.setText("下一步");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Address is checked before branch. Only when both are non-empty is the dialog
                // shown and the request sent; sendAddBank's callbacks dismiss that dialog.
                if (TextUtils.isEmpty(tvAddress.getText().toString())) {
                    Toast.makeText(AddBankInfoActivity.this,"请选择开户地区",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(etBreakBank.getText().toString())) {
                    Toast.makeText(AddBankInfoActivity.this, "请填写开户支行", Toast.LENGTH_SHORT).show();
                }else {
                    progressDialog = ProgressDialog.show(AddBankInfoActivity.this, "", "正在加载,请稍后...");
                    progressDialog.setCancelable(true);
                    sendAddBank();
                }
            }
        });

        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //控制点击间隔
                if (System.currentTimeMillis() - mLastBackClick <= 3000) {
                    Toast.makeText(AddBankInfoActivity.this, "请不要连续点击", Toast.LENGTH_SHORT).show();
                } else {
                    mLastBackClick = System.currentTimeMillis();
                    showAddressPopupWindow(v);
                }
            }
        });
        etBreakBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAddressClick) {
                    // The toast shows only when all three codes are empty. If any one is set, the
                    // branch list opens with request code 2.
                    if (TextUtils.isEmpty(provinceCode)&& TextUtils.isEmpty(cityCode)&& TextUtils.isEmpty(areaCode)) {
                        Toast.makeText(AddBankInfoActivity.this, "暂不支持该地区", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent(AddBankInfoActivity.this, BankBreakListActivity.class);
                        intent.putExtra("bankcode",bankInfoBean.getBankCode());
                        intent.putExtra("provinceCode",provinceCode);
                        intent.putExtra("cityCode",cityCode);
                        intent.putExtra("areaCode",areaCode);
                        startActivityForResult(intent, 2);
                    }
                }else {
                    showAddressPopupWindow(v);
                }

            }
        });
    }

    private WindowManager mWindowManager;
    private int mHeight;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mWindowManager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Screen height in pixels, used to size the popup. For example, 1920 gives a popup of 1920
        // * 2 / 5 = 768 px.
        mHeight = outMetrics.heightPixels;

        bankInfoBean = (BankInfoBean.ResultBean) getIntent().getSerializableExtra("bankInfoBean");
    }

    @Override
    protected String initTitleCenterString() {
        return "我的银行";
    }

     @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, not the request code. BankBreakListActivity returns 1 with
        // breakName, breakId and breakNo when a branch is confirmed, and 2 on back, so a back
        // press leaves the previous branch in place.
        switch (resultCode) {
            case 1:
                etBreakBank.setText(""+data.getStringExtra("breakName"));
                breakId = data.getIntExtra("breakId",0);
                breakNo = data.getStringExtra("breakNo");
                break;
        }
    }
    BankInfoBean.ResultBean bankInfoBean;

    public void sendAddBank(){
        JSONObject map = new JSONObject();
        try {
            // A JSONException is only printed, and the request is still posted with whichever
            // fields were added before it.
            map.put("BankdId",bankInfoBean.getId());
            map.put("BankIconUrl",bankInfoBean.getIconUrl());
            map.put("BankName",bankInfoBean.getBankName());
            map.put("NetWorkId",breakId);
            map.put("NetWorkName",etBreakBank.getText().toString());
            // Whitespace is stripped from the displayed card number, so "6222 0000 1111" is sent
            // as "622200001111".
            map.put("BankAccountNo",getIntent().getStringExtra("cardnumber").replaceAll("\\s",""));
            map.put("CardHolderName",getIntent().getStringExtra("cardhavename"));
            map.put("Province",province);
            map.put("City",city);
            map.put("Area",area);
            map.put("BankNo",breakNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On isSuccess the app starts MyBankActivity with FLAG_ACTIVITY_CLEAR_TOP; otherwise it
        // toasts the server's message. The dismiss comes after the catch, so the dialog closes
        // even when parsing the reply throws.
        DaVinci.with(this).getHttpRequest().doPost("https://api.app.example/V1/Draw/CreateDrawBank", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                Log.w("----AddBank-----", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.getBoolean("isSuccess")) {
                        Toast.makeText(AddBankInfoActivity.this, "银行卡添加成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(AddBankInfoActivity.this, MyBankActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else {
                        Toast.makeText(AddBankInfoActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                // On a failed request the dialog is closed first, then a generic connection-error
                // toast is shown.
                progressDialog.dismiss();
                try {
                    Toast.makeText(AddBankInfoActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /* 展示地址弹窗 */
    private void showAddressPopupWindow(View view) {
        TextView mTvOk = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView mTvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        // A new PopupWindow is built on each call: full width, 2/5 of the screen height, and
        // focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, mHeight * 2 / 5, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Returning false lets every touch pass on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Re-registered on each showing, so it captures the current popupWindow. Confirming clears
        // the branch text, because a branch belongs to an area, and copies the picker's names into
        // both the name and code fields.
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etBreakBank.setText("");
                isAddressClick = true;
                etBreakBank.setText("");
                popupWindow.dismiss();
                tvAddress.setTextColor(getResources().getColor(R.color.c_333333));
                tvAddress.setText(cityPicker.getAddress());
                city = cityPicker.getcity_name();
                province = cityPicker.getprovince_name();
                area = cityPicker.getcouny_name();
                provinceCode = province;
                cityCode = city;
                areaCode = area;
                popupWindow.dismiss();
            }
        });
        // Clearing the address text makes the "下一步" check fail until an address is confirmed
        // again. isAddressClick and the stored address fields are left as they were.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAddress.setText("");
                popupWindow.dismiss();
            }
        });

        // The background is set before showAtLocation anchors the popup at the bottom of the
        // window that holds the tapped view.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
