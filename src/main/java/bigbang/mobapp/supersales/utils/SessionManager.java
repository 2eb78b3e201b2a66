/*
 * Keeps the logged-in user's session and app settings in one SharedPreferences file. Each stored
 * value has a getter that supplies a default when the key is absent and a setter that writes it
 * and commits at once. createLoginSession fills the file after login, getLoginCredential reads
 * most of it back into a LoginResult, and logoutUser wipes it together with the database, tracking
 * job, receiver and services. Complex values are kept as JSON text: Gson output for addresses,
 * settings and menus, and a company-detail object that several getters parse again on every call.
 */
package bigbang.mobapp.supersales.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import bigbang.mobapp.supersales.LoginActivity;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.LoginResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager
{

	/**
	 * The string values, not the constant names, are the names stored on the device. Changing one
	 * makes values saved under the old name unreachable to this class.
	 */
	private static final String KEY_IS_JOB_SET = "isJobSetForTracking";

	private static final String KEY_IS_CHECKIN_ALLOWED_FROM_HOME ="IsCheckInAllowedFromHome";

	private static final String KEY_LOGFILE_UPLOADED = "LogFileUploaded";

	private static final String KEY_CUSTOMER_ONLINE = "customerOnline";

	private static final String KEY_NO_OF_CUSTOMER = "noOfCustomer";

	private static final String KEY_CUSTOMER_APPROVAL = "CustomerApproval";

	private static final String KEY_FIRST_NAME = "firstName";

	private static final String KEY_DEVICE_ID = "DeviceID";

	private static final String KEY_TRACKING_PASSED_LONGITUDE = "tracking_passed_longitude";

	private static final String KEY_TRACKING_PASSED_LATITUDE = "tracking_passed_latitude";

	private static final String KEY_TRACKING_OLD_TIME = "tracking_old_time";

	private static final String KEY_IS_FIFTEEN_MINUTE_TRACKING = "isFifteenMinTracking";

	private static final String KEY_TRACKING_ENDTIME = "tracking_end_time";

	private static final String KEY_TRACKING_STARTTIME = "tracking_start_time";

	private static final String KEY_COMPANY_ENDTIME = "comp_end_time";

	private static final String KEY_COMPANY_STARTTIME = "comp_start_time";

	private static final String KEY_COMPANY_WORKING_DAY = "comp_working_day";

	private static final String KEY_SYNC_REQUIRE = "SyncRequire";

	private static final String KEY_SYNC_DONE = "SyncDone";

	private static final String KEY_IS_REFRESHING = "Refreshing";

	private static final String KEY_LAST_NAME = "lastName";

	private static final String EMPLOYEE_CODE = "employeeCode";


	private static final String KEY_REGISTER_ID = "registerID";

	/**
	 * Every instance opens this same file, and logoutUser clears it as a whole.
	 */
	private static final String PREF_NAME = "SalesProPref";

	/**
	 * 0 is the value of Context.MODE_PRIVATE, so the file is opened private to this app.
	 */
	int PRIVATE_MODE = 0;

	private static final String IS_LOGIN = "isLoggedIn";

	private static final String IS_EMAIL_VERIFIED = "isVerified";

	private static final String KEY_EMAIL = "emailID";

	private static final String KEY_USER_ID = "userID";

	private static final String KEY_MOBILE_NO = "mobileNo1";

	private static final String KEY_MOBILE_NO2 = "mobileNo2";

	private static final String KEY_EMAIL_VERIFIED = "EmailVerified";

	private static final String KEY_TOKEN = "token";

	private static final String KEY_ROLE = "role";

	private static final String KEY_ROLE_ID = "roleId";

	private static final String KEY_IS_ADMIN = "isAdmin";

	private static final String KEY_IS_COMPANY_SETUP = "companySetup";

	private static final String KEY_COMPANY_ID = "Company_ID";

	private static final String KEY_COMPANY_DETAIL = "company";

	private static final String KEY_COMPANY_LOGO = "Logo";

	private static final String KEY_PER_ADDRESS = "perAddress";

	private static final String KEY_TEMP_ADDRESS = "tempAddress";

	private static final String KEY_USER_PIC = "userPic";

	private static final String KEY_COMPANY_NAME = "CompanyName";

	private static final String KEY_LAT = "latitude";

	private static final String KEY_LONG = "longitude";

	private static final String KEY_ACCURACY = "acuuracy";

	private static final String KEY_LOCATION_TIME = "location_time";

	private static final String KEY_ATTENDANCE_DATE = "AttendanceDate";

	private static final String KEY_ATTENDANCE_DATETIME = "AttendanceDateTime";

	private static final String KEY_IS_CHECKIN_CHECKOUT = "AttendanceCheckInOut";

	private static final String KEY_REQUESTING_LOCATION_UPDATES = "RequestLocationUpdate";
	
	private static final String KEY_LAT_TRACKING = "latitude_tracking";

	private static final String KEY_LONG_TRACKING = "longitude_tracking";

	private static final String KEY_ACCURACY_TRACKING = "acuuracy_tracking";

	private static final String KEY_LOCATION_TIME_TRACKING = "location_time_tracking";

	private static final String LOWER_USER = "lowerUser";

	private static final String KEY_USER_LOCATION_DETAILS = "location_detail";

	private static final String KEY_CHECK_IN_TIME_VISIT_LEAD_ACTIVITY = "checkin_time_visit_lead_activity";

	private static final String KEY_TIMEZONE_OFFSET = "timeZoneOffset";

	private static final String KEY_GMT_OFFSET = "gmtOffset";

	private static final String KEY_COUNTRY_CODE = "CountryCode";

	private static final String KEY_COMPANY_COUNTRY_CODE = "CompanyCountryCode";

	private static final String KEY_BRANCH_ADDRESS = "branchAddress";

	private static final String KEY_IS_MOCKLOCATION = "is_mock_location";

	private static final String KEY_IS_USER_RELATIONSHIP_MANAGER = "isUserRelationshipManager";

	private static final String KEY_ONLY_BRANCH_OR_COMPANY = "onlyBranchOrCompany";

	private static final String KEY_USER_GRADE_ID = "gradelevelID";

	private static final String KEY_MANAGER_CONTACT_NO = "ManagerMobileNumber";

	private static final String KEY_MANAGERS_MANAGER_CONTACT_NO = "ManagersManagerMobileNumber";

	/**
	 * Public, unlike the other keys, so code outside this class can name this key directly.
	 */
	public static final String KEY_WHITELIST_PERMISSION = "whitelist";

	SharedPreferences pref;

	/**
	 * One editor is taken per instance, and every setter reuses it. Puts from any method stay
	 * pending on it until some method commits, so one commit writes every earlier uncommitted put
	 * made through this instance.
	 */
	SharedPreferences.Editor editor;

	/**
	 * Used to open the preferences and, in logoutUser, to reach the notification service, the
	 * database, the services and LoginActivity.
	 */
	Context _context;

	/**
	 * Opens the shared file and takes the single editor that all later writes in this instance go
	 * through.
	 */
	public SessionManager(Context context)
	{
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	/**
	 * Stores the whole session after login, including the flag that makes isLoggedIn true, and
	 * stamps the last sync time. Everything is put on the shared editor first and written by the
	 * commit that setLastSyncTime performs. Any exception is printed and not rethrown, so callers
	 * cannot tell whether the session was saved.
	 */
	public void createLoginSession(String email, Integer user_id,
			String mobileNo1, String mobileNo2, boolean is_verified,
			String token, String deviceId, String fname, String lname,
			String role, Boolean isAdmin, Boolean isCompanySetup,
			Integer companyID, String companyname, AddressData perAddress,
			AddressData tempAddress, String userPic, String employeeCode,
			boolean isCheckInAllowedFromHome, String countryCode,
			AddressData branchAddress,int online,int managerBit,int onlyBranchOrCompany,int gradelevel)
	{
		try
		{
			// Addresses are saved as Gson JSON text. A null address becomes the text null, which
			// getUserBranchAddress cannot parse, so it then returns an empty AddressData.
			Gson gson = new Gson();
			String per_add = gson.toJson(perAddress);
			String temp_add = new Gson().toJson(tempAddress);
			String branchAddressDetail = gson.toJson(branchAddress);
			Log.e("Session", "perAdd==" + per_add);
			Log.e("Session", "tempAdd==" + temp_add);

			// The same flag goes under both IS_EMAIL_VERIFIED and KEY_EMAIL_VERIFIED, because
			// isEmailVerified reads the first and getLoginCredential reads the second.
			editor.putBoolean(IS_LOGIN, true);
			editor.putBoolean(IS_EMAIL_VERIFIED, is_verified);
			editor.putString(KEY_EMAIL, email);
			// user_id, companyID, isAdmin and isCompanySetup are boxed. A null one throws on
			// unboxing and lands in the catch, and puts made before it stay pending on the shared
			// editor until the next commit in this instance.
			editor.putInt(KEY_USER_ID, user_id);
			editor.putString(KEY_MOBILE_NO, mobileNo1);
			editor.putString(KEY_MOBILE_NO2, mobileNo2);
			editor.putBoolean(KEY_EMAIL_VERIFIED, is_verified);
			editor.putString(KEY_TOKEN, token);
			editor.putString(KEY_DEVICE_ID, deviceId);
			editor.putString(KEY_FIRST_NAME, fname);
			editor.putString(KEY_LAST_NAME, lname);
			editor.putString(KEY_ROLE, role);
			editor.putBoolean(KEY_IS_ADMIN, isAdmin);
			editor.putBoolean(KEY_IS_COMPANY_SETUP, isCompanySetup);
			editor.putInt(KEY_COMPANY_ID, companyID);
			editor.putString(KEY_PER_ADDRESS, per_add);
			editor.putString(KEY_TEMP_ADDRESS, temp_add);
			editor.putString(KEY_USER_PIC, userPic);
			editor.putString(KEY_COMPANY_NAME, companyname);
			editor.putString(EMPLOYEE_CODE, employeeCode);
			editor.putBoolean(KEY_IS_CHECKIN_ALLOWED_FROM_HOME, isCheckInAllowedFromHome);
			editor.putString(KEY_COUNTRY_CODE, countryCode);
			editor.putString(KEY_BRANCH_ADDRESS, branchAddressDetail);
			editor.putInt(KEY_CUSTOMER_ONLINE, online);
			
			editor.putInt(KEY_IS_USER_RELATIONSHIP_MANAGER, managerBit);
			editor.putInt(KEY_ONLY_BRANCH_OR_COMPANY, onlyBranchOrCompany);
			editor.putInt(KEY_USER_GRADE_ID, gradelevel);
			// Formats the current device time on a 12-hour clock with an AM/PM marker. The US
			// locale keeps the marker independent of the device language. The text is then passed
			// through UIUtils.localToUTC before being saved.
			String d1 = "dd-MM-yyyy hh:mm a";
			String curTime = new SimpleDateFormat(d1, Locale.US)
					.format(Calendar.getInstance().getTime());
			Log.e("Login Session", "last Synch Time==" + UIUtils.localToUTC(curTime));
			// setLastSyncTime commits the shared editor, so this call already writes every login
			// value put above. The commit that follows has nothing new to write.
			setLastSyncTime(UIUtils.localToUTC(curTime));
			Log.d("Session Manager", "User_ID==" + user_id);
			editor.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getCountryCode()
	{

		// Gives +91 when no code was stored, for example before login or after logout.
		return pref.getString(KEY_COUNTRY_CODE, "+91");

	}

	/**
	 * When no sync time is saved, the fallback is built fresh on each call from the current time,
	 * in the same format and UIUtils.localToUTC form used by createLoginSession, so the default
	 * moves with the clock.
	 */
	public String getLastSyncTime()
	{
		String d1 = "dd-MM-yyyy hh:mm a";
		String curTime = new SimpleDateFormat(d1, Locale.US)
				.format(Calendar.getInstance().getTime());
		return pref.getString("last_sync", UIUtils.localToUTC(curTime));
	}

	public void setLastSyncTime(String time)
	{
		// The key last_sync is a literal here and in getLastSyncTime, so both must change
		// together.
		editor.putString("last_sync", time);
		editor.commit();
	}

	/**
	 * Builds a LoginResult from the stored values. When absent, the email, first mobile number and
	 * device ID come back null, while most other strings default to the empty string. For a
	 * missing number this gives null here but an empty string from getMobileNo. Addresses are
	 * handed over as their stored JSON text, and the role ID is not included.
	 */
	public LoginResult getLoginCredential()
	{
		LoginResult result = new LoginResult();
		result.setEmail(pref.getString(KEY_EMAIL, null));
		result.setUserID(pref.getInt(KEY_USER_ID, 0));
		result.setMobileNo(pref.getString(KEY_MOBILE_NO, null));
		result.setMobileNo2(pref.getString(KEY_MOBILE_NO2, ""));
		result.setEmailVerified(pref.getBoolean(KEY_EMAIL_VERIFIED, false));
		result.setToken((pref.getString(KEY_TOKEN, "")));
		result.setDeviceID(pref.getString(KEY_DEVICE_ID, null));
		result.setfName(pref.getString(KEY_FIRST_NAME, ""));
		result.setlName(pref.getString(KEY_LAST_NAME, ""));
		result.setRole(pref.getString(KEY_ROLE, ""));
		result.setIsAdmin(pref.getBoolean(KEY_IS_ADMIN, false));
		result.setIsCompanySetup(pref.getBoolean(KEY_IS_COMPANY_SETUP, false));
		result.setCompanyID(pref.getInt(KEY_COMPANY_ID, 0));
		result.setPerAddress(pref.getString(KEY_PER_ADDRESS, ""));
		result.setTempAddress(pref.getString(KEY_TEMP_ADDRESS, ""));
		result.setUserPic(pref.getString(KEY_USER_PIC, ""));
		result.setCompanyName(pref.getString(KEY_COMPANY_NAME, ""));
		result.setEmployeeCode(pref.getString(EMPLOYEE_CODE, ""));
		result.setIsCheckInAllowedFromHome(pref.getBoolean(
				KEY_IS_CHECKIN_ALLOWED_FROM_HOME, false));
		result.setCountryCode(pref.getString(KEY_COUNTRY_CODE, "+91"));
		result.setBranchAddress(pref.getString(KEY_BRANCH_ADDRESS, ""));
		result.setCustomerOnline(pref.getInt(KEY_CUSTOMER_ONLINE, 0));
		result.setIsUserRelationshipManager(pref.getInt(KEY_IS_USER_RELATIONSHIP_MANAGER,0));
		result.setOnlyBranchOrCompany(pref.getInt(KEY_ONLY_BRANCH_OR_COMPANY,0));
		result.setGradelevelID(pref.getInt(KEY_USER_GRADE_ID,0));
		Log.d("Session Manager", "session==" + result.toString());

		return result;
	}

	/**
	 * Tears the session down in a fixed order: cancel notification 1, drop the database tables,
	 * unregister the tracking receiver, cancel the job, clear every preference, stop the two
	 * tracker services if they are running, then open LoginActivity. The notification step has its
	 * own try, so its failure does not block the rest. The table drop has its own try as well, and
	 * the receiver unregister and job cancel catch their own failures, so a failure in any of them
	 * does not stop the later steps, including clearing the preferences.
	 */
	public void logoutUser()
	{
		try
		{
			((NotificationManager) _context
					.getSystemService(Context.NOTIFICATION_SERVICE))
					.cancel(1);
		}
		catch (Exception e)
		{
			Log.e("SessionManager", "logout exp== " + e);
		}

		Context con = _context;

		try
		{
			Log.e("SessionManager", "logout ==> 2");
			try
			{
				DatabaseHandler.getInstance(_context).dropTables();
			}
			catch (Exception e)
			{
				Log.e("SessionManager", "logout exp== " + e);
			}

			Log.e("SessionManager", "logout ==> 3");

			UIUtils.unregisterUserTrackingReceiver(con);

			UIUtils.cancelJOB(con);

			// Clearing resets isLoggedIn to false and makes every getter return its default again,
			// including the non-empty ones such as the tracking times, the +91 country codes and
			// the true type flags.
			editor.clear();
			editor.commit();
			Intent i = new Intent(_context, LoginActivity.class);
			// From API 11, CLEAR_TASK with NEW_TASK starts LoginActivity on an emptied task, so
			// Back cannot return to screens of the ended session. NEW_TASK is also what lets a
			// non-Activity context start an activity. Older versions get only CLEAR_TOP.
			if (Build.VERSION.SDK_INT >= 11)
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
			else
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Each service is stopped only when UIUtils.isMyServiceRunning reports it as running.
			if (UIUtils.isMyServiceRunning(
					GPSTrackerForAttendanceAnother.class, _context))
			{
				_context.stopService(new Intent(_context,
						GPSTrackerForAttendanceAnother.class));
			}

			if (UIUtils.isMyServiceRunning(
					NetworkTrackerForAttendanceAnother.class, _context))
			{
				_context.stopService(new Intent(_context,
						NetworkTrackerForAttendanceAnother.class));
			}

			_context.startActivity(i);
			Log.e("SessionManager", "logout ==> 4");
		}
		catch (Exception e)
		{
			Log.e("SessionManager", "logout exp== " + e);
		}
	}

	// Check for login
	public boolean isLoggedIn()
	{
		// False when the file has never been written or was cleared by logoutUser. It is true
		// after createLoginSession reaches its commit.
		Log.d("SessionManager", "isLogiIn==" + pref.getBoolean(IS_LOGIN, false));
		return pref.getBoolean(IS_LOGIN, false);
	}

	public boolean isEmailVerified()
	{
		return pref.getBoolean(IS_EMAIL_VERIFIED, false);
	}

	/**
	 * Writes both verification keys so that isEmailVerified and getLoginCredential keep reporting
	 * the same flag.
	 */
	public void setIsEmailVerified(Boolean isVerified)
	{
		editor.putBoolean(IS_EMAIL_VERIFIED, isVerified);
		editor.putBoolean(KEY_EMAIL_VERIFIED, isVerified);
		editor.commit();
	}

	public boolean getIsCompanySetup()
	{
		return pref.getBoolean(KEY_IS_COMPANY_SETUP, false);
	}

	/**
	 * Both values are committed together. A null argument throws on unboxing before the commit,
	 * leaving earlier puts pending on the shared editor.
	 */
	public void setIsCompanySetupAndID(Boolean isCompanySetup, Integer CompanyID)
	{
		editor.putBoolean(KEY_IS_COMPANY_SETUP, isCompanySetup);
		editor.putInt(KEY_COMPANY_ID, CompanyID);
		editor.commit();
	}

	public boolean getIsAdmin()
	{
		return pref.getBoolean(KEY_IS_ADMIN, false);
	}

	/**
	 * Set only through setRegisterId. Neither createLoginSession nor updateUserDetail writes it,
	 * so it stays empty until set.
	 */
	public String getRegisterId()
	{
		return pref.getString(KEY_REGISTER_ID, "");
	}

	public String getEmployeeCode()
	{
		return pref.getString(EMPLOYEE_CODE, "");
	}

	public void setRegisterId(String value)
	{
		editor.putString(KEY_REGISTER_ID, value);
		editor.commit();
	}

	public Integer getUserID()
	{
		return pref.getInt(KEY_USER_ID, 0);
	}

	/**
	 * Joins the first and last name with one space. Missing parts read as empty, so with only a
	 * first name stored the result ends in a space, and with neither stored it is a single space.
	 */
	public String getUserName()
	{
		return pref.getString(KEY_FIRST_NAME, "") + " "
				+ pref.getString(KEY_LAST_NAME, "");
	}

	public Integer getCompanyID()
	{
		return pref.getInt(KEY_COMPANY_ID, 0);
	}

	/**
	 * Raw company JSON saved by setCompanyDetail. getCompanyType, getRadius, getCompanyAddresses
	 * and getBrandName each parse it again on every call, so a new setCompanyDetail takes effect
	 * on their next call.
	 */
	public String getCompanyDetail()
	{
		return pref.getString(KEY_COMPANY_DETAIL, "");
	}

	public void setCompanyDetail(String value)
	{
		editor.putString(KEY_COMPANY_DETAIL, value);
		editor.commit();
	}

	public String getCompanyLogo()
	{
		return pref.getString(KEY_COMPANY_LOGO, "");
	}
	
	public void setCompanyLogo(String value)
	{
		editor.putString(KEY_COMPANY_LOGO, value);
		editor.commit();
	}
	
	/**
	 * Reads the JSON text under the literal key AdvanceSetting and lets Gson build the result.
	 * Nothing here catches a Gson parse error, so malformed text throws out to the caller.
	 */
	public AdvanceSetting getAdvanceSettings(){
    	Gson gson = new Gson();
    	String json = pref.getString("AdvanceSetting", "");
    	AdvanceSetting obj = new AdvanceSetting();
    	obj = gson.fromJson(json, AdvanceSetting.class);
    	return obj;
    }
    
    public void setAdvanceSettings(AdvanceSetting obj){
    	Gson gson = new Gson();
    	String json = gson.toJson(obj); 
    	editor.putString("AdvanceSetting", json);
    	editor.commit();
    }
    
    
    /**
     * Returns CompanyTypeID from the company JSON. If the detail is empty, is not JSON, or lacks
     * that key, the read throws inside the try and the starting value 1 is kept. For example,
     * detail {"CompanyTypeID":2} gives 2 and an empty detail gives 1.
     */
    public int getCompanyType(){
    	String companyDetail = getCompanyDetail();
		int type = 1;
		try {
			JSONObject jobj = new JSONObject(companyDetail);
			type =jobj.getInt("CompanyTypeID");
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return type;
    }

	/**
	 * Filled only by setRoleID. Login does not store a role ID, so this reads 0 until it is set.
	 */
	public Integer getRoleID()
	{
		return pref.getInt(KEY_ROLE_ID, 0);
	}

	public String getRole()
	{
		return pref.getString(KEY_ROLE, "");
	}

	public void setRoleID(Integer value)
	{
		editor.putInt(KEY_ROLE_ID, value);
		editor.commit();
	}

	/**
	 * Rewrites only the editable profile values and commits once. The token, IDs, role, company
	 * and first mobile number are left as login stored them. Addresses are serialised the same way
	 * as in createLoginSession.
	 */
	public void updateUserDetail(String email, String mobileNo2,
			String fName, String lName, AddressData perAddress,
			AddressData tempAddress, boolean isCheckInAllowedFromHome,
			AddressData branchAddress)
	{
		Gson gson = new Gson();
		String per_add = gson.toJson(perAddress);
		String temp_add = new Gson().toJson(tempAddress);
		new Gson();
		String branchAddressDetail = gson.toJson(branchAddress);
		Log.e("Session", "perAdd==" + per_add);
		Log.e("Session", "tempAdd==" + temp_add);
		editor.putString(KEY_EMAIL, email);

		editor.putString(KEY_MOBILE_NO2, mobileNo2);
		editor.putString(KEY_FIRST_NAME, fName);
		editor.putString(KEY_LAST_NAME, lName);
		editor.putString(KEY_PER_ADDRESS, per_add);
		editor.putString(KEY_TEMP_ADDRESS, temp_add);
		editor.putBoolean(KEY_IS_CHECKIN_ALLOWED_FROM_HOME,
				isCheckInAllowedFromHome);
		editor.putString(KEY_BRANCH_ADDRESS, branchAddressDetail);
		editor.commit();
	}

	public String getUserPic()
	{
		return pref.getString(KEY_USER_PIC, "");
	}

	public void setUserPic(String value)
	{
		editor.putString(KEY_USER_PIC, value);
		editor.commit();
	}

	public String getMobileNo()
	{
		return pref.getString(KEY_MOBILE_NO, "");
	}

	public String getTokenID()
	{
		return pref.getString(KEY_TOKEN, "");
	}

	public String getCompanyName()
	{
		return pref.getString(KEY_COMPANY_NAME, "");
	}

	public boolean isSyncDone()
	{
		return pref.getBoolean(KEY_SYNC_DONE, false);
	}

	public void setSyncDone(boolean value)
	{
		editor.putBoolean(KEY_SYNC_DONE, value);
		editor.commit();
	}

	public String getEmailID()
	{
		return pref.getString(KEY_EMAIL, "");
	}

	/**
	 * Coordinates are kept as text because SharedPreferences has no double type and a float would
	 * lose precision. String.valueOf and Double.parseDouble round-trip exactly, so 12.5 is stored
	 * as "12.5" and read back as 12.5. Unset reads 0.0.
	 */
	public double getLatitude()
	{
		return Double.parseDouble(pref.getString(KEY_LAT, "0.0"));
	}

	// KEY_LAT
	public void setLatitude(double value)
	{
		editor.putString(KEY_LAT, String.valueOf(value));
		editor.commit();
	}

	public double getLongitude()
	{
		return Double.parseDouble(pref.getString(KEY_LONG, "0.0"));
	}

	// KEY_LONG
	public void setLongitude(double value)
	{
		editor.putString(KEY_LONG, String.valueOf(value));
		editor.commit();
	}

	/**
	 * Stored as an int and read back unchanged. It is 0 when unset or after logout.
	 */
	public int getAttendanceCheckInOut()
	{
		return pref.getInt(KEY_IS_CHECKIN_CHECKOUT, 0);
	}

	public void setAttendanceCheckInOut(int value)
	{
		editor.putInt(KEY_IS_CHECKIN_CHECKOUT, value);
		editor.commit();
	}

	/**
	 * Parses the text saved by setLowerUser first as a JSONObject, then gives its text to Gson as
	 * a LowerUserResult and returns that object's data list. When the text is not a JSON object,
	 * the exception is printed and the data of a freshly constructed LowerUserResult is returned
	 * instead.
	 */
	public ArrayList<LowerUserData> getLowerUser()
	{
		ArrayList<LowerUserData> mList = new ArrayList<LowerUserData>();
		String jResult = pref.getString(LOWER_USER, "");
		LowerUserResult responseResult = new LowerUserResult();
		try
		{
			JSONObject loginLower = new JSONObject(jResult);
			Gson gson = new Gson();
			responseResult = gson.fromJson(loginLower.toString(),
					LowerUserResult.class);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		mList = responseResult.getData();
		return mList;
	}

	public void setLowerUser(String lowerUser)
	{
		// String.valueOf turns a null argument into the text null, which getLowerUser then fails
		// to parse as an object.
		editor.putString(LOWER_USER, String.valueOf(lowerUser));
		editor.commit();
	}

	/**
	 * Starts at 100 and replaces it with radius_SuperSales from the company JSON only when the
	 * detail is non-empty and holds that key. A missing key or bad JSON leaves 100. A numeric
	 * string such as "250" is also accepted by getInt and gives 250.
	 */
	public int getRadius()
	{
		int radius = 100;
		try
		{
			if (pref.getString(KEY_COMPANY_DETAIL, "").length() > 0)
			{
				JSONObject jObj = new JSONObject(pref.getString(
						KEY_COMPANY_DETAIL, ""));
				radius = jObj.getInt("radius_SuperSales");
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return radius;
	}

	/**
	 * Converts each element of the AddressList array in the company JSON to AddressData through
	 * Gson, in array order. An empty or invalid detail, or a missing AddressList key, gives an
	 * empty list. If an element fails partway, the catch returns the addresses already converted
	 * before it.
	 */
	public ArrayList<AddressData> getCompanyAddresses()
	{
		ArrayList<AddressData> list = new ArrayList<AddressData>();
		try
		{
			JSONObject jObj = new JSONObject(pref.getString(KEY_COMPANY_DETAIL,
					""));
			
			if (jObj.has("AddressList"))
			{
				JSONArray addressList = jObj.getJSONArray("AddressList");

				if (addressList != null)
				{
					for (int i = 0; i < addressList.length(); i++)
					{
						JSONObject item = addressList.getJSONObject(i);
						AddressData data = new AddressData();
						Gson gson = new Gson();

						data = gson.fromJson(item.toString(), AddressData.class);
						list.add(data);
					}
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return list;
	}

	public String getLocationDetail()
	{
		return pref.getString(KEY_USER_LOCATION_DETAILS, "");
	}

	public void setLocationDetail(String value)
	{
		editor.putString(KEY_USER_LOCATION_DETAILS, value);
		editor.commit();
	}

	public int getCustomerApproval()
	{
		// Reads 3 when no value has been set, including after logout.
		return pref.getInt(KEY_CUSTOMER_APPROVAL, 3);
	}

	public void setCustomerApproval(int value)
	{
		editor.putInt(KEY_CUSTOMER_APPROVAL, value);
		editor.commit();
	}

	public int getLogFileUploadedStatus()
	{
		// Reads 0 until setLogFileUploadedStatus stores another value.
		return pref.getInt(KEY_LOGFILE_UPLOADED, 0);
	}

	public void setLogFileUploadedStatus(int value)
	{
		editor.putInt(KEY_LOGFILE_UPLOADED, value);
		editor.commit();
	}

	public boolean isRefreshing()
	{
		return pref.getBoolean(KEY_IS_REFRESHING, false);
	}

	public void setRefreshingStatus(boolean value)
	{
		editor.putBoolean(KEY_IS_REFRESHING, value);
		editor.commit();
	}

	public String getCompanyStartTime()
	{
		return pref.getString(KEY_COMPANY_STARTTIME, "");
	}

	public void setCompanyStartTime(String value)
	{
		editor.putString(KEY_COMPANY_STARTTIME, value);
		editor.commit();
	}

	public String getCompanyEndTime()
	{
		return pref.getString(KEY_COMPANY_ENDTIME, "");
	}

	public void setCompanyEndTime(String value)
	{
		editor.putString(KEY_COMPANY_ENDTIME, value);
		editor.commit();
	}

	// tracking
	public String getTrackingStartTime()
	{
		// Tracking start and end default to "08:00:00" and "21:00:00" when unset. These defaults
		// return after logout's clear as well.
		return pref.getString(KEY_TRACKING_STARTTIME, "08:00:00");
	}

	public void setTrackingStartTime(String value)
	{
		editor.putString(KEY_TRACKING_STARTTIME, value);
		editor.commit();
	}

	public String getTrackingEndTime()
	{
		return pref.getString(KEY_TRACKING_ENDTIME, "21:00:00");
	}

	public void setTrackingEndTime(String value)
	{
		editor.putString(KEY_TRACKING_ENDTIME, value);
		editor.commit();
	}

	public boolean getIsFifteenMinuteTracking()
	{
		return pref.getBoolean(KEY_IS_FIFTEEN_MINUTE_TRACKING, false);
	}

	public void setIsFifteenMinuteTracking(boolean value)
	{
		editor.putBoolean(KEY_IS_FIFTEEN_MINUTE_TRACKING, value);
		editor.commit();
	}

	public String getTrackingOldTime()
	{
		return pref.getString(KEY_TRACKING_OLD_TIME, "");
	}

	public void setTrackingOldTime(String value)
	{
		editor.putString(KEY_TRACKING_OLD_TIME, value);
		editor.commit();
	}

	public String getTrackingPassedLatitude()
	{
		return pref.getString(KEY_TRACKING_PASSED_LATITUDE, "");
	}

	public void setTrackingPassedLatitude(String value)
	{
		editor.putString(KEY_TRACKING_PASSED_LATITUDE, value);
		editor.commit();
	}

	public String getTrackingPassedLongitude()
	{
		return pref.getString(KEY_TRACKING_PASSED_LONGITUDE, "");
	}

	public void setTrackingPassedLongitude(String value)
	{
		editor.putString(KEY_TRACKING_PASSED_LONGITUDE, value);
		editor.commit();
	}

	public void setIsMocklocation(boolean value)
	{
		editor.putBoolean(KEY_IS_MOCKLOCATION, value);
		editor.commit();
	}

	public boolean getIsMockLocation()
	{
		return pref.getBoolean(KEY_IS_MOCKLOCATION, false);
	}

	public Integer getWhitelistPermission()
	{
		// Reads 1 when unset, not 0 like most int settings here.
		return pref.getInt(KEY_WHITELIST_PERMISSION, 1);
	}

	public void setWhitelistPermission(Integer value)
	{
		editor.putInt(KEY_WHITELIST_PERMISSION, value);
		editor.commit();
	}

	public boolean getIsJobSet()
	{
		return pref.getBoolean(KEY_IS_JOB_SET, false);
	}

	public void setIsJobSet(boolean value)
	{
		editor.putBoolean(KEY_IS_JOB_SET, value);
		editor.commit();
	}

	public double getAccuracy()
	{
		// Uses the same text round trip as latitude. Its default "0" parses to 0.0.
		return Double.parseDouble(pref.getString(KEY_ACCURACY, "0"));
	}

	public void setAccuracy(double value)
	{
		editor.putString(KEY_ACCURACY, String.valueOf(value));
		editor.commit();
	}

	/**
	 * The value is held as a double in text. For example, 1500.0 is stored as "1500.0". Large
	 * values such as 1.5E12 are written in exponent form, which Double.parseDouble still reads
	 * back exactly.
	 */
	public double getLocationTime()
	{
		return Double.parseDouble(pref.getString(KEY_LOCATION_TIME, "0"));
	}

	public void setLocationTime(double value)
	{
		editor.putString(KEY_LOCATION_TIME, String.valueOf(value));
		editor.commit();
	}

	public boolean isSyncRequire()
	{
		return pref.getBoolean(KEY_SYNC_REQUIRE, false);
	}

	public void setSyncRequire(boolean value)
	{
		editor.putBoolean(KEY_SYNC_REQUIRE, value);
		editor.commit();
	}

	public boolean getRequestingLocationUpdates()
	{
		return pref.getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false);
	}

	public void setRequestingLocationUpdates(boolean value)
	{
		editor.putBoolean(KEY_REQUESTING_LOCATION_UPDATES, value);
		editor.commit();
	}

	public String getAttendanceDate()
	{
		return pref.getString(KEY_ATTENDANCE_DATE, "");
	}

	public void setAttendanceDate(String date)
	{
		editor.putString(KEY_ATTENDANCE_DATE, String.valueOf(date));
		editor.commit();
	}

	// For tracking data

	public void setLatitudeForTracking(double value)
	{
		// The tracking coordinates, accuracy and time use their own keys, so writes here and to
		// the plain location values never overwrite each other.
		editor.putString(KEY_LAT_TRACKING, String.valueOf(value));
		editor.commit();
	}

	public double getLatitudeForTrcking()
	{
		return Double.parseDouble(pref.getString(KEY_LAT_TRACKING, "0.0"));
	}

	public double getLongitudeForTracking()
	{
		return Double.parseDouble(pref.getString(KEY_LONG_TRACKING, "0.0"));
	}

	public void setLongitudeForTracking(double value)
	{
		editor.putString(KEY_LONG_TRACKING, String.valueOf(value));
		editor.commit();
	}

	public double getAccuracyForTracking()
	{
		return Double.parseDouble(pref.getString(KEY_ACCURACY_TRACKING, "0"));
	}

	public void setAccuracyForTracking(double value)
	{
		editor.putString(KEY_ACCURACY_TRACKING, String.valueOf(value));
		editor.commit();
	}

	public double getLocationTimeForTracking()
	{
		return Double.parseDouble(pref.getString(KEY_LOCATION_TIME_TRACKING,
				"0"));
	}

	public void setLocationTimeForTracking(double value)
	{
		editor.putString(KEY_LOCATION_TIME_TRACKING, String.valueOf(value));
		editor.commit();
	}

	public String getCheckInTimeVisitLeadActivity(){

		return pref.getString(KEY_CHECK_IN_TIME_VISIT_LEAD_ACTIVITY,"");
	}

	public void setCheckInTimeVisitLeadActivity(String checkInTime){

		editor.putString(KEY_CHECK_IN_TIME_VISIT_LEAD_ACTIVITY,checkInTime);
		editor.commit();
	}
	/**
	 * Same pattern as getAdvanceSettings, under the literal key CustomMenu. Malformed text makes
	 * Gson throw to the caller.
	 */
	public CustomMenuMain getCustomMenuSettings(){
    	Gson gson = new Gson();
    	String json = pref.getString("CustomMenu", "");
    	CustomMenuMain obj = new CustomMenuMain();
    	obj = gson.fromJson(json, CustomMenuMain.class);
    	return obj;
    }
    
    public void setCustomMenuSettings(CustomMenuMain obj){
    	Gson gson = new Gson();
    	String json = gson.toJson(obj); 
    	editor.putString("CustomMenu", json);
    	editor.commit();
    }
	
	
	/**
	 * Two separate keys: this reads timeZoneOffset, while getTimeZone reads gmtOffset. Each getter
	 * pairs only with its own setter.
	 */
	public String getTimeZoneOffset(){
    	return pref.getString(KEY_TIMEZONE_OFFSET, "");
    }
    public void setTimeZoneOffset(String offset){
    	 editor.putString(KEY_TIMEZONE_OFFSET, offset);
         editor.commit();    	
    }
    
    public String getTimeZone(){
    	return pref.getString(KEY_GMT_OFFSET, "");
    }
    
    
    public void setTimeZone(String TimeZone)
    {
    	 editor.putString(KEY_GMT_OFFSET, TimeZone);
         editor.commit();
    }
    
    /**
     * optString yields an empty string when brandName is absent. An empty detail skips parsing and
     * invalid JSON is caught, so both cases also return the empty string.
     */
    public String getBrandName(){
    	String Brand_name = "";
    	try {
    		if(pref.getString(KEY_COMPANY_DETAIL,"").length()>0){
    			JSONObject jobj = new JSONObject(pref.getString(KEY_COMPANY_DETAIL,""));
    			 Brand_name = jobj.optString("brandName");
    		}
    		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Brand_name;
    }
    
    /**
     * Written by both createLoginSession and updateUserDetail, so a profile update can change it
     * mid-session.
     */
    public boolean isCheckInAllowFromHome(){
    	return pref.getBoolean(KEY_IS_CHECKIN_ALLOWED_FROM_HOME, false);
    }
    

    /**
     * Holds the online value passed to createLoginSession, or 0 when unset.
     */
    public int getCustomerOnline(){
    	return pref.getInt(KEY_CUSTOMER_ONLINE, 0);
    }
    
    /**
     * The six type flags and the after-midnight checkout flag default to true. Each counts as
     * enabled until its setter stores false, and logout's clear brings back that default.
     */
    public boolean officeType(){    	
        return pref.getBoolean("officeType", true);
}
    public void setOfficeType(Boolean OfficeType){
    	 editor.putBoolean("officeType", OfficeType);
         editor.commit();
    }
    
    public boolean homeType(){    	
        return pref.getBoolean("homeType", true);
}
    public void setHomeType(Boolean HomeType){
    	 editor.putBoolean("homeType", HomeType);
         editor.commit();
    }
    
    public boolean customerType(){    	
        return pref.getBoolean("customerType", true);
    }
    public void setCustomerType(Boolean customerType){
    	 editor.putBoolean("customerType", customerType);
         editor.commit();
    }
    public boolean vendorType(){    	
        return pref.getBoolean("vendorType", true);
}
    public void setVendorType(Boolean vendorType){
    	 editor.putBoolean("vendorType", vendorType);
         editor.commit();
    }
    
    public boolean travelLocalType(){    	
        return pref.getBoolean("travelLocalType", true);
    }
    public void setTravelLocalType(Boolean travelLocalType){
    	 editor.putBoolean("travelLocalType", travelLocalType);
         editor.commit();
    }
    
    public boolean travelUpCountryType(){    	
        return pref.getBoolean("travelUpCountryType", true);
    }
    public void setTravelUpCountryType(Boolean travelUpCountryType){
    	 editor.putBoolean("travelUpCountryType", travelUpCountryType);
         editor.commit();
    }
    /**
     * The key aftermidnightCheckOutAllow is a literal shared with setMidnightCheckoutAllow, and
     * the same holds for the max-allowed-time key and its setter.
     */
    public boolean midnightCheckoutAllow(){    	
        return pref.getBoolean("aftermidnightCheckOutAllow", true);
    }
    public String midnightMaxAllowedTime(){    	
        return pref.getString("aftermidnightMaxAllowedTime","");
    }
    
    /**
     * The shift start and end keys are literals shared with their setters. Both read empty when
     * unset.
     */
    public String getShiftEndTime(){    	
        return pref.getString("shiftEndTime","");
    }
    public void setShiftEndTime(String shiftEndTime){    	
        editor.putString("shiftEndTime",shiftEndTime);
        editor.commit();
    }
    public String getShiftStartTime(){    	
        return pref.getString("shiftStartTime","");
    }
    public void setShiftStartTime(String shiftEndTime){    	
        editor.putString("shiftStartTime",shiftEndTime);
        editor.commit();
    }
    public void setMidnightCheckoutAllow(Boolean isallowed){
    	editor.putBoolean("aftermidnightCheckOutAllow", isallowed);
        editor.commit();
   }
    public void setMidnightMaxAllowedTime(String midnightmaxallowtime){
    	editor.putString("aftermidnightMaxAllowedTime", midnightmaxallowtime);
        editor.commit();
   }
    
    /**
     * Parses the branch address saved at login or by updateUserDetail. Missing text, the text null
     * or invalid JSON throws inside the try, and the empty AddressData constructed first is
     * returned.
     */
    public AddressData getUserBranchAddress(){
    	AddressData result = new AddressData();
    	String jResult =  pref.getString(KEY_BRANCH_ADDRESS, "");
  		try {
  			JSONObject loginLower = new JSONObject(jResult);
  			Gson gson = new Gson();
			result = gson.fromJson(loginLower.toString(),AddressData.class);
  		} catch (Exception e) {
  			 
  			e.printStackTrace();
  		}
  		return result;
      }

	  public String getAttendanceDateTime() {
		return pref.getString(KEY_ATTENDANCE_DATETIME, "");
	  }
	
	  public void setAttendanceDateTime(String date) {
		editor.putString(KEY_ATTENDANCE_DATETIME, String.valueOf(date));
		editor.commit();
	  }

	  public int getNoOfCustomerSetting() {
		// Reads 5000 when no customer count has been set.
		return pref.getInt(KEY_NO_OF_CUSTOMER, 5000);
	  }

	  public void setNoOfCustomerSetting(int value) {
		editor.putInt(KEY_NO_OF_CUSTOMER, value);
		editor.commit();
	  }
	
    public boolean isDistributorDesignation(){    	
        // Stored as a boolean under the literal key designationName, and false when unset.
        return pref.getBoolean("designationName", false);
}
    public void setDistributorDesignation(Boolean designationName){
    	 editor.putBoolean("designationName", designationName);
         editor.commit();
    }

	public String getCompanyCountryCode() {
	 // Separate from the user's country code key. It also defaults to +91, so the two can differ
	 // once either is set.
	 return pref.getString(KEY_COMPANY_COUNTRY_CODE, "+91");
	}

	public void setCompanyCountryCode(String companyCountryCode) {
		editor.putString(KEY_COMPANY_COUNTRY_CODE, companyCountryCode);
		editor.commit();
	}

  public String getManagerContactNo() {
    // Both manager contact numbers are written only by their setters and read empty until then.
    return pref.getString(KEY_MANAGER_CONTACT_NO, "");
  }

  public void setManagerContactNo(String value) {
    editor.putString(KEY_MANAGER_CONTACT_NO, value);
    editor.commit();
  }

  public String getManagersManagerContactNo() {
    return pref.getString(KEY_MANAGERS_MANAGER_CONTACT_NO, "");
  }

  public void setManagersManagerContactNo(String value) {
    editor.putString(KEY_MANAGERS_MANAGER_CONTACT_NO, value);
    editor.commit();
  }
  public String getWorkingDay() {
		// Plain text under comp_working_day, empty until setWorkingDay is called.
		return pref.getString(KEY_COMPANY_WORKING_DAY, "");
	}
  public void setWorkingDay(String value) {
		editor.putString(KEY_COMPANY_WORKING_DAY, value);
		editor.commit();
	}
  public Integer getIsUserRelationShipMAnager()
  {
	  // Returns the managerBit value stored by createLoginSession, or 0 when unset.
	  // onlyBranchOrCompany and the grade level below are read the same way from their login
	  // values.
	  return pref.getInt(KEY_IS_USER_RELATIONSHIP_MANAGER, 0);
	 
  }
  
  public Integer getOnlyBranchOrCompany()
  {
	  return pref.getInt(KEY_ONLY_BRANCH_OR_COMPANY, 0);
  }
  
  public Integer getUserGradeID()
  {
	  return pref.getInt(KEY_USER_GRADE_ID, 0);
  }
 
	
}
