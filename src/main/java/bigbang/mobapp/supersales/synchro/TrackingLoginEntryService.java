/*
 * About two seconds after each start command, this service sends one "Login" tracking record to
 * the server, but only if the session holds a user ID above zero. The record is built on the
 * Timer's own thread from several parts: the session's stored latitude and longitude, the current
 * time passed through UIUtils.localToUTCTracking, a geocoded address, the GPS provider state and
 * the session's mock-location flag. It goes to RetrofitAPICommons.enqueue as a JSON string. For
 * role IDs 7, 8 and 9, any server response then registers the tracking and heartbeat alarms, while
 * failures are only logged. The service cannot be bound.
 */
package bigbang.mobapp.supersales.synchro;

import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;

import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackingLoginEntryService extends Service {

    /**
     * One Timer is shared by every start command, and each call adds a separate one-shot task to
     * its single background thread.
     */
    private Timer timer = new Timer();
    private String TAG = "TrackingLoginService";
    private SessionManager session;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
        DatabaseHandler.getInstance(this);
        // session must be set before any onStartCommand, because the timer task reads it on
        // another thread.
        session=new SessionManager(getApplicationContext());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand intent: "+intent);
        try {
            // The task runs once, 2000 ms after this call, not periodically. A later start command
            // schedules another run, and an exception from schedule is only logged.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                   // With a user ID of zero or less, the upload is skipped.
                   if(session.getUserID()>0){
                       Date interval = new Date(); // Get current date & time
                       SimpleDateFormat formatted = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); // Format for date & time
                       String currentDateandTime = formatted.format(interval); // Get formatted date & time
                       // The time is first formatted as yyyy/MM/dd HH:mm:ss in the device's
                       // default time zone, then passed through localToUTCTracking before it is
                       // sent.
                       currentDateandTime = UIUtils.localToUTCTracking(currentDateandTime);
                       directCallAPIWithoutAsync(session.getLatitude()+"",session.getLongitude()+"",currentDateandTime);
                    }
                }

            }, 2000);
        } catch (Exception e) {
          Log.e(TAG,""+e);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void directCallAPIWithoutAsync(String lat, String lon,String servertime) {
        final String response = "";
        Boolean ismocked=session.getIsMockLocation();

        try {
            // An empty latitude string makes both coordinates "0.0" before they are put into the
            // JSON.
            if (lat.equals("")) {
                lat="0.0";
                lon="0.0";
            }
            JSONObject object = new JSONObject();
            object.put("date", "" + servertime);
            object.put("latitude", "" + lat);
            object.put("longitude", "" + lon);
            String address="";
            if (!lat.equals("")) {
                // If parsing or the address lookup fails, the error is printed and the address
                // stays empty, but the record is still sent.
                try {
                    address = UIUtils.getAddressString(this, Double.parseDouble("" + lat),
                            Double.parseDouble(lon));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            object.put("location", address);
            object.put("trackingType", "Login");
            // check gps is on or off
            if (checkGPSProviders()) {
                object.put("isGPSOn", "true");
            } else {
                object.put("isGPSOn", "false");
            }
            // String concatenation gives "true" or "false", or "null" if the session returns a
            // null Boolean.
            object.put("isMockLocation",""+ismocked);

            Call<String> call = RetrofitClient.getSalesPro(getApplicationContext()).updateUserLocation(
                    session.getUserID(),
                    session.getTokenID(),
                    session.getCompanyID(),
                    object.toString());

            Callback<String> callback = new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.e("", " check response: " + response.toString());
                    // Retrofit calls onResponse for every HTTP response, error codes included, so
                    // the alarms are registered whatever status the server returns.
                    if (session.getRoleID() == 7
                            || session.getRoleID() == 8
                            || session.getRoleID() == 9) {
                        // register alarm to track user location
                        UIUtils.registerUserTrackingReceiver(TrackingLoginEntryService.this);
                        // register alarm to call heart beat
                        UIUtils.registerHeartbeatReceiver(TrackingLoginEntryService.this);
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("", " check fail response: " + t.toString());

                }
            };
            RetrofitAPICommons.enqueue(call,callback);

            Log.e("response", ">>" + response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks LocationManager afresh on each call and returns true only when the GPS provider is
     * enabled.
     */
    public boolean checkGPSProviders(){
        LocationManager lm;
        lm = (LocationManager)getApplicationContext().getSystemService(LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }else{
            return false;
        }

    }

}
