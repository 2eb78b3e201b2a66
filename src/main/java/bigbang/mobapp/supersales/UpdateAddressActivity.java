/*
 * Lets the user edit one stored customer address and send the change to the server. onCreate reads
 * the customer and address IDs from the launching intent and loads the stored address through db.
 * init then fills the form and records a GPS fix into the shared MapResult state. onResume turns a
 * pending MapResult check-in into a reverse-geocoded address and copies its coordinates into the
 * form, then clears the flag. When the update button is pressed, setValidation gates
 * updateAddress, which posts the form as JSON and writes the server's matching address entry back
 * through db.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.MapResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.GPSTracker;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateAddressActivity extends LocationFetchActivity {
    @BindView(R.id.btn_update)
    Button btnUpdate;
    @BindView(R.id.etxt_company_add_line1)
    EditText eTxtAddLine1;
    @BindView(R.id.etxt_company_add_line2)
    EditText eTxtAddLine2;
    @BindView(R.id.etxt_company_add_city)
    EditText eTxtCity;
    @BindView(R.id.etxt_company_add_state)
    EditText eTxtState;
    @BindView(R.id.etxt_company_add_country)
    EditText eTxtCountry;
    @BindView(R.id.etxt_company_add_pincode)
    EditText eTxtPincode;
    @BindView(R.id.etxt_company_add_lat)
    EditText eTxtLat;
    @BindView(R.id.etxt_company_add_long)
    EditText eTxtLong;
    @BindView(R.id.imgbtn_per_map)
    ImageButton imgCheckIn;
    @BindView(R.id.progressBar_company)
    ProgressBar progressBar;

    /**
     * Replaced in onCreate by db.getAddress(addressID); its getCustLocalID is later passed when
     * saving the server's reply, so it must stay the originally loaded record.
     */
    private AddressData addressData = new AddressData();
    private GPSTracker gpsTracker;

    /**
     * Coordinates sent by updateAddress; set from the GPS fix in init and overwritten from
     * MapResult in onResume, never read back from the eTxtLat and eTxtLong boxes.
     */
    private double latitude, longitude;

    /**
     * Both come from intent extras and default to 0 when absent; addressID also selects which
     * entry of the server's AddressList is stored.
     */
    private int customerID, addressID;

    @Override
    public void onLocationDialogResponse(String response) {
        // Translates the dialog's response string into a code; an unrecognised string keeps -1 and
        // falls to the default branch.
        int currentCode = -1;
        switch (response) {
            case "SUCCESS":
                currentCode = 0;
                break;

            case "RESOLUTION_REQUIRED":
                currentCode = 2;
                break;

            case "SETTINGS_CHANGE_UNAVAILABLE":
                currentCode = 3;
                break;

            case "RESULT_OK":
                currentCode = 1;
                break;

            case "RESULT_CANCELED":
                currentCode = 4;
                break;
        }
        // A successful response reruns init so the form is filled; "RESULT_CANCELED" maps to 4
        // and reopens the location dialog, so the user is asked again; other codes are ignored.
        switch (currentCode) {
            case 0:
            case 1:
                init();
                break;
            case 2:
            case 3:
                break;
            case 4:
                callLocationDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_address);
        setActionBarDetail("Update Address");

        // Missing extras read as 0, so a launch without them looks up address 0.
        customerID = getIntent().getIntExtra("CustomerID", 0);
        addressID = getIntent().getIntExtra("AddressMasterID", 0);

        // Must run before init, which copies this record into the form fields.
        addressData = db.getAddress(addressID);

        UIUtils.startStopLocationService(getApplicationContext());

        init();

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when connectivity and the required fields pass.
                if(setValidation()) {
                    updateAddress();
                }
            }
        });


        imgCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the map result as belonging to this per-address screen before the map
                // opens.
                MapResult.setIsPerAddress(true);
                Intent intentSalesMap = new Intent(UpdateAddressActivity.this, MapAddressActivity.class);
                // An empty coordinate box is passed as the string "none" rather than an empty
                // string; longitude travels under the key "lang".
                intentSalesMap.putExtra("lat", eTxtLat.getText().toString().length() > 0 ? eTxtLat.getText().toString() : "none");
                intentSalesMap.putExtra("lang", eTxtLong.getText().toString().length() > 0 ? eTxtLong.getText().toString() : "none");
                hideKeyboard();
                startActivity(intentSalesMap);
            }
        });
    }

    /**
     * Records the current GPS location and fills the form with the stored address.
     */
    private void init() {
        gpsTracker = new GPSTracker(UpdateAddressActivity.this);
        // Without a usable location the form stays empty and only the location dialog is shown;
        // the stored address is not copied into the form in that case.
        if (gpsTracker.canGetLocation()) { // gps enable
            try {
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();

                LatLng latLng = new LatLng(latitude, longitude);
                // Setting the check-in flag makes the next onResume reverse-geocode this fix and
                // copy it into the form.
                MapResult.setIsCheckIn(true);
                MapResult.setCheckinLatLng(latLng);
                MapResult.setLatitude(latitude);
                MapResult.setLongitude(longitude);

                Log.d("UpdateAddress", "Your Location, onResume ==>" + " latitude:" + latitude + ", longitude: " + longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
            eTxtAddLine1.setText(addressData.getAddressLine1());
            eTxtAddLine2.setText(addressData.getAddressLine2());
            eTxtCity.setText(addressData.getCity());
            eTxtCountry.setText(addressData.getCountry());
            eTxtState.setText(addressData.getState());
            eTxtPincode.setText(addressData.getPincode());
            // The coordinate boxes show the session's values, not the GPS fix read above;
            // concatenating with "" turns the numbers into text.
            eTxtLat.setText("" + session.getLatitude());
            eTxtLong.setText("" + session.getLongitude());

        } else {
            // can't get location GPS or Network is not enabled Ask user to enable GPS/network in settings
            callLocationDialog();
        }
    }

    private boolean setValidation() {
        // Connectivity is checked first, so an offline user gets a toast and no field errors.
        if(!cd.isConnectingToInternet()) {
            toast("Please check your internet connection.");
            return false;
        }

        if (eTxtAddLine1.getText().toString().trim().length() == 0) {
            eTxtAddLine1.setError("Enter Address Line 1");
            eTxtAddLine1.requestFocus();
            return false;
        } else if (eTxtCity.getText().toString().trim().length() == 0) {
            eTxtCity.setError("Enter City Name");
            eTxtCity.requestFocus();
            return false;
        }else if (eTxtState.getText().toString().trim().length() == 0) {
            eTxtState.setError("Enter State Name");
            eTxtState.requestFocus();
            return false;
        } else if (eTxtCountry.getText().toString().trim().length() == 0) {
            eTxtCountry.setError("Enter Country Name");
            eTxtCountry.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when a check-in is pending and the device is online. Because onPostExecute
        // clears the flag, coming back to the screen again does not repeat the lookup.
        if (MapResult.isCheckIn() && cd.isConnectingToInternet()) {
            new AsyncTask<Void, Void, Address>() {
                @Override
                protected Address doInBackground(Void... params) {
                    try {
                        // Asks the platform Geocoder for at most one address at the MapResult
                        // point, on the background thread because the lookup can block.
                        List<Address> addresses = new Geocoder(UpdateAddressActivity.this, Locale.getDefault()).getFromLocation(MapResult.getLatitude(), MapResult.getLongitude(),1);
                        if (addresses != null && addresses.size() > 0) {
                            return addresses.get(0);
                        } else {
                            // An empty Geocoder result, like any exception below, falls back to
                            // UIUtils.getAddress with the coordinates passed as strings; the
                            // result is still null-checked in onPostExecute.
                            return UIUtils.getAddress("" + MapResult.getLatitude(), "" + MapResult.getLongitude());
                        }
                    } catch (Exception exp) {
                        Log.e("Register activity", "exp==" + exp);
                        return UIUtils.getAddress("" + MapResult.getLatitude(), "" + MapResult.getLongitude());

                    }
                }

                @Override
                protected void onPostExecute(Address mAddress) {
                    super.onPostExecute(mAddress);
                    try {
                        // Only a non-null address applies the MapResult coordinates to the fields
                        // and boxes, so a failed lookup leaves the previous coordinates in place.
                        if (mAddress != null) {
                            String state = mAddress.getAdminArea();
                            String district = mAddress.getSubAdminArea();
                            String country = mAddress.getCountryName();
                            String pincode = mAddress.getPostalCode();
                            String city = mAddress.getLocality();
                            if (country != null)
                                country = country.replace(" ", "");
                            if (state != null)
                                state = state.replace(" ", "");
                            if (district != null)
                                city = district;
                            if (city != null)
                                city = city.replace(" ", "");

                            latitude = MapResult.getLatitude();
                            longitude = MapResult.getLongitude();

                            eTxtLat.setText("" + MapResult.getLatitude());
                            eTxtLong.setText("" + MapResult.getLongitude());
                        }
                    } catch (Exception e) {
                        Log.e("UpdateAddress", "exp==" + e);
                    }
                    // Cleared whether or not the lookup succeeded, which ends the pending
                    // check-in.
                    MapResult.setIsCheckIn(false);
                }
            }.execute();
        }
    }

    public void updateAddress() {
        try {
            // Keys, including "Lattitude", are sent exactly as written here; AddressID and Type
            // come from the loaded record, not from the form.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Country", eTxtCountry.getText().toString().trim());
            jsonObject.put("State", eTxtState.getText().toString().trim());
            jsonObject.put("City", eTxtCity.getText().toString().trim());
            jsonObject.put("AddressLine1", eTxtAddLine1.getText().toString().trim());
            jsonObject.put("AddressLine2", eTxtAddLine2.getText().toString().trim());
            jsonObject.put("Pincode", eTxtPincode.getText().toString().trim());
            // These are the latitude and longitude fields, so edits typed into the coordinate
            // boxes are not sent.
            jsonObject.put("Lattitude", latitude);
            jsonObject.put("Longitude", longitude);
            jsonObject.put("AddressID", addressData.getAddressID());
            jsonObject.put("Type", addressData.getType());
            jsonObject.put("LastModifiedBy", session.getUserID());

            progressBar.setVisibility(View.VISIBLE);
            // The JSON travels as one string argument alongside the customer ID and the session's
            // company, user and token values.
            Call<String> call = RetrofitClient.getCommonService(getApplicationContext()).updateCustAddress(customerID,
                    jsonObject.toString(),
                    session.getCompanyID(),
                    session.getUserID(),
                    "SalesPro",
                    session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // A null body or a malformed reply throws here or below and is caught at
                        // the end, which hides the progress bar and asks the user to try again.
                        JSONObject jsonObject = new JSONObject(response.body().toString());

                        String msg = jsonObject.optString("message");
                        toast(msg);

                        // getJSONObject and getJSONArray throw when "data" or "AddressList" is
                        // missing, which also ends in the catch.
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("AddressList");

                        if(jsonArray != null) {
                            for (int i=0; i<jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                // Only entries whose AddressID equals the one this screen opened
                                // are stored; if that ID appeared twice, each entry would be
                                // written.
                                if(jsonObject1.optInt("AddressID") == addressID) {
                                    // This local shadows the field, so the field is reached as
                                    // UpdateAddressActivity.this.addressData to supply the local
                                    // ID.
                                    AddressData addressData = new AddressData();
                                    addressData.setAddressID(jsonObject1.optInt("AddressID"));
                                    addressData.setCountry(jsonObject1.optString("Country"));
                                    addressData.setState(jsonObject1.optString("State"));
                                    addressData.setCity(jsonObject1.optString("City"));
                                    addressData.setAddressLine1(jsonObject1.optString("AddressLine1"));
                                    addressData.setAddressLine2(jsonObject1.optString("AddressLine2"));
                                    addressData.setPincode(jsonObject1.optString("Pincode"));
                                    addressData.setLattitude(jsonObject1.optString("Lattitude"));
                                    addressData.setLongitude(jsonObject1.optString("Longitude"));
                                    addressData.setLastModifiedBy(jsonObject1.optInt("LastModifiedBy"));
                                    addressData.setType(jsonObject1.optString("Type"));
                                    addressData.setVerified(jsonObject1.optBoolean("Verified"));

                                    // Stores the server's version keyed by customer ID and by the
                                    // local ID of the record loaded in onCreate.
                                    db.updateCustomerAddressDetail(addressData, customerID, UpdateAddressActivity.this.addressData.getCustLocalID());
                                }
                            }
                        }
                        // The progress bar is hidden on every path: here, in the catch, and in
                        // onFailure.
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                        longToast("Unable to update address, Please try again");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    t.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    // Every failure, not only a timeout, shows this message.
                    longToast("Connection Timeout, Please try again");
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                // The home action picks a HomeActivity target by role ID: 9 opens "report", 5 to 7
                // open "dashboard", and 8 opens "salesplan". Any other role does nothing yet still
                // consumes the event.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);

                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);

                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            case android.R.id.home:
                // The action-bar up button simply closes this screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
