/*
 * Sends the signed-in user's resignation from the current company, with the reason typed in, for
 * the company to accept. Opened from the profile, or from an invitation of another company (the
 * InvitationData as "map"): then the invitation is accepted right after the resignation was sent,
 * and it stays pending until the resignation goes through.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.results.InvitationData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserResignActivity extends BaseActivity {

    @BindView(R.id.etReason)
    EditText etReason;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * The invitation to accept once resigned; null when opened from the profile.
     */
    private InvitationData invitation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_resign);
        setActionBarDetail(getString(R.string.home_resign));
        progressBar.setVisibility(View.GONE);

        if (getIntent().hasExtra("map")) {
            invitation = (InvitationData) getIntent().getSerializableExtra("map");
        }
    }

    @OnClick(R.id.btn_resign)
    public void Resign(View v) {
        hideKeyboard();
        if (getText(etReason).length() == 0) {
            etReason.setError(getString(R.string.home_enter_resign_reason));
            etReason.requestFocus();
            return;
        }
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.check_connection));
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        Call<SuccessResult> call = RetrofitClient.getCommonService(getApplicationContext())
                .resign(session.getUserID(), session.getCompanyID(), getText(etReason), "SalesPro", session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                progressBar.setVisibility(View.GONE);
                SuccessResult result = response.body();
                if (result != null) {
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast(result.getMessage());
                        if (invitation != null) {
                            acceptInvitation();
                        } else {
                            finish();
                        }
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        toast(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                longToast(getString(R.string.connection_timeout));
            }
        });
    }

    /**
     * Accepts the invitation this screen was opened for, with the same invite fields
     * InvitationAdapter sends and the resignation reason as description.
     */
    private void acceptInvitation() {
        JSONObject params = new JSONObject();
        try {
            params.put("ID", invitation.getID());
            params.put("EmailID", invitation.getEmailID());
            params.put("Name", invitation.getName());
            params.put("MobileNo", invitation.getMobileNo());
            params.put("CreatedBy", invitation.getCreatedBy());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.VISIBLE);
        Call<SuccessResult> call = RetrofitClient.getCommonService(getApplicationContext())
                .acceptCompanyInvite(getText(etReason), params.toString(), "SalesPro", invitation.getCompany().getID(),
                        invitation.getManager().getUserID(), invitation.getRoles().getId(),
                        session.getTokenID(), session.getUserID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                progressBar.setVisibility(View.GONE);
                SuccessResult result = response.body();
                if (result != null) {
                    toast(result.getMessage());
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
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
