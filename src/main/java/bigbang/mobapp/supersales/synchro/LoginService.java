/*
 * Downloads a signed-in user's business data into the local database each time the service is
 * started, and schedules alarm reminders for invoice due dates and cold calls. Each start runs a
 * getServerData task whose background step calls the fetch methods in a fixed order: vendors,
 * proposals, purchase products, cold calls, key customers, purchase orders, invoices, BOM for
 * company type 2, sales targets, and the user's own targets. The methods share the isSyncDone
 * flag. Any step clears it on a connectivity failure, a failed request or an error status, and the
 * chain stops before the next guarded step once it is false. Some steps call
 * ServiceHandler.makeServiceCall and parse the returned string by hand with org.json. Others hand
 * a Retrofit call to RetrofitAPICommons.enqueue, and their callbacks write the database and the
 * flag. An "Invalid Token" status logs the user out through SessionManager but leaves the flag
 * set.
 */
package bigbang.mobapp.supersales.synchro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.BOMResult;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.results.ColdCallResult;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.Invoice;
import bigbang.mobapp.supersales.results.KeyCustomerMain;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.Purchase;
import bigbang.mobapp.supersales.results.PurchaseOrder;
import bigbang.mobapp.supersales.results.SalesTargetMain;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A started, unbound Service. The sync runs once for every start command, and no client can bind
 * to it.
 */
public class LoginService extends Service {
    /**
     * Supplies CompanyID, UserID, TokenID, company type and advanced settings to every request. It
     * is also where logout happens when the server reports an invalid token.
     */
    private SessionManager session;
    /**
     * Each fetch checks it before sending a request. With no connection, the step sends nothing
     * and clears isSyncDone.
     */
    private ConnectionDetector cd;
    /**
     * Shared database handle from DatabaseHandler.getInstance. Every fetch writes through it,
     * including the Retrofit callbacks, which run after their fetch method has already returned.
     */
    private DatabaseHandler db;
    private String TAG = "LoginService";
    /**
     * The chain-wide success flag. onPreExecute sets it to true, any step may set it to false, and
     * doInBackground reads it between steps to decide whether to continue. Retrofit callbacks also
     * write it, so its value at a guard depends on which callbacks have already run.
     */
    private boolean isSyncDone = false;
    /**
     * Endpoints for the steps that go through ServiceHandler. The Retrofit-based steps get their
     * endpoints from RetrofitClient instead.
     */
    private String  GET_PROPOSAL_LIST = "https://sales-api.example:8080/salesproprod/getsyncproposals",
            GET_PURCHASE = "https://sales-api.example:8080/salesproprod/getpurchaseproducts",
            GET_VENDOR_LIST = "https://common-api.example:8080/commonServices/getVendors",
            GET_INVOICE = "https://sales-api.example:8080/salesproprod/getSyncInvoices",
            GET_PURCHASE_ORDER = "https://sales-api.example:8080/salesproprod/getSyncPurchaseOrder";
    /**
     * Advanced reminder settings. They are loaded in onCreate and reloaded from the session just
     * before reminders are computed, so the minute offsets (first, second, missed) and the
     * reminder-count option come from the most recently saved settings.
     */
    private AdvanceSetting setting;

    @Override
    public void onCreate() {
        // The handles are built once per service instance, before any onStartCommand starts a sync
        // that uses them.
        super.onCreate();
        Log.e(TAG, "LoginService onCreate");
        db = DatabaseHandler.getInstance(this);
        session = new SessionManager(getApplicationContext());
        cd = new ConnectionDetector(this);
        setting = session.getAdvanceSettings();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "LoginService onStartCommand intent: " + intent);
        try {
            // A new task is created for each start command. Two quick starts give two tasks that
            // share the same isSyncDone flag, session and database handle.
            new getServerData().execute();
        } catch (Exception e) {
            // An exception while creating or starting the task is only logged, and the method
            // still returns normally.
            Log.e(TAG, "" + e);
        }
        // Returns the base Service result, so restart behaviour is the framework default.
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound. It is reached only through start commands.
        return null;
    }

    /**
     * Task wrapper around the sync chain. It is started with no arguments, and onPostExecute does
     * nothing, so results reach the rest of the app only through the database, scheduled alarms
     * and the session.
     */
    public class getServerData extends AsyncAPICommons {

        protected void onPreExecute() {
            super.onPreExecute();
            // Reset to true before the chain starts, so a failure left over from an earlier run
            // does not block this one.
            isSyncDone = true;
        }

        protected String doInBackground(String... arg0) {
            try {
                //.................Vendor List API.....................................
                fetchVendors();
                // Each guard returns null as soon as an earlier step has cleared the flag. Later
                // steps are skipped entirely, and their tables keep what they already held,
                // because the clear calls live inside the fetch methods.
                if (isSyncDone) {
                    //.................Get Proposal List API.....................................
                    addProposalListInLocal();
                } else return null;
                if (isSyncDone) {
                    //.................Purchase Product Insertion...........................................
                    insertPurchaseProduct();
                } else return null;
                // From here most steps hand a Callback to RetrofitAPICommons.enqueue, and they
                // change isSyncDone only inside that callback. The next guard sees such a change
                // only if the callback has already run by then.
                if (isSyncDone) {
                    // Fetch ColdCalls
                    fetchColdCalls();
                } else return null;
                if (isSyncDone) {
                    // Fetch KeyCustomer
                    fetchKeyCustomer();
                } else return null;
                // fetchPO and fetchInvoice go back to ServiceHandler, so any failure they report
                // is already in the flag when the following guard reads it.
                if (isSyncDone) {
                    // Fetch PO
                    fetchPO();
                } else
                    return null;
                if (isSyncDone) {
                    // Fetch Invoice
                    fetchInvoice();
                } else return null;
                // BOM is only synced for company type 2
                if(session.getCompanyType() == 2) {
                    // Reached only when the session reports company type 2. Other types skip this
                    // guard and step together.
                    if (isSyncDone) {
                        // Fetch BOM
                        fetchBOM();
                    } else return null;
                }else{
                    // For other company types the BOM step is skipped with a log line and the
                    // chain moves on to sales targets. The BOM table is left as it is, because
                    // clearBOM runs only inside fetchBOM.
                    Log.e("BOM","is not required. company type=="+session.getCompanyType());
                }
                if (isSyncDone) {
                    // Fetch Sales Target
                    fetchSalesTarget();
                } else return null;

                if(isSyncDone) {
                    // Last step. Both this callback and the fetchSalesTarget callback add rows
                    // through insertSalesTarget into the table that fetchSalesTarget cleared just
                    // before.
                    fetchMyTarget();
                } else return null;

            } catch (Exception e) {
                // Catches anything the fetch methods let escape. The task then ends like a normal
                // run, and isSyncDone keeps whatever the last step set. Most steps catch their own
                // exceptions, so this is rarely reached.
                Log.e(TAG, "SyncData Exception ==> " + e);
            }
            // The result is always null, and onPostExecute does not use it.
            return null;
        }

        /**
         * Empty. The end of the chain triggers no UI update and no follow-up work.
         */
        protected void onPostExecute(String file_url) {

        }

    }

    /**
     * Downloads the user's proposals, with their product lines, and replaces the local proposal
     * table with them. The request sends CompanyID and CreatedBy as a JSON string in
     * getsyncproposalsjson, with UserID and TokenID as separate parameters. A Success body with a
     * data array is parsed completely into memory first. clearProposal and insertProposals run
     * only after every record has parsed, so a missing required key throws, is caught at the end,
     * and leaves the old proposals in place while isSyncDone stays true.
     */
    private void addProposalListInLocal() {
        ServiceHandler sh = new ServiceHandler();
        ArrayList<Proposal> proposal = new ArrayList<>();
        try {
            // With no connection, nothing is requested, the flag is cleared, and the local
            // proposals are kept.
            if (cd.isConnectingToInternet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CompanyID", session.getCompanyID());
                jsonObject.put("CreatedBy", session.getUserID());

                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("getsyncproposalsjson", jsonObject.toString()));
                nameValuePairs.add(new BasicNameValuePair("UserID", session.getUserID() + ""));
                nameValuePairs.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                // The code treats a null response and the text "API failed" (in any case) as
                // failures, and both clear the flag. Any other string is parsed as a JSON object;
                // if it is not JSON, the parse throws into the catch below.
                String response = sh.makeServiceCall(GET_PROPOSAL_LIST, ServiceHandler.GET, nameValuePairs);
                Log.d("response", "==> " + response);
                if (response != null) {
                    if (response.equalsIgnoreCase("API failed")) {
                        isSyncDone = false;
                    } else {
                        JSONObject jObj = new JSONObject(response);
                        // Status is compared ignoring case. A Success body without a data key
                        // changes nothing locally and leaves the flag set.
                        if (jObj.getString("status").equalsIgnoreCase("Success")) {
                            if (jObj.has("data")) {
                                JSONArray data = jObj.getJSONArray("data");
                                int p = data.length();

                                for (int k = 0; k < p; k++) {
                                    Proposal proposals = new Proposal();
                                    JSONObject jObject = data.getJSONObject(k);
                                    // Each getInt, getString or getDouble throws JSONException on
                                    // a missing or mistyped key, which aborts the whole proposal
                                    // parse. The opt calls fall back instead: optString to an
                                    // empty string, optInt to 0, optDouble to NaN.
                                    proposals.setID(jObject.getInt("ID"));
                                    proposals.setCustomerID(jObject.getInt("CustomerID"));
                                    // The customer name is trimmed before it is stored. The other
                                    // strings are kept exactly as sent.
                                    proposals.setCustomerName(jObject.getString("CustomerName").trim());
                                    proposals.setLeadID(jObject.getInt("LeadID"));
                                    proposals.setStatusID(jObject.getInt("StatusID"));
                                    proposals.setGrossAmount(jObject.getDouble("GrossAmount"));
                                    proposals.setLocalTaxID(jObject.getInt("LocalTaxID"));
                                    proposals.setLocalTaxValue(jObject.getDouble("LocalTaxValue"));
                                    proposals.setNetAmount(jObject.getDouble("NetAmount"));
                                    proposals.setApprovedBy(jObject.getInt("ApprovedBy"));
                                    proposals.setDescription(jObject.optString("Description"));
                                    proposals.setCompanyID(jObject.getInt("CompanyID"));
                                    proposals.setCreatedBy(jObject.getInt("CreatedBy"));
                                    proposals.setCreatedTime(jObject.getString("CreatedTime"));
                                    proposals.setLastModifiedBy(jObject.getInt("LastModifiedBy"));
                                    proposals.setLocalTaxSurcharge(jObject.getDouble("LocalTaxSurcharge"));
                                    proposals.setAssignedBy(jObject.getInt("AssignedBy"));
                                    proposals.setAssignedTo(jObject.getInt("AssignedTo"));
                                    // SeriesPrefix is set only when the key exists, so otherwise
                                    // the model keeps its own default. SeriesPostfix becomes 0
                                    // when absent. The lead series fields follow the same rule.
                                    if(jObject.has("SeriesPrefix")){
                                        proposals.setSeriesPrefix(jObject.getString("SeriesPrefix"));
                                    }
                                    proposals.setSeriesPostfix(jObject.optInt("SeriesPostfix"));
                                    if(jObject.has("LeadSeriesPrefix")) {
                                        proposals.setLeadSeriesPrefix(jObject.getString("LeadSeriesPrefix"));
                                    }
                                    proposals.setLeadSeriesPostfix(jObject.optInt("LeadSeriesPostfix"));

                                    ArrayList<ProposalProduct> getResult = new ArrayList<>();
                                    // Products is a required key here. A proposal without it
                                    // throws and stops the whole proposal sync for this run.
                                    JSONArray resultRow = jObject.getJSONArray("Products");
                                    for (int i = 0; i < resultRow.length(); i++) {
                                        ProposalProduct getrow = new ProposalProduct();
                                        JSONObject jObject1 = resultRow.getJSONObject(i);
                                        // Each product row takes ProposalID as its ID, which ties
                                        // the row to its parent proposal.
                                        getrow.setID(jObject1.getInt("ProposalID"));
                                        getrow.setProductID(jObject1.getInt("ProductID"));
                                        getrow.setPrice(jObject1.getDouble("Price"));
                                        getrow.setQuantity(jObject1.getInt("Quantity"));
                                        getrow.setProductAmount(jObject1.getDouble("ProductAmount"));
                                        getrow.setDiscountPresent(jObject1.getDouble("Discount"));
                                        // The older tax fields are optional and become NaN when
                                        // absent. The GST fields below are required and throw when
                                        // missing.
                                        getrow.setServiceTaxPresent(jObject1.optDouble("ServiceTax"));
                                        getrow.setServiceSurchargePresent(jObject1.optDouble("ServiceTaxSurcharge"));
                                        getrow.setVATPresent(jObject1.optDouble("VAT"));
                                        getrow.setVATSurchargePresent(jObject1.optDouble("VATSurcharge"));
                                        getrow.setVATAdditionalTaxPresent(jObject1.optDouble("VATAdditionalTax"));
                                        getrow.setExciseDutyPresent(jObject1.optDouble("ExciseDuty"));
                                        getrow.setExciseSurchargePresent(jObject1.optDouble("ExciseSurcharge"));
                                        getrow.setCSTPresent(jObject1.optDouble("CST"));
                                        getrow.setCSTSurchargePresent(jObject1.optDouble("CSTSurcharge"));

                                        getrow.setSGSTTax(jObject1.getDouble("SGSTTax"));
                                        getrow.setSGSTSurcharges(jObject1.getDouble("SGSTSurcharges"));
                                        getrow.setCGSTTax(jObject1.getDouble("CGSTTax"));
                                        getrow.setCGSTSurcharges(jObject1.getDouble("CGSTSurcharges"));
                                        getrow.setIGSTTax(jObject1.getDouble("IGSTTax"));
                                        getrow.setIGSTSurcharges(jObject1.getDouble("IGSTSurcharges"));
                                        // GSTEnabled is read as an int, not a boolean. A JSON true
                                        // or false here throws.
                                        getrow.setGSTEnabled(jObject1.getInt("GSTEnabled"));
                                        getResult.add(getrow);
                                    }

                                    proposals.setResult(getResult);
                                    proposal.add(proposals);
                                }
                                // Clear and insert both run after parsing, so the table is
                                // replaced as a whole. An empty data array clears the table and
                                // inserts an empty list, leaving no proposals.
                                db.clearProposal();
                                db.insertProposals(proposal);
                            }
                        } else if (jObj.getString("status").equalsIgnoreCase("Error")) {
                            // An Error status clears the flag and leaves local proposals
                            // untouched.
                            isSyncDone = false;
                        } else if (jObj.getString("status").equalsIgnoreCase("Invalid Token")) {
                            // Logs the user out but leaves isSyncDone true, so the following steps
                            // still run.
                            session.logoutUser();
                        }
                    }
                } else {
                    isSyncDone = false;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } else {
                // Offline: no request is sent and the flag is cleared.
                isSyncDone = false;
            }
        } catch (Exception e) {
            // Parse and request exceptions are only printed. The flag is not cleared, so later
            // steps still run.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the local purchase product list for the company. The JSON in get_purchaseproducts
     * holds only CompanyID, with UserID and TokenID as separate parameters. Responses are handled
     * as for proposals: null or "API failed" clears the flag, and parsing finishes before
     * clearPurchaseProduct, so a bad record keeps the old rows.
     */
    private void insertPurchaseProduct() {
        try {
            if (cd.isConnectingToInternet()) {
                ServiceHandler sh = new ServiceHandler();
                ArrayList<Purchase> list = new ArrayList<>();
                JSONObject job = new JSONObject();
                job.put("CompanyID", session.getCompanyID());

                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("get_purchaseproducts", job.toString()));
                params.add(new BasicNameValuePair("UserID",session.getUserID() + ""));
                params.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                // ServiceHandler.GET with the parameter list. The code treats a null return as "no
                // data" below.
                String response = sh.makeServiceCall(GET_PURCHASE, ServiceHandler.GET, params);
                Log.d("AddPurchaseActivity", "Response ==> " + response);
                if (response != null) {
                    if (response.equalsIgnoreCase("API failed")) {
                        isSyncDone = false;
                    } else {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getString("status").equalsIgnoreCase("Success")) {
                            if (obj.has("data")) {
                                JSONArray dataArray = obj.getJSONArray("data");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject jObject = dataArray.getJSONObject(i);
                                    Purchase purchase = new Purchase();
                                    // The server's ID becomes the purchase product ID. Vendor_ID
                                    // falls back to 0 and Specifications to an empty string when
                                    // absent. Picture, Name and the numeric fields are required
                                    // and throw when missing.
                                    purchase.setPurchaseProductID(jObject.getInt("ID"));
                                    purchase.setCompanyID(jObject.getInt("CompanyID"));
                                    purchase.setProductCatID(jObject.getInt("ProductCatID"));
                                    purchase.setProductSubCatID(jObject.getInt("ProductSubCatID"));
                                    purchase.setProductName(jObject.getString("Name"));
                                    purchase.setSpecifications(jObject.optString("Specifications"));
                                    purchase.setVendorID(jObject.optInt("Vendor_ID"));
                                    purchase.setPrice(jObject.getDouble("Price"));
                                    purchase.setPurchaseDiscount(jObject.getDouble("PurchaseDiscount"));
                                    purchase.setDeliveryPeriod(jObject.getInt("DeliveryPeriod"));
                                    purchase.setProductPicture(jObject.getString("Picture"));
                                    purchase.setUserID(jObject.getInt("UserID"));
                                    purchase.setQuantity(jObject.getInt("Quantity"));
                                    list.add(purchase);
                                }
                                // Runs only after every record has parsed. An empty data array
                                // leaves the table empty.
                                db.clearPurchaseProduct();
                                db.insertPurchaseProduct(list);

                            }
                        } else if (obj.getString("status").equalsIgnoreCase("Error")) {
                            // An Error status clears the flag and keeps the previous purchase
                            // products.
                            isSyncDone = false;
                        } else if (obj.getString("status").equalsIgnoreCase("Invalid Token")){
                            // Invalid Token logs out without clearing the flag.
                            session.logoutUser();
                        }
                    }

                } else {
                    // A null response clears the flag, and the existing rows stay.
                    isSyncDone = false;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

            } else isSyncDone = false;
        } catch (Exception e) {
            // Exceptions are printed only. The flag stays as it was, so the chain continues.
            e.printStackTrace();
        }
    }

    /**
     * Refreshes vendors and their addresses. The vendor table is cleared before the connectivity
     * check, so an offline run, a failed request or an error status all leave it empty until a
     * later successful sync. This step runs first in the chain.
     */
    private void fetchVendors() {
        db.clearVendor();
        if (cd.isConnectingToInternet()) {
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // Sent as plain form parameters, not a JSON blob: CompanyID, UserID and TokenID.
            nameValuePairs.add(new BasicNameValuePair("CompanyID", session.getCompanyID() + ""));
            nameValuePairs.add(new BasicNameValuePair("UserID", session.getUserID() + ""));
            nameValuePairs.add(new BasicNameValuePair("TokenID", session.getTokenID()));

            String response = sh.makeServiceCall(GET_VENDOR_LIST, ServiceHandler.GET, nameValuePairs);
            Log.d("VendorAct", "response==> " + response);
            ArrayList<CustomerVendorResult> vendorResults = new ArrayList<>();
            if (response != null) {
                // Null and "API failed" clear the flag, as in the other blocking steps.
                if (response.equalsIgnoreCase("API failed")) {
                    isSyncDone = false;
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Status must be exactly "Success", case included. Any other status except
                        // "Invalid Token" clears the flag and logs the body's message field.
                        if (jsonObject.getString("status").equals("Success")) {

                            if (jsonObject.has("data")) {
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                if (dataArray != null) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject jObject = dataArray.getJSONObject(i);
                                        CustomerVendorResult result = new CustomerVendorResult();
                                        // Nearly every field here is required through getX and
                                        // throws if missing. Only Tax_Type, Visiting_Card and
                                        // CustomerGSTNo fall back to an empty string.
                                        result.setID(jObject.getInt("ID"));
                                        result.setName(jObject.getString("Name"));
                                        result.setMobileNo(jObject.getString("MobileNo"));
                                        result.setLandlineNo(jObject.getString("LandlineNo"));
                                        result.setEmailID(jObject.getString("EmailID"));
                                        result.setOwnerID(jObject.getInt("OwnerID"));
                                        result.setCompanyTypeID(jObject.getInt("CompanyTypeID"));
                                        result.setCreatedBy(jObject.getInt("CreatedBy"));
                                        result.setCompanyID(jObject.getInt("CompanyID"));
                                        result.setDescription(jObject.getString("Description"));
                                        // Key_Customer, Transactional and isActive must be JSON
                                        // booleans. A 0 or 1 value throws and aborts the vendor
                                        // parse.
                                        result.setKeyCustomerVendor(jObject.getBoolean("Key_Customer"));
                                        result.setTransactional(jObject.getBoolean("Transactional"));
                                        result.setLogo(jObject.getString("Logo"));
                                        result.setLastModifiedBy(jObject.getInt("LastModifiedBy"));
                                        result.setLastModified(jObject.getString("LastModified"));
                                        result.setIsActive(jObject.getBoolean("isActive"));
                                        result.setTaxType(jObject.optString("Tax_Type"));
                                        result.setVisitingCard(jObject.optString("Visiting_Card"));
                                        result.setCustomerGSTNo(jObject.optString("CustomerGSTNo"));

                                        // AddressList is required. Each entry is mapped by Gson
                                        // onto AddressData, then tagged with its vendor's ID
                                        // through setCustVenID, linking every address to its
                                        // vendor row.
                                        JSONArray addressArr = jObject.getJSONArray("AddressList");
                                        if (addressArr != null) {
                                            ArrayList<AddressData> addressData = new ArrayList<>();
                                            for (int j = 0; j < addressArr.length(); j++) {
                                                JSONObject childObj = addressArr.getJSONObject(j);
                                                AddressData data = new AddressData();
                                                data = new Gson().fromJson(childObj.toString(), AddressData.class);
                                                data.setCustVenID(jObject.getInt("ID"));
                                                addressData.add(data);
                                            }
                                            result.setAddressList(addressData);
                                        }
                                        vendorResults.add(result);
                                    }
                                    // Runs only after the whole array has parsed. On a
                                    // JSONException nothing is inserted, and because the table was
                                    // cleared at the start, no vendors remain.
                                    db.insertVendors(vendorResults);
                                }
                            }
                        } else if(jsonObject.getString("status").equalsIgnoreCase("Invalid Token")){
                            // Invalid Token logs out. The vendor table stays empty from the
                            // earlier clear, and the flag stays true.
                            session.logoutUser();
                        }else {
                            isSyncDone = false;
                            // getString throws if the message key is missing. That JSONException
                            // is caught just below, after the flag has already been cleared.
                            Log.d("Message", jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        // A malformed body is caught here without clearing the flag, so the chain
                        // goes on with an empty vendor table.
                        Log.e("JSONException", "" + e);
                        e.printStackTrace();
                    }
                }
            } else {
                isSyncDone = false;
                // A null response clears the flag. The vendor table is already empty at this
                // point.
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        } else {
            isSyncDone = false;
        }
    }

    /**
     * Downloads invoices with their product lines, stores them, and schedules up to three
     * collection alarms for each invoice that has a due date: a first one before it, an optional
     * second one before it, and a missed one after it. No invoice clear is called in this method
     * before insertInvoice. Requests and responses follow the same rules as the other blocking
     * steps, with CompanyID and CreatedBy sent as JSON in getsyncinvoicesjson.
     */
    private void fetchInvoice() {
        try {
            if (cd.isConnectingToInternet()) {
                ArrayList<Invoice> list = new ArrayList<>();
                JSONObject job = new JSONObject();
                job.put("CompanyID", session.getCompanyID());
                job.put("CreatedBy", session.getUserID());
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("getsyncinvoicesjson", job.toString()));
                nameValuePairs.add(new BasicNameValuePair("UserID", session.getUserID() + ""));
                nameValuePairs.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                String response = new ServiceHandler().makeServiceCall(GET_INVOICE, ServiceHandler.GET, nameValuePairs);
                Log.d("AddEditCategoryActivity", "Response ==> " + response);
                if (response != null) {
                    if (response.equalsIgnoreCase("API failed")) {
                        isSyncDone = false;
                    } else {
                        JSONObject jObj = new JSONObject(response);
                        // Status must be exactly "Success", case included. Error clears the flag,
                        // Invalid Token logs out, and any other status changes nothing.
                        if (jObj.getString("status").equals("Success")) {
                            if (jObj.has("data")) {
                                JSONArray data = jObj.getJSONArray("data");
                                int q = data.length();
                                for (int s = 0; s < q; s++) {
                                    Invoice o = new Invoice();

                                    JSONObject j = data.getJSONObject(s);
                                    o.setID(j.getInt("ID"));
                                    o.setCustomerID(j.getInt("CustomerID"));
                                    o.setCustomerName(j.getString("CustomerName"));
                                    o.setCompanyID(j.getInt("CompanyID"));
                                    o.setSalesOrderID(j.getInt("SalesOrderID"));
                                    o.setLeadID(j.getInt("LeadID"));
                                    o.setProposalID(j.getInt("ProposalID"));
                                    o.setGrossAmount(j.getDouble("GrossAmount"));
                                    o.setLocalTaxID(j.getInt("LocalTaxID"));
                                    o.setLocalTaxValue(j.getDouble("LocalTaxValue"));
                                    o.setLocalTaxSurcharge(j.getDouble("LocalTaxSurcharge"));
                                    o.setNetAmount(j.getDouble("NetAmount"));
                                    // InvoiceDueDate is optional. When absent it becomes an empty
                                    // string, and the reminder block below is skipped for that
                                    // invoice.
                                    o.setInvoiceDueDate(j.optString("InvoiceDueDate"));
                                    o.setStatusID(j.getInt("StatusID"));
                                    o.setApprovedBy(j.getInt("ApprovedBy"));
                                    o.setDescription(j.optString("Description"));
                                    if(j.has("SeriesPrefix")) {
                                        o.setSeriesPrefix(j.getString("SeriesPrefix"));
                                    }
                                    o.setSeriesPostfix(j.optInt("SeriesPostfix"));
                                    if(j.has("LeadSeriesPrefix")) {
                                        o.setLeadSeriesPrefix(j.getString("LeadSeriesPrefix"));
                                    }
                                    o.setLeadSeriesPostfix(j.optInt("LeadSeriesPostfix"));
                                    // The proposal and sales-order series prefixes are set only
                                    // when present. Their postfixes default to 0.
                                    if(j.has("ProposalSeriesPrefix")) {
                                        o.setProposalSeriesPrefix(j.getString("ProposalSeriesPrefix"));
                                    }
                                    o.setProposalSeriesPostfix(j.optInt("ProposalSeriesPostfix"));
                                    if(j.has("SOSeriesPrefix")) {
                                        o.setSOSeriesPrefix(j.getString("SOSeriesPrefix"));
                                    }
                                    o.setSOSeriesPostfix(j.optInt("SOSeriesPostfix"));
                                    // TNC, PaymentRecvdAmt, CreatedBy and CreatedTime are
                                    // required. PaymentStatusID defaults to 0.
                                    o.setTNC(j.getString("TNC"));
                                    o.setPaymentRecvdAmt(j.getDouble("PaymentRecvdAmt"));
                                    o.setCreatedBy(j.getInt("CreatedBy"));
                                    o.setCreatedTime(j.getString("CreatedTime"));
                                    o.setPaymentStatusID(j.optInt("PaymentStatusID"));

                                    ArrayList<ProposalProduct> getResult = new ArrayList<>();
                                    // Products is optional for invoices, and an invoice without it
                                    // gets an empty product list. Within a row, however, every tax
                                    // field is read with getDouble and is required, unlike
                                    // proposal rows.
                                    if (j.has("Products")) {
                                        JSONArray resultRow = j.getJSONArray("Products");
                                        for (int i = 0; i < resultRow.length(); i++) {
                                            ProposalProduct getrow = new ProposalProduct();
                                            JSONObject jObject1 = resultRow.getJSONObject(i);
                                            // A product row's ID comes from InvoiceID, which links
                                            // the row to its invoice.
                                            getrow.setID(jObject1.getInt("InvoiceID"));
                                            getrow.setProductID(jObject1.getInt("ProductID"));
                                            getrow.setPrice(jObject1.getDouble("Price"));
                                            getrow.setQuantity(jObject1.getInt("Quantity"));
                                            getrow.setProductAmount(jObject1.getDouble("ProductAmount"));
                                            getrow.setDiscountPresent(jObject1.getDouble("Discount"));
                                            getrow.setServiceTaxPresent(jObject1.getDouble("ServiceTax"));
                                            getrow.setServiceSurchargePresent(jObject1.getDouble("ServiceTaxSurcharge"));
                                            getrow.setVATPresent(jObject1.getDouble("VAT"));
                                            getrow.setVATSurchargePresent(jObject1.getDouble("VATSurcharge"));
                                            getrow.setVATAdditionalTaxPresent(jObject1.getDouble("VATAdditionalTax"));
                                            getrow.setExciseDutyPresent(jObject1.getDouble("ExciseDuty"));
                                            getrow.setExciseSurchargePresent(jObject1.getDouble("ExciseSurcharge"));
                                            getrow.setCSTPresent(jObject1.getDouble("CST"));
                                            getrow.setCSTSurchargePresent(jObject1.getDouble("CSTSurcharge"));
                                            getrow.setSGSTTax(jObject1.getDouble("SGSTTax"));
                                            getrow.setSGSTSurcharges(jObject1.getDouble("SGSTSurcharges"));
                                            getrow.setCGSTTax(jObject1.getDouble("CGSTTax"));
                                            getrow.setCGSTSurcharges(jObject1.getDouble("CGSTSurcharges"));
                                            getrow.setIGSTTax(jObject1.getDouble("IGSTTax"));
                                            getrow.setIGSTSurcharges(jObject1.getDouble("IGSTSurcharges"));
                                            getrow.setGSTEnabled(jObject1.getInt("GSTEnabled"));
                                            getResult.add(getrow);
                                        }
                                    }
                                    o.setProducts(getResult);
                                    // The invoice is added before its reminders are computed. If
                                    // date parsing throws, the outer catch ends the whole method
                                    // before insertInvoice, while alarms already set for earlier
                                    // invoices stay scheduled.
                                    list.add(o);
                                    // Reminders are computed only for a non-null, non-empty due
                                    // date.
                                    if(o.getInvoiceDueDate() != null && o.getInvoiceDueDate().length() > 0) {
                                        // Settings are reloaded for each invoice that has a due
                                        // date, so the offsets below match the latest saved
                                        // settings.
                                        setting = session.getAdvanceSettings();
                                        // The due date is converted from UTC to local time, then
                                        // moved back by InvoiceReminderFirst minutes. Example: a
                                        // due time of 10:00 local with a setting of 30 gives a
                                        // first reminder at 09:30.
                                        Date date = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(o.getInvoiceDueDate()))
                                                .minusMinutes(setting.getInvoiceReminderFirst()).toDate();
                                        Date currentDate = new Date();
                                        // Only reminders that are not yet past are stored and
                                        // scheduled. A due date 10 minutes away with a 30-minute
                                        // lead gives a past time, so this reminder is skipped
                                        // while the missed one may still be set.
                                        if (currentDate.before(date) || currentDate.equals(date)) {
                                            EventReminder reminder = new EventReminder();
                                            // The event ID is a prefix plus the invoice ID, so
                                            // invoice 42 gives CDF42. CDS and CDM mark the second
                                            // and missed reminders for the same invoice.
                                            reminder.setEventID("CDF" + o.getID());
                                            reminder.setEventType("Collection");
                                            reminder.setUserID(o.getCreatedBy());
                                            reminder.setEventMsg("You have to collect money from " + o.getCustomerName() + " for Invoice No. " + o.getSeriesPrefix() + o.getSeriesPostfix());
                                            reminder.setEventDateTime(date.toString());
                                            // A random value from 0 to Integer.MAX_VALUE - 1. It
                                            // is stored on the reminder and reused as the
                                            // PendingIntent request code.
                                            int alarmID = new Random().nextInt(Integer.MAX_VALUE);
                                            reminder.setAlarmID(alarmID);
                                            // The reminder row is written before the alarm is set.
                                            // If setting the alarm throws, the row stays and only
                                            // a stack trace is printed.
                                            db.insertReminder(reminder);
                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(date);
                                            try {
                                                Intent alarmReceiver = new Intent(this, AlarmReceiver.class);
                                                // The reminder travels as the extra "Reminder" to
                                                // AlarmReceiver, under the action salespro.reminder.
                                                // FLAG_IMMUTABLE stops holders of the PendingIntent
                                                // from changing its extras.
                                                alarmReceiver.putExtra("Reminder", reminder);
                                                alarmReceiver.setAction("salespro.reminder");
                                                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmID, alarmReceiver, PendingIntent.FLAG_IMMUTABLE);
                                                // RTC_WAKEUP uses wall-clock time and wakes the
                                                // device. The trigger is the reminder time plus
                                                // 10000 ms, so a 09:30:00 reminder fires at
                                                // 09:30:10.
                                                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                                //noinspection ConstantConditions
                                                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + 10000, pendingIntent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The second reminder is set only when InvoiceReminder
                                        // equals 2. Any other value gives just the first and
                                        // missed reminders.
                                        if (setting.getInvoiceReminder() == 2) {
                                            // Same conversion as the first reminder, using
                                            // InvoiceReminderSecond. A 10:00 due time with 10
                                            // minutes gives 09:50.
                                            Date dateS = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(o.getInvoiceDueDate()))
                                                    .minusMinutes(setting.getInvoiceReminderSecond()).toDate();
                                            Date currentDateS = new Date();
                                            if (currentDateS.before(dateS) || currentDateS.equals(dateS)) {
                                                EventReminder reminder = new EventReminder();
                                                // The CDS prefix keeps the second reminder's event
                                                // ID apart from the first one, which uses CDF.
                                                reminder.setEventID("CDS" + o.getID());
                                                reminder.setEventType("Collection");
                                                reminder.setUserID(o.getCreatedBy());
                                                reminder.setEventMsg("You have to collect money from " + o.getCustomerName() + " for Invoice No. " + o.getSeriesPrefix() + o.getSeriesPostfix());
                                                reminder.setEventDateTime(dateS.toString());
                                                int alarmID = new Random().nextInt(Integer.MAX_VALUE);
                                                reminder.setAlarmID(alarmID);
                                                db.insertReminder(reminder);
                                                Calendar cal = Calendar.getInstance();
                                                cal.setTime(dateS);
                                                try {
                                                    Intent alarmReceiver = new Intent(this, AlarmReceiver.class);
                                                    alarmReceiver.putExtra("Reminder", reminder);
                                                    alarmReceiver.setAction("salespro.reminder");
                                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmID, alarmReceiver, PendingIntent.FLAG_IMMUTABLE);
                                                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                                    //noinspection ConstantConditions
                                                    alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + 10000, pendingIntent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        // The missed reminder comes after the due time:
                                        // InvoiceReminderMissed minutes are added. A 10:00 due
                                        // time with 15 gives 10:15, so this alarm can still be
                                        // scheduled when both earlier ones are already past.
                                        Date dateM = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(o.getInvoiceDueDate()))
                                                .plusMinutes(setting.getInvoiceReminderMissed()).toDate();
                                        Date currentDateM = new Date();
                                        if (currentDateM.before(dateM) || currentDateM.equals(dateM)) {
                                            EventReminder reminder = new EventReminder();
                                            reminder.setEventID("CDM" + o.getID());
                                            reminder.setEventType("Collection");
                                            reminder.setUserID(o.getCreatedBy());
                                            // The message says the collection was missed, unlike
                                            // the two earlier reminders.
                                            reminder.setEventMsg("You missed to collect money from " + o.getCustomerName() + " for Invoice No. " + o.getSeriesPrefix() + o.getSeriesPostfix());
                                            reminder.setEventDateTime(dateM.toString());
                                            int alarmID = new Random().nextInt(Integer.MAX_VALUE);
                                            reminder.setAlarmID(alarmID);
                                            db.insertReminder(reminder);
                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(dateM);
                                            try {
                                                Intent alarmReceiver = new Intent(this, AlarmReceiver.class);
                                                alarmReceiver.putExtra("Reminder", reminder);
                                                alarmReceiver.setAction("salespro.reminder");
                                                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmID, alarmReceiver, PendingIntent.FLAG_IMMUTABLE);
                                                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                                //noinspection ConstantConditions
                                                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + 10000, pendingIntent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                // Called once, after all invoices have parsed. An empty data array
                                // passes an empty list.
                                db.insertInvoice(list);
                            }
                        } else if (jObj.getString("status").equalsIgnoreCase("Error")) {
                            // An Error status clears the flag. No invoices are inserted, and no
                            // reminders are set.
                            isSyncDone = false;
                        } else if (jObj.getString("status").equalsIgnoreCase("Invalid Token")){
                            // Invalid Token logs out and leaves the flag set.
                            session.logoutUser();
                        }
                    }
                } else {
                    isSyncDone = false;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } else {
                // Offline: no request is sent and the flag is cleared.
                isSyncDone = false;
            }
        } catch (Exception e) {
            // Exceptions here, including date parsing in the reminder code, are only printed. The
            // flag stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Clears cold calls, then requests this user's cold calls through Retrofit. The callback
     * stores them and schedules their reminders. The table is cleared before the connectivity
     * check and before the request, so an offline run or a failed request leaves it empty.
     * Reminder rules match the invoice ones, keyed on each cold call's ReminderTime and the
     * cold-call reminder settings.
     */
    public void fetchColdCalls() {
        db.clearColdCall();
        if (cd.isConnectingToInternet()) {
            // Final, so the anonymous callback and the request can both use it. A JSONException
            // while filling it is only printed, and the request still goes out with whatever was
            // put.
            final JSONObject obj = new JSONObject();
            try {
                obj.put("CreatedBy",session.getUserID());
                obj.put("CompanyID", session.getCompanyID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Callback<ColdCallResult> getColdCalls = new Callback<ColdCallResult>() {
                @Override
                public void onResponse(Call<ColdCallResult> call, Response<ColdCallResult> response) {
                    ColdCallResult coldCallResult = response.body();
                    // Status is compared ignoring case. A null body, which Retrofit gives for
                    // non-success HTTP codes, falls through to the last branch and clears the
                    // flag.
                    if(coldCallResult != null && coldCallResult.getStatus().equalsIgnoreCase("Success")) {
                        // A Success with no data, or an empty list, inserts nothing, and the table
                        // stays empty from the earlier clear.
                        if(coldCallResult.getData() != null && coldCallResult.getData().size() > 0) {
                            ArrayList<ColdCall> coldCall = coldCallResult.getData();
                            // The cold calls are inserted before any reminder is computed.
                            db.insertColdCalls(coldCall);
                            // Settings are reloaded inside the callback so the offsets reflect the
                            // session at the time the response arrives.
                            setting = session.getAdvanceSettings();
                            for(int i = 0; i < coldCall.size(); i++) {
                                // Only cold calls whose Reminder equals 1 get alarms. Their
                                // ReminderTime is treated as UTC.
                                if(coldCall.get(i).getReminder() == 1) {
                                    // The first reminder is ColdCallReminderFirst minutes before
                                    // ReminderTime. A time of 14:00 with 15 gives 13:45, and the
                                    // alarm fires at 13:45:10.
                                    Date date = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(coldCall.get(i).getReminderTime()))
                                            .minusMinutes(setting.getColdCallReminderFirst()).toDate();
                                    Date currentDate = new Date();
                                    if (currentDate.before(date) || currentDate.equals(date)) {
                                        EventReminder reminder = new EventReminder();
                                        // Event IDs follow the invoice pattern with CRF, CRS and
                                        // CRM, so cold call 7 gives CRF7.
                                        reminder.setEventID("CRF" + coldCall.get(i).getID());
                                        reminder.setEventType("ColdCalling");
                                        reminder.setUserID(coldCall.get(i).getCreatedBy());
                                        // The message shows the reminder time formatted from UTC
                                        // by UIUtils, not the earlier alarm time.
                                        reminder.setEventMsg("Your reminder for Customer "+coldCall.get(i).getCustomerName()+" for ColdCall No. "+ coldCall.get(i).getSeriesPrefix() + coldCall.get(i).getSeriesPostfix()+ " is at "+ UIUtils.getFormattedTimeFromUTC(coldCall.get(i).getReminderTime(), getApplicationContext()));
                                        reminder.setEventDateTime(date.toString());
                                        int alarmID = new Random().nextInt(Integer.MAX_VALUE);
                                        reminder.setAlarmID(alarmID);
                                        db.insertReminder(reminder);
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(date);
                                        try {
                                            // LoginService.this is needed because, inside the
                                            // anonymous Callback, this refers to the callback, not
                                            // to a Context.
                                            Intent alarmReceiver = new Intent(LoginService.this, AlarmReceiver.class);
                                            alarmReceiver.putExtra("Reminder", reminder);
                                            alarmReceiver.setAction("salespro.reminder");
                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(LoginService.this, alarmID, alarmReceiver, PendingIntent.FLAG_IMMUTABLE);
                                            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                            //noinspection ConstantConditions
                                            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + 10000, pendingIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The second reminder is set only when ColdCallReminder equals
                                    // 2, using ColdCallReminderSecond minutes before ReminderTime.
                                    if (setting.getColdCallReminder() == 2) {
                                        Date dateS = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(coldCall.get(i).getReminderTime()))
                                                .minusMinutes(setting.getColdCallReminderSecond()).toDate();
                                        Date currentDateS = new Date();
                                        if (currentDateS.before(dateS) || currentDateS.equals(dateS)) {
                                            EventReminder reminder = new EventReminder();
                                            reminder.setEventID("CRS" + coldCall.get(i).getID());
                                            reminder.setEventType("ColdCalling");
                                            reminder.setUserID(coldCall.get(i).getCreatedBy());
                                            reminder.setEventMsg("Your reminder for Customer "+coldCall.get(i).getCustomerName()+" for ColdCall No. "+ coldCall.get(i).getSeriesPrefix() + coldCall.get(i).getSeriesPostfix()+ " is at "+ UIUtils.getFormattedTimeFromUTC(coldCall.get(i).getReminderTime(), getApplicationContext()));
                                            reminder.setEventDateTime(dateS.toString());
                                            int alarmID = new Random().nextInt(Integer.MAX_VALUE);
                                            reminder.setAlarmID(alarmID);
                                            db.insertReminder(reminder);
                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(dateS);
                                            try {
                                                Intent alarmReceiver = new Intent(LoginService.this, AlarmReceiver.class);
                                                alarmReceiver.putExtra("Reminder", reminder);
                                                alarmReceiver.setAction("salespro.reminder");
                                                PendingIntent pendingIntent = PendingIntent.getBroadcast(LoginService.this, alarmID, alarmReceiver, PendingIntent.FLAG_IMMUTABLE);
                                                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                                //noinspection ConstantConditions
                                                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + 10000, pendingIntent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // The missed reminder adds ColdCallReminderMissed minutes
                                    // after ReminderTime. 14:00 with 5 gives 14:05.
                                    Date dateM = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(coldCall.get(i).getReminderTime()))
                                            .plusMinutes(setting.getColdCallReminderMissed()).toDate();
                                    Date currentDateM = new Date();
                                    if (currentDateM.before(dateM) || currentDateM.equals(dateM)) {
                                        EventReminder reminder = new EventReminder();
                                        reminder.setEventID("CRM" + coldCall.get(i).getID());
                                        reminder.setEventType("ColdCalling");
                                        reminder.setUserID(coldCall.get(i).getCreatedBy());
                                        // The message ends with "is missed" instead of the
                                        // reminder time.
                                        reminder.setEventMsg("Your reminder for Customer "+coldCall.get(i).getCustomerName()+" for ColdCall No. "+ coldCall.get(i).getSeriesPrefix() + coldCall.get(i).getSeriesPostfix()+ " is missed");
                                        reminder.setEventDateTime(dateM.toString());
                                        int alarmID = new Random().nextInt(Integer.MAX_VALUE);
                                        reminder.setAlarmID(alarmID);
                                        db.insertReminder(reminder);
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(dateM);
                                        try {
                                            Intent alarmReceiver = new Intent(LoginService.this, AlarmReceiver.class);
                                            alarmReceiver.putExtra("Reminder", reminder);
                                            alarmReceiver.setAction("salespro.reminder");
                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(LoginService.this, alarmID, alarmReceiver, PendingIntent.FLAG_IMMUTABLE);
                                            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                            //noinspection ConstantConditions
                                            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + 10000, pendingIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }else if(coldCallResult != null && coldCallResult.getStatus().equalsIgnoreCase("Invalid Token")){
                        // Invalid Token only logs out. The flag stays set.
                        session.logoutUser();
                    } else {
                        // Any other status, or a null body, clears the flag. Because this runs in
                        // the callback, only guards that are evaluated afterwards see the change.
                        isSyncDone = false;
                    }
                }
                @Override
                public void onFailure(Call<ColdCallResult> call, Throwable t) {
                    // Network or conversion failures also clear the flag. The table stays empty
                    // from the earlier clear.
                    isSyncDone = false;
                }
            };
            // The JSON string, UserID and TokenID are passed as separate arguments. Nothing
            // follows in this method, so all result handling lives in the callback above.
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                    .getSyncColdCalls(obj.toString(),session.getUserID(),session.getTokenID()),getColdCalls);
        }else{
            // Offline: the table is already cleared, no request is sent, and the flag is cleared.
            isSyncDone = false;
        }
    }

    /**
     * Clears key customers and refreshes them through a Retrofit call. The callback inserts only a
     * non-empty Success list. A null body or an Error status clears the flag, Invalid Token logs
     * out, and any other status changes nothing.
     */
    public void fetchKeyCustomer() {
        //clear db...
        try {
            // Runs before the connectivity check, so an offline run still empties the key-customer
            // table.
            db.clearKeyCustomer();
            if (cd.isConnectingToInternet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CompanyID", session.getCompanyID());
                jsonObject.put("CreatedBy", session.getUserID());
                Callback<KeyCustomerMain> getKeyCustomer = new Callback<KeyCustomerMain>() {
                    @Override
                    public void onResponse(Call<KeyCustomerMain> call, Response<KeyCustomerMain> response) {
                        KeyCustomerMain result = response.body();
                        if (result != null && result.getStatus().equalsIgnoreCase("Success")) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                db.insertKeyCustomer(result.getData());
                            }
                        } else if (result == null || result.getStatus().equalsIgnoreCase("Error")) {
                            isSyncDone = false;
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")){
                            session.logoutUser();
                        }
                    }
                    @Override
                    public void onFailure(Call<KeyCustomerMain> call, Throwable t) {
                        // Transport failures clear the flag and leave the table empty.
                        isSyncDone = false;
                    }
                };
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).
                        getSyncKeyCustomer(jsonObject.toString(), session.getUserID(), session.getTokenID()),
                        getKeyCustomer);
            } else isSyncDone = false;
        } catch (Exception ex) {
            // Exceptions while building the request are only logged, and the flag is left as it
            // is.
            Log.e("LoginService", "fetchKeyCustomer, exp==> " + ex);
        }
    }

    /**
     * Downloads purchase orders with their product lines and passes them to insertPO. No
     * purchase-order clear is called in this method. Responses follow the same rules as the other
     * blocking steps, and a parse failure on any record inserts none of them.
     */
    private void fetchPO() {
        ArrayList<PurchaseOrder> list = new ArrayList<>();
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject job = new JSONObject();
                job.put("CompanyID", session.getCompanyID());
                job.put("CreatedBy", session.getUserID());
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                // The JSON blob goes under getSyncPurchaseOrder, with CompanyID and CreatedBy.
                nameValuePairs.add(new BasicNameValuePair("getSyncPurchaseOrder", job.toString()));
                nameValuePairs.add(new BasicNameValuePair("UserID", session.getUserID() + ""));
                nameValuePairs.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                String response = new ServiceHandler().makeServiceCall(GET_PURCHASE_ORDER, ServiceHandler.GET, nameValuePairs);
                Log.d("AddEditCategoryActivity", "Response ==> " + response);
                if (response != null) {
                    if (response.equalsIgnoreCase("API failed")) {
                        isSyncDone = false;
                    } else {
                        JSONObject jObj = new JSONObject(response);
                        // Status must be exactly "Success", case included.
                        if (jObj.getString("status").equals("Success")) {
                            if (jObj.has("data")) {
                                JSONArray data = jObj.getJSONArray("data");
                                int c = data.length();
                                for (int a = 0; a < c; a++) {
                                    PurchaseOrder purchase = new PurchaseOrder();
                                    JSONObject jsonObject = data.getJSONObject(a);
                                    purchase.setID(jsonObject.getInt("ID"));
                                    // VendorID is stored on the order through setCustomerID, and
                                    // it is also copied onto each product row through setVendorID.
                                    purchase.setCustomerID(jsonObject.getInt("VendorID"));
                                    purchase.setCompanyID(jsonObject.getInt("CompanyID"));
                                    purchase.setSalesOrderID(jsonObject.getInt("SalesOrderID"));
                                    purchase.setGrossTax(jsonObject.getDouble("GrossTax"));
                                    purchase.setLocalTaxID(jsonObject.getInt("LocalTaxID"));
                                    purchase.setLocalTaxValue(jsonObject.getDouble("LocalTaxValue"));
                                    purchase.setSurcharges(jsonObject.getDouble("Surcharges"));
                                    purchase.setNetAmount(jsonObject.getDouble("NetAmount"));
                                    // The DeliveryDays value is stored as DeliveryDaysID.
                                    purchase.setDeliveryDaysID(jsonObject.getInt("DeliveryDays"));
                                    purchase.setStatusID(jsonObject.getInt("StatusID"));
                                    purchase.setApprovedBy(jsonObject.getInt("ApprovedBy"));
                                    purchase.setPaymentMadeAmount(jsonObject.getDouble("PaymentMadeAmount"));
                                    purchase.setCreatedBy(jsonObject.getInt("CreatedBy"));
                                    purchase.setCreatedTime(jsonObject.getString("CreatedTime"));
                                    purchase.setProductReceivedStatusID(jsonObject.getInt("ProductReceivedStatusID"));
                                    purchase.setDescription(jsonObject.optString("Description"));
                                    // AssignedTo and AssignedBy default to 0 when absent. TNC is
                                    // required.
                                    purchase.setAssignedTo(jsonObject.optInt("AssignedTo"));
                                    purchase.setAssignedBy(jsonObject.optInt("AssignedBy"));
                                    purchase.setTNC(jsonObject.getString("TNC"));
                                    if(jsonObject.has("SeriesPrefix")){
                                        purchase.setSeriesPrefix(jsonObject.getString("SeriesPrefix"));
                                    }
                                    purchase.setSeriesPostfix(jsonObject.optInt("SeriesPostfix"));
                                    if(jsonObject.has("SOSeriesPrefix")) {
                                        purchase.setSOSeriesPrefix(jsonObject.getString("SOSeriesPrefix"));
                                    }
                                    purchase.setSOSeriesPostfix(jsonObject.optInt("SOSeriesPostfix"));
                                    ArrayList<ProposalProduct> getResult = new ArrayList<>();

                                    // Product lines come from ProductsList, not Products. An order
                                    // without that key gets an empty list.
                                    if(jsonObject.has("ProductsList")) {
                                        JSONArray resultRow = jsonObject.getJSONArray("ProductsList");
                                        for (int i = 0; i < resultRow.length(); i++) {
                                            ProposalProduct getrow = new ProposalProduct();
                                            JSONObject jObject1 = resultRow.getJSONObject(i);
                                            // The row ID is set from ProductID, so it is the same
                                            // value as the product ID.
                                            getrow.setID(jObject1.getInt("ProductID"));
                                            getrow.setProductID(jObject1.getInt("ProductID"));
                                            getrow.setPrice(jObject1.getDouble("Price"));
                                            getrow.setVendorID(jsonObject.getInt("VendorID"));
                                            getrow.setQuantity(jObject1.getInt("Quantity"));
                                            // ReceivedQuantity is required for each row.
                                            getrow.setReceivedQuantity(jObject1.getInt("ReceivedQuantity"));
                                            getrow.setProductAmount(jObject1.getDouble("ProductAmount"));
                                            getrow.setDiscountPresent(jObject1.getDouble("Discount"));
                                            getrow.setServiceTaxPresent(jObject1.getDouble("ServiceTax"));
                                            // Key names differ from invoice rows: ServiceSurcharge
                                            // instead of ServiceTaxSurcharge, and no GST fields
                                            // are read for purchase orders.
                                            getrow.setServiceSurchargePresent(jObject1.getDouble("ServiceSurcharge"));
                                            getrow.setVATPresent(jObject1.getDouble("VAT"));
                                            getrow.setVATSurchargePresent(jObject1.getDouble("VATSurcharge"));
                                            getrow.setVATAdditionalTaxPresent(jObject1.getDouble("VATAdditionalTax"));
                                            getrow.setCSTPresent(jObject1.getDouble("CST"));
                                            getrow.setCSTSurchargePresent(jObject1.getDouble("CSTSurcharge"));
                                            getrow.setExciseDutyPresent(jObject1.getDouble("ExciseDuty"));
                                            getrow.setExciseSurchargePresent(jObject1.getDouble("ExciseSurcharge"));
                                            getResult.add(getrow);
                                        }
                                    }
                                    purchase.setProductsList(getResult);
                                    list.add(purchase);
                                }
                                // Called once, after all orders have parsed. An empty data array
                                // passes an empty list.
                                db.insertPO(list);
                            }
                        } else if (jObj.getString("status").equalsIgnoreCase("Error")) {
                            // An Error status clears the flag and inserts nothing.
                            isSyncDone = false;
                        } else if (jObj.getString("status").equalsIgnoreCase("Invalid Token")){
                            session.logoutUser();
                        }
                    }
                } else {
                    // A null response clears the flag.
                    isSyncDone = false;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } else isSyncDone = false;
        } catch (Exception e) {
            // Exceptions are printed only, and the flag is left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Clears the BOM table, then requests BOM details for the company, with only CompanyID in the
     * JSON. The chain calls it only for company type 2.
     */
    public void fetchBOM() {
        try {
            // Runs before the connectivity check, so an offline run leaves the BOM table empty.
            db.clearBOM();
            if (cd.isConnectingToInternet()) {
                JSONObject json = new JSONObject();
                json.put("CompanyID", session.getCompanyID());
                Callback<BOMResult> getResult = new Callback<BOMResult>() {
                    @Override
                    public void onResponse(Call<BOMResult> call, Response<BOMResult> response) {
                        BOMResult result = response.body();
                        // Success with data inserts it. Invalid Token logs out. Any other status,
                        // or a null body, clears the flag.
                        if (result != null && result.getStatus().equalsIgnoreCase("Success")) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                db.insertBOM(result.getData());
                            }
                        } else if(result != null && result.getStatus().equalsIgnoreCase("Invalid Token")){
                            session.logoutUser();
                        }else isSyncDone = false;
                    }
                    @Override
                    public void onFailure(Call<BOMResult> call, Throwable t) {
                        // Transport failures clear the flag, and the BOM table stays empty.
                        isSyncDone = false;
                    }
                };
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).
                        getBOMDetail(json.toString(), session.getUserID(), session.getTokenID()), getResult);
            } else isSyncDone = false;
        } catch (Exception e) {
            // Exceptions while building the request are only logged.
            Log.e("LoginService", "fetchBOM, exp==> " + e);
        }
    }

    /**
     * Clears the sales target table and requests the company's targets created by this user. The
     * status must match "Success" exactly, whereas the BOM and key-customer callbacks ignore case.
     */
    public void fetchSalesTarget() {
        try {
            // Runs before the connectivity check, and before fetchMyTarget, whose rows go into the
            // same table.
            db.clearSalesTarget();
            if (cd.isConnectingToInternet()) {
                JSONObject json = new JSONObject();
                json.put("CompanyID", session.getCompanyID());
                json.put("CreatedBy", session.getUserID());

                Callback<SalesTargetMain> getResult = new Callback<SalesTargetMain>() {
                    @Override
                    public void onResponse(Call<SalesTargetMain> call, Response<SalesTargetMain> response) {
                        SalesTargetMain result = response.body();
                        // A null body or any status other than Success or Invalid Token clears the
                        // flag.
                        if (result != null && result.getStatus().equals("Success")) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                db.insertSalesTarget(result.getData());
                            }
                        } else if(result != null && result.getStatus().equalsIgnoreCase("Invalid Token")){
                            session.logoutUser();
                        }else isSyncDone = false;
                    }

                    @Override
                    public void onFailure(Call<SalesTargetMain> call, Throwable t) {
                        // Transport failures are printed and clear the flag.
                        t.printStackTrace();
                        isSyncDone = false;
                    }
                };

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).
                        getSyncSalesTarget(json.toString(), session.getUserID(), session.getTokenID()), getResult);
            } else isSyncDone = false;
        } catch (Exception e) {
            // Exceptions while building the request are only logged.
            Log.e("LoginService", "fetch ST, exp==> " + e);
        }
    }

    /**
     * Requests the targets assigned to this user, sending UserID instead of CreatedBy. It adds
     * them to the sales target table without clearing it. As the last step, no later guard reads a
     * flag it clears, and onPreExecute resets the flag on the next run.
     */
    public void fetchMyTarget() {
        try {
            JSONObject json = new JSONObject();
            if (cd.isConnectingToInternet()) {
                json.put("CompanyID", session.getCompanyID());
                json.put("UserID", session.getUserID());

                Callback<SalesTargetMain> getResult = new Callback<SalesTargetMain>() {
                    @Override
                    public void onResponse(Call<SalesTargetMain> call, Response<SalesTargetMain> response) {
                        SalesTargetMain result = response.body();
                        // Status must be exactly "Success". A non-empty list is added through
                        // insertSalesTarget alongside rows from fetchSalesTarget.
                        if (result != null && result.getStatus().equals("Success")) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                db.insertSalesTarget(result.getData());
                            }
                        } else if(result != null && result.getStatus().equalsIgnoreCase("Invalid Token")){
                            // Invalid Token logs out. A null body or any other status clears the
                            // flag.
                            session.logoutUser();
                        }else isSyncDone = false;
                    }
                    @Override
                    public void onFailure(Call<SalesTargetMain> call, Throwable t) {
                        // Transport failures are logged, printed and clear the flag.
                        Log.e("fetchMyTarget(Login)", "error == " + t);
                        t.printStackTrace();
                        isSyncDone = false;
                    }
                };

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).
                        getSyncMySalesTarget(json.toString(), session.getUserID(), session.getTokenID()), getResult);
            } else isSyncDone = false;
        } catch (Exception e) {
            // Exceptions while building the request are only logged.
            Log.e("LoginService", "fetch ST, exp==> " + e);
        }
    }
}
