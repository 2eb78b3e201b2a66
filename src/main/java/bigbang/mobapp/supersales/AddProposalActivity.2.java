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
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.utils.ConnectionDetector;

import butterknife.BindView;
import butterknife.OnClick;
import java.util.ArrayList;
import java.util.List;

public class AddProposalActivity extends BaseActivity{
	@BindView(R.id.spin_customer)Spinner spinCustomer;
	@BindView(R.id.spin_lead) Spinner spinLead;
	@BindView(R.id.etxt_order_exp_date) EditText etOrderExpectedDate;
	private Spinner spinProCat, spinProSubCat, spinPro;
	private EditText eTxtProQty;
	@BindView(R.id.tbtn_direct_proposal) Switch tbtnDirectProposal;
	private SpinAdapter hintProductAdapter;
	@BindView(R.id.ll_proposal_product) LinearLayout llProProduct;
	/**
	 * Running amount that setValidation compares against an upper bound of 99999999999999 before
	 * saving.
	 */
	private double total = 0;
	/**
	 * catID, subCatID and productID hold the current selection in the product dialog, where 0
	 * means none; they are reset to 0 each time the dialog opens.
	 */
	private int CustomerID, catID, subCatID, productID;
	/**
	 * isEdit makes setValidation skip the lead and customer checks in lead mode.
	 */
	private boolean isEdit, isProductSelected, isCatSelected, isSubCatSelected;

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
	 * min and timeSet are the display parts of the chosen time, filled in by the time listener.
	 */
	private String min;

	private int h, m, dd, mm, yy;
	private String timeSet;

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

}
