/*
 * Shows an agent structure as an expandable list whose groups are opened and closed through
 * callbacks from AgentStructureListAdapter rather than by tapping the group row. onCreate looks up
 * and configures the list and runs initData. initViews then builds the adapter over the two shared
 * lists and expands the groups present at that moment. A separate helper builds a centred
 * agent-info dialog sized relative to the screen.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.adapter.AgentStructureListAdapter;
import com.first.youmishenghuo.home.bean.CustomerSearchBean;
import com.first.youmishenghuo.widget.MyDialog;
import com.first.youmishenghuo.widget.RoundImageView;

import java.util.ArrayList;

public class AgentStructureActivity extends BaseActivity {
   ExpandableListView liushuiExpand;
    AgentStructureListAdapter agentStructureListAdapter;
    private ArrayList<String> dateListData = new ArrayList<String>();    //一级列表数据
    private ArrayList<ArrayList<CustomerSearchBean.ResultBean.CustomerListBean>> iData = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_structure);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);

    }



    @Override
    protected void findViews() {
        liushuiExpand=(ExpandableListView)findViewById(R.id.liushui_expand);
        // Passing null hides the default expand/collapse indicator that ExpandableListView draws
        // on group rows.
        liushuiExpand.setGroupIndicator(null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Returning true consumes group clicks, so tapping a group row does not toggle it; groups
        // change only through the adapter callbacks below.
        liushuiExpand.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Returning false leaves child clicks unconsumed, so the list's default handling still
        // runs.
        liushuiExpand.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });
        agentStructureListAdapter=new AgentStructureListAdapter(dateListData,iData,AgentStructureActivity.this,new AgentStructureListAdapter.OnRightImgClickListener() {
            @Override
            public void onOpenClick(int groupPosition) {
                liushuiExpand.expandGroup(groupPosition);
            }

            @Override
            public void onCloseClick(int groupPosition) {
                liushuiExpand.collapseGroup(groupPosition);
            }

            @Override
            public void onNameClick(int groupPosition) {

            }
        });
        liushuiExpand.setAdapter(agentStructureListAdapter);
        // Expands each group present when the adapter is attached, so the list starts fully open;
        // groups added later are not expanded by this loop.
        for (int i=0;i<dateListData.size();i++){
            liushuiExpand.expandGroup(i);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    //显示分配代理dialog
    private void showFenPeiDialog() {
        final Dialog dialog = new MyDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View root = inflater.inflate(R.layout.agentinfo_dialog, null);
        TextView tvName=(TextView) root.findViewById(R.id.tv_name);
        TextView tvPhone=(TextView) root.findViewById(R.id.tv_phone);
        TextView tvAddress=(TextView) root.findViewById(R.id.tv_address);
        TextView tvEmail=(TextView) root.findViewById(R.id.tv_email);
        TextView tvLevel=(TextView) root.findViewById(R.id.tv_level);
        TextView tvRecomend=(TextView) root.findViewById(R.id.tv_recomend);
        RoundImageView  ivHeader=(RoundImageView)root.findViewById(R.id.iv_header);
        ImageView ivClose=(ImageView)root.findViewById(R.id.iv_close);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // requestWindowFeature has to be called before setContentView, otherwise Android throws an
        // exception.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The size is applied after show, overriding the layout parameters the dialog window had
        // at that point.
        dialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Integer arithmetic: on a 1080 by 1920 display the dialog becomes 864 wide (1080*4/5) and
        // 1152 high (1920*3/5); multiplying before dividing keeps the remainder from being lost
        // early.
        p.width = d.getWidth() * 4 / 5; //宽度设置为屏幕的4/5
        p.height = d.getHeight() * 3 / 5; //高度设置为屏幕的3/5
        dialog.getWindow().setAttributes(p);     //设置生效

    }


    @Override
    protected String initTitleCenterString() {
        // Returns no centre title text for this screen.
        return null;
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }
}
