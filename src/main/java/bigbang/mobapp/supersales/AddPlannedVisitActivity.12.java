package bigbang.mobapp.supersales;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.adapter.CustomTextViewAdapterForAssignee;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.AllUserResult;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorDetail;
import bigbang.mobapp.supersales.results.CustomerVendorMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.MapCustomerResponse;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.ViewBeatPlanResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import java.util.ArrayList;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPlannedVisitActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_visit_product)
    LinearLayout container;

    @BindView(R.id.txt_cust_select)
    AutoCompleteTextView txtCustomerSelect;
    @BindView(R.id.tv_assignee)
    AutoCompleteTextView txtAssignee;

    private ArrayList<CustomerVendorResult> customerList;
    private CustomAutoTextViewAdapter customerAdapter;
    private ArrayList<UpdateUserData> userList;
    private CustomTextViewAdapterForAssignee assigneeAdapter;

    @BindView(R.id.imgSearchCustomer)
    ImageView imgSearchCustomer;

    private ArrayList<AddressData> addressDataList;
    private HintAdapter addressAdapter;
    @BindView(R.id.spin_cust_address)
    Spinner spinAddress;


    boolean isUserLoaded;
    boolean isDialogCreated;

    private int orgAssignee;
    private int assignTo;
    public static  Integer custID;
    private boolean isCustSelected;
    private Integer addressID;

    private CustomerVendorResult selectedCustomer;
    String beatPlanID;
    /**
     * Loads the customers attached to beatPlanID and offers them for multiple selection.
     * beatPlanID must be set before this is called, because it is read without a null check.
     */
    private void getCustomersFromBeatPlanID(){
        if (cd.isConnectingToInternet())
        {
            try
            {
                showProgressbar("Get Beat Plan Data");

                JSONObject body = new JSONObject();
                body.put("CompanyID",session.getCompanyID());
                body.put("BeatPlanID",beatPlanID);
                body.put("UserID",session.getUserID());
                int isUnplannedCall=0;
                // A beat plan ID of "0" marks an unplanned call, so the request sends
                // isUnplannedCall as 1; any other ID sends 0.
                if(beatPlanID.equalsIgnoreCase("0"))
                    isUnplannedCall =1;

                Call<ViewBeatPlanResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getBeatPlanDetails(body.toString(),isUnplannedCall,session.getUserID(),session.getTokenID(),session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<ViewBeatPlanResult>() {
                    @Override
                    public void onResponse(Call<ViewBeatPlanResult> call, Response<ViewBeatPlanResult> response) {

                        ViewBeatPlanResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {

                            if (result.getData() != null && result.getData().size() > 0) {
                                ArrayList<CustomerVendorResult> custListSelect = new ArrayList<>();

                                for (int i = 0; i < result.getData().size(); i++) {

                                    if (result.getData().get(i).getCustomer() != null) {
                                        if (result.getData().get(i).getCustomer().getID() > 0) {

                                            // Only customers with an ID above zero and an active
                                            // flag of exactly 1 can be offered for selection.
                                            // Entries with no customer are skipped.
                                            if (result.getData().get(i).getCustomer().getIsActiveInt() == 1)
                                                custListSelect.add(result.getData().get(i).getCustomer());
                                        }
                                    }
                                }
                                // The selection dialog opens only when at least one customer
                                // passes the filter. If none do, no dialog and no message are
                                // shown.
                                if(custListSelect.size() > 0){

                                    showMultipleSelectionCustomer(custListSelect);
                                }
                            } else {
                                toast(result.getMessage());
                            }

                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());

                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        // The progress dialog is dismissed whatever status came back, including an
                        // unrecognised one.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<ViewBeatPlanResult> call, Throwable t) {
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
                dismiss();
            }
        }
        else{
            toast(getString(R.string.no_internet));
        }
    }

    /**
     * Picks the source of assignee suggestions. Relationship managers (flag 1) get no adapter
     * here. With custom tagging mode 3, only users tagged to custID in the local database are
     * offered. Otherwise the lower-user list is used, taken from the server when online and from
     * the session and database when offline.
     */
    private void setAssignee(){
        if(session.getIsUserRelationShipMAnager().intValue()==1){

        }
        else{
            if(setting.getCustomTagging()==3){
                // When editing, tagged users are offered only if the customer is mapped. An
                // unmapped customer gets a message instead, and the assignee suggestions stay as
                // they were.
                if(getIntent().getStringExtra("Edit").equalsIgnoreCase("yes"))
                {
                    boolean isCustomerMapped = db.isCustomerMapped(custID);
                    if(isCustomerMapped) {
                        ArrayList<CustomerTaggedToData> taggedToDataList = db.getTaggedToUsersFromCustomerID(custID);
                        if(taggedToDataList != null && !taggedToDataList.isEmpty()) {
                            ArrayList<UpdateUserData> listForTaggedToUser = getFinalListForTaggedToUsers(taggedToDataList);
                            if(listForTaggedToUser != null && !listForTaggedToUser.isEmpty()) {
                                assigneeAdapter = new CustomTextViewAdapterForAssignee(AddPlannedVisitActivity.this, R.layout.view_custom_autotextview, listForTaggedToUser);
                                // A threshold of 1 makes suggestions appear after the first typed
                                // character.
                                txtAssignee.setThreshold(1);
                                txtAssignee.setAdapter(assigneeAdapter);
                            }
                        }
                    } else {
                        toast(getString(R.string.customer_is_not_mapped_cant_change_assignee));
                    }
                }
                else
                {
                    ArrayList<CustomerTaggedToData> taggedToDataList = db.getTaggedToUsersFromCustomerID(custID);
                    if(taggedToDataList != null && !taggedToDataList.isEmpty()) {
                        ArrayList<UpdateUserData> listForTaggedToUser = getFinalListForTaggedToUsers(taggedToDataList);
                        if(listForTaggedToUser != null && !listForTaggedToUser.isEmpty()) {
                            assigneeAdapter = new CustomTextViewAdapterForAssignee(AddPlannedVisitActivity.this, R.layout.view_custom_autotextview, listForTaggedToUser);
                            txtAssignee.setThreshold(1);
                            txtAssignee.setAdapter(assigneeAdapter);
                        }
                    }
                }
            }
            else{
                // The connection detector is recreated here before it is used to choose between
                // the live and offline paths.
                cd = new ConnectionDetector(AddPlannedVisitActivity.this);
                boolean isLiveData = cd.isConnectingToInternet();
                if (isLiveData) {
                    // Once the server list has loaded, it is reused rather than fetched again.
                    if(isUserLoaded){
                        if (userList != null){
                            assigneeAdapter = new CustomTextViewAdapterForAssignee(AddPlannedVisitActivity.this, R.layout.view_custom_autotextview, userList);
                            txtAssignee.setThreshold(1);
                            txtAssignee.setAdapter(assigneeAdapter);
                        }
                    }
                    else{
                        // call api for assignee tagged to users.
                        getLowerUsers();
                    }
                }
                else{
                    if(userList != null){
                        assigneeAdapter = new CustomTextViewAdapterForAssignee(AddPlannedVisitActivity.this, R.layout.view_custom_autotextview, userList);
                        txtAssignee.setThreshold(1);
                        txtAssignee.setAdapter(assigneeAdapter);
                    }
                    else{
                        // The offline list is the session's lower users plus the current user, so
                        // the user can also assign the visit to themselves. The current user is
                        // appended to the list object that the session returns.
                        ArrayList<LowerUserData> lowerUserList = session.getLowerUser();
                        LowerUserData tempUser = new LowerUserData();
                        tempUser.setId(session.getUserID());
                        tempUser.setRole(session.getRoleID());
                        lowerUserList.add(tempUser);
                        userList = db.getLowerUsers(lowerUserList);
                        if(userList != null){
                            assigneeAdapter = new CustomTextViewAdapterForAssignee(AddPlannedVisitActivity.this, R.layout.view_custom_autotextview, userList);
                            txtAssignee.setThreshold(1);
                            txtAssignee.setAdapter(assigneeAdapter);
                        }
                    }
                }
            }
        }
    }

    private void callCustomerAPIForFilter(String filText){
        showProgressbar("");
        // filText is passed to the server as the search text for tagged customers.
        Call<MapCustomerResponse> call = RetrofitClient.getCommonServiceLongTask(getApplicationContext()).getTaggedCustomersDetailsForApp(""+session.getCompanyID(),"1","SalesPro",filText,session.getUserID(),session.getTokenID());
        RetrofitAPICommonsLongTask.enqueue(call, new Callback<MapCustomerResponse>() {
            @Override
            public void onResponse(Call<MapCustomerResponse> call, Response<MapCustomerResponse> response) {
                MapCustomerResponse map_response = response.body();
                if (map_response != null) {

                    CustomerVendorMain map = map_response.getMap();
                    if (map.getStatus().equalsIgnoreCase("Success")) {

                        if (map.getData() != null && map.getData().size() > 0) {
                            customerList = new ArrayList<>();
                            // The server list replaces the earlier one only when it has entries.
                            // An empty result leaves the previous suggestions in place.
                            customerList = map.getData();
                            customerAdapter = new CustomAutoTextViewAdapter(AddPlannedVisitActivity.this, R.layout.view_custom_autotextview, customerList);
                            txtCustomerSelect.setThreshold(1);
                            txtCustomerSelect.setAdapter(customerAdapter);
                        }
                        dismiss();
                    }
                    else if (map.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        Log.d("Message", map.getMessage());
                        toast(map.getMessage());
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
     * Fetches one customer, caches it locally, and when from is 1 makes it the selected customer.
     * leadID picks which stored lead products are redrawn afterwards.
     */
    private void callGetCustomerDetailAPI(int custVenID, int from, int leadID){
        if(cd.isConnectingToInternet()){
            try
            {
                showProgressbar("Please Wait...");

                Call<String> call = RetrofitClient.getCommonService(getApplicationContext()).getCustomerVendorDetails(session.getCompanyID(),custVenID,session.getUserID(),session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // The body is converted with UIUtils.convertFromUTF before it is parsed
                        // with Gson.
                        String cust_response = UIUtils.convertFromUTF(response.body());
                        CustomerVendorDetail custVendorDetail = new Gson().fromJson(cust_response, CustomerVendorDetail.class);
                        if (custVendorDetail.getStatus().equalsIgnoreCase("Success")) {
                            CustomerVendorResult result = custVendorDetail.getData();
                            if(result!= null){
                                ArrayList<AddressData> addresses = result.getAddressList();
                                if(addresses != null && addresses.size() > 0)
                                {
                                    for(int j=0;j<addresses.size();j++)
                                    {
                                        // Each address and tagged user is stamped with the
                                        // customer's ID before insertCustomers. This lets the
                                        // stored rows be found later by customer, as
                                        // getCustVenAddress and getTaggedToUsersFromCustomerID do.
                                        addresses.get(j).setCustVenID(result.getID());
                                    }
                                }
                                ArrayList<CustomerTaggedToData> taggedUsers = result.getTaggedToIDList();
                                if(taggedUsers != null && taggedUsers.size() > 0)
                                {
                                    for(int j=0;j<taggedUsers.size();j++)
                                    {
                                        taggedUsers.get(j).setCustomerID(result.getID());
                                    }
                                }
                                ArrayList<CustomerVendorResult> vendorResults=new ArrayList<>();
                                vendorResults.add(result);
                                db.insertCustomers(vendorResults);
                                if(from==1){
                                    // isCustSelected is false while the name is set from code and
                                    // becomes true only afterwards. Passing false to setText also
                                    // keeps the suggestion dropdown from opening.
                                    isCustSelected = false;
                                    txtCustomerSelect.setText(""+result.getName(),false);
                                    isCustSelected = true;
                                    // custID is static, so the selected ID is shared by every
                                    // instance of this activity.
                                    custID = result.getID();
                                    selectedCustomer = new CustomerVendorResult();
                                    selectedCustomer = result;
                                    Log.e("AddEditVisit","setAssignee ==> "+db.getUserName(session.getUserID()));
                                    // Selecting a customer resets the assignee to the current
                                    // user. orgAssignee and assignTo both start as that user's ID.
                                    txtAssignee.setText(""+db.getUserName(session.getUserID()));
                                    orgAssignee = session.getUserID();
                                    assignTo = session.getUserID();
                                    addressDataList = new ArrayList<>();
                                    addressDataList = db.getCustVenAddress(custID);
                                    AddressData selectAddress = new AddressData();
                                    selectAddress.setAddressLine1(getString(R.string.select_address));
                                    // The "select address" hint row is added after the stored
                                    // addresses, so it is the last item in the spinner list.
                                    addressDataList.add(selectAddress);
                                    addressAdapter = new HintAdapter(AddPlannedVisitActivity.this,addressDataList,R.layout.custom_dropdown_text);
                                    addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinAddress.setAdapter(addressAdapter);
                                    // A previously chosen address is preselected only when
                                    // addressID is above zero. addressID must not be null here,
                                    // because it is unboxed for the comparison. The match compares
                                    // the IDs as integers, and the first matching row wins.
                                    if (addressID > 0) {
                                        if (addressDataList != null) {
                                            for (int i = 0; i < addressDataList.size(); i++) {
                                                if (Integer.parseInt("" + String.valueOf(addressID)) == Integer.parseInt("" + addressDataList.get(i).getAddressID())) {
                                                    spinAddress.setSelection(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    ///////////////////////Get Contact Details //////////////////////////
                                    if(!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                                        Log.d("AddVisit", "spinCust==" + custID);
                                        UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + result.getName(), UIUtils.getCurrentTime(), getApplicationContext());
                                        getCustContacts();
                                    }
                                }
                            }
                            // These fields are locked after any successful lookup, even when from
                            // is not 1.
                            txtCustomerSelect.setEnabled(false);
                            imgSearchCustomer.setEnabled(false);
                            if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 1) {
                                findViewById(R.id.txt_add_customer).setEnabled(false);
                            }
                            // Existing product rows are removed first so the lead's products are
                            // not added twice. Each row is then added with its index in the lead's
                            // product list.
                            if(container!=null && container.getChildCount()>0)
                                container.removeAllViews();
                            ArrayList<SalesPlanProductsList> customerProductList = new ArrayList<>();
                            customerProductList = db.getLeadProduct(leadID);
                            if(customerProductList != null && customerProductList.size() > 0){
                                for(int i=0;i<customerProductList.size();i++){
                                    addProduct(customerProductList.get(i).getQuantity(),customerProductList.get(i).getProductID(),customerProductList.get(i).getBudget(),i);
                                }
                            }
                        } else if (custVendorDetail.getStatus().equalsIgnoreCase("Error")) {
                            toast(custVendorDetail.getMessage());

                        } else if (custVendorDetail.getStatus().equalsIgnoreCase("Invalid Token")) {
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
            }
            catch (Exception e)
            {
                dismiss();
            }
        }
        else
        {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Fetches the relationship-manager user list used for assignee suggestions.
     */
    private void callUserListAPI(){

        if (cd.isConnectingToInternet()) {
            try {
                // A progress dialog is opened only if none is showing. isDialogCreated records
                // when this call did open one, and the callbacks check it before calling dismiss.
                if(!checkDialog()){
                    showProgressbar("for lower user.");
                    isDialogCreated = true;
                }
                // userList is an empty, non-null list until the response arrives.
                userList = new ArrayList<UpdateUserData>();
                Call<AllUserResult> calls = RetrofitClient.getCommonService(getApplicationContext()).getUsersListForRelationShipManager(session.getCompanyID(),"SalesPro",session.getUserID(),session.getTokenID());
                RetrofitAPICommons.enqueue(calls, new Callback<AllUserResult>() {
                    @Override
                    public void onResponse(Call<AllUserResult> call, Response<AllUserResult> response) {
                        AllUserResult user_result = response.body();
                        if (user_result.getStatus().equalsIgnoreCase("Success")) {
                            // isUserLoaded becomes true on a successful status even when the
                            // returned list is empty or null.
                            isUserLoaded = true;
                            userList = user_result.getData();
                            if(userList != null && userList.size() > 0){
                                assigneeAdapter = new CustomTextViewAdapterForAssignee(AddPlannedVisitActivity.this, R.layout.view_custom_autotextview, userList);
                                txtAssignee.setThreshold(1);
                                txtAssignee.setAdapter(assigneeAdapter);
                            }

                        }
                        else if (user_result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }

                        if(isDialogCreated)
                            dismiss();
                    }

                    @Override
                    public void onFailure(Call<AllUserResult> call, Throwable t) {
                        longToast(getString(R.string.connection_timeout));
                        // isUserLoaded is cleared on failure so the next assignee setup fetches
                        // the list again.
                        isUserLoaded = false;
                        if(isDialogCreated)
                            dismiss();
                    }
                });
            } catch (Exception e) {
                isUserLoaded = false;
                if(isDialogCreated)
                    dismiss();
                Log.e("addVisit", "getting Lower Users, error == " + e);
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }
}
