/*
 * Runs the check-in steps for one lead: it asks whether the visit is for the customer or one of
 * two influencers, sends check-in approval, update and delete requests, and stores a manual
 * check-in offline when there is no connection. The dialogs set the shared field
 * leadCheckInOutFrom to "C", "I" or "S", and doCheckIN and the offline manual path read it later
 * to choose whose customer and address IDs go into the record. Every network method follows the
 * same pattern: check connectivity, build a JSON body, show a progress bar, and enqueue a Retrofit
 * call. Its callback shows the server message for "Success" or "Error", logs out on "Invalid
 * Token", and dismisses the progress bar. A successful update check-in goes on to
 * verifyAddressLatLong, which saves the coordinates on the server and then locally.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lead used in every path comes from the intent extra "ID", with 0 as the default when it is
 * missing; db, session, setting and cd come from the parent activity.
 */
public class LeadThreadActivity extends LocationFetchActivity {
    /**
     * Coordinates passed to doCheckIN from both party-selection dialogs; they start at 0.
     */
    private double latitude = 0, longitude = 0;

    /**
     * While false, doCheckInOffline runs calculateDistance(false) before it shows its alert.
     */
    private boolean isRefreshed = false;

    /**
     * Must be non-null before the trial-status check or the offline manual check-in runs, because
     * both read customer and influencer IDs from it without a null check.
     */
    private LeadListResult leadData;

    /**
     * "C" selects the lead's customer, "I" the first influencer and "S" the second influencer; any
     * other value falls through to the customer branch in the offline manual check-in.
     */
    private String leadCheckInOutFrom = "C";

    /**
     * Passed unchanged as the last argument of doCheckIN from both dialogs.
     */
    private boolean checkForInternet = true;
    /**
     * Toast text shown when the offline manual check-in is refused because the chosen party's
     * local status is 4.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    /**
     * IDs checked against db.isCustomerMapped and shown as the two choices in the influencer
     * selection dialog; influencreID goes with "I" and influencreID2 with "S".
     */
    private int influencreID = 0, influencreID2 = 0;

    /**
     * Returns true when the customer has no "Trial Successful" outcome, or when the lead
     * already has a status with that outcome.
     */
    private boolean checkForTrialSuccessfulStatus() {
        ArrayList<LeadOutcomeData> leadOutcomeData = db.getLeadOutcomes(false, leadData.getCustomerID());
        int outcomeID = 0;
        boolean hasTrialOutcome = false;
        // Only the first outcome whose value equals "Trial Successful", ignoring case, is used;
        // its index ID is the one matched against the lead's statuses.
        if (leadOutcomeData != null && leadOutcomeData.size() > 0) {
            for (int b = 0; b < leadOutcomeData.size(); b++) {
                if (leadOutcomeData.get(b).getLeadOutcomeValue().equalsIgnoreCase("Trial Successful")) {
                    outcomeID = leadOutcomeData.get(b).getLeadOutcomeIndexID();
                    hasTrialOutcome = true;
                    break;
                }
            }
        }
        boolean success = true;
        if (hasTrialOutcome) {
            ArrayList<LeadStatus> leadStatus = new ArrayList<>();
            leadStatus = db.getLeadStatus(getIntent().getIntExtra("ID", 0));
            // Once such an outcome exists, the result flips to false and is set back to true only
            // if a status with that outcome ID is found. For example, outcome index 5 and statuses
            // with outcome IDs 3 and 5 give true, while statuses 3 and 4 give false.
            success = false;
            if (leadStatus != null && leadStatus.size() > 0) {
                for (int i = 0; i < leadStatus.size(); i++) {
                    if (leadStatus.get(i).getOutcomeID() == outcomeID) {
                        success = true;
                        break;
                    }
                }
            }
        }
        return success;
    }

    /**
     * Returns true when the local database holds at least one status row for the lead in the
     * intent extra "ID"; a null or empty list gives false.
     */
    private boolean checkForLeadUpdateStatus() {
        ArrayList<LeadStatus> leadStatus = new ArrayList<>();
        leadStatus = db.getLeadStatus(getIntent().getIntExtra("ID", 0));
        return leadStatus != null && leadStatus.size() > 0;
    }

    /**
     * Sends the check-in ID and lead ID with the user, company and coordinates so the server can
     * record an approval request. Without a connection it only shows the no-internet toast and
     * makes no request.
     */
    private void leadCheckInApproval(final int lcID, int leadID, double latitude, double longitute) {
        try
        {
            if (cd.isConnectingToInternet()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("LeadID", leadID);
                    jsonObject.put("ID", lcID);
                    jsonObject.put("CreatedBy", session.getUserID());
                    jsonObject.put("CompanyID", session.getCompanyID());
                    // The key is spelled "Lattitude" in the body, so any rename must match what
                    // the server expects.
                    jsonObject.put("Lattitude", latitude);
                    jsonObject.put("Longitude", longitute);

                    showProgressbar("Send Check-IN Approval.....");

                    Call<SuccessResult> generalResultCall = RetrofitClient.getSalesPro(getApplicationContext()).leadCheckInSendApproval(jsonObject.toString(),
                            session.getUserID(), session.getTokenID());
                    RetrofitAPICommons.enqueue(generalResultCall, new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            SuccessResult data = response.body();

                            // Any status other than the three handled ones just closes the
                            // progress bar with no message.
                            if (data.getStatus().equalsIgnoreCase("Success")) {
                                toast(data.getMessage());
                            } else if (data.getStatus().equalsIgnoreCase("Error")) {
                                toast(data.getMessage());
                            } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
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
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                }
            } else toast(getResources().getString(R.string.no_internet));

        }catch(Exception e){e.printStackTrace();dismiss();}
    }

    /**
     * Asks the server to delete the check-in with this ID; the body carries only "ID", and user
     * and token go as separate arguments.
     */
    private void deleteCheck(int lcID) {
        try
        {
            if (cd.isConnectingToInternet()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ID", lcID);

                    showProgressbar("Delete Check-IN.....");
                    Call<SuccessResult> generalResultCall = RetrofitClient.getSalesPro(getApplicationContext()).deleteLeadCheckIn(jsonObject.toString(),
                            session.getUserID(), session.getTokenID());
                    RetrofitAPICommons.enqueue(generalResultCall, new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            SuccessResult data = response.body();
                            // The whole condition holds only when the status is "Invalid Token",
                            // so success and error replies show nothing and only close the
                            // progress bar.
                            if (!data.getStatus().equalsIgnoreCase("Success")
                                    && !data.getStatus().equalsIgnoreCase("Error")
                                    && data.getStatus().equalsIgnoreCase("Invalid Token")) {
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
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                }
            } else toast(getResources().getString(R.string.no_internet));

        }catch(Exception e){e.printStackTrace();dismiss();}
    }

    /**
     * Marks an existing check-in as updated on the server. The coordinates are strings because
     * they are passed on unchanged to verifyAddressLatLong after a successful reply.
     */
    private void updateCheckIn(final int leadID, int lcID, final String latitude, final String longitute) {
        try
        {
            if (cd.isConnectingToInternet()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("LeadID", leadID);
                    jsonObject.put("ID", lcID);
                    // These are the same status values the offline manual check-in writes
                    // (CheckInCheckOutStatusID 1, StatusID 2).
                    jsonObject.put("CheckInCheckOutStatusID", 1);
                    jsonObject.put("StatusID", 2);

                    showProgressbar("Send Check-IN Update.....");
                    Call<CheckInLeadDIO> generalResultCall = RetrofitClient.getSalesPro(getApplicationContext()).updateLeadCheckIn(jsonObject.toString(),
                            session.getUserID(), session.getTokenID());
                    RetrofitAPICommons.enqueue(generalResultCall, new Callback<CheckInLeadDIO>() {
                        @Override
                        public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                            CheckInLeadDIO dis = response.body();
                            // Only a "Success" reply goes on to verify the address coordinates;
                            // error and token replies end the flow here.
                            if (dis.getStatus().equalsIgnoreCase("Success")) {
                                toast(dis.getMessage());
                                dismiss();
                                verifyAddressLatLong(latitude, longitute);
                            } else if (dis.getStatus().equalsIgnoreCase("Error")) {
                                toast(dis.getMessage());
                            } else if (dis.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                }
            } else toast(getResources().getString(R.string.no_internet));

        }catch(Exception e){e.printStackTrace();dismiss();}
    }

    /**
     * Sends the coordinates for the lead's customer address to the common service, and on success
     * writes them to the local address record, so the local copy changes only after the server
     * accepts them.
     */
    private void verifyAddressLatLong(String latitude, String longitute) {
        try {
            if (cd.isConnectingToInternet()) {
                // Reads the lead again from the database by the intent extra "ID" instead of using
                // leadData; the callback captures this object for the local update.
                LeadListResult data = db.getLeadDetail(getIntent().getIntExtra("ID", 0));
                showProgressbar("Update LatLong.....");
                Call<SuccessResult> generalResultCall = RetrofitClient.getCommonService(getApplicationContext()).verifyAddressLatLong(data.getCustomerID(), data.getAddressMasterID(),
                        latitude, longitute, session.getUserID(),
                        session.getTokenID());
                RetrofitAPICommons.enqueue(generalResultCall, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            db.verifyAddressDetail(data.getCustomerID(), data.getAddressMasterID(), latitude, longitute);
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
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
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
            // The finally block also calls dismiss, so the progress bar can be dismissed more than
            // once on one pass; the callback calls it again when the reply arrives.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        } finally {
            dismiss();
        }
    }


    /**
     * When anotherInfluencer is true, choosing the influencer option opens the two-influencer
     * dialog instead of checking in. Otherwise the choice sets leadCheckInOutFrom and calls
     * doCheckIN. The dialog cannot be cancelled from outside, so it stays until a button closes
     * it.
     */
    public void showDialog(final boolean anotherInfluencer) {
        final Dialog dialog = new Dialog(LeadThreadActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_checkin_checkout);
        dialog.setCancelable(false);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        RadioGroup rg_type = (RadioGroup) dialog.findViewById(R.id.rg_type);
        RadioButton rb_customer = (RadioButton) dialog.findViewById(R.id.rb_customer);
        RadioButton rb_influencer = (RadioButton) dialog.findViewById(R.id.rb_influencer);
        tv_title.setText("To");
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb_customer.isChecked()) {
                    leadCheckInOutFrom = "C";
                } else if (rb_influencer.isChecked()) {
                    if (anotherInfluencer) {
                        showIfluencerSelctionDialog();
                        dialog.dismiss();
                        return;
                    } else {
                        // When the custom tagging setting is 3, an influencer check-in needs
                        // influencreID to be mapped; if it is not, the dialog closes without a
                        // check-in.
                        if (setting.getCustomTagging() == 3) {
                            if (db.isCustomerMapped(influencreID)) {
                                leadCheckInOutFrom = "I";
                            } else {
                                toast("Influencer is not mapped, so you can't Check-IN");
                                dialog.dismiss();
                                return;
                            }
                        } else {
                            leadCheckInOutFrom = "I";
                        }
                    }
                } else {
                    // This return leaves the dialog open so the user can still pick an option.
                    toast("Please select Customer or Influencer");
                    return;
                }
                // This line is reached only after leadCheckInOutFrom has been set to "C" or "I" in
                // this handler.
                doCheckIN(getIntent().getIntExtra("ID", 0), latitude, longitude, checkForInternet);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the same layout as the party dialog but relabels the two radio buttons with the names
     * of the two influencers. The first button maps to "I" and influencreID, and the second to "S"
     * and influencreID2.
     */
    public void showIfluencerSelctionDialog() {
        final Dialog dialog = new Dialog(LeadThreadActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_checkin_checkout);
        dialog.setCancelable(false);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        RadioGroup rg_type = (RadioGroup) dialog.findViewById(R.id.rg_type);
        RadioButton rb_customer = (RadioButton) dialog.findViewById(R.id.rb_customer);
        RadioButton rb_influencer = (RadioButton) dialog.findViewById(R.id.rb_influencer);
        tv_title.setText("Select Influencer");
        rb_customer.setText(db.getCustomerName(influencreID));
        rb_influencer.setText(db.getCustomerName(influencreID2));
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch applies the same mapping rule: when the tagging setting is 3 the
                // chosen influencer must be mapped, otherwise the dialog closes with a toast and
                // no check-in.
                if (rb_customer.isChecked()) {
                    if (setting.getCustomTagging() == 3) {
                        if (db.isCustomerMapped(influencreID)) {
                            leadCheckInOutFrom = "I";
                        } else {
                            toast("Influencer is not mapped, so you can't Check-IN");
                            dialog.dismiss();
                            return;
                        }
                    } else {
                        leadCheckInOutFrom = "I";
                    }
                } else if (rb_influencer.isChecked()) {
                    if (setting.getCustomTagging() == 3) {
                        if (db.isCustomerMapped(influencreID2)) {
                            leadCheckInOutFrom = "S";
                        } else {
                            toast("Influencer is not mapped, so you can't Check-IN");
                            dialog.dismiss();
                            return;
                        }
                    } else {
                        leadCheckInOutFrom = "S";
                    }
                } else {
                    // As in the first dialog, making no choice keeps the dialog open instead of
                    // dismissing it.
                    toast("Please select atleast one Influencer");
                    return;
                }
                doCheckIN(getIntent().getIntExtra("ID", 0), latitude, longitude, checkForInternet);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Compares the check-in time stored in the session with the given check-out time, both parsed
     * as "yyyy/MM/dd HH:mm:ss", and returns true only when they are the same instant.
     */
    private boolean isAllowCheckOut(String manualCheckOutDateTime) {
        boolean isTimeEqual;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        String checkInTime = session.getCheckInTimeVisitLeadActivity();

        Date CheckInUTC = new Date();
        Date CheckOutUTC = new Date();
        try
        {
            // A null or empty string leaves the default new Date() in place. If only one time is
            // given, it is compared with the current moment, which gives false unless they match
            // to the millisecond.
            CheckInUTC = checkInTime != null && checkInTime.length() > 0 ? sdf.parse(checkInTime) : CheckInUTC;
            CheckOutUTC = manualCheckOutDateTime != null && manualCheckOutDateTime.length() > 0 ? sdf.parse(manualCheckOutDateTime) : CheckOutUTC;

            isTimeEqual = CheckInUTC.equals(CheckOutUTC);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure counts as equal, so a malformed time makes the method return true.
            isTimeEqual = true;
        }

        return isTimeEqual;
    }

    /**
     * Shows the not-at-location alert. The "Cancel" and "Refresh" buttons only close it, and
     * "Manual Check-IN" either sends the check-in online or stores it locally for later sync. The
     * caller's jsonObject is changed in place by the manual branch.
     */
    private void doCheckInOffline(final JSONObject jsonObject, final boolean isAACalled) {
        // Runs before the alert is built, so the distance calculation starts no matter which
        // button the user picks.
        if (!isRefreshed) {
            calculateDistance(false);
            UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LeadThreadActivity.this);
        alertDialogBuilder.setTitle(null);
        alertDialogBuilder.setMessage("You are not at work location, please refresh location");

        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                dialog.cancel();
            }
        });
        // Only closes the dialog; this handler does not start a new location fetch itself.
        alertDialogBuilder.setNeutralButton("Refresh", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.setNegativeButton("Manual Check-IN", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                try {

                    {
                        UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                        // Both status keys are written before the online/offline split, so both
                        // paths send CheckInCheckOutStatusID 1 and StatusID 2.
                        jsonObject.put("CheckInCheckOutStatusID", 1);
                        jsonObject.put("StatusID", 2);
                        // When online, the body goes straight to doManualCheckIN and nothing is
                        // stored locally.
                        if (UIUtils.isOnline(LeadThreadActivity.this)) {
                            doManualCheckIN(jsonObject.toString());
                        } else {
                            int CustomerID = 0, AddressMasterId = 0, CustomerLocalID = 0;
                            // Picks the customer ID, address ID and local row ID of the party
                            // chosen earlier in the dialogs; "I" and "S" use the first and second
                            // influencer, and everything else uses the lead's customer.
                            if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                                CustomerID = leadData.getInfluencerID();
                                AddressMasterId = leadData.getInfluencerAddressMasterID();
                                CustomerLocalID = db.getCustomerLocalID(leadData.getInfluencerID());
                            } else if (leadCheckInOutFrom.equalsIgnoreCase("S")) {
                                CustomerID = leadData.getSecondInfluencerID();
                                AddressMasterId = leadData.getSecondInfluencerAddressMasterID();
                                CustomerLocalID = db.getCustomerLocalID(leadData.getSecondInfluencerID());
                            } else {
                                CustomerID = leadData.getCustomerID();
                                AddressMasterId = leadData.getAddressMasterID();
                                CustomerLocalID = db.getCustomerLocalID(leadData.getCustomerID());
                            }
                            // A chosen party whose local status is already 4 is refused here,
                            // after the two status keys were already added to jsonObject.
                            if (db.getCustomerStatus(CustomerLocalID) == 4) {
                                toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                dismiss();
                                return;
                            }
                            // The lead date is today at midnight in "yyyy/MM/dd" form, while
                            // check-in and created times come from the current "dd-MM-yyyy hh:mm
                            // a" string passed through UIUtils.localToUTC.
                            String leadDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                            JSONObject mainObjectCI = new JSONObject();

                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat stf = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar calc = Calendar.getInstance();

                                String date = sdf.format(calc.getTime());
                                String time = stf.format(calc.getTime());

                                jsonObject.put("LeadDate", leadDate);
                                jsonObject.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                                jsonObject.put("CreatedTime", UIUtils.localToUTC(date + " " + time));
                                jsonObject.put("Update", true);
                                jsonObject.put("CustomerID", CustomerID);
                                jsonObject.put("AddressMasterID", AddressMasterId);
                                jsonObject.put("LeadManualCheckIn", 1);
                                jsonObject.put("LeadManualCheckOut", 0);
                                // Role IDs below 7 always get ManualCheckInStatusID 2. Other roles
                                // get 1 only when the manual check-in approval setting is 1. For
                                // example, role 5 gives 2, role 7 with approval setting 1 gives 1,
                                // and role 8 with setting 0 gives 2.
                                if (session.getRoleID() < 7) {
                                    jsonObject.put("ManualCheckInStatusID", 2);
                                } else if (setting.getLeadManualCheckInApproval() == 1) {
                                    jsonObject.put("ManualCheckInStatusID", 1);
                                } else {
                                    jsonObject.put("ManualCheckInStatusID", 2);
                                }
                                jsonObject.put("ManualCheckOutStatusID", 0);
                                // The check-in JSON is put in as a string under "leadCheckIn", so
                                // the queued body holds the record as text inside the outer
                                // object.
                                mainObjectCI.put("leadCheckIn", jsonObject.toString());
                                // The same JSON is read into CheckInLeadData by Gson, so its keys
                                // must match that class's fields; the local lead ID is then
                                // attached before insert.
                                CheckInLeadData checkInData = new Gson().fromJson(jsonObject.toString(), CheckInLeadData.class);
                                checkInData.setLocalLeadID(leadData.getLocalID());
                                int checkInID = db.insertCheckINLead(checkInData, 0);
                                // The queue entry key joins "LCI" with the new local check-in ID,
                                // so ID 12 gives "LCI12", which links the pending POST to its
                                // local row.
                                db.insertInMaster("", mainObjectCI.toString(), "LCI" + checkInID, "POST", 143);
                                // Only a party whose status is 1 is moved to 4, and that same
                                // status blocks the next offline manual check-in at the check
                                // above.
                                if (db.getCustomerStatus(CustomerLocalID) == 1)
                                    db.updateCustomerStatus(CustomerLocalID, 4);
                                UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: Lead Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");
                                dismiss();
                                // Stores the check-in time in the session value that
                                // isAllowCheckOut reads back through the matching getter, and only
                                // after the local insert and queue entry have succeeded.
                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(date + " " + time));
                                afterCheckIN();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }
}
