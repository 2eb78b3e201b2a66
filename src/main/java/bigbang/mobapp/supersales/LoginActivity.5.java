package bigbang.mobapp.supersales;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import bigbang.mobapp.supersales.results.BOMResult;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.Invoice;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SalesTargetMain;
import bigbang.mobapp.supersales.results.TravelModeData;
import bigbang.mobapp.supersales.results.TravelModeResult;
import bigbang.mobapp.supersales.results.TravelSubHeadListData;
import bigbang.mobapp.supersales.results.TravelSubHeadListResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.UIUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {
	private boolean isSyncDone;

	private void getTravelModeType() {
		try {
			if (cd.isConnectingToInternet()) {
				RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).getTravelModeTypes(session.getUserID(), session.getTokenID()), new Callback<TravelModeResult>() {
					@Override
					public void onResponse(Call<TravelModeResult> call, Response<TravelModeResult> response) {
						TravelModeResult result = response.body();
						if (result != null) {
							if (result.getStatus().equalsIgnoreCase("Success")) {
								try {
									ArrayList<TravelModeData> travelModes = result.getData();
									if (travelModes != null && travelModes.size() > 0) {
										db.insertTravelMode(travelModes);
									}
								} catch (Exception e) {
									Log.e("CustomersAct", "exp==" + e);
									isSyncDone = false;
								}
							} else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
								session.logoutUser();
							} else {
								isSyncDone = false;
							}
						}
					}

					@Override
					public void onFailure(Call<TravelModeResult> call, Throwable t) {
						t.printStackTrace();
						isSyncDone = false;
					}
				});
			} else {
				isSyncDone = false;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			isSyncDone = false;
		}
	}

	private void getTravelHeadSubHeadList() {
		try {
			if (cd.isConnectingToInternet()) {
				RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).getExpenseHeadSubHeadList(session.getUserID(), session.getTokenID()), new Callback<TravelSubHeadListResult>() {
					@Override
					public void onResponse(Call<TravelSubHeadListResult> call, Response<TravelSubHeadListResult> response) {
						TravelSubHeadListResult result = response.body();
						if (result != null) {
							if (result.getStatus().equalsIgnoreCase("Success")) {
								try {
									ArrayList<TravelSubHeadListData> travelModes = result.getData();
									if (travelModes != null && travelModes.size() > 0) {
										db.insertTravelSubHeadList(travelModes);
									}
								} catch (Exception e) {
									Log.e("CustomersAct", "exp==" + e);
									isSyncDone = false;
								}
							} else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
								session.logoutUser();
							} else {
								isSyncDone = false;
							}
						}
					}

					@Override
					public void onFailure(Call<TravelSubHeadListResult> call, Throwable t) {
						t.printStackTrace();
						isSyncDone = false;
					}
				});
			} else {
				isSyncDone = false;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			isSyncDone = false;
		}
	}

	public class insertMyST extends AsyncTask<SalesTargetMain, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(SalesTargetMain... params) {
			if (params[0].getData() != null && params[0].getData().size() > 0) {
				db.insertSalesTarget(params[0].getData());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	public class insertST extends AsyncTask<SalesTargetMain, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(SalesTargetMain... params) {
			if (params[0].getData() != null && params[0].getData().size() > 0) {
				db.insertSalesTarget(params[0].getData());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	public class insertBOM extends AsyncTask<BOMResult, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(BOMResult... params) {
			if (params[0].getData() != null && params[0].getData().size() > 0) {
				db.insertBOM(params[0].getData());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	public class fetchInvoice extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... param) {
			try {

				if (cd.isConnectingToInternet()) {
					ArrayList<Invoice> invoices = new ArrayList<Invoice>();

					JSONObject jsonObj = new JSONObject();
					jsonObj.put("CompanyID", session.getCompanyID());
					jsonObj.put("CreatedBy", session.getUserID());

					List<NameValuePair> param1 = new ArrayList<NameValuePair>();

					String companyList = jsonObj.toString();
					param1.add(new BasicNameValuePair("getsyncinvoicesjson",
							companyList));
					param1.add(new BasicNameValuePair("UserID", session
							.getUserID() + ""));
					param1.add(new BasicNameValuePair("TokenID", session
							.getTokenID()));

					String jsonStr = new ServiceHandler()
							.makeServiceCall(
									"http://crm-backend.example:8080/salesproprod/getSyncInvoices", 1,
									param1);

					Log.d("AddEditCategoryActivity", "Response ==> "
							+ jsonStr);

					if (jsonStr != null) {
						if (!jsonStr.equalsIgnoreCase("API failed")) {
							JSONObject jsonObj1 = new JSONObject(jsonStr);
							if (jsonObj1.getString("status").equals("Success")) {
								if (jsonObj1.has("data")) {
									JSONArray jsonArray = jsonObj1
											.getJSONArray("data");

									for (int i = 0; i < jsonArray.length(); i++) {
										Invoice invoice = new Invoice();
										JSONObject jsonObj2 = jsonArray
												.getJSONObject(i);
										invoice.setID(jsonObj2.getInt("ID"));
										invoice.setCustomerID(jsonObj2
												.getInt("CustomerID"));
										invoice.setCustomerName(jsonObj2
												.getString("CustomerName"));
										invoice.setCompanyID(jsonObj2
												.getInt("CompanyID"));
										invoice.setSalesOrderID(jsonObj2
												.getInt("SalesOrderID"));
										invoice.setLeadID(jsonObj2
												.getInt("LeadID"));
										invoice.setProposalID(jsonObj2
												.getInt("ProposalID"));
										invoice.setGrossAmount(jsonObj2
												.getDouble("GrossAmount"));
										invoice.setLocalTaxID(jsonObj2
												.getInt("LocalTaxID"));
										invoice.setLocalTaxValue(jsonObj2
												.getDouble("LocalTaxValue"));
										invoice.setLocalTaxSurcharge(jsonObj2
												.getDouble("LocalTaxSurcharge"));
										invoice.setNetAmount(jsonObj2
												.getDouble("NetAmount"));
										invoice.setInvoiceDueDate(jsonObj2.optString("InvoiceDueDate"));
										invoice.setStatusID(jsonObj2
												.getInt("StatusID"));
										invoice.setApprovedBy(jsonObj2
												.getInt("ApprovedBy"));
										invoice.setDescription(jsonObj2.optString("Description"));
										if (jsonObj2.has("SeriesPrefix"))
											invoice.setSeriesPrefix(jsonObj2
													.getString("SeriesPrefix"));
										invoice.setSeriesPostfix(jsonObj2.optInt("SeriesPostfix"));
										if (jsonObj2
												.has("LeadSeriesPrefix"))
											invoice.setLeadSeriesPrefix(jsonObj2
													.getString("LeadSeriesPrefix"));
										invoice.setLeadSeriesPostfix(jsonObj2.optInt("LeadSeriesPostfix"));

										if (jsonObj2
												.has("ProposalSeriesPrefix"))
											invoice.setProposalSeriesPrefix(jsonObj2
													.getString("ProposalSeriesPrefix"));
										invoice.setProposalSeriesPostfix(jsonObj2.optInt("ProposalSeriesPostfix"));

										if (jsonObj2
												.has("SOSeriesPrefix"))
											invoice.setSOSeriesPrefix(jsonObj2
													.getString("SOSeriesPrefix"));
										invoice.setSOSeriesPostfix(jsonObj2.optInt("SOSeriesPostfix"));

										invoice.setTNC(jsonObj2
												.getString("TNC"));
										invoice.setPaymentRecvdAmt(jsonObj2
												.getDouble("PaymentRecvdAmt"));
										invoice.setCreatedBy(jsonObj2
												.getInt("CreatedBy"));
										invoice.setCreatedTime(jsonObj2
												.getString("CreatedTime"));
										invoice.setPaymentStatusID(jsonObj2.optInt("PaymentStatusID"));

										ArrayList<ProposalProduct> products=new ArrayList<ProposalProduct>();
										if(jsonObj2.has("Products")) {
											JSONArray productArray=jsonObj2.getJSONArray("Products");
											for(int j=0;j<productArray.length();j++) {
												ProposalProduct proposalProduct=new ProposalProduct();
												JSONObject productObj=productArray.getJSONObject(j);
												proposalProduct.setID(productObj.getInt("InvoiceID"));
												proposalProduct.setProductID(productObj.getInt("ProductID"));
												proposalProduct.setPrice(productObj.getDouble("Price"));
												proposalProduct.setQuantity(productObj.getInt("Quantity"));
												proposalProduct.setProductAmount(productObj.getDouble("ProductAmount"));
												proposalProduct.setDiscountPresent(productObj.getDouble("Discount"));
												proposalProduct.setServiceTaxPresent(productObj.getDouble("ServiceTax"));
												proposalProduct.setServiceSurchargePresent(productObj.getDouble("ServiceTaxSurcharge"));
												proposalProduct.setVATPresent(productObj.getDouble("VAT"));
												proposalProduct.setVATSurchargePresent(productObj.getDouble("VATSurcharge"));
												proposalProduct.setVATAdditionalTaxPresent(productObj.getDouble("VATAdditionalTax"));
												proposalProduct.setExciseDutyPresent(productObj.getDouble("ExciseDuty"));
												proposalProduct.setExciseSurchargePresent(productObj.getDouble("ExciseSurcharge"));
												proposalProduct.setCSTPresent(productObj.getDouble("CST"));
												proposalProduct.setCSTSurchargePresent(productObj.getDouble("CSTSurcharge"));

												proposalProduct.setSGSTTax(productObj.getDouble("SGSTTax"));
												proposalProduct.setSGSTSurcharges(productObj.getDouble("SGSTSurcharges"));
												proposalProduct.setCGSTTax(productObj.getDouble("CGSTTax"));
												proposalProduct.setCGSTSurcharges(productObj.getDouble("CGSTSurcharges"));
												proposalProduct.setIGSTTax(productObj.getDouble("IGSTTax"));
												proposalProduct.setIGSTSurcharges(productObj.getDouble("IGSTSurcharges"));
												proposalProduct.setGSTEnabled(productObj.getInt("GSTEnabled"));

												products.add(proposalProduct);
											}
										}
										invoice.setProducts(products);
										invoices.add(invoice);
										if(invoice.getInvoiceDueDate()!=null&&invoice.getInvoiceDueDate().length()>0) {
											setting=session.getAdvanceSettings();

											String remeberDateStr= UIUtils.utcToLocalTime(invoice.getInvoiceDueDate());

											Date remindDate=UIUtils.parseLocalDate(remeberDateStr).minusMinutes(setting.getInvoiceReminderFirst()).toDate();
											Date currDate=new Date();

											if(currDate.before(remindDate)|| currDate.equals(remindDate)) {

												EventReminder reminder=new EventReminder();
												reminder.setEventID("CDF"+ invoice.getID());
												reminder.setEventType("Collection");
												reminder.setUserID(invoice.getCreatedBy());
												reminder.setEventMsg("You have to collect money from " + invoice.getCustomerName() + " for Invoice No. " +invoice.getSeriesPrefix()+invoice.getSeriesPostfix());
												reminder.setEventDateTime(remindDate.toString());
												Random rand=new Random();
												int alarmID = rand.nextInt(Integer.MAX_VALUE);
												reminder.setAlarmID(alarmID);

												db.insertReminder(reminder);

												Calendar remindTime = Calendar.getInstance();
												remindTime.setTime(remindDate);
												//Schedule alarm
												try {
													Intent intent = new Intent(LoginActivity.this, AlarmReceiver.class);
													intent.putExtra("Reminder",reminder);
													intent.setAction("salespro.reminder");
													PendingIntent pendingIntent = PendingIntent.getBroadcast(LoginActivity.this,alarmID, intent, 0);
													AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
													alarmManager.set(AlarmManager.RTC_WAKEUP, remindTime.getTimeInMillis()+10000, pendingIntent);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}


											if(setting.getInvoiceReminder()==2) {
												remindDate = UIUtils.parseLocalDate(remeberDateStr).minusMinutes(setting.getInvoiceReminderSecond()).toDate();
												currDate = new Date();

												if (currDate.before(remindDate) || currDate.equals(remindDate)) {

													EventReminder reminder = new EventReminder();
													reminder.setEventID("CDS" + invoice.getID());
													reminder.setEventType("Collection");
													reminder.setUserID(invoice.getCreatedBy());
													reminder.setEventMsg("You have to collect money from " + invoice.getCustomerName() + " for Invoice No. " +  invoice.getSeriesPrefix() + invoice.getSeriesPostfix());
													reminder.setEventDateTime(remindDate.toString());
													Random rand = new Random();
													int alarmID = rand.nextInt(Integer.MAX_VALUE);
													reminder.setAlarmID(alarmID);

													db.insertReminder(reminder);

													Calendar remindTime = Calendar.getInstance();
													remindTime.setTime(remindDate);
													//Schedule alarm
													try {
														Intent intent = new Intent(LoginActivity.this, AlarmReceiver.class);
														intent.putExtra("Reminder", reminder);
														intent.setAction("salespro.reminder");
														PendingIntent pendingIntent = PendingIntent.getBroadcast(LoginActivity.this, alarmID, intent, 0);
														AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
														alarmManager.set(AlarmManager.RTC_WAKEUP, remindTime.getTimeInMillis() + 10000, pendingIntent);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}


											remindDate=UIUtils.parseLocalDate(remeberDateStr).plusMinutes(setting.getInvoiceReminderMissed()).toDate();
											currDate=new Date();

											if(currDate.before(remindDate)|| currDate.equals(remindDate)) {

												EventReminder reminder=new EventReminder();
												reminder.setEventID("CDM"+ invoice.getID());
												reminder.setEventType("Collection");
												reminder.setUserID(invoice.getCreatedBy());
												reminder.setEventMsg("You missed to collect money from " + invoice.getCustomerName() + " for Invoice No. " +  invoice.getSeriesPrefix() + invoice.getSeriesPostfix());
												reminder.setEventDateTime(remindDate.toString());
												Random rand=new Random();
												int alarmID = rand.nextInt(Integer.MAX_VALUE);
												reminder.setAlarmID(alarmID);

												db.insertReminder(reminder);

												Calendar remindTime = Calendar.getInstance();
												remindTime.setTime(remindDate);
												//Schedule alarm
												try {
													Intent intent = new Intent(LoginActivity.this, AlarmReceiver.class);
													intent.putExtra("Reminder",reminder);
													intent.setAction("salespro.reminder");
													PendingIntent pendingIntent = PendingIntent.getBroadcast(LoginActivity.this,alarmID, intent, 0);
													AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
													alarmManager.set(AlarmManager.RTC_WAKEUP, remindTime.getTimeInMillis()+10000, pendingIntent);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
									db.insertInvoice(invoices);
								}
							} else if (jsonObj1.getString("status").equalsIgnoreCase(
									"Error")) {
								isSyncDone = false;
							} else if (jsonObj1.getString("status").equalsIgnoreCase(
									"Invalid Token")) {
								session.logoutUser();
							}
						} else {
							isSyncDone = false;
						}
					} else {
						isSyncDone = false;
						Log.e("ServiceHandler", "Couldn't get any data from the url");
					}
				} else {
					isSyncDone = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			gotoHomePage();
		}
	}
}
