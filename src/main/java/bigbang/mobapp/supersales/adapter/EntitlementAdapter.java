/*
 * Shows a list of entitlement rows and, when a row with a positive ID is tapped, takes the user
 * through an OTP check before posting whether the entitlement was received. getView binds each row
 * and attaches the tap handler. The handlers then chain network calls, and each step starts from
 * the previous step's callback: confirm dialog, send OTP, OTP entry dialog, verify OTP, post OTP
 * status, post received status. Every call uses the shared customerID, session and database
 * handler to supply the customer's number and the company, user and token values. Each network
 * step shows its own non-cancelable progress dialog and dismisses it on the response, failure and
 * exception paths.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.EntitlementData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.SessionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EntitlementAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The constructor replaces this with the caller's list. The adapter only reads it through size
     * and get and never changes it.
     */
    private ArrayList<EntitlementData> arrayList = new ArrayList<>();
    private LayoutInflater inflater = null;
    private SessionManager session;
    private DatabaseHandler db;
    /**
     * Customer whose number is looked up in the database for both OTP calls; every row shares it.
     */
    private int customerID = 0;
    private String TAG = EntitlementAdapter.class.getSimpleName();

    /**
     * Keeps the caller's list by reference and builds the inflater, database handler and session
     * manager from the activity. The same activity is the context for every dialog and is finished
     * at the end of the flow.
     */
    public EntitlementAdapter(Activity activity, ArrayList<EntitlementData> array, int customerID, int titleType) {
        this.activity = activity;
        this.arrayList = array;
        this.customerID = customerID;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        db = new DatabaseHandler(activity);
        session = new SessionManager(activity);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item if the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // A row is inflated only when there is no view to recycle; the holder kept in the tag lets
        // a recycled row skip the view lookups.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.row_promotion_data, null);
            holder = new ViewHolder(vi);
            vi.setTag(holder);

        } else holder=(ViewHolder)convertView.getTag();

        // With no title the text view is cleared, so a recycled row never shows the previous
        // item's title.
        if ((arrayList.get(position).getPromotionTitle() != null) && (arrayList.get(position).getPromotionTitle().length() > 0))
            holder.txtPrmotionTitle.setText("" + arrayList.get(position).getPromotionTitle());
        else holder.txtPrmotionTitle.setText("");

        // A null or empty description hides the type line. VISIBLE is set again when there is one,
        // because a recycled row may arrive hidden.
        if ((arrayList.get(position).getEntitlementDesc() != null) && (arrayList.get(position).getEntitlementDesc().length() > 0)) {
            holder.txtType.setVisibility(View.VISIBLE);
            holder.txtType.setText("" + arrayList.get(position).getEntitlementDesc());
        } else holder.txtType.setVisibility(View.GONE);

        // The date line is hidden for every row.
        holder.txtDate.setVisibility(View.GONE);

        // A new listener is set on each bind, replacing the one from the row's previous position.
        // It captures position and reads the list only when the row is tapped.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose ID is zero or negative ignore taps.
                if (arrayList.get(position).getID() > 0) {
                    showALertdialogForEntitlement(arrayList.get(position));
                }
            }
        });
        return vi;
    }

    /**
     * Non-cancelable prompt naming the promotion. Yes starts the OTP flow; No posts received
     * status 2 at once, with no OTP involved.
     */
    private void showALertdialogForEntitlement(EntitlementData data) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(activity.getString(R.string.ask_for_entitlement) + " " + data.getPromotionTitle() + "?");
        alertDialog.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callGenerateOtpAPI(data);
            }
        });
        alertDialog.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callChangeEntitlementReceivedStatus(data, 2);
            }
        });
        AlertDialog alert11 = alertDialog.create();
        alert11.show();
    }

    /**
     * Asks the server to send an OTP to the customer's number. Only a Success status moves the
     * flow on. Error shows the server message. Any other status, a null body or a thrown exception
     * only closes the progress dialog.
     */
    private void callGenerateOtpAPI(EntitlementData data) {
        ProgressDialog pDialog = new ProgressDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle(activity.getString(R.string.app_name));
        pDialog.setMessage(Html.fromHtml("<b> Generate otp...</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        try {
            // The customer number is read from the database before the request is queued; an
            // exception there falls to the outer catch, which logs it and closes the progress
            // dialog.
            Call<SuccessResult> resultCall = RetrofitClient.getCommonService(activity.getApplicationContext()).sendOTPToCustomer(db.getCustomerNumber(customerID),
                    session.getCompanyID(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(resultCall, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    try {
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            pDialog.dismiss();
                            // Posts isOTPGenerated for this entitlement and opens the OTP entry
                            // dialog straight away; the entry dialog does not wait for that post
                            // to finish.
                            callStatusChangeAPIforEntitlement(data, true, true);
                            showDialogForOTPVerification(data);
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            Toast.makeText(activity, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            pDialog.dismiss();
                        }
                        // Reached for every status, so the dialog also closes on Error, which its
                        // branch does not dismiss, and on statuses that match no branch.
                        pDialog.dismiss();
                    } catch (Exception e) {
                        Log.e(TAG, "callSendOtpAPI: " + e.getMessage(), e.getCause());
                        pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    Log.e(TAG, "callSendOtpAPI: " + t.getMessage(), t.getCause());
                    pDialog.dismiss();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "callSendOtpAPI: " + e.getMessage(), e.getCause());
            pDialog.dismiss();
        }
    }

    /**
     * Non-cancelable OTP entry dialog. OK with blank input shows an error and keeps the dialog
     * open. OK with text sends the trimmed OTP and closes the dialog, so a wrong code is not asked
     * for again here. Cancel closes the dialog and finishes the activity.
     */
    private void showDialogForOTPVerification(EntitlementData data) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_item);
        dialog.setCancelable(false);
        final EditText eTxtMsg = dialog.findViewById(R.id.et_item);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(activity.getResources().getString(R.string.verify_otp));
        eTxtMsg.setHint(activity.getResources().getString(R.string.enter_otp));
        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the error once there is non-blank text, so the message from an empty OK
                // does not stay while the user types.
                if (eTxtMsg.getText().toString().trim().length() > 0)
                    eTxtMsg.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty, and surrounding spaces
                // are never sent.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    callVerifyOTPAPI(eTxtMsg.getText().toString().trim(), data);
                    dialog.dismiss();
                } else {
                    eTxtMsg.setError(activity.getResources().getString(R.string.validate_otp));
                    eTxtMsg.requestFocus();
                }
            }
        });
        dialog.show();
    }

    /**
     * Verifies the entered OTP for the customer's number. Success and Error both show the server
     * message and then post the OTP status, confirmed 1 or 2. Any other status only closes the
     * progress dialog.
     */
    private void callVerifyOTPAPI(String otp, EntitlementData data) {
        ProgressDialog pDialog = new ProgressDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle(activity.getString(R.string.app_name));
        pDialog.setMessage(Html.fromHtml("<b> Verify otp...</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        try {
            Call<SuccessResult> resultCall = RetrofitClient.getCommonService(activity.getApplicationContext()).verifyCustomerOTP(db.getCustomerNumber(customerID), otp, "SalesPro",
                    session.getCompanyID(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(resultCall, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    try {
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            Toast.makeText(activity, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            callStatusChangeAPIforEntitlement(data, false, true);
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            Toast.makeText(activity, "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                            callStatusChangeAPIforEntitlement(data, false, false);
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            pDialog.dismiss();
                        }
                        pDialog.dismiss();
                    } catch (Exception e) {
                        Log.e(TAG, "callSendOtpAPI: " + e.getMessage(), e.getCause());
                        pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    Log.e(TAG, "callSendOtpAPI: " + t.getMessage(), t.getCause());
                    pDialog.dismiss();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "callSendOtpAPI: " + e.getMessage(), e.getCause());
            pDialog.dismiss();
        }
    }

    /**
     * Posts a JSON body with the entitlement ID and one flag chosen by the booleans.
     * isFromGenerate gives isOTPGenerated 1 and ignores success. Otherwise success picks
     * isOTPConfirmed 1 or 2. For ID 7 after a failed verify the body is
     * {"ID":7,"isOTPConfirmed":2}.
     */
    private void callStatusChangeAPIforEntitlement(EntitlementData data, boolean isFromGenerate, boolean success) {
        ProgressDialog pDialog = new ProgressDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle(activity.getString(R.string.app_name));
        pDialog.setMessage(Html.fromHtml("<b> Verify otp...</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", data.getID());
            if (isFromGenerate)
                jsonObject.put("isOTPGenerated", 1);
            else if (success)
                jsonObject.put("isOTPConfirmed", 1);
            else jsonObject.put("isOTPConfirmed", 2);

            Call<SuccessResult> resultCall = RetrofitClient.getSalesPro(activity.getApplicationContext()).changeEntitlementOTPStatus(jsonObject.toString(),
                    session.getCompanyID(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(resultCall, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    try {
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            pDialog.dismiss();
                            // Only a confirmed OTP goes on to received status 1; the generate post
                            // and a failed verify end here.
                            if (!isFromGenerate && success)
                                callChangeEntitlementReceivedStatus(data, 1);
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            pDialog.dismiss();
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            pDialog.dismiss();
                        }
                        pDialog.dismiss();
                    } catch (Exception e) {
                        Log.e(TAG, "callSendOtpAPI: " + e.getMessage(), e.getCause());
                        pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    Log.e(TAG, "callSendOtpAPI: " + t.getMessage(), t.getCause());
                    pDialog.dismiss();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "callSendOtpAPI: " + e.getMessage(), e.getCause());
            pDialog.dismiss();
        }
    }

    /**
     * Sends the received status for the entitlement: 1 after a confirmed OTP, 2 when the user
     * answers No. On Success the activity finishes. Every other outcome only closes the progress
     * dialog and leaves the screen open.
     */
    private void callChangeEntitlementReceivedStatus(EntitlementData data, int value) {
        ProgressDialog pDialog = new ProgressDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle(activity.getString(R.string.app_name));
        pDialog.setMessage(Html.fromHtml("<b> Processing...</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        try {
            Call<SuccessResult> resultCall = RetrofitClient.getSalesPro(activity.getApplicationContext()).changeEntitlementReceivedStatus
                    (data.getID(), value, session.getCompanyID(),
                            session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(resultCall, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    try {
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            pDialog.dismiss();
                            // Finishing the activity closes the screen that hosts this list, which
                            // ends the flow.
                            activity.finish();
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            pDialog.dismiss();
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            pDialog.dismiss();
                        }
                        pDialog.dismiss();
                    } catch (Exception e) {
                        Log.e(TAG, "callSendOtpAPI: " + e.getMessage(), e.getCause());
                        pDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    Log.e(TAG, "callSendOtpAPI: " + t.getMessage(), t.getCause());
                    pDialog.dismiss();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "callSendOtpAPI: " + e.getMessage(), e.getCause());
            pDialog.dismiss();
        }
    }

    /**
     * Holds one row's three text views. ButterKnife.bind fills them by id when the row is first
     * inflated, through the generated binding class.
     */
    public class ViewHolder {

        @BindView(R.id.txt_promotion_name)
        CustomTextView txtPrmotionTitle;
        @BindView(R.id.txt_promotion_type)
        CustomTextView txtType;
        @BindView(R.id.tv_date)
        CustomTextView txtDate;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
