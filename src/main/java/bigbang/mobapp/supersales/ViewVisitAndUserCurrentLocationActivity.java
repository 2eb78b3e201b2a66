/*
 * Shows a planned stop of the sales plan next to the user's own position: the customer's point
 * from the "Lattitude" and "Longitude" string extras (either may be absent) under the
 * "CustomerName" extra, and the position last stored in the session. onCreate works out the two
 * points and the straight-line distance between them and shows the name and distance as text;
 * the map callback only centres the camera on the two points and draws their markers.
 */
package bigbang.mobapp.supersales;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class ViewVisitAndUserCurrentLocationActivity extends BaseActivity implements OnMapReadyCallback {

    private GoogleMap googleMap;
    private TextView tvCustomerName, tvDistance;

    private String customerName = "";
    /**
     * The customer's point; null when either coordinate extra is missing, empty or not a number.
     */
    private LatLng customerLatLng;
    /**
     * The user's point from the session; null while the session holds no fix (0, 0).
     */
    private LatLng userLatLng;
    /**
     * Straight-line distance between the two points in metres, -1 while either point is missing.
     */
    private float distanceInMeters = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_visit_and_user_location);
        setActionBarDetail("Google Map");

        // The session position is refreshed by LocationService when the permission is granted.
        if (UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this)) {
            startService(new Intent(this, LocationService.class));
        }

        tvCustomerName = (TextView) findViewById(R.id.tv_visit_customer_name);
        tvDistance = (TextView) findViewById(R.id.tv_visit_distance);

        Intent intent = getIntent();
        if (intent.getStringExtra("CustomerName") != null)
            customerName = intent.getStringExtra("CustomerName");
        customerLatLng = parseLatLng(intent.getStringExtra("Lattitude"), intent.getStringExtra("Longitude"));

        try {
            double myLatitude = session.getLatitude();
            double myLongitude = session.getLongitude();
            if (myLatitude != 0.0 || myLongitude != 0.0)
                userLatLng = new LatLng(myLatitude, myLongitude);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (customerLatLng != null && userLatLng != null) {
            float[] results = new float[1];
            Location.distanceBetween(userLatLng.latitude, userLatLng.longitude,
                    customerLatLng.latitude, customerLatLng.longitude, results);
            distanceInMeters = results[0];
        }

        showDetails();

        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.visit_user_map);
        fragment.getMapAsync(this);
    }

    /**
     * A point from two coordinate strings; null for a missing, empty or unparsable value, or for
     * the 0, 0 pair that stands for "no location".
     */
    private LatLng parseLatLng(String lat, String lng) {
        if (lat == null || lng == null || lat.trim().length() == 0 || lng.trim().length() == 0)
            return null;
        try {
            double latitude = Double.parseDouble(lat.trim());
            double longitude = Double.parseDouble(lng.trim());
            if (latitude == 0.0 && longitude == 0.0)
                return null;
            return new LatLng(latitude, longitude);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The name line and the distance line, e.g. "Distance from your position: 2.35 KM".
     */
    private void showDetails() {
        tvCustomerName.setText(customerName);
        if (customerLatLng == null) {
            tvDistance.setText(getString(R.string.customer_location_not_available));
            toast(getString(R.string.customer_location_not_available));
        } else if (userLatLng == null) {
            tvDistance.setText(getString(R.string.your_location_not_available));
        } else {
            tvDistance.setText(getString(R.string.distance_from_your_position) + " "
                    + String.format(Locale.US, "%.2f", distanceInMeters / 1000f) + " KM");
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        drawMap();
    }

    /**
     * Draws the customer marker in red and the user's marker in blue, then fits the camera to
     * both, or centres at zoom 13 on the one that exists.
     */
    private void drawMap() {
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }
            if (customerLatLng != null) {
                googleMap.addMarker(new MarkerOptions().position(customerLatLng).title(customerName)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_red)));
            }
            if (userLatLng != null) {
                googleMap.addMarker(new MarkerOptions().position(userLatLng).title("Your position on map")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark_blue)));
            }
            if (customerLatLng != null && userLatLng != null) {
                LatLngBounds bounds = new LatLngBounds.Builder().include(customerLatLng).include(userLatLng).build();
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            } else if (customerLatLng != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(customerLatLng, 13));
            } else if (userLatLng != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLatLng, 13));
            }
        } catch (Exception e) {
            Log.e("Visit map", "exception ==> " + e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        if (session.getRoleID() == 0)
            menu.removeItem(R.id.action_home);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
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
}
