package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.utils.DecimalDigitsInputFilter;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen that builds a list of products for a planned visit. Each product is picked in a dialog
 * and added as a row at the top of container, and its id is recorded in cartProducts.
 */
public class AddPlannedVisitActivity extends BaseActivity implements View.OnClickListener {
	private EditText eTxtProQty, eTxtProBudget;

	private Button btnOK;
	private Spinner spinProCat, spinProSubCat, spinPro;
	private SpinAdapter spinnerArrayAdapter, spnrSubCatAdapter, spinProductAdapter;
	private ArrayList<Category> catList;
	private ArrayList<SubCategory> subCatList;
	private ArrayList<Product> products;
	private boolean isCatSelected, isSubCatSelected, isProductSelected;
	private int catID = 0, tmpProductTypeID = 0, productID = 0, subCatID = 0;

	@BindView(R.id.ll_visit_product)
	LinearLayout container;
	private int productTypeID = 0;

	private ArrayList<HashMap<String, String>> cartProducts;


	/* ADD ITEM DIALOG */
	private String productName;
	/**
	 * Builds and shows the add-product dialog. Each call rebinds the spinner, button and
	 * text-field fields to the new dialog's views and clears the selection state, so nothing from
	 * an earlier dialog carries over.
	 */
	public void showAddProductDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.product_dialog_new);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		// Full width and content height. Without this the dialog would keep the default window
		// size.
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
		// Limits the budget to 7 integer digits and 2 decimals under DecimalDigitsInputFilter.
		eTxtProBudget.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});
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
		// Starts on the blank placeholder entry, so no category counts as picked until the user
		// chooses one.
		spinProCat.setSelection(spinnerArrayAdapter.getCount() - 1);

		// With 0, 0 the spinner starts with the full active-product list, so a product can be
		// chosen before any category.
		products = db.getActiveProducts(0, 0,false);
		Product tmpPro = new Product();
		tmpPro.setProductName("");
		products.add(tmpPro);

		spinProductAdapter = new SpinAdapter<Product>(this, products, R.layout.custom_dropdown_text);
		spinProductAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinPro.setAdapter(spinProductAdapter);
		spinPro.setSelection(spinProductAdapter.getCount() - 1);

		eTxtProBudget.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Pressing Done on the keyboard acts like the OK button. Returning false lets
					// the default Done handling run as well.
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
					// The blank last entry is ignored, so setting the selection to it in code
					// changes no state.
					if (position != spinnerArrayAdapter.getCount() - 1){
						isCatSelected = true;
						isSubCatSelected=false;
						Category cat = (Category) spinProCat.getSelectedItem();
						catID = cat.getProductCategoryId();
						tmpProductTypeID = cat.getCategoryType();

						Log.d("SpinCat", "CatType==" + tmpProductTypeID);

						List<SubCategory> mySubList = cat.getSubCategory();
						// Copies the sub-category list so the placeholder added below does not
						// modify the Category's own list.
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
						// Resets to the blank entry first, then reselects a sub-category
						// remembered from an earlier product pick. The loop stops before the
						// placeholder at the end.
						spinProSubCat.setSelection(spnrSubCatAdapter.getCount() - 1);

						Log.d("SpinCat", "subCatID==" + subCatID);
						// A subCatID of 0 means none is remembered, and 0 is also the
						// placeholder's id, so it is skipped.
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
					if (position != spnrSubCatAdapter.getCount() - 1){
						isSubCatSelected = true;
						Log.d("SpinSubCat", "isSubCat Selected");

						SubCategory subCat = (SubCategory) spinProSubCat.getSelectedItem();
						subCatID = subCat.getProductSubCategoryId();
						Log.i("SpinSubCat", catID + "----" + subCatID);
						// Narrows the product spinner to this category and sub-category. If the
						// current productID is still in the new list, it is reselected.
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
					if (position!= spinProductAdapter.getCount() - 1){
						isProductSelected = true;
						Product pro = (Product) spinPro.getSelectedItem();
						productID = pro.getProductId();
						productName = pro.getProductName();
						// A product chosen from the full list sets the category and sub-category
						// ids from the product itself. The spinners are then moved to match.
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
							// The category setSelection here fires its listener asynchronously.
							// That listener rebuilds subCatList and uses the subCatID set above to
							// reselect the sub-category.
							for (i = 0; i < catList.size() - 1; i++) {
								if (catID == catList.get(i).getProductCategoryId()) {
									Log.d("spinPro", "" + catID);
									spinProCat.setSelection(i);
									break;
								}
							}

							// c is the category read before setSelection. So this branch runs only
							// when the category was already right and just the sub-category or
							// product list needs updating.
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
			public void onClick(View v) {
				LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				// Each OK press inflates a fresh row. It is attached only when the product is
				// accepted, so a rejected press discards it.
				final View addView = inflater.inflate(R.layout.row_new_product, null);
				TextView txtProName = (TextView) addView.findViewById(R.id.txt_row_pro_name);
				TextView txtRowProID = (TextView) addView.findViewById(R.id.txt_row_pro_id);
				EditText etxtProQty = (EditText) addView.findViewById(R.id.etxt_row_prod_qty);
				EditText etxtProBudget = (EditText) addView.findViewById(R.id.etxt_row_prod_budget);
				ImageButton btnRemove = (ImageButton) addView.findViewById(R.id.imgbtn_delete_item);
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
												// Removes only the first map with a matching id.
												// Duplicates are blocked on add, so there is at most
												// one.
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
				if (isProductSelected) {
					Boolean IsProductRepeat=false;
					int counter = 0;
					// An empty cart resets productTypeID. The first product then sets the type,
					// and every later product must match it.
					if (cartProducts != null && cartProducts.size() > 0) {
						for (counter = 0; counter < cartProducts.size(); counter++) {
							Log.d("AddVisit", "1ProID==" + productID);
							Log.d("AddVisit", "2ProID==" + cartProducts.get(counter).get("ProductID"));
							// Both sides are compared as decimal strings because the cart stores
							// ids as text.
							if (cartProducts.get(counter).get("ProductID").equalsIgnoreCase(productID+"")) {
								IsProductRepeat=true;
								toast(getString(R.string.you_cannt_add_one_product_multiple));
								dialog.dismiss();
								break;
							}
						}
					}else {
						// This else also runs when cartProducts is null. The add branches below
						// then call add on a null list, and the exception is not caught inside
						// this listener.
						productTypeID=0;
					}

					if(productTypeID == 0 && !IsProductRepeat){
						// A blank budget or quantity is stored as "0" so the row never holds an
						// empty number.
						if (eTxtProBudget.getText().toString().trim().length() == 0)
							eTxtProBudget.setText("0");
						if (eTxtProQty.getText().toString().trim().length() == 0)
							eTxtProQty.setText("0");

						etxtProQty.setText(eTxtProQty.getText().toString());
						etxtProBudget.setText(eTxtProBudget.getText().toString());
						txtProName.setText(productName);
						txtRowProID.setText(productID+"");
						// Locks the cart to the category type of the first product. Mixing types
						// reaches the "either product or service" toast.
						productTypeID = tmpProductTypeID;
						// Add in cart Hash-map
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("ProductID", productID+"");
						cartProducts.add(map);

						// Index 0 puts the newest product at the top of the list.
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
						if(!IsProductRepeat)
							toast(getString(R.string.plz_select_either_product_or_service));
					}
				} else if (!isCatSelected) {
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
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

	}

}
