/*
 * Android screen that creates a new sales proposal or opens an existing one for editing, then
 * collects its customer, lead, contact, products, taxes and expected date. onCreate first seeds
 * the date and the tax modes. It then takes one of three paths from the intent extras: edit mode
 * when "value" is present, lead mode when "LeadID" is present, and a plain new proposal otherwise.
 * The lead spinner, customer spinner and direct switch share listPP and the llProProduct rows;
 * each clears both and calls updateGrossTotal before adding products again. The public static
 * fields custID, isCustomerAdded and isContactAdded are read in onCreate and onResume to reselect
 * a customer or reload contacts.
 */
package bigbang.mobapp.supersales;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProductMain;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.DecimalDigitsInputFilter;
import bigbang.mobapp.supersales.utils.NumberToWord;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import com.google.gson.Gson;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.DottedLineSeparator;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen where proposal rows are assembled; addProduct depends on session, setting and db, which
 * are not declared in this class, for role checks, the price-edit setting and product lookups.
 *
 * Activity that holds the proposal form. It reads the user's role from session, the tax and price
 * switches from setting, and the customer's tax type from db, and it reports problems with toast.
 *
 * Activity holding the proposal's product rows. The fields below carry the tax mode that
 * addProduct picks, and every row's watchers read them each time they recalculate.
 *
 * Uses session, setting and db, which are not declared here and so come from BaseActivity. They
 * supply company details, proposal settings and product or customer lookups. The private fields
 * below hold the proposal state that createPDF reads when it renders.
 *
 * Proposal-entry activity: each chosen product becomes a row view in llProProduct and a
 * ProposalProduct in listPP, and the two are kept in the same order.
 */
public class AddProposalActivity extends BaseActivity {
	@BindView(R.id.btn_proposal_save)
	Button btnSave;
	@BindView(R.id.tv_1)
	TextView tvTitle;
	/**
	 * Supplies CustomerID for a new direct proposal: addProduct reads the selected
	 * CustomerVendorResult when not editing and the direct-proposal switch is on.
	 *
	 * Customer chooser. addMultipleProduct reads its selected item as a CustomerVendorResult only
	 * when the proposal is not being edited and the direct-proposal switch is on, and takes that
	 * item's ID as CustomerID.
	 */
	@BindView(R.id.spin_customer)
	Spinner spinCustomer;
	@BindView(R.id.tv_no_contact)
	TextView tvNoContact;
	/**
	 * Container for the product rows. addProduct inserts each new row at index 0, so the newest
	 * row is on top, the same order that listPP keeps.
	 *
	 * Container for the product rows. addProduct inserts each new row at index 0, matching the
	 * index-0 insert into listPP.
	 *
	 * Container that receives each new row view at the top. The delete button removes a row from
	 * whatever parent it has, which is this layout.
	 *
	 * Container for the product rows. New rows are inserted at index 0, so the newest product
	 * appears first, in the same order as listPP.
	 */
	@BindView(R.id.ll_proposal_product)
	LinearLayout llProProduct;
	@BindView(R.id.txt_pro_net_amount)
	TextView txtNetAmount;
	/**
	 * Injected by ButterKnife binding. createPDF reads its current text as the free-form note
	 * under the fixed notice, so the view must be bound before a PDF is generated.
	 */
	@BindView(R.id.etxt_pro_description)
	EditText eTxtDescription;
	@BindView(R.id.txt_pro_gross_amount)
	TextView txtGrossAmount;
	@BindView(R.id.spin_lead)
	Spinner spinLead;
	@BindView(R.id.spin_contact)
	Spinner spinContact;
	@BindView(R.id.etxt_order_exp_date)
	EditText etOrderExpectedDate;
	@BindView(R.id.rl_direct_proposal)
	RelativeLayout rl_direct_proposal;
	@BindView(R.id.txt_proposal_product)
	CustomTextView txtAddProduct;

	@BindView(R.id.txt_pro_service_tax)
	TextView txtServiceTax;
	@BindView(R.id.txt_pro_local_tax)
	TextView txtLocalTax;
	@BindView(R.id.etxt_pro_service_tax)
	EditText eTxtServiceTax;
	@BindView(R.id.etxt_pro_service_tax_sur)
	EditText eTxtServiceTaxSur;
	@BindView(R.id.etxt_response)
	EditText etResponse;
	@BindView(R.id.etxt_pro_local_tax)
	EditText eTxtLocalTax;

	/**
	 * When checked, and the form is not in edit mode, the customer is taken from spinCustomer
	 * rather than from the stored CustomerID.
	 *
	 * When checked on a new proposal, the customer used for the tax-type lookup comes from
	 * spinCustomer instead of whatever CustomerID already holds.
	 */
	@BindView(R.id.tbtn_direct_proposal)
	Switch tbtnDirectProposal;

	@BindView(R.id.ll_direct)
	LinearLayout llDirect;
	@BindView(R.id.ll_lt)
	LinearLayout llLT;
	@BindView(R.id.ll_lt_amt)
	LinearLayout llLTAmt;

	@BindView(R.id.spin_pro_local_tax)
	Spinner spinLocalTax;

	@BindView(R.id.txt_lead_detail)
	CustomTextView tvLeadDetail;

	@BindView(R.id.ll_btns)
	LinearLayout llBtns;

	private CustomerAdapter customerAdapter;
	private HintAdapter hintCustomerAdapter;
	private SpinAdapter hintProductAdapter;
	/**
	 * Product and sub-category pickers. Their selections are read once, when the row is built.
	 */
	private Spinner spinPro, spinProCat, spinProSubCat;
	private ProductAdapter productAdapter;
	private HintAdapter leadAdapter;
	private HintAdapter contactAdapter;
	/**
	 * Activity-level quantity box whose text seeds each new row. Inside addProduct, a local of the
	 * same name later shadows it and refers to the row's own quantity box.
	 */
	private EditText eTxtSearch, eTxtProQty;

	private ArrayList<CustomerVendorResult> listCust;
	private ArrayList<LeadListResult> leadList;
	/**
	 * Products in the same order as the rows in llProProduct: new products are inserted at index
	 * 0, and the delete dialog removes them together with their row.
	 *
	 * One ProposalProduct per added row, newest first. It is scanned to reject a product ID that
	 * is already present, and a row's delete button removes its own entry.
	 *
	 * Holds one ProposalProduct per row. Each is inserted at index 0, just as each row view is
	 * inserted at index 0 of llProProduct, so list order and child order line up. A confirmed
	 * delete removes the entry.
	 *
	 * Line items rendered one row each in the item grid. Each row's net amount comes straight from
	 * the item and is not recomputed here.
	 *
	 * Holds one ProposalProduct per row, inserted at index 0 together with its view and removed
	 * together with it on delete. Its product IDs are scanned to refuse a product that is added
	 * twice.
	 */
	private ArrayList<ProposalProduct> listPP;
	private ArrayList<CustomerVendorsContacts> contactList;
	private DecimalFormat twoDForm = new DecimalFormat("#0.00");
	private DecimalFormat sixDForm = new DecimalFormat("#0.000000");
	/**
	 * Request code passed to startActivityForResult when products are picked on
	 * ProductSelectionActivity.
	 */
	private static final int PRODUCT_SELECTION_CODE = 100;
	/**
	 * Shared between the request setup and its callbacks, so whichever path ends the request can
	 * dismiss it.
	 */
	private ProgressDialog pDialog;
	/**
	 * Running amount that setValidation compares against an upper bound of 99999999999999 before
	 * saving.
	 *
	 * total holds the gross first and then the net after tax, while GrossTotal keeps the gross.
	 *
	 * Precomputed totals that createPDF only reads. total appears as GRAND TOTAL and as the amount
	 * in words, and GrossTotal appears in the "Total" row.
	 */
	private double total = 0, sur, st, GrossTotal = 0;
	/**
	 * Customer whose tax type, read from db, is matched against "vat" and "cst" to choose between
	 * VAT/SGST handling and CST/IGST handling.
	 *
	 * CustomerID selects which customer's tax type is read from the database. VAT_CST is the
	 * non-GST mode: 1 means VAT, 2 means CST, 0 means neither. It is left unchanged when the
	 * customer's tax type is null.
	 */
	private int ID = 0, CustomerID = 0;
	/**
	 * Static, so its value outlives this instance; it is set whenever a real contact is chosen in
	 * spinContact.
	 *
	 * Static values set by other screens after adding a contact or customer; getContact and
	 * getCustomer use them to preselect the new entry and then clear the flags.
	 */
	public static Integer contactID = 0;
	/**
	 * Appended to either the settings format or seriesPrefix to form the proposal number.
	 */
	private int localID = 0, seriesPostfix = 0;
	/**
	 * Used for the printed proposal number only when isEdit is true.
	 */
	private String seriesPrefix = "";
	/**
	 * isEdit makes setValidation skip the lead and customer checks in lead mode.
	 *
	 * When true, addProduct derives SGST_IGST and VAT_CST from the product's own tax rates instead
	 * of using whatever values those fields already hold; addProduct only reads this flag.
	 *
	 * Chooses the source of the number's leading part. A new proposal takes the current settings
	 * format, and an edited one keeps its stored seriesPrefix.
	 *
	 * While isEdit is false, the spinner may pick the customer. isProduct is set from each added
	 * row's category type (1 gives true, 2 gives false), and every row's watchers read it at edit
	 * time.
	 */
	private boolean isEdit = false;

	public static int custID = 0;
	public static boolean isContactAdded = false;
	public static boolean isCustomerAdded = false;
	/**
	 * Static, so the search dialog built by showSearchDialog is reachable without an instance;
	 * each call replaces it.
	 *
	 * The close listener reads this static field when clicked, so it dismisses whichever dialog
	 * was created most recently.
	 */
	public static Dialog dialog;

	/**
	 * catID, subCatID and productID hold the current selection in the product dialog, where 0
	 * means none; they are reset to 0 each time the dialog opens.
	 *
	 * Written only by setSelectedProduct and used there to choose the product spinner position.
	 */
	private int catID, subCatID, leadID = 0, productID;
	private boolean isFromLead = false, isCatSelected = false, isSubCatSelected = false;
	private boolean isProductSelected;
	/**
	 * Stays 0 when VAT and CST are both on or both off; otherwise 1 means VAT only and 2 means CST
	 * only.
	 *
	 * Non-GST tax scheme for goods rows: 1 shows and computes VAT with surcharge and additional
	 * tax, 2 shows and computes CST with surcharge, 0 hides those lines and computes no tax. One
	 * value serves every row, and the watchers read it when they fire, not when their row was
	 * built, so the value left by the most recent addProduct call applies to all rows.
	 *
	 * VAT_CST is 0 for no VAT/CST, 1 for VAT and 2 for CST. SGST_IGST is 0 for no GST rows, 1 for
	 * SGST plus CGST and 2 for IGST. These are fields, not per-row values, so every row's watchers
	 * read whatever the latest addProduct call left in them.
	 *
	 * Non-GST scheme for rows: 1 means VAT, 2 means CST and 0 means neither. When the customer tax
	 * type is null and the category is not type 2, addProduct leaves whatever value an earlier
	 * call set.
	 *
	 * VAT_CST holds the tax choice from onCreateDialogSingleChoice, 1 or 2; assignTo is the
	 * current assignee, used to preselect the sales person dialog and updated by assignProposal.
	 */
	private int VAT_CST = 0;
	/**
	 * Uses the same coding as VAT_CST: 1 means SGST only, 2 means IGST only, and 0 means both or
	 * neither.
	 *
	 * GST split used when GST is on: 1 computes SGST and CGST, 2 computes IGST, 0 hides all three
	 * lines and adds no GST. Like VAT_CST it is a single activity-wide value read at event time.
	 *
	 * GST scheme for rows: 1 means SGST plus CGST, 2 means IGST, and 0 means the watchers compute
	 * no GST amounts.
	 *
	 * Tax layout switch read twice: once for the column widths and once for the header and row
	 * cells. The two must stay in step so every row fills the table exactly.
	 *
	 * GST split for the current customer: 1 means SGST plus CGST, 2 means IGST, 0 means no GST
	 * amounts. It is recomputed each time a GST product is added, and every row reads the current
	 * value when it recalculates.
	 */
	private int SGST_IGST = 0;
	/**
	 * True for subcategory type 1 and false for type 2; the watchers use it to choose between the
	 * VAT/CST path and the service-tax path. Any other category type leaves it unchanged.
	 *
	 * isProduct chooses between the VAT/CST path and the service-tax path in the row watchers. A
	 * sub-category type of 1 sets it true and type 2 sets it false. Any other type leaves the
	 * value from the previous row.
	 *
	 * True for category type 1, where VAT or CST applies, and false for type 2, where service tax
	 * applies. Any other category type leaves the previous value in place.
	 */
	private boolean isProduct = false;
	private int h = 0, m = 0, dd = 0, mm = 0, yy = 0, assignTo = 0;
	private int am_pm = 0;
	/**
	 * Allocated with one slot per entry of userList each time the assignee list is rebuilt.
	 */
	protected boolean[] selectedUser;
	private ArrayList<UpdateUserData> userList;
	/**
	 * min and timeSet are the display parts of the chosen time, filled in by the time listener.
	 */
	private String timeSet = "AM", min = "00";
	/**
	 * Holds the trimmed search text from the latest keystroke.
	 */
	public static String tmpTextProduct;
	private String tmpTextCustomer;
	private Boolean isContSelected = false, isLocalTax = false;
	private int localTaxID = 0;
	/**
	 * In edit mode isSGST and isCGST are set to true together for a positive SGST rate, and isIGST
	 * for a positive IGST rate; addProduct never sets them back to false.
	 *
	 * Set to true by addProduct when a product reports GST enabled. This method never sets it to
	 * false, so once one GST product has been added, the GST path governs rows added afterwards
	 * and the watchers of all rows.
	 *
	 * Becomes true when a selected sub-category has GSTEnabled equal to 1. Nothing in addProduct
	 * sets it back to false, so the GST layout and maths carry over to later rows in the same
	 * activity.
	 *
	 * Set true when the product's subcategory has GST enabled. It switches the row between the
	 * three GST lines and the VAT, CST, service-tax and excise lines, both for visibility and in
	 * every calculation.
	 *
	 * Set to true when an added product's sub-category has its GST flag at 1. This method only
	 * ever assigns true to it, so once set it stays true for later rows handled here. The watchers
	 * of all rows read its current value.
	 */
	private Boolean isSGST = false, isCGST = false, isIGST = false, isGSTEnabled = false;
	/**
	 * Set only when the edit extras also carry "status"; the save button is then hidden.
	 */
	private boolean isPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_edit_proposal);
		setActionBarDetail("Add Proposal");

		// Keeps the soft keyboard closed when the screen opens, so the user is not dropped
		// straight into a text field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must exist before the edit branch replays products through addProduct and before any
		// listener clears it.
		listPP = new ArrayList<>();
		txtNetAmount.setTypeface(null, Typeface.BOLD);
		tvTitle.setTypeface(null, Typeface.BOLD);

		// default expected date: one week from today, 10:00 AM
		final Calendar c = Calendar.getInstance();
		dd = c.get(Calendar.DAY_OF_MONTH);
		// Calendar normalises an overflowing day, so day 28 of a 30-day month plus 7 becomes day 5
		// of the next month. Year and month are read only after this set, so they follow the
		// rollover.
		c.set(Calendar.DAY_OF_MONTH, dd + 7);
		yy = c.get(Calendar.YEAR);
		// Calendar months are zero-based, hence the +1 for display.
		mm = c.get(Calendar.MONTH) + 1;
		dd = c.get(Calendar.DAY_OF_MONTH);
		h = 10;
		m = 0;
		// The time part is always "10:00 AM" here, built from h, min and timeSet rather than from
		// m.
		etOrderExpectedDate.setText(dd + "/" + mm + "/" + yy + " " + h + ":" + min + " " + timeSet);

		if (setting.getManageVat() == 1 && setting.getManageCST() == 0) {
			VAT_CST = 1;
		}
		if (setting.getManageCST() == 1 && setting.getManageVat() == 0) {
			VAT_CST = 2;
		}
		if (setting.getManageSGST() == 1 && setting.getManageIGST() == 0) {
			SGST_IGST = 1;
		}
		if (setting.getManageIGST() == 1 && setting.getManageSGST() == 0) {
			SGST_IGST = 2;
		}

		// The second argument marks the connection as a full editor; it is used only to send a DEL
		// key into eTxtLocalTax.
		final BaseInputConnection textFieldInputTax = new BaseInputConnection(eTxtLocalTax, true);
		eTxtLocalTax.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Empty text and a lone "." are skipped because Float.parseFloat would throw on
				// them; totals are still recomputed.
				if (eTxtLocalTax.getText().toString().trim().length() > 0 && !eTxtLocalTax.getText().toString().trim().equalsIgnoreCase(".")) {
					float Amount = Float.parseFloat(eTxtLocalTax.getText().toString());
					// For example, typing 1, 0, 0 reaches 100 and the DEL key removes the last 0,
					// leaving 10. Because the deletion changes the text again, this watcher runs
					// again and recomputes totals on 10.
					if (Amount >= 100) {
						// a tax of 100% or more is not allowed: delete the last typed character
						textFieldInputTax.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					} else {
						updateGrossTotal();
					}
				} else {
					updateGrossTotal();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("value")) {
			setActionBarDetail("Edit Proposal");
			Proposal proposal = (Proposal) bundle.getSerializable("value");
			// The "status" extra marks a pending proposal. Saving is removed, and the llBtns row
			// is hidden when the current user is the one who assigned it, and shown otherwise.
			if (bundle.containsKey("status")) {
				btnSave.setEnabled(false);
				btnSave.setVisibility(View.GONE);
				isPending = true;
				// intValue() compares the numbers themselves, not the boxed Integer references.
				if (proposal.getAssignedBy().intValue() == session.getUserID().intValue()) {
					llBtns.setVisibility(View.GONE);
				} else {
					llBtns.setVisibility(View.VISIBLE);
				}
			}
			// An existing proposal keeps its lead, so the direct-proposal switch is hidden.
			rl_direct_proposal.setVisibility(View.GONE);
			CustomerID = proposal.getCustomerID();
			eTxtDescription.setText("" + proposal.getDescription());
			assignTo = proposal.getAssignedTo();
			isEdit = true;
			ID = proposal.getID();
			seriesPostfix = proposal.getSeriesPostfix();
			seriesPrefix = proposal.getSeriesPrefix();
			leadID = proposal.getLeadID();
			localID = proposal.getLocalID();

			// A positive local tax ID restores the amount and locks the spinner. Otherwise every
			// local-tax row is hidden.
			if (proposal.getLocalTaxID() > 0) {
				isLocalTax = true;
				localTaxID = proposal.getLocalTaxID();
				eTxtLocalTax.setText("" + proposal.getLocalTaxValue());
				// The tax ID is used directly as the spinner position.
				spinLocalTax.setSelection(localTaxID);
				spinLocalTax.setEnabled(false);
			} else {
				llLT.setVisibility(View.GONE);
				spinLocalTax.setVisibility(View.GONE);
				llLTAmt.setVisibility(View.GONE);
			}

			spinLead.setVisibility(View.GONE);
			tvLeadDetail.setVisibility(View.VISIBLE);
			// With custom tagging 3, a mapped customer shows its local database name. An unmapped
			// one shows the name stored on the proposal, or "Customer Not Mapped" when that name
			// is null or empty.
			if (setting.getCustomTagging() == 3) {
				if (db.isCustomerMapped(proposal.getCustomerID())) {
					tvLeadDetail.setText("Lead ID: " + proposal.getLeadSeriesPostfix() + ", " + db.getCustomerName(proposal.getCustomerID()));
				} else {
					if (proposal.getCustomerName() != null && proposal.getCustomerName().length() > 0) {
						tvLeadDetail.setText("Lead ID: " + proposal.getLeadSeriesPostfix() + ", " + proposal.getCustomerName());
					} else {
						tvLeadDetail.setText("Lead ID: " + proposal.getLeadSeriesPostfix() + ", Customer Not Mapped");
					}
				}
			} else {
				// In other tagging modes the local database name is preferred, falling back to the
				// proposal's own name when the lookup returns an empty string.
				if (db.getCustomerName(proposal.getCustomerID()).length() > 0) {
					tvLeadDetail.setText("Lead ID: " + proposal.getLeadSeriesPostfix() + ", " + db.getCustomerName(proposal.getCustomerID()));
				} else {
					tvLeadDetail.setText("Lead ID: " + proposal.getLeadSeriesPostfix() + ", " + proposal.getCustomerName());
				}
			}

			leadID = proposal.getLeadID();
			CustomerID = proposal.getCustomerID();
			List<ProposalProduct> list = proposal.getResult();
			// Each stored product is added as a row; only the first product's GST flag decides
			// isGSTEnabled.
			for (int i = 0; i < list.size(); i++) {
				addProduct(list.get(i));
				if (i == 0 && list.get(i).getGSTEnabled() == 1) {
					isGSTEnabled = true;
				}
			}

			// Proposals without GST cannot be saved here. An empty product list also leaves
			// isGSTEnabled false, so the save button disappears in that case too.
			if (isGSTEnabled) {
				llLT.setVisibility(View.GONE);
				spinLocalTax.setVisibility(View.GONE);
				llLTAmt.setVisibility(View.GONE);
			} else {
				btnSave.setEnabled(false);
				btnSave.setVisibility(View.GONE);
				toast("You can't update previous proposals which has applied VAT/CST");
			}

		} else if (bundle != null && bundle.containsKey("LeadID")) {
			// In lead mode the lead is fixed: the switch cannot be used, and the matching spinner
			// entry is selected and locked further down.
			tbtnDirectProposal.setClickable(false);
			leadID = bundle.getInt("LeadID");
			CustomerID = bundle.getInt("CustomerID");
			isFromLead = true;
			Log.e("Lead Thread", "LeadID: " + leadID);
		}

		// New proposals never show local tax and are always treated as GST-enabled.
		if (!isEdit) {
			llLT.setVisibility(View.GONE);
			spinLocalTax.setVisibility(View.GONE);
			llLTAmt.setVisibility(View.GONE);
			isGSTEnabled = true;
		}

		txtAddProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Permission value 2 sends the user to a separate product picker; any other value
				// uses the in-screen dialog.
				if (setting.getProposalProductPermission() == 2) {
					Intent iSelectProduct = new Intent(AddProposalActivity.this, ProductSelectionActivity.class);
					iSelectProduct.putExtra("className", "AddProposal");

					startActivityForResult(iSelectProduct, PRODUCT_SELECTION_CODE);
				} else {
					showAddProductDialog();
				}
			}
		});

		tbtnDirectProposal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changing mode always discards the current products first, so rows from the two
				// modes are never mixed.
				listPP.clear();
				llProProduct.removeAllViews();
				updateGrossTotal();
				if (tbtnDirectProposal.isChecked()) {
					spinLead.setVisibility(View.GONE);
					llDirect.setVisibility(View.VISIBLE);
					// Direct proposals have no lead, so leadID is reset to 0.
					leadID = 0;
				} else {
					spinLead.setVisibility(View.VISIBLE);
					llDirect.setVisibility(View.GONE);

					// Switching back to lead mode reloads the products saved for whichever lead
					// the spinner currently shows.
					LeadListResult leadList = (LeadListResult) spinLead.getSelectedItem();
					if (leadList != null) {
						leadID = leadList.getID();
						CustomerID = leadList.getCustomerID();

						Log.e("Lead Thread", "LeadID in Spin: " + leadID);

						ArrayList<SalesPlanProductsList> selectedProductList = new ArrayList<>();
						selectedProductList = db.getLeadProduct(leadID);
						if (selectedProductList.size() > 0) {
							for (int i = 0; i < selectedProductList.size(); i++) {
								SalesPlanProductsList pp = selectedProductList.get(i);

								addProduct(pp.getQuantity(), pp.getProductID());
							}
						}
						updateGrossTotal();
					}
				}
			}
		});

		spinContact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The hint entry sits at position getCount(), the same position used below to show
				// the hint, so picking it leaves the contact fields unchanged.
				if (position != contactAdapter.getCount()) {
					isContSelected = true;
					contactID = ((CustomerVendorsContacts) spinContact.getSelectedItem()).getID();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinCustomer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Picking a real customer resets the product list, because products depend on the
				// customer, and then loads that customer's contacts.
				if (position != spinCustomer.getAdapter().getCount()) {
					listPP.clear();
					llProProduct.removeAllViews();
					updateGrossTotal();
					CustomerID = ((CustomerVendorResult) spinCustomer.getSelectedItem()).getID();
					getContact();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		etOrderExpectedDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDateTimeDialog();
			}
		});

		// Leads and customers come from the local database.
		leadList = db.getLeads(false);
		ArrayList<CustomerVendorResult> custList = db.getCustomers(this, false);

		// hint item shown as the last entry of the spinner
		LeadListResult cr = new LeadListResult();
		// A placeholder entry is added last to act as the hint; setSelection(getCount()) below
		// shows it initially.
		cr.setCustomerName("Select Lead");
		leadList.add(cr);

		leadAdapter = new HintAdapter<LeadListResult>(this, leadList, R.layout.custom_dropdown_text);
		leadAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinLead.setAdapter(leadAdapter);
		spinLead.setSelection(leadAdapter.getCount());

		spinLead.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

				if (pos != spinLead.getAdapter().getCount()) {
					try {
						// Editing ignores lead changes. Any exception while loading lead products
						// is printed and swallowed, leaving the list as far as it got.
						if (!isEdit) {
							listPP.clear();
							llProProduct.removeAllViews();
							updateGrossTotal();
							LeadListResult leadList = (LeadListResult) leadAdapter.getItem(pos);
							if (leadList != null) {
								leadID = leadList.getID();
								CustomerID = leadList.getCustomerID();

								Log.e("Lead Thread", "LeadID in Spin: " + leadID);

								ArrayList<SalesPlanProductsList> selectedProductList = new ArrayList<>();
								selectedProductList = db.getLeadProduct(leadID);
								if (selectedProductList.size() > 0) {
									for (int i = 0; i < selectedProductList.size(); i++) {
										SalesPlanProductsList pp = selectedProductList.get(i);

										addProduct(pp.getQuantity(), pp.getProductID());
									}
								}
								updateGrossTotal();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});


		// The scan looks for the lead passed in the extras; selecting it lets the listener above
		// load its products before the spinner is locked.
		if (isFromLead && leadList != null && leadList.size() > 0) {
			Log.e("Lead Thread", "LeadID ==> " + leadID);
			for (int j = 0; j < leadList.size(); j++) {
				Log.e("Lead Thread", "LeadID in for: " + leadList.get(j).getID());
				if (leadID == leadList.get(j).getID()) {
					spinLead.setSelection(j);
					spinLead.setEnabled(false);
					break;
				}
			}
		}


		// When there are no customers the spinner gets no adapter at all, so its listener never
		// fires.
		if (custList.size() > 0) {
			CustomerVendorResult cvr = new CustomerVendorResult();
			cvr.setName(getResources().getString(R.string.customer_prompt));
			custList.add(cvr);

			hintCustomerAdapter = new HintAdapter<CustomerVendorResult>(this, custList, R.layout.custom_dropdown_text);
			hintCustomerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinCustomer.setAdapter(hintCustomerAdapter);
			spinCustomer.setSelection(hintCustomerAdapter.getCount());

			// The flag is consumed once. The loop has no break, so the last customer with a
			// matching ID is the one selected.
			if (isCustomerAdded) {
				isCustomerAdded = false;

				for (int j = 0; j < custList.size(); j++) {
					if (custID == custList.get(j).getID()) {
						spinCustomer.setSelection(j);
					}
				}
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reloads customers only when a new one is flagged with a positive ID; contacts are
		// reloaded whenever isContactAdded is set.
		if (isCustomerAdded && custID > 0) {
			getCustomer();
		}

		if (isContactAdded) {
			getContact();
		}
	}

	/*
	 * Drives a screen for creating or editing a proposal. The user either picks a customer directly,
	 * when the direct-proposal switch is on, or picks a lead, then sets an expected order date and
	 * builds a list of product rows inside llProProduct. Products are chosen in a dialog through three
	 * chained spinners for category, sub-category and product. Each of those lists ends with an empty
	 * hint entry that means nothing is chosen. The shared fields catID, subCatID and productID carry a
	 * selection between the spinners, so picking a product can move the category spinner back to match
	 * it. Saving runs setValidation over the chosen party and every product row, and only starts
	 * AddProposalTask if every check passes.
	 */

	@OnClick(R.id.ibtn_search)
	public void searchCustomer() {
		showSearchDialog();
	}


	/**
	 * The keyboard is hidden and the task started only after every validation check passes; a
	 * failing check has already shown its own toast.
	 */
	@OnClick(R.id.btn_save) public void btnSaveClick() {
		if (setValidation()) {
			hideKeyboard();
			new AddProposalTask().execute();
		}
	}

	@OnClick(R.id.btn_add_customer)
	public void addCustomer(){
		// Only role IDs above 6 are restricted, according to the customer approval setting: 1
		// blocks adding, 2 asks for approval. Any other value, or a role of 6 or below, opens
		// CompanySetupActivity. For example, role 7 with approval 2 shows the approval toast.
		if (session.getRoleID()>6 && session.getCustomerApproval()==1){
			toast("You are not permitted to add customer, Please contact Admin for permission");
		}else if (session.getRoleID()>6 && session.getCustomerApproval()==2){
			toast("It require approval to add customer, Please contact Admin for permission");
		}else{
			Intent i = new Intent(AddProposalActivity.this, CompanySetupActivity.class);
			i.putExtra("Type", "U");
			i.putExtra("className", "AddProposal");
			startActivity(i);
		}

	}

	@OnClick(R.id.btn_add_contact)
	public void addContact(){
		Intent i = new Intent(AddProposalActivity.this, AddContactActivity.class);
		// Passes whatever CustomerID currently holds, along with this screen's name as className.
		i.putExtra("CustomerID", CustomerID);
		i.putExtra("className", "AddProposal");
		startActivity(i);
	}
	@OnClick(R.id.btn_lead_accept)
	public void acceptProposal(){
		// A new detector is created and kept in the shared field cd before the connection is
		// checked.
		cd = new ConnectionDetector(this);
		if (cd.isConnectingToInternet()) {
			hideKeyboard();
			new AlertDialog.Builder(this)
					.setMessage("Are you sure you want to accept this Proposal.")
					.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Acceptance is sent as status code 2 with an empty reason string.
							acceptRejectProposal(2, "");
						}
					})
					.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						// NO only closes the confirmation; nothing is sent.
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
		} else {
			toast(getString(R.string.no_internet));
		}

	}
	@OnClick(R.id.btn_lead_reject)
	public void rejectProposal(){
		// Offline, the only result is a toast; the rejection dialog opens only while connected.
		if (cd.isConnectingToInternet()) {
			hideKeyboard();
			showDialog();
		} else {
			toast(getString(R.string.no_internet));
		}
	}


	/**
	 * The pickers start from the current h, m, dd, mm and yy. Every change writes the formatted
	 * text into etOrderExpectedDate at once, so OK and Cancel both only dismiss and Cancel does
	 * not undo a change.
	 */
	private void showDateTimeDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_datetime);
		dialog.setTitle("Select Date/Time");
		TimePicker tp = (TimePicker) dialog.findViewById(R.id.timePicker1);
		tp.setCurrentHour(h);
		tp.setCurrentMinute(m);
		tp.setIs24HourView(false);
		tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hour, int minute) {
				// The picker reports a 24-hour value. For example, 15 becomes 3 PM, 0 becomes 12
				// AM, 12 stays 12 PM and 9 stays 9 AM; h keeps the 12-hour form afterwards.
				h=hour;
				m=minute;
				// convert to 12-hour clock
				if(h>12){
					h=h-12;
					timeSet="PM";
				}else if(h == 0){
					h=h+12;
					timeSet="AM";
				} else if(h ==12){
					timeSet="PM";
				}else{
					timeSet="AM";
				}
				// Minutes below 10 get a leading zero, so 5 is shown as "05".
				if (minute < 10) {
					min = "0"+minute;
				}else{
					min = String.valueOf(minute);
				}
				etOrderExpectedDate.setText(dd + "/" + mm + "/" + yy + " " + h+":"+min+ " " + timeSet);
			}
		});
		DatePicker dp = (DatePicker)dialog.findViewById(R.id.datePicker1);
		// DatePicker months are zero-based, so mm-1 goes in and monthOfYear+1 is stored back,
		// keeping mm 1-based.
		dp.init(yy, mm-1, dd, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
									  int monthOfYear, int dayOfMonth) {
				yy = year;
				mm = monthOfYear + 1;
				dd = dayOfMonth;
				etOrderExpectedDate.setText(dd + "/" + mm + "/" + yy + " " + h+":"+min + timeSet);
			}
		});
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Returns false at the first failed check, after showing its toast. Only the branch for the
	 * current switch state runs, and the product-row checks then apply to both branches.
	 */
	private boolean setValidation(){
		if (tbtnDirectProposal.isChecked()){
			if (spinCustomer.getSelectedItemPosition()==spinCustomer.getCount()){
				toast("Please select customer.");
				return false;
			}
			// In direct mode the customer ID comes from the spinner's selected item, not from the
			// CustomerID field.
			int customerID = ((CustomerVendorResult)spinCustomer.getSelectedItem()).getID();
			// When the custom tagging setting is 3, the customer must be mapped in the local
			// database.
			if (setting.getCustomTagging().intValue() == 3 && !db.isCustomerMapped(customerID)){
				toast("Customer not Mapped, So you can't edit Proposal");
				return false;
			}
			// An empty tax-type string means neither SGST nor IGST is set for the customer.
			if (db.getCustomerTaxType(customerID).length()==0){
				toast("Please set either SGST or IGST for "+db.getCustomerName(customerID));
				return false;
			}
			if (getText(etOrderExpectedDate).trim().length()==0){
				toast("Enter Order Expected Date.");
				return false;
			}
		}else{
			// When editing in lead mode, the lead and customer checks are skipped, but the product
			// rows are still checked.
			if (!isEdit) {
				if (spinLead.getCount()==0){
					toast("There is no Lead");
					return false;
				}
				if (spinLead.getSelectedItemPosition() == spinLead.getCount()) {
					toast("Please select Lead");
					return false;
				}
				// Lead mode checks mapping and tax type against the CustomerID field.
				if (setting.getCustomTagging().intValue() == 3 && !db.isCustomerMapped(CustomerID)) {
					toast("Customer not Mapped, So you can't Add Proposal for this customer");
					return false;
				}
				if (db.getCustomerTaxType(CustomerID).length()==0){
					toast("Please set either SGST or IGST for " + db.getCustomerName(CustomerID));
					return false;
				}
			}

		}
		// Every row needs a price and a quantity that are both non-empty and non-zero; the first
		// failing row stops the check and names its product.
		int child = llProProduct.getChildCount();
		if (child==0){
			Toast.makeText(AddProposalActivity.this, "Please add Product", Toast.LENGTH_SHORT).show();
			return false;
		}
		for (int i=0; i<child; i++){
			View v = llProProduct.getChildAt(i);
			TextView txtRowProName = (TextView) v.findViewById(R.id.txt_row_pro_name);
			EditText eTxtRowProQty = (EditText) v.findViewById(R.id.etxt_row_prod_qty);
			EditText eTxtRowProPrice = (EditText) v.findViewById(R.id.etxt_row_prod_price);
			if (eTxtRowProPrice.getText().toString().length() == 0) {
				toast("Please add price to "+txtRowProName.getText());
				return false;
			} else {
				// A price such as "0.00" parses to 0 and is rejected, just as a quantity of "0"
				// is.
				if (Double.parseDouble(eTxtRowProPrice.getText().toString()) == 0) {
					toast("Please add product price greater than 0 to "+txtRowProName.getText());
					return false;
				}
			}
			if (eTxtRowProQty.getText().toString().length() == 0) {
				toast("Please add quantity to "+txtRowProName.getText());
				return false;
			} else {
				if (Integer.parseInt(eTxtRowProQty.getText().toString()) == 0) {
					toast("Please add product quantity greater than 0 to "+txtRowProName.getText());
					return false;
				}
			}
		}
		// A total at or above the bound is refused, even though every row passed.
		if (total >= 99999999999999d){
			toast("Product amount is to large.");
			return false;
		}
		return true;
	}

	/**
	 * Opens the full-width product picker with the budget section hidden. It resets the selection
	 * state and fills the category spinner from the database, with the hint entry appended.
	 */
	public void showAddProductDialog() {
		final Dialog dialog1 = new Dialog(this);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.product_dialog_new);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(dialog1.getWindow().getAttributes());
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog1.getWindow().setAttributes(params);

		ImageButton ibtnSearch = (ImageButton)dialog1.findViewById(R.id.ib_search);
		Button btnOk = (Button) dialog1.findViewById(R.id.btn_ok);
		ImageView btnClose = (ImageView)dialog1.findViewById(R.id.btn_close);
		spinProCat = (Spinner) dialog1.findViewById(R.id.spin_prod_cat_type);
		spinProSubCat = (Spinner) dialog1.findViewById(R.id.spin_prod_sub_cat_type);
		spinPro = (Spinner) dialog1.findViewById(R.id.spin_select_product);
		eTxtProQty = (EditText) dialog1.findViewById(R.id.etxt_prod_qty);
		CustomTextView txtAllProduct = (CustomTextView)dialog1.findViewById(R.id.txtAllProduct);
		LinearLayout llBudget = (LinearLayout)dialog1.findViewById(R.id.ll_budget);
		llBudget.setVisibility(View.GONE);
		// Resetting here stops a previous dialog's choice from being restored; with subCatID at 0,
		// the category listener will not reselect a sub-category.
		isProductSelected = false;
		isCatSelected = false;
		isSubCatSelected = false;
		catID = 0;
		subCatID = 0;
		productID = 0;
		final List prodCatList = db.getCategoryAndSubcategory(false);
		// empty hint entry, kept as the last item
		Category hintID = new Category();
		hintID.setProductcategoryname("");
		prodCatList.add(hintID);
		final SpinAdapter proCatAdapter = new SpinAdapter(this, prodCatList,
				R.layout.custom_dropdown_text);
		proCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinProCat.setAdapter(proCatAdapter);

		// Selecting the last index shows the hint first. For example, 5 categories give a count of
		// 6 and selection index 5.
		spinProCat.setSelection(proCatAdapter.getCount() - 1);
		// The search icon and the all-products text both open the same product search.
		ibtnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearchDialogProduct();
			}
		});
		txtAllProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearchDialogProduct();
			}
		});
		spinProCat
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0,
											   View arg1, int arg2, long arg3) {
						// Choosing the hint position is ignored, so it does not clear an earlier
						// choice.
						if(arg2!= proCatAdapter.getCount() - 1){
							isCatSelected = true;
							isSubCatSelected=false;
							Category category = (Category) spinProCat
									.getSelectedItem();
							catID = category.getProductCategoryId();
							Log.e("Check in spinProCatb4 ", "CatID: "+catID+" SUBcat ID: "+subCatID);
							Log.e("Check in spinProCat", "CatType: " + category.getCategoryType());
							List<SubCategory> subCategoryList = category.getSubCategory();
							// The sub-categories are copied into a new list so that appending the
							// hint leaves the category's own list unchanged.
							List hintIDSubID = new ArrayList<>(subCategoryList);
							SubCategory hintSubID = new SubCategory();
							hintSubID.setProductSubcategoryname("");
							// The hint carries ID 0, which the OK button treats as no
							// sub-category.
							hintSubID.setProductSubCategoryId(0);
							hintSubID.setProductCategoryId(0);
							hintIDSubID.add(hintSubID);
							SpinAdapter subTypeAdapter = new SpinAdapter(
									AddProposalActivity.this, hintIDSubID, R.layout.custom_dropdown_text);
							subTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spinProSubCat.setAdapter(subTypeAdapter);
							spinProSubCat.setSelection(subTypeAdapter.getCount() - 1);
							// After a product pick, subCatID is set, so the matching sub-category
							// is reselected. The loop stops before the hint, and the new selection
							// fires the sub-category listener, which reloads the products.
							if (subCatID>0) {
								for (int i = 0; i < hintIDSubID.size() - 1; i++) {
									SubCategory subCategory = (SubCategory) hintIDSubID.get(i);
									if (subCatID == subCategory.getProductSubCategoryId()) {
										isSubCatSelected = true;
										spinProSubCat.setSelection(i);
										Log.e("Check in spinProCataftr", "CatID: "+catID+" SUBcat ID: "+subCatID);
										break;
									}
								}
							}
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) { }

				});

		spinProSubCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				// The product list is rebuilt from the database for the current catID and
				// subCatID, and a hint entry is appended at the end.
				if(arg2!= spinProSubCat.getCount() - 1){
					isSubCatSelected = true;
					SubCategory category = (SubCategory) spinProSubCat.getSelectedItem();
					subCatID = category.getProductSubCategoryId();
					Log.e("Check in spinProSubCat", "CatID: "+catID+" SUBcat ID: "+subCatID);
					Log.e("Check in spinProSubCat", "SubCatType: "+category.getCategoryType());
					List productList = db.getActiveProducts(catID,subCatID,false);
					Product productHingID = new Product();
					productHingID.setProductName("");
					productList.add(productHingID);
					hintProductAdapter = new SpinAdapter(
							AddProposalActivity.this, productList, R.layout.custom_dropdown_text);
					hintProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinPro.setAdapter(hintProductAdapter);
					spinPro.setSelection(hintProductAdapter.getCount() - 1);
					// Reselects productID in the new list, so a product picked first stays
					// selected after the chain refreshes.
					for (int i = 0; i < productList.size()-1; i++) {
						Product product = (Product) productList.get(i);
						if (productID == product
								.getProductId()){
							spinPro.setSelection(i);
							break;
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		spinPro
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0,
											   View arg1, int arg2, long arg3) {
						// Picking a product overwrites all three IDs with the product's own
						// category and sub-category.
						if(arg2!= spinPro.getCount() - 1){
							isProductSelected = true;
							Product p = (Product) hintProductAdapter.getItem(arg2);
							isSubCatSelected = true;
							productID = p.getProductId();
							catID = p.getProductCatId();
							subCatID = p.getProductSubCatId();
							Log.e("Check in spinPro", "CatID: "+catID+" SUBcat ID: "+subCatID);
							Category category = (Category) spinProCat.getSelectedItem();
							SubCategory subCategory = (SubCategory) spinProSubCat.getSelectedItem();
							// If both spinners already match and the sub-category is not the hint,
							// nothing moves. Otherwise the category spinner jumps to the product's
							// category, and the listeners cascade. For example, a product in
							// category 4 and sub-category 9 picked while category 2 is shown
							// selects category 4, then sub-category 9, then the product again.
							if (catID==category.getProductCategoryId() && subCatID==subCategory.getProductSubCategoryId() && subCategory.getProductSubCategoryId()!=0){
							}else{
								for (int i = 0; i < prodCatList.size()-1; i++) {
									Category pro = (Category) prodCatList.get(i);
									if (catID == pro.getProductCategoryId()){
										spinProCat.setSelection(i);
										break;
									}
								}
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in the order category, sub-category, product, quantity, and hint
				// entries count as unselected because their ID is 0. Any exception is only logged,
				// and the dialog stays open.
				try {
					Category category = (Category) spinProCat.getSelectedItem();
					if (category == null || category.getProductCategoryId() == 0) {
						toast("Please select Category.");
						return;
					} else {
						SubCategory subCategory = (SubCategory) spinProSubCat
								.getSelectedItem();
						if (subCategory==null || subCategory.getProductSubCategoryId() == 0) {
							toast("Please select Sub-Category.");
							return;
						} else {
							Product product = (Product) spinPro
									.getSelectedItem();
							if (product==null || product.getProductId() == 0) {
								toast("Please select product.");
								return;
							} else {
								// Here the quantity only has to be non-empty; a zero quantity is
								// caught later by setValidation for the added row.
								if (getText(eTxtProQty).length() == 0) {
									toast("Enter Quantity");
									return;
								} else {
									addProduct();
									dialog1.dismiss();
								}
							}

						}
					}
				} catch (Exception e) {
					Log.e("Add Proposal", "exp == "+e);
				}
			}

		});
		// Pressing Enter in the quantity field does the same as OK but checks only that the
		// quantity is not empty. Returning true consumes the key.
		eTxtProQty.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					if (getText(eTxtProQty).length() == 0) {
						toast("Enter Quntity");
						return false;
					} else {
						addProduct();
						dialog1.dismiss();
					}
					return true;
				}
				return false;
			}
		});
		// Closing discards the current selection without adding a row.
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		dialog1.show();
	}

    /*
     * Builds one editable line item of a sales proposal for each ProposalProduct and keeps its money
     * figures in step with what the user types. addProduct inflates a row and fills it from the
     * product and from db lookups. It then decides which tax lines to show: SGST with CGST, or IGST,
     * under GST; otherwise VAT, CST or service tax, plus excise. It attaches text watchers to the
     * quantity, price, discount-percent and discount-amount fields. Each watcher reruns the same chain
     * (base amount, discount, excise, tax, row total), writes the results into the ProposalProduct and
     * the row views, and calls updateGrossTotal. The tax-mode fields are shared by every row and read
     * whenever a watcher fires. The finished row and product go to position 0 of the layout and of
     * listPP together.
     */

    /**
     * Inflates a row for pp, fills it, wires its listeners and performs the first calculation. The
     * row and pp are added only when db returns a subcategory for the product. Every listener
     * captures pp and changes it in place, so the object held in listPP always carries the latest
     * quantity, price, discount and tax amounts.
     */
    private void addProduct(ProposalProduct pp) {
        LayoutInflater inflater = (LayoutInflater) this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated without a parent; llProProduct receives it only at the end, after
        // every field has been filled and the first totals computed.
        final View addView = inflater.inflate(R.layout.row_proposal_product_detail, null);

        TextView txtProName = (TextView) addView.findViewById(R.id.txt_row_pro_name);
        TextView txtProID = (TextView) addView.findViewById(R.id.txt_row_pro_id);
        // Three amount views are kept apart: txtRowAmount shows the final total including tax,
        // txtProAmount shows price times quantity before discount, and txtTotalAmt shows the
        // amount after discount but before excise and tax.
        final TextView txtRowAmount = (TextView) addView.findViewById(R.id.txt_product_amount);
        final TextView txtProAmount = (TextView) addView.findViewById(R.id.etxt_row_prod_amount);
        final EditText etxtRowProQty = (EditText) addView.findViewById(R.id.etxt_row_prod_qty);
        final EditText etxtRowProPrice = (EditText) addView.findViewById(R.id.etxt_row_prod_price);
        // Two discount inputs exist: the percentage field drives every calculation, while the
        // amount field only converts what is typed into a percentage.
        final EditText etxtDiscountPct = (EditText) addView.findViewById(R.id.etxt_row_prod_discount);
        final EditText etxtDiscountRs = (EditText) addView.findViewById(R.id.etxt_row_discount_rs);
        ImageButton imgBtnDelete = (ImageButton) addView.findViewById(R.id.imgbtn_delete_item);
        final TextView txtDiscount = (TextView) addView.findViewById(R.id.tv_row_discount);
        final TextView txtTotalAmt = (TextView) addView.findViewById(R.id.tv_row_total_amount);
        // The VAT rate, surcharge and additional-tax views are shared with CST and service tax;
        // only their label text changes with the scheme.
        final TextView txtVAT = (TextView) addView.findViewById(R.id.etxt_row_prod_vat);
        final TextView eTxtRowVATAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_amt);
        final TextView eTxtRowVATSur = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_surcharge);
        final TextView eTxtRowVATSurAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_surcharge_amt);
        final TextView eTxtRowVATAdd = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_add);
        final TextView eTxtRowVATAddAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_add_amt);
        // Each tax line sits in its own LinearLayout, and hiding uses GONE, so hidden lines take
        // no space in the row.
        final LinearLayout llVat = (LinearLayout)addView.findViewById(R.id.ll_vat);
        final LinearLayout llAddVat = (LinearLayout)addView.findViewById(R.id.ll_add_vat);
        final LinearLayout llVatSur = (LinearLayout)addView.findViewById(R.id.ll_vat_sur);
        final LinearLayout llED=(LinearLayout)addView.findViewById(R.id.ll_ed);

        RadioButton rbPercent = (RadioButton)addView.findViewById(R.id.rb_percentage);
        RadioButton rbValue = (RadioButton)addView.findViewById(R.id.rb_value);

        // Excise duty and its surcharge have their own label and amount views, used only when GST
        // is off.
        final TextView etxtRowEd = (TextView)addView.findViewById(R.id.etxt_row_prod_ed);
        final TextView eTxtRowEDAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_ed_amt);
        final TextView eTxtRowEdSurcharge = (TextView)addView.findViewById(R.id.etxt_row_prod_ed_surcharge);
        final TextView eTxtRowEDSurAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_ed_surcharge_amt);

        final LinearLayout llSgst=(LinearLayout)addView.findViewById(R.id.ll_sgst);
        final LinearLayout llCgst=(LinearLayout)addView.findViewById(R.id.ll_cgst);
        final LinearLayout llIgst=(LinearLayout)addView.findViewById(R.id.ll_igst);
        final TextView etxtRowSgst=(TextView)addView.findViewById(R.id.etxt_row_prod_sgst);
        final TextView eTxtRowSGSTAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_sgst_amt);
        final TextView etxtRowCgst=(TextView)addView.findViewById(R.id.etxt_row_prod_cgst);
        final TextView eTxtRowCGSTAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_cgst_amt);
        final TextView etxtRowIgst=(TextView)addView.findViewById(R.id.etxt_row_prod_igst);
        final TextView eTxtRowIGSTAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_igst_amt);

            // The radio buttons only swap which discount input is visible. Neither field's text is
            // cleared, so switching keeps the values already entered, and both fields keep their
            // watchers active.
            rbPercent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        etxtDiscountRs.setVisibility(View.GONE);
                        etxtDiscountPct.setVisibility(View.VISIBLE);

                }
            });


            rbValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        etxtDiscountRs.setVisibility(View.VISIBLE);
                        etxtDiscountPct.setVisibility(View.GONE);

                }
            });


        // The percentage input starts out as the visible one, matching its role as the field that
        // feeds the totals.
        etxtDiscountRs.setVisibility(View.GONE);


        etxtRowProPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});

        // Price editing is allowed for role IDs 5 and 6 in all cases, and for 7 and 8 only when
        // setting.getPriceEditable() returns 1; every other role gets a disabled price field.
        if ((session.getRoleID() == 5) || (session.getRoleID() == 6)) {
            etxtRowProPrice.setEnabled(true);
        } else if ((session.getRoleID() == 7) && (setting.getPriceEditable() == 1)) {
            etxtRowProPrice.setEnabled(true);
        } else if ((session.getRoleID() == 8) && (setting.getPriceEditable() == 1)) {
            etxtRowProPrice.setEnabled(true);
        } else {
            etxtRowProPrice.setEnabled(false);
        }
        // These setText calls run before any watcher is attached further down, so filling the row
        // starts no recalculation; the explicit calculation at the end of the method produces the
        // first totals.
        txtProName.setText(db.getProductName(pp.getProductID()));
        txtProID.setText("" + pp.getProductID());
        etxtRowProQty.setText("" + pp.getQuantity());
        etxtRowProPrice.setText("" + pp.getPrice());
        // The subcategory decides goods versus service handling. It is fetched once here and its
        // category type is read again in the final calculation.
        SubCategory subcategory = db.getSubcategory(pp.getProductID());
        // With VAT, CST and service tax all zero, the three VAT-style lines are hidden up front;
        // the later branches can only hide them again or re-show the additional-tax line.
        if (pp.getVATPresent() == 0 && pp.getCSTPresent() == 0 && pp.getServiceTaxPresent() == 0) {
            llVat.setVisibility(addView.GONE);
            llAddVat.setVisibility(addView.GONE);
            llVatSur.setVisibility(addView.GONE);
        }

        // A GST product hides every VAT-style and excise line because, with GST on, neither VAT
        // nor excise is computed for any row.
        if (pp.getGSTEnabled() == 1) {
            isGSTEnabled = true;
            llVat.setVisibility(addView.GONE);
            llAddVat.setVisibility(addView.GONE);
            llVatSur.setVisibility(addView.GONE);
            llED.setVisibility(addView.GONE);
        }

        // Without a subcategory the row is not added at all
        if (subcategory == null) {
            return;
        }
        // Category types other than 1 and 2 leave isProduct at whatever an earlier row set.
        if (subcategory.getCategoryType() == 1) {
            isProduct = true;
        } else if (subcategory.getCategoryType() == 2) {
            isProduct = false;
        }

        // In edit mode the GST split comes from pp: a positive SGST rate selects 1, otherwise a
        // positive IGST rate selects 2, otherwise 0. For example, SGST 9 and IGST 0 gives 1, and
        // SGST 0 and IGST 18 gives 2. Outside edit mode SGST_IGST keeps its current value.
        if (isGSTEnabled) {
            if (isEdit) {
                if (Double.compare(pp.getSGSTTax(), 0.0) > 0) {
                    isSGST = true;
                    isCGST = true;
                    SGST_IGST = 1;
                } else if (Double.compare(pp.getIGSTTax(), 0.0) > 0) {
                    isIGST = true;
                    SGST_IGST = 2;
                } else {
                    SGST_IGST = 0;
                }
            }
            // For split 1, the SGST and CGST lines each show their rate label, or are hidden when
            // that rate is zero, and IGST is always hidden.
            if (SGST_IGST == 1) {
                if (pp.getSGSTTax() != 0) {
                    etxtRowSgst.setText("SGST @" + pp.getSGSTTax() + "%");
                } else
                    llSgst.setVisibility(View.GONE);


                if (pp.getCGSTTax() != 0) {
                    etxtRowCgst.setText("CGST @" + pp.getCGSTTax() + "%");
                } else
                    llCgst.setVisibility(View.GONE);

                llIgst.setVisibility(View.GONE);
            } else if (SGST_IGST == 2) {
                if (pp.getIGSTTax() != 0) {
                    etxtRowIgst.setText("IGST @" + pp.getIGSTTax() + "%");
                } else
                    llIgst.setVisibility(View.GONE);


                llSgst.setVisibility(View.GONE);
                llCgst.setVisibility(View.GONE);
            } else if (SGST_IGST == 0) {
                llSgst.setVisibility(View.GONE);
                llCgst.setVisibility(View.GONE);
                llIgst.setVisibility(View.GONE);
            }
        } else {
            // Non-GST rows never show GST lines, whatever SGST_IGST holds.
            llSgst.setVisibility(View.GONE);
            llCgst.setVisibility(View.GONE);
            llIgst.setVisibility(View.GONE);
            if (subcategory.getCategoryType() == 1) {
                isProduct = true;
                // In edit mode the VAT/CST choice is derived the same way: a positive VAT rate
                // selects 1, otherwise a positive CST rate selects 2, otherwise 0. If both rates
                // are positive, VAT wins.
                if (isEdit) {
                    if (Double.compare(pp.getVATPresent(),0.0)>0) {
                        VAT_CST = 1;
                    }
                    else if (Double.compare(pp.getCSTPresent(),0.0)>0) {
                        VAT_CST = 2;
                    }else {
                        VAT_CST = 0;
                    }
                }
                // Under VAT, each of the three lines (rate, surcharge, additional tax) shows only
                // when its rate is strictly positive, and otherwise is hidden with its amount
                // view.
                if (VAT_CST == 1) {
                    if (Double.compare(pp.getVATPresent(),0.0)>0) {
                        txtVAT.setText("VAT @" + pp.getVATPresent() + "%");
                    }
                    else{
                        llVat.setVisibility(View.GONE);
                        txtVAT.setVisibility(View.GONE);
                        eTxtRowVATAmt.setVisibility(View.GONE);
                    }
                    if (Double.compare(pp.getVATSurchargePresent(),0.0)>0) {
                        eTxtRowVATSur.setText("VAT Surcharges @" + pp.getVATSurchargePresent() + "%");
                    }
                    else{
                        llVatSur.setVisibility(View.GONE);
                        eTxtRowVATSur.setVisibility(View.GONE);
                        eTxtRowVATSurAmt.setVisibility(View.GONE);
                    }
                    // The additional-tax line is made visible explicitly because the all-zero
                    // check above may already have hidden its layout.
                    if (Double.compare(pp.getVATAdditionalTaxPresent(),0.0)>0) {
                        llAddVat.setVisibility(View.VISIBLE);
                        eTxtRowVATAdd.setVisibility(View.VISIBLE);
                        eTxtRowVATAddAmt.setVisibility(View.VISIBLE);
                        eTxtRowVATAdd.setText("VAT Additional Tax @" + pp.getVATAdditionalTaxPresent() + "%");
                    }
                    else{
                        llAddVat.setVisibility(View.GONE);
                        eTxtRowVATAdd.setVisibility(View.GONE);
                        eTxtRowVATAddAmt.setVisibility(View.GONE);
                    }
                } else if (VAT_CST == 2) {
                    if (Double.compare(pp.getCSTPresent(),0.0)>0) {
                        txtVAT.setText("CST @" + pp.getCSTPresent() + "%");
                    }else{
                        llVat.setVisibility(View.GONE);
                        txtVAT.setVisibility(View.GONE);
                        eTxtRowVATAmt.setVisibility(View.GONE);
                    }
                    if (Double.compare(pp.getCSTSurchargePresent(),0.0)>0) {
                        eTxtRowVATSur.setText("CST Surcharges @" + pp.getCSTSurchargePresent() + "%");
                    }
                    else{
                        llVatSur.setVisibility(View.GONE);
                        eTxtRowVATSur.setVisibility(View.GONE);
                        eTxtRowVATSurAmt.setVisibility(View.GONE);
                    }
                } else if (VAT_CST == 0) {
                    // With no scheme chosen, all VAT-style lines are hidden and the watchers
                    // compute no VAT or CST.
                    llVat.setVisibility(View.GONE);
                    llAddVat.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                }
            }
            // Service rows label the shared rate and surcharge views as service tax; a zero
            // service-tax rate hides all three VAT-style lines.
            if (subcategory.getCategoryType() == 2) {
                isProduct = false;
                // The inner repeat of this test always passes once the outer one has, so only the
                // surcharge line can be hidden here.
                if(Double.compare(pp.getServiceTaxPresent(),0.0)>0) {
                    if (Double.compare(pp.getServiceTaxPresent(),0.0)>0) {
                        txtVAT.setText("Service tax @" + pp.getServiceTaxPresent() + "%");
                    }
                    else{
                        llVat.setVisibility(View.GONE);
                        txtVAT.setVisibility(View.GONE);
                        eTxtRowVATAmt.setVisibility(View.GONE);
                    }
                    if (Double.compare(pp.getServiceSurchargePresent(),0.0)>0) {
                        eTxtRowVATSur.setText("Service Surcharges @" + pp.getServiceSurchargePresent() + "%");
                    }
                    else{
                        llVatSur.setVisibility(View.GONE);
                        eTxtRowVATSur.setVisibility(View.GONE);
                        eTxtRowVATSurAmt.setVisibility(View.GONE);
                    }
                }
                else {
                    llVat.setVisibility(addView.GONE);
                    llAddVat.setVisibility(addView.GONE);
                    llVatSur.setVisibility(addView.GONE);
                }
            }
        }
        // The stored discount percentage goes into the percent field.
        String discountText = "" + pp.getDiscountPresent()+"";
        etxtDiscountPct.setText(discountText);
        // The percentage is converted to an amount for the amount field as price × quantity ×
        // percent / 100. For example, price 100, quantity 3 and 5% give 15.0. The quantity is read
        // back from its field with Integer.parseInt, so that text must be a whole number.
        String discountRs = "" + (pp.getPrice() * Integer.parseInt(etxtRowProQty.getText().toString().trim()) * Double.parseDouble("" + etxtDiscountPct.getText().toString()) / 100);


        // This is set before the amount watcher exists, so it does not feed back into the
        // percentage.
        etxtDiscountRs.setText(discountRs);

        // Excise lines show only when GST is off and the excise rate is positive; the surcharge
        // line is hidden when its own rate is zero.
        if (!isGSTEnabled) {
            if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                llED.setVisibility(View.VISIBLE);
                if (Double.compare(pp.getExciseDutyPresent(),0.0)>0) {
                    etxtRowEd.setText("Excise Duty @" + pp.getExciseDutyPresent() + "%");
                }
                else {
                    etxtRowEd.setVisibility(View.GONE);
                    eTxtRowEDAmt.setVisibility(View.GONE);
                }
                // The excise surcharge label is set independently of the duty label, so either
                // line can be hidden on its own.
                if (Double.compare(pp.getExciseSurchargePresent(),0.0)>0) {
                    eTxtRowEdSurcharge.setText("Excise Duty Surcharges @" + pp.getExciseSurchargePresent() + "%");
                }
                else{
                    eTxtRowEdSurcharge.setVisibility(View.GONE);
                    eTxtRowEDSurAmt.setVisibility(View.GONE);
                }
            }
        }

        new BaseInputConnection(etxtDiscountRs, true);
        // A discount entered as an amount is converted into a percentage
        etxtDiscountRs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The percentage is amount × 100 / (price × quantity). For example, price 50 and
                // quantity 4 give a base of 200, and typing 20 yields 10.0. Writing that into the
                // percent field fires the percent watcher, which recomputes every amount, so this
                // watcher itself writes nothing to pp.
                if (etxtDiscountRs.getText().length() > 0) {
                    // A lone '.' becomes '0.' with the cursor placed after it. Setting the text
                    // fires this watcher again, and '0.' parses as zero.
                    if(etxtDiscountRs.getText().toString().equalsIgnoreCase(".")) {
                        etxtDiscountRs.setText("0.");
                        etxtDiscountRs.setSelection(2);
                    }
                    else{
                        double discountPercentage = (Double.parseDouble("" + etxtDiscountRs.getText().toString())) * 100;
                        discountPercentage = discountPercentage / (pp.getPrice() * Integer.parseInt(etxtRowProQty.getText().toString().trim()));
                        etxtDiscountPct.setText("" + discountPercentage);}
                } else {
                    // Clearing the amount sets the percentage to 0.0, and the percent watcher then
                    // recomputes the row without a discount.
                    etxtDiscountPct.setText("0.0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This connection lets the watcher remove the character just typed by sending a DEL key
        // event to the percent field.
        BaseInputConnection textFieldInputSales = new BaseInputConnection(etxtDiscountPct, true);
        etxtDiscountPct.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The percent watcher is the main recalculation path: it stores the discount in pp
                // and rebuilds every amount of the row from pp's price and the quantity text.
                if (etxtDiscountPct.getText().length() > 0) {
                    // A lone '.' becomes '0.'; the resulting re-entry parses '0.' as 0 and
                    // recomputes with no discount.
                    if(etxtDiscountPct.getText().toString().equalsIgnoreCase(".")) {
                        etxtDiscountPct.setText("0.");
                        etxtDiscountPct.setSelection(2);
                    }  else if(Float.parseFloat(etxtDiscountPct.getText().toString())>=100) {
                        // A discount of 100% or more is not allowed: delete the last typed character
                        textFieldInputSales.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }else {
                        // The base is pp's price times the quantity in the field, and the discount
                        // is base × percent / 100. For example, price 250, quantity 4 and 10% give
                        // a base of 1000 and a discount of 100, leaving 900.
                        double proAmount = pp.getPrice() * Integer.parseInt(etxtRowProQty.getText().toString().trim());
                        double discountPercentage = Float.parseFloat(etxtDiscountPct.getText().toString());
                        double discountAmount = (proAmount * discountPercentage) / 100;
                        pp.setDiscount(discountAmount);
                        pp.setDiscountPresent(discountPercentage);

                        // txtProAmount receives the amount before discount; proAmount is reduced
                        // only after that, so txtTotalAmt shows the discounted value.
                        txtProAmount.setText(""+UIUtils.customDecimalConverter("#0.00",proAmount));
                        proAmount -= discountAmount;
                        txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", discountAmount));
                        txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proAmount));

                        // Excise is computed on the discounted amount, and its surcharge on the
                        // excise itself; both are then added to the base, so VAT, CST or service
                        // tax apply on top. For example, 900 at 10% excise gives 90, a 2%
                        // surcharge gives 1.80, and the base becomes 991.80.
                        if (!isGSTEnabled) {
                            if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                                double ed = (proAmount * pp.getExciseDutyPresent()) / 100;
                                double eds = (pp.getExciseSurchargePresent() * (ed)) / 100;
                                pp.setExciseDuty(ed);
                                pp.setExciseSurcharge(eds);
                                proAmount += ed + eds;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty().doubleValue()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge().doubleValue()));
                            }
                        }

                        // All tax amounts start at zero, so the total below holds whichever branch
                        // runs, even when none does.
                        double cgstAmount = 0, sgstAmount = 0, igstAmount = 0;
                        double vatTax = 0, vatSurcharge = 0, vatAdditionalTax = 0;

                        if (isGSTEnabled) {
                            // GST amounts are cut to two decimals, by formatting with #0.00 and
                            // parsing back, before they are stored and summed, so the total
                            // matches the displayed figures. For example, a base of 1000 with SGST
                            // 9 and CGST 9 gives 90.00 each and a row total of 1180.00.
                            if (SGST_IGST == 1) {
                                double sgst = pp.getSGSTTax();
                                double cgst = pp.getCGSTTax();
                                sgstAmount = proAmount * sgst;
                                sgstAmount = sgstAmount / 100;
                                sgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstAmount));
                                cgstAmount = proAmount * cgst;
                                cgstAmount = cgstAmount / 100;
                                cgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstAmount));
                                pp.setSGSTTaxAmount(sgstAmount);
                                pp.setCGSTTaxAmount(cgstAmount);
                                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount().doubleValue()));
                                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount().doubleValue()));
                            }

                            if (SGST_IGST == 2) {
                                double igst = pp.getIGSTTax();
                                igstAmount = proAmount * igst;
                                igstAmount = igstAmount / 100;
                                igstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstAmount));
                                pp.setIGSTTaxAmount(igstAmount);
                                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount().doubleValue()));
                            }

                        } else {
                            // Goods rows use VAT or CST according to VAT_CST; service rows use
                            // service tax only when its rate is positive.
                            if (isProduct) {
                                if (VAT_CST == 1) {
                                    double vat = pp.getVATPresent();
                                    double vatSur = pp.getVATSurchargePresent();
                                    vatAdditionalTax = pp.getVATAdditionalTaxPresent() * proAmount;
                                    vatAdditionalTax = vatAdditionalTax / 100;
                                    // VAT and the additional tax are both percentages of the base,
                                    // and the VAT surcharge is a percentage of their sum. For
                                    // example, base 1000 with VAT 5, additional 1 and surcharge 10
                                    // gives 50, 10 and 6, for a total of 1066. These amounts are
                                    // not rounded before summing; only the row total is.
                                    vatTax = (vat * proAmount) / 100;
                                    vatSurcharge = (vatTax + vatAdditionalTax) * vatSur;
                                    vatSurcharge = vatSurcharge / 100;

                                    pp.setVAT(vatTax);
                                    pp.setVATSurcharge(vatSurcharge);
                                    pp.setVATAdditionalTax(vatAdditionalTax);

                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT().doubleValue()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge().doubleValue()));
                                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax().doubleValue()));
                                }

                                // The CST surcharge applies to the CST amount alone. For example,
                                // base 1000 with CST 2 and surcharge 10 gives 20 and 2, for a
                                // total of 1022.
                                if (VAT_CST == 2) {
                                    double cst = pp.getCSTPresent();
                                    double cstSurcharge1 = pp.getCSTSurchargePresent();
                                    vatTax = (cst * proAmount) / 100;
                                    vatSurcharge = (cstSurcharge1 * vatTax) / 100;

                                    pp.setCST(vatTax);
                                    pp.setCSTSurcharge(vatSurcharge);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST().doubleValue()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge().doubleValue()));
                                }
                            } else {
                                // Service tax follows the CST pattern: the tax is taken on the
                                // base and the surcharge on the tax.
                                if (Double.compare(pp.getServiceTaxPresent(), 0) > 0) {
                                    double serviceTax1 = pp.getServiceTaxPresent();
                                    double serviceSurcharge1 = pp.getServiceSurchargePresent();
                                    vatTax = (serviceTax1 * proAmount) / 100;
                                    vatSurcharge = (serviceSurcharge1 * vatTax) / 100;

                                    pp.setServiceTax(vatTax);
                                    pp.setServiceSurcharge(vatSurcharge);

                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax().doubleValue()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge().doubleValue()));
                                }
                            }
                        }

                        // totalTax is the full row total: the base (including any excise) plus the
                        // taxes of the active scheme. The inactive scheme contributes its zero
                        // starting values.
                        double totalTax;
                        if (isGSTEnabled) {
                            totalTax = proAmount + sgstAmount + cgstAmount + igstAmount;
                        } else {
                            totalTax = proAmount + vatTax + vatSurcharge + vatAdditionalTax;
                        }

                        // Set all amounts to row TextViews
                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalTax));
                        // The product amount and the row tag both hold the two-decimal form of the
                        // total, and updateGrossTotal is called last, once pp holds every new
                        // figure.
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalTax)));
                        addView.setTag(UIUtils.customDecimalConverter("#0.00", totalTax));
                        updateGrossTotal();
                    }
                } else {
                    // An empty percent field is treated as 0%. The amounts are rebuilt without a
                    // discount, but this branch does not call setDiscount or setDiscountPresent,
                    // so pp keeps its previous discount values.
                    double discountPercentageTemp = 0;
                    double proAmounttemp = pp.getPrice() * Integer.parseInt(etxtRowProQty.getText().toString().trim());
                    double discountAmounttemp = (proAmounttemp * discountPercentageTemp) / 100;
                    proAmounttemp -= discountAmounttemp;
                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proAmounttemp));
                    txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", discountAmounttemp));
                    txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proAmounttemp));

                    // From here on, the excise, tax and total steps match the non-empty branch,
                    // applied to the undiscounted amount.
                    if (!isGSTEnabled) {
                        if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                            double ed = (proAmounttemp * pp.getExciseDutyPresent()) / 100;
                            double eds = (pp.getExciseSurchargePresent() * (ed)) / 100;
                            pp.setExciseDuty(ed);
                            pp.setExciseSurcharge(eds);
                            proAmounttemp += ed + eds;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty().doubleValue()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge().doubleValue()));
                        }
                    }
                    double cgstAmount = 0, sgstAmount = 0, igstAmount = 0;
                    double vatTax = 0, vatSurcharge = 0, vatAdditionalTax = 0;

                    // GST amounts are again rounded to two decimals before storage, here after
                    // both the SGST and CGST products have been formed.
                    if (isGSTEnabled) {

                        if (SGST_IGST == 1) {
                            double sgst = pp.getSGSTTax();
                            double cgst = pp.getCGSTTax();
                            sgstAmount = proAmounttemp * sgst;
                            sgstAmount = sgstAmount / 100;
                            cgstAmount = proAmounttemp * cgst;
                            cgstAmount = cgstAmount / 100;

                            sgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstAmount));
                            cgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstAmount));

                            pp.setSGSTTaxAmount(sgstAmount);
                            pp.setCGSTTaxAmount(cgstAmount);

                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount().doubleValue()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount().doubleValue()));
                        }

                        if (SGST_IGST == 2) {
                            double igst = pp.getIGSTTax();
                            igstAmount = proAmounttemp * igst;
                            igstAmount = igstAmount / 100;
                            igstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstAmount));
                            pp.setIGSTTaxAmount(igstAmount);
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount().doubleValue()));
                        }

                    } else {

                        // Goods use VAT_CST to pick VAT or CST; the service path runs only for a
                        // positive service-tax rate.
                        if (isProduct) {
                            if (VAT_CST == 1) {
                                double vat = pp.getVATPresent();
                                double vatSur = pp.getVATSurchargePresent();
                                vatAdditionalTax = pp.getVATAdditionalTaxPresent() * proAmounttemp;
                                vatAdditionalTax = vatAdditionalTax / 100;
                                vatTax = (vat * proAmounttemp) / 100;
                                vatSurcharge = (vatTax + vatAdditionalTax) * vatSur;
                                vatSurcharge = vatSurcharge / 100;

                                pp.setVAT(vatTax);
                                pp.setVATSurcharge(vatSurcharge);
                                pp.setVATAdditionalTax(vatAdditionalTax);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge().doubleValue()));
                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax().doubleValue()));
                            } else if (VAT_CST == 2) {
                                double cst = pp.getCSTPresent();
                                double cstSurcharge1 = pp.getCSTSurchargePresent();
                                vatTax = (cst * proAmounttemp) / 100;
                                vatSurcharge = (cstSurcharge1 * vatTax) / 100;

                                pp.setCST(vatTax);
                                pp.setCSTSurcharge(vatSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge().doubleValue()));
                            }
                        } else {
                            if (Double.compare(pp.getServiceTaxPresent(), 0) > 0) {
                                double serviceTax1 = pp.getServiceTaxPresent();
                                double serviceSurcharge1 = pp.getServiceSurchargePresent();
                                vatTax = (serviceTax1 * proAmounttemp) / 100;
                                vatSurcharge = (serviceSurcharge1 * vatTax) / 100;

                                pp.setServiceTax(vatTax);
                                pp.setServiceSurcharge(vatSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge().doubleValue()));
                            }
                        }
                    }

                    // The row total and the stored product amount are produced exactly as in the
                    // discounted branch.
                    double totalTax;
                    if (isGSTEnabled) {
                        totalTax = proAmounttemp + sgstAmount + cgstAmount + igstAmount;
                    } else {
                        totalTax = proAmounttemp + vatTax + vatSurcharge + vatAdditionalTax;
                    }

                    // Set all amounts to row TextViews
                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalTax));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalTax)));
                    addView.setTag(UIUtils.customDecimalConverter("#0.00", totalTax));

                    updateGrossTotal();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Quantity edits store the new quantity in pp and rebuild the row using the current
        // percent text; the price comes from pp, which the price watcher keeps current.
        etxtRowProQty.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etxtRowProQty.getText().length() > 0) {
                    if (etxtRowProQty.getText().toString().equalsIgnoreCase(".")) {
                        etxtRowProQty.setText("0.");
                        etxtRowProQty.setSelection(2);
                    }else{

                        // The quantity text is parsed as an integer and multiplied by pp's price;
                        // storing it in pp lets the price watcher use the same quantity later.
                        double proAmount = pp.getPrice() * Integer.parseInt(etxtRowProQty.getText().toString().trim());
                        try {
                            pp.setQuantity(Integer.parseInt(etxtRowProQty.getText().toString().trim()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",proAmount));
                        // This watcher recomputes the discount amount from the percent field for
                        // display and totals, but it does not write the discount back to pp.
                        double discountAmount = 0.0;
                        txtDiscount.setText("0.0");
                        // For example, price 40, quantity 5 and 10% give a base of 200, a discount
                        // of 20, and 180 before excise and tax.
                        if (etxtDiscountPct.getText().toString().length() > 0) {
                            discountAmount = Float.parseFloat(etxtDiscountPct.getText().toString());
                            discountAmount = (proAmount * discountAmount) / 100;
                            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", discountAmount));
                            proAmount = proAmount - discountAmount;
                        }
                        txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proAmount));

                        // Excise again sits between the discount and the taxes, enlarging the base
                        // that the taxes are computed on.
                        if (!isGSTEnabled) {
                            if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                                double ed = (proAmount * pp.getExciseDutyPresent()) / 100;
                                double eds = (pp.getExciseSurchargePresent() * (ed)) / 100;
                                pp.setExciseDuty(ed);
                                pp.setExciseSurcharge(eds);
                                proAmount += ed + eds;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty().doubleValue()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge().doubleValue()));
                            }
                        }

                        double cgstAmount = 0, sgstAmount = 0, igstAmount = 0;
                        double vatTax = 0, vatSurcharge = 0, vatAdditionalTax = 0;


                        // The GST and non-GST tax steps repeat those of the percent watcher,
                        // applied to the new quantity.
                        if (isGSTEnabled) {
                            if (SGST_IGST == 1) {
                                double sgst = pp.getSGSTTax();
                                double cgst = pp.getCGSTTax();
                                sgstAmount = proAmount * sgst;
                                sgstAmount = sgstAmount / 100;
                                sgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstAmount));
                                cgstAmount = proAmount * cgst;
                                cgstAmount = cgstAmount / 100;
                                cgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstAmount));
                                pp.setSGSTTaxAmount(sgstAmount);
                                pp.setCGSTTaxAmount(cgstAmount);
                                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount().doubleValue()));
                                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount().doubleValue()));
                            }

                            if (SGST_IGST == 2) {
                                double igst = pp.getIGSTTax();
                                igstAmount = proAmount * igst;
                                igstAmount = igstAmount / 100;
                                igstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstAmount));
                                pp.setIGSTTaxAmount(igstAmount);
                                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount().doubleValue()));
                            }

                        } else {
                            // For goods, VAT_CST picks VAT (surcharge on VAT plus additional tax)
                            // or CST (surcharge on CST alone).
                            if (isProduct) {
                                if (VAT_CST == 1) {
                                    double vat = pp.getVATPresent();
                                    double vatSur = pp.getVATSurchargePresent();
                                    vatAdditionalTax = pp.getVATAdditionalTaxPresent() * proAmount;
                                    vatAdditionalTax = vatAdditionalTax / 100;
                                    vatTax = (vat * proAmount) / 100;
                                    vatSurcharge = (vatTax + vatAdditionalTax) * vatSur;
                                    vatSurcharge = vatSurcharge / 100;

                                    pp.setVAT(vatTax);
                                    pp.setVATSurcharge(vatSurcharge);
                                    pp.setVATAdditionalTax(vatAdditionalTax);

                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT().doubleValue()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge().doubleValue()));
                                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax().doubleValue()));
                                } else if (VAT_CST == 2) {
                                    double cst = pp.getCSTPresent();
                                    double cstSurcharge1 = pp.getCSTSurchargePresent();
                                    vatTax = (cst * proAmount) / 100;
                                    vatSurcharge = (cstSurcharge1 * vatTax) / 100;

                                    pp.setCST(vatTax);
                                    pp.setCSTSurcharge(vatSurcharge);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST().doubleValue()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge().doubleValue()));
                                }
                            } else {
                                if (Double.compare(pp.getServiceTaxPresent(), 0) > 0) {
                                    double serviceTax1 = pp.getServiceTaxPresent();
                                    double serviceSurcharge1 = pp.getServiceSurchargePresent();
                                    vatTax = (serviceTax1 * proAmount) / 100;
                                    vatSurcharge = (serviceSurcharge1 * vatTax) / 100;

                                    pp.setServiceTax(vatTax);
                                    pp.setServiceSurcharge(vatSurcharge);

                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax().doubleValue()));

                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge().doubleValue()));
                                }
                            }
                        }


                        // The total adds the taxes of the active scheme to the base and is stored
                        // in two-decimal form before the gross total is refreshed.
                        double totalTax;
                        if (isGSTEnabled) {
                            totalTax = proAmount + sgstAmount + cgstAmount + igstAmount;
                        } else {
                            totalTax = proAmount + vatTax + vatSurcharge + vatAdditionalTax;
                        }

                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalTax));
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalTax)));
                        addView.setTag(UIUtils.customDecimalConverter("#0.00",totalTax));
                        updateGrossTotal();
                    }
                } else {

                    // An empty quantity is stored as 0, so the base and the discount are zero, and
                    // excise on a zero base is zero too.
                    double proAmount = 0 * pp.getPrice();
                    try {
                        pp.setQuantity(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proAmount));
                    double discountAmount = 0.0;
                    txtDiscount.setText("0.0");
                    txtTotalAmt.setText("0.0");
                    // A non-empty percent field is still parsed here, but applied to a zero base
                    // it removes nothing.
                    if (etxtDiscountPct.getText().toString().length() > 0) {
                        discountAmount = Float.parseFloat(etxtDiscountPct.getText().toString());
                        discountAmount = (proAmount * discountAmount) / 100;
                        proAmount = proAmount - discountAmount;
                    }


                    if (!isGSTEnabled) {
                        if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                            double ed = (proAmount * pp.getExciseDutyPresent()) / 100;
                            double eds = (pp.getExciseSurchargePresent() * (ed)) / 100;
                            pp.setExciseDuty(ed);
                            pp.setExciseSurcharge(eds);
                            proAmount += ed + eds;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty().doubleValue()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge().doubleValue()));
                        }
                    }

                    // Non-GST taxes in this branch use a fixed rate of 0, and the additional tax
                    // is taken on the zero base, so VAT, CST and service tax are all stored as
                    // zero along with their surcharges.
                    double tax_pct = 0.0 ;
                    double vat_add_tax_pct = pp.getVATAdditionalTaxPresent() ;

                    double tax_amt = (proAmount * tax_pct) / 100;
                    double vat_add_tax_amt = (proAmount * vat_add_tax_pct) / 100;

                    double cgstAmount = 0, sgstAmount = 0, igstAmount = 0;

                    if (isGSTEnabled) {
                        if (SGST_IGST == 1) {
                            double sgst = pp.getSGSTTax();
                            double cgst = pp.getCGSTTax();
                            sgstAmount = proAmount * sgst;
                            sgstAmount = sgstAmount / 100;
                            sgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstAmount));
                            cgstAmount = proAmount * cgst;
                            cgstAmount = cgstAmount / 100;
                            cgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstAmount));
                            pp.setSGSTTaxAmount(sgstAmount);
                            pp.setCGSTTaxAmount(cgstAmount);
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount().doubleValue()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount().doubleValue()));
                        }

                        if (SGST_IGST == 2) {
                            double igst = pp.getIGSTTax();
                            igstAmount = proAmount * igst;
                            igstAmount = igstAmount / 100;
                            igstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstAmount));
                            pp.setIGSTTaxAmount(igstAmount);
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount().doubleValue()));
                        }

                    } else {
                        // These writes reset pp's VAT, CST or service-tax amounts to zero, so a
                        // product whose quantity was cleared carries no leftover tax from an
                        // earlier quantity.
                        if (isProduct) {
                            if (VAT_CST == 1) {
                                pp.setVAT(tax_amt);
                                pp.setVATSurcharge(0.0);
                                pp.setVATAdditionalTax(vat_add_tax_amt);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge().doubleValue()));
                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax().doubleValue()));
                            }
                            if (VAT_CST == 2) {
                                pp.setCST(tax_amt);
                                pp.setCSTSurcharge(0.0);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge().doubleValue()));
                            }
                        } else {
                            if (Double.compare(pp.getServiceTaxPresent(), 0) > 0) {
                                pp.setServiceTax(tax_amt);
                                pp.setServiceSurcharge(0.0);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge().doubleValue()));
                            }
                        }
                    }
                    // Outside GST the total adds only tax_amt, which is zero here, so the row
                    // total equals the zero base.
                    double totalTax;
                    if (isGSTEnabled) {
                        totalTax = proAmount + sgstAmount + cgstAmount + igstAmount;
                    } else {
                        totalTax = proAmount + tax_amt;
                    }

                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalTax));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalTax)));
                    addView.setTag(UIUtils.customDecimalConverter("#0.00",totalTax));
                    updateGrossTotal();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Price edits parse the text as a double, store it in pp, and rebuild the row from pp's
        // quantity rather than the quantity text.
        etxtRowProPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etxtRowProPrice.getText().length() > 0) {
                    // A lone '.' becomes '0.'; Double.parseDouble reads '0.' as 0.0, so the
                    // re-entry recomputes the row at price zero.
                    if(etxtRowProPrice.getText().toString().equalsIgnoreCase(".")){
                        etxtRowProPrice.setText("0.");
                        etxtRowProPrice.setSelection(2);
                    }else{
                        // For example, price 12.5 with quantity 8 gives a base of 100.00, and a 5%
                        // discount leaves 95.00 before excise and tax.
                        double price=Double.parseDouble(etxtRowProPrice.getText().toString());
                        double proAmount = price * pp.getQuantity();
                        try {
                            pp.setPrice(price);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",proAmount));
                        // The discount is recomputed from the percent field, like in the quantity
                        // watcher, and is likewise not written back to pp.
                        double discountAmount = 0.0;
                        txtDiscount.setText("0.0");
                        if (etxtDiscountPct.getText().toString().length() > 0) {
                            discountAmount = Float.parseFloat(etxtDiscountPct.getText().toString());
                            discountAmount = (proAmount * discountAmount) / 100;
                            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", discountAmount));
                            proAmount = proAmount - discountAmount;
                        }
                        txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proAmount));

                        // Excise is applied to the discounted base before any tax, as in the other
                        // watchers.
                        if (!isGSTEnabled) {
                            if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                                double ed = (proAmount * pp.getExciseDutyPresent()) / 100;
                                double eds = (pp.getExciseSurchargePresent() * (ed)) / 100;
                                pp.setExciseDuty(ed);
                                pp.setExciseSurcharge(eds);
                                proAmount += ed + eds;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty().doubleValue()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge().doubleValue()));
                            }
                        }

                        double cgstAmount = 0, sgstAmount = 0, igstAmount = 0;
                        double vatTax = 0, vatSurcharge = 0, vatAdditionalTax = 0;


                        // The GST split and rounding follow the percent watcher exactly; only the
                        // base differs.
                        if (isGSTEnabled) {
                            if (SGST_IGST == 1) {
                                double sgst = pp.getSGSTTax();
                                double cgst = pp.getCGSTTax();
                                sgstAmount = proAmount * sgst;
                                sgstAmount = sgstAmount / 100;
                                sgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstAmount));
                                cgstAmount = proAmount * cgst;
                                cgstAmount = cgstAmount / 100;
                                cgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstAmount));
                                pp.setSGSTTaxAmount(sgstAmount);
                                pp.setCGSTTaxAmount(cgstAmount);
                                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount().doubleValue()));
                                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount().doubleValue()));
                            }

                            if (SGST_IGST == 2) {
                                double igst = pp.getIGSTTax();
                                igstAmount = proAmount * igst;
                                igstAmount = igstAmount / 100;
                                igstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstAmount));
                                pp.setIGSTTaxAmount(igstAmount);
                                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount().doubleValue()));
                            }

                        } else {
                            // The non-GST tax amounts are recomputed from the rates in pp and
                            // written both to pp and to the shared amount views.
                            if (isProduct) {
                                if (VAT_CST == 1) {
                                    double vat = pp.getVATPresent();
                                    double vatSur = pp.getVATSurchargePresent();
                                    vatAdditionalTax = pp.getVATAdditionalTaxPresent() * proAmount;
                                    vatAdditionalTax = vatAdditionalTax / 100;
                                    vatTax = (vat * proAmount) / 100;
                                    vatSurcharge = (vatTax + vatAdditionalTax) * vatSur;
                                    vatSurcharge = vatSurcharge / 100;

                                    pp.setVAT(vatTax);
                                    pp.setVATSurcharge(vatSurcharge);
                                    pp.setVATAdditionalTax(vatAdditionalTax);

                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT().doubleValue()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge().doubleValue()));
                                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax().doubleValue()));
                                } else if (VAT_CST == 2) {
                                    double cst = pp.getCSTPresent();
                                    double cstSurcharge1 = pp.getCSTSurchargePresent();
                                    vatTax = (cst * proAmount) / 100;
                                    vatSurcharge = (cstSurcharge1 * vatTax) / 100;

                                    pp.setCST(vatTax);
                                    pp.setCSTSurcharge(vatSurcharge);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST().doubleValue()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge().doubleValue()));
                                }
                            } else {
                                if (Double.compare(pp.getServiceTaxPresent(), 0) > 0) {
                                    double serviceTax1 = pp.getServiceTaxPresent();
                                    double serviceSurcharge1 = pp.getServiceSurchargePresent();
                                    vatTax = (serviceTax1 * proAmount) / 100;
                                    vatSurcharge = (serviceSurcharge1 * vatTax) / 100;

                                    pp.setServiceTax(vatTax);
                                    pp.setServiceSurcharge(vatSurcharge);

                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax().doubleValue()));

                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge().doubleValue()));
                                }
                            }
                        }


                        // The row total is formatted once for the view, the stored amount and the
                        // tag, so all three agree.
                        double totalTax;
                        if (isGSTEnabled) {
                            totalTax = proAmount + sgstAmount + cgstAmount + igstAmount;
                        } else {
                            totalTax = proAmount + vatTax + vatSurcharge + vatAdditionalTax;
                        }

                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalTax));
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalTax)));
                        addView.setTag(UIUtils.customDecimalConverter("#0.00",totalTax));
                        updateGrossTotal();
                    }

                } else {

                    // An empty price is stored as 0.0. As with an empty quantity, every derived
                    // amount becomes zero.
                    double proAmount = pp.getQuantity() * 0;
                    try {
                        pp.setPrice(0.0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proAmount));
                    double discountAmount = 0.0;
                    txtDiscount.setText("0.0");
                    txtTotalAmt.setText("0.0");
                    if (etxtDiscountPct.getText().toString().length() > 0) {
                        discountAmount = Float.parseFloat(etxtDiscountPct.getText().toString());
                        discountAmount = (proAmount * discountAmount) / 100;
                        proAmount = proAmount - discountAmount;
                    }


                    // Excise on a zero base is zero, but pp's excise fields are still overwritten,
                    // clearing earlier values.
                    if (!isGSTEnabled) {
                        if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                            double ed = (proAmount * pp.getExciseDutyPresent()) / 100;
                            double eds = (pp.getExciseSurchargePresent() * (ed)) / 100;
                            pp.setExciseDuty(ed);
                            pp.setExciseSurcharge(eds);
                            proAmount += ed + eds;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty().doubleValue()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge().doubleValue()));
                        }
                    }

                    // The zero rate forces the VAT, CST or service-tax amounts below to zero.
                    double tax_pct  = 0.0 ;
                    double vat_add_tax_pct = pp.getVATAdditionalTaxPresent();

                    double tax_amt = (proAmount * tax_pct) / 100;
                    double vat_add_tax_amt = (proAmount * vat_add_tax_pct) / 100;

                    double cgstAmount = 0, sgstAmount = 0, igstAmount = 0;

                    // GST amounts computed on a zero base round to 0.00 and replace the earlier
                    // SGST, CGST or IGST amounts in pp.
                    if (isGSTEnabled) {
                        if (SGST_IGST == 1) {
                            double sgst = pp.getSGSTTax();
                            double cgst = pp.getCGSTTax();
                            sgstAmount = proAmount * sgst;
                            sgstAmount = sgstAmount / 100;
                            sgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstAmount));
                            cgstAmount = proAmount * cgst;
                            cgstAmount = cgstAmount / 100;
                            cgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstAmount));
                            pp.setSGSTTaxAmount(sgstAmount);
                            pp.setCGSTTaxAmount(cgstAmount);
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount().doubleValue()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount().doubleValue()));
                        }

                        if (SGST_IGST == 2) {
                            double igst = pp.getIGSTTax();
                            igstAmount = proAmount * igst;
                            igstAmount = igstAmount / 100;
                            igstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstAmount));
                            pp.setIGSTTaxAmount(igstAmount);
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount().doubleValue()));
                        }

                    } else {
                        // Goods rows reset the VAT or CST amounts and surcharges to zero; service
                        // rows do the same only when a service-tax rate is present.
                        if (isProduct) {
                            if (VAT_CST == 1) {
                                pp.setVAT(tax_amt);
                                pp.setVATSurcharge(0.0);
                                pp.setVATAdditionalTax(vat_add_tax_amt);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge().doubleValue()));
                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax().doubleValue()));
                            }
                            if (VAT_CST == 2) {
                                pp.setCST(tax_amt);
                                pp.setCSTSurcharge(0.0);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge().doubleValue()));
                            }
                        } else {
                            if (Double.compare(pp.getServiceTaxPresent(), 0) > 0) {
                                pp.setServiceTax(tax_amt);
                                pp.setServiceSurcharge(0.0);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge().doubleValue()));
                            }
                        }
                    }

                    // With GST off, the total is the zero base plus tax_amt, itself zero.
                    double totalTax;
                    if (isGSTEnabled) {
                        totalTax = proAmount + sgstAmount + cgstAmount + igstAmount;
                    } else {
                        totalTax = proAmount + tax_amt;
                    }

                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalTax));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00",totalTax)));
                    addView.setTag(UIUtils.customDecimalConverter("#0.00",totalTax));

                    updateGrossTotal();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });





        // Deleting asks for confirmation first; only YES changes anything, and NO leaves the row,
        // the list and the totals untouched.
        imgBtnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                new AlertDialog.Builder(AddProposalActivity.this)
                        .setMessage("Are you sure you want to delete this item.")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Remove the row from the layout and the product from the list
                                LinearLayout tempView = (LinearLayout) addView.getParent();
                                tempView.removeView(addView);
                                // ArrayList.remove(Object) drops the first element equal to pp;
                                // the gross total is refreshed only after both the view and the
                                // product are gone.
                                listPP.remove(pp);
                                updateGrossTotal();
                            }
                        })
                        .setNegativeButton("NO",  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });
        // This is the first calculation for the new row, mirroring the percent watcher but reading
        // both price and quantity from pp. The percent field already holds pp's stored percentage,
        // so the discount amount is recomputed and saved back into pp.
        double proAmount = pp.getPrice() * pp.getQuantity();
        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",proAmount));
        double discountAmount = 0.0;
        txtDiscount.setText("0.0");
        // An empty percent field skips the discount entirely and leaves pp's discount values as
        // they came in.
        if (getText(etxtDiscountPct).length() > 0) {
            double discountPercentage = Double.parseDouble(getText(etxtDiscountPct));
            discountAmount = (proAmount * discountPercentage) / 100;
            pp.setDiscount(discountAmount);
            pp.setDiscountPresent(discountPercentage);
            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", discountAmount));
            proAmount = proAmount - discountAmount;
        }
        txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proAmount));

        // As in the watchers, excise sits between the discount and the taxes and raises the base
        // on which they are computed.
        if (!isGSTEnabled) {
            if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                double ed = (proAmount * pp.getExciseDutyPresent()) / 100;
                double eds = (pp.getExciseSurchargePresent() * (ed)) / 100;
                pp.setExciseDuty(ed);
                pp.setExciseSurcharge(eds);
                proAmount += ed + eds;
                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty().doubleValue()));
                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge().doubleValue()));
            }
        }

        double cgstAmount = 0, sgstAmount = 0, igstAmount = 0;
        double vatTax = 0, vatSurcharge = 0, vatAdditionalTax = 0;

        // The GST amounts are rounded to two decimals after both the SGST and CGST products are
        // formed, then stored in pp and shown.
        if (isGSTEnabled) {
            if (SGST_IGST == 1) {
                double sgst = pp.getSGSTTax();
                double cgst = pp.getCGSTTax();
                sgstAmount = proAmount * sgst;
                sgstAmount = sgstAmount / 100;
                cgstAmount = proAmount * cgst;
                cgstAmount = cgstAmount / 100;
                sgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstAmount));
                cgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstAmount));
                pp.setSGSTTaxAmount(sgstAmount);
                pp.setCGSTTaxAmount(cgstAmount);
                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount().doubleValue()));
                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount().doubleValue()));
            }

            if (SGST_IGST == 2) {
                double igst = pp.getIGSTTax();
                igstAmount = proAmount * igst;
                igstAmount = igstAmount / 100;
                igstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstAmount));
                pp.setIGSTTaxAmount(igstAmount);
                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount().doubleValue()));
            }

        } else {
            // Here the goods/service choice reads the subcategory directly instead of isProduct,
            // so the first calculation follows this product's own category type.
            if (subcategory.getCategoryType() == 1) {
                if (VAT_CST == 1) {
                    double vat = pp.getVATPresent();
                    double vatSur = pp.getVATSurchargePresent();
                    // For example, base 2000 with VAT 4, additional 1 and surcharge 5 gives 80, 20
                    // and (80 + 20) × 5 / 100 = 5, for a total of 2105.
                    vatTax = (vat * proAmount) / 100;
                    vatAdditionalTax = pp.getVATAdditionalTaxPresent() * proAmount;
                    vatAdditionalTax = vatAdditionalTax / 100;
                    vatSurcharge = (vatTax + vatAdditionalTax) * vatSur;
                    vatSurcharge = vatSurcharge / 100;

                    pp.setVAT(vatTax);
                    pp.setVATSurcharge(vatSurcharge);

                    pp.setVATAdditionalTax(vatAdditionalTax);

                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));

                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax().doubleValue()));
                }

                // The CST amount and its surcharge are computed on the same base and reuse the VAT
                // amount views.
                if (VAT_CST == 2) {
                    double cst = pp.getCSTPresent();
                    double cstSurcharge1 = pp.getCSTSurchargePresent();
                    vatTax = (cst * proAmount) / 100;
                    vatSurcharge = (cstSurcharge1 * vatTax) / 100;

                    pp.setCST(vatTax);
                    pp.setCSTSurcharge(vatSurcharge);

                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST().doubleValue()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge().doubleValue()));
                }
            }

            // Service products take service tax on the base and the surcharge on that tax, but
            // only when the service-tax rate is positive.
            if (subcategory.getCategoryType() == 2) {
                if (Double.compare(pp.getServiceTaxPresent(), 0) > 0) {
                    double serviceTax1 = pp.getServiceTaxPresent();
                    double serviceSurcharge1 = pp.getServiceSurchargePresent();
                    vatTax = (serviceTax1 * proAmount) / 100;
                    vatSurcharge = (serviceSurcharge1 * vatTax) / 100;

                    pp.setServiceTax(vatTax);
                    pp.setServiceSurcharge(vatSurcharge);

                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax().doubleValue()));

                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge().doubleValue()));
                }
            }
        }

        // The initial total follows the same rule as the watchers: base plus the taxes of the
        // active scheme.
        double totalTax;
        if (isGSTEnabled) {
            totalTax = proAmount + sgstAmount + cgstAmount + igstAmount;
        } else {
            totalTax = proAmount + vatTax + vatSurcharge + vatAdditionalTax;
        }

        // The total is rounded into pp first, and the row view and tag show that stored value, so
        // view and model start out equal.
        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalTax)));
        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", pp.getProductAmount().doubleValue()));
        addView.setTag(UIUtils.customDecimalConverter("#0.00", pp.getProductAmount().doubleValue()));

        // The finished row goes to the top of llProProduct.
        llProProduct.addView(addView, 0);

        // updateGrossTotal runs after the row is on screen but before pp is inserted into listPP.
        updateGrossTotal();

        // pp is inserted at index 0, so listPP keeps the same order as the rows in llProProduct.
        listPP.add(0, pp);

    }

    /*
     * Builds one editable line item for a sales proposal. It inflates a row view, fills a
     * ProposalProduct from the selected product and sub-category, and computes the gross amount,
     * discount, net amount, excise, and either GST or VAT/CST/service-tax amounts. The class-level
     * flags isGSTEnabled, SGST_IGST, VAT_CST and isProduct are set while a row is built, and the row's
     * text watchers read them again each time quantity, price or discount changes. Every recalculation
     * writes the amounts into the row's views, the ProposalProduct and the row's tag, then calls
     * updateGrossTotal. The finished row goes to the top of llProProduct, and its ProposalProduct goes
     * to the head of listPP, so both keep the same order.
     */

    /**
     * Adds the selected product as a new row. It rejects the request with a toast when no product
     * is selected, when the product is already in listPP, or when the sub-category or its category
     * type is missing. Otherwise it decides which tax rows to show from setting and the customer
     * tax type, then attaches watchers for discount (percent and rupee), quantity and price.
     * Finally it runs the first calculation itself and inserts the row and its ProposalProduct at
     * position 0.
     */
    private void addProduct() {

        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent. The view becomes part of the screen only when
        // llProProduct.addView runs at the end, after every early-return check has passed.
        final View addView = inflater.inflate(R.layout.row_proposal_product_detail, null);

        final TextView txtRowProName = addView.findViewById(R.id.txt_row_pro_name);
        final TextView txtRowProId = addView.findViewById(R.id.txt_row_pro_id);
        final TextView txtProductAmount = addView.findViewById(R.id.txt_product_amount);
        // Despite the etxt id, this is treated as a TextView. It later shows the gross amount,
        // price × quantity, before the discount is taken off.
        final TextView txtRowProdAmount = addView.findViewById(R.id.etxt_row_prod_amount);
        final EditText etxtRowQty = addView.findViewById(R.id.etxt_row_prod_qty);
        final EditText etxtRowPrice = addView.findViewById(R.id.etxt_row_prod_price);
        final EditText eTxtRowDiscount = addView.findViewById(R.id.etxt_row_prod_discount);
        final EditText eTxtRowDiscountRs = addView.findViewById(R.id.etxt_row_discount_rs);
        final ImageButton imgBtnDeleteItem = addView.findViewById(R.id.imgbtn_delete_item);
        final TextView tvRowDiscount = addView.findViewById(R.id.tv_row_discount);
        // tvRowDiscount shows the discount in money, and tvRowTotalAmount shows the net amount
        // after the discount but before any tax.
        final TextView tvRowTotalAmount = addView.findViewById(R.id.tv_row_total_amount);


        // The VAT label and amount views are reused for CST and for service tax. Which tax they
        // show depends on the VAT_CST and category-type branches below.
        final TextView etxtRowProdVat = addView.findViewById(R.id.etxt_row_prod_vat);
        final TextView etxtRowProdVatAmt = addView.findViewById(R.id.etxt_row_prod_vat_amt);
        final LinearLayout llVat = addView.findViewById(R.id.ll_vat);
        final LinearLayout llAddVat = addView.findViewById(R.id.ll_add_vat);
        final LinearLayout llVatSur = addView.findViewById(R.id.ll_vat_sur);


        final TextView etxtRowProdVatSurcharge = addView.findViewById(R.id.etxt_row_prod_vat_surcharge);
        final TextView etxtRowProdVatSurchargeAmt = addView.findViewById(R.id.etxt_row_prod_vat_surcharge_amt);
        final TextView etxtRowProdVatAdd = addView.findViewById(R.id.etxt_row_prod_vat_add);
        final TextView etxtRowProdVatAddAmt = addView.findViewById(R.id.etxt_row_prod_vat_add_amt);

        final LinearLayout llEd = addView.findViewById(R.id.ll_ed);
        final TextView etxtRowProdEd = addView.findViewById(R.id.etxt_row_prod_ed);
        final TextView etxtRowProdEdAmt = addView.findViewById(R.id.etxt_row_prod_ed_amt);
        final TextView etxtRowProdEdSurcharge = addView.findViewById(R.id.etxt_row_prod_ed_surcharge);
        final TextView etxtRowProdEdSurchargeAmt = addView.findViewById(R.id.etxt_row_prod_ed_surcharge_amt);

        // GST containers. In non-GST mode all three are hidden. In GST mode each is hidden when
        // its rate is zero or when SGST_IGST does not pick it.
        final LinearLayout llSgst = addView.findViewById(R.id.ll_sgst);
        final LinearLayout llCgst = addView.findViewById(R.id.ll_cgst);
        final LinearLayout llIgst = addView.findViewById(R.id.ll_igst);

        final TextView etxtRowProdSgst = addView.findViewById(R.id.etxt_row_prod_sgst);
        final TextView etxtRowProdSgstAmt = addView.findViewById(R.id.etxt_row_prod_sgst_amt);

        final TextView etxtRowProdCgst = addView.findViewById(R.id.etxt_row_prod_cgst);
        final TextView etxtRowProdCgstAmt = addView.findViewById(R.id.etxt_row_prod_cgst_amt);

        final TextView etxtRowProdIgst = addView.findViewById(R.id.etxt_row_prod_igst);
        final TextView etxtRowProdIgstAmt = addView.findViewById(R.id.etxt_row_prod_igst_amt);

        // The two radio buttons switch which discount box is visible: the percent box or the rupee
        // box. Both boxes stay in step through their watchers, so switching does not lose the
        // value.
        final RadioButton rb_percentage = addView.findViewById(R.id.rb_percentage);
        final RadioButton rb_value = addView.findViewById(R.id.rb_value);
        rb_percentage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eTxtRowDiscountRs.setVisibility(View.GONE);
                eTxtRowDiscount.setVisibility(View.VISIBLE);
            }
        });

        rb_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eTxtRowDiscountRs.setVisibility(View.VISIBLE);
                eTxtRowDiscount.setVisibility(View.GONE);
            }
        });
        // The percent box is the one shown when the row first appears. The rupee box starts
        // hidden.
        eTxtRowDiscountRs.setVisibility(View.GONE);
        // Price input is passed through DecimalDigitsInputFilter with the arguments 7 and 2.
        etxtRowPrice.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(7,2) });

        // Holds every amount and rate for this row. The watchers and the delete dialog capture it
        // and update or remove this same object.
        final ProposalProduct pp = new ProposalProduct();
        // Copies the form's quantity text into the row. If the text does not parse as an int, the
        // exception is printed and pp keeps whatever quantity it already had.
        etxtRowQty.setText(eTxtProQty.getText().toString());
        try{
            pp.setQuantity(Integer.parseInt(eTxtProQty.getText().toString()));
        }catch (Exception e){
            e.printStackTrace();
        }
        // No product selected means nothing is added. The toast tells the user, and no view or
        // list entry is created.
        Product product = (Product) spinPro.getSelectedItem();
        if (product==null){
            toast("Please select Product");
            return;
        }
        int proId = product.getProductId();
        // Linear scan for a duplicate product ID. For example, if listPP already holds product 42,
        // choosing 42 again shows "Product already added." and returns.
        for (int i=0;i<listPP.size();i++){
            if (proId == listPP.get(i).getProductID()){
                toast("Product already added.");
                return;
            }
        }
        // Price starts as the product's catalogue price. The price watcher replaces it when the
        // user edits an enabled price box.
        pp.setProductID(product.getProductId());
        pp.setPrice(product.getPrice());
        SubCategory subCategory = (SubCategory) spinProSubCat.getSelectedItem();
        // Both a sub-category and its category type are needed. The category type drives the
        // choice between product tax and service tax further down.
        if (subCategory==null || subCategory.getCategoryType()==null){
            toast("Please select Sub-Category");
            return;
        }
        // A GST-enabled sub-category sets the shared flag. Because the flag is never cleared here,
        // one GST row switches later rows to GST as well.
        if (subCategory.getGSTEnabled() == 1 ) {

            isGSTEnabled = true;
        }
        // Price is editable for role 5 and 6, and for role 7 and 8 when the setting allows it
        if (session.getRoleID() != 5
                && session.getRoleID() != 6) {
            // For example, role 7 with getPriceEditable() equal to 0 falls to the final else, and
            // the price box is disabled.
            if (session.getRoleID() == 7
                    && setting.getPriceEditable() == 1) {
                etxtRowPrice.setEnabled(true);
            } else if (session.getRoleID() == 8
                    && setting.getPriceEditable() == 1) {
                etxtRowPrice.setEnabled(true);
            } else {
                etxtRowPrice.setEnabled(false);
            }

        } else {
            etxtRowPrice.setEnabled(true);
        }

        // These texts are set before any watcher is attached, so they trigger no recalculation.
        // The explicit calculation at the end of the method fills the amounts instead.
        etxtRowPrice.setText(product.getPrice()+"");
        txtRowProName.setText(product.getProductName());
        txtRowProId.setText(product.getProductId()+"");
        eTxtRowDiscount.setText(product.getSalesDiscount()+"");


        double price = pp.getPrice();
        int qty = Integer.parseInt(etxtRowQty.getText().toString().trim());
        // Seeds the rupee discount from the product's percent discount. For example, a price of
        // 200, quantity 3 and a 10 percent sales discount give 200 × 3 × 10 / 100 = 60.0.
        eTxtRowDiscountRs.setText(price*qty*Double.parseDouble(eTxtRowDiscount.getText().toString()+"")/100+"");

        // In edit mode, or when the switch is off, the CustomerID already in the field is used
        // unchanged.
        if (!isEdit && tbtnDirectProposal.isChecked()){
            CustomerID = ((CustomerVendorResult) spinCustomer.getSelectedItem()).getID();
        }
        // The customer's tax type string may be null. The comparisons below treat "vat" and "cst"
        // case-insensitively.
        String tax = db.getCustomerTaxType(CustomerID);
        // GST rows and the VAT/excise rows are shown exclusively of each other. GST hides the VAT,
        // additional VAT, surcharge and excise containers, and non-GST hides all three GST
        // containers.
        if (isGSTEnabled){
            llVat.setVisibility(View.GONE);
            llAddVat.setVisibility(View.GONE);
            llVatSur.setVisibility(View.GONE);
            llEd.setVisibility(View.GONE);
        } else {
            llSgst.setVisibility(View.GONE);
            llCgst.setVisibility(View.GONE);
            llIgst.setVisibility(View.GONE);

            // With none of VAT, CST or service tax managed, every VAT-style row is hidden whatever
            // the customer's tax type.
            if (setting.getManageVat() == 0 && setting.getManageCST() == 0 && setting.getManageServiceTax() == 0) {
                llVat.setVisibility(View.GONE);
                llAddVat.setVisibility(View.GONE);
                llVatSur.setVisibility(View.GONE);
            }else if (setting.getManageServiceTax()==0) {
                // When service tax is not managed, the VAT-style rows are hidden if the customer
                // tax type is null or empty.
                if (tax != null) {
                    if (tax.length() == 0) {
                        llVat.setVisibility(View.GONE);
                        llAddVat.setVisibility(View.GONE);
                        llVatSur.setVisibility(View.GONE);
                    }
                } else {
                    llVat.setVisibility(View.GONE);
                    llAddVat.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                }
            }
        }

        if (isGSTEnabled){
            // Maps the customer tax type to a GST mode. "vat" with SGST managed gives 1 (SGST plus
            // CGST), "cst" with IGST managed gives 2 (IGST), and anything else gives 0 (no GST
            // rows).
            if (tax.equalsIgnoreCase("vat") && setting.getManageSGST() == 1) {
                SGST_IGST = 1;
            } else if (tax.equalsIgnoreCase("cst") && setting.getManageIGST() == 1) {
                SGST_IGST = 2;
            } else {
                SGST_IGST = 0;
            }
        } else {
            // A service category (type 2) forces VAT_CST to 0. For other categories, a null tax
            // type leaves VAT_CST at its earlier value, which starts at 1. Otherwise "vat" or
            // "cst" with the matching setting selects 1 or 2, and anything else selects 0.
            if (subCategory.getCategoryType() == 2) {

                VAT_CST = 0;
            } else if (tax != null) {

                if (tax.equalsIgnoreCase("vat") && setting.getManageVat() == 1) {

                    VAT_CST = 1;
                } else if (tax.equalsIgnoreCase("cst") && setting.getManageCST() == 1) {
                    VAT_CST = 2;
                } else
                    VAT_CST = 0;
            }
        }

        //All Taxes CGST,IGST,SGST,VAT,CST, Service Tax etc Percentage of each product set accordingly depending on the settings and the Customer Tax type
        if (isGSTEnabled){
            // GST mode still records whether the line is a product or a service. The GST maths
            // itself does not use isProduct.
            if (subCategory.getCategoryType() == 1) {
                isProduct = true;
            } else if (subCategory.getCategoryType() == 2) {
                isProduct = false;
            }

            // Copies the SGST and CGST rates into pp and labels them. A zero rate hides that row.
            // The IGST row is always hidden in this mode.
            if (SGST_IGST == 1 && setting.getManageSGST() == 1) {
                pp.setSGSTTax(subCategory.getSGSTTax());
                if(pp.getSGSTTax()!=0) {
                    etxtRowProdSgst.setText("SGST @" + pp.getSGSTTax() + "%");
                }
                else
                {
                    llSgst.setVisibility(View.GONE);
                }

                pp.setCGSTTax(subCategory.getCGSTTax());
                if(pp.getCGSTTax()!=0) {
                    etxtRowProdCgst.setText("CGST @" + pp.getCGSTTax() + "%");
                }else{
                    llCgst.setVisibility(View.GONE);
                }
                llIgst.setVisibility(View.GONE);

            } else if (SGST_IGST == 2 && setting.getManageIGST() == 1) {
                // IGST mode copies one rate. If it is zero, its row is hidden, and SGST and CGST
                // are hidden either way.
                pp.setIGSTTax(subCategory.getIGSTTax());
                if (pp.getIGSTTax() != 0) {

                    etxtRowProdIgst.setText("IGST @" + pp.getIGSTTax() + "%");
                }else {
                    llIgst.setVisibility(View.GONE);
                }

                llSgst.setVisibility(View.GONE);
                llCgst.setVisibility(View.GONE);
            }else if (SGST_IGST == 0) {
                // With no usable GST mode, no GST row is shown and no GST rate is copied, so those
                // rates stay at pp's defaults.
                llSgst.setVisibility(View.GONE);
                llCgst.setVisibility(View.GONE);
                llIgst.setVisibility(View.GONE);
            }
        } else {
            if (subCategory.getCategoryType() == 1) { //Product Type
                isProduct = true;
                // The VAT path copies the VAT, surcharge and additional-tax rates into pp. A rate
                // of zero hides its container and both of its text views.
                if (VAT_CST == 1 && setting.getManageVat() == 1) {
                    pp.setVATPresent(subCategory.getVAT());
                    pp.setVATSurchargePresent(subCategory.getVAT_Surchages());
                    pp.setVATAdditionalTaxPresent(subCategory.getVATAdditionalTax());

                    if (pp.getVATPresent()!=0) {
                        etxtRowProdVat.setText("VAT @" + pp.getVATPresent() + "%");
                    }else {
                        llVat.setVisibility(View.GONE);
                        etxtRowProdVat.setVisibility(View.GONE);
                        etxtRowProdVatAmt.setVisibility(View.GONE);
                    }
                    if(pp.getVATSurchargePresent()!=0) {
                        etxtRowProdVatSurcharge.setText("VAT Surcharges @" + pp.getVATSurchargePresent() + "%");
                    }else {
                        llVatSur.setVisibility(View.GONE);
                        etxtRowProdVatSurcharge.setVisibility(View.GONE);
                        etxtRowProdVatSurchargeAmt.setVisibility(View.GONE);
                    }
                    if (pp.getVATAdditionalTaxPresent()!=0) {
                        // The additional-tax row is made visible explicitly, so a nonzero rate
                        // shows the row even though it was not visible by default.
                        llAddVat.setVisibility(View.VISIBLE);
                        etxtRowProdVatAdd.setVisibility(View.VISIBLE);
                        etxtRowProdVatAddAmt.setVisibility(View.VISIBLE);
                        etxtRowProdVatAdd.setText("VAT Additional Tax @" + pp.getVATAdditionalTaxPresent() + "%");
                    }else {
                        llAddVat.setVisibility(View.GONE);
                        etxtRowProdVatAdd.setVisibility(View.GONE);
                        etxtRowProdVatAddAmt.setVisibility(View.GONE);
                    }
                } else if (VAT_CST == 2 && setting.getManageCST() == 1) {
                    // The CST path reuses the VAT label and amount views and the VAT surcharge
                    // views, labelling them with "CST" text instead.
                    pp.setCSTPresent(subCategory.getCST());
                    pp.setCSTSurchargePresent(subCategory.getCST_Surchages());
                    if (pp.getCSTPresent()!=0){
                        etxtRowProdVat.setText("CST @" + pp.getCSTPresent() + "%");
                    }else {
                        llVat.setVisibility(View.GONE);
                        etxtRowProdVat.setVisibility(View.GONE);
                        etxtRowProdVatAmt.setVisibility(View.GONE);
                    }
                    if (pp.getCSTSurchargePresent()!=0) {
                        etxtRowProdVatSurcharge.setText("CST Surcharges @" + pp.getCSTSurchargePresent() + "%");
                    }else {
                        llVatSur.setVisibility(View.GONE);
                        etxtRowProdVatSurcharge.setVisibility(View.GONE);
                        etxtRowProdVatSurchargeAmt.setVisibility(View.GONE);
                    }
                } else if (VAT_CST == 0) {
                    // Neither VAT nor CST applies, so the three VAT-style containers are hidden
                    // and no rate is copied.
                    llVat.setVisibility(View.GONE);
                    llAddVat.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                }
            } else if (subCategory.getCategoryType() == 2) { //Service Type

                // Service lines also reuse the VAT label and amount views. Service tax and its
                // surcharge take the places of VAT and the VAT surcharge.
                isProduct = false;
                if (setting.getManageServiceTax()==1) {
                    pp.setServiceTaxPresent(subCategory.getService_Tax());
                    pp.setServiceSurchargePresent(subCategory.getService_Surchages());
                    if (pp.getServiceTaxPresent()!=0){
                        etxtRowProdVat.setText("Service tax @" + pp.getServiceTaxPresent() + "%");
                    }else {
                        llVat.setVisibility(View.GONE);
                        etxtRowProdVat.setVisibility(View.GONE);
                        etxtRowProdVatAmt.setVisibility(View.GONE);
                    }
                    if (pp.getServiceSurchargePresent()!=0) {
                        etxtRowProdVatSurcharge.setText("Service Surcharges @" + pp.getServiceSurchargePresent() + "%");
                    }else {
                        llVatSur.setVisibility(View.GONE);
                        etxtRowProdVatSurcharge.setVisibility(View.GONE);
                        etxtRowProdVatSurchargeAmt.setVisibility(View.GONE);
                    }
                }
                else {
                    // Service tax is not managed, so the VAT-style rows are hidden and the service
                    // rates stay at pp's defaults.
                    llVat.setVisibility(View.GONE);
                    llAddVat.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                }
            }
        }

        if(!isGSTEnabled) {
            // Excise applies only outside GST mode. Its container is shown, and a zero excise or
            // excise-surcharge rate hides just that pair of text views.
            if (setting.getManageExciseDuty() == 1) {
                llEd.setVisibility(View.VISIBLE);
                pp.setExciseDutyPresent(subCategory.getExcise_Duty());
                pp.setExciseSurchargePresent(subCategory.getExcise_Surchages());
                llEd.setVisibility(View.VISIBLE);
                if (pp.getExciseDutyPresent()!=0){
                    etxtRowProdEd.setText("Excise Duty @" + pp.getExciseDutyPresent() + "%");
                }else {
                    etxtRowProdEd.setVisibility(View.GONE);
                    etxtRowProdEdAmt.setVisibility(View.GONE);
                }
                if (pp.getExciseSurchargePresent()!=0){
                    etxtRowProdEdSurcharge.setText("Excise Duty Surcharges @" + pp.getExciseSurchargePresent() + "%");
                }else {
                    etxtRowProdEdSurcharge.setVisibility(View.GONE);
                    etxtRowProdEdSurchargeAmt.setVisibility(View.GONE);
                }
            }
        }

        new BaseInputConnection(eTxtRowDiscountRs, true);

        //Discount Value Edit Logic: converts the entered value into the discount percentage
        eTxtRowDiscountRs.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Converts a rupee discount into a percent. For example, 60 off a price of 200 at
            // quantity 3 gives 60 × 100 / 600 = 10.0. Writing that percent into the percent box
            // fires the percent watcher, which recalculates the whole row. A lone "." becomes "0."
            // and the cursor moves to the end.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (eTxtRowDiscountRs.getText().length() > 0) {
                    if (eTxtRowDiscountRs.getText().toString().equalsIgnoreCase(".")){
                        eTxtRowDiscountRs.setText("0.");
                        eTxtRowDiscountRs.setSelection(eTxtRowDiscountRs.getText().length());
                    }else{
                        double price = pp.getPrice();
                        int qty = Integer.parseInt(etxtRowQty.getText().toString().trim());
                        double discountPercent = Double.parseDouble(eTxtRowDiscountRs.getText().toString()+"")*100/(price*qty);

                        eTxtRowDiscount.setText(discountPercent+"");
                    }

                } else {
                    // An empty rupee box resets the percent box to 0.0. That in turn runs the full
                    // recalculation with no discount.
                    eTxtRowDiscount.setText("0.0");
                }
            }
        });

        // Used by the percent watcher to send a delete key to the percent box when the typed value
        // reaches 100.
        final BaseInputConnection textFieldInputDiscount = new BaseInputConnection(eTxtRowDiscount, true);
        // Final aliases let the anonymous watchers below reach the row's views. Note that
        // txtProAmount is the gross-amount view and txtRowAmount is the final amount including
        // tax.
        final TextView eTxtRowVATAmt=etxtRowProdVatAmt;
        final TextView eTxtRowVATSurAmt=etxtRowProdVatSurchargeAmt;
        final TextView eTxtRowVATAddAmt=etxtRowProdVatAddAmt;
        final TextView eTxtRowEDAmt=etxtRowProdEdAmt;
        final TextView eTxtRowEDSurAmt=etxtRowProdEdSurchargeAmt;
        final TextView eTxtRowSGSTAmt=etxtRowProdSgstAmt;
        final TextView eTxtRowCGSTAmt=etxtRowProdCgstAmt;
        final TextView eTxtRowIGSTAmt=etxtRowProdIgstAmt;
        final TextView txtDiscount=tvRowDiscount;
        final TextView txtTotalAmt=tvRowTotalAmount;
        final TextView txtProAmount=txtRowProdAmount;
        final TextView txtRowAmount=txtProductAmount;
        // Shadows the activity's quantity field. From here on, eTxtProQty means this row's own
        // quantity box, both in the watchers and in the final calculation.
        final EditText eTxtProQty =etxtRowQty;
        final EditText discountEdit=eTxtRowDiscount;
        double productAmount=0;

        //Discount Percentage Edit Logic
        eTxtRowDiscount.addTextChangedListener(new TextWatcher() {
            // Recalculates the row whenever the discount percent text changes, whether the user
            // typed it or setText from the rupee watcher changed it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (discountEdit.getText().length() > 0) {
                    if (discountEdit.getText().toString().equalsIgnoreCase(".")){
                        discountEdit.setText("0.");
                        discountEdit.setSelection(discountEdit.getText().length());
                    }else{
                        if (Float.parseFloat(discountEdit.getText().toString()) >= 100) {
                            // A value of 100 or more has its last character deleted. The deletion
                            // fires this watcher again with the shorter text, so typing "100"
                            // after "10" leaves "10".
                            textFieldInputDiscount.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        } else {
                            // Base calculation: gross = price × quantity, discount = gross ×
                            // percent / 100, net = gross − discount. For example, 200 × 3 = 600,
                            // 10 percent gives 60 off, and 540 remains. Both the money discount
                            // and the percent are stored in pp.
                            double discountDoub = Float.parseFloat(discountEdit.getText().toString());
                            double price = pp.getPrice();
                            int qty = Integer.parseInt(eTxtProQty.getText().toString().trim());
                            double totalPro = price * qty;
                            double discount = (totalPro) * discountDoub / 100;
                            pp.setDiscount(discount);
                            pp.setDiscountPresent(discountDoub);
                            txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                            totalPro = totalPro - discount;
                            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00",discount));
                            txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                            if(!isGSTEnabled) {
                                if (setting.getManageExciseDuty() == 1) {
                                    // Outside GST, excise is charged on the net amount, and its
                                    // surcharge is charged on the excise. Both are added to the
                                    // base that later taxes use. For example, 5 percent of 540 is
                                    // 27, a 10 percent surcharge adds 2.7, and the base becomes
                                    // 569.7.
                                    double exciseAmt = (pp.getExciseDutyPresent() * totalPro) / 100;
                                    double exciseSurAmt = (pp.getExciseSurchargePresent() * exciseAmt) / 100;
                                    pp.setExciseDuty(exciseAmt);
                                    pp.setExciseSurcharge(exciseSurAmt);
                                    totalPro = totalPro + exciseAmt + exciseSurAmt;
                                    eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseDuty()));
                                    eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseSurcharge()));

                                }
                            }
                            // Every tax starts at zero, so the taxes not chosen by the branches
                            // below add nothing to the final sum.
                            double IGST=0,SGST=0,CGST=0,VAT=0,VATSurcharge=0,VATAdd=0,ST=0,STSurcharge=0,totalAmt;
                            if (isGSTEnabled){
                                if (SGST_IGST == 1) {
                                    // SGST and CGST are each a percent of the base, rounded to two
                                    // decimals by formatting and parsing back. For example, 9
                                    // percent of 540 gives 48.6 each.
                                    SGST = (pp.getSGSTTax() * totalPro) / 100;
                                    CGST = (pp.getCGSTTax() * totalPro) / 100;

                                    SGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",SGST));
                                    CGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",CGST));

                                    pp.setSGSTTaxAmount(SGST);
                                    pp.setCGSTTaxAmount(CGST);
                                    eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                                    eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
                                }

                                if (SGST_IGST == 2) {
                                    // IGST is a single percent of the base, rounded the same way.
                                    // For example, 18 percent of 540 gives 97.2.
                                    IGST = (pp.getIGSTTax() * totalPro) / 100;

                                    IGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",IGST));

                                    pp.setIGSTTaxAmount(IGST);
                                    eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
                                }


                            }else {
                                if (isProduct) {
                                    if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                        // VAT and the additional tax are both charged on the base,
                                        // and the VAT surcharge is charged on their sum. For
                                        // example, with a base of 1000, VAT at 5 is 50, additional
                                        // tax at 1 is 10, and a 10 percent surcharge on 60 is 6.
                                        VATAdd = (pp.getVATAdditionalTaxPresent() * totalPro) / 100;
                                        VAT = (pp.getVATPresent() * totalPro) / 100;
                                        VATSurcharge = ((VAT + VATAdd) * pp.getVATSurchargePresent()) / 100;

                                        pp.setVAT(VAT);
                                        pp.setVATSurcharge(VATSurcharge);
                                        pp.setVATAdditionalTax(VATAdd);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                        eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                    }
                                    if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                        // CST reuses the VAT and VATSurcharge locals but is stored
                                        // through the CST setters. For example, 2 percent of 1000
                                        // is 20, and a 10 percent surcharge on that is 2.
                                        VAT = (pp.getCSTPresent() * totalPro) / 100;
                                        VATSurcharge = (VAT * pp.getCSTSurchargePresent()) / 100;
                                        pp.setCST(VAT);
                                        pp.setCSTSurcharge(VATSurcharge);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                    }
                                }else {
                                    if (setting.getManageServiceTax()==1) {
                                        // Service tax is charged on the base, and its surcharge on
                                        // the service tax. For example, 15 percent of 1000 is 150,
                                        // and a 2 percent surcharge adds 3.
                                        ST = (pp.getServiceTaxPresent() * totalPro) / 100;
                                        STSurcharge = (ST * pp.getServiceSurchargePresent()) / 100;
                                        pp.setServiceTax(ST);
                                        pp.setServiceSurcharge(STSurcharge);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                    }
                                }
                            }
                            if (isGSTEnabled){
                                // GST total = base + SGST + CGST + IGST. For the example above
                                // that is 540 + 48.6 + 48.6 = 637.2. Non-GST totals add VAT,
                                // surcharge, additional tax and service tax to the
                                // excise-inclusive base.
                                totalAmt = (totalPro + SGST + CGST + IGST);
                            }else{
                                totalAmt = (totalPro + VAT + VATSurcharge + VATAdd + ST + STSurcharge);
                            }

                            // The same rounded total goes to three places: the amount view,
                            // pp.productAmount, and the row view's tag. updateGrossTotal is then
                            // called.
                            txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00",totalAmt));
                            pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
                            addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));
                            updateGrossTotal();
                        }
                    }
                } else {
                    // An empty percent box counts as no discount. The net amount equals the gross,
                    // and the tax steps below run on that gross.
                    double totalPro = pp.getPrice();
                    int qty = Integer.parseInt(eTxtProQty.getText().toString().trim());
                    totalPro=totalPro*qty;

                    double discount = (totalPro) * (double) 0 / 100;
                    totalPro = totalPro - discount;
                    // Only the money discount is cleared here. The stored discount percent is left
                    // as it was.
                    pp.setDiscount(0.0);
                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                    txtDiscount.setText(UIUtils.customDecimalConverter("#0.00",discount));
                    txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                    if(!isGSTEnabled) {
                        if (setting.getManageExciseDuty() == 1) {
                            double exciseAmt = (pp.getExciseDutyPresent() * totalPro) / 100;
                            double exciseSurAmt = (pp.getExciseSurchargePresent() * exciseAmt) / 100;
                            pp.setExciseDuty(exciseAmt);
                            pp.setExciseSurcharge(exciseSurAmt);
                            totalPro = totalPro + exciseAmt + exciseSurAmt;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseDuty()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseSurcharge()));

                        }
                    }
                    double IGST=0,SGST=0,CGST=0,VAT=0,VATSurcharge=0,VATAdd=0,ST=0,STSurcharge=0,totalAmt;
                    if (isGSTEnabled){
                        if (SGST_IGST == 1) {
                            SGST = (pp.getSGSTTax() * totalPro) / 100;
                            CGST = (pp.getCGSTTax() * totalPro) / 100;

                            SGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",SGST));
                            CGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",CGST));

                            pp.setSGSTTaxAmount(SGST);
                            pp.setCGSTTaxAmount(CGST);
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
                        }

                        if (SGST_IGST == 2) {
                            IGST = (pp.getIGSTTax() * totalPro) / 100;

                            IGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",IGST));

                            pp.setIGSTTaxAmount(IGST);
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
                        }
                    }else{
                        if (isProduct) {
                            if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                VATAdd = (pp.getVATAdditionalTaxPresent() * totalPro) / 100;
                                VAT = (pp.getVATPresent() * totalPro) / 100;
                                VATSurcharge = ((VAT + VATAdd) * pp.getVATSurchargePresent()) / 100;

                                pp.setVAT(VAT);
                                pp.setVATSurcharge(VATSurcharge);
                                pp.setVATAdditionalTax(VATAdd);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVAT()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATSurcharge()));
                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATAdditionalTax()));
                            }
                            if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                VAT = (pp.getCSTPresent() * totalPro) / 100;
                                VATSurcharge = (VAT * pp.getCSTSurchargePresent()) / 100;
                                pp.setCST(VAT);
                                pp.setCSTSurcharge(VATSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCST()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCSTSurcharge()));
                            }
                        }else{
                            if (setting.getManageServiceTax()==1) {
                                ST = (pp.getServiceTaxPresent() * totalPro) / 100;
                                STSurcharge = (ST * pp.getServiceSurchargePresent()) / 100;
                                pp.setServiceTax(ST);
                                pp.setServiceSurcharge(STSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceTax()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceSurcharge()));
                            }
                        }
                    }
                    if (isGSTEnabled){
                        totalAmt = (totalPro + SGST + CGST + IGST);
                    }else{
                        totalAmt = (totalPro + VAT + VATSurcharge + VATAdd + ST + STSurcharge);
                    }

                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00",totalAmt));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
                    addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));
                    updateGrossTotal();
                }
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });

        //Qty Edit Logic
        eTxtProQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recalculates the row whenever this row's quantity text changes. The new quantity
                // is stored in pp first, so the price watcher later multiplies by it.
                if (eTxtProQty.getText().length() > 0) {

                    if (eTxtProQty.getText().toString().equalsIgnoreCase(".")){
                        eTxtProQty.setText("0.");
                        eTxtProQty.setSelection(eTxtProQty.getText().length());
                    }else{
                        // Gross = price × new quantity. For example, a price of 200 at quantity 4
                        // gives 800.
                        double totalPro = pp.getPrice();
                        int qty = Integer.parseInt(eTxtProQty.getText().toString().trim());
                        totalPro= totalPro* (double) qty;

                        try {
                            pp.setQuantity(qty);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                        txtDiscount.setText("0.0");
                        // The discount is re-derived from the percent box, not from the rupee box.
                        // A 10 percent discount at quantity 4 and price 200 takes 80 off, leaving
                        // 720, and the taxes follow from 720.
                        if (discountEdit.getText().toString().length() > 0) {
                            double discountDoub = Float.parseFloat(discountEdit.getText().toString());
                            double priceTotal =  (pp.getPrice().doubleValue()*qty);
                            double discount = (priceTotal) * discountDoub / 100;
                            totalPro = totalPro - discount;
                            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00",discount));
                        }
                        txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                        if(!isGSTEnabled) {
                            if (setting.getManageExciseDuty() == 1) {
                                double exciseAmt = (pp.getExciseDutyPresent() * totalPro) / 100;
                                double exciseSurAmt = (pp.getExciseSurchargePresent() * exciseAmt) / 100;
                                pp.setExciseDuty(exciseAmt);
                                pp.setExciseSurcharge(exciseSurAmt);
                                totalPro = totalPro + exciseAmt + exciseSurAmt;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseDuty()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseSurcharge()));

                            }
                        }
                        double IGST=0,SGST=0,CGST=0,VAT=0,VATSurcharge=0,VATAdd=0,ST=0,STSurcharge=0,totalAmt;
                        if (isGSTEnabled){
                            if (SGST_IGST == 1) {
                                SGST = (pp.getSGSTTax() * totalPro) / 100;
                                CGST = (pp.getCGSTTax() * totalPro) / 100;

                                SGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",SGST));
                                CGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",CGST));

                                pp.setSGSTTaxAmount(SGST);
                                pp.setCGSTTaxAmount(CGST);
                                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
                            }

                            if (SGST_IGST == 2) {
                                IGST = (pp.getIGSTTax() * totalPro) / 100;

                                IGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",IGST));

                                pp.setIGSTTaxAmount(IGST);
                                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
                            }
                        }else{
                            if (isProduct) {
                                if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                    VATAdd = (pp.getVATAdditionalTaxPresent() * totalPro) / 100;
                                    VAT = (pp.getVATPresent() * totalPro) / 100;
                                    VATSurcharge = ((VAT + VATAdd) * pp.getVATSurchargePresent()) / 100;

                                    pp.setVAT(VAT);
                                    pp.setVATSurcharge(VATSurcharge);
                                    pp.setVATAdditionalTax(VATAdd);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVAT()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATSurcharge()));
                                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATAdditionalTax()));
                                }
                                if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                    VAT = (pp.getCSTPresent() * totalPro) / 100;
                                    VATSurcharge = (VAT * pp.getCSTSurchargePresent()) / 100;
                                    pp.setCST(VAT);
                                    pp.setCSTSurcharge(VATSurcharge);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCST()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCSTSurcharge()));
                                }
                            }else {
                                if (setting.getManageServiceTax()==1) {
                                    ST = (pp.getServiceTaxPresent() * totalPro) / 100;
                                    STSurcharge = (ST * pp.getServiceSurchargePresent()) / 100;
                                    pp.setServiceTax(ST);
                                    pp.setServiceSurcharge(STSurcharge);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceTax()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceSurcharge()));
                                }
                            }
                        }
                        if (isGSTEnabled){
                            totalAmt = (totalPro + SGST + CGST + IGST);
                        }else{
                            totalAmt = (totalPro + VAT + VATSurcharge + VATAdd + ST + STSurcharge);
                        }

                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00",totalAmt));
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
                        addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));
                        updateGrossTotal();
                    }
                } else {
                    // An empty quantity box stores a quantity of 0 and uses a base of 0. Every
                    // discount, excise and tax amount written below therefore comes out as zero.
                    double totalPro = pp.getPrice() * 0.0;
                    try {
                        pp.setQuantity(0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                    txtDiscount.setText("0.0");
                    txtTotalAmt.setText("0.0");
                    if (discountEdit.getText().toString().length() > 0) {

                        double discountDoub = Float.parseFloat(discountEdit.getText().toString());
                        double discount = (totalPro) * discountDoub / 100;
                        totalPro = totalPro - discount;
                    }
                    if(!isGSTEnabled) {
                        if (setting.getManageExciseDuty() == 1) {
                            double exciseAmt = (pp.getExciseDutyPresent() * totalPro) / 100;
                            double exciseSurAmt = (pp.getExciseSurchargePresent() * exciseAmt) / 100;
                            pp.setExciseDuty(exciseAmt);
                            pp.setExciseSurcharge(exciseSurAmt);
                            totalPro = totalPro + exciseAmt + exciseSurAmt;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseDuty()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseSurcharge()));

                        }
                    }
                    // VATAdd is computed up front from the zero base. In this branch the VAT
                    // setters store the zero locals instead of recomputing them.
                    double IGST=0,SGST=0,CGST=0,VAT=0,VATSurcharge=0,VATAdd=pp.getVATAdditionalTaxPresent()*totalPro/100,ST=0,STSurcharge=0,totalAmt;
                    if (isGSTEnabled){
                        if (SGST_IGST == 1) {
                            SGST = (pp.getSGSTTax() * totalPro) / 100;
                            CGST = (pp.getCGSTTax() * totalPro) / 100;

                            SGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",SGST));
                            CGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",CGST));

                            pp.setSGSTTaxAmount(SGST);
                            pp.setCGSTTaxAmount(CGST);
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
                        }
                        if (SGST_IGST == 2) {
                            IGST = (pp.getIGSTTax() * totalPro) / 100;

                            IGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",IGST));

                            pp.setIGSTTaxAmount(IGST);
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
                        }


                    }else{
                        if (isProduct) {
                            if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                pp.setVAT(VAT);
                                pp.setVATSurcharge(VATSurcharge);
                                pp.setVATAdditionalTax(VATAdd);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVAT()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATSurcharge()));
                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATAdditionalTax()));
                            }
                            if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                pp.setCST(VAT);
                                pp.setCSTSurcharge(VATSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCST()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCSTSurcharge()));
                            }
                        }else{
                            if (setting.getManageServiceTax()==1) {
                                pp.setServiceTax(ST);
                                pp.setServiceSurcharge(STSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceTax()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceSurcharge()));
                            }
                        }
                    }
                    if (isGSTEnabled){
                        totalAmt = (totalPro + SGST + CGST + IGST);
                    }else{
                        totalAmt = (totalPro + VAT);
                    }

                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00",totalAmt));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
                    addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));
                    updateGrossTotal();
                }
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });

        //Price Edit Logic
        etxtRowPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recalculates the row whenever the price text changes. The quantity comes from
                // pp.getQuantity(), which the quantity watcher keeps up to date.
                if (etxtRowPrice.getText().length() > 0) {

                    if (etxtRowPrice.getText().toString().equalsIgnoreCase(".")){
                        etxtRowPrice.setText("0.");
                        etxtRowPrice.setSelection(etxtRowPrice.getText().length());
                    }else{
                        // The new price is stored in pp before any totals are written. For
                        // example, a price of 250 at a stored quantity of 3 gives a gross of 750,
                        // and a 10 percent discount leaves 675.
                        double price = Double.parseDouble(etxtRowPrice.getText().toString());
                        int qty =  pp.getQuantity();
                        double totalPro =  (double) qty * price;
                        try {
                            pp.setPrice(price);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                        txtDiscount.setText("0.0");
                        if (discountEdit.getText().toString().length() > 0) {
                            double discountDoub = Float.parseFloat(discountEdit.getText().toString());
                            double discount = (totalPro) * discountDoub / 100;
                            totalPro = totalPro - discount;
                            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00",discount));
                        }
                        txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                        if(!isGSTEnabled) {
                            if (setting.getManageExciseDuty() == 1) {
                                double exciseAmt = (pp.getExciseDutyPresent() * totalPro) / 100;
                                double exciseSurAmt = (pp.getExciseSurchargePresent() * exciseAmt) / 100;
                                pp.setExciseDuty(exciseAmt);
                                pp.setExciseSurcharge(exciseSurAmt);
                                totalPro = totalPro + exciseAmt + exciseSurAmt;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseDuty()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseSurcharge()));

                            }
                        }
                        double IGST=0,SGST=0,CGST=0,VAT=0,VATSurcharge=0,VATAdd=0,ST=0,STSurcharge=0,totalAmt;
                        if (isGSTEnabled){
                            if (SGST_IGST == 1) {
                                SGST = (pp.getSGSTTax() * totalPro) / 100;
                                CGST = (pp.getCGSTTax() * totalPro) / 100;

                                SGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",SGST));
                                CGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",CGST));

                                pp.setSGSTTaxAmount(SGST);
                                pp.setCGSTTaxAmount(CGST);
                                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
                            }

                            if (SGST_IGST == 2) {
                                IGST = (pp.getIGSTTax() * totalPro) / 100;

                                IGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",IGST));

                                pp.setIGSTTaxAmount(IGST);
                                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
                            }

                        }else{
                            if (isProduct) {
                                if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                    VATAdd = (pp.getVATAdditionalTaxPresent() * totalPro) / 100;
                                    VAT = (pp.getVATPresent() * totalPro) / 100;
                                    VATSurcharge = ((VAT + VATAdd) * pp.getVATSurchargePresent()) / 100;

                                    pp.setVAT(VAT);
                                    pp.setVATSurcharge(VATSurcharge);
                                    pp.setVATAdditionalTax(VATAdd);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVAT()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATSurcharge()));
                                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATAdditionalTax()));
                                }
                                if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                    VAT = (pp.getCSTPresent() * totalPro) / 100;
                                    VATSurcharge = (VAT * pp.getCSTSurchargePresent()) / 100;
                                    pp.setCST(VAT);
                                    pp.setCSTSurcharge(VATSurcharge);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCST()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCSTSurcharge()));
                                }
                            }else{
                                if (setting.getManageServiceTax()==1) {
                                    ST = (pp.getServiceTaxPresent() * totalPro) / 100;
                                    STSurcharge = (ST * pp.getServiceSurchargePresent()) / 100;
                                    pp.setServiceTax(ST);
                                    pp.setServiceSurcharge(STSurcharge);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceTax()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceSurcharge()));
                                }
                            }
                        }
                        if (isGSTEnabled){
                            totalAmt = (totalPro + SGST + CGST + IGST);
                        }else{
                            totalAmt = (totalPro + VAT + VATSurcharge + VATAdd + ST + STSurcharge);
                        }

                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalAmt));
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
                        addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));
                        updateGrossTotal();
                    }
                } else {
                    // An empty price box stores a price of 0.0. As in the empty-quantity case,
                    // every derived amount is zero.
                    double totalPro =  (double) pp.getQuantity() * 0;
                    try {
                        pp.setPrice(0.0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                    txtDiscount.setText("0.0");
                    txtTotalAmt.setText("0.0");
                    if (discountEdit.getText().toString().length() > 0) {
                        double discountDoub = Float.parseFloat(discountEdit.getText().toString());
                        double discount = totalPro * discountDoub / 100;
                        totalPro =totalPro -  discount;
                    }
                    if(!isGSTEnabled) {
                        if (setting.getManageExciseDuty() == 1) {
                            double exciseAmt = (pp.getExciseDutyPresent() * totalPro) / 100;
                            double exciseSurAmt = (pp.getExciseSurchargePresent() * exciseAmt) / 100;
                            pp.setExciseDuty(exciseAmt);
                            pp.setExciseSurcharge(exciseSurAmt);
                            totalPro = totalPro + exciseAmt + exciseSurAmt;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseDuty()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseSurcharge()));

                        }
                    }
                    double IGST=0,SGST=0,CGST=0,VAT=0,VATSurcharge=0,VATAdd=pp.getVATAdditionalTaxPresent()*totalPro/100,ST=0,STSurcharge=0,totalAmt;

                    if (isGSTEnabled){
                        if (SGST_IGST == 1) {
                            SGST = (pp.getSGSTTax() * totalPro) / 100;
                            CGST = (pp.getCGSTTax() * totalPro) / 100;

                            SGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",SGST));
                            CGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",CGST));

                            pp.setSGSTTaxAmount(SGST);
                            pp.setCGSTTaxAmount(CGST);
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
                        }

                        if (SGST_IGST == 2) {
                            IGST = (pp.getIGSTTax() * totalPro) / 100;

                            IGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",IGST));

                            pp.setIGSTTaxAmount(IGST);
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
                        }

                    }else{
                        if (isProduct) {
                            if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                pp.setVAT(VAT);
                                pp.setVATSurcharge(VATSurcharge);
                                pp.setVATAdditionalTax(VATAdd);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVAT()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATSurcharge()));
                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATAdditionalTax()));
                            }
                            if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                pp.setCST(VAT);
                                pp.setCSTSurcharge(VATSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCST()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCSTSurcharge()));
                            }
                        }else{
                            if (setting.getManageServiceTax()==1) {
                                pp.setServiceTax(ST);
                                pp.setServiceSurcharge(STSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceTax()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceSurcharge()));

                            }
                        }
                    }
                    if (isGSTEnabled){
                        totalAmt = (totalPro + SGST + CGST + IGST);
                    }else{
                        totalAmt = (totalPro + VAT);
                    }

                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00",totalAmt));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
                    addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));
                    updateGrossTotal();
                }
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });


        //Delete Item Logic
        final View finalAddView = addView;
        // Asks for confirmation before deleting. YES removes this row view from its parent,
        // removes pp from listPP and calls updateGrossTotal. NO closes the dialog without changing
        // anything.
        imgBtnDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AddProposalActivity.this).setMessage("Are you sure you want to delete this item.")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((LinearLayout) finalAddView.getParent()).removeView(finalAddView);
                                listPP.remove(pp);
                                updateGrossTotal();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        });

        // Initial calculation for the new row, reusing the earlier price and qty locals. The price
        // is the product's catalogue price and the quantity is whatever pp received from the form.
        price = product.getPrice();
        qty =  pp.getQuantity();
        productAmount = (double) qty * price;
        double discount = 0,discountDoub=0, productsAmount = productAmount,exciseDuty=0,exciseDutySuchar=0;

        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",productsAmount));
        txtDiscount.setText(discount+"");
        // Uses the seeded percent, for example the 10 percent sales discount: 200 × 3 = 600 gross,
        // 60 discount, 540 net. Both the money discount and the percent are stored in pp.
        if(getText(discountEdit).length()>0) {
            discountDoub = Double.parseDouble(getText(discountEdit));
            discount = (productsAmount) * discountDoub / 100;
            pp.setDiscount(discount);
            pp.setDiscountPresent(discountDoub);
            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00",discount));
            productsAmount = productsAmount - discount;
        }
        txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00",productsAmount));
        if(!isGSTEnabled) {
            // Same excise rule as in the watchers: excise is charged on the net amount, its
            // surcharge on the excise, and both are added to the base before any other tax.
            if (setting.getManageExciseDuty() == 1) {
                exciseDuty = (pp.getExciseDutyPresent() * productsAmount) / 100;
                exciseDutySuchar = (pp.getExciseSurchargePresent() * exciseDuty) / 100;
                pp.setExciseDuty(exciseDuty);
                pp.setExciseSurcharge(exciseDutySuchar);
                productsAmount = productsAmount + exciseDuty + exciseDutySuchar;
                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseDuty()));
                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseSurcharge()));

            }
        }
        double IGST=0,SGST=0,CGST=0,VAT=0,VATSurcharge=0,VATAdd=0,ST=0,STSurcharge=0,totalAmt;

        if (isGSTEnabled){

            // GST amounts are rounded to two decimals before they are stored and summed, exactly
            // as the watchers do.
            if (SGST_IGST == 1) {
                SGST = (pp.getSGSTTax() * productsAmount) / 100;
                CGST = (pp.getCGSTTax() * productsAmount) / 100;

                SGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",SGST));
                CGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",CGST));

                pp.setSGSTTaxAmount(SGST);
                pp.setCGSTTaxAmount(CGST);
                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
            }

            if (SGST_IGST == 2) {
                IGST = (pp.getIGSTTax() * productsAmount) / 100;

                IGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",IGST));

                pp.setIGSTTaxAmount(IGST);
                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
            }

        }else{
            // Chooses between product and service tax using the sub-category type directly. For
            // type 1 or 2 this picks the same branch the watchers select through isProduct.
            if (subCategory.getCategoryType() == 1) {
                if (VAT_CST == 1 && setting.getManageVat() == 1) {
                    VAT = (pp.getVATPresent() * productsAmount) / 100;
                    VATAdd = (pp.getVATAdditionalTaxPresent() * productsAmount) / 100;
                    VATSurcharge = (pp.getVATSurchargePresent() * (VAT+VATAdd)) / 100;

                    pp.setVAT(VAT);
                    pp.setVATSurcharge(VATSurcharge);
                    pp.setVATAdditionalTax(VATAdd);
                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVAT()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATSurcharge()));
                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATAdditionalTax()));
                }
                if (VAT_CST == 2 && setting.getManageCST() == 1) {
                    VAT = (pp.getCSTPresent() * productsAmount) / 100;
                    VATSurcharge = (VAT * pp.getCSTSurchargePresent()) / 100;
                    pp.setCST(VAT);
                    pp.setCSTSurcharge(VATSurcharge);
                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCST()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCSTSurcharge()));
                }
            }else{
                // The service-tax branch requires a category type of exactly 2. Any other
                // non-product type adds no tax.
                if (subCategory.getCategoryType() == 2 && setting.getManageServiceTax()==1) {
                    ST = (pp.getServiceTaxPresent() * productsAmount) / 100;
                    STSurcharge = (ST * pp.getServiceSurchargePresent()) / 100;
                    pp.setServiceTax(ST);
                    pp.setServiceSurcharge(STSurcharge);
                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceTax()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceSurcharge()));
                }
            }
        }
        // Final amount = base plus whichever taxes were computed. The uncomputed taxes stay zero
        // from their declaration.
        if (isGSTEnabled){
            totalAmt = (productsAmount + SGST + CGST + IGST);
        }else{
            totalAmt = (productsAmount + VAT + VATSurcharge + VATAdd + ST + STSurcharge);
        }

        // Stores the rounded total in pp, shows it in the row, and tags the row view with the same
        // text, matching what every watcher does after a recalculation.
        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00",totalAmt));
        addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));

        // The view and the list are both inserted at position 0, so the newest row sits on top and
        // child order stays aligned with listPP order. updateGrossTotal then runs with the new
        // entry included.
        llProProduct.addView(addView,0);
        listPP.add(0,pp);
        updateGrossTotal();
    }

    /*
     * Builds one editable product line of a sales proposal. addProduct inflates a row for a product
     * and quantity, fills it from the database lookups, picks which tax scheme applies, and works out
     * the line amounts. Watchers on the price, quantity and discount fields rerun the same chain on
     * every edit: gross is price times quantity, less the discount percentage, plus excise duty where
     * it applies, then either GST (SGST with CGST, or IGST) or VAT, CST or service tax with their
     * surcharges. Each run writes the result into the row's ProposalProduct, its labels and its view
     * tag, then calls updateGrossTotal. Rows and listPP entries are kept in the same newest-first
     * order, and the tax mode lives in fields that every row shares.
     */

    /**
     * Adds one row for a product and quantity, or nothing if the product is not found. Order
     * matters here. Values are put into the fields before any watcher is attached, so those
     * setText calls trigger no recalculation. The closing block therefore computes the first
     * amounts by hand, before the row is shown and listed.
     */
    private void addProduct(int qty, int ProductId) {
        LinearLayout llParent;
        // The inflater comes from the base context. The row layout it inflates provides every view
        // looked up below.
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view is only attached to llProProduct at the very
        // end, once it is fully set up.
        @SuppressLint("InflateParams") final View addView = layoutInflater.inflate(R.layout.row_proposal_product_detail, null);

        // Rate labels such as tvVat and tvEd show a percentage, and the matching ...Amt views show
        // the computed amount. tvRowAmount receives the final row total after all taxes.
        final TextView tvRowName, tvRowId, tvDiscount, tvRowAmount, tvVat, tvVatSur, tvVatAdd, tvEd, tvEdSur,
                tvSgst, tvSgstAmt, tvCgst, tvCgstAmt, tvIgst, tvIgstAmt,
                tvVatAmt, tvVatSurAmt, tvVatAddAmt, tvEdAmt, tvEdSurAmt, tvRowTotalAmount;
        // Declared as a TextView. It shows the gross amount, which is price times quantity before
        // any discount.
        final TextView etxtRowProdAmount;
        // The four inputs. Quantity, price and percentage each have a watcher that reruns the
        // whole calculation, while the amount field only rewrites the percentage field.
        final EditText eTxtRowProQty, eTxtRowProPrice, eTxtRowDiscount, eTxtRowDiscountRs;
        ImageButton imgBtnDeleteItme;

        final RadioButton rbPercentage, rbValue;

        // Views are looked up on the new row, not on the activity, so each row keeps its own set
        // and its own listeners.
        tvRowName = (TextView) addView.findViewById(R.id.txt_row_pro_name);
        tvRowId = (TextView) addView.findViewById(R.id.txt_row_pro_id);
        tvRowAmount = (TextView) addView.findViewById(R.id.txt_product_amount);
        etxtRowProdAmount = (TextView) addView.findViewById(R.id.etxt_row_prod_amount);

        eTxtRowProQty = (EditText) addView.findViewById(R.id.etxt_row_prod_qty);
        eTxtRowProPrice = (EditText) addView.findViewById(R.id.etxt_row_prod_price);
        eTxtRowDiscount = (EditText) addView.findViewById(R.id.etxt_row_prod_discount);
        eTxtRowDiscountRs = (EditText) addView.findViewById(R.id.etxt_row_discount_rs);
        imgBtnDeleteItme = (ImageButton) addView.findViewById(R.id.imgbtn_delete_item);

        // tvDiscount shows the discount as an amount. tvRowTotalAmount shows the amount after
        // discount and before excise or any tax.
        tvDiscount = (TextView) addView.findViewById(R.id.tv_row_discount);
        tvRowTotalAmount = (TextView) addView.findViewById(R.id.tv_row_total_amount);


        // The code hides these containers to drop a whole tax line from view, and hides the inner
        // labels separately when only a rate is zero.
        final LinearLayout llVat, llVatSur, llVatAdd, llEd, llSgst, llCgst, llIgst;
        llVat = (LinearLayout) addView.findViewById(R.id.ll_vat);
        llVatAdd = (LinearLayout) addView.findViewById(R.id.ll_add_vat);
        llVatSur = (LinearLayout) addView.findViewById(R.id.ll_vat_sur);
        // tvVat and tvVatSur are reused for CST and for service tax, with label text set to match
        // whichever tax the row carries.
        tvVat = (TextView) addView.findViewById(R.id.etxt_row_prod_vat);
        tvVatAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_amt);

        tvVatSur = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_surcharge);
        tvVatSurAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_surcharge_amt);

        tvVatAdd = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_add);
        tvVatAddAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_add_amt);

        llEd = (LinearLayout) addView.findViewById(R.id.ll_ed);
        tvEd = (TextView) addView.findViewById(R.id.etxt_row_prod_ed);
        tvEdAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_ed_amt);

        tvEdSur = (TextView) addView.findViewById(R.id.etxt_row_prod_ed_surcharge);
        tvEdSurAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_ed_surcharge_amt);

        // GST lines: SGST and CGST are shown together as a pair, while IGST is shown on its own.
        llSgst = (LinearLayout) addView.findViewById(R.id.ll_sgst);
        llCgst = (LinearLayout) addView.findViewById(R.id.ll_cgst);
        llIgst = (LinearLayout) addView.findViewById(R.id.ll_igst);
        tvSgst = (TextView) addView.findViewById(R.id.etxt_row_prod_sgst);
        tvSgstAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_sgst_amt);
        tvCgst = (TextView) addView.findViewById(R.id.etxt_row_prod_cgst);
        tvCgstAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_cgst_amt);
        tvIgst = (TextView) addView.findViewById(R.id.etxt_row_prod_igst);
        tvIgstAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_igst_amt);


        // Radio buttons that switch between entering the discount as a percentage and as an
        // amount.
        rbPercentage = (RadioButton) addView.findViewById(R.id.rb_percentage);
        rbValue = (RadioButton) addView.findViewById(R.id.rb_value);

        rbPercentage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Percentage mode shows only the percentage field. Both fields stay wired, so the
                // hidden amount field keeps its last text.
                eTxtRowDiscountRs.setVisibility(View.GONE);
                eTxtRowDiscount.setVisibility(View.VISIBLE);
            }
        });

        rbValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Amount mode shows only the amount field. What is typed there is converted and
                // written into the hidden percentage field, and that field drives the calculation.
                eTxtRowDiscountRs.setVisibility(View.VISIBLE);
                eTxtRowDiscount.setVisibility(View.GONE);
            }
        });


        // Rows start in percentage mode, with the amount field hidden.
        eTxtRowDiscountRs.setVisibility(View.GONE);

        eTxtRowProPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});

        // The row's data object. Every watcher below closes over it and writes its amounts into
        // it, and the delete button removes this same instance from listPP.
        final ProposalProduct pp = new ProposalProduct();

        // Set before the quantity watcher exists, so no recalculation runs here.
        eTxtRowProQty.setText("" + qty);

        // Any exception from setQuantity is printed and ignored, and the row is still built.
        try
        {
            pp.setQuantity(qty);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // With no product for the id, the method returns before the row is attached or pp is
        // listed, so the inflated view is dropped.
        final Product product = db.getProduct(ProductId);
        if (product == null)
            return;
        // The price starts at the catalogue price. The price watcher replaces it whenever the user
        // edits the field.
        pp.setProductID(product.getProductId());
        pp.setPrice(product.getPrice());


        // The subcategory is looked up by the same product id. Its GST flag, category type and
        // rates decide every tax line of the row.
        final SubCategory subcategory = db.getSubcategory(ProductId);

        // Price editing: roles 5 and 6 always may edit, roles 7 and 8 only when the price-editable
        // setting is 1, and every other role gets a disabled field.
        if ((session.getRoleID() == 5) || (session.getRoleID() == 6))
            eTxtRowProPrice.setEnabled(true);
        else if(((session.getRoleID() == 7) && setting.getPriceEditable() == 1))
            eTxtRowProPrice.setEnabled(true);
        else if(((session.getRoleID() == 8) && (setting.getPriceEditable() == 1)))
            eTxtRowProPrice.setEnabled(true);
        else
            eTxtRowProPrice.setEnabled(false);

        // These fill the row while no watcher is attached, so the discount watcher does not run
        // for the initial sales discount. The block at the end of the method does that work
        // instead.
        eTxtRowProPrice.setText("" + product.getPrice());
        tvRowName.setText(product.getProductName());
        tvRowId.setText("" + product.getProductId());
        eTxtRowDiscount.setText("" + product.getSalesDiscount());

        // Derives the initial discount amount from the percentage. For example, price 50, quantity
        // 2 and discount 10 give 50 × 2 × 10 / 100 = 10.0. It parses the quantity text set just
        // above, which is the integer qty.
        eTxtRowDiscountRs.setText(""+(pp.getPrice()*(Integer.parseInt(eTxtRowProQty.getText().toString().trim()))*(Double.parseDouble(""+eTxtRowDiscount.getText().toString())))/100);


        // Only a subcategory flag of exactly 1 counts as GST.
        if (subcategory.getGSTEnabled() == 1)
            isGSTEnabled = true;

        // The customer's tax type is compared below with "vat" and "cst", ignoring case.
        String taxType = db.getCustomerTaxType(CustomerID);
        Log.e("AddProposal", "taxType==" + taxType);


        // First pass over visibility. GST rows hide the VAT and excise lines, and other rows hide
        // all three GST lines and may also hide the VAT lines. The rate-by-rate pass further down
        // hides more.
        if (isGSTEnabled) {
            llVat.setVisibility(View.GONE);
            llVatAdd.setVisibility(View.GONE);
            llVatSur.setVisibility(View.GONE);
            llEd.setVisibility(View.GONE);

        } else {
            llSgst.setVisibility(View.GONE);
            llCgst.setVisibility(View.GONE);
            llIgst.setVisibility(View.GONE);

            // With VAT, CST and service tax all switched off, nothing can appear in the VAT lines.
            if(setting.getManageVat() == 0 && setting.getManageCST() == 0 && setting.getManageServiceTax()==0)
            {
                llVat.setVisibility(View.GONE);
                llVatAdd.setVisibility(View.GONE);
                llVatSur.setVisibility(View.GONE);
            }
            else
            {
                // When service tax is off, VAT and CST can only apply through the customer's tax
                // type. A null or empty type therefore hides the VAT lines.
                if(setting.getManageServiceTax()== 0)
                {
                    if(taxType == null)
                    {
                        llVat.setVisibility(View.GONE);
                        llVatAdd.setVisibility(View.GONE);
                        llVatSur.setVisibility(View.GONE);
                    }
                    else if(taxType.length() == 0)
                    {
                        llVat.setVisibility(View.GONE);
                        llVatAdd.setVisibility(View.GONE);
                        llVatSur.setVisibility(View.GONE);
                    }
                }
            }
        }


        // Scheme choice: a "vat" customer with SGST managed gets 1, a "cst" customer with IGST
        // managed gets 2, and anything else gets 0.
        if (isGSTEnabled) {
            if ((taxType.equalsIgnoreCase("vat")) && (setting.getManageSGST() == 1))
                SGST_IGST = 1;
            else if ((taxType.equalsIgnoreCase("cst")) && (setting.getManageIGST() == 1))
                SGST_IGST = 2;
            else
                SGST_IGST = 0;
        } else {
            // Category type 2 never gets VAT or CST. For other types, the customer tax type and
            // the matching setting pick 1 or 2, or else 0.
            if (subcategory.getCategoryType() == 2) {
                VAT_CST = 0;
            } else {
                if (taxType != null) {
                    if ((taxType.equalsIgnoreCase("vat")) && (setting.getManageVat()==1))
                        VAT_CST = 1;
                    else if ((taxType.equalsIgnoreCase("cst")) && (setting.getManageCST()==1))
                        VAT_CST = 2;
                    else
                        VAT_CST = 0;
                }
            }
        }



        // GST path: the rates are copied into pp and labelled, and a zero rate hides its own line
        // so no empty entry is shown.
        if (isGSTEnabled) {
            if (subcategory.getCategoryType() == 1) {
                isProduct = true;
            } else if (subcategory.getCategoryType() == 2) {
                isProduct = false;
            }

            // SGST and CGST always come as a pair, and the IGST line is hidden for them.
            if ((SGST_IGST == 1) && (setting.getManageSGST() == 1)) {
                pp.setSGSTTax(subcategory.getSGSTTax());
                if (pp.getSGSTTax() != 0)
                    tvSgst.setText("SGST @" + pp.getSGSTTax() + "%");
                else
                    llSgst.setVisibility(View.GONE);

                pp.setCGSTTax(subcategory.getCGSTTax());
                if (pp.getCGSTTax() != 0)
                    tvCgst.setText("CGST @" + pp.getCGSTTax() + "%");
                else
                    llCgst.setVisibility(View.GONE);

                llIgst.setVisibility(View.GONE);
            } else if ((SGST_IGST == 2) && (setting.getManageIGST() == 1)) {
                // IGST replaces the SGST/CGST pair, so both of those lines are hidden.
                pp.setIGSTTax(subcategory.getIGSTTax());
                if (pp.getIGSTTax() != 0)
                    tvIgst.setText("IGST @" + pp.getIGSTTax() + "%");
                else
                    llIgst.setVisibility(View.GONE);

                llSgst.setVisibility(View.GONE);
                llCgst.setVisibility(View.GONE);
            } else if (SGST_IGST == 0) {
                // No GST scheme: all three GST lines are hidden, and the watchers leave the GST
                // parts at zero.
                llSgst.setVisibility(View.GONE);
                llCgst.setVisibility(View.GONE);
                llIgst.setVisibility(View.GONE);
            }
        } else {
            // Non-GST path. The VAT views are shared: for CST they show CST and CST surcharge, and
            // for service tax they show service tax and its surcharge. The label text, not the
            // view id, tells which tax a row carries.
            if (subcategory.getCategoryType() == 1) {
                isProduct = true;
                // VAT has three parts: base VAT, an additional tax and a surcharge. Each part is
                // labelled only if its rate is non-zero; otherwise its line is hidden.
                if ((setting.getManageVat() == 1) && (VAT_CST == 1)) {
                    pp.setVATPresent(subcategory.getVAT());
                    pp.setVATSurchargePresent(subcategory.getVAT_Surchages());
                    pp.setVATAdditionalTaxPresent(subcategory.getVATAdditionalTax());
                    if (pp.getVATPresent() != 0)
                        tvVat.setText("VAT @" + pp.getVATPresent() + "%");
                    else {
                        llVat.setVisibility(View.GONE);
                        tvVat.setVisibility(View.GONE);
                        tvVatAmt.setVisibility(View.GONE);
                    }

                    if (pp.getVATSurchargePresent() != 0)
                        tvVatSur.setText("VAT Surcharges @" + pp.getVATSurchargePresent() + "%");
                    else {
                        llVatSur.setVisibility(View.GONE);
                        tvVatSur.setVisibility(View.GONE);
                        tvVatSurAmt.setVisibility(View.GONE);
                    }

                    // Only this branch sets the additional-tax line visible.
                    if (pp.getVATAdditionalTaxPresent() != 0) {
                        llVatAdd.setVisibility(View.VISIBLE);
                        tvVatAdd.setVisibility(View.VISIBLE);
                        tvVatAddAmt.setVisibility(View.VISIBLE);
                        tvVatAdd.setText("VAT Additional Tax @" + pp.getVATAdditionalTaxPresent() + "%");
                    } else {
                        llVatAdd.setVisibility(View.GONE);
                        tvVatAdd.setVisibility(View.GONE);
                        tvVatAddAmt.setVisibility(View.GONE);
                    }
                } else if ((setting.getManageCST() == 1) && (VAT_CST == 2)) {
                    // CST has only a base rate and a surcharge. This branch does not touch the
                    // additional-tax views.
                    pp.setCSTPresent(subcategory.getCST());
                    pp.setCSTSurchargePresent(subcategory.getCST_Surchages());
                    if (pp.getCSTPresent() != 0)
                        tvVat.setText("CST @" + pp.getCSTPresent() + "%");
                    else {
                        llVat.setVisibility(View.GONE);
                        tvVat.setVisibility(View.GONE);
                        tvVatAmt.setVisibility(View.GONE);
                    }

                    if (pp.getCSTSurchargePresent() != 0)
                        tvVatSur.setText("CST Surcharges @" + pp.getCSTSurchargePresent() + "%");
                    else {
                        llVatSur.setVisibility(View.GONE);
                        tvVatSur.setVisibility(View.GONE);
                        tvVatSurAmt.setVisibility(View.GONE);
                    }
                } else if (VAT_CST == 0) {
                    // Neither VAT nor CST applies to this product, so all three lines are hidden.
                    llVat.setVisibility(View.GONE);
                    llVatAdd.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                }
            } else if (subcategory.getCategoryType() == 2) {
                // Services use service tax and its surcharge, shown in the VAT views, when service
                // tax is managed. Otherwise all VAT lines are hidden.
                isProduct = false;
                if ((setting.getManageServiceTax() == 1)) {
                    pp.setServiceTaxPresent(subcategory.getService_Tax());
                    pp.setServiceSurchargePresent(subcategory.getService_Surchages());
                    if (pp.getServiceTaxPresent() != 0)
                        tvVat.setText("Service tax @" + pp.getServiceTaxPresent() + "%");
                    else {
                        llVat.setVisibility(View.GONE);
                        tvVat.setVisibility(View.GONE);
                        tvVatAmt.setVisibility(View.GONE);
                    }

                    if (pp.getServiceSurchargePresent() != 0)
                        tvVatSur.setText("Service Surcharges @" + pp.getServiceSurchargePresent() + "%");
                    else {
                        llVatSur.setVisibility(View.GONE);
                        tvVatSur.setVisibility(View.GONE);
                        tvVatSurAmt.setVisibility(View.GONE);
                    }
                } else {
                    llVat.setVisibility(View.GONE);
                    llVatAdd.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                }
            }
        }


        // Excise duty applies only outside GST and only when its setting is on. A zero duty or
        // surcharge rate hides just that label and amount, and the container stays visible.
        if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
            llEd.setVisibility(View.VISIBLE);
            pp.setExciseDutyPresent(subcategory.getExcise_Duty());
            pp.setExciseSurchargePresent(subcategory.getExcise_Surchages());

            llEd.setVisibility(View.VISIBLE);

            if (pp.getExciseDutyPresent() != 0)
                tvEd.setText("Excise Duty @" + pp.getExciseDutyPresent() + "%");
            else {
                tvEd.setVisibility(View.GONE);
                tvEdAmt.setVisibility(View.GONE);
            }

            if (pp.getExciseSurchargePresent() != 0)
                tvEdSur.setText("Excise Duty Surcharges @" + pp.getExciseSurchargePresent() + "%");
            else {
                tvEdSur.setVisibility(View.GONE);
                tvEdSurAmt.setVisibility(View.GONE);
            }
        }

        // Second names for the row's views, used by the listeners and by the final block below.
        // They refer to the same view objects.
        final TextView txtProAmount = etxtRowProdAmount;
        final TextView txtRowAmount = tvRowAmount;
        final TextView eTxtRowEDAmt = tvEdAmt;
        final TextView eTxtRowEDSurAmt = tvEdSurAmt;
        final TextView eTxtRowVATAmt = tvVatAmt;
        final TextView eTxtRowVATAddAmt = tvVatAddAmt;
        final TextView eTxtRowVATSurAmt = tvVatSurAmt;
        final TextView eTxtRowSGSTAmt = tvSgstAmt;
        final TextView eTxtRowCGSTAmt = tvCgstAmt;
        final TextView eTxtRowIGSTAmt = tvIgstAmt;
        final TextView eTxtRowTotalAmt = tvRowTotalAmount;
        final TextView eTxtDiscount = tvDiscount;

        new BaseInputConnection(eTxtRowDiscountRs, true);
        // a discount typed as an amount is turned back into a percentage
        eTxtRowDiscountRs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Example: with price 50, quantity 2 and 10 typed as the amount, the percentage is
                // 10 × 100 / (50 × 2) = 10.0. Writing that into the percentage field fires its
                // watcher, which does the full recalculation, so this watcher never touches the
                // amounts itself.
                if (eTxtRowDiscountRs.getText().length() > 0) {
                    // A lone "." becomes "0." with the caret after it. That setText re-enters this
                    // watcher, where "0." parses as zero.
                    if (eTxtRowDiscountRs.getText().toString().equalsIgnoreCase(".")) {
                        eTxtRowDiscountRs.setText("0.");
                        eTxtRowDiscountRs.setSelection(2);
                    } else {
                        eTxtRowDiscount.setText(""+(Double.parseDouble(""+eTxtRowDiscountRs.getText().toString()))*100/(pp.getPrice()*(Integer.parseInt(eTxtRowProQty.getText().toString().trim()))));
                    }
                } else {
                    // An emptied amount means a zero percentage, which the percentage watcher
                    // turns into no discount.
                    eTxtRowDiscount.setText("0.0");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Connection bound to the percentage field, with the full-editor flag set. Its
        // sendKeyEvent below delivers a delete key to the field as if the user had typed it.
        BaseInputConnection textFieldInputDiscount = new BaseInputConnection(eTxtRowDiscount, true);
        eTxtRowDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int before, int count) {
                // Every change to the percentage, whether typed or written by the amount watcher,
                // reruns the row calculation from price and quantity.
                if (eTxtRowDiscount.getText().length() > 0) {


                    // A lone "." becomes "0.", and the re-entered call then parses that as 0.
                    if (eTxtRowDiscount.getText().toString().equalsIgnoreCase(".")) {

                        eTxtRowDiscount.setText("0.");
                        eTxtRowDiscount.setSelection(2);
                    } else {

                        // Example: price 50, quantity 2 and 10 percent give d = 100 and a discount
                        // of 10, leaving 90 before tax.
                        double discPer = Float.parseFloat(eTxtRowDiscount.getText().toString());
                        // Values of 100 or more are turned away before anything is stored, so pp
                        // keeps the last accepted discount.
                        if (discPer >= 100.0) {

                            // a discount of 100% or more is refused by deleting the last typed character
                            textFieldInputDiscount.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        } else {

                            // The gross comes from pp's price, which the price watcher keeps
                            // current, times the integer in the quantity field.
                            double d = pp.getPrice() *(Integer.parseInt(eTxtRowProQty.getText().toString().trim()));

                            double discount = (d * discPer / 100);
                            // Both the amount and the percentage are stored, so pp holds the
                            // discount in both forms.
                            pp.setDiscount(discount);
                            pp.setDiscountPresent(discPer);




                            // The product amount label shows the gross, the discount label shows
                            // the discount, and the total label shows the amount after discount
                            // but before any tax.
                            txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", d));
                            eTxtDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", discount));
                            d = d - discount;
                            eTxtRowTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", d));

                            // Excise is added into d before VAT, CST or service tax, so those
                            // taxes are charged on the amount including excise. For d = 90 with
                            // duty at 10 percent and surcharge at 2 percent, the duty is 9 and the
                            // surcharge is 0.18, so d becomes 99.18. The surcharge is a percentage
                            // of the duty, not of d.
                            if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
                                double eDuty = (d * pp.getExciseDutyPresent() / 100);
                                double eSurcharge = (eDuty * pp.getExciseSurchargePresent() / 100);
                                pp.setExciseDuty(eDuty);
                                pp.setExciseSurcharge(eSurcharge);
                                d = d + eDuty + eSurcharge;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                                eTxtRowEDSurAmt.setText("" + UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                            }

                            // The tax parts default to zero, so whichever scheme is off adds
                            // nothing to the total.
                            double sgst = 0, cgst = 0, igst = 0, vat = 0, vatSur = 0, vatAdd = 0;

                            // GST is charged on d, which never includes excise because excise
                            // applies only outside GST. For d = 90 at 9 and 9 percent, SGST and
                            // CGST are 8.10 each; at 18 percent, IGST is 16.20. Each GST part is
                            // formatted with "#0.00" and parsed back before it is stored and
                            // summed.
                            if (isGSTEnabled) {
                                if (SGST_IGST == 1) {
                                    double sgstTax = pp.getSGSTTax();
                                    double cgstTax = pp.getCGSTTax();
                                    sgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * sgstTax / 100)));
                                    cgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * cgstTax / 100)));
                                    pp.setSGSTTaxAmount(sgst);
                                    pp.setCGSTTaxAmount(cgst);
                                    eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                    eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                                }
                                if (SGST_IGST == 2) {
                                    double igstTax = pp.getIGSTTax();
                                    igst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * igstTax / 100)));
                                    pp.setIGSTTaxAmount(igst);
                                    eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                                }
                            } else {
                                // Outside GST, products use VAT or CST and services use service
                                // tax. Each rate is read back from pp, where addProduct stored it.
                                if (isProduct) {
                                    // The VAT surcharge is taken on VAT plus additional tax. For d
                                    // = 99.18 with rates of 5, 1 and 10 percent, VAT is 4.959,
                                    // additional tax 0.9918 and surcharge 0.59508. These parts are
                                    // stored unformatted.
                                    if ((VAT_CST == 1) && (setting.getManageVat() == 1)) {
                                        double vatPre = pp.getVATPresent();
                                        double vatSurPre = pp.getVATSurchargePresent();
                                        double vatAddPre = pp.getVATAdditionalTaxPresent();
                                        vat = (d * vatPre / 100);
                                        vatAdd = (d * vatAddPre / 100);
                                        vatSur = (vat + vatAdd) * vatSurPre / 100;
                                        pp.setVAT(vat);
                                        pp.setVATSurcharge(vatSur);
                                        pp.setVATAdditionalTax(vatAdd);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                        eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                    }
                                    // CST and its surcharge go into the VAT amount views of the
                                    // row, but into pp's own CST fields.
                                    if ((VAT_CST == 2) && (setting.getManageCST() == 1)) {
                                        double vatPre = pp.getCSTPresent();
                                        double vatSurPre = pp.getCSTSurchargePresent();
                                        vat = (d * vatPre / 100);
                                        vatSur = (vat * vatSurPre / 100);
                                        pp.setCST(vat);
                                        pp.setCSTSurcharge(vatSur);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                    }
                                } else {
                                    // Service tax has the same shape as CST: the surcharge is
                                    // taken on the tax only.
                                    if (setting.getManageServiceTax() == 1) {
                                        double vatPre = pp.getServiceTaxPresent();
                                        double vatSurPre = pp.getServiceSurchargePresent();
                                        vat = (d * vatPre / 100);
                                        vatSur = (vat * vatSurPre / 100);
                                        pp.setServiceTax(vat);
                                        pp.setServiceSurcharge(vatSur);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                    }
                                }

                            }


                            // The row total is d plus the parts of the active scheme. Continuing
                            // the VAT example, 99.18 + 4.959 + 0.9918 + 0.59508 = 105.72588, which
                            // is then formatted with "#0.00".
                            double total;

                            if (isGSTEnabled)
                                total = d + sgst + cgst + igst;
                            else
                                total = d + vat + vatSur + vatAdd;

                            // The same formatted total goes to the label, to pp (parsed back) and
                            // to the row's tag, so all three agree.
                            txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
                            pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total)));
                            addView.setTag("" + UIUtils.customDecimalConverter("#0.00", total));
                            // Called last, after pp and the tag already hold the new total.
                            updateGrossTotal();

                        }
                    }

                } else {

                    // Emptied percentage: the row is recomputed with no discount. discPer is fixed
                    // at zero, so the discount is zero and d stays the gross amount.
                    double d = pp.getPrice()*(Integer.parseInt(eTxtRowProQty.getText().toString().trim()));

                    double discPer = 0;
                    double discount = (((d * discPer) / 100));

                    d = d - discount;
                    pp.setDiscount(0.0);

                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", d));
                    eTxtDiscount.setText("" + 0.0);
                    eTxtRowTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", d));

                    // From here on the steps match the typed-percentage case, with d being the
                    // undiscounted gross.
                    if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
                        double eDuty = (d * pp.getExciseDutyPresent() / 100);
                        double eSurcharge = (eDuty * pp.getExciseSurchargePresent() / 100);
                        pp.setExciseDuty(eDuty);
                        pp.setExciseSurcharge(eSurcharge);
                        d = d + eDuty + eSurcharge;
                        eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                        eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                    }

                    double sgst = 0, cgst = 0, igst = 0, vat = 0, vatSur = 0, vatAdd = 0;

                    if (isGSTEnabled) {
                        if (SGST_IGST == 1) {
                            double sgstTax = pp.getSGSTTax();
                            double cgstTax = pp.getCGSTTax();
                            sgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * sgstTax / 100)));
                            cgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * cgstTax / 100)));
                            pp.setSGSTTaxAmount(sgst);
                            pp.setCGSTTaxAmount(cgst);
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                        }
                        if (SGST_IGST == 2) {
                            double igstTax = pp.getIGSTTax();
                            igst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * igstTax / 100)));
                            pp.setIGSTTaxAmount(igst);
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                        }
                    } else {
                        if (isProduct) {
                            if ((VAT_CST == 1) && (setting.getManageVat() == 1)) {
                                double vatPre = pp.getVATPresent();
                                double vatSurPre = pp.getVATSurchargePresent();
                                double vatAddPre = pp.getVATAdditionalTaxPresent();
                                vat = (d * vatPre / 100);
                                vatAdd = (d * vatAddPre / 100);
                                vatSur = (vat + vatAdd) * vatSurPre / 100;
                                pp.setVAT(vat);
                                pp.setVATSurcharge(vatSur);
                                pp.setVATAdditionalTax(vatAdd);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                            }
                            if ((VAT_CST == 2) && (setting.getManageCST() == 1)) {
                                double vatPre = pp.getCSTPresent();
                                double vatSurPre = pp.getCSTSurchargePresent();
                                vat = (d * vatPre / 100);
                                vatSur = (vat * vatSurPre / 100);
                                pp.setCST(vat);
                                pp.setCSTSurcharge(vatSur);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                            }
                        } else {
                            if (setting.getManageServiceTax() == 1) {
                                double vatPre = pp.getServiceTaxPresent();
                                double vatSurPre = pp.getServiceSurchargePresent();
                                vat = (d * vatPre / 100);
                                vatSur = (vat * vatSurPre / 100);
                                pp.setServiceTax(vat);
                                pp.setServiceSurcharge(vatSur);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                            }
                        }

                    }


                    double total;

                    if (isGSTEnabled)
                        total = d + sgst + cgst + igst;
                    else
                        total = d + vat + vatSur + vatAdd;

                    // Same write of the total to the label, pp and tag, then the gross total is
                    // refreshed, as above.
                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total)));
                    addView.setTag("" + UIUtils.customDecimalConverter("#0.00", total));
                    updateGrossTotal();


                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        // Quantity edits recompute the row from pp's price, the new quantity and the percentage
        // still in the discount field. The quantity is then stored in pp, where the price watcher
        // reads it.
        eTxtRowProQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (eTxtRowProQty.getText().length() > 0) {


                    // A lone "." is handled the same way as in the other fields.
                    if (eTxtRowProQty.getText().toString().equalsIgnoreCase(".")) {
                        eTxtRowProQty.setText("0.");
                        eTxtRowProQty.setSelection(2);
                    } else {

                        // The quantity is parsed as an integer. With price 50 and quantity 3, the
                        // gross d is 150.
                        double d = pp.getPrice() * (Integer.parseInt(eTxtRowProQty.getText().toString().trim()));

                        try
                        {
                            // Kept in pp because the price watcher multiplies by pp's quantity,
                            // not by this field.
                            pp.setQuantity(Integer.parseInt(eTxtRowProQty.getText().toString().trim()));
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", d));
                        // The discount label is reset first and filled only when a percentage is
                        // present. With 150 and 10 percent, the discount is 15 and d becomes 135.
                        eTxtDiscount.setText("" + 0.0);
                        if (eTxtRowDiscount.getText().toString().length() > 0) {
                            double discPer = Float.parseFloat(eTxtRowDiscount.getText().toString());
                            double discount = (d * discPer / 100);
                            d = d - discount;
                            eTxtDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", discount));
                        }
                        eTxtRowTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", d));

                        // Excise and then the scheme taxes follow the same steps and worked
                        // numbers as in the percentage watcher.
                        if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
                            double eDuty = (d * pp.getExciseDutyPresent() / 100);
                            double eSurcharge = (eDuty * pp.getExciseSurchargePresent() / 100);
                            pp.setExciseDuty(eDuty);
                            pp.setExciseSurcharge(eSurcharge);
                            d = d + eDuty + eSurcharge;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                        }

                        double sgst = 0, cgst = 0, igst = 0, vat = 0, vatSur = 0, vatAdd = 0;

                        if (isGSTEnabled) {
                            if (SGST_IGST == 1) {
                                double sgstTax = pp.getSGSTTax();
                                double cgstTax = pp.getCGSTTax();
                                sgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * sgstTax / 100)));
                                cgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * cgstTax / 100)));
                                pp.setSGSTTaxAmount(sgst);
                                pp.setCGSTTaxAmount(cgst);
                                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                            }
                            if (SGST_IGST == 2) {
                                double igstTax = pp.getIGSTTax();
                                igst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * igstTax / 100)));
                                pp.setIGSTTaxAmount(igst);
                                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                            }
                        } else {
                            if (isProduct) {
                                if ((VAT_CST == 1) && (setting.getManageVat() == 1)) {
                                    double vatPre = pp.getVATPresent();
                                    double vatSurPre = pp.getVATSurchargePresent();
                                    double vatAddPre = pp.getVATAdditionalTaxPresent();
                                    vat = (d * vatPre / 100);
                                    vatAdd = (d * vatAddPre / 100);
                                    vatSur = (vat + vatAdd) * vatSurPre / 100;
                                    pp.setVAT(vat);
                                    pp.setVATSurcharge(vatSur);
                                    pp.setVATAdditionalTax(vatAdd);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                }
                                if ((VAT_CST == 2) && (setting.getManageCST() == 1)) {
                                    double vatPre = pp.getCSTPresent();
                                    double vatSurPre = pp.getCSTSurchargePresent();
                                    vat = (d * vatPre / 100);
                                    vatSur = (vat * vatSurPre / 100);
                                    pp.setCST(vat);
                                    pp.setCSTSurcharge(vatSur);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                }
                            } else {
                                if (setting.getManageServiceTax() == 1) {
                                    double vatPre = pp.getServiceTaxPresent();
                                    double vatSurPre = pp.getServiceSurchargePresent();
                                    vat = (d * vatPre / 100);
                                    vatSur = (vat * vatSurPre / 100);
                                    pp.setServiceTax(vat);
                                    pp.setServiceSurcharge(vatSur);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                }
                            }

                        }


                        // The total, label, pp and tag are updated together, then the gross total
                        // is refreshed.
                        double total;

                        if (isGSTEnabled)
                            total = d + sgst + cgst + igst;
                        else
                            total = d + vat + vatSur + vatAdd;

                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total)));
                        addView.setTag("" + UIUtils.customDecimalConverter("#0.00", total));
                        updateGrossTotal();

                    }

                } else {

                    // Emptied quantity: the quantity in pp becomes 0, so d is 0 and every amount
                    // below comes out as zero.
                    double d = pp.getPrice() * 0.0;

                    try
                    {
                        pp.setQuantity(0);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", d));
                    eTxtDiscount.setText("" + 0.0);
                    // The total label is written as "0.0" directly here, not through the
                    // formatter.
                    eTxtRowTotalAmt.setText("" + 0.0);
                    if (eTxtRowDiscount.getText().toString().length() > 0) {
                        double discPer = Float.parseFloat(eTxtRowDiscount.getText().toString());
                        double discount = (d * discPer / 100);
                        d = d - discount;
                    }

                    if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
                        double eDuty = (d * pp.getExciseDutyPresent() / 100);
                        double eSurcharge = (eDuty * pp.getExciseSurchargePresent() / 100);
                        pp.setExciseDuty(eDuty);
                        pp.setExciseSurcharge(eSurcharge);
                        d = d + eDuty + eSurcharge;
                        eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                        eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                    }

                    // with no quantity the GST amounts are shown but left out of the row total
                    double sgst = 0, cgst = 0, igst = 0;
                    // With d at zero, vat and vatAdd are both zero. The VAT, CST and service-tax
                    // amounts in pp are reset from them, and the surcharges are set to 0.0
                    // directly.
                    double vat = d * 0.0 / 100;
                    double vatAdd = pp.getVATAdditionalTaxPresent() * d / 100;

                    // GST amounts in pp are reset from d, which is zero, while the local sgst,
                    // cgst and igst stay at zero.
                    if (isGSTEnabled) {
                        if (SGST_IGST == 1) {
                            double sgstTax = pp.getSGSTTax();
                            double cgstTax = pp.getCGSTTax();
                            pp.setSGSTTaxAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * sgstTax / 100))));
                            pp.setCGSTTaxAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * cgstTax / 100))));
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                        }
                        if (SGST_IGST == 2) {
                            double igstTax = pp.getIGSTTax();
                            pp.setIGSTTaxAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * igstTax / 100))));
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                        }
                    } else if (isProduct) {
                        if ((VAT_CST == 1) && (setting.getManageVat() == 1)) {
                            pp.setVAT(vat);
                            pp.setVATSurcharge(0.0);
                            pp.setVATAdditionalTax(vatAdd);
                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                            eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                        }
                        if ((VAT_CST == 2) && (setting.getManageCST() == 1)) {
                            pp.setCST(vat);
                            pp.setCSTSurcharge(0.0);
                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                        }
                    } else if (setting.getManageServiceTax() == 1) {
                        pp.setServiceTax(vat);
                        pp.setServiceSurcharge(0.0);
                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                    }


                    double total;

                    // Outside GST only d and vat enter the total; with d at zero the total is zero
                    // either way.
                    if (isGSTEnabled)
                        total = d + sgst + cgst + igst;
                    else
                        total = d + vat;

                    // Same write of the total to the label, pp and tag, then the gross total is
                    // refreshed.
                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total)));
                    addView.setTag("" + UIUtils.customDecimalConverter("#0.00", total));
                    updateGrossTotal();


                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        // Price edits recompute the row from the new price, pp's stored quantity and the discount
        // field. The price is then stored in pp, where the quantity and discount watchers read it.
        eTxtRowProPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int before, int count) {

                if (eTxtRowProPrice.getText().length() > 0) {

                    if (eTxtRowProPrice.getText().toString().equalsIgnoreCase(".")) {
                        eTxtRowProPrice.setText("0.");
                        eTxtRowProPrice.setSelection(2);
                    } else {

                        // The price is parsed as a decimal. Quantity 2 at price 49.50 gives d =
                        // 99.0.
                        double price = Double.parseDouble(eTxtRowProPrice.getText().toString());
                        double d = pp.getQuantity() * price;

                        try
                        {
                            // Stored after d is computed. The other watchers read this price from
                            // pp.
                            pp.setPrice(Double.parseDouble(eTxtRowProPrice.getText().toString()));
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", d));
                        eTxtDiscount.setText("" + 0.0);
                        // The discount, excise and tax chain below is the same as in the quantity
                        // watcher.
                        if (eTxtRowDiscount.getText().toString().length() > 0) {
                            double discPer = Float.parseFloat(eTxtRowDiscount.getText().toString());
                            double discount = (d * discPer / 100);
                            d = d - discount;
                            eTxtDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", discount));
                        }
                        eTxtRowTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", d));

                        if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
                            double eDuty = (d * pp.getExciseDutyPresent() / 100);
                            double eSurcharge = (eDuty * pp.getExciseSurchargePresent() / 100);
                            pp.setExciseDuty(eDuty);
                            pp.setExciseSurcharge(eSurcharge);
                            d = d + eDuty + eSurcharge;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                        }

                        double sgst = 0, cgst = 0, igst = 0, vat = 0, vatSur = 0, vatAdd = 0;

                        if (isGSTEnabled) {
                            if (SGST_IGST == 1) {
                                double sgstTax = pp.getSGSTTax();
                                double cgstTax = pp.getCGSTTax();
                                sgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * sgstTax / 100)));
                                cgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * cgstTax / 100)));
                                pp.setSGSTTaxAmount(sgst);
                                pp.setCGSTTaxAmount(cgst);
                                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                            }
                            if (SGST_IGST == 2) {
                                double igstTax = pp.getIGSTTax();
                                igst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * igstTax / 100)));
                                pp.setIGSTTaxAmount(igst);
                                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                            }
                        } else {
                            if (isProduct) {
                                if ((VAT_CST == 1) && (setting.getManageVat() == 1)) {
                                    double vatPre = pp.getVATPresent();
                                    double vatSurPre = pp.getVATSurchargePresent();
                                    double vatAddPre = pp.getVATAdditionalTaxPresent();
                                    vat = (d * vatPre / 100);
                                    vatAdd = (d * vatAddPre / 100);
                                    vatSur = (vat + vatAdd) * vatSurPre / 100;
                                    pp.setVAT(vat);
                                    pp.setVATSurcharge(vatSur);
                                    pp.setVATAdditionalTax(vatAdd);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                }
                                if ((VAT_CST == 2) && (setting.getManageCST() == 1)) {
                                    double vatPre = pp.getCSTPresent();
                                    double vatSurPre = pp.getCSTSurchargePresent();
                                    vat = (d * vatPre / 100);
                                    vatSur = (vat * vatSurPre / 100);
                                    pp.setCST(vat);
                                    pp.setCSTSurcharge(vatSur);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                }
                            } else {
                                if (setting.getManageServiceTax() == 1) {
                                    double vatPre = pp.getServiceTaxPresent();
                                    double vatSurPre = pp.getServiceSurchargePresent();
                                    vat = (d * vatPre / 100);
                                    vatSur = (vat * vatSurPre / 100);
                                    pp.setServiceTax(vat);
                                    pp.setServiceSurcharge(vatSur);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                }
                            }

                        }


                        double total;

                        if (isGSTEnabled)
                            total = d + sgst + cgst + igst;
                        else
                            total = d + vat + vatSur + vatAdd;

                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total)));
                        addView.setTag("" + UIUtils.customDecimalConverter("#0.00", total));
                        updateGrossTotal();

                    }

                } else {

                    // Emptied price: pp's price becomes 0.0, d is 0, and every amount below comes
                    // out as zero, as in the emptied-quantity case.
                    double d = pp.getQuantity() * 0;

                    try
                    {
                        pp.setPrice(0.0);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", d));
                    eTxtDiscount.setText("" + 0.0);
                    eTxtRowTotalAmt.setText("" + 0.0);
                    if (eTxtRowDiscount.getText().toString().length() > 0) {
                        double discPer = Float.parseFloat(eTxtRowDiscount.getText().toString());
                        double discount = (d * discPer / 100);
                        d = d - discount;
                    }

                    if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
                        double eDuty = (d * pp.getExciseDutyPresent() / 100);
                        double eSurcharge = (eDuty * pp.getExciseSurchargePresent() / 100);
                        pp.setExciseDuty(eDuty);
                        pp.setExciseSurcharge(eSurcharge);
                        d = d + eDuty + eSurcharge;
                        eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                        eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                    }

                    // with no price the GST amounts are shown but left out of the row total
                    double sgst = 0, cgst = 0, igst = 0;
                    // Zero-valued VAT and additional tax, used to reset the stored amounts.
                    double vat = d * 0.0 / 100;
                    double vatAdd = pp.getVATAdditionalTaxPresent() * d / 100;

                    if (isGSTEnabled) {
                        if (SGST_IGST == 1) {
                            double sgstTax = pp.getSGSTTax();
                            double cgstTax = pp.getCGSTTax();
                            pp.setSGSTTaxAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * sgstTax / 100))));
                            pp.setCGSTTaxAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * cgstTax / 100))));
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                        }
                        if (SGST_IGST == 2) {
                            double igstTax = pp.getIGSTTax();
                            pp.setIGSTTaxAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * igstTax / 100))));
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                        }
                    } else if (isProduct) {
                        if ((VAT_CST == 1) && (setting.getManageVat() == 1)) {
                            pp.setVAT(vat);
                            pp.setVATSurcharge(0.0);
                            pp.setVATAdditionalTax(vatAdd);
                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                            eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                        }
                        if ((VAT_CST == 2) && (setting.getManageCST() == 1)) {
                            pp.setCST(vat);
                            pp.setCSTSurcharge(0.0);
                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                        }
                    } else if (setting.getManageServiceTax() == 1) {
                        pp.setServiceTax(vat);
                        pp.setServiceSurcharge(0.0);
                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                    }


                    double total;

                    if (isGSTEnabled)
                        total = d + sgst + cgst + igst;
                    else
                        total = d + vat;

                    // Same write of the total to the label, pp and tag, then the gross total is
                    // refreshed.
                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total)));
                    addView.setTag("" + UIUtils.customDecimalConverter("#0.00", total));
                    updateGrossTotal();

                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        // Delete asks for confirmation, and only YES changes anything.
        imgBtnDeleteItme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(AddProposalActivity.this)
                        .setMessage("Are you sure you want to delete this item.")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The row view is removed from its current parent, then pp is
                                // removed from listPP, and the gross total is recomputed without
                                // them.
                                LinearLayout llParent = ((LinearLayout) addView.getParent());
                                llParent.removeView(addView);
                                listPP.remove(pp);
                                updateGrossTotal();
                            }
                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    // NO leaves the row as it is; the dialog just closes.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();


            }
        });

        // The initial amounts are computed once here, because no watcher fired for the values set
        // above. This mirrors the percentage watcher but uses the catalogue price and the qty
        // argument directly. Price 50, qty 2 and a 10 percent sales discount give d = 100, a
        // discount of 10, and 90 before tax.
        double d = product.getPrice()*qty;

        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", d));
        eTxtDiscount.setText("0.0");
        // An empty discount field skips the discount, so d stays the gross and the discount label
        // stays "0.0".
        if (getText(eTxtRowDiscount).length() > 0){
            double discPer = Double.parseDouble(getText(eTxtRowDiscount));
            double discount = (d * discPer / 100);
            pp.setDiscount(discount);
            pp.setDiscountPresent(discPer);
            eTxtDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", discount));
            d = d - discount;
        }
        eTxtRowTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", d));

        // Excise is added before the scheme taxes, exactly as in the watchers.
        if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
            double eDuty = (d * pp.getExciseDutyPresent() / 100);
            double eSurcharge = (eDuty * pp.getExciseSurchargePresent() / 100);
            pp.setExciseDuty(eDuty);
            pp.setExciseSurcharge(eSurcharge);
            d = d + eDuty + eSurcharge;
            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
        }

        double sgst = 0, cgst = 0, igst = 0, vat = 0, vatSur = 0, vatAdd = 0;

        // GST parts are formatted and parsed back before they are summed, as in the watchers.
        if (isGSTEnabled) {
            if (SGST_IGST == 1) {
                double sgstTax = pp.getSGSTTax();
                double cgstTax = pp.getCGSTTax();
                sgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * sgstTax / 100)));
                cgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * cgstTax / 100)));
                pp.setSGSTTaxAmount(sgst);
                pp.setCGSTTaxAmount(cgst);
                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
            }
            if (SGST_IGST == 2) {
                double igstTax = pp.getIGSTTax();
                igst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * igstTax / 100)));
                pp.setIGSTTaxAmount(igst);
                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
            }
        } else {
            // The category type is tested directly here rather than through isProduct, which
            // addProduct set from the same type above.
            if (subcategory.getCategoryType() == 1) {
                if ((VAT_CST == 1) && (setting.getManageVat() == 1)) {
                    double vatPre = pp.getVATPresent();
                    double vatSurPre = pp.getVATSurchargePresent();
                    double vatAddPre = pp.getVATAdditionalTaxPresent();
                    vat = (d * vatPre / 100);
                    vatAdd = d * vatAddPre / 100;
                    vatSur = (vat + vatAdd) * vatSurPre / 100;
                    pp.setVAT(vat);
                    pp.setVATSurcharge(vatSur);
                    pp.setVATAdditionalTax(vatAdd);
                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                }
                if ((VAT_CST == 2) && (setting.getManageCST() == 1)) {
                    double vatPre = pp.getCSTPresent();
                    double vatSurPre = pp.getCSTSurchargePresent();
                    vat = (d * vatPre / 100);
                    vatSur = (vat * vatSurPre / 100);
                    pp.setCST(vat);
                    pp.setCSTSurcharge(vatSur);
                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                }
            }
            // A separate if rather than an else. Types 1 and 2 cannot both match, so at most one
            // of the two branches runs.
            if (subcategory.getCategoryType() == 2) {
                if ((setting.getManageServiceTax() == 1)) {
                    double vatPre = pp.getServiceTaxPresent();
                    double vatSurPre = pp.getServiceSurchargePresent();
                    vat = (d * vatPre / 100);
                    vatSur = (vat * vatSurPre / 100);
                    pp.setServiceTax(vat);
                    pp.setServiceSurcharge(vatSur);
                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                }
            }
        }


        // The total of the active scheme, worked out as in the watchers.
        double total;

        if (isGSTEnabled)
            total = d + sgst + cgst + igst;
        else
            total = d + vat + vatSur + vatAdd;

        // pp, the label and the tag all get the same formatted total before the row becomes
        // visible.
        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total)));
        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
        addView.setTag("" + UIUtils.customDecimalConverter("#0.00", total));
        // The new row goes to the top of the container and its pp to the front of listPP, keeping
        // both in the same newest-first order.
        llParent = llProProduct;
        llParent.addView(addView, 0);
        listPP.add(0, pp);
        // The gross total is refreshed once pp is in the list.
        updateGrossTotal();
    }

	/*
	 * Sums the row totals stored in the proposal's product rows into a gross amount, adds a percentage
	 * local tax when GST is off, and shows the gross, tax and net amounts while showing or hiding the
	 * local tax views. Amounts are formatted with the #0.00 pattern and parsed back, so later
	 * arithmetic uses the values on screen. A separate helper converts a date-time string from one
	 * fixed pattern to another.
	 */

	/**
	 * Recomputes every amount from the current rows, so it must run again after any row is added,
	 * removed or retagged.
	 */
	private void updateGrossTotal() {
		total = 0;
		int itemCount = llProProduct.getChildCount();

		// With no rows, all amounts read zero and the local tax controls are hidden, whatever the
		// flags say.
		if (itemCount == 0) {

			txtGrossAmount.setText("0.00");
			txtLocalTax.setText("0.00");
			txtNetAmount.setText("0.00");
			llLT.setVisibility(View.GONE);
			spinLocalTax.setVisibility(View.GONE);
			llLTAmt.setVisibility(View.GONE);


			return;
		} else {

			if (isLocalTax) {
				llLT.setVisibility(View.VISIBLE);
				spinLocalTax.setVisibility(View.VISIBLE);
				llLTAmt.setVisibility(View.VISIBLE);
			}

			// Each product row carries its row total as its tag
			for (int i = 0; i < itemCount; i++) {
				View row = llProProduct.getChildAt(i);
				String tag = (String) row.getTag();

				// A row whose tag is missing or empty adds nothing to the total.
				if (tag != null && tag.length() > 0) {
					double row_total = Double.parseDouble(tag);
					total += row_total;

				}
			}
			txtGrossAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
			// Parsing the formatted text back keeps total equal to the gross shown on screen.
			total = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total));
			GrossTotal = total;

			try {

				// Under GST the local tax is set to zero and its controls are hidden, so the net
				// equals the gross.
				if (isGSTEnabled) {
					txtLocalTax.setText("0.00");

					llLT.setVisibility(View.GONE);
					spinLocalTax.setVisibility(View.GONE);
					llLTAmt.setVisibility(View.GONE);

				} else {

					if (isLocalTax) {
						// A blank field, or a lone "." typed while entering a number, counts as no
						// rate.
						if (eTxtLocalTax.getText().toString().trim().length() > 0 && !eTxtLocalTax.getText().toString().trim().equalsIgnoreCase(".")) {
							double percentage = Double.parseDouble(eTxtLocalTax.getText().toString().trim());
							// For example, a gross of 200.00 at rate 5 gives 10.00 tax and a net
							// of 210.00.
							double percentAge = total * percentage / 100;
							double percentage_Ammount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",percentAge));
							txtLocalTax.setText(UIUtils.customDecimalConverter("#0.00",percentage_Ammount));
							total = total + percentage_Ammount;
						} else {
							txtLocalTax.setText("0.0");
						}


					} else {
						txtLocalTax.setText("0");
					}
				}

				total = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total));
				txtNetAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}




	/**
	 * Reads a day-first time with a 12-hour clock and an AM/PM marker and returns it year-first in
	 * 24-hour form, or null if parsing fails.
	 */
	private String parseDateToddMMyyyy(String time) {
		final String inputFormat = "dd/MM/yyyy h:mm a";
		final String outputFormat = "yyyy/MM/dd HH:mm:ss";
		SimpleDateFormat inputSDF = new SimpleDateFormat(inputFormat, Locale.US);
		SimpleDateFormat outputSDF = new SimpleDateFormat(outputFormat, Locale.US);
		String str = null;
		try {
			str = outputSDF.format(inputSDF.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}


		return str;
	}

    /*
     * Builds a printable tax proposal as an A4 PDF using iText. It draws on the company profile JSON
     * from the session, the chosen customer's JSON, the line items in listPP and the totals held in
     * fields. createPDF first builds every block as its own PdfPTable: company header, office address
     * and GSTIN, title, customer and proposal-number panel, item grid, totals, notes and declaration,
     * then terms and signature. It adds them to the document only at the end, top to bottom in that
     * order. The item grid's columns follow SGST_IGST and the proposal number follows isEdit,
     * seriesPrefix and seriesPostfix, so these fields, listPP, total and GrossTotal must be set before
     * createPDF runs. Errors are printed and swallowed, and the document is closed in finally on every
     * path.
     */

    /**
     * Writes the whole proposal to filePath. jsonObject1 is the customer record and must hold
     * "ID", "Name" and an "AddressList" with at least one entry whose "Type" is "1". Every table
     * is built first and added to the document only at the end. Any failure before that point is
     * caught, so nothing has been added yet. The file is still closed.
     */
    private void createPDF(final String filePath, JSONObject jsonObject1) {
        // Starts with iText's default page size. A4 is set below, before open(), so the first page
        // uses it.
        Document document = new Document();

        // Left null until getInstance succeeds, so finally closes the writer only if it was
        // created.
        PdfWriter pdfWriter = null;

        try {
            // Company profile stored in the session as JSON. Its "Name", "AddressList", "MobileNo"
            // and "LandlineNo" are read with getString or getJSONArray, which throw JSONException
            // when a key is missing. That exception ends generation in the catch below.
            final JSONObject jsonObject = new JSONObject(session.getCompanyDetail());

            // All fonts are black Times Roman. Sizes run from 20pt for the company name and title
            // down to 10pt labels, 8pt and 7pt notes, and 7pt grid text.
            Font pFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(0, 0, 0));
            Font comFont = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD, new BaseColor(0, 0, 0));
            Font docLabel = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD, new BaseColor(0, 0, 0));
            Font clientName = new Font(Font.FontFamily.TIMES_ROMAN, 9, Font.BOLD, new BaseColor(0, 0, 0));
            Font mailFont = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.BOLD, new BaseColor(0, 0, 0));
            Font mailFont1 = new Font(Font.FontFamily.TIMES_ROMAN, 7, Font.BOLD, new BaseColor(0, 0, 0));
            Font mFont = new Font(Font.FontFamily.TIMES_ROMAN, 12);
            Font tHeader = new Font(Font.FontFamily.TIMES_ROMAN, 7, Font.BOLD, new BaseColor(0, 0, 0));
            Font tContent = new Font(Font.FontFamily.TIMES_ROMAN, 7, Font.NORMAL, new BaseColor(0, 0, 0));


            // Links the document to a new FileOutputStream, which creates or truncates the file at
            // filePath. A bad path throws here, before the document is opened.
            pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(filePath));

            // Metadata is set before open() so it is in place when iText starts writing the file.
            document.addAuthor("reportWriter");
            document.addCreationDate();
            document.addProducer();
            document.addCreator("generator.example");

            document.addTitle("Report with Column Headings");
            document.setPageSize(PageSize.A4);

            // From here on content may be added. This method still holds every block until the add
            // calls at the end.
            document.open();

            // Relative widths 1:3 split the header row: the logo gets 25% and the company name 75%
            // of the table width.
            float[] cmpHeaderColumnWidth = new float[]{1, 3};

            PdfPTable cmpHeaderTable = new PdfPTable(cmpHeaderColumnWidth);
            // Tables use 90% of the text width. iText centers a PdfPTable by default, and every
            // table below uses the same width so their edges line up.
            cmpHeaderTable.setWidthPercentage(90);

            Bitmap bitmap = null;

            Image image = null;

            // Logs the logo location at error level on every call, even when it is empty.
            Log.e("Logo URL: ", "URL: " + session.getCompanyLogo());

            // A null or empty logo setting falls back to the bundled company_icon drawable.
            if (session.getCompanyLogo() == null || session.getCompanyLogo().length() == 0) {


                // The cast requires company_icon to be a bitmap drawable; a vector or shape
                // drawable would throw ClassCastException here.
                bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.company_icon)).getBitmap();

                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                // Compresses the bitmap to JPEG at quality 100 in memory, because
                // Image.getInstance is given the encoded bytes rather than an Android Bitmap.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                image = Image.getInstance(stream.toByteArray());

            } else {
                // Escapes only spaces so URL accepts the string: "my logo.png" becomes
                // "my%20logo.png". Other reserved characters pass through unchanged.
                String imageUrl = session.getCompanyLogo().replace(" ", "%20");
                // Fetches the image from the URL at this point. A network or format failure throws
                // and ends generation in the catch below.
                image = Image.getInstance(new URL(imageUrl));
            }

            image.setAbsolutePosition(25f, 700f);
            // Scales while keeping the aspect ratio so the image fits in a 50×50 point box. A
            // 200×100 image becomes 50×25.
            image.scaleToFit(50, 50);

            PdfPCell logoCell = new PdfPCell(image);
            logoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            logoCell.setColspan(1);
            logoCell.setBorder(Rectangle.NO_BORDER);

            cmpHeaderTable.addCell(logoCell);




            // Company name at 20pt, right-aligned in the wider 75% column, across from the logo.
            Phrase cmpNamePhrase = new Phrase(jsonObject.getString("Name"), comFont);

            PdfPCell cmpNameCell = new PdfPCell(cmpNamePhrase);

            cmpNameCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cmpNameCell.setColspan(1);
            cmpNameCell.setBorder(Rectangle.NO_BORDER);


            cmpHeaderTable.addCell(cmpNameCell);


            // An empty cell spanning both columns adds a blank row of spacing under the logo and
            // name.
            Phrase blankSpace = new Phrase("", comFont);

            PdfPCell blankCell = new PdfPCell(blankSpace);

            blankCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            blankCell.setColspan(2);
            blankCell.setBorder(Rectangle.NO_BORDER);


            cmpHeaderTable.addCell(blankCell);



            // Wrapped in a Chunk and added right after the header table, where it draws a dotted
            // horizontal rule.
            DottedLineSeparator dottedLineSeparator = new DottedLineSeparator();
            dottedLineSeparator.setPercentage(113.76673f);

            Chunk sp = new Chunk(dottedLineSeparator);



            // Both cells added to this table span both columns, so the 1.5:2 ratio has no visible
            // effect.
            float[] columnAddressWidth = new float[]{1.5f, 2};

            PdfPTable addressTable = new PdfPTable(columnAddressWidth);
            addressTable.setWidthPercentage(90);


            String officeAddress = "";

            // Unlike the customer lookup below, this loop does not stop at the first match. Every
            // address whose Type is "1", compared case-insensitively, is appended, and the phone
            // numbers are appended once per matching address.
            JSONArray addressArray = jsonObject.getJSONArray("AddressList");

            for (int i = 0; i < addressArray.length(); i++) {
                if (addressArray.getJSONObject(i).getString("Type").equalsIgnoreCase("1")) {

                    officeAddress += addressArray.getJSONObject(i).getString("AddressLine1") + ", ";
                    officeAddress += addressArray.getJSONObject(i).getString("AddressLine2") + ", ";
                    officeAddress += addressArray.getJSONObject(i).getString("City") + ", ";
                    officeAddress += addressArray.getJSONObject(i).getString("State") + ", ";
                    officeAddress += addressArray.getJSONObject(i).getString("Country") + "-";
                    officeAddress += addressArray.getJSONObject(i).getString("Country") + " ";

                    // Only numbers longer than five characters are printed. "12345" is skipped and
                    // "123456" is shown, which hides empty or very short placeholder values.
                    if (jsonObject.getString("MobileNo").length() > 5)
                        officeAddress += "Mobile: " + jsonObject.getString("MobileNo") + " ";
                    if (jsonObject.getString("LandlineNo").length() > 5)
                        officeAddress += "Tel.: " + jsonObject.getString("LandlineNo");

                }

            }

            // If no address has Type "1", officeAddress stays empty and the row reads just "Office
            // : ".
            Phrase gmailPhrase = new Phrase("Office : " + officeAddress, docLabel);

            PdfPCell gmailCell = new PdfPCell(gmailPhrase);

            gmailCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            gmailCell.setColspan(2);
            gmailCell.setBorder(Rectangle.NO_BORDER);


            addressTable.addCell(gmailCell);


            // The GSTIN comes from the app settings, not from the company JSON.
            gmailPhrase = new Phrase("GSTIN No.: " + setting.getGstTaxNumber(), mailFont);

            gmailCell = new PdfPCell(gmailPhrase);

            gmailCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            gmailCell.setColspan(2);
            gmailCell.setBorder(Rectangle.NO_BORDER);


            addressTable.addCell(gmailCell);


            float[] columnAddressWidth1 = new float[]{1.5f, 2};

            PdfPTable addressTable1 = new PdfPTable(columnAddressWidth1);
            addressTable1.setWidthPercentage(90);


            gmailPhrase = new Phrase("Goddown :  Unit 7, Example Plaza, Test Lane, Sample Town 000000 Tel. 000 00000000", docLabel);

            gmailCell = new PdfPCell(gmailPhrase);

            gmailCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            gmailCell.setColspan(2);
            gmailCell.setBorder(Rectangle.NO_BORDER);


            float[] columnWidth = new float[]{1.5f, 2};

            PdfPTable dcTblPT = new PdfPTable(columnWidth);
            dcTblPT.setWidthPercentage(90);


            // Document title row, centered across both columns in the 20pt font.
            Phrase dcPhrase = new Phrase("Tax Proposal", comFont);

            PdfPCell dcCell = new PdfPCell(dcPhrase);

            dcCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            dcCell.setColspan(2);
            dcCell.setBorder(Rectangle.NO_BORDER);


            dcTblPT.addCell(dcCell);



            float[] leftColumn = new float[]{1.5f, 1.5f};

            // Two equal columns, but every cell below spans both, so each value gets a full-width
            // row.
            PdfPTable leftTable = new PdfPTable(2);
            leftTable.setWidthPercentage(90);

            Phrase leftPhrase = new Phrase("Customer Name And Address:", docLabel);

            PdfPCell leftCell = new PdfPCell(leftPhrase);

            leftCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            leftCell.setBorder(Rectangle.NO_BORDER);
            leftCell.setColspan(2);

            leftTable.addCell(leftCell);

            // Customer addresses come from the customer JSON passed in, not from the database.
            JSONArray addressArray1 = jsonObject1.getJSONArray("AddressList");

            // Stays null when no entry has Type "1". The getString calls below would then throw
            // NullPointerException, which the generic catch handles before any table has been
            // added.
            JSONObject address = null;

            // first address of type "1" is used
            for (int i = 0; i < addressArray1.length(); i++) {
                if (addressArray1.getJSONObject(i).getString("Type").equalsIgnoreCase("1")) {
                    address = addressArray1.getJSONObject(i);
                    break;
                }

            }

            // The customer JSON gives the ID, and the local database record supplies the
            // customer's GSTIN.
            int customerID=jsonObject1.getInt("ID");
            CustomerVendorResult customerVendorResult=db.getCustomer(customerID);


            Phrase customerNamePhrase = new Phrase(jsonObject1.getString("Name"), docLabel);
            PdfPCell customerName = new PdfPCell(customerNamePhrase);
            customerName.setHorizontalAlignment(Element.ALIGN_LEFT);
            customerName.setBorder(Rectangle.NO_BORDER);
            customerName.setColspan(2);
            leftTable.addCell(customerName);

            Phrase addressLine1Phrase = new Phrase(address.getString("AddressLine1"), docLabel);
            PdfPCell addressLine1 = new PdfPCell(addressLine1Phrase);
            addressLine1.setHorizontalAlignment(Element.ALIGN_LEFT);
            addressLine1.setBorder(Rectangle.NO_BORDER);
            addressLine1.setColspan(2);
            leftTable.addCell(addressLine1);

            Phrase addressLine2Phrase = new Phrase(address.getString("AddressLine2"), docLabel);
            PdfPCell addressLine2 = new PdfPCell(addressLine2Phrase);
            addressLine2.setHorizontalAlignment(Element.ALIGN_LEFT);
            addressLine2.setBorder(Rectangle.NO_BORDER);
            addressLine2.setColspan(2);
            leftTable.addCell(addressLine2);

            Phrase cityPhrase = new Phrase(address.getString("City") , docLabel);
            PdfPCell cityCell = new PdfPCell(cityPhrase);
            cityCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cityCell.setBorder(Rectangle.NO_BORDER);
            cityCell.setColspan(2);
            leftTable.addCell(cityCell);

            // Joins three fields into one line, e.g. State "Kerala", Country "India", Pincode
            // "682001" give "Kerala, India - 682001".
            Phrase statePin = new Phrase(address.getString("State") + ", " + address.getString("Country")+" - "+address.getString("Pincode"), docLabel);
            PdfPCell pinCell = new PdfPCell(statePin);
            pinCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            pinCell.setBorder(Rectangle.NO_BORDER);
            pinCell.setColspan(2);
            leftTable.addCell(pinCell);

            // GSTIN is read from the database record fetched by customer ID.
            Phrase gstNo = new Phrase("GSTIN No: " + customerVendorResult.getCustomerGSTNo(), docLabel);
            PdfPCell gstNoCell = new PdfPCell(gstNo);
            gstNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            gstNoCell.setBorder(Rectangle.NO_BORDER);
            gstNoCell.setColspan(2);
            leftTable.addCell(gstNoCell);


            float[] rightHeaderColumn = new float[]{1.5f, 2.5f};

            // Two columns in a 1.5:2.5 ratio: labels get 37.5% and values 62.5%. Each label and
            // value pair fills one row.
            PdfPTable rightHeaderTable = new PdfPTable(rightHeaderColumn);
            rightHeaderTable.setWidthPercentage(90);


            Phrase challanNoPhrase = new Phrase("Proposal No:", docLabel);

            PdfPCell challanNoCell = new PdfPCell(challanNoPhrase);

            challanNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            challanNoCell.setBorder(Rectangle.NO_BORDER);


            rightHeaderTable.addCell(challanNoCell);


            // Printed proposal number, e.g. a format of "PR-" with seriesPostfix 12 gives "PR-12".
            // A new proposal uses the current settings format, and an edited one uses the
            // seriesPrefix it was saved with.
            String invoiceNo;

            if (!isEdit)
                invoiceNo = setting.getProposalFormat() + seriesPostfix;
            else
                invoiceNo = seriesPrefix + seriesPostfix;

            Phrase challanNoValuePhrase = new Phrase(invoiceNo, docLabel);

            PdfPCell challanNoValueCell = new PdfPCell(challanNoValuePhrase);

            challanNoValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            challanNoValueCell.setBorder(Rectangle.NO_BORDER);


            rightHeaderTable.addCell(challanNoValueCell);


            Phrase datePhrase = new Phrase("Date:", docLabel);

            PdfPCell dateCell = new PdfPCell(datePhrase);

            dateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            dateCell.setBorder(Rectangle.NO_BORDER);


            rightHeaderTable.addCell(dateCell);



            // Today's date with a two-digit day, a three-letter month and a four-digit year.
            // Locale.US keeps the month abbreviation in English whatever the device locale is.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());



            Phrase datePhraseValue = new Phrase(currentDateandTime, docLabel);

            PdfPCell datePhraseValueCell = new PdfPCell(datePhraseValue);

            datePhraseValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            datePhraseValueCell.setBorder(Rectangle.NO_BORDER);


            rightHeaderTable.addCell(datePhraseValueCell);


            Phrase orderNoPhrase = new Phrase("Challan NO:", docLabel);

            PdfPCell orderNoCell = new PdfPCell(orderNoPhrase);

            orderNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderNoCell.setBorder(Rectangle.NO_BORDER);


            Phrase orderNoValuePhrase = new Phrase("D001 ", docLabel);

            PdfPCell orderNoValueCell = new PdfPCell(orderNoValuePhrase);

            orderNoValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderNoValueCell.setBorder(Rectangle.NO_BORDER);


            Phrase orderDatePhrase = new Phrase("Date:", docLabel);

            PdfPCell orderDateCell = new PdfPCell(orderDatePhrase);

            orderDateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderDateCell.setBorder(Rectangle.NO_BORDER);


            Phrase orderDateValuePhrase = new Phrase("1-4-2007 ", docLabel);

            PdfPCell orderDateValueCell = new PdfPCell(orderDateValuePhrase);

            orderDateValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            orderDateValueCell.setBorder(Rectangle.NO_BORDER);


            Phrase poNoPhrase = new Phrase("P.O. No:", docLabel);

            PdfPCell poNoCell = new PdfPCell(poNoPhrase);

            poNoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            poNoCell.setBorder(Rectangle.NO_BORDER);


            Phrase poNoValuePhrase = new Phrase("Order No.023 ", docLabel);

            PdfPCell poNoValueCell = new PdfPCell(poNoValuePhrase);

            poNoValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            poNoValueCell.setBorder(Rectangle.NO_BORDER);


            Phrase poDatePhrase = new Phrase("Date:", docLabel);

            PdfPCell poDateCell = new PdfPCell(poDatePhrase);

            poDateCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            poDateCell.setBorder(Rectangle.NO_BORDER);


            Phrase poDateValuePhrase = new Phrase("1-4-2007 ", docLabel);

            PdfPCell poDateValueCell = new PdfPCell(poDateValuePhrase);

            poDateValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            poDateValueCell.setBorder(Rectangle.NO_BORDER);









            // Puts the customer block (62.5%) and the proposal number and date block (37.5%) side
            // by side as nested tables.
            float[] mainColumn = new float[]{2.5f, 1.5f};

            PdfPTable mainTable = new PdfPTable(mainColumn);
            mainTable.setWidthPercentage(90);

            PdfPCell leftMainCell = new PdfPCell(leftTable);
            // Rectangle.BOX already includes all four sides, so the OR with TOP, RIGHT and LEFT
            // still draws a full frame. The same mask is used for the grid and totals cells below.
            leftMainCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);


            mainTable.addCell(leftMainCell);

            PdfPCell rightMainCell = new PdfPCell(rightHeaderTable);
            rightMainCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);


            mainTable.addCell(rightMainCell);




            // Column count depends on SGST_IGST. Mode 1 has 8 columns (product, quantity, rate,
            // gross, discount, SGST, CGST, net), mode 2 has 7 with IGST, and any other value has 6
            // with no tax column.
            PdfPTable itemTable;





            // SGST_IGST: 1 = SGST and CGST columns, 2 = IGST column, otherwise no tax column
            if (SGST_IGST == 1) {

                // Relative widths total 3.3 + 7 × 1.2 = 11.7, so the product name gets about 28%
                // and each numeric column about 10%.
                float[] productInfoColumnWidth = new float[]{3.3f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f};

                itemTable = new PdfPTable(productInfoColumnWidth);
            } else if (SGST_IGST == 2) {
                // Widths total 4 + 6 × 1.2 = 11.2, which gives the product name about 36% of the
                // row.
                float[] productInfoColumnWidth = new float[]{4, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f};

                itemTable = new PdfPTable(productInfoColumnWidth);
            } else {
                // Widths total 4.5 + 5 × 1.2 = 10.5, which gives the product name about 43% of the
                // row.
                float[] productInfoColumnWidth = new float[]{4.5f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f};

                itemTable = new PdfPTable(productInfoColumnWidth);
            }

            itemTable.setWidthPercentage(90);

            // Header cells are added in the same order as each data row's cells. PdfPTable fills
            // columns left to right, so a change here must be matched in the row loop or the
            // columns shift.
            Phrase itemPhrase = new Phrase("PRODUCT NAME", tHeader);

            PdfPCell itemCell = new PdfPCell(itemPhrase);

            itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

            itemTable.addCell(itemCell);



            itemPhrase = new Phrase("QUANTITY", tHeader);

            itemCell = new PdfPCell(itemPhrase);

            itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

            itemTable.addCell(itemCell);



            itemPhrase = new Phrase("RATE", tHeader);

            itemCell = new PdfPCell(itemPhrase);

            itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

            itemTable.addCell(itemCell);



            itemPhrase = new Phrase("GROSS\nAMOUNT", tHeader);

            itemCell = new PdfPCell(itemPhrase);

            itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

            itemTable.addCell(itemCell);






            itemPhrase = new Phrase("DISCOUNT", tHeader);

            itemCell = new PdfPCell(itemPhrase);

            itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

            itemTable.addCell(itemCell);


            // Tax headers use the same SGST_IGST test as the widths above, so the header row has
            // exactly as many cells as the table has columns.
            if (SGST_IGST == 1) {


                itemPhrase = new Phrase("SGST", tHeader);

                itemCell = new PdfPCell(itemPhrase);

                itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

                itemTable.addCell(itemCell);


                itemPhrase = new Phrase("CGST", tHeader);

                itemCell = new PdfPCell(itemPhrase);

                itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

                itemTable.addCell(itemCell);

            } else if (SGST_IGST == 2) {

                itemPhrase = new Phrase("IGST", tHeader);

                itemCell = new PdfPCell(itemPhrase);

                itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

                itemTable.addCell(itemCell);

            }



            // The net amount is always the last column in every mode.
            itemPhrase = new Phrase("NET\nAMOUNT", tHeader);

            itemCell = new PdfPCell(itemPhrase);

            itemCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);

            itemTable.addCell(itemCell);




            // Each item adds the same number of cells as the header for the current SGST_IGST
            // mode, which keeps each row on its own line in the grid.
            for (int i = 0; i < listPP.size(); i++)
            {
                ProposalProduct productResult = listPP.get(i);

                // The product name is looked up in the local database by the item's product ID for
                // every row.
                Phrase productNamePhrase = new Phrase(db.getProductName(productResult.getProductID()), tContent);

                PdfPCell productNameCell = new PdfPCell(productNamePhrase);

                productNameCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                productNameCell.setHorizontalAlignment(Element.ALIGN_LEFT);

                itemTable.addCell(productNameCell);

                Phrase qtyPhrase;

                // intValue() drops any fractional part of the quantity before formatting, so this
                // cell always ends in ".00" (3 becomes "3.00").
                qtyPhrase = new Phrase(UIUtils.customDecimalConverter("#0.00",productResult.getQuantity().intValue()) + "", tContent);

                PdfPCell qtyCell = new PdfPCell(qtyPhrase);

                qtyCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                qtyCell.setHorizontalAlignment(Element.ALIGN_CENTER);

                itemTable.addCell(qtyCell);



                Phrase ratePhrase;
                // Unit price in the two-decimal pattern, right-aligned like every money column.
                ratePhrase = new Phrase(UIUtils.customDecimalConverter("#0.00",productResult.getPrice()) + "", tContent);

                PdfPCell rateCell = new PdfPCell(ratePhrase);

                rateCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                rateCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                itemTable.addCell(rateCell);

                // Gross is unit price times quantity using the full quantity value, e.g. 150.0 × 4
                // = 600.0, shown as "600.00".
                double grossAmount = productResult.getPrice() * productResult.getQuantity();

                Phrase grossAmountPhrase;
                grossAmountPhrase = new Phrase(UIUtils.customDecimalConverter("#0.00",grossAmount) + "", tContent);

                PdfPCell grossAmountCell = new PdfPCell(grossAmountPhrase);

                grossAmountCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                grossAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                itemTable.addCell(grossAmountCell);





                Phrase discountPhrase;
                // Two-line cell: the formatted discount amount, then "@" and the percentage
                // appended as-is without the two-decimal pattern.
                String discVal = UIUtils.customDecimalConverter("#0.00",productResult.getDiscount()) + "\n@" + productResult.getDiscountPresent()+"%";
                discountPhrase = new Phrase(discVal, tContent);

                PdfPCell discountCell = new PdfPCell(discountPhrase);

                discountCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                discountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                itemTable.addCell(discountCell);



                if (SGST_IGST == 1) {

                    Phrase sgstPhrase;
                    // Same two-line layout for SGST and CGST: the formatted tax amount over
                    // "@rate%". Both values are read from the item and not computed here.
                    String sgstVal = UIUtils.customDecimalConverter("#0.00",productResult.getSGSTTaxAmount()) + "\n@" + productResult.getSGSTTax()+"%";
                    sgstPhrase = new Phrase(sgstVal, tContent);

                    PdfPCell sgstCell = new PdfPCell(sgstPhrase);

                    sgstCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                    sgstCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                    itemTable.addCell(sgstCell);



                    Phrase cgstPhrase;
                    String cgstVal = UIUtils.customDecimalConverter("#0.00",productResult.getCGSTTaxAmount()) + "\n@" + productResult.getCGSTTax()+"%";
                    cgstPhrase = new Phrase(cgstVal, tContent);

                    PdfPCell cgstCell = new PdfPCell(cgstPhrase);

                    cgstCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                    cgstCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                    itemTable.addCell(cgstCell);

                } else if (SGST_IGST == 2) {

                    Phrase igstPhrase;
                    // IGST replaces the SGST and CGST pair in mode 2, using the same two-line
                    // amount and rate layout.
                    String igstVal = UIUtils.customDecimalConverter("#0.00",productResult.getIGSTTaxAmount()) + "\n@" + productResult.getIGSTTax()+"%";
                    igstPhrase = new Phrase(igstVal, tContent);

                    PdfPCell igstCell = new PdfPCell(igstPhrase);

                    igstCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                    igstCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                    itemTable.addCell(igstCell);


                }



                Phrase netAmountPhrase;
                // Net amount is the item's stored product amount, so it reflects the discount and
                // tax as calculated elsewhere.
                netAmountPhrase = new Phrase(UIUtils.customDecimalConverter("#0.00", productResult.getProductAmount()) + "", tContent);

                PdfPCell netAmountCell = new PdfPCell(netAmountPhrase);

                netAmountCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

                netAmountCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

                itemTable.addCell(netAmountCell);




            }



            // Left side of the totals band, holding a single full-width row with the amount in
            // words.
            float[] finalAmountColumnWidth = new float[]{2.5f, 1.5f};

            PdfPTable finalTable = new PdfPTable(finalAmountColumnWidth);
            finalTable.setWidthPercentage(90);


            // total is first formatted to two decimals and parsed back to a double, so the words
            // describe the two-decimal figure printed as GRAND TOTAL and not any longer fraction
            // in total.
            String text = "Total amount in words: Rs. " + new NumberToWord().convertNumberToWords(Double.parseDouble(UIUtils.customDecimalConverter("#0.00",total))) + " Only";

            Phrase totalAmountWords = new Phrase(text, docLabel);

            PdfPCell totalAmountWordsCell = new PdfPCell(totalAmountWords);

            totalAmountWordsCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);


            totalAmountWordsCell.setColspan(2);

            finalTable.addCell(totalAmountWordsCell);




            // Label and value columns in a 2:1 ratio (about 67% and 33%).
            float[] amounetColumnWidth = new float[]{2.4f, 1.2f};

            PdfPTable amountTable = new PdfPTable(amounetColumnWidth);
            amountTable.setWidthPercentage(90);

            Phrase totalLabel = new Phrase("Total", docLabel);

            PdfPCell totalLabelCell = new PdfPCell(totalLabel);

            totalLabelCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);


            amountTable.addCell(totalLabelCell);


            // "Total" shows GrossTotal, while the row below shows total.
            Phrase totalValue = new Phrase(""+ UIUtils.customDecimalConverter("#0.00",GrossTotal), docLabel);

            PdfPCell totalValueCell = new PdfPCell(totalValue);

            totalValueCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            totalValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

            amountTable.addCell(totalValueCell);




            Phrase grandTotalLabel = new Phrase("GRAND TOTAL", docLabel);

            PdfPCell grandTotalCell = new PdfPCell(grandTotalLabel);

            grandTotalCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);


            amountTable.addCell(grandTotalCell);


            // GRAND TOTAL uses the same total as the amount in words, so the two always agree.
            Phrase grandTotalValue = new Phrase("" + UIUtils.customDecimalConverter("#0.00",total), docLabel);

            PdfPCell grandTotalValueCell = new PdfPCell(grandTotalValue);

            grandTotalValueCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            grandTotalValueCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

            amountTable.addCell(grandTotalValueCell);








            // Places the words table (2.4 parts) beside the figures table (1.5 parts) in one
            // bordered band below the item grid.
            float[] track = new float[]{2.4f, 1.5f};

            PdfPTable trackTable = new PdfPTable(track);
            trackTable.setWidthPercentage(90);

            PdfPCell tTableCell = new PdfPCell(finalTable);
            tTableCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            trackTable.addCell(tTableCell);


            PdfPCell amountCell = new PdfPCell(amountTable);
            amountCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            trackTable.addCell(amountCell);







            // Its blank cells with only a bottom border draw empty ruled lines in the left panel
            // of the notes band.
            float[] bankDetail = new float[]{2, 1.5f};

            PdfPTable bankDeatilTable = new PdfPTable(bankDetail);
            bankDeatilTable.setWidthPercentage(90);



            Phrase transportName = new Phrase("  ", mailFont);

            PdfPCell transportNameCell = new PdfPCell(transportName);

            transportNameCell.setBorder(Rectangle.BOTTOM);

            bankDeatilTable.addCell(transportNameCell);



            Phrase vehicalNo = new Phrase("  ", mailFont);

            PdfPCell vehicalNoCell = new PdfPCell(vehicalNo);

            vehicalNoCell.setBorder(Rectangle.BOTTOM);

            bankDeatilTable.addCell(vehicalNoCell);


            Phrase pfPhrase = new Phrase("  ", mailFont);

            PdfPCell pfCell = new PdfPCell(pfPhrase);

            pfCell.setBorder(Rectangle.NO_BORDER);

            bankDeatilTable.addCell(pfCell);


            float[] amount = new float[]{2.4f, 1.5f};

            // Single column: the fixed notice on one row and the user's description from the
            // screen on the next.
            PdfPTable amountUpperTable = new PdfPTable(1);
            amountUpperTable.setWidthPercentage(90);

            Phrase proInfo = new Phrase("GOODS ONCE SOLD WILL NOT BE TAKEN BACK ", mailFont);


            PdfPCell  proInfoCell = new PdfPCell(proInfo);
            proInfoCell.setBorder(Rectangle.BOTTOM);
            amountUpperTable.addCell(proInfoCell);


            // The description text is read at generation time, so later edits in the field only
            // appear if the PDF is generated again.
            String desc = eTxtDescription.getText().toString();
            Phrase finalDesc = new Phrase(desc, mailFont);

            proInfoCell = new PdfPCell(finalDesc);
            proInfoCell.setBorder(Rectangle.BOTTOM);


            amountUpperTable.addCell(proInfoCell);







            // One cell spanning both columns holds the fixed declaration in the 7pt font.
            float[] declarationColumnWidth = new float[]{2.4f, 1.5f};

            PdfPTable declarationTable = new PdfPTable(declarationColumnWidth);
            declarationTable.setWidthPercentage(90);


            Phrase Declaration = new Phrase("We declare that this invoice shows the actual price of the goods described and all particulars are true and accurate.", mailFont1);

            PdfPCell declarationCell = new PdfPCell(Declaration);

            declarationCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);


            declarationCell.setColspan(2);

            declarationTable.addCell(declarationCell);



            // Three nested panels side by side: the ruled blank panel (about 39%), the notice and
            // description (about 23%) and the declaration (about 39%). These follow from the
            // 2.4:1.4:2.4 widths.
            float[] amountWordColumnWidth = new float[]{2.4f, 1.4f, 2.4f};

            PdfPTable amountWordTable = new PdfPTable(amountWordColumnWidth);
            amountWordTable.setWidthPercentage(90);


            PdfPCell bankDetailCell = new PdfPCell(bankDeatilTable);
            bankDetailCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            amountWordTable.addCell(bankDetailCell);


            PdfPCell amountInWords = new PdfPCell(amountUpperTable);
            amountInWords.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            amountWordTable.addCell(amountInWords);


            PdfPCell claimCell = new PdfPCell(declarationTable);
            claimCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            amountWordTable.addCell(claimCell);




            // Heading followed by two settings-driven rows, each spanning both columns without
            // borders.
            float[] disTermsColumnWidth = new float[]{2.4f, 1.5f};

            PdfPTable disTermTable = new PdfPTable(disTermsColumnWidth);
            disTermTable.setWidthPercentage(90);


            Phrase TermsConditions = new Phrase("Terms And Conditions  ", mailFont);

            PdfPCell termsCell = new PdfPCell(TermsConditions);

            termsCell.setBorder(Rectangle.NO_BORDER);

            termsCell.setColspan(2);

            disTermTable.addCell(termsCell);

            // Terms and conditions text comes from the proposal settings and is printed as stored.
            Phrase disTerms = new Phrase(setting.getProposalTerms(), mailFont1);

            PdfPCell disTermCell = new PdfPCell(disTerms);

            disTermCell.setBorder(Rectangle.NO_BORDER);

            disTermCell.setColspan(2);

            disTermTable.addCell(disTermCell);


            Phrase terms = new Phrase(setting.getProposalConditions(), mailFont1);

            PdfPCell termCell = new PdfPCell(terms);

            termCell.setBorder(Rectangle.NO_BORDER);

            termCell.setColspan(2);

            disTermTable.addCell(termCell);



            float[] sigTamountWordColumnWidth = new float[]{2.4f, 1.5f};

            // Centered signature block of three full-width rows.
            PdfPTable sigTable = new PdfPTable(sigTamountWordColumnWidth);
            sigTable.setWidthPercentage(90);



            // The company name is read from the same session JSON as the header.
            String forCompany = "For " + jsonObject.getString("Name");

            Phrase sigForPhrase = new Phrase(forCompany, mailFont);

            PdfPCell sigForCell = new PdfPCell(sigForPhrase);

            sigForCell.setBorder(Rectangle.NO_BORDER);
            sigForCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            sigForCell.setColspan(2);

            sigTable.addCell(sigForCell);


            // A blank row leaves vertical space for a handwritten signature between the company
            // line and the signatory label.
            sigForPhrase = new Phrase("  ", mailFont);

            sigForCell = new PdfPCell(sigForPhrase);

            sigForCell.setBorder(Rectangle.NO_BORDER);
            sigForCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            sigForCell.setColspan(2);

            sigTable.addCell(sigForCell);


            sigForPhrase = new Phrase("Proprietor/Auth. Signatory  ", mailFont);

            sigForCell = new PdfPCell(sigForPhrase);

            sigForCell.setBorder(Rectangle.NO_BORDER);
            sigForCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            sigForCell.setColspan(2);

            sigTable.addCell(sigForCell);



            // Terms take the left 2.4 parts (about 62%) and the signature the right 1.5 parts
            // (about 38%).
            float[] footerColumnWidth = new float[]{2.4f, 1.5f};

            PdfPTable footerTable = new PdfPTable(footerColumnWidth);
            footerTable.setWidthPercentage(90);

            PdfPCell disTermTableCell = new PdfPCell(disTermTable);
            disTermTableCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            footerTable.addCell(disTermTableCell);


            PdfPCell sigTAbleCell = new PdfPCell(sigTable);
            sigTAbleCell.setBorder(Rectangle.TOP | Rectangle.RIGHT | Rectangle.LEFT | Rectangle.BOX);

            footerTable.addCell(sigTAbleCell);


            // Page order is set only by these add calls. The header comes first, then the dotted
            // rule, addresses, title, customer panel, grid, totals, notes and footer.
            document.add(cmpHeaderTable);
            document.add(sp);
            document.add(addressTable);
            document.add(addressTable1);
            document.add(dcTblPT);
            document.add(mainTable);


            document.add(itemTable);
            document.add(trackTable);
            document.add(amountWordTable);
            document.add(footerTable);

        } catch (DocumentException e) {
            // Layout errors are printed and not rethrown, so the caller gets no signal that the
            // file may be incomplete.
            e.printStackTrace();
        } catch (Exception e) {
            // Also catches JSON, network, null and I/O failures raised anywhere above, with the
            // same print-only handling.
            e.printStackTrace();
        } finally {
            // Closing the document finishes the PDF at filePath. The writer is then closed only if
            // getInstance returned one.
            document.close();
            if (pdfWriter != null) {
                pdfWriter.close();
            }
        }

    }

    /*
     * Builds the screen state for adding or editing a proposal: it fills the customer and contact
     * spinners from the local database, lets the user pick a tax type, search customers and, when
     * editing, reassign the proposal to another sales person. The customer spinner drives the contact
     * list, because getContact reads the contacts of the current CustomerID. Static fields carry a
     * newly added customer or contact back into this screen, and getCustomer and getContact consume
     * those flags once. Reassignment runs getUsers, then onCreateDialogSingle, then assignProposal,
     * which sends the request and on success updates the local record and closes the screen.
     */

    /**
     * Returns a non-cancelable tax type picker whose only button is Ok, so a choice is always
     * stored once it is shown; item 0 starts checked.
     */
    public Dialog onCreateDialogSingleChoice() {
        final CharSequence[] items = { "VAT", "CST" };
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Select Tex type")
                .setCancelable(false)
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                        // Set the action buttons
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The checked row is read from the dialog's list at Ok time; the empty
                        // item listener only lets the radio state change.
                        int selectedPosition = ((androidx.appcompat.app.AlertDialog) dialog).getListView().getCheckedItemPosition();
                        // Position 0 (VAT) maps to 1 and any other position (CST) to 2, so picking
                        // "CST" stores VAT_CST = 2.
                        if (selectedPosition == 0) {
                            VAT_CST = 1;
                        } else {
                            // cst
                            VAT_CST = 2;
                        }
                        // When opened from a lead, the lead spinner is moved to the row whose ID
                        // equals leadID and locked, so the proposal stays tied to that lead; with
                        // no match the spinner stays editable.
                        if(isFromLead && leadList != null && leadList.size() > 0) {
                            for (int i = 0; i < leadList.size(); i++) {
                                if (leadID == leadList.get(i).getID()) {
                                    spinLead.setSelection(i);

                                    spinLead.setEnabled(false);
                                    Log.e("Lead Thread", "LeadID in for: " + i);
                                    break;
                                }
                            }
                        }
                    }

                });
        return builder.create();

    }

    /**
     * Loads the selected customer's contacts into the contact spinner
     */
    public void getContact() {
        // A blocking progress dialog is shown around the synchronous database read and dismissed
        // at the end of the method whether the read worked or threw.
        pDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        try {
            contactList = new ArrayList<>();
            // Replaces the empty list created just above with the database result for CustomerID,
            // so CustomerID must be set before this is called.
            contactList = db.getCustContacts(CustomerID);
            if (contactList != null && contactList.size() > 0) {
                spinContact.setVisibility(View.VISIBLE);
                tvNoContact.setVisibility(View.GONE);

                // A prompt entry is appended after the real contacts, so real contacts keep
                // indices 0..n-1 and the selection is first set to the adapter's count rather than
                // to a contact.
                CustomerVendorsContacts contacts = new CustomerVendorsContacts();
                contacts.setFirstName(getResources().getString(R.string.contact_prompt));
                contacts.setLastName("");
                contactList.add(contacts);

                contactAdapter = new HintAdapter<CustomerVendorsContacts>(this, contactList, R.layout.custom_dropdown_text);
                contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinContact.setAdapter(contactAdapter);
                spinContact.setSelection(contactAdapter.getCount());

                // Consumes the flag once; the loop does not break, so if several contacts share
                // contactID the last matching index is selected.
                if (isContactAdded) {
                    isContactAdded = false;
                    for (int i = 0; i < contactList.size(); i++) {
                        if (contactID == contactList.get(i).getID()) {
                            spinContact.setSelection(i);
                        }
                    }
                }
            } else {
                // With no contacts the spinner still gets a prompt-only adapter, but it is hidden,
                // the "no contact" text is shown and contactID is reset to 0. A null result throws
                // at add and ends in the catch, which clears the same state.
                CustomerVendorsContacts contacts = new CustomerVendorsContacts();
                contacts.setFirstName(getResources().getString(R.string.contact_prompt));
                contacts.setLastName("");
                contactList.add(contacts);

                contactAdapter = new HintAdapter<CustomerVendorsContacts>(this, contactList, R.layout.custom_dropdown_text);
                contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinContact.setAdapter(contactAdapter);
                spinContact.setSelection(contactAdapter.getCount());
                Log.d("AddLeadActivity", "Contact not found" + contactList.toString());
                isContSelected = false;
                contactID = 0;
                tvNoContact.setVisibility(View.VISIBLE);
                spinContact.setVisibility(View.GONE);
            }

        } catch (Exception excp) {
            // Any failure leaves no contact selected.
            isContSelected = false;
            contactID = 0;
        }

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Same pattern as getContact: blocking progress dialog, synchronous read, prompt entry
     * appended last, and the dialog dismissed at the end.
     */
    public void getCustomer() {
        pDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        try {
            ArrayList<CustomerVendorResult> customerArray = db.getCustomers(this, false);
            // An empty customer list leaves the spinner's adapter unchanged.
            if (customerArray.size() > 0) {
                CustomerVendorResult contacts = new CustomerVendorResult();
                contacts.setName(getResources().getString(R.string.customer_prompt));
                customerArray.add(contacts);
                hintCustomerAdapter = new HintAdapter<CustomerVendorResult>(this, customerArray, R.layout.custom_dropdown_text);
                hintCustomerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinCustomer.setAdapter(hintCustomerAdapter);
                spinCustomer.setSelection(hintCustomerAdapter.getCount());

                // Consumes isCustomerAdded once to select the customer with custID; like the
                // contact loop, the last matching index wins.
                if (isCustomerAdded) {
                    isCustomerAdded = false;
                    for (int i = 0; i < customerArray.size(); i++) {
                        if (custID == customerArray.get(i).getID())
                            spinCustomer.setSelection(i);
                    }
                }
            }
        } catch (Exception excp) {
            // On failure the pending added-customer state is dropped, so a later call will not try
            // to select it.
            isCustomerAdded = false;
            custID = 0;
        }

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_assign, menu);

        // action_close is always removed. action_assign survives only when role ID is not 8, the
        // screen is in edit mode, GST is enabled and the proposal is not pending.
        menu.removeItem(R.id.action_close);
        if (session.getRoleID() == 8 || !isEdit) {
            menu.removeItem(R.id.action_assign);
        }
        if (isEdit && !isGSTEnabled) {
            menu.removeItem(R.id.action_assign);
        }
        if (isEdit && isPending) {
            menu.removeItem(R.id.action_assign);
            menu.removeItem(R.id.action_close);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_assign:
                // Assigning needs a connection and edit mode; when offline the user is told and
                // nothing else happens.
                if (cd.isConnectingToInternet()) {
                    if(isEdit) {
                        getUsers();
                    }
                } else {
                    toast("Please check your network connectivity.");
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * With custom tagging set to 3 the choice is limited to users tagged to this customer (plus
     * the current user), and only for a mapped customer in edit mode; otherwise every user with
     * role ID 8 is offered.
     */
    public void getUsers() {
        if(setting.getCustomTagging() == 3){

            if(isEdit){
                if(db.isCustomerMapped(CustomerID)){
                    ArrayList<CustomerTaggedToData> list = db.getTaggedToUsersFromCustomerID(CustomerID);
                    if(list != null && !list.isEmpty()){
                        ArrayList<UpdateUserData> finalUserList = getFinalListForTaggedToUsers(list);
                        // If the tagged list resolves to no users, nothing is shown and no message
                        // is given.
                        if(finalUserList != null && !finalUserList.isEmpty()){

                            userList = finalUserList;
                            selectedUser = new boolean[userList.size()];

                            onCreateDialogSingle().show();
                        }
                    }
                } else {
                    toast("Customer is not mapped, so you can't change assignee");
                }
            }

        } else {
            userList = db.getRoleUsers(8);
            selectedUser = new boolean[userList.size()];

            onCreateDialogSingle().show();
        }
    }

    /**
     * Precondition: list is non-null, since it is appended to outside the null check. Example:
     * tagged user IDs [5, 7] with current user 9 gives [5, 7, 9], which getUserFromAssignee turns
     * into user records. Returns null when that lookup is empty.
     */
    private ArrayList<UpdateUserData> getFinalListForTaggedToUsers(ArrayList<CustomerTaggedToData> list){

        boolean isExist = false;
        if(list != null && !list.isEmpty()){
            for(int i = 0; i < list.size(); i++){
                // Compares the int values because both sides are boxed and reference equality
                // would not compare the numbers.
                if(list.get(i).getTaggedUserID().intValue() == session.getUserID().intValue()){
                    isExist = true;
                    break;
                }
            }
        }

        // The current user is always offered as an assignee
        if(!isExist){
            CustomerTaggedToData data = new CustomerTaggedToData();
            data.setTaggedUserID(session.getUserID());
            data.setTaggedUserRole(session.getRoleID());

            list.add(data);
        }

        if(list != null && !list.isEmpty()){
            ArrayList<UpdateUserData> salesPersonList = db.getUserFromAssignee(list, true);
            if(salesPersonList != null && !salesPersonList.isEmpty()){
                return salesPersonList;
            } else return null;

        } else {
            return null;
        }
    }

    /**
     * Builds one "first last" label per entry of userList, in the same order, so a checked
     * position indexes userList directly.
     */
    public Dialog onCreateDialogSingle() {
        CharSequence[] salesPersonList = new CharSequence[userList.size()];
        for (int i = 0; i < userList.size(); i++) {
            salesPersonList[i] = userList.get(i).getFirstName() + " " + userList.get(i).getLastName();
        }

        // Preselects the row of the current assignee. Example: assignTo = 9 and userList IDs [5,
        // 7, 9] give onTopIndex = 2. With no match row 0 stays checked.
        int onTopIndex = 0; //Default Selection..
        //If Sales Person list is not Null then find the current assignee's position and select on load
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        if (userList != null) {
            for (int pos = 0; pos < userList.size(); pos++) {
                if (assignTo == userList.get(pos).getUserID()) {
                    onTopIndex = pos;
                    break;
                }
            }
        }

        builder.setTitle("Select Sales Person")
                .setSingleChoiceItems(salesPersonList, onTopIndex, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                        // Set the action buttons
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Reads the checked row only when Ok is pressed; Cancel and the item
                        // listener leave the assignment unchanged.
                        int selectedPosition = ((androidx.appcompat.app.AlertDialog) dialog).getListView().getCheckedItemPosition();
                        int salesPerson = userList.get(selectedPosition).getUserID();

                        assignProposal(salesPerson);
                    }

                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }

                });
        return builder.create();
    }

    /**
     * The parameter shadows the field; this.assignTo is set before the request, so it changes even
     * if the server later rejects the call.
     */
    private void assignProposal(final int assignTo) {
        try {
            JSONObject json = new JSONObject();
            // ID, seriesPrefix and seriesPostfix identify the proposal being edited and must
            // already be loaded.
            json.put("ID", ID);
            json.put("CreatedBy", session.getUserID());
            json.put("CompanyID", session.getCompanyID());

            json.put("AssignedTo", assignTo);

            json.put("SeriesPrefix", seriesPrefix);
            json.put("SeriesPostfix", seriesPostfix);

            this.assignTo = assignTo;

            showProgressbar("add assignee");
            // The request is authenticated with the current user ID and token from the session.
            Call<String> call = RetrofitClient.getSalesPro(getApplicationContext()).assignproposal(json.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The progress bar is dismissed first so it closes on every response path,
                    // including parse failures.
                    dismiss();
                    try {
                        JSONObject j = new JSONObject(response.body());
                        toast(j.optString("message"));
                        // Any status containing "Success" updates the local proposal to the new
                        // assignee and closes the screen; the server's message is shown either
                        // way.
                        if (j.getString("status").contains("Success")) {
                            db.assignProposal(ID, AddProposalActivity.this.assignTo, session.getUserID());

                            finish();
                        } else {

                            // An "Invalid Token" status logs the user out; other failures only
                            // show the message.
                            if (j.optString("status").equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    } catch (Exception e) {
                        // A body that is null or not JSON ends here after the progress bar is
                        // already gone.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Transport failures dismiss the progress bar and ask the user to retry; no
                    // local data changes.
                    t.printStackTrace();
                    dismiss();
                    longToast("Connection Timeout, Please try again");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to show Search Dialog
     */
    public void showSearchDialog() {

        // The dialog cannot be cancelled by back or outside taps, so it closes only through the
        // close control.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        final TextView txtRefresh  = (TextView) dialog.findViewById(R.id.tv_refresh);
        txtRefresh.setVisibility(View.VISIBLE);
        txtRefresh.setText(Html.fromHtml("<b><u>Refresh</u></b>"));

        // listCust is the full customer list the filter works from, loaded in the same way as in
        // getCustomer, so its order should match the spinner's rows.
        listCust = db.getCustomers(this, false);
        if (listCust != null) {
            customerAdapter = new CustomerAdapter(this, listCust, 12, this);
            listContact.setAdapter(customerAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The trimmed query is rebuilt from the field on every change, so a query of only
                // spaces counts as empty.
                tmpTextCustomer = eTxtSearch.getText().toString().trim() + "";
                ArrayList<CustomerVendorResult> contacts = new ArrayList<CustomerVendorResult>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {

                        // Match by name (case-insensitive) or mobile number
                        for (int i = 0; i < listCust.size(); i++) {
                            // Name matching ignores case, mobile matching is a plain substring
                            // match. Example: "ra" matches "Ravi" and "Kiran" by name, and "98"
                            // matches any mobile number containing 98.
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                contacts.add(listCust.get(i));
                            }
                        }

                        Log.d("tmp Contact List", "" + contacts);
                        // Both branches set an adapter, so a query with no matches shows an empty
                        // list instead of the previous results.
                        if (contacts.size() > 0) {
                            customerAdapter = new CustomerAdapter(AddProposalActivity.this, contacts, 12, AddProposalActivity.this);
                            listContact.setAdapter(customerAdapter);
                        } else {
                            customerAdapter = new CustomerAdapter(AddProposalActivity.this, contacts, 12, AddProposalActivity.this);
                            listContact.setAdapter(customerAdapter);
                        }

                    } else {
                        // An empty query restores the unfiltered list.
                        customerAdapter = new CustomerAdapter(AddProposalActivity.this, listCust, 12, AddProposalActivity.this);
                        listContact.setAdapter(customerAdapter);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txtRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which briefly shows the old full list
                // before the reload below replaces it.
                eTxtSearch.setText("");

                // Rereads customers from the database so ones added elsewhere appear.
                listCust = db.getCustomers(AddProposalActivity.this, false);
                if (listCust != null) {
                    customerAdapter = new CustomerAdapter(AddProposalActivity.this, listCust, 12, AddProposalActivity.this);
                    listContact.setAdapter(customerAdapter);
                }
            }
        });

        dialog.show();
    }

    /**
     * Stores the chosen customer and moves the spinner to the matching index in listCust; this
     * works only while listCust has the same order as the spinner's list. Unknown IDs or an empty
     * listCust leave the spinner unchanged.
     */
    public void setSelectedCustomer(int customerID){
        CustomerID = customerID;

        if (listCust != null && listCust.size() > 0) {
            for (int i = 0; i < listCust.size(); i++) {
                if (CustomerID == listCust.get(i).getID()) {
                    spinCustomer.setSelection(i);
                    break;
                }
            }
        }
    }

	/*
	 * Lets the user pick a product for a proposal through a searchable dialog and two spinners, and
	 * takes in products returned from another screen. showSearchDialogProduct loads products from db
	 * into a list inside a dialog and rebuilds the list adapter on each keystroke with a name filter.
	 * setSelectedProduct stores the chosen id, fills the category and product spinners, and moves the
	 * product spinner to the matching entry. onActivityResult passes each returned product with a
	 * positive quantity to addMultipleProduct.
	 */

	public void showSearchDialogProduct()
	{
		dialog = new Dialog(AddProposalActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_search_dialog);
		// Back presses and outside touches do not close the dialog, so the close row is the only
		// way out.
		dialog.setCancelable(false);
		LinearLayout lClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
		eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
		ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
		// The full unfiltered list that every filter pass starts from; if it is null no adapter is
		// set and typing changes nothing.
		final ArrayList<Product> listCust = db.getProducts(false);

		if (listCust != null)
		{
			productAdapter = new ProductAdapter(AddProposalActivity.this, listCust, 11, this);
			listContact.setAdapter(productAdapter);
		}

		// filter the product list by name as the user types
		eTxtSearch.addTextChangedListener(new TextWatcher()
		{

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

				// Surrounding spaces are dropped, so "  soap " is searched as "soap".
				tmpTextProduct = "" + eTxtSearch.getText().toString().trim();
				ArrayList<Product> filteredProductList = new ArrayList<Product>();
				if (listCust != null && listCust.size() > 0)
				{
					if (tmpTextProduct.length() > 0)
					{
						for (int i = 0; i < listCust.size(); i++)
						{
							// Case-insensitive substring match, so "soap" matches "Liquid Soap".
							if (listCust.get(i).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase()))
							{
								filteredProductList.add(listCust.get(i));
							}
						}
						// Both branches show the filtered list, so a query with no matches leaves
						// an empty list on screen.
						if (filteredProductList.size() > 0)
						{

							productAdapter = new ProductAdapter(AddProposalActivity.this, filteredProductList, 11, AddProposalActivity.this);
							listContact.setAdapter(productAdapter);
						} else
						{
							productAdapter = new ProductAdapter(AddProposalActivity.this, filteredProductList, 11, AddProposalActivity.this);
							listContact.setAdapter(productAdapter);
						}
					} else
					{
						// An empty query restores the full product list.
						productAdapter = new ProductAdapter(AddProposalActivity.this, listCust, 11, AddProposalActivity.this);
						listContact.setAdapter(productAdapter);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			public void afterTextChanged(Editable s)
			{
			}
		});

		lClose.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public void setSelectedProduct(int id)
	{
		productID = id;
		// A category with an empty name is appended as the last spinner entry.
		ArrayList<Category> categoryList = db.getCategoryAndSubcategory(false);
		Category category = new Category();
		category.setProductcategoryname("");
		categoryList.add(category);
		SpinAdapter proCatAdapter = new SpinAdapter<Category>(AddProposalActivity.this, categoryList, R.layout.custom_dropdown_text);
		proCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinProCat.setAdapter(proCatAdapter);

		ArrayList<Product> productList = db.getActiveProducts(0, 0, false);
		Product product = new Product();
		product.setProductName("");
		// The blank entry gets id 0 and sits at the end of the list. The loop below selects the
		// first matching id, so when productID is 0 and no real product has id 0, the blank entry
		// is selected.
		product.setProductId(0);
		productList.add(product);
		hintProductAdapter = new SpinAdapter<Product>(AddProposalActivity.this, productList, R.layout.custom_dropdown_text);
		hintProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinPro.setAdapter(hintProductAdapter);
		if (productList != null && productList.size() > 0)
		{
			for (int i = 0; i < productList.size(); i++)
			{
				if (productID == productList.get(i).getProductId())
				{
					// If no id matches, the spinner keeps its default position.
					spinPro.setSelection(i);
					break;
				}
			}
		}
	}

	// product result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only PRODUCT_SELECTION_CODE is handled here; other results are ignored.
		if (requestCode == PRODUCT_SELECTION_CODE)
		{
			ProductMain resdata = null;
			// Any exception in this block, such as a failed cast of the extra, shows the generic
			// toast instead of propagating.
			try
			{
				if (resultCode == RESULT_OK)
				{
					resdata = new ProductMain();
					// The extra stored under "RESULT" replaces the freshly created ProductMain, so
					// a missing extra leaves resdata null.
					resdata = (ProductMain) data.getSerializableExtra("RESULT");
					if (resdata != null)
					{
						ArrayList<Product> product = resdata.getResult();
						if (product != null && product.size() > 0)
						{
							for (int i = 0; i < product.size(); i++)
							{
								// Products with zero or negative quantity are skipped. For
								// example, quantities 2, 0, 5 add only the first and third.
								if (product.get(i).getQuantity() > 0)
									addMultipleProduct(product.get(i));
							}

						}
					}
				} else if (resultCode == RESULT_CANCELED)
				{
					Toast.makeText(getApplicationContext(), "Sales Person cancelled add product", Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(getApplicationContext(), "Sorry! Failed to add product", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception x)
			{
				Toast.makeText(AddProposalActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
			}

		}
	}

    /*
     * Builds one editable line item of a sales proposal from a Product and keeps its amounts in step
     * while the user edits it. addMultipleProduct inflates a row view and rejects a product whose ID
     * is already in listPP. It reads the product's sub-category and the customer's tax type from the
     * database, and with the settings it decides which tax blocks to show and which rates to copy into
     * a new ProposalProduct. Four TextWatchers and one initial pass all run the same chain: gross,
     * minus discount, plus excise, plus GST or VAT/CST/service tax. The tax-mode fields are shared by
     * all rows and are read when an edit happens.
     */

    /**
     * Adds a row and a ProposalProduct for product, unless that product ID is already listed. The
     * order of steps matters. Initial texts are written before any TextWatcher is attached, so
     * they do not trigger a recalculation. Next the watchers and the delete handler are attached,
     * then one explicit pass computes the amounts. Only after that is the row added to the layout
     * and the list and the gross total refreshed. The early return and both error toasts leave
     * llProProduct and listPP untouched.
     */
    private void addMultipleProduct(Product product) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the row stays detached until llProProduct.addView at the
        // end. The listeners capture rowView and pp as finals, so each row only changes its own
        // view and object.
        final View rowView = inflater.inflate(R.layout.row_proposal_product_detail, null);

        // Every view is looked up inside this row's own layout, so a row's watchers never touch
        // another row's fields even though they share the activity's tax-mode fields.
        final TextView txtRowProName = (TextView) rowView.findViewById(R.id.txt_row_pro_name);
        final TextView txtRowProID = (TextView) rowView.findViewById(R.id.txt_row_pro_id);
        // txtRowAmount shows the final row amount including taxes; txtProAmount shows the gross,
        // which is price times quantity before any discount.
        final TextView txtRowAmount = (TextView) rowView.findViewById(R.id.txt_product_amount);
        final TextView txtProAmount = (TextView) rowView.findViewById(R.id.etxt_row_prod_amount);
        // Quantity is parsed as a whole number everywhere in this method, while price and discount
        // are parsed as decimals.
        final EditText eTxtRowProQty = (EditText) rowView.findViewById(R.id.etxt_row_prod_qty);
        final EditText eTxtRowProPrice = (EditText) rowView.findViewById(R.id.etxt_row_prod_price);
        final EditText eTxtRowDiscount = (EditText) rowView.findViewById(R.id.etxt_row_prod_discount);
        final EditText eTxtRowDiscountRs = (EditText) rowView.findViewById(R.id.etxt_row_discount_rs);
        ImageButton imgBtnDeleteItem = (ImageButton) rowView.findViewById(R.id.imgbtn_delete_item);

        // txtDiscount shows the discount in rupees. txtTotalAmt shows the amount after discount
        // but before excise and tax, despite its name.
        final TextView txtDiscount = (TextView) rowView.findViewById(R.id.tv_row_discount);
        final TextView txtTotalAmt = (TextView) rowView.findViewById(R.id.tv_row_total_amount);

        // The VAT label and amount views are reused: they show VAT, CST or Service tax, depending
        // on the mode chosen below.
        final TextView eTxtRowVAT = (TextView) rowView.findViewById(R.id.etxt_row_prod_vat);
        final TextView eTxtRowVATAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_vat_amt);
        LinearLayout llVat = (LinearLayout) rowView.findViewById(R.id.ll_vat);
        LinearLayout llAddVat = (LinearLayout) rowView.findViewById(R.id.ll_add_vat);

        // The VAT surcharge views are reused in the same way for the CST surcharge and the service
        // surcharge.
        LinearLayout llVatSur = (LinearLayout) rowView.findViewById(R.id.ll_vat_sur);
        final TextView eTxtRowVATSur = (TextView) rowView.findViewById(R.id.etxt_row_prod_vat_surcharge);
        final TextView eTxtRowVATSurAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_vat_surcharge_amt);

        // Additional-tax views are used only in VAT mode; no other mode fills them.
        final TextView eTxtRowVATAdd = (TextView) rowView.findViewById(R.id.etxt_row_prod_vat_add);
        final TextView eTxtRowVATAddAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_vat_add_amt);

        // Excise duty block. It is hidden for GST products and made visible for non-GST products
        // when excise duty is managed.
        LinearLayout llEd = (LinearLayout) rowView.findViewById(R.id.ll_ed);
        final TextView eTxtRowED = (TextView) rowView.findViewById(R.id.etxt_row_prod_ed);
        final TextView eTxtRowEDAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_ed_amt);
        final TextView eTxtRowEDSur = (TextView) rowView.findViewById(R.id.etxt_row_prod_ed_surcharge);
        final TextView eTxtRowEDSurAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_ed_surcharge_amt);

        // GST blocks: SGST and CGST appear together in split 1, and IGST appears alone in split 2.
        LinearLayout llSgst = (LinearLayout) rowView.findViewById(R.id.ll_sgst);
        LinearLayout llCgst = (LinearLayout) rowView.findViewById(R.id.ll_cgst);
        LinearLayout llIgst = (LinearLayout) rowView.findViewById(R.id.ll_igst);

        final TextView eTxtRowSGST = (TextView) rowView.findViewById(R.id.etxt_row_prod_sgst);
        final TextView eTxtRowSGSTAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_sgst_amt);
        final TextView eTxtRowCGST = (TextView) rowView.findViewById(R.id.etxt_row_prod_cgst);
        final TextView eTxtRowCGSTAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_cgst_amt);
        final TextView eTxtRowIGST = (TextView) rowView.findViewById(R.id.etxt_row_prod_igst);
        final TextView eTxtRowIGSTAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_igst_amt);


        // Makes the rupee discount field visible; its watcher turns a typed amount back into a
        // percent.
        eTxtRowDiscountRs.setVisibility(View.VISIBLE);

        // The digit limit is attached before any text is set on the price field, so later edits
        // are constrained by DecimalDigitsInputFilter(7, 2).
        eTxtRowProPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});

        // Created before the duplicate check, so a rejected product just drops this object. It is
        // the only per-row state that the watchers write into.
        final ProposalProduct pp = new ProposalProduct();
        // The quantity text is set before the watchers exist, so it does not trigger a
        // recalculation.
        eTxtRowProQty.setText("" + product.getQuantity());
        // Parses the quantity through its string form. On failure the trace is printed and pp
        // keeps its default quantity, which the initial pass and the price watcher then use.
        try {
            pp.setQuantity(Integer.parseInt("" + product.getQuantity()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Everything that follows needs a product; when it is null the user is asked to select one
        // instead.
        if (product != null) {

            // Linear scan over listPP. A matching product ID shows a toast and returns before
            // anything is attached, so adding the same product twice leaves just one row.
            int productId = product.getProductId();
            for (int i = 0; i < listPP.size(); i++) {
                if (productId == listPP.get(i).getProductID()) {
                    toast("Product already added.");
                    return;
                }
            }
            // pp starts with the catalogue price. The price watcher later overwrites it with typed
            // values, and the discount and quantity watchers read it from pp.
            pp.setProductID(product.getProductId());
            pp.setPrice(product.getPrice());
            SubCategory subCategory = null;
            // The sub-category supplies both the tax rates and the category type. A null result or
            // a null category type skips all the row setup and shows the sub-category toast.
            subCategory = db.getSubcategoryData(product.getProductSubCatId());

            if (subCategory != null && subCategory.getCategoryType() != null) {

                // Any flag value other than 1 leaves isGSTEnabled as it already was, not false.
                if (subCategory.getGSTEnabled() == 1) {
                    isGSTEnabled = true;
                }

                // Price editing: roles 5 and 6 may always edit the price. Roles 7 and 8 may edit
                // it only when the setting's price-editable flag is 1. Every other role gets a
                // read-only price field.
                if (session.getRoleID() == 5 || session.getRoleID() == 6) {
                    eTxtRowProPrice.setEnabled(true);
                } else if (session.getRoleID() == 7 && setting.getPriceEditable() == 1) {
                    eTxtRowProPrice.setEnabled(true);
                } else if (session.getRoleID() == 8 && setting.getPriceEditable() == 1) {
                    eTxtRowProPrice.setEnabled(true);
                } else {
                    eTxtRowProPrice.setEnabled(false);
                }


                // Initial row texts. The discount percent comes from the product's sales discount.
                eTxtRowProPrice.setText("" + product.getPrice());
                txtRowProName.setText(product.getProductName());
                txtRowProID.setText("" + product.getProductId());
                eTxtRowDiscount.setText("" + product.getSalesDiscount());

                // Here qty holds price times quantity, the gross amount used to turn the percent
                // into rupees. For example, price 200 × quantity 3 = 600, and a 10% discount gives
                // 60.
                double qty = pp.getPrice();
                qty *= Integer.parseInt(eTxtRowProQty.getText().toString().trim());

                double discAmt = qty * Double.parseDouble("" + eTxtRowDiscount.getText().toString()) / 100;
                // Written before the rupee-discount watcher is attached, so this value does not
                // feed back into the percent field.
                eTxtRowDiscountRs.setText("" + discAmt);

                // The spinner is consulted only for new proposals with the direct switch on.
                // Otherwise CustomerID keeps the value it already holds.
                if (isEdit == false) {
                    if (tbtnDirectProposal.isChecked()) {
                        CustomerVendorResult obj = (CustomerVendorResult) spinCustomer.getSelectedItem();
                        CustomerID = obj.getID();
                    }
                }

                // The customer's tax-type string decides VAT versus CST and SGST versus IGST. The
                // non-GST code treats null, and in one place empty, as having no tax type.
                String taxType = db.getCustomerTaxType(CustomerID);
                // First visibility pass: GST blocks and VAT or excise blocks are never both shown
                // for the same row.
                if (isGSTEnabled) {
                    //Service Tax and Excise Duty should not be applied on GST enabled
                    llVat.setVisibility(View.GONE);
                    llAddVat.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                    llEd.setVisibility(View.GONE);
                } else {
                    llSgst.setVisibility(View.GONE);
                    llCgst.setVisibility(View.GONE);
                    llIgst.setVisibility(View.GONE);

                    // Non-GST rows: when VAT, CST and service tax are all unmanaged, the VAT-style
                    // blocks are hidden. When only service tax is unmanaged, they are hidden for
                    // customers whose tax type is null or empty. When service tax is managed, they
                    // stay visible here and the category-specific code below decides.
                    if (setting.getManageVat() == 0 && setting.getManageCST() == 0 && setting.getManageServiceTax() == 0) {
                        llVat.setVisibility(View.GONE);
                        llAddVat.setVisibility(View.GONE);
                        llVatSur.setVisibility(View.GONE);
                    } else if (setting.getManageServiceTax() == 0) {
                        if (taxType != null) {
                            if (taxType.length() == 0) {
                                llVat.setVisibility(View.GONE);
                                llAddVat.setVisibility(View.GONE);
                                llVatSur.setVisibility(View.GONE);
                            }
                        } else {
                            llVat.setVisibility(View.GONE);
                            llAddVat.setVisibility(View.GONE);
                            llVatSur.setVisibility(View.GONE);
                        }
                    }
                }

                // Picks the GST split from the customer tax type, compared ignoring case. "vat"
                // with SGST managed gives 1, "cst" with IGST managed gives 2, and anything else
                // gives 0. For example, tax type CST with IGST managed yields 2.
                if (isGSTEnabled) {
                    if (taxType.equalsIgnoreCase("vat") && setting.getManageSGST() == 1) {
                        SGST_IGST = 1;
                    } else if (taxType.equalsIgnoreCase("cst") && setting.getManageIGST() == 1) {
                        SGST_IGST = 2;
                    } else {
                        SGST_IGST = 0;
                    }
                } else {
                    // Non-GST mode: services (category type 2) get VAT_CST 0. Products use vat or
                    // cst only if that tax is managed. A null tax type leaves VAT_CST as an
                    // earlier row set it.
                    if (subCategory.getCategoryType() == 2) {
                        VAT_CST = 0;
                    } else {
                        if (taxType != null) {
                            if (taxType.equalsIgnoreCase("vat") && setting.getManageVat() == 1) {
                                VAT_CST = 1;
                            } else if (taxType.equalsIgnoreCase("cst") && setting.getManageCST() == 1) {
                                VAT_CST = 2;
                            } else {
                                VAT_CST = 0;
                            }
                        }
                    }
                }

                // Second pass: copies the chosen rates into pp and writes their labels. A zero
                // rate hides its block, so no zero line is shown.
                if (isGSTEnabled) {

                    // Split 1 copies both the SGST and CGST rates, hides each one separately if
                    // its rate is zero, and always hides IGST.
                    if (SGST_IGST == 1 && setting.getManageSGST() == 1) {
                        //SGST rate
                        pp.setSGSTTax(subCategory.getSGSTTax());
                        if (pp.getSGSTTax() != 0) {
                            eTxtRowSGST.setText("SGST @" + pp.getSGSTTax() + "%");
                        } else {
                            llSgst.setVisibility(View.GONE);
                        }
                        //CGST rate
                        pp.setCGSTTax(subCategory.getCGSTTax());
                        if (pp.getCGSTTax() != 0) {
                            eTxtRowCGST.setText("CGST @" + pp.getCGSTTax() + "%");
                        } else {
                            llCgst.setVisibility(View.GONE);
                        }
                        llIgst.setVisibility(View.GONE);
                    } else if (SGST_IGST == 2 && setting.getManageIGST() == 1) {
                        //IGST rate
                        pp.setIGSTTax(subCategory.getIGSTTax());
                        if (pp.getIGSTTax() != 0) {
                            eTxtRowIGST.setText("IGST @" + pp.getIGSTTax() + "%");
                        } else {
                            llIgst.setVisibility(View.GONE);
                        }
                        llSgst.setVisibility(View.GONE);
                        llCgst.setVisibility(View.GONE);
                    } else if (SGST_IGST == 0) {
                        llSgst.setVisibility(View.GONE);
                        llCgst.setVisibility(View.GONE);
                        llIgst.setVisibility(View.GONE);
                    }
                } else {

                    // Products: isProduct becomes true, and VAT_CST decides which set of rates is
                    // copied into pp.
                    if (subCategory.getCategoryType() == 1) {
                        isProduct = true;
                        // VAT mode copies the VAT, VAT surcharge and VAT additional-tax rates. The
                        // additional-tax block is made visible explicitly when its rate is
                        // non-zero, because the earlier pass may have hidden it.
                        if (VAT_CST == 1 && setting.getManageVat() == 1) {
                            pp.setVATPresent(subCategory.getVAT());
                            pp.setVATSurchargePresent(subCategory.getVAT_Surchages());
                            pp.setVATAdditionalTaxPresent(subCategory.getVATAdditionalTax());

                            if (pp.getVATPresent() != 0) {
                                eTxtRowVAT.setText("VAT @" + pp.getVATPresent() + "%");
                            } else {
                                llVat.setVisibility(View.GONE);
                                eTxtRowVAT.setVisibility(View.GONE);
                                eTxtRowVATAmt.setVisibility(View.GONE);
                            }
                            if (pp.getVATSurchargePresent() != 0) {
                                eTxtRowVATSur.setText("VAT Surcharges @" + pp.getVATSurchargePresent() + "%");
                            } else {
                                llVatSur.setVisibility(View.GONE);
                                eTxtRowVATSur.setVisibility(View.GONE);
                                eTxtRowVATSurAmt.setVisibility(View.GONE);
                            }
                            if (pp.getVATAdditionalTaxPresent() != 0) {
                                llAddVat.setVisibility(View.VISIBLE);
                                eTxtRowVATAdd.setVisibility(View.VISIBLE);
                                eTxtRowVATAddAmt.setVisibility(View.VISIBLE);
                                eTxtRowVATAdd.setText("VAT Additional Tax @" + pp.getVATAdditionalTaxPresent() + "%");
                            } else {
                                llAddVat.setVisibility(View.GONE);
                                eTxtRowVATAdd.setVisibility(View.GONE);
                                eTxtRowVATAddAmt.setVisibility(View.GONE);
                            }
                        } else if (VAT_CST == 2 && setting.getManageCST() == 1) {
                            pp.setCSTPresent(subCategory.getCST());
                            pp.setCSTSurchargePresent(subCategory.getCST_Surchages());
                            if (pp.getCSTPresent() != 0) {
                                eTxtRowVAT.setText("CST @" + pp.getCSTPresent() + "%");
                            } else {
                                llVat.setVisibility(View.GONE);
                                eTxtRowVAT.setVisibility(View.GONE);
                                eTxtRowVATAmt.setVisibility(View.GONE);
                            }
                            if (pp.getCSTSurchargePresent() != 0) {
                                eTxtRowVATSur.setText("CST Surcharges @" + pp.getCSTSurchargePresent() + "%");
                            } else {
                                llVatSur.setVisibility(View.GONE);
                                eTxtRowVATSur.setVisibility(View.GONE);
                                eTxtRowVATSurAmt.setVisibility(View.GONE);
                            }
                        } else if (VAT_CST == 0) {
                            llVat.setVisibility(View.GONE);
                            llAddVat.setVisibility(View.GONE);
                            llVatSur.setVisibility(View.GONE);
                        }
                    } else if (subCategory.getCategoryType() == 2) { //SERVICE
                        isProduct = false;
                        if (setting.getManageServiceTax() == 1) {
                            pp.setServiceTaxPresent(subCategory.getService_Tax());
                            pp.setServiceSurchargePresent(subCategory.getService_Surchages());
                            if (pp.getServiceTaxPresent() != 0) {
                                eTxtRowVAT.setText("Service tax @" + pp.getServiceTaxPresent() + "%");
                            } else {
                                llVat.setVisibility(View.GONE);
                                eTxtRowVAT.setVisibility(View.GONE);
                                eTxtRowVATAmt.setVisibility(View.GONE);
                            }
                            if (pp.getServiceSurchargePresent() != 0) {
                                eTxtRowVATSur.setText("Service Surcharges @" + pp.getServiceSurchargePresent() + "%");
                            } else {
                                llVatSur.setVisibility(View.GONE);
                                eTxtRowVATSur.setVisibility(View.GONE);
                                eTxtRowVATSurAmt.setVisibility(View.GONE);
                            }
                        } else {
                            llVat.setVisibility(View.GONE);
                            llAddVat.setVisibility(View.GONE);
                            llVatSur.setVisibility(View.GONE);
                        }
                    }

                    // Excise applies to any non-GST item when managed, whether product or service.
                    // A zero rate hides only its label and amount views, not the excise block
                    // itself.
                    if (setting.getManageExciseDuty() == 1) {
                        llEd.setVisibility(View.VISIBLE);
                        pp.setExciseDutyPresent(subCategory.getExcise_Duty());
                        pp.setExciseSurchargePresent(subCategory.getExcise_Surchages());

                        llEd.setVisibility(View.VISIBLE);
                        if (pp.getExciseDutyPresent() != 0) {
                            eTxtRowED.setText("Excise Duty @" + pp.getExciseDutyPresent() + "%");
                        } else {
                            eTxtRowED.setVisibility(View.GONE);
                            eTxtRowEDAmt.setVisibility(View.GONE);
                        }
                        if (pp.getExciseSurchargePresent() != 0) {
                            eTxtRowEDSur.setText("Excise Duty Surcharges @" + pp.getExciseSurchargePresent() + "%");
                        } else {
                            eTxtRowEDSur.setVisibility(View.GONE);
                            eTxtRowEDSurAmt.setVisibility(View.GONE);
                        }
                    }
                }


        /* **********************************************************
            ROW TEXT CHANGE LISTNERS
         * **********************************************************/

                /* ************************************************************************
             *   Discount Amount
            * ************************************************************************/
                @SuppressWarnings("resource")
                final BaseInputConnection textFieldInputConnection1 = new BaseInputConnection(eTxtRowDiscountRs, true);
                // Rupee-discount watcher: turns an amount into a percent of price times quantity
                // and writes it into the percent field, whose own watcher then redoes all the
                // totals. For example, 60 on 200 × 3 = 600 gives 10.0. Clearing the field writes
                // 0.0, so the row falls back to no discount.
                eTxtRowDiscountRs.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence ch, int start, int before, int count) {
                        if (eTxtRowDiscountRs.getText().length() > 0) {
                            // A lone dot becomes "0." with the cursor after it, so the next
                            // keystroke continues a valid number. This setText fires the watcher
                            // again, and "0." parses as zero.
                            if (eTxtRowDiscountRs.getText().toString().equalsIgnoreCase(".")) {
                                eTxtRowDiscountRs.setText("0.");
                                eTxtRowDiscountRs.setSelection(2);
                            } else {
                                double qty = pp.getPrice();
                                // Quantity is read from the field and price from pp, so a price
                                // typed earlier is already reflected here.
                                qty *= Integer.parseInt(eTxtRowProQty.getText().toString().trim());

                                // Percent = amount × 100 / gross. For example, 45 on a gross of
                                // 900 gives 5.0.
                                double discAmt = Double.parseDouble("" + eTxtRowDiscountRs.getText().toString()) * 100 / qty;
                                eTxtRowDiscount.setText("" + discAmt);
                            }
                        } else {
                            eTxtRowDiscount.setText("0.0");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });


                /* ************************************************************************
             *   Discount
            * ************************************************************************/
                //Method to manage keyboard backSpace button
                final BaseInputConnection textFieldInputDiscount = new BaseInputConnection(eTxtRowDiscount, true);

                // Percent-discount watcher, the main recalculation. The rupee field also reaches
                // it indirectly by rewriting this field. It runs gross, discount, excise, tax and
                // total, then writes the views, pp and the row tag, and finally calls
                // updateGrossTotal.
                TextWatcher discountWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence ch, int start, int before, int count) {

                        if (eTxtRowDiscount.getText().length() > 0) {
                            // Same lone-dot handling as the rupee field. The rewritten "0." fires
                            // this watcher again and parses as a zero percent.
                            if (eTxtRowDiscount.getText().toString().equalsIgnoreCase(".")) {
                                eTxtRowDiscount.setText("0.");
                                eTxtRowDiscount.setSelection(2);
                            } else {

                                // Parsed as a float and widened to double, so the percent carries
                                // float precision into the later arithmetic.
                                double disc = Float.parseFloat(eTxtRowDiscount.getText().toString());
                                // Percentages of 100 or more are refused by sending a delete key
                                // through an input connection bound to this field, which removes
                                // the character before the cursor. For example, typing 100 falls
                                // back to 10, and that edit fires the watcher again with the
                                // shorter value.
                                if (disc >= 100) {
                                    textFieldInputDiscount.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                                } else {
                                    // Gross uses pp's price, which the price watcher keeps
                                    // current, times the quantity currently in the field.
                                    double proQty = pp.getPrice();
                                    proQty *= Integer.parseInt(eTxtRowProQty.getText().toString().trim());

                                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proQty));

                                    // pp keeps both the percent and the rupee amount: 10% of 600
                                    // stores 10 and 60.
                                    double discPresent = disc;
                                    disc = proQty * disc / 100;
                                    pp.setDiscount(disc);
                                    pp.setDiscountPresent(discPresent);
                                    txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", disc));

                                    // From here proQty is the taxable base after discount (540 in
                                    // the example). It is shown as txtTotalAmt before any excise
                                    // or tax is added.
                                    proQty -= disc;
                                    double exciseDuty = 0;
                                    double exciseSurcharge = 0;
                                    txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proQty));

                                    // Excise applies only when GST is off and excise is managed.
                                    // The duty is a percent of the base, and its surcharge is a
                                    // percent of the duty. For example, 12% of 540 = 64.8, and 2%
                                    // of that = 1.296. The base grows to 606.096, so every later
                                    // tax is charged on top of excise.
                                    if (isGSTEnabled == false && setting.getManageExciseDuty() == 1) {
                                        exciseDuty = proQty * pp.getExciseDutyPresent() / 100;
                                        exciseSurcharge = exciseDuty * pp.getExciseSurchargePresent() / 100;
                                        pp.setExciseDuty(exciseDuty);
                                        pp.setExciseSurcharge(exciseSurcharge);

                                        proQty += exciseDuty + exciseSurcharge;
                                        eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                                        eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                                    }

                                    // All tax amounts start at zero, so modes that do not apply
                                    // add nothing to the total formula below.
                                    double amt, tax = 0, vatSur = 0, vatAdd = 0;
                                    double sgstTaxAmount = 0, cgstTaxAmount = 0, igstTaxAmount = 0;
                                    if (isGSTEnabled) {
                                        // SGST and CGST are each a percent of the base, rounded to
                                        // two decimals by formatting with #0.00 and parsing back
                                        // before they are summed. For example, 9% and 9% of 540
                                        // give 48.60 each.
                                        if (SGST_IGST == 1) {
                                            double sgstTax = pp.getSGSTTax();
                                            double cgstTax = pp.getCGSTTax();

                                            //SGST AMount Calculation
                                            sgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstTax * proQty / 100));
                                            cgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstTax * proQty / 100));
                                            pp.setSGSTTaxAmount(sgstTaxAmount);
                                            pp.setCGSTTaxAmount(cgstTaxAmount);

                                            //SGST
                                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                                        }
                                        // IGST is computed and rounded the same way: 18% of 540
                                        // gives 97.20. The split holds one value, so SGST/CGST and
                                        // IGST never both add to one total.
                                        if (SGST_IGST == 2) {
                                            //IGST Calculation
                                            double igstTax = pp.getIGSTTax();

                                            //IGST AMount Calculation
                                            igstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstTax * proQty / 100));
                                            pp.setIGSTTaxAmount(igstTaxAmount);
                                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                                        }
                                    } else {
                                        // isProduct is the activity-wide flag left by the most
                                        // recently added row with category type 1 or 2, not a
                                        // value captured for this row.
                                        if (isProduct) {
                                            //PRODUCTS
                                            if (VAT_CST == 1 && setting.getManageVat() == 1) { //VAT
                                                double vat = pp.getVATPresent();
                                                vatSur = pp.getVATSurchargePresent();
                                                vatAdd = pp.getVATAdditionalTaxPresent();

                                                vatAdd = vatAdd * proQty / 100;
                                                tax = vat * proQty / 100;
                                                vatSur = (tax + vatAdd) * vatSur / 100;
                                                pp.setVAT(tax);
                                                pp.setVATSurcharge(vatSur);
                                                pp.setVATAdditionalTax(vatAdd);

                                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                            }
                                            // CST: the surcharge is a percent of the CST amount
                                            // alone. For example, 2% CST on 540 gives 10.8, and a
                                            // 10% surcharge gives 1.08. vatAdd stays zero in this
                                            // mode.
                                            if (VAT_CST == 2 && setting.getManageCST() == 1) { //CST
                                                double vat = pp.getCSTPresent();
                                                vatSur = pp.getCSTSurchargePresent();
                                                tax = vat * proQty / 100;
                                                vatSur = vatSur * tax / 100;

                                                pp.setCST(tax);
                                                pp.setCSTSurcharge(vatSur);
                                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                            }
                                        } else {
                                            // Service tax works like CST, with the rate on the
                                            // base and the surcharge on the tax. For example, 15%
                                            // of 540 is 81, and a 0.5% surcharge is 0.405.
                                            if (setting.getManageServiceTax() == 1) { //SERVICE
                                                double serviceTaxPer = pp.getServiceTaxPresent();
                                                vatSur = pp.getServiceSurchargePresent();

                                                tax = serviceTaxPer * proQty / 100;
                                                vatSur = vatSur * tax / 100;

                                                pp.setServiceTax(tax);
                                                pp.setServiceSurcharge(vatSur);

                                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                            }
                                        }
                                    }

                                    //Total Amount Calculation
                                    if (isGSTEnabled) {
                                        // Row total = base (already including any excise) plus the
                                        // applicable taxes. VAT example: 540 + 27 + 3.24 + 5.4 =
                                        // 575.64. SGST example: 540 + 48.60 + 48.60 = 637.20.
                                        amt = proQty + sgstTaxAmount + cgstTaxAmount + igstTaxAmount;
                                    } else {
                                        amt = proQty + tax + vatSur + vatAdd;
                                    }
                                    // The total is displayed, stored in pp rounded to two
                                    // decimals, and set as the row view's tag as a string.
                                    // updateGrossTotal runs only after all three hold the new
                                    // value.
                                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", amt));
                                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));
                                    rowView.setTag(UIUtils.customDecimalConverter("#0.00", amt));

                                    updateGrossTotal();
                                }
                            }
                        } else {
                            //if Discount Field is empty
                            double proQty = pp.getPrice();
                            proQty *= Integer.parseInt(eTxtRowProQty.getText().toString().trim());
                            double disc = 0;

                            // disc is always zero here; the formula just keeps the shape of the
                            // non-empty case.
                            disc = proQty * disc / 100;
                            pp.setDiscount(0.0);

                            txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proQty));
                            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", disc));

                            proQty -= disc;
                            double exciseDuty = 0, exciseSurcharge = 0, amt, tax = 0, vatSur = 0, vatAdd = 0;
                            txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proQty));

                            // Excise and taxes follow the same rules as the non-empty case, now on
                            // the undiscounted base. For example, 600 with 12% excise gives 72,
                            // and with a 2% surcharge 1.44, making the base 673.44.
                            if (isGSTEnabled == false && setting.getManageExciseDuty() == 1) {
                                exciseDuty = proQty * pp.getExciseDutyPresent() / 100;
                                exciseSurcharge = exciseDuty * pp.getExciseSurchargePresent() / 100;
                                pp.setExciseDuty(exciseDuty);
                                pp.setExciseSurcharge(exciseSurcharge);
                                proQty += exciseDuty + exciseSurcharge;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                            }

                            double sgstTaxAmount = 0, cgstTaxAmount = 0, igstTaxAmount = 0;
                            // GST is again rounded before summing: 9% of 600 gives 54.00 each for
                            // SGST and CGST.
                            if (isGSTEnabled) {
                                if (SGST_IGST == 1) {
                                    double sgstTax = pp.getSGSTTax();
                                    double cgstTax = pp.getCGSTTax();

                                    //SGST AMount Calculation
                                    sgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstTax * proQty / 100));
                                    cgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstTax * proQty / 100));
                                    pp.setSGSTTaxAmount(sgstTaxAmount);
                                    pp.setCGSTTaxAmount(cgstTaxAmount);

                                    //SGST
                                    eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                    eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                                }
                                if (SGST_IGST == 2) {
                                    //IGST Calculation
                                    double igstTax = pp.getIGSTTax();

                                    //IGST AMount Calculation
                                    igstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstTax * proQty / 100));
                                    pp.setIGSTTaxAmount(igstTaxAmount);
                                    eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                                }
                            } else {
                                // Only VAT mode fills vatAdd. For CST and service tax it stays
                                // zero and adds nothing to the total.
                                if (isProduct) {
                                    //PRODUCTS
                                    if (VAT_CST == 1 && setting.getManageVat() == 1) { //VAT
                                        double vat = pp.getVATPresent();

                                        vatSur = pp.getVATSurchargePresent();
                                        vatAdd = pp.getVATAdditionalTaxPresent();

                                        vatAdd = vatAdd * proQty / 100;
                                        tax = vat * proQty / 100;
                                        vatSur = (tax + vatAdd) * vatSur / 100;

                                        pp.setVAT(tax);
                                        pp.setVATSurcharge(vatSur);
                                        pp.setVATAdditionalTax(vatAdd);

                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                        eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                    }
                                    if (VAT_CST == 2 && setting.getManageCST() == 1) { //CST
                                        double vat = pp.getCSTPresent();
                                        vatSur = pp.getCSTSurchargePresent();
                                        tax = vat * proQty / 100;
                                        vatSur = vatSur * tax / 100;

                                        pp.setCST(tax);
                                        pp.setCSTSurcharge(vatSur);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                    }
                                } else {
                                    if (setting.getManageServiceTax() == 1) { //SERVICE
                                        double serviceTaxPer = pp.getServiceTaxPresent();
                                        vatSur = pp.getServiceSurchargePresent();

                                        tax = serviceTaxPer * proQty / 100;
                                        vatSur = vatSur * tax / 100;

                                        pp.setServiceTax(tax);
                                        pp.setServiceSurcharge(vatSur);

                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                    }
                                }
                            }

                            //Total Amount Calculation
                            if (isGSTEnabled) {
                                // Same total formula as the non-empty branch, followed by the same
                                // three writes and the gross refresh.
                                amt = proQty + sgstTaxAmount + cgstTaxAmount + igstTaxAmount;
                            } else {
                                amt = proQty + tax + vatSur + vatAdd;
                            }

                            txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", amt));
                            pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));
                            rowView.setTag(UIUtils.customDecimalConverter("#0.00", amt));

                            updateGrossTotal();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };

                // Once attached, any text the rupee watcher writes into the percent field reaches
                // this watcher, so both discount inputs end in one recalculation.
                eTxtRowDiscount.addTextChangedListener(discountWatcher);

                // Quantity watcher: re-parses the quantity, stores it in pp for the price watcher,
                // and recomputes the row from pp's price and the current discount percent. Only
                // the displayed discount changes here; pp's discount fields keep what the discount
                // watcher or initial pass last wrote.
                eTxtRowProQty.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                        if (eTxtRowProQty.getText().length() > 0) {
                            // A lone dot is turned into "0." with the cursor after it, which fires
                            // this watcher again.
                            if (eTxtRowProQty.getText().toString().equalsIgnoreCase(".")) {
                                eTxtRowProQty.setText("0.");
                                eTxtRowProQty.setSelection(2);
                            } else {
                                // Gross = pp's price times the parsed whole-number quantity. For
                                // example, price 200 and quantity 4 give 800.
                                double proQty = pp.getPrice() * Integer.parseInt(eTxtRowProQty.getText().toString().trim());

                                try {
                                    pp.setQuantity(Integer.parseInt(eTxtRowProQty.getText().toString().trim()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proQty));
                                txtDiscount.setText("0.0");
                                // The discount percent shapes only the display and the base: 10%
                                // of 800 shows 80 and leaves 720.
                                if (eTxtRowDiscount.getText().toString().length() > 0) {
                                    double disc = Float.parseFloat(eTxtRowDiscount.getText().toString());
                                    disc = proQty * disc / 100;
                                    proQty = proQty - disc;
                                    txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", disc));
                                }
                                txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proQty));

                                double exciseDuty = 0;
                                double exciseSurcharge = 0;
                                // Excise, then GST or VAT/CST/service tax, follow the same
                                // formulas as the discount watcher on the new base. For example,
                                // 5% VAT on 720 is 36.
                                if (isGSTEnabled == false && setting.getManageExciseDuty() == 1) {
                                    exciseDuty = proQty * pp.getExciseDutyPresent() / 100;
                                    exciseSurcharge = exciseDuty * pp.getExciseSurchargePresent() / 100;
                                    pp.setExciseDuty(exciseDuty);
                                    pp.setExciseSurcharge(exciseSurcharge);
                                    proQty += exciseDuty + exciseSurcharge;
                                    eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                                    eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                                }

                                double amt, tax = 0, vatSur = 0, vatAdd = 0;
                                double sgstTaxAmount = 0, cgstTaxAmount = 0, igstTaxAmount = 0;
                                if (isGSTEnabled) {
                                    if (SGST_IGST == 1) {
                                        double sgstTax = pp.getSGSTTax();
                                        double cgstTax = pp.getCGSTTax();

                                        //SGST Amount Calculation
                                        sgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstTax * proQty / 100));
                                        cgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstTax * proQty / 100));
                                        pp.setSGSTTaxAmount(sgstTaxAmount);
                                        pp.setCGSTTaxAmount(cgstTaxAmount);

                                        //SGST
                                        eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                        eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                                    }
                                    if (SGST_IGST == 2) {
                                        //IGST Calculation
                                        double igstTax = pp.getIGSTTax();

                                        //IGST AMount Calculation
                                        igstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstTax * proQty / 100));
                                        pp.setIGSTTaxAmount(igstTaxAmount);
                                        eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                                    }
                                } else {
                                    if (isProduct) {
                                        //PRODUCTS
                                        if (VAT_CST == 1 && setting.getManageVat() == 1) { //VAT
                                            double vat = pp.getVATPresent();

                                            vatSur = pp.getVATSurchargePresent();
                                            vatAdd = pp.getVATAdditionalTaxPresent();

                                            vatAdd = vatAdd * proQty / 100;
                                            tax = vat * proQty / 100;
                                            vatSur = (tax + vatAdd) * vatSur / 100;

                                            pp.setVAT(tax);
                                            pp.setVATSurcharge(vatSur);
                                            pp.setVATAdditionalTax(vatAdd);

                                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                            eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                        } else if (VAT_CST == 2 && setting.getManageCST() == 1) { //CST
                                            double vat = pp.getCSTPresent();
                                            vatSur = pp.getCSTSurchargePresent();
                                            tax = vat * proQty / 100;
                                            vatSur = vatSur * tax / 100;
                                            pp.setCST(tax);
                                            pp.setCSTSurcharge(vatSur);
                                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                        }
                                    } else {
                                        if (setting.getManageServiceTax() == 1) { //SERVICE
                                            double serviceTaxPer = pp.getServiceTaxPresent();
                                            vatSur = pp.getServiceSurchargePresent();

                                            tax = serviceTaxPer * proQty / 100;
                                            vatSur = vatSur * tax / 100;

                                            pp.setServiceTax(tax);
                                            pp.setServiceSurcharge(vatSur);

                                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                        }
                                    }
                                }

                                //Total Amount Calculation
                                if (isGSTEnabled) {
                                    // Total = base plus the applicable taxes. The result is then
                                    // displayed, stored rounded in pp, set as the tag, and
                                    // followed by the gross refresh.
                                    amt = proQty + sgstTaxAmount + cgstTaxAmount + igstTaxAmount;
                                } else {
                                    amt = proQty + tax + vatSur + vatAdd;
                                }

                                txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", amt));
                                pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));
                                rowView.setTag(UIUtils.customDecimalConverter("#0.00", amt));

                                updateGrossTotal();
                            }
                        } else {
                            //if qty field is empty
                            double proQty = pp.getPrice() * 0;
                            try {
                                pp.setQuantity(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proQty));
                            txtDiscount.setText("0.0");
                            txtTotalAmt.setText("0.0");

                            // With a zero gross, discount and excise are zero too. The same steps
                            // still run, so pp's excise fields are reset to zero.
                            if (eTxtRowDiscount.getText().toString().length() > 0) {
                                double disc = Float.parseFloat(eTxtRowDiscount.getText().toString());
                                disc = proQty * disc / 100;
                                proQty = proQty - disc;
                            }

                            double exciseDuty = 0;
                            double exciseSurcharge = 0;
                            if (isGSTEnabled == false && setting.getManageExciseDuty() == 1) {
                                exciseDuty = proQty * pp.getExciseDutyPresent() / 100;
                                exciseSurcharge = exciseDuty * pp.getExciseSurchargePresent() / 100;
                                pp.setExciseDuty(exciseDuty);
                                pp.setExciseSurcharge(exciseSurcharge);
                                proQty += exciseDuty + exciseSurcharge;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                            }

                            double amt, vatSur = 0, vatAdd = 0;
                            // tax is computed as zero, vatSur stays zero, and vatAdd is a percent
                            // of a zero base. The VAT, CST or service fields in pp are therefore
                            // all written as zeros.
                            double tax = proQty * 0.0 / 100;
                            vatAdd = pp.getVATAdditionalTaxPresent();
                            vatAdd = vatAdd * proQty / 100;

                            double sgstTaxAmount = 0, cgstTaxAmount = 0, igstTaxAmount = 0;
                            if (isGSTEnabled) {
                                if (SGST_IGST == 1) {
                                    double sgstTax = pp.getSGSTTax();
                                    double cgstTax = pp.getCGSTTax();

                                    //SGST AMount Calculation
                                    sgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstTax * proQty / 100));
                                    cgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstTax * proQty / 100));
                                    pp.setSGSTTaxAmount(sgstTaxAmount);
                                    pp.setCGSTTaxAmount(cgstTaxAmount);

                                    //SGST
                                    eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                    eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                                }
                                if (SGST_IGST == 2) {
                                    //IGST Calculation
                                    double igstTax = pp.getIGSTTax();

                                    //IGST AMount Calculation
                                    igstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstTax * proQty / 100));
                                    pp.setIGSTTaxAmount(igstTaxAmount);
                                    eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                                }
                            } else {
                                if (isProduct) {
                                    //PRODUCTS
                                    if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                        pp.setVAT(tax);
                                        pp.setVATSurcharge(vatSur);
                                        pp.setVATAdditionalTax(vatAdd);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                        eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                    }
                                    if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                        pp.setCST(tax);
                                        pp.setCSTSurcharge(vatSur);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                    }
                                } else {
                                    if (setting.getManageServiceTax() == 1) { //SERVICE
                                        pp.setServiceTax(tax);
                                        pp.setServiceSurcharge(vatSur);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                    }
                                }
                            }

                            //Total Amount Calculation
                            if (isGSTEnabled) {
                                // The total is just the zero base. The GST amounts are left out
                                // here, but they are also zero on a zero base.
                                amt = proQty;
                            } else {
                                amt = proQty + tax;
                            }
                            txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", amt));
                            pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));
                            rowView.setTag(UIUtils.customDecimalConverter("#0.00", amt));

                            updateGrossTotal();
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });


                /* ********************************************************
                // Price listener
                * ********************************************************/
                eTxtRowProPrice.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                        if (eTxtRowProPrice.getText().length() > 0) {
                            // A lone dot is rewritten to "0." with the cursor placed after it, so
                            // the next digit forms a valid decimal price.
                            if (eTxtRowProPrice.getText().toString().equalsIgnoreCase(".")) {
                                eTxtRowProPrice.setText("0.");
                                eTxtRowProPrice.setSelection(2);
                            } else {
                                double proPrice = Double.parseDouble(eTxtRowProPrice.getText().toString());
                                // Quantity comes from pp, not from the field. For example, price
                                // 250 with a stored quantity of 3 gives 750.
                                double proQty = pp.getQuantity() * proPrice;

                                try {
                                    pp.setPrice(proPrice);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proQty));
                                txtDiscount.setText("0.0");
                                // The discount percent is applied as in the quantity watcher: 10%
                                // of 750 shows 75 and leaves 675.
                                if (eTxtRowDiscount.getText().toString().length() > 0) {
                                    double disc = Float.parseFloat(eTxtRowDiscount.getText().toString());
                                    disc = proQty * disc / 100;
                                    proQty = proQty - disc;
                                    txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", disc));
                                }
                                txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proQty));

                                double exciseDuty = 0;
                                double exciseSurcharge = 0;
                                // Excise and then taxes are applied to the discounted base, using
                                // the same formulas as the other watchers. For example, 18% IGST
                                // on 675 gives 121.50.
                                if (isGSTEnabled == false && setting.getManageExciseDuty() == 1) {
                                    exciseDuty = proQty * pp.getExciseDutyPresent() / 100;
                                    exciseSurcharge = exciseDuty * pp.getExciseSurchargePresent() / 100;
                                    pp.setExciseDuty(exciseDuty);
                                    pp.setExciseSurcharge(exciseSurcharge);
                                    proQty += exciseDuty + exciseSurcharge;
                                    eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                                    eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                                }

                                double amt, tax = 0, vatSur = 0, vatAdd = 0;
                                double sgstTaxAmount = 0, cgstTaxAmount = 0, igstTaxAmount = 0;

                                if (isGSTEnabled) {
                                    if (SGST_IGST == 1) {
                                        double sgstTax = pp.getSGSTTax();
                                        double cgstTax = pp.getCGSTTax();

                                        //SGST Amount Calculation
                                        sgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstTax * proQty / 100));
                                        cgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstTax * proQty / 100));
                                        pp.setSGSTTaxAmount(sgstTaxAmount);
                                        pp.setCGSTTaxAmount(cgstTaxAmount);

                                        //SGST
                                        eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                        eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                                    }
                                    if (SGST_IGST == 2) {
                                        //IGST Calculation
                                        double igstTax = pp.getIGSTTax();

                                        //IGST AMount Calculation
                                        igstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstTax * proQty / 100));
                                        pp.setIGSTTaxAmount(igstTaxAmount);
                                        eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                                    }
                                } else {
                                    if (isProduct) {
                                        //PRODUCT
                                        if (VAT_CST == 1 && setting.getManageVat() == 1) {

                                            double vat = pp.getVATPresent();

                                            vatSur = pp.getVATSurchargePresent();
                                            vatAdd = pp.getVATAdditionalTaxPresent();

                                            vatAdd = vatAdd * proQty / 100;
                                            tax = vat * proQty / 100;
                                            vatSur = (tax + vatAdd) * vatSur / 100;

                                            pp.setVAT(tax);
                                            pp.setVATSurcharge(vatSur);
                                            pp.setVATAdditionalTax(vatAdd);

                                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                            eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                        } else if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                            double vat = pp.getCSTPresent();
                                            vatSur = pp.getCSTSurchargePresent();
                                            tax = vat * proQty / 100;
                                            vatSur = vatSur * tax / 100;
                                            pp.setCST(tax);
                                            pp.setCSTSurcharge(vatSur);
                                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                        }
                                    } else {
                                        //SERVICE
                                        if (setting.getManageServiceTax() == 1) { //SERVICE
                                            double serviceTaxPer = pp.getServiceTaxPresent();
                                            vatSur = pp.getServiceSurchargePresent();

                                            tax = serviceTaxPer * proQty / 100;
                                            vatSur = vatSur * tax / 100;

                                            pp.setServiceTax(tax);
                                            pp.setServiceSurcharge(vatSur);

                                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                        }
                                    }
                                }

                                // Total = base plus the applicable tax amounts. It is then stored
                                // in pp, set as the tag and displayed before the gross refresh.
                                if (isGSTEnabled) {
                                    amt = proQty + sgstTaxAmount + cgstTaxAmount + igstTaxAmount;
                                } else {
                                    amt = proQty + tax + vatSur + vatAdd;
                                }

                                txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", amt));
                                pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));
                                rowView.setTag(UIUtils.customDecimalConverter("#0.00", amt));
                                updateGrossTotal();
                            }
                        } else {
                            // Empty price: pp's price becomes 0.0, the gross is zero and every tax
                            // is zero, as in the empty-quantity case.
                            double proQty = pp.getQuantity() * 0;
                            try {
                                pp.setPrice(0.0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proQty));
                            txtDiscount.setText("0.0");
                            txtTotalAmt.setText("0.0");

                            if (eTxtRowDiscount.getText().toString().length() > 0) {
                                double disc = Float.parseFloat(eTxtRowDiscount.getText().toString());
                                disc = proQty * disc / 100;
                                proQty = proQty - disc;
                            }

                            double exciseDuty = 0;
                            double exciseSurcharge = 0;
                            if (isGSTEnabled == false && setting.getManageExciseDuty() == 1) {
                                exciseDuty = proQty * pp.getExciseDutyPresent() / 100;
                                exciseSurcharge = exciseDuty * pp.getExciseSurchargePresent() / 100;
                                pp.setExciseDuty(exciseDuty);
                                pp.setExciseSurcharge(exciseSurcharge);
                                proQty += exciseDuty + exciseSurcharge;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                            }

                            double amt, vatSur = 0, vatAdd = 0;
                            // A zero tax and a zero-based additional tax. The pp fields of the
                            // active mode are overwritten with zeros.
                            double tax = proQty * 0.0 / 100;
                            vatAdd = pp.getVATAdditionalTaxPresent();
                            vatAdd = vatAdd * proQty / 100;

                            double sgstTaxAmount = 0, cgstTaxAmount = 0, igstTaxAmount = 0;
                            if (isGSTEnabled) {
                                if (SGST_IGST == 1) {
                                    double sgstTax = pp.getSGSTTax();
                                    double cgstTax = pp.getCGSTTax();

                                    //SGST AMount Calculation
                                    sgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstTax * proQty / 100));
                                    cgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstTax * proQty / 100));
                                    pp.setSGSTTaxAmount(sgstTaxAmount);
                                    pp.setCGSTTaxAmount(cgstTaxAmount);

                                    //SGST
                                    eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                    eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                                }
                                if (SGST_IGST == 2) {
                                    //IGST Calculation
                                    double igstTax = pp.getIGSTTax();

                                    //IGST AMount Calculation
                                    igstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstTax * proQty / 100));
                                    pp.setIGSTTaxAmount(igstTaxAmount);
                                    eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                                }
                            } else {
                                if (isProduct) {
                                    //PRODUCT
                                    if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                        pp.setVAT(tax);
                                        pp.setVATSurcharge(vatSur);
                                        pp.setVATAdditionalTax(vatAdd);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                        eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                    }
                                    if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                        pp.setCST(tax);
                                        pp.setCSTSurcharge(vatSur);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                    }
                                } else {
                                    if (setting.getManageServiceTax() == 1) { //SERVICE
                                        pp.setServiceTax(tax);
                                        pp.setServiceSurcharge(vatSur);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                    }
                                }
                            }

                            //Total Amount Calculation
                            if (isGSTEnabled) {
                                // The total is the zero base, and it is written to the views, pp
                                // and the tag like every other recalculation.
                                amt = proQty;
                            } else {
                                amt = proQty + tax;
                            }
                            txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", amt));
                            pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));
                            rowView.setTag(UIUtils.customDecimalConverter("#0.00", amt));

                            updateGrossTotal();
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });

        /* ********************************************************
         * MANAGE CLICK LISTINERS
         * ********************************************************/

                /* ************************************************************************
             *   Delete ImageButton
            * ************************************************************************/
                imgBtnDeleteItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        AlertDialog alertDialog = new AlertDialog.Builder(AddProposalActivity.this)
                                .setMessage("Are you sure you want to delete this item.")
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        // The parent is read at click time; once the row has been
                                        // added, that parent is llProProduct.
                                        LinearLayout layoutTemp = (LinearLayout) rowView.getParent();
                                        layoutTemp.removeView(rowView);
                                        // Removing this row's pp keeps listPP in step with the
                                        // remaining views, and it lets the same product be added
                                        // again later.
                                        listPP.remove(pp);

                                        updateGrossTotal();
                                    }
                                })//setPositiveButton

                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }) //setNegativeButton

                                .show();

                    }
                });


                // Initial pass: computes the row once from the catalogue price and pp's quantity,
                // because the watchers only run on later edits.
                double proQty = product.getPrice();
                proQty *= pp.getQuantity();
                txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proQty));
                txtDiscount.setText("0.0");

                // Uses the discount percent from the field, which holds the product's sales
                // discount. Both the amount and the percent go into pp: 10% of 600 stores 60 and
                // 10.
                if (getText(eTxtRowDiscount).length() > 0) {
                    double disc = Double.parseDouble(getText(eTxtRowDiscount));
                    double discPresent = disc;
                    disc = proQty * disc / 100;
                    pp.setDiscount(disc);
                    pp.setDiscountPresent(discPresent);
                    txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", disc));
                    proQty = proQty - disc;
                }

                txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proQty));

                double exciseDuty = 0;
                double exciseSurcharge = 0;
                // Excise is computed as in the watchers, on the discounted base, and only for
                // non-GST rows with excise managed.
                if (isGSTEnabled == false && setting.getManageExciseDuty() == 1) {
                    exciseDuty = proQty * pp.getExciseDutyPresent() / 100;
                    exciseSurcharge = exciseDuty * pp.getExciseSurchargePresent() / 100;
                    pp.setExciseDuty(exciseDuty);
                    pp.setExciseSurcharge(exciseSurcharge);
                    proQty += exciseDuty + exciseSurcharge;
                    eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                    eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                }

                double amt, tax = 0, vatSur = 0, vatAdd = 0;
                double sgstTaxAmount = 0, cgstTaxAmount = 0, igstTaxAmount = 0;
                // GST amounts for the active split, each rounded to two decimals before summing.
                if (isGSTEnabled) {
                    if (SGST_IGST == 1) {
                        double sgstTax = pp.getSGSTTax();
                        double cgstTax = pp.getCGSTTax();

                        //SGST AMount Calculation
                        sgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstTax * proQty / 100));
                        cgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstTax * proQty / 100));
                        pp.setSGSTTaxAmount(sgstTaxAmount);
                        pp.setCGSTTaxAmount(cgstTaxAmount);

                        //SGST
                        eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                        eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                    }
                    if (SGST_IGST == 2) {
                        //IGST Calculation
                        double igstTax = pp.getIGSTTax();

                        //IGST AMount Calculation
                        igstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstTax * proQty / 100));
                        pp.setIGSTTaxAmount(igstTaxAmount);
                        eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                    }
                } else {
                    //It may be Service or Products
                    if (subCategory.getCategoryType() == 1) { //PRODUCT
                        if (VAT_CST == 1 && setting.getManageVat() == 1) {
                            double vat = pp.getVATPresent();

                            vatSur = pp.getVATSurchargePresent();

                            tax = vat * proQty / 100;
                            // Same VAT chain as before: additional tax on the base, and surcharge
                            // on VAT plus additional tax.
                            vatAdd = pp.getVATAdditionalTaxPresent() * proQty / 100;
                            vatSur = (tax + vatAdd) * vatSur / 100;

                            pp.setVAT(tax);
                            pp.setVATSurcharge(vatSur);
                            pp.setVATAdditionalTax(vatAdd);
                            String vatAmt = UIUtils.customDecimalConverter("#0.00", pp.getVAT());
                            eTxtRowVATAmt.setText(vatAmt);
                            String vatSurAmt = UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge());
                            eTxtRowVATSurAmt.setText(vatSurAmt);

                            eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                        }
                        // CST amount on the base, with its surcharge taken on the CST amount only.
                        if (VAT_CST == 2 && setting.getManageCST() == 1) {
                            double vat = pp.getCSTPresent();
                            vatSur = pp.getCSTSurchargePresent();
                            tax = vat * proQty / 100;
                            vatSur = vatSur * tax / 100;

                            pp.setCST(tax);
                            pp.setCSTSurcharge(vatSur);
                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                        }
                    } else if (subCategory.getCategoryType() == 2) { //SERVICE
                        if (setting.getManageServiceTax() == 1) {
                            double serviceTaxPer = pp.getServiceTaxPresent();
                            vatSur = pp.getServiceSurchargePresent();

                            tax = serviceTaxPer * proQty / 100;
                            vatSur = vatSur * tax / 100;

                            pp.setServiceTax(tax);
                            pp.setServiceSurcharge(vatSur);

                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                        }
                    }
                }

                // Row total. A category type other than 1 or 2 adds no tax beyond any excise.
                if (isGSTEnabled) {
                    amt = proQty + sgstTaxAmount + cgstTaxAmount + igstTaxAmount;
                } else {
                    amt = proQty + tax + vatSur + vatAdd;
                }
                // Stored in pp, displayed and set as the tag before the row joins the layout and
                // the list.
                pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));

                txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", amt));
                rowView.setTag(UIUtils.customDecimalConverter("#0.00", amt));

                // The row view and pp are both inserted at index 0, keeping their orders aligned
                // with the newest product first.
                llProProduct.addView(rowView, 0);
                listPP.add(0, pp);

                // The gross total is refreshed only after the new row and its ProposalProduct are
                // both in place.
                updateGrossTotal();

            } else {
                // Reached when the sub-category is missing or has no category type. Nothing is
                // added to the layout or the list.
                toast("Please select Sub-Category");
            }
        } else {
            // Reached when product is null, after only the quantity text has been set on the
            // detached row.
            toast("Please select Product");
        }
    }

	/*
	 * Lets the user reject a proposal that arrives in the launching intent. A custom dialog collects
	 * an optional reason, and a confirmation alert follows. Confirming sends a status update to the
	 * server through Retrofit. acceptRejectProposal shows a blocking progress dialog held in pDialog,
	 * builds a JSON body from the intent's Proposal and the session, and enqueues the call. Every exit
	 * path dismisses that dialog.
	 */

	private void acceptRejectProposal(int statusID, String RejectMsg) {
		try {
			pDialog = new ProgressDialog(AddProposalActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pDialog.setTitle("SuperSales");
			pDialog.setMessage(Html.fromHtml("<b>" + "Connecting-To-Server"+ "</b>"));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

			Bundle extras = getIntent().getExtras();
			Proposal proposal =  new Proposal();

			// If the intent has no "value" extra, a blank Proposal is used, and its getters supply
			// the ID and series fields sent below.
			if (extras != null && extras.containsKey("value")) {
				proposal = (Proposal) extras.getSerializable("value");
			}

			JSONObject paramObject = new JSONObject();
			paramObject.put("ID", proposal.getID());
			paramObject.put("CreatedBy", session.getUserID());
			paramObject.put("CompanyID", session.getCompanyID());
			paramObject.put("StatusID", statusID);
			paramObject.put("ApprovedBy", session.getUserID());
			paramObject.put("ApprovedTo", proposal.getAssignedBy() != null ? proposal.getAssignedBy() : proposal.getCreatedBy());
			paramObject.put("SeriesPrefix", proposal.getSeriesPrefix());
			paramObject.put("SeriesPostfix", proposal.getSeriesPostfix());
			paramObject.put("RejectMessage", RejectMsg);

			// The whole body travels as one string parameter. The token and user ID are passed
			// beside it as separate arguments.
			String param = paramObject.toString();

			retrofit2.Call<SuccessResult> callResult = RetrofitClient.getSalesPro(getApplicationContext()).approveRejectProposal(param,session.getTokenID(),session.getUserID());
			RetrofitAPICommons.enqueue(callResult, new Callback<SuccessResult>() {
				@Override
				public void onResponse(retrofit2.Call<SuccessResult> call, Response<SuccessResult> response) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// Statuses are compared case-insensitively. Only "Success" closes the
					// activity; "Error" just shows the message and leaves the screen open.
					// "Invalid Token" logs the user out. Any other status dismisses the progress
					// dialog without telling the user anything.
					SuccessResult successResult = response.body();
					if (successResult.getStatus().equalsIgnoreCase("Success")) {
						toast(successResult.getMessage());
						finish();
					} else if(successResult.getStatus().equalsIgnoreCase("Error")){
						toast(successResult.getMessage());
					}else if(successResult.getStatus().equalsIgnoreCase("Invalid Token")){
						session.logoutUser();
					}
				}
				@Override
				public void onFailure(retrofit2.Call<SuccessResult> call, Throwable t) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// This message is shown for any transport failure, not only a timeout.
					longToast("Connection Timeout, Please try again");
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
			// The progress dialog is not cancelable, so it must be dismissed here or it would
			// block the screen.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}

	/**
	 * The reason dialog is not cancelable, so only the Cancel or OK buttons close it.
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_reject_msg);
		dialog.setCancelable(false);

		final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_reason);
		eTxtMsg.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clears an earlier error once the field holds non-blank text.
				if (eTxtMsg.getText().toString().trim().length() > 0)
					eTxtMsg.setError(null);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {}
		});

		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				new AlertDialog.Builder(AddProposalActivity.this).setMessage("Are you sure you want to reject this Proposal.").setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// A blank or whitespace-only reason is sent as null rather than as an
							// empty string. Status 3 is the only value this screen sends.
							if (eTxtMsg.getText().toString().trim().length() > 0)
								acceptRejectProposal(3, eTxtMsg.getText().toString().trim());
							else acceptRejectProposal(3, null);
						}
					}).setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();

				// The reason dialog closes as soon as the confirmation appears. Choosing NO
				// therefore discards the typed reason.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private class AddProposalTask extends AsyncTask<Void, Void, Void> {
		private Proposal proposal;
		private ProgressDialog pDialog;
		private JSONObject obj;
		private String path = "";
		ArrayList<Proposal> list = new ArrayList<>();
		boolean sendMail = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AddProposalActivity.this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pDialog.setTitle("SuperSales");
			pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			try {

				Bundle extras = AddProposalActivity.this.getIntent().getExtras();
				if (extras != null && extras.containsKey("value")){
					proposal = (Proposal) extras.getSerializable("value");
				}

				JSONObject addProposalJson = new JSONObject();

				if (tbtnDirectProposal.isChecked()) {
					addProposalJson.put("CustomerID",CustomerID);
				}else{
					addProposalJson.put("CustomerID",CustomerID);
					addProposalJson.put("LeadID",leadID);
				}

				addProposalJson.put("StatusID", 1);
				addProposalJson.put("ApprovedBy", 1);
				addProposalJson.put("CompanyID", session.getCompanyID());
				addProposalJson.put("CreatedBy", session.getUserID());
				addProposalJson.put("GrossAmount", GrossTotal);
				addProposalJson.put("AssignedTo", session.getUserID());

				if(isEdit) {
					if (isLocalTax) {
						addProposalJson.put("LocalTaxID", proposal.getLocalTaxID());
						if (eTxtLocalTax.getText().toString().length() == 0)
							addProposalJson.put("LocalTaxValue", 0);
						else
							addProposalJson.put("LocalTaxValue", eTxtLocalTax.getText().toString());
						addProposalJson.put("LocalTaxSurcharge", 0);
					}
				}else {
					if (setting.getManageLocalTax() == 1) {
						addProposalJson.put("LocalTaxID", session.getAdvanceSettings().getLocalTaxID());
						if (eTxtLocalTax.getText().toString().length() == 0)
							addProposalJson.put("LocalTaxValue", 0);
						else
							addProposalJson.put("LocalTaxValue", eTxtLocalTax.getText().toString());
						addProposalJson.put("LocalTaxSurcharge", 0);
					}
				}
				addProposalJson.put("NetAmount", total);
				addProposalJson.put("Description", eTxtDescription.getText().toString().trim());
				addProposalJson.put("SeriesPrefix",setting.getProposalFormat());

				if (isEdit) {
					addProposalJson.put("ID", ID);
					addProposalJson.put("SeriesPostfix", seriesPostfix);
					addProposalJson.put("SeriesPrefix", seriesPrefix);
				}

				JSONArray addProductJson = new JSONArray();

				for (int i = 0; i < listPP.size(); i++) {
					JSONObject productJson = new JSONObject();
					ProposalProduct pro = listPP.get(i);

					productJson.put("ProductID", pro.getProductID());
					productJson.put("Price", pro.getPrice());
					productJson.put("Quantity", pro.getQuantity());
					productJson.put("ProductAmount", pro.getProductAmount());
					productJson.put("Discount", pro.getDiscountPresent());

					if (isEdit) {
						if(isSGST) {
							productJson.put("SGSTTax", pro.getSGSTTax());
							productJson.put("SGSTSurcharges", pro.getSGSTSurcharges());
						}
					}else {
						if (setting.getManageSGST() == 1) {
							productJson.put("SGSTTax", pro.getSGSTTax());
							productJson.put("SGSTSurcharges", pro.getSGSTSurcharges());
						}
					}

					if (isEdit) {
						if(isCGST) {
							productJson.put("CGSTTax", pro.getCGSTTax());
							productJson.put("CGSTSurcharges", pro.getCGSTSurcharges());
						}
					}else {
						if (setting.getManageCGST() == 1) {
							productJson.put("CGSTTax", pro.getCGSTTax());
							productJson.put("CGSTSurcharges", pro.getCGSTSurcharges());
						}
					}

					if (isEdit) {
						if(isIGST) {
							productJson.put("IGSTTax", pro.getIGSTTax());
							productJson.put("IGSTSurcharges", pro.getIGSTSurcharges());
						}
					}else {
						if (setting.getManageIGST() == 1) {
							productJson.put("IGSTTax", pro.getIGSTTax());
							productJson.put("IGSTSurcharges", pro.getIGSTSurcharges());
						}
					}


					addProductJson.put(productJson);
				}
				List<NameValuePair> param = new ArrayList<>();

				JSONObject jsonobj = new JSONObject();
				if (tbtnDirectProposal.isChecked()) {
					CustomerID = ((CustomerVendorResult)spinCustomer.getSelectedItem()).getID();
					addProposalJson.put("CustomerID",((CustomerVendorResult)spinCustomer.getSelectedItem()).getID());
					JSONObject leadJson = new JSONObject();
					if(isContSelected)
						leadJson.put("ContactID",((CustomerVendorsContacts)spinContact.getSelectedItem()).getID());
					else
						leadJson.put("ContactID",0);
					leadJson.put("OrderExpectedDate",parseDateToddMMyyyy(getText(etOrderExpectedDate)));
					leadJson.put("Response",getText(etResponse));
					param.add(new BasicNameValuePair("leadparamjson", leadJson.toString()));
					jsonobj.put("leadparamjson",leadJson.toString());
				}

				param.add(new BasicNameValuePair("addproposaljson", addProposalJson.toString()));
				param.add(new BasicNameValuePair("addproposalproductjson", addProductJson.toString()));
				param.add(new BasicNameValuePair("UserID",String.valueOf(session.getUserID())));
				// logged before the token is added so it never reaches the log
				Log.d("response", "==> " + param.toString());
				param.add(new BasicNameValuePair("TokenID", session.getTokenID()));

				Proposal pp = new Gson().fromJson(addProposalJson.toString(), Proposal.class);
				pp.setCustomerName(db.getCustomerName(CustomerID));
				pp.setResult(listPP);
				pp.setCreatedTime(UIUtils.currentServerDate());

				if(!cd.isConnectingToInternet()){
					jsonobj.put("addproposaljson",addProposalJson.toString());
					jsonobj.put("addproposalproductjson",addProductJson.toString());
					// offline mode
					if(isEdit){
						pp.setLocalID(localID);
						db.updateProposal(pp);
						db.insertInMaster("https://backend.example:8080/salesproprod/addproposal",jsonobj.toString(),"PRU"+localID,"POST",108);
						toast("Proposal has been updated successfully in offline mode");
					}
					else{
						int id = db.insertProposal(pp);
						db.insertInMaster("https://backend.example:8080/salesproprod/addproposal",jsonobj.toString(),"PRP"+id,"POST",108);
						toast("Proposal has been added successfully in offline mode");
					}
					return null;
				}
				ServiceHandler sh1 = new ServiceHandler();
				String des = sh1.makeServiceCall("https://backend.example:8080/salesproprod/addproposal", ServiceHandler.POST, param);
				Log.d("response", "==> " + des);

				obj = new JSONObject(des);
				if (obj.optString("status").equalsIgnoreCase("Success")) {
					if (obj.has("data")) {
						JSONArray data = obj.getJSONArray("data");
						int count = data.length();
						for (int i = 0; i < count; i++) {

							Proposal res = new Proposal();

							JSONObject c = data.getJSONObject(i);
							ID = c.getInt("ID");
							res.setID(c.getInt("ID"));
							res.setCustomerID(c.getInt("CustomerID"));
							res.setCustomerName(c.getString("CustomerName").trim());
							res.setLeadID(c.getInt("LeadID"));
							res.setStatusID(c.getInt("StatusID"));
							if(c.getInt("StatusID") == 2)
								sendMail = true;
							res.setGrossAmount(c.getDouble("GrossAmount"));
							res.setLocalTaxID(c.getInt("LocalTaxID"));
							res.setLocalTaxValue(c.getDouble("LocalTaxValue"));
							res.setNetAmount(c.getDouble("NetAmount"));
							res.setApprovedBy(c.getInt("ApprovedBy"));
							res.setDescription(c.optString("Description"));
							res.setCompanyID(c.getInt("CompanyID"));
							res.setCreatedBy(c.getInt("CreatedBy"));
							res.setCreatedTime(c.getString("CreatedTime"));
							res.setLastModifiedBy(c.getInt("LastModifiedBy"));
							res.setLocalTaxSurcharge(c.getDouble("LocalTaxSurcharge"));
							res.setLastModifiedTime(c.optString("LastModifiedTime"));
							res.setAssignedBy(c.getInt("AssignedBy"));
							res.setAssignedTo(c.getInt("AssignedTo"));

							if(c.has("SeriesPrefix"))
								res.setSeriesPrefix(c.getString("SeriesPrefix"));
							res.setSeriesPostfix(c.optInt("SeriesPostfix"));
							seriesPostfix= c.optInt("SeriesPostfix");
							if(c.has("LeadSeriesPrefix"))
								res.setLeadSeriesPrefix(c.getString("LeadSeriesPrefix"));
							res.setLeadSeriesPostfix(c.optInt("LeadSeriesPostfix"));
							ArrayList<ProposalProduct> arrayList = new ArrayList<>();
							JSONArray jArrayDetails = c.getJSONArray("Products");
							for (int j = 0; j < jArrayDetails.length(); j++) {
								ProposalProduct pro = new ProposalProduct();

								JSONObject jArrayDetailID = jArrayDetails.getJSONObject(j);
								pro.setID(jArrayDetailID.getInt("ProposalID"));
								pro.setProductID(jArrayDetailID.getInt("ProductID"));
								pro.setPrice(jArrayDetailID.getDouble("Price"));
								pro.setQuantity(jArrayDetailID.getInt("Quantity"));
								pro.setProductAmount(jArrayDetailID.getDouble("ProductAmount"));
								pro.setDiscountPresent(jArrayDetailID.getDouble("Discount"));
								pro.setServiceTaxPresent(jArrayDetailID.optDouble("ServiceTax"));
								pro.setServiceSurchargePresent(jArrayDetailID.optDouble("ServiceTaxSurcharge"));
								pro.setVATPresent(jArrayDetailID.optDouble("VAT"));
								pro.setVATSurchargePresent(jArrayDetailID.optDouble("VATSurcharge"));
								pro.setVATAdditionalTaxPresent(jArrayDetailID.optDouble("VATAdditionalTax"));
								pro.setExciseDutyPresent(jArrayDetailID.optDouble("ExciseDuty"));
								pro.setExciseSurchargePresent(jArrayDetailID.optDouble("ExciseSurcharge"));
								pro.setCSTPresent(jArrayDetailID.optDouble("CST"));
								pro.setCSTSurchargePresent(jArrayDetailID.optDouble("CSTSurcharge"));

								pro.setSGSTTax(jArrayDetailID.getDouble("SGSTTax"));
								pro.setSGSTSurcharges(jArrayDetailID.getDouble("SGSTSurcharges"));
								pro.setCGSTTax(jArrayDetailID.getDouble("CGSTTax"));
								pro.setCGSTSurcharges(jArrayDetailID.getDouble("CGSTSurcharges"));
								pro.setIGSTTax(jArrayDetailID.getDouble("IGSTTax"));
								pro.setIGSTSurcharges(jArrayDetailID.getDouble("IGSTSurcharges"));
								pro.setGSTEnabled(jArrayDetailID.getInt("GSTEnabled"));
								arrayList.add(pro);
							}
							res.setResult(arrayList);
							list.add(res);

						}
						// Inserting proposals into DB
						db.insertProposals(list);

					}
					// SYNC CUSTOMER FOR LATEST DETAILS

					ArrayList<NameValuePair> param1 = new ArrayList<>();
					param1.add(new BasicNameValuePair("CompanyID",String.valueOf(session.getCompanyID())));
					param1.add(new BasicNameValuePair("CustomerID", String.valueOf(CustomerID)));
					param1.add(new BasicNameValuePair("UserID",String.valueOf(session.getUserID())));
					param1.add(new BasicNameValuePair("TokenID", session.getTokenID()));

					String sobj = sh1.makeServiceCall("https://shared.example:8080/commonServices/getCustomerVendorDetails",ServiceHandler.GET,param1);
					Log.d("response","==> "+sobj);

					JSONObject json = new JSONObject(sobj);
					JSONObject jsondata = json.getJSONObject("data");


					String parentFolderPath = getExternalFilesDir(null).getAbsolutePath();

					File pdfDir = new File(parentFolderPath+ "/SuperSales/Proposal/");
					if (!pdfDir.exists()) {
						pdfDir.mkdirs();
					}
					if(isEdit)
						path = parentFolderPath + "/SuperSales/Proposal/" +"proposal_"+seriesPrefix+seriesPostfix+".pdf";
					else
						path = parentFolderPath + "/SuperSales/Proposal/" +"proposal_"+setting.getProposalFormat()+seriesPostfix+".pdf";

					if (obj.getString("status").equalsIgnoreCase("Success")) {
						if (sendMail)
							createPDF(path,jsondata);
					}
					else if (obj.getString("status").equalsIgnoreCase("Invalid Token")) {
						session.logoutUser();
					}
				} else if (obj.optString("status").equalsIgnoreCase("Invalid Token")) {
					session.logoutUser();
				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();

			if (!cd.isConnectingToInternet()) {
				if (isEdit)
					toast("Proposal has been updated successfully in offline mode");
				else
					toast("Proposal has been added successfully in offline mode");
				onBackPressed();
				return;
			}

			try {
				if ( obj != null) {
					toast(obj.optString("message"));
					if (obj.getString("status").equalsIgnoreCase("Success")){
						if(sendMail) {
							AlertDialog.Builder builder = new AlertDialog.Builder(AddProposalActivity.this);
							builder.setTitle(getString(R.string.app_name));
							builder.setMessage("Do you want to send Email of Proposal?");
							builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									UIUtils.sendMail(AddProposalActivity.this,path,"Proposal from "+session.getCompanyName(),"This is auto generated email.\n\nPlease find the attached file.");
									onBackPressed();
									dialog.dismiss();
								}
							});
							builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									onBackPressed();
									dialog.dismiss();
								}
							});
							builder.show();
						}
						else
							onBackPressed();

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
