package bigbang.mobapp.supersales;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.results.ColdCallResult;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.Purchase;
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

public class LoginActivity extends BaseActivity {

	private boolean isSyncDone;

	
	public class insertColdCall extends AsyncTask<ColdCallResult, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(ColdCallResult... params) {

			if(params[0].getData()!=null && params[0].getData().size() > 0){
				try {
					//insert into coldcall table
					ArrayList<ColdCall> data = params[0].getData();

					db.insertColdCalls(data);

					
					setting = session.getAdvanceSettings();
					for(int i = 0; i<data.size(); i++){

						if(data.get(i).getReminder()==1 && data.get(i).getReminderTime()!=null && data.get(i).getReminderTime().length() > 0){
							Date reminderTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(data.get(i).getReminderTime())).minusMinutes(setting.getColdCallReminderFirst()).toDate();
							Date current = new Date();

							if(current.before(reminderTime) || current.equals(reminderTime)){

								EventReminder eventReminder = new EventReminder();
								eventReminder.setEventID("CRF"+data.get(i).getID());
								eventReminder.setEventType("ColdCalling");
								eventReminder.setUserID(data.get(i).getCreatedBy());
								eventReminder.setEventMsg("Your reminder for Customer "+data.get(i).getCustomerName()
										+" for ColdCall No. "+data.get(i).getSeriesPrefix()+data.get(i).getSeriesPostfix()
										+" is at "+ UIUtils.getFormattedTimeFromUTC(data.get(i).getReminderTime(),
												getApplicationContext()));

								eventReminder.setEventDateTime(reminderTime.toString());

								Random rand = new Random(); 
								int value =rand.nextInt(Integer.MAX_VALUE);
								eventReminder.setAlarmID(value);

								db.insertReminder(eventReminder);
								
								Calendar calendar = Calendar.getInstance();
								calendar.setTime(reminderTime);
								
								try {

									Intent alarmIntent = new Intent(LoginActivity.this,AlarmReceiver.class);
									alarmIntent.putExtra("Reminder",eventReminder);
									alarmIntent.setAction("salespro.reminder");

									PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(LoginActivity.this, value, alarmIntent, 0);
									AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
									alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+10000, pendingAlarmIntent);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							if(setting.getColdCallReminder()==2){
								Date reminderTime2 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(data.get(i).getReminderTime())).minusMinutes(setting.getColdCallReminderSecond()).toDate();
								Date current2 = new Date();

								if(current2.before(reminderTime2) || current2.equals(reminderTime2)){
									EventReminder eventReminder2 = new EventReminder();
									eventReminder2.setEventID("CRS"+data.get(i).getID());
									eventReminder2.setEventType("ColdCalling");
									eventReminder2.setUserID(data.get(i).getCreatedBy());
									eventReminder2.setEventMsg("Your reminder for Customer "+data.get(i).getCustomerName()
											+" for ColdCall No. "+data.get(i).getSeriesPrefix()+data.get(i).getSeriesPostfix()
											+" is at "+ UIUtils.getFormattedTimeFromUTC(data.get(i).getReminderTime(),
													getApplicationContext()));

									eventReminder2.setEventDateTime(reminderTime2.toString());

									Random rand2 = new Random(); 
									int value2 =rand2.nextInt(Integer.MAX_VALUE);
									eventReminder2.setAlarmID(value2);

									db.insertReminder(eventReminder2);

									
									Calendar calendar = Calendar.getInstance();
									calendar.setTime(reminderTime2);
									
									try {

										Intent alarmIntent = new Intent(LoginActivity.this, AlarmReceiver.class);
										alarmIntent.putExtra("Reminder",eventReminder2);
										alarmIntent.setAction("salespro.reminder");

										PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(LoginActivity.this, value2, alarmIntent, 0);
										AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
										alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+10000, pendingAlarmIntent);


									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}

	}

	public class insertPurchaseProduct extends AsyncTask<String, String, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ServiceHandler serviceHandler = null;
				ArrayList<Purchase> purchaseProductList = null;
				JSONObject json = null;
				List<NameValuePair> nameValuePair = null;

				if(cd.isConnectingToInternet()){

					serviceHandler = new ServiceHandler();
					purchaseProductList = new ArrayList<Purchase>();

					json = new JSONObject();
					json.put("CompanyID", session.getCompanyID());

					nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("get_purchaseproducts", json.toString()));
					nameValuePair.add(new BasicNameValuePair("UserID", session.getUserID()+""));
					nameValuePair.add(new BasicNameValuePair("TokenID", session.getTokenID()));

					String jsonStr = serviceHandler.makeServiceCall("http://api.example:8080/salesproprod/getpurchaseproducts", 1,nameValuePair);

					Log.d("AddPurchaseActivity", "Response ==> "+jsonStr);
					if (jsonStr != null) {
						if(jsonStr.equalsIgnoreCase("API failed")){
							isSyncDone=false;
						}else{
							JSONObject jsonObject = new JSONObject(jsonStr);
							if(jsonObject.getString("status").equalsIgnoreCase("Success")){
								if(jsonObject.has("data")){
									JSONArray dataArray = jsonObject.getJSONArray("data");

									for(int i=0;i<dataArray.length();i++){
										JSONObject obj =  dataArray.getJSONObject(i);
										Purchase purchaseProd = new Purchase();

										purchaseProd.setPurchaseProductID(obj.getInt("ID"));
										purchaseProd.setCompanyID(obj.getInt("CompanyID"));
										purchaseProd.setProductCatID(obj.getInt("ProductCatID"));
										purchaseProd.setProductSubCatID(obj.getInt("ProductSubCatID"));
										purchaseProd.setProductName(obj.getString("Name"));
										purchaseProd.setSpecifications(obj.optString("Specifications"));
										purchaseProd.setVendorID(obj.optInt("Vendor_ID"));
										purchaseProd.setPrice(obj.getDouble("Price"));
										purchaseProd.setPurchaseDiscount(obj.getDouble("PurchaseDiscount"));
										purchaseProd.setDeliveryPeriod(obj.getInt("DeliveryPeriod"));
										purchaseProd.setProductPicture(obj.getString("Picture"));
										purchaseProd.setUserID(obj.getInt("UserID"));
										purchaseProd.setQuantity(obj.getInt("Quantity"));
										purchaseProductList.add(purchaseProd);
									}

									db.insertPurchaseProduct(purchaseProductList);
								}
							}else if(jsonObject.getString("status").equalsIgnoreCase("Error")){
								isSyncDone=false;
							}else if(jsonObject.getString("status").equalsIgnoreCase("Invalid Token")) {
								session.logoutUser();
							}
						}
					} else {
						isSyncDone=false;
						Log.e("ServiceHandler", "Couldn't get any data from the url");
					}

				}else{
					isSyncDone=false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			new fetchSO().execute();
		}

	}
	
	public class addProposalListInLocal extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			ServiceHandler serviceHandler = new ServiceHandler();
			ArrayList<Proposal> proposalsResults = new ArrayList<Proposal>();
			try {
				if (cd.isConnectingToInternet()) {
					JSONObject json = new JSONObject();
					json.put("CompanyID", session.getCompanyID());
					json.put("CreatedBy",session.getUserID());

					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("getsyncproposalsjson",json.toString()));
					nameValuePair.add(new BasicNameValuePair("UserID", session.getUserID()+""));
					nameValuePair.add(new BasicNameValuePair("TokenID", session.getTokenID()));

					String jsonStr = serviceHandler.makeServiceCall("http://api.example:8080/salesproprod/getsyncproposals",1, nameValuePair);
					Log.d("response", "==> " + jsonStr);

					if (jsonStr != null) {
						if(jsonStr.equalsIgnoreCase("API failed")){
							isSyncDone = false;
						}else{
							JSONObject jsonObject = new JSONObject(jsonStr);
							if(jsonObject.getString("status").equalsIgnoreCase("Success")){

								if(jsonObject.has("data")){
									JSONArray dataArray = jsonObject.getJSONArray("data");

									for(int i=0; i<dataArray.length(); i++){
										Proposal proposal = new Proposal();
										JSONObject object = dataArray.getJSONObject(i);

										proposal.setID(object.getInt("ID"));
										proposal.setCustomerID(object.getInt("CustomerID"));
										proposal.setCustomerName(object.getString("CustomerName").trim());
										proposal.setLeadID(object.getInt("LeadID"));
										proposal.setStatusID(object.getInt("StatusID"));
										proposal.setGrossAmount(object.getDouble("GrossAmount"));
										proposal.setLocalTaxID(object.getInt("LocalTaxID"));
										proposal.setLocalTaxValue(object.getDouble("LocalTaxValue"));
										proposal.setNetAmount(object.getDouble("NetAmount"));
										proposal.setApprovedBy(object.getInt("ApprovedBy"));
										proposal.setDescription(object.optString("Description"));
										proposal.setCompanyID(object.getInt("CompanyID"));
										proposal.setCreatedBy(object.getInt("CreatedBy"));
										proposal.setCreatedTime(object.getString("CreatedTime"));
										proposal.setLastModifiedBy(object.getInt("LastModifiedBy"));
										proposal.setLocalTaxSurcharge(object.getDouble("LocalTaxSurcharge"));
										proposal.setAssignedBy(object.getInt("AssignedBy"));
										proposal.setAssignedTo(object.getInt("AssignedTo"));

										if(object.has("SeriesPrefix"))
											proposal.setSeriesPrefix(object.getString("SeriesPrefix"));

										proposal.setSeriesPostfix(object.optInt("SeriesPostfix"));
										
										if(object.has("LeadSeriesPrefix"))
											proposal.setLeadSeriesPrefix(object.getString("LeadSeriesPrefix"));
										
										proposal.setLeadSeriesPostfix(object.optInt("LeadSeriesPostfix"));

										ArrayList<ProposalProduct> objdata = new ArrayList<ProposalProduct>();
										JSONArray products = object.getJSONArray("Products");
										for (int k = 0; k < products.length(); k++) {
											ProposalProduct product = new ProposalProduct();
											JSONObject productObj = products.getJSONObject(k);

											product.setID(productObj.getInt("ProposalID"));
											product.setProductID(productObj.getInt("ProductID"));
											product.setPrice(productObj.getDouble("Price"));
											product.setQuantity(productObj.getInt("Quantity"));
											product.setProductAmount(productObj.getDouble("ProductAmount"));
											product.setDiscountPresent(productObj.getDouble("Discount"));
											product.setServiceTaxPresent(productObj.optDouble("ServiceTax"));
											product.setServiceSurchargePresent(productObj.optDouble("ServiceTaxSurcharge"));
											product.setVATPresent(productObj.optDouble("VAT"));
											product.setVATSurchargePresent(productObj.optDouble("VATSurcharge"));
											product.setVATAdditionalTaxPresent(productObj.optDouble("VATAdditionalTax"));
											product.setExciseDutyPresent(productObj.optDouble("ExciseDuty"));
											product.setExciseSurchargePresent(productObj.optDouble("ExciseSurcharge"));
											product.setCSTPresent(productObj.optDouble("CST"));
											product.setCSTSurchargePresent(productObj.optDouble("CSTSurcharge"));
											product.setSGSTTax(productObj.getDouble("SGSTTax"));
											product.setSGSTSurcharges(productObj.getDouble("SGSTSurcharges"));
											product.setCGSTTax(productObj.getDouble("CGSTTax"));
											product.setCGSTSurcharges(productObj.getDouble("CGSTSurcharges"));
											product.setIGSTTax(productObj.getDouble("IGSTTax"));
											product.setIGSTSurcharges(productObj.getDouble("IGSTSurcharges"));
											product.setGSTEnabled(productObj.getInt("GSTEnabled"));
											objdata.add(product);
										}
										proposal.setResult(objdata);
										proposalsResults.add(proposal);
									}

									//insert into proposal table
									db.insertProposals(proposalsResults);
								}

							}else if(jsonObject.getString("status").equalsIgnoreCase("Error")){
								isSyncDone=false;
							}else if(jsonObject.getString("status").equalsIgnoreCase("Invalid Token")) {
								session.logoutUser();
							}
						}
					} else {
						isSyncDone=false;
						Log.e("ServiceHandler", "Couldn't get any data from the url");
					}

				}else{
					isSyncDone=false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			new insertPurchaseProduct().execute();
		}

	}
}
