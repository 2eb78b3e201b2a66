/*
 * Runs the screen that creates a planned visit, or edits the visit passed in the "visit_detail"
 * extra when the "Edit" extra is "yes". The user picks one customer (autocomplete, search dialog
 * or lead) or several (a filterable multi-select dialog), then an address, contact, assignee,
 * next-action type and time, and product rows. On save, setValidation gates addVisit. addVisit
 * either posts the visit JSON through Retrofit and schedules reminder alarms on success, or, for a
 * single customer who is offline or local-only, stores the visit and a master-table queue row
 * locally. Static fields carry the customer and contact choice across the add-customer and
 * add-contact screens, and onResume reads them back.
 */
package bigbang.mobapp.supersales;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.adapter.CustomTextViewAdapterForAssignee;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.LeadAdapter;
import bigbang.mobapp.supersales.adapter.MultipleCustomerSelectionAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.AllUserResult;
import bigbang.mobapp.supersales.results.CCData;
import bigbang.mobapp.supersales.results.CSData;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorDetail;
import bigbang.mobapp.supersales.results.CustomerVendorMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.GetBeatIDData;
import bigbang.mobapp.supersales.results.GetBeatIDResult;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.MapCustomerResponse;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProductMain;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.TerritoryData;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.ViewBeatPlanResult;
import bigbang.mobapp.supersales.results.VisitData;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.DecimalDigitsInputFilter;
import bigbang.mobapp.supersales.utils.QuickAction;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import com.google.gson.Gson;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for creating a planned visit, picked either by free customer selection or from a lead.
 * Selection state is kept partly in static fields, so it outlives this instance and is shared with
 * any other code that reads them.
 *
 * Screen that builds a list of products for a planned visit. Each product is picked in a dialog
 * and added as a row at the top of container, and its id is recorded in cartProducts.
 *
 * Screen for planning a visit. It can sync a customer that was saved offline before it adds the
 * visit, and it restores the customer selection when returning from the add-customer or
 * add-contact screens.
 *
 * Screen for planning visits. The customer picker below can be rebuilt under several filters
 * (segment, class, territory, city, beat route). Only one filter applies at a time.
 *
 * Screen for creating or editing a planned visit; the edit path is filled from the
 * PlannedVisitData passed in the intent extra "visit_detail".
 */
public class AddPlannedVisitActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for ProductSelectionActivity; onActivityResult handles only results that carry
	 * it. It shares the value 100 with TRIGGER_AUTO_COMPLETE, but the two never meet: one is an
	 * activity request code and the other a Handler message code.
	 */
	private static final int PRODUCT_SELECTION_CODE = 100;
	/**
	 * Handler message code for the delayed online customer search. The text watcher removes any
	 * pending message with this code before posting a new one, so at most one search waits at a
	 * time.
	 */
	private static final int TRIGGER_AUTO_COMPLETE = 100;
	/**
	 * Delay in milliseconds before the queued search runs. handleMessage reads the field's text
	 * when the delay ends, not when the message was posted, and skips the call if the field is
	 * empty by then.
	 */
	private static final long AUTO_COMPLETE_DELAY = 300;
	/**
	 * Action IDs for the filter popup built in makeDialogFilter. The popup's click listener
	 * branches on these values, so each must stay distinct; they also equal the positions passed
	 * to addActionItem.
	 */
	private static final int ID_ALL = 1;
	private static final int ID_CITY = 2;
	private static final int ID_PINCODE = 3;
	private static final int ID_SEGMENT = 4;
	private static final int ID_CLASS = 5;
	private static final int ID_TERITORRY = 6;
	private static final int ID_BEAT_PLAN = 7;
	/**
	 * Quantity field of the add-product dialog. It is bound again from the new dialog each time
	 * showAddProductDialog runs, and the OK handler copies its text into the new product row,
	 * writing "0" first when it is blank.
	 */
	private EditText eTxtProQty;
	private EditText eTxtProBudget;
	/**
	 * Holds one row_new_product view per chosen product. addVisit walks these rows to build the
	 * product JSON, reading the hidden product ID, quantity and budget from each row, so a product
	 * reaches the server only while its row is still attached here.
	 */
	@BindView(R.id.ll_visit_product) LinearLayout container;
	@BindView(R.id.spin_select_contact) Spinner spinContact;
	/**
	 * Product spinner of the add-product dialog, created again with each dialog.
	 * setSelectedProduct also drives it and the two category spinners, so that method needs
	 * showAddProductDialog to have run first.
	 */
	private Spinner spinPro;
	private Spinner spinProCat;
	private Spinner spinProSubCat;
	/**
	 * Products offered in the product spinner. A blank Product is always appended last as the
	 * no-choice entry, and the product listener ignores that last index.
	 */
	private ArrayList<Product> products;
	private ProductAdapter productAdapter;
	private SpinAdapter spinProductAdapter;
	@BindView(R.id.llProduct) LinearLayout llProduct;
	@BindView(R.id.llInteractionType) LinearLayout llInteractionType;
	@BindView(R.id.llContact) LinearLayout llContact;
	private SpinAdapter spnrSubCatAdapter;
	@BindView(R.id.txt_product_interested) CustomTextView txtProInterest;
	@BindView(R.id.txtInteractionType) CustomTextView txtInteractionType;
	@BindView(R.id.spin_sub_issue_type) Spinner spinSubIssueType;
	/**
	 * Single-choice dialogs for the beat-plan, segment, class and territory filters of the
	 * multi-customer picker; each is rebuilt every time its filter is chosen.
	 */
	public Dialog beatPlanDialog, segmentDialog, classDialog, territoryDialog;
	/**
	 * Adapter of the lead search list. setLeadFromAdapter compares its argument with this
	 * adapter's count, so showLeadDialog must have set it before a lead is picked.
	 */
	private LeadAdapter leadAdapterDialog;
	@BindView(R.id.txt_lead_select) TextView txtLeadSelect;
	/**
	 * isUserLoaded turns true once an assignee list has come back, and setAssignee uses it to
	 * decide whether getLowerUsers must be called. isDialogCreated records whether the current
	 * user-list request opened the progress dialog, so its callbacks dismiss only a dialog they
	 * showed.
	 */
	boolean isUserLoaded = false, isDialogCreated = false;
	/**
	 * Candidate assignees for the autocomplete. Filled from the server by callUserListAPI or
	 * getLowerUsers, or from the local database by init and setAssignee.
	 */
	private ArrayList<UpdateUserData> userList;
	private CustomTextViewAdapterForAssignee assigneeAdapter;
	/**
	 * Active beat-plan filter as a string, compared case-insensitively with the server's IDs. "0"
	 * means no beat plan, and getCustomersFromBeatPlanID sends isUnplannedCall as 1 in that case.
	 */
	String beatPlanID = "0";
	/**
	 * Runs the task that re-attaches the save button's click listener two seconds after a save
	 * attempt; onClick removes that listener first so repeated taps cannot start a second save.
	 */
	Timer timer = new Timer();
	/**
	 * Progress dialog owned by setVisitDetail: shown in onPreExecute and dismissed in
	 * onPostExecute.
	 */
	private ProgressDialog pDialog;
	private CustomerAdapter customerAdapterDialog;
	/**
	 * Set true once saveOfflineCustomerFirst has synced the local customer and called addVisit.
	 * Its catch block reads it so that an exception thrown after that call does not start a second
	 * addVisit.
	 */
	boolean isUploaded = false;
	/**
	 * Last trimmed text typed into the product search dialog; its watcher rewrites it on every
	 * keystroke before filtering. The lead and customer fields below work the same way for their
	 * dialogs.
	 */
	public static String tmpTextProduct;
	public static String tmpTextLead;
	public static String tmpTextCustomer;
	/**
	 * Shared by the customer search, product search and lead dialogs, so it refers to whichever of
	 * them opened last. onDestroy dismisses it and clears the reference because the field is
	 * static and would otherwise hold a dialog of a finished activity.
	 */
	public static Dialog dialog;
	/**
	 * Multi-customer picker. Each filter path dismisses it and opens a new one with the filtered
	 * list, so at most one picker is on screen.
	 */
	public static Dialog multiDialog;
	@BindView(R.id.txt_cust_select_multiple) CustomTextView txt_cust_select_multiple;
	/**
	 * Full customer list behind the search dialog. The watcher filters it into a new list on each
	 * keystroke and leaves this one intact, so clearing the text restores every row.
	 */
	private ArrayList<CustomerVendorResult> listCust;
	/**
	 * Source list for the customer autocomplete. Several lookups take the label from
	 * txtCustomerSelect.getAdapter().getItem(i) for an index i found in this list, which relies on
	 * the adapter listing these customers in the same order.
	 */
	private ArrayList<CustomerVendorResult> customerList;
	/**
	 * Debounces the online customer search: the text watcher posts TRIGGER_AUTO_COMPLETE here and
	 * the callback calls callCustomerAPIForFilter.
	 */
	private Handler handler;
	@BindView(R.id.btn_save) Button btn_save;
	@BindView(R.id.rgCustomer) RadioGroup rgCustomer;
	@BindView(R.id.scrollView) ScrollView scrollView;
	@BindView(R.id.rlDirectVisitFromLead) RelativeLayout rlDirectVisitFromLead;
	@BindView(R.id.radioSingleCustomer) RadioButton radioSingleCustomer;
	@BindView(R.id.radioMultipleCustomer) RadioButton radioMultipleCustomer;
	@BindView(R.id.ll_multiple_customer) LinearLayout ll_multiple_customer;
	@BindView(R.id.ll_single_customer) LinearLayout ll_single_customer;
	/**
	 * Customers checked in the multi-customer picker, refilled each time its OK button is pressed.
	 * addVisit sends one entry per customer here, each with its own next-action time, and
	 * setValidation rejects an empty list.
	 */
	ArrayList<CustomerVendorResult> multiCustomerList = new ArrayList<>();
	private MultipleCustomerSelectionAdapter multipleCustomerSelectionAdapter;
	/**
	 * True while a single customer is chosen. The text watcher clears the choice when the user
	 * edits the text after a pick, unless isCustomerSearched or isCustomerAddedTemp shows that
	 * code is setting the text.
	 */
	private boolean isCustSelected = false;
	/**
	 * Static flags and ids shared across instances; they must be cleared when a visit is finished
	 * or the next visit starts with stale state.
	 *
	 * These flags are unboxed in onResume, so a null value there throws a NullPointerException.
	 */
	public static Boolean isContactAdded = false, isCustomerAdded = false, isCustomerOffline = false;
	/**
	 * False in edit mode. The date and time checks in the date picker and in setValidation apply
	 * only while this is true, so an edited visit may keep a past time.
	 */
	private boolean isNew = true;
	/**
	 * Static contact ID; 0 means none. Written by the contact spinner and by lead selection, and
	 * read back in getCustContacts to preselect a contact when isContactAdded is true.
	 */
	public static Integer contactID = 0;
	/**
	 * Static, like leadID and contactID; 0 means no customer chosen. The switch handler sets it to
	 * 0 before loading addresses for that id.
	 *
	 * These static fields are shared with other screens, which set them before this activity
	 * resumes. custID of 0 while a customer is selected means the customer exists only locally.
	 */
	public static Integer custID = 0;
	/**
	 * Local row ID of a customer saved only on the device. Used when custID is 0: getCustomers
	 * matches the returned customer by it, addVisit links the queued visit to it, and the back
	 * handlers delete that customer's local rows by it.
	 */
	public static Integer custLocalID = 0;
	/**
	 * Static so other screens can read or set the lead being planned; the lead spinner writes it
	 * and the visit switch resets it to 0.
	 *
	 * leadID and custID are static, so their values are shared by every instance of this activity
	 * and outlive any one screen.
	 */
	public static Integer leadID = 0;
	/**
	 * Assignee autocomplete. setValidation checks its text, not orgAssignee, so an empty field
	 * blocks saving even when orgAssignee holds an ID.
	 */
	@BindView(R.id.tv_assignee) AutoCompleteTextView txtAssignee;
	/**
	 * When checked, the visit is planned from a lead: the customer comes from the lead and the
	 * customer field is locked. Its handler is an OnClickListener, so setChecked from code does
	 * not run it.
	 */
	@BindView(R.id.tbtn_visit) Switch tbtnVisit;
	/**
	 * Boxed and never initialised here, so the address comparisons in the item listeners unbox it;
	 * it must be set before a customer is picked or those comparisons throw NullPointerException.
	 *
	 * Unboxed in comparisons such as addressID > 0, so it must be assigned before onResume reaches
	 * the address restore.
	 */
	private Integer addressID = 0, addressLocalId = 0;
	@BindView(R.id.spin_cust_address) Spinner spinAddress;
	/**
	 * The address listener skips the position equal to this adapter's count, which the code treats
	 * as the appended prompt row.
	 */
	private HintAdapter addressAdapter;
	/**
	 * Addresses of the chosen customer. Every rebuild appends a "select address" AddressData last
	 * as the prompt row.
	 */
	private ArrayList<AddressData> addressDataList;
	@BindView(R.id.txtAssigneeHeading) CustomTextView txtAssigneeHeading;
	/**
	 * Contacts of the chosen customer, with a prompt contact appended last; setVisitDetail matches
	 * the edited visit's contact ID against this list.
	 */
	private ArrayList<CustomerVendorsContacts> contactList;
	@BindView(R.id.tv_no_contact) TextView tvNoContact;
	/**
	 * Set by the category and sub-category listeners of the add-product dialog. The OK button
	 * reads them only to choose which "please select" message to show when no product is picked.
	 */
	private boolean isCatSelected = false;
	private boolean isSubCatSelected = false;
	private HintAdapter contactAdapter;
	@BindView(R.id.txt_cust_select) AutoCompleteTextView txtCustomerSelect;
	@BindView(R.id.txt_add_customer) CustomTextView txtAddCustomer;
	@BindView(R.id.imgSearchCustomer) ImageView imgSearchCustomer;

	/**
	 * Category adapter of the add-product dialog. The category listener compares positions with
	 * its count minus 1 because the blank entry is part of that count.
	 */
	private SpinAdapter spinnerArrayAdapter;
	/**
	 * "hh:mm a" in Locale.US. Created only in the new-visit branch of init, and resetAllData uses
	 * it to write the default time.
	 */
	private SimpleDateFormat timeFormatter;
	/**
	 * "dd-MM-yyyy" in Locale.US; the action date field, the date picker callbacks and the string
	 * given to UIUtils.compareDate all use this pattern.
	 */
	private SimpleDateFormat dateFormatter;
	/**
	 * Built by setNextActionDate and shown when the action date field is tapped.
	 */
	private DatePickerDialog nextActionDatePickerDialog;
	/**
	 * Search box of whichever search dialog opened last; each dialog binds it again when it opens.
	 */
	public EditText eTxtSearch;

	/**
	 * Autocomplete adapter for single-customer selection; replaced whenever customerList is
	 * reloaded locally or from the online search.
	 */
	private CustomAutoTextViewAdapter customerAdapter;

	@BindView(R.id.etxt_next_action_time) EditText eTxtActionTime;
	@BindView(R.id.etxt_next_action_date) EditText eTxtActionDate;
	@BindView(R.id.etxt_description) EditText eTxtDescription;

	@BindView(R.id.iv_meeting) ImageView ivMeeting;
	@BindView(R.id.iv_call) ImageView ivCall;
	@BindView(R.id.iv_email) ImageView ivEmail;
	@BindView(R.id.iv_message) ImageView ivMessage;
	/**
	 * Leads from the local database, loaded by showLeadDialog. setVisitDetail looks up the edited
	 * visit's lead label in it.
	 */
	private ArrayList<LeadListResult> leadList;

	@BindView(R.id.spin_lead) Spinner spinLead;
	/**
	 * Categories behind the category spinner, with a blank entry appended last; loops over it stop
	 * at size() - 1 to skip that entry.
	 */
	private ArrayList<Category> catList;
	private ArrayList<SubCategory> subCatList;
	/**
	 * Category of the current dialog selection. The product listener overwrites it with the picked
	 * product's own category before syncing the spinners.
	 */
	private int catID;
	/**
	 * Sub-category of the current dialog selection. It survives a category change, so when the new
	 * category lists the same ID the category listener selects it again.
	 */
	private int subCatID = 0;
	/**
	 * True once a real product is chosen in the dialog; the OK button adds a row only then.
	 */
	private boolean isProductSelected;
	/**
	 * Product picked in the dialog. The sub-category listener uses it to select the same product
	 * again after reloading the product list.
	 */
	private int productID;
	/* ADD ITEM DIALOG */
	private String productName;
	/**
	 * Category type of the category last chosen in the dialog, or of the product passed to
	 * addMultipleProduct. It is compared with productTypeID to keep every row in the cart of one
	 * type.
	 */
	private int tmpProductTypeID = 0;
	/**
	 * Type of the products already in the cart; 0 means not yet set. It is set from the first row
	 * added and reset to 0 whenever a product is added to an empty cart.
	 */
	private int productTypeID = 0;
	/**
	 * Series number of the visit being edited. addVisit sends it back as SeriesPostfix together
	 * with the visit ID.
	 */
	private int seriesPostfix = 0;
	private Button btnOK;

	/**
	 * Both are set together. orgAssignee is sent as OriginalAssignee and, for queued visits, as
	 * ReAssigned; 0 falls back to the signed-in user. assignTo preselects the user in
	 * onCreateDialogSingleChoice.
	 */
	private int orgAssignee = 0, assignTo = 0;

	/**
	 * Next action type sent as NextActionID. The click handlers set 1 for call, 2 for meeting, 3
	 * for email and 4 for message; 2 is the default.
	 */
	private int nextActionID = 2;

	/**
	 * One map per product row, holding only "ProductID". It lets the add paths reject a duplicate
	 * product and is trimmed by each row's delete button so it stays in step with the rows in
	 * container.
	 */
	private ArrayList<HashMap<String, String>> cartProducts = new ArrayList<>();

	/**
	 * Hour and minute of the last picked time. onTimeSet stores the hour after converting it to
	 * 12-hour form, and onCreateDialog replaces both from actionDate when the time field has text.
	 */
	private int hour;
	private int minute;

	/**
	 * Copies of the last visit JSON and product array sent by addVisit. The addPlannedVisit
	 * callbacks read them to queue the visit offline when the call fails or returns no body.
	 */
	private JSONObject jsonParam = new JSONObject();
	private JSONArray jsonProduct = new JSONArray();

	/**
	 * Active segment filter of the multi-customer picker; 0 means unused. Each filter branch in
	 * makeDialogFilter zeroes the others, so at most one filter ID is non-zero at a time.
	 */
	private int segmentID = 0;
	private int classID = 0;
	private int territoryID = 0;
	/**
	 * isCustomerSearched is true only while setCustomerFromAdapter writes the customer name, and
	 * isCustomerAddedTemp while a returned customer is being matched. Either one stops the text
	 * watcher from clearing the selection.
	 */
	boolean isCustomerSearched = false, isCustomerAddedTemp = false;
	/**
	 * The chosen customer object. An ID of 0 marks a customer saved only locally, which makes
	 * onClick sync it through saveOfflineCustomerFirst before the visit is saved.
	 */
	private CustomerVendorResult selectedCustomer = null;
	/**
	 * True when the session's customer-online setting is 1. The autocomplete is then filled by a
	 * server search at three characters, and the multi-customer mode and search icon are disabled.
	 */
	boolean isCustomerOnline = false;

	/**
	 * Android creates activities through a public no-argument constructor; all setup happens in
	 * onCreate and init.
	 */
	public AddPlannedVisitActivity() {
	}

	// Shows the picked time in 12-hour form with AM/PM
	private TimePickerDialog.OnTimeSetListener actionTimePickerListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
			hour = hourOfDay;
			minute = minuteOfHour;
			String am_pm = "AM";
			// Converts hourOfDay to 12-hour form. For example 15:05 gives "3:05 PM", 0:30 gives
			// "12:30 AM", 12:10 gives "12:10 PM" and 9:45 gives "9:45 AM".
			if (hour > 12) {
				hour -= 12;
				am_pm = "PM";
			} else if (hour == 0) {
				hour += 12;
			} else if (hour == 12)
				am_pm = "PM";
			String minuteValue;
			// Pads single-digit minutes, so minute 7 gives "07".
			if (minute < 10)
				minuteValue = "0" + minute;
			else
				minuteValue = String.valueOf(minute);
			// The hour is not zero-padded, so 9:05 gives "9:05 AM", while init's formatter writes
			// "09:05 AM".
			String actionTime = hour + ":" + minuteValue + " " + am_pm;
			eTxtActionTime.setText(actionTime);
		}
	};

	/**
	 * Dialog id passed to showDialog from onClick and matched in onCreateDialog.
	 */
	static final int ACTION_TIME_DIALOG_ID = 990;
	/**
	 * Joda DateTime of the current next action. It seeds both pickers, so it must be set before
	 * setNextActionDate runs; init, resetAllData and setVisitDetail set it.
	 */
	private DateTime actionDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_planned_visit);
        setActionBarDetail(getString(R.string.planned_visit));

        // init runs before the text watcher is attached, so the customer text it writes through
        // getCustomers cannot trigger the watcher's clearing logic.
        init();
        this.btn_save.setOnClickListener(this);
        // Renders the "Add Product" label in bold via Html.fromHtml.
        txtProInterest.setText(Html.fromHtml("<b>Add Product</b>"));
        // Watches user typing in the single-customer field to drop a stale selection or to start
        // the online search.
        txtCustomerSelect.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // In edit mode the watcher does nothing, since the customer field is locked there.
                if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                    // After a pick, any edit drops the selection and empties the field, so the
                    // user must pick again from the list. The flags skip this when code sets the
                    // text; setText(null) calls the watcher again, but with isCustSelected now
                    // false and an empty text it does nothing.
                    if (isCustSelected && !isCustomerAddedTemp && !isCustomerSearched) {
                        isCustSelected = false;
                        selectedCustomer = null;
                        spinAddress.setAdapter(null);
                        txtCustomerSelect.setText(null);
                    } else {
                        // The online search fires only when the text is exactly three characters
                        // long: typing "abc" queues one search, and a fourth character queues
                        // none. Removing the pending message first keeps a single request waiting.
                        if (isCustomerOnline && (s != null && s.length() == 3)) {
                            handler.removeMessages(TRIGGER_AUTO_COMPLETE);
                            handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY);
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Created after the watcher is attached, but the watcher fires only on user typing, which
        // happens after onCreate has returned, so the handler is in place by then.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == TRIGGER_AUTO_COMPLETE) {
                    // Re-reads the text when the delay ends, because the user may have cleared the
                    // field in the meantime.
                    if (!TextUtils.isEmpty(txtCustomerSelect.getText()))
                        callCustomerAPIForFilter(txtCustomerSelect.getText().toString());
                }
                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing here.
                return false;
            }
        });
        // Fires when the user picks a customer from the autocomplete list; fills the selection,
        // assignee, addresses and contacts.
        txtCustomerSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                isCustSelected = true;
                CustomerVendorResult cust = (CustomerVendorResult) parent
                        .getItemAtPosition(position);
                // custID is static, so other screens and later onResume calls see this choice.
                custID = cust.getID();
                // Keeps the picked object itself; an ID of 0 sends saving through
                // saveOfflineCustomerFirst.
                selectedCustomer = new CustomerVendorResult();
                selectedCustomer = cust;
                // A customer from the online search may be absent locally. Inserting it first lets
                // the address, contact and name lookups that follow, which read the local
                // database, find it.
                if (!db.isCustomerMapped(custID))
                    db.insertCustomersDetail(cust);

                Log.e("AddEditVisit", "setAssignee ==> " + db.getUserName(session.getUserID()));
                // Each new pick resets the assignee to the signed-in user, both in the field and
                // in orgAssignee and assignTo.
                txtAssignee.setText("" + db.getUserName(session.getUserID()));
                orgAssignee = session.getUserID();
                assignTo = session.getUserID();

                // Rebuilds the address spinner for this customer with the prompt row last.
                addressDataList = new ArrayList<>();
                addressDataList = db.getCustVenAddress(custID);
                Log.e("All Address", "" + String.valueOf(addressDataList));
                AddressData data = new AddressData();
                data.setAddressLine1(getString(R.string.select_address));
                addressDataList.add(data);
                addressAdapter = new HintAdapter<AddressData>(AddPlannedVisitActivity.this,
                        addressDataList, R.layout.custom_dropdown_text);
                addressAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinAddress.setAdapter(addressAdapter);
                // Restores a previously set address if it belongs to this customer. The parseInt
                // calls compare the two IDs by value, so addressID 42 matches the entry whose
                // getAddressID is 42.
                if (addressID > 0 && addressDataList != null) {
                    for (int i = 0; i < addressDataList.size(); i++) {
                        if (Integer.parseInt("" + String.valueOf(addressID)) == Integer.parseInt("" + addressDataList.get(i).getAddressID())) {
                            spinAddress.setSelection(i);
                            break;
                        }
                    }
                }
                // Contacts are loaded here only for a new visit; in edit mode the customer field
                // is locked.
                if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                    Log.d("AddVisit", "spinCust==" + custID);
                    UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + cust.getName(), UIUtils.getCurrentTime(), getApplicationContext());

                    getCustContacts();
                }
            }
        });
        // Records the chosen contact, skipping the position the code treats as the prompt row.
        spinContact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position != contactAdapter.getCount())
                    contactID = ((CustomerVendorsContacts) spinContact
                            .getSelectedItem()).getID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        txtProInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the visit-product permission setting is 2, products come from
                // ProductSelectionActivity, whose result arrives in onActivityResult; otherwise
                // the in-place add-product dialog opens.
                if (setting.getVisitProductPermission() == 2) {
                    Intent intent = new Intent(AddPlannedVisitActivity.this, ProductSelectionActivity.class);
                    intent.putExtra("className", "AddPlannedVisit");
                    startActivityForResult(intent, PRODUCT_SELECTION_CODE);
                } else {
                    showAddProductDialog();
                }
            }
        });

        spinAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Records the chosen address, skipping the prompt position, and keeps both the
                // server ID and the local ID for addVisit.
                if (position != addressAdapter.getCount()) {
                    AddressData data = ((AddressData) AddPlannedVisitActivity.this.spinAddress.getSelectedItem());
                    addressID = data.getAddressID();
                    addressLocalId = data.getLocalID();
                    UIUtils.appendLogCsv("Add Visit", "Address Selection", "Address ID: " + String.valueOf(addressID) + " - Address: " + data.getAddressLine1() + " - " + data.getAddressLine2(), UIUtils.getCurrentTime(), getApplicationContext());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Both states of the lead switch clear lead, customer, address and contact, reload an
        // empty address list and contacts for custID 0, and remove all product rows together with
        // cartProducts.
        tbtnVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked means the visit comes from a lead: the lead chooser appears and the
                // customer field, search icon and add-customer button are disabled until a lead
                // fills them.
                if (tbtnVisit.isChecked()) {
                    spinLead.setVisibility(View.GONE);
                    txtLeadSelect.setVisibility(View.VISIBLE);
                    txtLeadSelect.setText(getString(R.string.lead_prompt));
                    txtCustomerSelect.setVisibility(View.VISIBLE);
                    txtCustomerSelect.setText("");
                    txtCustomerSelect.setEnabled(false);
                    imgSearchCustomer.setEnabled(false);
                    // The add-customer button is toggled only when the setting that shows it is 1.
                    if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 1)
                        findViewById(R.id.txt_add_customer).setEnabled(false);
                    // Static IDs are reset so nothing chosen before the switch carries into the
                    // new mode.
                    leadID = 0;
                    custID = 0;
                    addressID = 0;
                    contactID = 0;
                    addressLocalId = 0;
                    addressDataList = new ArrayList<>();
                    addressDataList = db.getCustVenAddress(custID);
                    Log.e("All Address", "" + String.valueOf(addressDataList));
                    AddressData data = new AddressData();
                    data.setAddressLine1(getString(R.string.select_address));
                    addressDataList.add(data);
                    addressAdapter = new HintAdapter<AddressData>(AddPlannedVisitActivity.this,
                            addressDataList, R.layout.custom_dropdown_text);
                    addressAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinAddress.setAdapter(addressAdapter);
                    // With custID 0 this shows the "no contact" state and resets contactID.
                    getCustContacts();


                    if (container != null && container.getChildCount() > 0) {

                        container.removeAllViews();
                    }
                    cartProducts.clear();
                } else {
                    // Unchecked means a free customer choice: the customer field and search icon
                    // are enabled again.
                    spinLead.setVisibility(View.GONE);
                    txtLeadSelect.setVisibility(View.GONE);
                    txtCustomerSelect.setVisibility(View.VISIBLE);
                    txtCustomerSelect.setText("");
                    txtCustomerSelect.setEnabled(true);
                    imgSearchCustomer.setEnabled(true);
                    if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 1)
                        findViewById(R.id.txt_add_customer).setEnabled(true);

                    leadID = 0;
                    custID = 0;
                    addressID = 0;
                    contactID = 0;
                    addressDataList = new ArrayList<>();
                    addressDataList = db.getCustVenAddress(custID);
                    Log.e("All Address", "" + String.valueOf(addressDataList));
                    AddressData data = new AddressData();
                    data.setAddressLine1(getString(R.string.select_address));
                    addressDataList.add(data);
                    addressAdapter = new HintAdapter<AddressData>(AddPlannedVisitActivity.this,
                            addressDataList, R.layout.custom_dropdown_text);
                    addressAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinAddress.setAdapter(addressAdapter);
                    getCustContacts();
                    if (container != null && container.getChildCount() > 0) {

                        container.removeAllViews();
                    }
                    cartProducts.clear();
                }
            }
        });

        // Tapping the lead label opens the lead search dialog; a pick there comes back through
        // setLeadFromAdapter.
        txtLeadSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeadDialog();
            }
        });
        // Fills the visit from the chosen lead, in the same way as setLeadFromAdapter.
        spinLead.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The lead supplies customer, address and contact IDs, which overwrite the static
                // fields.
                LeadListResult leadListResult = (LeadListResult) spinLead.getSelectedItem();
                leadID = leadListResult.getID();
                custID = leadListResult.getCustomerID();
                addressID = leadListResult.getAddressMasterID();
                contactID = leadListResult.getContactID();
                isCustSelected = true;
                // isContactAdded makes getCustContacts preselect the lead's contact instead of the
                // prompt.
                isContactAdded = true;
                // A customer not in the local mapping is fetched from the server;
                // callGetCustomerDetailAPI with from = 1 then fills the fields and product rows.
                if (!db.isCustomerMapped(custID)) {
                    callGetCustomerDetailAPI(custID, 1, leadID);//1 for lead order
                } else {
                    // Reloads the local customers so the lead's customer can be found and shown by
                    // name.
                    customerList = new ArrayList<>();
                    customerList = db.getCustomersWithPendingCustomer(AddPlannedVisitActivity.this, false);
                    customerAdapter = new CustomAutoTextViewAdapter(AddPlannedVisitActivity.this,
                            R.layout.view_custom_autotextview, customerList);
                    txtCustomerSelect.setThreshold(1);
                    txtCustomerSelect.setAdapter(customerAdapter);
                    if (customerList != null && customerList.size() > 0) {
                        for (int idx = 0; idx < customerList.size(); idx++) {
                            // Compares intValue because both sides are Integer objects.
                            if (custID.intValue() == customerList.get(idx).getID().intValue()) {
                                // The false argument stops the autocomplete from filtering and
                                // opening its dropdown for this text.
                                txtCustomerSelect.setText(txtCustomerSelect.getAdapter().getItem(idx).toString(), false);
                                isCustSelected = true;
                                CustomerVendorResult cust = customerList.get(idx);
                                custID = cust.getID();
                                selectedCustomer = new CustomerVendorResult();
                                selectedCustomer = cust;

                                addressDataList = new ArrayList<>();
                                addressDataList = db.getCustVenAddress(custID);
                                Log.e("All Address", "" + String.valueOf(addressDataList));
                                AddressData data = new AddressData();
                                data.setAddressLine1(getString(R.string.select_address));
                                addressDataList.add(data);
                                addressAdapter = new HintAdapter<AddressData>(AddPlannedVisitActivity.this,
                                        addressDataList, R.layout.custom_dropdown_text);
                                addressAdapter
                                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinAddress.setAdapter(addressAdapter);
                                if (addressID > 0 && addressDataList != null) {
                                    for (int j = 0; j < addressDataList.size(); j++) {
                                        if (Integer.parseInt("" + String.valueOf(addressID)) == Integer.parseInt("" + addressDataList.get(j).getAddressID())) {
                                            spinAddress.setSelection(j);
                                            break;
                                        }
                                    }
                                }
                                if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                                    Log.d("AddVisit", "spinCust==" + custID);
                                    UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + cust.getName(), UIUtils.getCurrentTime(), getApplicationContext());

                                    getCustContacts();
                                }
                                break;
                            }
                        }
                    }
                    // The assignee defaults to the signed-in user for a lead-based visit.
                    Log.e("AddEditVisit", "setAssignee ==> " + db.getUserName(session.getUserID()));
                    txtAssignee.setText("" + db.getUserName(session.getUserID()));
                    orgAssignee = session.getUserID();
                    assignTo = session.getUserID();
                    // The customer comes from the lead, so the customer controls are locked.
                    txtCustomerSelect.setEnabled(false);
                    imgSearchCustomer.setEnabled(false);
                    if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 1)
                        findViewById(R.id.txt_add_customer).setEnabled(false);

                    // Rebuilds the address list for the lead's customer even when that customer
                    // was not found in customerList.
                    addressDataList = new ArrayList<>();
                    addressDataList = db.getCustVenAddress(custID);
                    Log.e("All Address", "" + String.valueOf(addressDataList));
                    AddressData data = new AddressData();
                    data.setAddressLine1(getString(R.string.select_address));
                    addressDataList.add(data);
                    addressAdapter = new HintAdapter<AddressData>(AddPlannedVisitActivity.this,
                            addressDataList, R.layout.custom_dropdown_text);
                    addressAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinAddress.setAdapter(addressAdapter);
                    if (addressID > 0 && addressDataList != null) {
                        for (int j = 0; j < addressDataList.size(); j++) {
                            if (Integer.parseInt("" + String.valueOf(addressID)) == Integer.parseInt("" + addressDataList.get(j).getAddressID())) {
                                spinAddress.setSelection(j);
                                break;
                            }
                        }
                    }
                    getCustContacts();

                    // The lead's products replace any rows already on screen.
                    if (container != null && container.getChildCount() > 0) {

                        container.removeAllViews();
                    }
                    cartProducts.clear();
                    ArrayList<SalesPlanProductsList> leadProductList = new ArrayList<>();
                    // Lead products come from the local database. Each is added at index k, so the
                    // rows keep the lead's order.
                    leadProductList=db.getLeadProduct(leadListResult.getID());
                    if(leadProductList!=null && leadProductList.size()>0){
                        for(int k=0;k<leadProductList.size();k++){
                            addProduct(leadProductList.get(k).getQuantity(), leadProductList.get(k).getProductID(), leadProductList.get(k).getBudget(), k);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Switching between single and multiple customer mode shows the matching section and
        // clears the form through resetAllData.
        rgCustomer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Both isSelected and isChecked are tested; the same pair of checks selects the
                // mode in setValidation, addVisit and onClick.
                if (radioSingleCustomer.isSelected() || radioSingleCustomer.isChecked()) {
                    ll_single_customer.setVisibility(View.VISIBLE);
                    ll_multiple_customer.setVisibility(View.GONE);
                    resetAllData();
                } else if (radioMultipleCustomer.isSelected() || radioMultipleCustomer.isChecked()) {
                    ll_multiple_customer.setVisibility(View.VISIBLE);
                    ll_single_customer.setVisibility(View.GONE);
                    resetAllData();
                }
            }
        });
        txt_cust_select_multiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the multi-select picker with every local customer, pending ones included.
                showMultipleSelectionCustomer(db.getCustomersWithPendingCustomer(AddPlannedVisitActivity.this, false));
            }
        });
        // Takes the assignee picked from the dropdown and writes the user's name back into the
        // field.
        txtAssignee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                UpdateUserData user = (UpdateUserData) adapterView.getItemAtPosition(i);
                orgAssignee = user.getUserID();
                assignTo = user.getUserID();
                // The name is written only for a positive user ID.
                if (orgAssignee > 0)
                    txtAssignee.setText("" + db.getUserName(orgAssignee));
            }
        });
        // Animates the adding and removing of product rows.
        LayoutTransition layoutTransition = new LayoutTransition();
        container.setLayoutTransition(layoutTransition);

    }

    /**
     * Loads assignee candidates, resets the static selection, picks online or offline customer
     * lookup, sets default date and time, and shows or hides sections according to the advanced
     * settings.
     */
    private void init() {
        try {
            /*
             * Get User List (UpdateUserData) From Web end
             * */
            if (session.getIsUserRelationShipMAnager() == 1) {
                callUserListAPI();
            } else {
                // User list from the local database
                if (setting != null && setting.getCustomTagging() == 3) {
                    // Appends the signed-in user so they can also be chosen as assignee.
                    ArrayList<LowerUserData> selectedUser = session.getLowerUser();
                    LowerUserData obj = new LowerUserData();
                    obj.setId(session.getUserID());
                    obj.setRole(session.getRoleID());
                    selectedUser.add(obj);
                    userList = db.getLowerUsers(selectedUser);
                    if (userList != null && userList.size() > 0) {
                        isUserLoaded = true;
                    } else {
                        selectedUser = db.getVisitUsers();
                        if (selectedUser != null && selectedUser.size() > 0) {
                            userList = db.getLowerUsers(selectedUser);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures while loading assignees are only printed, so the screen still opens with
            // whatever assignee list exists.
            e.printStackTrace();
        }
        // These fields are static and may still hold a previous visit's values. Clearing them here
        // also means the first onResume after creation finds no added flag and does nothing.
        contactID = 0;
        custID = 0;
        isCustomerAdded = false;
        isContactAdded = false;
        isCustomerOffline = false;
        custLocalID = 0;
        setActionBarDetail(getString(R.string.add_visit));
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        spinLead.setVisibility(View.GONE);
        // Meeting is the default next action.
        nextActionMeeting();

        isCustomerOnline = session != null && session.getCustomerOnline() == 1;

        // Offline customer mode fills the autocomplete from the local database. For a new visit
        // getCustomers also runs here; for an edit it runs further down.
        if (!isCustomerOnline) {
            customerList = new ArrayList<>();
            customerList = db.getCustomersWithPendingCustomer(this, false);

            customerAdapter = new CustomAutoTextViewAdapter(this, R.layout.view_custom_autotextview, customerList);

            txtCustomerSelect.setThreshold(1);
            txtCustomerSelect.setAdapter(customerAdapter);
            if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                getCustomers();
            }

        } else {

            // In online mode the customer list comes only from the server search, so the
            // multi-customer mode and the local search dialog are disabled.
            radioMultipleCustomer.setEnabled(false);
            imgSearchCustomer.setEnabled(false);
        }
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // TYPE_NULL stops the keyboard from opening on the date field; a tap opens the date picker
        // through onClick.
        eTxtActionDate.setInputType(InputType.TYPE_NULL);
        eTxtActionDate.requestFocus();

        eTxtActionTime.setInputType(InputType.TYPE_NULL);
        eTxtActionTime.requestFocus();
        eTxtActionTime.setOnClickListener(this);
        // Edit mode: the mode switch is hidden, the customer is locked, and isNew false turns off
        // the date checks.
        if (getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
            setActionBarDetail(getString(R.string.edit_visit));
            rgCustomer.setVisibility(View.GONE);
            isNew = false;
            txtCustomerSelect.setEnabled(false);
            imgSearchCustomer.setEnabled(false);
            if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 1) {
                findViewById(R.id.txt_add_customer).setEnabled(false);
            }
            // Fills the customer and addresses from the visit. Through getCustContacts this then
            // starts setVisitDetail, which fills the rest of the form.
            getCustomers();
        } else {
            // A new visit defaults to three minutes from now. For example, at 10:58 the fields get
            // today's date and "11:01 AM"; at 23:59 both the date and the time move to the next
            // day.
            dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, 3);
            String currentDate = dateFormatter.format(calendar.getTime());
            String currenttime = timeFormatter.format(calendar.getTime());
            eTxtActionDate.setText(currentDate);
            eTxtActionTime.setText(currenttime);
            // Parses the two strings back into actionDate so the pickers open on the default
            // value.
            actionDate = UIUtils.parseLocalDate(eTxtActionDate.getText().toString() + " " + eTxtActionTime.getText().toString());
            Log.d("ActionDate", "" + actionDate);
            // Builds the date picker now that actionDate is set.
            setNextActionDate();

        }
        // The add-customer button shows only when that advanced setting is 1.
        if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 1) {
            txtAddCustomer.setVisibility(View.VISIBLE);
        } else {
            txtAddCustomer.setVisibility(View.GONE);
        }
        if (session.getAdvanceSettings() != null) {
            // Each advanced setting equal to 1 shows its section: direct visit from lead, contact
            // person, interaction type and products. Any other value hides it.
            if (session.getAdvanceSettings().getRequiDirectVisitFromLeadInAddVisit() == 1) {
                rlDirectVisitFromLead.setVisibility(View.VISIBLE);
            } else {
                rlDirectVisitFromLead.setVisibility(View.GONE);
            }

            if (session.getAdvanceSettings().getRequiContactPersonInAddVisit() == 1) {
                llContact.setVisibility(View.VISIBLE);
            } else {
                llContact.setVisibility(View.GONE);
            }

            if (session.getAdvanceSettings().getRequiInteractionTypeInAddVisit() == 1) {
                llInteractionType.setVisibility(View.VISIBLE);
                txtInteractionType.setVisibility(View.VISIBLE);
            } else {
                llInteractionType.setVisibility(View.GONE);
                txtInteractionType.setVisibility(View.GONE);
            }

            if (session.getAdvanceSettings().getRequiProductInAddVisit() == 1) {
                llProduct.setVisibility(View.VISIBLE);
            } else {
                llProduct.setVisibility(View.GONE);
            }
        }
        // For role ID 8 the assignee heading and field are hidden.
        if (session.getRoleID() == 8) {
            txtAssigneeHeading.setVisibility(View.GONE);
            txtAssignee.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the local customer search dialog; onCreate disables the icon in online mode and when
     * the customer is locked.
     */
    @OnClick(R.id.imgSearchCustomer)
    public void searchCustClick() {
        showCustomerDialog();
    }

    @OnClick(R.id.txt_add_customer)
    public void addCustomer() {
        // Adding customers is refused when the role ID is above 6 and customer approval is 1.
        if (session.getRoleID() > 6 && session.getCustomerApproval() == 1) {
            toast(getString(R.string.you_are_not_permitted_add_customer));
        } else {
            // Opens the customer form in type "U" with className "AddVisit". When this screen
            // resumes, onResume reacts to isCustomerAdded.
            Intent intent = new Intent(this, CompanySetupActivity.class);
            intent.putExtra("Type", "U");
            intent.putExtra("className", "AddVisit");
            startActivity(intent);
            UIUtils.appendLogCsv("Add Visit",
                    "addCustomer",
                    "Clicked on Add New Customer Button",
                    UIUtils.getCurrentTime(),
                    getApplicationContext());
        }
    }


    /**
     * Adding a contact needs a network connection and a customer with a server ID.
     */
    @OnClick(R.id.txt_add_contact)
    public void addContact() {
        if (cd.isConnectingToInternet()) {
            // custID 0 means either no customer is chosen or the chosen one exists only locally,
            // and each case gets its own message.
            if (custID == 0) {
                if (!isCustSelected) {
                    toast(getString(R.string.plz_select_customer_first));
                } else {
                    toast(getString(R.string.you_cant_add_contact));
                }
            } else {
                // onResume reloads contacts when isContactAdded is set and custID is above 0.
                Intent intent = new Intent(this, AddContactActivity.class);
                intent.putExtra("CustomerID", custID);
                intent.putExtra("className", "AddVisit");
                startActivity(intent);
            }
        } else {
            toast(getResources().getString(R.string.no_internet));
        }


    }

    /**
     * Sets next action 1 (call) and highlights only the call icon; the three methods below do the
     * same for meeting, email and message.
     */
    @OnClick(R.id.rlNextCall)
    public void nextActionCall() {
        nextActionID = 1;
        ivCall.setImageResource(R.drawable.ic_call_one);
        ivMeeting.setImageResource(R.drawable.ic_meeting_un);
        ivEmail.setImageResource(R.drawable.ic_email_un);
        ivMessage.setImageResource(R.drawable.ic_message_un);
    }

    @OnClick(R.id.rlNextMeeting)
    public void nextActionMeeting() {
        nextActionID = 2;
        ivCall.setImageResource(R.drawable.ic_call_un);
        ivMeeting.setImageResource(R.drawable.ic_meeting_one);
        ivEmail.setImageResource(R.drawable.ic_email_un);
        ivMessage.setImageResource(R.drawable.ic_message_un);
    }

    @OnClick(R.id.rlNextEmail)
    public void nextActionEmail() {
        nextActionID = 3;
        ivCall.setImageResource(R.drawable.ic_call_un);
        ivMeeting.setImageResource(R.drawable.ic_meeting_un);
        ivEmail.setImageResource(R.drawable.ic_email_one);
        ivMessage.setImageResource(R.drawable.ic_message_un);
    }

    @OnClick(R.id.rlNextMessage)
    public void nextActionMessage() {
        nextActionID = 4;
        ivCall.setImageResource(R.drawable.ic_call_un);
        ivMeeting.setImageResource(R.drawable.ic_meeting_un);
        ivEmail.setImageResource(R.drawable.ic_email_un);
        ivMessage.setImageResource(R.drawable.ic_message_one);
    }


    /**
     * Returns the users tagged to a customer, with the signed-in user added if missing, as
     * assignee records from the database. For example, tagged users 5 and 9 with signed-in user 3
     * give a list for 5, 9 and 3. Returns null when the database yields nothing.
     */
    private ArrayList<UpdateUserData> getFinalListForTaggedToUsers
            (ArrayList<CustomerTaggedToData> taggedToUsers) {

        boolean isAdded = false;
        if (taggedToUsers != null && !taggedToUsers.isEmpty()) {
            for (int i = 0; i < taggedToUsers.size(); i++) {
                if (taggedToUsers.get(i).getTaggedUserID().intValue() == session.getUserID().intValue()) {
                    isAdded = true;
                    break;
                }
            }
        }
        // Adds the signed-in user with their session role when no tagged entry carries their ID.
        if (!isAdded) {
            CustomerTaggedToData data = new CustomerTaggedToData();
            data.setTaggedUserID(session.getUserID());
            data.setTaggedUserRole(session.getRoleID());
            taggedToUsers.add(data);

        }

        if (taggedToUsers != null && !taggedToUsers.isEmpty()) {
            // Resolves the tagged IDs into full user records through the local database.
            ArrayList<UpdateUserData> finalList = db.getUserFromAssignee(taggedToUsers, true);
            if (finalList != null && !finalList.isEmpty())
                return finalList;
        }


        return null;
    }


    /**
     * Builds a single-choice dialog of "First Last" names. The user matching assignTo is
     * preselected, or the first one if none matches; OK copies the checked user into orgAssignee
     * and assignTo.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {
        // setup the alert builder
        CharSequence[] items = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++) {
            items[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Finds the index of the current assignee to preselect; it stays 0 when none matches.
        int selectedPosition = 0;
        for (int i = 0; i < array.size(); i++) {
            if (assignTo == array.get(i).getUserID()) {
                selectedPosition = i;
                break;
            }
        }
        // add a list
        builder.setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(items, selectedPosition,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (array != null && array.size() > 0) {
                            // Reads the checked row; the OK handler uses it to index into array.
                            int position = ((AlertDialog) dialog)
                                    .getListView().getCheckedItemPosition();
                            AddPlannedVisitActivity.this.orgAssignee = array
                                    .get(position).getUserID();
                            assignTo = array.get(position).getUserID();
                            if (orgAssignee > 0)
                                txtAssignee.setText("" + db.getUserName(orgAssignee));
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        return builder.create();
    }


    /**
     * Applies a customer chosen by ID: writes its name into the field, marks it selected, resets
     * the assignee and rebuilds the addresses, and loads contacts for a new visit.
     */
    public void setCustomerFromAdapter(int customerID) {
        // Raising isCustomerSearched around setText keeps the text watcher from treating this
        // write as user typing and clearing the choice.
        isCustomerSearched = true;
        txtCustomerSelect.setText(db.getCustomerName(customerID), false);
        isCustomerSearched = false;
        // The selection flag and custID are set after the text is written.
        isCustSelected = true;
        custID = customerID;

        UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + db.getCustomerName(customerID), UIUtils.getCurrentTime(), getApplicationContext());
        Log.e("AddEditVisit", "setAssignee ==> " + db.getUserName(session.getUserID().intValue()));
        txtAssignee.setText("" + db.getUserName(session.getUserID().intValue()));
        orgAssignee = session.getUserID();
        assignTo = session.getUserID();


        addressDataList = new ArrayList<>();
        addressDataList = db.getCustVenAddress(custID);
        Log.e("All Address", "" + addressDataList);
        AddressData resultData = new AddressData();
        resultData.setAddressLine1(getString(R.string.select_address));
        addressDataList.add(resultData);

        addressAdapter = new HintAdapter(this, addressDataList, R.layout.custom_dropdown_text);
        addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinAddress.setAdapter(addressAdapter);

        // Restores a previously set address if this customer has it.
        if (addressID > 0 && addressDataList != null) {
            for (int j = 0; j < addressDataList.size(); j++) {
                if (Integer.parseInt("" + addressID) == Integer.parseInt("" + addressDataList.get(j).getAddressID())) {
                    spinAddress.setSelection(j);
                    break;
                }
            }
        }
        // Contacts load only for a new visit.
        if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
            Log.d("AddVisit", "spinCust==" + custID);
            getCustContacts();
        }


    }


    /**
     * Selects the given product in the add-product dialog. The category and product spinners are
     * reloaded with all categories and all active products, and selecting the product fires its
     * listener, which brings the category and sub-category spinners into line.
     */
    public void setSelectedProduct(int id) {
        productID = id;
        catList = db.getCategoryAndSubcategory(false);
        Category requireAllObjC = new Category();
        requireAllObjC.setProductcategoryname("");
        catList.add(requireAllObjC);
        spinnerArrayAdapter = new SpinAdapter(this, catList, R.layout.custom_dropdown_text);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProCat.setAdapter(spinnerArrayAdapter);

        // Product list with no category or sub-category filter (0, 0).
        products = db.getActiveProducts(0, 0, false);
        Product requireAllObj = new Product();
        requireAllObj.setProductName("");
        products.add(requireAllObj);
        spinProductAdapter = new SpinAdapter(this, products, R.layout.custom_dropdown_text);
        spinProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinPro.setAdapter(spinProductAdapter);
        // Stops at the first product with the matching ID.
        if (products != null && products.size() > 0) {
            for (int i = 0; i < products.size(); i++) {
                if (productID == products.get(i).getProductId()) {
                    spinPro.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Sets up the date picker for the next action date.
     */

    private void setNextActionDate() {
        // The date field opens nextActionDatePickerDialog from onClick.
        eTxtActionDate.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();

        // With a date already shown, the picker opens on actionDate. Joda months run 1 to 12 and
        // the picker's months 0 to 11, so month 3 becomes 2.
        if (eTxtActionDate.getText().toString().length() > 0) {
            nextActionDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);

                    // Reads actionDate, so it must not be null when a date is picked.
                    Log.i("NextAction", "inside" + actionDate.toString());
                    // When UIUtils.compareDate returns false for the picked date and the visit is
                    // new, the field keeps its old date and an error toast shows; an edited visit
                    // accepts any date.
                    if (!UIUtils.compareDate(dateFormatter.format(newDate.getTime()).trim()) && isNew) {
                        toast(getString(R.string.enter_valid_meeting_date));
                    } else {
                        eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                    }
                }
            }, actionDate.getYear(), actionDate.getMonthOfYear() - 1, actionDate.getDayOfMonth());

        } else {

            // With the field empty, the picker opens on today's date.
            nextActionDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);


                    if (!UIUtils.compareDate(dateFormatter.format(newDate.getTime()).trim()) && isNew) {
                        toast(getString(R.string.enter_valid_meeting_date));
                    } else {
                        eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                    }

                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar
                    .get(Calendar.DAY_OF_MONTH));
        }

    }

    /**
     * Legacy managed dialog: showDialog calls this only the first time for an id and reuses the
     * returned dialog afterwards, so the starting hour and minute are read on the first open.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case ACTION_TIME_DIALOG_ID:

                // When a time is shown, the picker starts from actionDate's 24-hour fields.
                if (eTxtActionTime.getText().toString().length() > 0) {
                    hour = actionDate.getHourOfDay();
                    minute = actionDate.getMinuteOfHour();
                }


                // false shows a 12-hour clock with AM/PM; onTimeSet still receives a 24-hour
                // hourOfDay.
                return new TimePickerDialog(this, actionTimePickerListener, hour, minute, false);
        }

        return null;
    }


    /**
     * Loads the customers from the DB and fills the customer, contact, address and assignee fields.
     */
    private void getCustomers() {

        // Loads the local customers, pending ones included, as the autocomplete source.
        customerList = new ArrayList<>();
        CustomerVendorResult customer;
        customerList = db.getCustomersWithPendingCustomer(this, false);

        // A customer just saved offline has no server ID yet, so it is appended from the offline
        // table by its local ID.
        if (custID == 0 && isCustomerOffline) {
            customer = db.getOfflineCustomer(custLocalID);
            customerList.add(customer);
        }


        try {
            if (customerList != null) {
                // Edit branch: customer and address come from the visit passed in the intent.
                if (getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {

                    customerAdapter = new CustomAutoTextViewAdapter(this, R.layout.view_custom_autotextview, customerList);
                    txtCustomerSelect.setThreshold(1);
                    txtCustomerSelect.setAdapter(customerAdapter);

                    txtCustomerSelect.setText(db.getCustomerName(custID), false);

                    // "visit_detail" holds the PlannedVisitData being edited.
                    PlannedVisitData objVisitData = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");

                    // custID takes the visit's customer before the address and contact lookups
                    // that use it.
                    custID = objVisitData.getCustomerID();

                    isCustSelected = true;
                    addressDataList = new ArrayList<>();

                    addressDataList = db.getCustVenAddress(custID);


                    Log.e("All Address", "" + addressDataList);
                    AddressData address = new AddressData();

                    address.setAddressLine1(getString(R.string.select_address));

                    addressDataList.add(address);

                    addressAdapter = new HintAdapter<AddressData>(this, addressDataList, R.layout.custom_dropdown_text);
                    addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spinAddress.setAdapter(addressAdapter);

                    // The visit's stored address is selected if it is in the customer's list.
                    addressID = objVisitData.getAddressMasterID();
                    addressLocalId = objVisitData.getAddressLocalID();
                    if (addressID > 0 && addressDataList != null) {
                        for (int i = 0; i < addressDataList.size(); i++) {
                            if (Integer.parseInt("" + addressID) == Integer.parseInt("" + addressDataList.get(i).getAddressID())) {
                                spinAddress.setSelection(i);
                                break;
                            }
                        }
                    }
                    // In edit mode getCustContacts also starts setVisitDetail, unless it is
                    // returning from the add-contact screen.
                    getCustContacts();
                } else {
                    // A positive "CustomerID" extra preselects that customer for a new visit.
                    if (getIntent().getIntExtra("CustomerID", 0) > 0) {
                        custID = getIntent().getIntExtra("CustomerID", 0);
                    }

                    Log.e("AddVisit", "No Edit CustomerID==" + custID);
                    customerAdapter = new CustomAutoTextViewAdapter(this, R.layout.view_custom_autotextview, customerList);
                    txtCustomerSelect.setThreshold(1);
                    txtCustomerSelect.setAdapter(customerAdapter);

                    // Until a customer is chosen, the contact spinner holds only the prompt row.
                    CustomerVendorsContacts contacts;
                    contacts = new CustomerVendorsContacts();

                    contactList = new ArrayList<>();

                    contacts.setFirstName(getResources().getString(R.string.contact_prompt));
                    contacts.setLastName("");
                    contactList.add(contacts);


                    contactAdapter = new HintAdapter<CustomerVendorsContacts>(this, contactList, R.layout.custom_dropdown_text);
                    contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinContact.setAdapter(contactAdapter);
                    // Selecting position getCount() shows the prompt row.
                    spinContact.setSelection(contactAdapter.getCount());


                    // Runs when returning from the add-customer screen. isCustomerAdded is cleared
                    // here so the return is handled once, and isCustomerAddedTemp guards the text
                    // until the customer is matched.
                    if (isCustomerAdded) {
                        isCustomerAddedTemp = true;
                        isCustomerAdded = false;
                        // A customer with custID 0 was saved only locally, so it is matched by
                        // local ID; otherwise by server ID.
                        if (custID == 0) {

                            for (int i = 0; i < customerList.size(); i++) {
                                Log.e("AddVisit", "Customer List ID==" + customerList.get(i).getID());

                                if (custLocalID.intValue() == customerList.get(i).getLocalID().intValue()) {
                                    txtCustomerSelect.setText(db.getCustomerNameFromLocalID(custLocalID), false);
                                    isCustSelected = true;
                                    isCustomerAddedTemp = false;
                                    // A newly added customer has no contacts yet, so the "no
                                    // contact" label replaces the spinner.
                                    tvNoContact.setVisibility(View.VISIBLE);
                                    spinContact.setVisibility(View.GONE);
                                    selectedCustomer = new CustomerVendorResult();
                                    selectedCustomer = customerList.get(i);
                                    Log.e("AddEditVisit", "setAssignee ==> " + db.getUserName(session.getUserID()));
                                    txtAssignee.setText("" + db.getUserName(session.getUserID()));
                                    orgAssignee = session.getUserID();
                                    assignTo = session.getUserID();
                                    break;
                                }
                            }

                        } else {
                            // Matches the returned customer by its server ID.
                            for (int i = 0; i < customerList.size(); i++) {
                                Log.e("AddVisit", "Customer List ID==" + customerList.get(i).getID());

                                if (custID.intValue() == customerList.get(i).getID().intValue()) {
                                    txtCustomerSelect.setText(db.getCustomerName(custID), false);
                                    isCustSelected = true;
                                    isCustomerAddedTemp = false;
                                    tvNoContact.setVisibility(View.VISIBLE);
                                    spinContact.setVisibility(View.GONE);
                                    selectedCustomer = new CustomerVendorResult();
                                    selectedCustomer = customerList.get(i);

                                    Log.e("AddEditVisit", "setAssignee ==> " + db.getUserName(session.getUserID()));
                                    txtAssignee.setText("" + db.getUserName(session.getUserID()));
                                    orgAssignee = session.getUserID();
                                    assignTo = session.getUserID();
                                    break;
                                }
                            }
                        }

                    }

                    // Server addresses are used when custID is set; for an offline customer the
                    // offline address table is read by local ID instead.
                    addressDataList = new ArrayList<>();

                    if (custID != 0) {
                        addressDataList = db.getCustVenAddress(custID);
                    }

                    Log.e("All Address", "" + addressDataList);
                    if (custID == 0 && isCustomerOffline == true) {
                        addressDataList = db.getCustomerOfflineAddress(custLocalID);
                    }

                    AddressData address = new AddressData();

                    address.setAddressLine1(getString(R.string.select_address));

                    addressDataList.add(address);

                    addressAdapter = new HintAdapter<AddressData>(this, addressDataList, R.layout.custom_dropdown_text);
                    addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spinAddress.setAdapter(addressAdapter);
                    // Restores a previously set address if present.
                    if (addressID > 0 && addressDataList != null) {
                        for (int i = 0; i < addressDataList.size(); i++) {
                            if (Integer.parseInt("" + addressID) == Integer.parseInt("" + addressDataList.get(i).getAddressID())) {
                                spinAddress.setSelection(i);
                                break;
                            }
                        }
                    }


                    // The assignee defaults to the signed-in user.
                    Log.e("AddEditVisit", "setAssignee ==> " + db.getUserName(session.getUserID()));
                    txtAssignee.setText("" + db.getUserName(session.getUserID()));
                    orgAssignee = session.getUserID();
                    assignTo = session.getUserID();
                }


            }

            // Scrolls the form back to the top after the fields are filled.
            scrollView.smoothScrollTo(0, 0);
        } catch (Exception ex) {
            // Any failure while filling the form is only logged.
            Log.e("AddVisitAct", "exp==" + ex);
        }
    }

    /**
     * Loads the selected customer's contacts from the DB into the contact spinner.
     */
    private void getCustContacts() {
        // setAssignee runs first so the assignee choices follow the current customer's tagging.
        setAssignee();
        // Contacts of custID from the local database.
        contactList = db.getCustContacts(custID);
        if (contactList != null && contactList.size() > 0) {

            try {
                Log.d("AddEditVisit", "" + contactList.toString());
                Log.e("AddEditVisit", "contactID==" + contactID);
                spinContact.setVisibility(View.VISIBLE);
                tvNoContact.setVisibility(View.GONE);

                if (contactList != null) {
                    CustomerVendorsContacts contacts;
                    contacts = new CustomerVendorsContacts();
                    contacts.setFirstName(getResources().getString(R.string.contact_prompt));
                    contacts.setLastName("");

                    // Appends the prompt contact as the last row.
                    contactList.add(contacts);

                    contactAdapter = new HintAdapter<CustomerVendorsContacts>(this, contactList, R.layout.custom_dropdown_text);
                    contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinContact.setAdapter(contactAdapter);


                    // When returning from the add-contact screen or filling from a lead, the
                    // contact with contactID is selected. With no break, the last matching row is
                    // the one selected.
                    if (isContactAdded) {
                        for (int i = 0; i < contactList.size(); i++) {
                            if (contactID.intValue() == contactList.get(i).getID().intValue()) {
                                spinContact.setSelection(i);
                            }
                        }
                    } else {
                        // Otherwise the prompt row is shown.
                        spinContact.setSelection(contactAdapter.getCount());
                    }

                    // In edit mode the first call fills the rest of the form through
                    // setVisitDetail. A return from the add-contact screen only consumes the flag,
                    // so fields the user changed are not overwritten.
                    if (getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                        if (isContactAdded) {
                            isContactAdded = false;
                        } else {
                            new setVisitDetail().execute();
                        }
                    }
                }


            } catch (Exception ex) {
                Log.e("AddEditVisit", "exp==" + ex);
            }

        } else {
            // No contacts: the spinner keeps only the prompt, contactID goes back to 0 and the "no
            // contact" label replaces the spinner.
            contactList = new ArrayList<>();
            CustomerVendorsContacts contacts;
            contacts = new CustomerVendorsContacts();
            contacts.setFirstName(getResources().getString(R.string.contact_prompt));
            contacts.setLastName("");

            contactList.add(contacts);

            contactAdapter = new HintAdapter<CustomerVendorsContacts>(this, contactList, R.layout.custom_dropdown_text);
            contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinContact.setAdapter(contactAdapter);
            spinContact.setSelection(contactAdapter.getCount());


            Log.d("AddEditVisit", "Contact not found" + contactList.toString());
            contactID = 0;
            tvNoContact.setVisibility(View.VISIBLE);
            spinContact.setVisibility(View.GONE);
            // The same edit-mode rule as above applies when the customer has no contacts.
            if (getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                if (isContactAdded) {
                    isContactAdded = false;
                } else {
                    new setVisitDetail().execute();
                }
            }
        }

    }


    /**
     * Opens the local customer search dialog. Rows are filtered as the user types, and the refresh
     * link reloads from the database.
     */
    public void showCustomerDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout ll_close_search = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView list_contacts = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tv_refresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setVisibility(View.VISIBLE);
        tv_refresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));
        // Every local customer, pending ones included, is loaded once when the dialog opens.
        listCust = db.getCustomersWithPendingCustomer(this, false);

        if (listCust != null) {
            customerAdapterDialog = new CustomerAdapter(this, listCust, 15, this);
            list_contacts.setAdapter(customerAdapterDialog);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Builds a fresh filtered list on each keystroke from the full listCust.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();
                CustomerVendorResult tmpCustomerList;
                ArrayList<CustomerVendorResult> lstTmpCustomerVendors = new ArrayList<>();

                if (listCust != null && listCust.size() > 0) {

                    // An empty search shows the full list again.
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            // A row matches when its name contains the text, ignoring case, or its
                            // mobile number contains the text as typed; "ram" matches "Ramesh".
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpCustomerList = new CustomerVendorResult();
                                tmpCustomerList = listCust.get(i);
                                lstTmpCustomerVendors.add(tmpCustomerList);
                            }
                        }

                        Log.d("tmp Contact List", "" + lstTmpCustomerVendors);
                        if (lstTmpCustomerVendors.size() > 0) {

                            customerAdapterDialog = new CustomerAdapter(AddPlannedVisitActivity.this, lstTmpCustomerVendors, 15, AddPlannedVisitActivity.this);
                            list_contacts.setAdapter(customerAdapterDialog);

                        } else {
                            customerAdapterDialog = new CustomerAdapter(AddPlannedVisitActivity.this, lstTmpCustomerVendors, 15, AddPlannedVisitActivity.this);
                            list_contacts.setAdapter(customerAdapterDialog);

                        }
                    } else {
                        customerAdapterDialog = new CustomerAdapter(AddPlannedVisitActivity.this, listCust, 15, AddPlannedVisitActivity.this);
                        list_contacts.setAdapter(customerAdapterDialog);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The close control only dismisses the dialog.
        ll_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Clearing the text shows the full list again through the watcher, and the list is then
        // reloaded from the database.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eTxtSearch.setText("");
                listCust = db.getCustomersWithPendingCustomer(AddPlannedVisitActivity.this, false);

                if (listCust != null) {
                    customerAdapterDialog = new CustomerAdapter(AddPlannedVisitActivity.this, listCust, 15, AddPlannedVisitActivity.this);
                    list_contacts.setAdapter(customerAdapterDialog);
                }
            }
        });

        dialog.show();
    }

	/**
	 * Opens the add-product dialog: category, sub-category and product spinners each with a blank
	 * last entry. OK turns the chosen product into a row at the top of container, subject to the
	 * duplicate and type checks.
	 */
	public void showAddProductDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.product_dialog_new);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		ImageButton ib_search = (ImageButton) dialog.findViewById(R.id.ib_search);
		final ImageView btn_close = (ImageView) dialog.findViewById(R.id.btn_close);
		btnOK = (Button) dialog.findViewById(R.id.btn_ok);
		spinProCat = (Spinner) dialog.findViewById(R.id.spin_prod_cat_type);
		spinProSubCat = (Spinner) dialog.findViewById(R.id.spin_prod_sub_cat_type);
		spinPro = (Spinner) dialog.findViewById(R.id.spin_select_product);
		eTxtProQty = (EditText) dialog.findViewById(R.id.etxt_prod_qty);
		eTxtProBudget = (EditText) dialog.findViewById(R.id.etxt_prod_budget);
		CustomTextView txtAllProduct = (CustomTextView) dialog.findViewById(R.id.txtAllProduct);
		eTxtProBudget.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});
		// Every opening starts with nothing selected.
		isProductSelected = isCatSelected = isSubCatSelected = false;
		catID = subCatID = productID = 0;

		// An empty last entry in each spinner stands for "nothing selected"
		catList = db.getCategoryAndSubcategory(false);
		Category tmpCategory = new Category();
		tmpCategory.setProductcategoryname("");
		catList.add(tmpCategory);

		spinnerArrayAdapter = new SpinAdapter<Category>(this, catList, R.layout.custom_dropdown_text);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinProCat.setAdapter(spinnerArrayAdapter);
		// Starts on the blank last entry.
		spinProCat.setSelection(spinnerArrayAdapter.getCount() - 1);

		// The product spinner first lists every active product.
		products = db.getActiveProducts(0, 0,false);
		Product tmpPro = new Product();
		tmpPro.setProductName("");
		products.add(tmpPro);

		spinProductAdapter = new SpinAdapter<Product>(this, products, R.layout.custom_dropdown_text);
		spinProductAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinPro.setAdapter(spinProductAdapter);
		spinPro.setSelection(spinProductAdapter.getCount() - 1);

		// The Done key on the budget field acts like the OK button.
		eTxtProBudget.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					btnOK.performClick();
				}
				return false;
			}
		});

		ib_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showSearchDialogProduct();
			}
		});

		txtAllProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showSearchDialogProduct();
			}
		});

		spinProCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The blank last entry counts in the adapter, so its position is count minus 1
					// and it is ignored.
					if (position != spinnerArrayAdapter.getCount() - 1){
						isCatSelected = true;
						// A new category means the sub-category must be chosen again.
						isSubCatSelected=false;
						Category cat = (Category) spinProCat.getSelectedItem();
						catID = cat.getProductCategoryId();
						// The category type feeds the cart's type lock; see productTypeID.
						tmpProductTypeID = cat.getCategoryType();

						Log.d("SpinCat", "CatType==" + tmpProductTypeID);

						List<SubCategory> mySubList = cat.getSubCategory();
						// Copies the category's sub-categories and appends a blank entry with IDs
						// 0.
						subCatList = new ArrayList<SubCategory>(mySubList);
						Log.d("SpinCat", "count==" + subCatList.size());

						SubCategory tmpSubCategory = new SubCategory();
						tmpSubCategory.setProductSubcategoryname("");
						tmpSubCategory.setProductSubCategoryId(0);
						tmpSubCategory.setProductCategoryId(0);
						subCatList.add(tmpSubCategory);
						spnrSubCatAdapter = new SpinAdapter<SubCategory>(AddPlannedVisitActivity.this,
								subCatList, R.layout.custom_dropdown_text);
						spnrSubCatAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinProSubCat.setAdapter(spnrSubCatAdapter);
						spinProSubCat.setSelection(spnrSubCatAdapter.getCount() - 1);

						Log.d("SpinCat", "subCatID==" + subCatID);
						// Keeps the earlier sub-category when the new category lists the same ID.
						if(subCatID>0)
						{
							for (int i = 0; i < subCatList.size() - 1; i++) {
								if (subCatID==subCatList.get(i).getProductSubCategoryId()) {
									isSubCatSelected = true;
									spinProSubCat.setSelection(i);
									break;
								}
							}
						}


					}
				} catch (Exception e) {
					Log.e("AddEditVisit", "Exception == " + e);
				}
			}

		});
		spinProSubCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					// A real sub-category reloads the products for catID and subCatID and selects
					// the current product again if it is in the new list.
					if (position != spnrSubCatAdapter.getCount() - 1){
						isSubCatSelected = true;
						Log.d("SpinSubCat", "isSubCat Selected");

						SubCategory subCat = (SubCategory) spinProSubCat.getSelectedItem();
						subCatID = subCat.getProductSubCategoryId();
						Log.i("SpinSubCat", catID + "----" + subCatID);
						products = db.getActiveProducts(catID, subCatID,false);
						Product tmpPro = new Product();
						tmpPro.setProductName("");
						products.add(tmpPro);

						spinProductAdapter = new SpinAdapter<Product>(AddPlannedVisitActivity.this, products, R.layout.custom_dropdown_text);
						spinProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinPro.setAdapter(spinProductAdapter);
						spinPro.setSelection(spinProductAdapter.getCount() - 1);

						for (int i = 0; i < products.size() - 1; i++) {
							if (productID == products.get(i).getProductId()) {
								spinPro.setSelection(i);
								break;
							}
						}

					}
				} catch (Exception e) {
					Log.e("AddEditVisit", "Exception == " + e);
				}
			}

		});
		spinPro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					// A real product sets the dialog's category and sub-category from the product
					// itself.
					if (position!= spinProductAdapter.getCount() - 1){
						isProductSelected = true;
						Product pro = (Product) spinPro.getSelectedItem();
						productID = pro.getProductId();
						productName = pro.getProductName();
						catID = pro.getProductCatId();
						subCatID = pro.getProductSubCatId();

						Log.d("spinPro", catID + "---" + subCatID + "---" + productID);
						int i;
						Category c = (Category) spinProCat.getSelectedItem();
						SubCategory subCat = (SubCategory) spinProSubCat.getSelectedItem();

						Log.i("SpinPro", "CatId==" + catID);
						Log.i("SpinPro", "c.CatId==" + c.getProductCategoryId());
						// Sync the category and sub-category spinners with the chosen product
						if (!(catID==c.getProductCategoryId() && subCatID == subCat.getProductSubCategoryId() && subCat.getProductSubCategoryId() != 0 )) {
							// Moves the category spinner to the product's category. Its listener
							// then rebuilds the sub-category list.
							for (i = 0; i < catList.size() - 1; i++) {
								if (catID == catList.get(i).getProductCategoryId()) {
									Log.d("spinPro", "" + catID);
									spinProCat.setSelection(i);
									break;
								}
							}

							// When the category already matched and the product has a
							// sub-category, that sub-category is selected, the product list is
							// reloaded for it and the product is selected again. For a product in
							// category 4 and sub-category 7 shown under category 4, the
							// sub-category spinner moves to 7.
							if (catID == c.getProductCategoryId() && subCatID>0) {
								for (i = 0; i < subCatList.size() - 1; i++) {
									if (subCatID == subCatList.get(i).getProductSubCategoryId()) {
										isSubCatSelected=true;
										spinProSubCat.setSelection(i);
										break;
									}
								}
								products = db.getActiveProducts(catID,	subCatID,false);
								Product tmpPro = new Product();
								tmpPro.setProductName("");
								products.add(tmpPro);
								Log.d("SpinPro", "==>" + products.size());
								spinProductAdapter = new SpinAdapter<Product>(AddPlannedVisitActivity.this, products, R.layout.custom_dropdown_text);
								spinProductAdapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								spinPro.setAdapter(spinProductAdapter);

								for (i = 0; i < products.size() - 1; i++) {
									if (productID == products.get(i).getProductId()) {
										spinPro.setSelection(i);
										break;
									}
								}
							}
						}
						Log.d("AddVisit", "ProductId==" + productID);


					}
				} catch (Exception e) {
					Log.e("AddEditVisit", "Exception == " + e);
				}
			}

		});

		// Ok button
		btnOK.setOnClickListener(new View.OnClickListener() {
			// Inflates the new row before any check; the row is dropped if the checks fail.
			public void onClick(View v) {
				LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				final View addView = inflater.inflate(R.layout.row_new_product, null);
				TextView txtProName = (TextView) addView.findViewById(R.id.txt_row_pro_name);
				TextView txtRowProID = (TextView) addView.findViewById(R.id.txt_row_pro_id);
				EditText etxtProQty = (EditText) addView.findViewById(R.id.etxt_row_prod_qty);
				EditText etxtProBudget = (EditText) addView.findViewById(R.id.etxt_row_prod_budget);
				ImageButton btnRemove = (ImageButton) addView.findViewById(R.id.imgbtn_delete_item);
				// The row's delete button asks for confirmation, then removes the first
				// cartProducts entry with the row's product ID and detaches the row.
				btnRemove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new android.app.AlertDialog.Builder(AddPlannedVisitActivity.this)
								.setMessage(
										getString(R.string.are_you_sure_delete_item))
								.setPositiveButton(
										getString(R.string.yes),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
																int whichButton) {
												int counter = 0;
												if (cartProducts != null) {
													for (counter = 0; counter < cartProducts
															.size(); counter++) {
														if (txtRowProID.getText().toString()
																.equalsIgnoreCase(cartProducts
																		.get(counter).get(
																				"ProductID"))) {
															cartProducts.remove(counter);
															break;
														}
													}

												}
												((LinearLayout) addView.getParent())
														.removeView(addView);
											}
										})
								.setNegativeButton(getString(R.string.no),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
											}
										}).show();

					}
				});
				// Without a chosen product, the else branches below name the first missing choice.
				if (isProductSelected) {
					Boolean IsProductRepeat=false;
					int counter = 0;
					// Refuses a product already in the cart and closes the dialog.
					if (cartProducts != null && cartProducts.size() > 0) {
						for (counter = 0; counter < cartProducts.size(); counter++) {
							Log.d("AddVisit", "1ProID==" + productID);
							Log.d("AddVisit", "2ProID==" + cartProducts.get(counter).get("ProductID"));
							if (cartProducts.get(counter).get("ProductID").equalsIgnoreCase(productID+"")) {
								IsProductRepeat=true;
								toast(getString(R.string.you_cannt_add_one_product_multiple));
								dialog.dismiss();
								break;
							}
						}
					}else {
						// An empty cart clears the type lock, so the next product may be of any
						// type.
						productTypeID=0;
					}

					// The first product sets the cart's type. Later products must match it: after
					// a product whose category type is 1, a type-2 product is refused with the
					// "either product or service" message.
					if(productTypeID == 0 && !IsProductRepeat){
						// Blank quantity and budget are written as "0" before being copied into
						// the row.
						if (eTxtProBudget.getText().toString().trim().length() == 0)
							eTxtProBudget.setText("0");
						if (eTxtProQty.getText().toString().trim().length() == 0)
							eTxtProQty.setText("0");

						etxtProQty.setText(eTxtProQty.getText().toString());
						etxtProBudget.setText(eTxtProBudget.getText().toString());
						txtProName.setText(productName);
						txtRowProID.setText(productID+"");
						// Locks the cart to this product's type.
						productTypeID = tmpProductTypeID;
						// Add in cart Hash-map
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("ProductID", productID+"");
						cartProducts.add(map);

						// New rows go on top at index 0, and cartProducts gets the matching entry.
						container.addView(addView, 0);
						dialog.dismiss();
					}else if (productTypeID == tmpProductTypeID && !IsProductRepeat) {
						if (eTxtProBudget.getText().toString().trim().length() == 0)
							eTxtProBudget.setText("0");
						if (eTxtProQty.getText().toString().trim().length() == 0)
							eTxtProQty.setText("0");

						etxtProQty.setText(eTxtProQty.getText().toString());
						etxtProBudget.setText(eTxtProBudget.getText().toString());
						txtProName.setText(productName);
						txtRowProID.setText(productID+"");
						// Add in cart Hash-map
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("ProductID", productID+"");
						cartProducts.add(map);

						container.addView(addView, 0);
						dialog.dismiss();
					} else {
						// A duplicate has already shown its own toast, so only a type mismatch
						// shows this one.
						if(!IsProductRepeat)
							toast(getString(R.string.plz_select_either_product_or_service));
					}
				} else if (!isCatSelected) {
					// The messages are checked in order: category, then sub-category, then
					// product.
					toast("Please select Product Category");
				} else if (!isSubCatSelected) {
					toast("Please select Sub-Category");
				} else if (!isProductSelected) {
					toast("Please select Product");
				}

			}
		});

		// Cancel button
		btn_close.setOnClickListener(new View.OnClickListener() {
			// Closing the dialog adds nothing.
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

    /**
     * Opens a search over all products and filters by name, ignoring case. The static dialog field
     * now points to this dialog.
     */
    public void showSearchDialogProduct(){
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout lnrClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);

        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);

        final ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        // The full product list is loaded once; the watcher filters copies of it.
        final ArrayList<Product> listCust =db.getProducts(false);
        if (listCust != null) {
            productAdapter = new ProductAdapter(this, listCust, 15,this);
            listContact.setAdapter(productAdapter);
        }


        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();
                ArrayList<Product> listFilter = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {

                        for (int i = 0; i < listCust.size(); i++) {
                            // A product matches when its name contains the text, ignoring case.
                            if (listCust.get(i).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                listFilter.add(listCust.get(i));
                            }
                        }
                        if (listFilter.size() > 0) {
                            productAdapter = new ProductAdapter(AddPlannedVisitActivity.this, listFilter, 15,AddPlannedVisitActivity.this);
                            listContact.setAdapter(productAdapter);
                        } else {
                            productAdapter = new ProductAdapter(AddPlannedVisitActivity.this, listFilter, 15,AddPlannedVisitActivity.this);
                            listContact.setAdapter(productAdapter);
                        }
                    } else {
                        productAdapter = new ProductAdapter(AddPlannedVisitActivity.this, listCust,15, AddPlannedVisitActivity.this);
                        listContact.setAdapter(productAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lnrClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }



























    /**
     * Checks the form in order and stops at the first failure with a toast or field error: lead,
     * customer, date, time, then assignee. Returns true only when all pass.
     */
    private boolean setValidation(){

         // A lead-based visit needs a lead with an ID above 0.
         if(tbtnVisit.isChecked() && leadID <= 0){
             Toast.makeText(this, getString(R.string.plz_select_the_lead), Toast.LENGTH_SHORT).show();
             return false;
         }else if(radioSingleCustomer.isSelected() ||radioSingleCustomer.isChecked()) {
            // Single mode needs a chosen customer, and with custom tagging at 3 that customer must
            // also be mapped locally.
            if (!isCustSelected) {
                Toast.makeText(this, getString(R.string.plz_select_the_customer), Toast.LENGTH_SHORT).show();
                return false;
            } else if (setting.getCustomTagging() == 3 && !db.isCustomerMapped(custID)) {
                toast(getString(R.string.customer_not_mapped_so_cannt_edit_visit));
                return false;
            }
        }else if(radioMultipleCustomer.isSelected() ||radioMultipleCustomer.isChecked()) {
            // Multiple mode needs at least one checked customer.
            if (multiCustomerList == null || multiCustomerList.size() <= 0) {
                Toast.makeText(this, getString(R.string.plz_select_the_customer), Toast.LENGTH_SHORT).show();
                return false;
            }
        }


            // Date and time must both be filled, and a new visit's date must pass
            // UIUtils.compareDate.
            if (eTxtActionDate.getText().toString().trim().length() == 0) {
                eTxtActionDate.setError(getString(R.string.enter_meeting_time));
                return false;
            } else if (eTxtActionTime.getText().toString().trim().length() == 0) {
                eTxtActionTime.setError(getString(R.string.enter_meeting_time));
                return false;
            } else if ((!UIUtils.compareDate(eTxtActionDate.getText().toString().trim())) && isNew) {
                toast(getString(R.string.enter_valid_meeting_date));
                return false;
            }
        else if(radioSingleCustomer.isSelected() ||radioSingleCustomer.isChecked()) {
            // For a single customer the combined date and time must pass UIUtils.compareDateTime;
            // edits skip this check.
            if ((!UIUtils.compareDateTime(eTxtActionDate.getText().toString().trim() + " " + eTxtActionTime.getText().toString().trim())) && isNew) {
                toast(getString(R.string.enter_valid_meeting_time));
                return false;
            }
        }else if(radioMultipleCustomer.isSelected() ||radioMultipleCustomer.isChecked()) {
            if(multiCustomerList!=null && multiCustomerList.size()>0) {
                for (int k = 0; k < multiCustomerList.size(); k++) {
                    // In multiple mode each customer's own next-action time is checked against the
                    // shared date.
                    if ((!UIUtils.compareDateTime(eTxtActionDate.getText().toString().trim() + " " + multiCustomerList.get(k).getNextActionTime())) && isNew){
                        toast(getString(R.string.enter_valid_meeting_time));
                        return false;
                    }

                }
            }
        }



            // The assignee field must have text.
            if (txtAssignee.getText().length() == 0) {
                toast(getResources().getString(R.string.select_user_to_assign));
                return false;
            }


        return true;
    }

    /**
     * Fetches the signed-in user's lower users from the server, adds the user themself, resolves
     * them through the local database and binds the assignee autocomplete.
     */
    private void getLowerUsers(){

        if (cd.isConnectingToInternet()) {
            // Reset so that only a progress dialog opened by this call is dismissed by its
            // callbacks.
            isDialogCreated=false;
            try {
                if (!checkDialog()) {
                    showProgressbar("for lower user.");
                    isDialogCreated=true;


                }
                userList = new ArrayList<>();
                Call<LowerUserResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getLowerUser(8,session.getUserID(),session.getCompanyID(),session.getUserID(),session.getTokenID());

                RetrofitAPICommons.enqueue(call,new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
                        LowerUserResult data = response.body();
                        if (data == null) {
                            longToast(getString(R.string.connection_timeout));
                            isUserLoaded = false;
                            if(isDialogCreated)
                                dismiss();
                            return;
                        }
                        // On success the list is marked loaded so setAssignee does not fetch it
                        // again.
                        if (data.getStatus().equalsIgnoreCase("Success")) {
                            isUserLoaded = true;
                            ArrayList<LowerUserData> userlist = data.getData();

                            LowerUserData userData = new LowerUserData();
                            userData.setId(session.getUserID());
                            userData.setRole(session.getRoleID());
                            // Adds the signed-in user to the server list so they can assign the
                            // visit to themself.
                            userlist.add(userData);

                            userList = db.getLowerUsers(userlist);
                            if (userList != null) {
                                assigneeAdapter = new CustomTextViewAdapterForAssignee(AddPlannedVisitActivity.this, R.layout.view_custom_autotextview, userList);
                                txtAssignee.setThreshold(1);
                                txtAssignee.setAdapter(assigneeAdapter);
                            }
                        } else {
                            // An "Invalid Token" status logs the user out.
                            if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        if(isDialogCreated)
                        dismiss();                      }

                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {
                        longToast(getString(R.string.connection_timeout));
                        isUserLoaded =false;
                        if(isDialogCreated)
                        dismiss();
                    }
                });
            } catch (Exception fe) {
                isUserLoaded = false;
                if(isDialogCreated)
                dismiss();
                Log.e("addVisit", "getting Lower Users, error == " + fe);
            }
        } else {
                toast("Please check your network connectivity.");
            }
    }
    /**
     * Builds the visit payload and sends it. For a single customer that is offline, or whose
     * custID is 0, the visit is saved locally with a queue row; otherwise it goes to
     * addPlannedVisit, or to addMultipleVisits in multiple mode.
     */
    public void addVisit(){

        try {


            // The progress dialog opens here; the send paths dismiss it.
            showProgressbar(getString(R.string.add_planned_visit));
            JSONObject obj = new JSONObject();
            JSONArray proArr = new JSONArray();
            JSONArray multiArr = new JSONArray();
            if(radioSingleCustomer.isSelected() ||radioSingleCustomer.isChecked()){
                // Reads each product row in display order, newest first.
                for (int i = 0; i < container.getChildCount(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    View view = container.getChildAt(i);
                    TextView txtProId = (TextView) view.findViewById(R.id.txt_row_pro_id);
                    EditText editText = (EditText) view.findViewById(R.id.etxt_row_prod_qty);
                    EditText txtBudget = (EditText) view.findViewById(R.id.etxt_row_prod_budget);
                    try {
                        // In edit mode each product also carries the visit ID.
                        if(getIntent().getStringExtra("Edit").equalsIgnoreCase("yes"))
                        jsonObject.put("VisitID", ((PlannedVisitData) getIntent().getSerializableExtra("visit_detail")).getID());
                        jsonObject.put("ProductID", "" + txtProId.getText());
                        // A blank quantity is sent as the number 0 and a blank budget as the
                        // string "0"; otherwise the trimmed text is sent.
                        if (editText.getText().toString().trim().length() == 0)
                            jsonObject.put("Quantity", 0);
                        else
                            jsonObject.put("Quantity", editText.getText().toString().trim());

                        if (txtBudget.getText().toString().trim().length() == 0)
                            jsonObject.put("Budget", 0 + "");
                        else
                            jsonObject.put("Budget", txtBudget.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    proArr.put(jsonObject);
                }
                // Single-customer fields; the local customer and address IDs let the queue link a
                // visit to records not yet on the server.
                obj.put("CustomerID", custID);
                obj.put("customerLocalID", custLocalID);
                obj.put("CustomerName", txtCustomerSelect.getText().toString());
                obj.put("LeadID", leadID);
                obj.put("ContactID", contactID);
                obj.put("AddressMasterID", addressID);
                obj.put("addressLocalID", addressLocalId);
                // orgAssignee 0 falls back to the signed-in user.
                if(orgAssignee==0)
                    obj.put("OriginalAssignee", session.getUserID());
                else obj.put("OriginalAssignee", orgAssignee);
            }else if(radioMultipleCustomer.isSelected() ||radioMultipleCustomer.isChecked()) {

                if(multiCustomerList!=null && multiCustomerList.size()>0) {
                    for (int k = 0; k < multiCustomerList.size(); k++) {
                        JSONObject obj3 = new JSONObject();
                        obj3.put("CustomerID", multiCustomerList.get(k).getID());
                        obj3.put("CustomerName", db.getCustomerName(multiCustomerList.get(k).getID()));
                        // Each customer's time joins the shared date and is converted to UTC. A
                        // customer with no time gets no NextActionTime field.
                        if (eTxtActionDate.getText().toString().trim().length() > 0 && multiCustomerList.get(k).getNextActionTime() != null && multiCustomerList.get(k).getNextActionTime().length() > 0) {
                            obj3.put("NextActionTime", UIUtils.localToUTC(eTxtActionDate.getText().toString().trim() + " " + multiCustomerList.get(k).getNextActionTime()));
                        }
                        multiArr.put(obj3);
                    }
                }
                // Multiple-customer visits are always assigned to the signed-in user.
                obj.put("OriginalAssignee", session.getUserID());
            }
            obj.put("VisitTypeID", 1);
            obj.put("CompanyID", session.getCompanyID());
            obj.put("NextActionID", nextActionID);
            obj.put("OriginalNextActionID", nextActionID);
            obj.put("CreatedBy", session.getUserID());
            if (eTxtDescription.getText().toString().trim().length() > 0)
                obj.put("Conclusion", eTxtDescription.getText().toString().trim());
            // NextActionTime and OriginalNextActionTime both get the same UTC value built from the
            // date and time fields.
            if (eTxtActionDate.getText().toString().trim().length() > 0 && eTxtActionTime.getText().toString().trim().length() > 0) {
                String date=UIUtils.localToUTC(eTxtActionDate.getText().toString().trim() + " " + eTxtActionTime.getText().toString().trim());
                obj.put("NextActionTime", date);
                obj.put("OriginalNextActionTime", date);
            }
            // In edit mode the visit ID and its series number are added so the server updates the
            // existing visit.
            obj.put("SeriesPrefix", "");
            if(getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                obj.put("ID", ((PlannedVisitData) getIntent().getSerializableExtra("visit_detail")).getID());
                obj.put("SeriesPostfix",seriesPostfix);
            }
            Log.d("JSON Object", "" + obj);

            // Single-customer visits are stored locally when UIUtils.isOnline is false or custID
            // is 0, which happens when a local-only customer could not be synced first.
            if((radioSingleCustomer.isSelected() ||radioSingleCustomer.isChecked()) && (!UIUtils.isOnline(AddPlannedVisitActivity.this) || custID==0)){

                JSONObject jsonObj = new JSONObject();
                try{
                    // Only queued payloads carry ReAssigned.
                    if(orgAssignee==0)
                        obj.put("ReAssigned", session.getUserID());
                    else obj.put("ReAssigned", orgAssignee);

                    // The queue row stores the visit JSON and the product array as two strings.
                    jsonObj.put("addUpdateVisitJson", obj.toString());
                    jsonObj.put("addUpdateVisitProductJson", proArr.toString());
                    // Gson maps the same JSON to PlannedVisitData for the local visit table, and
                    // the products are mapped one by one.
                    PlannedVisitData objVisitDio = new Gson().fromJson(obj.toString(), PlannedVisitData.class);
                    ArrayList<VisitProductDIO> arrList=new ArrayList<VisitProductDIO>();
                        for(int i=0;i<proArr.length();i++){
                            JSONObject json = proArr.getJSONObject(i);
                            VisitProductDIO visit=new VisitProductDIO();
                            visit=new Gson().fromJson(json.toString(), VisitProductDIO.class);
                            arrList.add(visit);
                        }
                    objVisitDio.setProductsList(arrList);
                    try {
                        SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        SimpleDateFormat dfTime = new SimpleDateFormat("hh:mm a", Locale.US);
                        Calendar cal = Calendar.getInstance();
                        // The created time is the current local time, formatted as date and time
                        // and converted to UTC.
                        String strTime=dfDate.format(cal.getTime())+ " "+ dfTime.format(cal.getTime());
                        Log.e("AddPlannedVisit","Created Time: "+UIUtils.localToUTC(strTime));
                        objVisitDio.setCreatedTime(UIUtils.localToUTC(strTime));
                    }catch (Exception e){
                        Log.e("AddPlannedVisit","Exception ==> "+e);
                    }

                    // The returned local visit ID forms the queue key, "PVU" for an edit and "PVA"
                    // for a new visit.
                    int localVisitID=db.insertVisit(objVisitDio);
                    if (getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                        Log.e("Edit Visit","Insert in Master");
                        db.insertInMaster("", jsonObj.toString(), "PVU" + localVisitID, "POST", 124);
                        toast(getString(R.string.visit_has_been_added));
                    }else {
                        // For a customer saved only locally, the queue row also carries
                        // custLocalID so it can be tied to that pending customer.
                        if(selectedCustomer!=null && selectedCustomer.getID()==0) {
                            Log.e("AddPlanVisit","localID="+custLocalID);
                            db.insertInMasterForTimeout("", jsonObj.toString(), "PVA" + localVisitID, "POST", 124, localVisitID , custLocalID,"VISIT");
                        }else {
                            db.insertInMasterForTimeout("", jsonObj.toString(), "PVA" + localVisitID, "POST", 124, localVisitID , 0,"VISIT");
                        }
                        // UIUtils.setAlarmForFailEntry is called whenever a new visit is queued
                        // offline.
                        UIUtils.setAlarmForFailEntry(AddPlannedVisitActivity.this);
                        longToast(getString(R.string.connection_not_found_so_data));
                    }
                    toast(getString(R.string.visit_has_been_added));
                    UIUtils.appendLogCsv("Add Visit","on Save button","Visit saved offline",UIUtils.getCurrentTime(),getApplicationContext());
                    // Marks the session as needing a sync.
                    session.setSyncRequire(true);

                    dismiss();
                    finish();
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }else {
                // Kept so the Retrofit callbacks can queue this payload offline if the call fails.
                jsonParam = obj;
                jsonProduct = proArr;
                if (radioSingleCustomer.isSelected() || radioSingleCustomer.isChecked()) {
                    // The visit JSON is passed first and the product array second.
                    addPlannedVisit(obj.toString(), proArr.toString());
                }else if(radioMultipleCustomer.isSelected() ||radioMultipleCustomer.isChecked()) {
                        addMultipleVisits(obj.toString(),multiArr.toString());
                }

            }
        }catch (Exception e){
           e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Posts one visit. On success it replaces the local copy and schedules up to three reminders.
     * A failure, or a reply with no body, queues a new visit offline the same way as addVisit's
     * offline path; edits are not queued.
     */
    private void addPlannedVisit(String addUpdateVisitProductJson, String addUpdateVisitJson) {
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addEditVisit(addUpdateVisitProductJson, addUpdateVisitJson, null, session.getUserID(), session.getTokenID()), new Callback<VisitData>() {
                @Override
                public void onResponse(Call<VisitData> call, Response<VisitData> response) {
                    VisitData visitData = response.body();
                    if (visitData != null) {
                        if (visitData.getStatus().equalsIgnoreCase("Success")) {
                            // Deleting the visit's products before inserting the returned visit
                            // stops product rows from piling up on repeated saves.
                            db.deleteVisitProduct(visitData.getData().getID());

                            db.insertVisit(visitData.getData());

                            toast(visitData.getMessage());

                            PlannedVisitData visit = visitData.getData();
                            // Reminders are scheduled only when the saved visit has a next-action
                            // time.
                            if (visit.getNextActionTime() != null
                                    && visit.getNextActionTime().length() > 0) {
                                // Reads the current advanced settings, which hold the reminder
                                // offsets.
                                setting = session.getAdvanceSettings();
                                // The first reminder falls VisitReminderFirst minutes before the
                                // next action. For example, a next action at 15:00 local with a
                                // setting of 30 gives 14:30.
                                Date invoiceReminderFirst = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visit.getNextActionTime())).minusMinutes(setting.getVisitReminderFirst()).toDate();
                                Date currentDate = new Date();
                                // A reminder whose time has already passed is not scheduled.
                                if (currentDate.before(invoiceReminderFirst) || (currentDate.equals(invoiceReminderFirst))) {
                                    EventReminder reminder = new EventReminder();
                                    // Event IDs "PVF", "PVS" and "PVM" plus the visit ID mark the
                                    // first, second and missed reminders.
                                    reminder.setEventID("PVF" + visit.getID());
                                    reminder.setEventType("Visit");
                                    reminder.setUserID(visit.getReAssigned());
                                    reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visit.getCustomerID()) + " for Planned Visit No. " + visit.getSeriesPrefix() + visit.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visit.getNextActionTime(), getApplicationContext()));
                                    reminder.setEventDateTime(invoiceReminderFirst.toString());

                                    // The random alarm ID is stored with the reminder and also
                                    // used as the PendingIntent request code, so each reminder
                                    // gets its own PendingIntent.
                                    int alarmId = new Random().nextInt(Integer.MAX_VALUE);
                                    reminder.setAlarmID(alarmId);

                                    //Inserting Visit Reminder for the assigned user to Reminder Table
                                    db.insertReminder(reminder);

                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(invoiceReminderFirst);
                                    try {
                                        Intent intent = new Intent(AddPlannedVisitActivity.this, AlarmReceiver.class);
                                        intent.putExtra("Reminder", reminder);
                                        intent.setAction("salespro.reminder");
                                        // FLAG_IMMUTABLE is required for PendingIntents on newer
                                        // Android versions.
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(AddPlannedVisitActivity.this, alarmId, intent, PendingIntent.FLAG_IMMUTABLE);
                                        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                        // The alarm fires 10,000 ms after the computed time, so a
                                        // reminder due at 14:30:00 goes off at 14:30:10.
                                        alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar.getTimeInMillis() + 10000), pendingIntent);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                // The second reminder is only scheduled when the visit reminder
                                // setting is 2. It uses VisitReminderSecond minutes before the
                                // next action.
                                if (setting.getVisitReminder() == 2) {
                                /*Reminder for Next Action*/
                                    invoiceReminderFirst = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visit.getNextActionTime())).minusMinutes(setting.getVisitReminderSecond()).toDate();
                                    currentDate = new Date();
                                    if (currentDate.before(invoiceReminderFirst) || (currentDate.equals(invoiceReminderFirst))) {
                                        EventReminder reminder = new EventReminder();
                                        reminder.setEventID("PVS" + visit.getID());
                                        reminder.setEventType("Visit");
                                        reminder.setUserID(visit.getReAssigned());
                                        reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visit.getCustomerID()) + " for Planned Visit No. " + visit.getSeriesPrefix() + visit.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visit.getNextActionTime(), getApplicationContext()));
                                        reminder.setEventDateTime(invoiceReminderFirst.toString());

                                        int alarmId = new Random().nextInt(Integer.MAX_VALUE);
                                        reminder.setAlarmID(alarmId);

                                        //Inserting Visit Reminder for the assigned user to Reminder Table
                                        db.insertReminder(reminder);

                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(invoiceReminderFirst);
                                        try {
                                            Intent intent = new Intent(AddPlannedVisitActivity.this
                                                    , AlarmReceiver.class);
                                            intent.putExtra("Reminder", reminder);
                                            intent.setAction("salespro.reminder");
                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(AddPlannedVisitActivity.this, alarmId, intent, PendingIntent.FLAG_IMMUTABLE);
                                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                            alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar.getTimeInMillis() + 10000), pendingIntent);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }

                                // The missed reminder comes VisitReminderMissed minutes after the
                                // next action; with 15 minutes, an action at 15:00 gives 15:15
                                // plus the 10-second offset.
                                Date nextActionMissed = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visit.getNextActionTime())).plusMinutes(setting.getVisitReminderMissed()).toDate();
                                currentDate = new Date();
                                if (currentDate.before(nextActionMissed) || (currentDate.equals(nextActionMissed))) {
                                    EventReminder reminder = new EventReminder();
                                    reminder.setEventID("PVM" + visit.getID());
                                    reminder.setEventType("Visit");
                                    reminder.setUserID(visit.getReAssigned());
                                    reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visit.getCustomerID()) + " for Planned Visit No. " + visit.getSeriesPrefix() + visit.getSeriesPostfix() + " is missed");
                                    reminder.setEventDateTime(nextActionMissed.toString());

                                    int alarmId = new Random().nextInt(Integer.MAX_VALUE);
                                    reminder.setAlarmID(alarmId);

                                    //Inserting Visit Reminder for the assigned user to Reminder Table
                                    db.insertReminder(reminder);

                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(nextActionMissed);
                                    try {
                                        Intent intent = new Intent(AddPlannedVisitActivity.this, AlarmReceiver.class);
                                        intent.putExtra("Reminder", reminder);
                                        intent.setAction("salespro.reminder");
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(AddPlannedVisitActivity.this, alarmId, intent, PendingIntent.FLAG_IMMUTABLE);
                                        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                        alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar.getTimeInMillis() + 10000), pendingIntent);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }

                            // Success closes the screen.
                            finish();
                        } else if (visitData.getStatus().equalsIgnoreCase("Error")) {
                            // On "Error" the screen stays open; onClick re-attaches the save
                            // listener, so the user can try again.
                            toast(visitData.getMessage());
                            dismiss();
                        } else if (visitData.getStatus().equalsIgnoreCase("Invalid Token")) {
                            dismiss();
                            // An invalid token logs the user out.
                            session.logoutUser();
                        }
                    } else {
                        // No body: for a new visit the payload is queued exactly as in onFailure.
                        UIUtils.appendLogCsv("Add Visit", "on Save button", "API Failed or Time Out / Server issue", UIUtils.getCurrentTime(), getApplicationContext());
                        if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                            JSONObject jsonEntire = new JSONObject();
                            try {
                                if (orgAssignee == 0) {
                                    jsonParam.put("ReAssigned", session.getUserID());
                                } else {
                                    jsonParam.put("ReAssigned", orgAssignee);
                                }
                                jsonEntire.put("addUpdateVisitJson", jsonParam.toString());
                                jsonEntire.put("addUpdateVisitProductJson", jsonProduct.toString());
                                // The stored jsonParam is mapped to a local visit, and jsonProduct
                                // to its products.
                                PlannedVisitData data = new Gson().fromJson((jsonParam.toString()), PlannedVisitData.class);
                                if (jsonProduct != null) {
                                    ArrayList<VisitProductDIO> visitProductDIOS = new ArrayList<>();
                                    for (int i = 0; i < jsonProduct.length(); i++) {
                                        JSONObject productObj = jsonProduct.getJSONObject(i);
                                        VisitProductDIO visitProductDIO = new VisitProductDIO();
                                        visitProductDIO = new Gson().fromJson((productObj.toString()), VisitProductDIO.class);
                                        visitProductDIOS.add(visitProductDIO);
                                    }
                                    data.setProductsList(visitProductDIOS);
                                }

                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    SimpleDateFormat stf = new SimpleDateFormat("hh:mm a", Locale.US);
                                    Calendar c = Calendar.getInstance();
                                    String ctime = UIUtils.localToUTC(sdf.format(c.getTime()) + " " + stf.format(c.getTime()));
                                    data.setCreatedTime(ctime);
                                } catch (Exception e) {
                                    Log.e("AddPlannedVisit", "Exception ==> " + e);
                                }

                                int localID = db.insertVisit(data);

                                Log.e("Add Visit", "Insert in Master, localID ==" + localID);
//                                saving in Customer base in Master Table
                                if (selectedCustomer != null && selectedCustomer.getID() == 0) {
                                    // A visit for a local-only customer is queued with that
                                    // customer's local ID.
                                    Log.e("AddPlanVisit", "localID=" + custLocalID);
                                    db.insertInMasterForTimeout("", jsonEntire.toString(), "PVA" + localID, "POST", 124, localID, custLocalID, "VISIT");
                                } else {
                                    db.insertInMasterForTimeout("", jsonEntire.toString(), "PVA" + localID, "POST", 124, localID, 0, "VISIT");
                                }

                                UIUtils.appendLogCsv("Add Visit", "on Save button", "API Failed or Time Out and Visit saved offline", UIUtils.getCurrentTime(), getApplicationContext());
                                // Both toasts show: the data was saved offline and the visit was
                                // added.
                                longToast(getString(R.string.connection_time_out_so_data));
                                toast(getString(R.string.visit_has_been_added));
                                UIUtils.setAlarmForFailEntry(AddPlannedVisitActivity.this);
                                dismiss();
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<VisitData> call, Throwable t) {
                    // Network failure: a new visit is queued offline; an edit only logs the
                    // failure.
                    UIUtils.appendLogCsv("Add Visit", "on Save button", "API Failed or Time Out", UIUtils.getCurrentTime(), getApplicationContext());
                    if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                        JSONObject jsonEntire = new JSONObject();
                        try {
                            if (orgAssignee == 0) {
                                jsonParam.put("ReAssigned", session.getUserID());
                            } else {
                                jsonParam.put("ReAssigned", orgAssignee);
                            }
                            jsonEntire.put("addUpdateVisitJson", jsonParam.toString());
                            jsonEntire.put("addUpdateVisitProductJson", jsonProduct.toString());
                            PlannedVisitData data = new Gson().fromJson((jsonParam.toString()), PlannedVisitData.class);
                            if (jsonProduct != null) {
                                ArrayList<VisitProductDIO> visitProductDIOS = new ArrayList<>();
                                for (int i = 0; i < jsonProduct.length(); i++) {
                                    JSONObject productObj = jsonProduct.getJSONObject(i);
                                    VisitProductDIO visitProductDIO = new VisitProductDIO();
                                    visitProductDIO = new Gson().fromJson((productObj.toString()), VisitProductDIO.class);
                                    visitProductDIOS.add(visitProductDIO);
                                }
                                data.setProductsList(visitProductDIOS);
                            }

                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat stf = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar c = Calendar.getInstance();
                                String ctime = UIUtils.localToUTC(sdf.format(c.getTime()) + " " + stf.format(c.getTime()));
                                data.setCreatedTime(ctime);
                            } catch (Exception e) {
                                Log.e("AddPlannedVisit", "Exception ==> " + e);
                            }

                            int localID = db.insertVisit(data);

                            Log.e("Add Visit", "Insert in Master, localID ==" + localID);
//                                saving in Customer base in Master Table
                            if (selectedCustomer != null && selectedCustomer.getID() == 0) {
                                Log.e("AddPlanVisit", "localID=" + custLocalID);
                                db.insertInMasterForTimeout("", jsonEntire.toString(), "PVA" + localID, "POST", 124, localID, custLocalID, "VISIT");
                            } else {
                                db.insertInMasterForTimeout("", jsonEntire.toString(), "PVA" + localID, "POST", 124, localID, 0, "VISIT");
                            }

                            UIUtils.appendLogCsv("Add Visit", "on Save button", "API Failed or Time Out and Visit saved offline", UIUtils.getCurrentTime(), getApplicationContext());
                            longToast(getString(R.string.connection_time_out_so_data));
                            toast(getString(R.string.visit_has_been_added));
                            UIUtils.setAlarmForFailEntry(AddPlannedVisitActivity.this);
                            dismiss();
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // A customer saved only locally is thrown away on leaving, after the user
                // confirms.
                if (isCustSelected && custID == 0) {
                    new android.app.AlertDialog.Builder(AddPlannedVisitActivity.this)
                            .setMessage(getString(R.string.if_you_go_back_customer_remove))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Removes that customer's queue row, local record and
                                        // local addresses before closing.
                                        db.deleteMasterByLocal(custLocalID, "CUSTOMER");
                                        db.deleteCustomer(custLocalID);
                                        db.deleteAddressLocal(custLocalID);

                                        finish();
                                    } catch (Exception e) {
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            }).show();
                } else {
                    finish();
                }

                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the date and time fields open their pickers.
        if (v == eTxtActionDate) {
            nextActionDatePickerDialog.show();
        }
        if (v == eTxtActionTime) {
            showDialog(ACTION_TIME_DIALOG_ID);
        }
        if (v == btn_save) {
            if (setValidation()) {
                // Detaches the save listener so a second tap cannot start another save while this
                // one runs.
                btn_save.setOnClickListener(null);
                if (cd.isConnectingToInternet()) {
                    // With internet, a single local-only customer is uploaded first and the visit
                    // follows from that callback; otherwise addVisit runs at once.
                    if (radioSingleCustomer.isSelected() || radioSingleCustomer.isChecked()) {
                        if (selectedCustomer != null && selectedCustomer.getID() == 0) {
                            saveOfflineCustomerFirst(selectedCustomer.getLocalID());
                        } else {
                            addVisit();
                        }

                    } else if (radioMultipleCustomer.isSelected() || radioMultipleCustomer.isChecked()) {
                        addVisit();
                    }
                } else {
                    // Without internet, a single visit is saved offline, while multiple visits are
                    // refused.
                    if (radioSingleCustomer.isSelected() || radioSingleCustomer.isChecked()) {
                        addVisit();

                    } else if (radioMultipleCustomer.isSelected() || radioMultipleCustomer.isChecked()) {
                        toast("Please check your network connectivity.");
                    }
                }
                // Re-attaches the save listener two seconds later, whether or not the save
                // finished.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        btn_save.setOnClickListener(AddPlannedVisitActivity.this);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Dismisses the static dialogs and clears them so they do not outlive this activity.
     */
    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (multiDialog != null) {
            multiDialog.dismiss();
            multiDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Reacts to returns from the add-customer and add-contact screens through the static flags.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // In edit mode only a newly added contact needs handling.
        if(getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
            if(isContactAdded) {
                getCustContacts();
            }
        } else {
            // After a new customer is added, the customers are reloaded at once and the contacts
            // seven seconds later.
            if(isCustomerAdded)
            {
                getCustomers();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getCustContacts();
                    }
                }, 7000);
            }
            else if(isContactAdded && custID > 0)
            {
                // If no customer is chosen yet, the one the contact was added for is found in
                // customerList and filled in; otherwise only the contacts are reloaded.
                if(!isCustSelected){
                    if(customerList != null){
                        // With custom tagging at 3 the customer is filled in only if it is mapped
                        // locally.
                        if (setting.getCustomTagging() == 3) {
                            if (db.isCustomerMapped(custID)) {
                                for (int i = 0; i < customerList.size(); i++) {
                                    if(custID.intValue() == customerList.get(i).getID()){
                                        // Takes the label from the autocomplete adapter at the
                                        // same index as in customerList.
                                        txtCustomerSelect.setText(txtCustomerSelect.getAdapter().getItem(i).toString(),false);
                                        isCustSelected = true;
                                        CustomerVendorResult selectedCust = customerList.get(i);
                                        custID = selectedCust.getID();
                                        selectedCustomer = new CustomerVendorResult();
                                        selectedCustomer = selectedCust;
                                        /*Load Address Details*/
                                        addressDataList = new ArrayList<>();
                                        addressDataList = db.getCustVenAddress(custID);
                                        Log.e("All Address",""+addressDataList);
                                        AddressData addressData = new AddressData();
                                        addressData.setAddressLine1(getString(R.string.select_address));
                                        addressDataList.add(addressData);
                                        addressAdapter = new HintAdapter<AddressData>(this, addressDataList, R.layout.custom_dropdown_text);
                                        addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spinAddress.setAdapter(addressAdapter);
                                        /*Set Address*/
                                        if(addressID > 0 && addressDataList != null){
                                            for (int j = 0; j < addressDataList.size(); j++) {
                                                if(Integer.parseInt(addressID+"") == Integer.parseInt(addressDataList.get(j).getAddressID()+"")){
                                                    spinAddress.setSelection(j);
                                                    break;
                                                }
                                            }
                                        }
                                        //If Edit is No then Load Contact
                                    if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                                            Log.d("AddVisit", "spinCust==" + custID);
                                            UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + selectedCust.getName(), UIUtils.getCurrentTime(), getApplicationContext());
                                            getCustContacts();
                                        }
                                        break;
                                    }
                                }
                            }else{
                                // An unmapped customer is shown as "Customer Not Mapped".
                                txtCustomerSelect.setText("Customer Not Mapped");
                            }
                        } else {
                            for (int i = 0; i < customerList.size(); i++) {
                                if(custID.intValue() == customerList.get(i).getID()){
                                    txtCustomerSelect.setText(txtCustomerSelect.getAdapter().getItem(i).toString(),false);
                                    isCustSelected = true;
                                    CustomerVendorResult selectedCust = customerList.get(i);
                                    custID = selectedCust.getID();
                                    selectedCustomer = new CustomerVendorResult();
                                    selectedCustomer = selectedCust;
                                    /*Load Address Details*/
                                    addressDataList = new ArrayList<>();
                                    addressDataList = db.getCustVenAddress(custID);
                                    Log.e("Al0l Address",""+addressDataList);
                                    AddressData addressData = new AddressData();
                                    addressData.setAddressLine1(getString(R.string.select_address));
                                    addressDataList.add(addressData);

                                    addressAdapter = new HintAdapter<AddressData>(this, addressDataList, R.layout.custom_dropdown_text);
                                    addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinAddress.setAdapter(addressAdapter);
                                    /*Set Address*/
                                    if(addressID > 0 && addressDataList != null){
                                        for (int j = 0; j < addressDataList.size(); j++) {
                                            if(Integer.parseInt(addressID+"") == Integer.parseInt(addressDataList.get(j).getAddressID()+"")){
                                                spinAddress.setSelection(j);
                                                break;
                                            }
                                        }
                                    }
                                    if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                                        Log.d("AddVisit", "spinCust==" + custID);
                                        UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + selectedCust.getName(), UIUtils.getCurrentTime(), getApplicationContext());
                                        getCustContacts();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }else{
                    // A customer is already chosen, so only its contacts need reloading.
                    getCustContacts();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The same rule as the toolbar's home button: a local-only customer is deleted after
        // confirmation.
        if(isCustSelected && custID == 0){
            new android.app.AlertDialog.Builder(this).setMessage(getString(R.string.if_you_go_back_customer_remove))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                db.deleteMasterByLocal(custLocalID, "CUSTOMER");
                                db.deleteCustomer(custLocalID);
                                db.deleteAddressLocal(custLocalID);
                                finish();
                            } catch (Exception e) {}
                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }else{
            finish();
        }
    }

    /**
     * Uploads a customer saved offline, then calls addVisit with the server IDs. Every failure
     * path still calls addVisit, which then queues the visit against the local customer.
     */
    public void saveOfflineCustomerFirst(int master_table_id) {
        isUploaded = false;
        // Reads the customer's queued request from the master table; with no row the else at the
        // end calls addVisit directly.
        HashMap<String, String> map = db.getMasterData(master_table_id, "CUSTOMER");
        if (map != null) {
            String mstrArray = map.get("parameter");
            try {
                JSONObject jsonObject = new JSONObject(mstrArray);
                // The local ID is whatever follows the first four characters of "releted_id";
                // "XXXX25" gives 25 and four or fewer characters give 0.
                String refID = map.get("releted_id");
                Log.e("MASTER_RELATED_ID",refID);
                int local_ID;
                if(refID.length() > 4){
                    local_ID = Integer.parseInt(refID.substring(4));
                }else{
                    local_ID = 0;
                }
                String docFile, visitingCard, custImage, custImage1, custImage2, b64KYC1, b64KYC2, b64KYC3;
                // Each attachment key holds a file path, or is empty when the request has none.
                if (jsonObject.has("File"))
                    docFile = jsonObject.getString("File");
                else
                    docFile = "";

                if (jsonObject.has("VisitingCard"))
                    visitingCard = jsonObject.getString("VisitingCard");
                else
                    visitingCard = "";

                if (jsonObject.has("CustomerImage"))
                    custImage = jsonObject.getString("CustomerImage");
                else
                    custImage = "";

                if (jsonObject.has("CustomerImage1"))
                    custImage1 = jsonObject.getString("CustomerImage1");
                else
                    custImage1 = "";

                if (jsonObject.has("CustomerImage2"))
                    custImage2 = jsonObject.getString("CustomerImage2");
                else
                    custImage2 = "";

                if (jsonObject.has("kyc1"))
                    b64KYC1 = jsonObject.getString("kyc1");
                else
                    b64KYC1 = "";

                if (jsonObject.has("kyc2"))
                    b64KYC2 = jsonObject.getString("kyc2");
                else
                    b64KYC2 = "";

                if (jsonObject.has("kyc3"))
                    b64KYC3 = jsonObject.getString("kyc3");
                else
                    b64KYC3 = "";

                // Any attachment sends the multipart request; otherwise the text-only request
                // below is used.
                if ((docFile != null && docFile.length() > 0) || (visitingCard != null && visitingCard.length() > 0) || (custImage != null && custImage.length() > 0)
                        || (custImage1 != null && custImage1.length() > 0) || (custImage2 != null && custImage2.length() > 0) || (b64KYC1 != null && b64KYC1.length() > 0)
                        || (b64KYC2 != null && b64KYC2.length() > 0) || (b64KYC3 != null && b64KYC3.length() > 0)) {
                    MultipartBody.Part uploadFile = null;
                    if (!docFile.equalsIgnoreCase("")) {
                        File file = new File(docFile);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        uploadFile = MultipartBody.Part.createFormData("File", file.getName(), fieLsReqBody);
                    }
                    MultipartBody.Part mVisitingCard = null;
                    if (!visitingCard.equalsIgnoreCase("")) {
                        File file = new File(visitingCard);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        mVisitingCard = MultipartBody.Part.createFormData("VisitingCard", file.getName(), fieLsReqBody);
                    }
                    MultipartBody.Part mcustImage = null;
                    if (!custImage.equalsIgnoreCase("")) {
                        File file = new File(custImage);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        mcustImage = MultipartBody.Part.createFormData("CustomerImage", file.getName(), fieLsReqBody);
                    }
                    MultipartBody.Part mcustImage1 = null;
                    if (!custImage1.equalsIgnoreCase("")) {
                        File file = new File(custImage1);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        mcustImage1 = MultipartBody.Part.createFormData("CustomerImage1", file.getName(), fieLsReqBody);
                    }
                    MultipartBody.Part mcustImage2 = null;
                    if (!custImage2.equalsIgnoreCase("")) {
                        File file = new File(custImage2);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        mcustImage2 = MultipartBody.Part.createFormData("CustomerImage2", file.getName(), fieLsReqBody);
                    }
                    MultipartBody.Part kycImage1 = null;
                    if (!b64KYC1.equalsIgnoreCase("")) {
                        File file = new File(b64KYC1);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        kycImage1 = MultipartBody.Part.createFormData("kyc1", file.getName(), fieLsReqBody);
                    }
                    MultipartBody.Part kycImage2 = null;
                    if (!b64KYC2.equalsIgnoreCase("")) {
                        File file = new File(b64KYC2);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        kycImage2 = MultipartBody.Part.createFormData("kyc2", file.getName(), fieLsReqBody);
                    }
                    MultipartBody.Part kycImage3 = null;
                    if (!b64KYC3.equalsIgnoreCase("")) {
                        File file = new File(b64KYC3);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        kycImage3 = MultipartBody.Part.createFormData("kyc3", file.getName(), fieLsReqBody);
                    }
                    // The JSON fields become text/plain parts; UIUtils.removeSlash is applied to
                    // the details, address and KYC fields.
                    RequestBody customerVendorDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonObject.optString("CustVendorDetails")));
                    RequestBody addressDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonObject.optString("AddressDetails")));
                    RequestBody taggedUsersList = RequestBody.create(MediaType.parse("text/plain"), jsonObject.optString("TaggedUsersList"));
                    // The source is always "SalesPro".
                    RequestBody source = RequestBody.create(MediaType.parse("text/plain"), "SalesPro");
                    RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                    RequestBody tokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());
                    RequestBody kycDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonObject.optString("kycDetails")));
                    HashMap<String, String> finalMap = map;
                    int finalLocal_ID = local_ID;
                    RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).addCustomerVendor(customerVendorDetails, addressDetails, taggedUsersList, tokenID, source, userID, uploadFile
                                    , mVisitingCard, mcustImage, mcustImage1, mcustImage2, kycDetails, kycImage1, kycImage2, kycImage3),
                            new Callback<CustomerVendorDetail>() {
                                @Override
                                public void onResponse(Call<CustomerVendorDetail> call, Response<CustomerVendorDetail> response) {
                                    CustomerVendorDetail customerVendorDetail = response.body();
                                    if (customerVendorDetail != null) {
                                        // On success the returned ID is stamped on the addresses
                                        // and tagged users. Queued visits waiting on this customer
                                        // get the server customer ID and the first address ID.
                                        if (customerVendorDetail.getStatus().equalsIgnoreCase("Success")) {
                                            CustomerVendorResult customerVendorResult = customerVendorDetail.getData();
                                            if (customerVendorResult != null) {
                                                ArrayList<AddressData> addressDataList = customerVendorResult.getAddressList();
                                                if(addressDataList != null && addressDataList.size() > 0){
                                                    for (int i = 0; i < addressDataList.size(); i++) {
                                                        addressDataList.get(i).setCustVenID(customerVendorResult.getID());
                                                    }
                                                    db.updateCustomerAddressIDInMasterForVisit(finalMap.get("Local_ID"), customerVendorResult.getID(), addressDataList.get(0).getAddressID());
                                                }
                                                ArrayList<CustomerTaggedToData> customerTaggedToDataList = customerVendorResult.getTaggedToIDList();
                                                if (customerTaggedToDataList != null && customerTaggedToDataList.size() > 0) {
                                                    for (int i = 0; i < customerTaggedToDataList.size(); i++) {
                                                        customerTaggedToDataList.get(i).setCustomerID(customerVendorResult.getID());
                                                    }
                                                }
                                                Log.e("Add Customer","with Image" + customerVendorResult);
                                                ArrayList<CustomerVendorResult> arrayList = new ArrayList<>();
                                                arrayList.add(customerVendorResult);
                                                // A customer ("U") has its local row updated in
                                                // place, and a vendor ("V") is inserted as a vendor.
                                                if (customerVendorResult.getType().equalsIgnoreCase("U"))
                                                    db.updateCustomersDetail(customerVendorResult,finalLocal_ID);
                                                else if (customerVendorResult.getType().equalsIgnoreCase("V"))
                                                    db.insertVendors(arrayList);
                                                Log.d("Outside","local" + finalLocal_ID);
                                                // The customer's queue row is removed.
                                                db.deleteMaster(Integer.parseInt(finalMap.get("_id")));
                                                if(finalLocal_ID > 0){
                                                    Log.d("Inside","local" + finalLocal_ID);
                                                    // Customers were updated in place; only vendors lose their local rows
                                                    if (!customerVendorResult.getType().equalsIgnoreCase("U")
                                                            && customerVendorResult.getType().equalsIgnoreCase("V")) {
                                                        db.deleteVendor(finalLocal_ID);
                                                        db.deleteAddress(finalLocal_ID);
                                                    }
                                                }
                                            }
                                            // The server IDs are taken only when data came back,
                                            // and the address only when the list has one.
                                            if (customerVendorDetail.getData() != null) {
                                                custID = customerVendorDetail.getData().getID();
                                                ArrayList<AddressData> returnedAddresses = customerVendorDetail.getData().getAddressList();
                                                if (returnedAddresses != null && returnedAddresses.size() > 0)
                                                    addressID = returnedAddresses.get(0).getAddressID();
                                            }
                                            // With custID and addressID now set from the server,
                                            // addVisit takes the online path.
                                            isUploaded = true;
                                            addVisit();
                                        } else if (customerVendorDetail.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                    }
                                }

                                // The upload failed, so addVisit runs with custID still 0 and
                                // queues the visit offline.
                                @Override
                                public void onFailure(Call<CustomerVendorDetail> call, Throwable t) {
                                    t.printStackTrace();
                                    addVisit();
                                }
                            });
                } else {
                    // The text-only path differs after success: a customer is inserted as a new
                    // row, and its old local row and addresses are deleted.
                    RequestBody customerVendorDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonObject.optString("CustVendorDetails")));
                    RequestBody addressDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonObject.optString("AddressDetails")));
                    RequestBody taggedUsersList = RequestBody.create(MediaType.parse("text/plain"), jsonObject.optString("TaggedUsersList"));
                    RequestBody source = RequestBody.create(MediaType.parse("text/plain"), "SalesPro");
                    RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                    RequestBody tokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());
                    RequestBody kycDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonObject.optString("kycDetails")));
                    HashMap<String, String> finalMap1 = map;
                    int finalLocal_ID = local_ID;
                    RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).addCustomerVendor(customerVendorDetails, addressDetails, taggedUsersList, tokenID, source, userID, kycDetails),
                            new Callback<CustomerVendorDetail>() {
                                @Override
                                public void onResponse(Call<CustomerVendorDetail> call, Response<CustomerVendorDetail> response) {
                                    CustomerVendorDetail customerVendorDetail = response.body();
                                    if (customerVendorDetail != null) {
                                        if (customerVendorDetail.getStatus().equalsIgnoreCase("Success")) {
                                            CustomerVendorResult customerVendorResult = customerVendorDetail.getData();
                                            if (customerVendorResult != null) {
                                                ArrayList<AddressData> addressDataList = customerVendorResult.getAddressList();
                                                if(addressDataList != null && addressDataList.size() > 0){
                                                    for (int i = 0; i < addressDataList.size(); i++) {
                                                        addressDataList.get(i).setCustVenID(customerVendorResult.getID());
                                                    }
                                                    db.updateCustomerAddressIDInMasterForVisit(finalMap1.get("Local_ID"), customerVendorResult.getID(), addressDataList.get(0).getAddressID());
                                                }

                                                ArrayList<CustomerTaggedToData> customerTaggedToDataList = customerVendorResult.getTaggedToIDList();
                                                if (customerTaggedToDataList != null) {
                                                    for (int i = 0; i < customerTaggedToDataList.size(); i++) {
                                                        customerTaggedToDataList.get(i).setCustomerID(customerVendorResult.getID());
                                                    }
                                                }
                                                ArrayList<CustomerVendorResult> arrayList = new ArrayList<>();
                                                arrayList.add(customerVendorResult);
                                                Log.e("Add Customer","No Image" + customerVendorResult);
                                                if (customerVendorResult.getType().equalsIgnoreCase("U"))
                                                    db.insertCustomers(arrayList);
                                                else if (customerVendorResult.getType().equalsIgnoreCase("V"))
                                                    db.insertVendors(arrayList);
                                                Log.d("Outside","loca" + finalLocal_ID);
                                                db.deleteMaster(Integer.parseInt(finalMap1.get("_id")));
                                                // Removes the superseded local rows once the server
                                                // copy is stored.
                                                if(finalLocal_ID > 0){
                                                    Log.d("Inside","loca" + finalLocal_ID);
                                                    if (customerVendorResult.getType().equalsIgnoreCase("U")) {
                                                        db.deleteCustomer(finalLocal_ID);
                                                    } else if (customerVendorResult.getType().equalsIgnoreCase("V")) {
                                                        db.deleteVendor(finalLocal_ID);
                                                    }
                                                    db.deleteAddress(finalLocal_ID);
                                                }
                                                // Here the ID update and addVisit run only when data
                                                // is present. The address ID is taken only when the
                                                // list has one.
                                                custID = customerVendorDetail.getData().getID();
                                                // The first returned address becomes the visit's
                                                // address.
                                                if (addressDataList != null && addressDataList.size() > 0)
                                                    addressID = addressDataList.get(0).getAddressID();
                                                isUploaded = true;
                                                addVisit();
                                            }
                                        } else if (customerVendorDetail.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<CustomerVendorDetail> call, Throwable t) {
                                    t.printStackTrace();
                                    addVisit();
                                }
                            });
                }
            } catch (Exception e) {
                // If the exception came before the upload succeeded, the visit is still saved
                // through addVisit.
                e.printStackTrace();
                if (!isUploaded)
                    addVisit();
            }
        } else addVisit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the result of ProductSelectionActivity, which carries a ProductMain under
        // "RESULT".
        if (requestCode == PRODUCT_SELECTION_CODE) {

            try {

                if (resultCode == Activity.RESULT_OK) {

                    ProductMain productMain = new ProductMain();
                    productMain = (ProductMain) data.getSerializableExtra("RESULT");
                    if (productMain != null) {

                        ArrayList<Product> productList = new ArrayList<Product>();
                        productList = productMain.getResult();

                        if (productList != null && productList.size() > 0) {
                            // Each returned product goes through addMultipleProduct, which checks
                            // for duplicates and type.
                            for (int i = 0; i < productList.size(); i++) {
                                addMultipleProduct(productList.get(i));
                            }
                        }
                    }


                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Cancelling and other result codes only show a toast.
                    Toast.makeText(getApplicationContext(), getString(R.string.user_cancelled_add_product),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_add_product),
                            Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }

        }


    }

    /**
     * Adds a product returned by ProductSelectionActivity as a row, with its quantity and its
     * price as the budget. Products with quantity 0 are ignored, and the duplicate and type rules
     * match the add-product dialog.
     */
    private void addMultipleProduct(final Product product) {

        LayoutInflater inflater = (LayoutInflater) this.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = inflater.inflate(R.layout.row_new_product, null);

        // get views
        TextView txtProName = (TextView) addView
                .findViewById(R.id.txt_row_pro_name);

        final TextView txtProduct_ID = (TextView) addView
                .findViewById(R.id.txt_row_pro_id);


        final EditText txtProQty = (EditText) addView
                .findViewById(R.id.etxt_row_prod_qty);

        EditText txtProBudget = (EditText) addView
                .findViewById(R.id.etxt_row_prod_budget);

        ImageButton imgDelete = (ImageButton) addView
                .findViewById(R.id.imgbtn_delete_item);

        // Deleting asks for confirmation, then removes the product's cart entry and row.
        imgDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new android.app.AlertDialog.Builder(AddPlannedVisitActivity.this)
                        .setMessage(getString(R.string.are_you_sure_delete_item))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (cartProducts != null) {
                                    for (int i = 0; i < cartProducts.size(); i++) {
                                        if (product.getProductId().toString().equalsIgnoreCase(cartProducts.get(i).get("ProductID"))) {
                                            cartProducts.remove(i);
                                            break;
                                        }
                                    }
                                }
                                ((LinearLayout) addView.getParent()).removeView(addView);
                            }
                        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();


            }
        });

        // Only products with a positive quantity are added.
        if (product.getQuantity() > 0) {

            tmpProductTypeID = product.getCategoryType();

            Boolean isProductAlreadyPresent = false;

            // Refuses a product already in the cart.
            if (cartProducts != null && cartProducts.size() > 0) {
                for (int i = 0; i < cartProducts.size(); i++) {

                    Log.d("AddLead","1ProID=="+productID);
                    Log.d("AddLead","2ProID=="+cartProducts.get(i).get("ProductID"));

                    if (cartProducts.get(i).get("ProductID").equalsIgnoreCase("" + product.getProductId())) {
                        isProductAlreadyPresent = true;
                        toast(getString(R.string.you_cannt_add_one_product_multiple));
                        break;
                    }
                }
            } else {
                // An empty cart clears the type lock.
                productTypeID = 0;
            }


            // The first product sets productTypeID; later ones must match it.
            if (productTypeID == 0 && isProductAlreadyPresent == false) {
                txtProQty.setText("" + product.getQuantity());
                txtProBudget.setText("" + product.getPrice());
                txtProName.setText(product.getProductName());
                txtProduct_ID.setText("" + product.getProductId());
                productTypeID = tmpProductTypeID;


                HashMap<String, String> cartProductHashMap = new HashMap<String, String>();
                cartProductHashMap.put("ProductID", "" + product.getProductId());
                cartProducts.add(cartProductHashMap);

                container.addView(addView, 0);

            } else if (productTypeID == tmpProductTypeID && isProductAlreadyPresent == false) {
                // A matching type is added without changing the lock.
                txtProQty.setText("" + product.getQuantity());
                txtProBudget.setText("" + product.getPrice());
                txtProName.setText(product.getProductName());
                txtProduct_ID.setText("" + product.getProductId());
                HashMap<String, String> cartProductHashMap = new HashMap<String, String>();
                cartProductHashMap.put("ProductID", "" + product.getProductId());
                cartProducts.add(cartProductHashMap);

                container.addView(addView, 0);

            } else if (isProductAlreadyPresent == false) {
                // A type mismatch is refused with the "either product or service" message.
                toast(getString(R.string.plz_select_either_product_or_service));
            }

        }


    }


    /**
     * Adds a product row from stored data, as used for lead products. It skips the duplicate and
     * type checks and inserts the row at the given position; pDiscount fills the budget field.
     */
    private void addProduct(final int proQty, final int ProductID, final double pDiscount,
                            int position) {

        LayoutInflater inflater = (LayoutInflater) this.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = inflater.inflate(R.layout.row_new_product, null);

        // get views
        TextView txtProName = (TextView) addView
                .findViewById(R.id.txt_row_pro_name);

        TextView txtProduct_ID = (TextView) addView
                .findViewById(R.id.txt_row_pro_id);

        EditText txtProQty = (EditText) addView
                .findViewById(R.id.etxt_row_prod_qty);

        EditText txtProBudget = (EditText) addView
                .findViewById(R.id.etxt_row_prod_budget);

        ImageButton imgDelete = (ImageButton) addView
                .findViewById(R.id.imgbtn_delete_item);


        // set data
        txtProQty.setText("" + proQty);
        // The double is shown as Java prints it, so 250 shows as "250.0".
        txtProBudget.setText("" + pDiscount);
        // The product name comes from the local database by ID.
        txtProName.setText(db.getProductName(ProductID));
        txtProduct_ID.setText("" + ProductID);

        // delete from edit
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deleting asks for confirmation, then removes the cart entry and the row.
                new android.app.AlertDialog.Builder(AddPlannedVisitActivity.this)
                        .setMessage(getString(R.string.are_you_sure_delete_item))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    if (cartProducts != null) {

                                        for (int i = 0; i < cartProducts.size(); i++) {
                                            if (String.valueOf(ProductID).equalsIgnoreCase(cartProducts.get(i).get("ProductID"))) {
                                                cartProducts.remove(i);
                                                break;
                                            }
                                        }


                                    }
                                } catch (Exception e) {

                                }

                                ((LinearLayout) addView.getParent()).removeView(addView);
                            }
                        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

            }
        });

        // The first stored row sets the type lock, so products added later must share its type.
        if (cartProducts.isEmpty())
            productTypeID = db.getProductCategoryType(ProductID);
        // Registers the product in cartProducts so later duplicates are caught.
        HashMap<String, String> cartProductHashMap = new HashMap<String, String>();
        cartProductHashMap.put("ProductID", "" + ProductID);
        cartProducts.add(cartProductHashMap);

        // Callers clear container first and pass 0, 1, 2 and so on, so the rows keep the source
        // order.
        container.addView(addView, position);


    }

    /**
     * Opens the lead search dialog over local leads; a tap in the list comes back through
     * setLeadFromAdapter.
     */
    public void showLeadDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout ll_close_dialog = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView lst = (ListView) dialog.findViewById(R.id.list_contacts);

        TextView tv_refresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setVisibility(View.VISIBLE);
        tv_refresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));

        leadList = new ArrayList<>();
        // Loads the leads once; the watcher filters copies of them.
        leadList = db.getLeads(false);
        if (leadList != null && leadList.size() > 0) {
            leadAdapterDialog = new LeadAdapter(this, leadList, 1,this);
            lst.setAdapter(leadAdapterDialog);
        }



        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tmpTextLead = eTxtSearch.getText().toString().trim() + "";

                ArrayList<LeadListResult> tmpLeadList = new ArrayList<>();

                if (leadList != null && leadList.size() > 0) {
                    if (tmpTextLead.length() > 0) {

                        for (int i = 0; i < leadList.size(); i++) {
                            // A lead matches when its customer name contains the text, ignoring
                            // case, or its series number contains it; "12" matches series number
                            // 112.
                            if (leadList.get(i).getCustomerName().toLowerCase().contains(tmpTextLead.toLowerCase())
                                    || leadList.get(i).getSeriesPostfix().toString().contains(tmpTextLead)) {
                                tmpLeadList.add(leadList.get(i));
                            }
                        }

                        Log.d("tmp Contact List", tmpLeadList + "");

                        if (tmpLeadList.size() > 0) {
                            leadAdapterDialog = new LeadAdapter(AddPlannedVisitActivity.this, tmpLeadList, 1,AddPlannedVisitActivity.this);
                            lst.setAdapter(leadAdapterDialog);
                        } else {
                            leadAdapterDialog = new LeadAdapter(AddPlannedVisitActivity.this, tmpLeadList, 1,AddPlannedVisitActivity.this);
                            lst.setAdapter(leadAdapterDialog);
                        }


                    } else {
                        leadAdapterDialog = new LeadAdapter(AddPlannedVisitActivity.this, tmpLeadList, 1,AddPlannedVisitActivity.this);
                        lst.setAdapter(leadAdapterDialog);
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ll_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Refresh clears the search and reloads the leads from the database.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eTxtSearch.setText("");
                leadList = db.getLeads(false);
                if (leadList != null) {
                    leadAdapterDialog = new LeadAdapter(AddPlannedVisitActivity.this, leadList, 1,AddPlannedVisitActivity.this);
                    lst.setAdapter(leadAdapterDialog);
                }
            }
        });

        dialog.show();
    }

    /**
     * Fills the visit from a lead: IDs, customer, address, assignee, contacts and the lead's
     * products. An unmapped customer is fetched from the server first.
     */
    public void setLeadFromAdapter(int leadPos){

        // A value equal to the adapter's count is ignored; any other is passed to
        // db.getLeadDetail.
        if(leadPos!= leadAdapterDialog.getCount()) {

            LeadListResult leadDetail= db.getLeadDetail(leadPos);

            leadID = leadDetail.getID();
            custID = leadDetail.getCustomerID();
            addressID =leadDetail.getAddressMasterID();
            contactID = leadDetail.getContactID();

            // The label shows the lead's series number and customer name.
            txtLeadSelect.setText("ID: "+leadDetail.getSeriesPostfix()+", "+leadDetail.getCustomerName());

            UIUtils.appendLogCsv("Add Visit","Lead Selection","Lead ID & Name = "+leadID+" & "+leadDetail.getCustomerName(),UIUtils.getCurrentTime(),getApplicationContext());

            // isContactAdded makes getCustContacts select the lead's contact.
            isCustSelected = true;
            isContactAdded = true;

            // An unmapped customer is loaded from the server; the callback with from = 1 finishes
            // the fill.
            if(!db.isCustomerMapped(custID)){
                callGetCustomerDetailAPI(custID,1,leadID);
            }else {

                //to get customer
                customerList = new ArrayList<CustomerVendorResult>();
                customerList = db.getCustomersWithPendingCustomer(this, false);
                customerAdapter = new CustomAutoTextViewAdapter(this, R.layout.view_custom_autotextview, customerList);
                txtCustomerSelect.setThreshold(1);
                txtCustomerSelect.setAdapter(customerAdapter);

                if (customerList != null && customerList.size() > 0) {
                    for (int i = 0; i < customerList.size(); i++) {

                        if (custID.intValue() == customerList.get(i).getID().intValue()) {
                            // isCustomerAddedTemp is raised around setText so the text watcher
                            // does not clear this choice.
                            isCustomerAddedTemp = true;
                            isCustomerAdded = false;
                            txtCustomerSelect.setText(txtCustomerSelect.getAdapter().getItem(i).toString(),false);
                            isCustomerAddedTemp = false;
                            isCustomerAdded = true;


                            CustomerVendorResult customer = customerList.get(i);
                            custID = customer.getID();

                            selectedCustomer = new CustomerVendorResult();
                            selectedCustomer = customer;




                            //check all address of cust
                            addressDataList = new ArrayList<AddressData>();
                            addressDataList = db.getCustVenAddress(custID);
                            Log.e("All Address", addressDataList + "");
                            AddressData ad = new AddressData();
                            ad.setAddressLine1(getString(R.string.select_address));
                            addressDataList.add(ad);

                            //setAddrAdapterToSpin
                            addressAdapter = new HintAdapter<AddressData>(this,
                                    addressDataList,
                                    R.layout.custom_dropdown_text);

                            addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinAddress.setAdapter(addressAdapter);

                            if (addressID > 0 && addressDataList != null) {
                                for (int y = 0; y < addressDataList.size(); y++) {
                                    if (Integer.parseInt(addressID + "") == Integer.parseInt("" + addressDataList.get(y).getAddressID())) {
                                        spinAddress.setSelection(y);
                                        break;
                                    }
                                }
                            }

                            // Contacts load here only for a new visit.
                            if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                                Log.d("AddVisit", "spinCust==" + custID);
                                UIUtils.appendLogCsv("Add Visit","Customer Selection","Customer ID & Name = "+custID+" & "+customer.getName(),UIUtils.getCurrentTime(),getApplicationContext());
                                getCustContacts();
                            }

                            break;
                        }

                    }
                }

                // The customer comes from the lead, so the customer controls are locked.
                txtCustomerSelect.setEnabled(false);

                imgSearchCustomer.setEnabled(false);

                if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 1) {
                    findViewById(R.id.txt_add_customer).setEnabled(false);
                }

                //   set signin user
                Log.e("AddEditVisit","setAssignee ==> "+db.getUserName(session.getUserID()));
                txtAssignee.setText(db.getUserName(session.getUserID()) + "");
                orgAssignee = session.getUserID();
                assignTo = session.getUserID();


                // Rebuilds the addresses for the lead's customer and selects the lead's address.
                addressDataList = new ArrayList<AddressData>();
                addressDataList = db.getCustVenAddress(custID);
                Log.e("All Address", addressDataList + "");
                AddressData ad = new AddressData();
                ad.setAddressLine1(getString(R.string.select_address));
                addressDataList.add(ad);

                //setAddrAdapterToSpin
                addressAdapter = new HintAdapter<AddressData>(this,
                        addressDataList,
                        R.layout.custom_dropdown_text);

                addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinAddress.setAdapter(addressAdapter);

                if (addressID > 0 && addressDataList != null) {
                    for (int y = 0; y < addressDataList.size(); y++) {
                        if (Integer.parseInt(addressID + "") == Integer.parseInt("" + addressDataList.get(y).getAddressID())) {
                            spinAddress.setSelection(y);
                            break;
                        }
                    }
                }

                // Loads contacts and preselects the lead's contact.
                getCustContacts();

                // Existing product rows are cleared before the lead's products are added, so
                // picking another lead replaces the rows instead of appending. cartProducts is
                // cleared with them.
                if (container != null && container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                cartProducts.clear();

                ArrayList<SalesPlanProductsList> productsLists = new ArrayList<>();
                productsLists = db.getLeadProduct(leadDetail.getID());
                if(productsLists!=null && productsLists.size()>0){
                    for(int po=0;po<productsLists.size();po++){
                        addProduct(productsLists.get(po).getQuantity(),productsLists.get(po).getProductID(),productsLists.get(po).getBudget(),po);
                    }
                }


            }


        }

    }

    /**
     * Shows a picker with checkboxes over custListSelect. The search box filters it, the filter
     * icon opens makeDialogFilter, and OK copies the checked customers into multiCustomerList.
     */
    public void showMultipleSelectionCustomer(final ArrayList<CustomerVendorResult> custListSelect) {
        multiDialog = new Dialog(this);
        multiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        multiDialog.setContentView(R.layout.dialog_multiple_cust_selection);
        multiDialog.setCancelable(false);

        // In this dialog the close control clears the search instead of closing the dialog.
        LinearLayout llCross_search = multiDialog.findViewById(R.id.ll_close_search);
        /*
         * FilterMenu
         * */
        ImageView imgFilter = multiDialog.findViewById(R.id.imageView_filter);

        eTxtSearch = multiDialog.findViewById(R.id.etxt_searchbar);
        ListView listCont = multiDialog.findViewById(R.id.list_contacts);
        Button mBtnCancel = multiDialog.findViewById(R.id.btn_cancel);
        Button mBtnOk = multiDialog.findViewById(R.id.btn_ok);

        // The list given by the caller already reflects any active filter.
        if (custListSelect != null) {
            multipleCustomerSelectionAdapter = new MultipleCustomerSelectionAdapter(
                    this, custListSelect);

            listCont.setAdapter(multipleCustomerSelectionAdapter);
        }


        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filters on name (ignoring case) or mobile number, as in the single-customer
                // search.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();

                ArrayList<CustomerVendorResult> tmpContactList = new ArrayList<>();
                if (custListSelect != null && custListSelect.size() > 0) {

                    if (tmpTextCustomer.length() > 0) {

                        for (int i = 0; i < custListSelect.size(); i++) {


                            if (custListSelect.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase())
                                    || custListSelect.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                // Keep customers whose name or mobile number matches
                                tmpContactList.add(custListSelect.get(i));
                            }
                        }

                        Log.d("tmp Contact List", "" + tmpContactList);

                        if (tmpContactList.size() > 0) {
                            multipleCustomerSelectionAdapter = new MultipleCustomerSelectionAdapter(AddPlannedVisitActivity.this, tmpContactList);
                            listCont.setAdapter(multipleCustomerSelectionAdapter);
                        }else {
                            multipleCustomerSelectionAdapter = new MultipleCustomerSelectionAdapter(AddPlannedVisitActivity.this, tmpContactList);
                            listCont.setAdapter(multipleCustomerSelectionAdapter);

                        }
                    } else {
                        multipleCustomerSelectionAdapter = new MultipleCustomerSelectionAdapter(AddPlannedVisitActivity.this, custListSelect);
                        listCont.setAdapter(multipleCustomerSelectionAdapter);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Clears the search text and shows the full list given by the caller again.
        llCross_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eTxtSearch.setText("");
                if (custListSelect != null) {
                    multipleCustomerSelectionAdapter = new MultipleCustomerSelectionAdapter(

                            AddPlannedVisitActivity.this, custListSelect);

                    listCont.setAdapter(multipleCustomerSelectionAdapter);
                }
            }
        });

        // Opens the filter popup anchored to the filter icon.
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeDialogFilter(v);
            }
        });

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the selection from scratch on each OK.
                if (multiCustomerList != null && multiCustomerList.size() > 0) {
                    multiCustomerList.clear();
                }

                // Names are joined with ", " and the leading comma is cut; "A" and "B" give " A,
                // B".
                String tmpSelectedCustName = "";
                for (int i = 0; i < custListSelect.size(); i++) {


                    // A customer is taken when its isChecked flag is set.
                    if (custListSelect.get(i).isChecked()) {
                        multiCustomerList.add(custListSelect.get(i));
                        tmpSelectedCustName = tmpSelectedCustName + ", " + custListSelect.get(i).getName();
                    }
                }


                // The cap is checked after multiCustomerList is filled. Returning here keeps the
                // picker open, and multiCustomerList is emptied so the over-limit selection is
                // not kept.
                if(multiCustomerList!=null && multiCustomerList.size() > 20)
                {
                    toast("You can't select more than 20 customers") ;
                    multiCustomerList.clear();
                    return ;
                }


                // With nothing checked, the label goes back to the "select customers" prompt.
                if (tmpSelectedCustName.length() > 0)
                    txt_cust_select_multiple.setText("" + tmpSelectedCustName.substring(1, tmpSelectedCustName.length()));
                else
                    txt_cust_select_multiple.setText(getResources().getString(R.string.select_customers));

                // Multiple-customer visits are assigned to the signed-in user, and the field is
                // locked.
                txtAssignee.setEnabled(false);
                txtAssignee.setText("" + db.getUserName(session.getUserID()));
                orgAssignee = session.getUserID();
                assignTo = session.getUserID();

                multiDialog.dismiss();
            }
        });


        // Cancel closes the picker and leaves multiCustomerList as it was.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiDialog.dismiss();
            }
        });


        multiDialog.show();
    }

    /**
     * Builds the filter popup. The IDs given to the ActionItems are the actionId values branched on
     * in the click listener. The order of the calls sets the menu order, with "All" first.
     */
    private void makeDialogFilter(View view) {

        // Popup items pair each action ID with its label; the same IDs are branched on below.
        ActionItem nextItem1 = new ActionItem(ID_CITY, "By City", null);
        ActionItem nextItem3 = new ActionItem(ID_PINCODE, "By Pincode", null);
        ActionItem nextItem4 = new ActionItem(ID_SEGMENT, "By Segment", null);
        ActionItem nextItem5 = new ActionItem(ID_CLASS, "By Class", null);
        ActionItem nextItem6 = new ActionItem(ID_TERITORRY, "By Territory", null);
        ActionItem nextItemAll = new ActionItem(ID_ALL, "All", null);
        ActionItem nextItemBeat = new ActionItem(ID_BEAT_PLAN, "By Beat Route", null);


        nextItem4.setSticky(true);

        /** Instantiate the QuickAction object.*/
        final QuickAction mQuickAction = new QuickAction(this);


        /***Add action item (popup menu list)*/
        mQuickAction.addActionItem(nextItemAll, 1);
        // The second argument is the item's position; "All" was added first.
        mQuickAction.addActionItem(nextItem1, 2);
        mQuickAction.addActionItem(nextItem3, 3);
        mQuickAction.addActionItem(nextItem4, 4);
        mQuickAction.addActionItem(nextItem5, 5);
        mQuickAction.addActionItem(nextItem6, 6);
        mQuickAction.addActionItem(nextItemBeat, 7);


        // Each branch clears the other filter IDs and opens its filter. A segment, class,
        // territory or beat-plan choice then rebuilds the picker with the filtered list.
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                /**Get action item using the current position of the action item (popup list)*/
                ActionItem actionItem = source.getActionItem(pos);

                /**Branch on the actionId of the selected item*/

                    if (actionId == ID_SEGMENT)
                    {
                        // segmentID is kept so the segment dialog can preselect it and spot a
                        // repeated choice.
                        classID = 0;
                        territoryID = 0;
                        beatPlanID = "0";

                        segmentFilter();

                        mQuickAction.dismiss();
                    } else if (actionId == ID_ALL) {
                        // "All" clears every filter and reopens the picker with all local
                        // customers.
                        segmentID = 0;
                        classID = 0;
                        territoryID = 0;
                        beatPlanID = "0";

                        // The old picker is closed before a new one opens with the full list.
                        multiDialog.dismiss();
                        showMultipleSelectionCustomer(db.getCustomersWithPendingCustomer(AddPlannedVisitActivity.this, false));

                        mQuickAction.dismiss();
                    } else if (actionId == ID_CLASS) {
                        segmentID = 0;
                        territoryID = 0;
                        beatPlanID = "0";

                        classFilter();
                        mQuickAction.dismiss();
                    } else if (actionId == ID_TERITORRY) {
                        segmentID = 0;
                        classID = 0;
                        beatPlanID = "0";

                        territoryFilter();
                        mQuickAction.dismiss();
                    } else if (actionId == ID_CITY) {
                        segmentID = 0;
                        classID = 0;
                        territoryID = 0;
                        beatPlanID = "0";

                        enterCityDialog();
                        mQuickAction.dismiss();
                    } else if (actionId == ID_PINCODE) {
                        segmentID = 0;
                        classID = 0;
                        territoryID = 0;
                        beatPlanID = "0";

                        enterPincodeDialog();

                        mQuickAction.dismiss();

                    } else if (actionId == ID_BEAT_PLAN) {
                        // beatPlanID is kept so the beat-plan dialog can preselect it and spot a
                        // repeated choice.
                        segmentID = 0;
                        classID = 0;
                        territoryID = 0;
                        beatPlanFilter();
                        mQuickAction.dismiss();
                 }
            }
        });

        nextItem4.setSticky(true);

        /**Show the popup anchored to the given view.*/
        mQuickAction.show(view);

        /**Animation style according to which the popup list is shown on screen.*/
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);

    }

   
	            /**
	             * Opens the segment choice if the database has segments; otherwise a toast says
	             * there are none.
	             */
	            private void segmentFilter() {
        ArrayList<CSData> csDataArrayList = db.getCSList(0);

        if (csDataArrayList != null && csDataArrayList.size() > 0) {
            segmentDialog = AddPlannedVisitActivity.this.onCreateDialogSingleChoiceSegment(csDataArrayList);
            segmentDialog.show();
        } else {
            toast("There is no customer segment.");
        }
    }

    /**
     * Single-choice segment dialog. The active segment is preselected, or the first row if none is
     * active. OK with a new segment reopens the picker with that segment's customers.
     */
    public Dialog onCreateDialogSingleChoiceSegment(final ArrayList<CSData> csDataArrayList) {
        CharSequence[] item_list = new CharSequence[csDataArrayList.size()];
        for (int i = 0; i < csDataArrayList.size(); i++) {
            item_list[i] = csDataArrayList.get(i).getCustomerSegmentValue();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(
                AddPlannedVisitActivity.this);

        // Stays 0 when no segment matches segmentID.
        int selected = 0;

        if (csDataArrayList != null) {
            for (int j = 0; j < csDataArrayList.size(); j++) {
                if (segmentID == csDataArrayList.get(j).getID()) {
                    selected = j;
                    break;
                }
            }
        }

        builder.setTitle("Select Segment")
                .setSingleChoiceItems(item_list, selected, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        int selectedIndexCC = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        // Choosing the active segment again only shows a toast.
                        if (segmentID == csDataArrayList.get(selectedIndexCC).getID()) {
                            toast("This filtering is already by " + csDataArrayList.get(selectedIndexCC).getCustomerSegmentValue());
                        } else {
                            multiDialog.dismiss();

                            // Stores the new segment and shows only its customers.
                            segmentID = csDataArrayList.get(selectedIndexCC).getID();
                            showMultipleSelectionCustomer(db.getCustomersBySegment(false, segmentID));
                        }

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        return builder.create();
    }

    /**
     * Customer classes come from UIUtils and open a single-choice dialog.
     */
    private void classFilter() {
        ArrayList<CCData> CCDataArrayList = UIUtils.getCustomerClasses(getApplicationContext());

        classDialog = AddPlannedVisitActivity.this.onCreateDialogSingleChoiceClass(CCDataArrayList);
        classDialog.show();

    }

    /**
     * Works like the segment dialog, with classID and db.getCustomersByClass.
     */
    public Dialog onCreateDialogSingleChoiceClass(final ArrayList<CCData> ccDataArrayList) {
        CharSequence[] item_list = new CharSequence[ccDataArrayList.size()];
        for (int i = 0; i < ccDataArrayList.size(); i++) {
            item_list[i] = ccDataArrayList.get(i).getCustomerClassValue();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(
                AddPlannedVisitActivity.this);
        int selected = 0;

        if (ccDataArrayList != null) {
            for (int j = 0; j < ccDataArrayList.size(); j++) {
                if (classID == ccDataArrayList.get(j).getID()) {
                    selected = j;
                    break;
                }
            }
        }

        builder.setTitle("Select Class")
                .setSingleChoiceItems(item_list, selected, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        int selectedIndexCC = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        // Choosing the active class again only shows a toast.
                        if (classID == ccDataArrayList.get(selectedIndexCC).getID()) {
                            toast("This filtering is already by " + ccDataArrayList.get(selectedIndexCC).getCustomerClassValue());
                        } else {
                            multiDialog.dismiss();

                            classID = ccDataArrayList.get(selectedIndexCC).getID();
                            showMultipleSelectionCustomer(db.getCustomersByClass(false, classID));
                        }


                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        return builder.create();
    }

    /**
     * Territories from the database; the first entry's name is shown as "All".
     */
    private void territoryFilter() {
        ArrayList<TerritoryData> territoryDataArrayList = db.getTerritory(AddPlannedVisitActivity.this);

        if (territoryDataArrayList != null && territoryDataArrayList.size() > 0) {
            territoryDataArrayList.get(0).setTerritoryName("All");
            territoryDialog = AddPlannedVisitActivity.this.onCreateDialogSingleChoiceTerritory(territoryDataArrayList);
            territoryDialog.show();
        } else {
            toast("There is no territory.");
        }

    }

    /**
     * Works like the segment dialog, with territoryID and db.getCustomersByTerritory.
     */
    public Dialog onCreateDialogSingleChoiceTerritory(final ArrayList<TerritoryData> territoryDataArrayList) {
        CharSequence[] item_list = new CharSequence[territoryDataArrayList.size()];
        for (int i = 0; i < territoryDataArrayList.size(); i++) {
            item_list[i] = territoryDataArrayList.get(i).getTerritoryName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(
                AddPlannedVisitActivity.this);
        int selected = 0;

        if (territoryDataArrayList != null) {
            for (int j = 0; j < territoryDataArrayList.size(); j++) {
                if (territoryID == territoryDataArrayList.get(j).getID()) {
                    selected = j;
                    break;
                }
            }
        }

        builder.setTitle("Select Territory")
                .setSingleChoiceItems(item_list, selected, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        int selectedIndexCC = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        if (territoryID == territoryDataArrayList.get(selectedIndexCC).getID()) {
                            toast("This filtering is already by " + territoryDataArrayList.get(selectedIndexCC).getTerritoryName());
                        } else {
                            multiDialog.dismiss();

                            territoryID = territoryDataArrayList.get(selectedIndexCC).getID();
                            // The third argument 0 is passed as is to db.getCustomersByTerritory.
                            showMultipleSelectionCustomer(db.getCustomersByTerritory(false, territoryID, 0));
                        }


                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        return builder.create();
    }

    /**
     * Asks for a city. OK with text reopens the picker with customers in that city; the city
     * dialog closes after OK either way.
     */
    private void enterCityDialog() {
        final Dialog cityDialog = new Dialog(this);
        cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cityDialog.setContentView(R.layout.dialog_add_item);
        cityDialog.setCancelable(false);

        final EditText eTxtMsg = (EditText) cityDialog.findViewById(R.id.et_item);
        TextView tv_title = (TextView) cityDialog.findViewById(R.id.tv_title);

        tv_title.setText("City");
        eTxtMsg.setHint("Enter City");

        View cancel = cityDialog.findViewById(R.id.btn_cancel);
        View ok = cityDialog.findViewById(R.id.btn_ok);

        // Removes the error as soon as the field has text.
        eTxtMsg.addTextChangedListener(new TextWatcher() {
                                           @Override
                                           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                           }

                                           @Override
                                           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                               String tmp = eTxtMsg.getText().toString().trim();

                                               if (tmp.length() > 0) {
                                                   eTxtMsg.setError(null);
                                               }
                                           }

                                           @Override
                                           public void afterTextChanged(Editable editable) {
                                           }
                                       }

        );

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityDialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eTxtMsg.getText().toString().trim().length() > 0) {

                    hideKeyboard();

                    multiDialog.dismiss();
                    // The city text is trimmed before the lookup.
                    showMultipleSelectionCustomer(db.getCustomersByCity(false, eTxtMsg.getText().toString().trim(), 0));

                } else {
                    eTxtMsg.setError("Please enter city");
                    eTxtMsg.requestFocus();
                }

                cityDialog.dismiss();
            }
        });

        cityDialog.show();
    }

    /**
     * Same flow as enterCityDialog, using the pincode and db.getCustomersByPincode.
     */
    private void enterPincodeDialog() {

        final Dialog cityDialog = new Dialog(this);
        cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cityDialog.setContentView(R.layout.dialog_add_item);
        cityDialog.setCancelable(false);
        final EditText eTxtMsg = cityDialog.findViewById(R.id.et_item);
        ((TextView) cityDialog.findViewById(R.id.tv_title)).setText("Pincode");
        eTxtMsg.setHint("Enter Pincode");
        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cityDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityDialog.dismiss();
            }
        });
        cityDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    hideKeyboard();
                    multiDialog.dismiss();

                    // The pincode text is trimmed before the lookup.
                    showMultipleSelectionCustomer(db.getCustomersByPincode(false, eTxtMsg.getText().toString().trim(), 0));

                } else {
                    eTxtMsg.setError("Please enter pincode");
                    eTxtMsg.requestFocus();
                }
                cityDialog.dismiss();
            }
        });
        cityDialog.show();
    }

    /**
     * Posts one visit for each selected customer. On success it stores the returned visits, caches
     * any unmapped customers and schedules reminders per visit, as addPlannedVisit does for one.
     */
    private void addMultipleVisits(String customerVisitData, String customerIDs) {
        try {
            RetrofitAPICommons.enqueue(RetrofitClient
                            .getSalesPro(getApplicationContext())
                            .addMultipleVisitsForCustomerList(customerVisitData, customerIDs, session.getUserID(), session.getTokenID()),
                    new Callback<PlannedVisitListDIO>() {
                        @Override
                        public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                            PlannedVisitListDIO plannedVisitListDIO = response.body();
                            // A reply with no body or an empty status is treated as a timeout;
                            // multiple visits are never queued offline.
                            if (plannedVisitListDIO != null && plannedVisitListDIO.getStatus().length() > 0) {
                                if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Success")) {
                                    ArrayList<PlannedVisitData> visitList = plannedVisitListDIO.getData();

                                    if (visitList != null && visitList.size() > 0) {
                                        // All returned visits are stored before reminders are set
                                        // up.
                                        db.insertVisits(visitList, false);
                                        setting = session.getAdvanceSettings();
                                        for (int i = 0; i < visitList.size(); i++) {
                                            // Each visit has its own try block, so a failure on
                                            // one does not stop the reminders for the rest.
                                            try {
                                                PlannedVisitData visitData = visitList.get(i);
                                                // Customers the device does not yet hold are
                                                // inserted from the details returned with the visit.
                                                if (!db.isCustomerMapped(visitData.getCustomerID())) {
                                                    db.insertCustomersDetail(visitData.getCustomerDetails());
                                                }
                                                if (visitData.getNextActionTime() != null && visitData.getNextActionTime().length() > 0) {
                                                    // setting first reminder
                                                    Date actionTime1 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitData.getNextActionTime())).minusMinutes(setting.getVisitReminderFirst()).toDate();
                                                    // The first reminder is skipped if its time has
                                                    // passed.
                                                    Date system1 = new Date();
                                                    if (system1.before(actionTime1) || system1.equals(actionTime1)) {
                                                        EventReminder eventReminder1 = new EventReminder();
                                                        eventReminder1.setEventID("PVF" + visitData.getID());
                                                        eventReminder1.setEventType("Visit");
                                                        eventReminder1.setUserID(visitData.getReAssigned());
                                                        eventReminder1.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitData.getNextActionTime(), getApplicationContext()));
                                                        eventReminder1.setEventDateTime(actionTime1.toString());
                                                        // The random ID is both the stored alarm ID and the
                                                        // PendingIntent request code.
                                                        int random1 = new Random().nextInt(Integer.MAX_VALUE);
                                                        eventReminder1.setAlarmID(random1);

                                                        db.insertReminder(eventReminder1);
                                                        // Set the alarm here.
                                                        Calendar calendar1 = Calendar.getInstance();
                                                        calendar1.setTime(actionTime1);
                                                        try {
                                                            Intent intent = new Intent(AddPlannedVisitActivity.this, AlarmReceiver.class);
                                                            intent.putExtra("Reminder", eventReminder1);
                                                            intent.setAction("salespro.reminder");
                                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(AddPlannedVisitActivity.this, random1, intent, PendingIntent.FLAG_IMMUTABLE);
                                                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                                            alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar1.getTimeInMillis() + 10000), pendingIntent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // setting 2nd reminder
                                                    if (setting.getVisitReminder() == 2) {
                                                        // The second reminder exists only when the visit
                                                        // reminder setting is 2.
                                                        Date actionTime2 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitData.getNextActionTime())).minusMinutes(setting.getVisitReminderSecond()).toDate();
                                                        Date system2 = new Date();
                                                        if (system2.before(actionTime2) || system2.equals(actionTime2)) {
                                                            EventReminder eventReminder2 = new EventReminder();
                                                            eventReminder2.setEventID("PVS" + visitData.getID());
                                                            eventReminder2.setEventType("Visit");
                                                            eventReminder2.setUserID(visitData.getReAssigned());
                                                            eventReminder2.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitData.getNextActionTime(), getApplicationContext()));
                                                            eventReminder2.setEventDateTime(actionTime2.toString());
                                                            int random2 = new Random().nextInt(Integer.MAX_VALUE);
                                                            eventReminder2.setAlarmID(random2);

                                                            db.insertReminder(eventReminder2);
                                                            // Set the alarm here.
                                                            Calendar calendar2 = Calendar.getInstance();
                                                            calendar2.setTime(actionTime2);
                                                            try {
                                                                Intent intent = new Intent(AddPlannedVisitActivity.this, AlarmReceiver.class);
                                                                intent.putExtra("Reminder", eventReminder2);
                                                                intent.setAction("salespro.reminder");
                                                                PendingIntent pendingIntent = PendingIntent.getBroadcast(AddPlannedVisitActivity.this, random2, intent, PendingIntent.FLAG_IMMUTABLE);
                                                                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                                                alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis() + 10000), pendingIntent);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }

                                                    //miss
                                                    Date actionTime3 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitData.getNextActionTime())).plusMinutes(setting.getVisitReminderMissed()).toDate();
                                                    // The missed reminder falls VisitReminderMissed
                                                    // minutes after the next action.
                                                    Date system3 = new Date();

                                                    if (system3.before(actionTime3) || system3.equals(actionTime3)) {
                                                        EventReminder eventReminder3 = new EventReminder();
                                                        eventReminder3.setEventID("PVM" + visitData.getID());
                                                        eventReminder3.setEventType("Visit");
                                                        eventReminder3.setUserID(visitData.getReAssigned());
                                                        eventReminder3.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix() + " is missed");
                                                        eventReminder3.setEventDateTime(actionTime3.toString());
                                                        int randomm = new Random().nextInt(Integer.MAX_VALUE);
                                                        eventReminder3.setAlarmID(randomm);

                                                        db.insertReminder(eventReminder3);
                                                        // Set the alarm here.
                                                        Calendar calendarm = Calendar.getInstance();
                                                        calendarm.setTime(actionTime3);
                                                        try {
                                                            Intent intent = new Intent(AddPlannedVisitActivity.this, AlarmReceiver.class);
                                                            intent.putExtra("Reminder", eventReminder3);
                                                            intent.setAction("salespro.reminder");
                                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(AddPlannedVisitActivity.this, randomm, intent, PendingIntent.FLAG_IMMUTABLE);
                                                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                                            alarmManager.set(AlarmManager.RTC_WAKEUP, (calendarm.getTimeInMillis() + 10000), pendingIntent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                Log.e("LoginActivity", "Exception ==> " + e);
                                            }
                                        }
                                    }
                                    // After all visits are handled, the server message is shown
                                    // and the screen closes.
                                    toast(plannedVisitListDIO.getMessage());
                                    dismiss();
                                    finish();
                                } else if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Error")) {
                                    // On "Error" the screen stays open for another attempt.
                                    toast(plannedVisitListDIO.getMessage());
                                    dismiss();
                                } else if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    dismiss();
                                    session.logoutUser();
                                }
                            } else {
                                // No body: a timeout toast, and nothing is stored.
                                toast(getString(R.string.connection_timeout));
                                dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                            // A network failure also leaves the screen open.
                            toast(getString(R.string.connection_timeout));
                            dismiss();
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the single-customer fields when the mode changes and resets the date and time to
     * three minutes from now.
     */
    private void resetAllData() {
        // Resets the static custID together with addressID.
        custID = addressID = 0;
        isCustSelected = false;
        // setChecked does not run the switch's OnClickListener, so the lead reset in that handler
        // is not repeated here.
        tbtnVisit.setChecked(false);

        // The address list is reset only when it has entries, leaving just the prompt row.
        if (addressDataList != null && addressDataList.size() > 0) {
            addressDataList.clear();
            AddressData addressSelect = new AddressData();
            addressSelect.setAddressLine1(getString(R.string.select_address));
            addressDataList.add(addressSelect);
            addressAdapter = new HintAdapter<>(this, addressDataList, R.layout.custom_dropdown_text);
            addressAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinAddress.setAdapter(addressAdapter);
        }
        txt_cust_select_multiple.setText(getResources().getString(R.string.select_customers));
        txtCustomerSelect.setText("");
        eTxtDescription.setText("");
        nextActionMeeting();
        // At 10:58 the fields become today's date and "11:01 AM".
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 3);
        String dateString = dateFormatter.format(calendar.getTime());
        String timeString = timeFormatter.format(calendar.getTime());
        eTxtActionDate.setText(dateString);
        eTxtActionTime.setText(timeString);
        txtAssignee.setText("");
        // actionDate is parsed from the new text so the pickers open on it.
        actionDate = UIUtils.parseLocalDate(eTxtActionDate.getText().toString() + " " + eTxtActionTime.getText().toString());
        Log.d("ActionDate", "" + actionDate);
        // Rebuilds the date picker on the new actionDate.
        setNextActionDate();
    }

    /**
     * Beat Plan Filter
     */

    private void beatPlanFilter() {
        // The beat-plan filter needs the server, so it runs only online.
        if (cd.isConnectingToInternet()) {
            getBeatPlanMasterAndStoreInLocal();
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Fetches the beat plans from the server, replaces the local beat-plan table with them and
     * offers the stored list for choice.
     */
    private void getBeatPlanMasterAndStoreInLocal() {
        if (cd.isConnectingToInternet()) {
            try {
                showProgressbar(getString(R.string.get_beat_id));
                JSONObject object = new JSONObject();
                // The request asks for every territory (0) and includes lower users' beats (1).
                object.put("CompanyID", session.getCompanyID());
                object.put("UserID", session.getUserID());
                object.put("territoryID", 0);
                object.put("LowerUsersBeat", 1);
                RetrofitAPICommons.enqueue(RetrofitClient
                                .getSalesPro(getApplicationContext())
                                .getUploadBeatPlanDetails(object.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID()),
                        new Callback<GetBeatIDResult>() {
                            @Override
                            public void onResponse(Call<GetBeatIDResult> call, Response<GetBeatIDResult> response) {
                                GetBeatIDResult beatPlanDIO = response.body();
                                if (beatPlanDIO == null) {
                                    dismiss();
                                    longToast(getString(R.string.connection_timeout));
                                    return;
                                }
                                // A successful reply with an empty list only closes the progress
                                // dialog.
                                if (beatPlanDIO.getStatus().equalsIgnoreCase("Success")) {
                                    ArrayList<GetBeatIDData> beatPlanList = new ArrayList<>();

                                    if (beatPlanDIO.getData() != null && beatPlanDIO.getData().size() > 0) {
                                        // The local table is cleared before the new list is
                                        // inserted, so old plans do not remain.
                                        db.deleteBeatPlanMaster();
                                        beatPlanList = beatPlanDIO.getData();
                                        db.insertBeatPlanMasterList(beatPlanList);

                                        dismiss();
                                        // The choice list is read back from the database, not
                                        // taken from the reply.
                                        ArrayList<GetBeatIDData> beatPlanMasterListWithSatusId2All = db.getBeatPlanMasterListWithSatusId2All(session.getUserID());
                                        if (beatPlanMasterListWithSatusId2All != null && beatPlanMasterListWithSatusId2All.size() > 0) {
                                            beatPlanDialog = onCreateDialogSingleChoiceBeatPlan(beatPlanMasterListWithSatusId2All);
                                            beatPlanDialog.show();
                                        }
                                    } else {
                                        dismiss();
                                    }
                                } else if (beatPlanDIO.getStatus().equalsIgnoreCase("Error")) {
                                    toast(beatPlanDIO.getMessage());
                                    dismiss();
                                } else if (beatPlanDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    dismiss();
                                    session.logoutUser();
                                }
                            }

                            @Override
                            public void onFailure(Call<GetBeatIDResult> call, Throwable t) {
                                dismiss();
                                longToast(getString(R.string.connection_timeout));
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                dismiss();
            }
        } else {
            toast(getString(R.string.no_internet));
        }
    }


    /**
     * Single-choice dialog of beat-plan names. The active beatPlanID is preselected, or the first
     * row if none matches; OK with a new plan loads that plan's customers.
     */
    public Dialog onCreateDialogSingleChoiceBeatPlan(final ArrayList<GetBeatIDData> objects) {
        CharSequence[] beatPlan = new CharSequence[objects.size()];

        for (int i = 0; i < objects.size(); i++) {
            beatPlan[i] = objects.get(i).getBeatPlanName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Stays 0 when no plan matches beatPlanID.
        int index = 0;
        if (objects != null) {
            for (int i = 0; i < objects.size(); i++) {
                if (beatPlanID.equalsIgnoreCase(objects.get(i).getBeatPlanID())) {
                    index = i;
                    break;
                }
            }
        }

        builder.setTitle("Select Beat Plan")
                .setSingleChoiceItems(beatPlan, index, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The checked row is compared with the active plan by ID, ignoring case.
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        if (beatPlanID.equalsIgnoreCase(objects.get(selectedPosition).getBeatPlanID())) {
                            toast("This filtering is already by " + objects.get(selectedPosition).getBeatPlanName());
                        } else {
                            multiDialog.dismiss();
                            // The picker was just dismissed, so it opens again only when customers
                            // come back.
                            beatPlanID = objects.get(selectedPosition).getBeatPlanID();
                            getCustomersFromBeatPlanID();
                        }
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        return builder.create();
    }

    /**
     * Loads the customers of beatPlanID from the server and opens the picker with those that
     * qualify.
     */
    private void getCustomersFromBeatPlanID(){
        if (cd.isConnectingToInternet())
        {
            try
            {
                showProgressbar("Get Beat Plan Data");

                JSONObject body = new JSONObject();
                body.put("CompanyID",session.getCompanyID());
                body.put("BeatPlanID",beatPlanID);
                body.put("UserID",session.getUserID());
                // A beatPlanID of "0" is sent as an unplanned call.
                int isUnplannedCall=0;
                if(beatPlanID.equalsIgnoreCase("0"))
                    isUnplannedCall =1;

                Call<ViewBeatPlanResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getBeatPlanDetails(body.toString(),isUnplannedCall,session.getUserID(),session.getTokenID(),session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<ViewBeatPlanResult>() {
                    @Override
                    public void onResponse(Call<ViewBeatPlanResult> call, Response<ViewBeatPlanResult> response) {

                        ViewBeatPlanResult result = response.body();
                        if (result == null) {
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                            return;
                        }
                        if (result.getStatus().equalsIgnoreCase("Success")) {

                            if (result.getData() != null && result.getData().size() > 0) {
                                ArrayList<CustomerVendorResult> custListSelect = new ArrayList<>();

                                for (int i = 0; i < result.getData().size(); i++) {

                                    // A customer qualifies when present, with an ID above 0 and an
                                    // active flag of 1.
                                    if (result.getData().get(i).getCustomer() != null) {
                                        if (result.getData().get(i).getCustomer().getID() > 0) {

                                            if (result.getData().get(i).getCustomer().getIsActiveInt() == 1)
                                                custListSelect.add(result.getData().get(i).getCustomer());
                                        }
                                    }
                                }
                                // With no qualifying customer the picker is not reopened.
                                if(custListSelect.size() > 0){

                                    showMultipleSelectionCustomer(custListSelect);
                                }
                            } else {
                                // Success with no data shows the server message.
                                toast(result.getMessage());
                            }

                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());

                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        // The progress dialog closes after every response.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<ViewBeatPlanResult> call, Throwable t) {
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
                dismiss();
            }
        }
        else{
            toast(getString(R.string.no_internet));
        }
    }

    /**
     * Chooses the assignee list for the current customer. Relationship managers get nothing here.
     * With custom tagging at 3 the list is the users tagged to the customer; otherwise it is the
     * lower-user list, fetched or built as needed.
     */
    private void setAssignee(){
        if(session.getIsUserRelationShipMAnager().intValue()==1){

        }
        else{
            // With tagging at 3 the choices are the customer's tagged users plus the signed-in
            // user.
            if(setting.getCustomTagging()==3){
                // When editing, an unmapped customer's assignee cannot be changed, and a toast
                // says so.
                if(getIntent().getStringExtra("Edit").equalsIgnoreCase("yes"))
                {
                    boolean isCustomerMapped = db.isCustomerMapped(custID);
                    if(isCustomerMapped) {
                        ArrayList<CustomerTaggedToData> taggedToDataList = db.getTaggedToUsersFromCustomerID(custID);
                        if(taggedToDataList != null && !taggedToDataList.isEmpty()) {
                            ArrayList<UpdateUserData> listForTaggedToUser = getFinalListForTaggedToUsers(taggedToDataList);
                            if(listForTaggedToUser != null && !listForTaggedToUser.isEmpty()) {
                                assigneeAdapter = new CustomTextViewAdapterForAssignee(AddPlannedVisitActivity.this, R.layout.view_custom_autotextview, listForTaggedToUser);
                                txtAssignee.setThreshold(1);
                                txtAssignee.setAdapter(assigneeAdapter);
                            }
                        }
                    } else {
                        toast(getString(R.string.customer_is_not_mapped_cant_change_assignee));
                    }
                }
                else
                {
                    // A new visit uses the tagged users without the mapping check.
                    ArrayList<CustomerTaggedToData> taggedToDataList = db.getTaggedToUsersFromCustomerID(custID);
                    if(taggedToDataList != null && !taggedToDataList.isEmpty()) {
                        ArrayList<UpdateUserData> listForTaggedToUser = getFinalListForTaggedToUsers(taggedToDataList);
                        if(listForTaggedToUser != null && !listForTaggedToUser.isEmpty()) {
                            assigneeAdapter = new CustomTextViewAdapterForAssignee(AddPlannedVisitActivity.this, R.layout.view_custom_autotextview, listForTaggedToUser);
                            txtAssignee.setThreshold(1);
                            txtAssignee.setAdapter(assigneeAdapter);
                        }
                    }
                }
            }
            else{
                // A new ConnectionDetector is made for this check.
                cd = new ConnectionDetector(AddPlannedVisitActivity.this);
                boolean isLiveData = cd.isConnectingToInternet();
                if (isLiveData) {
                    // Online, an already loaded list is reused; otherwise getLowerUsers fetches
                    // it.
                    if(isUserLoaded){
                        if (userList != null){
                            assigneeAdapter = new CustomTextViewAdapterForAssignee(AddPlannedVisitActivity.this, R.layout.view_custom_autotextview, userList);
                            txtAssignee.setThreshold(1);
                            txtAssignee.setAdapter(assigneeAdapter);
                        }
                    }
                    else{
                        // call api for assignee tagged to users.
                        getLowerUsers();
                    }
                }
                else{
                    // Offline, the cached list is used, or one is built from the session's lower
                    // users plus the signed-in user.
                    if(userList != null){
                        assigneeAdapter = new CustomTextViewAdapterForAssignee(AddPlannedVisitActivity.this, R.layout.view_custom_autotextview, userList);
                        txtAssignee.setThreshold(1);
                        txtAssignee.setAdapter(assigneeAdapter);
                    }
                    else{
                        ArrayList<LowerUserData> lowerUserList = session.getLowerUser();
                        LowerUserData tempUser = new LowerUserData();
                        tempUser.setId(session.getUserID());
                        tempUser.setRole(session.getRoleID());
                        lowerUserList.add(tempUser);
                        userList = db.getLowerUsers(lowerUserList);
                        if(userList != null){
                            assigneeAdapter = new CustomTextViewAdapterForAssignee(AddPlannedVisitActivity.this, R.layout.view_custom_autotextview, userList);
                            txtAssignee.setThreshold(1);
                            txtAssignee.setAdapter(assigneeAdapter);
                        }
                    }
                }
            }
        }
    }

    /**
     * Searches server customers matching filText and, on results, replaces the autocomplete
     * source.
     */
    private void callCustomerAPIForFilter(String filText){
        showProgressbar("");
        // Uses the long-task client; the arguments are the company ID as text, "1", "SalesPro",
        // the search text, the user ID and the token.
        Call<MapCustomerResponse> call = RetrofitClient.getCommonServiceLongTask(getApplicationContext()).getTaggedCustomersDetailsForApp(""+session.getCompanyID(),"1","SalesPro",filText,session.getUserID(),session.getTokenID());
        RetrofitAPICommonsLongTask.enqueue(call, new Callback<MapCustomerResponse>() {
            @Override
            public void onResponse(Call<MapCustomerResponse> call, Response<MapCustomerResponse> response) {
                MapCustomerResponse map_response = response.body();
                if (map_response != null) {

                    CustomerVendorMain map = map_response.getMap();
                    if (map.getStatus().equalsIgnoreCase("Success")) {

                        // An empty result keeps the previous list.
                        if (map.getData() != null && map.getData().size() > 0) {
                            customerList = new ArrayList<>();
                            customerList = map.getData();
                            customerAdapter = new CustomAutoTextViewAdapter(AddPlannedVisitActivity.this, R.layout.view_custom_autotextview, customerList);
                            txtCustomerSelect.setThreshold(1);
                            txtCustomerSelect.setAdapter(customerAdapter);
                        }
                        dismiss();
                    }
                    else if (map.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // An invalid token logs the user out.
                        session.logoutUser();
                    } else {
                        Log.d("Message", map.getMessage());
                        toast(map.getMessage());
                        dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<MapCustomerResponse> call, Throwable t) {
                t.printStackTrace();
                dismiss();
            }
        });
    }

    /**
     * Fetches one customer's details, stores them locally and, when from is 1, fills the visit
     * from that customer and the lead's products. The leadID parameter hides the static field of
     * the same name inside this method.
     */
    private void callGetCustomerDetailAPI(int custVenID, int from, int leadID){
        if(cd.isConnectingToInternet()){
            try
            {
                showProgressbar("Please Wait...");

                Call<String> call = RetrofitClient.getCommonService(getApplicationContext()).getCustomerVendorDetails(session.getCompanyID(),custVenID,session.getUserID(),session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The body is a raw string converted through UIUtils.convertFromUTF. A
                        // null body gives a null string, Gson turns that into a null object, and
                        // the timeout branch below runs.
                        String cust_response = response.body() != null ? UIUtils.convertFromUTF(response.body()) : null;
                        CustomerVendorDetail custVendorDetail = new Gson().fromJson(cust_response, CustomerVendorDetail.class);
                        if (custVendorDetail == null) {
                            dismiss();
                            longToast(getString(R.string.connection_timeout));
                            return;
                        }
                        if (custVendorDetail.getStatus().equalsIgnoreCase("Success")) {
                            CustomerVendorResult result = custVendorDetail.getData();
                            if(result!= null){
                                // Server IDs are stamped on the addresses and tagged users before
                                // storing.
                                ArrayList<AddressData> addresses = result.getAddressList();
                                if(addresses != null && addresses.size() > 0)
                                {
                                    for(int j=0;j<addresses.size();j++)
                                    {
                                        addresses.get(j).setCustVenID(result.getID());
                                    }
                                }
                                ArrayList<CustomerTaggedToData> taggedUsers = result.getTaggedToIDList();
                                if(taggedUsers != null && taggedUsers.size() > 0)
                                {
                                    for(int j=0;j<taggedUsers.size();j++)
                                    {
                                        taggedUsers.get(j).setCustomerID(result.getID());
                                    }
                                }
                                ArrayList<CustomerVendorResult> vendorResults=new ArrayList<>();
                                vendorResults.add(result);
                                // Stores the customer locally so later lookups find it.
                                db.insertCustomers(vendorResults);
                                // from == 1 is the lead flow: customer text, assignee, addresses
                                // and contacts are filled.
                                if(from==1){
                                    // isCustSelected is lowered around setText so the text watcher
                                    // does not clear the new choice.
                                    isCustSelected = false;
                                    txtCustomerSelect.setText(""+result.getName(),false);
                                    isCustSelected = true;
                                    custID = result.getID();
                                    selectedCustomer = new CustomerVendorResult();
                                    selectedCustomer = result;
                                    Log.e("AddEditVisit","setAssignee ==> "+db.getUserName(session.getUserID()));
                                    txtAssignee.setText(""+db.getUserName(session.getUserID()));
                                    orgAssignee = session.getUserID();
                                    assignTo = session.getUserID();
                                    addressDataList = new ArrayList<>();
                                    addressDataList = db.getCustVenAddress(custID);
                                    AddressData selectAddress = new AddressData();
                                    selectAddress.setAddressLine1(getString(R.string.select_address));
                                    addressDataList.add(selectAddress);
                                    addressAdapter = new HintAdapter(AddPlannedVisitActivity.this,addressDataList,R.layout.custom_dropdown_text);
                                    addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinAddress.setAdapter(addressAdapter);
                                    // Selects the lead's address if the customer has it.
                                    if (addressID > 0) {
                                        if (addressDataList != null) {
                                            for (int i = 0; i < addressDataList.size(); i++) {
                                                if (Integer.parseInt("" + String.valueOf(addressID)) == Integer.parseInt("" + addressDataList.get(i).getAddressID())) {
                                                    spinAddress.setSelection(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    ///////////////////////Get Contact Details //////////////////////////
                                    if(!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                                        Log.d("AddVisit", "spinCust==" + custID);
                                        UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + result.getName(), UIUtils.getCurrentTime(), getApplicationContext());
                                        getCustContacts();
                                    }
                                }
                            }
                            // After a success the customer controls are locked, whatever from was.
                            txtCustomerSelect.setEnabled(false);
                            imgSearchCustomer.setEnabled(false);
                            if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 1) {
                                findViewById(R.id.txt_add_customer).setEnabled(false);
                            }
                            // The lead's products replace the current rows.
                            if(container!=null && container.getChildCount()>0)
                                container.removeAllViews();
                            cartProducts.clear();
                            ArrayList<SalesPlanProductsList> customerProductList = new ArrayList<>();
                            // Uses the leadID parameter, not the static field.
                            customerProductList = db.getLeadProduct(leadID);
                            if(customerProductList != null && customerProductList.size() > 0){
                                for(int i=0;i<customerProductList.size();i++){
                                    addProduct(customerProductList.get(i).getQuantity(),customerProductList.get(i).getProductID(),customerProductList.get(i).getBudget(),i);
                                }
                            }
                        } else if (custVendorDetail.getStatus().equalsIgnoreCase("Error")) {
                            toast(custVendorDetail.getMessage());

                        } else if (custVendorDetail.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }

                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            }
            catch (Exception e)
            {
                dismiss();
            }
        }
        else
        {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Fetches the users available to a relationship manager from the server and binds them to the
     * assignee autocomplete.
     */
    private void callUserListAPI(){

        if (cd.isConnectingToInternet()) {
            try {
                // The progress dialog opens only when checkDialog reports none is showing.
                if(!checkDialog()){
                    showProgressbar("for lower user.");
                    isDialogCreated = true;
                }
                userList = new ArrayList<UpdateUserData>();
                Call<AllUserResult> calls = RetrofitClient.getCommonService(getApplicationContext()).getUsersListForRelationShipManager(session.getCompanyID(),"SalesPro",session.getUserID(),session.getTokenID());
                RetrofitAPICommons.enqueue(calls, new Callback<AllUserResult>() {
                    @Override
                    public void onResponse(Call<AllUserResult> call, Response<AllUserResult> response) {
                        AllUserResult user_result = response.body();
                        if (user_result == null) {
                            longToast(getString(R.string.connection_timeout));
                            isUserLoaded = false;
                            if(isDialogCreated)
                                dismiss();
                            return;
                        }
                        // Success marks the list loaded and binds it when it is not empty.
                        if (user_result.getStatus().equalsIgnoreCase("Success")) {
                            isUserLoaded = true;
                            userList = user_result.getData();
                            if(userList != null && userList.size() > 0){
                                assigneeAdapter = new CustomTextViewAdapterForAssignee(AddPlannedVisitActivity.this, R.layout.view_custom_autotextview, userList);
                                txtAssignee.setThreshold(1);
                                txtAssignee.setAdapter(assigneeAdapter);
                            }

                        }
                        else if (user_result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }

                        if(isDialogCreated)
                            dismiss();
                    }

                    @Override
                    public void onFailure(Call<AllUserResult> call, Throwable t) {
                        longToast(getString(R.string.connection_timeout));
                        isUserLoaded = false;
                        if(isDialogCreated)
                            dismiss();
                    }
                });
            } catch (Exception e) {
                isUserLoaded = false;
                if(isDialogCreated)
                    dismiss();
                Log.e("addVisit", "getting Lower Users, error == " + e);
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    // Loads an existing planned visit into the form: lead, customer, address, contact,
    // description, next action and product rows.
    public class setVisitDetail extends AsyncAPICommons {

        /**
         * Shows a non-cancelable progress dialog while the edited visit fills the form.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddPlannedVisitActivity.this, 5);
            pDialog.setTitle(getString(R.string.app_name));
            pDialog.setMessage(Html.fromHtml("<b>" + getString(R.string.connecting_to_server) + "</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            // doInBackground does no work off the main thread; every step reads or writes views,
            // so all of it is posted to runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the edited visit from the intent again.
                    final PlannedVisitData response = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");
                    if (response != null) {
                        try {
                            setActionBarDetail(getString(R.string.visit_no)+response.getSeriesPostfix());
                            // Keeps the series number for addVisit's SeriesPostfix.
                            seriesPostfix = response.getSeriesPostfix();
                            Log.d("EditVisit","response=="+response);
                            leadID = response.getLeadID();
                            // A visit with a lead turns the lead switch on, hides the mode
                            // selector and shows the lead label from leadList when that list holds
                            // the lead.
                            if (leadID>0) {
                                tbtnVisit.setChecked(true);
                                rgCustomer.setVisibility(View.GONE);
                                spinLead.setVisibility(View.GONE);
                                if (leadList!=null && leadList.size() > 0) {
                                    for (int i = 0; i < leadList.size(); i++) {
                                        if (leadList.get(i).getID().intValue() == leadID.intValue()) {
                                            txtLeadSelect.setText("ID: "+leadList.get(i).getSeriesPrefix()+leadList.get(i).getSeriesPostfix()+", "+leadList.get(i).getCustomerName());
                                            break;
                                        }
                                    }
                                }
                            }
                            // The lead switch cannot be toggled while editing.
                            tbtnVisit.setClickable(false);
                            addressID = response.getAddressMasterID();
                            addressLocalId = response.getAddressLocalID();
                            // The assignee comes from the visit's ReAssigned user.
                            assignTo = response.getReAssigned();
                            orgAssignee = response.getReAssigned();
                            if (assignTo > 0) {
                                txtAssignee.setText(db.getUserName(assignTo) + "");
                            }
                            if (customerList != null) {
                                // Without custom tagging at 3, the visit's customer is looked up
                                // in customerList directly; with it, only when the customer is
                                // mapped.
                                if (setting.getCustomTagging()!=3) {
                                    for (int j = 0; j < customerList.size(); j++) {
                                        if (response.getCustomerID().intValue() == customerList.get(j).getID().intValue()) {
                                            txtCustomerSelect.setText(txtCustomerSelect.getAdapter().getItem(j).toString(), false);
                                            isCustSelected = true;
                                            CustomerVendorResult customer = customerList.get(j);
                                            custID = customer.getID();
                                            selectedCustomer = new CustomerVendorResult();
                                            selectedCustomer = customer;
                                            addressDataList = new ArrayList<>();
                                            addressDataList = db.getCustVenAddress(custID);
                                            Log.e("All Address", addressDataList + "");
                                            AddressData ad = new AddressData();
                                            ad.setAddressLine1(getString(R.string.select_address));
                                            addressDataList.add(ad);

                                            addressAdapter = new HintAdapter<AddressData>(AddPlannedVisitActivity.this, addressDataList, R.layout.custom_dropdown_text);
                                            addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            spinAddress.setAdapter(addressAdapter);

                                            if (addressID > 0) {
                                                if (addressDataList != null) {
                                                    for (int index = 0; index < addressDataList.size(); index++) {
                                                        if (Integer.parseInt(addressID + "") == Integer.parseInt(addressDataList.get(index).getAddressID() + "")) {
                                                            spinAddress.setSelection(index);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            // This task runs only in edit mode, so this branch is
                                            // skipped there; getCustContacts already ran and
                                            // started the task.
                                            if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                                                Log.d("AddVisit", "spinCust==" + custID);
                                                UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + customer.getName(), UIUtils.getCurrentTime(), getApplicationContext());
                                                getCustContacts();
                                            }
                                            break;
                                        }
                                    }
                                } else {
                                    if (db.isCustomerMapped(response.getCustomerID())) {
                                        for (int j = 0; j < customerList.size(); j++) {
                                            if (response.getCustomerID().intValue() == customerList.get(j).getID().intValue()) {
                                                txtCustomerSelect.setText(txtCustomerSelect.getAdapter().getItem(j).toString(), false);
                                                isCustSelected = true;
                                                CustomerVendorResult customer = customerList.get(j);
                                                custID = customer.getID();
                                                selectedCustomer = new CustomerVendorResult();
                                                selectedCustomer = customer;
                                                addressDataList = new ArrayList<>();
                                                addressDataList = db.getCustVenAddress(custID);
                                                Log.e("All Address", addressDataList + "");
                                                AddressData ad = new AddressData();
                                                ad.setAddressLine1(getString(R.string.select_address));
                                                addressDataList.add(ad);

                                                addressAdapter = new HintAdapter<AddressData>(AddPlannedVisitActivity.this, addressDataList, R.layout.custom_dropdown_text);
                                                addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                spinAddress.setAdapter(addressAdapter);

                                                if (addressID > 0) {
                                                    if (addressDataList != null) {
                                                        for (int index = 0; index < addressDataList.size(); index++) {
                                                            if (Integer.parseInt(addressID + "") == Integer.parseInt(addressDataList.get(index).getAddressID() + "")) {
                                                                spinAddress.setSelection(index);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                                                    Log.d("AddVisit", "spinCust==" + custID);
                                                    UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + customer.getName(), UIUtils.getCurrentTime(), getApplicationContext());
                                                    getCustContacts();
                                                }
                                                break;
                                            }
                                        }
                                    } else {
                                        // An unmapped customer is shown as "customer not mapped".
                                        txtCustomerSelect.setText(getString(R.string.customer_not_mapped));
                                    }
                                }
                            }

                            // Selects the visit's contact in the contact spinner.
                            if (contactList != null) {
                                for (int j = 0; j < contactList.size(); j++) {
                                    if (response.getContactID().intValue() == contactList.get(j).getID().intValue()) {
                                        spinContact.setSelection(j);
                                        break;
                                    }
                                }
                            }
                            eTxtDescription.setText(response.getConclusion());

                          // Restores the next-action type and its highlighted icon.
                          if ((response.getNextActionID() == 1)) { // call
                                nextActionCall();
                            } else if (response.getNextActionID() == 2) { // meeting
                                nextActionMeeting();
                            } else if (response.getNextActionID() == 3) {  // mail
                                nextActionEmail();
                            } else if ((response.getNextActionID() == 4)) {
                                nextActionMessage();
                            }
                            // The UTC next-action time is converted to local time, stored in
                            // actionDate and written into the date and time fields.
                            if (response.getNextActionTime().length() > 0) {
                                String dt = UIUtils.utcToLocalTime(response.getNextActionTime());
                                actionDate = UIUtils.parseLocalDate(dt);
                                eTxtActionDate.setText(UIUtils.getFormattedDateFromUTC(response.getNextActionTime(), getApplicationContext()));
                                eTxtActionTime.setText(UIUtils.getFormattedTimeFromUTC(response.getNextActionTime(), getApplicationContext()));
                            }
                            // Adds one row per stored product at index i, keeping the visit's
                            // order, and registers each in cartProducts.
                            ArrayList<VisitProductDIO> productsList = response.getProductsList();
                            if (productsList != null && productsList.size() > 0) {

                                for (int i = 0; i < productsList.size(); i++) {

                                    final View addView = ((LayoutInflater) getBaseContext()
                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                            R.layout.row_new_product,
                                            null);
                                    TextView textOut = addView
                                            .findViewById(R.id.txt_row_pro_name);
                                    TextView textId = addView
                                            .findViewById(R.id.txt_row_pro_id);
                                    final EditText etxtQty = addView.findViewById(R.id.etxt_row_prod_qty);
                                    final EditText etxtBudget = addView.findViewById(R.id.etxt_row_prod_budget);
                                    ImageButton imgbtnDelete = addView
                                            .findViewById(R.id.imgbtn_delete_item);
                                    // Each row's delete handler captures its own item.
                                    final VisitProductDIO item = productsList.get(i);
                                    String name = db.getProductName(item.getProductID());
                                    etxtQty.setText("" + item.getQuantity());
                                    etxtBudget.setText("" + item.getBudget());
                                    textOut.setText(name);

                                    textId.setText("" + item.getProductID());

                                    // Deleting asks for confirmation, then removes the cart entry
                                    // and the row.
                                    imgbtnDelete.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            new android.app.AlertDialog.Builder(AddPlannedVisitActivity.this)
                                                    .setMessage(getString(R.string.are_you_sure_delete_item))
                                                    .setPositiveButton(getString(R.string.yes),
                                                            new DialogInterface.OnClickListener() {

                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {
                                                                        if (cartProducts != null) {
                                                                            for (int j = 0; j < cartProducts.size(); j++) {
                                                                                if (item.getProductID().toString().equalsIgnoreCase(cartProducts.get(j).get("ProductID"))) {
                                                                                    cartProducts.remove(j);
                                                                                    break;
                                                                                }
                                                                            }
                                                                        }
                                                                    } catch (Exception e) {
                                                                    }
                                                                    ((LinearLayout) addView.getParent()).removeView(addView);
                                                                }
                                                            })

                                                    .setNegativeButton(getString(R.string.no),
                                                            new DialogInterface.OnClickListener() {

                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    // do nothing
                                                                }
                                                            }).show();
                                        }
                                    });
                                    // Registers the product so later duplicates are refused.
                                    HashMap<String, String> checkItemHashMap = new HashMap<String, String>();
                                    checkItemHashMap.put("ProductID", "" + item.getProductID());
                                    cartProducts.add(checkItemHashMap);
                                    container.addView(addView, i);
                                }
                            }

                        } catch (Exception e) {
                            // A failure part way through leaves whatever was already filled.
                            e.printStackTrace();
                            Log.e("EditVisit", "exp==" + e);
                        }
                        // Rebuilt after actionDate is set so the date picker opens on the visit's
                        // date.
                        setNextActionDate();
                    }
                }
            });
            // Returns at once, so onPostExecute can run before the posted work finishes.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Closes the progress dialog from onPreExecute if it is still showing.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }
}
