package bigbang.mobapp.supersales.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import bigbang.mobapp.supersales.BaseActivity;
import bigbang.mobapp.supersales.ChangeMobileNoActivity;
import bigbang.mobapp.supersales.MapAddressActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.UpdatePicActivity;
import bigbang.mobapp.supersales.UserResignActivity;
import bigbang.mobapp.supersales.YourManagersActivity;
import bigbang.mobapp.supersales.results.LoginResult;
import bigbang.mobapp.supersales.results.MapResult;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UpdateUser;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileFragment extends BaseFragment {
    @BindView(R.id.progressBar_update_user)
    ProgressBar progressBar;

    @BindView(R.id.etxt_firstname)
    EditText eTxtFirstName;
    @BindView(R.id.etxt_lastname)
    EditText eTxtLastName;
    @BindView(R.id.etxt_emailid)
    EditText eTxtEmail;

    @BindView(R.id.etxt_per_address_line1)
    EditText eTxtPerAddLine1;
    @BindView(R.id.etxt_per_address_line2)
    EditText eTxtPerAddLine2;
    @BindView(R.id.etxt_per_address_city)
    EditText eTxtPerCity;
    @BindView(R.id.etxt_per_address_state)
    EditText eTxtPerState;
    @BindView(R.id.etxt_per_address_country)
    EditText eTxtPerCountry;
    @BindView(R.id.etxt_per_address_pincode)
    EditText eTxtPerPinCode;

    @BindView(R.id.etxt_temp_address_line1)
    EditText eTxtTempAddLine1;
    @BindView(R.id.etxt_temp_address_line2)
    EditText eTxtTempAddLine2;
    @BindView(R.id.etxt_temp_address_city)
    EditText eTxtTempCity;
    @BindView(R.id.etxt_temp_address_state)
    EditText eTxtTempState;
    @BindView(R.id.etxt_temp_address_country)
    EditText eTxtTempCountry;
    @BindView(R.id.etxt_temp_address_pincode)
    EditText eTxtTempPinCode;

    @BindView(R.id.etxt_mobile_no2)
    EditText eTxtMobile;

    @BindView(R.id.imgview_upload_pic)
    ImageView imgPic;

    @BindView(R.id.ll_temp_address)
    LinearLayout llTempAddress;

    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.txt_emp_code)
    TextView tvEmpCode;
    @BindView(R.id.tv_change_password)
    TextView tvChangePass;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_change_mobile)
    TextView tvChangeMobile;

    @BindView(R.id.tv_resign)
    TextView tvResign;
    @BindView(R.id.tv_your_managers)
    TextView tvYourManagers;

    private LoginResult result;
    private EditText eTxtOldPassword, eTxtNewPassword, eTxtRenewPassword;
    private ProgressDialog pDialog;

    private Dialog dialog;
    private Boolean noTempAdd = true;

    @BindView(R.id.etxt_per_address_lat)
    EditText eTxtPerLat;
    @BindView(R.id.etxt_per_address_long)
    EditText eTxtPerLong;

    @BindView(R.id.etxt_temp_address_lat)
    EditText eTxtTempLat;
    @BindView(R.id.etxt_temp_address_long)
    EditText eTxtTempLong;

    boolean isGeoCoder = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        ButterKnife.bind(this, view);

        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        ViewGroup viewGroup = (ViewGroup) view.getRootView();
        setAppFont(viewGroup, typeFace);
        result = session.getLoginCredential();

        // Keeps the keyboard from popping up over the form when the profile opens; it only shows
        // once the user taps a field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tvChangePass.setText(Html.fromHtml("<b><u>Change Password</u></b>"));
        tvYourManagers.setText(Html.fromHtml("<b><u>Your Managers</u></b>"));
        tvLogout.setText(Html.fromHtml("<b><u>Logout</u></b>"));
        tvChangeMobile.setText(Html.fromHtml("<b><u>Change Mobile</u></b>"));
        tvResign.setText(Html.fromHtml("<b><u>Resign</u></b>"));

        // Role 5 is the one labelled "Super Admin" in setUserDetail; that role gets neither the
        // resign link nor the managers link.
        if (session.getRoleID() == 5) {
            tvResign.setVisibility(View.GONE);
            tvYourManagers.setVisibility(View.GONE);
        }
        setUserDetail();

        // Input connection bound to the mobile field, so the watcher below can send it a delete
        // key as if the user had pressed backspace.
        final BaseInputConnection tfInputMobileNo = new BaseInputConnection(eTxtMobile, true);

        eTxtMobile.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            // A mobile number may not begin with 0. The check runs only when the field holds
            // exactly one character, so a single typed "0" is deleted at once with a toast. A "0"
            // pasted in front of other digits is not caught here.
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (eTxtMobile.getText().toString().length() == 1 && eTxtMobile.getText().

                        toString().equalsIgnoreCase("0")) {
                    toast("Mobile number cannot start with 0");
                    tfInputMobileNo.sendKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_DEL));
                }
            }
        });

        return view;
    }

    @OnClick(R.id.tv_your_managers)
    public void yourManagers() {
        startActivity(YourManagersActivity.class);
    }

    @OnClick(R.id.tv_change_password)
    public void cPassword() {
        showDialog();
    }

    @OnClick(R.id.tv_change_mobile)
    public void changeMobile() {
        startActivity(ChangeMobileNoActivity.class);
    }

    @OnClick(R.id.tv_resign)
    public void resign() {
        startActivity(UserResignActivity.class);
    }

    @OnClick(R.id.tv_logout)
    public void logoutFromApp() {
        if (cd.isConnectingToInternet()) {
            new android.app.AlertDialog.Builder(getActivity())
                    .setMessage("Are you sure you want to logout?")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Opens the map picker for the temporary address. The static MapResult flag records which
     * address block onResume should fill when the picker returns.
     */
    @OnClick(R.id.btn_temp_add_set_address)
    public void setTempAddress() {
        MapResult.setIsPerAddress(false);
        Intent intent = new Intent(getActivity(), MapAddressActivity.class);
        // An empty latitude or the text "0.0" counts as no saved position. In that case the map
        // starts at the session's current location instead.
        if (eTxtTempLat.getText().toString().length() > 0 &&
                !eTxtTempLat.getText().toString().equalsIgnoreCase("0.0")) {
            intent.putExtra("lat", eTxtTempLat.getText().toString().length() > 0
                    ? eTxtTempLat.getText().toString() : "none");

            intent.putExtra("lang", eTxtTempLong.getText().toString().length() > 0
                    ? eTxtTempLong.getText().toString() : "none");
        } else {
            intent.putExtra("lat", session.getLatitude() + "");
            intent.putExtra("lang", session.getLongitude() + "");
        }
        hideKeyboard();
        startActivity(intent);
    }

    /**
     * The permanent address map always opens at the session location, whatever latitude and
     * longitude the fields already hold.
     */
    @OnClick(R.id.btn_per_add_set_address)
    public void setPerAddress() {
        MapResult.setIsPerAddress(true);
        Intent intent = new Intent(getActivity(), MapAddressActivity.class);
        intent.putExtra("lat", session.getLatitude() + "");
        intent.putExtra("lang", session.getLongitude() + "");
        hideKeyboard();
        startActivity(intent);
    }

    @OnClick(R.id.imgview_upload_pic)
    public void viewPic() {
        startActivity(UpdatePicActivity.class);
    }

    /**
     * Saving goes through setValidation first, which also sets noTempAdd; updateUser depends on
     * that flag.
     */
    @OnClick(R.id.btn_save)
    public void saveDetail() {
        if (setValidation()) {
            updateUser();
        }
    }

    /**
     * Uploads the previous day's CSV log from the app's external files directory under
     * "SuperSales". Without a network connection nothing happens and no message is shown.
     */
    @OnClick(R.id.txt_send_file)
    public void sendFile() {
        if (cd.isConnectingToInternet()) {
            try {
                String path = getActivity().getApplicationContext().getExternalFilesDir(null)
                        .getAbsolutePath();;
                // Example: if getPreviousDayDateForCSVLogFile returned "X", the path would be
                // "<external files dir>/SuperSales/Log_X.csv".
                String FilePath_prev = path + "/SuperSales/" + "Log_" + UIUtils.getPreviousDayDateForCSVLogFile() + ".csv";

                UploadCSVAsync task = new UploadCSVAsync(FilePath_prev, "https://logs.example:8080/addUserCSVLog", getActivity());
                task.execute();
            } catch (Exception e) {
                String strErrorMsg = "Exception while sending log file: " + e.getMessage();
                UIUtils.appendLogCsv("User Profile", "Send log file",
                        strErrorMsg, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
            }
        }
    }

    /**
     * Checks fields in screen order and stops at the first failure, so only one error marker shows
     * at a time. Email is optional but must match the platform email pattern when given. Last
     * name, both address lines 2, pincodes and coordinates are never required.
     */
    private boolean setValidation() {
        if (!cd.isConnectingToInternet()) {
            toast("Please check your internet connection.");
            return false;
        }

        if (eTxtFirstName.getText().toString().trim().length() == 0) {
            eTxtFirstName.setError("Enter first name");
            return false;
        }

        if (eTxtEmail.getText().toString().trim().length() > 0) {
            if (!Patterns.EMAIL_ADDRESS.matcher(eTxtEmail.getText().toString().trim()).matches()) {
                eTxtEmail.setError("Enter valid email address");
                return false;
            }
        }

        if (eTxtPerAddLine1.getText().toString().trim().length() == 0) {
            eTxtPerAddLine1.setError("Enter Address Line 1");
            return false;
        }
        if (eTxtPerCity.getText().toString().trim().length() == 0) {
            eTxtPerCity.setError("Enter City Name");
            return false;
        }
        if (eTxtPerState.getText().toString().trim().length() == 0) {
            eTxtPerState.setError("Enter State Name");
            return false;
        }
        if (eTxtPerCountry.getText().toString().trim().length() == 0) {
            eTxtPerCountry.setError("Enter Country Name");
            return false;
        }

        // The temporary address counts as absent only when all six text fields are blank. The
        // latitude and longitude fields are not part of this test. Once any one of the six holds
        // text, line 1, city, state and country all become required.
        if (getText(eTxtTempCity).length() == 0 && getText(eTxtTempState).length()
                == 0 && getText(eTxtTempCountry).length() == 0 && getText(eTxtTempPinCode)
                .length() == 0 && getText(eTxtTempAddLine1).length() == 0
                && getText(eTxtTempAddLine2).length() == 0) {
            noTempAdd = true;
        } else {
            noTempAdd = false;
            if (eTxtTempAddLine1.getText().toString().trim().length() == 0) {
                eTxtTempAddLine1.setError("Enter Address Line 1");
                return false;
            }
            if (eTxtTempCity.getText().toString().trim().length() == 0) {
                eTxtTempCity.setError("Enter City Name");
                return false;
            }
            if (eTxtTempState.getText().toString().trim().length() == 0) {
                eTxtTempState.setError("Enter State Name");
                return false;
            }
            if (eTxtTempCountry.getText().toString().trim().length() == 0) {
                eTxtTempCountry.setError("Enter Country Name");
                return false;
            }
        }
        return true;
    }

    /**
     * Fills the form from the cached login result. The role label covers IDs 5 to 9 only; any
     * other role ID leaves the label unchanged.
     */
    private void setUserDetail() {
        eTxtEmail.setText(result.getEmail());
        eTxtFirstName.setText(result.getfName());
        eTxtLastName.setText(result.getlName());
        eTxtMobile.setText(result.getMobileNo2());

        tvEmpCode.setText(Html.fromHtml("<b>Employee Code:</b> " + result.getEmployeeCode()));

        if (session.getRoleID() == 5) {
            tvRole.setText("Super Admin");
        } else if (session.getRoleID() == 6) {
            tvRole.setText("Admin");
        } else if (session.getRoleID() == 7) {
            tvRole.setText("Manager");
        } else if (session.getRoleID() == 8) {
            tvRole.setText("Sales Executive");
        } else if (session.getRoleID() == 9) {
            tvRole.setText("Sales Representative");
        }

        // Both addresses are stored as JSON strings, and each key is copied only if present. The
        // keys, including the spelling "Lattitude", must match what updateUser writes. Both
        // addresses share one try block, so if the permanent JSON fails to parse, the temporary
        // one is never read either.
        JSONObject jsonPerObj = null;

        try {
            jsonPerObj = new JSONObject(result.getPerAddress());
            if (jsonPerObj.has("Country")) {
                eTxtPerCountry.setText(jsonPerObj.getString("Country"));
            }

            if (jsonPerObj.has("State")) {
                eTxtPerState.setText(jsonPerObj.getString("State"));
            }
            if (jsonPerObj.has("City")) {
                eTxtPerCity.setText(jsonPerObj.getString("City"));
            }
            if (jsonPerObj.has("AddressLine1")) {
                eTxtPerAddLine1.setText(jsonPerObj.getString("AddressLine1"));
            }
            if (jsonPerObj.has("AddressLine2")) {
                eTxtPerAddLine2.setText(jsonPerObj.getString("AddressLine2"));
            }
            if (jsonPerObj.has("Pincode")) {
                eTxtPerPinCode.setText(jsonPerObj.getString("Pincode"));
            }

            if (jsonPerObj.has("Lattitude")) {
                eTxtPerLat.setText(jsonPerObj.getString("Lattitude"));
            }
            if (jsonPerObj.has("Longitude")) {
                eTxtPerLong.setText(jsonPerObj.getString("Longitude"));
            }

            JSONObject jsonTempObj = new JSONObject(result.getTempAddress());
            if (jsonTempObj.has("Country")) {
                eTxtTempCountry.setText(jsonTempObj.getString("Country"));
            }
            if (jsonTempObj.has("State")) {
                eTxtTempState.setText(jsonTempObj.getString("State"));
            }
            if (jsonTempObj.has("City")) {
                eTxtTempCity.setText(jsonTempObj.getString("City"));
            }
            if (jsonTempObj.has("AddressLine1")) {
                eTxtTempAddLine1.setText(jsonTempObj.getString("AddressLine1"));
            }
            if (jsonTempObj.has("AddressLine2")) {
                eTxtTempAddLine2.setText(jsonTempObj.getString("AddressLine2"));
            }
            if (jsonTempObj.has("Pincode")) {
                eTxtTempPinCode.setText(jsonTempObj.getString("Pincode"));
            }

            if (jsonTempObj.has("Lattitude")) {
                eTxtTempLat.setText(jsonTempObj.getString("Lattitude"));
            }
            if (jsonTempObj.has("Longitude")) {
                eTxtTempLong.setText(jsonTempObj.getString("Longitude"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the two address JSON objects and sends the whole profile. When noTempAdd is set, the
     * temporary address is sent as null rather than as an empty object. The value of noTempAdd
     * comes from the most recent setValidation call.
     */
    public void updateUser() {
        JSONObject jsonPerObj = new JSONObject();
        JSONObject jsonTempObj = new JSONObject();
        try {
            jsonPerObj.put("Country", getText(eTxtPerCountry));
            jsonPerObj.put("City", getText(eTxtPerCity));
            jsonPerObj.put("State", getText(eTxtPerState));
            jsonPerObj.put("AddressLine1", getText(eTxtPerAddLine1));
            jsonPerObj.put("AddressLine2", getText(eTxtPerAddLine2));
            jsonPerObj.put("Pincode", getText(eTxtPerPinCode));

            jsonPerObj.put("Lattitude", getText(eTxtPerLat));
            jsonPerObj.put("Longitude", getText(eTxtPerLong));
            if (!noTempAdd) {
                jsonTempObj.put("Country", getText(eTxtTempCountry));
                jsonTempObj.put("City", getText(eTxtTempCity));
                jsonTempObj.put("State", getText(eTxtTempState));
                jsonTempObj.put("AddressLine1", getText(eTxtTempAddLine1));
                jsonTempObj.put("AddressLine2", getText(eTxtTempAddLine2));
                jsonTempObj.put("Pincode", getText(eTxtTempPinCode));

                jsonTempObj.put("Lattitude", getText(eTxtTempLat));
                jsonTempObj.put("Longitude", getText(eTxtTempLong));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.VISIBLE);
        // The long-task client is used for this request. The fixed "SalesPro" argument is passed
        // through unchanged with the company and token from the session.
        Call<UpdateUser> call = RetrofitClient
                .getCommonServiceLongTask(getActivity().getApplicationContext()).updateUser(session.getUserID(), getText(eTxtEmail), getText(eTxtFirstName),
                        getText(eTxtLastName), getText(eTxtMobile), jsonPerObj.toString(), noTempAdd ? null : jsonTempObj.toString(), result.getEmployeeCode(), "SalesPro", session.getCompanyID(), session.getTokenID());
        RetrofitAPICommonsLongTask.enqueue(call, new Callback<UpdateUser>() {
            @Override
            public void onResponse(Call<UpdateUser> call, Response<UpdateUser> response) {
                // This local result shadows the field of the same name; it is the server reply,
                // not the login data.
                UpdateUser result = response.body();
                // A null body (for example a non-2xx reply) shows no message and only hides the
                // progress bar.
                if (result != null) {
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        UpdateUserData data = result.getData();
                        // On success the session and the local database are both refreshed from
                        // the server's copy of the profile, so later screens see the saved values.
                        // An "Invalid Token" status logs the user out instead.
                        session.updateUserDetail(data.getEmailID(), data.getMobileNo2(), data
                                .getFirstName(), data.getLastName(), data.getPermanentAddress(), data
                                .getTemporaryAddress(),
                                data.getIsCheckInAllowedFromHome(), data.getBranchAddress());
                        db.insertUserForProfile(data);
                        toast(result.getMessage());
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        toast(result.getMessage());
                    }
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<UpdateUser> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                longToast("Connection Timeout, Please try again");
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapResult carries the picked coordinates back from MapAddressActivity through static
        // state. isCheckIn marks that a pick is waiting. Without a connection the pick is not
        // processed on this resume.
        if (MapResult.isCheckIn()) {
            if (cd.isConnectingToInternet()) {
                isGeoCoder = false;
                // Reverse geocoding blocks, so it runs off the main thread. isGeoCoder records
                // whether the platform Geocoder answered (true) or the UIUtils.getAddress fallback
                // was used (false). The two results are split into address lines differently.
                new AsyncTask<Void, Void, Address>() {
                    @Override
                    protected Address doInBackground(Void... voids) {
                        try {
                            Geocoder geoCoder = new Geocoder(getActivity(), Locale.getDefault());
                            List<Address> addresses = geoCoder.getFromLocation(MapResult.getLatitude(),
                                    MapResult.getLongitude(), 1);
                            if (addresses != null && addresses.size() > 0) {
                                isGeoCoder = true;
                                return addresses.get(0);
                            }
                            else{
                                // Used both when the Geocoder returns no match and when it throws,
                                // for example when no geocoding backend is available.
                                return UIUtils.getAddress(MapResult.getLatitude() + "",
                                        MapResult.getLongitude() + "");
                            }
                        } catch (Exception ex) {
                            Log.e("User Profile Fragment", "exp==" + ex);
                            UIUtils.appendLog("User Profile Fragment ===================== Error in Geocoder");
                            return UIUtils.getAddress(MapResult.getLatitude() + "",
                                    MapResult.getLongitude() + "");
                        }
                    }

                    @Override
                    protected void onPostExecute(Address address) {
                        super.onPostExecute(address);
                        if (address != null) {
                            try {
                                String addrLine1 = "", addrLine2 = "",state,city,country,postalCode;
                                if(isGeoCoder){
                                    // When the Geocoder gives a second address line, lines 0 and 1
                                    // are used as they are. Otherwise line 0 is split on commas.
                                    if (address.getAddressLine(1) != null && address
                                            .getAddressLine(1).toString().length() > 0) {
                                        addrLine1 = address.getAddressLine(0);
                                        addrLine2 = address.getAddressLine(1);
                                    } else {
                                        // Only one address line: split its comma-separated parts into two lines
                                        String addArr[] = address.getAddressLine(0).split("\\,");
                                        addrLine2 = addrLine1 = "";
                                        if (addArr != null) {
                                            // Splitting rule for n comma parts. With n = 2, each
                                            // part becomes one line. With n = 4, parts 0 and 1
                                            // become the two lines. With n > 4, line 1 is "part0,
                                            // part1" and line 2 joins parts 2 to n-3. The last two
                                            // parts are dropped, presumably because they repeat
                                            // the state and country set below.
                                            int addressLength = addArr.length;
                                            if (addressLength > 3) {
                                                // Worked numbers: n = 6 gives lengthCnt = 4, so line
                                                // 2 = "part2, part3". n = 5 gives lengthCnt = 3, so
                                                // line 2 = "part2". With n = 3, parts 0 and 1 become
                                                // the two lines; with n = 1, both stay empty.
                                                int lengthCnt = addressLength - 2;
                                                for (int j = 0; j < lengthCnt; j++) {
                                                    if (lengthCnt == 2) {
                                                        addrLine1 = addArr[0];
                                                        addrLine2 = addArr[1];
                                                    } else {
                                                        addrLine1 = addArr[0] + ", " + addArr[1];
                                                        if (j > 1) {
                                                            if (j == 2) {
                                                                addrLine2 = addArr[j];
                                                            } else {
                                                                addrLine2 = addrLine2 + ", " +
                                                                        addArr[j];
                                                            }

                                                        }
                                                    }
                                                }
                                            } else if (addressLength == 2 || addressLength == 3) {
                                                addrLine1 = addArr[0];
                                                addrLine2 = addArr[1];
                                            }
                                        }
                                    }
                                }
                                else{
                                    // Addresses from the fallback are taken as already split into
                                    // line 0 and line 1.
                                    addrLine1 = address.getAddressLine(0);
                                    addrLine2 = address.getAddressLine(1);
                                }

                                state = address.getAdminArea();
                                city = address.getSubAdminArea();
                                country = address.getCountryName();
                                postalCode = address.getPostalCode();
                                // Spaces are removed from country and state, for example "New
                                // South Wales" becomes "NewSouthWales". A missing country or state
                                // becomes an empty string.
                                country = country != null ? country.replace(" ", "") : "";
                                state = state != null ? state.replace(" ", "") : "";
                                // When the sub-admin area is absent, the locality stands in for
                                // the city.
                                city = city == null ? address.getLocality() : city;
                                // The block filled is the one chosen when the map was opened
                                // (setPerAddress or setTempAddress). The coordinates written come
                                // from the map pick, not from the geocoded address.
                                if (MapResult.isPerAddress()) {
                                    eTxtPerLat.setText(MapResult.getLatitude() + "");
                                    eTxtPerLong.setText(MapResult.getLongitude() + "");
                                    eTxtPerAddLine1.setText(addrLine1);
                                    eTxtPerAddLine2.setText(addrLine2);
                                    eTxtPerCity.setText(city);
                                    eTxtPerState.setText(state);
                                    eTxtPerCountry.setText(country);
                                    eTxtPerPinCode.setText(postalCode);
                                } else {
                                    eTxtTempLat.setText(MapResult.getLatitude() + "");
                                    eTxtTempLong.setText(MapResult.getLongitude() + "");
                                    eTxtTempAddLine1.setText(addrLine1);
                                    eTxtTempAddLine2.setText(addrLine2);
                                    eTxtTempCity.setText(city);
                                    eTxtTempState.setText(state);
                                    eTxtTempCountry.setText(country);
                                    eTxtTempPinCode.setText(postalCode);
                                }
                            } catch (Exception ex) {
                                Log.e("EditProfileActivity", "exp==" + ex);
                            }
                        }
                        // Cleared after the result is applied, so a later resume does not
                        // overwrite the user's edits with the same pick again.
                        MapResult.setIsCheckIn(false);
                    }
                }.execute();
            }
        }

        // The profile picture is reloaded on every resume, so a new picture from UpdatePicActivity
        // appears when the user comes back. The placeholder icon covers loading, an empty URI and
        // failure. 120 is the corner radius passed to the rounded displayer.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new
                RoundedBitmapDisplayer(120))
                .showImageOnLoading(R.drawable.icon_user_profile)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.icon_user_profile)
                .showImageOnFail(R.drawable.icon_user_profile).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // An empty stored picture URL skips loading, and the view keeps whatever image it already
        // shows.
        if (session.getUserPic().length() > 0) {
            imageLoader.displayImage(session.getUserPic(), imgPic, options);
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap; only its close button dismisses
     * it. It is kept in a field so a successful password change can close it from the callback.
     */
    private void showDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_password);
        dialog.setCancelable(false);

        eTxtOldPassword = (EditText) dialog.findViewById(R.id.etxt_old_password);
        eTxtNewPassword = (EditText) dialog.findViewById(R.id.etxt_new_password);
        eTxtRenewPassword = (EditText) dialog.findViewById(R.id.etxt_renew_password);

        View btnChange = dialog.findViewById(R.id.btn_ok);
        View btnCancel = dialog.findViewById(R.id.btn_close);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnChange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                changePassword();
            }
        });

        dialog.show();
    }

    /**
     * The progress dialog is dismissed on both response and failure before anything else. On
     * success the password dialog is closed. On "Error" it stays open so the user can retry.
     */
    public void changePassword() {
        hideKeyboard();
        if (setCDValidation()) {
            pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            Call<SuccessResult> call = RetrofitClient.getCommonService(getActivity()
                    .getApplicationContext())
                    .changePassword(eTxtOldPassword.getText().toString(), eTxtNewPassword.getText()
                                    .toString(), session.getTokenID(),
                            session.getUserID()
                    );
            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    SuccessResult result = response.body();
                    // A null body closes only the progress dialog. The password dialog stays open
                    // with no message.
                    if (result == null) {
                        return;
                    }
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        toast(result.getMessage());
                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                        toast(result.getMessage());
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    longToast("Connection Timeout, Please try again");
                }
            });
        }
    }

    /**
     * The old password is checked for plain emptiness. The new entries must not be blank after
     * trimming, but they are compared and sent untrimmed, so leading or trailing spaces count.
     */
    private boolean setCDValidation() {
        if (!cd.isConnectingToInternet()) {
            toast("Please check your internet connection.");
            return false;
        }
        if (eTxtOldPassword.getText().toString().length() == 0) {
            eTxtOldPassword.setError("Please enter old password");
            return false;
        }
        if (eTxtNewPassword.getText().toString().trim().length() == 0) {
            eTxtNewPassword.setError("Please enter new password");
            return false;
        }
        if (eTxtRenewPassword.getText().toString().trim().length() == 0) {
            eTxtRenewPassword.setError("Please re-enter new password");
            return false;
        }
        if (!eTxtNewPassword.getText().toString().equals(eTxtRenewPassword.getText().toString())) {
            eTxtRenewPassword.setError("Password does not match.");
            return false;
        }

        return true;
    }

    /**
     * Posts one file as multipart with the session's token, user and company IDs. The context must
     * be a BaseActivity, because the constructor and onPostExecute cast it to show and hide the
     * progress indicator.
     */
    public static class UploadCSVAsync extends AsyncTask<Void, String, String> {
        String FilePath, ApiName;
        Context context;
        SessionManager session;

        boolean isSuccess = false;
        String msg = "";

        public UploadCSVAsync(String FilePath, String ApiName, Context context) {
            this.FilePath = FilePath;
            this.context = context;
            this.ApiName = ApiName;
            session = new SessionManager(context);
            ((BaseActivity) context).showProgressbar("Upload Log");
        }

        @Override
        protected String doInBackground(Void... params) {
            if (UIUtils.isOnline(context)) {
                String responseText = "";
                final String TAG = "";
                try {
                    BasicHttpParams myParams = new BasicHttpParams();
                    // Ten seconds to connect and fifteen seconds to wait on the socket for the
                    // reply.
                    HttpConnectionParams.setConnectionTimeout(myParams, 10000);
                    HttpConnectionParams.setSoTimeout(myParams, 15000);

                    DefaultHttpClient httpClient = new DefaultHttpClient(myParams);
                    HttpPost httpPost = new HttpPost(ApiName);

                    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    Log.i("filePath", "" + FilePath);
                    // Paths of five characters or fewer are treated as no file, and the request is
                    // sent with only the ID fields.
                    if (FilePath != null && FilePath.length() > 5) {
                        File dataFile = new File(FilePath);
                        entity.addPart("File", new FileBody(dataFile));
                    }

                    entity.addPart("TokenID", new StringBody(session.getTokenID()));
                    entity.addPart("UserID", new StringBody(session.getUserID() + ""));
                    entity.addPart("CompanyID", new StringBody(session.getCompanyID() + ""));

                    httpPost.setEntity(entity);
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response
                            .getEntity().getContent()));
                    // The reply body is joined line by line without separators before it is parsed
                    // as JSON.
                    responseText = "";
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        responseText += line;
                    }
                    reader.close();
                    httpClient.getConnectionManager().shutdown();
                    Log.e(TAG, "Trip Response: ************************ " + responseText);

                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(responseText);
                        String status = jsonObj.optString("status");
                        Log.e(responseText, "response is:- " + responseText);
                        // Matched case-sensitively here, unlike the other statuses.
                        if (status.equals("Invalid Token")) {
                            session.logoutUser();
                        } else {
                            // The local file is deleted only after a "Success" status, so a failed
                            // upload leaves it in place for another attempt. The uploaded-status
                            // flag is 1 on success and 0 otherwise.
                            boolean btEnable = status.equalsIgnoreCase("Success");
                            if (btEnable) {
                                if (FilePath != null && FilePath.length() > 5) {
                                    File dataFile = new File(FilePath);
                                    dataFile.delete();
                                }
                                isSuccess = true;
                                msg = jsonObj.optString("message");
                                session.setLogFileUploadedStatus(1);
                            } else if (status.equalsIgnoreCase("Error")) {
                                // isSuccess is set for "Error" as well, so the server's error
                                // message still reaches the user in onPostExecute.
                                isSuccess = true;
                                msg = jsonObj.optString("message");
                                session.setLogFileUploadedStatus(0);
                            } else {
                                session.setLogFileUploadedStatus(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Resp Upload", "RESP ****************************" + responseText);
                return responseText;
            } else {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            ((BaseActivity) context).dismiss();
            if (isSuccess) {
                if (msg != null && msg.length() > 0) {
                    ((BaseActivity) context).toast(msg);
                }
            }
        }
    }
}
