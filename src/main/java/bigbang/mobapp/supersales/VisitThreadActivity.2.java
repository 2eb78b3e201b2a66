/*
 * Builds the tabbed screen for one customer visit and handles its check-in/check-out button.
 * setTabs always adds a Details tab with menu id 0, then adds one tab per entry at fixed positions
 * of the session's custom menu list, and one tab per custom form with ids from 100. Each menu tab
 * appears only when its stored key matches, it is visible, and the offline, history and planned
 * flags and advance settings allow it. The finished tab list, the visit data and the form list go
 * to the pager adapter. checkIButtonClick reads the button label and calls buttonClick, which
 * gates check-in on attendance, mock location, customer mapping, device state and GPS, and gates
 * check-out on visit steps and the mandatory counter share, collection, sales order, picture and
 * visit report.
 */
package bigbang.mobapp.supersales;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.CustomTabVisitThreadAdapter;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerProfile;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.VisitCustomFormData;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class VisitThreadActivity extends LocationFetchActivity {

    /**
     * Created in setTabs from visibleTabs and formList; the pager shows one page per entry of
     * visibleTabs.
     */
    private CustomTabVisitThreadAdapter adapter;
    @BindView(R.id.btn_check_in)
    Button btn_check_in;
    /**
     * When true, setTabs hides the update-stock, store-check, counter-share, collection, profile,
     * promotion, shelf-space, product-drive, company-stock and order-status tabs, and check-in
     * skips the customer-mapping check.
     */
    private boolean isHistory;
    /**
     * Planned visits get the store-check, counter-share, collection, promotion, shelf-space and
     * product-drive tabs and the check-out rules; unplanned visits can get the customer-profile
     * tab instead.
     */
    private boolean isPlanned;
    private LocationService locationService;
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    @BindView(R.id.pager_dashboard)
    ViewPager viewPager;
    /**
     * The adapter is given this when it is non-null, otherwise intentVisitData; check-in and
     * check-out also read its customer id, id and series postfix directly.
     */
    private PlannedVisitData visitData;
    ArrayList<VisitStepsData> visitStepsList;
    /**
     * Passed to the adapter and to doCheckIN as the visit identifier.
     */
    private int intentId = 0;
    private PlannedVisitData intentVisitData = null;
    /**
     * Passed to the adapter, separately from isHistory, which is what setTabs and check-in test.
     */
    private boolean intentIsHistory = false;
    // ================ Location =================
    private double latitude = 0.0, longitude = 0.0;
    private Timer timer = new Timer();
    /**
     * When true, setTabs adds no tab except Details, the report tab and the picture tab.
     */
    private boolean isOffline = false;
    /**
     * Running menu id for custom-form tabs; after setTabs it holds 100 plus the number of forms.
     */
    private int count = 0;
    /**
     * Tab order on screen follows the order setTabs adds entries here, starting with Details.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    /**
     * Starts as an empty object so setTabs has something to read when the session holds no custom
     * menu settings.
     */
    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();
    private CustomerProfile customerProfile = null;
    private boolean isPrevVisit = false;
    /**
     * Filled in setTabs; the custom-form tab with menu id 100 + i stands for entry i of this list.
     */
    ArrayList<VisitCustomFormData> formList = new ArrayList<>();
    /**
     * Set to false when the splash screen is launched on check-in.
     */
    boolean isFirstTime = true;

    private void setTabs() {

        // Details always comes first with menu id 0, whatever the menu settings say.
        TabList obj = new TabList();
        obj.setMenuID(0);
        obj.setMenuLocalText("Details");
        visibleTabs.add(obj);

        // Session settings replace the default only when present, so a null from the session keeps
        // the empty default.
        if (session.getCustomMenuSettings() != null)
            customMenu = session.getCustomMenuSettings();

        if (customMenu != null) {
            menuList = customMenu.getMenuList();
            if (menuList != null && menuList.size() > 0) {
                // Every block reads one fixed index and also requires the menu value key there, so
                // the tab is skipped when that index holds a different item. For example, index 35
                // becomes a tab only if its value is visitVisitReport and its isVisible is 1; the
                // tab keeps that entry's menu id and local text.
                if (menuList.get(35) != null &&
                        menuList.get(35).getMenuValue().equalsIgnoreCase("visitVisitReport")
                        && menuList.get(35).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(35).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(35).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                if (menuList.get(38) != null &&
                        menuList.get(38).getMenuValue().equalsIgnoreCase("visitAddPicture")
                        && menuList.get(38).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(38).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(38).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                // Updating stock needs a live, current visit, so it is hidden offline and in
                // history.
                if (menuList.get(40) != null && !isOffline && !isHistory &&
                        menuList.get(40).getMenuValue().equalsIgnoreCase("visitUpdateStock")
                        && menuList.get(40).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(40).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(40).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                // Store check also needs a planned visit and at least one of the own-brand or
                // competition store-check settings at 1.
                if (menuList.get(72) != null && !isOffline && !isHistory && isPlanned &&
                        (session.getAdvanceSettings().getStoreCheckOwnBrand() == 1 || session.getAdvanceSettings().getStoreCheckCompetition() == 1) &&
                        menuList.get(72).getMenuValue().equalsIgnoreCase("visitStoreCheck")
                        && menuList.get(72).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(72).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(72).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                // The counter-share and collection tabs depend on the same settings that the
                // check-out rules in buttonClick enforce for planned visits.
                if (menuList.get(66) != null && !isOffline && !isHistory && isPlanned &&
                        session.getAdvanceSettings().getRequireVisitCounterShare() == 1 &&
                        menuList.get(66).getMenuValue().equalsIgnoreCase("visitCounterShare")
                        && menuList.get(66).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(66).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(66).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                if (menuList.get(65) != null && !isOffline && !isHistory && isPlanned &&
                        session.getAdvanceSettings().getRequireVisitCollection() == 1 &&
                        menuList.get(65).getMenuValue().equalsIgnoreCase("visitCollection")
                        && menuList.get(65).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(65).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(65).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                // The only tab limited to unplanned visits (note the !isPlanned), and only when
                // the profile-in-unplanned-visit setting is on.
                if (menuList.get(67) != null && !isOffline && !isHistory && !isPlanned &&
                        session.getAdvanceSettings().getCustomerProfileInUnplannedVisit() == 1 &&
                        menuList.get(67).getMenuValue().equalsIgnoreCase("visitCustomerProfile")
                        && menuList.get(67).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(67).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(67).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                if (menuList.get(70) != null && !isOffline && !isHistory && isPlanned &&
                        session.getAdvanceSettings().getRequirePromotionInSO() == 1 &&
                        menuList.get(70).getMenuValue().equalsIgnoreCase("visitViewPromotion")
                        && menuList.get(70).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(70).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(70).getMenuLocalText());
                    visibleTabs.add(obj1);
                }

                if (menuList.get(74) != null && !isOffline && !isHistory && isPlanned &&
                        session.getAdvanceSettings() != null &&
                        session.getAdvanceSettings().getShowShelfSpace() == 1 &&
                        menuList.get(74).getMenuValue().equalsIgnoreCase("visitShelfSpace")
                        && menuList.get(74).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(74).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(74).getMenuLocalText());
                    visibleTabs.add(obj1);
                }

                if (menuList.get(73) != null && !isOffline && !isHistory && isPlanned &&
                        session.getAdvanceSettings() != null &&
                        session.getAdvanceSettings().getShowProductDrive() == 1 &&
                        menuList.get(73).getMenuValue().equalsIgnoreCase("visitProductDrive")
                        && menuList.get(73).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(73).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(73).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                if (menuList.get(71) != null && !isOffline && !isHistory &&
                        session.getAdvanceSettings().getViewCompanyStock() == 1 &&
                        menuList.get(71).getMenuValue().equalsIgnoreCase("visitViewCompanyStock")
                        && menuList.get(71).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(71).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(71).getMenuLocalText());
                    visibleTabs.add(obj1);
                }

                // Feedback, like the tertiary and custom-form tabs, ignores isHistory, so these
                // also appear on past visits.
                if (menuList.get(39) != null && !isOffline &&
                        menuList.get(39).getMenuValue().equalsIgnoreCase("visitGiveFeedback")
                        && menuList.get(39).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(39).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(39).getMenuLocalText());
                    visibleTabs.add(obj1);
                }

                // Order status is left out for role 9 and needs visit type 1, read from
                // intentVisitData rather than visitData.
                if (menuList.get(37) != null && !isOffline && !isHistory &&
                        session.getRoleID() != 9 && intentVisitData.getVisitTypeID() == 1 &&
                        menuList.get(37).getMenuValue().equalsIgnoreCase("visitUpdateOrderStatus")
                        && menuList.get(37).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(37).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(37).getMenuLocalText());
                    visibleTabs.add(obj1);
                }

                if (menuList.get(47) != null && !isOffline &&
                        menuList.get(47).getMenuValue().equalsIgnoreCase("visitViewTertiary")
                        && menuList.get(47).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(47).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(47).getMenuLocalText());
                    visibleTabs.add(obj1);
                }

                if (menuList.get(76) != null && !isOffline &&
                        menuList.get(76).getMenuValue().equalsIgnoreCase("visitCustomForm")
                        && menuList.get(76).getIsVisible() == 1) {

                    // When connected, posted form data is fetched first; the forms are then read
                    // from the local database either way, so offline they come from what is
                    // stored.
                    if (cd.isConnectingToInternet()) {
                        callGetCustomFormPostDataApi();
                    }

                    formList = db.getCustomForms(visitData.getCustomerID());

                    if (formList != null && formList.size() > 0) {
                        TabList obj1;
                        // custom form tabs get menu ids starting at 100
                        count = 100;
                        for (int i = 0, size = formList.size(); i < size; i++) {
                            obj1 = new TabList();
                            obj1.setMenuID(count);
                            obj1.setMenuLocalText("" + formList.get(i).getFormName());
                            visibleTabs.add(obj1);
                            count++;
                        }
                    }
                }
            }
        }

        // TabLayout divider
        View root = tabLayout.getChildAt(0);
        // Child 0 of the TabLayout holds the tab views; a 1 by 1 drawable in the divider color
        // gives a thin line between tabs, inset by 10 pixels of padding.
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            drawable.setSize(1, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        // Both branches differ only in which visit data is handed on; visitData wins when it is
        // set.
        if (visitData != null)
            adapter = new CustomTabVisitThreadAdapter(VisitThreadActivity.this, visibleTabs, getSupportFragmentManager(),
                    intentId, visitData, customerProfile, intentIsHistory, isPrevVisit, formList);
        else
            adapter = new CustomTabVisitThreadAdapter(VisitThreadActivity.this, visibleTabs, getSupportFragmentManager(),
                    intentId, intentVisitData, customerProfile, intentIsHistory, isPrevVisit, formList);

        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        // Builds the tab strip from the adapter, so titles and count follow visibleTabs.
        tabLayout.setupWithViewPager(viewPager);

        // Marks the first tab, Details, as selected after the tabs exist.
        highLightCurrentTab(0);
    }

    /**
     * Picks the action by comparing the button text, ignoring case, with the check-in and
     * check-out strings; any other label does nothing.
     */
    @OnClick(R.id.btn_check_in)
    public void checkIButtonClick() {

        if (btn_check_in.getText().toString().equalsIgnoreCase(getResources().getString(R.string.checkinwithdash))) {

            // With the splash setting on, the splash activity is started and buttonClick(true)
            // runs at once, without waiting for the splash to close.
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getSplashScreenUponVisitCheckin() == 1) {
                isFirstTime = false;
                Intent intent = new Intent(this, SymparkSplashActivity.class);
                intent.putExtra("CustomerID", visitData.getCustomerID());
                startActivity(intent);
                buttonClick(true);
            } else {
                buttonClick(true);
            }
        } else if (btn_check_in.getText().toString().equalsIgnoreCase(getResources().getString(R.string.checkoutwithdash))) {
            buttonClick(false);
        }
    }

    /**
     * true runs the check-in checks and ends in doCheckIN; false runs the check-out checks and
     * ends in checkOut or the visit-steps task. Each failed check shows a toast or dialog and
     * returns.
     */
    public void buttonClick(boolean isClockIn) {

        if (isClockIn) { // checkin event

            // Only roles above 6 with the first-check-in-attendance setting must have attendance
            // marked before a visit check-in.
            if (session.getRoleID() > 6
                    && session.getAdvanceSettings() != null && session.getAdvanceSettings().getFirstCheckInAttendance() == 1) {
                SimpleDateFormat sdf_Full = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                SimpleDateFormat attendanceDate = new SimpleDateFormat("yyyy/MM/dd");
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.SECOND, 0);
                // The key has the form yyyy/MM/dd 00:00:00 for today, which is the form
                // checkAttendancePresent is called with.
                String date = attendanceDate.format(cal.getTime());
                date = date + " 00:00:00";

                // Get checkin time
                Attendance attendance = db.getLastAttendanceData();

                Log.e("Attendance Date", attendance.getDate() + "Checkin time " + attendance.getCheckIn_Time());

                // With no attendance row for today, the attendance dialog is shown and check-in
                // stops.
                if (!db.checkAttendancePresent(date)) {
                    showAlertDialogForAttendanceCheckIn();
                    return;
                }
            }
            // Check mock location
            if (session.getIsMockLocation()) {
                makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
            } else {

                // With custom tagging mode 3, a current visit of type 1 is refused unless its
                // customer is mapped in the local database.
                if (intentVisitData.getVisitTypeID() == 1
                        && !isHistory && setting.getCustomTagging() == 3
                        && !db.isCustomerMapped(intentVisitData.getCustomerID())) {
                    toast(getString(R.string.customer_is_not_mapped_cant_checkin));
                    return;
                }

                locationService = new LocationService(this);

                cd = new ConnectionDetector(this);

                boolean isOnline = false;

                // Check-in counts as online only if the network is up and the visit has a nonzero
                // series postfix; otherwise it goes offline, which requires a SIM, airplane mode
                // off and automatic time and time zone, tested in that order.
                if (UIUtils.isOnline(this) && visitData.getSeriesPostfix() != 0) {
                    isOnline = true;
                } else {
                    if (UIUtils.isNoSimDetect(this)) {
                        // no sim card so can't do offline checkin(error)
                        new AlertDialogManager().showAlertDialog(VisitThreadActivity.this, getString(R.string.no_sim_card),
                                getString(R.string.no_sim_card_msg), true);
                        return;
                    } else if (UIUtils.isAirplaneModeOn(this)) {
                        // airplane mode is on(error)
                        new AlertDialogManager().showAlertDialog(VisitThreadActivity.this, getString(R.string.airplane_mode_is_on),
                                getString(R.string.airplane_mode_is_on_msg), true);
                        return;
                    } else if (!UIUtils.isAutoTimeEnabled(this)) {
                        // auto time is off(error)
                        new AlertDialogManager().showAlertDialog(VisitThreadActivity.this, getString(R.string.alert),
                                getString(R.string.automatic_date_time_is_disable), true);
                        return;
                    } else if (!UIUtils.isAutoTimeZoneEnabled(this)) {
                        // auto time zone is off(error)
                        new AlertDialogManager().showAlertDialog(VisitThreadActivity.this, getString(R.string.alert),
                                getString(R.string.automatic_time_zone_is_disable), true);
                        return;
                    }
                }

                // check if GPS enabled
                if (locationService.canGetLocation()) {

                    try {

                        Log.d("Visit Thread", "DoCheck-IN ==> latitude:" + latitude
                                + ", longitude: " + longitude);

                        if (intentVisitData != null) {
                            // Writes the visit id, series postfix and current coordinates to the
                            // CSV log before the coordinates are checked.
                            UIUtils.appendLogCsv("VisitThreadOldActivity", "Checkin button click", "Visit ID & Number = "
                                            + intentVisitData.getID() + " & " + intentVisitData.getSeriesPostfix()
                                            + " Location : " + latitude + " & " + longitude,
                                    UIUtils.getCurrentTime(), getApplicationContext());
                        }

                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

                            // isOnline decides inside doCheckIN whether the check-in goes online
                            // or offline.
                            doCheckIN(intentId, latitude, longitude, isOnline);

                        } else {
                            toast(getString(R.string.lat_lng_is_zero));
                        }
                    } catch (Exception e) {
                        // Any exception here is printed and swallowed, so the button click ends
                        // with no message to the user.
                        e.printStackTrace();
                    }
                } else {
                    addTotlaTry();
                    // Open location setting dialog
                    callLocationDialog();
                    return;
                }
            }
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 2000);
        }
        // checkout event
        else {

            // Check mock location
            if (session.getIsMockLocation()) {
                makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
            } else {

                // Visit steps take priority: for planned visits with the setting on, the
                // customer's steps are loaded; if there are none, checkOut runs with no further
                // checks.
                if (session.getAdvanceSettings().getVisitStepsRequired() == 1 && isPlanned) {
                    visitStepsList = db.getVisitSteps(intentVisitData.getCustomerID());

                    if (visitStepsList != null && visitStepsList.size() > 0) {

                        if (isPlanned) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            Calendar cal = Calendar.getInstance();
                            String date = sdf.format(cal.getTime());
                            date = date + " 00:00:00";

                            // The steps flow needs a check-in for this visit, today's date and the
                            // current user, and a network connection before the progress task
                            // runs.
                            if (db.isCheckedIN(visitData.getID(), date, session.getUserID())) {
                                if (UIUtils.isOnline(VisitThreadActivity.this))
                                    new showProgressDialogAsync(visitStepsList, this).execute();
                                else
                                    toast("VisitStep require online connection.");
                            } else
                                toast("Please, Do CheckIN first");
                        } else {
                            if (UIUtils.isOnline(VisitThreadActivity.this))
                                new showProgressDialogAsync(visitStepsList, this).execute();
                            else
                                toast("VisitStep require online connection.");
                        }
                    } else
                        checkOut();
                } else {
                    // For planned visits requiring a sales order before check-out, counter share
                    // is checked first (if required), then collection (if required), then the
                    // sales order; the first one missing stops check-out with its toast.
                    if (isPlanned && session.getAdvanceSettings() != null
                            && session.getAdvanceSettings().getRequireSOFromVisitBeforeCheckOut() == 1) {

                        if (session.getAdvanceSettings() != null &&
                                session.getAdvanceSettings().getRequireVisitCounterShare() == 1 &&
                                !checkCounterSharePresent()) {
                            toast(getResources().getString(R.string.require_countershare));
                            return;
                        } else if (session.getAdvanceSettings() != null &&
                                session.getAdvanceSettings().getRequireVisitCollection() == 1 &&
                                !checkCollectionPresent()) {
                            toast(getResources().getString(R.string.require_collection));
                            return;
                        } else if (!checkSalesOrderPresent()) {
                            toast(getResources().getString(R.string.require_so));
                            return;
                        }
                    }
                    // A mandatory picture is checked before a mandatory visit report; only when
                    // every enabled rule passes does checkOut run.
                    if (session.getAdvanceSettings() != null &&
                            session.getAdvanceSettings().getMandatoryPictureInVisit() == 1) {
                        if (!checkPicturePresent()) {
                            toast(getString(R.string.plz_add_picture_in_this_visit_do_checkout));
                            return;
                        } else if (session.getAdvanceSettings() != null &&
                                session.getAdvanceSettings().getMandatoryVisitReport() == 1) {
                            if (!checkVisitReportPresent()) {
                                toast(getString(R.string.plz_submit_visit_report));
                                return;
                            } else {
                                checkOut();
                            }
                        } else {
                            checkOut();
                        }
                    } else if (session.getAdvanceSettings() != null &&
                            session.getAdvanceSettings().getMandatoryVisitReport() == 1) {
                        if (!checkVisitReportPresent()) {
                            toast(getString(R.string.plz_submit_visit_report));
                            return;
                        } else
                            checkOut();
                    } else {
                        // No mandatory item is enabled, so check-out goes ahead.
                        checkOut();
                    }
                }
            }
        }
    }
}
