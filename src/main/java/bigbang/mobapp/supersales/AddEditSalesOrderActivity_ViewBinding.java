/*
 * Connects the views of the sales order screen to fields of an AddEditSalesOrderActivity and
 * routes clicks on eight views to methods of that activity. The constructor finds each view by
 * resource id under a root view, casts it to the field's declared widget type and stores it on the
 * activity. For clickable views it also installs a debouncing listener that forwards the click.
 * Those views are also kept in this object's own fields so unbind can detach the listeners later.
 * Binding happens once, and unbind may run at most once after it.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder so the owner can release every bound reference and listener
 * with one call.
 */
public class AddEditSalesOrderActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is non-null from construction until unbind, and its null value is what
   * marks the bindings as cleared.
   */
  private AddEditSalesOrderActivity target;

  /**
   * Each of these eight fields holds a view that has a click listener installed by the
   * constructor, kept so unbind can remove that listener; the add-customer, accept and reject
   * views have no field on the activity, so these are their only references.
   */
  private View proposalButtonView;
  private View leadButtonView;
  private View searchCustomerView;
  private View promotionView;
  private View companyStockView;
  private View addCustomerView;
  private View acceptView;
  private View rejectView;

  /**
   * Uses the window's decor view as the lookup root, so every id is searched across the whole
   * window; the layout must already be inflated, or the first required lookup throws.
   */
  public AddEditSalesOrderActivity_ViewBinding(AddEditSalesOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: if an id is absent under source, or its view is not of the
   * expected type, ButterKnife's Utils throws an IllegalStateException whose message includes the
   * quoted description, such as "field 'spinProposal'". A layout mismatch therefore fails at the
   * first bad view instead of leaving a null field. target is final because the anonymous click
   * listeners below capture it.
   */
  public AddEditSalesOrderActivity_ViewBinding(final AddEditSalesOrderActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, which must be stored in a field and also
    // given a listener.
    View view;
    target.spinProposal = Utils.findRequiredViewAsType(source, R.id.spin_proposal, "field 'spinProposal'", Spinner.class);
    target.llProProduct = Utils.findRequiredViewAsType(source, R.id.ll_proposal_product, "field 'llProProduct'", LinearLayout.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_proposal_save, "field 'btnSave'", Button.class);
    target.eTxtDescription = Utils.findRequiredViewAsType(source, R.id.etxt_pro_description, "field 'eTxtDescription'", EditText.class);
    target.eTxtLocalTax = Utils.findRequiredViewAsType(source, R.id.etxt_pro_local_tax, "field 'eTxtLocalTax'", EditText.class);
    target.eTxtProTnc = Utils.findRequiredViewAsType(source, R.id.etxt_pro_tnc, "field 'eTxtProTnc'", EditText.class);
    target.txtTnc = Utils.findRequiredViewAsType(source, R.id.txtTnc, "field 'txtTnc'", CustomTextView.class);
    target.txtAddProduct = Utils.findRequiredViewAsType(source, R.id.txt_proposal_product, "field 'txtAddProduct'", CustomTextView.class);
    target.txtTotalNetAmount = Utils.findRequiredViewAsType(source, R.id.txt_pro_net_amount, "field 'txtTotalNetAmount'", CustomTextView.class);
    // The tax total reads from txt_pro_local_tax, which is a different id from the
    // etxt_pro_local_tax edit box bound to eTxtLocalTax above; the two ids differ only in their
    // prefix.
    target.txtTotalTaxAmount = Utils.findRequiredViewAsType(source, R.id.txt_pro_local_tax, "field 'txtTotalTaxAmount'", CustomTextView.class);
    target.txtTotalGrossAMount = Utils.findRequiredViewAsType(source, R.id.txt_total_gross_amt, "field 'txtTotalGrossAMount'", CustomTextView.class);
    target.txtTotalDiscountAmount = Utils.findRequiredViewAsType(source, R.id.txt_total_discount_amt, "field 'txtTotalDiscountAmount'", CustomTextView.class);
    target.txtTotalProductAmount = Utils.findRequiredViewAsType(source, R.id.txt_total_product_amt, "field 'txtTotalProductAmount'", CustomTextView.class);
    target.tBtnSalesOrder = Utils.findRequiredViewAsType(source, R.id.tbtn_sales_order, "field 'tBtnSalesOrder'", Switch.class);
    target.rlDirectSO = Utils.findRequiredViewAsType(source, R.id.rl_direct_sales, "field 'rlDirectSO'", RelativeLayout.class);
    target.etDeliveryDays = Utils.findRequiredViewAsType(source, R.id.etxt_DeliveryDays, "field 'etDeliveryDays'", EditText.class);
    target.txtDeliveryDays = Utils.findRequiredViewAsType(source, R.id.txtDeliveryDays, "field 'txtDeliveryDays'", CustomTextView.class);
    // The customer field is bound as an AutoCompleteTextView, not a Spinner; changing the widget
    // in the layout requires changing this class argument too, or the cast throws.
    target.spnrCustomer = Utils.findRequiredViewAsType(source, R.id.spin_customer, "field 'spnrCustomer'", AutoCompleteTextView.class);
    target.spinLead = Utils.findRequiredViewAsType(source, R.id.spin_lead, "field 'spinLead'", Spinner.class);
    target.tvLeadPro = Utils.findRequiredViewAsType(source, R.id.txt_lead_detail, "field 'tvLeadPro'", CustomTextView.class);
    target.llDirect = Utils.findRequiredViewAsType(source, R.id.ll_direct, "field 'llDirect'", LinearLayout.class);
    // For clickable views the lookup and the cast are separate steps: findRequiredView fetches the
    // untyped view, then castView checks its type. This lets the same View object also get the
    // listener and be stored in proposalButtonView.
    view = Utils.findRequiredView(source, R.id.btn_proposal, "field 'btnProposal' and method 'selectProposal'");
    target.btnProposal = Utils.castView(view, R.id.btn_proposal, "field 'btnProposal'", Button.class);
    proposalButtonView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap does not call
    // selectProposal twice; the View argument is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProposal();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lead, "field 'btnLead' and method 'selectLead'");
    target.btnLead = Utils.castView(view, R.id.btn_lead, "field 'btnLead'", Button.class);
    leadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLead();
      }
    });
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tvTitle'", TextView.class);
    // The search icon is bound as an ImageView, and tapping it forwards to searchCustomer on the
    // activity.
    view = Utils.findRequiredView(source, R.id.ib_search, "field 'ibSearch' and method 'searchCustomer'");
    target.ibSearch = Utils.castView(view, R.id.ib_search, "field 'ibSearch'", ImageView.class);
    searchCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCustomer();
      }
    });
    target.llBtns = Utils.findRequiredViewAsType(source, R.id.ll_btns, "field 'llBtns'", LinearLayout.class);
    target.llOrderFulfilledBy = Utils.findRequiredViewAsType(source, R.id.llOrderFulfilledBy, "field 'llOrderFulfilledBy'", LinearLayout.class);
    target.txtAddFulfilledBy = Utils.findRequiredViewAsType(source, R.id.imgbtn_add_fulfilled_by, "field 'txtAddFulfilledBy'", CustomTextView.class);
    target.spinFulfilledBy = Utils.findRequiredViewAsType(source, R.id.spin_select_fulfilled_by, "field 'spinFulfilledBy'", Spinner.class);
    target.txtFulfilledBySelect = Utils.findRequiredViewAsType(source, R.id.txt_fulfilled_by_select, "field 'txtFulfilledBySelect'", CustomTextView.class);
    target.llOrderFulfilledByOnline = Utils.findRequiredViewAsType(source, R.id.llOrderFulfilledByOnline, "field 'llOrderFulfilledByOnline'", LinearLayout.class);
    target.llOrderFulfilledByOffline = Utils.findRequiredViewAsType(source, R.id.llOrderFulfilledByOffline, "field 'llOrderFulfilledByOffline'", LinearLayout.class);
    target.txtFulfilledBySelectOnline = Utils.findRequiredViewAsType(source, R.id.txtFulfilledBySelectOnline, "field 'txtFulfilledBySelectOnline'", AutoCompleteTextView.class);
    target.etWarranty = Utils.findRequiredViewAsType(source, R.id.etxt_pro_warranty, "field 'etWarranty'", EditText.class);
    target.txtWarranty = Utils.findRequiredViewAsType(source, R.id.txtWarranty, "field 'txtWarranty'", CustomTextView.class);
    target.etDealerCode = Utils.findRequiredViewAsType(source, R.id.etxt_pro_dealer_code, "field 'etDealerCode'", EditText.class);
    target.etDealerCity = Utils.findRequiredViewAsType(source, R.id.etxt_pro_dealer_city, "field 'etDealerCity'", EditText.class);
    target.txtDealerCode = Utils.findRequiredViewAsType(source, R.id.txtDealerCode, "field 'txtDealerCode'", CustomTextView.class);
    target.txtDealerCity = Utils.findRequiredViewAsType(source, R.id.txtDealerCity, "field 'txtDealerCity'", CustomTextView.class);
    target.ll_tax_amt = Utils.findRequiredViewAsType(source, R.id.ll_tax_amt, "field 'll_tax_amt'", LinearLayout.class);
    target.ll_prod_amt = Utils.findRequiredViewAsType(source, R.id.ll_prod_amt, "field 'll_prod_amt'", LinearLayout.class);
    target.ll_discount_amt = Utils.findRequiredViewAsType(source, R.id.ll_discount_amt, "field 'll_discount_amt'", LinearLayout.class);
    target.ll_gross_amt = Utils.findRequiredViewAsType(source, R.id.ll_gross_amt, "field 'll_gross_amt'", LinearLayout.class);
    target.ll_net_amt = Utils.findRequiredViewAsType(source, R.id.ll_net_amt, "field 'll_net_amt'", LinearLayout.class);
    target.ll_apply_promotion = Utils.findRequiredViewAsType(source, R.id.ll_apply_promotion, "field 'll_apply_promotion'", RelativeLayout.class);
    target.tbtn_apply_promotion = Utils.findRequiredViewAsType(source, R.id.tbtn_apply_promotion, "field 'tbtn_apply_promotion'", Switch.class);
    // The promotion link is both a CustomTextView field and the click target for viewPromotion;
    // the company stock link below follows the same pattern.
    view = Utils.findRequiredView(source, R.id.txt_view_promotion, "field 'txt_view_promotion' and method 'viewPromotion'");
    target.txt_view_promotion = Utils.castView(view, R.id.txt_view_promotion, "field 'txt_view_promotion'", CustomTextView.class);
    promotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPromotion();
      }
    });
    target.ll_total_promotion_amt = Utils.findRequiredViewAsType(source, R.id.ll_total_promotion_amt, "field 'll_total_promotion_amt'", LinearLayout.class);
    target.txtTotalPromotionAmt = Utils.findRequiredViewAsType(source, R.id.txt_total_promotion_amt, "field 'txtTotalPromotionAmt'", CustomTextView.class);
    target.txtPromotionTitle = Utils.findRequiredViewAsType(source, R.id.txt_promotion_title, "field 'txtPromotionTitle'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_view_company_stock, "field 'txtViewCompanyStock' and method 'viewCompanyStock'");
    target.txtViewCompanyStock = Utils.castView(view, R.id.txt_view_company_stock, "field 'txtViewCompanyStock'", CustomTextView.class);
    companyStockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCompanyStock();
      }
    });
    // The add-customer button needs only a listener, so the view is fetched untyped with no cast,
    // and the description names just the method; the accept and reject buttons below are handled
    // the same way.
    view = Utils.findRequiredView(source, R.id.imgbtn_add_customer, "method 'addCustomer'");
    addCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCustomer();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'acceptSO'");
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptSO();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reject, "method 'rejectSO'");
    rejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rejectSO();
      }
    });
  }

  /**
   * Clears every reference and listener set by the constructor. It can succeed only once, because
   * the first call nulls target.
   */
  @Override
  public void unbind() {
    // Copies target to a local before clearing the field, so the rest of the method can keep
    // writing to the activity after this object is already marked cleared.
    AddEditSalesOrderActivity target = this.target;
    // A second call fails fast here with an IllegalStateException instead of dereferencing null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field the constructor assigned on the activity, so the activity holds no bound
    // views after unbinding; any binding added to the constructor needs a matching line here.
    target.spinProposal = null;
    target.llProProduct = null;
    target.btnSave = null;
    target.eTxtDescription = null;
    target.eTxtLocalTax = null;
    target.eTxtProTnc = null;
    target.txtTnc = null;
    target.txtAddProduct = null;
    target.txtTotalNetAmount = null;
    target.txtTotalTaxAmount = null;
    target.txtTotalGrossAMount = null;
    target.txtTotalDiscountAmount = null;
    target.txtTotalProductAmount = null;
    target.tBtnSalesOrder = null;
    target.rlDirectSO = null;
    target.etDeliveryDays = null;
    target.txtDeliveryDays = null;
    target.spnrCustomer = null;
    target.spinLead = null;
    target.tvLeadPro = null;
    target.llDirect = null;
    target.btnProposal = null;
    target.btnLead = null;
    target.llSelect = null;
    target.tvTitle = null;
    target.ibSearch = null;
    target.llBtns = null;
    target.llOrderFulfilledBy = null;
    target.txtAddFulfilledBy = null;
    target.spinFulfilledBy = null;
    target.txtFulfilledBySelect = null;
    target.llOrderFulfilledByOnline = null;
    target.llOrderFulfilledByOffline = null;
    target.txtFulfilledBySelectOnline = null;
    target.etWarranty = null;
    target.txtWarranty = null;
    target.etDealerCode = null;
    target.etDealerCity = null;
    target.txtDealerCode = null;
    target.txtDealerCity = null;
    target.ll_tax_amt = null;
    target.ll_prod_amt = null;
    target.ll_discount_amt = null;
    target.ll_gross_amt = null;
    target.ll_net_amt = null;
    target.ll_apply_promotion = null;
    target.tbtn_apply_promotion = null;
    target.txt_view_promotion = null;
    target.ll_total_promotion_amt = null;
    target.txtTotalPromotionAmt = null;
    target.txtPromotionTitle = null;
    target.txtViewCompanyStock = null;

    // Listeners are removed through this object's own view fields because the activity's fields
    // were just nulled and three clickable views never had a field there. Removing each listener
    // also drops the reference to the activity that the listener captured.
    proposalButtonView.setOnClickListener(null);
    proposalButtonView = null;
    leadButtonView.setOnClickListener(null);
    leadButtonView = null;
    searchCustomerView.setOnClickListener(null);
    searchCustomerView = null;
    promotionView.setOnClickListener(null);
    promotionView = null;
    companyStockView.setOnClickListener(null);
    companyStockView = null;
    addCustomerView.setOnClickListener(null);
    addCustomerView = null;
    acceptView.setOnClickListener(null);
    acceptView = null;
    rejectView.setOnClickListener(null);
    rejectView = null;
  }
}
