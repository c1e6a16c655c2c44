/*
 * Drives the app's main activity with no device and records each step. run starts the loopback
 * backend and puts its URL in a system property before the activity is built, then loops over the
 * key list, calling press, settle and show for each key. press sends keys to the topmost window
 * that takes them, chosen by focusedRoot from roots. settle lets queued work run, and show draws
 * every shown window into one 1280x720 PNG and prints a text tree of it through dump. The helpers
 * hold no state of their own: roots reads the framework's live window list each time, so every
 * call sees the windows as they are at that moment.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.bitspark.android.Spark;

import app.channels.EpgUrlSource;
import app.channels.Loads;
import backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's host: starts the app (Spark, through its manifest) under Robolectric, feeds
 * it the remote-control keys given in -Dkeys (comma separated: UP, DOWN, LEFT, RIGHT, OK, BACK,
 * MENU, or text:abc typed into the focused field) and after each step prints the visible screen
 * as text and writes a PNG screenshot to target/screens/. The backend stand-in runs on the loopback
 * port given in -Dbackend_port (a free one when not given) and the app's base URL setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    @Test
    public void run() throws Exception {
        // A TV's remote leaves the screen out of touch mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Integer.getInteger gives 0 when backend_port is unset or not a number, and
        // Backend.startOn then takes a free port.
        Backend backend = Backend.startOn(Integer.getInteger("backend_port", 0));
        System.setProperty(EpgUrlSource.BASE_URL_KEY, backend.baseUrl());
        // As the system does from a manifest entry: the update's APK provider.
        Loads.registerApkProvider();
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist before any key is sent.
        Spark spark = Robolectric.buildActivity(Spark.class).setup().get();
        settle();
        // As a window opened outside touch mode does: the first focusable view takes the focus.
        if (!spark.getWindow().getDecorView().hasFocus()) {
            // Runs only when nothing already holds the focus, so a view the app focused itself
            // keeps it.
            spark.getWindow().getDecorView().restoreDefaultFocus();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // step-0 shows the state before any key is pressed.
        show(spark, "start", new File(dir, "step-0.png"));
        // With no keys, split gives one empty token, which is skipped, so only step-0 is written.
        String keys = System.getProperty("keys", "");
        int step = 0;
        // Blank tokens are skipped before step is counted. For "DOWN, ,OK" the files are step-1
        // for DOWN and step-2 for OK, with no gap.
        for (String key : keys.split(",")) {
            key = key.trim();
            if (key.isEmpty()) {
                continue;
            }
            press(spark, key);
            settle();
            step++;
            show(spark, key, new File(dir, "step-" + step + ".png"));
        }
    }

    // Runs the main looper until the app's background requests have answered.
    static void settle() throws InterruptedException {
        // This is a fixed budget rather than a check for finished work. It advances the looper
        // clock by 400 ms and waits at least 1 s of real time. A reply slower than that shows up
        // in a later step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            // The real sleep gives other threads time to post their results. idleFor only runs
            // tasks that are already queued.
            Thread.sleep(25);
        }
    }

    public static void press(Spark spark, String key) {
        View root = focusedRoot(spark);
        // The prefix is matched in any case. substring(5) keeps the typed text's own case, so
        // "TEXT:Abc" appends "Abc".
        if (key.toLowerCase().startsWith("text:")) {
            View focus = root.findFocus();
            // Text is appended to what the field already holds, without key events. A focus that
            // is not an EditText makes this a silent no-op.
            if (focus instanceof EditText) {
                ((EditText) focus).getText().append(key.substring(5));
            }
            return;
        }
        int code;
        switch (key.toUpperCase()) {
            case "UP": code = KeyEvent.KEYCODE_DPAD_UP; break;
            case "DOWN": code = KeyEvent.KEYCODE_DPAD_DOWN; break;
            case "LEFT": code = KeyEvent.KEYCODE_DPAD_LEFT; break;
            case "RIGHT": code = KeyEvent.KEYCODE_DPAD_RIGHT; break;
            case "OK": code = KeyEvent.KEYCODE_DPAD_CENTER; break;
            case "BACK": code = KeyEvent.KEYCODE_BACK; break;
            case "MENU": code = KeyEvent.KEYCODE_MENU; break;
            // Any other key name works as a KEYCODE_ suffix, such as "ENTER". A name that is not a
            // key code is still sent, as whatever code keyCodeFromString returns for it.
            default: code = KeyEvent.keyCodeFromString("KEYCODE_" + key.toUpperCase());
        }
        long now = SystemClock.uptimeMillis();
        // Only the down event decides whether the key was handled. The up event is always sent
        // afterwards, so a view that acts on release still sees a full press.
        boolean handled = root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        // As the window does: a D-pad key that no view took moves the focus.
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        // direction stays 0 for OK, BACK, MENU and other keys, so only the four D-pad keys can
        // move the focus here.
        View focus = root.findFocus();
        if (!handled && direction != 0 && focus == null) {
            // With nothing focused there is no view to search from, so the window's default focus
            // is restored instead.
            root.restoreDefaultFocus();
        } else if (!handled && direction != 0) {
            View next = focus.focusSearch(direction);
            // A null result means there is no focusable view in that direction, and the focus
            // stays where it was.
            if (next != null) {
                next.requestFocus(direction);
            }
        }
    }

    // The top window that takes keys: a dialog or focusable popup when one shows, else the activity.
    static View focusedRoot(Spark spark) {
        List<View> roots = roots();
        // Scans from the end of the list, where the most recently added window sits. For activity,
        // dialog and non-focusable popup, the popup is skipped and the dialog is returned.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View r = roots.get(i);
            // A window that takes no focus (the messages popup) leaves the keys to the one below.
            boolean focusable = !(r.getLayoutParams() instanceof android.view.WindowManager.LayoutParams)
                    || (((android.view.WindowManager.LayoutParams) r.getLayoutParams()).flags
                    & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
            // i == 0 returns the bottom window even when it is hidden or not focusable. So the
            // fallback below is reached only when no window exists at all.
            if (r.isShown() && focusable || i == 0) {
                return r;
            }
        }
        return spark.getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    static List<View> roots() {
        try {
            // WindowManagerGlobal and its private mViews field are read by reflection.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // The list is copied so that windows opening or closing during a caller's loop don't
            // change what it iterates over.
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (Exception e) {
            // Any reflection failure stops the whole run, rather than printing a step with no
            // windows.
            throw new IllegalStateException(e);
        }
    }

    static void show(Spark spark, String step, File png) throws Exception {
        StringBuilder out = new StringBuilder("==== step: " + step + "\n");
        // The size matches the @Config qualifiers: w1280dp by h720dp at mdpi is 1280x720 pixels,
        // since 1 dp is 1 px there.
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        // Windows are drawn in list order, so a dialog added later paints over the activity
        // beneath it.
        for (View root : roots()) {
            if (!root.isShown()) {
                continue;
            }
            int[] at = new int[2];
            // A dialog's window can sit away from the origin. Translating by its screen position
            // draws it where it appears, and restore undoes the shift before the next window.
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
            out.append("-- window ").append(root.getClass().getSimpleName()).append('\n');
            dump(root, "", out);
        }
        try (FileOutputStream file = new FileOutputStream(png)) {
            // For PNG the quality argument has no effect, because the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        // What the app handed to the system (the installer, another app) in this step.
        for (Intent started = shadowOf(spark).getNextStartedActivity(); started != null; started = shadowOf(spark).getNextStartedActivity()) {
            out.append("started: ").append(started).append('\n');
        }
        if (spark.isFinishing()) {
            out.append("(the app has finished)\n");
        }
        out.append("screenshot: ").append(png.getPath()).append('\n');
        // The whole step is printed at once, after the PNG is written, so its text block is never
        // split.
        System.out.print(out);
    }

    static void dump(View view, String indent, StringBuilder out) {
        // INVISIBLE and GONE views are dropped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id have id -1 (View.NO_ID), so idName is never asked about them.
        String id = view.getId() > 0 ? idName(view) : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString().replace('\n', ' ') : "";
        // A view with no id, text or focus prints nothing and adds no indent. Its children then
        // appear at its own depth.
        boolean mark = !id.isEmpty() || !text.isEmpty() || view.isFocused();
        if (mark) {
            out.append(indent).append(view.getClass().getSimpleName());
            if (!id.isEmpty()) {
                out.append(" #").append(id);
            }
            if (!text.isEmpty()) {
                out.append(" \"").append(text).append('"');
            }
            if (view instanceof ProgressBar) {
                out.append(" [progress ").append(((ProgressBar) view).getProgress()).append(']');
            }
            if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                out.append(" [checked]");
            }
            if (view.isFocused()) {
                out.append(" [FOCUS]");
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // For a marked "LinearLayout #root" holding an unmarked layout that holds a
                // TextView "Hi", the TextView is indented two spaces, not four.
                dump(group.getChildAt(i), mark ? indent + "  " : indent, out);
            }
        }
    }

    static String idName(View view) {
        try {
            // An id with no resource entry, such as one made at run time, makes the lookup throw.
            // The bare number is printed instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return String.valueOf(view.getId());
        }
    }
}
