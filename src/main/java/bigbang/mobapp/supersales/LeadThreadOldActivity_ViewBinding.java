/*
 * Connects the old lead-thread screen's Java fields to the views in its layout and wires two click
 * handlers. The constructor looks up every view by resource id under a root view, assigns it to a
 * field on the activity, and registers debounced click listeners on the two location-refresh
 * views. unbind() reverses this: it nulls each field and detaches both listeners, so the views
 * stop holding the activity. Construction must happen after the layout is in place, and unbind()
 * may run only once per instance.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the activity being bound until unbind() runs; a null target marks an instance that has
 * already been cleared.
 */
public class LeadThreadOldActivity_ViewBinding implements Unbinder {
  private LeadThreadOldActivity target;

  /**
   * Kept only so unbind() can remove the click listener from this view; the activity's own field
   * is nulled separately.
   */
  private View txtRefLocView;
  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup below fails.
   */
  public LeadThreadOldActivity_ViewBinding(LeadThreadOldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Kept for the same reason as txtRefLocView, for the second refresh control.
   */
  private View ivLocRefreshView;
  /**
   * Every findRequired* call throws if the id is absent under source or the view is not of the
   * requested class; the quoted text names the field in that error, so a layout edit that removes
   * or retypes a view fails here at bind time.
   */
  public LeadThreadOldActivity_ViewBinding(final LeadThreadOldActivity target, View source) {
    this.target = target;

    View view;
    target.llLeadUpdate = Utils.findRequiredViewAsType(source, R.id.ll_lead_status, "field 'llLeadUpdate'", LinearLayout.class);
    target.viewProducts = Utils.findRequiredViewAsType(source, R.id.view_products, "field 'viewProducts'", LinearLayout.class);
    target.imgLeadType = Utils.findRequiredViewAsType(source, R.id.imageView_lead_type, "field 'imgLeadType'", ImageView.class);
    target.imgNextAction = Utils.findRequiredViewAsType(source, R.id.img_next_action, "field 'imgNextAction'", ImageView.class);
    target.txtAssignee = Utils.findRequiredViewAsType(source, R.id.txt_assignee, "field 'txtAssignee'", TextView.class);
    target.txtCustomerTitle = Utils.findRequiredViewAsType(source, R.id.txt_customer_h, "field 'txtCustomerTitle'", TextView.class);
    target.txtCustomerOrientationTitle = Utils.findRequiredViewAsType(source, R.id.txt_customer_orientation_h, "field 'txtCustomerOrientationTitle'", TextView.class);
    target.txtLeadSourceTitle = Utils.findRequiredViewAsType(source, R.id.txt_lead_source_h, "field 'txtLeadSourceTitle'", TextView.class);
    target.txtOrderExpDateTitle = Utils.findRequiredViewAsType(source, R.id.txt_order_exp_date_h, "field 'txtOrderExpDateTitle'", TextView.class);
    target.txtRemarksTitle = Utils.findRequiredViewAsType(source, R.id.txt_remarks_h, "field 'txtRemarksTitle'", TextView.class);
    target.txtCustContactNo = Utils.findRequiredViewAsType(source, R.id.txt_customer_contact, "field 'txtCustContactNo'", TextView.class);
    target.txtLeadNextActionTitle = Utils.findRequiredViewAsType(source, R.id.txt_lead_next_action_h, "field 'txtLeadNextActionTitle'", TextView.class);
    target.tvCustAddress = Utils.findRequiredViewAsType(source, R.id.txt_customer_address, "field 'tvCustAddress'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtContactId = Utils.findRequiredViewAsType(source, R.id.txt_contact, "field 'txtContactId'", TextView.class);
    target.txtCustomerId = Utils.findRequiredViewAsType(source, R.id.txt_customer, "field 'txtCustomerId'", TextView.class);
    target.txtLeadSource = Utils.findRequiredViewAsType(source, R.id.txt_lead_source, "field 'txtLeadSource'", TextView.class);
    target.txtNextAction = Utils.findRequiredViewAsType(source, R.id.txt_lead_next_action, "field 'txtNextAction'", TextView.class);
    target.txtRemark = Utils.findRequiredViewAsType(source, R.id.txt_remarks, "field 'txtRemark'", TextView.class);
    target.txtOrderExpDate = Utils.findRequiredViewAsType(source, R.id.txt_order_exp_date, "field 'txtOrderExpDate'", TextView.class);
    target.txtCustOrin = Utils.findRequiredViewAsType(source, R.id.txt_customer_orientation, "field 'txtCustOrin'", TextView.class);
    target.txtCustomerNo = Utils.findRequiredViewAsType(source, R.id.txt_customer_no, "field 'txtCustomerNo'", TextView.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
    target.llLeadCheckInOutHistory = Utils.findRequiredViewAsType(source, R.id.ll_lead_checkinout_history, "field 'llLeadCheckInOutHistory'", LinearLayout.class);
    target.rlLocation = Utils.findRequiredViewAsType(source, R.id.rl_ref_location, "field 'rlLocation'", RelativeLayout.class);
    // The view is fetched untyped first because it is needed twice: cast into the field and given
    // a listener, and the description names both so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.txt_ref_loc, "field 'txtRefresh' and method 'refreshLoc'");
    target.txtRefresh = Utils.castView(view, R.id.txt_ref_loc, "field 'txtRefresh'", TextView.class);
    // Saving the raw view lets unbind() detach the listener even after target.txtRefresh has been
    // set to null.
    txtRefLocView = view;
    // The listener captures the final target parameter, so it keeps the activity reachable until
    // unbind() clears it; the debouncing base class drops repeated taps that arrive before it
    // re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshLoc();
      }
    });
    // Same pattern as the text refresh above, but a tap here calls refreshLocation() instead of
    // refreshLoc().
    view = Utils.findRequiredView(source, R.id.iv_loc_refresh, "field 'ivRefresh' and method 'refreshLocation'");
    target.ivRefresh = Utils.castView(view, R.id.iv_loc_refresh, "field 'ivRefresh'", ImageView.class);
    ivLocRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshLocation();
      }
    });
    target.llInfluencer = Utils.findRequiredViewAsType(source, R.id.ll_influencer, "field 'llInfluencer'", LinearLayout.class);
    target.txtInfluencerName = Utils.findRequiredViewAsType(source, R.id.txt_influencer, "field 'txtInfluencerName'", TextView.class);
    target.txtInfluencerAddress = Utils.findRequiredViewAsType(source, R.id.txt_influencer_address, "field 'txtInfluencerAddress'", TextView.class);
    target.txt_influencer_h = Utils.findRequiredViewAsType(source, R.id.txt_influencer_h, "field 'txt_influencer_h'", TextView.class);
    target.btn_check_in = Utils.findRequiredViewAsType(source, R.id.btn_check_in, "field 'btn_check_in'", Button.class);
    target.btn_check_out = Utils.findRequiredViewAsType(source, R.id.btn_check_out, "field 'btn_check_out'", Button.class);
    // These four controls are bound as Switch, so a layout that changes them to another widget
    // type fails the cast here.
    target.tBtnLeadQualified = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_qualified, "field 'tBtnLeadQualified'", Switch.class);
    target.tbtnTrialDone = Utils.findRequiredViewAsType(source, R.id.tbtn_trial_done, "field 'tbtnTrialDone'", Switch.class);
    target.tbtnNegotiation = Utils.findRequiredViewAsType(source, R.id.tbtn_negotiation, "field 'tbtnNegotiation'", Switch.class);
    target.tBtnAskedProposal = Utils.findRequiredViewAsType(source, R.id.tbtn_asked_proposal, "field 'tBtnAskedProposal'", Switch.class);
    target.rlLeadQualified = Utils.findRequiredViewAsType(source, R.id.rlLeadQualified, "field 'rlLeadQualified'", RelativeLayout.class);
    target.rlTrialDone = Utils.findRequiredViewAsType(source, R.id.rlTrialDone, "field 'rlTrialDone'", RelativeLayout.class);
    target.rlAskedProposal = Utils.findRequiredViewAsType(source, R.id.rlAskedProposal, "field 'rlAskedProposal'", RelativeLayout.class);
    target.rlNegotiation = Utils.findRequiredViewAsType(source, R.id.rlNegotiation, "field 'rlNegotiation'", RelativeLayout.class);
    target.txt_lead_qualified = Utils.findRequiredViewAsType(source, R.id.txt_lead_qualified, "field 'txt_lead_qualified'", TextView.class);
    target.txt_trial_done = Utils.findRequiredViewAsType(source, R.id.txt_trial_done, "field 'txt_trial_done'", TextView.class);
    target.txt_negotiation = Utils.findRequiredViewAsType(source, R.id.txt_negotiation, "field 'txt_negotiation'", TextView.class);
    target.txt_asked_proposal = Utils.findRequiredViewAsType(source, R.id.txt_asked_proposal, "field 'txt_asked_proposal'", TextView.class);
  }

  @Override
  public void unbind() {
    LeadThreadOldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above catches a repeat call even if one of the later steps
    // throws.
    this.target = null;

    // Every field assigned in the constructor is nulled here; a field added to the constructor
    // must be added to this list too, or the activity keeps a stale view reference.
    target.llLeadUpdate = null;
    target.viewProducts = null;
    target.imgLeadType = null;
    target.imgNextAction = null;
    target.txtAssignee = null;
    target.txtCustomerTitle = null;
    target.txtCustomerOrientationTitle = null;
    target.txtLeadSourceTitle = null;
    target.txtOrderExpDateTitle = null;
    target.txtRemarksTitle = null;
    target.txtCustContactNo = null;
    target.txtLeadNextActionTitle = null;
    target.tvCustAddress = null;
    target.txtDate = null;
    target.txtContactId = null;
    target.txtCustomerId = null;
    target.txtLeadSource = null;
    target.txtNextAction = null;
    target.txtRemark = null;
    target.txtOrderExpDate = null;
    target.txtCustOrin = null;
    target.txtCustomerNo = null;
    target.llContact = null;
    target.llLeadCheckInOutHistory = null;
    target.rlLocation = null;
    target.txtRefresh = null;
    target.ivRefresh = null;
    target.llInfluencer = null;
    target.txtInfluencerName = null;
    target.txtInfluencerAddress = null;
    target.txt_influencer_h = null;
    target.btn_check_in = null;
    target.btn_check_out = null;
    target.tBtnLeadQualified = null;
    target.tbtnTrialDone = null;
    target.tbtnNegotiation = null;
    target.tBtnAskedProposal = null;
    target.rlLeadQualified = null;
    target.rlTrialDone = null;
    target.rlAskedProposal = null;
    target.rlNegotiation = null;
    target.txt_lead_qualified = null;
    target.txt_trial_done = null;
    target.txt_negotiation = null;
    target.txt_asked_proposal = null;

    // Removing the listeners breaks the reference from the view back to the activity through the
    // anonymous class's captured target.
    txtRefLocView.setOnClickListener(null);
    txtRefLocView = null;
    ivLocRefreshView.setOnClickListener(null);
    ivLocRefreshView = null;
  }
}
