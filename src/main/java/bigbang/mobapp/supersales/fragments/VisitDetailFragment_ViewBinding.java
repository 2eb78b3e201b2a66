/*
 * Binds a visit-detail screen's views into a VisitDetailFragment and wires five of them to
 * fragment methods on click. In the constructor, plain fields are looked up and assigned. Each
 * clickable view is fetched once, cast into its field, kept in a private ...ClickView field, and
 * given a debouncing listener that calls the matching fragment method. unbind() first nulls the
 * fragment's fields, then uses the kept views to remove each listener, so the anonymous listeners,
 * which capture the fragment, stop referencing it. unbind() may run only once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VisitDetailFragment_ViewBinding implements Unbinder {
  private VisitDetailFragment target;

  /**
   * This view is kept apart from the fragment's txtCustomer field so that unbind() can still reach
   * it to remove its listener after that field has been nulled.
   */
  private View txtCustomerClickView;

  private View imgEditAssigneeClickView;

  private View btnCloseVisitClickView;

  private View btnCreateSalesOrderClickView;

  private View imgEditCustomerClickView;

  /**
   * target is final because the anonymous click listeners below capture it and call its methods. A
   * missing id or a wrong view class on any lookup throws, naming the field, and for clickable
   * views also the method, in the message.
   */
  public VisitDetailFragment_ViewBinding(final VisitDetailFragment target, View source) {
    this.target = target;

    View view;
    target.txtAssignee = Utils.findRequiredViewAsType(source, R.id.txt_assignee, "field 'txtAssignee'", CustomTextView.class);
    target.viewProducts = Utils.findRequiredViewAsType(source, R.id.view_products, "field 'viewProducts'", LinearLayout.class);
    target.llProduct = Utils.findRequiredViewAsType(source, R.id.llProduct, "field 'llProduct'", LinearLayout.class);
    target.imgNextAction = Utils.findRequiredViewAsType(source, R.id.img_next_action, "field 'imgNextAction'", ImageView.class);
    target.txtDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.txt_description_title, "field 'txtDescriptionTitle'", CustomTextView.class);
    target.txtCustContactNo = Utils.findRequiredViewAsType(source, R.id.txt_customer_contact, "field 'txtCustContactNo'", CustomTextView.class);
    target.txtVisitNextActionTitle = Utils.findRequiredViewAsType(source, R.id.txt_visit_next_action_h, "field 'txtVisitNextActionTitle'", CustomTextView.class);
    target.tvCustAddress = Utils.findRequiredViewAsType(source, R.id.txt_customer_address, "field 'tvCustAddress'", CustomTextView.class);
    target.llVisitUpdate = Utils.findRequiredViewAsType(source, R.id.ll_visit_status, "field 'llVisitUpdate'", LinearLayout.class);
    target.txtNextAction = Utils.findRequiredViewAsType(source, R.id.txt_visit_next_action, "field 'txtNextAction'", CustomTextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", CustomTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", CustomTextView.class);
    target.txtContact = Utils.findRequiredViewAsType(source, R.id.txt_contact, "field 'txtContact'", CustomTextView.class);
    // findRequiredView only checks that the view is present, and castView then checks its type.
    // Splitting the two lets the untyped View be stored for unbinding and given the listener,
    // while the field gets the typed reference.
    view = Utils.findRequiredView(source, R.id.txt_customer, "field 'txtCustomer' and method 'showCustomerHistory'");
    target.txtCustomer = Utils.castView(view, R.id.txt_customer, "field 'txtCustomer'", CustomTextView.class);
    txtCustomerClickView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a re-enable task posted
    // to the view has run, so a rapid double tap reaches showCustomerHistory() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCustomerHistory();
      }
    });
    target.txtCustomerNo = Utils.findRequiredViewAsType(source, R.id.txt_customer_no, "field 'txtCustomerNo'", CustomTextView.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'bottomLayout'", LinearLayout.class);
    target.txtLeadTitle = Utils.findRequiredViewAsType(source, R.id.txt_lead_h, "field 'txtLeadTitle'", CustomTextView.class);
    target.ll_checkin = Utils.findRequiredViewAsType(source, R.id.ll_checkin, "field 'll_checkin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgEditAssignee, "field 'imgEditAssignee' and method 'editAssignee'");
    target.imgEditAssignee = Utils.castView(view, R.id.imgEditAssignee, "field 'imgEditAssignee'", ImageView.class);
    imgEditAssigneeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editAssignee();
      }
    });
    // Closing the visit and creating a sales order follow the same pattern. Each handler is a
    // no-argument fragment method, so the clicked view p0 is not passed on.
    view = Utils.findRequiredView(source, R.id.btn_close_visit, "field 'btn_close_visit' and method 'closeVisitClick'");
    target.btn_close_visit = Utils.castView(view, R.id.btn_close_visit, "field 'btn_close_visit'", Button.class);
    btnCloseVisitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeVisitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_sales_order, "field 'btn_create_sales_order' and method 'createSalesOrder'");
    target.btn_create_sales_order = Utils.castView(view, R.id.btn_create_sales_order, "field 'btn_create_sales_order'", Button.class);
    btnCreateSalesOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createSalesOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgEditCustomer, "field 'imgEditCustomer' and method 'editCustomer'");
    target.imgEditCustomer = Utils.castView(view, R.id.imgEditCustomer, "field 'imgEditCustomer'", ImageView.class);
    imgEditCustomerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCustomer();
      }
    });
    target.imgViewDisable = Utils.findRequiredViewAsType(source, R.id.imgViewDisable, "field 'imgViewDisable'", ImageView.class);
  }

  @Override
  public void unbind() {
    VisitDetailFragment target = this.target;
    // target is null only after an earlier unbind(), so a repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled first; the listener removal below uses only the private ...ClickView
    // copies, not these fields.
    target.txtAssignee = null;
    target.viewProducts = null;
    target.llProduct = null;
    target.imgNextAction = null;
    target.txtDescriptionTitle = null;
    target.txtCustContactNo = null;
    target.txtVisitNextActionTitle = null;
    target.tvCustAddress = null;
    target.llVisitUpdate = null;
    target.txtNextAction = null;
    target.txtDescription = null;
    target.txtDate = null;
    target.txtContact = null;
    target.txtCustomer = null;
    target.txtCustomerNo = null;
    target.llContact = null;
    target.bottomLayout = null;
    target.txtLeadTitle = null;
    target.ll_checkin = null;
    target.imgEditAssignee = null;
    target.btn_close_visit = null;
    target.btn_create_sales_order = null;
    target.imgEditCustomer = null;
    target.imgViewDisable = null;

    // Setting the listener to null detaches the anonymous listener and, with it, the listener's
    // captured reference to the fragment. The stored view is then cleared so this binding holds no
    // views either.
    txtCustomerClickView.setOnClickListener(null);
    txtCustomerClickView = null;
    imgEditAssigneeClickView.setOnClickListener(null);
    imgEditAssigneeClickView = null;
    btnCloseVisitClickView.setOnClickListener(null);
    btnCloseVisitClickView = null;
    btnCreateSalesOrderClickView.setOnClickListener(null);
    btnCreateSalesOrderClickView = null;
    imgEditCustomerClickView.setOnClickListener(null);
    imgEditCustomerClickView = null;
  }
}
