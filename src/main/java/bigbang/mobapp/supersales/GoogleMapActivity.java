/*
 * Shows a customer's stored location and the user's own position on a Google map, and lets the
 * user replace the customer address coordinates with their current position. onCreate starts the
 * location service when fine location permission is held. After 30 seconds it copies the session's
 * latitude and longitude into curLat/curLng and enables the update button. onResume reads the
 * customer coordinates from the launching intent and requests the map asynchronously. onMapReady
 * stores the map and calls initializeMap, which draws the circle and markers. The update button
 * asks for confirmation, then updateAddress sends the local address with curLat/curLng to the
 * server and writes the returned copy back to the local database.
 */
package bigbang.mobapp.supersales;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleMapActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Update button, bound by view binding. It stays disabled until the 30-second timer fires, and
     * is visible only when the intent carries a CustomerID.
     */
    @BindView(R.id.btn_update_address)
    Button btnUA;

    @BindView(R.id.progressBar_company)
    ProgressBar progressBar;

    /**
     * Null until onMapReady assigns it. initializeMap checks for null before drawing anything.
     */
    private GoogleMap googleMap;
    /**
     * Both are read from the intent extras and default to 0. addressID selects the local address
     * row to send and the server entry to write back.
     */
    private int addressID, customerID;
    /**
     * Customer coordinates, parsed from the intent's "lat" and "lang" string extras.
     */
    private double latitude, longitude;
    /**
     * The user's own position, taken from the session. The pair 0,0 means no fix yet, and the Yes
     * handler refuses to update while both are still zero.
     */
    private double curLat = 0, curLng = 0;
    private AlertDialogManager alert = new AlertDialogManager();
    /**
     * Holds the single one-shot task scheduled in onCreate.
     */
    private Timer timer = new Timer();

    // as we provide onMapReadyCallback implementation to this activity,
    // the map is not null when onMapReady is called.
    // add markers to the map here

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_address);

        // Without fine location permission the service is not started here.
        if (UIUtils.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, GoogleMapActivity.this))
            startService(new Intent(GoogleMapActivity.this, LocationService.class));

        setActionBarDetail("Google Map");

        // This status is only logged. initializeMap checks availability again and shows the error
        // dialog there.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        Log.e("MapAddress", "status==" + status);

        longToast("Please wait while system fetches accurate location");
        // The button is disabled and the spinner shown so the user cannot submit coordinates
        // before the location has had time to settle.
        btnUA.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // TimerTask runs on the Timer's background thread, so the view changes and field writes
        // are posted through runOnUiThread. It fires once, after 30000 ms (30 s).
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnUA.setEnabled(true);
                        progressBar.setVisibility(View.GONE);

                        // Overwrites any values initializeMap set earlier with the session's
                        // latest fix.
                        curLat  = session.getLatitude();
                        curLng = session.getLongitude();
                    }
                });
            }
        }, 30000);

        btnUA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GoogleMapActivity.this);
                builder.setTitle("SuperSales");
                builder.setCancelable(false);
                builder.setMessage("Are you sure, you want to set your current location as Customer location?");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Only both coordinates being exactly zero counts as no location. A
                            // latitude of 0 with a non-zero longitude still goes on to
                            // updateAddress.
                            if (curLat == 0 && curLng == 0 ) {
                                toast("Can't Find your location");
                            } else {
                                updateAddress();
                            }
                        } catch (Exception e) {
                            // Do Nothing
                        }
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        dialog.cancel();
                    }
                });

                // The dialog returned by create() is discarded; show() builds and displays its
                // own.
                builder.create();
                builder.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With no connectivity only the alert appears: the intent extras are not read and the map
        // is never requested.
        if (!cd.isConnectingToInternet()) {
            alert.showAlertDialog(GoogleMapActivity.this, "Internet Connection Error",
                    "Please connect to working Internet connection", true);
        } else {
            Intent intent = getIntent();
            String strLatitude = intent.getStringExtra("lat");
            String strLongitude = intent.getStringExtra("lang");
            // The presence of CustomerID chooses edit mode, which shows the button and reads both
            // IDs. Without it the screen is view-only.
            if (intent.hasExtra("CustomerID")) {
                btnUA.setVisibility(View.VISIBLE);
                customerID = intent.getIntExtra("CustomerID", 0);
                addressID = intent.getIntExtra("AddressMasterID", 0);
            } else {
                btnUA.setVisibility(View.GONE);
            }

            // Empty or literal "0" coordinates skip the map with a toast. A value such as "0.0"
            // matches neither test, so the map loads centred on 0,0.
            if (strLatitude.equalsIgnoreCase("") || strLongitude.equalsIgnoreCase("")) {
                toast("Customer Location is 0");
            } else if (strLatitude.equalsIgnoreCase("0") || strLongitude.equalsIgnoreCase("0")) {
                toast("Customer Location is 0");
            } else {
                try {
                    // A parse failure lands in the empty catch below, so the map is never
                    // requested.
                    latitude = Double.parseDouble(strLatitude);
                    longitude = Double.parseDouble(strLongitude);

                    // initialize the googlemaps
                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().
                            findFragmentById(R.id.checkin_map);
                    // Calls back onMapReady on this activity. This runs on every onResume, and
                    // initializeMap clears the map before drawing the circle and markers again.
                    mapFragment.getMapAsync(this);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Draws the map content once googleMap is set. Unless Play services are missing or location
     * permission is absent, it centres the map on the customer, enables the my-location layer,
     * draws the user's radius circle and adds both markers.
     */
    private void initializeMap() {
        if (googleMap == null) {
            Toast.makeText(getApplicationContext(), "Sorry! unable to create map",
                    Toast.LENGTH_SHORT).show();
        } else {
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
            // The error dialog is shown with request code 10, and nothing is drawn on the map.
            if (status != ConnectionResult.SUCCESS) {
                int requestCode = 10;
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
                dialog.show();
            } else {
                LatLng latLng = new LatLng(latitude, longitude);

                // Seeds the user's position from the session as soon as the map is ready. The
                // timer task later overwrites these values.
                curLat = session.getLatitude();
                curLng = session.getLongitude();

                // Zoom level 13, centred on the customer. This happens before the permission
                // check, so the camera moves even when the method returns early.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                // Without fine or coarse permission only the my-location layer is skipped; the
                // circle and markers still show.
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                }
                googleMap.clear();

                // Instantiates a new CircleOptions object and defines the center and radius
                googleMap.addCircle(new CircleOptions()
                        .center(new LatLng(session.getLatitude(), session.getLongitude())).
                                radius(session.getRadius()).strokeColor(Color.BLUE).strokeWidth(3));

                // The customer gets the red icon (color false) and the user's session position
                // gets the blue one.
                onAddMarker(new LatLng(latitude, longitude), "Customer location", false);
                onAddMarker(new LatLng(session.getLatitude(), session.getLongitude()), "Your position on map", true);
            }
        }
    }

    /**
     * color true selects the map_mark_blue drawable and false selects mark_red. Markers are not
     * draggable. Any exception, such as googleMap being null, is logged and not rethrown.
     */
    public void onAddMarker(LatLng markerPoint, String markerText, boolean color) {
        try {
            if(color) {
                MarkerOptions markerOpt = new MarkerOptions()
                        .position(markerPoint).title(markerText)
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark_blue));
                googleMap.addMarker(markerOpt);
            } else {
                MarkerOptions markerOpt = new MarkerOptions()
                        .position(markerPoint).title(markerText)
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_red));
                googleMap.addMarker(markerOpt);
            }
        } catch (Exception e) {
            Log.e("Add marker", "exception ==> "+e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);

        // Role 0 loses the home action entirely.
        if (session.getRoleID() == 0) {
            menu.removeItem(R.id.action_home);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_home:
                // Role 9 goes to the report screen, roles 5 to 7 to the dashboard and role 8 to
                // the sales plan. For any other role the item is consumed and nothing happens.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) { // to go to Sales Plan
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies every field of the local address row for addressID except the coordinates, which come
     * from curLat/curLng. LastModifiedBy is set to the current user. The "Lattitude" key spelling
     * is used both here and when parsing the response.
     */
    public void updateAddress() {
        try {
            AddressData address = db.getAddress(addressID);

            JSONObject jsonObjAddress = new JSONObject();
            jsonObjAddress.put("Country", address.getCountry());
            jsonObjAddress.put("State", address.getState());
            jsonObjAddress.put("City", address.getCity());
            jsonObjAddress.put("AddressLine1", address.getAddressLine1());
            jsonObjAddress.put("AddressLine2", address.getAddressLine2());
            jsonObjAddress.put("Pincode", address.getPincode());
            jsonObjAddress.put("Lattitude", curLat);
            jsonObjAddress.put("Longitude", curLng);
            jsonObjAddress.put("AddressID", address.getAddressID());
            jsonObjAddress.put("Type", address.getType());
            jsonObjAddress.put("LastModifiedBy", session.getUserID());

            // Hidden again in both branches of onResponse and in onFailure.
            progressBar.setVisibility(View.VISIBLE);

            // Sends the customer ID, the address as a JSON string, and the company, user and token
            // values from the session.
            Call<String> call = RetrofitClient.getCommonService(getApplicationContext()).updateCustAddress
                    (customerID, jsonObjAddress.toString(), session.getCompanyID(), session.getUserID(), "SalesPro", session.getTokenID());

            RetrofitAPICommons.enqueue(call, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // Expects a JSON object holding "message" and "data.AddressList". If
                        // either is missing, the catch hides the spinner and the local database is
                        // left unchanged, although the message toast may already have shown.
                        JSONObject jsonObj = new JSONObject(response.body().toString());
                        toast(jsonObj.optString("message"));

                        JSONObject jsonObjData = jsonObj.getJSONObject("data");
                        JSONArray jsonAddressList = jsonObjData.getJSONArray("AddressList");

                        int privilegeID;
                        // When the "privilege" flag is absent, privilegeID defaults to 2.
                        if (jsonObjData.has("privilege")) {
                            privilegeID = jsonObjData.getInt("privilege");
                        } else {
                            privilegeID = 2;
                        }

                        // The local copy is written only when privilegeID >= 3 or the role is 6 or
                        // lower. For example, role 8 with the default of 2 skips the write, but
                        // the server message is still shown.
                        if (privilegeID >= 3 || session.getRoleID() <= 6) {
                            if (jsonAddressList != null) {
                                for (int k = 0; k < jsonAddressList.length(); k++) {
                                    JSONObject addressItem = jsonAddressList.getJSONObject(k);

                                    // Only the entry whose AddressID equals addressID is saved. It
                                    // is keyed by customerID and by the local customer ID taken
                                    // from the row read before the request.
                                    if (addressItem.optInt("AddressID") == addressID) {
                                        AddressData data = new AddressData();
                                        data.setAddressID(addressItem.optInt("AddressID"));
                                        data.setCountry(addressItem.optString("Country"));
                                        data.setState(addressItem.optString("State"));
                                        data.setCity(addressItem.optString("City"));
                                        data.setAddressLine1(addressItem.optString("AddressLine1"));
                                        data.setAddressLine2(addressItem.optString("AddressLine2"));
                                        data.setPincode(addressItem.optString("Pincode"));
                                        data.setLattitude(addressItem.optString("Lattitude"));
                                        data.setLongitude(addressItem.optString("Longitude"));
                                        data.setLastModifiedBy(addressItem.optInt("LastModifiedBy"));
                                        data.setType(addressItem.optString("Type"));
                                        data.setVerified(addressItem.optBoolean("Verified"));

                                        db.updateCustomerAddressDetail(data, customerID, address.getCustLocalID());
                                    }

                                    // The CSV log line is appended once for every entry in the
                                    // list, not just the matching one.
                                    UIUtils.appendLogCsv("GoogleMap", "Update Address",
                                            "Customer ID: " + customerID + " & Customer Name: " + db.getCustomerName(customerID)
                                                    + " & Address: " + jsonObjAddress.toString(),
                                            UIUtils.getCurrentTime(), getApplicationContext());

                                    // A database log row is written only while the session is
                                    // refreshing.
                                    if (session.isRefreshing()) {
                                        db.insertLog("GoogleMap", "Update Address",
                                                "Customer ID: " + customerID + " & Customer Name: " + db.getCustomerName(customerID)
                                                        + " & Address: " + jsonObjAddress.toString(),
                                                UIUtils.getCurrentTimeForRefreshLog(), session.getUserID(),
                                                session.getCompanyID(), "None", "", "", "");
                                    }
                                }
                            }
                        }

                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    t.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    longToast("Connection Timeout, Please try again");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        initializeMap();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
