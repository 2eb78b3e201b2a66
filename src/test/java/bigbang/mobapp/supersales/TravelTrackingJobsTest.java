package bigbang.mobapp.supersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.ExpenseData;
import bigbang.mobapp.supersales.results.TrackingHistoryData;
import bigbang.mobapp.supersales.results.TravelClaimData;
import bigbang.mobapp.supersales.results.TravelRequestData;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import host.AppHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Jobs 14 to 16: travel requests and claims, expenses, and the tracking of the field staff. */
@RunWith(RobolectricTestRunner.class)
public class TravelTrackingJobsTest {

    private static final int PRIYA = 3, RAVI = 2;

    // ---- what a user does -----------------------------------------------------------------------


    /** Logs out from the profile screen (the drawer's header) and signs another seeded user in. */
    static void switchUser(AppHost.Device device, String mobile) throws Exception {
        device.perform("drawer");
        ((NavigationView) device.view("nav_view")).getHeaderView(0).performClick();
        device.settle(2);
        device.perform("click tv_logout");
        device.perform("dialog positive");
        Users.settle(device, 3, d -> d.current() instanceof LoginActivity);
        assertEquals(LoginActivity.class, device.current().getClass());
        device.perform("type etxt_username " + mobile);
        device.perform("type etxt_password " + Users.password(mobile));
        device.perform("click btn_login");
        Users.settle(device, 15, d -> d.current() instanceof HomeActivity);
        assertEquals(HomeActivity.class, device.current().getClass());
        Users.allowTracking(device);
    }

    /** Picks the entry shown as text in a spinner. */
    static void pick(AppHost.Device device, String spinner, String text) throws Exception {
        Spinner s = (Spinner) device.view(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (text.equals(String.valueOf(s.getItemAtPosition(i)))) {
                s.setSelection(i);
                device.settle(1);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + spinner);
    }

    /** Taps a tab of the screen's tab strip. */
    static void tab(AppHost.Device device, int index) throws Exception {
        ((TabLayout) device.view("tabs_container")).getTabAt(index).select();
        device.settle(3);
    }

    /** The row (of any list on the screen) whose item passes the test, scrolled into view. */
    static View row(AppHost.Device device, Predicate<Object> match) {
        List<ListView> lists = new ArrayList<>();
        lists(device.current().getWindow().getDecorView(), lists);
        for (ListView l : lists) {
            for (int pos = 0; pos < l.getCount(); pos++) {
                if (match.test(l.getItemAtPosition(pos))) {
                    if (pos < l.getFirstVisiblePosition() || pos >= l.getFirstVisiblePosition() + l.getChildCount()) {
                        l.setSelection(pos);
                        l.measure(View.MeasureSpec.makeMeasureSpec(l.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(l.getHeight(), View.MeasureSpec.EXACTLY));
                        l.layout(l.getLeft(), l.getTop(), l.getRight(), l.getBottom());
                    }
                    return l.getChildAt(pos - l.getFirstVisiblePosition());
                }
            }
        }
        throw new AssertionError("no such row on " + device.current().getClass().getSimpleName());
    }

    private static void lists(View v, List<ListView> out) {
        if (v instanceof ListView && v.isShown()) {
            out.add((ListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the shown text (the row or button it sits in). */
    static void tapText(AppHost.Device device, String text) throws Exception {
        View v = find(device.current().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " on " + device.current().getClass().getSimpleName());
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        device.settle(3);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(AppHost.Device device, String id) {
        return ((TextView) device.view(id)).getText().toString();
    }

    // ---- what the server stored ---------------------------------------------------------------

    private static Store store() throws Exception {
        return BackendServer.ensureStarted().getStore();
    }

    /** The newest record of a kind that the user made. */
    private static JsonObject newest(String kind, String userKey, int userId) throws Exception {
        JsonObject found = null;
        for (JsonObject o : store().find(kind, o -> o.has(userKey) && o.get(userKey).getAsInt() == userId)) {
            if (found == null || o.get("ID").getAsInt() > found.get("ID").getAsInt()) {
                found = o;
            }
        }
        return found;
    }

    private static String get(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Whether the user was notified of the transaction with that notification type. */
    private static boolean notified(int userId, String transactionId, int type) throws Exception {
        return !store().find("notifications", n -> n.get("UserID").getAsInt() == userId && n.get("Type").getAsInt() == type
                && transactionId.equals(get(n, "TransactionID"))).isEmpty();
    }

    private static Predicate<Object> request(String tid) {
        return o -> o instanceof TravelRequestData && tid.equals(((TravelRequestData) o).getTransactionID());
    }

    private static Predicate<Object> expense(String tid) {
        return o -> o instanceof ExpenseData && tid.equals(((ExpenseData) o).getTransactionID());
    }

    // ---- the jobs ---------------------------------------------------------------------------

    /**
     * The owner, whose travel screen holds only the team's tabs, opens the team's requests from
     * "User": the manager's request is what it shows.
     */
    @Test
    public void ownerOpensTheTeamsTravelRequestsFromUser() throws Exception {
        AppHost.Device device = Users.signIn(Users.MANAGER);
        Users.openMenu(device, "mainTravel");
        device.perform("click fab_add_expense");
        pick(device, "spin_from_city", "Mumbai");
        pick(device, "spin_to_city", "Pune");
        device.perform("type etxt_requested_cmt Distributor meet in Pune");
        device.perform("click btn_save");
        device.settle(2);
        assertEquals("Pending", get(newest("travelRequests", "userID", RAVI), "status"));

        switchUser(device, Users.ADMIN);
        Users.openMenu(device, "mainTravel");
        device.perform("click txtUser");
        String shown = device.show();
        assertTrue(shown, shown.contains("txt_user_name: Ravi Kumar"));
    }

    /**
     * Job 14: a field user requests a journey, the manager approves it, the user claims the hotel
     * beyond the grade's limit and a dinner, and the manager approves the hotel for the limit and
     * rejects the dinner; each side sees the claim's head, the user the manager's answers.
     */
    @Test
    public void travelRequestIsApprovedThenClaimed() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        Users.openMenu(device, "mainTravel");
        device.perform("click fab_add_expense");
        pick(device, "spin_from_city", "Mumbai");
        pick(device, "spin_to_city", "Pune");
        device.perform("type etxt_requested_cmt Dealer meet in Pune");
        String day = text(device, "et_start_date");
        device.perform("click btn_save");
        device.settle(2);
        JsonObject request = newest("travelRequests", "userID", PRIYA);
        assertEquals("Pending", get(request, "status"));
        assertEquals("Pune", get(request, "travelToCityName"));
        assertEquals("Dealer meet in Pune", get(request, "requesterComment"));
        String tid = get(request, "transactionID");
        assertEquals(TravelListActivity.class, device.current().getClass());
        // the list shows the day picked
        assertEquals(day, ((TextView) row(device, request(tid)).findViewById(R.id.txt_start_date)).getText().toString());

        switchUser(device, Users.MANAGER);
        Users.openMenu(device, "mainTravel");
        device.perform("click txtUser");
        row(device, request(tid)).performClick();
        device.settle(2);
        assertEquals(AddTravelRequestActivity.class, device.current().getClass());
        device.perform("type etxt_approved_cmt Go ahead");
        device.perform("click btn_accept");
        device.perform("dialog positive");
        device.settle(2);
        assertEquals("Accept", get(request, "status"));
        assertEquals("Go ahead", get(request, "approverComments"));
        assertTrue(notified(PRIYA, tid, 185));

        switchUser(device, Users.FIELD);
        Users.openMenu(device, "mainTravel");
        row(device, request(tid)).performClick();
        device.settle(2);
        device.perform("click btn_add_claim");
        device.settle(2);
        assertEquals(AddTravelClaimActivity.class, device.current().getClass());
        pick(device, "spin_main_head", "Hotel");
        // a night in Pune (a B city) is worth 3000 at the user's grade
        assertEquals("3000.00", text(device, "etxt_eligible_claim_amt"));
        device.perform("type etxt_claim_amt 3500");
        device.perform("type etxt_requested_cmt One night at Hotel Panchavati");
        device.perform("click btn_save");
        device.settle(2);
        JsonObject claim = newest("travelClaims", "userID", PRIYA);
        assertEquals(get(request, "uniqueRequestID"), get(claim, "requestID"));
        assertEquals(3500.0, claim.get("claimAmount").getAsDouble(), 0.001);
        assertEquals("1", get(claim, "deviation"));
        assertEquals("Pending", get(claim, "status"));
        assertTrue(notified(RAVI, get(claim, "transactionID"), 184));
        String claimId = get(claim, "transactionID");
        Predicate<Object> theClaim = o -> o instanceof TravelClaimData && claimId.equals(((TravelClaimData) o).getTransactionID());
        // and a dinner, which the manager rejects
        device.perform("click btn_add_claim");
        device.settle(2);
        pick(device, "spin_main_head", "Dinner");
        device.perform("type etxt_claim_amt 800");
        device.perform("click btn_save");
        device.settle(2);
        String dinnerId = get(newest("travelClaims", "userID", PRIYA), "transactionID");
        Predicate<Object> theDinner = o -> o instanceof TravelClaimData && dinnerId.equals(((TravelClaimData) o).getTransactionID());
        device.perform("back");
        tab(device, 1);
        assertEquals(day, ((TextView) row(device, theClaim).findViewById(R.id.txt_start_date)).getText().toString());

        switchUser(device, Users.MANAGER);
        Users.openMenu(device, "mainTravel");
        device.perform("click txtUser");
        tab(device, 3);
        row(device, theClaim).performClick();
        device.settle(2);
        assertEquals("3500.00", text(device, "etxt_approved_claim_amt"));
        assertEquals("One night at Hotel Panchavati", text(device, "etxt_requested_cmt"));
        assertTrue(device.show().contains("spin_main_head: Hotel\n"));
        device.perform("type etxt_approved_claim_amt 3000");
        device.perform("type etxt_approved_cmt Within the hotel limit");
        device.perform("click btn_accept");
        device.perform("dialog positive");
        device.settle(2);
        assertEquals("Accept", get(claim, "status"));
        assertEquals(3000.0, claim.get("approvedClaimAmount").getAsDouble(), 0.001);
        assertTrue(notified(PRIYA, claimId, 186));
        row(device, theDinner).performClick();
        device.settle(2);
        device.perform("type etxt_approved_cmt Over the dinner limit, resubmit at 500");
        device.perform("click btn_reject");
        device.perform("dialog positive");
        device.settle(2);

        // the claimant sees what was approved and why the dinner was rejected
        switchUser(device, Users.FIELD);
        Users.openMenu(device, "mainTravel");
        tab(device, 1);
        row(device, theClaim).performClick();
        device.settle(2);
        assertEquals("3000.00", text(device, "etxt_approved_claim_amt"));
        assertEquals("Within the hotel limit", text(device, "etxt_approved_cmt"));
        assertEquals("One night at Hotel Panchavati", text(device, "etxt_requested_cmt"));
        assertTrue(device.show().contains("spin_main_head: Hotel\n"));
        device.perform("back");
        row(device, theDinner).performClick();
        device.settle(2);
        String dinner = device.show();
        assertTrue(dinner, dinner.contains("Travel claim (Reject)") && dinner.contains("spin_main_head: Dinner\n")
                && dinner.contains("etxt_approved_cmt: Over the dinner limit, resubmit at 500\n"));
    }

    /** The field user turns the phone on the travel requests: the screen comes back with the month's request. */
    @Test
    public void travelRequestStaysListedWhenThePhoneTurns() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        Users.openMenu(device, "mainTravel");
        device.perform("click fab_add_expense");
        pick(device, "spin_from_city", "Mumbai");
        pick(device, "spin_to_city", "Pune");
        device.perform("type etxt_requested_cmt Distributor meet in Pune");
        device.perform("click btn_save");
        device.settle(2);
        String tid = get(newest("travelRequests", "userID", PRIYA), "transactionID");
        device.perform("rotate");
        device.settle(2);
        assertEquals(TravelListActivity.class, device.current().getClass());
        row(device, request(tid));
    }

    /**
     * Job 15: a field user adds two expenses, the manager approves a smaller amount of one and
     * rejects the other; the user sees each answer.
     */
    @Test
    public void expenseIsApprovedByManager() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        Users.openMenu(device, "mainExpense");
        device.perform("click fab_add_expense");
        device.settle(2);
        pick(device, "spin_expense_head", "Car");
        device.perform("type etxt_expense_amount 450");
        device.perform("type etxt_expense_description Fuel for dealer visits");
        String day = text(device, "et_expense_start_date");
        device.perform("click btn_expense_save");
        device.settle(2);
        JsonObject expense = newest("expenses", "UserID", PRIYA);
        assertEquals("Pending", get(expense, "status"));
        assertEquals("Car", get(expense, "expenseHead"));
        assertEquals(450.0, expense.get("totalExpenseRequested").getAsDouble(), 0.001);
        String tid = get(expense, "transactionID");
        assertEquals(ExpenseListActivity.class, device.current().getClass());
        assertEquals(day, ((TextView) row(device, expense(tid)).findViewById(R.id.txt_start_date)).getText().toString());
        device.perform("click fab_add_expense");
        device.settle(2);
        pick(device, "spin_expense_head", "Hotel stay");
        device.perform("type etxt_expense_amount 2200");
        device.perform("click btn_expense_save");
        device.settle(2);
        JsonObject hotel = newest("expenses", "UserID", PRIYA);
        String hotelTid = get(hotel, "transactionID");

        switchUser(device, Users.MANAGER);
        Users.openMenu(device, "mainExpense");
        tab(device, 1);
        row(device, expense(tid)).performClick();
        device.settle(2);
        assertEquals(AddExpenseActivity.class, device.current().getClass());
        assertEquals("450.00", text(device, "etxt_expense_approved_amount"));
        // the approver sees what the claimant typed
        assertEquals("Car", String.valueOf(((Spinner) device.view("spin_expense_head")).getSelectedItem()));
        assertEquals("Fuel for dealer visits", text(device, "etxt_expense_description"));
        device.perform("type etxt_expense_approved_amount 400");
        device.perform("type etxt_expense_approver_comment Fuel capped at 400");
        device.perform("click btn_expense_accept");
        device.perform("dialog positive");
        device.settle(2);
        assertEquals(ExpenseListActivity.class, device.current().getClass());
        assertEquals("Accept", get(expense, "status"));
        assertEquals(400.0, expense.get("totalExpenseApproved").getAsDouble(), 0.001);
        assertTrue(notified(PRIYA, tid, 62));
        row(device, expense(hotelTid)).performClick();
        device.settle(2);
        device.perform("type etxt_expense_approver_comment Hotel goes on the travel claim");
        device.perform("click btn_expense_reject");
        device.perform("dialog positive");
        device.settle(2);
        assertEquals("Reject", get(hotel, "status"));

        // the claimant sees the approver's answer
        switchUser(device, Users.FIELD);
        Users.openMenu(device, "mainExpense");
        row(device, expense(tid)).performClick();
        device.settle(2);
        assertEquals("400.00", text(device, "etxt_expense_approved_amount"));
        assertEquals("Fuel capped at 400", text(device, "etxt_expense_approver_comment"));
        device.perform("back");
        row(device, expense(hotelTid)).performClick();
        device.settle(2);
        assertEquals("Status: Reject", text(device, "tv_expense_status"));
        assertEquals("Hotel goes on the travel claim", text(device, "etxt_expense_approver_comment"));
    }

    /**
     * The field user turns the phone on her expenses, and the owner on the team's: last month's
     * expense stays out of this month.
     */
    @Test
    public void teamExpensesKeepTheirMonthWhenThePhoneTurns() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        Users.openMenu(device, "mainExpense");
        device.perform("click fab_add_expense");
        device.settle(2);
        device.perform("click ib_expense_start_date");
        device.perform("date -31");
        device.perform("dialog positive");
        pick(device, "spin_expense_head", "Car");
        device.perform("type etxt_expense_amount 1234");
        device.perform("click btn_expense_save");
        device.settle(2);
        JsonObject expense = newest("expenses", "UserID", PRIYA);
        assertEquals(1234.0, expense.get("totalExpenseRequested").getAsDouble(), 0.001);
        // her own expenses come back too when she turns the phone
        device.perform("rotate");
        device.settle(2);
        assertEquals(ExpenseListActivity.class, device.current().getClass());

        switchUser(device, Users.ADMIN);
        Users.openMenu(device, "mainExpense");
        device.perform("rotate");
        device.settle(2);
        boolean listed = true;
        try {
            row(device, expense(get(expense, "transactionID")));
        } catch (AssertionError none) {
            listed = false;
        }
        assertFalse(device.show(), listed);
    }

    /**
     * Job 16: the tracking alarm of a signed-in field user starts the location service, the fix it
     * gets reaches the server, and the manager sees the member's latest place and trail.
     */
    @Test
    public void fieldTrackIsRecordedAndSeenByManager() throws Exception {
        JsonObject settings = store().first("attendanceSettings", "CompanyID", 1);
        String from = get(settings, "trackingStartTime"), to = get(settings, "trakingEndTime");
        // the company tracks all day, so that the test runs at any hour
        settings.addProperty("trackingStartTime", "00:00:00");
        settings.addProperty("trakingEndTime", "23:59:59");
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            // the phone knew where it was before any fix came: the sign-in's point is that place
            JsonObject login = newest("tracking", "UserID", PRIYA);
            assertEquals("Login", get(login, "trackingType"));
            assertEquals("19.076", get(login, "latitude"));
            ServiceController<LocationService> service = trackingAlarm(device);
            moveTo(18.5204, 73.8567);
            device.settle(3);
            JsonObject point = newest("tracking", "UserID", PRIYA);
            assertEquals("18.5204", get(point, "latitude"));
            assertEquals("Tracking", get(point, "trackingType"));
            assertTrue(get(point, "location").contains("Pune"));
            RuntimeEnvironment.getApplication().stopService(new Intent(RuntimeEnvironment.getApplication(), LocationService.class));

            switchUser(device, Users.MANAGER);
            Users.openMenu(device, "mainTracking");
            assertEquals(TrackingAdminActivity.class, device.current().getClass());
            String team = device.show();
            assertTrue(team, team.contains("txtName: Priya Nair"));
            assertTrue(team, team.contains("Pune"));
            // the member's time is the last fix's, in local time
            JsonObject last = store().find("tracking", t -> get(t, "UserID").equals("" + PRIYA)).stream()
                    .max(Comparator.comparing(t -> get(t, "date"))).get();
            assertTrue(team, team.contains("txtTime: " + UIUtils.getFormattedTimeFromUTC(get(last, "date"), device.current())));
            // The current-location button asks for the whole team (MemberID 0): each member's place comes back.
            String key = new JSONObject(RetrofitClient.getSalesPro(device.current()).getUserCurrentLocations(RAVI, 0, 1,
                    new SessionManager(device.current()).getTokenID(), RAVI).execute().body()).getJSONObject("data").getString("uniqueKey");
            assertEquals("18.5204", get(store().find("notifications", n -> key.equals(get(n, "TransactionID")) && get(n, "UserID").equals("" + RAVI)
                    && get(n.getAsJsonObject("data"), "UserID").equals("" + PRIYA)).get(0).getAsJsonObject("data"), "Latitude"));
            tapText(device, "Priya Nair");
            assertEquals(TrackingHistoryActivity.class, device.current().getClass());
            String trail = device.show();
            assertTrue(trail, trail.contains(get(point, "location")));
        } finally {
            settings.addProperty("trackingStartTime", from);
            settings.addProperty("trakingEndTime", to);
        }
    }

    /**
     * The rules of the requests: a city that is not listed is picked as "Other" and must be typed
     * in; a pending travel request withdrawn from the list closes the manager's pending approval;
     * a pending expense is withdrawn from its own screen.
     */
    @Test
    public void typedCityAndWithdrawals() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        Users.openMenu(device, "mainTravel");
        device.perform("click fab_add_expense");
        pick(device, "spin_from_city", "Mumbai");
        pick(device, "spin_to_city", "Other");
        int before = store().list("travelRequests").size();
        device.perform("click btn_save");
        assertEquals("Please enter to city name", String.valueOf(((EditText) device.view("etxt_to_city")).getError()));
        assertEquals(before, store().list("travelRequests").size());
        device.perform("type etxt_to_city Lonavala");
        device.perform("click btn_save");
        device.settle(2);
        JsonObject request = newest("travelRequests", "userID", PRIYA);
        assertEquals("0", get(request, "travelToCityID"));
        assertEquals("Lonavala", get(request, "travelToCityName"));
        String tid = get(request, "transactionID");
        View row = row(device, request(tid));
        assertEquals("Lonavala", ((TextView) row.findViewById(R.id.txt_end_city)).getText().toString());
        row.findViewById(R.id.txt_withdraw).performClick();
        device.perform("dialog positive");
        device.settle(2);
        assertEquals("Withdraw", get(request, "status"));
        assertTrue(store().find("notifications", n -> tid.equals(get(n, "TransactionID")) && "1".equals(get(n, "Status"))).isEmpty());

        Users.openMenu(device, "mainExpense");
        device.perform("click fab_add_expense");
        device.settle(2);
        pick(device, "spin_expense_head", "Train ticket");
        device.perform("type etxt_expense_amount 120");
        device.perform("click btn_expense_save");
        device.settle(2);
        JsonObject expense = newest("expenses", "UserID", PRIYA);
        row(device, expense(get(expense, "transactionID"))).performClick();
        device.settle(2);
        assertEquals(AddExpenseActivity.class, device.current().getClass());
        device.perform("menu action_withdraw");
        device.perform("dialog positive");
        device.settle(2);
        assertEquals("Withdraw", get(expense, "status"));
        assertEquals(ExpenseListActivity.class, device.current().getClass());
    }

    /**
     * The background location work: a fix taken offline is kept on the phone and reaches the
     * server once the network is back (NetworkChangeReceiver starts the sync); an app swiped away
     * has CustomReceiverToStartServices start the location service again; the nightly alarm
     * (AlarmReceiver) uploads yesterday's log; logging out stops the tracking alarm.
     */
    @Test
    public void trackingKeepsOfflineFixesRestartsAndStopsAtLogout() throws Exception {
        JsonObject settings = store().first("attendanceSettings", "CompanyID", 1);
        String from = get(settings, "trackingStartTime"), to = get(settings, "trakingEndTime");
        settings.addProperty("trackingStartTime", "00:00:00");
        settings.addProperty("trakingEndTime", "23:59:59");
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            Application app = RuntimeEnvironment.getApplication();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            Shadows.shadowOf(cm).setActiveNetworkInfo(null);
            ServiceController<LocationService> service = trackingAlarm(device);
            moveTo(18.9894, 73.1175);
            device.settle(3);
            Predicate<JsonObject> thePoint = t -> t.get("UserID").getAsInt() == PRIYA && "18.9894".equals(get(t, "latitude"));
            assertTrue(store().find("tracking", thePoint).isEmpty());
            assertEquals(1, keptOnPhone(app, "18.9894"));

            Shadows.shadowOf(cm).setActiveNetworkInfo(network);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Users.settle(device, 9, d -> store().find("tracking", thePoint).size() == 1);
            assertEquals(1, store().find("tracking", thePoint).size());
            assertEquals(0, keptOnPhone(app, "18.9894"));

            // swiped away, the app's service hears of it and the phone ends it
            service.get().onTaskRemoved(new Intent());
            app.stopService(new Intent(app, LocationService.class));
            device.settle(1);
            assertNotNull(device.service(LocationService.class));

            // the next start of the signed-in app arms the nightly upload of yesterday's log
            device = new AppHost.Device();
            device.launch();
            Users.settle(device, 8, d -> d.current() instanceof HomeActivity);
            assertEquals(HomeActivity.class, device.current().getClass());
            PendingIntent upload = null;
            ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
                Intent i = Shadows.shadowOf(a.operation).getSavedIntent();
                if ("salespro.reminder".equals(i.getAction())
                        && "CSV".equals(((EventReminder) i.getSerializableExtra("Reminder")).getEventID())) {
                    upload = a.operation;
                }
            }
            assertNotNull("no log upload alarm", upload);
            File log = new File(app.getExternalFilesDir(null), "SuperSales/Log_" + UIUtils.getPreviousDayDateForCSVLogFile() + ".csv");
            Files.write(log.toPath(), "TIME,SCREEN,METHOD,MESSAGE\n".getBytes(StandardCharsets.UTF_8));
            int files = store().list("files").size();
            upload.send();
            device.settle(4);
            assertFalse(log.exists());
            assertEquals(files + 1, store().list("files").size());

            assertNotNull(trackingAlarmOf(app));
            device.perform("drawer");
            ((NavigationView) device.view("nav_view")).getHeaderView(0).performClick();
            device.settle(2);
            device.perform("click tv_logout");
            device.perform("dialog positive");
            Users.settle(device, 3, d -> d.current() instanceof LoginActivity);
            assertEquals(LoginActivity.class, device.current().getClass());
            assertNull(trackingAlarmOf(app));
        } finally {
            settings.addProperty("trackingStartTime", from);
            settings.addProperty("trakingEndTime", to);
        }
    }

    /** How many tracking points of that latitude the phone keeps for sending later. */
    private static int keptOnPhone(Application app, String latitude) {
        int n = 0;
        for (TrackingHistoryData t : DatabaseHandler.getInstance(app).getTrackingOfflineData()) {
            n += latitude.equals(t.getLatitude()) ? 1 : 0;
        }
        return n;
    }

    /** Fires the tracking alarm the sign-in set; the phone runs the location service it starts. */
    private static ServiceController<LocationService> trackingAlarm(AppHost.Device device) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PendingIntent alarm = trackingAlarmOf(app);
        assertNotNull("no tracking alarm", alarm);
        alarm.send();
        device.settle(1);
        ServiceController<LocationService> service = device.service(LocationService.class);
        assertTrue(service.getIntent().getBooleanExtra(LocationService.EXTRA_TRACKING, false));
        return service;
    }

    private static PendingIntent trackingAlarmOf(Application app) {
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = Shadows.shadowOf(a.operation).getSavedIntent();
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith(".SimpleWakefulReceiver")) {
                return a.operation;
            }
        }
        return null;
    }

    /** The phone's GPS reports a new place. */
    private static void moveTo(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(8);
        l.setTime(System.currentTimeMillis());
        Shadows.shadowOf(lm).simulateLocation(l);
    }
}
