/*
 * Shows a member's lower-level members as an expandable tree that is loaded from the server one
 * level at a time. A flat list of FileBean rows, each holding a member id and its parent's id, is
 * the shared model. The first load asks for the children of member 0. Opening a node whose loaded
 * children fall short of its LowMemberCount fetches that node's children. A search reply replaces
 * the list with a whole chain, built recursively. After every change the adapter is rebuilt over
 * the list, and the toggles kept in idList are replayed to reopen branches. A second request fills
 * a role filter popup with per-role counts plus an all-roles total, and a row's button opens a
 * details dialog.
 */
package com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree_view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.groupactivity.MyStructureSearchActivity;
import com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.bean.FileBean;
import com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree.bean.Node;
import com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree.bean.TreeListViewAdapter;
import com.first.youmishenghuo.home.adapter.AgentStractureLevelAdapter;
import com.first.youmishenghuo.home.bean.AgentStructureBean;
import com.first.youmishenghuo.home.bean.AgentstructureCountBean;
import com.first.youmishenghuo.home.bean.StructureSearchBean;
import com.first.youmishenghuo.utils.DimensionConversionUtil;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.widget.MyDialog;
import com.first.youmishenghuo.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    private ListView mTree;
    private TreeListViewAdapter mAdapter;
    /**
     * The only model handed to the tree: rows carry no nesting, so each row's parent id is what
     * places it. Fetches append rows and keep them; only a successful search clears the list.
     */
    private List<FileBean> mDatas2 = new ArrayList<>();
    /**
     * Id of the member whose children the next GetChartLowMemberInfo request asks for, and also
     * the parent id given to the rows its reply adds. It is 0 for the first load, then the id of
     * the node most recently expanded.
     */
    private int memberId = 0;
    private int clickPos = 0;
    private TextView tvLevel, tvTotal;
    private TextView mTvRight;
    /**
     * Sum of LowMemberCount over all roles in the role-list reply, shown as the count of the
     * all-roles entry.
     */
    int total = 0;
    /**
     * Adapter positions toggled since the last search or first load (each fetch and each later
     * open or close). They are replayed in order after each rebuild, so the new adapter reopens
     * the same branches. The replay depends on positions staying stable while rows are added
     * beneath them.
     */
    private ArrayList<Integer> idList = new ArrayList<>();
    /**
     * Filter entries for the popup; after the role reply, index 0 is the added all-roles entry and
     * the server's roles follow in their order.
     */
    private ArrayList<AgentstructureCountBean.ResultBean> levelList = new ArrayList<>();
    private ArrayList<StructureSearchBean.ResultBeanX> agentList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views are looked up before initData starts the requests, because their callbacks write
        // tvTotal and mTree.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        mTree = (ListView) findViewById(R.id.id_tree);
        tvLevel = (TextView) findViewById(R.id.tv_level);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevelPopupWindow(v);
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }


    /**
     * Fetches the children of memberId, merges them into mDatas2, rebuilds the adapter and replays
     * idList. It runs for the first load and from a node's expand click.
     */
    public void sendRequestList(final boolean isFirst) {
        JSONObject map = new JSONObject();
        try {
            map.put("MemberId", memberId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Member/GetChartLowMemberInfo", map, new OnDaVinciRequestListener() {

            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----Count-----", response);
                AgentStructureBean agentStructureBean = GsonImpl.get().toObject(response, AgentStructureBean.class);
                // When IsSuccess is false the tree is left unchanged, though the loading dialog
                // below still closes.
                if (agentStructureBean.isIsSuccess()) {
                    agentList = agentStructureBean.getResult();
                    try {
                        for (int i = 0; i < agentList.size(); i++) {
                            // The parent id is the memberId sent in this request, so the new rows
                            // attach under the node that was expanded. On the first load that
                            // parent is 0. A child a search already put in the tree is not added again.
                            boolean inTree = false;
                            for (FileBean f : mDatas2) {
                                inTree |= f.getAgentStructureBean().getMemberId() == agentList.get(i).getMemberId();
                            }
                            if (!inTree) {
                                mDatas2.add(new FileBean(agentList.get(i).getMemberId(), memberId, agentList.get(i).getName() + "-" + agentList.get(i).getRoleName(), agentStructureBean.getResult().get(i)));
                            }

                        }
                        try {
                            // A new adapter is built over the whole list rather than inserting
                            // rows, which is why the opened branches have to be replayed after
                            // setAdapter.
                            mAdapter = new SimpleTreeAdapter<FileBean>(mTree, MainActivity.this, mDatas2, 0);
                            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                                @Override
                                public void onClick(Node node, int position) {
                                    if (node.isLeaf()) {

                                    }
                                }

                                @Override
                                public void onClickClose(Node node, int position) {
                                    clickPos = position;
                                    // Fetches only when opening a node with fewer loaded children
                                    // than its LowMemberCount. Example: count 3 with no loaded
                                    // children gives 0 < 3, so a request goes out; once the reply
                                    // adds all 3, 3 < 3 is false and later opens just toggle
                                    // locally.
                                    if (!node.isExpand() && node.getChildren().size() < node.getAgentStructureBean().getLowMemberCount()) {
                                        // Recorded before the request so the replay after the
                                        // reply opens this node in the rebuilt tree, now with its
                                        // new children. memberId is set before sending because the
                                        // reply reads it as the parent id.
                                        idList.add(position);
                                        memberId = node.getId();
                                        // Shown here and dismissed by whichever callback arrives.
                                        mLDialog.show();
                                        sendRequestList(false);
                                        Log.w("----false-----", "------");
                                    } else {
                                        // Closing, or opening an already loaded node, is one more
                                        // toggle at this position; the replay repeats it, so the
                                        // rebuilt tree opens and closes the same branches.
                                        idList.add(position);
                                    }
                                }

                                @Override
                                public void onClickBtn(Node node, int position) {
                                    Log.w("----", node.getAgentStructureBean().getName());
                                    // Opens the details dialog for the member on that row.
                                    showFenPeiDialog(node);
                                }


                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Replays the toggles in the order they were clicked, so each step sees
                        // the same visible rows as at the time of the click. Example: [2, 5, 2]
                        // opens row 2, opens row 5, then closes row 2 again.
                        mTree.setAdapter(mAdapter);
                        for (int j = 0; j < idList.size(); j++) {
                            mAdapter.expandOrCollapse(idList.get(j));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Outside the success branch, so a reply with IsSuccess false still closes the
                // dialog.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String response) {
                // On a failed request the tree and its adapter stay as they were.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                try {
                    Toast.makeText(MainActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initDatas() {
    }

    /**
     * Details dialog for one node, filled from its bean. It closes from the close icon or a tap
     * outside.
     */
    private void showFenPeiDialog(final Node node) {
        final Dialog dialog = new MyDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.agentinfo_dialog, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_agent_name);
        TextView tvLevel = (TextView) view.findViewById(R.id.tv_agent_level);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
        TextView tvArea = (TextView) view.findViewById(R.id.tv_area);
        TextView tvBalance = (TextView) view.findViewById(R.id.tv_balance);
        TextView tvRecomend = (TextView) view.findViewById(R.id.tv_recomend);
        RoundImageView ivHeader = (RoundImageView) view.findViewById(R.id.iv_header);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        tvName.setText(node.getAgentStructureBean().getName());
        tvLevel.setText(node.getAgentStructureBean().getRoleName());
        tvPhone.setText(node.getAgentStructureBean().getPhone());
        tvArea.setText(node.getAgentStructureBean().getArea());
        tvAddress.setText(node.getAgentStructureBean().getAddress());
        // A null or empty recommender name is shown as empty text.
        tvRecomend.setText(TextUtils.isEmpty(node.getAgentStructureBean().getRecommandName()) ? "" : node.getAgentStructureBean().getRecommandName());
        tvBalance.setText(node.getAgentStructureBean().getBalanceStr());
        // The header image is only requested for a non-empty URL; otherwise the view keeps what
        // the layout gives it.
        if (!TextUtils.isEmpty(node.getAgentStructureBean().getHeadUrl())) {
            ImageLoader.getInstance().displayImage(node.getAgentStructureBean().getHeadUrl(), ivHeader);
        }
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The size is applied after show(), using integer pixels: a 1080×1920 display gives width
        // 1080*7/10 = 756 and height 1920*3/5 - 100 = 1052.
        dialog.show();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = d.getWidth() * 7 / 10;
        lp.height = d.getHeight() * 3 / 5 - 100;
        dialog.getWindow().setAttributes(lp);
    }

    //得到下级角色列表
    public void sendRequestLowList() {
        // Requests the role list with an empty JSON body. The reply fills levelList for the filter
        // popup and sets the header total.
        JSONObject map = new JSONObject();
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Member/GetLowRoleList", map, new OnDaVinciRequestListener() {

            @Override
            public void onDaVinciRequestSuccess(String response) {
                AgentstructureCountBean agentstructureCountBean = GsonImpl.get().toObject(response, AgentstructureCountBean.class);
                if (agentstructureCountBean.isIsSuccess()) {
                    levelList = agentstructureCountBean.getResult();
                    //全部
                    for (int i = 0; i < levelList.size(); i++) {
                        // Example: roles with counts 3 and 5 give a total of 8, and levelList
                        // becomes [all roles 8, role 3, role 5].
                        total += levelList.get(i).getLowMemberCount();
                    }
                    AgentstructureCountBean.ResultBean resultBean = new AgentstructureCountBean.ResultBean();
                    resultBean.setId(0);
                    resultBean.setRoleName("全部等级");
                    resultBean.setLowMemberCount(total);
                    // Inserted at index 0 so the popup's first row is the all-roles entry, and
                    // picking it restores the full count.
                    levelList.add(0, resultBean);

                    // Set only on success; a failed role request leaves the label as the layout
                    // had it.
                    tvTotal.setText("共" + total + "人");
                }
                Log.w("----Count-----", response);
            }

            @Override
            public void onDaVinciRequestFailed(String response) {
                try {
                    Toast.makeText(MainActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //模糊查询
    public void sendRequestRelationList(final int memberIds) {
        // Loads the chain GetSuperRelationList returns for the member picked in search and
        // replaces the whole tree with it.
        JSONObject map = new JSONObject();
        try {
            map.put("MemberId", memberIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Member/GetSuperRelationList", map, new OnDaVinciRequestListener() {

            @Override
            public void onDaVinciRequestSuccess(String response) {
                Log.w("----Count-----", response);
                StructureSearchBean structureSearchBean = GsonImpl.get().toObject(response, StructureSearchBean.class);
                // The tree is cleared only after the success check, so a failed search keeps the
                // loaded nodes.
                if (structureSearchBean.isIsSuccess()) {
                    mDatas2.clear();
                    // Each top-level entry gets parent id 0 so it sits at the root, and setData
                    // then adds its descendants depth first, so each parent row comes before its
                    // children. Search rows get an empty label, while fetched rows are labelled
                    // name-role.
                    for (StructureSearchBean.ResultBeanX resultBeanX : structureSearchBean.getResult().getLowMemberInfoList()) {
                        mDatas2.add(new FileBean(resultBeanX.getMemberId(), 0, "", resultBeanX));
                        setData(resultBeanX, resultBeanX.getChartLowMemberInfoResponseListX());
                    }
                    try {
                        mAdapter = new SimpleTreeAdapter<FileBean>(mTree, MainActivity.this, mDatas2, 0);
                        // This listener applies only until the next sendRequestList reply; that
                        // reply rebuilds the adapter with the other listener, which appends
                        // positions instead of removing them.
                        mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                            @Override
                            public void onClick(Node node, int position) {
                                if (node.isLeaf()) {

                                }
                            }

                            @Override
                            public void onClickClose(Node node, int position) {
                                clickPos = position;
                                // Same fetch rule as the first-load listener, with memberId set
                                // before the request so the reply attaches the rows under this
                                // node.
                                if (!node.isExpand() && node.getChildren().size() < node.getAgentStructureBean().getLowMemberCount()) {
                                    idList.add(position);
                                    memberId = node.getId();
                                    mLDialog.show();
                                    sendRequestList(false);
                                    Log.w("-----isfirst----", node.getAgentStructureBean().getLowMemberCount() + "------" + node.getChildren().size());

                                } else {
                                    // Removes the first occurrence of this position. Because index
                                    // starts at 0, a position found at index 0 and a position not
                                    // found are handled alike: the whole list is cleared. Example:
                                    // with [4, 7], a click at 7 gives index 1 and leaves [4]; a
                                    // click at 9 empties it.
                                    int index = 0;
                                    for (int i = 0; i < idList.size(); i++) {
                                        if (idList.get(i) == position) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    if (index == 0)
                                        idList.clear();
                                    else
                                        idList.remove(index);
                                }
                            }

                            @Override
                            public void onClickBtn(Node node, int position) {
                                showFenPeiDialog(node);
                            }


                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared because positions recorded for the previous tree do not point at
                    // rows of this new one. The no-argument expandOrCollapse is then called once
                    // on the new adapter.
                    idList.clear();
                    mTree.setAdapter(mAdapter);
                    mAdapter.expandOrCollapse();

                }
                // Runs whether or not IsSuccess is true, so the dialog shown before the search
                // always closes on a reply.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }

            }

            @Override
            public void onDaVinciRequestFailed(String response) {
                try {
                    if (mLDialog != null && mLDialog.isShowing()) {
                        mLDialog.dismiss();
                    }
                    Toast.makeText(MainActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //递归添加下级成员数据
    public void setData(StructureSearchBean.ResultBeanX parentInfoEntity, List<StructureSearchBean.ResultBeanX> listBeana) {
        // Adds one row per child with parentInfoEntity as its parent, then recurses into that
        // child's own list. A null or empty list ends the branch, so depth follows the nesting in
        // the reply.
        if (listBeana != null && listBeana.size() > 0) {
            for (StructureSearchBean.ResultBeanX resultBeanX : listBeana) {

                mDatas2.add(new FileBean(resultBeanX.getMemberId(), parentInfoEntity.getMemberId(), "", resultBeanX));
                setData(resultBeanX, resultBeanX.getChartLowMemberInfoResponseListX());
            }
        }
    }

    //模糊查询后的反馈结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode. Result 2 from the search screen carries the
        // picked memberId (0 if the extra is absent). Any other result, a cancelled search
        // included, does nothing.
        switch (resultCode) {
            case 2:
                mLDialog.show();
                sendRequestRelationList(data.getIntExtra("memberId", 0));
                break;
            default:
                break;
        }
    }

    //代理级别筛选
    private void showLevelPopupWindow(View view) {
        // Role filter popup, opened from the level label and anchored under it.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.express_popupwindow, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_express);
        listView.setAdapter(new AgentStractureLevelAdapter(levelList, this));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenheigh = dm.heightPixels;
        int screenwidth = dm.widthPixels;
        // The popup is as wide as the tapped label's measured width, so the two line up.
        int wid = view.getMeasuredWidth();
        // Caps the height at six 40dp rows, and the list scrolls for the rest. Example: 9 entries
        // give 6 rows (240dp), 3 entries give 120dp, and an empty levelList before the role reply
        // gives height 0.
        int lines = levelList.size() > 6 ? 6 : levelList.size();
        final PopupWindow popupWindow = new PopupWindow(contentView, wid,
                DimensionConversionUtil.dip2px(MainActivity.this, 40) * lines, true);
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Choosing an entry only updates the two header labels from that entry; the tree
                // is not filtered here.
                tvTotal.setText("共" + levelList.get(position).getLowMemberCount() + "人");
                tvLevel.setText(levelList.get(position).getRoleName());
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.color.white));
        //展示PopupWindow，指定PopupWindon的位置
        popupWindow.showAsDropDown(view);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The loading dialog opened here is closed by the tree reply; the role reply does not
        // touch it. Both requests are sent without waiting for each other.
        mLDialog.show();
        sendRequestLowList();
        // memberId is still 0 here, so this fetch asks for the root children and gives them parent
        // id 0.
        sendRequestList(true);

    }

    @Override
    protected String initTitleCenterString() {
        return "代理结构图";
    }

    @Override
    protected View initTitleRightButton() {
        mTvRight = new TextView(this);
        // getDimensionPixelOffset already converts the dimen to pixels, so COMPLEX_UNIT_PX applies
        // it without scaling it a second time.
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_16));
        mTvRight.setText("");
        mTvRight.setTextColor(getResources().getColor(android.R.color.white));
        mTvRight.setGravity(Gravity.CENTER);
        Drawable drawable = getResources().getDrawable(R.mipmap.search_icon);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvRight.setCompoundDrawables(null, null, drawable, null);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyStructureSearchActivity.class);
                // Request code 1 is sent, but onActivityResult tells results apart only by result
                // code.
                startActivityForResult(intent, 1);
            }
        });
        return mTvRight;
    }
}
