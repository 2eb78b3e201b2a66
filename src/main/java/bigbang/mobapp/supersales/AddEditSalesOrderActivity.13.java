/*
 * Gathers a sales order from the form fields and from the activity's product, tax and promotion
 * state. A background task turns it into a JSON header object and a JSON array with one entry per
 * product line. The switch decides where the customer comes from, and the edit flag decides
 * whether tax keys follow the order's own flags or the company settings. With no connection, the
 * order is turned into a SalesOrder model, saved in the local database and queued as a pending
 * POST in the master table. With a connection, both JSON values go to callSalesOrderAPI.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Switch;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the bound form views and the order state that AddSalesOrderTask reads while it builds the
 * request, so these fields must be filled in before the task is started.
 */
public class AddEditSalesOrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.etxt_pro_description)
    EditText eTxtDescription;

    @BindView(R.id.etxt_DeliveryDays)
    EditText etDeliveryDays;

    @BindView(R.id.etxt_pro_tnc)
    EditText eTxtProTnc;

    @BindView(R.id.etxt_pro_local_tax)
    EditText eTxtLocalTax;

    @BindView(R.id.etxt_pro_warranty)
    EditText etWarranty;

    @BindView(R.id.etxt_pro_dealer_code)
    EditText etDealerCode;

    @BindView(R.id.etxt_pro_dealer_city)
    EditText etDealerCity;

    /**
     * Its text is sent as CustomerName when the switch is checked, and also as FulfilledByName
     * whenever isCustomerOnline is false.
     */
    @BindView(R.id.spin_customer)
    AutoCompleteTextView spnrCustomer;

    /**
     * When checked, the order uses selectedCustomer and the typed customer name. When unchecked,
     * it uses CustomerID with either a lead link or a proposal link.
     */
    @BindView(R.id.tbtn_sales_order)
    Switch tBtnSalesOrder;

    /**
     * The six total views control the offline save: each total is copied into the local SalesOrder
     * only when its view shows non-empty text.
     */
    @BindView(R.id.txt_total_product_amt)
    CustomTextView txtTotalProductAmount;

    @BindView(R.id.txt_total_discount_amt)
    CustomTextView txtTotalDiscountAmount;

    @BindView(R.id.txt_total_gross_amt)
    CustomTextView txtTotalGrossAMount;

    @BindView(R.id.txt_pro_local_tax)
    CustomTextView txtTotalTaxAmount;

    @BindView(R.id.txt_pro_net_amount)
    CustomTextView txtTotalNetAmount;
    @BindView(R.id.txt_total_promotion_amt)
    CustomTextView txtTotalPromotionAmt;
    /**
     * Supplies FulfilledByName only when isCustomerOnline is true.
     */
    @BindView(R.id.txtFulfilledBySelectOnline)
    AutoCompleteTextView txtFulfilledBySelectOnline;
    /**
     * Each entry becomes one product line, except when promotionType is 0 and the entry's
     * IsPromotional value is 2.
     */
    private ArrayList<ProposalProduct> productList;
    /**
     * Read only when the switch is checked; its ID is sent as CustomerID.
     */
    private CustomerVendorResult selectedCustomer;
    /**
     * In edit mode the request sends ID, SeriesPostfix and EditStatusID 1. Tax keys follow
     * isLocalTax, isSGST, isCGST and isIGST, and the offline save updates the row at localID
     * instead of inserting a new one.
     */
    private boolean isEdit;
    private int ID;
    private int proposalID;
    /**
     * Sent only when the switch is unchecked, together with leadID or proposalID.
     */
    private int CustomerID;
    private int leadID;
    private int FulfilledByID;
    /**
     * Sent as GrossAmount, NetAmount and totalPromotionAmount, and copied into the local model on
     * an offline save when the matching view has text.
     */
    private double totalNetAmt, totalTaxAMt, totalGrossAmt, totalDiscountAmt, totalProductAmt, totalPromotionAmount;

    /**
     * With the switch unchecked, true sends LeadID and isLeadCloseAfterConfirm, and false sends
     * ProposalID.
     */
    private boolean isAgainstLead;
    /**
     * Local database row of the order being edited; it also forms the master-table key after the
     * "SOU" prefix.
     */
    private int localID;
    private int seriesPostfix;

    /**
     * Read only in edit mode; it decides whether LocalTaxID, LocalTaxValue and LocalTaxSurcharge
     * are sent.
     */
    private Boolean isLocalTax;

    /**
     * Read only in edit mode. A new order checks the ManageSGST, ManageCGST and ManageIGST
     * settings instead.
     */
    private Boolean isSGST;
    private Boolean isCGST;
    private Boolean isIGST;
    /**
     * When true on a new order, the local tax keys are left out even if the manage-local-tax
     * setting is 1.
     */
    private Boolean isGSTEnabled;
    private int visitID;

    /**
     * The promotion fields are sent unchanged in the header.
     */
    private int promotionID;
    /**
     * Sent as IsPromotionApplied. A value of 0 makes the product loop drop every line whose
     * IsPromotional is 2.
     */
    private int promotionType;
    private String promotionName;
    private double flatPromotionPercentage;

    /**
     * Set true when any included product has stock above zero. At the same time
     * productListForStock receives one Product holding that ID and stock, so the list must already
     * exist before the task runs.
     */
    private boolean isRequireUpdateStock;
    private ArrayList<Product> productListForStock;
    /**
     * Chooses which text field supplies FulfilledByName, both in the request and in the offline
     * model.
     */
    boolean isCustomerOnline;
    int isLeadCloseAfterConfirm;

    // Builds the sales order JSON; stores it locally when offline, otherwise sends it to the server
    private class AddSalesOrderTask extends AsyncAPICommons {
        /**
         * The header built in doInBackground; on the offline path it is also the source for the
         * Gson conversion and the queued body.
         */
        JSONObject obj = null;
        /**
         * Product lines, kept separate from obj and sent next to it rather than inside it.
         */
        JSONArray arr = null;
        /**
         * The order passed in the intent under "value"; its LocalTaxID is reused when an order
         * with local tax is edited.
         */
        private SalesOrder so;

        public AddSalesOrderTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress bar before the background work starts.
            showProgressbar("");
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // so is set only when the "value" extra exists, and the edit path with isLocalTax
                // reads so.getLocalTaxID(), so an edit needs that extra.
                Bundle extras = getIntent().getExtras();
                if (extras != null && extras.containsKey("value")) {
                    so = (SalesOrder) extras.getSerializable("value");
                }
                obj = new JSONObject();
                // The session user is sent as both CreatedBy and AssignedTo.
                obj.put("CreatedBy", session.getUserID());
                // Only one customer source is used: either the picked customer or the stored
                // CustomerID with its lead or proposal link.
                if (tBtnSalesOrder.isChecked()) {
                    obj.put("CustomerID", selectedCustomer.getID());
                    obj.put("CustomerName", spnrCustomer.getText().toString());
                } else {
                    obj.put("CustomerID", CustomerID);
                    if (isAgainstLead) {
                        obj.put("LeadID", leadID);
                        obj.put("isLeadCloseAfterConfirm", isLeadCloseAfterConfirm);
                    } else
                        obj.put("ProposalID", proposalID);
                }

                obj.put("AssignedTo", session.getUserID());
                obj.put("StatusID", 1);
                obj.put("ApprovedBy", 1);
                obj.put("CompanyID", session.getCompanyID());
                obj.put("GrossAmount", totalGrossAmt);

                // An edit keeps the order's own local tax ID, while a new order takes it from the
                // advance settings.
                if (isEdit) {
                    // for local tax
                    if (isLocalTax) {
                        obj.put("LocalTaxID", so.getLocalTaxID());
                        // Empty text sends the number 0. Otherwise the trimmed text is sent as a
                        // string, so " 5 " becomes "5".
                        if (eTxtLocalTax.getText().toString().trim().length() == 0) {
                            obj.put("LocalTaxValue", 0);
                        } else
                            obj.put("LocalTaxValue", eTxtLocalTax.getText().toString().trim());

                        obj.put("LocalTaxSurcharge", 0);
                    }
                } else {
                    // for local tax when flag is on and gst settings is off
                    if (setting.getManageLocalTax() == 1 && !isGSTEnabled) {
                        obj.put("LocalTaxID", session.getAdvanceSettings().getLocalTaxID());
                        if (eTxtLocalTax.getText().toString().trim().length() == 0) {
                            obj.put("LocalTaxValue", 0);
                        } else
                            obj.put("LocalTaxValue", eTxtLocalTax.getText().toString().trim());

                        obj.put("LocalTaxSurcharge", 0);
                    }
                }

                obj.put("NetAmount", totalNetAmt);

                obj.put("Description", eTxtDescription.getText().toString().trim());
                if (setting.getRequireDeliveryDaysAndTnCInSO() == 1) {
                    // Empty delivery days gives null, and org.json's put with a null value removes
                    // the key, so DeliveryDays is left out instead of being sent as JSON null.
                    obj.put("DeliveryDays", getText(etDeliveryDays).trim().length() == 0 ? null : getText(etDeliveryDays).trim());
                    obj.put("TNC", eTxtProTnc.getText().toString().trim());
                } else {
                    // As above, the null removes DeliveryDays, and TNC is sent as an empty string.
                    obj.put("DeliveryDays", null);
                    obj.put("TNC", "");
                }
                obj.put("Warranty", etWarranty.getText().toString().trim());
                obj.put("DealerCode", etDealerCode.getText().toString().trim());
                obj.put("DealerCity", etDealerCity.getText().toString().trim());
                obj.put("SeriesPrefix", setting.getSalesOrderFormat());
                obj.put("FulfilledByID", FulfilledByID);
                // FulfilledByName comes from the online fulfilment field or, when that is off,
                // from the customer field, while FulfilledByID is always the stored ID.
                if (isCustomerOnline) {
                    obj.put("FulfilledByName", txtFulfilledBySelectOnline.getText().toString());
                } else {
                    obj.put("FulfilledByName", spnrCustomer.getText().toString());
                }


                obj.put("FlatPromotionPercentage", flatPromotionPercentage);

                obj.put("PromotionID", promotionID);

                obj.put("IsPromotionApplied", promotionType);
                obj.put("PromotionName", promotionName);

                obj.put("totalPromotionAmount", totalPromotionAmount);

                // Only an edit sends ID and SeriesPostfix, and EditStatusID tells the two cases
                // apart as 1 or 0.
                if (isEdit) {
                    obj.put("ID", ID);
                    obj.put("SeriesPostfix", seriesPostfix);
                    obj.put("EditStatusID", 1);
                } else {
                    obj.put("EditStatusID", 0);
                }

                // A new array on every run, so lines are not carried over between tasks.
                arr = new JSONArray();

                // Add Products
                for (int i = 0; i < productList.size(); i++) {

                    // Example: with three products, one of them with IsPromotional 2 and
                    // promotionType 0, the array gets two entries. With any other promotionType it
                    // gets all three.
                    if (promotionType == 0) {
                    /*
                     * without an applied promotion, products marked as promotional (2) are not added
                     * to the sales order product list
                     */
                        if (productList.get(i).getIsPromotional() != 2) {

                            JSONObject obj1 = new JSONObject();
                            ProposalProduct mProposalProducts = productList.get(i);

                            // Lines with zero or negative stock are sent but are not recorded for
                            // a stock update.
                            if (mProposalProducts.getStock() > 0) {
                                isRequireUpdateStock = true;
                                Product pro = new Product();
                                pro.setProductId(mProposalProducts.getProductID());
                                pro.setStock(mProposalProducts.getStock());
                                productListForStock.add(pro);
                            }
                            obj1.put("ProductID", mProposalProducts.getProductID());
                            obj1.put("Price", mProposalProducts.getPrice());
                            obj1.put("Quantity", mProposalProducts.getQuantity());
                            obj1.put("ProductAmount", mProposalProducts.getProductAmount());
                            obj1.put("FOCQuantity", mProposalProducts.getFOCQuantity());
                            obj1.put("IsPromotional", mProposalProducts.getIsPromotional());

                            obj1.put("Discount", mProposalProducts.getDiscountPresent());
                            obj1.put("DiscountA", mProposalProducts.getDiscountA());
                            obj1.put("DiscountB", mProposalProducts.getDiscountB());
                            obj1.put("DiscountC", mProposalProducts.getDiscountC());
                            obj1.put("Maxdiscount", mProposalProducts.getMaxdiscount());
                            obj1.put("MaxDiscountManagerApproval", mProposalProducts.getMaxDiscountManagerApproval());
                            obj1.put("DiscountType", mProposalProducts.getDiscountType());
                            obj1.put("CustomerClass", mProposalProducts.getCustomerClass());

                            /*if editing the so*/
                            if (isEdit) {
                                // In edit mode each tax group follows the order's own flag, while
                                // a new order follows the company setting equal to 1. A group that
                                // is left out has no keys at all in the line.
                                if (isSGST) {
                                    obj1.put("SGSTTax", mProposalProducts.getSGSTTax());
                                    obj1.put("SGSTSurcharges", mProposalProducts.getSGSTSurcharges());
                                }
                            } else {
                                /*if creating so*/
                                if (setting.getManageSGST() == 1) {
                                    obj1.put("SGSTTax", mProposalProducts.getSGSTTax());
                                    obj1.put("SGSTSurcharges", mProposalProducts.getSGSTSurcharges());
                                }
                            }

                            if (isEdit) {
                                if (isCGST) {
                                    obj1.put("CGSTTax", mProposalProducts.getCGSTTax());
                                    obj1.put("CGSTSurcharges", mProposalProducts.getCGSTSurcharges());
                                }
                            } else {
                                if (setting.getManageCGST() == 1) {
                                    obj1.put("CGSTTax", mProposalProducts.getCGSTTax());
                                    obj1.put("CGSTSurcharges", mProposalProducts.getCGSTSurcharges());
                                }
                            }

                            if (isEdit) {
                                if (isIGST) {
                                    obj1.put("IGSTTax", mProposalProducts.getIGSTTax());
                                    obj1.put("IGSTSurcharges", mProposalProducts.getIGSTSurcharges());
                                }
                            } else {
                                if (setting.getManageIGST() == 1) {
                                    obj1.put("IGSTTax", mProposalProducts.getIGSTTax());
                                    obj1.put("IGSTSurcharges", mProposalProducts.getIGSTSurcharges());
                                }
                            }
                            // The VAT fields and InclusiveExclusive are always sent, whatever the
                            // GST flags say.
                            obj1.put("VATPercentage", mProposalProducts.getVATPercentage());
                            obj1.put("VATFrom", mProposalProducts.getVATFrom());
                            obj1.put("InclusiveExclusive", mProposalProducts.getInclusiveExclusive());
                            arr.put(obj1);
                        }
                    } else {
                        // With a promotion applied, every product is included, even those with
                        // IsPromotional 2. The fields match the branch above, so a change to one
                        // branch has to be made in both.
                        JSONObject obj1 = new JSONObject();

                        ProposalProduct mProposalProducts = productList.get(i);

                        if (mProposalProducts.getStock() > 0) {
                            isRequireUpdateStock = true;
                            Product pro = new Product();
                            pro.setProductId(mProposalProducts.getProductID());
                            pro.setStock(mProposalProducts.getStock());
                            productListForStock.add(pro);
                        }

                        obj1.put("ProductID", mProposalProducts.getProductID());
                        obj1.put("Price", mProposalProducts.getPrice());
                        obj1.put("Quantity", mProposalProducts.getQuantity());
                        obj1.put("ProductAmount", mProposalProducts.getProductAmount());
                        obj1.put("FOCQuantity", mProposalProducts.getFOCQuantity());
                        obj1.put("IsPromotional", mProposalProducts.getIsPromotional());

                        obj1.put("Discount", mProposalProducts.getDiscountPresent());
                        obj1.put("DiscountA", mProposalProducts.getDiscountA());
                        obj1.put("DiscountB", mProposalProducts.getDiscountB());
                        obj1.put("DiscountC", mProposalProducts.getDiscountC());
                        obj1.put("Maxdiscount", mProposalProducts.getMaxdiscount());
                        obj1.put("MaxDiscountManagerApproval", mProposalProducts.getMaxDiscountManagerApproval());
                        obj1.put("DiscountType", mProposalProducts.getDiscountType());
                        obj1.put("CustomerClass", mProposalProducts.getCustomerClass());

                        /*if editing the so*/
                        if (isEdit) {
                            if (isSGST) {
                                obj1.put("SGSTTax", mProposalProducts.getSGSTTax());
                                obj1.put("SGSTSurcharges", mProposalProducts.getSGSTSurcharges());
                            }
                        } else {
                            /*if creating so*/
                            if (setting.getManageSGST() == 1) {
                                obj1.put("SGSTTax", mProposalProducts.getSGSTTax());
                                obj1.put("SGSTSurcharges", mProposalProducts.getSGSTSurcharges());
                            }
                        }

                        if (isEdit) {
                            if (isCGST) {
                                obj1.put("CGSTTax", mProposalProducts.getCGSTTax());
                                obj1.put("CGSTSurcharges", mProposalProducts.getCGSTSurcharges());
                            }
                        } else {
                            if (setting.getManageCGST() == 1) {
                                obj1.put("CGSTTax", mProposalProducts.getCGSTTax());
                                obj1.put("CGSTSurcharges", mProposalProducts.getCGSTSurcharges());
                            }
                        }

                        if (isEdit) {
                            if (isIGST) {
                                obj1.put("IGSTTax", mProposalProducts.getIGSTTax());
                                obj1.put("IGSTSurcharges", mProposalProducts.getIGSTSurcharges());
                            }
                        } else {
                            if (setting.getManageIGST() == 1) {
                                obj1.put("IGSTTax", mProposalProducts.getIGSTTax());
                                obj1.put("IGSTSurcharges", mProposalProducts.getIGSTSurcharges());
                            }
                        }
                        obj1.put("VATPercentage", mProposalProducts.getVATPercentage());
                        obj1.put("VATFrom", mProposalProducts.getVATFrom());
                        obj1.put("InclusiveExclusive", mProposalProducts.getInclusiveExclusive());
                        arr.put(obj1);
                    }
                }

                // The connection state decides the path: offline saves locally and queues the
                // request, and online hands the JSON to callSalesOrderAPI.
                if (!cd.isConnectingToInternet()) {

                    try {
                        // CreatedTime is built as local "dd-MM-yyyy hh:mm a" text and converted
                        // with UIUtils.localToUTC. Any failure is ignored, and the order is then
                        // saved without CreatedTime in obj.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.US);
                        Calendar cal = Calendar.getInstance();
                        String currentdate = sdf.format(cal.getTime());
                        String currentTime = sdf1.format(cal.getTime());
                        currentdate = currentdate + " " + currentTime;
                        obj.put("CreatedTime", UIUtils.localToUTC(currentdate));
                    } catch (Exception ignored) {

                    }

                /*if network is off we store the sales order locally and queue the request in the master table*/

                    SalesOrder salesOrder = new Gson().fromJson(obj.toString(), SalesOrder.class);

                    // Gson fills the model by matching obj's keys to SalesOrder fields. The names,
                    // product list, visit and totals are then set directly, because the header
                    // does not carry them in that form.
                    salesOrder.setCustomerName(spnrCustomer.getText().toString());
                    if (isCustomerOnline) {
                        salesOrder.setFulfilledByName(txtFulfilledBySelectOnline.getText().toString());
                    } else {
                        salesOrder.setFulfilledByName(spnrCustomer.getText().toString());
                    }

                    salesOrder.setResult(productList);
                    // Replaces the created time that Gson may have copied, while obj keeps its UTC
                    // value for the queued request.
                    salesOrder.setCreatedTime(UIUtils.currentServerDate());
                    salesOrder.setVisitID(visitID);

                    // Each total is copied only when its view shows text, so a blank view leaves
                    // that model field as Gson set it.
                    if (txtTotalProductAmount.getText().toString().length() > 0)
                        salesOrder.setTotalNetAmount(totalProductAmt);

                    if (txtTotalDiscountAmount.getText().toString().length() > 0)
                        salesOrder.setTotalDiscount(totalDiscountAmt);

                    if (txtTotalGrossAMount.getText().toString().length() > 0)
                        salesOrder.setTotalGrossAmount(totalGrossAmt);

                    if (txtTotalTaxAmount.getText().toString().length() > 0)
                        salesOrder.setTotalTaxAmount(totalTaxAMt);

                    if (txtTotalNetAmount.getText().toString().length() > 0)
                        salesOrder.setFinalSalesAmount(totalNetAmt);

                    if (txtTotalPromotionAmt.getText().toString().length() > 0)
                        salesOrder.setTotalPromotionAmount(totalPromotionAmount);

                    // The queued body holds the header and the lines as JSON strings under two
                    // keys, not as nested objects, so whatever sends it later gets text values.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("addsalesorderjson", obj.toString());
                    jsonObject.put("addsalesorderproductjson", arr.toString());
                    // An edit updates the existing row and keys the queue entry with "SOU" and
                    // localID. A new order inserts a row and keys the entry with "SOP" and the ID
                    // that insertSO returns.
                    if (isEdit) {
                        salesOrder.setLocalID(localID);
                        db.updateSO(salesOrder);
                        db.insertInMaster("http://sales-api.example:8080/salesproprod/addsalesorder", jsonObject.toString(), "SOU" + localID, "POST", 109);
                    } else {
                        int lastID = db.insertSO(salesOrder);
                        db.insertInMaster("http://sales-api.example:8080/salesproprod/addsalesorder", jsonObject.toString(), "SOP" + lastID, "POST", 109);
                    }
                    // Returns right after queuing; on this path callSalesOrderAPI is never
                    // reached.
                    return "";

                } else {
                    // The online request is handed off with the finished header and lines.
                    callSalesOrderAPI(obj, arr);
                }

            } catch (Exception e) {
                // Any exception is only printed and the task still returns "", so onPostExecute
                // runs as normal.
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Checks the connection again. Only when offline does it show the offline toast and
            // leave the screen, and with a connection nothing happens here.
            if (!cd.isConnectingToInternet()) {
                if (isEdit) {
                    toast(getString(R.string.sales_order_has_been_updated_succ_in_offline));
                } else {
                    toast(getString(R.string.sales_order_has_been_added_succ_in_offline));
                }

                // Closes the screen after the local save, once the matching added or updated
                // message has been shown.
                onBackPressed();
            }
        }
    }

}
