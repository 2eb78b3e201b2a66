/*
 * Connects the views of an add-unplanned-visit screen to fields of the activity, and routes taps
 * on five of those views to activity methods. The constructor looks up each view by id under a
 * root view, stores it in the matching activity field, and attaches click listeners that call back
 * into the activity. Views that get a listener are also kept in this object, so that unbind can
 * detach the listeners after it clears every activity field. Call unbind only once; a second call
 * throws.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddUnplannedVisitActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null here marks the bindings as already cleared.
   */
  private AddUnplannedVisitActivity target;

  /**
   * The next five fields keep the views that carry click listeners, so unbind can remove those
   * listeners; other views are reachable only through the activity's fields.
   */
  private View view7f0903fc;

  private View view7f09040b;

  private View view7f090402;

  private View view7f09040d;

  private View view7f090123;

  public AddUnplannedVisitActivity_ViewBinding(AddUnplannedVisitActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity layout;
    // the content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public AddUnplannedVisitActivity_ViewBinding(final AddUnplannedVisitActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the view by id and casts it to the given class, throwing if the view is
    // absent or of another type; the quoted text names the field in that error.
    target.parentSpinCompanyType = Utils.findRequiredViewAsType(source, R.id.parent_spin_company_type, "field 'parentSpinCompanyType'", LinearLayout.class);
    target.txtProInterest = Utils.findRequiredViewAsType(source, R.id.txt_product_interested, "field 'txtProInterest'", TextView.class);
    target.txt_product_heading = Utils.findRequiredViewAsType(source, R.id.txt_product_heading, "field 'txt_product_heading'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.ll_visit_product, "field 'container'", LinearLayout.class);
    // Clickable views are found untyped first, so the same View can be cast into the field, kept
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'nextActionCall'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    view7f0903fc = view;
    // The debouncing listener ignores further taps until the main thread re-enables clicks, so a
    // quick double tap calls nextActionCall only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextActionCall();
      }
    });
    // Same pattern as the call icon: store, keep the view, and route taps to nextActionMeeting.
    view = Utils.findRequiredView(source, R.id.iv_meeting, "field 'ivMeeting' and method 'nextActionMeeting'");
    target.ivMeeting = Utils.castView(view, R.id.iv_meeting, "field 'ivMeeting'", ImageView.class);
    view7f09040b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextActionMeeting();
      }
    });
    // Same pattern, with taps routed to nextActionEmail.
    view = Utils.findRequiredView(source, R.id.iv_email, "field 'ivEmail' and method 'nextActionEmail'");
    target.ivEmail = Utils.castView(view, R.id.iv_email, "field 'ivEmail'", ImageView.class);
    view7f090402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextActionEmail();
      }
    });
    // Same pattern, with taps routed to nextActionMessage.
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'nextActionMessage'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    view7f09040d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextActionMessage();
      }
    });
    // From here, views without handlers are only assigned to activity fields, and no extra
    // reference is kept.
    target.eTxtActionDate = Utils.findRequiredViewAsType(source, R.id.etxt_next_action_date, "field 'eTxtActionDate'", EditText.class);
    target.eTxtActionTime = Utils.findRequiredViewAsType(source, R.id.etxt_next_action_time, "field 'eTxtActionTime'", EditText.class);
    target.eTxtDescription = Utils.findRequiredViewAsType(source, R.id.etxt_description, "field 'eTxtDescription'", EditText.class);
    target.txtAssignee = Utils.findRequiredViewAsType(source, R.id.tv_assignee, "field 'txtAssignee'", AutoCompleteTextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.etCustName = Utils.findRequiredViewAsType(source, R.id.etxt_cust_name, "field 'etCustName'", EditText.class);
    target.etCustMobile = Utils.findRequiredViewAsType(source, R.id.etxt_cust_mobile, "field 'etCustMobile'", EditText.class);
    target.spinCompanyType = Utils.findRequiredViewAsType(source, R.id.spin_company_type, "field 'spinCompanyType'", Spinner.class);
    target.etContFName = Utils.findRequiredViewAsType(source, R.id.etxt_cont_first_name, "field 'etContFName'", EditText.class);
    target.etContLName = Utils.findRequiredViewAsType(source, R.id.etxt_cont_last_name, "field 'etContLName'", EditText.class);
    target.etContMobile = Utils.findRequiredViewAsType(source, R.id.etxt_cont_mobile, "field 'etContMobile'", EditText.class);
    target.etContEmail = Utils.findRequiredViewAsType(source, R.id.etxt_cont_email, "field 'etContEmail'", EditText.class);
    target.eTxtAddLine1 = Utils.findRequiredViewAsType(source, R.id.etxt_cust_add_line1, "field 'eTxtAddLine1'", EditText.class);
    target.eTxtAddLine2 = Utils.findRequiredViewAsType(source, R.id.etxt_cust_add_line2, "field 'eTxtAddLine2'", EditText.class);
    target.eTxtCity = Utils.findRequiredViewAsType(source, R.id.etxt_cust_city, "field 'eTxtCity'", EditText.class);
    target.eTxtState = Utils.findRequiredViewAsType(source, R.id.etxt_cust_state, "field 'eTxtState'", EditText.class);
    target.eTxtCountry = Utils.findRequiredViewAsType(source, R.id.etxt_cust_country, "field 'eTxtCountry'", EditText.class);
    target.eTxtPincode = Utils.findRequiredViewAsType(source, R.id.etxt_cust_pincode, "field 'eTxtPincode'", EditText.class);
    target.tvLat = Utils.findRequiredViewAsType(source, R.id.tv_lat, "field 'tvLat'", TextView.class);
    target.tvLong = Utils.findRequiredViewAsType(source, R.id.tv_long, "field 'tvLong'", TextView.class);
    // The save button is cast only to TextView, and a tap runs insertVisit through the same
    // debouncing listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'insertVisit'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", TextView.class);
    view7f090123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.insertVisit();
      }
    });
    target.txt_next_action = Utils.findRequiredViewAsType(source, R.id.txt_next_action, "field 'txt_next_action'", TextView.class);
    target.ll_next_action = Utils.findRequiredViewAsType(source, R.id.ll_next_action, "field 'll_next_action'", LinearLayout.class);
    target.ll_next_action_heading = Utils.findRequiredViewAsType(source, R.id.ll_next_action_heading, "field 'll_next_action_heading'", LinearLayout.class);
    target.ll_next_action_input = Utils.findRequiredViewAsType(source, R.id.ll_next_action_input, "field 'll_next_action_input'", LinearLayout.class);
    // The cast targets the project's CustomTextView, so the layout must use that class for this
    // id, or the lookup throws.
    target.txtAssigneeHeading = Utils.findRequiredViewAsType(source, R.id.txtAssigneeHeading, "field 'txtAssigneeHeading'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local before nulling the field, so the activity can still be cleared
    // below while this object already reads as unbound.
    AddUnplannedVisitActivity target = this.target;
    // Guards against a second unbind: after the first call target is null, and nulling fields or
    // listeners again would be meaningless.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to views of a layout that is being
    // torn down.
    target.parentSpinCompanyType = null;
    target.txtProInterest = null;
    target.txt_product_heading = null;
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
    target.etCustName = null;
    target.etCustMobile = null;
    target.spinCompanyType = null;
    target.etContFName = null;
    target.etContLName = null;
    target.etContMobile = null;
    target.etContEmail = null;
    target.eTxtAddLine1 = null;
    target.eTxtAddLine2 = null;
    target.eTxtCity = null;
    target.eTxtState = null;
    target.eTxtCountry = null;
    target.eTxtPincode = null;
    target.tvLat = null;
    target.tvLong = null;
    target.btn_save = null;
    target.txt_next_action = null;
    target.ll_next_action = null;
    target.ll_next_action_heading = null;
    target.ll_next_action_input = null;
    target.txtAssigneeHeading = null;

    // Each anonymous listener captures the activity, so removing it breaks the link from the view
    // back to the activity; the stored reference is then released too.
    view7f0903fc.setOnClickListener(null);
    view7f0903fc = null;
    view7f09040b.setOnClickListener(null);
    view7f09040b = null;
    view7f090402.setOnClickListener(null);
    view7f090402 = null;
    view7f09040d.setOnClickListener(null);
    view7f09040d = null;
    // The save button is detached last, matching the order in which the listeners were attached.
    view7f090123.setOnClickListener(null);
    view7f090123 = null;
  }
}
