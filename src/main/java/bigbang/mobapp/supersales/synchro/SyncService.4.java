package bigbang.mobapp.supersales.synchro;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import bigbang.mobapp.supersales.BaseActivity;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.GetContactResult;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncService extends Service {

	private DatabaseHandler db;

	public static SessionManager session;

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

			((BaseActivity) context).runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context,
							"Your connection timeout", Toast.LENGTH_SHORT)
							.show();
				}
			});

		} catch (final SocketTimeoutException e) {
			((BaseActivity) context).runOnUiThread(new Runnable() {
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
