/*
 * Shows a point on a Google Map together with a blue circle around a second point, either for a
 * check-in or, in approval mode, for a sales person's location. onCreate starts LocationService
 * when fine location is already granted, and stores the circle centre and a Type from the extras.
 * onResume checks the point's coordinate strings and requests the map asynchronously. onMapReady
 * then stores the map and calls initializeMap, which checks Play services and draws the markers
 * and the circle. The marker point and the circle centre are both read from the same "latitude"
 * and "longitude" extras.
 */
package bigbang.mobapp.supersales;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;

import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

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

public class ViewOnMapActivity extends BaseActivity implements OnMapReadyCallback {

    private GoogleMap googleMap;
    /**
     * Used only by onResume to report a missing internet connection.
     */
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Marker point parsed in onResume; it holds a value only after the coordinate checks there
     * pass.
     */
    private double latitude;
    private double longitude;
    /**
     * Circle centre kept as strings; both stay "0.0" when there is no extras bundle, and they are
     * parsed only when the circle is drawn.
     */
    private String ofcLat = "0.0", ofcLong = "0.0";
    /**
     * Defaults to 1 but is overwritten from the "Type" extra whenever a bundle exists, and
     * Bundle.getInt gives 0 when that key is absent. Types 4 and 7 suppress the check-in marker.
     */
    private int Type=1;
    /**
     * Set from the "approval" extra in onResume and never reset to false, so it stays set across
     * later resumes.
     */
    private boolean isApproval=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_address);
        // The service starts here only if fine location is already granted; the permission result
        // handler below starts it after a later grant.
        if(UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION
                , this)){
            startService(new Intent(this, LocationService.class));
        }
        setActionBarDetail("Google Map");
        Log.e("MapAddress","status=="+ GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext()));
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            ofcLat = bundle.getString("latitude");
            ofcLong = bundle.getString("longitude");
            Type=bundle.getInt("Type");
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);

        // Role ID 0 gets no home item.
        if (session.getRoleID() == 0)
            menu.removeItem(R.id.action_home);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                // Same role routing as in ViewMyAchievementActivity: 9 goes to "report", 5 to 7 go
                // to "dashboard" and 8 goes to "salesplan". Other roles start nothing, but the tap
                // still counts as handled.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);

                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);

                } else if(session.getRoleID() == 8) {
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


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the connection check and the map request repeat each time the
        // screen comes back to the front; each successful pass calls getMapAsync, and so
        // initializeMap, again.
        if(!cd.isConnectingToInternet()){
            alert.showAlertDialog(ViewOnMapActivity.this, "Internet Connection Error",
                    "Please connect to working Internet connection", true);
        }else {
            Intent intent = getIntent();

            String la = intent.getStringExtra("latitude");
            String lo = intent.getStringExtra("longitude");
            boolean isAppr=intent.getBooleanExtra("approval",false);
            if(isAppr){
                isApproval=true;
            }

            // An empty string or the literal "0" in either coordinate shows a toast and skips the
            // map entirely.
            if (la.equalsIgnoreCase("") || lo.equalsIgnoreCase("")) {
                toast("Location is not available");
            } else if (la.equalsIgnoreCase("0") || lo.equalsIgnoreCase("0")) {
                toast("Location is not available");

            } else {
                try {
                    // A coordinate that fails to parse throws before getMapAsync, so the map is
                    // never requested and the exception is only printed.
                    latitude = Double.parseDouble(la);
                    longitude = Double.parseDouble(lo);
                    SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.checkin_map);
                    fragment.getMapAsync(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void initializeMap() {
        // googleMap is set by onMapReady just before this call.
        if (googleMap == null) {
            toast("Sorry! unable to create map");
        } else {
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
            // If Play services are unavailable, Google's error dialog is shown with request code
            // 10 and nothing is drawn.
            if (status != ConnectionResult.SUCCESS) {
                int requestCode = 10;
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
                dialog.show();

            } else {
                // In approval mode the camera centres on the point at zoom 12; without a location
                // permission only the location layer is skipped, the marker and circle still show.
                if(isApproval){
                    try {
                        LatLng latLng = new LatLng(latitude, longitude);
                        float zoomLevel = (float) 12.0;
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
                        enableMyLocationIfPermitted();

                        onAddMarker(new LatLng(latitude, longitude), "Sales Person location", R.drawable.mark_red);

                        // Centred on ofcLat and ofcLong with the session radius and stroke
                        // settings. If those strings fail to parse, the exception is caught below
                        // after the marker has already been added.
                        CircleOptions circleOptions = new CircleOptions()
                                .center(new LatLng(Double.parseDouble(ofcLat), Double.parseDouble(ofcLong)))
                                .radius(session.getRadius())
                                .strokeColor(Color.BLUE)
                                .strokeWidth(3);
                        googleMap.addCircle(circleOptions);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }else{
                    LatLng latLng = new LatLng(latitude, longitude);
                    float zoomLevel = (float) 12.0;
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
                    enableMyLocationIfPermitted();
                    // Types 4 and 7 show no check-in marker, though the camera still centres on
                    // that point.
                    if (Type!=4&&Type!=7)
                        onAddMarker(new LatLng(latitude, longitude), "Checkin location", R.drawable.mark_red);
                    double myLatitude=0.0,myLongitude=0.0;
                    try {
                        // The position comes from the session. If reading it throws, both values
                        // stay 0.0 and the blue marker is skipped, as it also is whenever the
                        // stored latitude is exactly 0.0.
                        myLatitude=session.getLatitude();
                        myLongitude=session.getLongitude();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    if(myLatitude!=0.0){
                        onAddMarker(new LatLng(myLatitude, myLongitude), "Your position on map", R.drawable.map_mark_blue);
                    }

                    try {
                        // The radius comes from the session and, for CircleOptions, is in metres.
                        // If the office coordinates fail to parse, the circle is skipped but the
                        // markers already drawn remain.
                        double range=session.getRadius();
                        CircleOptions circleOptions = new CircleOptions()
                                .center(new LatLng(Double.parseDouble(ofcLat), Double.parseDouble(ofcLong)))
                                .radius(range)
                                .strokeColor(Color.BLUE)
                                .strokeWidth(3);
                        googleMap.addCircle(circleOptions);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

            }
        }
    }

    /** Shows the my-location layer when either location permission is granted. */
    private void enableMyLocationIfPermitted() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Adds a draggable marker with the given title and drawable icon; any exception is only
     * logged.
     */
    public void onAddMarker(LatLng latLng,String title,int mark) {
        MarkerOptions markerOptions = null;
        try {
            markerOptions = new MarkerOptions()
                    .position(latLng)
                    .title(title)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromResource(mark));
            googleMap.addMarker(markerOptions);

        } catch (Exception ex) {
            Log.e("Add marker", "exception ==> " + ex);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 1 is handled. A grant starts LocationService, and a refusal shows a
        // dialog asking the user to grant the permissions.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startService(new Intent(ViewOnMapActivity.this, LocationService.class));
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setMessage("Kindly grant all permission, we respect your privacy and data!");
                    alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // On API levels above 22, YES opens this app's details settings, but
                            // only when the app is not already ignoring battery optimizations;
                            // otherwise, and on older levels, it does nothing.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                String packageName = getPackageName();
                                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    alertDialog.setNegativeButton("DISMISS", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    final AlertDialog alert = alertDialog.create();
                    alert.show();
                }
                return;
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map has to be stored before initializeMap runs, because that method reads this field
        // and shows an error toast when it is null.
        this.googleMap=googleMap;
        googleMap.clear();
        initializeMap();
    }
}
