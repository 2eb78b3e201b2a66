/*
 * Records a check-out for a lead visit. With a connection it posts the check-out to the server
 * through Retrofit; without one it updates the local check-in row and queues the payload for later
 * sync. doCheckOUT builds one JSON payload and picks the customer's or an influencer's address and
 * ID from leadCheckInOutFrom, then branches on isOnline. If the server rejects the location, a
 * dialog opens whose manual check-out button reuses and extends that same payload. leadData,
 * session, setting and db must be ready before the call, and the progress shown at the start is
 * cleared with dismiss() once the request or offline check resolves.
 */
package bigbang.mobapp.supersales;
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

public class LeadThreadActivity extends LocationFetchActivity {

	/**
	 * These start at 0.0, and the offline path refuses to measure distance unless both pass the
	 * greater-than-zero check; they are separate from the lat/lang arguments of doCheckOUT.
	 */
	private double latitude=0.0d,longitude=0.0d;
	/**
	 * Holds the location-error dialog so each of its button listeners can close it before acting.
	 */
	private AlertDialog alert;
	/**
	 * While this is false, building the location-error dialog also calls calculateDistance(false)
	 * once.
	 */
	private boolean isRefreshed=false;
	/**
	 * Source of the local lead ID and of the customer and influencer address and ID pairs; every
	 * path of doCheckOUT reads it, so it must be set first.
	 */
	private LeadListResult leadData;
    /**
     * Static, so it is shared across instances; it is toasted whenever isAllowCheckOut rejects the
     * stored check-in time.
     */
    private static String CHECKOUT_VALIDATION_MESSAGE="";
	//  'C' = Customer , 'I'=Influencer ,S ==> SecondInfluencer
	private String leadCheckInOutFrom = "C" ;


	/**
	 * Online, it sends the payload and handles the reply asynchronously; offline, it checks
	 * today's check-in record, the minimum visit duration and the distance from the chosen address
	 * before saving locally. lat and lang go into the payload and the address lookup, while the
	 * offline distance test uses the latitude and longitude fields.
	 */
	private void doCheckOUT(final int leadID,final double lat,final double lang,boolean isOnline) {
		try{

			// The resolved address is sent with the coordinates under adrFrFrontEnd.
			String address = UIUtils.getAddressString(this, lat, lang);
			final JSONObject obj = new JSONObject();
			obj.put("LeadID", leadID);
			obj.put("CreatedBy", session.getUserID());
			obj.put("CompanyID", session.getCompanyID());
			obj.put("Lattitude", lat);
			obj.put("Longitude", lang);
			// Status 0 marks a normal check-out; the manual path later overwrites this key with 1
			// on the same object.
			obj.put("CheckInCheckOutStatusID", 0);
			obj.put("CheckInFrom",leadCheckInOutFrom);
			obj.put("adrFrFrontEnd",address);
			final int addressMasterId;
			final int customerId;
			// The comparison ignores case, so "i" and "s" select the influencer fields too. Any
			// other value, including the default "C", uses the lead's own customer address and
			// customer ID. These two finals are captured by the map button listener.
			if(leadCheckInOutFrom.equalsIgnoreCase("I")){
				addressMasterId = leadData.getInfluencerAddressMasterID();
				customerId = leadData.getInfluencerID();
			}else if(leadCheckInOutFrom.equalsIgnoreCase("S")){
				addressMasterId = leadData.getSecondInfluencerAddressMasterID();
				customerId = leadData.getSecondInfluencerID();
			}else{
				addressMasterId = leadData.getAddressMasterID();
				customerId = leadData.getCustomerID();
			}
			// Each outcome below ends with dismiss(), which clears this progress bar.
			showProgressbar("Check-OUT.....");
			if(isOnline){

				// The callback runs later, so leadID, lat, lang, obj, customerId and
				// addressMasterId are final to be usable inside it.
				RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).leadCheckOut(obj.toString(), session.getUserID(), session.getTokenID()), new Callback<CheckInLeadDIO>(){
					@Override
					public void onResponse(Call<CheckInLeadDIO> call,
										   Response<CheckInLeadDIO> response) {
						try {
							CheckInLeadDIO dio = response.body();
							// Replies are routed on the status string, ignoring case: "Success",
							// "Error" or "Invalid Token". Any other status only reaches dismiss().
							if (dio.getStatus().equalsIgnoreCase(
									"Success")) {
								// The server record is tied to the local lead row before it is
								// stored with flag 1.
								dio.getData().setLocalLeadID(
										leadData.getLocalID());
								db.insertCheckINLead(dio.getData(),1);
								afterCheckIN();
								toast(dio.getMessage());
							} else if (dio.getStatus().equalsIgnoreCase(
									"Error")) {

								// Only this exact server message opens the dialog; any other
								// "Error" message is shown as a toast.
								if (dio.getMessage()
										.equalsIgnoreCase(
												"You are not at work location, please refresh location")) {
									UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
									final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(LeadThreadActivity.this);
									LayoutInflater inflater = getLayoutInflater();
									View view = inflater.inflate(
											R.layout.button_layout, null);
									builder.setView(view);
									builder.setTitle(null);
									builder.setMessage(dio.getMessage());

									Button btnRefresh = (Button) view.findViewById(R.id.btn_refresh);
									Button Map = (Button) view.findViewById(R.id.btn_map);
									Button manualCheckout = (Button) view.findViewById(R.id.btn_manual);
									Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
									manualCheckout.setText("Manual Check-OUT");

									// The distance is recalculated while the dialog is being
									// built, not when the refresh button is pressed; that button
									// only closes the dialog.
									if(!isRefreshed){
										calculateDistance(false);
										UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
									}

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
											UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
										}
									});

									Map.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											alert.dismiss();
											// This leadID comes from the launching intent's "ID"
											// extra (0 if absent) and shadows the method
											// parameter.
											int leadID = getIntent().getIntExtra("ID", 0);
											db.getLeadDetail(leadID);
											// With custom tagging mode 3, the map opens only for a
											// mapped customer. In every other mode it opens
											// directly at the stored coordinates of the chosen
											// address.
											if (setting.getCustomTagging() == 3) {
												if (db.isCustomerMapped(customerId)) {
													AddressData data = db.getAddress(addressMasterId);
													Intent intent = new Intent(LeadThreadActivity.this, GoogleMapActivity.class);
													intent.putExtra("lat",data.getLattitude());
													intent.putExtra("lang",data.getLongitude());
													intent.putExtra("CustomerID", customerId);
													intent.putExtra("AddressMasterID", addressMasterId);
													startActivity(intent);

												} else {
													toast("Customer Not Mapped, So you can't get location");
												}
											} else {
												AddressData data = db.getAddress(addressMasterId);
												Intent intent = new Intent(LeadThreadActivity.this, GoogleMapActivity.class);
												intent.putExtra("lat", data.getLattitude());
												intent.putExtra("lang", data.getLongitude());
												intent.putExtra("CustomerID", customerId);
												intent.putExtra("AddressMasterID", addressMasterId);
												startActivity(intent);
											}
											UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Map", UIUtils.getCurrentTime(), getApplicationContext());

										}
									});

									manualCheckout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											alert.dismiss();
											try {
											    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                                // Mutates the same payload built above, so the
                                                // manual request keeps LeadID, coordinates,
                                                // CheckInFrom and address and adds status 1 and
                                                // StatusID 2.
                                                obj.put("CheckInCheckOutStatusID",1);
                                                obj.put("StatusID",2);
                                                if (UIUtils.isOnline(LeadThreadActivity.this)) {
                                                    doManualCheckOUT(obj.toString());
                                                } else {

                                                    int leadID = getIntent().getIntExtra("ID", 0);

                                                    // The lookup key is midnight of the current day,
                                                    // written as "yyyy/MM/dd 00:00:00", matching the key
                                                    // used by the offline path.
                                                    SimpleDateFormat dateFormatCheckIN = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                                    String todayRefreshIn = dateFormatCheckIN.format(Calendar.getInstance().getTime()) + " 00:00:00";
                                                    boolean isCheckedOutOfflineLead = db.isCheckedOUTOfflineLead(leadID, todayRefreshIn, session.getUserID());
                                                    CheckInLeadData checkInLead;
													// A check-in already held in the offline store is
													// read from there; otherwise the regular store is
													// used.
													if(isCheckedOutOfflineLead){
														checkInLead = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), todayRefreshIn, session.getUserID());
													}else {

														checkInLead = db.isCheckedOUTLead(leadData.getLocalID(), todayRefreshIn, session.getUserID());
													}
                                                    if( isAllowCheckOut(checkInLead.getCheckInTime())){
                                                        JSONObject jsonCheckOutLead = new JSONObject();
                                                        SimpleDateFormat dateFormat;
                                                        SimpleDateFormat timeFormat;
                                                        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                        timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                        Calendar cal = Calendar.getInstance();
                                                        String currentDate = dateFormat.format(cal.getTime());
                                                        String currentTime = timeFormat.format(cal.getTime());
                                                        obj.put("LeadDate", todayRefreshIn);
                                                        // The local date and 12-hour time are joined as
                                                        // "dd-MM-yyyy hh:mm:ss a" and converted to UTC, the
                                                        // same value later used for the duration check.
                                                        obj.put("CheckOutTime", UIUtils.localToUTCwithSecond((currentDate + " " + currentTime)));
                                                        obj.put("ID", checkInLead.getID());
                                                        obj.put("LeadManualCheckIn",checkInLead.getLeadManualCheckIn());
                                                        obj.put("ManualCheckInStatusID",checkInLead.getManualCheckInStatusID());
                                                        obj.put("LeadManualCheckOut",1);
                                                        // Roles below 7 always get status 2. Higher roles
                                                        // get 1 only when manual check-in approval is set to
                                                        // 1, and 2 otherwise. For example, role 8 with
                                                        // approval 1 gives 1, and role 3 gives 2 whatever
                                                        // the setting.
                                                        if(session.getRoleID()<7){
                                                            obj.put("ManualCheckOutStatusID",2);
                                                        } else if(setting.getLeadManualCheckInApproval()==1){
                                                            obj.put("ManualCheckOutStatusID",1);
                                                        } else {
                                                            obj.put("ManualCheckOutStatusID",2);
                                                        }
                                                        long checkInCheckOutDiff = UIUtils.getCheckInCheckOutDifference(checkInLead.getCheckInTime(),UIUtils.localToUTCwithSecond((currentDate + " " + currentTime)));
                                                        // Aborts when the time since check-in is below the
                                                        // configured minimum. By then obj already carries
                                                        // the new keys, but nothing has been saved or
                                                        // queued.
                                                        if(checkInCheckOutDiff < setting.getVisitCheckInCheckoutDiff()){
                                                            toast("You can't do checkout before minimum configured time");
                                                             dismiss();
                                                             return;
                                                        }
                                                        jsonCheckOutLead.put("leadCheckOut", obj.toString());
                                                        Gson gson = new Gson();
                                                        CheckInLeadData checkInLead1;
                                                        // Round-trips the payload through Gson so the local
                                                        // row gets the same field values as the queued
                                                        // request, then attaches the local row and lead IDs
                                                        // before updating.
                                                        checkInLead1 = gson.fromJson(obj.toString(), CheckInLeadData.class);
                                                        checkInLead1.setLocalID(checkInLead.getLocalID());
                                                        checkInLead1.setLocalLeadID(leadData.getLocalID());
                                                        db.updateCheckINLead(checkInLead1,0);
                                                        // Queued as a POST under key "LCO" plus the local
                                                        // check-in ID. The payload is wrapped under
                                                        // "leadCheckOut" as a JSON string, not a nested
                                                        // object.
                                                        db.insertInMaster("", jsonCheckOutLead.toString(), "LCO" + checkInLead.getLocalID(), "POST", 143);
                                                        UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                        toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");
                                                        afterCheckIN();
                                                    }else{
                                                        toast(CHECKOUT_VALIDATION_MESSAGE);
                                                         dismiss();
                                                         return;
                                                    }
                                                }
                                            }catch(JSONException exception){
											    exception.printStackTrace();
                                                return;
                                            }
										}
									});

									builder.create();
									// show() returns the dialog it displays; keeping it in alert
									// lets the listeners above dismiss it.
									alert = builder.show();
								} else {
									toast(dio.getMessage());
								}
							} else if (dio.getStatus().equalsIgnoreCase(
									"Invalid Token")) {

								// An invalid token ends the session; the progress is still cleared
								// by the dismiss() after this chain.
								session.logoutUser();
							}
							dismiss();

						} catch (final Exception e) {
							e.printStackTrace();
							// Any exception while reading the reply, such as a missing body or
							// field, falls back to checkOUTFailureEntry with the original
							// arguments, the same as a transport failure.
							checkOUTFailureEntry(leadID, lat, lang);
							dismiss();
						}
					}
					@Override
					public void onFailure(Call<CheckInLeadDIO> call,
										  Throwable t) {
						Log.i("Timeout", "In lead checkout failure" + UIUtils.getCurrentTimeForRefreshLog());
						checkOUTFailureEntry(leadID, lat, lang);
						dismiss();

					}




				});

			}else{
				// The radius is compared against a distance scaled by 1000 further down.
				int leadRadius = session.getRadius();

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
				String today = dateFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";
				// Two lookups decide the branch. If neither a regular check-in row nor an offline
				// check-out exists for today, the offline-mode check must also fail before the
				// user is told to check in first.
				CheckInLeadData leadCheckINData = db.isCheckedOUTLead(leadData.getLocalID(), today, session.getUserID());
				boolean isCheckedOutOfflineLead = db.isCheckedOUTOfflineLead(leadID, today, session.getUserID());

				// Both branches below run the same check-out steps and differ only in this entry
				// condition.
				if(leadCheckINData == null && !isCheckedOutOfflineLead){

					if (db.isCheckedOutOfflineModeLead(leadID, today, session.getUserID())) {
						// Re-queried here so the choice between the offline store and the regular
						// store reflects current data.
						isCheckedOutOfflineLead = db.isCheckedOUTOfflineLead(leadID, today, session.getUserID());
						// If the fields are not both above zero, or no address is found, nothing
						// happens beyond the final dismiss().
						if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,longitude)) {
							db.getLeadDetail(getIntent().getIntExtra("ID", 0));
							AddressData data = db.getAddress(addressMasterId);
							if (data != null) {
								if(isCheckedOutOfflineLead){
									leadCheckINData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), today, session.getUserID());
								}else {

									leadCheckINData = db.isCheckedOUTLead(leadData.getLocalID(), today, session.getUserID());
								}
								// isAllowCheckOut gates on the stored check-in time; rejection
								// shows CHECKOUT_VALIDATION_MESSAGE and stops.
								if( isAllowCheckOut(leadCheckINData.getCheckInTime())){
									// The address and current coordinates are passed as strings
									// and the result is multiplied by 1000. A return of 0.15
									// becomes 150, which passes a radius of 200 but fails one of
									// 100; equality passes.
									double distance = CalculationByDistance(
											data.getLattitude(), ""
													+ latitude, data.getLongitude(),
											"" + longitude) * 1000;
									if (distance <= leadRadius) {

										JSONObject jsonCheckOutLead = new JSONObject();

										SimpleDateFormat dateFormat1, timeFormat;
										dateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
										timeFormat = new SimpleDateFormat(
												"hh:mm:ss a", Locale.US);
										Calendar cal = Calendar.getInstance();
										String currentDate = dateFormat1.format(cal.getTime()), currentTime = timeFormat.format(cal.getTime());

										obj.put("LeadDate", today);
										obj.put("CheckOutTime", UIUtils.localToUTCwithSecond((currentDate + " " + currentTime)));
										obj.put("ID", leadCheckINData.getID());
										long checkInCheckOutDiff = UIUtils.getCheckInCheckOutDifference(leadCheckINData.getCheckInTime(),UIUtils.localToUTCwithSecond((currentDate + " " + currentTime)));
										// Same minimum-duration rule as the manual path; stopping
										// here leaves the stored row and the sync queue untouched.
										if(checkInCheckOutDiff < setting.getVisitCheckInCheckoutDiff()){
											toast("You can't do checkout before minimum configured time");
											dismiss();
											return;
										}
										jsonCheckOutLead
												.put("leadCheckOut", obj.toString());
										Gson gson = new Gson();
										CheckInLeadData checkInLead;
										checkInLead = gson.fromJson(obj.toString(), CheckInLeadData.class);
										checkInLead.setLocalID(leadCheckINData.getLocalID());
										checkInLead.setLocalLeadID(leadData.getLocalID());
										db.updateCheckINLead(checkInLead,0);
										// Same "LCO" key scheme as the manual path, but with 128
										// as the last argument instead of 143.
										db.insertInMaster("", jsonCheckOutLead.toString(), "LCO" + leadCheckINData.getLocalID(), "POST", 128);



										toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
										afterCheckIN();

									} else {
										UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
										// Outside the radius, the payload is passed to
										// doCheckOutOffline with false instead of being saved.
										doCheckOutOffline(obj,false);

									}
								}else{
									toast(CHECKOUT_VALIDATION_MESSAGE);
									dismiss();
									return;
								}
							}
						}

					} else {
						// Reached only when no check-in record exists in any of the three lookups
						// for today.
						toast("Please, Do CheckIN first");
					}
				}
				else{
					// Refreshes the offline flag before choosing which store supplies the check-in
					// row below.
					isCheckedOutOfflineLead = db.isCheckedOUTOfflineLead(leadID, today, session.getUserID());
					if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,longitude)) {
						db.getLeadDetail(getIntent().getIntExtra("ID", 0));
						AddressData data = db.getAddress(addressMasterId);
						if (data != null) {
							if(isCheckedOutOfflineLead){
								leadCheckINData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), today, session.getUserID());
							}else {

								leadCheckINData = db.isCheckedOUTLead(leadData.getLocalID(), today, session.getUserID());
							}
							// Identical gate and steps to the first branch: check-in time allowed,
							// within radius, minimum duration met, then local update and queue.
							if( isAllowCheckOut(leadCheckINData.getCheckInTime())){
								double distance = CalculationByDistance(
										data.getLattitude(), ""
												+ latitude, data.getLongitude(),
										"" + longitude) * 1000;
								if (distance <= leadRadius) {

									JSONObject jsonCheckOutLead = new JSONObject();

									SimpleDateFormat dateFormat1, timeFormat;
									dateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
									timeFormat = new SimpleDateFormat(
											"hh:mm:ss a", Locale.US);
									Calendar cal = Calendar.getInstance();
									String currentDate = dateFormat1.format(cal.getTime()), currentTime = timeFormat.format(cal.getTime());

									obj.put("LeadDate", today);
									obj.put("CheckOutTime", UIUtils.localToUTCwithSecond((currentDate + " " + currentTime)));
									obj.put("ID", leadCheckINData.getID());
									long checkInCheckOutDiff = UIUtils.getCheckInCheckOutDifference(leadCheckINData.getCheckInTime(),UIUtils.localToUTCwithSecond((currentDate + " " + currentTime)));
									if(checkInCheckOutDiff < setting.getVisitCheckInCheckoutDiff()){
										toast("You can't do checkout before minimum configured time");
										dismiss();
										return;
									}
									jsonCheckOutLead
											.put("leadCheckOut", obj.toString());
									Gson gson = new Gson();
									CheckInLeadData checkInLead;
									checkInLead = gson.fromJson(obj.toString(), CheckInLeadData.class);
									checkInLead.setLocalID(leadCheckINData.getLocalID());
									checkInLead.setLocalLeadID(leadData.getLocalID());
									db.updateCheckINLead(checkInLead,0);
									// Queues under the same "LCO" key pattern, so a check-out for
									// a given local check-in ID maps to one key.
									db.insertInMaster("", jsonCheckOutLead.toString(), "LCO" + leadCheckINData.getLocalID(), "POST", 128);



									toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
									afterCheckIN();

								} else {
									UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
									// Too far from the chosen address: handled by
									// doCheckOutOffline with false, as in the first branch.
									doCheckOutOffline(obj,false);

								}
							}else{
								toast(CHECKOUT_VALIDATION_MESSAGE);
								dismiss();
								return;
							}
						}
					}

				}
				// Clears the progress for offline outcomes that end without an early return,
				// including the silent cases where no location or address was available.
				dismiss();
			}

		}
		catch(JSONException e){
			e.printStackTrace();
			dismiss();
		}
	}

}
