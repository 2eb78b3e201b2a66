package bigbang.mobapp.supersales;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CategoryResult;
import bigbang.mobapp.supersales.results.ProductMain;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class LoginActivity extends BaseActivity {

    @BindView(R.id.etxt_username)
    EditText eTxtMobile;
    @BindView(R.id.etxt_password)
    EditText eTxtPassword;
    @BindView(R.id.rl_local)
    RelativeLayout rlLocal;
    @BindView(R.id.ll_login)
    LinearLayout llLogIn;
    boolean isUnregisteredDevice;
    String unregisterMsg;
    private boolean isAdmin = false, isEmailVerified = false, isCompanySetup = false, isRespond = false;
    private boolean isSyncDone = false;
    private boolean isNewUser = false;
    private String strDeviceName, strDeviceLang, strDeviceID, strMsg;
    private String strCompanyDetail, strCompanyName;
    private Integer companyID, roleID;
    private String LOGIN_URL;

    /*Background Async task for login*/
    public class checkLogin extends AsyncTask<String, String, String> {
        String version = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(1);
                db.dropTables();
            } catch (Exception e) {
                Log.e("SessionManager", "logout exp== " + e);
            }
            isRespond = false;
            ServiceHandler sh = new ServiceHandler();

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("MobileNo", eTxtMobile.getText().toString().trim()));//MobileNo
            nameValuePairs.add(new BasicNameValuePair("Password", eTxtPassword.getText().toString()));//Password
            nameValuePairs.add(new BasicNameValuePair("DeviceID", strDeviceID));//DeviceID
            nameValuePairs.add(new BasicNameValuePair("Application", "SalesPro"));//Application
            nameValuePairs.add(new BasicNameValuePair("WebLogin", "F"));
            nameValuePairs.add(new BasicNameValuePair("GcmID", session.getRegisterId()));//GcmID

            nameValuePairs.add(new BasicNameValuePair("Version", version));//Version
            nameValuePairs.add(new BasicNameValuePair("DeviceName", strDeviceName));//DeviceName
            nameValuePairs.add(new BasicNameValuePair("Language", strDeviceLang));//Language
            nameValuePairs.add(new BasicNameValuePair("DeviceType", "1"));
            nameValuePairs.add(new BasicNameValuePair("FcmID", session.getRegisterId()));//FCM Token

            String jsonStr = sh.makeServiceCall(LOGIN_URL, 2, nameValuePairs);
            if (isCancelled()) {
                return null;
            }
            if (jsonStr != null) {
                try {
                    final JSONObject jsonObj = new JSONObject(jsonStr);
                    strMsg = jsonObj.getString("message");
                    Log.d("Message", jsonObj.getString("message"));
                    if (jsonObj.getString("status").equals("Success")) {
                        isRespond = true;

                        persistentSessionManager.setLoggingDetail(eTxtMobile.getText().toString(), eTxtPassword.getText().toString());

                        if (isCancelled()) {
                            return null;
                        }
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                try {

                                    toast("" + jsonObj.getString("message"));
                                    llLogIn.setVisibility(View.GONE);
                                    rlLocal.setVisibility(View.VISIBLE);
                                } catch (JSONException exceptions) {
                                    exceptions.printStackTrace();
                                }

                            }
                        });


                        JSONObject object = jsonObj.getJSONObject("data");
                        if (object != null) {
                            String strFirstName = "", strMobileNo2, strTokenID, strEmailID, strLastName, strCountryCode;
                            if (object.has("FirstName")) {
                                strFirstName = object.getString("FirstName");
                            }
                            JSONObject managerObject = object.optJSONObject("Manager");
                            if(managerObject!=null) session.setManagerContactNo(managerObject.optString("MobileNo1"));
                            JSONObject managersManagerObject = object.optJSONObject("ManagersManager");
                            if(managersManagerObject!=null) session.setManagersManagerContactNo(managersManagerObject.optString("MobileNo1"));

                            JSONObject roleObject = object.getJSONObject("role");
                            roleID = roleObject.getInt("id");
                            session.setRoleID(roleID);

                            if (roleObject.getInt("id") == 5 || roleObject.getInt("id") == 6) {
                                isAdmin = true;
                            }

                            if (object.has("company")) {
                                JSONObject companyObject = object.getJSONObject("company");
                                strCompanyDetail = companyObject.toString();
                                String strTimeZoneOffset = companyObject.optString("timeZoneOffset");
                                session.setTimeZoneOffset(strTimeZoneOffset);
                                String strTimeZone = companyObject.optString("timeZone");
                                session.setTimeZone(strTimeZone);
                                if (companyObject.has("Logo")) {
                                    session.setCompanyLogo(companyObject.getString("Logo"));
                                }
                                if (companyObject.has("CountryCode")) {
                                    session.setCompanyCountryCode(companyObject.getString("CountryCode"));
                                }
                                strCompanyName = companyObject.optString("Name");
                                if (companyObject.has("ID")) {
                                    companyID = companyObject.getInt("ID");
                                    if (companyObject.getInt("ID") > 0 && isAdmin) {
                                        isCompanySetup = true;
                                    }
                                }
                            } else {
                                isNewUser = true;
                                Log.e("Login", "NewUser==" + isNewUser);
                            }

                            if (object.getString("EmailVerified").equalsIgnoreCase("true")) {
                                isEmailVerified = true;
                            }
                            if (object.has("EmailID")) {
                                strEmailID = object.getString("EmailID");
                            } else {
                                strEmailID = "";
                            }
                            if (object.has("designationName")) {
                                /*Check Logged In user is distributor*/
                                String strDesignationName = object.getString("designationName");
                                if (strDesignationName.equalsIgnoreCase("Distributor")) {
                                    session.setDistributorDesignation(true);
                                } else {
                                    session.setDistributorDesignation(false);
                                }
                            }
                            if (object.has("MobileNo2")) {
                                strMobileNo2 = object.getString("MobileNo2");
                            } else {
                                strMobileNo2 = "";
                            }
                            if (object.has("SecurityToken")) {
                                strTokenID = object.getString("SecurityToken");
                            } else {
                                strTokenID = "";
                            }
                            if (object.has("LastName")) {
                                strLastName = object.getString("LastName");
                            } else {
                                strLastName = "";
                            }
                            if (object.has("CountryCode")) {
                                strCountryCode = object.getString("CountryCode");
                            } else {
                                strCountryCode = "+91";
                            }

                            JSONObject permanentAddress = object.getJSONObject("permanentAddress");
                            AddressData permanentAddressData = new AddressData();
                            Gson gson = new Gson();
                            permanentAddressData = gson.fromJson(permanentAddress.toString(), AddressData.class);

                            JSONObject temporaryAddress = object.getJSONObject("temporaryAddress");
                            AddressData temporaryAddressData = new AddressData();
                            temporaryAddressData = gson.fromJson(temporaryAddress.toString(), AddressData.class);

                            AddressData branchAddressData = new AddressData();
                            /*branchAddress is optional, so an empty address is used when it is missing*/
                            JSONObject branchAddress = object.optJSONObject("branchAddress");
                            if(branchAddress!=null) {
                                branchAddressData = gson.fromJson(branchAddress.toString(), AddressData.class);
                            }

                            boolean isCheckInAllowedFromHome = object.optString("IsCheckInAllowedFromHome").equalsIgnoreCase("true") ? true : false;

                            int customerOnline = object.optInt("customerOnline") == 1 ? 1 : 0;

                            int gradeLevelID = object.optInt("gradelevelID");

                            Log.d("Login", "API==" + roleObject.toString());
                            session.createLoginSession(strEmailID, object.getInt("UserID"),
                                    object.getString("MobileNo1"), strMobileNo2, isEmailVerified, strTokenID, object.getString("DeviceID"),
                                    strFirstName, strLastName, roleObject.toString(), isAdmin, isCompanySetup, companyID, strCompanyName, permanentAddressData, temporaryAddressData,
                                    object.getString("picture"), object.getString("employeeCode"), isCheckInAllowedFromHome, strCountryCode, branchAddressData, customerOnline
                            , object.getInt("isUserRelationshipManager"), object.getInt("onlyBranchOrCompany"), gradeLevelID);
                            session.setCompanyDetail(strCompanyDetail);
                            isSyncDone = true;
                            Log.d("Login", "API==" + roleObject);
                        }

                        if (isNewUser) {
                            return null;
                        } else {
                            setDefaultSettings();
                            getAttendanceSettings();
                            getCustomMenuSettings();
                            try {
                                fetchContacts();
                                if (isSyncDone) {
                                    fetchVisits();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    if (session.getRoleID() == 7) {
                                        fetchJointVisits();
                                    }
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    fetchActivityType();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getCityForTravel();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getTravelModeType();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getTravelHeadSubHeadList();
                                } else {
                                    return null;
                                }

                                if (!isSyncDone) {
                                    return null;
                                }
                                /*sync product data*/
                                if (cd.isConnectingToInternet()) {
                                    /*get product categories and sub-categories*/
                                    JSONObject jsonObjectAuth = new JSONObject();
                                    jsonObjectAuth.put("CompanyID", session.getCompanyID());
                                    jsonObjectAuth.put("CreatedBy", session.getUserID());
                                    List<NameValuePair> nameValuePairsRegTo = new ArrayList<>();
                                    nameValuePairsRegTo.add(new BasicNameValuePair("get_ProductCategory", jsonObjectAuth.toString()));
                                    nameValuePairsRegTo.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                                    nameValuePairsRegTo.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                                    String resCategoryListAuth = sh.makeServiceCall("http://sales-server.example:8080/salesproprod/getProductCategory", 1, nameValuePairsRegTo);
                                    Log.d("AddProductActivity", "Response ==> " + resCategoryListAuth);
                                    if (resCategoryListAuth != null) {
                                        if (resCategoryListAuth.equalsIgnoreCase("API failed")) {
                                            isSyncDone = false;
                                        } else {
                                            gson = new Gson();
                                            CategoryResult categoryResult = new CategoryResult();
                                            categoryResult = gson.fromJson(resCategoryListAuth, CategoryResult.class);
                                            if (categoryResult.getStatus().equalsIgnoreCase("Success")) {
                                                if (categoryResult.getData() != null && categoryResult.getData().size() > 0) {
                                                    db.insertCategoryAndSubcategory(categoryResult.getData());
                                                }
                                            } else if (categoryResult.getStatus().equalsIgnoreCase("Error")) {
                                                isSyncDone = false;
                                            } else if (categoryResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                session.logoutUser();
                                            }
                                        }
                                    } else {
                                        isSyncDone = false;
                                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                                    }
                                } else {
                                    isSyncDone = false;
                                }

                                if (cd.isConnectingToInternet()) {
                                    /*get mapped products*/
                                    JSONObject jsonObjectAuth = new JSONObject();
                                    jsonObjectAuth.put("CompanyID", session.getCompanyID());
                                    jsonObjectAuth.put("CreatedBy", session.getUserID());
                                    jsonObjectAuth.put("CompanyTypeID", session.getCompanyType());
                                    List<NameValuePair> nameValuePairsVendor = new ArrayList<>();
                                    nameValuePairsVendor.add(new BasicNameValuePair("get_SyncProduct", jsonObjectAuth.toString()));
                                    nameValuePairsVendor.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                                    nameValuePairsVendor.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                                    String resSyncProducts = sh.makeServiceCall("http://sales-server.example:8080/salesproprod/getMappedSyncProduct", 1, nameValuePairsVendor);
                                    Log.d("response", "==> " + resSyncProducts);
                                    if (resSyncProducts != null) {
                                        if (resSyncProducts.equalsIgnoreCase("API failed")) {
                                            isSyncDone = false;
                                        } else {
                                            gson = new Gson();
                                            ProductMain productMain = new ProductMain();
                                            productMain = gson.fromJson(resSyncProducts, ProductMain.class);
                                            if (productMain.getStatus().equalsIgnoreCase("Success")) {
                                                if (productMain.getResult() != null && productMain.getResult().size() > 0) {
                                                    db.insertProducts(productMain.getResult());
                                                }
                                            } else if (productMain.getStatus().equalsIgnoreCase("Error")) {
                                                isSyncDone = false;
                                            } else if (productMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                session.logoutUser();
                                            }
                                        }
                                    } else {
                                        isSyncDone = false;
                                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                                    }
                                } else {
                                    isSyncDone = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                isSyncDone = false;
                                return null;
                            }
                            if (!isSyncDone) {
                                return null;
                            }

                            try {
                                getLeadSource();

                                if (isSyncDone) {
                                    getLeadOutcome();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getVisitOutcome();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    getCountries();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    getTerritories();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    getVATMaster();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    fetchColdCalls();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    fetchUsers();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    fetchKeyCustomer();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    getCustomerSegment();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    fetchVisitSteps();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    fetchVisitJoinPromotionJustification();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    fetchAssignedBeatPlan();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    fetchActivityList();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    fetchBeatPlanMaster();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    fetchSalesTarget();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    fetchMyTarget();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getCustomerVendorSettings();
                                } else {
                                    return null;
                                }

                                /*get custom form fields data*/
                                if (isSyncDone) {
                                    fetchCustomFormData();
                                } else {
                                    return null;
                                }

                                /*get custom customer fields data*/
                                if (isSyncDone) {
                                    fetchCustomerFieldsData();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    addLoginDetail();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getDefaultWorkLocationForAttendance();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getAttendanceDetail();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getMidnightVariables();
                                } else {
                                    return null;
                                }
                            } catch (Exception e) {
                                Log.e("LoginActivity", "CheckLogin Exception==>" + e);
                            }
                        }
                    } else if (jsonObj.getString("status").equals("Unregistered Device")) {
                        isUnregisteredDevice = true;
                        unregisterMsg = jsonObj.getString("message");
                        return jsonObj.getString("message");

                    }
                    else {
                        Log.d("Message", jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", "" + e);
                    e.printStackTrace();
                    isSyncDone = false;
                    return null;
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;
        }


        @Override
        protected void onPostExecute(String s) {

            try {
                if (session.isLoggedIn()) {
                    /*Start location service*/
                    UIUtils.startStopLocationService(getApplicationContext());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = getString(R.string.channel_name);
                    String description = getString(R.string.channel_description);
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(getString(R.string.channel_id), name, importance);
                    mChannel.setDescription(description);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(mChannel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isNewUser || !session.isLoggedIn()) {
                gotoHomePage();
            } else {
                if(session.getCustomerOnline() == 0) {
                    fetchCustomer();
                } else {
                    new fetchVendors().execute();
                }
            }

        }
    }

}
