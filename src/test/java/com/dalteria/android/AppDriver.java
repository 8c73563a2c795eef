package com.dalteria.android;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalteria.stubserver.StubServer;
import com.dalteria.stubserver.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host glue for the start and the tests: runs the stub server on a free loopback port, points the
 * app at it through the dalteria.api setting, starts the app through its manifest's launcher and
 * follows the activities it starts, as a device would.
 */
public class AppDriver {
    public final StubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shot;

    public AppDriver(File data) throws Exception {
        // each test is a new process for the app: Glide's singletons would keep the last test's cache folder
        for (Class<?> c : new Class<?>[]{com.bumptech.glide.Glide.class,
                com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        server = new StubServer(Store.load(data));
        System.setProperty("dalteria.api", "http://127.0.0.1:" + server.start(0));
    }

    public void close() {
        server.stop();
        System.clearProperty("dalteria.api");
    }

    /** Grants the manifest's permissions (the user accepting the prompts) and opens the launcher. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        Activity splash = current();
        long end = System.currentTimeMillis() + 20000;
        while (current() == splash && System.currentTimeMillis() < end) {
            settle(100);
        }
        return settle(1500);
    }

    /** True while a request of the app is on its way (a thread is inside OkHttp). */
    private static boolean requestInFlight() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().startsWith("okhttp3.RealCall")) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            cn = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        // the screen underneath goes to the background, as on a device
        if (!stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** The activity in front, after dropping finished ones. */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /**
     * Runs the main looper and background replies for ms, and longer while a request is on its way
     * (at most 15 s more), following started activities.
     */
    public Activity settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        long limit = end + 15000;
        Application app = RuntimeEnvironment.getApplication();
        int frame = 0;
        do {
            // the device's clock goes on as real time does, and the screen is drawn (which runs
            // the scroll animations) about every 100 ms
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (++frame % 5 == 0 && current() != null) {
                drawFrame();
            }
            // the started intents come back newest first: open them in the order they were started
            List<Intent> started = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(0, next);
            }
            for (Intent intent : started) {
                open(intent);
            }
            boolean opened = !started.isEmpty();
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() && !a.isDestroyed()) {
                    stack.get(i).pause().stop().destroy();
                    stack.remove(i);
                    ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                    if (top != null && i == stack.size() && !top.get().isFinishing()) {
                        // the result goes back to the screen that asked for it, then it comes to the front
                        try {
                            shadowOf(top.get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // it was not started for a result
                        }
                        top.restart().start().resume();
                    }
                }
            }
            if (!opened) {
                Thread.sleep(20);
            }
        } while (System.currentTimeMillis() < end
                || (System.currentTimeMillis() < limit && requestInFlight()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return current();
    }

    private Bitmap frameBuffer;
    private String lastToast;

    private void drawFrame() {
        View root = front();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        if (frameBuffer == null || frameBuffer.getWidth() != root.getWidth() || frameBuffer.getHeight() != root.getHeight()) {
            frameBuffer = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(frameBuffer));
    }

    /**
     * The window in front: a popup window that is showing, a dialog of the front activity that is
     * showing, else the activity's.
     */
    public View front() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            return popup.getContentView().getRootView();
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            android.content.Context owner = dialog.getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (owner == current()) {
                // a window placed past the screen's edge is kept on the screen, as the window manager does
                android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                if (lp.y >= current().getResources().getDisplayMetrics().heightPixels) {
                    lp.y = 0;
                    dialog.getWindow().setAttributes(lp);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                }
                return dialog.getWindow().getDecorView();
            }
        }
        return current().getWindow().getDecorView();
    }

    /**
     * The first shown view whose id has this name ("*": any id) and, when text is given, whose own
     * text or a descendant's text is that text.
     */
    public View find(String idName, String text) {
        Activity a = current();
        int id = "*".equals(idName) ? 0 : a.getResources().getIdentifier(idName, "id", a.getPackageName());
        if (id == 0 && !"*".equals(idName)) {
            return null;
        }
        return find(front(), id, text);
    }

    public View find(String idName) {
        return find(idName, null);
    }

    private static View find(View v, int id, String text) {
        return find(v, id, text, true);
    }

    /** onScreen false: also views scrolled out of sight (the user would scroll to them). */
    private static View find(View v, int id, String text, boolean onScreen) {
        if (!v.isShown() || (onScreen && !v.getGlobalVisibleRect(new android.graphics.Rect()))) {
            return null;
        }
        if ((id == 0 || v.getId() == id) && (text == null ? id != 0 : hasText(v, text))
                && (id != 0 || v instanceof TextView)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id, text, onScreen);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Scrolls a shown view that is out of sight into sight, as the user would; null when none. */
    public View scrollTo(String idName, String text) throws Exception {
        Activity a = current();
        int id = "*".equals(idName) ? 0 : a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = id == 0 && !"*".equals(idName) ? null : find(front(), id, text, false);
        if (v != null) {
            v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
            settle(200);
        }
        return v;
    }

    /** Taps a view as a finger would: the nearest clickable view or list row under it takes it. */
    public void tap(View target) {
        for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        target.performClick();
    }

    /**
     * Applies one step: click ID [TEXT] (ID "*": any view showing TEXT), type ID TEXT, enter ID (the
     * keyboard's action key on that field), back, wait MS.
     */
    public void step(String line) throws Exception {
        String[] p = line.trim().split("\\s+", 3);
        switch (p[0]) {
            case "click":
                View v = find(p[1], p.length > 2 ? p[2] : null);
                if (v == null) {
                    v = scrollTo(p[1], p.length > 2 ? p[2] : null);
                }
                if (v == null) {
                    throw new IllegalStateException("no shown view " + line);
                }
                tap(v);
                break;
            case "type":
                ((TextView) find(p[1])).setText(p.length > 2 ? p[2] : "");
                break;
            case "enter":
                // the keyboard's action key (search, send, done) on a text field
                TextView field = (TextView) find(p[1]);
                int action = field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
                break;
            case "back":
                android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                } else if (front() != current().getWindow().getDecorView()) {
                    org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed();
                } else {
                    current().onBackPressed();
                }
                break;
            case "wait":
                settle(Long.parseLong(p[1]));
                return;
            default:
                throw new IllegalArgumentException("unknown step " + line);
        }
        settle(1500);
    }

    /** The texts of the shown text views of the front screen, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(front(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Prints the front activity and its texts, and saves a PNG of it under target/screens. */
    public void report(String label) throws Exception {
        Activity a = current();
        System.out.println("== " + label + ": " + (a == null ? "(no activity)" : a.getClass().getName()));
        if (a == null) {
            return;
        }
        System.out.println("   texts: " + texts());
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("   toast: " + toast);
            lastToast = toast;
        }
        View decor = front();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bm = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bm));
            File dir = new File(System.getProperty("screens", "target/screens"));
            dir.mkdirs();
            File png = new File(dir, String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screen: " + png.getPath());
        }
    }
}
