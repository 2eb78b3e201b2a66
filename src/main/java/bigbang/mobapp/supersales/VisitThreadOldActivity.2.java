package bigbang.mobapp.supersales;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import com.getbase.floatingactionbutton.FloatingActionButton;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for one visit, opened as live or as history. Check-in and check-out are gated by
 * settings, device state and a GPS fix before the doCheckIN/doCheckOUT calls.
 */
public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

  @BindView(R.id.btn_check_out) Button btn_check_out;
  @BindView(R.id.btn_check_in) Button btn_check_in;
  @BindView(R.id.fab_create_lead) FloatingActionButton fab_create_lead;
  @BindView(R.id.fab_collection) FloatingActionButton fab_collection;
  @BindView(R.id.fab_counter_share) FloatingActionButton fab_counter_share;
  @BindView(R.id.fab_store_check) FloatingActionButton fab_store_check;

  @BindView(R.id.ll_bottom) LinearLayout bottomLayout;
  @BindView(R.id.ll_visit_status) LinearLayout llVisitUpdate;
  @BindView(R.id.rl_ref_location) RelativeLayout rlLocation;

  @BindView(R.id.txt_lead_h) TextView txtLeadTitle;

  @BindView(R.id.txt_customer_h) TextView txtCustomerTitle;
  @BindView(R.id.txt_description_title) TextView txtDescriptionTitle;
  @BindView(R.id.txt_visit_next_action_h) TextView txtVisitNextActionTitle;
  VisitCollection visitCollection = null;
  VisitCounterShare visitCounterShare = null;
  ArrayList<VisitStepsData> visitStepsList;
  AlertDialog alert;
  int isCustomerDistributor = 0;
  private LocationService locationService;
  private double latitude = 0.0;
  private double longitude = 0.0;
  private boolean isHistory;
  private PlannedVisitData visitData;
  private boolean isOffline = false;
  private Timer timer = new Timer();
  private boolean isRefreshed = false;
  private int intentId = 0;
  private PlannedVisitData intentVisitData = null;
  private boolean intentIsHistory = false;
  private boolean isPlanned;

  private void init() {
    btn_check_in.setOnClickListener(this);
    btn_check_out.setOnClickListener(this);

    // Planned visits (type 1) may hide check-out per settings. The check-in button then takes
    // weight 2 to fill the row.
    if (intentVisitData.getVisitTypeID() == 1) {
      //If checkout is disabled in settings, then hide checkout
      if (session.getAdvanceSettings() != null
          && session.getAdvanceSettings() != null
          && session.getAdvanceSettings().getDisableCheckoutInVisit() == 1) {
        btn_check_out.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 2;
        btn_check_in.setLayoutParams(params);
      } else {
        btn_check_out.setVisibility(View.VISIBLE);
      }
    }

    if (getIntent().hasExtra("Offline")) {
      isOffline = true;
    }

    // The plus menu is only for live visits. Each FAB is hidden when its feature setting is off,
    // and store check is hidden only when both brand options are off.
    if (!intentIsHistory && session.getAdvanceSettings().getPlusMenuInVisitDetail() == 1) {
      setPlusMenuInVisit();

      if (session.getAdvanceSettings().getRequireVisitCollection() == 0) {
        fab_collection.setVisibility(View.GONE);
      }

      if (session.getAdvanceSettings().getRequireVisitCounterShare() == 0) {
        fab_counter_share.setVisibility(View.GONE);
      }

      if (session.getAdvanceSettings().getStoreCheckOwnBrand() == 0
          && session.getAdvanceSettings().getStoreCheckCompetition() == 0) {
        fab_store_check.setVisibility(View.GONE);
      }
    }

    visitCollection = db.getVisitCollectionData(intentId);
    visitCounterShare = db.getVisitCounterShareData(intentId);

    txtCustomerTitle.setText(Html.fromHtml("<b>" + getString(R.string.customer) + "</b>"));
    txtDescriptionTitle.setText(
        Html.fromHtml("<b>" + getString(R.string.description) + "</b>"));
    txtVisitNextActionTitle.setText(
        Html.fromHtml("<b>" + getString(R.string.meeting_time) + "</b>"));

    Log.e("VisitThreadOldActivity", "visitID==" + intentId);

    // History visits hide the action bar and location row and skip the distance calculation.
    if (intentIsHistory) {
      isHistory = true;
      bottomLayout.setVisibility(View.GONE);
      rlLocation.setVisibility(View.GONE);
    } else {
      isHistory = false;
      calculateDistance(true);
    }

    // Type 1 is planned and type 2 unplanned. A planned live visit found in the local DB is shown
    // from local data with its products; otherwise the status is fetched.
    if (intentVisitData.getVisitTypeID() == 1) {
      isPlanned = true;
      if (isHistory) {
        getPlannedVisitStatus(intentId);
      } else {
        if (db.checkVisitThere(intentId)) {
          ArrayList<VisitProductDIO> visitProduct =
              db.getVisitProduct(intentVisitData.getID());
          intentVisitData.setProductsList(visitProduct);
          setVisitDetails(intentVisitData);

          if (intentVisitData != null) {
            UIUtils.appendLogCsv("Visit Thread", "onCreate","View Planned Visit Detail. Visit ID: "
                + intentVisitData.getID() + " Visit Number: "
                + intentVisitData.getSeriesPostfix(),
                UIUtils.getCurrentTime(), getApplicationContext());
          }

        } else {
          getPlannedVisitStatus(intentId);
        }
      }
    } else if (intentVisitData.getVisitTypeID() == 2) {
      fab_create_lead.setVisibility(View.VISIBLE);
      isPlanned = false;
      getUnPlannedVisitStatus(intentId);
    }

    // getLeadDetail is assumed to return a row for any positive lead ID.
    if (intentVisitData.getLeadID() > 0) {
      txtLeadTitle.setVisibility(View.VISIBLE);
      LeadListResult leadDetail = db.getLeadDetail(intentVisitData.getLeadID());
      txtLeadTitle.setText("Lead ID: " + leadDetail.getSeriesPrefix() + leadDetail.getSeriesPostfix());
    } else {
      txtLeadTitle.setVisibility(View.GONE);
    }

    LayoutTransition layoutTransition = new LayoutTransition();
    llVisitUpdate.setLayoutTransition(layoutTransition);
    // Status 3 hides the check-in/out controls even for live visits.
    if (intentVisitData.getVisitStatusID() == 3) {
      bottomLayout.setVisibility(View.GONE);
      rlLocation.setVisibility(View.GONE);
    }

    // get lat lng
    if (UIUtils.isLocationTime(getApplicationContext())) {
      latitude = session.getLatitude();
      longitude = session.getLongitude();
    }

    // show checked-in state for today
    if (intentVisitData.getVisitTypeID() == 1) {
      String dateFormat = "yyyy/MM/dd";
      SimpleDateFormat df = new SimpleDateFormat(dateFormat,Locale.US);// formatter
      Calendar today = Calendar.getInstance();
      String todayDate = df.format(today.getTime());
      String dateTo = todayDate + " 00:00:00";
      if (db.checkVisitThere(intentId) && db
          .isCheckedINTodayForVisit(intentVisitData.getLocalID(), dateTo,
              session.getUserID())) {
        btn_check_in.setBackgroundResource(R.drawable.checkin_btn_effect);
        btn_check_in.setText(getString(R.string.checked_in_caps));
      }
    }

    //Need to get Customer type of this customer
    int customerType = 0;
    // Customers without a server ID are looked up by local ID. Type 5 marks a distributor.
    if (intentVisitData.getCustomerID() == 0) {
      customerType = db.getCustomerTypeFromLocalID(intentVisitData.getCustomerLocalID());
    } else {
      customerType = db.getCustomerType(intentVisitData.getCustomerID());
    }
    //customer type == 5, customer is distributer
    if (customerType == 5) {
      isCustomerDistributor = 1;
    } else {
      isCustomerDistributor = 0;
    }

    // Picture and stock views load unless status is 2 on a live visit. Shelf space and store check
    // are shown for planned visits only.
    if (intentId > 0) {
      if (intentVisitData.getVisitStatusID() != 2 || intentIsHistory) {
        displayViewPicture();
        //display stock view
        displayViewStock();
        // This early return ends init for unplanned visits, so anything added after this block
        // will not run for them.
        if (!isPlanned) return;

        //Plan visit
        if (setting != null && setting.getShowShelfSpace() == 1) {
          //ShowShelfSpace Data
          displayShelfSpaceData();
        }

        if (setting != null && (setting.getStoreCheckCompetition() == 1
            || setting.getStoreCheckOwnBrand() == 1)) {
          displayStoreCheckData();
        }
      }
    }
  }

  @OnClick(R.id.ref_loc_img)
  public void refreshLocation() {
    // Both refresh handlers are no-ops once isRefreshed is true.
    if (!isRefreshed) {
      calculateDistance(false);
    }
  }

  @OnClick(R.id.refresh_location_tv)
  public void refreshLoc() {
    if (!isRefreshed) {
      calculateDistance(false);
    }
  }

  @Override
  public void onClick(View v) {

    if (v == btn_check_in) {
      // This attendance gate runs only for role IDs above 6 with FirstCheckInAttendance on.
      // Today's attendance is looked up with a "yyyy/MM/dd 00:00:00" key, e.g. "2024/03/05
      // 00:00:00". The formatters here use the default locale, unlike the Locale.US ones
      // elsewhere.
      if (session.getRoleID() > 6 && session.getAdvanceSettings() != null
          && session.getAdvanceSettings().getFirstCheckInAttendance() == 1) {
        //Check current date attendance is present or not
        String currentDatewithTime = "yyyy/MM/dd HH:mm:ss";
        SimpleDateFormat df2 = new SimpleDateFormat(currentDatewithTime);
        String dateFarmet2 = "yyyy/MM/dd";
        SimpleDateFormat df = new SimpleDateFormat(dateFarmet2);// formatter
        Calendar today = Calendar.getInstance();// current date and time
        today.set(Calendar.SECOND, 0);// set seconds to 0
        String todayDate = df.format(today.getTime());
        String dateTo = todayDate + " 00:00:00";

        // getLastAttendanceData is used only for the log line, so a null result would throw here
        // before the presence check.
        Attendance attendance = db.getLastAttendanceData();
        Log.e("Attendance Date", attendance.getDate() + "Checkin time " + attendance.getCheckIn_Time());
        if (!db.checkAttendancePresent(dateTo)) {
          // Attendance is not present for today date, then show checkin dialog
          showAlertDialogForAttendanceCheckIn();
          return;
        }
      }

      if (session.getIsMockLocation()) {
        makeAlertDialogForMessage(
            getString(R.string.you_cannt_checkin_with_mock_location));
      } else {
        // Under CustomTagging 3, a live planned visit needs the customer mapped to the user before
        // check-in. checkOut repeats this test.
        if (intentVisitData.getVisitTypeID() == 1
            && !isHistory && setting.getCustomTagging() == 3) {
          boolean isTagged = db.isCustomerMapped(intentVisitData.getCustomerID());
          if (!isTagged) {
            //if user is not mapped with customer
            toast(getString(R.string.customer_is_not_mapped_cant_checkin));
            return;
          }
        }

        // Removing the listener blocks double taps while a check-in runs. Every early return below
        // leaves the button dead until the screen is recreated; only the no-GPS branch and the
        // timer at the end put the listener back.
        btn_check_in.setOnClickListener(null);
        locationService = new LocationService(this);
        cd = new ConnectionDetector(this);
        boolean isOnline = false;
        // The visit counts as online only when there is a network and the visit already has a
        // series number (SeriesPostfix != 0). A visit with no number yet goes down the offline
        // path even with a connection. The device checks only run in that offline case.
        if (UIUtils.isOnline(this) && visitData.getSeriesPostfix() != 0) {
          isOnline = true;
        } else {
          // Sim card is not available or not valid
          if (UIUtils.isNoSimDetect(this)) {
            new AlertDialogManager().showAlertDialog(this,
                getString(R.string.no_sim_card),
                getString(R.string.no_sim_card_msg), true);
            return;
          }
          // Airplane Mode is ON
          if (UIUtils.isAirplaneModeOn(this)) {
            new AlertDialogManager().showAlertDialog(this,
                getString(R.string.airplane_mode_is_on),
                getString(R.string.airplane_mode_is_on_msg), true);
            return;
          }
          // Automatic Date Time setting is OFF
          if (!UIUtils.isAutoTimeEnabled(this)) {
            new AlertDialogManager().showAlertDialog(this,
                getString(R.string.alert),
                getString(R.string.automatic_date_time_is_disable), true);
            return;
          }
          // Automatic Time Zone setting is OFF
          if (!UIUtils.isAutoTimeZoneEnabled(this)) {
            new AlertDialogManager().showAlertDialog(this,
                getString(R.string.alert),
                getString(R.string.automatic_time_zone_is_disable), true);
            return;
          }
        }

        // check if GPS enabled
        if (locationService.canGetLocation()) {
          try {
            Log.d("Visit Thread", "DoCheck-IN ==> latitude:" + latitude + ", longitude: " + longitude);

            if (intentVisitData != null) {
              UIUtils.appendLogCsv("VisitThreadOldActivity", "Checkin button click",
                  "Visit ID & Number = " + intentVisitData.getID() + " & "
                      + intentVisitData.getSeriesPostfix() + " Location : "
                      + latitude + " & " + longitude,
                  UIUtils.getCurrentTime(), getApplicationContext());
            }

            // A fix of 0.0 in either coordinate is refused. Latitude and longitude keep their
            // default 0.0 unless onCreate copied them from the session while
            // UIUtils.isLocationTime was true.
            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
              doCheckIN(intentId, latitude, longitude, isOnline);
            } else {
              toast(getString(R.string.lat_lng_is_zero));
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        } else {
          addTotlaTry();
          callLocationDialog();
          btn_check_in.setOnClickListener(this);
          return;
        }
      }
      // The listener is put back 2000 ms later as a debounce. This runs on the Timer thread, not
      // the UI thread. It is also reached after the mock-location alert, where the listener was
      // never removed.
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          btn_check_in.setOnClickListener(VisitThreadOldActivity.this);
        }
      }, 2000);
    }

    if (v == btn_check_out) {
      if (session.getIsMockLocation()) {
        makeAlertDialogForMessage(
            getString(R.string.you_cannt_checkin_with_mock_location));
      } else if (session.getAdvanceSettings().getVisitStepsRequired() == 1
          && isPlanned) {
        //Show Visit Steps
        visitStepsList =
            db.getVisitSteps(intentVisitData.getCustomerID());
        // A null or empty step list skips the steps and goes straight to the normal checkOut path.
        // The SO, picture and report rules below are bypassed in that case.
        if (visitStepsList == null || visitStepsList.size() <= 0) {
          checkOut();
        } else if (isPlanned) {
          String dateFormat = "yyyy/MM/dd";
          SimpleDateFormat df =
              new SimpleDateFormat(dateFormat, Locale.US);// formatter

          Calendar today = Calendar.getInstance();
          String todayDate = df.format(today.getTime());
          String dateTo = todayDate + " 00:00:00";

          // Steps need a check-in dated today (key built like "2024/03/05 00:00:00") and a network
          // connection.
          boolean isCheckedIN =
              db.isCheckedIN(visitData.getID(), dateTo,
                  session.getUserID());
          if (isCheckedIN) {
            if (UIUtils.isOnline(this)) {
              new showProgressDialogAsync(visitStepsList,
                  this).execute();
            } else {
              toast("VisitStep require online connection.");
            }
          } else {
            toast("Please, Do CheckIN first");
          }
        } else {
          if (UIUtils.isOnline(this)) {
            new showProgressDialogAsync(visitStepsList,
                this).execute();
          } else {
            toast("VisitStep require online connection.");
          }
        }
      } else {
        // For planned visits with RequireSOFromVisitBeforeCheckOut on, the order of checks is
        // counter share, then collection, then sales order. The first missing item stops
        // check-out.
        if (isPlanned && session.getAdvanceSettings() != null && session
            .getAdvanceSettings().getRequireSOFromVisitBeforeCheckOut()
            == 1) {
          if (session.getAdvanceSettings() != null && session
              .getAdvanceSettings().getRequireVisitCounterShare() == 1) {
            if (!checkCounterSharePresent()) {
              toast(
                  getResources().getString(R.string.require_countershare));
              return;
            }
          }

          if (session.getAdvanceSettings() != null && session
              .getAdvanceSettings().getRequireVisitCollection() == 1) {
            if (!checkCollectionPresent()) {
              toast(getResources().getString(R.string.require_collection));
              return;
            }
          }

          if (!checkSalesOrderPresent()) {
            toast(getResources().getString(R.string.require_so));
            return;
          }
        }

        // Picture, then visit report. Either one can block checkOut when its setting is 1.
        if (session.getAdvanceSettings() != null
            && session.getAdvanceSettings().getMandatoryPictureInVisit() == 1) {
          if (!checkPicturePresent()) {
            toast(
                getString(R.string.plz_add_picture_in_this_visit_do_checkout));
            return;
          } else if (session.getAdvanceSettings() != null
              && session.getAdvanceSettings().getMandatoryVisitReport() == 1) {
            if (!checkVisitReportPresent()) {
              toast(getString(R.string.plz_submit_visit_report));
              return;
            }
            checkOut();
          } else {
            checkOut();
          }
        } else if (session.getAdvanceSettings() != null
            && session.getAdvanceSettings().getMandatoryVisitReport() == 1) {
          if (!checkVisitReportPresent()) {
            toast(getString(R.string.plz_submit_visit_report));
            return;
          }
          checkOut();
        } else {
          checkOut();
        }
      }
    }
  }

  private void checkOut() {
    if (intentVisitData.getVisitTypeID() == 1
        && !isHistory && setting.getCustomTagging() == 3) {
      boolean isTagged = db.isCustomerMapped(intentVisitData.getCustomerID());
      if (!isTagged) {
        //if user is not mapped with customer
        toast(getString(R.string.customer_is_not_mapped_cant_checkout));
        return;
      }
    }
    // Same debounce as check-in. The SIM, airplane-mode and auto-time returns below leave
    // check-out unclickable, and so does the no-GPS return, which does not reattach.
    btn_check_out.setOnClickListener(null);
    locationService = new LocationService(this);
    cd = new ConnectionDetector(this);
    boolean isOnline = false;

    // Same online rule as check-in: network plus a nonzero SeriesPostfix. Otherwise the
    // device-state checks apply.
    if (UIUtils.isOnline(this) && visitData.getSeriesPostfix() != 0) {
      isOnline = true;
    } else {
      // Sim card is not available or not valid
      if (UIUtils.isNoSimDetect(this)) {
        new AlertDialogManager().showAlertDialog(this,
            getString(R.string.no_sim_card),
            getString(R.string.no_sim_card_msg), true);
        return;
      }

      // Airplane Mode is ON
      if (UIUtils.isAirplaneModeOn(this)) {
        new AlertDialogManager().showAlertDialog(this,
            getString(R.string.alert),
            getString(R.string.airplane_mode_is_on_msg), true);
        return;
      }

      // Automatic Date Time setting is OFF
      if (!UIUtils.isAutoTimeEnabled(this)) {
        new AlertDialogManager().showAlertDialog(this,
            getString(R.string.alert),
            getString(R.string.automatic_date_time_is_disable), true);
        return;
      }

      // Automatic Time Zone setting is OFF
      if (!UIUtils.isAutoTimeZoneEnabled(this)) {
        new AlertDialogManager().showAlertDialog(this,
            getString(R.string.alert),
            getString(R.string.automatic_time_zone_is_disable), true);
        return;
      }
    }

    // check if GPS enabled
    if (locationService.canGetLocation()) {
      try {
        Log.d("Visit Thread", "DoCheck-OUT ==> latitude:" + latitude + ", longitude: " + longitude);

        if (intentVisitData != null) {
          UIUtils.appendLogCsv("VisitThreadOldActivity", "Check out button click",
              "Visit ID & Number = " + intentVisitData.getID() + " & "
                  + intentVisitData.getSeriesPostfix() + " Location : "
                  + latitude + " & " + longitude,
              UIUtils.getCurrentTime(), getApplicationContext());
        }
        // Same zero-coordinate guard as check-in. Coordinates are the ones read at init, not a new
        // fix.
        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
          doCheckOUT(intentId, latitude, longitude, isOnline);
        } else {
          toast(getString(R.string.lat_lng_is_zero));
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } else {
      callLocationDialog();
      return;
    }

    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        btn_check_out.setOnClickListener(VisitThreadOldActivity.this);
      }
    }, 2000);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Returning from any child screen clears and rebuilds the status list from the DB or server,
    // using the intent ID.
    if (llVisitUpdate.getChildCount() > 0) {
      llVisitUpdate.removeAllViews();
    }
    // The reload is skipped while visitData is still null.
    if (visitData != null) {
      if (visitData.getVisitTypeID() == 1) {
        isPlanned = true;
        if (isHistory) {
          getPlannedVisitStatus(intentId);
        } else {
          if (db.checkVisitThere(intentId)) {
            // visitData is replaced by the fresh DB row, while intentVisitData stays as passed in.
            visitData = db.getVisitDetail(intentVisitData.getID());
            ArrayList<VisitProductDIO> visitProduct =
                db.getVisitProduct(intentVisitData.getID());
            visitData.setProductsList(visitProduct);
            setVisitDetails(visitData);
          } else {
            getPlannedVisitStatus(intentId);
          }
        }
      } else if (visitData.getVisitTypeID() == 2) {
        isPlanned = false;
        getUnPlannedVisitStatus(intentId);
      }
    }
  }

}
