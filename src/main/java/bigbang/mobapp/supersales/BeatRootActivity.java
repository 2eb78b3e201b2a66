/*
 * Shows the user's position on a map together with customer markers, and finds customers by
 * pincode, by city, or within a radius of the position stored in the session. onCreate starts a
 * location service when fine-location permission is held, saves the GPS fix in the static
 * MapResult holders and asks for the map asynchronously. onMapReady then stores the map, and
 * initializeMap centres it and adds the current-position marker. Each search button checks
 * connectivity, clears the map, re-adds the position marker and sends a request. Its callback
 * fills the horizontal customer list and places one red marker for each customer that has
 * coordinates. googleMap is assigned only in onMapReady, so the search handlers expect that
 * callback to have run before a button is pressed.
 */
package bigbang.mobapp.supersales;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.adapter.BeatCustomerAdapter;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerVendorMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.MapResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.GPSTracker;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BeatRootActivity extends LocationFetchActivity implements OnMapReadyCallback {

    @BindView(R.id.lv_customer)
    RecyclerView lvCustomer;
    @BindView(R.id.et_pincode)
    EditText etPincode;
    @BindView(R.id.ll_pincode)
    LinearLayout llPincode;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.ll_near_me)
    LinearLayout llNearMe;
    @BindView(R.id.rb_pincode)
    RadioButton rbPincode;
    @BindView(R.id.rb_city)
    RadioButton rbCity;
    @BindView(R.id.rb_near_me)
    RadioButton rbNearMe;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_radius)
    EditText etRadius;
    /**
     * Changing the checked button in this group decides which of the three input panels is shown,
     * through the listener installed in onCreate.
     */
    @BindView(R.id.rg_search_type)
    RadioGroup rgSearchType;
    /**
     * The same tracker instance is handed to every BeatCustomerAdapter built by the three
     * searches.
     */
    private GPSTracker gpsTracker;
    private GoogleMap googleMap;
    /**
     * GPS fix read once in onCreate and later used by initializeMap to centre the camera. Both
     * stay 0.0 when no location could be read.
     */
    private double latitude, longitude;


    /**
     * Of the statuses listed, only RESULT_CANCELED does anything: it shows the location dialog
     * again, so each cancel prompts the user once more. The other statuses fall through with no
     * effect.
     */
    @Override
    public void onLocationDialogResponse(final String status) {

        switch (status) {

            case "SUCCESS":
                break;

            case "RESOLUTION_REQUIRED":


                break;

            case "SETTINGS_CHANGE_UNAVAILABLE":

                break;

            case "RESULT_OK":
                break;

            case "RESULT_CANCELED":
                callLocationDialog();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beat_root);
        setActionBarDetail(getString(R.string.title_activity_beat_root));

        // The service starts only when fine-location permission is already granted; no permission
        // request is made from here.
        if (UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this)) {
            Intent broadCastIntent = new Intent(this, LocationService.class);
            startService(broadCastIntent);
        }
        gpsTracker = new GPSTracker(BeatRootActivity.this);
        if (gpsTracker.canGetLocation()) {
            try {
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
                LatLng presentLocation = new LatLng(latitude,
                        longitude);
                // Records the fix as a check-in position in MapResult's static holders, alongside
                // the raw latitude and longitude.
                MapResult.setIsCheckIn(true);
                MapResult.setCheckinLatLng(presentLocation);
                MapResult.setLatitude(latitude);
                MapResult.setLongitude(longitude);
                SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                // The map arrives later through onMapReady, which does the camera and marker
                // setup.
                fragment.getMapAsync(BeatRootActivity.this);
            } catch (Exception e) {
                // Any exception in the block above is printed and swallowed, for example a failed
                // fragment lookup or cast. The radio listener and list layout manager below are
                // still installed.
                e.printStackTrace();
            }
        } else {
            // With no location available the location dialog is raised and the map is still
            // requested. Latitude and longitude stay 0.0, so the camera later centres on (0,
            // 0).
            callLocationDialog();
            SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            fragment.getMapAsync(BeatRootActivity.this);
        }

        // Shows exactly one input panel for the checked button. For example, checking rb_city
        // shows llCity and hides llPincode and llNearMe. The starting visibility comes from
        // the layout, not from here.
        rgSearchType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.rb_pincode) {
                    llPincode.setVisibility(View.VISIBLE);
                    llCity.setVisibility(View.GONE);
                    llNearMe.setVisibility(View.GONE);
                } else if (id == R.id.rb_city) {
                    llPincode.setVisibility(View.GONE);
                    llCity.setVisibility(View.VISIBLE);
                    llNearMe.setVisibility(View.GONE);
                } else if (id == R.id.rb_near_me) {
                    llPincode.setVisibility(View.GONE);
                    llCity.setVisibility(View.GONE);
                    llNearMe.setVisibility(View.VISIBLE);
                }
            }
        });

        // Customer cards scroll horizontally, in normal (not reversed) order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        lvCustomer.setLayoutManager(linearLayoutManager);
    }


    //button to fetch customers by pincode
    @OnClick(R.id.btn_pincode)
    public void onOKPress() {

        hideKeyboard();

        if (!cd.isConnectingToInternet()) {
            toast("Please check your network connectivity.");
            return;
        }

        // Clearing removes the markers of any earlier search along with the position marker, which
        // is why the position marker is added again just below.
        if (googleMap == null) {
            toast("Map is not ready, Please try again");
            return;
        }
        googleMap.clear();
        showProgressbar("for getting customer");

        // The position marker uses the session's coordinates, which can differ from the latitude
        // and longitude captured in onCreate.
        onAddCurrentPositionMarker(new LatLng(session.getLatitude(), session.getLongitude()), "Your position on map");


        // Here the company id is converted to a String with + "", while the city and near-me
        // requests pass it unconverted. The pincode text is sent as entered.
        RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getCommonServiceLongTask(
                getApplicationContext()).getAreaCustomers(session.getCompanyID() + "", getText(etPincode), "SalesPro", session.getUserID(), session.getTokenID()), new Callback<CustomerVendorMain>() {
            @Override
            public void onResponse(Call<CustomerVendorMain> call, Response<CustomerVendorMain> response) {

                CustomerVendorMain customerMain = response.body();
                if (customerMain == null) {
                    dismiss();
                    toast("Unable to get customers, Please try again");
                    return;
                }

                // Status is matched without regard to case. "Success" fills the list and map,
                // "Invalid Token" shows the message and logs the user out, and any other status
                // only shows the message. dismiss runs after every branch.
                if (customerMain.getStatus().equalsIgnoreCase("Success")) {

                    List<CustomerVendorResult> customers = customerMain.getData() != null ? customerMain.getData() : new ArrayList<CustomerVendorResult>();
                    BeatCustomerAdapter customerListAdapter = new BeatCustomerAdapter(BeatRootActivity.this, customers, googleMap, gpsTracker);
                    lvCustomer.setAdapter(customerListAdapter);


                    // Only the first address of each customer is used. A marker is added when
                    // both of its coordinate strings are non-empty.
                    for (int k = 0; k < customers.size(); k++) {
                        if (customers.get(k).getAddressList().isEmpty()) {
                            continue;
                        }
                        AddressData address = customers.get(k).getAddressList().get(0);
                        if (!address.getLattitude().equalsIgnoreCase("") && !address.getLongitude().equalsIgnoreCase("")) {
                            MarkerOptions sellerMarker = new MarkerOptions()
                                    .position(new LatLng(address.getLatDouble(), address.getLonDouble()))
                                    .title(customers.get(k).getName())
                                    .draggable(false)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_red));
                            googleMap.addMarker(sellerMarker);
                        }
                    }

                    // An empty result still installs an adapter with no items, then shows the
                    // server's message.
                    if (customerMain.getData() == null || customerMain.getData().size() <= 0) {
                        toast(customerMain.getMessage());
                    }

                } else if (customerMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                    toast(customerMain.getMessage());
                    session.logoutUser();
                } else {
                    toast(customerMain.getMessage());
                }
                dismiss();
            }

            @Override
            public void onFailure(Call<CustomerVendorMain> call, Throwable t) {
                t.printStackTrace();
                dismiss();
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    //button to fetch customers by city
    @OnClick(R.id.btn_city)
    public void onOKCity() {

        hideKeyboard();

        if (!cd.isConnectingToInternet()) {
            toast("Please check your network connectivity.");
            return;
        }

        // Unlike the pincode search, an empty city is turned away before any network call is made.
        if (getText(etCity).length() == 0) {
            toast("Enter city");
            return;
        }

        if (googleMap == null) {
            toast("Map is not ready, Please try again");
            return;
        }
        googleMap.clear();
        showProgressbar("for getting customer");

        onAddCurrentPositionMarker(new LatLng(session.getLatitude(), session.getLongitude()), "Your position on map");


        // The response is handled the same way as in the pincode search: status branches,
        // first-address markers and an empty-result message.
        RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getCommonServiceLongTask(
                getApplicationContext()).getCityCustomers(session.getCompanyID(), getText(etCity), "SalesPro", session.getUserID(), session.getTokenID()), new Callback<CustomerVendorMain>() {
            @Override
            public void onResponse(Call<CustomerVendorMain> call, Response<CustomerVendorMain> response) {

                CustomerVendorMain customerResult = response.body();
                if (customerResult == null) {
                    dismiss();
                    toast("Unable to get customers, Please try again");
                    return;
                }

                if (customerResult.getStatus().equalsIgnoreCase("Success")) {

                    List<CustomerVendorResult> customers = customerResult.getData() != null ? customerResult.getData() : new ArrayList<CustomerVendorResult>();
                    BeatCustomerAdapter customerListAdapter = new BeatCustomerAdapter(BeatRootActivity.this, customers, googleMap, gpsTracker);
                    lvCustomer.setAdapter(customerListAdapter);

                    for (int i = 0; i < customers.size(); i++) {
                        if (customers.get(i).getAddressList().isEmpty()) {
                            continue;
                        }
                        AddressData demoA = customers.get(i).getAddressList().get(0);
                        if (!demoA.getLattitude().equalsIgnoreCase("") && !demoA.getLongitude().equalsIgnoreCase("")) {
                            MarkerOptions sellerMarker = new MarkerOptions()
                                    .position(new LatLng(demoA.getLatDouble(), demoA.getLonDouble()))
                                    .title(customers.get(i).getName())
                                    .draggable(false)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_red));
                            googleMap.addMarker(sellerMarker);
                        }
                    }

                    if (customerResult.getData() == null || customerResult.getData().size() <= 0) {
                        toast(customerResult.getMessage());
                    }

                } else if (customerResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                    toast(customerResult.getMessage());
                    session.logoutUser();
                } else {
                    toast(customerResult.getMessage());
                }
                dismiss();
            }

            @Override
            public void onFailure(Call<CustomerVendorMain> call, Throwable t) {
                t.printStackTrace();
                dismiss();
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    //button to fetch customers near the current position
    @OnClick(R.id.btn_near_me)
    public void onOKNearMe() {

        hideKeyboard();

        if (!cd.isConnectingToInternet()) {
            toast("Please check your network connectivity.");
            return;
        }

        if (getText(etRadius).length() == 0) {
            toast("Enter Radius");
            return;
        }

        // parseInt accepts only integer text. For example, "5" gives a radius of 5, while "0" or
        // a negative number is turned away just below.
        int radius = Integer.parseInt(getText(etRadius));
        if (radius <= 0) {
            toast("Enter Radius greater than zero");
            return;
        }
        if (googleMap == null) {
            toast("Map is not ready, Please try again");
            return;
        }
        googleMap.clear();
        showProgressbar("for getting customer");
        onAddCurrentPositionMarker(new LatLng(session.getLatitude(), session.getLongitude()), "Your position on map");


        // The search centre is the session's latitude and longitude, not the fix read in onCreate.
        RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getCommonServiceLongTask(
                getApplicationContext()).getCustomersNearMe(session.getCompanyID(), radius, session.getLatitude(), session.getLongitude(), "SalesPro", session.getUserID(), session.getTokenID()), new Callback<CustomerVendorMain>() {
            @Override
            public void onResponse(Call<CustomerVendorMain> call, Response<CustomerVendorMain> response) {

                CustomerVendorMain customerMain = response.body();
                if (customerMain == null) {
                    dismiss();
                    toast("Unable to get customers, Please try again");
                    return;
                }

                if (customerMain.getStatus().equalsIgnoreCase("Success")) {

                    List<CustomerVendorResult> customers = customerMain.getData() != null ? customerMain.getData() : new ArrayList<CustomerVendorResult>();
                    BeatCustomerAdapter customerListAdapter = new BeatCustomerAdapter(BeatRootActivity.this, customers, googleMap, gpsTracker);
                    lvCustomer.setAdapter(customerListAdapter);

                    for (int i = 0; i < customers.size(); i++) {
                        if (customers.get(i).getAddressList().isEmpty()) {
                            continue;
                        }
                        AddressData demoA = customers.get(i).getAddressList().get(0);
                        if (!demoA.getLattitude().equalsIgnoreCase("") && !demoA.getLongitude().equalsIgnoreCase("")) {
                            MarkerOptions sellerMarker = new MarkerOptions()
                                    .position(new LatLng(demoA.getLatDouble(), demoA.getLonDouble()))
                                    .title(customers.get(i).getName())
                                    .draggable(false)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_red));
                            googleMap.addMarker(sellerMarker);
                        }
                    }

                    if (customerMain.getData() == null || customerMain.getData().size() <= 0) {
                        toast(customerMain.getMessage());
                    }

                } else if (customerMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                    toast(customerMain.getMessage());
                    session.logoutUser();
                } else {
                    toast(customerMain.getMessage());
                }

                dismiss();
            }

            @Override
            public void onFailure(Call<CustomerVendorMain> call, Throwable t) {
                t.printStackTrace();
                dismiss();
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    /**
     * Runs once the map is ready. A null map only shows a toast. If Play Services is not
     * available, an error dialog appears and the camera, tap listener and marker setup are all
     * skipped.
     */
    private void initializeMap() {
        if (googleMap == null) {
            Toast.makeText(getApplicationContext(),
                    "Sorry! unable to create map", Toast.LENGTH_SHORT).show();

        } else {

            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

            // Show an error dialog when Play Services is unavailable
            if (status != ConnectionResult.SUCCESS)
                GooglePlayServicesUtil.getErrorDialog(status, this, 10).show();
            else {
                // Zoom level 13 is centred on the onCreate fix, or on (0, 0) when no fix was read.
                googleMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(latitude, longitude), 13));
                // Each tap on the map toggles the customer list between shown and gone.
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        if (lvCustomer.getVisibility() == View.VISIBLE) {
                            lvCustomer.setVisibility(View.GONE);
                        } else {
                            lvCustomer.setVisibility(View.VISIBLE);
                        }
                    }
                });
                onAddCurrentPositionMarker(new LatLng(session.getLatitude(), session.getLongitude()), "Your position on map");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home action picks a HomeActivity destination from the role id: 9 sends "report", 5, 6 or
     * 7 send "dashboard", and 8 sends "salesplan", each under the "goto" key. Any other role opens
     * nothing, but the event is still consumed by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Adds a draggable blue marker. Any exception, such as googleMap still being null, is logged
     * rather than thrown, so callers carry on.
     */
    public void onAddCurrentPositionMarker(LatLng latLng, String title) {
        try {
            MarkerOptions marker = new MarkerOptions()
                    .position(latLng)
                    .title(title)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark_blue));
            googleMap.addMarker(marker);
        } catch (Exception e) {
            Log.e("Add marker", "exception ==> " + e);
        }
    }

    /**
     * The map must be stored before initializeMap runs, because that method and all three searches
     * read this field.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        initializeMap();
    }


}
