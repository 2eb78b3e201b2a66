/*
 * Shows one beat plan: its ID, date and name from the launching intent and its customer list
 * fetched from the server. onCreate sets the layout and calls init. init reads the "BeatPlanDate",
 * "BeatPlanName" and "BeatPlanID" extras and then calls getBeatPlanDetail. The response fills the
 * list through ViewBeatPlanAdapter. The home menu item routes by role like the other screens.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.ViewBeatPlanAdapter;
import bigbang.mobapp.supersales.results.ViewBeatPlanData;
import bigbang.mobapp.supersales.results.ViewBeatPlanResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewBeatPlanDetailActivity extends BaseActivity {

    @BindView(R.id.txtBeatPlanID)
    TextView txtBeatPlanID;

    @BindView(R.id.txtDate)
    TextView txtDate;

    @BindView(R.id.lv_customer_list)
    ListView lvCustomer;

    ViewBeatPlanAdapter viewBeatPlanAdapter;
    ArrayList<ViewBeatPlanData> viewBeatPlanList;

    /**
     * These defaults are replaced in init by getStringExtra, which returns null for an absent
     * extra.
     */
    String beatPlanDate = "", beatPlanName = "";
    String beatPlanID ="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_beat_plan);
        setActionBarDetail("View Beat Plan Detail");
        init();


    }

    private void init() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        viewBeatPlanList = new ArrayList<>();

        beatPlanDate = getIntent().getStringExtra("BeatPlanDate");
        // Date and name are shown only when their extras exist; the name replaces the fixed title
        // set in onCreate.
        if (beatPlanDate != null) {
            txtDate.setText("" + beatPlanDate);
        }

        beatPlanName = getIntent().getStringExtra("BeatPlanName");
        if (beatPlanName != null) {
            setActionBarDetail("" + beatPlanName);
        }
        beatPlanID =  getIntent().getStringExtra("BeatPlanID");
        // The ID label is set unconditionally, and the request below sends this same beatPlanID
        // string.
        txtBeatPlanID.setText("Beat Plan ID : "+beatPlanID);

        getBeatPlanDetail();
    }

    private void getBeatPlanDetail() {
        // Without a connection only a toast appears; no dialog is opened.
        if (cd.isConnectingToInternet()) {
            try {
                // Opened before the request is built, so the response, the failure and the
                // exception paths each dismiss it.
                showProgressbar("Get Beat Plan Data");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CompanyID", session.getCompanyID());
                jsonObject.put("BeatPlanID", beatPlanID);
                jsonObject.put("UserID", session.getUserID());

                // Sends the JSON string, null as the second argument, then the session's user ID,
                // token and company ID.
                Call<ViewBeatPlanResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getBeatPlanDetails(jsonObject.toString(), null, session.getUserID(), session.getTokenID(),session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<ViewBeatPlanResult>() {
                    @Override
                    public void onResponse(Call<ViewBeatPlanResult> call, Response<ViewBeatPlanResult> response) {
                        ViewBeatPlanResult _getData = response.body();
                        if (_getData.getStatus().equalsIgnoreCase("Success")) {
                            // A Success with a null or empty list shows the server's message and
                            // leaves the current adapter in place.
                            if (_getData.getData() != null && _getData.getData().size() > 0) {

                                // Built with the application context rather than this activity.
                                viewBeatPlanAdapter = new ViewBeatPlanAdapter(getApplicationContext(), _getData.getData());
                                lvCustomer.setAdapter(viewBeatPlanAdapter);

                            } else {
                                toast(_getData.getMessage());
                            }

                        } else if (_getData.getStatus().equalsIgnoreCase("Error")) {
                            toast(_getData.getMessage());

                        }
                        else if (_getData.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // An invalid token ends the session; any other status only dismisses
                            // the dialog.
                            session.logoutUser();

                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<ViewBeatPlanResult> call, Throwable t) {
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                });

            } catch (Exception e) {
                // An exception while building or sending the request still dismisses the dialog
                // opened above.
                e.printStackTrace();
                dismiss();
            }
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // Roles map as elsewhere: 9 goes to report, 5 to 7 to dashboard, 8 to salesplan.
                // Other roles still consume the click without navigating.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
