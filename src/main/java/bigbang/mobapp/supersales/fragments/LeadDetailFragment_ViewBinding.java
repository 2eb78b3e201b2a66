/*
 * Connects LeadDetailFragment to its inflated layout. The constructor looks up each view by
 * resource id, casts it and stores it in the matching fragment field, and it attaches click
 * listeners that forward to fragment methods. unbind reverses this: it nulls every fragment field
 * and detaches every listener, using the six view fields kept here for the clickable views. unbind
 * may run only once, and a second call throws. Each lookup throws if the id is absent from source
 * or the view has another type, and the message names the field or method.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds only the fragment and the clickable views. The plain views live on the fragment itself, so
 * unbind clears them through target.
 */
public class LeadDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind. A null value marks the bindings as already
   * cleared.
   */
  private LeadDetailFragment target;

  /**
   * Clickable views are kept so unbind can remove their listeners. txtCustomerId and
   * btn_customer_profile are also fragment fields, but the other four views are not stored on the
   * fragment, so these fields are the binding's only hold on them.
   */
  private View view7f090bc7;

  private View view7f090393;

  private View view7f0900fd;

  private View view7f090394;

  private View view7f0900f1;

  private View view7f0900f2;

  /**
   * source is the root of the inflated layout. target is final so the anonymous listeners below
   * can capture it, which means they keep calling this fragment until unbind detaches them.
   */
  public LeadDetailFragment_ViewBinding(final LeadDetailFragment target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener, or only a listener.
    View view;
    // Fails fast: a missing id or a view of another class raises an exception quoting the
    // description, for example field 'llLeadUpdate', instead of leaving a null field. The field
    // name need not match the id, as here with ll_lead_status.
    target.llLeadUpdate = Utils.findRequiredViewAsType(source, R.id.ll_lead_status, "field 'llLeadUpdate'", LinearLayout.class);
    target.viewProducts = Utils.findRequiredViewAsType(source, R.id.view_products, "field 'viewProducts'", LinearLayout.class);
    target.imgLeadType = Utils.findRequiredViewAsType(source, R.id.imageView_lead_type, "field 'imgLeadType'", ImageView.class);
    target.imgNextAction = Utils.findRequiredViewAsType(source, R.id.img_next_action, "field 'imgNextAction'", ImageView.class);
    target.txtAssignee = Utils.findRequiredViewAsType(source, R.id.txt_assignee, "field 'txtAssignee'", CustomTextView.class);
    target.txtCustomerOrientationTitle = Utils.findRequiredViewAsType(source, R.id.txt_customer_orientation_h, "field 'txtCustomerOrientationTitle'", CustomTextView.class);
    target.txtLeadSourceTitle = Utils.findRequiredViewAsType(source, R.id.txt_lead_source_h, "field 'txtLeadSourceTitle'", CustomTextView.class);
    target.txtOrderExpDateTitle = Utils.findRequiredViewAsType(source, R.id.txt_order_exp_date_h, "field 'txtOrderExpDateTitle'", CustomTextView.class);
    target.txtRemarksTitle = Utils.findRequiredViewAsType(source, R.id.txt_remarks_h, "field 'txtRemarksTitle'", CustomTextView.class);
    target.txtCustContactNo = Utils.findRequiredViewAsType(source, R.id.txt_customer_contact, "field 'txtCustContactNo'", CustomTextView.class);
    target.txtLeadNextActionTitle = Utils.findRequiredViewAsType(source, R.id.txt_lead_next_action_h, "field 'txtLeadNextActionTitle'", CustomTextView.class);
    target.tvCustAddress = Utils.findRequiredViewAsType(source, R.id.txt_customer_address, "field 'tvCustAddress'", CustomTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", CustomTextView.class);
    target.txtContactId = Utils.findRequiredViewAsType(source, R.id.txt_contact, "field 'txtContactId'", CustomTextView.class);
    // Two steps are needed here: findRequiredView gets the raw view, so the same instance can be
    // cast into txtCustomerId and also kept in view7f090bc7 for its listener. The description
    // names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.txt_customer, "field 'txtCustomerId' and method 'showCustomerHistory'");
    target.txtCustomerId = Utils.castView(view, R.id.txt_customer, "field 'txtCustomerId'", CustomTextView.class);
    view7f090bc7 = view;
    // DebouncingOnClickListener passes a click to doClick and ignores further clicks until it
    // re-enables itself, so a double tap does not start showCustomerHistory twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is ignored because the fragment method takes no arguments.
        target.showCustomerHistory();
      }
    });
    target.txtLeadSource = Utils.findRequiredViewAsType(source, R.id.txt_lead_source, "field 'txtLeadSource'", CustomTextView.class);
    target.txtNextAction = Utils.findRequiredViewAsType(source, R.id.txt_lead_next_action, "field 'txtNextAction'", CustomTextView.class);
    target.txtRemark = Utils.findRequiredViewAsType(source, R.id.txt_remarks, "field 'txtRemark'", CustomTextView.class);
    target.txtOrderExpDate = Utils.findRequiredViewAsType(source, R.id.txt_order_exp_date, "field 'txtOrderExpDate'", CustomTextView.class);
    target.txtCustOrin = Utils.findRequiredViewAsType(source, R.id.txt_customer_orientation, "field 'txtCustOrin'", CustomTextView.class);
    target.txtCustomerNo = Utils.findRequiredViewAsType(source, R.id.txt_customer_no, "field 'txtCustomerNo'", CustomTextView.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
    target.llLeadCheckInOutHistory = Utils.findRequiredViewAsType(source, R.id.ll_lead_checkinout_history, "field 'llLeadCheckInOutHistory'", LinearLayout.class);
    target.llInfluencer = Utils.findRequiredViewAsType(source, R.id.ll_influencer, "field 'llInfluencer'", LinearLayout.class);
    target.txtInfluencerName = Utils.findRequiredViewAsType(source, R.id.txt_influencer, "field 'txtInfluencerName'", CustomTextView.class);
    target.txtInfluencerAddress = Utils.findRequiredViewAsType(source, R.id.txt_influencer_address, "field 'txtInfluencerAddress'", CustomTextView.class);
    target.tBtnLeadQualified = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_qualified, "field 'tBtnLeadQualified'", Switch.class);
    target.tbtnTrialDone = Utils.findRequiredViewAsType(source, R.id.tbtn_trial_done, "field 'tbtnTrialDone'", Switch.class);
    target.tbtnNegotiation = Utils.findRequiredViewAsType(source, R.id.tbtn_negotiation, "field 'tbtnNegotiation'", Switch.class);
    target.tBtnAskedProposal = Utils.findRequiredViewAsType(source, R.id.tbtn_asked_proposal, "field 'tBtnAskedProposal'", Switch.class);
    target.rlLeadQualified = Utils.findRequiredViewAsType(source, R.id.rlLeadQualified, "field 'rlLeadQualified'", RelativeLayout.class);
    target.rlTrialDone = Utils.findRequiredViewAsType(source, R.id.rlTrialDone, "field 'rlTrialDone'", RelativeLayout.class);
    target.rlAskedProposal = Utils.findRequiredViewAsType(source, R.id.rlAskedProposal, "field 'rlAskedProposal'", RelativeLayout.class);
    target.rlNegotiation = Utils.findRequiredViewAsType(source, R.id.rlNegotiation, "field 'rlNegotiation'", RelativeLayout.class);
    target.txt_lead_qualified = Utils.findRequiredViewAsType(source, R.id.txt_lead_qualified, "field 'txt_lead_qualified'", CustomTextView.class);
    target.txt_trial_done = Utils.findRequiredViewAsType(source, R.id.txt_trial_done, "field 'txt_trial_done'", CustomTextView.class);
    target.txt_negotiation = Utils.findRequiredViewAsType(source, R.id.txt_negotiation, "field 'txt_negotiation'", CustomTextView.class);
    target.txt_asked_proposal = Utils.findRequiredViewAsType(source, R.id.txt_asked_proposal, "field 'txt_asked_proposal'", CustomTextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'bottomLayout'", LinearLayout.class);
    target.ll_checkin = Utils.findRequiredViewAsType(source, R.id.ll_checkin, "field 'll_checkin'", LinearLayout.class);
    // Same pattern as txtCustomerId: the Button is both stored on the fragment and wired to
    // customerProfileClick.
    view = Utils.findRequiredView(source, R.id.btn_customer_profile, "field 'btn_customer_profile' and method 'customerProfileClick'");
    target.btn_customer_profile = Utils.castView(view, R.id.btn_customer_profile, "field 'btn_customer_profile'", Button.class);
    view7f0900fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.customerProfileClick();
      }
    });
    target.llInfluencer2 = Utils.findRequiredViewAsType(source, R.id.ll_influencer2, "field 'llInfluencer2'", LinearLayout.class);
    target.txtInfluencerName2 = Utils.findRequiredViewAsType(source, R.id.txt_influencer2, "field 'txtInfluencerName2'", CustomTextView.class);
    target.txtInfluencerAddress2 = Utils.findRequiredViewAsType(source, R.id.txt_influencer_address2, "field 'txtInfluencerAddress2'", CustomTextView.class);
    target.tbtn_lead_stage_5 = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_stage_5, "field 'tbtn_lead_stage_5'", Switch.class);
    target.tbtn_lead_stage_6 = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_stage_6, "field 'tbtn_lead_stage_6'", Switch.class);
    target.rlLeadStage5 = Utils.findRequiredViewAsType(source, R.id.rlLeadStage5, "field 'rlLeadStage5'", RelativeLayout.class);
    target.rlLeadStage6 = Utils.findRequiredViewAsType(source, R.id.rlLeadStage6, "field 'rlLeadStage6'", RelativeLayout.class);
    target.txt_lead_stage_5 = Utils.findRequiredViewAsType(source, R.id.txt_lead_stage_5, "field 'txt_lead_stage_5'", CustomTextView.class);
    target.txt_lead_stage_6 = Utils.findRequiredViewAsType(source, R.id.txt_lead_stage_6, "field 'txt_lead_stage_6'", CustomTextView.class);
    // Listener-only binding: the view is not stored on the fragment, so view7f090394 is the only
    // reference unbind has for detaching it.
    view = Utils.findRequiredView(source, R.id.imgEditCustomer, "method 'editCustomer'");
    view7f090394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCustomer();
      }
    });
    // The view with id btn_check_in forwards to createSalesOrder, and btn_check_out to
    // createProposal. The method named here, not the id, decides what a tap does.
    view = Utils.findRequiredView(source, R.id.btn_check_in, "method 'createSalesOrder'");
    view7f0900f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createSalesOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_out, "method 'createProposal'");
    view7f0900f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createProposal();
      }
    });
    // The last listener-only binding. Its view is kept in view7f090393 for unbind.
    view = Utils.findRequiredView(source, R.id.imgEditAssignee, "method 'editAssignee'");
    view7f090393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editAssignee();
      }
    });
  }

  /**
   * Reads target into a local and nulls this.target before any clearing, so a second call fails
   * the null check and throws IllegalStateException instead of clearing twice.
   */
  @Override
  public void unbind() {
    LeadDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field on the fragment so it stops referring to the old layout. Fragment
    // code that touches these fields after unbind sees null.
    target.llLeadUpdate = null;
    target.viewProducts = null;
    target.imgLeadType = null;
    target.imgNextAction = null;
    target.txtAssignee = null;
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
    target.llInfluencer = null;
    target.txtInfluencerName = null;
    target.txtInfluencerAddress = null;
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
    target.bottomLayout = null;
    target.ll_checkin = null;
    target.btn_customer_profile = null;
    target.llInfluencer2 = null;
    target.txtInfluencerName2 = null;
    target.txtInfluencerAddress2 = null;
    target.tbtn_lead_stage_5 = null;
    target.tbtn_lead_stage_6 = null;
    target.rlLeadStage5 = null;
    target.rlLeadStage6 = null;
    target.txt_lead_stage_5 = null;
    target.txt_lead_stage_6 = null;

    // Each listener captured the fragment directly, so it must be removed or the view would keep
    // forwarding clicks to the fragment. Only then is the view field dropped.
    view7f090bc7.setOnClickListener(null);
    view7f090bc7 = null;
    view7f0900fd.setOnClickListener(null);
    view7f0900fd = null;
    view7f090394.setOnClickListener(null);
    view7f090394 = null;
    view7f0900f1.setOnClickListener(null);
    view7f0900f1 = null;
    view7f0900f2.setOnClickListener(null);
    view7f0900f2 = null;
    view7f090393.setOnClickListener(null);
    view7f090393 = null;
  }
}
