/*
 * Connects the lead status screen's layout to its fragment. The constructor finds each required
 * view in the supplied root, casts it to its widget type and assigns it to a fragment field. It
 * also attaches debounced click listeners that call the fragment's handlers for interactions, lead
 * temperature, next actions, pictures, attachments and contacts. Each clickable view is also kept
 * in a private field so that unbind can remove its listener. unbind must run once after binding;
 * it clears the fragment's fields and these private references.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LeadStatusFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; a null value here marks the bindings as
   * already cleared.
   */
  private LeadStatusFragment target;

  /**
   * This and the fifteen fields below each hold one view that got a click listener, in binding
   * order. The add-contact view has no fragment field, so its entry here is the only reference
   * unbind can use to detach it.
   */
  private View viewCallLus;

  private View viewMeetingLus;

  private View viewEmailLus;

  private View viewMessageLus;

  private View viewLeadHot;

  private View viewLeadWarm;

  private View viewLeadCold;

  /**
   * The four Lus-suffixed views above call the interaction handlers, while this group calls the
   * nextAction handlers. Swapping ids between the two sets would swap which handler a tap reaches.
   */
  private View viewCall;

  private View viewMeeting;

  private View viewEmail;

  private View viewMessage;

  private View viewAddPicture;

  private View viewAddPicture1;

  private View viewAttachment;

  private View viewAttachDelete;

  private View viewAddContact;

  /**
   * Binds in source order. The first missing or mistyped id throws and leaves later fields
   * unassigned, while listeners already set stay attached.
   */
  public LeadStatusFragment_ViewBinding(final LeadStatusFragment target, View source) {
    this.target = target;

    // Reused for each clickable view so that one lookup result can be cast into the fragment field
    // and also stored for unbind.
    View view;
    // findRequiredView fails if the id is absent. castView then fails if the view is not an
    // ImageView or a subclass, and the error quotes the description.
    view = Utils.findRequiredView(source, R.id.iv_call_lus, "field 'ivCallLUS' and method 'interactionCall'");
    target.ivCallLUS = Utils.castView(view, R.id.iv_call_lus, "field 'ivCallLUS'", ImageView.class);
    viewCallLus = view;
    // The debouncing listener ignores clicks on any debounced view until the main thread runs the
    // re-enable it posts, so a fast double tap calls interactionCall once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is the final constructor parameter captured by this anonymous class, so the
        // listener keeps the fragment reachable until unbind removes it.
        target.interactionCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_meeting_lus, "field 'ivMeetingLUS' and method 'interactionMeeting'");
    target.ivMeetingLUS = Utils.castView(view, R.id.iv_meeting_lus, "field 'ivMeetingLUS'", ImageView.class);
    viewMeetingLus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.interactionMeeting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_email_lus, "field 'ivEmailLUS' and method 'interactionEmail'");
    target.ivEmailLUS = Utils.castView(view, R.id.iv_email_lus, "field 'ivEmailLUS'", ImageView.class);
    viewEmailLus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.interactionEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message_lus, "field 'ivMessageLUS' and method 'interactionMessage'");
    target.ivMessageLUS = Utils.castView(view, R.id.iv_message_lus, "field 'ivMessageLUS'", ImageView.class);
    viewMessageLus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.interactionMessage();
      }
    });
    // The hot, warm and cold buttons each call their own handler; nothing in the binding makes
    // them mutually exclusive.
    view = Utils.findRequiredView(source, R.id.btn_lead_hot, "field 'btnLeadHot' and method 'hotLead'");
    target.btnLeadHot = Utils.castView(view, R.id.btn_lead_hot, "field 'btnLeadHot'", Button.class);
    viewLeadHot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.hotLead();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lead_warm, "field 'btnLeadWarm' and method 'warmLead'");
    target.btnLeadWarm = Utils.castView(view, R.id.btn_lead_warm, "field 'btnLeadWarm'", Button.class);
    viewLeadWarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.warmLead();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lead_cold, "field 'btnLeadCold' and method 'coldLead'");
    target.btnLeadCold = Utils.castView(view, R.id.btn_lead_cold, "field 'btnLeadCold'", Button.class);
    viewLeadCold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.coldLead();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'nextActionCall'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    viewCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.nextActionCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_meeting, "field 'ivMeeting' and method 'nextActionMeeting'");
    target.ivMeeting = Utils.castView(view, R.id.iv_meeting, "field 'ivMeeting'", ImageView.class);
    viewMeeting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.nextActionMeeting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_email, "field 'ivEmail' and method 'nextActionEmail'");
    target.ivEmail = Utils.castView(view, R.id.iv_email, "field 'ivEmail'", ImageView.class);
    viewEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.nextActionEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'nextActionMessage'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.nextActionMessage();
      }
    });
    // Plain lookups like this one find and cast in one call and keep no private reference, because
    // there is no listener to remove later.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'seekBar'", SeekBar.class);
    target.eTxtActionDate = Utils.findRequiredViewAsType(source, R.id.etxt_next_action_date, "field 'eTxtActionDate'", EditText.class);
    target.eTxtActionTime = Utils.findRequiredViewAsType(source, R.id.etxt_next_action_time, "field 'eTxtActionTime'", EditText.class);
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    target.rbCustomer = Utils.findRequiredViewAsType(source, R.id.rb_customer, "field 'rbCustomer'", RadioButton.class);
    target.rbInfluencer = Utils.findRequiredViewAsType(source, R.id.rb_influencer, "field 'rbInfluencer'", RadioButton.class);
    target.rgInfluencerType = Utils.findRequiredViewAsType(source, R.id.rg_influencer, "field 'rgInfluencerType'", RadioGroup.class);
    target.rbInfluencer1 = Utils.findRequiredViewAsType(source, R.id.rb_inf1, "field 'rbInfluencer1'", RadioButton.class);
    target.rbInfluencer2 = Utils.findRequiredViewAsType(source, R.id.rb_infl2, "field 'rbInfluencer2'", RadioButton.class);
    // The cast is checked against Switch, so the layout must use Switch or a subclass for this id;
    // any other toggle widget fails at bind time.
    target.tBtnLeadQualified = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_qualified, "field 'tBtnLeadQualified'", Switch.class);
    target.tbtnTrialDone = Utils.findRequiredViewAsType(source, R.id.tbtn_trial_done, "field 'tbtnTrialDone'", Switch.class);
    target.tbtnNegotiation = Utils.findRequiredViewAsType(source, R.id.tbtn_negotiation, "field 'tbtnNegotiation'", Switch.class);
    target.rlLeadQualified = Utils.findRequiredViewAsType(source, R.id.rlLeadQualified, "field 'rlLeadQualified'", RelativeLayout.class);
    target.rlTrialDone = Utils.findRequiredViewAsType(source, R.id.rlTrialDone, "field 'rlTrialDone'", RelativeLayout.class);
    target.rlAskedProposal = Utils.findRequiredViewAsType(source, R.id.rlAskedProposal, "field 'rlAskedProposal'", RelativeLayout.class);
    target.rlNegotiation = Utils.findRequiredViewAsType(source, R.id.rlNegotiation, "field 'rlNegotiation'", RelativeLayout.class);
    // The id has an rl prefix but the cast is to LinearLayout, so the layout must declare a
    // LinearLayout under rlAdditionalReminder.
    target.llAdditionalReminder = Utils.findRequiredViewAsType(source, R.id.rlAdditionalReminder, "field 'llAdditionalReminder'", LinearLayout.class);
    target.txt_lead_qualified = Utils.findRequiredViewAsType(source, R.id.txt_lead_qualified, "field 'txt_lead_qualified'", CustomTextView.class);
    target.txt_trial_done = Utils.findRequiredViewAsType(source, R.id.txt_trial_done, "field 'txt_trial_done'", CustomTextView.class);
    target.txt_asked_proposal = Utils.findRequiredViewAsType(source, R.id.txt_asked_proposal, "field 'txt_asked_proposal'", CustomTextView.class);
    target.txt_negotiation = Utils.findRequiredViewAsType(source, R.id.txt_negotiation, "field 'txt_negotiation'", CustomTextView.class);
    target.txt_additional_reminder = Utils.findRequiredViewAsType(source, R.id.txt_additional_reminder, "field 'txt_additional_reminder'", CustomTextView.class);
    // This text view is both a field and a click target calling addPictureClick; btn_add_picture1
    // further down is a separate button calling addPicture1.
    view = Utils.findRequiredView(source, R.id.txt_add_picture, "field 'txt_add_picture' and method 'addPictureClick'");
    target.txt_add_picture = Utils.castView(view, R.id.txt_add_picture, "field 'txt_add_picture'", CustomTextView.class);
    viewAddPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addPictureClick();
      }
    });
    target.txt_chance_of_getting_order = Utils.findRequiredViewAsType(source, R.id.txt_chance_of_getting_order, "field 'txt_chance_of_getting_order'", CustomTextView.class);
    target.rl_progress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rl_progress'", RelativeLayout.class);
    // The field is named container but is bound to ll_update_product, so fragment code reading
    // container gets this LinearLayout.
    target.container = Utils.findRequiredViewAsType(source, R.id.ll_update_product, "field 'container'", LinearLayout.class);
    target.llNeedTime = Utils.findRequiredViewAsType(source, R.id.ll_need_time, "field 'llNeedTime'", LinearLayout.class);
    target.llOrderLost = Utils.findRequiredViewAsType(source, R.id.ll_order_lost, "field 'llOrderLost'", LinearLayout.class);
    // Both reminder rows use rl_ ids and rl field names yet are cast to LinearLayout; changing
    // them to RelativeLayout in the layout would fail this cast.
    target.rlReminderDate = Utils.findRequiredViewAsType(source, R.id.rl_update_reminder_date, "field 'rlReminderDate'", LinearLayout.class);
    target.rlReminderTime = Utils.findRequiredViewAsType(source, R.id.rl_update_reminder_time, "field 'rlReminderTime'", LinearLayout.class);
    target.rlPostponeDecision = Utils.findRequiredViewAsType(source, R.id.rl_postpone_decision, "field 'rlPostponeDecision'", RelativeLayout.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_lead_update_save, "field 'btnSave'", Button.class);
    target.eTxtInteractionDate = Utils.findRequiredViewAsType(source, R.id.etxt_lead_update_date, "field 'eTxtInteractionDate'", EditText.class);
    target.eTxtInteractionTime = Utils.findRequiredViewAsType(source, R.id.etxt_lead_update_time, "field 'eTxtInteractionTime'", EditText.class);
    target.eTxtRemarks = Utils.findRequiredViewAsType(source, R.id.etxt_lead_update_remark, "field 'eTxtRemarks'", EditText.class);
    target.eTxtOrderExpDate = Utils.findRequiredViewAsType(source, R.id.etxt_update_order_exp_date, "field 'eTxtOrderExpDate'", EditText.class);
    target.eTxtReminderDate = Utils.findRequiredViewAsType(source, R.id.etxt_update_reminder_date, "field 'eTxtReminderDate'", EditText.class);
    target.eTxtReminderTime = Utils.findRequiredViewAsType(source, R.id.etxt_update_reminder_time, "field 'eTxtReminderTime'", EditText.class);
    target.eTxtRevisedDate = Utils.findRequiredViewAsType(source, R.id.etxt_postpone_decision_date, "field 'eTxtRevisedDate'", EditText.class);
    target.eTxtOrderLost = Utils.findRequiredViewAsType(source, R.id.etxt_order_lost_to, "field 'eTxtOrderLost'", EditText.class);
    target.txtUpdateProduct = Utils.findRequiredViewAsType(source, R.id.txt_update_product_interested, "field 'txtUpdateProduct'", CustomTextView.class);
    target.tBtnReminder = Utils.findRequiredViewAsType(source, R.id.tbtn_update_reminder, "field 'tBtnReminder'", Switch.class);
    target.tBtnProposalSubmitted = Utils.findRequiredViewAsType(source, R.id.tbtn_proposal_submit, "field 'tBtnProposalSubmitted'", Switch.class);
    // The three spinners are only looked up here; no item-selection listener is attached by this
    // binding.
    target.spinOutcome = Utils.findRequiredViewAsType(source, R.id.spin_outcome, "field 'spinOutcome'", Spinner.class);
    target.spinContact = Utils.findRequiredViewAsType(source, R.id.spin_interacted_contact, "field 'spinContact'", Spinner.class);
    target.spinOrderLost = Utils.findRequiredViewAsType(source, R.id.spin_order_lost, "field 'spinOrderLost'", Spinner.class);
    // Kept in viewAddPicture1 as well as the fragment field, so unbind can detach its listener
    // even after the fragment field is nulled.
    view = Utils.findRequiredView(source, R.id.btn_add_picture1, "field 'btnAddPicture1' and method 'addPicture1'");
    target.btnAddPicture1 = Utils.castView(view, R.id.btn_add_picture1, "field 'btnAddPicture1'", Button.class);
    viewAddPicture1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addPicture1();
      }
    });
    target.llLeadUpdate = Utils.findRequiredViewAsType(source, R.id.ll_lead_status, "field 'llLeadUpdate'", LinearLayout.class);
    target.txtPastInteraction = Utils.findRequiredViewAsType(source, R.id.txtPastInteraction, "field 'txtPastInteraction'", CustomTextView.class);
    target.tbtn_lead_stage_5 = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_stage_5, "field 'tbtn_lead_stage_5'", Switch.class);
    target.tbtn_lead_stage_6 = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_stage_6, "field 'tbtn_lead_stage_6'", Switch.class);
    target.rlLeadStage5 = Utils.findRequiredViewAsType(source, R.id.rlLeadStage5, "field 'rlLeadStage5'", RelativeLayout.class);
    target.rlLeadStage6 = Utils.findRequiredViewAsType(source, R.id.rlLeadStage6, "field 'rlLeadStage6'", RelativeLayout.class);
    target.txt_lead_stage_5 = Utils.findRequiredViewAsType(source, R.id.txt_lead_stage_5, "field 'txt_lead_stage_5'", CustomTextView.class);
    target.txt_lead_stage_6 = Utils.findRequiredViewAsType(source, R.id.txt_lead_stage_6, "field 'txt_lead_stage_6'", CustomTextView.class);
    // The attachment text starts an upload, and the image button bound next deletes the
    // attachment, each through its own handler.
    view = Utils.findRequiredView(source, R.id.txt_attachment, "field 'tvAttachment' and method 'uploadAttachment'");
    target.tvAttachment = Utils.castView(view, R.id.txt_attachment, "field 'tvAttachment'", CustomTextView.class);
    viewAttachment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.uploadAttachment();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_attach_delete, "field 'ibAttachment' and method 'deleteAttachment'");
    target.ibAttachment = Utils.castView(view, R.id.imgbtn_attach_delete, "field 'ibAttachment'", ImageButton.class);
    viewAttachDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deleteAttachment();
      }
    });
    target.rlAttachment = Utils.findRequiredViewAsType(source, R.id.rl_attachment, "field 'rlAttachment'", RelativeLayout.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.txt_file_name, "field 'tvFileName'", TextView.class);
    // Only the handler is bound for this id, so the fragment gets no field and viewAddContact is
    // the sole reference to the view.
    view = Utils.findRequiredView(source, R.id.txt_add_contact, "method 'addContact'");
    viewAddContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addContact();
      }
    });
  }

  /**
   * Releases everything the constructor set up. It must follow a constructor that completed, or
   * the listener fields below could still be null.
   */
  @Override
  public void unbind() {
    LeadStatusFragment target = this.target;
    // Reading and clearing target first makes a second call fail fast, rather than nulling the
    // fields again and calling setOnClickListener on null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Returns the fragment's view fields to null, so fragment code that reads a view after
    // unbinding gets null rather than a detached widget.
    target.ivCallLUS = null;
    target.ivMeetingLUS = null;
    target.ivEmailLUS = null;
    target.ivMessageLUS = null;
    target.btnLeadHot = null;
    target.btnLeadWarm = null;
    target.btnLeadCold = null;
    target.ivCall = null;
    target.ivMeeting = null;
    target.ivEmail = null;
    target.ivMessage = null;
    target.seekBar = null;
    target.eTxtActionDate = null;
    target.eTxtActionTime = null;
    target.rgType = null;
    target.rbCustomer = null;
    target.rbInfluencer = null;
    target.rgInfluencerType = null;
    target.rbInfluencer1 = null;
    target.rbInfluencer2 = null;
    target.tBtnLeadQualified = null;
    target.tbtnTrialDone = null;
    target.tbtnNegotiation = null;
    target.rlLeadQualified = null;
    target.rlTrialDone = null;
    target.rlAskedProposal = null;
    target.rlNegotiation = null;
    target.llAdditionalReminder = null;
    target.txt_lead_qualified = null;
    target.txt_trial_done = null;
    target.txt_asked_proposal = null;
    target.txt_negotiation = null;
    target.txt_additional_reminder = null;
    target.txt_add_picture = null;
    target.txt_chance_of_getting_order = null;
    target.rl_progress = null;
    target.container = null;
    target.llNeedTime = null;
    target.llOrderLost = null;
    target.rlReminderDate = null;
    target.rlReminderTime = null;
    target.rlPostponeDecision = null;
    target.btnSave = null;
    target.eTxtInteractionDate = null;
    target.eTxtInteractionTime = null;
    target.eTxtRemarks = null;
    target.eTxtOrderExpDate = null;
    target.eTxtReminderDate = null;
    target.eTxtReminderTime = null;
    target.eTxtRevisedDate = null;
    target.eTxtOrderLost = null;
    target.txtUpdateProduct = null;
    target.tBtnReminder = null;
    target.tBtnProposalSubmitted = null;
    target.spinOutcome = null;
    target.spinContact = null;
    target.spinOrderLost = null;
    target.btnAddPicture1 = null;
    target.llLeadUpdate = null;
    target.txtPastInteraction = null;
    target.tbtn_lead_stage_5 = null;
    target.tbtn_lead_stage_6 = null;
    target.rlLeadStage5 = null;
    target.rlLeadStage6 = null;
    target.txt_lead_stage_5 = null;
    target.txt_lead_stage_6 = null;
    target.tvAttachment = null;
    target.ibAttachment = null;
    target.rlAttachment = null;
    target.tvFileName = null;

    // Each stored listener is removed before its reference is dropped, so the anonymous listeners,
    // which capture the fragment, no longer link the views to it.
    viewCallLus.setOnClickListener(null);
    viewCallLus = null;
    viewMeetingLus.setOnClickListener(null);
    viewMeetingLus = null;
    viewEmailLus.setOnClickListener(null);
    viewEmailLus = null;
    viewMessageLus.setOnClickListener(null);
    viewMessageLus = null;
    viewLeadHot.setOnClickListener(null);
    viewLeadHot = null;
    viewLeadWarm.setOnClickListener(null);
    viewLeadWarm = null;
    viewLeadCold.setOnClickListener(null);
    viewLeadCold = null;
    viewCall.setOnClickListener(null);
    viewCall = null;
    viewMeeting.setOnClickListener(null);
    viewMeeting = null;
    viewEmail.setOnClickListener(null);
    viewEmail = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewAddPicture.setOnClickListener(null);
    viewAddPicture = null;
    viewAddPicture1.setOnClickListener(null);
    viewAddPicture1 = null;
    viewAttachment.setOnClickListener(null);
    viewAttachment = null;
    viewAttachDelete.setOnClickListener(null);
    viewAttachDelete = null;
    // The add-contact view is reachable only through this field because the fragment holds no
    // field for it.
    viewAddContact.setOnClickListener(null);
    viewAddContact = null;
  }
}
