/*
 * Records a sales visit check-in, either by queuing it locally when the device is working offline
 * or by handing it to the check-in API when online. doCheckIN builds one JSON payload and then
 * picks one path. Visits whose series postfix is zero go straight to insertOfflineCheckIn. The
 * offline path runs local duplicate checks and a distance check against the stored customer
 * address, then writes a CheckInData row plus a queued "VCI" master record. The online path may
 * first start SyncService and then calls doCheckINAPI, storing the request values in shared
 * fields.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.synchro.SyncService;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends LocationFetchActivity. session, db, toast, showProgressbar and dismiss all come from
 * that base.
 */
public class VisitThreadActivity extends LocationFetchActivity {

	/**
	 * Toast text shown when the offline check-in is refused because the customer's local status is
	 * 4.
	 */
	private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
	/**
	 * Only when this is true does the offline path run the duplicate, distance and queuing steps.
	 * Otherwise it only checks that the visit exists.
	 */
	private boolean isPlanned;
	private double lat;
	private double lng;
	private PlannedVisitData visitData;
	/**
	 * Key passed to db.checkVisitThere. It is separate from the id parameter, which the duplicate
	 * checks and the payload use.
	 */
	private int intentId = 0;
	/**
	 * Supplies the AddressMasterID used to look up the stored address. visitData supplies the IDs
	 * written into the payload.
	 */
	private PlannedVisitData intentVisitData = null;
	/**
	 * The current position that the GPS gate and the distance check read. It is distinct from the
	 * lat/lng parameters, which only go into the payload and the address string.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	private JSONObject object = new JSONObject();
	private int id = 0;

	/**
	 * Builds the base check-in JSON (visit, user, company, coordinates, resolved address), then
	 * routes it to the offline or online path. Any JSONException from building it dismisses and
	 * stops without saving.
	 */
	private void doCheckIN(int id, double lat, double lng, boolean isOnlineCheckIn) {
		try {
			String strAddress = UIUtils.getAddressString(this, lat, lng);
			JSONObject obj = new JSONObject();
			obj.put("VisitID", id);
			obj.put("CreatedBy", session.getUserID());
			obj.put("CompanyID", session.getCompanyID());
			obj.put("Lattitude", lat);
			obj.put("Longitude", lng);
			obj.put("CheckInCheckOutStatusID", 0);
			obj.put("StatusID", 1);
			obj.put("adrFrFrontEnd", strAddress);

			// A zero series postfix takes a separate offline insert and returns before the
			// progress bar is shown.
			if (visitData.getSeriesPostfix()==0) {
				insertOfflineCheckIn(obj);
				return;
			}

			dismiss();

			showProgressbar("Check-IN.....");

			// In offline mode nothing is sent to the network. Results are written to the local
			// database for SyncService to push later.
			if (!isOnlineCheckIn) {

				// If the visit is not in the local database, the user is only told to check
				// connectivity and no check-in is stored.
				if (db.checkVisitThere(intentId)) {

					if (isPlanned == true) {
						// The customer status is read through the local ID, so the server
						// CustomerID is first mapped to its local row.
						int LocalID = db.getCustomerLocalID(visitData.getCustomerID().intValue());
						int customerPendingStatus = db.getCustomerStatus(LocalID);

						if(customerPendingStatus == 4){
							//That means customer is Pending.
							//CHECK IN will not occour
							toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
							dismiss();
							return;
						}

						int meter = session.getRadius();
						// visitDate is today's date followed by a fixed midnight suffix. The three
						// duplicate checks use this key, so only check-ins from the same day count
						// as duplicates.
						String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

						// Checking if offline has already checked in
						if (db.isCheckedINOffline(id, visitDate, session.getUserID())) {

							toast(getString(R.string.you_are_already_checkin_offline));
							dismiss();
						}

						// Checking if already checked in
						else if (db.isCheckedIN(id, visitDate, session.getUserID())) {
							toast(getString(R.string.you_are_already_checkin));
							dismiss();
						}

						// Checking Offline Checked out but not synced
						else if (db.isCheckedOutOfflineMode(id, visitDate, session.getUserID())) {
							toast(getString(R.string.your_offline_checkout_isnot_synced));
							dismiss();
						}

						// Only when a GPS location is available
						else if(UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,longitude)){

						// If no address is stored for this AddressMasterID, all four distance
						// branches are skipped and nothing is saved.
						AddressData address = db.getAddress(intentVisitData.getAddressMasterID());
						if (address != null) {

							// The distance result is scaled by 1000 before comparing with the
							// session radius. For example, a result of 0.15 gives dis = 150, and
							// with a radius of 200 the visit counts as at the location.
							double dis = this.CalculationByDistance(address.getLattitude(), "" + latitude, address.getLongitude(), "" + longitude) * 1000;

							// Within the radius and verified address: the check-in is saved
							// offline without any extra flag.
							if (dis <= meter && address.getVerified()) {
								JSONObject mainObj = new JSONObject();
								try {

									// CheckInTime is built from a local "dd-MM-yyyy hh:mm a"
									// string and passed through localToUTC. The same converted
									// value is stored in the session below.
									SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
									SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);

									Calendar cal = Calendar.getInstance();
									String date = dateFormatter.format(cal.getTime());
									String time = timeFormatter.format(cal.getTime());

									obj.put("VisitDate", visitDate);
									obj.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
									obj.put("CustomerID", visitData.getCustomerID());
									obj.put("AddressMasterID", visitData.getAddressMasterID());
									// The queued record wraps the payload as a JSON string under
									// "visitCheckIn", not as a nested object.
									mainObj.put("visitCheckIn", obj.toString());

									// The payload is round-tripped through Gson into CheckInData
									// so the same fields land in the local check-in table. The
									// local visit ID is then attached, since it is not part of the
									// payload.
									CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
	
									checkInData.setLocalVisitID(visitData.getLocalID());
									// insertCheckIN returns the new local row ID. The master
									// record is tagged "VCI" plus that ID to link the queued POST
									// to the row.
									int CHECK_IN_LOCAL_ID = db.insertCheckIN(checkInData, 0);
									
									db.insertInMaster("", mainObj.toString(), "VCI" + CHECK_IN_LOCAL_ID, "POST", 126);
									int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
									
									// Only status 1 is moved to 4. Customers already in another
									// status keep it.
									if (customerStatus == 1) {
										// Mark a new customer as pending
										db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
									}

									UIUtils.appendLogCsv("Visit Thread", "on CheckIn button","No Internet: visit Check-IN has been saved in Offline",UIUtils.getCurrentTime() ,getApplicationContext());
									toast(getString(R.string.you_are_checkin_offline_once_internet));

									dismiss();
									// The check-in time must be stored in the session before
									// afterCheckIN(true) runs.
									session.setCheckInTimeVisitLeadActivity(""+UIUtils.localToUTC(date+" "+time));
									this.afterCheckIN(true);

								} catch (JSONException e) {
									e.printStackTrace();
									dismiss();
								}
							} else if ((dis > meter) && address.getVerified()) {
								// Outside the radius with a verified address: no automatic save.
								// The payload goes to doManualCheckInOffline instead.
								dismiss();
								UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline","You are not at work location, please refresh location",UIUtils.getCurrentTime() ,getApplicationContext());
								this.doManualCheckInOffline(obj, false);
							}

							// if customer location is not verified
							else if (((dis <= meter) && (!address.getVerified()))) {
								
								// Within the radius but address not verified: saved exactly like
								// the verified case.
								JSONObject mainObj = new JSONObject();
								try {
									SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
									SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
									Calendar cal = Calendar.getInstance();
									String date = dateFormatter.format(cal.getTime());
									String time = timeFormatter.format(cal.getTime());
									obj.put("VisitDate", visitDate);
									obj.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
									obj.put("CustomerID", visitData.getCustomerID());
									obj.put("AddressMasterID", visitData.getAddressMasterID());
									mainObj.put("visitCheckIn", obj.toString());
									CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
									checkInData.setLocalVisitID(visitData.getLocalID());
									int CHECK_IN_LOCAL_ID = db.insertCheckIN(checkInData, 0);
									
									db.insertInMaster("", mainObj.toString(), "VCI" + CHECK_IN_LOCAL_ID, "POST", 126);
									int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
									if (customerStatus == 1) {
										// Mark a new customer as pending
										db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
									}
									
									UIUtils.appendLogCsv("Visit Thread", "on CheckIn button","No Internet: visit Check-IN has been saved in Offline",UIUtils.getCurrentTime() ,getApplicationContext());
									toast(getString(R.string.you_are_checkin_offline_once_internet));
									dismiss();
									session.setCheckInTimeVisitLeadActivity(""+UIUtils.localToUTC(date+" "+time));
									this.afterCheckIN(true);
								} catch (JSONException e) {
									e.printStackTrace();
									dismiss();
								}
							}
							// if customer location is not verified and not
							// at
							// work location
							else if (((dis > meter) && (!address.getVerified()))) 
							{

								// open dialog to get approval
								if (session.getRoleID() > 6) 
								{
									
									// Outside the radius and not verified: the role ID decides
									// which confirmation is shown. Above 6, the save is flagged
									// "Approval". Otherwise it is flagged "Update".
									AlertDialog.Builder alert = new AlertDialog.Builder(VisitThreadActivity.this);

									alert.setTitle(getString(R.string.app_name));
									// Not cancelable, so the dialog closes only through Yes or No.
									alert.setCancelable(false);
									alert.setMessage(getString(R.string.send_approval_for_checkin));

									alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog,int whichButton) 
										{
											// save offline checkIn set approval
											// as true
											JSONObject object = new JSONObject();
											// This local object shadows the field of the same
											// name. The field is left unchanged on this path.
											try
											{

												SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
												SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);

												Calendar cal = Calendar.getInstance();
												String date = dateFormatter.format(cal.getTime());
												String time = timeFormatter.format(cal.getTime());
												obj.put("VisitDate", visitDate);
												obj.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
												// This flag is the only payload difference from the
												// in-radius save, apart from the shared steps that
												// follow.
												obj.put("Approval", true);
												obj.put("CustomerID", visitData.getCustomerID());
												obj.put("AddressMasterID", visitData.getAddressMasterID());
												object.put("visitCheckIn", obj.toString());
												CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
												checkInData.setLocalVisitID(visitData.getLocalID());
												int CHECK_IN_LOCAL_ID = db.insertCheckIN(checkInData, 0);

												
												db.insertInMaster("", object.toString(),"VCI" + CHECK_IN_LOCAL_ID, "POST", 126);
												int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
												if (customerStatus == 1) {
													// Mark a new customer as pending
													db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
												}
												UIUtils.appendLogCsv("Visit Thread", "on CheckIn button","No Internet: visit Check-IN has been saved in Offline",UIUtils.getCurrentTime() ,getApplicationContext());
												toast(getString(R.string.you_are_checkin_offline_once_internet));
												dismiss();
												session.setCheckInTimeVisitLeadActivity(""+UIUtils.localToUTC(date+" "+time));
												VisitThreadActivity.this.afterCheckIN(true);

											}
											catch (JSONException e) 
											{
												e.printStackTrace();
												dismiss();
											}
										}
									});
									// Declining stores nothing and leaves the visit not checked
									// in.
									alert.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int whichButton) 
										{
											dismiss();
											dialog.cancel();

										}
									});
									alert.create();
									alert.show();
								} 
								else 
								{
									// Roles 6 and below are asked to update the customer location
									// instead of sending an approval.
									AlertDialog.Builder alert = new AlertDialog.Builder(VisitThreadActivity.this);

									alert.setTitle(getString(R.string.app_name));
									alert.setCancelable(false);
									alert.setMessage(getString(R.string.update_customer_location));

									alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog,int whichButton) 
										{
											// save offline checkIn set update as true
											JSONObject object = new JSONObject();
											try 
											{
												SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
												SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
												Calendar cal = Calendar.getInstance();
												String date = dateFormatter.format(cal.getTime());
												String time = timeFormatter.format(cal.getTime());
												obj.put("VisitDate", visitDate);
												obj.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
												// Marks the queued check-in as carrying a location
												// update rather than an approval.
												obj.put("Update", true);
												obj.put("CustomerID", visitData.getCustomerID());
												obj.put("AddressMasterID", visitData.getAddressMasterID());
												object.put("visitCheckIn", obj.toString());
												CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
												checkInData.setLocalVisitID(visitData.getLocalID());
												int CHECK_IN_LOCAL_ID = db.insertCheckIN(checkInData, 0);
												db.insertInMaster("", object.toString(),"VCI" + CHECK_IN_LOCAL_ID, "POST", 126);
												int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
												if (customerStatus == 1) {
													// Mark a new customer as pending
													db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
												}
												UIUtils.appendLogCsv("Visit Thread", "on CheckIn button","No Internet: visit Check-IN has been saved in Offline",UIUtils.getCurrentTime() ,getApplicationContext());
												toast(getString(R.string.you_are_checkin_offline_once_internet));
												dismiss();
												session.setCheckInTimeVisitLeadActivity(""+UIUtils.localToUTC(date+" "+time));
												afterCheckIN(true);
											} 
											catch (JSONException e) 
											{
												e.printStackTrace();
												dismiss();
											}
										}
									});
									
									alert.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int whichButton) {
											dismiss();
											dialog.cancel();
										}
									});
									
									alert.create();
									
									alert.show();
								}
							}
							// This runs right after show(), so it does not wait for the user's
							// choice in the dialog.
							dismiss();
						}
						}
						dismiss();
					}
					
				} else {
					// Reached only when the visit is not in the local database.
					toast("Please check your network connectivity.");
				}
				dismiss();

			} else {

				// Same day key as the offline path, used here to find an earlier offline check-in
				// that has no check-out yet.
				String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
				// An unsynced offline check-in for this visit is pushed first, so the API call is
				// delayed.
				if (db.isCheckedIOfflineWithoutCheckOut(visitData.getLocalID(),visitDate,session.getUserID())) {
					
					// SyncService starts only if the device reports being online. The delayed API
					// call still runs after 5000 ms either way.
					if (UIUtils.isOnline(this))
						startService(new Intent(this, SyncService.class));

					// Give the sync a moment before calling the check-in API
					new Handler().postDelayed(new Runnable() {
						// Copies the request values into the shared fields before calling
						// doCheckINAPI, so those fields always hold the last request's values.
						public void run() {
							VisitThreadActivity.this.id=id;
							VisitThreadActivity.this.lat=lat;
							VisitThreadActivity.this.lng=lng;
							VisitThreadActivity.this.object=obj;
							doCheckINAPI(obj.toString());
						}
					}, 5000);

				} else {
					// With no pending offline check-in, the same field updates and API call happen
					// immediately.
					this.id=id;
					this.lat=lat;
					this.lng=lng;
					this.object=obj;
					doCheckINAPI(obj.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dismiss();
		}
	}

}
