package bigbang.mobapp.supersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import backend.Handler;
import backend.Router;
import backend.Store;

import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.fragments.UnplannedVisitFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import host.AppHost;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 17 to 22, field visits: planning visits, unplanned, direct and joint visits, working a
 * visit, the visit lists, beat plans and the daily sales plan; then the rules they rest on: a
 * check-in far from the customer, the visit steps asked at check-out, a visit planned offline.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitJobsTest {

    /**
     * The company works with the visit module on (the seed company has it off). Each test is a
     * fresh phone, so the app's database handle of an earlier test's process does not carry over.
     */
    @Before
    public void visitModuleOn() throws Exception {
        settings().addProperty("VisitModule", 1);
        java.lang.reflect.Field db = DatabaseHandler.class.getDeclaredField("sInstance");
        db.setAccessible(true);
        db.set(null, null);
    }

    @After
    public void visitModuleAsSeeded() throws Exception {
        settings().addProperty("VisitModule", 0);
    }

    @Test
    public void plannedAndManualVisitsAreStoredAndListed() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        planVisit(device, "Sharma Electronics", "Demo of the new range");
        JsonObject v = visit("Demo of the new range");
        assertEquals(1, num(v, "CustomerID"));
        assertEquals(1, num(v, "VisitTypeID"));
        assertEquals(3, num(v, "ReAssigned"));
        assertEquals(1, num(v, "VisitStatusID"));
        assertEquals(HomeActivity.class, device.current().getClass());
        assertTrue(shows(device, "Sharma Electronics"));

        // A visit done yesterday without checking in, added afterwards.
        device.perform("click fab_visit");
        tap(device, "Manual Visit");
        device.perform("click txt_cust_select");
        tap(device, "Patel Home Store");
        device.perform("click imgbtn_visit_date");
        pickDate(device, -1);
        device.perform("click imgbtn_checkin_time");
        pickTime(device, 10, 0);
        device.perform("click imgbtn_checkout_time");
        pickTime(device, 10, 40);
        device.perform("click btn_save");
        device.settle(4);
        assertTrue(device.show().contains("Manual visit added successfully"));
        JsonObject manual = null;
        for (JsonObject o : store().find("visits", o -> o.has("IsManual") && num(o, "CustomerID") == 2)) {
            manual = o;
        }
        assertNotNull(manual);
        assertEquals(2, num(manual, "VisitStatusID"));
        JsonObject in = store().first("visitCheckIns", "VisitID", num(manual, "ID"));
        assertEquals(server(-1, 10, 0), text(in, "CheckInTime"));
        assertEquals(server(-1, 10, 40), text(in, "CheckOutTime"));

        device.perform("menu action_visit");
        device.settle(3);
        assertTrue(shows(device, "Sharma Electronics"));
        assertTrue(shows(device, "Not checked in yet"));
    }

    @Test
    public void visitsPlannedForSeveralCustomersKeepTheTimePicked() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        device.perform("click fab_visit");
        tap(device, "Plan a Visit");
        device.perform("click radioMultipleCustomer");
        device.perform("click etxt_next_action_date");
        pickDate(device, 1);
        device.perform("click txt_cust_select_multiple");
        tick(device, "Gupta Appliances");
        clickInRow(device, "Gupta Appliances", "txtSelectTime");
        pickTime(device, 16, 30);
        // a search, then the whole list again
        device.perform("type etxt_searchbar Gupta");
        device.perform("click ll_close_search");
        device.perform("click btn_ok");
        device.perform("type etxt_description Range launch");
        int before = lastId("visits");
        device.perform("click btn_save");
        device.settle(4);
        JsonObject gupta = null;
        for (JsonObject o : store().find("visits", o -> num(o, "ID") > before && num(o, "CustomerID") == 3)) {
            gupta = o;
        }
        assertNotNull(device.show(), gupta);
        assertEquals(server(1, 16, 30), text(gupta, "NextActionTime"));
    }

    @Test
    public void coldCallDirectAndJointVisits() throws Exception {
        AppHost.Device device = Users.signIn(Users.MANAGER);

        // A visit to a shop that is no customer yet: checked in at once where the user stands.
        device.perform("click fab_visit");
        tap(device, "Cold Call Visit");
        locate(device);
        device.perform("type etxt_cust_name Verma Traders");
        device.perform("type etxt_cust_mobile 9123456780");
        device.perform("type etxt_cust_add_line1 3 Market Lane");
        device.perform("type etxt_cust_pincode 400002");
        device.perform("click btn_save");
        Users.settle(device, 4, d -> store().first("tempCustomers", "CustomerName", "Verma Traders") != null);
        JsonObject temp = store().first("tempCustomers", "CustomerName", "Verma Traders");
        assertEquals("9123456780", text(temp, "MobileNo"));
        JsonObject cold = store().first("visits", "TempCustomerID", num(temp, "TempCustomerID"));
        assertEquals(2, num(cold, "VisitTypeID"));
        assertEquals("", text(store().first("visitCheckIns", "VisitID", num(cold, "ID")), "CheckOutTime"));

        // A visit to a customer, checked in as it is added.
        int before = lastId("visits");
        device.perform("click fab_visit");
        tap(device, "Direct Visit Check-IN");
        locate(device);
        device.perform("click imgSearchCustomer");
        tap(device, "Sharma Electronics");
        device.perform("click btn_save");
        Users.settle(device, 5, d -> !store().find("visits", o -> num(o, "ID") > before && num(o, "CustomerID") == 1).isEmpty());
        List<JsonObject> direct = store().find("visits", o -> num(o, "ID") > before && num(o, "CustomerID") == 1);
        assertEquals(1, direct.size());
        assertNotNull(store().first("visitCheckIns", "VisitID", num(direct.get(0), "ID")));
        device.perform("back");
        device.settle(2);

        // The manager joins the field user's visits later today.
        device.perform("click fab_visit");
        tap(device, "Joint Visit");
        device.perform("click txt_executive_select");
        device.perform("dialog positive");
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 2);
        device.perform("click imgbtn_start_time");
        pickTime(device, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        device.perform("click imgbtn_end_time");
        pickTime(device, 23, 59);
        device.perform("click btn_done");
        Users.settle(device, 4, d -> store().first("jointVisits", "UserID", 2) != null);
        JsonObject joint = store().first("jointVisits", "UserID", 2);
        assertEquals(3, num(joint, "MemberID"));
        assertEquals(server(0, 23, 59), text(joint, "EndTime"));

        device.perform("menu action_visit");
        device.settle(2);
        tap(device, "Cold Call");
        assertTrue(device.show().contains("txt_assignee: Assigned to: Ravi Kumar"));
        tap(device, "Joint");
        device.settle(3);
        assertTrue(device.show().contains("Priya Nair"));

        // Signed in again, the Planned tab holds the direct visit with its check-in, not the cold call.
        device = AttendanceJobsTest.switchUser(device, Users.MANAGER);
        device.perform("menu action_visit");
        device.settle(3);
        String planned = device.show();
        assertTrue(planned, planned.contains("txt_in_out: IN: ") && !scrollTo(device.view("lv_plan_visit"), "Verma Traders"));
    }

    @Test
    public void workAVisitFromCheckInToCheckOut() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        planVisit(device, "Sharma Electronics", "Show the induction hobs");
        int id = num(visit("Show the induction hobs"), "ID");
        device.perform("menu action_visit");
        device.settle(3);
        tap(device, "Sharma Electronics");
        Users.settle(device, 4, d -> d.current() instanceof VisitThreadActivity);
        assertEquals(VisitThreadActivity.class, device.current().getClass());

        locate(device);
        device.perform("click btn_check_in");
        Users.settle(device, 5, d -> !(d.dialog() instanceof ProgressDialog));
        assertTrue(device.show().contains("You are Checked-IN successfully"));
        JsonObject in = store().first("visitCheckIns", "VisitID", id);
        assertEquals(1, num(in, "CheckInCheckOutStatusID"));
        assertEquals("", text(in, "CheckOutTime"));

        // The visit report: an order placed, its value, and what was said, no next action.
        device.perform("tap Visit Report");
        assertTrue(!device.show().contains("etxt_next_action_date") && !device.show().contains("et_order_value"));
        device.perform("click txtSpinOutcome");
        tick(device, "Customer Placed Order");
        device.perform("click btn_ok");
        assertTrue(!device.show().contains("etxt_order_exp_date"));
        device.perform("type et_order_value 38000");
        device.perform("type etxt_visit_update_description Wants a demo unit");
        device.perform("click btn_visit_update_save");
        device.perform("dialog positive");
        Users.settle(device, 3, d -> store().first("visitStatuses", "VisitID", id) != null);
        JsonObject report = store().first("visitStatuses", "VisitID", id);
        assertEquals(1, num(report, "VisitOutcomeID"));
        assertEquals(38000.0, report.get("OrderValue").getAsDouble(), 0.001);
        assertEquals("Wants a demo unit", text(report, "Conclusion"));
        assertEquals(1, num(visit("Wants a demo unit"), "VisitStatusID"));

        device.perform("click btn_check_in");
        device.settle(5);
        String screen = device.show();
        assertTrue(screen.contains("You are Checked-OUT successfully"));
        assertTrue(screen.contains("btn_check_in: CHECK-IN"));
        assertTrue(text(store().first("visitCheckIns", "VisitID", id), "CheckOutTime").length() > 0);
        assertEquals(2, num(visit("Wants a demo unit"), "VisitStatusID"));

        // The Planned tab, read from the phone, shows the visit as the server has it.
        device.perform("back");
        device.settle(2);
        String planned = device.show();
        assertTrue(planned, planned.contains("txt_in_out: IN: ") && !planned.contains("OUT: --:--"));
        assertEquals(2, (int) DatabaseHandler.getInstance(device.current()).getVisitDetail(id).getVisitStatusID());
    }

    /** The store check, shelf space and entitlements the server fails to give leave the visit free to work, with no spinner left up. */
    @Test
    public void visitStepsTheServerFailsToGiveLeaveTheVisitFree() throws Exception {
        settings().addProperty("StoreCheckOwnBrand", 1);
        settings().addProperty("ShowShelfSpace", 1);
        settings().addProperty("RequirePromotionInSO", 1);
        JsonArray menus = store().first("customMenus", "CompanyID", 1).getAsJsonArray("menuList");
        menus.get(72).getAsJsonObject().addProperty("isVisible", 1);
        menus.get(74).getAsJsonObject().addProperty("isVisible", 1);
        // The server answers these calls with an error status and no result.
        Router router = Users.router();
        String[] calls = {"/salesproprod/getStoreCheckData", "/salesproprod/getShelfSpaceList", "/salesproprod/getPendingEntitlementList"};
        Handler[] kept = new Handler[calls.length];
        for (int i = 0; i < calls.length; i++) {
            kept[i] = router.find(calls[i]);
            router.on(calls[i], req -> {
                throw new IllegalStateException("the server is down");
            });
        }
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            planVisit(device, "Sharma Electronics", "Check the shelves");
            device.perform("menu action_visit");
            device.settle(3);
            tap(device, "Sharma Electronics");
            Users.settle(device, 4, d -> d.current() instanceof VisitThreadActivity);
            tap(device, "Store Check");
            device.settle(3);
            assertNull(device.dialog());
            tap(device, "Shelf Space");
            device.settle(3);
            assertNull(device.dialog());
            tap(device, "View Promotion");
            device.perform("click tv_entitlement");
            device.settle(3);
            assertNull(device.dialog());
        } finally {
            for (int i = 0; i < calls.length; i++) {
                router.on(calls[i], kept[i]);
            }
            settings().addProperty("StoreCheckOwnBrand", 0);
            settings().addProperty("ShowShelfSpace", 0);
            settings().addProperty("RequirePromotionInSO", 0);
            menus.get(72).getAsJsonObject().addProperty("isVisible", 0);
            menus.get(74).getAsJsonObject().addProperty("isVisible", 0);
        }
    }

    @Test
    public void counterShareAndCollectionAreSavedForTheVisitAfterThePhoneIsTurned() throws Exception {
        settings().addProperty("RequireVisitCounterShare", 1);
        settings().addProperty("RequireVisitCollection", 1);
        // The customer's counter share of today, so that opening the visit asks for no update.
        JsonObject today = new JsonObject();
        today.addProperty("customerID", 1);
        today.addProperty("createdTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new java.util.Date()));
        store().add("visitCounterShares", "ID", today);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            planVisit(device, "Sharma Electronics", "Turn the phone at the shop");
            int id = num(visit("Turn the phone at the shop"), "ID");
            device.perform("menu action_visit");
            device.settle(3);
            tap(device, "Sharma Electronics");
            Users.settle(device, 4, d -> d.current() instanceof VisitThreadActivity);

            // Turned on the Collection tab, and back: it and its neighbour Counter Share come back;
            // so does Counter Share turned itself, with its neighbour Update Stock.
            turnOnTab(device, "Collection");
            turnOnTab(device, "Counter Share");
            device.perform("type addcountershare_edtLightingShareVal 1000");
            device.perform("type addcountershare_edtSignifyShareVal 400");
            device.perform("click addcountershare_btnSave");
            Users.settle(device, 4, d -> store().first("visitCounterShares", "visitID", id) != null);
            assertNotNull(store().first("visitCounterShares", "visitID", id));

            turnOnTab(device, "Collection");
            device.perform("type addCollection_edtCollectedValue 500");
            device.perform("type addCollection_edtBalanceValue 0");
            device.perform("click addCollection_btnSave");
            Users.settle(device, 4, d -> store().first("visitCollections", "visitID", id) != null);
            assertEquals(500.0, store().first("visitCollections", "visitID", id).get("collectionValue").getAsDouble(), 0.001);
        } finally {
            store().remove("visitCounterShares", "customerID", 1);
            settings().addProperty("RequireVisitCounterShare", 0);
            settings().addProperty("RequireVisitCollection", 0);
        }
    }

    @Test
    public void ordersFeedbackAndTertiaryTabsKeepTheirVisitAfterThePhoneIsTurned() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        planVisit(device, "Sharma Electronics", "Ask about the last order");
        device.perform("menu action_visit");
        device.settle(3);
        tap(device, "Sharma Electronics");
        Users.settle(device, 4, d -> d.current() instanceof VisitThreadActivity);

        // Turned on the orders tab, and back: the customer's order is listed again.
        turnOnTab(device, "Update Order Status");
        device.settle(2);
        ListView orders = (ListView) device.view("lv_order_list");
        assertTrue(device.show(), orders.getAdapter() != null && orders.getAdapter().getCount() == 1);

        // Its neighbour came back with the visit too: feedback is added for it.
        tapTab(device, "Give Feedback");
        device.perform("click fab_add_feedback");
        assertEquals(FeedbackActivity.class, device.current().getClass());
        device.perform("back");
        device.settle(2);

        // So does the tertiary sales tab turned itself.
        tapTab(device, "View Tertiary");
        device.perform("rotate");
        device.perform("rotate");
        device.perform("click fab_add_tertiary");
        assertEquals(AddTertiaryActivity.class, device.current().getClass());
    }

    @Test
    public void reportAfterAnOfflineCheckInAndCheckOutIsSaved() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        planVisit(device, "Sharma Electronics", "Show the chimneys");
        int id = num(visit("Show the chimneys"), "ID");
        device.perform("menu action_visit");
        device.settle(3);
        tap(device, "Sharma Electronics");
        Users.settle(device, 4, d -> d.current() instanceof VisitThreadActivity);
        locate(device);
        // Checked in and out with no network: the phone keeps both until it syncs.
        device.perform("network off");
        device.perform("click btn_check_in");
        device.settle(5);
        device.perform("click btn_check_in");
        device.settle(5);
        assertTrue(device.show().contains("You have checked-out"));

        // The report, one outcome and no next action, is kept on the phone and the tab shows it again.
        device.perform("tap Visit Report");
        device.perform("click txtSpinOutcome");
        tick(device, "Customer Placed Order");
        device.perform("click btn_ok");
        device.perform("type et_order_value 12000");
        device.perform("type etxt_visit_update_description Takes two chimneys");
        device.perform("click btn_visit_update_save");
        device.perform("dialog positive");
        device.settle(5);
        assertTrue(device.show().contains("Visit status has been updated"));
        DatabaseHandler db = DatabaseHandler.getInstance(device.current());
        assertEquals("Takes two chimneys", db.getVisitStatus(db.getVisitDetail(id).getLocalID()).get(0).getConclusion());
    }

    @Test
    public void reportFromTheSalesPlanClosesTheVisitIntoHistory() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        planVisit(device, "Patel Home Store", "Collect the festive order");

        // The plan's map of the day and the row's map of the customer and the user.
        device.perform("click open_map");
        assertEquals(ViewVisitOnMapActivity.class, device.current().getClass());
        device.perform("back");
        tap(device, "Patel Home Store");
        clickInRow(device, "Patel Home Store", "location");
        assertEquals(ViewVisitAndUserCurrentLocationActivity.class, device.current().getClass());
        device.perform("back");

        clickInRow(device, "Patel Home Store", "visitReports");
        assertEquals(VisitStatusFragActivity.class, device.current().getClass());
        device.perform("click txtSpinOutcome");
        tick(device, "Not interested");
        device.perform("click btn_ok");
        device.perform("type etxt_visit_update_description Stock is full till March");
        device.perform("click btn_visit_update_save");
        device.perform("dialog positive");
        Users.settle(device, 3, d -> store().first("visitStatuses", "Conclusion", "Stock is full till March") != null);
        JsonObject report = store().first("visitStatuses", "Conclusion", "Stock is full till March");
        assertEquals(3, num(report, "VisitOutcomeID"));
        JsonObject closed = store().first("visits", "ID", num(report, "VisitID"));
        assertEquals(2, num(closed, "CustomerID"));
        assertEquals(2, num(closed, "VisitStatusID"));

        device.perform("back");
        device.settle(2);
        device.perform("menu action_visit");
        device.settle(2);
        tap(device, "Visit history");
        Users.settle(device, 3, d -> d.current() instanceof VisitHistoryListActivity);
        assertEquals(VisitHistoryListActivity.class, device.current().getClass());
        assertTrue(shows(device, "Patel Home Store"));
    }

    /**
     * The user turns the phone on the visit history, on its planned visits and then on its cold
     * calls: each page made again still lists closed visits, without the history link and the add
     * button of the open list.
     */
    @Test
    public void visitHistoryStaysClosedVisitsWhenThePhoneTurns() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        device.perform("menu action_visit");
        device.settle(2);
        tap(device, "Visit history");
        Users.settle(device, 3, d -> d.current() instanceof VisitHistoryListActivity);
        device.perform("rotate");
        device.settle(2);
        String shown = device.show();
        assertTrue(shown, shown.contains("Visit History"));
        assertTrue(shown, !shown.contains("Not checked in yet") && !shown.contains("tv_visit_history"));

        tap(device, "Cold Call");
        device.perform("rotate");
        device.settle(2);
        View page = null;
        for (Fragment f : ((FragmentActivity) device.current()).getSupportFragmentManager().getFragments()) {
            page = f instanceof UnplannedVisitFragment ? f.getView() : page;
        }
        assertEquals(View.GONE, page.findViewById(R.id.tv_visit_history).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fab_add_unplan_visit).getVisibility());
    }

    /** The report screen of the sales plan, made again when the phone is turned, still sends the report for its visit. */
    @Test
    public void reportFromTheSalesPlanIsSentAfterThePhoneIsTurned() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        planVisit(device, "Gupta Appliances", "Show the dishwashers");
        clickInRow(device, "Gupta Appliances", "visitReports");
        assertEquals(VisitStatusFragActivity.class, device.current().getClass());
        // turned and back, so that the outcome list shows all its rows
        device.perform("rotate");
        device.perform("rotate");
        device.perform("click txtSpinOutcome");
        tick(device, "Not interested");
        device.perform("click btn_ok");
        device.perform("type etxt_visit_update_description Has a supplier already");
        device.perform("click btn_visit_update_save");
        device.perform("dialog positive");
        Users.settle(device, 3, d -> store().first("visitStatuses", "Conclusion", "Has a supplier already") != null);
        JsonObject report = store().first("visitStatuses", "Conclusion", "Has a supplier already");
        assertEquals(3, num(store().first("visits", "ID", num(report, "VisitID")), "CustomerID"));
    }

    @Test
    public void beatPlanIsCreatedAndAssigned() throws Exception {
        AppHost.Device device = Users.signIn(Users.MANAGER);
        device.perform("click fab_visit");
        tap(device, "Beat Plan");
        assertEquals(AssignBeatPlanActivity.class, device.current().getClass());
        device.perform("menu action_create_beat_plan");
        device.perform("click fab_add_assign_beat_plan");
        device.perform("type etxt_beat_plan_id BP-02");
        device.perform("type etxt_beat_plan_name Andheri shops");
        device.perform("click txt_user_select");
        device.perform("dialog positive");
        device.perform("click txt_cust_select_multiple");
        tick(device, "Gupta Appliances");
        device.perform("click btn_ok");
        device.perform("click btn_save");
        Users.settle(device, 4, d -> store().first("beatPlans", "BeatPlanID", "BP-02") != null);
        JsonObject plan = store().first("beatPlans", "BeatPlanID", "BP-02");
        assertEquals("Andheri shops", text(plan, "BeatPlanName"));
        assertEquals(3, num(plan, "UserID"));
        assertEquals(3, num(plan.getAsJsonArray("Customers").get(0).getAsJsonObject(), "CustomerID"));
        assertEquals(BeatPlanMasterListActivity.class, device.current().getClass());
        assertTrue(device.show().contains("txt_beat_name: Andheri shops"));

        device.perform("back");
        device.settle(2);
        device.perform("click add");
        device.perform("click txt_user_select");
        device.perform("dialog positive");
        tap(device, "Select Beat Plan");
        tap(device, "BP-02 | Andheri shops");
        tap(device, "View beat plan details");
        device.settle(2);
        assertEquals(ViewBeatPlanDetailActivity.class, device.current().getClass());
        assertTrue(shows(device, "Gupta Appliances"));
        device.perform("back");
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new java.util.Date());
        tick(device, today);
        device.perform("click btn_submit");
        Users.settle(device, 4, d -> !(d.dialog() instanceof ProgressDialog));
        assertTrue(device.show().contains("Beat plan assigned successfully"));
        JsonObject assigned = store().first("beatPlanAssignments", "BeatPlanID", "BP-02");
        assertEquals(3, num(assigned, "UserID"));

        // Her calendar shows the plan on the day picked, as her list does.
        tap(device, "Select user");
        tap(device, "Priya Nair");
        device.perform("dialog positive");
        device.settle(3);
        String day = new SimpleDateFormat("d", Locale.US).format(new java.util.Date());
        assertTrue(device.show().contains("  " + day + " Andheri shops\n"));
    }

    /** A beat plan found with the search of the plan picker is the one the day gets. */
    @Test
    public void searchedBeatPlanIsTheOneAssigned() throws Exception {
        JsonObject plan = store().first("beatPlans", "BeatPlanID", "BP-01").deepCopy();
        plan.addProperty("BeatPlanID", "BP-03");
        plan.addProperty("BeatPlanName", "Thane wholesale round");
        store().add("beatPlans", "ID", plan);
        try {
            AppHost.Device device = Users.signIn(Users.MANAGER);
            device.perform("click fab_visit");
            tap(device, "Beat Plan");
            assertEquals(AssignBeatPlanActivity.class, device.current().getClass());
            device.perform("click add");
            device.perform("click txt_user_select");
            device.perform("dialog positive");
            tap(device, "Select Beat Plan");
            device.perform("type etxt_searchbar Thane");
            tap(device, "BP-03 | Thane wholesale round");
            assertTrue(shows(device, "BP-03 | Thane wholesale round"));
            String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new java.util.Date());
            tick(device, today);
            device.perform("click btn_submit");
            Users.settle(device, 4, d -> !(d.dialog() instanceof ProgressDialog));
            assertTrue(device.show().contains("Beat plan assigned successfully"));
            JsonObject assigned = store().first("beatPlanAssignments", "BeatPlanID", "BP-03");
            assertNotNull(assigned);
            assertEquals(3, num(assigned, "UserID"));
        } finally {
            store().remove("beatPlanAssignments", "BeatPlanID", "BP-03");
            store().remove("beatPlans", "BeatPlanID", "BP-03");
        }
    }

    @Test
    public void salesPlanScreenAndDocumentReport() throws Exception {
        AppHost.Device device = Users.signIn(Users.ADMIN);
        Users.openMenu(device, "mainDailySalesPlan");
        assertEquals(SalesPlanActivity.class, device.current().getClass());
        planVisit(device, "Gupta Appliances", "Introduce the new catalogue");
        assertEquals(1, num(visit("Introduce the new catalogue"), "ReAssigned"));
        assertEquals(SalesPlanActivity.class, device.current().getClass());
        assertTrue(shows(device, "Gupta Appliances"));

        device.perform("back");
        device.settle(2);
        Users.openMenu(device, "mainKnowledgeCenter");
        tap(device, "View Document Report");
        Users.settle(device, 3, d -> d.current() instanceof DocReportActivity);
        assertEquals(DocReportActivity.class, device.current().getClass());
        assertTrue(device.show().contains("Priya Nair"));

        // With the visit module off, the plan's Visit item is refused as on the dashboard.
        settings().addProperty("VisitModule", 0);
        device.perform("launch");
        device.settle(6);
        Users.openMenu(device, "mainDailySalesPlan");
        device.perform("menu action_visit");
        assertTrue(device.show().contains("[toast] You don't have permission to see visits"));
    }

    @Test
    public void checkInFarFromTheCustomerIsRefused() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        planVisit(device, "Gupta Appliances", "Pune showroom audit");
        int id = num(visit("Pune showroom audit"), "ID");
        device.perform("menu action_visit");
        device.settle(3);
        tap(device, "Gupta Appliances");
        device.settle(4);
        locate(device);
        device.perform("click btn_check_in");
        Users.settle(device, 5, d -> !(d.dialog() instanceof ProgressDialog));
        assertTrue(device.show().contains("You are not at work location"));
        assertNull(store().first("visitCheckIns", "VisitID", id));
        assertTrue(device.show().contains("btn_check_in: CHECK-IN"));
    }

    @Test
    public void checkOutAsksForTheVisitStepsWhenTheCompanyRequiresThem() throws Exception {
        settings().addProperty("VisitStepsRequired", 1);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            planVisit(device, "Sharma Electronics", "Quarter end collection");
            int id = num(visit("Quarter end collection"), "ID");
            device.perform("menu action_visit");
            device.settle(3);
            tap(device, "Sharma Electronics");
            device.settle(4);
            locate(device);
            device.perform("click btn_check_in");
            device.settle(5);
            device.perform("click btn_check_in");
            device.settle(3);
            assertTrue(shows(device, "Collection"));
            assertEquals("", text(store().first("visitCheckIns", "VisitID", id), "CheckOutTime"));
            tick(device, "Collection");
            device.perform("click btn_ok");
            Users.settle(device, 5, d -> store().find("visitStepData", o -> num(o, "visitID") == id).size() == 8);
            List<JsonObject> steps = store().find("visitStepData", o -> num(o, "visitID") == id);
            assertEquals(8, steps.size());
            for (JsonObject step : steps) {
                assertEquals(steps.toString(), num(step, "stepID") == 2, step.get("Done").getAsBoolean());
            }
            assertTrue(text(store().first("visitCheckIns", "VisitID", id), "CheckOutTime").length() > 0);
        } finally {
            settings().addProperty("VisitStepsRequired", 0);
        }
    }

    /** A report opened from the visit steps with its contact left on the prompt names no contact, not the one an earlier report picked. */
    @Test
    public void aReportLeftOnTheContactPromptNamesNoEarlierContact() throws Exception {
        settings().addProperty("VisitStepsRequired", 1);
        JsonObject step = store().first("visitSteps", "ID", 1).deepCopy();
        step.addProperty("menuID", 35);
        step.addProperty("menuLocalText", "Report");
        step.addProperty("menuIndex", 35);
        int stepId = store().add("visitSteps", "ID", step);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            planVisit(device, "Sharma Electronics", "Two reports");
            int id = num(visit("Two reports"), "ID");
            device.perform("menu action_visit");
            device.settle(3);
            tap(device, "Sharma Electronics");
            device.settle(4);
            locate(device);
            device.perform("click btn_check_in");
            device.settle(5);
            for (String contact : new String[]{"Rohit Sharma", null}) {
                device.perform("click btn_check_in");
                device.settle(3);
                tap(device, "Report");
                if (contact != null) {
                    device.perform("pick spin_interacted_contact " + contact);
                }
                device.perform("click txtSpinOutcome");
                tick(device, "Not interested");
                device.perform("click btn_ok");
                device.perform("click tbtn_visit_action");
                device.perform("click btn_visit_update_save");
                device.perform("dialog positive");
                device.settle(4);
            }
            List<JsonObject> reports = store().find("visitStatuses", o -> num(o, "VisitID") == id);
            assertEquals(2, reports.size());
            assertEquals(1, num(reports.get(0), "InteractionWith"));
            assertEquals(0, num(reports.get(1), "InteractionWith"));
        } finally {
            store().remove("visitSteps", "ID", stepId);
            settings().addProperty("VisitStepsRequired", 0);
        }
    }

    @Test
    public void visitPlannedOfflineReachesTheServerWhenOnlineAgain() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        planVisit(device, "Patel Home Store", "Check the display stand");
        assertEquals(HomeActivity.class, device.current().getClass());
        assertNull(store().first("visits", "Conclusion", "Check the display stand"));
        assertTrue(shows(device, "Patel Home Store"));

        // The network is back and the retry alarm the app set goes off.
        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        boolean fired = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent i = alarm.operation == null ? null : Shadows.shadowOf(alarm.operation).getSavedIntent();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().endsWith("FailEntryReceiver")) {
                alarms.fireAlarm(alarm);
                fired = true;
                break;
            }
        }
        assertTrue(fired);
        device.settle(5);
        JsonObject v = visit("Check the display stand");
        assertEquals(2, num(v, "CustomerID"));
        assertEquals(3, num(v, "ReAssigned"));
        assertEquals(1, num(v, "VisitStatusID"));
    }

    // ---- the user's hands -------------------------------------------------------------------------

    /** Plans a visit to customer from the + menu of the plan on screen, at the time the form proposes. */
    static void planVisit(AppHost.Device device, String customer, String description) throws Exception {
        device.perform("click fab_visit");
        tap(device, "Plan a Visit");
        device.perform("click imgSearchCustomer");
        tap(device, customer);
        device.perform("type etxt_description " + description);
        device.perform("click btn_save");
        device.settle(4);
    }

    /**
     * Taps the visit's tab and lets the phone draw its frames, so that the pager ends its scroll
     * there and keeps only the tabs beside it.
     */
    static void tapTab(AppHost.Device device, String tab) throws Exception {
        device.perform("tap " + tab);
        View screen = device.current().getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 2; i++) {
            screen.draw(new Canvas(frame));
            device.settle(1);
        }
    }

    /** Shows the visit's tab, then turns the phone and back. */
    static void turnOnTab(AppHost.Device device, String tab) throws Exception {
        tapTab(device, tab);
        device.perform("rotate");
        device.perform("rotate");
    }

    /** The phone's GPS gives a fresh fix to the location services the app started. */
    static void locate(AppHost.Device device) throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        l.setTime(System.currentTimeMillis());
        Shadows.shadowOf(lm).simulateLocation(l);
        device.settle(2);
    }


    /** Whether the dialog on top, or else the screen, shows text, its lists scrolled to it. */
    static boolean shows(AppHost.Device device, String text) throws Exception {
        return seek(device, text) != null;
    }

    private static View seek(AppHost.Device device, String text) throws Exception {
        View v = find(top(device), text);
        if (v == null && scrollTo(top(device), text)) {
            device.settle(1);
            v = find(top(device), text);
        }
        return v;
    }

    /** Taps what shows text, in the dialog on top or else on the screen, scrolling its list to it. */
    static void tap(AppHost.Device device, String text) throws Exception {
        View v = seek(device, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text + "\n" + device.show());
        }
        for (View row = v; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
            if (row.hasOnClickListeners() || row instanceof com.google.android.material.tabs.TabLayout.TabView) {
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
                // the lists that take their taps from touches
                RecyclerView list = (RecyclerView) row.getParent();
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
        }
        device.settle(2);
    }

    /** Clicks the view with the id name on the list row that shows text. */
    static void clickInRow(AppHost.Device device, String text, String id) throws Exception {
        View v = seek(device, text);
        int viewId = device.current().getResources().getIdentifier(id, "id", device.current().getPackageName());
        View target = null;
        for (View row = v; target == null && row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
            target = row.findViewById(viewId);
        }
        target.performClick();
        device.settle(2);
    }

    /** Ticks the check box on the row that shows text. */
    static void tick(AppHost.Device device, String text) throws Exception {
        View v = find(top(device), text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text + "\n" + device.show());
        }
        View box = null;
        for (View row = v; box == null && row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
            box = findBox(row);
        }
        box.performClick();
        device.settle(1);
    }

    /** Sets the date picker on top to today plus days and presses its OK. */
    static void pickDate(AppHost.Device device, int days) throws Exception {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        device.settle(1);
    }

    /** Sets the time picker on top to h:m and presses its OK. */
    static void pickTime(AppHost.Device device, int h, int m) throws Exception {
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(h, m);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        device.settle(1);
    }

    private static View top(AppHost.Device device) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : device.current().getWindow().getDecorView();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View findBox(View v) {
        if (v instanceof CompoundButton) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findBox(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The user scrolls the list that holds a row showing text until the row is in sight. */
    private static boolean scrollTo(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (find(list.getAdapter().getView(i, null, list), text) != null) {
                    list.setSelection(i);
                    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                    return true;
                }
            }
        }
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView list = (RecyclerView) v;
            @SuppressWarnings("unchecked")
            RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
            for (int i = 0; i < a.getItemCount(); i++) {
                RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
                a.bindViewHolder(h, i);
                if (find(h.itemView, text) != null) {
                    list.scrollToPosition(i);
                    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (scrollTo(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- the server's records ---------------------------------------------------------------------

    private static Store store() throws Exception {
        return BackendServer.ensureStarted().getStore();
    }

    private static JsonObject settings() throws Exception {
        return store().first("settings", "CompanyID", 1);
    }

    /** The highest id the server has given to a record of kind. */
    private static int lastId(String kind) throws Exception {
        int max = 0;
        for (JsonObject o : store().list(kind)) {
            max = Math.max(max, num(o, "ID"));
        }
        return max;
    }

    /** The visit whose conclusion is the text given. */
    private static JsonObject visit(String conclusion) throws Exception {
        JsonObject v = store().first("visits", "Conclusion", conclusion);
        assertNotNull("no visit " + conclusion, v);
        return v;
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The server's (UTC) form of a local time on today plus days. */
    private static String server(int days, int h, int m) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, 0);
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(c.getTime());
    }

    @Test
    public void aOneDigitCompetitorShareStaysWhenTheCounterShareIsSavedAgain() throws Exception {
        settings().addProperty("RequireVisitCounterShare", 1);
        // The customer's counter share of today, so that opening the visit asks for no update.
        JsonObject today = new JsonObject();
        today.addProperty("customerID", 1);
        today.addProperty("createdTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new java.util.Date()));
        store().add("visitCounterShares", "ID", today);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            planVisit(device, "Sharma Electronics", "Count the counter share");
            device.perform("menu action_visit");
            device.settle(3);
            tap(device, "Sharma Electronics");
            Users.settle(device, 4, d -> d.current() instanceof VisitThreadActivity);
            int id = device.current().getIntent().getIntExtra("ID", 0);
            tap(device, "Counter Share");
            device.perform("type addcountershare_edtLightingShareVal 1000");
            device.perform("type addcountershare_edtSignifyShareVal 400");
            device.perform("type addcountershare_edtCompetitorShare 5");
            device.perform("click addcountershare_btnSave");
            Users.settle(device, 4, d -> store().first("visitCounterShares", "visitID", id) != null);
            assertEquals("5", text(store().first("visitCounterShares", "visitID", id), "competitorShare"));

            // The visit opens again, and its counter share is saved once more as it shows.
            tap(device, "Counter Share");
            device.perform("click addcountershare_btnSave");
            device.settle(4);
            assertEquals(1, store().find("visitCounterShares", o -> num(o, "visitID") == id).size());
            assertEquals("5", text(store().first("visitCounterShares", "visitID", id), "competitorShare"));
        } finally {
            store().remove("visitCounterShares", "customerID", 1);
            settings().addProperty("RequireVisitCounterShare", 0);
        }
    }

    /**
     * The home's sales plan hears of locations while it shows: not under the attendance screen
     * opened over it, and once again, not twice, when it shows again.
     */
    @Test
    public void theSalesPlanListensForLocationsOnlyWhileItShows() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        assertEquals(2, salesPlanReceivers());
        Users.openMenu(device, "mainAttendance");
        assertEquals(0, salesPlanReceivers());
        device.perform("back");
        device.settle(2);
        assertEquals(2, salesPlanReceivers());
    }

    /** The sales plan's check-in and location receivers that the phone holds registered. */
    private static int salesPlanReceivers() {
        int n = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w
                : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            n += w.getBroadcastReceiver().getClass().getEnclosingClass()
                    == bigbang.mobapp.supersales.fragments.SalesPlanFragment.class ? 1 : 0;
        }
        return n;
    }

    /** A balance begun with its decimal point hides the follow-up date as it is typed, and saved alone it is asked for again. */
    @Test
    public void aBalanceTypedFromItsDecimalPointIsAskedForAgainNotSaved() throws Exception {
        settings().addProperty("RequireVisitCollection", 1);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            planVisit(device, "Sharma Electronics", "Collect with a balance");
            int id = num(visit("Collect with a balance"), "ID");
            device.perform("menu action_visit");
            device.settle(3);
            tap(device, "Sharma Electronics");
            Users.settle(device, 4, d -> d.current() instanceof VisitThreadActivity);
            tap(device, "Collection");
            device.perform("type addCollection_edtCollectedValue 500");
            device.perform("type addCollection_edtBalanceValue .");
            assertTrue(!device.show().contains("eTxtActionDate"));
            device.perform("click addCollection_btnSave");
            device.settle(2);
            assertTrue(device.show().contains("Please enter the balance value"));
            assertNull(store().first("visitCollections", "visitID", id));
        } finally {
            settings().addProperty("RequireVisitCollection", 0);
        }
    }

    /** The store check the server answers only after the phone is turned shows on the screen made again, the first screen's answer dropped. */
    @Test
    public void storeCheckAnsweredAfterThePhoneIsTurnedShowsOnTheNewScreen() throws Exception {
        settings().addProperty("StoreCheckOwnBrand", 1);
        JsonArray menus = store().first("customMenus", "CompanyID", 1).getAsJsonArray("menuList");
        menus.get(72).getAsJsonObject().addProperty("isVisible", 1);
        Router router = Users.router();
        String call = "/salesproprod/getStoreCheckData";
        Handler kept = router.find(call);
        java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            planVisit(device, "Sharma Electronics", "Check the store late");
            device.perform("menu action_visit");
            device.settle(3);
            tap(device, "Sharma Electronics");
            Users.settle(device, 4, d -> d.current() instanceof VisitThreadActivity);
            // The network is slow: the store check answers once the phone has been turned.
            router.on(call, req -> {
                slow.await(20, java.util.concurrent.TimeUnit.SECONDS);
                return kept.handle(req);
            });
            tap(device, "Store Check");
            device.perform("rotate");
            slow.countDown();
            device.settle(3);
            assertNull(device.dialog());
            assertTrue(device.show(), device.show().contains("Counter display"));
        } finally {
            slow.countDown();
            router.on(call, kept);
            settings().addProperty("StoreCheckOwnBrand", 0);
            menus.get(72).getAsJsonObject().addProperty("isVisible", 0);
        }
    }

    /** A report with six outcomes ticked, opened from the visit steps asked at check-out, is refused at save, not sent without its outcomes. */
    @Test
    public void aReportWithSixOutcomesIsRefusedNotSentWithoutThem() throws Exception {
        settings().addProperty("VisitStepsRequired", 1);
        String[] more = {"Asked for a catalogue", "Owner not in the shop", "Wants a better price"};
        for (int i = 0; i < more.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("VisitOutcomeIndexID", 4 + i);
            o.addProperty("VisitOutcomeValue", more[i]);
            o.addProperty("CompanyID", 1);
            store().add("visitOutcomes", "ID", o);
        }
        JsonObject report = new JsonObject();
        report.addProperty("menuID", 35);
        report.addProperty("menuIndex", 35);
        report.addProperty("menuLocalText", "Visit Report");
        report.addProperty("menuOrder", 9);
        report.addProperty("customerType", "");
        report.addProperty("customerSegment", "");
        report.addProperty("CompanyID", 1);
        store().add("visitSteps", "ID", report);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            planVisit(device, "Sharma Electronics", "Many outcomes today");
            int id = num(visit("Many outcomes today"), "ID");
            device.perform("menu action_visit");
            device.settle(3);
            tap(device, "Sharma Electronics");
            Users.settle(device, 4, d -> d.current() instanceof VisitThreadActivity);
            locate(device);
            device.perform("click btn_check_in");
            device.settle(5);
            device.perform("click btn_check_in");
            device.settle(3);
            tap(device, "Visit Report");
            assertEquals(VisitStatusActivity.class, device.current().getClass());
            device.perform("click txtSpinOutcome");
            for (String outcome : new String[] {"Customer Placed Order", "Customer Promised to Place Order", "Not interested"}) {
                device.perform("tap " + outcome);
            }
            for (String outcome : more) {
                device.perform("tap " + outcome);
            }
            device.perform("click btn_ok");
            device.perform("type etxt_visit_update_description Everything at once");
            device.perform("click btn_visit_update_save");
            device.settle(2);
            assertTrue(device.show().contains("You can't select more than 5 visit outcome"));
            assertNull(device.dialog());
            assertNull(store().first("visitStatuses", "VisitID", id));
        } finally {
            for (String outcome : more) {
                store().remove("visitOutcomes", "VisitOutcomeValue", outcome);
            }
            store().remove("visitSteps", "menuLocalText", "Visit Report");
            settings().addProperty("VisitStepsRequired", 0);
        }
    }

    /**
     * The visit history's closed cold calls, left while the server is still to fail them, take
     * the failure that comes after without closing the app.
     */
    @Test
    public void visitHistoryLeftBeforeTheServerFailsTakesTheFailure() throws Exception {
        Router router = Users.router();
        String call = "/salesproprod/getUnPlannedVisitsClose";
        Handler kept = router.find(call);
        // The server answers once the user has left, and not in the list's form.
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            router.on(call, req -> {
                left.await(30, java.util.concurrent.TimeUnit.SECONDS);
                return "down";
            });
            device.perform("menu action_visit");
            device.settle(2);
            tap(device, "Visit history");
            // The user leaves once the history's users have loaded and their progress dialog is gone.
            Users.settle(device, 3, d -> d.current() instanceof VisitHistoryListActivity && d.dialog() == null);
            device.perform("back");
            left.countDown();
            device.settle(3);
            assertEquals(HomeActivity.class, device.current().getClass());
        } finally {
            router.on(call, kept);
        }
    }

    /** Job 21: an address edited on a customer's card of Locate Customer shows on that card once saved. */
    @Test
    public void addressEditedOnLocateCustomerShowsOnItsCard() throws Exception {
        JsonObject customer = store().first("customers", "ID", 1);
        JsonObject kept = customer.deepCopy();
        try {
            AppHost.Device device = Users.signIn(Users.ADMIN);
            Users.openMenu(device, "mainCustomerVendor");
            device.perform("click txt_locate_customer");
            device.perform("click rb_pincode");
            device.perform("type et_pincode 400001");
            device.perform("click btn_pincode");
            device.settle(3);
            device.perform("click tv_edit[Sharma Electronics]");
            device.perform("type etxt_row_add_line1 9 Station Road");
            device.perform("click btn_ok");
            device.settle(3);
            String card = device.show();
            assertTrue(card, card.contains("Address updated successfully") && card.contains("tv_address: 9 Station Road"));
        } finally {
            for (String k : kept.keySet()) {
                customer.add(k, kept.get(k));
            }
        }
    }

    /** A cold call's Customer Profile tab, the phone turned on it, shows again with its form. */
    @Test
    public void coldCallProfileTabStaysWhenThePhoneTurns() throws Exception {
        settings().addProperty("CustomerProfileInUnplannedVisit", 1);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            device.perform("click fab_visit");
            tap(device, "Cold Call Visit");
            locate(device);
            device.perform("type etxt_cust_name Verma Traders");
            device.perform("type etxt_cust_mobile 9123456780");
            device.perform("type etxt_cust_add_line1 3 Market Lane");
            device.perform("type etxt_cust_pincode 400002");
            device.perform("click btn_save");
            Users.settle(device, 4, d -> store().first("tempCustomers", "CustomerName", "Verma Traders") != null);
            device.perform("back");
            device.settle(2);
            device.perform("menu action_visit");
            device.settle(3);
            tap(device, "Cold Call");
            device.settle(3);
            tap(device, "Verma Traders");
            Users.settle(device, 4, d -> d.current() instanceof VisitThreadActivity);
            tap(device, "Customer Profile");
            device.settle(2);
            device.perform("rotate");
            device.settle(4);
            String profile = device.show();
            assertTrue(profile, profile.contains("addcustomerprofile_btnSave: Submit"));
        } finally {
            settings().addProperty("CustomerProfileInUnplannedVisit", 0);
        }
    }
}
