package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a visit thread; the method shown records a check-in locally when the online check-in
 * API has failed or timed out, then queues it for later sync.
 */
public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

	private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
private PlannedVisitData visitData;
private boolean isPlanned;
private double latitude = 0.0;
private double longitude = 0.0;

private JSONObject object = new JSONObject();
private PlannedVisitData intentVisitData = null;

	// check-in in offline mode
	private void insertOfflineCheckIn(JSONObject jsonData){

		try {

			// Replaces the shared field rather than copying, so later puts (VisitDate,
			// CheckInTime, Approval, Update) also change the caller's JSONObject.
			object = jsonData;

			UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "API Failed or Time OUT", UIUtils.getCurrentTime(), getApplicationContext());

			if (isPlanned) {

				// Restrict Check IN based on Customer Status
				int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
				// Status 4 is the same value written after a successful check-in below, so a
				// customer already moved to 4 is refused here with a toast.
				if (customerStatus == 4) {
					toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
					dismiss();
				} else {

					int radius = session.getRadius();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
					// Day key for the duplicate checks, e.g. "2024/03/07 00:00:00"; it uses the
					// device clock and time zone.
					String strCurDate = dateFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";

					// Three guards run in order: an unsynced offline check-in, a synced check-in,
					// then an unsynced offline check-out for this visit today. Any hit stops the
					// flow with its own toast.
					boolean checkInOffline = db.isCheckedINOfflineFromLocalID(visitData.getLocalID(), strCurDate, session.getUserID());
					if (checkInOffline) {
						// Show Already CheckIn Toast Message
						toast(getString(R.string.you_are_already_checkin_offline));
						dismiss();
					} else {
						boolean isCheckIn = db.isCheckedINFromLocalID(visitData.getLocalID(), strCurDate, session.getUserID());
						if (isCheckIn) {
							// Show Already CheckIn Toast Message
							toast(getString(R.string.you_are_already_checkin));
							dismiss();
						} else {
							boolean isCheckInOffline = db.isCheckedOutOfflineModeFromLocalID(visitData.getLocalID(), strCurDate, session.getUserID());
							if (isCheckInOffline) {
								// Offline check-out is not synced yet
								toast(getString(R.string.your_offline_checkout_isnot_synced));
								dismiss();
							} else {
								// Without a location fix above zero nothing is recorded and the
								// user only sees the dismissal.
								if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
									// Address is looked up from the intent's visit while every
									// other field comes from visitData; both must be set before
									// this runs.
									AddressData addressData = db.getAddressFromLocalID(intentVisitData.getAddressLocalID());
									if (addressData != null) {
										// The distance call is taken to return kilometres and is
										// scaled to metres to compare with the session radius,
										// e.g. 0.25 km gives 250 m against a radius of 300.
										double rangeMtr = (CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude)) * 1000;
										// Four outcomes from (inside radius, address verified):
										// inside and verified records at once, outside and
										// verified goes to manual check-in, inside and unverified
										// records at once, outside and unverified asks the user
										// first.
										if (rangeMtr <= radius && addressData.getVerified() == true) {

											JSONObject obj = new JSONObject();

											try {
												// Current Date & Time
												SimpleDateFormat currentIndiaDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
												SimpleDateFormat indiaTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
												Calendar calendar = Calendar.getInstance();
												String currentDate = currentIndiaDateFormat.format(calendar.getTime());
												String currentTime = indiaTimeFormat.format(calendar.getTime());

												object.put("VisitDate", strCurDate);
												object.put("CheckInTime", UIUtils.localToUTC(currentDate + " " + currentTime));
												object.put("CreatedTime", UIUtils.localToUTC(currentDate + " " + currentTime));
												object.put("CustomerID", visitData.getCustomerID());
												object.put("AddressMasterID", visitData.getAddressMasterID());

												obj.put("visitCheckIn", object.toString());

												Gson gson = new Gson();
												CheckInData checkInData = gson.fromJson(object.toString(), CheckInData.class);
												checkInData.setLocalVisitID(visitData.getLocalID());

												// The local row id is reused as the queue key suffix
												// ("VCI" + id) and as the queued record id, so the
												// insert must happen before queuing.
												int checkInMasterId = db.insertCheckIN(checkInData, 0);

												// Insert CheckIN Data in Table
												db.insertInMasterForTimeout("", obj.toString(), "VCI" + checkInMasterId, "POST", 126, checkInMasterId, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

												// Change Customer Status after CheckIN
												if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
													db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
												}

												toast(getString(R.string.you_are_checkin_offline_once_internet));
												UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
												dismiss();

												// Stores the same UTC time sent as CheckInTime, so
												// the two match to the minute.
												session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currentDate + " " + currentTime));
												afterCheckIN(true);
												// Schedules the retry alarm that sends queued
												// entries once the network returns.
												UIUtils.setAlarmForFailEntry(this);

											} catch (JSONException e) {
												e.printStackTrace();
												dismiss();
											}

										} else if (rangeMtr > radius && addressData.getVerified() == true) {

											dismiss();
											UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
											// Verified address but outside the radius: the
											// prepared object goes to manual offline check-in with
											// no VisitDate or time added here.
											doManualCheckInOffline(object, true);

										} else if (rangeMtr <= radius && addressData.getVerified() == false) {

											JSONObject obj = new JSONObject();

											try {
												SimpleDateFormat currentIndiaDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
												SimpleDateFormat indiaTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
												Calendar calendar = Calendar.getInstance();
												String currentDate = currentIndiaDateFormat.format(calendar.getTime());
												String currentTime = indiaTimeFormat.format(calendar.getTime());

												object.put("VisitDate", strCurDate);
												object.put("CheckInTime", UIUtils.localToUTC(currentDate + " " + currentTime));
												object.put("CreatedTime", UIUtils.localToUTC(currentDate + " " + currentTime));
												object.put("CustomerID", visitData.getCustomerID());
												object.put("AddressMasterID", visitData.getAddressMasterID());

												obj.put("visitCheckIn", object.toString());

												Gson gson = new Gson();
												CheckInData checkInData = gson.fromJson(object.toString(), CheckInData.class);
												checkInData.setLocalVisitID(visitData.getLocalID());

												int checkInMasterId = db.insertCheckIN(checkInData, 0);

												// Insert CheckIN Data in Table
												db.insertInMasterForTimeout("", obj.toString(), "VCI" + checkInMasterId, "POST", 126, checkInMasterId, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

												// Change Customer Status after CheckIN
												if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
													db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
												}

												toast(getString(R.string.you_are_checkin_offline_once_internet));
												UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
												dismiss();

												session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currentDate + " " + currentTime));
												afterCheckIN(true);
												UIUtils.setAlarmForFailEntry(this);

											} catch (JSONException e) {
												e.printStackTrace();
												dismiss();
											}

										} else if (rangeMtr > radius && addressData.getVerified() == false) {

											// Role IDs above 6 send the check-in marked Approval;
											// lower roles send it marked Update instead. Both
											// paths otherwise store and queue the same way.
											if (session.getRoleID() > 6) {

												AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
												alertDialog.setTitle(getString(R.string.app_name));
												alertDialog.setCancelable(false);
												alertDialog.setMessage(getString(R.string.send_approval_for_checkin));
												alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {

														JSONObject obj = new JSONObject();

														try {
															SimpleDateFormat currentIndiaDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
															SimpleDateFormat indiaTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
															Calendar calendar = Calendar.getInstance();
															String currentDate = currentIndiaDateFormat.format(calendar.getTime());
															String currentTime = indiaTimeFormat.format(calendar.getTime());

															object.put("VisitDate", strCurDate);
															object.put("CheckInTime", UIUtils.localToUTC(currentDate + " " + currentTime));
															object.put("CreatedTime", UIUtils.localToUTC(currentDate + " " + currentTime));
															// Only this branch adds Approval, which sets it
															// apart in the queued payload from the plain
															// in-range check-ins.
															object.put("Approval", true);
															object.put("CustomerID", visitData.getCustomerID());
															object.put("AddressMasterID", visitData.getAddressMasterID());

															obj.put("visitCheckIn", object.toString());

															Gson gson = new Gson();
															CheckInData checkInData = gson.fromJson(object.toString(), CheckInData.class);
															checkInData.setLocalVisitID(visitData.getLocalID());

															int checkInMasterId = db.insertCheckIN(checkInData, 0);

															// Insert CheckIN Data in Table
															db.insertInMasterForTimeout("", obj.toString(), "VCI" + checkInMasterId, "POST", 126, checkInMasterId, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

															// Change Customer Status after CheckIN
															if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
																db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
															}

															toast(getString(R.string.you_are_checkin_offline_once_internet));
															UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
															dismiss();

															session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currentDate + " " + currentTime));
															afterCheckIN(true);
															// Inside the listener, the outer activity must be
															// named explicitly as the context.
															UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);

														} catch (JSONException e) {
															e.printStackTrace();
															dismiss();
														}
													}
												});

												alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dismiss();
														dialog.cancel();
													}
												});

												alertDialog.create();
												alertDialog.show();
											} else {

												AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
												alertDialog.setTitle(getString(R.string.app_name));
												alertDialog.setCancelable(false);
												alertDialog.setMessage(getString(R.string.update_customer_location));
												alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {

														JSONObject obj = new JSONObject();

														try {
															SimpleDateFormat currentIndiaDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
															SimpleDateFormat indiaTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
															Calendar calendar = Calendar.getInstance();
															String currentDate = currentIndiaDateFormat.format(calendar.getTime());
															String currentTime = indiaTimeFormat.format(calendar.getTime());

															object.put("VisitDate", strCurDate);
															object.put("CheckInTime", UIUtils.localToUTC(currentDate + " " + currentTime));
															object.put("CreatedTime", UIUtils.localToUTC(currentDate + " " + currentTime));
															// Update is set in place of Approval; unlike the
															// other paths, this one writes no log line after the
															// toast.
															object.put("Update", true);
															object.put("CustomerID", visitData.getCustomerID());
															object.put("AddressMasterID", visitData.getAddressMasterID());

															obj.put("visitCheckIn", object.toString());

															Gson gson = new Gson();
															CheckInData checkInData = gson.fromJson(object.toString(), CheckInData.class);
															checkInData.setLocalVisitID(visitData.getLocalID());

															int checkInMasterId = db.insertCheckIN(checkInData, 0);

															// Insert CheckIN Data in Table
															db.insertInMasterForTimeout("", obj.toString(), "VCI" + checkInMasterId, "POST", 126, checkInMasterId, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

															// Change Customer Status after CheckIN
															if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
																db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
															}

															toast(getString(R.string.you_are_checkin_offline_once_internet));
															dismiss();

															session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currentDate + " " + currentTime));
															afterCheckIN(true);
															UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);

														} catch (JSONException e) {
															e.printStackTrace();
															dismiss();
														}
													}
												});

												alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dismiss();
														dialog.cancel();
													}
												});

												alertDialog.create();
												alertDialog.show();
											}

										}

										// Runs right after the dialogs are shown, so the progress
										// indicator is already gone while the user answers; the
										// listeners call dismiss again.
										dismiss();

									}
								}
							}
						}
					}

					// Closes the progress indicator on every non-blocked path, including a missing
					// location or address, where no message is shown.
					dismiss();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
