/*
 * Shows and saves the GST part of the advanced tax settings: SGST, CGST and IGST switches, each
 * with a rate field and a surcharge field. onCreateView binds the views and wires listeners that
 * keep SGST and CGST on or off together and cap each rate at 100. It then fills the form from the
 * settings held in session. Save runs setValidation and, only if it passes, updateConfigurations,
 * which merges the form with the non-GST values from setting into one JSON request and, on
 * success, stores the returned settings back in session so the next load shows them.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.AdvanceSettingMain;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaxationFragment extends BaseFragment {
    @BindView(R.id.tb_manage_igst)
    Switch tbIGST;
    @BindView(R.id.et_igst_tax_value)
    EditText eTxtIGST;
    @BindView(R.id.et_igst_surcharge_value)
    EditText eTxtIGSTSurcharge;

    @BindView(R.id.tb_manage_sgst)
    Switch tbSGST;
    @BindView(R.id.et_sgst_tax_value)
    EditText eTxtSGST;
    @BindView(R.id.et_sgst_surcharge_value)
    EditText eTxtSGSTSurcharge;

    @BindView(R.id.tb_manage_cgst)
    Switch tbCGST;
    @BindView(R.id.et_cgst_tax_value)
    EditText eTxtCGST;
    @BindView(R.id.et_cgst_surcharge_value)
    EditText eTxtCGSTSurcharge;

    @BindView(R.id.btn_save_taxation)
    Button btnSave;
    @BindView(R.id.progressBar_taxation)
    ProgressBar progressBar;

    /**
     * Sent as LocalTaxID in every save; nothing in this class assigns it again, so the value sent
     * is always 1.
     */
    private Integer localTaxID = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_taxation, container, false);
        // Must run before any listener or setText below, because it fills the @BindView fields
        // through TaxationFragment_ViewBinding.
        ButterKnife.bind(this, rootView);

        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) rootView.getRootView(), type);
        // Keeps the keyboard from opening on its own when the screen appears, even though several
        // EditTexts can take focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // SGST and CGST switch as a pair: checking or unchecking one sets the other the same way
        // and shows or hides both rate fields. The echo stops after one round because setChecked
        // on a switch already in that state does not call its listener again. No switch touches
        // the surcharge fields.
        tbSGST.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    eTxtSGST.setVisibility(View.VISIBLE);
                    eTxtCGST.setVisibility(View.VISIBLE);

                    tbCGST.setChecked(true);
                } else {
                    eTxtSGST.setVisibility(View.GONE);
                    eTxtCGST.setVisibility(View.GONE);

                    tbCGST.setChecked(false);
                }
            }
        });

        tbCGST.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    eTxtCGST.setVisibility(View.VISIBLE);
                    eTxtSGST.setVisibility(View.VISIBLE);

                    tbSGST.setChecked(true);
                } else {
                    eTxtCGST.setVisibility(View.GONE);
                    eTxtSGST.setVisibility(View.GONE);

                    tbSGST.setChecked(false);
                }
            }
        });

        // IGST is independent: it only shows or hides its own rate field.
        tbIGST.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    eTxtIGST.setVisibility(View.VISIBLE);
                } else {
                    eTxtIGST.setVisibility(View.GONE);
                }
            }
        });

        // updateConfigurations runs only when setValidation returns true.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (setValidation())
                    updateConfigurations();
            }
        });

        // Restoring runs after the listeners are set, so each setChecked here also drives the pair
        // logic. Example: with ManageSGST 1 and ManageCGST 0, the SGST line checks both switches,
        // then the CGST line unchecks both, so CGST's stored value wins. With no stored settings
        // the form keeps its layout defaults.
        if (session.getAdvanceSettings() != null) {
            AdvanceSetting advSettings = session.getAdvanceSettings();

            tbSGST.setChecked(UIUtils.intToBool(advSettings.getManageSGST()));
            // Visibility is set explicitly because setChecked calls no listener when the switch
            // already holds that state, for example a stored 0 on a switch that starts unchecked.
            if (UIUtils.intToBool(advSettings.getManageSGST()))
                eTxtSGST.setVisibility(View.VISIBLE);
            else
                eTxtSGST.setVisibility(View.GONE);

            eTxtSGST.setText("" + advSettings.getSGSTTax());
            eTxtSGSTSurcharge.setText("" + advSettings.getSGSTSurcharges());

            tbCGST.setChecked(UIUtils.intToBool(advSettings.getManageCGST()));
            if (UIUtils.intToBool(advSettings.getManageCGST()))
                eTxtCGST.setVisibility(View.VISIBLE);
            else
                eTxtCGST.setVisibility(View.GONE);

            eTxtCGST.setText("" + advSettings.getCGSTTax());
            eTxtCGSTSurcharge.setText("" + advSettings.getCGSTSurcharges());

            tbIGST.setChecked(UIUtils.intToBool(advSettings.getManageIGST()));
            if (UIUtils.intToBool(advSettings.getManageIGST()))
                eTxtIGST.setVisibility(View.VISIBLE);
            else
                eTxtIGST.setVisibility(View.GONE);

            eTxtIGST.setText("" + advSettings.getIGSTTax());
            eTxtIGSTSurcharge.setText("" + advSettings.getIGSTSurcharges());
        }

        // Each tax field drops the last typed character once its value goes above 100
        final BaseInputConnection textFieldInputSGST = new BaseInputConnection(eTxtSGST, true);
        eTxtSGST.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Returns early unless the field holds a number above 100; the empty and lone "."
                // checks keep parseFloat away from text it cannot read. Example: with "10" in the
                // field, typing "5" gives 105, so a DEL key event removes the character before the
                // cursor and leaves 10. That edit fires this method again, and 10 passes.
                if (!(eTxtSGST.getText().toString().trim().length() > 0 && !eTxtSGST.getText().toString().trim().equalsIgnoreCase(".") && Float.parseFloat(eTxtSGST.getText().toString()) > 100))
                    return;

                textFieldInputSGST.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same 100 cap as the SGST field above, applied to the CGST rate.
        final BaseInputConnection textFieldInputCGST = new BaseInputConnection(eTxtCGST, true);
        eTxtCGST.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!(eTxtCGST.getText().toString().trim().length() > 0 && !eTxtCGST.getText().toString().trim().equalsIgnoreCase(".") && Float.parseFloat(eTxtCGST.getText().toString()) > 100))
                    return;

                textFieldInputCGST.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same 100 cap again, applied to the IGST rate.
        final BaseInputConnection textFieldInputIGST = new BaseInputConnection(eTxtIGST, true);
        eTxtIGST.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!(eTxtIGST.getText().toString().trim().length() > 0 && !eTxtIGST.getText().toString().trim().equalsIgnoreCase(".") && Float.parseFloat(eTxtIGST.getText().toString()) > 100))
                    return;

                textFieldInputIGST.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return rootView;
    }


    /**
     * Checks in a fixed order and stops at the first problem: network first, with a toast, then
     * each switched-on tax whose rate is blank gets an error and focus. Only rates are checked;
     * surcharges and rates of switched-off taxes may be empty, and the range is left to the 100
     * cap applied while typing.
     */
    private Boolean setValidation() {
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Please check your network connectivity.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (tbSGST.isChecked() && eTxtSGST.getText().toString().trim().length() == 0) {
            eTxtSGST.setError("Enter SGST");
            eTxtSGST.requestFocus();
            return false;
        }

        if (tbCGST.isChecked() && eTxtCGST.getText().toString().trim().length() == 0) {
            eTxtCGST.setError("Enter CGST");
            eTxtCGST.requestFocus();
            return false;
        }

        if (tbIGST.isChecked() && eTxtIGST.getText().toString().trim().length() == 0) {
            eTxtIGST.setError("Enter IGST");
            eTxtIGST.requestFocus();
            return false;
        }

        return true;
    }

    public void updateConfigurations() {
        // Builds the full tax payload: VAT, service tax, CST, excise and local tax are copied
        // unchanged from setting, and only the GST fields come from this form.
        JSONObject taxesObj = new JSONObject();

        try {
            taxesObj.put("CompanyID", session.getCompanyID());
            taxesObj.put("CreatedBy", session.getUserID());

            taxesObj.put("ManageVat", setting.getManageVat());
            taxesObj.put("VATTax", setting.getVATTax());
            taxesObj.put("VATAdditionalTax", setting.getVATAdditionalTax());
            taxesObj.put("VATSurcharges", setting.getVATSurcharges());

            taxesObj.put("ManageServiceTax", setting.getManageServiceTax());
            taxesObj.put("ServiceTax", setting.getServiceTax());
            taxesObj.put("ServiceSurcharges", setting.getServiceSurcharges());

            taxesObj.put("ManageCST", setting.getManageCST());
            taxesObj.put("CSTTax", setting.getCSTTax());
            taxesObj.put("CSTSurcharges", setting.getCSTSurcharges());

            taxesObj.put("ManageExciseDuty", setting.getManageExciseDuty());
            taxesObj.put("ExciseDuty", setting.getExciseDuty());
            taxesObj.put("ExciseSurcharges", setting.getExciseSurcharges());

            taxesObj.put("ManageLocalTax", setting.getManageLocalTax());
            taxesObj.put("LocalTax", setting.getLocalTax());
            taxesObj.put("LocalTaxID", localTaxID);

            // Switches are sent as 1 or 0, and rates and surcharges as trimmed strings, so an
            // empty surcharge field goes out as an empty string.
            taxesObj.put("ManageSGST", tbSGST.isChecked() ? 1 : 0);
            taxesObj.put("SGSTTax", eTxtSGST.getText().toString().trim());
            taxesObj.put("SGSTSurcharges", eTxtSGSTSurcharge.getText().toString().trim());

            taxesObj.put("ManageIGST", tbIGST.isChecked() ? 1 : 0);
            taxesObj.put("IGSTTax", eTxtIGST.getText().toString().trim());
            taxesObj.put("IGSTSurcharges", eTxtIGSTSurcharge.getText().toString().trim());

            taxesObj.put("ManageCGST", tbCGST.isChecked() ? 1 : 0);
            taxesObj.put("CGSTTax", eTxtCGST.getText().toString().trim());
            taxesObj.put("CGSTSurcharges", eTxtCGSTSurcharge.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The progress bar stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        // The user ID and token ID travel alongside the JSON string; the server's Invalid Token
        // status handled below refers to that token.
        Call<AdvanceSettingMain> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                .saveTaxes(taxesObj.toString(), session.getUserID(), session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<AdvanceSettingMain>() {
            @Override
            public void onResponse(Call<AdvanceSettingMain> call, Response<AdvanceSettingMain> response) {
                progressBar.setVisibility(View.GONE);
                AdvanceSettingMain settingMain = response.body();
                // A null body, as Retrofit gives for a non-2xx response, only hides the progress
                // bar. Success replaces the session's settings with the returned data, so the form
                // loads those next time. Invalid Token logs the user out, and any other status
                // just shows the server's message.
                if (settingMain != null) {
                    if (settingMain.getStatus().equalsIgnoreCase("Success")) {
                        Toast.makeText(getActivity(), settingMain.getMessage(), Toast.LENGTH_SHORT).show();
                        session.setAdvanceSettings(settingMain.getData());
                    } else if (settingMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        Toast.makeText(getActivity(), settingMain.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AdvanceSettingMain> call, Throwable t) {
                // Network failures and responses that cannot be converted end here: the progress
                // bar is hidden and a long toast is shown.
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();

                longToast("Connection Timeout, Please try again");
            }
        });
    }

}
