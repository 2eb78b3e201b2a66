/*
 * Registers a new user from a form of personal details, a permanent address and an optional
 * temporary address, with an optional picked image of at most 2 MB. Init seeds MapResult with the
 * GPS position, makes sure the session holds a push token, and loads country codes over Retrofit
 * into a spinner. The map buttons launch MapAddressActivity for one address each. onResume then
 * reverse-geocodes MapResult's point into whichever address block MapResult.isPerAddress selects.
 * The register button runs setValidation and, when it passes, the createUser task, which posts a
 * multipart form and closes the screen only when the reply's status is "Success"; pDialog is
 * shared by the country-code load and that task.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.results.CountryCode;
import bigbang.mobapp.supersales.results.CountryCodeResult;
import bigbang.mobapp.supersales.results.MapResult;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.GPSTracker;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.TypedFile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses the inherited members session, cd, toast, hideKeyboard and callLocationDialog without
 * declaring them here; MapResult acts as shared static state between this screen and
 * MapAddressActivity.
 */
public class RegisterActivity extends LocationFetchActivity {
    /**
     * Target of the multipart POST sent by createUser.doInBackground.
     */
    private static final String CREATE_USER = "https://api-host.example:8080/commonServices/createUser";
    @BindView(R.id.scroll_view_register)
    ScrollView scroll_view_register;
    /**
     * When checked, the temporary block is hidden, skipped by setValidation and sent as a copy of
     * the permanent address; the checked state, not the visibility, drives the logic.
     */
    private Switch tBtnSameAddress;
    /**
     * Shared by getCountriesCode and createUser; each creates a new dialog into this field, so a
     * dismiss always targets the most recently shown one.
     */
    private ProgressDialog pDialog;
    private LinearLayout llTempAddress;
    /**
     * Read from the session in Init and onPreExecute. When it is empty, the fresh token is written
     * to the session only, and the request reads DeviceID straight from the session.
     */
    private String strDeviceId;
    /**
     * Outcome flag handed from doInBackground to onPostExecute: reset to false at the start of
     * each upload, set true only when the reply's status is exactly "Success".
     */
    private boolean isRespond;
    private EditText eTxtFirstName, eTxtLastName, eTxtPerAddLine1, eTxtPerAddLine2;
    private EditText eTxtMobileNo1, eTxtMobileNo2, eTxtEmailId, eTxtPerCity, eTxtPerState;
    private EditText eTxtPerCountry, eTxtTempAddLine1, eTxtTempAddLine2, eTxtTempCity;
    private EditText eTxtTempState, eTxtTempCountry, eTxtPerPinCode, eTxtTempPinCode, eTxtPerLat, eTxtPerLong, eTxtTempLat, eTxtTempLong;
    private ImageButton imgCheckIn, imgCheckInTemp;
    private Spinner spnrCountryCode;
    /**
     * Created empty in Init only on the GPS branch and replaced by the server list on a successful
     * load; the country picker opens only while this holds at least one entry.
     */
    private ArrayList<CountryCode> countryCodeList;
    private SpinAdapter adapter;
    EditText edt_search_di;
    /**
     * Written on the background thread and read in onPostExecute: true means the Address came from
     * the platform Geocoder, whose lines are split differently from the UIUtils.getAddress
     * fallback.
     */
    boolean isGeoCoder = false;
    String tmpTextCountryCode;
    /**
     * Text toasted after an upload: the server's "message", or the timeout text when the request
     * throws and no reply parses.
     */
    private String strMsg = "";

    /**
     * Shows the preview of the last image that passed the size check in onActivityResult.
     */
    @BindView(R.id.imgview_upload_pic)
    ImageView imgPic;

    /**
     * Request code that ties the gallery pick in uploadPic to its result in onActivityResult.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Set only after a pick passes the 2 MB check; createUser attaches this file only while
     * isImageSelect is true.
     */
    private String imgPath;
    private boolean isImageSelect = false;
    private TextView txt_sp_select;
    /**
     * ISO code used to preselect the spinner entry. It stays "IN" unless reverse geocoding
     * overwrites it before the country-code reply arrives.
     */
    private String countryCode = "IN";
    /**
     * Filtered results for the search dialog, reused and cleared on every keystroke.
     */
    ArrayList<CountryCode> tmpLisCcountryCode = new ArrayList<>();
    /**
     * Horizontal scroll offset captured once in onCreate.
     */
    private int x;

    /**
     * Only RESULT_CANCELED acts: it reopens the location dialog, so a refusal prompts again. The
     * other listed statuses and any unlisted string do nothing.
     */
    @Override
    public void onLocationDialogResponse(String status) {
        switch (status) {
            case "SUCCESS":
                break;
            case "RESOLUTION_REQUIRED":
                break;
            case "SETTINGS_CHANGE_UNAVAILABLE":
                break;
            case "RESULT_OK":
                break;
            case "RESULT_CANCELED":
                callLocationDialog();
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Init must run before the listeners below, because they are attached to views that Init
        // looks up.
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_register);
        Init();

        x = scroll_view_register.getScrollX();
        scroll_view_register.post(new Runnable() {
            @Override
            public void run() {
                scroll_view_register.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {
                        scroll_view_register.getScrollY();
                        int scrollX = x;
                    }
                });
            }
        });

        // Switch on hides the temporary block; switch off shows it again.
        tBtnSameAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llTempAddress.setVisibility(View.GONE);
                } else
                    llTempAddress.setVisibility(View.VISIBLE);
            }
        });
        // Marks the permanent address as the pick target so the next onResume writes into the
        // permanent fields. It passes the current coordinates, or "none" for an empty field; for
        // example, an empty latitude sends lat="none".
        imgCheckIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MapResult.setIsPerAddress(true);
                Intent mapIntent = new Intent(RegisterActivity.this, MapAddressActivity.class);
                mapIntent.putExtra("lat", (eTxtPerLat.getText().toString().length() > 0) ? eTxtPerLat.getText().toString() : "none");
                mapIntent.putExtra("lang", (eTxtPerLong.getText().toString().length() > 0) ? eTxtPerLong.getText().toString() : "none");
                hideKeyboard();
                startActivity(mapIntent);
            }
        });

        // Same as the permanent map button, but it clears isPerAddress so the geocoded result
        // fills the temporary fields.
        imgCheckInTemp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MapResult.setIsPerAddress(false);
                Intent mapIntent = new Intent(RegisterActivity.this, MapAddressActivity.class);
                mapIntent.putExtra("lat", (eTxtTempLat.getText().toString().length() > 0) ? eTxtTempLat.getText().toString() : "none");
                mapIntent.putExtra("lang", (eTxtTempLong.getText().toString().length() > 0) ? eTxtTempLong.getText().toString() : "none");
                hideKeyboard();
                startActivity(mapIntent);
            }
        });

        // Clears the "Enter first name" error that setValidation sets, as soon as any character is
        // typed.
        eTxtFirstName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (eTxtFirstName.getText().toString().length() > 0) {
                    eTxtFirstName.setError(null);
                }
            }
        });
        eTxtEmailId.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (eTxtEmailId.getText().toString().trim().length() > 0) {
                    if (!Patterns.EMAIL_ADDRESS.matcher(eTxtEmailId.getText().toString().trim()).matches()) {
                        eTxtEmailId.requestFocus();
                    } else {
                        eTxtEmailId.setError(null);
                    }
                } else
                    eTxtEmailId.setError(null);
            }
        });


        // Ignores taps until the country list has loaded, because the dialog filters that list.
        txt_sp_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countryCodeList != null && countryCodeList.size() > 0) {
                    showDialog(countryCodeList);
                }
            }
        });
    }

    @OnClick(R.id.tv_back)
    public void backToLogIn() {
        finish();
    }

    /**
     * A new task instance is made per tap, since an AsyncTask can execute only once; nothing is
     * sent when validation fails.
     */
    @OnClick(R.id.btn_register)
    public void createUser() {
        if (setValidation()) {
            new createUser().execute();
        }
    }

    /**
     * The chosen image comes back in onActivityResult under RESULT_LOAD_IMAGE.
     */
    @OnClick(R.id.imgbtn_upload)
    public void uploadPic() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
    }

    /**
     * Looks up every form view, prepares the device token, and on the GPS branch seeds MapResult
     * and starts the country-code load.
     */
    private void Init() {
        llTempAddress = (LinearLayout) findViewById(R.id.ll_temp_address);
        eTxtFirstName = (EditText) findViewById(R.id.etxt_firstname);
        eTxtLastName = (EditText) findViewById(R.id.etxt_lastname);
        eTxtMobileNo1 = (EditText) findViewById(R.id.etxt_mobile_no1);
        eTxtMobileNo2 = (EditText) findViewById(R.id.etxt_mobile_no2);
        eTxtEmailId = (EditText) findViewById(R.id.etxt_emailid);
        eTxtPerAddLine1 = (EditText) findViewById(R.id.etxt_per_address_line1);
        eTxtPerAddLine2 = (EditText) findViewById(R.id.etxt_per_address_line2);
        eTxtPerCity = (EditText) findViewById(R.id.etxt_per_address_city);
        eTxtPerState = (EditText) findViewById(R.id.etxt_per_address_state);
        eTxtPerCountry = (EditText) findViewById(R.id.etxt_per_address_country);
        eTxtPerPinCode = (EditText) findViewById(R.id.etxt_per_address_pincode);
        eTxtPerLat = (EditText) findViewById(R.id.etxt_per_address_lat);
        eTxtPerLong = (EditText) findViewById(R.id.etxt_per_address_long);
        eTxtTempAddLine1 = (EditText) findViewById(R.id.etxt_temp_address_line1);
        eTxtTempAddLine2 = (EditText) findViewById(R.id.etxt_temp_address_line2);
        eTxtTempCity = (EditText) findViewById(R.id.etxt_temp_address_city);
        eTxtTempState = (EditText) findViewById(R.id.etxt_temp_address_state);
        eTxtTempCountry = (EditText) findViewById(R.id.etxt_temp_address_country);
        eTxtTempPinCode = (EditText) findViewById(R.id.etxt_temp_address_pincode);
        eTxtTempLat = (EditText) findViewById(R.id.etxt_temp_address_lat);
        eTxtTempLong = (EditText) findViewById(R.id.etxt_temp_address_long);

        tBtnSameAddress = (Switch) findViewById(R.id.tbtn_temp_address);

        imgCheckIn = (ImageButton) findViewById(R.id.imgbtn_per_map);
        imgCheckInTemp = (ImageButton) findViewById(R.id.imgbtn_temp_map);
        spnrCountryCode = (Spinner) findViewById(R.id.spinner_country_code);
        txt_sp_select = (TextView) findViewById(R.id.txt_sp_select);

        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Ensures the session holds a push token before any registration is sent; createUser
        // repeats this check.
        strDeviceId = session.getRegisterId();
        if (strDeviceId.length() == 0) {
            String refreshToken = FirebaseInstanceId.getInstance().getToken();
            Log.e("Register", "refreshToken: " + refreshToken);
            session.setRegisterId(refreshToken);
        }

        // With a location available, the current position becomes MapResult's point and is shown
        // in the permanent coordinate fields. Country codes are fetched only on this branch.
        GPSTracker gps = new GPSTracker(this);
        if (gps.canGetLocation()) {
            try {
                double latitude = gps.getLatitude();
                double longitude = gps.getLongitude();

                LatLng mylatlng = new LatLng(latitude, longitude);
                // Setting isCheckIn makes the onResume that follows onCreate reverse-geocode this
                // point into the address selected by MapResult.isPerAddress.
                MapResult.setIsCheckIn(true);
                MapResult.setCheckinLatLng(mylatlng);
                MapResult.setLatitude(latitude);
                MapResult.setLongitude(longitude);
                Log.d("Your Location", "onResume ==> latitude:" + latitude + ", longitude: " + longitude);
                // The double is turned into text by string concatenation, for example 12.9716
                // becomes "12.9716".
                eTxtPerLat.setText(latitude + "");
                eTxtPerLong.setText(longitude + "");
            } catch (Exception e) {
                // A location read failure only skips prefilling; the country-code load below still
                // runs.
                e.printStackTrace();
            }
            Log.d("Device ID: ", strDeviceId);
            // Starts empty so the picker stays disabled until getCountriesCode replaces it.
            countryCodeList = new ArrayList<>();
            if (UIUtils.isOnline(RegisterActivity.this)) {
                getCountriesCode();
            } else {
                toast("Please check your network connectivity.");
            }
        } else {
            // Without a location the dialog asks for it; countryCodeList stays null on this path,
            // so the picker never opens.
            callLocationDialog();
        }

    }


    private boolean setValidation() {
        if (eTxtFirstName.getText().toString().trim().length() == 0) {
            eTxtFirstName.setError("Enter first name");
            eTxtFirstName.requestFocus();
            return false;
        } else if (eTxtMobileNo1.getText().toString().trim().length() == 0) {
            eTxtMobileNo1.setError("Enter Mobile Number");
            eTxtMobileNo1.requestFocus();
            return false;
        } else if (eTxtMobileNo1.getText().toString().length() < 6 || !Patterns.PHONE.matcher(eTxtMobileNo1.getText().toString().trim()).matches()) {
            eTxtMobileNo1.setError("Please enter a valid mobile number");
            eTxtMobileNo1.requestFocus();
            return false;
        } else if (eTxtEmailId.getText().toString().trim().length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(eTxtEmailId.getText().toString().trim()).matches()) {
            eTxtEmailId.setError("Enter valid email address");
            eTxtEmailId.requestFocus();
            return false;
        } else if (eTxtPerAddLine1.getText().toString().trim().length() == 0) {
            eTxtPerAddLine1.setError("Enter Address Line 1");
            eTxtPerAddLine1.requestFocus();
            return false;
        } else if (eTxtPerCity.getText().toString().trim().length() == 0) {
            eTxtPerCity.setError("Enter City Name");
            eTxtPerCity.requestFocus();
            return false;
        } else if (eTxtPerState.getText().toString().trim().length() == 0) {
            eTxtPerState.setError("Enter State Name");
            eTxtPerState.requestFocus();
            return false;
        } else if (eTxtPerCountry.getText().toString().trim().length() == 0) {
            eTxtPerCountry.setError("Enter Country Name");
            eTxtPerCountry.requestFocus();
            return false;
        } else if (!tBtnSameAddress.isChecked()) {
            if (eTxtTempAddLine1.getText().toString().trim().length() == 0) {
                eTxtTempAddLine1.setError("Enter Address Line 1");
                eTxtTempAddLine1.requestFocus();
                return false;
            } else if (eTxtTempAddLine2.getText().toString().trim().length() == 0) {
                eTxtTempAddLine2.setError("Enter Address Line 2");
                eTxtTempAddLine2.requestFocus();
                return false;
            } else if (eTxtTempCity.getText().toString().trim().length() == 0) {
                eTxtTempCity.setError("Enter City Name");
                eTxtTempCity.requestFocus();
                return false;
            } else if (eTxtTempState.getText().toString().trim().length() == 0) {
                eTxtTempState.setError("Enter State Name");
                eTxtTempState.requestFocus();
                return false;
            } else if (eTxtTempCountry.getText().toString().trim().length() == 0) {
                eTxtTempCountry.setError("Enter Country Name");
                eTxtTempCountry.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Runs after onCreate and after returning from MapAddressActivity. It acts only when a new
     * point is pending in MapResult and the device is online, reverse-geocoding off the main
     * thread and filling one address block.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MapResult.isCheckIn() && cd.isConnectingToInternet()) {
            // Reset before the task starts, so a stale true from an earlier lookup cannot change
            // how this result's lines are parsed.
            isGeoCoder = false;
            new AsyncTask<Void, Void, Address>() {
                @Override
                protected Address doInBackground(Void... voids) {
                    try {
                        Geocoder geocoder = new Geocoder(RegisterActivity.this, Locale.getDefault());
                        // Asks for at most one match for the pending point.
                        List<Address> addresses = geocoder.getFromLocation(MapResult.getLatitude(), MapResult.getLongitude(), 1);
                        if (addresses != null && addresses.size() > 0) {
                            isGeoCoder = true;
                            return addresses.get(0);
                        } else {
                            // With no Geocoder match, UIUtils.getAddress supplies the Address;
                            // isGeoCoder stays false, so its lines are used as they are.
                            return UIUtils.getAddress(MapResult.getLatitude() + "", MapResult.getLongitude() + "");
                        }
                    } catch (Exception e) {
                        Log.e("Register activity", "exp==" + e);
                        // A Geocoder exception also falls back to UIUtils.getAddress.
                        return UIUtils.getAddress(MapResult.getLatitude() + "", MapResult.getLongitude() + "");
                    }
                }

                @Override
                protected void onPostExecute(Address returnAddress) {
                    super.onPostExecute(returnAddress);

                    if (returnAddress != null) {
                        try {
                            String addressLine1 = "";
                            String addressLine2 = "";
                            if (isGeoCoder) {
                                if (returnAddress.getAddressLine(1) != null && returnAddress.getAddressLine(1).toString().length() > 0) {
                                    addressLine1 = returnAddress.getAddressLine(0);
                                    addressLine2 = returnAddress.getAddressLine(1);
                                } else {
                                    String tmplist[] = returnAddress.getAddressLine(0).split("\\,");
                                    if (tmplist != null && tmplist.length > 3) {
                                        int length = tmplist.length - 2;
                                        for (int i = 0; i < length; i++) {
                                            if (length == 2) {
                                                addressLine1 = tmplist[0];
                                                addressLine2 = tmplist[1];
                                            } else {
                                                addressLine1 = tmplist[0] + ", " + tmplist[1];
                                                if (i > 1) {
                                                    if (i == 2)
                                                        addressLine2 = tmplist[i];
                                                    else
                                                        addressLine2 = addressLine2 + ", " + tmplist[i];
                                                }

                                            }
                                        }

                                    } else if (tmplist.length == 2 || tmplist.length == 3) {
                                        // Two or three pieces give p0 and p1; a third piece is
                                        // dropped.
                                        addressLine1 = tmplist[0];
                                        addressLine2 = tmplist[1];
                                    } else {
                                        // A line with no comma yields empty address lines, but the
                                        // city, state and country below are still filled.
                                        addressLine1 = "";
                                        addressLine2 = "";
                                    }
                                }

                            } else {
                                addressLine1 = returnAddress.getAddressLine(0);
                                addressLine2 = returnAddress.getAddressLine(1);
                            }
                            String state = returnAddress.getAdminArea();
                            String distric = returnAddress.getSubAdminArea();
                            String country = returnAddress.getCountryName();
                            String PostalCode = returnAddress.getPostalCode();
                            // Overwrites the default ISO code; the spinner preselection in
                            // getCountriesCode uses it only if this runs before that reply.
                            countryCode = returnAddress.getCountryCode();
                            // Spaces are removed from country and state, so "United Kingdom"
                            // becomes "UnitedKingdom". A null becomes "".
                            country = (country != null) ? country.replace(" ", "") : "";
                            state = (state != null) ? state.replace(" ", "") : "";
                            // The city uses the sub-admin area, or the locality when that is
                            // missing.
                            if (distric == null) {
                                distric = returnAddress.getLocality();
                            }
                            // The block is chosen by the flag the map button set; the coordinates
                            // are always MapResult's point.
                            if (MapResult.isPerAddress()) {

                                eTxtPerLat.setText(MapResult.getLatitude() + "");
                                eTxtPerLong.setText(MapResult.getLongitude() + "");
                                eTxtPerAddLine1.setText(addressLine1);
                                eTxtPerAddLine2.setText(addressLine2);
                                eTxtPerCity.setText(distric);
                                eTxtPerState.setText(state);
                                eTxtPerCountry.setText(country);
                                eTxtPerPinCode.setText(PostalCode);
                            } else {
                                eTxtTempLat.setText(MapResult.getLatitude() + "");
                                eTxtTempLong.setText(MapResult.getLongitude() + "");
                                eTxtTempAddLine1.setText(addressLine1);
                                eTxtTempAddLine2.setText(addressLine2);
                                eTxtTempCity.setText(distric);
                                eTxtTempState.setText(state);
                                eTxtTempCountry.setText(country);
                                eTxtTempPinCode.setText(PostalCode);
                            }
                        } catch (Exception exp) {
                            // Any failure while filling leaves the fields partly set and is only
                            // logged.
                            Log.e("RegisterAct", "exp==" + exp);
                        }

                    }
                    // Cleared even when no address came back, so the same point is not looked up
                    // again on a later resume.
                    MapResult.setIsCheckIn(false);

                }
            }.execute();
        }

    }

    /**
     * Upload task: onPreExecute shows the progress dialog and checks the token. doInBackground
     * builds and posts the multipart form, then parses the reply into isRespond and strMsg, and
     * onPostExecute acts on them.
     */
    public class createUser extends AsyncAPICommons {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(RegisterActivity.this, 5);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            // Repeats the token check so the DeviceID part reads a non-empty session value when a
            // token is available.
            strDeviceId = session.getRegisterId();
            if (strDeviceId.length() == 0) {
                String refreshToken = FirebaseInstanceId.getInstance().getToken();
                Log.e("Register", "refreshToken: " + refreshToken);
                session.setRegisterId(refreshToken);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String jsonStr = "";
            // Cleared so an earlier success cannot carry over into this attempt.
            isRespond = false;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(CREATE_USER);
                MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // The image goes in a part named "File" only after a pick passed the size check.
                if (isImageSelect) {
                    FileBody Image = new FileBody(new File(imgPath));
                    Log.d("Image", "Uploaded");
                    mpEntity.addPart("File", Image);
                }

                // The three objects become separate string parts: UserDetails, PermanentAddress
                // and TemporaryAddress.
                JSONObject jObjUserDetails = new JSONObject();
                JSONObject jObjPermanentAdd = new JSONObject();
                JSONObject jObjTempAdd = new JSONObject();

                try {
                    jObjUserDetails.put("EmailID", eTxtEmailId.getText().toString().trim());
                    // Names and address text pass through UIUtils.convertToUTF; email, phone
                    // numbers, pincode and coordinates are sent as typed.
                    jObjUserDetails.put("FirstName", UIUtils.convertToUTF(eTxtFirstName.getText().toString().trim()));
                    jObjUserDetails.put("LastName", UIUtils.convertToUTF(eTxtLastName.getText().toString().trim()));
                    jObjUserDetails.put("MobileNo1", eTxtMobileNo1.getText().toString().trim());
                    jObjUserDetails.put("MobileNo2", eTxtMobileNo2.getText().toString().trim());
                    jObjUserDetails.put("DeviceID", session.getRegisterId());
                    // The spinner's adapter is built from countryCodeList, so its position indexes
                    // that list. An out-of-range position, such as -1 with nothing selected or
                    // positions from an empty list, omits CountryCode.
                    int ccPos = spnrCountryCode.getSelectedItemPosition();
                    if (countryCodeList != null && ccPos >= 0 && ccPos < countryCodeList.size()) {
                        jObjUserDetails.put("CountryCode", countryCodeList.get(ccPos).getCountryCode());
                    }

                    jObjPermanentAdd.put("Country", UIUtils.convertToUTF(eTxtPerCountry.getText().toString().trim()));
                    jObjPermanentAdd.put("State", UIUtils.convertToUTF(eTxtPerState.getText().toString().trim()));
                    jObjPermanentAdd.put("City", UIUtils.convertToUTF(eTxtPerCity.getText().toString().trim()));
                    jObjPermanentAdd.put("AddressLine1", UIUtils.convertToUTF(eTxtPerAddLine1.getText().toString().trim()));
                    jObjPermanentAdd.put("AddressLine2", UIUtils.convertToUTF(eTxtPerAddLine2.getText().toString().trim()));
                    jObjPermanentAdd.put("Pincode", eTxtPerPinCode.getText().toString().trim());
                    // These keys go to the server exactly as spelled, "Lattitude" included;
                    // renaming one changes the request.
                    jObjPermanentAdd.put("Lattitude", eTxtPerLat.getText().toString().trim());
                    jObjPermanentAdd.put("Longitude", eTxtPerLong.getText().toString().trim());

                    if (!tBtnSameAddress.isChecked()) {
                        jObjTempAdd.put("Country", UIUtils.convertToUTF(eTxtTempCountry.getText().toString().trim()));
                        jObjTempAdd.put("State", UIUtils.convertToUTF(eTxtTempState.getText().toString().trim()));
                        jObjTempAdd.put("City", UIUtils.convertToUTF(eTxtTempCity.getText().toString().trim()));
                        jObjTempAdd.put("AddressLine1", UIUtils.convertToUTF(eTxtTempAddLine1.getText().toString().trim()));
                        jObjTempAdd.put("AddressLine2", UIUtils.convertToUTF(eTxtTempAddLine2.getText().toString().trim()));
                        jObjTempAdd.put("Pincode", eTxtTempPinCode.getText().toString().trim());
                        jObjTempAdd.put("Lattitude", eTxtTempLat.getText().toString().trim());
                        jObjTempAdd.put("Longitude", eTxtTempLong.getText().toString().trim());
                    } else {
                        // With the switch on, the temporary part is the same object as the
                        // permanent part, so both parts carry identical JSON.
                        jObjTempAdd = jObjPermanentAdd;
                    }
                } catch (JSONException e) {
                    // A failed put leaves the objects partly filled, and the request is still sent
                    // with them.
                    e.printStackTrace();
                }
                // Fixed application identifier part, sent on every registration.
                mpEntity.addPart("Application", new StringBody("SalesPro"));
                // Each JSON text passes through UIUtils.removeSlash before it becomes a string
                // part.
                mpEntity.addPart("UserDetails", new StringBody(UIUtils.removeSlash(jObjUserDetails.toString())));
                mpEntity.addPart("PermanentAddress", new StringBody(UIUtils.removeSlash(jObjPermanentAdd.toString())));
                mpEntity.addPart("TemporaryAddress", new StringBody(UIUtils.removeSlash(jObjTempAdd.toString())));

                post.setEntity(mpEntity);
                Log.d("RegisterActivity", "response==> " + "SalesPro");
                Log.d("RegisterActivity", "response==> " + jObjUserDetails.toString());
                Log.d("RegisterActivity", "response==> " + jObjPermanentAdd.toString());
                Log.d("RegisterActivity", "response==> " + jObjTempAdd.toString());
                Log.d("RegisterActivity", "response==> " + mpEntity);
                // Blocking call, run on the task's background thread.
                HttpResponse httpResponse = client.execute(post);

                // The reply lines are joined without newlines. The finally block closes the reader
                // and shuts down the client's connections even if reading fails.
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                try {
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        jsonStr += line;
                    }
                } finally {
                    reader.close();
                    client.getConnectionManager().shutdown();
                }
                // writing response to log
                Log.d("RegisterActivity", "==" + jsonStr);
            } catch (Exception e) {
                Log.e("RegisterActivity", "exp==" + e);
                e.printStackTrace();
                // Any failure in building, sending or reading sets the timeout text; jsonStr keeps
                // whatever was read so far.
                strMsg = "Connection Timeout, Please try again";
            }

            if (jsonStr != null) {
                try {
                    // An empty reply throws a JSONException here, so strMsg keeps the timeout text
                    // and isRespond stays false.
                    JSONObject jso = new JSONObject(jsonStr);
                    // The message is read before the status, so a reply without "message" throws
                    // first and its status is never checked.
                    strMsg = jso.getString("message");
                    Log.d("RegisterActivity", "Message ==> " + jso.getString("message"));
                    // The match is case-sensitive: "success" counts as a failure here, unlike the
                    // country-code check, which ignores case.
                    if (jso.getString("status").equals("Success")) {
                        isRespond = true;
                    } else {
                        Log.d("Message", jso.getString("message"));
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", e + "");
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }


            // The result travels through isRespond and strMsg rather than the return value.
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            toast("Connection Timeout, Please try again");
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed first on both outcomes.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (isRespond) {
                // Only a successful registration closes the screen; the toast still shows after
                // finish because Toast is not tied to the activity window.
                finish();
                Toast.makeText(RegisterActivity.this, strMsg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RegisterActivity.this, strMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/Home item closes the screen like the back link; other items go to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // When an Image is picked
            if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String pickedPath;
                try {
                    // Only the first row of the query is read; the cursor is closed whatever
                    // happens.
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    pickedPath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
                Log.d("img path", pickedPath);
                File file = new File(pickedPath);
                TypedFile typedFile = new TypedFile("image/*", file);
                long fileSize = typedFile.length();
                // The limit is 2 * 1024 * 1024 = 2,097,152 bytes: a file of exactly that size is
                // accepted, and one byte more is rejected. A rejection keeps any earlier accepted
                // pick.
                if (fileSize > 2L * 1024 * 1024) {
                    toast(R.string.maximum_file_should_be);
                    return;
                }
                // The preview decodes the file at full size.
                imgPic.setImageBitmap(BitmapFactory.decodeFile(pickedPath));

                // The path and flag are set only after the size check, so createUser never
                // attaches a rejected file.
                imgPath = pickedPath;
                isImageSelect = true;
            } else {
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any failure, such as a null cursor, only shows a toast; the earlier pick, if any, is
            // kept.
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows pDialog and fetches country codes with the session's user ID and token through
     * RetrofitAPICommons. On success it fills countryCodeList and the spinner and preselects the
     * entry whose ISO matches countryCode; every path dismisses the dialog.
     */
    private void getCountriesCode() {
        pDialog = new ProgressDialog(RegisterActivity.this, 5);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        try {
            Call<CountryCodeResult> statesResultCall = RetrofitClient.getCommonService(getApplicationContext())
                    .getCountryCode(session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(statesResultCall, new Callback<CountryCodeResult>() {
                @Override
                public void onResponse(Call<CountryCodeResult> call, Response<CountryCodeResult> response) {
                    try {
                        // A null body throws inside this try, and the catch still dismisses the
                        // dialog.
                        CountryCodeResult res = response.body();
                        if (res.getStatus().equalsIgnoreCase("Success")) {
                            // An empty success list leaves the earlier list and spinner unchanged.
                            if (res.getData() != null && res.getData().size() > 0) {
                                countryCodeList = res.getData();
                                adapter = new SpinAdapter(RegisterActivity.this, countryCodeList, R.layout.custom_dropdown_text);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spnrCountryCode.setAdapter(adapter);
                                // Case-insensitive ISO match; the first match is selected, so with
                                // the default "IN" the "in" entry is chosen.
                                for (int i = 0; i < countryCodeList.size(); i++) {
                                    if (countryCodeList.get(i).getIso().equalsIgnoreCase(countryCode)) {
                                        spnrCountryCode.setSelection(i);
                                        break;
                                    }
                                }
                            }
                        } else if (res.getStatus().equalsIgnoreCase("Error")) {
                            // An "Error" status toasts the server message; other statuses are
                            // silent.
                            toast("" + res.getMessage());
                        }

                        if (pDialog != null && pDialog.isShowing())
                            pDialog.dismiss();
                    } catch (Exception e) {
                        Log.d("", "Exception: " + e);

                        if (pDialog != null && pDialog.isShowing())
                            pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<CountryCodeResult> call, Throwable t) {

                    // On a network failure the list stays as it was, empty after Init, so the
                    // picker stays disabled.
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // A failure while building the call also dismisses the dialog.
            e.printStackTrace();

            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }

    /**
     * Searchable, non-cancellable picker over the given list (the parameter hides the field of the
     * same name). A pick sets the spinner, which is what createUser reads.
     */
    private void showDialog(final ArrayList<CountryCode> countryCodeList) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llCloseSearchBar = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        edt_search_di = (EditText) dialog.findViewById(R.id.etxt_searchbar);

        final ListView lv = (ListView) dialog.findViewById(R.id.list_contacts);

        TextView tvRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        // The refresh control of the shared dialog layout is not used here.
        tvRefresh.setVisibility(View.GONE);

        if (countryCodeList != null && countryCodeList.size() > 0) {
            // The adapter field now points to the dialog's adapter; the spinner keeps the adapter
            // it was given.
            adapter = new SpinAdapter(this, countryCodeList, R.layout.custom_dropdown_text);
            lv.setAdapter(adapter);
        }

        // close btn click
        llCloseSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        edt_search_di.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke refilters by case-insensitive substring on the display name or
                // country code. For example, "91" keeps entries whose code contains 91, and "ind"
                // keeps names containing "ind"; blank text restores the full list.
                tmpTextCountryCode = edt_search_di.getText().toString().trim() + "";
                // Cleared first so results from earlier keystrokes do not pile up.
                tmpLisCcountryCode.clear();
                if (countryCodeList != null && countryCodeList.size() > 0) {
                    if (tmpTextCountryCode.length() > 0) {
                        for (int i3 = 0; i3 < countryCodeList.size(); i3++) {
                            if (countryCodeList.get(i3).getNiceName().toLowerCase().contains(tmpTextCountryCode.toLowerCase()) || countryCodeList.get(i3).getCountryCode().toLowerCase().contains(tmpTextCountryCode.toLowerCase())) {
                                tmpLisCcountryCode.add(countryCodeList.get(i3));
                            }
                        }
                        // The old adapter may be backed by the list just refilled, so it is
                        // notified before being replaced by a new adapter on the filtered list.
                        adapter.notifyDataSetChanged();
                        adapter = new SpinAdapter(RegisterActivity.this, tmpLisCcountryCode, R.layout.custom_dropdown_text);
                        lv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                        adapter = new SpinAdapter(RegisterActivity.this, countryCodeList, R.layout.custom_dropdown_text);
                        lv.setAdapter(adapter);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The clicked item comes from the current, possibly filtered, adapter and is mapped back
        // by ID to its index in the full list. For example, the first filtered row with full-list
        // index 98 sets spinner position 98.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                CountryCode station = new CountryCode();
                station = (CountryCode) adapterView.getAdapter().getItem(i);

                if (RegisterActivity.this.countryCodeList != null && RegisterActivity.this.countryCodeList.size() > 0) {
                    for (int j = 0; j < RegisterActivity.this.countryCodeList.size(); j++) {
                        if (RegisterActivity.this.countryCodeList.get(j).getID() == station.getID()) {
                            RegisterActivity.this.spnrCountryCode.setSelection(j);
                        }
                    }
                }
            }
        });
        dialog.show();
    }
}
