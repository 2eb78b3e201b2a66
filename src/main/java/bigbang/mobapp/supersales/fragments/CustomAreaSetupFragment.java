/*
 * Lets the user choose between a standard and a custom area setup for the company and, in custom
 * mode, manage named zones that each group pincodes of one city. The stored settings come from the
 * session, and getData shows the zone section only when area type 2 with setup type 0 is stored,
 * loading the city list and then the zone list. Adding and editing both go through openDialog,
 * which fetches the chosen city's pincodes and lets the user pick them with
 * onCreateDialogMultiChoice. The shared fields listPincode, checkedPincode and listSelectedPincode
 * are filled in that order. Every server call shows a progress dialog through showProgressbar and
 * dismiss, and an "Invalid Token" status logs the user out.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.BaseActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.AdvanceSettingMain;
import bigbang.mobapp.supersales.results.City;
import bigbang.mobapp.supersales.results.CityMain;
import bigbang.mobapp.supersales.results.CustomZone;
import bigbang.mobapp.supersales.results.CustomZoneMain;
import bigbang.mobapp.supersales.results.Pincode;
import bigbang.mobapp.supersales.results.PincodeMain;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomAreaSetupFragment extends BaseFragment {

    @BindView(R.id.spin_area_type)
    Spinner spinAreaType;
    @BindView(R.id.rl_ca)
    RelativeLayout rlCA;
    @BindView(R.id.btn_standard)
    Button btnStandard;
    @BindView(R.id.btn_custom)
    Button btnCustom;
    @BindView(R.id.list_area_setup)
    ListView listAreaSetup;

    /**
     * Setup type sent as AreaSetupType: 1 after selectStandardArea, 0 after selectCustomArea, and
     * 0 by default until one of them runs. getData treats 0 as custom.
     */
    private int areaType;
    /**
     * Holds only the most recent progress dialog, because showProgressbar replaces it on each call
     * and dismiss closes that one.
     */
    private ProgressDialog pDialog;
    private AdvanceSetting advanceSetting;
    /**
     * Pincodes of the city picked in the open add/edit dialog. It is cleared and refilled each
     * time a real city is selected.
     */
    private ArrayList<Pincode> listPincode;

    /**
     * Pincodes the zone will be saved with, always taken from listPincode. The OK button of the
     * add/edit dialog requires it to be non-empty.
     */
    private ArrayList<Pincode> listSelectedPincode = new ArrayList<>();
    /**
     * Parallel to listPincode: checkedPincode[i] tells whether listPincode[i] is chosen. It is
     * created fresh, all false, each time a pincode list loads.
     */
    protected boolean[] checkedPincode;

    /**
     * Area type sent as AreaTypeID. It is set to the spinner position + 1, so position 1 gives 2,
     * the only value for which custom zones apply.
     */
    private Integer areaTypeID = 1;
    /**
     * True once a real city, not the hint, is chosen in the open dialog. It is reset each time
     * openDialog runs, and both the pincode picker and OK check it.
     */
    private boolean isCitySelected = false;
    /**
     * Set in onDestroyView so that a zone list arriving later is not bound to a view that is gone.
     */
    private boolean isRemoved = false;
    /**
     * City list from the server. It stays null until a call succeeds, and adding or editing a zone
     * refuses to open without it.
     */
    private CityMain cityMain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_area_setup, container, false);
        ButterKnife.bind(this, view);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        ViewGroup root = (ViewGroup) view.getRootView();
        setAppFont(root, tf);

        // The stored settings drive the initial state. With none stored, the spinner and buttons
        // keep their layout defaults and getData hides the zone section.
        advanceSetting = session.getAdvanceSettings();
        listPincode = new ArrayList<>();
        getData();
        if (advanceSetting != null) {
            // AreaTypeID is 1-based and spinner positions are 0-based, so a stored 2 selects
            // position 1.
            spinAreaType.setSelection(advanceSetting.getAreaTypeID() - 1);
            // AreaSetupType 0 means custom and any other value means standard.
            if (advanceSetting.getAreaSetupType() == 0) {
                selectCustomArea();
            } else {
                selectStandardArea();
            }
        }

        // Tapping a row edits that zone in openDialog, which needs the city list to build its city
        // spinner.
        listAreaSetup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomAreaAdapter adapter = (CustomAreaAdapter) listAreaSetup.getAdapter();
                CustomZone customZone = adapter.getItem(position);
                if (cityMain != null) {
                    openDialog(customZone);
                } else {
                    ((BaseActivity) getActivity()).toast("Not getting city list");
                }
            }
        });

        spinAreaType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Position 1 (type 2) is the only choice that allows a custom setup. Any other
                // position forces standard and locks both buttons, so the next update sends
                // AreaSetupType 1.
                areaTypeID = position + 1;
                if (position == 1) {
                    btnCustom.setEnabled(true);
                    btnStandard.setEnabled(true);
                } else {
                    selectStandardArea();
                    btnCustom.setEnabled(false);
                    btnStandard.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    /**
     * Marks standard setup locally. Nothing is sent until updateArea, and the spinner listener
     * also calls this to force standard.
     */
    @OnClick(R.id.btn_standard)
    public void selectStandardArea() {
        areaType = 1;
        btnStandard.setBackgroundResource(R.drawable.btn_blue);
        btnCustom.setBackgroundResource(R.drawable.btn_light_grey);
        btnStandard.setTextColor(getResources().getColor(R.color.txt_white_color));
        btnCustom.setTextColor(getResources().getColor(R.color.blue_font));
    }

    /**
     * Marks custom setup locally (areaType 0). It takes effect on the server only after
     * updateArea.
     */
    @OnClick(R.id.btn_custom)
    public void selectCustomArea() {
        areaType = 0;
        btnStandard.setBackgroundResource(R.drawable.btn_light_grey);
        btnCustom.setBackgroundResource(R.drawable.btn_blue);
        btnStandard.setTextColor(getResources().getColor(R.color.blue_font));
        btnCustom.setTextColor(getResources().getColor(R.color.txt_white_color));
    }

    /**
     * Sends the chosen settings only when a connection is present. Otherwise nothing happens and
     * no message is shown.
     */
    @OnClick(R.id.btn_update)
    public void updateArea() {
        if (cd.isConnectingToInternet()) {
            updateAreaSetup();
        }
    }

    /**
     * Creates a new non-cancelable dialog on every call and stores it in pDialog.
     */
    public void showProgressbar() {
        pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is already closed, so callbacks can call it
     * without checking.
     */
    @Override
    public void dismiss() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Shows and loads the zone section only for stored area type 2 with custom setup; any other
     * setting hides it. The city list is fetched first, and getAreaList then runs whether that
     * call succeeded, failed or returned an error status. Zones are therefore listed even without
     * cities, though add and edit then refuse with a toast.
     */
    private void getData() {
        if (advanceSetting != null && advanceSetting.getAreaTypeID() == 2 && advanceSetting.getAreaSetupType() == 0) {
            rlCA.setVisibility(View.VISIBLE);
            listAreaSetup.setVisibility(View.VISIBLE);
            // Without a connection only a toast appears, and the section stays visible but empty.
            if (cd.isConnectingToInternet()) {
                try {
                    showProgressbar();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("CompanyID", session.getCompanyID());
                    // The request body is the JSON string, and the user ID and token go as
                    // separate arguments.
                    Call<CityMain> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getCityList(jsonObject.toString(), session.getUserID(), session.getTokenID());
                    RetrofitAPICommons.enqueue(call, new Callback<CityMain>() {
                        @Override
                        public void onResponse(Call<CityMain> call, Response<CityMain> response) {
                            dismiss();
                            CityMain cityMain = response.body();
                            if (cityMain != null) {
                                if (cityMain.getStatus().equalsIgnoreCase("Success")) {
                                    // Stores into the field rather than the local of the same
                                    // name, so openDialog and addArea can use it.
                                    CustomAreaSetupFragment.this.cityMain = cityMain;
                                } else if (cityMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                } else {
                                    ((BaseActivity) getActivity()).toast(cityMain.getMessage());
                                }
                            }
                            // Runs after the city result is handled, so the two requests never
                            // overlap and each has its own progress dialog.
                            getAreaList();
                        }

                        @Override
                        public void onFailure(Call<CityMain> call, Throwable t) {
                            dismiss();
                            t.printStackTrace();
                            getAreaList();
                            longToast("Connection Timeout, Please try again");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((BaseActivity) getActivity()).toast("Please check your network connectivity.");
            }
        } else {
            rlCA.setVisibility(View.GONE);
            listAreaSetup.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the stored settings, not the unsaved spinner and button choice, so a custom setup
     * must be updated before zones can be added. Any exception here is logged and the tap is
     * ignored.
     */
    @OnClick(R.id.btn_add)
    public void addArea() {
        try {
            if (advanceSetting.getAreaTypeID() == 2 && advanceSetting.getAreaSetupType() == 0) {
                if (cityMain != null) {
                    openDialog(null);
                } else {
                    ((BaseActivity) getActivity()).toast("Not getting city list");
                }
            } else {
                ((BaseActivity) getActivity()).toast("Area setup is standard.");
            }
        } catch (Exception e) {
            Log.e("addArea", "exp == " + e);
        }
    }

    /**
     * Builds the add dialog when customZone is null and the edit dialog otherwise. Edit keeps the
     * zone's ID and sends the name as typed, while add prefixes the name with the city's name.
     */
    private void openDialog(final CustomZone customZone) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_area_setup_dialog);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        final Spinner spCity = (Spinner) dialog.findViewById(R.id.sp_city);
        final TextView tvSelectedPincode = (TextView) dialog.findViewById(R.id.tv_selected_pincode);
        // Copied so that the hint item appended below does not change cityMain's own list.
        final ArrayList<City> cityList = new ArrayList<>(cityMain.getData());
        final TextView tvSelect = (TextView) dialog.findViewById(R.id.tv_select);
        final EditText etArea = (EditText) dialog.findViewById(R.id.et_area_name);

        tvSelect.setText(Html.fromHtml("<u>Select Pincode</u>"));

        // The hint entry is appended as the last item.
        City city = new City();
        city.setName("Select City");
        cityList.add(city);

        // Each dialog starts with no city chosen, even if the previous dialog had one.
        isCitySelected = false;

        HintAdapter<City> adapterCity = new HintAdapter<>(getActivity(), cityList, R.layout.custom_dropdown_text);
        adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCity.setAdapter(adapterCity);
        // Starts on the hint. The listener below treats position getCount() as the hint, which
        // matches this appended last item only when the adapter's count leaves that item out.
        spCity.setSelection(adapterCity.getCount());

        // When editing, preselects the zone's city by CityID; if none matches, the hint stays
        // selected. The zone's pincodes are pre-checked later, once that city's pincode list loads
        // in the listener.
        if (customZone != null) {
            for (int i = 0; i < cityList.size(); i++) {
                if (customZone.getCityID() == cityList.get(i).getCityID()) {
                    spCity.setSelection(i);
                    break;
                }
            }
            etArea.setText(customZone.getName());
            // Puts the cursor after the prefilled name.
            etArea.setSelection(etArea.getText().toString().length());
        }

        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white)); //Change selected text color
                // At the hint position nothing is requested and isCitySelected keeps its value.
                if (spCity.getCount() == position) {
                    //Do nothing, no city selection.
                } else {
                    final City city = (City) spCity.getSelectedItem();
                    // A new city discards the previous city's pincodes and any choice made from
                    // them.
                    listPincode.clear();
                    listSelectedPincode.clear();
                    // Set before the response arrives. Until then tvSelect opens nothing, and OK
                    // is stopped by the empty selection.
                    isCitySelected = true;
                    showProgressbar();
                    // Pincodes are looked up by city name on the common service, with only the
                    // token.
                    Call<PincodeMain> call = RetrofitClient.getCommonService(getActivity().getApplicationContext()).getCityPincode(city.getName(), session.getTokenID());
                    RetrofitAPICommons.enqueue(call, new Callback<PincodeMain>() {
                        @Override
                        public void onResponse(Call<PincodeMain> call, Response<PincodeMain> response) {
                            PincodeMain pincodeMain = response.body();
                            // A missing body only closes the progress dialog and leaves the lists
                            // empty.
                            if (pincodeMain == null) {
                                dismiss();
                                return;
                            }
                            if (pincodeMain.getStatus().equalsIgnoreCase("Success")) {
                                dismiss();
                                listPincode.addAll(pincodeMain.getData());
                                // Fresh flags, all false, sized to the new list so that the
                                // indexes stay aligned.
                                checkedPincode = new boolean[listPincode.size()];

                                // When editing, pincodes already in the zone are pre-checked and
                                // copied into listSelectedPincode. The zone's getAllPincode() is
                                // matched with contains.
                                if (customZone != null) {
                                    listSelectedPincode.clear();
                                    String pin = "";
                                    for (int i = 0; i < listPincode.size(); i++) {
                                        if (customZone.getAllPincode().contains(listPincode.get(i).getPincode())) {
                                            Pincode pincode = listPincode.get(i);
                                            listSelectedPincode.add(pincode);
                                            pin += pincode.getPincode() + ", ";
                                            checkedPincode[i] = true;
                                        }
                                    }

                                    // Strips the trailing separator: "400001, 400002, " trims to
                                    // "400001, 400002,", and dropping the last character leaves
                                    // "400001, 400002".
                                    if (pin != null && pin.length() > 0) {
                                        pin = pin.trim();
                                        pin = pin.substring(0, pin.length() - 1);
                                    }
                                    tvSelectedPincode.setText(Html.fromHtml("<b>Selected Pincode:</b> " + pin));
                                }
                            } else if (pincodeMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                                dismiss();
                                session.logoutUser();
                            } else {
                                // Other statuses close the progress dialog silently and leave the
                                // lists empty.
                                dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<PincodeMain> call, Throwable t) {
                            dismiss();
                            t.printStackTrace();
                            longToast("Connection Timeout, Please try again");
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Opens the picker only after a city is chosen and its pincodes have arrived. A tap before
        // they arrive does nothing.
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCitySelected) {
                    ((BaseActivity) getActivity()).toast("Please first select City.");
                } else if (listPincode != null && listPincode.size() > 0) {
                    onCreateDialogMultiChoice(tvSelectedPincode);
                }
            }
        });

        // Cancel discards the dialog, but the shared pincode lists keep whatever the last city
        // selection loaded.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Hides the keyboard, then validates the city, the name and the pincodes in that order,
        // showing a toast for the first one missing.
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                if (!isCitySelected) {
                    ((BaseActivity) getActivity()).toast("Please select City");
                } else if (etArea.getText().toString().trim().length() == 0) {
                    ((BaseActivity) getActivity()).toast("Enter area name");
                } else {
                    // At least one pincode must be chosen. listSelectedPincode holds the choices
                    // from the picker or the pre-checked ones when editing.
                    if (listSelectedPincode != null && listSelectedPincode.size() > 0) {
                        final City city = (City) spCity.getSelectedItem();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Edit sends the zone's ID and the name as typed. Add sends no ID, and
                            // for city Pune and area East the Name becomes "Pune-East".
                            if (customZone != null) {
                                jsonObject.put("ID", customZone.getID());
                                jsonObject.put("Name", etArea.getText().toString().trim());
                            } else {
                                jsonObject.put("Name", city.getName() + "-" + etArea.getText().toString().trim());
                            }
                            // CityID comes from the city selected now, so an edit can move the
                            // zone to another city.
                            jsonObject.put("CityID", city.getCityID());
                            jsonObject.put("CreatedBy", session.getUserID());
                            jsonObject.put("CompanyID", session.getCompanyID());

                            // Builds one object per chosen pincode, each tagged with the creating
                            // user, sent as a second JSON string beside the zone.
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < listSelectedPincode.size(); i++) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("Pincode", listSelectedPincode.get(i).getPincode());
                                jsonObject1.put("CreatedBy", session.getUserID());
                                jsonArray.put(jsonObject1);
                            }
                            showProgressbar();
                            Call<String> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).saveCustomAreaSetUp(jsonObject.toString(), jsonArray.toString(), session.getUserID(), session.getTokenID());
                            RetrofitAPICommons.enqueue(call, new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    dismiss();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body());
                                        ((BaseActivity) getActivity()).toast(jsonObject.getString("message"));
                                        // Success is matched with contains, while Invalid Token is
                                        // matched exactly ignoring case. On success the zone list
                                        // is reloaded from the server.
                                        if (jsonObject.getString("status").contains("Success")) {
                                            getAreaList();
                                        } else if (jsonObject.optString("status").equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    dismiss();
                                    t.printStackTrace();
                                    longToast("Connection Timeout, Please try again");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog closes as soon as the request is queued, and the outcome
                        // arrives later as a toast.
                        dialog.dismiss();
                    } else {
                        ((BaseActivity) getActivity()).toast("Please select pincode");
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Shows a multi-choice list of the loaded pincodes. checkedPincode is passed in so existing
     * checks appear and the dialog toggles them in place.
     */
    public void onCreateDialogMultiChoice(final TextView tvSelectedPincode) {
        // items[i] matches listPincode[i] and checkedPincode[i]. All three must stay the same
        // length.
        final CharSequence[] items = new CharSequence[listPincode.size()];
        for (int i = 0; i < listPincode.size(); i++) {
            items[i] = listPincode.get(i).getPincode();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Passing checkedPincode directly means toggles land in the shared array, so the item
        // listener needs no body.
        builder.setTitle("Select Pincode")
                .setMultiChoiceItems(items, checkedPincode, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    }
                }
                )

                // Set the action buttons
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // Rebuilds listSelectedPincode from the checked flags, so the selection is
                    // replaced, not appended to.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        listSelectedPincode.clear();
                        String pin = "";
                        for (int i = 0; i < listPincode.size(); i++) {
                            if (checkedPincode[i]) {
                                Pincode pincode = listPincode.get(i);
                                listSelectedPincode.add(pincode);
                                pin += pincode.getPincode() + ", ";
                            }
                        }

                        // Uses the same trimming as openDialog. With nothing checked, pin stays
                        // empty and the label shows only its heading.
                        if (pin != null && pin.length() > 0) {
                            pin = pin.trim();
                            pin = pin.substring(0, pin.length() - 1);
                        }
                        tvSelectedPincode.setText(Html.fromHtml("<b>Selected Pincode:</b> " + pin));

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Fetches the zones for the session's company and user and replaces the list adapter with
     * them. Statuses other than Success and Invalid Token are ignored without a message.
     */
    private void getAreaList() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("CreatedBy", session.getUserID());

            showProgressbar();
            Call<CustomZoneMain> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getCustomZone(jsonObject.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<CustomZoneMain>() {
                @Override
                public void onResponse(Call<CustomZoneMain> call, Response<CustomZoneMain> response) {
                    dismiss();
                    CustomZoneMain customZoneMain = response.body();
                    if (customZoneMain != null) {
                        // isRemoved stops a response that arrives after onDestroyView from
                        // touching the old ListView.
                        if (customZoneMain.getStatus().equalsIgnoreCase("Success") && !isRemoved) {
                            CustomAreaAdapter adapter = new CustomAreaAdapter(customZoneMain.getData());
                            listAreaSetup.setAdapter(adapter);
                        } else if (customZoneMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CustomZoneMain> call, Throwable t) {
                    dismiss();
                    t.printStackTrace();
                    longToast("Connection Timeout, Please try again");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the spinner's type and the button's setup choice. On success, the returned settings
     * become the stored ones and getData runs again: type 2 with custom setup shows the zone
     * section and reloads cities and zones, and any other setting hides it.
     */
    public void updateAreaSetup() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("AreaTypeID", areaTypeID);
            jsonObject.put("AreaSetupType", areaType);
        } catch (JSONException e) {
            // A JSON error is only logged, and the request is still sent with whatever fields were
            // added.
            e.printStackTrace();
        }
        showProgressbar();
        Call<AdvanceSettingMain> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).updateAreaSetup(jsonObject.toString(), session.getUserID(), session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<AdvanceSettingMain>() {
            @Override
            public void onResponse(Call<AdvanceSettingMain> call, Response<AdvanceSettingMain> response) {
                dismiss();
                AdvanceSettingMain main = response.body();
                if (main != null) {
                    if (main.getStatus().equalsIgnoreCase("Success")) {
                        Toast.makeText(getActivity(), main.getMessage(), Toast.LENGTH_SHORT).show();
                        session.setAdvanceSettings(main.getData());
                        // Reads the settings back from the session so that addArea and getData see
                        // the new values.
                        advanceSetting = session.getAdvanceSettings();
                        getData();
                    } else if (main.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        Toast.makeText(getActivity(), main.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AdvanceSettingMain> call, Throwable t) {
                dismiss();
                t.printStackTrace();
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    /**
     * List rows for zones, backed by the list given to the constructor. The same list is kept so
     * that deleteArea can remove a row by position.
     */
    class CustomAreaAdapter extends ArrayAdapter<CustomZone> {

        private LayoutInflater inflater;
        private List<CustomZone> list;

        public CustomAreaAdapter(List<CustomZone> list) {
            super(getActivity(), R.layout.row_custom_area, list);
            inflater = LayoutInflater.from(getActivity());
            this.list = list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows and reattaches the delete listener on every bind, so it carries
            // the position being shown.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_custom_area, null);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tvPincode = (TextView) convertView.findViewById(R.id.tv_pincode);
            ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);

            tvName.setText(getItem(position).getName());
            tvPincode.setText(getItem(position).getAllPincode());

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(getString(R.string.app_name));
                    alert.setMessage("Are you sure you want to delete this area?");
                    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            deleteArea(position);
                            dialog.dismiss();
                        }
                    });

                    alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                }
            });
            return convertView;
        }

        /**
         * Deletes on the server first. The row is removed locally only on success, without
         * refetching the list.
         */
        private void deleteArea(final int position) {
            try {
                CustomZone customZone = getItem(position);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("ID", customZone.getID());
                // CompanyID is taken from the zone itself rather than from the session.
                jsonObject1.put("CompanyID", customZone.getCompanyID());

                showProgressbar();
                Call<String> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).deleteCustomArea(jsonObject1.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            ((BaseActivity) getActivity()).toast(jsonObject.getString("message"));
                            if (jsonObject.getString("status").contains("Success")) {
                                // The ArrayAdapter was built on this same list, so removing here
                                // and notifying refreshes the view.
                                list.remove(position);
                                notifyDataSetChanged();
                            } else if (jsonObject.getString("status").equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dismiss();
                        t.printStackTrace();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Set before super so that any zone response still pending sees it and skips binding.
        isRemoved = true;
        super.onDestroyView();
    }
}
