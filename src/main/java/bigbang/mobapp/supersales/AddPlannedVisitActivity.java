package bigbang.mobapp.supersales;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Handler;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.adapter.CustomTextViewAdapterForAssignee;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.LeadAdapter;
import bigbang.mobapp.supersales.adapter.MultipleCustomerSelectionAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.UpdateUserData;

import butterknife.BindView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddPlannedVisitActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * PRODUCT_SELECTION_CODE and TRIGGER_AUTO_COMPLETE share the value 100; they stay distinct
	 * only while one is used as an activity request code and the other as a handler message.
	 */
	private static final int PRODUCT_SELECTION_CODE = 100;
	private static final int TRIGGER_AUTO_COMPLETE = 100;
	/**
	 * Delay in milliseconds before the auto-complete trigger fires, so typing pauses shorter than
	 * 300 ms do not each start a lookup.
	 */
	private static final long AUTO_COMPLETE_DELAY = 300;
	/**
	 * Filter identifiers 1-7; each must stay unique because they are compared against one another.
	 */
	private static final int ID_ALL = 1;
	private static final int ID_CITY = 2;
	private static final int ID_PINCODE = 3;
	private static final int ID_SEGMENT = 4;
	private static final int ID_CLASS = 5;
	private static final int ID_TERITORRY = 6;
	private static final int ID_BEAT_PLAN = 7;
	private EditText eTxtProQty;
	private EditText eTxtProBudget;
	@BindView(R.id.ll_visit_product) LinearLayout container;
	@BindView(R.id.spin_select_contact) Spinner spinContact;
	private Spinner spinPro;
	private Spinner spinProCat;
	private Spinner spinProSubCat;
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
	public Dialog beatPlanDialog, segmentDialog, classDialog, territoryDialog;
	private LeadAdapter leadAdapterDialog;
	@BindView(R.id.txt_lead_select) TextView txtLeadSelect;
	boolean isUserLoaded = false, isDialogCreated = false;
	private ArrayList<UpdateUserData> userList;
	private CustomTextViewAdapterForAssignee assigneeAdapter;
	/**
	 * Kept as a string, with "0" standing for no beat plan chosen.
	 */
	String beatPlanID = "0";
	Timer timer = new Timer();
	private ProgressDialog pDialog;
	private CustomerAdapter customerAdapterDialog;
	boolean isUploaded = false;
	/**
	 * The static fields below outlive any single instance of this screen, so values set here
	 * remain when it is opened again unless they are reset.
	 */
	public static String tmpTextProduct;
	public static String tmpTextLead;
	public static String tmpTextCustomer;
	public static Dialog dialog;
	public static Dialog multiDialog;
	@BindView(R.id.txt_cust_select_multiple) CustomTextView txt_cust_select_multiple;
	private ArrayList<CustomerVendorResult> listCust;
	private ArrayList<CustomerVendorResult> customerList;
	private Handler handler;
	@BindView(R.id.btn_save) Button btn_save;
	@BindView(R.id.rgCustomer) RadioGroup rgCustomer;
	@BindView(R.id.scrollView) ScrollView scrollView;
	@BindView(R.id.rlDirectVisitFromLead) RelativeLayout rlDirectVisitFromLead;
	@BindView(R.id.radioSingleCustomer) RadioButton radioSingleCustomer;
	@BindView(R.id.radioMultipleCustomer) RadioButton radioMultipleCustomer;
	@BindView(R.id.ll_multiple_customer) LinearLayout ll_multiple_customer;
	@BindView(R.id.ll_single_customer) LinearLayout ll_single_customer;
	ArrayList<CustomerVendorResult> multiCustomerList = new ArrayList<>();
	private MultipleCustomerSelectionAdapter multipleCustomerSelectionAdapter;
	private boolean isCustSelected = false;
	/**
	 * Static flags and ids shared across instances; they must be cleared when a visit is finished
	 * or the next visit starts with stale state.
	 */
	public static Boolean isContactAdded = false, isCustomerAdded = false, isCustomerOffline = false;
	private boolean isNew = true;
	public static Integer contactID = 0;
	public static Integer custID = 0;
	public static Integer custLocalID = 0;
	public static Integer leadID = 0;
	@BindView(R.id.tv_assignee) AutoCompleteTextView txtAssignee;
	@BindView(R.id.tbtn_visit) Switch tbtnVisit;
	private Integer addressID = 0, addressLocalId = 0;
	@BindView(R.id.spin_cust_address) Spinner spinAddress;
	private HintAdapter addressAdapter;
	private ArrayList<AddressData> addressDataList;
	@BindView(R.id.txtAssigneeHeading) CustomTextView txtAssigneeHeading;
	private ArrayList<CustomerVendorsContacts> contactList;
	@BindView(R.id.tv_no_contact) TextView tvNoContact;
	private boolean isCatSelected = false;
	private boolean isSubCatSelected = false;
	private HintAdapter contactAdapter;
	@BindView(R.id.txt_cust_select) AutoCompleteTextView txtCustomerSelect;
	@BindView(R.id.txt_add_customer) CustomTextView txtAddCustomer;
	@BindView(R.id.imgSearchCustomer) ImageView imgSearchCustomer;

	private SpinAdapter spinnerArrayAdapter;
	private SimpleDateFormat timeFormatter;
	private SimpleDateFormat dateFormatter;
	private DatePickerDialog nextActionDatePickerDialog;
	public EditText eTxtSearch;

	private CustomAutoTextViewAdapter customerAdapter;

	@BindView(R.id.etxt_next_action_time) EditText eTxtActionTime;
	@BindView(R.id.etxt_next_action_date) EditText eTxtActionDate;
	@BindView(R.id.etxt_description) EditText eTxtDescription;

	@BindView(R.id.iv_meeting) ImageView ivMeeting;
	@BindView(R.id.iv_call) ImageView ivCall;
	@BindView(R.id.iv_email) ImageView ivEmail;
	@BindView(R.id.iv_message) ImageView ivMessage;
	private ArrayList<LeadListResult> leadList;

	@BindView(R.id.spin_lead) Spinner spinLead;
	private ArrayList<Category> catList;
	private ArrayList<SubCategory> subCatList;
	private int catID;
	private int subCatID = 0;
	private boolean isProductSelected;
	private int productID;
	private String productName;
	private int tmpProductTypeID = 0;
	private int productTypeID = 0;
	private int seriesPostfix = 0;
	private Button btnOK;

	private int orgAssignee = 0, assignTo = 0;

	/**
	 * Starts at 2, so a next action type is already chosen before the user taps any of the
	 * interaction icons.
	 */
	private int nextActionID = 2;

	/**
	 * Each entry is one product line in the cart, stored as string key/value pairs.
	 */
	private ArrayList<HashMap<String, String>> cartProducts = new ArrayList<>();

	private int hour;
	private int minute;

	/**
	 * The request body and its product array are built up across the screen's lifetime and reused
	 * rather than recreated per save.
	 */
	private JSONObject jsonParam = new JSONObject();
	private JSONArray jsonProduct = new JSONArray();

	private int segmentID = 0;
	private int classID = 0;
	private int territoryID = 0;
	boolean isCustomerSearched = false, isCustomerAddedTemp = false;
	private CustomerVendorResult selectedCustomer = null;
	boolean isCustomerOnline = false;

	public AddPlannedVisitActivity() {
	}

	// Shows the picked time in 12-hour form with AM/PM
	private TimePickerDialog.OnTimeSetListener actionTimePickerListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
			// This overwrites the hour and minute fields, so after the conversion below they hold
			// the 12-hour value (1-12), not the 24-hour hourOfDay the picker reported.
			hour = hourOfDay;
			minute = minuteOfHour;
			String am_pm = "AM";
			// Converts the 0-23 hour into 12-hour form: 13-23 lose 12 and become PM (15 -> 3 PM),
			// 0 becomes 12 AM, 12 stays 12 but is PM, and 1-11 stay AM.
			if (hour > 12) {
				hour -= 12;
				am_pm = "PM";
			} else if (hour == 0) {
				hour += 12;
			} else if (hour == 12)
				am_pm = "PM";
			String minuteValue;
			// Pads single-digit minutes so 9:05 is not shown as 9:5.
			if (minute < 10)
				minuteValue = "0" + minute;
			else
				minuteValue = String.valueOf(minute);
			// Yields text such as "3:05 PM" with no leading zero on the hour; any code that parses
			// this field back must accept one- or two-digit hours.
			String actionTime = hour + ":" + minuteValue + " " + am_pm;
			eTxtActionTime.setText(actionTime);
		}
	};

	/**
	 * Dialog id 990, kept apart from the other request and message codes above.
	 */
	static final int ACTION_TIME_DIALOG_ID = 990;
	private DateTime actionDate;
}
