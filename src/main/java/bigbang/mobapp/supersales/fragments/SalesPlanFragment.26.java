/*
 * Records a lead visit check-in or check-out locally when it can't be done online, and queues the
 * JSON so the server can be updated later. Both methods build a JSON entry from session and lead
 * data and pick the customer, influencer or second-influencer address by leadCheckInOutFrom. They
 * refuse the action when today's local records already show a conflicting state. They then compare
 * the latitude and longitude fields with the stored address against the session radius. Within it,
 * the entry is saved to the local database and a send request is queued; outside it, the entry
 * goes to doCheckInOfflineLead or doCheckOutOfflineLead, or, for an unverified check-in address,
 * to a confirmation dialog.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the offline fallback for lead check-in and check-out, and answers clicks through
 * View.OnClickListener.
 */
public class SalesPlanFragment  extends BaseFragment implements View.OnClickListener {

    /**
     * Both are static, so every instance shares them; the first is shown when isAllowCheckOutLead
     * rejects a check-out, the second when the customer already has status 4 from an earlier
     * offline check-in.
     */
    private static String CHECKOUT_VALIDATION_MESSAGE = "",CHECKIN_CUSTOMER_PENDINNG_MESSAGE="";
    /**
     * Current device position used for every radius test; the latitude and longitude parameters of
     * the failure methods only go into the JSON, so these fields must be set before either method
     * runs.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String leadCheckInOutFrom="C";

    /**
     * Method to perform check in failure operation for lead
     * @param leadID lead to check in
     * @param checkInLatitude latitude sent with the check in
     * @param checkInLongitude longitude sent with the check in
     * @param finalLeadResult lead data
     */
    private void checkINFailureEntryLead(final int leadID, final double checkInLatitude, final double checkInLongitude, final LeadListResult finalLeadResult) {
        // The outer try only guards the final dismiss; every other failure, such as a
        // NullPointerException from intValue() on a missing ID, lands in the inner catch, which
        // returns without dismissing.
        try {
            // Base fields shared by every path; later branches add dates, IDs and flags to this
            // same object before it is stored or handed on, so its contents depend on which branch
            // ran.
            JSONObject jsonFailEntry = new JSONObject();
            try {
                jsonFailEntry.put("LeadID", leadID);
                jsonFailEntry.put("CreatedBy", session.getUserID());
                jsonFailEntry.put("CompanyID", session.getCompanyID());
                jsonFailEntry.put("Lattitude", checkInLatitude);
                jsonFailEntry.put("Longitude", checkInLongitude);
                jsonFailEntry.put("CheckInCheckOutStatusID", 0);
                jsonFailEntry.put("StatusID",1);
                // The chosen branch fixes customerID and addressID; currentDate is the same in all
                // three, today's date at midnight in the form yyyy/MM/dd 00:00:00, which the
                // pending-record queries below match on.
                String currentDate;
                int customerID, addressID;
                if(leadCheckInOutFrom.equalsIgnoreCase("I")) {
                    customerID = finalLeadResult.getInfluencerID().intValue();
                    addressID = finalLeadResult.getInfluencerAddressMasterID().intValue();
                    currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                    currentDate += " 00:00:00";
                }else if(leadCheckInOutFrom.equalsIgnoreCase("S")) {
                    customerID = finalLeadResult.getSecondInfluencerID().intValue();
                    addressID = finalLeadResult.getSecondInfluencerAddressMasterID().intValue();
                    currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                    currentDate += " 00:00:00";
                }else {
                    customerID = finalLeadResult.getCustomerID().intValue();
                    addressID = finalLeadResult.getAddressMasterID().intValue();
                    currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                    currentDate += " 00:00:00";
                }

                // Status 4 is what a successful offline check-in sets below when the customer was
                // at 1, so a customer checked in offline can't be checked in again while that
                // status holds.
                if (db.getCustomerStatus(db.getCustomerLocalID(customerID)) == 4) {
                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                    dismiss();
                    return;
                }

                // Check for Pending check in and check out
                int radius = session.getRadius();

                // Order matters: an offline check-in, then a synced check-in, then an unsynced
                // offline check-out each end the attempt with their own message, and only when
                // none applies does the location test run.
                if (db.isCheckedINOfflineLead(leadID, currentDate, session.getUserID()) == true) {
                    toast("You are already Checked-IN in offline mode");
                    dismiss();
                    return;
                } else if (db.isCheckedINLead(leadID, currentDate, session.getUserID()) == true) {
                    toast("You are already Checked IN");
                    dismiss();
                    return;
                } else if (db.isCheckedOutOfflineModeLead(leadID, currentDate, session.getUserID()) == true) {
                    toast("Your offline Checked-OUT is not synced yet, once internet is available data will be synced with Server and then after you can Check-IN offline");
                    dismiss();
                    return;
                } else {
                    // Without a usable position the method returns here with no toast and no
                    // dismiss, unlike the other early exits.
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude) == false) {
                        return;
                    }
                    // The lead row re-read from the database supplies the local lead ID for the
                    // queued request; a missing address ends the attempt with no message.
                    LeadListResult leadListResult = db.getLeadDetail(finalLeadResult.getID().intValue());
                    AddressData address = db.getAddress(addressID);
                    if (address == null) {
                        return;
                    }
                    // Outside the radius with a verified address: the entry handed on carries only
                    // the base fields, with no date, time, customer or address ID yet.
                    if (CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "") * 1000 > radius && address.getVerified()) {
                        dismiss();
                        UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        doCheckInOfflineLead(jsonFailEntry, false, finalLeadResult);
                    } else if (CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "") * 1000 <= radius) {
                        // Within radius: check in offline whether or not the address is verified
                        try {
                            // Check-in time keeps minutes only (hh:mm a), unlike check-out, which
                            // adds seconds; CheckInTime and CreatedTime get the same UTC value.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat TimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Calendar cal = Calendar.getInstance();
                            String date = dateFormat.format(cal.getTime());
                            String time = TimeFormat.format(cal.getTime());
                            jsonFailEntry.put("LeadDate", currentDate);
                            jsonFailEntry.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                            jsonFailEntry.put("CreatedTime", UIUtils.localToUTC(date + " " + time));
                            jsonFailEntry.put("CustomerID", customerID);
                            jsonFailEntry.put("AddressMasterID", addressID);

                            // The request body wraps the entry as a JSON string under leadCheckIn,
                            // while Gson maps the same entry onto CheckInLeadData for the local
                            // row.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("leadCheckIn", jsonFailEntry.toString());
                            Gson gson = new Gson();
                            CheckInLeadData resultArray = gson.fromJson(jsonFailEntry.toString(), CheckInLeadData.class);
                            resultArray.setLocalLeadID(finalLeadResult.getLocalID());
                            // The insert returns the new local row ID, which keys the queued
                            // request: a row ID of 57 gives LCI57, and the same ID is passed again
                            // with the lead's local ID.
                            int intLastID = db.insertCheckINLead(resultArray, 0);
                            db.insertInMasterForTimeout("", jsonObject.toString(), "LCI" + intLastID, "POST", 128,intLastID,leadListResult.getLocalID(),"LEAD_CHECKIN_CHECKOUT");
                            // Only status 1 is moved to 4; any other status is left as it is.
                            if(db.getCustomerStatus(db.getCustomerLocalID(customerID)) == 1)
                                db.updateCustomerStatus(db.getCustomerLocalID(customerID),4);
                            toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                            dismiss();
                            // Saves the check-in time in the session, runs the shared
                            // after-check-in step, then sets the failure-entry alarm through
                            // UIUtils.
                            session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date + " " + time) + "");

                            afterCheckINLead();
                            UIUtils.setAlarmForFailEntry(getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
                        }
                    } else if (CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "") * 1000 > radius && !address.getVerified()) {
                        // Roles above 6 are offered an approval request; others are offered a
                        // customer-location update instead, and the two paths differ in the flag
                        // added and in how the request is queued.
                        if (session.getRoleID() > 6) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            // Copies into final locals so the dialog callbacks can read them after
                            // this method has returned.
                            final String finalCurrentDate = currentDate;
                            final int finalCustomerID = customerID;
                            final int finalAddressID = addressID;
                            // Looked up once when the dialog is built; the callback uses this
                            // value for both the status check and the update.
                            final int finalCustomerLocalID = db.getCustomerLocalID(customerID);
                            alertDialog.setTitle("SuperSales");
                            // Not cancelable, so the user must press Yes or No to leave the
                            // dialog.
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("Your current location is different from customer location.\n\nDo you want to sent approval for check-in?");
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    JSONObject jsonObject1 = new JSONObject();
                                    try {
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat TimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                        Calendar cal = Calendar.getInstance();
                                        String date = dateFormat.format(cal.getTime());
                                        String time = TimeFormat.format(cal.getTime());
                                        jsonFailEntry.put("LeadDate", finalCurrentDate);
                                        jsonFailEntry.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                                        jsonFailEntry.put("CreatedTime", UIUtils.localToUTC(date + " " + time));
                                        // Approval true is the only field that sets this entry
                                        // apart from an in-radius check-in; storage, the timeout
                                        // queue, the status change and the alarm follow the same
                                        // steps.
                                        jsonFailEntry.put("Approval", true);
                                        jsonFailEntry.put("CustomerID", finalCustomerID);
                                        jsonFailEntry.put("AddressMasterID", finalAddressID);

                                        jsonObject1.put("leadCheckIn", jsonFailEntry.toString());
                                        Gson gson = new Gson();
                                        CheckInLeadData resultArray = gson.fromJson(jsonFailEntry.toString(), CheckInLeadData.class);
                                        resultArray.setLocalLeadID(finalLeadResult.getLocalID());
                                        int intLastID = db.insertCheckINLead(resultArray, 0);
                                        db.insertInMasterForTimeout("", jsonObject1.toString(), "LCI" + intLastID, "POST", 128,intLastID,leadListResult.getLocalID(),"LEAD_CHECKIN_CHECKOUT");
                                        if(db.getCustomerStatus(finalCustomerLocalID) == 1)
                                            db.updateCustomerStatus(finalCustomerLocalID,4);
                                        toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                        dismiss();

                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date + " " + time) + "");

                                        afterCheckINLead();
                                        UIUtils.setAlarmForFailEntry(getActivity());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
                                    }
                                }
                            });
                            // No stores nothing and queues nothing; the attempt just ends.
                            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dismiss();
                                    dialog.cancel();
                                }
                            });
                            alertDialog.create();
                            alertDialog.show();
                        } else {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            final String finalCurrentDate = currentDate;
                            final int finalCustomerID = customerID;
                            final int finalAddressID = addressID;
                            final int finalCustomerLocalID = db.getCustomerLocalID(customerID);
                            alertDialog.setTitle("SuperSales");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("Your current location is different from customer location.\n\nDo you want to update customer location for check-in?");
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    JSONObject jsonObject1 = new JSONObject();
                                    try {
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat TimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                        Calendar cal = Calendar.getInstance();
                                        String date = dateFormat.format(cal.getTime());
                                        String time = TimeFormat.format(cal.getTime());
                                        jsonFailEntry.put("LeadDate", finalCurrentDate);
                                        jsonFailEntry.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                                        jsonFailEntry.put("CreatedTime", UIUtils.localToUTC(date + " " + time));
                                        // Update true takes the place of Approval on this path.
                                        jsonFailEntry.put("Update", true);
                                        jsonFailEntry.put("CustomerID", finalCustomerID);
                                        jsonFailEntry.put("AddressMasterID", finalAddressID);

                                        jsonObject1.put("leadCheckIn", jsonFailEntry.toString());
                                        Gson gson = new Gson();
                                        CheckInLeadData resultArray = gson.fromJson(jsonFailEntry.toString(), CheckInLeadData.class);
                                        resultArray.setLocalLeadID(finalLeadResult.getLocalID());
                                        int intLastID = db.insertCheckINLead(resultArray, 0);
                                        // Unlike the approval path, this request goes through
                                        // insertInMaster without the timeout arguments, and no
                                        // failure-entry alarm is set afterward.
                                        db.insertInMaster("", jsonObject1.toString(), "LCI" + intLastID, "POST", 128);
                                        if(db.getCustomerStatus(finalCustomerLocalID) == 1)
                                            db.updateCustomerStatus(finalCustomerLocalID,4);
                                        toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                        dismiss();

                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date + " " + time) + "");

                                        afterCheckINLead();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
                                    }
                                }
                            });
                            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dismiss();
                                    dialog.cancel();
                                }
                            });
                            alertDialog.create();
                            alertDialog.show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Also runs right after a dialog is shown, before the user answers, since show() does
            // not wait for a button press.
            dismiss();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method for check out failure operation for lead
     * @param leadID lead to check out
     * @param checkOutLatitude latitude sent with the check out
     * @param checkOutLongitude longitude sent with the check out
     * @param leadResult lead data
     */
    private void checkOUTFailureEntryLead(int leadID, double checkOutLatitude, double checkOutLongitude, LeadListResult leadResult) {
        try {
            // Same base fields as check-in but without StatusID; LeadDate, CheckOutTime and ID are
            // added only on the in-radius path.
            JSONObject jsonFailEntry = new JSONObject();
            try {
                jsonFailEntry.put("LeadID", leadID);
                jsonFailEntry.put("CreatedBy", session.getUserID());
                jsonFailEntry.put("CompanyID", session.getCompanyID());
                jsonFailEntry.put("Lattitude", checkOutLatitude);
                jsonFailEntry.put("Longitude", checkOutLongitude);
                jsonFailEntry.put("CheckInCheckOutStatusID", 0);
                // addressID is used only by the second branch below; the first reads the address
                // from the re-read lead's own AddressMasterID.
                int addressID;
                if(leadCheckInOutFrom.equalsIgnoreCase("I")) {
                    addressID = leadResult.getInfluencerAddressMasterID().intValue();
                }else if(leadCheckInOutFrom.equalsIgnoreCase("S")) {
                    addressID = leadResult.getSecondInfluencerAddressMasterID().intValue();
                }else
                    addressID = leadResult.getAddressMasterID().intValue();

                // Check for Pending check in and check out
                int radius = session.getRadius();
                // Today's date at midnight in the same form the check-in side uses, so both sides
                // look up the same day's records.
                String currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                currentDate += " 00:00:00";
                // The first branch needs today's record for the lead, found either by local lead
                // ID or, offline, by lead ID; the second covers an offline check-out that has not
                // synced; with neither, the user is told to check in first.
                if (db.isCheckedOUTLead(leadResult.getLocalID(), currentDate, session.getUserID()) != null || db.isCheckedOUTOfflineLead(leadID, currentDate, session.getUserID()) == true) {
                    boolean isCheckOutOffline;
                    // The offline query runs again to choose which lookup supplies the record;
                    // when it is true, the offline data lookup is used even if the other one also
                    // matched.
                    if (db.isCheckedOUTOfflineLead(leadID, currentDate, session.getUserID()) == true)
                        isCheckOutOffline = true;
                    else
                        isCheckOutOffline = false;

                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude) == false) {
                        dismiss();
                        return;
                    }
                    LeadListResult leadListResult = db.getLeadDetail(leadResult.getID().intValue());
                    AddressData address = db.getAddress(leadListResult.getAddressMasterID());
                    if (address == null) {
                        dismiss();
                        return;
                    }
                    // The record whose check-in time gates the check-out and whose ID and local ID
                    // tie the check-out to it.
                    CheckInLeadData checOutDetail;
                    if (isCheckOutOffline)
                        checOutDetail = db.isCheckedOUTOfflineDataLead(leadResult.getLocalID(), currentDate, session.getUserID());
                    else
                        checOutDetail = db.isCheckedOUTLead(leadResult.getLocalID(), currentDate, session.getUserID());

                    // The check-in time passes isAllowCheckOutLead before the location test, so a
                    // rejected time ends the attempt even at the customer's address.
                    if (isAllowCheckOutLead(checOutDetail.getCheckInTime()) == false) {
                        toast(CHECKOUT_VALIDATION_MESSAGE);
                        dismiss();
                    } else if (CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "") * 1000 <= radius) {
                        try {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            // Seconds are kept here and converted with localToUTCwithSecond, so
                            // the duration check and the stored check-out time use the full time.
                            SimpleDateFormat TimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                            Calendar cal = Calendar.getInstance();
                            String date = dateFormat.format(cal.getTime());
                            String time = TimeFormat.format(cal.getTime());
                            jsonFailEntry.put("LeadDate", currentDate);
                            jsonFailEntry.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                            jsonFailEntry.put("ID", checOutDetail.getID());

                            // Minimum visit length: if the difference returned is 3 and the
                            // configured value is 5, the check-out is refused; an equal value
                            // passes, since the test is strictly less than.
                            if (UIUtils.getCheckInCheckOutDifference(checOutDetail.getCheckInTime(), UIUtils.localToUTCwithSecond(date + " " + time)) < setting.getVisitCheckInCheckoutDiff()) {
                                toast("You can't do checkout before minimum configured time");
                                dismiss();
                                return;
                            }
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("leadCheckOut", jsonFailEntry.toString());
                            Gson gson = new Gson();
                            CheckInLeadData resultArray = gson.fromJson(jsonFailEntry.toString(), CheckInLeadData.class);
                            // The update targets the existing local row of the check-in, so
                            // check-out fills in that row instead of adding one; the request key
                            // is LCO plus that local ID, so local ID 12 gives LCO12.
                            resultArray.setLocalID(checOutDetail.getLocalID());
                            resultArray.setLocalLeadID(leadResult.getLocalID());
                            int intLastID = 0;
                            db.updateCheckINLead(resultArray, intLastID);
                            db.insertInMasterForTimeout("", jsonObject1.toString(), "LCO" + checOutDetail.getLocalID(), "POST", 128,checOutDetail.getLocalID(),leadListResult.getLocalID(),"LEAD_CHECKIN_CHECKOUT");
                            // This path doesn't dismiss; the dismiss after the inner try runs once
                            // the branch finishes.
                            toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                            afterCheckINLead();
                            UIUtils.setAlarmForFailEntry(getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
                        }
                    } else {
                        // Outside the radius, the entry handed on has only the base fields; no
                        // time or record ID has been added yet.
                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        doCheckOutOfflineLead(jsonFailEntry, false, leadResult);
                    }
                } else if (db.isCheckedOutOfflineModeLead(leadID, currentDate, session.getUserID())) {
                    boolean isCheckOutOffline;
                    if (db.isCheckedOUTOfflineLead(leadID, currentDate, session.getUserID()) == true)
                        isCheckOutOffline = true;
                    else
                        isCheckOutOffline = false;

                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude) == false) {
                        dismiss();
                        return;
                    }
                    LeadListResult leadListResult = db.getLeadDetail(leadResult.getID().intValue());
                    AddressData address = db.getAddress(addressID);
                    if (address == null) {
                        dismiss();
                        return;
                    }
                    CheckInLeadData checOutDetail;
                    if (isCheckOutOffline)
                        checOutDetail = db.isCheckedOUTOfflineDataLead(leadResult.getLocalID(), currentDate, session.getUserID());
                    else
                        checOutDetail = db.isCheckedOUTLead(leadResult.getLocalID(), currentDate, session.getUserID());

                    if (isAllowCheckOutLead(checOutDetail.getCheckInTime()) == false) {
                        toast(CHECKOUT_VALIDATION_MESSAGE);
                        dismiss();
                    } else if (CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "") * 1000 <= radius) {
                        try {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat TimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                            Calendar cal = Calendar.getInstance();
                            String date = dateFormat.format(cal.getTime());
                            String time = TimeFormat.format(cal.getTime());
                            jsonFailEntry.put("LeadDate", currentDate);
                            jsonFailEntry.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                            jsonFailEntry.put("ID", checOutDetail.getID());

                            if (UIUtils.getCheckInCheckOutDifference(checOutDetail.getCheckInTime(), UIUtils.localToUTCwithSecond(date + " " + time)) < setting.getVisitCheckInCheckoutDiff()) {
                                toast("You can't do checkout before minimum configured time");
                                dismiss();
                                return;
                            }
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("leadCheckOut", jsonFailEntry.toString());
                            Gson gson = new Gson();
                            CheckInLeadData resultArray = gson.fromJson(jsonFailEntry.toString(), CheckInLeadData.class);
                            resultArray.setLocalID(checOutDetail.getLocalID());
                            resultArray.setLocalLeadID(leadResult.getLocalID());
                            int intLastID = 0;
                            db.updateCheckINLead(resultArray, intLastID);
                            db.insertInMasterForTimeout("", jsonObject1.toString(), "LCO" + checOutDetail.getLocalID(), "POST", 128,checOutDetail.getLocalID(),leadListResult.getLocalID(),"LEAD_CHECKIN_CHECKOUT");
                            toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                            afterCheckINLead();
                            UIUtils.setAlarmForFailEntry(getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        doCheckOutOfflineLead(jsonFailEntry, false, leadResult);
                    }

                } else {
                    // Neither today's check-in record nor an unsynced offline check-out exists for
                    // this lead, so there is nothing to check out from.
                    toast("Please, Do CheckIN first");
                    dismiss();
                    return;
                }
            } catch (Exception e) {
                // Returns without dismissing, as on the check-in side.
                e.printStackTrace();
                return;
            }

            dismiss();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
