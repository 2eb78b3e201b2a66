package bigbang.mobapp.supersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import bigbang.mobapp.supersales.camera2.CameraActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import host.AppHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

/** Jobs 23 to 26: leads, working a lead, cold calls, activities; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LeadJobsTest {

    /** Job 23: a lead is added from the lead list, shows in it, is stored, and is edited. */
    @Test
    public void leadIsAddedListedAndEdited() throws Exception {
        // the company takes several products on a lead
        JsonObject settings = store().first("settings", "CompanyID", 1);
        settings.addProperty("LeadProductPermission", 2);
        // and shows the chance of getting the order and the qualified stage, named its own way
        settings.addProperty("ShowOurChancesInLead", 1);
        settings.addProperty("ShowLeadQualifiedInLead", 1);
        settings.addProperty("LeadQualifiedTextInLead", "Budget approved");
        AppHost.Device device = Users.signIn(Users.FIELD);
        device.perform("menu action_leads");
        device.perform("click fab_lead");
        int before = store().list("leads").size();
        device.perform("click btn_quick_save1");
        assertTrue(device.show().contains("Please select a customer first"));
        assertEquals(before, store().list("leads").size());

        addLead(device, "Sharma", "Sharma Electronics");
        assertTrue(device.show().contains("txt_lead_comp_name: Sharma Electronics"));
        JsonObject lead = newest("leads");
        assertEquals(1, lead.get("CustomerID").getAsInt());
        assertEquals(3, lead.get("ReAssigned").getAsInt());
        assertEquals(1, lead.get("LeadSourceID").getAsInt());

        tap(device, "Sharma Electronics");
        assertEquals(LeadThreadActivity.class, device.current().getClass());
        device.perform("menu action_edit_Lead");
        assertEquals(AddEditLeadActivity.class, device.current().getClass());
        device.perform("click iv_2");
        device.perform("click btn_lead_hot");
        device.perform("slide seekBar1 75");
        device.perform("click txt_product_interested");
        tap(device, "Mixer Grinder 750W");
        device.perform("click txt_product_interested");
        tap(device, "Pressure Cooker 5L");
        device.perform("type etxt_lead_product_budget[Mixer Grinder 750W] 99000");
        device.perform("type etxt_lead_product_budget[Pressure Cooker 5L] 18000");
        device.perform("click tbtn_lead_qualified");
        device.perform("click iv_4");
        device.perform("type etxt_lead_remark Call after the festival");
        device.perform("click btn_save3");
        Users.settle(device, 3, d -> d.current() instanceof LeadThreadActivity);
        assertEquals(LeadThreadActivity.class, device.current().getClass());
        assertEquals("Call after the festival", store().first("leads", "ID", lead.get("ID").getAsInt()).get("Remarks").getAsString());
        assertEquals(1, store().first("leads", "ID", lead.get("ID").getAsInt()).getAsJsonArray("ProductsList").get(1).getAsJsonObject().get("CategoryID").getAsInt());
        // edited again, the form opens at the lead's own chance, and a save that leaves the slider there keeps it
        device.perform("menu action_edit_Lead");
        device.perform("click iv_2");
        assertTrue(device.show().contains("txt_chance_of_getting_order: Chance of getting the order: 75%"));
        device.perform("click iv_4");
        device.perform("click btn_save3");
        Users.settle(device, 3, d -> d.current() instanceof LeadThreadActivity);
        assertEquals(75, store().first("leads", "ID", lead.get("ID").getAsInt()).get("ChanceOfGettingOrder").getAsInt());

        // the hot filter lists the lead made hot; the summary counts a product's budget as its value, and a lead once in its products' category
        device.perform("back");
        device.perform("click imageView_filter");
        device.perform("tap Only Hot Leads");
        assertTrue(device.show().contains("txt_lead_comp_name: Sharma Electronics"));
        device.perform("tap Summary");
        device.perform("click btnOk");
        device.settle(3);
        String summary = device.show();
        assertTrue(summary, summary.contains("txtTotalAmount: 40000\n"));
        assertTrue(summary, summary.contains("txtCategoryName: Kitchen Appliances\n  txtCategoryCount: 2\n  txtCategoryAmount: 157000\n"));
        // the lead's chance, moved to 75%, counts in 61 to 80%; the stage row counts the seeded qualified lead and this one, as the stage filter lists them
        assertTrue(summary, summary.contains("txtLessThan20Count: 0\n") && summary.contains("txt61To80Count: 1\n  txt61To80Amount: 117000\n"));
        assertTrue(summary, summary.contains("txtQualifiedText: Budget approved\n  txtQualifiedCount: 2\n  txtQualifiedAmount: 157000\n"));
        // the stages the company named in its settings name their rows
        assertTrue(summary, summary.contains("txtTrialText: Trial done\n") && summary.contains("txtStage6Text: Order confirmed\n"));
        settings.addProperty("LeadProductPermission", 0);
        settings.addProperty("ShowOurChancesInLead", 0);
        settings.addProperty("ShowLeadQualifiedInLead", 0);
        settings.addProperty("LeadQualifiedTextInLead", "Lead qualified");
    }

    /** Job 23: a lead that was reassigned keeps the user it was first assigned to when edited. */
    @Test
    public void editedLeadKeepsItsOriginalAssignee() throws Exception {
        JsonObject lead = store().first("leads", "ID", 1);
        JsonObject seeded = lead.deepCopy();
        lead.addProperty("OriginalAssignee", 2);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            device.perform("menu action_leads");
            tap(device, "Patel Home Store");
            device.perform("menu action_edit_Lead");
            // the seeded lead's next action is past, so the edit moves it to tomorrow
            device.perform("click iv_3");
            device.perform("click etxt_next_action_date");
            device.perform("date +1");
            device.perform("dialog positive");
            device.perform("click iv_4");
            device.perform("click btn_save3");
            Users.settle(device, 3, d -> d.current() instanceof LeadThreadActivity);
            assertEquals(3, lead.get("LastModifiedBy").getAsInt());
            assertEquals(2, lead.get("OriginalAssignee").getAsInt());
        } finally {
            seeded.entrySet().forEach(e -> lead.add(e.getKey(), e.getValue()));
        }
    }

    /** Job 24: a user checks in at the lead's customer, records the outcome and checks out. */
    @Test
    public void leadIsWorkedWithCheckInOutcomeAndCheckOut() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        locate(device);
        device.perform("menu action_leads");
        addLead(device, "Sharma", "Sharma Electronics");
        int leadId = newest("leads").get("ID").getAsInt();
        tap(device, "Sharma Electronics");

        device.perform("click btn_check_in");
        Users.settle(device, 3, d -> !(d.dialog() instanceof ProgressDialog));
        assertTrue(device.show().contains("You have checked-in at"));
        JsonObject checkIn = store().first("leadCheckIns", "LeadID", leadId);
        assertEquals("", checkIn.get("CheckOutTime").getAsString());

        device.perform("tap Update Lead Status");
        pick(device, "spin_outcome", "Interested");
        device.perform("type etxt_lead_update_remark Wants a demo unit");
        device.perform("click txt_add_picture");
        device.perform("click ibCapture");
        Users.settle(device, 3, d -> !(d.current() instanceof CameraActivity));
        device.perform("click btn_lead_update_save");
        Users.settle(device, 3, d -> d.show().contains("Wants a demo unit"));
        assertTrue(device.show().contains("Wants a demo unit"));
        JsonArray statuses = store().first("leads", "ID", leadId).getAsJsonArray("LeadStatusList");
        JsonObject status = statuses.get(statuses.size() - 1).getAsJsonObject();
        assertEquals(5, status.get("OutcomeID").getAsInt());
        assertEquals("Wants a demo unit", status.get("Remarks").getAsString());
        device.perform("tab 3");
        String past = device.show();
        assertTrue(past, past.contains("txt_cust_orientation: Price oriented") && past.contains("txt_next_interaction: "));
        // the status's picture, loaded from the server, shows at the photo's 4:3 on the picture screen
        tap(device, "View Picture 1");
        Users.settle(device, 0, d -> ((ImageView) d.view("img_view_picture")).getDrawable().getIntrinsicWidth() > 100);
        Drawable picture = ((ImageView) device.view("img_view_picture")).getDrawable();
        assertTrue(picture.getIntrinsicWidth() > 100 && Math.abs(picture.getIntrinsicWidth() * 3 - picture.getIntrinsicHeight() * 4) < 8);
        device.perform("back");

        device.perform("click btn_check_in");
        device.settle(3);
        assertTrue(device.show().contains("You have checked-out"));
        assertFalse(checkIn.get("CheckOutTime").getAsString().isEmpty());
    }

    /**
     * An outcome the company marks as closing closes the lead: the server keeps it inactive, it
     * leaves the open list and shows in the lead history, where its thread opens.
     */
    @Test
    public void closingOutcomeMovesLeadToHistory() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        device.perform("menu action_leads");
        addLead(device, "Gupta", "Gupta Appliances");
        int leadId = newest("leads").get("ID").getAsInt();
        tap(device, "Gupta Appliances");
        updateStatus(device, "Order received", "Order for 30 mixers");
        Users.settle(device, 3, d -> d.current() instanceof HomeActivity);
        String list = device.show();
        assertEquals(HomeActivity.class, device.current().getClass());
        assertTrue(list.contains("the lead is closed"));
        assertFalse(list.contains("Gupta Appliances"));
        assertEquals(0, store().first("leads", "ID", leadId).get("IsActive").getAsInt());

        device.perform("click tv_lead_history");
        device.settle(3);
        assertEquals(LeadHistoryActivity.class, device.current().getClass());
        tap(device, "Gupta Appliances");
        assertEquals(LeadHistoryThreadActivity.class, device.current().getClass());
        assertTrue(device.show().contains("Order for 30 mixers"));
    }

    /**
     * A lead lost after an "Interested" status made with no customer orientation shows both
     * statuses in its history thread.
     */
    @Test
    public void lostLeadThreadShowsEveryStatus() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        device.perform("menu action_leads");
        addLead(device, "Patel", "Patel Home Store");
        int leadId = newest("leads").get("ID").getAsInt();
        tap(device, "Patel Home Store");
        updateStatus(device, "Interested", "Wants a demo unit");
        device.settle(3);
        updateStatus(device, "Order lost", "Bought from a rival");
        Users.settle(device, 3, d -> d.current() instanceof HomeActivity);
        store().first("leads", "ID", leadId).getAsJsonArray("LeadStatusList").get(0).getAsJsonObject()
                .addProperty("CustomerOrientationID", 0);

        device.perform("click tv_lead_history");
        device.settle(3);
        tap(device, "Patel Home Store");
        assertEquals(LeadHistoryThreadActivity.class, device.current().getClass());
        String thread = device.show();
        assertTrue(thread, thread.contains("Wants a demo unit") && thread.contains("Bought from a rival"));
    }

    /**
     * The company's visit rules for leads: a check-in away from the customer goes as a manual
     * check-in to the manager when the company asks for approval, and with the status update
     * made mandatory a check-out waits for one.
     */
    @Test
    public void leadCheckInAwayWaitsForManagerAndCheckOutForStatus() throws Exception {
        // The "refreshing location" blink of the not-at-the-customer dialog repeats until the
        // refresh ends; the phone runs it as a real animation (the stand-in one would spin).
        ShadowView.setUseRealViewAnimations(true);
        JsonObject settings = store().first("settings", "CompanyID", 1);
        settings.addProperty("LeadManualCheckInApproval", 1);
        settings.addProperty("MandatoryLeadUpdateStatus", 1);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            locate(device);
            device.perform("menu action_leads");
            tap(device, "Patel Home Store");
            int notices = store().list("notifications").size();
            device.perform("click btn_check_in");
            device.settle(3);
            device.perform("click btn_manual");
            Users.settle(device, 3, d -> !(d.dialog() instanceof ProgressDialog));
            assertTrue(device.show().contains("sent for approval"));
            JsonObject checkIn = store().first("leadCheckIns", "LeadID", 1);
            assertEquals(1, checkIn.get("ManualCheckInStatusID").getAsInt());
            List<JsonObject> all = store().list("notifications");
            assertEquals(notices + 1, all.size());
            assertEquals(2, all.get(all.size() - 1).get("UserID").getAsInt());

            device.perform("click btn_check_in");
            assertTrue(device.show().contains("Please update lead status to do Check-Out"));
            assertEquals("", checkIn.get("CheckOutTime").getAsString());
        } finally {
            settings.addProperty("LeadManualCheckInApproval", 0);
            settings.addProperty("MandatoryLeadUpdateStatus", 0);
        }
    }

    /** Job 25: a cold call is added from the side menu's list, shows there and is edited. */
    @Test
    public void coldCallIsAddedListedAndEdited() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        Users.openMenu(device, "mainColdCalling");
        assertEquals(ColdCallingListActivity.class, device.current().getClass());
        device.perform("click fab_cc");
        device.perform("type etxt_cold_customer Lotus Stores");
        device.perform("type etxt_cold_customer_mobile_no 9300000077");
        pick(device, "spin_product_category", "Lighting");
        pick(device, "spin_cold_call_interaction_type", "Meeting");
        device.perform("type etxt_action_needed Send the price list");
        device.perform("click btn_cold_save");
        Users.settle(device, 3, d -> d.current() instanceof ColdCallingListActivity);
        assertEquals(ColdCallingListActivity.class, device.current().getClass());
        device.perform("type et_search Lotus");
        assertTrue(device.show().contains("txt_customer_name: Lotus Stores"));
        JsonObject call = newest("coldCalls");
        assertEquals("Lotus Stores", call.get("CustomerName").getAsString());
        assertEquals(2, call.get("ProductCatID").getAsInt());
        assertEquals(2, call.get("InteractionID").getAsInt());
        assertEquals(3, call.get("CreatedBy").getAsInt());

        tap(device, "Lotus Stores");
        assertEquals(ColdCallingActivity.class, device.current().getClass());
        device.perform("type etxt_remarks Call again next month");
        device.perform("click btn_cold_save");
        Users.settle(device, 3, d -> d.current() instanceof ColdCallingListActivity);
        assertEquals(ColdCallingListActivity.class, device.current().getClass());
        assertEquals("Call again next month", call.get("Remarks").getAsString());
    }

    /** Job 25: the sales person chosen before is filtered by again after another filter. */
    @Test
    public void coldCallSalesPersonFilterIsReappliedAfterAnotherFilter() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        Users.openMenu(device, "mainColdCalling");
        for (String filter : new String[]{"By Sales Person", "Active Lead", "By Sales Person"}) {
            device.perform("click imageView_filter");
            device.perform("tap " + filter);
            if (filter.equals("By Sales Person")) {
                device.perform("dialog positive");
            }
        }
        assertTrue(device.show().contains("txt_customer_name: Sunrise Traders"));
    }

    /**
     * Job 26: an activity of a type fetched at login is added, checked in to, reported with a
     * participant, and checked out of.
     */
    @Test
    public void activityIsAddedReportedAndCheckedOut() throws Exception {
        // the company lets participants be added to an activity
        JsonObject settings = store().first("settings", "CompanyID", 1);
        settings.addProperty("AddParticipantInActivity", 1);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            locate(device);
            Users.openMenu(device, "mainActivity");
            assertEquals(ActivityListActivity.class, device.current().getClass());
            device.perform("click fab_add_activity");
            pick(device, "spin_activity_type", "Demo");
            device.perform("type etxt_description Demo of the new mixer");
            device.perform("click btn_new_activity");
            Users.settle(device, 3, d -> d.current() instanceof ActivityListActivity);
            assertEquals(ActivityListActivity.class, device.current().getClass());
            assertTrue(device.show().contains("txt_description: Demo of the new mixer"));
            JsonObject activity = newest("activities");
            assertEquals(2, activity.get("ActivityTypeID").getAsInt());

            tap(device, "Demo of the new mixer");
            device.perform("click btn_check_in");
            Users.settle(device, 3, d -> !(d.dialog() instanceof ProgressDialog));
            assertTrue(device.show().contains("You have checked-in at"));

            // the phone is turned on the report: the report comes back for the same activity
            device.perform("tap Report");
            device.perform("rotate");
            device.perform("click fab_add_participants");
            device.perform("click radioNew");
            device.perform("type etxt_customer_name Kiran Rao");
            device.perform("type etxt_customer_mobile_no 9400000001");
            device.perform("click btn_add_participant");
            device.perform("type etxt_no_of_participants 4");
            device.perform("type etxt_description Showed the mixer to four buyers");
            device.perform("click btn_save");
            Users.settle(device, 3, d -> d.current() instanceof ActivityListActivity);
            assertEquals(ActivityListActivity.class, device.current().getClass());
            assertEquals("Showed the mixer to four buyers", activity.get("StatusDescription").getAsString());
            assertEquals(4, activity.get("NoOfParticipants").getAsInt());
            assertEquals("Kiran Rao", activity.getAsJsonArray("ActivityParticipantList").get(0).getAsJsonObject().get("CustomerName").getAsString());

            tap(device, "Demo of the new mixer");
            device.perform("click btn_check_in");
            device.settle(3);
            JsonObject checkIn = activity.getAsJsonArray("ActivityCheckInCheckOutList").get(0).getAsJsonObject();
            assertFalse(checkIn.get("CheckOutTime").getAsString().isEmpty());
            device.perform("back");
            device.perform("pull");
            String list = device.show();
            assertTrue(list, list.contains(" OUT: ") && !list.contains("--:--"));
            // the details show the check-in with its check-out
            tap(device, "Demo of the new mixer");
            String details = device.show();
            assertTrue(details, details.contains("txt_visit_checkin: ") && details.contains("txt_visit_checkout: "));
        } finally {
            settings.addProperty("AddParticipantInActivity", 0);
        }
    }

    // ---- what the user does ---------------------------------------------------------------------

    /** Adds a lead for the customer found by search on the add screen, with the lead source Walk-in. */
    private static void addLead(AppHost.Device device, String search, String customer) throws Exception {
        if (!(device.current() instanceof AddEditLeadActivity)) {
            device.perform("click fab_lead");
        }
        device.perform("click imgSearchCustomer");
        device.perform("type etxt_searchbar " + search);
        tap(device, customer);
        pick(device, "spin_lead_source", "Walk-in");
        device.perform("click btn_quick_save1");
        Users.settle(device, 3, d -> d.current() instanceof HomeActivity);
        assertEquals(HomeActivity.class, device.current().getClass());
    }


    /** The phone's GPS reports a fresh fix to the location service the app started. */
    /** From the open lead's thread, saves a status with this outcome and remark. */
    private static void updateStatus(AppHost.Device device, String outcome, String remark) throws Exception {
        device.perform("tap Update Lead Status");
        pick(device, "spin_outcome", outcome);
        device.perform("type etxt_lead_update_remark " + remark);
        device.perform("click btn_lead_update_save");
    }

    private static void locate(AppHost.Device device) throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        l.setTime(System.currentTimeMillis());
        Shadows.shadowOf(lm).simulateLocation(l);
        device.settle(2);
    }

    /** Picks the entry that reads text in a drop-down. */
    private static void pick(AppHost.Device device, String spinner, String text) throws Exception {
        Spinner s = (Spinner) device.view(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (String.valueOf(s.getItemAtPosition(i)).equals(text)) {
                s.setSelection(i);
                device.settle(1);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + spinner);
    }

    /** Taps the row or button showing text, on the dialog on top or else on the screen. */
    private static void tap(AppHost.Device device, String text) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        if (v == null) {
            v = find(device.current().getWindow().getDecorView(), text);
        }
        if (v == null) {
            throw new AssertionError("nothing shows " + text + "\n" + device.show());
        }
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                break;
            }
        }
        device.settle(2);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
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

    // ---- what the server stored -----------------------------------------------------------------

    private static Store store() throws Exception {
        return BackendServer.ensureStarted().getStore();
    }

    private static JsonObject newest(String kind) throws Exception {
        List<JsonObject> all = store().list(kind);
        assertFalse(all.isEmpty());
        return all.get(all.size() - 1);
    }

    /** Job 26: an existing customer found by the participant search is the participant added, wherever it stands in the list shown. */
    @Test
    public void participantFoundBySearchIsAdded() throws Exception {
        JsonObject settings = store().first("settings", "CompanyID", 1);
        settings.addProperty("AddParticipantInActivity", 1);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            locate(device);
            Users.openMenu(device, "mainActivity");
            device.perform("click fab_add_activity");
            pick(device, "spin_activity_type", "Demo");
            device.perform("type etxt_description Demo at Sharma Electronics");
            device.perform("click btn_new_activity");
            Users.settle(device, 3, d -> d.current() instanceof ActivityListActivity);
            JsonObject activity = newest("activities");
            tap(device, "Demo at Sharma Electronics");
            device.perform("click btn_check_in");
            Users.settle(device, 3, d -> !(d.dialog() instanceof ProgressDialog));
            device.perform("tap Report");
            device.perform("click fab_add_participants");
            device.perform("click imgSearchCustomer");
            device.perform("type etxt_searchbar Sharma");
            tap(device, "Sharma Electronics");
            device.perform("click btn_add_participant");
            assertEquals(ActivityThreadActivity.class, device.current().getClass());
            device.perform("type etxt_no_of_participants 1");
            device.perform("type etxt_description Showed the mixer to the owner");
            device.perform("click btn_save");
            Users.settle(device, 3, d -> d.current() instanceof ActivityListActivity);
            assertEquals("Sharma Electronics", activity.getAsJsonArray("ActivityParticipantList").get(0).getAsJsonObject().get("CustomerName").getAsString());
        } finally {
            settings.addProperty("AddParticipantInActivity", 0);
        }
    }

    /** A customer picked in the new activity's search dialog, found alone, is the one shown. */
    @Test
    public void customerPickedForANewActivityIsTaken() throws Exception {
        JsonObject settings = store().first("settings", "CompanyID", 1);
        settings.addProperty("CustomerRequiredInActivity", 1);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            Users.openMenu(device, "mainActivity");
            device.perform("click fab_add_activity");
            device.perform("click imgSearchCustomer");
            device.perform("type etxt_searchbar Sharma");
            device.perform("tap Sharma Electronics");
            device.settle(2);
            String form = device.show();
            assertTrue(form, form.contains("txt_cust_select: Sharma Electronics"));
        } finally {
            settings.addProperty("CustomerRequiredInActivity", 0);
        }
    }
}
