/*
 * Shows the signed-in user's profile, pre-filled from the session's login record, and lets the
 * user edit names, email, mobile number and two addresses, permanent and temporary, and then
 * submit them to the server. Each map button stores a permanent-or-temporary flag in the static
 * MapResult holder and opens the map screen. When this screen resumes with MapResult marked as
 * check-in, the chosen coordinates are reverse-geocoded in the background and written into
 * whichever address group that flag names. Saving runs setValidation and then updateUser, which
 * reads the noTempAdd flag that validation has just set.
 */
package bigbang.mobapp.supersales;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.LoginResult;
import bigbang.mobapp.supersales.results.MapResult;
import bigbang.mobapp.supersales.results.UpdateUser;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends BaseActivity
{
    @BindView(R.id.etxt_emailid)
    EditText eTxtEmail;
    @BindView(R.id.etxt_mobile_no2)
    EditText eTxtMobile;
    @BindView(R.id.etxt_firstname)
    EditText eTxtFirstName;
    @BindView(R.id.etxt_lastname)
    EditText eTxtLastName;
    @BindView(R.id.txt_emp_code)
    TextView tvEmpCode;
    @BindView(R.id.etxt_per_address_lat)
    EditText eTxtPerLat;
    @BindView(R.id.etxt_per_address_long)
    EditText eTxtPerLong;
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
    @BindView(R.id.etxt_temp_address_lat)
    EditText eTxtTempLat;
    @BindView(R.id.etxt_temp_address_long)
    EditText eTxtTempLong;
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
    @BindView(R.id.progressBar_update_user)
    ProgressBar progressBar;
    @BindView(R.id.imgview_upload_pic)
    ImageView imgPic;
    @BindView(R.id.ll_temp_address)
    LinearLayout llTempAddress;
    /**
     * Login record read from the session in onCreate before setUserDetail uses it. updateUser
     * later sends its employee code back.
     */
    private LoginResult result;
    /**
     * Set only by setValidation. When it is true, updateUser sends null as the temporary address,
     * so it must be recomputed before every submit.
     */
    private Boolean noTempAdd = true;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_profile);
        setActionBarDetail("Edit Profile");

        result = session.getLoginCredential();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setUserDetail();

        // Input connection bound to the mobile field, used to inject a delete key event that
        // removes the character just typed.
        final BaseInputConnection tfInputMobileNo = new BaseInputConnection(eTxtMobile, true);

        eTxtMobile.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Fires only when the whole field is exactly "0". For example, typing 0 into an
                // empty field deletes it, but "90" is left unchanged.
                if (eTxtMobile.getText().toString().length() == 1 && eTxtMobile.getText().toString().equalsIgnoreCase("0"))
                {
                    toast("Mobile number cannot start with 0");
                    tfInputMobileNo.sendKeyEvent(new KeyEvent(
                            KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }
            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        });
    }

    /**
     * Clears the permanent-address flag so onResume fills the temporary group. It also passes the
     * current temporary coordinates as the "lat" and "lang" extras, or "none" when a field is
     * empty.
     */
    @OnClick(R.id.btn_other_address)
    public void setTempAddress()
    {
        MapResult.setIsPerAddress(false);
        Intent intent = new Intent(EditProfileActivity.this, MapAddressActivity.class);
        intent.putExtra("lat", eTxtTempLat.getText().toString().length() > 0 ? eTxtTempLat.getText().toString():"none");
        intent.putExtra("lang", eTxtTempLong.getText().toString().length() > 0 ? eTxtTempLong.getText().toString():"none");
        hideKeyboard();
        startActivity(intent);
    }

    /**
     * Sets the permanent-address flag so onResume fills the permanent group, passing the permanent
     * coordinates or "none" in the same way as setTempAddress.
     */
    @OnClick(R.id.btn_native_address)
    public void setPerAddress()
    {
        MapResult.setIsPerAddress(true);
        Intent intent = new Intent(EditProfileActivity.this, MapAddressActivity.class);
        intent.putExtra("lat", eTxtPerLat.getText().toString().length() > 0 ? eTxtPerLat.getText().toString():"none");
        intent.putExtra("lang", eTxtPerLong.getText().toString().length() > 0 ? eTxtPerLong.getText().toString():"none");
        hideKeyboard();
        startActivity(intent);
    }

    @OnClick(R.id.imgview_upload_pic)
    public void viewPic()
    {
        startActivity(UpdatePicActivity.class);
    }

    /**
     * Validation must run first because it sets noTempAdd, which updateUser reads to decide
     * whether a temporary address is sent.
     */
    @OnClick(R.id.btn_save_data)
        public void saveDetail()
    {
        if(setValidation())
        {
            updateUser();
        }
    }
    private boolean setValidation()
    {
        if(!cd.isConnectingToInternet()) // Checking Internet Connection
        {
            toast("Please check your internet connection.");
            return  false;
        }
        if(eTxtFirstName.getText().toString().trim().length() == 0)
        {
            eTxtFirstName.setError("Enter first name");
            return  false;
        }
        else if(eTxtEmail.getText().toString().trim().length() > 0)
        {
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(eTxtEmail.getText().toString().trim()).matches())
            {
                eTxtEmail.setError("Enter valid email address");
                return  false;
            }
        }
        if(eTxtPerAddLine1.getText().toString().trim().length() == 0)
        {
            eTxtPerAddLine1.setError("Enter Address Line 1");
            return  false;
        }
        else if(eTxtPerCity.getText().toString().trim().length() == 0)
        {
            eTxtPerCity.setError("Enter City Name");
            return  false;
        }
        else if(eTxtPerState.getText().toString().trim().length() == 0)
        {
            eTxtPerState.setError("Enter State Name");
            return  false;
        }
        else if(eTxtPerCountry.getText().toString().trim().length() == 0)
        {
            eTxtPerCountry.setError("Enter Country Name");
            return  false;
        }

        if ((getText(eTxtTempCity).length() == 0)
                && (getText(eTxtTempState).length() == 0)
                && (getText(eTxtTempCountry).length() == 0)
                && (getText(eTxtTempPinCode).length() == 0)
                && (getText(eTxtTempAddLine1).length() == 0)
                && (getText(eTxtTempAddLine2).length() == 0))
        {
            noTempAdd = true;
        }
        else
        {
            noTempAdd = false;
            if (eTxtTempAddLine1.getText().toString().trim().length() == 0)
            {
                eTxtTempAddLine1.setError("Enter Address Line 1");
                return false;
            }
            else if (eTxtTempCity.getText().toString().trim().length() == 0)
            {
                eTxtTempCity.setError("Enter City Name");
                return false;
            }
            else if (eTxtTempState.getText().toString().trim().length() == 0)
            {
                eTxtTempState.setError("Enter State Name");
                return false;
            }
            else if (eTxtTempCountry.getText().toString().trim().length() == 0)
            {
                eTxtTempCountry.setError("Enter Country Name");
                return false;
            }
        }
        return true;
    }
    /**
     * Copies the login record into the form. Both addresses are stored as JSON strings using the
     * same keys that updateUser writes, including "Lattitude" as spelled, so the keys must stay in
     * step on both sides. A missing key leaves its field as it is.
     */
    private void setUserDetail()
    {
        eTxtEmail.setText(result.getEmail());
        eTxtFirstName.setText(result.getfName());
        eTxtLastName.setText(result.getlName());
        eTxtMobile.setText(result.getMobileNo2());
        // Html.fromHtml renders the label in bold in front of the code. The code itself is shown
        // as read-only text and is not edited.
        tvEmpCode.setText(Html.fromHtml("<b>Employee Code:</b> " + result.getEmployeeCode()));

        try
        {
            JSONObject jObjPerAdd = new JSONObject(result.getPerAddress());
            if(jObjPerAdd.has("Country"))
                eTxtPerCountry.setText(jObjPerAdd.getString("Country"));
            if(jObjPerAdd.has("State"))
                eTxtPerState.setText(jObjPerAdd.getString("State"));
            if(jObjPerAdd.has("City"))
                eTxtPerCity.setText(jObjPerAdd.getString("City"));
            if(jObjPerAdd.has("AddressLine1"))
                eTxtPerAddLine1.setText(jObjPerAdd.getString("AddressLine1"));
            if(jObjPerAdd.has("AddressLine2"))
                eTxtPerAddLine2.setText(jObjPerAdd.getString("AddressLine2"));
            if(jObjPerAdd.has("Pincode"))
                eTxtPerPinCode.setText(jObjPerAdd.getString("Pincode"));
            if(jObjPerAdd.has("Lattitude"))
                eTxtPerLat.setText(jObjPerAdd.getString("Lattitude"));
            if(jObjPerAdd.has("Longitude"))
                eTxtPerLong.setText(jObjPerAdd.getString("Longitude"));

            // The temporary address is parsed inside the same try block, so a JSONException on the
            // permanent address also skips filling every temporary field.
            JSONObject jObjTempAdd = new JSONObject(result.getTempAddress());
            if(jObjTempAdd.has("Country"))
                eTxtTempCountry.setText(jObjTempAdd.getString("Country"));
            if(jObjTempAdd.has("State"))
                eTxtTempState.setText(jObjTempAdd.getString("State"));
            if(jObjTempAdd.has("City"))
                eTxtTempCity.setText(jObjTempAdd.getString("City"));
            if(jObjTempAdd.has("AddressLine1"))
                eTxtTempAddLine1.setText(jObjTempAdd.getString("AddressLine1"));
            if(jObjTempAdd.has("AddressLine2"))
                eTxtTempAddLine2.setText(jObjTempAdd.getString("AddressLine2"));
            if(jObjTempAdd.has("Pincode"))
                eTxtTempPinCode.setText(jObjTempAdd.getString("Pincode"));
            if(jObjTempAdd.has("Lattitude"))
                eTxtTempLat.setText(jObjTempAdd.getString("Lattitude"));
            if(jObjTempAdd.has("Longitude"))
                eTxtTempLong.setText(jObjTempAdd.getString("Longitude"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Builds the two address JSON objects from the form and enqueues the update call through
     * Retrofit. The progress bar shown before the call is hidden again in both callbacks.
     */
    public void updateUser()
    {
        JSONObject jObjPerAdd = new JSONObject();
        JSONObject jObjTempAdd = new JSONObject();

        try
        {
            jObjPerAdd.put("Country", getText(eTxtPerCountry));
            jObjPerAdd.put("City", getText(eTxtPerCity));
            jObjPerAdd.put("State", getText(eTxtPerState));
            jObjPerAdd.put("AddressLine1", getText(eTxtPerAddLine1));
            jObjPerAdd.put("AddressLine2", getText(eTxtPerAddLine2));
            jObjPerAdd.put("Pincode", getText(eTxtPerPinCode));
            jObjPerAdd.put("Lattitude", getText(eTxtPerLat));
            jObjPerAdd.put("Longitude", getText(eTxtPerLong));

            // The temporary object stays empty when noTempAdd is true, and in that case null is
            // passed in its place rather than "{}".
            if (!noTempAdd)
            {
                jObjTempAdd.put("Country", getText(eTxtTempCountry));
                jObjTempAdd.put("City", getText(eTxtTempCity));
                jObjTempAdd.put("State", getText(eTxtTempState));
                jObjTempAdd.put("AddressLine1", getText(eTxtTempAddLine1));
                jObjTempAdd.put("AddressLine2", getText(eTxtTempAddLine2));
                jObjTempAdd.put("Pincode", getText(eTxtTempPinCode));
                jObjTempAdd.put("Lattitude", getText(eTxtTempLat));
                jObjTempAdd.put("Longitude", getText(eTxtTempLong));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.VISIBLE);
        RetrofitAPICommons.enqueue(RetrofitClient
                .getCommonService(getApplicationContext())
                .updateUser(session.getUserID(),
                        getText(eTxtEmail),
                        getText(eTxtFirstName),
                        getText(eTxtLastName),
                        getText(eTxtMobile),
                        jObjPerAdd.toString(),
                        noTempAdd ? null : jObjTempAdd.toString(),
                        result.getEmployeeCode(),
                        "SalesPro",
                        session.getCompanyID(),
                        session.getTokenID()),
                new Callback<UpdateUser>()
                {
                    // A null body, such as a response without a parsed body, hides the progress
                    // bar and shows nothing.
                    @Override
                    public void onResponse(Call<UpdateUser> call, Response<UpdateUser> response)
                    {
                        progressBar.setVisibility(View.GONE);
                        UpdateUser user = response.body();
                        if (user != null)
                        {
                            // Status strings are compared case-insensitively. On success, the
                            // returned data replaces the session's cached user details before the
                            // screen closes, so later reads of the login record see the update.
                            if (user.getStatus().equalsIgnoreCase("Success"))
                            {
                                toast(user.getMessage());
                                UpdateUserData data = user.getData();
                                session.updateUserDetail(
                                        data.getEmailID(),
                                        data.getMobileNo2(),
                                        data.getFirstName(),
                                        data.getLastName(),
                                        data.getPermanentAddress(),
                                        data.getTemporaryAddress(),
                                        data.getIsCheckInAllowedFromHome(),
                                        data.getBranchAddress());
                                finish();
                            }
                            else if (user.getStatus().equalsIgnoreCase("Invalid Token"))
                            {
                                toast(user.getMessage());
                                session.logoutUser();
                            }
                            else
                            {
                                toast(user.getMessage());
                            }
                        }
                    }

                    // Called on network or conversion failures. The form is kept, so the user can
                    // press save again.
                    @Override
                    public void onFailure(Call<UpdateUser> call, Throwable t)
                    {
                        progressBar.setVisibility(View.GONE);
                        longToast("Connection Timeout, Please try again");
                        t.printStackTrace();
                    }
                });
    }
    /**
     * Set from the background geocoding thread and read in onPostExecute to choose how the address
     * lines are built. It is true only when the platform Geocoder returned a result, and it is
     * reset before each lookup.
     */
    boolean isGeoCoder = false;
    /**
     * Runs on every return to this screen, including the return from the map screen. The check-in
     * flag is cleared only at the end of onPostExecute, so a result is applied once, but if there
     * is no connection the flag stays set and the lookup is retried on a later resume.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onResume()
    {
        super.onResume();
        if (MapResult.isCheckIn())
        {
            if(cd.isConnectingToInternet())
            {
                isGeoCoder = false;
                new AsyncTask<Void, Void, Address>()
                {

                    @Override
                    protected Address doInBackground(Void... voids)
                    {
                        List<Address> addresses;
                        Address address = null;
                        try
                        {
                            Geocoder geocoder = new Geocoder(EditProfileActivity.this, Locale.getDefault());
                            addresses = geocoder.getFromLocation(MapResult.getLatitude(), MapResult.getLongitude(), 1);
                            if (addresses != null && addresses.size() > 0)
                            {
                                isGeoCoder = true;
                                address = addresses.get(0);
                            }
                            else
                            {
                                address = UIUtils.getAddress(MapResult.getLatitude() + "", MapResult.getLongitude() + "");
                            }
                        }
                        catch (Exception ex)
                        {
                            Log.e("Edit Profile Activity", "exp==" + ex);
                            UIUtils.appendLog("Edit Profile Activity ===================== Error in Geocoder");
                            address = UIUtils.getAddress(MapResult.getLatitude() + "", MapResult.getLongitude() + "");
                        }
                        return address;
                    }

                    @Override
                    protected void onPostExecute(Address address)
                    {
                        super.onPostExecute(address);
                        if(address!=null)
                        {
                            try
                            {
                                String AddressLine1 = "";
                                String AddressLine2 = "";
                                if(isGeoCoder)
                                {
                                    if (address.getAddressLine(1) != null && address.getAddressLine(1).toString().length() > 0)
                                    {
                                        AddressLine1 = address.getAddressLine(0);
                                        AddressLine2 = address.getAddressLine(1);
                                    }
                                    else
                                    {
                                        String strAddress = address.getAddressLine(0);
                                        String[] AddressArray = strAddress.split("\\,");
                                        if (AddressArray != null)
                                        {
                                            int length = AddressArray.length;
                                            // With more than three parts, the last two are
                                            // dropped. For example, "A,B,C,D" becomes Line1 "A"
                                            // and Line2 "B". "A,B,C,D,E,F" becomes Line1 "A, B"
                                            // and Line2 "C, D", with parts from index 2 joined by
                                            // ", ".
                                            if (length > 3)
                                            {
                                                length = length - 2;
                                                for (int i = 0; i < length; i++)
                                                {
                                                    if (length == 2)
                                                    {
                                                        AddressLine1 = AddressArray[0];
                                                        AddressLine2 = AddressArray[1];
                                                    }
                                                    else
                                                    {
                                                        AddressLine1 = (AddressArray[0] + ", " + AddressArray[1]);
                                                        if (i > 1)
                                                        {
                                                            if (i == 2)
                                                                AddressLine2 = AddressArray[i];
                                                            else
                                                                AddressLine2 += ", " + AddressArray[i];
                                                        }
                                                    }
                                                }
                                            }
                                            else if (length == 2)
                                            {
                                                AddressLine1 = AddressArray[0];
                                                AddressLine2 = AddressArray[1];
                                            }
                                            else if (length > 0)
                                            {
                                                AddressLine1 = AddressArray[0];
                                                if (length == 3)
                                                    AddressLine2 = AddressArray[1] + ", " + AddressArray[2];
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    // The fallback address is used line by line, without any comma
                                    // splitting.
                                    AddressLine1 = address.getAddressLine(0);
                                    AddressLine2 = address.getAddressLine(1);
                                }
                                String strState = address.getAdminArea();
                                String strCity = address.getSubAdminArea();
                                String strCountry = address.getCountryName();
                                String strPincode = address.getPostalCode();

                                // Spaces are removed from the country and state names, so "New
                                // South Wales" becomes "NewSouthWales", and a null value becomes
                                // an empty string.
                                if (strCountry != null)
                                {
                                    strCountry = address.getCountryName().replace(" ", "");
                                }
                                else
                                {
                                    strCountry = "";
                                }
                                if (strState != null)
                                {
                                    strState = address.getAdminArea().replace(" ", "");
                                }
                                else
                                {
                                    strState = "";
                                }
                                // The city falls back to the locality when there is no sub-admin
                                // area, and may still be null. The pincode is passed through as it
                                // is, even when null.
                                if (strCity == null)
                                {
                                    strCity = address.getLocality();
                                }
                                // Which group is filled depends on the flag set by the map button
                                // that launched the map screen. Coordinates are written as decimal
                                // strings through concatenation.
                                if (MapResult.isPerAddress())
                                {
                                    eTxtPerLat.setText("" + MapResult.getLatitude());
                                    eTxtPerLong.setText("" + MapResult.getLongitude());
                                    eTxtPerAddLine1.setText(AddressLine1);
                                    eTxtPerAddLine2.setText(AddressLine2);
                                    eTxtPerCity.setText(strCity);
                                    eTxtPerState.setText(strState);
                                    eTxtPerCountry.setText(strCountry);
                                    eTxtPerPinCode.setText(strPincode);
                                }
                                else
                                {
                                    eTxtTempLat.setText("" + MapResult.getLatitude());
                                    eTxtTempLong.setText("" + MapResult.getLongitude());
                                    eTxtTempAddLine1.setText(AddressLine1);
                                    eTxtTempAddLine2.setText(AddressLine2);
                                    eTxtTempCity.setText(strCity);
                                    eTxtTempState.setText(strState);
                                    eTxtTempCountry.setText(strCountry);
                                    eTxtTempPinCode.setText(strPincode);
                                }
                            }
                            catch (Exception e)
                            {
                                Log.e("EditProfileActivity", "exp==" + e);
                            }
                        }
                        // Outside the try block so the check-in result is consumed even after a
                        // failure, which stops the same lookup from repeating on the next resume.
                        MapResult.setIsCheckIn(false);
                    }
                }.execute();
            }
        }

        // show user profile picture
        ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
        // The loader is initialised with a default configuration on every resume, before
        // displaying.
        imageLoader.init(ImageLoaderConfiguration.createDefault(EditProfileActivity.this));

        // Images are cached in memory and on disk, and the view is cleared before each load. The
        // user icon is shown when the URI is empty.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.icon_user_profile)
                .build();

        // Reloaded on every resume, so a picture changed on the upload screen appears when the
        // user comes back. An empty session value skips the request.
        if((session.getUserPic().length() > 0))
        {
            imageLoader.displayImage(session.getUserPic(), imgPic, options);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The action bar's up button simply closes this screen without saving.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
