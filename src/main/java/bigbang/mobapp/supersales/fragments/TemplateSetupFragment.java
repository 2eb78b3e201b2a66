/*
 * Shows an editable form of format, terms and conditions text for four document types (proposal,
 * sales order, purchase order, invoice), prefilled from the advance settings cached in the
 * session. Pressing save runs saveTemplates. That lets setValidation check connectivity and that
 * all twelve fields are non-blank, then setTemplates packs them with the company and user IDs into
 * one JSON string and sends it with the user and token IDs. A successful reply replaces the
 * session's advance settings, so the next time the view is created it is filled from what the
 * server returned. An invalid-token reply logs the user out instead.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.AdvanceSettingMain;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * session, cd, setAppFont and longToast are not declared in this class and come from
 * BaseFragment's hierarchy.
 */
public class TemplateSetupFragment extends BaseFragment
{
    @BindView(R.id.spin_proposal_template)
    Spinner spinProposal;
    @BindView(R.id.spin_sales_order_template)
    Spinner spinSO;
    @BindView(R.id.spin_purchase_order_template)
    Spinner spinPO;
    @BindView(R.id.spin_invoice_template)
    Spinner spinInvoice;

    /**
     * Twelve text fields, three per document type, which setValidation checks in this order and
     * setTemplates sends under matching keys.
     */
    @BindView(R.id.etxt_proposal_format)
    EditText eTxtProposalFormat;
    @BindView(R.id.etxt_proposal_terms)
    EditText eTxtProposalTerms;
    @BindView(R.id.etxt_proposal_conditions)
    EditText eTxtProposalConditions;
    @BindView(R.id.etxt_sales_order_format)
    EditText eTxtSOFormat;
    @BindView(R.id.etxt_sales_order_terms)
    EditText eTxtSOTerms;
    @BindView(R.id.etxt_sales_order_conditions)
    EditText eTxtSOConditions;
    @BindView(R.id.etxt_purchase_order_format)
    EditText eTxtPOFormat;
    @BindView(R.id.etxt_purchase_order_terms)
    EditText eTxtPOTerms;
    @BindView(R.id.etxt_purchase_order_conditions)
    EditText eTxtPOConditions;
    @BindView(R.id.etxt_invoice_format)
    EditText eTxtInvoiceFormat;
    @BindView(R.id.etxt_invoice_terms)
    EditText eTxtInvoiceTerms;
    @BindView(R.id.etxt_invoice_conditions)
    EditText eTxtInvoiceConditions;

    /**
     * Made visible just before the save request is queued and hidden again by both callbacks.
     */
    @BindView(R.id.progressBar_template)
    ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_template, container, false);
        // Binding must happen right after inflation, because every line below touches a bound
        // field.
        ButterKnife.bind(this, rootView);

        // The font is loaded from the app assets each time the view is created and applied across
        // the inflated tree by setAppFont.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) rootView.getRootView(), tf);
        // Keeps the soft keyboard closed when the screen opens even though it is full of text
        // fields; it appears only once the user taps one.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // With no cached settings the fields keep whatever the layout gives them, so a first-time
        // user must type every value before validation passes.
        if (session.getAdvanceSettings() != null) {
            AdvanceSetting advanceSetting = session.getAdvanceSettings();
            eTxtProposalFormat.setText(advanceSetting.getProposalFormat());
            eTxtProposalTerms.setText(advanceSetting.getProposalTerms());
            eTxtProposalConditions.setText(advanceSetting.getProposalConditions());
            eTxtSOFormat.setText(advanceSetting.getSalesOrderFormat());
            eTxtSOTerms.setText(advanceSetting.getSalesOrderTerms());
            eTxtSOConditions.setText(advanceSetting.getSalesOrderConditions());
            eTxtPOFormat.setText(advanceSetting.getPurchaseOrderFormat());
            eTxtPOTerms.setText(advanceSetting.getPurchaseOrderTerms());
            eTxtPOConditions.setText(advanceSetting.getPurchaseOrderConditions());
            eTxtInvoiceFormat.setText(advanceSetting.getInvoiceFormat());
            eTxtInvoiceTerms.setText(advanceSetting.getInvoiceTerms());
            eTxtInvoiceConditions.setText(advanceSetting.getInvoiceConditions());
        }
        return rootView;
    }

    /**
     * Bound to the save button; nothing is built or sent unless every check in setValidation
     * passes.
     */
    @OnClick(R.id.btn_save_template_setup)
    public void saveTemplates(){
        if (setValidation()){
            setTemplates();
        }
    }

    /**
     * Returns true only when the device reports connectivity and all twelve fields hold
     * non-whitespace text. Checks run in a fixed order and stop at the first failure with one
     * toast naming that field. For example, a Proposal Terms field holding only spaces trims to
     * length 0 and yields "Enter Proposal Terms", even if later fields are empty too.
     */
    private boolean setValidation() {
        // Connectivity is checked first, so no field messages appear while offline.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(),"Please check your network connectivity.",Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (eTxtProposalFormat.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), "Enter Proposal Format", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (eTxtProposalTerms.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), "Enter Proposal Terms", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (eTxtProposalConditions.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), "Enter Proposal Conditions", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (eTxtSOFormat.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), "Enter Sales Order Format", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (eTxtSOTerms.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), "Enter Sales Order Terms", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (eTxtSOConditions.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), "Enter Sales Order Conditions", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (eTxtPOFormat.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), "Enter Purchase Order Format", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (eTxtPOTerms.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), "Enter Purchase Order Terms", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (eTxtPOConditions.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), "Enter Purchase Order Conditions", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (eTxtInvoiceFormat.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), "Enter Invoice Format", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (eTxtInvoiceTerms.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), "Enter Invoice Terms", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (eTxtInvoiceConditions.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), "Enter Invoice Conditions", Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Builds the request body from the current field text and sends it. Values go out untrimmed,
     * so leading or trailing spaces that passed validation reach the server as typed. Each of the
     * four template IDs is sent as the fixed value 1.
     */
    public void setTemplates(){

        JSONObject jsonObject = new JSONObject();
        // If a put throws, the stack trace is printed and the request still goes out with only the
        // keys added before the failure.
        try {
            jsonObject.put("CompanyID",session.getCompanyID());
            jsonObject.put("CreatedBy",session.getUserID());

            jsonObject.put("ProposalTemplateID",1);
            jsonObject.put("ProposalFormat",eTxtProposalFormat.getText().toString());
            jsonObject.put("ProposalTerms",eTxtProposalTerms.getText().toString());
            jsonObject.put("ProposalConditions",eTxtProposalConditions.getText().toString());

            jsonObject.put("SalesOrderTemplateID",1);
            jsonObject.put("SalesOrderFormat",eTxtSOFormat.getText().toString());
            jsonObject.put("SalesOrderTerms",eTxtSOTerms.getText().toString());
            jsonObject.put("SalesOrderConditions",eTxtSOConditions.getText().toString());

            jsonObject.put("PurchaseOrderTemplateID",1);
            jsonObject.put("PurchaseOrderFormat",eTxtPOFormat.getText().toString());
            jsonObject.put("PurchaseOrderTerms",eTxtPOTerms.getText().toString());
            jsonObject.put("PurchaseOrderConditions",eTxtPOConditions.getText().toString());

            jsonObject.put("InvoiceTemplateID",1);
            jsonObject.put("InvoiceFormat",eTxtInvoiceFormat.getText().toString());
            jsonObject.put("InvoiceTerms",eTxtInvoiceTerms.getText().toString());
            jsonObject.put("InvoiceConditions",eTxtInvoiceConditions.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown before queuing; every callback path below hides it first.
        progressBar.setVisibility(View.VISIBLE);
        // The body is passed as a JSON string together with the user ID and token, through
        // RetrofitClient's SalesPro service built from the application context rather than the
        // activity.
        RetrofitAPICommons
                .enqueue(RetrofitClient
                        .getSalesPro(getActivity().getApplicationContext())
                        .saveTemplates(jsonObject.toString(),session.getUserID(),session.getTokenID()), new Callback<AdvanceSettingMain>()
                {
                    @Override
                    public void onResponse(Call<AdvanceSettingMain> call, Response<AdvanceSettingMain> response)
                    {
                        progressBar.setVisibility(View.GONE);
                        AdvanceSettingMain advanceSettingMain = response.body();
                        // A null body, as Retrofit gives for an unsuccessful HTTP response, shows
                        // no message at all; only the progress bar is hidden.
                        if(advanceSettingMain != null)
                        {
                            // Status strings are compared case-insensitively, so "success" and
                            // "SUCCESS" both count.
                            if (advanceSettingMain.getStatus().equalsIgnoreCase("Success"))
                            {
                                Toast.makeText(getActivity(), advanceSettingMain.getMessage(), Toast.LENGTH_SHORT).show();
                                    // Caching the returned settings makes the next onCreateView
                                    // prefill the form with the saved values.
                                    session.setAdvanceSettings(advanceSettingMain.getData());

                            }
                            else if (advanceSettingMain.getStatus().equalsIgnoreCase("Invalid Token"))
                            {
                                // A rejected token ends the session rather than showing the server
                                // message.
                                session.logoutUser();
                            }
                            else {
                                 // Any other status, such as "Error", shows the server's message
                                 // and leaves the cached settings unchanged.
                                 Toast.makeText(getActivity(), advanceSettingMain.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AdvanceSettingMain> call, Throwable t)
                    {
                        // Every transport or parsing failure ends the same way: the progress bar
                        // is hidden and one generic long toast is shown, whatever the cause.
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        longToast("Connection Timeout, Please try again");
                    }
                });
    }
}
