/*
 * Checks the group tab of the home screen for three seeded members of different roles. groupTab
 * waits for the home screen to store the signed-in phone, switches to the tab, and polls the
 * fragment manager until a GroupFragment's view shows that phone. buttons reads the names of the
 * grid's adapter items, and click finds a button by name and performs an item click on it.
 * Together they test both which buttons a role gets and which screen a button opens.
 */
package com.first.youmishenghuo.home.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.home.activity.groupactivity.AuthInfoActivity;
import com.first.youmishenghuo.home.activity.groupactivity.UpgradeActivity;
import com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree_view.MainActivity;
import com.first.youmishenghuo.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class GroupFragmentTest extends TestServer {

    @Test
    public void groupTabShowsTheAgentsTeamFromTheServer() {
        View tab = groupTab(signIn(server, "13800000002"), "13800000002");

        // six agents below 王董事 in the server's agent tree, six members he recommended, three of them customers
        assertEquals("6", text(tab, R.id.tv_group_number));
        assertEquals("6", text(tab, R.id.tv_recommend_number));
        assertEquals("董事", text(tab, R.id.tv_agent_level));
        assertEquals("3", text(tab, R.id.tv_customer_total));
        // The shared total, shown with two decimals.
        assertEquals("8.50", text(tab, R.id.tv_share_total));
        // For this agent the agent manager row is shown.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_agent_manager).getVisibility());

        click(tab, "代理结构图");
        next(MainActivity.class);
    }

    @Test
    public void buttonsFollowTheMembersRole() {
        // the top role has nothing to upgrade to
        View top = groupTab(signIn(server, "13800000002"), "13800000002");
        // The top role's list has no 我要升级; the other buttons keep this order.
        assertEquals(Arrays.asList("代理结构图", "推荐结构图", "授权证书", "推荐码", "代理轨迹", "下级订单管理"), buttons(top));

        // a VIP may upgrade but has no agent tree
        View vip = groupTab(signIn(server, "13800000004"), "13800000004");
        // A VIP's list lacks 代理结构图 and gains 我要升级 before 下级订单管理.
        assertEquals(Arrays.asList("推荐结构图", "授权证书", "推荐码", "代理轨迹", "我要升级", "下级订单管理"), buttons(vip));
        assertEquals("李合伙", text(vip, R.id.tv_top));
        click(vip, "我要升级");
        next(UpgradeActivity.class);

        // a member who is no agent is offered to become one
        View member = groupTab(signIn(server, "13800000001"), "13800000001");
        // A member who is no agent gets no agent manager row and is shown who recommended them.
        assertEquals(View.GONE, member.findViewById(R.id.ll_agent_manager).getVisibility());
        assertEquals("您的推荐人：王董事", text(member, R.id.tv_recommend_name));
        member.findViewById(R.id.tv_tobe_agent).performClick();
        next(AuthInfoActivity.class);
    }

    /** The group tab of the home screen, once the server's team data is on it. */
    private static View groupTab(HomeActivity home, String phone) {
        // home has asked the server who is signed in (and kept whether an agent)
        waitFor(() -> phone.equals(SpUtil.getInstance(home).getString("phone", "")));
        // rb3 switches home to the group tab.
        home.findViewById(R.id.rb3).performClick();
        // A one-element array carries the view out of the lambda, which can only read effectively
        // final locals.
        View[] tab = new View[1];
        waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof GroupFragment && f.getView() != null) {
                    tab[0] = f.getView();
                }
            }
            // The phone in the tab's texts shows that the team data for this member has arrived.
            return tab[0] != null && texts(tab[0]).contains(phone);
        });
        return tab[0];
    }

    private static List<String> buttons(View tab) {
        GridView grid = tab.findViewById(R.id.gv_group);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((GroupFragment.GroupButton) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static void click(View tab, String name) {
        GridView grid = tab.findViewById(R.id.gv_group);
        int position = buttons(tab).indexOf(name);
        // Fails the test when no button has this name.
        assertFalse(position < 0);
        // The grid child at the position stands for the button's row, which holds only while every
        // button is laid out as a child; the id passed is the position as well.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }
}
