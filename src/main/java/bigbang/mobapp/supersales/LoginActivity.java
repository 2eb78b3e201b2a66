package bigbang.mobapp.supersales;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.fragments.DashboardFragment;
import bigbang.mobapp.supersales.fragments.SalesPlanFragment;
import bigbang.mobapp.supersales.results.AllUserResult;
import bigbang.mobapp.supersales.results.BOMResult;
import bigbang.mobapp.supersales.results.ColdCallResult;
import bigbang.mobapp.supersales.results.CustomerVendorMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.GetAllContactResult;
import bigbang.mobapp.supersales.results.KeyCustomerMain;
import bigbang.mobapp.supersales.results.SalesTargetMain;
import bigbang.mobapp.supersales.results.UVData;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ImageStorage;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.rl_login)
    RelativeLayout rlLogIn;

    @BindView(R.id.ll_login)
    LinearLayout llLogIn;

    @BindView(R.id.ll_progressbar)
    LinearLayout llProgressBar;

    @BindView(R.id.rl_local)
    RelativeLayout rlLocal;

    @BindView(R.id.etxt_username)
    EditText eTxtMobile;

    @BindView(R.id.etxt_password)
    EditText eTxtPassword;

    @BindView(R.id.btn_login)
    Button btnLogin;

    @BindView(R.id.btn_goto_register)
    Button btnRegister;

    @BindView(R.id.txt_forgot_password)
    CustomTextView txtForgotPassword;

    boolean isUnregisteredDevice = false;
    String unregisterMsg = "";
    int totalPage = 0;
    public static final int RequestPermissionCode = 1;
    public static final int RequestPermissinCodeForLogin = 2;
    private String GET_VENDOR_LIST = "http://service-host.example:8080/commonServices/getVendors";
    private String LOGIN_URL = "http://service-host.example:8080/commonServices/loginUser";
    private String strDeviceID, strDeviceName = "";
    private boolean isEmailVerified = false;
    private boolean isCompanySetup = false;
    private String strMsg = "", strCompanyDetail = "", strCompanyName = "";
    private boolean isAdmin = false;
    private boolean isNewUser = false;
    private boolean isRespond;
    private Integer roleID = 0, companyID = 0;
    private boolean isSyncDone = false;
    private String strDeviceLang = "";
    private int totalCount = 0;
    private int pageNO = 1;

    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    private static String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        }
        return Character.toUpperCase(first) + str.substring(1);
    }

    //Raw offset of the given time zone in minutes
    public static long getGMTTimeZone(String timeZoneId) {
        return TimeUnit.MINUTES.convert(TimeZone.getTimeZone(timeZoneId).getRawOffset(), TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        hideKeyboard();

        txtForgotPassword.setText(Html.fromHtml("<u>" + getString(R.string.forgot_password) + "?</u>"));

        if (!checkPermission()) {
            requestPermission();
        }

        strDeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("LoginActivity", "==> " + strDeviceID);

        strDeviceName = getDeviceName() + " OS: " + Build.VERSION.RELEASE;
        Log.e("", "Device : " + getDeviceName() + " OS: " + Build.VERSION.RELEASE + " ROM: " + Build.DISPLAY);

        strDeviceLang = Locale.getDefault().toString();
        Log.e("LoginActivity", "Device Language ==> " + strDeviceLang);

        //For first time login Pre-fill the UserName & Password
        if (persistentSessionManager != null) {
            if (persistentSessionManager.getLoggingUserID().length() > 0) {
                eTxtMobile.setText(persistentSessionManager.getLoggingUserID());
                eTxtPassword.setText(persistentSessionManager.getLoggingUserPassword());
            }
        }

        db.dropTables();

        try {
            //Delete Previous Company Logo
            File imageDirectory = ImageStorage.getImage("/Logo.jpg", getApplicationContext());
            if (imageDirectory.exists()) {
                if (imageDirectory.delete()) {
                    Log.e("UploadImage", "file Deleted");
                } else {
                    Log.e("UploadImage", "file not Deleted");
                }
            }
        } catch (Exception exp) {
            Log.e("Login", "Delete Logo Exception: " + exp);
        }

        //Register device for Push Notification using Firebase
        if (cd.isConnectingToInternet()) {
            if (session.getRegisterId().length() == 0) {
                String refreshToken = FirebaseInstanceId.getInstance().getToken();
                Log.e("Login", "refreshToken: " + refreshToken);
                session.setRegisterId(refreshToken);
            }
        } else {
            Snackbar.make(rlLogIn, "Please check your network connectivity.", Snackbar.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.btn_login)
    public void login() {
        if (cd.isConnectingToInternet()) {
            //Validate inputs & do Login.
            boolean isValid = setValidation();
            if (isValid) {

                if (session.getRegisterId().length() == 0) {
                    String refreshToken = FirebaseInstanceId.getInstance().getToken();
                    Log.e("Login", "refreshToken: " + refreshToken);
                    session.setRegisterId(refreshToken);
                }

                hideKeyboard();
                logInServerCall();
            }
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
            builder.setTitle(getString(R.string.no_internet)).setMessage(getString(R.string.dont_have_internet)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            }
            ).show();
        }
    }

    @OnClick(R.id.btn_goto_register)
    public void register() {
        //Redirect to Register screen
        startActivity(RegisterActivity.class);
    }

    @OnClick(R.id.txt_forgot_password)
    public void forgetPassword() {
        //Redirect to Forget Password screen
        startActivity(ResetPasswordActivity.class);
    }

    //Validate Mobile & password
    private boolean setValidation() {
        if (eTxtMobile.getText().toString().trim().length() == 0) {
            eTxtMobile.setError(getString(R.string.enter_mobile_number));
            return false;
        } else if (!Patterns.PHONE.matcher(eTxtMobile.getText().toString().trim()).matches()) {
            eTxtMobile.setError(getString(R.string.plz_enter_valid_mobile_number));
            return false;
        }
        else if (eTxtPassword.getText().toString().length() == 0) {
            eTxtPassword.setError(getString(R.string.enter_pass));
            return false;
        }
        return true;
    }

    //Login API Call
    private void logInServerCall() {
        //Check Permission
        if (UIUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, LoginActivity.this)) {
            new checkLogin().execute();

            //Mark the screens to reload on launch
            SalesPlanFragment.isLaunch = true;
            DashboardFragment.isLaunch = true;
        } else {
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    RequestPermissinCodeForLogin);
        }
    }

    private void fetchAllCustomers() {
        if (cd.isConnectingToInternet()) {
            Call<CustomerVendorMain> call1 = RetrofitClient.getCommonService(getApplicationContext()).
                    getAllCustomers(session.getCompanyID(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call1, new Callback<CustomerVendorMain>() {
                @Override
                public void onResponse(Call<CustomerVendorMain> call, Response<CustomerVendorMain> response) {
                    //Result
                    CustomerVendorMain result = response.body();
                    if (result != null) {
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            try {
                                ArrayList<CustomerVendorResult> custModel = result.getData();
                                if (custModel != null) {
                                    if (custModel.size() > 0) {
                                        db.insertCustomers(custModel);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("CustomersAct", "exp==" + e);
                                isSyncDone = false;
                            }
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else {
                            isSyncDone = false;
                        }
                    }
                }

                @Override
                public void onFailure(Call<CustomerVendorMain> call, Throwable e) {
                    e.printStackTrace();
                    isSyncDone = false;
                }
            });
        } else {
            isSyncDone = false;
        }
    }

    public class insertContacts extends AsyncTask<GetAllContactResult, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(GetAllContactResult... params) {
            try {
                UVData uvData = params[0].getData();
                ArrayList<CustomerVendorsContacts> uList = uvData.getU();
                ArrayList<CustomerVendorsContacts> vList = uvData.getV();

                ArrayList<CustomerVendorsContacts> allContacts = new ArrayList<>();
                if (uList != null) {
                    allContacts.addAll(uList);
                }
                if (vList != null) {
                    allContacts.addAll(vList);
                }

                if (uList != null) {
                    db.insertContacts(uList, "U");
                }
                if (vList != null) {
                    db.insertContacts(vList, "V");
                }
            } catch (Exception e) {
                Log.e("CustomersAct", "exp==" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    public void fetchContacts() {
        if (cd.isConnectingToInternet()) {
            Call<GetAllContactResult> call = RetrofitClient.getCommonServiceLongTask(getApplicationContext()).
                    getAllContacts(session.getCompanyID(),session.getUserID(), session.getTokenID(), "SalesPro");
            RetrofitAPICommons.enqueue(call, new Callback<GetAllContactResult>() {
                @Override
                public void onResponse(Call<GetAllContactResult> call, Response<GetAllContactResult> response) {
                    //Result
                    GetAllContactResult result = response.body();
                    if (result != null) {
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            new insertContacts().execute(result);
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else {
                            isSyncDone = false;
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetAllContactResult> call, Throwable e) {
                    call.isCanceled();
                    e.printStackTrace();
                    isSyncDone = false;
                }
            });
        } else {
            isSyncDone = false;
        }
    }

    public void fetchColdCalls() {
        if (cd.isConnectingToInternet()) {
            JSONObject object = new JSONObject();
            try {
                object.put("CreatedBy", session.getUserID());
                object.put("CompanyID", session.getCompanyID());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Call<ColdCallResult> call1 = RetrofitClient.getSalesProLongTask(getApplicationContext()).
                    getSyncColdCalls(object.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommonsLongTask.enqueue(call1,
                    new Callback<ColdCallResult>() {
                        @Override
                        public void onResponse(Call<ColdCallResult> call, Response<ColdCallResult> response) {
                            //Result
                            ColdCallResult result = response.body();
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                new insertColdCall().execute(result);
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                isSyncDone = false;
                            }
                        }

                        @Override
                        public void onFailure(Call<ColdCallResult> call, Throwable e) {
                            isSyncDone = false;
                        }
                    });
        } else {
            isSyncDone = false;
        }
    }

    private void fetchUsers() {
        if (cd.isConnectingToInternet()) {
            Call<AllUserResult> call1 = RetrofitClient.getCommonServiceLongTask(getApplicationContext()).
                    getCompanyUsers(session.getCompanyID(), "SalesPro", session.getUserID(),session.getTokenID());
            RetrofitAPICommons.enqueue(call1, new Callback<AllUserResult>() {
                @Override
                public void onResponse(Call<AllUserResult> call, Response<AllUserResult> response) {
                    try {
                        //Result
                        AllUserResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<UpdateUserData> users;
                                users = result.getData();
                                if (users != null) {
                                    db.insertUsers(users);
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                isSyncDone = false;
                            }
                        }
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        isSyncDone = false;
                    }
                }

                @Override
                public void onFailure(Call<AllUserResult> call, Throwable e) {
                    Log.e("getUsers", ">>" + e);
                    isSyncDone = false;
                }
            });
        } else {
            isSyncDone = false;
        }
    }

    public void fetchKeyCustomer() {
        //Key Accounts API
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject obj = new JSONObject();
                obj.put("CompanyID", session.getCompanyID());
                obj.put("CreatedBy", session.getUserID());
                Call<KeyCustomerMain> call1 = RetrofitClient.getSalesPro(getApplicationContext()).
                        getSyncKeyCustomer(obj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call1,
                        new Callback<KeyCustomerMain>() {
                            @Override
                            public void onResponse(Call<KeyCustomerMain> call, Response<KeyCustomerMain> response) {
                                //Result
                                KeyCustomerMain customerMain = response.body();
                                if (customerMain.getStatus().equalsIgnoreCase("Success")) {
                                    if (customerMain.getData() != null) {
                                        if (customerMain.getData().size() > 0) {
                                            db.insertKeyCustomer(customerMain.getData());
                                        }
                                    }
                                } else if (customerMain.getStatus().equalsIgnoreCase("Error")) {
                                    isSyncDone = false;
                                } else if (customerMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            }

                            @Override
                            public void onFailure(Call<KeyCustomerMain> call, Throwable e) {
                                isSyncDone = false;
                            }
                        });
            } else {
                isSyncDone = false;
            }
        }catch(Exception e){
            Log.e("LoginActivity","fetchKeyCustomer, exp==> "+e);
        }
    }

    public class insertBOM extends AsyncTask<BOMResult, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(BOMResult... params) {
            if (params[0].getData() != null) {
                if (params[0].getData().size() > 0) {
                    db.insertBOM(params[0].getData());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    public void fetchBOM() {
        //BOM API
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject obj = new JSONObject();
                obj.put("CompanyID", session.getCompanyID());
                Call<BOMResult> call = RetrofitClient.getSalesPro(getApplicationContext()).
                        getBOMDetail(obj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<BOMResult>() {
                    @Override
                    public void onResponse(Call<BOMResult> call, Response<BOMResult> response) {
                        //Result
                        BOMResult customerMain = response.body();
                        if (customerMain.getStatus().equalsIgnoreCase("Success")) {
                            new insertBOM().execute(customerMain);
                        } else if (customerMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else {
                            isSyncDone = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<BOMResult> call, Throwable e) {
                        isSyncDone = false;
                    }
                });
            } else {
                isSyncDone = false;
            }
        }catch(Exception e){
            Log.e("LoginActivity","fetchBOM, exp==> "+e);
        }
    }

    public class insertST extends AsyncTask<SalesTargetMain, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(SalesTargetMain... params) {
            if (params[0].getData() != null) {
                if (params[0].getData().size() > 0) {
                    db.insertSalesTarget(params[0].getData());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    public void fetchSalesTarget() {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject obj = new JSONObject();
                obj.put("CompanyID", session.getCompanyID());
                obj.put("CreatedBy", session.getUserID());
                Call<SalesTargetMain> call1 = RetrofitClient.getSalesProLongTask(getApplicationContext()).
                        getSyncSalesTarget(obj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommonsLongTask.enqueue(call1,
                        new Callback<SalesTargetMain>() {
                            @Override
                            public void onResponse(Call<SalesTargetMain> call, Response<SalesTargetMain> response) {
                                //Result
                                SalesTargetMain mains = response.body();
                                if (mains != null) {
                                    if (mains.getStatus().equals("Success")) {
                                        new insertST().execute(mains);
                                    } else if (mains.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    } else {
                                        isSyncDone = false;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SalesTargetMain> call, Throwable e) {
                                e.printStackTrace();
                                isSyncDone = false;
                            }
                        });
            } else {
                isSyncDone = false;
            }
        }catch(Exception e){
            Log.e("LoginActivity","fetch ST, exp==> "+e);
        }
    }

    public class insertMyST extends AsyncTask<SalesTargetMain, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(SalesTargetMain... params) {
            if (params[0].getData() != null) {
                if (params[0].getData().size() > 0) {
                    db.insertSalesTarget(params[0].getData());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    public void fetchMyTarget() {
        try {
            JSONObject object = new JSONObject();
            if (cd.isConnectingToInternet()) {
                object.put("CompanyID", session.getCompanyID());
                object.put("UserID", session.getUserID());

                Call<SalesTargetMain> call1 = RetrofitClient.getSalesProLongTask(getApplicationContext()).
                        getSyncMySalesTarget(object.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommonsLongTask.enqueue(call1,
                        new Callback<SalesTargetMain>() {
                            @Override
                            public void onResponse(Call<SalesTargetMain> call, Response<SalesTargetMain> response) {
                                //Result
                                SalesTargetMain mains = response.body();
                                if (mains != null) {
                                    if (mains.getStatus().equals("Success")) {
                                        new insertMyST().execute(mains);
                                    } else if (mains.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    } else {
                                        isSyncDone = false;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SalesTargetMain> call, Throwable e) {
                                Log.e("fetchMyTarget(Login)", "error == " + e);
                                e.printStackTrace();
                                isSyncDone = false;
                            }
                        });
            } else {
                isSyncDone = false;
            }
        }catch(Exception e){
            Log.e("LoginActivity","fetch ST, exp==> "+e);
        }
    }
}
