/*
 * Collects an applicant's details for an authorization-level application, submits them, and then
 * opens the payment screen. On creation it fires two requests at once: the member profile request
 * fills or locks fields and decides whether the ID-card section shows, and the role list request
 * fills the drop-down. Picking a role sets shopXing, levelName and type, and shows or hides the
 * card section. The card photo comes from the camera or the gallery, is downsampled if large, and
 * is uploaded on a background thread, which stores the returned path in urlFront. The next button
 * validates the fields, runs an SMS code check in one case, posts the application, and on success
 * passes the same values to AuthPayActivity.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.bean.ApplyAuthListBean;
import com.first.youmishenghuo.home.bean.AuthInfoBean;
import com.first.youmishenghuo.utils.FileUtil;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.TakePhotoUtil;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.utils.UploadUtil;
import com.first.youmishenghuo.widget.CountDownTimerUtils;
import com.first.youmishenghuo.widget.XCDropDownListView;
import com.first.youmishenghuo.widget.wheel.CityPicker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资格申请信息
 */
public class AuthInfoActivity extends BaseActivity implements View.OnClickListener, XCDropDownListView.OnListItemClicker {
    /**
     * Request code for camera capture. It is passed to FileUtil.startActionCapture and matched in
     * onActivityResult, while gallery picks use the literal code 3.
     */
    private static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    private TextView tvNext;
    private EditText tvName;
    private TextView tvAddress;
    private EditText etPhone, etRecommendId;
    private ImageView ivCardImage;
    ApplyAuthListBean applyAuthListBean;
    private AuthInfoBean authInfoBean;
    private Uri imageUri;
    private File imageFile;
    /**
     * url1 is the local path of the last chosen image. urlFront is the server path of the card
     * photo, set by upImg or preloaded from the profile; empty means no photo, which blocks
     * submission while the card section is visible. levelName is the chosen role's label,
     * forwarded to the payment screen.
     */
    private String url1 = "", recommendId = "", urlFront = "",levelName="";
    private XCDropDownListView dropDownListView;
    /**
     * Drop-down labels, rebuilt from the role list in the same order. onItemClick relies on a
     * label's index being the same as its role's index in applyAuthListBean.
     */
    private ArrayList<String> spinner1 = new ArrayList<>();
    /**
     * Id of the chosen role, sent as RoleId. The value -1 means no role has been picked yet, and
     * both validation paths refuse to submit while it holds.
     */
    private int shopXing = -1;
    /**
     * isAuth comes from the profile response. When true, the next button skips the name and region
     * checks, because those fields were locked with stored values.
     */
    private boolean isAuth = false,isMaxLevel=false,isMinLevel=false;
    private EditText etIdCard, etCode;
    private TextView tvGetCode;
    private LinearLayout llCard;
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Set by onItemClick: 0 for positions 0 and 1, 1 for middle positions, 2 for the last role.
     * With type 2, the application sends empty card fields; before any pick it is 1.
     */
    private int type=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_info);
        // findViews has to run before initData. initData hands tvGetCode to the countdown timer,
        // and the request callbacks it starts write into these views.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvName = (EditText) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        etAddress = (EditText) findViewById(R.id.et_address);
        etPhone = (EditText) findViewById(R.id.et_phone);
        dropDownListView = (XCDropDownListView) findViewById(R.id.spinner1);
        etRecommendId = (EditText) findViewById(R.id.et_recommend_id);
        etIdCard = (EditText) findViewById(R.id.et_id_card);
        ivCardImage = (ImageView) findViewById(R.id.iv_card_image);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        etCode = (EditText) findViewById(R.id.et_code);
        llCard = (LinearLayout) findViewById(R.id.ll_card_info);
        // Right-aligns the name text so it lines up with the other value fields.
        tvName.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    /**
     * Detailed street address; its text is sent as Address and forwarded to the payment screen.
     */
    private EditText etAddress;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvNext.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        ivCardImage.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        // Touching the drop-down closes the keyboard first. Returning false lets the drop-down
        // still receive and handle the touch.
        dropDownListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        // The address popup layout is inflated once and reused by every showAddressPopupWindow
        // call, so the CityPicker keeps its last selection between openings.
        contentView = LayoutInflater.from(this).inflate(R.layout.popup_address, null);
        cityPicker = (CityPicker) contentView.findViewById(R.id.citypicker);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This dialog is closed by the profile request's callbacks, on success or failure; the
        // role list callbacks never touch it.
        mLDialog.show();
        // Countdown of 60000 ms in 1000 ms ticks, driving the tvGetCode label.
        mCountDownTimerUtils = new CountDownTimerUtils(tvGetCode, 60000, 1000, this);
        sendRequestApplyAuthInfo();
        sendRequestAuthList();
    }

    @Override
    protected String initTitleCenterString() {
        return "填写授权资料";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // The countdown starts before the request is sent and whatever the phone field
                // holds; a failed request only shows a toast and does not reset the timer.
                mCountDownTimerUtils.start();
                doRequestGetCode(etPhone.getText().toString());
                break;
            case R.id.tv_address:
                hideSoftInput();
                showAddressPopupWindow(view);
                break;

            case R.id.iv_card_image:
                hideSoftInput();
                showHeadPopupWindow(view);
                break;
            case R.id.tv_next:
                // Members who are already authorized only need a role and, when the card section
                // is visible, an ID number and photo; name and address were locked to their stored
                // values.
                if (isAuth) {
                    if (shopXing == -1) {
                        Toast.makeText(this, "请选择意向等级", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Compares ids, not positions: if the chosen role has the same id as the last
                    // role in the list, the card checks are skipped and the SMS code is verified.
                    // doRequestCheckCode calls sendRequestApplyAuth only if verification passes.
                    // For example, with four roles, picking position 3 takes this path.
                    if(shopXing==applyAuthListBean.getResult().get(applyAuthListBean.getResult().size()-1).getId()){
                        recommendId = etRecommendId.getText().toString();
                        doRequestCheckCode(etPhone.getText().toString(), etCode.getText().toString());
                        return;
                    }
                    // The card checks apply only while llCard is visible. onItemClick hides it for
                    // the last role, and the profile hides it when no card is stored until another
                    // role is picked.
                    if (llCard.getVisibility() == View.VISIBLE && etIdCard.getText().toString().equals("")) {
                        Toast.makeText(this, "请填写您的身份证号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (llCard.getVisibility() == View.VISIBLE && TextUtils.isEmpty(urlFront)) {
                        Toast.makeText(this, "请上传手持身份证照片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    recommendId = etRecommendId.getText().toString();
                    mLDialog.setDialogText("信息提交中...");
                    mLDialog.show();
                    sendRequestApplyAuth();
                    return;
                }
                // Path for members who are not yet authorized: name, region and detailed address
                // are checked before the role and card checks. Here the last role is submitted
                // directly, with no SMS step.
                if (TextUtils.isEmpty(tvName.getText().toString())) {
                    Toast.makeText(this, "请输入您的真实姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The placeholder text 请选择 counts as no region chosen, the same as an empty label.
                if (tvAddress.getText().toString().equals("请选择") || tvAddress.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etAddress.getText().toString())) {
                    Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (shopXing == -1) {
                    Toast.makeText(this, "请选择意向等级", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (llCard.getVisibility() == View.VISIBLE && etIdCard.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写您的身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (llCard.getVisibility() == View.VISIBLE && TextUtils.isEmpty(urlFront)) {
                    Toast.makeText(this, "请上传手持身份证照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                recommendId = etRecommendId.getText().toString();
                mLDialog.setDialogText("信息提交中...");
                mLDialog.show();
                sendRequestApplyAuth();
                break;
            default:
                break;
        }

    }

    /**
     * Asks the server to send a verification SMS to the given phone, with fixed Type and Flag
     * values. A successful response is only logged; a network error shows the connection toast.
     */
    public void doRequestGetCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("Phone", phone);
        params.put("Type", "10002");
        params.put("Flag", "200004");
        OkHttpUtils
                .post()
                .url("https://api.shop.example/api/sms/send")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(AuthInfoActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.w("----111-----", response);
                    }
                });
    }

    /**
     * Verifies the entered code against the phone with the same Type as the send request. A JSON
     * body with an ErrorCode key shows its Message; any other parsed body submits the application.
     * Parse failures are printed and nothing else happens.
     */
    public void doRequestCheckCode(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("Phone", phone);
        params.put("Type", "10002");
        params.put("Code", code);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/api/sms/check")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(AuthInfoActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.w("---222------", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("ErrorCode")) {
                                ToastUtil.showToast(obj.getString("Message"));
                            } else {
                                mLDialog.setDialogText("信息提交中...");
                                sendRequestApplyAuth();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the JSON body from the current views and from province, city and area, which are
     * filled either by the profile response or by the address picker. Then it posts the
     * application.
     */
    public void sendRequestApplyAuth() {
        JSONObject params = new JSONObject();
        try {
            params.put("Name", tvName.getText().toString());
            params.put("Phone", etPhone.getText().toString());
            params.put("Province", province);
            params.put("City", city);
            params.put("Area", area);
            params.put("Address", etAddress.getText().toString());
            params.put("RoleId", shopXing);
            // The last role (type 2) sends empty card fields even if the user typed an ID; every
            // other type sends the ID text and the uploaded photo path.
            if(type==2){
                params.put("CardId", "");
                params.put("CardPic", "");
            }else{
                params.put("CardId", etIdCard.getText().toString());
                params.put("CardPic", urlFront);
            }
            params.put("RecommandId", recommendId);
            // BrandId is always sent as 0.
            params.put("BrandId", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.w("----count", params.toString());
        DaVinci.with(this).getHttpRequest().doPost("https://apiwap.member.example/V1/Member/MemberApplyAuth", params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----count", response);
                // A body containing the text errorCode takes this branch. It parses the code, and
                // the screen changes only by the dialog closing below.
                if (response.contains("errorCode")) {
                    try {
                        JSONObject js = new JSONObject(response);
                        String errorCode = js.getString("errorCode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // When isSuccess is true, the payment screen gets the same values that
                        // were posted, plus levelName and type. CardId and CardPic are forwarded
                        // from the views even when type 2 sent them empty.
                        if (obj.getBoolean("isSuccess")) {
                            Intent intent = new Intent(AuthInfoActivity.this, AuthPayActivity.class);
                            intent.putExtra("Name", tvName.getText().toString());
                            intent.putExtra("Phone", etPhone.getText().toString());
                            intent.putExtra("Province", province);
                            intent.putExtra("City", city);
                            intent.putExtra("Area", area);
                            intent.putExtra("Address", etAddress.getText().toString());
                            intent.putExtra("RecommandId", recommendId);
                            intent.putExtra("levelName", levelName);

                            intent.putExtra("CardId", etIdCard.getText().toString());
                            intent.putExtra("CardPic", urlFront);
                            intent.putExtra("type",type);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AuthInfoActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after either branch so the submit dialog closes on any successful HTTP
                // response.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                Toast.makeText(AuthInfoActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the signed-in member's profile with an empty JSON body. Its callbacks set isAuth,
     * prefill fields, and close the dialog shown in initData.
     */
    public void sendRequestApplyAuthInfo() {
        JSONObject params = new JSONObject();
        DaVinci.with(this).getHttpRequest().doPost("https://apiwap.member.example/V1/Member/GetMemberEntity", params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----AuthInfo", response);
                try {
                    authInfoBean = GsonImpl.get().toObject(response, AuthInfoBean.class);
                    // isAuth copies the profile's auth flag. Any exception thrown while reading
                    // the result, such as a missing result object, is caught below, and the dialog
                    // is still closed.
                    if (authInfoBean.isIsSuccess()) {
                        if (authInfoBean.getResult().isIsAuth()) {
                            isAuth = true;
                        } else {
                            isAuth = false;
                        }
                        // The phone field is locked whenever the profile loads successfully; it is
                        // the number the SMS code goes to and the one submitted.
                        etPhone.setEnabled(false);
                        if (authInfoBean.getResult() != null) {
                            // Only already-authorized members get name and region locked; others
                            // may edit the prefilled values.
                            if (isAuth) {
                                tvName.setEnabled(false);
                                tvAddress.setEnabled(false);
                                etAddress.setEnabled(false);
                            } else {
                                tvName.setEnabled(true);
                                tvAddress.setEnabled(true);
                                etAddress.setEnabled(true);
                            }
                            if (!TextUtils.isEmpty(authInfoBean.getResult().getName())) {
                                tvName.setText(authInfoBean.getResult().getName());
                            }
                            if (!TextUtils.isEmpty(authInfoBean.getResult().getPhone())) {
                                etPhone.setText(authInfoBean.getResult().getPhone());
                            }
                            // The region is copied only when the province is non-empty; city and
                            // area come along without their own check. The label reads
                            // Province-City-Area, e.g. A-B-C.
                            if (!TextUtils.isEmpty(authInfoBean.getResult().getProvince())) {
                                province = authInfoBean.getResult().getProvince();
                                city = authInfoBean.getResult().getCity();
                                area = authInfoBean.getResult().getArea();
                                tvAddress.setTextColor(getResources().getColor(R.color.c_333333));
                                tvAddress.setText(authInfoBean.getResult().getProvince() + "-" + authInfoBean.getResult().getCity() + "-" + authInfoBean.getResult().getArea());
                            }
                            if (!TextUtils.isEmpty(authInfoBean.getResult().getAddress())) {
                                etAddress.setText(authInfoBean.getResult().getAddress());
                            }
                            // Both the card number and the picture path must be present. Then the
                            // section is shown read-only, and urlFront is preloaded so validation
                            // passes without a new upload. The preview URL is the image host
                            // prefix plus the stored relative path.
                            if (!TextUtils.isEmpty(authInfoBean.getResult().getCardID()) && !TextUtils.isEmpty(authInfoBean.getResult().getCardPicUrl())) {
                                llCard.setVisibility(View.VISIBLE);
                                etIdCard.setEnabled(false);
                                ivCardImage.setEnabled(false);
                                etIdCard.setText(authInfoBean.getResult().getCardID());
                                urlFront = authInfoBean.getResult().getCardPicUrl();
                                ImageLoader.getInstance().displayImage("http://img.shop.example/images" + authInfoBean.getResult().getCardPicUrl(), ivCardImage);
                            } else {
                                // With no stored card the section starts hidden; picking any role
                                // but the last in onItemClick shows it again.
                                llCard.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Toast.makeText(AuthInfoActivity.this, authInfoBean.getMessage(), Toast.LENGTH_SHORT).show();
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
                mLDialog.dismiss();
                Toast.makeText(AuthInfoActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the selectable roles with an empty body. The list order matters because onItemClick
     * and the SMS check in onClick index into it by position.
     */
    public void sendRequestAuthList() {
        JSONObject map = new JSONObject();
        DaVinci.with(this).getHttpRequest().doPost("https://apiwap.member.example/V1/Member/AuthRoleList", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----Count-----", response);
                applyAuthListBean = GsonImpl.get().toObject(response, ApplyAuthListBean.class);
                try {
                    if (applyAuthListBean.isIsSuccess()) {
                        spinner1.clear();
                        for (int i = 0; i < applyAuthListBean.getResult().size(); i++) {
                            // Each label is RoleName (充值balance). For example, a role named A with
                            // balance 500 becomes A (充值500); levelName in onItemClick uses the
                            // same format.
                            spinner1.add(applyAuthListBean.getResult().get(i).getRoleName() + " (充值" + applyAuthListBean.getResult().get(i).getAuthRechargeBalance() + ")");
                        }
                        dropDownListView.setItemsData(spinner1, AuthInfoActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                try {
                    Toast.makeText(AuthInfoActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the image at the given path on a new thread, because UploadUtil.post does blocking
     * network I/O. PlatForm and Path are fixed form values, and the file goes under the field
     * url1.
     */
    public void upImg(final String urls) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, File> files = new HashMap<String, File>();
                Map<String, String> params = new HashMap<String, String>();
                params.put("PlatForm", "mzy");
                params.put("Path", "/Upload/MZY");
                files.put("url1", new File(urls));
                try {
                    String url = UploadUtil.post("https://file.shop.example/api/image/upload", params, files);
                    // Drops two characters from each end of the response. For a body such as
                    // ["/p.jpg"], this leaves /p.jpg. urlFront is written here from the background
                    // thread.
                    urlFront = url.substring(2, url.length() - 2);
                    // Closes the upload dialog through the main-thread handler two seconds after
                    // the upload returns; the handler ignores the message code.
                    handler.sendEmptyMessageDelayed(1, 2000);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Failure handling is posted to the handler because the dialog and toast must
                    // be touched on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLDialog.isShowing()) {
                                mLDialog.dismiss();
                            }
                            Toast.makeText(AuthInfoActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Decodes the image at a reduced scale, re-encodes it as JPEG at quality 100 into the fixed
     * file smallPic.jpg in external storage, then uploads that file. The decoder rounds
     * inSampleSize down to a power of two, so 3 acts as 2 and 5 as 4; a 4000x3000 photo with 3
     * becomes 2000x1500.
     */
    public void samplingRateCompress(String filePath, int inSampleSize) {
        File files = new File(Environment.getExternalStorageDirectory(), "smallPic.jpg");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;// 值越大图片越小
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        try {
            // An old copy is deleted first; FileOutputStream then recreates the file, so every
            // call overwrites the same path.
            if (files.exists()) {
                files.delete();
            } else {
                files.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(files);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            // The upload starts only after the compressed bytes are fully written and the stream
            // is closed. An exception anywhere above is printed, and no upload happens.
            upImg(files.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A touch that no view consumed hides the keyboard of the focused view. It returns whether the
     * keyboard was actually hidden, or false when nothing has focus.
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
     * Created during activity construction on the main thread, so its messages and posted
     * runnables run there. Every message just closes the loading dialog.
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
     * 隐藏键盘
     */
    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View v = getCurrentFocus();
            if (v != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Handles system permission results. For code 1, the first three grants must all be granted
     * before the camera starts writing into imageFile; for code 2, only the first grant is needed
     * before opening the gallery with result code 3.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    FileUtil.startActionCapture(this, imageFile, SELECT_PIC_BY_TACK_PHOTO);
                } else {
                    Toast.makeText(this, "相关权限已被禁止，如需使用请在应用设置中开启", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(pickIntent, 3);
                } else {
                    Toast.makeText(this, "相关权限已被禁止，如需使用请在应用设置中开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }


    }

    /**
     * province, city and area are shared by the profile callback, the address picker,
     * sendRequestApplyAuth and the payment intent. They stay null until one of the first two sets
     * them.
     */
    private CityPicker cityPicker;
    private String province, city, area;

    /**
     * Shows the reused region picker at the bottom, with a height of two fifths of mHeight.
     * Nothing changes unless the OK button is pressed.
     */
    private void showAddressPopupWindow(View view) {
        TextView mTvOk = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView mTvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                ActionBar.LayoutParams.MATCH_PARENT, mHeight * 2 / 5, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvAddress.setTextColor(getResources().getColor(R.color.c_333333));
                // The label uses the picker's combined address, while the three names are stored
                // separately for the request body and the payment intent.
                tvAddress.setText(cityPicker.getAddress());
                city = cityPicker.getcity_name();
                province = cityPicker.getprovince_name();
                area = cityPicker.getcouny_name();
                popupWindow.dismiss();
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        // The popup is given a background drawable, alongside focusable true.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Holds the address popup layout built in initViews; showHeadPopupWindow declares a local
     * variable with the same name, so it never touches this field.
     */
    private View contentView;

    /**
     * Shows the photo source menu at the bottom. Unlike the address popup, its layout is inflated
     * anew on every call, and the window behind it is dimmed to 0.3 alpha until it is dismissed.
     */
    private void showHeadPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.head_choice_pop, null);
        TextView tvPicture = (TextView) contentView.findViewById(R.id.tv_picture);
        TextView tvPhoto = (TextView) contentView.findViewById(R.id.tv_photo);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                try {
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                    imageFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imageUri = Uri.fromFile(imageFile);
                PermissionUtil.getInstance().request(AuthInfoActivity.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new PermissionResultCallBack() {
                            @Override
                            public void onPermissionGranted() {
                                // The camera writes into imageFile, and the result comes back to
                                // onActivityResult under SELECT_PIC_BY_TACK_PHOTO. The denial
                                // callbacks here are empty, so a refusal shows nothing.
                                FileUtil.startActionCapture(AuthInfoActivity.this, imageFile, SELECT_PIC_BY_TACK_PHOTO);
                            }


                            @Override
                            public void onPermissionGranted(String... permissions) {
                            }

                            @Override
                            public void onPermissionDenied(String... permissions) {
                            }

                            @Override
                            public void onRationalShow(String... permissions) {
                            }
                        });
                popupWindow.dismiss();
            }
        });

        tvPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery path asks for the same three permissions as the camera path. Once
                // they are granted, it opens the image picker, whose result returns under code 3.
                PermissionUtil.getInstance().request(AuthInfoActivity.this,
                        new String[] {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new PermissionResultCallBack() {
                            @Override
                            public void onPermissionGranted() {
                                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(pickIntent, 3);
                            }

                            @Override
                            public void onPermissionGranted(String... permissions) {
                            }

                            @Override
                            public void onPermissionDenied(String... permissions) {
                                Toast.makeText(AuthInfoActivity.this, "部分权限被禁止需要手动开启", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onRationalShow(String... permissions) {
                                Toast.makeText(AuthInfoActivity.this, "部分权限被禁止,可能会影响图片上传", Toast.LENGTH_SHORT).show();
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
        // 设置背景颜色变暗
        TakePhotoUtil.setBackgroundAlpha(this, 0.3f);
        // 设置PopupWindow退出监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity whenever the menu closes, including outside taps and the
                // cancel button.
                TakePhotoUtil.setBackgroundAlpha(AuthInfoActivity.this, 1.0f);
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri files;
        int fileLen;
        // A result code of 0 (canceled) leaves the preview, url1 and urlFront as they were.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case SELECT_PIC_BY_TACK_PHOTO:
                // imageUri is built with Uri.fromFile, so it normally starts with file; the
                // content branch resolves other URI forms to a real path.
                if (imageUri.toString().startsWith("content")) {
                    url1 = TakePhotoUtil.getRealPathFromUri(this, imageUri);
                } else {
                    url1 = imageUri.toString();
                }
                ImageLoader.getInstance().displayImage(url1, ivCardImage);
                mLDialog.setDialogText("上传图片中...");
                mLDialog.show();
                try {
                    // url1 may still carry the file:// scheme, so read via the uri's path
                    FileInputStream fis = new FileInputStream(new File(imageUri.getPath()));
                    // File size in whole megabytes by integer division. For example, 1.9 MB gives
                    // 1 and is uploaded as is; 2.5 MB gives 2 and is downsampled with 3; 4.2 MB
                    // gives 4 and is downsampled with 5.
                    fileLen = fis.available() / 1024 / 1024;
                    if (fileLen > 1) {
                        int size;
                        if(fileLen>3){
                            size=5;
                        }else{
                            size=3;
                        }
                        samplingRateCompress(imageUri.toString().substring(7, imageUri.toString().length()),size);
                    } else {
                        upImg(imageUri.toString().substring(7, imageUri.toString().length()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    // The picked image's URI. If data is null, the NullPointerException is caught
                    // below and nothing else happens.
                    files = data.getData();
                    if (files.toString().startsWith("content")) {
                        url1 = TakePhotoUtil.getRealPathFromUri(this, files);
                    } else {
                        url1 = files.toString().substring(7, files.toString().length());
                    }
                    // The preview loads from the URI itself, while the size check and upload use
                    // the resolved path in url1.
                    ImageLoader.getInstance().displayImage(files.toString(), ivCardImage);
                    mLDialog.setDialogText("上传图片中...");
                    mLDialog.show();
                    try {
                        FileInputStream fis = new FileInputStream(new File(url1));
                        fileLen = fis.available() / 1024 / 1024;
                        if (fileLen > 1) {
                            int size;
                            if(fileLen>3){
                                size=5;
                            }else{
                                size=3;
                            }
                            samplingRateCompress(url1, size);
                        } else {
                            upImg(url1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the picked position to type. With five roles, positions 0 and 1 give 0, 2 and 3 give 1,
     * and 4 gives 2. With only two roles, position 1 is last but still gives 0. Clicks before the
     * role list loads are ignored.
     */
    @Override
    public void onItemClick(int position) {
        if(applyAuthListBean!=null){
            if(position==0||position==1){
                type=0;
            }else if(position>1&&position<applyAuthListBean.getResult().size()-1){
                type=1;
            }else{
                type=2;
            }
            // shopXing stores the role's id from the list, not the position, and it is sent as
            // RoleId.
            shopXing = applyAuthListBean.getResult().get(position).getId();
            levelName=applyAuthListBean.getResult().get(position).getRoleName()+" (充值"+applyAuthListBean.getResult().get(position).getAuthRechargeBalance()+")";
            // The last role hides the card section; every other role shows it, even if the profile
            // had hidden it for lack of a stored card.
            if (position == applyAuthListBean.getResult().size()-1) {
                llCard.setVisibility(View.GONE);
            } else {
                llCard.setVisibility(View.VISIBLE);
            }
        }
    }

}
