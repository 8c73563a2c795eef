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
    private android.location.Location fix; // the device's position (step location)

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
        // the device's gallery holds two photos
        File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        int[] colors = {0xff3f7fbf, 0xff3faf5f};
        for (int i = 0; i < colors.length; i++) {
            Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(new File(pictures, "photo-" + (i + 1) + ".png"))) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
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
        grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        Activity splash = current();
        long end = System.currentTimeMillis() + 20000;
        while (current() == splash && System.currentTimeMillis() < end) {
            settle(100);
        }
        return settle(1500);
    }

    public void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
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
        if (cn == null || !cn.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            if (PICKS.contains(intent.getAction())) {
                // the device's gallery or camera: the step `pick NAME` answers it
                pickRequest = intent;
                picker = current();
                System.out.println("   (the device's gallery/camera is asked: step pick NAME answers)");
            } else {
                // another app's screen (browser, dialer, settings): none is installed here
                System.out.println("   (no app here for " + intent + ")");
            }
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        // the screen underneath goes to the background, as on a device
        if (!stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private static final List<String> PICKS = java.util.Arrays.asList(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT,
            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
    private Intent pickRequest;
    private Activity picker;

    /**
     * The device's gallery or camera answers the app's last request with the photo NAME of its Pictures folder:
     * the gallery hands its address back, the camera writes it where the app asked.
     */
    public void pick(String name) throws Exception {
        File photo = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), name);
        Intent data = new Intent().setData(android.net.Uri.fromFile(photo));
        if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(pickRequest.getAction())) {
            android.net.Uri out = pickRequest.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            try (java.io.OutputStream o = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) {
                o.write(java.nio.file.Files.readAllBytes(photo.toPath()));
            }
            data = null;
        }
        shadowOf(picker).receiveResult(pickRequest, Activity.RESULT_OK, data);
        pickRequest = null;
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
            if (fix != null && frame % 50 == 0) {
                // the device's GPS reports its position about once a second
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
                shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                        .simulateLocation(new android.location.Location(fix));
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
                    ActivityController<? extends Activity> below = i == 0 ? null : stack.get(i - 1);
                    if (below != null && !below.get().isFinishing()) {
                        // the result goes back to the screen that asked for it; on top, it comes to the front
                        try {
                            shadowOf(below.get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // it was not started for a result
                        }
                        if (i == stack.size()) {
                            below.restart().start().resume();
                        }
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
     * Applies one step: click ID [TEXT] (ID "*": any view showing TEXT), type ID TEXT (ID "*": type * HINT
     * TEXT), enter ID (the keyboard's action key on that field), back, wait MS, link URL, post URL FORM, pick NAME, push JSON,
     * notification [TEXT], open CLASS [KEY=VALUE|KEY:int=VALUE...], rate ID N,
     * location LAT LNG (the device's position, as a geo fix gives it: from then on its GPS reports it each second).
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
                if ("*".equals(p[1])) {
                    // a field with no id: the one showing this hint
                    String[] hint = p[2].split("\\s+", 2);
                    fieldWithHint(front(), hint[0]).setText(hint.length > 1 ? hint[1] : "");
                } else {
                    ((TextView) find(p[1])).setText(p.length > 2 ? p[2] : "");
                }
                break;
            case "link":
                // a tap on a link of the web page in front (pages are not drawn here): the page's
                // client takes it, else the web view loads it
                tapLink(line.trim().substring(5).trim());
                break;
            case "post": {
                // a request the page in front sends itself (its script or form; pages are not run here), to
                // the backend as the app's own requests go (dalteria.api)
                okhttp3.HttpUrl url = com.dalteria.android.requestnet.RequestManager.rewrite(okhttp3.HttpUrl.get(p[1]));
                okhttp3.RequestBody body = okhttp3.RequestBody.create(
                        okhttp3.MediaType.get("application/x-www-form-urlencoded"), p.length > 2 ? p[2] : "");
                try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(
                        new okhttp3.Request.Builder().url(url).post(body).build()).execute()) {
                    System.out.println("   page sent " + p[1] + ": " + r.body().string());
                }
                break;
            }
            case "pick":
                pick(p[1]);
                break;
            case "push":
                // the push service hands a message to the app's push service in the manifest (registered
                // at an earlier start, so also when the app is not running)
                Class<?> service = null;
                for (android.content.pm.ServiceInfo si : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                        RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_SERVICES).services) {
                    Class<?> c = Class.forName(si.name);
                    service = com.igexin.sdk.GTIntentService.class.isAssignableFrom(c) ? c : service;
                }
                com.igexin.sdk.message.GTTransmitMessage msg = new com.igexin.sdk.message.GTTransmitMessage();
                msg.setPayload(line.trim().substring(5).trim().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                ((com.igexin.sdk.GTIntentService) Robolectric.buildService(service.asSubclass(android.app.Service.class)).create().get())
                        .onReceiveMessageData(RuntimeEnvironment.getApplication(), msg);
                break;
            case "notification":
                // a tap on the notification showing this text (none given: the latest)
                tapNotification(p.length > 1 ? line.trim().substring(13).trim() : null);
                break;
            case "open":
                // am start -n: opens a screen by class name (".x.Y" is under com.dalteria.android)
                // (with KEY=VALUE words: string extras, as am start -e gives; KEY:int=VALUE: an int extra, as --ei)
                String cls = p[1].startsWith(".") ? "com.dalteria.android" + p[1] : p[1];
                Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), cls)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                for (String extra : p.length > 2 ? p[2].split("\\s+") : new String[0]) {
                    String key = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
                    if (key.endsWith(":int")) {
                        start.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                    } else {
                        start.putExtra(key, value);
                    }
                }
                RuntimeEnvironment.getApplication().startActivity(start);
                break;
            case "rate":
                // the finger sets N stars on the rating bar ID
                ((android.widget.RatingBar) find(p[1])).setRating(Float.parseFloat(p[2]));
                break;
            case "enter":
                // the keyboard's action key (search, send, done) on a text field
                TextView field = (TextView) find(p[1]);
                int action = field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
                break;
            case "location":
                // the device's position, as an emulator's geo fix gives it: its GPS reports it from now on
                fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(p[1]));
                fix.setLongitude(Double.parseDouble(p[2]));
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

    private static TextView fieldWithHint(View v, String hint) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getHint() != null
                && hint.equals(((TextView) v).getHint().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = fieldWithHint(((ViewGroup) v).getChildAt(i), hint);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View webView(View v) {
        if (v instanceof com.tencent.smtt.sdk.WebView || v instanceof android.webkit.WebView) {
            return v.isShown() ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = webView(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** What a web view does when a link of its page is tapped. */
    public void tapLink(String url) {
        View v = webView(front());
        // the finger is on a link: the page reports an anchor under it
        View system = v instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) v).getView() : v;
        if (system instanceof android.webkit.WebView) {
            shadowOf((android.webkit.WebView) system).setHitTestResult(org.robolectric.shadows.ShadowWebView
                    .createHitTestResult(android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        }
        if (v instanceof com.tencent.smtt.sdk.WebView) {
            com.tencent.smtt.sdk.WebView web = (com.tencent.smtt.sdk.WebView) v;
            com.tencent.smtt.sdk.WebViewClient client = web.getWebViewClient();
            if (client == null || !client.shouldOverrideUrlLoading(web, url)) {
                web.loadUrl(url);
            }
        } else if (v != null) {
            android.webkit.WebView web = (android.webkit.WebView) v;
            android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
            if (client == null || !client.shouldOverrideUrlLoading(web, url)) {
                web.loadUrl(url);
            }
        } else {
            throw new IllegalStateException("no web page shown for " + url);
        }
    }

    /** Sends the tap of the notification showing text (its title or text; null: the latest). */
    public void tapNotification(String text) throws Exception {
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> all = shadowOf(nm).getAllNotifications();
        for (int i = all.size() - 1; i >= 0; i--) {
            android.os.Bundle x = all.get(i).extras;
            if (text == null || text.equals(String.valueOf(x.getCharSequence(android.app.Notification.EXTRA_TITLE)))
                    || text.equals(String.valueOf(x.getCharSequence(android.app.Notification.EXTRA_TEXT)))) {
                all.get(i).contentIntent.send();
                return;
            }
        }
        throw new IllegalStateException("no notification " + text);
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
        View web = webView(front());
        if (web != null) {
            // the page itself is not drawn here: its address stands for it
            System.out.println("   page: " + (web instanceof android.webkit.WebView ? ((android.webkit.WebView) web).getUrl()
                    : ((com.tencent.smtt.sdk.WebView) web).getUrl()));
        }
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
            for (File earlier : shot == 0 ? dir.listFiles() : new File[0]) {
                // each run starts with an empty screens folder
                earlier.delete();
            }
            File png = new File(dir, String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screen: " + png.getPath());
        }
    }
}
