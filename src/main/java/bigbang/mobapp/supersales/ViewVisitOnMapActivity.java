/*
 * Shows a list of visits on a Google map with the same stops listed below it. The stops come in
 * the "visit_data" extra (a PlannedVisitListDIO); "from" says which screen sent them (1 the visit
 * follow-ups, 2 the daily report's movement of the day, 3 the sales plan with the current position
 * first) and "userid" whose they are. onCreate takes each visit's point (its own coordinates, else
 * its first check-in, else the customer address it is planned at), skips the visits without one,
 * and works out the list rows and the distances between stops in order. The map callback only
 * draws: numbered markers, and for the movement and the plan the route joining the stops.
 */
package bigbang.mobapp.supersales;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.Locale;

public class ViewVisitOnMapActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Values of the "from" extra.
     */
    private static final int FROM_VISIT_FOLLOWUP = 1;
    private static final int FROM_DAILY_REPORT = 2;
    private static final int FROM_SALES_PLAN = 3;

    private GoogleMap googleMap;
    private ListView lvPoints;
    private TextView tvSummary;

    private int from = FROM_VISIT_FOLLOWUP;
    private int userID = 0;

    /**
     * The stops that have a point, in the order received; the list rows, markers and route all
     * come from it.
     */
    private ArrayList<MapPoint> points = new ArrayList<>();
    /**
     * The signed-in user's own position, shown only on the follow-ups of that same user.
     */
    private LatLng ownPosition;
    /**
     * Sum of the straight-line distances between consecutive stops, in metres.
     */
    private float totalDistance = 0;

    /**
     * One stop of the map: its label, its point, the time line shown under it and the distance
     * from the stop before (metres, 0 for the first).
     */
    static class MapPoint {
        String name;
        LatLng latLng;
        String time;
        float distanceFromPrevious;
        String kms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_visit_on_map);
        setActionBarDetail("Visits on Map");

        lvPoints = (ListView) findViewById(R.id.lv_visit_map_points);
        tvSummary = (TextView) findViewById(R.id.tv_visit_map_summary);

        Intent intent = getIntent();
        from = intent.getIntExtra("from", FROM_VISIT_FOLLOWUP);
        userID = intent.getIntExtra("userid", 0);
        PlannedVisitListDIO visitListDIO = (PlannedVisitListDIO) intent.getSerializableExtra("visit_data");

        if (visitListDIO != null && visitListDIO.getData() != null) {
            buildPoints(visitListDIO.getData());
        }

        // The follow-ups and the plan of the signed-in user also show where the user is now; the
        // plan already carries that position as its first stop.
        if (from == FROM_VISIT_FOLLOWUP && userID == session.getUserID()) {
            try {
                if (session.getLatitude() != 0.0 || session.getLongitude() != 0.0)
                    ownPosition = new LatLng(session.getLatitude(), session.getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        showList();

        if (points.size() == 0) {
            toast("Location is not available");
        }

        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.visit_map);
        fragment.getMapAsync(this);
    }

    /**
     * Keeps the visits that have a point and works out the distance of each from the one kept
     * before it.
     */
    private void buildPoints(ArrayList<PlannedVisitData> visits) {
        MapPoint previous = null;
        for (int i = 0; i < visits.size(); i++) {
            PlannedVisitData visit = visits.get(i);
            LatLng latLng = getVisitLatLng(visit);
            if (latLng == null)
                continue;

            MapPoint point = new MapPoint();
            point.latLng = latLng;
            point.name = visit.getCustomerName() == null ? "" : visit.getCustomerName();
            // The movement rows say what each stop was (CheckIn, Visit, Lead ...).
            if (from == FROM_DAILY_REPORT && visit.getTextType() != null && visit.getTextType().length() > 0)
                point.name = point.name + " (" + visit.getTextType() + ")";
            point.time = getTimeText(visit);
            point.kms = visit.getDistance();
            if (previous != null) {
                float[] results = new float[1];
                Location.distanceBetween(previous.latLng.latitude, previous.latLng.longitude,
                        latLng.latitude, latLng.longitude, results);
                point.distanceFromPrevious = results[0];
                totalDistance += results[0];
            }
            points.add(point);
            previous = point;
        }
    }

    /**
     * The visit's own coordinates when either is non-zero; else its first check-in's; else the
     * coordinates of the customer address it is planned at.
     */
    private LatLng getVisitLatLng(PlannedVisitData visit) {
        if (visit.getLatitude() != null && visit.getLongitude() != null
                && (visit.getLatitude() != 0.0 || visit.getLongitude() != 0.0)) {
            return new LatLng(visit.getLatitude(), visit.getLongitude());
        }
        if (visit.getCheckInList() != null && visit.getCheckInList().size() > 0) {
            LatLng latLng = parseLatLng(visit.getCheckInList().get(0).getLattitude(), visit.getCheckInList().get(0).getLongitude());
            if (latLng != null)
                return latLng;
        }
        if (visit.getCustomerDetails() != null && visit.getCustomerDetails().getAddressList() != null) {
            for (AddressData address : visit.getCustomerDetails().getAddressList()) {
                int addressID = visit.getAddressMasterID() == null ? 0 : visit.getAddressMasterID();
                if (addressID > 0 && ((address.getAddressID() != null && address.getAddressID() == addressID)
                        || (address.getAddressMasterID() != null && address.getAddressMasterID() == addressID))) {
                    return parseLatLng(address.getLattitude(), address.getLongitude());
                }
            }
        }
        return null;
    }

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
     * "In 10:15 AM, Out 11:00 AM" for a visited stop, the planned time for a follow-up, or empty.
     */
    private String getTimeText(PlannedVisitData visit) {
        String text = "";
        if (visit.getCheckInTime() != null && visit.getCheckInTime().trim().length() > 0) {
            text = "In " + UIUtils.getFormattedTimeFromUTC(visit.getCheckInTime(), this);
            if (visit.getCheckOutTime() != null && visit.getCheckOutTime().trim().length() > 0)
                text = text + ", Out " + UIUtils.getFormattedTimeFromUTC(visit.getCheckOutTime(), this);
        } else if (visit.getNextActionTime() != null && visit.getNextActionTime().trim().length() > 0) {
            text = "Planned " + UIUtils.getFormattedDateFromUTC(visit.getNextActionTime(), this) + " "
                    + UIUtils.getFormattedTimeFromUTC(visit.getNextActionTime(), this);
        }
        return text;
    }

    private static String km(float meters) {
        return String.format(Locale.US, "%.2f", meters / 1000f) + " KM";
    }

    /**
     * The summary line ("3 stops, 12.40 KM in all") and one row per stop.
     */
    private void showList() {
        String summary = points.size() + (points.size() == 1 ? " stop" : " stops");
        if (points.size() > 1)
            summary = summary + ", " + km(totalDistance) + " in all";
        tvSummary.setText(summary);
        lvPoints.setAdapter(new PointAdapter(this, points));
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        drawMap();
    }

    /**
     * Numbered markers (1, 2, ...) labelled with the stop's name, the own position in blue, the
     * route for the movement and the plan, and a camera that fits them all.
     */
    private void drawMap() {
        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            IconGenerator iconFactory = new IconGenerator(this);
            for (int i = 0; i < points.size(); i++) {
                MapPoint point = points.get(i);
                Bitmap icon = iconFactory.makeIcon((i + 1) + ". " + point.name);
                googleMap.addMarker(new MarkerOptions().position(point.latLng).title(point.name)
                        .snippet(point.time).icon(BitmapDescriptorFactory.fromBitmap(icon)));
                builder.include(point.latLng);
            }
            if (ownPosition != null) {
                googleMap.addMarker(new MarkerOptions().position(ownPosition).title("Your position on map")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark_blue)));
                builder.include(ownPosition);
            }
            if ((from == FROM_DAILY_REPORT || from == FROM_SALES_PLAN) && points.size() > 1) {
                PolylineOptions route = new PolylineOptions().width(5).color(Color.BLUE);
                for (MapPoint point : points)
                    route.add(point.latLng);
                googleMap.addPolyline(route);
            }
            int count = points.size() + (ownPosition != null ? 1 : 0);
            if (count > 1) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
            } else if (points.size() == 1) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0).latLng, 13));
            } else if (ownPosition != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ownPosition, 13));
            }
        } catch (Exception e) {
            Log.e("Visit map", "exception ==> " + e);
        }
    }

    /**
     * Rows of the stop list: "1. Name" and a line with the time and the distance from the stop
     * before (the daily report's own KM figure when it has one).
     */
    private class PointAdapter extends ArrayAdapter<MapPoint> {
        private LayoutInflater inflater;

        PointAdapter(Context context, ArrayList<MapPoint> list) {
            super(context, R.layout.row_visit_on_map, list);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.row_visit_on_map, parent, false);
            MapPoint point = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_point_name)).setText((position + 1) + ". " + point.name);
            String detail = point.time;
            if (position > 0) {
                String distance = from == FROM_DAILY_REPORT && point.kms != null && point.kms.length() > 0 && !point.kms.equals("0")
                        ? point.kms + " KM" : km(point.distanceFromPrevious);
                detail = (detail.length() > 0 ? detail + " | " : "") + distance + " from previous";
            }
            ((TextView) convertView.findViewById(R.id.tv_point_detail)).setText(detail);
            return convertView;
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
