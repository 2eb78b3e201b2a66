/*
 * Shows the company's closed purchase orders in a pull-to-refresh list and lets the user narrow
 * the list by vendor, sales person, product or product category, or change its order. Every change
 * ends in POHistory, which packs the current filterType, sortType and the one matching id into a
 * JSON request and, on success, puts a new adapter on the list. The filter and sort popups only
 * set those fields. Vendors, products and categories come from searchable dialogs built over the
 * local db, and sales persons come from a server list that getLowerUsers fetches. Tapping a row
 * opens PODetailActivity with that order.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.adapter.CategoryAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.POHistoryAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.POHistoryData;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.PurchaseOrder;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;

import butterknife.BindView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class POHistoryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Rows of the latest successful response; replaced on each response rather than appended to.
	 */
	private ArrayList<PurchaseOrder> pList;
	private POHistoryAdapter poAdapter;
	private ArrayList<CustomerVendorResult> listCust;
	private CustomerAdapter customerAdapter;
	private ProductAdapter productAdapter;
	/**
	 * Last trimmed query typed in a search dialog; static, so it is shared by every instance and
	 * survives a dialog being reopened. The product and category dialogs both write
	 * tmpTextProduct.
	 */
	public static String tmpTextCustomer = null, tmpTextProduct = null;
	/**
	 * Static and reassigned by each show* method, so it always refers to the most recently opened
	 * search dialog, which the close handlers dismiss.
	 */
	public static Dialog dialog;
	public EditText eTxtSearch;
	private CategoryAdapter categoryAdapter;
	/**
	 * Action ids for the filter popup; values 1 to 4 also match the filterType codes that
	 * POHistory sends.
	 */
	private static final int ID_ALL = 0;
	private static final int ID_BY_VENDOR = 1;
	private static final int ID_USER = 2;
	private static final int ID_PRODUCT = 3;
	private static final int ID_BY_PRODUCT_CATEGORY = 4;
	/**
	 * Action ids for the sort popup; they reuse the values 1 to 4 but belong to a separate popup,
	 * so they don't clash with the filter ids.
	 */
	static private final int ID_BY_VENDOR_SORT = 1;
	static private final int ID_ASC_PURCHASE_ORDER = 2;
	static private final int ID_DESC_PURCHASE_ORDER = 3;
	static private final int ID_BY_PURCHASE_ORDER_VALUE = 4;
	/**
	 * 0 means no sort or filter chosen; POHistory sends both values as they are.
	 */
	private int sortType = 0;
	private int filterType = 0;
	/**
	 * Ids of the chosen user, vendor, product and category; 0 means none. Only the one matching
	 * filterType is sent, so stale values are ignored once filterType changes.
	 */
	private int userID = 0;
	private int vendorID = 0;
	private int productID = 0;
	private int catID = 0;
	private Dialog userDialog;
	private ArrayList<UpdateUserData> userList;
	/**
	 * Set true only after a successful lower-user response; while false, choosing "By Sales
	 * Person" fetches again instead of opening the picker.
	 */
	private boolean isUserLoaded = false;
	/**
	 * Records whether getLowerUsers opened the progress bar itself, so it only dismisses one it
	 * created.
	 */
	boolean isDialogCreated = false;

	@BindView(R.id.lv_po_history)
	PullToRefreshView mPullRefreshListView;

	@BindView(R.id.imageView_filter)
	ImageView imgFilter;

	@BindView(R.id.imageView_sort)
	ImageView imgSort;

	private ListView lvPurchaseOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_po_history_list);

		setActionBarDetail("PURCHASE HISTORY");

		pList = new ArrayList<PurchaseOrder>();

		// Both requests start before the list view is looked up; POHistory's response handler
		// writes lvPurchaseOrder, which is assigned just below.
		POHistory();

		getLowerUsers();


		// Rows and the item listener attach to the inner ListView, not to the pull-to-refresh
		// wrapper.
		lvPurchaseOrder = mPullRefreshListView.getRefreshableView();

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Do work to refresh the list here.
				POHistoryActivity.this.reload();
			}
		});

		lvPurchaseOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int pos, long arg3) {
				// Reads the row through the adapter the ListView currently holds, so the order
				// passed on is the one shown from the latest response.
				PurchaseOrder purchaseOrder = (PurchaseOrder) av.getAdapter().getItem(pos);
				Bundle bundle = new Bundle();
				// The whole order is serialized under the key "value" for PODetailActivity to read
				// back.
				bundle.putSerializable("value", purchaseOrder);
				Intent intent = new Intent(POHistoryActivity.this,
						PODetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		imgFilter.setOnClickListener(this);
		imgSort.setOnClickListener(this);
	}

	private void reload() {
		POHistory();

		// Runs as soon as the request is queued, so the pull indicator closes before the new rows
		// arrive; the list updates later in POHistory's callback.
		mPullRefreshListView.onRefreshComplete();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageView_filter:
				makeDialogFilter(v);
				break;
			case R.id.imageView_sort:
				makeDialogSort(v);
				break;
		}
	}

	/**
	 * Sort changes keep the current filter fields and only replace sortType before reloading, so a
	 * sort applies on top of an active filter.
	 */
	private void makeDialogSort(View view) {
		ActionItem nextItem = new ActionItem(ID_BY_VENDOR_SORT, "By Vendor", null);
		ActionItem acsItem = new ActionItem(ID_ASC_PURCHASE_ORDER, "ASC Purchase Order No", null);
		ActionItem descItem = new ActionItem(ID_DESC_PURCHASE_ORDER, "DESC Purchase Order No", null);
		ActionItem byPOCreatedItem = new ActionItem(ID_BY_PURCHASE_ORDER_VALUE, "By Purchase Order Created", null);

		//use setSticky(true) to disable QuickAction dialog being dismissed after an item is clicked
		nextItem.setSticky(true);

		final QuickAction mQuickAction = new QuickAction(this);

		mQuickAction.addActionItem(nextItem);
		mQuickAction.addActionItem(acsItem);
		mQuickAction.addActionItem(descItem);
		mQuickAction.addActionItem(byPOCreatedItem);
		//here we set an onActionItemClickListener for quick action
		//this listener will be invoked every time a quickaction item is clicked

		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos,
					int actionId) {
				source.getActionItem(pos);

				//here we can filter which action item was clicked with pos or actionId parameter
				if (actionId == ID_BY_VENDOR_SORT) {
					// Every branch stores the chosen id, reloads, then closes the popup itself.
					sortType = ID_BY_VENDOR_SORT;
					POHistory();
					mQuickAction.dismiss();
				} else if (actionId == ID_ASC_PURCHASE_ORDER) {
					sortType = ID_ASC_PURCHASE_ORDER;
					POHistory();
					mQuickAction.dismiss();
				} else if (actionId == ID_DESC_PURCHASE_ORDER) {
					sortType = ID_DESC_PURCHASE_ORDER;
					POHistory();
					mQuickAction.dismiss();
				} else if (actionId == ID_BY_PURCHASE_ORDER_VALUE) {
					sortType = ID_BY_PURCHASE_ORDER_VALUE;
					POHistory();
					mQuickAction.dismiss();
				}
			}
		});

		// Sets the same flag again on the vendor item, after the listener is attached.
		nextItem.setSticky(true);

		mQuickAction.show(view);
		// Animation style is set after show.
		mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
	}

	/**
	 * Vendor, product and category choices open search dialogs and leave filterType unchanged
	 * here; the id is stored later through getPurchaseOrderByFilter. Only "All" and the
	 * sales-person picker change filterType directly.
	 */
	private void makeDialogFilter(View view) {
		ActionItem allItem = new ActionItem(ID_ALL, "All", null);
		ActionItem nextItem = new ActionItem(ID_BY_VENDOR, "By Vendor", null);
		ActionItem userItem = new ActionItem(ID_USER, "By Sales Person", null);
		ActionItem productItem = new ActionItem(ID_PRODUCT, "By Product", null);
		ActionItem catItem = new ActionItem(ID_BY_PRODUCT_CATEGORY, "By Product Category", null);

		//use setSticky(true) to disable QuickAction dialog being dismissed after an item is clicked
		nextItem.setSticky(true);

		final QuickAction mQuickAction = new QuickAction(this);

		mQuickAction.addActionItem(nextItem);
		mQuickAction.addActionItem(userItem);
		mQuickAction.addActionItem(productItem);
		mQuickAction.addActionItem(catItem);
		mQuickAction.addActionItem(allItem);

		//here we set an onActionItemClickListener for quick action
		//this listener will be invoked every time a quickaction item is clicked

		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos,
					int actionId) {
				source.getActionItem(pos);

				//here we can filter which action item was clicked with pos or actionId parameter
				if (actionId == ID_ALL) {
					// Resets filter, sort and user to 0 but leaves vendorID, productID and catID
					// as they were; POHistory ignores them while filterType is 0.
					filterType = 0;
					sortType = 0;
					userID = 0;
					POHistory();
				} else if (actionId == ID_BY_VENDOR) {
					showSearchDialog();
					mQuickAction.dismiss();
				} else if (actionId == ID_USER) {
					// Opens the picker only from an already fetched list. Otherwise it starts a
					// fetch and opens nothing, so the user must choose the item again after the
					// load.
					if (isUserLoaded) {
						if (userList != null) {
							userDialog = onCreateDialogSingleChoice(userList);
							userDialog.show();
						}
					} else {
						getLowerUsers();
					}

					mQuickAction.dismiss();
				} else if (actionId == ID_PRODUCT) {
					showSearchDialogProduct();
					mQuickAction.dismiss();
				} else if (actionId == ID_BY_PRODUCT_CATEGORY) {
					showSearchDialogProductCategory();
					mQuickAction.dismiss();
				}
			}
		});


		nextItem.setSticky(true);

		mQuickAction.show(view);
		mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
	}

	public void showSearchDialog() {
		// Builds a fresh dialog each time and replaces the static dialog and eTxtSearch fields.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_search_dialog);
		// Not cancelable, so the close view is the only way out besides whatever the adapter does.
		dialog.setCancelable(false);
		LinearLayout searchCancel = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
		eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
		final ListView dialog_ListView = (ListView) dialog.findViewById(R.id.list_contacts);
		TextView svRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);
		svRefresh.setVisibility(View.VISIBLE);
		svRefresh.setText(Html.fromHtml("<b><u>Refresh</u></b>"));

		// The vendor list is read from the local db, not the server; when it is null, no adapter
		// is set and the text watcher does nothing.
		listCust = db.getVendors();

		if (listCust != null) {
			customerAdapter = new CustomerAdapter(this, listCust, 7, this);
			dialog_ListView.setAdapter(customerAdapter);
		}

		eTxtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The text is read from the field and not from s, then trimmed, so a query of only
				// spaces counts as empty and restores the full list.
				tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();
				ArrayList<CustomerVendorResult> tmp_contact_List = new ArrayList<CustomerVendorResult>();

				if (listCust != null && listCust.size() > 0) {

					if (tmpTextCustomer.length() > 0) {

						for (int i = 0; i < listCust.size(); i++) {

							// A row matches when its name contains the query ignoring case, or its
							// mobile number contains the query exactly. For example, "ab" matches
							// the name "Abc Traders", and "987" matches the number "9876543210".
							if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) ||
									listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {

								tmp_contact_List.add(listCust.get(i));
							}
						}
						Log.d("tmp Contact List", "" + tmp_contact_List);
						if (tmp_contact_List.size() > 0) {
							// A new adapter is built on each keystroke; when nothing matches, the
							// list is shown empty.
							customerAdapter = new CustomerAdapter(
									POHistoryActivity.this, tmp_contact_List, 7, POHistoryActivity.this);
							dialog_ListView.setAdapter(customerAdapter);
						} else {
							customerAdapter = new CustomerAdapter(
									POHistoryActivity.this, tmp_contact_List, 7, POHistoryActivity.this);
							dialog_ListView.setAdapter(customerAdapter);
						}
					} else {
						customerAdapter = new CustomerAdapter(
								POHistoryActivity.this, listCust, 7, POHistoryActivity.this);
						dialog_ListView.setAdapter(customerAdapter);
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
		searchCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		svRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text first fires the watcher with an empty query. The vendors are
				// then reread from the db and shown unfiltered.
				eTxtSearch.setText("");
				listCust = db.getVendors();
				if (listCust != null) {
					customerAdapter = new CustomerAdapter(
							POHistoryActivity.this, listCust, 7, POHistoryActivity.this);
					dialog_ListView.setAdapter(customerAdapter);
				}
			}
		});

		dialog.show();
	}

	public void showSearchDialogProduct() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_search_dialog);
		dialog.setCancelable(false);
		LinearLayout searchCancel = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
		eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
		final ListView dialog_ListView = (ListView) dialog.findViewById(R.id.list_contacts);

		// Local list that shadows the listCust field; the watcher below filters this product list
		// only.
		final ArrayList<Product> listCust;
		// Company type 2 lists products from db.getPurProducts; every other type uses
		// db.getProducts(false).
		if (session.getCompanyType() == 2) {
			listCust = db.getPurProducts();
		} else {
			listCust = db.getProducts(false);
		}

		if (listCust != null) {
			productAdapter = new ProductAdapter(this, listCust, 5, this);
			dialog_ListView.setAdapter(productAdapter);
		}

		eTxtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				tmpTextProduct = "" + eTxtSearch.getText().toString().trim();
				ArrayList<Product> tmp_contact_List = new ArrayList<Product>();

				if (listCust != null && listCust.size() > 0) {

					if (tmpTextProduct.length() > 0) {

						for (int i = 0; i < listCust.size(); i++) {

							// Matches on the product name alone, ignoring case; an empty query
							// restores the full list.
							if (listCust.get(i).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase())) {

								tmp_contact_List.add(listCust.get(i));
							}
						}
						if (tmp_contact_List.size() > 0) {
							productAdapter = new ProductAdapter(
									POHistoryActivity.this, tmp_contact_List, 5, POHistoryActivity.this);
							dialog_ListView.setAdapter(productAdapter);
						} else {
							productAdapter = new ProductAdapter(
									POHistoryActivity.this, tmp_contact_List, 5, POHistoryActivity.this);
							dialog_ListView.setAdapter(productAdapter);
						}
					} else {
						productAdapter = new ProductAdapter(
								POHistoryActivity.this, listCust, 5, POHistoryActivity.this);
						dialog_ListView.setAdapter(productAdapter);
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
		searchCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Records a choice from a search dialog and reloads. The second argument is stored as the
	 * vendor, product or category id, depending on the type.
	 */
	public void getPurchaseOrderByFilter(int filterType, int selectedID) {
		this.filterType = filterType;
		// A product filter also clears userID; a type other than 1, 3 or 4 only updates filterType
		// before the reload.
		if (this.filterType == ID_PRODUCT) {
			userID = 0;
			this.productID = selectedID;
		} else if (this.filterType == ID_BY_VENDOR) {
			this.vendorID = selectedID;
		} else if (filterType == ID_BY_PRODUCT_CATEGORY) {
			this.catID = selectedID;
		}
		POHistory();
	}

	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_home, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.action_home:
				// Each role has its own home screen
				if (session.getRoleID() == 9) {
					startActivity("goto", "report", HomeActivity.class);
				} else if (session.getRoleID() == 5
						|| session.getRoleID() == 6
						|| session.getRoleID() == 7) {
					startActivity("goto", "dashboard", HomeActivity.class);
				} else if (session.getRoleID() == 8) {
					startActivity("goto", "salesplan", HomeActivity.class);
				}
				// Returns true even when the role id matches none of 5 to 9, so no screen opens
				// but the item still counts as handled.
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the sales-person picker from the given list, labelling each entry "First Last" in
	 * list order, so picker positions line up with list indexes.
	 */
	public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> users) {
		CharSequence[] cs = new CharSequence[users.size()];
		for (int i = 0; i < users.size(); i++) {
			cs[i] = users.get(i).getFirstName() + " " + users.get(i).getLastName();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Preselect the user the list is currently filtered by
		int checkedItem = 0;
		// If userID isn't in the list, for example 0 when no user filter is set, checkedItem stays
		// 0 and the first name is preselected.
		if (users != null) {
			for (int i = 0; i < users.size(); i++) {
				if (userID == (users.get(i).getUserID())) {
					checkedItem = i;
					break;
				}
			}
		}


		builder.setTitle("Select Sales Person")
				.setSingleChoiceItems(cs, checkedItem, new DialogInterface.OnClickListener() {
					// The choice listener does nothing; the selection is read only when Ok is
					// pressed.
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reads the checked row from the dialog's own list, which always has one row
				// checked because of the preselection.
				int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
				// Picking the user already filtered by only shows a toast and sends no request.
				if (filterType == ID_USER && userID == users.get(selectedPosition).getUserID()) {
					toast("This filtering is already by " + users.get(selectedPosition).getFirstName());
				} else {
					userID = users.get(selectedPosition).getUserID();
					// Sets the user filter without resetting sortType, so an earlier sort choice
					// still applies.
					filterType = ID_USER;
					POHistory();
				}
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		return builder.create();
	}

	private void getLowerUsers() {
		if (cd.isConnectingToInternet()) {
			// Resets the flag before each fetch, so a callback never dismisses a progress bar
			// opened by another call.
			isDialogCreated = false;
			try {
				if (!checkDialog()) {
					showProgressbar("for lower user.");
					isDialogCreated = true;
				}
				// The list is emptied before the request, so a failed fetch leaves an empty but
				// non-null list.
				userList = new ArrayList<UpdateUserData>();

				Call<LowerUserResult> call_get_lower_user = RetrofitClient.getSalesPro(getApplicationContext()).getLowerUser(7,
						session.getUserID(), session.getCompanyID(), session.getUserID(), session.getTokenID());
				RetrofitAPICommons.enqueue(call_get_lower_user, new Callback<LowerUserResult>() {
					@Override
					public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
						LowerUserResult lowerUserResult = response.body();
						// On success, the signed-in user is appended to the server's list with
						// their own id and role, so db.getLowerUsers turns the lower users plus
						// the current user into the picker entries.
						if (lowerUserResult.getStatus().equalsIgnoreCase("Success")) {
							isUserLoaded = true;
							ArrayList<LowerUserData> ld = lowerUserResult.getData();
							LowerUserData loggedInUserData = new LowerUserData();
							loggedInUserData.setId(session.getUserID());
							loggedInUserData.setRole(session.getRoleID());
							ld.add(loggedInUserData);
							userList =  db.getLowerUsers(ld);
						} else if (lowerUserResult.getStatus().equalsIgnoreCase("Invalid Token")) {
							session.logoutUser();
						}
						if (isDialogCreated) {
							dismiss();
						}
					}

					@Override
					public void onFailure(Call<LowerUserResult> call, Throwable t) {
						longToast("Connection Timeout, Please try again");
						// A failure keeps isUserLoaded false, so the next "By Sales Person" choice
						// fetches again.
						isUserLoaded = false;
						if (isDialogCreated) {
							dismiss();
						}
					}
				});
			} catch (Exception e) {
				isUserLoaded = false;
				if (isDialogCreated) {
					dismiss();
				}
				Log.e("Lead History", "getting Lower Users, error == " + e);
			}
		} else {
			toast("Please check your network connectivity.");
		}
	}

	/**
	 * Sends the current filter and sort state to the server and shows the result. It is the single
	 * reload path used by refresh, the popups, the picker and getPurchaseOrderByFilter.
	 */
	public void POHistory() {

		try {
			JSONObject jObj = new JSONObject();

			// Example: filterType 3 with productID 42 sends CompanyID, CreatedBy, FilterType 3 and
			// SortType 0, plus FilterProduct 42. Filter type 0 sends no id key.
			jObj.put("CompanyID", session.getCompanyID());
			jObj.put("CreatedBy", session.getUserID());
			jObj.put("FilterType", filterType);
			jObj.put("SortType", sortType);

			if (filterType == ID_BY_VENDOR) {
				jObj.put("VendorID", vendorID);
			} else if (filterType == ID_USER) {
				jObj.put("FilterUser", userID);
			} else if (filterType == ID_PRODUCT) {
				jObj.put("FilterProduct", productID);
			} else if (filterType == ID_BY_PRODUCT_CATEGORY) {
				jObj.put("FilterCategoryID", catID);
			}

			// Shown for every call; each path below, success, failure or JSON error, dismisses it.
			showProgressbar("PO History");

			Call<POHistoryData> call = RetrofitClient.getSalesPro(getApplicationContext())
					.getClosedPurchaseOrder(jObj.toString(), session.getUserID(),
							session.getTokenID());

			RetrofitAPICommons.enqueue(call, new Callback<POHistoryData>() {
				@Override
				public void onResponse(Call<POHistoryData> call, Response<POHistoryData> response) {
					POHistoryData poHistoryData = response.body();

					// On Success, a non-empty result replaces the rows. An empty or missing list
					// clears them and shows the server message.
					if (poHistoryData.getStatus().equalsIgnoreCase("Success")) {
						if (poHistoryData.getData() != null && poHistoryData.getData().size() > 0) {
							pList = poHistoryData.getData();
							poAdapter = new POHistoryAdapter(POHistoryActivity.this, pList);
							lvPurchaseOrder.setAdapter(poAdapter);
						} else {
							pList = new ArrayList<PurchaseOrder>();
							poAdapter = new POHistoryAdapter(POHistoryActivity.this, pList);
							lvPurchaseOrder.setAdapter(poAdapter);
							toast(poHistoryData.getMessage());
						}
					} else if (poHistoryData.getStatus().equalsIgnoreCase("Error")) {
						toast(poHistoryData.getMessage());
					} else if (poHistoryData.getStatus().equalsIgnoreCase("Invalid Token")) {
						session.logoutUser();
					}
					// Runs for every status, including ones not handled above.
					dismiss();
				}

				@Override
				public void onFailure(Call<POHistoryData> call, Throwable t) {
					dismiss();
					longToast("Connection Timeout, Please try again");
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			dismiss();
		}
	}

	public void showSearchDialogProductCategory() {
		// Same dialog layout and static fields as the vendor and product search; opening it
		// replaces any earlier dialog reference.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_search_dialog);
		dialog.setCancelable(false);
		LinearLayout searchCancel = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
		eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
		final ListView dialog_ListView = (ListView) dialog.findViewById(R.id.list_contacts);

		final ArrayList<Category> listCust;

		// Categories and subcategories come from the local db in one flat list, and the same name
		// filter applies to both.
		listCust = db.getCategoryAndSubcategory(true);

		if (listCust != null) {
			categoryAdapter = new CategoryAdapter(this, listCust, 6, this);
			dialog_ListView.setAdapter(categoryAdapter);
		}

		eTxtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Writes the shared tmpTextProduct field, the same field the product search uses.
				tmpTextProduct = "" + eTxtSearch.getText().toString().trim();
				ArrayList<Category> tmp_contact_List = new ArrayList<Category>();

				if (listCust != null && listCust.size() > 0) {

					if (tmpTextProduct.length() > 0) {

						for (int i = 0; i < listCust.size(); i++) {

							// Matches on the category name alone, ignoring case; an empty query
							// restores the full list.
							if (listCust.get(i).getProductcategoryname().toLowerCase().contains(tmpTextProduct.toLowerCase())) {

								tmp_contact_List.add(listCust.get(i));
							}
						}
						if (tmp_contact_List.size() > 0) {
							categoryAdapter = new CategoryAdapter(
									POHistoryActivity.this, tmp_contact_List, 6, POHistoryActivity.this);
							dialog_ListView.setAdapter(categoryAdapter);
						} else {
							categoryAdapter = new CategoryAdapter(
									POHistoryActivity.this, tmp_contact_List, 6, POHistoryActivity.this);
							dialog_ListView.setAdapter(categoryAdapter);
						}
					} else {
						categoryAdapter = new CategoryAdapter(
								POHistoryActivity.this, listCust, 6, POHistoryActivity.this);
						dialog_ListView.setAdapter(categoryAdapter);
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
		searchCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
