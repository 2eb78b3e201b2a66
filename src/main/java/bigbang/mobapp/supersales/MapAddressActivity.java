/*
 * Lets the user pick a check-in location on a Google map. onResume takes a starting point either
 * from the "lat"/"lang" intent extras or from GPSTracker, stores it in the static MapResult and
 * asks the map fragment for the map. The map call returns through onMapReady and then
 * initilizeMap, which centres the camera and adds a draggable marker through onAddMarker. Dragging
 * the marker writes the new position back to MapResult. If location settings are off, the location
 * dialog is shown, and its answer comes back in onLocationDialogResponse.
 */
package bigbang.mobapp.supersales;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import bigbang.mobapp.supersales.results.MapResult;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.GPSTracker;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapAddressActivity extends LocationFetchActivity implements OnMapReadyCallback {
    /**
     * Set only in onMapReady, so it stays null until the map fragment calls back; initilizeMap
     * checks for that before using it.
     */
    private GoogleMap googleMap;
    GPSTracker gpsTracker;
    LatLng checkInLatLang;
    /**
     * latitude and longitude hold the starting point from the extras or from GPS, and the camera
     * and marker use them; dragLat and dragLong hold the last position after a marker drag.
     */
    double latitude, longitude, dragLat, dragLong;
    AlertDialogManager alert = new AlertDialogManager();
    boolean markerAdded;


    @Override
    public void onLocationDialogResponse(String response) {
        // Only a cancelled location dialog leads to any action: it asks again, so the user is
        // prompted until they respond some other way; every other response is ignored.
        switch (response) {
            case "RESULT_OK": {
                break;
            }
            case "RESOLUTION_REQUIRED": {
                break;
            }
            case "SETTINGS_CHANGE_UNAVAILABLE": {
                break;
            }
            case "SUCCESS": {
                break;
            }
            case "RESULT_CANCELED": {
                callLocationDialog();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_address);

        setActionBarDetail("Google Map");
        // The availability status is only logged here; the check that acts on it runs in
        // initilizeMap once the map is ready.
        final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        Log.e("MapAddress", "status==" + status);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no connection an alert is shown and nothing else runs, so no map is requested and
        // MapResult is left as it was.
        boolean isInternetPresent = cd.isConnectingToInternet();

        if (!isInternetPresent) {
            alert.showAlertDialog(MapAddressActivity.this, "Internet Connection Error", "Please connect to working Internet connection", true);
            return;
        }
        alert.showAlertDialog(MapAddressActivity.this, "Checkin Information", "By dragging the pin marker, you could change your location [Long press on the pin marker and drag to the desired location in the map]", true);
        if (markerAdded) {
            return;
        }

        Intent intent = getIntent();
        String lat = intent.getStringExtra("lat");
        String lang = intent.getStringExtra("lang");

        // The literal "none" in either extra means there is no saved point, so the device location
        // is used instead; any other value must parse as a double.
        if (!lat.equalsIgnoreCase("none") && !lang.equalsIgnoreCase("none")) {
            try {
                latitude = Double.parseDouble(lat);
                longitude = Double.parseDouble(lang);
                checkInLatLang = new LatLng(latitude, longitude);
                // MapResult gets the starting point before the map loads, so it holds a check-in
                // location even if the user never drags the marker.
                MapResult.setIsCheckIn(true);
                MapResult.setCheckinLatLng(checkInLatLang);
                MapResult.setLatitude(latitude);
                MapResult.setLongitude(longitude);
                SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.checkin_map);
                supportMapFragment.getMapAsync(this);
            }catch (Exception e){
                return;
            }

        } else {

            gpsTracker = new GPSTracker(this);

            // When no location source is available, the settings dialog is shown and the map is
            // not requested; the user's answer arrives in onLocationDialogResponse.
            if (!gpsTracker.canGetLocation()) {
                callLocationDialog();
                return;
            }
            try {
                //Check current location
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
                checkInLatLang = new LatLng(latitude, longitude);
                MapResult.setIsCheckIn(true);
                MapResult.setCheckinLatLng(checkInLatLang);
                MapResult.setLatitude(latitude);
                MapResult.setLongitude(longitude);
                SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.checkin_map);
                supportMapFragment.getMapAsync(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs from onMapReady. Play services must report SUCCESS; otherwise the platform error dialog
     * is shown and the map gets no camera move and no marker.
     */
    private void initilizeMap() {
        if (googleMap == null) {
            Toast.makeText(getApplicationContext(), "Sorry! unable to create map", Toast.LENGTH_SHORT).show();
        } else {
            final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
            if (status != ConnectionResult.SUCCESS) {
                int requestCode = 10;
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this,
                        requestCode);
                dialog.show();
            } else {
                LatLng latLng = new LatLng(latitude, longitude);
                // Zoom level 13 centres the view on latitude and longitude, the starting point,
                // not any dragged position.
                googleMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(latLng, 13));
                // If neither fine nor coarse location permission is granted, only the my-location
                // layer is skipped; the marker and drag listener are still set up.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                }
                onAddMarker();
                // Only the end of a drag is handled, so MapResult changes once per drag rather
                // than at every intermediate position.
                googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                    @Override
                    public void onMarkerDragStart(Marker marker) {

                    }

                    @Override
                    public void onMarkerDrag(Marker marker) {

                    }

                    @Override
                    public void onMarkerDragEnd(Marker marker) {
                        // Overwrites checkInLatLang and the MapResult coordinates with the
                        // marker's final position; the check-in flag stays as onResume set it.
                        checkInLatLang = marker.getPosition();
                        dragLat = checkInLatLang.latitude;
                        dragLong = checkInLatLang.longitude;
                        //Set Checkin Location
                        MapResult.setCheckinLatLng(checkInLatLang);
                        MapResult.setLatitude(dragLat);
                        MapResult.setLongitude(dragLong);
                    }
                });
            }
        }
    }

    /**
     * Places the draggable marker at latitude and longitude with the mark_red drawable. Any
     * exception, such as googleMap still being null, is logged and no marker appears.
     */
    public void onAddMarker() {
        try {
            MarkerOptions marker = new MarkerOptions().position(
                    new LatLng(latitude, longitude)).title("Your position on map").draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_red));
            googleMap.addMarker(marker);
            markerAdded = true;
        } catch (Exception ex) {
            Log.e("Add marker", "exception ==> " + ex);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Role 0 gets no home item in the action bar.
        if (session.getRoleID() == 0)
            menu.removeItem(R.id.action_home);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home routes by role: 9 to the report screen, 5, 6 and 7 to the dashboard, and 8 to the
        // sales plan; any other role consumes the tap without navigating. The up arrow closes this
        // screen.
        switch (id) {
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
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before initilizeMap runs, because that method reads the field.
        this.googleMap = googleMap;
        initilizeMap();
    }
}
