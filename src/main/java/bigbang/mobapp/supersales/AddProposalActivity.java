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
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.UpdateUserData;

import butterknife.BindView;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddProposalActivity extends BaseActivity {
	@BindView(R.id.btn_proposal_save)
	Button btnSave;
	@BindView(R.id.tv_1)
	TextView tvTitle;
	@BindView(R.id.spin_customer)
	Spinner spinCustomer;
	@BindView(R.id.tv_no_contact)
	TextView tvNoContact;
	@BindView(R.id.ll_proposal_product)
	LinearLayout llProProduct;
	@BindView(R.id.txt_pro_net_amount)
	TextView txtNetAmount;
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
	private Spinner spinPro, spinProCat, spinProSubCat;
	private ProductAdapter productAdapter;
	private HintAdapter leadAdapter;
	private HintAdapter contactAdapter;
	private EditText eTxtSearch, eTxtProQty;

	private ArrayList<CustomerVendorResult> listCust;
	private ArrayList<LeadListResult> leadList;
	private ArrayList<ProposalProduct> listPP;
	private ArrayList<CustomerVendorsContacts> contactList;
	private DecimalFormat twoDForm = new DecimalFormat("#0.00");
	private DecimalFormat sixDForm = new DecimalFormat("#0.000000");
	/**
	 * Request code passed to startActivityForResult when products are picked on
	 * ProductSelectionActivity.
	 */
	private static final int PRODUCT_SELECTION_CODE = 100;
	private ProgressDialog pDialog;
	private double total = 0, sur, st, GrossTotal = 0;
	private int ID = 0, CustomerID = 0;
	/**
	 * Static, so its value outlives this instance; it is set whenever a real contact is chosen in
	 * spinContact.
	 */
	public static Integer contactID = 0;
	private int localID = 0, seriesPostfix = 0;
	private String seriesPrefix = "";
	private boolean isEdit = false;

	public static int custID = 0;
	public static boolean isContactAdded = false;
	public static boolean isCustomerAdded = false;
	public static Dialog dialog;

	private int catID, subCatID, leadID = 0, productID;
	private boolean isFromLead = false, isCatSelected = false, isSubCatSelected = false;
	private boolean isProductSelected;
	/**
	 * Stays 0 when VAT and CST are both on or both off; otherwise 1 means VAT only and 2 means CST
	 * only.
	 */
	private int VAT_CST = 0;
	/**
	 * Uses the same coding as VAT_CST: 1 means SGST only, 2 means IGST only, and 0 means both or
	 * neither.
	 */
	private int SGST_IGST = 0;
	private boolean isProduct = false;
	private int h = 0, m = 0, dd = 0, mm = 0, yy = 0, assignTo = 0;
	private int am_pm = 0;
	protected boolean[] selectedUser;
	private ArrayList<UpdateUserData> userList;
	private String timeSet = "AM", min = "00";
	public static String tmpTextProduct;
	private String tmpTextCustomer;
	private Boolean isContSelected = false, isLocalTax = false;
	private int localTaxID = 0;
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


}
