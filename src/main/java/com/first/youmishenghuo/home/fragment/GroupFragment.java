/*
 * Shows a member's team page. The page has a grid of shortcut buttons that open team screens, plus
 * the member's name, recommender, team counts and customer totals loaded from the server. initData
 * builds the button list once. sendRequestGroupData, called from onResume, rebuilds that list and
 * then trims it by role when the team response arrives. Grid taps are dispatched by button name.
 * The upgrade entry and the "become agent" text post a request whose answer picks the next screen.
 * Those two requests show the inherited mLDialog before posting and dismiss it in their callbacks.
 * Login redirects come back through onActivityResult.
 */
package com.first.youmishenghuo.home.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseFragment;
import com.first.youmishenghuo.home.activity.groupactivity.AgentHistoryActivity;
import com.first.youmishenghuo.home.activity.groupactivity.ApplyCancelActivity;
import com.first.youmishenghuo.home.activity.groupactivity.AuthInfoActivity;
import com.first.youmishenghuo.home.activity.groupactivity.AuthResultActivity;
import com.first.youmishenghuo.home.activity.groupactivity.MyCustomerActivity;
import com.first.youmishenghuo.home.activity.groupactivity.RecommendCodeActivity;
import com.first.youmishenghuo.home.activity.groupactivity.RecommendStructureActivity;
import com.first.youmishenghuo.home.activity.groupactivity.SubOrderAdminActivity;
import com.first.youmishenghuo.home.activity.groupactivity.UpgradeActivity;
import com.first.youmishenghuo.home.activity.groupactivity.ZhengshuActivity;
import com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree_view.MainActivity;
import com.first.youmishenghuo.home.adapter.GroupButtonAdapter;
import com.first.youmishenghuo.home.bean.AuthInfoBean;
import com.first.youmishenghuo.home.bean.GroupDataBean;
import com.first.youmishenghuo.home.bean.UpgradeBean;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for the two text views registered in initViews; grid taps use a
 * separate anonymous listener.
 */
public class GroupFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Kept as fields so the later contains and remove calls find the exact instances that were
     * added to list. GroupButton does not override equals, so matching is by reference.
     */
    GroupButton button1;
    GroupButton button2;
    GroupButton button3;
    GroupButton button4;
    GroupButton button5;
    GroupButton button6;
    GroupButton button7;
    GroupButton button8;
    /**
     * Backing data for the grid. After each change it is passed to buttonAdapter.setList and
     * followed by notifyDataSetChanged, so the grid reflects additions and removals.
     */
    private List<GroupButton> list = new ArrayList<>();
    private TextView tvCustomerTotal;
    private TextView tvCustomerAdd,tvShareTotal,tvShareAdd;

    private LinearLayout llMyCustomer,llAgentInfo;
    private String mParam1;
    private String mParam2;

    private View view;
    private MyGridView gridView;
    private GroupButtonAdapter buttonAdapter;
    private TextView tv_name, tv_phone,tvMyCustomer,tvMyRecommend,tvGroupTitle,tvGroupNumber,tvRecommendTitle,tvRecommendNumber,
            tvAgentLevel,tvBeAgent,tvMyTop,tv_recommend_name;
    private TextView tvAuthCard;
    private LinearLayout llAgentApply;
    private LinearLayout ll_my_up, ll_phone,llAgentManager,llDaili,llBottom;

    public GroupFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GroupFragment.
     */
    public static GroupFragment newInstance(String param1, String param2) {
        // Stores both strings under ARG_PARAM1 and ARG_PARAM2 in the argument bundle. The
        // framework restores arguments when it recreates the fragment through the public no-arg
        // constructor.
        GroupFragment fragment = new GroupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void findViews(View view) {
        // Only caches view references. initData and initViews dereference these fields, so they
        // must run after this method.
        gridView = (MyGridView) view.findViewById(R.id.gv_group);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tvMyCustomer = (TextView) view.findViewById(R.id.tv_my_customer);
        tvGroupTitle = (TextView) view.findViewById(R.id.tv_group_title);
        tvGroupNumber = (TextView) view.findViewById(R.id.tv_group_number);
        tvAgentLevel = (TextView) view.findViewById(R.id.tv_agent_level);
        tvMyTop = (TextView) view.findViewById(R.id.tv_top);
        tvRecommendTitle = (TextView) view.findViewById(R.id.tv_recommend_title);
        tvRecommendNumber = (TextView) view.findViewById(R.id.tv_recommend_number);
        tvMyRecommend = (TextView) view.findViewById(R.id.tv_my_recommend);
        tvBeAgent = (TextView) view.findViewById(R.id.tv_tobe_agent);
        llAgentApply = (LinearLayout) view.findViewById(R.id.ll_agent_apply);
        ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
        ll_my_up = (LinearLayout) view.findViewById(R.id.ll_my_up);
        tv_recommend_name = (TextView) view.findViewById(R.id.tv_recommend_name);
        llAgentInfo = (LinearLayout) view.findViewById(R.id.ll_agent_info);
        tvAuthCard = (TextView) view.findViewById(R.id.tv_auth_card);
        tvCustomerTotal = (TextView) view.findViewById(R.id.tv_customer_total);
        tvCustomerAdd = (TextView) view.findViewById(R.id.tv_customer_add);
        tvShareTotal = (TextView) view.findViewById(R.id.tv_share_total);
        tvShareAdd = (TextView) view.findViewById(R.id.tv_share_add);
        llAgentManager = (LinearLayout) view.findViewById(R.id.ll_agent_manager);
        llDaili = (LinearLayout) view.findViewById(R.id.ll_daili);
        llMyCustomer = (LinearLayout) view.findViewById(R.id.ll_my_customer);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
    }


    @Override
    protected void initViews() {
        // Only these two views get the fragment as listener, matching the two ids handled in
        // onClick.
        tvBeAgent.setOnClickListener(this);
        tvMyCustomer.setOnClickListener(this);
        //设置加粗
        tvGroupTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvGroupNumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvRecommendTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvRecommendNumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    }

    @Override
    protected void initData() {
        // Builds the default seven-entry order: five chart, certificate, code and history entries,
        // then upgrade, then sub-order management. sendRequestGroupData repeats the same sequence.
        // Every name must match a case label in onItemClick exactly, because taps are dispatched
        // by name.
        button1 = new GroupButton();
        button1.setName("代理结构图");
        button1.setImage(R.mipmap.agent_picture);
        list.add(button1);

        button2 = new GroupButton();
        button2.setName("推荐结构图");
        button2.setImage(R.mipmap.recommend_picture);
        list.add(button2);

        button3 = new GroupButton();
        button3.setName("授权证书");
        button3.setImage(R.mipmap.intentagent);
        list.add(button3);

        button4 = new GroupButton();
        button4.setName("推荐码");
        button4.setImage(R.mipmap.recommend_code);
        list.add(button4);

        button5 = new GroupButton();
        button5.setName("代理轨迹");
        button5.setImage(R.mipmap.agent_way);
        list.add(button5);

        button7 = new GroupButton();
        button7.setName("我要升级");
        button7.setImage(R.mipmap.ic_update);
        list.add(button7);

        button8 = new GroupButton();
        button8.setName("下级订单管理");
        button8.setImage(R.mipmap.ic_sub_order);
        list.add(button8);
        // Needs gridView from findViews. The adapter created here is reused by
        // sendRequestGroupData, so onResume relies on initData having run first.
        buttonAdapter = new GroupButtonAdapter(getActivity(), list);
        gridView.setAdapter(buttonAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the tapped entry's name rather than its position, because the VIP
                // and highest-role trims shift positions. For example, after button1 is removed,
                // position 0 is the recommendation chart.
                switch (list.get(position).getName()) {
                    case "代理结构图":
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        break;
                    case "推荐结构图":
                        Intent intent2 = new Intent(getActivity(), RecommendStructureActivity.class);
                        startActivity(intent2);
                        break;
                    case "授权证书":
                        Intent intent8 = new Intent(getActivity(), ZhengshuActivity.class);
                        startActivity(intent8);

                        break;
                    case "推荐码":
                        Intent intent4 = new Intent(getActivity(), RecommendCodeActivity.class);
                        startActivity(intent4);
                        break;
                    case "代理轨迹":
                        Intent intent5 = new Intent(getActivity(), AgentHistoryActivity.class);
                        startActivity(intent5);
                        break;
                    case "申请取消":
                        Intent intent6 = new Intent(getActivity(), ApplyCancelActivity.class);
                        startActivity(intent6);
                        break;
                    case "我要升级":
                        // Upgrade does not open a screen directly. The dialog is shown here, and
                        // sendRequestAuthList chooses the next screen and dismisses the dialog.
                        mLDialog.show();
                        sendRequestAuthList();
                        break;
                    case "下级订单管理":
                        Intent intent7 = new Intent(getActivity(), SubOrderAdminActivity.class);
                        startActivity(intent7);
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group;
    }

    @Override
    protected void initView() {
        // initData runs before initViews. Both need the views cached by findViews.
        mStatusBarView.setVisibility(View.GONE);

        initData();
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tobe_agent:
                // As with the upgrade entry, a request runs first; sendRequestApplyAuthInfo
                // dismisses the dialog shown here and picks the screen.
                mLDialog.show();
                sendRequestApplyAuthInfo();
                break;
            case R.id.tv_my_customer:
                Intent intent = new Intent(getActivity(), MyCustomerActivity.class);
                startActivity(intent);
                break;
        }
    }

    //获取申请
    public void sendRequestAuthList() {
        JSONObject map = new JSONObject();
        // Posts an empty JSON body. On IsSuccess, Result.IsChecking true opens AuthResultActivity
        // and false opens UpgradeActivity. When IsSuccess is false, nothing is shown beyond the
        // dialog being dismissed.
        DaVinci.with(getActivity()).getHttpRequest().doPost("https://api.shop.example/V1/Member/GetApplyUpRoleList", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                Log.w("----Count-----", s);
                try {
                    final UpgradeBean upgradeBean = GsonImpl.get().toObject(s, UpgradeBean.class);
                    if (upgradeBean.isIsSuccess()) {
                        if (upgradeBean.getResult().isIsChecking()) {
                            Intent intent = new Intent(getActivity(), AuthResultActivity.class);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(getActivity(), UpgradeActivity.class);
                            startActivity(intent);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try so the dialog also closes when parsing throws or IsSuccess
                // is false.
                if(mLDialog != null && mLDialog.isShowing()){
                    mLDialog.dismiss();
                }

            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                // Dismisses first, then toasts the connection error. The try wraps both calls,
                // including the toast that uses getActivity().
                try {
                    if(mLDialog != null && mLDialog.isShowing()){
                        mLDialog.dismiss();
                    }
                    Toast.makeText(getActivity(), R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One grid entry: a display name, which doubles as the dispatch key in onItemClick, and a
     * mipmap resource id.
     */
    public static class GroupButton {
        String name;
        int image;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isAgent is read from mSpUtil on every resume, so a value changed on another screen takes
        // effect when the user returns here.
        if (mSpUtil.getBoolean("isAgent", false)) {
            llAgentInfo.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.VISIBLE);
            llAgentApply.setVisibility(View.GONE);
            llDaili.setVisibility(View.VISIBLE);
            llMyCustomer.setVisibility(View.VISIBLE);
            llAgentManager.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
        } else {
            // Non-agents get llMyCustomer and llBottom INVISIBLE rather than GONE, so their layout
            // space is kept. llAgentInfo and ll_phone are not touched in this branch and keep
            // their previous visibility.
            llAgentApply.setVisibility(View.VISIBLE);
            llDaili.setVisibility(View.GONE);
            llMyCustomer.setVisibility(View.INVISIBLE);
            llAgentManager.setVisibility(View.GONE);
            llBottom.setVisibility(View.INVISIBLE);
        }
        // Runs on every resume, so the button list is rebuilt and the team data refetched each
        // time the page is shown again.
        sendRequestGroupData();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the code sendRequestGroupData uses when opening LoginActivity.
        // resultCode is not checked, so any return from that screen reloads the team data.
        switch (requestCode) {
            case 1:
                sendRequestGroupData();
                break;
        }
    }

    //获取授权信息
    public void sendRequestApplyAuthInfo() {
        JSONObject params = new JSONObject();
        // Posts an empty body. On IsSuccess, IsChecking chooses AuthResultActivity over
        // AuthInfoActivity. Otherwise the server's message is toasted. The dialog is dismissed
        // after the try in every success path.
        DaVinci.with(getActivity()).getHttpRequest().doPost("https://api.shop.example/V1/Member/GetMemberEntity", params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                Log.w("----AuthInfo", s);
                try {
                    final AuthInfoBean authInfoBean = GsonImpl.get().toObject(s, AuthInfoBean.class);
                    if (authInfoBean.isIsSuccess()) {
                        if (authInfoBean.getResult().isIsChecking()) {
                            Intent intent = new Intent(getActivity(), AuthResultActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), AuthInfoActivity.class);
                            startActivity(intent);
                        }

                    } else {
                        Toast.makeText(getActivity(), authInfoBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(mLDialog != null && mLDialog.isShowing()){
                    mLDialog.dismiss();
                }

            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                if(mLDialog != null && mLDialog.isShowing()){
                    mLDialog.dismiss();
                }
                // Skips the toast when the fragment has no activity by the time the callback runs.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    //获取团队信息
    public void sendRequestGroupData() {
        // Rebuilds the full default list before the request, so trims applied by an earlier
        // response are undone and the response reapplies them for the current role. The button
        // fields are reassigned to new instances, so the later contains and remove calls target
        // these objects.
        list.clear();
        button1 = new GroupButton();
        button1.setName("代理结构图");
        button1.setImage(R.mipmap.agent_picture);
        list.add(button1);

        button2 = new GroupButton();
        button2.setName("推荐结构图");
        button2.setImage(R.mipmap.recommend_picture);
        list.add(button2);

        button3 = new GroupButton();
        button3.setName("授权证书");
        button3.setImage(R.mipmap.intentagent);
        list.add(button3);

        button4 = new GroupButton();
        button4.setName("推荐码");
        button4.setImage(R.mipmap.recommend_code);
        list.add(button4);

        button5 = new GroupButton();
        button5.setName("代理轨迹");
        button5.setImage(R.mipmap.agent_way);
        list.add(button5);

        button7 = new GroupButton();
        button7.setName("我要升级");
        button7.setImage(R.mipmap.ic_update);
        list.add(button7);

        button8 = new GroupButton();
        button8.setName("下级订单管理");
        button8.setImage(R.mipmap.ic_sub_order);
        list.add(button8);
        // Shows the untrimmed list immediately, before the network answer arrives.
        buttonAdapter.setList(list);
        buttonAdapter.notifyDataSetChanged();
        JSONObject params = new JSONObject();
        DaVinci.with(getActivity()).getHttpRequest().doPost("https://api.shop.example/V1/Member/GetMemberTeamInfo", params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                Log.w("----团队信息", s);
                try {
                    // The raw text is checked for "errorCode" before any bean parsing. Both
                    // handled codes set loginType to 2 in mSpUtil and open LoginActivity with
                    // request code 1, differing only in the toast. Any other code ends with no UI
                    // change. So does text where "errorCode" is not a top-level key: getString
                    // then throws and the exception is caught.
                    if (s.contains("errorCode")) {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("errorCode").equals("10000003")) {
                            Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
                            mSpUtil.put("loginType", 2);
                            Intent intent5 = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent5, 1);
                        } else if (jsonObject.getString("errorCode").equals("10000005")) {
                            Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT).show();
                            mSpUtil.put("loginType", 2);
                            Intent intent5 = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent5, 1);
                        }
                    } else {
                        final GroupDataBean groupDataBean = GsonImpl.get().toObject(s, GroupDataBean.class);
                        if (groupDataBean.isIsSuccess()) {
                            tv_name.setText(groupDataBean.getResult().getName());
                            tv_phone.setText(groupDataBean.getResult().getPhone());
                            // Recommender fallback order is RecommandName, then UserRecommandName,
                            // then the placeholder text. TextUtils.isEmpty treats null and ""
                            // alike.
                            if (!TextUtils.isEmpty(groupDataBean.getResult().getRecommandName())) {
                                tv_recommend_name.setText("您的推荐人：" + groupDataBean.getResult().getRecommandName());
                            } else if (!TextUtils.isEmpty(groupDataBean.getResult().getUserRecommandName())) {
                                tv_recommend_name.setText("您的推荐人：" + groupDataBean.getResult().getUserRecommandName());

                            } else {
                                tv_recommend_name.setText("您的推荐人：暂无");
                            }
                            // Team count, recommend count, role, recommender and superior are
                            // written only when isAuth is true. Otherwise those views keep their
                            // earlier text.
                            if (groupDataBean.getResult().isAuth()) {
                                tvGroupNumber.setText(groupDataBean.getResult().getTeamCount() + "");
                                tvRecommendNumber.setText(groupDataBean.getResult().getRecommandCount() + "");
                                tvAgentLevel.setText(groupDataBean.getResult().getRoleName());
                                tvMyRecommend.setText(groupDataBean.getResult().getRecommandName());
                                // For the highest role the superior row is hidden with INVISIBLE,
                                // keeping its space; otherwise it is shown with the superior's
                                // name.
                                if (groupDataBean.getResult().isHighest()) {
                                    ll_my_up.setVisibility(View.INVISIBLE);

                                } else {
                                    ll_my_up.setVisibility(View.VISIBLE);
                                    tvMyTop.setText(groupDataBean.getResult().getSuperName());
                                }
                            }
                            // Highest role: the upgrade entry is removed, so the default seven
                            // entries become six.
                            if (groupDataBean.getResult().isHighest()) {
                                if (list.contains(button7)) {
                                    list.remove(button7);
                                }
                                buttonAdapter.setList(list);
                                buttonAdapter.notifyDataSetChanged();

                            } else {
                                // Index 5 restores the default slot, after the first five entries
                                // and before sub-order management. It runs only if upgrade is
                                // absent.
                                if (!list.contains(button7))
                                    list.add(5, button7);


                                // A role name containing "VIP" drops the agent structure chart.
                                // For example, seven entries become six and the grid starts with
                                // the recommendation chart.
                                if (groupDataBean.getResult().getRoleName().contains("VIP")) {
                                    if (list.contains(button1)) {
                                        list.remove(button1);
                                    }
                                } else if (groupDataBean.getResult().getRoleName().contains("合伙人")) {
                                }
                                buttonAdapter.setList(list);
                                buttonAdapter.notifyDataSetChanged();
                            }
                            // Customer and share totals are written for every successful response,
                            // regardless of isAuth or role. The share amounts are used as the
                            // strings the server sends, and today's share amount gets a yuan sign
                            // prefix.
                            tvCustomerTotal.setText(groupDataBean.getResult().getCutomerCount() + "");
                            tvShareTotal.setText(groupDataBean.getResult().getShareEarnMoneyStr());
                            tvCustomerAdd.setText(groupDataBean.getResult().getTodayCustomerCount() + "人");
                            tvShareAdd.setText("￥"+groupDataBean.getResult().getTodayShareEarnMoneyStr());

                        } else {
                            // IsSuccess false: only the server message is shown, and the list
                            // keeps its untrimmed rebuild.
                            Toast.makeText(getActivity(), groupDataBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                // Only a toast is shown, since this request never opens the loading dialog. The
                // list stays in its untrimmed default order.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
}
