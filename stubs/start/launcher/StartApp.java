// The start: does the host's part of starting the app as Android would, under Robolectric.
// Starts the server stand-in on a free local port, sets app.server, launches the manifest's
// launcher activity, runs the main looper, follows each screen the app opens (for a result too,
// handing the result back), answers permission requests as a user who allows them and a picture
// pick as a user who picks the newest screen picture, and prints the screen in front (its texts,
// the dialogs and popups over it, a new toast) with a PNG of it under target/start/. A user's
// touches come as lines on standard input (README lists them); Screen finds and touches the views.
package launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import shop.ShopServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static final String LINES = "tap NAME | type NAME TEXT | back | scroll NAME | pull NAME | push JSON | wait SECONDS | quit";

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** An activity on the stack: how it was started, by whom, and the results waiting for its return. */
    private static final class Shown {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Shown caller;
        final List<Runnable> results = new ArrayList<>();
        boolean stopped;

        Shown(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Shown caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<Shown> stack = new ArrayDeque<>();
    private int shot;
    private String lastPrinted = "";
    private Toast lastToast;
    private File lastPicture;

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(0);
        System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        // the image loader fetches pictures from the hosts the app names: the JVM's HTTP proxy takes them to the stand-in
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
            settle(4);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while (!stack.isEmpty() && (line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                String[] w = line.split("\\s+", 2);
                String rest = w.length > 1 ? w[1] : "";
                if (w[0].equals("quit")) {
                    break;
                }
                double seconds = 2;
                if (w[0].equals("tap") || w[0].equals("scroll") || w[0].equals("pull")) {
                    View v = Screen.find(front(), rest);
                    if (v != null && w[0].equals("tap")) {
                        Screen.tap(v);
                    } else if (v != null) {
                        Screen.scroll(v, w[0].equals("scroll"));
                    }
                } else if (w[0].equals("type") && !rest.isEmpty()) {
                    String[] nameText = rest.split("\\s+", 2);
                    View v = Screen.find(front(), nameText[0]);
                    if (v != null) {
                        Screen.type(v, nameText.length > 1 ? nameText[1] : "");
                    }
                } else if (w[0].equals("back")) {
                    List<View> windows = Screen.windows(front());
                    Screen.back(windows.get(windows.size() - 1));
                    seconds = 1; // two backs in a row come as quickly as a finger presses them
                } else if (w[0].equals("push")) {
                    push(rest);
                } else if (w[0].equals("wait") && rest.matches("\\d+(\\.\\d*)?")) {
                    seconds = Double.parseDouble(rest);
                } else {
                    System.out.println("  (lines: " + LINES + ")");
                }
                settle(seconds);
            }
        } finally {
            server.stop();
        }
    }

    private Shown top() {
        return stack.peek();
    }

    private Activity front() {
        return stack.peek().activity();
    }

    /** What JPush does when the user opens a notification: the broadcast MyReceiver is registered for. */
    private void push(String json) {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.addCategory(app.getPackageName());
        push.putExtra("cn.jpush.android.EXTRA", json);
        app.sendBroadcast(push);
    }

    /**
     * Opens the activity an intent names over the one in front. With FLAG_ACTIVITY_CLEAR_TOP and the
     * activity already on the stack, the screens over it close; it takes the intent itself if it is
     * single-top, else it closes too and a new one opens in its place.
     */
    private void open(Intent intent, int requestCode) throws Exception {
        String cls = intent.getComponent().getClassName();
        Shown caller = top();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            Shown found = null;
            for (Shown s : stack) {
                if (found == null && s.activity().getClass().getName().equals(cls) && !s.activity().isFinishing()) {
                    found = s;
                }
            }
            if (found != null) {
                while (top() != found) {
                    close(top());
                }
                ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
                    if (found.stopped) {
                        found.controller.restart();
                        found.stopped = false;
                    } else {
                        found.controller.pause();
                    }
                    found.controller.newIntent(intent).resume();
                    print();
                    return;
                }
                close(found);
                caller = top();
            }
        }
        // Only FLAG_ACTIVITY_CLEAR_TOP is followed here. A singleTop activity already in front,
        // started without that flag, opens again as a new instance, where Android would give it
        // onNewIntent. Flags such as FLAG_ACTIVITY_CLEAR_TASK are ignored.
        if (caller != null && !caller.stopped) {
            caller.controller.pause().stop();
            caller.stopped = true;
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent).setup();
        stack.push(new Shown(controller, intent, requestCode, caller));
        print();
    }

    /** Closes an activity on the stack; its result waits for the one that asked for it. */
    private void close(Shown s) {
        if (!s.activity().isFinishing()) {
            s.activity().finish();
        }
        if (!s.stopped) {
            s.controller.pause().stop();
        }
        s.controller.destroy();
        stack.remove(s);
        if (s.requestCode >= 0 && stack.contains(s.caller)) {
            ShadowActivity done = shadowOf(s.activity());
            int code = done.getResultCode();
            Intent data = done.getResultIntent();
            s.caller.results.add(() -> shadowOf(s.caller.activity()).receiveResult(s.intent, code, data));
        }
    }

    /** The activity comes back in front: restarted, given the results it waits for, resumed. */
    private void uncover(Shown s) {
        if (s.stopped) {
            s.controller.restart();
            s.stopped = false;
        }
        for (Runnable r : s.results) {
            r.run();
        }
        s.results.clear();
        s.controller.resume();
    }

    /** A permission request is answered as a user who allows it, back to the activity that asked. */
    private void grant(Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Every request is granted here. Android shows the user a dialog, and a denial gives the
        // app PERMISSION_DENIED, which never happens under this start.
        shadowOf(app).grantPermissions(names);
        System.out.println("  (granted " + String.join(", ", names) + ")");
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        answer(request, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** A picture pick is answered as a user who picks one: the newest picture of a screen, as a file. */
    private void pick(Intent request) {
        if (lastPicture == null) {
            System.out.println("  (no picture to pick yet)");
            return;
        }
        System.out.println("  (picked " + lastPicture.getPath() + ")");
        answer(request, new Intent().setData(Uri.fromFile(lastPicture.getAbsoluteFile())));
    }

    /** The activity in front gets RESULT_OK and this data for its request, as it comes back. */
    private void answer(Intent request, Intent data) {
        top().controller.pause();
        shadowOf(front()).receiveResult(request, Activity.RESULT_OK, data);
        top().controller.resume();
    }

    /**
     * Runs the main looper for about the given seconds, its clock keeping to the real one, opening
     * each screen started meanwhile and closing each that finished.
     */
    private void settle(double seconds) throws Exception {
        long start = System.nanoTime();
        long last = start;
        while (System.nanoTime() - start < seconds * 1e9) {
            Thread.sleep(20);
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(front()).getNextStartedActivityForResult()) != null) {
                shadowOf(app).getNextStartedActivity(); // the same start, in Robolectric's other list
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult s : started) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(s.intent.getAction())) {
                    grant(s.intent);
                } else if (Intent.ACTION_PICK.equals(s.intent.getAction())) {
                    pick(s.intent);
                } else if (s.intent.getComponent() == null) {
                    Intent asked = Intent.ACTION_CHOOSER.equals(s.intent.getAction())
                            ? s.intent.getParcelableExtra(Intent.EXTRA_INTENT) : s.intent;
                    Object what = asked.getData() != null ? asked.getData() : asked.getStringExtra(Intent.EXTRA_TEXT);
                    System.out.println("  (the app asked for " + asked.getAction() + " " + what + ")");
                } else {
                    open(s.intent, s.requestCode);
                }
            }
            if (!started.isEmpty() && shadowOf(app).peekNextStartedActivity() != null) {
                continue; // a screen just opened has started another (and may be finishing): open that first
            }
            Shown before = top();
            for (Shown s : new ArrayList<>(stack)) {
                if (s.activity().isFinishing()) {
                    close(s);
                }
            }
            if (stack.isEmpty()) {
                System.out.println("== the app has closed");
                return;
            }
            if (top() != before) {
                uncover(top());
            }
        }
        print();
    }

    private void print() {
        Activity a = front();
        String screen = "== " + a.getClass().getSimpleName() + "\n" + Screen.texts(a);
        Toast toast = ShadowToast.getLatestToast();
        boolean newToast = toast != null && toast != lastToast;
        lastToast = toast;
        if (!screen.equals(lastPrinted)) {
            System.out.print(screen);
        }
        if (newToast) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        if (!screen.equals(lastPrinted)) {
            lastPrinted = screen;
            picture(a);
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
            lastPicture = f;
            System.out.println("  (picture: " + f.getPath() + ")");
        } catch (Throwable t) {
            System.out.println("  (no picture: " + t + ")");
        }
    }
}
