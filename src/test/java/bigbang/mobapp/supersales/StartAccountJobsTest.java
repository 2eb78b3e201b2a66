package bigbang.mobapp.supersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;
import backend.Store;

import bigbang.mobapp.supersales.fragments.DashboardFragment;
import bigbang.mobapp.supersales.fragments.LeadListFragment;
import bigbang.mobapp.supersales.fragments.SalesOrderFragment;
import bigbang.mobapp.supersales.fragments.SalesPlanFragment;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.ExpandedMenuModel;
import bigbang.mobapp.supersales.utils.SessionManager;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import host.AppHost;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1 to 8, start and account: launch, registering a company's first user, logging in,
 * accepting an invitation, home and navigation, logging out, notifications with the approvals
 * they open, and the own profile. Each runs through the app from its launcher against the server
 * replacement; what another phone does at the same time goes to the server directly.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAccountJobsTest {

    private static Store store() throws Exception {
        return BackendServer.ensureStarted().getStore();
    }

    private static JsonObject user(String mobile) throws Exception {
        return store().first("users", "MobileNo1", mobile);
    }

    /** A call from another phone: a form post to the server, its JSON answer. */
    static JsonObject post(String url, String form) throws Exception {
        BackendServer.ensureStarted();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        java.io.InputStream in = c.getInputStream();
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return JsonParser.parseString(new String(body.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Another phone signs the field user in; its token. */
    static String otherPhoneLogin() throws Exception {
        JsonObject login = post("https://api-host.example:8080/commonServices/loginUser",
                "MobileNo=" + Users.FIELD + "&Password=" + Users.password(Users.FIELD) + "&DeviceID=&Application=SalesPro");
        assertEquals("Success", login.get("status").getAsString());
        return login.getAsJsonObject("data").get("SecurityToken").getAsString();
    }

    /** Whether the view shows on the screen, not clipped away by a parent of no height. */
    private static boolean drawn(View v) {
        return v.getGlobalVisibleRect(new Rect());
    }

    private static Fragment section(AppHost.Device device) {
        return ((FragmentActivity) device.current()).getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /** Taps the drawer's header, which opens the own profile. */
    private static void openProfile(AppHost.Device device) throws Exception {
        device.perform("drawer");
        ((NavigationView) device.view("nav_view")).getHeaderView(0).performClick();
        Users.settle(device, 4, d -> d.current() instanceof MastersActivity);
        assertEquals(MastersActivity.class, device.current().getClass());
    }

    private static File picture(Activity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The gallery's answer to the screen's pick request: the picture at uri. */
    private static void picked(Activity a, Uri uri) {
        Intent pick = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- 1. Launch --------------------------------------------------------------------------

    @Test
    public void seededUserLogsInToHome() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        // A field user's home is the day's sales plan, and it is drawn below the toolbar.
        assertTrue(section(device) instanceof SalesPlanFragment);
        assertTrue(drawn(device.view("et_date")));
        device.perform("drawer");
        assertTrue(device.show().contains("name: Priya Nair"));
    }

    @Test
    public void launchShowsTheKpiSplashAndLaterOpensHomeWithoutLogin() throws Exception {
        JsonObject settings = store().first("settings", "CompanyID", 1);
        settings.addProperty("ShowKPIOnSplashScreen", 1);
        try {
            AppHost.Device device = Users.signIn(Users.MANAGER);
            device.settle(2);
            // The month's sales of the manager and the team by product category, as stored.
            Map<Integer, Double> byCategory = teamSalesThisMonth(user(Users.MANAGER).get("UserID").getAsInt());
            double total = 0;
            for (double v : byCategory.values()) {
                total += v;
            }
            assertTrue(byCategory.containsKey(1));
            String shown = device.show();
            assertTrue(shown, shown.contains("txt_name: 1 - Kitchen Appliances"));
            assertTrue(shown, shown.contains("txt_total: " + String.format(Locale.US, "%.2f", total)));
            assertTrue(shown, shown.contains("txt_emp_code: Sales ID: E002"));
            Dialog kpi = ShadowDialog.getLatestDialog();
            kpi.findViewById(R.id.btn_close).performClick();
            assertFalse(kpi.isShowing());
        } finally {
            settings.addProperty("ShowKPIOnSplashScreen", 0);
        }

        // Opened again, the app finds the session and goes from its splash straight home.
        AppHost.Device again = new AppHost.Device();
        again.launch();
        Users.settle(again, 8, d -> d.current() instanceof HomeActivity);
        assertEquals(HomeActivity.class, again.current().getClass());
        assertTrue(section(again) instanceof DashboardFragment);
    }

    /** Sales order lines of this month (GMT) by product category, of the user and everyone below. */
    private static Map<Integer, Double> teamSalesThisMonth(int userId) throws Exception {
        List<Integer> team = new ArrayList<>();
        team.add(userId);
        for (int i = 0; i < team.size(); i++) {
            for (JsonObject u : store().list("users")) {
                if (u.get("managerID").getAsInt() == team.get(i) && !team.contains(u.get("UserID").getAsInt())) {
                    team.add(u.get("UserID").getAsInt());
                }
            }
        }
        SimpleDateFormat month = new SimpleDateFormat("yyyy/MM", Locale.US);
        month.setTimeZone(TimeZone.getTimeZone("GMT"));
        String now = month.format(Calendar.getInstance().getTime());
        Map<Integer, Double> out = new HashMap<>();
        for (JsonObject o : store().list("salesOrders")) {
            if (team.contains(o.get("CreatedBy").getAsInt()) && o.get("IsActive").getAsInt() == 1
                    && o.get("CreatedTime").getAsString().startsWith(now)) {
                for (JsonElement e : o.getAsJsonArray("Products")) {
                    JsonObject l = e.getAsJsonObject();
                    JsonObject p = store().first("products", "ProductId", l.get("ProductID").getAsInt());
                    out.merge(p.get("ProductCatId").getAsInt(), l.get("ProductAmount").getAsDouble(), Double::sum);
                }
            }
        }
        return out;
    }

    // ---- 2. Register a company and its first user --------------------------------------------

    @Test
    public void firstUserRegistersSetsUpTheCompanyAndOwnsIt() throws Exception {
        AppHost.Device device = new AppHost.Device();
        device.launch();
        device.settle(6);
        device.perform("click btn_goto_register");
        device.settle(3);
        assertEquals(RegisterActivity.class, device.current().getClass());
        device.perform("type etxt_firstname Meera");
        device.perform("type etxt_lastname Das");
        device.perform("type etxt_mobile_no1 9000000077");
        device.perform("type etxt_emailid meera@own.example");
        device.perform("type etxt_per_address_line1 4 Hill Road");
        device.perform("type etxt_per_address_city Pune");
        device.perform("click tbtn_temp_address");
        // the same temporary address as the permanent one: its fields go
        assertFalse(device.view("etxt_temp_address_line1").isShown());
        device.perform("click btn_register");
        Users.settle(device, 4, d -> d.current() instanceof LoginActivity);
        assertEquals(LoginActivity.class, device.current().getClass());
        JsonObject meera = user("9000000077");
        assertEquals("4 Hill Road", meera.getAsJsonObject("permanentAddress").get("AddressLine1").getAsString());
        assertEquals("Pune", meera.getAsJsonObject("temporaryAddress").get("City").getAsString());

        // The password came by SMS; with no company and no invitation, login leads to the setup
        // of the user's own company.
        device.perform("type etxt_username 9000000077");
        device.perform("type etxt_password " + meera.get("Password").getAsString());
        device.perform("click btn_login");
        Users.settle(device, 15, d -> d.current() instanceof CompanySetupActivity);
        assertEquals(CompanySetupActivity.class, device.current().getClass());
        device.perform("type etxt_company_name Das & Sons Traders");
        device.perform("type etxt_company_mobile 9000000077");
        device.perform("type etxt_company_add_line1 4 Hill Road");
        device.perform("type etxt_company_add_city Pune");
        device.perform("type etxt_company_add_state Maharashtra");
        device.perform("type etxt_company_add_country India");
        device.perform("type etxt_check_radius 300");
        device.perform("click btn_company_submit");
        Users.settle(device, 6, d -> store().first("companies", "OwnerID", meera.get("UserID").getAsInt()) != null);
        JsonObject company = store().first("companies", "OwnerID", meera.get("UserID").getAsInt());
        assertEquals("Das & Sons Traders", company.get("Name").getAsString());
        assertEquals(company.get("ID").getAsInt(), meera.get("CompanyID").getAsInt());
        assertEquals(5, meera.get("roleID").getAsInt());

        // Back on the login screen with the credentials kept: she signs in as the owner.
        assertEquals(LoginActivity.class, device.current().getClass());
        device.perform("click btn_login");
        Users.settle(device, 15, d -> d.current() instanceof HomeActivity);
        assertEquals(HomeActivity.class, device.current().getClass());
        assertTrue(section(device) instanceof DashboardFragment);
        device.perform("drawer");
        String shown = device.show();
        assertTrue(shown, shown.contains("name: Meera Das"));
        assertTrue(shown, shown.contains("submenu: My Sales Tasks"));
    }

    // ---- 3. Log in ----------------------------------------------------------------------------

    @Test
    public void wrongPasswordStaysOnLoginWithServersMessage() throws Exception {
        AppHost.Device device = Users.login(Users.FIELD, "wrong");
        assertEquals(LoginActivity.class, device.current().getClass());
        assertTrue(device.show().toLowerCase().contains("password"));
    }

    @Test
    public void loginSavesMenusAndSettingsAndSendsTheTrackingEntry() throws Exception {
        java.util.function.Predicate<JsonObject> loginEntry = t -> t.get("UserID").getAsInt() == 3
                && t.has("trackingType") && "Login".equals(t.get("trackingType").getAsString());
        int before = store().find("tracking", loginEntry).size();
        AppHost.Device device = Users.signIn(Users.FIELD);
        SessionManager session = new SessionManager(device.current());
        assertEquals(8, session.getRoleID().intValue());
        assertEquals(78, session.getCustomMenuSettings().getMenuList().size());
        assertEquals(500, session.getRadius());
        assertTrue(session.isSyncDone());
        // Login sends the tracking entry: at once from the place the phone knows, else through its service.
        Users.settle(device, 4, d -> store().find("tracking", loginEntry).size() > before);
        assertEquals(before + 1, store().find("tracking", loginEntry).size());
        // The login, the sync and every other call of the app go over https.
        Set<String> plain = BackendServer.ensureStarted().getPlainCalls();
        assertTrue(plain.toString(), plain.isEmpty());
    }

    @Test
    public void forgottenPasswordIsResentAndAnUnknownPhoneAsksTheAdmin() throws Exception {
        post("https://api-host.example:8080/commonServices/createUser", "Application=SalesPro&UserDetails="
                + URLEncoder.encode("{\"FirstName\":\"Tara\",\"MobileNo1\":\"9000000066\"}", "UTF-8"));
        String old = user("9000000066").get("Password").getAsString();
        // This phone's own id, which the app sends as the device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "this-phone");
        AppHost.Device device = new AppHost.Device();
        device.launch();
        device.settle(6);
        device.perform("click txt_forgot_password");
        device.perform("type etxt_reset_mobile 9000000066");
        device.perform("click btn_reset_password");
        Users.settle(device, 3, d -> !(d.dialog() instanceof ProgressDialog));
        assertEquals(LoginActivity.class, device.current().getClass());
        assertEquals("A new password has been sent by SMS to your mobile number", toast());
        assertNotEquals(old, user("9000000066").get("Password").getAsString());

        // The company allows one phone per user and the field user's is another one: this phone
        // is offered for registration, and the request goes to the manager.
        JsonObject company = store().first("companies", "ID", 1);
        JsonObject priya = user(Users.FIELD);
        String device0 = priya.get("DeviceID").getAsString();
        company.addProperty("disableOtherLogin", 1);
        priya.addProperty("DeviceID", "her-own-phone");
        try {
            device.perform("type etxt_username " + Users.FIELD);
            device.perform("type etxt_password " + Users.password(Users.FIELD));
            device.perform("click btn_login");
            Users.settle(device, 8, d -> !(d.dialog() instanceof ProgressDialog));
            assertEquals(LoginActivity.class, device.current().getClass());
            assertTrue(device.show().contains("This device is not registered for your account"));
            device.perform("dialog positive");
            device.settle(3);
            assertEquals("Your request to register this device has been sent to your admin", toast());
            JsonObject change = store().find("deviceChanges", c -> c.get("UserID").getAsInt() == 3
                    && "this-phone".equals(c.get("DeviceID").getAsString())).get(0);
            assertEquals(1, change.get("StatusID").getAsInt());
            assertEquals(1, store().find("notifications", n -> n.get("Type").getAsInt() == 57
                    && n.get("TransactionID").getAsString().equals("CRD" + change.get("ID").getAsInt())
                    && n.get("UserID").getAsInt() == 2).size());
        } finally {
            company.addProperty("disableOtherLogin", 0);
            priya.addProperty("DeviceID", device0);
        }
    }

    @Test
    public void changeOfMobileNumberIsConfirmedByItsOneTimeCode() throws Exception {
        JsonObject priya = user(Users.FIELD);
        AppHost.Device device = Users.signIn(Users.FIELD);
        openProfile(device);
        try {
            device.perform("click tv_change_mobile");
            device.perform("type etxt_new_mobile 9000000055");
            device.perform("click btn_change_mobile");
            Users.settle(device, 3, d -> d.current() instanceof OTPConfirmationActivity);
            assertEquals(OTPConfirmationActivity.class, device.current().getClass());
            assertEquals("OTP has been sent to 9000000055", toast());
            String otp = priya.get("otp").getAsString();
            device.perform("type etxt_otp " + (otp.equals("0000") ? "1111" : "0000"));
            device.perform("click btn_otp_verify");
            device.settle(2);
            assertEquals("Invalid OTP", toast());
            device.perform("type etxt_otp " + otp);
            device.perform("click btn_otp_verify");
            Users.settle(device, 3, d -> d.current() instanceof MastersActivity);
            assertEquals(MastersActivity.class, device.current().getClass());
            // The manager approves the new number; until then the old one stays.
            assertEquals("9000000055", priya.get("pendingMobileNo").getAsString());
            assertEquals(Users.FIELD, priya.get("MobileNo1").getAsString());
            assertEquals(1, store().find("notifications", n -> n.get("Type").getAsInt() == 25 && n.get("UserID").getAsInt() == 2
                    && n.get("TransactionID").getAsString().equals(priya.get("mobileChangeTransaction").getAsString())).size());
        } finally {
            priya.remove("pendingMobileNo");
        }
    }

    // ---- 4. Accept an invitation ----------------------------------------------------------------

    @Test
    public void invitedUserRegistersAndJoinsTheCompanyByAcceptingTheInvitation() throws Exception {
        store().first("invitations", "MobileNo", "9000000009").addProperty("EmployeeCode", "E009");
        AppHost.Device device = new AppHost.Device();
        device.launch();
        device.settle(6);
        device.perform("click btn_goto_register");
        device.perform("type etxt_firstname Karan");
        device.perform("type etxt_lastname Singh");
        device.perform("type etxt_mobile_no1 9000000009");
        device.perform("click tbtn_temp_address");
        device.perform("click btn_register");
        device.settle(4);
        device.perform("type etxt_username 9000000009");
        device.perform("type etxt_password " + user("9000000009").get("Password").getAsString());
        device.perform("click btn_login");
        Users.settle(device, 15, d -> d.current() instanceof InvitationActivity);
        assertEquals(InvitationActivity.class, device.current().getClass());
        String shown = device.show();
        assertTrue(shown, shown.contains("txt_company: Acme Field Sales Pvt Ltd"));
        assertTrue(shown, shown.contains("txt_role: Sales Executive"));
        device.perform("click imgbtn_accept");
        device.perform("dialog positive");
        device.settle(3);
        // Joined: signed out to sign in again as the company's member.
        assertEquals(LoginActivity.class, device.current().getClass());
        JsonObject karan = user("9000000009");
        assertEquals(1, karan.get("CompanyID").getAsInt());
        assertEquals(8, karan.get("roleID").getAsInt());
        assertEquals(2, karan.get("managerID").getAsInt());
        assertEquals("E009", karan.get("employeeCode").getAsString());
        assertEquals("Accepted", store().first("invitations", "MobileNo", "9000000009").get("Status").getAsString());
        device.perform("click btn_login");
        Users.settle(device, 15, d -> d.current() instanceof HomeActivity);
        assertEquals(HomeActivity.class, device.current().getClass());
        assertTrue(section(device) instanceof SalesPlanFragment);
        Users.allowTracking(device);

        // The accepted invitation is no longer listed, and the empty list says so.
        device.perform("drawer");
        device.perform("tap Karan Singh");
        device.perform("tab 2");
        assertTrue(device.show().contains("tvFail: No invitations"));

        // An invitation of another company, accepted while a member, waits for the resignation.
        JsonObject other = store().first("companies", "ID", 1).deepCopy();
        other.addProperty("Name", "Kapoor Traders");
        store().add("companies", "ID", other);
        JsonObject invite = store().first("invitations", "MobileNo", "9000000009").deepCopy();
        invite.addProperty("CompanyID", other.get("ID").getAsInt());
        invite.addProperty("Status", "Invited");
        store().add("invitations", "ID", invite);
        PullToRefreshView list = (PullToRefreshView) device.view("lv_invitations");
        list.setRefreshing();
        device.settle(3);
        device.perform("tap Accept");
        device.perform("dialog positive");
        device.perform("type etReason Joining Kapoor Traders");
        device.perform("click btn_resign");
        device.settle(4);
        assertEquals("You will join Kapoor Traders once your resignation is accepted", toast());
        assertEquals("Pending", invite.get("Status").getAsString());
        assertEquals(1, karan.get("CompanyID").getAsInt());
        list.setRefreshing();
        device.settle(3);
        assertTrue(device.show().contains("txt_status: Your invitation is pending"));
        // Once the resignation is accepted she is a member of the new company, signed out to sign in again.
        String admin = post("https://api-host.example:8080/commonServices/loginUser", "MobileNo=" + Users.ADMIN + "&Password="
                + Users.password(Users.ADMIN) + "&DeviceID=&Application=SalesPro").getAsJsonObject("data").get("SecurityToken").getAsString();
        post("https://api-host.example:8080/commonServices/acceptRejectResignation", "UserID=1&TokenID=" + admin + "&MemberID="
                + karan.get("UserID").getAsInt() + "&Accept=true");
        assertEquals(other.get("ID").getAsInt(), karan.get("CompanyID").getAsInt());
        list.setRefreshing();
        Users.settle(device, 3, d -> d.current() instanceof LoginActivity);
        assertEquals(LoginActivity.class, device.current().getClass());
    }

    @Test
    public void rejectingTheLastInvitationLeadsToTheOwnCompanysSetup() throws Exception {
        post("https://api-host.example:8080/commonServices/createUser", "Application=SalesPro&UserDetails="
                + URLEncoder.encode("{\"FirstName\":\"Neel\",\"MobileNo1\":\"9000000088\"}", "UTF-8"));
        JsonObject invite = new JsonObject();
        invite.addProperty("Name", "Neel");
        invite.addProperty("MobileNo", "9000000088");
        invite.addProperty("EmailID", "");
        invite.addProperty("CreatedBy", 1);
        invite.addProperty("Status", "Invited");
        invite.addProperty("CompanyID", 1);
        invite.addProperty("RoleID", 8);
        invite.addProperty("ManagerID", 2);
        invite.addProperty("CreatedTime", "2026/12/01 05:00:00");
        store().add("invitations", "ID", invite);
        AppHost.Device device = Users.login("9000000088", user("9000000088").get("Password").getAsString());
        assertEquals(InvitationActivity.class, device.current().getClass());
        device.perform("click imgbtn_reject");
        device.perform("dialog positive");
        device.settle(3);
        assertEquals("Declined", invite.get("Status").getAsString());
        assertEquals(CompanySetupActivity.class, device.current().getClass());
        assertEquals(0, user("9000000088").get("CompanyID").getAsInt());
    }

    // ---- 5. Home and navigation -----------------------------------------------------------------

    @Test
    public void homeIsDrawnItsQuickAddsAndEveryDrawerEntryOpenTheirScreens() throws Exception {
        AppHost.Device device = Users.signIn(Users.ADMIN);
        Activity home = device.current();
        assertTrue(section(device) instanceof DashboardFragment);
        assertTrue(drawn(device.view("et_date")));
        assertTrue(drawn(device.view("pager_dashboard")));

        // The plus menu holds what the company's menu allows; KPI (off) and joint visits
        // (managers only) stay hidden.
        FloatingActionsMenu plus = (FloatingActionsMenu) device.view("multiple_actions_down");
        assertTrue(drawn(plus));
        assertEquals(View.GONE, device.view("fab_kpi").getVisibility());
        assertEquals(View.GONE, device.view("fab_joint_visit").getVisibility());
        String[][] quickAdds = {{"fab_lead", "AddEditLeadActivity"}, {"fab_so", "AddEditSalesOrderActivity"},
                {"fab_proposal", "AddActivityActivity"}, {"fab_cc", "ColdCallingActivity"}};
        for (String[] q : quickAdds) {
            plus.expand();
            device.perform("click " + q[0]);
            device.settle(2);
            assertEquals(q[0], q[1], device.current().getClass().getSimpleName());
            device.current().finish();
            device.settle(1);
        }
        assertEquals(home, device.current());

        // The toolbar's lists open as sections of the home screen.
        device.perform("menu action_leads");
        assertTrue(section(device) instanceof LeadListFragment);
        Users.openMenu(device, "mainHome");
        device.perform("menu action_orders");
        assertTrue(section(device) instanceof SalesOrderFragment);

        Map<String, String> screens = new HashMap<>();
        screens.put("mainHome", "HomeActivity");
        screens.put("mainTracking", "TrackingAdminActivity");
        screens.put("mainActivity", "ActivityListActivity");
        screens.put("mainKnowledgeCenter", "KnowledgeCenterActivity");
        screens.put("mainColdCalling", "ColdCallingListActivity");
        screens.put("mainProposal", "ProposalListActivity");
        screens.put("mainInvoice", "InvoiceListActivity");
        screens.put("mainSalesTarget", "TargetActivity");
        screens.put("mainDailySalesPlan", "SalesPlanActivity");
        screens.put("mainCustomerVendor", "PeopleActivity");
        screens.put("mainProducts", "ProductsTradActivity");
        screens.put("mainReports", "ReportActivity");
        screens.put("mainAttendance", "AttendanceActivity");
        screens.put("mainLeave", "LeaveActivity");
        screens.put("mainExpense", "ExpenseListActivity");
        screens.put("mainSettings", "AdvancedSettingsActivity");
        screens.put("mainTravel", "TravelListActivity");
        List<String> opened = new ArrayList<>();
        ExpandableListView list = (ExpandableListView) device.view("navigationmenu");
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                device.perform("drawer");
                list.expandGroup(g);
                String tag = ((ExpandedMenuModel) list.getExpandableListAdapter().getChild(g, c)).getIconTag();
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                device.settle(2);
                assertNotEquals(tag, home, device.current());
                assertEquals(tag, screens.get(tag), device.current().getClass().getSimpleName());
                opened.add(tag);
                device.current().finish();
                device.settle(1);
            }
        }
        assertEquals(screens.keySet().size(), opened.size());
    }

    // ---- 6. Log out -------------------------------------------------------------------------------

    @Test
    public void logoutFromTheProfileEndsTheSessionHereAndOnTheServer() throws Exception {
        int before = store().find("tracking", t -> t.get("UserID").getAsInt() == 3
                && t.has("trackingType") && "Logout".equals(t.get("trackingType").getAsString())).size();
        AppHost.Device device = Users.signIn(Users.FIELD);
        openProfile(device);
        device.perform("click tv_logout");
        device.perform("dialog positive");
        Users.settle(device, 4, d -> d.current() instanceof LoginActivity);
        assertEquals(LoginActivity.class, device.current().getClass());
        assertEquals("", user(Users.FIELD).get("TokenID").getAsString());
        assertEquals(before + 1, store().find("tracking", t -> t.get("UserID").getAsInt() == 3
                && t.has("trackingType") && "Logout".equals(t.get("trackingType").getAsString())).size());

        // Opened again, the app asks for a login.
        AppHost.Device again = new AppHost.Device();
        again.launch();
        Users.settle(again, 8, d -> d.current() instanceof LoginActivity);
        assertEquals(LoginActivity.class, again.current().getClass());
    }

    @Test
    public void signingInOnAnotherPhoneLogsThisOneOut() throws Exception {
        AppHost.Device device = Users.signIn(Users.FIELD);
        otherPhoneLogin();
        // This phone's token is no longer the user's: its next call ends the session.
        device.perform("menu action_notification");
        Users.settle(device, 4, d -> d.current() instanceof LoginActivity);
        assertEquals(LoginActivity.class, device.current().getClass());
        assertFalse(new SessionManager(device.current()).isLoggedIn());
    }

    // ---- 7. Notifications and the approvals they open ---------------------------------------------

    @Test
    public void managerApprovesALeaveAndACustomerChangeFromTheNotifications() throws Exception {
        // The field user's phone applies for leave and changes a customer, whose changes wait
        // for approval in this company for the while.
        String token = otherPhoneLogin();
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, 45);
        String start = day.format(from.getTime());
        from.add(Calendar.DAY_OF_MONTH, 1);
        String end = day.format(from.getTime());
        JsonObject applied = post("https://app-server.example:8080/salesproprod/applyLeave", "UserID=3&TokenID=" + token
                + "&Type=Casual+Leave&StartDate=" + URLEncoder.encode(start, "UTF-8") + "&EndDate=" + URLEncoder.encode(end, "UTF-8")
                + "&Reason=Family+function&LeaveDay=full");
        assertEquals(applied.toString(), "Success", applied.get("status").getAsString());
        JsonObject privilege = store().first("customerVendorSettings", "CompanyID", 1);
        JsonObject customer = store().first("customers", "ID", 2);
        String mobile = customer.get("MobileNo").getAsString();
        privilege.addProperty("PrivilegeID", 2);
        try {
            JsonObject changed = post("https://api-host.example:8080/commonServices/updateCustomerVendor", "UserID=3&TokenID=" + token
                    + "&CustVendorDetails=" + URLEncoder.encode("{\"ID\":2,\"Type\":\"U\",\"MobileNo\":\"9100000099\",\"StockistID\":0}", "UTF-8"));
            assertEquals(changed.toString(), "Success", changed.get("status").getAsString());
        } finally {
            privilege.addProperty("PrivilegeID", 1);
        }
        assertEquals(mobile, customer.get("MobileNo").getAsString());
        JsonObject leave = store().find("leaves", l -> l.get("UserID").getAsInt() == 3 && l.get("date").getAsString().startsWith(start)).get(0);

        try {
            AppHost.Device device = Users.signIn(Users.MANAGER);
            device.perform("menu action_notification");
            Users.settle(device, 3, d -> d.current() instanceof NotificationsActivity);
            assertEquals(NotificationsActivity.class, device.current().getClass());
            openRow(device, "Priya Nair changed Patel Home Store");
            assertEquals(UpdateCustomerDetailDialogActivity.class, device.current().getClass());
            String change = device.show();
            // Only what changed is listed; no stockist before and none now is no change.
            assertTrue(change, change.contains("9100000099") && !change.contains("StockistID"));
            device.perform("click btn_approve_update");
            Users.settle(device, 3, d -> d.current() instanceof NotificationsActivity);
            assertEquals(NotificationsActivity.class, device.current().getClass());
            assertEquals("9100000099", customer.get("MobileNo").getAsString());

            openRow(device, "Priya Nair applied for Casual Leave");
            assertEquals(LeaveDetailForApprovalActivity.class, device.current().getClass());
            String shown = device.show();
            assertTrue(shown, shown.contains("tvDescription: Family function"));
            assertTrue(shown, shown.contains("Casual Leave (full day) - Pending"));
            device.perform("click btn_approve_leave");
            Users.settle(device, 3, d -> d.current() instanceof NotificationsActivity);
            assertEquals(NotificationsActivity.class, device.current().getClass());
            assertEquals("Leave approved", toast());
            assertEquals("Approved", leave.get("status").getAsString());
            assertEquals(2, leave.get("approvedBy").getAsInt());
            assertEquals(2, store().first("notifications", "TransactionID", leave.get("transactionID").getAsString()).get("Status").getAsInt());
            // Her notification names the leave's days as her leave list does.
            SimpleDateFormat shown2 = new SimpleDateFormat("d MMM, yyyy", Locale.US);
            String days = shown2.format(day.parse(start)) + " - " + shown2.format(day.parse(end));
            assertEquals(1, store().find("notifications", n -> n.get("UserID").getAsInt() == 3 && n.get("Type").getAsInt() == 138
                    && n.get("message").getAsString().equals("Your Casual Leave of " + days + " has been approved by Ravi Kumar")).size());
        } finally {
            customer.addProperty("MobileNo", mobile);
            // The leave would count against the balance that later tests start from.
            store().remove("leaves", "transactionID", leave.get("transactionID").getAsString());
        }
    }

    /** Taps the notification whose text holds the given words. */
    private static void openRow(AppHost.Device device, String words) throws Exception {
        tap(device.current().getWindow().getDecorView(), R.id.txt_description, words);
        device.settle(3);
    }

    /** Scrolls to and taps the row of a list under root whose text view of the id holds the words. */
    private static void tap(View root, int id, String words) {
        List<ListView> lists = new ArrayList<>();
        lists(root, lists);
        for (ListView list : lists) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                TextView text = row.findViewById(id);
                if (text != null && text.getText().toString().contains(words)) {
                    if (!row.performClick()) {
                        list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    }
                    return;
                }
            }
        }
        throw new AssertionError("no row " + words);
    }

    private static void lists(View v, List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    // ---- 8. Own profile ---------------------------------------------------------------------------

    @Test
    public void fieldUserEditsProfilePasswordAndPicture() throws Exception {
        JsonObject priya = user(Users.FIELD);
        AppHost.Device device = Users.signIn(Users.FIELD);
        openProfile(device);
        try {
            device.perform("type etxt_lastname Nair-Menon");
            device.perform("click btn_save_profile");
            device.settle(3);
            assertEquals("Profile updated successfully", toast());
            assertEquals("Nair-Menon", priya.get("LastName").getAsString());

            device.perform("click tv_your_managers");
            device.settle(2);
            String managers = device.show();
            assertTrue(managers, managers.contains("txt_user_name: Ravi Kumar"));
            assertTrue(managers, managers.contains("txt_user_name: Asha Mehta"));
            device.current().finish();
            device.settle(1);

            device.perform("click tv_change_password");
            Dialog password = ShadowDialog.getLatestDialog();
            ((EditText) password.findViewById(R.id.etxt_old_password)).setText("not-mine");
            ((EditText) password.findViewById(R.id.etxt_new_password)).setText("field456");
            ((EditText) password.findViewById(R.id.etxt_renew_password)).setText("field456");
            password.findViewById(R.id.btn_ok).performClick();
            device.settle(2);
            assertEquals("Old password is not correct", toast());
            assertTrue(password.isShowing());
            ((EditText) password.findViewById(R.id.etxt_old_password)).setText(Users.password(Users.FIELD));
            password.findViewById(R.id.btn_ok).performClick();
            device.settle(2);
            assertFalse(password.isShowing());
            assertEquals("field456", priya.get("Password").getAsString());

            // A new photo, picked from the phone's gallery.
            device.perform("click imgview_upload_pic");
            device.settle(2);
            Activity photo = device.current();
            assertEquals(UpdatePicActivity.class, photo.getClass());
            final String path = picture(photo, "me.jpg").getAbsolutePath();
            Uri uri = Uri.parse("content://phone.gallery/images/7");
            Shadows.shadowOf(photo.getContentResolver()).setCursor(uri, new BaseCursor() {
                @Override
                public boolean moveToFirst() {
                    return true;
                }

                @Override
                public int getColumnIndex(String column) {
                    return 0;
                }

                @Override
                public String getString(int column) {
                    return path;
                }

                @Override
                public void close() {
                }
            });
            device.perform("menu action_edit_image");
            picked(photo, uri);
            Users.settle(device, 3, d -> String.valueOf(priya.get("picture")).contains("/files/"));
            String stored = priya.get("picture").getAsString();
            assertTrue(stored, stored.contains("/files/"));
            assertEquals(stored, new SessionManager(photo).getUserPic());
            // the photo, loaded from the server, fills its square on the profile opened again
            device.perform("back");
            device.perform("back");
            openProfile(device);
            ImageView shown = (ImageView) device.view("imgview_upload_pic");
            assertTrue(shown.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable && shown.getDrawable().getBounds().width() > 1);
        } finally {
            priya.addProperty("LastName", "Nair");
            priya.addProperty("Password", Users.password(Users.FIELD));
            priya.addProperty("picture", "");
        }
    }

    @Test
    public void memberResignsAndTheOwnerUpdatesTheCompanyAndResetsAMembersPassword() throws Exception {
        JsonObject company = store().first("companies", "ID", 1);
        JsonObject priya = user(Users.FIELD);
        String description = company.get("Description").getAsString();
        AppHost.Device member = Users.signIn(Users.FIELD);
        openProfile(member);
        try {
            member.perform("click tv_resign");
            assertEquals(UserResignActivity.class, member.current().getClass());
            member.perform("type etReason Moving on");
            member.perform("click btn_resign");
            member.settle(2);
            assertEquals("Your resignation has been sent to your manager", toast());
            assertEquals("Resigning", priya.get("userStatus").getAsString());
            priya.remove("userStatus");

            // The owner's profile offers no resignation.
            AppHost.Device device = AttendanceJobsTest.switchUser(member, Users.ADMIN);
            openProfile(device);
            assertFalse(device.view("tv_resign").isShown());

            ViewPager pages = (ViewPager) device.view("pager_master");
            pages.setCurrentItem(5);
            device.settle(3);
            device.perform("type etxt_company_description Kitchen & home appliances");
            device.perform("click btn_company_submit");
            device.settle(3);
            assertEquals("Company updated successfully", toast());
            assertEquals("Kitchen & home appliances", company.get("Description").getAsString());

            device.perform("click imgview_company_logo");
            Activity logo = device.current();
            assertEquals(UploadImageActivity.class, logo.getClass());
            device.perform("click btn_choose_picture");
            picked(logo, Uri.fromFile(picture(logo, "logo.jpg")));
            device.settle(1);
            device.perform("click btn_upload_picture");
            device.settle(3);
            assertTrue(company.get("Logo").getAsString().contains("/files/logo1_"));

            // A member's password, from the company's user list.
            pages = (ViewPager) device.view("pager_master");
            pages.setCurrentItem(2);
            device.settle(3);
            tap(pages, R.id.txt_user_name, "Priya Nair");
            device.settle(2);
            assertEquals(UserDetailActivity.class, device.current().getClass());
            device.perform("click btn_reset_password");
            device.settle(2);
            assertEquals(ResetPasswordForMemberActivity.class, device.current().getClass());
            device.perform("type etPassword priya789");
            device.perform("type etConfirmPassword priya789");
            device.perform("click btn_reset_password");
            device.settle(3);
            assertEquals("priya789", priya.get("Password").getAsString());
            assertNotEquals(ResetPasswordForMemberActivity.class, device.current().getClass());
        } finally {
            company.addProperty("Description", description);
            company.addProperty("Logo", "");
            priya.addProperty("Password", Users.password(Users.FIELD));
            priya.remove("userStatus");
            store().remove("resignations", "UserID", 3);
        }
    }
}
