package bigbang.mobapp.supersales;

import android.os.AsyncTask;
import android.util.Log;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.PurchaseOrder;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.UIUtils;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity{

    private boolean isSyncDone;

    //Server call to get Purchase Orders of the sales executive and inserting it into Database.
    public class fetchPO extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strURL) {
            ArrayList<PurchaseOrder> purchaseOrders = new ArrayList<>();
            try {
                if (cd.isConnectingToInternet()) {
                    //Create a json object with the request parameters.
                    JSONObject reqData = new JSONObject();
                    reqData.put("CompanyID", session.getCompanyID());
                    reqData.put("CreatedBy", session.getUserID());
                    //Http request to the server
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("getSyncPurchaseOrder", reqData.toString()));
                    params.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                    params.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                    ServiceHandler sh = new ServiceHandler();
                    String jsonStr = sh.makeServiceCall("http://api-server.example:8080/salesproprod/getSyncPurchaseOrder", 1, params);
                    Log.d("AddEditCategoryActivity", "Response ==> " + jsonStr);
                    if (jsonStr != null) {
                        if (jsonStr.equalsIgnoreCase("API failed")) {
                            isSyncDone = false;
                        } else {
                            JSONObject json = new JSONObject(jsonStr);
                            if (json.getString("status").equals("Success")) {
                                if (json.has("data")) {
                                    JSONArray jarray = json.getJSONArray("data");
                                    int datalength = jarray.length();
                                    for (int i = 0; i < datalength; i++) {
                                        PurchaseOrder purchase = new PurchaseOrder();
                                        JSONObject objdata = jarray.getJSONObject(i);
                                        purchase.setID(objdata.getInt("ID"));
                                        purchase.setCustomerID(objdata.getInt("VendorID"));
                                        purchase.setCompanyID(objdata.getInt("CompanyID"));
                                        purchase.setSalesOrderID(objdata.getInt("SalesOrderID"));
                                        purchase.setGrossTax(objdata.getDouble("GrossTax"));
                                        purchase.setLocalTaxID(objdata.getInt("LocalTaxID"));
                                        purchase.setLocalTaxValue(objdata.getDouble("LocalTaxValue"));
                                        purchase.setSurcharges(objdata.getDouble("Surcharges"));
                                        purchase.setNetAmount(objdata.getDouble("NetAmount"));
                                        purchase.setDeliveryDaysID(objdata.getInt("DeliveryDays"));
                                        purchase.setStatusID(objdata.getInt("StatusID"));
                                        purchase.setApprovedBy(objdata.getInt("ApprovedBy"));
                                        purchase.setPaymentMadeAmount(objdata.getDouble("PaymentMadeAmount"));
                                        purchase.setCreatedBy(objdata.getInt("CreatedBy"));
                                        purchase.setCreatedTime(objdata.getString("CreatedTime"));
                                        purchase.setProductReceivedStatusID(objdata.getInt("ProductReceivedStatusID"));
                                        purchase.setDescription(objdata.optString("Description"));
                                        purchase.setAssignedTo(objdata.optInt("AssignedTo"));
                                        purchase.setAssignedBy(objdata.optInt("AssignedBy"));
                                        purchase.setTNC(objdata.getString("TNC"));
                                        if(objdata.has("SeriesPrefix")) {
                                            purchase.setSeriesPrefix(objdata.getString("SeriesPrefix"));
                                        }
                                        purchase.setSeriesPostfix(objdata.optInt("SeriesPostfix"));
                                        if(objdata.has("SOSeriesPrefix")) {
                                            purchase.setSOSeriesPrefix(objdata.getString("SOSeriesPrefix"));
                                        }
                                        purchase.setSOSeriesPostfix(objdata.optInt("SOSeriesPostfix"));
                                        ArrayList<ProposalProduct> list = new ArrayList<ProposalProduct>();
                                        if (objdata.has("ProductsList")) {
                                            JSONArray prolist = objdata.getJSONArray("ProductsList");
                                            for (int j = 0; j < prolist.length(); j++) {
                                                ProposalProduct proprod = new ProposalProduct();
                                                JSONObject proObj = prolist.getJSONObject(j);
                                                proprod.setID(proObj.getInt("ProductID"));
                                                proprod.setProductID(proObj.getInt("ProductID"));
                                                proprod.setPrice(proObj.getDouble("Price"));
                                                proprod.setVendorID(objdata.getInt("VendorID"));
                                                proprod.setQuantity(proObj.getInt("Quantity"));
                                                proprod.setReceivedQuantity(proObj.getInt("ReceivedQuantity"));
                                                proprod.setProductAmount(proObj.getDouble("ProductAmount"));
                                                proprod.setDiscountPresent(proObj.getDouble("Discount"));
                                                proprod.setServiceTaxPresent(proObj.getDouble("ServiceTax"));
                                                proprod.setServiceSurchargePresent(proObj.getDouble("ServiceSurcharge"));
                                                proprod.setVATPresent(proObj.getDouble("VAT"));
                                                proprod.setVATSurchargePresent(proObj.getDouble("VATSurcharge"));
                                                proprod.setVATAdditionalTaxPresent(proObj.getDouble("VATAdditionalTax"));
                                                proprod.setCSTPresent(proObj.getDouble("CST"));
                                                proprod.setCSTSurchargePresent(proObj.getDouble("CSTSurcharge"));
                                                proprod.setExciseDutyPresent(proObj.getDouble("ExciseDuty"));
                                                proprod.setExciseSurchargePresent(proObj.getDouble("ExciseSurcharge"));
                                                list.add(proprod);
                                            }
                                        }
                                        purchase.setProductsList(list);
                                        purchaseOrders.add(purchase);
                                    }
                                    db.insertPO(purchaseOrders);
                                }
                            } else if (json.getString("status").equalsIgnoreCase("Error")) {
                                isSyncDone = false;
                            } else if (json.getString("status").equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    } else {
                        isSyncDone = false;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }else{
                    isSyncDone = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            //Call the fetch Invoice method to download invoices.
            fetchInvoice fetchInvoice = new fetchInvoice();
            fetchInvoice.execute();
        }
    }

    //Server call to get Sales Orders of the sales executive and inserting it into Database.
    public class fetchSO extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strURL) {
            ArrayList<SalesOrder> salesOrders = new ArrayList<>();
            ServiceHandler sh = new ServiceHandler();

                try {
                    if (cd.isConnectingToInternet()) {
                        //Create a json object with request parameters.
                        JSONObject reqData = new JSONObject();
                        reqData.put("CompanyID", session.getCompanyID());
                        reqData.put("CreatedBy", session.getUserID());
                        //Http request to the server
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("getsyncsalesordersjson", reqData.toString()));
                        params.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                        params.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                        params.add(new BasicNameValuePair("PageNo", "1"));
                        params.add(new BasicNameValuePair("PageSize", "500"));
                        Log.i("SalesOrder", "Before API call " + UIUtils.getCurrentTimeForRefreshLog());
                        String jsonStr = sh.makeServiceCall("http://api-server.example:8080/salesproprod/getsyncsalesorders", 1, params);
                        Log.d("response", "==> " + jsonStr);
                        Log.i("SalesOrder", "After API call " + UIUtils.getCurrentTimeForRefreshLog());
                        if (jsonStr != null) {
                            if (jsonStr.equalsIgnoreCase("API failed")) {
                                isSyncDone = false;
                            } else {
                                JSONObject json = new JSONObject(jsonStr);
                                if (json.getString("status").equalsIgnoreCase("Success")) {
                                    if(json.has("data")) {
                                        JSONArray jarray = json.getJSONArray("data");
                                        int datalength = jarray.length();
                                        for (int i = 0; i < datalength; i++) {
                                            try {
                                                SalesOrder salesOrder = new SalesOrder();
                                                JSONObject objdata = jarray.getJSONObject(i);
                                                salesOrder.setID(objdata.getInt("ID"));
                                                salesOrder.setCustomerID(objdata.getInt("CustomerID"));
                                                salesOrder.setCustomerName(objdata.optString("CustomerName"));
                                                salesOrder.setProposalID(objdata.getInt("ProposalID"));
                                                salesOrder.setLeadID(objdata.getInt("LeadID"));
                                                salesOrder.setStatusID(objdata.getInt("StatusID"));
                                                salesOrder.setProductDispatchedStatusID(objdata.getInt("ProductDispatchedStatusID"));
                                                salesOrder.setTNC(objdata.getString("TNC"));
                                                salesOrder.setDeliveryDaysID(objdata.getInt("DeliveryDays"));
                                                salesOrder.setDeliveryDays(objdata.getInt("DeliveryDays"));
                                                salesOrder.setAssignedTo(objdata.getInt("AssignedTo"));
                                                salesOrder.setAssignedBy(objdata.getInt("AssignedBy"));
                                                salesOrder.setGrossAmount(objdata.getDouble("GrossAmount"));
                                                salesOrder.setLocalTaxID(objdata.getInt("LocalTaxID"));
                                                salesOrder.setLocalTaxValue(objdata.getDouble("LocalTaxValue"));
                                                salesOrder.setLocalTaxSurcharges(objdata.getDouble("LocalTaxSurcharge"));
                                                salesOrder.setNetAmount(objdata.getDouble("NetAmount"));
                                                salesOrder.setApprovedBy(objdata.getInt("ApprovedBy"));
                                                salesOrder.setDescription(objdata.optString("Description"));
                                                salesOrder.setCompanyID(objdata.getInt("CompanyID"));
                                                salesOrder.setCreatedBy(objdata.getInt("CreatedBy"));
                                                salesOrder.setCreatedTime(objdata.getString("CreatedTime"));
                                                salesOrder.setIsActive(objdata.getInt("IsActive"));
                                                salesOrder.setLastModifiedBy(objdata.getInt("LastModifiedBy"));
                                                salesOrder.setProductDispatchedStatusID(objdata.getInt("ProductDispatchedStatusID"));
                                                if (objdata.has("SeriesPrefix")) {
                                                    salesOrder.setSeriesPrefix(objdata.getString("SeriesPrefix"));
                                                }
                                                salesOrder.setSeriesPostfix(objdata.optInt("SeriesPostfix"));
                                                if (objdata.has("LeadSeriesPrefix")) {
                                                    salesOrder.setLeadSeriesPrefix(objdata.getString("LeadSeriesPrefix"));
                                                }
                                                salesOrder.setLeadSeriesPostfix(objdata.optInt("LeadSeriesPostfix"));
                                                if (objdata.has("ProposalSeriesPrefix")) {
                                                    salesOrder.setProposalSeriesPrefix(objdata.getString("ProposalSeriesPrefix"));
                                                }
                                                salesOrder.setProposalSeriesPostfix(objdata.optInt("ProposalSeriesPostfix"));

                                                salesOrder.setEditStatusID(objdata.optInt("EditStatusID"));
                                                salesOrder.setWarranty(objdata.optString("Warranty"));
                                                salesOrder.setDealerCode(objdata.optString("DealerCode"));
                                                salesOrder.setDealerCity(objdata.optString("DealerCity"));

                                                salesOrder.setFulfilledByID(objdata.optInt("FulfilledByID"));
                                                salesOrder.setFulfilledByName(objdata.optString("FulfilledByName"));
                                                salesOrder.setTotalNetAmount(objdata.optDouble("totalNetAmount"));
                                                salesOrder.setTotalDiscount(objdata.optDouble("totalDiscount"));
                                                salesOrder.setTotalGrossAmount(objdata.optDouble("totalGrossAmount"));
                                                salesOrder.setTotalTaxAmount(objdata.optDouble("totalTaxAmount"));
                                                salesOrder.setFinalSalesAmount(objdata.optDouble("finalSalesAmount"));
                                                salesOrder.setTotalPromotionAmount(objdata.optDouble("totalPromotionAmount"));
                                                salesOrder.setFlatPromotionPercentage(objdata.optDouble("FlatPromotionPercentage"));
                                                salesOrder.setPromotionID(objdata.optInt("PromotionID"));
                                                salesOrder.setPromotionName(objdata.optString("PromotionName"));
                                                salesOrder.setIsPromotionApplied(objdata.optInt("IsPromotionApplied"));
                                                ArrayList<ProposalProduct> prodList = new ArrayList<ProposalProduct>();

                                                if (objdata.has("Products")) {
                                                    JSONArray proArray = objdata.getJSONArray("Products");
                                                    for (int k = 0; k < proArray.length(); k++) {
                                                        ProposalProduct prod = new ProposalProduct();
                                                        JSONObject prodObj = proArray.getJSONObject(k);
                                                        prod.setID(prodObj.getInt("SalesOrderID"));
                                                        prod.setProductID(prodObj.getInt("ProductID"));
                                                        prod.setPrice(prodObj.getDouble("Price"));
                                                        prod.setQuantity(prodObj.getInt("Quantity"));
                                                        prod.setReceivedQuantity(prodObj.getInt("DispatchQuantity"));
                                                        prod.setDispatchQuantity(prodObj.getInt("DispatchQuantity"));
                                                        prod.setProductAmount(prodObj.getDouble("ProductAmount"));
                                                        prod.setDiscountPresent(prodObj.getDouble("Discount"));
                                                        prod.setServiceTaxPresent(prodObj.optDouble("ServiceTax"));
                                                        prod.setServiceSurchargePresent(prodObj.optDouble("ServiceTaxSurcharge"));
                                                        prod.setVATPresent(prodObj.optDouble("VAT"));
                                                        prod.setVATSurchargePresent(prodObj.optDouble("VATSurcharge"));
                                                        prod.setVATAdditionalTaxPresent(prodObj.optDouble("VATAdditionalTax"));
                                                        prod.setExciseDutyPresent(prodObj.optDouble("ExciseDuty"));
                                                        prod.setExciseSurchargePresent(prodObj.optDouble("ExciseSurcharge"));
                                                        prod.setCSTPresent(prodObj.optDouble("CST"));
                                                        prod.setCSTSurchargePresent(prodObj.optDouble("CSTSurcharge"));
                                                        //GST
                                                        prod.setSGSTTax(prodObj.getDouble("SGSTTax"));
                                                        prod.setSGSTSurcharges(prodObj.getDouble("SGSTSurcharges"));
                                                        prod.setCGSTTax(prodObj.getDouble("CGSTTax"));
                                                        prod.setCGSTSurcharges(prodObj.getDouble("CGSTSurcharges"));
                                                        prod.setIGSTTax(prodObj.getDouble("IGSTTax"));
                                                        prod.setIGSTSurcharges(prodObj.getDouble("IGSTSurcharges"));
                                                        prod.setGSTEnabled(prodObj.getInt("GSTEnabled"));
                                                        //GST
                                                        prod.setDiscountA(prodObj.optDouble("DiscountA"));
                                                        prod.setDiscountB(prodObj.optDouble("DiscountB"));
                                                        prod.setDiscountC(prodObj.optDouble("DiscountC"));
                                                        prod.setMaxdiscount(prodObj.optDouble("Maxdiscount"));
                                                        prod.setVATPercentage(prodObj.optDouble("VATPercentage"));
                                                        prod.setVATFrom(prodObj.optString("VATFrom"));
                                                        prod.setInclusiveExclusive(prodObj.optString("InclusiveExclusive"));
                                                        prod.setFOCQuantity(prodObj.optInt("FOCQuantity"));
                                                        prod.setDiscountType(prodObj.optInt("DiscountType"));
                                                        prod.setCustomerClass(prodObj.optInt("CustomerClass"));
                                                        //Discount Promotion
                                                        prod.setIsPromotional(prodObj.optInt("IsPromotional"));

                                                        prodList.add(prod);
                                                    }

                                                }
                                                salesOrder.setResult(prodList);
                                                salesOrders.add(salesOrder);
                                            } catch (Exception e) {
                                                Log.e("Login","SO, Exception"+e);
                                            }
                                        }
                                        db.insertSO(salesOrders);
                                    }
                                } else if (json.optString("status").equalsIgnoreCase("Error")) {
                                    isSyncDone = false;
                                } else if (json.getString("status").equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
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
            //Call the fetch Invoice method to download invoices.
            fetchInvoice fetchInvoice = new fetchInvoice();
            fetchInvoice.execute();
        }
    }

}
