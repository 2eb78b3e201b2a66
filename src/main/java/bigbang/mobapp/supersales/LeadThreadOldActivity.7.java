/*
 * Performs a lead check-in for the lead shown in this activity, either through the server or as a
 * locally queued record. doCheckIN builds one JSON payload and picks which customer's local ID to
 * track from leadCheckInOutFrom. When isPermission is true, it posts the payload through Retrofit,
 * and the callback branches on the response status and the returned CheckInCheckOutStatusID.
 * Depending on those, it stores the result, asks for approval or a location update, or opens a
 * dialog with map, refresh, manual and cancel buttons. When isPermission is false, it checks
 * today's local check-in records, then compares the current latitude/longitude fields with the
 * stored address and the session radius before queuing a record for later sync. The listeners
 * share obj, customerID and leadData, so a change to obj inside one listener changes what later
 * steps send or store.
 */
package bigbang.mobapp.supersales;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

  /**
   * Holds the dialog returned by adb.show() in the "not at work location" branch. All four button
   * listeners close it through this field, which is assigned as soon as show() returns and before
   * any button can be tapped.
   */
  private AlertDialog alert;
  /**
   * Read only by the offline branch, together with longitude. The lat/lng parameters are not used
   * there; they only go into the payload and the failure entry, so these fields must already hold
   * the current position.
   */
  private double latitude;
  /**
   * Must be set before doCheckIN runs: it is dereferenced for the influencer or customer ID before
   * any network call, and later for LocalID and AddressMasterID.
   */
  private LeadListResult leadData;
  private double longitude;
  /**
   * While false, every "not at work location" response calls calculateDistance(false) before the
   * options dialog is shown.
   */
  private boolean isRefreshed = false;

  /**
   * Sent as CheckInFrom. The value "I", in any case, makes customerID come from the influencer ID;
   * any other value, including the default "C", uses the customer ID.
   */
  private String leadCheckInOutFrom = "C";

  /**
   * ID is sent as LeadID. isPermission selects the server path (true) or the local queue path
   * (false). A JSONException raised while building the payload is caught at the end, where the
   * progress is dismissed.
   */
  private void doCheckIN(int ID, double lat, double lng, boolean isPermission) {

    try {
      // Final because the nested listeners capture and change it. It starts with
      // CheckInCheckOutStatusID 0 and StatusID 1; manual check-in overwrites these with 1 and 2,
      // and the offline branches add LeadDate, times and IDs to this same object.
      final JSONObject obj = new JSONObject();
      obj.put("LeadID", ID);
      obj.put("CreatedBy", session.getUserID());
      obj.put("CompanyID", session.getCompanyID());
      obj.put("Lattitude", lat);
      obj.put("Longitude", lng);
      obj.put("CheckInCheckOutStatusID", 0);
      obj.put("StatusID", 1);
      obj.put("CheckInFrom", leadCheckInOutFrom);
      dismiss();
      showProgressbar("Check-IN.....");
      // Resolved once and reused by every status check below. For example, leadCheckInOutFrom "i"
      // matches "I" ignoring case, so the influencer's local ID is used.
      final int customerID;
      if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
        customerID = db.getCustomerLocalID(leadData.getInfluencerID());
      } else {
        customerID = db.getCustomerLocalID(leadData.getCustomerID());
      }
      if (isPermission) {
        // The request body is taken from obj.toString() at this moment, so later changes to obj
        // inside the callback do not alter this request. They do reach doManualCheckIN and the
        // offline record.
        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                .leadCheckIn(obj.toString(), session.getUserID(), session.getTokenID()),
            new Callback<CheckInLeadDIO>() {
              @Override
              public void onResponse(Call<CheckInLeadDIO> call,
                  final Response<CheckInLeadDIO> result) {
                try {
                  // Retrofit leaves body() null for an unsuccessful HTTP response. The status read
                  // then throws, and the catch at the end records checkINFailureEntry.
                  CheckInLeadDIO res = result.body();
                  // Only "Success", "Error" and "Invalid Token" are handled, ignoring case. Any
                  // other status reaches only the dismiss() after the chain.
                  if (res.getStatus().equalsIgnoreCase("Success")) {
                    toast(res.getMessage());
                    // A returned CheckInCheckOutStatusID of 0 makes the user decide before
                    // anything is stored. Any other ID goes to the else branch, which stores the
                    // result at once.
                    if (res.getData() != null
                        && res.getData().getCheckInCheckOutStatusID() == 0) {
                      // Roles above 6 are offered an approval request; roles 6 and below are
                      // offered a customer location update. For example, role 7 gets the approval
                      // prompt.
                      if (session.getRoleID() > 6) {
                        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(LeadThreadOldActivity.this);
                        adb.setTitle("SuperSales");
                        // Not cancelable, so the user must press Yes or No. Either the server
                        // record is stored locally, or deleteCheck is sent with its ID.
                        adb.setCancelable(false);
                        adb.setMessage(
                            "Your current location is different from customer location.\n\nDo you want to sent approval for check-in?");
                        adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                            // Tags the server data with this lead's local ID before inserting it
                            // with flag 1, so the local row links back to the lead. Customer
                            // status moves to 4 only when it is currently 1; other values are left
                            // as they are.
                            result.body()
                                .getData()
                                .setLocalLeadID(leadData.getLocalID());
                            db.insertCheckINLead(result.body().getData(), 1);
                            if (db.getCustomerStatus(customerID) == 1)
                              db.updateCustomerStatus(customerID, 4);
                            session.setCheckInTimeVisitLeadActivity(
                                result.body().getData().getCheckInTime() + "");
                            afterCheckIN();
                            // Sent after the local insert and afterCheckIN, with the server
                            // check-in ID, the lead ID and the original lat/lng.
                            leadCheckInApproval(result.body().getData().getID(), ID, lat, lng);
                          }
                        });
                        adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                            // No keeps nothing locally and passes the server-side check-in ID to
                            // deleteCheck.
                            deleteCheck(result.body().getData().getID());
                            dialog.cancel();
                          }
                        });

                        adb.create();
                        adb.show();
                      } else {

                        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(LeadThreadOldActivity.this);
                        adb.setTitle("SuperSales");
                        adb.setCancelable(false);
                        adb.setMessage(
                            "Your current location is different from customer location.\n\nDo you want to update customer location for check-in?");
                        adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                            result.body()
                                .getData()
                                .setLocalLeadID(leadData.getLocalID());
                            db.insertCheckINLead(result.body().getData(), 1);
                            if (db.getCustomerStatus(customerID) == 1)
                              db.updateCustomerStatus(customerID, 4);
                            session.setCheckInTimeVisitLeadActivity(
                                result.body().getData().getCheckInTime() + "");
                            afterCheckIN();
                            // Unlike the approval branch, this passes the coordinates returned by
                            // the server, not the lat/lng parameters.
                            updateCheckIn(ID, result.body().getData().getID(),
                                result.body().getData().getLattitude(),
                                result.body().getData().getLongitude());
                          }
                        });
                        adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                            deleteCheck(result.body().getData().getID());
                            dialog.cancel();
                          }
                        });

                        adb.create();
                        adb.show();
                      }
                    } else {
                      // With any CheckInCheckOutStatusID other than 0, the same store sequence as
                      // the Yes buttons runs without a prompt.
                      result.body()
                          .getData()
                          .setLocalLeadID(leadData.getLocalID());
                      db.insertCheckINLead(result.body().getData(), 1);
                      if (db.getCustomerStatus(customerID) == 1)
                        db.updateCustomerStatus(customerID, 4);
                      session.setCheckInTimeVisitLeadActivity(
                          result.body().getData().getCheckInTime() + "");
                      afterCheckIN();
                    }
                  } else if (res.getStatus().equalsIgnoreCase("Error")) {
                    // Only this exact message, ignoring case, opens the options dialog. Other
                    // Error messages are shown as a toast at the else below.
                    if (res.getMessage()
                        .equalsIgnoreCase("You are not at work location, please refresh location")) {
                      UIUtils.appendLogCsv("Lead Thread", "doCheckIN",
                          "You are not at work location, please refresh location",
                          UIUtils.getCurrentTime(), getApplicationContext());
                      AlertDialog.Builder adb = new AlertDialog.Builder(LeadThreadOldActivity.this);
                      LayoutInflater adbInflater = getLayoutInflater();
                      // Inflated with a null parent because setView attaches it to the dialog.
                      View eulaLayout = adbInflater.inflate(R.layout.button_layout, null);
                      adb.setView(eulaLayout);
                      adb.setTitle(null);
                      adb.setMessage(res.getMessage());

                      final Button btnMap = (Button) eulaLayout.findViewById(R.id.btn_map);
                      final Button btnRefresh = (Button) eulaLayout.findViewById(R.id.btn_refresh);
                      final Button btnManual = (Button) eulaLayout.findViewById(R.id.btn_manual);
                      final Button btnCancel = (Button) eulaLayout.findViewById(R.id.btn_cancel);

                      if (!isRefreshed) {
                        calculateDistance(false);
                        UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Refresh",
                            UIUtils.getCurrentTime(), getApplicationContext());
                      }

                      // Refresh only closes the dialog here. The calculateDistance(false) call
                      // above has already run before the dialog appeared.
                      btnRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          alert.dismiss();
                        }
                      });

                      btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          alert.dismiss();
                          UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Cancel",
                              UIUtils.getCurrentTime(), getApplicationContext());
                        }
                      });

                      btnMap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          alert.dismiss();
                          // Reloads the lead from the launching intent's "ID" extra, defaulting to
                          // 0, instead of using leadData. The address comes from that lead's
                          // AddressMasterID.
                          int id = getIntent().getIntExtra("ID", 0);
                          LeadListResult data = db.getLeadDetail(id);
                          int i = setting.getCustomTagging();
                          // With custom tagging 3, the map opens only for a mapped customer. Any
                          // other tagging value opens it directly with the same "lat", "lang",
                          // CustomerID and AddressMasterID extras.
                          if (i == 3) {
                            boolean chk = db.isCustomerMapped(data.getCustomerID());
                            if (chk) {
                              AddressData object = db.getAddress(data.getAddressMasterID());
                              Intent intent = new Intent(LeadThreadOldActivity.this, GoogleMapActivity.class);
                              intent.putExtra("lat", object.getLattitude());
                              intent.putExtra("lang", object.getLongitude());
                              intent.putExtra("CustomerID", data.getCustomerID());
                              intent.putExtra("AddressMasterID", data.getAddressMasterID());
                              startActivity(intent);
                            } else {
                              toast("Customer Not Mapped, So you can't get location");
                            }
                          } else {
                            AddressData object = db.getAddress(data.getAddressMasterID());
                            Intent intent = new Intent(LeadThreadOldActivity.this, GoogleMapActivity.class);
                            intent.putExtra("lat", object.getLattitude());
                            intent.putExtra("lang", object.getLongitude());
                            intent.putExtra("CustomerID", data.getCustomerID());
                            intent.putExtra("AddressMasterID", data.getAddressMasterID());
                            startActivity(intent);
                          }
                          UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Map",
                              UIUtils.getCurrentTime(), getApplicationContext());
                        }
                      });

                      btnManual.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          alert.dismiss();
                          try {
                            UIUtils.appendLogCsv("Lead Thread", "doCheckIN",
                                "Clicked on Manual Check-IN", UIUtils.getCurrentTime(),
                                getApplicationContext());
                            // Changes the shared obj to statuses 1 and 2. These values then reach
                            // both doManualCheckIN and the offline record built below.
                            obj.put("CheckInCheckOutStatusID", 1);
                            obj.put("StatusID", 2);
                            if (UIUtils.isOnline(LeadThreadOldActivity.this)) {
                              doManualCheckIN(obj.toString());
                            } else {
                              // Offline, a customer already at status 4 is refused. That is the
                              // value the check-in steps set, so a pending customer cannot be
                              // checked in twice offline.
                              if (db.getCustomerStatus(customerID) == 4) {
                                toast("Customer is pending. So you can not check-in again");
                                dismiss();
                                return;
                              }

                              SimpleDateFormat sdf =
                                  new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                              Calendar c = Calendar.getInstance();

                              // Today in yyyy/MM/dd followed by " 00:00:00", which is the same
                              // lead-date format the offline path uses for its duplicate checks.
                              String strLeadScheduleDate = sdf.format(c.getTime()) + " 00:00:00";

                              JSONObject obj11 = new JSONObject();
                              try {
                                SimpleDateFormat df =
                                    new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat ud =
                                    new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar cal = Calendar.getInstance();
                                // Date and time are joined as "dd-MM-yyyy hh:mm a", using
                                // Locale.US AM/PM markers, and converted by UIUtils.localToUTC.
                                // CheckInTime and CreatedTime get the same value.
                                String currDate = df.format(cal.getTime());
                                String currTime = ud.format(cal.getTime());

                                obj.put("LeadDate", strLeadScheduleDate);
                                obj.put("CheckInTime",UIUtils.localToUTC(currDate + " " + currTime));
                                obj.put("CreatedTime", UIUtils.localToUTC(currDate + " " + currTime));
                                // Only the manual offline record adds Update true and the manual
                                // check-in/check-out flags, with 1 for manual check-in.
                                obj.put("Update", true);
                                obj.put("CustomerID", leadData.getCustomerID());
                                obj.put("AddressMasterID",
                                    leadData.getAddressMasterID());
                                obj.put("LeadManualCheckIn", 1);
                                obj.put("LeadManualCheckOut", 0);
                                obj.put("ManualCheckInStatusID", 0);
                                obj.put("ManualCheckOutStatusID", 0);

                                // The whole payload is wrapped as a string under "visitCheckIn".
                                // It is queued with type 143, whereas the plain offline branches
                                // use "leadCheckIn" and 128.
                                obj11.put("visitCheckIn", obj.toString());

                                // Gson reads the payload back into CheckInLeadData, so the local
                                // row carries the same fields as the queued request. It is
                                // inserted with flag 0, and the returned ID forms the queue key;
                                // for example, insertID 15 gives "LCI15".
                                CheckInLeadData visitCheckOut = new Gson().fromJson(
                                    obj.toString(), CheckInLeadData.class);
                                visitCheckOut.setLocalLeadID(leadData.getLocalID());
                                int insertID = db.insertCheckINLead(visitCheckOut, 0);

                                db.insertInMaster("", obj11.toString(), "LCI" + insertID,
                                    "POST", 143);

                                if (db.getCustomerStatus(customerID) == 1)
                                db.updateCustomerStatus(customerID, 4);
                                UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button",
                                    "No Internet: visit Check-IN has been saved in Offline",
                                    UIUtils.getCurrentTime(), getApplicationContext());
                                toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");
                                dismiss();
                                // Stores the same UTC string that was put in CheckInTime.
                                session.setCheckInTimeVisitLeadActivity(
                                    "" + UIUtils.localToUTC(currDate + " " + currTime));
                                afterCheckIN();
                              } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                              }
                            }
                          } catch (JSONException e) {
                            e.printStackTrace();
                          }
                        }
                      });

                      adb.create();

                      alert = adb.show();

                    } else {
                      toast(res.getMessage());
                    }
                  } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                    // On an expired token the user is logged out, and the dismiss() after the
                    // chain still runs.
                    session.logoutUser();
                  }
                  dismiss();
                }catch (Exception e){
                  checkINFailureEntry(ID, lat, lng);
                  e.printStackTrace();
                }

              }

              @Override
              public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                // Network failures and timeouts are handled like a bad response: a failure entry
                // with the original coordinates, then dismiss.
                Log.i("Timeout", "In lead checkin failure"+ UIUtils.getCurrentTimeForRefreshLog());
                checkINFailureEntry(ID, lat, lng);
                dismiss();
              }
            });
      } else {

        // Offline path. As in manual check-in, a customer at status 4 stops the check-in before
        // any other check.
        if (db.getCustomerStatus(customerID) == 4) {
          toast("Customer is pending. So you can not check-in again");
          dismiss();
          return;
        }

        int radius = session.getRadius();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        Calendar c = Calendar.getInstance();

        String strLeadScheduleDate = sdf.format(c.getTime()) + " 00:00:00";

        // Checked in order, and the first match wins: an unsynced offline check-in for today, a
        // synced check-in, then an unsynced offline check-out. Position is compared only when none
        // of them match.
        if (db.isCheckedINOfflineLead(ID, strLeadScheduleDate, session.getUserID())) {
          toast("You are already Checked-IN in offline mode");
          dismiss();
        } else if (db.isCheckedINLead(ID, strLeadScheduleDate, session.getUserID())) {
          toast("You are already Checked IN");
          dismiss();
        } else if(db.isCheckedOutOfflineModeLead(ID, strLeadScheduleDate, session.getUserID())) {
          toast("Your offline Checked-OUT is not synced yet, once internet is available data will be synced with Server and then after you can Check-IN offline");
          dismiss();
        } else if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
          int id = getIntent().getIntExtra("ID", 0);
          LeadListResult data = db.getLeadDetail(id);
          // A null address skips every distance case and only dismisses.
          AddressData object = db.getAddress(data.getAddressMasterID());
          if (object != null) {
            // distance from the customer address in metres, compared with the allowed radius
            double distance =
                CalculationByDistance(object.getLattitude(), latitude + "", object.getLongitude(),
                    longitude + "") * 1000;
            // Four cases combine inside or outside the radius with whether the address is
            // verified. Inside the radius, verified and unverified addresses store the same
            // record; only the outside cases differ.
            if (distance <= radius && object.getVerified()) {
              JSONObject obj11 = new JSONObject();
              try {
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                SimpleDateFormat ud = new SimpleDateFormat("hh:mm a", Locale.US);
                Calendar cal = Calendar.getInstance();
                String currDate = df.format(cal.getTime());
                String currTime = ud.format(cal.getTime());

                obj.put("LeadDate", strLeadScheduleDate);
                obj.put("CheckInTime", UIUtils.localToUTC(currDate + " " + currTime));
                obj.put("CreatedTime", UIUtils.localToUTC(currDate + " " + currTime));
                obj.put("CustomerID", data.getCustomerID());
                obj.put("AddressMasterID", data.getAddressMasterID());
                obj11.put("leadCheckIn", obj.toString());

                CheckInLeadData visitCheckOut = new Gson().fromJson(obj.toString(),
                    CheckInLeadData.class);
                visitCheckOut.setLocalLeadID(leadData.getLocalID());
                // Inserted with flag 0, unlike the server path's 1. The insert ID then names the
                // queued request.
                int insertID = db.insertCheckINLead(visitCheckOut, 0);

                // Queued under key "LCI"+insertID with method "POST" and type 128. The payload is
                // wrapped as a string under "leadCheckIn".
                db.insertInMaster("", obj11.toString(), "LCI" + insertID, "POST", 128);

                if (db.getCustomerStatus(customerID) == 1)
                  db.updateCustomerStatus(customerID, 4);
                toast(
                    "You are Checked-IN offline, once internet is available data will be synced with Server");
                dismiss();
                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currDate + " " + currTime));
                afterCheckIN();
              } catch (JSONException e) {
                e.printStackTrace();
                dismiss();
              }
            } else if (distance <= radius && !object.getVerified()) {
              JSONObject obj11 = new JSONObject();
              try {
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                SimpleDateFormat ud = new SimpleDateFormat("hh:mm a", Locale.US);
                Calendar cal = Calendar.getInstance();
                String currDate = df.format(cal.getTime());
                String currTime = ud.format(cal.getTime());

                obj.put("LeadDate", strLeadScheduleDate);
                obj.put("CheckInTime", UIUtils.localToUTC(currDate + " " + currTime));
                obj.put("CreatedTime", UIUtils.localToUTC(currDate + " " + currTime));
                obj.put("CustomerID", data.getCustomerID());
                obj.put("AddressMasterID", data.getAddressMasterID());
                obj11.put("leadCheckIn", obj.toString());

                CheckInLeadData visitCheckOut = new Gson().fromJson(obj.toString(),
                    CheckInLeadData.class);
                visitCheckOut.setLocalLeadID(leadData.getLocalID());
                int insertID = db.insertCheckINLead(visitCheckOut, 0);

                db.insertInMaster("", obj11.toString(), "LCI" + insertID, "POST", 128);

                if (db.getCustomerStatus(customerID) == 1)
                  db.updateCustomerStatus(customerID, 4);
                toast(
                    "You are Checked-IN offline, once internet is available data will be synced with Server");
                dismiss();
                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currDate + " " + currTime));
                afterCheckIN();
              } catch (JSONException e) {
                e.printStackTrace();
                dismiss();
              }
            } else if (distance > radius && object.getVerified()) {
              dismiss();
              UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline",
                  "You are not at work location, please refresh location",
                  UIUtils.getCurrentTime(), getApplicationContext());
              doCheckInOffline(obj, false);
            } else if (distance > radius && !object.getVerified()) {
              // Outside the radius of an unverified address, the role picks the prompt as online:
              // above 6 queues with Approval true, otherwise with Update true.
              if (session.getRoleID() > 6) {
                android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(LeadThreadOldActivity.this);
                adb.setTitle("SuperSales");
                adb.setCancelable(false);
                adb.setMessage(
                    "Your current location is different from customer location.\n\nDo you want to sent approval for check-in?");
                adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    JSONObject obj11 = new JSONObject();
                    try {
                      SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                      SimpleDateFormat ud = new SimpleDateFormat("hh:mm a", Locale.US);
                      Calendar cal = Calendar.getInstance();
                      String currDate = df.format(cal.getTime());
                      String currTime = ud.format(cal.getTime());

                      obj.put("LeadDate", strLeadScheduleDate);
                      obj.put("CheckInTime", UIUtils.localToUTC(currDate + " " + currTime));
                      obj.put("CreatedTime", UIUtils.localToUTC(currDate + " " + currTime));
                      // The Approval flag is the only field that differs from the inside-radius
                      // record.
                      obj.put("Approval", true);
                      obj.put("CustomerID", data.getCustomerID());
                      obj.put("AddressMasterID", data.getAddressMasterID());
                      obj11.put("leadCheckIn", obj.toString());

                      CheckInLeadData visitCheckOut = new Gson().fromJson(obj.toString(),
                          CheckInLeadData.class);
                      visitCheckOut.setLocalLeadID(leadData.getLocalID());
                      int insertID = db.insertCheckINLead(visitCheckOut, 0);

                      db.insertInMaster("", obj11.toString(), "LCI" + insertID, "POST", 128);

                      if (db.getCustomerStatus(customerID) == 1)
                        db.updateCustomerStatus(customerID, 4);
                      toast(
                          "You are Checked-IN offline, once internet is available data will be synced with Server");
                      dismiss();
                      session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currDate + " " + currTime));
                      afterCheckIN();
                    } catch (JSONException e) {
                      e.printStackTrace();
                      dismiss();
                    }
                  }
                });
                adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    // No stores and queues nothing; it only dismisses and closes the prompt.
                    dismiss();
                    dialog.cancel();
                  }
                });

                adb.create();
                adb.show();
              } else {
                android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(LeadThreadOldActivity.this);
                adb.setTitle("SuperSales");
                adb.setCancelable(false);
                adb.setMessage(
                    "Your current location is different from customer location.\n\nDo you want to update customer location for check-in?");
                adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    JSONObject obj11 = new JSONObject();
                    try {
                      SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                      SimpleDateFormat ud = new SimpleDateFormat("hh:mm a", Locale.US);
                      Calendar cal = Calendar.getInstance();
                      String currDate = df.format(cal.getTime());
                      String currTime = ud.format(cal.getTime());

                      obj.put("LeadDate", strLeadScheduleDate);
                      obj.put("CheckInTime", UIUtils.localToUTC(currDate + " " + currTime));
                      obj.put("CreatedTime", UIUtils.localToUTC(currDate + " " + currTime));
                      obj.put("Update", true);
                      obj.put("CustomerID", data.getCustomerID());
                      obj.put("AddressMasterID", data.getAddressMasterID());
                      obj11.put("leadCheckIn", obj.toString());

                      CheckInLeadData visitCheckOut = new Gson().fromJson(obj.toString(),
                          CheckInLeadData.class);
                      visitCheckOut.setLocalLeadID(leadData.getLocalID());
                      int insertID = db.insertCheckINLead(visitCheckOut, 0);

                      db.insertInMaster("", obj11.toString(), "LCI" + insertID, "POST", 128);

                      if (db.getCustomerStatus(customerID) == 1)
                        db.updateCustomerStatus(customerID, 4);
                      toast(
                          "You are Checked-IN offline, once internet is available data will be synced with Server");
                      dismiss();
                      session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currDate + " " + currTime));
                      afterCheckIN();
                    } catch (JSONException e) {
                      e.printStackTrace();
                      dismiss();
                    }
                  }
                });
                adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                    dialog.cancel();
                  }
                });
                adb.create();
                adb.show();
              }
            }
            // Runs as soon as a dialog has been shown, before the user answers it; the Yes and No
            // listeners call dismiss() again themselves.
            dismiss();
          }
        }
        // Runs on every offline outcome, including the already-checked-in cases that have just
        // called dismiss().
        dismiss();
      }
    } catch (JSONException e) {
      e.printStackTrace();
      dismiss();
    }
  }
}
