/*
 * Connects VisitStatusActivity's view fields to the views of a layout and routes clicks on nine of
 * them to activity methods. The constructor looks up each id under a root view, casts it to the
 * field's widget type and stores it on the target. For clickable views it also keeps the view in a
 * private field and installs a debouncing listener that calls the matching method, such as
 * interactionCall or nextActionEmail. unbind reverses this: it clears the target's fields and
 * detaches every listener, and it may be called only once per binding.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VisitStatusActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. It is null after unbind, which is how a second unbind is detected.
   */
  private VisitStatusActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners. The target's fields are
   * not enough, because unbind nulls those first.
   */
  private View viewIvCallLus;

  private View viewIvMeetingLus;

  private View viewIvEmailLus;

  private View viewIvMessageLus;

  private View viewIvCall;

  private View viewIvMeeting;

  private View viewIvEmail;

  private View viewIvMessage;

  private View viewTxtAddContact;

  public VisitStatusActivity_ViewBinding(VisitStatusActivity target) {
    // Uses the window's decor view as the root, so ids are searched in the activity's whole view
    // tree. This must run after the content view is set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public VisitStatusActivity_ViewBinding(final VisitStatusActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this field and method if the id is
    // absent, so every listed id must exist in the layout.
    view = Utils.findRequiredView(source, R.id.iv_call_lus, "field 'ivCallLUS' and method 'interactionCall'");
    // castView checks that the found view is an ImageView and fails with the field description if
    // it is not.
    target.ivCallLUS = Utils.castView(view, R.id.iv_call_lus, "field 'ivCallLUS'", ImageView.class);
    viewIvCallLus = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by posting to the main thread. A second tap on any bound view before that post runs is
    // therefore dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interactionCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_meeting_lus, "field 'ivMeetingLUS' and method 'interactionMeeting'");
    target.ivMeetingLUS = Utils.castView(view, R.id.iv_meeting_lus, "field 'ivMeetingLUS'", ImageView.class);
    viewIvMeetingLus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interactionMeeting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_email_lus, "field 'ivEmailLUS' and method 'interactionEmail'");
    target.ivEmailLUS = Utils.castView(view, R.id.iv_email_lus, "field 'ivEmailLUS'", ImageView.class);
    viewIvEmailLus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interactionEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message_lus, "field 'ivMessageLUS' and method 'interactionMessage'");
    target.ivMessageLUS = Utils.castView(view, R.id.iv_message_lus, "field 'ivMessageLUS'", ImageView.class);
    viewIvMessageLus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interactionMessage();
      }
    });
    // These four views bind to the nextAction methods, separate from the interaction methods wired
    // above to the _lus views.
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'nextActionCall'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    viewIvCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_meeting, "field 'ivMeeting' and method 'nextActionMeeting'");
    target.ivMeeting = Utils.castView(view, R.id.iv_meeting, "field 'ivMeeting'", ImageView.class);
    viewIvMeeting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionMeeting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_email, "field 'ivEmail' and method 'nextActionEmail'");
    target.ivEmail = Utils.castView(view, R.id.iv_email, "field 'ivEmail'", ImageView.class);
    viewIvEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'nextActionMessage'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    viewIvMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextActionMessage();
      }
    });
    // findRequiredViewAsType does the lookup and cast in one step for views with no click handler.
    // Such views are not kept privately, because unbind has no listener to remove from them.
    target.etContactName = Utils.findRequiredViewAsType(source, R.id.etxt_contact, "field 'etContactName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_add_contact, "field 'tvAddContact' and method 'addContact'");
    target.tvAddContact = Utils.castView(view, R.id.txt_add_contact, "field 'tvAddContact'", TextView.class);
    viewTxtAddContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addContact();
      }
    });
    target.spinContact = Utils.findRequiredViewAsType(source, R.id.spin_interacted_contact, "field 'spinContact'", Spinner.class);
    target.eTxtInteractionDate = Utils.findRequiredViewAsType(source, R.id.etxt_visit_update_date, "field 'eTxtInteractionDate'", EditText.class);
    target.eTxtInteractionTime = Utils.findRequiredViewAsType(source, R.id.etxt_visit_update_time, "field 'eTxtInteractionTime'", EditText.class);
    target.txtSpinOutcome = Utils.findRequiredViewAsType(source, R.id.txtSpinOutcome, "field 'txtSpinOutcome'", TextView.class);
    target.tBtnAction = Utils.findRequiredViewAsType(source, R.id.tbtn_visit_action, "field 'tBtnAction'", Switch.class);
    target.llNextAction = Utils.findRequiredViewAsType(source, R.id.ll_next_action, "field 'llNextAction'", LinearLayout.class);
    target.eTxtActionDate = Utils.findRequiredViewAsType(source, R.id.etxt_next_action_date, "field 'eTxtActionDate'", EditText.class);
    target.eTxtActionTime = Utils.findRequiredViewAsType(source, R.id.etxt_next_action_time, "field 'eTxtActionTime'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etxt_visit_update_description, "field 'etDescription'", EditText.class);
    target.rlOrderExpectedDate = Utils.findRequiredViewAsType(source, R.id.rl_order_expected_date, "field 'rlOrderExpectedDate'", RelativeLayout.class);
    target.eTxtOrderExpDate = Utils.findRequiredViewAsType(source, R.id.etxt_order_exp_date, "field 'eTxtOrderExpDate'", EditText.class);
    target.imgOrderDate = Utils.findRequiredViewAsType(source, R.id.imgbtn_order_date, "field 'imgOrderDate'", ImageButton.class);
    target.etOrderValue = Utils.findRequiredViewAsType(source, R.id.et_order_value, "field 'etOrderValue'", EditText.class);
    // The save button gets no click handler here; it is only assigned to the target field.
    target.btn_visit_update_save = Utils.findRequiredViewAsType(source, R.id.btn_visit_update_save, "field 'btn_visit_update_save'", Button.class);
  }

  @Override
  public void unbind() {
    VisitStatusActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops holding the activity at the start of unbind.
    this.target = null;

    // Nulls every bound field so the activity does not keep views from its layout after unbinding.
    target.ivCallLUS = null;
    target.ivMeetingLUS = null;
    target.ivEmailLUS = null;
    target.ivMessageLUS = null;
    target.ivCall = null;
    target.ivMeeting = null;
    target.ivEmail = null;
    target.ivMessage = null;
    target.etContactName = null;
    target.tvAddContact = null;
    target.spinContact = null;
    target.eTxtInteractionDate = null;
    target.eTxtInteractionTime = null;
    target.txtSpinOutcome = null;
    target.tBtnAction = null;
    target.llNextAction = null;
    target.eTxtActionDate = null;
    target.eTxtActionTime = null;
    target.etDescription = null;
    target.rlOrderExpectedDate = null;
    target.eTxtOrderExpDate = null;
    target.imgOrderDate = null;
    target.etOrderValue = null;
    target.btn_visit_update_save = null;

    // Listeners are detached through the private copies, because the target's fields were already
    // nulled above. This also drops the listeners' references to the target.
    viewIvCallLus.setOnClickListener(null);
    viewIvCallLus = null;
    viewIvMeetingLus.setOnClickListener(null);
    viewIvMeetingLus = null;
    viewIvEmailLus.setOnClickListener(null);
    viewIvEmailLus = null;
    viewIvMessageLus.setOnClickListener(null);
    viewIvMessageLus = null;
    viewIvCall.setOnClickListener(null);
    viewIvCall = null;
    viewIvMeeting.setOnClickListener(null);
    viewIvMeeting = null;
    viewIvEmail.setOnClickListener(null);
    viewIvEmail = null;
    viewIvMessage.setOnClickListener(null);
    viewIvMessage = null;
    viewTxtAddContact.setOnClickListener(null);
    viewTxtAddContact = null;
  }
}
