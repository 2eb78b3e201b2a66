/*
 * Lists the signed-in user's chain of managers, the direct manager first, as the server's manager
 * hierarchy returns it. Each row is a UserAdapter row in chart mode, so a tap shows that manager's
 * details.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.adapter.UserAdapter;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YourManagersActivity extends BaseActivity {

    @BindView(R.id.lvManagers)
    ListView lvManagers;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_managers);
        setActionBarDetail(getString(R.string.home_your_managers));
        progressBar.setVisibility(View.GONE);

        if (cd.isConnectingToInternet()) {
            getManagers();
        } else {
            toast(getString(R.string.check_connection));
        }
    }

    /**
     * The body is JSON text whose "data" is the array of managers, each a user record.
     */
    private void getManagers() {
        progressBar.setVisibility(View.VISIBLE);
        Call<String> call = RetrofitClient.getCommonService(getApplicationContext())
                .getManagerHierarchy("SalesPro", session.getUserID(), session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String status = jsonObject.optString("status");
                    if (status.equalsIgnoreCase("Success")) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        ArrayList<UpdateUserData> managers = new ArrayList<>();
                        if (data != null) {
                            managers = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<UpdateUserData>>() {
                            }.getType());
                        }
                        if (managers.size() == 0) {
                            toast(getString(R.string.home_no_managers));
                        }
                        lvManagers.setAdapter(new UserAdapter(YourManagersActivity.this, managers, true));
                    } else if (status.equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        toast(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    longToast(getString(R.string.connection_timeout));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                longToast(getString(R.string.connection_timeout));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
