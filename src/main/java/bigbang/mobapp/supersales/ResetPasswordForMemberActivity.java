/*
 * Lets a signed-in user set a new password for another member, whose id arrives in the "userid"
 * intent extra. Tapping the reset button hides the keyboard and checks that both password fields
 * are filled and equal. It then checks connectivity and sends the request with the session's user,
 * company and token ids. The server message is always shown; Success closes the screen and Invalid
 * Token logs out. The options menu offers a home action whose target depends on the session role
 * id.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordForMemberActivity extends BaseActivity {
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etConfirmPassword)
    EditText etConfirmPassword;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Id of the member whose password is reset; it stays null when the intent has no extras.
     */
    private Integer userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_for_member);
        setActionBarDetail("Reset Password");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when "userid" is absent but other extras are present.
            userID = bundle.getInt("userid");
        }
    }

    /**
     * Called by the binding's click listener for btn_reset_password.
     */
    @OnClick(R.id.btn_reset_password)
    public void ResetPassword(View v) {
        hideKeyboard();
        if (isValidate()) {
            if (UIUtils.isOnline(getApplicationContext())) {
                // Only the first field is sent, because isValidate has already confirmed that it
                // equals the confirmation field.
                resetPassword(getText(etPassword));
            } else {
                toast("Please check your network connectivity.");
            }

        }
    }

    private void resetPassword(String password) {
        // Stays visible until onResponse or onFailure hides it.
        progressBar.setVisibility(View.VISIBLE);
        RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext())
                .resetPasswordForMemberNew(session.getUserID(), userID, session.getCompanyID(),
                        password, session.getTokenID(), "SalesPro"),
                new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        progressBar.setVisibility(View.GONE);
                        // Any exception while reading the body or its status is printed and
                        // reported with a toast, and the screen stays open.
                        try {
                            SuccessResult result = response.body();
                            // The message is shown before the status check, so it appears for
                            // Success, Invalid Token and any other status.
                            toast(result.getMessage());
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                finish();
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            toast("Unable to reset password, Please try again");
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        longToast("Connection Timeout, Please try again");
                    }
                });
    }

    /**
     * Checks in order and stops at the first problem, with one toast each: empty password, empty
     * confirmation, then a mismatch; equals is case-sensitive, so "Abc" and "abc" do not match.
     */
    private boolean isValidate() {
        if (getText(etPassword).isEmpty()) {
            toast("Please enter password");
            return false;
        } else if (getText(etConfirmPassword).isEmpty()) {
            toast("Please enter Re-password");
            return false;
        } else if (!getText(etPassword).equals(getText(etConfirmPassword))) {
            toast("Password doesn't match");
            return false;
        } else {
            return true;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // A role id of 0 removes the home action from the menu.
        if (session.getRoleID() == 0) {
            menu.removeItem(R.id.action_home);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // Roles 7 and 8 open HomeActivity with goto=salesplan; role 9 and any role below 7
                // open it with goto=report; roles above 9 open nothing but still consume the
                // click.
                if (session.getRoleID() >= 7 && session.getRoleID() != 9) {
                    if (session.getRoleID() == 7 || session.getRoleID() == 8) {
                        startActivity("goto", "salesplan", HomeActivity.class);
                    }
                } else {
                    startActivity("goto", "report", HomeActivity.class);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
