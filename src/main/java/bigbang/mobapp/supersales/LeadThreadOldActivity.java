/*
 * An Android screen for one lead: it shows the lead's details, stage switches and check-in/out
 * buttons, and keeps the device's current coordinates in two fields. Two broadcast receivers write
 * those coordinates. One takes "lat"/"lng" text extras and then disables the refresh-location
 * view. The other takes a Location object, but only when UIUtils.isLocationTime allows it.
 * onCreate sets the layout, starts LocationService only if fine-location permission is granted,
 * and then calls Init. When the location-settings dialog is cancelled, it is shown again.
 */
package bigbang.mobapp.supersales;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadSourceData;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.CheckInLocationService;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.GPSTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.NetworkTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import com.google.gson.Gson;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Activity that renders the lead thread. getLeadUpdates loads the lead status rows
// and fills each row's views, icons, images and product list.
/**
 * Takes its session, settings, database, connectivity and toast helpers from
 * LocationFetchActivity; nothing here creates them.
 *
 * Screen for checking out of a single lead; location state comes from LocationFetchActivity, and
 * button clicks arrive through View.OnClickListener.
 *
 * Screen that holds the current lead and position used by the offline check-in logic below.
 */
public class LeadThreadOldActivity extends LocationFetchActivity implements View.OnClickListener{

    @BindView(R.id.iv_loc_refresh)
    ImageView ivRefresh;

    /**
     * Checked when the lead detail's qualified flag is nonzero. It is locked the same way as the
     * other switches.
     */
    @BindView(R.id.tbtn_lead_qualified)
    Switch tBtnLeadQualified;

    /**
     * Each row wraps one stage switch and its label, and Init hides or shows the whole row from
     * the advanced settings.
     */
    @BindView(R.id.rlLeadQualified)
    RelativeLayout rlLeadQualified;

    @BindView(R.id.txt_lead_qualified)
    TextView txt_lead_qualified;

    /**
     * These four switches mirror the lead's stage flags and are made non-clickable once filled, so
     * they only display state.
     *
     * Shows whether a proposal was submitted for the lead. getLeadUpdates sets it from the lead
     * detail on every row pass and then makes it non-clickable.
     *
     * These four switches only mirror flags from the lead record: a stored 0 leaves a switch off
     * and any other value turns it on.
     */
    @BindView(R.id.tbtn_asked_proposal)
    Switch tBtnAskedProposal;

    @BindView(R.id.rlAskedProposal)
    RelativeLayout rlAskedProposal;

    /**
     * Checked when the lead detail's trial flag is nonzero. It is locked after being set.
     */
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

    /**
     * Checked when the lead detail's negotiation flag is nonzero. It is locked after being set.
     */
    @BindView(R.id.tbtn_negotiation)
    Switch tbtnNegotiation;

    @BindView(R.id.txt_asked_proposal)
    TextView txt_asked_proposal;


    /**
     * Holds one inflated row_lead_product row per lead product; it is emptied before each refill
     * and hidden when the lead has no products.
     */
    @BindView(R.id.view_products)
    LinearLayout viewProducts;
    @BindView(R.id.ll_contact)
    LinearLayout llContact;
    /**
     * Container for the inflated status rows. getLeadUpdates inserts one child per status entry
     * and never removes existing children, so calling it twice stacks a second set of rows.
     *
     * Container that onResume empties and refills through getLeadUpdates, so its children always
     * reflect the latest resume.
     */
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


    /**
     * Assigned in Init from the same "ID" extra, but Init fills the screen from a separate local
     * lookup.
     *
     * Must be set before doCheckIN runs: it is dereferenced for the influencer or customer ID before
     * any network call, and later for LocalID and AddressMasterID.
     *
     * Supplies the local lead id that links local check-in and check-out rows to this lead.
     *
     * Supplies the influencer and customer IDs for the status lookup and the local lead ID stored
     * on each check-in row.
     *
     * Its local ID is the key for the check-in lookups and the saved check-out, so it must be set
     * before checkOUTFailureEntry runs; if it is null, the exception falls to that method's outer
     * catch.
     *
     * Lead whose customer, influencer, address and local IDs fill the check-in and check-out
     * payloads.
     */
    private LeadListResult leadData;

    /**
     * Both receivers overwrite these coordinates and the last broadcast wins. Before any broadcast
     * arrives, both hold 0.0.
     *
     * Copied from the session only when UIUtils.isLocationTime allows it, otherwise they stay at
     * 0.0.
     *
     * Both flows read these coordinates. They are logged first and are then accepted only when
     * UIUtils reports both as greater than zero.
     *
     * Read only by the offline branch, together with longitude. The lat/lng parameters are not used
     * there; they only go into the payload and the failure entry, so these fields must already hold
     * the current position.
     *
     * Current device position used for the distance check; the lat and lng parameters are what go
     * into the request JSON.
     *
     * Current device position, read through this. because the method's parameters of the same name
     * shadow these fields.
     *
     * checkOUTFailureEntry uses these fields, not its lat and lng parameters, for the coordinate
     * test and the distance, so they must hold the current fix before it is called.
     *
     * Device coordinates, used both in the distance calculation and in the geo link opened after
     * repeated refreshes.
     */
    private double latitude;
    private double longitude;

    private ProgressDialog pDialog;

    /**
     * Labels looked up by order lost reason ID minus one, so ID 3 reads index 2. It is only read
     * for entries with outcome 6.
     */
    private String[] orderLostReasonArray;

    /**
     * When non-empty, only its first element is forwarded, as the "lead_detail" extra of the
     * status-update screen.
     *
     * Holds the status entries from the most recent getLeadUpdates call, in the order db returned
     * them, which is also the on-screen order.
     */
    private ArrayList<LeadStatus> list;

    /**
     * Holds the dialog returned by adb.show() in the "not at work location" branch. All four button
     * listeners close it through this field, which is assigned as soon as show() returns and before
     * any button can be tapped.
     *
     * Holds the dialog returned by builder.show(), so the dialog's button listeners, which run
     * after assignment, can close it.
     */
    private AlertDialog alert;
    /**
     * Gates the update-keys action twice: when false, onCreateOptionsMenu removes the item and the
     * click handler shows a toast instead of opening KeyCustomerThreadActivity.
     *
     * Set from db.checkKeyCustomer for the lead's customer whenever the details are loaded.
     */
    private boolean isKeyCustomer =false;
    /**
     * All three start at 0 and are only set elsewhere in the class.
     *
     * assignTo holds the current assignee's user ID, and 0 means none is known. It is compared
     * against each candidate in the dialog to pre-select a row and to block reassigning to the
     * same person.
     */
    private int assignTo=0,seriesPostfix=0,influencreID=0;
    private String seriesPrefix="";
    /**
     * Counts lookups that found a lead; distanceTextUpdate uses it to switch from distance checks
     * to opening the maps app once it reaches 4.
     */
    private int count = 0;

    /**
     * While false, every "not at work location" response calls calculateDistance(false) before the
     * options dialog is shown.
     *
     * Read only when the location-error dialog is built: while it is false, a distance
     * recalculation starts immediately.
     *
     * Set once calculateDistance runs in manual mode; the offline dialogs trigger their automatic
     * refresh only while this is still false.
     */
    private boolean isRefreshed= false;
    /**
     * One Timer is shared by both buttons and is used only to schedule the delayed re-attaching of
     * their listeners.
     */
    private Timer timer = new Timer();

    @BindView(R.id.btn_check_in)
    Button btn_check_in;
    @BindView(R.id.btn_check_out)
    Button btn_check_out;
    // "I" checks in against the influencer's customer record
    /**
     * Starts as "C" and is only replaced by assignment elsewhere in the class.
     *
     * Holds "C" until checkOut replaces it with db.getCheckInFrom for the lead, just before
     * doCheckOUT runs.
     *
     * Sent as CheckInFrom. The value "I", in any case, makes customerID come from the influencer ID;
     * any other value, including the default "C", uses the customer ID.
     *
     * Sent as CheckInFrom on every check-out request built here.
     *
     * Any other value, including the default "C", looks up the lead's own customer; the comparison
     * ignores case, so "i" also selects the influencer.
     *
     * Defaults to "C"; only when it equals "I" (case-insensitive) is the lead's influencer ID,
     * rather than its customer ID, used to find the local customer.
     */
    private String leadCheckInOutFrom="C";
    /**
     * Keeps the connectivity result measured at click time for the influencer path, because
     * showDialog is called without arguments.
     */
    private boolean checkForInternet=true;

    /**
     * This default instance is replaced only when the session holds custom menu settings;
     * otherwise its own menu list drives the relabelling pass.
     */
    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();
    /**
     * Orientation labels indexed by orientation ID minus one, so the array order must match the
     * IDs stored on leads.
     *
     * Labels looked up by customer orientation ID minus one, so ID 1 reads index 0. It must be
     * filled before getLeadUpdates renders an entry that shows orientation.
     *
     * The prefix and postfix are joined directly into the title, so prefix "LD" with postfix 42
     * reads "Lead No. LD42". custOrienArray is indexed by orientation ID minus one.
     */
    private String[] custOrienArray;

    /**
     * Fixed user-facing texts for blocked check-in and check-out.
     */
    private static final String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "Customer is pending. So you can not check-in again";
    private static final String CHECKOUT_VALIDATION_MESSAGE = "You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.";

    /**
     * Holds the most recent assignee dialog built by getUsers; each call replaces it.
     */
    private Dialog dialog;

    /**
     * Holds the lead's customer ID, copied during loading and then used for the customer-mapped
     * check in tagging mode 3.
     *
     * custID is the customer every customer-level action uses (history, edit, proposal, sales
     * order, status). influencreID travels only as the "InfluencerID" extra to
     * UpdateLeadStatusActivity.
     *
     * Passed to db.getLeadOutcomes when resolving each row's outcome label.
     *
     * Customer of the loaded lead. getUsers reads it to find tagged users, so it is only
     * meaningful after onActivityResult has filled it.
     */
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

	/*
	 * Shows a read-only detail screen for one lead, chosen by the integer intent extra "ID", filled
	 * entirely from the local database and session. Init labels the headers, shows or hides the four
	 * stage rows according to the advanced settings, then loads the lead and fills the customer,
	 * contact, address, influencer, assignee, source, orientation, type, dates, remarks, product rows
	 * and stage switches. The custom tagging mode from setting decides whether unmapped customers and
	 * influencers are masked. Once the fields are filled, Init calls calculateDistance(true) unless
	 * isRefreshed is set. Two header taps call calculateDistance(false) under the same guard.
	 */

	private void Init()
	{
		// Both buttons send their clicks to this activity's View.OnClickListener implementation.
		btn_check_in.setOnClickListener(this);
		btn_check_out.setOnClickListener(this);

		// Html.fromHtml is used only to render these header captions in bold.
		txtCustomerTitle.setText(Html.fromHtml("<b>Customer Name</b>"));
		txtCustomerOrientationTitle.setText(Html.fromHtml("<b>Customer Orientation</b>"));
		txtLeadSourceTitle.setText(Html.fromHtml("<b>Lead Source</b>"));
		txtOrderExpDateTitle.setText(Html.fromHtml("<b>Order Expected Date</b>"));
		txtRemarksTitle.setText(Html.fromHtml("<b>Remarks</b>"));
		txtLeadNextActionTitle.setText(Html.fromHtml("<b>Next Action Date</b>"));

		custOrienArray = getResources().getStringArray(R.array.cust_orientation_array);
		orderLostReasonArray = getResources().getStringArray(R.array.order_lost_reason_array);

		// With no advance settings, this block is skipped and the four stage rows keep the
		// visibility given in the layout.
		if(session.getAdvanceSettings()!=null) {

			// A value of 1 shows the row and any other value hides it, and a custom label replaces
			// the layout text only when it is non-empty. The three blocks below follow the same
			// rule.
			if(session.getAdvanceSettings().getShowLeadQualifiedInLead()==1){
				rlLeadQualified.setVisibility(View.VISIBLE);

				if(session.getAdvanceSettings().getLeadQualifiedTextInLead().length() >0)
					txt_lead_qualified.setText(""+session.getAdvanceSettings().getLeadQualifiedTextInLead());
			}
			else
				rlLeadQualified.setVisibility(View.GONE);

			if(session.getAdvanceSettings().getShowTrialDoneInLead()==1){
				rlTrialDone.setVisibility(View.VISIBLE);

				if(session.getAdvanceSettings().getTrialDoneTextInLead().length() >0)
					txt_trial_done.setText(""+session.getAdvanceSettings().getTrialDoneTextInLead());
			}else{
				rlTrialDone.setVisibility(View.GONE);
			}

			if(session.getAdvanceSettings().getShowProposalSubInLead()==1){
				rlAskedProposal.setVisibility(View.VISIBLE);

				if(session.getAdvanceSettings().getProposalSubTextInLead().length() >0)
					txt_asked_proposal.setText(""+session.getAdvanceSettings().getProposalSubTextInLead());
			}else{
				rlAskedProposal.setVisibility(View.GONE);
			}

			if(session.getAdvanceSettings().getShowNegotiationInLead()==1){
				rlNegotiation.setVisibility(View.VISIBLE);

				if(session.getAdvanceSettings().getNegotiationTextInLead().length() >0)
					txt_negotiation.setText(""+session.getAdvanceSettings().getNegotiationTextInLead());
			}else{
				rlNegotiation.setVisibility(View.GONE);
			}
		}

		// Takes a snapshot of the session coordinates only inside the allowed location window.
		if(UIUtils.isLocationTime(getApplicationContext())){
			latitude = session.getLatitude();
			longitude = session.getLongitude();
		}

		// Defaults to 0 when the extra is absent, which leads to the plain "Lead Thread" title
		// with nothing filled.
		final int leadID =getIntent().getIntExtra("ID", 0);
		Log.e("LeadThreadOldActivity", "leadID=="+leadID);
		leadData=db.getLeadDetail(getIntent().getIntExtra("ID", 0));

		if(leadID>0){
			// This local lookup, not the field, is what the rest of the block reads.
			LeadListResult leadData=db.getLeadDetail(leadID);
			try
			{
				// A null lead leaves every field at its layout default, but the layout transition
				// and distance steps below still run.
				if(leadData != null)
				{
					// An ID of 0 marks a lead not yet synced, so the screen closes, and the return
					// also skips the layout transition and distance calculation.
					if(leadData.getID()==0)
					{
						toast("This Lead is not Synced.");
						finish();
						return;
					}
					seriesPostfix=leadData.getSeriesPostfix();
					seriesPrefix=leadData.getSeriesPrefix();
					// The title joins prefix and postfix directly, so prefix "LD-" and postfix 42
					// give "Lead No. LD-42".
					setActionBarDetail("Lead No. "+leadData.getSeriesPrefix()+leadData.getSeriesPostfix());

					//Check the Next Action Type
					if(leadData.getOriginalNextActionID()==1){
						imgNextAction.setImageResource(R.drawable.lead_call);
					}else if(leadData.getOriginalNextActionID()==2){
						imgNextAction.setImageResource(R.drawable.lead_meeting);
					}else if(leadData.getOriginalNextActionID()==3){
						imgNextAction.setImageResource(R.drawable.lead_email);
					}else if(leadData.getOriginalNextActionID()==4){
						imgNextAction.setImageResource(R.drawable.lead_sms);
					}

					// The null check comes first because the ID is compared as a boxed value, and
					// unboxing null would throw.
					if(leadData.getAddressMasterID() != null&&leadData.getAddressMasterID()>0){
						AddressData addressData = db.getAddress(leadData.getAddressMasterID());
						if(addressData != null){
							// The address reads as "line1, line2, city-pincode, state, country".
							tvCustAddress.setText(Html.fromHtml("<b>Address:</b> "+ addressData.getAddressLine1()
									+", "+addressData.getAddressLine2() +", "+addressData.getCity()+"-"+addressData.getPincode()
									+", "+addressData.getState()	+", "+addressData.getCountry()));
						}else{
							tvCustAddress.setVisibility(View.GONE);
						}
					}else{
						tvCustAddress.setVisibility(View.GONE);
					}


					//CONTACT
					if(leadData.getContactID()==0){
						txtContactId.setText(Html.fromHtml("<b>"+ getString(R.string.no_contact)+"</b>"));
						txtCustContactNo.setVisibility(View.INVISIBLE);
					}
					else{
						String contactNo=db.getContactName(leadData.getContactID());
						txtContactId.setText(Html.fromHtml("<b>"+contactNo+"</b>"));
						txtCustContactNo.setText(db.getCustomerContactNo(leadData.getContactID()));
					}

					txtDate.setText(UIUtils.getFormattedDateFromUTC(leadData.getCreatedTime(),getApplicationContext()));
					txtCustomerId.setText(Html.fromHtml(""+db.getCustomerName(leadData.getCustomerID())));
					txtCustomerNo.setText(""+db.getCustomerNumber(leadData.getCustomerID()));
					custID = leadData.getCustomerID();
					isKeyCustomer = db.checkKeyCustomer(leadData.getCustomerID());

					//INFLUENCER
					influencreID = leadData.getInfluencerID();
					if(influencreID>0){
						llInfluencer.setVisibility(View.VISIBLE);

						// In tagging mode 3, influencer details appear only if that customer is
						// mapped. Otherwise the header and address are hidden and a placeholder
						// name is shown.
						if(setting.getCustomTagging()==3){
							if(db.isCustomerMapped(influencreID)){
								txtInfluencerName.setVisibility(View.VISIBLE);
								txtInfluencerAddress.setVisibility(View.VISIBLE);
								txtInfluencerName.setText(""+db.getCustomerName(influencreID));
								if(leadData.getInfluencerAddressMasterID() != null&&leadData.getInfluencerAddressMasterID()>0){
									AddressData addressData = db.getAddress(leadData.getInfluencerAddressMasterID());
									if(addressData != null){
										txtInfluencerAddress.setText(Html.fromHtml("<b>Address:</b> "+ addressData.getAddressLine1()
												+", "+addressData.getAddressLine2() +", "+addressData.getCity()+"-"+addressData.getPincode()
												+", "+addressData.getState()	+", "+addressData.getCountry()));
									}else{
										txtInfluencerAddress.setVisibility(View.GONE);
									}
								}else{
									txtInfluencerAddress.setVisibility(View.GONE);
								}
							}
							else{
								txt_influencer_h.setVisibility(View.GONE);
								txtInfluencerAddress.setVisibility(View.GONE);
								txtInfluencerName.setText(Html.fromHtml("<b>Influencer Not Mapped</b>"));
							}
						}else{
							txtInfluencerName.setVisibility(View.VISIBLE);
							txtInfluencerAddress.setVisibility(View.VISIBLE);

							txtInfluencerName.setText(""+db.getCustomerName(influencreID));
							if(leadData.getInfluencerAddressMasterID() != null&&leadData.getInfluencerAddressMasterID()>0){
								AddressData addressData = db.getAddress(leadData.getInfluencerAddressMasterID());
								if(addressData != null){
									txtInfluencerAddress.setText(Html.fromHtml("<b>Address:</b> "+ addressData.getAddressLine1()
											+", "+addressData.getAddressLine2() +", "+addressData.getCity()+"-"+addressData.getPincode()
											+", "+addressData.getState()	+", "+addressData.getCountry()));
								}else{
									txtInfluencerAddress.setVisibility(View.GONE);
								}
							}else{
								txtInfluencerAddress.setVisibility(View.GONE);
							}
						}
					}else{
						llInfluencer.setVisibility(View.GONE);
					}

					// This runs after the address step, so setting VISIBLE here takes precedence
					// over any GONE set there for a missing address. Only an unmapped customer in
					// mode 3 keeps it hidden.
					if(setting.getCustomTagging()==3){
						if(db.isCustomerMapped(custID)){
							txtCustomerTitle.setVisibility(View.VISIBLE);
							llContact.setVisibility(View.VISIBLE);
							tvCustAddress.setVisibility(View.VISIBLE);
						}else{
							txtCustomerId.setText(Html.fromHtml("<b>Customer Not Mapped</b>"));
							txtCustomerTitle.setVisibility(View.GONE);
							llContact.setVisibility(View.GONE);
							tvCustAddress.setVisibility(View.GONE);
						}
					}
					else{
						txtCustomerTitle.setVisibility(View.VISIBLE);
						llContact.setVisibility(View.VISIBLE);
						tvCustAddress.setVisibility(View.VISIBLE);
					}

					// A positive reassigned user overrides assignTo, otherwise assignTo keeps its
					// existing value. The assignee line is written only when the result is
					// positive.
					if(leadData.getReAssigned()>0)
					{
						assignTo = leadData.getReAssigned();
					}
					
					if(assignTo>0)
						txtAssignee.setText(Html.fromHtml("<b>Assigned To:</b> "+db.getUserName(assignTo)));

					// Scans the lead sources for the first one whose index equals the lead's
					// source ID, shows that entry's string form and stops.
					if(leadData.getLeadSourceID()>0)
					{
						ArrayList<LeadSourceData> leadSource=db.getLeadSources();
						if((leadSource != null && leadSource.size()>0))
						{
							for(int j=0;j<leadSource.size();j++)
							{
								if(leadSource.get(j).getLeadSourceIndex().intValue()==leadData.getLeadSourceID().intValue())
								{
									txtLeadSource.setText(Html.fromHtml(""+leadSource.get(j)));
									break;
								}
							}
						}
					}


					// Orientation ID 2 displays custOrienArray[1], and an ID of 0 leaves the field
					// untouched.
					if(leadData.getCustomerOrientationID()>0)
						txtCustOrin.setText(Html.fromHtml(""+custOrienArray[leadData.getCustomerOrientationID()-1]));

					// Lead types 1, 2 and 3 map to the red, orange and blue badges, and any other
					// value keeps the default image.
					if(leadData.getLeadTypeID()==1)
						imgLeadType.setImageResource(R.drawable.led_type_red_bg);
					else if(leadData.getLeadTypeID()==2)
						imgLeadType.setImageResource(R.drawable.led_type_orange_bg);
					else if(leadData.getLeadTypeID()==3)
						imgLeadType.setImageResource(R.drawable.led_type_blue_bg);

					// Both dates are stored as UTC strings and are shown only when non-empty,
					// reformatted through UIUtils.
					if(leadData.getOrderExpectedDate() != null && leadData.getOrderExpectedDate().length() > 0)
						txtOrderExpDate.setText(Html.fromHtml(""+UIUtils.getFormattedDateFromUTC(leadData.getOrderExpectedDate(),getApplicationContext())));

					if(leadData.getOriginalNextActionTime()!=null && leadData.getOriginalNextActionTime().length() > 0)
						txtNextAction.setText(Html.fromHtml(""+UIUtils.getFormattedDateFromUTC(leadData.getOriginalNextActionTime(),getApplicationContext())));

					// Remarks and their title are hidden together when the remarks are null or
					// empty.
					if(leadData.getRemarks()!=null && leadData.getRemarks().length() > 0) {
						txtRemark.setVisibility(View.VISIBLE);
						txtRemarksTitle.setVisibility(View.VISIBLE);
						txtRemark.setText(Html.fromHtml("" + leadData.getRemarks()));
					}else{
						txtRemark.setVisibility(View.GONE);
						txtRemarksTitle.setVisibility(View.GONE);
					}

					// Each product becomes one inflated row appended to viewProducts. The name
					// comes from the product if set, else the subcategory, else the category, so
					// product 0 with subcategory 7 shows "Sub Cat : " followed by that name.
					ArrayList<SalesPlanProductsList> orderList=new ArrayList<>();
					orderList=db.getLeadProduct(leadID);

					if(orderList != null && orderList.size()>0)
					{
						viewProducts.setVisibility(View.VISIBLE);
						for(int i=0;i<orderList.size();i++)
						{
							LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View mLinearView = inflater.inflate(R.layout.row_lead_product, null);
							TextView txtProductName = (TextView)mLinearView.findViewById(R.id.txt_product_name);
							TextView txtProductQty = (TextView)mLinearView.findViewById(R.id.txt_product_qty);
							TextView txtProductPrice = (TextView)mLinearView.findViewById(R.id.txt_product_price);

							if(orderList.get(i).getProductID()>0)
								txtProductName.setText(""+db.getProductName(orderList.get(i).getProductID()));
							else if(orderList.get(i).getSubCategoryID()>0)
								txtProductName.setText("Sub Cat : "+db.getSubcategoryName(orderList.get(i).getSubCategoryID()));
							else if(orderList.get(i).getCategoryID()>0)
								txtProductName.setText("Cat : "+db.getCategoryName(orderList.get(i).getCategoryID()));

							txtProductQty.setText(""+orderList.get(i).getQuantity()+" Nos.");
							// The company detail JSON is parsed again for every row. A missing
							// "currCode" throws, which jumps to the catch and leaves the stage
							// switches unset.
							JSONObject companyObj = new JSONObject(session.getCompanyDetail());
							String currCode = companyObj.getString("currCode");
							txtProductPrice.setText(currCode+" "+orderList.get(i).getBudget());

							viewProducts.addView(mLinearView);
						}
					}else{
						viewProducts.setVisibility(View.GONE);
					}

					// Each stage flag maps 0 to unchecked and any other value to checked.
					if(leadData.getProposalSubmitted()==0){
						tBtnAskedProposal.setChecked(false);
					}else{
						tBtnAskedProposal.setChecked(true);
					}

					if(leadData.getIsLeadQualified()==0){
						tBtnLeadQualified.setChecked(false);
					}else{
						tBtnLeadQualified.setChecked(true);
					}

					if(leadData.getIsTrialDone()==0){
						tbtnTrialDone.setChecked(false);
					}else{
						tbtnTrialDone.setChecked(true);
					}


					if(leadData.getIsNegotiationDone()==0){
						tbtnNegotiation.setChecked(false);
					}else{
						tbtnNegotiation.setChecked(true);
					}

					// Turning off clickability keeps the user from toggling stages on this screen.
					tBtnAskedProposal.setClickable(false);
					tBtnLeadQualified.setClickable(false);
					tbtnTrialDone.setClickable(false);
					tbtnNegotiation.setClickable(false);
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else{
			setActionBarDetail("Lead Thread");
		}

		// Lets child changes inside the status layout animate.
		LayoutTransition lt = new LayoutTransition();
		llLeadUpdate.setLayoutTransition(lt);
		if(!isRefreshed)
			calculateDistance(true);
	}

	/**
	 * Tapping either header re-runs the distance calculation with false, but only while
	 * isRefreshed is unset.
	 */
	@OnClick(R.id.ll_header1)
	public void refreshLocation(){
		if(!isRefreshed){
			calculateDistance(false);
		}
	}

	@OnClick(R.id.txt_current_location_h)
	public void refreshLoc(){
		if(!isRefreshed){
			calculateDistance(false);
		}
	}

   /*
    * Builds the options menu for a single lead's thread screen and routes each menu choice to another
    * screen, passing lead and customer identifiers as intent extras. onCreateOptionsMenu inflates the
    * full menu, then retitles and removes items based on server-provided menu settings, the user's
    * role, the key-customer flag and advanced settings. onOptionsItemSelected then handles whichever
    * items survive. Both methods share the fields below and the session, setting, db and cd helpers
    * available from LocationFetchActivity. The lead ID is read fresh from the launching intent's "ID"
    * extra each time, defaulting to 0 when absent.
    */

   @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflating first puts every item in place, so each findItem below returns an item and
        // later steps only ever remove items, never add them.
        getMenuInflater().inflate(R.menu.lead_thread_menu, menu);

        // for menu Settings
        if (session.getCustomMenuSettings() != null){
            customMenu = session.getCustomMenuSettings();
        }

        if (customMenu != null) {
            menuList = customMenu.getMenuList();

            if (menuList != null && menuList.size() > 0) {

                // Positions 52 through 60 of the menu list hold the nine lead-thread entries in a
                // fixed order. Each position is tied to one menu ID and is applied only when its
                // menuValue matches the expected key, so an entry with another key leaves that
                // item untouched. For example, position 55 with value "leadUpdateKeyAccount" and
                // isVisible 0 retitles action_update_keys and then removes it.
                for (int i = 52; i < 61; i++) {

                    if (i == 52) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadViewCustomerHistory")) {
                            MenuItem m = menu.findItem(R.id.action_view_customer_history);
                            // Prepending "" turns the local text into a String, and a null text
                            // becomes the literal title "null" rather than throwing.
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_view_customer_history);
                            }
                        }
                    } else if (i == 53) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadEditCustomer")) {
                            MenuItem m = menu.findItem(R.id.action_edit_customer);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_edit_customer);
                            }
                        }
                    } else if (i == 54) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadReassignLead")) {
                            MenuItem m = menu.findItem(R.id.action_assign);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_assign);
                            }
                        }
                    } else if (i == 55) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadUpdateKeyAccount")) {
                            MenuItem m = menu.findItem(R.id.action_update_keys);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_update_keys);
                            }
                        }
                    } else if (i == 56) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadUpdateLeadStatus")) {
                            MenuItem m = menu.findItem(R.id.action_update_status);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_update_status);
                            }
                        }
                    } else if (i == 57) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadEditLead")) {
                            MenuItem m = menu.findItem(R.id.action_edit_Lead);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_edit_Lead);
                            }
                        }
                    } else if (i == 58) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadCreateProposal")) {
                            MenuItem m = menu.findItem(R.id.action_create_proposal);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_create_proposal);
                            }
                        }
                    } else if (i == 59) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadCreateSalesOrder")) {
                            MenuItem m = menu.findItem(R.id.action_create_so);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_create_so);
                            }
                        }
                    } else if (i == 60) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadCustomerProfile")) {
                            MenuItem m = menu.findItem(R.id.action_customer_profile);
                            m.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_customer_profile);
                            }
                        }
                    }

                }
            }
        }

        // The role checks run after the settings pass, so they can hide items the settings left
        // visible but never restore removed ones. Role 9 loses five items and role 8 loses only
        // reassign. Role 7 loses reassign only when the manager-reassign setting is 0. Every other
        // role keeps what the settings allowed.
        if (session.getRoleID() == 9){
            menu.removeItem(R.id.action_assign);
            menu.removeItem(R.id.action_update_status);
            menu.removeItem(R.id.action_update_keys);
            menu.removeItem(R.id.action_create_proposal);
            menu.removeItem(R.id.action_create_so);

        }else if (session.getRoleID() == 8){
            menu.removeItem(R.id.action_assign);
        }else if (session.getRoleID() == 7){

            if (setting.getManagerLeadsReassign() == 0){
                menu.removeItem(R.id.action_assign);
            }
        }

        // Runs on every menu build, so the update-keys item appears only while isKeyCustomer is
        // true at that moment.
        if (!isKeyCustomer) {
            menu.removeItem(R.id.action_update_keys);
        }

        // With no advanced settings the profile item stays visible; the click handler then reports
        // that the URL is missing.
        if (session.getAdvanceSettings() != null){
            if (session.getAdvanceSettings().getLeadCustomerProfile() == 0){
                menu.removeItem(R.id.action_customer_profile);
            }

        }


        // Returns the superclass result, so any menu handling in LocationFetchActivity still
        // applies.
        return super.onCreateOptionsMenu(menu);
    }

   /**
    * Every handled case returns true to consume the tap, even when it only shows a toast.
    * Unmatched IDs fall through to the superclass.
    */
   @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();//go back to the previous Activity
                return true;

            case R.id.action_view_customer_history:
                // Viewing history needs connectivity. When custom tagging is 3, the customer must
                // also be mapped in the local database. With any other tagging value the screen
                // opens directly.
                if (cd.isConnectingToInternet()){
                    if (setting.getCustomTagging() == 3){
                        if (db.isCustomerMapped(custID)){

                            Intent i = new Intent(this, CustomerHistoryActivity.class);
                            i.putExtra("CustomerID",custID);
                            startActivity(i);

                        }else {
                            toast("Customer is not mapped, so you can't view customer history");
                        }
                    }else {
                        Intent i = new Intent(this, CustomerHistoryActivity.class);
                        i.putExtra("CustomerID",custID);
                        startActivity(i);
                    }

                }else {
                    toast("Please check your network connectivity.");
                }
                return true;

            // Both picture screens receive the whole leadData object under "lead_detail", with no
            // connectivity or status checks.
            case R.id.action_view_picture:
                Intent viewPic = new Intent(this, ViewPictureLeadActivity.class);
                viewPic.putExtra("lead_detail",leadData);
                startActivity(viewPic);
                return true;

            case R.id.action_add_picture:
                Intent addPic = new Intent(this, AddPictureLeadActivity.class);
                addPic.putExtra("lead_detail",leadData);
                startActivity(addPic);
                return true;

            case R.id.action_update_keys:
                if (isKeyCustomer){
                    Intent update = new Intent(this, KeyCustomerThreadActivity.class);
                    update.putExtra("CustomerID",custID);
                    startActivity(update);
                }else {
                    toast("This is not Key Customer.");
                }
                return true;

            case R.id.action_create_proposal:
                // The customer is reloaded from the local database by custID. Status 1 or 4 blocks
                // the proposal, and the message calls such customers pending.
                CustomerVendorResult custDetailProposal = db.getCustomer(custID);
                if (custDetailProposal.getStatusID() == 1 || custDetailProposal.getStatusID() == 4) {
                    toast("Customer is pending, so you can't create Proposal");
                } else {
                    Log.e("Lead Thread", "LeadID: " + getIntent().getIntExtra("ID", 0));
                    Intent addProposal = new Intent(this, AddProposalActivity.class);
                    addProposal.putExtra("LeadID", getIntent().getIntExtra("ID", 0));
                    addProposal.putExtra("CustomerID", custID);
                    startActivity(addProposal);
                }
                return true;

            case R.id.action_create_so:
                CustomerVendorResult custDetailSO = db.getCustomer(custID);
                // Same pending rule as proposals: status 1 or 4 stops the sales order before any
                // settings are checked.
                if (custDetailSO.getStatusID() == 1 || custDetailSO.getStatusID() == 4) {
                    toast("Customer is pending, so you can't create Sales Order");
                } else {
                    // When advanced settings exist and the trial flag is 1, the order opens only
                    // if checkForTrialSuccessfulStatus returns true. With no advanced settings, or
                    // any other flag value, it opens at once. All three launching branches build
                    // the same intent.
                    if (session.getAdvanceSettings() != null){

                        if (session.getAdvanceSettings().getMandatoryTrialSuccessfulStatusForOrderInLead() == 1){
                            if (checkForTrialSuccessfulStatus()){
                                Intent addSO = new Intent(this, AddEditSalesOrderActivity.class);
                                addSO.putExtra("LeadID", getIntent().getIntExtra("ID", 0));
                                addSO.putExtra("CustomerID", custID);
                                startActivity(addSO);
                            }else {
                                toast("Please update lead status to 'Trial Successful to place order");
                            }
                        }else {
                            Intent addSO = new Intent(this, AddEditSalesOrderActivity.class);
                            addSO.putExtra("LeadID", getIntent().getIntExtra("ID", 0));
                            addSO.putExtra("CustomerID", custID);
                            startActivity(addSO);
                        }

                    }else {
                        Intent addSO = new Intent(this, AddEditSalesOrderActivity.class);
                        addSO.putExtra("LeadID", getIntent().getIntExtra("ID", 0));
                        addSO.putExtra("CustomerID", custID);
                        startActivity(addSO);
                    }

                }
                return true;

            case R.id.action_assign:

                // getUsers is called only when cd reports a connection; otherwise the user just
                // gets the connectivity toast.
                if (cd.isConnectingToInternet()){
                    getUsers();
                }else {
                    toast("Please check your network connectivity.");
                }

                return true;

            case R.id.action_update_status:
                // With custom tagging 3, the status update requires a mapped customer; any other
                // tagging value skips that check. In both branches the "lead_detail" extra is
                // attached only when list has entries. Otherwise only the lead ID is logged, and
                // the screen receives just the customer, influencer and lead IDs.
                if (setting.getCustomTagging() == 3) {

                    if (db.isCustomerMapped(custID)) {

                        Intent updateLeadStatus = new Intent(this, UpdateLeadStatusActivity.class);
                        if (list != null && list.size() > 0) {
                            Log.e("LeadThread", "lsData==> " + list.size());
                            updateLeadStatus.putExtra("lead_detail", list.get(0));
                        } else {
                            Log.e("LeadThread", "leadData==> " + getIntent().getIntExtra("ID", 0));
                        }

                        updateLeadStatus.putExtra("CustomerID", custID);
                        updateLeadStatus.putExtra("InfluencerID",influencreID);
                        updateLeadStatus.putExtra("LeadID", getIntent().getIntExtra("ID", 0));
                        startActivity(updateLeadStatus);
                    }else {
                        toast("Customer is not mapped, so you can't update lead status");
                    }
                }else {
                        Intent updateLeadStatus = new Intent(this, UpdateLeadStatusActivity.class);
                        if (list != null && list.size() > 0) {
                            Log.e("LeadThread", "lsData==> " + list.size());
                        updateLeadStatus.putExtra("lead_detail", list.get(0));
                        } else {
                        Log.e("LeadThread", "leadData==> " + getIntent().getIntExtra("ID", 0));
                            }

                            updateLeadStatus.putExtra("CustomerID", custID);
                            updateLeadStatus.putExtra("InfluencerID",influencreID);
                            updateLeadStatus.putExtra("LeadID", getIntent().getIntExtra("ID", 0));
                            startActivity(updateLeadStatus);
                        }

                return true;

            case R.id.action_edit_Lead:
                Intent editLead = new Intent(this, AddEditLeadActivity.class);
                // Flags edit mode with the string "yes" and identifies the lead only by the
                // intent's "ID" extra.
                editLead.putExtra("lead_edit","yes");
               editLead.putExtra("LeadID",getIntent().getIntExtra("ID",0));
                // This is the only screen started for a result here, with request code 1.
                startActivityForResult(editLead,1);
                return true;

            case R.id.action_edit_customer:
                // Editing follows the same mapping rule as status updates when custom tagging is
                // 3. Two cases give the identical pending toast: status 1 or 4, or an inactive
                // customer. Only an active, non-pending customer opens CompanySetupActivity with
                // Type "U", className "LeadThread" and the full record.
                if (setting.getCustomTagging() == 3){
                    if (db.isCustomerMapped(custID)){
                        CustomerVendorResult custDetail = db.getCustomer(custID);
                        if (custDetail.getStatusID() == 1 || custDetail.getStatusID() == 4){
                            toast("Customer is pending, so you can't edit it");
                        }else {
                            if (custDetail.getIsActive()){
                                Intent editCust = new Intent(this, CompanySetupActivity.class);
                                editCust.putExtra("Type", "U");
                                editCust.putExtra("className","LeadThread");
                                editCust.putExtra("Detail", custDetail);
                                startActivity(editCust);
                            }else {
                                toast("Customer is pending, so you can't edit it");
                            }

                        }

                    }else {
                        toast("Customer is not mapped, so you can't edit it");
                    }
                }else {
                    CustomerVendorResult custDetail = db.getCustomer(custID);
                    if (custDetail.getStatusID() == 1 || custDetail.getStatusID() == 4){
                        toast("Customer is pending, so you can't edit it");
                    }else {
                        if (custDetail.getIsActive()){
                            Intent editCust = new Intent(this, CompanySetupActivity.class);
                            editCust.putExtra("Type", "U");
                            editCust.putExtra("className","LeadThread");
                            editCust.putExtra("Detail", custDetail);
                            startActivity(editCust);
                        }else {
                            toast("Customer is pending, so you can't edit it");
                        }
                    }
                }
                return true;

            case R.id.action_home:

                // The home destination depends on the role: 9 goes to "report", 5 to 7 go to
                // "dashboard" and 8 goes to "salesplan". Any other role does nothing, but the tap
                // is still consumed.
                if (session.getRoleID() == 9){
                    startActivity("goto","report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7 ){
                    startActivity("goto","dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8){
                    startActivity("goto","salesplan", HomeActivity.class);
                }

                return true;

            case R.id.action_map:
                // The lead is reloaded from the database by the intent ID, and its customer and
                // address IDs are used instead of custID. The address supplies the "lat" and
                // "lang" extras.
                try {
                    int id = getIntent().getIntExtra("ID", 0);
                    LeadListResult lead = db.getLeadDetail(id);

                    if (setting.getCustomTagging() == 3){
                        if (db.isCustomerMapped(lead.getCustomerID())){
                            AddressData ad = db.getAddress(lead.getAddressMasterID());

                            Intent i = new Intent(LeadThreadOldActivity.this, GoogleMapActivity.class);
                            i.putExtra("lat",ad.getLattitude());
                            i.putExtra("lang",ad.getLongitude());
                            i.putExtra("CustomerID",lead.getCustomerID());
                            i.putExtra("AddressMasterID",lead.getAddressMasterID());
                            startActivity(i);
                        }else {
                            toast("Customer Not Mapped, So you can't get location");
                        }
                    }else {
                        AddressData ad = db.getAddress(lead.getAddressMasterID());

                        Intent i = new Intent(LeadThreadOldActivity.this, GoogleMapActivity.class);
                        i.putExtra("lat",ad.getLattitude());
                        i.putExtra("lang",ad.getLongitude());
                        i.putExtra("CustomerID",lead.getCustomerID());
                        i.putExtra("AddressMasterID",lead.getAddressMasterID());
                        startActivity(i);
                    }

                }catch (Exception e){
                    Log.e("LeadThread", "Map On Menu, Exception: "+e );
                }

                return true;

            case R.id.action_customer_profile:

                try {
                    if (session.getAdvanceSettings() != null){
                        // An empty profile URL is reported as unavailable without attempting to
                        // open anything.
                        if (session.getAdvanceSettings().getLeadCustomerProfileURL().length() > 0){
                            String profileUrl = session.getAdvanceSettings().getLeadCustomerProfileURL();
                            // ACTION_VIEW hands the URL to whatever app handles it. If none can,
                            // startActivity throws, and the catch below shows the invalid-URL
                            // toast.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(profileUrl));
                            startActivity(i);
                        }else {
                            toast("Customer Profile URL not available");
                        }
                    }else {
                        toast("Customer Profile URL not available");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    toast("Please set valid URL for Customer Profile");
                }

                return true;


            // Unknown items, including menu entries added by LocationFetchActivity, are left to
            // the superclass.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
     * Renders the history of one lead as a vertical stack of rows, one for each lead status entry that
     * db returns for the intent extra "ID". getLeadUpdates inflates a row layout for each entry and
     * fills in its dates, interaction icon, contact, outcome, remarks and up to five picture links.
     * The entry's outcome ID decides which of the row's sections are shown. Lead-level flags read once
     * from the lead detail set the four switches, which are then locked. Each row is filled inside its
     * own try block, and the row is added to the container even if filling it fails partway.
     */

    /**
     * Builds one row per status entry of the lead named by the intent extra. Views must already be
     * bound, because the switches and container are used directly. If db returns null or an empty
     * list, nothing is added and the container is left as it was.
     */
    public void getLeadUpdates(){
        list = new ArrayList<LeadStatus>();

        // The lead ID comes from the intent extra "ID", defaulting to 0 when absent. The same
        // lookup is repeated for the detail and for the deletes below.
        list = db.getLeadStatus(getIntent().getIntExtra("ID",0));
        // Read once and shared by every row. Only the switch states use it, so every row writes
        // the same four values. If it is null, each row fails at the switch step and is still
        // added half-filled.
        LeadListResult leadDetail = db.getLeadDetail(getIntent().getIntExtra("ID",0));
       if(list != null && list.size() > 0){
           for(int i =0;i<list.size();i++){
               // A fresh inflater and row view per entry. The row is inflated without a parent and
               // is attached at the end of the loop body at index i.
               LayoutInflater mInflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
               View convertView = mInflater.inflate(R.layout.row_list_lead_status, null);
               LinearLayout leadThread = (LinearLayout)convertView.findViewById(R.id.ll_lead_thread);
               TextView updateTime =(TextView)convertView.findViewById(R.id.txt_updated_time);
               ImageView timeline =(ImageView) convertView.findViewById(R.id.txt_interaction_type);
               TextView contactName =(TextView)convertView.findViewById(R.id.txt_interaction_with);
               TextView interactionTime =(TextView)convertView.findViewById(R.id.txt_interaction_time);
               TextView txtOutcome =(TextView)convertView.findViewById(R.id.txt_outcome);
               TextView txtCustOrien =(TextView)convertView.findViewById(R.id.txt_cust_orientation);
               TextView txtNextInteracTime =(TextView)convertView.findViewById(R.id.txt_next_interaction);
               TextView txtOrderLostReason =(TextView)convertView.findViewById(R.id.txt_order_lost_reason);
               TextView txtOrderLostTo =(TextView)convertView.findViewById(R.id.txt_order_lost_to);
               LinearLayout viewProducts =(LinearLayout)convertView.findViewById(R.id.view_products);
               TextView txtNextInteracTimeHeader =(TextView)convertView.findViewById(R.id.txt_next_interaction_h);
               TextView txtCustOrienHeader =(TextView)convertView.findViewById(R.id.txt_customer_orientation_h);
               View viewOrderLost =convertView.findViewById(R.id.view_order_lost);
               TextView txtOrderLostReasonHeader =(TextView)convertView.findViewById(R.id.txt_order_lost_reason_h);
               TextView txtOrderLostHeader =(TextView)convertView.findViewById(R.id.txt_order_lost_to_h);
               TextView txtOutcomeH =(TextView)convertView.findViewById(R.id.txt_outcome_h);
               TextView txtRemarksH =(TextView)convertView.findViewById(R.id.txt_remarks_h);
               TextView txtRemarks =(TextView)convertView.findViewById(R.id.txt_remarks);
               View viewNextInteractionInner =convertView.findViewById(R.id.view_next_interaction);
               ImageView imNextAction =(ImageView)convertView.findViewById(R.id.iv_next_action);
               RelativeLayout imNextIAction =(RelativeLayout) convertView.findViewById(R.id.rl_next_action);
               TextView viewImage =(TextView)convertView.findViewById(R.id.txt_view_image);
               TextView viewImage2 =(TextView)convertView.findViewById(R.id.txt_view_image2);
               TextView viewImage3 =(TextView)convertView.findViewById(R.id.txt_view_image3);
               TextView viewImage4 =(TextView)convertView.findViewById(R.id.txt_view_image4);
               final TextView viewImage5 =(TextView)convertView.findViewById(R.id.txt_view_image5);
               TextView txtInfluencer =(TextView)convertView.findViewById(R.id.txt_customer_or_influencer);

               // Each row has its own try block, so an exception in one entry is logged and the
               // loop moves on to the next entry rather than aborting the whole list.
               try{
                   // Header and link labels are set as bold or underlined HTML on every row before
                   // any entry data is read. A row that fails later still shows its headers.
                   txtNextInteracTimeHeader.setText(Html.fromHtml("<b>Next Action Date</b>"));
                   txtCustOrienHeader.setText(Html.fromHtml("<b>Customer Orientation</b>"));
                   txtOrderLostReasonHeader.setText(Html.fromHtml("<b>Order Lost Reason</b>"));
                   txtOrderLostHeader.setText(Html.fromHtml("<b>Order Lost To</b>"));
                   txtOutcomeH.setText(Html.fromHtml("<b>Outcome</b>"));
                   txtRemarksH.setText(Html.fromHtml("<b>Remarks</b>"));
                   viewImage.setText(Html.fromHtml("<b><u>View Picture 1</u></b>"));
                   viewImage2.setText(Html.fromHtml("<b><u>View Picture 2</u></b>"));
                   viewImage3.setText(Html.fromHtml("<b><u>View Picture 3</u></b>"));
                   viewImage4.setText(Html.fromHtml("<b><u>View Picture 4</u></b>"));
                   viewImage5.setText(Html.fromHtml("<b><u>View Picture 5</u></b>"));
                   // Declared final so the five picture click listeners below can capture this
                   // entry and read its paths when tapped.
                   final LeadStatus lsData = list.get(i);
                   Log.d("ls Size",""+list.size());
                   // An entry with ID 0 gets the reject background but otherwise renders like any
                   // other row.
                   if (lsData.getID()==0){
                       leadThread.setBackgroundColor(getResources().getColor(R.color.reject_color));
                   }
                       // Outcome IDs 7, 1, 6 and 4 are all treated as closed. getOutcomeID is
                       // unboxed here, so a null outcome throws and the catch below handles it
                       // before anything row-specific is set.
                       if(lsData.getOutcomeID() == 7 || lsData.getOutcomeID() == 1 || lsData.getOutcomeID() == 6 || lsData.getOutcomeID() == 4){
                           // A closed lead is removed locally and the screen is left
                           toast("This lead is closed.");
                           // The lead record is deleted before its status rows, both keyed by the
                           // intent ID.
                           db.deleteLead(getIntent().getIntExtra("ID",0));
                           db.deleteLeadStatus(getIntent().getIntExtra("ID",0));

                           // finish does not stop this method by itself. The return that follows
                           // exits getLeadUpdates, so this row and every later row are never
                           // added.
                           finish();
                           return;
                       } else {


                           // The entry's created time is shown as a date only, converted from UTC
                           // by UIUtils.
                           updateTime.setText(UIUtils.getFormattedDateFromUTC(lsData.getCreatedTime(), getApplicationContext()));



                           // Interaction types 1 to 5 map to call, meeting, sms, email and
                           // whatsapp icons. Any other value keeps the layout's default image.
                           if(lsData.getInteractionTypeID()==1){
                               timeline.setImageResource(R.drawable.lead_call);
                           } else if(lsData.getInteractionTypeID()==2){
                               timeline.setImageResource(R.drawable.lead_meeting);
                           } else if(lsData.getInteractionTypeID()==3){
                               timeline.setImageResource(R.drawable.lead_sms);
                           } else if(lsData.getInteractionTypeID()==4){
                               timeline.setImageResource(R.drawable.lead_email);
                           } else if(lsData.getInteractionTypeID()==5){
                               timeline.setImageResource(R.drawable.lead_whatsapp);
                           }

                           // The tag appears only when the lead has an influencer contact. Then a
                           // status source of "I", compared case-insensitively, reads
                           // "[Influencer]" and anything else reads "[Customer]".
                           boolean isContactExist = db.isLeadContainInfluencer(lsData.getLeadID());
                           if(!isContactExist){
                               txtInfluencer.setVisibility(View.GONE);
                           } else{
                               txtInfluencer.setVisibility(View.VISIBLE);
                               if(lsData.getStatusFrom().equalsIgnoreCase("I")){
                                   txtInfluencer.setText("[Influencer]");
                               } else{
                                   txtInfluencer.setText("[Customer]");
                               }
                           }


                           // An interaction-with value of 0 means no contact, so the no_contact
                           // string is shown instead of a name.
                           if(lsData.getInteractionWith() != 0){
                               contactName.setText(lsData.getInteracNWithName(this));
                           } else{
                               contactName.setText(getString(R.string.no_contact));
                           }


                           // The date and time are formatted separately from the same UTC value
                           // and joined with one space.
                           interactionTime.setText(Html.fromHtml(UIUtils.getFormattedDateFromUTC(lsData.getInteractionTime(),
                                   getApplicationContext()) + " "
                                   + UIUtils.getFormattedTimeFromUTC(lsData.getInteractionTime(),
                                   getApplicationContext())));


                           // The outcome list is fetched again for every row. The loop takes the
                           // first entry whose index ID equals this row's outcome ID. If none
                           // match, txtOutcome keeps its layout text.
                           ArrayList<LeadOutcomeData> leadOutcomeList = db.getLeadOutcomes(true, custID);

                           if (leadOutcomeList != null && leadOutcomeList.size() > 0) {

                               for (int j = 0; j < leadOutcomeList.size(); j++) {
                                   // Both sides are compared through intValue, so the match is by
                                   // numeric value rather than by Integer object identity.
                                   if (leadOutcomeList.get(j).getLeadOutcomeIndexID().intValue() == lsData.getOutcomeID().intValue()) {
                                       txtOutcome.setText(Html.fromHtml("" + leadOutcomeList.get(j).getLeadOutcomeValue()));
                                       break;
                                   }
                               }
                           } else {
                               // Only when the outcome list is null or empty is the value view
                               // hidden. The Outcome header above it stays visible.
                               txtOutcome.setVisibility(View.GONE);
                           }

                           // Remarks that are null or empty hide both the header and the value.
                           // Non-empty remarks are rendered as HTML.
                           if (lsData.getRemarks() != null && lsData.getRemarks().length() > 0) {
                               txtRemarks.setText(Html.fromHtml("" + lsData.getRemarks()));
                           } else {
                               txtRemarksH.setVisibility(View.GONE);
                               txtRemarks.setVisibility(View.GONE);
                           }

                           // A picture link appears only when its path is longer than 5
                           // characters. For example, "a.jpg" has length 5 and stays hidden, while
                           // "/a.jpg" has length 6 and is shown.
                           if (lsData.getImagePath() != null && lsData.getImagePath().length() > 5) {
                               viewImage.setVisibility(View.VISIBLE);
                           } else {
                               viewImage.setVisibility(View.GONE);
                           }

                           // The listener repeats the length check at tap time. It passes the path
                           // plus the entry's image latitude, longitude and timestamp to
                           // ViewImageLeadStatusActivity.
                           viewImage.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   String imagePath = lsData.getImagePath();
                                   if (imagePath != null && imagePath.length() > 5) {
                                       Intent intent = new Intent(LeadThreadOldActivity.this, ViewImageLeadStatusActivity.class);
                                       intent.putExtra("leadImage", imagePath);
                                       intent.putExtra("ImageLattitude", lsData.getImageLattitude());
                                       intent.putExtra("ImageLongitude", lsData.getImageLongitude());
                                       intent.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                       startActivity(intent);
                                   }
                               }
                           });


                           if (lsData.getImagePath2() != null && lsData.getImagePath2().length() > 5) {
                               viewImage2.setVisibility(View.VISIBLE);
                           } else {
                               viewImage2.setVisibility(View.GONE);
                           }

                           // Same launch as picture 1 but with the second path. The latitude,
                           // longitude and timestamp extras still come from the entry's single set
                           // of image fields.
                           viewImage2.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   String imagePath = lsData.getImagePath2();
                                   if (imagePath != null && imagePath.length() > 5) {
                                       Intent intent = new Intent(LeadThreadOldActivity.this, ViewImageLeadStatusActivity.class);
                                       intent.putExtra("leadImage", imagePath);
                                       intent.putExtra("ImageLattitude", lsData.getImageLattitude());
                                       intent.putExtra("ImageLongitude", lsData.getImageLongitude());
                                       intent.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                       startActivity(intent);
                                   }
                               }
                           });


                           if (lsData.getImagePath3() != null && lsData.getImagePath3().length() > 5) {
                               viewImage3.setVisibility(View.VISIBLE);
                           } else {
                               viewImage3.setVisibility(View.GONE);
                           }
                           // Third picture, launched the same way with the same shared location
                           // and timestamp extras.
                           viewImage3.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   String imagePath = lsData.getImagePath3();
                                   if (imagePath != null && imagePath.length() > 5) {
                                       Intent intent = new Intent(LeadThreadOldActivity.this, ViewImageLeadStatusActivity.class);
                                       intent.putExtra("leadImage", imagePath);
                                       intent.putExtra("ImageLattitude", lsData.getImageLattitude());
                                       intent.putExtra("ImageLongitude", lsData.getImageLongitude());
                                       intent.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                       startActivity(intent);
                                   }
                               }
                           });


                           if (lsData.getImagePath4() != null && lsData.getImagePath4().length() > 5) {
                               viewImage4.setVisibility(View.VISIBLE);
                           } else {
                               viewImage4.setVisibility(View.GONE);
                           }

                           // Fourth picture, launched the same way with the same shared location
                           // and timestamp extras.
                           viewImage4.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   String imagePath = lsData.getImagePath4();
                                   if (imagePath != null && imagePath.length() > 5) {
                                       Intent intent = new Intent(LeadThreadOldActivity.this, ViewImageLeadStatusActivity.class);
                                       intent.putExtra("leadImage", imagePath);
                                       intent.putExtra("ImageLattitude", lsData.getImageLattitude());
                                       intent.putExtra("ImageLongitude", lsData.getImageLongitude());
                                       intent.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                       startActivity(intent);
                                   }
                               }
                           });


                           if (lsData.getImagePath5() != null && lsData.getImagePath5().length() > 5) {
                               viewImage5.setVisibility(View.VISIBLE);
                           } else {
                               viewImage5.setVisibility(View.GONE);
                           }

                           // Fifth picture, launched the same way with the same shared location
                           // and timestamp extras.
                           viewImage5.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   String imagePath = lsData.getImagePath5();
                                   if (imagePath != null && imagePath.length() > 5) {
                                       Intent intent = new Intent(LeadThreadOldActivity.this, ViewImageLeadStatusActivity.class);
                                       intent.putExtra("leadImage", imagePath);
                                       intent.putExtra("ImageLattitude", lsData.getImageLattitude());
                                       intent.putExtra("ImageLongitude", lsData.getImageLongitude());
                                       intent.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                       startActivity(intent);
                                   }
                               }
                           });



                           // The switches are made clickable only while their checked state is
                           // written from the lead detail. They are then made non-clickable, so
                           // taps do not change them.
                           tBtnAskedProposal.setClickable(true);
                           tBtnLeadQualified.setClickable(true);
                           tbtnTrialDone.setClickable(true);
                           tbtnNegotiation.setClickable(true);
                           // Any nonzero flag counts as true. For example, a proposal value of 2
                           // checks the switch just as 1 does.
                           if (leadDetail.getProposalSubmitted() != 0) {
                               tBtnAskedProposal.setChecked(true);
                           } else {
                            tBtnAskedProposal.setChecked(false);
                           }
                           if (leadDetail.getIsLeadQualified() != 0) {
                               tBtnLeadQualified.setChecked(true);
                           } else {
                               tBtnLeadQualified.setChecked(false);
                           }
                           if (leadDetail.getIsTrialDone() != 0) {
                               tbtnTrialDone.setChecked(true);
                           } else {
                               tbtnTrialDone.setChecked(false);
                           }
                           if (leadDetail.getIsNegotiationDone() != 0) {
                               tbtnNegotiation.setChecked(true);
                           } else {
                               tbtnNegotiation.setChecked(false);
                           }

                           // Locking happens after all four states are written. An exception
                           // between these points leaves the switches clickable.
                           tBtnAskedProposal.setClickable(false);
                           tBtnLeadQualified.setClickable(false);
                           tbtnTrialDone.setClickable(false);
                           tbtnNegotiation.setClickable(false);

                           // Outcome 1 hides every optional section: next action, orientation,
                           // order lost and products.
                           if (lsData.getOutcomeID() == 1) {
                               txtNextInteracTimeHeader.setVisibility(View.GONE);
                               txtCustOrienHeader.setVisibility(View.GONE);
                               viewOrderLost.setVisibility(View.GONE);
                               txtOrderLostReasonHeader.setVisibility(View.GONE);
                               txtOrderLostHeader.setVisibility(View.GONE);
                               viewNextInteractionInner.setVisibility(View.GONE);
                               imNextIAction.setVisibility(View.GONE);
                               txtCustOrien.setVisibility(View.GONE);

                               viewProducts.setVisibility(View.GONE);
                               txtOrderLostReason.setVisibility(View.GONE);
                               txtOrderLostTo.setVisibility(View.GONE);
                           }else if(lsData.getOutcomeID() == 2){
                               // Outcome 2 shows only the next-action section. Orientation, order
                               // lost and products stay hidden.
                               txtNextInteracTimeHeader.setVisibility(View.VISIBLE);
                               txtCustOrienHeader.setVisibility(View.GONE);
                               viewOrderLost.setVisibility(View.GONE);
                               txtOrderLostReasonHeader.setVisibility(View.GONE);
                               txtOrderLostHeader.setVisibility(View.GONE);
                               viewNextInteractionInner.setVisibility(View.VISIBLE);
                               imNextIAction.setVisibility(View.VISIBLE);
                               txtCustOrien.setVisibility(View.GONE);

                               viewProducts.setVisibility(View.GONE);
                               txtOrderLostReason.setVisibility(View.GONE);

                               txtOrderLostTo.setVisibility(View.GONE);

                               // The next action is shown as a date only, without a time.
                               txtNextInteracTime.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(), getApplicationContext())));
                               // Next-action IDs map 1 to call, 2 to meeting, 3 to email and 4 to
                               // sms. This order differs from the interaction-type icons above,
                               // where 3 is sms and 4 is email. IDs above 4 keep the default
                               // image.
                               if (lsData.getNextActionID() > 0){
                                   if(lsData.getNextActionID() == 1){
                                       imNextAction.setImageResource(R.drawable.lead_call);
                                   } else if(lsData.getNextActionID() == 2){
                                       imNextAction.setImageResource(R.drawable.lead_meeting);
                                   } else if(lsData.getNextActionID() == 3){
                                       imNextAction.setImageResource(R.drawable.lead_email);
                                   } else if(lsData.getNextActionID() == 4){
                                       imNextAction.setImageResource(R.drawable.lead_sms);
                                   }
                               }else {
                                   // With no next action (ID 0 or below), the section shown just
                                   // above is hidden again. The order of these visibility writes
                                   // decides the final state.
                                   viewNextInteractionInner.setVisibility(View.GONE);
                                   txtNextInteracTimeHeader.setVisibility(View.GONE);
                                   imNextIAction.setVisibility(View.GONE);


                               }


                           } else if(lsData.getOutcomeID() == 3){
                               // Outcome 3 hides every optional section, the same as outcome 1.
                               txtNextInteracTimeHeader.setVisibility(View.GONE);
                               txtCustOrienHeader.setVisibility(View.GONE);
                               viewOrderLost.setVisibility(View.GONE);
                               txtOrderLostReasonHeader.setVisibility(View.GONE);
                               txtOrderLostHeader.setVisibility(View.GONE);
                               viewNextInteractionInner.setVisibility(View.GONE);
                               imNextIAction.setVisibility(View.GONE);
                               txtCustOrien.setVisibility(View.GONE);

                               viewProducts.setVisibility(View.GONE);
                               txtOrderLostReason.setVisibility(View.GONE);

                               txtOrderLostTo.setVisibility(View.GONE);

                           }else if(lsData.getOutcomeID() == 4){
                               // Outcome 4 hides every optional section, the same as outcome 1.
                               txtNextInteracTimeHeader.setVisibility(View.GONE);
                               txtCustOrienHeader.setVisibility(View.GONE);
                               viewOrderLost.setVisibility(View.GONE);
                               txtOrderLostReasonHeader.setVisibility(View.GONE);
                               txtOrderLostHeader.setVisibility(View.GONE);
                               viewNextInteractionInner.setVisibility(View.GONE);
                               imNextIAction.setVisibility(View.GONE);
                               txtCustOrien.setVisibility(View.GONE);

                               viewProducts.setVisibility(View.GONE);
                               txtOrderLostReason.setVisibility(View.GONE);

                               txtOrderLostTo.setVisibility(View.GONE);

                           } else if(lsData.getOutcomeID() == 5 ){
                               // Outcome 5 shows next action, customer orientation and products,
                               // and hides the order-lost section.
                               txtNextInteracTimeHeader.setVisibility(View.VISIBLE);
                               txtCustOrienHeader.setVisibility(View.VISIBLE);
                               viewOrderLost.setVisibility(View.GONE);
                               txtOrderLostReasonHeader.setVisibility(View.GONE);
                               txtOrderLostHeader.setVisibility(View.GONE);
                               viewNextInteractionInner.setVisibility(View.VISIBLE);
                               imNextIAction.setVisibility(View.VISIBLE);
                               txtCustOrien.setVisibility(View.VISIBLE);
                               viewProducts.setVisibility(View.VISIBLE);
                               txtOrderLostReason.setVisibility(View.GONE);

                               txtOrderLostTo.setVisibility(View.GONE);

                               // The orientation ID is 1-based. For example, ID 2 reads
                               // custOrienArray[1]. An ID of 0 or beyond the array length throws,
                               // the catch takes over, and the rest of this row stays unfilled.
                               txtCustOrien.setText(Html.fromHtml("" + custOrienArray[lsData.getCustomerOrientationID() - 1]));


                               txtNextInteracTime.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(), getApplicationContext())));
                               // Same next-action icon mapping and hiding rule as for outcome 2.
                               if (lsData.getNextActionID() > 0) {
                                   if (lsData.getNextActionID() == 1) {
                                       imNextAction.setImageResource(R.drawable.lead_call);
                                   } else if (lsData.getNextActionID() == 2) {
                                       imNextAction.setImageResource(R.drawable.lead_meeting);
                                   } else if (lsData.getNextActionID() == 3) {
                                       imNextAction.setImageResource(R.drawable.lead_email);
                                   } else if (lsData.getNextActionID() == 4) {
                                       imNextAction.setImageResource(R.drawable.lead_sms);
                                   }
                               } else {
                                   viewNextInteractionInner.setVisibility(View.GONE);
                                   txtNextInteracTimeHeader.setVisibility(View.GONE);
                                   imNextIAction.setVisibility(View.GONE);
                               }

                               ArrayList<SalesPlanProductsList> leadProducts = new ArrayList<>();
                               // Products are looked up by this status entry's own ID, not the
                               // lead ID, so each row lists the products recorded with that
                               // update.
                               leadProducts = db.getLSProduct(lsData.getID());

                               if (leadProducts != null && leadProducts.size() > 0) {
                                   viewProducts.setVisibility(View.VISIBLE);
                                   for (int j = 0; j < leadProducts.size(); j++) {
                                       // Each product gets its own inflated row_lead_product view,
                                       // appended to viewProducts in list order.
                                       LayoutInflater inflater = (LayoutInflater) this
                                               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                       View productView = inflater.inflate(R.layout.row_lead_product, null);
                                       TextView productName = (TextView) productView.findViewById(R.id.txt_product_name);
                                       TextView qty = (TextView) productView.findViewById(R.id.txt_product_qty);
                                       TextView price = (TextView) productView.findViewById(R.id.txt_product_price);
                                       // The label uses the most specific ID that is positive:
                                       // product name first, then "Sub Cat : " with the
                                       // subcategory name, then "Cat : " with the category name.
                                       // When all three IDs are 0 or below, the name keeps its
                                       // layout text.
                                       if ((leadProducts.get(j).getProductID()) > 0) {
                                           productName.setText("" + db.getProductName(leadProducts.get(j).getProductID()));
                                       } else if ((leadProducts.get(j).getSubCategoryID()) > 0) {
                                           productName.setText("Sub Cat : " + db.getSubcategoryName(leadProducts.get(j).getSubCategoryID()));
                                       } else if ((leadProducts.get(j).getCategoryID()) > 0) {
                                           productName.setText("Cat : " + db.getCategoryName(leadProducts.get(j).getCategoryID()));
                                       }
                                       // Quantity is followed by " Nos.", so a quantity of 3 reads
                                       // "3 Nos.".
                                       qty.setText(leadProducts.get(j).getQuantity() + " Nos.");
                                       // The company detail JSON is parsed for every product to
                                       // read "currCode". The price reads that code, a space, then
                                       // the budget. A parse failure or a missing key throws into
                                       // the row's catch.
                                       price.setText(new JSONObject(session.getCompanyDetail()).getString("currCode") + " " + leadProducts.get(j).getBudget());
                                       viewProducts.addView(productView);
                                   }

                               } else {
                                   // No products, or a null list, hides the product area that was
                                   // made visible above.
                                   viewProducts.setVisibility(View.GONE);
                               }


                           } else if (lsData.getOutcomeID() == 6) {
                           // Outcome 6 shows only the order-lost section, with reason and
                           // competitor, and hides next action, orientation and products.
                           txtNextInteracTimeHeader.setVisibility(View.GONE);
                           txtCustOrienHeader.setVisibility(View.GONE);
                           viewOrderLost.setVisibility(View.VISIBLE);
                           txtOrderLostReasonHeader.setVisibility(View.VISIBLE);
                           txtOrderLostHeader.setVisibility(View.VISIBLE);
                           viewNextInteractionInner.setVisibility(View.GONE);
                           imNextIAction.setVisibility(View.GONE);
                           txtCustOrien.setVisibility(View.GONE);

                           viewProducts.setVisibility(View.GONE);
                           txtOrderLostReason.setVisibility(View.VISIBLE);

                           txtOrderLostTo.setVisibility(View.VISIBLE);
                           // The order lost reason ID is 1-based, like orientation. ID 1 reads
                           // orderLostReasonArray[0], and 0 or an out-of-range ID throws into the
                           // catch.
                           txtOrderLostReason.setText(Html.fromHtml("" + orderLostReasonArray[lsData.getOrderLostReasonID() - 1]));

                           // The "lost to" value is rendered as HTML exactly as stored on the
                           // entry.
                           txtOrderLostTo.setText(Html.fromHtml("" + lsData.getOrderLostTo()));

                       } else {
                           // Any outcome not matched above, such as 0 or 8, renders like outcome
                           // 5: next action, orientation and products shown, order lost hidden.
                           txtNextInteracTimeHeader.setVisibility(View.VISIBLE);
                           txtCustOrienHeader.setVisibility(View.VISIBLE);
                           viewOrderLost.setVisibility(View.GONE);
                           txtOrderLostReasonHeader.setVisibility(View.GONE);
                           txtOrderLostHeader.setVisibility(View.GONE);
                           viewNextInteractionInner.setVisibility(View.VISIBLE);
                           imNextIAction.setVisibility(View.VISIBLE);
                           txtCustOrien.setVisibility(View.VISIBLE);
                           viewProducts.setVisibility(View.VISIBLE);
                           txtOrderLostReason.setVisibility(View.GONE);

                           txtOrderLostTo.setVisibility(View.GONE);

                           // Same 1-based orientation lookup as outcome 5. The same out-of-range
                           // rule applies.
                           txtCustOrien.setText(Html.fromHtml("" + custOrienArray[lsData.getCustomerOrientationID() - 1]));


                           txtNextInteracTime.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(), getApplicationContext())));
                           // Same next-action icon mapping and hiding rule as the other outcomes
                           // that show a next action.
                           if (lsData.getNextActionID() > 0) {
                               if (lsData.getNextActionID() == 1) {
                                   imNextAction.setImageResource(R.drawable.lead_call);
                               } else if (lsData.getNextActionID() == 2) {
                                   imNextAction.setImageResource(R.drawable.lead_meeting);
                               } else if (lsData.getNextActionID() == 3) {
                                   imNextAction.setImageResource(R.drawable.lead_email);
                               } else if (lsData.getNextActionID() == 4) {
                                   imNextAction.setImageResource(R.drawable.lead_sms);
                               }
                           } else {
                               viewNextInteractionInner.setVisibility(View.GONE);
                               txtNextInteracTimeHeader.setVisibility(View.GONE);
                               imNextIAction.setVisibility(View.GONE);
                           }

                           ArrayList<SalesPlanProductsList> leadProducts = new ArrayList<>();
                           // As for outcome 5, products are keyed by the status entry's ID and
                           // labelled by the most specific positive ID.
                           leadProducts = db.getLSProduct(lsData.getID());

                           if (leadProducts != null && leadProducts.size() > 0) {
                               viewProducts.setVisibility(View.VISIBLE);
                               for (int j = 0; j < leadProducts.size(); j++) {
                                   LayoutInflater inflater = (LayoutInflater) this
                                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                   View productView = inflater.inflate(R.layout.row_lead_product, null);
                                   TextView productName = (TextView) productView.findViewById(R.id.txt_product_name);
                                   TextView qty = (TextView) productView.findViewById(R.id.txt_product_qty);
                                   TextView price = (TextView) productView.findViewById(R.id.txt_product_price);
                                   if ((leadProducts.get(j).getProductID()) > 0) {
                                       productName.setText("" + db.getProductName(leadProducts.get(j).getProductID()));
                                   } else if ((leadProducts.get(j).getSubCategoryID()) > 0) {
                                       productName.setText("Sub Cat : " + db.getSubcategoryName(leadProducts.get(j).getSubCategoryID()));
                                   } else if ((leadProducts.get(j).getCategoryID()) > 0) {
                                       productName.setText("Cat : " + db.getCategoryName(leadProducts.get(j).getCategoryID()));
                                   }
                                   qty.setText(leadProducts.get(j).getQuantity() + " Nos.");
                                   // The currency code is read from the company detail JSON for
                                   // each product, and the price is formatted as code, space,
                                   // budget.
                                   price.setText(new JSONObject(session.getCompanyDetail()).getString("currCode") + " " + leadProducts.get(j).getBudget());
                                   viewProducts.addView(productView);
                               }

                           } else {
                               // An empty or null product list hides the product area again.
                               viewProducts.setVisibility(View.GONE);
                           }

                       }


                   }
               } catch (Exception e){
                   // Failures are only logged here. Execution continues to addView, so a partly
                   // filled row is still shown.
                   e.printStackTrace();
                   Log.e("LeadThread", "lsUpdate"+ e);
               }
               // The row is inserted at position i, so rows keep list order and sit ahead of any
               // children the container already had. This runs for every entry except one that
               // triggers the closed-lead return.
               llLeadUpdate.addView(convertView,i);
           }

       }

    }

    /*
     * Shows one lead's details and lets the user reassign it to a sales person. The lead ID comes from
     * the launching intent's "ID" extra. onActivityResult reads that lead through db and fills the
     * bound views, and it also stores the customer ID and current assignee in fields. getUsers later
     * uses those fields to build a single-choice dialog, so it depends on the screen having been
     * filled first. onResume rebuilds the status and check-in sections and registers two broadcast
     * receivers, which onDestroy unregisters.
     */

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the counter on every resume so it starts from zero each time the screen returns
        // to the foreground.
        count = 0;
        // A count of 0 for this lead ID ends the activity; a missing extra also gives 0. finish()
        // does not return early, so the steps below still run on this call.
        if (db.getLeadCount(getIntent().getIntExtra("ID", 0)) == 0) {
            finish();
        }


        // Existing rows are cleared before the refill; without this, every resume would add the
        // updates again below the old ones.
        if (llLeadUpdate.getChildCount() > 0) {
            llLeadUpdate.removeAllViews();
        }
        getLeadUpdates();

        // Same clearing for the check-in/out history so repeated resumes do not stack duplicate
        // entries.
        if (llLeadCheckInOutHistory.getChildCount() > 0) {
            llLeadCheckInOutHistory.removeAllViews();
        }
        setCheckInData(db.getLeadCheckINs(getIntent().getIntExtra("ID", 0)));

        // Both receivers are registered on every resume with action strings that must match the
        // ones the location services broadcast.
        UIUtils.registerReceiver(this, (broadcastReceiverCheckINOUT),
                new IntentFilter("bigbang.mobapp.supersales.utils.CheckInLocationService")
        );
        UIUtils.registerReceiver(this, (broadcastReceiverLocation),
                new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast")
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        // Android throws if a receiver is not registered at unregister time; the catch logs that
        // and lets destruction finish.
        try {
            unregisterReceiver(broadcastReceiverCheckINOUT);
            unregisterReceiver((broadcastReceiverLocation));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the candidate assignees and opens the selection dialog. With custom tagging mode 3,
     * candidates are the users tagged to the lead's customer plus the logged-in user. In edit mode
     * ("lead_edit" = "yes"), the customer must also be mapped, or a toast explains why the
     * assignee cannot change. In any other mode, all users that db.getRoleUsers returns for role 8
     * are offered.
     */
    public void getUsers() {
        if (setting.getCustomTagging() == 3) {
            if (getIntent().getStringExtra("lead_edit").equalsIgnoreCase("yes")) {
                if (db.isCustomerMapped(custID)) {
                    ArrayList<CustomerTaggedToData> taggedToUserArray = db.getTaggedToUsersFromCustomerID(custID);
                    // If the customer has no tagged users, or none resolve to user data, no dialog
                    // is shown and nothing tells the user.
                    if (taggedToUserArray != null && !taggedToUserArray.isEmpty()) {
                        ArrayList<UpdateUserData> array = getFinalListForTaggedToUsers(taggedToUserArray);
                        if (array != null && !array.isEmpty()) {
                            dialog = onCreateDialogSingleChoice(array);
                            dialog.show();
                        }
                    }
                } else {
                    toast("Customer is not mapped, so you can't change assignee");
                }
            } else {
                // Outside edit mode, the mapping check is skipped and candidates come straight
                // from the customer's tagged users.
                ArrayList<CustomerTaggedToData> taggedToUserArray = db.getTaggedToUsersFromCustomerID(custID);
                if (taggedToUserArray != null && !taggedToUserArray.isEmpty()) {
                    ArrayList<UpdateUserData> array = getFinalListForTaggedToUsers(taggedToUserArray);
                    if (array != null && !array.isEmpty()) {
                        dialog = onCreateDialogSingleChoice(array);
                        dialog.show();
                    }
                }
            }
        } else {
            // This path shows the dialog without an emptiness check, so an empty role list gives a
            // dialog with no rows.
            dialog = onCreateDialogSingleChoice(db.getRoleUsers(8));
            dialog.show();
        }
    }

    // Adds the logged-in user to the tagged users if missing, then resolves them to user data
    private ArrayList<UpdateUserData> getFinalListForTaggedToUsers(ArrayList<CustomerTaggedToData> taggedToUserArray) {
        // Matching compares Integer values by intValue, so equal IDs match even when they are
        // separate boxed objects.
        boolean loggedInUserFound = false;
        if (taggedToUserArray != null && !taggedToUserArray.isEmpty()) {
            for (int i = 0; i < taggedToUserArray.size(); i++) {
                if (taggedToUserArray.get(i).getTaggedUserID().intValue() == session.getUserID().intValue()) {
                    loggedInUserFound = true;
                    break;
                }
            }
        }

        // The appended entry carries only the session user ID and role ID. It is added to the
        // caller's own list, so that list grows by one.
        if (!loggedInUserFound) {
            CustomerTaggedToData customerTaggedToData = new CustomerTaggedToData();
            customerTaggedToData.setTaggedUserID(session.getUserID());
            customerTaggedToData.setTaggedUserRole(session.getRoleID());
            taggedToUserArray.add(customerTaggedToData);
        }

        if (taggedToUserArray != null && !taggedToUserArray.isEmpty()) {

            // The false argument is passed through to db.getUserFromAssignee unchanged. An empty
            // or null result makes this method return null, and callers then show no dialog.
            ArrayList<UpdateUserData> updateUserData = db.getUserFromAssignee(taggedToUserArray, false);
            if (updateUserData != null && !updateUserData.isEmpty()) {
                return updateUserData;
            }
        }
        return null;
    }

    /**
     * Builds a single-choice AlertDialog of full names, in the same order as array, so a checked
     * row position indexes straight back into array.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {
        CharSequence[] charSequences = new CharSequence[array.size()];
        for (int i = 0; i < array.size(); i++) {
            charSequences[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Pre-selects the row whose user ID equals assignTo. For example, users with IDs 5 and 9
        // and assignTo 9 check row 1; with no match, row 0 is checked.
        int toCheck = 0;
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (assignTo == array.get(i).getUserID()) {
                    toCheck = i;
                    break;
                }
            }
        }
        // The item listener does nothing; the ListView keeps the checked position itself, and the
        // Ok handler reads it from there.
        builder.setTitle("Select Sales Person").setSingleChoiceItems(charSequences, toCheck, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        })
                // Set the action buttons
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        AlertDialog d = (AlertDialog) dialog;
                        // Because a row is always pre-checked, the position read here points to a
                        // real entry when Ok is pressed.
                        int pos = d.getListView().getCheckedItemPosition();
                        // Choosing the current assignee only shows a toast; any other choice
                        // starts UpdateAssignLead with that user's ID.
                        if (assignTo == array.get(pos).getUserID()) {
                            toast("This lead is already assigned to " + array.get(pos).getFirstName());
                        } else {
                            new UpdateAssignLead(array.get(pos).getUserID()).execute();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        return builder.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int leadID = getIntent().getIntExtra("ID", 0);
        Log.e("LeadThreadOldActivity", "leadID==" + leadID);
        if (leadID > 0) {
            LeadListResult leadListResult = db.getLeadDetail(leadID);
            if (leadListResult != null) {
                try {
                    // Prefix and postfix are kept in fields as well as shown in the title, so
                    // other code in the activity can read them after this method returns.
                    seriesPostfix = leadListResult.getSeriesPostfix();
                    seriesPrefix = leadListResult.getSeriesPrefix();
                    setActionBarDetail("Lead No. " + leadListResult.getSeriesPrefix() + leadListResult.getSeriesPostfix());

                    // Next action IDs 1 to 4 choose the call, meeting, email or SMS icon; any
                    // other value leaves the icon as it was.
                    if (leadListResult.getOriginalNextActionID() == 1) {
                        imgNextAction.setImageResource(R.drawable.lead_call);
                    } else if (leadListResult.getOriginalNextActionID() == 2) {
                        imgNextAction.setImageResource(R.drawable.lead_meeting);
                    } else if (leadListResult.getOriginalNextActionID() == 3) {
                        imgNextAction.setImageResource(R.drawable.lead_email);
                    } else if (leadListResult.getOriginalNextActionID() == 4) {
                        imgNextAction.setImageResource(R.drawable.lead_sms);
                    }

                    // A contact ID of 0 shows the "no contact" text and hides the number view with
                    // INVISIBLE, which keeps its layout space; otherwise both name and number come
                    // from db.
                    if (leadListResult.getContactID() == 0) {
                        txtContactId.setText(Html.fromHtml("<b>" + getString(R.string.no_contact) + "</b>"));
                        txtCustContactNo.setVisibility(View.INVISIBLE);
                    } else {
                        txtContactId.setText(Html.fromHtml("<b>" + db.getContactName(leadListResult.getContactID()) + "</b>"));
                        txtCustContactNo.setText(db.getCustomerContactNo(leadListResult.getContactID()));
                    }
                    txtDate.setText(UIUtils.getFormattedDateFromUTC(leadListResult.getCreatedTime(), getApplicationContext()));
                    // Customer name is passed through Html.fromHtml, so markup inside a stored
                    // name is rendered rather than shown as text.
                    txtCustomerId.setText(Html.fromHtml("" + db.getCustomerName(leadListResult.getCustomerID())));
                    txtCustomerNo.setText("" + db.getCustomerNumber(leadListResult.getCustomerID()));

                    custID = leadListResult.getCustomerID();
                    isKeyCustomer = db.checkKeyCustomer(leadListResult.getCustomerID());
                    // In custom tagging mode 3, an unmapped customer gets a "Customer Not Mapped"
                    // label, and the contact block, title and address are hidden. In every other
                    // case they are shown.
                    if (setting.getCustomTagging() == 3) {
                        if (db.isCustomerMapped(custID)) {
                            txtCustomerTitle.setVisibility(View.VISIBLE);
                            llContact.setVisibility(View.VISIBLE);
                            tvCustAddress.setVisibility(View.VISIBLE);

                        } else {
                            txtCustomerId.setText(Html.fromHtml("<b>" + "Customer Not Mapped" + "</b>"));
                            txtCustomerTitle.setVisibility(View.GONE);
                            llContact.setVisibility(View.GONE);
                            tvCustAddress.setVisibility(View.GONE);
                        }
                    } else {
                        txtCustomerTitle.setVisibility(View.VISIBLE);
                        llContact.setVisibility(View.VISIBLE);
                        tvCustAddress.setVisibility(View.VISIBLE);
                    }

                    influencreID = leadListResult.getInfluencerID();
                    // An influencer ID of 0 or less hides the whole influencer block.
                    if (influencreID > 0) {
                        llInfluencer.setVisibility(View.VISIBLE);
                        if (setting.getCustomTagging() == 3) {
                            if (db.isCustomerMapped(influencreID)) {
                                txtInfluencerName.setVisibility(View.VISIBLE);
                                txtInfluencerAddress.setVisibility(View.VISIBLE);
                                txtInfluencerName.setText("" + db.getCustomerName(influencreID));
                                // A null or non-positive address ID, or an address that db cannot
                                // find, hides the address line. Otherwise the line is built as
                                // "Address: line1, line2, city-pincode, state, country".
                                if (leadListResult.getInfluencerAddressMasterID() == null || leadListResult.getInfluencerAddressMasterID() <= 0) {
                                    txtInfluencerAddress.setVisibility(View.GONE);
                                } else {
                                    AddressData addressData = db.getAddress(leadListResult.getInfluencerAddressMasterID());
                                    if (addressData != null) {
                                        StringBuilder address = new StringBuilder();
                                        address.append("<b>Address:</b> " + addressData.getAddressLine1()).append(", " + addressData.getAddressLine2()).append(", " + addressData.getCity()).append("-" + addressData.getPincode()).append(", " + addressData.getState()).append(", " + addressData.getCountry());
                                        txtInfluencerAddress.setText(Html.fromHtml(address.toString()));
                                    } else {
                                        txtInfluencerAddress.setVisibility(View.GONE);
                                    }
                                }
                            } else {

                                // For an unmapped influencer the header and address are hidden and
                                // the name view shows "Influencer Not Mapped".
                                txt_influencer_h.setVisibility(View.GONE);
                                txtInfluencerAddress.setVisibility(View.GONE);
                                txtInfluencerName.setText(Html.fromHtml("<b>" + "Influencer Not Mapped" + "</b>"));

                            }
                        } else {
                            // Outside mode 3, the influencer is shown without the mapping check,
                            // using the same address rules as above.
                            txtInfluencerName.setVisibility(View.VISIBLE);
                            txtInfluencerAddress.setVisibility(View.VISIBLE);
                            txtInfluencerName.setText("" + db.getCustomerName(influencreID));
                            if (leadListResult.getInfluencerAddressMasterID() == null || leadListResult.getInfluencerAddressMasterID() <= 0) {
                                txtInfluencerAddress.setVisibility(View.GONE);
                            } else {
                                AddressData addressData = db.getAddress(leadListResult.getInfluencerAddressMasterID());
                                if (addressData != null) {
                                    StringBuilder address = new StringBuilder();
                                    address.append("<b>Address:</b> " + addressData.getAddressLine1()).append(", " + addressData.getAddressLine2()).append(", " + addressData.getCity()).append("-" + addressData.getPincode()).append(", " + addressData.getState()).append(", " + addressData.getCountry());
                                    txtInfluencerAddress.setText(Html.fromHtml(address.toString()));
                                } else {
                                    txtInfluencerAddress.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        llInfluencer.setVisibility(View.GONE);
                    }
                    // A positive reassigned value replaces assignTo. Otherwise assignTo keeps its
                    // old value, and that value only sets the assignee label when it is positive.
                    if (leadListResult.getReAssigned() > 0) {
                        assignTo = leadListResult.getReAssigned();
                    }
                    if (assignTo > 0) {
                        txtAssignee.setText(Html.fromHtml("<b>Assigned To:</b> " + db.getUserName(assignTo)));
                    }

                    // The source label is found by scanning all lead sources for a matching index,
                    // comparing by intValue. The first match's toString() is displayed, and with
                    // no match the label keeps its old text.
                    if (leadListResult.getLeadSourceID() > 0) {
                        if (leadListResult.getLeadSourceID() > 0) {
                            ArrayList<LeadSourceData> leadSourceDatas = db.getLeadSources();
                            if (leadSourceDatas != null && leadSourceDatas.size() > 0) {
                                for (int i = 0; i < leadSourceDatas.size(); i++) {
                                    if (leadSourceDatas.get(i).getLeadSourceIndex().intValue() == leadListResult.getLeadSourceID().intValue()) {
                                        txtLeadSource.setText(Html.fromHtml("" + leadSourceDatas.get(i)));
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Orientation IDs start at 1, so ID 1 reads custOrienArray[0]; zero or
                    // negative leaves the label unchanged.
                    if (leadListResult.getCustomerOrientationID() > 0) {
                        txtCustOrin.setText(Html.fromHtml("" + custOrienArray[leadListResult.getCustomerOrientationID() - 1]));
                    }

                    // Lead types 1, 2 and 3 pick the red, orange or blue badge; other values keep
                    // the current image.
                    if (leadListResult.getLeadTypeID() == 1) {
                        imgLeadType.setImageResource(R.drawable.led_type_red_bg);
                    } else if (leadListResult.getLeadTypeID() == 2) {
                        imgLeadType.setImageResource(R.drawable.led_type_orange_bg);
                    } else if (leadListResult.getLeadTypeID() == 3) {
                        imgLeadType.setImageResource(R.drawable.led_type_blue_bg);
                    }

                    // Both dates are stored in UTC and are formatted only when present and
                    // non-empty; otherwise the labels keep their previous text.
                    if (leadListResult.getOrderExpectedDate() != null && leadListResult.getOrderExpectedDate().length() > 0) {
                        txtOrderExpDate.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(leadListResult.getOrderExpectedDate(), getApplicationContext())));
                    }
                    if (leadListResult.getOriginalNextActionTime() != null && leadListResult.getOriginalNextActionTime().length() > 0) {
                        txtNextAction.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(leadListResult.getOriginalNextActionTime(), getApplicationContext())));
                    }

                    // Null or empty remarks hide both the remark and its title, so an earlier
                    // load's remark cannot stay on screen.
                    if (leadListResult.getRemarks() == null || leadListResult.getRemarks().length() <= 0) {
                        txtRemark.setVisibility(View.GONE);
                        txtRemarksTitle.setVisibility(View.GONE);
                    } else {
                        txtRemark.setVisibility(View.VISIBLE);
                        txtRemarksTitle.setVisibility(View.VISIBLE);
                        txtRemark.setText(Html.fromHtml("" + leadListResult.getRemarks()));
                    }

                    ArrayList<SalesPlanProductsList> leadProducts = new ArrayList<>();
                    leadProducts = db.getLeadProduct(leadID);

                    if (leadProducts != null && leadProducts.size() > 0) {
                        viewProducts.setVisibility(View.VISIBLE);
                        // The container is cleared before rows are added, so reloading the lead
                        // does not duplicate product rows.
                        viewProducts.removeAllViews();

                        for (int i = 0; i < leadProducts.size(); i++) {
                            LayoutInflater inflater = (LayoutInflater) getSystemService
                                    (Context.LAYOUT_INFLATER_SERVICE);
                            final View myLayout = inflater.inflate(R.layout.row_lead_product, null);
                            TextView txtProductName = (TextView) myLayout.findViewById(R.id.txt_product_name);
                            TextView txtProductQty = (TextView) myLayout.findViewById(R.id.txt_product_qty);
                            TextView txtProductPrice = (TextView) myLayout.findViewById(R.id.txt_product_price);

                            // The row name comes from the most specific ID that is positive:
                            // product first, then sub category ("Sub Cat : "), then category ("Cat
                            // : "). If none is positive, the inflated row's default text stays.
                            if (leadProducts.get(i).getProductID() > 0) {
                                txtProductName.setText("" + db.getProductName(leadProducts.get(i).getProductID()));
                            } else if (leadProducts.get(i).getSubCategoryID() > 0) {
                                txtProductName.setText("Sub Cat : " + db.getSubcategoryName(leadProducts.get(i).getSubCategoryID()));
                            } else if (leadProducts.get(i).getCategoryID() > 0) {
                                txtProductName.setText("Cat : " + db.getCategoryName(leadProducts.get(i).getCategoryID()));
                            }
                            // Quantity 5 and budget 2000 show "5 Nos." and "<currCode> 2000".
                            // currCode comes from the company detail JSON in session.
                            txtProductQty.setText(leadProducts.get(i).getQuantity() + " Nos.");
                            // The company JSON is parsed again for every row. A parse failure or
                            // missing "currCode" throws to the outer catch, which stops the
                            // remaining rows and all steps after them.
                            JSONObject companyDetailJsonObject = new JSONObject(session.getCompanyDetail());
                            txtProductPrice.setText(companyDetailJsonObject.getString("currCode") + " " + leadProducts.get(i).getBudget());

                            viewProducts.addView(myLayout);
                        }
                    } else {
                        viewProducts.setVisibility(View.GONE);
                    }

                    // Each stage flag is turned into its switch state, 0 meaning off and anything
                    // else on, so a reload can also switch a stage back off.
                    if (leadListResult.getProposalSubmitted() == 0)
                        tBtnAskedProposal.setChecked(false);
                    else tBtnAskedProposal.setChecked(true);

                    if (leadListResult.getIsLeadQualified() == 0)
                        tBtnLeadQualified.setChecked(false);
                    else tBtnLeadQualified.setChecked(true);

                    if (leadListResult.getIsTrialDone() == 0)
                        tbtnTrialDone.setChecked(false);
                    else tbtnTrialDone.setChecked(true);

                    if (leadListResult.getIsNegotiationDone() == 0)
                        tbtnNegotiation.setChecked(false);
                    else tbtnNegotiation.setChecked(true);

                } catch (Exception e) {
                    // Failures are only printed to the log; the screen keeps whatever views were
                    // filled before the exception.
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * Handles the check-in and check-out buttons on a lead screen. Each tap passes a chain of gates:
     * attendance (check-in only), mock location, customer mapping, address, connectivity or device
     * settings, and location availability. Only when all pass does it record the visit through
     * doCheckIN or doCheckOUT, using the stored coordinates and a connectivity flag. Each button
     * detaches its own listener while it works and gets it back either at once, when location is
     * unavailable, or 2000 ms later through the shared Timer. The lead is always identified by the
     * "ID" intent extra, which falls back to 0 when absent.
     */

    //region :::: onBtnClick ::::
    @Override
    public void onClick(View view) {

        if (view == btn_check_in) {

            // The attendance gate applies only to role IDs above 6 with advanced settings present.
            // For example, role 7 with FirstCheckInAttendance equal to 1 and no attendance found
            // for today gets the attendance dialog instead of a check-in.
            if (session.getRoleID() > 6 && session.getAdvanceSettings() != null) {
                if (session.getAdvanceSettings().getFirstCheckInAttendance() == 1) {
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    SimpleDateFormat simpleDateOnly = new SimpleDateFormat("yyyy/MM/dd");
                    Calendar calendar = Calendar.getInstance();
                    // cDate is today's date in yyyy/MM/dd followed by " 00:00:00", so the
                    // attendance lookup key is the same at any time of day.
                    calendar.set(Calendar.SECOND, 0);
                    String cDate = simpleDateOnly.format(calendar.getTime()) + " 00:00:00";

                    if (!db.checkAttendancePresent(cDate)) {
                        showAlertDialogForAttendanceCheckIn();
                        return;
                    }
                }
            }

            // The mock-location check comes before any database lookup or listener change, so a
            // rejected tap leaves the button active.
            if (session.getIsMockLocation()) {
                makeAlertDialogForMessage("You cannot check-in with mock location.");
                return;
            }

            // The lead is loaded from the local database by the intent's "ID" extra. The same
            // value is passed to doCheckIN below.
            LeadListResult listResult = db.getLeadDetail(getIntent().getIntExtra("ID", 0));

            // Lead type 1 needs a mapped customer; other lead types skip this check.
            if (listResult.getLeadTypeID() == 1) {
                if (!db.isCustomerMapped(listResult.getCustomerID())) {
                    toast("Customer is not mapped, so you can't Check-IN");
                    return;
                }
            }

            // The address ID must be non-null and positive, and it must also resolve to a stored
            // address. Both failures show the same toast.
            if (listResult.getAddressMasterID() == null || listResult.getAddressMasterID() <= 0) {
                toast("Address not found, So You can't Check-IN");
                return;
            }
            if (db.getAddress(listResult.getAddressMasterID()) == null) {
                toast("Address not found, So You can't Check-IN");
                return;
            }

            // Detaching the listener stops repeated taps while the check-in is processed. It is
            // restored on the location-failure branch or by the timer.
            btn_check_in.setOnClickListener(null);
            locationService = new LocationService(LeadThreadOldActivity.this);
            cd = new ConnectionDetector(LeadThreadOldActivity.this);
            boolean isConnected = false;

            // Being offline blocks check-in only when one of these device conditions is found,
            // checked in this order. If none matches, the flow continues offline with isConnected
            // still false.
            if (!UIUtils.isOnline(LeadThreadOldActivity.this)) {
                if (UIUtils.isNoSimDetect(LeadThreadOldActivity.this)) {
                    // NOTE: SIM is not available
                    AlertDialogManager alertDiaManager = new AlertDialogManager();
                    alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "No Sim Card!", "There is no Sim Card available in your device.", true);
                    btn_check_in.setOnClickListener(LeadThreadOldActivity.this);
                    return;
                } else if (UIUtils.isAirplaneModeOn(LeadThreadOldActivity.this)) {
                    // NOTE: Airplane mode is on
                    AlertDialogManager alertDiaManager = new AlertDialogManager();
                    alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "AirPlane mode is ON!", "AirPlane mode is ON, please turn off airplane mode.", true);
                    btn_check_in.setOnClickListener(LeadThreadOldActivity.this);
                    return;
                } else if (!UIUtils.isAutoTimeEnabled(LeadThreadOldActivity.this)) {
                    // NOTE: Automatic time is set false
                    AlertDialogManager alertDiaManager = new AlertDialogManager();
                    alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "Alert!", "Automatic date & time is disable, please enable it.", true);
                    btn_check_in.setOnClickListener(LeadThreadOldActivity.this);
                    return;
                } else if (!UIUtils.isAutoTimeZoneEnabled(LeadThreadOldActivity.this)) {
                    // NOTE: Automatic time zone is set false
                    AlertDialogManager alertDiaManager = new AlertDialogManager();
                    alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "Alert!", "Automatic time zone is disable, please enable it.", true);
                    btn_check_in.setOnClickListener(LeadThreadOldActivity.this);
                    return;
                }
            } else {
                isConnected = true;
            }

            // If no location can be obtained, the try counter is increased and the location dialog
            // is shown. The listener is restored right away because this path returns before the
            // timer is scheduled.
            if (!locationService.canGetLocation()) {
                addTotlaTry();
                callLocationDialog();
                btn_check_in.setOnClickListener(LeadThreadOldActivity.this);
                return;
            }

            try {
                Log.d("Lead Thread", "DoCheck-IN ==> latitude:" + latitude + ", longitude: " + longitude);
                UIUtils.appendLogCsv("LeadThreadOldActivity", "Checkin button click",
                        "Lead ID & Number = " + listResult.getID() + " & " + listResult.getSeriesPostfix()
                                + " Location : " + latitude + " & " + longitude,
                        UIUtils.getCurrentTime(), getApplicationContext());

                // A coordinate of zero or below stops the request with a toast. The timer still
                // restores the button afterwards.
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    // A lead with an influencer goes through showDialog when InfluencerInLead is
                    // 1; all other leads check in directly with the current connectivity flag.
                    if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getInfluencerInLead() == 1 && listResult.getInfluencerID() > 0) {
                        checkForInternet = isConnected;
                        showDialog();
                    } else {
                        doCheckIN(getIntent().getIntExtra("ID", 0), latitude, longitude, isConnected);
                    }
                } else {
                    toast("Latitude or Longitude is zero, please try again");
                }

            } catch (Exception e) {
                // Exceptions from logging or the check-in calls are printed and swallowed, so the
                // scheduled re-enable below still runs.
                e.printStackTrace();
            }

            // Re-enable the button after a short delay to avoid repeated taps
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    btn_check_in.setOnClickListener(LeadThreadOldActivity.this);
                }
            }, 2000);
        }

        // Check-out does not use the attendance gate; it checks mock location here and leaves the
        // remaining checks to checkOut.
        if (view == btn_check_out) {

            if (session.getIsMockLocation()) {
                makeAlertDialogForMessage("You cannot check-out with mock location.");
                return;
            }

            // With MandatoryLeadUpdateStatus set to 1, checkForLeadUpdateStatus must return true
            // before checking out. When settings are missing or the flag differs, checkOut runs
            // directly.
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getMandatoryLeadUpdateStatus() == 1) {
                if (!checkForLeadUpdateStatus()) {
                    toast("Please update lead status to do Check-Out");
                    return;
                }
                checkOut();
            } else
                checkOut();
        }
    }

    /**
     * Repeats the check-in gates for check-out, except the attendance and influencer steps. It
     * works on btn_check_out's listener instead.
     */
    private void checkOut() {
        LeadListResult listResult = db.getLeadDetail(getIntent().getIntExtra("ID", 0));

        if (listResult.getLeadTypeID() == 1) {
            if (!db.isCustomerMapped(listResult.getCustomerID())) {
                toast("Customer is not mapped, so you can't Check-OUT");
                return;
            }
        }

        if (listResult.getAddressMasterID() == null || listResult.getAddressMasterID() <= 0) {
            toast("Address not found, So You can't Check-OUT");
            return;
        }

        if (db.getAddress(listResult.getAddressMasterID()) == null) {
            toast("Address not found, So You can't Check-OUT");
            return;
        }

        btn_check_out.setOnClickListener(null);
        locationService = new LocationService(LeadThreadOldActivity.this);
        cd = new ConnectionDetector(LeadThreadOldActivity.this);
        boolean isConnected = false;

        // Connectivity here comes from ConnectionDetector.isConnectingToInternet, while check-in
        // uses UIUtils.isOnline. The same four device conditions then decide whether being offline
        // blocks the request.
        if (!cd.isConnectingToInternet()) {
            if (UIUtils.isNoSimDetect(LeadThreadOldActivity.this)) {
                // NOTE: SIM is not available
                AlertDialogManager alertDiaManager = new AlertDialogManager();
                alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "No Sim Card!", "There is no Sim Card available in your device.", true);
                btn_check_out.setOnClickListener(LeadThreadOldActivity.this);
                return;
            } else if (UIUtils.isAirplaneModeOn(LeadThreadOldActivity.this)) {
                // NOTE: Airplane mode is on
                AlertDialogManager alertDiaManager = new AlertDialogManager();
                alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "AirPlane mode is ON!", "AirPlane mode is ON, please turn off airplane mode.", true);
                btn_check_out.setOnClickListener(LeadThreadOldActivity.this);
                return;
            } else if (!UIUtils.isAutoTimeEnabled(LeadThreadOldActivity.this)) {
                // NOTE: Automatic time is set false
                AlertDialogManager alertDiaManager = new AlertDialogManager();
                alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "Alert!", "Automatic date & time is disable, please enable it.", true);
                btn_check_out.setOnClickListener(LeadThreadOldActivity.this);
                return;
            } else if (!UIUtils.isAutoTimeZoneEnabled(LeadThreadOldActivity.this)) {
                // NOTE: Automatic time zone is set false
                AlertDialogManager alertDiaManager = new AlertDialogManager();
                alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "Alert!", "Automatic time zone is disable, please enable it.", true);
                btn_check_out.setOnClickListener(LeadThreadOldActivity.this);
                return;
            }
        } else {
            isConnected = true;
        }

        // Matches the check-in behaviour: the try counter is increased, the location dialog is
        // shown and the listener is re-attached immediately.
        if (!locationService.canGetLocation()) {
            addTotlaTry();
            callLocationDialog();
            btn_check_out.setOnClickListener(LeadThreadOldActivity.this);
            return;
        }

        try {
            Log.d("Lead Thread", "DoCheck-OUT ==> latitude:" + latitude + ", longitude: " + longitude);

            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                // The stored check-in origin for this lead is read into leadCheckInOutFrom before
                // doCheckOUT is called.
                leadCheckInOutFrom = db.getCheckInFrom(getIntent().getIntExtra("ID", 0));
                doCheckOUT(getIntent().getIntExtra("ID", 0), latitude, longitude, isConnected);

            } else {
                toast("Latitude or Longitude is zero, please try again");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Re-enable the button after a short delay to avoid repeated taps
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                btn_check_out.setOnClickListener(LeadThreadOldActivity.this);
            }
        }, 2000);

    }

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

    /*
     * Records a lead check-out, either in the local database for later sync or through a server call,
     * after checking that the user is near the lead's saved address and that enough time has passed
     * since check-in. doCheckOUT builds one JSONObject request that every path shares and mutates. The
     * local path writes a check-out row and queues the same JSON in a master table. The server path
     * stores the returned record on success, or opens a dialog with refresh, map, manual and cancel
     * options when the server rejects the location. Manual check-out can re-enter the local path with
     * extra manual fields.
     */

    // Checks the user out of the lead: without a connection the check-out is stored locally,
    // otherwise it is sent to the server.
    private void doCheckOUT(final int id, final double lat, final double lng, final boolean Check) {
        try {

            // Shared request body: the local paths, the server call and the manual check-out
            // listener all add to or overwrite keys on this same object.
            final JSONObject object = new JSONObject();

            object.put("LeadID", id);
            object.put("CreatedBy", session.getUserID());
            object.put("CompanyID", session.getCompanyID());
            // Key names are sent verbatim and also drive the Gson mapping into CheckInLeadData on
            // the local paths, so renaming a key changes both.
            object.put("Lattitude", lat);
            object.put("Longitude", lng);
            // Starts as 0; only the manual check-out button changes it to 1.
            object.put("CheckInCheckOutStatusID", 0);
            object.put("CheckInFrom", leadCheckInOutFrom);

            // Every path must end in dismiss() to close this progress display, including the early
            // returns.
            showProgressbar("Check-OUT.....");

            // Check selects the path: false stores the check-out locally, true calls the server.
            if (!Check) {

                // Read before any lookup so both local branches compare against the same radius.
                final int radius = session.getRadius();

                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                Calendar c = Calendar.getInstance();
                // Midnight of the current day in yyyy/MM/dd HH:mm:ss form; every database lookup
                // below uses it to restrict matches to today's records for this user.
                String FromDate = sdfDate.format(c.getTime()) + " 00:00:00";

                // Looked up by the lead's local id, while the offline checks below use the id
                // parameter.
                CheckInLeadData isCheckedOUTLead = db.isCheckedOUTLead(leadData.getLocalID(), FromDate, session.getUserID());

                // Enters this branch only when there is no matching local record and the offline
                // check also returns false; the else branch below covers every other combination.
                if (isCheckedOUTLead == null && !db.isCheckedOUTOfflineLead(id, FromDate, session.getUserID())) {
                    // When this third check fails, the user is told to check in first and nothing
                    // is written.
                    if (db.isCheckedOutOfflineModeLead(id, FromDate, session.getUserID())) {
                        // Recomputed with the same arguments as the condition above; it picks
                        // which query loads the check-in record.
                        boolean isCheckInOfflineLead = db.isCheckedOUTOfflineLead(id, FromDate, session.getUserID());

                        // When either coordinate is not greater than zero, or the address lookup
                        // returns null, nothing is written and no message is shown; only the
                        // dismiss() after the branches runs.
                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            // The lead comes from the ID intent extra, defaulting to 0, not from
                            // the id parameter.
                            LeadListResult lead = db.getLeadDetail(getIntent().getIntExtra("ID", 0));
                            AddressData address = db.getAddress(lead.getAddressMasterID());
                            if (address != null) {
                                CheckInLeadData isCheckInLead;
                                // Offline-created check-ins are read by
                                // isCheckedOUTOfflineDataLead, others by isCheckedOUTLead; both
                                // use the local lead id and today's date.
                                if (isCheckInOfflineLead)
                                    isCheckInLead = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), FromDate, session.getUserID());
                                else
                                    isCheckInLead = db.isCheckedOUTLead(leadData.getLocalID(), FromDate, session.getUserID());

                                // When isAllowCheckOut rejects the check-in time, the user is told
                                // they are checked in elsewhere and the check-out stops.
                                if (isAllowCheckOut(isCheckInLead.getCheckInTime())) {
                                    // Coordinates are passed as strings by concatenating with an
                                    // empty string, matching the address getters that are passed
                                    // in the same positions.
                                    double distanceAt = CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "");
                                    // The distance is multiplied by 1000 before it is compared
                                    // with the radius: a result of 0.15 becomes 150, which passes
                                    // with a radius of 200 and fails with a radius of 100.
                                    distanceAt = distanceAt * 1000.0;
                                    if (distanceAt <= radius) {

                                        JSONObject lCheckOut = new JSONObject();
                                        try {
                                            // A Locale.US 12-hour time with an AM/PM marker,
                                            // joined to a dd-MM-yyyy date, is the local string
                                            // handed to localToUTCwithSecond.
                                            SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                            Calendar c1 = Calendar.getInstance();
                                            String currentDate = date.format(c1.getTime());
                                            String currentTime = time.format(c1.getTime());
                                            // These three keys are added only once the location
                                            // check passes, so the out-of-radius path below
                                            // receives the request without them.
                                            object.put("LeadDate", FromDate);
                                            object.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                            // Ties the check-out to the server id of the check-in
                                            // record loaded above.
                                            object.put("ID", isCheckInLead.getID());

                                            //checkout restiction check
                                            if (UIUtils.getCheckInCheckOutDifference(isCheckInLead.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime)) < setting.getVisitCheckInCheckoutDiff()) {
                                                toast("You can't do checkout before minimum configured time");
                                                dismiss();
                                                // Leaves doCheckOUT entirely, skipping the final
                                                // dismiss(), which is why dismiss() is called just
                                                // before.
                                                return;
                                            }


                                            // The queued payload wraps the request string under
                                            // leadCheckOut.
                                            lCheckOut.put("leadCheckOut", object.toString());
                                            Gson gson = new Gson();
                                            // Gson fills the local record from the same JSON that
                                            // is queued, so the stored row and the pending request
                                            // hold the same values; the local ids are then copied
                                            // from the check-in record and the lead.
                                            CheckInLeadData data = gson.fromJson(object.toString(), CheckInLeadData.class);
                                            data.setLocalID(isCheckInLead.getLocalID());
                                            data.setLocalLeadID(leadData.getLocalID());
                                            // The local path passes 0 as the second argument here,
                                            // while the server success path passes 1 to
                                            // insertCheckINLead.
                                            db.updateCheckINLead(data, 0);
                                            // The queued request is keyed by LCO plus the
                                            // check-in's local id, so each check-in has one
                                            // distinct key.
                                            db.insertInMaster("", lCheckOut.toString(), "LCO" + isCheckInLead.getLocalID(), "POST", 128);
                                            toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                                            afterCheckIN();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Outside the radius nothing is written here; the event is
                                        // logged to CSV and the partly built request is passed to
                                        // doCheckOutOffline with false.
                                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                        doCheckOutOffline(object, false);
                                    }
                                } else {
                                    toast("You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.");
                                    dismiss();
                                }

                            }


                        }


                    } else {
                        toast("Please, Do CheckIN first");
                    }

                } else {

                    // Runs when a local check-out record was found or the offline check returned
                    // true; the steps match the branch above, except that there is no
                    // check-in-first message.
                    boolean isCheckInOfflineLead = db.isCheckedOUTOfflineLead(id, FromDate, session.getUserID());

                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                        LeadListResult lead = db.getLeadDetail(getIntent().getIntExtra("ID", 0));
                        AddressData address = db.getAddress(lead.getAddressMasterID());
                        if (address != null) {
                            CheckInLeadData isCheckInLead;
                            if (isCheckInOfflineLead)
                                isCheckInLead = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), FromDate, session.getUserID());
                            else
                                isCheckInLead = db.isCheckedOUTLead(leadData.getLocalID(), FromDate, session.getUserID());

                            // Same time-based gate as the other branch.
                            if (isAllowCheckOut(isCheckInLead.getCheckInTime())) {
                                double distanceAt = CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "");
                                distanceAt = distanceAt * 1000.0;
                                // The same multiply-by-1000 comparison against the session radius
                                // as above.
                                if (distanceAt <= radius) {

                                    JSONObject lCheckOut = new JSONObject();
                                    try {
                                        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                        Calendar c1 = Calendar.getInstance();
                                        String currentDate = date.format(c1.getTime());
                                        String currentTime = time.format(c1.getTime());
                                        object.put("LeadDate", FromDate);
                                        object.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                        object.put("ID", isCheckInLead.getID());

                                        //checkout restiction check
                                        if (UIUtils.getCheckInCheckOutDifference(isCheckInLead.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime)) < setting.getVisitCheckInCheckoutDiff()) {
                                            toast("You can't do checkout before minimum configured time");
                                            dismiss();
                                            return;
                                        }


                                        // Writes the local row and queues the request exactly as
                                        // in the branch above.
                                        lCheckOut.put("leadCheckOut", object.toString());
                                        Gson gson = new Gson();
                                        CheckInLeadData data = gson.fromJson(object.toString(), CheckInLeadData.class);
                                        data.setLocalID(isCheckInLead.getLocalID());
                                        data.setLocalLeadID(leadData.getLocalID());
                                        db.updateCheckINLead(data, 0);
                                        db.insertInMaster("", lCheckOut.toString(), "LCO" + isCheckInLead.getLocalID(), "POST", 128);
                                        toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                                        afterCheckIN();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Unlike the first branch, a JSON failure here dismisses
                                        // at once; the dismiss() after the branches runs in both
                                        // cases.
                                        dismiss();
                                    }

                                } else {
                                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                    // Same out-of-radius handling as above: log the event, then
                                    // hand off to doCheckOutOffline.
                                    doCheckOutOffline(object, false);
                                }
                            } else {
                                toast("You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.");
                                dismiss();
                            }

                        }
                    }

                }

                // Closes the progress display for every local path that does not return early,
                // even if an inner branch already dismissed it.
                dismiss();


            } else {
                // Sends the request string with the user and token ids; the callbacks below handle
                // the reply.
                RetrofitAPICommons.enqueue(
                        RetrofitClient.getSalesPro(getApplicationContext()).leadCheckOut(object.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<CheckInLeadDIO>() {
                            @Override
                            public void onResponse(Call<CheckInLeadDIO> call, final Response<CheckInLeadDIO> response) {
                                try {
                                    // A missing body makes the status read below throw; the catch
                                    // at the end then treats it like a network failure.
                                    CheckInLeadDIO dio = response.body();
                                    // Status strings are compared ignoring case: Success, Error
                                    // and Invalid Token are handled, and any other status only
                                    // dismisses.
                                    if (dio.getStatus().equalsIgnoreCase("Success")) {
                                        // The returned record is linked to the local lead before
                                        // it is stored, so later local lookups by local lead id
                                        // find it.
                                        dio.getData().setLocalLeadID(leadData.getLocalID());
                                        db.insertCheckINLead(dio.getData(), 1);
                                        afterCheckIN();
                                        toast(dio.getMessage());
                                    } else if (dio.getStatus().equalsIgnoreCase("Error")) {
                                        // Only this exact message opens the location dialog; any
                                        // other Error message is shown as a toast.
                                        if (dio.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {

                                            UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), LeadThreadOldActivity.this.getApplicationContext());

                                            // The custom button_layout view supplies the four
                                            // buttons, and the server message is shown as the
                                            // dialog text.
                                            final AlertDialog.Builder builder = new AlertDialog.Builder(LeadThreadOldActivity.this);
                                            View alertLayout = getLayoutInflater().inflate(R.layout.button_layout, null);
                                            builder.setView(alertLayout);
                                            builder.setTitle(null);
                                            builder.setMessage(dio.getMessage());

                                            // The layout must contain all four ids; a missing one
                                            // makes findViewById return null and the setText or
                                            // listener call throws into the catch below.
                                            Button btn_refresh = alertLayout.findViewById(R.id.btn_refresh);
                                            Button btn_map = alertLayout.findViewById(R.id.btn_map);
                                            Button btn_manual = alertLayout.findViewById(R.id.btn_manual);
                                            Button btn_cancel = alertLayout.findViewById(R.id.btn_cancel);

                                            btn_manual.setText("Manual Check-OUT");

                                            // A recalculation of distance starts as soon as the
                                            // dialog is built; the Refresh button itself only
                                            // closes the dialog.
                                            if (!isRefreshed) {
                                                calculateDistance(false);
                                                UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Refresh", UIUtils.getCurrentTime(), LeadThreadOldActivity.this.getApplicationContext());
                                            }

                                            // Each listener closes the dialog through the alert
                                            // field before doing its own work.
                                            btn_refresh.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                }
                                            });

                                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Cancel", UIUtils.getCurrentTime(), LeadThreadOldActivity.this.getApplicationContext());
                                                }
                                            });

                                            // Opens GoogleMapActivity with the lead address
                                            // coordinates as lat and lang extras, plus the
                                            // customer and address ids.
                                            btn_map.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alert.dismiss();

                                                    int leadId = getIntent().getIntExtra("ID", 0);
                                                    LeadListResult lead = db.getLeadDetail(leadId);
                                                    // When the custom tagging setting equals 3, the map
                                                    // opens only if the local database marks the
                                                    // customer as mapped; with any other value it opens
                                                    // without that check.
                                                    if (setting.getCustomTagging() == 3) {
                                                        if (db.isCustomerMapped(lead.getCustomerID())) {
                                                            AddressData address = db.getAddress(lead.getAddressMasterID());
                                                            Intent mapIntent = new Intent(LeadThreadOldActivity.this, GoogleMapActivity.class);
                                                            mapIntent.putExtra("lat", address.getLattitude());
                                                            mapIntent.putExtra("lang", address.getLongitude());
                                                            mapIntent.putExtra("CustomerID", lead.getCustomerID());
                                                            mapIntent.putExtra("AddressMasterID", lead.getAddressMasterID());
                                                            startActivity(mapIntent);
                                                        } else {
                                                            toast("Customer Not Mapped, So you can't get location");
                                                        }
                                                    } else {
                                                        AddressData address = db.getAddress(lead.getAddressMasterID());
                                                        Intent mapIntent = new Intent(LeadThreadOldActivity.this, GoogleMapActivity.class);
                                                        mapIntent.putExtra("lat", address.getLattitude());
                                                        mapIntent.putExtra("lang", address.getLongitude());
                                                        mapIntent.putExtra("CustomerID", lead.getCustomerID());
                                                        mapIntent.putExtra("AddressMasterID", lead.getAddressMasterID());
                                                        startActivity(mapIntent);
                                                    }
                                                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Map", UIUtils.getCurrentTime(), LeadThreadOldActivity.this.getApplicationContext());
                                                }
                                            });

                                            // Manual check-out marks the shared request as manual,
                                            // then either posts it or stores it locally depending
                                            // on connectivity.
                                            btn_manual.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                    try {
                                                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), LeadThreadOldActivity.this.getApplicationContext());
                                                        // These keys are written into the same object used
                                                        // for the rejected request, so the manual request
                                                        // keeps every earlier field.
                                                        object.put("CheckInCheckOutStatusID", 1);
                                                        object.put("StatusID", 2);
                                                        // Connectivity is checked when the button is
                                                        // clicked, not when the original request was sent.
                                                        if (UIUtils.isOnline(LeadThreadOldActivity.this)) {
                                                            doManualCheckOUT(object.toString());
                                                        } else {
                                                            // Today's date and the lead id are recomputed here
                                                            // because this runs later, inside the click handler.
                                                            int leadId = getIntent().getIntExtra("ID", 0);

                                                            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                                            Calendar c = Calendar.getInstance();
                                                            String FromDate = sdfDate.format(c.getTime()) + " 00:00:00";

                                                            // Chooses the query for the check-in record the same
                                                            // way as the automatic local path.
                                                            boolean isCheckInOfflineLead = db.isCheckedOUTOfflineLead(leadId, FromDate, session.getUserID());
                                                            // The new instance is replaced in both branches
                                                            // below; only the query result is used.
                                                            CheckInLeadData isCheckInLead = new CheckInLeadData();
                                                            if (isCheckInOfflineLead)
                                                                isCheckInLead = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), FromDate, session.getUserID());
                                                            else
                                                                isCheckInLead = db.isCheckedOUTLead(leadData.getLocalID(), FromDate, session.getUserID());

                                                            // No distance check applies on this path: only the
                                                            // isAllowCheckOut gate and the minimum-time gate
                                                            // below.
                                                            if (isAllowCheckOut(isCheckInLead.getCheckInTime())) {

                                                                JSONObject lCheckOut = new JSONObject();
                                                                try {
                                                                    SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                    SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                                    Calendar c1 = Calendar.getInstance();
                                                                    String currentDate = date.format(c1.getTime());
                                                                    String currentTime = time.format(c1.getTime());
                                                                    object.put("LeadDate", FromDate);
                                                                    object.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                                                    object.put("ID", isCheckInLead.getID());
                                                                    // Carries the check-in's manual flag and status
                                                                    // forward, so the stored row keeps how the check-in
                                                                    // was made.
                                                                    object.put("LeadManualCheckIn", isCheckInLead.getLeadManualCheckIn());
                                                                    object.put("ManualCheckInStatusID", isCheckInLead.getManualCheckInStatusID());
                                                                    object.put("LeadManualCheckOut", 1);

                                                                    // Roles below 7 always get 2; other roles get 1 only
                                                                    // when the lead manual check-in approval setting
                                                                    // equals 1. For example role 3 gets 2, while role 8
                                                                    // gets 1 with the setting at 1 and 2 with it at 0.
                                                                    int roleId = session.getRoleID();
                                                                    if (roleId < 7) {
                                                                        object.put("ManualCheckOutStatusID", 2);
                                                                    } else {
                                                                        if (setting.getLeadManualCheckInApproval() == 1) {
                                                                            object.put("ManualCheckOutStatusID", 1);
                                                                        } else {
                                                                            object.put("ManualCheckOutStatusID", 2);
                                                                        }
                                                                    }

                                                                    //checkout restiction check
                                                                    if (UIUtils.getCheckInCheckOutDifference(isCheckInLead.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime)) < setting.getVisitCheckInCheckoutDiff()) {
                                                                        toast("You can't do checkout before minimum configured time");
                                                                        dismiss();
                                                                        return;
                                                                    }


                                                                    lCheckOut.put("leadCheckOut", object.toString());
                                                                    Gson gson = new Gson();
                                                                    CheckInLeadData data = gson.fromJson(object.toString(), CheckInLeadData.class);
                                                                    data.setLocalID(isCheckInLead.getLocalID());
                                                                    data.setLocalLeadID(leadData.getLocalID());
                                                                    db.updateCheckINLead(data, 0);
                                                                    // Queued under the same LCO key scheme, but with 143
                                                                    // as the last argument instead of 128.
                                                                    db.insertInMaster("", lCheckOut.toString(), "LCO" + isCheckInLead.getLocalID(), "POST", 143);
                                                                    UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), LeadThreadOldActivity.this.getApplicationContext());
                                                                    toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");
                                                                    afterCheckIN();
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }


                                                            } else {
                                                                toast("You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.");
                                                                dismiss();
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                            builder.create();
                                            // builder.show() builds and displays the dialog; its
                                            // result is what the button listeners dismiss.
                                            alert = builder.show();
                                        } else {
                                            toast(dio.getMessage());
                                        }

                                    } else if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    }
                                    dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    checkOUTFailureEntry(id, lat, lng);
                                    dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<CheckInLeadDIO> call, Throwable e) {
                                // Logged under the Timeout tag for every failure, whatever its
                                // cause.
                                Log.i("Timeout", "In lead checkout failure" + UIUtils.getCurrentTimeForRefreshLog());

                                // Receives the original id and coordinates so the failed check-out
                                // can be recorded.
                                checkOUTFailureEntry(id, lat, lng);
                                dismiss();
                            }
                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /*
     * Records a lead check-in offline when it cannot go straight to the server. It first rejects
     * customers in status 4 and leads already checked in or awaiting a checkout sync for today. It
     * then measures the device's distance from the lead's stored address and branches on that distance
     * and the address's verified flag. Accepted check-ins are written to the local check-in table and
     * queued for a later POST. Out-of-range cases either go to doCheckInOffline or ask the user to
     * request approval or update the location.
     */

    /**
     * Builds a base JSON payload from the arguments and session, runs the guards, then finishes
     * one of four distance/verified branches; the two dialog branches complete later, when the
     * user taps a button.
     */
    private void checkINFailureEntry(int LeadID, double latitude, double longitude){
        try{
            JSONObject data = new JSONObject();
            // These base fields go into every payload; each branch adds its own date, time and
            // customer fields before serialising.
            data.put("LeadID", LeadID);
            data.put("CreatedBy", session.getUserID());
            data.put("CompanyID", session.getCompanyID());
            data.put("Lattitude", latitude);
            data.put("Longitude", longitude);
            data.put("CheckInCheckOutStatusID", 0);
            data.put("StatusID", 1);

            int customerLocalId;
            // The customer whose status is checked and later moved to 4 depends on which record
            // the check-in is made against.
            if(leadCheckInOutFrom.equalsIgnoreCase("I")){
                customerLocalId = db.getCustomerLocalID(leadData.getInfluencerID());
            }else{
                customerLocalId = db.getCustomerLocalID(leadData.getCustomerID());
            }

            // Status 4 is the state set after a successful check-in below, so a second check-in
            // against the same customer is refused here.
            if(db.getCustomerStatus(customerLocalId)== 4){
                toast("Customer is pending. So you can not check-in again");
                dismiss();
                return;
            }

            int maxAllowedRadius= session.getRadius();

            SimpleDateFormat sdfDateOnly = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            // Midnight of today, in the form "yyyy/MM/dd 00:00:00", is the key for the duplicate
            // checks and is stored as LeadDate.
            String currentLeadDate = sdfDateOnly.format(Calendar.getInstance().getTime()) + " 00:00:00";

            // Three guards run in order: an unsynced offline check-in, a synced check-in, then an
            // unsynced offline checkout; the first match shows its message and ends the method.
            if(db.isCheckedINOfflineLead(LeadID, currentLeadDate, session.getUserID())){
                toast("You are already Checked-IN in offline mode");
                dismiss();
                return;
            }
            else if(db.isCheckedINLead(LeadID, currentLeadDate, session.getUserID())){
                toast("You are already Checked IN");
                dismiss();
                return;
            }
            else if(db.isCheckedOutOfflineModeLead(LeadID, currentLeadDate, session.getUserID())){
                toast("Your offline Checked-OUT is not synced yet, once internet is available data will be synced with Server and then after you can Check-IN offline");
                dismiss();
                return;
            }

            // the current location fields are checked here, not the parameters
            if(!UIUtils.isLatitudeAndLongitudeGreaterThanZero(this.latitude, this.longitude)){
                // Returns before any dismiss or toast, so a missing position ends the attempt with
                // no feedback.
                return;
            }

            // The lead is reloaded from the intent's "ID" extra, defaulting to 0; its customer and
            // address IDs, not leadData's, go into the payload.
            LeadListResult leadListResult = db.getLeadDetail(getIntent().getIntExtra("ID", 0));

            AddressData addressData = db.getAddress(leadListResult.getAddressMasterID());
            if(addressData==null){
                // Without an address there is nothing to measure against, so the method stops
                // silently.
                return;
            }

            // The current coordinates are turned into strings to match the stored address values;
            // the result is scaled by 1000 before comparing, so a return of 0.25 becomes 250 and
            // passes a radius of 300.
            double checkDistance = CalculationByDistance(addressData.getLattitude(), this.latitude+"", addressData.getLongitude(), this.longitude+"")*1000;

            // Within radius and verified: the check-in is accepted immediately.
            if(checkDistance<=maxAllowedRadius && addressData.getVerified()){

                JSONObject jsonKey = new JSONObject();
                try {

                    // The "dd-MM-yyyy hh:mm a" string passed to localToUTC carries minutes only;
                    // seconds are dropped.
                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    Calendar calendar = Calendar.getInstance();
                    String currentDate = dateFormat.format(calendar.getTime());
                    String currentTime = timeFormat.format(calendar.getTime());

                    data.put("LeadDate", currentLeadDate);
                    data.put("CheckInTime", UIUtils.localToUTC(currentDate + " "+ currentTime));
                    data.put("CreatedTime", UIUtils.localToUTC(currentDate + " "+ currentTime));
                    data.put("CustomerID", leadListResult.getCustomerID());
                    data.put("AddressMasterID", leadListResult.getAddressMasterID());
                    jsonKey.put("leadCheckIn", data.toString());

                    // Gson maps the finished payload onto CheckInLeadData, so the JSON keys must
                    // match that class's fields.
                    Gson gson=new Gson();
                    CheckInLeadData leadCheckInData=gson.fromJson(data.toString(), CheckInLeadData.class);
                    leadCheckInData.setLocalLeadID(leadData.getLocalID());
                    // The returned row key links the queue entry to this row: key 17 gives master
                    // ID "LCI17" and is also passed as its own argument.
                    int key= db.insertCheckINLead(leadCheckInData,0);
                    String masterId = "LCI"+key;
                    db.insertInMasterForTimeout("", jsonKey.toString(), masterId, "POST", 128, key, leadListResult.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                    // Only a customer in status 1 is moved to 4; customers in other statuses keep
                    // them, and the guard above blocks them only if they are already 4.
                    if(db.getCustomerStatus(customerLocalId)== 1){
                        db.updateCustomerStatus(customerLocalId, 4);
                    }

                    toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                    dismiss();
                    // The stored check-in time uses the same local-to-UTC conversion as
                    // CheckInTime.
                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(currentDate+ " "+ currentTime)+"");
                    afterCheckIN();
                    // The update-location branch further down sets no such alarm.
                    UIUtils.setAlarmForFailEntry(LeadThreadOldActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }else if(checkDistance>maxAllowedRadius && addressData.getVerified()){
                dismiss();
                UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
                doCheckInOffline(data, false);
            }else if(checkDistance<=maxAllowedRadius && !addressData.getVerified()){
                JSONObject jsonKey = new JSONObject();
                try {

                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    Calendar calendar = Calendar.getInstance();
                    String currentDate = dateFormat.format(calendar.getTime());
                    String currentTime = timeFormat.format(calendar.getTime());

                    data.put("LeadDate", currentLeadDate);
                    data.put("CheckInTime", UIUtils.localToUTC(currentDate + " "+ currentTime ));
                    data.put("CreatedTime", UIUtils.localToUTC(currentDate + " "+ currentTime));
                    data.put("CustomerID", leadListResult.getCustomerID());
                    data.put("AddressMasterID", leadListResult.getAddressMasterID());
                    jsonKey.put("leadCheckIn", data.toString());


                    Gson gson=new Gson();
                    CheckInLeadData leadCheckInData=gson.fromJson(data.toString(), CheckInLeadData.class);
                    leadCheckInData.setLocalLeadID(leadData.getLocalID());
                    int key= db.insertCheckINLead(leadCheckInData,0);
                    String masterId = "LCI"+key;
                    db.insertInMasterForTimeout("", jsonKey.toString(), masterId, "POST", 128, key, leadListResult.getLocalID(), "LEAD_CHECKIN_CHECKOUT");


                    if(db.getCustomerStatus(customerLocalId)== 1){
                        db.updateCustomerStatus(customerLocalId, 4);
                    }

                    toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                    dismiss();
                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(currentDate+ " "+ currentTime)+"");
                    afterCheckIN();
                    UIUtils.setAlarmForFailEntry(LeadThreadOldActivity.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }
            else if(checkDistance>maxAllowedRadius && !addressData.getVerified()){
                if(session.getRoleID() > 6){
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(LeadThreadOldActivity.this);
                    alertDialogBuilder.setTitle("SuperSales");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage("Your current location is different from customer location.\n\nDo you want to sent approval for check-in?");
                    // The listener captures data, currentLeadDate, customerLocalId and
                    // leadListResult; it runs after the method has returned, so the outer catch no
                    // longer covers it.
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            JSONObject jsonKey = new JSONObject();
                            try {
                                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                Calendar calendar = Calendar.getInstance();
                                String currentDate = dateFormat.format(calendar.getTime());
                                String currentTime = timeFormat.format(calendar.getTime());


                                data.put("LeadDate", currentLeadDate);
                                data.put("CheckInTime", UIUtils.localToUTC(currentDate + " "+ currentTime));
                                data.put("CreatedTime", UIUtils.localToUTC(currentDate + " "+ currentTime));
                                // Marks this check-in as one that asks for approval.
                                data.put("Approval", true);
                                data.put("CustomerID", leadListResult.getCustomerID());
                                data.put("AddressMasterID", leadListResult.getAddressMasterID());
                                jsonKey.put("leadCheckIn", data.toString());


                                Gson gson=new Gson();
                                CheckInLeadData leadCheckInData=gson.fromJson(data.toString(), CheckInLeadData.class);
                                leadCheckInData.setLocalLeadID(leadData.getLocalID());
                                int key= db.insertCheckINLead(leadCheckInData,0);
                                String masterId = "LCI"+key;
                                db.insertInMasterForTimeout("", jsonKey.toString(), masterId, "POST", 128, key, leadListResult.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                                if(db.getCustomerStatus(customerLocalId)== 1){
                                    db.updateCustomerStatus(customerLocalId, 4);
                                }

                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                dismiss();
                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(currentDate+ " "+ currentTime)+"");
                                afterCheckIN();
                                UIUtils.setAlarmForFailEntry(LeadThreadOldActivity.this);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        }
                    });

                    // Declining stores nothing and leaves the customer status unchanged.
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                            dialog.cancel();
                        }
                    });

                    // The dialog returned by create() is not kept; show() builds and displays its
                    // own.
                    alertDialogBuilder.create();
                    alertDialogBuilder.show();

                }else{
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(LeadThreadOldActivity.this);
                    alertDialogBuilder.setTitle("SuperSales");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage("Your current location is different from customer location.\n\nDo you want to update customer location for check-in?");
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            JSONObject jsonKey = new JSONObject();
                            try {
                                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                Calendar calendar = Calendar.getInstance();
                                String currentDate = dateFormat.format(calendar.getTime());
                                String currentTime = timeFormat.format(calendar.getTime());


                                data.put("LeadDate", currentLeadDate);
                                data.put("CheckInTime", UIUtils.localToUTC(currentDate + " "+ currentTime));
                                data.put("CreatedTime", UIUtils.localToUTC(currentDate + " "+ currentTime));
                                // Marks this check-in as one that updates the customer location.
                                data.put("Update", true);
                                data.put("CustomerID", leadListResult.getCustomerID());
                                data.put("AddressMasterID", leadListResult.getAddressMasterID());
                                jsonKey.put("leadCheckIn", data.toString());


                                Gson gson=new Gson();
                                CheckInLeadData leadCheckInData=gson.fromJson(data.toString(), CheckInLeadData.class);
                                leadCheckInData.setLocalLeadID(leadData.getLocalID());
                                int key= db.insertCheckINLead(leadCheckInData,0);
                                String masterId = "LCI"+key;
                                // Queued with insertInMaster, which takes no row key or lead local
                                // ID, unlike the other branches.
                                db.insertInMaster("", jsonKey.toString(), masterId, "POST", 128);

                                if(db.getCustomerStatus(customerLocalId)== 1){
                                    db.updateCustomerStatus(customerLocalId, 4);
                                }

                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                dismiss();
                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(currentDate+ " "+ currentTime)+"");
                                afterCheckIN();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        }
                    });

                    // Declining stores nothing, as in the approval prompt.
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                            dialog.cancel();
                        }
                    });
                    alertDialogBuilder.create();

                    alertDialogBuilder.show();
                }
            }

            // Runs after every branch that did not return, including right after a dialog is shown
            // and before the user answers it.
            dismiss();
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    /*
     * Records a lead check-out locally and queues it for later upload, sends check-in approval, delete
     * and update requests to the server, and lists a lead's check-in and check-out history. The
     * check-out path reads the lead from the local database using the intent extra "ID" and takes the
     * current position from the latitude and longitude fields. It accepts the visit only within the
     * session radius of the lead's address, after the configured minimum time has passed since
     * check-in. The network methods post a JSON string with the session user ID and token through
     * Retrofit. They report the result with toasts and log out on an Invalid Token status, and a
     * successful updateCheckIn then chains into verifyAddressLatLong.
     */

    /**
     * Saves a check-out for today's check-in of this lead into the local database and queues it
     * for upload. It writes only when the position is valid, the lead has an address,
     * isAllowCheckOut agrees, the device is within the radius, and the minimum check-in duration
     * has passed. Out-of-radius attempts go to doCheckOutOffline instead.
     */
    private void checkOUTFailureEntry(final int leadID,double lat,double lng) {
        try {
            final JSONObject jsonObject = new JSONObject();

            // Gson later converts this same object into CheckInLeadData, so only keys that match
            // that class's fields reach the local record.
            jsonObject.put("LeadID", leadID);
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("Lattitude", lat);
            jsonObject.put("Longitude", lng);
            jsonObject.put("CheckInCheckOutStatusID", 0);


            // This is compared with the distance in metres further down, so it is treated as
            // metres.
            int radius = session.getRadius();


            // Lookups are keyed by the start of the current day, i.e. the date in yyyy/MM/dd
            // followed by " 00:00:00", so only today's check-in is considered.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            String strDate = dateFormat.format(Calendar.getInstance().getTime());
            strDate = strDate + " 00:00:00";

            // check whether a CHECK IN is available for this LEAD
            if (db.isCheckedOUTLead(leadData.getLocalID(), strDate, session.getUserID()) == null
                    && !db.isCheckedOUTOfflineLead(leadID, strDate, session.getUserID())) {

                // This branch is reached only when neither today's stored check-in nor the offline
                // check-in lookup found a record. A check-out can then continue only if the
                // offline-mode query reports one; otherwise the user is asked to check in first.
                if (db.isCheckedOutOfflineModeLead(leadID, strDate, session.getUserID())) {
                    // check for offline check in data
                    boolean isOfflineCheckIN = db.isCheckedOUTOfflineLead(leadID, strDate, session.getUserID());


                    // If the coordinates fail this test, nothing is saved and no message is shown;
                    // control goes straight to the dismiss at the end of the method.
                    if(UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)){

                    // The lead is read again by the intent's "ID" extra (0 if absent) to reach its
                    // address and local ID for the queue entry.
                    LeadListResult leadDetail = db.getLeadDetail(getIntent().getIntExtra("ID", 0));

                    AddressData dataAddress = db.getAddress(leadDetail.getAddressMasterID());

                    // A lead without a stored address is skipped silently, the same way as an
                    // invalid position.
                    if(dataAddress != null){

                    CheckInLeadData checkInData = null;

                    if (isOfflineCheckIN) {
                        checkInData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), strDate, session.getUserID());
                    } else {
                        checkInData = db.isCheckedOUTLead(leadData.getLocalID(), strDate, session.getUserID());
                    }
                    // check whether check-out is allowed for this check-in time
                    boolean isAllowCheckOUT = isAllowCheckOut(checkInData.getCheckInTime());
                    // When the check-in time does not allow a check-out, the user is told to close
                    // the other visit first, and nothing is written.
                    if(isAllowCheckOUT) {



                    // Arguments go in the order lat1, lat2, lng1, lng2, so the address latitude is
                    // paired with the current latitude and the address longitude with the current
                    // longitude. Both address values are strings and are parsed inside
                    // CalculationByDistance.
                    double distanceKM = CalculationByDistance(dataAddress.getLattitude(), "" + latitude, dataAddress.getLongitude(), "" + longitude);
                    double distanceMeter = distanceKM * 1000;
                    // Example: a radius of 200 and a distance of 0.15 km gives 150 m, so the
                    // check-out proceeds; 0.25 km gives 250 m and goes to doCheckOutOffline.
                    if (distanceMeter <= radius) {
                        final JSONObject checkOut = new JSONObject();
                        try {
                            String cdate = "";
                            // The local date and 12-hour time with AM/PM are joined into
                            // "dd-MM-yyyy hh:mm:ss a" text, which localToUTCwithSecond then turns
                            // into the UTC value that is stored.
                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
                            SimpleDateFormat df1 = new SimpleDateFormat("hh:mm:ss a",Locale.US);
                            Calendar c = Calendar.getInstance();
                            cdate = df.format(c.getTime());
                            String ctime = "";
                            ctime = df1.format(c.getTime());

                            jsonObject.put("LeadDate", strDate);
                            jsonObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(cdate + " " + ctime));

                            jsonObject.put("ID", checkInData.getID());

                            // check-out is not allowed before the configured minimum time
                            if(UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(cdate + " " + ctime)) < setting.getVisitCheckInCheckoutDiff()){
                                // dismiss is called here because the return skips the dismiss at
                                // the end of the method.
                                toast("You can't do checkout before minimum configured time");
                                dismiss();
                                return;
                            }


                            // The queued body wraps the whole check-out object as a string under
                            // "leadCheckOut" instead of nesting it as JSON.
                            checkOut.put("leadCheckOut", jsonObject.toString());

                            // The local IDs are not part of the JSON. They are copied from the
                            // check-in and the lead so that updateCheckINLead can match the stored
                            // row.
                            CheckInLeadData data = new Gson().fromJson(jsonObject.toString(), CheckInLeadData.class);
                            data.setLocalID(checkInData.getLocalID());
                            data.setLocalLeadID(leadData.getLocalID());
                            db.updateCheckINLead(data, 0);
                            // Queues the wrapped payload as a POST, keyed by "LCO" plus the local
                            // check-in ID and tagged LEAD_CHECKIN_CHECKOUT, together with the
                            // local check-in and lead IDs.
                            db.insertInMasterForTimeout("", checkOut.toString(), "LCO" + checkInData.getLocalID(), "POST", 128, checkInData.getLocalID(), leadDetail.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                            toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                            afterCheckIN();
                            // The alarm is set after the record is queued, so whatever UIUtils
                            // triggers from it can find the entry.
                            UIUtils.setAlarmForFailEntry(LeadThreadOldActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Being outside the radius is logged to the CSV file before control passes
                        // to doCheckOutOffline with the partly filled object; the false flag is
                        // passed as given.
                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                        doCheckOutOffline(jsonObject, false);
                    }
                    }
                    else{
                        toast("You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.");
                        dismiss();
                    }
                    }
                    }

                } else {
                    toast("Please, Do CheckIN first");
                }
            } else {
                // CHECK IN is available for this LEAD.

                boolean isOfflineCheckIN = db.isCheckedOUTOfflineLead(leadID, strDate, session.getUserID());

                // This branch repeats the checks and the write of the branch above for a lead
                // whose check-in was found directly; any change to the check-out rules has to be
                // made in both places.
                if(UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)){

                LeadListResult leadDetail = db.getLeadDetail(getIntent().getIntExtra("ID", 0));

                AddressData dataAddress = db.getAddress(leadDetail.getAddressMasterID());

                if(dataAddress != null){

                CheckInLeadData checkInData = null;

                // The offline flag decides which table supplies the check-in whose ID and check-in
                // time the check-out is built on.
                if (isOfflineCheckIN) {
                    checkInData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), strDate, session.getUserID());
                } else {
                    checkInData = db.isCheckedOUTLead(leadData.getLocalID(), strDate, session.getUserID());
                }

                // check whether check-out is allowed for this check-in time
                boolean isAllowCheckOUT = isAllowCheckOut(checkInData.getCheckInTime());
                if(isAllowCheckOUT){

                double distanceKM = CalculationByDistance(dataAddress.getLattitude(), "" + latitude, dataAddress.getLongitude(), "" + longitude);
                double distanceMeter = distanceKM * 1000;
                // Same radius test as the first branch: the distance in metres must not exceed the
                // session radius.
                if (distanceMeter <= radius) {

                    final JSONObject checkOut = new JSONObject();

                    try {
                        String cdate = "";
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
                        SimpleDateFormat df1 = new SimpleDateFormat("hh:mm:ss a",Locale.US);
                        Calendar c = Calendar.getInstance();
                        cdate = df.format(c.getTime());
                        String ctime = "";
                        ctime = df1.format(c.getTime());

                        jsonObject.put("LeadDate", strDate);
                        jsonObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(cdate + " " + ctime));
                        jsonObject.put("ID", checkInData.getID());

                        // check-out is not allowed before the configured minimum time
                        if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(cdate + " " + ctime)) < setting.getVisitCheckInCheckoutDiff()) {
                            toast("You can't do checkout before minimum configured time");
                            dismiss();
                            return;
                        }


                        // As above, the queued body holds the check-out object's string under
                        // "leadCheckOut".
                        checkOut.put("leadCheckOut", jsonObject.toString());


                        CheckInLeadData data = new Gson().fromJson(jsonObject.toString(), CheckInLeadData.class);
                        data.setLocalID(checkInData.getLocalID());
                        data.setLocalLeadID(leadData.getLocalID());
                        db.updateCheckINLead(data, 0);
                        db.insertInMasterForTimeout("", checkOut.toString(), "LCO" + checkInData.getLocalID(), "POST", 128, checkInData.getLocalID(), leadDetail.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                        toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                        afterCheckIN();
                        UIUtils.setAlarmForFailEntry(LeadThreadOldActivity.this);

                    } catch (JSONException e) {
                        // Unlike the first branch, a JSON failure here also dismisses at once; the
                        // dismiss at the end runs as well.
                        e.printStackTrace();
                        dismiss();
                    }

                } else {
                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                    doCheckOutOffline(jsonObject, false);
                }
                }
                else{
                    toast("You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.");
                    dismiss();
                }
                }
                }
            }
            // Runs on every path that did not return early, including the paths that only showed a
            // toast, so the progress dialog is always closed.
            dismiss();
        } catch (Exception e) {
            // Null lookups such as a missing check-in or lead detail, and unparsable coordinates,
            // end here with only a stack trace and no message to the user; the dismiss above is
            // then skipped.
            e.printStackTrace();
        }
    }

    /**
     * Sends a check-in approval request for check-in id of lead leadID with the given position.
     * The outcome comes back asynchronously in the callback, and only a toast or a logout results
     * from it.
     */
    private void leadCheckInApproval(int id, int leadID, final double lat, double lng) {

        try {
            // Without a connection, no request is built and only the no-internet message is shown.
            if (cd.isConnectingToInternet()) {
                JSONObject data = new JSONObject();
                data.put("LeadID", leadID);
                data.put("ID", id);
                data.put("CreatedBy", session.getUserID());
                data.put("CompanyID", session.getCompanyID());
                data.put("Lattitude", lat);
                data.put("Longitude", lng);

                // The progress dialog opened here is closed in both callbacks, or in the catch
                // block if building the request throws.
                showProgressbar("Send Check-IN Approval.....");

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                                .leadCheckInSendApproval(
                                        data.toString(), session.getUserID(), session.getTokenID()
                                ),
                        new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                SuccessResult res = response.body();
                                if (res == null) {
                                    toast("Please try again");
                                    dismiss();
                                    return;
                                }
                                // Success and Error both show the server's message. Invalid Token
                                // logs the user out, and any other status only closes the dialog.
                                if (res.getStatus().equalsIgnoreCase("Success")) {
                                    toast(res.getMessage());
                                } else if (res.getStatus()
                                        .equalsIgnoreCase("Error")) {
                                    toast(res.getMessage());
                                } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                                dismiss();
                            }

                            @Override
                            public void onFailure(Call<SuccessResult> call, Throwable t) {
                                // Any transport failure, not only a timeout, ends with this same
                                // message.
                                dismiss();
                                longToast("Connection Timeout, Please try again");
                            }
                        });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }

    }

    /**
     * Asks the server to delete the check-in with this ID. No local record is changed, and the
     * result is not shown to the user.
     */
    private void deleteCheck(int id) {

        try {
            if (cd.isConnectingToInternet()) {
                JSONObject data = new JSONObject();
                data.put("ID", id);

                showProgressbar("Delete Check-IN.....");

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                                .deleteLeadCheckIn(
                                        data.toString(), session.getUserID(), session.getTokenID()
                                ),
                        new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                SuccessResult res = response.body();
                                if (res == null) {
                                    toast("Please try again");
                                    dismiss();
                                    return;
                                }
                                // The first two tests are implied by the third, so only an Invalid
                                // Token status has an effect; Success and Error show no message.
                                if (!res.getStatus().equalsIgnoreCase("Success")
                                        && !res.getStatus().equalsIgnoreCase("Error")
                                        && res.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                                dismiss();
                            }

                            @Override
                            public void onFailure(Call<SuccessResult> call, Throwable t) {
                                dismiss();
                                longToast("Connection Timeout, Please try again");
                            }
                        });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }

    }

    /**
     * Sends an update for check-in id of the lead with fixed status values 1 and 2. On success it
     * verifies the lead's address with the given coordinates, so lat and lng must be numeric
     * strings the server accepts.
     */
    private void updateCheckIn(int leadID, int id, final String lat, final String lng) {

        try {
            if (cd.isConnectingToInternet()) {
                JSONObject data = new JSONObject();
                data.put("LeadID", leadID);
                data.put("ID", id);  // check in id
                // Both status values are fixed and cannot be chosen by callers.
                data.put("CheckInCheckOutStatusID", 1);
                data.put("StatusID", 2);

                showProgressbar("Send Check-IN Update.....");

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                                .updateLeadCheckIn(
                                        data.toString(), session.getUserID(), session.getTokenID()
                                ),
                        new Callback<CheckInLeadDIO>() {
                            @Override
                            public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                                CheckInLeadDIO res = response.body();
                                if (res == null) {
                                    toast("Please try again");
                                    dismiss();
                                    return;
                                }
                                if (res.getStatus().equalsIgnoreCase("Success")) {
                                    toast(res.getMessage());
                                    dismiss();
                                    // The address check starts only after the server confirms the
                                    // update; an Error or Invalid Token status stops the chain.
                                    verifyAddressLatLong(lat, lng);
                                } else if (res.getStatus()
                                        .equalsIgnoreCase("Error")) {
                                    toast(res.getMessage());
                                } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                                dismiss();
                            }

                            @Override
                            public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                                dismiss();
                                longToast("Connection Timeout, Please try again");
                            }
                        });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }

    }

    /**
     * Sends new coordinates for the lead's customer address to the common service. On success the
     * same coordinates are written to the local address record, so the server and the device then
     * agree.
     */
    private void verifyAddressLatLong(final String lat, final String lng) {

        try {
            if (cd.isConnectingToInternet()) {
                // The lead comes from the intent's "ID" extra; if no lead is found, the call on it
                // throws into the catch block.
                final LeadListResult data = db.getLeadDetail(getIntent().getIntExtra("ID", 0));

                showProgressbar("Update LatLong.....");

                RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext())
                                .verifyAddressLatLong(
                                        data.getCustomerID(), data.getAddressMasterID(), lat, lng, session.getUserID(), session.getTokenID()
                                ),
                        new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                SuccessResult res = response.body();
                                if (res == null) {
                                    toast("Please try again");
                                    dismiss();
                                    return;
                                }
                                if (res.getStatus().equalsIgnoreCase("Success")) {
                                    // The local address is updated only after the server reports
                                    // success, so the device never holds coordinates the server
                                    // rejected.
                                    db.verifyAddressDetail(data.getCustomerID(), data.getAddressMasterID(), lat, lng);
                                    toast(res.getMessage());
                                } else if (res.getStatus()
                                        .equalsIgnoreCase("Error")) {
                                    toast(res.getMessage());
                                } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                                dismiss();
                            }

                            @Override
                            public void onFailure(Call<SuccessResult> call, Throwable t) {
                                dismiss();
                                longToast("Connection Timeout, Please try again");
                            }
                        });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
            // These dismiss calls run synchronously when the request is enqueued, before any
            // callback; the callbacks dismiss again when the response arrives.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        } finally {
            dismiss();
        }

    }


    /**
     * Returns the great-circle distance in kilometres between two points given as decimal-degree
     * strings, using the haversine formula. A null or non-numeric string throws from parseDouble,
     * and the caller's catch handles it.
     */
    public double CalculationByDistance(String lat1, String lat2, String lng1, String lng2) {
        // Earth's mean radius in kilometres, so the result is in kilometres.
        int Radius = 6371;// radius of earth in Km

        double lat1D = Double.parseDouble(lat1);
        double lat2D = Double.parseDouble(lat2);
        double lng1D = Double.parseDouble(lng1);
        double lng2D = Double.parseDouble(lng2);

        // Example: two points 0.001 degrees of latitude apart at the same longitude give dLat of
        // about 1.745e-5 rad and dLon of 0. Then a is about 7.6e-11, c is about 1.745e-5, and the
        // result is 6371 times c, about 0.111 km or 111 m.
        double dLat = Math.toRadians(lat2D - lat1D);
        double dLon = Math.toRadians(lng2D - lng1D);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1D))
                * Math.cos(Math.toRadians(lat2D)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // asin of the square root gives half the central angle; doubling it gives the full angle
        // in radians, which times the radius gives the arc length.
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        double km = valueResult / 1;
        // The rounded kilometre and remainder values below are used only in the log line; "####"
        // rounds to a whole number with DecimalFormat's default half-even mode.
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDec = Integer.valueOf(newFormat.format(km));
        // This takes the kilometre value modulo 1000, so for any distance under 1000 km it equals
        // the kilometres again.
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(newFormat.format(meter));
        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInDec + " Meter   " + meterInDec);

        // The unrounded kilometre value is returned; callers multiply it by 1000 to compare it
        // with the radius.
        return valueResult;
    }



    /**
     * Adds one history row per check-in to the bound layout, in list order. A null or empty list
     * leaves the layout unchanged.
     */
    public void setCheckInData(ArrayList<CheckInLeadData> lsUpdate) {
        if (lsUpdate != null && lsUpdate.size() > 0) {

            for (int i = 0; i < lsUpdate.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getBaseContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new row view is inflated for each entry, so rows never share widgets.
                View addView = inflater.inflate(R.layout.row_check_in_list, null);

                RelativeLayout rlCheckIn = addView.findViewById(R.id.rl_check_in);
                TextView tvUserName = addView.findViewById(R.id.tv_user_name);
                TextView tvDate = addView.findViewById(R.id.tv_date);
                TextView tvCheckInTime = addView.findViewById(R.id.tv_check_in_time);
                TextView tvCheckOutTime = addView.findViewById(R.id.tv_check_out_time);

                try {
                    CheckInLeadData data = lsUpdate.get(i);

                    Log.d("ls Size", "" + lsUpdate.size());



                    // Rows whose ID is 0 get the reject colour as background; all other rows keep
                    // the layout's default.
                    if(data.getID() == 0){
                        rlCheckIn.setBackgroundColor(getResources().getColor(R.color.reject_color));
                    }

                    // For leads that have an influencer, the name gets a suffix: [Influencer] when
                    // CheckInFrom is "I" (ignoring case), otherwise [Customer].
                    if (db.isLeadContainInfluencer(data.getLeadID())) {
                        if (data.getCheckInFrom().equalsIgnoreCase("I")) {
                            tvUserName.setText(Html.fromHtml("<b>" + db.getUserName(data.getCreatedBy()) + "<b> [Influencer]"));
                        } else {
                            tvUserName.setText(Html.fromHtml("<b>" + db.getUserName(data.getCreatedBy()) + "<b> [Customer]"));
                        }
                    } else {
                        tvUserName.setText(Html.fromHtml("<b>" + db.getUserName(data.getCreatedBy()) + "<b>"));
                    }

                    tvDate.setText(UIUtils
                            .getFormattedDateFromUTC(data.getLeadDate(), getApplicationContext()));

                    // When the manual flag is 1, the time is shown in colour #45A0CD; any other
                    // value shows it plain. The check-out time below follows the same rule.
                    if (data.getLeadManualCheckIn() == 1) {
                        tvCheckInTime.setText(Html.fromHtml("<b>Check-IN Time: </b>" + "<font color=\"#45A0CD\">" + UIUtils
                                .getFormattedTimeFromUTC(data.getCheckInTime(), getApplicationContext()) + "</font>"));
                    } else {
                        tvCheckInTime.setText(Html.fromHtml("<b>Check-IN Time: </b>" + UIUtils
                                .getFormattedTimeFromUTC(data.getCheckInTime(), getApplicationContext())));
                    }

                    if (data.getLeadManualCheckOut() == 1) {
                        tvCheckOutTime.setText(Html.fromHtml("<b>Check-OUT Time: </b>" + "<font color=\"#45A0CD\">" + UIUtils
                                .getFormattedTimeFromUTC(data.getCheckOutTime(), getApplicationContext()) + "</font>"));
                    } else {
                        tvCheckOutTime.setText(Html.fromHtml("<b>Check-OUT Time: </b>" + UIUtils
                                .getFormattedTimeFromUTC(data.getCheckOutTime(), getApplicationContext())));
                    }
                } catch (Exception e) {
                    // A failure while filling one row is logged, and the row is still added with
                    // whatever text was set before the failure.
                    e.printStackTrace();
                    Log.e("LeadThread", "lsUpdate" + e);
                }
                // Inserting at index i puts the rows at the top of the layout in list order. Each
                // pass adds one child, so index i is always in range; any children already present
                // move below the new rows.
                llLeadCheckInOutHistory.addView(addView, i);
            }
        }
    }

    /*
     * Runs the old lead-thread check-in and check-out flows, deciding between a server call and a
     * local save. Every path needs the device position (latitude, longitude) and the lead's stored
     * address. calculateDistance looks up that address and hands it to distanceTextUpdate, and on a
     * manual refresh it starts CheckInLocationService with the address coordinates. The two offline
     * dialogs offer a manual check-in or check-out. When the device is online, the manual check-in
     * goes to doManualCheckIN. Otherwise the payload is written to db, queued with insertInMaster for
     * later sync, and followed by afterCheckIN.
     */

    /**
     * isAutoCheckIN false means a user-driven refresh, which also sets isRefreshed and may start
     * the location service; true only updates the distance.
     */
    private void calculateDistance(boolean isAutoCheckIN){
        locationService = new LocationService(this);
        // Without location access the user is sent to callLocationDialog and nothing else runs.
        if (locationService.canGetLocation()) {
            // Start empty so the service is started only if an address with coordinates was
            // actually found.
            String destLattitude="", destLongitude="";
            try {
                // The lookup runs only when the device coordinates pass the greater-than-zero
                // check, and only for a positive "ID" extra (0 when absent).
                if(UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,longitude)) {
                    int leadId=getIntent().getIntExtra("ID", 0);
                    if(leadId>0) {
                        LeadListResult visit = db.getLeadDetail(leadId);
                        // Incremented before the address check, so a lead without an address still
                        // counts as a refresh attempt.
                        count += 1;
                        AddressData address = db.getAddress(visit.getAddressMasterID());
                        if (address != null) {
                            destLattitude=address.getLattitude();
                            destLongitude=address.getLongitude();
                            distanceTextUpdate(address.getLattitude(), address.getLongitude(), count, isAutoCheckIN);
                        }
                    }
                }
            } catch (Exception e) {
                // Any lookup failure is printed and swallowed; the manual-refresh step below still
                // runs with whatever coordinates were captured.
                e.printStackTrace();
            }

            if(!isAutoCheckIN){
                isRefreshed=true;
                // Both coordinates must be non-empty; an empty string from the address also skips
                // the service start.
                if(destLattitude.length()>0 && destLongitude.length()>0) {
                    Intent checkInIntent = new Intent(this, CheckInLocationService.class);
                    checkInIntent.putExtra("lat", destLattitude);
                    checkInIntent.putExtra("lng", destLongitude);
                    startService(checkInIntent);
                }
            }

        } else {
            callLocationDialog();

        }

    }

    /**
     * For the first three counted refreshes (count 1 to 3) this computes the distance; from the
     * fourth onward it opens the device location in Google Maps instead.
     */
    private void distanceTextUpdate(String customerLat,String customerLng,int count,boolean isAutoCheckIN){
        try {
            if (count < 4) {
                // The refreshing toast and refresh view appear only for manual refreshes, not
                // automatic ones.
                if(!isAutoCheckIN) {
                    Toast.makeText(this,"Location refreshing ...", Toast.LENGTH_LONG).show();
                    enableRefreshLocationView();
                }
                // Device coordinates are turned into strings by concatenation; arguments go as
                // lead latitude, device latitude, lead longitude, device longitude.
                CalculationByDistance(customerLat, "" + latitude, customerLng, "" + longitude);

            } else {
                // After repeated refreshes, let the user confirm the position in Google Maps
                toast("Confirm your current location in Google map");
                Uri uri = Uri.parse("geo:" + latitude + "," + longitude);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Restricting the intent to the Maps package means startActivity throws if that
                // app is missing; the catch below logs it instead of crashing.
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        }catch (Exception e){
            Log.e("LeadThread","Exception: "+e);
        }
    }

    /**
     * Shown when a check-in cannot proceed at the current position: it triggers one automatic
     * refresh, then offers Cancel, Refresh and Manual Check-IN.
     */
    private void doCheckInOffline(final JSONObject checkInJson,final boolean isLog) {
        // Refreshes before the dialog appears, so the distance and location service are updated
        // while the user reads the message.
        if(isRefreshed==false) {
            calculateDistance(false);
            UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());

        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setMessage("You are not at work location, please refresh location");
        // The positive slot carries the Cancel label; it only logs and closes the dialog.
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                dialog.cancel();

            }
        });
        // Refresh only closes the dialog; the refresh itself already ran before the dialog was
        // shown.
        builder.setNeutralButton("Refresh", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Manual Check-IN", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                try {
                    UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                    // Both status IDs are set before the online check, so the server call and the
                    // local save get the same values.
                    checkInJson.put("CheckInCheckOutStatusID", 1);
                    checkInJson.put("StatusID", 2);

                    if(UIUtils.isOnline(LeadThreadOldActivity.this)){
                        doManualCheckIN(checkInJson.toString());
                    }else {
                        int localCustomerID=0;
                        // Chooses whose local customer row to inspect, following
                        // leadCheckInOutFrom.
                        if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                            localCustomerID=db.getCustomerLocalID(leadData.getInfluencerID());
                        } else {
                            localCustomerID=db.getCustomerLocalID(leadData.getCustomerID());
                        }
                        int status = db.getCustomerStatus(localCustomerID);
                        // A customer already at status 4 cannot be checked in again offline; the
                        // flow stops here without saving.
                        if (status == 4) {
                            toast("Customer is pending. So you can not check-in again");
                            dismiss();
                            return;
                        }

                        // LeadDate is midnight of the local day in yyyy/MM/dd form, with "
                        // 00:00:00" appended to today's date.
                        String leadDateTimeLocal = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                        JSONObject visitJson=new JSONObject();
                        try {
                            SimpleDateFormat dateOnly = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            // Check-in times keep minute precision only: 2:05 in the afternoon
                            // formats as "02:05 PM" before conversion to UTC.
                            SimpleDateFormat timeOnly = new SimpleDateFormat("hh:mm a", Locale.US);
                            Calendar cal = Calendar.getInstance();
                            String date = dateOnly.format(cal.getTime());
                            String time = timeOnly.format(cal.getTime());

                            checkInJson.put("LeadDate", leadDateTimeLocal);
                            checkInJson.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                            checkInJson.put("CreatedTime", UIUtils.localToUTC(date + " " + time));
                            checkInJson.put("Update", true);
                            checkInJson.put("CustomerID", leadData.getCustomerID());
                            checkInJson.put("AddressMasterID", leadData.getAddressMasterID());
                            checkInJson.put("LeadManualCheckIn",1);
                            checkInJson.put("LeadManualCheckOut",0);
                            int roleId = session.getRoleID();
                            // Roles below 7 always get status 2. Higher roles get 1 only when the
                            // lead manual check-in approval setting is 1. For example, role 8 with
                            // the setting at 1 gives 1, and role 8 with the setting at 0 gives 2.
                            if (roleId < 7) {
                                checkInJson.put("ManualCheckInStatusID", 2);
                            } else {
                                if(setting.getLeadManualCheckInApproval()==1) {
                                    checkInJson.put("ManualCheckInStatusID", 1);
                                } else {
                                    checkInJson.put("ManualCheckInStatusID", 2);
                                }
                            }
                            checkInJson.put("ManualCheckOutStatusID",0);

                            //Save lead check-in to local database
                            visitJson.put("leadCheckIn",checkInJson.toString());

                            // Gson maps the JSON keys onto CheckInLeadData fields, so a key
                            // renamed here must match the field name or it is silently dropped.
                            CheckInLeadData dataObj=new Gson().fromJson(checkInJson.toString(),CheckInLeadData.class);
                            dataObj.setLocalLeadID(leadData.getLocalID());
                            // The second argument is 0 for this locally saved record, unlike the 1
                            // used for a server-confirmed one in doManualCheckIN.
                            int success=db.insertCheckINLead(dataObj,0);
                            // Queues the payload for sync with key "LCI" plus the returned row id;
                            // if insertCheckINLead returns 57, the key is "LCI57".
                            db.insertInMaster("",visitJson.toString(),"LCI"+success,"POST",143);
                            // Moving status 1 to 4 is what makes the status-4 guard above block a
                            // second check-in for this customer.
                            if (db.getCustomerStatus(localCustomerID)==1) {
                                db.updateCustomerStatus(localCustomerID, 4);
                            }
                            UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: Lead Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                            toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");
                            dismiss();

                            // The UTC check-in time is kept in the session for the later check-out
                            // flow.
                            session.setCheckInTimeVisitLeadActivity(""+UIUtils.localToUTC(date + " " + time));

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
        builder.create();
        builder.show();
    }

    /**
     * Mirrors doCheckInOffline for check-out; its offline path must first find today's check-in
     * record for this lead before updating it.
     */
    private void doCheckOutOffline(final JSONObject checkOutJson, final boolean isLog) {

        if(isRefreshed==false) {
            calculateDistance(false);
            UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());

        }
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setMessage("You are not at work location, please refresh location");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                dialog.cancel();

            }
        });
        builder.setNeutralButton("Refresh", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Manual Check-OUT", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                try {
                    // The raw intent "ID" is used only for the not-synced test below; the record
                    // lookups use the lead's local ID.
                    int leadId = getIntent().getIntExtra("ID", 0);
                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());

                    checkOutJson.put("CheckInCheckOutStatusID", 1);
                    checkOutJson.put("StatusID", 2);
                    if(UIUtils.isOnline(LeadThreadOldActivity.this)){
                        doManualCheckOUT(checkOutJson.toString());
                    } else {
                        String leadDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                        String leadDateTimeLocal = leadDate + " 00:00:00";
                        // Picks which query finds today's check-in: the offline-data query when
                        // the lead has an unsynced record, otherwise isCheckedOUTLead.
                        boolean isVisitCheckInNotSynced= db.isCheckedOUTOfflineLead(leadId,leadDateTimeLocal,session.getUserID());
                        CheckInLeadData visitNotSynced=new CheckInLeadData();
                        if(isVisitCheckInNotSynced) {
                            visitNotSynced=db.isCheckedOUTOfflineDataLead(leadData.getLocalID(),leadDateTimeLocal,session.getUserID());
                        } else {
                            visitNotSynced=db.isCheckedOUTLead(leadData.getLocalID(),leadDateTimeLocal,session.getUserID());
                        }
                        // isAllowCheckOut gets the found check-in time; a false result means
                        // another check-in is active, so nothing is saved.
                        if(!isAllowCheckOut(visitNotSynced.getCheckInTime())) {
                            toast("You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.");
                            dismiss();
                            return;
                        }
                        JSONObject visitJson=new JSONObject();
                        SimpleDateFormat dateOnly = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        // Check-out times include seconds, unlike check-in, and go through
                        // localToUTCwithSecond.
                        SimpleDateFormat timeOnly = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                        Calendar cal = Calendar.getInstance();
                        String date = dateOnly.format(cal.getTime());
                        String time = timeOnly.format(cal.getTime());

                        checkOutJson.put("LeadDate", leadDateTimeLocal);
                        checkOutJson.put("CheckOutTime", UIUtils.localToUTCwithSecond(date+" "+time));
                        // Copies the record ID and manual check-in fields from the found check-in
                        // so the update keeps them unchanged.
                        checkOutJson.put("ID", visitNotSynced.getID());
                        checkOutJson.put("LeadManualCheckIn",visitNotSynced.getLeadManualCheckIn());
                        checkOutJson.put("ManualCheckInStatusID", visitNotSynced.getManualCheckInStatusID());
                        checkOutJson.put("LeadManualCheckOut",1);
                        // Same role and approval rule as check-in, applied to the check-out
                        // status.
                        int roleId = session.getRoleID();
                        if (roleId < 7) {
                            checkOutJson.put("ManualCheckOutStatusID", 2);
                        } else {
                            if(setting.getLeadManualCheckInApproval()==1) {
                                checkOutJson.put("ManualCheckOutStatusID", 1);
                            } else {
                                checkOutJson.put("ManualCheckOutStatusID", 2);
                            }
                        }
                        // The gap between the stored check-in and now must reach the configured
                        // minimum; if it is shorter, the check-out is refused and nothing is
                        // written.
                        long diff = UIUtils.getCheckInCheckOutDifference(visitNotSynced.getCheckInTime(),UIUtils.localToUTCwithSecond(date+" "+time));
                        if(diff<setting.getVisitCheckInCheckoutDiff()){
                            toast("You can't do checkout before minimum configured time");
                            dismiss();
                            return;
                        }
                        visitJson.put("leadCheckOut", checkOutJson.toString());

                        CheckInLeadData dataObj = new Gson().fromJson(checkOutJson.toString(), CheckInLeadData.class);
                        // Setting the local ID makes updateCheckINLead change the existing
                        // check-in row instead of adding one.
                        dataObj.setLocalID(visitNotSynced.getLocalID());
                        dataObj.setLocalLeadID(leadData.getLocalID());
                        db.updateCheckINLead(dataObj, 0);
                        // The sync key uses "LCO" plus the check-in's local ID, so check-in and
                        // check-out entries for one record share the number.
                        db.insertInMaster("", visitJson.toString(), "LCO" + visitNotSynced.getLocalID(), "POST", 143);
                        UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                        toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");
                        afterCheckIN();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Sends the manual check-in JSON to the server with the session user and token. On success it
     * stores the result locally. On a network failure it saves an offline copy much like
     * doCheckInOffline does.
     */
    private void doManualCheckIN(String visitLeadCheckInApi) {
        // The progress bar opened here is closed by dismiss on every response branch and in the
        // catch below.
        showProgressbar("");
        try {
            int localCustomerID=0;
            if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                localCustomerID=db.getCustomerLocalID(leadData.getInfluencerID().intValue());
            } else {
                localCustomerID=db.getCustomerLocalID(leadData.getCustomerID().intValue());
            }
            // Copied into a separate local variable so the anonymous callback can capture it.
            int finalLocalCustomerID = localCustomerID;
            Call<CheckInLeadDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).manualLeadCheckIn(visitLeadCheckInApi, session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<CheckInLeadDIO>() {
                @Override
                public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                    CheckInLeadDIO apiResult = response.body();
                    if (apiResult == null) {
                        toast("Please try again");
                        dismiss();
                        return;
                    }
                    // The status text is matched case-insensitively; any value other than these
                    // three only dismisses the progress bar.
                    if (apiResult.getStatus().equalsIgnoreCase("Success")) {
                        toast(apiResult.getMessage());

                        // The server record is tied to the local lead and stored with flag 1,
                        // unlike the offline saves, which use 0.
                        apiResult.getData().setLocalLeadID(leadData.getLocalID());
                        db.insertCheckINLead(apiResult.getData(), 1);
                        if (db.getCustomerStatus(finalLocalCustomerID)==1) {
                            db.updateCustomerStatus(finalLocalCustomerID, 4);
                        }
                        // Stores the server's check-in time so later flows use the server value,
                        // not the device clock.
                        session.setCheckInTimeVisitLeadActivity(""+apiResult.getData().getCheckInTime());
                        afterCheckIN();
                    } else if (apiResult.getStatus().equalsIgnoreCase("Error")) {
                        toast(apiResult.getMessage());
                    } else if (apiResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // An "Invalid Token" status logs the user out; nothing is stored.
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                    // On failure, save the manual check-in offline
                    longToast("Connection Timeout, Please try again");
                    JSONObject checkInJson;
                    try {
                        checkInJson=new JSONObject(visitLeadCheckInApi);
                        UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                        checkInJson.put("CheckInCheckOutStatusID", 1);
                        checkInJson.put("StatusID", 2);
                        String leadDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                        String leadDateTimeLocal = leadDate + " 00:00:00";
                        JSONObject leadJson=new JSONObject();

                        try {
                            // The status-4 guard is rechecked here because this path also writes a
                            // new check-in.
                            if (db.getCustomerStatus(finalLocalCustomerID) == 4) {
                                toast("Customer is pending. So you can not check-in again");
                                dismiss();
                                return;

                            }

                            SimpleDateFormat dateOnly = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat timeOnly = new SimpleDateFormat("hh:mm a", Locale.US);
                            Calendar cal = Calendar.getInstance();
                            String date = dateOnly.format(cal.getTime());
                            String time = timeOnly.format(cal.getTime());

                            checkInJson.put("LeadDate", leadDateTimeLocal);
                            checkInJson.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                            checkInJson.put("CreatedTime", UIUtils.localToUTC(date + " " + time));
                            checkInJson.put("Update", true);
                            checkInJson.put("CustomerID", leadData.getCustomerID());
                            checkInJson.put("AddressMasterID", leadData.getAddressMasterID());
                            checkInJson.put("LeadManualCheckIn",1);
                            checkInJson.put("LeadManualCheckOut",0);
                            // Unlike the offline dialog, this path always sets
                            // ManualCheckInStatusID to 0 instead of applying the role and approval
                            // rule.
                            checkInJson.put("ManualCheckInStatusID",0);
                            checkInJson.put("ManualCheckOutStatusID",0);

                            //Save Lead to local database
                            leadJson.put("visitCheckIn", checkInJson.toString());

                            CheckInLeadData dataObj = new Gson().fromJson(checkInJson.toString(), CheckInLeadData.class);
                            dataObj.setLocalLeadID(leadData.getLocalID());
                            // Offline save and sync queueing follow the same steps as in
                            // doCheckInOffline: a row with flag 0, then a queue key of "LCI" plus
                            // the row id.
                            int success = db.insertCheckINLead(dataObj, 0);
                            db.insertInMaster("", leadJson.toString(), "LCI" + success, "POST", 143);
                            if (db.getCustomerStatus(finalLocalCustomerID)==1) {
                                db.updateCustomerStatus(finalLocalCustomerID, 4);
                            }
                            UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                            toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");
                            dismiss();
                            session.setCheckInTimeVisitLeadActivity(""+UIUtils.localToUTC(date + " " + time));

                            afterCheckIN();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            dismiss();
                        }
                    }catch (JSONException e1){
                        e1.printStackTrace();
                    }
                    // Runs after both the saved and the failed paths, so the progress bar is
                    // closed even if a JSONException skipped the inner dismiss.
                    dismiss();
                }
            });
        } catch (Exception e) {
            // Covers failures before the call is queued, such as the customer lookup, and closes
            // the progress bar.
            e.printStackTrace();
            dismiss();
        }
    }

    private void doManualCheckOUT(String checkOutTime) {
        showProgressbar("");
        try {
            Call<CheckInLeadDIO> call = RetrofitClient
                    .getSalesPro(getApplicationContext())
                    .manualLeadCheckOut(checkOutTime,

                            session.getUserID(), session.getTokenID() );
            RetrofitAPICommons.enqueue(call, new Callback<CheckInLeadDIO>() {
                @Override
                public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                    CheckInLeadDIO dio = response.body();
                    if (dio == null) {
                        toast("Please try again");
                        dismiss();
                        return;
                    }
                    if (dio.getStatus().equalsIgnoreCase("Success")) {
                        LeadThreadOldActivity.this.toast(dio.getMessage());
                        dio.getData().setLocalLeadID(leadData.getLocalID());
                        db.insertCheckINLead(dio.getData(), 1);

                        afterCheckIN();
                    } else if (dio.getStatus().equalsIgnoreCase("Error")) {
                        LeadThreadOldActivity.this.toast(dio.getMessage());
                        dismiss();
                    } else if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                        dismiss();
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                    LeadThreadOldActivity.this.longToast("Connection Timeout, Please try again");
                    JSONObject leadCheckout;
                    try {
                        leadCheckout = new JSONObject(checkOutTime);
                        leadCheckout.put("CheckInCheckOutStatusID",1);
                        leadCheckout.put("StatusID", 2);

                        String currentDate ;
                        int leadID = getIntent().getIntExtra("ID", 0);
                        String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                        visitDate += " 00:00:00";

                        boolean isCheckInPresent = db.isCheckedOUTOfflineLead(leadID, visitDate, session.getUserID());
                        CheckInLeadData checkInLeadData = new CheckInLeadData();

                        if(isCheckInPresent){
                            checkInLeadData =  db.isCheckedOUTOfflineDataLead(leadData.getLocalID(),
                                    visitDate,
                                    session.getUserID());
                        }else{
                            checkInLeadData =  db.isCheckedOUTLead(leadData.getLocalID(),
                                    visitDate,
                                    session.getUserID());
                        }

                        boolean flag = LeadThreadOldActivity.this.isAllowCheckOut(checkInLeadData.getCheckInTime());

                        if (flag) {
                            JSONObject finalObj = new JSONObject();
                            try {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);

                                //get current date time with Calendar()
                                Calendar cal = Calendar.getInstance();
                                currentDate = dateFormat.format(cal.getTime());
                                String currentTime = timeFormat.format(cal.getTime());

                                leadCheckout.put("LeadDate", "" + visitDate);
                                leadCheckout.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                leadCheckout.put("ID", checkInLeadData.getID());
                                leadCheckout.put("LeadManualCheckIn", checkInLeadData.getLeadManualCheckIn());
                                leadCheckout.put("ManualCheckInStatusID", checkInLeadData.getManualCheckInStatusID());

                                leadCheckout.put("LeadManualCheckOut",1);
                                if (session.getRoleID().intValue() < 7) {
                                    leadCheckout.put("ManualCheckOutStatusID", 2);
                                } else {
                                    if (setting.getLeadManualCheckInApproval().intValue() == 1) {
                                        leadCheckout.put("ManualCheckOutStatusID", 1);
                                    } else {
                                        leadCheckout.put("ManualCheckOutStatusID", 2);
                                    }
                                }

                                if (UIUtils.getCheckInCheckOutDifference(checkInLeadData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime))
                                        < setting.getVisitCheckInCheckoutDiff().intValue()) {
                                    LeadThreadOldActivity.this.toast("You can't do checkout before minimum configured time");
                                    dismiss();
                                    return;
                                }

                                finalObj.put("leadCheckOut", leadCheckout.toString());

                                Gson gson = new Gson();
                                CheckInLeadData leadLocalData = gson.fromJson(leadCheckout.toString(), CheckInLeadData.class);

                                leadLocalData.setLocalID(checkInLeadData.getLocalID());
                                leadLocalData.setLocalLeadID(leadData.getLocalID());

                                db.updateCheckINLead(leadLocalData, 0);

                                db.insertInMaster("", finalObj.toString(), "LCO" + checkInLeadData.getLocalID(), "POST", 143);

                                UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());

                                LeadThreadOldActivity.this.toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");
                                afterCheckIN();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            LeadThreadOldActivity.this.toast("You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.");
                            dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }

    }

    public void afterCheckIN() {
        try {
            if (db.getLeadCount(getIntent().getIntExtra("ID", 0)) == 0) {
                finish();
            }
            if (llLeadUpdate.getChildCount() > 0) {
                llLeadUpdate.removeAllViews();
            }
            getLeadUpdates();

            if (llLeadCheckInOutHistory.getChildCount() > 0) {
                llLeadCheckInOutHistory.removeAllViews();
            }
            ArrayList<CheckInLeadData> checkInStatusList = db.getLeadCheckINs(getIntent().getIntExtra("ID", 0));
            setCheckInData(checkInStatusList);

            session.setSyncRequire(true);
            stopService(new Intent(this, GPSTrackerForAttendanceAnother.class));
            stopService(new Intent(this, NetworkTrackerForAttendanceAnother.class));

            disableRefreshLocationView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enableRefreshLocationView() {
        blink();
        txtRefresh.setText("Refreshing");
        txtRefresh.setClickable(false);
        txtRefresh.setEnabled(false);
        ivRefresh.setClickable(false);
        ivRefresh.setEnabled(false);
        Log.e("Visit Thread", "setAlarmForLog..........");
        UIUtils.setAlarmForLog(this);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LeadThreadOldActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disableRefreshLocationView();
                    }
                });
            }
        }, 7 * 60 * 1000);
    }

    private void disableRefreshLocationView() {
        ivRefresh.clearAnimation();
        txtRefresh.setText("Refresh Location");
        txtRefresh.setClickable(true);
        txtRefresh.setEnabled(true);
        ivRefresh.setClickable(true);
        ivRefresh.setEnabled(true);

        stopService(new Intent(this, GPSTrackerForAttendanceAnother.class));
        stopService(new Intent(this, NetworkTrackerForAttendanceAnother.class));
        stopService(new Intent(this, CheckInLocationService.class));

        if (isRefreshed) {
            isRefreshed = false;
            session.setRefreshingStatus(isRefreshed);
        }
    }

    public void blink() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.blink);
        ivRefresh.startAnimation(anim);
    }

    private void makeAlertDialogForMessage(String message) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    // True when no "Trial Successful" outcome exists, or when the lead already has a status with that outcome.
    private boolean checkForTrialSuccessfulStatus() {
        ArrayList<LeadOutcomeData> leadOutcomes = db.getLeadOutcomes(false, custID);
        boolean isTrialOutcomeFound = false;
        int trialOutcomeID = 0;
        if (leadOutcomes != null && leadOutcomes.size() > 0) {
            for (int i = 0; i < leadOutcomes.size(); i++) {
                if (leadOutcomes.get(i).getLeadOutcomeValue().equalsIgnoreCase("Trial Successful")) {
                    trialOutcomeID = leadOutcomes.get(i).getLeadOutcomeIndexID();
                    isTrialOutcomeFound = true;
                    break;
                }
            }
        }
        if (!isTrialOutcomeFound) {
            return true;
        }
        ArrayList<LeadStatus> leadStatus = db.getLeadStatus(getIntent().getIntExtra("ID", 0));
        if (leadStatus != null && leadStatus.size() > 0) {
            for (int i = 0; i < leadStatus.size(); i++) {
                if (leadStatus.get(i).getOutcomeID().intValue() == trialOutcomeID) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkForLeadUpdateStatus() {
        ArrayList<LeadStatus> leadStatus = db.getLeadStatus(getIntent().getIntExtra("ID", 0));
        return leadStatus != null && leadStatus.size() > 0;
    }

    public void showDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_checkin_checkout);
        dialog.setCancelable(false);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        RadioGroup rgType = (RadioGroup) dialog.findViewById(R.id.rg_type);
        RadioButton rbCustomer = (RadioButton) dialog.findViewById(R.id.rb_customer);
        RadioButton rbInfluencer = (RadioButton) dialog.findViewById(R.id.rb_influencer);
        tvTitle.setText("To");
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbCustomer.isChecked()) {
                    leadCheckInOutFrom = "C";
                } else {
                    if (!rbInfluencer.isChecked()) {
                        LeadThreadOldActivity.this.toast("Please select Customer or Influencer");
                        return;
                    }
                    if (setting.getCustomTagging().intValue() == 3) {
                        if (!db.isCustomerMapped(influencreID)) {
                            LeadThreadOldActivity.this.toast("Influencer is not mapped, so you can't Check-IN");
                            dialog.dismiss();
                            return;
                        }
                        leadCheckInOutFrom = "I";
                    } else {
                        leadCheckInOutFrom = "I";
                    }
                }
                doCheckIN(getIntent().getIntExtra("ID", 0), latitude, longitude, checkForInternet);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private boolean isAllowCheckOut(String serverCheckIndate) {
        boolean flag = false;


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",Locale.US);
        String sessionCheckInDate=session.getCheckInTimeVisitLeadActivity();


        Date sessionCheckInDateDate= new Date();
        Date serverCheckInDateDate= new Date();

        try {
            if(sessionCheckInDate!=null && sessionCheckInDate.length()>0) {
                sessionCheckInDateDate = simpleDateFormat.parse(sessionCheckInDate);
            }

            if(serverCheckIndate!=null && serverCheckIndate.length()>0) {
                serverCheckInDateDate = simpleDateFormat.parse(serverCheckIndate);
            }

            if(sessionCheckInDateDate.equals(serverCheckInDateDate)){
                flag=true;
            }else{
                flag=false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = true;
        }
        return flag;
    }

    private void showAlertDialogForAttendanceCheckIn() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.first_attendance_checkin_for_lead));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                startActivity(AttendanceActivity.class);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    private class UpdateAssignLead extends AsyncTask<Void, Void, Void> {
        private int userID;
        private JSONObject obj;

        public UpdateAssignLead(int userID) {
            this.userID = userID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LeadThreadOldActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ServiceHandler sh = new ServiceHandler();
            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("CompanyID", session.getCompanyID());
                jsonobj.put("CreatedBy", session.getUserID());
                jsonobj.put("AssignedBy", session.getUserID());
                jsonobj.put("ID", getIntent().getIntExtra("ID", 0) + "");
                jsonobj.put("OriginalAssignee", this.userID + "");
                jsonobj.put("SeriesPrefix", seriesPrefix);
                jsonobj.put("SeriesPostfix", seriesPostfix);

                Log.d("JSON Object", jsonobj + "");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("assignedleadjson", jsonobj.toString()));
                nameValuePairs.add(new BasicNameValuePair("UserID",session.getUserID()+""));
                nameValuePairs.add(new BasicNameValuePair("TokenID", session.getTokenID()));

                // 2 = POST
                String jsonStr = sh.makeServiceCall("https://app-server.example:8080/salesproprod/assignedlead", ServiceHandler.POST, nameValuePairs);
                Log.e("response", "==> " + jsonStr);
                obj = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                toast(obj.optString("message"));
                if (obj.getString("status").equalsIgnoreCase("Success")) {
                    assignTo = userID;
                    db.assignLead(getIntent().getIntExtra("ID", 0), assignTo, session.getUserID());
                    txtAssignee.setText(Html.fromHtml("<b>Assigned To:</b> " + db.getUserName(assignTo)));
                } else if (obj.optString("status").equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
