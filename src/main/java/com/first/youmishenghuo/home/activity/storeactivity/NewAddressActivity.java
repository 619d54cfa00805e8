/*
 * Lets the user create or edit a shipping address and posts it to the server. onCreate builds the
 * address-picker popup view, reads edit-mode data from the intent, then binds the form. When the
 * intent extra type is 2, the passed AddressBean.ResultBean prefills the form, and its id goes
 * into the request so the same endpoint edits rather than adds. The picker popup overwrites the
 * shared province, city and area fields on confirm, and the save button validates and sends them.
 * A successful save closes the activity.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.bean.AddressBean;
import com.first.youmishenghuo.home.httprequest.AddressAdminRequest;
import com.first.youmishenghuo.utils.MathUtil;
import com.first.youmishenghuo.widget.wheel.CityPicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改地址
 */

public class NewAddressActivity extends BaseActivity {

    private TextView addrBig;
    private EditText addrSmall, name, phone;
    /**
     * Defaults used in add mode: they preselect the picker and already pass the non-empty check on
     * save, so a user who never opens the picker saves this region.
     */
    private String city = "北京市", area = "昌平区", province = "北京";
    /**
     * Screen height in pixels, filled in initView; the address popup is two fifths of it.
     */
    private int mHeight;
    private CityPicker cityPicker;
    private WindowManager mWindowManager;
    private String provinceCode, cityCode, areaCode;
    private View contentView;
    private InputMethodManager manager;
    private AddressAdminRequest adminRequest;
    private TextView mTvRight;
    /**
     * Set only in edit mode (type 2) and null otherwise, so each read of it sits behind the same
     * type check.
     */
    AddressBean.ResultBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        adminRequest = new AddressAdminRequest(this);
        findViews();
        // initData must run before initView, because initView prefills the form from bean and from
        // the region fields that initData overwrites.
        initData(savedInstanceState);
        initView();
    }

    @Override
    protected String initTitleCenterString() {
        return "新增地址";
    }

    @Override
    protected View initTitleRightButton() {
        mTvRight = new TextView(this);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_16));
        mTvRight.setText("保存");
        mTvRight.setTextColor(getResources().getColor(android.R.color.white));
        mTvRight.setGravity(Gravity.CENTER);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order. Any empty region or text field stops with one toast; only a
                // complete form reaches the MathUtil.isMobileNO phone check, and only a valid
                // phone sends the request.
                if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(area) ||
                        TextUtils.isEmpty(name.getText().toString())
                        || TextUtils.isEmpty(phone.getText().toString())
                        || TextUtils.isEmpty(addrSmall.getText().toString())) {
                    Toast.makeText(NewAddressActivity.this, "请将信息填写完整！", Toast.LENGTH_SHORT).show();
                } else if (!MathUtil.isMobileNO(phone.getText().toString())) {
                    Toast.makeText(NewAddressActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    sendRequestChangeAddress();
                }
            }
        });
        return mTvRight;
    }

    @Override
    protected void findViews() {
        // Inflated once with no parent and reused by each PopupWindow that showAddressPopupWindow
        // creates, so the CityPicker inside keeps its state between openings.
        contentView = LayoutInflater.from(this).inflate(R.layout.popup_address, null);
        cityPicker = (CityPicker) contentView.findViewById(R.id.citypicker);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The type extra defaults to 1, so only an explicit 2 enters edit mode, and then an
        // address extra is expected.
        if (getIntent().getIntExtra("type", 1) == 2) {
            bean = (AddressBean.ResultBean) getIntent().getSerializableExtra("address");
            province = bean.getProvince();
            city = bean.getCity();
            area = bean.getArea();
        }
    }

    private void initView() {
        name = (EditText) findViewById(R.id.et_name);
        phone = (EditText) findViewById(R.id.et_phone);
        addrBig = (TextView) findViewById(R.id.tv_address_big);
        addrSmall = (EditText) findViewById(R.id.et_address_small);
        mWindowManager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        // For example, a 1920-pixel-tall display gives mHeight 1920 and a popup height of 1920 * 2
        // / 5 = 768 pixels.
        mHeight = outMetrics.heightPixels;
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        addrBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Hides the keyboard opened by a text field, so it does not stay over the
                    // picker anchored at the bottom.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                showAddressPopupWindow(v);
            }
        });
        if (getIntent().getIntExtra("type", 1) == 2) {
            name.setText(bean.getName());
            phone.setText(bean.getPhone());
            // Shown as province-city-area, the same three values the picker preselects when
            // opened.
            addrBig.setText(province + "-" + city + "-" + area);
            addrSmall.setText(bean.getAddress());
        }
    }

    /**
     * 地址选择器
     *
     * @param view
     */
    private void showAddressPopupWindow(View view) {
        TextView mTvOk = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView mTvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        try {
            // Preselects the current region; any exception from the picker is swallowed so the
            // popup still opens.
            cityPicker.setAddress(province, city, area);
        } catch (Exception e) {

        }

        // A new window is built on each click around the shared contentView; the last argument
        // makes it focusable so it takes touch and key input.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, mHeight * 2 / 5, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Returning false passes every touch on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The OK and Cancel listeners are set again on each opening, so they dismiss the window
        // created in this call.
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addrBig.setTextColor(getResources().getColor(R.color.c_333333));
                addrBig.setText(cityPicker.getAddress());
                // Only confirm writes the picker's names back; cancel leaves the fields and the
                // shown text unchanged.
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
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void sendRequestChangeAddress() {
        JSONObject map = new JSONObject();
        try {
            // In edit mode the existing id is added as AddressId; without it the body carries only
            // the six address fields.
            if (getIntent().getIntExtra("type", 1) == 2) {
                map.put("AddressId", bean.getId());
                Log.w("----count", bean.getId() + "");
            }
            map.put("Name", name.getText().toString());
            map.put("Phone", phone.getText().toString());
            map.put("Province", province);
            map.put("City", city);
            map.put("Area", area);
            map.put("Address", addrSmall.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adding and editing both post to this one endpoint; the presence of AddressId is the only
        // difference in the body.
        DaVinci.with(this).getHttpRequest()
                .doPost("https://service.shop.example/V1/Mall/EditMemberAddress", map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            boolean isSuccess = object.getBoolean("isSuccess");
                            // On isSuccess the screen finishes before the toast; otherwise the
                            // server's message is shown and the form stays open for correction.
                            if (isSuccess) {
                                finish();
                                Toast.makeText(NewAddressActivity.this, "地址添加成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(NewAddressActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        Toast.makeText(NewAddressActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
