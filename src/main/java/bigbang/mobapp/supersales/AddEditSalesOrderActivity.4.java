/*
 * Checks the sales order form before it is saved and returns false at the first rule that fails,
 * after showing a toast or a field error. setValidation first checks where the order comes from.
 * With the switch off on a new order, it checks the lead or proposal spinner and the customer in
 * CustomerID. With the switch on, it checks the customer picked in the autocomplete field. It then
 * walks every product row for price, quantity and discount limits, and ends with the order total,
 * the warranty ID and, for new orders against a lead, checkForTrialSuccessfulStatus.
 */
package bigbang.mobapp.supersales;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadStatus;

import butterknife.BindView;
import java.util.ArrayList;

public class AddEditSalesOrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.spin_customer)
    AutoCompleteTextView spnrCustomer;

    @BindView(R.id.ll_proposal_product)
    LinearLayout llProProduct;

    @BindView(R.id.spin_proposal)
    Spinner spinProposal;

    @BindView(R.id.spin_lead)
    Spinner spinLead;

    @BindView(R.id.tbtn_sales_order)
    Switch tBtnSalesOrder;

    @BindView(R.id.etxt_pro_warranty)
    EditText etWarranty;

    /**
     * Chooses whether a new order is checked against the lead spinner or the proposal spinner, and
     * is also required for the trial-status check at the end.
     */
    private boolean isAgainstLead = false;
    /**
     * CustomerID is the customer used on the switch-off path and in checkForTrialSuccessfulStatus;
     * a promotionType of 2 skips the per-row price checks.
     */
    private int CustomerID, promotionType;
    /**
     * Must be above zero for the trial-status check to run.
     */
    private int leadID;
    /**
     * When true with the switch off, the source, mapping and tax checks are skipped, and the
     * trial-status check never runs.
     */
    private boolean isEdit;
    /**
     * Only read here, as the upper-bound check after the product loop.
     */
    private double totalNetAmt;
    /**
     * On the switch-on path this supplies the customer ID; when it is null, ID 0 is used for the
     * mapping and tax lookups.
     */
    private CustomerVendorResult selectedCustomer;
    /**
     * Must be true on the switch-on path before any customer lookup is made.
     */
    boolean isCustomerSelected;

    /**
     * Runs the checks in a fixed order and stops at the first failure, so the user always sees one
     * message at a time.
     */
    private boolean setValidation() {
        // Switch off means the order is tied to a lead or proposal; for edits this whole branch
        // does nothing and checking goes straight to the product rows.
        if (!tBtnSalesOrder.isChecked()) {
            if (!isEdit) {
                if (isAgainstLead) {
                    if (spinLead.getCount() == 0) {
                        toast(getString(R.string.there_is_no_lead));
                        return false;
                    } else if (spinLead.getSelectedItemPosition() == spinLead.getCount()) {
                        toast(getString(R.string.plz_select_lead));
                        return false;
                    }
                } else {
                    if (spinProposal.getCount() == 0) {
                        toast(getString(R.string.there_is_no_proposal));
                        return false;
                    } else if (spinProposal.getSelectedItemPosition() == spinProposal.getCount()) {
                        toast(getString(R.string.plz_select_proposal));
                        return false;
                    }
                }
                // With custom tagging mode 3 the customer must be mapped in db, or the order is
                // refused.
                if (setting.getCustomTagging() == 3) {
                    if (!db.isCustomerMapped(CustomerID)) {
                        toast(R.string.customer_not_mapped_so_you_cannt_add_sales_order);
                        return false;
                    }
                }
                // An empty tax type string from db blocks the order, and the message adds the
                // customer's name from db.
                if (db.getCustomerTaxType(CustomerID).length() == 0) {


                    toast(getString(R.string.plz_set_either_sgst_or_igsr) + db.getCustomerName(CustomerID));
                    return false;
                }
            }
        } else {
            if (!isCustomerSelected) {
                toast(getString(R.string.select_customer));
                return false;
            }
            // Same mapping and tax checks as the other branch, but for the picked customer, and
            // the message uses the typed customer text.
            int customerId = selectedCustomer != null ? selectedCustomer.getID() : 0;
            if (setting.getCustomTagging() == 3) {
                if (!db.isCustomerMapped(customerId)) {
                    toast(R.string.customer_no_mapped_so_you_cannt_edit_sales_order);
                    return false;
                }
            }
            if (db.getCustomerTaxType(customerId).length() == 0) {
                toast(getString(R.string.plz_set_either_sgst_or_cgst) + spnrCustomer.getText().toString());
                return false;
            }
        }

        // An order with no product rows fails here, before any row is read.
        int count = llProProduct.getChildCount();
        if (count == 0) {
            Toast.makeText(this, getString(R.string.plz_select_the_product), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Starts true and is only cleared by a matching row, so one such row anywhere in the list
        // turns off the warranty format checks for the whole order.
        boolean iswarranty = true;
        for (int i = 0; i < count; i++) {
            View child = llProProduct.getChildAt(i);
            CustomTextView txtName = (CustomTextView) child.findViewById(R.id.txt_row_pro_name);
            EditText etxtQty = (EditText) child.findViewById(R.id.etxt_row_prod_qty);
            EditText etxtPrice = (EditText) child.findViewById(R.id.etxt_row_prod_price);
            TextView txtID = (TextView) child.findViewById(R.id.txt_row_pro_id);
            EditText etxtDiscount = (EditText) child.findViewById(R.id.etxt_row_prod_discount);

            // for company 1130 this product skips the warranty ID format checks
            if (session.getCompanyID() == 1130) {
                if (txtID.getText().toString().trim().equalsIgnoreCase("21594"))
                    iswarranty = false;
            }


            // Price is checked unless promotionType is 2, and only when settings disallow zero
            // prices. Empty text fails before parsing; "0" or "0.00" parses to 0 and fails.
            if (promotionType != 2) {
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getAllowZeroPriceInSO() == 0) {
                    if (etxtPrice.getText().toString().length() == 0) {
                        toast(getString(R.string.plz_add_price_to) + txtName.getText());
                        return false;
                    } else if (Double.parseDouble(etxtPrice.getText().toString()) == 0) {
                        toast(getString(R.string.plz_add_product_price_greater_than_zero) + txtName.getText());
                        return false;
                    }
                }
            }
            // Quantity must be non-empty, nonzero and at most getMaxOrderQty. The message shows
            // max plus one as an exclusive bound: a max of 50 reads "less than 51".
            if (etxtQty.getText().toString().length() == 0) {
                toast(getString(R.string.plz_add_qty_to) + txtName.getText());
                return false;
            } else if (Integer.parseInt(etxtQty.getText().toString()) == 0) {
                toast(getString(R.string.plz_add_product_qty_greater_than_zero) + txtName.getText());
                return false;
            } else if (Integer.parseInt(etxtQty.getText().toString()) > setting.getMaxOrderQty()) {
                toast(getString(R.string.plz_select_product_qty_less_than) + (setting.getMaxOrderQty() + 1));
                return false;
            }
            // With discount type 3 the cap always applies. It is the largest of the three db
            // discounts for the row's product ID: 5, 8 and 10 give 10, so 10 passes and 10.5
            // fails. On failure the field is reset to "0.0" and focused.
            if (session.getAdvanceSettings().getDiscountType() == 3) {
                double salesDiscount = db.getSalesDiscount(Integer.parseInt(txtID.getText().toString().trim()));
                double salesFrontLineDiscount = db.getSalesFrontlineDiscount(Integer.parseInt(txtID.getText().toString().trim()));
                double maxProductDiscount = db.getProductMaxDiscount(Integer.parseInt(txtID.getText().toString().trim()));
                double maxDiscount = Double.max(Double.max(salesDiscount, salesFrontLineDiscount), maxProductDiscount);
                if (Double.parseDouble(etxtDiscount.getText().toString()) > maxDiscount) {
                    etxtDiscount.setError(getString(R.string.product_disc_must_be_less_than) + " " + maxDiscount);
                    etxtDiscount.setText("0.0");
                    etxtDiscount.requestFocus();
                    return false;
                }
            }

            // For other discount types the same cap applies only when the manager-approval setting
            // is 1.
            if ((session.getAdvanceSettings().getDiscountType() != 3)) {
                if (session.getAdvanceSettings().getMaxDiscountManagerApproval() == 1) {
                    double salesDiscount = db.getSalesDiscount(Integer.parseInt(txtID.getText().toString().trim()));
                    double salesFrontLineDiscount = db.getSalesFrontlineDiscount(Integer.parseInt(txtID.getText().toString().trim()));
                    double maxProductDiscount = db.getProductMaxDiscount(Integer.parseInt(txtID.getText().toString().trim()));
                    double maxDiscount = Double.max(Double.max(salesDiscount, salesFrontLineDiscount), maxProductDiscount);

                    if (Double.parseDouble(etxtDiscount.getText().toString()) > maxDiscount) {
                        etxtDiscount.setError(getString(R.string.product_disc_must_be_less_than) + " " + maxDiscount);
                        etxtDiscount.setText("0.0");
                        etxtDiscount.requestFocus();
                        return false;
                    }
                }
            }

        }
        // Refuses the order once the net total reaches this fixed ceiling.
        if (totalNetAmt >= 9.9999999999999E13) {
            toast(R.string.product_amount_is_to_large);
            return false;
        }

        // A warranty ID is required when validation is enabled. The length check (at least 7
        // characters) and the leading "7" check run only while iswarranty is still true.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getEnableWarrantyIDValidation() == 1) {
            if (getText(etWarranty) == null || getText(etWarranty).length() == 0) {
                etWarranty.setError(getString(R.string.plz_add_warranty_id));
                return false;
            } else if (iswarranty) {
                if (getText(etWarranty).length() < 7) {
                    etWarranty.setError(getString(R.string.enter_7_digit_warranty_id));
                    return false;
                } else if (!getText(etWarranty).startsWith("7")) {

                    etWarranty.setError(getString(R.string.warranty_id_should_be_start_with_70) + " " + String.valueOf(7));
                    return false;
                } else if (session.getCompanyID() == 1130) {
                    if (getText(etWarranty).equalsIgnoreCase("7011111")) {
                        etWarranty.setError(getString(R.string.not_allow_this_warranty));
                        return false;
                    }
                }
            }
        }

        // Only new orders raised against a lead with a positive leadID, and with the setting on,
        // need the trial-successful outcome.
        if (!isEdit && session.getAdvanceSettings() != null && session.getAdvanceSettings().getMandatoryTrialSuccessfulStatusForOrderInLead() == 1) {
            if (isAgainstLead && leadID > 0) {
                if (!checkForTrialSuccessfulStatus()) {
                    toast(R.string.plz_update_lead_status_to_trial);
                    return false;
                }
            }
        }


        return true;
    }

    /**
     * Finds the first outcome whose value is "Trial Successful" (ignoring case) among
     * db.getLeadOutcomes(false, CustomerID). If there is none, it returns true and nothing is
     * enforced. If there is one, it returns true only when some status of leadID carries that
     * outcome's index ID; a null or empty status list returns false.
     */
    private boolean checkForTrialSuccessfulStatus() {
        ArrayList<LeadOutcomeData> leadOutComeList;
        boolean isTrialSuccessful = true;
        boolean isFound = false;
        // Only read after a match sets isFound, so the default 0 is never compared against
        // statuses.
        int trialSuccessfulId = 0;
        leadOutComeList = db.getLeadOutcomes(false, CustomerID);
        if (leadOutComeList != null && leadOutComeList.size() > 0) {
            for (int i = 0; i < leadOutComeList.size(); i++) {
                if (leadOutComeList.get(i).getLeadOutcomeValue().equalsIgnoreCase("Trial Successful")) {
                    trialSuccessfulId = leadOutComeList.get(i).getLeadOutcomeIndexID();
                    isFound = true;
                    break;
                }
            }
        }

        if (isFound) {
            ArrayList<LeadStatus> leadStatusList = new ArrayList<>();
            leadStatusList = db.getLeadStatus(leadID);
            if (leadStatusList != null && leadStatusList.size() > 0) {
                // Reset to false so that the result turns true only when a matching status is
                // found in the loop.
                isTrialSuccessful = false;
                for (int j = 0; j < leadStatusList.size(); j++) {
                    if (leadStatusList.get(j).getOutcomeID() == trialSuccessfulId) {
                        isTrialSuccessful = true;
                        break;
                    }
                }
            } else
                isTrialSuccessful = false;
        } else
            isTrialSuccessful = true;

        return isTrialSuccessful;
    }
}
