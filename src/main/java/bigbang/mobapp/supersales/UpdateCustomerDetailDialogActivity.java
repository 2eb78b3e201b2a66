/*
 * A dialog over the notifications showing what a member changed in a customer or vendor, opened
 * from an "Update Customer-Vendor Approval" notification with its "transactionID" and the
 * member's "memberID". Each changed field is listed with its old and new value; Approve accepts
 * the change, Reject asks for a reason first. On success the screen broadcasts, as the other
 * approval screens do, and closes.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateCustomerDetailDialogActivity extends BaseActivity {

    private TextView tvCustomerName;
    private LinearLayout llCustomerUpdates;
    private ProgressBar progressBar;

    private String transactionID;
    private int memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_customer_detail_dialog);

        tvCustomerName = findViewById(R.id.tv_customer_name);
        llCustomerUpdates = findViewById(R.id.ll_customer_updates);
        progressBar = findViewById(R.id.progressBar);

        transactionID = getIntent().getStringExtra("transactionID");
        memberId = getIntent().getIntExtra("memberID", 0);

        ((TextView) findViewById(R.id.tv_updated_by)).setText(Html.fromHtml("<b>" + getString(R.string.home_updated_by) + "</b> " + db.getUserName(memberId)));

        findViewById(R.id.btn_approve_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approveUpdate(true, null);
            }
        });
        findViewById(R.id.btn_reject_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRejectDialog();
            }
        });
        findViewById(R.id.btn_close_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (cd.isConnectingToInternet()) {
            getCustomerUpdates();
        } else {
            toast(getString(R.string.check_connection));
        }
    }

    /**
     * The body is JSON text whose "data" holds the "CustomerName" and the "UpdateList" of changes,
     * each with its "Field", "OldValue" and "NewValue".
     */
    private void getCustomerUpdates() {
        progressBar.setVisibility(View.VISIBLE);
        Call<String> call = RetrofitClient.getCommonService(getApplicationContext())
                .viewCustomerUpdates(transactionID, "" + memberId, session.getUserID(), session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jObj = new JSONObject(response.body());
                    String status = jObj.optString("status");
                    if (status.equalsIgnoreCase("Success")) {
                        JSONObject data = jObj.optJSONObject("data");
                        if (data != null) {
                            tvCustomerName.setText(data.optString("CustomerName"));
                            JSONArray changes = data.optJSONArray("UpdateList");
                            if (changes != null) {
                                for (int i = 0; i < changes.length(); i++) {
                                    addChangeRow(changes.getJSONObject(i));
                                }
                            }
                        }
                    } else if (status.equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        toast(jObj.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    longToast(getString(R.string.connection_timeout));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                longToast(getString(R.string.connection_timeout));
            }
        });
    }

    private void addChangeRow(JSONObject change) {
        TextView row = new TextView(this);
        row.setPadding(8, 8, 8, 8);
        row.setText(Html.fromHtml("<b>" + change.optString("Field") + "</b><br/>"
                + getString(R.string.home_old_value) + " " + change.optString("OldValue") + "<br/>"
                + getString(R.string.home_new_value) + " " + change.optString("NewValue")));
        llCustomerUpdates.addView(row);
    }

    /**
     * Asks for the reason of a rejection; an empty reason is not accepted.
     */
    private void showRejectDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reject_msg);
        dialog.setCancelable(false);

        final EditText eTxtMsg = dialog.findViewById(R.id.et_reason);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    dialog.dismiss();
                    approveUpdate(false, eTxtMsg.getText().toString().trim());
                } else {
                    eTxtMsg.setError(getString(R.string.home_enter_reject_reason));
                }
            }
        });
        dialog.show();
    }

    private void approveUpdate(Boolean isApproved, String rejectMessage) {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.check_connection));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Call<SuccessResult> call = RetrofitClient.getCommonServiceLongTask(getApplicationContext()).acceptUpdateCustomer(transactionID, isApproved,
                session.getUserID(), session.getTokenID(), memberId, rejectMessage, "SalesPro");
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                progressBar.setVisibility(View.GONE);
                SuccessResult result = response.body();
                if (result != null) {
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast("" + result.getMessage());
                        Intent intent = new Intent("android.intent.action.MAIN").putExtra("some_msg", "I will be sent!");
                        sendBroadcast(intent);
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        toast("" + result.getMessage());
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
}
