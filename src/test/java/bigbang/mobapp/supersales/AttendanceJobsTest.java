package bigbang.mobapp.supersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.CustomerVendorResult;

import backend.BackendServer;
import backend.Store;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import host.AppHost;
import host.Camera;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 9 to 13: marking attendance with selfie, face check and location, its history, the
 * corrections and their approval, the attendance and leave settings, and leave. The phone is a
 * tall one, so that the lists show their rows without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AttendanceJobsTest {

    /** Job 9, and the manager's decision on each part (check-ins at a customer wait for it). */
    @Test
    public void checkInAndOutAtACustomerWithSelfieThenTheManagerDecidesEachPart() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        Users.openMenu(device, "mainAttendance");
        atCustomer(device, "Sharma Electronics");
        // the phone's position reaches the screen on "Refresh Location", which then checks in
        device.perform("click txt_refresh_location");
        locate(device);
        assertTrue(device.show().contains("You are ready to check-in or check-out."));
        assertTrue(device.show().contains("Do you want to take a selfie?"));
        device.perform("dialog positive");
        takeSelfie(device, false);
        String shown = device.show();
        assertTrue(shown, shown.contains("[toast] Your check-in has been sent to your manager for approval"));
        assertTrue(shown, shown.contains("btnCheckIn: Checked-In"));

        device.perform("click btnCheckOut");
        device.perform("dialog positive");
        takeSelfie(device, false);
        assertTrue(device.show().contains("[toast] Your check-out has been sent to your manager for approval"));
        JsonObject a = today(Users.FIELD);
        assertEquals("Sharma Electronics", a.get("clientName").getAsString());
        assertTrue(a.get("checkInPhotoURL").getAsString().startsWith("http"));
        assertTrue(a.get("checkOutPhotoURL").getAsString().startsWith("http"));
        assertFalse(a.get("checkInApproved").getAsBoolean());
        assertTrue(a.get("updatedTimeOut").isJsonPrimitive());

        device = switchUser(device, Users.MANAGER);
        device.perform("menu action_notification");
        tapRow(device, "Priya Nair asks to approve the check-out at Sharma Electronics");
        assertEquals(CustomerVendorAttendanceDetailForApprovalActivity.class, device.current().getClass());
        assertTrue(device.show().contains("tvType: Check-out request"));
        // the check-out selfie, loaded from the server, fills its square on the detail
        ImageView selfie = (ImageView) device.view("imgCheckInOut");
        assertTrue(selfie.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable && selfie.getDrawable().getBounds().width() > 1);
        // the manager looks at the selfie before deciding
        device.perform("click rlViewCheckInOutImg");
        device.settle(2);
        assertEquals(ViewAttendanceSelfie.class, device.current().getClass());
        device.perform("back");
        device.perform("click txtAccept");
        assertTrue(device.show().contains("[toast] Attendance approved"));
        // the check-out is decided on its own: the check-in still waits
        a = today(Users.FIELD);
        assertTrue(a.get("checkOutApproved").getAsBoolean() && !a.get("checkInApproved").getAsBoolean());
        tapRow(device, "Priya Nair asks to approve the check-in at Sharma Electronics");
        assertTrue(device.show().contains("tvType: Check-in request"));
        device.perform("click txtAccept");
        assertTrue(device.show().contains("[toast] Attendance approved"));
        a = today(Users.FIELD);
        assertTrue(a.get("checkInApproved").getAsBoolean());
        assertEquals(a.get("timeIn").getAsString(), a.get("checkInTime").getAsString());
        assertEquals(a.get("timeOut").getAsString(), a.get("checkOutTime").getAsString());
    }

    /** Job 10: a manager looks at the team's day, a member's month and one day's details. */
    @Test
    public void historyOfTheTeamAMemberAndADay() throws Exception {
        // from another phone the member checks in at 00:17 and out at 00:19 on Saturday 5 Dec, the
        // company's time (the evening before in GMT): the day is the company's
        String form = "UserID=3&CompanyID=1&Type=1&AddressMasterID=1&Latitude=18.9440&Longitude=72.8230&TokenID="
                + StartAccountJobsTest.otherPhoneLogin();
        StartAccountJobsTest.post("https://app-server.example:8080/salesproprod/checkIn", form + "&checkInTime=2026%2F12%2F04+18%3A47%3A00");
        StartAccountJobsTest.post("https://app-server.example:8080/salesproprod/checkOut", form + "&checkOutTime=2026%2F12%2F04+18%3A49%3A00");
        AppHost.Device device = Users.signIn(Users.MANAGER);
        Users.openMenu(device, "mainAttendance");
        ((ViewPager) device.view("pager_expenses")).setCurrentItem(1);
        device.settle(2);
        device.perform("click ib_month");
        pickDate(device, 2026, 12, 5);
        String shown = device.show();
        assertTrue(shown, shown.contains("tvUserName: Priya Nair") && shown.contains("tvNewTimeIn: 12:17 AM")
                && shown.contains("txtCheckinCount: 1"));
        device.perform("click ib_month");
        pickDate(device, 2026, 12, 8);
        shown = device.show();
        assertTrue(shown, shown.contains("tvUserName: Priya Nair") && shown.contains("tvTotalTime: 8:50 Hours")
                && shown.contains("txtCheckinCount: 1"));
        tapRow(device, "Priya Nair");
        assertEquals(AttendanceHistoryActivity.class, device.current().getClass());
        device.perform("click ib_month");
        pickDate(device, 2026, 12, 1);
        shown = device.show();
        assertTrue(shown, shown.contains("tvDate: 8 Dec") && shown.contains("tvDate: 7 Dec")
                && shown.contains("tvDate: 5 Dec") && !shown.contains("tvDate: 4 Dec"));
        tapRow(device, "7 Dec");
        assertEquals(AttendanceDetailActivity.class, device.current().getClass());
        shown = device.show();
        assertTrue(shown, shown.contains("tvInTimeTitle: Office CheckIn") && shown.contains("tvInTime: 09:25 AM")
                && shown.contains("tvOutTime: 06:35 PM"));
        device.perform("back");
        device.perform("menu saved_location");
        assertEquals(SavedLocationActivity.class, device.current().getClass());
        // the other tests count the member's month without that day
        BackendServer.ensureStarted().getStore().remove("attendance", "checkInTime", "2026/12/04 18:47:00");
    }

    /** Job 11: a field user asks for manual attendance, the manager approves, the field user sees it. */
    @Test
    public void manualAttendanceRequestedApprovedAndSeen() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        Users.openMenu(device, "mainAttendance");
        device.perform("click btnManualRequest");
        Dialog request = ShadowDialog.getLatestDialog();
        device.perform("click tvDate");
        pickDate(device, 2026, 12, 10);
        ((EditText) request.findViewById(R.id.edDescription)).setText("Client meeting all day");
        request.findViewById(R.id.btn_ok).performClick();
        device.settle(2);
        assertTrue(device.show().contains("[toast] Manual attendance request sent for approval"));

        device = switchUser(device, Users.MANAGER);
        device.perform("menu action_notification");
        tapRow(device, "Priya Nair asks for manual attendance (full day) on 2026/12/10");
        String shown = device.show();
        assertTrue(shown, shown.contains("tvType: Full Day") && shown.contains("tvDescription: Client meeting all day"));
        device.perform("click txtAccept");
        assertTrue(device.show().contains("[toast] Attendance approved"));
        // in the member's month the approved day counts a company day, in the total as in its week, and waits no more
        device.perform("back");
        Users.openMenu(device, "mainAttendance");
        ((ViewPager) device.view("pager_expenses")).setCurrentItem(1);
        device.settle(2);
        device.perform("click ib_month");
        pickDate(device, 2026, 12, 10);
        tapRow(device, "Priya Nair");
        device.perform("click ib_month");
        pickDate(device, 2026, 12, 1);
        shown = device.show();
        assertTrue(shown, shown.contains("tvTotalHours: 32:30 hrs") && shown.contains("Weekly Total 32:30 Hours")
                && !shown.substring(shown.indexOf("Manual: Full day")).split("tvDate")[0].contains("rlApprove"));

        device = switchUser(device, Users.FIELD);
        Users.openMenu(device, "mainAttendance");
        device.perform("click btnAttendanceHistory");
        device.perform("click ib_month");
        pickDate(device, 2026, 12, 1);
        shown = device.show();
        assertTrue(shown, shown.contains("tvDate: 10 Dec") && shown.contains("tvAttendanceType: Manual: Full day"));

        // Valid attendance: with the company's minimum of no visits each day counts; with a minimum
        // of one, a day without a visit doesn't, until the user asks for a deviation.
        device.perform("back");
        device.perform("click btnValidAttendance");
        device.perform("click ib_month");
        pickDate(device, 2026, 12, 1);
        shown = device.show();
        assertTrue(shown, shown.contains("tvStatus: P") && !shown.contains("tvStatus: A"));
        JsonObject settings = BackendServer.ensureStarted().getStore().first("settings", "CompanyID", 1);
        settings.addProperty("miniNoOfVisitFrValidAtte", 1);
        try {
            device.perform("click ib_month");
            pickDate(device, 2026, 12, 1);
            assertTrue(device.show().contains("tvStatus: A"));
            device.perform("click btnMarkPresent");
            device.perform("type et_reason Visits were cancelled by the customers");
            device.perform("click btn_ok");
            shown = device.show();
            assertTrue(shown, shown.contains("[toast] Deviation requested") && shown.contains("tvStatus: D"));
        } finally {
            settings.addProperty("miniNoOfVisitFrValidAtte", 0);
            BackendServer.ensureStarted().getStore().find("attendance", a -> a.remove("deviationApproved") != null);
        }
    }

    /** Job 10: an approved half day counts half the company's day of 9:00 in its week. */
    @Test
    public void approvedHalfDayCountsHalfTheCompanyDayInItsWeek() throws Exception {
        // from another phone the member asks for a half day on Wednesday 11 Nov, which is approved
        StartAccountJobsTest.post("https://app-server.example:8080/salesproprod/manualAttendance",
                "UserID=3&CompanyID=1&Date=2026%2F11%2F11+12%3A00%3A00&ManualAttendanceType=half&Reason=Training&TokenID="
                        + StartAccountJobsTest.otherPhoneLogin());
        Store store = BackendServer.ensureStarted().getStore();
        store.first("attendance", "attendanceDate", "2026/11/11 00:00:00").addProperty("manualApproved", true);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            Users.openMenu(device, "mainAttendance");
            device.perform("click btnAttendanceHistory");
            device.perform("click ib_month");
            pickDate(device, 2026, 11, 1);
            String shown = device.show();
            assertTrue(shown, shown.contains("tvDate: 11 Nov") && shown.contains("Weekly Total 4:30 Hours"));
        } finally {
            store.remove("attendance", "attendanceDate", "2026/11/11 00:00:00");
        }
    }

    /** Job 11: a manager who approves manual days only approves a member's manual day from her month. */
    @Test
    public void managerApprovingOnlyManualDaysApprovesOneFromTheMembersMonth() throws Exception {
        // from another phone the member asks for a full day on Wednesday 18 Nov
        StartAccountJobsTest.post("https://app-server.example:8080/salesproprod/manualAttendance",
                "UserID=3&CompanyID=1&Date=2026%2F11%2F18+12%3A00%3A00&ManualAttendanceType=full&Reason=Trade+fair&TokenID="
                        + StartAccountJobsTest.otherPhoneLogin());
        Store store = BackendServer.ensureStarted().getStore();
        JsonObject settings = store.first("settings", "CompanyID", 1);
        settings.addProperty("ManagerApproveCheckInCheckOutUpdate", 0);
        settings.addProperty("ManagerApproveCustomerVendorTravelCheckInCheckOut", 0);
        try {
            AppHost.Device device = Users.signIn(Users.MANAGER);
            Users.openMenu(device, "mainAttendance");
            ((ViewPager) device.view("pager_expenses")).setCurrentItem(1);
            device.settle(2);
            device.perform("click ib_month");
            pickDate(device, 2026, 11, 18);
            String shown = device.show();
            assertTrue(shown, shown.substring(shown.indexOf("Manual: Full day")).split("tvUserName")[0].contains("rlApprove"));
            tapRow(device, "Priya Nair");
            device.perform("click ib_month");
            pickDate(device, 2026, 11, 1);
            shown = device.show();
            assertTrue(shown, shown.substring(shown.indexOf("Manual: Full day")).split("tvDate")[0].contains("rlApprove"));
            device.perform("click rlApprove[Manual: Full day]");
            device.perform("dialog positive");
            assertTrue(device.show().contains("[toast] Attendance approved"));
            assertTrue(store.first("attendance", "attendanceDate", "2026/11/18 00:00:00").get("manualApproved").getAsBoolean());
        } finally {
            settings.addProperty("ManagerApproveCheckInCheckOutUpdate", 1);
            settings.addProperty("ManagerApproveCustomerVendorTravelCheckInCheckOut", 1);
            store.remove("attendance", "attendanceDate", "2026/11/18 00:00:00");
        }
    }

    /** Job 12: the admin makes the selfie compulsory; the team sees the company's settings and the rule. */
    @Test
    public void adminMakesTheSelfieCompulsoryAndTheTeamSeesTheSettings() throws Exception {
        JsonObject settings = BackendServer.ensureStarted().getStore().first("settings", "CompanyID", 1);
        JsonObject before = settings.deepCopy();
        try {
            AppHost.Device device = Users.signIn(Users.ADMIN);
            Users.openMenu(device, "mainSettings");
            device.perform("click rb_comp_selfie");
            // the screen asks for a unit of shelf space and one customer type, which the seeded company has not set
            device.perform("type measure_unit_in_shelf_space Feet");
            device.perform("click tbtn_allow_retailer_type");
            device.perform("click btn_save_permission");
            device.settle(2);
            assertEquals(3, settings.get("AllowSelfieInAttendance").getAsInt());
            // a holiday added is added: the others stay
            device.perform("menu action_advance_setting");
            device.perform("tap Holidays");
            device.perform("click fab_add_lead_source");
            device.perform("type et_item Founders Day");
            device.perform("click tvDate");
            pickDate(device, 2026, 2, 15);
            device.perform("click btn_ok");
            device.perform("click btn_save_update");
            assertTrue(device.show().contains("[toast] Holidays saved"));

            device = switchUser(device, Users.FIELD);
            Users.openMenu(device, "mainAttendanceSettings");
            String shown = device.show();
            assertTrue(shown, shown.contains("tv_start_time: 09:30 AM") && shown.contains("tv_end_time: 06:30 PM"));
            device.perform("tap Leaves");
            assertTrue(device.show().contains("edt_paid_leave: 15"));
            ((ViewPager) device.view("pager_management")).setCurrentItem(2);
            device.settle(2);
            shown = device.show();
            assertTrue(shown, shown.contains("tv_name: Republic Day") && shown.contains("tv_name: Founders Day"));
            device.perform("back");
            Users.openMenu(device, "mainAttendance");
            device.perform("click txt_refresh_location");
            locate(device);
            // the check-in now asks for the selfie without the choice to skip it
            shown = device.show();
            assertTrue(shown, shown.contains("Please take a selfie") && !shown.contains("Do you want to take a selfie?"));
            assertEquals(View.GONE, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        } finally {
            // the other tests find the company as seeded
            for (String k : new java.util.ArrayList<>(settings.keySet())) {
                settings.remove(k);
            }
            before.entrySet().forEach(e -> settings.add(e.getKey(), e.getValue()));
            BackendServer.ensureStarted().getStore().remove("holidays", "Name", "Founders Day");
        }
    }

    /** Job 12: a day the admin has just given a holiday takes no second one, added or moved there. */
    @Test
    public void adminCannotGiveADayJustMadeAHolidayASecondOne() throws Exception {
        Store store = BackendServer.ensureStarted().getStore();
        try {
            AppHost.Device device = Users.signIn(Users.ADMIN);
            Users.openMenu(device, "mainSettings");
            device.perform("menu action_advance_setting");
            device.perform("tap Holidays");
            device.perform("click fab_add_lead_source");
            device.perform("type et_item Labour Day");
            device.perform("click tvDate");
            pickDate(device, 2027, 5, 1);
            device.perform("click btn_ok");
            // a second holiday on that day is refused
            device.perform("click fab_add_lead_source");
            device.perform("type et_item May Day");
            device.perform("click tvDate");
            pickDate(device, 2027, 5, 1);
            device.perform("click btn_ok");
            assertTrue(device.show().contains("[toast] Holiday already exists"));
            device.perform("click btn_cancel");
            // and so is moving another one there
            device.perform("click fab_add_lead_source");
            device.perform("type et_item May Day");
            device.perform("click tvDate");
            pickDate(device, 2027, 5, 2);
            device.perform("click btn_ok");
            tapRow(device, "02 May, 2027");
            device.perform("click tvDate");
            pickDate(device, 2027, 5, 1);
            device.perform("click btn_ok");
            assertTrue(device.show().contains("[toast] Holiday already exits"));
            device.perform("click btn_cancel");
            device.perform("click btn_save_update");
            assertTrue(device.show().contains("[toast] Holidays saved"));
            assertEquals(1, store.find("holidays", h -> h.get("Date").getAsString().startsWith("2027-05-01")).size());
            assertEquals("2027-05-02 00:00:00", store.first("holidays", "Name", "May Day").get("Date").getAsString());
        } finally {
            store.remove("holidays", "Name", "Labour Day");
            store.remove("holidays", "Name", "May Day");
        }
    }

    /** Job 13: a field user applies for leave, the manager approves it, the balance goes down. */
    @Test
    public void leaveAppliedApprovedAndBalanceChanges() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        Users.openMenu(device, "mainLeave");
        assertTrue(device.show().contains("12.0 / 12.0"));
        device.perform("click fab_add_leave");
        choose(device, "spnrLeaveType", "Casual Leave");
        device.perform("type edDescription Family function");
        device.perform("click btn_submit");
        device.settle(2);
        String shown = device.show();
        assertTrue(shown, shown.contains("[toast] Leave applied and sent for approval"));
        assertTrue(shown, shown.contains("tvLeaveType: Casual Leave") && shown.contains("11.0 / 12.0"));

        device = switchUser(device, Users.MANAGER);
        Users.openMenu(device, "mainLeave");
        ((ViewPager) device.view("pager_expenses")).setCurrentItem(1);
        device.settle(2);
        device.perform("click rlApprove");
        device.perform("dialog positive");
        assertTrue(device.show().contains("[toast] Leave approved"));
        List<JsonObject> leaves = BackendServer.ensureStarted().getStore().find("leaves",
                l -> l.get("UserID").getAsInt() == 3 && "Casual Leave".equals(l.get("type").getAsString()));
        assertEquals("Approved", leaves.get(leaves.size() - 1).get("status").getAsString());
    }

    /** The location and the face: away from the office the server refuses; another face is refused. */
    @Test
    public void checkInNeedsTheWorkLocationAndCheckOutTheSameFace() throws Exception {
        AppHost.Device device = Users.signIn(Users.MANAGER);
        Users.openMenu(device, "mainAttendance");
        // the default place is the office, about 15 km from where the phone is; one fix (GPS and network) asks once
        device.perform("click txt_refresh_location");
        device.perform("locate");
        device.perform("dialog positive");
        takeSelfie(device, false);
        String shown = device.show();
        assertTrue(shown, shown.contains("You are not at work location"));
        assertNull(today(Users.MANAGER));
        device.perform("dialog positive");
        assertFalse(device.show().contains("Do you want to take a selfie?"));

        atCustomer(device, "Sharma Electronics");
        device.perform("click btnCheckIn");
        device.perform("dialog positive");
        takeSelfie(device, false);
        assertTrue(device.show().contains("[toast] Your check-in has been sent to your manager for approval"));
        device.perform("click btnCheckOut");
        device.perform("dialog positive");
        takeSelfie(device, true);
        assertTrue(device.show().contains("[toast] Face does not match the registered face - Not Matched"));
        JsonObject a = today(Users.MANAGER);
        assertTrue(a.get("updatedTimeOut").isJsonNull() && a.get("checkOutPhotoURL").getAsString().isEmpty());
    }

    /** A leave longer than what is left of its kind is refused and nothing is stored. */
    @Test
    public void leaveBeyondTheBalanceIsRefused() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        Users.openMenu(device, "mainLeave");
        device.perform("click fab_add_leave");
        choose(device, "spnrLeaveType", "Optional Leave");
        // three days, starting ten days from now: two are left of this kind
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 10);
        device.perform("click tvFromDate");
        pickDate(device, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE));
        day.add(Calendar.DATE, 2);
        device.perform("click tvTillDate");
        pickDate(device, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE));
        device.perform("type edDescription Trip");
        device.perform("click btn_submit");
        device.settle(2);
        assertTrue(device.show().contains("[toast] Insufficient Optional Leave balance"));
        assertEquals(ApplyLeaveActivity.class, device.current().getClass());
        assertTrue(BackendServer.ensureStarted().getStore().find("leaves",
                l -> "Optional Leave".equals(l.get("type").getAsString())).isEmpty());
    }

    // ---- what the user does ---------------------------------------------------------------------

    /** The attendance record of today of a seeded user, as the server keeps it, or null. */
    static JsonObject today(String mobile) throws Exception {
        Store store = BackendServer.ensureStarted().getStore();
        int user = store.first("users", "MobileNo1", mobile).get("UserID").getAsInt();
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        day.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String date = day.format(new Date()) + " 00:00:00";
        List<JsonObject> found = store.find("attendance", a -> a.get("UserID").getAsInt() == user
                && date.equals(a.get("attendanceDate").getAsString()));
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }


    /** Logs the signed-in user out from the profile screen and signs another seeded user in. */
    static AppHost.Device switchUser(AppHost.Device device, String mobile) throws Exception {
        while (!(device.current() instanceof MainNavigationActivity)) {
            device.perform("back");
        }
        device.perform("drawer");
        ((NavigationView) device.view("nav_view")).getHeaderView(0).performClick();
        device.settle(3);
        device.perform("click tv_logout");
        device.perform("dialog positive");
        Users.settle(device, 3, d -> d.current() instanceof LoginActivity);
        assertEquals(LoginActivity.class, device.current().getClass());
        return Users.signIn(mobile);
    }

    /** Picks the customer location type and, in the search dialog, the customer. */
    static void atCustomer(AppHost.Device device, String name) throws Exception {
        choose(device, "spnrLocation", "Customer");
        device.perform("click txt_sp_select");
        ListView found = (ListView) device.view("list_contacts");
        for (int i = 0; i < found.getCount(); i++) {
            if (((CustomerVendorResult) found.getItemAtPosition(i)).getName().equals(name)) {
                found.performItemClick(found.getChildAt(i), i, found.getItemIdAtPosition(i));
                device.settle(2);
                return;
            }
        }
        throw new AssertionError("no customer " + name);
    }

    /** Picks the entry shown as text in a spinner, as a tap on it does on a phone (one selection event). */
    static void choose(AppHost.Device device, String spinner, String text) throws Exception {
        Spinner s = (Spinner) device.view(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (text.equals(String.valueOf(s.getItemAtPosition(i)))) {
                s.setSelection(i, false);
                device.settle(2);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + spinner);
    }

    /** Sets the date picker the app just opened and presses its OK. */
    static void pickDate(AppHost.Device device, int year, int month, int day) throws Exception {
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month - 1, day);
        device.perform("dialog positive");
        device.settle(2);
    }

    /** The phone's GPS gives a fresh fix to the location services the app started. */
    static void locate(AppHost.Device device) throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        l.setTime(System.currentTimeMillis());
        Shadows.shadowOf(lm).simulateLocation(l);
        device.settle(2);
    }

    /**
     * The user takes the selfie the camera screen asks for with its capture button: the camera
     * sees the user (the phone's photo) or, turned to another face, a picture of other shades.
     */
    static void takeSelfie(AppHost.Device device, boolean otherFace) throws Exception {
        assertEquals(CameraActivity.class, device.current().getClass());
        if (otherFace) {
            Bitmap b = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 120; y++) {
                for (int x = 0; x < 90; x++) {
                    b.setPixel(x, y, Color.rgb((89 - x) * 2, y * 2, (89 - x + y) % 255));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Camera.sees(out.toByteArray());
        }
        device.perform("click ibCapture");
        Users.settle(device, 4, d -> !(d.current() instanceof CameraActivity) && !(d.dialog() instanceof ProgressDialog));
    }

    /** Taps the row of a list that shows the given text, where a finger on that text lands. */
    static void tapRow(AppHost.Device device, String text) throws Exception {
        View v = find(device.current().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no row showing " + text + " on " + device.show());
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)
                && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        device.settle(3);
    }

    /** The first shown text view whose text contains the given text. */
    static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Checked out offline and not synced yet, a second check-out offline is kept for the sync too. */
    @Test
    public void aSecondCheckOutOfflineIsKeptUntilTheSync() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        Users.openMenu(device, "mainAttendance");
        atCustomer(device, "Sharma Electronics");
        device.perform("network off");
        device.perform("click txt_refresh_location");
        locate(device);
        device.perform("dialog negative");
        assertTrue(device.show().contains("[toast] You are checked in offline"));
        device.perform("click btnCheckOut");
        device.perform("dialog negative");
        assertTrue(device.show().contains("[toast] You are checked out offline"));
        device.perform("click btnCheckOut");
        device.perform("dialog negative");
        String shown = device.show();
        assertTrue(shown, shown.contains("[toast] You are checked out offline"));
        int checkOuts = 0;
        for (HashMap<String, String> row : DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).getOfflineMaster()) {
            checkOuts += row.get("releted_id").startsWith("ACO") ? 1 : 0;
        }
        assertEquals(2, checkOuts);
    }

    /** Job 12: a day the holidays loaded from the server already hold takes no second one, and a save keeps them. */
    @Test
    public void adminCannotGiveALoadedHolidaysDayASecondOne() throws Exception {
        Store store = BackendServer.ensureStarted().getStore();
        try {
            AppHost.Device device = Users.signIn(Users.ADMIN);
            Users.openMenu(device, "mainSettings");
            device.perform("menu action_advance_setting");
            device.perform("tap Holidays");
            // Holi, loaded, is on 22 March 2027
            device.perform("click fab_add_lead_source");
            device.perform("type et_item Spring Festival");
            device.perform("click tvDate");
            pickDate(device, 2027, 3, 22);
            device.perform("click btn_ok");
            assertTrue(device.show().contains("[toast] Holiday already exists"));
            device.perform("click btn_cancel");
            device.perform("click fab_add_lead_source");
            device.perform("type et_item Ugadi");
            device.perform("click tvDate");
            pickDate(device, 2027, 4, 7);
            device.perform("click btn_ok");
            device.perform("click btn_save_update");
            assertTrue(device.show().contains("[toast] Holidays saved"));
            assertEquals(1, store.find("holidays", h -> h.get("Date").getAsString().startsWith("2027-03-22")).size());
            assertEquals("1", store.first("holidays", "Name", "Holi").get("Active").getAsString());
            assertEquals("2027-04-07 00:00:00", store.first("holidays", "Name", "Ugadi").get("Date").getAsString());
        } finally {
            store.remove("holidays", "Name", "Spring Festival");
            store.remove("holidays", "Name", "Ugadi");
        }
    }
}
