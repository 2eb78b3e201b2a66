/*
 * An Android screen for one lead: it shows the lead's details, stage switches and check-in/out
 * buttons, and keeps the device's current coordinates in two fields. Two broadcast receivers write
 * those coordinates. One takes "lat"/"lng" text extras and then disables the refresh-location
 * view. The other takes a Location object, but only when UIUtils.isLocationTime allows it.
 * onCreate sets the layout, starts LocationService only if fine-location permission is granted,
 * and then calls Init. When the location-settings dialog is cancelled, it is shown again.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.Timer;

public class LeadThreadOldActivity extends LocationFetchActivity implements View.OnClickListener{

    @BindView(R.id.iv_loc_refresh)
    ImageView ivRefresh;

    @BindView(R.id.tbtn_lead_qualified)
    Switch tBtnLeadQualified;

    @BindView(R.id.rlLeadQualified)
    RelativeLayout rlLeadQualified;

    @BindView(R.id.txt_lead_qualified)
    TextView txt_lead_qualified;

    @BindView(R.id.tbtn_asked_proposal)
    Switch tBtnAskedProposal;

    @BindView(R.id.rlAskedProposal)
    RelativeLayout rlAskedProposal;

    @BindView(R.id.tbtn_trial_done)
    Switch tbtnTrialDone;

    @BindView(R.id.rlTrialDone)
    RelativeLayout rlTrialDone;

    @BindView(R.id.txt_trial_done)
    TextView txt_trial_done;

    @BindView(R.id.rlNegotiation)
    RelativeLayout rlNegotiation;

    @BindView(R.id.rl_ref_location)
    RelativeLayout rlLocation;

    @BindView(R.id.txt_negotiation)
    TextView txt_negotiation;

    @BindView(R.id.tbtn_negotiation)
    Switch tbtnNegotiation;

    @BindView(R.id.txt_asked_proposal)
    TextView txt_asked_proposal;


    @BindView(R.id.view_products)
    LinearLayout viewProducts;
    @BindView(R.id.ll_contact)
    LinearLayout llContact;
    @BindView(R.id.ll_lead_status)
    LinearLayout llLeadUpdate;
    @BindView(R.id.ll_lead_checkinout_history)
    LinearLayout llLeadCheckInOutHistory;
    @BindView(R.id.ll_influencer)
    LinearLayout llInfluencer;
    @BindView(R.id.txt_lead_source)
    TextView txtLeadSource;
    @BindView(R.id.txt_customer_address)
    TextView tvCustAddress;
    @BindView(R.id.txt_assignee)
    TextView txtAssignee;
    @BindView(R.id.txt_customer_contact)
    TextView txtCustContactNo;

    @BindView(R.id.txt_customer_orientation)
    TextView txtCustOrin;

    @BindView(R.id.txt_influencer)
    TextView txtInfluencerName;
    @BindView(R.id.txt_influencer_address)
    TextView txtInfluencerAddress;

    @BindView(R.id.txt_date)
    TextView txtDate;


    @BindView(R.id.txt_remarks)
    TextView txtRemark;
    @BindView(R.id.txt_customer_no)
    TextView txtCustomerNo;
    @BindView(R.id.txt_contact)
    TextView txtContactId;
    @BindView(R.id.txt_lead_next_action)
    TextView txtNextAction;
    @BindView(R.id.txt_customer)
    TextView txtCustomerId;

    @BindView(R.id.txt_customer_h)
    TextView txtCustomerTitle;
    @BindView(R.id.txt_lead_next_action_h)
    TextView txtLeadNextActionTitle;
    @BindView(R.id.txt_remarks_h)
    TextView txtRemarksTitle;

    @BindView(R.id.txt_order_exp_date_h)
    TextView txtOrderExpDateTitle;
    @BindView(R.id.txt_order_exp_date)
    TextView txtOrderExpDate;
    @BindView(R.id.txt_influencer_h)
    TextView txt_influencer_h;
    @BindView(R.id.txt_customer_orientation_h)
    TextView txtCustomerOrientationTitle;

    @BindView(R.id.txt_lead_source_h)
    TextView txtLeadSourceTitle;

    @BindView(R.id.imageView_lead_type)
    ImageView imgLeadType;
    @BindView(R.id.img_next_action)
    ImageView imgNextAction;
    @BindView(R.id.txt_ref_loc)
    TextView txtRefresh;


    private LeadListResult leadData;

    /**
     * Both receivers overwrite these coordinates and the last broadcast wins. Before any broadcast
     * arrives, both hold 0.0.
     */
    private double latitude;
    private double longitude;

    private ProgressDialog pDialog;

    private String[] orderLostReasonArray;

    private ArrayList<LeadStatus> list;

    private AlertDialog alert;
    private boolean isKeyCustomer =false;
    /**
     * All three start at 0 and are only set elsewhere in the class.
     */
    private int assignTo=0,seriesPostfix=0,influencreID=0;
    private String seriesPrefix="";
    private int count = 0;

    private boolean isRefreshed= false;
    private Timer timer = new Timer();

    @BindView(R.id.btn_check_in)
    Button btn_check_in;
    @BindView(R.id.btn_check_out)
    Button btn_check_out;
    /**
     * Starts as "C" and is only replaced by assignment elsewhere in the class.
     */
    private String leadCheckInOutFrom="C";
    private boolean checkForInternet=true;

    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();
    private String[] custOrienArray;

    /**
     * Fixed user-facing texts for blocked check-in and check-out.
     */
    private static final String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "Customer is pending. So you can not check-in again";
    private static final String CHECKOUT_VALIDATION_MESSAGE = "You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.";

    private Dialog dialog;

    private int custID;

    private LocationService locationService;

    /**
     * Takes coordinates as strings from the "lat" and "lng" extras. Each one is parsed on its own,
     * so a missing value leaves the earlier coordinate in place. disableRefreshLocationView runs
     * only if both parses succeed.
     */
    private BroadcastReceiver broadcastReceiverCheckINOUT = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // If the intent has no extras, getExtras() returns null and this call throws. The
                // catch below prints the stack trace and nothing changes.
                String latText = intent.getExtras().getString("lat");
                String lngText = intent.getExtras().getString("lng");

                // Example: lat "12.5" and lng "" set latitude to 12.5 and leave longitude as it
                // was. Lat "abc" throws NumberFormatException here, so lng is never read and the
                // view is not disabled.
                if(latText != null && latText.length() > 0 ){
                    latitude = Double.parseDouble(latText);
                }
                if(lngText != null && lngText.length() > 0 ) {
                    longitude = Double.parseDouble(lngText);
                }
                disableRefreshLocationView();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Takes a Location object instead of strings, and only while UIUtils.isLocationTime returns
     * true. Outside that window, broadcasts are ignored and the coordinates stay stale.
     */
    private BroadcastReceiver broadcastReceiverLocation = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if(UIUtils.isLocationTime(getApplicationContext())) {

                    // This key must match the extra name the sender uses. If the extra is missing,
                    // location is null, the next line throws, and the catch swallows it.
                    Location location = (Location) intent.getExtras().get("bigbang.mobapp.supersales.utils.LocationService.location");


                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    Log.i("Broadcast", "New location For Lead Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy());
                    // The same message is written to both logcat and the CSV log, tagged with the
                    // current time and a "lat,lng" pair.
                    UIUtils.appendLogCsv("Lead Thread", "BroadcastReceiverLocation", "New location For Lead Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy(), UIUtils.getCurrentTime(), latitude + "," + longitude, getApplicationContext());
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * First maps the result string to a code: 0 for SUCCESS, 1 for RESULT_OK, 2 for
     * RESOLUTION_REQUIRED, 3 for SETTINGS_CHANGE_UNAVAILABLE, 4 for RESULT_CANCELED, and -1 for
     * anything else. An unknown string therefore falls through both switches with no effect.
     */
    @Override
    public void onLocationDialogResponse(String result) {
        int resultCode;
        switch (result) {
            case "SUCCESS":
                resultCode = 0;
                break;
            case "RESULT_OK":
                resultCode = 1;
                break;
            case "RESOLUTION_REQUIRED":
                resultCode = 2;
                break;
            case "SETTINGS_CHANGE_UNAVAILABLE":
                resultCode = 3;
                break;
            case "RESULT_CANCELED":
                resultCode = 4;
                break;
            default:
                resultCode = -1;
                break;
        }
        // Only a cancelled location dialog is asked again
        switch (resultCode) {
            // RESULT_OK ends here, just like codes 0, 2, 3 and -1, which have no case of their
            // own.
            case 1:
                break;
            case 4:
            {
                // addTotlaTry is called before every repeat of callLocationDialog, so each cancel
                // both runs addTotlaTry and opens the dialog again.
                addTotlaTry();
                callLocationDialog();

                break;
            }
        }
    }
    /**
     * Order matters: super.onCreate must run first, the layout is set before anything touches its
     * views, and Init comes last. Without the permission the service is skipped, but Init still
     * runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_thread);
        hideKeyboard();

        if (UIUtils.checkPermission("android.permission.ACCESS_FINE_LOCATION",LeadThreadOldActivity.this)) {
            // Starting a service that is already running does not create a second instance, so
            // re-entering this screen reuses the same LocationService.
            startService(new Intent(this, LocationService.class));

        }
        session.getRoleID().intValue();

        Init();
    }


}
