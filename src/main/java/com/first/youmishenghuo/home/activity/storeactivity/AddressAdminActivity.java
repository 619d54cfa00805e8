/*
 * Lists the member's shipping addresses and lets them be added, edited, deleted or made the
 * default. When the screen is opened with the clickFrom extra set to 1 it also works as a picker:
 * the chosen address is returned through setResult(1) under the "AddressBean" extra and the
 * activity finishes. The list is reloaded from the server on every onResume, so edits made in
 * NewAddressActivity appear when the user comes back. Whenever a default address is found in the
 * list or newly set, its name, phone, id and joined address text are written to mSpUtil under the
 * "default*" keys.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.adapter.AddressAdminAdapter;
import com.first.youmishenghuo.home.bean.AddressBean;
import com.first.youmishenghuo.home.httprequest.AddressAdminRequest;
import com.first.youmishenghuo.utils.GsonImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdminActivity extends BaseActivity implements AddressAdminAdapter.OnStatusListener {
    private ListView addressList;
    private LinearLayout llAddAddress;
    private AddressAdminAdapter adminAdapter;
    private List<AddressBean.ResultBean> addressBeanList = new ArrayList<>();
    private AddressAdminRequest adminRequest;
    /**
     * Holds the clickFrom intent extra, which defaults to 0. The value 1 switches row taps and
     * default changes into picker behaviour.
     */
    private int isChosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_admin);
        findViews();
        initData(savedInstanceState);
        // initView does the real view lookup and listener setup; the overridden findViews,
        // initViews and initData have empty bodies. It has to run before onResume, because
        // sendRequestAddressList uses addressList.
        initView();
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 获取列表
     */
    public void sendRequestAddressList() {
        // The request body is empty, so the server returns the addresses of the signed-in member.
        JSONObject map = new JSONObject();
        DaVinci.with(this).getHttpRequest().doPost("https://apiwap.shop.example/V1/Mall/GetMemberAddressList"
                , map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                Log.w("----count", s);
                AddressBean addressBean = GsonImpl.get().toObject(s, AddressBean.class);
                if (addressBean.isIsSuccess()) {
                    addressBeanList = addressBean.getResult();
                    // Each successful load replaces both the list and the adapter. This activity
                    // is registered as the adapter's listener for default, edit and delete
                    // callbacks.
                    adminAdapter = new AddressAdminAdapter(AddressAdminActivity.this, addressBeanList, 0);
                    adminAdapter.setOnStatusListener(AddressAdminActivity.this);
                    addressList.setAdapter(adminAdapter);
                    // Setting i to the list size ends the loop after the first default row. For
                    // example, with three rows where the second is the default, i becomes 3 and
                    // the scan stops. If no row is the default, the stored keys keep their earlier
                    // values.
                    for (int i = 0; i < addressBeanList.size(); i++) {
                        if (addressBeanList.get(i).isIsDefault()) {
                            mSpUtil.put("isDefaultHave", true);
                            mSpUtil.put("defaultName", addressBeanList.get(i).getName());
                            mSpUtil.put("defaultPhone", addressBeanList.get(i).getPhone());
                            mSpUtil.put("defaultAddressId", addressBeanList.get(i).getId());
                            // The province, city, area and street are joined with no separator
                            // between them.
                            mSpUtil.put("defaultAddress", addressBeanList.get(i).getProvince() + addressBeanList.get(i).getCity()
                                    + addressBeanList.get(i).getArea() + addressBeanList.get(i).getAddress());
                            i = addressBeanList.size();
                        }
                    }

                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                Toast.makeText(AddressAdminActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 删除地址
     */
    public void sendRequestDeleteAddress(final int pos) {
        JSONObject map = new JSONObject();
        // pos is an adapter position. get throws if pos is outside the current list.
        final AddressBean.ResultBean target = addressBeanList.get(pos);
        try {
            map.put("AddressId", target.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://apiwap.shop.example/V1/Mall/DeleteMemberAddress"
                , map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                Log.w("----count", s);
                try {
                    JSONObject object = new JSONObject(s);
                    // getBoolean throws if isSuccess is missing. The exception is caught below, so
                    // no toast is shown in that case.
                    boolean isSuccess = object.getBoolean("isSuccess");
                    if (isSuccess) {
                        // The row is removed only after the server confirms, by the same entry
                        // captured when the request was made.
                        addressBeanList.remove(target);
                        adminAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(AddressAdminActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                Toast.makeText(AddressAdminActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 修改默认地址
     */
    public void sendRequestDefaultAddress(final int pos, final boolean isChose) {
        // In picker mode a row tap returns the tapped address at once and never contacts the
        // server. Only the adapter's default toggle, which passes isChose as false, reaches the
        // request below.
        if (isChosed == 1 && isChose) {
            Intent intent = new Intent();
            intent.putExtra("AddressBean", addressBeanList.get(pos));
            setResult(1, intent);
            finish();
        } else {
            JSONObject map = new JSONObject();
            try {
                map.put("AddressId", addressBeanList.get(pos).getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            DaVinci.with(this).getHttpRequest().doPost("https://apiwap.shop.example/V1/Mall/SetDefaultAddress"
                    , map, new OnDaVinciRequestListener() {
                @Override
                public void onDaVinciRequestSuccess(String s) {
                    Log.w("----count", s);
                    try {
                        JSONObject object = new JSONObject(s);
                        boolean isSuccess = object.getBoolean("isSuccess");
                        if (isSuccess) {
                            // Exactly the row at pos is flagged as the default and the others are
                            // cleared. The chosen row is also written to the stored default keys.
                            // set puts the same object back at the same index.
                            for (int i = 0; i < addressBeanList.size(); i++) {
                                AddressBean.ResultBean resultBean = addressBeanList.get(i);
                                if (i == pos) {
                                    resultBean.setIsDefault(true);
                                    mSpUtil.put("isDefaultHave", true);
                                    mSpUtil.put("defaultName", resultBean.getName());
                                    mSpUtil.put("defaultPhone", resultBean.getPhone());
                                    mSpUtil.put("defaultAddressId", resultBean.getId());
                                    mSpUtil.put("defaultAddress", resultBean.getProvince() + resultBean.getCity()
                                            + resultBean.getArea() + resultBean.getAddress());
                                } else {
                                    resultBean.setIsDefault(false);
                                }
                                addressBeanList.set(i, resultBean);
                            }
                            adminAdapter.notifyDataSetChanged();

                            // In picker mode, setting a default through the toggle also returns
                            // that address and closes the screen.
                            if (isChosed == 1) {
                                Intent intent = new Intent();
                                intent.putExtra("AddressBean", (Serializable) addressBeanList.get(pos));
                                setResult(1, intent);
                                finish();
                            }
                        } else {
                            Toast.makeText(AddressAdminActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This dismisses the dialog that onSetStatusListener or the row-tap handler
                    // showed before calling this method.
                    if (mLDialog != null) {
                        if (mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onDaVinciRequestFailed(String s) {
                    if (mLDialog != null) {
                        if (mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }
                    Toast.makeText(AddressAdminActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload runs on the first start and again after returning from NewAddressActivity or
        // any other screen.
        sendRequestAddressList();
    }


    @Override
    protected String initTitleCenterString() {
        return "收货地址管理";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    private void initView() {
        isChosed = getIntent().getIntExtra("clickFrom", 0);
        adminRequest = new AddressAdminRequest(this);
        addressList = (ListView) findViewById(R.id.lv_address);
        llAddAddress = (LinearLayout) findViewById(R.id.ll_add);
        llAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressAdminActivity.this, NewAddressActivity.class);
                // The type extra is 1 for a new address and 2 for an edit, and an edit also passes
                // the row under "address".
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Row taps do nothing unless the screen was opened in picker mode.
                if (isChosed == 1) {
                    mLDialog.setDialogText("");
                    mLDialog.show();
                    sendRequestDefaultAddress(i, true);
                }
            }
        });

    }

    @Override
    public void onSetStatusListener(int pos) {
        mLDialog.setDialogText("");
        mLDialog.show();
        sendRequestDefaultAddress(pos, false);
    }

    @Override
    public void onEditListener(int pos) {
        Intent intent = new Intent(this, NewAddressActivity.class);
        intent.putExtra("address", addressBeanList.get(pos));
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @Override
    public void onDeleteListener(int pos) {
        // The delete is sent at once and no loading dialog is shown for it.
        sendRequestDeleteAddress(pos);
    }
}
