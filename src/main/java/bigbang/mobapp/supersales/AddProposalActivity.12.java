package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddProposalActivity extends BaseActivity {

	@BindView(R.id.tbtn_direct_proposal)Switch tbtnDirectProposal;
	@BindView(R.id.spin_contact)Spinner spinContact;
	@BindView(R.id.spin_customer)Spinner spinCustomer;
	@BindView(R.id.etxt_response)EditText etResponse;
	@BindView(R.id.etxt_order_exp_date)EditText etOrderExpectedDate;
	@BindView(R.id.etxt_pro_description)EditText eTxtDescription;
	@BindView(R.id.etxt_pro_local_tax)EditText eTxtLocalTax;

	private Boolean isContSelected;
	private int seriesPostfix;
	private String seriesPrefix;
	private int localID;
	private boolean isEdit;

	private double total = 0, GrossTotal = 0;

	private int ID;
	private int CustomerID;
	private int leadID;
	private ArrayList<ProposalProduct> listPP;
	private Boolean isLocalTax;
	private Boolean isSGST;
	private Boolean isCGST;
	private Boolean isIGST;

	private ProgressDialog pDialog;

	private class AddProposalTask extends AsyncTask<Void, Void, Void> {
		private Proposal proposal;
		private ProgressDialog pDialog;
		private JSONObject obj;
		private String path = "";
		ArrayList<Proposal> list = new ArrayList<>();
		boolean sendMail = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AddProposalActivity.this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pDialog.setTitle("SuperSales");
			pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			try {

				Bundle extras = AddProposalActivity.this.getIntent().getExtras();
				if (extras != null && extras.containsKey("value")){
					proposal = (Proposal) extras.getSerializable("value");
				}

				JSONObject addProposalJson = new JSONObject();

				if (tbtnDirectProposal.isChecked()) {
					addProposalJson.put("CustomerID",CustomerID);
				}else{
					addProposalJson.put("CustomerID",CustomerID);
					addProposalJson.put("LeadID",leadID);
				}

				addProposalJson.put("StatusID", 1);
				addProposalJson.put("ApprovedBy", 1);
				addProposalJson.put("CompanyID", session.getCompanyID());
				addProposalJson.put("CreatedBy", session.getUserID());
				addProposalJson.put("GrossAmount", GrossTotal);
				addProposalJson.put("AssignedTo", session.getUserID());

				if(isEdit) {
					if (isLocalTax) {
						addProposalJson.put("LocalTaxID", proposal.getLocalTaxID());
						if (eTxtLocalTax.getText().toString().length() == 0)
							addProposalJson.put("LocalTaxValue", 0);
						else
							addProposalJson.put("LocalTaxValue", eTxtLocalTax.getText().toString());
						addProposalJson.put("LocalTaxSurcharge", 0);
					}
				}else {
					if (setting.getManageLocalTax() == 1) {
						addProposalJson.put("LocalTaxID", session.getAdvanceSettings().getLocalTaxID());
						if (eTxtLocalTax.getText().toString().length() == 0)
							addProposalJson.put("LocalTaxValue", 0);
						else
							addProposalJson.put("LocalTaxValue", eTxtLocalTax.getText().toString());
						addProposalJson.put("LocalTaxSurcharge", 0);
					}
				}
				addProposalJson.put("NetAmount", total);
				addProposalJson.put("Description", eTxtDescription.getText().toString().trim());
				addProposalJson.put("SeriesPrefix",setting.getProposalFormat());

				if (isEdit) {
					addProposalJson.put("ID", ID);
					addProposalJson.put("SeriesPostfix", seriesPostfix);
					addProposalJson.put("SeriesPrefix", seriesPrefix);
				}

				JSONArray addProductJson = new JSONArray();

				for (int i = 0; i < listPP.size(); i++) {
					JSONObject productJson = new JSONObject();
					ProposalProduct pro = listPP.get(i);

					productJson.put("ProductID", pro.getProductID());
					productJson.put("Price", pro.getPrice());
					productJson.put("Quantity", pro.getQuantity());
					productJson.put("ProductAmount", pro.getProductAmount());
					productJson.put("Discount", pro.getDiscountPresent());

					if (isEdit) {
						if(isSGST) {
							productJson.put("SGSTTax", pro.getSGSTTax());
							productJson.put("SGSTSurcharges", pro.getSGSTSurcharges());
						}
					}else {
						if (setting.getManageSGST() == 1) {
							productJson.put("SGSTTax", pro.getSGSTTax());
							productJson.put("SGSTSurcharges", pro.getSGSTSurcharges());
						}
					}

					if (isEdit) {
						if(isCGST) {
							productJson.put("CGSTTax", pro.getCGSTTax());
							productJson.put("CGSTSurcharges", pro.getCGSTSurcharges());
						}
					}else {
						if (setting.getManageCGST() == 1) {
							productJson.put("CGSTTax", pro.getCGSTTax());
							productJson.put("CGSTSurcharges", pro.getCGSTSurcharges());
						}
					}

					if (isEdit) {
						if(isIGST) {
							productJson.put("IGSTTax", pro.getIGSTTax());
							productJson.put("IGSTSurcharges", pro.getIGSTSurcharges());
						}
					}else {
						if (setting.getManageIGST() == 1) {
							productJson.put("IGSTTax", pro.getIGSTTax());
							productJson.put("IGSTSurcharges", pro.getIGSTSurcharges());
						}
					}


					addProductJson.put(productJson);
				}
				List<NameValuePair> param = new ArrayList<>();

				JSONObject jsonobj = new JSONObject();
				if (tbtnDirectProposal.isChecked()) {
					CustomerID = ((CustomerVendorResult)spinCustomer.getSelectedItem()).getID();
					addProposalJson.put("CustomerID",((CustomerVendorResult)spinCustomer.getSelectedItem()).getID());
					JSONObject leadJson = new JSONObject();
					if(isContSelected)
						leadJson.put("ContactID",((CustomerVendorsContacts)spinContact.getSelectedItem()).getID());
					else
						leadJson.put("ContactID",0);
					leadJson.put("OrderExpectedDate",parseDateToddMMyyyy(getText(etOrderExpectedDate)));
					leadJson.put("Response",getText(etResponse));
					param.add(new BasicNameValuePair("leadparamjson", leadJson.toString()));
					jsonobj.put("leadparamjson",leadJson.toString());
				}

				param.add(new BasicNameValuePair("addproposaljson", addProposalJson.toString()));
				param.add(new BasicNameValuePair("addproposalproductjson", addProductJson.toString()));
				param.add(new BasicNameValuePair("UserID",String.valueOf(session.getUserID())));
				// logged before the token is added so it never reaches the log
				Log.d("response", "==> " + param.toString());
				param.add(new BasicNameValuePair("TokenID", session.getTokenID()));

				Proposal pp = new Gson().fromJson(addProposalJson.toString(), Proposal.class);
				pp.setCustomerName(db.getCustomerName(CustomerID));
				pp.setResult(listPP);
				pp.setCreatedTime(UIUtils.currentServerDate());

				if(!cd.isConnectingToInternet()){
					jsonobj.put("addproposaljson",addProposalJson.toString());
					jsonobj.put("addproposalproductjson",addProductJson.toString());
					// offline mode
					if(isEdit){
						pp.setLocalID(localID);
						db.updateProposal(pp);
						db.insertInMaster("http://backend.example:8080/salesproprod/addproposal",jsonobj.toString(),"PRU"+localID,"POST",108);
						toast("Proposal has been updated successfully in offline mode");
					}
					else{
						int id = db.insertProposal(pp);
						db.insertInMaster("http://backend.example:8080/salesproprod/addproposal",jsonobj.toString(),"PRP"+id,"POST",108);
						toast("Proposal has been added successfully in offline mode");
					}
					return null;
				}
				ServiceHandler sh1 = new ServiceHandler();
				String des = sh1.makeServiceCall("http://backend.example:8080/salesproprod/addproposal", 2, param);
				Log.d("response", "==> " + des);

				obj = new JSONObject(des);
				if (obj.optString("status").equalsIgnoreCase("Success")) {
					if (obj.has("data")) {
						JSONArray data = obj.getJSONArray("data");
						int count = data.length();
						for (int i = 0; i < count; i++) {

							Proposal res = new Proposal();

							JSONObject c = data.getJSONObject(i);
							ID = c.getInt("ID");
							res.setID(c.getInt("ID"));
							res.setCustomerID(c.getInt("CustomerID"));
							res.setCustomerName(c.getString("CustomerName").trim());
							res.setLeadID(c.getInt("LeadID"));
							res.setStatusID(c.getInt("StatusID"));
							if(c.getInt("StatusID") == 2)
								sendMail = true;
							res.setGrossAmount(c.getDouble("GrossAmount"));
							res.setLocalTaxID(c.getInt("LocalTaxID"));
							res.setLocalTaxValue(c.getDouble("LocalTaxValue"));
							res.setNetAmount(c.getDouble("NetAmount"));
							res.setApprovedBy(c.getInt("ApprovedBy"));
							res.setDescription(c.optString("Description"));
							res.setCompanyID(c.getInt("CompanyID"));
							res.setCreatedBy(c.getInt("CreatedBy"));
							res.setCreatedTime(c.getString("CreatedTime"));
							res.setLastModifiedBy(c.getInt("LastModifiedBy"));
							res.setLocalTaxSurcharge(c.getDouble("LocalTaxSurcharge"));
							res.setLastModifiedTime(c.optString("LastModifiedTime"));
							res.setAssignedBy(c.getInt("AssignedBy"));
							res.setAssignedTo(c.getInt("AssignedTo"));

							if(c.has("SeriesPrefix"))
								res.setSeriesPrefix(c.getString("SeriesPrefix"));
							res.setSeriesPostfix(c.optInt("SeriesPostfix"));
							seriesPostfix= c.optInt("SeriesPostfix");
							if(c.has("LeadSeriesPrefix"))
								res.setLeadSeriesPrefix(c.getString("LeadSeriesPrefix"));
							res.setLeadSeriesPostfix(c.optInt("LeadSeriesPostfix"));
							ArrayList<ProposalProduct> arrayList = new ArrayList<>();
							JSONArray jArrayDetails = c.getJSONArray("Products");
							for (int j = 0; j < jArrayDetails.length(); j++) {
								ProposalProduct pro = new ProposalProduct();

								JSONObject jArrayDetailID = jArrayDetails.getJSONObject(j);
								pro.setID(jArrayDetailID.getInt("ProposalID"));
								pro.setProductID(jArrayDetailID.getInt("ProductID"));
								pro.setPrice(jArrayDetailID.getDouble("Price"));
								pro.setQuantity(jArrayDetailID.getInt("Quantity"));
								pro.setProductAmount(jArrayDetailID.getDouble("ProductAmount"));
								pro.setDiscountPresent(jArrayDetailID.getDouble("Discount"));
								pro.setServiceTaxPresent(jArrayDetailID.optDouble("ServiceTax"));
								pro.setServiceSurchargePresent(jArrayDetailID.optDouble("ServiceTaxSurcharge"));
								pro.setVATPresent(jArrayDetailID.optDouble("VAT"));
								pro.setVATSurchargePresent(jArrayDetailID.optDouble("VATSurcharge"));
								pro.setVATAdditionalTaxPresent(jArrayDetailID.optDouble("VATAdditionalTax"));
								pro.setExciseDutyPresent(jArrayDetailID.optDouble("ExciseDuty"));
								pro.setExciseSurchargePresent(jArrayDetailID.optDouble("ExciseSurcharge"));
								pro.setCSTPresent(jArrayDetailID.optDouble("CST"));
								pro.setCSTSurchargePresent(jArrayDetailID.optDouble("CSTSurcharge"));

								pro.setSGSTTax(jArrayDetailID.getDouble("SGSTTax"));
								pro.setSGSTSurcharges(jArrayDetailID.getDouble("SGSTSurcharges"));
								pro.setCGSTTax(jArrayDetailID.getDouble("CGSTTax"));
								pro.setCGSTSurcharges(jArrayDetailID.getDouble("CGSTSurcharges"));
								pro.setIGSTTax(jArrayDetailID.getDouble("IGSTTax"));
								pro.setIGSTSurcharges(jArrayDetailID.getDouble("IGSTSurcharges"));
								pro.setGSTEnabled(jArrayDetailID.getInt("GSTEnabled"));
								arrayList.add(pro);
							}
							res.setResult(arrayList);
							list.add(res);

						}
						// Inserting proposals into DB
						db.insertProposals(list);

					}
					// SYNC CUSTOMER FOR LATEST DETAILS

					ArrayList<NameValuePair> param1 = new ArrayList<>();
					param1.add(new BasicNameValuePair("CompanyID",String.valueOf(session.getCompanyID())));
					param1.add(new BasicNameValuePair("CustomerID", String.valueOf(CustomerID)));
					param1.add(new BasicNameValuePair("UserID",String.valueOf(session.getUserID())));
					param1.add(new BasicNameValuePair("TokenID", session.getTokenID()));

					String sobj = sh1.makeServiceCall("http://shared.example:8080/commonServices/getCustomerVendorDetails",1,param1);
					Log.d("response","==> "+sobj);

					JSONObject json = new JSONObject(sobj);
					JSONObject jsondata = json.getJSONObject("data");


					String parentFolderPath = getExternalFilesDir(null).getAbsolutePath();

					File pdfDir = new File(parentFolderPath+ "/SuperSales/Proposal/");
					if (!pdfDir.exists()) {
						pdfDir.mkdirs();
					}
					if(isEdit)
						path = parentFolderPath + "/SuperSales/Proposal/" +"proposal_"+seriesPrefix+seriesPostfix+".pdf";
					else
						path = parentFolderPath + "/SuperSales/Proposal/" +"proposal_"+setting.getProposalFormat()+seriesPostfix+".pdf";

					if (obj.getString("status").equalsIgnoreCase("Success")) {
						if (sendMail)
							createPDF(path,jsondata);
					}
					else if (obj.getString("status").equalsIgnoreCase("Invalid Token")) {
						session.logoutUser();
					}
				} else if (obj.optString("status").equalsIgnoreCase("Invalid Token")) {
					session.logoutUser();
				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();

			if (!cd.isConnectingToInternet()) {
				if (isEdit)
					toast("Proposal has been updated successfully in offline mode");
				else
					toast("Proposal has been added successfully in offline mode");
				onBackPressed();
				return;
			}

			try {
				if ( obj != null) {
					toast(obj.optString("message"));
					if (obj.getString("status").equalsIgnoreCase("Success")){
						if(sendMail) {
							AlertDialog.Builder builder = new AlertDialog.Builder(AddProposalActivity.this);
							builder.setTitle(getString(R.string.app_name));
							builder.setMessage("Do you want to send Email of Proposal?");
							builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									UIUtils.sendMail(AddProposalActivity.this,path,"Proposal from "+session.getCompanyName(),"This is auto generated email.\n\nPlease find the attached file.");
									onBackPressed();
									dialog.dismiss();
								}
							});
							builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									onBackPressed();
									dialog.dismiss();
								}
							});
							builder.show();
						}
						else
							onBackPressed();

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
