/*
 * Connects AddPlannedVisitActivity's fields and click handlers to the views of its layout.
 * Optional lookups leave a field null when the view is absent, so one activity can run with
 * several layouts. Required lookups fail at once when the view is missing. Every clickable view is
 * also kept in a field of this class, so unbind can detach its listener after clearing the
 * activity's references.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddPlannedVisitActivity_ViewBinding implements Unbinder {
  private AddPlannedVisitActivity target;

  /**
   * Each view field below holds one clickable view, kept only so unbind can remove its listener.
   */
  private View view2131296495;

  private View view2131296492;

  private View view2131296493;

  private View view2131296496;

  private View view2131296791;

  private View view2131296844;

  private View view2131296475;

  @UiThread
  public AddPlannedVisitActivity_ViewBinding(AddPlannedVisitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPlannedVisitActivity_ViewBinding(final AddPlannedVisitActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookup: if the layout has no txt_cust_select, the field stays null, and the
    // activity must check for that before use.
    target.txtCustomerSelect = Utils.findOptionalViewAsType(source, R.id.txt_cust_select, "field 'txtCustomerSelect'", AutoCompleteTextView.class);
    target.tvNoContact = Utils.findOptionalViewAsType(source, R.id.tv_no_contact, "field 'tvNoContact'", TextView.class);
    target.spinAddress = Utils.findOptionalViewAsType(source, R.id.spin_cust_address, "field 'spinAddress'", Spinner.class);
    target.spinContact = Utils.findOptionalViewAsType(source, R.id.spin_select_contact, "field 'spinContact'", Spinner.class);
    target.txtProInterest = Utils.findOptionalViewAsType(source, R.id.txt_product_interested, "field 'txtProInterest'", CustomTextView.class);
    target.container = Utils.findOptionalViewAsType(source, R.id.ll_visit_product, "field 'container'", LinearLayout.class);
    // Views with click handlers are required even when the matching field is not. A layout without
    // iv_call fails to bind instead of silently losing the handler.
    view = Utils.findRequiredView(source, R.id.iv_call, "method 'nextActionCall'");
    // The view found above is cast and also stored in the activity field, so the field and the
    // click target are the same object.
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    view2131296495 = view;
    // Each click goes through a debouncing listener, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_meeting, "method 'nextActionMeeting'");
    target.ivMeeting = Utils.castView(view, R.id.iv_meeting, "field 'ivMeeting'", ImageView.class);
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionMeeting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_email, "method 'nextActionEmail'");
    target.ivEmail = Utils.castView(view, R.id.iv_email, "field 'ivEmail'", ImageView.class);
    view2131296493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'nextActionMessage'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    view2131296496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionMessage();
      }
    });
    target.eTxtActionDate = Utils.findOptionalViewAsType(source, R.id.etxt_next_action_date, "field 'eTxtActionDate'", EditText.class);
    target.eTxtActionTime = Utils.findOptionalViewAsType(source, R.id.etxt_next_action_time, "field 'eTxtActionTime'", EditText.class);
    target.eTxtDescription = Utils.findOptionalViewAsType(source, R.id.etxt_description, "field 'eTxtDescription'", EditText.class);
    target.txtAssignee = Utils.findOptionalViewAsType(source, R.id.tv_assignee, "field 'txtAssignee'", AutoCompleteTextView.class);
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tbtnVisit = Utils.findOptionalViewAsType(source, R.id.tbtn_visit, "field 'tbtnVisit'", Switch.class);
    target.spinLead = Utils.findOptionalViewAsType(source, R.id.spin_lead, "field 'spinLead'", Spinner.class);
    target.txtLeadSelect = Utils.findOptionalViewAsType(source, R.id.txt_lead_select, "field 'txtLeadSelect'", TextView.class);
    // Same required-plus-handler pattern, here for adding a customer.
    view = Utils.findRequiredView(source, R.id.txt_add_customer, "method 'addCustomer'");
    target.txtAddCustomer = Utils.castView(view, R.id.txt_add_customer, "field 'txtAddCustomer'", CustomTextView.class);
    view2131296791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCustomer();
      }
    });
    target.btn_save = Utils.findOptionalViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.ll_single_customer = Utils.findOptionalViewAsType(source, R.id.ll_single_customer, "field 'll_single_customer'", LinearLayout.class);
    target.ll_multiple_customer = Utils.findOptionalViewAsType(source, R.id.ll_multiple_customer, "field 'll_multiple_customer'", LinearLayout.class);
    target.rgCustomer = Utils.findOptionalViewAsType(source, R.id.rgCustomer, "field 'rgCustomer'", RadioGroup.class);
    target.radioSingleCustomer = Utils.findOptionalViewAsType(source, R.id.radioSingleCustomer, "field 'radioSingleCustomer'", RadioButton.class);
    target.radioMultipleCustomer = Utils.findOptionalViewAsType(source, R.id.radioMultipleCustomer, "field 'radioMultipleCustomer'", RadioButton.class);
    target.txt_cust_select_multiple = Utils.findOptionalViewAsType(source, R.id.txt_cust_select_multiple, "field 'txt_cust_select_multiple'", CustomTextView.class);
    // The customer search icon is required and, when clicked, runs searchCustClick.
    view = Utils.findRequiredView(source, R.id.imgSearchCustomer, "method 'searchCustClick'");
    target.imgSearchCustomer = Utils.castView(view, R.id.imgSearchCustomer, "field 'imgSearchCustomer'", ImageView.class);
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCustClick();
      }
    });
    target.spinSubIssueType = Utils.findOptionalViewAsType(source, R.id.spin_sub_issue_type, "field 'spinSubIssueType'", Spinner.class);
    // Required views from here on: unlike the optional fields above, these make binding fail if
    // the layout does not contain them.
    target.rlDirectVisitFromLead = Utils.findRequiredViewAsType(source, R.id.rlDirectVisitFromLead, "field 'rlDirectVisitFromLead'", RelativeLayout.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.llContact, "field 'llContact'", LinearLayout.class);
    target.llInteractionType = Utils.findRequiredViewAsType(source, R.id.llInteractionType, "field 'llInteractionType'", LinearLayout.class);
    target.txtInteractionType = Utils.findRequiredViewAsType(source, R.id.txtInteractionType, "field 'txtInteractionType'", CustomTextView.class);
    target.llProduct = Utils.findRequiredViewAsType(source, R.id.llProduct, "field 'llProduct'", LinearLayout.class);
    target.txtAssigneeHeading = Utils.findRequiredViewAsType(source, R.id.txtAssigneeHeading, "field 'txtAssigneeHeading'", CustomTextView.class);
    // txt_add_contact gets only a click handler and no activity field, so the activity never holds
    // a reference to it.
    view = Utils.findRequiredView(source, R.id.txt_add_contact, "method 'addContact'");
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addContact();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPlannedVisitActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared on the saved local target, since this.target is already null.
    target.txtCustomerSelect = null;
    target.tvNoContact = null;
    target.spinAddress = null;
    target.spinContact = null;
    target.txtProInterest = null;
    target.container = null;
    target.ivCall = null;
    target.ivMeeting = null;
    target.ivEmail = null;
    target.ivMessage = null;
    target.eTxtActionDate = null;
    target.eTxtActionTime = null;
    target.eTxtDescription = null;
    target.txtAssignee = null;
    target.scrollView = null;
    target.tbtnVisit = null;
    target.spinLead = null;
    target.txtLeadSelect = null;
    target.txtAddCustomer = null;
    target.btn_save = null;
    target.ll_single_customer = null;
    target.ll_multiple_customer = null;
    target.rgCustomer = null;
    target.radioSingleCustomer = null;
    target.radioMultipleCustomer = null;
    target.txt_cust_select_multiple = null;
    target.imgSearchCustomer = null;
    target.spinSubIssueType = null;
    target.rlDirectVisitFromLead = null;
    target.llContact = null;
    target.llInteractionType = null;
    target.txtInteractionType = null;
    target.llProduct = null;
    target.txtAssigneeHeading = null;

    // Every listener is detached and its field cleared, so the activity is no longer reachable
    // through these views.
    view2131296495.setOnClickListener(null);
    view2131296495 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131296493.setOnClickListener(null);
    view2131296493 = null;
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
    view2131296791.setOnClickListener(null);
    view2131296791 = null;
    view2131296844.setOnClickListener(null);
    view2131296844 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
  }
}
