// The start: does the host's part of starting the app as Android would, under Robolectric.
// Starts the server stand-in on a free local port, sets app.server, launches the manifest's
// launcher activity, runs the main looper, follows each screen the app opens and prints the one in
// front (its texts, a dialog or toast over it) and writes a PNG of it under target/start/.
// A user's touches come as lines on standard input: tap ID | type ID TEXT | back | wait SECONDS | quit,
// where ID is a view's id name or the text it shows.
package launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import shop.ShopServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shot;
    private String lastPrinted = "";

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(0);
        System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        // the image loader fetches pictures from the hosts the app names: the JVM's HTTP proxy takes them to the stand-in
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            open(launch);
            settle(4);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null && !stack.isEmpty()) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                String[] w = line.split("\\s+", 3);
                if (w[0].equals("quit")) {
                    break;
                } else if (w[0].equals("tap") && w.length > 1) {
                    View v = find(w[1]);
                    if (v != null) {
                        v.performClick();
                    }
                } else if (w[0].equals("type") && w.length > 1) {
                    View v = find(w[1]);
                    if (v instanceof EditText) {
                        ((EditText) v).setText(w.length > 2 ? w[2] : "");
                    }
                } else if (w[0].equals("back")) {
                    Dialog d = ShadowDialog.getLatestDialog();
                    if (d != null && d.isShowing()) {
                        d.onBackPressed();
                    } else {
                        front().onBackPressed();
                    }
                } else if (!w[0].equals("wait")) {
                    System.out.println("  (commands: tap ID | type ID TEXT | back | wait SECONDS | quit)");
                }
                settle(w[0].equals("wait") && w.length > 1 ? Double.parseDouble(w[1]) : 2);
            }
        } finally {
            server.stop();
        }
    }

    private Activity front() {
        return stack.peek().get();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        print();
    }

    /** Runs the main looper for about the given seconds, opening each screen started meanwhile. */
    private void settle(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    System.out.println("  (the app asked for " + next.getAction() + " " + next.getData() + ")");
                } else {
                    open(next);
                }
            }
            while (!stack.isEmpty() && front().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
            }
            if (stack.isEmpty()) {
                System.out.println("== the app has closed");
                return;
            }
            Thread.sleep(20);
        }
        print();
    }

    /** The view with this id name, or else the one showing this text: on a dialog first, then on the screen. */
    private View find(String name) {
        int id = front().getResources().getIdentifier(name, "id", front().getPackageName());
        Dialog d = ShadowDialog.getLatestDialog();
        View[] roots = d != null && d.isShowing()
                ? new View[]{d.getWindow().getDecorView(), front().getWindow().getDecorView()}
                : new View[]{front().getWindow().getDecorView()};
        for (View root : roots) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null) {
                v = withText(root, name);
            }
            if (v != null) {
                return v;
            }
        }
        System.out.println("  (no view " + name + " on this screen)");
        return null;
    }

    private static View withText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print() {
        Activity a = front();
        StringBuilder sb = new StringBuilder("== " + a.getClass().getSimpleName() + "\n");
        texts(a.getWindow().getDecorView(), sb);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append("  [dialog]\n");
            texts(d.getWindow().getDecorView(), sb);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("  [toast] ").append(toast).append('\n');
        }
        if (sb.toString().equals(lastPrinted)) {
            return;
        }
        lastPrinted = sb.toString();
        System.out.print(sb);
        picture(a);
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText) {
                t = ((EditText) v).getHint();
            }
            if (t != null && t.length() > 0) {
                String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
                sb.append("  ").append(name.isEmpty() ? "" : name + ": ").append(t).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private void picture(Activity a) {
        try {
            View root = a.getWindow().getDecorView();
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                return;
            }
            Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bm));
            File dir = new File("target/start");
            dir.mkdirs();
            File f = new File(dir, String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(f)) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  (picture: " + f.getPath() + ")");
        } catch (Throwable t) {
            System.out.println("  (no picture: " + t + ")");
        }
    }
}
