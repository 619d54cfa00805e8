/*
 * Shows one system message. It posts the RelationId from the launching intent to the server,
 * parses the reply into MessageDetailBean and fills the title, time and content text views.
 * onCreate runs findViews before initData so the views exist when the callback writes to them, and
 * initData opens the loading dialog that either callback closes. The content is set on a TextView,
 * so any markup in it is displayed as raw text.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.bean.MessageDetailBean;
import com.first.youmishenghuo.utils.GsonImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */

public class MessageWebActivity extends BaseActivity {
    /**
     * A plain TextView that receives the message body through setText.
     */
    private TextView webView;
    private TextView tvTitle,tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_web);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);

    }
    @Override
    protected void findViews() {
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        webView = (TextView) findViewById(R.id.webview);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Fake bold draws the title with synthetic bolding through its paint flags.
        tvTitle.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG); //粗体
    }


    public void sendRequestContent(){
        JSONObject jsonObject=new JSONObject();
        try {
            // A missing extra sends {"RelationId":0}; an intent carrying RelationId 7 sends
            // {"RelationId":7}.
            jsonObject.put("RelationId",getIntent().getIntExtra("RelationId",0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example//V1/Member/GetMessageInfo", jsonObject,new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                // Logs the raw reply at warn level before parsing.
                Log.w("----Count-----", s);
                // Parsing and view updates sit in a try block, so a malformed reply or a missing
                // result is only printed and the dialog below is still dismissed.
                try {
                    MessageDetailBean messageDetailBean = GsonImpl.get().toObject(s, MessageDetailBean.class);
                    if (messageDetailBean.isIsSuccess()) {
                        tvTitle.setText(messageDetailBean.getResult().getTitle());
                        tvTime.setText(messageDetailBean.getResult().getAddTime());
                        webView.setText(messageDetailBean.getResult().getContent());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (mLDialog != null && mLDialog.isShowing()){
                    mLDialog.dismiss();
                }

            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                // Dismissal and the connection-error toast are wrapped so an exception here is
                // printed instead of escaping the callback.
                try {
                    if (mLDialog != null && mLDialog.isShowing()){
                        mLDialog.dismiss();
                    }
                    Toast.makeText(MessageWebActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mLDialog.show();
        sendRequestContent();
    }

    @Override
    protected String initTitleCenterString() {
        return "系统消息";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

}
