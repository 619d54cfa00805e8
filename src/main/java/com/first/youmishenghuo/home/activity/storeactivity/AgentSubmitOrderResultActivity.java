/*
 * Shows the result screen after an agent order, or after a request to cancel authorization. The
 * type extra chooses the content. With type 1 the order button and second message are hidden and a
 * waiting notice is shown. With any other value the member identity is fetched using the push
 * registration id, and on success the order button opens OrderDetailActivity with the returned
 * order number. Both the title's left button and a double back press call
 * MyApplication.finishProgram rather than returning to the previous screen.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;
import cn.jpush.android.api.JPushInterface;

import com.first.youmishenghuo.MyApplication;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.mineactivity.myorder.OrderDetailActivity;
import com.first.youmishenghuo.home.bean.UserInfoBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentSubmitOrderResultActivity extends BaseActivity {


    TextView tvOrder, tv_message1, tv_message2;

    int type;
    /**
     * Time of the last back press in milliseconds. Starting at 0 makes the first press always fall
     * outside the 1500 ms window, so it only shows the toast.
     */
    long mLastBackClick = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_submit_order_result);
        findViews();
        // findViews reads type, so it must run before initViews, which branches on it.
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        tvOrder = (TextView) findViewById(R.id.tv_check_order);
        tv_message1 = (TextView) findViewById(R.id.tv_message1);
        tv_message2 = (TextView) findViewById(R.id.tv_message2);
        type = getIntent().getIntExtra("type", 0);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //1为撤销申请
        if (type != 1) {
            sendRequestUserInfo();
        } else {
            tvOrder.setVisibility(View.GONE);
            tv_message2.setVisibility(View.GONE);
            tv_message1.setText("您已申请取消授权，请耐心等待审核");

        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Replaces the title's left-button action so that it ends the program instead of going
        // back.
        getTitlebar().getBt_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.finishProgram();
            }
        });


    }

    @Override
    protected String initTitleCenterString() {
        return type == 1 ? "等待审核" : "订单处理中";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    /*
       获取用户信息
       *
       * */
    private void sendRequestUserInfo() {
        JSONObject params = new JSONObject();
        try {
            // The push registration id is sent along with the identity request.
            params.put("RegistrationId", JPushInterface.getRegistrationID(AgentSubmitOrderResultActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://apiwap.shop.example/V1/Member/MemberIdentity", params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(final String s) {
                L.e("----用户身份---" + s);

                try {
                    final UserInfoBean userInfoBean = GsonImpl.get().toObject(s, UserInfoBean.class);
                    if (userInfoBean.isIsSuccess()) {


                        // The order button gets its click listener only here, once the identity
                        // response has succeeded.
                        tvOrder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //查看订单
                                Intent intent = new Intent(AgentSubmitOrderResultActivity.this, OrderDetailActivity.class);
                                intent.putExtra("orderNo", userInfoBean.getResult().getOrderNo());
                                startActivity(intent);

                            }
                        });


                    }
                } catch (Exception e) {
                    // Any parse error or null result is swallowed here, which leaves the button
                    // without a listener.
                    e.printStackTrace();
                }


            }

            // A failed request is ignored: no toast is shown and no retry is made.
            @Override
            public void onDaVinciRequestFailed(String s) {

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回按钮
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long currentBackClick = System.currentTimeMillis();

                //System.currentTimeMillis()当前时间的毫秒数，每一次点击时获取该值
                if (currentBackClick - mLastBackClick < 1500) {
                    //两次点击的时间间隔小于1500ms，则退出程序
                    MyApplication.finishProgram();
                } else {
                    //如果时间间隔大于1500ms，提示退出提示
                    mLastBackClick = currentBackClick;
                    Toast.makeText(MyApplication.getContext(),
                            R.string.toast_back_one, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // Returning true for every key code stops the default handling of any key that reaches
        // this method, including the back key's usual finish.
        return true;
    }
}
