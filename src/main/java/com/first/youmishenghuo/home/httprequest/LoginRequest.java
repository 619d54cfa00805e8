/*
 * Sends the login screen's network calls and passes each result back to the LoginActivity it
 * wraps, which is the only state the methods share. The phone flow runs doRequestGetCode to send
 * an SMS code, then doRequestCheckCode to verify it. A good check calls the activity's doLogin,
 * which leads to doRequestLogin, and that call's success calls doBrandList. The WeChat flow posts
 * the user's profile through doRequestLogin2 and, on success, stores the login state through
 * doRequestBrandList; otherwise it opens the phone-binding screen.
 */
package com.first.youmishenghuo.home.httprequest;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;
import cn.jpush.android.api.JPushInterface;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.WeChatUserinfo;
import com.first.youmishenghuo.login.BindPhoneActivity;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.L;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.utils.ToastUtil;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest {
	/**
	 * Every callback reports to this activity for dialogs, toasts and navigation, so it must stay
	 * usable until the requests finish.
	 */
	private LoginActivity loginActivity;
	public LoginRequest(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}
	/**
	 * Posts the phone number with fixed Type and Flag values. The reply is only logged, so this
	 * call never moves the flow forward, and a network error only shows a toast.
	 */
	public void doRequestGetCode(String mobile) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("Phone", mobile);
		params.put("Type", "10002");
		params.put("Flag", "200004");
		OkHttpUtils.post().url("https://sms-gateway.example/api/sms/send")
				.params(params).build().execute(new StringCallback() {

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(loginActivity,	R.string.toast_error_connect, Toast.LENGTH_SHORT)
							.show();

					}

					@Override
					public void onResponse(String response) {
						Log.w("----111-----", response);
				
					}
				});
	}
	
	/**
	 * Verifies the code using the same Type value as the send request. A reply holding ErrorCode
	 * shows its Message and dismisses the dialog; any other parseable reply goes on to
	 * loginActivity.doLogin(). A reply that can't be parsed is only printed.
	 */
	public void doRequestCheckCode(String phone,String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Phone", phone);
		params.put("Type", "10002");
		params.put("Code", code);
		OkHttpUtils.post().url("https://sms-gateway.example/api/sms/check").params(params)
				.build().execute(new StringCallback() {

					@Override
					public void onError(Request request, Exception e) {
						loginActivity.dismissDialog();
						Toast.makeText(loginActivity,	R.string.toast_error_connect, Toast.LENGTH_SHORT)
							.show();
					}

					@Override
					public void onResponse(String response) {
						Log.w("---222------", response);
						JSONObject obj;
						try {
							obj = new JSONObject(response);
							// Only the key's presence is tested, so {"ErrorCode":0,"Message":"x"}
							// still counts as an error.
							if(obj.has("ErrorCode")){
								ToastUtil.showToast(obj.getString("Message"));
								loginActivity.dismissDialog();
							}else{
								loginActivity.doLogin();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} 
						
					}
				});
	}
	
	/**
	 * This server answers with lower-case errorCode and message keys, unlike the SMS service's
	 * ErrorCode and Message.
	 */
	public void doRequestLogin(String phone){
		JSONObject map = new JSONObject();
		try {
			map.put("Phone", phone);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		DaVinci.with(loginActivity).getHttpRequest()
				.doPost("https://shop-api.example/V1/OAuth/MzyLogin", map,
						new OnDaVinciRequestListener() {

							@Override
							public void onDaVinciRequestSuccess(String response) {
								try {
									JSONObject obj = new JSONObject(response);
									if(obj.has("errorCode")){
										loginActivity.dismissDialog();
										Toast.makeText(loginActivity, obj.getString("message"), 0).show();
										return;
									}else{
										// getBoolean throws if isSuccess is missing; that lands in
										// the catch below, which shows no toast.
										boolean isSuccess = obj.getBoolean("isSuccess");
										if(isSuccess){
											loginActivity.doBrandList();
										}else{
											loginActivity.dismissDialog();
											Toast.makeText(loginActivity, obj.getString("message"), 0).show();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							
							}

							@Override
							public void onDaVinciRequestFailed(String message) {
								loginActivity.dismissDialog();
								
								Toast.makeText(loginActivity,R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
							}
						});
		
	}
	/**
	 * Sends no request. It maps an outcome code to stored flags and a screen: 0 sets isLogin true
	 * and USER_LOGIN_WAY 0, then doIntent; 1 sets isLogin false, then doIntent2; 2 sets isLogin
	 * true, then doIntent3; any other value does nothing.
	 */
	public void doRequestBrandList(int i){
		switch (i) {
		case 0:
			SpUtil.getInstance(loginActivity).put("isLogin",true);
			SpUtil.getInstance(loginActivity).put("USER_LOGIN_WAY",0);
			loginActivity.doIntent();
			break;
		case 1:
			SpUtil.getInstance(loginActivity).put("isLogin",false);
			loginActivity.doIntent2();
			break;
		case 2:
			SpUtil.getInstance(loginActivity).put("isLogin",true);
			loginActivity.doIntent3();
			break;

		default:
			break;
		}
	}
	
	/**
	 * i is passed through unchanged to doRequestBrandList on success, so the caller picks the
	 * follow-up screen.
	 */
	public void doRequestLogin2(WeChatUserinfo info,final int i){
		JSONObject map = new JSONObject();
		try {
			// If a put throws, the later fields are skipped, but the post still goes out with the
			// fields already added.
			map.put("RegistrationId", JPushInterface.getRegistrationID(loginActivity));
			L.e("------RegistrationId-------" + JPushInterface.getRegistrationID(loginActivity));
			map.put("UnionId", info.getUnionid());
			map.put("OpenId",info.getOpenid());
			map.put("NickName", info.getNickname());
			map.put("HeadUrl", info.getHeadimgurl());
			L.e("----微信message---"+GsonImpl.get().toJson(map));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		DaVinci.with(loginActivity).getHttpRequest()
				.doPost("https://shop-api.example/V1/OAuth/YouMiAppOAuth", map,
						new OnDaVinciRequestListener() {

							@Override
							public void onDaVinciRequestSuccess(String response) {
								L.e("登录接口----"+response);
								try {
									JSONObject obj = new JSONObject(response);
									if(obj.has("errorCode")){
										loginActivity.dismissDialog();
										Toast.makeText(loginActivity, obj.optString("message"), 0).show();
										return;
									}else{
										// Unlike doRequestLogin, a missing isSuccess counts as
										// false here, so the reply routes to BindPhoneActivity
										// instead of throwing.
										boolean isSuccess = obj.has("isSuccess") && obj.getBoolean("isSuccess");
										if(isSuccess){
											doRequestBrandList(i);
										}else{
											loginActivity.startActivity(new Intent(loginActivity, BindPhoneActivity.class));
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							
							}

							@Override
							public void onDaVinciRequestFailed(String message) {
								// Shows the network-error string, where the phone flow shows the
								// connect-error string.
								loginActivity.dismissDialog();
								L.e("登录接口XXX----"+message);
								Toast.makeText(loginActivity,R.string.toast_error_network, Toast.LENGTH_SHORT).show();
							}
						});
		
	}

}
