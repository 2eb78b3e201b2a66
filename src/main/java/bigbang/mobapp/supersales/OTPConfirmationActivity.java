/*
 * Runs the screen that confirms a change of mobile number with a one-time code. The number arrives
 * as the "mobile" extra and is used by every request: verify and cancel go through the shared
 * Retrofit service, and regenerate goes through a background ServiceHandler GET. While the screen
 * is resumed, a private broadcast receiver can fill the code field automatically. A "Success"
 * reply closes the screen, "Invalid Token" logs the user out, and any other status just shows the
 * server's message.
 */
package bigbang.mobapp.supersales;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPConfirmationActivity extends BaseActivity {

    @BindView(R.id.etxt_otp)
    EditText eTxtOTP;
    @BindView(R.id.btn_otp_verify)
    Button btnOTPVerify;
    @BindView(R.id.txt_regenerate_otp)
    TextView txtRegenerate;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Stays null when the intent has no extras; every request still sends it in that case.
     */
    private String mobile;
    /**
     * A new receiver is created on each resume and dropped on each pause, so it only listens while
     * the screen is in front.
     */
    private MyReceiver myReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_conformation);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
        }
        Init();
    }


    private void Init() {

        setActionBarDetail("OTP Verification");
        // The link text is wrapped in u tags so Html.fromHtml shows it underlined, as a clickable
        // link.
        txtRegenerate.setText(Html.fromHtml("<u>Regenerate OTP</u>"));

        btnOTPVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                String mobileOtp = eTxtOTP.getText().toString().trim();
                // The code is trimmed first, so input made only of spaces counts as empty and
                // never reaches the server.
                if (mobileOtp.length() > 0) {
                    if (UIUtils.isOnline(getApplicationContext())) {
                        verifyChangeMobileNo(mobileOtp);
                    } else {
                        toast("Please check your network connectivity.");
                    }
                } else {
                    toast("Please enter OTP");
                }
            }
        });

        txtRegenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isOnline(getApplicationContext())) {
                    // An AsyncTask instance can run only once, so each tap needs a fresh
                    // generateOTP.
                    new generateOTP().execute();
                } else {
                    toast("Please check your network connectivity.");
                }
            }
        });
    }

    @OnClick(R.id.btn_cancel_request)
    public void cancelRequest() {
        // Bound to the cancel button by OTPConfirmationActivity_ViewBinding, which ignores rapid
        // repeat taps.
        cancelChangeMobileNo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            myReceiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("activity");
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app. A failed
            // registration is swallowed, and then onPause's unregister fails silently too.
            UIUtils.registerReceiver(this, myReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws, which the empty catch
            // absorbs.
            unregisterReceiver(myReceiver);
        } catch (Exception e) {
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts with the "activity" action arrive here. An intent without an "OTP"
            // extra clears the field, because setText gets null.
            Bundle b = intent.getExtras();
            if (b != null) {
                String data = b.getString("OTP");
                eTxtOTP.setText(data);
            }
        }
    }

    private void verifyChangeMobileNo(String OTP) {
        // The spinner is shown here, and both callbacks hide it again before doing anything else.
        progressBar.setVisibility(View.VISIBLE);
        Call<SuccessResult> call = RetrofitClient.getCommonService(getApplicationContext())
                .verifyChangeMobileNo(session.getUserID(), mobile, OTP, session.getCompanyID(), "SalesPro", session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                progressBar.setVisibility(View.GONE);
                try {
                    SuccessResult result = response.body();
                    // Any exception in this block, such as one from a null body or status, is only
                    // printed; the spinner is already hidden and no toast is shown.
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast(result.getMessage());
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        toast(result.getMessage());
                        // The server's message is shown before logoutUser runs, so the user sees
                        // why the session ended.
                        session.logoutUser();
                    } else {
                        toast(result.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Every transport failure gets the same timeout text, whatever the actual cause.
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    /**
     * Uses the same three-way status handling as verifyChangeMobileNo, so a successful cancel also
     * closes the screen.
     */
    private void cancelChangeMobileNo() {
        progressBar.setVisibility(View.VISIBLE);
        Call<SuccessResult> call = RetrofitClient.getCommonService(getApplicationContext())
                .cancelMobileNo(mobile, session.getUserID(), session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                progressBar.setVisibility(View.GONE);
                try {
                    SuccessResult result = response.body();
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast(result.getMessage());
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        toast(result.getMessage());
                        session.logoutUser();
                    } else {
                        toast(result.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                longToast("Connection Timeout, Please try again");
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Users with role 0 get no home item, so the action_home branch below can never run for
        // them.
        if (session.getRoleID() == 0) {
            menu.removeItem(R.id.action_home);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_home) {
            // Role 9 opens the report, roles 5–7 the dashboard and role 8 the sales plan. Any
            // other role still consumes the click but does nothing.
            if (session.getRoleID() == 9) {
                startActivity("goto", "report", HomeActivity.class);
            } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                startActivity("goto", "dashboard", HomeActivity.class);
            } else if (session.getRoleID() == 8) {
                startActivity("goto", "salesplan", HomeActivity.class);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the regenerate request off the main thread and shows the server's reply as a long
     * toast.
     */
    class generateOTP extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {
            List<NameValuePair> params = new ArrayList<>();
            // Joining with "" turns a null mobile into the literal text "null".
            params.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
            params.add(new BasicNameValuePair("MobileNo", "" + mobile));
            Log.e("params1", ">>" + params);

            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            String url = "https://appservice.example:8080/commonServices/generateOtp";
            return sh.makeServiceCall(url, ServiceHandler.GET, params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            Log.e("result", ">>" + result);
            try {
                // A null result or a reply without a "message" key throws here; the exception is
                // only printed and the user sees no toast.
                JSONObject jsonObject = new JSONObject(result);
                Toast.makeText(getApplicationContext(), "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }
}
