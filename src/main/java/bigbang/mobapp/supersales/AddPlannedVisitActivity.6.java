package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.gson.Gson;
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

public class AddPlannedVisitActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.txt_cust_select)
    AutoCompleteTextView txtCustomerSelect;

    @BindView(R.id.radioSingleCustomer)
    RadioButton radioSingleCustomer;
    @BindView(R.id.radioMultipleCustomer)
    RadioButton radioMultipleCustomer;
    boolean isUserLoaded, isDialogCreated;

    @BindView(R.id.etxt_next_action_date)
    EditText eTxtActionDate;
    @BindView(R.id.etxt_next_action_time)
    EditText eTxtActionTime;

    @BindView(R.id.etxt_description)
    EditText eTxtDescription;

    @BindView(R.id.tv_assignee)
    AutoCompleteTextView txtAssignee;

    private ArrayList<UpdateUserData> userList;
    private ProductAdapter productAdapter;
    private int orgAssignee,seriesPostfix, nextActionID;

    public static Dialog dialog;
    public static String  tmpTextProduct;
    public static Integer contactID, custID, custLocalID, leadID;
    private boolean isCustSelected,isNew;
    @BindView(R.id.ll_visit_product)
    LinearLayout container;
    @BindView(R.id.tbtn_visit)
    Switch tbtnVisit;

    private Integer addressID,addressLocalId;

    public EditText eTxtSearch;

    private JSONObject jsonParam;
    private JSONArray jsonProduct;

    private CustomerVendorResult selectedCustomer;
    ArrayList<CustomerVendorResult> multiCustomerList;

    public void showSearchDialogProduct(){
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        // The dialog can only be closed through the close button, not by back or outside taps.
        dialog.setCancelable(false);

        LinearLayout lnrClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);

        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);

        final ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        // The full product list is loaded once per dialog; each keystroke filters this copy
        // instead of querying again.
        final ArrayList<Product> listCust =db.getProducts(false);
        if (listCust != null) {
            productAdapter = new ProductAdapter(this, listCust, 15,this);
            listContact.setAdapter(productAdapter);
        }


        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive substring test on the trimmed search text; empty
                // text restores the full list.
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();
                ArrayList<Product> listFilter = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {

                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                listFilter.add(listCust.get(i));
                            }
                        }
                        // A new adapter is set even when nothing matches, so the list clears
                        // instead of showing stale results.
                        if (listFilter.size() > 0) {
                            productAdapter = new ProductAdapter(AddPlannedVisitActivity.this, listFilter, 15,AddPlannedVisitActivity.this);
                            listContact.setAdapter(productAdapter);
                        } else {
                            productAdapter = new ProductAdapter(AddPlannedVisitActivity.this, listFilter, 15,AddPlannedVisitActivity.this);
                            listContact.setAdapter(productAdapter);
                        }
                    } else {
                        productAdapter = new ProductAdapter(AddPlannedVisitActivity.this, listCust,15, AddPlannedVisitActivity.this);
                        listContact.setAdapter(productAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lnrClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }



























    private boolean setValidation(){

         // A visit toggled on requires a lead; leadID is a boxed Integer, so it must be set before
         // this check or unboxing fails.
         if(tbtnVisit.isChecked() && leadID <= 0){
             Toast.makeText(this, getString(R.string.plz_select_the_lead), Toast.LENGTH_SHORT).show();
             return false;
         }else if(radioSingleCustomer.isSelected() ||radioSingleCustomer.isChecked()) {
            if (!isCustSelected) {
                Toast.makeText(this, getString(R.string.plz_select_the_customer), Toast.LENGTH_SHORT).show();
                return false;
            } else if (setting.getCustomTagging() == 3 && !db.isCustomerMapped(custID)) {
                toast(getString(R.string.customer_not_mapped_so_cannt_edit_visit));
                return false;
            }
        }else if(radioMultipleCustomer.isSelected() ||radioMultipleCustomer.isChecked()) {
            if (multiCustomerList == null || multiCustomerList.size() <= 0) {
                Toast.makeText(this, getString(R.string.plz_select_the_customer), Toast.LENGTH_SHORT).show();
                return false;
            }
        }


            // Checks run in order and stop at the first failure, so only one error is shown at a
            // time.
            if (eTxtActionDate.getText().toString().trim().length() == 0) {
                eTxtActionDate.setError(getString(R.string.enter_meeting_time));
                return false;
            } else if (eTxtActionTime.getText().toString().trim().length() == 0) {
                eTxtActionTime.setError(getString(R.string.enter_meeting_time));
                return false;
            } else if ((!UIUtils.compareDate(eTxtActionDate.getText().toString().trim())) && isNew) {
                toast(getString(R.string.enter_valid_meeting_date));
                return false;
            }
        else if(radioSingleCustomer.isSelected() ||radioSingleCustomer.isChecked()) {
            if ((!UIUtils.compareDateTime(eTxtActionDate.getText().toString().trim() + " " + eTxtActionTime.getText().toString().trim())) && isNew) {
                toast(getString(R.string.enter_valid_meeting_time));
                return false;
            }
        }else if(radioMultipleCustomer.isSelected() ||radioMultipleCustomer.isChecked()) {
            if(multiCustomerList!=null && multiCustomerList.size()>0) {
                for (int k = 0; k < multiCustomerList.size(); k++) {
                    // In multiple-customer mode every customer's own time is checked against the
                    // shared date, and the first past one fails the whole form.
                    if ((!UIUtils.compareDateTime(eTxtActionDate.getText().toString().trim() + " " + multiCustomerList.get(k).getNextActionTime())) && isNew){
                        toast(getString(R.string.enter_valid_meeting_time));
                        return false;
                    }

                }
            }
        }



            if (txtAssignee.getText().length() == 0) {
                toast(getResources().getString(R.string.select_user_to_assign));
                return false;
            }


        return true;
    }

    /**
     * Loads users below the current one in the hierarchy and adds the current user, so the
     * assignee list always includes self.
     */
    private void getLowerUsers(){

        if (cd.isConnectingToInternet()) {
            isDialogCreated=false;
            try {
                // The progress dialog is only opened, and later closed, by this call when none is
                // already showing.
                if (!checkDialog()) {
                    showProgressbar("for lower user.");
                    isDialogCreated=true;


                }
                userList = new ArrayList<>();
                Call<LowerUserResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getLowerUser(8,session.getUserID(),session.getCompanyID(),session.getUserID(),session.getTokenID());

                RetrofitAPICommons.enqueue(call,new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
                        LowerUserResult data = response.body();

                        // body() is used without a null check, so a response with no body throws
                        // inside the callback.
                        if (data.getStatus().equalsIgnoreCase("Success")) {
                            isUserLoaded = true;
                            ArrayList<LowerUserData> userlist = data.getData();

                            LowerUserData userData = new LowerUserData();
                            userData.setId(session.getUserID());
                            userData.setRole(session.getRoleID());
                            userlist.add(userData);

                            userList = db.getLowerUsers(userlist);
                        } else {
                            // An "Invalid Token" status logs the user out; other failure statuses
                            // leave the list empty.
                            if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        if(isDialogCreated)
                        dismiss();                      }

                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {
                        longToast(getString(R.string.connection_timeout));
                        isUserLoaded =false;
                        if(isDialogCreated)
                        dismiss();
                    }
                });
            } catch (Exception fe) {
                isUserLoaded = false;
                if(isDialogCreated)
                dismiss();
                Log.e("addVisit", "getting Lower Users, error == " + fe);
            }
        } else {
                toast("Please check your network connectivity.");
            }
    }
    public void addVisit(){

        try {


            showProgressbar(getString(R.string.add_planned_visit));
            JSONObject obj = new JSONObject();
            JSONArray proArr = new JSONArray();
            JSONArray multiArr = new JSONArray();
            if(radioSingleCustomer.isSelected() ||radioSingleCustomer.isChecked()){
                // Each child of the product container is one product row; rows are read in display
                // order, and a JSONException on one row still adds whatever keys were put before
                // it.
                for (int i = 0; i < container.getChildCount(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    View view = container.getChildAt(i);
                    TextView txtProId = (TextView) view.findViewById(R.id.txt_row_pro_id);
                    EditText editText = (EditText) view.findViewById(R.id.etxt_row_prod_qty);
                    EditText txtBudget = (EditText) view.findViewById(R.id.etxt_row_prod_budget);
                    try {
                        // getStringExtra("Edit") must be present; a missing extra throws here, and
                        // for product rows that throw is not a JSONException, so it escapes to the
                        // outer catch and no visit is sent.
                        if(getIntent().getStringExtra("Edit").equalsIgnoreCase("yes"))
                        jsonObject.put("VisitID", ((PlannedVisitData) getIntent().getSerializableExtra("visit_detail")).getID());
                        jsonObject.put("ProductID", "" + txtProId.getText());
                        // Empty quantity is sent as the number 0 and empty budget as the string
                        // "0"; filled values are sent as the trimmed text.
                        if (editText.getText().toString().trim().length() == 0)
                            jsonObject.put("Quantity", 0);
                        else
                            jsonObject.put("Quantity", editText.getText().toString().trim());

                        if (txtBudget.getText().toString().trim().length() == 0)
                            jsonObject.put("Budget", 0 + "");
                        else
                            jsonObject.put("Budget", txtBudget.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    proArr.put(jsonObject);
                }
                obj.put("CustomerID", custID);
                obj.put("customerLocalID", custLocalID);
                obj.put("CustomerName", txtCustomerSelect.getText().toString());
                obj.put("LeadID", leadID);
                obj.put("ContactID", contactID);
                obj.put("AddressMasterID", addressID);
                obj.put("addressLocalID", addressLocalId);
                // An orgAssignee of 0 means none was set, so the current user becomes the original
                // assignee.
                if(orgAssignee==0)
                    obj.put("OriginalAssignee", session.getUserID());
                else obj.put("OriginalAssignee", orgAssignee);
            }else if(radioMultipleCustomer.isSelected() ||radioMultipleCustomer.isChecked()) {

                if(multiCustomerList!=null && multiCustomerList.size()>0) {
                    for (int k = 0; k < multiCustomerList.size(); k++) {
                        JSONObject obj3 = new JSONObject();
                        obj3.put("CustomerID", multiCustomerList.get(k).getID());
                        obj3.put("CustomerName", db.getCustomerName(multiCustomerList.get(k).getID()));
                        // Each customer carries its own time, combined with the shared date; a
                        // customer with no time is sent without NextActionTime.
                        if (eTxtActionDate.getText().toString().trim().length() > 0 && multiCustomerList.get(k).getNextActionTime() != null && multiCustomerList.get(k).getNextActionTime().length() > 0) {
                            obj3.put("NextActionTime", UIUtils.localToUTC(eTxtActionDate.getText().toString().trim() + " " + multiCustomerList.get(k).getNextActionTime()));
                        }
                        multiArr.put(obj3);
                    }
                }
                obj.put("OriginalAssignee", session.getUserID());
            }
            obj.put("VisitTypeID", 1);
            obj.put("CompanyID", session.getCompanyID());
            obj.put("NextActionID", nextActionID);
            obj.put("OriginalNextActionID", nextActionID);
            obj.put("CreatedBy", session.getUserID());
            if (eTxtDescription.getText().toString().trim().length() > 0)
                obj.put("Conclusion", eTxtDescription.getText().toString().trim());
            // NextActionTime and OriginalNextActionTime are only sent when both date and time are
            // filled, and are the same UTC value.
            if (eTxtActionDate.getText().toString().trim().length() > 0 && eTxtActionTime.getText().toString().trim().length() > 0) {
                String date=UIUtils.localToUTC(eTxtActionDate.getText().toString().trim() + " " + eTxtActionTime.getText().toString().trim());
                obj.put("NextActionTime", date);
                obj.put("OriginalNextActionTime", date);
            }
            obj.put("SeriesPrefix", "");
            if(getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                obj.put("ID", ((PlannedVisitData) getIntent().getSerializableExtra("visit_detail")).getID());
                obj.put("SeriesPostfix",seriesPostfix);
            }
            Log.d("JSON Object", "" + obj);

            // The visit is stored locally and queued instead of posted when the device is offline
            // or the customer has no server ID yet (custID 0); only single-customer visits take
            // this path, multiple-customer visits always go to the network call.
            if((radioSingleCustomer.isSelected() ||radioSingleCustomer.isChecked()) && (!UIUtils.isOnline(AddPlannedVisitActivity.this) || custID==0)){

                JSONObject jsonObj = new JSONObject();
                try{
                    // ReAssigned is added only on the offline path; it falls back to the current
                    // user when no original assignee was loaded (orgAssignee 0).
                    if(orgAssignee==0)
                        obj.put("ReAssigned", session.getUserID());
                    else obj.put("ReAssigned", orgAssignee);

                    jsonObj.put("addUpdateVisitJson", obj.toString());
                    jsonObj.put("addUpdateVisitProductJson", proArr.toString());
                    // The same JSON sent to the server is mapped back into PlannedVisitData with
                    // Gson, so the keys put on obj above must match that class's field names for
                    // the offline copy to be filled.
                    PlannedVisitData objVisitDio = new Gson().fromJson(obj.toString(), PlannedVisitData.class);
                    ArrayList<VisitProductDIO> arrList=new ArrayList<VisitProductDIO>();
                        for(int i=0;i<proArr.length();i++){
                            JSONObject json = proArr.getJSONObject(i);
                            VisitProductDIO visit=new VisitProductDIO();
                            visit=new Gson().fromJson(json.toString(), VisitProductDIO.class);
                            arrList.add(visit);
                        }
                    objVisitDio.setProductsList(arrList);
                    try {
                        SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        SimpleDateFormat dfTime = new SimpleDateFormat("hh:mm a", Locale.US);
                        Calendar cal = Calendar.getInstance();
                        // Creation time is built as local "dd-MM-yyyy hh:mm a" text with
                        // Locale.US, e.g. "05-03-2024 02:30 PM", then converted to UTC the same
                        // way the meeting time is.
                        String strTime=dfDate.format(cal.getTime())+ " "+ dfTime.format(cal.getTime());
                        Log.e("AddPlannedVisit","Created Time: "+UIUtils.localToUTC(strTime));
                        objVisitDio.setCreatedTime(UIUtils.localToUTC(strTime));
                    }catch (Exception e){
                        Log.e("AddPlannedVisit","Exception ==> "+e);
                    }

                    int localVisitID=db.insertVisit(objVisitDio);
                    // Edits are queued under a "PVU" key and new visits under "PVA", each suffixed
                    // with the local visit ID returned by insertVisit, e.g. "PVA42" for local ID
                    // 42.
                    if (getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                        Log.e("Edit Visit","Insert in Master");
                        db.insertInMaster("", jsonObj.toString(), "PVU" + localVisitID, "POST", 124);
                        toast(getString(R.string.visit_has_been_added));
                    }else {
                        // A selected customer with ID 0 exists only locally, so its local ID is
                        // passed with the queued entry; otherwise 0 is passed in its place.
                        if(selectedCustomer!=null && selectedCustomer.getID()==0) {
                            Log.e("AddPlanVisit","localID="+custLocalID);
                            db.insertInMasterForTimeout("", jsonObj.toString(), "PVA" + localVisitID, "POST", 124, localVisitID , custLocalID,"VISIT");
                        }else {
                            db.insertInMasterForTimeout("", jsonObj.toString(), "PVA" + localVisitID, "POST", 124, localVisitID , 0,"VISIT");
                        }
                        UIUtils.setAlarmForFailEntry(AddPlannedVisitActivity.this);
                        longToast(getString(R.string.connection_not_found_so_data));
                    }
                    toast(getString(R.string.visit_has_been_added));
                    UIUtils.appendLogCsv("Add Visit","on Save button","Visit saved offline",UIUtils.getCurrentTime(),getApplicationContext());
                    session.setSyncRequire(true);

                    dismiss();
                    finish();
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }else {
                // The request payloads are kept in fields so they are still at hand after the
                // network call returns.
                jsonParam = obj;
                jsonProduct = proArr;
                if (radioSingleCustomer.isSelected() || radioSingleCustomer.isChecked()) {
                    addPlannedVisit(obj.toString(), proArr.toString());
                }else if(radioMultipleCustomer.isSelected() ||radioMultipleCustomer.isChecked()) {
                        addMultipleVisits(obj.toString(),multiArr.toString());
                }

            }
        }catch (Exception e){
           e.printStackTrace();
            dismiss();
        }
    }





}
