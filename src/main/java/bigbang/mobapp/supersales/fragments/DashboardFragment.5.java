package bigbang.mobapp.supersales.fragments;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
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
import bigbang.mobapp.supersales.adapter.CustomTabDashboardAdapter;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.SplashScreenBGData;
import bigbang.mobapp.supersales.results.SplashScreenKPIData;
import bigbang.mobapp.supersales.results.SplashScreenKPIResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("unchecked")
public class DashboardFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    
    private CustomTabDashboardAdapter adapter;

    private Menu menu;

    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();

    private int selectedMonth = 0;
    private int selectedYear = 0;
    private int selectedYearPosition = 0;
    Dialog dialogKPI;

    private void setCustomMenu() {
        // The session settings replace the field's default only when present. Otherwise the empty
        // CustomMenuMain created at construction is kept, and it yields no menu changes.
        if (session.getCustomMenuSettings() != null) {
            customMenu = session.getCustomMenuSettings();
        }
        if (customMenu != null) {
            ArrayList<MenuList> menuList = customMenu.getMenuList();
            if (menuList != null && menuList.size() > 0) {
                // Menu entries are matched by fixed position in the server list. Each index
                // applies only when the entry's menu value matches the expected key, so a
                // reordered list leaves those items untouched.
                for (int item = 0; item < 22; item++) {
                    if (item == 0) {
                        // The title is always overwritten when the key matches. The item is
                        // removed only when isVisible is exactly 0, so findItem runs before
                        // removeItem for the same entry.
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainVisit")) {
                            menu.findItem(R.id.action_visit).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_visit);
                            }
                        }
                    } else if (item == 1) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainLead")) {
                            menu.findItem(R.id.action_leads).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_leads);
                            }
                        }
                    } else if (item == 2) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainOrder")) {
                            menu.findItem(R.id.action_orders).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_orders);
                            }
                        }
                    } else if (item == 3) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainTracking")) {
                            menu.findItem(R.id.action_tracking).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_tracking);
                            }
                        }
                    } else if (item == 4) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainAttendance")) {
                            menu.findItem(R.id.action_attendance).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_attendance);
                            }
                        }
                    } else if (item == 5) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainLeave")) {
                            menu.findItem(R.id.action_leave).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_leave);
                            }
                        }
                    } else if (item == 6) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainExpense")) {
                            menu.findItem(R.id.action_expense).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_expense);
                            }
                        }
                    } else if (item == 7) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainActivity")) {
                            menu.findItem(R.id.action_activity).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_activity);
                            }
                        }
                    } else if (item == 8) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainKnowledgeCenter")) {
                            menu.findItem(R.id.action_knowledge_center).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_knowledge_center);
                            }
                        }
                    } else if (item == 9) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainColdCalling")) {
                            menu.findItem(R.id.action_cc).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_cc);
                            }
                        }
                    } else if (item == 10) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainProposal")) {
                            menu.findItem(R.id.action_proposal).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_proposal);
                            }
                        }
                    } else if (item == 11) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainInvoice")) {
                            menu.findItem(R.id.action_invoice).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_invoice);
                            }
                        }
                    } else if (item == 12) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainLocateCustomer")) {
                            menu.findItem(R.id.action_beat).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_beat);
                            }
                        }
                    } else if (item == 13) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainSalesTarget")) {
                            menu.findItem(R.id.action_st).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_st);
                            }
                        }
                    } else if (item == 14) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainDailySalesPlan")) {
                            menu.findItem(R.id.action_sales_plan).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_sales_plan);
                            }
                        }
                    } else if (item == 15) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainSalesReport")) {
                            menu.findItem(R.id.action_report).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_report);
                            }
                        }
                    } else if (item == 16) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainCustomerVendor")) {
                            menu.findItem(R.id.action_people).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_people);
                            }
                        }
                    } else if (item == 17) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainProducts")) {
                            menu.findItem(R.id.action_product).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_product);
                            }
                        }
                    } else if (item == 18) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainReports")) {
                            menu.findItem(R.id.action_reports).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_reports);
                            }
                        }
                    } else if (item == 19) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainAttendanceSettings")) {
                            menu.findItem(R.id.action_attendance_settings).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_attendance_settings);
                            }
                        }
                    }
                }
                // The profile and settings titles come from fixed positions 68 and 69 in the same
                // list. Only their titles are changed; these two items are never removed here.
                if (menuList.size() > 68) {
                    if (menuList.get(68).getMenuValue().equalsIgnoreCase("mainProfile")) {
                        menu.findItem(R.id.action_master).setTitle("" + menuList.get(68).getMenuLocalText());
                    }
                    if (menuList.get(69).getMenuValue().equalsIgnoreCase("mainSettings")) {
                        menu.findItem(R.id.action_settings).setTitle("" + menuList.get(69).getMenuLocalText());
                    }
                }
            }
        }
    }

    /**
     * isFirst marks the first, automatic KPI load. On that call errors stay silent and no dialog
     * is dismissed. On later calls, made from the dialog's done button, the old dialog is closed
     * and error messages are shown.
     */
    public void checkKPI(boolean isFirst) {
        try {
            // With no connection nothing is requested and no progress bar is shown.
            if (cd.isConnectingToInternet()) {
                showProgressbar("");
                RetrofitAPICommons.enqueue(
                        RetrofitClient.getSalesProLongTask(getActivity())
                                .getSplashScreenData(selectedMonth, selectedYear, session.getCompanyID(), session.getUserID(), session.getTokenID()),
                        new Callback<SplashScreenKPIResult>() {
                            @Override
                            public void onResponse(Call<SplashScreenKPIResult> call, Response<SplashScreenKPIResult> response) {
                                SplashScreenKPIResult result = response.body();
                                if (result != null) {
                                    if (result.getStatus().equalsIgnoreCase("Success")) {
                                        // The progress bar is dismissed before the dialog work and
                                        // dismissed again below. Every branch of a non-null result
                                        // therefore clears it.
                                        dismiss();
                                        // Close the dialog that triggered the reload before a new
                                        // one is built. Otherwise a second non-cancelable dialog
                                        // would stack on top of it.
                                        if (!isFirst && dialogKPI != null && dialogKPI.isShowing()) {
                                            dialogKPI.dismiss();
                                        }
                                        // A new dialog is shown only when at least one
                                        // business-group row exists. An empty or missing list
                                        // shows the server message instead.
                                        if (result.getData().getTotalSelloutByBusinessGroupValue() != null && result.getData().getTotalSelloutByBusinessGroupValue().size() > 0) {
                                            showKPIDialog(result.getData());
                                        } else {
                                            toast("" + result.getMessage());
                                        }
                                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                        // An error status is reported only for user-triggered
                                        // reloads. The first load fails quietly.
                                        if (!isFirst) {
                                            toast("" + result.getMessage());
                                            if (dialogKPI != null && dialogKPI.isShowing()) {
                                                dialogKPI.dismiss();
                                            }
                                        }
                                    }
                                    // This runs for every status, including ones other than
                                    // "Success" or "Error".
                                    dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<SplashScreenKPIResult> call, Throwable t) {
                                // On a network failure the progress bar is cleared, and a
                                // user-opened dialog is closed without a message.
                                dismiss();
                                if (!isFirst && dialogKPI != null && dialogKPI.isShowing()) {
                                    dialogKPI.dismiss();
                                }
                            }
                        });
            }
        } catch (Exception ex) {
            Log.e("DashBoard","checkKPI==> "+ex);
            dismiss();
            if (!isFirst && dialogKPI != null && dialogKPI.isShowing()) {
                dialogKPI.dismiss();
            }
        }
    }

    /**
     * Builds a fresh dialog each time and replaces the dialogKPI reference. A closed dialog's
     * spinner choices survive only through the selectedMonth, selectedYear and
     * selectedYearPosition fields.
     */
    private void showKPIDialog(SplashScreenKPIData data) {
        dialogKPI = new Dialog(getActivity());
        dialogKPI.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogKPI.setContentView(R.layout.dialog_display_kpi);
        // Not cancelable by back press or an outside tap. It closes only through the close button
        // or a reload.
        dialogKPI.setCancelable(false);
        LinearLayout ll_product = dialogKPI.findViewById(R.id.ll_product);
        TextView tv_emp_code = dialogKPI.findViewById(R.id.txt_emp_code);
        Spinner spin_month = dialogKPI.findViewById(R.id.spin_month);
        Spinner spin_year = dialogKPI.findViewById(R.id.spin_year);
        Button btnClose = dialogKPI.findViewById(R.id.btn_close);
        ImageView ivDone = dialogKPI.findViewById(R.id.btn_done);
        TextView tvTotal = (TextView) dialogKPI.findViewById(R.id.txt_total);
        TextView tvEffectiveReach = dialogKPI.findViewById(R.id.txt_effective_reach);
        TextView tvYear1 = dialogKPI.findViewById(R.id.txt_year1);
        TextView tvReachYear1 = dialogKPI.findViewById(R.id.txt_reach_year1);
        TextView tvYear2 = dialogKPI.findViewById(R.id.txt_year2);
        TextView tvReachYear2 = dialogKPI.findViewById(R.id.txt_reach_year2);
        final String[] options = {"January", "Feburary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        ArrayAdapter<String> adapt_month = new ArrayAdapter<>(getActivity(), R.layout.custom_dropdown_text, options);
        adapt_month.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_month.setAdapter(adapt_month);

        // Read fresh on every dialog open, so the default month follows the device clock.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // A selectedMonth of 0 means the user has not picked a month yet, so the spinner starts on
        // the current calendar month. Calendar.MONTH is already 0-based, which matches the spinner
        // position directly.
        if (selectedMonth == 0) {
            spin_month.setSelection(month);
        } else {
            // selectedMonth is stored 1-based (January = 1) while spinner positions are 0-based,
            // so the saved month is shifted back by one here. For example, a stored 3 selects
            // position 2, "March".
            spin_month.setSelection(selectedMonth - 1);
        }
        spin_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Convert the 0-based spinner position back to the 1-based month sent to
                // getSplashScreenData. Picking "January" at position 0 stores 1.
                selectedMonth = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<String> years = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The year list always has 11 entries, from five years back to five years ahead. For
        // example, 2019 through 2029 when the current year is 2024.
        for (int i = (currentYear - 5); i <= (currentYear + 5); i++) {
            years.add(Integer.toString(i));
        }

        ArrayAdapter<String> adapt_year = new ArrayAdapter<>(getActivity(), R.layout.custom_dropdown_text, years);
        adapt_year.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_year.setAdapter(adapt_year);
        if (selectedYear == 0) {
            // Index size - 6 is the middle entry of the 11-year list, which is the current year.
            // For example, 11 - 6 = 5, and index 5 holds currentYear.
            spin_year.setSelection(years.size() - 6);
        } else {
            // The year is restored by its saved spinner position, not by its value. The list is
            // rebuilt from the current year each time, so the position picks the same offset from
            // the current year.
            spin_year.setSelection(selectedYearPosition);
        }
        spin_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both the year value and its position are saved. The value goes to the KPI
                // request, and the position restores the spinner the next time the dialog opens.
                selectedYear = Integer.parseInt(spin_year.getItemAtPosition(position).toString());
                selectedYearPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads with the month and year currently chosen in the spinners. On success
                // this dialog is dismissed and a new one is shown in its place.
                checkKPI(false);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogKPI.dismiss();
            }
        });
        // The total is summed on the client from the per-group sellout values, not taken from the
        // response.
        double totalSellout = 0;
        if (data.getTotalSelloutByBusinessGroupValue() != null && data.getTotalSelloutByBusinessGroupValue().size() > 0) {
            // Clear earlier product rows so rows do not pile up if this layout already holds
            // children.
            if (ll_product.getChildCount() > 0) {
                ll_product.removeAllViews();
            }
            for (int tsbg = 0; tsbg < data.getTotalSelloutByBusinessGroupValue().size(); tsbg++) {
                addViewForKPIProducts(ll_product, data.getTotalSelloutByBusinessGroupValue().get(tsbg));
                // Each group adds one row and adds its sellout to the running total. For example,
                // groups of 120.5 and 79.5 show a total of "200.00".
                totalSellout += data.getTotalSelloutByBusinessGroupValue().get(tsbg).getTotalSellout();
            }
        }

        // Formatted with at least one integer digit and exactly two decimals.
        tvTotal.setText(""+UIUtils.customDecimalConverter("#0.00", totalSellout));
        tv_emp_code.setText(Html.fromHtml("<b>Sales ID: </b>" + session.getLoginCredential().getEmployeeCode()));
        tvEffectiveReach.setText(""+data.getEffectiveReachValue());
        // Both reach labels are based on the device year, not on the year chosen in the spinner.
        tvYear1.setText(Html.fromHtml("<b>Reach - </b>" + currentYear));
        tvReachYear1.setText(data.getCurrentYearReachValue() + "");
        tvYear2.setText(Html.fromHtml("<b>Reach - </b>" + (currentYear - 1)));
        tvReachYear2.setText(data.getLastYearReachValue() + "");

        dialogKPI.show();
    }

    private void addViewForKPIProducts(LinearLayout ll_product, SplashScreenBGData data) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the row's root layout parameters come from ll_product when
        // it is added.
        View view = inflater.inflate(R.layout.view_kpi_products, null);
        TextView tv_name = (TextView) view.findViewById(R.id.txt_name);
        TextView tv_amount = (TextView) view.findViewById(R.id.txt_amount);
        tv_name.setText(data.getBG() + " - " + data.getDescr());
        tv_amount.setText(""+UIUtils.customDecimalConverter("#0.00",data.getTotalSellout()));
        ll_product.addView(view);
        // Focus is requested on the container after each row is added.
        ll_product.requestFocus();
    }

    /**
     * Every tab first gets its normal custom view; then only the tab at the given position is
     * redrawn with the selected view. Each view is cleared to null before setting, so the new one
     * replaces the old rather than reusing it.
     */
    private void highLightCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(adapter.getTabView(i));
        }

        // The position must be a valid tab index.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(adapter.getSelectedTabView(position));
    }

}
