/*
 * Shows a paged list of pending applicants fetched by POST, supports pull-to-refresh and
 * load-more, and lets the user either assign each applicant to a lower agent picked in a dialog or
 * ignore it with a typed reason. onCreateView finds the views, initData shows a loading dialog and
 * requests page 1 with tag 0, and initViews wires refresh to tag 1 and load-more to tag 2. The
 * assign path stores the applicant's member id, fetches the lower agents, shows a single-choice
 * dialog with the first entry preselected, and on OK posts the stored pair of ids. The ignore path
 * collects a reason, posts it with the member id, and removes the row when the server reports
 * success. The requests and click handlers share the page counter, the row list and the two agent
 * id fields.
 */
package com.first.youmishenghuo.home.activity.groupactivity.intentagent;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.widget.LoadingDialog;
import com.first.youmishenghuo.widget.MyDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待分配意向代理
 */
public class UndistributedFragment extends Fragment {

    /**
     * Bundle keys used by newInstance; onCreate reads them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    ListView pullToRefreshListView;// 列表
    private SmartRefreshLayout refreshLayout;
    /**
     * Root view inflated in onCreateView and passed to findViews.
     */
    private View views;// 缓存这个view
    private String mParam1;
    private String mParam2;
    private SpUtil spUtil;// 数据中心
    private LoadingDialog mLDialog;
    /**
     * Lower agent picked in the assign dialog: set to the first entry when the dialog opens,
     * changed by a row tap, and sent by sendPutIntentionToLow.
     */
    private int LowAgentId = 0;
    /**
     * Member id of the applicant whose row button was tapped last; set before the assign or ignore
     * dialog opens.
     */
    private int IntentionAgentId = 0;
    /**
     * Shared with the adapter by reference: replaced on tag 0 and 1 responses, appended to on tag
     * 2, and an item is removed after a successful ignore.
     */
    private List<IntentBean.ResultBean.ResultListBean> billList = new ArrayList<>();
    private List<FenPeiMainBean.ResultBean> fenpeiList = new ArrayList<>();
    /**
     * 1-based page number sent as PageIndex: reset to 1 on refresh, incremented before load-more,
     * and stepped back by finishLoading when load-more fails.
     */
    private int index = 1;

    private IntentAgentAdapter intentagentAdapter;

    public UndistributedFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings as arguments so they survive fragment re-creation and are read back in
     * onCreate.
     */
    public static UndistributedFragment newInstance(String param1, String param2) {
        UndistributedFragment fragment = new UndistributedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        views = inflater.inflate(R.layout.fragment_undistributed, container, false);
        // findViews must run first because initViews dereferences refreshLayout and
        // pullToRefreshListView at once.
        findViews(views);
        initData(savedInstanceState);
        initViews(savedInstanceState);
        return views;
    }


    /**
     * 待分配意向代理接口
     */
    public void sendRequestIntentList(final int tag) {
        // tag decides how the response is applied: 0 is the first load, 1 is pull-to-refresh, 2 is
        // load-more. Type -1 and a page size of 10 are fixed, so with index 3 the request asks for
        // the third page of 10 rows.
        JSONObject params = new JSONObject();
        try {
            params.put("Type", -1);
            params.put("PageIndex", index);
            params.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(getActivity())
                .getHttpRequest()
                .doPost("https://api.shop.example/V1/Member/GetMemberDevelopList", params, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("----data", response);
                        try {
                            // A parse failure or a null field throws inside this try and lands in
                            // the catch below, so the loading dialog is still dismissed
                            // afterwards.
                            IntentBean intentBean = GsonImpl.get().toObject(response, IntentBean.class);
                            if (intentBean.isIsSuccess() && intentBean.getResult() != null) {
                                switch (tag) {
                                    case 0:
                                        // The old list is emptied and replaced by the response's
                                        // list. A new adapter is then built on that same
                                        // reference, and the click closures read billList only
                                        // when tapped, so they see later appends and removals.
                                        billList.clear();
                                        billList = intentBean.getResult().getResultList();
                                        intentagentAdapter = new IntentAgentAdapter(billList, getActivity(), new IntentAgentAdapter.OnStartBtnClickListener() {
                                            @Override
                                            public void onStartBtnClick(int position) {
                                                // The id is stored before the request because
                                                // sendPutIntentionToLow reads it later, after the
                                                // dialog's OK.
                                                IntentionAgentId = billList.get(position).getMemberId();
                                                sendGetIntentionLowAgentList(position);
                                            }

                                            @Override
                                            public void onIgnoreBtnClick(int position) {
                                                IntentionAgentId = billList.get(position).getMemberId();
                                                showIgnoreDialog(position);
                                            }
                                        });
                                        // setAdapter swaps in the new adapter, so the list view
                                        // shows only the fresh page.
                                        pullToRefreshListView.setAdapter(intentagentAdapter);
                                        break;
                                    case 1:
                                        // Same as tag 0, but also ends the pull-to-refresh
                                        // animation.
                                        billList.clear();
                                        billList = intentBean.getResult().getResultList();
                                        intentagentAdapter = new IntentAgentAdapter(billList, getActivity(), new IntentAgentAdapter.OnStartBtnClickListener() {
                                            @Override
                                            public void onStartBtnClick(int position) {
                                                IntentionAgentId = billList.get(position).getMemberId();
                                                sendGetIntentionLowAgentList(position);
                                            }

                                            @Override
                                            public void onIgnoreBtnClick(int position) {
                                                IntentionAgentId = billList.get(position).getMemberId();
                                                showIgnoreDialog(position);
                                            }
                                        });
                                        pullToRefreshListView.setAdapter(intentagentAdapter);
                                        refreshLayout.finishRefresh();
                                        Log.w("----refreshLayout", response);
                                        break;
                                    case 2:
                                        // Appends to the list the adapter already holds, so
                                        // notifyDataSetChanged is enough. This needs an adapter
                                        // created by an earlier tag 0 or 1 response.
                                        billList.addAll(intentBean.getResult().getResultList());
                                        intentagentAdapter.notifyDataSetChanged();
                                        refreshLayout.finishLoadmore();
                                        break;
                                }
                            } else {
                                // An unsuccessful or empty result only stops the indicator. For
                                // load-more it also steps the page back, so if index 3 fails it
                                // returns to 2 and the next load-more asks for 3 again.
                                finishLoading(tag);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs whatever the outcome. The loading dialog is shown only by initData,
                        // so later calls find it already dismissed.
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        // A network failure resets the indicator and page like an unsuccessful
                        // result, then shows a connection error toast.
                        finishLoading(tag);
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(getActivity(), R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 忽略意向代理接口
     */
    public void sendIgnoreAgent(final String reason, final int position) {
        // DevelopId is read from the row at position. The same position is removed on success, so
        // it must still point at that row when the response arrives.
        JSONObject params = new JSONObject();
        try {
            params.put("DevelopId", billList.get(position).getMemberId());
            params.put("Reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(getActivity())
                .getHttpRequest()
                .doPost("https://api.shop.example/V1/Member/IgnoreMember", params, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String data) {
                        Log.w("----data", data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // getBoolean throws JSONException when the key is missing, which the
                            // catch below handles. On success the row is removed locally instead
                            // of reloading the page.
                            if (jsonObject.getBoolean("IsSuccess")) {
                                Toast.makeText(getActivity(), "忽略成功", Toast.LENGTH_SHORT).show();
                                billList.remove(position);
                                intentagentAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(getActivity(), R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 下级列表接口
     */
    public void sendGetIntentionLowAgentList(final int poi) {
        // Posts to the same endpoint as sendPutIntentionToLow but with -1 for both ids. The
        // response is read as the list of lower agents that feeds the selection dialog.
        JSONObject params = new JSONObject();
        try {
            params.put("DevelopId", -1);
            params.put("LowId", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(getActivity())
                .getHttpRequest()
                .doPost("https://api.shop.example/V1/Member/DistributeToLow", params, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String data) {
                        Log.w("----data", data);
                        FenPeiMainBean fenPeiMainBean = GsonImpl.get().toObject(data, FenPeiMainBean.class);
                        if (fenPeiMainBean.isIsSuccess()) {
                            fenpeiList = fenPeiMainBean.getResult();
                            // The dialog opens only when there is at least one lower agent,
                            // because showFenPeiDialog reads entry 0 without a check.
                            if (fenpeiList.size() > 0) {
                                showFenPeiDialog();
                            }
                        }
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(getActivity(), R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 转给下级接口
     */
    public void sendPutIntentionToLow() {
        // Sends the applicant id stored by the row button and the lower agent id picked in the
        // dialog.
        JSONObject params = new JSONObject();
        try {
            params.put("DevelopId", IntentionAgentId);
            params.put("LowId", LowAgentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(getActivity())
                .getHttpRequest()
                .doPost("https://api.shop.example/V1/Member/DistributeToLow", params, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String data) {
                        Log.w("----data", data);
                        FenPeiMainBean fenPeiMainBean = GsonImpl.get().toObject(data, FenPeiMainBean.class);
                        // A successful response carrying entries opens the selection dialog again
                        // with the returned list. An unsuccessful one shows the server's message.
                        if (fenPeiMainBean.isIsSuccess()) {
                            fenpeiList = fenPeiMainBean.getResult();
                            if (fenpeiList.size() > 0) {
                                showFenPeiDialog();
                            }
                        } else {
                            Toast.makeText(getActivity(), fenPeiMainBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(getActivity(), R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initViews(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts again from page 1 and replaces the list through tag 1.
                index = 1;
                sendRequestIntentList(1);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is incremented before the request so it asks for the next page;
                // finishLoading undoes this on failure.
                index++;
                sendRequestIntentList(2);
            }
        });
        // Row taps do nothing; all actions come through the adapter's two buttons.
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

    }

    private void initData(Bundle savedInstanceState) {
        // The only place the loading dialog is shown; the first response or failure dismisses it.
        mLDialog = new LoadingDialog(getActivity());
        mLDialog.show();
        spUtil = SpUtil.getInstance(getActivity());//数据中心
        sendRequestIntentList(0);
    }

    private void findViews(View views) {
        pullToRefreshListView = (ListView) views.findViewById(R.id.ptr_lv);//列表
        refreshLayout = (SmartRefreshLayout) views.findViewById(R.id.refresh);//刷新布局
    }

    /**
     * Tag 0 has no indicator to stop, so it falls through both branches.
     */
    private void finishLoading(int tag) {
        if (tag == 1) {
            refreshLayout.finishRefresh();
        } else if (tag == 2) {
            index--;
            refreshLayout.finishLoadmore();
        }
    }

    private void showFenPeiDialog() {
        final Dialog dialog = new MyDialog(getActivity());
        final View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.show_fenpei_dialog, null);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        TextView mTvOk = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        final ListView lvXiaji = (ListView) contentView.findViewById(R.id.lv_xiaji);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Builds a FenpeiBean for each lower agent in the same order, with only the first checked.
        // This matches LowAgentId being preset to entry 0, so tapping OK without picking anyone
        // assigns to the first agent.
        final ArrayList<FenpeiBean> list = new ArrayList<>();
        LowAgentId = fenpeiList.get(0).getAgentId();
        for (int i = 0; i < fenpeiList.size(); i++) {
            FenpeiBean bean = new FenpeiBean();
            bean.setName(fenpeiList.get(i).getName());
            bean.setLevel(fenpeiList.get(i).getRoleName());
            bean.setAgentId(fenpeiList.get(i).getAgentId());
            bean.setRoleId(fenpeiList.get(i).getRoleId());
            if (i == 0) {
                bean.setCheck(true);
            } else {
                bean.setCheck(false);
            }
            list.add(bean);
        }
        final IntentFenpeiAdapter adapter = new IntentFenpeiAdapter(list, getActivity());
        lvXiaji.setAdapter(adapter);
        lvXiaji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped position indexes both lists because list was built in fenpeiList's
                // order. All flags are reset so exactly one row stays checked.
                LowAgentId = fenpeiList.get(position).getAgentId();
                for (int i = 0; i < list.size(); i++) {
                    FenpeiBean bean = list.get(i);
                    if (i == position) {
                        bean.setCheck(true);
                    } else {
                        bean.setCheck(false);
                    }
                    list.set(i, bean);
                }
                adapter.notifyDataSetChanged();
            }
        });
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent and the dialog closes at once, without waiting for the
                // response.
                sendPutIntentionToLow();

                dialog.dismiss();
            }
        });

        // 对话框显示出来
        dialog.show();
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is 5/6 of the screen, for example 900 px on a 1080 px screen. Height is capped at
        // 2/3 only when there are 6 or more agents, for example 1280 px on a 1920 px screen;
        // shorter lists keep their natural height.
        lp.width = display.getWidth() * 5 / 6;
        if (list.size() >= 6) {
            lp.height = display.getHeight() * 2 / 3;
        }
        dialog.getWindow().setAttributes(lp);
    }

    private void showIgnoreDialog(final int position) {
        final Dialog dialog = new MyDialog(getActivity());
        final View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.show_ignore_dialog, null);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        // Text field for the ignore reason, looked up by the lv_xiaji id in the ignore dialog
        // layout.
        final EditText editText = (EditText) contentView.findViewById(R.id.lv_xiaji);
        TextView mTvOk = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason shows a prompt and sends nothing. The dialog closes either way,
                // so the user must tap ignore again to retry.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    Toast.makeText(getActivity(), "请填写忽略原因", Toast.LENGTH_SHORT).show();
                } else {
                    sendIgnoreAgent(editText.getText().toString(), position);
                }
                dialog.dismiss();
            }
        });

        // 对话框显示出来
        dialog.show();
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Only the width is set here, using the same 5/6 of the screen as the assign dialog.
        lp.width = display.getWidth() * 5 / 6;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(
                        getActivity().INPUT_METHOD_SERVICE);
        // Nothing is hidden when no view in the activity has focus, since the window token comes
        // from the focused view.
        if (inputMethodManager != null) {
            View localView = getActivity().getCurrentFocus();
            if (localView != null)
                inputMethodManager.hideSoftInputFromWindow(
                        localView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
