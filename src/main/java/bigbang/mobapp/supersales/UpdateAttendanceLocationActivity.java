/*
 * Lets the user pick the work location that attendance is recorded against, saves it to the server
 * and caches the server's answer in the session. The location-type spinner is built from the types
 * the session enables. The chosen type decides which panels show and where the address spinner's
 * entries come from: company addresses for Office, the employee's permanent address for Home, the
 * stored addresses of the picked vendor or customer, or none for the two travel types. Vendor and
 * customer lists are loaded from the local database and cached, and a search dialog lets the user
 * find one by name and select it in the party spinner. Saved location details in the session
 * preselect the type, the party and the address on entry. On a successful update the returned data
 * replaces the session copy, an "activity" broadcast is sent and the screen closes.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.adapter.SpinnerLocationAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.DefaultLocationData;
import bigbang.mobapp.supersales.results.DefaultLocationResponse;
import bigbang.mobapp.supersales.results.LocationType;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateAttendanceLocationActivity extends BaseActivity {
    @BindView(R.id.spnrLocation)
    Spinner spnrLocationList;
    @BindView(R.id.spinner_addressList)
    Spinner spinnerAddress;
    @BindView(R.id.txtAddress)
    CustomTextView txtAddress;
    @BindView(R.id.linear_AddressList)
    LinearLayout linear_AddressList;
    /**
     * One map per entry in the address spinner, with keys ID, name, AddressList, latitude and
     * longitude. getAddress rebuilds it in place, and it is read by spinner position when the
     * update is sent.
     */
    ArrayList<HashMap<String, String>> addressList = new ArrayList<HashMap<String, String>>();
    @BindView(R.id.spinner_vendorlocation)
    Spinner spnrVendorLocation;
    @BindView(R.id.txt_sp_select)
    CustomTextView txt_sp_select;
    @BindView(R.id.linear_vendorlocation)
    LinearLayout linearVendorLocation;
    /**
     * Items offered in the search dialog. It is cleared on every location-type change and refilled
     * with the vendor or customer list for that type.
     */
    ArrayList<CustomerVendorResult> ListForSpinner = new ArrayList<>();
    String addressId;
    /**
     * Adapter shared by the vendor/customer spinner and the search dialog, so opening or typing in
     * the dialog replaces whatever adapter this field held before.
     */
    SpinAdapter adapter;
    /**
     * Current search text and its matches in the search dialog; both are rewritten on every
     * keystroke.
     */
    String tmpTextCustomer;
    ArrayList<CustomerVendorResult> tmpListCust = new ArrayList<>();
    /**
     * Cached customers from the local database. onItemSelected treats an empty list as not loaded
     * yet, so it calls getCustomers again for as long as the list stays empty.
     */
    private ArrayList<CustomerVendorResult> customerArrayList = new ArrayList<CustomerVendorResult>();
    private ArrayList<CustomerVendorResult> vendorArrayList = new ArrayList<CustomerVendorResult>();
    /**
     * Label of the chosen location type, kept in step with the type spinner by onItemSelected and
     * onItemSelected1. The search dialog's click handler reads it to know which cached list the
     * picked item belongs to.
     */
    String locationType = "Office";
    /**
     * Customer or vendor ID from the saved location, used to preselect that party when its list is
     * first loaded; 0 means there is nothing to restore.
     */
    int clientVendorId = 0;
    /**
     * Location types in the same order as the type spinner's items, so a spinner position is also
     * an index into this list.
     */
    List<LocationType> locationTypeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_attendance_location);
        Init();
    }

    /**
     * The type drop-down has to be built before setDefaultLocation runs, because that method looks
     * up spinner positions in locationTypeList.
     */
    private void Init() {
        setActionBarDetail("Update Work Location");
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The party spinner cannot be opened directly. Parties are picked through the search
        // dialog opened from txt_sp_select, which then sets the spinner's selection.
        spnrVendorLocation.setClickable(false);
        spnrVendorLocation.setEnabled(false);
        setDynamicLocationTypeDropDown();
        setDefaultLocation();
        txt_sp_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(ListForSpinner);
            }
        });
    }

    /**
     * Selects the saved location type in the type spinner. Types 2, 3, 4, 7 and 8 are looked up by
     * their own ID, and anything else falls back to Office (1). A type the spinner does not offer
     * resolves to position 0. For example, with the spinner holding Office, Vendor and Customer
     * and a saved type of 2, the selection becomes position 2. A missing or unreadable session
     * value ends in the catch and leaves the default selection.
     */
    private void setDefaultLocation() {
        String jsonLocation=session.getLocationDetail();
        try{
            DefaultLocationData defaultLocationData = new DefaultLocationData();
            defaultLocationData = new Gson().fromJson(jsonLocation, DefaultLocationData.class);
            int locationTypeId=defaultLocationData.getLocationType();
            // Kept for getCustomers and getVendors, which run later when the Vendor or Customer
            // type is selected.
            clientVendorId=defaultLocationData.getClientVendorID();
            if (locationTypeId==3)
                spnrLocationList.setSelection(getLocationTypeSpinnerIndexById(3));
            else if (locationTypeId==2)
                spnrLocationList.setSelection(getLocationTypeSpinnerIndexById(2));
            else if (locationTypeId==4)
                spnrLocationList.setSelection(getLocationTypeSpinnerIndexById(4));
            else if (locationTypeId==7)
                spnrLocationList.setSelection(getLocationTypeSpinnerIndexById(7));
            else if (locationTypeId==8)
                spnrLocationList.setSelection(getLocationTypeSpinnerIndexById(8));
            else
                spnrLocationList.setSelection(getLocationTypeSpinnerIndexById(1));
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Update button handler; it checks connectivity first so no request is started offline.
     */
    @OnClick(R.id.btn_update)
    void WorkLocation() {
        if (cd.isConnectingToInternet())
            updateWorkLocation();
        else
            toast(getString(R.string.no_internet));
    }

    /**
     * Sends the selected type, address and party to the server and handles the reply.
     */
    private void updateWorkLocation() {
        showProgressbar("Update attendance work location");
        int vendorCustID = 0;
        // The party ID is read by position from the cached list that matches the chosen type, so
        // the party spinner must be showing that same list. Every other type sends 0.
        if (spnrLocationList.getSelectedItem().toString().equals("Vendor"))
            vendorCustID = vendorArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID();
        else if (spnrLocationList.getSelectedItem().toString().equals("Customer"))
            vendorCustID = customerArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID();
        if (!spnrLocationList.getSelectedItem().toString().equalsIgnoreCase("Travel Local")
                && !spnrLocationList.getSelectedItem().toString().equalsIgnoreCase("Travel Upcountry")
                && spinnerAddress.getSelectedItemPosition() < 0) {
            dismiss();
            toast("No address available");
            return;
        }
        // The two travel types have no address and send "0". Every other type takes the ID of the
        // addressList entry at the address spinner's position.
        String addressId=spnrLocationList.getSelectedItem().toString().equalsIgnoreCase("Travel Local")
                ||spnrLocationList.getSelectedItem().toString().equalsIgnoreCase("Travel Upcountry")
                ? "0" : addressList.get(spinnerAddress.getSelectedItemPosition()).get("ID");
        String locationType=spnrLocationList.getSelectedItem().toString();
        // The server receives "Travel" for Travel Local, while "Travel Upcountry" is sent
        // unchanged.
        if (locationType.equalsIgnoreCase("Travel Local"))
            locationType="Travel";
        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).setDefaultSettings(locationType,
                addressId, vendorCustID, session.getUserID(), session.getCompanyID(), session.getTokenID()), new Callback<DefaultLocationResponse>() {
            @Override
            public void onResponse(Call<DefaultLocationResponse> call, Response<DefaultLocationResponse> response) {
                DefaultLocationResponse defaultLocationResponse = response.body();
                if (defaultLocationResponse == null) {
                    dismiss();
                    longToast("Something went wrong, Please try again");
                    return;
                }
                // On Success the returned data is serialised back to JSON and becomes the
                // session's location detail, which setDefaultLocation and getAddress read on the
                // next visit. The "activity" broadcast goes to any receiver registered for that
                // action.
                if (defaultLocationResponse.getStatus().equalsIgnoreCase("Success")) {
                    toast(defaultLocationResponse.getMessage());
                    String json = new Gson().toJson(defaultLocationResponse.getData());
                    session.setLocationDetail("" + json);
                    Intent intent = new Intent();
                    intent.setAction("activity");
                    sendBroadcast(intent);
                    dismiss();
                    finish();
                } else if (defaultLocationResponse.getStatus().equalsIgnoreCase("Error"))
                    toast(defaultLocationResponse.getMessage());
                else if (defaultLocationResponse.getStatus().equalsIgnoreCase("Invalid Token"))
                    session.logoutUser();
                // Runs for every status, so the progress bar is also closed when the status is
                // none of the three handled ones.
                dismiss();
            }
            @Override
            public void onFailure(Call<DefaultLocationResponse> call, Throwable t) {
                // On a network failure or timeout the progress bar is closed and the user is asked
                // to retry; nothing in the session changes.
                dismiss();
                longToast("Connection Timeout, Please try again");
            }
        });
    }
    /**
     * Loads customers from the local database into the cache and the party spinner. If there are
     * none, the party panel is hidden and the type spinner goes back to its first entry. Otherwise
     * the list is also added to the search dialog's items. A saved clientVendorId then selects the
     * matching customer; with no saved ID, the addresses of the customer at the spinner's current
     * position are loaded instead.
     */
    private void getCustomers() {
        customerArrayList = new ArrayList<CustomerVendorResult>();
        customerArrayList = db.getCustomers(UpdateAttendanceLocationActivity.this, true);
        if (customerArrayList.size() == 0) {
            linearVendorLocation.setVisibility(View.GONE);
            spnrLocationList.setSelection(0);
        } else {
            linearVendorLocation.setVisibility(View.VISIBLE);
            linear_AddressList.setVisibility(View.VISIBLE);
            adapter = new SpinAdapter<CustomerVendorResult>(UpdateAttendanceLocationActivity.this, customerArrayList, R.layout.custom_dropdown_text);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrVendorLocation.setAdapter(adapter);
            ListForSpinner.addAll(customerArrayList);
            if (clientVendorId>0){
                // Linear search by ID. The first match wins, and no match leaves the selection
                // untouched.
                for(int i=0;i<customerArrayList.size();i++){
                    if (customerArrayList.get(i).getID()==clientVendorId){
                        spnrVendorLocation.setSelection(i);
                        break;
                    }
                }
            } else{
                linearVendorLocation.setVisibility(View.VISIBLE);
                linear_AddressList.setVisibility(View.VISIBLE);
                if (customerArrayList.size() == 0) {
                    toast("No Clients available");
                    linearVendorLocation.setVisibility(View.GONE);
                    spnrLocationList.setSelection(0);
                }
                getAddress(2);
            }
        }
    }
    /**
     * Same flow as getCustomers but for vendors, loading vendor addresses (code 1) when no saved
     * ID is set.
     */
    private void getVendors() {
        vendorArrayList = new ArrayList<CustomerVendorResult>();
        vendorArrayList = db.getVendors();
        if (vendorArrayList.size() == 0) {
            linearVendorLocation.setVisibility(View.GONE);
            spnrLocationList.setSelection(0);
        } else {
            linearVendorLocation.setVisibility(View.VISIBLE);
            linear_AddressList.setVisibility(View.VISIBLE);
            adapter = new SpinAdapter<CustomerVendorResult>(UpdateAttendanceLocationActivity.this, vendorArrayList, R.layout.custom_dropdown_text);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrVendorLocation.setAdapter(adapter);
            ListForSpinner.addAll(vendorArrayList);
            if (clientVendorId>0){
                for(int i=0;i<vendorArrayList.size();i++){
                    if (vendorArrayList.get(i).getID()==clientVendorId){
                        spnrVendorLocation.setSelection(i);
                        break;
                    }
                }
            } else{
                linearVendorLocation.setVisibility(View.VISIBLE);
                linear_AddressList.setVisibility(View.VISIBLE);
                if (vendorArrayList.size() == 0) {
                    toast("No vendors available");
                    linearVendorLocation.setVisibility(View.GONE);
                    spnrLocationList.setSelection(0);
                }
                getAddress(1);
            }
        }
    }
    /**
     * Opens a search dialog over the given list. On each text change the list is filtered into
     * tmpListCust and the matches are shown through a new adapter, which is also stored in the
     * adapter field. An empty query shows the whole list again. A tap closes the dialog and
     * selects the same party in the party spinner.
     */
    private void showDialog(final ArrayList<CustomerVendorResult> list) {
        final Dialog dialog = new Dialog(UpdateAttendanceLocationActivity.this);
        LayoutInflater inflater1 = getLayoutInflater();
        View convertView = inflater1.inflate(R.layout.custom_search_dialog, null);
        final ListView lv = (ListView) convertView.findViewById(R.id.list_contacts);
        final EditText edt_search_di = (EditText) convertView.findViewById(R.id.etxt_searchbar);
        adapter = new SpinAdapter<CustomerVendorResult>(UpdateAttendanceLocationActivity.this, list, R.layout.custom_dropdown_text);
        lv.setAdapter(adapter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(convertView);
        dialog.show();
        edt_search_di.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tmpTextCustomer = edt_search_di.getText().toString().trim() + "";
                tmpListCust.clear();
                // A null or empty source list leaves the dialog's list unchanged while the user
                // types.
                if (list != null && list.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // The match is a case-insensitive substring test on the name. For
                            // example, typing "ab" keeps both "Abc Traders" and "Slab Works".
                            if (list.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase())) {
                                tmpListCust.add(list.get(i));
                            }
                        }
                        UpdateAttendanceLocationActivity.this.adapter.notifyDataSetChanged();
                        UpdateAttendanceLocationActivity.this.adapter = new SpinAdapter<CustomerVendorResult>(UpdateAttendanceLocationActivity.this, tmpListCust, R.layout.custom_dropdown_text);
                        lv.setAdapter(UpdateAttendanceLocationActivity.this.adapter);
                    } else {
                        UpdateAttendanceLocationActivity.this.adapter.notifyDataSetChanged();
                        UpdateAttendanceLocationActivity.this.adapter = new SpinAdapter<CustomerVendorResult>(UpdateAttendanceLocationActivity.this, list, R.layout.custom_dropdown_text);
                        lv.setAdapter(UpdateAttendanceLocationActivity.this.adapter);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        dialog.findViewById(R.id.ll_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The tapped item may come from the filtered adapter, so it is mapped back to its
                // index in the cached list by ID. The loop does not stop at a match, so with
                // duplicate IDs the last one is selected. Taps while the type is Office are
                // ignored.
                if (!locationType.equals("Office")) {
                    if (locationType.equals("Vendor")) {
                        CustomerVendorResult pobj = new CustomerVendorResult();
                        pobj = (CustomerVendorResult) parent.getAdapter().getItem(position);
                        if (vendorArrayList != null && vendorArrayList.size() > 0) {
                            for (int i = 0; i < vendorArrayList.size(); i++) {
                                if (vendorArrayList.get(i).getID().equals(pobj.getID())) {
                                    spnrVendorLocation.setSelection(i);
                                }
                            }
                        }
                    } else if (locationType.equals("Customer")) {
                        CustomerVendorResult pobj = new CustomerVendorResult();
                        pobj = (CustomerVendorResult) parent.getAdapter().getItem(position);
                        if (customerArrayList != null && customerArrayList.size() > 0) {
                            for (int i = 0; i < customerArrayList.size(); i++) {
                                if (customerArrayList.get(i).getID().equals(pobj.getID())) {
                                    spnrVendorLocation.setSelection(i);
                                }
                            }
                        }
                    }
                }
            }

        });
    }
    private void getAddress(int i) {
        // Cleared first so entries from the previous type never remain. A failure in any branch is
        // only logged and leaves the list empty or partly filled.
        addressList.clear();
        if (i == 0) {
            try {
                ArrayList<AddressData> addressDataList = session.getCompanyAddresses();
                if (addressDataList != null && addressDataList.size() > 0) {
                    for (int j = 0; j < addressDataList.size(); j++) {
                        AddressData addressData = addressDataList.get(j);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("ID", "" + addressData.getAddressID());
                        hashMap.put("name", addressData.getAddressLine1() + "," + addressData.getAddressLine2());
                        hashMap.put("AddressList", addressData + "");
                        hashMap.put("latitude", addressData.getLattitude() + "");
                        hashMap.put("longitude", addressData.getLongitude() + "");
                        addressList.add(hashMap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == 2) {
            try {
                // This is a spinner position, not an ID; it is turned into the customer's ID
                // through the cached list before the database lookup.
                int customerId = spnrVendorLocation.getSelectedItemPosition();
                if (customerArrayList != null && customerArrayList.size() > 0) {
                    ArrayList<AddressData> companyAddresses = db.getCustVenAddress(customerArrayList.get(customerId).getID());
                    if (companyAddresses != null && companyAddresses.size() > 0) {
                        for (int j = 0; j < companyAddresses.size(); j++) {
                            AddressData addressData = companyAddresses.get(j);
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("ID", "" + addressData.getAddressID());
                            hashMap.put("name", addressData.getAddressLine1() + "," + addressData.getAddressLine2());
                            hashMap.put("AddressList", addressData + "");
                            hashMap.put("latitude", addressData.getLattitude() + "");
                            hashMap.put("longitude", addressData.getLongitude() + "");
                            addressList.add(hashMap);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == 1) {
            try {
                int vendorId = spnrVendorLocation.getSelectedItemPosition();
                if (vendorArrayList != null && vendorArrayList.size() > 0) {
                    ArrayList<AddressData> vendorAddress = db.getCustVenAddress(vendorArrayList.get(vendorId).getID());
                    if (vendorAddress != null && vendorAddress.size() > 0) {
                        for (int j = 0; j < vendorAddress.size(); j++) {
                            AddressData addressData = vendorAddress.get(j);
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("ID", "" + addressData.getAddressID());
                            hashMap.put("name", addressData.getAddressLine1() + "," + addressData.getAddressLine2());
                            hashMap.put("AddressList", addressData + "");
                            hashMap.put("latitude", addressData.getLattitude() + "");
                            hashMap.put("longitude", addressData.getLongitude() + "");
                            addressList.add(hashMap);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == 3) {
            try {
                ArrayList<AddressData> empAddressList = new ArrayList<>();
                if (session.getLoginCredential() != null) {
                    // The permanent address is stored as JSON, so Home offers at most this one
                    // entry.
                    AddressData addressData = new Gson().fromJson(session.getLoginCredential().getPerAddress(), AddressData.class);
                    if (addressData != null)
                        empAddressList.add(addressData);
                }
                if (empAddressList.size() > 0) {
                    for (int j = 0; j < empAddressList.size(); j++) {
                        AddressData addressData = empAddressList.get(j);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("ID", "" + addressData.getAddressID());
                        hashMap.put("name", addressData.getAddressLine1() + "," + addressData.getAddressLine2());
                        hashMap.put("AddressList", addressData + "");
                        hashMap.put("latitude", addressData.getLattitude() + "");
                        hashMap.put("longitude", addressData.getLongitude() + "");
                        addressList.add(hashMap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SpinnerLocationAdapter adapter = new SpinnerLocationAdapter(UpdateAttendanceLocationActivity.this, R.layout.spinner_item, addressList);
        spinnerAddress.setAdapter(adapter);
        // Restore the saved address selection once the spinner has its new adapter
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    String jsonLocation=session.getLocationDetail();
                    DefaultLocationData defaultLocationData = new DefaultLocationData();
                    defaultLocationData = new Gson().fromJson(jsonLocation, DefaultLocationData.class);
                    // Matching is by string: a saved AddressID of 42 selects the first entry whose
                    // ID is "42". A value of 0 or below restores nothing. Because the loop runs
                    // after the one-second delay, it searches whatever addressList holds at that
                    // moment.
                    int AddressId=defaultLocationData.getAddressID();
                    if (AddressId>0){
                        for(int i=0;i<addressList.size();i++){
                            if (addressList.get(i).get("ID").equals(AddressId+""))
                            {
                                spinnerAddress.setSelection(i);
                                break;
                            }
                        }
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }, 1000);
    }

    /**
     * Reacts to a new location type. It clears the search items, records the type, sets which
     * panels show and loads the matching addresses. Vendor and Customer load from the database
     * only while their cache is empty; after that the cache is reused with a HintAdapter and its
     * addresses are loaded directly. The travel types hide both panels and clear the shown
     * address, and Home shows only the address panel with the employee's own address.
     */
    void onItemSelected(int position) {
        if (ListForSpinner != null)
            ListForSpinner.clear();
        locationType = spnrLocationList.getSelectedItem() + "";
        if (locationType.equals("Office")) {
            linearVendorLocation.setVisibility(View.GONE);
            linear_AddressList.setVisibility(View.VISIBLE);
            getAddress(0);
        } else if (locationType.equals("Vendor")) {
            if (vendorArrayList.size() == 0)
                getVendors();
            else {
                ListForSpinner.addAll(vendorArrayList);
                linearVendorLocation.setVisibility(View.VISIBLE);
                linear_AddressList.setVisibility(View.VISIBLE);
                if (vendorArrayList.size() == 0) {
                    toast("No vendors available");
                    linearVendorLocation.setVisibility(View.GONE);
                    spnrLocationList.setSelection(0);
                }
                spnrVendorLocation.setAdapter(new HintAdapter(UpdateAttendanceLocationActivity.this, vendorArrayList, R.layout.custom_dropdown_text));
                getAddress(1);
            }
        } else if (locationType.equals("Customer")) {
            if (customerArrayList.size() == 0)
                getCustomers();
            else {
                ListForSpinner.addAll(customerArrayList);
                linearVendorLocation.setVisibility(View.VISIBLE);
                linear_AddressList.setVisibility(View.VISIBLE);
                if (customerArrayList.size() == 0) {
                    toast("No Clients available");
                    linearVendorLocation.setVisibility(View.GONE);
                    spnrLocationList.setSelection(0);
                }
                spnrVendorLocation.setAdapter(new HintAdapter(UpdateAttendanceLocationActivity.this, customerArrayList, R.layout.custom_dropdown_text));
                getAddress(2);
            }
        } else if (locationType.equals("Travel Local")) {
            linearVendorLocation.setVisibility(View.GONE);
            linear_AddressList.setVisibility(View.GONE);
            txtAddress.setText("");
        } else if (locationType.equals("Travel Upcountry")) {
            linearVendorLocation.setVisibility(View.GONE);
            linear_AddressList.setVisibility(View.GONE);
            txtAddress.setText("");
        } else if (locationType.equals("Home")) {
            linearVendorLocation.setVisibility(View.GONE);
            linear_AddressList.setVisibility(View.VISIBLE);
            getAddress(3);
        }
    }

    /**
     * Addresses depend on which party is chosen, so this reloads the address list for the current
     * party when the type is Vendor or Customer. Other types keep their list.
     */
    void onItemSelected1(int position) {
        locationType = spnrLocationList.getSelectedItem() + "";
        if (locationType.equals("Vendor"))
            getAddress(1);
        else if (locationType.equals("Customer"))
            getAddress(2);
    }

    /**
     * Shows the stored string form of the address at the given position; the position must lie
     * within addressList.
     */
    void onItemSelected3(int position) {
        txtAddress.setText(buildAddress(addressList.get(position).get("AddressList")));
    }

    /**
     * Puts an "Address:" header line before the text. Null or empty input gives the header alone,
     * "Address:\n".
     */
    private String buildAddress(String address) {
        StringBuffer sbrContact = new StringBuffer();
        sbrContact.append("Address:");
        sbrContact.append("\n");
        if (address != null && address.length() > 0)
            sbrContact.append(address);
        return sbrContact.toString();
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
                // Role 9 opens the report, roles 5 to 7 the dashboard and role 8 the sales plan.
                // Any other role stays on this screen, yet the item still counts as handled.
                if (session.getRoleID() == 9)
                    startActivity("goto", "report", HomeActivity.class);
                else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                    startActivity("goto", "dashboard", HomeActivity.class);
                else if (session.getRoleID() == 8)
                    startActivity("goto", "salesplan", HomeActivity.class);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the first position whose type has the given ID. An ID not in the list gives 0, the
     * same as the first entry.
     */
    private int getLocationTypeSpinnerIndexById(int id){
        int spnrIndex=0;
        for ( LocationType locationType : locationTypeList ) {
            if (locationType.getId()==id)
                return spnrIndex;
            spnrIndex++;
        }
        return 0;
    }
    /**
     * Builds the type spinner from the session's enabled types in a fixed order: Office (1), Home
     * (8), Travel Local (4), Travel Upcountry (7), Vendor (3), Customer (2). The rest of the
     * screen compares against these labels, so they must match the strings used in onItemSelected
     * and updateWorkLocation. For example, with only Office and Customer enabled, the spinner
     * shows two items and ID 2 maps to position 1.
     */
    private void setDynamicLocationTypeDropDown() {
        if (session.officeType())
            locationTypeList.add(new LocationType(1, "Office"));
        if (session.homeType())
            locationTypeList.add(new LocationType(8, "Home"));
        if (session.travelLocalType())
            locationTypeList.add(new LocationType(4, "Travel Local"));
        if (session.travelUpCountryType())
            locationTypeList.add(new LocationType(7, "Travel Upcountry"));
        if (session.vendorType())
            locationTypeList.add(new LocationType(3, "Vendor"));
        if (session.customerType())
            locationTypeList.add(new LocationType(2, "Customer"));
        // Items are copied in list order so spinner positions and locationTypeList indexes stay
        // aligned.
        String[] items = new String[locationTypeList.size()];
        int i = 0;
        for ( LocationType locationType : locationTypeList ) {
            items[i] = locationType.getName();
            i++;
        }
        ArrayAdapter adapter = new ArrayAdapter(UpdateAttendanceLocationActivity.this, android.R.layout.simple_list_item_1, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrLocationList.setAdapter(adapter);
    }
}
