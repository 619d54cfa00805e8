// Part of the start (see StartApp): the windows of the screen in front (the activity, then its
// dialogs and popups, newest last), what they show, and a user's touches on their views.
// A view is named by its id name, by the text it shows, or, for a control with neither (a button
// built in code, a wheel), by its class and number on its window: TextView#1, NumberPicker#2.
package launcher;

import android.app.Activity;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

final class Screen {

    private Screen() {
    }

    /** The windows the activity shows: its own first, then its dialogs and popups as they came. */
    static List<View> windows(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        List<View> shown = new ArrayList<>();
        shown.add(decor);
        Set<IBinder> tokens = new HashSet<>();
        tokens.add(token(decor));
        tokens.add(decor.getWindowToken());
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root != decor && root.isShown() && tokens.contains(token(root))) {
                shown.add(root);
                tokens.add(root.getWindowToken());
            }
        }
        return shown;
    }

    private static IBinder token(View root) {
        return root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
    }

    private static boolean isPopup(View root) {
        int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
        return type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    /** What the activity's windows show: each text with the name of its view, and the controls without text. */
    static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        List<View> windows = windows(activity);
        for (int i = 0; i < windows.size(); i++) {
            if (i > 0) {
                sb.append(isPopup(windows.get(i)) ? "  [popup]\n" : "  [dialog]\n");
            }
            walk(windows.get(i), new HashMap<String, Integer>(), (v, name) -> {
                String shown = shows(v);
                if (shown != null || isControl(v)) {
                    sb.append("  ").append(shown == null ? "[" + name + "]" : name == null ? shown : name + ": " + shown);
                    sb.append(v instanceof CompoundButton && ((CompoundButton) v).isChecked() ? " (checked)" : "");
                    sb.append(v.isEnabled() ? "\n" : " (disabled)\n");
                }
            });
        }
        return sb.toString();
    }

    /** The view named so, on the newest window first: by its name, else by the text it shows. */
    static View find(Activity activity, String name) {
        List<View> windows = windows(activity);
        for (int i = windows.size() - 1; i >= 0; i--) {
            View[] found = new View[2];
            walk(windows.get(i), new HashMap<String, Integer>(), (v, n) -> {
                if (found[0] == null && name.equals(n)) {
                    found[0] = v;
                }
                if (found[1] == null && name.equals(shows(v))) {
                    found[1] = v;
                }
            });
            if (found[0] != null || found[1] != null) {
                return found[0] != null ? found[0] : found[1];
            }
        }
        System.out.println("  (no view " + name + " on this screen)");
        return null;
    }

    private interface Visitor {
        void visit(View v, String name);
    }

    /** Visits each shown view in drawing order with its name; a wheel or search field as one view. */
    private static void walk(View v, Map<String, Integer> numbers, Visitor out) {
        if (!v.isShown()) {
            return;
        }
        String name = idName(v);
        if (name == null && isControl(v)) {
            String cls = className(v.getClass());
            int n = numbers.merge(cls, 1, Integer::sum);
            name = cls + "#" + n;
        }
        out.visit(v, name);
        if (v instanceof ViewGroup && !(v instanceof NumberPicker || v instanceof SearchView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(((ViewGroup) v).getChildAt(i), numbers, out);
            }
        }
    }

    /** A wheel, a search field, or a view that takes taps but shows no text of its own. */
    private static boolean isControl(View v) {
        return v instanceof NumberPicker || v instanceof SearchView || v instanceof RatingBar || v.isClickable() && !hasText(v);
    }

    private static String idName(View v) {
        try {
            return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
        } catch (RuntimeException e) {
            return null; // an id made in code has no name
        }
    }

    private static String className(Class<?> cls) {
        while (cls.getSimpleName().isEmpty()) {
            cls = cls.getSuperclass();
        }
        return cls.getSimpleName();
    }

    /** The text a view shows: a TextView's text (or an empty field's hint), a wheel's pick, a search query. */
    private static String shows(View v) {
        CharSequence t = null;
        if (v instanceof NumberPicker) {
            NumberPicker p = (NumberPicker) v;
            t = p.getDisplayedValues() != null ? p.getDisplayedValues()[p.getValue() - p.getMinValue()] : String.valueOf(p.getValue());
        } else if (v instanceof RatingBar) {
            t = "★" + (int) ((RatingBar) v).getRating() + "/" + ((RatingBar) v).getNumStars();
        } else if (v instanceof SearchView) {
            t = ((SearchView) v).getQuery();
            t = t.length() > 0 ? t : ((SearchView) v).getQueryHint();
        } else if (v instanceof TextView) {
            t = ((TextView) v).getText();
            t = t.length() == 0 && v instanceof EditText ? ((EditText) v).getHint() : t;
        }
        return t == null || t.length() == 0 ? null : t.toString();
    }

    private static boolean hasText(View v) {
        if (!v.isShown()) {
            return false;
        }
        if (shows(v) != null) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A finger on the view: the innermost clickable view around it takes the tap (none, when it is
     * disabled), else the list row it lies in goes to the list's item listener.
     */
    static void tap(View v) {
        for (View t = v; t != null; t = parent(t)) {
            if (t.isClickable()) {
                if (t.isEnabled()) {
                    // performClick runs only the click listener. On Android a finger goes through
                    // dispatchTouchEvent, so an OnTouchListener or an onTouchEvent override would
                    // see the tap, but here neither does.
                    t.performClick();
                } else {
                    System.out.println("  (disabled: it takes no tap)");
                }
                return;
            }
            if (t.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) t.getParent();
                int position = list.getPositionForView(t);
                boolean enabled = position != AdapterView.INVALID_POSITION
                        && (!(list.getAdapter() instanceof ListAdapter) || ((ListAdapter) list.getAdapter()).isEnabled(position));
                if (enabled) {
                    list.performItemClick(t, position, list.getItemIdAtPosition(position));
                }
                return;
            }
        }
        System.out.println("  (nothing there takes a tap)");
    }

    /** Typing into a field, picking a wheel's value, a search (typed, then the search key), or stars. */
    static void type(View v, String text) throws Exception {
        // A field gets its whole text at once by setText. Text watchers see that one change, but
        // no key events or IME editor action reach the field as they would from a keyboard on
        // Android.
        if (!v.isEnabled()) {
            System.out.println("  (disabled: it takes no typing)");
        } else if (v instanceof RatingBar && text.matches("\\d+")) {
            // a finger put down and lifted on that star
            RatingBar bar = (RatingBar) v;
            float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                    * (Integer.parseInt(text) - 0.1f) / bar.getNumStars();
            long t = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent e = MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0);
                bar.dispatchTouchEvent(e);
                e.recycle();
            }
        } else if (v instanceof SearchView) {
            ((SearchView) v).setQuery(text, true);
        } else if (v instanceof NumberPicker) {
            NumberPicker p = (NumberPicker) v;
            String[] values = p.getDisplayedValues();
            int at = values != null ? Arrays.asList(values).indexOf(text) : -1;
            int value = at >= 0 ? p.getMinValue() + at : values == null && text.matches("-?\\d+") ? Integer.parseInt(text) : Integer.MIN_VALUE;
            if (value < p.getMinValue() || value > p.getMaxValue()) {
                System.out.println("  (the wheel holds " + (values != null ? String.join(" ", values) : p.getMinValue() + ".." + p.getMaxValue()) + ")");
                return;
            }
            // as a turn of the wheel does: the value set and the listener told
            Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            set.setAccessible(true);
            set.invoke(p, value, true);
        } else if (v instanceof EditText) {
            ((EditText) v).setText(text);
        } else {
            System.out.println("  (not a field: it takes no typing)");
        }
    }

    /** The back key, pressed and let go on the window. */
    static void back(View window) {
        long now = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /**
     * Scrolls the lists and scroll views this view is in (else the first one inside it) to their
     * end, or back to their top, then drags a finger up (or down) over the refresh layout around
     * it, so it loads more (or refreshes).
     */
    static void scroll(View v, boolean toEnd) {
        List<View> scrolled = new ArrayList<>();
        View refresh = null;
        for (View t = v; t != null; t = parent(t)) {
            if (t instanceof AbsListView || t instanceof ScrollView) {
                scrolled.add(t);
            }
            refresh = refresh == null && t instanceof SmartRefreshLayout ? t : refresh;
        }
        if (scrolled.isEmpty() && scrollableIn(v) != null) {
            scrolled.add(scrollableIn(v));
        }
        for (View content : scrolled) {
            if (content instanceof AbsListView) {
                AbsListView list = (AbsListView) content;
                list.setSelection(toEnd ? list.getCount() - 1 : 0);
            } else {
                // at once, as a fling ends: fullScroll would animate, and only drawing moves it on
                content.scrollTo(0, toEnd ? ((ScrollView) content).getChildAt(0).getHeight() : 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (refresh == null && scrolled.isEmpty()) {
            System.out.println("  (nothing there scrolls)");
        } else if (refresh != null) {
            float h = Math.max(refresh.getHeight(), 400);
            drag(refresh, toEnd ? h * 3 / 4 : h / 4, toEnd ? h / 4 : h * 3 / 4);
        }
    }

    private static View parent(View v) {
        return v.getParent() instanceof View ? (View) v.getParent() : null;
    }

    private static View scrollableIn(View v) {
        if (v instanceof AbsListView || v instanceof ScrollView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = scrollableIn(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float y = fromY + (toY - fromY) * Math.min(i, 2) / 2;
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
