package bigbang.mobapp.supersales;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.CheckInLocationService;
import bigbang.mobapp.supersales.utils.GPSTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.NetworkTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    private Dialog dialog;
    private ArrayList<LeadStatus> list;
    private double latitude, longitude;
    private int assignTo = 0, seriesPostfix = 0,custID,influencreID=0 ;
    private String seriesPrefix = "";
    private ProgressDialog pDialog;
    private LeadListResult leadData;
    private boolean isRefreshed = false;
    private Timer timer = new Timer();
    private String leadCheckInOutFrom="C";
    private boolean checkForInternet=true;


    @BindView(R.id.ll_lead_status)
    LinearLayout llLeadUpdate;
    @BindView(R.id.ll_lead_checkinout_history)
    LinearLayout llLeadCheckInOutHistory;
    @BindView(R.id.txt_ref_loc)
    TextView txtRefresh;
    @BindView(R.id.txt_assignee)
    TextView txtAssignee;
    @BindView(R.id.iv_loc_refresh)
    ImageView ivRefresh;

    private void doManualCheckOUT(String checkOutTime) {
        showProgressbar("");
        try {
            Call<CheckInLeadDIO> call = RetrofitClient
                    .getSalesPro(getApplicationContext())
                    .manualLeadCheckOut(checkOutTime,

                            session.getUserID(), session.getTokenID() );
            RetrofitAPICommons.enqueue(call, new Callback<CheckInLeadDIO>() {
                @Override
                public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                    CheckInLeadDIO dio = response.body();
                    if (dio.getStatus().equalsIgnoreCase("Success")) {
                        LeadThreadOldActivity.this.toast(dio.getMessage());
                        dio.getData().setLocalLeadID(leadData.getLocalID());
                        db.insertCheckINLead(dio.getData(), 1);

                        afterCheckIN();
                    } else if (dio.getStatus().equalsIgnoreCase("Error")) {
                        LeadThreadOldActivity.this.toast(dio.getMessage());
                        dismiss();
                    } else if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                        dismiss();
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                    LeadThreadOldActivity.this.longToast("Connection Timeout, Please try again");
                    JSONObject leadCheckout = new JSONObject();
                    try {
                        leadCheckout.put("CheckInCheckOutStatusID",1);
                        leadCheckout.put("StatusID", 2);

                        String currentDate ;
                        int leadID = getIntent().getIntExtra("ID", 0);
                        String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                        visitDate += " 00:00:00";

                        boolean isCheckInPresent = db.isCheckedOUTOfflineLead(leadID, visitDate, session.getUserID());
                        CheckInLeadData checkInLeadData = new CheckInLeadData();

                        if(isCheckInPresent){
                            checkInLeadData =  db.isCheckedOUTOfflineDataLead(leadData.getLocalID(),
                                    visitDate,
                                    session.getUserID());
                        }else{
                            checkInLeadData =  db.isCheckedOUTLead(leadData.getLocalID(),
                                    visitDate,
                                    session.getUserID());
                        }

                        boolean flag = LeadThreadOldActivity.this.isAllowCheckOut(checkInLeadData.getCheckInTime());

                        if (flag) {
                            JSONObject finalObj = new JSONObject();
                            try {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);

                                //get current date time with Calendar()
                                Calendar cal = Calendar.getInstance();
                                currentDate = dateFormat.format(cal.getTime());
                                String currentTime = timeFormat.format(cal.getTime());

                                leadCheckout.put("LeadDate", "" + visitDate);
                                leadCheckout.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                leadCheckout.put("ID", checkInLeadData.getID());
                                leadCheckout.put("LeadManualCheckIn", checkInLeadData.getLeadManualCheckIn());
                                leadCheckout.put("ManualCheckInStatusID", checkInLeadData.getManualCheckInStatusID());

                                leadCheckout.put("LeadManualCheckOut",1);
                                if (session.getRoleID().intValue() < 7) {
                                    leadCheckout.put("ManualCheckOutStatusID", 2);
                                } else {
                                    if (setting.getLeadManualCheckInApproval().intValue() == 1) {
                                        leadCheckout.put("ManualCheckOutStatusID", 1);
                                    } else {
                                        leadCheckout.put("ManualCheckOutStatusID", 2);
                                    }
                                }

                                if (UIUtils.getCheckInCheckOutDifference(checkInLeadData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime))
                                        < setting.getVisitCheckInCheckoutDiff().intValue()) {
                                    LeadThreadOldActivity.this.toast("You can't do checkout before minimum configured time");
                                    dismiss();
                                    return;
                                }

                                finalObj.put("leadCheckOut", leadCheckout.toString());

                                Gson gson = new Gson();
                                CheckInLeadData leadLocalData = gson.fromJson(leadCheckout.toString(), CheckInLeadData.class);

                                leadLocalData.setLocalID(checkInLeadData.getLocalID());
                                leadLocalData.setLocalLeadID(leadData.getLocalID());

                                db.updateCheckINLead(leadLocalData, 0);

                                db.insertInMaster("", finalObj.toString(), "LCO" + checkInLeadData.getLocalID(), "POST", 143);

                                UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());

                                LeadThreadOldActivity.this.toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");
                                afterCheckIN();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            LeadThreadOldActivity.this.toast("You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.");
                            dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }

    }

    public void afterCheckIN() {
        try {
            if (db.getLeadCount(getIntent().getIntExtra("ID", 0)) == 0) {
                finish();
            }
            if (llLeadUpdate.getChildCount() > 0) {
                llLeadUpdate.removeAllViews();
            }
            getLeadUpdates();

            if (llLeadCheckInOutHistory.getChildCount() > 0) {
                llLeadCheckInOutHistory.removeAllViews();
            }
            ArrayList<CheckInLeadData> checkInStatusList = db.getLeadCheckINs(getIntent().getIntExtra("ID", 0));
            setCheckInData(checkInStatusList);

            session.setSyncRequire(true);
            stopService(new Intent(this, GPSTrackerForAttendanceAnother.class));
            stopService(new Intent(this, NetworkTrackerForAttendanceAnother.class));

            disableRefreshLocationView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enableRefreshLocationView() {
        blink();
        txtRefresh.setText("Refreshing");
        txtRefresh.setClickable(false);
        txtRefresh.setEnabled(false);
        ivRefresh.setClickable(false);
        ivRefresh.setEnabled(false);
        Log.e("Visit Thread", "setAlarmForLog..........");
        UIUtils.setAlarmForLog(this);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LeadThreadOldActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disableRefreshLocationView();
                    }
                });
            }
        }, 7 * 60 * 1000);
    }

    private void disableRefreshLocationView() {
        ivRefresh.clearAnimation();
        txtRefresh.setText("Refresh Location");
        txtRefresh.setClickable(true);
        txtRefresh.setEnabled(true);
        ivRefresh.setClickable(true);
        ivRefresh.setEnabled(true);

        stopService(new Intent(this, GPSTrackerForAttendanceAnother.class));
        stopService(new Intent(this, NetworkTrackerForAttendanceAnother.class));
        stopService(new Intent(this, CheckInLocationService.class));

        if (isRefreshed) {
            isRefreshed = false;
            session.setRefreshingStatus(isRefreshed);
        }
    }

    public void blink() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.blink);
        ivRefresh.startAnimation(anim);
    }

    private void makeAlertDialogForMessage(String message) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    // True when no "Trial Successful" outcome exists, or when the lead already has a status with that outcome.
    private boolean checkForTrialSuccessfulStatus() {
        ArrayList<LeadOutcomeData> leadOutcomes = db.getLeadOutcomes(false, custID);
        boolean isTrialOutcomeFound = false;
        int trialOutcomeID = 0;
        if (leadOutcomes != null && leadOutcomes.size() > 0) {
            for (int i = 0; i < leadOutcomes.size(); i++) {
                if (leadOutcomes.get(i).getLeadOutcomeValue().equalsIgnoreCase("Trial Successful")) {
                    trialOutcomeID = leadOutcomes.get(i).getLeadOutcomeIndexID();
                    isTrialOutcomeFound = true;
                    break;
                }
            }
        }
        if (!isTrialOutcomeFound) {
            return true;
        }
        ArrayList<LeadStatus> leadStatus = db.getLeadStatus(getIntent().getIntExtra("ID", 0));
        if (leadStatus != null && leadStatus.size() > 0) {
            for (int i = 0; i < leadStatus.size(); i++) {
                if (leadStatus.get(i).getOutcomeID().intValue() == trialOutcomeID) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkForLeadUpdateStatus() {
        ArrayList<LeadStatus> leadStatus = db.getLeadStatus(getIntent().getIntExtra("ID", 0));
        return leadStatus != null && leadStatus.size() > 0;
    }

    public void showDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_checkin_checkout);
        dialog.setCancelable(false);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        RadioGroup rgType = (RadioGroup) dialog.findViewById(R.id.rg_type);
        RadioButton rbCustomer = (RadioButton) dialog.findViewById(R.id.rb_customer);
        RadioButton rbInfluencer = (RadioButton) dialog.findViewById(R.id.rb_influencer);
        tvTitle.setText("To");
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbCustomer.isChecked()) {
                    leadCheckInOutFrom = "C";
                } else {
                    if (!rbInfluencer.isChecked()) {
                        LeadThreadOldActivity.this.toast("Please select Customer or Influencer");
                        return;
                    }
                    if (setting.getCustomTagging().intValue() == 3) {
                        if (!db.isCustomerMapped(influencreID)) {
                            LeadThreadOldActivity.this.toast("Influencer is not mapped, so you can't Check-IN");
                            dialog.dismiss();
                            return;
                        }
                        leadCheckInOutFrom = "I";
                    } else {
                        leadCheckInOutFrom = "I";
                    }
                }
                doCheckIN(getIntent().getIntExtra("ID", 0), latitude, longitude, checkForInternet);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private boolean isAllowCheckOut(String serverCheckIndate) {
        boolean flag = false;


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",Locale.US);
        String sessionCheckInDate=session.getCheckInTimeVisitLeadActivity();


        Date sessionCheckInDateDate= new Date();
        Date serverCheckInDateDate= new Date();

        try {
            if(sessionCheckInDate!=null && sessionCheckInDate.length()>0) {
                sessionCheckInDateDate = simpleDateFormat.parse(sessionCheckInDate);
            }

            if(serverCheckIndate!=null && serverCheckIndate.length()>0) {
                serverCheckInDateDate = simpleDateFormat.parse(serverCheckIndate);
            }

            if(sessionCheckInDateDate.equals(serverCheckInDateDate)){
                flag=true;
            }else{
                flag=false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = true;
        }
        return flag;
    }

    private void showAlertDialogForAttendanceCheckIn() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.first_attendance_checkin_for_lead));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                startActivity(AttendanceActivity.class);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    private class UpdateAssignLead extends AsyncTask<Void, Void, Void> {
        private int userID;
        private JSONObject obj;

        public UpdateAssignLead(int userID) {
            this.userID = userID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LeadThreadOldActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ServiceHandler sh = new ServiceHandler();
            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("CompanyID", session.getCompanyID());
                jsonobj.put("CreatedBy", session.getUserID());
                jsonobj.put("AssignedBy", session.getUserID());
                jsonobj.put("ID", getIntent().getIntExtra("ID", 0) + "");
                jsonobj.put("OriginalAssignee", this.userID + "");
                jsonobj.put("SeriesPrefix", seriesPrefix);
                jsonobj.put("SeriesPostfix", seriesPostfix);
                assignTo = userID;

                Log.d("JSON Object", jsonobj + "");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("assignedleadjson", jsonobj.toString()));
                nameValuePairs.add(new BasicNameValuePair("UserID",session.getUserID()+""));
                nameValuePairs.add(new BasicNameValuePair("TokenID", session.getTokenID()));

                // 2 = POST
                String jsonStr = sh.makeServiceCall("http://app-server.example:8080/salesproprod/assignedlead", 2, nameValuePairs);
                Log.e("response", "==> " + jsonStr);
                obj = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                toast(obj.optString("message"));
                if (obj.getString("status").equalsIgnoreCase("Success")) {
                    db.assignLead(getIntent().getIntExtra("ID", 0), assignTo, session.getUserID());
                    txtAssignee.setText(Html.fromHtml("<b>Assigned To:</b> " + db.getUserName(assignTo)));
                } else if (obj.optString("status").equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
