/*
 * Robolectric tests that drive HomeActivity against the server TestServer starts, either signing
 * in through LoginActivity or entering as a visitor. They check tab contents, redirects, the
 * update dialog, exit by the back key and the screenshot dialog. Helpers collect shown texts, find
 * the visible fragment of a tab, and insert image rows into a media provider that only the
 * screenshot test registers. Server data is read and changed through server.data(), and members
 * are told apart by phone number.
 */
package com.first.youmishenghuo.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.TestServer;
import com.first.youmishenghuo.home.activity.storeactivity.AgentSubmitOrderActivity;
import com.first.youmishenghuo.home.fragment.CartFragment;
import com.first.youmishenghuo.home.fragment.GroupFragment;
import com.first.youmishenghuo.home.fragment.MineFragment;
import com.first.youmishenghuo.home.fragment.StoreFragment;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.utils.SpUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static com.first.youmishenghuo.TestServer.signIn;
import static com.first.youmishenghuo.TestServer.member;
import static com.first.youmishenghuo.TestServer.texts;
import static com.first.youmishenghuo.TestServer.next;
import static com.first.youmishenghuo.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends TestServer {

    @Test
    public void fourTabsShowTheirDataFromTheServer() {
        // The assertions below expect this member's cart, group and balance as the server holds
        // them.
        HomeActivity home = signIn(server, "13800000002");
        // the first page of ten products; the thirteenth comes only with the next page
        waitFor(() -> texts(fragment(home, StoreFragment.class)).contains("有机五常大米 5kg"));
        // Waiting for a first-page product before checking for the absent one keeps the check from
        // passing on an empty list.
        assertFalse(texts(fragment(home, StoreFragment.class)).contains("秋季新米 5kg"));

        home.findViewById(R.id.rb2).performClick();
        // the member's cart on the server: two bags of rice first, then the brown rice
        waitFor(() -> fragment(home, CartFragment.class) != null
                && texts(fragment(home, CartFragment.class)).contains("糙米 2.5kg"));
        // The empty-cart text must not show next to the items.
        assertFalse(texts(fragment(home, CartFragment.class)).contains("购物车还是空的"));

        home.findViewById(R.id.rb3).performClick();
        waitFor(() -> fragment(home, GroupFragment.class) != null
                && texts(fragment(home, GroupFragment.class)).contains("13800000002"));
        // The group tab shows both the member's phone and name.
        assertTrue(texts(fragment(home, GroupFragment.class)).contains("王董事"));

        home.findViewById(R.id.rb4).performClick();
        // the member's balance on the server
        waitFor(() -> fragment(home, MineFragment.class) != null
                && texts(fragment(home, MineFragment.class)).contains("1250.50"));
        assertTrue(texts(fragment(home, MineFragment.class)).contains("王董事"));
        // fragment() skips hidden or removed fragments, so null means the store tab is not visible
        // once the mine tab is chosen.
        assertNull(fragment(home, StoreFragment.class));
    }

    @Test
    public void groupTabAsksForSignInWhenSignedOut() {
        HomeActivity home = visitorHome();

        // The visitor reaches the mine tab first, so the test can see the group tap being turned
        // back to it.
        home.findViewById(R.id.rb4).performClick();
        home.findViewById(R.id.rb3).performClick();

        next(LoginActivity.class);
        // After the refused group tap, the mine tab stays checked and shown, and loginType 1 is
        // stored in SpUtil.
        assertTrue(((RadioButton) home.findViewById(R.id.rb4)).isChecked());
        assertFalse(((RadioButton) home.findViewById(R.id.rb3)).isChecked());
        assertNotNull(fragment(home, MineFragment.class));
        assertNull(fragment(home, GroupFragment.class));
        assertEquals(1, SpUtil.getInstance(home).getInt("loginType", 0));
    }

    @Test
    public void higherMajorVersionOnTheServerShowsItsMessageWithTheDownloadLink() {
        JsonObject app = server.data().getAsJsonObject("app");
        // The version is raised before the home screen starts so that its update check sees the
        // newer release.
        app.addProperty("version", "2.0");
        visitorHome();

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.get("message").getAsString(), shadowOf(dialog).getMessage().toString());

        // The negative button opens the androidLink through an ACTION_VIEW intent.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app.get("androidLink").getAsString(), view.getData().toString());
    }

    @Test
    public void signedInHomeRoutesByIdentityAndTellsTheServerItsPushId() {
        // Signing in as 13800000018 makes home forward to AgentSubmitOrderActivity with applyState
        // 18 and then finish.
        HomeActivity home = signIn(server, "13800000018");

        AgentSubmitOrderActivity order = next(AgentSubmitOrderActivity.class);
        assertEquals(18, order.getIntent().getIntExtra("applyState", 0));
        assertTrue(home.isFinishing());
        // The server must hold this device's JPush registration ID for the member, and SpUtil must
        // hold member id 1018.
        assertEquals(JPushInterface.getRegistrationID(home), member(server, "13800000018").get("registrationId").getAsString());
        assertEquals(1018, SpUtil.getInstance(home).getInt("memberId", 0));
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsExits() throws Exception {
        HomeActivity home = visitorHome();

        back(home);
        assertEquals(home.getString(R.string.toast_back_one), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // 1600 ms is past the 1.5 s window, so the next press counts as a first press again;
        // resetting ShadowToast makes the assertion see the new toast rather than the earlier one.
        Thread.sleep(1600);
        ShadowToast.reset();
        back(home);
        assertEquals(home.getString(R.string.toast_back_one), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // A press right after the previous one closes the screen.
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aNewScreenshotInTheMediaStoreShowsItInADialog() throws Exception {
        // The provider is registered before HomeActivity is built so that the screen's queries and
        // change observers reach MediaProviderStandIn.
        Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY);
        HomeActivity home = visitorHome();

        Dialog before = ShadowDialog.getLatestDialog();
        addImage(home, File.createTempFile("IMG_20181201", ".jpg"));
        shadowOf(Looper.getMainLooper()).idle();
        // An ordinary camera image opens no dialog, so the latest dialog is still the one from
        // before.
        assertSame(before, ShadowDialog.getLatestDialog());

        // createTempDirectory adds a random suffix to its prefix, so the directory name starts
        // with Screenshots and the file name starts with Screenshot_.
        File dir = Files.createTempDirectory("Screenshots").toFile();
        File shot = new File(dir, "Screenshot_20181201-100000.png");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        addImage(home, shot);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must show an image in iv_scan, not merely be open.
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_scan)).getDrawable());
    }

    /** The visitor entry of LoginActivity: home, signed out. */
    private static HomeActivity visitorHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The customer entry opens home without signing in.
        login.findViewById(R.id.ll_customer_login).performClick();
        return next(HomeActivity.class);
    }

    private static void back(HomeActivity home) {
        // A down event followed by an up event makes one full back press.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** What the camera or the system's screenshot does: a new image row in the media store. */
    private static void addImage(HomeActivity home, File file) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, as MediaStore defines them.
        row.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        row.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    private static View fragment(HomeActivity home, Class<?> type) {
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only fragments that are added and not hidden count, so a hidden tab's fragment
            // yields null.
            if (f != null && type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return f.getView();
            }
        }
        return null;
    }

    /** Android's media provider, as far as the host's part goes: keeps image rows and tells observers of new ones. */
    public static class MediaProviderStandIn extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Newest rows go first, so the first row of a query is the latest insert.
            rows.add(0, values);
            // The row URI ends with the row count after the insert; the third insert, for example,
            // gives .../3.
            Uri row = Uri.withAppendedPath(uri, String.valueOf(rows.size()));
            // The change is announced on the row URI, which an observer on the images URI hears if
            // it registered for descendants.
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has exactly the requested columns, filled from each stored row, with null
            // where a row lacks a column; selection and sort order are not applied.
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues v : rows) {
                Object[] r = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    r[i] = v.get(projection[i]);
                }
                c.addRow(r);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // getType, delete and update return null or 0 and change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
