/*
 * Shows the details of one withdrawal. onCreate shows the loading dialog inherited as mLDialog,
 * binds the views, then calls initData, which posts the draw id from the launching intent. The
 * success callback parses the JSON reply into a CashInfoBean and, if the call succeeded, fills the
 * amount, state, application time, bank and remark views. Both callbacks dismiss the loading
 * dialog. The views must be bound before the request is sent, because the reply writes straight
 * into them.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybalance;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.bean.CashInfoBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.widget.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class CashInfoActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvOrderNo;
    private TextView tvCreateTime;
    private TextView tvCashState;
    private TextView tvDescription;
    private TextView tvFailReason;
    private TextView tvBank;
    private TextView tvCashTotal;
    private TextView tvService;
    private TextView tvToBank;
    private TextView tvProgress1;
    private TextView tvProgress2;
    private TextView tvProgress3;
    private TextView tvDate1;
    private TextView tvDate2;
    private TextView tvDate3;
    private ImageView ivProgress1;
    private ImageView ivProgress2;
    private ImageView ivProgress3;
    private LinearLayout llReason;
    private RoundImageView iv;
    private TextView mTvCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_info);
        // Shown before the request starts, so the screen is blocked until one of the two callbacks
        // dismisses it.
        mLDialog.show();
        // Must run before initData: the response callback writes into these view fields, and they
        // would still be null if the request were sent first.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    public void findViews() {
        //绑定的银行卡信息
        tvBank = (TextView) findViewById(R.id.tv_account);
        iv = (RoundImageView) findViewById(R.id.iv_card_bg);
        //提交总额和服务费
        tvCashTotal = (TextView) findViewById(R.id.tv_cash_total);
        tvService = (TextView) findViewById(R.id.tv_service);
        //明细信息
        tvCashState = (TextView) findViewById(R.id.tv_state);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        //记录进度信息
        tvProgress1 = (TextView) findViewById(R.id.tv_progress1);
        tvProgress2 = (TextView) findViewById(R.id.tv_progress2);
        tvProgress3 = (TextView) findViewById(R.id.tv_progress3);
        tvDate1 = (TextView) findViewById(R.id.tv_date1);
        tvDate2 = (TextView) findViewById(R.id.tv_date2);
        tvDate3 = (TextView) findViewById(R.id.tv_date3);
        tvToBank = (TextView) findViewById(R.id.tv_bank_name);
        tvCreateTime = (TextView) findViewById(R.id.tv_cash_time);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        ivProgress1 = (ImageView) findViewById(R.id.iv_progress1);
        ivProgress2 = (ImageView) findViewById(R.id.iv_progress2);
        ivProgress3 = (ImageView) findViewById(R.id.iv_progress3);
        llReason = (LinearLayout) findViewById(R.id.ll_reason);
        tvFailReason = (TextView) findViewById(R.id.tv_fail_reason);

    }


    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sendGetAgentBalanceRecordDrawDetail();
    }


    @Override
    protected String initTitleCenterString() {
        return "结果详情";
    }

    @Override
    public void onClick(View v) {
        // Only a view with id ll is handled; it closes the screen with finish().
        switch (v.getId()) {
            case R.id.ll:
                finish();
                break;
        }
    }


    /**
     * 获取提现详情
     */
    public void sendGetAgentBalanceRecordDrawDetail() {
        // The request body is a JSON object holding DrawId, read from the int extra "drawalId"; if
        // the extra is missing, 0 is sent.
        JSONObject map = new JSONObject();
        try {
            map.put("DrawId", getIntent().getIntExtra("drawalId", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the body to the withdrawal-details endpoint; the listener below is the only place
        // the reply is handled.
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Draw/GetMemberWithdrawalsDetails", map,
                new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("----Count-----", response);
                        try {
                            // A reply that fails to parse, or a null result, throws here and skips
                            // all view updates; the catch only logs, and the dialog is still
                            // closed after the try.
                            CashInfoBean cashInfoBean = GsonImpl.get().toObject(response, CashInfoBean.class);
                            // The amount, state, time and bank are shown; the reason only for a
                            // refused withdrawal (state 2).
                            if (cashInfoBean.isIsSuccess()) {
                                CashInfoBean.ResultBean info = cashInfoBean.getResult();
                                // The amount is shown as the server's preformatted string; no
                                // number formatting happens on the client.
                                tvCashTotal.setText("提现金额：" + info.getWithDrawalMoneyStr());
                                tvCashState.setText(info.getWithDrawalStateStr());
                                tvCreateTime.setText("申请时间：" + info.getAddTime());
                                tvToBank.setText("到账银行：" + info.getBankName());
                                tvFailReason.setText(info.getRemark());
                                // GONE rather than INVISIBLE, so the reason row takes no space
                                // unless the state is 2.
                                llReason.setVisibility(info.getWithDrawalState() == 2 ? View.VISIBLE : View.GONE);
                            }

                            if (mLDialog != null && mLDialog.isShowing()) {
                                mLDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs after the try/catch, so the dialog is also closed when parsing
                        // threw before the guarded dismiss above was reached.
                        mLDialog.dismiss();
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        // On a network failure the views keep their layout defaults; only a
                        // connection-error toast is shown.
                        Toast.makeText(CashInfoActivity.this,
                                R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }
                });
    }



}
