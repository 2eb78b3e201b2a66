/*
 * Runs the check-in and check-out flow for a planned sales visit, ending in doCheckIN or
 * doCheckOUT. buttonClickVisit is the entry point. For check-in it may show a splash screen,
 * requires today's attendance, rejects mock locations and unmapped customers, and checks the
 * device state. For check-out it either runs visit steps or checks that the required counter
 * share, collection, sales order, picture and visit report exist, then calls checkOut, which
 * repeats the mapping and device checks. Each failed check shows a toast or dialog and returns
 * early, so the order of the checks decides which message the user sees first.
 */
package bigbang.mobapp.supersales.fragments;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import bigbang.mobapp.supersales.AttendanceActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.SymparkSplashActivity;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * State shared by the check-in and check-out paths: the location fields, one Timer and the visit
 * steps loaded most recently.
 */
public class SalesPlanFragment extends BaseFragment
		implements View.OnClickListener{

	/**
	 * Created again on every check-in or check-out attempt; this class only calls canGetLocation
	 * on it.
	 */
	private LocationService locationService;
	/**
	 * Both coordinates start at 0.0. A check-in or check-out goes ahead only when
	 * isLatitudeAndLongitudeGreaterThanZero accepts them; otherwise the lat_lng_is_zero toast is
	 * shown.
	 */
	private double latitude = 0.0;;
	private double longitude = 0.0;

	/**
	 * One Timer per fragment instance, so every scheduled task runs on that timer's single
	 * background thread.
	 */
	Timer timer = new Timer();
	/**
	 * Filled with the customer's visit steps each time the check-out path looks them up.
	 */
	ArrayList<VisitStepsData> visitStepsList;

	/**
	 * isCheckIN chooses between check-in and check-out. isNextPlan turns on the splash screen, the
	 * visit steps and the sales-order rules. A true isCustomerMapped skips the database mapping
	 * lookup.
	 */
	public void buttonClickVisit(boolean isCheckIN, boolean isNextPlan, boolean isCustomerMapped, PlannedVisitData visitData) {

		// The splash screen starts before any other check, so it can appear even when the check-in
		// is refused later.
		if (isCheckIN && isNextPlan && session.getAdvanceSettings()!= null && session.getAdvanceSettings().getSplashScreenUponVisitCheckin() == 1) {
			Intent intent = new Intent(getActivity(), SymparkSplashActivity.class);
			intent.putExtra("CustomerID", visitData.getCustomerID());
			startActivity(intent);
		}

		if (isCheckIN) {

			// The attendance rule applies only to role IDs above 6.
			if(session.getRoleID() > 6) {
				if(session.getAdvanceSettings()!= null && session.getAdvanceSettings().getFirstCheckInAttendance() == 1){
					SimpleDateFormat currentDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					SimpleDateFormat mdformat = new SimpleDateFormat("yyyy/MM/dd");
					Calendar new_date_time = Calendar.getInstance();
					new_date_time.set(Calendar.SECOND, 0);
					// Builds today's date as yyyy/MM/dd followed by " 00:00:00".
					// checkAttendancePresent is queried with this value.
					String strDate = mdformat.format(new_date_time.getTime()) + " 00:00:00";

					Attendance data = db.getLastAttendanceData();
					Log.e("Attendance Date", data.getDate() + "Checkin time " + data.getCheckIn_Time());

					// If no attendance is recorded for today, the user is prompted and the
					// check-in stops here.
					if (!db.checkAttendancePresent(strDate)){
						showAlertDialogForAttendanceCheckIn();
						return;
					}
				}
			}

			// A mock location blocks the check-in before any connectivity or location work is
			// done.
			if(session.getIsMockLocation()){
				makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
				timer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
					}
				}, 2000);
				return;
			}

			// For visit type 1 with custom tagging mode 3, the customer must be mapped. Because of
			// short-circuit evaluation, the database lookup runs only when the caller passed false
			// and the mode is 3.
			if (visitData.getVisitTypeID() == 1) {
				if (!isCustomerMapped && setting.getCustomTagging() == 3
						&& !db.isCustomerMapped(visitData.getCustomerID())) {
					toast(getString(R.string.customer_is_not_mapped_cant_checkin));
					return;
				}
			}

			boolean status = false;
			locationService = new LocationService(getActivity());
			cd = new ConnectionDetector(getActivity());
			// This online flag becomes the status argument passed to doCheckIN.
			status = UIUtils.isOnline(getActivity());

			// The device checks run when the device is offline or the visit's series postfix is 0.
			// They go in order: SIM, airplane mode, automatic time, automatic time zone, and the
			// first one that fails shows a dialog and stops. For example, an online visit with
			// postfix 5 skips all four.
			if (!status || visitData.getSeriesPostfix() == 0) {
				if (UIUtils.isNoSimDetect(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(),
							getString(R.string.no_sim_card), getString(R.string.no_sim_card_msg),
							true);
					return;
				} else if (UIUtils.isAirplaneModeOn(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(),
							getString(R.string.airplane_mode_is_on),
							getString(R.string.airplane_mode_is_on_msg), true);
					return;
				} else if (!UIUtils.isAutoTimeEnabled(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.alert),
							getString(R.string.automatic_date_time_is_disable), true);
					return;
				} else if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.alert),
							getString(R.string.automatic_time_zone_is_disable), true);
					return;
				}
				// When online but the postfix is 0, status is forced to false, so doCheckIN
				// receives false even though a connection exists.
				status = false;
			}

			// If no location can be obtained, the method returns without any message.
			if (!locationService.canGetLocation())
				return;

			try{
				Log.d("Visit Thread", "DoCheck-IN ==> latitude:" + latitude + ", longitude: " + longitude);

				PlannedVisitData data = visitData;
				if (data != null){
					// Appends an audit row to the CSV log with the visit ID, series postfix and
					// coordinates before the check-in is attempted.
					UIUtils.appendLogCsv("VisitThreadOldActivity", "Checkin button click",
							"Visit ID & Number = " + data.getID() + " & " + data.getSeriesPostfix() + " Location" + " : " + latitude + " & " + longitude,
							UIUtils.getCurrentTime(), getActivity().getApplicationContext());
				}

				if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,	longitude)) {
					doCheckIN(visitData.getID(), latitude, longitude, status, visitData);
				} else {
					toast(getString(R.string.lat_lng_is_zero));
				}
			}catch (Exception e){
				e.printStackTrace();
			}

			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
				}
			}, 2000);

		}else{

			// Check-out is also refused under a mock location, with the same message string as
			// check-in.
			if(session.getIsMockLocation()){
				makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
				return;
			}

			// The visit-steps path is taken only for next-plan visits when the setting is 1. All
			// other check-outs go to the requirement chain below.
			if(session.getAdvanceSettings().getVisitStepsRequired() == 1 && isNextPlan){

				visitStepsList = db.getVisitSteps(visitData.getCustomerID());

				// A null or empty step list goes straight to checkOut.
				if(visitStepsList != null && visitStepsList.size() > 0){

					if (isNextPlan) {
						// Locale.US keeps the date digits in ASCII, so the midnight key has the
						// same form on every device locale.
						SimpleDateFormat mdformat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
						Calendar new_date_time = Calendar.getInstance();

						String strDate = mdformat.format(new_date_time.getTime()) + " 00:00:00";

						// Visit steps run only if the database records a check-in for this visit
						// today by this user, and the device is online.
						if (db.isCheckedIN(visitData.getID(), strDate, session.getUserID())){
							if(UIUtils.isOnline(getActivity())){
								new showProgressDialogAsync(visitStepsList, getActivity(), visitData).execute();
							}else{
								toast("VisitStep require online connection.");
							}

						}else {
							toast("Please, Do CheckIN first");
						}
					} else {
						if(UIUtils.isOnline(getActivity())){
							new showProgressDialogAsync(visitStepsList, getActivity(), visitData).execute();
						}else{
							toast("VisitStep require online connection.");
						}
					}
				}else{
					checkOut(isCustomerMapped, visitData);
				}
			}else{
				// For next-plan visits, the checks run in order: counter share, then collection,
				// then sales order. Each one is checked only when its setting is 1, except the
				// sales order, which is always required in this branch.
				if (isNextPlan && session.getAdvanceSettings() !=null && session.getAdvanceSettings().getRequireSOFromVisitBeforeCheckOut() == 1) {

					if(session.getAdvanceSettings() !=null && session.getAdvanceSettings().getRequireVisitCounterShare() == 1 && !checkCounterSharePresent(isNextPlan, visitData)){
						toast(getResources().getString(R.string.require_countershare));
						return;
					}

					if(session.getAdvanceSettings() !=null && session.getAdvanceSettings().getRequireVisitCollection() == 1 && !checkCollectionPresent(isNextPlan, visitData)){
						toast(getResources().getString(R.string.require_collection));
						return;
					}

					if (!checkSalesOrderPresent(isNextPlan, visitData)) {
						toast(getResources().getString(R.string.require_so));
						return;
					}
				}

				// Picture first, then report. With both settings at 1 both must pass; with only
				// the report at 1, only the report is checked; with neither, checkOut runs
				// directly.
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getMandatoryPictureInVisit() == 1) {
					if (!checkPicturePresent(isNextPlan, visitData)) {
						toast(getString(R.string.plz_add_picture_in_this_visit_do_checkout));
						return;
					} else {
						if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getMandatoryVisitReport() == 1) {
							if (!checkVisitReportPresent(visitData)) {
								toast(getString(R.string.plz_submit_visit_report));
								return;
							} else {
								checkOut(isCustomerMapped, visitData);
							}
						} else {
							checkOut(isCustomerMapped, visitData);
						}
					}
				} else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getMandatoryVisitReport() == 1) {
					if (!checkVisitReportPresent(visitData)) {
						toast(getString(R.string.plz_submit_visit_report));
						return;
					} else {
						checkOut(isCustomerMapped, visitData);
					}
				} else {
					checkOut(isCustomerMapped, visitData);
				}
			}
		}
	}

	/**
	 * Repeats the mapping and device checks from check-in, using the checkout messages, then
	 * passes the online status and the coordinates to doCheckOUT.
	 */
	private void checkOut(boolean isCustomerMapped, PlannedVisitData visitData){
		if (visitData.getVisitTypeID() == 1) {
			if (!isCustomerMapped && setting.getCustomTagging() == 3
					&& !db.isCustomerMapped(visitData.getCustomerID())) {
				toast(getString(R.string.customer_is_not_mapped_cant_checkout));
				return;
			}
		}

		boolean status = false;
		locationService = new LocationService(getActivity());
		cd = new ConnectionDetector(getActivity());
		status = UIUtils.isOnline(getActivity());

		// Same conditions as on check-in: offline, or a series postfix of 0, triggers the device
		// checks, and the forced status=false applies here too.
		if (!status || visitData.getSeriesPostfix() == 0) {
			if (UIUtils.isNoSimDetect(getActivity())) {
				new AlertDialogManager().showAlertDialog(getActivity(),
						getString(R.string.no_sim_card), getString(R.string.no_sim_card_msg),
						true);
				return;
			} else if (UIUtils.isAirplaneModeOn(getActivity())) {
				// Unlike the check-in path, this airplane-mode dialog uses the generic alert
				// title.
				new AlertDialogManager().showAlertDialog(getActivity(),
						getString(R.string.alert), getString(R.string.airplane_mode_is_on_msg),
						true);
				return;
			} else if (!UIUtils.isAutoTimeEnabled(getActivity())) {
				new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.alert),
						getString(R.string.automatic_date_time_is_disable), true);
				return;
			} else if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
				new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.alert),
						getString(R.string.automatic_time_zone_is_disable), true);
				return;
			}
			status = false;
		}

		// Without a location, nothing else happens and no message is shown.
		if (locationService.canGetLocation()) {
			try{
				Log.d("Visit Thread", "DoCheck-OUT ==> latitude:" + latitude + ", longitude: " + longitude);

				PlannedVisitData visitData1 = visitData;
				if (visitData1 != null){
					UIUtils.appendLogCsv("VisitThreadOldActivity", "Check out button click",
							"Visit ID & Number = " + visitData1.getID() + " & " + visitData1.getSeriesPostfix() + " Location" + " : " + latitude + " & " + longitude,
							UIUtils.getCurrentTime(), getActivity().getApplicationContext());
				}

				// The check-out is sent only when both coordinates pass the greater-than-zero
				// test.
				if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,	longitude)) {
					doCheckOUT(visitData.getID(), latitude, longitude, status, visitData);
				} else {
					toast(getString(R.string.lat_lng_is_zero));
				}


			}catch (Exception e){
				e.printStackTrace();
			}

			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
				}
			}, 2000);
		}
	}

	/**
	 * Shows a dialog with an empty title that cannot be cancelled; the user must tap OK to dismiss
	 * it.
	 */
	private void makeAlertDialogForMessage(String message){
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle("");
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * A dialog that cannot be cancelled. OK opens AttendanceActivity; Cancel only closes it, so
	 * check-in stays blocked until attendance is recorded for today.
	 */
	private void showAlertDialogForAttendanceCheckIn(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);

		builder.setMessage(getString(R.string.first_attendance_checkin_for_visit));
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog is dismissed first, then the attendance screen is opened through the
				// startActivity overload that takes a class.
				startActivity(AttendanceActivity.class);
			}
		});

		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
