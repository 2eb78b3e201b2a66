/*
 * Shows one chosen day's tracking records from the server as labelled markers on a Google map,
 * with a sliding list of the same records below it. onCreate puts the layout into the navigation
 * drawer, and init sets today's date, sets up the sliding panel, adds a map fragment, builds the
 * list and starts the first fetch; onMapReady draws what has come. Picking a date updates the
 * shared static date fields and fetches again, and each fetch clears all markers, titles and list
 * data before refilling them from the response. Tapping a row opens that member's own history for
 * the same date.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.TrackingHistoryData;
import bigbang.mobapp.supersales.results.TrackingHistoryResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.slidingmap.HeaderAdapter;
import bigbang.mobapp.supersales.slidingmap.LockableRecyclerView;
import bigbang.mobapp.supersales.slidingmap.SlidingUpPanelLayout;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own panel listener to switch between map mode and list mode, as the row-click
 * listener for the adapter, and as the map-ready callback.
 */
public class TrackingAdminActivity extends MainNavigationActivity implements SlidingUpPanelLayout.PanelSlideListener, HeaderAdapter.ItemClickListener,
        OnMapReadyCallback {

    @BindView(R.id.tv_month)
    CustomTextView tvMonth;
    @BindView(R.id.rlCurrentLocation)
    ImageView rlCurrentLocation;
    /**
     * The list inside the sliding panel; collapseMap and expandMap turn its scrolling on or off so
     * drags go either to the list or to the panel.
     */
    private LockableRecyclerView lvTeamMemebr;
    private HeaderAdapter mHeaderAdapter;
    private SlidingUpPanelLayout mSlidingUpPanelLayout;
    private View mTransparentView;
    private View mWhiteSpaceView;

    private SupportMapFragment mMapFragment;
    private GoogleMap mMap;

    @BindView(R.id.tvError)
    CustomTextView tvError;

    /**
     * The date fields are static, so every instance shares them; curMonth is 1-based, and
     * selectedDate has no zero padding (month index 2, day 7 gives year/3/7).
     */
    static String selectedDate = "";
    static int curMonth;
    static int curYear;
    static int curDate;
    Calendar startCalendar;
    Calendar calendar;
    ArrayList<Location> arrLoca;
    ArrayList<LatLng> markerPoints;

    /**
     * Row data for the adapter; onResponse replaces this reference with the response list instead
     * of filling it.
     */
    ArrayList<TrackingHistoryData> listLocations = new ArrayList<>();
    /**
     * Works in step with markerTitles: each title entry's "marker_pos" is an index into this list.
     */
    ArrayList<Marker> markers = new ArrayList<>();
    ArrayList<LatLng> Points = new ArrayList<>();

    /**
     * One map per marker with its label, its raw latitude and longitude, and its index in markers;
     * loadMap uses it to merge labels of points that share a spot.
     */
    ArrayList<HashMap<String, String>> markerTitles = new ArrayList<>();

    /**
     * Gives the day and the short month name in the default locale; the year is appended to it
     * separately.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("d MMM");
    /**
     * Set in onCreateOptionsMenu; tells onOptionsItemSelected which menu was inflated.
     */
    boolean isHomeMenu = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.activity_tracking_history, null, false);
        // Index 0 makes the tracking layout the drawer's first child.
        drawer.addView(view, 0);

        // Must run after the layout is attached, because init reads tvMonth right away.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        setActionBarDetail("Tracking History",false);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        arrLoca = new ArrayList<>();
        startCalendar = Calendar.getInstance();
        calendar = Calendar.getInstance();

        // Calendar.MONTH counts from 0, so one is added for display and the request, and one is
        // taken away again when writing to startCalendar.
        curMonth = (calendar.get(Calendar.MONTH)) + 1;
        curYear = calendar.get(Calendar.YEAR);
        curDate = (calendar.get(Calendar.DATE));
        selectedDate = curYear + "/" + curMonth + "/" + curDate;

        startCalendar.set(Calendar.YEAR, curYear);
        startCalendar.set(Calendar.MONTH, (curMonth - 1));
        startCalendar.set(Calendar.DATE, curDate);
        String _fd = sdf1.format(startCalendar.getTime());
        tvMonth.setText(_fd + ", " + curYear);

        markerPoints = new ArrayList<>();

        lvTeamMemebr = findViewById(android.R.id.list);
        lvTeamMemebr.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSlidingUpPanelLayout = findViewById(R.id.slidingLayout);
        mSlidingUpPanelLayout.setEnableDragViewTouchEvents(true);

        // The panel height equals the map height, so at rest the map fills the area above the
        // list.
        final int mapHeight = getResources().getDimensionPixelSize(R.dimen.map_height_new);
        mSlidingUpPanelLayout.setPanelHeight(mapHeight);
        mSlidingUpPanelLayout.setScrollableView(lvTeamMemebr, mapHeight);
        mSlidingUpPanelLayout.setPanelSlideListener(this);

        mTransparentView = findViewById(R.id.transparentView);
        mWhiteSpaceView = findViewById(R.id.whiteSpaceView);

        // listLocations is still empty here, so the size check inside leaves every view unchanged.
        collapseMap();

        // Removes itself first so it runs only once, after the first layout pass has measured the
        // panel, then lays the panel out at offset 0.
        mSlidingUpPanelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mSlidingUpPanelLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mSlidingUpPanelLayout.onPanelDragged(0);
            }
        });

        // The map is added in code, and getMapAsync calls onMapReady later, which draws the
        // markers; the list and the first fetch do not wait for it (without Play services it
        // never comes).
        mMapFragment = SupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.add(R.id.mapContainer, mMapFragment, "map");
        fragmentTransaction.commit();
        mMapFragment.getMapAsync(this);

        lvTeamMemebr.setItemAnimator(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TrackingAdminActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        lvTeamMemebr.setLayoutManager(linearLayoutManager);

        // Starts with the list still empty; getUserLocations later puts a new adapter in its
        // place.
        mHeaderAdapter = new HeaderAdapter(this, listLocations, this, false);
        lvTeamMemebr.setAdapter(mHeaderAdapter);

        if (UIUtils.isOnline(TrackingAdminActivity.this))
            getUserLocations();
        else
            toast("Please check your network connectivity.");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only role 7 with managerShowTracking equal to 1 gets the admin menu, which adds the
        // own-tracking action; every other case gets the home menu.
        if(session.getRoleID() == 7)
        {
            if (session.getAdvanceSettings() != null &&  session.getAdvanceSettings().getManagerShowTracking() == 1 ) {
                isHomeMenu = false;
                getMenuInflater().inflate(R.menu.menu_tracking_admin, menu);
            } else {
                isHomeMenu = true;
                getMenuInflater().inflate(R.menu.menu_home, menu);
            }
        } else {
            isHomeMenu = true;
            getMenuInflater().inflate(R.menu.menu_home, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Both branches handle home and action_home the same way; only the admin menu's
        // own-tracking item opens TrackingHistoryActivity with MemberID 0, and that item then
        // falls through to the superclass call.
        if(isHomeMenu)
        {
            if (id == android.R.id.home) {
                finish();
                return true;
            } else if (id == R.id.action_home) {
                // Role 9 goes to the report, roles 5 to 7 to the dashboard and role 8 to the sales
                // plan; any other role still consumes the click but does not navigate.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            }
        } else {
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
            } else if (id == R.id.action_own_tracking) {
                Intent in = new Intent(TrackingAdminActivity.this, TrackingHistoryActivity.class);
                in.putExtra("MemberID", 0);
                startActivity(in);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs when the panel is expanded, and only when there are more than two records: it shows the
     * adapter's spacer, removes the transparent overlay and lets the list scroll.
     */
    private void collapseMap() {
        Log.e("collapseMap", "here...");
        if (listLocations.size() > 2) {
            if (mHeaderAdapter != null) {
                mHeaderAdapter.showSpace();
            }
            Log.e("mHeaderAdapter", "" + mHeaderAdapter);

            mTransparentView.setVisibility(View.GONE);
            lvTeamMemebr.setScrollingEnabled(true);
        }
    }

    /**
     * Runs when the panel collapses, and only when there are more than two records: it hides the
     * spacer, and it makes the overlay INVISIBLE rather than GONE so it keeps its layout space. It
     * zooms the map to 14 over one second and stops list scrolling.
     */
    private void expandMap() {
        Log.e("expandMap", "here...");
        if (listLocations.size() > 2) {
            if (mHeaderAdapter != null)
                mHeaderAdapter.hideSpace();
            Log.e("mHeaderAdapter", "" + mHeaderAdapter);

            mTransparentView.setVisibility(View.INVISIBLE);
            if (mMap != null)
                mMap.animateCamera(CameraUpdateFactory.zoomTo(14), 1000, null);
            lvTeamMemebr.setScrollingEnabled(false);
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    /**
     * Jumps to zoom 15 on the point, starts an animated zoom out to 10, then asks for an animation
     * back to zoom 15 with bearing 90 and tilt 30.
     */
    private void initMapOnCurrentLocation(double latitude, double longitude) {
        if (mMap != null) {
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setCompassEnabled(false);

            LatLng latLng = new LatLng(latitude, longitude);

            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(15).bearing(90).tilt(30).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * The panel's collapsed state is the map-focused mode, so it calls expandMap; the expanded
     * state below calls collapseMap.
     */
    @Override
    public void onPanelCollapsed(View panel) {
        expandMap();
    }

    @Override
    public void onPanelExpanded(View panel) {
        collapseMap();
    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The my-location layer stays off; the camera is centred on the coordinates stored in the
        // session.
        mMap.setMyLocationEnabled(false);

        // If Play services are missing, an error dialog with request code 10 is shown.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        if (status == ConnectionResult.SUCCESS) { // Google Play Services are available
            try {
                initMapOnCurrentLocation(session.getLatitude(), session.getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            GooglePlayServicesUtil.getErrorDialog(status, this, 10).show();
        }

        // Positions fetched before the map was ready get their markers now.
        for (TrackingHistoryData data : listLocations) {
            if (!data.getLatitude().equalsIgnoreCase("0.0") && !data.getLongitude().equalsIgnoreCase("0.0"))
                loadMap(Double.parseDouble(data.getLatitude()), Double.parseDouble(data.getLongitude()), "" + data.getFirstName());
        }
    }

    /**
     * Row 0 is the adapter's header, so data rows are offset by one: position 3 reads
     * listLocations.get(2). The size check drops taps past the end of the data.
     */
    @Override
    public void onItemClicked(int position) {
        Log.e("pos", ">>" + position);
        if (position > 0) {
            if (listLocations.size() > position - 1) {
                Intent in = new Intent(TrackingAdminActivity.this, TrackingHistoryActivity.class);
                in.putExtra("MemberID", listLocations.get(position - 1).getUserid());
                in.putExtra("MemberName", listLocations.get(position - 1).getFirstName() + " " + listLocations.get(position - 1).getLastName());
                in.putExtra("CurMonth", curMonth);
                in.putExtra("CurDate", curDate);
                in.putExtra("CurYear", curYear);
                startActivity(in);
            }
        } else {
            // Tapping the header switches to map mode and collapses the panel.
            expandMap();
            mSlidingUpPanelLayout.collapsePane();
        }
    }

    @Optional
    @OnClick(R.id.rlCurrentLocation)
    public void CurrentLocation(View v) {
        // MemberID is passed here as the string "0", while the options menu passes the int 0.
        Intent in = new Intent(TrackingAdminActivity.this, CurrentLocationForTrackingActivity.class);
        in.putExtra("MemberID", "0");
        startActivity(in);
    }

    @Optional
    @OnClick(R.id.tv_month)
    void openDatePicker() {
        // Opens on startCalendar's date; DatePickerDialog's month is zero-based just like
        // Calendar's, so no conversion is needed.
        DatePickerDialog dangerousAjaxDatePickerDialog = new DatePickerDialog(TrackingAdminActivity.this,
                AlertDialog.THEME_HOLO_LIGHT, myfromDateListener,
                startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH));
        // The current time is the maximum, so future days cannot be picked.
        dangerousAjaxDatePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        dangerousAjaxDatePickerDialog.setTitle("");
        dangerousAjaxDatePickerDialog.show();
    }

    /**
     * Keeps startCalendar, the static fields, the label and selectedDate in step, then fetches
     * again for the new day when the device is online.
     */
    private DatePickerDialog.OnDateSetListener myfromDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int year, int monthOfYear, int dayOfMonth) {
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, monthOfYear);
            startCalendar.set(Calendar.DATE, dayOfMonth);

            curMonth = monthOfYear + 1;
            curYear = year;
            curDate = dayOfMonth;
            String _fd = sdf1.format(startCalendar.getTime());
            tvMonth.setText(_fd + ", " + year);

            selectedDate = curYear + "/" + curMonth + "/" + curDate;

            if (UIUtils.isOnline(TrackingAdminActivity.this))
                getUserLocations();
            else
                toast("Please check your network connectivity.");
        }
    };

    /**
     * Clears every list, every marker and the map first, because loadMap only appends and the
     * previous day's markers would otherwise stay.
     */
    private void getUserLocations() {
        showProgressbar("Get tracking history data");

        markerTitles.clear();
        listLocations.clear();
        Points.clear();
        markers.clear();
        if (mMap != null)
            mMap.clear();
        arrLoca.clear();

        // The window runs from the session's start time to its end time on selectedDate, both
        // converted by localToUTCTracking. The end is then pushed 10 minutes later, so 18:00:00
        // becomes 18:10:00. If it does not parse in this pattern, the error is printed and the end
        // time is sent unchanged.
        String from = UIUtils.localToUTCTracking(selectedDate + " " + session.getTrackingStartTime());
        String to = UIUtils.localToUTCTracking(selectedDate + " " + session.getTrackingEndTime());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date date = formatter.parse(to);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MINUTE, 10);
            System.out.println(cal.getTime());
            to = formatter.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends the window, a literal 0, the user ID, the company ID, the token and the user ID
        // again.
        Call<TrackingHistoryResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).getUserLocations(
                from, to, 0, session.getUserID(),
                session.getCompanyID(), session.getTokenID(),
                session.getUserID());

        RetrofitAPICommons.enqueue(call, new Callback<TrackingHistoryResponse>() {
            @Override
            public void onResponse(Call<TrackingHistoryResponse> call, Response<TrackingHistoryResponse> response) {
                // A null body or a bad coordinate string throws inside this try, and the catch
                // still dismisses the progress dialog.
                try {
                    TrackingHistoryResponse res = response.body();
                    if (res.getStatus().equalsIgnoreCase("Success")) {
                        if (res.getData() != null && res.getData().size() > 0) {
                            tvError.setVisibility(View.GONE);
                            lvTeamMemebr.setVisibility(View.VISIBLE);

                            // Takes the response list itself, so the adapter built earlier still
                            // points at the old list; that is why a new adapter is made below.
                            listLocations = res.getData();

                            if (listLocations != null && listLocations.size() > 0) {
                                for (int i = 0; i < listLocations.size(); i++) {
                                    // Skips records whose latitude or longitude is the string
                                    // "0.0"; each other record gets a marker labelled with its
                                    // first name.
                                    if (!listLocations.get(i).getLatitude().equalsIgnoreCase("0.0") && !listLocations.get(i).getLongitude().equalsIgnoreCase("0.0")) {
                                        Location loc = new Location("");
                                        double lati = Double.parseDouble(listLocations.get(i).getLatitude());
                                        double logi = Double.parseDouble(listLocations.get(i).getLongitude());
                                        loc.setLatitude(lati);
                                        loc.setLongitude(logi);
                                        arrLoca.add(loc);
                                        loadMap(Double.parseDouble(listLocations.get(i).getLatitude()),
                                                Double.parseDouble(listLocations.get(i).getLongitude()),
                                                "" + listLocations.get(i).getFirstName());
                                    }

                                }
                            }

                            lvTeamMemebr.setItemAnimator(null);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TrackingAdminActivity.this);
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            lvTeamMemebr.setLayoutManager(linearLayoutManager);

                            // Attaches the new list, then collapseMap switches to list mode when
                            // there are more than two records.
                            mHeaderAdapter = new HeaderAdapter(TrackingAdminActivity.this, listLocations, TrackingAdminActivity.this, false);
                            lvTeamMemebr.setAdapter(mHeaderAdapter);
                            collapseMap();
                        }
                        else {
                            tvError.setText("" + res.getMessage());
                            tvError.setVisibility(View.VISIBLE);
                            lvTeamMemebr.setVisibility(View.GONE);
                        }
                        dismiss();
                    } else if (res.getStatus().equalsIgnoreCase("Error")) {
                        tvError.setText("" + res.getMessage());
                        tvError.setVisibility(View.VISIBLE);
                        lvTeamMemebr.setVisibility(View.GONE);
                    } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void onFailure(Call<TrackingHistoryResponse> call, Throwable t) {
                dismiss();
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    /**
     * Adds one marker at the exact position and records its label, its coordinates and its index
     * in markerTitles. It schedules a camera fit one second later, so n markers schedule n fits.
     * It then merges the new label into earlier markers that share the rounded spot.
     */
    public void loadMap(double latitude, double longitude, String title) {
        if (mMap != null) {
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setCompassEnabled(false);

            // Rounded position, used to find markers placed at the same spot
            Double latitude1 = Double.parseDouble(String.format(Locale.US, "%.4f", latitude));
            Double longitude1 = Double.parseDouble(String.format(Locale.US, "%.4f", longitude));
            // The marker uses the exact coordinates, while chkLatLng, rounded to four decimals
            // (12.345678 becomes 12.3457), is used only for comparison.
            LatLng latLng = new LatLng(latitude, longitude);
            LatLng chkLatLng = new LatLng(latitude1, longitude1);

            HashMap<String, String> marker_data = new HashMap<>();
            marker_data.put("title", "" + title);
            marker_data.put("latitude", "" + latitude);
            marker_data.put("longitude", "" + longitude);
            // -1 is a placeholder; it is replaced by the marker's real index once the marker is
            // added.
            marker_data.put("marker_pos", "-1");
            markerTitles.add(marker_data);

            IconGenerator iconFactory = new IconGenerator(this);
            Bitmap icon = iconFactory.makeIcon("" + title);

            Marker marker = mMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(icon)));
            markers.add(marker);
            Points.add(latLng);

            markerTitles.get(markerTitles.size() - 1).put("marker_pos", "" + (markers.size() - 1));

            // The delay lets the markers from the same response be added before the camera fits to
            // them.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setMarkers();
                }
            }, 1000L);

            try {
                // Stops before the last entry, the one just added, so the new point is compared
                // only with earlier ones. A title with exactly three comma parts keeps its first
                // two and adds ",.." plus the new name. "A" then B gives "A,B", then C gives
                // "A,B,C", then D gives "A,B,..D", and E then gives "A,B,..E".
                for (int li = 0; li < (markerTitles.size() - 1); li++) {

                    Double lat1 = Double.parseDouble(String.format(Locale.US, "%.4f", Double.parseDouble(markerTitles.get(li).get("latitude"))));
                    Double log1 = Double.parseDouble(String.format(Locale.US, "%.4f", Double.parseDouble(markerTitles.get(li).get("longitude"))));
                    LatLng ll = new LatLng(lat1, log1);
                    if (chkLatLng.equals(ll)) {
                        String currTitle = "";
                        String[] titles = markerTitles.get(li).get("title").split(",");
                        Log.e("markerTitles", ">>" + markerTitles.get(li).get("title") + "::::" + li);
                        if (titles.length == 3) {
                            currTitle = titles[0] + "," + titles[1] + ",.." + title;
                            markerTitles.get(li).put("title", "" + currTitle);
                        } else {
                            currTitle = markerTitles.get(li).get("title") + "," + title;
                            markerTitles.get(li).put("title", "" + currTitle);
                        }
                        Log.e("Title:", ">>" + markerTitles.get(li).get("title"));

                        IconGenerator markerPoint = new IconGenerator(this);
                        Bitmap iconn = markerPoint.makeIcon("" + markerTitles.get(li).get("title"));

                        // marker_pos gives the index of this entry's marker, whose icon is redrawn
                        // with the merged label.
                        int pos = Integer.parseInt(markerTitles.get(li).get("marker_pos"));
                        markers.get(pos).setIcon(BitmapDescriptorFactory.fromBitmap(iconn));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d("", "Exception inside reload 1/1 : " + ex);
            }
        }
    }

    /**
     * Only the delayed task in loadMap calls this, after at least one marker was added; it fits
     * the camera to every marker with 50 px of padding.
     */
    private void setMarkers() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markers) {
            builder.include(marker.getPosition());
        }
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
        mMap.moveCamera(cu);
        mMap.animateCamera(cu);
        // When Points holds exactly one point, the camera instead zooms in on it using the same
        // sequence as initMapOnCurrentLocation.
        if (Points.size() == 1) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Points.get(0), 15f));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(Points.get(0))
                    .zoom(15).bearing(90).tilt(30).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }
}
