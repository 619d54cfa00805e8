/*
 * These Robolectric tests drive the agent tree screen against the shared TestServer for a
 * signed-in member. The first level loads with a total line, and a tap on a row's expand icon
 * fetches that agent's children and inserts them below him. A pick made in the structure search
 * screen is handed back through receiveResult, and the tree then redraws as the single line down
 * to the found agent. The helpers rebuild each row through the adapter's getView and read its
 * name, so the checks see what the list would draw. Each step waits with waitFor because rows
 * arrive only after the server answers.
 */
package com.first.youmishenghuo.home.activity.groupactivity.agentstrueture.treelist.tree_view;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.activity.groupactivity.MyStructureSearchActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.first.youmishenghuo.TestServer.member;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestServer {

    @Test
    public void agentTreeLoadsChildrenOnExpandAndShowsTheFoundAgentsLine() {
        signIn(server, "13800000002");
        // the group tab's 代理结构图 button opens it with no extras
        MainActivity tree = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = tree.findViewById(R.id.id_tree);
        TextView total = tree.findViewById(R.id.tv_total);
        // Both conditions are polled together because the list and the total line fill in
        // separately. Checking for the leading "共" keeps the assertion below from reading the text
        // shown before the count arrives.
        waitFor(() -> rows(list).size() == 3 && total.getText().toString().startsWith("共"));
        assertEquals(Arrays.asList("李合伙", "孙授权", "周升级"), rows(list));
        assertEquals("共6人", total.getText().toString());

        // The two children of 李合伙 are inserted right after his row, so the count goes from 3 to 5
        // and the other first-level agents move down.
        expand(list, 0);
        waitFor(() -> rows(list).size() == 5);
        assertEquals(Arrays.asList("李合伙", "赵VIP", "吴下单", "孙授权", "周升级"), rows(list));

        // search 冯, pick the one found: the tree shows the line from 李合伙 down to 冯等待
        ((ViewGroup) ((ViewGroup) tree.getTitlebar()).getChildAt(1)).getChildAt(0).performClick();
        MyStructureSearchActivity search = next(MyStructureSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("冯");
        search.findViewById(R.id.tv_search).performClick();
        ListView found = search.findViewById(R.id.lv_search);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        assertEquals("冯等待-VIP", found.getAdapter().getItem(0));
        found.performItemClick(null, 0, 0);
        // Robolectric does not route the search screen's result back by itself. receiveResult
        // hands its result code and intent to the tree as onActivityResult would.
        shadowOf(tree).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        waitFor(() -> rows(list).size() == 3);
        assertEquals(Arrays.asList("李合伙", "赵VIP", "冯等待"), rows(list));

        // 李合伙 has two agents below, one of them in the tree already: a tap closes him and loads
        // them all, each shown once
        expand(list, 0);
        // A wait for more than one row, not for an exact count, lets the check below see the
        // reload whatever the intermediate state. The list must hold 赵VIP only once even though he
        // was already in the tree.
        waitFor(() -> rows(list).size() > 1);
        assertEquals(Arrays.asList("李合伙", "赵VIP", "吴下单"), rows(list));
    }

    @Test
    public void agentTreeKeepsItsOpenBranchesAfterOneIsClosed() {
        // one agent below 孙授权 and one below 周升级, so each loads when first opened
        String[] names = {"孙下级", "周下级"};
        for (int i = 0; i < names.length; i++) {
            // Each new agent is a deep copy of an existing member, so it carries every field the
            // server reads, with only id, phone, name and superior replaced. For example, i = 0
            // gives memberId 2001, phone 13900000000, and superId and recommendId 1018.
            JsonObject m = member(server, "13800000016").deepCopy();
            m.addProperty("memberId", 2001 + i);
            m.addProperty("phone", "1390000000" + i);
            m.addProperty("name", names[i]);
            m.addProperty("superId", 1018 + i);
            m.addProperty("recommendId", 1018 + i);
            // The members are added before signIn and before the screen starts, so the first load
            // already sees them.
            server.data().getAsJsonArray("members").add(m);
        }
        signIn(server, "13800000002");
        MainActivity tree = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = tree.findViewById(R.id.id_tree);
        waitFor(() -> rows(list).size() == 3);

        // open 李合伙, then 孙授权, close 李合伙 and open 周升级
        expand(list, 0);
        waitFor(() -> rows(list).size() == 5);
        // After the first expand the rows are 李合伙, 赵VIP, 吴下单, 孙授权 and 周升级, so position 3 is 孙授权.
        expand(list, 3);
        waitFor(() -> rows(list).size() == 6);
        // The assertion follows with no waitFor, so closing a branch changes the list at once.
        // 孙授权's branch, opened earlier, stays open.
        expand(list, 0);
        assertEquals(Arrays.asList("李合伙", "孙授权", "孙下级", "周升级"), rows(list));
        expand(list, 3);
        // The wait is for any change from four rows rather than for exactly five, so the assertion
        // below reports the rows actually shown.
        waitFor(() -> rows(list).size() != 4);
        assertEquals(Arrays.asList("李合伙", "孙授权", "孙下级", "周升级", "周下级"), rows(list));
    }

    /** The names on the tree's rows, top to bottom. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        // The adapter null check makes a list with no adapter yet read as empty, so waitFor
        // conditions can be polled before the first load.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static LinearLayout row(ListView list, int position) {
        // Passing null as convertView makes the adapter build a fresh row on every call, detached
        // from the ListView. rows reads from these copies and expand clicks on them.
        return (LinearLayout) list.getAdapter().getView(position, null, list);
    }

    /** A tap on the row's expand icon. */
    private static void expand(ListView list, int position) {
        row(list, position).findViewById(R.id.iv_expand).performClick();
    }
}
