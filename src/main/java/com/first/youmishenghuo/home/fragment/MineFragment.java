/*
 * Builds the account tab: it binds the widgets of its layout, wires them to one click handler, and
 * on each resume repaints the header, order counters, balance and commission figures from values
 * stored in SpUtil and from two POST requests. What is shown depends on the stored isLogin and
 * isAgent flags. Logged-out users get placeholder text and an underlined name that opens
 * LoginActivity with request code 1. sendRequestMineData fills the shared list of CommissionBean
 * entries according to roleId and vipGrade, and generateData then turns that list into pie slices.
 * Each click handler checks USER_LOGIN_WAY first and goes to login when it equals 1.
 */
package com.first.youmishenghuo.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseFragment;
import com.first.youmishenghuo.home.activity.mineactivity.commission.BalanceDetailActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.BalanceRechargeActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.MyCommissionActivity;
import com.first.youmishenghuo.home.activity.mineactivity.mybalance.AskCashActivity;
import com.first.youmishenghuo.home.activity.mineactivity.myorder.MyOrderActivity;
import com.first.youmishenghuo.home.activity.mineactivity.mysetting.AccountSettingActivity;
import com.first.youmishenghuo.home.activity.mineactivity.mysetting.KeFuActivity;
import com.first.youmishenghuo.home.activity.mineactivity.mysetting.UserMessageActivity;
import com.first.youmishenghuo.home.bean.CommissionBean;
import com.first.youmishenghuo.home.bean.CommissionListBean;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.widget.BadgeView;
import com.first.youmishenghuo.widget.LineTextView;
import com.first.youmishenghuo.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    // 饼状图
    private PieChartData data;
    /**
     * Guard read by onActivityResult before it reacts to a return from login. sendRequestMineData
     * sets it to false each time it reopens the login screen for an error code.
     */
    private boolean isRequest = false;
    /**
     * Passed to PieChartData.setHasLabels in generateData. The label text color is also set to
     * transparent there, so turning this on alone does not make values readable.
     */
    private boolean hasLabels = true;
    private boolean hasCenterCircle = false;
    // 标题
    private TextView tvCommission, tvBalance, tvName, tvCommissionNew1,
            tvCommissionNew2, tvBalanceLeave, tvBalanceCash, tvChongzhi,
            tvTixian, tvShowAll, tvDetail1, tvDetail2;
    /**
     * Count badges for the order rows, indexed like relativeLayouts. sendRequestMineData fills
     * indexes 0 to 2 from the wait-pay, wait-send and send counts. Index 3 is bound in findViews
     * but not updated by the request code.
     */
    private TextView[] textNumbers = new TextView[4];
    /**
     * Tap targets for the four order states. Position i opens MyOrderActivity with type i + 1, so
     * changing the order here changes which list each row opens.
     */
    private RelativeLayout[] relativeLayouts = new RelativeLayout[4];
    // 底部
    private TextView tvCommission1, tvCommission2, tvCommission3,
            tvCommission4, tvCommission5, tvCommission6, tvCommission7, tvCommission8;
    /**
     * lineTvN is the label and tvCommissionN the amount of the same bottom row N.
     * sendRequestMineData writes both halves of each visible row together.
     */
    private LineTextView lineTv1, lineTv2, lineTv3, lineTv4, lineTv5, lineTv6, lineTv7, lineTv8, lineNew1, lineNew2;
    // 饼状视图
    private PieChartView pieChartView;
    // 消息
    private ImageView ivMessage;
    /**
     * Unread-message counter drawn over ivMessage. It is created hidden in initViews, and only a
     * successful message-count reply with a count above zero shows it.
     */
    private BadgeView badge;
    // 圆角View
    private RoundImageView roundImageView;
    /**
     * llBottom1 to llBottom6 are the award rows that sendRequestMineData switches on per role.
     * llTip1 and llTip2 alternate: llTip1 is the empty-state block and llTip2 the chart area shown
     * for agents.
     */
    private LinearLayout llSet, llKefu, llBottom1, llBottom2, llBottom3, llBottom4, llBottom5, llBottom6, llTip1, llTip2
            , llBalance, llRound, ll_comm_money, ll_yongjin;
    /**
     * 数据集合
     */
    ArrayList<CommissionBean> list = new ArrayList<CommissionBean>();

    // Factory method for this fragment class.
    public static MineFragment newInstance(String param1, String param2) {
        // Stores both strings in the argument bundle under ARG_PARAM1 and ARG_PARAM2, which the
        // framework keeps when it re-creates the fragment.
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Layout resource whose ids findViews looks up. Every id used there must exist in this layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Caches every widget the other methods use. initViews, onResume and both request callbacks
     * dereference these fields without null checks, so a missing id in fragment_mine fails later,
     * at first use, rather than here.
     */
    @Override
    protected void findViews(View view) {
        tvDetail1 = (TextView) view.findViewById(R.id.tv_show_detail1);
        tvDetail2 = (TextView) view.findViewById(R.id.tv_show_detail2);
        tvChongzhi = (TextView) view.findViewById(R.id.tv_chongzhi);
        tvTixian = (TextView) view.findViewById(R.id.tv_tixian);
        ll_comm_money = (LinearLayout) view.findViewById(R.id.ll_comm_money);
        lineTv1 = (LineTextView) view.findViewById(R.id.line_tv1);
        lineTv2 = (LineTextView) view.findViewById(R.id.line_tv2);
        lineTv3 = (LineTextView) view.findViewById(R.id.line_tv3);
        lineTv4 = (LineTextView) view.findViewById(R.id.line_tv4);
        lineTv5 = (LineTextView) view.findViewById(R.id.line_tv5);
        lineTv6 = (LineTextView) view.findViewById(R.id.line_tv6);
        lineNew1 = (LineTextView) view.findViewById(R.id.line_tv_new1);
        lineNew2 = (LineTextView) view.findViewById(R.id.line_tv_new2);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        roundImageView = (RoundImageView) view.findViewById(R.id.iv_header);
        ivMessage = (ImageView) view.findViewById(R.id.iv_message);
        pieChartView = (PieChartView) view.findViewById(R.id.piechartview);
        llKefu = (LinearLayout) view.findViewById(R.id.ll_kefu);
        llSet = (LinearLayout) view.findViewById(R.id.ll_set);
        tvShowAll = (TextView) view.findViewById(R.id.tv_show_more);
        // Array positions fix the mapping from these rows to onClick: wait_pay, wait_fa, wait_shou
        // and wait_comment lead to order types 1 to 4.
        relativeLayouts[0] = (RelativeLayout) view.findViewById(R.id.ll_wait_pay);
        relativeLayouts[1] = (RelativeLayout) view.findViewById(R.id.ll_wait_fa);
        relativeLayouts[2] = (RelativeLayout) view.findViewById(R.id.ll_wait_shou);
        relativeLayouts[3] = (RelativeLayout) view.findViewById(R.id.ll_wait_comment);
        // The counter views use the same indexes as the rows above, so textNumbers[i] sits on
        // relativeLayouts[i].
        textNumbers[0] = (TextView) view.findViewById(R.id.tv_number_1);
        textNumbers[1] = (TextView) view.findViewById(R.id.tv_number_2);
        textNumbers[2] = (TextView) view.findViewById(R.id.tv_number_3);
        textNumbers[3] = (TextView) view.findViewById(R.id.tv_number_4);
        llTip1 = (LinearLayout) view.findViewById(R.id.ll_tip1);
        llTip2 = (LinearLayout) view.findViewById(R.id.ll_tip2);
        llBalance = (LinearLayout) view.findViewById(R.id.ll_balance);
        llRound = (LinearLayout) view.findViewById(R.id.ll_round);
        ll_yongjin = (LinearLayout) view.findViewById(R.id.ll_yongjin);
        tvBalance = (TextView) view.findViewById(R.id.tv_balance);
        tvCommission = (TextView) view.findViewById(R.id.tv_commion);
        tvBalanceLeave = (TextView) view.findViewById(R.id._tv_balance_leave);
        tvBalanceCash = (TextView) view.findViewById(R.id._tv_balance_cash);
        tvCommission1 = (TextView) view.findViewById(R.id.tv_commission1);
        tvCommission2 = (TextView) view.findViewById(R.id.tv_commission2);
        tvCommission3 = (TextView) view.findViewById(R.id.tv_commission3);
        tvCommission4 = (TextView) view.findViewById(R.id.tv_commission4);
        tvCommission5 = (TextView) view.findViewById(R.id.tv_commission5);
        tvCommission6 = (TextView) view.findViewById(R.id.tv_commission6);
        tvCommissionNew1 = (TextView) view.findViewById(R.id.tv_new_commission1);
        tvCommissionNew2 = (TextView) view.findViewById(R.id.tv_new_commission2);
        llBottom1 = (LinearLayout) view.findViewById(R.id.ll_bottom1);
        llBottom2 = (LinearLayout) view.findViewById(R.id.ll_bottom2);
        llBottom3 = (LinearLayout) view.findViewById(R.id.ll_bottom3);
        llBottom4 = (LinearLayout) view.findViewById(R.id.ll_bottom4);
        llBottom5 = (LinearLayout) view.findViewById(R.id.ll_bottom5);
        llBottom6 = (LinearLayout) view.findViewById(R.id.ll_bottom6);
    }

    /**
     * Configures the pie chart and registers this fragment as the click listener. The badge is
     * built here, so sendRequestMessageCount must not deliver a reply before this method has run.
     */
    @Override
    protected void initViews() {
        // Touch rotation is turned off. The chart is then turned to -70 degrees with animation,
        // and the pie fills 90% of the view area.
        pieChartView.setChartRotationEnabled(false);
        pieChartView.setChartRotation(-70, true);
        pieChartView.setCircleFillRatio(0.9f);
        pieChartView.setViewportCalculationEnabled(true);
        // A single listener serves all these views. onClick tells them apart by view id, so a new
        // clickable view needs both a registration here and a case there.
        tvDetail1.setOnClickListener(this);
        tvDetail2.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        tvChongzhi.setOnClickListener(this);
        tvTixian.setOnClickListener(this);
        tvShowAll.setOnClickListener(this);
        llSet.setOnClickListener(this);
        llKefu.setOnClickListener(this);
        relativeLayouts[0].setOnClickListener(this);
        relativeLayouts[1].setOnClickListener(this);
        relativeLayouts[2].setOnClickListener(this);
        relativeLayouts[3].setOnClickListener(this);
        // The badge is attached to ivMessage at the top right with no margin and small centered
        // text. It is hidden until a message count above zero arrives.
        badge = new BadgeView(getActivity(), ivMessage);
        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badge.setBadgeMargin(0);
        badge.setGravity(Gravity.CENTER);
        badge.setBackground(getActivity().getResources().getDrawable(R.drawable.ring_red));
        badge.setTextSize(8);
        badge.hide();
    }

    /**
     * Left empty; initView still calls it before initViews, so local setup added here runs before
     * the listeners exist.
     */
    @Override
    protected void initData() {
    }

    /**
     * Hides the base class's status-bar view, then runs initData before initViews, so any local
     * data is ready before the widgets are configured.
     */
    @Override
    protected void initView() {
        // 隐藏状态栏视图
        mStatusBarView.setVisibility(View.GONE);

        /**
         * 本地数据
         * */
        initData();
        /**
         * 初始化控件
         * */
        initViews();
    }

    /**
     * Every case follows one pattern. It reads USER_LOGIN_WAY from mSpUtil with default 0; a value
     * of 1 routes to startLogin, and any other value opens the target screen. Ids without a case
     * do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 充值
            case R.id.tv_chongzhi:
                if (mSpUtil.getInt("USER_LOGIN_WAY", 0) == 1) {
                    startLogin();
                } else {
                    startActivity(new Intent(getActivity(), BalanceRechargeActivity.class));
                }

                break;
            // 显示全部订单
            case R.id.tv_show_more:
                if (mSpUtil.getInt("USER_LOGIN_WAY", 0) == 1) {
                    startLogin();
                } else {
                    // Type 0 is used for the full order list. The four status rows below pass 1 to
                    // 4 in the order pay, ship, receive, comment.
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
                break;
            // 消息
            case R.id.iv_message:
                if (mSpUtil.getInt("USER_LOGIN_WAY", 0) == 1) {
                    startLogin();
                } else {
                    startActivity(new Intent(getActivity(), UserMessageActivity.class));
                }
                break;
            // 客服
            case R.id.ll_kefu:
                if (mSpUtil.getInt("USER_LOGIN_WAY", 0) == 1) {
                    startLogin();
                } else {
                    startActivity(new Intent(getActivity(), KeFuActivity.class));
                }
                break;
            // 设置
            case R.id.ll_set:
                if (mSpUtil.getInt("USER_LOGIN_WAY", 0) == 1) {
                    startLogin();
                } else {
                    startActivity(new Intent(getActivity(), AccountSettingActivity.class));
                }
                break;
            // 待付款
            case R.id.ll_wait_pay:
                if (mSpUtil.getInt("USER_LOGIN_WAY", 0) == 1) {
                    startLogin();
                } else {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            // 待发货
            case R.id.ll_wait_fa:
                if (mSpUtil.getInt("USER_LOGIN_WAY", 0) == 1) {
                    startLogin();
                } else {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            // 待收货
            case R.id.ll_wait_shou:
                if (mSpUtil.getInt("USER_LOGIN_WAY", 0) == 1) {
                    startLogin();
                } else {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }
                break;
            // 待评价
            case R.id.ll_wait_comment:
                if (mSpUtil.getInt("USER_LOGIN_WAY", 0) == 1) {
                    startLogin();
                } else {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    intent.putExtra("type", 4);
                    startActivity(intent);
                }
                break;
            // 余额
            case R.id.tv_show_detail1:
                if (mSpUtil.getInt("USER_LOGIN_WAY", 0) == 1) {
                    startLogin();
                } else {
                    startActivity(new Intent(getActivity(), BalanceDetailActivity.class));
                }
                break;
            // 收益明细
            case R.id.tv_show_detail2:
                if (mSpUtil.getInt("USER_LOGIN_WAY", 0) == 1) {
                    startLogin();
                } else {
                    startActivity(new Intent(getActivity(), MyCommissionActivity.class));
                }
                break;
            case R.id.tv_tixian:
                if (mSpUtil.getInt("USER_LOGIN_WAY", 0) == 1) {
                    startLogin();
                } else {
                    Intent intent = new Intent(getActivity(), AskCashActivity.class);
                    // Hands over the text tvCommission currently shows. That is the
                    // waitCommissionStr from the last successful fetch, or the placeholder set in
                    // onResume when no user is logged in.
                    intent.putExtra("AwaitDrawMoney", tvCommission.getText().toString());
                    startActivity(intent);
                }
                break;
        }


    }

    /**
     * Stores loginType 2 before launching login, and uses request code 1 so that the result
     * reaches the case in onActivityResult. The name link in onResume repeats the same two steps.
     */
    public void startLogin() {
        SpUtil.getInstance(getActivity()).put("loginType", 2);
        Intent intent;
        intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, whether or not a user is logged in; the reply only updates the
        // badge.
        sendRequestMessageCount();//加载消息个数请求
        if (mSpUtil.getBoolean("isLogin", false)) {
            tvName.setClickable(false);
            // Agents see the stored name and the commission, earnings and balance blocks. Other
            // users see the WeChat nickname, with the earnings and balance blocks hidden.
            if (mSpUtil.getBoolean("isAgent", false)) {
                tvName.setText(mSpUtil.getString("name", ""));
                ll_comm_money.setVisibility(View.VISIBLE);
                ll_yongjin.setVisibility(View.VISIBLE);
                llBalance.setVisibility(View.VISIBLE);
                llRound.setVisibility(View.VISIBLE);
            } else {
                tvName.setText(mSpUtil.getString("wxNickName", ""));
                ll_yongjin.setVisibility(View.GONE);
                llBalance.setVisibility(View.GONE);
                llRound.setVisibility(View.GONE);
            }
            // An empty headUrl falls back to the bundled default header. A value starting with
            // http is loaded as is; any other value is appended to the fixed image host prefix, so
            // "/a.png" becomes that prefix followed by "/a.png".
            if (TextUtils.isEmpty(mSpUtil.getString("headUrl", ""))) {
                roundImageView.setImageResource(R.mipmap.default_header);
            } else {
                ImageLoader.getInstance().displayImage(mSpUtil.getString("headUrl", "").startsWith("http") ? mSpUtil.getString("headUrl", "") : "http://img.shop.example/app" + mSpUtil.getString("headUrl", ""), roundImageView);
            }
            pieChartView.setVisibility(View.VISIBLE);
            // Commission data is fetched only for a logged-in user, so logged-out users keep the
            // placeholders below.
            sendRequestMineData();
        } else {
            // Logged-out state: the name becomes an underlined, clickable login prompt, and the
            // money fields show the login hint instead of figures.
            tvName.setText("点击登录");
            tvName.setClickable(true);
            roundImageView.setBackground(getActivity().getResources().getDrawable(R.mipmap.default_header));
            tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tvName.getPaint().setAntiAlias(true);//抗锯齿
            // Repeats the steps of startLogin: it stores loginType 2 and opens LoginActivity with
            // request code 1.
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpUtil.getInstance(getActivity()).put("loginType", 2);
                    Intent intent;
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
            });
            // Hides the earnings block and both tips, so neither the empty-state block nor the
            // chart area shows until login.
            ll_comm_money.setVisibility(View.GONE);
            llTip1.setVisibility(View.GONE);
            llTip2.setVisibility(View.GONE);
            tvCommission.setText("请登录后查看");
            tvBalance.setText("请登录后查看");
            // INVISIBLE, unlike GONE, keeps the chart's space in the layout, so the blocks around
            // it do not shift between states.
            pieChartView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 查询消息个数
     */
    public void sendRequestMessageCount() {
        // Posts an empty JSON body. Only the reply's isSuccess flag and result.count are read.
        JSONObject map = new JSONObject();
        DaVinci.with(getActivity()).getHttpRequest().doPost("https://api.shop.example/V1/Member/MessageCount", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                // Logs the raw reply body at warning level.
                Log.w("----Count-----", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // The badge changes only when isSuccess is present and true. A count of 3
                    // shows "3", and zero or a negative count hides the badge. A reply without
                    // isSuccess leaves the badge as it was.
                    if (object.has("isSuccess") && object.getBoolean("isSuccess")) {
                        int number = object.getJSONObject("result").getInt("count");
                        if (number > 0) {
                            badge.setText("" + number);
                            badge.show();
                        } else {
                            badge.hide();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closes the base class's loading dialog if it is open. The failure callback does
                // the same, so the dialog is released on either outcome.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                // The dismissal is wrapped so that any exception raised while closing the dialog
                // is only printed.
                try {
                    if (mLDialog != null && mLDialog.isShowing()) {
                        mLDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reacts only to request code 1, used by startLogin, by the name link and by the error paths
     * of sendRequestMineData. The resultCode and data are not read, so cancelling login is told
     * apart only by the stored isLogin flag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {//请求码,返回码，数据
        switch (requestCode) {
            // 登陆返回
            case 1:
                // Skips the whole refresh while isRequest is true; every shown assignment sets it
                // to false.
                if (!isRequest) {//避免重复请求
                    // After a successful login the commission data is fetched at once. Otherwise
                    // the empty-state block is shown, with both new-award rows set to "0.00" and
                    // the chart hidden.
                    if (SpUtil.getInstance(getActivity()).getBoolean("isLogin", false)) {//判断登陆
                        sendRequestMineData();//自定义展示方法
                    } else {
                        // 未登录
                        llTip1.setVisibility(View.VISIBLE);
                        llTip2.setVisibility(View.GONE);
                        lineNew1.setText("客户分享奖");
                        lineNew2.setText("客户礼包奖");
                        tvCommissionNew1.setText("0.00");
                        tvCommissionNew2.setText("0.00");
                        pieChartView.setVisibility(View.INVISIBLE);
                    }
                    // The header is repainted from the same stored flags. Here the name always
                    // comes from wxNickName, whereas onResume picks the stored name for agents.
                    if (mSpUtil.getBoolean("isLogin", false)) {
                        tvName.setClickable(false);
                        tvName.setText(mSpUtil.getString("wxNickName", ""));
                        if (TextUtils.isEmpty(mSpUtil.getString("headUrl", ""))) {
                            roundImageView.setBackground(getActivity().getResources().getDrawable(R.mipmap.default_header));
                        } else {
                            // Same URL rule as in onResume: values starting with http are used as
                            // is, others get the image host prefix.
                            ImageLoader.getInstance().displayImage(mSpUtil.getString("headUrl", "").startsWith("http") ? mSpUtil.getString("headUrl", "") : "http://img.shop.example/app" + mSpUtil.getString("headUrl", ""), roundImageView);
                        }
                    } else {
                        // Restores the logged-out prompt, underlined and clickable, when login did
                        // not complete.
                        tvName.setText("点击登录");
                        tvName.setClickable(true);
                        roundImageView.setBackground(getActivity().getResources().getDrawable(R.mipmap.default_header));
                        tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                        tvName.getPaint().setAntiAlias(true);//抗锯齿
                    }
                }

                break;
        }
    }

    /**
     * Turns the shared list into pie slices, but only for agents; any other user gets an empty
     * slice list and therefore an empty chart. Each entry's pos chooses its color: pos 1 to 6 each
     * have one color, and any other pos adds no slice. For example, an entry with money "12.50"
     * and pos 1 becomes a slice of size 12.5 in the first color.
     */
    private void generateData() {//生成新的图表数据
        final List<SliceValue> values = new ArrayList<SliceValue>();//设置一个区域
        if (mSpUtil.getBoolean("isAgent", false)) {//非游客模式
            for (int i = 0; i < list.size(); i++) {//遍历数据
                switch (list.get(i).getPos()) {
                    case 1:
                        //红色
                        SliceValue sliceValue = new SliceValue(Float.valueOf(list.get(i).getMoney()), Color.parseColor("#f26262"));
                        values.add(sliceValue);
                        break;
                    case 2:
                        //橘色
                        SliceValue sliceValue2 = new SliceValue(Float.valueOf(list.get(i).getMoney()), Color.parseColor("#f2a066"));
                        values.add(sliceValue2);
                        break;
                    case 3:
                        //绿色
                        SliceValue sliceValue3 = new SliceValue(Float.valueOf(list.get(i).getMoney()), Color.parseColor("#79dd70"));
                        values.add(sliceValue3);
                        break;
                    case 4:
                        //蓝色
                        SliceValue sliceValue4 = new SliceValue(Float.valueOf(list.get(i).getMoney()), Color.parseColor("#5a79b9"));
                        values.add(sliceValue4);
                        break;
                    case 5:
                        //紫色
                        SliceValue sliceValue5 = new SliceValue(Float.valueOf(list.get(i).getMoney()), Color.parseColor("#d76fde"));
                        values.add(sliceValue5);
                        break;
                    case 6:
                        //青色
                        SliceValue sliceValue6 = new SliceValue(Float.valueOf(list.get(i).getMoney()), Color.parseColor("#61bfbe"));
                        values.add(sliceValue6);
                        break;
                }
            }
        }
        // A new PieChartData is built on each call, so slices from the previous fetch are replaced
        // rather than added to.
        data = new PieChartData(values);
        data.setHasLabels(hasLabels);//是否显示标签
        data.setHasCenterCircle(hasCenterCircle);//区域图的正中间是否有圆
        // Labels are limited to the selected slice and drawn in a transparent color with no
        // background, so slice values do not appear as text on the pie.
        data.setHasLabelsOnlyForSelected(true);  //显示选中状态
        data.setHasLabelsOutside(false);   //显示在饼上
        // This call comes after the hasCenterCircle flag, so it decides the final setting: a white
        // hole at 0.4 of the pie radius.
        data.setHasCenterCircle(true);
        data.setCenterCircleColor(Color.WHITE);
        data.setCenterCircleScale(0.4f);
        data.setValueLabelBackgroundColor(Color.TRANSPARENT);//文字背景色
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelsTextColor(Color.TRANSPARENT);//文字颜色
        // No gap is drawn between neighboring slices.
        data.setSlicesSpacing(0);
        pieChartView.setPieChartData(data);//绑定数据

        /**
         * 设置图表可交互
         */
        pieChartView.setInteractive(true);
        //设置缩放方式
        pieChartView.setZoomType(ZoomType.HORIZONTAL);
        // Value selection is off, so taps do not pick a slice; the chart's horizontal container
        // scrolling is enabled.
        pieChartView.setValueSelectionEnabled(false);  //关闭选中效果
        pieChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);//设置是否可以滑动及在什么方向滑动
    }

    /**
     * 加载用户信息
     */
    public void sendRequestMineData() {
        JSONObject params = new JSONObject();
        // Fetches order counts, balance and award amounts. An error reply can reopen login; a
        // normal reply fills the counters, figures and award rows, and rebuilds the chart through
        // generateData.
        DaVinci.with(getActivity()).getHttpRequest().doPost("https://api.shop.example/V1/Commission/GetMyCommissionInfo", params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----Minedata", response);
                try {
                    // The raw body is searched for the text errorCode, so any reply containing it
                    // takes this branch. Two codes are handled, each with a toast, loginType 2,
                    // isRequest reset and login reopened with request code 1; any other code
                    // changes nothing on screen.
                    if (response.contains("errorCode")) {//如果有错误码
                        JSONObject object = new JSONObject(response);
                        // getString throws when errorCode is not a top-level key, for example when
                        // the text appears only inside a message; the outer catch then prints it
                        // and the screen stays as it was.
                        if (object.getString("errorCode").equals("10000003")) {//需要重新登录
                            Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
                            SpUtil.getInstance(getActivity()).put("loginType", 2);
                            isRequest = false;
                            Intent intent;
                            intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 1);
                        } else if (object.getString("errorCode").equals("10000005")) {//未选择品牌
                            Toast.makeText(getActivity(), "请选择品牌", Toast.LENGTH_SHORT).show();
                            SpUtil.getInstance(getActivity()).put("loginType", 2);
                            isRequest = false;
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 1);
                        }

                    } else {
                        // Gson maps the body onto CommissionListBean; the fields read below come
                        // from its result object.
                        CommissionListBean commissionListBean = GsonImpl.get().toObject(response, CommissionListBean.class);//解析数据
                        if (commissionListBean.isIsSuccess()) {//请求成功
                            // A nonzero count shows the counter with the number, e.g. 2 shows "2";
                            // zero hides it. The wait-comment counter is not touched here.
                            if (commissionListBean.getResult().getWaitPayCount() != 0) {//动态加载待付款数量
                                textNumbers[0].setVisibility(View.VISIBLE);//红点
                                textNumbers[0].setText(String.valueOf(commissionListBean.getResult().getWaitPayCount()));
                            } else {
                                textNumbers[0].setVisibility(View.GONE);
                            }
                            if (commissionListBean.getResult().getWaitSendCount() != 0) {//待发货
                                textNumbers[1].setVisibility(View.VISIBLE);
                                textNumbers[1].setText(String.valueOf(commissionListBean.getResult().getWaitSendCount()));
                            } else {
                                textNumbers[1].setVisibility(View.GONE);
                            }
                            if (commissionListBean.getResult().getSendCount() != 0) {//待收货
                                textNumbers[2].setVisibility(View.VISIBLE);
                                textNumbers[2].setText(String.valueOf(commissionListBean.getResult().getSendCount()));
                            } else {
                                textNumbers[2].setVisibility(View.GONE);
                            }
                            // The balance and pending commission are shown as the server's
                            // preformatted strings. The withdraw screen later reads tvCommission
                            // back.
                            tvBalance.setText(commissionListBean.getResult().getBalanceStr());//余额
                            tvCommission.setText(commissionListBean.getResult().getWaitCommissionStr());//佣金
                            // The string is compared with "0.00" exactly. Any other text for an
                            // agent swaps llTip1 for llTip2 and shows llRound, while "0.00" or a
                            // non-agent hides llRound and leaves the tips as they were.
                            if (!commissionListBean.getResult().getAllCommissionStr().equals("0.00")
                                    && mSpUtil.getBoolean("isAgent", false)) {//提现区域全部条目数据
                                llTip2.setVisibility(View.VISIBLE);
                                llTip1.setVisibility(View.GONE);
                                llRound.setVisibility(View.VISIBLE);
                            } else {
                                llRound.setVisibility(View.GONE);
                            }
                            tvBalanceCash.setText(commissionListBean.getResult().getDrawedCommissionStr());//已提现
                            tvBalanceLeave.setText(commissionListBean.getResult().getAllCommissionStr());//累计佣金

                            // The list is emptied before it is rebuilt, so repeated resumes do not
                            // pile up duplicate slices.
                            list.clear();
                            if (mSpUtil.getBoolean("isAgent", false)) {//根据用户类型
                                // roleId and vipGrade default to 5, which matches no case. With no
                                // stored role, no bottom row is changed and the list stays empty,
                                // but the chart area below is still shown.
                                switch (mSpUtil.getInt("roleId", 5)) {//按角色
                                    case 1:
                                        // vipGrade 0 shows three rows, grade 1 adds the team row,
                                        // and grade 2 shows all six rows. Other grades leave rows
                                        // and list untouched.
                                        switch (mSpUtil.getInt("vipGrade", 5)) {//vip等级
                                            case 0:
                                                llBottom1.setVisibility(View.VISIBLE);
                                                llBottom2.setVisibility(View.VISIBLE);
                                                llBottom3.setVisibility(View.VISIBLE);
                                                llBottom4.setVisibility(View.GONE);
                                                llBottom5.setVisibility(View.GONE);
                                                llBottom6.setVisibility(View.GONE);
                                                // An award enters the list only when its numeric
                                                // amount is nonzero, so a zero award gets no slice.
                                                // Its row label and amount text are still written
                                                // below.
                                                if (commissionListBean.getResult().getDifferenceAward() != 0) {//差价奖励
                                                    // The last argument is the pos that generateData
                                                    // uses for the color; 1 to 6 here match the bottom
                                                    // rows 1 to 6.
                                                    list.add(new CommissionBean("差价奖励", commissionListBean.getResult().getDifferenceAwardStr(), 1));
                                                }
                                                if (commissionListBean.getResult().getCostAward() != 0) {//成本
                                                    list.add(new CommissionBean("成本奖励", commissionListBean.getResult().getCostAwardStr(), 2));
                                                }
                                                if (commissionListBean.getResult().getRecommandAward() != 0) {//推荐
                                                    list.add(new CommissionBean("推荐奖励", commissionListBean.getResult().getRecommandAwardStr(), 3));
                                                }
                                                lineTv1.setText("差价奖励");
                                                lineTv2.setText("成本奖励");
                                                lineTv3.setText("推荐奖励");
                                                tvCommission1.setText(commissionListBean.getResult().getDifferenceAwardStr());
                                                tvCommission2.setText(commissionListBean.getResult().getCostAwardStr());
                                                tvCommission3.setText(commissionListBean.getResult().getRecommandAwardStr());
                                                break;
                                            case 1:
                                                llBottom1.setVisibility(View.VISIBLE);
                                                llBottom2.setVisibility(View.VISIBLE);
                                                llBottom3.setVisibility(View.VISIBLE);
                                                llBottom4.setVisibility(View.GONE);
                                                llBottom5.setVisibility(View.VISIBLE);
                                                llBottom6.setVisibility(View.GONE);
                                                if (commissionListBean.getResult().getDifferenceAward() != 0) {//差价奖励
                                                    list.add(new CommissionBean("差价奖励", commissionListBean.getResult().getDifferenceAwardStr(), 1));
                                                }
                                                if (commissionListBean.getResult().getCostAward() != 0) {//成本
                                                    list.add(new CommissionBean("成本奖励", commissionListBean.getResult().getCostAwardStr(), 2));
                                                }
                                                if (commissionListBean.getResult().getRecommandAward() != 0) {//推荐
                                                    list.add(new CommissionBean("推荐奖励", commissionListBean.getResult().getRecommandAwardStr(), 3));
                                                }
                                                // Team performance uses pos 5, so it shares color
                                                // and row 5 with the same award at grade 2.
                                                if (commissionListBean.getResult().getTeamPerformanceAward() != 0) {//团队业绩奖
                                                    list.add(new CommissionBean("团队业绩奖励", commissionListBean.getResult().getTeamPerformanceAwardStr(), 5));
                                                }
                                                lineTv1.setText("差价奖励");
                                                lineTv2.setText("成本奖励");
                                                lineTv3.setText("推荐奖励");
                                                lineTv5.setText("团队业绩奖励");
                                                tvCommission1.setText(commissionListBean.getResult().getDifferenceAwardStr());
                                                tvCommission2.setText(commissionListBean.getResult().getCostAwardStr());
                                                tvCommission3.setText(commissionListBean.getResult().getRecommandAwardStr());
                                                tvCommission5.setText(commissionListBean.getResult().getTeamPerformanceAwardStr());
                                                break;
                                            case 2:
                                                llBottom1.setVisibility(View.VISIBLE);
                                                llBottom2.setVisibility(View.VISIBLE);
                                                llBottom3.setVisibility(View.VISIBLE);
                                                llBottom4.setVisibility(View.VISIBLE);
                                                llBottom5.setVisibility(View.VISIBLE);
                                                llBottom6.setVisibility(View.VISIBLE);
                                                if (commissionListBean.getResult().getDifferenceAward() != 0) {//差价奖励
                                                    list.add(new CommissionBean("差价奖励", commissionListBean.getResult().getDifferenceAwardStr(), 1));
                                                }
                                                if (commissionListBean.getResult().getCostAward() != 0) {//成本
                                                    list.add(new CommissionBean("成本奖励", commissionListBean.getResult().getCostAwardStr(), 2));
                                                }
                                                if (commissionListBean.getResult().getRecommandAward() != 0) {//推荐
                                                    list.add(new CommissionBean("推荐奖励", commissionListBean.getResult().getRecommandAwardStr(), 3));
                                                }
                                                // Only grade 2 adds pos 4 and pos 6, matching rows 4
                                                // and 6, which only this grade makes visible.
                                                if (commissionListBean.getResult().getLeaderRecommandAward() != 0) {//联盟推荐奖
                                                    list.add(new CommissionBean("联盟推荐奖", commissionListBean.getResult().getLeaderRecommandAwardStr(), 4));
                                                }
                                                if (commissionListBean.getResult().getTeamPerformanceAward() != 0) {//团队业绩奖
                                                    list.add(new CommissionBean("团队业绩奖励", commissionListBean.getResult().getTeamPerformanceAwardStr(), 5));
                                                }
                                                if (commissionListBean.getResult().getLeaderPerformanceAward() != 0) {//联盟长业绩奖
                                                    list.add(new CommissionBean("联盟长业绩奖励", commissionListBean.getResult().getLeaderPerformanceAwardStr(), 6));
                                                }
                                                lineTv1.setText("差价奖励");
                                                lineTv2.setText("成本奖励");
                                                lineTv3.setText("推荐奖励");
                                                lineTv4.setText("联盟推荐奖");
                                                lineTv5.setText("团队业绩奖励");
                                                lineTv6.setText("联盟长业绩奖励");
                                                tvCommission1.setText(commissionListBean.getResult().getDifferenceAwardStr());
                                                tvCommission2.setText(commissionListBean.getResult().getCostAwardStr());
                                                tvCommission3.setText(commissionListBean.getResult().getRecommandAwardStr());
                                                tvCommission4.setText(commissionListBean.getResult().getLeaderRecommandAwardStr());
                                                tvCommission5.setText(commissionListBean.getResult().getTeamPerformanceAwardStr());
                                                tvCommission6.setText(commissionListBean.getResult().getLeaderPerformanceAwardStr());
                                                break;
                                        }
                                        break;
                                    // Role 2 shows only the difference and cost rows; both awards
                                    // are added only when nonzero.
                                    case 2:
                                        llBottom1.setVisibility(View.VISIBLE);
                                        llBottom2.setVisibility(View.VISIBLE);
                                        llBottom3.setVisibility(View.GONE);
                                        llBottom4.setVisibility(View.GONE);
                                        llBottom5.setVisibility(View.GONE);
                                        llBottom6.setVisibility(View.GONE);
                                        if (commissionListBean.getResult().getDifferenceAward() != 0) {//差价奖励
                                            list.add(new CommissionBean("差价奖励", commissionListBean.getResult().getDifferenceAwardStr(), 1));
                                        }
                                        if (commissionListBean.getResult().getCostAward() != 0) {//成本
                                            list.add(new CommissionBean("成本奖励", commissionListBean.getResult().getCostAwardStr(), 2));
                                        }
                                        lineTv1.setText("差价奖励");
                                        lineTv2.setText("成本奖励");
                                        tvCommission1.setText(commissionListBean.getResult().getDifferenceAwardStr());
                                        tvCommission2.setText(commissionListBean.getResult().getCostAwardStr());

                                        break;
                                    // Role 3 adds both entries without checking the amounts, so a
                                    // zero amount still becomes a slice of size 0.
                                    case 3:
                                        llBottom1.setVisibility(View.VISIBLE);
                                        llBottom2.setVisibility(View.VISIBLE);
                                        llBottom3.setVisibility(View.GONE);
                                        llBottom4.setVisibility(View.GONE);
                                        llBottom5.setVisibility(View.GONE);
                                        llBottom6.setVisibility(View.GONE);
                                        list.add(new CommissionBean("差价奖励", commissionListBean.getResult().getDifferenceAwardStr(), 1));
                                        list.add(new CommissionBean("成本奖励", commissionListBean.getResult().getCostAwardStr(), 2));
                                        lineTv1.setText("差价奖励");
                                        lineTv2.setText("成本奖励");
                                        tvCommission1.setText(commissionListBean.getResult().getDifferenceAwardStr());
                                        tvCommission2.setText(commissionListBean.getResult().getCostAwardStr());
                                        break;
                                }
                                // This runs for every agent after the role switch, including when
                                // no role case matched, so the chart area replaces the empty-state
                                // block.
                                llTip2.setVisibility(View.VISIBLE);//展示饼状图
                                llTip1.setVisibility(View.GONE);
                                pieChartView.setVisibility(View.VISIBLE);
                            }
                            // Called for agents and non-agents alike; for non-agents generateData
                            // builds an empty chart because it checks isAgent again.
                            generateData();

                        } else {
                            // 加载失败
                            Toast.makeText(getActivity(), commissionListBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                    // Catches everything thrown while parsing or updating views, such as a null
                    // result object; views changed before the failure keep their new values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {
                try {
                    // The toast is wrapped so that an exception raised while building or showing
                    // it is only printed.
                    Toast.makeText(getActivity(), R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
