/*
 * Pushes locally stored visit, lead, attendance and activity records to the server from an Android
 * Service, and runs chains of check-in requests. Each check-in method builds its request from its
 * arguments plus the static session's user ID, company ID and token, then enqueues a Retrofit
 * call. The callback either moves to the next step or logs the user out when the status is
 * "Invalid Token". updateCheckIn and updateLeadCheckIn both lead into verifyAddressLatLong, which
 * saves the confirmed coordinates through db and then calls sendData, as the two approval methods
 * also do. sendFailEntryData reads pending rows from db table by table and hands each row to
 * sendDataToServer.
 */
package bigbang.mobapp.supersales.synchro;
import android.app.Service;
import android.util.Log;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncService extends Service {
    /**
     * Tag for the summary log line in sendFailEntryData; the per-row log lines use the fixed tag
     * "SendData" instead.
     */
    private String TAG = SyncService.class.getSimpleName();


    /**
     * Static, so every instance and every callback shares one session. All request methods read
     * the user ID, company ID and token from it, so it must be non-null before any of them runs.
     */
    public static SessionManager session;
    /**
     * Read by verifyAddressLatLong's callback and by every step of sendFailEntryData, so it must
     * be set before either is used.
     */
    private DatabaseHandler db;

    /**
     * The ID comes before visitID here, which is the reverse of updateCheckIn's order, so callers
     * must match each signature. On a Success status it calls sendData only if UIUtils reports the
     * service online when the callback runs.
     */
    private void visitCheckInApproval(int id, int visitID, double latitude, double longitude) {
        try {
            JSONObject object = new JSONObject();
            object.put("VisitID", visitID);
            object.put("ID", id);
            object.put("CreatedBy", session.getUserID());
            object.put("CompanyID", session.getCompanyID());
            // JSONObject.put throws JSONException for a NaN or infinite double. The catch below
            // takes it and no request is enqueued.
            object.put("Lattitude", latitude);
            object.put("Longitude", longitude);
            // enqueue returns at once and the callback runs later. The surrounding try/catch
            // covers only building the body and enqueueing, not anything inside onResponse.
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                    .visitCheckInSendApproval(object.toString(), session.getUserID(), session.getTokenID()),
                    new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    SuccessResult result = response.body();
                    // The status match ignores case, so "SUCCESS" or "success" continues the chain
                    // exactly as "Success" does.
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        if (UIUtils.isOnline(SyncService.this))
                            SyncService.this.sendData();
                    } else if (!result.getStatus().equalsIgnoreCase("Error")
                            && result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // Reached only when the status equals "Invalid Token" ignoring case;
                        // "Error" or any other status falls through and nothing happens.
                        SyncService.session.logoutUser();
                    }
                }

                // Network or conversion failures end here with no retry and no follow-up call, so
                // the chain stops at this step.
                @Override
                public void onFailure(Call<SuccessResult> call, Throwable e) {
                }
            });
        } catch (Exception e) {
            // Catches JSON building and enqueue errors only; the method then returns without
            // sending anything.
            e.printStackTrace();
        }
    }

    /**
     * lat and lng are not put in the JSON body. The anonymous callback captures them, together
     * with customerID and addressID, and passes them on to verifyAddressLatLong once the server
     * answers Success.
     */
    private void updateCheckIn(int visitID, int id, String lat, String lng, int customerID, int addressID) {
        try {
            JSONObject object = new JSONObject();
            object.put("VisitID", visitID);
            object.put("ID", id);
            // These two IDs are always sent as 1 and 2, whatever arguments are passed.
            object.put("CheckInCheckOutStatusID", 1);
            object.put("StatusID", 2);
            object.put("CompanyID", session.getCompanyID());
            object.put("CreatedBy", session.getUserID());
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                    .updateCheckIn(object.toString(), session.getUserID(), session.getTokenID()),
                    new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    CheckInDIO dio = response.body();
                    if (dio.getStatus().equalsIgnoreCase("Success")) {
                        // Only a Success status reaches address verification; sendData is not
                        // called directly from this callback but runs later, at the end of the
                        // verification chain.
                        SyncService.this.verifyAddressLatLong(customerID, addressID, lat, lng);
                    } else if (!dio.getStatus().equalsIgnoreCase("Error")
                            && dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                        SyncService.session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent through the common service rather than SalesPro, with the values passed as separate
     * call arguments instead of a JSON body. Both updateCheckIn and updateLeadCheckIn arrive here.
     */
    private void verifyAddressLatLong(int customerID, int addressID, String lat, String lng) {
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext())
                    .verifyAddressLatLong(customerID, addressID, lat, lng, session.getUserID(), session.getTokenID()),
                    new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    SuccessResult result = response.body();
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        // Store the verified location locally before continuing the sync
                        SyncService.this.db.verifyAddressDetail(customerID, addressID, lat, lng);
                        // The online check comes after the local save, so the verified coordinates
                        // are stored even when sendData is then skipped.
                        if (UIUtils.isOnline(SyncService.this))
                            SyncService.this.sendData();
                    } else if (!result.getStatus().equalsIgnoreCase("Error")
                            && result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        SyncService.session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as visitCheckInApproval, with the key "LeadID" in place of "VisitID"; on Success
     * it calls sendData only when online.
     */
    private void leadCheckInApproval(int id, int leadID, double latitude, double longitude) {
        try {
            JSONObject object = new JSONObject();
            object.put("LeadID", leadID);
            object.put("ID", id);
            object.put("CreatedBy", session.getUserID());
            object.put("CompanyID", session.getCompanyID());
            object.put("Lattitude", latitude);
            object.put("Longitude", longitude);
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                    .leadCheckInSendApproval(object.toString(), session.getUserID(), session.getTokenID()),
                    new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    SuccessResult result = response.body();
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        if (UIUtils.isOnline(SyncService.this))
                            SyncService.this.sendData();
                    } else if (!result.getStatus().equalsIgnoreCase("Error")
                            && result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        SyncService.session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body carries only the lead ID, the row ID and the two fixed status values; session
     * supplies only the user ID and token passed as call arguments.
     */
    private void updateLeadCheckIn(int leadID, int id, String lat, String lng, int customerID, int addressID) {
        try {
            JSONObject object = new JSONObject();
            object.put("LeadID", leadID);
            object.put("ID", id);
            object.put("CheckInCheckOutStatusID", 1);
            object.put("StatusID", 2);
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                    .updateLeadCheckIn(object.toString(), session.getUserID(), session.getTokenID()),
                    new Callback<CheckInLeadDIO>() {
                @Override
                public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                    CheckInLeadDIO dio = response.body();
                    if (dio.getStatus().equalsIgnoreCase("Success")) {
                        // Leads reuse the visit verification step, so a successful lead check-in
                        // also saves the address locally and then calls sendData.
                        SyncService.this.verifyAddressLatLong(customerID, addressID, lat, lng);
                    } else if (!dio.getStatus().equalsIgnoreCase("Error")
                            && dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                        SyncService.session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<CheckInLeadDIO> call, Throwable e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three independent groups run on each call: the visit chain, then the attendance and lead
     * check-in/out tables, then the activity chain. Each row of a non-empty table is passed to
     * sendDataToServer in list order. When every table is empty, nothing is sent.
     */
    private void sendFailEntryData() {
        Log.e(TAG, "FailEntryReceiver sendData");
        ArrayList<HashMap<String, String>> toMasterCustomer = db.getTOMasterCustomer();
        // In the visit chain a table is read only if every earlier table returned no rows. For
        // example, with 2 customer rows and 5 visit rows, this call sends only the 2 customer
        // rows; the visit rows wait for a call where the customer table is empty.
        if (toMasterCustomer.size() > 0) {
            for (int i = 0; i < toMasterCustomer.size(); i++) {
                Log.e("SendData", toMasterCustomer.get(i).toString());
                // The flag is true only for the final row of each list. For 3 rows the calls get
                // false, false, true, and a single row gets true.
                if (i == toMasterCustomer.size() - 1)
                    sendDataToServer(toMasterCustomer.get(i), true);
                else
                    sendDataToServer(toMasterCustomer.get(i), false);
            }
        } else {
            ArrayList<HashMap<String, String>> toMasterVisit = db.getTOMasterVisit();
            if (toMasterVisit.size() > 0) {
                for (int i = 0; i < toMasterVisit.size(); i++) {
                    Log.e("SendData", toMasterVisit.get(i).toString());
                    if (i == toMasterVisit.size() - 1)
                        sendDataToServer(toMasterVisit.get(i), true);
                    else
                        sendDataToServer(toMasterVisit.get(i), false);
                }
            } else {
                ArrayList<HashMap<String, String>> toMasterVisitCheckInOut = db.getTOMasterVisitCheckInOut();
                if (toMasterVisitCheckInOut.size() > 0) {
                    for (int i = 0; i < toMasterVisitCheckInOut.size(); i++) {
                        Log.e("SendData", toMasterVisitCheckInOut.get(i).toString());
                        if (i == toMasterVisitCheckInOut.size() - 1)
                            sendDataToServer(toMasterVisitCheckInOut.get(i), true);
                        else
                            sendDataToServer(toMasterVisitCheckInOut.get(i), false);
                    }
                } else {
                    ArrayList<HashMap<String, String>> toMasterVisitReport = db.getTOMasterVisitReport();
                    if (toMasterVisitReport.size() > 0) {
                        for (int i = 0; i < toMasterVisitReport.size(); i++) {
                            Log.e("SendData", toMasterVisitReport.get(i).toString());
                            if (i == toMasterVisitReport.size() - 1)
                                sendDataToServer(toMasterVisitReport.get(i), true);
                            else
                                sendDataToServer(toMasterVisitReport.get(i), false);
                        }
                    } else {
                        ArrayList<HashMap<String, String>> toMasterVisitPicture = db.getTOMasterVisitPicture();
                        if (toMasterVisitPicture.size() > 0) {
                            for (int i = 0; i < toMasterVisitPicture.size(); i++) {
                                Log.e("SendData", toMasterVisitPicture.get(i).toString());
                                if (i == toMasterVisitPicture.size() - 1)
                                    sendDataToServer(toMasterVisitPicture.get(i), true);
                                else
                                    sendDataToServer(toMasterVisitPicture.get(i), false);
                            }
                        }
                    }
                }
            }

        }
        // Attendance rows are checked on every call, whatever the visit chain did above.
        ArrayList<HashMap<String, String>> toMasterAttendance = db.getTOMasterAttendance();
        if (toMasterAttendance.size() > 0) {
            for (int i = 0; i < toMasterAttendance.size(); i++) {
                Log.e("SendData", toMasterAttendance.get(i).toString());
                if (i == toMasterAttendance.size() - 1)
                    sendDataToServer(toMasterAttendance.get(i), true);
                else
                    sendDataToServer(toMasterAttendance.get(i), false);
            }
        }
        // Lead check-in/out rows are also independent of both chains and are sent whenever
        // present.
        ArrayList<HashMap<String, String>> toMasterLeadCheckInOut = db.getTOMasterLeadCheckInOut();
        if (toMasterLeadCheckInOut.size() > 0) {
            for (int i = 0; i < toMasterLeadCheckInOut.size(); i++) {
                Log.e("SendData", toMasterLeadCheckInOut.get(i).toString());
                if (i == toMasterLeadCheckInOut.size() - 1)
                    sendDataToServer(toMasterLeadCheckInOut.get(i), true);
                else
                    sendDataToServer(toMasterLeadCheckInOut.get(i), false);
            }
        }


        // A second gated chain: activity rows first, then activity check-in/check-out rows only if
        // there are no activity rows, then activity report rows only if both earlier tables were
        // empty.
        ArrayList<HashMap<String, String>> toMasterActivity = db.getTOMasterActivity();
        if (toMasterActivity.size() > 0) {
            for (int i = 0; i < toMasterActivity.size(); i++) {
                Log.e("SendData", toMasterActivity.get(i).toString());
                if (i == toMasterActivity.size() - 1)
                    sendDataToServer(toMasterActivity.get(i), true);
                else
                    sendDataToServer(toMasterActivity.get(i), false);
            }
        } else {
            // Read only when the activity table returned no rows.
            ArrayList<HashMap<String, String>> toMasterActivityCheckInCheckOut = db.getTOMasterActivityCheckInCheckOut();
            if (toMasterActivityCheckInCheckOut.size() > 0) {
                for (int i = 0; i < toMasterActivityCheckInCheckOut.size(); i++) {
                    Log.e("SendData", toMasterActivityCheckInCheckOut.get(i).toString());
                    if (i == toMasterActivityCheckInCheckOut.size() - 1)
                        sendDataToServer(toMasterActivityCheckInCheckOut.get(i), true);
                    else
                        sendDataToServer(toMasterActivityCheckInCheckOut.get(i), false);
                }
            } else {
                // Last step of the activity chain, reached only when both earlier activity tables
                // are empty.
                ArrayList<HashMap<String, String>> toMasterActivityReport = db.getTOMasterActivityReport();
                if (toMasterActivityReport.size() > 0) {
                    for (int i = 0; i < toMasterActivityReport.size(); i++) {
                        Log.e("SendData", toMasterActivityReport.get(i).toString());
                        if (i == toMasterActivityReport.size() - 1)
                            sendDataToServer(toMasterActivityReport.get(i), true);
                        else
                            sendDataToServer(toMasterActivityReport.get(i), false);
                    }
                }
            }

        }
    }


}
