/*
 * Drives check-in and check-out for the activities in a daily sales plan, sending each attempt to
 * the server when there is a connection and keeping it in the local database when there is not.
 * Each online call builds one JSON payload and hands it to the offline routine when the network is
 * down, the activity ID is 0, or the request fails. The offline routines check device state, GPS
 * and today's earlier records, then store a row and queue the payload for later sync. Both paths
 * update the activity's check-in list and the plan row at positionn through
 * setCheckInCheckOutDataActivity.
 */
package bigbang.mobapp.supersales.fragments;
import android.view.View;
import android.widget.EditText;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.SalesPlanELVAdapter;
import bigbang.mobapp.supersales.results.ActivityCheckInDIO;
import bigbang.mobapp.supersales.results.ActivityCheckInData;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.DailySalesPlanData;
import bigbang.mobapp.supersales.results.DailySalesPlanResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Filled from the layout by ButterKnife; after a check-out it is set to today and its text is
	 * the date used to reload the plan from the database.
	 */
	@BindView(R.id.et_date)
	EditText etDate;

	private SalesPlanELVAdapter mSalesAdapter;

	private LocationService locationService;

	private SimpleDateFormat dateFormatter;

	/**
	 * Set to today at 10:00 AM each time the list is refreshed after a check-out.
	 */
	private DateTime date;

	/**
	 * Both coordinates start at 0.0 and are written into every payload; the offline routines
	 * refuse to act while they fail the greater-than-zero check.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;

	/**
	 * Index into dailySalesPlanResult's data list of the row being checked in or out; it must be a
	 * valid index or the UI update throws.
	 */
	int positionn = 0;

	/**
	 * Holds the plan rows the adapter shows; setCheckInCheckOutDataActivity changes them in place
	 * and writes the list back.
	 */
	DailySalesPlanResult dailySalesPlanResult;


	/**
	 * Toast text shown when a check-out is refused because the check-in times do not match.
	 */
	private static String CHECKOUT_VALIDATION_MESSAGE = "";


	/**
	 * This method will call Check-In API
	 */
	private void checkInAPICallActivity(final ActivityData sales) {
		// Any exception, including a JSON error, is only printed, so the progress bar shown next
		// may stay up.
		try {
			showProgressbar(getString(R.string.checkin) + "...");
			// The same object is the online request body and, on fallback, the offline record; the
			// offline routines add CheckInTime or CheckOutTime to it.
			final JSONObject jsonObject = new JSONObject();
			jsonObject.put("CompanyID", session.getCompanyID());
			jsonObject.put("CreatedBy", session.getUserID());
			jsonObject.put("ActivityID", sales.getID());
			jsonObject.put("Lattitude", latitude);
			jsonObject.put("Longitude", longitude);

			// An activity with ID 0 is always handled offline. When connected with ID 0, the
			// offline path runs and the request below is still sent.
			if (!cd.isConnectingToInternet() || sales.getID() == 0) {
				doOfflineCheckInActivity(jsonObject, sales);
			}

			if (cd.isConnectingToInternet()) {
				RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).
						activityCheckIn(jsonObject.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID()), new Callback<ActivityCheckInDIO>() {

					@Override
					public void onResponse(Call<ActivityCheckInDIO> call, Response<ActivityCheckInDIO> response) {
						ActivityCheckInDIO result = response.body();

						// Status is compared ignoring case; a status other than the three checked
						// leaves the progress bar up.
						if (result.getStatus().equalsIgnoreCase("Success")) {
							if (result.getData() != null) {
								ActivityCheckInData activityCheckInData = result.getData();
								// The server record is tagged with the local activity ID so it
								// links to the local activity row.
								activityCheckInData.setLocalActivityId(sales.getLocalID());
								sales.getCheckInList().add(activityCheckInData);
								setCheckInCheckOutDataActivity(true);
								result.getData().setLocalActivityId(sales.getLocalID());
								// Flag 1 is passed here, where the offline path passes 0 for the
								// same insert.
								db.insertActivityCheckInData(result.getData(), 1);
								// The stored check-in time is what isAllowCheckOutActivity later
								// compares against, so it must be kept here for check-out to be
								// allowed.
								session.setCheckInTimeVisitLeadActivity("" + result.getData().getCheckInTime());
							}
							toast(result.getMessage());
							dismiss();
						} else if (result.getStatus().equalsIgnoreCase("Error")) {
							toast(result.getMessage());
							dismiss();
						} else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
							// An invalid token ends the session instead of falling back to offline
							// storage.
							dismiss();
							session.logoutUser();
						}
					}

					@Override
					public void onFailure(Call<ActivityCheckInDIO> call, Throwable t) {
						// A failed request (no response) is treated like being offline, so the
						// attempt is kept locally.
						doOfflineCheckInActivity(jsonObject, sales);
					}

				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * This method will call Check-out API
	 */
	private void checkOutAPICallActivity(final ActivityData sales) {
		try {
			showProgressbar(getString(R.string.checkout));
			final JSONObject jsonObject = new JSONObject();
			jsonObject.put("CompanyID", session.getCompanyID());
			jsonObject.put("CreatedBy", session.getUserID());
			jsonObject.put("ActivityID", sales.getID());
			jsonObject.put("Lattitude", latitude);
			jsonObject.put("Longitude", longitude);

			// Same routing as check-in: offline or an ID of 0 goes to the offline check-out
			// routine.
			if (!cd.isConnectingToInternet() || sales.getID() == 0) {
				doOfflineCheckOutActivity(jsonObject, sales);
			}

			if (cd.isConnectingToInternet()) {
				RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).
						activityCheckOut(jsonObject.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID()), new Callback<ActivityCheckInDIO>() {

					@Override
					public void onResponse(Call<ActivityCheckInDIO> call, Response<ActivityCheckInDIO> response) {
						ActivityCheckInDIO result = response.body();

						if (result.getStatus().equalsIgnoreCase("Success")) {
							if (result.getData() != null) {
								ActivityCheckInData activityCheckInData = result.getData();
								activityCheckInData.setLocalActivityId(sales.getLocalID());
								db.updateCheckINActivityOnline(activityCheckInData, 1);
								// The last list entry is the open check-in; it is replaced by the
								// server record, which now carries the check-out. With an empty
								// list the new record is just appended.
								if (sales.getCheckInList() != null && sales.getCheckInList().size() > 0)
									sales.getCheckInList().remove(sales.getCheckInList().size() - 1);
								sales.getCheckInList().add(result.getData());
								// false clears the row's checked-in state and reloads today's
								// plan.
								setCheckInCheckOutDataActivity(false);
							}
							toast(result.getMessage());
							dismiss();
						} else if (result.getStatus().equalsIgnoreCase("Error")) {
							toast(result.getMessage());
							dismiss();
						} else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
							dismiss();
							session.logoutUser();
						}
					}

					@Override
					public void onFailure(Call<ActivityCheckInDIO> call, Throwable t) {
						// A failed request falls back to storing the check-out offline.
						doOfflineCheckOutActivity(jsonObject, sales);
					}

				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * This method will do Check-In operation in offline mode
	 */
	private void doOfflineCheckInActivity(JSONObject jsonObject, final ActivityData actv) {

		try {
			// Four device checks come first; each shows its alert and returns before anything is
			// stored.
			if (UIUtils.isNoSimDetect(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "No Sim Card!",
						"There is no Sim Card available in your device.", true);
				return;
			}

			if (UIUtils.isAirplaneModeOn(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "AirPlane mode is ON!",
						"AirPlane mode is ON, please turn off airplane mode.", true);
				return;
			}

			if (!UIUtils.isAutoTimeEnabled(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "Alert!", "Automatic date & time is disable, please enable it.", true);
				return;
			}

			if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "Alert!", "Automatic time zone is disable, please enable it.", true);
				return;
			}

			// A new LocationService is made on each call; if it cannot get a location the method
			// does nothing more.
			locationService = new LocationService(getActivity());

			if (locationService.canGetLocation()) {

				// The coordinates checked are the fields, not a fresh reading from the new
				// service.
				boolean isAllowCheckInOut = UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude);

				if (isAllowCheckInOut) {
					// the configured radius is read, but a fixed limit of 500 m applies
					session.getRadius();

					SimpleDateFormat requiredFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
					SimpleDateFormat requiredDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
					SimpleDateFormat requiredTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

					// One Calendar instant feeds every format, so the date, time and day key all
					// describe the same moment.
					Calendar c = Calendar.getInstance();
					String lDate = requiredDateFormat.format(c.getTime());
					String lTime = requiredTimeFormat.format(c.getTime());

					// currentDate is the day key in yyyy/MM/dd 00:00:00 form used by every lookup
					// below and saved as the record's activity date.
					String currentDate = requiredFormat.format(c.getTime());
					currentDate = currentDate + " 00:00:00";

					// Three checks, in order, stop a second check-in on the same day: an unsynced
					// offline check-in, a synced check-in, then an unsynced offline check-out.
					if (db.isCheckedINOfflineActivity(actv.getLocalID(), currentDate, session.getUserID())) {
						toast("You are already Checked-IN in offline mode");
						dismiss();
					} else {
						if (db.isCheckedINActivity(actv.getLocalID(), currentDate, session.getUserID())) {
							toast("You are already Checked IN");
							dismiss();
						} else {

							if (db.isCheckedOutOfflineModeActivity(actv.getLocalID(), currentDate, session.getUserID())) {
								toast("Your offline Checked-OUT is not synced yet, once internet is available data will be synced with Server and then after you can Check-IN offline");
								dismiss();
							} else {

								// Distance is between the activity's stored address and the
								// current coordinates, scaled by 1000 to compare with the 500 m
								// limit.
								double dist = CalculationByDistance(actv.getAddressDetail().getLattitude(), "" + latitude, actv.getAddressDetail().getLongitude(), "" + longitude);
								dist = dist * 1000;

								// The limit is strict here: a scaled distance of exactly 500.0 is
								// refused for check-in, while the check-out routine accepts it
								// with <=.
								if (dist < 500.0) {
									// Check-in time is built from the dd-MM-yyyy and hh:mm a
									// strings, so it carries minutes but no seconds, and is passed
									// through localToUTC.
									jsonObject.put("CheckInTime", UIUtils.localToUTC(lDate + " " + lTime));
									ActivityCheckInData activityCheckInData = new Gson().fromJson(jsonObject.toString(), ActivityCheckInData.class);
									activityCheckInData.setLocalActivityId(actv.getLocalID());
									activityCheckInData.setCreatedByName(db.getUserName(session.getUserID()));
									activityCheckInData.setCreatedTime(UIUtils.localToUTC(lDate + " " + lTime));
									activityCheckInData.setActivityDate(currentDate);

									JSONObject check_in = new JSONObject();
									// The sync queue stores the payload as a string under the
									// activityCheckInJson key, not as a nested object.
									check_in.put("activityCheckInJson", jsonObject.toString());

									// The returned local row ID is both the queue entry's key
									// suffix and its reference to the row; for row 17 the key is
									// ACI17.
									int caci = db.insertActivityCheckInData(activityCheckInData, 0);
									String tableGName = "TABLE_ACTIVITY_CHECKIN_CHECKOUT";

									String uniqueId = "ACI" + caci;
									db.insertInMasterForTimeout("", check_in.toString(), uniqueId, "POST", 222, caci, actv.getLocalID(), tableGName);

									if (activityCheckInData != null) {
										actv.getCheckInList().add(activityCheckInData);
										setCheckInCheckOutDataActivity(true);
										session.setCheckInTimeVisitLeadActivity("" + activityCheckInData.getCheckInTime());
									}

									toast(getString(R.string.you_are_checkin_offline_once_internet));
									dismiss();
								} else {
									toast("You are not at work location, please refresh location");
									dismiss();
								}
							}
						}
					}
				} else {
					// Unlike the check-out routine, this branch does not dismiss the progress bar.
					toast("Latitude or Longitude is zero, please try again");
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			dismiss();
		}
	}


	/**
	 * This method will do Check-Out operation in offline mode
	 */
	private void doOfflineCheckOutActivity(JSONObject jsonObject, final ActivityData actv) {
		try {
			if (UIUtils.isNoSimDetect(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "No Sim Card!",
						"There is no Sim Card available in your device.", true);
				return;
			}

			if (UIUtils.isAirplaneModeOn(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "AirPlane mode is ON!",
						"AirPlane mode is ON, please turn off airplane mode.", true);
				return;
			}

			if (!UIUtils.isAutoTimeEnabled(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "Alert!", "Automatic date & time is disable, please enable it.", true);
				return;
			}

			if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "Alert!", "Automatic time zone is disable, please enable it.", true);
				return;
			}

			locationService = new LocationService(getActivity());

			if (locationService.canGetLocation()) {

				boolean isAllowCheckInOut = UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude);

				if (isAllowCheckInOut) {
					// the configured radius is read, but a fixed limit of 500 m applies
					session.getRadius();

					SimpleDateFormat requiredFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
					SimpleDateFormat requiredDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
					SimpleDateFormat requiredTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

					Calendar c = Calendar.getInstance();
					String lDate = requiredDateFormat.format(c.getTime());
					String lTime = requiredTimeFormat.format(c.getTime());

					String currentDate = requiredFormat.format(c.getTime());
					currentDate = currentDate + " 00:00:00";

					// A non-null record means a check-in for today exists in the synced data; the
					// offline lookup below is the other way to pass.
					boolean isCheckedOut = db.isCheckedOUTActivity(actv.getLocalID(), currentDate, session.getUserID()) != null;

					if (isCheckedOut || db.isCheckedOUTOfflineActivity(actv.getLocalID(), currentDate, session.getUserID())) {
						ActivityCheckInData aciTimeModel;

						// The unsynced offline record is preferred when both exist, since it is
						// the newest local state.
						if (db.isCheckedOUTOfflineActivity(actv.getLocalID(), currentDate, session.getUserID())) {
							aciTimeModel = db.isCheckedOUTOfflineDataActivity(actv.getLocalID(), currentDate, session.getUserID());
						} else {
							aciTimeModel = db.isCheckedOUTActivity(actv.getLocalID(), currentDate, session.getUserID());
						}

						// Check-out goes ahead only if this record's check-in time matches the one
						// kept in the session at the last check-in.
						if (isAllowCheckOutActivity(aciTimeModel.getCheckInTime())) {
							double dist = CalculationByDistance(actv.getAddressDetails().getLattitude(), "" + latitude, actv.getAddressDetails().getLongitude(), "" + longitude);
							dist = dist * 1000;

							// Here a scaled distance of 500.0 is still allowed.
							if (dist <= 500.0) {
								jsonObject.put("CheckOutTime", UIUtils.localToUTC(lDate + " " + lTime));
								ActivityCheckInData activityCheckInData = new Gson().fromJson(jsonObject.toString(), ActivityCheckInData.class);
								activityCheckInData.setLocalActivityId(actv.getLocalID());
								activityCheckInData.setCreatedByName(db.getUserName(session.getUserID()));
								activityCheckInData.setCreatedTime(UIUtils.localToUTC(lDate + " " + lTime));
								activityCheckInData.setActivityDate(currentDate);
								// Copying the check-in time and local ID from the found record
								// makes the update target that row and keeps both times on it.
								activityCheckInData.setCheckInTime(aciTimeModel.getCheckInTime());
								activityCheckInData.setLocalID(aciTimeModel.getLocalID());

								JSONObject check_in = new JSONObject();
								check_in.put("activityCheckInJson", jsonObject.toString());

								// The check-out updates the existing row instead of inserting one,
								// and the update's return value keys the queue entry, e.g. ACO17.
								int caci = db.updateCheckINActivity(activityCheckInData, 0);
								String tableGName = "TABLE_ACTIVITY_CHECKIN_CHECKOUT";

								String uniqueId = "ACO" + caci;
								db.insertInMasterForTimeout("", check_in.toString(), uniqueId, "POST", 222, caci, actv.getLocalID(), tableGName);

								if (activityCheckInData != null) {
									// The open check-in at the end of the list is swapped for the
									// record that now has a check-out time.
									if (actv.getCheckInList() != null && actv.getCheckInList().size() > 0)
										actv.getCheckInList().remove(actv.getCheckInList().size() - 1);
									actv.getCheckInList().add(activityCheckInData);
									setCheckInCheckOutDataActivity(false);
								}

								toast(getString(R.string.you_are_checkout_offline_once_internet));
								dismiss();
							} else {
								toast("You are not at activity location, you can't Check-OUT");
								dismiss();
							}
						} else {
							// Reached when the session check-in time and the record's check-in
							// time differ.
							toast(CHECKOUT_VALIDATION_MESSAGE);
							dismiss();
						}
					} else {

						// Second route to check-out, taken when only an offline-mode check-out
						// record exists for today; it then repeats the same steps as above.
						if (db.isCheckedOutOfflineModeActivity(actv.getLocalID(), currentDate, session.getUserID())) {
							ActivityCheckInData aciTimeModel;

							if (db.isCheckedOUTOfflineActivity(actv.getLocalID(), currentDate, session.getUserID())) {
								aciTimeModel = db.isCheckedOUTOfflineDataActivity(actv.getLocalID(), currentDate, session.getUserID());
							} else {
								aciTimeModel = db.isCheckedOUTActivity(actv.getLocalID(), currentDate, session.getUserID());
							}

							if (isAllowCheckOutActivity(aciTimeModel.getCheckInTime())) {
								double dist = CalculationByDistance(actv.getAddressDetails().getLattitude(), "" + latitude, actv.getAddressDetails().getLongitude(), "" + longitude);
								dist = dist * 1000;

								if (dist <= 500.0) {
									jsonObject.put("CheckOutTime", UIUtils.localToUTC(lDate + " " + lTime));
									ActivityCheckInData activityCheckInData = new Gson().fromJson(jsonObject.toString(), ActivityCheckInData.class);
									activityCheckInData.setLocalActivityId(actv.getLocalID());
									activityCheckInData.setCreatedByName(db.getUserName(session.getUserID()));
									activityCheckInData.setCreatedTime(UIUtils.localToUTC(lDate + " " + lTime));
									activityCheckInData.setActivityDate(currentDate);
									activityCheckInData.setLocalID(aciTimeModel.getLocalID());
									activityCheckInData.setCheckInTime(aciTimeModel.getCheckInTime());

									JSONObject check_in = new JSONObject();
									check_in.put("activityCheckInJson", jsonObject.toString());

									int caci = db.updateCheckINActivity(activityCheckInData, 0);
									String tableGName = "TABLE_ACTIVITY_CHECKIN_CHECKOUT";

									String uniqueId = "ACO" + caci;
									db.insertInMasterForTimeout("", check_in.toString(), uniqueId, "POST", 222, caci, actv.getLocalID(), tableGName);

									if (activityCheckInData != null) {
										if (actv.getCheckInList() != null && actv.getCheckInList().size() > 0)
											actv.getCheckInList().remove(actv.getCheckInList().size() - 1);
										actv.getCheckInList().add(activityCheckInData);
										setCheckInCheckOutDataActivity(false);
									}

									toast(getString(R.string.you_are_checkout_offline_once_internet));
									dismiss();

								} else {
									toast("You are not at activity location, you can't Check-OUT");
									dismiss();
								}
							} else {
								toast(CHECKOUT_VALIDATION_MESSAGE);
								dismiss();
							}
						} else {
							// No check-in record of any kind was found for today.
							toast("Please, Do CheckIN first");
							dismiss();
						}
					}
				} else {
					toast("Latitude or Longitude is zero, please try again");
					dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}


	/**
	 * This method will check for Check-Out implementation
	 * @return true when the stored check-in time equals the given one, or on a parse error
	 */
	private boolean isAllowCheckOutActivity(String lastCheckInTime) {
		// Starts as true, so a parse failure still allows check-out.
		boolean result = true;

		// Both times must be in yyyy/MM/dd HH:mm:ss form; another format throws and, by the catch
		// below, allows check-out.
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
		String currentInTime = session.getCheckInTimeVisitLeadActivity();

		Date currentIn = new Date();
		Date lastOut = new Date();

		try {
			// The given time is parsed only when the session holds a check-in time; otherwise both
			// values stay as new Date() instances.
			if (currentInTime != null && currentInTime.length() > 0) {
				currentIn = inputFormat.parse(currentInTime);

				if (lastCheckInTime != null && lastCheckInTime.length() > 0)
					lastOut = inputFormat.parse(lastCheckInTime);
			}

			// Date.equals compares to the millisecond, so two strings for the same second parse
			// equal and check-out is allowed.
			result = currentIn.equals(lastOut);

		} catch (Exception e) {
			e.printStackTrace();
			// Any parse error is treated as allowed, not refused.
			result = true;
		}

		return result;
	}


	/**
	 * This method will manage UI changes on Click of Check-In and Check-Out
	 */
	private void setCheckInCheckOutDataActivity(boolean value) {
		// true marks the row checked in with the current time; false clears both fields and
		// reloads the list.
		if (value) {
			ArrayList<DailySalesPlanData> activityDatas = dailySalesPlanResult.getData();
			// Uses positionn, so a stale or out-of-range index changes the wrong row or throws.
			activityDatas.get(positionn).setCheckedIn(true);
			activityDatas.get(positionn).setCheckInTime(getServerTimeOfCurrentTime());
			dailySalesPlanResult.setData(activityDatas);
			mSalesAdapter.notifyDataSetChanged();

		} else {
			ArrayList<DailySalesPlanData> activityDatas = dailySalesPlanResult.getData();
			activityDatas.get(positionn).setCheckedIn(false);
			// An empty string, not null, marks the row as having no check-in time.
			activityDatas.get(positionn).setCheckInTime("");
			dailySalesPlanResult.setData(activityDatas);
			mSalesAdapter.notifyDataSetChanged();

			//refresh list after checkout
			callToRefreshListAfterCheckout();
		}
	}


	/**
	 * This method will return current date & time in UTC form as per server
	 */
	private String getServerTimeOfCurrentTime() {
		// Builds the local time as dd-MM-yyyy hh:mm a, e.g. 03:07 PM for 15:07, the same form the
		// offline routines pass to localToUTC.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 00);
		// Converted with localToUTC so the row's time matches the form stored for check-in
		// records.
		String serverTime = UIUtils.localToUTC(sdf.format(c.getTime()));
		return serverTime;
	}


	/**
	 * This method will call to get new record on list after Check out
	 */
	private void callToRefreshListAfterCheckout() {
		Calendar newCalendar = Calendar.getInstance();
		// dateFormatter must be set before the first check-out, or this throws.
		String date = dateFormatter.format(newCalendar.getTime());
		etDate.setText(date);
		// The field date becomes today at 10:00 AM, parsed from the field's text after
		// changeDateFormat converts it.
		this.date = UIUtils.parseLocalDate(UIUtils.changeDateFormat(etDate.getText().toString()) + " 10:00 AM");
		// Reloads the plan from the local database for the date now shown, so the checked-out row
		// shows its new state.
		getSalesPlanFromDB(etDate.getText().toString());
	}

}
