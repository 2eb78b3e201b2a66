package bigbang.mobapp.supersales;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.TabList;
import java.util.ArrayList;

public class LoginActivity extends BaseActivity {

	/**
	 * Builds the full custom menu and tab settings locally and stores them in the session, so
	 * every menu and tab has an entry even when nothing else has supplied one. Each entry carries
	 * an id, a visibility flag (1 shown, 0 hidden), a key in setMenuValue and a display label.
	 */
	private void setLocallyCustomMenu()
	{
		CustomMenuMain get=new CustomMenuMain();
		// Every entry is added at an index equal to its menu id, so the list position and the id
		// stay the same from 0 to 77. ArrayList.add(index, item) throws IndexOutOfBoundsException
		// when the index is greater than the current size, so a new entry must take the next free
		// index or be inserted in order; skipping a number would fail at runtime.
		ArrayList<MenuList> ld=new ArrayList<>();
		MenuList list=new MenuList();
		list.setMenuID(0);
		list.setIsVisible(1);
		list.setMenuValue("mainVisit");
		list.setMenuLocalText("VISITS");
		ld.add(0, list);

		list=new MenuList();
		list.setMenuID(1);
		list.setIsVisible(1);
		list.setMenuValue("mainLead");
		list.setMenuLocalText("LEADS");
		ld.add(1, list);

		list=new MenuList();
		list.setMenuID(2);
		list.setIsVisible(1);
		list.setMenuValue("mainOrder");
		list.setMenuLocalText("ORDERS");
		ld.add(2, list);

		list=new MenuList();
		list.setMenuID(3);
		list.setIsVisible(1);
		list.setMenuValue("mainTracking");
		list.setMenuLocalText("TRACKING");
		ld.add(3, list);

		list=new MenuList();
		list.setMenuID(4);
		list.setIsVisible(1);
		list.setMenuValue("mainAttendance");
		list.setMenuLocalText("ATTENDANCE");
		ld.add(4, list);

		list=new MenuList();
		list.setMenuID(5);
		list.setIsVisible(1);
		list.setMenuValue("mainLeave");
		list.setMenuLocalText("LEAVES");
		ld.add(5, list);

		list=new MenuList();
		list.setMenuID(6);
		list.setIsVisible(1);
		list.setMenuValue("mainExpense");
		list.setMenuLocalText("EXPENSES");
		ld.add(6, list);

		list=new MenuList();
		list.setMenuID(7);
		list.setIsVisible(1);
		list.setMenuValue("mainActivity");
		list.setMenuLocalText("ACTIVITY");
		ld.add(7, list);

		list=new MenuList();
		list.setMenuID(8);
		list.setIsVisible(1);
		list.setMenuValue("mainKnowledgeCenter");
		list.setMenuLocalText("KNOWLEDGE CENTER");
		ld.add(8, list);

		list=new MenuList();
		list.setMenuID(9);
		list.setIsVisible(1);
		list.setMenuValue("mainColdCalling");
		list.setMenuLocalText("COLD CALLING");
		ld.add(9, list);

		list=new MenuList();
		list.setMenuID(10);
		list.setIsVisible(1);
		list.setMenuValue("mainProposal");
		list.setMenuLocalText("PROPOSALS");
		ld.add(10, list);

		list=new MenuList();
		list.setMenuID(11);
		list.setIsVisible(1);
		list.setMenuValue("mainInvoice");
		list.setMenuLocalText("INVOICES");
		ld.add(11, list);


		list=new MenuList();
		list.setMenuID(12);
		list.setIsVisible(1);
		list.setMenuValue("mainLocateCustomer");
		list.setMenuLocalText("LOCATE CUSTOMER");
		ld.add(12, list);


		list=new MenuList();
		list.setMenuID(13);
		list.setIsVisible(1);
		list.setMenuValue("mainSalesTarget");
		list.setMenuLocalText("SALES TARGET");
		ld.add(13, list);

		list=new MenuList();
		list.setMenuID(14);
		list.setIsVisible(1);
		list.setMenuValue("mainDailySalesPlan");
		list.setMenuLocalText("SALES PLAN");
		ld.add(14, list);

		list=new MenuList();
		list.setMenuID(15);
		list.setIsVisible(1);
		list.setMenuValue("mainSalesReport");
		list.setMenuLocalText("SALES REPORT");
		ld.add(15, list);


		list=new MenuList();
		list.setMenuID(16);
		list.setIsVisible(1);
		list.setMenuValue("mainCustomerVendor");
		list.setMenuLocalText("CUSTOMER");
		ld.add(16, list);

		list=new MenuList();
		list.setMenuID(17);
		list.setIsVisible(1);
		list.setMenuValue("mainProducts");
		list.setMenuLocalText("PRODUCTS");
		ld.add(17, list);

		list=new MenuList();
		list.setMenuID(18);
		list.setIsVisible(1);
		list.setMenuValue("mainReports");
		list.setMenuLocalText("REPORTS");
		ld.add(18, list);

		list=new MenuList();
		list.setMenuID(19);
		list.setIsVisible(1);
		list.setMenuValue("mainAttendanceSettings");
		list.setMenuLocalText("ATTENDANCE SETTINGS");
		ld.add(19, list);

		list=new MenuList();
		list.setMenuID(20);
		list.setIsVisible(1);
		list.setMenuValue("mainMySalesTarget");
		list.setMenuLocalText("MY SALES TARGET");
		ld.add(20, list);

		list=new MenuList();
		list.setMenuID(21);
		list.setIsVisible(1);
		list.setMenuValue("mainOutcomeManagement");
		list.setMenuLocalText("OUTCOME MANAGEMENT");
		ld.add(21, list);


		// Entries 22 to 27 use a "plus" prefix and mixed-case labels, unlike the upper-case "main"
		// entries before them. The prefix of the menu value groups the entries, and only the value
		// key tells them apart.
		list=new MenuList();
		list.setMenuID(22);
		list.setIsVisible(1);
		list.setMenuValue("plusAttendance");
		list.setMenuLocalText("Attendance");
		ld.add(22, list);

		list=new MenuList();
		list.setMenuID(23);
		list.setIsVisible(1);
		list.setMenuValue("plusVisit");
		list.setMenuLocalText("Visit");
		ld.add(23, list);

		list=new MenuList();
		list.setMenuID(24);
		list.setIsVisible(1);
		list.setMenuValue("plusLead");
		list.setMenuLocalText("Lead");
		ld.add(24, list);

		list=new MenuList();
		list.setMenuID(25);
		list.setIsVisible(1);
		list.setMenuValue("plusSalesOrder");
		list.setMenuLocalText("Sales Order");
		ld.add(25, list);

		list=new MenuList();
		list.setMenuID(26);
		list.setIsVisible(1);
		list.setMenuValue("plusActivity");
		list.setMenuLocalText("Activity");
		ld.add(26, list);

		list=new MenuList();
		list.setMenuID(27);
		list.setIsVisible(1);
		list.setMenuValue("plusColdCall");
		list.setMenuLocalText("Cold Call");
		ld.add(27, list);

		list=new MenuList();
		list.setMenuID(28);
		list.setIsVisible(1);
		list.setMenuValue("visitPlusPlannedVisit");
		list.setMenuLocalText("Plan a Visit");
		ld.add(28, list);

		list=new MenuList();
		list.setMenuID(29);
		list.setIsVisible(1);
		list.setMenuValue("visitPlusColdCallVisit");
		list.setMenuLocalText("Cold Call Visit");
		ld.add(29, list);

		list=new MenuList();
		list.setMenuID(30);
		list.setIsVisible(1);
		list.setMenuValue("visitPlusDirectVisitCheckIn");
		list.setMenuLocalText("Direct Visit Check-IN");
		ld.add(30, list);

		list=new MenuList();
		list.setMenuID(31);
		list.setIsVisible(1);
		list.setMenuValue("visitPlusCorporateMeeting");
		list.setMenuLocalText("Corporate Meeting");
		ld.add(31, list);

		list=new MenuList();
		list.setMenuID(32);
		list.setIsVisible(1);
		list.setMenuValue("visitPlusManualVisit");
		list.setMenuLocalText("Manual Visit");
		ld.add(32, list);

		list=new MenuList();
		list.setMenuID(33);
		list.setIsVisible(1);
		list.setMenuValue("visitPlusBeatPlan");
		list.setMenuLocalText("Beat Plan");
		ld.add(33, list);

		list=new MenuList();
		list.setMenuID(34);
		list.setIsVisible(1);
		list.setMenuValue("visitPlusJointVisit");
		list.setMenuLocalText("Joint Visit");
		ld.add(34, list);

		list=new MenuList();
		list.setMenuID(35);
		list.setIsVisible(1);
		list.setMenuValue("visitVisitReport");
		list.setMenuLocalText("Visit Report");
		ld.add(35, list);

		list=new MenuList();
		list.setMenuID(36);
		list.setIsVisible(1);
		list.setMenuValue("visitCreateSalesOrder");
		list.setMenuLocalText("Create Sales Order");
		ld.add(36, list);

		list=new MenuList();
		list.setMenuID(37);
		list.setIsVisible(1);
		list.setMenuValue("visitUpdateOrderStatus");
		list.setMenuLocalText("Update Order Status");
		ld.add(37, list);

		list=new MenuList();
		list.setMenuID(38);
		list.setIsVisible(1);
		list.setMenuValue("visitAddPicture");
		list.setMenuLocalText("Add Picture");
		ld.add(38, list);

		list=new MenuList();
		list.setMenuID(39);
		list.setIsVisible(1);
		list.setMenuValue("visitGiveFeedback");
		list.setMenuLocalText("Give Feedback");
		ld.add(39, list);

		list=new MenuList();
		list.setMenuID(40);
		list.setIsVisible(1);
		list.setMenuValue("visitUpdateStock");
		list.setMenuLocalText("Update Stock");
		ld.add(40, list);

		list=new MenuList();
		list.setMenuID(41);
		list.setIsVisible(1);
		list.setMenuValue("visitAddTertiary");
		list.setMenuLocalText("Add Tertiary");
		ld.add(41, list);


		list=new MenuList();
		list.setMenuID(42);
		list.setIsVisible(1);
		list.setMenuValue("visitEditCustomer");
		list.setMenuLocalText("Edit Customer");
		ld.add(42, list);



		list=new MenuList();
		list.setMenuID(43);
		list.setIsVisible(1);
		list.setMenuValue("visitCreateCustomer");
		list.setMenuLocalText("Create Customer");
		ld.add(43, list);


		list=new MenuList();
		list.setMenuID(44);
		list.setIsVisible(1);
		list.setMenuValue("visitViewCustomerHistory");
		list.setMenuLocalText("View Customer History");
		ld.add(44, list);


		list=new MenuList();
		list.setMenuID(45);
		list.setIsVisible(1);
		list.setMenuValue("visitViewFeedback");
		list.setMenuLocalText("View Feedback");
		ld.add(45, list);

		list=new MenuList();
		list.setMenuID(46);
		list.setIsVisible(1);
		list.setMenuValue("visitViewPicture");
		list.setMenuLocalText("View Picture");
		ld.add(46, list);
		list=new MenuList();
		list.setMenuID(47);
		list.setIsVisible(1);
		list.setMenuValue("visitViewTertiary");
		list.setMenuLocalText("View Tertiary");
		ld.add(47, list);

		list=new MenuList();
		list.setMenuID(48);
		list.setIsVisible(1);
		list.setMenuValue("visitViewStock");
		list.setMenuLocalText("View Stock");
		ld.add(48, list);


		list=new MenuList();
		list.setMenuID(49);
		list.setIsVisible(1);
		list.setMenuValue("visitEditVisit");
		list.setMenuLocalText("Edit Visit");
		ld.add(49, list);

		list=new MenuList();
		list.setMenuID(50);
		list.setIsVisible(1);
		list.setMenuValue("visitReassignVisit");
		list.setMenuLocalText("Re-assign Visit");
		ld.add(50, list);


		list=new MenuList();
		list.setMenuID(51);
		list.setIsVisible(1);
		list.setMenuValue("visitCloseVisit");
		list.setMenuLocalText("Close Visit");
		ld.add(51, list);


		// The same label can appear under several keys, for example "View Customer History" at 44,
		// 52 and 64, and "Create Sales Order" at 36 and 59. The label therefore cannot identify an
		// entry; the menu value or the id has to be used.
		list=new MenuList();
		list.setMenuID(52);
		list.setIsVisible(1);
		list.setMenuValue("leadViewCustomerHistory");
		list.setMenuLocalText("View Customer History");
		ld.add(52, list);

		list=new MenuList();
		list.setMenuID(53);
		list.setIsVisible(1);
		list.setMenuValue("leadEditCustomer");
		list.setMenuLocalText("Edit Customer");
		ld.add(53, list);

		list=new MenuList();
		list.setMenuID(54);
		list.setIsVisible(1);
		list.setMenuValue("leadReassignLead");
		list.setMenuLocalText("Re-assign Lead");
		ld.add(54, list);

		list=new MenuList();
		list.setMenuID(55);
		list.setIsVisible(1);
		list.setMenuValue("leadUpdateKeyAccount");
		list.setMenuLocalText("Update Key Account");
		ld.add(55, list);

		list=new MenuList();
		list.setMenuID(56);
		list.setIsVisible(1);
		list.setMenuValue("leadUpdateLeadStatus");
		list.setMenuLocalText("Update Lead Status");
		ld.add(56, list);

		list=new MenuList();
		list.setMenuID(57);
		list.setIsVisible(1);
		list.setMenuValue("leadEditLead");
		list.setMenuLocalText("Edit Lead");
		ld.add(57, list);

		list=new MenuList();
		list.setMenuID(58);
		list.setIsVisible(1);
		list.setMenuValue("leadCreateProposal");
		list.setMenuLocalText("Create Proposal");
		ld.add(58, list);

		list=new MenuList();
		list.setMenuID(59);
		list.setIsVisible(1);
		list.setMenuValue("leadCreateSalesOrder");
		list.setMenuLocalText("Create Sales Order");
		ld.add(59, list);


		list=new MenuList();
		list.setMenuID(60);
		list.setIsVisible(1);
		list.setMenuValue("leadCustomerProfile");
		list.setMenuLocalText("Customer Profile");
		ld.add(60, list);



		list=new MenuList();
		list.setMenuID(61);
		list.setIsVisible(1);
		list.setMenuValue("orderAssign");
		list.setMenuLocalText("Re-assign Order");
		ld.add(61, list);

		list=new MenuList();
		list.setMenuID(62);
		list.setIsVisible(1);
		list.setMenuValue("orderCreatePurchaseOrder");
		list.setMenuLocalText("Create Purchase Order");
		ld.add(62, list);

		list=new MenuList();
		list.setMenuID(63);
		list.setIsVisible(1);
		list.setMenuValue("orderClose");
		list.setMenuLocalText("Close Order");
		ld.add(63, list);




		list=new MenuList();
		list.setMenuID(64);
		list.setIsVisible(1);
		list.setMenuValue("orderViewCustomerHistory");
		list.setMenuLocalText("View Customer History");
		ld.add(64, list);

		list=new MenuList();
		list.setMenuID(65);
		list.setIsVisible(1);
		list.setMenuValue("visitCollection");
		list.setMenuLocalText("Collection");
		ld.add(65, list);

		list=new MenuList();
		list.setMenuID(66);
		list.setIsVisible(1);
		list.setMenuValue("visitCounterShare");
		list.setMenuLocalText("Counter Share");
		ld.add(66, list);

		list=new MenuList();
		list.setMenuID(67);
		list.setIsVisible(1);
		list.setMenuValue("visitCustomerProfile");
		list.setMenuLocalText("Customer Profile");
		ld.add(67, list);

		list=new MenuList();
		list.setMenuID(68);
		list.setIsVisible(1);
		list.setMenuValue("mainProfile");
		list.setMenuLocalText("PROFILE");
		ld.add(68, list);

		list=new MenuList();
		list.setMenuID(69);
		list.setIsVisible(1);
		list.setMenuValue("mainSettings");
		list.setMenuLocalText("SETTINGS");
		ld.add(69, list);

		// Entries 70 to 74 are registered with visibility 0, so they keep an id and position but
		// start out hidden.
		list=new MenuList();
		list.setMenuID(70);
		list.setIsVisible(0);
		list.setMenuValue("visitViewPromotion");
		list.setMenuLocalText("View Promotion");
		ld.add(70, list);

		list=new MenuList();
		list.setMenuID(71);
		list.setIsVisible(0);
		list.setMenuValue("visitViewCompanyStock");
		list.setMenuLocalText("View Company Stock");
		ld.add(71, list);

		list=new MenuList();
		list.setMenuID(72);
		list.setIsVisible(0);
		list.setMenuValue("visitStoreCheck");
		list.setMenuLocalText("Store Check");
		ld.add(72, list);

		list=new MenuList();
		list.setMenuID(73);
		list.setIsVisible(0);
		list.setMenuValue("visitProductDrive");
		list.setMenuLocalText("Product Drive");
		ld.add(73, list);

		list=new MenuList();
		list.setMenuID(74);
		list.setIsVisible(0);
		list.setMenuValue("visitShelfSpace");
		list.setMenuLocalText("Shelf Space");
		ld.add(74, list);

		list=new MenuList();
		list.setMenuID(75);
		list.setIsVisible(1);
		list.setMenuValue("mainIssueManagement");
		list.setMenuLocalText("Issue Management");
		ld.add(75, list);

		list=new MenuList();
		list.setMenuID(76);
		list.setIsVisible(1);
		list.setMenuValue("visitCustomForm");
		list.setMenuLocalText("Custom Form");
		ld.add(76, list);
		// Entry 77 is also registered hidden. It is the last index, so a new entry appended after
		// it would take id 78.
		list=new MenuList();
		list.setMenuID(77);
		list.setIsVisible(0);
		list.setMenuValue("mainTravel");
		list.setMenuLocalText("TRAVEL");
		ld.add(77, list);

		// The menu list is attached before the tab list is built. The two lists are separate, and
		// their ids overlap from 0 upward.
		get.setMenuList(ld);


		/// Tab List
		ArrayList<TabList> ds=new ArrayList<TabList>();
		// Tab ids follow the same rule as the menu ids: each tab ends up at the list position that
		// matches its id. The prefix of the key groups the tabs: "dashboard" for 0 to 2,
		// "salesPlan" for 3 to 6 and 22, "salesReport" for 7 to 17 and 23, and "visit" for 18 to
		// 21.
		TabList vt=new TabList();
		vt.setMenuID(0);
		vt.setIsVisible(1);
		vt.setMenuValue("dashboardVisitTab");
		vt.setMenuLocalText("Visit");
		ds.add(0, vt);
		vt=new TabList();
		vt.setMenuID(1);
		vt.setIsVisible(1);
		vt.setMenuValue("dashboardLeadTab");
		vt.setMenuLocalText("Lead");
		ds.add(1, vt);
		vt=new TabList();
		vt.setMenuID(2);
		vt.setIsVisible(1);
		vt.setMenuValue("dashboardOrderTab");
		vt.setMenuLocalText("Orders");
		ds.add(2, vt);
		vt=new TabList();
		vt.setMenuID(3);
		vt.setIsVisible(1);
		vt.setMenuValue("salesPlanVisitTab");
		vt.setMenuLocalText("Visit");
		ds.add(3, vt);
		vt=new TabList();
		vt.setMenuID(4);
		vt.setIsVisible(1);
		vt.setMenuValue("salesPlanLeadTab");
		vt.setMenuLocalText("Lead");
		ds.add(4, vt);
		vt=new TabList();
		vt.setMenuID(5);
		vt.setIsVisible(1);
		vt.setMenuValue("salesPlanCollectionTab");
		vt.setMenuLocalText("Collection");
		ds.add(5, vt);
		vt=new TabList();
		vt.setMenuID(6);
		vt.setIsVisible(1);
		vt.setMenuValue("salesPlanColdCallTab");
		vt.setMenuLocalText("Cold Call");
		ds.add(6, vt);
		// Several of the sales report tabs (7 to 12, 14 and 16) start hidden, while 13, 15 and 17
		// are visible.
		vt=new TabList();
		vt.setMenuID(7);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportMovementTab");
		vt.setMenuLocalText("Movement");
		ds.add(7, vt);
		vt=new TabList();
		vt.setMenuID(8);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportMissedVisitTab");
		vt.setMenuLocalText("Missed Visit");
		ds.add(8, vt);
		vt=new TabList();
		vt.setMenuID(9);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportVisitUpdateTab");
		vt.setMenuLocalText("Visit Update");
		ds.add(9, vt);
		vt=new TabList();
		vt.setMenuID(10);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportSalesOrderTab");
		vt.setMenuLocalText("Sales Order");
		ds.add(10, vt);
		vt=new TabList();
		vt.setMenuID(11);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportLeadStatusTab");
		vt.setMenuLocalText("Lead Status");
		ds.add(11, vt);
		vt=new TabList();
		vt.setMenuID(12);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportAssignLeadTab");
		vt.setMenuLocalText("Assign Lead");
		ds.add(12, vt);
		vt=new TabList();
		vt.setMenuID(13);
		vt.setIsVisible(1);
		vt.setMenuValue("salesReportCreatedLeadTab");
		vt.setMenuLocalText("Created Lead");
		ds.add(13, vt);
		vt=new TabList();
		vt.setMenuID(14);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportProposalTab");
		vt.setMenuLocalText("Proposal");
		ds.add(14, vt);
		vt=new TabList();
		vt.setMenuID(15);
		vt.setIsVisible(1);
		vt.setMenuValue("salesReportMeetingTab");
		vt.setMenuLocalText("Meeting");
		ds.add(15, vt);
		vt=new TabList();
		vt.setMenuID(16);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportVisitTab");
		vt.setMenuLocalText("Visit");
		ds.add(16, vt);
		vt=new TabList();
		vt.setMenuID(17);
		vt.setIsVisible(1);
		vt.setMenuValue("salesReportColdCallTab");
		vt.setMenuLocalText("Cold Call");
		ds.add(17, vt);
		// Id 23 is added out of order. After tab 17 the list holds 18 items, so this append lands
		// at index 18. Each of the five inserts at 18 to 22 that follow shifts it one place to the
		// right, and it finishes at index 23, matching its id. If this block is moved or the
		// inserts below change count, the tab positions and ids will no longer line up.
		vt=new TabList();
		vt.setMenuID(23);
		vt.setIsVisible(1);
		vt.setMenuValue("salesReportSummaryTab");
		vt.setMenuLocalText("Summary");
		// appended here; the inserts at 18..22 below push it to position 23
		ds.add(vt);
		vt=new TabList();
		vt.setMenuID(18);
		vt.setIsVisible(1);
		vt.setMenuValue("visitPlannedTab");
		vt.setMenuLocalText("Planned");
		// Inserting at 18 is valid because the size is 19 at this point. The tab already there,
		// Summary, moves up one place.
		ds.add(18, vt);
		vt=new TabList();
		vt.setMenuID(19);
		vt.setIsVisible(1);
		vt.setMenuValue("visitColdCallTab");
		vt.setMenuLocalText("Cold Call");
		ds.add(19, vt);
		vt=new TabList();
		vt.setMenuID(20);
		vt.setIsVisible(1);
		vt.setMenuValue("visitApprovalTab");
		vt.setMenuLocalText("Approval");
		ds.add(20, vt);
		// The Joint tab is registered hidden, so it keeps index 21 without being shown.
		vt=new TabList();
		vt.setMenuID(21);
		vt.setIsVisible(0);
		vt.setMenuValue("visitJointTab");
		vt.setMenuLocalText("Joint");
		ds.add(21, vt);
		// This is the last insert. Index 22 holds this tab, and Summary sits at index 23, so the
		// final list has 24 tabs with positions 0 to 23 equal to their ids.
		vt=new TabList();
		vt.setMenuID(22);
		vt.setIsVisible(1);
		vt.setMenuValue("salesPlanColdCallVisitTab");
		vt.setMenuLocalText("Cold Call Visit");
		ds.add(22, vt);

		// Both lists are set on the holder object before it is handed to the session, so the
		// session receives the complete settings in one call.
		get.setTabList(ds);
		session.setCustomMenuSettings(get);
	}


}
