package bigbang.mobapp.supersales;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CustomerVendorMain;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.GetAllContactResult;
import bigbang.mobapp.supersales.results.LeadHistoryData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.UVData;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity{

    @BindView(R.id.btn_login) Button btnLogin;
    @BindView(R.id.etxt_username) EditText eTxtMobile;
    @BindView(R.id.etxt_password) EditText eTxtPassword;
    @BindView(R.id.txt_forgot_password) CustomTextView txtForgotPassword;
    @BindView(R.id.ll_progressbar) LinearLayout llProgressBar;
    @BindView(R.id.btn_goto_register) Button btnRegister;

    private boolean isSyncDone;
    private String GET_VENDOR_LIST;

    public class checkLogin extends AsyncTask<String, String, String> {

        String version = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llProgressBar.setVisibility(View.VISIBLE);
            btnLogin.setEnabled(false);
            txtForgotPassword.setEnabled(false);
            btnRegister.setEnabled(false);
            eTxtMobile.setEnabled(false);
            eTxtPassword.setEnabled(false);
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if(session.getRegisterId().length()<5) {
                askForGoolePlayServiceUpdate();
            }
        }
    }

    public class fetchVendors extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            if (cd.isConnectingToInternet()) {
                int requestMethod = 1;
                ServiceHandler sh = new ServiceHandler();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("CompanyID", session.getCompanyID()+""));
                params.add(new BasicNameValuePair("UserID", session.getUserID()+""));
                params.add(new BasicNameValuePair("TokenID", session.getTokenID()));

                String response = sh.makeServiceCall(GET_VENDOR_LIST
                        , requestMethod, params);
                Log.d("VendorAct","response==> "+response);
                if (response != null) {
                    if(response.equalsIgnoreCase("API failed")) {
                        isSyncDone = false;
                    } else {
                        try {
                            Gson gson = new Gson();
                            CustomerVendorMain customerVendorMain = new CustomerVendorMain();
                            customerVendorMain = gson.fromJson(response, customerVendorMain.getClass());
                            if (customerVendorMain.getStatus().equals("Success")) {
                                if (customerVendorMain.getData() != null && customerVendorMain.getData().size() > 0) {
                                    db.insertVendors(customerVendorMain.getData());
                                }
                            } else if(customerVendorMain.getStatus().equalsIgnoreCase("Invalid Token")){
                                session.logoutUser();
                            } else {
                                isSyncDone = false;
                                Log.d("Message", customerVendorMain.getMessage());
                            }
                        } catch (Exception e) {
                            Log.e("JSONException", e + "");
                            e.printStackTrace();
                        }
                    }
                } else {
                    isSyncDone = false;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } else {
                isSyncDone = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            new fetchLeads().execute();
        }
    }

    public class fetchLeads extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            String errMsg = "";
            // check for Internet status
            if (cd.isConnectingToInternet()) {
                JSONObject parent = new JSONObject();
                try {
                    parent.put("CompanyID", session.getCompanyID());
                    parent.put("CreatedBy", session.getUserID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ServiceHandler sh = new ServiceHandler();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("getsyncleadsjson", parent.toString()));
                params.add(new BasicNameValuePair("UserID",session.getUserID()+""));
                params.add(new BasicNameValuePair("TokenID",session.getTokenID()));
                String url = "http://crm.example:8080/salesproprod/getSyncLeads";
                int GET = 1;
                String response = sh.makeServiceCall(url, GET, params);
                Log.d("LeadListAct", "response==> " + response);
                if (response != null) {
                    if (response.equalsIgnoreCase("API failed") || response.equalsIgnoreCase("Time out")) {
                        isSyncDone = false;
                        errMsg = getString(R.string.connection_timeout);
                    } else try {
                        Gson gson = new Gson();
                        LeadHistoryData objEventCallData = new LeadHistoryData();
                        objEventCallData = gson.fromJson(response.toString(),
                                objEventCallData.getClass());
                        if (objEventCallData.getStatus().equals("Success")) {
                            if (objEventCallData.getData() != null &&
                                    objEventCallData.getData().size() > 0) {
                                ArrayList<LeadListResult> EventCallDataList = new ArrayList<>();
                                EventCallDataList = objEventCallData.getData();
                                db.insertLeads(EventCallDataList);
                                LeadListResult objEventCallResult = new LeadListResult();
                            }
                        }else if(objEventCallData.getStatus().equalsIgnoreCase("Invalid Token")){
                            session.logoutUser();
                        } else {

                            isSyncDone = false;
                            Log.d("Message", objEventCallData.getMessage());
                        }
                    } catch (Exception e) {
                        Log.e("Exception", "" + e);
                        e.printStackTrace();
                    }
                } else {
                    isSyncDone = false;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } else {
                isSyncDone = false;
            }
            return errMsg;
        }

        @Override
        protected void onPostExecute(String errMsg) {
            if(errMsg!=null && errMsg.length()>0){
                toast(errMsg);
                gotoHomePage();
            } else{
                new addProposalListInLocal().execute();
            }
        }
    }

    public class insertVisits extends AsyncTask<PlannedVisitListDIO, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(PlannedVisitListDIO... params) {
            ArrayList<PlannedVisitData> insertVisitList = params[0].getData();
            if (insertVisitList != null && insertVisitList.size() > 0) {
                db.insertAllVisits(insertVisitList, true);
                setting = session.getAdvanceSettings();
                Log.e("Performance", "Start set VISIT alarm" + UIUtils.getCurrentTimeForRefreshLog());
                for (int i = 0; i < insertVisitList.size(); i++) {
                    // a failure while building a reminder skips the remaining reminders of this visit
                    try {
                        PlannedVisitData visitResult = insertVisitList.get(i);
                        if (visitResult.getNextActionTime() != null && visitResult.getNextActionTime().length() > 0) {
                            Date alarmTime = null;
                            alarmTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(UIUtils.mapToDataChangeTime(visitResult.getNextActionTime()))).minusMinutes(setting.getVisitReminderFirst()).toDate();
                            Date nowTime = new Date();
                            if (nowTime.before(alarmTime) || nowTime.equals(alarmTime)) {
                                EventReminder eventReminder = new EventReminder();
                                eventReminder.setEventID("PVF" + visitResult.getID());
                                eventReminder.setEventType("Visit");
                                eventReminder.setUserID(visitResult.getReAssigned());
                                eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitResult.getCustomerID()) + " for " +
                                        "Planned Visit No. " + visitResult.getSeriesPrefix() + visitResult.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(UIUtils.mapToDataChangeTime(visitResult.getNextActionTime()),LoginActivity.this.getApplicationContext()));
                                eventReminder.setEventDateTime(alarmTime.toString());
                                Random rand = new Random();
                                int alarmID = rand.nextInt(Integer.MAX_VALUE);
                                eventReminder.setAlarmID(alarmID);
                                db.insertReminder(eventReminder);
                                Calendar c = Calendar.getInstance();
                                c.setTime(alarmTime);
                                try {
                                    Intent intent = new Intent(LoginActivity.this, AlarmReceiver.class);
                                    intent.putExtra("Reminder", eventReminder);
                                    intent.setAction("salespro.reminder");
                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(LoginActivity.this, alarmID, intent, 0);
                                    AlarmManager alarmManager = (AlarmManager) LoginActivity.this.getSystemService(Service.ALARM_SERVICE);
                                    alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + (10 * 1000), pendingIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (setting.getVisitReminder() == 2) {
                                alarmTime = null;
                                alarmTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(UIUtils.mapToDataChangeTime(visitResult.getNextActionTime()))).minusMinutes(setting.getVisitReminderSecond()).toDate();
                                nowTime = new Date();
                                if (nowTime.before(alarmTime) || nowTime.equals(alarmTime)) {
                                    EventReminder eventReminder = null;
                                    eventReminder = new EventReminder();
                                    eventReminder.setEventID("PVS" + visitResult.getID());
                                    eventReminder.setEventType("Visit");
                                    eventReminder.setUserID(visitResult.getReAssigned());

                                    eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitResult.getCustomerID()) + " for " +
                                            "Planned Visit No. " + visitResult.getSeriesPrefix() + visitResult.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(UIUtils.mapToDataChangeTime(visitResult.getNextActionTime()),LoginActivity.this.getApplicationContext()));
                                    eventReminder.setEventDateTime(alarmTime.toString());
                                    Random rand = new Random();
                                    int alarmID = rand.nextInt(Integer.MAX_VALUE);
                                    eventReminder.setAlarmID(alarmID);
                                    db.insertReminder(eventReminder);

                                    Calendar c = null;
                                    c = Calendar.getInstance();
                                    c.setTime(alarmTime);
                                    try {
                                        Intent intent = new Intent(LoginActivity.this, AlarmReceiver.class);
                                        intent.putExtra("Reminder", eventReminder);
                                        intent.setAction("salespro.reminder");
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(LoginActivity.this, alarmID, intent, 0);
                                        AlarmManager alarmManager = (AlarmManager) LoginActivity.this.getSystemService(Service.ALARM_SERVICE);
                                        alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + (10 * 1000), pendingIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            alarmTime = null;
                            alarmTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(UIUtils.mapToDataChangeTime(visitResult.getNextActionTime()))).plusMinutes(setting.getVisitReminderMissed()).toDate();
                            nowTime = new Date();
                            if (nowTime.before(alarmTime) || nowTime.equals(alarmTime)) {
                                EventReminder eventReminder = new EventReminder();
                                eventReminder.setEventID("PVM" + visitResult.getID());
                                eventReminder.setEventType("Visit");
                                eventReminder.setUserID(visitResult.getReAssigned());

                                eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitResult.getCustomerID()) + " for Planned Visit No. " + visitResult.getSeriesPrefix() + visitResult.getSeriesPostfix() + " is missed");
                                eventReminder.setEventDateTime(alarmTime.toString());
                                Random rand = new Random();
                                int alarmID = rand.nextInt(Integer.MAX_VALUE);
                                eventReminder.setAlarmID(alarmID);

                                db.insertReminder(eventReminder);
                                Calendar c = Calendar.getInstance();
                                c.setTime(alarmTime);
                                try {
                                    Intent intent = new Intent(LoginActivity.this, AlarmReceiver.class);
                                    intent.putExtra("Reminder", eventReminder);
                                    intent.setAction("salespro.reminder");
                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(LoginActivity.this, alarmID, intent, 0);
                                    AlarmManager alarmManager = (AlarmManager) LoginActivity.this.getSystemService(Service.ALARM_SERVICE);
                                    alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + (10 * 1000), pendingIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception me) {
                        Log.e("LoginActivity", "Exception ==> " + me);
                    }
                }
                Log.e("Performance", "End set VISIT alarm" + UIUtils.getCurrentTimeForRefreshLog());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    public class insertContacts extends AsyncTask<GetAllContactResult, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(GetAllContactResult... params) {
            try {
                UVData data = params[0].getData();
                ArrayList<CustomerVendorsContacts> customerList = data.getU();
                ArrayList<CustomerVendorsContacts> vendorList = data.getV();
                ArrayList<CustomerVendorsContacts> contactResult = new ArrayList<>();
                if (customerList != null)
                    contactResult.addAll(customerList);
                if (vendorList != null)
                    contactResult.addAll(vendorList);
                if (customerList != null)
                    db.insertContacts(customerList, "U");
                if (vendorList != null)
                    db.insertContacts(vendorList, "V");

            } catch (Exception e) {
                Log.e("CustomersAct", "exp==" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }
}
