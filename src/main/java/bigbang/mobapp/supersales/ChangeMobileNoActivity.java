/*
 * Starts a change of the signed-in user's mobile number, opened from the profile. The new number
 * is sent with the current one; the server sends a one-time code to the new number, which
 * OTPConfirmationActivity (given the number as "mobile") then verifies or cancels.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeMobileNoActivity extends BaseActivity {

    private EditText eTxtNewMobile;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_no);
        setActionBarDetail(getString(R.string.home_change_mobile_no));

        TextView tvCurrentMobile = findViewById(R.id.tv_current_mobile);
        eTxtNewMobile = findViewById(R.id.etxt_new_mobile);
        progressBar = findViewById(R.id.progressBar);
        Button btnChangeMobile = findViewById(R.id.btn_change_mobile);

        tvCurrentMobile.setText(Html.fromHtml("<b>" + getString(R.string.home_current_mobile_no) + "</b> " + session.getMobileNo()));

        btnChangeMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (isValid()) {
                    if (cd.isConnectingToInternet()) {
                        changeMobileNo(getText(eTxtNewMobile));
                    } else {
                        toast(getString(R.string.check_connection));
                    }
                }
            }
        });
    }

    private boolean isValid() {
        String mobile = getText(eTxtNewMobile);
        if (mobile.length() == 0) {
            eTxtNewMobile.setError(getString(R.string.enter_mobile_number));
            eTxtNewMobile.requestFocus();
            return false;
        }
        if (mobile.length() < 6 || !Patterns.PHONE.matcher(mobile).matches()) {
            eTxtNewMobile.setError(getString(R.string.plz_enter_valid_mobile_number));
            eTxtNewMobile.requestFocus();
            return false;
        }
        if (mobile.equals(session.getMobileNo())) {
            eTxtNewMobile.setError(getString(R.string.home_same_mobile_no));
            eTxtNewMobile.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Asks for the change; on success the code sent to the new number is entered on the OTP
     * screen, which this screen hands over to.
     */
    private void changeMobileNo(final String newMobile) {
        progressBar.setVisibility(View.VISIBLE);
        Call<SuccessResult> call = RetrofitClient.getCommonService(getApplicationContext())
                .changeMobileNo(session.getUserID(), session.getMobileNo(), newMobile, session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                progressBar.setVisibility(View.GONE);
                SuccessResult result = response.body();
                if (result != null) {
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast(result.getMessage());
                        Intent intent = new Intent(ChangeMobileNoActivity.this, OTPConfirmationActivity.class);
                        intent.putExtra("mobile", newMobile);
                        startActivity(intent);
                        finish();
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
