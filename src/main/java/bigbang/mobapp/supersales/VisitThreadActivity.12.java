/*
 * Runs the screen for one planned visit: it shows check-in state, measures how far the current fix
 * is from the customer's stored location, and checks that every mandatory visit step has data
 * before the visit can move on. A location refresh goes from calculateDistance to
 * distanceTextUpdate to CalculationByDistance, while enableRefreshLocationView and
 * disableRefreshLocationView lock and unlock the refresh controls. The fields count, isRefreshed,
 * latitude and longitude are shared between these methods and the broadcast receivers registered
 * in onResume. Those receivers are unregistered in onDestroy, and count is reset on every resume.
 */
package bigbang.mobapp.supersales;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.QuestionListResponse;
import bigbang.mobapp.supersales.results.ShelfSpaceResult;
import bigbang.mobapp.supersales.results.StockResponse;
import bigbang.mobapp.supersales.results.StoreCheckResult;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.TempCustomerDIO;
import bigbang.mobapp.supersales.results.TertiaryResponse;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.CheckInLocationService;
import bigbang.mobapp.supersales.utils.GPSTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.NetworkTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Response;

public class VisitThreadActivity extends LocationFetchActivity {
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.txt_ref_loc)
    TextView txtRefresh;
    @BindView(R.id.txtCheckinStatus)
    CustomTextView txtCheckinStatus;
    @BindView(R.id.btn_check_in)
    Button btn_check_in;
    @BindView(R.id.iv_loc_refresh)
    ImageView ivRefresh;
    /**
     * Sent as VisitID in the stock lookup of mandatoryVisitStepsDone; the tertiary lookup sends
     * visitData's ID instead.
     */
    private int intentId = 0;
    /**
     * Must be set before calculateDistance runs, because its visit type and customer coordinates
     * are read there without a null check.
     */
    private PlannedVisitData intentVisitData = null;
    /**
     * Supplies the IDs for every mandatory-step check, so it must be non-null before
     * mandatoryVisitStepsDone is called.
     */
    private PlannedVisitData visitData;
    private LocationService locationService;
    /**
     * Both start at 0.0, and calculateDistance does nothing with them until UIUtils accepts the
     * pair as greater than zero.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * One Timer for the activity; each call to enableRefreshLocationView adds another delayed
     * reset task to it.
     */
    private Timer timer = new Timer();
    /**
     * Set only by a non-UI refresh, so disableRefreshLocationView clears the session refreshing
     * flag only when this screen raised it.
     */
    private boolean isRefreshed = false;
    /**
     * Counts usable location fixes since the last resume; distanceTextUpdate compares it against
     * 4.
     */
    private int count = 0;
    private JSONObject object = new JSONObject();
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    /**
     * Returns true only when every mandatory step has its data, checking the steps in menu order
     * and stopping at the first gap with a toast. Optional steps, and steps whose menu index
     * matches no case, always pass. The caller's list is sorted in place, so its order is changed
     * afterwards. Some checks read the local database, while others read a response body from
     * RetrofitAPICommons.execute right away.
     */
    private boolean mandatoryVisitStepsDone(ArrayList<VisitStepsData> visitSteps) {
        // Sorting first makes the toast name the earliest unmet step in menu order. For example,
        // if the steps at orders 2 and 5 are both missing, only the one at order 2 is reported.
        Collections.sort(visitSteps, new Comparator<VisitStepsData>() {
            @Override
            public int compare(VisitStepsData o1, VisitStepsData o2) {
                return o1.getMenuOrder().compareTo(o2.getMenuOrder());
            }
        });
        Log.d(TAG, "mandatoryVisitStepsDone: "+ visitSteps.toString());
        for (VisitStepsData visitStep : visitSteps) {
            if (!visitStep.getMandatoryOrOptional()) continue;
            switch (visitStep.getMenuIndex()) {
                case 35:
                    // Passes only when the local database has at least one visit status row for
                    // the visit's local ID rather than its server ID.
                    ArrayList<VisitStatusList> visitStatusList = db.getVisitStatus(visitData.getLocalID());
                    if (visitStatusList == null || visitStatusList.size() == 0) {
                        toast("Please add visit report");
                        return false;
                    }
                    break;
                case 36:
                    if (!db.isSOExistForVisit(visitData.getID())) {
                        toast("Please add sales order");
                        return false;
                    }
                    break;
                case 72:
                    // Store check needs a data object in which both the brand-activity flag and
                    // the competition flag are true; one true flag is not enough.
                    Response<StoreCheckResult> storeCheckResultResponse = RetrofitAPICommons.execute(
                            RetrofitClient.getSalesPro(getApplicationContext()).getStoreCheckData(visitData.getCustomerID(),
                                    visitData.getID(), session.getCompanyID(), session.getUserID(), session.getTokenID()));
                    if (storeCheckResultResponse.body().getData() == null ||
                            !storeCheckResultResponse.body().getData().isVisitBrandActivityExists() ||
                            !storeCheckResultResponse.body().getData().isVisitCompetitionExists()) {
                        toast("Please add store check");
                        return false;
                    }
                    break;
                case 74:
                    // Passes when the shelf-space list in the response has at least one entry.
                    Response<ShelfSpaceResult> shelfSpaceResultResponse = RetrofitAPICommons.execute(
                            RetrofitClient.getSalesPro(getApplicationContext()).getShelfSpace(visitData.getID(), session.getUserID(),
                                    session.getTokenID(), session.getCompanyID()));
                    if (shelfSpaceResultResponse.body().getShelfSpaceDataList() == null ||
                            shelfSpaceResultResponse.body().getShelfSpaceDataList().size() == 0) {
                        toast("Please add shelf space");
                        return false;
                    }
                    break;
                case 76:
                    // The toast uses the step's own menu text, so the message follows whatever
                    // label the step carries.
                    if (!db.isCustomFormExistForVisit(visitData.getID())) {
                        toast("Please add " + visitStep.getMenuLocalText());
                        return false;
                    }
                    break;
                case 38:
                    // The raw body is cast to String and parsed by hand. The step passes only if
                    // the status is "Success", the data key is present and the array is non-empty.
                    Response visitImagesResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(this)
                            .getVisitUploadImages(visitData.getID(), session.getUserID(), session.getTokenID()));
                    try {
                        // This local object shadows the field of the same name, which is left
                        // unchanged.
                        JSONObject object = new JSONObject((String) visitImagesResponse.body());
                        if (object.getString("status").equalsIgnoreCase("Success")) {
                            if (object.has("data")) {
                                JSONArray data = object.getJSONArray("data");
                                if (data == null || data.length() == 0) {
                                    toast("Please add picture");
                                    return false;
                                }
                            } else {
                                toast("Please add picture");
                                return false;
                            }
                        } else {
                            toast("Please add picture");
                            return false;
                        }
                    } catch (Exception e) {
                        // an unreadable response does not block the remaining steps
                        e.printStackTrace();
                    }
                    break;
                case 65:
                    VisitCollection visitCollection = db.getVisitCollectionData(visitData.getID());
                    if (visitCollection == null || visitCollection.getID() == 0) {
                        toast("Please add collection");
                        return false;
                    }
                    break;
                case 66:
                    VisitCounterShare visitCounterShare = db.getVisitCounterShareData(visitData.getID());
                    if (visitCounterShare == null || visitCounterShare.getID() == 0) {
                        toast("Please add counter share");
                        return false;
                    }
                    break;
                case 39:
                    Response<QuestionListResponse> questionListResponseResponse = RetrofitAPICommons.execute(
                            RetrofitClient.getCommonService(this).getUserFeedback(session.getUserID(), visitData.getID(),
                                    visitData.getVisitTypeID(), visitData.getCustomerName(),
                                    visitData.getCustomerID(), session.getCompanyID(), "SalesPro", session.getTokenID()));
                    // The response is null-checked here, but body() is read without a check, so a
                    // null body throws out of this method.
                    if (questionListResponseResponse == null || !questionListResponseResponse.body().getStatus().equalsIgnoreCase("Success")) {
                        toast("Please give feedback");
                        return false;
                    } else {
                        if (questionListResponseResponse.body().getData() == null || questionListResponseResponse.body().getData().size() <= 0) {
                            toast("Please give feedback");
                            return false;
                        }
                        // A single question with an answer ID above 0 is enough. For example,
                        // answer IDs [0, 0, 7] pass and [0, 0, 0] fail.
                        boolean foundOneAnswer = false;
                        for (int i = 0; i < questionListResponseResponse.body().getData().size(); i++) {
                            if (questionListResponseResponse.body().getData().get(i).getAnswerID() > 0) {
                                foundOneAnswer = true;
                                break;
                            }
                        }
                        if (!foundOneAnswer) {
                            toast("Please give feedback");
                            return false;
                        }
                    }
                    break;
                case 40:
                    // If put throws, the stack trace is printed and the request goes out with an
                    // empty JSON object.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("VisitID", intentId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Response<StockResponse> stockResponseResponse = RetrofitAPICommons.execute(
                            RetrofitClient.getSalesPro(this)
                                    .getVisitStock(jsonObject.toString(), session.getUserID(), session.getTokenID()));
                    if (stockResponseResponse == null) {
                        toast("Error while checking stock");
                        return false;
                    } else {
                        // Stock passes on "Success" with any non-null data, even empty data,
                        // whereas the tertiary check below also needs at least one entry.
                        if (stockResponseResponse.body().getStatus().equalsIgnoreCase("Success")) {
                            if (stockResponseResponse.body().getData() == null) {
                                toast("Please update stock");
                                return false;
                            }
                        } else {
                            toast("Error while checking stock");
                            return false;
                        }
                    }
                    break;
                case 41:
                    JSONObject stockParams = new JSONObject();
                    try {
                        stockParams.put("VisitID", visitData.getID());
                    } catch (JSONException e) {
                        Log.e(TAG, "mandatoryVisitStepsDone: ", e.getCause());
                    }
                    Response<TertiaryResponse> tertiaryResponseResponse = RetrofitAPICommons.execute(
                            RetrofitClient.getSalesPro(this)
                                    .getVisitTertiary(stockParams.toString(), session.getUserID(), session.getTokenID()));
                    if (tertiaryResponseResponse == null) {
                        toast("Error while checking tertiary");
                        return false;
                    } else {
                        // Any status other than "Success" is reported as a lookup error, not as
                        // missing tertiary data.
                        if (tertiaryResponseResponse.body().getStatus().equalsIgnoreCase("Success")) {
                            if (tertiaryResponseResponse.body().getData() == null || tertiaryResponseResponse.body().getData().size() == 0) {
                                toast("Please add Tertiary");
                                return false;
                            }
                        } else {
                            toast("Error while checking tertiary");
                            return false;
                        }
                    }
                    break;
            }
        }
        return true;
    }


    /**
     * Gets a fresh LocationService on each call and opens the location dialog if it cannot supply
     * a location. With a usable fix it raises count and reads customer coordinates by visit type:
     * type 1 uses the stored address, type 2 uses the temporary customer object, and any other
     * type leaves the coordinates empty. When byUI is false, the call also flags the refresh,
     * starts CheckInLocationService with the customer coordinates and writes a refresh log row.
     */
    private void calculateDistance(boolean byUI) {
        AddressData data = null;
        TempCustomerDIO tempCustomerDIO;
        locationService = new LocationService(this);
        if (locationService.canGetLocation()) {
            String cLat = "";
            String cLong = "";
            try {
                UIUtils.appendLogCsv("VisitThreadOldActivity", "calculateDistance", " Location : " + latitude + " & " + longitude, UIUtils.getCurrentTime(), getApplicationContext());
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    // Only fixes that pass the check are counted, so rejected readings never move
                    // the count toward the maps fallback.
                    count++;
                    if (intentVisitData.getVisitTypeID() == 1) {
                        data = db.getAddress(intentVisitData.getAddressMasterID());
                        // A missing address record skips the distance update but still lets the
                        // refresh branch below run with empty coordinates.
                        if (data != null){
                            cLat = data.getLattitude();
                            cLong = data.getLongitude();
                            distanceTextUpdate(cLat, cLong, count, byUI);
                        }
                    } else if (intentVisitData.getVisitTypeID() == 2) {
                        tempCustomerDIO = new TempCustomerDIO();
                        tempCustomerDIO = intentVisitData.getTempCustomerObj();
                        cLat = tempCustomerDIO.getLattitude();
                        cLong = tempCustomerDIO.getLongitude();
                        distanceTextUpdate(cLat, cLong, count, byUI);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!byUI) {
                isRefreshed = true;
                session.setRefreshingStatus(true);
                // The service is started only when both coordinates are non-empty, as they are for
                // visit types 1 and 2 with stored coordinates.
                if (cLat.length() > 0 && cLong.length() > 0) {
                    Intent i = new Intent(VisitThreadActivity.this, CheckInLocationService.class);
                    i.putExtra("lat", cLat);
                    i.putExtra("lng", cLong);
                    startService(i);
                }
                if (session.isRefreshing()) {
                    db.insertLog("VisitThreadOldActivity", "calculateDistance", "OnRefresh Pressed: Customer Location: latitude = " + cLat + " longitude = " + cLong, UIUtils.getCurrentTimeForRefreshLog(), session.getUserID(), session.getCompanyID(), "Refresh", "" + latitude, "" + longitude, "");
                }
            }
        } else {
            callLocationDialog();
        }
    }

    /**
     * For the first three counted fixes it computes the distance, and on a refresh it also shows a
     * toast and locks the refresh controls. From the fourth fix on it asks the user to confirm the
     * location and opens a geo URI at the current position instead. For example, counts 1, 2 and 3
     * compute, and count 4 opens the map until onResume resets count to 0.
     */
    private void distanceTextUpdate(String cLat, String cLong, int tryCount, boolean byUI) {
        try {
            if (tryCount < 4) {
                if (!byUI) {
                    Toast.makeText(VisitThreadActivity.this, getString(R.string.location_refreshing), 5000).show();
                    enableRefreshLocationView();
                }
                // The returned distance is not used here; the call's effect on this path is the
                // CSV logging inside CalculationByDistance.
                CalculationByDistance(cLat, "" + latitude, cLong, "" + longitude);
            } else {
                toast(getString(R.string.confirm_your_current_location));
                String uri = "geo:" + latitude + "," + longitude;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // The intent is limited to one maps package, so if that package is missing,
                // startActivity throws and the catch below logs it.
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("VisitThread", "Exception: " + e);
        }


    }

    /**
     * Haversine great-circle distance in kilometres between the customer point and the current
     * point. Note the argument order: both latitudes come before both longitudes. Example: points
     * 0.01 degrees of latitude apart give dLat of about 0.0001745 rad, c of about 0.0001745 and a
     * result of about 1.11 km, which is logged as about 1112 metres.
     */
    public double CalculationByDistance(String cLat, String currentLat, String cLong, String currentLong) {
        double custLat = Double.parseDouble(cLat);
        double currLat = Double.parseDouble(currentLat);
        double custLong = Double.parseDouble(cLong);
        double currLong = Double.parseDouble(currentLong);

        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", "Customer Location: latitude = " + custLat + " longitude = " + custLong, UIUtils.getCurrentTime(), getApplicationContext());
        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", "Current Location: latitude = " + currLat + " longitude = " + currLong, UIUtils.getCurrentTime(), getApplicationContext());
        int Radius = 6371;// radius of earth in Km
        double lon1 = custLong;
        double lon2 = currLong;
        double lat1 = custLat;
        double lat2 = currLat;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // The central angle in radians; multiplying it by the earth radius gives the arc length in
        // the same unit, kilometres.
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        double km = valueResult / 1;
        // The rounded values are used only in the log line below; the method returns the unrounded
        // kilometre value.
        int kmInDec = Integer.valueOf(UIUtils.customDecimalConverter("####", km));
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(UIUtils.customDecimalConverter("####", meter));
        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInDec
                + " Meter   " + meterInDec);
        // Converted to metres only for the CSV log; callers get kilometres.
        double retValue = 1000 * valueResult;
        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", " Distance = " + retValue, UIUtils.getCurrentTime(), getApplicationContext());
        return valueResult;
    }


    /**
     * Shows the result of a check-in or check-out and marks the session as needing a sync either
     * way. After check-in the button text depends on whether the settings disable checkout in
     * visits, and the status line gets the local time, for example "You have checked-in at 02:05
     * PM". Both branches rebuild the tabs, stop the attendance trackers and unlock the refresh
     * controls.
     */
    public void afterCheckIN(boolean checkedIn) {
        session.setSyncRequire(true);
        if (checkedIn) {
            if (setting.getDisableCheckoutInVisit() == 1) {
                btn_check_in.setText(getString(R.string.checked_in_caps));
            } else {
                btn_check_in.setText(getString(R.string.checkoutwithdash));
            }

            ivRefresh.setImageResource(R.drawable.ic_done);
            // Locale.US keeps the AM/PM marker in English whatever the device locale is.
            SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.US);
            Calendar calendar = Calendar.getInstance();
            String formattedDate = df.format(calendar.getTime());
            txtCheckinStatus.setText("You have checked-in at " + formattedDate);

        } else {
            btn_check_in.setText(getString(R.string.checkinwithdash));
            txtCheckinStatus.setText("You have checked-out");
            ivRefresh.setImageResource(R.drawable.ic_baseline_error);
        }
        // The list is emptied before setTabs is called, so setTabs starts from an empty list.
        if (visibleTabs != null && visibleTabs.size() > 0){
            visibleTabs.clear();
        }
        setTabs();
        stopService(new Intent(this, GPSTrackerForAttendanceAnother.class));
        stopService(new Intent(this, NetworkTrackerForAttendanceAnother.class));
        disableRefreshLocationView();

    }

    /**
     * Starts the blink animation, locks both refresh controls and sets the log alarm. It then
     * schedules an unlock seven minutes later (420000 ms) as a fallback in case nothing else
     * unlocks them sooner.
     */
    private void enableRefreshLocationView() {
        blink();
        txtRefresh.setText("Refreshing");
        txtRefresh.setClickable(false);
        txtRefresh.setEnabled(false);
        ivRefresh.setClickable(false);
        ivRefresh.setEnabled(false);
        Log.e("Visit Thread", "setAlarmForLog..........");
        UIUtils.setAlarmForLog(this);

        long lastDelayTime = 7 * 60 * 1000;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the view changes are posted
                // back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disableRefreshLocationView();
                    }
                });
            }
        }, lastDelayTime);
    }

    /**
     * Clears the blink, re-enables both controls and stops the two attendance trackers and the
     * check-in location service. It can run more than once, from afterCheckIN and from each timer
     * task.
     */
    private void disableRefreshLocationView() {
        ivRefresh.clearAnimation();
        txtRefresh.setText(getString(R.string.refresh_location));
        txtRefresh.setClickable(true);
        txtRefresh.setEnabled(true);
        ivRefresh.setClickable(true);
        ivRefresh.setEnabled(true);
        stopService(new Intent(VisitThreadActivity.this, GPSTrackerForAttendanceAnother.class));
        stopService(new Intent(VisitThreadActivity.this, NetworkTrackerForAttendanceAnother.class));
        stopService(new Intent(VisitThreadActivity.this, CheckInLocationService.class));
        if (isRefreshed) {
            isRefreshed = false;
            session.setRefreshingStatus(false);
        }
    }

    /**
     * Only a cancelled location dialog has an effect: the try counter goes up and the dialog opens
     * again, so it repeats until the user accepts. The other known responses and any unknown
     * string do nothing.
     */
    @Override
    public void onLocationDialogResponse(String response) {
        switch (response) {
            case "SUCCESS":
                break;
            case "RESULT_OK":
                break;
            case "RESOLUTION_REQUIRED":
                break;
            case "SETTINGS_CHANGE_UNAVAILABLE":
                break;
            case "RESULT_CANCELED":
                addTotlaTry();
                callLocationDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Both receivers share one try block, so if the first unregister throws, the second
            // receiver is not unregistered.
            unregisterReceiver(broadcastReceiverCheckINOUT);
            unregisterReceiver(broadcastReceiverLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The service exists only if calculateDistance ran at least once.
        if (locationService != null) {
            locationService.stopSelf();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting count gives each return to the screen three more distance attempts before the
        // maps fallback opens.
        count = 0;
        // Registered here with these action strings and unregistered in onDestroy; the broadcast
        // senders must use the same actions for the receivers to fire.
        registerReceiver(broadcastReceiverCheckINOUT,
                new IntentFilter("bigbang.mobapp.supersales.utils.CheckInLocationService"));
        registerReceiver(broadcastReceiverLocation,
                new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast"));
    }
}
