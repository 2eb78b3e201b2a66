package bigbang.mobapp.supersales;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import bigbang.mobapp.supersales.results.ExpandedMenuModel;

import host.AppHost;

/** The seeded users of stubs/server/seed.json, signed in the way a user does it: from the launcher. */
final class Users {

    static final String ADMIN = "9000000001", MANAGER = "9000000002", FIELD = "9000000003";

    private Users() {
    }

    /** The server replacement's router, on which a test sets how a call is answered. */
    static backend.Router router() throws Exception {
        java.lang.reflect.Field f = backend.BackendServer.class.getDeclaredField("router");
        f.setAccessible(true);
        return (backend.Router) f.get(backend.BackendServer.ensureStarted());
    }

    /** What a test waits for the app to show or the server to hold. */
    interface Until {
        boolean holds(AppHost.Device device) throws Exception;
    }

    /**
     * Lets the app run for the given seconds and then on, in short slices, until what the test
     * waits for has come (a screen after a network answer, a background job's result), for at most
     * a minute more: a busy machine can take longer than any fixed time.
     */
    static void settle(AppHost.Device device, double seconds, Until until) throws Exception {
        device.settle(seconds);
        for (int i = 0; i < 120 && !until.holds(device); i++) {
            device.settle(0.5);
        }
    }

    static String password(String mobile) {
        return ADMIN.equals(mobile) ? "admin123" : MANAGER.equals(mobile) ? "manager123" : "field123";
    }

    /** Starts the app, types the credentials on the login screen and taps Login. */
    static AppHost.Device login(String mobile, String password) throws Exception {
        AppHost.Device device = new AppHost.Device();
        device.launch();
        settle(device, 6, d -> d.current() instanceof LoginActivity);
        assertEquals(LoginActivity.class, device.current().getClass());
        device.perform("type etxt_username " + mobile);
        device.perform("type etxt_password " + password);
        device.perform("click btn_login");
        // The attempt ends when the app leaves the login screen or enables its form again.
        for (int i = 0; i < 90 && device.current() instanceof LoginActivity
                && !device.view("btn_login").isEnabled(); i++) {
            device.settle(1);
        }
        device.settle(2);
        return device;
    }

    /** A seeded user on the home screen. */
    static AppHost.Device signIn(String mobile) throws Exception {
        AppHost.Device device = login(mobile, password(mobile));
        assertEquals(HomeActivity.class, device.current().getClass());
        allowTracking(device);
        return device;
    }

    /** Field staff and managers are asked on the home screen to let tracking run: they agree. */
    static void allowTracking(AppHost.Device device) throws Exception {
        if (device.dialog() != null) {
            device.perform("tap Turn off optimization");
        }
    }

    /** Opens the drawer and taps the entry whose menu value is tag, as a user does. */
    static void openMenu(AppHost.Device device, String tag) throws Exception {
        device.perform("drawer");
        ExpandableListView list = device.current().findViewById(R.id.navigationmenu);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (tag.equals(((ExpandedMenuModel) a.getChild(g, c)).getIconTag())) {
                    list.expandGroup(g);
                    int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, pos, a.getChildId(g, c));
                    device.settle(3);
                    device.show();
                    return;
                }
            }
        }
        throw new AssertionError("no drawer entry " + tag);
    }
}
