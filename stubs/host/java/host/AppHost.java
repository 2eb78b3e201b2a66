/*
 * Stand-in for the phone, the app's host: runs the app under Robolectric from its launcher,
 * SplashScreenActivity, with AppController as the application, as a device would. It starts the
 * server replacement (stubs/server), then follows each screen the app opens, printing its title and
 * the texts it shows and saving a screenshot to target/screens/, and feeds the user's input from a
 * small script file (one step a line), or with -Dhost.input=- from the console as the user types them:
 *   type <view id> <text>   types into an EditText
 *   click <view id>         clicks a view (a button, a row …)
 *                           (type and click take the one in a given row as <view id>[<row text>]: the
 *                           nearest to what shows the text, e.g. type etxt_qty[Green Tea 1 kg] 3)
 *   tap <text>              taps what shows the text (exactly, else in part), as a finger does: a button,
 *                           a list row (else the box beside its label), a tab title, a side-menu entry;
 *                           on a pop-up window first, then the dialog on top when one shows, else on the
 *                           open side menu and the screen, their lists scrolled to it
 *   tab <n> [<tabs id>]     taps the n-th tab (from 1) of the tab bar shown (the first, else that one)
 *   pick <spinner id> <text> chooses the drop-down entry that reads the text
 *   menu <item id>          picks an item of the screen's options menu
 *   dialog <button>         presses "positive", "negative" or "neutral" on the dialog shown
 *   date <yyyy-mm-dd>|+<days>|-<days>  scrolls the date picker shown to that day (or so many days from today),
 *                           within its first and last day
 *   time <hh:mm>            scrolls the time picker shown to that time of day (24-hour)
 *   pull                    pulls the list shown down from its top, to load it again
 *   drawer                  opens the screen's side menu (the drawer)
 *   back                    presses back (a pop-up window or dialog shown closes first)
 *   wait <seconds>          lets the app work (network answers, timers, alarms) for that long
 *   locate [<lat> <lng>]    the GPS and network providers report a fix now, here or at that place
 *   network off|on          the phone loses or gets back its connection (the system tells the app)
 *   show                    prints the current screen again
 *   marker, map, drag       a tap on a marker or on the map, a marker dragged (see Maps)
 *   launch                  the user closes the app and opens it again from the launcher
 * Only what a phone shows counts: the newest dialog still showing is on top, a field's error is
 * printed beside it, and click, tap and menu refuse what is hidden, click and tap what is disabled. As a phone does, it hands a
 * screen's result back to the screen that asked for it, runs the services the app starts (until
 * they stop), and lets the clock run while the app works, setting off the alarms that come due. Its
 * gallery answers a request for a picture with one; its camera (Camera) sees that photo. A toast shows with the screens of the step that
 * made it.
 * Only the host's part is written here: everything shown comes from the app's own classes.
 */
package host;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.SplashScreenActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

public class AppHost {

    /** The location the phone reports (a field user's working place). */
    static final double LATITUDE = 19.0760, LONGITUDE = 72.8777;
    /** A type or click step naming the row of its view: the step and view id, the row's text, the rest. */
    static final Pattern ROW = Pattern.compile("((?:type|click)\\s+\\w+)\\[(.+?)\\](.*)");

    public static void main(String[] args) throws Exception {
        System.setProperty("host.input", args.length > 0 ? args[0] : "");
        org.junit.runner.Result r = new JUnitCore().run(Phone.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** A common phone's screen: 360 × 640 dp at 320 dpi. */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "w360dp-h640dp-port-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Phone {

        /** Stands after the last step (the one string compared by identity). */
        private static final String END = new String("end of input");

        @Test
        public void run() throws Exception {
            String input = System.getProperty("host.input", "");
            BlockingQueue<String> steps = new LinkedBlockingQueue<>();
            if ("-".equals(input)) {
                // The user types the steps while the app runs on.
                Thread console = new Thread(() -> {
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                        for (String line; (line = in.readLine()) != null; ) {
                            steps.add(line);
                        }
                    } catch (IOException e) {
                        System.out.println("(console: " + e + ")");
                    }
                    steps.add(END);
                });
                console.setDaemon(true);
                console.start();
            } else {
                if (!input.isEmpty()) {
                    steps.addAll(Files.readAllLines(Paths.get(input), StandardCharsets.UTF_8));
                }
                steps.add(END);
            }
            Device device = new Device();
            device.screenshots = true;
            device.alarms = true;
            device.gallery = true;
            device.launch();
            device.settle(8);
            device.show();
            for (String step; (step = steps.poll()) != END; ) {
                if (step == null) {
                    device.settle(0.5);
                    device.show();
                    continue;
                }
                step = step.trim();
                if (step.isEmpty() || step.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + step);
                try {
                    device.perform(step);
                } catch (IllegalArgumentException | IndexOutOfBoundsException | ClassCastException e) {
                    // a step naming what is not there, or missing its word: the user reads why and goes on
                    System.out.println("(step not done: " + e.getMessage() + ")");
                }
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
        /**
         * Whether the screen is drawn: each frame that changed, as a phone draws it (what scrolls by
         * itself moves on), and each new screen saved as a picture (the start command; tests don't).
         */
        public boolean screenshots;
        private Bitmap frame;
        /** Whether the alarms that come due go off (the start command; tests set off those they check). */
        public boolean alarms;
        private String shown = "";
        /** How many toasts the app had shown when the step began. */
        private int toasts = ShadowToast.shownToastCount();
        /** Whether the phone's gallery answers a request for a picture (the start command; tests answer themselves). */
        public boolean gallery;
        /** Where the phone is. */
        private double latitude = LATITUDE, longitude = LONGITUDE;

        public void launch() throws Exception {
            // a phone has one clock: Android's starts at the real time, which the app reads too
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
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
            }
            locate(false);
            // the screen's frames come as the clock runs (not the clock with each frame), so an endless
            // animation costs each second the same
            ShadowChoreographer.setPaused(true);
            // the phone's one photo, which its camera sees too
            Gallery.take();
            Camera.install(Gallery.photo);
            if (gallery) {
                Robolectric.setupContentProvider(Gallery.class, "media");
            }
            stack.add(Robolectric.buildActivity(SplashScreenActivity.class).setup());
        }

        /**
         * The GPS and network providers report a fix at the phone's place, at this time; stamped with
         * the elapsed-realtime clock, so that a listener's minimum interval counts from the fix before.
         */
        private void locate(boolean stamped) {
            LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location l = new Location(provider);
                l.setLatitude(latitude);
                l.setLongitude(longitude);
                l.setAccuracy(10);
                l.setTime(System.currentTimeMillis());
                if (stamped) {
                    l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                }
                Shadows.shadowOf(lm).simulateLocation(l);
            }
        }

        /** The phone's connection goes up (mobile data) or down, and the system tells the app so. */
        private static void network(boolean on) {
            Application app = RuntimeEnvironment.getApplication();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
            Shadows.shadowOf(cm).setActiveNetworkInfo(on ? mobile : null);
            Shadows.shadowOf(cm).setDefaultNetworkActive(on);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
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
         * Android's clock keeps the real time meanwhile, so that what was posted for later comes due in time.
         */
        public void settle(double seconds) throws InterruptedException {
            long end = System.currentTimeMillis() + (long) (seconds * 1000);
            do {
                tick();
                ring();
                follow();
                draw();
                Thread.sleep(50);
            } while (System.currentTimeMillis() < end);
            tick();
            follow();
        }

        /** Android's clock moves on to the real time, and the main thread does what came due. */
        private static void tick() {
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
            ShadowLooper.idleMainLooper();
        }

        /** Draws the screen when it changed since the last frame, once it is laid out (as a phone's frame is). */
        private void draw() {
            View screen = current().getWindow().getDecorView();
            if (!screenshots || !screen.isDirty() || screen.isLayoutRequested() || screen.getWidth() == 0 || screen.getHeight() == 0) {
                return;
            }
            if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight()) {
                frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            }
            screen.draw(new Canvas(frame));
        }

        /** Sets off the alarms that came due, as the phone's alarm service does; the shadow sets a repeating one again. */
        private void ring() {
            if (!alarms) {
                return;
            }
            ShadowAlarmManager am = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
                boolean wall = a.getType() == AlarmManager.RTC || a.getType() == AlarmManager.RTC_WAKEUP;
                if (a.getTriggerAtMs() <= (wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                    am.fireAlarm(a);
                }
            }
        }

        /**
         * Opens each screen the current one started, as its intent's flags ask (below), drops the
         * finished ones wherever they stand (the one on top handing its result to the screen that
         * asked for it), and runs the services the app started or stops them.
         * Screens of other apps are not there: the gallery answers for itself, the user the others.
         * As a phone does for a screen of the standard launch mode: NEW_TASK with CLEAR_TASK empties
         * the stack under the new screen; CLEAR_TOP closes the screens above an open one of that class,
         * which with SINGLE_TOP gets the intent (onNewIntent), else is made anew with it; with none
         * open, the screen just starts.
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
                        int flags = next.getFlags();
                        boolean clearTask = (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
                        // the open screen of that class nearest the top, for CLEAR_TOP
                        int open = -1;
                        if (!clearTask && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                            for (int i = stack.size() - 1; i >= 0 && open < 0; i--) {
                                if (stack.get(i).get().getClass() == c && !stack.get(i).get().isFinishing()) {
                                    open = i;
                                }
                            }
                        }
                        // As on a phone: the screen below pauses, the new one comes up, then the one below stops.
                        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                        below.pause();
                        if (open >= 0 && (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                            // the open one gets the intent and comes up again, then the ones above it go
                            ActivityController<? extends Activity> kept = stack.get(open);
                            kept.newIntent(next);
                            if (kept != below) {
                                kept.restart();
                            }
                            kept.resume();
                            if (kept != below) {
                                below.stop();
                            }
                            clear(open + 1, stack.size());
                        } else {
                            stack.add(Robolectric.buildActivity(c, next).setup());
                            below.stop();
                            if (asked != null && asked.intent == next && asked.requestCode >= 0) {
                                forResult.put(current(), next);
                            }
                            if (clearTask || open >= 0) {
                                // the old task's screens go, or the open one and those above it
                                clear(clearTask ? 0 : open, stack.size() - 1);
                            }
                        }
                        changed = true;
                    } catch (ClassNotFoundException e) {
                        System.out.println("(the app opened " + next.getComponent().getClassName() + ", which is not there)");
                    }
                } else if (next != null && gallery) {
                    changed = picked(stack.get(stack.size() - 1), next);
                }
                // A finished screen below the top (the splash under the screen it opened) goes, resuming nothing.
                for (int i = stack.size() - 2; i >= 0; i--) {
                    if (stack.get(i).get().isFinishing()) {
                        clear(i, i + 1);
                        changed = true;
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
                    closeWindows(done.get());
                    done.stop().destroy();
                    changed = true;
                }
                changed |= runServices();
            }
        }

        /** Destroys the stack's screens from..to-1 (stopped ones), top first: their result requests and windows go with them. */
        private void clear(int from, int to) {
            for (int i = to - 1; i >= from; i--) {
                ActivityController<? extends Activity> done = stack.remove(i);
                forResult.remove(done.get());
                closeWindows(done.get());
                done.destroy();
            }
        }

        /** The windows of a finished screen go with it, its dialogs left open too. */
        private static void closeWindows(Activity done) {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (owner(shown) == done && shown.isShowing()) {
                    shown.dismiss();
                }
            }
        }

        /**
         * The gallery answers a screen's request for a picture (to pick or get content, through a
         * chooser too): it covers the screen while the user picks its photo, then hands that back.
         */
        private static boolean picked(ActivityController<? extends Activity> asking, Intent next) {
            Intent wanted = Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
            ShadowActivity.IntentForResult asked = Shadows.shadowOf(asking.get()).peekNextStartedActivityForResult();
            if (wanted == null || !Intent.ACTION_PICK.equals(wanted.getAction()) && !Intent.ACTION_GET_CONTENT.equals(wanted.getAction())
                    || asked == null || asked.intent != next) {
                return false;
            }
            Shadows.shadowOf(asking.get()).getNextStartedActivityForResult();
            asking.pause().stop();
            asking.restart();
            Shadows.shadowOf(asking.get()).receiveResult(next, Activity.RESULT_OK, new Intent().setData(Gallery.PHOTO));
            asking.resume();
            return true;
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
            // a toast shows with the screens of the step that made it
            toasts = ShadowToast.shownToastCount();
            // "type etxt_qty[Green Tea] 3": the view in the row that shows the text in brackets
            Matcher row = ROW.matcher(step);
            String inRow = row.matches() ? row.group(2) : null;
            String[] p = (inRow != null ? row.group(1) + row.group(3) : step).split("\\s+", 3);
            switch (p[0]) {
                case "type":
                    EditText field = (EditText) (inRow != null ? inRow(p[1], inRow) : view(p[1]));
                    CharSequence error = field.getError();
                    field.setText(p.length > 2 ? p[2] : "");
                    // typing clears the field's error, unless the app set another meanwhile
                    if (error != null && field.getError() == error) {
                        field.setError(null);
                    }
                    break;
                case "click":
                    View v = inRow != null ? inRow(p[1], inRow) : view(p[1]);
                    if (!shown(v)) {
                        System.out.println("(" + p[1] + " is not shown: not clicked)");
                    } else if (!v.isEnabled()) {
                        System.out.println("(" + p[1] + " is disabled: not clicked)");
                    } else if (!v.performClick()) {
                        v.callOnClick();
                    }
                    break;
                case "tap":
                    String text = step.substring(4).trim();
                    View t = seek(text);
                    if (t == null) {
                        System.out.println("(nothing shown reads " + text + ")");
                    } else {
                        tap(t);
                    }
                    break;
                case "tab":
                    tab(Integer.parseInt(p[1]), p.length > 2 ? p[2] : null);
                    break;
                case "pick":
                    View s = view(p[1]);
                    if (!shown(s)) {
                        System.out.println("(" + p[1] + " is not shown: nothing picked)");
                    } else {
                        // the screen hears of it, and of the choices it makes in turn, when the
                        // spinners lay out again, as on a phone
                        System.setProperty("robolectric.useRealSpinnerSelection", "true");
                        try {
                            pick((Spinner) s, p.length > 2 ? p[2] : "");
                            settle(1);
                        } finally {
                            System.clearProperty("robolectric.useRealSpinnerSelection");
                        }
                    }
                    break;
                case "menu":
                    MenuItem item = null;
                    for (androidx.appcompat.widget.Toolbar bar : views(current().getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class)) {
                        item = item != null ? item : bar.getMenu().findItem(id(p[1]));
                    }
                    if (item == null && Shadows.shadowOf(current()).getOptionsMenu() != null) {
                        item = Shadows.shadowOf(current()).getOptionsMenu().findItem(id(p[1]));
                    }
                    if (item == null) {
                        System.out.println("(this screen's menu has no " + p[1] + ": not picked)");
                    } else if (!item.isVisible()) {
                        System.out.println("(menu item " + p[1] + " is not shown: not picked)");
                    } else {
                        Shadows.shadowOf(current()).clickMenuItem(id(p[1]));
                    }
                    break;
                case "dialog":
                    Dialog d = dialog();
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
                case "date":
                    Calendar day = Calendar.getInstance();
                    if (p[1].startsWith("+") || p[1].startsWith("-")) {
                        day.add(Calendar.DATE, Integer.parseInt(p[1]));
                    } else {
                        String[] ymd = p[1].split("-");
                        day.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                    }
                    DatePicker picker = picker(DatePicker.class);
                    // the picker scrolls no further than its first and last day
                    String first = String.format("%tF", picker.getMinDate()), last = String.format("%tF", picker.getMaxDate());
                    String chosen = String.format("%tF", day);
                    if (chosen.compareTo(first) < 0 || chosen.compareTo(last) > 0) {
                        System.out.println("(the picker goes from " + first + " to " + last + ": " + chosen + " not set)");
                    } else {
                        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
                    }
                    break;
                case "time":
                    String[] hm = p[1].split(":");
                    TimePicker clock = picker(TimePicker.class);
                    clock.setHour(Integer.parseInt(hm[0]));
                    clock.setMinute(Integer.parseInt(hm[1]));
                    break;
                case "slide":
                    SeekBar track = (SeekBar) view(p[1]);
                    if (!shown(track)) {
                        System.out.println("(" + p[1] + " is not shown: not moved)");
                    } else {
                        // the finger lands on the slider's track where the value lies, and lifts there
                        float x = track.getPaddingLeft() + (track.getWidth() - track.getPaddingLeft() - track.getPaddingRight())
                                * (Integer.parseInt(p[2]) - track.getMin()) / (float) (track.getMax() - track.getMin());
                        long down = SystemClock.uptimeMillis();
                        track.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, track.getHeight() / 2f, 0));
                        track.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, track.getHeight() / 2f, 0));
                    }
                    break;
                case "pull":
                    pull();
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
                    // the back key goes to the window on top: a pop-up window, a dialog, else the screen
                    List<View> popups = popups();
                    Dialog open = dialog();
                    if (!popups.isEmpty()) {
                        popups.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        popups.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    } else if (open != null) {
                        open.onBackPressed();
                    } else {
                        current().onBackPressed();
                    }
                    break;
                case "wait":
                    settle(Double.parseDouble(p[1]));
                    break;
                case "locate":
                    if (p.length > 2) {
                        latitude = Double.parseDouble(p[1]);
                        longitude = Double.parseDouble(p[2]);
                    }
                    locate(true);
                    break;
                case "network":
                    network("on".equals(p[1]));
                    break;
                case "show":
                    shown = "";
                    break;
                case "marker":
                case "map":
                case "drag":
                    Maps.perform(current(), step);
                    break;
                case "rotate":
                    // the user turns the phone: the screen on top is made again for the other orientation, from its saved state
                    boolean land = current().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
                    stack.get(stack.size() - 1).configurationChange().visible();
                    break;
                case "launch":
                    // the user closes the app (its screens go) and taps its icon on the launcher
                    stack.get(stack.size() - 1).pause().stop();
                    for (int i = stack.size() - 1; i >= 0; i--) {
                        stack.remove(i).destroy();
                    }
                    forResult.clear();
                    stack.add(Robolectric.buildActivity(SplashScreenActivity.class).setup());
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

        /** The view of that id on the dialog on top, else the one shown on the screen, else any of the screen's. */
        public View view(String name) {
            int id = id(name);
            Dialog d = dialog();
            View v = d != null ? d.getWindow().getDecorView().findViewById(id) : null;
            for (View each : views(current().getWindow().getDecorView(), View.class)) {
                v = v == null && each.getId() == id && shown(each) ? each : v;
            }
            if (v == null) {
                v = current().findViewById(id);
            }
            if (v == null) {
                throw new IllegalArgumentException("no view " + name + " on " + current().getClass().getSimpleName());
            }
            return v;
        }

        /** The view of that id nearest to what shows text (see seek): in the same row of a list or a form. */
        private View inRow(String name, String text) throws InterruptedException {
            int id = id(name);
            View label = seek(text);
            for (View c = label; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                for (View v : views(c, View.class)) {
                    if (v.getId() == id && shown(v)) {
                        return v;
                    }
                }
            }
            throw new IllegalArgumentException(label == null ? "nothing shown reads " + text : "no " + name + " in the row of " + text);
        }

        /** Taps the tab at that place (from 1) of the first tab bar shown, or of the one of that id; else of the action bar. */
        private void tab(int place, String name) {
            for (View layer : layers()) {
                for (TabLayout bar : views(layer, TabLayout.class)) {
                    if (shown(bar) && (name == null || bar.getId() == id(name))) {
                        if (place < 1 || place > bar.getTabCount()) {
                            throw new IllegalArgumentException("the tab bar has " + bar.getTabCount() + " tabs");
                        }
                        tap(bar.getTabAt(place - 1).view);
                        return;
                    }
                }
            }
            ActionBar bar = current() instanceof AppCompatActivity ? ((AppCompatActivity) current()).getSupportActionBar() : null;
            if (bar == null || bar.getNavigationMode() != ActionBar.NAVIGATION_MODE_TABS || place < 1 || place > bar.getTabCount()) {
                throw new IllegalArgumentException("no tab " + place + " shown");
            }
            bar.selectTab(bar.getTabAt(place - 1));
        }

        /** The date or time picker shown: on the dialog on top, else on the screen. */
        private <T extends View> T picker(Class<T> type) {
            for (View layer : layers()) {
                for (T t : views(layer, type)) {
                    if (shown(t)) {
                        return t;
                    }
                }
            }
            throw new IllegalArgumentException("no " + type.getSimpleName() + " shown");
        }

        /** Pulls the list shown down from its top with a finger, as the user does to load it again. */
        private void pull() throws InterruptedException {
            for (View layer : layers()) {
                for (ViewGroup list : views(layer, ViewGroup.class)) {
                    if (!(list instanceof AbsListView || list instanceof RecyclerView) || !shown(list)) {
                        continue;
                    }
                    // the user scrolls it to its top first
                    if (list instanceof AbsListView) {
                        ((AbsListView) list).setSelection(0);
                    } else {
                        ((RecyclerView) list).scrollToPosition(0);
                    }
                    settle(0.2);
                    int[] at = new int[2];
                    list.getLocationInWindow(at);
                    float x = at[0] + list.getWidth() / 2f, y = at[1] + 10;
                    View window = layer.getRootView();
                    long t = SystemClock.uptimeMillis();
                    window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    for (int dy = 50; dy <= 650; dy += 100) {
                        window.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y + dy, 0));
                    }
                    window.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y + 650, 0));
                    return;
                }
            }
            throw new IllegalArgumentException("no list shown to pull down");
        }

        /** Prints the screen's title and texts (when they changed), the dialog and toast on top, and saves a screenshot. */
        public String show() throws Exception {
            Activity a = current();
            if (stack.size() == 1 && a.isFinishing()) {
                // the app's last screen has gone: the phone shows its launcher until the app is opened again
                String left = "== (the app has closed: the launcher shows)\n";
                if (!left.equals(shown)) {
                    shown = left;
                    System.out.print(left);
                }
                return left;
            }
            StringBuilder sb = new StringBuilder();
            CharSequence title = a instanceof AppCompatActivity && ((AppCompatActivity) a).getSupportActionBar() != null
                    && ((AppCompatActivity) a).getSupportActionBar().isShowing()
                    ? ((AppCompatActivity) a).getSupportActionBar().getTitle() : a.getTitle();
            sb.append("== ").append(a.getClass().getSimpleName()).append(": ").append(title).append('\n');
            texts(a.getWindow().getDecorView(), sb);
            Maps.texts(a.getWindow().getDecorView(), sb);
            Dialog d = dialog();
            if (d != null) {
                sb.append("  [dialog]\n");
                texts(d.getWindow().getDecorView(), sb);
            }
            for (View popup : popups()) {
                sb.append("  [pop-up]\n");
                texts(popup, sb);
            }
            String toast = ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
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

        /** The newest dialog still showing over the current screen (one of a screen below is behind it), or null. */
        public Dialog dialog() {
            List<Dialog> all = ShadowDialog.getShownDialogs();
            for (int i = all.size() - 1; i >= 0; i--) {
                Dialog d = all.get(i);
                if (d.isShowing() && d.getWindow() != null && (owner(d) == null || owner(d) == current())) {
                    return d;
                }
            }
            return null;
        }

        /** The pop-up windows shown over the current screen or its dialog (a menu, suggestions), the newest first. */
        private List<View> popups() {
            Dialog d = dialog();
            IBinder screen = current().getWindow().getDecorView().getWindowToken();
            IBinder over = d != null ? d.getWindow().getDecorView().getWindowToken() : null;
            List<View> found = new ArrayList<>();
            for (View w : ((ShadowWindowManagerImpl) Shadow.extract(current().getWindowManager())).getViews()) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
                if (lp.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && lp.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
                        && w.isShown() && lp.token != null && (lp.token == screen || lp.token == over)) {
                    found.add(0, w);
                }
            }
            return found;
        }

        /** The screen a dialog belongs to, or null for one of the application's. */
        private static Activity owner(Dialog d) {
            Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            return c instanceof Activity ? (Activity) c : null;
        }

        /** Whether the user sees v: it and its parents are visible on a window, on the page its pager shows. */
        private static boolean shown(View v) {
            if (!v.isShown()) {
                return false;
            }
            for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
                if (offPage(c)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Whether v is a page of a pager that is on another page (or swiping to it): the page's
         * position, which the pager keeps in its layout parameters, since a pager made again from
         * its saved state lays its pages out from its own first page.
         */
        private static boolean offPage(View v) {
            if (!(v.getParent() instanceof ViewPager) || ((ViewPager.LayoutParams) v.getLayoutParams()).isDecor) {
                return false;
            }
            int position = ReflectionHelpers.getField(v.getLayoutParams(), "position");
            return position != ((ViewPager) v.getParent()).getCurrentItem();
        }

        /** What a finger reaches: the pop-up windows, then the dialog on top, else the open side menu first and then the screen. */
        private List<View> layers() {
            List<View> layers = popups();
            Dialog d = dialog();
            if (d != null) {
                layers.add(d.getWindow().getDecorView());
                return layers;
            }
            View screen = current().getWindow().getDecorView();
            for (DrawerLayout drawer : views(screen, DrawerLayout.class)) {
                for (int i = 0; i < drawer.getChildCount(); i++) {
                    View c = drawer.getChildAt(i);
                    if (((DrawerLayout.LayoutParams) c.getLayoutParams()).gravity != Gravity.NO_GRAVITY && drawer.isDrawerOpen(c)) {
                        layers.add(c);
                    }
                }
            }
            layers.add(screen);
            return layers;
        }

        /**
         * The shown view that reads text (case aside), else one that reads it in part, one in sight
         * before one scrolled away, its list scrolled to it as a user does; or null.
         */
        private View seek(String text) throws InterruptedException {
            for (View layer : layers()) {
                View v = reads(layer, text);
                for (AbsListView list : views(layer, AbsListView.class)) {
                    for (int i = 0; v == null && shown(list) && i < list.getCount(); i += Math.max(1, list.getChildCount() - 1)) {
                        list.setSelection(i);
                        settle(0.2);
                        v = reads(layer, text);
                    }
                }
                for (RecyclerView list : views(layer, RecyclerView.class)) {
                    for (int i = 0; v == null && shown(list) && list.getAdapter() != null && i < list.getAdapter().getItemCount();
                         i += Math.max(1, list.getChildCount() - 1)) {
                        list.scrollToPosition(i);
                        settle(0.2);
                        v = reads(layer, text);
                    }
                }
                if (v != null) {
                    return v;
                }
            }
            return null;
        }

        /** The view under layer that reads text the best (see seek), or null. */
        private static View reads(View layer, String text) {
            View best = null;
            int rank = -1;
            for (TextView t : views(layer, TextView.class)) {
                // a line break reads as a space
                String s = t.getText().toString().trim().replaceAll("\\s+", " ").toLowerCase();
                if (s.contains(text.toLowerCase()) && shown(t)) {
                    int r = (s.equals(text.toLowerCase()) ? 2 : 0) + (t.getGlobalVisibleRect(new Rect()) ? 1 : 0);
                    if (r > rank) {
                        best = t;
                        rank = r;
                    }
                }
            }
            return best;
        }

        /**
         * Taps v as a finger does: the nearest view up from it that takes taps (a button, a tab title,
         * a row that listens) clicks, else the list it is a row of takes the tap on that row.
         */
        private static void tap(View v) {
            CharSequence what = v instanceof TextView ? ((TextView) v).getText() : "what is there";
            // the word beside a picture button (its label) is the button's own
            View labelled = v.getLabelFor() != View.NO_ID && v.getParent() instanceof View ? ((View) v.getParent()).findViewById(v.getLabelFor()) : null;
            v = labelled != null ? labelled : v;
            // the user scrolls it into sight first
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.isClickable()) {
                    if (!c.isEnabled()) {
                        System.out.println("(" + what + " is disabled: not tapped)");
                    } else {
                        c.performClick();
                    }
                    return;
                }
                if (c.getParent() instanceof AdapterView && !(c.getParent() instanceof Spinner)) {
                    AdapterView<?> list = (AdapterView<?>) c.getParent();
                    int pos = list.getPositionForView(c);
                    if (!list.performItemClick(c, pos, list.getItemIdAtPosition(pos))) {
                        // a row that takes no tap itself: the finger lands on the box beside the label
                        for (CompoundButton box : views(c, CompoundButton.class)) {
                            if (!box.isEnabled()) {
                                System.out.println("(the box of " + what + " is disabled: not tapped)");
                            } else {
                                box.performClick();
                            }
                            return;
                        }
                    }
                    return;
                }
                if (c.getParent() instanceof RecyclerView) {
                    // these lists take their taps as touches
                    RecyclerView list = (RecyclerView) c.getParent();
                    float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
                    long t = SystemClock.uptimeMillis();
                    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                    return;
                }
            }
            System.out.println("(nothing there takes a tap)");
        }

        /** Chooses the entry that reads text (else the first that reads it in part), as the drop-down's list does. */
        private static void pick(Spinner s, String text) {
            List<String> entries = new ArrayList<>();
            int part = -1;
            for (int i = 0; i < s.getCount(); i++) {
                StringBuilder sb = new StringBuilder();
                for (TextView t : views(s.getAdapter().getDropDownView(i, null, s), TextView.class)) {
                    sb.append(sb.length() > 0 ? " " : "").append(t.getText().toString().trim());
                }
                String entry = sb.length() > 0 ? sb.toString() : String.valueOf(s.getAdapter().getItem(i)).trim();
                entries.add(entry);
                if (entry.equalsIgnoreCase(text)) {
                    part = i;
                    break;
                }
                part = part < 0 && entry.toLowerCase().contains(text.toLowerCase()) ? i : part;
            }
            if (part < 0) {
                System.out.println("(no entry reads " + text + "; the entries: " + String.join(" | ", entries) + ")");
                return;
            }
            s.setSelection(part);
        }

        /** The views of that type under v, v too, in the order a screen holds them. */
        private static <T> List<T> views(View v, Class<T> type) {
            List<T> found = new ArrayList<>();
            if (type.isInstance(v)) {
                found.add(type.cast(v));
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    found.addAll(views(((ViewGroup) v).getChildAt(i), type));
                }
            }
            return found;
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
            // a view faded out (a collapsed plus menu's buttons and their titles) or never laid out
            // on the screen (the title of a plus-menu button the app hid) shows nothing
            if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0 || !v.isLaidOut() || offPage(v)) {
                return;
            }
            String name = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
            if (v instanceof Spinner && !name.isEmpty()) {
                // a drop-down goes by its id (for pick) and shows its entry chosen
                StringBuilder chosen = new StringBuilder();
                for (TextView t : views(v, TextView.class)) {
                    chosen.append(chosen.length() > 0 ? " " : "").append(t.getText().toString().trim());
                }
                sb.append("  ").append(name).append(": ").append(chosen.toString().replace('\n', ' ')).append('\n');
                return;
            }
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                String s = t.getText().toString().trim();
                if (s.isEmpty() && t instanceof EditText && t.getHint() != null) {
                    s = "(" + t.getHint() + ")";
                }
                if (!s.isEmpty() || t.getError() != null) {
                    sb.append("  ").append(name.isEmpty() ? "" : name + ": ").append(s.replace('\n', ' '));
                    if (t.getError() != null) {
                        sb.append("  [error] ").append(t.getError().toString().replace('\n', ' '));
                    }
                    sb.append('\n');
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

    /** The phone's media store, as its gallery serves it: the one photo the user picks. */
    public static class Gallery extends ContentProvider {

        static final Uri PHOTO = Uri.parse("content://media/external/images/media/1");
        private static File photo;

        /** The photo the phone holds, taken once: a sun in a blue sky. */
        static void take() throws IOException {
            photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG_0001.jpg");
            photo.getParentFile().mkdirs();
            Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawColor(Color.rgb(90, 150, 220));
            Paint sun = new Paint(Paint.ANTI_ALIAS_FLAG);
            sun.setColor(Color.rgb(250, 200, 60));
            c.drawCircle(160, 120, 60, sun);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /** The photo's row: its file, name, size and type, in the columns asked for. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
            Map<String, Object> values = new HashMap<>();
            values.put(MediaStore.MediaColumns.DATA, photo.getPath());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, photo.getName());
            values.put(MediaStore.MediaColumns.SIZE, photo.length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            MatrixCursor c = new MatrixCursor(columns);
            if (uri.equals(PHOTO)) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = values.get(columns[i]);
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            if (!uri.equals(PHOTO)) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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
