/*
 * Records a visit check-in on the device when the online check-in has failed, so that a queued
 * request can send it later. The method first rejects customers whose offline check-in is still
 * pending, and visits already checked in or checked out today. It then compares the device
 * position with the stored customer address. A check-in within the radius is saved straight away.
 * A verified address that is too far away goes to the manual offline flow, and an unverified one
 * that is too far away asks the user for approval or a location update. Each saved check-in writes
 * a local row and a queued POST entry, marks the customer status and calls afterCheckIN(true).
 */
package bigbang.mobapp.supersales.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that checks in to a planned visit; db, session, toast(), dismiss() and afterCheckIN()
 * come from BaseFragment.
 */
public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Text toasted when the customer's status is 4; it is static and not final, so it is shared by
     * every instance of the fragment.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    /**
     * Check-in payload shared between the method and its dialog listeners; insertOfflineCheckIn
     * points it at the caller's object before any branch runs, so both names refer to the same
     * JSON.
     */
    private JSONObject vObject = new JSONObject();
    /**
     * Device position compared with the address coordinates; each is turned into a String with ""+
     * before it is passed to CalculationByDistance.
     */
    private double latitude = 0.0, longitude = 0.0;

    // Stores a check-in locally when the online check-in failed. The device position is compared with
    // the customer address; when it is too far away, approval or a location update is asked for.
    private void insertOfflineCheckIn(JSONObject vObject, boolean update, PlannedVisitData object)
    {
        // Any exception in the flow, such as unboxing a null CustomerID or getActivity() returning
        // null, is only printed; the method then returns without the final dismiss().
        try
        {
            this.vObject = vObject;
            // The failed online attempt is logged before any check, so it is recorded even when
            // the check-in is later refused.
            UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "API Failed or Time OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
            // When update is false, nothing but the log line above happens.
            if (update) {
                // The server CustomerID is mapped to the local customer row before its status is
                // read; intValue() unboxes, so a null ID throws and lands in the outer catch.
                int status = db.getCustomerStatus(db.getCustomerLocalID(object.getCustomerID().intValue()));
                // 4: an offline check-in of this customer is still pending
                if (status == 4) {
                    // Returning here skips the trailing dismiss() at the end of the method, so
                    // dismiss() runs only once on this path.
                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                    dismiss();
                    return;

                }

                // The radius is compared directly with a distance in meters below, so it is read
                // as meters.
                int radius = session.getRadius();
                String toDate, fromDate;

                // Gives today at midnight in the form "yyyy/MM/dd 00:00:00". fromDate is a copy
                // because toDate is reassigned by +=, and only an effectively final local can be
                // captured by the anonymous dialog listeners.
                toDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                toDate += " 00:00:00";
                fromDate = toDate;
                // The duplicate checks run in a fixed order: offline check-in, synced check-in,
                // then unsynced offline check-out. The first match toasts its message and
                // dismisses, and no record is written.
                if( db.isCheckedINOfflineFromLocalID( object.getLocalID(), fromDate, session.getUserID()) ) {
                    toast( getString(R.string.you_are_already_checkin_offline));
                    dismiss();
                } else if( db.isCheckedINFromLocalID( object.getLocalID(), fromDate, session.getUserID()) ) {
                    toast( getString(R.string.you_are_already_checkin));
                    dismiss();
                } else if( db.isCheckedOutOfflineModeFromLocalID(object.getLocalID(), fromDate, session.getUserID()) ) {
                    toast( getString(R.string.your_offline_checkout_isnot_synced));
                    dismiss();
                } else if( UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude) ){
                    // A null address skips every branch, so the fragment is only dismissed.
                    AddressData addressData = db.getAddressFromLocalID(object.getAddressLocalID());
                    if(addressData != null){
                        // The result is scaled by 1000 and compared with the radius in meters. For
                        // example, 0.25 becomes 250 m, which fails a radius of 200 and passes a
                        // radius of 300. The argument order is address latitude, device latitude,
                        // address longitude, device longitude.
                        double distanceInMeters = CalculationByDistance(addressData.getLattitude(), ""+latitude, addressData.getLongitude(), ""+longitude)*1000;
                        double allowedDistaceInMeters = radius;
                        // The four branches cover the pairs of (within radius, address verified).
                        // Both in-radius cases save at once, whether the address is verified or
                        // not.
                        if(  distanceInMeters <= allowedDistaceInMeters  && addressData.getVerified() ){
                            JSONObject insertVisitCheckIn = new JSONObject();
                            try {
                                String fromDT = "";
                                String fromT = "";
                                // The date and time are formatted separately and joined as
                                // "dd-MM-yyyy hh:mm a" before localToUTC converts them. VisitDate,
                                // by contrast, keeps the local midnight string from toDate.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar c = Calendar.getInstance();
                                fromDT = sdf.format(c.getTime());
                                fromT = sdf1.format(c.getTime());
                                vObject.put("VisitDate", toDate);
                                vObject.put("CheckInTime", UIUtils.localToUTC(fromDT + " " + fromT));
                                vObject.put("CustomerID", object.getCustomerID());
                                vObject.put("AddressMasterID", object.getAddressMasterID());
                                //add data in visit checkin data
                                insertVisitCheckIn.put("visitCheckIn", vObject.toString());
                                Gson gson = new Gson();
                                // The JSON goes through Gson to build CheckInData, so only keys
                                // matching CheckInData fields are kept. The local visit ID is then
                                // set on it directly.
                                CheckInData checkInData = gson.fromJson(vObject.toString(), CheckInData.class);
                                checkInData.setLocalVisitID(object.getLocalID());
                                //receiving visit local id after inserting data locally
                                int insertedLocalVisitId = db.insertCheckIN( checkInData, 0 );
                                // Queues the request as a POST tagged VISIT_CHECKIN_CHECKOUT,
                                // passing 126, the new check-in ID and the visit's local ID for
                                // the later sync.
                                db.insertInMasterForTimeout("", insertVisitCheckIn.toString(),
                                        "VCI" + insertedLocalVisitId, "POST",
                                        126, insertedLocalVisitId, object.getLocalID(),
                                        "VISIT_CHECKIN_CHECKOUT");
                                // Only status 1 moves to 4; any other status is left as it is.
                                // Status 4 is what blocks a second offline check-in at the top of
                                // the method.
                                if ( db.getCustomerStatus(db.getCustomerLocalID(object.getCustomerID().intValue())) == 1 )
                                    db.updateCustomerStatus(db.getCustomerLocalID(object.getCustomerID()), 4);
                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                // The fragment is dismissed before the session check-in time is
                                // stored and afterCheckIN(true) runs. The alarm for failed entries
                                // is scheduled last.
                                dismiss();
                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(fromDT + " " + fromT));
                                afterCheckIN( true );
                                UIUtils.setAlarmForFailEntry(getActivity());
                            } catch ( JSONException e ) {
                                e.printStackTrace();
                                dismiss();
                            }
                        }else if(  distanceInMeters > allowedDistaceInMeters  && addressData.getVerified() ) {
                            dismiss();
                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            doManualCheckInOffline(vObject, true, object);
                        }else if(  distanceInMeters <= allowedDistaceInMeters  && !addressData.getVerified()) {
                            JSONObject insertVisitCheckIn = new JSONObject();
                            try {
                                String fromDT = "";
                                String fromT = "";
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar c = Calendar.getInstance();
                                fromDT = sdf.format(c.getTime());
                                fromT = sdf1.format(c.getTime());
                                vObject.put("VisitDate", toDate);
                                vObject.put("CheckInTime", UIUtils.localToUTC(fromDT + " " + fromT));
                                vObject.put("CustomerID", object.getCustomerID());
                                vObject.put("AddressMasterID", object.getAddressMasterID());
                                //add data in visit checkin data
                                insertVisitCheckIn.put("visitCheckIn", vObject.toString());
                                Gson gson = new Gson();
                                CheckInData checkInData = gson.fromJson(vObject.toString(), CheckInData.class);
                                checkInData.setLocalVisitID(object.getLocalID());
                                //receiving visit local id after inserting data locally
                                int insertedLocalVisitId = db.insertCheckIN( checkInData, 0);
                                db.insertInMasterForTimeout("", insertVisitCheckIn.toString(),
                                        "VCI" + insertedLocalVisitId, "POST",
                                        126, insertedLocalVisitId, object.getLocalID(),
                                        "VISIT_CHECKIN_CHECKOUT");
                                if ( db.getCustomerStatus(db.getCustomerLocalID(object.getCustomerID().intValue())) == 1 )
                                    db.updateCustomerStatus(db.getCustomerLocalID(object.getCustomerID()), 4);
                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                dismiss();
                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(fromDT + " " + fromT));
                                afterCheckIN( true );
                                UIUtils.setAlarmForFailEntry(getActivity());
                            } catch ( JSONException e ) {
                                e.printStackTrace();
                                dismiss();
                            }
                        }else if(  distanceInMeters > allowedDistaceInMeters  && !addressData.getVerified() ) {
                            // Roles above 6 are asked to send the check-in for approval; all other
                            // roles are asked to update the customer location.
                            if(session.getRoleID() > 6) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(R.string.app_name));
                                // A non-cancelable dialog can't be closed with back or an outside
                                // tap, so one of the two buttons must be chosen.
                                builder.setCancelable(false);
                                builder.setMessage(getString(R.string.send_approval_for_checkin));
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                                {
                                    public void onClick( DialogInterface dialog, int id )
                                    {
                                        JSONObject insertVisitCheckIn = new JSONObject();
                                        try {
                                            String fromDT = "";
                                            String fromT = "";
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                            Calendar c = Calendar.getInstance();
                                            fromDT = sdf.format(c.getTime());
                                            fromT = sdf1.format(c.getTime());
                                            // Writes go to the shared field and use fromDate,
                                            // which holds the same midnight string as toDate,
                                            // because the listener can only capture effectively
                                            // final locals.
                                            SalesPlanFragment.this.vObject.put("VisitDate", fromDate);
                                            SalesPlanFragment.this.vObject.put("CheckInTime", UIUtils.localToUTC(fromDT + " " + fromT));
                                            // "Approval": true is the only field that sets this
                                            // record apart from an in-radius check-in; the
                                            // location-update dialog sets "Update" instead.
                                            SalesPlanFragment.this.vObject.put("Approval", true);
                                            SalesPlanFragment.this.vObject.put("CustomerID", object.getCustomerID());
                                            SalesPlanFragment.this.vObject.put("AddressMasterID", object.getAddressMasterID());
                                            //add data in visit checkin data
                                            insertVisitCheckIn.put("visitCheckIn", SalesPlanFragment.this.vObject.toString());
                                            Gson gson = new Gson();
                                            CheckInData checkInData = gson.fromJson(SalesPlanFragment.this.vObject.toString(), CheckInData.class);
                                            checkInData.setLocalVisitID(object.getLocalID());
                                            //receiving visit local id after inserting data locally
                                            int insertedLocalVisitId = db.insertCheckIN( checkInData, 0 );
                                            db.insertInMasterForTimeout("", insertVisitCheckIn.toString(),
                                                    "VCI" + insertedLocalVisitId, "POST",
                                                    126, insertedLocalVisitId, object.getLocalID(),
                                                    "VISIT_CHECKIN_CHECKOUT");
                                            if ( db.getCustomerStatus(db.getCustomerLocalID(object.getCustomerID().intValue())) == 1 )
                                                db.updateCustomerStatus(db.getCustomerLocalID(object.getCustomerID()), 4);
                                            toast(getString(R.string.you_are_checkin_offline_once_internet));
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            dismiss();
                                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(fromDT + " " + fromT));
                                            afterCheckIN( true );
                                            UIUtils.setAlarmForFailEntry(getActivity());
                                        } catch ( JSONException e ) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    }
                                });
                                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        // Declining stores nothing: the fragment is dismissed and
                                        // the dialog cancelled.
                                        dismiss();
                                        dialog.cancel();
                                    }
                                });

                                // show() builds and displays its own dialog, so the instance
                                // returned by create() is not the one shown.
                                builder.create();
                                builder.show();
                            }else{
                                // The location-update dialog has the same layout as the approval
                                // dialog. Only the message and the flag written on "Yes" differ.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(R.string.app_name));
                                builder.setCancelable(false);
                                builder.setMessage(getString(R.string.update_customer_location));
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        JSONObject insertVisitCheckIn = new JSONObject();
                                        try {
                                            String fromDT = "";
                                            String fromT = "";
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                            Calendar c = Calendar.getInstance();
                                            fromDT = sdf.format(c.getTime());
                                            fromT = sdf1.format(c.getTime());
                                            SalesPlanFragment.this.vObject.put("VisitDate", fromDate);
                                            SalesPlanFragment.this.vObject.put("CheckInTime", UIUtils.localToUTC(fromDT + " " + fromT));
                                            // "Update": true marks this check-in as one made while
                                            // asking for the customer location to be updated.
                                            SalesPlanFragment.this.vObject.put("Update", true);
                                            SalesPlanFragment.this.vObject.put("CustomerID", object.getCustomerID());
                                            SalesPlanFragment.this.vObject.put("AddressMasterID", object.getAddressMasterID());
                                            //add data in visit checkin data
                                            insertVisitCheckIn.put("visitCheckIn", SalesPlanFragment.this.vObject.toString());
                                            Gson gson = new Gson();
                                            CheckInData checkInData = gson.fromJson(SalesPlanFragment.this.vObject.toString(), CheckInData.class);
                                            checkInData.setLocalVisitID(object.getLocalID());
                                            //receiving visit local id after inserting data locally
                                            int insertedLocalVisitId = db.insertCheckIN( checkInData, 0 );
                                            db.insertInMasterForTimeout("", insertVisitCheckIn.toString(),
                                                    "VCI" + insertedLocalVisitId, "POST",
                                                    126, insertedLocalVisitId, object.getLocalID(),
                                                    "VISIT_CHECKIN_CHECKOUT");
                                            if ( db.getCustomerStatus(db.getCustomerLocalID(object.getCustomerID().intValue())) == 1 )
                                                db.updateCustomerStatus(db.getCustomerLocalID(object.getCustomerID()), 4);
                                            // Unlike the other save paths, this one toasts but
                                            // writes no CSV log line before dismissing.
                                            toast(getString(R.string.you_are_checkin_offline_once_internet));
                                            dismiss();
                                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(fromDT + " " + fromT));
                                            afterCheckIN( true );
                                            UIUtils.setAlarmForFailEntry(getActivity());
                                        } catch ( JSONException e ) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    }
                                });
                                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
                                {
                                    public void onClick( DialogInterface dialog, int id )
                                    {
                                        // Declining the location update also stores nothing;
                                        // control stays in this listener, and the fragment is
                                        // dismissed.
                                        dismiss();
                                        dialog.cancel();
                                    }
                                });

                                builder.create();
                                builder.show();

                            }

                        }
                        // Runs after every distance branch, including just after a dialog is
                        // shown. The dialog's buttons still run their own listeners, which call
                        // dismiss() again.
                        dismiss();
                    }
                }
                // Reached on every update path that didn't return early, including missing
                // coordinates and a null address. dismiss() may therefore be called more than once
                // in one run.
                dismiss();
            }
        }
        catch (Exception ex)
        {ex.printStackTrace();}
    }
}
