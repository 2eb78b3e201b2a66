/*
 * Edits the company's trade settings. onCreateView copies the values stored in the session into
 * three switches, two radio groups and two number fields, and the save button sends them to the
 * server as JSON. setPermissions checks connectivity first and only then calls savePermissions,
 * which builds the request body, shows the progress bar and posts the body with the user ID and
 * token. After a successful reply the returned settings replace the session copy and are written
 * back into the controls, and an "Invalid Token" reply logs the user out.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Switch;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.AdvanceSettingMain;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuperTradeSettingsFragment extends BaseFragment {


    @BindView(R.id.tbtn_is_loyalty_enabled)
    Switch tbtn_is_loyalty_enabled;
    @BindView(R.id.tbtn_allow_multiple_distributor)
    Switch tbtn_allow_multiple_distributor;
    @BindView(R.id.tbtn_allow_sales_if_purchase_done)
    Switch tbtn_allow_sales_if_purchase_done;
    @BindView(R.id.rb_barcode_with_serial_no)
    RadioButton rb_barcode_with_serial_no;
    @BindView(R.id.rb_barcode_without_serial_no)
    RadioButton rb_barcode_without_serial_no;
    @BindView(R.id.rb_manual_product_selection)
    RadioButton rb_manual_product_selection;
    @BindView(R.id.etxt_total_char_in_sr_no)
    EditText etxt_total_char_in_sr_no;
    @BindView(R.id.etxt_total_chars_in_first_slab)
    EditText etxt_total_chars_in_first_slab;
    @BindView(R.id.rb_sr_no)
    RadioButton rb_sr_no;
    @BindView(R.id.rb_product_code)
    RadioButton rb_product_code;
    /**
     * Shown while the save request is in flight and hidden again by both callbacks.
     */
    @BindView(R.id.progressBar_permission)
    ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supertrade_settings, container, false);
        ButterKnife.bind(this, view);
        // Font is read from the app's assets by file name, so the asset must exist under fonts/
        // with exactly this name.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + "Roboto-Regular.otf");
        // The view is not attached yet, so getRootView returns the inflated layout itself and the
        // font is applied across its whole tree.
        setAppFont((ViewGroup) view.getRootView(), tf);

        // With no stored settings every control keeps the state its layout gives it.
        if (session.getAdvanceSettings() != null) {
            AdvanceSetting advanceSettings = session.getAdvanceSettings();

            tbtn_is_loyalty_enabled.setChecked(UIUtils.intToBool(advanceSettings.getIsLoyaltyEnabled()));
            tbtn_allow_multiple_distributor.setChecked(UIUtils.intToBool(advanceSettings.getAllowMultipleDistributorInPurchaseSTrade()));
            tbtn_allow_sales_if_purchase_done.setChecked(UIUtils.intToBool(advanceSettings.getAllowSalesOnlyIfPurchaseSTrade()));
            // Codes 1, 2 and 3 each check one of the three product selection buttons; any other
            // code leaves all three as they were.
            if (advanceSettings.getProductSelectionTypeInSTrade() == 1) {
                rb_barcode_with_serial_no.setChecked(true);
            } else if (advanceSettings.getProductSelectionTypeInSTrade() == 2) {
                rb_barcode_without_serial_no.setChecked(true);
            } else if (advanceSettings.getProductSelectionTypeInSTrade() == 3) {
                rb_manual_product_selection.setChecked(true);
            }
            // Numbers are shown as text and parsed back on save, so the fields must hold whole
            // numbers for a save to go through.
            etxt_total_char_in_sr_no.setText("" + advanceSettings.getTotalCharsInSrNo());
            etxt_total_chars_in_first_slab.setText("" + advanceSettings.getTotalCharsInFirstSlab());
            // Code 1 checks the serial number option and 2 the product code option; other codes
            // change neither.
            if (advanceSettings.getIsFirstSrNoOrProductCodeInSrNo() == 1) {
                rb_sr_no.setChecked(true);
            } else if (advanceSettings.getIsFirstSrNoOrProductCodeInSrNo() == 2) {
                rb_product_code.setChecked(true);
            }
        }

        return view;
    }


    @OnClick(R.id.btn_save_permission)
    public void setPermissions() {
        // Nothing is built or sent while offline; the user only gets a message.
        if (!cd.isConnectingToInternet()) {
            toast("Please check your network connectivity.");
        } else {
            savePermissions();
        }
    }

    public void savePermissions() {

        // Key names form the server's request body; each switch goes as 1 when on and 0 when off,
        // so loyalty switched on sends IsLoyaltyEnabled 1.
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("CompanyID", session.getCompanyID());
            jsonObject1.put("CreatedBy", session.getUserID());
            jsonObject1.put("IsLoyaltyEnabled", (tbtn_is_loyalty_enabled.isChecked()) ? 1 : 0);
            jsonObject1.put("AllowMultipleDistributorInPurchaseSTrade", (tbtn_allow_multiple_distributor.isChecked()) ? 1 : 0);
            jsonObject1.put("AllowSalesOnlyIfPurchaseSTrade", (tbtn_allow_sales_if_purchase_done.isChecked()) ? 1 : 0);

            // If none of the three buttons is checked, the ProductSelectionTypeInSTrade key is
            // left out of the body; the same holds for the serial number pair below.
            if (rb_barcode_with_serial_no.isChecked()) {
                jsonObject1.put("ProductSelectionTypeInSTrade", 1);
            } else if (rb_barcode_without_serial_no.isChecked()) {
                jsonObject1.put("ProductSelectionTypeInSTrade", 2);
            } else if (rb_manual_product_selection.isChecked()) {
                jsonObject1.put("ProductSelectionTypeInSTrade", 3);
            }
            // Integer.parseInt throws NumberFormatException for empty or non-numeric text. That
            // exception is caught below, so the save stops with a message before any
            // request is made.
            jsonObject1.put("TotalCharsInSrNo", Integer.parseInt(etxt_total_char_in_sr_no.getText().toString().trim()));
            jsonObject1.put("TotalCharsInFirstSlab", Integer.parseInt(etxt_total_chars_in_first_slab.getText().toString().trim()));

            if (rb_sr_no.isChecked()) {
                jsonObject1.put("IsFirstSrNoOrProductCodeInSrNo", 1);
            } else if (rb_product_code.isChecked()) {
                jsonObject1.put("IsFirstSrNoOrProductCodeInSrNo", 2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            toast("Please enter a valid number of characters.");
            return;
        }
        // Reached only once both numbers have parsed; the bar stays up until one of the callbacks
        // hides it.
        progressBar.setVisibility(View.VISIBLE);
        // The JSON goes as a string, together with the session's user ID and token.
        Call<AdvanceSettingMain> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).savesupertradesettings(jsonObject1.toString(), session.getUserID(), session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<AdvanceSettingMain>() {
            @Override
            public void onResponse(Call<AdvanceSettingMain> call, Response<AdvanceSettingMain> response) {
                // Hidden before anything else, so it is cleared whatever the reply holds.
                progressBar.setVisibility(View.GONE);
                // Retrofit gives a null body for a non-success HTTP code; then nothing happens
                // beyond hiding the bar.
                AdvanceSettingMain result = response.body();
                if (result != null) {
                    // Status text is matched ignoring case: "Success" stores and shows the new
                    // settings, "Invalid Token" ends the session, and anything else only shows the
                    // server's message.
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast(result.getMessage());
                        // The session copy is replaced with the server's data and read back, so
                        // the controls below show what was saved, using the same code mapping as
                        // onCreateView.
                        session.setAdvanceSettings(result.getData());
                        if (session.getAdvanceSettings() != null) {
                            AdvanceSetting advanceSettings = session.getAdvanceSettings();

                            tbtn_is_loyalty_enabled.setChecked(UIUtils.intToBool(advanceSettings.getIsLoyaltyEnabled()));
                            tbtn_allow_multiple_distributor.setChecked(UIUtils.intToBool(advanceSettings.getAllowMultipleDistributorInPurchaseSTrade()));
                            tbtn_allow_sales_if_purchase_done.setChecked(UIUtils.intToBool(advanceSettings.getAllowSalesOnlyIfPurchaseSTrade()));
                            if (advanceSettings.getProductSelectionTypeInSTrade() == 1) {
                                rb_barcode_with_serial_no.setChecked(true);
                            } else if (advanceSettings.getProductSelectionTypeInSTrade() == 2) {
                                rb_barcode_without_serial_no.setChecked(true);
                            } else if (advanceSettings.getProductSelectionTypeInSTrade() == 3) {
                                rb_manual_product_selection.setChecked(true);
                            }
                            etxt_total_char_in_sr_no.setText("" + advanceSettings.getTotalCharsInSrNo());
                            etxt_total_chars_in_first_slab.setText("" + advanceSettings.getTotalCharsInFirstSlab());
                            if (advanceSettings.getIsFirstSrNoOrProductCodeInSrNo() == 1) {
                                rb_sr_no.setChecked(true);
                            } else if (advanceSettings.getIsFirstSrNoOrProductCodeInSrNo() == 2) {
                                rb_product_code.setChecked(true);
                            }
                        }

                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        toast(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<AdvanceSettingMain> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
                // Any network failure or timeout ends here; the edited values stay on screen but
                // are not saved.
                longToast("Connection Timeout, Please try again");
            }
        });

    }
}
