/*
 * Shows the list of banks a merchant may use, fetched from the server as a JSON array of bank name
 * strings, and lets the user filter it by name. onCreate finds the views, shows the loading dialog
 * and starts the asynchronous request before it wires the search box, so the response callback can
 * fill the list view whenever it arrives. Fetched names go into list, a submitted query copies the
 * matching names into childList, and the cancel label puts the full list back. Pressing back
 * returns result code 2 to the caller.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.utils.SpUtil;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class BankCanUsedListActivity extends BaseActivity {
    private TextView mTvCenter;
    private TextView mTvRight;
    private ListView listview;
    /**
     * Every bank name received from the server, in response order; the search filters from it and
     * cancel shows it again.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Holds only the matches for the last submitted query; it is cleared and refilled on each
     * submit.
     */
    private List<String> childList = new ArrayList<>();
    private SearchView searchView;
    private TextView tvCancel;
    private int index=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_break_list);
        findViews();
        // The dialog is dismissed in both network callbacks, so it stays up until the request ends
        // one way or the other.
        mLDialog.show();
        sendGetShopBankInfo();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }


    @Override
    protected String initTitleCenterString() {
        return "可选银行";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected void findViews() {
        listview = (ListView) findViewById(R.id.lv_break_bank);
        searchView = (SearchView) findViewById(R.id.searchview);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        listview.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        clearSearchPlateBackground();
        searchView.clearFocus();
//设置搜索框字体
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        // Looks up the platform's inner query text view by resource name so its text colour, 13dp
        // size and bottom margin can be set; the margin cast requires that view to sit in a
        // LinearLayout.
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)textView.getLayoutParams();
        layoutParams.bottomMargin = -5;
        textView.setLayoutParams(layoutParams);
        searchView.setIconified(true);    //设置searchview 处于收起状态
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Matching uses String.contains, so it is an exact, case-sensitive substring test:
                // the query "工商" keeps every name containing those two characters, and an empty
                // query would match every name.
                childList.clear();
                for (int i=0;i<list.size();i++){
                    if (list.get(i).contains(query)){
                        childList.add(list.get(i));
                    }
                }
                listview.setAdapter(new CanUsedBankAdapter(childList,BankCanUsedListActivity.this));
//隐藏键盘
                if (searchView != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }
                    searchView.clearFocus();//失去焦点
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true without filtering means the list changes only on submit, not
                // while the user types.
                return true;
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the complete list; the query text and childList are left as they are.
                listview.setAdapter(new CanUsedBankAdapter(list,BankCanUsedListActivity.this));
            }
        });
    }

    /**
     * Makes the search field's plate transparent by reading SearchView's private mSearchPlate
     * field through reflection; if the field does not exist or cannot be read, the exception is
     * printed and the default background stays.
     */
    private void clearSearchPlateBackground() {
        //通过反射得到SearchView的属性
        if (searchView != null) {
            try {
                Field searchField = searchView.getClass().getDeclaredField("mSearchPlate");
                //允许访问私有字段
                searchField.setAccessible(Boolean.TRUE);
                View searchPlate = (View) searchField.get(searchView);
                searchPlate.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Stores the shared-preferences helper singleton in the inherited mSpUtil field.
        mSpUtil = SpUtil.getInstance(this);
    }

    /**
     *获取商家可用银行列表
     */
    public void sendGetShopBankInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        OkHttpUtils.post().url("http://pc.example/BankInfo/GetExistedBankList").params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                        if(mLDialog != null&&mLDialog.isShowing()){
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.w("------shop---",response);

                        try {
                            // The response must be a JSON array whose items are read as strings;
                            // names are appended to list, and the adapter is set only when list
                            // holds at least one name, so an empty array leaves the view blank.
                            JSONArray obj = new JSONArray(response);
                            for (int i=0;i<obj.length();i++) {
                                list.add(obj.getString(i));
                            }
                            if (list.size()!=0){
                                listview.setAdapter(new CanUsedBankAdapter(list,BankCanUsedListActivity.this));
                            }
                        } catch (JSONException e) {
                            // On a parse failure the stack trace is printed and list keeps
                            // whatever it already held; the dialog is still dismissed below.
                            e.printStackTrace();
                        }
                        if(mLDialog != null&&mLDialog.isShowing()){
                            mLDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();

        // Returns result code 2 with an Intent that carries no extras and finishes without calling
        // super, so the caller sees code 2 whenever this screen is left with back.
        setResult(2, intent);
        finish();
    }
}
