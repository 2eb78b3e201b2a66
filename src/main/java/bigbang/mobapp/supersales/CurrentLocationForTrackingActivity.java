/*
 * Shows on a map where one team member is right now, chosen by the MemberID extra. Once the map is
 * ready it centres on the session's stored position and, a second later, asks the server to start
 * a location request, which returns a uniqueKey. From then on, a runnable on handler polls
 * notifications every timePeriod ms starting from lastSync. While the screen is resumed,
 * MyReceiver also listens for "activity" broadcasts. Both paths accept only entries carrying that
 * uniqueKey, and use listUsers so each user is drawn once through loadMap. loadMap keeps markers
 * and Points as lists that grow together and joins the names of people at identical coordinates
 * into one icon.
 */
package bigbang.mobapp.supersales;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import bigbang.mobapp.supersales.results.NotificationDetail;
import bigbang.mobapp.supersales.results.NotificationResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.GoogleMapDialogActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentLocationForTrackingActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Stays "0" when the launching intent has no extras; it is later passed to Integer.parseInt,
     * so it must hold a decimal integer or the request throws.
     */
    private String MemberID = "0";
    private MyReceiver myReceiver;
    /**
     * User ids that already have a marker, so a user is drawn at most once for the life of this
     * screen, however many matching notifications arrive.
     */
    private ArrayList<String> listUsers = new ArrayList<>();
    private Handler handler;
    /**
     * UTC timestamp built by UIUtils.localToUTCTracking from local "yyyy/MM/dd HH:mm:ss" time. It
     * is sent with each poll and moved forward after every poll response, but not after a failed
     * call.
     */
    private String lastSync;
    private GoogleMap map;
    /**
     * markers and Points are appended together in loadMap, so index i in each refers to the same
     * map pin.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    private ArrayList<LatLng> Points = new ArrayList<>();
    private ArrayList<HashMap<String, String>> markerTitles = new ArrayList<>();
    /**
     * Poll interval in milliseconds (5000 ms = 5 s), used both for the first delay and for every
     * repeat.
     */
    private long timePeriod = 5000;
    /**
     * Key returned by getUserCurrentLocations; notifications and broadcasts are matched against
     * it, and no poll is scheduled until it has been set.
     */
    private String uniqueKey = "";
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_location_for_tracking);
        // Opens GoogleMapDialogActivity on top of this screen on every creation, before the map is
        // set up.
        startActivity(new Intent(CurrentLocationForTrackingActivity.this, GoogleMapDialogActivity.class));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Overwrites the "0" default; if the extras exist but lack this key, getString gives
            // null here.
            MemberID = extras.getString("MemberID");
        }
        init();
    }

    private void init() {
        setActionBarDetail("Sales Person current location");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        handler = new Handler();
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();
        lastSync = UIUtils.localToUTCTracking(dateFormat.format(date));
        // Everything after this point is driven from onMapReady, which runs once the map has
        // loaded.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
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
                // Role ids choose which home section to open: 9 opens report, 5, 6 or 7 open
                // dashboard, and 8 opens salesplan. Any other role consumes the click without
                // navigating.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Jumps to zoom 15 and then starts a 2 s zoom to 10. The last animateCamera to zoom 15 with
     * bearing 90 and tilt 30 interrupts that zoom, so the tilted close view is where the camera
     * ends. Does nothing before onMapReady has set map.
     */
    private void initMapOnCurrentLocation(double lat, double lng) {
        if (map != null) {
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
            LatLng latLng = new LatLng(lat, lng);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
            map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(15)
                    .bearing(90).tilt(30)
                    .build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Starts server-side tracking of MemberID, sending the session user id both first and last. On
     * "Success" it stores uniqueKey and schedules the first poll. "Invalid Token" logs the user
     * out, and "Error" shows the message and closes the screen. Any other status leaves the
     * progress bar showing, and JSON errors are only printed.
     */
    private void getUserCurrentLocations() {
        showProgressbar("Get tracking history data");
        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getUserCurrentLocations(session.getUserID(), Integer.parseInt(MemberID), session.getCompanyID(), session.getTokenID(), session.getUserID()),
                new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            JSONObject objectServer = new JSONObject(response.body());
                            String status = objectServer.optString("status");
                            // contains rather than equals, so any status text that includes
                            // "Success" counts as success.
                            if (status.contains("Success")) {
                                JSONObject jsonObject = objectServer.getJSONObject("data");
                                uniqueKey = jsonObject.optString("uniqueKey");
                                // Polling begins only here, so every poll runs with a known
                                // uniqueKey.
                                if (!destroyed) {
                                    handler.postDelayed(runnable, timePeriod);
                                }
                                dismiss();
                            } else if (objectServer.optString("status").equalsIgnoreCase("Invalid Token")) {
                                dismiss();
                                session.logoutUser();
                            } else if (objectServer.optString("status").equalsIgnoreCase("Error")) {
                                dismiss();
                                toast("" + objectServer.optString("message"));
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                }
        );
    }

    /**
     * Reposts itself every timePeriod whether or not the device is online. Offline ticks skip the
     * request but keep the loop going until onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (UIUtils.isOnline(getApplicationContext())) {
                getNotification();
            }
            handler.postDelayed(this, timePeriod);
        }
    };

    /**
     * Fetches notifications newer than lastSync and scans them for entries whose TransactionID
     * equals uniqueKey, ignoring case. Only the first match draws a marker, because MemberID then
     * sits in listUsers. For example, if two matching entries arrive in one response, the first
     * one draws and the second is skipped. Later position changes are not redrawn.
     */
    private void getNotification() {
        RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).getNotifications("SalesPro", "145", lastSync, session.getCompanyID(), session.getTokenID(), session.getUserID()),
                new Callback<NotificationResult>() {
                    @Override
                    public void onResponse(Call<NotificationResult> call, Response<NotificationResult> response) {
                        NotificationResult result = response.body();
                        if (result != null && result.getStatus().equalsIgnoreCase("Success")) {
                            if (result.getData() != null && result.getData().size() > 0) {
                                for (int i = 0; i < result.getData().size(); i++) {
                                    NotificationDetail notificationDetail = result.getData().get(i);
                                    if (notificationDetail.getTransactionID().equalsIgnoreCase(uniqueKey)) {
                                        boolean isFirstTime = true;
                                        for (int j = 0; j < listUsers.size(); j++) {
                                            if (listUsers.get(j).equals(MemberID)) {
                                                isFirstTime = false;
                                            }
                                        }
                                        if (isFirstTime) {
                                            listUsers.add(MemberID);
                                            try {
                                                Double lat = Double.parseDouble(notificationDetail.getData().getLatitude());
                                                Double lon = Double.parseDouble(notificationDetail.getData().getLongitude());
                                                // A coordinate of exactly 0 on either axis is
                                                // treated as no position and skipped. A value that
                                                // cannot be parsed is caught below; MemberID is
                                                // already in listUsers by then, so that user is not
                                                // retried.
                                                if (lat != 0 && lon != 0) {
                                                    loadMap(lat, lon, notificationDetail.getData().getFirstName() + " " + notificationDetail.getData().getLastName());
                                                }
                                            } catch (Exception ee) {
                                                ee.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (result != null && result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // Status values other than "Success" and "Invalid Token" fall through
                            // without action, but lastSync is still advanced below.
                            session.logoutUser();
                        }
                        // Advancing lastSync after every response means the next poll asks only
                        // from this moment on.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        Date date = new Date();
                        lastSync = UIUtils.localToUTCTracking(dateFormat.format(date));
                    }

                    @Override
                    public void onFailure(Call<NotificationResult> call, Throwable t) {
                        // The polling loop keeps running after a failure, because the runnable
                        // reposts itself on its own; only the progress bar and a toast are
                        // affected.
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                }
        );
    }

    /**
     * Labels each pin with the first word of title. If a pin already exists at exactly the same
     * LatLng, the new name is appended to that pin's label and its icon is regenerated. Otherwise
     * a new pin is added, and one second later the camera is refitted over all pins. Matching
     * needs exactly equal doubles, so 12.34567 and 12.34568 give two separate pins.
     */
    public void loadMap(double lat, double lng, String title) {
        if (map != null) {
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
            boolean isFirstTime = true;
            Double latVal = Double.parseDouble(String.format(Locale.US, "%.4f", lat));
            Double lngVal = Double.parseDouble(String.format(Locale.US, "%.4f", lng));
            LatLng newPoint = new LatLng(lat, lng);
            LatLng newPointFloat = new LatLng(latVal, lngVal);

            HashMap<String, String> markerData = new HashMap<>();
            // Splits on runs of whitespace, so "Ann Lee" gives the label "Ann".
            String name[] = title.split("\\s+");
            markerData.put("title", "" + name[0]);
            markerData.put("latitude", "" + lat);
            markerData.put("longitude", "" + lng);
            markerData.put("marker_pos", "-1");

            // Example: "Ann" is drawn at a point, then "Bob" arrives with the same LatLng, so the
            // icon at that index is redrawn reading "Ann,Bob" and no new pin is added.
            for (int i = 0; i < Points.size(); i++) {
                if (newPoint.equals(Points.get(i))) {
                    markerTitles.get(i).put("title", markerTitles.get(i).get("title") + "," + name[0]);
                    Log.e("Title:", ">>" + markerTitles.get(i).get("title"));
                    IconGenerator iconFactory = new IconGenerator(this);
                    Bitmap bmp = iconFactory.makeIcon("" + markerTitles.get(i).get("title"));
                    markers.get(i).setIcon(BitmapDescriptorFactory.fromBitmap(bmp));
                    isFirstTime = false;
                }
            }
            if (isFirstTime) {
                IconGenerator iconFactory = new IconGenerator(this);
                Bitmap bmp = iconFactory.makeIcon("" + name[0]);
                Marker marker = map.addMarker(new MarkerOptions().position(newPoint).icon(BitmapDescriptorFactory.fromBitmap(bmp)));
                markers.add(marker);
                Points.add(newPoint);
                // One entry is appended only when a new pin is added, so it stays in step with
                // Points.
                markerTitles.add(markerData);
                // A separate local Handler is used here, so onDestroy's removeCallbacks on the
                // polling handler does not cancel this pending refit.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setMarkers();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Fits the camera to the bounds of every pin with 50 px padding. LatLngBounds.Builder.build
     * throws if nothing was included; it only runs after loadMap has added a pin, so markers is
     * not empty. A single pin gives zero-size bounds, so that case re-centres on the pin at zoom
     * 15 with the same tilt as initMapOnCurrentLocation.
     */
    private void setMarkers() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker m : markers) {
            builder.include(m.getPosition());
        }
        LatLngBounds bounds = builder.build();
        //change the padding as per needed
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 50);
        map.moveCamera(cu);
        map.animateCamera(cu);
        if (Points.size() == 1) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(Points.get(0), 15f));
            map.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(Points.get(0))
                    .zoom(15)
                    .bearing(90).tilt(30)
                    .build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        dismiss();
        // A null token removes every pending post of runnable, which ends the polling loop.
        handler.removeCallbacks(runnable, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A new receiver is registered on each resume and removed in onPause, so "activity"
            // broadcasts are handled only while the screen is in the foreground. Registration
            // errors are swallowed.
            myReceiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("activity");
            registerReceiver(myReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(myReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigned before the Play Services check, so loadMap and initMapOnCurrentLocation can
        // draw even when that check fails.
        map = googleMap;
        int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        if (resp == ConnectionResult.SUCCESS) {
            // Empties the pin lists for the new map; markerTitles and listUsers are not cleared.
            markers.clear();
            Points.clear();
            try {
                initMapOnCurrentLocation(session.getLatitude(), session.getLongitude());
                Handler handler1 = new Handler();
                // The request starts one second after the camera move. It is never started when
                // offline at that moment, and only a toast is shown.
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (UIUtils.isOnline(getApplicationContext())) {
                            getUserCurrentLocations();
                        } else {
                            toast("Please check your network connectivity.");
                        }
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Shows the Play Services error dialog with request code 10 instead of starting
            // tracking.
            GooglePlayServicesUtil.getErrorDialog(resp, this, 10).show();
        }
    }

    /**
     * Handles the same kind of location update as getNotification, but as a broadcast. It checks
     * the sender's MemberID extra against listUsers, so each distinct user in the broadcasts can
     * get their own pin. It also dismisses the progress bar on a user's first accepted update.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String latitude = bundle.getString("latitude");
                String longitude = bundle.getString("longitude");
                String firstName = bundle.getString("FirstName");
                String lastName = bundle.getString("LastName");
                String uniquekey = bundle.getString("uniqueKey");
                String userId = bundle.getString("MemberID");
                // Broadcasts from any other tracking request carry a different key and are
                // ignored.
                if (uniqueKey.equals(uniquekey)) {
                    boolean isFirstTime = true;
                    for (int j = 0; j < listUsers.size(); j++) {
                        if (listUsers.get(j).equals(userId)) {
                            isFirstTime = false;
                        }
                    }
                    if (isFirstTime) {
                        listUsers.add(userId);
                        dismiss();
                        try {
                            double lat = Double.parseDouble(latitude);
                            double lng = Double.parseDouble(longitude);
                            // Same zero rule as the polling path: a latitude or longitude of
                            // exactly 0 draws nothing. Parse failures are printed, and that user
                            // stays in listUsers.
                            if (lat != 0 && lng != 0) {
                                loadMap(Double.parseDouble(latitude), Double.parseDouble(longitude), firstName + " " + lastName);
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
