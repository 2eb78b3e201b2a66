/*
 * Lets the user pick a customer and a fulfilling party from server-filtered autocomplete lists,
 * saves one customer's full detail into the local database, and shares a saved order by SMS. The
 * two filter methods each send a long-task request with the company ID, user ID and token from
 * session, and on success replace the adapter of their AutoCompleteTextView with the returned
 * list. The detail method fetches one customer as a raw string, parses it with Gson, stamps that
 * customer's ID onto its addresses and tags, and inserts it. The SMS path reads salesOrder,
 * invoicePDFUrl and CustomerID, so those must be set before it runs.
 */
package bigbang.mobapp.supersales;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorDetail;
import bigbang.mobapp.supersales.results.CustomerVendorMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.MapCustomerResponse;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEditSalesOrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.spin_customer)
    AutoCompleteTextView spnrCustomer;
    @BindView(R.id.txtFulfilledBySelectOnline)
    AutoCompleteTextView txtFulfilledBySelectOnline;

    /**
     * Holds the most recent non-empty fulfilled-by search result, and is replaced on each such
     * result.
     */
    private ArrayList<CustomerVendorResult> listFulfilledBy;
    private CustomAutoTextViewAdapter autoCompleteFulfilledByAdapter;
    /**
     * Rebuilt on every successful, non-empty customer search, so the dropdown only ever shows the
     * latest server result.
     */
    private CustomAutoTextViewAdapter autoCompleteCustomerAdapter;
    /**
     * Supplies the order number, date, amount, customer name and fulfiller ID used by
     * sendSMSMethod, which reads it without a null check.
     */
    SalesOrder salesOrder;
    /**
     * ID of the retailer whose stored phone number receives the retailer SMS.
     */
    private int CustomerID;
    /**
     * Placed into the SMS text as is; when it is null, string concatenation writes the word null
     * into the message.
     */
    String invoicePDFUrl;

    /**
     * Sends the typed text to the server as a filter for tagged customers and puts the matches
     * into spnrCustomer's suggestions.
     */
    private void callCustomerAPIForFilter(String filterText) {
        showProgressbar("");
        Call<MapCustomerResponse> addCustomerMainCall = RetrofitClient
                .getCommonServiceLongTask(getApplicationContext())
                .getTaggedCustomersDetailsForApp(session.getCompanyID() + "", "1", "SalesPro", filterText, session.getUserID(), session.getTokenID());
        RetrofitAPICommonsLongTask.enqueue(addCustomerMainCall, new Callback<MapCustomerResponse>() {
            @Override
            public void onResponse(Call<MapCustomerResponse> call, Response<MapCustomerResponse> response) {
                MapCustomerResponse mapCustomerResponse = response.body();
                if (mapCustomerResponse != null) {
                    CustomerVendorMain customerMain = mapCustomerResponse.getMap();

                    if (customerMain.getStatus().equalsIgnoreCase("Success")) {
                        // An empty or missing list keeps the previous adapter, so suggestions from
                        // an earlier search stay visible.
                        if (customerMain.getData() != null && customerMain.getData().size() > 0) {
                            ArrayList<CustomerVendorResult> listCustomer = new ArrayList<>();
                            listCustomer = customerMain.getData();
                            autoCompleteCustomerAdapter = new CustomAutoTextViewAdapter(AddEditSalesOrderActivity.this, R.layout.view_custom_autotextview, listCustomer);
                            // A threshold of 1 makes suggestions appear after a single typed
                            // character.
                            spnrCustomer.setThreshold(1);
                            spnrCustomer.setAdapter(autoCompleteCustomerAdapter);
                        }
                        dismiss();
                    }// invalid token
                    else if (customerMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // An invalid token logs the user out instead of showing a message.
                        session.logoutUser();
                    } else {
                        Log.d("Message", customerMain.getMessage());
                        toast(customerMain.getMessage());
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
     * Checks connectivity first; offline, only a toast is shown and no request is made.
     */
    private void callGetCustomerDetailAPI(final int custID) {
        if (cd.isConnectingToInternet()) {
            try {
                showProgressbar("Please Wait...");

                Call<String> map = RetrofitClient
                        .getCommonService(getApplicationContext()).getCustomerVendorDetails(session.getCompanyID(), custID, session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(map, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The body arrives as a plain String and is converted by
                        // UIUtils.convertFromUTF before Gson maps it onto CustomerVendorDetail.
                        String convertAPIResult = UIUtils.convertFromUTF(response.body());
                        Gson gson = new Gson();
                        CustomerVendorDetail customerDetail = gson.fromJson(convertAPIResult, CustomerVendorDetail.class);
                        if (customerDetail.getStatus().equalsIgnoreCase("Success")) {

                            CustomerVendorResult detailData = customerDetail.getData();
                            if (detailData != null) {
                                ArrayList<AddressData> addressList = detailData.getAddressList();
                                if (addressList != null && addressList.size() > 0) {
                                    // Each address gets the parent's ID so the rows written by
                                    // insertCustomers can be linked back to this customer.
                                    for (int k = 0; k < addressList.size(); k++) {
                                        //setCustomerID
                                        addressList.get(k).setCustVenID(detailData.getID());
                                    }
                                }

                                // setCustomerID for tagged to....
                                ArrayList<CustomerTaggedToData> tagIDList = detailData.getTaggedToIDList();
                                if (tagIDList != null && tagIDList.size() > 0) {
                                    for (int k = 0; k < tagIDList.size(); k++) {
                                        //setCustomerID
                                        tagIDList.get(k).setCustomerID(detailData.getID());
                                    }
                                }
                                // insertCustomers takes a list, so the single record is wrapped in
                                // a one-element list.
                                ArrayList<CustomerVendorResult> customerVendorResults = new ArrayList<>();
                                customerVendorResults.add(detailData);
                                db.insertCustomers(customerVendorResults);
                            }

                        } else if (customerDetail.getStatus().equalsIgnoreCase("Error")) {
                            toast(customerDetail.getMessage());
                        } else if (customerDetail.getStatus().equalsIgnoreCase("Invalid Token")) {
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
            } catch (Exception e) {
                dismiss();
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Searches the customers who can fulfil the order and loads the matches into
     * txtFulfilledBySelectOnline's suggestions.
     */
    private void callFulfilledByAPIForFilter(String filter) {
        showProgressbar("");

        // customer types to search: "5" unless the fulfillment setting asks for others
        String companyCode = "5";
        // The type list depends on the fulfillment setting: 3 sends "4", 4 sends "4,5", and 2 or
        // any other value sends "5".
        if (session.getAdvanceSettings().getSalesOrderFulfillmentFrom() == 2) {
            companyCode = "5";
        } else if (session.getAdvanceSettings().getSalesOrderFulfillmentFrom() == 3) {
            companyCode = "4";
        } else if (session.getAdvanceSettings().getSalesOrderFulfillmentFrom() == 4) {
            companyCode = "4,5";
        }

        Call<MapCustomerResponse> addCustomerMainCall = RetrofitClient
                .getCommonServiceLongTask(getApplicationContext())
                .getTaggedCustomersByType(session.getCompanyID() + "", companyCode, "SalesPro", filter, session.getUserID(), session.getTokenID());

        RetrofitAPICommonsLongTask.enqueue(addCustomerMainCall, new Callback<MapCustomerResponse>() {
            @Override
            public void onResponse(Call<MapCustomerResponse> call, Response<MapCustomerResponse> response) {
                MapCustomerResponse mapCustomerResponse = response.body();
                // With no body there is no map to read, so the progress indicator is hidden and
                // the callback returns.
                if (mapCustomerResponse == null) {
                    dismiss();
                    return;
                }
                CustomerVendorMain customerMain = mapCustomerResponse.getMap();
                if (customerMain.getStatus().equalsIgnoreCase("Success")) {
                    // An empty result leaves listFulfilledBy and the adapter from the previous
                    // search in place.
                    if (customerMain.getData() != null && customerMain.getData().size() > 0) {
                        listFulfilledBy = new ArrayList<>();
                        listFulfilledBy = customerMain.getData();
                        autoCompleteFulfilledByAdapter = new CustomAutoTextViewAdapter(AddEditSalesOrderActivity.this, R.layout.view_custom_autotextview, listFulfilledBy);
                        txtFulfilledBySelectOnline.setThreshold(1);
                        txtFulfilledBySelectOnline.setAdapter(autoCompleteFulfilledByAdapter);
                    }
                    dismiss();
                }
                // invalid token
                else if (customerMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    Log.d("Message", customerMain.getMessage());
                    toast(customerMain.getMessage());
                    dismiss();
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
     * Only forwards to sendSMSMethod.
     */
    private void sendSMSToRetailerOrDistributor() {
        sendSMSMethod();
    }

    private void sendSMSMethod() {
        String customerName = salesOrder.getCustomerName();
        // The order number is the series prefix followed directly by the postfix, and the date is
        // reformatted to dd-MM-yyyy by parseDateToddMMyyyy.
        String custMsg = "Recd Order No " + salesOrder.getSeriesPrefix() + salesOrder.getSeriesPostfix()
                + " Dated " + parseDateToddMMyyyy(salesOrder.getCreatedTime()) + " for Rs "
                + salesOrder.getFinalSalesAmount() + " from " + customerName + " Click "
                + invoicePDFUrl + " for details ";
        // The three sharing flags are checked independently, so one order can start up to three
        // SMS intents one after another.
        if (setting.getAutoSharingOrderToDistributor() == 1) {
            // An order with a fulfiller ID of zero or less has no distributor, so this SMS is
            // skipped.
            if (salesOrder.getFulfilledByID() > 0) {
                // The distributor's phone number is looked up in the local database by the
                // fulfiller ID.
                Uri uri = Uri.parse("smsto:" + db.getCustomerNumber(salesOrder.getFulfilledByID()));
                // ACTION_VIEW with an smsto: URI opens a messaging app with the number and the
                // sms_body text filled in, so the user still has to send it.
                Intent smsSIntent = new Intent(Intent.ACTION_VIEW, uri);
                smsSIntent.setData(uri);
                smsSIntent.putExtra("sms_body", custMsg);
                startActivity(smsSIntent);
            }
        }
        if (setting.getAutoSharingOrderToRetailer() == 1) {
            // This runs without checking CustomerID, so its value at call time decides which
            // stored number is used.
            Uri uri = Uri.parse("smsto:" + db.getCustomerNumber(CustomerID));
            Intent smsSIntent = new Intent(Intent.ACTION_VIEW, uri);
            smsSIntent.setData(uri);
            smsSIntent.putExtra("sms_body", custMsg);
            startActivity(smsSIntent);
        }
        if (setting.getAutoSharingOrderToManager() == 1) {
            // The manager's number comes from the session, not from the local database.
            Uri uri = Uri.parse("smsto:" + session.getManagerContactNo());
            Intent smsSIntent = new Intent(Intent.ACTION_VIEW, uri);
            smsSIntent.setData(uri);
            smsSIntent.putExtra("sms_body", custMsg);
            startActivity(smsSIntent);
        }

    }

    /**
     * Turns a "yyyy/MM/dd HH:mm:ss" timestamp into a "dd-MM-yyyy" date, dropping the time part.
     */
    private String parseDateToddMMyyyy(String time) {

        String inputPattern = "yyyy/MM/dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        // Locale.US keeps digit parsing and formatting the same whatever the device language is.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);

        Date date = null;
        String str = null;

        // When the text does not match the input pattern, the ParseException is caught and the
        // method returns null.
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }
}
