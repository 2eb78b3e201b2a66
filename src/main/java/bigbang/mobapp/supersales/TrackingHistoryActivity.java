/*
 * Shows where one person was tracked on one day: the path of the tracked points on a Google map
 * and the same points listed below it with their times, places and the distance between them.
 * The person is the "MemberID" extra (a team member opened from TrackingAdminActivity, with
 * "MemberName" and the admin's day in "CurMonth", "CurDate" and "CurYear"); without it, or with
 * 0, it is the signed-in user's own history for today. Each fetch asks the server for the day's
 * tracking window; the list, the summary and the distances are worked out from that answer, and
 * the map callback only draws them. Picking a date fetches that day.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.TrackingHistoryData;
import bigbang.mobapp.supersales.results.TrackingHistoryResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackingHistoryActivity extends MainNavigationActivity implements OnMapReadyCallback {

    @BindView(R.id.tvError)
    CustomTextView tvError;
    @BindView(R.id.rlCurrentLocation)
    ImageView rlCurrentLocation;
    @BindView(R.id.tv_month)
    CustomTextView tvMonth;

    private TextView tvSummary;
    private ListView lvPoints;

    private SupportMapFragment mMapFragment;
    private GoogleMap mMap;

    /**
     * The person whose history is shown; the signed-in user when the extra is absent or 0.
     */
    private int memberID;
    private boolean isOwnHistory;
    private String memberName = "";

    /**
     * The day shown; curMonth is 1-based and selectedDate is "year/month/day" without padding, as
     * TrackingAdminActivity builds it.
     */
    private int curMonth, curYear, curDate;
    private String selectedDate = "";
    private Calendar startCalendar;
    private SimpleDateFormat sdf1 = new SimpleDateFormat("d MMM");

    /**
     * The day's records that carry a point, in the server's order, with their points and the
     * distance of each from the one before (metres).
     */
    private ArrayList<TrackingHistoryData> listLocations = new ArrayList<>();
    private ArrayList<LatLng> points = new ArrayList<>();
    private ArrayList<Float> distances = new ArrayList<>();
    private float totalDistance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.activity_tracking_history_user, null, false);
        drawer.addView(view, 0);

        ButterKnife.bind(this);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        memberID = intent.getIntExtra("MemberID", 0);
        isOwnHistory = memberID == 0 || memberID == session.getUserID();
        if (memberID == 0)
            memberID = session.getUserID();
        if (intent.getStringExtra("MemberName") != null)
            memberName = intent.getStringExtra("MemberName");

        // A member's history is opened from the admin screen, so it gets the back arrow.
        setActionBarDetail(isOwnHistory ? "Tracking History" : memberName, !isOwnHistory);

        tvSummary = (TextView) findViewById(R.id.tv_tracking_summary);
        lvPoints = (ListView) findViewById(R.id.lv_tracking_points);

        // The admin's day comes along with a member; otherwise the history opens on today.
        Calendar calendar = Calendar.getInstance();
        curYear = intent.getIntExtra("CurYear", calendar.get(Calendar.YEAR));
        curMonth = intent.getIntExtra("CurMonth", calendar.get(Calendar.MONTH) + 1);
        curDate = intent.getIntExtra("CurDate", calendar.get(Calendar.DATE));
        startCalendar = Calendar.getInstance();
        startCalendar.set(curYear, curMonth - 1, curDate);
        setSelectedDate();

        // The own position is what the signed-in user already has; the button asks for a team
        // member's position now.
        if (isOwnHistory) {
            rlCurrentLocation.setVisibility(View.GONE);
        } else {
            rlCurrentLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(TrackingHistoryActivity.this, CurrentLocationForTrackingActivity.class);
                    in.putExtra("MemberID", "" + memberID);
                    startActivity(in);
                }
            });
        }

        mMapFragment = SupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.tracking_map_container, mMapFragment, "map");
        fragmentTransaction.commit();
        mMapFragment.getMapAsync(this);

        if (UIUtils.isOnline(this))
            getUserLocations();
        else
            toast("Please check your network connectivity.");
    }

    private void setSelectedDate() {
        selectedDate = curYear + "/" + curMonth + "/" + curDate;
        tvMonth.setText(sdf1.format(startCalendar.getTime()) + ", " + curYear);
    }

    @Optional
    @OnClick(R.id.ib_month)
    void openDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(TrackingHistoryActivity.this,
                AlertDialog.THEME_HOLO_LIGHT, dateListener,
                startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH));
        // No future day has a history.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.setTitle("");
        datePickerDialog.show();
    }

    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            startCalendar.set(year, monthOfYear, dayOfMonth);
            curYear = year;
            curMonth = monthOfYear + 1;
            curDate = dayOfMonth;
            setSelectedDate();
            if (UIUtils.isOnline(TrackingHistoryActivity.this))
                getUserLocations();
            else
                toast("Please check your network connectivity.");
        }
    };

    /**
     * Asks for the person's points between the session's tracking start and end times on the
     * selected day (the end pushed 10 minutes later, as on the admin screen).
     */
    private void getUserLocations() {
        showProgressbar("Get tracking history data");

        String from = UIUtils.localToUTCTracking(selectedDate + " " + session.getTrackingStartTime());
        String to = UIUtils.localToUTCTracking(selectedDate + " " + session.getTrackingEndTime());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(formatter.parse(to));
            cal.add(Calendar.MINUTE, 10);
            to = formatter.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // MemberID names the person; AdminID 0 asks for that person's own points rather than the
        // team's latest ones.
        Call<TrackingHistoryResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).getUserLocations(
                from, to, memberID, 0, session.getCompanyID(), session.getTokenID(), session.getUserID());

        RetrofitAPICommons.enqueue(call, new Callback<TrackingHistoryResponse>() {
            @Override
            public void onResponse(Call<TrackingHistoryResponse> call, Response<TrackingHistoryResponse> response) {
                try {
                    TrackingHistoryResponse res = response.body();
                    if (res.getStatus().equalsIgnoreCase("Success")) {
                        setLocations(res.getData(), null);
                    } else if (res.getStatus().equalsIgnoreCase("Error")) {
                        setLocations(null, res.getMessage());
                    } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismiss();
            }

            @Override
            public void onFailure(Call<TrackingHistoryResponse> call, Throwable t) {
                dismiss();
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    /**
     * Keeps the records with a point (a "0.0" coordinate means none), works out the distances
     * between them, fills the summary and the list, and redraws the map when it is ready.
     */
    private void setLocations(ArrayList<TrackingHistoryData> data, String message) {
        listLocations = new ArrayList<>();
        points = new ArrayList<>();
        distances = new ArrayList<>();
        totalDistance = 0;

        if (data != null) {
            for (TrackingHistoryData record : data) {
                try {
                    if (record.getLatitude() == null || record.getLongitude() == null
                            || record.getLatitude().equalsIgnoreCase("0.0") || record.getLongitude().equalsIgnoreCase("0.0"))
                        continue;
                    LatLng latLng = new LatLng(Double.parseDouble(record.getLatitude()), Double.parseDouble(record.getLongitude()));
                    float distance = 0;
                    if (points.size() > 0) {
                        LatLng previous = points.get(points.size() - 1);
                        float[] results = new float[1];
                        Location.distanceBetween(previous.latitude, previous.longitude, latLng.latitude, latLng.longitude, results);
                        distance = results[0];
                    }
                    listLocations.add(record);
                    points.add(latLng);
                    distances.add(distance);
                    totalDistance += distance;
                } catch (NumberFormatException e) {
                    Log.e("Tracking", "bad point " + record.getLatitude() + "," + record.getLongitude());
                }
            }
        }

        if (listLocations.size() > 0) {
            tvError.setVisibility(View.GONE);
            lvPoints.setVisibility(View.VISIBLE);
            tvSummary.setText(listLocations.size() + " locations, "
                    + String.format(Locale.US, "%.2f", totalDistance / 1000f) + " KM travelled ("
                    + timeText(listLocations.get(0).getTime()) + " to "
                    + timeText(listLocations.get(listLocations.size() - 1).getTime()) + ")");
        } else {
            tvError.setText(message != null && message.length() > 0 ? message : getString(R.string.no_tracking_data));
            tvError.setVisibility(View.VISIBLE);
            lvPoints.setVisibility(View.GONE);
            tvSummary.setText("");
        }
        lvPoints.setAdapter(new PointAdapter(this, listLocations));
        drawTrack();
    }

    /**
     * The record's time shown as local "hh:mm a"; a time the server sends in another form is
     * shown as it came.
     */
    private String timeText(String time) {
        if (time == null)
            return "";
        String local = UIUtils.getFormattedTimeFromUTC(time, this);
        return local.length() > 0 ? local : time;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        drawTrack();
    }

    /**
     * The path in order, the first point labelled with its start time, the last with its end time,
     * and the camera fitted to the path (zoom 15 on a single point).
     */
    private void drawTrack() {
        if (mMap == null)
            return;
        try {
            mMap.clear();
            if (points.size() == 0) {
                if (session.getLatitude() != 0.0 || session.getLongitude() != 0.0)
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(session.getLatitude(), session.getLongitude()), 12));
                return;
            }
            if (points.size() > 1) {
                PolylineOptions path = new PolylineOptions().width(6).color(Color.BLUE);
                for (LatLng latLng : points)
                    path.add(latLng);
                mMap.addPolyline(path);
            }
            IconGenerator iconFactory = new IconGenerator(this);
            Bitmap startIcon = iconFactory.makeIcon("Start " + timeText(listLocations.get(0).getTime()));
            mMap.addMarker(new MarkerOptions().position(points.get(0)).icon(BitmapDescriptorFactory.fromBitmap(startIcon)));
            if (points.size() > 1) {
                int last = points.size() - 1;
                Bitmap endIcon = iconFactory.makeIcon("End " + timeText(listLocations.get(last).getTime()));
                mMap.addMarker(new MarkerOptions().position(points.get(last)).icon(BitmapDescriptorFactory.fromBitmap(endIcon)));
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng latLng : points)
                    builder.include(latLng);
                // each bubble stands above its point and reaches half its width (more than its height) to either side: the padding keeps them whole
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), Math.max(startIcon.getWidth(), endIcon.getWidth()) / 2));
            } else {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 15));
            }
        } catch (Exception e) {
            Log.e("Tracking", "draw ==> " + e);
        }
    }

    /**
     * Rows of the tracked points: the time, the distance from the point before with the GPS and
     * mock-location flags, and the place.
     */
    private class PointAdapter extends ArrayAdapter<TrackingHistoryData> {
        private LayoutInflater inflater;

        PointAdapter(Context context, ArrayList<TrackingHistoryData> list) {
            super(context, R.layout.item_tracking_member, list);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.item_tracking_member, parent, false);
            TrackingHistoryData record = getItem(position);
            ((TextView) convertView.findViewById(R.id.txtName)).setText((position + 1) + ". " + timeText(record.getTime()));
            String detail = position == 0 ? "Start" : String.format(Locale.US, "%.2f", distances.get(position) / 1000f) + " KM from previous";
            if (record.getGPSOn() != null && (record.getGPSOn().equalsIgnoreCase("false") || record.getGPSOn().equals("0")))
                detail = detail + ", GPS off";
            if (record.getMockLocation() != null && (record.getMockLocation().equalsIgnoreCase("true") || record.getMockLocation().equals("1")))
                detail = detail + ", mock location";
            ((TextView) convertView.findViewById(R.id.txtTime)).setText(detail);
            ((TextView) convertView.findViewById(R.id.txtAddress)).setText(record.getLocation() == null ? "" : record.getLocation());
            return convertView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_home) {
            if (session.getRoleID() == 9) {
                startActivity("goto", "report", HomeActivity.class);
            } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                startActivity("goto", "dashboard", HomeActivity.class);
            } else if (session.getRoleID() == 8) {
                startActivity("goto", "salesplan", HomeActivity.class);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
