/*
 * Records a lead check-in offline when it cannot go straight to the server. It first rejects
 * customers in status 4 and leads already checked in or awaiting a checkout sync for today. It
 * then measures the device's distance from the lead's stored address and branches on that distance
 * and the address's verified flag. Accepted check-ins are written to the local check-in table and
 * queued for a later POST. Out-of-range cases either go to doCheckInOffline or ask the user to
 * request approval or update the location.
 */
package bigbang.mobapp.supersales;
import android.content.DialogInterface;
import android.view.View;

import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that holds the current lead and position used by the offline check-in logic below.
 */
public class LeadThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    /**
     * Current device position, read through this. because the method's parameters of the same name
     * shadow these fields.
     */
    private double latitude,longitude;
    /**
     * Supplies the influencer and customer IDs for the status lookup and the local lead ID stored
     * on each check-in row.
     */
    private LeadListResult leadData;
    /**
     * Any other value, including the default "C", looks up the lead's own customer; the comparison
     * ignores case, so "i" also selects the influencer.
     */
    private String leadCheckInOutFrom="C"; // "I" checks in against the influencer's customer record

    /**
     * Builds a base JSON payload from the arguments and session, runs the guards, then finishes
     * one of four distance/verified branches; the two dialog branches complete later, when the
     * user taps a button.
     */
    private void checkINFailureEntry(int LeadID, double latitude, double longitude){
        try{
            JSONObject data = new JSONObject();
            // These base fields go into every payload; each branch adds its own date, time and
            // customer fields before serialising.
            data.put("LeadID", LeadID);
            data.put("CreatedBy", session.getUserID());
            data.put("CompanyID", session.getCompanyID());
            data.put("Lattitude", latitude);
            data.put("Longitude", longitude);
            data.put("CheckInCheckOutStatusID", 0);
            data.put("StatusID", 1);

            int customerLocalId;
            // The customer whose status is checked and later moved to 4 depends on which record
            // the check-in is made against.
            if(leadCheckInOutFrom.equalsIgnoreCase("I")){
                customerLocalId = db.getCustomerLocalID(leadData.getInfluencerID());
            }else{
                customerLocalId = db.getCustomerLocalID(leadData.getCustomerID());
            }

            // Status 4 is the state set after a successful check-in below, so a second check-in
            // against the same customer is refused here.
            if(db.getCustomerStatus(customerLocalId)== 4){
                toast("Customer is pending. So you can not check-in again");
                dismiss();
                return;
            }

            int maxAllowedRadius= session.getRadius();

            SimpleDateFormat sdfDateOnly = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            // Midnight of today, in the form "yyyy/MM/dd 00:00:00", is the key for the duplicate
            // checks and is stored as LeadDate.
            String currentLeadDate = sdfDateOnly.format(Calendar.getInstance().getTime()) + " 00:00:00";

            // Three guards run in order: an unsynced offline check-in, a synced check-in, then an
            // unsynced offline checkout; the first match shows its message and ends the method.
            if(db.isCheckedINOfflineLead(LeadID, currentLeadDate, session.getUserID())){
                toast("You are already Checked-IN in offline mode");
                dismiss();
                return;
            }
            else if(db.isCheckedINLead(LeadID, currentLeadDate, session.getUserID())){
                toast("You are already Checked IN");
                dismiss();
                return;
            }
            else if(db.isCheckedOutOfflineModeLead(LeadID, currentLeadDate, session.getUserID())){
                toast("Your offline Checked-OUT is not synced yet, once internet is available data will be synced with Server and then after you can Check-IN offline");
                dismiss();
                return;
            }

            // the current location fields are checked here, not the parameters
            if(!UIUtils.isLatitudeAndLongitudeGreaterThanZero(this.latitude, this.longitude)){
                // Returns before any dismiss or toast, so a missing position ends the attempt with
                // no feedback.
                return;
            }

            // The lead is reloaded from the intent's "ID" extra, defaulting to 0; its customer and
            // address IDs, not leadData's, go into the payload.
            LeadListResult leadListResult = db.getLeadDetail(getIntent().getIntExtra("ID", 0));

            AddressData addressData = db.getAddress(leadListResult.getAddressMasterID());
            if(addressData==null){
                // Without an address there is nothing to measure against, so the method stops
                // silently.
                return;
            }

            // The current coordinates are turned into strings to match the stored address values;
            // the result is scaled by 1000 before comparing, so a return of 0.25 becomes 250 and
            // passes a radius of 300.
            double checkDistance = CalculationByDistance(addressData.getLattitude(), this.latitude+"", addressData.getLongitude(), this.longitude+"")*1000;

            // Within radius and verified: the check-in is accepted immediately.
            if(checkDistance<=maxAllowedRadius && addressData.getVerified()){

                JSONObject jsonKey = new JSONObject();
                try {

                    // The "dd-MM-yyyy hh:mm a" string passed to localToUTC carries minutes only;
                    // seconds are dropped.
                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    Calendar calendar = Calendar.getInstance();
                    String currentDate = dateFormat.format(calendar.getTime());
                    String currentTime = timeFormat.format(calendar.getTime());

                    data.put("LeadDate", currentLeadDate);
                    data.put("CheckInTime", UIUtils.localToUTC(currentDate + " "+ currentTime));
                    data.put("CreatedTime", UIUtils.localToUTC(currentDate + " "+ currentTime));
                    data.put("CustomerID", leadListResult.getCustomerID());
                    data.put("AddressMasterID", leadListResult.getAddressMasterID());
                    jsonKey.put("leadCheckIn", data.toString());

                    // Gson maps the finished payload onto CheckInLeadData, so the JSON keys must
                    // match that class's fields.
                    Gson gson=new Gson();
                    CheckInLeadData leadCheckInData=gson.fromJson(data.toString(), CheckInLeadData.class);
                    leadCheckInData.setLocalLeadID(leadData.getLocalID());
                    // The returned row key links the queue entry to this row: key 17 gives master
                    // ID "LCI17" and is also passed as its own argument.
                    int key= db.insertCheckINLead(leadCheckInData,0);
                    String masterId = "LCI"+key;
                    db.insertInMasterForTimeout("", jsonKey.toString(), masterId, "POST", 128, key, leadListResult.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                    // Only a customer in status 1 is moved to 4; customers in other statuses keep
                    // them, and the guard above blocks them only if they are already 4.
                    if(db.getCustomerStatus(customerLocalId)== 1){
                        db.updateCustomerStatus(customerLocalId, 4);
                    }

                    toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                    dismiss();
                    // The stored check-in time uses the same local-to-UTC conversion as
                    // CheckInTime.
                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(currentDate+ " "+ currentTime)+"");
                    afterCheckIN();
                    // The update-location branch further down sets no such alarm.
                    UIUtils.setAlarmForFailEntry(LeadThreadOldActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }else if(checkDistance>maxAllowedRadius && addressData.getVerified()){
                dismiss();
                UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
                doCheckInOffline(data, false);
            }else if(checkDistance<=maxAllowedRadius && !addressData.getVerified()){
                JSONObject jsonKey = new JSONObject();
                try {

                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    Calendar calendar = Calendar.getInstance();
                    String currentDate = dateFormat.format(calendar.getTime());
                    String currentTime = timeFormat.format(calendar.getTime());

                    data.put("LeadDate", currentLeadDate);
                    data.put("CheckInTime", UIUtils.localToUTC(currentDate + " "+ currentTime ));
                    data.put("CreatedTime", UIUtils.localToUTC(currentDate + " "+ currentTime));
                    data.put("CustomerID", leadListResult.getCustomerID());
                    data.put("AddressMasterID", leadListResult.getAddressMasterID());
                    jsonKey.put("leadCheckIn", data.toString());


                    Gson gson=new Gson();
                    CheckInLeadData leadCheckInData=gson.fromJson(data.toString(), CheckInLeadData.class);
                    leadCheckInData.setLocalLeadID(leadData.getLocalID());
                    int key= db.insertCheckINLead(leadCheckInData,0);
                    String masterId = "LCI"+key;
                    db.insertInMasterForTimeout("", jsonKey.toString(), masterId, "POST", 128, key, leadListResult.getLocalID(), "LEAD_CHECKIN_CHECKOUT");


                    if(db.getCustomerStatus(customerLocalId)== 1){
                        db.updateCustomerStatus(customerLocalId, 4);
                    }

                    toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                    dismiss();
                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(currentDate+ " "+ currentTime)+"");
                    afterCheckIN();
                    UIUtils.setAlarmForFailEntry(LeadThreadOldActivity.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }
            else if(checkDistance>maxAllowedRadius && !addressData.getVerified()){
                if(session.getRoleID() > 6){
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(LeadThreadOldActivity.this);
                    alertDialogBuilder.setTitle("SuperSales");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage("Your current location is different from customer location.\n\nDo you want to sent approval for check-in?");
                    // The listener captures data, currentLeadDate, customerLocalId and
                    // leadListResult; it runs after the method has returned, so the outer catch no
                    // longer covers it.
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            JSONObject jsonKey = new JSONObject();
                            try {
                                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                Calendar calendar = Calendar.getInstance();
                                String currentDate = dateFormat.format(calendar.getTime());
                                String currentTime = timeFormat.format(calendar.getTime());


                                data.put("LeadDate", currentLeadDate);
                                data.put("CheckInTime", UIUtils.localToUTC(currentDate + " "+ currentTime));
                                data.put("CreatedTime", UIUtils.localToUTC(currentDate + " "+ currentTime));
                                // Marks this check-in as one that asks for approval.
                                data.put("Approval", true);
                                data.put("CustomerID", leadListResult.getCustomerID());
                                data.put("AddressMasterID", leadListResult.getAddressMasterID());
                                jsonKey.put("leadCheckIn", data.toString());


                                Gson gson=new Gson();
                                CheckInLeadData leadCheckInData=gson.fromJson(data.toString(), CheckInLeadData.class);
                                leadCheckInData.setLocalLeadID(leadData.getLocalID());
                                int key= db.insertCheckINLead(leadCheckInData,0);
                                String masterId = "LCI"+key;
                                db.insertInMasterForTimeout("", jsonKey.toString(), masterId, "POST", 128, key, leadListResult.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                                if(db.getCustomerStatus(customerLocalId)== 1){
                                    db.updateCustomerStatus(customerLocalId, 4);
                                }

                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                dismiss();
                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(currentDate+ " "+ currentTime)+"");
                                afterCheckIN();
                                UIUtils.setAlarmForFailEntry(LeadThreadOldActivity.this);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        }
                    });

                    // Declining stores nothing and leaves the customer status unchanged.
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                            dialog.cancel();
                        }
                    });

                    // The dialog returned by create() is not kept; show() builds and displays its
                    // own.
                    alertDialogBuilder.create();
                    alertDialogBuilder.show();

                }else{
                    android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(LeadThreadOldActivity.this);
                    alertDialogBuilder.setTitle("SuperSales");
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage("Your current location is different from customer location.\n\nDo you want to update customer location for check-in?");
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            JSONObject jsonKey = new JSONObject();
                            try {
                                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                Calendar calendar = Calendar.getInstance();
                                String currentDate = dateFormat.format(calendar.getTime());
                                String currentTime = timeFormat.format(calendar.getTime());


                                data.put("LeadDate", currentLeadDate);
                                data.put("CheckInTime", UIUtils.localToUTC(currentDate + " "+ currentTime));
                                data.put("CreatedTime", UIUtils.localToUTC(currentDate + " "+ currentTime));
                                // Marks this check-in as one that updates the customer location.
                                data.put("Update", true);
                                data.put("CustomerID", leadListResult.getCustomerID());
                                data.put("AddressMasterID", leadListResult.getAddressMasterID());
                                jsonKey.put("leadCheckIn", data.toString());


                                Gson gson=new Gson();
                                CheckInLeadData leadCheckInData=gson.fromJson(data.toString(), CheckInLeadData.class);
                                leadCheckInData.setLocalLeadID(leadData.getLocalID());
                                int key= db.insertCheckINLead(leadCheckInData,0);
                                String masterId = "LCI"+key;
                                // Queued with insertInMaster, which takes no row key or lead local
                                // ID, unlike the other branches.
                                db.insertInMaster("", jsonKey.toString(), masterId, "POST", 128);

                                if(db.getCustomerStatus(customerLocalId)== 1){
                                    db.updateCustomerStatus(customerLocalId, 4);
                                }

                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                dismiss();
                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(currentDate+ " "+ currentTime)+"");
                                afterCheckIN();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        }
                    });

                    // Declining stores nothing, as in the approval prompt.
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                            dialog.cancel();
                        }
                    });
                    alertDialogBuilder.create();

                    alertDialogBuilder.show();
                }
            }

            // Runs after every branch that did not return, including right after a dialog is shown
            // and before the user answers it.
            dismiss();
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }
}
