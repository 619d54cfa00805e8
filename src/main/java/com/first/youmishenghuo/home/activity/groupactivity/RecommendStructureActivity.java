/*
 * Shows a member's recommendation structure: a list of the members directly recommended by the
 * current memberId, and above it a horizontal breadcrumb (list2) of the levels walked so far, with
 * index marking the checked entry. Both request methods post memberId to the same endpoint and
 * rebuild the list adapter from the result. sendRequestList2 also appends a breadcrumb level for a
 * newly opened member and scrolls to it. Drilling down comes from onRightClick, going back from a
 * breadcrumb click that truncates list2, and jumping from the search screen's result, which
 * rebuilds list2 from an id chain. memberId must be set before either request is sent, since both
 * read the field rather than a parameter.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.adapter.HorizontalStruetureAdapter;
import com.first.youmishenghuo.home.adapter.RecommendStruetureAdapter;
import com.first.youmishenghuo.home.bean.HorizontalBean;
import com.first.youmishenghuo.home.bean.RecommendIdRelationBean;
import com.first.youmishenghuo.home.bean.RecommendStrureBean;
import com.first.youmishenghuo.utils.DataUtil;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.MhomeUtil;
import com.first.youmishenghuo.widget.HorizontalListView;
import com.first.youmishenghuo.widget.MyDialog;
import com.first.youmishenghuo.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendStructureActivity extends BaseActivity implements RecommendStruetureAdapter.OnRecommendClickListener {

    private ListView structureLv;
    private HorizontalListView horizontalListView;
    private TextView mTvRight;
    /**
     * Member whose recommendations are requested; 0 is the root entry "我" and is what the first
     * request in initData sends.
     */
    private int memberId=0;
    /**
     * 代表箭头的数据源
     */
    private ArrayList<HorizontalBean> list2 = new ArrayList<>();
    private RecommendStruetureAdapter recommendStruetureAdapter;
    private HorizontalStruetureAdapter horizontalStruetureAdapter;


    /**
     * Rows currently in structureLv; onNameClick and onRightClick index it with adapter positions,
     * so it is always replaced together with the adapter.
     */
    private ArrayList<RecommendStrureBean.ResultBean> list = new ArrayList<>();
    /**
     * Chain of members returned by the search screen, from the root to the chosen member; turned
     * into breadcrumb entries in onActivityResult.
     */
    private ArrayList<RecommendIdRelationBean.ResultBean> idList = new ArrayList<>();
    /**
     * Position in list2 of the checked breadcrumb entry, kept so the previously checked entry can
     * be unchecked before another is checked.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_structure);
        // findViews must run first: initData may start a request whose callback sets an adapter on
        // structureLv, and initViews needs horizontalListView.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        structureLv = (ListView) findViewById(R.id.lv_structure);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListView);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Seeds the breadcrumb with the root entry, member id 0 and checked, so index 0 is valid
        // before any click.
        HorizontalBean horizontalBean = new HorizontalBean();
        horizontalBean.setName("我");
        horizontalBean.setLevel("1级推荐");
        horizontalBean.setCheck(true);
        horizontalBean.setMemberId(0);
        list2.add(horizontalBean);
        horizontalStruetureAdapter = new HorizontalStruetureAdapter(list2, this);
        horizontalListView.setAdapter(horizontalStruetureAdapter);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a level makes its member the one to query; e.g. with entries 我, A, B
                // and a click on A (position 1), index moves from 2 to 1, B is dropped and A's
                // recommendations are fetched.
                memberId = list2.get(position).getMemberId();
                // The old entry is unchecked first, while it is still in list2, because truncation
                // happens below.
                HorizontalBean horizontalBean = list2.get(index);
                horizontalBean.setCheck(false);
                list2.set(index, horizontalBean);

                index = position;
                horizontalBean = list2.get(position);
                horizontalBean.setCheck(true);
                list2.set(position, horizontalBean);


                // keep only the levels up to the clicked one
                ArrayList<HorizontalBean> list = new ArrayList<>();
                for (int i = 0; i <= position; i++) {
                    list.add(list2.get(i));
                }
                list2.clear();
                list2.addAll(list);
                horizontalStruetureAdapter.setList(list2);
                horizontalStruetureAdapter.notifyDataSetChanged();
                mLDialog.show();
                // sendRequestList is used rather than sendRequestList2, so going back never
                // appends a breadcrumb entry.
                sendRequestList();
            }
        });
    }
    @Override
    protected void initData(Bundle savedInstanceState) {

        // Offline, only a toast is shown and no request is sent, so the list stays empty.
        if (MhomeUtil.isNetworkConnected(this)) {
            mLDialog.show();
            sendRequestList();
        } else {
            Toast.makeText(this, "无法连接到网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * recommend
     * 根据推荐人查询推荐列表
     */
    public void sendRequestList2(final String name) {
        JSONObject map = new JSONObject();
        try {
            map.put("MemberId", memberId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same endpoint and body as sendRequestList; the difference is the breadcrumb handling in
        // the success callback.
        DaVinci.with(this).getHttpRequest().doPost("https://api.example/V1/Member/GetChartRecommandMemberInfo", map, new
                OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String msg) {
                        RecommendStrureBean recommendStrureBean = GsonImpl.get().toObject(msg, RecommendStrureBean.class);
                        // When the response reports failure, the list and breadcrumb are left
                        // unchanged and only the dialog is dismissed.
                        if (recommendStrureBean.isIsSuccess()) {
                            boolean isHave=false;
                            // A member already in the breadcrumb (same member id) ends the search,
                            // and no new breadcrumb entry is added.
                            for (int i = 0; i < list2.size(); i++) {
                                if (list2.get(i).getMemberId() == memberId) {
                                    isHave=true;
                                    break;
                                }
                            }
                            // The old list is cleared before the field is pointed at the new
                            // result, then a new adapter is built so adapter positions match list.
                            list.clear();
                            list = recommendStrureBean.getResult();
                            recommendStruetureAdapter = new RecommendStruetureAdapter(list, RecommendStructureActivity.this, RecommendStructureActivity.this);
                            structureLv.setAdapter(recommendStruetureAdapter);
                            if (!isHave)
                            {
                                HorizontalBean horizontalBean = new HorizontalBean();
                                horizontalBean.setName(name);
                                horizontalBean.setMemberId(memberId);
                                horizontalBean.setCheck(true);
                                // Level is one past the current depth, e.g. with 我 and A already
                                // shown the new entry is "3级推荐".
                                horizontalBean.setLevel((list2.size() + 1) + "级推荐");
                                // The previously checked entry is unchecked before the new last
                                // entry takes the check and the index.
                                list2.get(index).setCheck(false);
                                list2.add(horizontalBean);
                                index = list2.size() - 1;

                                try
                                {
                                    horizontalStruetureAdapter.setList(list2);
                                    horizontalStruetureAdapter.notifyDataSetChanged();
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Offset is 80 dp plus 120 dp for each entry beyond
                                            // the second, converted to pixels; with three entries
                                            // that is 80 + 120 = 200 dp, with two it is 80 dp.
                                            int offset= DataUtil.dp2px(RecommendStructureActivity.this,80)+(list2.size()-2)* DataUtil.dp2px(RecommendStructureActivity.this,120);
                                            horizontalListView.scrollTo(offset);
                                        }
                                    }, 350);
                                }catch(Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The dialog is dismissed whether or not the response reported success.
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String msg) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        try {
                            Toast.makeText(RecommendStructureActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            e.printStackTrace();}
                    }
                });
    }

    /**
     * recommend
     * 根据id查询推荐结构图
     */
    public void sendRequestList() {
        // Replaces only the list of rows and leaves the breadcrumb to the caller, which is why
        // breadcrumb clicks and the search result use this method after updating list2 themselves.
        JSONObject map = new JSONObject();
        try {
            map.put("MemberId", memberId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DaVinci.with(this).getHttpRequest().doPost("https://api.example/V1/Member/GetChartRecommandMemberInfo", map, new
                OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String msg) {
                        // A response that reports failure leaves the previous rows and adapter in
                        // place.
                        RecommendStrureBean recommendStrureBean = GsonImpl.get().toObject(msg, RecommendStrureBean.class);
                        if (recommendStrureBean.isIsSuccess()) {
                            list = recommendStrureBean.getResult();

                            recommendStruetureAdapter = new RecommendStruetureAdapter(list, RecommendStructureActivity.this, RecommendStructureActivity.this);
                            structureLv.setAdapter(recommendStruetureAdapter);
                        }
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String msg) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        try {
                            Toast.makeText(RecommendStructureActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                        }catch(Exception e){e.printStackTrace();}
                    }

                });

    }

    @Override
    protected String initTitleCenterString() {
        return "推荐结构图";
    }

    @Override
    protected View initTitleRightButton() {
        mTvRight = new TextView(this);
        // The size is a pixel offset from resources, so COMPLEX_UNIT_PX keeps it from being scaled
        // a second time.
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.text_size_16));
        mTvRight.setText("");
        mTvRight.setTextColor(getResources().getColor(android.R.color.white));
        mTvRight.setGravity(Gravity.CENTER);
        // setCompoundDrawables shows a drawable only with bounds set; here they are its minimum
        // width and height.
        Drawable drawable = getResources().getDrawable(R.mipmap.search_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvRight.setCompoundDrawables(null, null, drawable, null);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecommendStructureActivity.this, MyRecommendStructureSearchActivity.class);
                // The search screen is started with request code 1; onActivityResult dispatches on
                // the result code instead and acts only on 2.
                startActivityForResult(intent, 1);
            }
        });
        return mTvRight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 2:
                // The "data" extra holds JSON for a RecommendIdRelationBean whose result lists the
                // chain from the root to the chosen member.
                RecommendIdRelationBean recommendIdRelationBean = GsonImpl.get().toObject(data.getStringExtra("data"), RecommendIdRelationBean.class);
                idList = recommendIdRelationBean.getResult();
                list2.clear();
                for (int i = 0; i < idList.size(); i++) {
                    HorizontalBean horizontalBean = new HorizontalBean();
                    // The first link is shown as the root "我" at level 1 whatever name it carries;
                    // later links take their own names.
                    if (i == 0) {
                        horizontalBean.setName("我");
                        horizontalBean.setLevel("1级推荐");
                    } else {
                        horizontalBean.setName(idList.get(i).getName());
                        // list2 is filled in order, so list2.size() + 1 equals i + 1, e.g. the
                        // third link gets "3级推荐".
                        horizontalBean.setLevel((list2.size() + 1) + "级推荐");
                    }
                    horizontalBean.setMemberId(idList.get(i).getRecommandId());
                    // Only the last link is checked, matching the index set after the loop.
                    if (i < idList.size() - 1) {
                        horizontalBean.setCheck(false);
                    } else {
                        horizontalBean.setCheck(true);
                    }
                    list2.add(horizontalBean);
                    // The adapter is given list2 and refreshed on every pass of the loop, not once
                    // after it.
                    horizontalStruetureAdapter.setList(list2);
                    horizontalStruetureAdapter.notifyDataSetChanged();
                }
                index = list2.size() - 1;
                // The chosen member, last in the chain, becomes the one queried; sendRequestList
                // is used because list2 already holds the whole chain.
                memberId = idList.get(idList.size() - 1).getRecommandId();
                sendRequestList();
                break;
        }
    }
    @Override
    public void onNameClick(int pos) {
        // Tapping a name opens the detail dialog for that row of list.
        showFenPeiDialog(pos);
    }

    /******************* start 详情 ********************/
    private void showFenPeiDialog(int pos){
        final Dialog dialog = new MyDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.agentinfo_dialog, null);
        TextView tv_agent_name = (TextView) view.findViewById(R.id.tv_agent_name);
        TextView tv_agent_level = (TextView) view.findViewById(R.id.tv_agent_level);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tv_address = (TextView)  view.findViewById(R.id.tv_address);
        TextView tv_area = (TextView)  view.findViewById(R.id.tv_area);
        TextView tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        TextView tv_recommend = (TextView) view.findViewById(R.id.tv_recomend);
        RoundImageView iv_head = (RoundImageView) view.findViewById(R.id.iv_header);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);

        // Every field comes from list at pos, so pos must be a position of the current adapter.
        tv_agent_name.setText(list.get(pos).getName());
        tv_agent_level.setText(list.get(pos).getRoleName());
        tv_phone.setText(list.get(pos).getPhone());
        tv_area.setText(list.get(pos).getArea());
        tv_address.setText(list.get(pos).getAddress());
        // A null or empty recommender name is shown as empty text.
        tv_recommend.setText(TextUtils.isEmpty(list.get(pos).getRecommandName())?"":list.get(pos).getRecommandName());
        tv_balance.setText(list.get(pos).getBalanceStr());
        // The head image is loaded only when a URL is present; otherwise iv_head is left
        // untouched.
        if(!TextUtils.isEmpty(list.get(pos).getHeadUrl())){
            ImageLoader.getInstance().displayImage(list.get(pos).getHeadUrl(),iv_head);
        }
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // requestWindowFeature has to come before setContentView, since Android rejects it once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Size attributes are set only after show(); multiplying before dividing keeps integer
        // precision, e.g. a 1080 x 1920 display gives 756 x 1052 px.
        dialog.show();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth() * 7 / 10; // 宽度设置为屏幕的70%
        p.height = d.getHeight() * 3 / 5 - 100; // 高度设置为屏幕的60%减100
        dialog.getWindow().setAttributes(p); // 设置生效
    }
    /******************* end 详情 ********************/

    @Override
    public void onRightClick(int pos) {
        // Offline, nothing happens and no message is shown.
        if (MhomeUtil.isNetworkConnected(this)) {
            // Only members with recommendations are opened; for a count of 0 a toast is shown
            // instead and memberId stays unchanged.
            if(list.get(pos).getRecommandCount()>0)
            {
                // memberId is set before the request because sendRequestList2 reads the field; the
                // row's name becomes the new breadcrumb label.
                memberId=list.get(pos).getMemberId();
                mLDialog.show();
                sendRequestList2(list.get(pos).getName());
            }else{
                Toast.makeText(RecommendStructureActivity.this, "无法连接到网络", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
