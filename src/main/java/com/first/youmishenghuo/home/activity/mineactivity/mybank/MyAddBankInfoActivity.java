/*
 * Shows the details of a bank card being added and lets the user pick its branch before going on.
 * Holder name, bank name and card number come from Intent extras. When the stored "state" is 0,
 * the saved card in the "infobean" extra also supplies the region text, the branch and the region
 * codes. Tapping the branch field starts BankBreakListActivity with the bank and region codes, and
 * onActivityResult writes the chosen branch name, id and number back. onCreate must find the views
 * before initViews, because initViews sets text and listeners on them.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.utils.AppManager;
import com.first.youmishenghuo.widget.CustomTitleBar;

/**
 * @describe:
 * 我的银行卡
 */
public class MyAddBankInfoActivity extends BaseActivity {

    private WindowManager mWindowManager;
    private int mHeight;
    private TextView mTvCenter;
    private TextView tvSure;
    private TextView tvCardHaveName;
    private TextView tvCardNumber;//银行账号
    private TextView tvCardBank;//银行名字
    private TextView etBreakBank;//支行
    private TextView tvAddress;//省、市、地
    private ProgressDialog progressDialog;
    /**
     * Holds the time in milliseconds of the last recorded address tap. It starts at 0, so the
     * first tap always updates it.
     */
    private long mLastBackClick;
    private CustomTitleBar titleBar;
    /**
     * Starts as "", is then set by initData from an int extra, and is replaced when a branch is
     * picked.
     */
    private String breakNo = "";
    /**
     * Gates the branch list in state 0. Only the state-0 path in initViews sets it to true.
     */
    private boolean isAddressClick = false;
    private int breakId = 0;

    /**
     * These stay null until the state-0 path in initViews fills them, and they are passed to the
     * branch list as they are.
     */
    private String provinceCode;//省code
    private String cityCode;//市code
    private String areaCode;//区code

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_info);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected String initTitleCenterString() {
        return null;
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected void findViews() {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        tvCardHaveName = (TextView) findViewById(R.id.et_card_have);
        tvCardNumber = (TextView) findViewById(R.id.et_card_number);
        tvCardBank = (TextView) findViewById(R.id.et_card_bank);
        tvAddress = (TextView) findViewById(R.id.et_card_area);
        etBreakBank = (TextView) findViewById(R.id.et_card_child_bank);
        tvSure = (TextView) findViewById(R.id.tv_sure);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvCenter = new TextView(this);
        mTvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_title));
        mTvCenter.setText("我的银行");
        mTvCenter.setTextColor(getResources().getColor(android.R.color.white));
        mTvCenter.setGravity(Gravity.CENTER);
        titleBar.setTv_center(mTvCenter);

        // getStringExtra returns null for an extra the caller did not set, and TextView shows null
        // as empty text.
        tvCardHaveName.setText(getIntent().getStringExtra("cardhavename"));//持有者姓名
        tvCardBank.setText(getIntent().getStringExtra("bankName"));//银行名字
        tvCardNumber.setText(getIntent().getStringExtra("cardnumber"));//银行卡号
        // The inflated back-button layout replaces the title bar's left button, and tapping it
        // closes only this screen.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.titlebar_left_btn, null);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBt_left(ll);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAddBankInfoActivity.this.finish();
            }
        });
        //判断绑定的银行卡 状态 0 --未通过
        if (mSpUtil.getInt("state", 4) == 0) {
            // getInt falls back to 4 when "state" was never stored, so only a stored 0 reaches
            // here. In that state the caller must pass the card as "infobean", because a missing
            // extra gives null and the next line would throw.
            BankUpHaveBean.ResultBean bankUpHaveBean = (BankUpHaveBean.ResultBean) getIntent().getSerializableExtra("infobean");
            // Joins the three names with dashes. For example, province A, city B and area C show
            // as A-B-C, and a null name shows as null.
            tvAddress.setText(bankUpHaveBean.getProvince() + "-" + bankUpHaveBean.getCity() + "-" + bankUpHaveBean.getArea());
            etBreakBank.setText(bankUpHaveBean.getBankNetwork());
            breakId = bankUpHaveBean.getBankNetworkId();
            // The "" prefix turns the value into a String, so a null code becomes the text "null"
            // rather than staying null.
            provinceCode = "" + bankUpHaveBean.getProvinceCode();
            cityCode = "" + bankUpHaveBean.getCityCode();
            areaCode = "" + bankUpHaveBean.getAreaCode();
            isAddressClick = true;
        }

        etBreakBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (mSpUtil.getInt("state", 4) == 0) {//信息未通过，自己定义
                    // In state 0 the branch list opens while isAddressClick is true, which is set
                    // once the saved card's codes are copied in initViews.
                    if (isAddressClick) {
                        Intent intent = new Intent(MyAddBankInfoActivity.this, BankBreakListActivity.class);
                        intent.putExtra("bankcode", getIntent().getStringExtra("bankcode"));
                        intent.putExtra("provinceCode", provinceCode);
                        intent.putExtra("cityCode", cityCode);
                        intent.putExtra("areaCode", areaCode);
                        startActivityForResult(intent, 2);
                    }
                } else {
                    // Outside state 0 the branch list opens only once the address text is
                    // non-empty. The empty branch does nothing.
                    if (tvAddress.getText().equals("") || tvAddress.getText() == null) {
                    } else {//不为空进入下一界面
                        Intent intent = new Intent(MyAddBankInfoActivity.this, BankBreakListActivity.class);
                        intent.putExtra("bankcode", getIntent().getStringExtra("bankcode"));
                        intent.putExtra("provinceCode", provinceCode);
                        intent.putExtra("cityCode", cityCode);
                        intent.putExtra("areaCode", areaCode);
                        startActivityForResult(intent, 2);
                    }
                }
            }
        });

        tvSure.setText("下一步");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否为空

                if (!TextUtils.isEmpty(tvAddress.getText().toString()) && !TextUtils.isEmpty(etBreakBank.getText().toString())) {
                    // Reached only when both the address text and the branch text are non-empty.
                    // The button then only hands this activity to AppManager.addActivity.
                    AppManager.getAppManager().addActivity(MyAddBankInfoActivity.this);
                }
            }
        });

        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long time = System.currentTimeMillis();
                // Only a tap more than 3000 ms after the recorded one updates the stored time.
                // Nearer taps leave it unchanged.
                if (time - mLastBackClick > 3000) {
                    mLastBackClick = System.currentTimeMillis();
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //填写完资料后，返回
        switch (resultCode) {
            // The switch is on resultCode, not requestCode: 1 means the branch list returned a
            // choice. Any other code, including a cancel, changes nothing.
            case 1:
                // Appending "" makes a missing breakName show as the text null. A missing breakId
                // falls back to 0.
                etBreakBank.setText(data.getStringExtra("breakName") + "");
                breakId = data.getIntExtra("breakId", 0);
                breakNo = data.getStringExtra("breakNo");
                break;
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mWindowManager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Stores the display height in pixels, read from the default display's metrics.
        mHeight = outMetrics.heightPixels;
        // Reads breakNo as an int extra that defaults to 0 and stores it as text, so 0 becomes
        // "0".
        breakNo = getIntent().getIntExtra("breakNo", 0) + "";
    }


}
