/*
 * First step of adding a bank card. The user types a card number, which a TextWatcher regroups
 * into blocks of four digits separated by spaces, and a holder name. Tapping Next checks that the
 * number is non-empty, that MathUtil.checkBankCard accepts it with the spaces removed, and that
 * the name is non-empty. It then posts the stripped number to a lookup endpoint. On success it
 * registers this screen with AppManager and opens AddBankInfoActivity, passing the bank info, the
 * holder name and the stripped number. Tapping the ll_bank_show row opens BankCanUsedListActivity
 * instead.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.bean.BankInfoBean;
import com.first.youmishenghuo.utils.AppManager;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.MathUtil;
import com.first.youmishenghuo.utils.SpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankActivity extends BaseActivity {

    private TextView tvAddBankNext;
    /**
     * Created afresh on each valid Next tap and dismissed by either request callback.
     */
    private ProgressDialog progressDialog;
    private TextView mTvCenter;
    private EditText etCardId;
    private EditText etCardHave;
    private LinearLayout linearLayout;
    private boolean isSame = false;
    private SpUtil spUtil;
    /**
     * Cleared at the start of every lookup request.
     */
    private ArrayList<MyAgentBankBean.ResultBean> shopList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected void findViews() {
        tvAddBankNext = (TextView) findViewById(R.id.add_bank_next);
        etCardHave = (EditText) findViewById(R.id.et_card_have);
        etCardId = (EditText) findViewById(R.id.et_card_number);
        linearLayout = (LinearLayout) findViewById(R.id.ll_bank_show);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddBankActivity.this,BankCanUsedListActivity.class));
            }
        });

        // 输入卡号时每4位插入一个空格，并修正光标位置
        etCardId.addTextChangedListener(new TextWatcher() {
            // These fields carry state from beforeTextChanged and onTextChanged into
            // afterTextChanged for the same edit: the old length, the new length, the space count
            // before the edit (emptyNumB) and the space count after reformatting (emptyNumA).
            private int oldLength = 0;
            private boolean isChange = true;
            private int curLength = 0;
            private int emptyNumB = 0;
            private int emptyNumA = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldLength = s.length();
                Log.i(TAG, "未改变长度: " + oldLength);
                emptyNumB = 0;
                for (int i = 0; i < s.toString().length(); i++) {
                    if (s.charAt(i) == ' ') {
                        emptyNumB++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                curLength = s.length();
                Log.i(TAG, "当前长度: " + curLength);
                // Reformatting happens only when the length changed and the text is longer than 3
                // characters. When setText below re-enters this watcher with text of the same
                // length, this check clears isChange, so the nested pass does nothing and the
                // recursion stops.
                if (curLength != oldLength && curLength > 3) {
                    isChange = true;
                } else {
                    isChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChange) {
                    int selectIndex = etCardId.getSelectionEnd();
                    String content = s.toString().replaceAll(" ", "");
                    Log.i(TAG, "content:" + content);
                    StringBuffer sb = new StringBuffer(content);
                    // The digit at index i of content sits at index i + blankNum - 1 in sb,
                    // because each earlier insert shifts it by one. Inserting at i + blankNum
                    // therefore puts the space right after every fourth digit.
                    int blankNum = 1;
                    emptyNumA = 0;
                    for (int i = 0; i < content.length(); i++) {
                        if ((i + 1) % 4 == 0) {
                            sb.insert(i + (blankNum++), " ");
                            emptyNumA++;
                        }
                    }
                    Log.i(TAG, "result content:" + sb.toString());
                    String result = sb.toString();
                    // Removes the space added after a full final group. Example: typing 8 onto
                    // "1234 567" gives content "12345678", then "1234 5678 ", which is trimmed to
                    // "1234 5678".
                    if (result.endsWith(" ")) {
                        result = result.substring(0, result.length() - 1);
                    }
                    etCardId.setText(result);
                    // Moves the cursor past any spaces that were added. In the example, the
                    // selection end is 9 and emptyNumA 2 exceeds emptyNumB 1, giving 10. The check
                    // below then clamps 10 to the length 9, leaving the cursor at the end.
                    if (emptyNumA > emptyNumB) {
                        selectIndex = selectIndex + (emptyNumA - emptyNumB);
                    }
                    if (selectIndex > result.length() || selectIndex + 1 == result.length()) {
                        selectIndex = result.length();
                    } else if (selectIndex < 0) {
                        selectIndex = 0;
                    }
                    etCardId.setSelection(selectIndex);
                    isChange = false;
                }
            }
        });

        tvAddBankNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and only the first failure is toasted. The emptiness
                // test uses the raw text, while the card check gets the number with spaces
                // removed.
                if(TextUtils.isEmpty(etCardId.getText().toString())){
                    Toast.makeText(AddBankActivity.this, "请填写银行卡号", Toast.LENGTH_SHORT).show();
                }else if(!MathUtil.checkBankCard(etCardId.getText().toString().replace(" ",""))){
                    Toast.makeText(AddBankActivity.this, "银行卡号填写错误", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(etCardHave.getText().toString())) {
                    Toast.makeText(AddBankActivity.this, "请填写持卡人姓名", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog = ProgressDialog.show(AddBankActivity.this, "", "正在加载,请稍后...");
                    // The user can cancel the dialog, but the request keeps running and its
                    // callback still calls dismiss on it.
                    progressDialog.setCancelable(true);
                    sendGetBankInfo();


                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        spUtil = SpUtil.getInstance(this);
    }

    @Override
    protected String initTitleCenterString() {
        return "我的银行";
    }


    public void sendGetBankInfo() {
        shopList.clear();
        JSONObject map = new JSONObject();
        try {
            // "\\s" removes every whitespace character, so the server receives digits only,
            // whatever grouping is on screen.
            map.put("BankCardNo",etCardId.getText().toString().replaceAll("\\s",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Draw/GetBankInfoByCardNo", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----Count-----", response);
                try {
                    BankInfoBean bankInfoBean = GsonImpl.get().toObject(response, BankInfoBean.class);
                    if (bankInfoBean.isIsSuccess()) {
                        // This screen is added to AppManager only after a successful lookup, just
                        // before the next step is started. It is not finished here.
                        AppManager.getAppManager().addActivity(AddBankActivity.this);
                        Intent intent = new Intent(AddBankActivity.this, AddBankInfoActivity.class);
                        intent.putExtra("bankInfoBean", bankInfoBean.getResult());
                        intent.putExtra("cardhavename", etCardHave.getText().toString());
                        intent.putExtra("cardnumber", etCardId.getText().toString().replaceAll("\\s",""));
                        startActivity(intent);
                    } else {
                        // When the server reports failure, its own message is toasted and the user
                        // stays on this screen to correct the input.
                        Toast.makeText(AddBankActivity.this,
                               bankInfoBean.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the catch, so the dialog closes even if parsing or starting the
                // next activity threw.
                progressDialog.dismiss();
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                // Dismissed before the toast, so a failure while showing the toast cannot leave
                // the dialog open.
                progressDialog.dismiss();
                try {
                    Toast.makeText(AddBankActivity.this,
                            R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }




}
