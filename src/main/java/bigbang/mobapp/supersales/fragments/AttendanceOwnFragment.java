package bigbang.mobapp.supersales.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.ExifInterface;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import bigbang.mobapp.supersales.AttendanceActivity;
import bigbang.mobapp.supersales.AttendanceHistoryActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.UpdateAttendanceLocationActivity;
import bigbang.mobapp.supersales.UserValidAttendanceHistoryActivity;
import bigbang.mobapp.supersales.ViewOnMapActivity;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.adapter.SpinnerLocationAdapter;
import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.results.AttendanceCheckInOutData;
import bigbang.mobapp.supersales.results.AttendanceCheckInOutResponse;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.DefaultLocationData;
import bigbang.mobapp.supersales.results.FaceResult;
import bigbang.mobapp.supersales.results.LocationType;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.synchro.SyncService;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.CheckInLocationService;
import bigbang.mobapp.supersales.utils.GPSTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.NetworkTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceOwnFragment extends BaseFragment implements android.view.View.OnClickListener
{
	/**
	 * Views bound by ButterKnife.bind in onCreateView; they are null until then, so no method that
	 * touches them may run before the layout has been bound.
	 */
	@BindView(R.id.btnCheckIn) Button btnCheckIn;
	@BindView(R.id.btnCheckOut) Button btnCheckOut;
	@BindView(R.id.btnUpdateWorkLocation) Button btnUpdateWorkLocation;
	@BindView(R.id.btnManualRequest) Button btnManualRequest;
	@BindView(R.id.btnValidAttendance) Button btnValidAttendance;
	@BindView(R.id.llButtons) LinearLayout llButtons;
	@BindView(R.id.tvTime1) CustomTextView tvTime;
	@BindView(R.id.tvTime2) CustomTextView tvAm_Pm;
	/**
	 * Positions in this spinner match locationTypeList index for index, and its selected label
	 * ("Vendor", "Customer") is what the request builders test to decide which list supplies
	 * ClientVendorID.
	 */
	@BindView(R.id.spnrLocation) Spinner spnrLocationList;
	@BindView(R.id.tvClientVendorTitle) CustomTextView tvClientVendorTitle;
	/**
	 * Holds either customerArrayList or vendorArrayList; request builders index the list that
	 * matches the location label with this spinner's selected position, so the adapter and the
	 * list must stay in step.
	 */
	@BindView(R.id.spinner_vendorlocation) Spinner spnrVendorLocation;
	/**
	 * Backed by addressList; its selected position picks the AddressMasterID sent for every type
	 * except travel local (4) and travel upcountry (7).
	 */
	@BindView(R.id.spinner_addressList) Spinner spinnerAddress;
	@BindView(R.id.tvDate1) CustomTextView tvDate;
	@BindView(R.id.tvDate2) CustomTextView tvYear;
	@BindView(R.id.linear_vendorlocation) LinearLayout linearVendorLocation;
	@BindView(R.id.linear_AddressList) LinearLayout linear_AddressList;
	@BindView(R.id.txt_sp_select) CustomTextView txt_sp_select;
	/**
	 * Shows either the readiness message written by distanceTextUpdate or, for the travel types,
	 * the reverse-geocoded street address from displayCurrentAddressForTravel.
	 */
	@BindView(R.id.txt_loc_accu) CustomTextView txt_loc_accu;
	@BindView(R.id.LL_refresh_location) RelativeLayout LL_refresh_location;
	@BindView(R.id.txt_refresh_location) CustomTextView txtRefresh;
	@BindView(R.id.img_refresh_location) ImageView img_refresh_location;

	/**
	 * Recreated on every calculateDistance call only to ask canGetLocation; actual fixes reach
	 * this class through broadcastReceiverLocation and broadcastReceiverCheckINOUT.
	 */
	private LocationService locationService;
	public static EditText eTxtSearch;
	Calendar calendar;
	TextView tvManualDate;
	Calendar startCalendar;
	int curYear,curMonth,curDate;
	CustomerAdapter customerAdapter;
	SpinAdapter adapter;
	/**
	 * Allowed distance in metres, read from the session in Init. Distances are computed in
	 * kilometres and multiplied by 1000 before the comparison, so a radius of 100 accepts anything
	 * up to 0.1 km.
	 */
	int radius = 0;
	String tmpTextCustomer;

	/**
	 * One map per address, with keys ID, name, AddressList, latitude and longitude. The
	 * coordinates stay as strings and are passed straight into CalculationByDistance, so they must
	 * parse as doubles.
	 */
	ArrayList<HashMap<String,String>> addressList = new ArrayList<>();
	Random rand;
	/**
	 * Entries offered by the search dialog. onItemSelected clears it and getCustomers/getVendors
	 * append to it, so it normally holds only the list for the current location type.
	 */
	ArrayList<CustomerVendorResult> ListForSpinner = new ArrayList<>();
	/**
	 * Static handle on the search dialog built by showDialog(ArrayList); doAfter dismisses it
	 * through this field, so doAfter depends on that dialog having been created.
	 */
	public static Dialog dialog;
	/**
	 * Coordinates of the address the fix is measured against. They stay "0.0" until getAddress or
	 * an address selection sets them, so distances are measured from 0,0 until then.
	 */
	String selectedLatitude = "0.0";
	String selectedLongitude = "0.0";
	/**
	 * Starts at 1. setDefaultLocation raises it to 2 for a saved customer or vendor default, and
	 * getAddress resets it to 0. onItemSelected skips reloading the saved customer or vendor list
	 * while it equals 1.
	 */
	int isRunning=1;
	/**
	 * Id of the active location type, as listed in setDynamicLocationTypeDropDown: 1 office, 2
	 * customer, 3 vendor, 4 travel local, 7 travel upcountry, 8 home. It is sent as the request's
	 * Type, and 4 and 7 skip the address lookup and the radius check.
	 */
	int Type=1;
	/**
	 * Label of the selected location type, compared with "Office", "Vendor" and "Customer" in
	 * doAfter and onItemSelected1.
	 */
	String locationType = "Office";
	/**
	 * Both come from the saved default-location JSON. They decide which list is preloaded and
	 * which entry is preselected; they do not follow later changes of the location-type spinner.
	 */
	int clientVendorId = 0, intLocationType = 1;
	/**
	 * Set by the click handlers and the CheckInLocationService receiver before getCurrentLatLong.
	 * Every later branch reads it to choose check-in or check-out, including the one that resumes
	 * after the camera returns.
	 */
	boolean isCheckIn = false;
	/**
	 * Path of the selfie taken for this attempt. Payloads carry a file only when it is longer than
	 * 5 characters, and the online calls also require isSelfie.
	 */
	String imagePath = "";
	/**
	 * True only when the user went through the camera for this attempt; checkInAsync,
	 * checkOutAsync and faceRecognationAPICall attach the file only when it is set.
	 */
	boolean isSelfie = false;
	private static final int REQUEST_CAMERA = 101;
	Uri fileUri;
	private static final int SMS_PERMISSION_CODE = 100;
	public static final int  MEDIA_TYPE_IMAGE = 1;
	ArrayList<CustomerVendorResult> tmpListCust = new ArrayList<>();
	boolean isGeoCoder = false;
	String addressString = "";
	/**
	 * Latest fix, updated by the location broadcasts and by getCurrentLatLong. A 0.0/0.0 pair is
	 * treated as no fix and blocks attendance.
	 */
	private double latitude = 0.0, longitude = 0.0;
	/**
	 * Refresh taps since the last onResume. distanceTextUpdate opens a map once it reaches 4, and
	 * checkInAsync reports success as a notification instead of a toast while it is above 0.
	 */
	private int count = 0;
	List<LocationType> locationTypeList = new ArrayList<>();
	/**
	 * Schedules the reattachment of the check-in/out listeners 2000 ms after a tap; the TimerTask
	 * runs on the timer's own thread.
	 */
	Timer timer = new Timer();
	/**
	 * Daily summary link returned by a successful online check-out and inserted into the SMS text
	 * by sendSMSMethod.
	 */
	String invoicePDFUrl = "";
	private ArrayList<CustomerVendorResult> customerArrayList = new ArrayList<>();
	private ArrayList<CustomerVendorResult> vendorArrayList = new ArrayList<>();
	/**
	 * "full" or "half", set by the switch in the manual attendance dialog and reset to "full" each
	 * time that dialog opens.
	 */
	private String isFullDay = "full";

	/**
	 * Turns a local "yyyy/MM/dd HH:mm:ss" string into the same pattern holding UTC wall-clock
	 * time. The parsed date is printed by a UTC formatter, that text is read back as local time by
	 * Date(String), and the result is printed with the local formatter. At UTC+05:30, a local
	 * 10:00:00 comes back as 04:30:00. Any parse failure returns an empty string.
	 */
	static String locatToUTC(String localTime) {
		SimpleDateFormat localFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try {
			Date date = localFormat.parse(localTime);
			utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			return localFormat.format(new Date(utcFormat.format(date)));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Inflates and binds the layout, then prepares the screen in a fixed order.
	 * setDynamicLocationTypeDropDown must come before setDefaultLocation, because
	 * getLocationTypeSpinnerIndexById searches the list the dropdown builds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_attendance_own, container, false);
		ButterKnife.bind(this,view);
		Init();

		setDynamicLocationTypeDropDown();
		setDefaultLocation();

		UIUtils.ONOFFWiFi(getActivity(), true);
		// With the permission present, LocationService is started now. Otherwise permission code 1
		// is requested, and onRequestPermissionsResult starts the service and registers receivers
		// once it is granted.
		if (UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getActivity())) {
			getActivity().startService(new Intent(getActivity(), LocationService.class));
		} else {
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
		}
		// The first pass only updates the readiness text from whatever fix is already stored; it
		// does not start CheckInLocationService, which only later refreshes do.
		calculateDistance(true);

	   return view;
	}

	/**
	 * Init method for UI initialization.
	 */
	private void Init() {
		// Fills the date and time labels once; nothing in this class updates them afterwards.
		// Copies a stored fix from the session when UIUtils.isLocationTime allows it, then decides
		// which optional buttons show and how llButtons is weighted. For roles 7, 8 and 9 the
		// weight sum is 1 plus one for each visible optional button: 3 when both the role's
		// manual-request flag and RequiredValidAttendance equal 1, 2 when one does, 1 when neither
		// does.
		btnCheckIn.setOnClickListener(this);
		btnCheckOut.setOnClickListener(this);

		calendar = Calendar.getInstance();
		SimpleDateFormat sdf1 = new SimpleDateFormat(" d MMM,");
		SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
		SimpleDateFormat sdfTime = new SimpleDateFormat(" hh:mm");
		SimpleDateFormat sdfAm = new SimpleDateFormat("a");
		tvClientVendorTitle.setText("Customer/Vendor");
		tvDate.setText(sdf1.format(calendar.getTime()));
		tvYear.setText(""+sdfYear.format(calendar.getTime()));
		tvTime.setText(""+sdfTime.format(calendar.getTime()));
		tvAm_Pm.setText(""+sdfAm.format(calendar.getTime()));

		if (UIUtils.isLocationTime(getActivity().getApplicationContext())) {
			latitude = session.getLatitude();
			longitude = session.getLongitude();
		}
		// Each role id reads its own manual-attendance flag: 7 reads ManagerApplyManualAttendance,
		// 8 reads SalesExecutiveApplyManualAttendance and 9 reads
		// SalesRepresantativeApplyManualAttendance. Other roles leave both buttons and the weight
		// sum as the layout defines them. With null advance settings every test fails, so both
		// buttons hide and the sum is 1.
		if (session.getRoleID() == 7) {
			if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getManagerApplyManualAttendance() == 1) {
				btnManualRequest.setVisibility(View.VISIBLE);
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiredValidAttendance() == 1) {
					llButtons.setWeightSum(3);
				} else {
					llButtons.setWeightSum(2);
				}
			}else {
				btnManualRequest.setVisibility(View.GONE);
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiredValidAttendance() == 1) {
					llButtons.setWeightSum(2);
				} else {
					llButtons.setWeightSum(1);
				}
			}

			// This second block recomputes the same sum from the other side, so the final weight
			// sum does not depend on which block ran last.
			if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiredValidAttendance() == 1) {
				btnValidAttendance.setVisibility(View.VISIBLE);
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getManagerApplyManualAttendance() == 1) {
					llButtons.setWeightSum(3);
				} else {
					llButtons.setWeightSum(2);
				}
			}else {
				btnValidAttendance.setVisibility(View.GONE);
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getManagerApplyManualAttendance() == 1) {
					llButtons.setWeightSum(2);
				} else {
					llButtons.setWeightSum(1);
				}
			}
		} else if (session.getRoleID() == 8) {
			if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getSalesExecutiveApplyManualAttendance() == 1) {
				btnManualRequest.setVisibility(View.VISIBLE);
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiredValidAttendance() == 1) {
					llButtons.setWeightSum(3);
				} else {
					llButtons.setWeightSum(2);
				}
			}else {
				btnManualRequest.setVisibility(View.GONE);
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiredValidAttendance() == 1) {
					llButtons.setWeightSum(2);
				} else {
					llButtons.setWeightSum(1);
				}
			}

			if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiredValidAttendance() == 1) {
				btnValidAttendance.setVisibility(View.VISIBLE);
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getSalesExecutiveApplyManualAttendance() == 1) {
					llButtons.setWeightSum(3);
				} else {
					llButtons.setWeightSum(2);
				}
			}else {
				btnValidAttendance.setVisibility(View.GONE);
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getSalesExecutiveApplyManualAttendance() == 1) {
					llButtons.setWeightSum(2);
				} else {
					llButtons.setWeightSum(1);
				}
			}
		} else if (session.getRoleID() == 9) {
			if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getSalesRepresantativeApplyManualAttendance() == 1) {
				btnManualRequest.setVisibility(View.VISIBLE);
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiredValidAttendance() == 1) {
					llButtons.setWeightSum(3);
				} else {
					llButtons.setWeightSum(2);
				}
			}else {
				btnManualRequest.setVisibility(View.GONE);
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiredValidAttendance() == 1) {
					llButtons.setWeightSum(2);
				} else {
					llButtons.setWeightSum(1);
				}
			}

			if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getRequiredValidAttendance() == 1) {
				btnValidAttendance.setVisibility(View.VISIBLE);
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getSalesRepresantativeApplyManualAttendance() == 1) {
					llButtons.setWeightSum(3);
				} else {
					llButtons.setWeightSum(2);
				}
			}else {
				btnValidAttendance.setVisibility(View.GONE);
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getSalesRepresantativeApplyManualAttendance() == 1) {
					llButtons.setWeightSum(2);
				} else {
					llButtons.setWeightSum(1);
				}
			}
		}

		// The update-work-location button shows when AddressSettingsForAttendance equals 1 and
		// also when advance settings are null, because the null case falls into the else branch.
		if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getAddressSettingsForAttendance() != 1) {
			btnUpdateWorkLocation.setVisibility(View.GONE);
		} else {
			btnUpdateWorkLocation.setVisibility(View.VISIBLE);
		}

		radius = session.getRadius();

		// The vendor spinner cannot be opened directly. Its selection changes only through code
		// and through the search dialog reached via txt_sp_select.
		spnrVendorLocation.setClickable(false);
		spnrVendorLocation.setEnabled(false);

		rand = new Random();

		txt_sp_select.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// A filled ListForSpinner opens the search dialog. Otherwise the list is loaded
				// according to the saved default type intLocationType, not the type currently
				// selected, so with an office default and an empty list the tap does nothing.
				if (ListForSpinner != null  && ListForSpinner.size()>0)
				{
					showDialog(ListForSpinner);
				} else {
					if (intLocationType == 3) {
						getVendors();
					} else if (intLocationType == 2) {
						getCustomers();
					}
				}
			}
		});

	}

	/**
	 * Builds the location-type list from the session flags in a fixed order — Office (1), Home
	 * (8), Travel Local (4), Travel Upcountry (7), Vendor (3), Customer (2) — and gives their
	 * names to spnrLocationList, so spinner position i is locationTypeList.get(i). With only home
	 * and customer enabled, position 0 is Home and position 1 is Customer. With no flag set the
	 * spinner is empty. The list is never cleared here, so a second call would append every entry
	 * again.
	 */
	private void setDynamicLocationTypeDropDown() {
		if (session.officeType()) {
			locationTypeList.add(new LocationType(1, "Office"));
		}
		if (session.homeType()) {
			locationTypeList.add(new LocationType(8, "Home"));
		}
		if (session.travelLocalType()) {
			locationTypeList.add(new LocationType(4, "Travel Local"));
		}
		if (session.travelUpCountryType()) {
			locationTypeList.add(new LocationType(7, "Travel Upcountry"));
		}
		if (session.vendorType()) {
			locationTypeList.add(new LocationType(3, "Vendor"));
		}
		if (session.customerType()) {
			locationTypeList.add(new LocationType(2, "Customer"));
		}

		String[] locationStrings = new String[locationTypeList.size()];
		int index = 0;
		for (LocationType locationType : locationTypeList) {
			locationStrings[index] = locationType.getName();
			index++;
		}
		ArrayAdapter<String> locationTypeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, locationStrings);
		locationTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spnrLocationList.setAdapter(locationTypeAdapter);
	}

	/**
	 * Set default location
	 */
	private void setDefaultLocation() {
		// Reads the saved default-location JSON and preselects the matching location type. For a
		// customer or vendor it binds a spinner holding only the saved entry, looked up in the
		// local database; the full list is loaded later by onItemSelected or a txt_sp_select tap.
		// Travel types show the geocoded address, office loads addresses through getAddress(1),
		// and home only moves the spinner. A null or malformed string leaves the parsed object
		// null, and the catch ends the method with the fields untouched. myReceiver runs it again
		// on every "activity" broadcast.
		String locationDetail = session.getLocationDetail();

		try {

			DefaultLocationData defaultLocationData = new DefaultLocationData();
			Gson gson = new Gson();
			defaultLocationData = gson.fromJson(locationDetail, DefaultLocationData.class);

			intLocationType = defaultLocationData.getLocationType();
			clientVendorId = defaultLocationData.getClientVendorID();
			int addressId = defaultLocationData.getAddressID();

			if (intLocationType == 3) {
				// Moves isRunning away from 1 so that onItemSelected loads and binds the vendor
				// list when this type is selected.
				isRunning++;

				CustomerVendorResult vendorData = db.getVendor(clientVendorId);
				// The saved entry is added only while the list is empty, so repeated calls through
				// myReceiver do not stack copies of it.
				if (vendorData != null && vendorArrayList.size() == 0) {
					vendorArrayList.add(vendorData);
				}
				adapter = new SpinAdapter<>(getActivity(), vendorArrayList, R.layout.custom_dropdown_text);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrVendorLocation.setAdapter(adapter);
				linearVendorLocation.setVisibility(View.VISIBLE);
				spnrVendorLocation.setSelection(0);
				// Selects the vendor type's spinner position; getLocationTypeSpinnerIndexById
				// returns 0 when the type is not enabled, which selects whatever type comes first.
				spnrLocationList.setSelection(getLocationTypeSpinnerIndexById(3));

			} else if (intLocationType == 2) {
				isRunning++;

				CustomerVendorResult customerData = db.getCustomer(clientVendorId);
				if (customerData != null && customerArrayList.size() == 0) {
					customerArrayList.add(customerData);
				}
				adapter = new SpinAdapter<>(getActivity(), customerArrayList, R.layout.custom_dropdown_text);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrVendorLocation.setAdapter(adapter);
				linearVendorLocation.setVisibility(View.VISIBLE);
				spnrVendorLocation.setSelection(0);
				spnrLocationList.setSelection(getLocationTypeSpinnerIndexById(2));

			} else if (intLocationType == 4) {
				spnrLocationList.setSelection(getLocationTypeSpinnerIndexById(4));
				linearVendorLocation.setVisibility(View.GONE);
				linear_AddressList.setVisibility(View.GONE);
				// Travel types have no fixed address, so the address rows are hidden and the
				// current fix is reverse-geocoded for display and for the travelAddress field.
				displayCurrentAddressForTravel();

			} else if (intLocationType == 7) {
				spnrLocationList.setSelection(getLocationTypeSpinnerIndexById(7));
				linearVendorLocation.setVisibility(View.GONE);
				linear_AddressList.setVisibility(View.GONE);
				displayCurrentAddressForTravel();

			} else if (intLocationType == 8) {
				linearVendorLocation.setVisibility(View.GONE);
				spnrLocationList.setSelection(getLocationTypeSpinnerIndexById(8));

			} else {
				linearVendorLocation.setVisibility(View.GONE);
				spnrLocationList.setSelection(getLocationTypeSpinnerIndexById(1));
				// set office type
				Type=1;
				linearVendorLocation.setVisibility(View.GONE);
				getAddress(1);
			}


		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	/**
	 * Both buttons refuse to continue while the session reports a mock location, and the home type
	 * (8) also needs the login credential's home permission. They pass the current fields into
	 * getCurrentLatLong, which only re-stores them, so the fix used is whatever the location
	 * broadcasts delivered last.
	 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btnCheckIn:

				if (session.getIsMockLocation())
					makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
				else {
					enableRefreshLocationView();
					isCheckIn = true;
					UIUtils.appendLog("=================== At the time of check-in =====================");

					if (Type == 8) {
						if (session.getLoginCredential().getIsCheckInAllowedFromHome()) {
							getCurrentLatLong(latitude,longitude);
						} else {
							toast(getString(R.string.you_are_not_authorized_for_home_chekin));
						}
					} else {
						getCurrentLatLong(latitude,longitude);
					}

				}
				break;

			case R.id.btnCheckOut:
				if (session.getIsMockLocation())
					makeAlertDialogForMessage(getString(R.string.you_cannt_checkout_with_mock_location));
				else {
					enableRefreshLocationView();
					UIUtils.appendLog("=================== At the time of check-out =====================");
					isCheckIn = false;

					if (Type == 8) {
						if (session.getLoginCredential().getIsCheckInAllowedFromHome()) {
							getCurrentLatLong(latitude,longitude);
						} else {
							toast(getString(R.string.you_are_not_authorized_for_home_location_checkout));
						}
					} else {
						getCurrentLatLong(latitude,longitude);
					}

				}
				break;

		}
	}


	/**
	 * Re-enables the refresh control before opening the map, because an earlier refresh may have
	 * left it disabled and blinking.
	 */
	@OnClick (R.id.txt_view_on_map)
	void MapClick()
	{
		enableRefreshLocationView();
		viewLocationOnMap();
	}


	/*************** get Latitude and longitude ************/
	
	public void getCurrentLatLong(double latitude,double longitude)
	{
		// Stores the fix and, unless both coordinates are exactly 0.0, starts
		// callOnlineAttendanceAPICall. Only the button for the current direction is detached while
		// the call is made; the other button stays live.
		UIUtils.appendLog("Latitude : "+latitude+" Longitude: "+longitude);
		this.latitude = latitude;
		this.longitude = longitude;

		
		// A 0.0/0.0 pair is the value the fields hold before any fix arrives, so it is reported as
		// no location instead of being sent.
		if (this.latitude == 0.0 && this.longitude == 0.0) {
			toast(R.string.location_is_not_available_plz_try_again);
		} else {
			if (isCheckIn) {
				btnCheckIn.setOnClickListener(null);
				callOnlineAttendanceAPICall();

				// re-enable the button after a short delay to avoid double taps
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						btnCheckIn.setOnClickListener(AttendanceOwnFragment.this);
					}
				}, 2000);
			} else {
				// Check-out detaches the check-out button and relies on the timer below to
				// reattach it after 2000 ms, matching the check-in branch.
				btnCheckOut.setOnClickListener(null);
				callOnlineAttendanceAPICall();

				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						btnCheckOut.setOnClickListener(AttendanceOwnFragment.this);
					}
				}, 2000);
			}
		}
	}

	/**
	 * Handles the selfie setting, then does the check-in or check-out online or offline
	 */
	private void callOnlineAttendanceAPICall() {
		// Chooses the selfie path from AllowSelfieInAttendance: 1 continues without a photo, 2
		// asks and goes to the camera on Yes, 3 always goes to the camera, and any other value or
		// null settings behaves like 1. The camera path resumes in onActivityResult or
		// compressImage, which repeat the same dispatch. Online check-in goes to checkInAsync;
		// offline check-in goes to doOfflineCheckIn with isOfflineCheckIn true.
		imagePath = "";
		SimpleDateFormat dateFormatNew = new SimpleDateFormat("yyyy/MM/dd");
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		// Today's key in the "yyyy/MM/dd 00:00:00" shape the Attendance rows use. No midnight
		// shift is applied here, unlike in doOfflineCheckout and onResume.
		String attendanceDateTimeDashFormat = dateFormatNew.format(calendar.getTime()) + " 00:00:00";


		if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getAllowSelfieInAttendance() == 1) {
			isSelfie = false;
			if (isCheckIn) {
				if (cd.isConnectingToInternet())
					checkInAsync();
				else
					doOfflineCheckIn(latitude, longitude, true);
			} else {
				if (cd.isConnectingToInternet()) {
					// An unsynced offline check-in for today sends the check-out to
					// doOfflineCheckout with false. It is then stored in the timeout table beside
					// that check-in instead of being posted to the server.
					boolean isOfflineCheckInPresent = db.isCheckedINAttendanceOfflineWithoutCheckOut(attendanceDateTimeDashFormat);

					if(isOfflineCheckInPresent) {
						doOfflineCheckout(latitude, longitude, false);
					} else {
						checkOutAsync();
					}
				} else
					doOfflineCheckout(latitude, longitude, true);
			}
		} else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getAllowSelfieInAttendance() == 2) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setMessage(R.string.do_you_want_to_take_selfie);
			alertDialogBuilder.setPositiveButton(getString(R.string.yes),new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					isSelfie = true;
					startCameras();
				}
			});
			alertDialogBuilder.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {

					isSelfie = false;
					if (isCheckIn) {
						if (cd.isConnectingToInternet())
							checkInAsync();
						else
							doOfflineCheckIn(latitude, longitude, true);
					} else {
						if (cd.isConnectingToInternet()) {
							boolean isOfflineCheckInPresent = db.isCheckedINAttendanceOfflineWithoutCheckOut(attendanceDateTimeDashFormat);

							if(isOfflineCheckInPresent) {
								doOfflineCheckout(latitude, longitude, false);
							} else {
								checkOutAsync();
							}
						} else
							doOfflineCheckout(latitude, longitude, true);
					}
					dialog.cancel();
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getAllowSelfieInAttendance() == 3) {
			// The non-cancelable dialog has only an OK button, so the only way forward is the
			// camera.
			AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
			alertDialog.setMessage(getString(R.string.plz_take_selfie));
			alertDialog.setCancelable(false);
			alertDialog.setButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					isSelfie = true;
					startCameras();
				}
			});
			alertDialog.show();
		} else {
			isSelfie = false;
			if (isCheckIn) {
				if (cd.isConnectingToInternet())
					checkInAsync();
				else
					doOfflineCheckIn(latitude, longitude, true);
			} else {
				if (cd.isConnectingToInternet()) {
					boolean isOfflineCheckInPresent = db.isCheckedINAttendanceOfflineWithoutCheckOut(attendanceDateTimeDashFormat);

					if(isOfflineCheckInPresent) {
						doOfflineCheckout(latitude, longitude, false);
					} else {
						checkOutAsync();
					}
				} else
					doOfflineCheckout(latitude, longitude, true);
			}
		}
	}

	/*************** do Offline Attendance check-in ************/
	
	private void doOfflineCheckIn(final double latitude, final double longitude, boolean isOfflineCheckIn) {
		// Records a check-in locally. The SIM, airplane-mode and automatic time and time-zone
		// checks return early with an alert and skip the SyncService start at the end. A 0,0 fix
		// only shows an alert and still reaches that start. Travel types skip the radius check;
		// other types need the haversine distance to the selected address, in metres, to be within
		// radius. isOfflineCheckIn true queues the payload in the master table for SyncService;
		// false, used after a failed or empty online call, stores it in the timeout table and sets
		// the fail-entry alarm.
		if (UIUtils.isNoSimDetect(getActivity())) {
			new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.no_sim_card), getString(R.string.no_sim_card_msg), true);
			return;
		} else if (UIUtils.isAirplaneModeOn(getActivity())) {
			new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.airplane_mode_is_on), getString(R.string.airplane_mode_is_on_msg), true);
			return;
		} else if (!UIUtils.isAutoTimeEnabled(getActivity())) {
			new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.alert), getString(R.string.date_and_time), true);
			return;
		} else if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
			new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.alert), getString(R.string.date_and_time_disable_msg), true);
			return;
		} else if (latitude == 0 && longitude == 0) {
			makeAlertDialogForMessage(getString(R.string.location_is_not_available_plz_try_again));
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			SimpleDateFormat dateFormatNew = new SimpleDateFormat("yyyy/MM/dd");
			Calendar calendar = Calendar.getInstance();
			// Seconds are zeroed, so attendanceTime always ends in ":00". attendanceDate2 is the
			// same day at 00:00:00, the key every database check here uses.
			calendar.set(Calendar.SECOND, 0);
			Date date_ = calendar.getTime();

			String attendanceTime = dateFormat.format(date_);
			String attendanceDate2 = dateFormatNew.format(date_) + " 00:00:00";

			if (Type == 4 || Type == 7) {
				// A check-in already stored offline or online for today, or an unsynced offline
				// check-out for today, blocks a second check-in.
				if (db.isCheckedINOfflineAttendance(attendanceDate2)) {
					makeAlertDialogForMessage(getString(R.string.you_are_already_checkin_offline));
				} else if (db.isCheckedINAttendance(attendanceDate2)) {
					makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in));
				} else if (db.isCheckedOutOfflineModeAttendance(attendanceDate2)) {
					makeAlertDialogForMessage(getString(R.string.offline_checked_out_not_synced_msg));
				} else {

					try {
						JSONObject checkInobj = new JSONObject();
						// Unlike the online calls, isSelfie is not consulted here; only the path
						// length decides whether the file is referenced.
						if (imagePath != null && imagePath.length() > 5) {
							checkInobj.put("Is_File", "true");
							checkInobj.put("File", imagePath);
						} else {
							checkInobj.put("Is_File", "false");
						}
						checkInobj.put("Latitude", latitude);
						checkInobj.put("Longitude", longitude);
						checkInobj.put("travelAddress", addressString);
						checkInobj.put("Type", Type + "");
						// checkInTime carries the UTC form from locatToUTC, while attendanceDate
						// keeps the local time with seconds zeroed.
						checkInobj.put("checkInTime", locatToUTC(attendanceTime));
						checkInobj.put("attendanceDate", attendanceTime);
						if (Type == 4 || Type == 7) {
							checkInobj.put("AddressMasterID", "0");
						} else {
							// The address id comes from addressList at the address spinner's
							// position. An empty list gives position -1, the get throws, the catch
							// logs it, and nothing is saved.
							checkInobj.put("AddressMasterID", addressList.get(spinnerAddress.getSelectedItemPosition()).get("ID") + "");
						}
						// ClientVendorID is chosen by the location spinner's label text, so it
						// depends on the labels "Vendor" and "Customer" built in
						// setDynamicLocationTypeDropDown.
						if (spnrLocationList.getSelectedItem().toString().equals("Vendor")) {
							checkInobj.put("ClientVendorID", vendorArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID() + "");
						} else if (spnrLocationList.getSelectedItem().toString().equals("Customer")) {
							checkInobj.put("ClientVendorID", customerArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID() + "");
						} else {
							checkInobj.put("ClientVendorID", "0");
						}

						Attendance attendance = new Attendance();
						attendance.setOffline(0);
						attendance.setServer_id(0);
						attendance.setDate(attendanceDate2);
						attendance.setCheckIn_Time(attendanceTime);

						// The local row is saved first so its id can go into the JSON as local_id
						// and into the queue key "ACI" plus that id. The row starts with offline 0
						// and server_id 0.
						int localID = db.saveAttendanceCheckin(attendance);
						session.setAttendanceDateTime(locatToUTC(attendanceTime));
						checkInobj.put("local_id", localID + "");

						// true is the plain offline case and goes to the master queue with the
						// sync-required flag. false means an online attempt already failed, and
						// the entry goes to the timeout table with an alarm to retry.
						if (isOfflineCheckIn) {
							db.insertInMaster("checkIn", checkInobj.toString(), "ACI" + localID, "POST", 136);
							UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - TRAVEL", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
							session.setSyncRequire(true);
						} else {
							db.insertInMasterForTimeout("", checkInobj.toString(), "ACI" + localID, "POST", 136, localID, 0, "Attendance");
							UIUtils.setAlarmForFailEntry(getActivity());
							UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - TRAVEL", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
							session.setSyncRequire(true);
						}

						btnCheckIn.setBackgroundResource(R.drawable.checkin_btn_effect);
						btnCheckIn.setText(R.string.checked_in_caps);
						// Check-in state 1 is what onResume uses to draw the button and what the
						// CheckInLocationService receiver uses to offer check-out next.
						session.setAttendanceCheckInOut(1);

						toast(R.string.you_are_checked_in_offline_msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// CalculationByDistance takes (lat1, lat2, lon1, lon2) and returns kilometres. A
				// fix 0.001 degrees of latitude away from the selected address gives about 0.111
				// km, or 111 m, which fails a radius of 100 and passes 150.
				double distancefromTab = (CalculationByDistance(selectedLatitude, "" + latitude, selectedLongitude, "" + longitude) * 1000);
				if (distancefromTab <= radius) {
					if (db.isCheckedINOfflineAttendance(attendanceDate2)) {
						makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in_offline_mode));
					} else if (db.isCheckedINAttendance(attendanceDate2)) {
						makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in));
					} else if (db.isCheckedOutOfflineModeAttendance(attendanceDate2)) {
						makeAlertDialogForMessage(getString(R.string.offline_checked_out_not_synced_msg));
					} else {
						try {
							JSONObject checkInobj = new JSONObject();

							if (imagePath != null && imagePath.length() > 5) {
								checkInobj.put("Is_File", "true");
								checkInobj.put("File", imagePath);
							} else {
								checkInobj.put("Is_File", "false");
							}
							checkInobj.put("Latitude", latitude);
							checkInobj.put("Longitude", longitude);
							checkInobj.put("travelAddress", addressString);
							checkInobj.put("Type", Type + "");
							checkInobj.put("checkInTime", locatToUTC(attendanceTime));
							checkInobj.put("attendanceDate", attendanceTime);
							if (Type == 4 || Type == 7) {
								checkInobj.put("AddressMasterID", "0");
							} else {
								checkInobj.put("AddressMasterID", addressList.get(spinnerAddress.getSelectedItemPosition()).get("ID") + "");
							}
							if (spnrLocationList.getSelectedItem().toString().equals("Vendor")) {
								checkInobj.put("ClientVendorID", vendorArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID() + "");
							} else if (spnrLocationList.getSelectedItem().toString().equals("Customer")) {
								checkInobj.put("ClientVendorID", customerArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID() + "");
							} else {
								checkInobj.put("ClientVendorID", "0");
							}

							Attendance attendance = new Attendance();
							attendance.setOffline(0);
							attendance.setServer_id(0);
							attendance.setDate(attendanceDate2);
							attendance.setCheckIn_Time(attendanceTime);

							int localID = db.saveAttendanceCheckin(attendance);
							session.setAttendanceDateTime(locatToUTC(attendanceTime));
							checkInobj.put("local_id", localID + "");

							if (isOfflineCheckIn) {
								db.insertInMaster("checkIn", checkInobj.toString(), "ACI" + localID, "POST", 136);
								UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - CUST/OFFICE/VENDOR", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
								session.setSyncRequire(true);

							} else {
								db.insertInMasterForTimeout("", checkInobj.toString(), "ACI" + localID, "POST", 136, localID, 0, "Attendance");
								UIUtils.setAlarmForFailEntry(getActivity());
								UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - CUST/OFFICE/VENDOR", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
								session.setSyncRequire(true);
							}

							btnCheckIn.setBackgroundResource(R.drawable.checkin_btn_effect);
							btnCheckIn.setText(getString(R.string.checked_in_caps));
							session.setAttendanceCheckInOut(1);

							toast(getString(R.string.you_are_checked_in_offline_msg));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					makeAlertDialogForMessage(getString(R.string.you_are_not_at_work_location));
				}
			}
		}
		// Starting SyncService while online pushes the queued rows at once; offline, they stay
		// queued for a later sync run.
		if (cd.isConnectingToInternet())
			getActivity().startService(new Intent(getActivity(),SyncService.class));
	}

	/*************** do Offline Attendance check-out ************/
	
	private void doOfflineCheckout(final double latitude, final double longitude, boolean isOfflineCheckOut) {
		// Local counterpart for check-out, with the same device checks as doOfflineCheckIn. When
		// midnight checkout is allowed and the current time falls in the window UIUtils.isBetween
		// tests (00:00:01 up to midnightMaxAllowedTime), the date moves back one day so the
		// check-out lands on the previous day's record. The record to close comes from
		// isCheckedOUTAttendance, isCheckedOUTAttendanceOffline or the offline-mode data; with
		// none, the user is told to check in first. Non-travel types add CType "Manual" and must
		// pass the radius check.
		if (UIUtils.isNoSimDetect(getActivity())) {
			new AlertDialogManager().showAlertDialog(getActivity(),
					getString(R.string.no_sim_card), getString(R.string.no_sim_card_msg), true);
			return;
		} else if (UIUtils.isAirplaneModeOn(getActivity())) {
			new AlertDialogManager().showAlertDialog(getActivity(),
					getString(R.string.airplane_mode_is_on), getString(R.string.airplane_mode_is_on_msg), true);
			return;
		} else if (!UIUtils.isAutoTimeEnabled(getActivity())) {
			new AlertDialogManager().showAlertDialog(getActivity(),
					getString(R.string.alert), getString(R.string.date_and_time_disable_msg), true);
			return;
		} else if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
			new AlertDialogManager().showAlertDialog(getActivity(),
					getString(R.string.alert), getString(R.string.automatic_time_zone_is_disable), true);
			return;
		} else if (latitude == 0 && longitude == 0) {
			makeAlertDialogForMessage("Location is not available, please try again!!");
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			SimpleDateFormat dateFormatNew = new SimpleDateFormat("yyyy/MM/dd");
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.SECOND, 0);

			if (session.midnightCheckoutAllow()) {
				boolean isAfterEndTime = UIUtils.isAfterEndTime(session.getShiftEndTime(), session.getShiftStartTime());
				// Hour and minute are not zero-padded, so 01:05 is passed to isBetween as
				// "1:5:00".
				String currentTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":00";
				if (isAfterEndTime) {
					// Both branches of isAfterEndTime apply the same rule, so the shift depends
					// only on whether the time falls in the window.
					if (UIUtils.isBetween("00:00:01",session.midnightMaxAllowedTime(), currentTime)) {
						calendar.add(Calendar.DATE, -1);
					}
				} else {
					if (UIUtils.isBetween("00:00:01",session.midnightMaxAllowedTime(), currentTime)) {
						calendar.add(Calendar.DATE, -1);
					}
				}
			}

			Date date_ = calendar.getTime();

			String attendanceTime = dateFormat.format(date_);
			String attendanceDate2 = dateFormatNew.format(date_) + " 00:00:00";

			if (Type == 4 || Type == 7) {
				// The first branch runs when isCheckedOUTAttendance returns a record or
				// isCheckedOUTAttendanceOffline is true; that record is then loaded by date and
				// given the check-out time.
				if (db.isCheckedOUTAttendance(attendanceDate2) != null || db.isCheckedOUTAttendanceOffline(attendanceDate2)) {
					try {
						JSONObject checkOutobj = new JSONObject();
						if (imagePath != null && imagePath.length() > 5) {
							checkOutobj.put("Is_File", "true");
							checkOutobj.put("File", imagePath);
						} else {
							checkOutobj.put("Is_File", "false");
						}
						checkOutobj.put("Latitude", latitude);
						checkOutobj.put("Longitude", longitude);
						checkOutobj.put("travelAddress", addressString);
						checkOutobj.put("Type", Type + "");
						checkOutobj.put("checkOutTime", locatToUTC(attendanceTime));
						checkOutobj.put("attendanceDate", attendanceTime);

						if (Type == 4 || Type == 7) {
							checkOutobj.put("AddressMasterID", "0");
						} else {
							checkOutobj.put("AddressMasterID", addressList.get(spinnerAddress.getSelectedItemPosition()).get("ID") + "");
						}
						if (spnrLocationList.getSelectedItem().toString().equals("Vendor")) {
							checkOutobj.put("ClientVendorID", vendorArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID() + "");
						} else if (spnrLocationList.getSelectedItem().toString().equals("Customer")) {
							checkOutobj.put("ClientVendorID", customerArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID() + "");
						} else {
							checkOutobj.put("ClientVendorID", "0");
						}

						// The row is loaded by the day key, which may be the previous day after
						// the midnight shift, and its id becomes local_id and the "ACO" queue key.
						Attendance attendance = db.getAttendanceData(attendanceDate2);

						attendance.setOffline(0);
						attendance.setCheckOut_Time(attendanceTime);
						attendance.setDate(attendanceDate2);

						if (attendance != null) {
							db.updateAttendanceCheckout(attendance);
						}
						checkOutobj.put("local_id", attendance.getID() + "");

						if (isOfflineCheckOut) {
							db.insertInMaster("checkOut", checkOutobj.toString(), "ACO" + attendance.getID(), "POST", 136);
							UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut-TRAVEL-update", "IF PART SAVE offline check-out in MASTER table", UIUtils.getCurrentTime(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
							session.setSyncRequire(true);
						} else {
							db.insertInMasterForTimeout("", checkOutobj.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
							UIUtils.setAlarmForFailEntry(getActivity());
							UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut-TRAVEL-update", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
							session.setSyncRequire(true);
						}

						// Check-out resets the check-in button and stores state 0, so onResume and
						// the CheckInLocationService receiver treat the next action as a check-in.
						btnCheckIn.setBackgroundResource(R.drawable.btn_blue);
						btnCheckIn.setText("Check-In");
						session.setAttendanceCheckInOut(0);

						toast(getString(R.string.you_are_checked_out_offline_msg));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (db.isCheckedOutOfflineModeAttendance(attendanceDate2)) {

					// The offline-mode branch takes the record from the offline data when one
					// exists there, otherwise the day's row from getAttendanceData, and closes it
					// the same way.
					Attendance attendance = new Attendance();

					boolean isCheckout = db.isCheckedOUTAttendanceOffline(attendanceDate2);
					if(isCheckout)
						attendance = db.isCheckedOUTAttendanceOfflineData(attendanceDate2);
					else
						attendance = db.getAttendanceData(attendanceDate2);

					try {
						JSONObject checkOutobj = new JSONObject();
						if (imagePath != null && imagePath.length() > 5) {
							checkOutobj.put("Is_File", "true");
							checkOutobj.put("File", imagePath);
						} else {
							checkOutobj.put("Is_File", "false");
						}
						checkOutobj.put("Latitude", latitude);
						checkOutobj.put("Longitude", longitude);
						checkOutobj.put("travelAddress", addressString);
						checkOutobj.put("Type", Type + "");
						checkOutobj.put("checkOutTime", locatToUTC(attendanceTime));
						checkOutobj.put("attendanceDate", attendanceTime);

						if (Type == 4 || Type == 7) {
							checkOutobj.put("AddressMasterID", "0");
						} else {
							checkOutobj.put("AddressMasterID", addressList.get(spinnerAddress.getSelectedItemPosition()).get("ID") + "");
						}
						if (spnrLocationList.getSelectedItem().toString().equals("Vendor")) {
							checkOutobj.put("ClientVendorID", vendorArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID() + "");
						} else if (spnrLocationList.getSelectedItem().toString().equals("Customer")) {
							checkOutobj.put("ClientVendorID", customerArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID() + "");
						} else {
							checkOutobj.put("ClientVendorID", "0");
						}

						attendance.setCheckOut_Time(attendanceTime);
						attendance.setOffline(0);

						if (attendance != null)
							db.updateAttendanceCheckout(attendance);

						checkOutobj.put("local_id", attendance.getID() + "");

						if (isOfflineCheckOut) {
							db.insertInMaster("checkOut", checkOutobj.toString(), "ACO" + attendance.getID(), "POST", 136);
							UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckout - TRAVEL-new", "IF PART SAVE offline check-out in MASTER table", UIUtils.getCurrentTime(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
							session.setSyncRequire(true);
						} else {
							db.insertInMasterForTimeout("", checkOutobj.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
							UIUtils.setAlarmForFailEntry(getActivity());
							UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckout - TRAVEL-new", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
							session.setSyncRequire(true);
						}

						btnCheckIn.setBackgroundResource(R.drawable.btn_blue);
						btnCheckIn.setText("Check-In");
						session.setAttendanceCheckInOut(0);

						// This branch shows its own message telling the user the check-out will be
						// sent once internet is available.
						toast(getString(R.string.you_are_checkout_offline_once_internet));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					makeAlertDialogForMessage("You are already checked out.Please do check in first");
				}
			} else {
				// Same radius rule as check-in: the distance to the selected address, in metres,
				// must not exceed radius, or the user sees the not-at-work-location alert.
				double distancefromTab = (CalculationByDistance(selectedLatitude, "" + latitude, selectedLongitude, "" + longitude) * 1000);
				if (distancefromTab <= radius) {
					if (db.isCheckedOUTAttendance(attendanceDate2) != null || db.isCheckedOUTAttendanceOffline(attendanceDate2)) {
						try {
							JSONObject checkOutobj = new JSONObject();
							if (imagePath != null && imagePath.length() > 5) {
								checkOutobj.put("Is_File", "true");
								checkOutobj.put("File", imagePath);
							} else {
								checkOutobj.put("Is_File", "false");
							}
							checkOutobj.put("Latitude", latitude);
							checkOutobj.put("Longitude", longitude);
							checkOutobj.put("travelAddress", addressString);
							// Only non-travel check-outs are tagged with CType "Manual"; the
							// travel branches above send no CType.
							checkOutobj.put("CType", "Manual");
							checkOutobj.put("Type", Type + "");
							checkOutobj.put("checkOutTime", locatToUTC(attendanceTime));
							checkOutobj.put("attendanceDate", attendanceTime);

							if (Type == 4 || Type == 7) {
								checkOutobj.put("AddressMasterID", "0");
							} else {
								checkOutobj.put("AddressMasterID", addressList.get(spinnerAddress.getSelectedItemPosition()).get("ID") + "");
							}
							if (spnrLocationList.getSelectedItem().toString().equals("Vendor")) {
								checkOutobj.put("ClientVendorID", vendorArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID() + "");
							} else if (spnrLocationList.getSelectedItem().toString().equals("Customer")) {
								checkOutobj.put("ClientVendorID", customerArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID() + "");
							} else {
								checkOutobj.put("ClientVendorID", "0");
							}

							Attendance attendance = db.getAttendanceData(attendanceDate2);

							attendance.setOffline(0);
							attendance.setCheckOut_Time(attendanceTime);
							attendance.setDate(attendanceDate2);

							if (attendance != null) {
								db.updateAttendanceCheckout(attendance);
							}
							checkOutobj.put("local_id", attendance.getID() + "");

							if (isOfflineCheckOut) {
								db.insertInMaster("checkOut", checkOutobj.toString(), "ACO" + attendance.getID(), "POST", 136);
								UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-update", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
								session.setSyncRequire(true);
							} else {
								db.insertInMasterForTimeout("", checkOutobj.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
								UIUtils.setAlarmForFailEntry(getActivity());
								UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-update", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
								session.setSyncRequire(true);
							}

							btnCheckIn.setBackgroundResource(R.drawable.btn_blue);
							btnCheckIn.setText("Check-In");
							session.setAttendanceCheckInOut(0);

							toast(getString(R.string.you_are_checked_out_offline_msg));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (db.isCheckedOutOfflineModeAttendance(attendanceDate2)) {

						Attendance attendance = new Attendance();

						boolean isCheckout = db.isCheckedOUTAttendanceOffline(attendanceDate2);
						if(isCheckout)
							attendance = db.isCheckedOUTAttendanceOfflineData(attendanceDate2);
						else
							attendance = db.getAttendanceData(attendanceDate2);

						try {
							JSONObject checkOutobj = new JSONObject();
							if (imagePath != null && imagePath.length() > 5) {
								checkOutobj.put("Is_File", "true");
								checkOutobj.put("File", imagePath);
							} else {
								checkOutobj.put("Is_File", "false");
							}
							checkOutobj.put("Latitude", latitude);
							checkOutobj.put("Longitude", longitude);
							checkOutobj.put("travelAddress", addressString);
							checkOutobj.put("CType", "Manual");
							checkOutobj.put("Type", Type + "");
							checkOutobj.put("checkOutTime", locatToUTC(attendanceTime));
							checkOutobj.put("attendanceDate", attendanceTime);

							if (Type == 4 || Type == 7) {
								checkOutobj.put("AddressMasterID", "0");
							} else {
								checkOutobj.put("AddressMasterID", addressList.get(spinnerAddress.getSelectedItemPosition()).get("ID") + "");
							}
							if (spnrLocationList.getSelectedItem().toString().equals("Vendor")) {
								checkOutobj.put("ClientVendorID", vendorArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID() + "");
							} else if (spnrLocationList.getSelectedItem().toString().equals("Customer")) {
								checkOutobj.put("ClientVendorID", customerArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID() + "");
							} else {
								checkOutobj.put("ClientVendorID", "0");
							}

							attendance.setCheckOut_Time(attendanceTime);
							attendance.setOffline(0);

							if (attendance != null) {
								db.updateAttendanceCheckout(attendance);
							}

							checkOutobj.put("local_id", attendance.getID() + "");

							if (isOfflineCheckOut) {
								db.insertInMaster("checkOut", checkOutobj.toString(), "ACO" + attendance.getID(), "POST", 136);
								UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-new", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
								session.setSyncRequire(true);
							} else {
								db.insertInMasterForTimeout("", checkOutobj.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
								UIUtils.setAlarmForFailEntry(getActivity());
								UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-new", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
								session.setSyncRequire(true);
							}

							btnCheckIn.setBackgroundResource(R.drawable.btn_blue);
							btnCheckIn.setText("Check-In");
							session.setAttendanceCheckInOut(0);

							toast(getString(R.string.you_are_checked_out_offline_msg));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						makeAlertDialogForMessage("You are already checked out.Please do check in first");
					}

				} else {
					makeAlertDialogForMessage(getString(R.string.you_are_not_at_work_location));
				}
			}
		}
		// Queued check-out rows are pushed at once when online, as in doOfflineCheckIn.
		if (cd.isConnectingToInternet())
			getActivity().startService(new Intent(getActivity(), SyncService.class));
	}

	/**
	 * Reloads all customers from the database and replaces customerArrayList. An empty result
	 * shows a toast, hides the vendor row and moves the location spinner to position 0. Otherwise
	 * the customers are bound to spnrVendorLocation and appended to ListForSpinner for the search
	 * dialog. When the saved default is a customer, the saved id is preselected and no addresses
	 * load here; otherwise the addresses of the entry at the spinner's current position load
	 * through getAddress(2).
	 */
	private void getCustomers() {
		customerArrayList = new ArrayList<>();
		customerArrayList = db.getCustomers(getActivity(), true);

		if(customerArrayList.size()==0)
		{
			toast("No customers available");
			linearVendorLocation.setVisibility(View.GONE);
			// Position 0 is whatever type comes first in locationTypeList, which is Office only
			// when office is enabled.
			spnrLocationList.setSelection(0);
		}
		else
		{
			linearVendorLocation.setVisibility(View.VISIBLE);

			adapter = new SpinAdapter<>(getActivity(), customerArrayList,
					R.layout.custom_dropdown_text);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnrVendorLocation.setAdapter(adapter);

			// Appends rather than replaces. ListForSpinner is cleared in onItemSelected, so two
			// loads without a selection in between list each customer twice in the dialog.
			ListForSpinner.addAll(customerArrayList);

			if (intLocationType == 2) {
				// A saved id of 0 or below, or one that no longer exists, leaves the spinner on
				// its first entry.
				if (clientVendorId > 0) {
					for (int i = 0; i < customerArrayList.size(); i++) {
						if (customerArrayList.get(i).getID() == clientVendorId) {
							spnrVendorLocation.setSelection(i);
							break;
						}
					}
				}

			} else {
				linearVendorLocation.setVisibility(View.VISIBLE);
				if (customerArrayList.size() == 0) {
					toast("No customers available");
					linearVendorLocation.setVisibility(View.GONE);
					spnrLocationList.setSelection(0);
				}

				getAddress(2);

			}
		}
	}

	/**
	 * Vendor twin of getCustomers: replaces vendorArrayList from the database, resets the location
	 * spinner when empty, otherwise binds the vendors, appends them to ListForSpinner, and either
	 * preselects the saved vendor or loads addresses through getAddress(3).
	 */
	private void getVendors() {
		vendorArrayList = new ArrayList<>();
		vendorArrayList = db.getVendors();


		if(vendorArrayList.size()==0)
		{

			toast(getString(R.string.no_vendors_available));
			linearVendorLocation.setVisibility(View.GONE);
			spnrLocationList.setSelection(0);
		}
		else
		{
			linearVendorLocation.setVisibility(View.VISIBLE);

			adapter = new SpinAdapter<>(getActivity(), vendorArrayList,
					R.layout.custom_dropdown_text);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnrVendorLocation.setAdapter(adapter);

			ListForSpinner.addAll(vendorArrayList);

			if (intLocationType == 3) {
				if (clientVendorId > 0) {
					for (int i = 0; i < vendorArrayList.size(); i++) {
						if (vendorArrayList.get(i).getID() == clientVendorId) {
							spnrVendorLocation.setSelection(i);
							break;
						}
					}
				}

			} else {
				linearVendorLocation.setVisibility(View.VISIBLE);

				if (vendorArrayList.size() == 0) {
					toast(getString(R.string.no_vendors_available));
					linearVendorLocation.setVisibility(View.GONE);
					spnrLocationList.setSelection(0);
				}
				getAddress(3);
			}
		}
	}

	/**
	 * SEARCH ON TOUCH SELECTION DIALOG
	 **/
	private void showDialog(final ArrayList<CustomerVendorResult> List)
	{
		// Opens a non-cancelable search dialog over the given customers or vendors. Each text
		// change rebuilds a CustomerAdapter over tmpListCust, keeping entries whose lower-cased
		// name contains the lower-cased query, or over the whole list when the query is empty. The
		// query "ab" keeps a name like "Tabla" but not "Bat". A tap closes the dialog and passes
		// the entry's ID to doAfter, which selects it in spnrVendorLocation. The static field
		// dialog holds this instance for doAfter.
		dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_search_dialog);
		dialog.setCancelable(false);

		final EditText edt_search_di = (EditText) dialog
				.findViewById(R.id.etxt_searchbar);
		ListView lv = (ListView) dialog.findViewById(R.id.list_contacts);



		if (List != null  && List.size()>0)
		{


			customerAdapter = new CustomerAdapter(getActivity(), List,
					19, this);
			lv.setAdapter(customerAdapter);

		}


		edt_search_di.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count)
			{
				tmpTextCustomer = "" + edt_search_di.getText().toString().trim();
				// tmpListCust is a shared field emptied on every keystroke, so the adapter built
				// below always reflects only the latest query.
				tmpListCust.clear();

				if (List != null  && List.size()>0)
				{
					if (tmpTextCustomer.length() > 0)
					{
						for (int i = 0; i < List.size(); i++)
						{
							String tmpNewcustomer = List.get(i).getName().toLowerCase();

							if (tmpNewcustomer.contains(tmpTextCustomer.toLowerCase()))
							{
								tmpListCust.add(List.get(i));
							}
						}

						// Only the spinner adapter is notified; the dialog's list gets a fresh
						// CustomerAdapter on each change instead.
						adapter.notifyDataSetChanged();
						customerAdapter = new CustomerAdapter(getActivity(), tmpListCust,
								19, AttendanceOwnFragment.this);
						lv.setAdapter(customerAdapter);
					}
					else
					{

						adapter.notifyDataSetChanged();

						customerAdapter = new CustomerAdapter(getActivity(), List,
								19, AttendanceOwnFragment.this);
						lv.setAdapter(customerAdapter);

					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

		dialog.findViewById(R.id.ll_close_search).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				dialog.dismiss();

				CustomerVendorResult list = new CustomerVendorResult();

				// The item comes from the list view's current adapter, so the position refers to
				// the filtered list, not the original one.
				list = (CustomerVendorResult)  parent.getAdapter().getItem(position);


				doAfter(list.getID());
			}
		});

		dialog.show();
	}

	/**
	 * Selects in spnrVendorLocation the entry whose ID equals selectedID, choosing the list by the
	 * selected location label; for "Office" or any other label nothing is selected. Every match is
	 * visited, so with duplicate ids the last one wins. It dismisses the static dialog first, so
	 * it needs showDialog(ArrayList) to have created one.
	 */
	public void doAfter(int selectedID)
	{

		dialog.dismiss();
		if (!locationType.equals("Office"))
		{
			if(locationType.equals("Vendor"))
			{
				if(vendorArrayList != null && vendorArrayList.size()>0)
				{
					for(int k =0;k <vendorArrayList.size();k++)
					{
						if(vendorArrayList.get(k).getID().equals(selectedID))
						{
							spnrVendorLocation.setSelection(k);
						}
					}
				}
			}
			else if(locationType.equals("Customer"))
			{
				if(customerArrayList != null && customerArrayList.size()>0)
				{
					for(int k =0;k <customerArrayList.size();k++)
					{
						if(customerArrayList.get(k).getID().equals(selectedID))
						{
							spnrVendorLocation.setSelection(k);
						}
					}
				}
			}
		}
	}

	/**
	 * Rebuilds addressList for a location type: 1 office per
	 * setting.getAddressSettingsForAttendance, 2 and 3 the addresses of the customer or vendor at
	 * spnrVendorLocation's position, 8 the home address stored as JSON in the login credential.
	 * Each loop sets selectedLatitude/selectedLongitude and refreshes the readiness text per
	 * address, so the last address added is the target until another is picked. The address row is
	 * then shown even when the list is empty, and the saved default AddressID is selected 1000 ms
	 * later if present.
	 */
	private void getAddress(int type) {
		enableRefreshLocationView();

		{
			// Cleared for every call, so any other type value leaves an empty address spinner.
			addressList.clear();
			if(type==1){
				// Office address setting: 1 lists all company addresses, 2 only the user's branch
				// address, 3 both; any other value leaves the list empty.
				try {
					// set address for office type
					if(setting.getAddressSettingsForAttendance()==1) {
						// set all addresses for attendance

						ArrayList<AddressData> addresslist = session.getCompanyAddresses();

						if (addresslist!= null && addresslist.size() > 0) {
							for (int i = 0; i < addresslist.size(); i++) {
								AddressData data = addresslist.get(i);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("ID", "" + data.getAddressID());
								map.put("name", "" + data.getAddressLine1() + "," + data.getAddressLine2());
								map.put("AddressList", "" + addresslist);
								map.put("latitude", "" + data.getLattitude());
								map.put("longitude", "" + data.getLongitude());
								addressList.add(map);
								selectedLatitude = data.getLattitude();
								selectedLongitude = data.getLongitude();
								distanceTextUpdate(selectedLatitude, selectedLongitude, 0,true);
							}
						}
					}else if(setting.getAddressSettingsForAttendance()==2){
						// set branch address for attendance
						AddressData data = session.getUserBranchAddress();
						// Branch-only mode adds a single entry from session.getUserBranchAddress;
						// a null branch address throws here and the catch leaves the list empty.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("ID", "" + data.getAddressID());
						map.put("name", "" + data.getAddressLine1() + "," + data.getAddressLine2());
						map.put("AddressList", "" + data);
						map.put("latitude", "" + data.getLattitude());
						map.put("longitude", "" + data.getLongitude());
						addressList.add(map);
						selectedLatitude = data.getLattitude();
						selectedLongitude =data.getLongitude();
						distanceTextUpdate(selectedLatitude, selectedLongitude, 0,true);
					}else if(setting.getAddressSettingsForAttendance()==3){
						// set both addresses for attendance
						boolean isBranchAddressPresent = true;
						// set branch address for attendance
						AddressData branchData = session.getUserBranchAddress();

						// Company addresses come first, and the branch address is appended only
						// when none of them has its ID. Company ids 10 and 11 with branch 11 give
						// two entries; with branch 12 they give three, and the branch becomes the
						// last entry and the current target.
						ArrayList<AddressData> addresslist = session.getCompanyAddresses();
						if (addresslist!= null && addresslist.size() > 0) {
							for (int i = 0; i < addresslist.size(); i++) {
								AddressData data = addresslist.get(i);

								if(branchData.getAddressID() == data.getAddressID())
									isBranchAddressPresent = false;

								HashMap<String, String> map = new HashMap<String, String>();
								map.put("ID", "" + data.getAddressID());
								map.put("name", "" + data.getAddressLine1() + "," + data.getAddressLine2());
								map.put("AddressList", "" + addresslist);
								map.put("latitude", "" + data.getLattitude());
								map.put("longitude", "" + data.getLongitude());
								addressList.add(map);
								selectedLatitude = data.getLattitude();
								selectedLongitude = data.getLongitude();
								distanceTextUpdate(selectedLatitude, selectedLongitude, 0,true);
							}
						}
						if(isBranchAddressPresent) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("ID", "" + branchData.getAddressID());
							map.put("name", "" + branchData.getAddressLine1() + "," + branchData.getAddressLine2());
							map.put("AddressList", "" + branchData);
							map.put("latitude", "" + branchData.getLattitude());
							map.put("longitude", "" + branchData.getLongitude());
							addressList.add(map);
							selectedLatitude = branchData.getLattitude();
							selectedLongitude = branchData.getLongitude();
							distanceTextUpdate(selectedLatitude, selectedLongitude, 0, true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (type == 2) {
				try {
					// The customer whose addresses are listed is the one at the vendor spinner's
					// current position; with no selection the position is -1, the get throws, and
					// the catch leaves the list empty.
					final int pos  = spnrVendorLocation.getSelectedItemPosition();
					if (customerArrayList!= null && customerArrayList.size() > 0) {
						ArrayList<AddressData> addresslist = db.getCustVenAddress(customerArrayList.get(pos).getID());

						if (addresslist != null && addresslist.size() > 0) {

							for (int i = 0; i < addresslist.size(); i++) {
								AddressData data = addresslist.get(i);

								HashMap<String, String> map = new HashMap<String, String>();
								map.put("ID", "" + data.getAddressID());
								map.put("name", "" + data.getAddressLine1() + "," + data.getAddressLine2());
								map.put("AddressList", "" + data);
								map.put("latitude", "" + data.getLattitude());
								map.put("longitude", "" + data.getLongitude());
								addressList.add(map);
								Log.i("", "========Adress : " + addressList.toString());
								Log.i("", "========Latitude : " + data.getLattitude() + " Longitude: " + data.getLongitude());

								selectedLatitude = data.getLattitude();
								selectedLongitude = data.getLongitude();

								distanceTextUpdate(selectedLatitude, selectedLongitude, 0,true);

							}


						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (type == 3) {
				try {
					final int pos  = spnrVendorLocation.getSelectedItemPosition();
					if (vendorArrayList!= null && vendorArrayList.size() > 0) {
						ArrayList<AddressData> addresslist = db.getCustVenAddress(vendorArrayList.get(pos).getID());

						if (addresslist != null && addresslist.size() > 0) {

							for (int i = 0; i < addresslist.size(); i++) {
								AddressData data = addresslist.get(i);

								HashMap<String, String> map = new HashMap<String, String>();
								map.put("ID", "" + data.getAddressID());
								map.put("name", "" + data.getAddressLine1() + "," + data.getAddressLine2());
								map.put("AddressList", "" + data);
								map.put("latitude", "" + data.getLattitude());
								map.put("longitude", "" + data.getLongitude());
								addressList.add(map);

								selectedLatitude = data.getLattitude();
								selectedLongitude = data.getLongitude();

								distanceTextUpdate(selectedLatitude, selectedLongitude, 0,true);

							}


						}
					}
				}  catch (Exception e) {
					e.printStackTrace();
				}

			} else if(type==8){    // Home
				try {
					ArrayList<AddressData> homeAddressList = new ArrayList<>();

					if (session.getLoginCredential() != null) {
						Gson gson = new Gson();
						String locationData = session.getLoginCredential().getPerAddress();
						// The permanent address is stored as JSON text; a null or empty string
						// parses to null and the home list stays empty.
						AddressData data = gson.fromJson(locationData,AddressData.class);
						if (data != null) {
							homeAddressList.add(data);
						}
					}

					if (homeAddressList.size() > 0) {
						for (int i = 0; i < homeAddressList.size(); i++) {
							AddressData data = homeAddressList.get(i);
							HashMap<String, String> map = new HashMap<>();
							map.put("ID", "" + data.getAddressID());
							map.put("name", "" + data.getAddressLine1() + "," + data.getAddressLine2());
							map.put("AddressList", "" + homeAddressList);
							map.put("latitude", "" + data.getLattitude());
							map.put("longitude", "" + data.getLongitude());
							addressList.add(map);
							selectedLatitude = data.getLattitude();
							selectedLongitude = data.getLongitude();
							distanceTextUpdate(selectedLatitude, selectedLongitude, 0, true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		Log.e("Address", ">>"+addressList.size());

		linear_AddressList.setVisibility(View.VISIBLE);
		// The adapter is given the shared addressList itself, so later clears and refills of the
		// list show up through it.
		spinnerAddress.setAdapter(new SpinnerLocationAdapter(getActivity(), R.layout.spinner_item, addressList));

		// select the saved default address once the spinner is populated
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					String locationDetail = session.getLocationDetail();

					DefaultLocationData defaultLocationData = new DefaultLocationData();
					Gson gson = new Gson();
					defaultLocationData = gson.fromJson(locationDetail, DefaultLocationData.class);
					int addressId = defaultLocationData.getAddressID();
					if (addressId > 0) {
						for (int i = 0; i < addressList.size(); i++) {
							if (addressList.get(i).get("ID").equals(""+addressId)) {
								spinnerAddress.setSelection(i);
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);

		// Callers always pass a non-zero type, so every run ends with isRunning at 0, which lets
		// onItemSelected reload lists on later selections.
		if (type != 0) {
			isRunning = 0;
		}
	}
	
	/**
	 * Applies a location-type spinner position. It clears ListForSpinner, records the label, and
	 * maps the position to a type id through locationTypeList, so the list and the spinner must
	 * match. Customer and vendor reuse a list that already holds more than one entry; a single
	 * entry is the default seeded by setDefaultLocation, so it triggers a full reload. Travel
	 * types clear the readiness text and geocode the fix. Home falls back to another type with an
	 * alert when the session forbids home check-in.
	 */
	void onItemSelected(int position)
	{
		if (ListForSpinner != null){
			ListForSpinner.clear();
		}
		locationType = ""+spnrLocationList.getSelectedItem();
		int pos = locationTypeList.get(position).getId();
		switch (pos) {
			case 1:
				Type = 1;
				linearVendorLocation.setVisibility(View.GONE);
				getAddress(1);
				break;
			case 2:
				Type = 2;

				if (intLocationType == 2) {
					// isRunning equal to 1 means setDefaultLocation did not seed a customer
					// default, so nothing is loaded on this path.
					if (isRunning == 1) {
						Log.e("", "");
					} else {
						// One or zero entries means only the seeded default, or nothing, is
						// loaded, so the full list is fetched; larger lists are rebound with a
						// HintAdapter and their addresses reloaded.
						if(customerArrayList.size() <= 1) {
							getCustomers();
						} else {
							{
								ListForSpinner.addAll(customerArrayList);

								linearVendorLocation.setVisibility(View.VISIBLE);

								if (customerArrayList.size() == 0) {
									Toast.makeText(getActivity(), "No Clients available", Toast.LENGTH_SHORT).show();
									linearVendorLocation.setVisibility(View.GONE);
									spnrLocationList.setSelection(0);
								}

								spnrVendorLocation.setAdapter(new HintAdapter(getActivity(), customerArrayList,
										R.layout.custom_dropdown_text));

								getAddress(2);
							}
						}
					}
				} else {
					// When the default is not a customer, only an empty list triggers a load; a
					// list with any entries is reused as it is.
					if(customerArrayList.size()==0) {
						getCustomers();
					} else {
						ListForSpinner.addAll(customerArrayList);

						linearVendorLocation.setVisibility(View.VISIBLE);


						if(customerArrayList.size()==0)
						{
							Toast.makeText(getActivity(), "No Clients available", Toast.LENGTH_SHORT).show();
							linearVendorLocation.setVisibility(View.GONE);
							spnrLocationList.setSelection(0);
						}

						spnrVendorLocation.setAdapter(new HintAdapter(getActivity(), customerArrayList,
								R.layout.custom_dropdown_text));

						getAddress(2);
					}
				}
				break;
			case 3:
				Type = 3;

				if (intLocationType == 3) {
					if(isRunning == 1) {

					} else {

						if(vendorArrayList.size()<=1) {
							getVendors();
						} else {
							ListForSpinner.addAll(vendorArrayList);

							linearVendorLocation.setVisibility(View.VISIBLE);

							if(vendorArrayList.size()==0)
							{
								Toast.makeText(getActivity(), "No vendors available", Toast.LENGTH_SHORT).show();
								linearVendorLocation.setVisibility(View.GONE);
								spnrLocationList.setSelection(0);
							}

							spnrVendorLocation.setAdapter(new HintAdapter(getActivity(), vendorArrayList,
									R.layout.custom_dropdown_text));

							getAddress(3);
						}
					}
				} else {
					{
						if(vendorArrayList.size()==0) {
							getVendors();
						} else {
							ListForSpinner.addAll(vendorArrayList);

							linearVendorLocation.setVisibility(View.VISIBLE);

							if(vendorArrayList.size()==0)
							{
								Toast.makeText(getActivity(), "No vendors available", Toast.LENGTH_SHORT).show();
								linearVendorLocation.setVisibility(View.GONE);
								spnrLocationList.setSelection(0);
							}

							spnrVendorLocation.setAdapter(new HintAdapter(getActivity(), vendorArrayList,
									R.layout.custom_dropdown_text));

							getAddress(3);
						}
					}
				}
				break;
			case 4:
				Type = 4;
				linearVendorLocation.setVisibility(View.GONE);
				linear_AddressList.setVisibility(View.GONE);
				txt_loc_accu.setText("");
				displayCurrentAddressForTravel();
				break;
			case 7:
				Type = 7;
				linearVendorLocation.setVisibility(View.GONE);
				linear_AddressList.setVisibility(View.GONE);
				txt_loc_accu.setText("");
				displayCurrentAddressForTravel();
				break;
			case 8:
				// When home check-in is not allowed, the spinner moves to position 0 with Type 1
				// if office is enabled; otherwise it moves to position 1 (or 0 when there is only
				// one type) and Type keeps its previous value. Office addresses are loaded either
				// way and the alert is shown.
				if (session.isCheckInAllowFromHome()) {
					Type = 8;
					linearVendorLocation.setVisibility(View.GONE);
					getAddress(8);
				} else {
					if(session.officeType()) {
						spnrLocationList.setSelection(0);
						Type = 1;
					} else {
						if (locationTypeList.size() >= 2)
							spnrLocationList.setSelection(1);
						else
							spnrLocationList.setSelection(0);
					}
					getAddress(1);
					makeAlertDialogForMessage("You are not allowed checkin from HOME...");
				}
				break;
		}
	}

	/**
	 * A change of customer or vendor reloads the address list for the newly selected entry, keyed
	 * on the current location label.
	 */
	void onItemSelected1(int position)
	{
		locationType = ""+spnrLocationList.getSelectedItem();
		if (locationType.equals("Vendor")) {
			getAddress(3);
		} else if (locationType.equals("Customer")) {
			getAddress(2);
		}
	}

	/**
	 * Makes the chosen address the distance target and refreshes the readiness text without
	 * blinking.
	 */
	void onItemSelected3(int position)
	{
		enableRefreshLocationView();
		selectedLatitude = addressList.get(position).get("latitude");
		selectedLongitude = addressList.get(position).get("longitude");
		
		distanceTextUpdate(selectedLatitude,selectedLongitude, 0,true);
	}

	/**
	 * Opens the manual attendance request dialog, re-enabling the refresh control first in case it
	 * was left disabled.
	 */
	@OnClick(R.id.btnManualRequest)
	void manualAttendance()
	{
		enableRefreshLocationView();
		showDialog();
	}

	/**
	 * When online, SyncService is started before the history screen opens for the session user id.
	 */
	@OnClick(R.id.btnHistory)
	void history()
	{
		enableRefreshLocationView();
		if (cd.isConnectingToInternet())
			getActivity().startService(new Intent(getActivity(), SyncService.class));

		Intent intent = new Intent(getActivity(), AttendanceHistoryActivity.class);
		intent.putExtra("userId",session.getUserID());
		startActivity(intent);
	}

	@OnClick(R.id.btnUpdateWorkLocation)
	void updateWorkLocation()
	{
		enableRefreshLocationView();
		startActivity(new Intent(getActivity(), UpdateAttendanceLocationActivity.class));
	}

	/**
	 * Refresh location box
	 */
	@OnClick(R.id.txt_refresh_location)
	public void refreshLocation() {
		// Refreshes only when home check-in is allowed or the type is not home. count is passed to
		// distanceTextUpdate before it is incremented, so taps one to four pass 0 to 3 and update
		// the text, and the fifth tap passes 4 and opens the map instead.
		if (Type == 8) {
			if (session.getLoginCredential().getIsCheckInAllowedFromHome()){
				calculateDistance(false);
				count++;
			} else {
				toast("You are not authorized for Home location Check-In or Check-Out");
			}
		} else {
			calculateDistance(false);
			count++;
		}
	}

	/**
	 * Same handler as refreshLocation for the surrounding container, so tapping either the text or
	 * its box behaves identically.
	 */
	@OnClick(R.id.LL_refresh_location)
	public void refreshLoc() {
		if (Type == 8) {
			if (session.getLoginCredential().getIsCheckInAllowedFromHome()){
				calculateDistance(false);
				count++;
			} else {
				toast("You are not authorized for Home location Check-In or Check-Out");
			}
		} else {
			calculateDistance(false);
			count++;
		}
	}

	/**
	 * This method used for calculate user is ready for check-in or check-out as per master location is in radius
	 */
	private void calculateDistance(boolean isFirstTime) {

		// Checks that a location can be obtained. It then updates the readiness text, or the
		// geocoded address for travel types, from the stored fix, skipping a 0,0 fix. On later
		// refreshes it starts CheckInLocationService with the selected address coordinates; that
		// service's broadcast reaches broadcastReceiverCheckINOUT, which may check in or out
		// automatically. When no location can be obtained, the host is cast to AttendanceActivity
		// to count the try and show its location dialog, so another host activity would throw
		// ClassCastException.
		locationService = new LocationService(getActivity());
		if(locationService.canGetLocation())
		{
			try
			{
				if(!(latitude==0.0&&longitude==0.0))
				{
					if (Type == 4 || Type == 7) {
						displayCurrentAddressForTravel();
					} else {
						distanceTextUpdate(""+selectedLatitude,""+selectedLongitude,count,isFirstTime);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Only refreshes, not the first pass, ask CheckInLocationService for a new fix; the
			// first pass is limited to drawing the text.
			if (isFirstTime == false) {
				if (selectedLatitude.length() > 0 && selectedLongitude.length() > 0) {
					Intent intent = new Intent(getActivity(), CheckInLocationService.class);
					intent.putExtra("lat", selectedLatitude);
					intent.putExtra("lng", selectedLongitude);
					getActivity().startService(intent);
				}
			}
		}

		else
		{
			((AttendanceActivity)getActivity()).addTotlaTry();
			
			((AttendanceActivity)getActivity()).callLocationDialog();
		}
	}

	/**
	 *
	 * @param lat Master location latitude for check-in or check-out location
	 * @param lng Master location longitude for check-in or check-out location
	 * @param count no of try for refresh location
	 * @param blinkHide when false, the refresh location view is disabled and blinks
	 */

	private void distanceTextUpdate(final String lat, final String lng, final int count, boolean blinkHide) {
		// Compares the current fix with lat/lng. Below 4 it writes the ready or not-ready text;
		// with blinkHide false it also disables and blinks the refresh control, which stays
		// disabled until enableRefreshLocationView runs from a click, onResume or the
		// CheckInLocationService broadcast. At 4 or more it opens a geo: map intent at the current
		// fix. With radius 50, a distance of 0.04 km becomes 40 m and reads as ready. Non-numeric
		// coordinates, or no app for the map intent, land in the catch and are only logged.
		try {
			if(count<4) {

				if (!blinkHide)
					disableRefreshLocationView();

				{
					double distance = CalculationByDistance(lat, "" + latitude, lng, "" + longitude);
					distance = (distance * 1000);

					if (distance <= radius) {
						txt_loc_accu.setText("You are ready to check-in or check-out.");
					} else {
						txt_loc_accu.setText("You are not at above location OR your location may be not updated. Please refresh location.");
					}
				}
			} else {
				toast("Confirm your current location in Google map");

				Uri mapUri = Uri.parse("geo:"+latitude+","+longitude+"");
				Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
				mapIntent.setPackage("com.google.android.apps.maps");
				startActivity(mapIntent);
			}
		} catch (Exception e) {
			Log.e("VisitThread","Exception: "+e);
		}
	}

	/**
	 * Haversine distance on a sphere of radius 6371 km, returned in kilometres; note the argument
	 * order (lat1, lat2, lon1, lon2). A 0.001-degree latitude difference gives dLat of about
	 * 1.745e-5 rad and a result of about 0.1112 km. The rounded km and metre values only go to the
	 * log, but they must parse as ints, otherwise Integer.valueOf throws before the result is
	 * returned. Non-numeric strings make parseDouble throw NumberFormatException.
	 */
	public double CalculationByDistance(String lat1str,String lat2str,String lon1str,String lon2str) {
		double lat1 = Double.parseDouble(lat1str);
		double lat2 = Double.parseDouble(lat2str);
		double lon1 = Double.parseDouble(lon1str);
		double lon2 = Double.parseDouble(lon2str);
		int Radius = 6371;// radius of earth in Km
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double c = 2 * Math.asin(Math.sqrt(a));
		double valueResult = Radius * c;
		double km = valueResult / 1;
		int kmInDec =  Integer.valueOf(UIUtils.customDecimalConverter("####", km));
		double meter = valueResult % 1000;
		int meterInDec= Integer.valueOf(UIUtils.customDecimalConverter("####", meter));
		Log.i("Radius Value", valueResult + "   KM  " + kmInDec + " Meter   " + meterInDec);

		return valueResult;
	}
	
	/**
	 * Shows Dialog for Apply Manual Attendance
	 */
	@SuppressWarnings("deprecation")
	
	public void showDialog() {
		// Opens the manual attendance request dialog with today's date, a reason field and a
		// half-day switch. On OK a non-empty reason is sent with the shown date at 12:00:00
		// (converted by UIUtils.locatToGMTNewFormat), isFullDay, and the session's user, company
		// and token ids. An empty reason sets an error on the field instead. Offline, only a toast
		// is shown.
		isFullDay = "full";
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_apply_manualattendance);
		dialog.setCancelable(false);
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		tvManualDate	=	(TextView) dialog.findViewById(R.id.tvDate);
		final EditText tvReason	=	( EditText) dialog.findViewById(R.id.edDescription);
		final Switch toggleHalfDay	=	(Switch) dialog.findViewById(R.id.toggleHalfDay);
		tv_title.setText("Apply Manual Attendance");
		
		try
		{
			calendar	=	Calendar.getInstance();
			startCalendar	=	Calendar.getInstance();
			curMonth=calendar.get(Calendar.MONTH);
			curYear=calendar.get(Calendar.YEAR);
			curDate=calendar.get(Calendar.DATE);
			// Today's date is built as d/M/yyyy, parsed, and reformatted as "dd MMMM, yyyy" for
			// display, so the label shows the full month name.
			String curDate1=""+curDate+"/"+(curMonth+1)+"/"+curYear;
			SimpleDateFormat in = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat out = new SimpleDateFormat("dd MMMM, yyyy");
			Date date=in.parse(curDate1);
			curDate1 = out.format(date);
			tvManualDate.setText(""+curDate1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
		tvReason.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (tvReason.getText().toString().trim().length() >0) {
					tvReason.setError(null);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		tvManualDate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// The shown text is parsed back so the picker opens on the displayed date; if
					// parsing fails the catch keeps startCalendar as it was, which after a pick
					// already holds the picked date.
					curMonth=startCalendar.get(Calendar.MONTH);
					curYear=startCalendar.get(Calendar.YEAR);
					curDate=startCalendar.get(Calendar.DATE);
					String curDate1=""+tvManualDate.getText().toString();
					SimpleDateFormat in = new SimpleDateFormat("dd MMMM, yyyy");
					SimpleDateFormat out = new SimpleDateFormat("dd/MM/yyyy");
	                Date date=in.parse(curDate1);
	                curDate1 = out.format(date);
					String[] list1=curDate1.split("/");
					startCalendar.set(Calendar.YEAR, Integer.parseInt(list1[2]));
					startCalendar.set(Calendar.MONTH, Integer.parseInt(list1[1])-1);
					startCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(list1[0]));
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				DatePickerDialog.OnDateSetListener myManualAttendanceDialog = new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
					{
						System.out.println();
						startCalendar.set(Calendar.YEAR, year);
						startCalendar.set(Calendar.MONTH, monthOfYear);
						startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);     
						// A picked date is written as " d MMM, yyyy" with a short month and
						// leading space, a different shape from the initial label; whichever shape
						// is shown is what the OK button sends.
						SimpleDateFormat sdf = new SimpleDateFormat(" d MMM, yyyy");
						String strDate = sdf.format(startCalendar.getTime());
						tvManualDate.setText(strDate);
				
					}
				};
				
				
				final DatePickerDialog dialog = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT,myManualAttendanceDialog, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
				
				// The maximum is now, so the picker cannot select a future day.
				dialog.getDatePicker().setMaxDate(new Date().getTime());
				dialog.show();
							
			}
		});
		
		toggleHalfDay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(toggleHalfDay.isChecked())
					isFullDay="half";
				else
					isFullDay="full";
			}
		});
		
		dialog.findViewById(R.id.btn_cancel)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						
						if (tvReason.getText().length()>0) {
							if (cd.isConnectingToInternet()) {
								showProgressbar("Apply Manual Attendance");

								// Noon is appended to the shown date before conversion, so the
								// request carries that day at 12:00:00 local time converted to
								// GMT.
								String localDateTime = tvManualDate.getText() + " 12:00:00";
								localDateTime = UIUtils.locatToGMTNewFormat(localDateTime);

								RetrofitAPICommons.enqueue(
										RetrofitClient.getSalesPro(getActivity().getApplicationContext()).manualAttendance(localDateTime, tvReason.getText().toString(),
												isFullDay, session.getUserID(), session.getCompanyID(), session.getTokenID()),
										new Callback<SuccessResult>() {
											@Override
											public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
												SuccessResult loginResult = response.body();

												if (loginResult != null) {
													if (loginResult.getStatus().equalsIgnoreCase("Success")) {
														toast(loginResult.getMessage());
														dialog.dismiss();
														dismiss();
													} else if (loginResult.getStatus().equalsIgnoreCase("Error")){
														toast(loginResult.getMessage());
													} else if (loginResult.getStatus().equalsIgnoreCase("Invalid Token")){
														session.logoutUser();
													}
												}
												// dismiss() runs after every response, pairing with
												// showProgressbar above; on Success it has already
												// run once.
												dismiss();

											}

											@Override
											public void onFailure(Call<SuccessResult> call, Throwable t) {
												dismiss();
												longToast("Connection Timeout, Please try again");
											}
										});
							} else {
								toast(getActivity().getString(R.string.no_internet));
							}
						}else{
							tvReason.setError("Please enter reason");
							tvReason.requestFocus();
						}
					}
				});
		
		dialog.show();
	}

	/**
	 * Reports the connection as "2" when mobile data is connected or connecting, "1" for Wi-Fi
	 * only, and "0" for neither. Mobile is tested first, so a device with both reports "2".
	 */
	private String getConnectionType(){
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean is3g = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
		boolean isWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		System.out.println(is3g + " net "+isWifi);
		if (is3g) {
			return "2";
		} else if (isWifi) {
			return "1";
		} else {
			return "0";
		}
	}
	
	/**
	 * Redraws the check-in state each time the fragment resumes and resets the refresh count, so
	 * the map fallback in distanceTextUpdate restarts from zero. It also registers the three
	 * broadcast receivers; they are added on every resume and removed again on pause. Any
	 * exception is logged and the rest of the method is skipped.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try {
			enableRefreshLocationView();
			count = 0;

			// A stored attendance date that is not today makes the check-in state 0, so a check-in
			// left open on an earlier day no longer shows as checked in.
			if (session.getAttendanceDate() != null && session.getAttendanceDate().length() > 1) {

				boolean isDateMatch = UIUtils.compareCurrentDateSalesReport(session.getAttendanceDate());
				if (!isDateMatch) {
					session.setAttendanceCheckInOut(0);
				}
			}

			SimpleDateFormat dateFormatNew = new SimpleDateFormat("yyyy/MM/dd");
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.SECOND, 0);
			Date date_2;
			// Applies the same midnight shift as doOfflineCheckout, so the stored attendance date
			// and the button state refer to the day a check-out would be written to.
			if (session.midnightCheckoutAllow()) {
				boolean isAfterEndTime = UIUtils.isAfterEndTime(session.getShiftEndTime(), session.getShiftStartTime());
				String currentTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":00";
				if (isAfterEndTime) {
					if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), currentTime))
						calendar.add(Calendar.DATE, -1);
				} else {
					if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), currentTime))
						calendar.add(Calendar.DATE, -1);
				}

				date_2 = calendar.getTime();
				session.setAttendanceDate(dateFormatNew.format(date_2));

				int isCheckIn = session.getAttendanceCheckInOut();

				UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume", "User is checked in: " + isCheckIn, UIUtils.getCurrentTime(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());

				if (isCheckIn == 1) {
					btnCheckIn.setBackgroundResource(R.drawable.checkin_btn_effect);
					btnCheckIn.setText(getString(R.string.checked_in_caps));
				} else if(isCheckIn == 0){
					btnCheckIn.setBackgroundResource(R.drawable.btn_blue);
					btnCheckIn.setText(getString(R.string.checkinwithdash));
				}
			} else {
				date_2 = new Date();
				session.setAttendanceDate(dateFormatNew.format(date_2));

				int isCheckIn = session.getAttendanceCheckInOut();

				UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume", "User is checked in: " + isCheckIn, UIUtils.getCurrentTime(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());

				if (isCheckIn == 1) {
					btnCheckIn.setBackgroundResource(R.drawable.checkin_btn_effect);
					btnCheckIn.setText(getString(R.string.checked_in_caps));
				} else if(isCheckIn == 0){
					btnCheckIn.setBackgroundResource(R.drawable.btn_blue);
					btnCheckIn.setText(getString(R.string.checkinwithdash));
				}
			}

			// Any earlier registration is removed first so each receiver is registered once.
			unregisterReceiverQuietly(myReceiver);
			unregisterReceiverQuietly(broadcastReceiverCheckINOUT);
			unregisterReceiverQuietly(broadcastReceiverLocation);

			// All three receivers are RECEIVER_NOT_EXPORTED, so only broadcasts from this app
			// reach them.
			UIUtils.registerReceiver(getActivity(), myReceiver, new IntentFilter("activity"));

			UIUtils.registerReceiver(getActivity(), broadcastReceiverCheckINOUT, new IntentFilter("bigbang.mobapp.supersales.utils.CheckInLocationService"));

			UIUtils.registerReceiver(getActivity(), broadcastReceiverLocation, new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast"));
		}catch (Exception e){
			Log.e("AttendanceOwnFragment", "onResume: ",e.getCause());

		}
	}

	/**
	 * Reapplies the saved default location whenever an "activity" broadcast arrives while
	 * registered.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setDefaultLocation();
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiverQuietly(myReceiver);
		unregisterReceiverQuietly(broadcastReceiverCheckINOUT);
		unregisterReceiverQuietly(broadcastReceiverLocation);

	}
	
	/**
	 * Unregisters the receiver, ignoring the case where it is not registered.
	 */
	private void unregisterReceiverQuietly(BroadcastReceiver receiver) {
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			Log.d("AttendanceOwnFragment", "Receiver not registered");
		}
	}

	/**
	 * Removes the three receivers; the catch absorbs the exception unregisterReceiver throws for a
	 * receiver that was never registered.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		try {

			getActivity().unregisterReceiver(broadcastReceiverCheckINOUT);
			getActivity().unregisterReceiver(myReceiver);
			getActivity().unregisterReceiver(broadcastReceiverLocation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the fix from CheckInLocationService, stores it, and refreshes the readiness or
	 * travel-address text. Unless an unsynced offline check-out exists for today, it then acts on
	 * its own: with state 0 it checks in straight away, and with state 1 it asks for confirmation
	 * and then checks out. Mock locations and a forbidden home type stop it with a message.
	 */
	private BroadcastReceiver broadcastReceiverCheckINOUT = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			enableRefreshLocationView();

			try {
				String latitudeString = null, longitudeString = null;

				latitudeString = intent.getExtras().getString("lat");
				longitudeString = intent.getExtras().getString("lng");

				// Missing or empty extras keep the previous coordinate, so one axis can update
				// without the other.
				if (latitudeString != null && latitudeString.length() > 0)
					latitude = Double.parseDouble(latitudeString);

				if (longitudeString != null && longitudeString.length() > 0)
					longitude = Double.parseDouble(longitudeString);

				if (Type == 4 || Type == 7) {
					displayCurrentAddressForTravel();
				} else {
					distanceTextUpdate("" + selectedLatitude, "" + selectedLongitude, 0, true);
				}

				SimpleDateFormat dateFormatNew = new SimpleDateFormat("yyyy/MM/dd");
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.SECOND, 0);
				String attendanceDateTimeDashFormat = dateFormatNew.format(calendar.getTime()) + " 00:00:00";

				// An unsynced offline check-out for today stops the automatic action entirely; the
				// text refresh above has already run.
				boolean isOfflineCheckInPresent = db.isCheckedOutOfflineModeAttendance(attendanceDateTimeDashFormat);

				if (!isOfflineCheckInPresent) {
					int attendanceCheckInOut = session.getAttendanceCheckInOut();

					if (attendanceCheckInOut == 0) {
						if (session.getIsMockLocation()) {
							makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
						} else {
							isCheckIn = true;
							if (Type == 8) {
								if (session.getLoginCredential().getIsCheckInAllowedFromHome()) {
									getCurrentLatLong(latitude, longitude);
								} else {
									txt_loc_accu.setText("");
									toast(R.string.you_are_not_authorized_for_home_chekin);
								}
							} else {
								getCurrentLatLong(latitude, longitude);
							}
						}
					} else if (attendanceCheckInOut == 1) {
						if (session.getIsMockLocation()) {
							makeAlertDialogForMessage(getString(R.string.you_cannt_checkout_with_mock_location));
						} else {
							if (Type == 8) {
								if (session.getLoginCredential().getIsCheckInAllowedFromHome()) {
									final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
									alertDialogBuilder.setCancelable(false);
									alertDialogBuilder.setMessage(R.string.are_you_sure_you_want_to_do_checkout);
									alertDialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											isCheckIn = false;
											getCurrentLatLong(latitude, longitude);
										}
									});
									alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
									alertDialogBuilder.create();
									alertDialogBuilder.show();
								} else {
									txt_loc_accu.setText("");
									toast(R.string.you_are_not_authorized_for_home_location_checkout);
								}
							} else {
								final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
								alertDialogBuilder.setCancelable(false);
								alertDialogBuilder.setMessage(getString(R.string.are_you_sure_you_want_to_do_checkout));
								alertDialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										isCheckIn = false;
										getCurrentLatLong(latitude, longitude);
									}
								});
								alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
								alertDialogBuilder.create();
								alertDialogBuilder.show();
							}
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};

	/**
	 * Accepts LocationService fixes only while UIUtils.isLocationTime allows it. It reads the
	 * Location stored under the service's extra key, updates the fields and the on-screen text,
	 * and logs the accuracy. A broadcast without that extra throws inside the try and is only
	 * logged.
	 */
	private BroadcastReceiver broadcastReceiverLocation = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try {
				if(UIUtils.isLocationTime(getActivity().getApplicationContext())) {
					Location location = (Location) intent.getExtras().get("bigbang.mobapp.supersales.utils.LocationService.location");

					latitude = location.getLatitude();
					longitude = location.getLongitude();
					if (Type == 4 || Type == 7) {
						displayCurrentAddressForTravel();
					} else {
						distanceTextUpdate("" + selectedLatitude, "" + selectedLongitude, 0, true);
					}
					Log.i("Broadcast", "New location For Attendance Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy());
					UIUtils.appendLogCsv("AttendanceOwnFragment", "BroadcastReceiverLocation", "New location For Attendance Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy(), UIUtils.getCurrentTime(), latitude + "," + longitude, getActivity().getApplicationContext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Display current Location for Travel Local,Upcountry
	 */
	private void displayCurrentAddressForTravel() {
		// Only online, and only for a non-zero fix, reverse-geocodes the current position on a
		// background AsyncTask. It asks the platform Geocoder for one result and falls back to
		// UIUtils.getAddress when that is empty or throws. The composed text goes to txt_loc_accu
		// and to addressString, which the requests send as travelAddress. addressString is cleared
		// first, so a failure leaves it empty; offline, it keeps its previous value.
		try {
			if (cd.isConnectingToInternet())
			{
				final double lat =  latitude ;
				final double lon =  longitude;
				// Records which source produced the address so onPostExecute can pick the matching
				// formatting.
				isGeoCoder = false;

				addressString = "";
				if (!(lat == 0.0 && lon == 0.0)) {
					new AsyncTask<Void, Void, Address>()
					{
						@Override
						protected Address doInBackground(Void... params)
						{
							try
							{
								final Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
								List<Address> addresses = geocoder.getFromLocation(lat,lon,1);
								if (addresses !=null && addresses.size()>0) {
									isGeoCoder = true;
									return addresses.get(0);
								}else
									return UIUtils.getAddress(""+lat,""+lon);
							}
							catch (Exception e) {
								Log.e("Company Setup", "exp=="+e);
								UIUtils.appendLog("CompanySetupActivity ===================== Error in Geocoder"+e);

								return UIUtils.getAddress(""+lat,""+lon);
							}
						}

						@Override
						protected void onPostExecute(Address address)
						{
							super.onPostExecute(address);
							try {
								if (address != null) {
									String streetAddress = "";
									String streetCity = "";
									String streetCountry = "";

									if (isGeoCoder) {
										if (address.getAddressLine(1) == null || !(address.getAddressLine(1).toString().length() > 0)) {
											streetAddress = address.getAddressLine(0);
										} else {
											streetAddress = address.getAddressLine(0) + " " + address.getAddressLine(1);
											streetCity = address.getSubAdminArea();
											streetCountry = address.getCountryName();
										}
									} else {
										streetAddress = address.getAddressLine(0)+" "+address.getAddressLine(1);
										streetCity = address.getSubAdminArea();
										streetCountry = address.getCountryName();
									}

									if (streetAddress == null || streetAddress.equals("")) {
										streetAddress = "";
									}
									if (streetCity != null&& !streetCity.equals("")) {
										streetAddress = streetAddress + ", " + streetCity;
									}
									if (streetCountry != null&& !streetCountry.equals("")) {
										streetAddress = streetAddress + ", " + streetCountry;
									}

									// Any "null" substring in the composed text clears both the
									// label and addressString.
									if (streetAddress.contains("null")) {
										txt_loc_accu.setText("");
										addressString = "";
									} else {
										txt_loc_accu.setText(""+streetAddress);
										addressString = ""+streetAddress;
									}

								}else {
									txt_loc_accu.setText("");
									addressString = "";
								}
							}
							catch (Exception e) {
								e.printStackTrace();
								txt_loc_accu.setText("");
								addressString = "";
							}
						}
					}.execute();
				}else{
					txt_loc_accu.setText("No location found.\n Please refresh the location.");
					addressString = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses a "yyyy/MM/dd HH:mm:ss" GMT time and returns its local calendar day followed by "
	 * 00:00:00". At UTC+05:30, 23:30:00 GMT falls on the next local day. On a parse failure it
	 * returns " 00:00:00" with no date.
	 */
	String gmtToLocalTimeForAttendanceOfflineDate(String str)
	{
		String convtime = "";
		
		SimpleDateFormat datetime = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss");
		SimpleDateFormat new_datetime = new SimpleDateFormat(
				"yyyy/MM/dd");
		
		datetime.setTimeZone(TimeZone.getTimeZone("GMT"));

		try {
			Date gmt = datetime.parse(str);

			convtime = new_datetime.format(gmt);
			
			convtime +=" 00:00:00";
			

		} catch (Exception ex) {
			ex.printStackTrace();
			convtime +=" 00:00:00";
		}

		return convtime;
	}
	
/**
 * Converts a "yyyy/MM/dd HH:mm:ss" GMT time to the same pattern in the device's zone; at
 * UTC+05:30, 04:30:00 GMT becomes 10:00:00. Returns "" when parsing fails, which checkInAsync and
 * checkOutAsync then store as the time.
 */
String gmtToLocalTimeForAttendanceOfflineTime(String str)
{
	String convtime = "";
	
	SimpleDateFormat datetime = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat new_datetime = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");
	
	datetime.setTimeZone(TimeZone.getTimeZone("GMT"));
    
	try {
        Date gmt;

               gmt = datetime.parse(str);

               convtime = new_datetime.format(gmt);

 } catch (Exception e) {
            e.printStackTrace();
            
 }

	
	return convtime;
}

	/**
	 * Opens ViewOnMapActivity with the current type. Travel types pass the current fix; others
	 * pass the selected address, which is still "0.0" if no address has loaded.
	 */
	private void viewLocationOnMap() {
		Intent intent	=	new Intent(getActivity(),ViewOnMapActivity.class);
		intent.putExtra("approval",false);
		intent.putExtra("Type", Type);
		if (Type == 4 || Type == 7) {
			intent.putExtra("latitude",""+latitude);
			intent.putExtra("longitude",""+longitude);
		} else {
			intent.putExtra("latitude", selectedLatitude);
			intent.putExtra("longitude", selectedLongitude);
		}
		startActivity(intent);
	}

	/**
	 * Shown when the server rejects a check-in or check-out for location. Refresh runs
	 * calculateDistance(false) and increments count, as the refresh control does, and View On Map
	 * opens the map screen.
	 */
	private void showNotAtWorkLocationDialog(String message){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(null);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialogBuilder.setNeutralButton("Refresh", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				calculateDistance(false);
				count++;
			}
		});
		alertDialogBuilder.setNegativeButton("View On Map", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				viewLocationOnMap();
			}
		});
		alertDialogBuilder.create();
		alertDialogBuilder.show();
	}

	/**
	 * Shows a non-cancelable message whose only button closes it; used for every validation and
	 * duplicate-attendance message here.
	 */
	private void makeAlertDialogForMessage(String message)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setTitle("");
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int id) {
						alertDialog.dismiss();

					}
				});
		alertDialog.show();
	}

	/**
	 * Shows a notification with the given text
	 */
	public void generateNotificationFragment(Context context, String contentText, Class<?> notifyClass) {
		// Posts a high-priority notification on the channel named by R.string.channel_id, opening
		// notifyClass with CLEAR_TOP, or an empty intent when notifyClass is null. The fixed id 96
		// makes each new notification replace the previous one.
		NotificationCompat.Builder mBuilder;
		NotificationManager mNotifyMgr;

		long when = System.currentTimeMillis();

		long[] vibrate = {0, 200, 0};

		int mId = 96;

		PendingIntent contentIntent = null;
		Intent ii = null;

		if (notifyClass == null)
			ii = new Intent();
		else
			ii = new Intent(context, notifyClass);
		ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 for the same
		// intent, so the latest target is the one opened.
		contentIntent = PendingIntent.getActivity(context, 0, ii, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		mBuilder = new NotificationCompat.Builder(context, getString(R.string.channel_id));
		// setWhen is called twice; the later call with the current time is the one kept.
		mBuilder.setSmallIcon(R.drawable.icon_bell)
				.setContentText(contentText)
				.setTicker(contentText)
				.setWhen(mId)
				.setAutoCancel(true)
				.setWhen(when)
				.setContentTitle("Supersales")
				.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
				.setContentText(contentText)
				.setContentIntent(contentIntent)
				.setVibrate(vibrate)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
				.setGroup("Supersales")
				.setGroupSummary(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mBuilder.setPriority(Notification.PRIORITY_HIGH);
		}
		Notification note = mBuilder.build();
		mNotifyMgr.notify(mId, note);

	}

	/**
	 * Stops the blink and makes the refresh box and icon tappable again; called before most user
	 * actions so a stalled refresh never leaves the control blocked.
	 */
	private void enableRefreshLocationView(){
		img_refresh_location.clearAnimation();
		txtRefresh.setText("Refresh\nLocation");
		LL_refresh_location.setClickable(true);
		LL_refresh_location.setEnabled(true);
		img_refresh_location.setClickable(true);
		img_refresh_location.setEnabled(true);
	}

	/**
	 * Blinks the icon and blocks both tap targets while a refresh is pending; only
	 * enableRefreshLocationView undoes it.
	 */
	private void disableRefreshLocationView(){
		blink();
		txtRefresh.setText("Refreshing");
		LL_refresh_location.setClickable(false);
		LL_refresh_location.setEnabled(false);
		img_refresh_location.setClickable(false);
		img_refresh_location.setEnabled(false);
	}

	/**
	 * Starts the R.anim.blink animation on the refresh icon; enableRefreshLocationView clears it.
	 */
	public void blink() {
		Animation myAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.blink);
		img_refresh_location.startAnimation(myAnim);
	}

	/**
	 * Handles the permission codes this fragment requests: 100 for SMS and 1 for fine location.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case SMS_PERMISSION_CODE:
				if (grantResults.length > 0)
					Log.i("Camera", "G : " + grantResults[0]);

				// A granted SMS permission sends the daily-report SMS at once; a refusal only
				// shows a toast when the platform reports that a rationale should be shown.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					sendSMSMethod();
				} else {
					if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.SEND_SMS)) {
						toast("You have to give permission to send SMS");
					}
				}
				break;
			// A granted location permission does what onCreateView would have done: start
			// LocationService, draw the distance text, and register two receivers.
			// broadcastReceiverLocation is not registered here; onResume adds it.
			case 1:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					getActivity().startService(new Intent(getActivity(), LocationService.class));

					calculateDistance(true) ;
					UIUtils.registerReceiver(getActivity(), myReceiver, new IntentFilter("activity"));

					UIUtils.registerReceiver(getActivity(), broadcastReceiverCheckINOUT,
							new IntentFilter("bigbang.mobapp.supersales.utils.CheckInLocationService"));

				} else {
					final android.app.AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
					dialog.setMessage(getString(R.string.kindly_grant_all_permission));

					dialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// On Yes, the app's settings page opens only on API level above 22 and
							// only while the app is not exempt from battery optimizations;
							// otherwise Yes does nothing.
							if (Build.VERSION.SDK_INT > 22) {
								String packageName = getActivity().getPackageName();
								PowerManager pm = getActivity().getSystemService(PowerManager.class);
								if (!pm.isIgnoringBatteryOptimizations(packageName))
									startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getActivity().getPackageName(), null)));
							}
						}
					});
					dialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					android.app.AlertDialog alert = dialog.create();
					alert.show();
				}
				break;
		}
	}

	/**
	 * Launches CameraActivity on API level 21 or above and CustomCameraActivity below, passing the
	 * target path as "storage_path" and expecting the photo there when onActivityResult sees
	 * REQUEST_CAMERA. Without camera permission it requests code 2 and does not launch anything.
	 */
	protected void startCameras() {
		if (UIUtils.checkPermission(Manifest.permission.CAMERA, getActivity())) {
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				Intent i = new Intent(getActivity(), CameraActivity.class);
				fileUri = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
				i.putExtra("storage_path", fileUri.getPath());
				startActivityForResult(i, REQUEST_CAMERA);
			} else {
				Intent i = new Intent(getActivity(), CustomCameraActivity.class);
				fileUri = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
				i.putExtra("storage_path", fileUri.getPath());
				startActivityForResult(i, REQUEST_CAMERA);
			}
		} else {
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 2);
		}
	}

	/**
	 * Returns a file named IMG_ plus a seconds-resolution timestamp in the SuperSales pictures
	 * folder, or null when the folder cannot be created or the type is not MEDIA_TYPE_IMAGE.
	 */
	private  File getOutputMediaFile(int type){
		File mediaStorageDir = getAbsoluteFile("SuperSales");

		if (! mediaStorageDir.exists()){
			if (! mediaStorageDir.mkdirs()){
				Log.d("SuperSales", "Oops! Failed create "	+ "SuperSales" + " directory");
				return null;
			}
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());
		String name = "";

		File mediaFile = null;
		if (type == MEDIA_TYPE_IMAGE) {
			name = "IMG_" + timeStamp + ".jpg";
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + name);
		}
		return mediaFile;
	}

	/**
	 * Continues only for REQUEST_CAMERA with RESULT_OK; a cancelled camera ends the attempt
	 * without sending anything. The photo path comes from fileUri set in startCameras. When
	 * UIUtils.checkFileSize returns false, compressImage shrinks the photo and continues the
	 * check-in or check-out itself; otherwise the same dispatch runs here directly. Online, the
	 * selfie first goes to faceRecognationAPICall, which checks in or out when the face matches.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA) {
			imagePath = fileUri.getPath();
			Log.e("imagePath", imagePath);
			if(imagePath !=null && imagePath.length() > 4){
				if(!UIUtils.checkFileSize(imagePath)){
					imagePath = compressImage(imagePath);
				}else{
					if (imagePath != null && imagePath.length() > 0) {
						if (isCheckIn) {
							if (cd.isConnectingToInternet())
								faceRecognationAPICall();
							else
								doOfflineCheckIn(latitude,longitude,true);
						} else {
							if (cd.isConnectingToInternet()) {
								SimpleDateFormat dateFormatNew = new SimpleDateFormat("yyyy/MM/dd");
								Calendar calendar = Calendar.getInstance();
								calendar.set(Calendar.SECOND, 0);
								String attendanceDateTimeDashFormat = dateFormatNew.format(calendar.getTime()) + " 00:00:00";

								boolean isOfflineCheckInPresent = db.isCheckedINAttendanceOfflineWithoutCheckOut(attendanceDateTimeDashFormat);

								if(isOfflineCheckInPresent) {
									doOfflineCheckout(latitude, longitude, false);
								} else {
									faceRecognationAPICall();
								}
							} else
								doOfflineCheckout(latitude,longitude,true);
						}
					}
				}
			}
		}
	}

	/**
	 * Shrinks the photo to fit within 612 wide by 816 high, keeping the aspect ratio. It applies
	 * the EXIF rotation, writes a JPEG at quality 80 under SuperSales/User, and stores the new
	 * path in imagePath. It then continues the pending check-in or check-out exactly as
	 * onActivityResult would, so any call has that side effect.
	 */
	public String compressImage(String filePath) {

		String strMyImagePath = null;
		Bitmap scaledBitmap = null;

		BitmapFactory.Options options = new BitmapFactory.Options();

//	      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
// you try the use the bitmap here, you will get null.
		options.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

		int actualHeight = options.outHeight;
		int actualWidth = options.outWidth;

//	      max Height and width values of the compressed image is taken as 816x612

		float maxHeight = 816.0f;
		float maxWidth = 612.0f;
		// imgRatio is the width-to-height ratio. A 2448x3264 portrait gives 0.75, so it scales
		// to 612x816. A 3264x2448 landscape gives about 1.33, so the width branch gives 612x459.
		float imgRatio = (float) actualWidth / actualHeight;
//	      width and height values are set maintaining the aspect ratio of the image

		if (actualHeight > maxHeight || actualWidth > maxWidth) {
			if (imgRatio < 0.75f) {
				imgRatio = maxHeight / actualHeight;
				actualWidth = (int) (imgRatio * actualWidth);
				actualHeight = (int) maxHeight;
			} else if (imgRatio > 0.75f) {
				imgRatio = maxWidth / actualWidth;
				actualHeight = (int) (imgRatio * actualHeight);
				actualWidth = (int) maxWidth;
			} else {
				actualHeight = (int) maxHeight;
				actualWidth = (int) maxWidth;

			}
		}

//	      setting inSampleSize value allows to load a scaled down version of the original image

		options.inSampleSize = calculateInSampleSize(options, actualWidth,
				actualHeight);

//	      inJustDecodeBounds set to false to load the actual bitmap
		options.inJustDecodeBounds = false;

//	      this options allow android to claim the bitmap memory if it runs low on memory
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[16 * 1024];

		try {
//	         load the bitmap from its path
			bmp = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();

		}
		try {
			scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight,
					Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}

		// After the second decode, options.outWidth and outHeight hold the sampled size. A
		// 2448x3264 source sampled by 4 decodes to 612x816, so both ratios are 1 and no further
		// scaling occurs.
		float ratioX = actualWidth / (float) options.outWidth;
		float ratioY = actualHeight / (float) options.outHeight;
		float middleX = actualWidth / 2.0f;
		float middleY = actualHeight / 2.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		// The bitmap is drawn centred on the target canvas, so any scaling happens about the
		// middle point.
		canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY
				- bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

//	     check the rotation of the image and display it properly
		ExifInterface exif;
		try {
			exif = new ExifInterface(filePath);

			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, 0);
			Log.d("EXIF", "Exif: " + orientation);
			Matrix matrix = new Matrix();
			// EXIF orientation 6, 3 and 8 are the standard codes for 90, 180 and 270 degree
			// rotation; any other value leaves the image unrotated.
			if (orientation == 6) {
				matrix.postRotate(90);
				Log.d("EXIF", "Exif: " + orientation);
			} else if (orientation == 3) {
				matrix.postRotate(180);
				Log.d("EXIF", "Exif: " + orientation);
			} else if (orientation == 8) {
				matrix.postRotate(270);
				Log.d("EXIF", "Exif: " + orientation);
			}
			scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
					scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
					true);
		} catch (IOException e) {
			e.printStackTrace();
		}

		FileOutputStream out = null;
		strMyImagePath = getFilename();
		try {
			// The output file name is the current time in milliseconds, so each compression writes
			// a new file instead of overwriting the original photo.
			out = new FileOutputStream(strMyImagePath);

//	         write the compressed bitmap at the destination specified by strMyImagePath.
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Overwrites imagePath with the compressed file, so the upload or offline payload uses it
		// instead of the camera original.
		imagePath = strMyImagePath;
		if (isCheckIn) {
			if (cd.isConnectingToInternet())
				faceRecognationAPICall();
			else
				doOfflineCheckIn(latitude,longitude,true);
		} else {
			if (cd.isConnectingToInternet()) {
				SimpleDateFormat dateFormatNew = new SimpleDateFormat("yyyy/MM/dd");
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.SECOND, 0);
				String attendanceDateTimeDashFormat = dateFormatNew.format(calendar.getTime()) + " 00:00:00";

				boolean isOfflineCheckInPresent = db.isCheckedINAttendanceOfflineWithoutCheckOut(attendanceDateTimeDashFormat);

				if(isOfflineCheckInPresent) {
					doOfflineCheckout(latitude, longitude, false);
				} else {
					faceRecognationAPICall();
				}
			} else
				doOfflineCheckout(latitude,longitude,true);
		}
		Log.e("AddPicture", "CompressImage path==> " + strMyImagePath);

		return strMyImagePath;

	}

	/**
	 * Calculate sample size for Bitmap
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
									 int reqWidth, int reqHeight) {
//	       Raw height and width of image

		final int height = options.outHeight;
		// Chooses the power-free sample size for decoding: the smaller of the rounded height and
		// width ratios, then increased until the sampled pixel count is at most twice the target.
		// For 2448x3264 against 612x816 both ratios are 4; 7,990,272 pixels divided by 16 is
		// 499,392, under the cap of 998,784, so 4 is returned.
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		}
		final float totalPixels = width * height;

//	       allow at most twice the requested amount of pixels.
		final float totalReqPixelsCap = reqWidth * reqHeight * 2;

		// Each step recomputes the sampled pixel count with the new size squared, so the loop ends
		// at the first size that fits within the cap.
		while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
			inSampleSize++;
		}
		return inSampleSize;
	}

	/**
	 * Ensures the SuperSales/User folder exists and returns a path in it named by the current
	 * milliseconds with a .jpg extension.
	 */
	public String getFilename()
	{
		String root = "";
		root = getAbsoluteFile("SuperSales/User").getAbsolutePath();

		File file = new File(root);
		if (!file.exists())
		{
			file.mkdirs();
		}

		return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * Places files under the app's external Pictures directory while external storage is mounted,
	 * and under the internal files directory otherwise.
	 */
	private File getAbsoluteFile(String name) {

		File parent = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			parent = new File(getActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
		} else {
			parent = new File(getActivity().getApplicationContext().getFilesDir().getAbsolutePath());
		}
		return new File(parent, name);
	}

	/**
	 * Posts the check-in as multipart fields: current fix, travel address, type, address id,
	 * customer or vendor id, connection type, selfie flag and file, and session ids. Success
	 * stores the state, saves a synced Attendance row and shows the server's message. A server
	 * Error shows a dialog, and Invalid Token logs out. A null body or a network failure falls
	 * back to doOfflineCheckIn with false, which stores the entry for retry. A request-building
	 * exception only hides the progress.
	 */
	private void checkInAsync() {
		showProgressbar("");

		try {
			Log.i("filePath", "" + imagePath);
			MultipartBody.Part fileBody1 = null;
			RequestBody flag = RequestBody.create(MediaType.parse("text/plain"), "false");

			// The file is attached only for a real selfie of this attempt; the "true"/"false" flag
			// tells the server whether a file part is present.
			if (imagePath != null && imagePath.length() > 5 && isSelfie) {

				File file1 = new File(imagePath);
				RequestBody requestBody1 = RequestBody.create(MediaType.parse("image/*"), file1);
				fileBody1 = MultipartBody.Part.createFormData("File", file1.getName(), requestBody1);

				flag = RequestBody.create(MediaType.parse("text/plain"), "true");
			}

			RequestBody latitude1 = RequestBody.create(MediaType.parse("text/plain"), "" + latitude);
			RequestBody longitude1 = RequestBody.create(MediaType.parse("text/plain"), "" + longitude);
			RequestBody travelAddress = RequestBody.create(MediaType.parse("text/plain"), "" + addressString);

			RequestBody type = RequestBody.create(MediaType.parse("text/plain"), Type + "");
			RequestBody odometer = RequestBody.create(MediaType.parse("text/plain"), "0");

			RequestBody addressMasterID;
			if (Type == 4 || Type == 7) {
				addressMasterID = RequestBody.create(MediaType.parse("text/plain"), 0 + "");
			} else {
				addressMasterID = RequestBody.create(MediaType.parse("text/plain"), addressList.get(spinnerAddress.getSelectedItemPosition()).get("ID") + "");
			}

			// A local variable of the same name; the field clientVendorId, which holds the saved
			// default, is not changed.
			int clientVendorId = 0;

			if (spnrLocationList.getSelectedItem().toString().equals("Vendor")) {
				clientVendorId = vendorArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID();
			} else if (spnrLocationList.getSelectedItem().toString().equals("Customer")) {
				clientVendorId = customerArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID();
			}

			RequestBody clientVendorID = RequestBody.create(MediaType.parse("text/plain"), clientVendorId + "");
			RequestBody connectionStatus = RequestBody.create(MediaType.parse("text/plain"), getConnectionType() + "");
			RequestBody companyId = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
			RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
			RequestBody tokenId = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

			RetrofitAPICommons.enqueue(
					RetrofitClient.getSalesPro(getActivity().getApplicationContext()).checkIn(
							latitude1, longitude1, travelAddress, type, addressMasterID, clientVendorID, connectionStatus, flag, null, null, userId, companyId, tokenId, fileBody1),
					new Callback<AttendanceCheckInOutResponse>() {
						@Override
						public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response) {
							AttendanceCheckInOutResponse checkInOutResponse = response.body();

							if (checkInOutResponse != null) {
								if (checkInOutResponse.getStatus().equalsIgnoreCase("Success")) {
									btnCheckIn.setBackgroundResource(R.drawable.checkin_btn_effect);
									btnCheckIn.setText("Checked-In");
									session.setAttendanceCheckInOut(1);

									AttendanceCheckInOutData attendanceCheckInOutData = checkInOutResponse.getData();

									if (attendanceCheckInOutData != null) {

										Attendance attendance = new Attendance();
										attendance.setOffline(1);
										attendance.setServer_id(attendanceCheckInOutData.getId());

										if (attendanceCheckInOutData.getAttendanceDate() != null) {
											String str = getPerfectDate(attendanceCheckInOutData.getAttendanceDate());
											attendance.setDate(str);
										}

										// For check-in attendance types 0, 1 and 8 the server's
										// CheckInTime is stored. For others the UpdatedTimeIn is
										// used when approval is required, and CheckInTime
										// otherwise. Each is converted from GMT to local time.
										if (attendanceCheckInOutData.getCheckInAttendanceType() == 1 || attendanceCheckInOutData.getCheckInAttendanceType() == 0 || attendanceCheckInOutData.getCheckInAttendanceType() == 8) {
											if (attendanceCheckInOutData.getCheckInTime() != null) {
												attendance.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(attendanceCheckInOutData.getCheckInTime()));
												// The session keeps the server's GMT string, while
												// the local row keeps the converted local time.
												session.setAttendanceDateTime(attendanceCheckInOutData.getCheckInTime());
											}
										} else {

											if (attendanceCheckInOutData.getApprovalRequired()) {

												if (attendanceCheckInOutData.getUpdatedTimeIn() != null) {

													attendance.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(attendanceCheckInOutData.getUpdatedTimeIn()));
													session.setAttendanceDateTime(attendanceCheckInOutData.getUpdatedTimeIn());
												}
											} else {
												if (attendanceCheckInOutData.getCheckInTime() != null) {
													attendance.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(attendanceCheckInOutData.getCheckInTime()));
													session.setAttendanceDateTime(attendanceCheckInOutData.getCheckInTime());
												}
											}
										}

										attendance.setCheckOut_Time("");

										session.setAttendanceDate(getPerfectDate(attendanceCheckInOutData.getAttendanceDate()));

										db.saveAttendanceCheckin(attendance);
									}

									// After one or more manual refreshes, the success message
									// arrives as a system notification and count is reset to 0.
									if (count > 0) {
										generateNotificationFragment(getActivity(), checkInOutResponse.getMessage(), null);
										count = 0;
									} else {
										toast(checkInOutResponse.getMessage());
									}
									UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are checked-in Successfully", UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());

								} else if (checkInOutResponse.getStatus().equalsIgnoreCase("Error")) {
									// Only this exact message, compared ignoring case, opens the
									// dialog with Refresh and View On Map; any other error text
									// gets a plain alert.
									if (checkInOutResponse.getMessage().equalsIgnoreCase("You are not at work location")) {
										showNotAtWorkLocationDialog(checkInOutResponse.getMessage());
										UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are not at work location", UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
									} else {
										makeAlertDialogForMessage("" + checkInOutResponse.getMessage());
										UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "" + checkInOutResponse.getMessage(), UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
									}
								} else if (checkInOutResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
									dismiss();
									session.logoutUser();
								}
							} else {
								doOfflineCheckIn(latitude, longitude, false);
							}

							// The two tracker services are stopped on every response, whatever the
							// status.
							getActivity().stopService(new Intent(getActivity(), GPSTrackerForAttendanceAnother.class));
							getActivity().stopService(new Intent(getActivity(), NetworkTrackerForAttendanceAnother.class));

							dismiss();
						}

						@Override
						public void onFailure(Call<AttendanceCheckInOutResponse> call, Throwable t) {
							doOfflineCheckIn(latitude, longitude, false);
							dismiss();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}

	/**
	 * Check-out twin of checkInAsync with the same multipart fields. Success resets the state,
	 * updates the local row found by the server id, stores the daily summary link and opens the
	 * SMS composer for the configured managers. A null body or a failure falls back to
	 * doOfflineCheckout with false.
	 */
	private void checkOutAsync() {
		showProgressbar("");
		try {
			Log.i("filePath", "" + imagePath);
			MultipartBody.Part fileBody1 = null;
			RequestBody flag = RequestBody.create(MediaType.parse("text/plain"), "false");

			if (imagePath != null && imagePath.length() > 5 && isSelfie) {

				File file1 = new File(imagePath);
				RequestBody requestBody1 = RequestBody.create(MediaType.parse("image/*"), file1);
				fileBody1 = MultipartBody.Part.createFormData("File", file1.getName(), requestBody1);

				flag = RequestBody.create(MediaType.parse("text/plain"), "true");
			}

			RequestBody latitude1 = RequestBody.create(MediaType.parse("text/plain"), "" + latitude);
			RequestBody longitude1 = RequestBody.create(MediaType.parse("text/plain"), "" + longitude);
			RequestBody travelAddress = RequestBody.create(MediaType.parse("text/plain"), "" + addressString);

			RequestBody type = RequestBody.create(MediaType.parse("text/plain"), Type + "");
			RequestBody odometer = RequestBody.create(MediaType.parse("text/plain"), "0");

			RequestBody addressMasterID;
			if (Type == 4 || Type == 7) {
				addressMasterID = RequestBody.create(MediaType.parse("text/plain"), 0 + "");
			} else {
				addressMasterID = RequestBody.create(MediaType.parse("text/plain"), addressList.get(spinnerAddress.getSelectedItemPosition()).get("ID") + "");
			}

			int clientVendorId = 0;

			if (spnrLocationList.getSelectedItem().toString().equals("Vendor")) {
				clientVendorId = vendorArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID();
			} else if (spnrLocationList.getSelectedItem().toString().equals("Customer")) {
				clientVendorId = customerArrayList.get(spnrVendorLocation.getSelectedItemPosition()).getID();
			}

			RequestBody clientVendorID = RequestBody.create(MediaType.parse("text/plain"), clientVendorId + "");
			RequestBody connectionStatus = RequestBody.create(MediaType.parse("text/plain"), getConnectionType() + "");
			RequestBody companyId = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
			RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
			RequestBody tokenId = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

			RetrofitAPICommons.enqueue(
					RetrofitClient.getSalesPro(getActivity().getApplicationContext()).checkOut(
							latitude1, longitude1, travelAddress, type, addressMasterID, clientVendorID, connectionStatus, flag, null, null, userId, companyId, tokenId, fileBody1),
					new Callback<AttendanceCheckInOutResponse>() {
						@Override
						public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response) {
							AttendanceCheckInOutResponse checkInOutResponse = response.body();
							if (checkInOutResponse != null) {
								if (checkInOutResponse.getStatus().equalsIgnoreCase("Success")) {
									btnCheckIn.setBackgroundResource(R.drawable.btn_blue);
									btnCheckIn.setText("Check-In");
									session.setAttendanceCheckInOut(0);

									AttendanceCheckInOutData attendanceCheckInOutData = checkInOutResponse.getData();

									if (attendanceCheckInOutData != null) {
										// The local row is looked up by the server's attendance
										// id, so it must be the one checkInAsync saved with that
										// server id.
										Attendance attendance = db.getAttendanceData(attendanceCheckInOutData.getId().intValue());
										if (attendance != null) {

										attendance.setOffline(1);
										attendance.setServer_id(attendanceCheckInOutData.getId());

										if (attendanceCheckInOutData.getAttendanceDate() != null) {
											attendance.setDate(attendanceCheckInOutData.getAttendanceDate());
										}

										// For check-out types 0, 1 and 8 the server's CheckOutTime
										// is stored; for others UpdatedTimeOut is used. Both are
										// converted from GMT to local time.
										if (attendanceCheckInOutData.getCheckOutAttendanceType() == 0 || attendanceCheckInOutData.getCheckOutAttendanceType() == 1 || attendanceCheckInOutData.getCheckOutAttendanceType() == 8) {
											if (attendanceCheckInOutData.getCheckOutTime() != null) {
												attendance.setCheckOut_Time(gmtToLocalTimeForAttendanceOfflineTime(attendanceCheckInOutData.getCheckOutTime()));
											}
										} else {
											if (attendanceCheckInOutData.getUpdatedTimeOut() != null) {
												attendance.setCheckOut_Time(gmtToLocalTimeForAttendanceOfflineTime(attendanceCheckInOutData.getUpdatedTimeOut()));
											}
										}

											db.updateAttendanceCheckoutOnline(attendance);
										}
										UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckOutAsync", "You are checked-out Successfully", UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());

										// The summary link is read before sendSMSToManager because
										// sendSMSMethod builds its text from this field.
										invoicePDFUrl = attendanceCheckInOutData.getDailySummaryPDFLink();
										sendSMSToManager();
									}
									toast(checkInOutResponse.getMessage());
								} else if (checkInOutResponse.getStatus().equalsIgnoreCase("Error")) {
									if (checkInOutResponse.getMessage().equalsIgnoreCase("You are not at work location")) {
										showNotAtWorkLocationDialog(checkInOutResponse.getMessage());
										UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are not at work location", UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
									} else {
										makeAlertDialogForMessage("" + checkInOutResponse.getMessage());
										UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "" + checkInOutResponse.getMessage(), UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
									}
								} else if (checkInOutResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
									dismiss();
									session.logoutUser();
								}
							} else {
								doOfflineCheckout(latitude, longitude, false);
							}

							getActivity().stopService(new Intent(getActivity(), GPSTrackerForAttendanceAnother.class));
							getActivity().stopService(new Intent(getActivity(), NetworkTrackerForAttendanceAnother.class));

							dismiss();
						}

						@Override
						public void onFailure(Call<AttendanceCheckInOutResponse> call, Throwable t) {
							doOfflineCheckout(latitude, longitude, false);
							dismiss();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}

	/**
	 * Returns the position of the given type id in locationTypeList, which equals its spinner
	 * position. An id that is not enabled returns 0, the first entry.
	 */
	private int getLocationTypeSpinnerIndexById(int locationTypeId) {
		int index = 0;
		for (LocationType locationType : locationTypeList) {
			if (locationType.getId() == locationTypeId) {
				return index;
			}
			index++;
		}

		return 0;
	}

	/**
	 * Keeps the date part before the first space and appends " 00:00:00"
	 */
	private String getPerfectDate(String str) {
		// For strings longer than 11 characters, keeps the part before the first space and appends
		// " 00:00:00", so "yyyy/MM/dd HH:mm:ss" becomes "yyyy/MM/dd 00:00:00". Shorter strings are
		// returned as they are. A longer string with no space makes substring throw
		// StringIndexOutOfBoundsException.
		String date = str;

		if (str.length() > 11) {
			date = str.substring(0, str.indexOf(" "));
			date += " 00:00:00";
		}

		return date;
	}

	/**
	 * Opens the valid-attendance history for the session user.
	 */
	@OnClick(R.id.btnValidAttendance)
	public void validAttendanceClick(){
		enableRefreshLocationView();
		Intent intent = new Intent(getActivity(),UserValidAttendanceHistoryActivity.class);
		intent.putExtra("userId",session.getUserID());
		startActivity(intent);
	}

	/**
	 * Sends the selfie to the face recognition service together with the session ids. On "Success"
	 * it shows the message and result; when the face is "Matched" it continues with checkInAsync
	 * or checkOutAsync according to isCheckIn. Without a selfie path, or with isSelfie false, it
	 * only asks for a picture.
	 */
	private void faceRecognationAPICall() {
		showProgressbar("");
		try {

			Log.i("filePath", "" + imagePath);
			if (imagePath != null && imagePath.length() > 5 && isSelfie) {

				File file1 = new File(imagePath);
				RequestBody requestBody1 = RequestBody.create(MediaType.parse("image/*"), file1);
				MultipartBody.Part fileBody1 = MultipartBody.Part.createFormData("File", file1.getName(), requestBody1);

				RequestBody companyId = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
				RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
				RequestBody tokenId = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

				RetrofitAPICommonsLongTask.enqueue(
						RetrofitClient.getFaceReco(getActivity().getApplicationContext()).faceIdentifies(userId, companyId, tokenId, fileBody1),
						new Callback<FaceResult>() {
							@Override
							public void onResponse(Call<FaceResult> call, Response<FaceResult> response) {
								FaceResult result = response.body();

								if (result != null) {
									if (result.getStatus().equalsIgnoreCase("Success")) {
										toast(result.getMessage()+" - "+result.getFace());
										UIUtils.appendLogCsv("AttendanceOwnFragment", "faceRecognationAPICall", result.getStatus()+" "+result.getFace(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
										dismiss();
										if (result.getFace().equalsIgnoreCase("Matched")){
											if (isCheckIn)
												checkInAsync();
											else
												checkOutAsync();
										}
									} else if (result.getStatus().equalsIgnoreCase("Error")) {
										dismiss();
										toast(result.getMessage()+" - "+result.getFace());
									} else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
										dismiss();
										session.logoutUser();
									}
								} else {
									dismiss();
									toast("Please try again");
								}

							}

							@Override
							public void onFailure(Call<FaceResult> call, Throwable t) {
								dismiss();
								longToast("Connection Timeout, Please try again");

							}
						});
			} else {
				toast("Take a picture");
			}

		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}

	/**
	 * Sends the daily report SMS through sendSMSMethod; the same method is used after the SMS
	 * permission is granted.
	 */
	private void sendSMSToManager() {
		sendSMSMethod();
	}

	/**
	 * Builds one message with the user name, today's date as dd-MM-yyyy and invoicePDFUrl. It
	 * opens an SMS composer for the manager and then for the manager's manager, each only when its
	 * setting equals 1 and its number is non-empty. Both can open one after the other.
	 */
	private void sendSMSMethod() {

		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		String dateToStr = df.format(cal.getTime());

		String message = "Daily Report of "+session.getUserName()+" for the date "+parseDateToddMMyyyy(dateToStr)+" "+invoicePDFUrl+" is attached here.";
		if (setting != null && setting.getSmsDailyReportToManager() == 1 && session.getManagerContactNo() != null && session.getManagerContactNo().length() > 0) {
			Uri uri = Uri.parse("smsto:" + session.getManagerContactNo());
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.setData(uri);
			i.putExtra("sms_body", message);
			startActivity(i);
		}

		if (setting != null && setting.getSmsDailyReportToManagersManager() == 1 && session.getManagersManagerContactNo() != null && session.getManagersManagerContactNo().length() > 0) {
			Uri uri = Uri.parse("smsto:" + session.getManagersManagerContactNo());
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.setData(uri);
			i.putExtra("sms_body", message);
			startActivity(i);
		}
	}

	/**
	 * Reformats "yyyy/MM/dd HH:mm:ss" as "dd-MM-yyyy" using fixed US-locale formatters; a parse
	 * failure returns null, which then appears as the text "null" in the SMS.
	 */
	private String parseDateToddMMyyyy(String time) {
		String inputPattern = "yyyy/MM/dd HH:mm:ss";
		String outputPattern = "dd-MM-yyyy";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);

		String str = null;

		try {
			Date date = inputFormat.parse(time);
			str = outputFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}
}
