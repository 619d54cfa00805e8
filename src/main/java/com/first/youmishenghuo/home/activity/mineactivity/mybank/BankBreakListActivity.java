/*
 * Lists the branches of one bank in a given area and returns the user's pick to the caller.
 * onCreate shows the loading dialog and calls sendGetBreakList, which posts the bank and area
 * values from the Intent and fills list with the reply. Submitting a search copies the matching
 * branches into childList; the cancel button shows the full list again. Tapping a row stores its
 * position in index. The title-bar "确定" returns result code 1 with breakName, breakId and breakNo,
 * taken from childList if it is non-empty, otherwise from list. Both back paths return result code
 * 2.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.SpUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 开户支行选择列表
* */
public class BankBreakListActivity extends BaseActivity {

   private TextView mTvRight;
    private ListView listview;
    private SearchView searchView;
    private TextView tvCancel;
    /**
     * list holds the server result and is replaced as a whole on success. childList holds the
     * current search matches. index is a position in whichever list the adapter shows, and it is
     * reset to 0 each time the adapter is swapped.
     */
    private List<BreakBankBean.ResultBean> list = new ArrayList<>();
    private List<BreakBankBean.ResultBean> childList = new ArrayList<>();
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_break_list);

        findViews();
        // The dialog is shown before the request starts, and both request callbacks dismiss it.
        mLDialog.show();
        sendGetBreakList();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        listview = (ListView) findViewById(R.id.lv_break_bank);
        searchView = (SearchView) findViewById(R.id.searchview);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        getTitlebar().getBt_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Result code 2 carries no extras; the caller acts only on code 1.
                setResult(2, intent);
                finish();
            }
        });
        clearSearchPlateBackground();
        searchView.clearFocus();
        searchView.setIconified(true);
        // Finds the SearchView's inner text field by its platform resource name and restyles it.
        // The cast below requires that field to have LinearLayout.LayoutParams.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView mSearchText = (TextView) searchView.findViewById(id);
        mSearchText.setTextColor(getResources().getColor(R.color.black));
        mSearchText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        LinearLayout.LayoutParams mSearchTextParams = (LinearLayout.LayoutParams) mSearchText.getLayoutParams();
        mSearchTextParams.bottomMargin = -5; //设置间距
        mSearchText.setLayoutParams(mSearchTextParams);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering is a case-sensitive substring match. For example, query "朝阳" keeps
                // "朝阳支行" and "北京朝阳路支行". With no matches, childList stays empty, so "确定" falls back
                // to list at index 0.
                childList.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getSubBankName().contains(query)) {
                        childList.add(list.get(i));
                    }
                }
                index = 0;
                listview.setAdapter(new BreakBankAdapter(childList,BankBreakListActivity.this));
                // Hides the soft keyboard and drops focus after a submit, so the results are not
                // covered.
                if (searchView != null) {
                    InputMethodManager imm = (InputMethodManager) BankBreakListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null){
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }
                    searchView.clearFocus();
                }
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying childList also makes "确定" read from the full list again.
                childList.clear();
                index = 0;
                listview.setAdapter(new BreakBankAdapter(list,BankBreakListActivity.this));
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // index changes only on a tap. Without a tap, "确定" uses position 0 of the shown
                // list.
                index = position;
                listview.setItemChecked(position, true);
            }
        });
    }
    private void clearSearchPlateBackground() {
        if (null != searchView) {
            try {
                // Reads the private "mSearchPlate" field of SearchView by reflection to make its
                // background transparent. If the field is not found, the exception is printed and
                // the default background stays.
                Field field = searchView.getClass().getDeclaredField("mSearchPlate");
                field.setAccessible(true);
                View mView = (View) field.get(searchView);
                mView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mSpUtil = SpUtil.getInstance(this);
    }

    @Override
    protected String initTitleCenterString() {
        return "支行选择";
    }

    @Override
    protected View initTitleRightButton() {
        // Builds the title-bar "确定" button. Its text size comes from a dimension resource and is
        // applied in pixels.
        mTvRight = new TextView(this);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelOffset(R.dimen.text_size_16));
        mTvRight.setText("确定");
        mTvRight.setTextColor(getResources().getColor(android.R.color.white));
        mTvRight.setGravity(Gravity.CENTER);
        mTvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                  // Example: after a search leaves 3 matches and the user taps row 1,
                  // childList.get(1) is returned. When the server list is empty, an empty name, id
                  // 0 and an empty number are returned instead.
                  if (list.size() > 0) {
                      //模糊搜索
                      if (childList.size() > 0) {
                          intent.putExtra("breakName",childList.get(index).getSubBankName());
                          intent.putExtra("breakId",childList.get(index).getId());
                          intent.putExtra("breakNo",childList.get(index).getBankNo());
                      }else {
                          intent.putExtra("breakName",list.get(index).getSubBankName());
                          intent.putExtra("breakId",list.get(index).getId());
                          intent.putExtra("breakNo",list.get(index).getBankNo());
                      }
                } else {
                        intent.putExtra("breakName","");
                        intent.putExtra("breakId",0);
                      intent.putExtra("breakNo","");

                }
                setResult(1, intent);
                finish();
            }
        });
        return mTvRight;
    }

    public void sendGetBreakList(){
        JSONObject map = new JSONObject();
        try {
            // The four values are forwarded exactly as the caller put them in the Intent.
            map.put("BankCode",getIntent().getStringExtra("bankcode"));
            map.put("ProvinceCode",getIntent().getStringExtra("provinceCode"));
            map.put("CityCode",getIntent().getStringExtra("cityCode"));
            map.put("AreaCode",getIntent().getStringExtra("areaCode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.app.example/V1/Draw", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                Log.w("----Count-----", s);
                try {
                    // On isSuccess the reply's result replaces list; an empty result only shows a
                    // toast and sets no adapter. A failure flag shows the server message. Parse
                    // errors are printed, and the dialog is dismissed after every path.
                    BreakBankBean breakBean = GsonImpl.get().toObject(s, BreakBankBean.class);
                    if (breakBean.isIsSuccess()){
                        list = breakBean.getResult();
                        if (list.size() == 0) {
                            Toast.makeText(BankBreakListActivity.this, "暂无可选支行，请重新选择", Toast.LENGTH_SHORT).show();
                        }else {
                            listview.setAdapter(new BreakBankAdapter(list,BankBreakListActivity.this));
                        }
                    }else {
                        Toast.makeText(BankBreakListActivity.this, breakBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                if (mLDialog != null &&mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                // On a failed request the loading dialog is closed, then a generic
                // connection-error toast is shown.
                if (mLDialog != null &&mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                try {
                    Toast.makeText(BankBreakListActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(2, intent);
        finish();
    }

}
