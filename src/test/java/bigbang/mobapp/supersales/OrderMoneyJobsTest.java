package bigbang.mobapp.supersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;
import backend.Store;

import bigbang.mobapp.supersales.database.DatabaseHandler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import host.AppHost;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 32 to 37, orders and money, run from the launcher against the server replacement: a sales
 * order with GST that waits for the manager, who approves and dispatches part of it; a proposal
 * with its PDF; an invoice of an order and the payments on it; a purchase order received and paid;
 * a collection on a visit; a target and what the invoices achieved of it. Then the refusals the
 * money screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderMoneyJobsTest {

    /** Each test is a fresh phone: the app's database handle of an earlier test does not carry over. */
    @Before
    public void freshPhone() throws Exception {
        Field db = DatabaseHandler.class.getDeclaredField("sInstance");
        db.setAccessible(true);
        db.set(null, null);
    }

    /** The phone's own zone, put back after a test that moves the phone to another. */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void zoneBack() {
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void orderWithGstWaitsForTheManagerWhoApprovesAndDispatchesPart() throws Exception {
        settings().addProperty("ManagerSalesOrderApproval", 1);
        // The order shows its taxes and totals where the company asks for them.
        settings().addProperty("RequireDiscountAndTaxAmountInSO", 1);
        try {
            AppHost.Device d = Users.signIn(Users.FIELD);
            d.perform("menu action_orders");
            d.settle(3);
            d.perform("click fab_so");
            d.settle(3);
            d.perform("click ib_search");
            tap(d, "Sharma Electronics");
            d.perform("click txt_proposal_product");
            select(d, "spin_select_product", "LED Bulb 9W");
            d.perform("type etxt_prod_qty 5");
            d.perform("click btn_ok");
            // The product's row opens to show its taxes.
            d.perform("click img_expand");
            // 5 x 149.00 = 745.00, with SGST and CGST of 9% each on it
            String form = d.show();
            assertTrue(form.contains("etxt_row_prod_sgst_amt: 67.05"));
            assertTrue(form.contains("txt_pro_net_amount: 879.1"));
            int before = maxId("salesOrders");
            d.perform("click btn_proposal_save");
            d.settle(4);
            assertTrue(d.show().contains("sent for approval"));
            JsonObject order = newest("salesOrders");
            assertTrue(num(order, "ID") > before);
            assertEquals(1, num(order, "StatusID"));
            assertEquals(745.0, dbl(order, "GrossAmount"), 0.001);
            assertEquals(879.1, dbl(order, "NetAmount"), 0.001);
            String no = text(order, "SeriesPrefix") + num(order, "SeriesPostfix");
            // Her summary by value adds the lines with their tax: the seeded 4 mixers and the bulbs.
            d.perform("tap Summary");
            d.perform("tap Value");
            d.perform("tap Self");
            d.perform("click btnOk");
            d.settle(3);
            String summary = d.show();
            assertTrue(summary, summary.matches("(?s).*txtCategoryName: Mixers\\n(  \\w+: \\d+\\n){2}  txtYear: 16515\\n.*")
                    && summary.matches("(?s).*txtCategoryName: LED Bulbs\\n(  \\w+: \\d+\\n){2}  txtYear: 879\\n.*"));
            logout(d);

            AppHost.Device m = Users.signIn(Users.MANAGER);
            m.perform("menu action_notification");
            m.settle(3);
            tap(m, "the sales order " + no + " for");
            m.perform("dialog neutral");
            assertEquals(AddEditSalesOrderActivity.class, m.current().getClass());
            m.perform("click btn_accept");
            m.perform("dialog positive");
            m.settle(2);
            assertEquals(2, num(order, "StatusID"));
            assertEquals(2, num(order, "ApprovedBy"));

            // The approved order is dispatched from the list, three of the five now.
            m.perform("back");
            m.perform("menu action_orders");
            m.settle(3);
            // Her order, on top of his list, reads its customer and the totals of its lines.
            String rows = m.show();
            assertTrue(rows, rows.contains("txt_customer_name: Sharma Electronics") && rows.contains("txtGrossAmt: 745.00")
                    && rows.contains("txtTaxAmt: 134.10") && rows.contains("txtNetAmt: 879.10"));
            tapIn(m, "Sales Order No: " + no, "txt_manage_item");
            assertEquals(DispatchItemActivity.class, m.current().getClass());
            m.perform("type et_qty 3");
            m.perform("click btn_save");
            m.settle(3);
            assertEquals(2, num(order, "ProductDispatchedStatusID"));
            assertEquals(3, num(order.getAsJsonArray("Products").get(0).getAsJsonObject(), "DispatchQuantity"));
            tapIn(m, "Sales Order No: " + no, "txt_manage_item");
            String dispatch = m.show();
            assertTrue(dispatch.contains("txt_dis_qty: 3"));
            assertTrue(dispatch.contains("et_qty: 2"));
        } finally {
            settings().addProperty("ManagerSalesOrderApproval", 0);
            settings().addProperty("RequireDiscountAndTaxAmountInSO", 0);
        }
    }

    /** An order the server does not answer is kept on the phone for the sync, its totals of 1000 and more too. */
    @Test
    public void orderTheServerDoesNotAnswerIsKeptForTheSync() throws Exception {
        // The list shows each order's totals where the company asks for them.
        settings().addProperty("RequireDiscountAndTaxAmountInSO", 1);
        try {
            AppHost.Device d = Users.signIn(Users.FIELD);
            d.perform("menu action_orders");
            d.settle(3);
            d.perform("click fab_so");
            d.settle(3);
            d.perform("click ib_search");
            tap(d, "Sharma Electronics");
            d.perform("click txt_proposal_product");
            select(d, "spin_select_product", "LED Bulb 9W");
            d.perform("type etxt_prod_qty 10");
            d.perform("click btn_ok");
            int before = maxId("salesOrders");
            // the phone has its network, but the server cannot be reached
            BackendServer server = BackendServer.ensureStarted();
            server.stop();
            try {
                d.perform("click btn_proposal_save");
            } finally {
                server.start(8080, 443);
            }
            String shown = d.show();
            assertTrue(shown, shown.contains("[toast] Sales order has been added offline"));
            assertEquals(before, maxId("salesOrders"));
            int queued = 0;
            for (HashMap<String, String> row : DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).getOfflineMaster()) {
                queued += row.get("releted_id").startsWith("SOP") ? 1 : 0;
            }
            assertEquals(1, queued);
            // 10 x 149.00 = 1490.00 with SGST and CGST of 9% each on it, listed from the phone
            assertTrue(shown, shown.contains("txtNetAmt: 1758.20"));
        } finally {
            settings().addProperty("RequireDiscountAndTaxAmountInSO", 0);
        }
    }

    /** A customer added from the order's form is taken, and the field then suggests customers, the new one too. */
    @Test
    public void customerAddedFromTheOrderIsSuggestedWithTheOthers() throws Exception {
        settings().addProperty("RequireAddNewCustomerInVisitLeadOrder", 1);
        try {
            AppHost.Device d = Users.signIn(Users.ADMIN);
            d.perform("menu action_orders");
            d.settle(3);
            d.perform("click fab_so");
            d.settle(3);
            d.perform("click imgbtn_add_customer");
            CustomerCatalogueJobsTest.fillCompany(d, "Joshi Traders", "9111100011", "3 Lake Road", "Thane");
            assertEquals(AddEditSalesOrderActivity.class, d.current().getClass());
            assertTrue(d.show().contains("spin_customer: Joshi Traders"));
            // the user clears the field and types again: it suggests the customers that start so
            d.perform("type spin_customer");
            d.perform("type spin_customer Jo");
            d.settle(1);
            ListAdapter offered = ((AutoCompleteTextView) d.view("spin_customer")).getAdapter();
            assertTrue(offered != null && offered.getCount() == 1 && offered.getItem(0).toString().equals("Joshi Traders"));
        } finally {
            settings().addProperty("RequireAddNewCustomerInVisitLeadOrder", 0);
        }
    }

    @Test
    public void proposalIsSavedWithItsPdf() throws Exception {
        AppHost.Device d = Users.signIn(Users.FIELD);
        drawer(d, "PROPOSALS");
        d.perform("click fab_add_proposal");
        d.settle(2);
        // a new proposal starts on a lead: the customer's picker waits for the switch
        assertFalse(d.show().contains("spin_customer"));
        d.perform("click tbtn_direct_proposal");
        select(d, "spin_customer", "Sharma Electronics");
        d.perform("click txt_proposal_product");
        select(d, "spin_prod_cat_type", "Kitchen Appliances");
        select(d, "spin_prod_sub_cat_type", "Mixers");
        select(d, "spin_select_product", "Mixer Grinder 750W");
        d.perform("type etxt_prod_qty 2");
        d.perform("click btn_ok");
        // 2 x 3499.00 = 6998.00 and 18% GST
        assertTrue(d.show().contains("txt_pro_net_amount: 8257.64"));
        int before = maxId("proposals");
        d.perform("click btn_proposal_save");
        d.settle(5);
        assertTrue(d.show().contains("Do you want to send Email of Proposal?"));
        JsonObject proposal = newest("proposals");
        assertTrue(num(proposal, "ID") > before);
        assertEquals(1, num(proposal, "CustomerID"));
        assertEquals(8257.64, dbl(proposal, "NetAmount"), 0.001);

        File pdf = new File(d.current().getExternalFilesDir(null), "SuperSales/Proposal/proposal_PR" + num(proposal, "SeriesPostfix") + ".pdf");
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        PdfReader reader = new PdfReader(pdf.getPath());
        String printed = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        assertTrue(printed.contains("Sharma Electronics"));
        assertTrue(printed.contains("Mixer Grinder 750W"));

        d.perform("dialog negative");
        assertEquals(ProposalListActivity.class, d.current().getClass());
        // reopened, it keeps its GST and can be saved again
        d.perform("tap Proposal No: PR" + num(proposal, "SeriesPostfix"));
        String reopened = d.show();
        assertTrue(reopened, reopened.contains("txt_pro_net_amount: 8257.64") && reopened.contains("btn_proposal_save: Save"));
    }

    @Test
    public void proposalTheServerKeepsStaysListedAfterAnotherIsDeleted() throws Exception {
        AppHost.Device d = Users.signIn(Users.FIELD);
        int hers = newProposal(d);
        logout(d);

        AppHost.Device m = Users.signIn(Users.MANAGER);
        int his = newProposal(m);
        assertTrue(m.show().contains("Proposal No: PR" + hers));
        tapIn(m, "Proposal No: PR" + his, "img_delete");
        m.perform("dialog positive");
        m.settle(3);
        assertFalse(m.show().contains("Proposal No: PR" + his + "\n"));
        // hers is not his to delete: the server keeps it, and so does his list
        tapIn(m, "Proposal No: PR" + hers, "img_delete");
        m.perform("dialog positive");
        m.settle(3);
        String list = m.show();
        assertTrue(list, list.contains("You can delete only what you created"));
        assertTrue(store().first("proposals", "SeriesPostfix", hers) != null);
        assertTrue(list, list.contains("Proposal No: PR" + hers));
    }

    @Test
    public void invoiceOfAnOrderCarriesItsGstAndPaymentsLowerWhatIsLeft() throws Exception {
        AppHost.Device m = Users.signIn(Users.MANAGER);
        drawer(m, "INVOICES");
        m.perform("click tv_add_invoice");
        m.settle(2);
        m.perform("click tbtn_invoice");
        m.perform("click btn_so");
        select(m, "spin_salesorder", "SO1,");
        // the seeded order: 4 x 3499.00 with SGST and CGST of 9% each
        String form = m.show();
        assertTrue(form.contains("txt_pro_gross_amount: 13996.00"));
        assertTrue(form.contains("txt_pro_net_amount: 16515.28"));
        int before = maxId("invoices");
        m.perform("click btn_proposal_save");
        m.settle(3);
        JsonObject invoice = newest("invoices");
        assertTrue(num(invoice, "ID") > before);
        assertEquals(1, num(invoice, "SalesOrderID"));
        assertEquals(16515.28, dbl(invoice, "NetAmount"), 0.001);
        String no = text(invoice, "SeriesPrefix") + num(invoice, "SeriesPostfix");

        tapIn(m, no, "txt_add_payment");
        assertEquals(InvoicePaymentHistoryActivity.class, m.current().getClass());
        assertTrue(m.show().contains("txt_remain_payment: INR 16515.28"));
        m.perform("click txt_add_received");
        m.perform("type etxt_refer_no CHQ-4411");
        m.perform("type etxt_amount 5000");
        m.perform("click btn_payment_save");
        m.settle(3);
        String history = m.show();
        assertTrue(history.contains("txt_made_payment: INR 5000.00"));
        assertTrue(history.contains("txt_remain_payment: INR 11515.28"));
        assertTrue(history.contains("Reference No:CHQ-4411"));
        assertEquals(5000.0, dbl(invoice, "PaymentRecvdAmt"), 0.001);
        assertEquals(2, num(invoice, "PaymentStatusID"));
        // Reopened from the list, the invoice shows what was paid.
        m.perform("back");
        tap(m, no);
        m.settle(2);
        String reopened = m.show();
        assertTrue(reopened, reopened.contains("txt_payment_received: 5000.00") && reopened.contains("txt_payment_left: 11515.28"));
    }

    @Test
    public void purchaseOrderIsReceivedAndPaid() throws Exception {
        AppHost.Device m = Users.signIn(Users.MANAGER);
        startPurchaseOrder(m);
        assertTrue(m.show().contains("txt_po_net_amount: Net amount: 1490.00"));
        int before = maxId("purchaseOrders");
        m.perform("click btn_po_save");
        m.settle(3);
        JsonObject po = newest("purchaseOrders");
        assertTrue(num(po, "ID") > before);
        assertEquals(4, num(po, "VendorID"));
        assertEquals(1490.0, dbl(po, "NetAmount"), 0.001);

        tap(m, "PO" + num(po, "SeriesPostfix"));
        m.perform("menu action_po_received");
        m.settle(2);
        m.perform("click txt_add_received");
        m.perform("type et_qty 4");
        m.perform("click btn_save_received");
        m.settle(3);
        assertTrue(m.show().contains("txt_dis_qty: 4"));
        assertEquals(2, num(po, "ProductReceivedStatusID"));
        assertEquals(4, num(po.getAsJsonArray("ProductsList").get(0).getAsJsonObject(), "ReceivedQuantity"));

        m.perform("back");
        m.perform("menu action_po_payment");
        m.settle(2);
        m.perform("menu action_add_payment");
        m.perform("type etxt_refer_no NEFT-2071");
        m.perform("type etxt_amount 500");
        m.perform("click btn_payment_save");
        m.settle(3);
        String history = m.show();
        assertTrue(history.contains("Payment Made: 500.0"));
        assertTrue(history.contains("Remaining Payment: 990.0"));
        assertEquals(500.0, dbl(po, "PaymentMadeAmount"), 0.001);
    }

    @Test
    public void purchaseOrderIsPaidOffWithTheAmountLeft() throws Exception {
        AppHost.Device m = Users.signIn(Users.MANAGER);
        startPurchaseOrder(m);
        m.perform("click btn_po_save");
        m.settle(3);
        JsonObject po = newest("purchaseOrders");
        tap(m, "PO" + num(po, "SeriesPostfix"));
        m.perform("menu action_po_payment");
        m.settle(2);
        m.perform("menu action_add_payment");
        m.perform("type etxt_refer_no NEFT-3301");
        m.perform("type etxt_amount 128.11");
        m.perform("click btn_payment_save");
        m.settle(3);
        // 1490 - 128.11 leaves 1361.8899999999999, pre-filled as 1361.89: it pays the order off
        m.perform("menu action_add_payment");
        m.perform("type etxt_refer_no NEFT-3302");
        m.perform("click btn_payment_save");
        m.settle(3);
        assertEquals(1490.0, dbl(po, "PaymentMadeAmount"), 0.001);
    }

    @Test
    public void collectionIsTakenOnAVisit() throws Exception {
        settings().addProperty("VisitModule", 1);
        settings().addProperty("VisitStepsRequired", 1);
        try {
            AppHost.Device d = Users.signIn(Users.FIELD);
            d.perform("click fab_visit");
            tap(d, "Plan a Visit");
            d.perform("click imgSearchCustomer");
            tap(d, "Sharma Electronics");
            d.perform("type etxt_description Collect the December dues");
            d.perform("click btn_save");
            d.settle(3);
            // the list numbers a visit by its series, which an earlier test's removed visit leaves behind its ID
            int visit = num(newest("visits"), "SeriesPostfix");
            d.perform("menu action_visit");
            d.settle(2);
            tap(d, "(#" + visit + ")");
            d.settle(2);
            assertEquals(VisitThreadActivity.class, d.current().getClass());
            locate(d);
            d.perform("click btn_check_in");
            d.settle(3);
            // Checking out asks for the visit's steps first.
            d.perform("click btn_check_in");
            d.settle(3);
            tap(d, "Collection");
            assertEquals(AddCollectionActivity.class, d.current().getClass());
            d.perform("type addCollection_edtCollectedValue 2500");
            d.perform("type addCollection_edtBalanceValue 1500");
            int before = maxId("visitCollections");
            d.perform("click addCollection_btnSave");
            Users.settle(d, 3, phone -> phone.current() instanceof VisitThreadActivity);
            assertEquals(VisitThreadActivity.class, d.current().getClass());
            JsonObject collection = newest("visitCollections");
            assertTrue(num(collection, "ID") > before);
            assertEquals(1, num(collection, "CustomerID"));
            assertEquals(2500.0, dbl(collection, "collectionValue"), 0.001);
            assertEquals(1500.0, dbl(collection, "balanceValue"), 0.001);
            // a balance left is followed up later, on the day picked (tomorrow), as the app reads it back
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DATE, 1);
            assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(tomorrow.getTime()) + " 00:00:00", text(collection, "followUpDate"));
        } finally {
            settings().addProperty("VisitModule", 0);
            settings().addProperty("VisitStepsRequired", 0);
        }
    }

    /** Job 32 at a visit: products picked in two rounds of the stock picker reach the order once each. */
    @Test
    public void productsPickedAgainReachTheOrderOnce() throws Exception {
        settings().addProperty("VisitModule", 1);
        settings().addProperty("SalesOrderProductPermission", 2);
        settings().addProperty("StockUpdateInOrder", 1);
        try {
            AppHost.Device d = Users.signIn(Users.FIELD);
            d.perform("click fab_visit");
            tap(d, "Plan a Visit");
            d.perform("click imgSearchCustomer");
            tap(d, "Sharma Electronics");
            d.perform("type etxt_description Take the lighting order");
            d.perform("click btn_save");
            d.settle(3);
            int visit = num(newest("visits"), "SeriesPostfix");
            d.perform("menu action_visit");
            d.settle(2);
            tap(d, "(#" + visit + ")");
            d.settle(2);
            locate(d);
            d.perform("click btn_check_in");
            d.settle(3);
            d.perform("click btn_create_sales_order");
            d.perform("click txt_proposal_product");
            assertEquals(ProductSelectionForSOActivity.class, d.current().getClass());
            select(d, "spin_prod_cat_type", "All");
            d.perform("click tv_add_order[Mixer Grinder 750W]");
            d.perform("click tv_add_order[LED Bulb 9W]");
            // another round over the same list, which shows both picks again
            d.perform("click btn_add_more");
            select(d, "spin_prod_cat_type", "All");
            d.perform("click btn_add_product");
            d.settle(2);
            String form = d.show();
            assertEquals(form, 1, form.split("txt_product_detail_1: Mixer Grinder 750W\n", -1).length - 1);
            assertEquals(form, 1, form.split("txt_product_detail_1: LED Bulb 9W\n", -1).length - 1);
        } finally {
            settings().addProperty("VisitModule", 0);
            settings().addProperty("SalesOrderProductPermission", 0);
            settings().addProperty("StockUpdateInOrder", 0);
        }
    }

    @Test
    public void targetShowsWhatTheInvoicesAchieved() throws Exception {
        // A phone west of UTC, far from the company's zone: the target's days stay the days picked.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        AppHost.Device a = Users.signIn(Users.ADMIN);
        drawer(a, "SALES TARGET");
        a.perform("click txt_add_new_target");
        // A datewise target's last day is picked with its own button.
        a.perform("click imgbtn_to");
        a.perform("date +7");
        a.perform("dialog positive");
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 7);
        assertTrue(a.show().contains("et_to: " + new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(end.getTime())));
        a.perform("tap Period wise");
        select(a, "spnr_period", "Yearly");
        a.perform("type et_target 20000");
        a.perform("click tv_product");
        select(a, "spin_prod_cat_type", "Kitchen Appliances");
        select(a, "spin_prod_sub_cat_type", "Cookers");
        a.perform("click btn_ok");
        a.perform("click tv_select_user");
        a.settle(2);
        check(a, "Ravi Kumar");
        a.perform("dialog positive");
        int before = maxId("salesTargets");
        a.perform("click btn_target_save");
        a.settle(3);
        JsonObject target = newest("salesTargets");
        assertTrue(num(target, "ID") > before);
        assertEquals(20000.0, dbl(target, "TargetValue"), 0.001);
        assertEquals(2, num(target.getAsJsonArray("UsersList").get(0).getAsJsonObject(), "UserID"));
        assertEquals(2, num(target.getAsJsonArray("ProductsList").get(0).getAsJsonObject(), "ProductSubCatID"));
        logout(a);

        // The manager invoices three cookers: 5697.00 before tax counts for the target.
        AppHost.Device m = Users.signIn(Users.MANAGER);
        drawer(m, "INVOICES");
        m.perform("click tv_add_invoice");
        m.settle(2);
        select(m, "spin_customer", "Patel Home Store");
        m.perform("click txt_proposal_product");
        tap(m, "Pressure Cooker 5L");
        m.perform("type etxt_order_row_qty 3");
        m.perform("click btn_proposal_save");
        m.settle(3);
        m.perform("back");
        drawer(m, "SALES TARGET");
        ((ViewPager) m.view("pager_targets")).setCurrentItem(1);
        m.settle(2);
        tapIn(m, "Sales Target No: " + num(target, "SeriesPostfix"), "tv_achievement");
        m.settle(2);
        assertEquals(ViewMyAchievementActivity.class, m.current().getClass());
        String shown = m.show();
        assertTrue(shown.contains("tv_value: 20000.00"));
        assertTrue(shown, shown.contains("tv_start_date: 01-01-" + year) && shown.contains("tv_end_date: 31-12-" + year));
        assertTrue(shown.contains("tv_subcategory: Cookers"));
        assertTrue(shown.contains("tv_total: Total: 5697"));

        // A company that shows targets at sign-in: the manager's year holds the new target.
        JsonObject settings = store().first("settings", "CompanyID", 1);
        settings.addProperty("ShowKPIOnSplashScreen", 2);
        try {
            logout(m);
            m = Users.login(Users.MANAGER, Users.password(Users.MANAGER));
            Users.settle(m, 3, phone -> phone.current() instanceof TargetAchievementActivity);
            assertEquals(TargetAchievementActivity.class, m.current().getClass());
            ((ViewPager) m.view("pager_target")).setCurrentItem(2);
            m.settle(2);
            shown = m.show();
            assertTrue(shown, shown.contains("tv_curr_shortfall: 20000") && shown.contains("txtCurrentMonth: Year"));
        } finally {
            settings.addProperty("ShowKPIOnSplashScreen", 0);
        }
    }

    /** The phone turned on the targets shown at sign-in: the month, quarter and year pages keep their rows. */
    @Test
    public void targetPagesKeepTheirRowsWhenThePhoneTurns() throws Exception {
        settings().addProperty("ShowKPIOnSplashScreen", 2);
        try {
            AppHost.Device a = Users.login(Users.ADMIN, Users.password(Users.ADMIN));
            Users.settle(a, 3, phone -> phone.current() instanceof TargetAchievementActivity);
            assertEquals(TargetAchievementActivity.class, a.current().getClass());
            a.perform("rotate");
            a.settle(2);
            assertTrue(a.show(), a.show().contains("tv_user_name: Asha Mehta"));
            ((ViewPager) a.view("pager_target")).setCurrentItem(1, false);
            a.settle(2);
            String shown = a.show();
            assertTrue(shown, shown.contains("txtCurrentMonth: Curr Quarter") && shown.contains("tv_user_name: Asha Mehta"));
            // the year page, turned itself, keeps its rows too
            ((ViewPager) a.view("pager_target")).setCurrentItem(2, false);
            a.settle(2);
            a.perform("rotate");
            a.settle(2);
            shown = a.show();
            assertTrue(shown, shown.contains("txtCurrentMonth: Year") && shown.contains("tv_user_name: Asha Mehta"));
        } finally {
            settings().addProperty("ShowKPIOnSplashScreen", 0);
        }
    }

    /** A target of two sub-categories: the achievement lists one value a line, beside its sub-category. */
    @Test
    public void achievementListsEachSubCategoryOnItsOwnLine() throws Exception {
        AppHost.Device a = Users.signIn(Users.ADMIN);
        drawer(a, "SALES TARGET");
        a.perform("click txt_add_new_target");
        a.perform("tap Period wise");
        select(a, "spnr_period", "Yearly");
        a.perform("type et_target 30000");
        a.perform("click tv_product");
        select(a, "spin_prod_cat_type", "Kitchen Appliances");
        select(a, "spin_prod_sub_cat_type", "Cookers");
        a.perform("click btn_ok");
        a.perform("click tv_product");
        select(a, "spin_prod_cat_type", "Kitchen Appliances");
        select(a, "spin_prod_sub_cat_type", "Mixers");
        a.perform("click btn_ok");
        a.perform("click tv_select_user");
        a.settle(2);
        check(a, "Ravi Kumar");
        a.perform("dialog positive");
        int before = maxId("salesTargets");
        a.perform("click btn_target_save");
        a.settle(3);
        JsonObject target = newest("salesTargets");
        assertTrue(num(target, "ID") > before);
        assertEquals(2, target.getAsJsonArray("ProductsList").size());
        logout(a);

        try {
            AppHost.Device m = Users.signIn(Users.MANAGER);
            drawer(m, "SALES TARGET");
            ((ViewPager) m.view("pager_targets")).setCurrentItem(1);
            m.settle(2);
            tapIn(m, "Sales Target No: " + num(target, "SeriesPostfix"), "tv_achievement");
            m.settle(2);
            assertEquals(ViewMyAchievementActivity.class, m.current().getClass());
            String subCategories = ((TextView) m.view("tv_subcategory")).getText().toString();
            String achieved = ((TextView) m.view("tv_achieve")).getText().toString();
            assertEquals(2, subCategories.split("\n").length);
            assertEquals(achieved, 2, achieved.split("\n").length);
        } finally {
            // Ravi's year keeps only the targets the other tests set
            store().remove("salesTargets", "ID", num(target, "ID"));
        }
    }

    /** The dispatch and payment screens refuse more than is left, and nothing reaches the server. */
    @Test
    public void moreThanIsLeftIsRefused() throws Exception {
        AppHost.Device m = Users.signIn(Users.MANAGER);
        m.perform("menu action_orders");
        m.settle(3);
        tapIn(m, "Sales Order No: SO1", "txt_manage_item");
        int dispatches = store().list("dispatches").size();
        m.perform("type et_qty 99");
        m.perform("click btn_save");
        assertTrue(m.show().contains("Enter valid quantity for Mixer Grinder 750W"));
        assertEquals(DispatchItemActivity.class, m.current().getClass());
        assertEquals(dispatches, store().list("dispatches").size());

        m.perform("back");
        m.perform("back");
        drawer(m, "INVOICES");
        tapIn(m, "INV1", "txt_add_payment");
        m.perform("click txt_add_received");
        int payments = store().list("invoicePayments").size();
        m.perform("type etxt_refer_no CHQ-9");
        m.perform("type etxt_amount 999999");
        m.perform("click btn_payment_save");
        m.settle(2);
        assertEquals(AddInvoicePaymentActivity.class, m.current().getClass());
        assertTrue(((TextView) m.view("etxt_amount")).getError() != null);
        assertEquals(payments, store().list("invoicePayments").size());
    }

    /** The manager's refusal reaches the order and its maker, with the reason. */
    @Test
    public void rejectedOrderTellsItsMakerWhy() throws Exception {
        settings().addProperty("ManagerSalesOrderApproval", 1);
        try {
            AppHost.Device d = Users.signIn(Users.FIELD);
            d.perform("menu action_orders");
            d.settle(3);
            d.perform("click fab_so");
            d.settle(3);
            d.perform("click ib_search");
            tap(d, "Gupta Appliances");
            d.perform("click txt_proposal_product");
            select(d, "spin_select_product", "Pressure Cooker 5L");
            d.perform("type etxt_prod_qty 2");
            d.perform("click btn_ok");
            d.perform("click btn_proposal_save");
            d.settle(4);
            JsonObject order = newest("salesOrders");
            assertEquals(1, num(order, "StatusID"));
            String no = text(order, "SeriesPrefix") + num(order, "SeriesPostfix");
            logout(d);

            AppHost.Device m = Users.signIn(Users.MANAGER);
            m.perform("menu action_notification");
            m.settle(3);
            tap(m, "the sales order " + no + " for");
            m.perform("dialog neutral");
            m.perform("click btn_reject");
            m.perform("type et_reason Price not agreed");
            m.perform("click btn_ok");
            m.perform("dialog positive");
            m.settle(2);
            assertEquals(3, num(order, "StatusID"));
            assertEquals("Price not agreed", text(order, "RejectMessage"));
            boolean told = false;
            for (JsonObject n : store().find("notifications", x -> num(x, "UserID") == 3)) {
                told |= text(n, "message").contains(no + " has been rejected") && text(n, "message").contains("Price not agreed");
            }
            assertTrue(told);
        } finally {
            settings().addProperty("ManagerSalesOrderApproval", 0);
        }
    }

    // ---- the user's hands -------------------------------------------------------------------------

    /** Opens the drawer and taps its entry of that text. */
    /** The manager's new purchase order form: 10 LED Bulb 9W from Bharat Components, 1490.00. */
    private static void startPurchaseOrder(AppHost.Device m) throws Exception {
        m.perform("menu action_orders");
        m.settle(3);
        m.perform("click txt_view_purchase_order");
        m.perform("click tv_add_po");
        select(m, "spin_po_vendor", "Bharat Components");
        m.perform("click txt_po_add_product");
        tap(m, "LED Bulb 9W");
        m.perform("type etxt_order_row_qty 10");
    }

    /** A new proposal of 2 Mixer Grinder 750W for Sharma Electronics, saved without mail; its series number. */
    private static int newProposal(AppHost.Device d) throws Exception {
        drawer(d, "PROPOSALS");
        d.perform("click fab_add_proposal");
        d.settle(2);
        d.perform("click tbtn_direct_proposal");
        select(d, "spin_customer", "Sharma Electronics");
        d.perform("click txt_proposal_product");
        select(d, "spin_prod_cat_type", "Kitchen Appliances");
        select(d, "spin_prod_sub_cat_type", "Mixers");
        select(d, "spin_select_product", "Mixer Grinder 750W");
        d.perform("type etxt_prod_qty 2");
        d.perform("click btn_ok");
        d.perform("click btn_proposal_save");
        d.settle(5);
        d.perform("dialog negative");
        return num(newest("proposals"), "SeriesPostfix");
    }

    private static void drawer(AppHost.Device d, String entry) throws Exception {
        d.perform("drawer");
        ExpandableListView list = (ExpandableListView) d.view("navigationmenu");
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                View row = a.getChildView(g, c, false, null, list);
                if (shows(row, entry)) {
                    list.expandGroup(g);
                    int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(row, pos, a.getChildId(g, c));
                    d.settle(3);
                    return;
                }
            }
        }
        throw new AssertionError("no drawer entry " + entry);
    }

    /** Picks the item showing text in a spinner, which tells the screen once it has laid out again. */
    private static void select(AppHost.Device d, String spinner, String text) throws Exception {
        Spinner s = (Spinner) d.view(spinner);
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (String.valueOf(s.getAdapter().getItem(i)).contains(text)) {
                System.setProperty("robolectric.useRealSpinnerSelection", "true");
                try {
                    s.setSelection(i);
                    d.settle(1);
                } finally {
                    System.clearProperty("robolectric.useRealSpinnerSelection");
                }
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + spinner);
    }

    /** Ticks the item of that text on the choice dialog on top. */
    private static void check(AppHost.Device d, String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                d.settle(1);
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    /** Taps the row showing text, in the lists of the dialog on top or else of the screen. */
    private static void tap(AppHost.Device d, String text) throws Exception {
        for (AdapterView<?> list : lists(d)) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, (ViewGroup) list);
                View hit = find(row, text);
                if (hit != null) {
                    // what shows the text takes the tap when it listens, else its row does
                    while (hit != row && !hit.hasOnClickListeners()) {
                        hit = (View) hit.getParent();
                    }
                    if (!hit.performClick()) {
                        list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    }
                    d.settle(2);
                    return;
                }
            }
        }
        View v = find(top(d), text);
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                d.settle(2);
                return;
            }
            if (v.getParent() instanceof RecyclerView) {
                // the lists that take their taps from touches
                float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                ((View) v.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                ((View) v.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                d.settle(2);
                return;
            }
        }
        throw new AssertionError("nothing shows " + text + "\n" + d.show());
    }

    /** Taps the view of that id in the row showing text. */
    private static void tapIn(AppHost.Device d, String text, String id) throws Exception {
        int viewId = d.current().getResources().getIdentifier(id, "id", d.current().getPackageName());
        for (AdapterView<?> list : lists(d)) {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, (ViewGroup) list);
                if (shows(row, text)) {
                    row.findViewById(viewId).performClick();
                    d.settle(2);
                    return;
                }
            }
        }
        throw new AssertionError("no row shows " + text + "\n" + d.show());
    }

    /** The phone's GPS gives a fresh fix to the location services the app started. */
    private static void locate(AppHost.Device d) throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf(lm).simulateLocation(l);
        d.settle(2);
    }

    /** Logs out from the screen on top, as BaseActivity.logout does for the app's log-out entry. */
    private static void logout(AppHost.Device d) throws Exception {
        Method logout = BaseActivity.class.getDeclaredMethod("logout");
        logout.setAccessible(true);
        logout.invoke(d.current());
        d.settle(3);
    }

    private static View top(AppHost.Device d) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : d.current().getWindow().getDecorView();
    }

    private static List<AdapterView<?>> lists(AppHost.Device d) {
        List<AdapterView<?>> found = new ArrayList<>();
        collect(top(d), found);
        if (found.isEmpty()) {
            collect(d.current().getWindow().getDecorView(), found);
        }
        return found;
    }

    private static void collect(View v, List<AdapterView<?>> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof AdapterView && !(v instanceof Spinner)) {
            found.add((AdapterView<?>) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && matches(((TextView) v).getText().toString(), text)) {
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

    private static boolean shows(View v, String text) {
        return find(v, text) != null;
    }

    /** Whether shown holds text, not as the start of a longer number ("SO2" is not in "SO21"). */
    private static boolean matches(String shown, String text) {
        int at = shown.indexOf(text);
        return at >= 0 && (at + text.length() == shown.length() || !Character.isDigit(shown.charAt(at + text.length())));
    }

    // ---- the server's records ---------------------------------------------------------------------

    private static Store store() throws Exception {
        return BackendServer.ensureStarted().getStore();
    }

    private static JsonObject settings() throws Exception {
        return store().first("settings", "CompanyID", 1);
    }

    private static int maxId(String kind) throws Exception {
        int max = 0;
        for (JsonObject o : store().list(kind)) {
            max = Math.max(max, num(o, "ID"));
        }
        return max;
    }

    private static JsonObject newest(String kind) throws Exception {
        return store().first(kind, "ID", maxId(kind));
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
