package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.database.DatabaseHandler;

import backend.BackendServer;
import backend.Json;
import backend.Store;

import com.google.gson.JsonObject;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import host.AppHost;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Jobs 38 to 43: users and team, reports, company settings and masters, issues, knowledge centre
 * with quiz and feedback, offline work and its sync; then the rules the team pages rest on. The
 * phone is a common one (411 x 891 dp), so the report pages and lists have room to show rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TeamReportSettingsJobsTest {

    /** What each test changed of the records other tests read, put back after it (the server lives as long as the JVM). */
    private final List<Runnable> undo = new ArrayList<>();

    @After
    public void putBack() {
        for (Runnable r : undo) {
            r.run();
        }
    }

    /** The admin signs in and turns issue management on in the settings, kept to be put back after the test. */
    AppHost.Device adminTurnsOnIssues() throws Exception {
        keep(store().first("settings", "CompanyID", 1));
        AppHost.Device device = Users.signIn(Users.ADMIN);
        Users.openMenu(device, "mainSettings");
        onScreen(device, "tbtn_issue_management").performClick();
        ((EditText) onScreen(device, "measure_unit_in_shelf_space")).setText("cm");
        onScreen(device, "tbtn_allow_retailer_type").performClick();
        onScreen(device, "btn_save_permission").performClick();
        device.settle(2);
        return device;
    }

    /** Keeps a record as it is now, to be put back after the test. */
    void keep(final JsonObject record) {
        final JsonObject before = record.deepCopy();
        undo.add(() -> {
            for (String k : new ArrayList<>(record.keySet())) {
                record.remove(k);
            }
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : before.entrySet()) {
                record.add(e.getKey(), e.getValue());
            }
        });
    }

    /** Removes a record the test added, after the test. */
    void added(final String kind, final String key, final JsonObject record) {
        undo.add(() -> {
            try {
                store().remove(kind, key, record.get(key).getAsString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }


    /** Opens the drawer and taps its header, the way to the profile and team screens. */
    static void openProfile(AppHost.Device device) throws Exception {
        device.perform("drawer");
        List<NavigationView> nav = new ArrayList<>();
        views(device.current().getWindow().getDecorView(), NavigationView.class, nav);
        nav.get(0).getHeaderView(0).performClick();
        device.settle(4);
        device.show();
    }

    static void tab(AppHost.Device device, int position) throws Exception {
        TabLayout tabs = device.current().findViewById(R.id.tabs_container);
        tabs.getTabAt(position).select();
        device.settle(3);
        device.show();
    }


    /** The view showing text on the dialog on top, else on the current screen, its list scrolled to it as a user does; null when none shows it. */
    static View seek(AppHost.Device device, String text) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d != null && d.isShowing() ? d.getWindow().getDecorView() : device.current().getWindow().getDecorView();
        View v = findText(root, text);
        for (ListView list : lists(root, new ArrayList<ListView>())) {
            for (int i = 0; v == null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                list.setSelection(i);
                device.settle(0.2);
                v = findText(root, text);
            }
        }
        return v;
    }

    /** Taps the row showing text on the dialog on top, else on the current screen. */
    static void tap(AppHost.Device device, String text) throws Exception {
        View v = seek(device, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text + "\n" + device.show());
        }
        View row = v;
        while (row != null) {
            if (row.hasOnClickListeners()) {
                row.performClick();
                break;
            }
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int pos = list.getPositionForView(row);
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (row.getParent() instanceof RecyclerView) {
                // a recycler row takes the tap as touches on it
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                ((View) row.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        device.settle(3);
        device.show();
    }

    static List<ListView> lists(View v, List<ListView> out) {
        if (v.getVisibility() == View.VISIBLE && v instanceof ListView) {
            out.add((ListView) v);
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE || v.getParent() instanceof ViewPager && !onCurrentPage(v)) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Picks the entry showing text in a drop-down, as a user does. */
    static void choose(AppHost.Device device, String spinner, String text) throws Exception {
        Spinner s = (Spinner) device.view(spinner);
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (String.valueOf(s.getAdapter().getItem(i)).trim().equals(text)) {
                s.setSelection(i);
                device.settle(1);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + spinner);
    }


    /** Picks the tab labelled text on the current screen. */
    static void selectTab(AppHost.Device device, String text) throws Exception {
        List<TabLayout> all = new ArrayList<>();
        views(device.current().getWindow().getDecorView(), TabLayout.class, all);
        for (TabLayout tabs : all) {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab t = tabs.getTabAt(i);
                View custom = t.getCustomView();
                if (text.equals(String.valueOf(t.getText())) || custom != null && findText(custom, text) != null) {
                    t.select();
                    device.settle(3);
                    device.show();
                    return;
                }
            }
        }
        throw new AssertionError("no tab " + text);
    }

    static <T> void views(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** The view of that id on the current page of its pagers (the pages beside it hold their own). */
    static View onScreen(AppHost.Device device, String id) {
        int res = device.current().getResources().getIdentifier(id, "id", device.current().getPackageName());
        List<View> all = new ArrayList<>();
        views(device.current().getWindow().getDecorView(), View.class, all);
        for (View v : all) {
            if (v.getId() == res && v.isShown() && onCurrentPage(v)) {
                return v;
            }
        }
        throw new AssertionError("no " + id + " on the screen");
    }

    static boolean onCurrentPage(View v) {
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof ViewPager) {
                ViewPager pager = (ViewPager) c.getParent();
                if (c.getLeft() != pager.getCurrentItem() * pager.getWidth()) {
                    return false;
                }
            }
        }
        return true;
    }

    static Store store() throws Exception {
        return BackendServer.ensureStarted().getStore();
    }

    /** A member who joined the company earlier (a sales executive under the manager, made from the seeded one's record). */
    JsonObject joinedMember(String first, String last, String mobile) throws Exception {
        JsonObject m = store().first("users", "UserID", 3).deepCopy();
        m.remove("ID");
        m.remove("userStatus");
        m.addProperty("TokenID", "");
        m.addProperty("roleID", 8);
        m.addProperty("managerID", 2);
        m.addProperty("FirstName", first);
        m.addProperty("LastName", last);
        m.addProperty("MobileNo1", mobile);
        m.addProperty("EmailID", first.toLowerCase() + "@acme.example");
        store().add("users", "UserID", m);
        added("users", "UserID", m);
        return m;
    }

    /**
     * Job 38: the admin invites a sales person from the team screens, changes a member's role and
     * manager, and removes a member; the server keeps each change and the lists follow.
     */
    @Test
    public void adminInvitesChangesRoleAndRemovesMembers() throws Exception {
        JsonObject meera = joinedMember("Meera", "Das", "9000000021");
        JsonObject vikram = joinedMember("Vikram", "Rao", "9000000022");
        AppHost.Device device = Users.signIn(Users.ADMIN);
        openProfile(device);
        tab(device, 3);
        device.perform("click fab_add_user");
        assertEquals(AddUserActivity.class, device.current().getClass());
        device.perform("type etxt_user_firstname Neha");
        device.perform("type etxt_user_lastname Joshi");
        device.perform("type etxt_user_mobile_no 9000000031");
        device.perform("type etxt_user_emailid neha@acme.example");
        choose(device, "spin_user_type", "Sales Executive");
        choose(device, "spin_report_person", "Ravi Kumar");
        device.perform("click btn_save_user");
        Users.settle(device, 3, d -> store().first("invitations", "MobileNo", "9000000031") != null);
        JsonObject invite = store().first("invitations", "MobileNo", "9000000031");
        added("invitations", "ID", invite);
        assertEquals("Neha Joshi", invite.get("Name").getAsString());
        assertEquals(8, invite.get("RoleID").getAsInt());
        assertEquals(2, invite.get("ManagerID").getAsInt());
        assertEquals(MastersActivity.class, device.current().getClass());
        assertNotNull(seek(device, "Neha Joshi"));

        tab(device, 2);
        tap(device, "Meera Das");
        assertEquals(UserDetailActivity.class, device.current().getClass());
        choose(device, "spin_role_user", "Manager");
        choose(device, "spin_role_manager", "Asha Mehta");
        device.perform("click btn_update_role_n_manager");
        device.settle(2);
        assertEquals(7, meera.get("roleID").getAsInt());
        assertEquals(1, meera.get("managerID").getAsInt());
        assertEquals(MastersActivity.class, device.current().getClass());

        tap(device, "Vikram Rao");
        device.perform("click btn_delete_user");
        device.perform("dialog positive");
        device.settle(2);
        assertEquals("Removed", vikram.get("userStatus").getAsString());
        device.perform("back");
        openProfile(device);
        tab(device, 2);
        assertNotNull(seek(device, "Meera Das"));
        assertNull(seek(device, "Vikram Rao"));
    }

    /**
     * Job 39: a manager follows a team member's day from the dashboard to the daily report, whose
     * totals the server counts from the stored records, and has a lead report mailed.
     */
    @Test
    public void managerReadsDailyReportAndMailsLeadReport() throws Exception {
        JsonObject lead = store().first("leads", "ID", 1).deepCopy();
        lead.remove("ID");
        lead.remove("LeadStatusList");
        for (String k : new String[]{"CreatedBy", "OriginalAssignee", "ReAssigned", "AssignedBy"}) {
            lead.addProperty(k, 3);
        }
        lead.addProperty("SeriesPostfix", 77);
        lead.addProperty("Response", "Asked for a demo of the juicer range");
        lead.addProperty("CreatedTime", Json.now());
        lead.addProperty("LastModifiedTime", Json.now());
        store().add("leads", "ID", lead);
        added("leads", "ID", lead);
        // a member's visits of today: the one due at midnight, not checked in, is missed; the one due at 23:59 not yet
        int kiran = joinedMember("Kiran", "Shah", "9000000031").get("UserID").getAsInt();
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        for (int minutes : new int[]{0, 23 * 60 + 59}) {
            JsonObject visit = store().first("visits", "ID", 1).deepCopy();
            visit.remove("ID");
            visit.addProperty("ReAssigned", kiran);
            visit.addProperty("NextActionTime", Json.format(new java.util.Date(today.getTimeInMillis() + minutes * 60000L), Json.DATE_TIME));
            store().add("visits", "ID", visit);
            added("visits", "ID", visit);
        }
        AppHost.Device device = Users.signIn(Users.MANAGER);
        selectTab(device, "Lead");
        tap(device, "Priya Nair");
        assertEquals(DailyReportActivity.class, device.current().getClass());
        assertEquals("1", ((TextView) device.view("txtLeadTodayGenerated")).getText().toString());
        selectTab(device, "Created Lead");
        assertNotNull(seek(device, "Patel Home Store (#77)"));

        device.perform("back");
        selectTab(device, "Visit");
        String dashboard = device.show();
        assertTrue(dashboard, dashboard.substring(dashboard.indexOf("tv_user_name: Kiran Shah")).contains("tv_missed: 1\n"));
        tap(device, "Kiran Shah");
        assertEquals("1", ((TextView) device.view("txtVisitTodayMissed")).getText().toString());
        assertEquals("1", ((TextView) device.view("txtVisitMtdMissed")).getText().toString());

        device.perform("back");
        Users.openMenu(device, "mainReports");
        choose(device, "spin_report", "Lead");
        device.perform("click btn_ok");
        Users.settle(device, 4, d -> store().first("mails", "Subject", "Lead report") != null);
        List<JsonObject> mails = store().list("mails");
        JsonObject mail = mails.get(mails.size() - 1);
        assertEquals("Lead report", mail.get("Subject").getAsString());
        assertEquals("ravi@acme.example", mail.get("To").getAsString());
        String file = mail.get("Attachment").getAsString();
        String csv = new String(java.util.Base64.getDecoder().decode(store().first("files", "name", file.substring(file.lastIndexOf('/') + 1))
                .get("bytes").getAsString()), "UTF-8");
        assertTrue(csv, csv.contains("Asked for a demo of the juicer range"));
        assertTrue(device.show().contains("Lead report will be sent to your email address"));
    }

    /** The customer report goes by mail for no period, so its form asks for no dates. */
    @Test
    public void customerReportAsksForNoDates() throws Exception {
        AppHost.Device device = Users.signIn(Users.MANAGER);
        Users.openMenu(device, "mainReports");
        choose(device, "spin_report", "Customer Report");
        assertEquals(View.GONE, device.view("rl_start_date").getVisibility());
        assertEquals(View.GONE, device.view("rl_end_date").getVisibility());
        choose(device, "spin_report", "Lead");
        assertEquals(View.VISIBLE, device.view("rl_start_date").getVisibility());
    }

    /** Job 40: the admin picks another currency on the company profile and saves it; the server keeps it. */
    @Test
    public void adminChangesTheCompanysCurrency() throws Exception {
        keep(store().first("companies", "ID", 1));
        AppHost.Device device = Users.signIn(Users.ADMIN);
        openProfile(device);
        tab(device, 5);
        device.perform("click txt_currency_select");
        device.perform("tap 145. USD");
        device.perform("click btn_company_submit");
        Users.settle(device, 2, d -> store().first("companies", "ID", 1).get("currencyID").getAsInt() == 145);
        assertEquals(145, store().first("companies", "ID", 1).get("currencyID").getAsInt());
    }

    /**
     * Job 40: the admin fills in the company's configuration and adds a lead source; the server
     * keeps both, and the settings screen reads the saved values back.
     */
    @Test
    public void adminSavesConfigurationAndAddsLeadSource() throws Exception {
        keep(store().first("settings", "CompanyID", 1));
        AppHost.Device device = Users.signIn(Users.ADMIN);
        Users.openMenu(device, "mainSettings");
        tab(device, 1);
        String[][] form = {{"etxt_due_date", "30"}, {"etxt_max_order_qty", "25"}, {"etxt_gst_tin_no", "27AAACA1234A1Z5"},
                {"etxt_rename_class_a", "Gold"}, {"etxt_rename_class_b", "Silver"}, {"etxt_rename_class_c", "Bronze"}, {"etxt_rename_class_d", "Basic"},
                {"et_cc_min1", "30"}, {"et_cc_hours", "1"}, {"et_lead_min1", "30"}, {"et_lead_hours", "1"},
                {"et_invoice_min1", "30"}, {"et_invoice_hours", "1"}, {"etxt_start_time", "9:30 AM"}, {"etxt_end_time", "6:30 PM"}};
        for (String[] f : form) {
            ((EditText) device.view(f[0])).setText(f[1]);
        }
        device.perform("click btn_save_configuration");
        device.settle(2);
        JsonObject settings = store().first("settings", "CompanyID", 1);
        assertEquals(25, settings.get("MaxOrderQty").getAsInt());
        assertEquals("Gold", settings.get("classA").getAsString());
        assertEquals(60, settings.get("LeadReminderMissed").getAsInt());
        device.perform("back");
        Users.openMenu(device, "mainSettings");
        tab(device, 1);
        assertEquals("25", ((TextView) onScreen(device, "etxt_max_order_qty")).getText().toString());
        assertEquals("Silver", ((TextView) onScreen(device, "etxt_rename_class_b")).getText().toString());

        device.perform("menu action_advance_setting");
        selectTab(device, "Lead Source");
        onScreen(device, "fab_add_lead_source").performClick();
        device.perform("type et_item Trade fair");
        device.perform("click btn_ok");
        device.settle(2);
        JsonObject source = store().first("leadSources", "LeadSourceValue", "Trade fair");
        added("leadSources", "ID", source);
        assertNotNull(seek(device, source.get("LeadSourceIndex").getAsInt() + ". Trade fair"));

        // a seeded lead outcome is renamed with its row's Edit
        JsonObject outcome = store().first("leadOutcomes", "LeadOutcomeIndexID", 5);
        keep(outcome);
        selectTab(device, "Lead Outcome");
        device.perform("click iv_edit[5. Interested]");
        device.perform("type et_item Interested, call back");
        device.perform("click btn_ok");
        Users.settle(device, 2, d -> store().first("leadOutcomes", "LeadOutcomeValue", "Interested, call back") != null);
        assertEquals("Interested, call back", store().first("leadOutcomes", "LeadOutcomeIndexID", 5).get("LeadOutcomeValue").getAsString());
    }

    /**
     * Job 41: the admin turns issue management on in the permission settings, which brings its
     * entry into the side menu, raises an issue that the sub type assigns to her, and moves it on
     * from the assigned list; the server keeps the issue, its status and the log. Closed, the issue
     * leaves the active lists.
     */
    @Test
    public void adminEnablesIssuesRaisesOneAndUpdatesItsStatus() throws Exception {
        AppHost.Device device = adminTurnsOnIssues();
        assertEquals(1, store().first("settings", "CompanyID", 1).get("IssueManagementEnable").getAsInt());
        device.perform("menu action_home");
        Users.openMenu(device, "mainIssueManagement");

        device.perform("click fab_add_issue");
        device.perform("type etxtTitle Truck arrived two days late");
        choose(device, "spin_issue_type", "Delivery");
        choose(device, "spin_sub_issue_type", "Late delivery");
        device.perform("type etxtDuration 24");
        device.perform("type etxtDescription Order SO1 reached the dealer on Friday");
        device.perform("click btn_save");
        device.settle(2);
        JsonObject issue = store().first("issues", "Title", "Truck arrived two days late");
        added("issues", "ID", issue);
        assertEquals(1, issue.get("assignedTo").getAsInt());
        assertEquals(IssueManagementActivity.class, device.current().getClass());

        selectTab(device, "Assigned To Me");
        tap(device, "Truck arrived two days late (" + issue.get("IssueNo").getAsString() + ")");
        device.perform("click btn_update_status");
        device.perform("dialog positive");
        assertTrue(device.show().contains("[error] Please enter a comment"));
        device.perform("pick spin_issue_status In Progress");
        device.perform("type et_issue_comment Spoke to the transporter");
        device.perform("dialog positive");
        device.settle(2);
        assertEquals(2, issue.get("Status").getAsInt());
        JsonObject log = issue.getAsJsonArray("IssueStatusList").get(0).getAsJsonObject();
        assertEquals("Spoke to the transporter", log.get("Description").getAsString());
        assertEquals(IssueManagementActivity.class, device.current().getClass());
        String row = "Truck arrived two days late (" + issue.get("IssueNo").getAsString() + ")";
        tap(device, row);
        device.perform("click btn_close_issue");
        device.perform("dialog positive");
        device.settle(2);
        assertEquals(3, issue.get("Status").getAsInt());
        assertFalse(device.show().contains(row));
        selectTab(device, "Created By Me");
        assertFalse(device.show().contains(row));
    }

    /**
     * Job 41: back to All from a priority filter, the lists of the issues raised and of those
     * copied to the user ask for their first page once, so the issue shows once on each.
     */
    @Test
    public void issueListsBackToAllFromAFilterShowEachIssueOnce() throws Exception {
        AppHost.Device device = adminTurnsOnIssues();
        device.perform("menu action_home");
        Users.openMenu(device, "mainIssueManagement");
        device.perform("click fab_add_issue");
        device.perform("type etxtTitle Cooktop glass cracked");
        choose(device, "spin_issue_type", "Product complaint");
        choose(device, "spin_sub_issue_type", "Defective on arrival");
        device.perform("type etxtDescription Cracked when the box was opened");
        device.perform("click btn_save");
        device.settle(2);
        JsonObject issue = store().first("issues", "Title", "Cooktop glass cracked");
        added("issues", "ID", issue);
        String row = "Cooktop glass cracked (" + issue.get("IssueNo").getAsString() + ")";
        for (String list : new String[] {"Created By Me", "CC To Me"}) {
            selectTab(device, list);
            device.perform("click imageView_filter");
            device.perform("tap By Priority");
            device.perform("tap High");
            device.perform("dialog positive");
            device.settle(2);
            device.perform("click imageView_filter");
            device.perform("tap All");
            device.settle(2);
            String shown = device.show();
            assertEquals(list + ":\n" + shown, 1, shown.split(java.util.regex.Pattern.quote(row), -1).length - 1);
        }
    }

    /** Job 41: the issues raised, assigned and copied, all on the first page, end their paging at the empty page after it, asked for once. */
    @Test
    public void issueListsAskForTheEmptyPageAfterThemOnce() throws Exception {
        AppHost.Device device = adminTurnsOnIssues();
        device.perform("menu action_home");
        final backend.Router router = Users.router();
        final String call = "/commonServices/getUserActiveIssues";
        final backend.Handler kept = router.find(call);
        undo.add(() -> router.on(call, kept));
        final java.util.Map<Integer, Integer> beyond = new java.util.concurrent.ConcurrentHashMap<>();
        router.on(call, req -> {
            if (req.getInt("PageNo") > 1) {
                beyond.merge(req.getInt("isCreatedBy"), 1, Integer::sum);
            }
            return kept.handle(req);
        });
        Users.openMenu(device, "mainIssueManagement");
        // The first is copied to the admin, the second assigned to the admin.
        for (String[] type : new String[][] {{"Product complaint", "Defective on arrival"}, {"Delivery", "Late delivery"}}) {
            beyond.clear();
            device.perform("click fab_add_issue");
            device.perform("type etxtTitle Mixer jar lid: " + type[1]);
            choose(device, "spin_issue_type", type[0]);
            choose(device, "spin_sub_issue_type", type[1]);
            device.perform("type etxtDuration 24");
            device.perform("type etxtDescription The lid was not in the box");
            device.perform("click btn_save");
            device.settle(2);
            added("issues", "ID", store().first("issues", "Title", "Mixer jar lid: " + type[1]));
        }
        String[] lists = {"Created By Me", "Assigned To Me", "CC To Me"};
        for (int by = 1; by <= 3; by++) {
            selectTab(device, lists[by - 1]);
            device.settle(3);
            assertEquals(lists[by - 1], Integer.valueOf(1), beyond.get(by));
            // Scrolled to its end again, the list asks for no more.
            ListView list = ((bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView) onScreen(device, "list_approval")).getRefreshableView();
            list.setSelection(list.getCount() - 1);
            device.settle(3);
            assertEquals(lists[by - 1], Integer.valueOf(1), beyond.get(by));
        }
    }

    /**
     * Job 42: a sales executive takes a document's quiz in the knowledge centre and is scored by
     * the server, then gives a customer's feedback on today's visit and sees it on the visit.
     */
    @Test
    public void fieldUserTakesQuizAndGivesVisitFeedback() throws Exception {
        JsonObject settings = store().first("settings", "CompanyID", 1);
        keep(settings);
        settings.addProperty("VisitModule", 1);
        JsonObject visit = store().first("visits", "ID", 1).deepCopy();
        visit.remove("ID");
        visit.addProperty("CustomerID", 2);
        visit.addProperty("ContactID", 2);
        visit.addProperty("AddressMasterID", 102);
        visit.addProperty("CustomerName", "Patel Home Store");
        visit.addProperty("NextActionTime", Json.now());
        visit.addProperty("OriginalNextActionTime", Json.now());
        visit.addProperty("Conclusion", "Take feedback on the cookers");
        store().add("visits", "ID", visit);
        added("visits", "ID", visit);
        AppHost.Device device = Users.signIn(Users.FIELD);
        Users.openMenu(device, "mainKnowledgeCenter");
        tap(device, "Start test");
        assertEquals(QuizActivity.class, device.current().getClass());
        device.perform("click rb_option2");
        device.perform("click btn_submit");
        device.perform("click cb_option1");
        device.perform("click cb_option4");
        device.perform("click btn_submit");
        assertTrue(device.show().contains("You scored 2 out of 2"));
        List<JsonObject> attempts = store().find("quizAttempts", a -> a.get("UserID").getAsInt() == 3);
        JsonObject attempt = attempts.get(attempts.size() - 1);
        added("quizAttempts", "ID", attempt);
        assertEquals(1, attempt.get("completed").getAsInt());
        device.perform("dialog positive");
        device.perform("back");

        device.perform("menu action_visit");
        tap(device, "Patel Home Store");
        selectTab(device, "Give Feedback");
        onScreen(device, "fab_add_feedback").performClick();
        device.settle(2);
        assertEquals(FeedbackActivity.class, device.current().getClass());
        device.perform("click rb_2");
        device.perform("type et_textual_feedback Likes the new jars");
        device.perform("click btn_submit");
        device.perform("click rb_4");
        device.perform("click btn_submit");
        List<JsonObject> answers = store().find("feedbackAnswers", a -> a.get("visitId").getAsInt() == visit.get("ID").getAsInt());
        answers.forEach(a -> added("feedbackAnswers", "ID", a));
        assertEquals(2, answers.size());
        assertEquals(2, answers.get(0).get("answerId").getAsInt());
        assertEquals("Likes the new jars", answers.get(0).get("Description").getAsString());
        assertEquals(4, answers.get(1).get("answerId").getAsInt());
        assertEquals(VisitThreadActivity.class, device.current().getClass());
        assertTrue(device.show().contains("tv_answer: Your feedback: Satisfied"));
    }

    /** A document whose quiz has no questions yet shows the server's word, and neither button to answer nor to skip. */
    @Test
    public void quizWithoutQuestionsOffersNoSkip() throws Exception {
        JsonObject doc = store().first("documents", "documentID", 1).deepCopy();
        doc.remove("ID");
        doc.addProperty("title", "Juicer care");
        store().add("documents", "documentID", doc);
        added("documents", "documentID", doc);
        AppHost.Device device = Users.signIn(Users.FIELD);
        Users.openMenu(device, "mainKnowledgeCenter");
        device.perform("click txt_start_test[Juicer care]");
        device.settle(3);
        assertEquals(QuizActivity.class, device.current().getClass());
        assertTrue(device.show().contains("No questions"));
        device.perform("click btn_dont_know");
        device.settle(2);
        assertEquals(QuizActivity.class, device.current().getClass());
        assertFalse(device.current().findViewById(R.id.btn_dont_know).isShown());
    }

    /** Wi-Fi on or off, as the phone's connectivity reports it. */
    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Plans a visit from the sales plan's plus menu, as in job 17. */
    static void planVisit(AppHost.Device device, String customer, String description) throws Exception {
        device.perform("click fab_visit");
        tap(device, "Plan a Visit");
        device.perform("click imgSearchCustomer");
        tap(device, customer);
        device.perform("type etxt_description " + description);
        device.perform("click btn_save");
        device.settle(2);
    }

    /**
     * Job 43: with the network off a sales executive plans visits, which the phone keeps; when
     * the network comes back the sync sends the first one, and the Sync menu the second, each
     * once.
     */
    @Test
    public void visitsPlannedOfflineReachTheServerOnceOnline() throws Exception {
        JsonObject settings = store().first("settings", "CompanyID", 1);
        keep(settings);
        settings.addProperty("VisitModule", 1);
        AppHost.Device device = Users.signIn(Users.FIELD);
        device.settle(7);
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());

        network(false);
        planVisit(device, "Patel Home Store", "Bring the cooker catalogue");
        assertTrue(device.show().contains("Visit has been added"));
        assertEquals(0, planned("Bring the cooker catalogue").size());
        assertEquals(1, db.getTOMasterVisit().size());
        device.settle(7);
        assertEquals(0, planned("Bring the cooker catalogue").size());

        network(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        device.settle(1);
        Users.settle(device, 7, d -> planned("Bring the cooker catalogue").size() == 1 && db.getTOMasterVisit().isEmpty());
        assertEquals(1, planned("Bring the cooker catalogue").size());
        assertEquals(0, db.getTOMasterVisit().size());

        network(false);
        planVisit(device, "Sharma Electronics", "Count the induction hob stock");
        network(true);
        device.perform("menu action_sync");
        assertEquals(SyncDataActivity.class, device.current().getClass());
        Users.settle(device, 7, d -> planned("Count the induction hob stock").size() == 1);
        assertEquals(1, planned("Count the induction hob stock").size());
        Users.settle(device, 12, d -> d.current() instanceof HomeActivity);
        assertEquals(HomeActivity.class, device.current().getClass());
        assertTrue(device.show().contains("Data Sync is completed"));
    }

    /** The server's visits with that description (the fixture's clean-up takes them away afterwards). */
    List<JsonObject> planned(String description) throws Exception {
        List<JsonObject> found = store().find("visits", v -> description.equals(v.has("Conclusion") ? v.get("Conclusion").getAsString() : ""));
        for (JsonObject v : found) {
            if (!undoneVisits.contains(v.get("ID").getAsInt())) {
                undoneVisits.add(v.get("ID").getAsInt());
                added("visits", "ID", v);
            }
        }
        return found;
    }

    private final List<Integer> undoneVisits = new ArrayList<>();

    /**
     * The rules the team pages rest on: a manager's chart holds the own team and the manager
     * (not the admin above), its details are read-only, and once the server no longer knows the
     * session's token (the user signed in elsewhere) the next call signs the user out.
     */
    @Test
    public void managerSeesOnlyTheTeamAndAStaleTokenSignsOut() throws Exception {
        AppHost.Device device = Users.signIn(Users.MANAGER);
        openProfile(device);
        tab(device, 2);
        assertNotNull(seek(device, "Priya Nair"));
        assertNull(seek(device, "Asha Mehta"));
        tap(device, "Priya Nair");
        assertEquals(UserChartDetailActivity.class, device.current().getClass());
        String shown = device.show();
        assertTrue(shown, shown.contains("Role: Sales Executive") && shown.contains("Reports to: Ravi Kumar"));
        device.perform("back");

        store().first("users", "UserID", 2).addProperty("TokenID", "given-to-another-phone");
        Users.openMenu(device, "mainKnowledgeCenter");
        assertEquals(LoginActivity.class, device.current().getClass());
    }

    /** An invitation as a relationship manager for the whole company carries both choices to the server. */
    @Test
    public void invitationAsRelationshipManagerForTheWholeCompanyKeepsBoth() throws Exception {
        AppHost.Device device = Users.signIn(Users.ADMIN);
        openProfile(device);
        tab(device, 3);
        device.perform("click fab_add_user");
        device.perform("type etxt_user_firstname Neha");
        device.perform("type etxt_user_mobile_no 9000000032");
        choose(device, "spin_user_type", "Sales Executive");
        device.perform("click tbtn_user_relationship_manager");
        device.perform("click rbWholeCompany");
        device.perform("click btn_save_user");
        Users.settle(device, 3, d -> store().first("invitations", "MobileNo", "9000000032") != null);
        JsonObject invite = store().first("invitations", "MobileNo", "9000000032");
        added("invitations", "ID", invite);
        assertEquals(1, invite.get("isUserRelationshipManager").getAsInt());
        assertEquals(2, invite.get("onlyBranchOrCompany").getAsInt());
    }

    /**
     * The refusals of an invitation: a number with an invitation still open, and a number that is
     * already a member's; the form stays with the server's reason and nothing is stored.
     */
    @Test
    public void invitationsToOpenInvitesOrMembersAreRefused() throws Exception {
        JsonObject open = store().first("invitations", "ID", 1).deepCopy();
        open.remove("ID");
        open.addProperty("Name", "Karan Mehra");
        open.addProperty("MobileNo", "9000000041");
        open.addProperty("Status", "Invited");
        store().add("invitations", "ID", open);
        added("invitations", "ID", open);
        AppHost.Device device = Users.signIn(Users.ADMIN);
        openProfile(device);
        tab(device, 3);
        device.perform("click fab_add_user");
        int before = store().list("invitations").size();
        device.perform("type etxt_user_firstname Karan");
        device.perform("type etxt_user_mobile_no 9000000041");
        choose(device, "spin_user_type", "Sales Executive");
        device.perform("click btn_save_user");
        assertTrue(device.show().contains("An invitation to 9000000041 is already open"));
        device.perform("type etxt_user_firstname Priya");
        device.perform("type etxt_user_mobile_no 9000000003");
        device.perform("click btn_save_user");
        assertTrue(device.show().contains("Priya Nair is already a member of the company"));
        assertEquals(AddUserActivity.class, device.current().getClass());
        assertEquals(before, store().list("invitations").size());
    }

    /**
     * Job 40: with the visit module on, the admin makes a visit outcome close the visit without
     * renaming it; the server keeps the flag.
     */
    @Test
    public void adminMakesAVisitOutcomeCloseTheVisitWithoutRenamingIt() throws Exception {
        JsonObject settings = store().first("settings", "CompanyID", 1);
        keep(settings);
        settings.addProperty("VisitModule", 1);
        keep(store().first("visitOutcomes", "ID", 2));
        AppHost.Device device = Users.signIn(Users.ADMIN);
        Users.openMenu(device, "mainSettings");
        device.perform("menu action_advance_setting");
        selectTab(device, "Visit Outcome");
        device.perform("click iv_edit[2. Customer Promised to Place Order]");
        device.perform("click tbtn_close_lead");
        device.perform("click btn_ok");
        Users.settle(device, 2, d -> store().first("visitOutcomes", "ID", 2).get("VisitOutcomeCloseByOtp").getAsInt() == 1);
        assertEquals(1, store().first("visitOutcomes", "ID", 2).get("VisitOutcomeCloseByOtp").getAsInt());
    }

    /**
     * A lead outcome the company already has is refused with the add dialog still open, so the
     * admin corrects the name in it and the server keeps the corrected one.
     */
    @Test
    public void duplicateLeadOutcomeKeepsTheAddDialogOpen() throws Exception {
        AppHost.Device device = Users.signIn(Users.ADMIN);
        Users.openMenu(device, "mainSettings");
        device.perform("menu action_advance_setting");
        selectTab(device, "Lead Outcome");
        onScreen(device, "fab_add_lead_outcome").performClick();
        device.perform("type et_item Not interested");
        device.perform("click btn_ok");
        device.settle(2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        device.perform("type et_item Wants a trial");
        device.perform("click btn_ok");
        Users.settle(device, 2, d -> store().first("leadOutcomes", "LeadOutcomeValue", "Wants a trial") != null);
        JsonObject outcome = store().first("leadOutcomes", "LeadOutcomeValue", "Wants a trial");
        assertNotNull(outcome);
        added("leadOutcomes", "ID", outcome);
    }

    /**
     * The super trade settings with a character count left empty: the save is refused with a
     * message and nothing reaches the server; with a number the count is saved.
     */
    @Test
    public void superTradeSettingsRefuseAnEmptyCharacterCount() throws Exception {
        JsonObject settings = store().first("settings", "CompanyID", 1);
        keep(settings);
        AppHost.Device device = Users.signIn(Users.ADMIN);
        Users.openMenu(device, "mainSettings");
        tab(device, 6);
        ((EditText) onScreen(device, "etxt_total_char_in_sr_no")).setText("");
        onScreen(device, "btn_save_permission").performClick();
        device.settle(2);
        assertTrue(device.show().contains("[toast] Please enter a valid number of characters."));
        assertEquals(0, settings.get("TotalCharsInSrNo").getAsInt());
        ((EditText) onScreen(device, "etxt_total_char_in_sr_no")).setText("12");
        onScreen(device, "btn_save_permission").performClick();
        Users.settle(device, 2, d -> store().first("settings", "CompanyID", 1).get("TotalCharsInSrNo").getAsInt() == 12);
        assertEquals(12, store().first("settings", "CompanyID", 1).get("TotalCharsInSrNo").getAsInt());
    }

    /** The super trade settings saved untouched keep the serial number's length apart from the first slab's. */
    @Test
    public void superTradeSettingsSavedUntouchedKeepTheSerialNumberLength() throws Exception {
        JsonObject settings = store().first("settings", "CompanyID", 1);
        keep(settings);
        settings.addProperty("TotalCharsInSrNo", 12);
        settings.addProperty("TotalCharsInFirstSlab", 4);
        AppHost.Device device = Users.signIn(Users.ADMIN);
        Users.openMenu(device, "mainSettings");
        tab(device, 6);
        assertEquals("12", ((EditText) onScreen(device, "etxt_total_char_in_sr_no")).getText().toString());
        onScreen(device, "btn_save_permission").performClick();
        device.settle(3);
        assertEquals(12, store().first("settings", "CompanyID", 1).get("TotalCharsInSrNo").getAsInt());
        assertEquals(4, store().first("settings", "CompanyID", 1).get("TotalCharsInFirstSlab").getAsInt());
    }

    /**
     * The admin keeps bills of materials without their discount: the discount field, emptied
     * while the discount was on, is hidden with it and the configuration is saved all the same.
     */
    @Test
    public void bomWithoutDiscountSavesWithTheHiddenDiscountEmpty() throws Exception {
        keep(store().first("settings", "CompanyID", 1));
        AppHost.Device device = Users.signIn(Users.ADMIN);
        Users.openMenu(device, "mainSettings");
        tab(device, 1);
        device.perform("click tbtn_maintain_bom_discount");
        ((EditText) device.view("etxt_bom_discount_value")).setText("");
        device.perform("click tbtn_maintain_bom_discount");
        device.perform("click tbtn_maintain_bom");
        String[][] form = {{"etxt_due_date", "30"}, {"etxt_gst_tin_no", "27AAACA1234A1Z5"},
                {"etxt_rename_class_a", "Gold"}, {"etxt_rename_class_b", "Silver"}, {"etxt_rename_class_c", "Bronze"}, {"etxt_rename_class_d", "Basic"},
                {"et_cc_min1", "30"}, {"et_cc_hours", "1"}, {"et_lead_min1", "30"}, {"et_lead_hours", "1"},
                {"et_invoice_min1", "30"}, {"et_invoice_hours", "1"}, {"etxt_start_time", "9:30 AM"}, {"etxt_end_time", "6:30 PM"}};
        for (String[] f : form) {
            ((EditText) device.view(f[0])).setText(f[1]);
        }
        device.perform("click btn_save_configuration");
        device.settle(2);
        JsonObject settings = store().first("settings", "CompanyID", 1);
        assertEquals(1, settings.get("ManageBom").getAsInt());
        assertEquals(0, settings.get("ManageBomDiscount").getAsInt());
    }

    /**
     * A quiz whose questions the server fails to give leaves the screen standing, with nothing to
     * answer; an answer it fails to take leaves the question on screen to answer again.
     */
    @Test
    public void quizTheServerFailsToServeLeavesTheScreenStanding() throws Exception {
        backend.Router router = Users.router();
        String[] calls = {"/commonServices/getQuizQuestionList", "/commonServices/addQuizAnswer"};
        backend.Handler[] kept = {router.find(calls[0]), router.find(calls[1])};
        // The server answers with an error status and no result.
        backend.Handler down = req -> {
            throw new IllegalStateException("the server is down");
        };
        int attempts = store().find("quizAttempts", a -> true).size();
        router.on(calls[0], down);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            Users.openMenu(device, "mainKnowledgeCenter");
            tap(device, "Start test");
            assertEquals(QuizActivity.class, device.current().getClass());
            assertTrue(device.show().contains("Something Went Wrong"));
            assertFalse(device.current().findViewById(R.id.btn_submit).isShown());
            device.perform("back");
            router.on(calls[0], kept[0]);
            router.on(calls[1], down);
            tap(device, "Start test");
            device.perform("click rb_option2");
            device.perform("click btn_submit");
            device.settle(2);
            assertEquals(QuizActivity.class, device.current().getClass());
            assertTrue(device.show().contains("Question-1:"));
            assertNull(device.dialog());
        } finally {
            router.on(calls[0], kept[0]);
            router.on(calls[1], kept[1]);
            List<JsonObject> all = store().find("quizAttempts", a -> true);
            all.subList(attempts, all.size()).forEach(a -> added("quizAttempts", "ID", a));
        }
    }

    /**
     * Job 41: the issues raised and those copied to the admin, filtered by a customer picked from
     * a search (the one row found), show that customer's issue only.
     */
    @Test
    public void issueListsFilteredByACustomerShowThatCustomersIssues() throws Exception {
        AppHost.Device device = adminTurnsOnIssues();
        device.perform("menu action_home");
        Users.openMenu(device, "mainIssueManagement");
        device.perform("click fab_add_issue");
        device.perform("type etxtTitle Oven door hinge broken");
        choose(device, "spin_issue_type", "Product complaint");
        choose(device, "spin_sub_issue_type", "Defective on arrival");
        device.perform("type etxtDescription The hinge snapped on the first opening");
        device.perform("click btn_save");
        device.settle(2);
        JsonObject gupta = store().first("issues", "Title", "Oven door hinge broken");
        added("issues", "ID", gupta);
        gupta.addProperty("CustomerID", 3);
        JsonObject sharma = gupta.deepCopy();
        sharma.remove("ID");
        sharma.addProperty("Title", "Burner knob loose");
        sharma.addProperty("CustomerID", 1);
        store().add("issues", "ID", sharma);
        added("issues", "ID", sharma);
        sharma.addProperty("IssueNo", "ISS" + sharma.get("ID").getAsString());
        String guptaRow = "Oven door hinge broken (" + gupta.get("IssueNo").getAsString() + ")";
        String sharmaRow = "Burner knob loose (" + sharma.get("IssueNo").getAsString() + ")";
        for (String list : new String[] {"Created By Me", "CC To Me"}) {
            selectTab(device, list);
            device.perform("click imageView_filter");
            device.perform("tap By Contact Type");
            device.perform("dialog positive");
            device.perform("type etxt_searchbar Sharma");
            tap(device, "Sharma Electronics");
            String shown = device.show();
            assertTrue(list + ":\n" + shown, shown.contains(sharmaRow) && !shown.contains(guptaRow));
        }
    }

    /**
     * Job 41: the issue lists, left while they ask for their issues, take the server's failure
     * that comes after without closing the app.
     */
    @Test
    public void issueListsLeftBeforeTheServerFailsTakeTheFailure() throws Exception {
        AppHost.Device device = adminTurnsOnIssues();
        device.perform("menu action_home");
        backend.Router router = Users.router();
        String call = "/commonServices/getUserActiveIssues";
        backend.Handler kept = router.find(call);
        try {
            for (String list : new String[] {"Created By Me", "CC To Me"}) {
                // The server answers the lists raised and copied once the user has left, and not
                // in their form.
                java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
                router.on(call, req -> {
                    if (req.getInt("isCreatedBy") == 2) {
                        return kept.handle(req);
                    }
                    left.await(30, java.util.concurrent.TimeUnit.SECONDS);
                    return "down";
                });
                Users.openMenu(device, "mainIssueManagement");
                selectTab(device, list);
                device.perform("back");
                left.countDown();
                device.settle(3);
                router.on(call, kept);
                assertEquals(list, HomeActivity.class, device.current().getClass());
            }
        } finally {
            router.on(call, kept);
        }
    }

    /** The team the server fails to give on the daily report's user picker leaves no progress bar up, and a tap once it answers opens the picker. */
    @Test
    public void dailyReportUsersTheServerFailsToGiveLeaveNoProgressUp() throws Exception {
        AppHost.Device device = Users.signIn(Users.MANAGER);
        selectTab(device, "Lead");
        tap(device, "Priya Nair");
        assertEquals(DailyReportActivity.class, device.current().getClass());
        final backend.Router router = Users.router();
        final String call = "/salesproprod/getLowerHeirarchy";
        final backend.Handler kept = router.find(call);
        undo.add(() -> router.on(call, kept));
        router.on(call, req -> {
            throw new IllegalStateException("the server is down");
        });
        device.perform("click tv_user");
        device.settle(3);
        assertNull(device.dialog());
        router.on(call, kept);
        device.perform("click tv_user");
        device.settle(3);
        assertTrue(device.show().contains("Select User"));
    }
}
