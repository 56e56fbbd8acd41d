package com.midenix.peanut;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutOpenHelper;
import com.midenix.peanut.view.activityimpl.HomeActivity;
import com.midenix.peanut.view.activityimpl.LogInActivity;
import com.midenix.peanut.view.custome.MyDialogFragment;
import com.midenix.peanut.view.activityimpl.SimpleLoginActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.AppServer;
import standin.PushServer;

/**
 * Plays the part of Android around the app under Robolectric: the server stand-in on loopback
 * (every http:// request goes there through the JVM proxy settings), the launcher start, and an
 * activity stack that follows the activities the app starts and finishes, passing results back.
 */
public class AppDriver {

    private static final long STEP_MS = 20;

    public final AppServer server;
    private final Deque<Screen> stack = new ArrayDeque<>();
    /** The services the app started, created once each, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    /** Answers intents that no activity of the app handles (camera, system crop...); null = ignored. */
    public Function<Intent, Intent> device;
    /** Called each time another screen comes to the top. */
    public Consumer<Activity> onScreen;

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity caller;
        int requestCode;
        Intent intent;
    }

    public AppDriver() {
        this(AppServer.start(0));
    }

    public AppDriver(AppServer server) {
        // A new install each test: the database helper the app keeps in a static field would
        // otherwise still hold the previous test's database.
        ReflectionHelpers.setStaticField(PeanutOpenHelper.class, "mInstance", null);
        this.server = server;
        useServer(server.getPort());
        usePush(PushServer.tunnelPort(server));
        teeOut();
    }

    /** Uses a server stand-in already running on this port (started on its own). */
    public AppDriver(int port) {
        this.server = null;
        useServer(port);
        usePush(port + 1);
    }

    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private static PrintStream teed;

    /** Keeps a copy of what is printed, so the codes the server stand-in "texts" can be read. */
    private static synchronized void teeOut() {
        if (teed == null) {
            final PrintStream out = System.out;
            teed = new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (LOG) {
                        LOG.write(b);
                    }
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    synchronized (LOG) {
                        LOG.write(b, off, len);
                    }
                }
            }, true);
            System.setOut(teed);
        }
    }

    /** The newest verification code the server stand-in texted to this phone, or null. */
    public String smsCode(String phone) {
        String log;
        synchronized (LOG) {
            log = new String(LOG.toByteArray(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("SMS to " + Pattern.quote(phone) + ": verification code (\\d+)").matcher(log);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Posts JSON to the server stand-in as the app would, outside the app; returns the reply. */
    public JsonObject post(String path, String token, String json) {
        try {
            URL url = new URL("http://app-server.example/(test)" + path + (token == null ? "" : "?token=" + token));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (Reader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a complete account on the server stand-in (phone sign-up with its code). */
    public void seedAccount(String phone, String password) {
        post("/user/validate.gg", null, "{\"mobileNo\":\"" + phone + "\"}");
        JsonObject reg = post("/user/register.gg", null, "{\"mobileNo\":\"" + phone + "\",\"validateCode\":\""
                + smsCode(phone) + "\",\"password\":\"" + password + "\"}");
        String token = reg.get("token").getAsString();
        post("/user/establishInfo.gg", token, "{\"nickName\":\"seed" + phone.substring(7) + "\",\"sex\":0}");
        post("/user/perfectInfo.gg", token, "{\"sex\":0,\"provinceId\":1,\"cityId\":1,\"birthday\":\"1990-01-01\"}");
    }

    /** Sends every http:// request of the app to the server stand-in on this port. */
    public static void useServer(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Sends the app's https:// requests (the IM push, https://push.example) to the push stand-in's tunnel. */
    public static void usePush(int tunnelPort) {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnelPort));
    }

    public void stop() {
        closeAll();
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy();
        }
        services.clear();
        if (server != null) {
            server.stop();
        }
    }

    /** Closes every screen, as leaving the app with Back does. */
    public void closeAll() {
        while (!stack.isEmpty()) {
            stack.pop().controller.pause().stop().destroy();
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts a screen by its explicit intent, as for a screen that nothing in the app opens. */
    public Activity start(Intent intent) {
        push(intent, null, -1);
        return top();
    }

    /** Starts the manifest's LAUNCHER activity, as the home screen does. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        push(intent, null, -1);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Runs the main looper in steps of simulated time until cond holds; false after timeoutMs. */
    public boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            pump();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Waits until an activity of this class is on top, and returns it. */
    public <T extends Activity> T waitForScreen(Class<T> cls) {
        assertTrue("expected " + cls.getSimpleName() + " on top, was " + top(),
                waitFor(() -> cls.isInstance(top()), 15000));
        return cls.cast(top());
    }

    /** Puts a picture in the device's Pictures folder, where the app's picker looks. */
    public static void pictureOnDevice(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Types into the text field with this id on the top screen. */
    public void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
    }

    /**
     * From the launcher, as a user: waits for the login buttons, opens the account login and
     * submits the phone and password.
     */
    public void logIn(String phone, String password) {
        launch();
        Activity splash = waitForScreen(SimpleLoginActivity.class);
        assertTrue(waitFor(() -> splash.findViewById(R.id.simple_login_layout).isShown(), 15000));
        click(R.id.login_with_account);
        waitForScreen(LogInActivity.class);
        type(R.id.log_in_et_phone, phone);
        type(R.id.log_in_et_pwd, password);
        click(R.id.log_in);
    }

    /**
     * Logs in and waits for Home and for the profile the login fetches in the background, which
     * the tabs show from the app's cache.
     */
    public HomeActivity logInToHome(String phone, String password) {
        logIn(phone, password);
        HomeActivity home = waitForScreen(HomeActivity.class);
        assertTrue(waitFor(() -> MyApplication.getInstance().getUserView().getUserId() != null, 15000));
        return home;
    }

    /** The app's confirm dialog (MyDialogFragment) showing on the top screen, or null. */
    public MyDialogFragment dialog() {
        if (!(top() instanceof FragmentActivity)) {
            return null;
        }
        return dialog(((FragmentActivity) top()).getSupportFragmentManager().getFragments());
    }

    /** A fragment shows its dialog through its own fragment manager, so child fragments are searched too. */
    private static MyDialogFragment dialog(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof MyDialogFragment && f.isAdded() && f.getView() != null) {
                return (MyDialogFragment) f;
            }
            MyDialogFragment child = f.isAdded() ? dialog(f.getChildFragmentManager().getFragments()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Turns the device: the top screen saves its state and is made again from it. */
    public Activity rotate() {
        stack.peek().controller.recreate();
        pump();
        return top();
    }

    /** Waits for the app's confirm dialog on the top screen and confirms it. */
    public void confirmDialog() {
        assertTrue("no dialog", waitFor(() -> dialog() != null, 15000));
        tap(dialog().getView().findViewById(R.id.mydialog_confirm_btn));
    }

    /** Waits for a popup window holding this id and clicks it. */
    public void clickInPopup(int id) {
        assertTrue(waitFor(() -> {
            PopupWindow p = shadowOf(app()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(id) != null;
        }, 15000));
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    /** Clicks the view with this id on the top screen, then runs the looper once. */
    public void click(int id) {
        View v = top().findViewById(id);
        assertTrue("no view " + id + " on " + top(), v != null);
        tap(v);
    }

    /** Taps a view as a user does: only one that is shown on screen, with a size; then runs the looper once. */
    public void tap(View v) {
        assertTrue("no view to tap", v != null);
        assertTrue("not shown to a user: " + v, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        pump();
    }

    /** Taps the row at this position of a list as a user does: only a row that is shown. */
    public void tapItem(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " not shown", row != null && list.isShown() && row.isShown() && row.getHeight() > 0);
        assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
        pump();
    }

    /** Runs what is due on the main looper, then follows started and finished activities. */
    public void pump() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        boolean changed = true;
        while (changed) {
            changed = false;
            Screen t = stack.peek();
            if (t != null && (t.controller.get().isFinishing() || t.controller.get().isDestroyed())) {
                pop();
                changed = true;
                continue;
            }
            ShadowActivity.IntentForResult started = t == null ? null
                    : shadowOf(t.controller.get()).getNextStartedActivityForResult();
            Intent intent;
            int requestCode = -1;
            if (started != null) {
                // Robolectric keeps each start in two lists; drop its twin from the other one.
                shadowOf(app()).getNextStartedActivity();
                intent = started.intent;
                requestCode = started.requestCode;
            } else {
                intent = shadowOf(app()).getNextStartedActivity();
            }
            if (intent != null) {
                follow(intent, t == null ? null : t.controller.get(), requestCode);
                changed = true;
            }
            shadowOf(Looper.getMainLooper()).idle();
            changed |= startServices();
        }
    }

    /** Creates (once) and starts each service the app started, as Android does; true if any. */
    @SuppressWarnings("unchecked")
    private boolean startServices() {
        boolean any = false;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            any = true;
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                try {
                    c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, c);
            }
            c.withIntent(intent).startCommand(0, ++startId);
        }
        return any;
    }

    private void follow(Intent intent, Activity caller, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            List<android.content.pm.ResolveInfo> found = app().getPackageManager().queryIntentActivities(intent, 0);
            for (android.content.pm.ResolveInfo ri : found) {
                if (app().getPackageName().equals(ri.activityInfo.packageName)) {
                    component = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                    break;
                }
            }
        }
        if (component == null) {
            Intent data = device == null ? null : device.apply(intent);
            if (caller != null && requestCode >= 0) {
                shadowOf(caller).receiveResult(intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            }
            return;
        }
        int flags = intent.getFlags();
        boolean singleTask = new Intent().setComponent(component).resolveActivityInfo(app().getPackageManager(), 0)
                .launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            closeAll();
            caller = null;
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTask) {
            for (Iterator<Screen> it = stack.iterator(); it.hasNext(); ) {
                if (it.next().controller.get().getClass().getName().equals(component.getClassName())) {
                    boolean top = stack.peek().controller.get().getClass().getName().equals(component.getClassName());
                    while (!stack.peek().controller.get().getClass().getName().equals(component.getClassName())) {
                        stack.pop().controller.pause().stop().destroy();
                    }
                    if (singleTask) {
                        // The one instance in the task gets the intent in onNewIntent, as Android does.
                        ActivityController<? extends Activity> c = stack.peek().controller;
                        if (top) {
                            c.pause();
                        }
                        c.newIntent(intent);
                        if (!top) {
                            c.restart();
                        }
                        c.resume();
                        shown();
                        return;
                    }
                    stack.pop().controller.pause().stop().destroy();
                    break;
                }
            }
        }
        push(intent, caller, requestCode);
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, Activity caller, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Screen below = stack.peek();
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause();
        }
        Screen s = new Screen();
        s.intent = intent;
        s.caller = caller;
        s.requestCode = requestCode;
        s.controller = Robolectric.buildActivity(cls, intent).setup();
        stack.push(s);
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.stop();
        }
        shown();
    }

    private void pop() {
        Screen s = stack.pop();
        Activity a = s.controller.get();
        ShadowActivity sa = shadowOf(a);
        s.controller.pause();
        Screen below = stack.peek();
        if (below != null && s.caller == below.controller.get() && s.requestCode >= 0) {
            shadowOf(s.caller).receiveResult(s.intent, sa.getResultCode(), sa.getResultIntent());
        }
        if (below != null) {
            below.controller.restart().resume();
        }
        s.controller.stop().destroy();
        if (below != null) {
            shown();
        }
    }

    private void shown() {
        if (onScreen != null) {
            onScreen.accept(top());
        }
    }

    /** The texts a user sees on the top screen, in layout order. */
    public static List<String> visibleTexts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
