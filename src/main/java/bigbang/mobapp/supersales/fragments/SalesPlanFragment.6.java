/*
 * Builds and shows a KPI dialog from SplashScreenKPIData, and fetches notifications that can lead
 * to a visit call. The dialog has month and year spinners, one row per business group with a
 * running sellout total, and reach figures labelled by year. The spinner choices are kept in
 * fields, so a later opening restores them. The done button passes control to checkKPI(false).
 * getNotifications shows a progress bar and calls the service through Retrofit. It closes the
 * progress bar on every response path and sends matching entries to callVisitAPI.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.NotificationDetail;
import bigbang.mobapp.supersales.results.NotificationResult;
import bigbang.mobapp.supersales.results.SplashScreenBGData;
import bigbang.mobapp.supersales.results.SplashScreenKPIData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Kept as a field so the close listener can dismiss it; every showKPIDialog call replaces it
     * with a new Dialog.
     */
    Dialog dialogKPI;
    /**
     * One-based month (1 to 12), where 0 means nothing has been chosen yet; the listener stores
     * position + 1.
     */
    private int selectedMonth = 0;
    /**
     * Chosen calendar year, 0 until picked; selectedYearPosition is its index in the year list and
     * is what restores the spinner.
     */
    private int selectedYear = 0;
    private int selectedYearPosition = 0;

    /**
     * Inflates the non-cancelable dialog, wires the spinners and buttons, fills the product rows
     * and reach labels from data, then shows it.
     */
    private void showKPIDialog(SplashScreenKPIData data) {
        dialogKPI = new Dialog(getActivity());
        dialogKPI.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogKPI.setContentView(R.layout.dialog_display_kpi);
        dialogKPI.setCancelable(false);


        LinearLayout llProduct = dialogKPI.findViewById(R.id.ll_product);
        TextView tvEmpCode = dialogKPI.findViewById(R.id.txt_emp_code);
        Spinner spinMonth = dialogKPI.findViewById(R.id.spin_month);
        Spinner spinYear = dialogKPI.findViewById(R.id.spin_year);
        Button btnClose = dialogKPI.findViewById(R.id.btn_close);
        ImageView btnDone = dialogKPI.findViewById(R.id.btn_done);

        //textviews
        TextView txtTotal = dialogKPI.findViewById(R.id.txt_total);
        TextView txtEffectiveReach = dialogKPI.findViewById(R.id.txt_effective_reach);
        TextView txtYear1 = dialogKPI.findViewById(R.id.txt_year1);
        TextView txtReachYear1 = dialogKPI.findViewById(R.id.txt_reach_year1);
        TextView txtYear2 = dialogKPI.findViewById(R.id.txt_year2);
        TextView txtReachYear2 = dialogKPI.findViewById(R.id.txt_reach_year2);


        // Indexes 0 to 11 line up with Calendar.MONTH, which is zero-based, so the current month
        // can be used directly as a spinner position.
        final String[] months = {"January", "Feburary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

        ArrayAdapter aa = new ArrayAdapter(getActivity(), R.layout.custom_dropdown_text, months);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spinMonth.setAdapter(aa);

        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // With no stored choice the current month is preselected; otherwise the one-based value is
        // turned back into an index, e.g. selectedMonth 3 gives position 2, "March".
        if (selectedMonth == 0) {
            spinMonth.setSelection(currentMonth);
        } else {
            spinMonth.setSelection(selectedMonth - 1);
        }
        spinMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    selectedMonth = position + 1;

                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {
                                                }


                                            }
        );

        // The list runs from five years before to five years after the current year, 11 entries,
        // e.g. 2019 through 2029 when the year is 2024.
        ArrayList<String> years = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int thisYear = currentYear - 5;
        for (int i = thisYear; i <= currentYear + 5; i++) {
            years.add(Integer.toString(i));
        }
        ArrayAdapter yearsAdapter = new ArrayAdapter(getActivity(), R.layout.custom_dropdown_text, years);
        yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinYear.setAdapter(yearsAdapter);
        // Index years.size() - 6 = 5 is the current year, the middle of the 11 entries.
        if (selectedYear == 0) {
            spinYear.setSelection(years.size() - 6);
        } else {
            spinYear.setSelection(selectedYearPosition);
        }
        spinYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                               @Override
                                               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                   // The year is read back by parsing the spinner's
                                                   // item text, and the index is kept for restoring the
                                                   // selection.
                                                   selectedYear = Integer.parseInt(spinYear.getItemAtPosition(position).toString());
                                                   selectedYearPosition = position;

                                               }

                                               @Override
                                               public void onNothingSelected(AdapterView<?> parent) {
                                               }
                                           }
        );

        // The done button leaves the dialog open and only calls checkKPI(false); closing is
        // handled solely by btnClose.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkKPI(false);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogKPI.dismiss();
            }
        });

        // Sum of every group's sellout; it stays 0, shown as "0.00", when the list is null or
        // empty.
        double allTotal = 0;
        if (data.getTotalSelloutByBusinessGroupValue() != null && data.getTotalSelloutByBusinessGroupValue().size() > 0) {
            // Clears rows already in the container so that the loop does not add duplicates.
            if (llProduct.getChildCount() > 0) {
                llProduct.removeAllViews();
            }
            for (int i = 0; i < data.getTotalSelloutByBusinessGroupValue().size(); i++) {
                addViewForKPIProducts(llProduct, data.getTotalSelloutByBusinessGroupValue().get(i));
                allTotal = allTotal + data.getTotalSelloutByBusinessGroupValue().get(i).getTotalSellout();
            }
        }
        // Formatted with pattern "#0.00", e.g. 1234.5 shows as "1234.50".
        txtTotal.setText("" + UIUtils.customDecimalConverter("#0.00", allTotal));
        tvEmpCode.setText(Html.fromHtml("<b>Sales ID: </b>" + session.getLoginCredential().getEmployeeCode()));
        txtEffectiveReach.setText("" + data.getEffectiveReachValue());
        // The first reach label uses the current year and the second uses the year before, each
        // next to its matching value.
        txtYear1.setText(Html.fromHtml("<b>Reach - </b>" + currentYear));
        txtReachYear1.setText("" + data.getCurrentYearReachValue());
        txtYear2.setText(Html.fromHtml("<b>Reach - </b>" + (currentYear - 1)));
        txtReachYear2.setText("" + data.getLastYearReachValue());

        dialogKPI.show();
    }

    /**
     * Inflates one row with null as parent, so the row carries no layout params from a parent. It
     * fills in "BG - Descr" and the sellout to two decimals, then appends the row to llProduct.
     */
    private void addViewForKPIProducts(LinearLayout llProduct, SplashScreenBGData data) {
        LayoutInflater mInflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addedView1 = mInflater1.inflate(R.layout.view_kpi_products, null);

        TextView txtName = addedView1.findViewById(R.id.txt_name);
        TextView txtAmount = addedView1.findViewById(R.id.txt_amount);

        txtName.setText(data.getBG() + " - " + data.getDescr());
        txtAmount.setText("" + UIUtils.customDecimalConverter("#0.00", data.getTotalSellout().doubleValue()));

        llProduct.addView(addedView1);
        // Focus is requested on the container after each row is appended.
        llProduct.requestFocus();
    }

    /**
     * Requests notifications and calls callVisitAPI for each entry of type 124 that passes
     * UIUtils.compareCurrentDateSalesReport. A response whose status is "Invalid Token" logs the
     * user out.
     */
    private void getNotifications() {
        try {
            showProgressbar("");
            // The type list string, "SalesPro", the empty string, 20 and 1 are passed exactly as
            // written, together with the session's user, company and token.
            Call<NotificationResult> notificationResultCall = RetrofitClient.getCommonServiceLongTask(getActivity()).getSuperSalesNotifications("19,24,25,27,28,29,30,31,32,42,43,44,47,50,51,52,86,56,57,58,61,62,68,69,78,79,80,83,101,102,103,104,105,106,107,108,109,110,111,112,113,114,115,116,117,118,119,120,121,122,123,124,125,126,127,128,131,132,133,134,135,136,137,138,139,142,143,144,145,146,147,151,152,153,81,82,75,154,155,163,164,167,168,165,166,169,170,171,172,173,174,180,150,183,184,185,186", "SalesPro", session.getUserID(), "", session.getCompanyID(), 20, 1, session.getTokenID());
            RetrofitAPICommons.enqueue(notificationResultCall, new Callback<NotificationResult>() {
                @Override
                public void onResponse(Call<NotificationResult> call, Response<NotificationResult> response) {
                    try {
                        // The progress bar is dismissed before the body is read, and the catch
                        // dismisses it again, so any exception while handling the response still
                        // closes it.
                        dismiss();
                        NotificationResult data = response.body();
                        if (data.getStatus().equalsIgnoreCase("Success")) {

                            if (data.getData() != null && data.getData().size() > 0) {
                                for (int i = 0; i < data.getData().size(); i++) {
                                    // Only entries whose type is 124 and whose last-modified value
                                    // passes the date check are passed on, one callVisitAPI call
                                    // each.
                                    if (data.getData().get(i).getType().intValue() == 124) {
                                        if (UIUtils.compareCurrentDateSalesReport(data.getData().get(i).getLastModified())) {
                                            callVisitAPI(data.getData().get(i));
                                        }
                                    }
                                }
                            }
                        } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // Any status other than "Success" or "Invalid Token" is ignored
                            // without feedback.
                            session.logoutUser();
                        }
                    } catch (Exception ex) {
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<NotificationResult> call, Throwable t) {
                    // On a network failure the progress bar is closed and the cause is logged;
                    // nothing else happens.
                    dismiss();
                    Log.e("onFailure", "Notification API Exp: " + t.getMessage());
                    t.printStackTrace();
                }
            });
        } catch (Exception ex) {
            // Catches exceptions thrown while building or enqueuing the call and only logs them.
            Log.e("Notifications", "getNotification Exception ==> " + ex);
        }
    }

}
