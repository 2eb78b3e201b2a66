/*
 * Shows a dialog the user cannot dismiss, asking them to check out because company time is over.
 * "Yes" waits 500 ms and, if online, starts checkOutAsync with the latitude and longitude stored
 * in SessionManager; "No", or being offline, finishes the activity after the same delay.
 * checkOutAsync shows a progress dialog and posts a multipart form to the check-out endpoint on a
 * background thread. onPostExecute then parses the reply: "Invalid Token" logs the user out,
 * "Success" sets the attendance check-in/out value to 0, and parse errors are logged to CSV and
 * shown as a toast. Every path finishes the activity except the logout return.
 */
package bigbang.mobapp.supersales;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import bigbang.mobapp.supersales.utils.GPSTracker;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class CheckOutDialogActivity extends Activity
{
    /**
     * Source of the coordinates, token and user and company IDs sent to the server, and target of
     * the attendance update or logout.
     */
    private SessionManager sessionManager;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it lives on the activity so both
     * task callbacks can reach the same dialog.
     */
    private ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);

        new GPSTracker(CheckOutDialogActivity.this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("SuperSales");
        builder.setMessage("Your company time is over. Do you want to Check out?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // The dialog is closed first, and the work is posted to run 500 ms later on the
                // main thread's Handler.
                dialog.cancel();

                new android.os.Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        if (UIUtils.isOnline(getApplicationContext()))
                        {
                            new checkOutAsync(sessionManager.getLatitude(), sessionManager.getLongitude()).execute();
                        }
                        else
                        {
                            finish();
                        }
                    }
                }, 500L);
            }
        });

        builder.setNegativeButton("No",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 500L);
            }
        });

        AlertDialog alertDialog = builder.create();
        // Without this, the back key could close the dialog and leave the activity open with no
        // buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * The coordinates come through the constructor; execute() is called with no arguments, so the
     * Double varargs of doInBackground are empty.
     */
    class checkOutAsync extends AsyncTask<Double, String, String>
    {
        double latitude = 0;
        double longitude = 0;

        checkOutAsync(double latitude, double longitude)
        {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            pDialog = new ProgressDialog(CheckOutDialogActivity.this,ProgressDialog.THEME_HOLO_DARK);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Double... args)
        {
            // Stays empty if any exception is thrown before the reply is read, which later makes
            // the JSON parse in onPostExecute fail.
            String Response = "";
            DefaultHttpClient httpclient = null;
            BufferedReader bufferedReader = null;
            try
            {
                BasicHttpParams myParams = new BasicHttpParams();
                // Connecting may take up to 10 seconds and each read may wait up to 15 seconds
                // before a timeout exception.
                HttpConnectionParams.setConnectionTimeout(myParams, 10000);
                HttpConnectionParams.setSoTimeout(myParams, 15000);
                httpclient = new DefaultHttpClient(myParams);
                HttpPost httppost = new HttpPost("https://sales-api.example:8080/salesproprod/checkOut");
                // Every part is sent as a plain text field; numbers become strings, so a latitude
                // of 12.5 is sent as "12.5".
                MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                mpEntity.addPart("Is_File", new StringBody("false"));
                mpEntity.addPart("Latitude", new StringBody("" + latitude));
                mpEntity.addPart("Longitude", new StringBody(longitude + ""));
                mpEntity.addPart("CType", new StringBody("Auto"));
                // Type, AddressMasterID, ClientVendorID and CType are fixed values on this
                // automatic check-out; only the coordinates and the session fields vary.
                mpEntity.addPart("Type", new StringBody(1 + ""));
                mpEntity.addPart("AddressMasterID", new StringBody(0 + ""));
                mpEntity.addPart("ClientVendorID", new StringBody(0 + ""));
                mpEntity.addPart("TokenID", new StringBody(sessionManager.getTokenID()));
                mpEntity.addPart("UserID", new StringBody("" + sessionManager.getUserID()));
                mpEntity.addPart("CompanyID", new StringBody("" + sessionManager.getCompanyID()));

                httppost.setEntity(mpEntity);

                Log.e("CheckOut Parameter", "Is_File: " + "false" + ", " + "Latitude: " + latitude + ", " + "Longitude: " + longitude + ", "+
                        "CType: " + "Auto" + ", " + "AddressMasterID: " + 0 + ", " + "ClientVendorID: " + 0 + ", " +
                        "UserID: " + sessionManager.getUserID() + ", "+
                        "CompanyID: " + "" + sessionManager.getCompanyID());

                HttpResponse httpResponse = httpclient.execute(httppost);

                // Lines are joined with no separator, so line breaks in the reply are dropped
                // before parsing.
                bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String s;
                while ((s = bufferedReader.readLine()) != null)
                    Response += s;

                Log.e("Response ", Response);
            }
            catch (UnsupportedEncodingException ue)
            {
                // Each exception is printed and swallowed, and the method returns whatever was
                // read before the failure.
                ue.printStackTrace();
            }
            catch (ClientProtocolException cp)
            {
                cp.printStackTrace();
            }
            catch (ConnectTimeoutException | SocketTimeoutException cte)
            {
                cte.printStackTrace();
            }
            catch (IOException ie)
            {
                ie.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Runs on success and failure alike, closing the reader and shutting down the
                // client's connections.
                if (bufferedReader != null)
                {
                    try
                    {
                        bufferedReader.close();
                    }
                    catch (IOException ignored)
                    {
                    }
                }
                if (httpclient != null)
                {
                    httpclient.getConnectionManager().shutdown();
                }
            }
            return Response;
        }

        @Override
        protected void onPostExecute(String Response)
        {
            super.onPostExecute(Response);
            // The progress dialog is closed before parsing, so it never stays up after the task
            // ends.
            if (pDialog != null && pDialog.isShowing())
            {
                pDialog.dismiss();
            }

            try
            {
                // An empty or non-JSON reply throws here and goes to the catch block, which shows
                // the failure toast.
                JSONObject jObj = new JSONObject(Response);
                String status = jObj.optString("status");

                // This check is case-sensitive, unlike the "Success" check below, which ignores
                // case.
                if (status.equals("Invalid Token"))
                {
                    sessionManager.logoutUser();
                    return;
                }

                jObj.optJSONObject("data");
                if (status.equalsIgnoreCase("Success"))
                {
                    // Only a success status changes the stored attendance value; other statuses
                    // leave it as it was.
                    sessionManager.setAttendanceCheckInOut(0);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Appends a row with the class, method, message and current time to the app's CSV
                // log before showing the toast.
                UIUtils.appendLogCsv("CheckOutDialogActivity", "checkOutAsync-onPostexecute", "Server Down Exception: " + e.getMessage(), UIUtils.getCurrentTime(), getApplicationContext());
                Toast.makeText(getApplicationContext(), "Check out failed. Please try again.", Toast.LENGTH_LONG).show();
            }
            // Reached after a success, an unknown status or an exception, but not after the logout
            // return above.
            finish();
        }
    }
}
