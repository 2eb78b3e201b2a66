/*
 * Lists the permanent locations saved for one member's attendance: the client or vendor and the
 * address of each, read from the server with getSavedLocation for the "userId" extra (the session
 * user when absent). Each row can be removed through SavedLocationadapter, which deletes it on the
 * server and drops it from the list.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.SavedLocationadapter;
import bigbang.mobapp.supersales.results.DefaultLocationData;
import bigbang.mobapp.supersales.results.SavedLocationResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedLocationActivity extends BaseActivity {

    private ListView lvSavedLocation;
    private TextView tvNoSavedLocation;
    private ProgressBar progressBar;

    /**
     * The member whose locations are shown; the callers pass the user whose attendance history
     * is open.
     */
    private int userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_location);
        setActionBarDetail("Saved Locations");

        lvSavedLocation = (ListView) findViewById(R.id.lv_saved_location);
        tvNoSavedLocation = (TextView) findViewById(R.id.tv_no_saved_location);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        userID = getIntent().getIntExtra("userId", session.getUserID());

        getSavedLocations();
    }

    /**
     * Asks for the member's permanent locations (Type "permanent", the type the adapter's delete
     * sends) and shows them; an empty answer shows the server's message in place of the list.
     */
    private void getSavedLocations() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Call<SavedLocationResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).getSavedLocation(userID,
                "permanent", session.getUserID(), session.getCompanyID(), session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<SavedLocationResponse>() {
            @Override
            public void onResponse(Call<SavedLocationResponse> call, Response<SavedLocationResponse> response) {
                progressBar.setVisibility(View.GONE);
                try {
                    SavedLocationResponse result = response.body();
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        ArrayList<DefaultLocationData> list = result.getData();
                        if (list != null && list.size() > 0) {
                            tvNoSavedLocation.setVisibility(View.GONE);
                            lvSavedLocation.setVisibility(View.VISIBLE);
                            lvSavedLocation.setAdapter(new SavedLocationadapter(SavedLocationActivity.this, list));
                        } else {
                            showNoLocation(result.getMessage());
                        }
                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                        showNoLocation(result.getMessage());
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SavedLocationResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    private void showNoLocation(String message) {
        lvSavedLocation.setVisibility(View.GONE);
        tvNoSavedLocation.setVisibility(View.VISIBLE);
        if (message != null && message.length() > 0)
            tvNoSavedLocation.setText(message);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        if (session.getRoleID() == 0)
            menu.removeItem(R.id.action_home);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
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
