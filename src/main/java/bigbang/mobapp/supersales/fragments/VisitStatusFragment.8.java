package bigbang.mobapp.supersales.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitCloseOTPResult;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitStatusFragment extends BaseFragment implements View.OnClickListener{

    private PlannedVisitData visitData;
    private boolean isPlanned;
    @BindView(R.id.txtSpinOutcome)
    CustomTextView txtSpinOutcome;

    String strNextActionTime = "";
    String otp = "";
    @BindView(R.id.btn_visit_update_save)
    Button btn_visit_update_save;
    private double latitude, longitude;
    private LocationService locationService;
    @BindView(R.id.tbtn_visit_action)
    Switch tBtnAction;


    private void visitStatusCode1() {
        if (tBtnAction.isChecked()) {
            UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                    "Visit Data ID:" + visitData.getID() + " Next action selected",
                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
            String outcome = getString(R.string.selected_outcome_is) + " " +
                    txtSpinOutcome.getText().toString() + getString(R.string.are_you_sure_want_to_set_this_outcome);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(getString(R.string.app_name));
            alertDialogBuilder
                    .setMessage(outcome)
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                                    "Visit Data ID:" + visitData.getID() + " Next action selected With YES",
                                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            updateVisitStatus(false, false);
                        }
                    })

                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                                    "Visit Data ID:" + visitData.getID() + " Next action selected with NO",
                                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            dialog.cancel();
                        }
                    });
            alertDialogBuilder.create();
            alertDialogBuilder.show();
        } else {
            UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                    "Visit Data ID:" + visitData.getID() + " Next action not selected",
                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
            if (isPlanned) {
                UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                        "Visit Data ID:" + visitData.getID() + " Next action not selected and Planned visit",
                        UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                if (UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getActivity())) {
                    UIUtils.startStopLocationService(getActivity().getApplicationContext());
                }
                locationService = new LocationService(getActivity());
                boolean isLocationEnabled = locationService.canGetLocation();
                if (!isLocationEnabled) {
                    btn_visit_update_save.setOnClickListener(this);
                    return;
                }
                try {
                    latitude = session.getLatitude();
                    longitude = session.getLongitude();

                    Log.d("Visit Thread", "DoCheck-OUT ==> latitude:" + latitude + ", longitude: " + longitude);
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

                        UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                                "Visit Data ID:" + visitData.getID() + " Next action not selected and Planned visit lat long is greater than 0 and call isCheckedOut() method",
                                UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                        isCheckedOut();
                    } else {
                        UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                                "Visit Data ID:" + visitData.getID() + " Next action not selected and Planned visit lat long is 0",
                                UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        toast(getString(R.string.lat_lng_is_zero));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                        "Visit Data ID:" + visitData.getID() + " Next action not selected for UnPlanned Visit",
                        UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(getString(R.string.app_name));
                alertDialogBuilder
                        .setMessage(getString(R.string.you_didnt_select_any_next_action))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                                        "Visit Data ID:" + visitData.getID() + " Next action not selected for UnPlanned Visit with YES",
                                        UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                updateVisitStatus(true, false);
                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                                        "Visit Data ID:" + visitData.getID() + " Next action not selected for UnPlanned Visit with NO",
                                        UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                updateVisitStatus(false, true);
                            }
                        });
                alertDialogBuilder.create();
                alertDialogBuilder.show();
            }

        }


    }

    private void showDialogForVisitCloseOTP() {
        try {
            showProgressbar(getString(R.string.getting_customer_history));
            Call<VisitCloseOTPResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).
                    getVisitReportOtpByVisitAndUserID(visitData.getCustomerID(), visitData.getID(),
                            session.getCompanyID(), session.getUserID(), session.getTokenID());

            // Getting response from server
            RetrofitAPICommons.enqueue(call, new Callback<VisitCloseOTPResult>() {
                @Override
                public void onResponse(Call<VisitCloseOTPResult> chatCall, Response<VisitCloseOTPResult> response) {

                    VisitCloseOTPResult result = response.body();
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        otp = result.getData();
                        showOTPDialog();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<VisitCloseOTPResult> chatCall, Throwable t) {
                    t.printStackTrace();
                    dismiss();
                    longToast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception ex) {
            dismiss();
            ex.printStackTrace();
        }
    }

    private void showOTPDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_item);
        dialog.setCancelable(false);

        final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_item);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvResendOTP = (TextView) dialog.findViewById(R.id.tv_resend_otp);
        tvResendOTP.setVisibility(View.VISIBLE);
        tvResendOTP.setText(Html.fromHtml("<u>Resend OTP</u>"));
        tvTitle.setText(getResources().getString(R.string.verify_otp));
        eTxtMsg.setHint(getResources().getString(R.string.enter_otp));

        eTxtMsg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (eTxtMsg.getText().toString().trim().length() > 0)
                    eTxtMsg.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDialogForVisitCloseOTP();
            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    hideKeyboard();
                    if (otp != null && otp.length() > 0) {
                        if (otp.equalsIgnoreCase(eTxtMsg.getText().toString().trim())) {
                            visitStatusCode();

                            dialog.dismiss();
                        } else {
                            toast("OTP not matched");
                        }
                    } else {
                        toast("OTP not matched");
                    }
                } else {
                    eTxtMsg.setError(getResources().getString(R.string.validate_otp));
                    eTxtMsg.requestFocus();
                }
            }
        });
        dialog.show();
    }

    private void callAddPlannedVisitAPI(final VisitStatusList mSelectedNextAction, final boolean isCloseVisit) {
        try {
            showProgressbar(getString(R.string.add_planned_visit));
            JSONObject visitJson = new JSONObject();
            JSONArray visitProductJson = new JSONArray();

            try {
                visitJson.put("VisitTypeID", 1);
                visitJson.put("CompanyID", session.getCompanyID());
                visitJson.put("CustomerID", visitData.getCustomerID());
                visitJson.put("CustomerName", visitData.getCustomerName());
                visitJson.put("customerLocalID", visitData.getCustomerLocalID());

                visitJson.put("NextActionID", 2);

                visitJson.put("OriginalNextActionID", 2);
                visitJson.put("AddressMasterID", visitData.getAddressMasterID());
                visitJson.put("addressLocalID", visitData.getAddressLocalID());
                visitJson.put("CreatedBy", session.getUserID());
                visitJson.put("NextActionTime", strNextActionTime);
                visitJson.put("OriginalNextActionTime", strNextActionTime);

                visitJson.put("OriginalAssignee", session.getUserID());

                visitJson.put("SeriesPrefix", "");
                Log.d("JSON Object", "" + visitJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            if (UIUtils.isOnline(getActivity()) && visitData.getCustomerID() != 0) {
                addPlannedVisit(visitJson.toString(), visitProductJson.toString(), isCloseVisit);

            } else {
                // Offline or unsynced customer: store the visit locally and queue it for upload
                JSONObject addUpdateVisitJson = new JSONObject();
                try {
                    visitJson.put("ReAssigned", visitData.getReAssigned());
                    addUpdateVisitJson.put("addUpdateVisitJson", visitJson.toString());
                    addUpdateVisitJson.put("addUpdateVisitProductJson", visitProductJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                PlannedVisitData offlineData = new Gson().fromJson(visitJson.toString(), PlannedVisitData.class);

                try {
                    SimpleDateFormat sdfWatch = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                    Calendar c = Calendar.getInstance();
                    String saveTime = sdfWatch.format(c.getTime()) + " " + sdf.format(c.getTime());
                    Log.e("AddPlannedVisit", "Created Time: " + UIUtils.localToUTC(saveTime));
                    offlineData.setCreatedTime(UIUtils.localToUTC(saveTime));
                } catch (Exception ex) {
                    Log.e("AddPlannedVisit", "Exception ==> " + ex);
                }

                int localId = db.insertVisit(offlineData);
                offlineData.setLocalID(localId);

                Log.e("VisitStatusFragment", "Insert in Master, localID ==" + localId);
                Log.e("VisitStatusFragment", "localID=" + visitData.getCustomerLocalID());


                if (visitData.getCustomerID() == 0) {
                    Log.e("VisitStatusFragment", "localID=" + db.getCustomerLocalID(visitData.getCustomerID()));
                    db.insertInMasterForTimeout("", addUpdateVisitJson.toString(), "PVA" + localId, "POST", 124, localId, visitData.getCustomerLocalID(), "VISIT");
                } else {
                    db.insertInMasterForTimeout("", addUpdateVisitJson.toString(), "PVA" + localId, "POST", 124, localId, 0, "VISIT");
                }

                UIUtils.setAlarmForFailEntry(getActivity());
                longToast(getString(R.string.connection_not_found_so_data));

                toast(getString(R.string.visit_has_been_added));
                UIUtils.appendLogCsv("VisitStatusFragment", "on Save button", "Visit saved offline",
                        UIUtils.getCurrentTime(), getActivity());
                dismiss();
                finishProcess(isCloseVisit);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            dismiss();
        }
    }


}
