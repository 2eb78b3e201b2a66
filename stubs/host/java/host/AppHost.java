/*
 * Stand-in for the phone, the app's host: runs the app under Robolectric from its launcher,
 * SplashScreenActivity, with AppController as the application, as a device would. It starts the
 * server replacement (stubs/server), then follows each screen the app opens, printing its title and
 * the texts it shows and saving a screenshot to target/screens/, and feeds the user's input from a
 * small script file (one step a line):
 *   type <view id> <text>   types into an EditText
 *   click <view id>         clicks a view (a button, a row …)
 *   menu <item id>          picks an item of the screen's options menu
 *   dialog <button>         presses "positive", "negative" or "neutral" on the dialog shown
 *   drawer                  opens the screen's side menu (the drawer)
 *   back                    presses back
 *   wait <seconds>          lets the app work (network answers, timers) for that long
 *   show                    prints the current screen again
 * As a phone does, it hands a screen's result back to the screen that asked for it, runs the
 * services the app starts (until they stop), and lets the clock run while the app works.
 * Only the host's part is written here: everything shown comes from the app's own classes.
 */
package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bigbang.mobapp.supersales.SplashScreenActivity;

import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class AppHost {

    /** The location the phone reports (a field user's working place). */
    static final double LATITUDE = 19.0760, LONGITUDE = 72.8777;

    public static void main(String[] args) throws Exception {
        System.setProperty("host.input", args.length > 0 ? args[0] : "");
        org.junit.runner.Result r = new JUnitCore().run(Phone.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Phone {

        @Test
        public void run() throws Exception {
            String input = System.getProperty("host.input", "");
            List<String> steps = input.isEmpty() ? Collections.<String>emptyList()
                    : Files.readAllLines(Paths.get(input), StandardCharsets.UTF_8);
            Device device = new Device();
            device.screenshots = true;
            device.launch();
            device.settle(8);
            device.show();
            for (String step : steps) {
                step = step.trim();
                if (step.isEmpty() || step.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + step);
                device.perform(step);
            }
        }
    }

    /** The phone: the app's screens, one on top of the other, and what the user does to them. */
    public static class Device {

        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        /** The screens opened for a result, each with the intent that asked for it. */
        private final Map<Activity, Intent> forResult = new HashMap<>();
        /** The services running in the app's process, by class name (a new Device is the app opened again). */
        private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        private static Application process;
        private static int startId;
        private int shots;
        /** Whether each new screen is also saved as a picture (the start command; tests don't). */
        public boolean screenshots;
        private String shown = "";

        public void launch() throws Exception {
            BackendServer.ensureStarted();
            if (process != RuntimeEnvironment.getApplication()) {
                process = RuntimeEnvironment.getApplication();
                services.clear();
            }
            Robolectric.setupContentProvider(FirebaseInitProvider.class,
                    "bigbang.mobapp.supersales.firebaseinitprovider");
            ShadowApplication app = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
            // The user allows what the app asks for when it asks.
            app.grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CALL_PHONE);
            // A phone has a camera.
            Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                    .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
            LocationManager lm = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                    .getSystemService(android.content.Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Shadows.shadowOf(lm).setProviderEnabled(provider, true);
                Location l = new Location(provider);
                l.setLatitude(LATITUDE);
                l.setLongitude(LONGITUDE);
                l.setAccuracy(10);
                l.setTime(System.currentTimeMillis());
                Shadows.shadowOf(lm).simulateLocation(l);
            }
            stack.add(Robolectric.buildActivity(SplashScreenActivity.class).setup());
        }

        public Activity current() {
            return stack.get(stack.size() - 1).get();
        }

        /** A running service the app started, or null. */
        @SuppressWarnings("unchecked")
        public <T extends Service> ServiceController<T> service(Class<T> c) {
            return (ServiceController<T>) services.get(c.getName());
        }

        /**
         * Lets the app run for the given seconds: the main thread's queue, timers and network answers.
         * The phone's clock runs on meanwhile, so that what was posted for later comes due in time.
         */
        public void settle(double seconds) throws InterruptedException {
            long last = System.currentTimeMillis(), end = last + (long) (seconds * 1000);
            do {
                long now = System.currentTimeMillis();
                ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
                last = now;
                follow();
                Thread.sleep(50);
            } while (System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(System.currentTimeMillis() - last, TimeUnit.MILLISECONDS);
            follow();
        }

        /**
         * Opens each screen the current one started, drops the finished ones (handing their result to
         * the screen that asked for it), and runs the services the app started or stops them.
         * Screens of other apps (camera, gallery, pickers) are not there: the user answers them.
         */
        private void follow() {
            boolean changed = true;
            while (changed) {
                changed = false;
                Activity top = current();
                Intent next = Shadows.shadowOf(top).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    try {
                        @SuppressWarnings("unchecked")
                        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                        ShadowActivity.IntentForResult asked = Shadows.shadowOf(top).peekNextStartedActivityForResult();
                        if (asked != null && asked.intent == next) {
                            Shadows.shadowOf(top).getNextStartedActivityForResult();
                        }
                        // As on a phone: the screen below pauses, the new one comes up, then the one below stops.
                        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                        below.pause();
                        stack.add(Robolectric.buildActivity(c, next).setup());
                        below.stop();
                        if (asked != null && asked.intent == next && asked.requestCode >= 0) {
                            forResult.put(current(), next);
                        }
                        changed = true;
                    } catch (ClassNotFoundException e) {
                        System.out.println("(the app opened " + next.getComponent().getClassName() + ", which is not there)");
                    }
                }
                while (stack.size() > 1 && current().isFinishing()) {
                    ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                    done.pause();
                    ActivityController<? extends Activity> back = stack.get(stack.size() - 1).restart();
                    Intent asked = forResult.remove(done.get());
                    if (asked != null) {
                        Shadows.shadowOf(back.get()).receiveResult(asked, Shadows.shadowOf(done.get()).getResultCode(),
                                Shadows.shadowOf(done.get()).getResultIntent());
                    }
                    back.resume();
                    // The windows of a finished screen go with it, its dialogs left open too.
                    for (Dialog shown : ShadowDialog.getShownDialogs()) {
                        Context c = shown.getContext();
                        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                            c = ((android.content.ContextWrapper) c).getBaseContext();
                        }
                        if (c == done.get() && shown.isShowing()) {
                            shown.dismiss();
                        }
                    }
                    done.stop().destroy();
                    changed = true;
                }
                changed |= runServices();
            }
        }

        /** Ends the services that stopped themselves or that the app stopped, then starts or runs on those it started. */
        private static boolean runServices() {
            boolean changed = false;
            ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
            for (Iterator<ServiceController<? extends Service>> i = services.values().iterator(); i.hasNext(); ) {
                ServiceController<? extends Service> s = i.next();
                if (Shadows.shadowOf(s.get()).isStoppedBySelf()) {
                    i.remove();
                    s.destroy();
                    changed = true;
                }
            }
            for (Intent stop; (stop = app.getNextStoppedService()) != null; ) {
                ServiceController<? extends Service> s = stop.getComponent() == null ? null
                        : services.remove(stop.getComponent().getClassName());
                if (s != null) {
                    s.destroy();
                    changed = true;
                }
            }
            for (Intent start; (start = app.getNextStartedService()) != null; ) {
                if (start.getComponent() == null) {
                    continue;
                }
                String name = start.getComponent().getClassName();
                ServiceController<? extends Service> s = services.get(name);
                if (s == null) {
                    try {
                        @SuppressWarnings("unchecked")
                        Class<? extends Service> c = (Class<? extends Service>) Class.forName(name);
                        s = Robolectric.buildService(c, start).create();
                        services.put(name, s);
                    } catch (ClassNotFoundException e) {
                        System.out.println("(the app started " + name + ", which is not there)");
                        continue;
                    }
                }
                s.withIntent(start).startCommand(0, ++startId);
                changed = true;
            }
            return changed;
        }

        public void perform(String step) throws Exception {
            String[] p = step.split("\\s+", 3);
            switch (p[0]) {
                case "type":
                    ((EditText) view(p[1])).setText(p.length > 2 ? p[2] : "");
                    break;
                case "click":
                    View v = view(p[1]);
                    if (!v.performClick()) {
                        v.callOnClick();
                    }
                    break;
                case "menu":
                    Shadows.shadowOf(current()).clickMenuItem(id(p[1]));
                    break;
                case "dialog":
                    Dialog d = ShadowDialog.getLatestDialog();
                    if (d instanceof AlertDialog) {
                        int which = "negative".equals(p[1]) ? AlertDialog.BUTTON_NEGATIVE
                                : "neutral".equals(p[1]) ? AlertDialog.BUTTON_NEUTRAL : AlertDialog.BUTTON_POSITIVE;
                        ((AlertDialog) d).getButton(which).performClick();
                    } else if (d instanceof androidx.appcompat.app.AlertDialog) {
                        int which = "negative".equals(p[1]) ? AlertDialog.BUTTON_NEGATIVE
                                : "neutral".equals(p[1]) ? AlertDialog.BUTTON_NEUTRAL : AlertDialog.BUTTON_POSITIVE;
                        ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
                    }
                    break;
                case "drawer":
                    androidx.drawerlayout.widget.DrawerLayout drawer = find(current().getWindow().getDecorView(),
                            androidx.drawerlayout.widget.DrawerLayout.class);
                    if (drawer == null) {
                        throw new IllegalArgumentException("no drawer on " + current().getClass().getSimpleName());
                    }
                    drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
                    break;
                case "back":
                    current().onBackPressed();
                    break;
                case "wait":
                    settle(Double.parseDouble(p[1]));
                    break;
                case "show":
                    shown = "";
                    break;
                default:
                    System.out.println("(unknown step: " + step + ")");
            }
            settle(1);
            show();
        }

        private int id(String name) {
            int id = current().getResources().getIdentifier(name, "id", current().getPackageName());
            if (id == 0) {
                throw new IllegalArgumentException("no view id " + name);
            }
            return id;
        }

        public View view(String name) {
            Dialog d = ShadowDialog.getLatestDialog();
            View v = d != null && d.isShowing() && d.getWindow() != null
                    ? d.getWindow().getDecorView().findViewById(id(name)) : null;
            if (v == null) {
                v = current().findViewById(id(name));
            }
            if (v == null) {
                throw new IllegalArgumentException("no view " + name + " on " + current().getClass().getSimpleName());
            }
            return v;
        }

        /** Prints the screen's title and texts (when they changed), the dialog and toast on top, and saves a screenshot. */
        public String show() throws Exception {
            Activity a = current();
            StringBuilder sb = new StringBuilder();
            CharSequence title = a instanceof AppCompatActivity && ((AppCompatActivity) a).getSupportActionBar() != null
                    && ((AppCompatActivity) a).getSupportActionBar().isShowing()
                    ? ((AppCompatActivity) a).getSupportActionBar().getTitle() : a.getTitle();
            sb.append("== ").append(a.getClass().getSimpleName()).append(": ").append(title).append('\n');
            texts(a.getWindow().getDecorView(), sb);
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                sb.append("  [dialog]\n");
                texts(d.getWindow().getDecorView(), sb);
            }
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast != null) {
                sb.append("  [toast] ").append(toast).append('\n');
            }
            String text = sb.toString();
            if (!text.equals(shown)) {
                shown = text;
                System.out.print(text);
                if (screenshots) {
                    screenshot(a);
                }
            }
            return text;
        }

        private static <T> T find(View v, Class<T> type) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    T t = find(((ViewGroup) v).getChildAt(i), type);
                    if (t != null) {
                        return t;
                    }
                }
            }
            return null;
        }

        private static void texts(View v, StringBuilder sb) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                String s = t.getText().toString().trim();
                if (s.isEmpty() && t instanceof EditText && t.getHint() != null) {
                    s = "(" + t.getHint() + ")";
                }
                if (!s.isEmpty()) {
                    String name = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
                    sb.append("  ").append(name.isEmpty() ? "" : name + ": ").append(s.replace('\n', ' ')).append('\n');
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    texts(g.getChildAt(i), sb);
                }
            }
        }

        private void screenshot(Activity a) {
            try {
                View root = a.getWindow().getDecorView();
                int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
                Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(b));
                File dir = new File("target/screens");
                dir.mkdirs();
                File f = new File(dir, String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName()));
                try (FileOutputStream out = new FileOutputStream(f)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  (screenshot " + f.getPath() + ")");
            } catch (Exception e) {
                System.out.println("  (no screenshot: " + e + ")");
            }
        }
    }
}
