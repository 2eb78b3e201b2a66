/*
 * Connects an AddEditLeadActivity to the widgets of its layout. The constructor looks up each
 * widget by resource id and writes it into a field of the activity. For the clickable ones it also
 * installs a ButterKnife DebouncingOnClickListener whose doClick calls a no-argument method on
 * that same activity. Every lookup is required, so binding must happen once the layout is in
 * place. unbind reverses the work by nulling the activity fields and detaching every listener.
 * Besides the target, the only state kept is a set of private View references that let unbind
 * reach the clickable views after the activity's own fields have been cleared.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * An instance serves one activity for a single bind and unbind cycle. After unbind its target is
 * null and it cannot be reused, because a second unbind throws.
 */
public class AddEditLeadActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; its null state is what marks the
   * bindings as already released.
   */
  private AddEditLeadActivity target;

  /**
   * Each of these references keeps one clickable view so unbind can call setOnClickListener(null)
   * on it. For txtAddCustomerView, txtAddContactView and btnQuickSave4View it is the only handle,
   * since those views have a click method but no matching field on the activity.
   */
  private View iv1View;
  private View iv2View;
  private View iv3View;
  private View iv4View;
  private View txt1View;
  private View txt2View;
  private View txt3View;
  private View txt4View;
  private View btnSaveAndNext1View;
  private View btnQuickSave2View;
  private View btnSaveAndNext2View;
  private View btnQuickSave3View;
  private View btnSaveAndNext3View;
  private View btnSave3View;
  private View ivCallView;
  private View ivMeetingView;
  private View ivEmailView;
  private View ivMessageView;
  private View btnLeadHotView;
  private View btnLeadWarmView;
  private View btnLeadColdView;
  private View txtEditCustomerView;
  private View txtAddInfluencerView;
  private View txtEditInfluencerView;
  private View imgSearchCustomerView;
  private View txtAddInfluencer2View;
  private View txtEditInfluencer2View;
  private View txtAddCustomerView;
  private View txtAddContactView;
  private View btnQuickSave4View;

  /**
   * Uses the window's decor view as the search root, so it works only after the activity has set
   * its content view. If called earlier, the first required lookup finds nothing and the chained
   * constructor throws.
   */
  public AddEditLeadActivity_ViewBinding(AddEditLeadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType throw an IllegalStateException naming the quoted
   * field or method when an id is absent. castView throws when the view is not of the requested
   * class. A layout change that drops or retypes any of these ids therefore fails here at bind
   * time, not later as a null or wrongly typed field.
   */
  public AddEditLeadActivity_ViewBinding(final AddEditLeadActivity target, View source) {
    // The click handlers below call the final parameter directly rather than this field, so
    // clearing this field in unbind does not stop them; only detaching each listener does.
    this.target = target;

    // Reused for each clickable view: it holds the untyped lookup so the same instance can be cast
    // into the activity's field and also remembered in a private field for unbind.
    View view;
    target.rl_type = Utils.findRequiredViewAsType(source, R.id.rl_type, "field 'rl_type'", LinearLayout.class);
    target.rl_details = Utils.findRequiredViewAsType(source, R.id.rl_details, "field 'rl_details'", RelativeLayout.class);
    // Every clickable binding follows the same steps: find the view once, cast it into the
    // activity field, remember the raw view, then attach the listener. The description string
    // names both the field and the click method, so a failed lookup reports which binding broke.
    view = Utils.findRequiredView(source, R.id.iv_1, "field 'iv1' and method 'first'");
    target.iv1 = Utils.castView(view, R.id.iv_1, "field 'iv1'", CustomTextView.class);
    // Kept because unbind nulls target.iv1 before it detaches listeners, so it cannot reach this
    // view through the activity field.
    iv1View = view;
    // DebouncingOnClickListener shares one static enabled flag across all its instances and turns
    // it back on with a task posted to the clicked view. A second tap on this or any other bound
    // view before that task runs is dropped. For example, two very fast taps on save-and-next call
    // saveAndNext1 only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Runs on the main thread during click dispatch, calling the activity passed to the
        // constructor.
        target.first();
      }
    });
    // iv_2, iv_3 and iv_4 are bound exactly like iv_1, each calling its own handler: second, third
    // and fourth.
    view = Utils.findRequiredView(source, R.id.iv_2, "field 'iv2' and method 'second'");
    target.iv2 = Utils.castView(view, R.id.iv_2, "field 'iv2'", CustomTextView.class);
    iv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.second();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_3, "field 'iv3' and method 'third'");
    target.iv3 = Utils.castView(view, R.id.iv_3, "field 'iv3'", CustomTextView.class);
    iv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.third();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_4, "field 'iv4' and method 'fourth'");
    target.iv4 = Utils.castView(view, R.id.iv_4, "field 'iv4'", CustomTextView.class);
    iv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fourth();
      }
    });
    // txt_1 to txt_4 are bound the same way and call firstTxt through fourthTxt. The four iv views
    // and the four txt views therefore have separate handlers for the same position.
    view = Utils.findRequiredView(source, R.id.txt_1, "field 'txt_1' and method 'firstTxt'");
    target.txt_1 = Utils.castView(view, R.id.txt_1, "field 'txt_1'", CustomTextView.class);
    txt1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.firstTxt();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_2, "field 'txt_2' and method 'secondTxt'");
    target.txt_2 = Utils.castView(view, R.id.txt_2, "field 'txt_2'", CustomTextView.class);
    txt2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.secondTxt();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_3, "field 'txt_3' and method 'thirdTxt'");
    target.txt_3 = Utils.castView(view, R.id.txt_3, "field 'txt_3'", CustomTextView.class);
    txt3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.thirdTxt();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_4, "field 'txt_4' and method 'fourthTxt'");
    target.txt_4 = Utils.castView(view, R.id.txt_4, "field 'txt_4'", CustomTextView.class);
    txt4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fourthTxt();
      }
    });
    // The ll_1 to ll_4 and ll_bottom1 to ll_bottom4 containers are only typed and stored for the
    // activity's own use; no click handling is set on them here.
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll2'", LinearLayout.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll3'", LinearLayout.class);
    target.ll4 = Utils.findRequiredViewAsType(source, R.id.ll_4, "field 'll4'", LinearLayout.class);
    target.llBottom1 = Utils.findRequiredViewAsType(source, R.id.ll_bottom1, "field 'llBottom1'", LinearLayout.class);
    target.llBottom2 = Utils.findRequiredViewAsType(source, R.id.ll_bottom2, "field 'llBottom2'", LinearLayout.class);
    target.llBottom3 = Utils.findRequiredViewAsType(source, R.id.ll_bottom3, "field 'llBottom3'", LinearLayout.class);
    target.llBottom4 = Utils.findRequiredViewAsType(source, R.id.ll_bottom4, "field 'llBottom4'", LinearLayout.class);
    // btn_quick_save1 is stored without a listener, unlike btn_quick_save2 and btn_quick_save3.
    // Any click behaviour for it has to be attached by the activity itself.
    target.btn_quick_save1 = Utils.findRequiredViewAsType(source, R.id.btn_quick_save1, "field 'btn_quick_save1'", Button.class);
    // btn_s_and_n1, btn_s_and_n2 and btn_s_and_n3 call saveAndNext1, saveAndNext2 and saveAndNext3
    // respectively.
    view = Utils.findRequiredView(source, R.id.btn_s_and_n1, "field 'btn_s_and_n1' and method 'saveAndNext1'");
    target.btn_s_and_n1 = Utils.castView(view, R.id.btn_s_and_n1, "field 'btn_s_and_n1'", Button.class);
    btnSaveAndNext1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAndNext1();
      }
    });
    // A click on btn_quick_save2 calls previous2, and btn_quick_save3 below calls previous3. The
    // handler named in each doClick decides what runs, whatever the id is called.
    view = Utils.findRequiredView(source, R.id.btn_quick_save2, "field 'btn_quick_save2' and method 'previous2'");
    target.btn_quick_save2 = Utils.castView(view, R.id.btn_quick_save2, "field 'btn_quick_save2'", Button.class);
    btnQuickSave2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previous2();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_s_and_n2, "field 'btn_s_and_n2' and method 'saveAndNext2'");
    target.btn_s_and_n2 = Utils.castView(view, R.id.btn_s_and_n2, "field 'btn_s_and_n2'", Button.class);
    btnSaveAndNext2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAndNext2();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_quick_save3, "field 'btn_quick_save3' and method 'previous3'");
    target.btn_quick_save3 = Utils.castView(view, R.id.btn_quick_save3, "field 'btn_quick_save3'", Button.class);
    btnQuickSave3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previous3();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_s_and_n3, "field 'btn_s_and_n3' and method 'saveAndNext3'");
    target.btn_s_and_n3 = Utils.castView(view, R.id.btn_s_and_n3, "field 'btn_s_and_n3'", Button.class);
    btnSaveAndNext3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAndNext3();
      }
    });
    // btn_save3 is the only view in this class wired to saveLead.
    view = Utils.findRequiredView(source, R.id.btn_save3, "field 'btnSave3' and method 'saveLead'");
    target.btnSave3 = Utils.castView(view, R.id.btn_save3, "field 'btnSave3'", Button.class);
    btnSave3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveLead();
      }
    });
    // The call, meeting, email and message icons each call their own nextAction handler. They are
    // cast to ImageView, so binding throws if the layout declares any of them as a widget that is
    // not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'nextActionCall'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_meeting, "field 'ivMeeting' and method 'nextActionMeeting'");
    target.ivMeeting = Utils.castView(view, R.id.iv_meeting, "field 'ivMeeting'", ImageView.class);
    ivMeetingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionMeeting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_email, "field 'ivEmail' and method 'nextActionEmail'");
    target.ivEmail = Utils.castView(view, R.id.iv_email, "field 'ivEmail'", ImageView.class);
    ivEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'nextActionMessage'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    ivMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionMessage();
      }
    });
    // Hot, warm and cold are LinearLayouts used as click targets, calling hotLead, warmLead and
    // coldLead. The cast means each must stay a LinearLayout or a subclass in the layout.
    view = Utils.findRequiredView(source, R.id.btn_lead_hot, "field 'btnLeadHot' and method 'hotLead'");
    target.btnLeadHot = Utils.castView(view, R.id.btn_lead_hot, "field 'btnLeadHot'", LinearLayout.class);
    btnLeadHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotLead();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lead_warm, "field 'btnLeadWarm' and method 'warmLead'");
    target.btnLeadWarm = Utils.castView(view, R.id.btn_lead_warm, "field 'btnLeadWarm'", LinearLayout.class);
    btnLeadWarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.warmLead();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lead_cold, "field 'btnLeadCold' and method 'coldLead'");
    target.btnLeadCold = Utils.castView(view, R.id.btn_lead_cold, "field 'btnLeadCold'", LinearLayout.class);
    btnLeadColdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.coldLead();
      }
    });
    // From here to the customer selector, views are only stored. Several fields sit under ids with
    // different names: seekBar under seekBar1, container under ll_lead_product,
    // llAdditionalReminder under rlAdditionalReminder. Match a field to its layout view by the
    // R.id in its line, not by the field name.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'seekBar'", SeekBar.class);
    target.tBtnReminder = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_reminder, "field 'tBtnReminder'", Switch.class);
    target.rlReminderDate = Utils.findRequiredViewAsType(source, R.id.rl_lead_date, "field 'rlReminderDate'", LinearLayout.class);
    target.rlReminderTime = Utils.findRequiredViewAsType(source, R.id.rl_lead_time, "field 'rlReminderTime'", LinearLayout.class);
    target.spinAddress = Utils.findRequiredViewAsType(source, R.id.spin_cust_address, "field 'spinAddress'", Spinner.class);
    target.spinContact = Utils.findRequiredViewAsType(source, R.id.spin_select_contact, "field 'spinContact'", Spinner.class);
    target.spinLeadSource = Utils.findRequiredViewAsType(source, R.id.spin_lead_source, "field 'spinLeadSource'", Spinner.class);
    target.txtSelectUser = Utils.findRequiredViewAsType(source, R.id.txt_select_user, "field 'txtSelectUser'", CustomTextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // txtAssignee and txtCustomerSelect are cast to AutoCompleteTextView while txtSelectUser is a
    // CustomTextView. Each cast class must match what the layout declares, or binding throws.
    target.txtAssignee = Utils.findRequiredViewAsType(source, R.id.tv_assignee, "field 'txtAssignee'", AutoCompleteTextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.ll_lead_product, "field 'container'", LinearLayout.class);
    target.tBtnAskedProposal = Utils.findRequiredViewAsType(source, R.id.tbtn_asked_proposal, "field 'tBtnAskedProposal'", Switch.class);
    target.tBtnProposalSubmitted = Utils.findRequiredViewAsType(source, R.id.tbtn_proposal_submit, "field 'tBtnProposalSubmitted'", Switch.class);
    target.eTxtActionDate = Utils.findRequiredViewAsType(source, R.id.etxt_next_action_date, "field 'eTxtActionDate'", EditText.class);
    target.eTxtActionTime = Utils.findRequiredViewAsType(source, R.id.etxt_next_action_time, "field 'eTxtActionTime'", EditText.class);
    target.txtProInterest = Utils.findRequiredViewAsType(source, R.id.txt_product_interested, "field 'txtProInterest'", CustomTextView.class);
    target.eTxtRemarks = Utils.findRequiredViewAsType(source, R.id.etxt_lead_remark, "field 'eTxtRemarks'", EditText.class);
    target.eTxtResponse = Utils.findRequiredViewAsType(source, R.id.etxt_lead_response, "field 'eTxtResponse'", EditText.class);
    target.txt_action_needed_to_close_order = Utils.findRequiredViewAsType(source, R.id.txt_action_needed_to_close_order, "field 'txt_action_needed_to_close_order'", CustomTextView.class);
    target.eTxtOrderExpDate = Utils.findRequiredViewAsType(source, R.id.etxt_order_exp_date, "field 'eTxtOrderExpDate'", EditText.class);
    target.eTxtReminderDate = Utils.findRequiredViewAsType(source, R.id.etxt_reminder_date, "field 'eTxtReminderDate'", EditText.class);
    target.eTxtReminderTime = Utils.findRequiredViewAsType(source, R.id.etxt_reminder_time, "field 'eTxtReminderTime'", EditText.class);
    target.txtCustomerSelect = Utils.findRequiredViewAsType(source, R.id.txt_cust_select, "field 'txtCustomerSelect'", AutoCompleteTextView.class);
    target.tvNoContact = Utils.findRequiredViewAsType(source, R.id.tv_no_contact, "field 'tvNoContact'", CustomTextView.class);
    // txtEditCustomer is both stored on the activity and wired to editCustomer.
    view = Utils.findRequiredView(source, R.id.txtEditCustomer, "field 'txtEditCustomer' and method 'editCustomer'");
    target.txtEditCustomer = Utils.castView(view, R.id.txtEditCustomer, "field 'txtEditCustomer'", CustomTextView.class);
    txtEditCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCustomer();
      }
    });
    // First influencer block: a container, an add link calling addInfluencer, a spinner, a
    // selection text, an edit link calling editInfluencer, an address spinner, and online and
    // offline containers with an autocomplete field.
    target.llInfluencer = Utils.findRequiredViewAsType(source, R.id.ll_influencer, "field 'llInfluencer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_add_influencer, "field 'txtAddInfluencer' and method 'addInfluencer'");
    target.txtAddInfluencer = Utils.castView(view, R.id.txt_add_influencer, "field 'txtAddInfluencer'", CustomTextView.class);
    txtAddInfluencerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addInfluencer();
      }
    });
    target.spinInfluencer = Utils.findRequiredViewAsType(source, R.id.spin_select_influencer, "field 'spinInfluencer'", Spinner.class);
    target.txtInfluencerSelect = Utils.findRequiredViewAsType(source, R.id.txt_influencer_select, "field 'txtInfluencerSelect'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.txtEditInfluencer, "field 'txtEditInfluencer' and method 'editInfluencer'");
    target.txtEditInfluencer = Utils.castView(view, R.id.txtEditInfluencer, "field 'txtEditInfluencer'", CustomTextView.class);
    txtEditInfluencerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editInfluencer();
      }
    });
    target.spinInfluencerAddress = Utils.findRequiredViewAsType(source, R.id.spin_influencer_address, "field 'spinInfluencerAddress'", Spinner.class);
    target.llInfluencerOnline = Utils.findRequiredViewAsType(source, R.id.llInfluencerOnline, "field 'llInfluencerOnline'", LinearLayout.class);
    target.llInfluencerOffline = Utils.findRequiredViewAsType(source, R.id.llInfluencerOffline, "field 'llInfluencerOffline'", LinearLayout.class);
    target.txtInfluencerSelectOnline = Utils.findRequiredViewAsType(source, R.id.txtInfluencerSelectOnline, "field 'txtInfluencerSelectOnline'", AutoCompleteTextView.class);
    // None of the lead stage switches, their rows or their labels gets a listener here. Any
    // reaction to toggling a switch must be attached by the activity itself.
    target.tBtnLeadQualified = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_qualified, "field 'tBtnLeadQualified'", Switch.class);
    target.tbtnTrialDone = Utils.findRequiredViewAsType(source, R.id.tbtn_trial_done, "field 'tbtnTrialDone'", Switch.class);
    target.tbtnNegotiation = Utils.findRequiredViewAsType(source, R.id.tbtn_negotiation, "field 'tbtnNegotiation'", Switch.class);
    target.tbtn_lead_stage_5 = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_stage_5, "field 'tbtn_lead_stage_5'", Switch.class);
    target.tbtn_lead_stage_6 = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_stage_6, "field 'tbtn_lead_stage_6'", Switch.class);
    target.rlLeadQualified = Utils.findRequiredViewAsType(source, R.id.rlLeadQualified, "field 'rlLeadQualified'", RelativeLayout.class);
    target.rlTrialDone = Utils.findRequiredViewAsType(source, R.id.rlTrialDone, "field 'rlTrialDone'", RelativeLayout.class);
    target.rlAskedProposal = Utils.findRequiredViewAsType(source, R.id.rlAskedProposal, "field 'rlAskedProposal'", RelativeLayout.class);
    target.rlNegotiation = Utils.findRequiredViewAsType(source, R.id.rlNegotiation, "field 'rlNegotiation'", RelativeLayout.class);
    target.llAdditionalReminder = Utils.findRequiredViewAsType(source, R.id.rlAdditionalReminder, "field 'llAdditionalReminder'", LinearLayout.class);
    target.rlLeadStage5 = Utils.findRequiredViewAsType(source, R.id.rlLeadStage5, "field 'rlLeadStage5'", RelativeLayout.class);
    target.rlLeadStage6 = Utils.findRequiredViewAsType(source, R.id.rlLeadStage6, "field 'rlLeadStage6'", RelativeLayout.class);
    target.txt_lead_qualified = Utils.findRequiredViewAsType(source, R.id.txt_lead_qualified, "field 'txt_lead_qualified'", CustomTextView.class);
    target.txt_trial_done = Utils.findRequiredViewAsType(source, R.id.txt_trial_done, "field 'txt_trial_done'", CustomTextView.class);
    target.txt_asked_proposal = Utils.findRequiredViewAsType(source, R.id.txt_asked_proposal, "field 'txt_asked_proposal'", CustomTextView.class);
    target.txt_negotiation = Utils.findRequiredViewAsType(source, R.id.txt_negotiation, "field 'txt_negotiation'", CustomTextView.class);
    target.txt_lead_stage_5 = Utils.findRequiredViewAsType(source, R.id.txt_lead_stage_5, "field 'txt_lead_stage_5'", CustomTextView.class);
    target.txt_lead_stage_6 = Utils.findRequiredViewAsType(source, R.id.txt_lead_stage_6, "field 'txt_lead_stage_6'", CustomTextView.class);
    target.txt_additional_reminder = Utils.findRequiredViewAsType(source, R.id.txt_additional_reminder, "field 'txt_additional_reminder'", CustomTextView.class);
    target.txt_chance_of_getting_order = Utils.findRequiredViewAsType(source, R.id.txt_chance_of_getting_order, "field 'txt_chance_of_getting_order'", CustomTextView.class);
    // rl_progress is stored only; nothing in this class changes its visibility.
    target.rl_progress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rl_progress'", RelativeLayout.class);
    // Besides the four next-action icons, imgSearchCustomer is the only ImageView given a click
    // handler here; it calls searchCustClick.
    view = Utils.findRequiredView(source, R.id.imgSearchCustomer, "field 'imgSearchCustomer' and method 'searchCustClick'");
    target.imgSearchCustomer = Utils.castView(view, R.id.imgSearchCustomer, "field 'imgSearchCustomer'", ImageView.class);
    imgSearchCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCustClick();
      }
    });
    // Second influencer block, bound in the same order as the first and calling addInfluencer2 and
    // editInfluencer2. Its fields are distinct, so code handling one block never sees the other
    // block's views.
    target.llInfluencer2 = Utils.findRequiredViewAsType(source, R.id.ll_influencer2, "field 'llInfluencer2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_add_influencer2, "field 'txtAddInfluencer2' and method 'addInfluencer2'");
    target.txtAddInfluencer2 = Utils.castView(view, R.id.txt_add_influencer2, "field 'txtAddInfluencer2'", CustomTextView.class);
    txtAddInfluencer2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addInfluencer2();
      }
    });
    target.spinInfluencer2 = Utils.findRequiredViewAsType(source, R.id.spin_select_influencer2, "field 'spinInfluencer2'", Spinner.class);
    target.txtInfluencerSelect2 = Utils.findRequiredViewAsType(source, R.id.txt_influencer_select2, "field 'txtInfluencerSelect2'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.txtEditInfluencer2, "field 'txtEditInfluencer2' and method 'editInfluencer2'");
    target.txtEditInfluencer2 = Utils.castView(view, R.id.txtEditInfluencer2, "field 'txtEditInfluencer2'", CustomTextView.class);
    txtEditInfluencer2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editInfluencer2();
      }
    });
    target.spinInfluencerAddress2 = Utils.findRequiredViewAsType(source, R.id.spin_influencer_address2, "field 'spinInfluencerAddress2'", Spinner.class);
    target.llInfluencerOnline2 = Utils.findRequiredViewAsType(source, R.id.llInfluencerOnline2, "field 'llInfluencerOnline2'", LinearLayout.class);
    target.llInfluencerOffline2 = Utils.findRequiredViewAsType(source, R.id.llInfluencerOffline2, "field 'llInfluencerOffline2'", LinearLayout.class);
    target.txtInfluencerSelectOnline2 = Utils.findRequiredViewAsType(source, R.id.txtInfluencerSelectOnline2, "field 'txtInfluencerSelectOnline2'", AutoCompleteTextView.class);
    // The last three bindings register a click method only. No activity field receives the view,
    // which is why the description mentions just the method and why the private reference is the
    // only way unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.txt_add_customer, "method 'addCustomer'");
    txtAddCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCustomer();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_add_contact, "method 'addContact'");
    txtAddContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addContact();
      }
    });
    // btn_quick_save4 calls previous4 but, unlike btn_quick_save1 to btn_quick_save3, is not
    // stored on the activity as a field.
    view = Utils.findRequiredView(source, R.id.btn_quick_save4, "method 'previous4'");
    btnQuickSave4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previous4();
      }
    });
  }

  /**
   * Reverses the constructor: afterwards every activity field set by this class is null and no
   * bound view calls back into the activity.
   */
  @Override
  public void unbind() {
    AddEditLeadActivity target = this.target;
    // A second call fails here with IllegalStateException instead of dereferencing the view
    // references below, which the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, which is what makes the check above fail on any later call.
    this.target = null;

    // Once this block runs, activity code still reading these fields gets null. Work that can
    // outlive the binding, such as a late callback, must check for null before touching a view.
    target.rl_type = null;
    target.rl_details = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.txt_1 = null;
    target.txt_2 = null;
    target.txt_3 = null;
    target.txt_4 = null;
    target.ll1 = null;
    target.ll2 = null;
    target.ll3 = null;
    target.ll4 = null;
    target.llBottom1 = null;
    target.llBottom2 = null;
    target.llBottom3 = null;
    target.llBottom4 = null;
    target.btn_quick_save1 = null;
    target.btn_s_and_n1 = null;
    target.btn_quick_save2 = null;
    target.btn_s_and_n2 = null;
    target.btn_quick_save3 = null;
    target.btn_s_and_n3 = null;
    target.btnSave3 = null;
    target.ivCall = null;
    target.ivMeeting = null;
    target.ivEmail = null;
    target.ivMessage = null;
    target.btnLeadHot = null;
    target.btnLeadWarm = null;
    target.btnLeadCold = null;
    target.seekBar = null;
    target.tBtnReminder = null;
    target.rlReminderDate = null;
    target.rlReminderTime = null;
    target.spinAddress = null;
    target.spinContact = null;
    target.spinLeadSource = null;
    target.txtSelectUser = null;
    target.scrollView = null;
    target.txtAssignee = null;
    target.container = null;
    target.tBtnAskedProposal = null;
    target.tBtnProposalSubmitted = null;
    target.eTxtActionDate = null;
    target.eTxtActionTime = null;
    target.txtProInterest = null;
    target.eTxtRemarks = null;
    target.eTxtResponse = null;
    target.txt_action_needed_to_close_order = null;
    target.eTxtOrderExpDate = null;
    target.eTxtReminderDate = null;
    target.eTxtReminderTime = null;
    target.txtCustomerSelect = null;
    target.tvNoContact = null;
    target.txtEditCustomer = null;
    target.llInfluencer = null;
    target.txtAddInfluencer = null;
    target.spinInfluencer = null;
    target.txtInfluencerSelect = null;
    target.txtEditInfluencer = null;
    target.spinInfluencerAddress = null;
    target.llInfluencerOnline = null;
    target.llInfluencerOffline = null;
    target.txtInfluencerSelectOnline = null;
    target.tBtnLeadQualified = null;
    target.tbtnTrialDone = null;
    target.tbtnNegotiation = null;
    target.tbtn_lead_stage_5 = null;
    target.tbtn_lead_stage_6 = null;
    target.rlLeadQualified = null;
    target.rlTrialDone = null;
    target.rlAskedProposal = null;
    target.rlNegotiation = null;
    target.llAdditionalReminder = null;
    target.rlLeadStage5 = null;
    target.rlLeadStage6 = null;
    target.txt_lead_qualified = null;
    target.txt_trial_done = null;
    target.txt_asked_proposal = null;
    target.txt_negotiation = null;
    target.txt_lead_stage_5 = null;
    target.txt_lead_stage_6 = null;
    target.txt_additional_reminder = null;
    target.txt_chance_of_getting_order = null;
    target.rl_progress = null;
    target.imgSearchCustomer = null;
    target.llInfluencer2 = null;
    target.txtAddInfluencer2 = null;
    target.spinInfluencer2 = null;
    target.txtInfluencerSelect2 = null;
    target.txtEditInfluencer2 = null;
    target.spinInfluencerAddress2 = null;
    target.llInfluencerOnline2 = null;
    target.llInfluencerOffline2 = null;
    target.txtInfluencerSelectOnline2 = null;

    // Each listener holds the activity, so removing it drops that reference as well as stopping
    // further clicks. The private field is then nulled so this object keeps no view reachable.
    iv1View.setOnClickListener(null);
    iv1View = null;
    iv2View.setOnClickListener(null);
    iv2View = null;
    iv3View.setOnClickListener(null);
    iv3View = null;
    iv4View.setOnClickListener(null);
    iv4View = null;
    txt1View.setOnClickListener(null);
    txt1View = null;
    txt2View.setOnClickListener(null);
    txt2View = null;
    txt3View.setOnClickListener(null);
    txt3View = null;
    txt4View.setOnClickListener(null);
    txt4View = null;
    btnSaveAndNext1View.setOnClickListener(null);
    btnSaveAndNext1View = null;
    btnQuickSave2View.setOnClickListener(null);
    btnQuickSave2View = null;
    btnSaveAndNext2View.setOnClickListener(null);
    btnSaveAndNext2View = null;
    btnQuickSave3View.setOnClickListener(null);
    btnQuickSave3View = null;
    btnSaveAndNext3View.setOnClickListener(null);
    btnSaveAndNext3View = null;
    btnSave3View.setOnClickListener(null);
    btnSave3View = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    ivMeetingView.setOnClickListener(null);
    ivMeetingView = null;
    ivEmailView.setOnClickListener(null);
    ivEmailView = null;
    ivMessageView.setOnClickListener(null);
    ivMessageView = null;
    btnLeadHotView.setOnClickListener(null);
    btnLeadHotView = null;
    btnLeadWarmView.setOnClickListener(null);
    btnLeadWarmView = null;
    btnLeadColdView.setOnClickListener(null);
    btnLeadColdView = null;
    txtEditCustomerView.setOnClickListener(null);
    txtEditCustomerView = null;
    txtAddInfluencerView.setOnClickListener(null);
    txtAddInfluencerView = null;
    txtEditInfluencerView.setOnClickListener(null);
    txtEditInfluencerView = null;
    imgSearchCustomerView.setOnClickListener(null);
    imgSearchCustomerView = null;
    txtAddInfluencer2View.setOnClickListener(null);
    txtAddInfluencer2View = null;
    txtEditInfluencer2View.setOnClickListener(null);
    txtEditInfluencer2View = null;
    txtAddCustomerView.setOnClickListener(null);
    txtAddCustomerView = null;
    txtAddContactView.setOnClickListener(null);
    txtAddContactView = null;
    btnQuickSave4View.setOnClickListener(null);
    btnQuickSave4View = null;
  }
}
