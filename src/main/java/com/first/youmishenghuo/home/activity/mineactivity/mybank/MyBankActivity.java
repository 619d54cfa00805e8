/*
 * Lists the shop's withdrawal bank cards and lets the user unbind one or make one the default.
 * initData posts the list request, replaces shopList with the parsed cards and hands them to a new
 * BankCardAdapter on the SwipeListView. Unbinding and switching both go through sendGetCheckPwd,
 * which first verifies the pay password. Only on success does it call sendBankDissMiss or
 * sendChangeBank with the same list position. Positions always index shopList, and the shared
 * mLDialog, shown before the password check, stays up until the follow-up request ends. The
 * title's add icon opens AddBankActivity with the current list.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.utils.AppManager;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.widget.SwipeItemLayout;
import com.first.youmishenghuo.widget.SwipeListView;
import com.lmj.mypwdinputlibrary.MyInputPwdUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankActivity extends BaseActivity {

    private SwipeListView listView;
    /**
     * Starts as an empty list and is replaced, not filled, when the list reply arrives. Every
     * position passed to the request methods indexes it.
     */
    private ArrayList<MyAgentBankBean.ResultBean.ResultListBean> shopList = new ArrayList<>();
    private SwipeItemLayout swipeItemLayout;
    private BankCardAdapter adapter;
    /**
     * Covers the first load only, and sendGetBankList's callbacks dismiss it. The unbind and
     * default-switch requests use mLDialog instead.
     */
    ProgressDialog progressDialog;
    private MyInputPwdUtil myInputPwdUtil;
    /**
     * Starts at -1. sendChangeBank reads it instead of pos when this screen was opened with a
     * "from" of 1.
     */
    public int itemClick = -1;
    private TextView mTvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank);
        findViews();
        // Shown before initData so that it already exists when the list request's callbacks
        // dismiss it.
        progressDialog = ProgressDialog.show(this, "", "正在加载,请稍后...");
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected String initTitleCenterString() {
        return "提现银行";
    }

    @Override
    protected View initTitleRightButton() {
        mTvRight = new TextView(this);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_16));
        // The text is empty, so the view shows only the add icon placed to its right.
        mTvRight.setText("");
        mTvRight.setTextColor(getResources().getColor(android.R.color.white));
        mTvRight.setGravity(Gravity.CENTER);
        Drawable drawable = getResources().getDrawable(R.mipmap.add_icon);
        // A drawable needs bounds before setCompoundDrawables can draw it, so the icon's minimum
        // width and height are used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvRight.setCompoundDrawables(null, null, drawable, null);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getAppManager().addActivity(MyBankActivity.this);
                Intent intent = new Intent(MyBankActivity.this, AddBankActivity.class);
                // Passes the current shopList as a Serializable ArrayList. It is empty until the
                // first list reply has arrived.
                intent.putExtra("list", shopList);
                startActivity(intent);
            }
        });
        return mTvRight;
    }

    @Override
    protected void findViews() {
        listView = (SwipeListView) findViewById(R.id.bank_lv);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        myInputPwdUtil = new MyInputPwdUtil(this);
        myInputPwdUtil.getMyInputDialogBuilder().setAnimStyle(R.style.dialog_anim);
    }

    /**
     * Public and taking a View, which is the form a layout onClick attribute calls. It only opens
     * the pay-password dialog built in initViews.
     */
    public void show(View view) {
        myInputPwdUtil.show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sendGetBankList();
    }
    /**
     * tag 1 means unbind and tag 2 means switch the default. Any other tag shows no dialog and
     * does nothing after a successful check. pos is passed unchanged to the chosen request.
     */
    public void sendGetCheckPwd(String pwd, final int pos, final int tag) {

        switch (tag) {
            case 1:
                mLDialog.setDialogText("正在解绑银行卡...");
                mLDialog.show();
                break;
            case 2:
                mLDialog.setDialogText("正在切换默认银行卡...");
                mLDialog.show();

                break;
        }
        //检查
        JSONObject map = new JSONObject();
        // A JSONException from put is only printed, and the request is still sent.
        try {
            map.put("PayPasswords", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.shopwallet.example/V1/Draw/VerifyPasswords", map,
                new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String s) {
                        Log.w("----CheckPwd-----", s);
                        try {
                            JSONObject obj = new JSONObject(s);
                            // getBoolean throws when isSuccess is missing. The catch below only
                            // prints the error, so mLDialog then stays on screen.
                            if (obj.getBoolean("isSuccess")) {
                                switch (tag) {
                                    case 1://解绑
                                        // mLDialog is not dismissed here. The unbind or switch
                                        // request dismisses it when it finishes.
                                        sendBankDissMiss(pos);
                                        break;
                                    case 2://切换默认
                                        sendChangeBank(pos);

                                        break;
                                }
                            } else {
                                // When the password is rejected, the dialog closes and the
                                // server's message is shown.
                                mLDialog.dismiss();
                                Toast.makeText(MyBankActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        try {
                            mLDialog.dismiss();
                            Toast.makeText(MyBankActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    public void sendGetBankList() {
        // Cleared before the request, so the list is empty while the reply is pending.
        shopList.clear();
        JSONObject map = new JSONObject();
        try {
            // Asks for page 1 only, with a page size of 100.
            map.put("PageIndex", 1);
            map.put("PageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.shopwallet.example/V1/Draw/BankCardList", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                Log.w("----list-----", s);
                try {
                    MyAgentBankBean myAgentBankBean = GsonImpl.get().toObject(s, MyAgentBankBean.class);
                    if (myAgentBankBean.isIsSuccess()) {
                        // Replaces the reference instead of copying into the old list, so the new
                        // adapter and all later positions refer to the parsed list.
                        shopList = myAgentBankBean.getResult().getResultList();
                        //展示在LIST里面
                        adapter = new BankCardAdapter(shopList, MyBankActivity.this);
                        listView.setAdapter(adapter);
                    } else {
                        ToastUtil.showToast(myAgentBankBean.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try block, so the loading dialog closes even when parsing
                // throws.
                progressDialog.dismiss();
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                progressDialog.dismiss();
                try {
                    Toast.makeText(MyBankActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sends the id of the card at pos to make it the default. If the screen was started with a
     * "from" of 1, it returns the card at itemClick to the caller with result code 1 and finishes.
     * Otherwise it updates the flags in place. For example, with three cards and pos 1, the flags
     * become false, true, false.
     */
    public void sendChangeBank(final int pos) {
        //切换完成
        JSONObject map = new JSONObject();
        try {
            map.put("BankId", shopList.get(pos).getId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.shopwallet.example/V1/Draw/SetDefaultPayBank", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                Log.w("----ChangeBank-----", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.getBoolean("isSuccess")) {

                        //将原本的银行卡，改为非默认
                        if (MyBankActivity.this.getIntent().getIntExtra("from", 0) == 1) {
                            // getIntExtra defaults to 0, so only an explicit "from" of 1 takes
                            // this return path.
                            Intent intent = new Intent();
                            intent.putExtra("BankName", "" + shopList.get(itemClick).getBankName());
                            intent.putExtra("Account", shopList.get(itemClick).getBankCardNo());
                            intent.putExtra("BankUrl", shopList.get(itemClick).getBankIconUrl());
                            // The caller receives result code 1 with the BankName, Account and
                            // BankUrl extras.
                            setResult(1, intent);
                            finish();
                        } else {

                            Toast.makeText(MyBankActivity.this, "默认银行卡修改成功！", Toast.LENGTH_SHORT).show();
                            // Sets every card's flag so that only the one at pos is the default,
                            // then redraws the list.
                            for (int i = 0; i < shopList.size(); i++) {
                                MyAgentBankBean.ResultBean.ResultListBean resultListBean = shopList.get(i);
                                if (i == pos) {
                                    resultListBean.setIsDefault(true);
                                } else {
                                    resultListBean.setIsDefault(false);
                                }
                                shopList.set(i, resultListBean);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(MyBankActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try block, so the dialog closes whether or not the reply parsed.
                // The checks make it a no-op when the dialog is already gone.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                try {
                    //dialog 消失
                    if (mLDialog != null && mLDialog.isShowing()) {
                        mLDialog.dismiss();
                    }
                    Toast.makeText(MyBankActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unbinds the card at position and, on success, removes it from shopList and refreshes the
     * adapter. A reply without isSuccess, or with it false, shows the server's message instead.
     */
    public void sendBankDissMiss(final int position) {

        //银行卡解绑
        JSONObject map = new JSONObject();
        try {
            map.put("BankId", shopList.get(position).getId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.shopwallet.example/V1/Draw/UnbindBankCard", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {

                Log.w("----Count-----", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // has() guards the getBoolean below, so a reply without the key shows its
                    // message instead of throwing there.
                    if (jsonObject.has("isSuccess")) {
                        if (jsonObject.getBoolean("isSuccess")) {
                            Toast.makeText(MyBankActivity.this, "解绑成功！", Toast.LENGTH_SHORT).show();
                            // The size check skips the removal when position is past the end, for
                            // example position 3 in a list of 3.
                            if (shopList.size() > position) {//确保实例列表有此下标
                                shopList.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(MyBankActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // getString throws if message is also missing. The catch prints the error,
                        // and the dialog is still dismissed below.
                        Toast.makeText(MyBankActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                //dialog 消失
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                try {
                    Toast.makeText(MyBankActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    protected void onResume() {
        // Only calls super, so the list is not reloaded on return to this screen. It is fetched
        // once, in initData.
        super.onResume();
    }
}
