/*
 * Lets the user pick a product for a proposal through a searchable dialog and two spinners, and
 * takes in products returned from another screen. showSearchDialogProduct loads products from db
 * into a list inside a dialog and rebuilds the list adapter on each keystroke with a name filter.
 * setSelectedProduct stores the chosen id, fills the category and product spinners, and moves the
 * product spinner to the matching entry. onActivityResult passes each returned product with a
 * positive quantity to addMultipleProduct.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProductMain;
import java.util.ArrayList;

public class AddProposalActivity extends BaseActivity
{
	private Spinner spinPro;
	private Spinner spinProCat;

	/**
	 * The close listener reads this static field when clicked, so it dismisses whichever dialog
	 * was created most recently.
	 */
	public static Dialog dialog;

	private EditText eTxtSearch = null;
	/**
	 * Holds the trimmed search text from the latest keystroke.
	 */
	public static String tmpTextProduct;
	private ProductAdapter productAdapter = null;
	private SpinAdapter hintProductAdapter = null;

	/**
	 * Written only by setSelectedProduct and used there to choose the product spinner position.
	 */
	private int productID;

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
		// Only request code 100 is handled here; other results are ignored.
		if (requestCode == 100)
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

}
