/*
 * Drains the app's offline queue by replaying each stored record to the server when this receiver
 * fires with a connection, and re-arms the retry alarm when there is none. onReceive fills the
 * shared context, database and session fields, then sendData reads the queue tables and passes
 * every row to sendDataToServer, flagging the final row of each list as the last one.
 * sendDataToServer picks a request from the row's numeric type and its related-id prefix, marks
 * the row in_process while a request is open in most cases, deletes the row on success, and
 * reverts the mark on error or failure. In the customer, visit and visit check-in/out tables, the
 * last row's callback reads the next table, so these are sent in that order. Check-in callbacks
 * can call the approval or address-verification helpers, and their success starts a fresh sendData
 * pass.
 */
package bigbang.mobapp.supersales.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.AttendanceCheckInOutData;
import bigbang.mobapp.supersales.results.AttendanceCheckInOutResponse;
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorDetail;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.VisitData;
import bigbang.mobapp.supersales.results.VisitStatusData;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state lives in the three fields below, and only onReceive assigns them, on its online
 * branch. sendData, sendDataToServer, the helper methods and every Retrofit callback read them, so
 * the whole chain depends on an online onReceive having run first. Callbacks run after onReceive
 * has returned and still use these fields. Each new delivery of the broadcast replaces them.
 */
public class FailEntryReceiver extends WakefulBroadcastReceiver {
    /**
     * Supplies user ID, token, company ID, role ID and advance reminder settings to the requests
     * and reminders built here. It also performs the logout whenever a response reports Invalid
     * Token.
     */
    private SessionManager session;
    /**
     * Holds the queue tables read by sendData. It also holds the local customer, vendor, visit,
     * check-in, reminder and attendance rows that are rewritten or deleted once the server has
     * answered for a queued row.
     */
    private DatabaseHandler db;
    private String TAG = "FailEntryReceiver";
    /**
     * Kept for building Retrofit services, formatting reminder times and scheduling alarms. All of
     * these happen inside callbacks, after onReceive has returned.
     */
    Context context;
    /**
     * Broadcast entry point. When online it sets up shared state and starts one pass over the
     * queue. When offline it only schedules another attempt through UIUtils. Any exception thrown
     * during setup, or thrown synchronously while sendData enqueues requests, is printed and
     * dropped, and no retry alarm is set on that path.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("CALL...", "---------------AttendanceFailEntryReceiver=--------------");
        try {
            if (UIUtils.isOnline(context)) {
                // Assigned before sendData runs because sendData and all later callbacks read
                // these fields. A new DatabaseHandler and SessionManager are created on every
                // online delivery.
                this.context = context;
                db = new DatabaseHandler(context);
                session = new SessionManager(context);

                // The job flag and the tracking receiver are set up before any request is queued,
                // so both happen even if sendData later throws.
                session.setIsJobSet(true);
                UIUtils.registerUserTrackingReceiver(context);
                sendData();
            } else {
                // No connection: the queue is left untouched and the fields stay unassigned. A
                // later delivery of the alarm retries the whole pass.
                UIUtils.setAlarmForFailEntry(context);
            }
        } catch (Exception e) {
            // This also catches a NumberFormatException from a non-numeric queue type, and a
            // NullPointerException from a missing related id in a customer row. Either one stops
            // the rest of this pass, including the attendance and lead tables if it occurred
            // before them.
            e.printStackTrace();
        }

    }
    /**
     * Reads the queue tables and hands each row to sendDataToServer. Only the final element of a
     * list gets isLast = true: with three rows, indexes 0 and 1 get false and index 2 gets true.
     * The first four tables form a cascade. A later table is read here only if every earlier one
     * is empty; otherwise the last row of the table before it reads it from its callback.
     * Attendance and lead check-in/out rows are read on every pass regardless.
     */
    private void sendData() {
        Log.e(TAG, "FailEntryReceiver sendData");
        // Customer and vendor rows go first. Their success callbacks write server IDs into pending
        // visit rows, and case 124 refuses to send a visit whose JSON still holds a zero customer
        // ID.
        ArrayList<HashMap<String, String>> listMasterCustomer = db.getTOMasterCustomer();
        if (listMasterCustomer.size() > 0) {
            for (int j = 0; j < listMasterCustomer.size(); j++) {
                Log.e("SendData", listMasterCustomer.get(j).toString());
                // The last customer row's callback reads the visit table on every outcome except
                // Invalid Token or a null body. This happens whatever became of the earlier rows.
                if (j == listMasterCustomer.size() - 1)
                    sendDataToServer(listMasterCustomer.get(j), true);
                else
                    sendDataToServer(listMasterCustomer.get(j), false);
            }
        } else {
            // Read here only when no customer rows are queued. Otherwise the last customer row's
            // callback reads it after that request finishes.
            ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisit();
            if (listMaster.size() > 0) {
                for (int i = 0; i < listMaster.size(); i++) {
                    Log.e("SendData", listMaster.get(i).toString());
                    if (i == listMaster.size() - 1)
                        sendDataToServer(listMaster.get(i), true);
                    else
                        sendDataToServer(listMaster.get(i), false);
                }
            } else {
                // Read here only when the customer and visit tables are both empty. Otherwise the
                // last visit add/update row's callback reads it after a Success or Error answer.
                ArrayList<HashMap<String, String>> listMasterVisitStatus = db.getTOMasterVisitCheckInOut();
                if (listMasterVisitStatus.size() > 0) {
                    for (int j = 0; j < listMasterVisitStatus.size(); j++) {
                        Log.e("SendData", listMasterVisitStatus.get(j).toString());
                        if (j == listMasterVisitStatus.size() - 1)
                            sendDataToServer(listMasterVisitStatus.get(j), true);
                        else
                            sendDataToServer(listMasterVisitStatus.get(j), false);
                    }
                } else {
                    // Read here only when the three tables above are empty. Otherwise the last
                    // visit check-in/out row's callback reads it after a Success or Error answer.
                    // Its rows are dispatched by type like any other row, and a type matching no
                    // case sends nothing.
                    ArrayList<HashMap<String, String>> listMasterVisitReport = db.getTOMasterVisitReport();
                    if (listMasterVisitReport.size() > 0) {
                        for (int k = 0; k < listMasterVisitReport.size(); k++) {
                            Log.e("SendData", listMasterVisitReport.get(k).toString());
                            if (k == listMasterVisitReport.size() - 1)
                                sendDataToServer(listMasterVisitReport.get(k), true);
                            else
                                sendDataToServer(listMasterVisitReport.get(k), false);
                        }
                    }
                }
            }
        }

        // Attendance rows stand outside the cascade. They are enqueued on every pass, immediately
        // after whichever cascade table was started above, and their callbacks read no further
        // table.
        ArrayList<HashMap<String, String>> listMasterAttendance = db.getTOMasterAttendance();

        if (listMasterAttendance.size() > 0) {
            for (int j = 0; j < listMasterAttendance.size(); j++) {
                Log.e("SendData", listMasterAttendance.get(j).toString());
                if (j == listMasterAttendance.size() - 1)
                    sendDataToServer(listMasterAttendance.get(j), true);
                else
                    sendDataToServer(listMasterAttendance.get(j), false);
            }
        }



        // Lead check-in/out rows are also sent on every pass. A lead check-in success whose
        // response status ID is 0 can go on to the approval or address-verification helpers, and
        // their success triggers another sendData pass.
        ArrayList<HashMap<String, String>> listMasterLeadCheckIN = db.getTOMasterLeadCheckInOut();
        if (listMasterLeadCheckIN.size() > 0) {
            for (int k = 0; k < listMasterLeadCheckIN.size(); k++) {
                Log.e("SendData", listMasterLeadCheckIN.get(k).toString());
                if (k == listMasterLeadCheckIN.size() - 1)
                    sendDataToServer(listMasterLeadCheckIN.get(k), true);
                else
                    sendDataToServer(listMasterLeadCheckIN.get(k), false);
            }
        }
    }
    /**
     * Sends one queued row. The map keys used are: type, which selects the case; parameter, the
     * stored JSON payload; releted_id, a prefix naming the action followed by a local numeric ID;
     * _id, the queue row key; Local_ID, the local record key; and url, holding the in_process
     * marker. A queue row is deleted only after a Success answer. isLast decides whether that
     * row's callback also pulls the next table of the cascade.
     */
    private void sendDataToServer(final HashMap<String, String> map, final boolean isLast) {
        // A missing or non-numeric type makes Integer.parseInt throw, and nothing in this method
        // catches it, so it reaches the caller. A numeric type with no case below leaves the
        // switch without any request: for example, 126 selects visit check-in/out, while any
        // unlisted value does nothing.
        int master_Type = Integer.parseInt(map.get("type"));
        switch (master_Type) {
            // Customer and vendor rows are not marked in_process and are not skipped when already
            // marked, unlike the cases below. Only JSONException is caught at this level. A null
            // related id, a non-numeric suffix, or a null session value while building the parts
            // propagates to the caller.
            case 48: // customer / vendor
                String str_parameter = map.get("parameter");
                try {
                    JSONObject jsonParameter = new JSONObject(str_parameter);
                    // The local customer or vendor ID is the text after a four-character prefix. A
                    // related id of "abcd15" gives 15. One of four characters or fewer leaves 0,
                    // which skips the local-row cleanup after success.
                    String str_releted_id = map.get("releted_id");
                    Log.e("MASTER_RELATED_ID", str_releted_id);

                    int localID = 0;
                    if (str_releted_id.length() > 4)
                        localID = Integer.parseInt(str_releted_id.substring(4));

                    // Each attachment path defaults to the empty string, and an empty value means
                    // that attachment is absent. Absent keys keep the default, and present keys
                    // take their stored text.
                    String imagePath = "";
                    String visitingCardPath = "";
                    String customerImage1 = "";
                    String customerImage2 = "";
                    String customerImage3 = "";
                    String kyc1 = "";
                    String kyc2 = "";
                    String kyc3 = "";
                    if (jsonParameter.has("File"))
                        imagePath = jsonParameter.getString("File");
                    if (jsonParameter.has("VisitingCard"))
                        visitingCardPath = jsonParameter.getString("VisitingCard");
                    if (jsonParameter.has("CustomerImage"))
                        customerImage1 = jsonParameter.getString("CustomerImage");
                    if (jsonParameter.has("CustomerImage1"))
                        customerImage2 = jsonParameter.getString("CustomerImage1");
                    if (jsonParameter.has("CustomerImage2"))
                        customerImage3 = jsonParameter.getString("CustomerImage2");
                    if (jsonParameter.has("kyc1"))
                        kyc1 = jsonParameter.getString("kyc1");
                    if (jsonParameter.has("kyc2"))
                        kyc2 = jsonParameter.getString("kyc2");
                    if (jsonParameter.has("kyc3"))
                        kyc3 = jsonParameter.getString("kyc3");

                    // One non-empty path is enough to choose the multipart call with attachments.
                    // With none, the else branch uses the text-only overload, which has no image
                    // parts at all.
                    if ((imagePath != null && imagePath.length() > 0) || (visitingCardPath != null && visitingCardPath.length() > 0) || (customerImage1 != null && customerImage1.length() > 0) || (customerImage2 != null && customerImage2.length() > 0) || (customerImage3 != null && customerImage3.length() > 0) || (kyc1 != null && kyc1.length() > 0) || (kyc2 != null && kyc2.length() > 0) || (kyc3 != null && kyc3.length() > 0)) {

                        // Parts stay null when their path is empty and are passed to the call as
                        // null.
                        MultipartBody.Part image_Body = null;
                        MultipartBody.Part visitingcard_Body = null;
                        MultipartBody.Part customerImage1_Body = null;
                        MultipartBody.Part customerImage2_Body = null;
                        MultipartBody.Part customerImage3_Body = null;
                        MultipartBody.Part kyc1_Body = null;
                        MultipartBody.Part kyc2_Body = null;
                        MultipartBody.Part kyc3_Body = null;

                        if (!imagePath.equalsIgnoreCase("")) {
                            File file = new File(imagePath);
                            RequestBody attachmentPart = RequestBody.create(MediaType.parse("image/*"), file);
                            image_Body = MultipartBody.Part.createFormData("File", file.getName(), attachmentPart);
                        }

                        if (!visitingCardPath.equalsIgnoreCase("")) {
                            File file = new File(visitingCardPath);
                            RequestBody attachmentPart = RequestBody.create(MediaType.parse("image/*"), file);
                            visitingcard_Body = MultipartBody.Part.createFormData("VisitingCard", file.getName(), attachmentPart);
                        }

                        if (!customerImage1.equalsIgnoreCase("")) {
                            File file = new File(customerImage1);
                            RequestBody attachmentPart = RequestBody.create(MediaType.parse("image/*"), file);
                            customerImage1_Body = MultipartBody.Part.createFormData("CustomerImage", file.getName(), attachmentPart);
                        }

                        if (!customerImage2.equalsIgnoreCase("")) {
                            File file = new File(customerImage2);
                            RequestBody attachmentPart = RequestBody.create(MediaType.parse("image/*"), file);
                            customerImage2_Body = MultipartBody.Part.createFormData("CustomerImage1", file.getName(), attachmentPart);
                        }

                        if (!customerImage3.equalsIgnoreCase("")) {
                            File file = new File(customerImage3);
                            RequestBody attachmentPart = RequestBody.create(MediaType.parse("image/*"), file);
                            customerImage3_Body = MultipartBody.Part.createFormData("CustomerImage2", file.getName(), attachmentPart);
                        }

                        if (!kyc1.equalsIgnoreCase("")) {
                            File file = new File(kyc1);
                            RequestBody attachmentPart = RequestBody.create(MediaType.parse("image/*"), file);
                            kyc1_Body = MultipartBody.Part.createFormData("kyc1", file.getName(), attachmentPart);
                        }

                        if (!kyc2.equalsIgnoreCase("")) {
                            File file = new File(kyc2);
                            RequestBody attachmentPart = RequestBody.create(MediaType.parse("image/*"), file);
                            kyc2_Body = MultipartBody.Part.createFormData("kyc2", file.getName(), attachmentPart);
                        }

                        if (!kyc3.equalsIgnoreCase("")) {
                            File file = new File(kyc3);
                            RequestBody attachmentPart = RequestBody.create(MediaType.parse("image/*"), file);
                            kyc3_Body = MultipartBody.Part.createFormData("kyc3", file.getName(), attachmentPart);
                        }

                        // CustVendorDetails, AddressDetails and kycDetails go through
                        // UIUtils.removeSlash before sending, while TaggedUsersList is sent
                        // exactly as read. optString returns an empty string for an absent key, so
                        // a missing section is sent as an empty text part rather than left out.
                        RequestBody CustVendorDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonParameter.optString("CustVendorDetails")));
                        RequestBody AddressDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonParameter.optString("AddressDetails")));
                        RequestBody TaggedUserList = RequestBody.create(MediaType.parse("text/plain"), jsonParameter.optString("TaggedUsersList"));
                        // On this endpoint AppName is the fixed text SalesPro, whereas the
                        // attendance requests put the company ID in their AppName part.
                        RequestBody AppName = RequestBody.create(MediaType.parse("text/plain"), "SalesPro");
                        RequestBody UserID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                        RequestBody TokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());
                        RequestBody kycDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonParameter.optString("kycDetails")));



                        // Copied to a final local so the anonymous callback below can capture the
                        // local ID.
                        final int finalLocalID = localID;
                        try {
                            // Arguments follow the order of the multipart
                            // addNewSyncCustomerVendor: the three text sections, token, app, user,
                            // the five image parts, then kycDetails and the three KYC parts.
                            RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(context).addNewSyncCustomerVendor(CustVendorDetails, AddressDetails, TaggedUserList, TokenID, AppName, UserID, image_Body, visitingcard_Body, customerImage1_Body, customerImage2_Body, customerImage3_Body,kycDetails,kyc1_Body,kyc2_Body,kyc3_Body), new Callback<CustomerVendorDetail>() {
                                @Override
                                public void onResponse(Call<CustomerVendorDetail> call, Response<CustomerVendorDetail> response) {
                                    try {
                                        // body() is null for a non-2xx answer. Then none of the
                                        // branches runs and the row stays queued, but the cascade
                                        // does not move on even for the last row, unlike the
                                        // Error, exception and failure paths.
                                        CustomerVendorDetail resp = response.body();
                                        if (resp != null) {
                                            if (resp.getStatus().equalsIgnoreCase("Success")) {
                                                CustomerVendorResult data = resp.getData();

                                                if (data != null) {
                                                    // Every returned address and tag entry is given the
                                                    // server-assigned customer/vendor ID.
                                                    ArrayList<AddressData> address_data = data.getAddressList();
                                                    if (address_data != null && address_data.size() > 0) {
                                                        for (int i = 0; i < address_data.size(); i++) {
                                                            address_data.get(i).setCustVenID(data.getID());
                                                        }
                                                        // Queued visit rows tied to this record's Local_ID
                                                        // receive the server ID and the ID of the first
                                                        // returned address only. This must happen before the
                                                        // isLast read of the visit table further down,
                                                        // because case 124 skips any visit JSON that still
                                                        // contains "CustomerID":0.
                                                        db.updateCustomerAddressIDInMasterForVisit(map.get("Local_ID"), data.getID(), address_data.get(0).getAddressID());
                                                    }

                                                    ArrayList<CustomerTaggedToData> tagged_to_data = data.getTaggedToIDList();
                                                    if (tagged_to_data != null && tagged_to_data.size() > 0) {
                                                        for (int i = 0; i < tagged_to_data.size(); i++) {
                                                            tagged_to_data.get(i).setCustomerID(data.getID());
                                                        }
                                                    }
                                                    Log.e("Add Customer", "with Image" + data);
                                                    ArrayList<CustomerVendorResult> arrayList = new ArrayList<CustomerVendorResult>();
                                                    arrayList.add(data);
                                                    // On the attachment path a customer is updated in
                                                    // place against the local ID, while a vendor is
                                                    // inserted as a new row. Types other than U and V
                                                    // store nothing locally, but the queue row is still
                                                    // deleted.
                                                    if (data.getType().equalsIgnoreCase("U")) {
                                                        db.updateCustomersDetail(data, finalLocalID);
                                                    } else if (data.getType().equalsIgnoreCase("V"))
                                                        db.insertVendors(arrayList);

                                                    Log.d("Outside", "local" + finalLocalID);

                                                    // The queue row is removed once the result is
                                                    // stored, so later passes do not resend it. A
                                                    // non-numeric _id throws here, and the catch below
                                                    // then treats the row like a failed one.
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    // The inner test reduces to a V type. A customer's
                                                    // local row was updated in place above, so only a
                                                    // vendor's local row and its address are deleted by
                                                    // the local ID, and only when that ID is above 0.
                                                    if (finalLocalID > 0) {
                                                        Log.d("Inside", "local" + finalLocalID);
                                                        if (!data.getType().equalsIgnoreCase("U") && data.getType().equalsIgnoreCase("V")) {
                                                            db.deleteVendor(finalLocalID);
                                                            db.deleteAddress(finalLocalID);
                                                        }
                                                    }
                                                }

                                                // For the last row, the visit table is read and sent
                                                // next, whatever the stored data turned out to be.
                                                // Visits whose customer ID was just filled can now
                                                // pass case 124's zero check.
                                                if (isLast) {
                                                    ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisit();
                                                    if (listMaster.size() > 0) {
                                                        for (int i = 0; i < listMaster.size(); i++) {
                                                            Log.e("SendData", listMaster.get(i).toString());
                                                            if (i == listMaster.size() - 1)
                                                                sendDataToServer(listMaster.get(i), true);
                                                            else
                                                                sendDataToServer(listMaster.get(i), false);
                                                        }
                                                    }
                                                }
                                            } else if (resp.getStatus().equalsIgnoreCase("Error")) {
                                                // An Error status leaves this queue row in place for
                                                // a later pass but still lets the last row continue
                                                // the cascade to visits.
                                                if (isLast) {
                                                    ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisit();
                                                    if (listMaster.size() > 0) {
                                                        for (int i = 0; i < listMaster.size(); i++) {
                                                            Log.e("SendData", listMaster.get(i).toString());
                                                            if (i == listMaster.size() - 1)
                                                                sendDataToServer(listMaster.get(i), true);
                                                            else
                                                                sendDataToServer(listMaster.get(i), false);
                                                        }
                                                    }
                                                }
                                            } else if (resp.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                // Invalid Token logs out and ends this chain: no
                                                // further table is read from this callback.
                                                session.logoutUser();
                                            }
                                        }
                                    } catch (Exception e) {
                                        // An exception while storing the result also continues the
                                        // cascade for the last row. The queue row may already be
                                        // gone if the exception came after deleteMaster.
                                        e.printStackTrace();
                                        if (isLast) {
                                            ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisit();
                                            if (listMaster.size() > 0) {
                                                for (int i = 0; i < listMaster.size(); i++) {
                                                    Log.e("SendData", listMaster.get(i).toString());
                                                    if (i == listMaster.size() - 1)
                                                        sendDataToServer(listMaster.get(i), true);
                                                    else
                                                        sendDataToServer(listMaster.get(i), false);
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<CustomerVendorDetail> call, Throwable t) {
                                    // A transport failure keeps the row queued, and the last row
                                    // still moves on to the visit table.
                                    t.printStackTrace();
                                    if (isLast) {
                                        ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisit();
                                        if (listMaster.size() > 0) {
                                            for (int i = 0; i < listMaster.size(); i++) {
                                                Log.e("SendData", listMaster.get(i).toString());
                                                if (i == listMaster.size() - 1)
                                                    sendDataToServer(listMaster.get(i), true);
                                                else
                                                    sendDataToServer(listMaster.get(i), false);
                                            }
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // A throw while building or enqueuing the call is handled like a
                            // failed request: the row stays and the last row continues the
                            // cascade.
                            e.printStackTrace();
                            if (isLast) {
                                ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisit();
                                if (listMaster.size() > 0) {
                                    for (int i = 0; i < listMaster.size(); i++) {
                                        Log.e("SendData", listMaster.get(i).toString());
                                        if (i == listMaster.size() - 1)
                                            sendDataToServer(listMaster.get(i), true);
                                        else
                                            sendDataToServer(listMaster.get(i), false);
                                    }
                                }
                            }
                        }
                    } else {
                        // The text-only variant sends the same text sections, user, token and app
                        // name, and no attachment parts.
                        int localIDNoImage = localID;

                        RequestBody CustVendorDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonParameter.optString("CustVendorDetails")));
                        RequestBody AddressDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonParameter.optString("AddressDetails")));
                        RequestBody TaggedUserList = RequestBody.create(MediaType.parse("text/plain"), jsonParameter.optString("TaggedUsersList"));
                        RequestBody AppName = RequestBody.create(MediaType.parse("text/plain"), "SalesPro");
                        RequestBody UserID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                        RequestBody TokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());
                        RequestBody kycDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonParameter.optString("kycDetails")));


                        try {
                            // This overload takes no image parts and places kycDetails last.
                            RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(context).addNewSyncCustomerVendor(CustVendorDetails, AddressDetails, TaggedUserList, TokenID, AppName, UserID,kycDetails), new Callback<CustomerVendorDetail>() {
                                @Override
                                public void onResponse(Call<CustomerVendorDetail> call, Response<CustomerVendorDetail> response) {
                                    try {
                                        // As on the attachment path, a null body runs no branch,
                                        // leaves the row queued and does not continue the cascade.
                                        CustomerVendorDetail resp = response.body();
                                        if (resp != null) {
                                            if (resp.getStatus().equalsIgnoreCase("Success")) {
                                                CustomerVendorResult data = resp.getData();
                                                if (data != null) {
                                                    ArrayList<AddressData> address_data = data.getAddressList();
                                                    if (address_data != null && address_data.size() > 0) {
                                                        for (int i = 0; i < address_data.size(); i++) {
                                                            address_data.get(i).setCustVenID(data.getID());
                                                        }
                                                        // The same first-address write into queued visit
                                                        // rows as on the attachment path, so their zero
                                                        // customer IDs get replaced before visits are sent.
                                                        db.updateCustomerAddressIDInMasterForVisit(map.get("Local_ID"), data.getID(), address_data.get(0).getAddressID());
                                                    }
                                                    ArrayList<CustomerTaggedToData> tagged_to_data = data.getTaggedToIDList();
                                                    if (tagged_to_data != null && tagged_to_data.size() > 0) {
                                                        for (int i = 0; i < tagged_to_data.size(); i++) {
                                                            tagged_to_data.get(i).setCustomerID(data.getID());
                                                        }
                                                    }

                                                    ArrayList<CustomerVendorResult> arrayList = new ArrayList<CustomerVendorResult>();
                                                    arrayList.add(data);
                                                    Log.e("Add Customer", "No Image" + data);
                                                    // Unlike the attachment path, a customer is inserted
                                                    // as a new row here and the local copy is then
                                                    // deleted below by the local ID.
                                                    if (data.getType().equalsIgnoreCase("U"))
                                                        db.insertCustomers(arrayList);
                                                    else if (data.getType().equalsIgnoreCase("V"))
                                                        db.insertVendors(arrayList);

                                                    Log.d("Outside", "loca" + localIDNoImage);

                                                    // The queue row is deleted before the local cleanup.
                                                    // If the cleanup throws, the row is already gone and
                                                    // the catch only continues the cascade.
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    // With a local ID above 0, the local customer or
                                                    // vendor row is deleted by type, and the address
                                                    // with that ID is deleted for either type.
                                                    if (localIDNoImage > 0) {
                                                        Log.d("Inside", "loca" + localIDNoImage);
                                                        if (data.getType().equalsIgnoreCase("U"))
                                                            db.deleteCustomer(localIDNoImage);
                                                        else if (data.getType().equalsIgnoreCase("V"))
                                                            db.deleteVendor(localIDNoImage);
                                                        db.deleteAddress(localIDNoImage);
                                                    }
                                                    // On this path the cascade continues only inside the
                                                    // non-null data branch, so a Success answer carrying
                                                    // no data stops it. The attachment path continues
                                                    // either way.
                                                    if (isLast) {
                                                        ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisit();
                                                        if (listMaster.size() > 0) {
                                                            for (int i = 0; i < listMaster.size(); i++) {
                                                                Log.e("SendData", listMaster.get(i).toString());
                                                                if (i == listMaster.size() - 1)
                                                                    sendDataToServer(listMaster.get(i), true);
                                                                else
                                                                    sendDataToServer(listMaster.get(i), false);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (resp.getStatus().equalsIgnoreCase("Error")) {
                                                // Error keeps the row for a later pass and, for the
                                                // last row, continues with the visit table.
                                                if (isLast) {
                                                    ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisit();
                                                    if (listMaster.size() > 0) {
                                                        for (int i = 0; i < listMaster.size(); i++) {
                                                            Log.e("SendData", listMaster.get(i).toString());
                                                            if (i == listMaster.size() - 1)
                                                                sendDataToServer(listMaster.get(i), true);
                                                            else
                                                                sendDataToServer(listMaster.get(i), false);
                                                        }
                                                    }
                                                }
                                            } else if (resp.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                // Invalid Token logs out and stops the cascade here
                                                // too.
                                                session.logoutUser();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Exceptions while handling a response continue the
                                        // cascade for the last row, as on the attachment path.
                                        if (isLast) {
                                            ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisit();
                                            if (listMaster.size() > 0) {
                                                for (int i = 0; i < listMaster.size(); i++) {
                                                    Log.e("SendData", listMaster.get(i).toString());
                                                    if (i == listMaster.size() - 1)
                                                        sendDataToServer(listMaster.get(i), true);
                                                    else
                                                        sendDataToServer(listMaster.get(i), false);
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<CustomerVendorDetail> call, Throwable t) {
                                    // Transport failure: the row stays queued and the visit table
                                    // is still read from the last row.
                                    t.printStackTrace();
                                    if (isLast) {
                                        ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisit();
                                        if (listMaster.size() > 0) {
                                            for (int i = 0; i < listMaster.size(); i++) {
                                                Log.e("SendData", listMaster.get(i).toString());
                                                if (i == listMaster.size() - 1)
                                                    sendDataToServer(listMaster.get(i), true);
                                                else
                                                    sendDataToServer(listMaster.get(i), false);
                                            }
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // A throw while creating or enqueuing the text-only call is treated
                            // like a failed request.
                            e.printStackTrace();
                            if (isLast) {
                                ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisit();
                                if (listMaster.size() > 0) {
                                    for (int i = 0; i < listMaster.size(); i++) {
                                        Log.e("SendData", listMaster.get(i).toString());
                                        if (i == listMaster.size() - 1)
                                            sendDataToServer(listMaster.get(i), true);
                                        else
                                            sendDataToServer(listMaster.get(i), false);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parameter that is not valid JSON leaves the row queued. If it is the last
                    // row, the visit table is still pulled so that one bad customer entry does not
                    // block the visits.
                    e.printStackTrace();
                    if (isLast) {
                        ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisit();
                        if (listMaster.size() > 0) {
                            for (int i = 0; i < listMaster.size(); i++) {
                                Log.e("SendData", listMaster.get(i).toString());
                                if (i == listMaster.size() - 1)
                                    sendDataToServer(listMaster.get(i), true);
                                else
                                    sendDataToServer(listMaster.get(i), false);
                            }
                        }
                    }
                }
                break;
            // Planned-visit rows come in two kinds. Related ids containing PVU or PVA add or
            // update a visit, and those containing PVS update its status. Only the add/update kind
            // continues the cascade into the visit check-in/out table. Any exception in this case,
            // including a JSON parse error or a missing url or releted_id, is caught by the catch
            // at the end of the case and printed.
            case 124: // planned visit add / update / status
                str_parameter = map.get("parameter");
                Log.e("Tag", "MASTER_PARAMETER: " + str_parameter);
                try {
                    // A url of in_process means a request for this row is already open, from this
                    // pass or an earlier one, so it is skipped without any request.
                    if (!map.get("url").equals("in_process")) {
                        if (map.get("releted_id").contains("PVU") || map.get("releted_id").contains("PVA")) {
                            // addUpdateVisitJson and addUpdateVisitProductJson are themselves JSON
                            // texts and are passed to the server as strings. optString returns an
                            // empty string for an absent key.
                            JSONObject jsonParameter = new JSONObject(str_parameter);
                            String visitJson = jsonParameter.optString("addUpdateVisitJson");
                            String VisitProductJson = jsonParameter.optString("addUpdateVisitProductJson");

                            // A visit whose JSON contains the exact text "CustomerID":0 is left
                            // queued with no request. If it is the last row, the check-in/out
                            // table is not read from here, because the cascade continues only from
                            // a callback.
                            if (visitJson != null && visitJson.length() > 0 && !visitJson.contains("\"CustomerID\":0")) {
                                // The row is marked in memory and in the database before
                                // enqueuing, so the in_process check above skips it while the
                                // request is open. The Error, exception and failure paths clear
                                // both marks; Invalid Token leaves them set.
                                map.put("url", "in_process");
                                db.updateMasterStatus(map.get("_id"));
                                try {
                                    // The third argument of addEditVisit is passed as null.
                                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(context).addEditVisit(visitJson, VisitProductJson, null, session.getUserID(), session.getTokenID()), new Callback<VisitData>() {
                                        @Override
                                        public void onResponse(Call<VisitData> call, Response<VisitData> response) {
                                            try {
                                                // A null body from a non-2xx answer makes getStatus
                                                // throw. The catch then reverts the marks, without
                                                // continuing the cascade.
                                                VisitData visitData = response.body();
                                                if (visitData.getStatus().equalsIgnoreCase("Success")) {
                                                    // Product rows for the server visit ID are cleared
                                                    // first. The visit is then stored with the local ID
                                                    // taken from the queue row, so that local ID can be
                                                    // mapped back to the server ID.
                                                    db.deleteVisitProduct(visitData.getData().getID());
                                                    visitData.getData().setLocalID(Integer.parseInt(map.get("Local_ID")));
                                                    db.insertVisitLocalID(visitData.getData());
                                                    // The queue row is deleted before the dependent rows
                                                    // are rewritten. The check-in/out rows given the
                                                    // server visit ID here are the ones case 126 tests
                                                    // for "VisitID":0.
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));

                                                    //Update VisitID in Master for CheckIn And CheckOut
                                                    db.updateVisitIDInMasterForVisitCheckInOut(map.get("Local_ID"), visitData.getData().getID());
                                                    //Update VisitID in Master for VisitReport
                                                    db.updateVisitIDInMasterForVisitReport(map.get("Local_ID"), visitData.getData().getID());
                                                    // The visit returned by the server supplies the ID,
                                                    // customer, series number and next action time used
                                                    // by the reminders.
                                                    PlannedVisitData planned_visit_data = visitData.getData();

                                                    // Reminders are built only when the response has a
                                                    // non-empty next action time. Up to three are
                                                    // scheduled: a first one VisitReminderFirst minutes
                                                    // before, a second one VisitReminderSecond minutes
                                                    // before when VisitReminder is 2, and a missed one
                                                    // VisitReminderMissed minutes after.
                                                    if (planned_visit_data.getNextActionTime() != null && planned_visit_data.getNextActionTime().length() > 0) {
                                                        AdvanceSetting advanceSetting = session.getAdvanceSettings();
                                                        // The UTC next action time is converted to local
                                                        // time and moved back by the first offset. A local
                                                        // time of 15:00 with an offset of 10 gives 14:50.
                                                        Date first = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(planned_visit_data.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderFirst()).toDate();
                                                        Date currentDate_first = new Date();
                                                        // Only reminders that are not yet in the past are
                                                        // stored and scheduled. A time equal to now, to the
                                                        // millisecond, still counts.
                                                        if (currentDate_first.before(first) || currentDate_first.equals(first)) {
                                                            EventReminder eventReminder = new EventReminder();
                                                            // First, second and missed reminders use the event
                                                            // IDs PVF, PVS and PVM followed by the server visit
                                                            // ID, and all carry the Visit event type and the
                                                            // reassigned user.
                                                            eventReminder.setEventID("PVF" + planned_visit_data.getID());
                                                            eventReminder.setEventType("Visit");
                                                            eventReminder.setUserID(planned_visit_data.getReAssigned());
                                                            // The customer name comes from the local database
                                                            // when the customer is mapped there, and otherwise
                                                            // from the name in the response.
                                                            if (db.isCustomerMapped(planned_visit_data.getCustomerID())) {
                                                                eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(planned_visit_data.getCustomerID()) + " for Planned Visit No. " + planned_visit_data.getSeriesPrefix() + planned_visit_data.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(planned_visit_data.getNextActionTime(), context));
                                                            } else {
                                                                eventReminder.setEventMsg("Your next action for Customer " + planned_visit_data.getCustomerName() + " for Planned Visit No. " + planned_visit_data.getSeriesPrefix() + planned_visit_data.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(planned_visit_data.getNextActionTime(), context));
                                                            }
                                                            // Stored as Date.toString text in local time, not in
                                                            // the UTC form the server sent.
                                                            eventReminder.setEventDateTime(first.toString());

                                                            // A random request code between 0 and
                                                            // Integer.MAX_VALUE - 1 identifies both the stored
                                                            // reminder and its PendingIntent. Different codes
                                                            // keep the three alarms, and alarms of other visits,
                                                            // from replacing one another.
                                                            Random r = new Random();
                                                            int Result = r.nextInt(Integer.MAX_VALUE);

                                                            eventReminder.setAlarmID(Result);
                                                            db.insertReminder(eventReminder);

                                                            Calendar calendar_first = Calendar.getInstance();
                                                            calendar_first.setTime(first);

                                                            try {
                                                                // AlarmReceiver gets the reminder as the Reminder
                                                                // extra under the salespro.reminder action.
                                                                // FLAG_IMMUTABLE stops other holders of the
                                                                // PendingIntent from changing these extras.
                                                                Intent intent = new Intent(context, AlarmReceiver.class);
                                                                intent.putExtra("Reminder", eventReminder);
                                                                intent.setAction("salespro.reminder");

                                                                PendingIntent sender = PendingIntent.getBroadcast(context, Result, intent, PendingIntent.FLAG_IMMUTABLE);

                                                                // Get the AlarmManager service
                                                                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                                                // The alarm is set ten seconds after the computed
                                                                // time, so a first time of 14:50 rings at 14:50:10.
                                                                // set is used rather than an exact method, so the
                                                                // system may batch or delay delivery. A failure here
                                                                // is printed, and the reminder row is already
                                                                // stored.
                                                                am.set(AlarmManager.RTC_WAKEUP, calendar_first.getTimeInMillis() + (1000 * 10), sender);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        // The second reminder exists only when the
                                                        // VisitReminder setting is exactly 2. Any other
                                                        // value schedules just the first and missed
                                                        // reminders.
                                                        if (advanceSetting.getVisitReminder() == 2) {
                                                            // Same derivation as first, using the second offset:
                                                            // 15:00 minus 5 gives 14:55, ringing at 14:55:10.
                                                            Date second = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(planned_visit_data.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderSecond()).toDate();
                                                            Date currentDate_second = new Date();
                                                            if (currentDate_second.before(second) || currentDate_second.equals(second)) {
                                                                EventReminder eventReminder = new EventReminder();
                                                                eventReminder.setEventID("PVS" + planned_visit_data.getID());
                                                                eventReminder.setEventType("Visit");
                                                                eventReminder.setUserID(planned_visit_data.getReAssigned());
                                                                if (db.isCustomerMapped(planned_visit_data.getCustomerID())) {
                                                                    eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(planned_visit_data.getCustomerID()) + " for Planned Visit No. " + planned_visit_data.getSeriesPrefix() + planned_visit_data.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(planned_visit_data.getNextActionTime(), context));
                                                                } else {
                                                                    eventReminder.setEventMsg("Your next action for Customer " + planned_visit_data.getCustomerName() + " for Planned Visit No. " + planned_visit_data.getSeriesPrefix() + planned_visit_data.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(planned_visit_data.getNextActionTime(), context));
                                                                }
                                                                eventReminder.setEventDateTime(second.toString());

                                                                // Each reminder draws its own random code, so a
                                                                // single visit can hold up to three independent
                                                                // alarms.
                                                                Random r = new Random();
                                                                int Result = r.nextInt(Integer.MAX_VALUE);

                                                                eventReminder.setAlarmID(Result);
                                                                db.insertReminder(eventReminder);

                                                                Calendar calendar_second = Calendar.getInstance();
                                                                calendar_second.setTime(second);

                                                                try {
                                                                    Intent intent = new Intent(context, AlarmReceiver.class);
                                                                    intent.putExtra("Reminder", eventReminder);
                                                                    intent.setAction("salespro.reminder");

                                                                    PendingIntent sender = PendingIntent.getBroadcast(context, Result, intent, PendingIntent.FLAG_IMMUTABLE);

                                                                    // Get the AlarmManager service
                                                                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                                                    am.set(AlarmManager.RTC_WAKEUP, calendar_second.getTimeInMillis() + (1000 * 10), sender);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                        // The missed reminder moves forward instead of back.
                                                        // 15:00 plus a missed offset of 15 gives 15:15,
                                                        // ringing at 15:15:10, and its message says the
                                                        // action is missed.
                                                        Date third = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(planned_visit_data.getNextActionTime())).plusMinutes(advanceSetting.getVisitReminderMissed()).toDate();
                                                        Date currentDate_third = new Date();
                                                        if (currentDate_third.before(third) || currentDate_third.equals(third)) {
                                                            EventReminder eventReminder = new EventReminder();
                                                            eventReminder.setEventID("PVM" + planned_visit_data.getID());
                                                            eventReminder.setEventType("Visit");
                                                            eventReminder.setUserID(planned_visit_data.getReAssigned());
                                                            if (db.isCustomerMapped(planned_visit_data.getCustomerID())) {
                                                                eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(planned_visit_data.getCustomerID()) + " for Planned Visit No. " + planned_visit_data.getSeriesPrefix() + planned_visit_data.getSeriesPostfix() + " is missed");
                                                            } else {
                                                                eventReminder.setEventMsg("Your next action for Customer " + planned_visit_data.getCustomerName() + " for Planned Visit No. " + planned_visit_data.getSeriesPrefix() + planned_visit_data.getSeriesPostfix() + " is missed");
                                                            }
                                                            eventReminder.setEventDateTime(third.toString());

                                                            Random r = new Random();
                                                            int Result = r.nextInt(Integer.MAX_VALUE);

                                                            eventReminder.setAlarmID(Result);
                                                            db.insertReminder(eventReminder);

                                                            Calendar calendar_third = Calendar.getInstance();
                                                            calendar_third.setTime(third);

                                                            try {
                                                                Intent intent = new Intent(context, AlarmReceiver.class);
                                                                intent.putExtra("Reminder", eventReminder);
                                                                intent.setAction("salespro.reminder");

                                                                PendingIntent sender = PendingIntent.getBroadcast(context, Result, intent, PendingIntent.FLAG_IMMUTABLE);

                                                                // Get the AlarmManager service
                                                                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                                                am.set(AlarmManager.RTC_WAKEUP, calendar_third.getTimeInMillis() + (1000 * 10), sender);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }


                                                    String str_releted_id = map.get("releted_id");
                                                    Log.e("MASTER_RELETED_ID", str_releted_id);
                                                    if (str_releted_id.length() > 3 && !map.get("releted_id").contains("PVU") && map.get("releted_id").contains("PVA"))
                                                        Integer.parseInt(str_releted_id.substring(3));
                                                    // For the last row, a Success continues with the
                                                    // visit check-in/out table, whose rows now carry the
                                                    // server visit ID written above.
                                                    if (isLast) {
                                                        ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisitCheckInOut();
                                                        if (listMaster.size() > 0) {
                                                            for (int i = 0; i < listMaster.size(); i++) {
                                                                Log.e("SendData", listMaster.get(i).toString());
                                                                if (i == listMaster.size() - 1)
                                                                    sendDataToServer(listMaster.get(i), true);
                                                                else
                                                                    sendDataToServer(listMaster.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } else if (visitData.getStatus().equalsIgnoreCase("Error")) {
                                                    // Error clears both in_process marks so a later pass
                                                    // can retry, and still continues the cascade for the
                                                    // last row.
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                    if (isLast) {
                                                        ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisitCheckInOut();
                                                        if (listMaster.size() > 0) {
                                                            for (int i = 0; i < listMaster.size(); i++) {
                                                                Log.e("SendData", listMaster.get(i).toString());
                                                                if (i == listMaster.size() - 1)
                                                                    sendDataToServer(listMaster.get(i), true);
                                                                else
                                                                    sendDataToServer(listMaster.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } else if (visitData.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    // Invalid Token logs out, leaves the row marked
                                                    // in_process and stops the cascade.
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                // Any exception here reverts the marks, including
                                                // one raised by reminder scheduling after the queue
                                                // row was deleted. The cascade does not continue
                                                // from this path.
                                                e.printStackTrace();
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<VisitData> call, Throwable t) {
                                            // A failed request reverts both marks only; the
                                            // check-in/out table is not read from here.
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A throw while enqueuing is handled like a failed request:
                                    // both marks are reverted.
                                    map.put("url", "");
                                    db.revertMasterStatus(map.get("_id"));
                                }
                            }
                        } else if (map.get("releted_id").contains("PVS")) {
                            // Status updates keep their JSON under updateVisitStatusJson. They are
                            // left queued while it contains the exact text "VisitID":0, which
                            // means their visit has not yet received a server ID.
                            JSONObject jsonParameter = new JSONObject(str_parameter);
                            String visitJson = jsonParameter.optString("updateVisitStatusJson");
                            if (visitJson != null && visitJson.length() > 0 && !visitJson.contains("\"VisitID\":0")) {
                                map.put("url", "in_process");
                                db.updateMasterStatus(map.get("_id"));
                                try {
                                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(context).updateVisitStatus(visitJson, session.getUserID(), session.getTokenID()), new Callback<VisitStatusData>() {
                                        @Override
                                        public void onResponse(Call<VisitStatusData> call, Response<VisitStatusData> response) {
                                            try {
                                                VisitStatusData visitStatusData = response.body();
                                                if (visitStatusData.getStatus().equalsIgnoreCase("Success")) {
                                                    // The server visit ID is mapped back to the local
                                                    // visit ID before the status row is stored and the
                                                    // queue row deleted.
                                                    visitStatusData.getData().setLocalVisitID(db.getVisitLocalID(visitStatusData.getData().getVisitID()));
                                                    db.insertVisitUpdate(visitStatusData.getData());
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    VisitStatusList visitStatusList = visitStatusData.getData();

                                                    // When both the next action ID and the close flag
                                                    // are 0, the local visit data is deleted and the
                                                    // callback returns. That return skips the reminders
                                                    // and the local status cleanup below.
                                                    if (visitStatusData.getData().getNextActionID() == 0 && visitStatusData.getData().getCloseVisitFlag() == 0) {
                                                        try {
                                                            db.deleteVisitData(visitStatusData.getData().getVisitID());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        return;
                                                    } else {
                                                        // Visit details for the reminder text come from the
                                                        // local database, while the reminder times come from
                                                        // the status response.
                                                        PlannedVisitData planned_visit_data = db.getVisitDetail(visitStatusList.getVisitID());
                                                        if (visitStatusList.getNextActionTime() != null && visitStatusList.getNextActionTime().length() > 0) {
                                                            AdvanceSetting advanceSetting = session.getAdvanceSettings();
                                                            // Same timing rule as for new visits: the local next
                                                            // action time minus VisitReminderFirst, for example
                                                            // 09:30 minus 15 gives 09:15, with the alarm at
                                                            // 09:15:10.
                                                            Date first = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitStatusList.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderFirst()).toDate();
                                                            Date currentDate_first = new Date();
                                                            if (currentDate_first.before(first) || currentDate_first.equals(first)) {
                                                                EventReminder eventReminder = new EventReminder();
                                                                eventReminder.setEventID("PVF" + planned_visit_data.getID());
                                                                eventReminder.setEventType("Visit");
                                                                eventReminder.setUserID(planned_visit_data.getReAssigned());
                                                                if (db.isCustomerMapped(planned_visit_data.getCustomerID())) {
                                                                    eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(planned_visit_data.getCustomerID()) + " for Planned Visit No. " + planned_visit_data.getSeriesPrefix() + planned_visit_data.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitStatusList.getNextActionTime(), context));
                                                                } else {
                                                                    eventReminder.setEventMsg("Your next action for Customer " + planned_visit_data.getCustomerName() + " for Planned Visit No. " + planned_visit_data.getSeriesPrefix() + planned_visit_data.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitStatusList.getNextActionTime(), context));
                                                                }
                                                                eventReminder.setEventDateTime(first.toString());

                                                                Random r = new Random();
                                                                int Result = r.nextInt(Integer.MAX_VALUE);

                                                                eventReminder.setAlarmID(Result);
                                                                db.insertReminder(eventReminder);

                                                                Calendar calendar_first = Calendar.getInstance();
                                                                calendar_first.setTime(first);

                                                                try {
                                                                    Intent intent = new Intent(context, AlarmReceiver.class);
                                                                    intent.putExtra("Reminder", eventReminder);
                                                                    intent.setAction("salespro.reminder");

                                                                    PendingIntent sender = PendingIntent.getBroadcast(context, Result, intent, PendingIntent.FLAG_IMMUTABLE);

                                                                    // Get the AlarmManager service
                                                                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                                                    am.set(AlarmManager.RTC_WAKEUP, calendar_first.getTimeInMillis() + (1000 * 10), sender);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            // A second reminder is added only when VisitReminder
                                                            // equals 2.
                                                            if (advanceSetting.getVisitReminder() == 2) {
                                                                Date second = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitStatusList.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderSecond()).toDate();
                                                                Date currentDate_second = new Date();
                                                                if (currentDate_second.before(second) || currentDate_second.equals(second)) {
                                                                    EventReminder eventReminder = new EventReminder();
                                                                    eventReminder.setEventID("PVS" + planned_visit_data.getID());
                                                                    eventReminder.setEventType("Visit");
                                                                    eventReminder.setUserID(planned_visit_data.getReAssigned());
                                                                    if (db.isCustomerMapped(planned_visit_data.getCustomerID())) {
                                                                        eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(planned_visit_data.getCustomerID()) + " for Planned Visit No. " + planned_visit_data.getSeriesPrefix() + planned_visit_data.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitStatusList.getNextActionTime(), context));
                                                                    } else {
                                                                        eventReminder.setEventMsg("Your next action for Customer " + planned_visit_data.getCustomerName() + " for Planned Visit No. " + planned_visit_data.getSeriesPrefix() + planned_visit_data.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitStatusList.getNextActionTime(), context));
                                                                    }
                                                                    eventReminder.setEventDateTime(second.toString());

                                                                    Random r = new Random();
                                                                    int Result = r.nextInt(Integer.MAX_VALUE);

                                                                    eventReminder.setAlarmID(Result);
                                                                    db.insertReminder(eventReminder);

                                                                    Calendar calendar_second = Calendar.getInstance();
                                                                    calendar_second.setTime(second);

                                                                    try {
                                                                        Intent intent = new Intent(context, AlarmReceiver.class);
                                                                        intent.putExtra("Reminder", eventReminder);
                                                                        intent.setAction("salespro.reminder");

                                                                        PendingIntent sender = PendingIntent.getBroadcast(context, Result, intent, PendingIntent.FLAG_IMMUTABLE);

                                                                        // Get the AlarmManager service
                                                                        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                                                        am.set(AlarmManager.RTC_WAKEUP, calendar_second.getTimeInMillis() + (1000 * 10), sender);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                            // Missed reminder: the next action time plus
                                                            // VisitReminderMissed, for example 09:30 plus 20
                                                            // gives 09:50.
                                                            Date third = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitStatusList.getNextActionTime())).plusMinutes(advanceSetting.getVisitReminderMissed()).toDate();
                                                            Date currentDate_third = new Date();
                                                            if (currentDate_third.before(third) || currentDate_third.equals(third)) {
                                                                EventReminder eventReminder = new EventReminder();
                                                                eventReminder.setEventID("PVM" + planned_visit_data.getID());
                                                                eventReminder.setEventType("Visit");
                                                                eventReminder.setUserID(planned_visit_data.getReAssigned());
                                                                if (db.isCustomerMapped(planned_visit_data.getCustomerID())) {
                                                                    eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(planned_visit_data.getCustomerID()) + " for Planned Visit No. " + planned_visit_data.getSeriesPrefix() + planned_visit_data.getSeriesPostfix() + " is missed");
                                                                } else {
                                                                    eventReminder.setEventMsg("Your next action for Customer " + planned_visit_data.getCustomerName() + " for Planned Visit No. " + planned_visit_data.getSeriesPrefix() + planned_visit_data.getSeriesPostfix() + " is missed");
                                                                }
                                                                eventReminder.setEventDateTime(third.toString());

                                                                Random r = new Random();
                                                                int Result = r.nextInt(Integer.MAX_VALUE);

                                                                eventReminder.setAlarmID(Result);
                                                                db.insertReminder(eventReminder);

                                                                Calendar calendar_third = Calendar.getInstance();
                                                                calendar_third.setTime(third);

                                                                try {
                                                                    Intent intent = new Intent(context, AlarmReceiver.class);
                                                                    intent.putExtra("Reminder", eventReminder);
                                                                    intent.setAction("salespro.reminder");

                                                                    PendingIntent sender = PendingIntent.getBroadcast(context, Result, intent, PendingIntent.FLAG_IMMUTABLE);

                                                                    // Get the AlarmManager service
                                                                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                                                    am.set(AlarmManager.RTC_WAKEUP, calendar_third.getTimeInMillis() + (1000 * 10), sender);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    }
                                                    String str_releted_id = map.get("releted_id");
                                                    Log.e("MASTER_ID", "Visit Update Status==" + str_releted_id);
                                                    // The local status ID is the text after a
                                                    // three-character prefix, so "PVS27" deletes local
                                                    // status row 27. Related ids of three characters or
                                                    // fewer skip the delete.
                                                    if (str_releted_id.length() > 3) {
                                                        int id = Integer.parseInt(str_releted_id.substring(3));
                                                        db.deleteVisitStatusByLocal(id);
                                                    }
                                                } else if (visitStatusData.getStatus().equalsIgnoreCase("Error")) {
                                                    // Status rows never pull another table. Error
                                                    // reverts both marks so a later pass retries.
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                } else if (visitStatusData.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    // Invalid Token logs out and keeps the row marked
                                                    // in_process.
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                // Exceptions, a null body among them, revert both
                                                // marks.
                                                e.printStackTrace();
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<VisitStatusData> call, Throwable t) {
                                            // A failed request reverts both marks for a later
                                            // pass.
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    map.put("url", "");
                                    db.revertMasterStatus(map.get("_id"));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Visit check-in rows contain VCI and check-out rows contain VCO. A JSON that still
            // contains "VisitID":0 is left queued. For the last row, a Success or Error reads the
            // visit report table next. Only JSONException is caught at the case level.
            case 126: // visit check-in / check-out
                str_parameter = map.get("parameter");
                Log.e("Tag", "MASTER_PARAMETER: " + str_parameter);
                try {
                    if (!map.get("url").equals("in_process")) {
                        if (map.get("releted_id").contains("VCI")) {
                            JSONObject jsonParam = new JSONObject(str_parameter);

                            // The check-in JSON sits as text under visitCheckIn. optString gives
                            // an empty string when the key is absent, which skips the row.
                            String str_CheckIN = jsonParam.optString("visitCheckIn");
                            if (str_CheckIN != null && str_CheckIN.length() > 0 && !str_CheckIN.contains("\"VisitID\":0")) {
                                // Marked in_process in memory and in the database before the
                                // request, so the check above skips it until a revert.
                                map.put("url", "in_process");
                                db.updateMasterStatus(map.get("_id"));
                                try {
                                    // Kept final so the callback can parse the original check-in
                                    // JSON again for CustomerID and AddressMasterID.
                                    final String finalStr_CheckIN = str_CheckIN;
                                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(context).visitCheckIn(str_CheckIN, session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                                        @Override
                                        public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                                            try {
                                                CheckInDIO checkin_data = response.body();
                                                if (checkin_data.getStatus().equalsIgnoreCase("Success")) {
                                                    // The server visit ID is mapped to the local visit
                                                    // ID, and the check-in is stored with 1 as
                                                    // insertCheckIN's second argument, before the queue
                                                    // row is deleted.
                                                    checkin_data.getData().setLocalVisitID(db.getVisitLocalID(checkin_data.getData().getVisitID()));
                                                    db.insertCheckIN(checkin_data.getData(), 1);
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));

                                                    // A check-in status ID of 0 in the response triggers
                                                    // a follow-up. Roles above 6 send an approval
                                                    // request with the coordinates parsed as doubles.
                                                    // Other roles update the check-in and then verify
                                                    // the address, passing the coordinates as strings.
                                                    if (checkin_data.getData() != null && checkin_data.getData().getCheckInCheckOutStatusID() == 0) {
                                                        try {
                                                            JSONObject jsonParam = new JSONObject(finalStr_CheckIN);
                                                            if (session.getRoleID() > 6) {
                                                                // A non-numeric coordinate makes Double.parseDouble
                                                                // throw. The JSONException catch does not take it,
                                                                // so the outer catch reverts the marks even though
                                                                // the queue row is already deleted.
                                                                double lattitude = Double.parseDouble(checkin_data.getData().getLattitude());
                                                                double longitude = Double.parseDouble(checkin_data.getData().getLongitude());
                                                                visitCheckInApproval(checkin_data.getData().getID(), checkin_data.getData().getVisitID(), lattitude, longitude);
                                                            } else {
                                                                // The customer and address IDs come from the queued
                                                                // JSON, not from the response. getInt throws
                                                                // JSONException if either is missing, and then the
                                                                // follow-up is skipped.
                                                                updateCheckIn(checkin_data.getData().getVisitID(), checkin_data.getData().getID(), checkin_data.getData().getLattitude(), checkin_data.getData().getLongitude(), jsonParam.getInt("CustomerID"), jsonParam.getInt("AddressMasterID"));
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    String str_releted_id = map.get("releted_id");
                                                    Log.e("MASTER_ID", "CheckIN Status==" + str_releted_id);
                                                    // "VCI12" yields 12, and the local check-in row with
                                                    // that ID is deleted once the server copy is stored.
                                                    if (str_releted_id.length() > 3) {
                                                        int id = Integer.parseInt(str_releted_id.substring(3));
                                                        db.deleteVisitCheckINByLocal(id);
                                                    }

                                                    // Visit reports follow check-ins in the cascade; the
                                                    // last row reads them after Success or Error.
                                                    if (isLast) {
                                                        ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisitReport();
                                                        if (listMaster.size() > 0) {
                                                            for (int i = 0; i < listMaster.size(); i++) {
                                                                Log.e("SendData", listMaster.get(i).toString());
                                                                if (i == listMaster.size() - 1)
                                                                    sendDataToServer(listMaster.get(i), true);
                                                                else
                                                                    sendDataToServer(listMaster.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } else if (checkin_data.getStatus().equalsIgnoreCase("Error")) {
                                                    // Error reverts both marks and still continues the
                                                    // cascade into visit reports.
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                    if (isLast) {
                                                        ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisitReport();
                                                        if (listMaster.size() > 0) {
                                                            for (int i = 0; i < listMaster.size(); i++) {
                                                                Log.e("SendData", listMaster.get(i).toString());
                                                                if (i == listMaster.size() - 1)
                                                                    sendDataToServer(listMaster.get(i), true);
                                                                else
                                                                    sendDataToServer(listMaster.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } else if (checkin_data.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    // Invalid Token logs out, keeps the marks and stops
                                                    // the cascade.
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                // Exceptions, a null body among them, revert both
                                                // marks without continuing the cascade.
                                                e.printStackTrace();
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<CheckInDIO> call, Throwable t) {
                                            // Transport failure reverts both marks only.
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    map.put("url", "");
                                    db.revertMasterStatus(map.get("_id"));
                                }
                            }
                        } else if (map.get("releted_id").contains("VCO")) {
                            // Check-out reads visitCheckOut and uses the same zero-visit skip. It
                            // has no approval or address follow-up, and it deletes no local row.
                            JSONObject jsonParam = new JSONObject(str_parameter);
                            String str_CheckOUT = jsonParam.optString("visitCheckOut");
                            if (str_CheckOUT != null && str_CheckOUT.length() > 0 && !str_CheckOUT.contains("\"VisitID\":0")) {
                                // Marked in_process before enqueuing, like check-in.
                                map.put("url", "in_process");
                                db.updateMasterStatus(map.get("_id"));
                                try {
                                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(context).visitCheckOut(str_CheckOUT, session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                                        @Override
                                        public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                                            try {
                                                CheckInDIO checkin_data = response.body();
                                                if (checkin_data.getStatus().equalsIgnoreCase("Success")) {
                                                    // Stored through insertCheckIN with the local visit
                                                    // ID and the same second argument of 1 as check-ins.
                                                    checkin_data.getData().setLocalVisitID(db.getVisitLocalID(checkin_data.getData().getVisitID()));
                                                    db.insertCheckIN(checkin_data.getData(), 1);
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    int id = 0;
                                                    String str_releted_id = map.get("releted_id");
                                                    Log.e("MASTER_ID", "CheckOUT Status==" + str_releted_id);
                                                    if (str_releted_id.length() > 3)
                                                        id = Integer.parseInt(str_releted_id.substring(3));

                                                    // The last check-out row also continues to the visit
                                                    // report table after Success.
                                                    if (isLast) {
                                                        ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisitReport();
                                                        if (listMaster.size() > 0) {
                                                            for (int i = 0; i < listMaster.size(); i++) {
                                                                Log.e("SendData", listMaster.get(i).toString());
                                                                if (i == listMaster.size() - 1)
                                                                    sendDataToServer(listMaster.get(i), true);
                                                                else
                                                                    sendDataToServer(listMaster.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } else if (checkin_data.getStatus().equalsIgnoreCase("Error")) {
                                                    // Error reverts both marks and continues to visit
                                                    // reports for the last row.
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                    if (isLast) {
                                                        ArrayList<HashMap<String, String>> listMaster = db.getTOMasterVisitReport();
                                                        if (listMaster.size() > 0) {
                                                            for (int i = 0; i < listMaster.size(); i++) {
                                                                Log.e("SendData", listMaster.get(i).toString());
                                                                if (i == listMaster.size() - 1)
                                                                    sendDataToServer(listMaster.get(i), true);
                                                                else
                                                                    sendDataToServer(listMaster.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } else if (checkin_data.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    // Invalid Token logs out, keeps the marks and stops
                                                    // the cascade.
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                // Exceptions revert both marks without continuing
                                                // the cascade.
                                                e.printStackTrace();
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<CheckInDIO> call, Throwable t) {
                                            // A failed check-out request reverts both marks for a
                                            // later pass.
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    map.put("url", "");
                                    db.revertMasterStatus(map.get("_id"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Lead check-in rows contain LCI and check-out rows contain LCO. A JSON still
            // containing "LeadID":0 is left queued. No callback in this case reads another table,
            // so leads never drive the cascade.
            case 128: // lead check-in / check-out
                str_parameter = map.get("parameter");
                Log.e("Tag", "MASTER_PARAMETER: " + str_parameter);
                try {
                    if (!map.get("url").equals("in_process")) {
                        if (map.get("releted_id").contains("LCI")) {
                            JSONObject jsonParam = new JSONObject(str_parameter);

                            // The lead check-in JSON sits under leadCheckIn. An absent key gives
                            // an empty string and the row is skipped.
                            String str_CheckIN = jsonParam.optString("leadCheckIn");
                            if (str_CheckIN != null && str_CheckIN.length() > 0 && !str_CheckIN.contains("\"LeadID\":0")) {
                                // Marked in_process before enqueuing, so the check above skips the
                                // row until a revert.
                                map.put("url", "in_process");
                                db.updateMasterStatus(map.get("_id"));
                                try {
                                    final String finalStr_CheckIN = str_CheckIN;
                                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(context).leadCheckIn(str_CheckIN, session.getUserID(), session.getTokenID()), new Callback<CheckInLeadDIO>() {
                                        @Override
                                        public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                                            try {
                                                CheckInLeadDIO checkin_data = response.body();
                                                if (checkin_data.getStatus().equalsIgnoreCase("Success")) {
                                                    // The server lead ID is mapped to the local lead ID
                                                    // before the check-in is stored with 1 as the second
                                                    // argument and the queue row is deleted.
                                                    checkin_data.getData().setLocalLeadID(db.getLeadLocalID(checkin_data.getData().getLeadID()));
                                                    db.insertCheckINLead(checkin_data.getData(), 1);
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));

                                                    // Same status-0 follow-up as for visits: roles above
                                                    // 6 send a lead approval, and other roles call
                                                    // updateLeadCheckIn, which then verifies the
                                                    // address.
                                                    if (checkin_data.getData() != null && checkin_data.getData().getCheckInCheckOutStatusID() == 0) {
                                                        try {
                                                            JSONObject jsonParam = new JSONObject(finalStr_CheckIN);
                                                            if (session.getRoleID() > 6) {
                                                                double lattitude = Double.parseDouble(checkin_data.getData().getLattitude());
                                                                double longitude = Double.parseDouble(checkin_data.getData().getLongitude());
                                                                leadCheckInApproval(checkin_data.getData().getID(), checkin_data.getData().getLeadID(), lattitude, longitude);
                                                            } else {
                                                                // CustomerID and AddressMasterID are read again from
                                                                // the queued JSON. A missing key throws
                                                                // JSONException, which only skips the follow-up.
                                                                updateLeadCheckIn(checkin_data.getData().getLeadID(), checkin_data.getData().getID(), checkin_data.getData().getLattitude(), checkin_data.getData().getLongitude(), jsonParam.getInt("CustomerID"), jsonParam.getInt("AddressMasterID"));
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    String str_releted_id = map.get("releted_id");
                                                    Log.e("MASTER_ID", "CheckIN Status==" + str_releted_id);
                                                    // "LCI8" yields 8, and the local lead check-in row
                                                    // with that ID is deleted.
                                                    if (str_releted_id.length() > 3) {
                                                        int id = Integer.parseInt(str_releted_id.substring(3));
                                                        db.deleteLeadCheckINByLocal(id);
                                                    }
                                                } else if (checkin_data.getStatus().equalsIgnoreCase("Error")) {
                                                    // Error reverts both marks for a later pass.
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                } else if (checkin_data.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    // Invalid Token logs out and leaves the row marked.
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                // Exceptions, a null body or a non-numeric
                                                // coordinate among them, revert both marks.
                                                e.printStackTrace();
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                                            // A failed request reverts both marks.
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    map.put("url", "");
                                    db.revertMasterStatus(map.get("_id"));
                                }
                            }
                        } else if (map.get("releted_id").contains("LCO")) {
                            JSONObject jsonParam = new JSONObject(str_parameter);
                            // Lead check-out reads leadCheckOut and is skipped while it contains
                            // "LeadID":0.
                            String str_CheckOUT = jsonParam.optString("leadCheckOut");
                            if (str_CheckOUT != null && str_CheckOUT.length() > 0 && !str_CheckOUT.contains("\"LeadID\":0")) {
                                map.put("url", "in_process");
                                db.updateMasterStatus(map.get("_id"));
                                try {
                                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(context).leadCheckOut(str_CheckOUT, session.getUserID(), session.getTokenID()), new Callback<CheckInLeadDIO>() {
                                        @Override
                                        public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                                            try {
                                                CheckInLeadDIO checkin_data = response.body();
                                                if (checkin_data.getStatus().equalsIgnoreCase("Success")) {
                                                    checkin_data.getData().setLocalLeadID(db.getLeadLocalID(checkin_data.getData().getLeadID()));
                                                    db.insertCheckINLead(checkin_data.getData(), 1);
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    int id = 0;
                                                    String str_releted_id = map.get("releted_id");
                                                    Log.e("MASTER_ID", "CheckOUT Status==" + str_releted_id);
                                                    // A related id longer than three characters also
                                                    // deletes the local lead check-in row with that ID,
                                                    // for example 9 for "LCO9". The check-in and
                                                    // check-out paths both use this same delete.
                                                    if (str_releted_id.length() > 3) {
                                                        id = Integer.parseInt(str_releted_id.substring(3));
                                                        db.deleteLeadCheckINByLocal(id);
                                                    }
                                                } else if (checkin_data.getStatus().equalsIgnoreCase("Error")) {
                                                    // Error reverts both marks.
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                } else if (checkin_data.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                // Exceptions revert both marks.
                                                e.printStackTrace();
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                                            // A failed request reverts both marks.
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    map.put("url", "");
                                    db.revertMasterStatus(map.get("_id"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Unlike cases 124, 126 and 136, a JSONException at this level also reverts
                    // the in_process marks.
                    e.printStackTrace();
                    map.put("url", "");
                    db.revertMasterStatus(map.get("_id"));
                }
                break;
            // Attendance rows contain ACI for check-in and ACO for check-out. They have no zero-ID
            // check, and a row is marked in_process as soon as its JSON parses. On Success the
            // queue row is deleted and the server attendance ID is recorded against the JSON's
            // local_id. No table is chained from here.
            case 136: // attendance check-in / check-out
                str_parameter = map.get("parameter");
                Log.e("Tag", "MASTER_PARAMETER: " + str_parameter);
                try {
                    if (!map.get("url").equals("in_process")) {
                        if (map.get("releted_id").contains("ACI")) {
                            JSONObject jsonParam = new JSONObject(str_parameter);
                            // A second name for the same JSON object; both names are used
                            // interchangeably below.
                            JSONObject jsonParamCheckIn = jsonParam;
                            // Marked before choosing between the image and plain variants. The
                            // catch at the end of this block reverts the marks if anything fails
                            // while building either request.
                            map.put("url", "in_process");
                            db.updateMasterStatus(map.get("_id"));
                            try {
                                String str_File = "";
                                if (jsonParam.has("File"))
                                    str_File = jsonParam.getString("File");

                                // The stored file path must be longer than five characters to be
                                // attached. "a.jpg", with 5 characters, goes without an image,
                                // while "/a.jpg", with 6, goes with it.
                                if (str_File != null && str_File.length() > 5) {
                                    File file = new File(str_File);
                                    RequestBody attachmentCheckInPart = RequestBody.create(MediaType.parse("image/*"), file);
                                    MultipartBody.Part image_checkin_Body = MultipartBody.Part.createFormData("File", file.getName(), attachmentCheckInPart);

                                    // A missing coordinate makes optDouble return NaN, so the part
                                    // text becomes NaN. Missing int keys send 0, and missing
                                    // string keys send an empty string.
                                    RequestBody Latitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optDouble("Latitude"));
                                    RequestBody Longitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optDouble("Longitude"));
                                    RequestBody TravelAddress = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("travelAddress"));
                                    RequestBody Type = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optInt("Type"));
                                    RequestBody AddressMasterID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("AddressMasterID"));
                                    RequestBody ClientVendorID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optInt("ClientVendorID"));
                                    // IsOpeningKm is sent as 0 in all four attendance calls here.
                                    RequestBody IsOpeningKm = RequestBody.create(MediaType.parse("text/plain"), "0");
                                    RequestBody Is_file = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("Is_File"));
                                    RequestBody CheckInTime = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("checkInTime"));
                                    // The image variant builds both of its time parts from
                                    // checkInTime and sends no attendanceDate part.
                                    RequestBody CheckInLocation_Time = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("checkInTime"));
                                    RequestBody UserName = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                                    // The AppName part carries the session's company ID on these
                                    // attendance calls.
                                    RequestBody AppName = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
                                    RequestBody TokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

                                    try {
                                        // Uses the checkIn overload that takes the image part
                                        // last, after user, company and token.
                                        Call<AttendanceCheckInOutResponse> callAttendance = RetrofitClient.getSalesPro(context).checkIn(Latitude, Longitude, TravelAddress, Type, AddressMasterID, ClientVendorID, IsOpeningKm, Is_file, CheckInLocation_Time, CheckInTime, UserName, AppName, TokenID, image_checkin_Body);
                                        RetrofitAPICommons.enqueue(callAttendance, new Callback<AttendanceCheckInOutResponse>() {
                                            @Override
                                            public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response) {
                                                try {
                                                    AttendanceCheckInOutResponse checkInOUt = response.body();
                                                    if (checkInOUt.getStatus().equalsIgnoreCase("Success")) {
                                                        //remove local id , this has been upload to server
                                                        db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                        //Replace LocalId with Server Attandance ID
                                                        AttendanceCheckInOutData attendanceCheckInOutData = checkInOUt.getData();
                                                        if (attendanceCheckInOutData != null) {
                                                            // The server ID is written against the local_id
                                                            // stored inside the queued JSON, linking the local
                                                            // attendance record to its server copy.
                                                            db.updateAttendanceServerId(attendanceCheckInOutData.getId() + "", jsonParamCheckIn.optString("local_id"));
                                                        }
                                                    } else if (checkInOUt.getStatus().equalsIgnoreCase("Error")) {
                                                        // Error reverts both marks so a later pass retries
                                                        // this attendance row.
                                                        map.put("url", "");
                                                        db.revertMasterStatus(map.get("_id"));
                                                    } else if (checkInOUt.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                        // Invalid Token logs out and leaves the row marked
                                                        // in_process.
                                                        session.logoutUser();
                                                    }
                                                } catch (Exception e) {
                                                    // Exceptions, a null body among them, revert both
                                                    // marks.
                                                    e.printStackTrace();
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<AttendanceCheckInOutResponse> call, Throwable t) {
                                                // Transport failure reverts both marks.
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        map.put("url", "");
                                        db.revertMasterStatus(map.get("_id"));
                                    }
                                } else {
                                    // The plain check-in variant sends the same coordinate and
                                    // address parts, without an image.
                                    RequestBody Latitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optDouble("Latitude"));
                                    RequestBody Longitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optDouble("Longitude"));
                                    RequestBody TravelAddress = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("travelAddress"));
                                    RequestBody Type = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optInt("Type"));
                                    RequestBody AddressMasterID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("AddressMasterID"));
                                    RequestBody ClientVendorID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optInt("ClientVendorID"));
                                    RequestBody IsOpeningKm = RequestBody.create(MediaType.parse("text/plain"), "0");
                                    RequestBody Is_file = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("Is_File"));
                                    RequestBody CheckInTime = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("checkInTime"));
                                    // The plain variant sends attendanceDate in the position where
                                    // the image variant sends its second copy of checkInTime.
                                    RequestBody AttendanceDate = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("attendanceDate"));
                                    RequestBody UserName = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                                    RequestBody AppName = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
                                    RequestBody TokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

                                    try {
                                        // Uses the overload without an image part. CheckInTime and
                                        // AttendanceDate are placed where the image variant passes
                                        // its two time parts.
                                        Call<AttendanceCheckInOutResponse> callAttendance = RetrofitClient.getSalesPro(context).checkIn(Latitude, Longitude, TravelAddress, Type, AddressMasterID, ClientVendorID, IsOpeningKm, Is_file, CheckInTime, AttendanceDate, UserName, AppName, TokenID);
                                        RetrofitAPICommons.enqueue(callAttendance, new Callback<AttendanceCheckInOutResponse>() {
                                            @Override
                                            public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response) {
                                                try {
                                                    AttendanceCheckInOutResponse checkInOUt = response.body();
                                                    if (checkInOUt.getStatus().equalsIgnoreCase("Success")) {
                                                        //remove local id , this has been upload to server
                                                        db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                        //Replace LocalId with Server Attandance ID
                                                        AttendanceCheckInOutData attendanceCheckInOutData = checkInOUt.getData();
                                                        if (attendanceCheckInOutData != null) {
                                                            // The same local_id-based write of the server ID as
                                                            // in the image variant.
                                                            db.updateAttendanceServerId(attendanceCheckInOutData.getId() + "", jsonParamCheckIn.optString("local_id"));
                                                        }
                                                    } else if (checkInOUt.getStatus().equalsIgnoreCase("Error")) {
                                                        map.put("url", "");
                                                        db.revertMasterStatus(map.get("_id"));
                                                    } else if (checkInOUt.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                        session.logoutUser();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<AttendanceCheckInOutResponse> call, Throwable t) {
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        map.put("url", "");
                                        db.revertMasterStatus(map.get("_id"));
                                    }
                                }
                            } catch (Exception e) {
                                // Anything thrown while preparing either check-in request reverts
                                // both marks set above.
                                e.printStackTrace();
                                map.put("url", "");
                                db.revertMasterStatus(map.get("_id"));
                            }
                        } else if (map.get("releted_id").contains("ACO")) {
                            // Check-out mirrors check-in but goes through checkOut. Both of its
                            // variants send checkOutTime and attendanceDate.
                            JSONObject jsonParam = new JSONObject(str_parameter);
                            JSONObject jsonParamCheckIn = jsonParam;
                            map.put("url", "in_process");
                            db.updateMasterStatus(map.get("_id"));
                            try {
                                String str_File = "";
                                if (jsonParam.has("File"))
                                    str_File = jsonParam.getString("File");

                                // Uses the same five-character threshold for attaching the stored
                                // file.
                                if (str_File != null && str_File.length() > 5) {
                                    File file = new File(str_File);
                                    RequestBody attachmentCheckInPart = RequestBody.create(MediaType.parse("image/*"), file);
                                    MultipartBody.Part image_checkin_Body = MultipartBody.Part.createFormData("File", file.getName(), attachmentCheckInPart);

                                    RequestBody Latitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optDouble("Latitude"));
                                    RequestBody Longitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optDouble("Longitude"));
                                    RequestBody TravelAddress = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("travelAddress"));
                                    RequestBody Type = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optInt("Type"));
                                    RequestBody AddressMasterID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("AddressMasterID"));
                                    RequestBody ClientVendorID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optInt("ClientVendorID"));
                                    RequestBody IsOpeningKm = RequestBody.create(MediaType.parse("text/plain"), "0");
                                    RequestBody Is_file = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("Is_File"));
                                    RequestBody CheckOutTime = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("checkOutTime"));
                                    RequestBody AttendanceDate = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("attendanceDate"));
                                    RequestBody UserName = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                                    RequestBody AppName = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
                                    RequestBody TokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

                                    try {
                                        // Same part order as the image check-in, with the
                                        // check-out time and attendance date in the time slots.
                                        Call<AttendanceCheckInOutResponse> callAttendance = RetrofitClient.getSalesPro(context).checkOut(Latitude, Longitude, TravelAddress, Type, AddressMasterID, ClientVendorID, IsOpeningKm, Is_file, CheckOutTime, AttendanceDate, UserName, AppName, TokenID, image_checkin_Body);
                                        RetrofitAPICommons.enqueue(callAttendance, new Callback<AttendanceCheckInOutResponse>() {
                                            @Override
                                            public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response) {
                                                try {
                                                    AttendanceCheckInOutResponse checkInOUt = response.body();
                                                    if (checkInOUt.getStatus().equalsIgnoreCase("Success")) {
                                                        //remove local id , this has been upload to server
                                                        db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                        //Replace LocalId with Server Attandance ID
                                                        AttendanceCheckInOutData attendanceCheckInOutData = checkInOUt.getData();
                                                        if (attendanceCheckInOutData != null) {
                                                            // Records the server ID against the local_id from
                                                            // the queued JSON.
                                                            db.updateAttendanceServerId(attendanceCheckInOutData.getId() + "", jsonParamCheckIn.optString("local_id"));
                                                        }
                                                    } else if (checkInOUt.getStatus().equalsIgnoreCase("Error")) {
                                                        map.put("url", "");
                                                        db.revertMasterStatus(map.get("_id"));
                                                    } else if (checkInOUt.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                        session.logoutUser();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<AttendanceCheckInOutResponse> call, Throwable t) {
                                                // A failed image check-out reverts both marks.
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        map.put("url", "");
                                        db.revertMasterStatus(map.get("_id"));
                                    }
                                } else {
                                    RequestBody Latitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optDouble("Latitude"));
                                    RequestBody Longitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optDouble("Longitude"));
                                    RequestBody TravelAddress = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("travelAddress"));
                                    RequestBody Type = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optInt("Type"));
                                    RequestBody AddressMasterID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("AddressMasterID"));
                                    RequestBody ClientVendorID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optInt("ClientVendorID"));
                                    RequestBody IsOpeningKm = RequestBody.create(MediaType.parse("text/plain"), "0");
                                    RequestBody Is_file = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("Is_File"));
                                    RequestBody CheckOutTime = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("checkOutTime"));
                                    RequestBody AttendanceDate = RequestBody.create(MediaType.parse("text/plain"), "" + jsonParamCheckIn.optString("attendanceDate"));
                                    RequestBody UserName = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                                    RequestBody AppName = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
                                    RequestBody TokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

                                    try {
                                        // Plain check-out without an image part.
                                        Call<AttendanceCheckInOutResponse> callAttendance = RetrofitClient.getSalesPro(context).checkOut(Latitude, Longitude, TravelAddress, Type, AddressMasterID, ClientVendorID, IsOpeningKm, Is_file, CheckOutTime, AttendanceDate, UserName, AppName, TokenID);
                                        RetrofitAPICommons.enqueue(callAttendance, new Callback<AttendanceCheckInOutResponse>() {
                                            @Override
                                            public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response) {
                                                try {
                                                    AttendanceCheckInOutResponse resp = response.body();
                                                    if (resp.getStatus().equalsIgnoreCase("Success")) {
                                                        //remove local id , this has been upload to server
                                                        db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                        //Replace LocalId with Server Attandance ID
                                                        AttendanceCheckInOutData data = resp.getData();
                                                        if (data != null) {
                                                            // Records the server ID against the local_id from
                                                            // the queued JSON, as in the other attendance
                                                            // callbacks.
                                                            db.updateAttendanceServerId(data.getId() + "", jsonParamCheckIn.optString("local_id"));
                                                        }
                                                    } else if (resp.getStatus().equalsIgnoreCase("Error")) {
                                                        map.put("url", "");
                                                        db.revertMasterStatus(map.get("_id"));
                                                    } else if (resp.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                        session.logoutUser();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<AttendanceCheckInOutResponse> call, Throwable t) {
                                                // A failed plain check-out reverts both marks.
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        map.put("url", "");
                                        db.revertMasterStatus(map.get("_id"));
                                    }
                                }
                            } catch (Exception e) {
                                // Anything thrown while preparing either check-out request reverts
                                // both marks.
                                e.printStackTrace();
                                map.put("url", "");
                                db.revertMasterStatus(map.get("_id"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException here comes from parsing before the marks are set, so the row
                    // is left as it was and is tried again on a later pass.
                    e.printStackTrace();
                }
                break;


        }
    }

    /**
     * Sends a visit check-in approval request. It is called from case 126 for roles above 6 when
     * the check-in status ID is 0, with the server check-in ID, the visit ID, the user, the
     * company and the coordinates. A Success answer starts a whole new sendData pass. Error,
     * failure and thrown exceptions end quietly, and Invalid Token logs out.
     */
    private void visitCheckInApproval(int ID, int VisitID, double latitude, double longitude) {
        try {
            JSONObject object = new JSONObject();
            object.put("VisitID", VisitID);
            object.put("ID", ID);
            object.put("CreatedBy", session.getUserID());
            object.put("CompanyID", session.getCompanyID());
            object.put("Lattitude", latitude);
            object.put("Longitude", longitude);
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(context).visitCheckInSendApproval(object.toString(), session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    // body() is null for non-2xx responses, and such a response is ignored.
                    SuccessResult successResult = response.body();
                    if (successResult == null)
                        return;
                    // sendData rescans every queue table. In cases 124 to 136, any row whose url
                    // still reads in_process is skipped by its check.
                    if (successResult.getStatus().equalsIgnoreCase("Success"))
                        sendData();
                    else if (successResult.getStatus().equalsIgnoreCase("Error")) {
                    } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from case 126 for roles 6 and below. It sets the check-in with server ID ID to
     * CheckInCheckOutStatusID 1 and StatusID 2, sending company and user. On Success it verifies
     * the customer address using the check-in coordinates.
     */
    private void updateCheckIn(int visitID, int ID, String lattitude, String longitude, int customerID, int addressID) {
        try {
            JSONObject object = new JSONObject();
            object.put("VisitID", visitID);
            object.put("ID", ID);
            object.put("CheckInCheckOutStatusID", 1);
            object.put("StatusID", 2);
            object.put("CompanyID", session.getCompanyID());
            object.put("CreatedBy", session.getUserID());
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(context).updateCheckIn(object.toString(), session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    CheckInDIO checkin_data = response.body();
                    // A null body from a non-2xx answer ends here, so the address is not verified
                    // and no new pass starts.
                    if (checkin_data == null)
                        return;
                    // Only Success continues to address verification. Error and transport failure
                    // end quietly, and Invalid Token logs out.
                    if (checkin_data.getStatus().equalsIgnoreCase("Success")) {
                        verifyAddressLatLong(customerID, addressID, lattitude, longitude);
                    } else if (checkin_data.getStatus().equalsIgnoreCase("Error")) {
                    } else if (checkin_data.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to confirm the given coordinates for a customer's address. On Success the
     * same coordinates are written to the local address, and a new sendData pass starts. Both
     * updateCheckIn and updateLeadCheckIn call it, with the coordinates as the strings received
     * from the check-in response.
     */
    private void verifyAddressLatLong(final int customerID, final int addressID, final String lattitude, final String longitude) {
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(context).verifyAddressLatLong(customerID, addressID, lattitude, longitude, session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    SuccessResult successResult = response.body();
                    if (successResult == null)
                        return;
                    if (successResult.getStatus().equalsIgnoreCase("Success")) {
                        // The local address changes only after the server accepts, so the local
                        // and server copies keep the same coordinates.
                        db.verifyAddressDetail(customerID, addressID, lattitude, longitude);
                        sendData();
                    } else if (successResult.getStatus().equalsIgnoreCase("Error")) {
                    } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lead counterpart of visitCheckInApproval, sending LeadID in place of VisitID. It is called
     * from case 128 for roles above 6, and a Success answer starts another sendData pass.
     */
    private void leadCheckInApproval(int ID, int leadID, double latitude, double longitude) {
        try {
            JSONObject object = new JSONObject();
            object.put("LeadID", leadID);
            object.put("ID", ID);
            object.put("CreatedBy", session.getUserID());
            object.put("CompanyID", session.getCompanyID());
            object.put("Lattitude", latitude);
            object.put("Longitude", longitude);
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(context).leadCheckInSendApproval(object.toString(), session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    SuccessResult successResult = response.body();
                    if (successResult == null)
                        return;
                    if (successResult.getStatus().equalsIgnoreCase("Success"))
                        sendData();
                    else if (successResult.getStatus().equalsIgnoreCase("Error")) {
                    } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lead counterpart of updateCheckIn, with the same status values 1 and 2. Unlike
     * updateCheckIn, its payload has no CompanyID or CreatedBy. On Success it verifies the address
     * named by the queued lead check-in JSON.
     */
    private void updateLeadCheckIn(int leadID, int ID, String lattitude, String longitude, int customerID, int addressID) {
        try {
            JSONObject object = new JSONObject();
            object.put("LeadID", leadID);
            object.put("ID", ID);
            object.put("CheckInCheckOutStatusID", 1);
            object.put("StatusID", 2);
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(context).updateLeadCheckIn(object.toString(), session.getUserID(), session.getTokenID()), new Callback<CheckInLeadDIO>() {
                @Override
                public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                    CheckInLeadDIO checkin_data = response.body();
                    // A null body ends here without verification.
                    if (checkin_data == null)
                        return;
                    if (checkin_data.getStatus().equalsIgnoreCase("Success")) {
                        verifyAddressLatLong(customerID, addressID, lattitude, longitude);
                    } else if (checkin_data.getStatus().equalsIgnoreCase("Error")) {
                    } else if (checkin_data.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
