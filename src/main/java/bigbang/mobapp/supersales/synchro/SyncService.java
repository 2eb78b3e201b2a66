package bigbang.mobapp.supersales.synchro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;
import bigbang.mobapp.supersales.BaseActivity;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.ActivityCheckInDIO;
import bigbang.mobapp.supersales.results.AddActivityResult;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.AttendanceCheckInOutData;
import bigbang.mobapp.supersales.results.AttendanceCheckInOutResponse;
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorDetail;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.GetContactResult;
import bigbang.mobapp.supersales.results.NotificationDetail;
import bigbang.mobapp.supersales.results.NotificationResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TrackingHistoryData;
import bigbang.mobapp.supersales.results.UploadPictureResult;
import bigbang.mobapp.supersales.results.VisitData;
import bigbang.mobapp.supersales.results.VisitStatusData;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An Android Service whose sync work runs through sendDataToServer. The method calls itself again
 * from inside network callbacks, so one first call can walk through several queue stages one after
 * another.
 */
public class SyncService extends Service {

	public static final String BROADCAST_SYNC_DATA = "bigbang.mobapp.supersales.synchro.SyncService";
	/**
	 * Static, so every instance and every callback shares one session. All request methods read
	 * the user ID, company ID and token from it, so it must be non-null before any of them runs.
	 *
	 * Static, so a single session supplies the user, token, company and role values that every
	 * branch reads at request time. It also receives logoutUser whenever the server answers
	 * Invalid Token.
	 */
	public static SessionManager session;
	ConnectionDetector cd;
	/**
	 * Read by verifyAddressLatLong's callback and by every step of sendFailEntryData, so it must
	 * be set before either is used.
	 *
	 * Database handle used by almost every path to flag, revert, delete, insert and read queued
	 * rows. It must be set before sendDataToServer runs, because nearly every branch and callback
	 * dereferences it without a null test.
	 */
	private DatabaseHandler db;
	private AdvanceSetting setting;
	private Timer timer = new Timer();
	private long delayTime = 4000;
	/**
	 * Tag for the summary log line in sendFailEntryData; the per-row log lines use the fixed tag
	 * "SendData" instead.
	 *
	 * Passed only to the attendance and visit-picture log calls; the other log calls pass the
	 * literal service name instead.
	 */
	private String TAG = "SyncService";
	int count = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e(TAG, "SyncService onCreate");
		db = DatabaseHandler.getInstance(this);
		session = new SessionManager(getApplicationContext());
		setting = session.getAdvanceSettings();
		cd = new ConnectionDetector(this);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		Log.e(TAG, "SyncService onStartCommand intent: " + intent);

		try {

			timer.schedule(new TimerTask() {
				@Override
				public void run() {

					if (session.getUserID() > 0 && session.isLoggedIn() && cd.isConnectingToInternet()) {
						UIUtils.appendLogCsv("SyncService", "onStartCommand",
								"call this method with count = " + count++, UIUtils.getCurrentTime(),
								getApplicationContext());
						// "send_local" only pulls notifications, without uploading local data
						if (intent != null && intent.hasExtra("send_local")) {
							getAllNotification();
						} else {
							getAllNotification();
							sendData();
							sendFailEntryData();
							sendTrackingData();
							session.setSyncRequire(false);
						}
					}
				}
			}, delayTime);

		} catch (Exception e) {
			Log.e(TAG, "" + e);

		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void getAllNotification() {
		Log.e(TAG, "SyncService getAllNotification");
		Log.e(TAG,"Last Sync Time=="+session.getLastSyncTime());
		try {
			RetrofitAPICommons.enqueue(RetrofitClient.getCommonServiceLongTask(getApplicationContext())
							.getNotifications("19,24,25,27,28,29,30,31,32,42,43,44,47,48,50,51,52,53,86,57,58,61,62,78,79,80,83,101,102,103,104,105,106,107,108,109,110,111,112,113,114,115,116,117,118,119,120,121,122,123,124,125,126,127,128,131,132,133,134,135,136,137,138,139,140,142,143,144,145,146,147,151,152,153,81,82,75,154,155,163,164,167,168,165,166,169,170,171,172,173,174,180,150,183,184,185,186",
									"SalesPro",session.getUserID(),session.getLastSyncTime(),session.getCompanyID(),session.getTokenID()), new Callback<NotificationResult>() {
				@Override
				public void onResponse(Call<NotificationResult> call, Response<NotificationResult> resultResponse) {
					NotificationResult notificationResult = resultResponse.body();
					try {
						if (notificationResult.getStatus().equalsIgnoreCase("Success")) {
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
							simpleDateFormat.format(Calendar.getInstance().getTime());
							Log.e("Sync Service","last Sync Time=="+notificationResult.getLastSynchTime());
							session.setLastSyncTime(notificationResult.getLastSynchTime());
							ArrayList<NotificationDetail> nd=notificationResult.getData();
							if(nd!=null && nd.size()>0){
								for (int i = 0; i < nd.size(); i++) {
									NotificationDetail detail = nd.get(i);
									callAPI(detail);
								}
								sendBroadcastToSync(nd.size());
							}else{
								sendBroadcastToSync(0);
							}
						} else if (notificationResult.getStatus().equalsIgnoreCase("Invalid Token")) {

							session.logoutUser();

						}else{
							sendBroadcastToSync(0);
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}

				@Override
				public void onFailure(Call<NotificationResult> call, Throwable t) {
					t.printStackTrace();
					sendBroadcastToSync(0);
				}
			});
		} catch (Exception e) {
			sendBroadcastToSync(0);

		}

	}

	/**
	 * Brings the local data in step with one notification. A visit notification (type 124, not an
	 * activity visit) stores the visit it names, and its customer when that is not stored yet; a
	 * visit re-assigned away (VTA or VTR with assignee status 3) is deleted instead. Reminders are
	 * set by the screens that list the notifications.
	 */
	private void callAPI(NotificationDetail detail) {
		try {
			if (detail.getType() != 124 || detail.getData().getVisitTypeID() == 2) {
				return;
			}
			String transactionID = detail.getTransactionID();
			boolean isAssignment = transactionID.contains("VTA") || transactionID.contains("VTR");
			if (isAssignment && detail.getData().getAssigneeStatus() == 3) {
				db.deleteVisitData(detail.getOnlyID());
				return;
			}
			if (!isAssignment && !transactionID.contains("VTO") && !transactionID.contains("VTU") && !transactionID.contains("VUS")) {
				return;
			}
			JSONObject object = new JSONObject();
			object.put("ID", detail.getOnlyID());
			object.put("CreatedBy", session.getUserID());
			object.put("CompanyID", session.getCompanyID());
			RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getPlannedVisits(object.toString(),
					session.getUserID(), session.getTokenID()), new Callback<PlannedVisitListDIO>() {
				@Override
				public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
					PlannedVisitListDIO result = response.body();
					if (result != null) {
						if (result.getStatus().equalsIgnoreCase("Success")) {
							ArrayList<PlannedVisitData> visits = result.getData();
							if (visits != null && visits.size() > 0) {
								db.insertVisits(visits, false);
								if (!db.isCustomerMapped(visits.get(0).getCustomerID())) {
									db.insertCustomersDetail(visits.get(0).getCustomerDetails());
								}
							}
						} else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
							session.logoutUser();
						}
					}
				}

				@Override
				public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
					t.printStackTrace();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendData() {
		Log.e(TAG, "SyncService sendData");
		ArrayList<HashMap<String, String>> values = db.getOfflineMaster();
		if(values!=null && values.size()>0){
			for(int i=0;i<values.size();i++){
				Log.e("SendData",values.get(i).toString());
				sendDataToServer(values.get(i), i == values.size() - 1);
			}
		}
		else{
			UIUtils.appendLogCsv(TAG,"sendData","method not call",UIUtils.getCurrentTime(),getApplicationContext());
		}

	}

	// Uploads stored tracking entries one by one and deletes each one the server accepted
	private void sendTrackingData() {
		try {
			if (!UIUtils.isOnline(this))
				return;
			ArrayList<TrackingHistoryData> trackingOfflineData = db.getTrackingOfflineData();
			for (int i = 0; i < trackingOfflineData.size(); i++) {
				TrackingHistoryData data = trackingOfflineData.get(i);
				try {
					UIUtils.appendLogCsv(TAG, "directCallAPIWithoutAsync", "API Called",
							UIUtils.getCurrentTime(), session.getLatitude() + ", " + session.getLongitude(),
							getApplicationContext());
					JSONObject object = new JSONObject();
					object.put("date", "" + data.getTime());
					object.put("latitude", "" + data.getLatitude());
					object.put("longitude", "" + data.getLongitude());
					object.put("location", data.getLocation());
					object.put("isGPSOn", data.getGPSOn());
					object.put("isMockLocation", "" + data.getMockLocation());
					List<NameValuePair> list = new ArrayList<>(2);
					list.add(new BasicNameValuePair("JSON", object.toString()));
					UIUtils.appendLogCsv(TAG, "directCallAPIWithoutAsync",
							"Req passed to server: " + object.toString(), UIUtils.getCurrentTime(),
							session.getLatitude() + ", " + session.getLongitude(), getApplicationContext());
					Log.e("params1", ">>" + list);
					String s = makeServiceCall("https://sync-host.example:8080/salesproprod/updateUserLocation", 2, list,
							this);
					UIUtils.appendLogCsv(TAG, "directCallAPIWithoutAsync", "Response From Server: " + s,
							UIUtils.getCurrentTime(), session.getLatitude() + ", " + session.getLongitude(),
							getApplicationContext());
					Log.e("response", ">>" + s);
					if ((s != null && !s.equals(""))
							&& new JSONObject(s).getString("status").equalsIgnoreCase("Success")) {
						db.deleteOfflineTrackingData(data.getTime());
					}
					if (new JSONObject(s).getString("status").equalsIgnoreCase("Success")) {
						UIUtils.appendLogCsv(TAG, "directCallAPIWithoutAsync",
								"Successfully trackig entry uploaded on server", UIUtils.getCurrentTime(),
								session.getLatitude() + ", " + session.getLongitude(), getApplicationContext());
					}
				} catch (Exception e) {
					UIUtils.appendLogCsv(TAG, "directCallAPIWithoutAsync",
							"Exception TRACKING directCallAPIWithoutAsync() : " + e.getMessage(),
							UIUtils.getCurrentTime(), session.getLatitude() + ", " + session.getLongitude(),
							getApplicationContext());
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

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
                    if (result == null)
                        return;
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
                    if (dio == null)
                        return;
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
                    if (result == null)
                        return;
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
                    if (result == null)
                        return;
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
                    if (dio == null)
                        return;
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

    /*
     * Uploads queued local records to the server one row at a time. sendDataToServer picks a branch
     * from the row's type and its releted_id marker, then posts the row's stored JSON through the
     * Retrofit clients. Most branches flag the row in_process in the map and the database before a
     * request. Success stores the server copy locally and deletes the row, while Error, failure or an
     * exception clear the flag so a later pass retries it. Only the row sent with lastdata true reads
     * the next queue query once answered and feeds every row back in, so stages run as a chain sharing
     * db and the static session.
     */

    /**
     * Sends one queued row and, when lastdata is true, continues with the next stage once it is
     * answered. The map must carry type as a decimal string, parameter as JSON text, url as the
     * status marker, releted_id as a marker plus local number, and _id as a numeric row key; some
     * branches also read Local_ID. The map is changed in place: url becomes in_process before a
     * request and empty again on a revert. Callers pass lastdata true only for the final row of a
     * list, so only that row's response drives the next stage.
     */
    private void sendDataToServer(HashMap<String, String> map, boolean lastdata) {
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric type, and
        // because this parse sits outside every try block the exception leaves the method.
        int paramID = Integer.parseInt(map.get("type"));
        // Each case handles one type code and most then split on marker text inside releted_id. A
        // row whose releted_id matches none of its case's markers passes through doing nothing,
        // and a type with no case reaches default and is skipped.
        switch (paramID) {
            // Type 222 rows: ACI rows go to activityCheckIn and ACO rows to activityCheckOut, both
            // reading their payload from the activityCheckInJson key. A Success or Error answer on
            // the last row, or a zero-ID row, continues with getTOMasterActivityReport.
            case 222:
                String parameter222 = map.get("parameter");
                Log.e("Tag", "MASTER_PARAMETER: " + parameter222);
                UIUtils.appendLogCsv("SyncService", "came in 222> activityCheckInOrCheckout Before in_process condition: " + parameter222, "", UIUtils.getCurrentTime(), getApplicationContext());
                try {
                    // The in_process test turns away rows already sent and still awaiting an
                    // answer. url and releted_id must not be null, because the resulting
                    // NullPointerException is not caught here; the surrounding try only catches
                    // JSONException.
                    if (!map.get("url").equals("in_process") && map.get("releted_id").contains("ACI")) {
                        UIUtils.appendLogCsv("SyncService", "came in 222> activityCheckIn After in_process condition: " + parameter222, "", UIUtils.getCurrentTime(), getApplicationContext());
                        // A malformed parameter string throws JSONException here, which the catch
                        // closing this case handles by clearing the flag and logging.
                        JSONObject jsonObject2 = new JSONObject(parameter222);
                        // optString returns an empty string for a missing key, so the length test
                        // below treats a missing payload and an empty one alike.
                        String activityCheckInParams = jsonObject2.optString("activityCheckInJson");
                        if (activityCheckInParams != null && activityCheckInParams.length() > 0) {
                            UIUtils.appendLogCsv("SyncService", "came in 222> activityCheckIn Before ActivityID == 0 condition: " + parameter222, "", UIUtils.getCurrentTime(), getApplicationContext());
                            // The zero-ID test is a plain substring match, so it relies on compact
                            // JSON with no space after the colon. Values such as 10 or 105 are not
                            // caught, because the quote before the key and the colon right after
                            // it anchor the match to the exact key followed by 0.
                            if (!activityCheckInParams.contains("\"ActivityID\":0")) {
                                UIUtils.appendLogCsv("SyncService", "came in 222> activityCheckIn After ActivityID == 0 condition: " + parameter222, "", UIUtils.getCurrentTime(), getApplicationContext());
                                // The flag is written to the map and the database before the
                                // request, so the in_process test above turns this row away while
                                // its answer is pending. Every failure path below clears it again
                                // with revertMasterStatus.
                                map.put("url", "in_process");
                                db.updateMasterStatus(map.get("_id"));
                                try {
                                    // Sends the inner check-in JSON with the session's user, token
                                    // and company IDs. The Call is built before enqueueing, so an
                                    // exception while building lands in the catch after the
                                    // enqueue block and clears the flag.
                                    Call<ActivityCheckInDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).activityCheckIn(activityCheckInParams, session.getUserID(), session.getTokenID(), session.getCompanyID());
                                    // The answer is handled in the callback below; any chaining to
                                    // the next stage happens there, not in the body of this
                                    // method.
                                    RetrofitAPICommons.enqueue(call, new Callback<ActivityCheckInDIO>() {
                                        @Override
                                        public void onResponse(Call<ActivityCheckInDIO> call, Response<ActivityCheckInDIO> response) {
                                            try {
                                                // Retrofit's body() is null for a non-2xx reply, so
                                                // the getStatus call below then throws and the catch
                                                // clears the flag.
                                                ActivityCheckInDIO checkInDIO = response.body();
                                                UIUtils.appendLogCsv("SyncService", "send Data 222> activityCheckIn: API Response: " + response, "", UIUtils.getCurrentTime(), getApplicationContext());
                                                // Status matching ignores case. A status that is
                                                // none of Success, Error or Invalid Token leaves the
                                                // row flagged in_process and ends the chain, since
                                                // none of the branches below runs.
                                                if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                                                    // The value from db.getActivityLocalID for the
                                                    // server's ActivityID is stored as the local
                                                    // activity ID on the answer before it is inserted.
                                                    checkInDIO.getData().setLocalActivityId(db.getActivityLocalID(checkInDIO.getData().getActivityID()));
                                                    // The insert runs before the queue row is deleted,
                                                    // so if the insert throws, the catch clears the flag
                                                    // and the row is retried with nothing deleted.
                                                    db.insertActivityCheckInData(checkInDIO.getData(), 1);
                                                    // _id must be a decimal string. Deleting the queue
                                                    // row is what stops this check-in being sent again
                                                    // on the next pass.
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));

                                                    String releted_id = map.get("releted_id");
                                                    Log.e("MASTER_ID", "CheckIN Status==" + releted_id);
                                                    // releted_id holds a three-character marker and a
                                                    // local number, so ACI42 gives 42 and
                                                    // deleteActivityCheckINByLocal(42). A bare ACI of
                                                    // length three skips the delete, and non-digits
                                                    // after the marker throw, sending the catch to clear
                                                    // the flag of a row already deleted.
                                                    if (releted_id.length() > 3) {
                                                        int Activity_ID = Integer.parseInt(releted_id.substring(3));
                                                        db.deleteActivityCheckINByLocal(Activity_ID);
                                                    }
                                                    // Only the response for the list's final row starts
                                                    // the next stage, so stages run one after another
                                                    // instead of once per row.
                                                    if (lastdata) {
                                                        // The next stage reads getTOMasterActivityReport at
                                                        // this moment, so it sees the queue as it stands
                                                        // after this row was deleted.
                                                        ArrayList<HashMap<String, String>> listVisit = db.getTOMasterActivityReport();
                                                        if (listVisit.size() > 0) {
                                                            for (int i = 0; i < listVisit.size(); i++) {
                                                                Log.e("SendData", listVisit.get(i).toString());
                                                                // Marks the last entry so the same chaining repeats
                                                                // one stage on: with three rows, indexes 0 and 1
                                                                // pass false and index 2 passes true, and only row
                                                                // 2's answer moves further.
                                                                if (i == listVisit.size() - 1)
                                                                    sendDataToServer(listVisit.get(i), true);
                                                                else
                                                                    sendDataToServer(listVisit.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                                                    // An Error answer clears the flag for a later retry
                                                    // but still continues the chain, so one rejected row
                                                    // does not hold back the next stage.
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                    if (lastdata) {
                                                        ArrayList<HashMap<String, String>> listVisit = db.getTOMasterActivityReport();
                                                        if (listVisit.size() > 0) {
                                                            for (int i = 0; i < listVisit.size(); i++) {
                                                                Log.e("SendData", listVisit.get(i).toString());
                                                                if (i == listVisit.size() - 1)
                                                                    sendDataToServer(listVisit.get(i), true);
                                                                else
                                                                    sendDataToServer(listVisit.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    // An invalid token logs the user out and stops here:
                                                    // the row keeps its in_process flag and no further
                                                    // stage is loaded.
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                // Any exception while handling the answer, including
                                                // a null body, clears the flag. Steps already done,
                                                // such as the insert or the deleteMaster call, are
                                                // not undone, and the chain is not continued.
                                                e.printStackTrace();
                                                UIUtils.appendLogCsv("SyncService", "send Data 222> activityCheckIn: API internai catch() of try ", "", UIUtils.getCurrentTime(), getApplicationContext());
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ActivityCheckInDIO> call, Throwable t) {
                                            // A network or conversion failure clears the flag so
                                            // the row can be retried, but does not continue the
                                            // chain even when lastdata is true.
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                            UIUtils.appendLogCsv("SyncService", "send Data 222> activityCheckIn: API Call in Failure ", "", UIUtils.getCurrentTime(), getApplicationContext());
                                        }
                                    });
                                } catch (Exception e) {
                                    // Catches exceptions raised while building or enqueueing the
                                    // call, before any answer exists.
                                    e.printStackTrace();
                                    map.put("url", "");
                                    db.revertMasterStatus(map.get("_id"));
                                    UIUtils.appendLogCsv("SyncService", "send Data 222> activityCheckIn: API Call in catch() of try ", "", UIUtils.getCurrentTime(), getApplicationContext());
                                }
                            } else {
                                // A zero ActivityID sends nothing. The row was never flagged and
                                // revertMasterStatus keeps it unflagged; on the last row the chain
                                // still moves on, so one blocked row does not stop later stages.
                                map.put("url", "");
                                db.revertMasterStatus(map.get("_id"));
                                UIUtils.appendLogCsv("SyncService", "send Data 222> activityCheckIn: If activity id is 0 ", "", UIUtils.getCurrentTime(), getApplicationContext());
                                if (lastdata) {
                                    ArrayList<HashMap<String, String>> Visit_Report = db.getTOMasterActivityReport();
                                    if (Visit_Report.size() > 0) {
                                        for (int j = 0; j < Visit_Report.size(); j++) {
                                            Log.e("SendData", Visit_Report.get(j).toString());
                                            if (j == Visit_Report.size() - 1)
                                                sendDataToServer(Visit_Report.get(j), true);
                                            else
                                                sendDataToServer(Visit_Report.get(j), false);
                                        }
                                    }
                                }
                            }
                        } else {
                            // An empty or missing activityCheckInJson sends nothing and clears the
                            // flag, and unlike the zero-ID path it does not continue the chain.
                            map.put("url", "");
                            db.revertMasterStatus(map.get("_id"));
                            UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckIn: If checkin parameter is not available ", "", UIUtils.getCurrentTime(), getApplicationContext());
                        }
                    } else if (!map.get("url").equals("in_process") && map.get("releted_id").contains("ACO")) {
                        JSONObject jsonObject2 = new JSONObject(parameter222);
                        String activityCheckOutParams = jsonObject2.optString("activityCheckInJson");
                        UIUtils.appendLogCsv("SyncService", "came in 222> activityCheckOut After in_process condition: " + parameter222, "", UIUtils.getCurrentTime(), getApplicationContext());
                        if (activityCheckOutParams != null && activityCheckOutParams.length() > 0) {
                            UIUtils.appendLogCsv("SyncService", "came in 222> activityCheckOut Before ActivityID == 0 condition", "", UIUtils.getCurrentTime(), getApplicationContext());
                            // The flag is set only after this zero test passes, so a zero-ID
                            // check-out is never marked in_process.
                            if (!activityCheckOutParams.contains("\"ActivityID\":0")) {
                                map.put("url", "in_process");
                                db.updateMasterStatus(map.get("_id"));
                                UIUtils.appendLogCsv("SyncService", "came in 222> activityCheckOut After ActivityID == 0 condition", "", UIUtils.getCurrentTime(), getApplicationContext());
                                try {
                                    // Uses activityCheckOut with the same user, token and company
                                    // IDs; the answer is parsed as the same ActivityCheckInDIO
                                    // type as a check-in.
                                    Call<ActivityCheckInDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).activityCheckOut(activityCheckOutParams, session.getUserID(), session.getTokenID(), session.getCompanyID());
                                    RetrofitAPICommons.enqueue(call, new Callback<ActivityCheckInDIO>() {
                                        @Override
                                        public void onResponse(Call<ActivityCheckInDIO> call, Response<ActivityCheckInDIO> response) {
                                            try {
                                                ActivityCheckInDIO checkInDIO = response.body();
                                                UIUtils.appendLogCsv("SyncService", "send Data 222> activityCheckOut: API Response: " + response, "", UIUtils.getCurrentTime(), getApplicationContext());
                                                if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                                                    // Stores the check-out answer through
                                                    // insertActivityCheckInData, the same insert the ACI
                                                    // branch uses, with the local activity ID looked up
                                                    // from the server ID.
                                                    checkInDIO.getData().setLocalActivityId(db.getActivityLocalID(checkInDIO.getData().getActivityID()));
                                                    db.insertActivityCheckInData(checkInDIO.getData(), 1);
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    String releted_id = map.get("releted_id");
                                                    Log.e("MASTER_ID", "CheckOUT Status==" + releted_id);
                                                    if (releted_id.length() > 3) {
                                                        int Activity_ID = Integer.parseInt(releted_id.substring(3));
                                                    }
                                                    // Continues with getTOMasterActivityReport on the
                                                    // last row, exactly as after a check-in.
                                                    if (lastdata) {
                                                        ArrayList<HashMap<String, String>> listVisit = db.getTOMasterActivityReport();
                                                        if (listVisit.size() > 0) {
                                                            for (int i = 0; i < listVisit.size(); i++) {
                                                                Log.e("SendData", listVisit.get(i).toString());
                                                                if (i == listVisit.size() - 1)
                                                                    sendDataToServer(listVisit.get(i), true);
                                                                else
                                                                    sendDataToServer(listVisit.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                                                    // Clears the flag so the check-out is retried on a
                                                    // later pass, then continues the chain for the last
                                                    // row.
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                    if (lastdata) {
                                                        ArrayList<HashMap<String, String>> listVisit = db.getTOMasterActivityReport();
                                                        if (listVisit.size() > 0) {
                                                            for (int i = 0; i < listVisit.size(); i++) {
                                                                Log.e("SendData", listVisit.get(i).toString());
                                                                if (i == listVisit.size() - 1)
                                                                    sendDataToServer(listVisit.get(i), true);
                                                                else
                                                                    sendDataToServer(listVisit.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    // Logs out and leaves the row flagged, ending the
                                                    // chain.
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                // A null body or a failed insert lands here; the
                                                // flag is cleared but the chain is not continued.
                                                e.printStackTrace();
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                                UIUtils.appendLogCsv("SyncService", "send Data 222> activityCheckOut: Error internal API call catch() of try", "", UIUtils.getCurrentTime(), getApplicationContext());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ActivityCheckInDIO> call, Throwable t) {
                                            // Failure clears the flag only; no next stage is
                                            // loaded.
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                            UIUtils.appendLogCsv("SyncService", "send Data 222> activityCheckOut: API Call in Failure", "", UIUtils.getCurrentTime(), getApplicationContext());
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    map.put("url", "");
                                    db.revertMasterStatus(map.get("_id"));
                                    UIUtils.appendLogCsv("SyncService", "send Data 222> activityCheckOut: API Call in catch() of try", "", UIUtils.getCurrentTime(), getApplicationContext());
                                }
                            } else {
                                // Zero ActivityID in a check-out: nothing is sent, the row stays
                                // unflagged, and the last row still continues the chain.
                                map.put("url", "");
                                db.revertMasterStatus(map.get("_id"));
                                UIUtils.appendLogCsv("SyncService", "send Data 222> activityCheckOut: If visit id is equal 0", "", UIUtils.getCurrentTime(), getApplicationContext());
                                if (lastdata) {
                                    ArrayList<HashMap<String, String>> Visit_Report = db.getTOMasterActivityReport();
                                    if (Visit_Report.size() > 0) {
                                        for (int j = 0; j < Visit_Report.size(); j++) {
                                            Log.e("SendData", Visit_Report.get(j).toString());
                                            if (j == Visit_Report.size() - 1)
                                                sendDataToServer(Visit_Report.get(j), true);
                                            else
                                                sendDataToServer(Visit_Report.get(j), false);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Missing check-out payload: the flag is cleared and logged, and no
                            // chain follows.
                            map.put("url", "");
                            db.revertMasterStatus(map.get("_id"));
                            UIUtils.appendLogCsv("SyncService", "send Data 222> activityCheckOut: If visit checkout data is missing", "", UIUtils.getCurrentTime(), getApplicationContext());
                        }
                    }
                } catch (JSONException e) {
                    // Catches JSONException from parsing the parameter in either branch.
                    // Exceptions of other types, such as a NullPointerException from a missing
                    // url, are not caught here.
                    e.printStackTrace();
                    map.put("url", "");
                    db.revertMasterStatus(map.get("_id"));
                    UIUtils.appendLogCsv("SyncService", "send Data 222> activityCheckInOrOut: API Call in catch() of try", "", UIUtils.getCurrentTime(), getApplicationContext());
                }
                break;
            // Type 221 rows: AAA rows create or edit an activity, and ARA rows send an activity
            // status update with up to five pictures. The last answered row continues with
            // getTOMasterActivityCheckInCheckOut.
            case 221:
                String parameter221 = map.get("parameter");
                Log.e("Tag", "MASTER_PARAMETER: " + parameter221);
                UIUtils.appendLogCsv("SyncService", "came in 221> createActivityOrActivityReport Before  Activity or report check", "", UIUtils.getCurrentTime(), getApplicationContext());
                try {
                    // The AAA test runs first, so a releted_id containing both AAA and ARA takes
                    // the create path.
                    if (!map.get("url").equals("in_process") && map.get("releted_id").contains("AAA")) {
                        UIUtils.appendLogCsv("SyncService", "came in 221> Create Activity After in_process check", "", UIUtils.getCurrentTime(), getApplicationContext());
                        JSONObject jsonObject2 = new JSONObject(parameter221);
                        // The activity JSON and address JSON are separate keys. A missing
                        // AddressDetailsjson becomes an empty string and is still passed to
                        // addEditActivity.
                        String createActivityParams = jsonObject2.optString("addEditActivityjson");
                        String addressMasterParams = jsonObject2.optString("AddressDetailsjson");
                        // Only the activity payload is required here, and unlike the check-in
                        // branches no zero-ID test is applied.
                        if (createActivityParams != null && createActivityParams.length() > 0) {
                            UIUtils.appendLogCsv("SyncService", "came in 221> Create Activity check Parameter: " + createActivityParams, "", UIUtils.getCurrentTime(), getApplicationContext());
                            map.put("url", "in_process");
                            db.updateMasterStatus(map.get("_id"));
                            try {
                                // Passes both JSON strings together with the session user, token
                                // and company IDs.
                                Call<AddActivityResult> call = RetrofitClient.getSalesPro(getApplicationContext()).addEditActivity(createActivityParams, addressMasterParams, session.getUserID(), session.getTokenID(), session.getCompanyID());
                                RetrofitAPICommons.enqueue(call, new Callback<AddActivityResult>() {
                                    @Override
                                    public void onResponse(Call<AddActivityResult> call, Response<AddActivityResult> response) {
                                        try {
                                            AddActivityResult addActivityResult = response.body();
                                            UIUtils.appendLogCsv("SyncService", "came in 221> Create Activity API Call Response: " + response, "", UIUtils.getCurrentTime(), getApplicationContext());
                                            if (addActivityResult.getStatus().equalsIgnoreCase("Success")) {
                                                // The success steps have their own try, so a failure
                                                // in any of them clears the flag without reaching
                                                // the outer catch.
                                                try {
                                                    // Local_ID is parsed into the answer before
                                                    // insertion, so the stored activity carries the
                                                    // local key. A non-numeric Local_ID throws before
                                                    // anything is written.
                                                    addActivityResult.getData().setLocalID(Integer.parseInt(map.get("Local_ID")));
                                                    db.insertActivityData(addActivityResult.getData());
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    // These three calls pass Local_ID and the new server
                                                    // ID to the queued check-in/out, report and
                                                    // participant rows. They run before the chain below
                                                    // reads getTOMasterActivityCheckInCheckOut, so those
                                                    // rows are read after the change.
                                                    db.updateActivityIDInMasterForActivityCheckInOut(map.get("Local_ID"), addActivityResult.getData().getID());
                                                    db.updateActivityIDInMasterForActivityReport(map.get("Local_ID"), addActivityResult.getData().getID());
                                                    db.updateActivityIDInMasterForActivityParticipant(map.get("Local_ID"), addActivityResult.getData().getID());
                                                    String releted_id = map.get("releted_id");
                                                    Log.e("MASTER_RELETED_ID", releted_id);
                                                    // AAA17 gives local ID 17 for
                                                    // deleteActivityByLocal(17); a bare AAA of length
                                                    // three deletes nothing.
                                                    if (releted_id.length() > 3 && releted_id.contains("AAA")) {
                                                        int Activity_Id = Integer.parseInt(releted_id.substring(3));
                                                        db.deleteActivityByLocal(Activity_Id);
                                                    }

                                                    // On the last row, the next stage is the list from
                                                    // getTOMasterActivityCheckInCheckOut, read only
                                                    // after the ID updates above.
                                                    if (lastdata) {
                                                        ArrayList<HashMap<String, String>> listVisit = db.getTOMasterActivityCheckInCheckOut();
                                                        if (listVisit.size() > 0) {
                                                            for (int i = 0; i < listVisit.size(); i++) {
                                                                Log.e("SendData", listVisit.get(i).toString());
                                                                if (i == listVisit.size() - 1)
                                                                    sendDataToServer(listVisit.get(i), true);
                                                                else
                                                                    sendDataToServer(listVisit.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // Clears the flag only; earlier steps, including
                                                    // deleteMaster if it was reached, are not undone,
                                                    // and no chain follows.
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                }
                                            } else if (addActivityResult.getStatus().equalsIgnoreCase("Error")) {
                                                // Error: flag cleared for a later retry, and the
                                                // chain continues on the last row.
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                                if (lastdata) {
                                                    ArrayList<HashMap<String, String>> listVisit = db.getTOMasterActivityCheckInCheckOut();
                                                    if (listVisit.size() > 0) {
                                                        for (int i = 0; i < listVisit.size(); i++) {
                                                            Log.e("SendData", listVisit.get(i).toString());
                                                            if (i == listVisit.size() - 1)
                                                                sendDataToServer(listVisit.get(i), true);
                                                            else
                                                                sendDataToServer(listVisit.get(i), false);
                                                        }
                                                    }
                                                }
                                            } else if (addActivityResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                // Invalid token: the row stays flagged and the chain
                                                // stops.
                                                session.logoutUser();
                                            }
                                        } catch (Exception e) {
                                            // Null body or other exception in the answer: the flag
                                            // is cleared and the chain is not continued.
                                            e.printStackTrace();
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<AddActivityResult> call, Throwable t) {
                                        map.put("url", "");
                                        db.revertMasterStatus(map.get("_id"));
                                        UIUtils.appendLogCsv("SyncService", "came in 221> Create Activity API call onFailure", "", UIUtils.getCurrentTime(), getApplicationContext());
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                map.put("url", "");
                                db.revertMasterStatus(map.get("_id"));
                                UIUtils.appendLogCsv("SyncService", "came in 221> Create Activity API call catch() in try", "", UIUtils.getCurrentTime(), getApplicationContext());
                            }
                        } else {
                            // An empty activity payload is only logged. The row was never flagged,
                            // so nothing is reverted, and no next stage is loaded.
                            UIUtils.appendLogCsv("SyncService", "came in 221> Create Activity If activityDetail is not available", "", UIUtils.getCurrentTime(), getApplicationContext());
                        }
                    } else if (!map.get("url").equals("in_process") && map.get("releted_id").contains("ARA")) {
                        JSONObject jsonObject2 = new JSONObject(parameter221);
                        String reportParams = jsonObject2.optString("updateActivityStatusjson");
                        String participantParams = jsonObject2.optString("activityParticipantJson");
                        String photo1 = jsonObject2.optString("Picture1");
                        String photo2 = jsonObject2.optString("Picture2");
                        String photo3 = jsonObject2.optString("Picture3");
                        String photo4 = jsonObject2.optString("Picture4");
                        String photo5 = jsonObject2.optString("Picture5");
                        UIUtils.appendLogCsv("SyncService", "came in 221> Update activity status Call", "", UIUtils.getCurrentTime(), getApplicationContext());
                        if (reportParams != null && reportParams.length() > 0) {
                            UIUtils.appendLogCsv("SyncService", "came in 221> Update activity status Before visitID == 0 condition parameter: " + reportParams, "", UIUtils.getCurrentTime(), getApplicationContext());
                            // The zero test looks for "ID":0 with a quote right before ID, so a
                            // key such as "ActivityID":0 does not trigger it; only a literal ID
                            // key set to zero blocks the upload.
                            if (!reportParams.contains("\"ID\":0")) {
                                UIUtils.appendLogCsv("SyncService", "came in 221> Update activity status After visitID == 0 condition", "", UIUtils.getCurrentTime(), getApplicationContext());
                                map.put("url", "in_process");
                                db.updateMasterStatus(map.get("_id"));
                                try {
                                    // Each picture becomes a multipart part named Picture1 to
                                    // Picture5 only when its path is non-empty; an absent picture
                                    // leaves its part null.
                                    MultipartBody.Part file1 = null;
                                    if (photo1 != null && photo1.length() > 0) {
                                        // The file is opened only when the request body is
                                        // written, so a path that no longer exists surfaces when
                                        // the request is sent rather than here.
                                        File file = new File(photo1);
                                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                                        file1 = MultipartBody.Part.createFormData("Picture1", file.getName(), requestFile);
                                    }
                                    MultipartBody.Part file2 = null;
                                    if (photo2 != null && photo2.length() > 0) {
                                        File file = new File(photo2);
                                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                                        file2 = MultipartBody.Part.createFormData("Picture2", file.getName(), requestFile);
                                    }
                                    MultipartBody.Part file3 = null;
                                    if (photo3 != null && photo3.length() > 0) {
                                        File file = new File(photo3);
                                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                                        file3 = MultipartBody.Part.createFormData("Picture3", file.getName(), requestFile);
                                    }
                                    MultipartBody.Part file4 = null;
                                    if (photo4 != null && photo4.length() > 0) {
                                        File file = new File(photo4);
                                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                                        file4 = MultipartBody.Part.createFormData("Picture4", file.getName(), requestFile);
                                    }
                                    MultipartBody.Part file5 = null;
                                    if (photo5 != null && photo5.length() > 0) {
                                        File file = new File(photo5);
                                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                                        file5 = MultipartBody.Part.createFormData("Picture5", file.getName(), requestFile);
                                    }

                                    // Status and participant JSON go as plain-text parts after
                                    // UIUtils.removeSlash, so the server receives the stripped
                                    // text rather than the stored parameter.
                                    RequestBody reportRequestBody = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(reportParams.toString()));
                                    RequestBody participantRequestBody = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(participantParams.toString()));
                                    // Company and user IDs are turned into text with toString, so
                                    // a session without them throws a NullPointerException that
                                    // the catch below turns into a revert.
                                    RequestBody companyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
                                    RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                                    RequestBody tokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

                                    // The long-task client and its matching enqueue helper are
                                    // used for this upload instead of the regular ones used
                                    // elsewhere.
                                    Call<AddActivityResult> call = RetrofitClient.getSalesProLongTask(getApplicationContext()).updateActivityStatus(file1, file2, file3, file4, file5, reportRequestBody, participantRequestBody, userID, tokenID, companyID);
                                    RetrofitAPICommonsLongTask.enqueue(call, new Callback<AddActivityResult>() {
                                        @Override
                                        public void onResponse(Call<AddActivityResult> call, Response<AddActivityResult> response) {
                                            try {
                                                AddActivityResult addActivityResult = response.body();
                                                UIUtils.appendLogCsv("SyncService", "came in 221> Update Activity status API call response:" + response, "", UIUtils.getCurrentTime(), getApplicationContext());
                                                // Unlike the AAA path, the answer is stored without
                                                // setting a local ID and no IDs in other queued rows
                                                // are updated.
                                                if (addActivityResult.getStatus().equalsIgnoreCase("Success")) {
                                                    db.insertActivityData(addActivityResult.getData());
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    // Continues with getTOMasterActivityCheckInCheckOut
                                                    // on the last row, the same next stage as the AAA
                                                    // path.
                                                    if (lastdata) {
                                                        ArrayList<HashMap<String, String>> listVisit = db.getTOMasterActivityCheckInCheckOut();
                                                        if (listVisit.size() > 0) {
                                                            for (int i = 0; i < listVisit.size(); i++) {
                                                                Log.e("SendData", listVisit.get(i).toString());
                                                                if (i == listVisit.size() - 1)
                                                                    sendDataToServer(listVisit.get(i), true);
                                                                else
                                                                    sendDataToServer(listVisit.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } else if (addActivityResult.getStatus().equalsIgnoreCase("Error")) {
                                                    // Error clears the flag first; then, if the message
                                                    // contains the text tested below, the row is deleted
                                                    // outright so that reply is not retried.
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                    if (addActivityResult.getMessage().contains("Something went worng!")) {
                                                        db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    }
                                                    // The chain continues after an Error whether or not
                                                    // the row was deleted.
                                                    if (lastdata) {
                                                        ArrayList<HashMap<String, String>> listVisit = db.getTOMasterActivityCheckInCheckOut();
                                                        if (listVisit.size() > 0) {
                                                            for (int i = 0; i < listVisit.size(); i++) {
                                                                Log.e("SendData", listVisit.get(i).toString());
                                                                if (i == listVisit.size() - 1)
                                                                    sendDataToServer(listVisit.get(i), true);
                                                                else
                                                                    sendDataToServer(listVisit.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } else if (addActivityResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                // Null body or other exception: flag cleared, chain
                                                // not continued.
                                                e.printStackTrace();
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<AddActivityResult> call, Throwable t) {
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                            UIUtils.appendLogCsv("SyncService", "came in 221> Update Activity status API call onFailure", "", UIUtils.getCurrentTime(), getApplicationContext());
                                        }
                                    });
                                } catch (Exception e) {
                                    // Covers exceptions while building the parts or the call, such
                                    // as a null session field, and clears the flag.
                                    e.printStackTrace();
                                    map.put("url", "");
                                    db.revertMasterStatus(map.get("_id"));
                                    UIUtils.appendLogCsv("SyncService", "came in 221> Update Activity status API call catch() of try", "", UIUtils.getCurrentTime(), getApplicationContext());
                                }
                            } else {
                                // A zero ID is only logged: the row was never flagged, nothing is
                                // reverted and no stage follows.
                                UIUtils.appendLogCsv("SyncService", "came in 221> Update Activity status If viistId is 0", "", UIUtils.getCurrentTime(), getApplicationContext());
                            }
                        } else {
                            // Missing status payload: logged only, with no revert and no chain.
                            UIUtils.appendLogCsv("SyncService", "came in 221> Update Activity status If data is not available", "", UIUtils.getCurrentTime(), getApplicationContext());
                        }
                    }
                } catch (JSONException e) {
                    // JSONException from either 221 branch clears the flag and is logged.
                    e.printStackTrace();
                    map.put("url", "");
                    db.revertMasterStatus(map.get("_id"));
                    UIUtils.appendLogCsv("SyncService", "came in 221> Create Activity and Update Activity status API call catch() of try", "", UIUtils.getCurrentTime(), getApplicationContext());
                }
                break;
            // Type 128 rows: LCI rows go to leadCheckIn and LCO rows to leadCheckOut. This case
            // never chains to another stage, whatever lastdata says.
            case 128:
                String parameter128 = map.get("parameter");
                Log.e("Tag", "MASTER_PARAMETER: " + parameter128);
                try {
                    if (!map.get("url").equals("in_process") && map.get("releted_id").contains("LCI")) {
                        JSONObject jsonObject2 = new JSONObject(parameter128);
                        // The payload key is leadCheckIn; a missing key yields an empty string.
                        String leadCheckInParams = jsonObject2.optString("leadCheckIn");
                        // Payload presence and the zero-LeadID test are combined, so a failing row
                        // is neither flagged, logged nor reverted; it simply stays queued.
                        if (leadCheckInParams != null && leadCheckInParams.length() > 0 && !leadCheckInParams.contains("\"LeadID\":0")) {
                            map.put("url", "in_process");
                            db.updateMasterStatus(map.get("_id"));
                            try {
                                // Only user and token are sent; no company ID goes with the lead
                                // calls.
                                Call<CheckInLeadDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).leadCheckIn(leadCheckInParams, session.getUserID(), session.getTokenID());
                                RetrofitAPICommons.enqueue(call, new Callback<CheckInLeadDIO>() {
                                    @Override
                                    public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                                        try {
                                            CheckInLeadDIO checkInLeadDIO = response.body();
                                            if (checkInLeadDIO.getStatus().equalsIgnoreCase("Success")) {
                                                // The server LeadID is mapped to a local key with
                                                // getLeadLocalID before insertCheckINLead stores the
                                                // answer.
                                                checkInLeadDIO.getData().setLocalLeadID(db.getLeadLocalID(checkInLeadDIO.getData().getLeadID()));
                                                db.insertCheckINLead(checkInLeadDIO.getData(), 1);
                                                db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                // A CheckInCheckOutStatusID of zero triggers a
                                                // follow-up step chosen by the session role; any
                                                // other value gets no follow-up.
                                                if (checkInLeadDIO.getData() != null && checkInLeadDIO.getData().getCheckInCheckOutStatusID().intValue() == 0) {
                                                    try {
                                                        // The original check-in JSON is parsed again to read
                                                        // CustomerID and AddressMasterID. A missing key
                                                        // throws JSONException, which is only printed, with
                                                        // the queue row already deleted.
                                                        JSONObject jsonObject = new JSONObject(leadCheckInParams);
                                                        // Roles above 6 go to leadCheckInApproval with the
                                                        // coordinates parsed as doubles; roles 6 and below
                                                        // go to updateLeadCheckIn with the raw coordinate
                                                        // strings and the two IDs.
                                                        if (session.getRoleID().intValue() > 6) {
                                                            // Double.parseDouble throws for an empty or null
                                                            // coordinate. That is not a JSONException, so it
                                                            // reaches the outer catch, which clears the flag of
                                                            // a row already deleted.
                                                            double lattitude = Double.parseDouble(checkInLeadDIO.getData().getLattitude());
                                                            double longitude = Double.parseDouble(checkInLeadDIO.getData().getLongitude());
                                                            leadCheckInApproval(checkInLeadDIO.getData().getID(), checkInLeadDIO.getData().getLeadID(), lattitude, longitude);
                                                        } else {
                                                            updateLeadCheckIn(checkInLeadDIO.getData().getLeadID(), checkInLeadDIO.getData().getID(), checkInLeadDIO.getData().getLattitude(), checkInLeadDIO.getData().getLongitude(), jsonObject.getInt("CustomerID"), jsonObject.getInt("AddressMasterID"));
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // LCI42 gives 42 for deleteLeadCheckINByLocal. This
                                                // delete runs after the follow-up, so an exception
                                                // other than JSONException there skips it.
                                                String releted_id = map.get("releted_id");
                                                Log.e("MASTER_ID", "CheckIN Status==" + releted_id);
                                                if (releted_id.length() > 3) {
                                                    int Lead_ID = Integer.parseInt(releted_id.substring(3));
                                                    db.deleteLeadCheckINByLocal(Lead_ID);
                                                }
                                            } else if (checkInLeadDIO.getStatus().equalsIgnoreCase("Error")) {
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            } else if (checkInLeadDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                session.logoutUser();
                                            }
                                        } catch (Exception e) {
                                            // Null body or other exception: the flag is cleared.
                                            e.printStackTrace();
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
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
                    } else if (!map.get("url").equals("in_process") && map.get("releted_id").contains("LCO")) {
                        JSONObject jsonObject2 = new JSONObject(parameter128);
                        String leadCheckOutParams = jsonObject2.optString("leadCheckOut");
                        if (leadCheckOutParams != null && leadCheckOutParams.length() > 0 && !leadCheckOutParams.contains("\"LeadID\":0")) {
                            map.put("url", "in_process");
                            db.updateMasterStatus(map.get("_id"));
                            try {
                                Call<CheckInLeadDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).leadCheckOut(leadCheckOutParams, session.getUserID(), session.getTokenID());
                                RetrofitAPICommons.enqueue(call, new Callback<CheckInLeadDIO>() {
                                    @Override
                                    public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                                        try {
                                            CheckInLeadDIO checkInLeadDIO = response.body();
                                            if (checkInLeadDIO.getStatus().equalsIgnoreCase("Success")) {
                                                checkInLeadDIO.getData().setLocalLeadID(db.getLeadLocalID(checkInLeadDIO.getData().getLeadID()));
                                                // The check-out answer is stored with
                                                // insertCheckINLead, the same insert as a check-in,
                                                // after its local lead key is set.
                                                db.insertCheckINLead(checkInLeadDIO.getData(), 1);
                                                db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                String releted_id = map.get("releted_id");
                                                Log.e("MASTER_ID", "CheckOUT Status==" + releted_id);
                                                // As with LCI, the local lead check-in row named by
                                                // the number after the marker is deleted; LCO9 gives
                                                // 9.
                                                if (releted_id.length() > 3) {
                                                    int Lead_ID = Integer.parseInt(releted_id.substring(3));
                                                    db.deleteLeadCheckINByLocal(Lead_ID);
                                                }
                                            } else if (checkInLeadDIO.getStatus().equalsIgnoreCase("Error")) {
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            } else if (checkInLeadDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                session.logoutUser();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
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
                } catch (JSONException e) {
                    // JSONException from parsing the parameter clears the flag.
                    e.printStackTrace();
                    map.put("url", "");
                    db.revertMasterStatus(map.get("_id"));
                }
                break;
            // Type 142 rows use manualVisitCheckIn and manualVisitCheckOut, chosen by VCI or VCO
            // in releted_id; nothing chains to another stage from here.
            case 142:
                String parameter = map.get("parameter");
                Log.e("Tag", "MASTER_PARAMETER: " + parameter);
                try {
                    if (!map.get("url").equals("in_process") && map.get("releted_id").contains("VCI")) {
                        JSONObject jsonObject2 = new JSONObject(parameter);
                        // Payload key visitCheckIn. A zero VisitID or a missing payload sends
                        // nothing and leaves the row untouched, with no log and no revert.
                        String checkInParams = jsonObject2.optString("visitCheckIn");
                        if (checkInParams != null && checkInParams.length() > 0) {
                            if (!checkInParams.contains("\"VisitID\":0")) {
                                map.put("url", "in_process");
                                db.updateMasterStatus(map.get("_id"));
                                // The request parameters are written to the CSV log before the
                                // call.
                                UIUtils.appendLogCsv("SyncService", "send Data 142> visitCheckIn: API Parameters: " + checkInParams, "", UIUtils.getCurrentTime(), getApplicationContext());
                                try {
                                    Call<CheckInDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).manualVisitCheckIn(checkInParams, session.getUserID(), session.getTokenID());
                                    RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                                        @Override
                                        public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                                            try {
                                                CheckInDIO checkInDIO = response.body();
                                                UIUtils.appendLogCsv("SyncService", "send Data 142> visitCheckIn: API Response: " + response, "", UIUtils.getCurrentTime(), getApplicationContext());
                                                if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                                                    // Maps the server VisitID to the local visit key
                                                    // with getVisitLocalID before insertCheckIN stores
                                                    // the answer.
                                                    checkInDIO.getData().setLocalVisitID(db.getVisitLocalID(checkInDIO.getData().getVisitID()));
                                                    db.insertCheckIN(checkInDIO.getData(), 1);
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    // A non-zero CheckInCheckOutStatusID with the device
                                                    // online calls sendFailEntryData; a zero status gets
                                                    // no follow-up in this case.
                                                    if (checkInDIO.getData() != null && checkInDIO.getData().getCheckInCheckOutStatusID().intValue() != 0 && UIUtils.isOnline(SyncService.this)) {
                                                        sendFailEntryData();
                                                    }
                                                    String releted_id = map.get("releted_id");
                                                    Log.e("MASTER_ID", "CheckIN Status==" + releted_id);
                                                    // VCI7 gives 7 for deleteVisitCheckINByLocal.
                                                    if (releted_id.length() > 3) {
                                                        int Visit_ID = Integer.parseInt(releted_id.substring(3));
                                                        db.deleteVisitCheckINByLocal(Visit_ID);
                                                    }
                                                } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                // Null body or other exception: the flag is cleared.
                                                e.printStackTrace();
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<CheckInDIO> call, Throwable t) {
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
                    } else if (!map.get("url").equals("in_process") && map.get("releted_id").contains("VCO")) {
                        JSONObject jsonObject2 = new JSONObject(parameter);
                        String checkOutParams = jsonObject2.optString("visitCheckOut");
                        if (checkOutParams != null && checkOutParams.length() > 0) {

                            if (!checkOutParams.contains("\"VisitID\":0")) {
                                map.put("url", "in_process");
                                db.updateMasterStatus(map.get("_id"));
                                UIUtils.appendLogCsv("SyncService", "send Data 142> visitCheckOut: API Parameters: " + checkOutParams, "", UIUtils.getCurrentTime(), getApplicationContext());
                                try {
                                    Call<CheckInDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).manualVisitCheckOut(checkOutParams, session.getUserID(), session.getTokenID());
                                    RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                                        @Override
                                        public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                                            try {
                                                // The raw Response is logged, not the parsed body,
                                                // so the reply is recorded even when the body is
                                                // null.
                                                UIUtils.appendLogCsv("SyncService", "send Data 142> visitCheckOut: API Response: " + response, "", UIUtils.getCurrentTime(), getApplicationContext());
                                                CheckInDIO checkInDIO = response.body();
                                                if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                                                    checkInDIO.getData().setLocalVisitID(db.getVisitLocalID(checkInDIO.getData().getVisitID()));
                                                    db.insertCheckIN(checkInDIO.getData(), 1);
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    String releted_id = map.get("releted_id");
                                                    Log.e("MASTER_ID", "CheckOUT Status==" + releted_id);
                                                    if (releted_id.length() > 3) {
                                                        int Lead_ID = Integer.parseInt(releted_id.substring(3));
                                                    }
                                                } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<CheckInDIO> call, Throwable t) {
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
                    // JSONException from parsing clears the flag.
                    e.printStackTrace();
                    map.put("url", "");
                    db.revertMasterStatus(map.get("_id"));
                }
                break;
            // Type 136 rows post attendance check-in (ACI) or check-out (ACO) as multipart text
            // fields read straight from the parameter JSON, with an optional photo; nothing chains
            // from here.
            case 136:
                String parameter136 = map.get("parameter");
                Log.e("Tag", "MASTER_PARAMETER: " + parameter136);
                try {
                    // Unlike other cases, the whole parameter object is the payload: there is no
                    // inner JSON key and no zero-ID test.
                    if (!map.get("url").equals("in_process") && map.get("releted_id").contains("ACI")) {
                        JSONObject jsonObject2 = new JSONObject(parameter136);
                        // The flag is set before the file and fields are prepared, so any
                        // exception from here on must clear it, which both catches below do.
                        map.put("url", "in_process");
                        db.updateMasterStatus(map.get("_id"));
                        UIUtils.appendLogCsv(TAG, "SendDataToserver", "Notification 136: CheckIn API call", UIUtils.getCurrentTime(), getApplicationContext());
                        try {
                            String fileString = "";
                            // File is optional; getString runs only when the key exists, so an
                            // absent key keeps the empty path.
                            if (jsonObject2.has("File")) {
                                fileString = jsonObject2.getString("File");
                            }
                            // Paths of five characters or fewer count as no photo and select the
                            // request form without an image part.
                            if (fileString != null && fileString.length() > 5) {
                                MultipartBody.Part imageToUpload;
                                File file = new File(fileString);
                                RequestBody filePart = RequestBody.create(MediaType.parse("image/*"), file);
                                imageToUpload = MultipartBody.Part.createFormData("File", file.getName(), filePart);
                                // optDouble returns NaN for a missing key, so the field then
                                // carries the text NaN; optInt gives 0 and optString an empty
                                // string in the same case.
                                RequestBody Latitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optDouble("Latitude"));
                                RequestBody Longitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optDouble("Longitude"));
                                RequestBody address = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("travelAddress"));
                                RequestBody Type = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optInt("Type"));
                                RequestBody AddMasterID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("AddressMasterID"));
                                RequestBody ClientVendorID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optInt("ClientVendorID"));
                                // ActivityID is always sent as 0 from this branch.
                                RequestBody ActivityID = RequestBody.create(MediaType.parse("text/plain"), "0");
                                RequestBody Is_File = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("Is_File"));
                                RequestBody checkInTime = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("checkInTime"));
                                RequestBody attendanceDate = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("attendanceDate"));
                                RequestBody CompanyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
                                RequestBody UserID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                                RequestBody TokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

                                try {
                                    // This checkIn form adds the photo part after the same
                                    // thirteen text fields the no-photo form sends.
                                    Call<AttendanceCheckInOutResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).checkIn(Latitude, Longitude, address, Type, AddMasterID, ClientVendorID, ActivityID, Is_File, checkInTime, attendanceDate, UserID, CompanyID, TokenID, imageToUpload);
                                    RetrofitAPICommons.enqueue(call, new Callback<AttendanceCheckInOutResponse>() {
                                        @Override
                                        public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response) {
                                            try {
                                                AttendanceCheckInOutResponse attendanceCheckInOutResponse = response.body();
                                                // Success deletes the queue row first, then records
                                                // the server attendance ID against the local_id from
                                                // the parameter JSON; a missing local_id passes an
                                                // empty string.
                                                if (attendanceCheckInOutResponse.getStatus().equalsIgnoreCase("Success")) {
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    AttendanceCheckInOutData attendanceCheckInOutData = attendanceCheckInOutResponse.getData();
                                                    if (attendanceCheckInOutData != null) {
                                                        db.updateAttendanceServerId("" + attendanceCheckInOutData.getId(), jsonObject2.optString("local_id"));
                                                    }
                                                } else if (attendanceCheckInOutResponse.getStatus().equalsIgnoreCase("Error")) {
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                } else if (attendanceCheckInOutResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                // A null body or other exception clears the flag.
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
                            } else {
                                // Same fields as the photo form, sent without an image part.
                                RequestBody Latitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optDouble("Latitude"));
                                RequestBody Longitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optDouble("Longitude"));
                                RequestBody address = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("travelAddress"));
                                RequestBody Type = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optInt("Type"));
                                RequestBody AddMasterID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("AddressMasterID"));
                                RequestBody ClientVendorID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optInt("ClientVendorID"));
                                RequestBody ActivityID = RequestBody.create(MediaType.parse("text/plain"), "0");
                                RequestBody Is_File = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("Is_File"));
                                RequestBody checkInTime = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("checkInTime"));
                                RequestBody attendanceDate = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("attendanceDate"));
                                RequestBody CompanyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
                                RequestBody UserID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                                RequestBody TokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

                                try {
                                    Call<AttendanceCheckInOutResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).checkIn(Latitude, Longitude, address, Type, AddMasterID, ClientVendorID, ActivityID, Is_File, checkInTime, attendanceDate, UserID, CompanyID, TokenID);
                                    RetrofitAPICommons.enqueue(call, new Callback<AttendanceCheckInOutResponse>() {
                                        @Override
                                        public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response) {
                                            try {
                                                AttendanceCheckInOutResponse attendanceCheckInOutResponse = response.body();
                                                if (attendanceCheckInOutResponse.getStatus().equalsIgnoreCase("Success")) {
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    AttendanceCheckInOutData attendanceCheckInOutData = attendanceCheckInOutResponse.getData();
                                                    if (attendanceCheckInOutData != null) {
                                                        db.updateAttendanceServerId("" + attendanceCheckInOutData.getId(), jsonObject2.optString("local_id"));
                                                    }
                                                } else if (attendanceCheckInOutResponse.getStatus().equalsIgnoreCase("Error")) {
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                } else if (attendanceCheckInOutResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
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
                            // Catches exceptions from preparing either form, including a
                            // NullPointerException from a missing session value, and clears the
                            // flag.
                            e.printStackTrace();
                            map.put("url", "");
                            db.revertMasterStatus(map.get("_id"));
                        }

                    } else if (!map.get("url").equals("in_process") && map.get("releted_id").contains("ACO")) {
                        JSONObject jsonObject2 = new JSONObject(parameter136);
                        map.put("url", "in_process");
                        db.updateMasterStatus(map.get("_id"));
                        UIUtils.appendLogCsv(TAG, "SemdDataToserver", "Notification 136: CheckOut API call", UIUtils.getCurrentTime(), getApplicationContext());
                        try {
                            String fileString = "";
                            if (jsonObject2.has("File")) {
                                fileString = jsonObject2.getString("File");
                            }
                            // Same photo threshold as the check-in branch: a path needs more than
                            // five characters.
                            if (fileString != null && fileString.length() > 5) {
                                MultipartBody.Part imageToUpload;
                                File file = new File(fileString);
                                RequestBody filePart = RequestBody.create(MediaType.parse("image/*"), file);
                                imageToUpload = MultipartBody.Part.createFormData("File", file.getName(), filePart);
                                RequestBody Latitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optDouble("Latitude"));
                                RequestBody Longitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optDouble("Longitude"));
                                RequestBody address = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("travelAddress"));
                                RequestBody Type = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optInt("Type"));
                                RequestBody AddMasterID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("AddressMasterID"));
                                RequestBody ClientVendorID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optInt("ClientVendorID"));
                                RequestBody ActivityID = RequestBody.create(MediaType.parse("text/plain"), "0");
                                RequestBody Is_File = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("Is_File"));
                                RequestBody checkOutTime = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("checkOutTime"));
                                RequestBody attendanceDate = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("attendanceDate"));
                                RequestBody CompanyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
                                RequestBody UserID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                                RequestBody TokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

                                try {
                                    Call<AttendanceCheckInOutResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).checkOut(Latitude, Longitude, address, Type, AddMasterID, ClientVendorID, ActivityID, Is_File, checkOutTime, attendanceDate, UserID, CompanyID, TokenID, imageToUpload);
                                    RetrofitAPICommons.enqueue(call, new Callback<AttendanceCheckInOutResponse>() {
                                        @Override
                                        public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response) {
                                            try {
                                                AttendanceCheckInOutResponse attendanceCheckInOutResponse = response.body();
                                                // Check-out success also writes the server ID
                                                // through updateAttendanceServerId against local_id.
                                                if (attendanceCheckInOutResponse.getStatus().equalsIgnoreCase("Success")) {
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    AttendanceCheckInOutData attendanceCheckInOutData = attendanceCheckInOutResponse.getData();
                                                    if (attendanceCheckInOutData != null) {
                                                        db.updateAttendanceServerId("" + attendanceCheckInOutData.getId(), jsonObject2.optString("local_id"));
                                                    }
                                                } else if (attendanceCheckInOutResponse.getStatus().equalsIgnoreCase("Error")) {
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                } else if (attendanceCheckInOutResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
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
                            } else {
                                RequestBody Latitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optDouble("Latitude"));
                                RequestBody Longitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optDouble("Longitude"));
                                RequestBody address = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("travelAddress"));
                                RequestBody Type = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optInt("Type"));
                                RequestBody AddMasterID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("AddressMasterID"));
                                RequestBody ClientVendorID = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optInt("ClientVendorID"));
                                RequestBody ActivityID = RequestBody.create(MediaType.parse("text/plain"), "0");
                                RequestBody Is_File = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("Is_File"));
                                RequestBody checkOutTime = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("checkOutTime"));
                                RequestBody attendanceDate = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.optString("attendanceDate"));
                                RequestBody CompanyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
                                RequestBody UserID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                                RequestBody TokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

                                try {

                                    Call<AttendanceCheckInOutResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).checkOut(Latitude, Longitude, address, Type, AddMasterID, ClientVendorID, ActivityID, Is_File, checkOutTime, attendanceDate, UserID, CompanyID, TokenID);
                                    RetrofitAPICommons.enqueue(call, new Callback<AttendanceCheckInOutResponse>() {
                                        @Override
                                        public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response) {
                                            try {
                                                AttendanceCheckInOutResponse attendanceCheckInOutResponse = response.body();
                                                if (attendanceCheckInOutResponse.getStatus().equalsIgnoreCase("Success")) {
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    AttendanceCheckInOutData attendanceCheckInOutData = attendanceCheckInOutResponse.getData();
                                                    if (attendanceCheckInOutData != null) {
                                                        db.updateAttendanceServerId("" + attendanceCheckInOutData.getId(), jsonObject2.optString("local_id"));
                                                    }
                                                } else if (attendanceCheckInOutResponse.getStatus().equalsIgnoreCase("Error")) {
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                } else if (attendanceCheckInOutResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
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
                            e.printStackTrace();
                            map.put("url", "");
                            db.revertMasterStatus(map.get("_id"));
                        }

                    }
                } catch (JSONException e) {
                    // JSONException from parsing the parameter of either branch clears the flag.
                    e.printStackTrace();
                    map.put("url", "");
                    db.revertMasterStatus(map.get("_id"));
                }
                break;
            // Type 126 rows: VCI rows go to visitCheckIn and VCO rows to visitCheckOut. On the
            // last row a Success, an Error or a zero VisitID continues with
            // getTOMasterVisitReport.
            case 126:
                String parameter111 = map.get("parameter");
                Log.e("Tag", "MASTER_PARAMETER: " + parameter111);
                // Logged before the in_process test, so rows that are then skipped still leave a
                // log line.
                UIUtils.appendLogCsv("SyncService", "came in 126> visitCheckInOrCheckout Before in_process condition: " + parameter111, "", UIUtils.getCurrentTime(), getApplicationContext());


                try {
                    if (!map.get("url").equals("in_process") && map.get("releted_id").contains("VCI")) {
                        UIUtils.appendLogCsv("SyncService", "came in 126> visitCheckIn After in_process condition: " + parameter111, "", UIUtils.getCurrentTime(), getApplicationContext());


                        JSONObject jsonObject2 = new JSONObject(parameter111);
                        // Payload key visitCheckIn, the same key the 142 case reads.
                        String checkInParams = jsonObject2.optString("visitCheckIn");
                        if (checkInParams != null && checkInParams.length() > 0) {
                            UIUtils.appendLogCsv("SyncService", "came in 126> visitCheckIn Before visitID == 0 condition: " + parameter111, "", UIUtils.getCurrentTime(), getApplicationContext());
                            // Compact-JSON substring test for a zero VisitID, as in the other
                            // branches.
                            if (!checkInParams.contains("\"VisitID\":0")) {
                                UIUtils.appendLogCsv("SyncService", "came in 126> visitCheckIn After visitID == 0 condition: " + parameter111, "", UIUtils.getCurrentTime(), getApplicationContext());

                                map.put("url", "in_process");
                                db.updateMasterStatus(map.get("_id"));
                                try {
                                    // visitCheckIn sends the payload with user and token only.
                                    Call<CheckInDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).visitCheckIn(checkInParams, session.getUserID(), session.getTokenID());
                                    RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                                        @Override
                                        public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                                            try {
                                                CheckInDIO checkInDIO = response.body();
                                                UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckIn: API Response: " + response, "", UIUtils.getCurrentTime(), getApplicationContext());
                                                if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                                                    // The server VisitID is turned into the local visit
                                                    // key with getVisitLocalID before insertCheckIN
                                                    // stores the answer with the value 1.
                                                    checkInDIO.getData().setLocalVisitID(db.getVisitLocalID(checkInDIO.getData().getVisitID()));
                                                    db.insertCheckIN(checkInDIO.getData(), 1);
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    if (checkInDIO.getData() != null) {
                                                        // A status of zero picks an approval or update step
                                                        // by role, as in the lead branch; any other status
                                                        // runs sendFailEntryData when online.
                                                        if (checkInDIO.getData().getCheckInCheckOutStatusID().intValue() == 0) {
                                                            try {
                                                                // CustomerID and AddressMasterID come from the
                                                                // original payload. A missing key raises
                                                                // JSONException, which is only printed, with the
                                                                // queue row already deleted.
                                                                JSONObject jsonObject = new JSONObject(checkInParams);
                                                                // Roles above 6 call visitCheckInApproval with the
                                                                // coordinates parsed as doubles; others call
                                                                // updateCheckIn with the raw strings.
                                                                if (session.getRoleID().intValue() > 6) {
                                                                    // A blank coordinate throws NumberFormatException,
                                                                    // which skips the local-row delete and the chain
                                                                    // below and reaches the outer catch.
                                                                    double lattitude = Double.parseDouble(checkInDIO.getData().getLattitude());
                                                                    double longitude = Double.parseDouble(checkInDIO.getData().getLongitude());
                                                                    visitCheckInApproval(checkInDIO.getData().getID(), checkInDIO.getData().getVisitID(), lattitude, longitude);
                                                                } else {
                                                                    updateCheckIn(checkInDIO.getData().getVisitID(), checkInDIO.getData().getID(), checkInDIO.getData().getLattitude(), checkInDIO.getData().getLongitude(), jsonObject.getInt("CustomerID"), jsonObject.getInt("AddressMasterID"));
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else if (UIUtils.isOnline(SyncService.this)) {
                                                            sendFailEntryData();
                                                        }
                                                    }
                                                    String releted_id = map.get("releted_id");
                                                    Log.e("MASTER_ID", "CheckIN Status==" + releted_id);
                                                    // VCI12 gives 12 for deleteVisitCheckINByLocal(12).
                                                    if (releted_id.length() > 3) {
                                                        int Visit_ID = Integer.parseInt(releted_id.substring(3));
                                                        db.deleteVisitCheckINByLocal(Visit_ID);
                                                    }
                                                    // The next stage after visit check-ins is the list
                                                    // from getTOMasterVisitReport.
                                                    if (lastdata) {
                                                        ArrayList<HashMap<String, String>> listVisit = db.getTOMasterVisitReport();
                                                        if (listVisit.size() > 0) {
                                                            for (int i = 0; i < listVisit.size(); i++) {
                                                                Log.e("SendData", listVisit.get(i).toString());
                                                                if (i == listVisit.size() - 1)
                                                                    sendDataToServer(listVisit.get(i), true);
                                                                else
                                                                    sendDataToServer(listVisit.get(i), false);

                                                            }
                                                        }
                                                    }
                                                } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                                                    // Error clears the flag and still continues the
                                                    // chain on the last row.
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                    if (lastdata) {
                                                        ArrayList<HashMap<String, String>> listVisit = db.getTOMasterVisitReport();
                                                        if (listVisit.size() > 0) {
                                                            for (int i = 0; i < listVisit.size(); i++) {
                                                                Log.e("SendData", listVisit.get(i).toString());

                                                                if (i == listVisit.size() - 1)
                                                                    sendDataToServer(listVisit.get(i), true);
                                                                else
                                                                    sendDataToServer(listVisit.get(i), false);

                                                            }
                                                        }
                                                    }
                                                } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                // Exceptions while handling the answer clear the
                                                // flag without continuing the chain.
                                                e.printStackTrace();
                                                UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckIn: API internai catch() of try ", "", UIUtils.getCurrentTime(), getApplicationContext());
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<CheckInDIO> call, Throwable t) {
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                            UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckIn: API Call in Failure ", "", UIUtils.getCurrentTime(), getApplicationContext());

                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    map.put("url", "");
                                    db.revertMasterStatus(map.get("_id"));
                                    UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckIn: API Call in catch() of try ", "", UIUtils.getCurrentTime(), getApplicationContext());
                                }
                            } else {
                                // Zero VisitID: nothing is sent, the row stays unflagged, and the
                                // chain goes on, so one blocked check-in does not stop the report
                                // stage.
                                map.put("url", "");
                                db.revertMasterStatus(map.get("_id"));
                                UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckIn: If visit id is 0 ", "", UIUtils.getCurrentTime(), getApplicationContext());
                                if (lastdata) {
                                    ArrayList<HashMap<String, String>> Visit_Report = db.getTOMasterVisitReport();
                                    if (Visit_Report.size() > 0) {
                                        for (int j = 0; j < Visit_Report.size(); j++) {
                                            Log.e("SendData", Visit_Report.get(j).toString());
                                            if (j == Visit_Report.size() - 1)
                                                sendDataToServer(Visit_Report.get(j), true);
                                            else
                                                sendDataToServer(Visit_Report.get(j), false);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Missing payload: flag cleared and logged; the chain is not continued
                            // from here.
                            map.put("url", "");
                            db.revertMasterStatus(map.get("_id"));
                            UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckIn: If checkin parameter is not available ", "", UIUtils.getCurrentTime(), getApplicationContext());
                        }
                    } else if (!map.get("url").equals("in_process") && map.get("releted_id").contains("VCO")) {
                        JSONObject jsonObject2 = new JSONObject(parameter111);
                        String checkOutParams = jsonObject2.optString("visitCheckOut");
                        UIUtils.appendLogCsv("SyncService", "came in 126> visitCheckOut After in_process condition: " + parameter111, "", UIUtils.getCurrentTime(), getApplicationContext());

                        if (checkOutParams != null && checkOutParams.length() > 0) {
                            UIUtils.appendLogCsv("SyncService", "came in 126> visitCheckOut Before VisitID == 0 condition", "", UIUtils.getCurrentTime(), getApplicationContext());
                            if (!checkOutParams.contains("\"VisitID\":0")) {
                                map.put("url", "in_process");
                                db.updateMasterStatus(map.get("_id"));
                                UIUtils.appendLogCsv("SyncService", "came in 126> visitCheckOut After VisitID == 0 condition", "", UIUtils.getCurrentTime(), getApplicationContext());
                                try {
                                    Call<CheckInDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).visitCheckOut(checkOutParams, session.getUserID(), session.getTokenID());
                                    RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                                        @Override
                                        public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                                            try {
                                                CheckInDIO checkInDIO = response.body();
                                                UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckOut: API Response: " + response, "", UIUtils.getCurrentTime(), getApplicationContext());
                                                if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                                                    checkInDIO.getData().setLocalVisitID(db.getVisitLocalID(checkInDIO.getData().getVisitID()));
                                                    // The check-out answer is stored with insertCheckIN,
                                                    // the same insert used for a check-in.
                                                    db.insertCheckIN(checkInDIO.getData(), 1);
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    String releted_id = map.get("releted_id");
                                                    Log.e("MASTER_ID", "CheckOUT Status==" + releted_id);
                                                    if (releted_id.length() > 3) {
                                                        int Visit_ID = Integer.parseInt(releted_id.substring(3));

                                                    }
                                                    // On the last row, continues with
                                                    // getTOMasterVisitReport.
                                                    if (lastdata) {
                                                        ArrayList<HashMap<String, String>> listVisit = db.getTOMasterVisitReport();
                                                        if (listVisit.size() > 0) {
                                                            for (int i = 0; i < listVisit.size(); i++) {
                                                                Log.e("SendData", listVisit.get(i).toString());
                                                                if (i == listVisit.size() - 1)
                                                                    sendDataToServer(listVisit.get(i), true);
                                                                else
                                                                    sendDataToServer(listVisit.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                    if (lastdata) {
                                                        ArrayList<HashMap<String, String>> listVisit = db.getTOMasterVisitReport();
                                                        if (listVisit.size() > 0) {
                                                            for (int i = 0; i < listVisit.size(); i++) {
                                                                Log.e("SendData", listVisit.get(i).toString());
                                                                if (i == listVisit.size() - 1)
                                                                    sendDataToServer(listVisit.get(i), true);
                                                                else
                                                                    sendDataToServer(listVisit.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                                UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckOut: Error internal API call catch() of try", "", UIUtils.getCurrentTime(), getApplicationContext());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<CheckInDIO> call, Throwable t) {
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                            UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckOut: API Call in Failure", "", UIUtils.getCurrentTime(), getApplicationContext());
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    map.put("url", "");
                                    db.revertMasterStatus(map.get("_id"));
                                    UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckOut: API Call in catch() of try", "", UIUtils.getCurrentTime(), getApplicationContext());

                                }
                            } else {
                                // Zero VisitID on a check-out: no request, the row is left
                                // unflagged, and the chain continues.
                                map.put("url", "");
                                db.revertMasterStatus(map.get("_id"));
                                UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckOut: If visit id is equal 0", "", UIUtils.getCurrentTime(), getApplicationContext());
                                if (lastdata) {
                                    ArrayList<HashMap<String, String>> Visit_Report = db.getTOMasterVisitReport();
                                    if (Visit_Report.size() > 0) {
                                        for (int j = 0; j < Visit_Report.size(); j++) {
                                            Log.e("SendData", Visit_Report.get(j).toString());
                                            if (j == Visit_Report.size() - 1)
                                                sendDataToServer(Visit_Report.get(j), true);
                                            else
                                                sendDataToServer(Visit_Report.get(j), false);
                                        }
                                    }
                                }

                            }
                        } else {
                            // Missing check-out payload: flag cleared, no chain.
                            map.put("url", "");
                            db.revertMasterStatus(map.get("_id"));
                            UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckOut: If visit checkout data is missing", "", UIUtils.getCurrentTime(), getApplicationContext());
                        }

                    }
                } catch (JSONException e) {
                    // JSONException from either branch clears the flag and is logged.
                    e.printStackTrace();
                    map.put("url", "");
                    db.revertMasterStatus(map.get("_id"));
                    UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckInOrOut: API Call in catch() of try", "", UIUtils.getCurrentTime(), getApplicationContext());

                }
                break;
            // Type 124 rows: PVU or PVA rows create or update a visit, PVS rows update a visit's
            // status and schedule reminders, and PAP rows upload a visit picture.
            case 124:
                String parameter124 = map.get("parameter");
                Log.e("Tag", "MASTER_PARAMETER: " + parameter124);
                // Logs releted_id, url and the raw parameter before any test, so skipped rows also
                // leave a record.
                UIUtils.appendLogCsv("SyncService", "came in 124> createVisitOrVisitStatus Before  Vist or Status check", "Master Related ID : " + map.get("releted_id") + " URL : " + map.get("url") + " s : " + parameter124, UIUtils.getCurrentTime(), getApplicationContext());

                try {
                    // Either PVU or PVA selects the create/update call; the in_process test
                    // applies to both.
                    if (!map.get("url").equals("in_process") && (map.get("releted_id").contains("PVU") || map.get("releted_id").contains("PVA"))) {
                        UIUtils.appendLogCsv("SyncService", "came in 124> Create Visit After in_process check", "", UIUtils.getCurrentTime(), getApplicationContext());
                        JSONObject jsonObject2 = new JSONObject(parameter124);
                        String createVisitParams = jsonObject2.optString("addUpdateVisitJson");
                        // Visit JSON and product JSON are separate keys; a missing product key is
                        // sent as an empty string.
                        String productParams = jsonObject2.optString("addUpdateVisitProductJson");
                        if (createVisitParams != null && createVisitParams.length() > 0) {
                            UIUtils.appendLogCsv("SyncService", "came in 124> Create Visit Before CustomerId == 0 check Parameter: " + createVisitParams, "", UIUtils.getCurrentTime(), getApplicationContext());
                            // A zero CustomerID blocks the upload; it is the same compact-JSON
                            // substring test as the other zero tests.
                            if (!createVisitParams.contains("\"CustomerID\":0")) {
                                UIUtils.appendLogCsv("SyncService", "came in 124> Create Visit After CustomerId == 0 check", "", UIUtils.getCurrentTime(), getApplicationContext());
                                map.put("url", "in_process");
                                db.updateMasterStatus(map.get("_id"));
                                try {
                                    // addEditVisit receives null in its third argument slot, plus
                                    // user and token but no company ID.
                                    Call<VisitData> call = RetrofitClient.getSalesPro(getApplicationContext()).addEditVisit(createVisitParams, productParams, null, session.getUserID(), session.getTokenID());
                                    RetrofitAPICommons.enqueue(call, new Callback<VisitData>() {
                                        @Override
                                        public void onResponse(Call<VisitData> call, Response<VisitData> response) {
                                            try {
                                                VisitData visitData = response.body();
                                                UIUtils.appendLogCsv("SyncService", "came in 124> Create Visit API Call Response: " + response, "", UIUtils.getCurrentTime(), getApplicationContext());
                                                if (visitData.getStatus().equalsIgnoreCase("Success")) {
                                                    try {
                                                        // Product rows stored under the returned server
                                                        // visit ID are deleted before the visit is stored
                                                        // locally.
                                                        db.deleteVisitProduct(visitData.getData().getID());
                                                        // Local_ID is parsed into the answer so
                                                        // insertVisitLocalID stores the server visit with
                                                        // its local key. A non-numeric Local_ID throws here,
                                                        // after only the product delete has run.
                                                        visitData.getData().setLocalID(Integer.parseInt(map.get("Local_ID")));
                                                        db.insertVisitLocalID(visitData.getData());
                                                        db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                        // Passes Local_ID and the new server ID to the
                                                        // queued check-in/out, report and picture rows; this
                                                        // runs before the chain reads
                                                        // getTOMasterVisitCheckInOut below.
                                                        db.updateVisitIDInMasterForVisitCheckInOut(map.get("Local_ID"), visitData.getData().getID());
                                                        db.updateVisitIDInMasterForVisitReport(map.get("Local_ID"), visitData.getData().getID());
                                                        db.updateVisitIDInMasterForVisitPicture(map.get("Local_ID"), visitData.getData().getID());

                                                        PlannedVisitData plannedVisitData = visitData.getData();
                                                        // Reminders are scheduled only when the answer
                                                        // carries a non-empty NextActionTime.
                                                        if (plannedVisitData.getNextActionTime() != null && plannedVisitData.getNextActionTime().length() > 0) {
                                                            // The reminder offsets, in minutes, come from the
                                                            // session's advance settings.
                                                            AdvanceSetting advanceSetting = session.getAdvanceSettings();
                                                            // The first reminder time is NextActionTime
                                                            // converted from UTC to local time, minus
                                                            // getVisitReminderFirst minutes: a 15:00 next action
                                                            // with 30 minutes gives 14:30.
                                                            Date visitReminderUTC = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderFirst()).toDate();
                                                            Date nowTime = new Date();
                                                            // A reminder is scheduled only if it is still ahead
                                                            // or exactly now; in the example a sync at 14:45
                                                            // skips the 14:30 reminder.
                                                            boolean isReminderDate = nowTime.before(visitReminderUTC);
                                                            if (isReminderDate || nowTime.equals(visitReminderUTC)) {
                                                                EventReminder eventReminder = new EventReminder();
                                                                // The event ID is PVF followed by the server visit
                                                                // ID.
                                                                eventReminder.setEventID("PVF" + plannedVisitData.getID());
                                                                eventReminder.setEventType("Visit");
                                                                eventReminder.setUserID(plannedVisitData.getReAssigned());
                                                                // The customer name comes from the local table when
                                                                // the customer is mapped, otherwise from the
                                                                // server's answer.
                                                                if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                                    eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getApplicationContext()));
                                                                } else {
                                                                    eventReminder.setEventMsg("Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getApplicationContext()));
                                                                }
                                                                // The stored event time is the Date.toString text of
                                                                // the reminder time.
                                                                eventReminder.setEventDateTime(visitReminderUTC.toString());
                                                                Random r = new Random();
                                                                // A random request code from 0 to Integer.MAX_VALUE
                                                                // minus 1 keeps each alarm's PendingIntent separate,
                                                                // since PendingIntents with the same request code
                                                                // and a matching intent would replace one another.
                                                                int alarmID = r.nextInt(Integer.MAX_VALUE);
                                                                eventReminder.setAlarmID(alarmID);
                                                                // The reminder is saved with its alarm ID before the
                                                                // alarm is set, so the stored record exists even if
                                                                // setting the alarm fails below.
                                                                db.insertReminder(eventReminder);
                                                                Calendar calendarAlarm = Calendar.getInstance();
                                                                calendarAlarm.setTime(visitReminderUTC);
                                                                try {
                                                                    Intent i = new Intent(SyncService.this, AlarmReceiver.class);
                                                                    i.putExtra("Reminder", eventReminder);
                                                                    i.setAction("salespro.reminder");
                                                                    // The broadcast goes to AlarmReceiver carrying the
                                                                    // reminder under the extra key Reminder, with a
                                                                    // fixed action string.
                                                                    PendingIntent pi = PendingIntent.getBroadcast(SyncService.this, alarmID, i, PendingIntent.FLAG_IMMUTABLE);
                                                                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                                                    // RTC_WAKEUP uses wall-clock time and wakes the
                                                                    // device; the alarm is set for 10000 ms after the
                                                                    // reminder time, so the 14:30 example is set for
                                                                    // 14:30:10. AlarmManager.set may deliver later than
                                                                    // requested.
                                                                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis() + 10000, pi);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                            // A second reminder exists only when
                                                            // getVisitReminder returns 2, at
                                                            // getVisitReminderSecond minutes before the next
                                                            // action: 15:00 minus 10 gives 14:50, with event ID
                                                            // PVS plus the visit ID.
                                                            if (advanceSetting.getVisitReminder() == 2) {
                                                                Date visitReminderUTC2 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderSecond()).toDate();
                                                                Date nowTime2 = new Date();
                                                                if (nowTime2.before(visitReminderUTC2) || nowTime2.equals(visitReminderUTC2)) {
                                                                    EventReminder eventReminder2 = new EventReminder();
                                                                    eventReminder2.setEventID("PVS" + plannedVisitData.getID());
                                                                    eventReminder2.setEventType("Visit");
                                                                    eventReminder2.setUserID(plannedVisitData.getReAssigned());
                                                                    if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                                        eventReminder2.setEventMsg("Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getApplicationContext()));
                                                                    } else {
                                                                        eventReminder2.setEventMsg("Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getApplicationContext()));
                                                                    }
                                                                    eventReminder2.setEventDateTime(visitReminderUTC2.toString());
                                                                    Random r2 = new Random();
                                                                    int aID = r2.nextInt(Integer.MAX_VALUE);
                                                                    eventReminder2.setAlarmID(aID);
                                                                    db.insertReminder(eventReminder2);
                                                                    Calendar calendarAlarm2 = Calendar.getInstance();
                                                                    calendarAlarm2.setTime(visitReminderUTC2);
                                                                    try {
                                                                        Intent i2 = new Intent(SyncService.this, AlarmReceiver.class);
                                                                        i2.putExtra("Reminder", eventReminder2);
                                                                        i2.setAction("salespro.reminder");
                                                                        PendingIntent pi2 = PendingIntent.getBroadcast(SyncService.this, aID, i2, PendingIntent.FLAG_IMMUTABLE);
                                                                        AlarmManager alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);
                                                                        alarmManager2.set(AlarmManager.RTC_WAKEUP, calendarAlarm2.getTimeInMillis() + 10000, pi2);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                            // The missed reminder comes after the next action
                                                            // instead of before: 15:00 plus a
                                                            // getVisitReminderMissed of 15 gives 15:15, with
                                                            // event ID PVM plus the visit ID and a message
                                                            // saying the action is missed.
                                                            Date visitReminderUTC2 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).plusMinutes(advanceSetting.getVisitReminderMissed()).toDate();
                                                            Date nowTime2 = new Date();
                                                            // Like the others, it is scheduled only if that time
                                                            // has not yet passed.
                                                            if (nowTime2.before(visitReminderUTC2) || nowTime2.equals(visitReminderUTC2)) {
                                                                EventReminder eventReminder2 = new EventReminder();
                                                                eventReminder2.setEventID("PVM" + plannedVisitData.getID());
                                                                eventReminder2.setEventType("Visit");
                                                                eventReminder2.setUserID(plannedVisitData.getReAssigned());
                                                                if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                                    eventReminder2.setEventMsg("Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is missed");
                                                                } else {
                                                                    eventReminder2.setEventMsg("Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is missed");
                                                                }
                                                                eventReminder2.setEventDateTime(visitReminderUTC2.toString());
                                                                Random r2 = new Random();
                                                                int aID = r2.nextInt(Integer.MAX_VALUE);
                                                                eventReminder2.setAlarmID(aID);
                                                                db.insertReminder(eventReminder2);
                                                                Calendar calendarAlarm2 = Calendar.getInstance();
                                                                calendarAlarm2.setTime(visitReminderUTC2);
                                                                try {
                                                                    Intent i2 = new Intent(SyncService.this, AlarmReceiver.class);
                                                                    i2.putExtra("Reminder", eventReminder2);
                                                                    i2.setAction("salespro.reminder");
                                                                    PendingIntent pi2 = PendingIntent.getBroadcast(SyncService.this, aID, i2, PendingIntent.FLAG_IMMUTABLE);
                                                                    AlarmManager alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);
                                                                    alarmManager2.set(AlarmManager.RTC_WAKEUP, calendarAlarm2.getTimeInMillis() + 10000, pi2);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                        String releted_id = map.get("releted_id");
                                                        Log.e("MASTER_RELETED_ID", releted_id);
                                                        if (releted_id.length() > 3) {
                                                            if (!(map.get("releted_id")).contains("PVU") && (map.get("releted_id")).contains("PVA")) {
                                                                int Visit_ID = Integer.parseInt(releted_id.substring(3));
                                                            }
                                                        }
                                                        // On the last row, continues with
                                                        // getTOMasterVisitCheckInOut, which is read only
                                                        // after the ID updates above.
                                                        if (lastdata) {
                                                            ArrayList<HashMap<String, String>> Visit_CheckInCheckOut = db.getTOMasterVisitCheckInOut();
                                                            if (Visit_CheckInCheckOut.size() > 0) {
                                                                for (int j = 0; j < Visit_CheckInCheckOut.size(); j++) {
                                                                    Log.e("SendData", Visit_CheckInCheckOut.get(j).toString());
                                                                    if (j == Visit_CheckInCheckOut.size() - 1)
                                                                        sendDataToServer(Visit_CheckInCheckOut.get(j), true);
                                                                    else
                                                                        sendDataToServer(Visit_CheckInCheckOut.get(j), false);
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        // An exception anywhere in the success steps,
                                                        // including reminder setup, only clears the flag. A
                                                        // row already deleted stays deleted, and the chain
                                                        // is not continued.
                                                        map.put("url", "");
                                                        db.revertMasterStatus(map.get("_id"));
                                                    }
                                                } else if (visitData.getStatus().equalsIgnoreCase("Error")) {
                                                    // Error clears the flag and continues the chain on
                                                    // the last row.
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                    if (lastdata) {
                                                        ArrayList<HashMap<String, String>> Visit_CheckInCheckOut = db.getTOMasterVisitCheckInOut();
                                                        if (Visit_CheckInCheckOut.size() > 0) {
                                                            for (int i = 0; i < Visit_CheckInCheckOut.size(); i++) {
                                                                Log.e("SendData", Visit_CheckInCheckOut.get(i).toString());
                                                                if (i == Visit_CheckInCheckOut.size() - 1)
                                                                    sendDataToServer(Visit_CheckInCheckOut.get(i), true);
                                                                else
                                                                    sendDataToServer(Visit_CheckInCheckOut.get(i), false);

                                                            }
                                                        }
                                                    }
                                                } else if (visitData.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                // Null body or other exception: flag cleared, no
                                                // chain.
                                                e.printStackTrace();
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<VisitData> call, Throwable t) {
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                            UIUtils.appendLogCsv("SyncService", "came in 124> Create Visit API call onFailure", "", UIUtils.getCurrentTime(), getApplicationContext());
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    map.put("url", "");
                                    db.revertMasterStatus(map.get("_id"));
                                    UIUtils.appendLogCsv("SyncService", "came in 124> Create Visit API call catch() in try", "", UIUtils.getCurrentTime(), getApplicationContext());
                                }
                            } else {
                                // A zero CustomerID is logged and sends nothing, but the last row
                                // still continues with getTOMasterVisitCheckInOut; the row was
                                // never flagged, so nothing is reverted.
                                UIUtils.appendLogCsv("SyncService", "came in 124> Create Visit If customerId is 0", "", UIUtils.getCurrentTime(), getApplicationContext());
                                if (lastdata) {
                                    ArrayList<HashMap<String, String>> Visit_CheckInCheckOut = db.getTOMasterVisitCheckInOut();
                                    if (Visit_CheckInCheckOut.size() > 0) {
                                        for (int i = 0; i < Visit_CheckInCheckOut.size(); i++) {
                                            Log.e("SendData", Visit_CheckInCheckOut.get(i).toString());
                                            if (i == Visit_CheckInCheckOut.size() - 1)
                                                sendDataToServer(Visit_CheckInCheckOut.get(i), true);
                                            else
                                                sendDataToServer(Visit_CheckInCheckOut.get(i), false);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Missing visit payload: logged only, no chain.
                            UIUtils.appendLogCsv("SyncService", "came in 124> Create Visit If visitDetail is not available", "", UIUtils.getCurrentTime(), getApplicationContext());
                        }
                    } else if (!map.get("url").equals("in_process") && map.get("releted_id").contains("PVS")) {
                        JSONObject jsonObject2 = new JSONObject(parameter124);
                        String visitstatusParams = jsonObject2.optString("updateVisitStatusJson");
                        UIUtils.appendLogCsv("SyncService", "came in 124> Update Visit status Call", "", UIUtils.getCurrentTime(), getApplicationContext());

                        if (visitstatusParams != null && visitstatusParams.length() > 0) {
                            UIUtils.appendLogCsv("SyncService", "came in 124> Update Visit status Before visitID == 0 condition parameter: " + visitstatusParams, "", UIUtils.getCurrentTime(), getApplicationContext());
                            // A zero VisitID blocks the update, by the same compact-JSON substring
                            // test.
                            if (!visitstatusParams.contains("\"VisitID\":0")) {
                                UIUtils.appendLogCsv("SyncService", "came in 124> Update Visit status After visitID == 0 condition", "", UIUtils.getCurrentTime(), getApplicationContext());
                                map.put("url", "in_process");
                                db.updateMasterStatus(map.get("_id"));

                                try {
                                    // updateVisitStatus sends the payload with user and token
                                    // only.
                                    Call<VisitStatusData> call = RetrofitClient.getSalesPro(getApplicationContext()).updateVisitStatus(visitstatusParams, session.getUserID(), session.getTokenID());
                                    RetrofitAPICommons.enqueue(call, new Callback<VisitStatusData>() {
                                        @Override
                                        public void onResponse(Call<VisitStatusData> call, Response<VisitStatusData> response) {
                                            try {
                                                VisitStatusData visitStatusData = response.body();
                                                UIUtils.appendLogCsv("SyncService", "came in 124> Update Visit status API call response:" + response, "", UIUtils.getCurrentTime(), getApplicationContext());
                                                if (visitStatusData.getStatus().equalsIgnoreCase("Success")) {
                                                    // The status row is tied to the local visit through
                                                    // getVisitLocalID, then inserted, and only then is
                                                    // the queue row deleted.
                                                    visitStatusData.getData().setLocalVisitID(db.getVisitLocalID(visitStatusData.getData().getVisitID()));
                                                    db.insertVisitUpdate(visitStatusData.getData());
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    // When both NextActionID and CloseVisitFlag are zero
                                                    // the local visit data is deleted and no reminder is
                                                    // set; otherwise reminders are built from the new
                                                    // next-action time.
                                                    if (visitStatusData.getData().getNextActionID().intValue() == 0 && visitStatusData.getData().getCloseVisitFlag().intValue() == 0) {
                                                        try {
                                                            // A failure to delete the visit data is only printed
                                                            // and does not stop the rest of the success path.
                                                            db.deleteVisitData(visitStatusData.getData().getVisitID());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        VisitStatusList visitStatusList = visitStatusData.getData();
                                                        // Reminder text and IDs come from the locally stored
                                                        // visit found with getVisitDetail, while the time
                                                        // comes from the status answer; a visit missing
                                                        // locally throws once a reminder is built, and the
                                                        // catch clears the flag.
                                                        PlannedVisitData plannedVisitData = db.getVisitDetail(visitStatusList.getVisitID());
                                                        if (visitStatusList.getNextActionTime() != null && visitStatusList.getNextActionTime().length() > 0) {
                                                            AdvanceSetting advanceSetting = session.getAdvanceSettings();
                                                            // Same offset rule as the visit-create path, applied
                                                            // to the status answer's NextActionTime: the first
                                                            // reminder falls at the next action minus
                                                            // getVisitReminderFirst minutes.
                                                            Date visitReminderUTC = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitStatusList.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderFirst()).toDate();
                                                            Date nowTime = new Date();
                                                            boolean isReminderDate = nowTime.before(visitReminderUTC);
                                                            if (isReminderDate || nowTime.equals(visitReminderUTC)) {
                                                                EventReminder eventReminder = new EventReminder();
                                                                // Event IDs use the local visit's ID with the same
                                                                // PVF, PVS and PVM prefixes the create path uses.
                                                                eventReminder.setEventID("PVF" + plannedVisitData.getID());
                                                                eventReminder.setEventType("Visit");
                                                                eventReminder.setUserID(plannedVisitData.getReAssigned());
                                                                if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                                    eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitStatusList.getNextActionTime(), getApplicationContext()));
                                                                } else {
                                                                    eventReminder.setEventMsg("Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitStatusList.getNextActionTime(), getApplicationContext()));
                                                                }
                                                                eventReminder.setEventDateTime(visitReminderUTC.toString());
                                                                Random r = new Random();
                                                                int alarmID = r.nextInt(Integer.MAX_VALUE);
                                                                eventReminder.setAlarmID(alarmID);
                                                                db.insertReminder(eventReminder);
                                                                Calendar calendarAlarm = Calendar.getInstance();
                                                                calendarAlarm.setTime(visitReminderUTC);
                                                                try {
                                                                    Intent i = new Intent(SyncService.this, AlarmReceiver.class);
                                                                    i.putExtra("Reminder", eventReminder);
                                                                    i.setAction("salespro.reminder");
                                                                    PendingIntent pi = PendingIntent.getBroadcast(SyncService.this, alarmID, i, PendingIntent.FLAG_IMMUTABLE);
                                                                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                                                    // The alarm is set 10 seconds after the computed
                                                                    // time, as in the create path.
                                                                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis() + 10000, pi);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                            // Second reminder only when getVisitReminder is 2.
                                                            if (advanceSetting.getVisitReminder() == 2) {
                                                                Date visitReminderUTC2 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitStatusList.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderSecond()).toDate();
                                                                Date nowTime2 = new Date();
                                                                if (nowTime2.before(visitReminderUTC2) || nowTime2.equals(visitReminderUTC2)) {
                                                                    EventReminder eventReminder2 = new EventReminder();
                                                                    eventReminder2.setEventID("PVS" + plannedVisitData.getID());
                                                                    eventReminder2.setEventType("Visit");
                                                                    eventReminder2.setUserID(plannedVisitData.getReAssigned());
                                                                    if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                                        eventReminder2.setEventMsg("Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitStatusList.getNextActionTime(), getApplicationContext()));
                                                                    } else {
                                                                        eventReminder2.setEventMsg("Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitStatusList.getNextActionTime(), getApplicationContext()));
                                                                    }
                                                                    eventReminder2.setEventDateTime(visitReminderUTC2.toString());
                                                                    Random r2 = new Random();
                                                                    int aID = r2.nextInt(Integer.MAX_VALUE);
                                                                    eventReminder2.setAlarmID(aID);
                                                                    db.insertReminder(eventReminder2);
                                                                    Calendar calendarAlarm2 = Calendar.getInstance();
                                                                    calendarAlarm2.setTime(visitReminderUTC2);
                                                                    try {
                                                                        Intent i2 = new Intent(SyncService.this, AlarmReceiver.class);
                                                                        i2.putExtra("Reminder", eventReminder2);
                                                                        i2.setAction("salespro.reminder");
                                                                        PendingIntent pi2 = PendingIntent.getBroadcast(SyncService.this, aID, i2, PendingIntent.FLAG_IMMUTABLE);
                                                                        AlarmManager alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);
                                                                        alarmManager2.set(AlarmManager.RTC_WAKEUP, calendarAlarm2.getTimeInMillis() + 10000, pi2);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                            // The missed reminder falls getVisitReminderMissed
                                                            // minutes after the next action and is scheduled
                                                            // only while still ahead.
                                                            Date visitReminderUTC2 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitStatusList.getNextActionTime())).plusMinutes(advanceSetting.getVisitReminderMissed()).toDate();
                                                            Date nowTime2 = new Date();
                                                            if (nowTime2.before(visitReminderUTC2) || nowTime2.equals(visitReminderUTC2)) {
                                                                EventReminder eventReminder2 = new EventReminder();
                                                                eventReminder2.setEventID("PVM" + plannedVisitData.getID());
                                                                eventReminder2.setEventType("Visit");
                                                                eventReminder2.setUserID(plannedVisitData.getReAssigned());
                                                                if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                                    eventReminder2.setEventMsg("Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is missed");
                                                                } else {
                                                                    eventReminder2.setEventMsg("Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is missed");
                                                                }
                                                                eventReminder2.setEventDateTime(visitReminderUTC2.toString());
                                                                Random r2 = new Random();
                                                                int aID = r2.nextInt(Integer.MAX_VALUE);
                                                                eventReminder2.setAlarmID(aID);
                                                                db.insertReminder(eventReminder2);
                                                                Calendar calendarAlarm2 = Calendar.getInstance();
                                                                calendarAlarm2.setTime(visitReminderUTC2);
                                                                try {
                                                                    Intent i2 = new Intent(SyncService.this, AlarmReceiver.class);
                                                                    i2.putExtra("Reminder", eventReminder2);
                                                                    i2.setAction("salespro.reminder");
                                                                    PendingIntent pi2 = PendingIntent.getBroadcast(SyncService.this, aID, i2, PendingIntent.FLAG_IMMUTABLE);
                                                                    AlarmManager alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);
                                                                    alarmManager2.set(AlarmManager.RTC_WAKEUP, calendarAlarm2.getTimeInMillis() + 10000, pi2);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                        String releted_id = map.get("releted_id");
                                                        Log.e("MASTER_ID", "Visit Update Status==" + releted_id);
                                                        // PVS5 gives 5 for deleteVisitStatusByLocal; this
                                                        // runs only in the reminder branch, not when the
                                                        // visit data was deleted.
                                                        if (releted_id.length() > 3) {
                                                            int Visit_ID = Integer.parseInt(releted_id.substring(3));
                                                            db.deleteVisitStatusByLocal(Visit_ID);
                                                        }
                                                    }
                                                    // The chain to getTOMasterVisitPicture runs after
                                                    // either branch, for the last row.
                                                    if (lastdata) {
                                                        ArrayList<HashMap<String, String>> Visit_Picture = db.getTOMasterVisitPicture();
                                                        if (Visit_Picture.size() > 0) {
                                                            for (int j = 0; j < Visit_Picture.size(); j++) {
                                                                Log.e("SendData", Visit_Picture.get(j).toString());
                                                                if (j == Visit_Picture.size() - 1)
                                                                    sendDataToServer(Visit_Picture.get(j), true);
                                                                else
                                                                    sendDataToServer(Visit_Picture.get(j), false);
                                                            }
                                                        }
                                                    }
                                                } else if (visitStatusData.getStatus().equalsIgnoreCase("Error")) {
                                                    // Error clears the flag; a message containing the
                                                    // tested text deletes the row instead, and the chain
                                                    // continues either way.
                                                    map.put("url", "");
                                                    db.revertMasterStatus(map.get("_id"));
                                                    if (visitStatusData.getMessage().contains("Something went worng!")) {
                                                        db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    }
                                                    if (lastdata) {
                                                        ArrayList<HashMap<String, String>> Visit_Picture = db.getTOMasterVisitPicture();
                                                        if (Visit_Picture.size() > 0) {
                                                            for (int i = 0; i < Visit_Picture.size(); i++) {
                                                                Log.e("SendData", Visit_Picture.get(i).toString());
                                                                if (i == Visit_Picture.size() - 1)
                                                                    sendDataToServer(Visit_Picture.get(i), true);
                                                                else
                                                                    sendDataToServer(Visit_Picture.get(i), false);
                                                            }
                                                        }
                                                    }
                                                } else if (visitStatusData.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    session.logoutUser();
                                                }
                                            } catch (Exception e) {
                                                // Exceptions while handling the answer clear the
                                                // flag without chaining.
                                                e.printStackTrace();
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<VisitStatusData> call, Throwable t) {
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                            UIUtils.appendLogCsv("SyncService", "came in 124> Update Visit status API call onFailure", "", UIUtils.getCurrentTime(), getApplicationContext());
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    map.put("url", "");
                                    db.revertMasterStatus(map.get("_id"));
                                    UIUtils.appendLogCsv("SyncService", "came in 124> Update Visit status API call catch() of try", "", UIUtils.getCurrentTime(), getApplicationContext());
                                }

                            } else {
                                // Zero VisitID: logged, nothing sent or reverted, and the last row
                                // still chains to getTOMasterVisitPicture.
                                UIUtils.appendLogCsv("SyncService", "came in 124> Update Visit status If viistId is 0", "", UIUtils.getCurrentTime(), getApplicationContext());
                                if (lastdata) {
                                    ArrayList<HashMap<String, String>> Visit_Picture = db.getTOMasterVisitPicture();
                                    if (Visit_Picture.size() > 0) {
                                        for (int i = 0; i < Visit_Picture.size(); i++) {
                                            Log.e("SendData", Visit_Picture.get(i).toString());
                                            if (i == Visit_Picture.size() - 1)
                                                sendDataToServer(Visit_Picture.get(i), true);
                                            else
                                                sendDataToServer(Visit_Picture.get(i), false);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Missing status payload: logged only.
                            UIUtils.appendLogCsv("SyncService", "came in 124> Update Visit status If data is not available", "", UIUtils.getCurrentTime(), getApplicationContext());
                        }
                    } else if (!map.get("url").equals("in_process") && map.get("releted_id").contains("PAP")) {

                        JSONObject jsonObject2 = new JSONObject(parameter124);
                        // VisitID is read directly from the parameter object, 0 when missing, and
                        // must be positive for any upload.
                        int VisitID = jsonObject2.optInt("VisitID");
                        if (VisitID > 0) {
                            // The row is flagged before the file path is checked, so a path of
                            // five characters or fewer clears the flag again with no request
                            // sent.
                            map.put("url", "in_process");
                            db.updateMasterStatus(map.get("_id"));
                            UIUtils.appendLogCsv(TAG, "SemdDataToserver", "Notification 124: Visit upload picture API call", UIUtils.getCurrentTime(), getApplicationContext());
                            try {
                                String data = "";
                                if (jsonObject2.has("FilePath")) {
                                    data = jsonObject2.getString("FilePath");
                                }
                                if (data != null && data.length() > 5) {
                                    File file = new File(data);
                                    // getInt and getString throw JSONException for a missing
                                    // VisitID, Lattitude, Longitude or date, which the catch below
                                    // turns into a revert.
                                    int VisitID1 = jsonObject2.getInt("VisitID");
                                    RequestBody filePart = RequestBody.create(MediaType.parse("image/*"), file);
                                    // The photo goes in the part named visitImage; CreatedBy and
                                    // UserID both carry the session user ID.
                                    MultipartBody.Part imageToUpload = MultipartBody.Part.createFormData("visitImage", file.getName(), filePart);
                                    RequestBody visitID = RequestBody.create(MediaType.parse("text/plain"), "" + VisitID1);
                                    RequestBody Lattitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.getString("Lattitude"));
                                    RequestBody Longitude = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.getString("Longitude"));
                                    RequestBody date = RequestBody.create(MediaType.parse("text/plain"), "" + jsonObject2.getString("date"));
                                    RequestBody CreatedBy = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                                    RequestBody CompanyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
                                    RequestBody UserID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                                    RequestBody TokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

                                    // Uses the long-task client and enqueue helper, as the
                                    // activity picture upload does.
                                    Call<UploadPictureResult> call = RetrofitClient.getSalesProLongTask(getApplicationContext()).uploadVisitImage(imageToUpload, visitID, Lattitude, Longitude, date, CreatedBy, CompanyID, UserID, TokenID);
                                    RetrofitAPICommonsLongTask.enqueue(call, new Callback<UploadPictureResult>() {
                                        @Override
                                        public void onResponse(Call<UploadPictureResult> call, Response<UploadPictureResult> response) {
                                            // This handler has no catch, so a null body is
                                            // reverted here directly.
                                            UploadPictureResult uploadPictureResult = response.body();
                                            if (uploadPictureResult == null) {
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));
                                                return;
                                            }
                                            if (uploadPictureResult.getStatus().equalsIgnoreCase("Success")) {
                                                // Success sets picture status 1 for the visit
                                                // through updateVisitPictureStatus; the queue row
                                                // itself is not deleted in this handler.
                                                db.updateVisitPictureStatus(1, VisitID1);
                                            } else if (uploadPictureResult.getStatus().equalsIgnoreCase("Error")) {
                                                // Error clears the flag for a later retry.
                                                map.put("url", "");
                                                db.revertMasterStatus(map.get("_id"));

                                            } else if (uploadPictureResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                session.logoutUser();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<UploadPictureResult> call, Throwable t) {
                                            map.put("url", "");
                                            db.revertMasterStatus(map.get("_id"));
                                            UIUtils.appendLogCsv("SyncService", "came in 124> Update Visit status API call failure", "", UIUtils.getCurrentTime(), getApplicationContext());
                                        }
                                    });
                                } else {
                                    map.put("url", "");
                                    db.revertMasterStatus(map.get("_id"));
                                }
                            } catch (Exception e) {
                                // Missing fields or any exception while preparing the upload
                                // clears the flag.
                                e.printStackTrace();
                                map.put("url", "");
                                db.revertMasterStatus(map.get("_id"));
                                UIUtils.appendLogCsv("SyncService", "came in 124>Visit upload picture  API call catch() of try", "", UIUtils.getCurrentTime(), getApplicationContext());
                            }
                        }
                    }

                } catch (JSONException e) {
                    // JSONException from parsing the parameter clears the flag.
                    e.printStackTrace();
                    map.put("url", "");
                    db.revertMasterStatus(map.get("_id"));
                    UIUtils.appendLogCsv("SyncService", "came in 124> Create Visit and Update Visit status API call catch() of try", "", UIUtils.getCurrentTime(), getApplicationContext());
                }
                break;
            // Type 48 rows create a customer or vendor, with or without up to eight images, and
            // are never flagged in_process. On the last row the chain to getTOMasterVisit
            // continues after Success, Error and exceptions, but not after a network failure, a
            // null body or Invalid Token.
            case 48:
                try {
                    // A malformed parameter jumps to the outer JSONException catch, which
                    // continues the chain on the last row without any revert.
                    JSONObject object1 = new JSONObject(map.get("parameter"));

                    int value = 0;
                    String relatedId = map.get("releted_id");
                    Log.e("MASTER_RELATED_ID", relatedId);
                    // releted_id here has a four-character marker: a marker followed by 27 gives
                    // 27, while a bare marker leaves value at 0 and skips the local deletes after
                    // success.
                    if (relatedId.length() > 4) {
                        value = Integer.parseInt(relatedId.substring(4));
                    }
                    // Each image path key is optional; a missing key leaves its path empty.
                    String data1 = "";
                    if (object1.has("File")) {
                        data1 = object1.getString("File");
                    }
                    String data2 = "";
                    if (object1.has("VisitingCard")) {
                        data2 = object1.getString("VisitingCard");
                    }
                    String data3 = "";
                    if (object1.has("CustomerImage")) {
                        data3 = object1.getString("CustomerImage");
                    }
                    String data4 = "";
                    if (object1.has("CustomerImage1")) {
                        data4 = object1.getString("CustomerImage1");
                    }
                    String data5 = "";
                    if (object1.has("CustomerImage2")) {
                        data5 = object1.getString("CustomerImage2");
                    }
                    String data6 = "";
                    if (object1.has("kyc1")) {
                        data6 = object1.getString("kyc1");
                    }
                    String data7 = "";
                    if (object1.has("kyc2")) {
                        data7 = object1.getString("kyc2");
                    }
                    String data8 = "";
                    if (object1.has("kyc3")) {
                        data8 = object1.getString("kyc3");
                    }
                    // Parts stay null unless their path is non-empty.
                    MultipartBody.Part CustVendorPic = null;
                    MultipartBody.Part VisitingCardPic = null;
                    MultipartBody.Part CustomerImg = null;
                    MultipartBody.Part CustomerImg1 = null;
                    MultipartBody.Part CustomerImg2 = null;
                    MultipartBody.Part kyc1Img = null;
                    MultipartBody.Part kyc2Img = null;
                    MultipartBody.Part kyc3Img = null;
                    // Any picture present means the multipart upload with images is used
                    boolean hasImage = data1 != null && data1.length() > 0 || data2 != null && data2.length() > 0 || data3 != null && data3.length() > 0 || data4 != null && data4.length() > 0 || data5 != null && data5.length() > 0 || data6 != null && data6.length() > 0 || data7 != null && data7.length() > 0 || data8 != null && data8.length() > 0;
                    if (hasImage) {
                        // Within the image branch each path is tested on its own, so the request
                        // carries only the images that exist, under the form names File,
                        // VisitingCard, CustomerImage, CustomerImage1, CustomerImage2 and kyc1 to
                        // kyc3.
                        if (data1.equalsIgnoreCase("")) {
                            CustVendorPic = null;
                        } else {
                            File file = new File(data1);
                            RequestBody filePart = RequestBody.create(MediaType.parse("image/*"), file);
                            CustVendorPic = MultipartBody.Part.createFormData("File", file.getName(), filePart);
                        }
                        if (data2.equalsIgnoreCase("")) {
                            VisitingCardPic = null;
                        } else {
                            File file = new File(data2);
                            RequestBody filePart = RequestBody.create(MediaType.parse("image/*"), file);
                            VisitingCardPic = MultipartBody.Part.createFormData("VisitingCard", file.getName(), filePart);
                        }
                        if (data3.equalsIgnoreCase("")) {
                            CustomerImg = null;
                        } else {
                            File file = new File(data3);
                            RequestBody filePart = RequestBody.create(MediaType.parse("image/*"), file);
                            CustomerImg = MultipartBody.Part.createFormData("CustomerImage", file.getName(), filePart);
                        }
                        if (data4.equalsIgnoreCase("")) {
                            CustomerImg1 = null;
                        } else {
                            File file = new File(data4);
                            RequestBody filePart = RequestBody.create(MediaType.parse("image/*"), file);
                            CustomerImg1 = MultipartBody.Part.createFormData("CustomerImage1", file.getName(), filePart);
                        }
                        if (data5.equalsIgnoreCase("")) {
                            CustomerImg2 = null;
                        } else {
                            File file = new File(data5);
                            RequestBody filePart = RequestBody.create(MediaType.parse("image/*"), file);
                            CustomerImg2 = MultipartBody.Part.createFormData("CustomerImage2", file.getName(), filePart);
                        }
                        if (data6.equalsIgnoreCase("")) {
                            kyc1Img = null;
                        } else {
                            File file = new File(data6);
                            RequestBody filePart = RequestBody.create(MediaType.parse("image/*"), file);
                            kyc1Img = MultipartBody.Part.createFormData("kyc1", file.getName(), filePart);
                        }
                        if (data7.equalsIgnoreCase("")) {
                            kyc2Img = null;
                        } else {
                            File file = new File(data7);
                            RequestBody filePart = RequestBody.create(MediaType.parse("image/*"), file);
                            kyc2Img = MultipartBody.Part.createFormData("kyc2", file.getName(), filePart);
                        }
                        if (data8.equalsIgnoreCase("")) {
                            kyc3Img = null;
                        } else {
                            File file = new File(data8);
                            RequestBody filePart = RequestBody.create(MediaType.parse("image/*"), file);
                            kyc3Img = MultipartBody.Part.createFormData("kyc3", file.getName(), filePart);
                        }
                    }
                    // Detail, address and KYC JSON pass through UIUtils.removeSlash, while
                    // TaggedUsersList is sent as stored.
                    RequestBody CustVendorDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(object1.optString("CustVendorDetails")));
                    RequestBody AddressDetails = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(object1.optString("AddressDetails")));
                    RequestBody TaggedUsersList = RequestBody.create(MediaType.parse("text/plain"), object1.optString("TaggedUsersList"));

                    // Source is a fixed text value; no company ID is sent for this call.
                    RequestBody Source = RequestBody.create(MediaType.parse("text/plain"), "SalesPro");
                    RequestBody UserID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                    RequestBody TokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

                    RequestBody Kyc = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(object1.optString("kycDetails")));
                    // Copied into a final local because value is reassigned above, and the
                    // anonymous callbacks can only read effectively final locals.
                    final int finalValue = value;
                    try {
                        // Without images the short form of addNewSyncCustomerVendor is used; with
                        // images, the long form that also takes the eight parts.
                        if (!hasImage) {
                            // Uses the common-service client instead of the client used by the
                            // other cases.
                            Call<CustomerVendorDetail> call = RetrofitClient.getCommonService(getApplicationContext()).addNewSyncCustomerVendor(CustVendorDetails, AddressDetails, TaggedUsersList, TokenID, Source, UserID, Kyc);
                            RetrofitAPICommons.enqueue(call, new Callback<CustomerVendorDetail>() {
                                @Override
                                public void onResponse(Call<CustomerVendorDetail> call, Response<CustomerVendorDetail> response) {
                                    try {
                                        CustomerVendorDetail customerVendorDetail = response.body();
                                        // A null body does nothing: no delete, no revert and no
                                        // chain.
                                        if (customerVendorDetail != null) {
                                            if (customerVendorDetail.getStatus().equalsIgnoreCase("Success")) {
                                                CustomerVendorResult customerVendorResult = customerVendorDetail.getData();

                                                if (customerVendorResult != null) {
                                                    // When addresses come back, each gets the new
                                                    // customer or vendor ID, and the first address's ID
                                                    // is passed with Local_ID to
                                                    // updateCustomerAddressIDInMasterForVisit before the
                                                    // visit stage is read.
                                                    ArrayList<AddressData> addressDataArrayList = customerVendorResult.getAddressList();
                                                    if (addressDataArrayList != null && addressDataArrayList.size() > 0) {
                                                        for (int i = 0; i < addressDataArrayList.size(); i++) {
                                                            addressDataArrayList.get(i).setCustVenID(customerVendorResult.getID());
                                                        }
                                                        db.updateCustomerAddressIDInMasterForVisit(map.get("Local_ID"), customerVendorResult.getID(), addressDataArrayList.get(0).getAddressID());
                                                    }

                                                    // Tagged-user entries get the new ID as CustomerID,
                                                    // on the result object passed to the insert below.
                                                    ArrayList<CustomerTaggedToData> customerTaggedToDataArrayList = customerVendorResult.getTaggedToIDList();
                                                    if (customerTaggedToDataArrayList != null && customerTaggedToDataArrayList.size() > 0) {
                                                        for (int i = 0; i < customerTaggedToDataArrayList.size(); i++) {
                                                            customerTaggedToDataArrayList.get(i).setCustomerID(customerVendorResult.getID());
                                                        }
                                                    }
                                                    ArrayList<CustomerVendorResult> vendorResults = new ArrayList<>();
                                                    vendorResults.add(customerVendorResult);
                                                    Log.e("Add Customer", "No Image" + customerVendorResult);
                                                    // Type U results go to insertCustomers and V results
                                                    // to insertVendors; any other type is not stored,
                                                    // but the queue row is still deleted.
                                                    if (customerVendorResult.getType().equalsIgnoreCase("U")) {
                                                        db.insertCustomers(vendorResults);
                                                    } else if (customerVendorResult.getType().equalsIgnoreCase("V")) {
                                                        db.insertVendors(vendorResults);
                                                    }
                                                    Log.d("Outside", "loca" + finalValue);
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    // With a local number from releted_id, the local
                                                    // customer or vendor and its address under that
                                                    // number are removed once the server copy is stored.
                                                    if (finalValue > 0) {
                                                        Log.d("Inside", "loca" + finalValue);
                                                        if (customerVendorResult.getType().equalsIgnoreCase("U")) {
                                                            db.deleteCustomer(finalValue);
                                                        } else if (customerVendorResult.getType().equalsIgnoreCase("V")) {
                                                            db.deleteVendor(finalValue);
                                                        }
                                                        db.deleteAddress(finalValue);
                                                    }
                                                }
                                                // On the last row, continues with getTOMasterVisit,
                                                // after the address update above.
                                                if (lastdata) {
                                                    ArrayList<HashMap<String, String>> list = db.getTOMasterVisit();
                                                    if (list.size() > 0) {
                                                        for (int i = 0; i < list.size(); i++) {
                                                            Log.e("SendData", list.get(i).toString());
                                                            if (i == list.size() - 1) {
                                                                sendDataToServer(list.get(i), true);
                                                            } else {
                                                                sendDataToServer(list.get(i), false);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (customerVendorDetail.getStatus().equalsIgnoreCase("Error")) {
                                                // Error continues the chain without reverting, since
                                                // this case never flags the row.
                                                if (lastdata) {
                                                    ArrayList<HashMap<String, String>> list = db.getTOMasterVisit();
                                                    if (list.size() > 0) {
                                                        for (int i = 0; i < list.size(); i++) {
                                                            Log.e("SendData", list.get(i).toString());
                                                            if (i == list.size() - 1) {
                                                                sendDataToServer(list.get(i), true);
                                                            } else {
                                                                sendDataToServer(list.get(i), false);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (customerVendorDetail.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                session.logoutUser();
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Unlike the other cases, an exception while handling the
                                        // answer still continues the chain on the last row.
                                        e.printStackTrace();
                                        if (lastdata) {
                                            ArrayList<HashMap<String, String>> list = db.getTOMasterVisit();
                                            if (list.size() > 0) {
                                                for (int i = 0; i < list.size(); i++) {
                                                    Log.e("SendData", list.get(i).toString());
                                                    if (i == list.size() - 1) {
                                                        sendDataToServer(list.get(i), true);
                                                    } else {
                                                        sendDataToServer(list.get(i), false);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Failure only prints the stack trace: the row stays queued as it
                                // was and the chain stops.
                                @Override
                                public void onFailure(Call<CustomerVendorDetail> call, Throwable t) {
                                    t.printStackTrace();
                                }
                            });
                        } else {
                            // The image form takes the parts in the order File, VisitingCard,
                            // three customer images, then the Kyc text and the three KYC parts.
                            Call<CustomerVendorDetail> call = RetrofitClient.getCommonService(getApplicationContext()).addNewSyncCustomerVendor(CustVendorDetails, AddressDetails, TaggedUsersList, TokenID, Source, UserID, CustVendorPic, VisitingCardPic, CustomerImg, CustomerImg1, CustomerImg2, Kyc, kyc1Img, kyc2Img, kyc3Img);
                            RetrofitAPICommons.enqueue(call, new Callback<CustomerVendorDetail>() {
                                @Override
                                public void onResponse(Call<CustomerVendorDetail> call, Response<CustomerVendorDetail> response) {
                                    try {
                                        CustomerVendorDetail customerVendorDetail = response.body();
                                        if (customerVendorDetail != null) {
                                            if (customerVendorDetail.getStatus().equalsIgnoreCase("Success")) {
                                                CustomerVendorResult customerVendorResult = customerVendorDetail.getData();

                                                if (customerVendorResult != null) {
                                                    ArrayList<AddressData> addressDataArrayList = customerVendorResult.getAddressList();
                                                    if (addressDataArrayList != null && addressDataArrayList.size() > 0) {
                                                        for (int i = 0; i < addressDataArrayList.size(); i++) {
                                                            addressDataArrayList.get(i).setCustVenID(customerVendorResult.getID());
                                                        }
                                                        db.updateCustomerAddressIDInMasterForVisit(map.get("Local_ID"), customerVendorResult.getID(), addressDataArrayList.get(0).getAddressID());
                                                    }

                                                    ArrayList<CustomerTaggedToData> customerTaggedToDataArrayList = customerVendorResult.getTaggedToIDList();
                                                    if (customerTaggedToDataArrayList != null && customerTaggedToDataArrayList.size() > 0) {
                                                        for (int i = 0; i < customerTaggedToDataArrayList.size(); i++) {
                                                            customerTaggedToDataArrayList.get(i).setCustomerID(customerVendorResult.getID());
                                                        }
                                                    }
                                                    ArrayList<CustomerVendorResult> vendorResults = new ArrayList<>();
                                                    vendorResults.add(customerVendorResult);
                                                    Log.e("Add Customer", "with Image" + customerVendorResult);
                                                    if (customerVendorResult.getType().equalsIgnoreCase("U")) {
                                                        // With images, a U result updates the local customer
                                                        // under finalValue through updateCustomersDetail
                                                        // instead of inserting it.
                                                        db.updateCustomersDetail(customerVendorResult, finalValue);
                                                    } else if (customerVendorResult.getType().equalsIgnoreCase("V")) {
                                                        db.insertVendors(vendorResults);
                                                    }
                                                    Log.d("Outside", "local" + finalValue);
                                                    db.deleteMaster(Integer.parseInt(map.get("_id")));
                                                    if (finalValue > 0) {
                                                        Log.d("Inside", "local" + finalValue);
                                                        // With images only V results remove the local vendor
                                                        // and its address; a U result keeps its local row,
                                                        // which was updated in place above.
                                                        if (!customerVendorResult.getType().equalsIgnoreCase("U") && customerVendorResult.getType().equalsIgnoreCase("V")) {
                                                            db.deleteVendor(finalValue);
                                                            db.deleteAddress(finalValue);
                                                        }
                                                    }
                                                }
                                                // Same next stage, getTOMasterVisit, on the last
                                                // row.
                                                if (lastdata) {
                                                    ArrayList<HashMap<String, String>> list = db.getTOMasterVisit();
                                                    if (list.size() > 0) {
                                                        for (int i = 0; i < list.size(); i++) {
                                                            Log.e("SendData", list.get(i).toString());
                                                            if (i == list.size() - 1) {
                                                                sendDataToServer(list.get(i), true);
                                                            } else {
                                                                sendDataToServer(list.get(i), false);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (customerVendorDetail.getStatus().equalsIgnoreCase("Error")) {
                                                if (lastdata) {
                                                    ArrayList<HashMap<String, String>> list = db.getTOMasterVisit();
                                                    if (list.size() > 0) {
                                                        for (int i = 0; i < list.size(); i++) {
                                                            Log.e("SendData", list.get(i).toString());
                                                            if (i == list.size() - 1) {
                                                                sendDataToServer(list.get(i), true);
                                                            } else {
                                                                sendDataToServer(list.get(i), false);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (customerVendorDetail.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                session.logoutUser();
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Exceptions here also continue the chain on the last row.
                                        e.printStackTrace();
                                        if (lastdata) {
                                            ArrayList<HashMap<String, String>> list = db.getTOMasterVisit();
                                            if (list.size() > 0) {
                                                for (int i = 0; i < list.size(); i++) {
                                                    Log.e("SendData", list.get(i).toString());
                                                    if (i == list.size() - 1) {
                                                        sendDataToServer(list.get(i), true);
                                                    } else {
                                                        sendDataToServer(list.get(i), false);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<CustomerVendorDetail> call, Throwable t) {
                                    t.printStackTrace();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Exceptions while building or enqueueing either call continue the chain
                        // on the last row.
                        e.printStackTrace();
                        if (lastdata) {
                            ArrayList<HashMap<String, String>> list = db.getTOMasterVisit();
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    Log.e("SendData", list.get(i).toString());
                                    if (i == list.size() - 1) {
                                        sendDataToServer(list.get(i), true);
                                    } else {
                                        sendDataToServer(list.get(i), false);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parameter parse failure: nothing is sent, and the chain still continues on
                    // the last row.
                    e.printStackTrace();
                    if (lastdata) {
                        ArrayList<HashMap<String, String>> list = db.getTOMasterVisit();
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                Log.e("SendData", list.get(i).toString());
                                if (i == list.size() - 1) {
                                    sendDataToServer(list.get(i), true);
                                } else {
                                    sendDataToServer(list.get(i), false);
                                }
                            }
                        }
                    }
                }
                break;
            // Unknown types are ignored, without reverting or chaining.
            default:
                break;
        }
    }

	private void sendBroadcastToSync(int orderId) {
		try {

			final Intent intent = new Intent(
					"bigbang.mobapp.supersales.synchro.SyncService");
			intent.putExtra("count", orderId);
			sendBroadcast(intent);
		} catch (Exception e) {
		}
	}

	/** custom method,to make Webservice Call **/
	public static String makeServiceCall(String uRL, int callingMethod,
			List<NameValuePair> params1, final Context context) {
		String response = null;

		try {
			params1.add(new BasicNameValuePair("CompanyID", session
					.getCompanyID() + ""));
			params1.add(new BasicNameValuePair("UserID", session.getUserID()
					+ ""));
			// logged before the token is added so it never reaches the log
			Log.d("Common params1", ">>" + params1);
			params1.add(new BasicNameValuePair("TokenID", session.getTokenID()
					+ ""));
			BasicHttpParams httpParams = new BasicHttpParams();
			int TimeOut = 10000; // time in millisecond
			int soTimeout = 15000;

			HttpConnectionParams.setConnectionTimeout(httpParams, TimeOut);
			HttpConnectionParams.setSoTimeout(httpParams, soTimeout);

			// Creating HTTP client
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpResponse httpResponse = null;

			Log.d("** reqURL", "" + uRL);

			// Checking http request method type
			if (callingMethod == 2) {
				HttpPost httpPost = new HttpPost(uRL);
				httpPost.setHeader("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				// Adding data
				if (params1 != null && params1.size() > 0)
					httpPost.setEntity(new UrlEncodedFormEntity(params1,
							"UTF-8"));

				// Making HTTP Request

				httpResponse = httpClient.execute(httpPost);
			} else if (callingMethod == 1) {
				if (params1 != null) {
					String paramString = URLEncodedUtils
							.format(params1, "utf-8");
					uRL += "?" + paramString;
				}

				HttpGet httpget = new HttpGet(uRL);
				httpResponse = httpClient.execute(httpget);

			} else if (callingMethod == 3) {
				HttpPut httpPut = new HttpPut(uRL);
				// Adding data
				if (params1 != null)
					httpPut.setEntity(new UrlEncodedFormEntity(params1));

				// Making HTTP Request

				httpResponse = httpClient.execute(httpPut);
			}

			response = UIUtils.convertFromUTF(EntityUtils.toString(httpResponse
					.getEntity()));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		} catch (ClientProtocolException e) {

			e.printStackTrace();

		} catch (final ConnectTimeoutException e) {

			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context,
							"Your connection timeout", Toast.LENGTH_SHORT)
							.show();
				}
			});

		} catch (final SocketTimeoutException e) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context,
							"Server is busy, please try again!", Toast.LENGTH_SHORT)
							.show();
				}
			});
		} catch (IOException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("Response", "resonse is:- " + response);
		return response;

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void getCustomerContact(int custId) {
		Call<GetContactResult> call1 = RetrofitClient.getCommonService(getApplicationContext()).getCustomerContact(
				custId, session.getCompanyID(), session.getUserID(), session.getTokenID());
		RetrofitAPICommons.enqueue(call1, 
				new Callback<GetContactResult>() {
					@Override
					public void onResponse(Call<GetContactResult> call, Response<GetContactResult> response) {
						GetContactResult jsonObject = response.body();
						if (jsonObject != null) {
							if (jsonObject.getStatus().equalsIgnoreCase(
									"Success")) {
								try {
									ArrayList<CustomerVendorsContacts> cgList = jsonObject
											.getContactResults();
									if (cgList != null && cgList.size() > 0) {

										String type = cgList.get(0)
												.getCustomerVendor().getType();
										if (type.equalsIgnoreCase("V")) {
											db.insertContacts(cgList, "V");
										} else {
											db.insertContacts(cgList, "U");
										}
									}
								} catch (Exception ex) {
									Log.e("SyncService", "Contact exp==" + ex);
								}
							} else if (jsonObject.getStatus().equalsIgnoreCase(
									"Invalid Token")) {
								session.logoutUser();
							}
						}
					}

					@Override
					public void onFailure(Call<GetContactResult> call, Throwable t) {
						t.printStackTrace();
					}
				});
	}

	private void callSendEmailAPI(int salesID) {

		try {
			JSONObject orderJobj = new JSONObject();

			orderJobj.put("ID", salesID);
			orderJobj.put("CompanyID", session.getCompanyID());
			Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).sendSalesOrderMail(
					orderJobj.toString(),		
					session.getUserID(), 
					session.getTokenID());

			RetrofitAPICommons.enqueue(call, 
					new Callback<SuccessResult>() {
						@Override
						public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

							try {
								SuccessResult res = response.body();
								if (res.getStatus().equalsIgnoreCase(
										"Success")) {

								} else if (res.getStatus().equalsIgnoreCase(
										"Error")) {

								} else if (res.getStatus().equalsIgnoreCase(
										"Invalid Token")) {
									session.logoutUser();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}


						}

						@Override
						public void onFailure(Call<SuccessResult> call, Throwable t) {
						}
					});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
