/*
 * Places a marker on a Google map at coordinates passed in the lat and lang string extras.
 * onResume parses them, records them in MapResult's static setters as a check-in point, and
 * requests the map asynchronously. onMapReady then stores the map and calls initializeMap, which
 * checks Play services, centres the camera and adds the marker. The value none in either extra
 * shows a toast, and no map is requested.
 */
package bigbang.mobapp.supersales;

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

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ViewCurrentLocationOnMapActivity extends BaseActivity implements OnMapReadyCallback {

	// google map object
	private GoogleMap googleMap;
	GPSTracker gpsTracker;
	/**
	 * Parsed from the extras in onResume and read later by initializeMap and onAddMarker, so
	 * onResume must run before the map callback.
	 */
	double latitude, longitude; // latitude and longitude
	double dragLat, dragLong; // latitude and longitude drag
	LatLng checkInLatLang;
	AlertDialogManager alert = new AlertDialogManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_address);
		setActionBarDetail("Google Map");

		// The status is only logged here; the check that acts on it is in initializeMap.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
		Log.e("MapAddress", "status==" + status);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		String lat = intent.getStringExtra("lat");
		String lang = intent.getStringExtra("lang");
		// Runs on every resume, so returning to the screen parses the extras and requests the map
		// again.
		if (!lat.equalsIgnoreCase("none") && !lang.equalsIgnoreCase("none")) {
			try {
				latitude =  Double.parseDouble(lat);
				longitude =  Double.parseDouble(lang);
				checkInLatLang=new LatLng(latitude,longitude);

				MapResult.setIsCheckIn(true);
				MapResult.setCheckinLatLng(checkInLatLang);
				MapResult.setLatitude(latitude);
				MapResult.setLongitude(longitude);

				SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.checkin_map);
				// Any parse error lands in the empty catch, so no map is requested and nothing is
				// shown.
				fm.getMapAsync(this);
			} catch (Exception e) {
				
			}
		} else {
			toast("No location available.");
		}

	}

	
	/**
	 * Centres the map on the given location and adds a marker, once the map
	 * and Google Play services are available.
	 * */
	private void initializeMap() {
		try {
			if (googleMap == null) {
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create map", Toast.LENGTH_SHORT)
						.show();
			} else {
				int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
				if(status!= ConnectionResult.SUCCESS){ 
			        // Request code passed to the Play services error dialog.
			        int requestCode = 10;
			        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
			        dialog.show();

			    }else {
				LatLng latLng = new LatLng(latitude, longitude);
				// Centres the camera on the parsed point at zoom level 13.
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,
						13));
				// When neither location permission is granted the my-location layer is skipped, but
				// the marker is still added.
				if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					googleMap.setMyLocationEnabled(true);
				}
				onAddMarker();
			}}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onAddMarker() {

		try {

			// The marker uses the same coordinates the camera was centred on.
			MarkerOptions options = new MarkerOptions()
					.position(new LatLng(latitude, longitude))
					.title("Your position on map")
					.draggable(true)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.mark_red));

			googleMap.addMarker(options);
		} catch (Exception e) {
			Log.e("Add marker", "exception ==> " + e);
		}
	}

	/**
	 * Action Bar Code
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_home, menu);

		// Role 0 gets no home button. Roles outside 5 to 9 keep the button, but clicking it does
		// nothing.
		if (session.getRoleID() == 0) {
			menu.removeItem(R.id.action_home);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId()) {

		case android.R.id.home:
			this.finish();

			return true;

		case R.id.action_home:
			if (session.getRoleID() == 9) {
				startActivity("goto", "report", HomeActivity.class);
			} else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
				startActivity("goto", "dashboard", HomeActivity.class);
			}else if (session.getRoleID() == 8) {
				startActivity("goto", "salesplan", HomeActivity.class);
			}

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public void onMapReady(GoogleMap gooMap) {
		// The map is stored before initializeMap runs, because initializeMap treats a null map as
		// failure.
		googleMap=gooMap;
		googleMap.clear();
		initializeMap();
	}
}
