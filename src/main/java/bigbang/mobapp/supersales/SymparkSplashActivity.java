/*
 * Shows one customer's history in two sections: yearly value rows from the Sympark service, then
 * monthly visit counts from the sales service. init reads the customer id from the intent and
 * starts the first request only when a connection is available. The visit request starts only from
 * inside the first request's success branch, so the two sections always fill in that order. Both
 * callbacks share one progress indicator through showProgressbar and dismiss, and they add rows to
 * the two bound LinearLayouts. The OK button and the up arrow both close the screen.
 */
package bigbang.mobapp.supersales;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.GetCustomerVisitCountData;
import bigbang.mobapp.supersales.results.GetCustomerVisitCountResult;
import bigbang.mobapp.supersales.results.SymparkData;
import bigbang.mobapp.supersales.results.SymparkResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SymparkSplashActivity extends BaseActivity {

    /**
     * Holds the yearly rows that addViewForData appends.
     */
    @BindView(R.id.llViewData)
    LinearLayout llViewData;

    /**
     * Holds the monthly visit rows and the closing Total row that addViewForVisit appends.
     */
    @BindView(R.id.llViewVisitData)
    LinearLayout llViewVisitData;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.btn_ok)
    Button btn_ok;

    /**
     * Stays 0 when the intent has no extras, and db.getCustomerCode(0) then decides whether the
     * first request is sent.
     */
    int customerID=0;

    /**
     * Day-month-year pattern with a fixed US locale, so the digits are not localized; it is
     * created in init, before any callback can run.
     */
    private SimpleDateFormat dateFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sympark_splash);
        // This generic title is replaced by the customer's name in init when extras are present.
        setActionBarDetail(getString(R.string.title_activity_customer_history));
        init();
    }

    private void init(){
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        if(getIntent().getExtras()!=null){
            // getInt yields 0 when the key is absent.
            customerID = getIntent().getExtras().getInt("CustomerID");
            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            setActionBarDetail(db.getCustomerName(customerID)+"");
        }

        // When offline, no request is made, both sections stay empty, and the OK button still
        // works.
        if (cd.isConnectingToInternet()) {
            getSymparkDataApiCall();
        } else {
            toast("Please check your network connectivity.");
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getSymparkDataApiCall() {
        // The progress indicator is shown before the code lookup, so each exit path below,
        // including the catch, has to call dismiss.
        showProgressbar("");
        try {
            final String customer_Code = db.getCustomerCode(customerID);
            // A null or empty customer code sends no request; the user gets a toast instead.
            if (customer_Code != null && customer_Code.length() > 0) {
                RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSympark(getApplicationContext()).sympark_supersales("sym_api",
                        "YOUR_SYMPARK_PASSWORD", "YOUR_SYMPARK_API_KEY", customer_Code)
                        , new Callback<SymparkResult>() {
                            @Override
                            public void onResponse(Call<SymparkResult> call, Response<SymparkResult> response) {
                                SymparkResult result = response.body();


                                if (result != null) {
                                    // The status is compared case-insensitively: "1" fills the
                                    // rows and chains the visit request, "0" shows the server's
                                    // message, and "Invalid Token" logs the user out.
                                    if (result.getStatus().equalsIgnoreCase("1")) {

                                        // An empty data list adds no rows, but the visit request
                                        // below still runs.
                                        if (result.getData() != null && result.getData().size() > 0) {

                                            // Before the data rows, one row from the same layout
                                            // is added with its texts left as the layout defines
                                            // them.
                                            View view = LayoutInflater
                                                    .from(SymparkSplashActivity.this)
                                                    .inflate(R.layout.raw_sympark_data, null);
                                            llViewData.addView(view);


                                            // Rows are added one per entry, in the order the
                                            // server returned them.
                                            for (int k = 0; k < result.getData().size(); k++) {
                                                addViewForData(result.getData().get(k));
                                            }
                                        }
                                        // This dismiss runs before callGetCustomerHistory shows
                                        // its own progress message.
                                        dismiss();


                                        // The connection is checked again because time has passed
                                        // since the first request was sent.
                                        if (cd.isConnectingToInternet()) {
                                            Calendar c = Calendar.getInstance();
                                            String endDate = dateFormatter.format(c.getTime());
                                            Calendar c1 = Calendar.getInstance();
                                            c1.set(Calendar.MONTH, c1.get(Calendar.MONTH) - 6);
                                            String fromDate = dateFormatter.format(c1.getTime());

                                            callGetCustomerHistory(customerID, fromDate, endDate
                                            );
                                        } else {
                                            toast("Please check your network connectivity.");
                                        }

                                    } else if (result.getStatus().equalsIgnoreCase("0")) {
                                        dismiss();
                                        toast(result.getMsg());
                                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        dismiss();
                                        session.logoutUser();
                                    } else {
                                        dismiss();
                                    }
                                } else {
                                    dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<SymparkResult> call, Throwable t) {
                                // A failed call only removes the progress indicator and shows no
                                // message.
                                dismiss();
                            }
                        });
            } else {
                toast("Customer code does not exists for this customer");
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Each row is inflated without a parent and then attached with addView, and it shows the year
     * description and value as text.
     */
    @SuppressLint("InflateParams")
    private void addViewForData(SymparkData symparkData) {
        View view = LayoutInflater
                .from(SymparkSplashActivity.this)
                .inflate(R.layout.raw_sympark_data, null);
        final TextView txtYear = view.findViewById(R.id.txtYear);
        final TextView txtCount = view.findViewById(R.id.txtCount);


        // Concatenating with "" turns any getter type, including null, into text.
        txtYear.setText(symparkData.getY_desc() + "");

        txtCount.setText(symparkData.getY_val() + "");

        llViewData.addView(view);
    }

    private void callGetCustomerHistory(int customer_id,
                                        String fdate, String tdate
    ) {
        try {

            showProgressbar(getString(R.string.getting_customer_history));

            // The request sends the customer id together with the company, user and token held in
            // the session.
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getCustomerVisitCountByUserMonthWise(customer_id,
                    session.getCompanyID(), session.getUserID(), session.getTokenID()),
                    new Callback<GetCustomerVisitCountResult>() {
                        @Override
                        public void onResponse(Call<GetCustomerVisitCountResult> call,
                                               Response<GetCustomerVisitCountResult> response) {
                            GetCustomerVisitCountResult mainresult =
                                    response.body();
                            // A response without a body, such as an HTTP error reply from
                            // Retrofit, just ends the progress indicator.
                            if (mainresult == null) {
                                dismiss();
                                return;
                            }
                            if (mainresult.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<GetCustomerVisitCountData> data = mainresult.getData();
                                if (data != null && data.size() > 0) {

                                    // A row from the visit layout is added first, with its default
                                    // texts, above the month rows.
                                    View view = LayoutInflater
                                            .from(SymparkSplashActivity.this)
                                            .inflate(R.layout.raw_sympark_customer_history, null);
                                    llViewVisitData.addView(view);

                                    // These running sums across all months feed the Total row.
                                    int tot_self = 0, tot_lvl = 0, tot_upvl = 0;

                                    for (int i = 0; i < data.size(); i++) {
                                        addViewForVisit(data.get(i));

                                        tot_self = tot_self + data.get(i).getSelfVisit();
                                        tot_lvl = tot_lvl + data.get(i).getLowerLevelUserVisit();
                                        tot_upvl = tot_upvl + data.get(i).getUpperLevelUserVisit();

                                    }


                                    // A final row labelled "Total" holds the sums: two months with
                                    // 3 and 5 self visits give a Total of 8.
                                    GetCustomerVisitCountData getCustomerVisitCountData = new GetCustomerVisitCountData();
                                    getCustomerVisitCountData.setMonthYear("Total");
                                    getCustomerVisitCountData.setSelfVisit(tot_self);
                                    getCustomerVisitCountData.setLowerLevelUserVisit(tot_lvl);
                                    getCustomerVisitCountData.setUpperLevelUserVisit(tot_upvl);
                                    addViewForVisit(getCustomerVisitCountData);

                                }

                            } else if (mainresult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            // This dismiss runs for every non-null status; any status other than
                            // "Success" or "Invalid Token" adds no rows.
                            dismiss();

                        }

                        @Override
                        public void onFailure(Call<GetCustomerVisitCountResult> call, Throwable t) {
                            t.printStackTrace();
                            // Every failure, whatever its cause, shows the connection-timeout
                            // message.
                            dismiss();
                            longToast(getString(R.string.connection_timeout));
                        }
                    });

        } catch (Exception e) {
            dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Fills one four-column row with the month label and the self, lower-level and upper-level
     * visit counts, then appends it below the existing rows; the month rows and the Total row
     * share this method.
     */
    @SuppressLint("InflateParams")
    private void addViewForVisit(GetCustomerVisitCountData customerVisitCountData) {
        View view = LayoutInflater
                .from(SymparkSplashActivity.this)
                .inflate(R.layout.raw_sympark_customer_history, null);
        final TextView txtYear = view.findViewById(R.id.txtYear);
        final TextView txtSelfVisit = view.findViewById(R.id.txtSelfVisit);
        final TextView txtLHVisit = view.findViewById(R.id.txtLHVisit);
        final TextView txtUHVisit = view.findViewById(R.id.txtUHVisit);

        txtYear.setText(customerVisitCountData.getMonthYear() + "");
        txtSelfVisit.setText(customerVisitCountData.getSelfVisit() + "");
        txtLHVisit.setText(customerVisitCountData.getLowerLevelUserVisit() + "");
        txtUHVisit.setText(customerVisitCountData.getUpperLevelUserVisit() + "");

        llViewVisitData.addView(view);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen. The home action opens HomeActivity with a "goto" extra
        // chosen by role: 9 gives report, 5 to 7 give dashboard, and 8 gives salesplan. For any
        // other role nothing opens, but the event is still reported as handled.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto","report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto","dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto","salesplan", HomeActivity.class);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
