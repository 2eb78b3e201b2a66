/*
 * Builds and edits a sales order screen: it fills the customer autocomplete from the local
 * database, lets the user pick a fulfilling party from a searchable dialog, and appends products
 * returned by a child screen as order lines. It can also reject an order: a reason dialog and a
 * confirmation feed one of two server calls, chosen by type. Other server calls post visit stock
 * and ask the server to mail an order. Shared state is the session (user, company, token), the db
 * helper, the static pair isCustomerAdded/custID read by getCustomer, and the order passed in the
 * launching intent under "value".
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProductMain;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEditSalesOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static handle to the fulfilled-by search dialog, assigned only by showFulfilledByDialog; the
     * reject dialog in showDialog uses its own local variable instead.
     */
    public static Dialog dialog;

    @BindView(R.id.spin_customer)
    AutoCompleteTextView spnrCustomer;
    @BindView(R.id.ll_proposal_product)
    LinearLayout llProProduct;
    @BindView(R.id.txt_fulfilled_by_select)
    CustomTextView txtFulfilledBySelect;
    /**
     * Search box of the fulfilled-by dialog; reassigned each time that dialog is built.
     */
    private EditText eTxtSearch;
    /**
     * Products whose stock updateStock posts; that method does nothing while this is null or
     * empty.
     */
    private ArrayList<Product> productListForStock;
    private CustomerVendorResult selectedCustomer;
    /**
     * Id of the chosen fulfilling party, set only through setSelectedFulfilledBy.
     */
    private int FulfilledByID;
    /**
     * Candidates for the fulfilled-by dialog; the unfiltered source the search watcher filters
     * from, reloaded on refresh.
     */
    private ArrayList<CustomerVendorResult> listFulfilledBy;
    private CustomerAdapter fulfilledByAdapter;
    /**
     * Trimmed search text, rebuilt on every keystroke in the fulfilled-by dialog.
     */
    private String tmpTextFulfilledBy;
    /**
     * Static flag read and cleared by getCustomer; while set, custID names the customer to
     * preselect.
     */
    public static boolean isCustomerAdded;
    private HintAdapter hintCustomerAdapter;
    private CustomAutoTextViewAdapter autoCompleteCustomerAdapter;
    private int CustomerID;
    private String transactionID;
    /**
     * Customer id to preselect when isCustomerAdded is set; reset to 0 if loading customers
     * throws.
     */
    public static int custID;
    private int visitID;
    /**
     * Set once getCustomer has matched custID to a loaded customer.
     */
    boolean isCustomerSelected;
    /**
     * Raised only while getCustomer applies a preselected customer, and lowered again right after
     * the text is set.
     */
    boolean isCustomerAddedTemp;
    /**
     * Order lines; cleared whenever a preselected customer replaces the current one.
     */
    private ArrayList<ProposalProduct> productList;
    /**
     * Compared with 151 in the reject flow to pick the edit-approval endpoint over the plain one.
     */
    private int type;


    /**
     * Loads customers from the local database and, if a customer was just flagged as added,
     * selects it. The progress indicator shown first is dismissed at the end on every path,
     * because dismiss sits after the catch. An empty customer list skips all setup and leaves
     * isCustomerAdded set.
     */
    public void getCustomer(){
        showProgressbar(getString(R.string.app_name));
        try{
            ArrayList<CustomerVendorResult> listCustomer = db.getCustomers(AddEditSalesOrderActivity.this,false);
            if(listCustomer.size() > 0){
                autoCompleteCustomerAdapter = new CustomAutoTextViewAdapter(AddEditSalesOrderActivity.this, R.layout.view_custom_autotextview, listCustomer);
                // A threshold of 1 makes suggestions appear after the first typed character.
                spnrCustomer.setThreshold(1);
                spnrCustomer.setAdapter(hintCustomerAdapter);

                // The flag is consumed here (set false) so a later reload does not reselect the
                // same customer.
                if(isCustomerAdded){
                    isCustomerAddedTemp = true;
                    isCustomerAdded = false;
                    // Linear scan for the id in custID; if no customer matches, nothing is
                    // selected, but the name lookup below still runs.
                    for(int i=0;i<listCustomer.size();i++){
                        if(custID == listCustomer.get(i).getID().intValue()){
                            CustomerVendorResult customer = listCustomer.get(i);
                            CustomerID = customer.getID();
                            selectedCustomer = new CustomerVendorResult();
                            selectedCustomer = customer;
                            isCustomerSelected = true;
                            // Clearing the lines, their views and the gross total keeps products
                            // picked for an earlier customer from carrying over to the new one.
                            productList.clear();
                            llProProduct.removeAllViews();
                            updateGrossTotal();
                        }
                    }
                    // The false argument asks AutoCompleteTextView to set the text without
                    // filtering, so no suggestion dropdown opens for this programmatic change.
                    spnrCustomer.setText(db.getCustomerName(custID), false);
                    isCustomerAddedTemp = false;
                }
            }
        }catch ( Exception e) {
            // On any failure the pending preselection is dropped, so the next call loads customers
            // without trying to select one.
            isCustomerAdded = false;
            custID = 0;
        }

        dismiss();
    }

    /**
     * Handles the product picker's result for request code 100 only. Every failure inside,
     * including a RESULT_OK with null data, ends in the generic "something went wrong" toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            try {
                if (resultCode == RESULT_OK) {
                    ProductMain productResult = new ProductMain();
                    productResult = (ProductMain) data.getSerializableExtra("RESULT");
                    if (productResult != null) {
                        // This local list shadows the productList field; it holds the picker's
                        // products, not the order lines.
                        ArrayList<Product> productList = productResult.getResult();
                        if (productList != null) {
                            if (productList.size() > 0) {
                                for (int i = 0; i < productList.size(); i++) {
                                    // A product is added if either its quantity or its stock is
                                    // positive. For example quantity 0 with stock 5 is added,
                                    // while 0 and 0 is skipped.
                                    if (productList.get(i).getQuantity() > 0 || productList.get(i).getStock() > 0) {
                                        addMultipleProductNew(productList.get(i));
                                    }
                                }
                            }
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(getApplicationContext(), getString(R.string.user_cancelled_add_product), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_add_product), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the reject-reason dialog. OK closes it at once and opens a yes/no confirmation; only
     * "yes" sends the rejection with status 3. The reason is optional.
     */
    private void showDialog() {
        // This local Dialog shadows the static dialog field, so the fulfilled-by dialog handle is
        // left untouched.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reject_msg);
        // Not cancelable: only the two buttons close it.
        dialog.setCancelable(false);

        EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_reason);
        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears any error indicator on the field as soon as it holds non-blank text.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the confirmation opens so it does not stay over
                // the alert.
                hideKeyboard();
                new AlertDialog.Builder(AddEditSalesOrderActivity.this)
                        .setMessage(getString(R.string.are_you_sure_want_to_reject_sales_order))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 151: edit approval request, 3: rejected status
                                if (eTxtMsg.getText().toString().trim().length() > 0) {
                                    if (type == 151) {
                                        acceptRejectEditSO(3, eTxtMsg.getText().toString().trim());
                                    } else {
                                        acceptRejectSO(3, eTxtMsg.getText().toString().trim());
                                    }
                                } else {
                                    if (type == 151) {
                                        acceptRejectEditSO(3, null);
                                    } else {
                                        acceptRejectSO(3, null);
                                    }
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();

                // Runs right after show(), so the input dialog closes whether the user later
                // answers yes or no; answering no abandons the rejection.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts an approve/reject request for the order passed in the intent extra "value", with the
     * given status. If the extra is missing, an empty SalesOrder supplies the ids. The current
     * user is sent as both creator and approver, and the order's assignedBy as ApprovedTo.
     */
    private void acceptRejectSO(final int status, String message) {
        try {
            showProgressbar("");

            SalesOrder salesOrder = new SalesOrder();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("value")) {
                salesOrder = (SalesOrder) bundle.getSerializable("value");
            }

            JSONObject params = new JSONObject();
            params.put("ID", salesOrder.getID());
            params.put("CreatedBy", session.getUserID());
            params.put("CompanyID", session.getCompanyID());
            params.put("StatusID", status);
            params.put("ApprovedBy", session.getUserID());
            params.put("ApprovedTo", salesOrder.getAssignedBy());
            params.put("SeriesPrefix", salesOrder.getSeriesPrefix());
            params.put("SeriesPostfix", salesOrder.getSeriesPostfix());
            params.put("RejectMessage", message);

            RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                            .approveRejectSalesOrder(params.toString(), session.getTokenID(), session.getUserID()),
                    new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            // Dismissing first in both callbacks ensures the spinner never
                            // outlives the request.
                            dismiss();
                            // A null body makes getStatus throw; the catch only logs it, so the
                            // user sees no message.
                            try {
                                SuccessResult result = response.body();
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    toast(result.getMessage());
                                    // On success a broadcast with action "activity" goes out
                                    // before the screen finishes, so listeners registered for that
                                    // action can react to the change.
                                    Intent intent = new Intent("activity");
                                    sendBroadcast(intent);
                                    finish();
                                } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                    toast(result.getMessage());
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    // An "Invalid Token" status logs the user out; other
                                    // unrecognised statuses are ignored.
                                    session.logoutUser();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            dismiss();
                            longToast(getString(R.string.connection_timeout));
                        }
                    });
        } catch (JSONException e) {
            // Only JSON building can fail here; the spinner shown above is dismissed so it does
            // not stay up.
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Same flow as acceptRejectSO, but it calls the edit-order endpoint. It also repeats the
     * status as EditStatusID and adds the transactionID field under the key
     * salesordetTransactionID.
     */
    private void acceptRejectEditSO(final int status, String message) {
        try {
            showProgressbar("");

            SalesOrder salesOrder = new SalesOrder();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("value")) {
                salesOrder = (SalesOrder) bundle.getSerializable("value");
            }

            JSONObject params = new JSONObject();
            params.put("ID", salesOrder.getID());
            params.put("CreatedBy", session.getUserID());
            params.put("CompanyID", session.getCompanyID());
            params.put("StatusID", status);
            // StatusID and EditStatusID carry the same value, so rejecting sets both to 3.
            params.put("EditStatusID", status);
            params.put("ApprovedBy", session.getUserID());
            params.put("ApprovedTo", salesOrder.getAssignedBy());
            params.put("SeriesPrefix", salesOrder.getSeriesPrefix());
            params.put("SeriesPostfix", salesOrder.getSeriesPostfix());
            params.put("RejectMessage", message);
            params.put("salesordetTransactionID", transactionID);

            RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                            .approveRejectEditSalesOrder(params.toString(), session.getTokenID(), session.getUserID()),
                    new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            dismiss();
                            try {
                                SuccessResult result = response.body();
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    toast(result.getMessage());
                                    Intent intent = new Intent("activity");
                                    sendBroadcast(intent);
                                    finish();
                                } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                    toast(result.getMessage());
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            dismiss();
                            longToast(getString(R.string.connection_timeout));
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Asks the server to mail order soID, without a progress indicator or any user message. The
     * only response handled is "Invalid Token", which logs out; "Success", "Error" and network
     * failures pass silently.
     */
    private void callSendEmailAPI(final int soID) {
        try {
            JSONObject params = new JSONObject();
            params.put("ID", soID);
            params.put("CompanyID", session.getCompanyID());
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                            .sendSalesOrderMail(params.toString(), session.getUserID(), session.getTokenID()),
                    new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            try {
                                SuccessResult result = response.body();
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the fulfilled-by picker. The fulfillment source setting (2, 3 or 4) is passed
     * straight to getCustomersFromType as the type to list. Any other value leaves listFulfilledBy
     * as it was, possibly null, and then no adapter is set.
     */
    public void showFulfilledByDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView lvContacts = (ListView) dialog.findViewById(R.id.list_contacts);

        TextView txtRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        txtRefresh.setVisibility(View.VISIBLE);
        // The refresh label is rendered bold and underlined through HTML markup.
        txtRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));

        if (session.getAdvanceSettings().getSalesOrderFulfillmentFrom().intValue() == 2) {
            listFulfilledBy = db.getCustomersFromType(this, false, 2);
        } else if (session.getAdvanceSettings().getSalesOrderFulfillmentFrom().intValue() == 3) {
            listFulfilledBy = db.getCustomersFromType(this, false, 3);
        } else if (session.getAdvanceSettings().getSalesOrderFulfillmentFrom().intValue() == 4) {
            listFulfilledBy = db.getCustomersFromType(this, false, 4);
        }

        if (listFulfilledBy != null) {
            fulfilledByAdapter = new CustomerAdapter(this, listFulfilledBy,
                    23, this);
            lvContacts.setAdapter(fulfilledByAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Prefixing "" turns the trimmed text into a new string before it is stored.
                tmpTextFulfilledBy = "" + eTxtSearch.getText().toString().trim();

                ArrayList<CustomerVendorResult> tmpCustomerList = new ArrayList<>();

                if (listFulfilledBy != null) {
                    if (listFulfilledBy.size() > 0) {

                        // Name matching ignores case while mobile matching is exact. For example
                        // "ram" matches a name "Ramesh", and "98" matches any mobile number
                        // containing "98".
                        if (tmpTextFulfilledBy.length() > 0) {
                            for (int i = 0; i < listFulfilledBy.size(); i++) {
                                if (listFulfilledBy.get(i).getName().toLowerCase().contains(tmpTextFulfilledBy.toLowerCase())
                                        || listFulfilledBy.get(i).getMobileNo().contains(tmpTextFulfilledBy)) {
                                    tmpCustomerList.add(listFulfilledBy.get(i));
                                }
                            }

                            Log.d("tmp Contact List", "" + tmpCustomerList);

                            // Both branches install the filtered list, so no match shows an empty
                            // list rather than the full one.
                            if (tmpCustomerList.size() > 0) {
                                fulfilledByAdapter = new CustomerAdapter(AddEditSalesOrderActivity.this,
                                        tmpCustomerList, 23, AddEditSalesOrderActivity.this);
                                lvContacts.setAdapter(fulfilledByAdapter);
                            } else {
                                fulfilledByAdapter = new CustomerAdapter(AddEditSalesOrderActivity.this,
                                        tmpCustomerList, 23, AddEditSalesOrderActivity.this);
                                lvContacts.setAdapter(fulfilledByAdapter);
                            }

                        } else {
                            fulfilledByAdapter = new CustomerAdapter(AddEditSalesOrderActivity.this,
                                    listFulfilledBy, 23, AddEditSalesOrderActivity.this);
                            lvContacts.setAdapter(fulfilledByAdapter);
                        }

                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text first fires the watcher, which briefly shows the old full
                // list; the database reload below then replaces it.
                eTxtSearch.setText("");
                if (session.getAdvanceSettings().getSalesOrderFulfillmentFrom().intValue() == 2) {
                    listFulfilledBy = db.getCustomersFromType(AddEditSalesOrderActivity.this, false, 2);
                } else if (session.getAdvanceSettings().getSalesOrderFulfillmentFrom().intValue() == 3) {
                    listFulfilledBy = db.getCustomersFromType(AddEditSalesOrderActivity.this, false, 3);
                } else if (session.getAdvanceSettings().getSalesOrderFulfillmentFrom().intValue() == 4) {
                    listFulfilledBy = db.getCustomersFromType(AddEditSalesOrderActivity.this, false, 4);
                }

                if (listFulfilledBy != null) {
                    fulfilledByAdapter = new CustomerAdapter(AddEditSalesOrderActivity.this, listFulfilledBy,
                            23, AddEditSalesOrderActivity.this);
                    lvContacts.setAdapter(fulfilledByAdapter);
                }
            }
        });

        dialog.show();
    }

    /**
     * Stores the chosen party's id and shows its name. The "" prefix turns a null name into the
     * text "null" rather than throwing.
     */
    public void setSelectedFulfilledBy(int id, String name) {
        FulfilledByID = id;
        txtFulfilledBySelect.setText("" + name);
    }

    /**
     * Sends the stock of every product in productListForStock as one JSON array for visitID. The
     * stock date is today's date in dd-MM-yyyy form, always at a fixed 10:00 AM, passed through
     * UIUtils.localToUTC.
     */
    public void updateStock() {
        try {
            if (productListForStock != null) {
                if (productListForStock.size() > 0) {

                    String stockDate;

                    // Locale.US keeps the digits of the formatted date in ASCII whatever the
                    // device locale.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    Calendar cal = Calendar.getInstance();
                    stockDate = formatter.format(cal.getTime());
                    stockDate = UIUtils.localToUTC(stockDate + " " + "10:00 AM");

                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < productListForStock.size(); i++) {
                        JSONObject params = new JSONObject();
                        // A JSONException here only logs it; the partly filled object is still
                        // appended to the array below.
                        try {
                            params.put("VisitID", visitID);
                            params.put("CreatedBy", session.getUserID());
                            params.put("StockDate", stockDate);
                            // The product id is sent as a string, while the stock goes out under
                            // Quantity as a number.
                            params.put("ProductID", "" + productListForStock.get(i).getProductId());
                            params.put("Quantity", productListForStock.get(i).getStock());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(params);
                    }

                    showProgressbar("Update Stock");

                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).updateVisitStock(jsonArray.toString(), null, session.getUserID(), session.getTokenID()),
                            new Callback<SuccessResult>() {
                                @Override
                                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                    SuccessResult result = response.body();
                                    // A missing body ends the callback silently.
                                    if (result == null) {
                                        return;
                                    }
                                    // Success and Error both just show the server's message;
                                    // neither changes local data.
                                    if (result.getStatus().equalsIgnoreCase("Success")) {
                                        toast(result.getMessage());
                                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                        toast(result.getMessage());
                                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    }
                                }

                                @Override
                                public void onFailure(Call<SuccessResult> call, Throwable t) {
                                    longToast(getString(R.string.connection_timeout));
                                }
                            });
                }
            }
        } catch (Exception e) {
            // Any failure while building or sending the request is only logged.
            e.printStackTrace();
        }
    }

}
