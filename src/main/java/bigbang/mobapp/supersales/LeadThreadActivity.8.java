/*
 * Shows one lead's thread as tabs in a ViewPager, tracks the visit's check-in state, measures how
 * far the current position is from the lead's stored address, and caches customer details from the
 * server. afterCheckIN rebuilds the tab list from a fixed Details tab plus session menu settings,
 * then attaches a new adapter and styles the tabs through highLightCurrentTab. A location refresh
 * runs calculateDistance, then distanceTextUpdate, then CalculationByDistance, and
 * enableRefreshLocationView locks the refresh controls until a timer calls
 * disableRefreshLocationView. callGetCustomerDetailAPI chains requests for the lead's customer and
 * its influencers, and it needs leadData to be set first.
 */
package bigbang.mobapp.supersales;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.CustomTabLeadThreadAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorDetail;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.CheckInLocationService;
import bigbang.mobapp.supersales.utils.GPSTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.NetworkTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadThreadActivity extends LocationFetchActivity {

    @BindView(R.id.pager_dashboard)
    ViewPager viewPager;

    @BindView(R.id.tabs_container)
    TabLayout tabLayout;

    @BindView(R.id.btn_check_in)
    Button btn_check_in;

    @BindView(R.id.txt_ref_loc)
    TextView txtRefresh;

    @BindView(R.id.iv_loc_refresh)
    ImageView ivRefresh;

    @BindView(R.id.txtCheckinStatus)
    CustomTextView txtCheckinStatus;

    private CustomTabLeadThreadAdapter adapter;

    private LeadListResult leadData;

    /**
     * Picks which label, icon and status text afterCheckIN shows. It starts true, so the
     * checked-in state is shown unless something clears it.
     */
    boolean isCheckedIn = true;

    /**
     * Current position of the device, read by calculateDistance and passed to the distance and map
     * steps as strings.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * One shared Timer, so every refresh schedules another unlock task on the same background
     * thread.
     */
    private Timer timer = new Timer();
    /**
     * Set only by a non-button refresh, so disableRefreshLocationView clears the session
     * refreshing flag only for a refresh that set it.
     */
    private boolean isRefreshed = false;
    /**
     * Counts lead lookups that reached the address step; distanceTextUpdate uses it to switch from
     * computing the distance to opening a map.
     */
    private int count = 0;
    /**
     * Tab descriptors passed to the adapter. afterCheckIN rebuilds the list, and the
     * customer-detail chain clears it before calling setTab.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();
    private LocationService locationService;

    public void afterCheckIN() {
        try {
            // Remove Thread if no more leads are under thread
            if (db.getLeadCount(getIntent().getIntExtra("ID", 0)) == 0)
                finish();

            session.setSyncRequire(true);
            if (isCheckedIn) {
                btn_check_in.setText(getString(R.string.checkoutwithdash));
                ivRefresh.setImageResource(R.drawable.ic_done);
                String date = new SimpleDateFormat("hh:mm a", Locale.US).format(Calendar.getInstance().getTime());

                txtCheckinStatus.setText("You have checked-in at " + date);
            } else {
                btn_check_in.setText(getString(R.string.checkinwithdash));
                ivRefresh.setImageResource(R.drawable.ic_baseline_error);
                txtCheckinStatus.setText("You have checked-out");
            }

            // Clearing first keeps repeated check-ins from stacking duplicate tabs after the fixed
            // Details entry with menu ID 0.
            if (visibleTabs != null && visibleTabs.size() > 0) {
                visibleTabs.clear();
            }

            TabList tabList = new TabList();
            tabList.setMenuID(0);
            tabList.setMenuLocalText("Details");
            visibleTabs.add(tabList);

            // The session copy replaces the default empty menu only when present, so customMenu is
            // never set to null here.
            if (session.getCustomMenuSettings() != null)
                customMenu = session.getCustomMenuSettings();

            if (customMenu != null) {
                menuList = customMenu.getMenuList();

                if (menuList != null && menuList.size() > 0) {
                    // Only index 56 passes the check, so this adds tabs only when that menu entry
                    // is leadUpdateLeadStatus and visible. get(56) throws on a shorter list, and
                    // the outer catch swallows that, so the tab setup is left unfinished. When the
                    // entry passes, a Past Interaction tab with ID 3 goes after it, giving
                    // Details, status, Past Interaction.
                    for (int f = 52; f <= 61; f++) {
                        if (f == 56) {
                            if (menuList.get(f).getMenuValue().equalsIgnoreCase("leadUpdateLeadStatus") && menuList.get(f).getIsVisible() == 1) {
                                TabList tabList1 = new TabList();
                                tabList1.setMenuID(menuList.get(f).getMenuID());
                                tabList1.setMenuLocalText("" + menuList.get(f).getMenuLocalText());
                                visibleTabs.add(tabList1);

                                TabList tabList2 = new TabList();
                                tabList2.setMenuID(3);
                                tabList2.setMenuLocalText("Past Interaction");
                                visibleTabs.add(tabList2);
                            }
                        }
                    }
                }
            }

            // The TabLayout's first child is its tab strip. Giving it a 1x1 drawable in the
            // divider color draws thin middle dividers between tabs, inset by 10 px.
            View v = tabLayout.getChildAt(0);
            if (v instanceof LinearLayout) {
                ((LinearLayout) v).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(getResources().getColor(R.color.divider));
                drawable.setSize(1, 1);
                ((LinearLayout) v).setDividerPadding(10);
                ((LinearLayout) v).setDividerDrawable(drawable);
            }

            // With no leadData the adapter keeps its earlier value. If that is also null,
            // highLightCurrentTab throws and the catch skips the service stops below.
            if (leadData != null) {
                Intent intent = getIntent();
                adapter = new CustomTabLeadThreadAdapter(this, visibleTabs, getSupportFragmentManager(), intent.getIntExtra("ID", 0), leadData);
            }

            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);

            highLightCurrentTab(0);

            // Ends any attendance trackers once check-in has run and resets the refresh controls
            // to their idle state.
            stopService(new Intent(LeadThreadActivity.this, GPSTrackerForAttendanceAnother.class));
            stopService(new Intent(LeadThreadActivity.this, NetworkTrackerForAttendanceAnother.class));
            disableRefreshLocationView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*OnSelected custom TextView change*/
    private void highLightCurrentTab(int position) {
        // Each tab's view is set to null before the new one is assigned, so a tab never keeps the
        // old view. Every tab first gets the plain view, then the tab at position gets the
        // selected view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(adapter.getTabView(i));
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(adapter.getSelectedTabView(position));
    }

    private void makeAlertDialogForMessage(String msg) {
        // The dialog cannot be cancelled and has an empty title, so only the OK button closes it.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Offers to go to AttendanceActivity. OK opens it and Cancel just closes the dialog.
     */
    private void showAlertDialogForAttendanceCheckIn() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.first_attendance_checkin_for_visit));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                startActivity(AttendanceActivity.class);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void calculateDistance(boolean isButtonClick) {
        // A new LocationService is made on every call. If it reports no location available, only
        // the location dialog is shown and nothing else here runs.
        locationService = new LocationService(this);
        if (locationService.canGetLocation()) {
            String Lattitude = "", Longitude = "";
            try {
                UIUtils.appendLogCsv("VisitThreadOldActivity", "calculateDistance", " Location : " + latitude + " & " + longitude, UIUtils.getCurrentTime(), getApplicationContext());
                // The lookup needs a positive position, a lead ID above zero in the intent, and a
                // stored address. If any is missing, Lattitude and Longitude stay empty.
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    int leadId = getIntent().getIntExtra("ID", 0);
                    if (leadId > 0) {
                        LeadListResult leadDetails = db.getLeadDetail(leadId);
                        // The counter goes up before the address is checked, so a lead with no
                        // stored address still moves it toward the map step.
                        count = count + 1;

                        AddressData address = db.getAddress(leadDetails.getAddressMasterID());
                        if (address != null) {
                            Lattitude = address.getLattitude();
                            Longitude = address.getLongitude();
                            distanceTextUpdate(address.getLattitude(), address.getLongitude(), count, isButtonClick);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a non-button refresh marks the session as refreshing, starts
            // CheckInLocationService with the address coordinates (if any were found) and writes
            // the refresh log.
            if (!isButtonClick) {
                isRefreshed = true;
                session.setRefreshingStatus(true);

                if (Lattitude.length() > 0 && Longitude.length() > 0) {
                    Intent intent = new Intent(LeadThreadActivity.this, CheckInLocationService.class);
                    intent.putExtra("lat", Lattitude);
                    intent.putExtra("lng", Longitude);
                    startService(intent);
                }

                if (session.isRefreshing()) {
                    db.insertLog("VisitThreadOldActivity", "calculateDistance", "OnRefresh Pressed: Customer Location: latitude = " + Lattitude + " longitude = " + Longitude, UIUtils.getCurrentTimeForRefreshLog(), session.getUserID(), session.getCompanyID(), "Refresh", "" + latitude, "" + longitude, "");
                }
            }
        } else {
            callLocationDialog();
        }
    }

    private void distanceTextUpdate(String lattitude, String longitude, int count, boolean isButtonClick) {
        try {
            // Counts 1 to 3 compute the distance, and a non-button refresh also blinks and locks
            // the controls. From the fourth lookup on, the map is opened at the device's own
            // position so the user can confirm it.
            if (count < 4) {
                if (!isButtonClick) {
                    Toast.makeText(this, getString(R.string.location_refreshing), 5000).show();
                    enableRefreshLocationView();
                }

                // The stored address coordinates are strings. An empty or non-numeric value makes
                // parseDouble throw, and the catch below only logs it.
                CalculationByDistance(lattitude, "" + latitude, longitude, "" + this.longitude);

            } else {
                toast(getString(R.string.confirm_your_current_location));
                String uri = "geo:" + latitude + "," + this.longitude;
                Uri gmmIntentUri = Uri.parse(uri);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Limiting the geo: intent to one package makes startActivity throw if that app is
                // missing; the catch logs the exception.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        } catch (Exception e) {
            Log.e("VisitThread", "Exception: " + e);
        }
    }

    /**
     * Haversine great-circle distance in kilometres with an Earth radius of 6371. For example,
     * points one degree of latitude apart on the same meridian give dLat 0.017453 rad, a about
     * 7.615e-5, c 0.017453, and a result of about 111.19 km.
     */
    public double CalculationByDistance(String customerLatitude, String currentLatitude, String customerLongtidue, String currentLongtidue) {
        double SASLatitude = Double.parseDouble(customerLatitude);
        double latitude = Double.parseDouble(currentLatitude);

        double SASLongitude = Double.parseDouble(customerLongtidue);
        double longitude = Double.parseDouble(currentLongtidue);

        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", "Customer Location: latitude = " + SASLatitude + " longitude = " + SASLongitude, UIUtils.getCurrentTime(), getApplicationContext());
        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", "Current Location: latitude = " + latitude + " longitude = " + longitude, UIUtils.getCurrentTime(), getApplicationContext());
        double R = 6371; // km (Earth radius)
        double dLat = Math.toRadians(latitude - SASLatitude);
        double dLon = Math.toRadians(longitude - SASLongitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(SASLatitude)) * Math.cos(Math.toRadians(latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        R = R * c;
        double radiusValue = R;
        // kmInInt and meterInInt appear only in the log line below; the method returns the
        // unrounded kilometre value.
        int kmInInt = Integer.valueOf(UIUtils.customDecimalConverter("####", radiusValue / 1));
        int meterInInt = Integer.valueOf(UIUtils.customDecimalConverter("####", radiusValue % 1000));
        Log.i("Radius Value", "" + radiusValue + "   KM  " + kmInInt + " Meter   " + meterInInt);
        // Multiplying by 1000 logs the distance in metres.
        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", " Distance = " + radiusValue * 1000, UIUtils.getCurrentTime(), getApplicationContext());
        return radiusValue;
    }

    private void enableRefreshLocationView() {
        blink();
        txtRefresh.setText("Refreshing");
        // Disabling both controls stops a second refresh while one is running.
        txtRefresh.setClickable(false);
        txtRefresh.setEnabled(false);
        ivRefresh.setClickable(false);
        ivRefresh.setEnabled(false);

        Log.e("Visit Thread", "setAlarmForLog..........");
        UIUtils.setAlarmForLog(this);

        // TimerTask runs on the Timer's own thread, so the view changes are posted back with
        // runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disableRefreshLocationView();
                    }
                });
            }
        }, 1000 * 60 * 7); // re-enable the refresh controls after 7 minutes
    }

    private void disableRefreshLocationView() {
        // Stops the blink started in blink() and re-enables both refresh controls.
        ivRefresh.clearAnimation();
        txtRefresh.setText(getString(R.string.refresh_location));
        txtRefresh.setClickable(true);
        txtRefresh.setEnabled(true);
        ivRefresh.setClickable(true);
        ivRefresh.setEnabled(true);

        stopService(new Intent(LeadThreadActivity.this, GPSTrackerForAttendanceAnother.class));
        stopService(new Intent(LeadThreadActivity.this, NetworkTrackerForAttendanceAnother.class));
        // Stops all three location services, including the CheckInLocationService a non-button
        // refresh may have started.
        stopService(new Intent(LeadThreadActivity.this, CheckInLocationService.class));

        if (isRefreshed) {
            isRefreshed = false;
            session.setRefreshingStatus(false);
        }
    }

    public void blink() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.blink);
        ivRefresh.startAnimation(anim);
    }

    @Override
    public void onLocationDialogResponse(String result) {
        // Only a cancelled dialog is asked again
        switch (result) {
            case "SUCCESS":
                break;
            case "RESULT_OK":
                break;
            case "RESOLUTION_REQUIRED":
                break;
            case "SETTINGS_CHANGE_UNAVAILABLE":
                break;
            case "RESULT_CANCELED":
                // addTotlaTry records the attempt before the dialog is shown again. Result strings
                // not listed here are ignored.
                addTotlaTry();
                callLocationDialog();
                break;
        }
    }

    private void callGetCustomerDetailAPI(int id, final int position) {
        // With no connection only a toast is shown and no request is made. Position 1 is the
        // lead's customer, 2 its influencer and 3 the second influencer, and only the first call
        // shows the progress bar.
        if (cd.isConnectingToInternet()) {
            try {
                if (position == 1) showProgressbar("Please Wait...");
                Call<String> call = RetrofitClient.getCommonService(getApplicationContext()).getCustomerVendorDetails(session.getCompanyID(), id, session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String mResponse = response.body();
                        // The body is converted with UIUtils.convertFromUTF before Gson parses it
                        // into CustomerVendorDetail.
                        String convertedString = UIUtils.convertFromUTF(mResponse);
                        Gson gson = new Gson();
                        CustomerVendorDetail mDetails = gson.fromJson(convertedString, CustomerVendorDetail.class);
                        if (mDetails.getStatus().equalsIgnoreCase("Success")) {
                            CustomerVendorResult data = mDetails.getData();
                            if (data != null) {
                                ArrayList<AddressData> addressData = data.getAddressList();
                                if (addressData != null && addressData.size() > 0) {
                                    // Each address and tag gets the customer ID, so stored rows
                                    // link back to this customer when the single-item list is
                                    // saved by insertCustomers.
                                    for (int i = 0; i < addressData.size(); i++) {
                                        addressData.get(i).setCustVenID(data.getID());
                                    }
                                }
                                ArrayList<CustomerTaggedToData> taggedList = data.getTaggedToIDList();
                                if (taggedList != null && taggedList.size() > 0) {
                                    for (int i = 0; i < taggedList.size(); i++) {
                                        taggedList.get(i).setCustomerID(data.getID());
                                    }
                                }
                                ArrayList<CustomerVendorResult> list = new ArrayList<>();
                                list.add(data);
                                db.insertCustomers(list);

                                // Each step calls the next only when the next ID is above zero;
                                // otherwise the tabs are rebuilt and the progress bar is
                                // dismissed. For example, influencer 12 with no second influencer
                                // goes call(id, 1), call(12, 2), then setTab.
                                if (position == 1) {
                                    if (leadData.getInfluencerID() > 0) {
                                        callGetCustomerDetailAPI(leadData.getInfluencerID(), 2);
                                    } else {
                                        visibleTabs.clear();
                                        setTab();
                                        dismiss();
                                    }

                                } else if (position == 2) {
                                    if (leadData.getSecondInfluencerID() > 0) {
                                        callGetCustomerDetailAPI(leadData.getSecondInfluencerID(), 3);
                                    } else {
                                        visibleTabs.clear();
                                        setTab();
                                        dismiss();
                                    }

                                } else {
                                    visibleTabs.clear();
                                    setTab();
                                    dismiss();
                                }
                            }
                        } else if (mDetails.getStatus().equalsIgnoreCase("Error")) {
                            toast(mDetails.getMessage());
                            dismiss();
                        } else if (mDetails.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure at any step of the chain ends it: the progress bar is
                        // dismissed and a timeout message is shown.
                        dismiss();
                        longToast(getString(R.string.connection_timeout));

                    }
                });

            } catch (Exception e) {
                dismiss();
            }

        } else {
            toast("Please check your network connectivity.");
        }
    }
}
