/*
 * Runs a guarded check-out for the lead whose ID comes from the "ID" intent extra. The first
 * failed condition stops the attempt with a toast or an alert dialog. When every check passes, the
 * stored coordinates and a connectivity flag go to doCheckOUT. Offline check-out still proceeds
 * once the SIM, airplane mode and automatic date and time settings all pass.
 */
package bigbang.mobapp.supersales;

import android.util.Log;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;
import java.util.Timer;
import java.util.TimerTask;

public class LeadThreadActivity extends LocationFetchActivity {

	//location
	private LocationService locationService;
	/**
	 * These start at zero, and a check-out is refused with a retry toast while they fail
	 * UIUtils.isLatitudeAndLongitudeGreaterThanZero.
	 */
	private double latitude=0, longitude=0;

	private Timer timer = new Timer();
	/**
	 * Replaced from db.getCheckInFrom just before doCheckOUT, so "C" only holds until a check-out
	 * passes the coordinate test.
	 */
	private String leadCheckInOutFrom = "C";

	// Validates the lead's customer and address, checks connectivity and device settings,
	// then records the check-out at the current location.
	private void checkOut() {
		LeadListResult lead = db.getLeadDetail(getIntent().getIntExtra("ID", 0));
		// Only leads of type 1 need a mapped customer; other types go straight to the address
		// checks.
		if(lead.getLeadTypeID()==1) {
			if(!db.isCustomerMapped(lead.getCustomerID())) {
				toast("Customer is not mapped, so you can't Check-OUT");
				return;
			}
		}
		// A null or non-positive address ID is rejected before the lookup, so db.getAddress only
		// ever receives a positive ID.
		if(lead.getAddressMasterID()==null || lead.getAddressMasterID()<=0) {
			toast("Address not found, So You can't Check-OUT");
			return;
		}
		if(db.getAddress(lead.getAddressMasterID())==null) {
			toast("Address not found, So You can't Check-OUT");
			return;
		}
		
		locationService = new LocationService(this);
		cd = new ConnectionDetector(this);
		boolean isConnectivity;
		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			if (UIUtils.isNoSimDetect(LeadThreadActivity.this)) {
				new AlertDialogManager().showAlertDialog(LeadThreadActivity.this,
						"No Sim Card!",
						"There is no Sim Card available in your device.",
						true);
				return;
			} else if (UIUtils.isAirplaneModeOn(LeadThreadActivity.this)) {
				new AlertDialogManager().showAlertDialog(LeadThreadActivity.this,
						"AirPlane mode is ON!",
						"AirPlane mode is ON, please turn off airplane mode.",
						true);
				return;
			} else if (!UIUtils.isAutoTimeEnabled(LeadThreadActivity.this)) {
				new AlertDialogManager().showAlertDialog(
								LeadThreadActivity.this,
								"Alert!",
								"Automatic date & time is disable, please enable it.",
								true);
				return;
			} else if (!UIUtils.isAutoTimeZoneEnabled(LeadThreadActivity.this)) {
				new AlertDialogManager()
						.showAlertDialog(LeadThreadActivity.this, "Alert!", "Automatic time zone is disable, please enable it.", true);
				return;
			} else {
				isConnectivity = false;
			}

		} else {
			isConnectivity = true;
		}

		// check if location can be obtained
		if (locationService.canGetLocation()) {
        
        try {
        	Log.d("Lead Thread", "DoCheck-OUT ==> latitude:"+latitude+", longitude: "+longitude);
        	if(UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
        		leadCheckInOutFrom = db.getCheckInFrom(getIntent().getIntExtra("ID", 0));
        		doCheckOUT(getIntent().getIntExtra("ID", 0), latitude, longitude, isConnectivity);
        	} else {
        		toast("Latitude or Longitude is zero, please try again");
        	}
        } catch(Exception e) {
        	e.printStackTrace();
        }
        	
        	timer.schedule(new TimerTask() {            
				public void run() {
					
				}
	        }, 2000L);
        	
        }else {
        	// When location is unavailable, the attempt is counted through addTotlaTry before the
        	// location dialog is shown.
        	addTotlaTry();
           	callLocationDialog();
        }
	}

}
