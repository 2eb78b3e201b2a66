package bigbang.mobapp.supersales;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorDetail;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for planning a visit. It can sync a customer that was saved offline before it adds the
 * visit, and it restores the customer selection when returning from the add-customer or
 * add-contact screens.
 */
public class AddPlannedVisitActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.spin_cust_address)
    Spinner spinAddress;
    @BindView(R.id.txt_cust_select)
    AutoCompleteTextView txtCustomerSelect;
    /**
     * These static fields are shared with other screens, which set them before this activity
     * resumes. custID of 0 while a customer is selected means the customer exists only locally.
     */
    public static Integer custID, custLocalID;
    /**
     * These flags are unboxed in onResume, so a null value there throws a NullPointerException.
     */
    public static Boolean isCustomerAdded, isContactAdded;
    /**
     * Unboxed in comparisons such as addressID > 0, so it must be assigned before onResume reaches
     * the address restore.
     */
    private Integer addressID;
    private HintAdapter addressAdapter;
    boolean isUploaded;
    private boolean isCustSelected;
    private ArrayList<AddressData> addressDataList;
    private ArrayList<CustomerVendorResult> customerList;
    private CustomerVendorResult selectedCustomer;

    /**
     * The branch taken depends on the "Edit" extra. In edit mode only new contacts are reloaded.
     * Otherwise, a newly added customer reloads the customer list, and a newly added contact
     * restores the customer selection before reloading contacts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Throws a NullPointerException if the intent has no "Edit" extra.
        if(getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
            if(isContactAdded) {
                getCustContacts();
            }
        } else {
            if(isCustomerAdded)
            {
                getCustomers();
                // The contact reload waits a fixed 7000 ms, giving getCustomers time to finish
                // first. The two calls are not otherwise ordered, so a slower load leaves contacts
                // tied to a stale selection.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getCustContacts();
                    }
                }, 7000);
            }
            else if(isContactAdded && custID > 0)
            {
                // The selection is restored once. After that, later resumes only refresh the
                // contacts.
                if(!isCustSelected){
                    if(customerList != null){
                        // Under tagging mode 3, a customer is restored only if it is mapped.
                        // Otherwise the text field shows a message and no address or contacts are
                        // loaded.
                        if (setting.getCustomTagging() == 3) {
                            if (db.isCustomerMapped(custID)) {
                                for (int i = 0; i < customerList.size(); i++) {
                                    if(custID.intValue() == customerList.get(i).getID()){
                                        // Assumes adapter position i matches customerList index i.
                                        // If the adapter is filtered or reordered, the wrong name
                                        // is shown.
                                        txtCustomerSelect.setText(txtCustomerSelect.getAdapter().getItem(i).toString(),false);
                                        isCustSelected = true;
                                        CustomerVendorResult selectedCust = customerList.get(i);
                                        custID = selectedCust.getID();
                                        selectedCustomer = new CustomerVendorResult();
                                        // The assignment replaces the instance created on the line
                                        // above, so selectedCustomer refers to the list entry
                                        // itself, not a copy.
                                        selectedCustomer = selectedCust;
                                        /*Load Address Details*/
                                        addressDataList = new ArrayList<>();
                                        // Assigning the database result here discards the empty
                                        // list created on the line above.
                                        addressDataList = db.getCustVenAddress(custID);
                                        Log.e("All Address",""+addressDataList);
                                        AddressData addressData = new AddressData();
                                        addressData.setAddressLine1(getString(R.string.select_address));
                                        // The hint entry is appended last. This layout relies on
                                        // HintAdapter treating the final item as the placeholder
                                        // prompt.
                                        addressDataList.add(addressData);
                                        addressAdapter = new HintAdapter<AddressData>(this, addressDataList, R.layout.custom_dropdown_text);
                                        addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spinAddress.setAdapter(addressAdapter);
                                        /*Set Address*/
                                        if(addressID > 0 && addressDataList != null){
                                            for (int j = 0; j < addressDataList.size(); j++) {
                                                // Both sides go through string concatenation and
                                                // parseInt, so a null address ID becomes "null" and
                                                // throws NumberFormatException.
                                                if(Integer.parseInt(addressID+"") == Integer.parseInt(addressDataList.get(j).getAddressID()+"")){
                                                    spinAddress.setSelection(j);
                                                    break;
                                                }
                                            }
                                        }
                                        //If Edit is No then Load Contact
                                    if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                                            Log.d("AddVisit", "spinCust==" + custID);
                                            UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + selectedCust.getName(), UIUtils.getCurrentTime(), getApplicationContext());
                                            getCustContacts();
                                        }
                                        // Stops at the first customer whose ID matches.
                                        break;
                                    }
                                }
                            }else{
                                txtCustomerSelect.setText("Customer Not Mapped");
                            }
                        } else {
                            // Same restore as the tagged branch, without the mapping check.
                            for (int i = 0; i < customerList.size(); i++) {
                                if(custID.intValue() == customerList.get(i).getID()){
                                    txtCustomerSelect.setText(txtCustomerSelect.getAdapter().getItem(i).toString(),false);
                                    isCustSelected = true;
                                    CustomerVendorResult selectedCust = customerList.get(i);
                                    custID = selectedCust.getID();
                                    selectedCustomer = new CustomerVendorResult();
                                    selectedCustomer = selectedCust;
                                    /*Load Address Details*/
                                    addressDataList = new ArrayList<>();
                                    addressDataList = db.getCustVenAddress(custID);
                                    Log.e("Al0l Address",""+addressDataList);
                                    AddressData addressData = new AddressData();
                                    addressData.setAddressLine1(getString(R.string.select_address));
                                    addressDataList.add(addressData);

                                    addressAdapter = new HintAdapter<AddressData>(this, addressDataList, R.layout.custom_dropdown_text);
                                    addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinAddress.setAdapter(addressAdapter);
                                    /*Set Address*/
                                    if(addressID > 0 && addressDataList != null){
                                        for (int j = 0; j < addressDataList.size(); j++) {
                                            if(Integer.parseInt(addressID+"") == Integer.parseInt(addressDataList.get(j).getAddressID()+"")){
                                                spinAddress.setSelection(j);
                                                break;
                                            }
                                        }
                                    }
                                    if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                                        Log.d("AddVisit", "spinCust==" + custID);
                                        UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + selectedCust.getName(), UIUtils.getCurrentTime(), getApplicationContext());
                                        getCustContacts();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }else{
                    getCustContacts();
                }
            }
        }
    }

    /**
     * If a locally created customer (custID 0) is still selected, going back asks before deleting
     * it. Answering yes removes its master queue entry, its customer row and its address row, then
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        if(isCustSelected && custID == 0){
            new android.app.AlertDialog.Builder(this).setMessage(getString(R.string.if_you_go_back_customer_remove))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // If any delete throws, the exception is swallowed and the screen
                                // stays open. Deletions that already ran are not rolled back.
                                db.deleteMasterByLocal(custLocalID, "CUSTOMER");
                                db.deleteCustomer(custLocalID);
                                db.deleteAddressLocal(custLocalID);
                                finish();
                            } catch (Exception e) {}
                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }else{
            finish();
        }
    }

    /**
     * Uploads the offline customer queued under master_table_id, then adds the visit with the
     * server-assigned customer and address IDs. Every path ends in addVisit: when there is no
     * queued row, on network failure, and on a parse error before the upload completes. When the
     * server reports a non-Success status, or Success with null data (no-image path), addVisit is
     * not called.
     */
    public void saveOfflineCustomerFirst(int master_table_id) {
        // Reset so the catch block can tell whether the upload already finished and added the
        // visit.
        isUploaded = false;
        HashMap<String, String> map = db.getMasterData(master_table_id, "CUSTOMER");
        if (map != null) {
            String mstrArray = map.get("parameter");
            try {
                JSONObject jsonObject = new JSONObject(mstrArray);
                String refID = map.get("releted_id");
                Log.e("MASTER_RELATED_ID",refID);
                int local_ID;
                // The related ID carries a four-character prefix before the numeric local ID. For
                // example, "CUST17" gives 17. IDs of four characters or fewer map to 0, which
                // skips local-row cleanup later.
                if(refID.length() > 4){
                    local_ID = Integer.parseInt(refID.substring(4));
                }else{
                    local_ID = 0;
                }
                // Each field holds a local file path. Missing keys become "", which means no part
                // is sent for that field.
                String docFile, visitingCard, custImage, custImage1, custImage2, b64KYC1, b64KYC2, b64KYC3;
                if (jsonObject.has("File"))
                    docFile = jsonObject.getString("File");
                else
                    docFile = "";

                if (jsonObject.has("VisitingCard"))
                    visitingCard = jsonObject.getString("VisitingCard");
                else
                    visitingCard = "";

                if (jsonObject.has("CustomerImage"))
                    custImage = jsonObject.getString("CustomerImage");
                else
                    custImage = "";

                if (jsonObject.has("CustomerImage1"))
                    custImage1 = jsonObject.getString("CustomerImage1");
                else
                    custImage1 = "";

                if (jsonObject.has("CustomerImage2"))
                    custImage2 = jsonObject.getString("CustomerImage2");
                else
                    custImage2 = "";

                if (jsonObject.has("kyc1"))
                    b64KYC1 = jsonObject.getString("kyc1");
                else
                    b64KYC1 = "";

                if (jsonObject.has("kyc2"))
                    b64KYC2 = jsonObject.getString("kyc2");
                else
                    b64KYC2 = "";

                if (jsonObject.has("kyc3"))
                    b64KYC3 = jsonObject.getString("kyc3");
                else
                    b64KYC3 = "";

                // The multipart request is used only when at least one file path is present.
                // Otherwise the text-only overload of addCustomerVendor is called.
                if ((docFile != null && docFile.length() > 0) || (visitingCard != null && visitingCard.length() > 0) || (custImage != null && custImage.length() > 0)
                        || (custImage1 != null && custImage1.length() > 0) || (custImage2 != null && custImage2.length() > 0) || (b64KYC1 != null && b64KYC1.length() > 0)
                        || (b64KYC2 != null && b64KYC2.length() > 0) || (b64KYC3 != null && b64KYC3.length() > 0)) {
                    MultipartBody.Part uploadFile = null;
                    if (!docFile.equalsIgnoreCase("")) {
                        File file = new File(docFile);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        uploadFile = MultipartBody.Part.createFormData("File", file.getName(), fieLsReqBody);
                    }
                    MultipartBody.Part mVisitingCard = null;
                    if (!visitingCard.equalsIgnoreCase("")) {
                        File file = new File(visitingCard);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        mVisitingCard = MultipartBody.Part.createFormData("VisitingCard", file.getName(), fieLsReqBody);
                    }
                    MultipartBody.Part mcustImage = null;
                    if (!custImage.equalsIgnoreCase("")) {
                        File file = new File(custImage);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        mcustImage = MultipartBody.Part.createFormData("CustomerImage", file.getName(), fieLsReqBody);
                    }
                    MultipartBody.Part mcustImage1 = null;
                    if (!custImage1.equalsIgnoreCase("")) {
                        File file = new File(custImage1);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        mcustImage1 = MultipartBody.Part.createFormData("CustomerImage1", file.getName(), fieLsReqBody);
                    }
                    MultipartBody.Part mcustImage2 = null;
                    if (!custImage2.equalsIgnoreCase("")) {
                        File file = new File(custImage2);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        mcustImage2 = MultipartBody.Part.createFormData("CustomerImage2", file.getName(), fieLsReqBody);
                    }
                    MultipartBody.Part kycImage1 = null;
                    if (!b64KYC1.equalsIgnoreCase("")) {
                        File file = new File(b64KYC1);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        kycImage1 = MultipartBody.Part.createFormData("kyc1", file.getName(), fieLsReqBody);
                    }
                    MultipartBody.Part kycImage2 = null;
                    if (!b64KYC2.equalsIgnoreCase("")) {
                        File file = new File(b64KYC2);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        kycImage2 = MultipartBody.Part.createFormData("kyc2", file.getName(), fieLsReqBody);
                    }
                    MultipartBody.Part kycImage3 = null;
                    if (!b64KYC3.equalsIgnoreCase("")) {
                        File file = new File(b64KYC3);
                        RequestBody fieLsReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                        kycImage3 = MultipartBody.Part.createFormData("kyc3", file.getName(), fieLsReqBody);
                    }
                    RequestBody customerVendorDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonObject.optString("CustVendorDetails")));
                    RequestBody addressDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonObject.optString("AddressDetails")));
                    RequestBody taggedUsersList = RequestBody.create(MediaType.parse("text/plain"), jsonObject.optString("TaggedUsersList"));
                    // The source field is fixed to "SalesPro".
                    RequestBody source = RequestBody.create(MediaType.parse("text/plain"), "SalesPro");
                    RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                    RequestBody tokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());
                    RequestBody kycDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonObject.optString("kycDetails")));
                    // Effectively-final copies so the anonymous callback can capture them.
                    HashMap<String, String> finalMap = map;
                    int finalLocal_ID = local_ID;
                    RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).addCustomerVendor(customerVendorDetails, addressDetails, taggedUsersList, tokenID, source, userID, uploadFile
                                    , mVisitingCard, mcustImage, mcustImage1, mcustImage2, kycDetails, kycImage1, kycImage2, kycImage3),
                            new Callback<CustomerVendorDetail>() {
                                @Override
                                public void onResponse(Call<CustomerVendorDetail> call, Response<CustomerVendorDetail> response) {
                                    CustomerVendorDetail customerVendorDetail = response.body();
                                    if (customerVendorDetail != null) {
                                        // Only "Success" and "Invalid Token" are handled. Any
                                        // other status leaves the queued row in place and does not
                                        // add the visit.
                                        if (customerVendorDetail.getStatus().equalsIgnoreCase("Success")) {
                                            CustomerVendorResult customerVendorResult = customerVendorDetail.getData();
                                            if (customerVendorResult != null) {
                                                ArrayList<AddressData> addressDataList = customerVendorResult.getAddressList();
                                                if(addressDataList != null && addressDataList.size() > 0){
                                                    for (int i = 0; i < addressDataList.size(); i++) {
                                                        addressDataList.get(i).setCustVenID(customerVendorResult.getID());
                                                    }
                                                    // The visit's master entry is re-pointed to the
                                                    // server customer ID and the first returned address
                                                    // ID.
                                                    db.updateCustomerAddressIDInMasterForVisit(finalMap.get("Local_ID"), customerVendorResult.getID(), addressDataList.get(0).getAddressID());
                                                }
                                                ArrayList<CustomerTaggedToData> customerTaggedToDataList = customerVendorResult.getTaggedToIDList();
                                                if (customerTaggedToDataList != null && customerTaggedToDataList.size() > 0) {
                                                    for (int i = 0; i < customerTaggedToDataList.size(); i++) {
                                                        customerTaggedToDataList.get(i).setCustomerID(customerVendorResult.getID());
                                                    }
                                                }
                                                Log.e("Add Customer","with Image" + customerVendorResult);
                                                ArrayList<CustomerVendorResult> arrayList = new ArrayList<>();
                                                arrayList.add(customerVendorResult);
                                                // With images, a customer row is updated in place
                                                // under its local ID, while a vendor is inserted as
                                                // a new row.
                                                if (customerVendorResult.getType().equalsIgnoreCase("U"))
                                                    db.updateCustomersDetail(customerVendorResult,finalLocal_ID);
                                                else if (customerVendorResult.getType().equalsIgnoreCase("V"))
                                                    db.insertVendors(arrayList);
                                                Log.d("Outside","local" + finalLocal_ID);
                                                // The queue entry is removed before the local
                                                // cleanup, so a crash here leaves local rows but no
                                                // pending upload.
                                                db.deleteMaster(Integer.parseInt(finalMap.get("_id")));
                                                if(finalLocal_ID > 0){
                                                    Log.d("Inside","local" + finalLocal_ID);
                                                    // Customers were updated in place; only vendors lose their local rows
                                                    if (!customerVendorResult.getType().equalsIgnoreCase("U")
                                                            && customerVendorResult.getType().equalsIgnoreCase("V")) {
                                                        db.deleteVendor(finalLocal_ID);
                                                        db.deleteAddress(finalLocal_ID);
                                                    }
                                                }
                                            }
                                            // Runs even when getData() is null, which throws a
                                            // NullPointerException. It also throws if the address
                                            // list is empty.
                                            custID = customerVendorDetail.getData().getID();
                                            addressID = customerVendorDetail.getData().getAddressList().get(0).getAddressID();
                                            isUploaded = true;
                                            addVisit();
                                        } else if (customerVendorDetail.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<CustomerVendorDetail> call, Throwable t) {
                                    t.printStackTrace();
                                    // On network failure the visit is still added, using whatever
                                    // custID and addressID hold at that point, which may be local
                                    // values.
                                    addVisit();
                                }
                            });
                } else {
                    RequestBody customerVendorDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonObject.optString("CustVendorDetails")));
                    RequestBody addressDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonObject.optString("AddressDetails")));
                    RequestBody taggedUsersList = RequestBody.create(MediaType.parse("text/plain"), jsonObject.optString("TaggedUsersList"));
                    RequestBody source = RequestBody.create(MediaType.parse("text/plain"), "SalesPro");
                    RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                    RequestBody tokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());
                    RequestBody kycDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonObject.optString("kycDetails")));
                    HashMap<String, String> finalMap1 = map;
                    int finalLocal_ID = local_ID;
                    RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).addCustomerVendor(customerVendorDetails, addressDetails, taggedUsersList, tokenID, source, userID, kycDetails),
                            new Callback<CustomerVendorDetail>() {
                                @Override
                                public void onResponse(Call<CustomerVendorDetail> call, Response<CustomerVendorDetail> response) {
                                    CustomerVendorDetail customerVendorDetail = response.body();
                                    if (customerVendorDetail != null) {
                                        if (customerVendorDetail.getStatus().equalsIgnoreCase("Success")) {
                                            CustomerVendorResult customerVendorResult = customerVendorDetail.getData();
                                            if (customerVendorResult != null) {
                                                ArrayList<AddressData> addressDataList = customerVendorResult.getAddressList();
                                                if(addressDataList != null && addressDataList.size() > 0){
                                                    for (int i = 0; i < addressDataList.size(); i++) {
                                                        addressDataList.get(i).setCustVenID(customerVendorResult.getID());
                                                    }
                                                    db.updateCustomerAddressIDInMasterForVisit(finalMap1.get("Local_ID"), customerVendorResult.getID(), addressDataList.get(0).getAddressID());
                                                }

                                                ArrayList<CustomerTaggedToData> customerTaggedToDataList = customerVendorResult.getTaggedToIDList();
                                                // Unlike the image path, this check does not require
                                                // a non-empty list. An empty list simply skips the
                                                // loop.
                                                if (customerTaggedToDataList != null) {
                                                    for (int i = 0; i < customerTaggedToDataList.size(); i++) {
                                                        customerTaggedToDataList.get(i).setCustomerID(customerVendorResult.getID());
                                                    }
                                                }
                                                ArrayList<CustomerVendorResult> arrayList = new ArrayList<>();
                                                arrayList.add(customerVendorResult);
                                                Log.e("Add Customer","No Image" + customerVendorResult);
                                                // Without images, a customer is inserted as a new
                                                // row and its local row is deleted below, rather
                                                // than updated in place.
                                                if (customerVendorResult.getType().equalsIgnoreCase("U"))
                                                    db.insertCustomers(arrayList);
                                                else if (customerVendorResult.getType().equalsIgnoreCase("V"))
                                                    db.insertVendors(arrayList);
                                                Log.d("Outside","loca" + finalLocal_ID);
                                                db.deleteMaster(Integer.parseInt(finalMap1.get("_id")));
                                                if(finalLocal_ID > 0){
                                                    Log.d("Inside","loca" + finalLocal_ID);
                                                    if (customerVendorResult.getType().equalsIgnoreCase("U")) {
                                                        db.deleteCustomer(finalLocal_ID);
                                                    } else if (customerVendorResult.getType().equalsIgnoreCase("V")) {
                                                        db.deleteVendor(finalLocal_ID);
                                                    }
                                                    // Address rows under the local ID are deleted for
                                                    // both customers and vendors.
                                                    db.deleteAddress(finalLocal_ID);
                                                }
                                                // Here the ID update and addVisit run only when data
                                                // is present. An empty address list still throws at
                                                // get(0).
                                                custID = customerVendorDetail.getData().getID();
                                                addressID = customerVendorDetail.getData().getAddressList().get(0).getAddressID();
                                                isUploaded = true;
                                                addVisit();
                                            }
                                        } else if (customerVendorDetail.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<CustomerVendorDetail> call, Throwable t) {
                                    t.printStackTrace();
                                    addVisit();
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the exception came after the upload finished, isUploaded is true and the
                // visit is not added a second time.
                if (!isUploaded)
                    addVisit();
            }
        } else addVisit();
    }
}
