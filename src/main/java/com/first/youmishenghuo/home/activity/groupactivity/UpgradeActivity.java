/*
 * Lets a member pick a higher role, supply ID details when they are needed, and pay for the
 * upgrade. On start it loads the role list from the server, which fills the drop-down and decides
 * whether ID fields must be entered. Picking an item sets roleName, shopXing and levelName and
 * shows or hides the ID and payment sections. The submit button checks those fields and posts the
 * application; a successful answer usually carries an order number, which is turned into payment
 * parameters and handed to Alipay on a worker thread or to WeChat. A separate path captures or
 * picks an ID photo, shrinks it, uploads it in the background and stores the returned path in
 * cardUrl for the application request.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.alipay.sdk.app.PayTask;
import com.first.youmishenghuo.MyApplication;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.bean.UpgradeBean;
import com.first.youmishenghuo.home.bean.WechatPayBean;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.utils.FileUtil;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.PayResult;
import com.first.youmishenghuo.utils.TakePhotoUtil;
import com.first.youmishenghuo.utils.UploadUtil;
import com.first.youmishenghuo.widget.XCDropDownListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeActivity extends BaseActivity implements View.OnClickListener, XCDropDownListView.OnListItemClicker {
    /**
     * Message code the Alipay worker thread uses to pass its result map to mHandler, and the only
     * what value mHandler acts on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private XCDropDownListView dropDownListView;
    private TextView tvUpgrade;
    private EditText etCardId,et_group_name;
    /**
     * Display strings for the drop-down, one per role in server order, so a clicked position
     * indexes the same entry in getRoleList().
     */
    private ArrayList<String> spinner1 = new ArrayList<>();
    private String levelName = "";//选择的等级汉字
    /**
     * Role id sent as RoleId. It stays -1 until an item is chosen, but submit is refused before
     * that because levelName is still empty.
     */
    private int shopXing = -1;//等级
    private ImageView ivCardImage;//身份证图片
    private RadioGroup rg;//选择充值类型
    private File imageFile;
    private Uri imageUri;
    /**
     * Path returned by the last successful upload, empty until then. It is written on the upload
     * worker thread and read on the main thread by onClick and sendRequestApply.
     */
    private String cardUrl = "";//身份证图片地址
    private int index = 0;
    /**
     * Selects which image slot a capture or pick fills. onActivityResult handles only 0, which the
     * iv_card_image click sets before opening the chooser.
     */
    int tag = 0;
    private String url1 = "", url2 = "";//上传用
    /**
     * Request code for camera capture; gallery picks use 3, and onActivityResult matches both.
     */
    private static final int SELECT_PIC_BY_TACK_PHOTO = 1;//拍照请求码
    /**
     * Local payment channel: 1 routes the payment parameters to Alipay, and any other value routes
     * them to WeChat and triggers the WeChat-installed check in onClick. It starts at 2, the same
     * pair the rb_upgrade2 listener sets.
     */
    private int payType = 2;//支付方式
    /**
     * Payment code actually sent to the server as PayType. The radio listener always changes it
     * together with payType (1 with 1, 4 with 2).
     */
    private int payType2 = 4;//支付方式
    private TextView tvLevel, tvCharge;
    private LinearLayout llTop, llPayWay,ll_card_photo,ll_id_card,ll_group_name;
    private View v_line1,v_line2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        // Views are looked up first because initData starts the role-list request, whose callback
        // writes to etCardId, ivCardImage and the drop-down.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    /**
     * Hint shown until the first role is chosen; onItemClick hides it.
     */
    private TextView tvTip;

    @Override
    protected void findViews() {
        ll_card_photo = (LinearLayout) findViewById(R.id.ll_card_photo);
        ll_id_card = (LinearLayout) findViewById(R.id.ll_id_card);
        ll_group_name = (LinearLayout) findViewById(R.id.ll_group_name);
        v_line1 = (View) findViewById(R.id.v_line1);
        v_line2 = (View) findViewById(R.id.v_line2);
        dropDownListView = (XCDropDownListView) findViewById(R.id.spinner1);
        etCardId = (EditText) findViewById(R.id.et_cardid);
        et_group_name = (EditText) findViewById(R.id.et_group_name);
        ivCardImage = (ImageView) findViewById(R.id.iv_card_image);
        rg = (RadioGroup) findViewById(R.id.rg_upgrade);
        llPayWay = (LinearLayout) findViewById(R.id.ll_pay_way);
        tvUpgrade = (TextView) findViewById(R.id.tv_upgrade);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvLevel = (TextView) findViewById(R.id.tv_level);
        tvCharge = (TextView) findViewById(R.id.tv_charge_money);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivCardImage.setOnClickListener(this);
        tvUpgrade.setOnClickListener(this);
        // Hides the keyboard when the drop-down is touched. Returning false leaves the touch
        // unconsumed, so the drop-down still receives it.
        dropDownListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_upgrade1 pairs local 1 with server code 1, and rb_upgrade2 pairs local 2 with
                // server code 4. Any other id leaves both values unchanged.
                switch (checkedId) {
                    case R.id.rb_upgrade1:
                        payType = 1;
                        payType2 = 1;
                        break;
                    case R.id.rb_upgrade2:
                        payType = 2;
                        payType2 = 4;
                        break;
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The only data loaded on start; the drop-down stays empty until this request succeeds.
        sendRequestAuthList();
    }

    @Override
    protected String initTitleCenterString() {
        return "申请升级";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }


    /**
     * Last role-list response. It is null until sendRequestAuthList succeeds, and onItemClick does
     * nothing while it is null.
     */
    private UpgradeBean upgradeBean;

    /**
     * 申请授权列表
     */
    public void sendRequestAuthList() {
        // Posts an empty JSON body and keeps the parsed response in upgradeBean, because
        // onItemClick and sendRequestApply later read the role list and the stored card data from
        // it.
        JSONObject map = new JSONObject();
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Member/GetApplyUpRoleList", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----授权列表-----", response);
                // A null bean or a missing result throws inside the try below; the exception is
                // only printed and the drop-down stays empty.
                upgradeBean = GsonImpl.get().toObject(response, UpgradeBean.class);
                try {

                    if (upgradeBean.isIsSuccess()) {
                        // ID entry is required unless the server already holds both a card number
                        // and a photo path. When both are present the fields are prefilled, so the
                        // user can submit without retyping or re-uploading.
                        if (TextUtils.isEmpty(upgradeBean.getResult().getCardId())||TextUtils.isEmpty(upgradeBean.getResult().getCardPicUrl())){
                            isNeedCardId=true;
                        }else {//省去头像上传环节，还有身份证输入环节
                            isNeedCardId=false;
                            etCardId.setText(upgradeBean.getResult().getCardId());
                            // A default picture is shown while ImageLoader fetches the stored
                            // photo.
                            ivCardImage.setImageResource(R.mipmap.ic_image_default);
                            if (upgradeBean.getResult().getCardPicUrl().contains("/Upload/MZY")){//MZY 目录下的图片使用另一个图片地址
                                ImageLoader.getInstance().displayImage("http://img.media.example/mzy"+upgradeBean.getResult().getCardPicUrl(), ivCardImage);
                            }else {
                                ImageLoader.getInstance().displayImage("http://img.media.example/youmi"+upgradeBean.getResult().getCardPicUrl(), ivCardImage);
                            }
                        }
                        // Cleared first so a repeated request does not append duplicates. Each
                        // entry is the role name followed by its balance in parentheses; for
                        // example, role A with balance 500 becomes A(500).
                        spinner1.clear();
                        for (int i = 0; i < upgradeBean.getResult().getRoleList().size(); i++) {
                            spinner1.add(upgradeBean.getResult().getRoleList().get(i).getRoleName()+"("+upgradeBean.getResult().getRoleList().get(i).getAuthRechargeBalance()+")");
                        }
                        dropDownListView.setItemsData(spinner1, UpgradeActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                try {
                    Toast.makeText(UpgradeActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交申请
     * RoleId 申请的级别 ，CardId 身份证号 ，CardPicUrl 手持身份证图片 ，PayType 支付方式
     */
    public void sendRequestApply() {
        JSONObject map = new JSONObject();
        try {
            // Fields depend on the role: "合伙人" sends only RoleId and PayType, and every other role
            // also sends the photo path, the card number and the group-name field as RegionName.
            map.put("RoleId", shopXing);
            if (!roleName.equals("合伙人")) {
                // A fresh upload takes priority. The stored server path is sent back only when
                // nothing was uploaded on this screen and a stored path exists. upgradeBean is
                // non-null here because levelName, which onClick requires, is set only when the
                // bean exists.
                if (TextUtils.isEmpty(cardUrl)&&!TextUtils.isEmpty(upgradeBean.getResult().getCardPicUrl())){
                    map.put("CardPicUrl", upgradeBean.getResult().getCardPicUrl());
                }else {
                    map.put("CardPicUrl", cardUrl);
                }
                map.put("CardId", etCardId.getText().toString());
                map.put("RegionName", et_group_name.getText().toString());
            }
            map.put("PayType", payType2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.w("----count", map.toString());

        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Member/ApplyUpRole", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----count", response);
                try {
                    // A body that contains errorCode is treated as an error envelope; otherwise
                    // isSuccess decides.
                    if (!response.contains("errorCode")) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getBoolean("isSuccess")) {
                                // For "大区总代" no online payment follows: AuthPayActivity opens with
                                // a message built from the shown level and charge text. Other
                                // roles take channelNo from result and request payment parameters
                                // for it.
                                if (!roleName.equals("大区总代")) {
                                    JSONObject obj2 = obj.getJSONObject("result");
                                    String channelNo = obj2.getString("channelNo");
                                    sendRequestPay(channelNo);
                                }else {
                                    Intent intent = new Intent(UpgradeActivity.this, AuthPayActivity.class);
                                    intent.putExtra("message", "升级"+tvLevel.getText().toString()+"需要充值"+tvCharge.getText().toString());
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(UpgradeActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // as AuthPayActivity's pay request: 10000003 asks to sign in again
                        JSONObject obj = new JSONObject(response);
                        if (obj.getString("errorCode").equals("10000003")) {
                            Toast.makeText(UpgradeActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                            mSpUtil.put("loginType", 2);
                            startActivity(new Intent(UpgradeActivity.this, LoginActivity.class));
                        } else {
                            Toast.makeText(UpgradeActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                Toast.makeText(UpgradeActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Name of the chosen role, empty until a choice is made. The literal names "合伙人" and "大区总代"
     * switch form rows, validation and what happens after the application.
     */
    private String roleName = "";
    /**
     * Starts true, so ID fields are required unless the role-list response shows the server
     * already has both the card number and the photo.
     */
    boolean isNeedCardId = true;

    @Override
    public void onItemClick(int position) {
        // The drop-down passes the clicked index, which lines up with getRoleList() because
        // spinner1 was built in the same order. Clicks are ignored until the role list has loaded.
        if (upgradeBean != null) {
            tvTip.setVisibility(View.GONE);
            tvLevel.setText(upgradeBean.getResult().getRoleList().get(position).getRoleName());
            tvCharge.setText(upgradeBean.getResult().getRoleList().get(position).getAuthRechargeBalanceStr());
            roleName = upgradeBean.getResult().getRoleList().get(position).getRoleName();
            // "合伙人" hides the photo, card-number and group-name rows and their dividers, matching
            // sendRequestApply, which omits those fields for this role. Every other role shows
            // them again, so switching back restores the rows.
            if (roleName.equals("合伙人")){
                ll_card_photo.setVisibility(View.GONE);
                ll_group_name.setVisibility(View.GONE);
                ll_id_card.setVisibility(View.GONE);
                v_line1.setVisibility(View.GONE);
                v_line2.setVisibility(View.GONE);
            }else {
                ll_card_photo.setVisibility(View.VISIBLE);
                ll_group_name.setVisibility(View.VISIBLE);
                ll_id_card.setVisibility(View.VISIBLE);
                v_line1.setVisibility(View.VISIBLE);
                v_line2.setVisibility(View.VISIBLE);
            }
            llTop.setVisibility(View.VISIBLE);
            index = position;
            // "大区总代" hides the payment choice and labels the button 提交 because its application
            // leads to AuthPayActivity instead of a payment. Other roles show the choice and label
            // the button 前往充值.
            if (roleName.equals("大区总代")) {
                llPayWay.setVisibility(View.GONE);
                tvUpgrade.setText("提交");
            } else {
                llPayWay.setVisibility(View.VISIBLE);
                tvUpgrade.setText("前往充值");
            }
            shopXing = upgradeBean.getResult().getRoleList().get(position).getId();
            // levelName serves onClick only as the check that a level was chosen. Unlike the
            // drop-down text, it has a space before the parenthesis.
            levelName = upgradeBean.getResult().getRoleList().get(position).getRoleName()+" ("+upgradeBean.getResult().getRoleList().get(position).getAuthRechargeBalance()+")";
        }
    }

    String orderInfo;

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * is posted to mHandler with SDK_PAY_FLAG, and the outcome is handled on the thread that
     * created mHandler.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(UpgradeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调起支付宝支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void wechatPay(String orderInfo) {
        // Takes the whole GeneratePayParam response, not just its result, and copies the signed
        // fields of result into a PayReq; packageValue is the fixed value the WeChat SDK uses for
        // app payment. sendReq only hands the request to WeChat, and nothing in this class
        // receives its outcome.
        WechatPayBean wechatPayBean = GsonImpl.get().toObject(orderInfo, WechatPayBean.class);
        IWXAPI api = null;
        api = WXAPIFactory.createWXAPI(this, MyApplication.APP_ID);
        api.registerApp(MyApplication.APP_ID);
        PayReq request = new PayReq();
        request.appId = wechatPayBean.getResult().getAppid();
        request.partnerId = wechatPayBean.getResult().getPartnerid();
        request.prepayId = wechatPayBean.getResult().getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wechatPayBean.getResult().getNoncestr();
        request.timeStamp = wechatPayBean.getResult().getTimestamp();
        request.sign = wechatPayBean.getResult().getSign();
        api.sendReq(request);

    }

    /**
     * Created during activity construction on the main thread, so its messages run on the UI
     * thread. Status 9000 opens AuthResultActivity, and any other status, including a cancelled
     * payment, shows the failure toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(UpgradeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(UpgradeActivity.this, AuthResultActivity.class));
                    } else {
                        Toast.makeText(UpgradeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void sendRequestPay(final String orderNo) {
        // Saves the order number in the application object, then asks the server for
        // channel-specific parameters with PayOrderType 1. On isSuccess, payType 1 sends result to
        // payV2 as the Alipay order string; any other payType sets payFrom to 1 and passes the
        // full response to wechatPay.
        MyApplication.getApp().channelNo = orderNo;
        JSONObject params = new JSONObject();
        try {
            params.put("PayType", payType2);
            params.put("PayOrderType", 1);
            params.put("OrderNo", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/Pay/GeneratePayParam", params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----pay2", response);
                // On this branch the error code is read, but nothing is shown to the user.
                if (response.contains("errorCode")) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        obj.getString("errorCode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getBoolean("isSuccess")) {
                            if (payType == 1) {
                                orderInfo = obj.getString("result");
                                payV2(orderInfo);
                            } else {
                                mSpUtil.put("payFrom", 1);//标记来自升级支付
                                wechatPay(response);
                            }
                        } else {
                            Toast.makeText(UpgradeActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                Toast.makeText(UpgradeActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 上传图片，tag 为 0 时上传身份证并保存到 cardUrl
     */
    public void upImg(final String urls, final int tag) {
        // Runs on a new thread because UploadUtil.post does network I/O. Only tag 0 uploads
        // anything; for any other tag the switch is skipped, but the dialog is still closed later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String requestURL = "https://file.media.example/api/image/upload";
                Map<String, File> files = new HashMap<>();
                Map<String, String> params = new HashMap<>();
                params.put("PlatForm", "youmi");
                params.put("Path", "/Upload/YouMi");

                try {
                    switch (tag) {
                        case 0://上传身份证
                            files.put("url1", new File(urls));
                            String url = UploadUtil.post(requestURL, params, files);
                            // Removes two characters from each end of the response to get the
                            // stored path. For example, a 24-character response yields its
                            // characters 2 through 21.
                            cardUrl = url.substring(2, url.length() - 2);
                            Log.w("======cardUrl", cardUrl);
                            break;
                    }
                    // handler runs on the main thread and dismisses the loading dialog that
                    // onActivityResult opened, two seconds after this point.
                    handler.sendEmptyMessageDelayed(1, 2000);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On I/O failure the dialog is closed and the toast is shown through
                    // handler.post, because UI calls must run on the main thread. cardUrl keeps
                    // its earlier value, so submit still refuses if it was empty.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLDialog.isShowing()) {
                                mLDialog.dismiss();
                            }
                            Toast.makeText(UpgradeActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Touches that no child view consumes hide the keyboard. Returns whether it was hidden, and
     * false when no view has focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus == null) {
            return false;
        }
        return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * Main-thread handler used by upImg. Any message, whatever its what, only closes the loading
     * dialog if it is showing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (mLDialog.isShowing()) {
                mLDialog.dismiss();
            }

        }
    };

    /**
     * Hides the keyboard like onTouchEvent but with HIDE_NOT_ALWAYS, so a keyboard the user opened
     * explicitly stays up.
     */
    private void hideSoftInput() {
        // 隐藏虚拟键盘
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View v = this.getCurrentFocus();
            if (v != null)
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 resumes camera capture into imageFile, and code 2 opens the gallery picker with
        // request code 3, each only if the first listed permission was granted. An empty result
        // array counts as denied.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FileUtil.startActionCapture(UpgradeActivity.this, imageFile, SELECT_PIC_BY_TACK_PHOTO);
                } else {
                    Toast.makeText(this, "相关权限已被禁止，如需使用请在应用设置中开启", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(pickIntent, 3);
                } else {
                    Toast.makeText(this, "相关权限已被禁止，如需使用请在应用设置中开启", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开popWindow；
     */
    private void showHeadPopupWindow(View v) {

        // Builds a bottom popup that offers camera, gallery or cancel; each choice ends in
        // dismiss, which restores the screen's opacity.
        View contentView = LayoutInflater.from(UpgradeActivity.this).inflate(R.layout.head_choice_pop, null);
        TextView tvPicture, tvPhoto, tvCancel;
        tvPicture = (TextView) contentView.findViewById(R.id.tv_picture);
        tvPhoto = (TextView) contentView.findViewById(R.id.tv_photo);
        tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);


        popupWindow.setTouchable(true);

        popupWindow.setFocusable(true);

        // The interceptor returns false, so touches go on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * 启动相机
                 */
                imageFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

                // A new timestamp-named file in external storage receives the photo. An existing
                // file of that name is replaced by an empty one before the camera writes to it.
                try {
                    if (imageFile.exists())
                        imageFile.delete();
                    imageFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageUri = Uri.fromFile(imageFile);
                // Capture starts only after all three permissions are granted. The popup is
                // dismissed at once, without waiting for the permission answer.
                PermissionUtil.getInstance().request(UpgradeActivity.this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        FileUtil.startActionCapture(UpgradeActivity.this, imageFile, SELECT_PIC_BY_TACK_PHOTO);
                    }

                    @Override
                    public void onPermissionGranted(String... permission) {

                    }

                    @Override
                    public void onPermissionDenied(String... permission) {
                        Toast.makeText(UpgradeActivity.this, "部分权限被禁止需要手动开启", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRationalShow(String... permission) {
                        Toast.makeText(UpgradeActivity.this, "部分权限被禁止,可能会影响图片上传", Toast.LENGTH_SHORT).show();
                    }
                });
                popupWindow.dismiss();
            }
        });
        tvPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery path asks for the same three permissions, then launches ACTION_PICK
                // on external images with request code 3.
                PermissionUtil.getInstance().request(UpgradeActivity.this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(pickIntent, 3);
                    }

                    @Override
                    public void onPermissionGranted(String... permission) {

                    }

                    @Override
                    public void onPermissionDenied(String... permission) {
                        Toast.makeText(UpgradeActivity.this, "部分权限被禁止需要手动开启", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRationalShow(String... permission) {
                        Toast.makeText(UpgradeActivity.this, "部分权限被禁止,可能会影响图片上传", Toast.LENGTH_SHORT).show();
                    }
                });
                popupWindow.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Dims the activity behind the popup; the dismiss listener below resets alpha to 1.0, so
        // every exit, including cancel, restores it.
        TakePhotoUtil.setBackgroundAlpha(this, 0.3f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TakePhotoUtil.setBackgroundAlpha(UpgradeActivity.this, 1.0f);
            }
        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 压缩图片
     */
    public void samplingRateCompress(String filePath, int tag) {

        // Always writes to the same smallPic.jpg, so each upload overwrites the previous
        // compressed copy. tag is passed to upImg unchanged.
        File files = new File(Environment.getExternalStorageDirectory(), "smallPic.jpg");

        // Decodes a subsampled bitmap to cut memory and file size. The JPEG is then re-encoded at
        // quality 100, so the savings come from fewer pixels, not from stronger compression.
        int inSampleSize = 5;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        //压缩成内存占用更小的图片 需要先获得原始图片
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);//原始图片
        //把图片转换成二进制流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try {
            if (files.exists()) {
                files.delete();
            } else {
                files.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(files);
            fos.write(baos.toByteArray());

            fos.flush();
            fos.close();
            // The upload starts only after the file is fully written and closed.
            upImg(files.getPath(), tag);//上传图片
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 0 is Activity.RESULT_CANCELED, so a cancelled capture or pick does nothing,
        // not even the super call.
        if (resultCode != 0) {

            switch (requestCode) {
                case SELECT_PIC_BY_TACK_PHOTO:
                    // Only tag 0 is handled; the iv_card_image click sets it.
                    switch (tag) {
                        case 0:
                            //拿到系统字符串返回的数据
                            if (imageUri.toString().startsWith("content")) {
                                url1 = TakePhotoUtil.getRealPathFromUri(UpgradeActivity.this, imageUri);
                            } else {
                                url1 = imageUri.toString();
                            }
                            ImageLoader.getInstance().displayImage(url1, ivCardImage);
                            mLDialog.setDialogText("上传图片中...");
                            mLDialog.show();
                            samplingRateCompress(imageUri.toString().substring(7, imageUri.toString().length()), 0);
                            break;

                    }
                    break;
                //从相册选择
                case 3:
                    try {

                        // data is null when the picker returns nothing. The NullPointerException
                        // catch then skips this result before any dialog is shown.
                        Uri files = data.getData();
                        switch (tag) {
                            case 0:

                                if (files.toString().startsWith("content")) {
                                    url1 = TakePhotoUtil.getRealPathFromUri(UpgradeActivity.this, files);
                                } else {
                                    url1 = files.toString().substring(7, files.toString().length());
                                }

                                ImageLoader.getInstance().displayImage(files.toString(), ivCardImage);
                                mLDialog.setDialogText("上传图片中...");
                                mLDialog.show();
                                samplingRateCompress(url1, 0);
                                break;

                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_card_image:
                tag = 0;
                showHeadPopupWindow(view);
                break;
            case R.id.tv_upgrade:
                // Full checks apply only when ID data is needed and the role is not "合伙人": level,
                // card number, group name and uploaded photo are checked in that order, and the
                // first missing one is reported. Otherwise only a level is required.
                if (isNeedCardId&&!((roleName.equals("合伙人")))) {
                    if (TextUtils.isEmpty(levelName)) {
                        Toast.makeText(UpgradeActivity.this, "请选择升级等级", Toast.LENGTH_SHORT).show();
                    } else  if (TextUtils.isEmpty(etCardId.getText().toString())) {
                        Toast.makeText(UpgradeActivity.this, "请填写您的身份证号", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(et_group_name.getText().toString())) {
                        Toast.makeText(UpgradeActivity.this, "请填写您的团队名称", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(cardUrl)) {
                        Toast.makeText(UpgradeActivity.this, "请上传手持身份证照片", Toast.LENGTH_SHORT).show();
                    } else {
                        //微信支付未安装提示
                        if (payType == 2 && !MyApplication.api.isWXAppInstalled()) {
                            Toast.makeText(UpgradeActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                        } else {
                            sendRequestApply();
                        }
                    }
                }else {
                    if (TextUtils.isEmpty(levelName)) {
                        Toast.makeText(UpgradeActivity.this, "请选择升级等级", Toast.LENGTH_SHORT).show();
                    } else {
                        //微信支付未安装提示
                        if (payType == 2 && !MyApplication.api.isWXAppInstalled()) {
                            Toast.makeText(UpgradeActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                        } else {
                            sendRequestApply();
                        }
                    }
                }
                break;


        }
    }
}
