/*
 * Drives a withdrawal screen: it loads the user's bank cards and shows the default one, lets the
 * user type an amount or copy the whole available balance, and sends the amount to the withdrawal
 * endpoint after a confirmation dialog. onCreate binds the views first, then starts the card-list
 * request in initData, then attaches the listeners in initViews. The confirm button is dimmed and
 * unclickable until the text watcher or the withdraw-all action sees a positive amount. The
 * isCanOther flag is shared by sendRequestCash and its callbacks so that only one withdrawal
 * request is pending at a time, and the base class's mLDialog is shown and dismissed around the
 * requests. A card picked in the bank-card screen comes back through onActivityResult with request
 * code 1 and replaces the displayed card.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybalance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.mineactivity.mybank.MyAgentBankBean;
import com.first.youmishenghuo.home.activity.mineactivity.mybank.MyBankActivity;
import com.first.youmishenghuo.utils.AppManager;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.widget.CustomTitleBar;
import com.lmj.mypwdinputlibrary.MyInputPwdUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class AskCashActivity extends BaseActivity implements View.OnClickListener {
    private TextView backMoneySure;
    private EditText etBackMoney;
    private TextView tvTotalMoney;
    private TextView tvBackAll;
    private MyInputPwdUtil myInputPwdUtil;
    private String passWord = "";
    private LinearLayout llCardChange;
    private TextView tvBankCard;
    private TextView tvBankName;
    private ImageView ivIcon;
    private LinearLayout llAddBank;
    private CustomTitleBar titleBar;
    private TextView mTvCenter;
    /**
     * True while no withdrawal request is pending. sendRequestCash clears it before posting and
     * both of its callbacks set it back, so repeated confirmations made while waiting only show a
     * toast.
     */
    private boolean isCanOther = true;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_cash);
        AppManager.getAppManager().addActivity(this);
        // findViews has to run first because the card-list callback started in initData and the
        // listeners set up in initViews both write to these bound fields.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }
    @Override
    public void findViews() {
        backMoneySure = (TextView) findViewById(R.id.back_money_sure);//确定提现按钮
        tvTotalMoney = (TextView) findViewById(R.id.tv_money);//总余额票额
        tvBackAll = (TextView) findViewById(R.id.tv_back_all);//全部提现按钮
        etBackMoney = (EditText) findViewById(R.id.et_money);//输入框
        llCardChange = (LinearLayout) findViewById(R.id.ll_bank_card_change);//银行卡布局
        tvBankCard = (TextView) findViewById(R.id.tv_bank_card);//银行卡尾数
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);//银行卡名称
        ivIcon = (ImageView) findViewById(R.id.bank_icon);//银行卡图标
        llAddBank = (LinearLayout) findViewById(R.id.ll_add_bank);//添加银行卡布局
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initViews(Bundle savedInstanceState) {
        backMoneySure.setOnClickListener(this);
        tvBackAll.setOnClickListener(this);
        // setOnClickListener marks a view as clickable, so setClickable(false) must come after it.
        // Otherwise the dimmed button (alpha 100 of 255) would still accept taps before any amount
        // is entered.
        backMoneySure.getBackground().setAlpha(100);
        backMoneySure.setClickable(false);
        try {
            // The available balance arrives as the string extra AwaitDrawMoney and is shown
            // unchanged; both click paths in onClick later parse this text with Double.valueOf.
            tvTotalMoney.setText(getIntent().getStringExtra("AwaitDrawMoney"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        llAddBank.setOnClickListener(this);
        llCardChange.setOnClickListener(this);
        etBackMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading dot empties the field and "00" collapses to "0". Each setText call
                // fires this watcher again with the new text. For "00", s still has length 2, so
                // the cursor goes to index 1, which is the end of "0".
                if (s.toString().startsWith(".")) {
                    etBackMoney.setText("");
                } else if (s.toString().equals("00")) {
                    etBackMoney.setText("0");
                    etBackMoney.setSelection(s.toString().length() - 1);
                }//提现设置发出按钮不可用(颜色)
                // The field's current text is read here instead of s because the branches above
                // may have replaced it. An empty field disables the button, a positive number
                // enables it, and zero values such as "0" or "0.00" keep it disabled.
                if (TextUtils.isEmpty(etBackMoney.getText().toString())) {
                    backMoneySure.getBackground().setAlpha(100);
                    backMoneySure.setClickable(false);
                } else {
                    if (Double.valueOf(etBackMoney.getText().toString()) > 0) {
                        //提现设置发出按钮可用(颜色)
                        backMoneySure.getBackground().setAlpha(255);
                        backMoneySure.setClickable(true);
                    } else {
                        //提现设置发出按钮不可用(颜色)
                        backMoneySure.getBackground().setAlpha(100);
                        backMoneySure.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps at most two decimals. For "12.345" the dot is at index 2 and 6-2-1 = 3
                // digits follow, so delete(5, 6) removes the third decimal and leaves "12.34".
                // posDot > 0 skips both the no-dot case (-1) and a leading dot, which
                // onTextChanged has already cleared.
                String temp = s.toString();
                //判断小数点后只能输入两位
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });
    }

    /**
     * Opens CashResultActivity without sending any request and keeps this screen on the back
     * stack, unlike the success path in sendRequestCash, which finishes it.
     */
    public void GetApplyWithdrawal() {
        Intent intent = new Intent(AskCashActivity.this, CashResultActivity.class);
        startActivity(intent);
    }

    public void show(View view) {
        myInputPwdUtil.show();
    }

    /*获取数据*/
    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the bank-card list is fetched here; the balance comes from the launching intent in
        // initViews.
        sendGetBankList();
    }

    @Override
    protected String initTitleCenterString() {
        // BaseActivity shows this text in the centre of the title bar.
        return "提现";
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The add-card row and the current-card row both open the same card screen with from=1
            // and request code 1, so onActivityResult handles either case the same way.
            case R.id.ll_add_bank:
                Intent intent1 = new Intent(AskCashActivity.this, MyBankActivity.class);
                intent1.putExtra("from", 1);
                startActivityForResult(intent1, 1);//从提现页面跳转,选择完成后返回结果
                break;
            case R.id.ll_bank_card_change:
                Intent intent2 = new Intent(AskCashActivity.this, MyBankActivity.class);
                intent2.putExtra("from", 1);
                startActivityForResult(intent2, 1);//从提现页面跳转,选择完成后返回结果
                break;
            case R.id.tv_back_all:
                // Nothing happens when the balance parses to zero or less. Otherwise the balance
                // is copied into the field with the cursor at its end, and the button is enabled.
                // Setting the text also fires the watcher, which checks the button again and trims
                // any third decimal.
                if (Double.valueOf(tvTotalMoney.getText().toString()) <= 0) {
                } else {
                    etBackMoney.setText("" + tvTotalMoney.getText().toString());
                    etBackMoney.setSelection(tvTotalMoney.getText().toString().length());
                    //提现设置发出按钮可用(颜色)
                    backMoneySure.getBackground().setAlpha(255);
                    backMoneySure.setClickable(true);
                }
                break;
            case R.id.back_money_sure:
                // Compares the entered amount with the balance as doubles. For example, 50.5
                // against 50.00 shows the insufficient-balance toast, while an equal amount goes
                // on to the confirmation dialog.
                if (Double.valueOf(etBackMoney.getText().toString()) > Double.valueOf(tvTotalMoney.getText().toString())) {
                    Toast.makeText(AskCashActivity.this, "可提现金额不足", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(AskCashActivity.this);
                    alert.setTitle("提示");
                    alert.setMessage("审核通过后，提现金额将自动打入您的微信零钱包，确认提现吗？");
                    // The confirming action is attached as the dialog's negative button and cancel
                    // as its positive one. Confirming dismisses the dialog and calls
                    // sendRequestCash directly, without going through sendGetCheckPwd.
                    alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            sendRequestCash();//发送申请提现的请求
                        }
                    });
                    alert.setPositiveButton("取消", null);
                    alert.show();
                }
                break;
            case R.id.ll:
                finish();
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked. A null intent or a missing extra throws inside the try
        // and is caught, so the card row keeps what it showed before.
        switch (requestCode) {
            case 1://跳转至绑定银行卡返回:
                try {
                    tvBankName.setText(data.getStringExtra("BankName"));
                    // The bank name is set first. Only a non-empty account then shows its last
                    // four characters, for example "ABCD5678" becomes "尾号5678", swaps the add-card
                    // row for the card row, and loads the icon, using the bundled default image
                    // when BankUrl is empty.
                    if (!data.getStringExtra("Account").equals("")) {
                        tvBankCard.setText("尾号" + data.getStringExtra("Account").substring(data.getStringExtra("Account").length() - 4,
                                data.getStringExtra("Account").length()));
                        llCardChange.setVisibility(View.VISIBLE);
                        llAddBank.setVisibility(View.GONE);
                        if (data.getStringExtra("BankUrl").equals("")) {
                            ivIcon.setBackground(getResources().getDrawable(R.mipmap.bank_default));
                        } else {
                            ImageLoader.getInstance().displayImage(data.getStringExtra("BankUrl"), ivIcon, getDisplayOptions());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /*提现时验证密码（隐藏）*/
    public void sendGetCheckPwd(final String pwd) {
        // Shows the progress dialog with withdrawal text and posts the password. Only an isSuccess
        // of true goes on to sendRequestCash, which keeps the same dialog open. A false result, or
        // a failed request, dismisses the dialog and shows the server message or a connection
        // toast.
        mLDialog.setDialogText("正在提现...");
        mLDialog.show();
        JSONObject map = new JSONObject();
        try {
            map.put("PayPasswords", pwd);//提现密码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Draw/VerifyPasswords", map,
                new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getBoolean("isSuccess")) {
                                sendRequestCash();//如果密码正确,发送提现的请求
                            } else {//如果不成功，提示错误信息
                                if (mLDialog.isShowing()) {
                                    mLDialog.dismiss();
                                }
                                Toast.makeText(AskCashActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        try {
                            if (mLDialog.isShowing()) {
                                mLDialog.dismiss();
                            }
                            Toast.makeText(AskCashActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*获取银行卡列表*/
    public void sendGetBankList() {
        JSONObject map = new JSONObject();
        try {
            // Asks for page 1 with up to 100 entries, so only cards within that first page are
            // scanned for the default.
            map.put("PageIndex", 1);
            map.put("PageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Draw/BankCardList", map,
                new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("----Count-----", response);
                        try {
                            MyAgentBankBean myAgentBankBean = GsonImpl.get().toObject(response, MyAgentBankBean.class);
                            if (myAgentBankBean.isIsSuccess()) {
                                // A non-empty list switches to the card row, and every entry is
                                // scanned. Each card flagged as default overwrites the row, so
                                // when several are flagged the last one wins, and when none is
                                // flagged the row keeps its layout text. A null or empty list only
                                // hides the card row.
                                if (myAgentBankBean.getResult().getResultList() != null && myAgentBankBean.getResult().getResultList().size() > 0) {//如果结果不为空
                                    llCardChange.setVisibility(View.VISIBLE);//如果结果不为空显示银行卡的布局
                                    llAddBank.setVisibility(View.GONE);//添加卡隐藏
                                    for (int i = 0; i < myAgentBankBean.getResult().getResultList().size(); i++) {
                                        if (myAgentBankBean.getResult().getResultList().get(i).isIsDefault()) {//选择默认的银行卡
                                            tvBankName.setText(myAgentBankBean.getResult().getResultList().get(i).getBankName());//银行名称
                                            // The card number must have at least four characters.
                                            // A shorter one makes substring throw, and the catch
                                            // below stops the scan at that card.
                                            tvBankCard.setText("尾号" + myAgentBankBean.getResult().getResultList().get(i).getBankCardNo().substring(myAgentBankBean.getResult().getResultList().get(i).getBankCardNo().length() - 4,
                                                    myAgentBankBean.getResult().getResultList().get(i).getBankCardNo().length()));//银行卡后四位
                                            if (myAgentBankBean.getResult().getResultList().get(i).getBankIconUrl().equals("")) {//默认图标
                                                ivIcon.setBackground(getResources().getDrawable(R.mipmap.bank_default));
                                            } else {
                                                ImageLoader.getInstance().displayImage(myAgentBankBean.getResult().getResultList().get(i).getBankIconUrl(), ivIcon, getDisplayOptions());
                                            }//银行卡图标
                                        }
                                    }
                                } else {//如果结果为空隐藏银行卡的布局
                                    llCardChange.setVisibility(View.GONE);
                                }
                            } else {
                                // A false isSuccess shows the server's message through ToastUtil
                                // and leaves the rows as they are.
                                ToastUtil.showToast(myAgentBankBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after parsing whether it succeeded or not. This request never shows
                        // the dialog itself, so the null and isShowing checks cover the case where
                        // nothing is open.
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        try {
                            Toast.makeText(AskCashActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*申请提现*/
    public void sendRequestCash() {
        // Rejects a new request while one is pending. Both callbacks reset the flag before doing
        // anything else, so a JSON error in the success path still allows another attempt.
        if (!isCanOther) {
            ToastUtil.showToast("请等待当前操作完成");
            return;
        }
        isCanOther = false;
        // When reached from sendGetCheckPwd, the dialog is already open with its withdrawal text,
        // so this call leaves it as it is.
        mLDialog.show();
        /*请求体*/
        JSONObject params = new JSONObject();
        try {
            // The amount is sent as the raw field text, for example "12.34", as a JSON string
            // rather than a number.
            params.put("CommissionMoney", etBackMoney.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }/*发送请求*/
        DaVinci.with(AskCashActivity.this).getHttpRequest().doPost("https://api.shop.example/V1/Commission/ApplyCommissionWithdrawals", params,
                new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {/*解析返回的json*/
                        Log.w("----count", response);
                        isCanOther = true;
                        try {
                            final JSONObject object = new JSONObject(response);
                            // On success the result screen is opened and this one is finished, so
                            // pressing back does not return to a form that was already submitted.
                            if (object.getBoolean("isSuccess")) {//如果成功跳转至提现结果页面
                                if (mLDialog != null && mLDialog.isShowing()) {
                                    mLDialog.dismiss();
                                }
                                Intent intent = new Intent(AskCashActivity.this, CashResultActivity.class);
                                startActivity(intent);//跳转至提现结果的页面
                                finish();
                            } else {//如果失败
                                // Only a message exactly equal to "缺少OpenId" opens
                                // NoOpenIdActivity and closes this screen. Any other failure
                                // message is shown in showResultTip's dialog, and the user stays
                                // here to try again.
                                if (object.getString("message").equals("缺少OpenId")) {
                                    startActivity(new Intent(AskCashActivity.this, NoOpenIdActivity.class));
                                    finish();
                                } else {
                                    showResultTip(tvTotalMoney, object.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This second dismissal covers the failure and exception paths; on success
                        // the dialog was already closed before the next screen started.
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        isCanOther = true;
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(AskCashActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showResultTip(View view, String str) {
        // Builds a title-less dialog from banlance_result_tip that shows str in tv_reason and
        // closes when tv_ok is tapped or the user touches outside it.
        final Dialog dialog = new Dialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.banlance_result_tip, null);
        TextView tvTip = (TextView) contentView.findViewById(R.id.tv_reason);

        dialog.getWindow().setGravity(Gravity.CENTER);
        // requestWindowFeature has to come before setContentView, because Android throws once the
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        TextView mTvOk = (TextView) contentView.findViewById(R.id.tv_ok);
        tvTip.setText(str);
        // 点击确定
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The width is changed after show so that it applies to the live window. A 1080-pixel
        // display gives 1080*3/4 = 810 pixels, and the multiplication happens before the integer
        // division. The height is left as the layout sets it.
        dialog.show();
        //设置对话框的大小
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (d.getWidth() * 3/4); //宽度设置窗口的3/4
        dialog.getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Builds a new options object on each call, used for both bank-icon loads. The bundled default
     * bank image covers loading, empty URIs and failures, and results are cached in memory and on
     * disk. RGB_565 uses two bytes per pixel and has no alpha, and resetViewBeforeLoading clears
     * the previous icon before each load starts.
     */
    public DisplayImageOptions getDisplayOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bank_default)
                .showImageForEmptyUri(R.mipmap.bank_default)
                .showImageOnFail(R.mipmap.bank_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
        return options;
    }

    @Override
    protected View initTitleRightButton() {
        TextView mTvRight = new TextView(this);
        // The dimension is already converted to pixels, so the size is applied with
        // COMPLEX_UNIT_PX to avoid scaling it a second time.
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_16));
        mTvRight.setText("");
        mTvRight.setTextColor(getResources().getColor(android.R.color.white));
        mTvRight.setGravity(Gravity.CENTER);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_question);
        // setCompoundDrawables draws a drawable at its own bounds, so the icon needs bounds set
        // from its minimum size, or it would draw at zero size. It sits at the right edge of an
        // empty-text view.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvRight.setCompoundDrawables(null, null, drawable, null);
        mTvRight.setBackground(getResources().getDrawable(R.mipmap.arrow_right));
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title bar's right view only shows a fixed dialog with the withdrawal
                // rules; it makes no request and does not change the form.
                AlertDialog.Builder alert = new AlertDialog.Builder(AskCashActivity.this);
                alert.setTitle("提现规则");
                alert.setMessage(" 1.不支持给非实名用户打款\n" +
                        " 2.给同一个实名用户付款，单笔单日限额2W/2W\n" +
                        " 3.一个商户同一日付款总额限额100W\n");
                alert.setNegativeButton("知道了", null);
                alert.show();
            }
        });
        return mTvRight;
    }
}
