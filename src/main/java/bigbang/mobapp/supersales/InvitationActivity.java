/*
 * Where a signed-in user without a company lands after splash or login ("className" = "Login"):
 * the invitations companies sent to the user's mobile number, each with accept and reject. The
 * rows are InvitationAdapter rows in mode 1, so accepting joins the company and logs the user out
 * to sign in again as its member; rejecting the last invitation opens the setup of an own company,
 * and so does a list that comes back empty.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.InvitationAdapter;
import bigbang.mobapp.supersales.results.InvitationData;
import bigbang.mobapp.supersales.results.InvitationResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitationActivity extends BaseActivity {

    private ListView lvInvitations;
    private TextView tvNoInvitation;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        setActionBarDetail(getString(R.string.home_invitations), false);

        lvInvitations = findViewById(R.id.lv_invitation_list);
        tvNoInvitation = findViewById(R.id.tv_no_invitation);
        progressBar = findViewById(R.id.progressBar);

        findViewById(R.id.tv_refresh_invitation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInvitation();
            }
        });

        getInvitation();
    }

    /**
     * Fetches the invitations sent to the session's mobile number and lists them.
     */
    private void getInvitation() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext())
                .getInvitation(session.getMobileNo(), session.getUserID(), session.getTokenID()), new Callback<InvitationResult>() {
            @Override
            public void onResponse(Call<InvitationResult> call, Response<InvitationResult> response) {
                progressBar.setVisibility(View.GONE);
                InvitationResult invitationResult = response.body();
                if (invitationResult != null) {
                    if (invitationResult.getStatus().equalsIgnoreCase("Success")) {
                        ArrayList<InvitationData> invitations = invitationResult.getData();
                        if (invitations != null && invitations.size() > 0) {
                            tvNoInvitation.setVisibility(View.GONE);
                            lvInvitations.setAdapter(new InvitationAdapter(InvitationActivity.this, invitations, 1));
                        } else {
                            // Nobody has invited this user, so the only way on is a company of
                            // the user's own.
                            tvNoInvitation.setVisibility(View.VISIBLE);
                            lvInvitations.setAdapter(new InvitationAdapter(InvitationActivity.this, new ArrayList<InvitationData>(), 1));
                            Intent setupIntent = new Intent(InvitationActivity.this, CompanySetupActivity.class);
                            setupIntent.putExtra("Type", "C");
                            setupIntent.putExtra("className", "Invitation");
                            startActivity(setupIntent);
                            finish();
                        }
                    } else if (invitationResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        toast(invitationResult.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<InvitationResult> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                longToast(getString(R.string.connection_timeout));
            }
        });
    }
}
