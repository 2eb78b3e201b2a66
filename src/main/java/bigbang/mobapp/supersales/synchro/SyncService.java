package bigbang.mobapp.supersales.synchro;

import android.app.Service;
import android.content.Intent;
import android.util.Log;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.NotificationDetail;
import bigbang.mobapp.supersales.results.NotificationResult;
import bigbang.mobapp.supersales.results.TrackingHistoryData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncService extends Service {

	public static final String BROADCAST_SYNC_DATA = "bigbang.mobapp.supersales.synchro.SyncService";
	public static SessionManager session;
	ConnectionDetector cd;
	private DatabaseHandler db;
	private AdvanceSetting setting;
	private Timer timer = new Timer();
	private long delayTime = 4000;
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

	private void sendData() {
		Log.e(TAG, "SyncService sendData");
		ArrayList<HashMap<String, String>> values = db.getOfflineMaster();
		if(values!=null && values.size()>0){
			for(int i=0;i<values.size();i++){
				Log.e("SendData",values.get(i).toString());
				sendDataToServer(values.get(i));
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
					String s = makeServiceCall("http://sync-host.example:8080/salesproprod/updateUserLocation", 2, list,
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

}
