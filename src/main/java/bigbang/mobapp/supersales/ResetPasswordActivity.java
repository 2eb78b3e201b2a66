/*
 * Lets a user ask the server to reset a password by entering a mobile number. The button handler
 * checks that the field is not empty and looks like a phone number. It then calls resetPassword,
 * which sends the trimmed number through the long-task REST service and handles the reply
 * asynchronously. A Success status shows the server message and closes the screen, Error only
 * shows the message, Invalid Token logs the session out, and any other status does nothing.
 */
package bigbang.mobapp.supersales;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.btn_reset_password)
    Button btnResetPassword;
    @BindView(R.id.etxt_reset_mobile)
    EditText eTxtMobile;

    private boolean isRespond;
    private ProgressDialog pDialog;
    private String strMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        setActionBarDetail("Reset Password");

        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptiness is checked first so the user gets a distinct message: input of only
                // spaces trims to "" and shows "Enter mobile number".
                if (eTxtMobile.getText().toString().trim().length() > 0) {
                    // Uses the Android phone-number pattern; text such as "abc" fails and sets a
                    // field error without contacting the server.
                    if (Patterns.PHONE.matcher(eTxtMobile.getText().toString().trim()).matches()) {
                        resetPassword();
                    } else
                        eTxtMobile.setError("Enter valid mobile number");
                } else {
                    eTxtMobile.setError("Enter mobile number");
                }
            }
        });
    }

    private void resetPassword() {
        // The progress indicator is dismissed on every path: a response, a failure, or an
        // exception thrown while building or enqueuing the call.
        showProgressbar("");
        try {
            RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getCommonServiceLongTask(getApplicationContext()).resetPassword(
                    eTxtMobile.getText().toString().trim()), new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    // Dismissed before the status is read, so the indicator goes away whatever the
                    // server answered.
                    dismiss();
                    SuccessResult result = response.body();
                    if (result == null) {
                        return;
                    }
                    // Status is compared ignoring case, so "success" and "SUCCESS" both close the
                    // screen.
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast(result.getMessage());
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                        toast(result.getMessage());
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // An Invalid Token status ends the session through session.logoutUser and
                        // shows no message.
                        session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    // Every transport failure is reported as a connection timeout, whatever the
                    // throwable actually is.
                    toast(getString(R.string.connection_timeout));
                    dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow just closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
