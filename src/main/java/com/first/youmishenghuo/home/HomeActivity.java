/*
 * Runs the app's main screen: four tab fragments share one container, and the bottom radio buttons
 * switch among them by hiding the visible one and adding or showing the chosen one, with mIndex
 * recording which is visible. Which tab to open arrives through the static
 * AppConstants.IS_HOME_FRAGMENT and the stored isAuth and isShop flags, which are read on creation
 * and in onResume and then reset there. On creation it also starts a screenshot listener and, for
 * a logged-in user, fetches the member identity, saves its fields and may open a different screen
 * and finish this one. Every resume and every tab change sends a version request whose response
 * header can trigger, through the handler, an app-info request and an update dialog. Each resume
 * then routes any stored push payload to a detail screen.
 */
package com.first.youmishenghuo.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;
import cn.hadcn.davinci.volley.AuthFailureError;
import cn.hadcn.davinci.volley.NetworkResponse;
import cn.hadcn.davinci.volley.ParseError;
import cn.hadcn.davinci.volley.Request;
import cn.hadcn.davinci.volley.RequestQueue;
import cn.hadcn.davinci.volley.Response;
import cn.hadcn.davinci.volley.VolleyError;
import cn.hadcn.davinci.volley.toolbox.HttpHeaderParser;
import cn.hadcn.davinci.volley.toolbox.StringRequest;
import cn.hadcn.davinci.volley.toolbox.Volley;
import cn.jpush.android.api.JPushInterface;

import com.first.youmishenghuo.MyApplication;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseFragment;
import com.first.youmishenghuo.constant.AppConstants;
import com.first.youmishenghuo.home.activity.groupactivity.AuthPayActivity;
import com.first.youmishenghuo.home.activity.groupactivity.AuthResultActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.AreaPackageActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.AreaRecommendPackageActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.BalanceDetailActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.BolePackageActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.CashDetailActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.ChaJiaPriceActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.CustomerPackageActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.CustomerShareActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.GroupFissionRewardsActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.GroupRewardsActivity;
import com.first.youmishenghuo.home.activity.mineactivity.myorder.OrderDetailActivity;
import com.first.youmishenghuo.home.activity.mineactivity.mysetting.UserMessageActivity;
import com.first.youmishenghuo.home.activity.storeactivity.AgentSubmitOrderActivity;
import com.first.youmishenghuo.home.activity.storeactivity.AgentSubmitOrderResultActivity;
import com.first.youmishenghuo.home.bean.UserInfoBean;
import com.first.youmishenghuo.home.fragment.CartFragment;
import com.first.youmishenghuo.home.fragment.GroupFragment;
import com.first.youmishenghuo.home.fragment.MineFragment;
import com.first.youmishenghuo.home.fragment.StoreFragment;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.L;
import com.first.youmishenghuo.utils.ScreenShotListenerManager;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.utils.StatusBarUtil;
import com.first.youmishenghuo.widget.CustomTitleBar;
import com.first.youmishenghuo.widget.MyDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {

	public ArrayList<BaseFragment> mFragments = new ArrayList<BaseFragment>();

	public static int index = 0;
	private RadioGroup radioGroup;
	private RadioButton rb1,rb2,rb3,rb4;
	/**
	 * Tab fragments by index, matching the buttons: 0 for rb1 (StoreFragment), 1 for rb2
	 * (CartFragment), 2 for rb3 (GroupFragment) and 3 for rb4 (MineFragment). initData fills the
	 * array, so it must run before initViews or setFragmentSelected use it.
	 */
	private Fragment fragments[] = new Fragment[4];
	/**
	 * Index of the fragment treated as visible. It starts at 0 even when initViews added a
	 * different fragment, and setFragmentSelected hides fragments[mIndex] before showing the next
	 * one.
	 */
	private int mIndex = 0;
	/**
	 * Time in milliseconds of the last back press that showed the toast. It starts at 0, so the
	 * first press is always far more than 1500 ms later and only shows the toast.
	 */
	private long mLastBackClick;
	private ViewPager viewPager;
	private ScreenShotListenerManager screenShotListenerManager;
	/**
	 * Volley queue used only by getVersion; it is created on the first call and stopped in
	 * onDestroy.
	 */
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		StatusBarUtil.transparencyBar(this);//让状态栏透明
		findViews();
		MyApplication.add(this);
		// Each screenshot taken while the listener runs is decoded from its file path and shown in
		// showScreenShotDialog; onDestroy stops the listener.
		screenShotListenerManager = ScreenShotListenerManager.newInstance(this);
		screenShotListenerManager.setListener(new ScreenShotListenerManager.OnScreenShotListener() {
			@Override
			public void onShot(String imagePath) {
				showScreenShotDialog(BitmapFactory.decodeFile(imagePath));
			}
		});
		screenShotListenerManager.startListen();
		// initData must come first, because it creates the four fragments that initViews adds to
		// the container.
		initData(savedInstanceState);
		initViews(savedInstanceState);
	}

	 private void initState() {
	        if (Build.VERSION.SDK_INT >= 19) {
	            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	        }
	    }

	protected void findViews() {
		radioGroup = (RadioGroup) findViewById(R.id.rg_footer);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		rb4 = (RadioButton) findViewById(R.id.rb4);
	}

	protected void initViews(Bundle savedInstanceState) {
		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);
		rb3.setOnClickListener(this);
		rb4.setOnClickListener(this);

		// One transaction serves every branch below, and each branch commits it. The conditions
		// keep more than one branch from running on a single start.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// isAuth is checked before isShop. When both are set, only the isShop branch runs and
		// its value of IS_HOME_FRAGMENT is the one that remains.
		if(SpUtil.getInstance(this).getBoolean("isAuth",false) && !SpUtil.getInstance(this).getBoolean("isShop",false)){
			AppConstants.IS_HOME_FRAGMENT = 2;
			ft.add(R.id.fl_content, fragments[2]).show(fragments[2]).commit();
		}
		if(SpUtil.getInstance(this).getBoolean("isShop",false)){
			AppConstants.IS_HOME_FRAGMENT = 1;
			ft.add(R.id.fl_content, fragments[1]).show(fragments[1]).commit();
		}else {
			// Here IS_HOME_FRAGMENT is the tab index, as in onResume; 4 is read as 3. A value of 2,
			// or any value not listed, adds no fragment here and onResume adds it.
			switch (AppConstants.IS_HOME_FRAGMENT){
				case 0:

					ft.add(R.id.fl_content, fragments[0]).show(fragments[0]).commit();
					break;
				case 1:
					ft.add(R.id.fl_content, fragments[1]).show(fragments[1]).commit();
					break;
				case 3:
					ft.add(R.id.fl_content, fragments[3]).show(fragments[3]).commit();
					break;
				case 4:
					ft.add(R.id.fl_content, fragments[3]).show(fragments[3]).commit();
					AppConstants.IS_HOME_FRAGMENT = 3;
					break;
			}
		}

	}

	/**
	 * Shows the screenshot in a dialog that closes on an outside touch and is sized to three
	 * fifths of the display in each direction.
	 */
	private void showScreenShotDialog(Bitmap bitmap) {
		Dialog dialog = new MyDialog(this);
		View contentView = LayoutInflater.from(this).inflate(R.layout.imageview_dialog, null);
		ImageView ivScan = (ImageView) contentView.findViewById(R.id.iv_scan);
		ivScan.setImageBitmap(bitmap);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);
		// 点击屏幕取消dialog
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// The size is applied after show() and is taken from the display size. On a 1080 by 1920
		// display the dialog becomes 648 by 1152 pixels, since integer division drops any
		// remainder.
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth() * 3 / 5;
		lp.height = display.getHeight() * 3 / 5;
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Builds the four tab fragments fresh on each creation. Only when the stored isLogin flag is
	 * true does it ask the server for the member identity.
	 */
	protected void initData(Bundle savedInstanceState) {
		fragments[0] = StoreFragment.newInstance("", "");
		fragments[1] = CartFragment.newInstance();
		fragments[2] = GroupFragment.newInstance("", "");
		fragments[3] = MineFragment.newInstance("", "");

		if(SpUtil.getInstance(this).getBoolean("isLogin",false)){
			sendRequestUserInfo();
		}

	}

	public Drawable getMyDrawable(int id){
		return getResources().getDrawable(id);
	}
		/**
		 * This handler is created while the activity is constructed on the main thread, so
		 * handleMessage runs there. getVersion posts message 1 from Volley's parse step, and that
		 * is the only message handled.
		 */
		Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 1:
						// Posts an empty JSON body to the app-info endpoint. An empty response, a
						// missing isSuccess key or an isSuccess of false shows nothing, and a
						// JSONException from a missing key is printed and dropped.
						DaVinci.with(HomeActivity.this).getHttpRequest().doPost("https://api.shop.example/V1/App/AppInfo", new JSONObject(), new OnDaVinciRequestListener() {
							@Override
							public void onDaVinciRequestSuccess(String response) {
								if(!TextUtils.isEmpty(response)){
									L.e("-----获取版本更新------"+response);
									try {
									JSONObject jsonObject = new JSONObject(response);
									if(jsonObject.has("isSuccess")){
										boolean isSuccess = jsonObject.getBoolean("isSuccess");
										if(isSuccess){
											final JSONObject object = jsonObject.getJSONObject("result");
											// The dialog cannot be cancelled with back or an
											// outside touch. Its single button is added only when
											// result.androidLink is non-empty, and it opens that
											// link with ACTION_VIEW.
											AlertDialog.Builder alertDialog =new AlertDialog.Builder(HomeActivity.this);
											alertDialog.setCancelable(false);
											alertDialog.setTitle("提示：");
											alertDialog.setMessage(object.getString("message"));
									                                            if (!TextUtils.isEmpty(object.getString("androidLink"))) {
                                                alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface arg0, int arg1) {
                                                            try {
                                                                Uri uri  = Uri.parse(object.getString("androidLink"));
                                                                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                                                startActivity(intent);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                    }
                                                });
                                            }
											alertDialog.show();
										}
									}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onDaVinciRequestFailed(String message) {
							}
						});
					break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Runs a version check on every resume, before the tab handling below.
		getVersion();

		// From here on, IS_HOME_FRAGMENT is used directly as a fragment index (0 to 3).
		if(AppConstants.IS_HOME_FRAGMENT!=0){
			setFragmentSelected(AppConstants.IS_HOME_FRAGMENT);
		}
		// When IS_HOME is 1, the first button is checked and IS_HOME_FRAGMENT is selected again;
		// if IS_HOME_FRAGMENT is 0, fragment 0 is shown. IS_HOME is then cleared so this happens
		// only once.
		if(AppConstants.IS_HOME==1){
			radioGroup.check(R.id.rb1);
			setFragmentSelected(AppConstants.IS_HOME_FRAGMENT);
			AppConstants.IS_HOME=0;
		}
		// Brings the checked button into line with the tab just selected. For 0 or any other
		// value, the checked button stays as it is.
		switch (AppConstants.IS_HOME_FRAGMENT){
			case 1:
				radioGroup.check(R.id.rb2);
				break;
			case 2:
					radioGroup.check(R.id.rb3);
				break;
			case 3:
				radioGroup.check(R.id.rb4);
				break;
			default:
				break;
		}
		// Resets the tab request and the isAuth and isShop flags, so the next resume or creation
		// does not repeat the same switch.
		AppConstants.IS_HOME_FRAGMENT=0;
		SpUtil.getInstance(this).put("isAuth",false);
		SpUtil.getInstance(this).put("isShop",false);
		// This call comes after the reset, so an IS_HOME_FRAGMENT set by a push branch lasts until
		// the following resume. For example, a push of type 100007 sets 3 and opens
		// OrderDetailActivity; when the user returns, onResume shows fragment 3 and checks rb4.
		setPushData();
	}

	/**
	 * Acts on a push payload stored as JSON under pushData, but only while isPush is true. The
	 * Type string picks the screen, and a Type not listed does nothing.
	 */
	public void setPushData(){
		if(SpUtil.getInstance(this).getBoolean("isPush",false)){
			try {
				// An empty or malformed pushData, or a missing Type key, throws a JSONException
				// that is printed, and no screen opens.
				JSONObject obj = new JSONObject(SpUtil.getInstance(this).getString("pushData",""));
				//收益入账
				if(obj.getString("Type").equals("100001")){
					Intent i = null;
					// IncomeType picks the income detail screen. 10 and 11 both open
					// BalanceDetailActivity, and 12 and 13 reuse the screens of 7 and 8. Any value
					// not listed, such as 9, leaves i null, so nothing starts.
					switch (obj.getInt("IncomeType")){
						case 1:
							i = new Intent(this, ChaJiaPriceActivity.class);
							break;
						case 2:
							i = new Intent(this,GroupRewardsActivity.class);
							break;
						case 3:
							i = new Intent(this,GroupFissionRewardsActivity.class);
							break;
						case 4:
							i = new Intent(this,AreaPackageActivity.class);
							break;
						case 5:
							i = new Intent(this,AreaRecommendPackageActivity.class);
							break;
						case 6:
							i = new Intent(this,BolePackageActivity.class);
							break;
						case 7:
							i = new Intent(this,CustomerShareActivity.class);
							break;
						case 8:
							i = new Intent(this,CustomerPackageActivity.class);
							break;
						case 10:
							i = new Intent(this,BalanceDetailActivity.class);
							break;
						case 11:
							i = new Intent(this,BalanceDetailActivity.class);
							break;
						case 12:
							i = new Intent(this,CustomerShareActivity.class);
							break;
						case 13:
							i = new Intent(this,CustomerPackageActivity.class);
							break;

					}
					if (i != null) {
						startActivity(i);
					}
				}
				//加速卡分享收益
				else if(obj.getString("Type").equals("100002")){
					AppConstants.IS_HOME_FRAGMENT = 3;
					Intent i = new Intent(this,BalanceDetailActivity.class);
						startActivity(i);
				}
				//订单支付授权通知
				else if(obj.getString("Type").equals("100003")){
					String orderNo = obj.getString("OrderNo");
					AppConstants.IS_HOME_FRAGMENT = 3;
					Intent i = new Intent(this,OrderDetailActivity.class);
					i.putExtra("orderNo",orderNo);
						startActivity(i);

				}
				//提现到银行卡通知
				else if(obj.getString("Type").equals("100004")){
					AppConstants.IS_HOME_FRAGMENT = 3;
					Intent i = new Intent(this,CashDetailActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
				}
				//授权广播
				else if(obj.getString("Type").equals("100005")){
					// States 0 and 1 both ask for fragment 0 and restart HomeActivity with
					// NEW_TASK and CLEAR_TOP; any other State does nothing.
					switch (obj.getInt("State")){
						case 0:
							AppConstants.IS_HOME_FRAGMENT = 0;
							Intent intent = new Intent(this,HomeActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							break;
						case 1:
							AppConstants.IS_HOME_FRAGMENT = 0;
							Intent i = new Intent(this,HomeActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
							break;
					}
				}
				//实名认证回馈
				else if(obj.getString("Type").equals("100006")){
					// Asks for fragment 2 and restarts HomeActivity with the same flags as type
					// 100005.
					AppConstants.IS_HOME_FRAGMENT = 2;
					Intent i = new Intent(this,HomeActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
				}
				//发货通知
				else if(obj.getString("Type").equals("100007")){
					AppConstants.IS_HOME_FRAGMENT = 3;
					String orderNo = obj.getString("OrderNo");
					Intent i = new Intent(this,OrderDetailActivity.class);
					i.putExtra("orderNo",orderNo);
						startActivity(i);
				}
				//申请退款通知
				else if(obj.getString("Type").equals("100008")){
					String orderNo = obj.getString("OrderNo");
					AppConstants.IS_HOME_FRAGMENT = 3;
					Intent i = new Intent(this,OrderDetailActivity.class);
					i.putExtra("orderNo",orderNo);
						startActivity(i);
				}
				//消息
				else if(obj.getString("Type").equals("100009")){
					AppConstants.IS_HOME_FRAGMENT = 3;
					Intent i = new Intent(this,UserMessageActivity.class);
					startActivity(i);
				}


			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	// The flag is cleared whether or not parsing succeeded, so each stored push is acted on at
	// most once.
	SpUtil.getInstance(this).put("isPush",false);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared tab request so a later creation of this activity starts without it,
		// then stops the screenshot listener and the Volley queue.
		AppConstants.IS_HOME_FRAGMENT=0;
		screenShotListenerManager.stopListen();
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// a second back press within 1.5 s exits the app
				long currentBackClick = System.currentTimeMillis();
				if (currentBackClick - mLastBackClick < 1500) {
					MyApplication.finishProgram();
				} else {
					mLastBackClick = currentBackClick;
					Toast.makeText(MyApplication.getContext(), R.string.toast_back_one, Toast.LENGTH_SHORT).show();
				}
				// Marking the back key as handled keeps it from reaching super.onKeyDown, so back
				// never closes this screen through the default path. All other keys, including
				// menu, go to the default handling.
				result = true;
				break;
			case KeyEvent.KEYCODE_MENU:
			default:
				break;
		}

		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private void refreshData() {
	}

	public BaseFragment getCurrentFragment(){
		return null;
	}

	public CustomTitleBar getTitlebar() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rb1:
				setFragmentSelected(0);
				break;
			case R.id.rb2:
				setFragmentSelected(1);
				break;
			case R.id.rb3:
				// The third tab needs a logged-in user.
				if(SpUtil.getInstance(this).getBoolean("isLogin",false)){
					setFragmentSelected(2);
				}else{
					// Without a login, the button of the visible tab is checked again to undo the
					// selection the tap made. Then loginType 1 is stored and LoginActivity opens.
					switch (mIndex){
						case 0:
							radioGroup.check(R.id.rb1);
							break;
						case 1:
							radioGroup.check(R.id.rb2);
							break;
						case 3:
							radioGroup.check(R.id.rb4);
							break;
					}
					SpUtil.getInstance(this).put("loginType",1);
					Intent intent = new Intent(this,LoginActivity.class);
					this.startActivity(intent);
				}
				break;
			case R.id.rb4:
				setFragmentSelected(3);
				break;

		}
	}

	/**
	 * Does nothing when index is already visible, not even the version check. Otherwise it hides
	 * fragments[mIndex], adds fragments[index] to the container on first use or just shows it
	 * afterwards, commits and records index. For example, the first move from 0 to 3 hides
	 * fragment 0 and adds fragment 3.
	 */
	public void setFragmentSelected(int index) {
		if (mIndex != index) {
			getVersion();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (fragments != null) {
				transaction.hide(fragments[mIndex]);
				if (!fragments[index].isAdded()) {
					transaction.add(R.id.fl_content, fragments[index]).show(fragments[index]);
				} else {
					transaction.show(fragments[index]);
				}
				transaction.commit();
				mIndex = index;
			}
		}

	}
	/**
	 * Sends the device's JPush registration ID to the member identity endpoint. A failed request
	 * is ignored.
	 */
	public void sendRequestUserInfo() {
		JSONObject params = new JSONObject();
		try {
			params.put("RegistrationId", JPushInterface.getRegistrationID(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Member/MemberIdentity", params, new OnDaVinciRequestListener() {
			@Override
			public void onDaVinciRequestSuccess(String response) {
					L.e("----用户身份---"+response);
				try {
					// Any exception thrown while parsing the response or reading its result is
					// printed and ignored, and only the fields already stored remain.
					UserInfoBean userInfoBean = GsonImpl.get().toObject(response, UserInfoBean.class);
					if(userInfoBean.isIsSuccess()){
						// All fields are saved before applyState is checked, so they are stored
						// whichever branch runs below.
						SpUtil.getInstance(HomeActivity.this).put("isAgent",userInfoBean.getResult().isIsAgent());
						SpUtil.getInstance(HomeActivity.this).put("applyState ",userInfoBean.getResult().getApplyState());
						SpUtil.getInstance(HomeActivity.this).put("memberId",userInfoBean.getResult().getMemberId());
						SpUtil.getInstance(HomeActivity.this).put("roleId",userInfoBean.getResult().getRoleId());
						SpUtil.getInstance(HomeActivity.this).put("name",userInfoBean.getResult().getName());
						SpUtil.getInstance(HomeActivity.this).put("phone",userInfoBean.getResult().getPhone());
						SpUtil.getInstance(HomeActivity.this).put("wxNickName",userInfoBean.getResult().getWxNickName());
						SpUtil.getInstance(HomeActivity.this).put("headUrl",userInfoBean.getResult().getHeadUrl());
						SpUtil.getInstance(HomeActivity.this).put("isBindWeinXin",userInfoBean.getResult().isIsBindWeinXin());
						SpUtil.getInstance(HomeActivity.this).put("isPayPasswords",userInfoBean.getResult().isIsPayPasswords());
						SpUtil.getInstance(HomeActivity.this).put("kfLink",userInfoBean.getResult().getKfLink());
						SpUtil.getInstance(HomeActivity.this).put("roleGradeNum",userInfoBean.getResult().getRoleGradeNum());
						SpUtil.getInstance(HomeActivity.this).put("vipGrade",userInfoBean.getResult().getVipGrade());
						// applyState chooses a screen to open in place of this one, which then
						// finishes. 17 opens AuthPayActivity; 18, 19 and 100 open one of two order
						// screens depending on isSubmitOrder. 2 opens AuthResultActivity with
						// isHight 1, and 16 opens AgentSubmitOrderResultActivity with type 1. Any
						// other value keeps HomeActivity.
						if(userInfoBean.getResult().getApplyState()==17){
						//退回代理商购买
							Intent intent = new Intent(getApplicationContext(), AuthPayActivity.class);
							startActivity(intent);
							HomeActivity.this.finish();
						}else if(userInfoBean.getResult().getApplyState()==18||userInfoBean.getResult().getApplyState()==19||userInfoBean.getResult().getApplyState()==100){
						//认证订单
							if(userInfoBean.getResult().isSubmitOrder()){
								Intent intent = new Intent(getApplicationContext(), AgentSubmitOrderResultActivity.class);
								startActivity(intent);
								HomeActivity.this.finish();
							}else{
								Intent intent = new Intent(getApplicationContext(), AgentSubmitOrderActivity.class);
								intent.putExtra("applyState",userInfoBean.getResult().getApplyState());
								startActivity(intent);
								HomeActivity.this.finish();
							}
						}else if(userInfoBean.getResult().getApplyState()==2){
						//已代理商 审核不通过
							Intent intent = new Intent(getApplicationContext(), AuthResultActivity.class);
							intent.putExtra("isHight",1);
							startActivity(intent);
							HomeActivity.this.finish();
						}else if(userInfoBean.getResult().getApplyState()==16){
						//认证审核中
							Intent intent = new Intent(getApplicationContext(), AgentSubmitOrderResultActivity.class);
							intent.putExtra("type",1);
							startActivity(intent);
							HomeActivity.this.finish();
						}

					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}

			@Override
			public void onDaVinciRequestFailed(String message) {
			}
		});
	}
	/**
	 * Posts to the member identity endpoint only to read the AppVersion header of the reply. The
	 * body goes to a listener that does nothing, and errors are ignored.
	 */
	private void getVersion(){
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(this);
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/V1/Member/MemberIdentity", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Returns no form fields, so the POST carries an empty body.
				Map<String, String> map = new HashMap<>();
				return map;
			}

			// compares the major digit of the "AppVersion" response header with the installed version
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					String  version = response.headers.get("AppVersion");
					String parsed;
					parsed = new String(response.data, "UTF-8");
					try {
						PackageManager pm = getApplicationContext().getApplicationContext().getPackageManager();
						PackageInfo pi = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
						String localVerion = pi.versionName;
						// Only the first character of each version is compared. An installed 2.3.1
						// against a header of 3.0 gives 2 < 3 and starts the update flow, while
						// 10.0 would read as 1.
						int  myV= Integer.valueOf(localVerion.substring(0,1));
						int  theV= Integer.valueOf(version.substring(0,1));
						if(myV<theV){
						// parseNetworkResponse runs on Volley's worker thread, so the dialog work
						// is passed to the handler on the main thread.
						handler.sendEmptyMessage(1);
						L.e(localVerion + "------------" + version);
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// Whatever the version comparison found, the body, decoded as UTF-8, is
					// returned as the success result.
					return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				}
			}
		};
		mQueue.add(stringRequest);

	}
}
