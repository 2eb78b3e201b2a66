/*
 * Submits a sales order with its product lines to the server and keeps the local database in step
 * with the outcome. callSalesOrderAPI sends both JSON payloads in one addSO request. On a Success
 * reply it rebuilds a SalesOrder from the returned data and overlays the totals shown on screen.
 * It then stores the order through db, runs the follow-up steps and closes the screen. On a
 * network failure it turns the request payload into a SalesOrder with Gson, stores it locally, and
 * records the raw request with insertInMaster. disableAllFieldsForPending locks the form; isEdit,
 * localID, visitID, CustomerID, FulfilledByID, productList and the totals must be set before the
 * call.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sales order screen: sends a new or edited order to the server, saves it locally
 * when the request fails, and disables the form fields when an order is pending.
 */
public class AddEditSalesOrderActivity extends BaseActivity
    implements View.OnClickListener{

  @BindView(R.id.txt_proposal_product) CustomTextView txtAddProduct;

  @BindView(R.id.txt_pro_net_amount) CustomTextView txtTotalNetAmount;
  @BindView(R.id.txt_pro_local_tax) CustomTextView txtTotalTaxAmount;
  @BindView(R.id.txt_total_discount_amt) CustomTextView txtTotalDiscountAmount;
  @BindView(R.id.txt_total_gross_amt) CustomTextView txtTotalGrossAMount;
  /**
   * Replaced by the stored result after a successful submission.
   */
  SalesOrder salesOrder;
  /**
   * Product lines attached to the order only when it is stored offline; the success path takes its
   * products from the server reply instead.
   */
  private ArrayList<ProposalProduct> productList;
  @BindView(R.id.etxt_pro_dealer_code) EditText etDealerCode;
  @BindView(R.id.etxt_pro_dealer_city) EditText etDealerCity;
  @BindView(R.id.etxt_pro_tnc) EditText eTxtProTnc;
  @BindView(R.id.spin_customer) AutoCompleteTextView spnrCustomer;
  @BindView(R.id.etxt_DeliveryDays) EditText etDeliveryDays;
  @BindView(R.id.etxt_pro_warranty) EditText etWarranty;
  @BindView(R.id.ib_search) ImageView ibSearch;
  @BindView(R.id.etxt_pro_description) EditText eTxtDescription;
  @BindView(R.id.btn_lead) Button btnLead;
  @BindView(R.id.btn_proposal) Button btnProposal;
  @BindView(R.id.tbtn_sales_order) Switch tBtnSalesOrder;

  @BindView(R.id.txt_view_company_stock) CustomTextView txtViewCompanyStock;
  @BindView(R.id.spin_lead) Spinner spinLead;

  @BindView(R.id.spin_select_fulfilled_by) Spinner spinFulfilledBy;
  @BindView(R.id.txt_fulfilled_by_select) CustomTextView txtFulfilledBySelect;
  @BindView(R.id.imgbtn_add_fulfilled_by) CustomTextView txtAddFulfilledBy;

  @BindView(R.id.txt_total_product_amt) CustomTextView txtTotalProductAmount;

  /**
   * Locally computed totals; on success each one overrides the matching server total, but only
   * when its on-screen text view is non-empty.
   */
  private double totalNetAmt, totalTaxAMt, totalGrossAmt, totalDiscountAmt, totalProductAmt;

  /**
   * Used only on the failure path, to look up the customer name in the local database.
   */
  private int CustomerID;

  /**
   * A positive value, together with statusID 2 and isLeadCloseAfterConfirm 1, makes a successful
   * submission delete the lead and its status rows locally.
   */
  private int leadID;

  /**
   * Chooses update versus insert for local storage, and the SOU versus SOP prefix of the key for
   * the queued request.
   */
  private boolean isEdit;

  /**
   * localID keys the local row of an edited order, statusID is overwritten from each server entry,
   * and visitID is copied onto the stored order on both paths.
   */
  private int localID, statusID, visitID;

  /**
   * When true, a successful submission also calls updateStock.
   */
  private boolean isRequireUpdateStock;

  /**
   * Looked up through db.getCustomerName to fill the fulfilled-by name when the order is stored
   * offline.
   */
  private int FulfilledByID;

  @BindView(R.id.tbtn_apply_promotion) Switch tbtn_apply_promotion;

  /**
   * Compared with 1 after a successful submission; any other value keeps the lead.
   */
  int isLeadCloseAfterConfirm;

  /**
   * Taken from the pdfLink of the last entry in the server data.
   */
  String invoicePDFUrl;

  /**
   * Both parameters are final because the asynchronous callbacks read them after this method has
   * returned.
   */
  private void callSalesOrderAPI(final JSONObject saleObject,
      final JSONArray salesOrderProducts) {
    try {
      // The order and its products travel as JSON strings, together with the session user id and
      // token.
      Call<String> call = RetrofitClient.getSalesPro(getApplicationContext())
          .addSO(saleObject.toString(), salesOrderProducts.toString(), session.getUserID(),
              session.getTokenID());
      RetrofitAPICommons.enqueue(call, new Callback<String>() {
        @Override public void onResponse(Call<String> call, retrofit2.Response<String> response) {
          try {
            // A null or non-JSON body throws here; the catch below only calls dismiss, so nothing
            // is saved and the screen stays open.
            JSONObject jsonObject = new JSONObject(response.body());
            // Uses contains rather than equals, so any status text holding Success counts as
            // success, while the two other branches compare case-insensitively.
            if (jsonObject.optString("status").contains("Success")) {
              JSONArray data = jsonObject.getJSONArray("data");

              // An empty data array leaves the screen open with nothing saved and no message
              // shown.
              if (data != null && data.length() > 0) {

                SalesOrder salesOrderResult = new SalesOrder();

                // Every entry writes into the same salesOrderResult, so with several entries the
                // values of the last one are the ones stored.
                for (int index = 0; index < data.length(); index++) {
                  JSONObject jdata = data.getJSONObject(index);

                  // localID comes from this screen, not from the server, so an edited order keeps
                  // its local key.
                  salesOrderResult.setLocalID(localID);

                  // Fields read with getInt, getDouble or getString are required: a missing one
                  // throws and aborts the whole save, whereas optInt and optString fall back to 0
                  // and an empty string.
                  salesOrderResult.setID(jdata.getInt("ID"));
                  salesOrderResult.setCustomerID(jdata.getInt("CustomerID"));
                  salesOrderResult.setCustomerName(jdata.optString("CustomerName"));
                  salesOrderResult.setProposalID(jdata.getInt("ProposalID"));
                  salesOrderResult.setLeadID(jdata.getInt("LeadID"));
                  salesOrderResult.setStatusID(jdata.getInt("StatusID"));
                  // Kept in a field for the lead-closing check made after the loop.
                  statusID = jdata.optInt("StatusID");
                  salesOrderResult.setProductDispatchedStatusID(
                      jdata.getInt("ProductDispatchedStatusID"));
                  salesOrderResult.setTNC(jdata.getString("TNC"));
                  salesOrderResult.setDeliveryDaysID(jdata.getInt("DeliveryDays"));
                  salesOrderResult.setDeliveryDays(jdata.getInt("DeliveryDays"));
                  salesOrderResult.setAssignedTo(jdata.getInt("AssignedTo"));
                  salesOrderResult.setAssignedBy(jdata.getInt("AssignedBy"));
                  salesOrderResult.setGrossAmount(jdata.getDouble("GrossAmount"));
                  salesOrderResult.setLocalTaxID(jdata.getInt("LocalTaxID"));
                  salesOrderResult.setLocalTaxValue(jdata.getDouble("LocalTaxValue"));
                  salesOrderResult.setLocalTaxSurcharges(jdata.getDouble("LocalTaxSurcharge"));

                  salesOrderResult.setNetAmount(jdata.getDouble("NetAmount"));
                  salesOrderResult.setApprovedBy(jdata.getInt("ApprovedBy"));
                  salesOrderResult.setDescription(jdata.optString("Description"));
                  salesOrderResult.setCompanyID(jdata.getInt("CompanyID"));
                  salesOrderResult.setCreatedBy(jdata.getInt("CreatedBy"));
                  salesOrderResult.setCreatedTime(jdata.getString("CreatedTime"));
                  salesOrderResult.setIsActive(jdata.getInt("IsActive"));
                  salesOrderResult.setLastModifiedBy(jdata.getInt("LastModifiedBy"));
                  salesOrderResult.setProductDispatchedStatusID(
                      jdata.getInt("ProductDispatchedStatusID"));

                  // Prefixes are set only when present, so the object's own default stays
                  // otherwise; postfixes read with optInt default to 0.
                  if (jdata.has("SeriesPrefix")) salesOrderResult.setSeriesPrefix(
                      jdata.getString("SeriesPrefix"));

                  salesOrderResult.setSeriesPostfix(jdata.optInt("SeriesPostfix"));

                  if (jdata.has("LeadSeriesPrefix")) salesOrderResult.setLeadSeriesPrefix(
                      jdata.getString("LeadSeriesPrefix"));

                  salesOrderResult.setLeadSeriesPostfix(jdata.optInt("LeadSeriesPostfix"));

                  if (jdata.has("ProposalSeriesPrefix")) salesOrderResult.setProposalSeriesPrefix(
                      jdata.getString("ProposalSeriesPrefix"));

                  salesOrderResult.setProposalSeriesPostfix(jdata.optInt("ProposalSeriesPostfix"));
                  salesOrderResult.setEditStatusID(jdata.optInt("EditStatusID"));

                  salesOrderResult.setWarranty(jdata.optString("Warranty"));
                  salesOrderResult.setDealerCode(jdata.optString("DealerCode"));
                  salesOrderResult.setDealerCity(jdata.optString("DealerCity"));
                  salesOrderResult.setFulfilledByID(jdata.optInt("FulfilledByID"));
                  salesOrderResult.setFulfilledByName(jdata.optString("FulfilledByName"));

                  // These server totals are provisional, because the checks below replace them
                  // with the locally computed totals.
                  salesOrderResult.setTotalNetAmount(jdata.optDouble("totalNetAmount"));
                  salesOrderResult.setTotalDiscount(jdata.optDouble("totalDiscount"));
                  salesOrderResult.setTotalGrossAmount(jdata.optDouble("totalGrossAmount"));
                  salesOrderResult.setTotalTaxAmount(jdata.optDouble("totalTaxAmount"));
                  salesOrderResult.setFinalSalesAmount(jdata.optDouble("finalSalesAmount"));

                  salesOrderResult.setTotalPromotionAmount(
                      jdata.optDouble("totalPromotionAmount"));
                  salesOrderResult.setPromotionID(jdata.optInt("PromotionID"));
                  salesOrderResult.setPromotionName(jdata.optString("PromotionName"));
                  salesOrderResult.setIsPromotionApplied(jdata.optInt("IsPromotionApplied"));
                  salesOrderResult.setFlatPromotionPercentage(
                      jdata.optDouble("FlatPromotionPercentage"));

                  salesOrderResult.setVisitID(visitID);

                  // For example, if txtTotalProductAmount shows text and totalProductAmt is
                  // 1500.0, TotalNetAmount becomes 1500.0 whatever the server sent. The product
                  // amount maps to TotalNetAmount, and the net amount view maps to
                  // FinalSalesAmount.
                  if (txtTotalProductAmount.getText().toString().length() > 0) {
                    salesOrderResult.setTotalNetAmount(totalProductAmt);
                  }

                  if (txtTotalDiscountAmount.getText().toString().length() > 0) {
                    salesOrderResult.setTotalDiscount(totalDiscountAmt);
                  }

                  if (txtTotalGrossAMount.getText().toString().length() > 0) {
                    salesOrderResult.setTotalGrossAmount(totalGrossAmt);
                  }

                  if (txtTotalTaxAmount.getText().toString().length() > 0) {
                    salesOrderResult.setTotalTaxAmount(totalTaxAMt);
                  }

                  if (txtTotalNetAmount.getText().toString().length() > 0) {
                    salesOrderResult.setFinalSalesAmount(totalNetAmt);
                  }

                  // Rebuilt for each entry, so only the products of the last entry end up on the
                  // order.
                  ArrayList<ProposalProduct> products = new ArrayList<>();

                  if (jdata.has("Products")) {
                    JSONArray jsonProducts = jdata.getJSONArray("Products");

                    if (jsonProducts != null && jsonProducts.length() > 0) {

                      for (int k = 0; k < jsonProducts.length(); k++) {
                        ProposalProduct product = new ProposalProduct();
                        JSONObject jobProduct = jsonProducts.getJSONObject(k);

                        // SalesOrderID is stored as the product's ID, and DispatchQuantity fills
                        // both the received and the dispatch quantity.
                        product.setID(jobProduct.getInt("SalesOrderID"));
                        product.setProductID(jobProduct.getInt("ProductID"));
                        product.setPrice(jobProduct.getDouble("Price"));
                        product.setQuantity(jobProduct.getInt("Quantity"));
                        product.setReceivedQuantity(jobProduct.getInt("DispatchQuantity"));
                        product.setDispatchQuantity(jobProduct.getInt("DispatchQuantity"));
                        product.setProductAmount(jobProduct.getDouble("ProductAmount"));
                        product.setDiscountPresent(jobProduct.getDouble("Discount"));

                        // The older tax fields are optional, and optDouble returns NaN when a key
                        // is absent; the SGST, CGST, IGST and GSTEnabled values are required.
                        product.setServiceTaxPresent(jobProduct.optDouble("ServiceTax"));
                        product.setServiceSurchargePresent(
                            jobProduct.optDouble("ServiceTaxSurcharge"));

                        product.setVATPresent(jobProduct.optDouble("VAT"));
                        product.setVATSurchargePresent(jobProduct.optDouble("VATSurcharge"));
                        product.setVATAdditionalTaxPresent(jobProduct.optDouble("VATAdditionalTax"));

                        product.setExciseDutyPresent(jobProduct.optDouble("ExciseDuty"));
                        product.setExciseSurchargePresent(jobProduct.optDouble("ExciseSurcharge"));

                        product.setCSTPresent(jobProduct.optDouble("CST"));
                        product.setCSTSurchargePresent(jobProduct.optDouble("CSTSurcharge"));

                        product.setSGSTTax(jobProduct.getDouble("SGSTTax"));
                        product.setSGSTSurcharges(jobProduct.getDouble("SGSTSurcharges"));

                        product.setCGSTTax(jobProduct.getDouble("CGSTTax"));
                        product.setCGSTSurcharges(jobProduct.getDouble("CGSTSurcharges"));

                        product.setIGSTTax(jobProduct.getDouble("IGSTTax"));
                        product.setIGSTSurcharges(jobProduct.getDouble("IGSTSurcharges"));

                        product.setGSTEnabled(jobProduct.getInt("GSTEnabled"));

                        product.setDiscountA(jobProduct.optDouble("DiscountA"));
                        product.setDiscountB(jobProduct.optDouble("DiscountB"));
                        product.setDiscountC(jobProduct.optDouble("DiscountC"));
                        product.setMaxdiscount(jobProduct.optDouble("Maxdiscount"));
                        product.setVATPercentage(jobProduct.optDouble("VATPercentage"));
                        product.setVATFrom(jobProduct.optString("VATFrom"));
                        product.setInclusiveExclusive(jobProduct.optString("InclusiveExclusive"));
                        product.setFOCQuantity(jobProduct.optInt("FOCQuantity"));
                        product.setDiscountType(jobProduct.optInt("DiscountType"));
                        product.setCustomerClass(jobProduct.optInt("CustomerClass"));
                        product.setIsPromotional(jobProduct.optInt("IsPromotional"));

                        products.add(product);
                      }
                    }
                  }
                  salesOrderResult.setResult(products);
                  invoicePDFUrl = jdata.optString("pdfLink");

                }

                // The same object is written either over the existing local row or as a new one.
                if (isEdit) {
                  db.updateSO(salesOrderResult);
                } else {
                  db.insertSO(salesOrderResult);
                }

                // Captured for callSendEmailAPI, which runs after the lead cleanup.
                int salesOrderID = salesOrderResult.getID();

                salesOrder = new SalesOrder();
                salesOrder = salesOrderResult;

                sendSMSToRetailerOrDistributor();

                dismiss();

                // The local lead and its status rows are removed only when the server status is 2,
                // the order has a lead, and the close-after-confirm flag is 1.
                if (statusID == 2 && leadID > 0 && isLeadCloseAfterConfirm == 1) {

                  db.deleteLead(leadID);

                  db.deleteLeadStatus(leadID);
                }

                toast(jsonObject.optString("message"));

                callSendEmailAPI(salesOrderID);

                // Runs after the email call has been started.
                if (isRequireUpdateStock) updateStock();

                // Notifies receivers registered for the "activity" action before this screen
                // finishes.
                Intent intent = new Intent("activity");
                sendBroadcast(intent);

                finish();
              }
            } else if (jsonObject.optString("status").equalsIgnoreCase("Error")) {
              toast(jsonObject.optString("message"));
              dismiss();
            } else if (jsonObject.optString("status").equalsIgnoreCase("Invalid Token")) {
              // On an invalid token the user is logged out without calling dismiss, and any other
              // status text falls through with no action.
              session.logoutUser();
            }
          } catch (Exception e) {
            e.printStackTrace();
            dismiss();
          }
        }

        // Only a transport failure reaches this point; server replies of every kind go to
        // onResponse.
        @Override public void onFailure(Call<String> call, Throwable t) {
          dismiss();
          toast(getString(R.string.connection_timeout));
          try {
            // With no order payload there is nothing to store, so the method returns after the
            // timeout toast.
            if (saleObject == null) return;
          } catch (Exception e) {
            e.printStackTrace();
            return;
          }

          /*Save data in offline database when the data is not saved on server */
          try {
            // Both formats use Locale.US, so the digits and the AM/PM marker do not depend on the
            // device locale. The joined "dd-MM-yyyy hh:mm a" string is converted by
            // UIUtils.localToUTC.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat stf = new SimpleDateFormat("hh:mm a", Locale.US);

            Calendar calender = Calendar.getInstance();
            String date = sdf.format(calender.getTime());
            String time = stf.format(calender.getTime());

            // This changes saleObject itself, so the queued request body carries the CreatedTime
            // as well.
            saleObject.put("CreatedTime", UIUtils.localToUTC(date + " " + time));

            Gson gson = new Gson();
            // Gson fills SalesOrder fields whose names match the JSON keys; keys with no matching
            // field are ignored.
            SalesOrder salesOrder =
                gson.fromJson(saleObject.toString(), SalesOrder.class);
            salesOrder.setCustomerName(db.getCustomerName(CustomerID));
            salesOrder.setFulfilledByName(db.getCustomerName(FulfilledByID));

            salesOrder.setResult(productList);
            // The local object's CreatedTime is replaced with UIUtils.currentServerDate, separate
            // from the UTC value put in the payload.
            salesOrder.setCreatedTime(UIUtils.currentServerDate());
            salesOrder.setVisitID(visitID);

            // Offline totals are parsed from the view text rather than from the double fields.
            // Text that is not a plain number makes parseDouble throw, which ends the save in the
            // catch at the bottom.
            if (txtTotalProductAmount.getText().toString().length() > 0) {
              salesOrder.setTotalNetAmount(
                  Double.parseDouble(txtTotalProductAmount.getText().toString()));
            }

            if (txtTotalDiscountAmount.getText().toString().length() > 0) {
              salesOrder.setTotalDiscount(
                  Double.parseDouble(txtTotalDiscountAmount.getText().toString()));
            }

            if (txtTotalGrossAMount.getText().toString().length() > 0) {
              salesOrder.setTotalGrossAmount(
                  Double.parseDouble(txtTotalGrossAMount.getText().toString()));
            }

            if (txtTotalTaxAmount.getText().toString().length() > 0) {
              salesOrder.setTotalTaxAmount(
                  Double.parseDouble(txtTotalTaxAmount.getText().toString()));
            }

            if (txtTotalNetAmount.getText().toString().length() > 0) {
              salesOrder.setFinalSalesAmount(
                  Double.parseDouble(txtTotalNetAmount.getText().toString()));
            }

            // The queued body wraps the order and, when present, the products as two stringified
            // JSON members.
            JSONObject jsonObjectNew = new JSONObject();
            jsonObjectNew.put("addsalesorderjson", saleObject.toString());

            if (salesOrderProducts != null) {
              jsonObjectNew.put("addsalesorderproductjson", salesOrderProducts.toString());
            }

            // An edit reuses localID for both the row and the key. A new order uses the id
            // returned by insertSO, so id 7 gives the key SOP7.
            if (isEdit) {
              salesOrder.setLocalID(localID);
              db.updateSO(salesOrder);
              db.insertInMaster("https://orders.example:8080/salesproprod/addsalesorder",
                  jsonObjectNew.toString(), "SOU" + localID, "POST", 109);
            } else {
              int id = db.insertSO(salesOrder);
              db.insertInMaster("https://orders.example:8080/salesproprod/addsalesorder",
                  jsonObjectNew.toString(), "SOP" + id, "POST", 109);
            }

            // The toast tells the user whether the order was updated or added offline, following
            // the same isEdit choice.
            if (isEdit) {
              toast(getString(R.string.sales_order_has_been_updated_succ_in_offline));
            } else {
              toast(getString(R.string.sales_order_has_been_added_succ_in_offline));
            }

            // The same broadcast as on success, so receivers are notified whichever way the order
            // was saved.
            Intent intent = new Intent("activity");
            sendBroadcast(intent);

            finish();
          } catch (Exception e) {

          }
        }
      });
    } catch (Exception e) {
      // Covers failures while building the request; these only call dismiss and save nothing
      // offline.
      e.printStackTrace();
      dismiss();
    }
  }

  /**
   * Locks every input of the form while an order is pending.
   */
  private void disableAllFieldsForPending() {

    spinFulfilledBy.setEnabled(false);
    txtFulfilledBySelect.setEnabled(false);
    txtAddFulfilledBy.setEnabled(false);
    btnLead.setEnabled(false);
    btnProposal.setEnabled(false);
    spinLead.setEnabled(false);
    // The switch is made unclickable rather than disabled, so it keeps its normal look.
    tBtnSalesOrder.setClickable(false);
    eTxtDescription.setEnabled(false);
    eTxtProTnc.setEnabled(false);
    etDeliveryDays.setEnabled(false);
    etWarranty.setEnabled(false);
    etDealerCode.setEnabled(false);
    etDealerCity.setEnabled(false);

    // The add-customer view, the company-stock view and the add-product view lose their click
    // listeners, so taps on them do nothing even where the view itself stays enabled.
    findViewById(R.id.imgbtn_add_customer).setOnClickListener(null);
    spnrCustomer.setEnabled(false);
    ibSearch.setEnabled(false);
    tbtn_apply_promotion.setEnabled(false);
    txtViewCompanyStock.setOnClickListener(null);
    txtAddProduct.setOnClickListener(null);
    txtAddProduct.setEnabled(false);
  }

}
