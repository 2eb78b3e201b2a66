/*
 * Butterknife binder for LeadHistoryThreadActivity. The two-argument constructor finds every
 * required view by ID inside the source view, checks its type and stores it in the activity's
 * field; unbind reverses this by nulling each field and the target reference. The bound views fall
 * into a few groups: lead header details, section title labels, contact and influencer blocks, and
 * stage rows made of a Switch, its RelativeLayout container and a label. A missing ID or a type
 * mismatch throws during construction, so the layout must contain every one of these views.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeadHistoryThreadActivity_ViewBinding implements Unbinder {
  private LeadHistoryThreadActivity target;

  public LeadHistoryThreadActivity_ViewBinding(LeadHistoryThreadActivity target) {
    // Searches from the decor view, so the activity's content layout must already be set when this
    // binder is created.
    this(target, target.getWindow().getDecorView());
  }

  public LeadHistoryThreadActivity_ViewBinding(LeadHistoryThreadActivity target, View source) {
    this.target = target;

    // Field names need not match ID names, because the R.id value alone picks the view; here
    // llLeadUpdate takes ll_lead_status.
    target.llLeadUpdate = Utils.findRequiredViewAsType(source, R.id.ll_lead_status, "field 'llLeadUpdate'", LinearLayout.class);
    target.viewProducts = Utils.findRequiredViewAsType(source, R.id.view_products, "field 'viewProducts'", LinearLayout.class);
    target.imgLeadType = Utils.findRequiredViewAsType(source, R.id.imageView_lead_type, "field 'imgLeadType'", ImageView.class);
    target.imgNextAction = Utils.findRequiredViewAsType(source, R.id.img_next_action, "field 'imgNextAction'", ImageView.class);
    target.txtAssignee = Utils.findRequiredViewAsType(source, R.id.txt_assignee, "field 'txtAssignee'", TextView.class);
    // IDs ending in _h are the title labels for sections whose value views are bound further down,
    // such as txt_customer_h beside txt_customer.
    target.txtCustomerTitle = Utils.findRequiredViewAsType(source, R.id.txt_customer_h, "field 'txtCustomerTitle'", TextView.class);
    target.txtCustomerOrientationTitle = Utils.findRequiredViewAsType(source, R.id.txt_customer_orientation_h, "field 'txtCustomerOrientationTitle'", TextView.class);
    target.txtLeadSourceTitle = Utils.findRequiredViewAsType(source, R.id.txt_lead_source_h, "field 'txtLeadSourceTitle'", TextView.class);
    target.txtOrderExpDateTitle = Utils.findRequiredViewAsType(source, R.id.txt_order_exp_date_h, "field 'txtOrderExpDateTitle'", TextView.class);
    target.txtRemarksTitle = Utils.findRequiredViewAsType(source, R.id.txt_remarks_h, "field 'txtRemarksTitle'", TextView.class);
    target.txtCustContactNo = Utils.findRequiredViewAsType(source, R.id.txt_customer_contact, "field 'txtCustContactNo'", TextView.class);
    target.txtLeadNextActionTitle = Utils.findRequiredViewAsType(source, R.id.txt_lead_next_action_h, "field 'txtLeadNextActionTitle'", TextView.class);
    target.txtRemark = Utils.findRequiredViewAsType(source, R.id.txt_remarks, "field 'txtRemark'", TextView.class);
    target.txtOrderExpDate = Utils.findRequiredViewAsType(source, R.id.txt_order_exp_date, "field 'txtOrderExpDate'", TextView.class);
    target.txtCustOrin = Utils.findRequiredViewAsType(source, R.id.txt_customer_orientation, "field 'txtCustOrin'", TextView.class);
    // The same R.id.txt_lead_next_action is checked as a TextView here but as an ImageView in
    // LeadFollowupDetailActivity's binder. Each check applies only to the layout being searched,
    // so each layout must keep its own widget kind under this ID.
    target.txtNextAction = Utils.findRequiredViewAsType(source, R.id.txt_lead_next_action, "field 'txtNextAction'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    // These two fields take the views whose IDs are txt_contact and txt_customer.
    target.txtContactId = Utils.findRequiredViewAsType(source, R.id.txt_contact, "field 'txtContactId'", TextView.class);
    target.txtCustomerId = Utils.findRequiredViewAsType(source, R.id.txt_customer, "field 'txtCustomerId'", TextView.class);
    target.txtLeadSource = Utils.findRequiredViewAsType(source, R.id.txt_lead_source, "field 'txtLeadSource'", TextView.class);
    target.txtCustomerNo = Utils.findRequiredViewAsType(source, R.id.txt_customer_no, "field 'txtCustomerNo'", TextView.class);
    // The contact, check-in/out history and influencer containers are bound as LinearLayout, so
    // each must be that class or a subclass in the layout.
    target.llContact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
    target.llLeadCheckInOutHistory = Utils.findRequiredViewAsType(source, R.id.ll_lead_checkinout_history, "field 'llLeadCheckInOutHistory'", LinearLayout.class);
    target.llInfluencer = Utils.findRequiredViewAsType(source, R.id.ll_influencer, "field 'llInfluencer'", LinearLayout.class);
    // The influencer name, address and title are each required, like every other lookup here,
    // whether or not their block is visible.
    target.txtInfluencerName = Utils.findRequiredViewAsType(source, R.id.txt_influencer, "field 'txtInfluencerName'", TextView.class);
    target.txtInfluencerAddress = Utils.findRequiredViewAsType(source, R.id.txt_influencer_address, "field 'txtInfluencerAddress'", TextView.class);
    target.txt_influencer_h = Utils.findRequiredViewAsType(source, R.id.txt_influencer_h, "field 'txt_influencer_h'", TextView.class);
    // These are the stage switches, bound as android.widget.Switch. Each has a RelativeLayout row
    // bound below and then a TextView label, for the qualified, trial done, asked proposal and
    // negotiation stages.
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
    // Stages 5 and 6 follow the same switch, row and label pattern as the four named stages above.
    target.tbtn_lead_stage_5 = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_stage_5, "field 'tbtn_lead_stage_5'", Switch.class);
    target.tbtn_lead_stage_6 = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_stage_6, "field 'tbtn_lead_stage_6'", Switch.class);
    target.rlLeadStage5 = Utils.findRequiredViewAsType(source, R.id.rlLeadStage5, "field 'rlLeadStage5'", RelativeLayout.class);
    target.rlLeadStage6 = Utils.findRequiredViewAsType(source, R.id.rlLeadStage6, "field 'rlLeadStage6'", RelativeLayout.class);
    // These two labels are checked as CustomTextView rather than TextView, so a plain TextView
    // under these IDs would make the lookup throw.
    target.txt_lead_stage_5 = Utils.findRequiredViewAsType(source, R.id.txt_lead_stage_5, "field 'txt_lead_stage_5'", CustomTextView.class);
    target.txt_lead_stage_6 = Utils.findRequiredViewAsType(source, R.id.txt_lead_stage_6, "field 'txt_lead_stage_6'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    LeadHistoryThreadActivity target = this.target;
    // Guards against a second unbind: the first call nulls target, so a repeat throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields, so the binder stops holding the activity
    // even though the fields are cleared next.
    this.target = null;

    // Every field set in the constructor is nulled here; any view binding added above needs a
    // matching line in this list.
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
    target.txtRemark = null;
    target.txtOrderExpDate = null;
    target.txtCustOrin = null;
    target.txtNextAction = null;
    target.txtDate = null;
    target.txtContactId = null;
    target.txtCustomerId = null;
    target.txtLeadSource = null;
    target.txtCustomerNo = null;
    target.llContact = null;
    target.llLeadCheckInOutHistory = null;
    target.llInfluencer = null;
    target.txtInfluencerName = null;
    target.txtInfluencerAddress = null;
    target.txt_influencer_h = null;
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
    // The stage 5 and 6 views are cleared last, in the same order they were bound.
    target.tbtn_lead_stage_5 = null;
    target.tbtn_lead_stage_6 = null;
    target.rlLeadStage5 = null;
    target.rlLeadStage6 = null;
    target.txt_lead_stage_5 = null;
    target.txt_lead_stage_6 = null;
  }
}
