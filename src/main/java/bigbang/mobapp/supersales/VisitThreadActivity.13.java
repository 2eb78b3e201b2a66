/*
 * Fetches customer and visit data from the server, saves it in the local database, and works out
 * which visit steps are already done before listing them. The customer-detail call stamps the
 * customer's ID onto its addresses and tagged-to entries, stores the record and rebuilds the tabs.
 * The filled custom-form call stores its values and then, on almost every path, starts the
 * display-values call, so the two run one after the other. The inner background task sorts
 * `visitStepsList` by menu order, checks each step against the database or a blocking server call,
 * then shows the steps dialog. `visitData`, `session` and `db` must be ready before any of these
 * run.
 */
package bigbang.mobapp.supersales;
import android.content.Context;
import android.util.Log;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomFormDisplayData;
import bigbang.mobapp.supersales.results.CustomFormDisplayResult;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorDetail;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.QuestionListResponse;
import bigbang.mobapp.supersales.results.ShelfSpaceResult;
import bigbang.mobapp.supersales.results.StockResponse;
import bigbang.mobapp.supersales.results.StoreCheckResult;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.TertiaryResponse;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitCustomFormPost;
import bigbang.mobapp.supersales.results.VisitCustomFormPostFilledValueResult;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The network and database work goes through `cd`, `session` and `db`, none of which are declared
 * in this class. A progress bar is shown before each request and dismissed on each exit path.
 */
public class VisitThreadActivity extends LocationFetchActivity {
    /**
     * This is the log tag used when building the tertiary request JSON fails.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * The background task reads this list, sorts it in place and sets the checked flags on it, so
     * it must be non-null before that task runs.
     */
    ArrayList<VisitStepsData> visitStepsList;
    /**
     * Supplies the visit's server ID, local ID, customer ID, visit type and customer name to every
     * request and lookup below.
     */
    private PlannedVisitData visitData;
    /**
     * Sent as "VisitID" in the stock request instead of `visitData`'s ID. It stays 0 unless
     * assigned outside this listing.
     */
    private int intentId = 0;
    private JSONObject object = new JSONObject();

    /**
     * Cleared just before `setTabs()` so the tabs are rebuilt from the freshly stored customer
     * rather than added to the old list.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();

    /**
     * Runs only when `cd` reports a connection; otherwise it shows a toast and sends nothing. The
     * raw string body goes through `UIUtils.convertFromUTF` before Gson parses it into a
     * `CustomerVendorDetail`.
     */
    private void callGetCustomerDetailAPI(int customerID) {
        if (cd.isConnectingToInternet()) {
            try {
                showProgressbar("Please Wait...");
                Call<String> callCustomerVendorDetails =
                        RetrofitClient.getCommonService(getApplicationContext()).
                                getCustomerVendorDetails(session.getCompanyID(), customerID,
                                        session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(callCustomerVendorDetails, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        CustomerVendorDetail customerVendorDetail;
                        // Status values are compared ignoring case, so "success" and "SUCCESS"
                        // both take the first branch.
                        String json = UIUtils.convertFromUTF(response.body());
                        Gson gson = new Gson();
                        customerVendorDetail = gson.fromJson(json, CustomerVendorDetail.class);
                        if (customerVendorDetail.getStatus().equalsIgnoreCase("Success")) {
                            CustomerVendorResult customerData = customerVendorDetail.getData();
                            if (customerData != null) {
                                ArrayList<AddressData> addressList = customerData.getAddressList();
                                if (addressList != null && addressList.size() > 0) {
                                    // Each address is stamped with the customer's ID so every
                                    // stored row carries its owner. A null or empty list skips the
                                    // loop.
                                    for (int i = 0; i < addressList.size(); i++) {
                                        addressList.get(i).setCustVenID(customerData.getID());
                                    }
                                }
                                ArrayList<CustomerTaggedToData> taggedToIDList = customerData.getTaggedToIDList();
                                if (taggedToIDList != null && taggedToIDList.size() > 0) {
                                    for (int i = 0; i < taggedToIDList.size(); i++) {
                                        // Tagged-to entries get the same owner ID as the addresses
                                        // above.
                                        taggedToIDList.get(i).setCustomerID(customerData.getID());
                                    }
                                }
                                // `insertCustomers` takes a list, so the single customer is
                                // wrapped in a one-element list.
                                ArrayList<CustomerVendorResult> customerVendorList = new ArrayList<>();
                                customerVendorList.add(customerData);
                                db.insertCustomers(customerVendorList);
                                visibleTabs.clear();
                                setTabs();
                            }
                        } else if (customerVendorDetail.getStatus().equalsIgnoreCase("Error")) {
                            toast(customerVendorDetail.getMessage());
                        } else if (customerVendorDetail.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        // Reached after every status branch, including a status none of the
                        // branches match, so the progress bar never stays up after a response.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On a transport failure nothing is stored; the user only sees the
                        // connection-timeout message.
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } catch (Exception e) {
                // An exception while building or enqueueing the call only hides the progress bar.
                // No message is shown.
                dismiss();
            }
        } else toast("Please check your network connectivity.");
    }

    /**
     * Unlike the customer call, this one has no connectivity check. Every path except "Invalid
     * Token" ends by dismissing the progress bar and, when `db.isDisplayExists()` is true,
     * starting `callDisplayCustomFormDataApi`. That chains the display request after this one
     * finishes.
     */
    private void callGetCustomFormPostDataApi() {
        try {
            showProgressbar("");
            Call<VisitCustomFormPostFilledValueResult> callCustomForm =
                    RetrofitClient.getSalesPro(getApplicationContext()).
                            getCustomFormFilledValues(visitData.getID(), session.getUserID(),
                                    session.getTokenID(), session.getCompanyID());
            RetrofitAPICommons.enqueue(callCustomForm, new Callback<VisitCustomFormPostFilledValueResult>() {
                @Override
                public void onResponse
                        (Call<VisitCustomFormPostFilledValueResult> call,
                         Response<VisitCustomFormPostFilledValueResult> response) {
                    VisitCustomFormPostFilledValueResult customFormPostFilledValueResult = response.body();
                    // Retrofit returns a null body for unsuccessful HTTP responses. That case
                    // falls through to the last `else` branch, which still chains the display
                    // call.
                    if (customFormPostFilledValueResult != null
                            && customFormPostFilledValueResult.getStatus().equalsIgnoreCase("Success")) {
                        if (customFormPostFilledValueResult.getData() != null && customFormPostFilledValueResult.getData().size() > 0) {
                            // Entries are stored one at a time. Entries that are null or have no
                            // filled values are skipped.
                            for (int i = 0; i < customFormPostFilledValueResult.getData().size(); i++) {
                                VisitCustomFormPost visitCustomFormPost = customFormPostFilledValueResult.getData().get(i);
                                if (visitCustomFormPost != null && visitCustomFormPost.getCustomFormFilledValues() != null
                                        && visitCustomFormPost.getCustomFormFilledValues().size() > 0) {
                                    db.insertCustomFormPostData(visitCustomFormPost.getCustomFormFilledValues());
                                }
                            }
                        }
                        // The progress bar is dismissed before the chained call because that call
                        // shows its own.
                        dismiss();
                        if (db.isDisplayExists()) callDisplayCustomFormDataApi();
                    } else if (customFormPostFilledValueResult != null
                            && customFormPostFilledValueResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // On "Invalid Token" the user is logged out. This branch neither dismisses
                        // the progress bar nor starts the display call.
                        session.logoutUser();
                    } else {
                        dismiss();
                        if (db.isDisplayExists()) callDisplayCustomFormDataApi();
                    }
                }

                @Override
                public void onFailure(Call<VisitCustomFormPostFilledValueResult> call, Throwable t) {
                    // A failed request still moves on to the display call, so display data can
                    // load even when filled values could not.
                    dismiss();
                    if (db.isDisplayExists()) callDisplayCustomFormDataApi();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
            // A failure while setting up the call follows the same route as a failed response:
            // dismiss, then the display call.
            if (db.isDisplayExists()) callDisplayCustomFormDataApi();
        }
    }

    /**
     * Ends the chain started by `callGetCustomFormPostDataApi`. It asks for display values by the
     * visit's customer ID rather than the visit ID, and handles status the same way.
     */
    private void callDisplayCustomFormDataApi() {
        try {
            showProgressbar("");
            Call<CustomFormDisplayResult> callCustomForm =
                    RetrofitClient.getSalesPro(getApplicationContext()).
                            getCustomFormDisplayValues(visitData.getCustomerID(),
                                    session.getUserID(), session.getTokenID(), session.getCompanyID());
            RetrofitAPICommons.enqueue(callCustomForm, new Callback<CustomFormDisplayResult>() {
                @Override
                public void onResponse
                        (Call<CustomFormDisplayResult> call, Response<CustomFormDisplayResult> response) {
                    CustomFormDisplayResult customDisplayResult = response.body();
                    if (customDisplayResult != null && customDisplayResult.getStatus().equalsIgnoreCase("Success")) {
                        if (customDisplayResult.getData() != null && customDisplayResult.getData().size() > 0) {
                            // Each entry's display values are inserted separately. Null or empty
                            // entries are skipped.
                            for (int i = 0; i < customDisplayResult.getData().size(); i++) {
                                CustomFormDisplayData visitCustomFormPost = customDisplayResult.getData().get(i);
                                if (visitCustomFormPost != null && visitCustomFormPost.getCustomFormDisplayValues() != null
                                        && visitCustomFormPost.getCustomFormDisplayValues().size() > 0) {
                                    db.insertCustomFormDisplayData(visitCustomFormPost.getCustomFormDisplayValues());
                                }
                            }
                        }
                        dismiss();
                    } else if (customDisplayResult != null && customDisplayResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // As in the filled-value call, logout on "Invalid Token" leaves the
                        // progress bar for the logout path to deal with.
                        session.logoutUser();
                    } else {
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<CustomFormDisplayResult> call, Throwable t) {
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    public void blink() {}

    // Mark the menus as completed
    class showProgressDialogAsync extends AsyncAPICommons {
        /**
         * Used to build the Retrofit client for the tertiary, image, feedback and stock checks.
         * The other network checks use `getApplicationContext()`.
         */
        Context lContext;

        /**
         * Only the context is kept; `doInBackground` works on the activity's `visitStepsList`
         * field directly.
         */
        showProgressDialogAsync(ArrayList<VisitStepsData> visitStatusList, Context context) {
            lContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread, so the progress bar is visible before the background checks
            // begin.
            showProgressbar("");
        }

        @Override
        protected String doInBackground(String... strings) {
            // Sorts ascending by `getMenuOrder()`, so orders 3, 1, 2 become 1, 2, 3 and the dialog
            // lists steps in that order. The sort changes the shared field itself.
            Collections.sort(visitStepsList, new Comparator<VisitStepsData>() {
                public int compare(VisitStepsData one, VisitStepsData other) {
                    return one.getMenuOrder().compareTo(other.getMenuOrder());
                }
            });
            // Flags are only ever set to true here, never cleared. A step whose menu index matches
            // no case keeps whatever flag it already had.
            for (int i = 0; i < visitStepsList.size(); i++) {
                int menuIndex = visitStepsList.get(i).getMenuIndex();
                switch (menuIndex) {
                    case 35:
                        // Looked up by the visit's local ID; the cases below use the server ID.
                        // The step counts as done if at least one status row exists.
                        ArrayList<VisitStatusList> visitStatuses = db.getVisitStatus(visitData.getLocalID());
                        if (visitStatuses != null && visitStatuses.size() > 0)
                            visitStepsList.get(i).setChecked(true);
                        break;
                    case 66:
                        VisitCounterShare visitCounterShareData = db.getVisitCounterShareData(visitData.getID());
                        // Done only when a stored record exists with an ID above zero, so a record
                        // with ID 0 does not count.
                        if (visitCounterShareData != null && visitCounterShareData.getID() > 0)
                            visitStepsList.get(i).setChecked(true);
                        break;
                    case 76:
                        // This check and the sales-order check (menu index 36) are answered from
                        // the database alone, without a request.
                        if (db.isCustomFormExistForVisit(visitData.getID()))
                            visitStepsList.get(i).setChecked(true);
                        break;
                    case 65:
                        // Same rule as the counter-share check: the stored collection record must
                        // have a positive ID.
                        VisitCollection visitCollectionData = db.getVisitCollectionData(visitData.getID());
                        if (visitCollectionData != null && visitCollectionData.getID() > 0)
                            visitStepsList.get(i).setChecked(true);
                        break;
                    case 72:
                        // `execute` is a blocking call, so this is safe on the background thread
                        // but holds up the loop until the server answers.
                        Response<StoreCheckResult> storeCheckResultResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getApplicationContext()).
                                getStoreCheckData(visitData.getCustomerID(), visitData.getID(), session.getCompanyID(), session.getUserID(), session.getTokenID()));
                        // Both the brand-activity flag and the competition flag must be true.
                        // Having only one of them leaves the step unchecked.
                        if (storeCheckResultResponse.body().getData() != null && storeCheckResultResponse.body().getData().isVisitBrandActivityExists() && storeCheckResultResponse.body().getData().isVisitCompetitionExists()) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;
                    case 74:
                        // Done when the server returns at least one shelf-space entry for the
                        // visit.
                        Response<ShelfSpaceResult> shelfSpaceResultResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getApplicationContext()).
                                getShelfSpace(visitData.getID(), session.getUserID(), session.getTokenID(), session.getCompanyID()));
                        if (shelfSpaceResultResponse.body().getShelfSpaceDataList() != null && shelfSpaceResultResponse.body().getShelfSpaceDataList().size() > 0) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;
                    case 41:
                        // The request body is JSON holding only the visit ID; a visit ID of 512
                        // sends {"VisitID":512}.
                        JSONObject tertiaryObject = new JSONObject();
                        try {
                            tertiaryObject.put("VisitID", visitData.getID());
                        } catch (JSONException e) {
                            // A failed put is only logged, and the request still goes out with
                            // "{}".
                            Log.e(TAG, "mandatoryVisitStepsDone: ", e.getCause());
                        }
                        TertiaryResponse body2 = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext).
                                getVisitTertiary(tertiaryObject.toString(),
                                        session.getUserID(), session.getTokenID())).body();

                        // Needs a "Success" status and at least one data entry.
                        if (body2.getStatus().equalsIgnoreCase("Success") && body2.getData() != null && body2.getData().size() > 0) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;
                    case 36:
                        if (db.isSOExistForVisit(visitData.getID())) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;
                    case 38:
                        // A visit without a server ID (ID 0 or below) skips the image request and
                        // stays unchecked.
                        if (visitData.getID() > 0) {
                            Response<String> serverResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext).
                                    getVisitUploadImages(visitData.getID(), session.getUserID(), session.getTokenID()));
                            try {
                                // The body is parsed as raw JSON. Any parse or key error is caught
                                // and printed, leaving the step unchecked.
                                JSONObject overAllObject = new JSONObject(serverResponse.body());
                                if (overAllObject.getString("status").equalsIgnoreCase("Success")
                                        && overAllObject.has("data")) {
                                    JSONArray imagePathArray = overAllObject.getJSONArray("data");
                                    if (imagePathArray != null && imagePathArray.length() > 0) {
                                        visitStepsList.get(i).setChecked(true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 39:
                        // The app name and customer details are sent with the feedback request
                        // alongside the visit ID and visit type.
                        Response<QuestionListResponse> questionListResponse = RetrofitAPICommons.execute(RetrofitClient.getCommonService(lContext).
                                getUserFeedback(session.getUserID(), visitData.getID(), visitData.getVisitTypeID(), visitData.getCustomerName(),
                                        visitData.getCustomerID(), session.getCompanyID(), "SalesPro", session.getTokenID()));
                        if (questionListResponse != null && questionListResponse.body().getStatus().equalsIgnoreCase("Success") &&
                                (questionListResponse.body().getData() != null && questionListResponse.body().getData().size() > 0)) {

                            // One question with an `AnswerID` above zero is enough. The inner
                            // `break` leaves only the answer loop, and the switch's own `break`
                            // follows.
                            for (int answerIndex = 0; answerIndex < questionListResponse.body().getData().size(); answerIndex++) {
                                if (questionListResponse.body().getData().get(answerIndex).getAnswerID() > 0) {
                                    visitStepsList.get(i).setChecked(true);
                                    break;
                                }
                            }
                        }
                        break;
                    case 40:
                        JSONObject stockObject = new JSONObject();
                        try {
                            // Uses `intentId` as the visit ID, unlike the tertiary check, which
                            // uses `visitData`'s ID.
                            stockObject.put("VisitID", intentId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Response<StockResponse> stockResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext).getVisitStock(stockObject.toString(),
                                session.getUserID(), session.getTokenID()));
                        // Any non-null data with "Success" marks the step done, even if that data
                        // holds no stock lines.
                        if (stockResponse != null && stockResponse.body().getStatus().equalsIgnoreCase("Success") &&
                                stockResponse.body().getData() != null) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;
                }
            }
            // The result string carries nothing; `onPostExecute` ignores it.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread once every step has been checked, so the dialog gets the
            // sorted list with its final flags.
            dismiss();
            showVisitStepsDialog(visitStepsList);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task hides the progress bar but never shows the steps dialog.
            super.onCancelled();
            dismiss();
        }
    }
}
