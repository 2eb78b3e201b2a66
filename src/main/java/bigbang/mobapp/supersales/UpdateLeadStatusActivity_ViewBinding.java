/*
 * Connects UpdateLeadStatusActivity's layout to its fields and sends taps on thirteen views to the
 * activity's handler methods. The constructor finds each required view under the root, checks its
 * type and stores it in the matching activity field. For each view that takes a tap, it also keeps
 * the view in a private field and attaches a debouncing listener that calls the named method.
 * unbind reverses this. It clears every activity field, removes each listener and may run only
 * once. Build the binding after the layout is in place, and unbind before the activity is thrown
 * away.
 */
package bigbang.mobapp.supersales;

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
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateLeadStatusActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind, and unbind uses null
   * here to mark that the bindings are already cleared.
   */
  private UpdateLeadStatusActivity target;

  /**
   * Each of these private fields holds one view that was given a click listener, so unbind can
   * remove that listener later. The view for the add-contact text has no activity field, so its
   * private field is the only reference to it.
   */
  private View view2131820696;

  private View view2131820697;

  private View view2131820698;

  private View view2131820699;

  private View view2131820692;

  private View view2131820693;

  private View view2131820694;

  private View view2131820688;

  private View view2131820689;

  private View view2131820690;

  private View view2131820691;

  private View view2131820706;

  private View view2131820707;

  /**
   * Uses the window's decor view as the root to search, so the activity must already have set its
   * content view. Otherwise the required lookups fail and throw.
   */
  public UpdateLeadStatusActivity_ViewBinding(UpdateLeadStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a missing id or a wrong widget type throws at once instead of
   * leaving a field null. The quoted description is the text used in that error.
   */
  public UpdateLeadStatusActivity_ViewBinding(final UpdateLeadStatusActivity target, View source) {
    this.target = target;

    // This one local is reused for each view that needs both a field and a listener.
    View view;
    // The description names both the field and the method, so a failure says which binding needed
    // the missing view.
    view = Utils.findRequiredView(source, R.id.iv_call_lus, "field 'ivCallLUS' and method 'interactionCall'");
    target.ivCallLUS = Utils.castView(view, R.id.iv_call_lus, "field 'ivCallLUS'", ImageView.class);
    view2131820696 = view;
    // The debouncing listener ignores a tap that arrives before the previous tap's re-enable has
    // run. A quick double tap across any of these views therefore calls only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so the tapped view p0 is not passed on.
        target.interactionCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_meeting_lus, "field 'ivMeetingLUS' and method 'interactionMeeting'");
    target.ivMeetingLUS = Utils.castView(view, R.id.iv_meeting_lus, "field 'ivMeetingLUS'", ImageView.class);
    view2131820697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interactionMeeting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_email_lus, "field 'ivEmailLUS' and method 'interactionEmail'");
    target.ivEmailLUS = Utils.castView(view, R.id.iv_email_lus, "field 'ivEmailLUS'", ImageView.class);
    view2131820698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interactionEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message_lus, "field 'ivMessageLUS' and method 'interactionMessage'");
    target.ivMessageLUS = Utils.castView(view, R.id.iv_message_lus, "field 'ivMessageLUS'", ImageView.class);
    view2131820699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interactionMessage();
      }
    });
    // Hot, warm and cold each call their own method. Which status ends up selected is decided in
    // the activity, not here.
    view = Utils.findRequiredView(source, R.id.btn_lead_hot, "field 'btnLeadHot' and method 'hotLead'");
    target.btnLeadHot = Utils.castView(view, R.id.btn_lead_hot, "field 'btnLeadHot'", Button.class);
    view2131820692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotLead();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lead_warm, "field 'btnLeadWarm' and method 'warmLead'");
    target.btnLeadWarm = Utils.castView(view, R.id.btn_lead_warm, "field 'btnLeadWarm'", Button.class);
    view2131820693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.warmLead();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lead_cold, "field 'btnLeadCold' and method 'coldLead'");
    target.btnLeadCold = Utils.castView(view, R.id.btn_lead_cold, "field 'btnLeadCold'", Button.class);
    view2131820694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.coldLead();
      }
    });
    // These ids have no _lus suffix and are a second set of call, meeting, email and message
    // icons. They route to the nextAction handlers rather than the interaction handlers, so do not
    // swap the two sets of ids.
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'nextActionCall'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    view2131820688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_meeting, "field 'ivMeeting' and method 'nextActionMeeting'");
    target.ivMeeting = Utils.castView(view, R.id.iv_meeting, "field 'ivMeeting'", ImageView.class);
    view2131820689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionMeeting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_email, "field 'ivEmail' and method 'nextActionEmail'");
    target.ivEmail = Utils.castView(view, R.id.iv_email, "field 'ivEmail'", ImageView.class);
    view2131820690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'nextActionMessage'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    view2131820691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionMessage();
      }
    });
    // Views with no tap handler are looked up and type-checked in one step. No private reference
    // is kept, because unbind has no listener to remove from them.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'seekBar'", SeekBar.class);
    target.eTxtActionDate = Utils.findRequiredViewAsType(source, R.id.etxt_next_action_date, "field 'eTxtActionDate'", EditText.class);
    target.eTxtActionTime = Utils.findRequiredViewAsType(source, R.id.etxt_next_action_time, "field 'eTxtActionTime'", EditText.class);
    target.imgActionDate = Utils.findRequiredViewAsType(source, R.id.imgbtn_next_action_date, "field 'imgActionDate'", ImageButton.class);
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    target.rbCustomer = Utils.findRequiredViewAsType(source, R.id.rb_customer, "field 'rbCustomer'", RadioButton.class);
    target.rbInfluencer = Utils.findRequiredViewAsType(source, R.id.rb_influencer, "field 'rbInfluencer'", RadioButton.class);
    target.tBtnLeadQualified = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_qualified, "field 'tBtnLeadQualified'", Switch.class);
    target.tbtnTrialDone = Utils.findRequiredViewAsType(source, R.id.tbtn_trial_done, "field 'tbtnTrialDone'", Switch.class);
    target.tbtnNegotiation = Utils.findRequiredViewAsType(source, R.id.tbtn_negotiation, "field 'tbtnNegotiation'", Switch.class);
    target.rlLeadQualified = Utils.findRequiredViewAsType(source, R.id.rlLeadQualified, "field 'rlLeadQualified'", RelativeLayout.class);
    target.rlTrialDone = Utils.findRequiredViewAsType(source, R.id.rlTrialDone, "field 'rlTrialDone'", RelativeLayout.class);
    target.rlAskedProposal = Utils.findRequiredViewAsType(source, R.id.rlAskedProposal, "field 'rlAskedProposal'", RelativeLayout.class);
    target.rlNegotiation = Utils.findRequiredViewAsType(source, R.id.rlNegotiation, "field 'rlNegotiation'", RelativeLayout.class);
    target.llAdditionalReminder = Utils.findRequiredViewAsType(source, R.id.rlAdditionalReminder, "field 'llAdditionalReminder'", LinearLayout.class);
    target.txt_lead_qualified = Utils.findRequiredViewAsType(source, R.id.txt_lead_qualified, "field 'txt_lead_qualified'", TextView.class);
    target.txt_trial_done = Utils.findRequiredViewAsType(source, R.id.txt_trial_done, "field 'txt_trial_done'", TextView.class);
    target.txt_asked_proposal = Utils.findRequiredViewAsType(source, R.id.txt_asked_proposal, "field 'txt_asked_proposal'", TextView.class);
    target.txt_negotiation = Utils.findRequiredViewAsType(source, R.id.txt_negotiation, "field 'txt_negotiation'", TextView.class);
    target.txt_additional_reminder = Utils.findRequiredViewAsType(source, R.id.txt_additional_reminder, "field 'txt_additional_reminder'", TextView.class);
    // The add-picture text is both an activity field and a tap target, so it gets the same
    // three-step treatment as the icons.
    view = Utils.findRequiredView(source, R.id.txt_add_picture, "field 'txt_add_picture' and method 'addPictureClick'");
    target.txt_add_picture = Utils.castView(view, R.id.txt_add_picture, "field 'txt_add_picture'", TextView.class);
    view2131820707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPictureClick();
      }
    });
    target.txt_chance_of_getting_order = Utils.findRequiredViewAsType(source, R.id.txt_chance_of_getting_order, "field 'txt_chance_of_getting_order'", TextView.class);
    target.rl_progress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rl_progress'", RelativeLayout.class);
    // Only a listener is bound here. The activity has no field for this view, so the description
    // mentions just the method.
    view = Utils.findRequiredView(source, R.id.txt_add_contact, "method 'addContact'");
    view2131820706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addContact();
      }
    });
  }

  /**
   * Clears what the constructor set. A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    UpdateLeadStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeat call fails at the check
    // above rather than working on half-cleared state.
    this.target = null;

    // Nulling the activity's fields stops it from holding views of a layout it no longer uses.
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
    target.imgActionDate = null;
    target.rgType = null;
    target.rbCustomer = null;
    target.rbInfluencer = null;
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

    // Each listener captures the activity, so removing the listeners stops the views from keeping
    // it reachable. Every view field is non-null here, because the constructor either set them all
    // or threw.
    view2131820696.setOnClickListener(null);
    view2131820696 = null;
    view2131820697.setOnClickListener(null);
    view2131820697 = null;
    view2131820698.setOnClickListener(null);
    view2131820698 = null;
    view2131820699.setOnClickListener(null);
    view2131820699 = null;
    view2131820692.setOnClickListener(null);
    view2131820692 = null;
    view2131820693.setOnClickListener(null);
    view2131820693 = null;
    view2131820694.setOnClickListener(null);
    view2131820694 = null;
    view2131820688.setOnClickListener(null);
    view2131820688 = null;
    view2131820689.setOnClickListener(null);
    view2131820689 = null;
    view2131820690.setOnClickListener(null);
    view2131820690 = null;
    view2131820691.setOnClickListener(null);
    view2131820691 = null;
    view2131820707.setOnClickListener(null);
    view2131820707 = null;
    view2131820706.setOnClickListener(null);
    view2131820706 = null;
  }
}
