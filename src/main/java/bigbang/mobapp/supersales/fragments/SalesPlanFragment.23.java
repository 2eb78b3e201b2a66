/*
 * Handles a user's request to check in to or out of a lead, running a chain of guards and then
 * handing off to doCheckINLead, showDialog or doCheckOUTLead. The check-in path checks today's
 * attendance (when configured), mock location, customer mapping, the address record, device
 * settings when offline, location availability and coordinates, in that order. The first failing
 * guard shows a message and stops. The check-out path checks mock location and, optionally, a
 * required status update, then checkOutLead repeats the mapping, address, connectivity and
 * location guards. Both paths read the shared latitude and longitude fields.
 */
package bigbang.mobapp.supersales.fragments;

import android.util.Log;
import android.view.View;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Coordinates used by both check-in and check-out; they start at 0 and are logged and
	 * validated before any hand-off.
	 */
	private double latitude = 0, longitude = 0;
	private LocationService locationService;
	Timer timer = new Timer();

	// Check-In Check-Out From..
	private String leadCheckInOutFrom = "C";
	/**
	 * Holds the connectivity result for the influencer dialog path, because showDialog is not
	 * passed the flag directly.
	 */
	private boolean checkForInternet = true;

	public void buttonClickLead(boolean isCheckIn, LeadListResult leadData) {
		if (isCheckIn) {
			// Check for First Check-In Attendance...
			boolean isAttendancePresentInCurrentDate = false;
			// Attendance is required only when the role ID is above 6, advance settings exist and
			// the first-check-in flag equals 1.
			if (session.getRoleID() > 6 && session.getAdvanceSettings() != null && session.getAdvanceSettings().getFirstCheckInAttendance() == 1) {
				final SimpleDateFormat acutalTimeFormate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				SimpleDateFormat curTime = new SimpleDateFormat("yyyy/MM/dd");
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.SECOND, 0);
				// Builds today's midnight timestamp in the "yyyy/MM/dd 00:00:00" form, which
				// checkAttendancePresent is queried with.
				String CurrentTime = curTime.format(cal.getTime()) + " 00:00:00";

				isAttendancePresentInCurrentDate = db.checkAttendancePresent(CurrentTime);
				if (isAttendancePresentInCurrentDate == false) {
					showAlertDialogForAttendanceCheckIn();
					return;
				}
			}

			// Check for Mock Location...
			if (session.getIsMockLocation()) {
				makeAlertDialogForMessage("You cannot check-in with mock location.");
				return;
			}

			// Lead Object...
			LeadListResult leadObj = db.getLeadDetail(leadData.getID());
			if (leadObj.getLeadTypeID() == 1) {
				boolean isCustomerMapped = db.isCustomerMapped(leadObj.getCustomerID());
				if (isCustomerMapped == false) {
					toast("Customer is not mapped, so you can't Check-IN");
					return;
				}
			}

			// Short-circuit order means getAddress is called only with a non-null, positive
			// address ID.
			if (leadObj.getAddressMasterID() == null || leadObj.getAddressMasterID() <= 0 || db.getAddress(leadObj.getAddressMasterID()) == null) {
				toast("Address not found, So You can't Check-IN");
				return;
			}

			locationService = new LocationService(getActivity());
			cd = new ConnectionDetector(getActivity());
			boolean isInternetAvailable;
			// When offline, device settings are checked in order and the first failure aborts with
			// an alert. If all of them pass, check-in continues with isInternetAvailable set to
			// false.
			if (!UIUtils.isOnline(getActivity())) {
				if (UIUtils.isNoSimDetect(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(), "No Sim Card!", "There is no Sim Card available in your device.", true);
					return;
				} else if (UIUtils.isAirplaneModeOn(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(), "AirPlane mode is ON!", "AirPlane mode is ON, please turn off airplane mode.", true);
					return;
				} else if (!UIUtils.isAutoTimeEnabled(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(), "Alert!", "Automatic date & time is disable, please enable it.", true);
					return;
				} else if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(), "Alert!", "Automatic time zone is disable, please enable it.", true);
					return;
				}

				isInternetAvailable = false;
			} else
				isInternetAvailable = true;

			// Returns without any message when the location service reports that no location can
			// be obtained.
			if (!locationService.canGetLocation()) {
				return;
			}

			try {
				Log.d("Lead Thread", "DoCheck-IN ==> latitude:" + latitude + ", longitude: " + longitude);
				UIUtils.appendLogCsv("LeadThreadOldActivity", "Checkin button click", "Lead ID & Number = " + leadObj.getID() + " & " + leadObj.getSeriesPostfix() + " Location : " + latitude + " & " + longitude, UIUtils.getCurrentTime(), getActivity().getApplicationContext());

				// A coordinate pair that fails this check (for example 0 and 0) shows a toast
				// instead of checking in.
				if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

					// Check for influencer and second influencer
					if (session.getAdvanceSettings().getInfluencerInLead() == 1 && leadObj.getInfluencerID() > 0) {
						checkForInternet = isInternetAvailable;
						// The dialog gets true only when the second-influencer setting is 1 and
						// the lead has a second influencer ID above 0.
						if (session.getAdvanceSettings().getAddSecondInfluencerInLead() == 1 && leadObj.getSecondInfluencerID() > 0) {
							showDialog(leadData, true);
						} else {
							showDialog(leadData, false);
						}
					} else {
						doCheckINLead(leadData.getID(), latitude, longitude, isInternetAvailable, leadData);
					}
				} else {
					toast("Latitude or Longitude is zero, please try again");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			timer.schedule(new TimerTask() {
				@Override
				public void run() {

				}
			}, 2000);

		} else {
			// Check for Mock Location...
			if (session.getIsMockLocation()) {
				makeAlertDialogForMessage("You cannot check-out with mock location.");
				return;
			}

			// With advance settings absent, or the flag not equal to 1, check-out proceeds without
			// requiring a lead status update.
			if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getMandatoryLeadUpdateStatus() == 1) {
				boolean isLeadStatusUpdate = checkForLeadUpdateStatus(leadData);
				if (isLeadStatusUpdate) {
					checkOutLead(leadData);
				} else {
					toast("Please update lead status to do Check-Out");
				}
			} else {
				checkOutLead(leadData);
			}
		}
	}

	/**
	 * Repeats the check-in guards with check-out wording: mapping for lead type 1, a valid
	 * address, device settings when offline, then location and coordinates.
	 */
	private void checkOutLead(LeadListResult leadData) {
		LeadListResult leadObj = db.getLeadDetail(leadData.getID());
		if (leadObj.getLeadTypeID() == 1) {
			boolean isCustomerMapped = db.isCustomerMapped(leadObj.getCustomerID());
			if (isCustomerMapped == false) {
				toast("Customer is not mapped, so you can't Check-OUT");
				return;
			}
		}
		if (leadObj.getAddressMasterID() == null || leadObj.getAddressMasterID() <= 0 || db.getAddress(leadObj.getAddressMasterID()) == null) {
			toast("Address not found, So You can't Check-OUT");
			return;
		}

		locationService = new LocationService(getActivity());
		cd = new ConnectionDetector(getActivity());
		boolean isInternetAvailable;
		// Connectivity here comes from ConnectionDetector, whereas check-in uses UIUtils.isOnline.
		if (!cd.isConnectingToInternet()) {
			if (UIUtils.isNoSimDetect(getActivity())) {
				new AlertDialogManager().showAlertDialog(getActivity(), "No Sim Card!", "There is no Sim Card available in your device.", true);
				return;
			} else if (UIUtils.isAirplaneModeOn(getActivity())) {
				new AlertDialogManager().showAlertDialog(getActivity(), "AirPlane mode is ON!", "AirPlane mode is ON, please turn off airplane mode.", true);
				return;
			} else if (!UIUtils.isAutoTimeEnabled(getActivity())) {
				new AlertDialogManager().showAlertDialog(getActivity(), "Alert!", "Automatic date & time is disable, please enable it.", true);
				return;
			} else if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
				new AlertDialogManager().showAlertDialog(getActivity(), "Alert!", "Automatic time zone is disable, please enable it.", true);
				return;
			}

			isInternetAvailable = false;
		} else {
			isInternetAvailable = true;
		}

		if (!locationService.canGetLocation()) {
			return;
		}

		try {
			Log.d("Lead Thread", "DoCheck-OUT ==> latitude:" + latitude + ", longitude: " + longitude);

			if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
				// Replaces the default "C" with the check-in source stored for this lead before
				// doCheckOUTLead runs.
				leadCheckInOutFrom = db.getCheckInFrom(leadData.getID());
				doCheckOUTLead(leadData.getID(), latitude, longitude, isInternetAvailable, leadData);
			} else {
				toast("Latitude or Longitude is zero, please try again");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 2000);
	}

}
