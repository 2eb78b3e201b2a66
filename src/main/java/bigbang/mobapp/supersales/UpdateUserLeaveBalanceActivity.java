/*
 * Edits the four leave totals (sick, casual, paid, optional) of the user whose id arrives in the
 * launching intent. On create it attaches input checks to the four fields, then fetches the
 * current balances and fills each field with the total and each label with "remaining/total". The
 * update button packs the four field values into a JSON string and sends it; on success the screen
 * closes. Both server calls share the same pattern: show a progress bar, treat a status of
 * "Invalid Token" as a logout, and dismiss the progress bar in every branch. The menu returns to
 * the home screen on a tab chosen by the session's role.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UserLeaveData;
import bigbang.mobapp.supersales.results.UserLeaveResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUserLeaveBalanceActivity extends BaseActivity {
    @BindView(R.id.edSickLeave)
    EditText edSickLeave;
    @BindView(R.id.edCasualLeave)
    EditText edCasualLeave;
    @BindView(R.id.edPaidLeave)
    EditText edPaidLeave;
    @BindView(R.id.edOptionalLeave)
    EditText edOptionalLeave;
    @BindView(R.id.tvSickLeave)
    TextView tvSickLeave;
    @BindView(R.id.tvCasualLeave)
    TextView tvCasualLeave;
    @BindView(R.id.tvPaidLeave)
    TextView tvPaidLeave;
    @BindView(R.id.tvOptionalLeave)
    TextView tvOptionalLeave;

    /**
     * Id of the user whose leaves are edited, read from the "userID" extra (0 if absent). It is
     * sent as a separate argument from session.getUserID(), the id of the signed-in user making
     * the request.
     */
    private int userID = 0;
    //region Activity Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_leave_balance);
        userID = getIntent().getIntExtra("userID", 0);
        setActionBarDetail("UPDATE LEAVES");

        // The watchers are attached before the fetch, so the values setLeaveBalance writes later
        // also pass through the same input checks.
        setValidation();

        // Without a connection nothing is loaded and the fields stay empty; the update button can
        // still be pressed.
        if (cd.isConnectingToInternet()) {
            getLeaveBalance();
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    //endregion

    //region private Methods
    private void getLeaveBalance() {
        showProgressbar("Get leave data");
        // Sends the edited user's id along with the company id, token and signed-in user id from
        // the session; the reply arrives asynchronously in the callback below.
        final Call<UserLeaveResponse> leaveResponseCall = RetrofitClient.getSalesPro(getApplicationContext()).getLeaveBalance(userID, session.getCompanyID(),
                session.getTokenID(), session.getUserID());
        RetrofitAPICommons.enqueue(leaveResponseCall, new Callback<UserLeaveResponse>() {
            @Override
            public void onResponse(Call<UserLeaveResponse> call, Response<UserLeaveResponse> response) {
                UserLeaveResponse leaveBalanceResult = response.body();
                // Status strings are compared case-insensitively; a success with an empty or null
                // data list leaves the fields as they are.
                if (leaveBalanceResult.getStatus().equalsIgnoreCase("Success")) {
                    if (leaveBalanceResult.getData() != null && leaveBalanceResult.getData().size() > 0)
                        setLeaveBalance(leaveBalanceResult.getData());

                } else if (leaveBalanceResult.getStatus().equalsIgnoreCase("Error")) {
                    toast(leaveBalanceResult.getMessage());
                } else if (leaveBalanceResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                    // A rejected token logs the session out; the progress bar is still dismissed
                    // just below.
                    session.logoutUser();
                }
                dismiss();
            }

            @Override
            public void onFailure(Call<UserLeaveResponse> call, Throwable t) {
                // Any transport failure is reported to the user as a timeout, whatever its cause.
                dismiss();
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    /**
     * Matches each entry's leave type by exact, case-sensitive name and fills that type's field
     * and label; unknown types are skipped, and if a type repeats, the later entry overwrites the
     * earlier one. Example: an entry "Paid Leave" with total 12.0 and balance 7.5 sets edPaidLeave
     * to "12.0" and tvPaidLeave to "7.5/12.0". The doubles are turned into text by string
     * concatenation, so whole numbers show with a trailing ".0".
     */
    private void setLeaveBalance(ArrayList<UserLeaveData> list) {
        double sickLeave, remainingSickLeave, casualLeave, remainingCasualLeave, optionalLeave, remainingOptionalLeave, paidLeave, remainingPaidLeave;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLeaveType().equals("Sick Leave")) {
                sickLeave = list.get(i).getTotalLeaves();
                remainingSickLeave = list.get(i).getLeaveBalance();
                edSickLeave.setText(sickLeave + "");
                tvSickLeave.setText(remainingSickLeave + "/" + sickLeave);
            } else if (list.get(i).getLeaveType().equals("Optional Leave")) {
                optionalLeave = list.get(i).getTotalLeaves();
                remainingOptionalLeave = list.get(i).getLeaveBalance();
                edOptionalLeave.setText(optionalLeave + "");
                tvOptionalLeave.setText(remainingOptionalLeave + "/" + optionalLeave);
            } else if (list.get(i).getLeaveType().equals("Paid Leave")) {
                paidLeave = list.get(i).getTotalLeaves();
                remainingPaidLeave = list.get(i).getLeaveBalance();
                edPaidLeave.setText(paidLeave + "");
                tvPaidLeave.setText(remainingPaidLeave + "/" + paidLeave);
            } else if (list.get(i).getLeaveType().equals("Casual Leave")) {
                casualLeave = list.get(i).getTotalLeaves();
                remainingCasualLeave = list.get(i).getLeaveBalance();
                edCasualLeave.setText(casualLeave + "");
                tvCasualLeave.setText(remainingCasualLeave + "/" + casualLeave);
            }
        }
    }

    @OnClick(R.id.btn_updateBalance)
    void updateBalance() {
        // Reached only through the bound click listener on btn_updateBalance.
        if (cd.isConnectingToInternet()) {
            updateLeaveBalance();
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    private void updateLeaveBalance() {
        showProgressbar("Updating...");

        // The JSON keys are the same leave type names setLeaveBalance matches, and every value is
        // sent as a string, not a number.
        JSONObject object = new JSONObject();
        try {
            // An empty field is sent as "0.0" rather than being left out, so all four keys are
            // always present.
            if (edSickLeave.getText().length() <= 0) {
                object.put("Sick Leave", "0.0");
            } else {
                object.put("Sick Leave", "" + edSickLeave.getText());
            }
            if (edOptionalLeave.getText().length() <= 0) {
                object.put("Optional Leave", "0.0");
            } else {
                object.put("Optional Leave", "" + edOptionalLeave.getText());
            }
            if (edPaidLeave.getText().length() <= 0) {
                object.put("Paid Leave", "0.0");
            } else {
                object.put("Paid Leave", "" + edPaidLeave.getText());
            }
            if (edCasualLeave.getText().length() <= 0) {
                object.put("Casual Leave", "0.0");
            } else {
                object.put("Casual Leave", "" + edCasualLeave.getText());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON object is sent as a single string argument, together with the edited
        // user's id and the session credentials.
        final Call<SuccessResult> successResultCall = RetrofitClient.getSalesPro(getApplicationContext()).updateUserLeaves(object.toString(), userID, session.getCompanyID(),
                session.getTokenID(), session.getUserID());
        RetrofitAPICommons.enqueue(successResultCall, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                SuccessResult success = response.body();
                if (success.getStatus().equalsIgnoreCase("Success")) {
                    toast(success.getMessage());
                    // Only a successful update closes the screen; an "Error" status shows the
                    // server message and keeps the entered values for another try.
                    finish();
                } else if (success.getStatus().equalsIgnoreCase("Error")) {
                    toast(success.getMessage());
                } else if (success.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                }
                dismiss();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                dismiss();
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    /**
     * Attaches one watcher per field, all with the same rule: a value may have at most two digits
     * before the decimal point and, if it has a fraction, only ".5" or ".0". Any edit that breaks
     * the rule is undone by restoring the text captured just before the change. Examples: "12",
     * "7.5" and "10.0" are kept; "123", "4.25" and "123.5" are reverted.
     */
    private void setValidation() {
        edSickLeave.addTextChangedListener(new TextWatcher() {
            // Holds the field's text from just before the current edit, so onTextChanged can roll
            // back to it.
            String oldText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldText = getText(edSickLeave);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's text again through getText instead of using s, and checks the
                // whole value rather than just the inserted characters.
                String str = getText(edSickLeave);
                if (str.contains(".")) {
                    if (str.length() > 1) {
                        // split drops a trailing empty piece, so "12." yields one part and is
                        // kept; this lets the user type the point before the fraction digit.
                        String[] strings = str.split("\\.");
                        if (strings.length > 1) {
                            // Rejects a fraction other than exactly "5" or "0", or more than two
                            // whole digits. ".5" splits into "" and "5" and is kept, while "1.55"
                            // fails because its fraction is "55".
                            if (!(strings[1].equals("5") || strings[1].equals("0")) || strings[0].length() > 2) {
                                edSickLeave.setText(oldText);
                                // setText moves the cursor to the start, so it is put back at the
                                // end. The nested setText fires this watcher again with the
                                // restored text, which passes the checks and stops there.
                                edSickLeave.setSelection(getText(edSickLeave).length());
                            }
                        }
                    } else {
                        // A lone "." is the only text of length 1 containing a point, and it is
                        // always reverted.
                        edSickLeave.setText(oldText);
                        edSickLeave.setSelection(getText(edSickLeave).length());
                    }
                } else {
                    // Without a point, at most two digits are allowed; typing a third, as in
                    // "123", reverts to "12".
                    if (str.length() > 2) {
                        edSickLeave.setText(oldText);
                        edSickLeave.setSelection(getText(edSickLeave).length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule as the sick leave watcher, applied to the casual leave field with its own
        // saved text.
        edCasualLeave.addTextChangedListener(new TextWatcher() {
            String oldText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldText = getText(edCasualLeave);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = getText(edCasualLeave);
                if (str.contains(".")) {
                    if (str.length() > 1) {
                        String[] strings = str.split("\\.");
                        if (strings.length > 1) {
                            if (!(strings[1].equals("5") || strings[1].equals("0")) || strings[0].length() > 2) {
                                edCasualLeave.setText(oldText);
                                edCasualLeave.setSelection(getText(edCasualLeave).length());
                            }
                        }
                    } else {
                        edCasualLeave.setText(oldText);
                        edCasualLeave.setSelection(getText(edCasualLeave).length());
                    }
                } else {
                    if (str.length() > 2) {
                        edCasualLeave.setText(oldText);
                        edCasualLeave.setSelection(getText(edCasualLeave).length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule again, applied to the paid leave field.
        edPaidLeave.addTextChangedListener(new TextWatcher() {
            String oldText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldText = getText(edPaidLeave);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = getText(edPaidLeave);
                if (str.contains(".")) {
                    if (str.length() > 1) {
                        String[] strings = str.split("\\.");
                        if (strings.length > 1) {
                            if (!(strings[1].equals("5") || strings[1].equals("0")) || strings[0].length() > 2) {
                                edPaidLeave.setText(oldText);
                                edPaidLeave.setSelection(getText(edPaidLeave).length());
                            }
                        }
                    } else {
                        edPaidLeave.setText(oldText);
                        edPaidLeave.setSelection(getText(edPaidLeave).length());
                    }
                } else {
                    if (str.length() > 2) {
                        edPaidLeave.setText(oldText);
                        edPaidLeave.setSelection(getText(edPaidLeave).length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule again, applied to the optional leave field.
        edOptionalLeave.addTextChangedListener(new TextWatcher() {
            String oldText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldText = getText(edOptionalLeave);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = getText(edOptionalLeave);
                if (str.contains(".")) {
                    if (str.length() > 1) {
                        String[] strings = str.split("\\.");
                        if (strings.length > 1) {
                            if (!(strings[1].equals("5") || strings[1].equals("0")) || strings[0].length() > 2) {
                                edOptionalLeave.setText(oldText);
                                edOptionalLeave.setSelection(getText(edOptionalLeave).length());
                            }
                        }
                    } else {
                        edOptionalLeave.setText(oldText);
                        edOptionalLeave.setSelection(getText(edOptionalLeave).length());
                    }
                } else {
                    if (str.length() > 2) {
                        edOptionalLeave.setText(oldText);
                        edOptionalLeave.setSelection(getText(edOptionalLeave).length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    //endregion

    //region Method calling

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // Role 9 opens HomeActivity with "goto" set to "report", roles 5 to 7 with
                // "dashboard", and role 8 with "salesplan". Any other role does nothing, but the
                // item still counts as handled.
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

    //endregion

}
