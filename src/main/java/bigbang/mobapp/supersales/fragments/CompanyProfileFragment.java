/*
 * Edits an existing company's profile and saves it to a server. init fills the country spinner
 * from the local database and requests the time zone and currency lists. When the session holds
 * company JSON, init switches to edit mode and fills the form: the address of type 1 goes to the
 * fixed fields, and each other address gets an inflated row. Map buttons open MapAddressActivity,
 * and onResume geocodes the returned point into the fixed fields or into the row held by the
 * eTxtTemp* fields. Save runs setValidation, which also builds addressList, then addCompanyDetail
 * posts everything as multipart and stores the reply in the session.
 */
package bigbang.mobapp.supersales.fragments;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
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
import android.provider.MediaStore;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.MapAddressActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.UploadImageActivity;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CountryCode;
import bigbang.mobapp.supersales.results.Currency;
import bigbang.mobapp.supersales.results.CurrencyResult;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.MapResult;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TimeZone;
import bigbang.mobapp.supersales.results.TimeZoneResult;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on inherited members it does not declare (cd, db, session, toast, longToast,
 * hideKeyboard, setAppFont), so those must be ready by the time onCreateView runs.
 */
public class CompanyProfileFragment extends BaseFragment {

    /**
     * ButterKnife assigns these view fields in onCreateView, so they stay null until bind runs.
     * init and every listener below depend on that order.
     */
    @BindView(R.id.etxt_company_name)
    EditText eTxtName;
    @BindView(R.id.etxt_company_mobile)
    EditText eTxtMobile;
    @BindView(R.id.etxt_company_landline)
    EditText eTxtLandLine;
    @BindView(R.id.etxt_company_email)
    EditText eTxtEmail;
    @BindView(R.id.etxt_company_description)
    EditText eTxtDescription;
    @BindView(R.id.etxt_company_brand)
    EditText etxt_company_brand;
    @BindView(R.id.etxt_company_add_line1)
    EditText eTxtAddLine1;
    @BindView(R.id.etxt_company_add_line2)
    EditText eTxtAddLine2;
    @BindView(R.id.etxt_company_add_city)
    EditText eTxtCity;
    @BindView(R.id.etxt_company_add_state)
    EditText eTxtState;
    @BindView(R.id.etxt_company_add_country)
    EditText eTxtCountry;
    @BindView(R.id.etxt_company_add_lat)
    EditText eTxtLat;
    @BindView(R.id.etxt_company_add_long)
    EditText eTxtLong;
    @BindView(R.id.etxt_company_add_pincode)
    EditText eTxtPincode;
    @BindView(R.id.tv_delete_company)
    TextView tvDeleteCompany;
    @BindView(R.id.txt_address_id)
    TextView txtAddressID;
    @BindView(R.id.imgbtn_per_map)
    ImageButton imgCheckIn;
    @BindView(R.id.spin_company_type)
    Spinner spinCompanyType;
    @BindView(R.id.txt_change_logo)
    TextView txtChangeLogo;
    @BindView(R.id.btn_company_submit)
    Button btnSave;
    @BindView(R.id.imgview_company_logo)
    ImageView imgLogo;
    @BindView(R.id.tv_company_type)
    TextView tvCompanyType;
    @BindView(R.id.ll_company_type)
    LinearLayout llCompanyType;
    @BindView(R.id.ll_company_address)
    LinearLayout llAddAddress;
    @BindView(R.id.etxt_check_radius)
    EditText eTxtCheckRadius;
    @BindView(R.id.spinner_country_code)
    Spinner spinner_country_code;
    @BindView(R.id.rl_com_detail)
    RelativeLayout rlComDetail;
    @BindView(R.id.progressBar_company)
    ProgressBar progressBar;
    @BindView(R.id.txt_sp_select)
    TextView txt_sp_select;
    /**
     * Starts as the country spinner's adapter in init. showDialog later reassigns this field to
     * the dialog list's adapter, but the spinner keeps the instance it was given.
     */
    SpinAdapter adapter;
    @BindView(R.id.spinner_timezone)
    Spinner spinner_timezone;
    @BindView(R.id.txt_timezone_select)
    TextView txt_timezone_select;
    /**
     * Time zone spinner adapter, built when the time zone list arrives; showDialogForTimeZone
     * reassigns it for its own list.
     */
    SpinAdapter adapterTimeZone;
    @BindView(R.id.txt_currency_select)
    TextView txt_currency_select;
    @BindView(R.id.spinner_currency)
    Spinner spinner_currency;
    @BindView(R.id.rl_device_approval)
    RelativeLayout rlDeviceApproval;
    /**
     * Mirrors disableOtherLogin: a value of 1 checks the switch, and a checked switch is sent back
     * as 1, otherwise 0.
     */
    @BindView(R.id.tbtn_device_approval)
    Switch tBtnDeviceApproval;
    @BindView(R.id.tbtn_key_customer)
    Switch tBtnKeyCust;

    /**
     * Set to true in doInBackground only when the reply status is "Success", and read in
     * onPostExecute. It is reset to false at the start of every submit, so an earlier success does
     * not carry over.
     */
    private boolean isRespond;
    /**
     * Rebuilt by setValidation on each pass that gets past the fixed-address checks. It holds the
     * fixed address first, then one map per extra row in child order, and addCompanyDetail
     * serializes it.
     */
    private ArrayList<HashMap<String, String>> addressList;
    /**
     * Request code shared by the logo tap and the gallery pick; onActivityResult does not look at
     * it.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Text shown after a submit: the server's "message" field, or a timeout message when the
     * request throws.
     */
    private String strMsg;
    private static final String UPDATE_COMPANY_DETAIL = "https://sales-api.example:8080/commonServices/updateCompany";
    private String imgPath;
    /**
     * One progress dialog field shared by submit, delete and time-zone loading. Each flow replaces
     * the reference, so only the most recent dialog can be dismissed through it.
     */
    private ProgressDialog pDialog;
    /**
     * Point at the widgets of one extra address row: the last row inflated, or the row whose map
     * button was tapped (setTempRow). onResume writes the geocoded address into whichever row
     * these reference.
     */
    private EditText eTxtTempCountry, eTxtTempState, eTxtTempCity, eTxtTempAddLine1, eTxtTempAddLine2, eTxtTempPincode;
    private EditText eTxtTempLat, eTxtTempLong;
    private TextView txtTempAddID;
    private ImageButton imgTempCheckIn;
    /**
     * Set to "C" in init. Together with strClassName, it enables edit mode, picks the update
     * endpoint and decides whether the reply is stored in the session.
     */
    private String strCompanyType;
    private String strClassName;
    private boolean isImageSelect = false;
    /**
     * compTypeID is sent as CompanyTypeID and equals spinner position + 1, so position 0 sends 1.
     * compAddType starts at 1 and is set to position + 2 by the row type spinners.
     */
    private int compTypeID = 0, compAddType = 1;
    /**
     * Both hold the company's ID: first from the session JSON in init, then from a successful save
     * reply. id is passed to the upload screen, and companyID is stored with the setup flag in
     * onPostExecute.
     */
    private int companyID = 0;
    /**
     * Becomes true once company JSON from the session has been loaded. It adds "ID" to the company
     * JSON and "AddressID" to every address map.
     */
    private Boolean isCompanyEdit = false;
    ArrayList<CountryCode> countryCodeList;
    private String TAG = getClass().getSimpleName();
    /**
     * Time zone id used to preselect the spinner and sent when the time zone list never loaded. In
     * edit mode it is replaced by the company's timeZoneID.
     */
    int timeZoneId = 194;
    /**
     * Set only when the platform Geocoder returned a result. It tells onPostExecute whether to
     * split the first address line itself.
     */
    boolean isGeoCoder = false;
    /**
     * Search field of the currently open country dialog; tmpLisCcountryCode is reused as the
     * filtered list on every keystroke.
     */
    EditText edt_search_di;
    ArrayList<CountryCode> tmpLisCcountryCode = new ArrayList<>();
    String tmpTextCountryCode;

    /**
     * timeZoneList is the full list from the server and stays null until a non-empty list arrives.
     * tmpListTimeZone holds the search matches.
     */
    ArrayList<TimeZone> timeZoneList, tmpListTimeZone = new ArrayList<>();
    EditText edt_search_tz;
    String tmpTextTimeZone;

    /**
     * Currency id used to preselect the spinner and sent when the currency list never loaded. In
     * edit mode it is replaced by currencyID.
     */
    long currencyId = 98;
    ArrayList<Currency> currencyList, tmpListCurrency = new ArrayList<>();
    SpinAdapter adapterCurrency;
    String tmpTextCurrency;
    /**
     * Company ID passed to UploadImageActivity. It stays 0 until company data is loaded.
     */
    private int id = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate without attaching; the fragment host adds the returned view itself.
        View convertView = inflater.inflate(R.layout.fragment_company_profile, container, false);
        ButterKnife.bind(this, convertView);
        // Applies the bundled Roboto font to every view under the root before the fields are
        // filled.
        ViewGroup rootView = (ViewGroup) convertView.getRootView();
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont(rootView, face);

        // Must run after ButterKnife.bind because it writes into the bound views and sets up edit
        // mode, which the save path depends on.
        init();

        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setValidation both checks the form and fills addressList, so the async save
                // starts only when the address list is fresh.
                if (setValidation()) {
                    new addCompanyDetail().execute();
                }
            }
        });

        imgCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells onResume that the coming map result belongs to the fixed primary address
                // fields, not to an extra row.
                MapResult.setIsPerAddress(true);
                Intent intent = new Intent(getActivity(), MapAddressActivity.class);
                String lat, lang;
                // An empty coordinate field is passed as the text "none", so the map screen
                // receives a value even when no position was saved.
                lat = eTxtLat.getText().toString().length() > 0 ? eTxtLat.getText().toString() : "none";
                lang = eTxtLong.getText().toString().length() > 0 ? eTxtLong.getText().toString() : "none";
                intent.putExtra("lat", lat);
                intent.putExtra("lang", lang);
                hideKeyboard();
                startActivity(intent);
            }
        });

        spinCompanyType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Spinner positions start at 0 and type ids at 1. For example, selecting the third
                // entry (position 2) gives compTypeID 3.
                compTypeID = position + 1;
                Log.e("SpinCompany Type", "" + compTypeID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        imgLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the upload screen with the type and the current id. Its result only makes
                // onActivityResult reload the logo from the session.
                Intent intent = new Intent(getActivity(), UploadImageActivity.class);
                intent.putExtra("Type", strCompanyType);
                intent.putExtra("ID", id);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
            }
        });

        // A full-editor input connection on the mobile field, used to send a delete key event into
        // it programmatically.
        final BaseInputConnection tfInputMobileNo = new BaseInputConnection(eTxtMobile, true);

        eTxtMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // A leading zero is removed again right away
                if (eTxtMobile.getText().toString().length() == 1 && eTxtMobile.getText().toString().equalsIgnoreCase("0")) {
                    tfInputMobileNo.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // The error is cleared only once the text has at least 6 characters and
                    // matches Patterns.PHONE, the same rule setValidation applies on save.
                    if (eTxtMobile.getText().toString().length() >= 6 && Patterns.PHONE.matcher(eTxtMobile.getText().toString().trim()).matches())
                        eTxtMobile.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        eTxtName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // The following watchers each clear their field's error as soon as any text is
                // typed. The errors themselves are set by setValidation.
                if (eTxtName.getText().toString().length() > 0)
                    eTxtName.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        eTxtEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Checks the email on every keystroke: a non-empty text that fails
                // Patterns.EMAIL_ADDRESS shows an error and takes focus. Empty or valid text
                // clears the error, because email is optional.
                if (eTxtEmail.getText().toString().trim().length() > 0) {
                    if (!Patterns.EMAIL_ADDRESS.matcher(eTxtEmail.getText().toString().trim()).matches()) {
                        eTxtEmail.setError("Enter valid email address");
                        eTxtEmail.requestFocus();
                    } else {
                        eTxtEmail.setError(null);
                    }
                } else {
                    eTxtEmail.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        eTxtAddLine1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (eTxtAddLine1.getText().toString().length() > 0)
                    eTxtAddLine1.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        eTxtAddLine2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (eTxtAddLine2.getText().toString().length() > 0)
                    eTxtAddLine2.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        eTxtCity.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (eTxtCity.getText().toString().length() > 0)
                    eTxtCity.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        eTxtState.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (eTxtState.getText().toString().length() > 0)
                    eTxtState.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        eTxtPincode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (eTxtPincode.getText().toString().length() > 0)
                    eTxtPincode.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        eTxtCountry.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (eTxtCountry.getText().toString().length() > 0)
                    eTxtCountry.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // The country picker opens only after countries were loaded from the database. With an
        // empty list the tap does nothing.
        txt_sp_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countryCodeList != null && countryCodeList.size() > 0) {
                    showDialog(countryCodeList);
                }
            }
        });
        // The time zone picker opens only after the server list arrived, because timeZoneList
        // stays null until then.
        txt_timezone_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeZoneList != null && timeZoneList.size() > 0) {
                    showDialogForTimeZone(timeZoneList);
                }
            }
        });

        txt_currency_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currencyList != null && currencyList.size() > 0)
                    showDialogForCurrency(currencyList);
            }
        });

        return convertView;
    }

    /**
     * Asks for confirmation only when connected. deleteCompany then calls the server and logs the
     * user out on success.
     */
    @OnClick(R.id.tv_delete_company)
    public void delCompany() {
        if (cd.isConnectingToInternet()) {
            new AlertDialog.Builder(getActivity()).setTitle("Think Twice..!!")
                    .setMessage("Are you sure you want to delete company.")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteCompany();
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        } else {
            Snackbar.make(rlComDetail, "Please check your network connectivity.", Snackbar.LENGTH_SHORT).show();
        }


    }

    /**
     * Opens the system gallery for an image. init hides this label, so the logo image is the
     * visible way to change the logo.
     */
    @OnClick(R.id.txt_change_logo)
    public void setUploadImg() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    /**
     * Adds an empty extra address row at the top of llAddAddress and points the eTxtTemp* fields
     * at it.
     */
    @OnClick(R.id.ll_company_address)
    public void addAddress() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent; its layout params come from llAddAddress.addView below.
        final View addView = inflater.inflate(R.layout.row_address_detail, null);
        ImageButton removeAddress = (ImageButton) addView.findViewById(R.id.imgbtn_remove_address);
        Spinner spinAddressType = (Spinner) addView.findViewById(R.id.spin_row_add_type);
        eTxtTempCountry = (EditText) addView.findViewById(R.id.etxt_row_add_country);
        eTxtTempState = (EditText) addView.findViewById(R.id.etxt_row_add_state);
        eTxtTempCity = (EditText) addView.findViewById(R.id.etxt_row_add_city);
        eTxtTempAddLine1 = (EditText) addView.findViewById(R.id.etxt_row_add_line1);
        eTxtTempAddLine2 = (EditText) addView.findViewById(R.id.etxt_row_add_line2);
        eTxtTempPincode = (EditText) addView.findViewById(R.id.etxt_row_add_pincode);
        imgTempCheckIn = (ImageButton) addView.findViewById(R.id.imgbtn_temp_map);
        txtTempAddID = (TextView) addView.findViewById(R.id.txt_row_add_id);
        eTxtTempLat = (EditText) addView.findViewById(R.id.etxt_row_add_lat);
        eTxtTempLong = (EditText) addView.findViewById(R.id.etxt_row_add_long);

        // Removing a row takes it out of the layout, so setValidation no longer sees or sends it.
        removeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setMessage("Are you sure you want to delete this address.")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((LinearLayout) addView.getParent()).removeView(addView);
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });

        spinAddressType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Extra address types start at 2 because type 1 is the fixed primary address.
                // Position 0 gives 2 and position 2 gives 4.
                compAddType = position + 2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        imgTempCheckIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MapResult.setIsPerAddress(false);
                // Re-points the eTxtTemp* fields at this row before the map opens. Without it, the
                // geocoded result would land in whichever row was inflated last.
                setTempRow(addView);
                Intent intent = new Intent(getActivity(), MapAddressActivity.class);
                String lat, lang;
                lat = eTxtTempLat.getText().toString().length() > 0 ? eTxtTempLat.getText().toString() : "none";
                lang = eTxtTempLong.getText().toString().length() > 0 ? eTxtTempLong.getText().toString() : "none";
                intent.putExtra("lat", lat);
                intent.putExtra("lang", lang);
                hideKeyboard();
                startActivity(intent);
            }
        });

        // Index 0 puts the newest row first. setValidation reads the children in this order, so
        // new rows come right after the primary address in addressList.
        llAddAddress.addView(addView, 0);
    }

    /**
     * Looks up the row's fields by id within the given row only, so several rows with the same ids
     * stay separate.
     */
    private void setTempRow(View row) {
        eTxtTempCountry = (EditText) row.findViewById(R.id.etxt_row_add_country);
        eTxtTempState = (EditText) row.findViewById(R.id.etxt_row_add_state);
        eTxtTempCity = (EditText) row.findViewById(R.id.etxt_row_add_city);
        eTxtTempAddLine1 = (EditText) row.findViewById(R.id.etxt_row_add_line1);
        eTxtTempAddLine2 = (EditText) row.findViewById(R.id.etxt_row_add_line2);
        eTxtTempPincode = (EditText) row.findViewById(R.id.etxt_row_add_pincode);
        eTxtTempLat = (EditText) row.findViewById(R.id.etxt_row_add_lat);
        eTxtTempLong = (EditText) row.findViewById(R.id.etxt_row_add_long);
    }

    private void init() {
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The logo stays untappable until company data is loaded below, because uploading needs a
        // company id.
        imgLogo.setEnabled(false);
        ImageLoader imageloader = ImageLoader.getInstance();
        imageloader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // Shows the logo rounded with the grey company icon while loading, for an empty URI and on
        // failure. It caches in memory and on disk and uses RGB_565 bitmaps.
        DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(120))
                .showImageOnLoading(R.drawable.icon_company_grey).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.icon_company_grey).showImageOnFail(R.drawable.icon_company_grey)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Animates address rows as they are added or removed.
        LayoutTransition changeTransition = new LayoutTransition();
        llAddAddress.setLayoutTransition(changeTransition);
        tvDeleteCompany.setText(Html.fromHtml("<b><u>Delete Company</b></u>"));
        txtChangeLogo.setVisibility(View.GONE);

        strCompanyType = "C";
        strClassName = "AdminMasterActivity";
        // Country codes come from the local database, not the network, so this spinner is filled
        // even when offline.
        countryCodeList = db.getCountries();
        if (countryCodeList != null && countryCodeList.size() > 0) {
            adapter = new SpinAdapter<CountryCode>(getActivity(), countryCodeList, R.layout.custom_dropdown_text);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_country_code.setAdapter(adapter);
            int pos = 0;
            // Preselects the entry whose code equals the session's country code, ignoring case,
            // and stops at the first match. If none matches, the spinner keeps its default
            // selection.
            for (int i = 0; i < countryCodeList.size(); i++) {
                if (countryCodeList.get(i).getCountryCode().equalsIgnoreCase(session.getCountryCode())) {
                    pos = i;
                    spinner_country_code.setSelection(pos);
                    break;
                }
            }
        }

        // Both lists need the network. Offline, their spinners stay empty, and the save falls back
        // to timeZoneId and currencyId.
        if (UIUtils.isOnline(getActivity())) {
            // The lookups compare against timeZoneId and currencyId when their responses arrive,
            // so those fields may hold either the defaults or the company values parsed below.
            getAndSetTimeZone();
            getAndSetCurrency();
        } else {
            toast("Please check your network connectivity.");
        }

        // Edit mode needs non-empty company JSON in the session. Without it, the form stays blank
        // and the logo stays disabled.
        if (strCompanyType.equalsIgnoreCase("C") && strClassName.equalsIgnoreCase("AdminMasterActivity")
                && session.getCompanyDetail().length() > 0) {
            isCompanyEdit = true;
            imgLogo.setEnabled(true);
            Log.e("Company", "data==>" + session.getCompanyDetail());

            try {
                // Each getString or getInt throws JSONException when its key is missing, which
                // skips every later assignment in this block. brandName uses optString and gives
                // "" instead.
                JSONObject company = new JSONObject(session.getCompanyDetail());
                eTxtName.setText(company.getString("Name"));
                eTxtMobile.setText(company.getString("MobileNo"));
                eTxtLandLine.setText(company.getString("LandlineNo"));
                eTxtEmail.setText(company.getString("EmailID"));
                eTxtDescription.setText(company.getString("Description"));
                etxt_company_brand.setText(company.optString("brandName"));
                imageloader.displayImage(session.getCompanyLogo(), imgLogo, options);

                // Reverses the +1 offset: CompanyTypeID 3 selects position 2. The spinner listener
                // then sets compTypeID back to 3.
                spinCompanyType.setSelection(company.getInt("CompanyTypeID") - 1);
                int disableOtherLogin = company.getInt("disableOtherLogin");
                if (disableOtherLogin == 1) {
                    tBtnDeviceApproval.setChecked(true);
                } else {
                    tBtnDeviceApproval.setChecked(false);
                }
                timeZoneId = company.getInt("timeZoneID");
                currencyId = company.getInt("currencyID");

                // The stored check radius is shown as text, and setValidation later requires it to
                // be at least 100.
                eTxtCheckRadius.setText(company.getString("radius_SuperSales"));
                // In edit mode the company type cannot be changed. The spinner is hidden and its
                // current label is shown as plain text.
                llCompanyType.setVisibility(View.GONE);
                tvCompanyType.setVisibility(View.VISIBLE);
                tvCompanyType.setText(Html.fromHtml("<b>Company Type: </b>" + spinCompanyType.getSelectedItem().toString()));

                // Addresses are mapped with Gson into AddressData. Type "1" fills the fixed
                // primary fields, and every other type becomes its own removable row.
                if (company.has("AddressList")) {
                    JSONArray address = company.getJSONArray("AddressList");

                    if (address != null) {
                        for (int i = 0; i < address.length(); i++) {
                            JSONObject obj = address.getJSONObject(i);
                            AddressData addressList = new AddressData();
                            Gson gson = new Gson();
                            addressList = gson.fromJson(obj.toString(), AddressData.class);
                            if (addressList.getType().equalsIgnoreCase("1")) {
                                eTxtAddLine1.setText(addressList.getAddressLine1());
                                eTxtAddLine2.setText(addressList.getAddressLine2());
                                eTxtCity.setText(addressList.getCity());
                                eTxtCountry.setText(addressList.getCountry());
                                eTxtState.setText(addressList.getState());
                                eTxtPincode.setText(addressList.getPincode());
                                // The primary address id is kept in a text view so that
                                // setValidation can send it back as AddressID.
                                txtAddressID.setText("" + addressList.getAddressID());
                                eTxtLat.setText(addressList.getLattitude());
                                eTxtLong.setText(addressList.getLongitude());
                            } else {
                                addAddress(addressList);
                            }
                        }
                    }
                }
                // Read last, so a missing address list still leaves id and companyID set. A
                // missing "ID" key leaves both at their earlier values.
                id = company.getInt("ID");
                companyID = id;
            } catch (JSONException e) {
                Log.e(TAG, "init: " + e.getMessage(), e.getCause());
            }

        }
    }

    /**
     * Returns true only when every check passes, and it fills addressList as it goes. Offline, it
     * shows a toast and returns false before any field is checked.
     */
    private boolean setValidation() {
        if (cd.isConnectingToInternet()) {
            if (eTxtName.getText().toString().trim().length() == 0) {
                eTxtName.setError("Enter Company Name");
                eTxtName.requestFocus();
                return false;
            } else if (eTxtMobile.getText().toString().trim().length() == 0) {
                eTxtMobile.setError("Enter Mobile No.");
                eTxtMobile.requestFocus();
                return false;
            } else if (eTxtMobile.getText().toString().length() < 6 || !Patterns.PHONE.matcher(eTxtMobile.getText().toString().trim()).matches()) {
                eTxtMobile.setError("Enter valid mobile no");
                eTxtMobile.requestFocus();
                return false;
            } else if (eTxtEmail.getText().toString().trim().length() > 0
                    && !Patterns.EMAIL_ADDRESS.matcher(eTxtEmail.getText().toString().trim()).matches()) {
                eTxtEmail.setError("Enter valid email address");
                eTxtEmail.requestFocus();
                return false;
            } else if (eTxtCheckRadius.getText().toString().length() > 0) {
                if (Integer.parseInt(eTxtCheckRadius.getText().toString()) >= 100) {

                } else {
                    toast("You can't enter less than 100 meter");
                    return false;
                }
            } else {
                toast("Please enter Check-In & Check-OUT Radius in Meter");
                return false;
            }

            if (eTxtAddLine1.getText().toString().trim().length() == 0) {
                eTxtAddLine1.setError("Enter Address Line 1");
                eTxtAddLine1.requestFocus();
                return false;
            } else if (eTxtCity.getText().toString().trim().length() == 0) {
                eTxtCity.setError("Enter City Name");
                eTxtCity.requestFocus();
                return false;
            } else if (eTxtState.getText().toString().trim().length() == 0) {
                eTxtState.setError("Enter State Name");
                eTxtState.requestFocus();
                return false;
            } else if (eTxtCountry.getText().toString().trim().length() == 0) {
                eTxtCountry.setError("Enter Country Name");
                eTxtCountry.requestFocus();
                return false;
            } else {
                // A new list on every pass, so addresses from an earlier failed or successful
                // attempt are not sent twice.
                addressList = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> address = new HashMap<String, String>();
                address.put("AddressLine1", eTxtAddLine1.getText().toString().trim());
                address.put("AddressLine2", eTxtAddLine2.getText().toString().trim());
                address.put("City", eTxtCity.getText().toString().trim());
                address.put("Country", eTxtCountry.getText().toString().trim());
                address.put("State", eTxtState.getText().toString().trim());
                address.put("Pincode", eTxtPincode.getText().toString().trim());
                address.put("Lattitude", eTxtLat.getText().toString().trim());
                address.put("Longitude", eTxtLong.getText().toString().trim());
                // Type "1" marks the fixed primary address, matching the type init reads back into
                // these fields.
                address.put("Type", "1");
                // AddressID is sent only in edit mode, letting the server tell the existing
                // primary address from a new one.
                if (isCompanyEdit) {
                    address.put("AddressID", txtAddressID.getText().toString());
                }
                addressList.add(address);

                Log.d("permanent", "address==" + address);
                // Each extra row gets the same required-field checks. The first failing row sets
                // its error and returns false, and the partly built list is discarded on the next
                // pass.
                for (int i = 0, count = llAddAddress.getChildCount(); i < count; i++) {
                    final View addView = llAddAddress.getChildAt(i);
                    EditText eTxtRowCountry = (EditText) addView.findViewById(R.id.etxt_row_add_country);
                    EditText eTxtRowState = (EditText) addView.findViewById(R.id.etxt_row_add_state);
                    EditText eTxtRowCity = (EditText) addView.findViewById(R.id.etxt_row_add_city);
                    EditText eTxtRowAddLine1 = (EditText) addView.findViewById(R.id.etxt_row_add_line1);
                    EditText eTxtRowAddLine2 = (EditText) addView.findViewById(R.id.etxt_row_add_line2);
                    EditText eTxtRowPincode = (EditText) addView.findViewById(R.id.etxt_row_add_pincode);
                    EditText eTxtRowLat = (EditText) addView.findViewById(R.id.etxt_row_add_lat);
                    EditText eTxtRowLong = (EditText) addView.findViewById(R.id.etxt_row_add_long);
                    Spinner spinAddressType = (Spinner) addView.findViewById(R.id.spin_row_add_type);
                    TextView txtId = (TextView) addView.findViewById(R.id.txt_row_add_id);

                    if (eTxtRowAddLine1.getText().toString().trim().length() == 0) {
                        eTxtRowAddLine1.setError("Enter Address Line 1");
                        eTxtRowAddLine1.requestFocus();
                        return false;
                    } else if (eTxtRowCity.getText().toString().trim().length() == 0) {
                        eTxtRowCity.setError("Enter City Name");
                        eTxtRowCity.requestFocus();
                        return false;
                    } else if (eTxtRowState.getText().toString().trim().length() == 0) {
                        eTxtRowState.setError("Enter State Name");
                        eTxtRowState.requestFocus();
                        return false;
                    } else if (eTxtRowCountry.getText().toString().trim().length() == 0) {
                        eTxtRowCountry.setError("Enter Country Name");
                        eTxtRowCountry.requestFocus();
                        return false;
                    } else {
                        address = new HashMap<String, String>();
                        address.put("AddressLine1", eTxtRowAddLine1.getText().toString().trim());
                        address.put("AddressLine2", eTxtRowAddLine2.getText().toString().trim());
                        address.put("City", eTxtRowCity.getText().toString().trim());
                        address.put("Country", eTxtRowCountry.getText().toString().trim());
                        address.put("State", eTxtRowState.getText().toString().trim());
                        address.put("Pincode", eTxtRowPincode.getText().toString().trim());
                        address.put("Lattitude", eTxtRowLat.getText().toString().trim());
                        address.put("Longitude", eTxtRowLong.getText().toString().trim());
                        // Uses the spinner's current position rather than compAddType, so each row
                        // sends its own type; position 1 becomes "3".
                        address.put("Type", "" + (spinAddressType.getSelectedItemPosition() + 2));
                        if (isCompanyEdit) {
                            // Rows loaded from the server carry their id. Rows whose id label is
                            // empty send "0".
                            if (txtId.getText().toString().length() > 0) {
                                address.put("AddressID", txtId.getText().toString());
                            } else {
                                address.put("AddressID", "0");
                            }
                        }

                        addressList.add(address);
                        Log.d("temp", "address==" + address);
                    }

                }
                Log.d("all", "address==" + addressList);
                return true;
            }
        } else {
            toast("Please check your internet connection.");
            return false;
        }

    }

    /**
     * Sends the form as one multipart POST. The background step builds the JSON and parses the
     * reply into fields, and onPostExecute shows the outcome on the UI.
     */
    public class addCompanyDetail extends AsyncAPICommons {
        private ArrayList<CustomerVendorResult> vendorList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog plus the disabled save button keep a second submit from
            // starting while this one runs.
            pDialog = new ProgressDialog(getActivity(),
                    ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            btnSave.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... args) {
            isRespond = false;
            ServiceHandler sh = new ServiceHandler();
            JSONObject jsonCompany = new JSONObject();
            // org.json wraps each HashMap in addressList as a JSON object, so the array mirrors
            // the order setValidation built.
            JSONArray jsonAddressList = new JSONArray(addressList);

            try {
                if (isCompanyEdit) {
                    // The update carries the session's company id rather than the id field.
                    jsonCompany.put("ID", session.getCompanyID());
                }
                jsonCompany.put("Name", UIUtils.convertToUTF(eTxtName.getText().toString()));
                jsonCompany.put("MobileNo", eTxtMobile.getText().toString());
                jsonCompany.put("LandlineNo", eTxtLandLine.getText().toString());
                jsonCompany.put("EmailID", eTxtEmail.getText().toString());
                jsonCompany.put("OwnerID", session.getUserID());
                jsonCompany.put("CompanyTypeID", compTypeID);
                jsonCompany.put("CreatedBy", session.getUserID());
                // The country code comes from the full countryCodeList at the spinner's selected
                // position, which is why the search dialog maps a pick back to an index in that
                // list.
                jsonCompany.put("CountryCode", "" + countryCodeList.get(spinner_country_code.getSelectedItemPosition()).getCountryCode());
                // Uses the selected list entry when the list loaded, otherwise the fallback id.
                // Both ids are sent as strings, as is currencyID below.
                jsonCompany.put("timeZoneID", "" + (timeZoneList != null ? timeZoneList.get(spinner_timezone.getSelectedItemPosition()).getId() : timeZoneId));
                jsonCompany.put("currencyID", "" + (currencyList != null ? currencyList.get(spinner_currency.getSelectedItemPosition()).getCurrencyID() : currencyId));
                jsonCompany.put("Type", strCompanyType);
                jsonCompany.put("Description", UIUtils.convertToUTF(eTxtDescription.getText().toString()));
                // Sent as 1 or 0 to match how init reads disableOtherLogin.
                jsonCompany.put("disableOtherLogin", tBtnDeviceApproval.isChecked() ? 1 : 0);
                jsonCompany.put("radius_SuperSales", eTxtCheckRadius.getText().toString());
                jsonCompany.put("brandName", UIUtils.convertToUTF(etxt_company_brand.getText().toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("CompanySetup", "Detail== " + jsonCompany);
            String sResponse = "";
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = null;
                // The request goes to UPDATE_COMPANY_DETAIL when the profile is a company ("C") in
                // edit mode.
                if (strCompanyType.equalsIgnoreCase("C") && isCompanyEdit) {
                    httpPost = new HttpPost(UPDATE_COMPANY_DETAIL);
                }
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // A "File" part is added only when isImageSelect is set, and it reads the file at
                // imgPath.
                if (isImageSelect) {
                    FileBody fileBody = new FileBody(new File(imgPath));
                    Log.d("Image", "Uploaded");
                    reqEntity.addPart("File", fileBody);
                }

                // Both JSON payloads pass through UIUtils.removeSlash and are sent as plain text
                // parts, along with the session token, a fixed application name and the user id.
                reqEntity.addPart("CompanyDetails", new StringBody(UIUtils.removeSlash(jsonCompany.toString())));
                reqEntity.addPart("AddressDetails", new StringBody(UIUtils.removeSlash(jsonAddressList.toString())));
                reqEntity.addPart("TokenID", new StringBody(session.getTokenID()));
                reqEntity.addPart("Application", new StringBody("SalesPro"));
                reqEntity.addPart("UserID", new StringBody("" + session.getUserID()));

                httpPost.setEntity(reqEntity);
                HttpResponse response = httpClient.execute(httpPost);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String s = "";

                // Reads the body line by line and joins the lines without separators. Because
                // readLine drops line breaks, a reply split over several lines arrives as one
                // string.
                while ((s = reader.readLine()) != null) {
                    sResponse += s;
                }
                reader.close();
                Log.i("CompanySetup", "==" + sResponse);
            } catch (Exception e) {
                strMsg = "Connection Timeout, Please try again";
                Log.e("CompanySetup", "exp==" + e);
                e.printStackTrace();
            } finally {
                // Shuts down the client's connections on both paths, because a new
                // DefaultHttpClient is created for each submit.
                httpClient.getConnectionManager().shutdown();
            }

            // The reply is decoded with UIUtils.convertFromUTF before parsing. A body that is not
            // JSON ends in the JSONException handler below.
            String value = UIUtils.convertFromUTF(sResponse);
            if (value != null) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    JSONObject companyDetail;
                    // Read before the status, so the server message is shown whatever the outcome.
                    strMsg = jsonObject.getString("message");
                    if (jsonObject.getString("status").equals("Success")) {
                        isRespond = true;
                        companyDetail = jsonObject.getJSONObject("data");
                        // The returned company replaces the session copy, so the next init shows
                        // the saved values. Its ID and timeZone are stored too.
                        if (companyDetail != null && companyDetail.has("ID") && strCompanyType.equalsIgnoreCase("C")) {
                            Log.e("Company Detail", companyDetail.toString());
                            session.setCompanyDetail(companyDetail.toString());
                            companyID = companyDetail.getInt("ID");
                            id = companyDetail.getInt("ID");

                            String timeZone = companyDetail.optString("timeZone");
                            session.setTimeZone(timeZone);
                        }
                    } else if (jsonObject.getString("status").equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        Log.d("Message", jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", "" + e);
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;
        }

        /**
         * On cancel, the dialog is closed and the button enabled again, as on normal completion.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            toast("Connection Timeout, Please try again");
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            btnSave.setEnabled(true);
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            btnSave.setEnabled(true);

            // "No changes done" counts as success even without a "Success" status. For a company
            // ("C"), both outcomes store the setup flag with companyID.
            if (isRespond || (strMsg != null && strMsg.equalsIgnoreCase("No changes done"))) {
                toast(strMsg);
                if (strCompanyType.equalsIgnoreCase("C")) {
                    session.setIsCompanySetupAndID(true, companyID);
                    Log.d("CompanySetup", "set Default settings" + String.valueOf(isCompanyEdit));
                }

            } else {
                // Failures show the server or timeout message. A null or blank message shows
                // nothing.
                if (strMsg != null && strMsg.toString().trim().length() > 0)
                    toast(strMsg);
            }
        }
    }

    /**
     * Applies a map pick on return from MapAddressActivity: MapResult.isCheckIn signals a new
     * point, which is reverse-geocoded off the main thread.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MapResult.isCheckIn()) {
            // Offline, nothing runs and the check-in flag stays set, so the next resume tries
            // again.
            if (cd.isConnectingToInternet()) {
                isGeoCoder = false;
                AsyncTask<Void, Void, Address> asyncTask = new AsyncTask<Void, Void, Address>() {

                    @Override
                    protected Address doInBackground(Void... params) {
                        Address geocoderResults = null;
                        try {
                            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                            // Asks the platform Geocoder for one address at the picked point. An
                            // empty result or any exception falls back to UIUtils.getAddress with
                            // the coordinates as text.
                            List<Address> addresses = geocoder.getFromLocation(MapResult.getLatitude(), MapResult.getLongitude(), 1);
                            if (addresses != null && addresses.size() > 0) {
                                isGeoCoder = true;
                                geocoderResults = addresses.get(0);
                            } else {
                                geocoderResults = UIUtils.getAddress("" + MapResult.getLatitude(), "" + MapResult.getLongitude());
                            }

                        } catch (Exception e) {
                            Log.e("Company Profile", "exp==" + e);
                            UIUtils.appendLog("Company Profile Fragment ===================== Error in Geocoder");
                            geocoderResults = UIUtils.getAddress("" + MapResult.getLatitude(), "" + MapResult.getLongitude());
                        }

                        return geocoderResults;
                    }

                    @Override
                    protected void onPostExecute(Address address) {
                        super.onPostExecute(address);
                        if (address != null) {
                            try {
                                String line1 = "";
                                String line2 = "";
                                if (isGeoCoder) {

                                    if (address.getAddressLine(1) != null && address.getAddressLine(1).toString().length() > 0) {
                                        line1 = address.getAddressLine(0);
                                        line2 = address.getAddressLine(1);
                                    } else {
                                        // Split a single comma separated line into two address lines
                                        String addressArray[] = address.getAddressLine(0).split("\\,");

                                        if (addressArray != null) {
                                            int arrayLength = addressArray.length;
                                            // Drops the last two parts. Five parts "a,b,c,d,e"
                                            // become line1 "a, b" and line2 "c"; six parts add the
                                            // fourth to line2; four parts give line1 "a" and line2
                                            // "b". Parts keep their leading spaces.
                                            if (arrayLength > 3) {
                                                arrayLength = arrayLength - 2;

                                                for (int i = 0; i < arrayLength; i++) {
                                                    if (arrayLength == 2) {
                                                        line1 = addressArray[0];
                                                        line2 = addressArray[1];
                                                    } else {
                                                        line1 = addressArray[0] + ", " + addressArray[1];
                                                        if (i > 1) {
                                                            if (i == 2) {
                                                                line2 = addressArray[i];
                                                            } else {
                                                                line2 = line2 + ", " + addressArray[i];
                                                            }
                                                        }

                                                    }
                                                }

                                            } else if (arrayLength == 2 || arrayLength == 3) {
                                                line1 = addressArray[0];
                                                line2 = addressArray[1];
                                            }
                                        }
                                    }

                                } else {
                                    line1 = address.getAddressLine(0);
                                    line2 = address.getAddressLine(1);
                                }

                                String state = address.getAdminArea();
                                String city = address.getSubAdminArea();
                                String country = address.getCountryName();
                                String postalCode = address.getPostalCode();
                                // Spaces are removed from country and state, so "New York" is
                                // written as "NewYork". A null value becomes "".
                                if (country != null) {
                                    country = country.replace(" ", "");
                                } else {
                                    country = "";
                                }
                                if (state != null) {
                                    state = state.replace(" ", "");
                                } else {
                                    state = "";
                                }
                                // When the sub-admin area is missing, the locality is used as the
                                // city.
                                if (city == null) {
                                    city = address.getLocality();
                                }

                                // isPerAddress was set by the tapped map button: true writes the
                                // primary fields, false writes the row held by the eTxtTemp*
                                // fields.
                                if (MapResult.isPerAddress()) {
                                    eTxtAddLine1.setText(line1);
                                    eTxtAddLine2.setText(line2);
                                    eTxtCity.setText(city);
                                    eTxtState.setText(state);
                                    eTxtCountry.setText(country);
                                    eTxtPincode.setText(postalCode);
                                    eTxtLat.setText("" + MapResult.getLatitude());
                                    eTxtLong.setText("" + MapResult.getLongitude());
                                } else {
                                    eTxtTempAddLine1.setText(line1);
                                    eTxtTempAddLine2.setText(line2);
                                    eTxtTempCity.setText(city);
                                    eTxtTempState.setText(state);
                                    eTxtTempCountry.setText(country);
                                    eTxtTempPincode.setText(postalCode);
                                    eTxtTempLat.setText("" + MapResult.getLatitude());
                                    eTxtTempLong.setText("" + MapResult.getLongitude());
                                }
                            } catch (Exception e) {
                                Log.e("CompanyProfile", "exp==" + e);
                            }

                        }
                        // Cleared even when no address was found, so the same point is not
                        // geocoded again on later resumes.
                        MapResult.setIsCheckIn(false);
                    }
                };
                asyncTask.execute();
            }
        }
    }

    /**
     * Reloads the logo from the session for every result, whatever the request or result code. Any
     * error shows a generic toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            ImageLoader imageloader = ImageLoader.getInstance();
            imageloader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(120))
                    .showImageOnLoading(R.drawable.icon_company_grey).resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.icon_company_grey).showImageOnFail(R.drawable.icon_company_grey)
                    .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            imageloader.displayImage(session.getCompanyLogo(), imgLogo, options);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds an extra address row the same way as the no-argument addAddress, and fills it when
     * addressData is non-null. init calls it for every address whose type is not "1".
     */
    public void addAddress(AddressData addressData) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = inflater.inflate(R.layout.row_address_detail, null);
        ImageButton removeAddress = (ImageButton) addView.findViewById(R.id.imgbtn_remove_address);
        Spinner spinAddressType = (Spinner) addView.findViewById(R.id.spin_row_add_type);
        eTxtTempCountry = (EditText) addView.findViewById(R.id.etxt_row_add_country);
        eTxtTempState = (EditText) addView.findViewById(R.id.etxt_row_add_state);
        eTxtTempCity = (EditText) addView.findViewById(R.id.etxt_row_add_city);
        eTxtTempAddLine1 = (EditText) addView.findViewById(R.id.etxt_row_add_line1);
        eTxtTempAddLine2 = (EditText) addView.findViewById(R.id.etxt_row_add_line2);
        eTxtTempPincode = (EditText) addView.findViewById(R.id.etxt_row_add_pincode);
        imgTempCheckIn = (ImageButton) addView.findViewById(R.id.imgbtn_temp_map);
        txtTempAddID = (TextView) addView.findViewById(R.id.txt_row_add_id);
        eTxtTempLat = (EditText) addView.findViewById(R.id.etxt_row_add_lat);
        eTxtTempLong = (EditText) addView.findViewById(R.id.etxt_row_add_long);

        if (addressData != null) {
            eTxtTempCountry.setText(addressData.getCountry());
            eTxtTempState.setText(addressData.getState());
            eTxtTempCity.setText(addressData.getCity());
            eTxtTempAddLine1.setText(addressData.getAddressLine1());
            eTxtTempAddLine2.setText(addressData.getAddressLine2());
            eTxtTempPincode.setText(addressData.getPincode());
            // Keeps the server's address id in the row, so that setValidation sends it back
            // instead of "0".
            txtTempAddID.setText("" + addressData.getAddressID());
            eTxtTempLat.setText(addressData.getLattitude());
            eTxtTempLong.setText(addressData.getLongitude());

            // Reverses the +2 offset: type "2" selects position 0, "3" position 1 and "4" position
            // 2. Other types keep the spinner's default.
            if (addressData.getType().equalsIgnoreCase("2")) {
                spinAddressType.setSelection(0);
            } else if (addressData.getType().equalsIgnoreCase("3")) {
                spinAddressType.setSelection(1);
            } else if (addressData.getType().equalsIgnoreCase("4")) {
                spinAddressType.setSelection(2);
            }
        }

        removeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setMessage("Are you sure you want to delete this address.")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((LinearLayout) addView.getParent()).removeView(addView);
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });

        spinAddressType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                compAddType = position + 2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        imgTempCheckIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MapResult.setIsPerAddress(false);
                setTempRow(addView);
                Intent intent = new Intent(getActivity(), MapAddressActivity.class);
                String lat, lang;
                lat = eTxtTempLat.getText().toString().length() > 0 ? eTxtTempLat.getText().toString() : "none";
                lang = eTxtTempLong.getText().toString().length() > 0 ? eTxtTempLong.getText().toString() : "none";
                intent.putExtra("lat", lat);
                intent.putExtra("lang", lang);
                hideKeyboard();
                startActivity(intent);
            }
        });

        llAddAddress.addView(addView, 0);
    }

    /**
     * Requests deletion of the session company with the session user and token. Success or
     * "Invalid Token" logs out, and other statuses only close the dialog.
     */
    private void deleteCompany() {
        pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Please Wait...</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(
                getActivity().getApplicationContext()).deleteCompany(session.getCompanyID(), session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response1) {

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // A null body throws on getStatus, and the exception is caught and printed,
                // leaving the user on this screen.
                SuccessResult successResult = response1.body();
                try {
                    if (successResult.getStatus().equalsIgnoreCase("Success")) {

                        session.logoutUser();

                    } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {

                        session.logoutUser();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

    /**
     * Shows a searchable list of countries. The picked item is matched by ID against
     * countryCodeList, because positions in a filtered list differ from spinner positions.
     */
    private void showDialog(final ArrayList<CountryCode> countryList) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout ll_close = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        EditText edt_search = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listView = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tv_country = (TextView) dialog.findViewById(R.id.tv_refresh);
        tv_country.setVisibility(View.GONE);
        // Kept in a field so the watcher below reads the search text of this dialog.
        edt_search_di = edt_search;
        if (countryList != null && countryList.size() > 0) {
            adapter = new SpinAdapter<CountryCode>(getActivity(), countryList, R.layout.custom_dropdown_text);
            listView.setAdapter(adapter);
        }
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        edt_search_di.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On each keystroke, the matches are rebuilt from scratch. A country matches when
                // its nice name or code contains the text, ignoring case; empty text restores the
                // full list.
                tmpTextCountryCode = edt_search_di.getText().toString().trim() + "";
                tmpLisCcountryCode.clear();
                if (countryList != null && countryList.size() > 0) {

                    if (tmpTextCountryCode.length() > 0) {
                        for (int i = 0; i < countryList.size(); i++) {
                            if (countryList.get(i).getNiceName().toLowerCase().contains(tmpTextCountryCode.toLowerCase())
                                    || countryList.get(i).getCountryCode().toLowerCase().contains(tmpTextCountryCode.toLowerCase())) {
                                tmpLisCcountryCode.add(countryList.get(i));
                            }
                        }

                        adapter.notifyDataSetChanged();
                        // A new adapter is built for each keystroke instead of changing the old
                        // one, so the list always shows exactly the current matches.
                        adapter = new SpinAdapter<CountryCode>(getActivity(), tmpLisCcountryCode, R.layout.custom_dropdown_text);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                        adapter = new SpinAdapter<CountryCode>(getActivity(), countryList, R.layout.custom_dropdown_text);
                        listView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                CountryCode code = new CountryCode();
                // Taken from the adapter the list currently shows, so it is the filtered item.
                // There is no break, so with duplicate IDs the last match decides the selection.
                code = (CountryCode) parent.getAdapter().getItem(position);
                if (countryCodeList != null && countryCodeList.size() > 0) {
                    for (int i = 0; i < countryCodeList.size(); i++) {
                        if (countryCodeList.get(i).getID() == code.getID()) {
                            spinner_country_code.setSelection(i);
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Loads time zones from the server behind a progress dialog. Every path, including an error
     * status, a thrown exception or a failure, dismisses the dialog.
     */
    private void getAndSetTimeZone() {
        pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getActivity().getApplicationContext()).
                    getTimeZoneList(session.getUserID(), session.getTokenID()), new Callback<TimeZoneResult>() {
                @Override
                public void onResponse(Call<TimeZoneResult> call, Response<TimeZoneResult> response) {
                    try {
                        TimeZoneResult timeZoneResult = response.body();

                        if (timeZoneResult.getStatus().equalsIgnoreCase("Success")) {
                            // Only a non-empty list replaces timeZoneList, so an empty reply keeps
                            // the picker disabled and the save using timeZoneId.
                            if (timeZoneResult.getData() != null && timeZoneResult.getData().size() > 0) {
                                timeZoneList = timeZoneResult.getData();
                                adapterTimeZone = new SpinAdapter<TimeZone>(getActivity(), timeZoneList, R.layout.custom_dropdown_text);
                                adapterTimeZone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner_timezone.setAdapter(adapterTimeZone);
                                int pos = 0;
                                // Preselects the entry whose id equals timeZoneId and stops at the
                                // first match. Without a match, the spinner stays at its first
                                // entry.
                                for (int i = 0; i < timeZoneList.size(); i++) {
                                    if (timeZoneList.get(i).getId() == timeZoneId) {
                                        pos = i;
                                        spinner_timezone.setSelection(pos);
                                        break;
                                    }
                                }

                            }
                        } else if (timeZoneResult.getStatus().equalsIgnoreCase("Error")) {
                            toast("" + timeZoneResult.getMessage());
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
                public void onFailure(Call<TimeZoneResult> call, Throwable e) {
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }

    }

    /**
     * Loads currencies without a progress dialog. Failures and exceptions are only logged, leaving
     * the currency spinner empty and the save using currencyId.
     */
    private void getAndSetCurrency() {
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getActivity()).
                    getCurrencyList(session.getUserID(), session.getTokenID()), new Callback<CurrencyResult>() {
                @Override
                public void onResponse(Call<CurrencyResult> call, Response<CurrencyResult> response) {
                    try {
                        CurrencyResult currencyResult = response.body();
                        if (currencyResult.getStatus().equalsIgnoreCase("Success")) {
                            if (currencyResult.getData() != null && currencyResult.getData().size() > 0) {
                                currencyList = currencyResult.getData();
                                adapterCurrency = new SpinAdapter<Currency>(getActivity(), currencyList, R.layout.custom_dropdown_text);
                                adapterCurrency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner_currency.setAdapter(adapterCurrency);
                                int pos = 0;
                                for (int i = 0; i < currencyList.size(); i++) {
                                    // Preselects the entry whose currency id equals currencyId,
                                    // the default or the company's value from init.
                                    if (currencyList.get(i).getCurrencyID() == currencyId) {
                                        pos = i;
                                        spinner_currency.setSelection(pos);
                                        break;
                                    }
                                }
                            }
                        } else if (currencyResult.getStatus().equalsIgnoreCase("Error")) {
                            toast("" + currencyResult.getMessage());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e.getCause());
                    }
                }

                @Override
                public void onFailure(Call<CurrencyResult> call, Throwable e) {
                    Log.e(TAG, "onFailure: " + e.getMessage(), e.getCause());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "getAndSetCurrency: " + e.getMessage(), e.getCause());
        }
    }

    /**
     * Same search dialog as for countries, filtering time zones by name. The parameter shadows the
     * field, so the pick is matched against the field through CompanyProfileFragment.this.
     */
    private void showDialogForTimeZone(final ArrayList<TimeZone> timeZoneList) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout ll_close = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        EditText edt_search = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listView = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tv_country = (TextView) dialog.findViewById(R.id.tv_refresh);
        tv_country.setVisibility(View.GONE);
        edt_search_tz = edt_search;
        if (timeZoneList != null && timeZoneList.size() > 0) {
            adapterTimeZone = new SpinAdapter<TimeZone>(getActivity(), timeZoneList, R.layout.custom_dropdown_text);
            listView.setAdapter(adapterTimeZone);
        }
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        edt_search_tz.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tmpTextTimeZone = edt_search_tz.getText().toString().trim() + "";
                tmpListTimeZone.clear();
                if (timeZoneList != null && timeZoneList.size() > 0) {
                    if (tmpTextTimeZone.length() > 0) {
                        for (int i = 0; i < timeZoneList.size(); i++) {
                            // Only the name is searched, ignoring case. Typing "kol" keeps every
                            // zone whose name contains "kol" in any case.
                            if (timeZoneList.get(i).getName().toLowerCase().contains(tmpTextTimeZone.toLowerCase())) {
                                tmpListTimeZone.add(timeZoneList.get(i));
                            }
                        }
                        adapterTimeZone.notifyDataSetChanged();
                        adapterTimeZone = new SpinAdapter<TimeZone>(getActivity(), tmpListTimeZone, R.layout.custom_dropdown_text);
                        listView.setAdapter(adapterTimeZone);
                    } else {
                        adapterTimeZone.notifyDataSetChanged();
                        adapterTimeZone = new SpinAdapter<TimeZone>(getActivity(), timeZoneList, R.layout.custom_dropdown_text);
                        listView.setAdapter(adapterTimeZone);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                TimeZone timeZoneModel = new TimeZone();
                timeZoneModel = (TimeZone) parent.getAdapter().getItem(position);
                // The spinner's list is the field, not the filtered list shown here, so the match
                // is by id. Without a break, the last equal id wins.
                if (CompanyProfileFragment.this.timeZoneList != null && CompanyProfileFragment.this.timeZoneList.size() > 0) {
                    for (int i = 0; i < CompanyProfileFragment.this.timeZoneList.size(); i++) {
                        if (CompanyProfileFragment.this.timeZoneList.get(i).getId() == timeZoneModel.getId()) {
                            spinner_timezone.setSelection(i);
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Same search dialog for currencies, matching the typed text against the currency code only.
     */
    private void showDialogForCurrency(final ArrayList<Currency> cList) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout ll_close = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        EditText edt_search = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listView = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tv_country = (TextView) dialog.findViewById(R.id.tv_refresh);
        tv_country.setVisibility(View.GONE);
        // Reuses the edt_search_tz field for this dialog's search box. Only one dialog is open at
        // a time, because each is shown modal and non-cancelable.
        edt_search_tz = edt_search;
        if (cList != null && cList.size() > 0) {
            adapterCurrency = new SpinAdapter<Currency>(getActivity(), cList, R.layout.custom_dropdown_text);
            listView.setAdapter(adapterCurrency);
        }
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        edt_search_tz.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                tmpTextCurrency = edt_search_tz.getText().toString().trim() + "";
                tmpListCurrency.clear();
                if (cList != null && cList.size() > 0) {
                    if (tmpTextCurrency.length() > 0) {
                        for (int i = 0; i < cList.size(); i++) {
                            // Matches the code case-insensitively, so "us" matches a code
                            // containing "US".
                            if (cList.get(i).getCurrCode().toLowerCase().contains(tmpTextCurrency.toLowerCase())) {
                                tmpListCurrency.add(cList.get(i));
                            }
                        }
                        adapterCurrency.notifyDataSetChanged();
                        adapterCurrency = new SpinAdapter<Currency>(getActivity(), tmpListCurrency, R.layout.custom_dropdown_text);
                        listView.setAdapter(adapterCurrency);
                    } else {
                        adapterCurrency.notifyDataSetChanged();
                        adapterCurrency = new SpinAdapter<Currency>(getActivity(), cList, R.layout.custom_dropdown_text);
                        listView.setAdapter(adapterCurrency);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                Currency currency = new Currency();
                currency = (Currency) parent.getAdapter().getItem(position);
                // Maps the picked currency back to its index in the full currencyList by currency
                // id, since the clicked position refers to the filtered list.
                if (currencyList != null && currencyList.size() > 0) {
                    for (int i = 0; i < currencyList.size(); i++) {
                        if (currencyList.get(i).getCurrencyID() == currency.getCurrencyID()) {
                            spinner_currency.setSelection(i);
                        }
                    }
                }
            }
        });
        dialog.show();
    }
}
