package bigbang.mobapp.supersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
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
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;
import backend.Store;

import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.PlannedVisitData;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import host.AppHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Jobs 27 to 31: customers, vendors and contacts (with the approval of a field user's new
 * customer), key customers, the catalogue, stock, promotions and product drives.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerCatalogueJobsTest {

    /**
     * Each test is a fresh phone: the app's database handle of an earlier test does not carry
     * over. Drop-downs tell their listener after the next layout, as on a phone, not at once.
     */
    @Before
    public void freshPhone() throws Exception {
        Field db = DatabaseHandler.class.getDeclaredField("sInstance");
        db.setAccessible(true);
        db.set(null, null);
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void plainSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    static Store store() throws Exception {
        return BackendServer.ensureStarted().getStore();
    }

    /** The one record of kind whose key holds value. */
    static JsonObject stored(String kind, String key, String value) throws Exception {
        List<JsonObject> found = store().find(kind, o -> o.has(key) && o.get(key).getAsString().equals(value));
        assertEquals(kind + " " + key + "=" + value, 1, found.size());
        return found.get(0);
    }


    /** Pulls a list down, which reloads it. */
    static void pull(AppHost.Device device, String list) throws Exception {
        ((PullToRefreshView) device.view(list)).setRefreshing();
        device.settle(2);
        device.show();
    }

    /** Types into the search box above the list of the people screen's page. */
    static void search(AppHost.Device device, String list, String text) throws Exception {
        View page = (View) device.view(list).getParent();
        ((TextView) page.findViewById(R.id.et_search)).setText(text);
        device.settle(1);
    }

    /** Picks the entry showing text in a drop-down. */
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

    /** Taps the list row (or view) showing text in the dialog on top, else on the current screen. */
    static void tapRow(AppHost.Device device, String text) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = null;
        for (View root : d != null && d.isShowing() ? new View[]{d.getWindow().getDecorView(), device.current().getWindow().getDecorView()}
                : new View[]{device.current().getWindow().getDecorView()}) {
            v = v != null ? v : withText(root, text);
            // Scrolls the lists as a user does until a row shows the text.
            for (ListView list : lists(root, new ArrayList<ListView>())) {
                for (int i = 0; v == null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    list.setSelection(i);
                    device.settle(0.2);
                    v = withText(root, text);
                }
            }
        }
        if (v == null) {
            throw new AssertionError("nothing shows " + text + "\n" + device.show());
        }
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)
                && !(row.getParent() instanceof RecyclerView) && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView && !row.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int pos = list.getPositionForView(row);
            list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        } else if (row.getParent() instanceof RecyclerView && !row.hasOnClickListeners()) {
            // the lists that take their taps from touches
            ViewGroup list = (ViewGroup) row.getParent();
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else {
            row.performClick();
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

    static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Logs out from the profile screen and signs another seeded user in on the same phone. */
    static void switchUser(AppHost.Device device, String mobile) throws Exception {
        while (!(device.current() instanceof MainNavigationActivity)) {
            device.perform("back");
        }
        device.perform("drawer");
        ((NavigationView) device.view("nav_view")).getHeaderView(0).performClick();
        device.settle(3);
        device.perform("click tv_logout");
        device.perform("dialog positive");
        Users.settle(device, 5, d -> d.current() instanceof LoginActivity);
        assertEquals(LoginActivity.class, device.current().getClass());
        device.perform("type etxt_username " + mobile);
        device.perform("type etxt_password " + Users.password(mobile));
        device.perform("click btn_login");
        Users.settle(device, 15, d -> d.current() instanceof HomeActivity);
        Users.allowTracking(device);
    }

    /** Fills the customer (or vendor) form with the fields it needs and saves it. */
    static void fillCompany(AppHost.Device device, String name, String mobile, String line1, String city) throws Exception {
        device.perform("type etxt_company_name " + name);
        device.perform("type etxt_company_mobile " + mobile);
        device.perform("type etxt_company_add_line1 " + line1);
        device.perform("type etxt_company_add_city " + city);
        device.perform("type etxt_company_add_state Maharashtra");
        device.perform("type etxt_company_add_country India");
        device.perform("click btn_company_submit");
        device.settle(4);
    }

    /** Job 27: the admin adds a customer, edits it with its potential, and looks up a customer's history. */
    @Test
    public void adminAddsAndEditsACustomer() throws Exception {
        AppHost.Device device = Users.signIn(Users.ADMIN);
        Users.openMenu(device, "mainCustomerVendor");
        assertEquals(PeopleActivity.class, device.current().getClass());
        device.perform("click fab_customer");
        assertEquals(CompanySetupActivity.class, device.current().getClass());
        fillCompany(device, "Kapoor & Sons", "9111100001", "5 Hill Road", "Pune");
        assertTrue(device.show().contains("[toast] Customer added successfully"));
        JsonObject added = stored("customers", "Name", "Kapoor & Sons");
        assertEquals("Approved", added.get("ApprovalStatus").getAsString());
        assertEquals("Pune", added.getAsJsonArray("AddressList").get(0).getAsJsonObject().get("City").getAsString());

        pull(device, "list_customers");
        search(device, "list_customers", "Kapoor");
        assertTrue(device.show().contains("txt_cust_name: Kapoor & Sons"));
        tapRow(device, "Kapoor & Sons");
        assertTrue(device.show().contains("txt_action_title: Edit Customer"));
        // The point picked on the map fills each address field with its own part.
        device.perform("click imgbtn_per_map");
        device.perform("drag Your position on map 19.2183 72.9781");
        device.perform("back");
        device.perform("back");
        device.settle(3);
        String looked = device.show();
        assertTrue(looked, looked.contains("etxt_company_add_line1: 14 Station Road\n") && looked.contains("etxt_company_add_line2: (Address line 2)")
                && looked.contains("etxt_company_add_city: Thane") && looked.contains("etxt_company_add_pincode: 400001"));
        device.perform("type etxt_company_email accounts@kapoor.example");
        device.perform("click btn_update_customer_potential");
        assertEquals(UpdateCustomerPotentialActivity.class, device.current().getClass());
        device.perform("type etxt_no_of_projects 10");
        device.perform("type etxt_no_of_premium_projects 3");
        device.perform("click tv_add_product");
        choose(device, "spin_select_product", "Mixer Grinder 750W");
        device.perform("click btnHot");
        device.perform("click btn_ok");
        device.perform("click btnSubmit");
        device.settle(2);
        JsonObject potential = stored("customerPotentials", "CustomerID", added.get("ID").getAsString());
        assertEquals(10, potential.get("TotalSites").getAsInt());
        assertEquals(1, potential.get("ProductId1").getAsInt());
        assertEquals(CompanySetupActivity.class, device.current().getClass());
        device.perform("click btn_company_submit");
        device.settle(3);
        assertTrue(device.show().contains("[toast] Updated successfully"));
        assertEquals("accounts@kapoor.example", added.get("EmailID").getAsString());

        device.perform("click txt_view_customer_history");
        choose(device, "sp_customer", "Sharma Electronics");
        device.perform("click btn_ok");
        device.settle(3);
        String history = device.show();
        assertTrue(history, history.contains("txt_action_title: Sharma Electronics") && history.contains("tv_layout: Summary"));
        assertTrue(history, history.contains("txt_period: Period :") && history.contains("txtMonth: Total"));
        // with the visit module off, the Invoices tab lists the customer's seeded invoice
        device.perform("tap Invoices");
        assertTrue(device.show().contains("tv_budget: 13996.0"));
    }

    /** Job 27: the admin adds a vendor, a contact of a customer and a customer segment. */
    @Test
    public void adminAddsVendorContactAndSegment() throws Exception {
        AppHost.Device device = Users.signIn(Users.ADMIN);
        Users.openMenu(device, "mainCustomerVendor");
        device.perform("click fab_vendor");
        assertTrue(device.show().contains("txt_action_title: Add Vendor"));
        fillCompany(device, "Verma Supplies", "9111100002", "9 Mill Road", "Nashik");
        assertEquals("V", stored("vendors", "Name", "Verma Supplies").get("Type").getAsString());
        ((ViewPager) device.view("pager_people")).setCurrentItem(2);
        device.settle(1);
        pull(device, "list_vendors");
        search(device, "list_vendors", "Verma");
        assertTrue(device.show().contains("txt_cust_name: Verma Supplies"));

        device.perform("click fab_contact");
        choose(device, "spin_select_customer", "Patel Home Store");
        device.perform("type etxt_contact_firstname Sunil");
        device.perform("type etxt_contact_lastname Rao");
        device.perform("type etxt_contact_mobile_no 9222200001");
        device.perform("type etxt_contact_designation Buyer");
        device.perform("click btn_save_contact");
        device.settle(2);
        assertEquals(PeopleActivity.class, device.current().getClass());
        assertEquals(2, stored("contacts", "Mobile", "9222200001").get("CustomerID").getAsInt());
        ((ViewPager) device.view("pager_people")).setCurrentItem(1);
        device.settle(1);
        pull(device, "list_contacts");
        search(device, "list_contacts", "Sunil");
        String contacts = device.show();
        assertTrue(contacts, contacts.contains("txt_contact_name: Sunil Rao") && contacts.contains("Customer: Patel Home Store"));

        device.perform("menu action_cs");
        device.perform("click fab_add_cs");
        device.perform("type et_item Institutional");
        device.perform("click btn_ok");
        device.settle(2);
        assertTrue(device.show().contains(". Institutional"));
        assertEquals(1, stored("customerSegments", "CustomerSegmentValue", "Institutional").get("CompanyID").getAsInt());
    }

    /**
     * Jobs 27, 28 and 26: the admin makes a customer a key customer; the field user it is tagged to is
     * told, opens it from the notification, adds a general note, fills in its details and holds a meeting with it.
     */
    @Test
    public void keyCustomerGetsNotesAndDetails() throws Exception {
        AppHost.Device device = Users.signIn(Users.ADMIN);
        Users.openMenu(device, "mainCustomerVendor");
        search(device, "list_customers", "Gupta");
        tapRow(device, "Gupta Appliances");
        ((Switch) device.view("tbtn_key_customer")).setChecked(true);
        device.perform("click btn_company_submit");
        Users.settle(device, 3, d -> store().first("keyCustomers", "CustomerID", "3") != null);
        JsonObject key = stored("keyCustomers", "CustomerID", "3");
        assertEquals(3, key.get("AssignedTo").getAsInt());

        switchUser(device, Users.FIELD);
        device.perform("menu action_notification");
        device.settle(3);
        tapRow(device, "made Gupta Appliances a key customer");
        assertEquals(KeyCustomerThreadActivity.class, device.current().getClass());
        assertTrue(device.show().contains("tv_customer: Gupta Appliances"));
        device.perform("menu action_add_gn");
        device.perform("type et_note Orders before the festive season");
        device.perform("click btn_save_note");
        device.settle(2);
        assertEquals(KeyCustomerThreadActivity.class, device.current().getClass());
        ((ViewPager) device.view("pager_people")).setCurrentItem(1);
        device.settle(1);
        String thread = device.show();
        assertTrue(thread, thread.contains("tv_gn_note: Orders before the festive season") && thread.contains("tv_created_name: Priya Nair"));
        assertEquals("Orders before the festive season",
                key.getAsJsonArray("GeneralNotes").get(0).getAsJsonObject().get("Description").getAsString());
        device.perform("menu action_add_gn");
        device.perform("type et_note Call before the visit");
        device.perform("click btn_save_note");
        device.settle(2);

        device.perform("menu action_update_keys");
        assertEquals(EditKeyCustomerActivity.class, device.current().getClass());
        device.perform("type et_turnover1 2500000");
        choose(device, "spin_employee", "11 - 25");
        device.perform("type et_key_competition Northline Appliances");
        device.perform("click txt_add_product");
        choose(device, "spin_select_product", "Pressure Cooker 5L");
        device.perform("type et_target 200");
        device.perform("click btn_ok");
        device.perform("click btn_save");
        Users.settle(device, 3, d -> d.current() instanceof KeyCustomerThreadActivity);
        assertEquals(KeyCustomerThreadActivity.class, device.current().getClass());
        device.perform("tap Details");
        String details = device.show();
        assertTrue(details, details.contains("tv_turnover1: 2500000.0") && details.contains("txt_cust_name: Pressure Cooker 5L"));
        assertEquals(2500000, key.get("TurnoverLastYr").getAsInt());
        assertEquals("Northline Appliances", key.get("KeyCompetition").getAsString());
        assertEquals(2, key.getAsJsonArray("Products").get(0).getAsJsonObject().get("ProductID").getAsInt());
        // The notes stay newest first, on the server as on the phone.
        assertEquals("Call before the visit", key.getAsJsonArray("GeneralNotes").get(0).getAsJsonObject().get("Description").getAsString());
        ((ViewPager) device.view("pager_people")).setCurrentItem(1);
        device.settle(1);
        String notes = device.show();
        assertTrue(notes, notes.indexOf("Call before the visit") >= 0 && notes.indexOf("Call before the visit") < notes.indexOf("Orders before the festive"));

        device.perform("menu action_add_meeting");
        assertEquals(AddMeetingActivity.class, device.current().getClass());
        choose(device, "spin_meeting_type", "Demo");
        choose(device, "spin_meeting_location", "Client Location");
        device.perform("type et_meeting_objective Show the new range");
        device.perform("type et_meeting_outcome Trial order of mixers");
        device.perform("click tv_add_users");
        device.perform("tap Priya Nair");
        device.perform("dialog positive");
        device.perform("click btn_meeting_save");
        Users.settle(device, 3, d -> d.current() instanceof KeyCustomerThreadActivity);
        assertEquals(KeyCustomerThreadActivity.class, device.current().getClass());
        JsonObject meeting = stored("meetings", "Outcome", "Trial order of mixers");
        assertEquals(3, meeting.get("KeyCustomerID").getAsInt());
        assertEquals(3, meeting.getAsJsonArray("users").get(0).getAsJsonObject().get("UserID").getAsInt());
        ((ViewPager) device.view("pager_people")).setCurrentItem(2);
        device.settle(1);
        assertTrue(device.show().contains("tv_m_objective: Show the new range"));
    }

    /**
     * Job 27 (CustomerApprovalFragment): while only admins may add customers a field user has no
     * add button; once the admin asks for approval the field user's new customer waits, pending,
     * until the manager approves it from the notification.
     */
    @Test
    public void fieldUsersNewCustomerWaitsForApproval() throws Exception {
        JsonObject settings = stored("customerVendorSettings", "CompanyID", "1");
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            Users.openMenu(device, "mainCustomerVendor");
            assertEquals(View.GONE, device.view("fab_customer").getVisibility());

            switchUser(device, Users.ADMIN);
            Users.openMenu(device, "mainSettings");
            ((ViewPager) device.view("pager_setting")).setCurrentItem(5);
            device.settle(1);
            device.perform("click radioByApproval");
            device.perform("type etxtNoOfCustomer 50");
            device.perform("click btn_save_approvals");
            device.settle(2);
            assertEquals(2, settings.get("PrivilegeID").getAsInt());

            switchUser(device, Users.FIELD);
            Users.openMenu(device, "mainCustomerVendor");
            device.perform("click fab_customer");
            fillCompany(device, "Joshi Kitchenware", "9111100009", "3 Lake Road", "Thane");
            assertTrue(device.show().contains("[toast] Customer added and sent for approval"));
            JsonObject added = stored("customers", "Name", "Joshi Kitchenware");
            assertEquals("Pending", added.get("ApprovalStatus").getAsString());
            pull(device, "list_customers");
            search(device, "list_customers", "Joshi");
            tapRow(device, "Joshi Kitchenware");
            assertTrue(device.show().contains("[toast] Customer is pending, so you can't edit it"));
            assertEquals(PeopleActivity.class, device.current().getClass());

            switchUser(device, Users.MANAGER);
            device.perform("menu action_notification");
            device.settle(3);
            tapRow(device, "added the customer Joshi Kitchenware");
            device.perform("dialog positive");
            device.settle(3);
            assertEquals("Approved", added.get("ApprovalStatus").getAsString());
            assertEquals(2, added.get("StatusID").getAsInt());

            // The manager's change of a customer waits for the admin: the map reopened unmoved
            // changes no address (its latitude 19.0760 stays as typed), the owner stays, and only
            // the e-mail is a change.
            while (!(device.current() instanceof MainNavigationActivity)) {
                device.perform("back");
            }
            Users.openMenu(device, "mainCustomerVendor");
            pull(device, "list_customers");
            search(device, "list_customers", "Sharma");
            tapRow(device, "Sharma Electronics");
            device.perform("click imgbtn_per_map");
            device.perform("back");
            device.perform("back");
            device.settle(3);
            String form = device.show();
            assertTrue(form, form.contains("etxt_company_add_line1: 7 Station Road\n") && form.contains("etxt_company_add_lat: 19.0760\n"));
            device.perform("type etxt_company_email orders@sharma.example");
            device.perform("click btn_company_submit");
            Users.settle(device, 3, d -> store().first("customerUpdates", "CustomerID", "1") != null);
            JsonObject change = stored("customerUpdates", "CustomerID", "1");
            assertEquals("[EmailID]", change.getAsJsonObject("changes").keySet().toString());
        } finally {
            settings.addProperty("PrivilegeID", 1);
            store().remove("customerUpdates", "CustomerID", 1);
        }
    }

    /** Job 29: the admin adds a category with its taxes, a subcategory under it and a product in it. */
    @Test
    public void adminBuildsTheCatalogue() throws Exception {
        AppHost.Device device = Users.signIn(Users.ADMIN);
        Users.openMenu(device, "mainProducts");
        assertEquals(ProductsTradActivity.class, device.current().getClass());
        device.perform("click tv_category");
        assertEquals(CategoryListActivity.class, device.current().getClass());
        device.perform("menu add_new");
        device.perform("type et_category_name Fans");
        device.perform("type et_cat_sgst 6");
        device.perform("type et_cat_cgst 6");
        device.perform("type et_cat_igst 12");
        // "Add sub" saves the category and goes on to a subcategory of it.
        device.perform("click ll_add_sub");
        device.settle(2);
        JsonObject category = stored("productCategories", "Name", "Fans");
        assertEquals(12.0, category.get("IGSTTax").getAsDouble(), 0.001);
        assertEquals(AddEditSubcategoryActivity.class, device.current().getClass());
        assertEquals("Fans", String.valueOf(((Spinner) device.view("spin_category")).getSelectedItem()).trim());
        assertTrue(device.show().contains("et_cat_igst: 12.0"));
        device.perform("type et_sub_category Ceiling Fans");
        device.perform("click btn_save");
        device.settle(2);
        assertEquals(CategoryListActivity.class, device.current().getClass());
        assertTrue(device.show().contains("tv_title: Fans"));
        device.perform("back");
        assertEquals("Ceiling Fans", category.getAsJsonArray("subCategory").get(0).getAsJsonObject().get("Name").getAsString());

        device.perform("click iv_add_product");
        choose(device, "spin_prod_cat", "Fans");
        choose(device, "spin_prod_subcat", "Ceiling Fans");
        device.perform("type etxt_product_name Ceiling Fan 1200mm");
        device.perform("type etxt_prod_price 2499");
        device.perform("type etxt_prod_opening_inv 40");
        device.perform("click btn_save_prod");
        device.settle(2);
        JsonObject product = stored("products", "ProductName", "Ceiling Fan 1200mm");
        assertEquals(category.get("ID").getAsInt(), product.get("ProductCatId").getAsInt());
        assertEquals(40, product.get("OpeningInventory").getAsInt());
        device.perform("click tv_product");
        String products = device.show();
        assertTrue(products, products.contains("tv_product_name: Ceiling Fan 1200mm") && products.contains("tv_product_category: Fans / Ceiling Fans"));
    }

    /** Job 29 offline: a product whose stock has moved since it opened keeps its current inventory when edited. */
    @Test
    public void productEditedOfflineKeepsItsCurrentInventory() throws Exception {
        JsonObject cooker = stored("products", "ProductName", "Pressure Cooker 5L");
        int onHand = cooker.get("OnHandStock").getAsInt();
        // 20 of the 100 it opened with have gone, as a dispatch leaves it
        cooker.addProperty("OnHandStock", 80);
        cooker.addProperty("ClosingInventory", 80.0);
        try {
            AppHost.Device device = Users.signIn(Users.ADMIN);
            Users.openMenu(device, "mainProducts");
            device.perform("click tv_product");
            tapRow(device, "Pressure Cooker 5L");
            assertEquals(AddProductActivity.class, device.current().getClass());
            String form = device.show();
            assertTrue(form, form.contains("etxt_prod_opening_inv: 100.0") && form.contains("etxt_prod_closing_inv: 80.0"));
            network(false);
            device.perform("type etxt_prod_price 2399");
            device.perform("click btn_save_prod");
            assertTrue(device.show().contains("[toast] Product has been updated successfully in offline mode"));
            tapRow(device, "Pressure Cooker 5L");
            form = device.show();
            assertTrue(form, form.contains("etxt_prod_price: 2399.0") && form.contains("etxt_prod_closing_inv: 80.0"));
        } finally {
            cooker.addProperty("OnHandStock", onHand);
            cooker.addProperty("ClosingInventory", (double) onHand);
        }
    }

    /** The phone loses (false) or regains (true) its network; regaining it is announced as Android does. */
    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        if (on) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** Clicks the view of that id on the screen that has a click listener (pages may repeat ids). */
    static void clickBound(AppHost.Device device, String id) throws Exception {
        View v = bound(device.current().getWindow().getDecorView(), device.current().getResources().getIdentifier(id, "id", device.current().getPackageName()));
        if (v == null) {
            throw new AssertionError("no clickable " + id);
        }
        v.performClick();
        device.settle(3);
        device.show();
    }

    static View bound(View v, int id) {
        if (v.getId() == id && v.hasOnClickListeners() && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = bound(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The phone's GPS gives a fresh fix at lat, lon to the location services the app started. */
    static void locate(AppHost.Device device, double lat, double lon) throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        Shadows.shadowOf(lm).simulateLocation(l);
        device.settle(2);
    }

    /** Plans a visit to the customer from the home screen and opens it from today's sales plan. */
    static void planAndOpenVisit(AppHost.Device device, String customer, String description) throws Exception {
        device.perform("click fab_visit");
        tapRow(device, "Plan a Visit");
        device.perform("click imgSearchCustomer");
        device.perform("type etxt_searchbar " + customer);
        tapRow(device, customer);
        device.perform("type etxt_description " + description);
        device.perform("click btn_save");
        device.settle(4);
        RecyclerView plan = (RecyclerView) device.view("salesplanELV");
        for (int i = 0; i < plan.getAdapter().getItemCount(); i++) {
            plan.scrollToPosition(i);
            device.settle(0.5);
            View row = plan.getLayoutManager().findViewByPosition(i);
            if (row != null && withText(row, customer) != null) {
                row.findViewById(R.id.visitDetails).performClick();
                device.settle(3);
                if (device.show().contains("txt_description: " + description)) {
                    return;
                }
                device.perform("back");
                plan = (RecyclerView) device.view("salesplanELV");
            }
        }
        throw new AssertionError("no visit to " + customer + " planned");
    }

    /** Opens the visit's tab showing title. */
    static void visitTab(AppHost.Device device, String title) throws Exception {
        TabLayout tabs = (TabLayout) device.view("tabs_container");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tabTextView)).getText().toString().equals(title)) {
                tabs.getTabAt(i).select();
                device.settle(3);
                device.show();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Checks in at the visit and asks to check out, which lists the visit's steps. */
    static void checkInAndOut(AppHost.Device device, double lat, double lon) throws Exception {
        locate(device, lat, lon);
        device.perform("click btn_check_in");
        device.settle(4);
        assertTrue(device.show().contains("You are Checked-IN successfully"));
        device.perform("click btn_check_in");
        device.settle(4);
    }

    /**
     * Job 30: at a visit the field user counts the customer's stock (the visit's stock tab and, as
     * a check-out step, the visit's stock screen) and looks up the company's stock from an order.
     */
    @Test
    public void fieldUserCountsStockAtAVisit() throws Exception {
        JsonObject settings = store().first("settings", "CompanyID", 1);
        settings.addProperty("VisitModule", 1);
        settings.addProperty("VisitStepsRequired", 1);
        // The order offers the company's stock only where the company lets its users see it.
        settings.addProperty("ViewCompanyStock", 1);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            planAndOpenVisit(device, "Sharma Electronics", "Count the shelf stock");
            visitTab(device, "Update Stock");
            clickBound(device, "fab_update_stock");
            assertEquals(UpdateStockActivity.class, device.current().getClass());
            device.perform("click txt_add_product");
            device.perform("type etxt_searchbar LED");
            tapRow(device, "LED Bulb 9W");
            device.perform("type etxt_row_prod_qty 24");
            device.perform("click btn_update_stock");
            device.settle(2);
            assertEquals(VisitThreadActivity.class, device.current().getClass());
            String tab = device.show();
            assertTrue(tab, tab.contains("txt_product: LED Bulb 9W") && tab.contains("txt_quantity: Quantity: 24"));
            int visit = ((PlannedVisitData) device.current().getIntent().getSerializableExtra("visit_detail")).getID();
            JsonObject counted = stored("visitStocks", "VisitID", "" + visit);
            assertEquals(3, counted.get("ProductID").getAsInt());
            assertEquals(24, counted.get("Quantity").getAsInt());

            checkInAndOut(device, 19.0760, 72.8777);
            tapRow(device, "View Stock");
            assertEquals(ViewStockActivity.class, device.current().getClass());
            device.perform("click fab_update_stock");
            device.perform("click txt_add_product");
            device.perform("type etxt_searchbar Mixer");
            tapRow(device, "Mixer Grinder 750W");
            device.perform("type etxt_row_prod_qty 6");
            device.perform("click btn_update_stock");
            device.settle(2);
            assertEquals(ViewStockActivity.class, device.current().getClass());
            String stock = device.show();
            assertTrue(stock, stock.contains("txt_product: LED Bulb 9W") && stock.contains("txt_product: Mixer Grinder 750W")
                    && stock.contains("txt_quantity: Quantity: 6"));
            assertEquals(2, store().find("visitStocks", x -> x.get("VisitID").getAsInt() == visit).size());

            while (!(device.current() instanceof HomeActivity)) {
                device.perform("back");
            }
            device.perform("click fab_so");
            device.perform("click txt_view_company_stock");
            device.settle(2);
            assertEquals(ViewCompanyStockActivity.class, device.current().getClass());
            String company = device.show();
            JsonObject mixer = stored("products", "ProductName", "Mixer Grinder 750W");
            assertTrue(company, company.contains("txt_product_name: Mixer Grinder 750W")
                    && company.contains("txt_available_stock: Available stock: " + mixer.get("AvailableStock").getAsInt()));
        } finally {
            settings.addProperty("VisitStepsRequired", 0);
            settings.addProperty("ViewCompanyStock", 0);
        }
    }

    /**
     * Job 31: at a visit the field user shows the customer a promotion, which the customer joins
     * with the one-time code sent to its phone, looks at the product drive, and at check-out sees
     * the promotion joined.
     */
    @Test
    public void customerJoinsAPromotionAtAVisit() throws Exception {
        JsonObject settings = store().first("settings", "CompanyID", 1);
        settings.addProperty("VisitModule", 1);
        settings.addProperty("VisitStepsRequired", 1);
        settings.addProperty("RequirePromotionInSO", 1);
        // the order shows its totals, the promotion's among them
        settings.addProperty("RequireDiscountAndTaxAmountInSO", 1);
        settings.addProperty("ShowProductDrive", 1);
        try {
            AppHost.Device device = Users.signIn(Users.FIELD);
            planAndOpenVisit(device, "Patel Home Store", "Show the winter offer");
            visitTab(device, "View Promotion");
            tapRow(device, "Winter kitchen offer");
            assertEquals(ViewPromotionActivity.class, device.current().getClass());
            String offer = device.show();
            assertTrue(offer, offer.contains("tv_type: FLAT") && offer.contains("txtPercentage: 5.0") && offer.contains("tv_end_date: 31-12-2027"));
            device.perform("click btn_join");
            device.settle(2);
            assertTrue(device.show().contains("[toast] OTP has been sent to 9100000002"));
            device.perform("type et_item " + stored("customerOtps", "MobileNo", "9100000002").get("otp").getAsString());
            device.perform("click btn_ok");
            Users.settle(device, 3, d -> d.current() instanceof VisitThreadActivity);
            assertEquals(VisitThreadActivity.class, device.current().getClass());
            assertTrue(device.show().contains("[toast] Patel Home Store has joined Winter kitchen offer"));
            assertEquals(1, stored("promotionJoins", "customerID", "2").get("hasJoinedPromotion").getAsInt());
            assertEquals(1, store().find("entitlements", e -> e.get("customerID").getAsInt() == 2).size());

            visitTab(device, "Product Drive");
            tapRow(device, "Pressure Cooker 5L");
            assertEquals(ShowProductDetailsActivity.class, device.current().getClass());
            assertTrue(device.show().contains("tv_product_price: 1899.0"));
            device.perform("back");

            checkInAndOut(device, 19.2183, 72.9781);
            tapRow(device, "Promotions");
            assertEquals(PromotionListActivity.class, device.current().getClass());
            String list = device.show();
            assertTrue(list, list.contains("txt_promotion_name: Winter kitchen offer") && list.contains("tv_date: Joined"));

            // an order of kitchen appliances at the visit gets the offer's 5%
            device.perform("back");
            device.perform("click btn_create_sales_order");
            device.perform("click txt_proposal_product");
            device.perform("pick spin_select_product Mixer Grinder 750W");
            device.perform("type etxt_prod_qty 4");
            device.perform("click btn_ok");
            device.perform("click tbtn_apply_promotion");
            device.perform("click txt_view_promotion");
            device.settle(2);
            device.perform("click check");
            device.perform("click tvApply");
            assertTrue(device.show().contains("txt_total_promotion_amt: 699.8"));
        } finally {
            settings.addProperty("VisitStepsRequired", 0);
            settings.addProperty("RequirePromotionInSO", 0);
            settings.addProperty("RequireDiscountAndTaxAmountInSO", 0);
            settings.addProperty("ShowProductDrive", 0);
        }
    }

    /** Job 27 offline: a customer added without network is kept and queued, and reaches the server when the network is back. */
    @Test
    public void customerAddedOfflineIsSyncedLater() throws Exception {
        AppHost.Device device = Users.signIn(Users.ADMIN);
        Users.openMenu(device, "mainCustomerVendor");
        network(false);
        device.perform("click fab_customer");
        fillCompany(device, "Mehta & Daughters", "9111100021", "11 Fort Road", "Mumbai");
        assertTrue(device.show().contains("[toast] Customer has been added in offline mode"));
        assertEquals(PeopleActivity.class, device.current().getClass());
        assertTrue(store().find("customers", c -> c.get("Name").getAsString().startsWith("Mehta")).isEmpty());
        pull(device, "list_customers");
        search(device, "list_customers", "Mehta");
        tapRow(device, "Mehta & Daughters");
        assertTrue(device.show().contains("[toast] This record is not synced yet."));

        network(true);
        Users.settle(device, 9, d -> store().first("customers", "Name", "Mehta & Daughters") != null);
        JsonObject synced = stored("customers", "Name", "Mehta & Daughters");
        assertEquals("11 Fort Road", synced.getAsJsonArray("AddressList").get(0).getAsJsonObject().get("AddressLine1").getAsString());
        pull(device, "list_customers");
        search(device, "list_customers", "Mehta");
        tapRow(device, "Mehta & Daughters");
        assertEquals(CompanySetupActivity.class, device.current().getClass());
        assertTrue(device.show().contains("etxt_company_mobile: 9111100021"));
    }

    /**
     * Job 29 for a manufacturing company: the admin adds a part bought from vendors and makes it
     * the bill of materials of a product, then changes the quantity it takes.
     */
    @Test
    public void manufacturerConfiguresABillOfMaterials() throws Exception {
        JsonObject company = stored("companies", "ID", "1");
        company.addProperty("CompanyTypeID", 2);
        try {
            AppHost.Device device = Users.signIn(Users.ADMIN);
            Users.openMenu(device, "mainProducts");
            assertEquals(ProductsManActivity.class, device.current().getClass());
            ((ViewPager) device.view("pager_products")).setCurrentItem(1);
            device.settle(1);
            device.perform("click iv_add");
            assertEquals(AddEditBOMActivity.class, device.current().getClass());
            device.perform("click tv_add_purchase");
            choose(device, "spin_prod_cat", "Lighting");
            choose(device, "spin_prod_subcat", "LED Bulbs");
            device.perform("type et_product_name LED Driver Board");
            device.perform("type et_price 35");
            device.perform("click btn_save");
            device.settle(2);
            assertEquals(AddEditBOMActivity.class, device.current().getClass());
            JsonObject part = stored("purchaseProducts", "Name", "LED Driver Board");
            choose(device, "spin_product", "LED Bulb 9W");
            choose(device, "spin_purchase_product", "LED Driver Board");
            device.perform("type et_quantity 1");
            device.perform("click btn_save");
            device.settle(2);
            assertEquals(ProductsManActivity.class, device.current().getClass());
            String boms = device.show();
            assertTrue(boms, boms.contains("tv_title: LED Bulb 9W") && boms.contains("tv_subtitle: LED Driver Board"));
            JsonObject bom = stored("bom", "ProductID", "3");
            assertEquals(part.get("ID").getAsInt(), bom.get("PurchaseProductID").getAsInt());

            tapRow(device, "LED Driver Board");
            assertEquals(AddEditBOMActivity.class, device.current().getClass());
            device.perform("type et_quantity 2");
            device.perform("click btn_save");
            device.settle(2);
            assertEquals(2, stored("bom", "ProductID", "3").get("Quantity").getAsInt());
        } finally {
            company.addProperty("CompanyTypeID", 1);
        }
    }
}
