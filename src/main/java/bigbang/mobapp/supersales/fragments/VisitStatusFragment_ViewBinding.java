/*
 * Connects VisitStatusFragment's view fields to the views of its inflated layout. It sends
 * thirteen clickable views to fragment methods: four interaction icons, four next-action icons,
 * add contact, the two "show other" texts, show previous, and add picture. The constructor
 * performs every lookup in the order written and stops at the first missing or mistyped id. unbind
 * clears fields first and listeners second. It must be called once, after a constructor that
 * completed.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VisitStatusFragment_ViewBinding implements Unbinder {
  private VisitStatusFragment target;

  /**
   * Each clickable view is kept in its own field, because unbind must detach the listener after
   * the fragment's fields are already null.
   */
  private View viewIvCallLUS;

  private View viewIvMeetingLUS;

  private View viewIvEmailLUS;

  private View viewIvMessageLUS;

  private View viewIvCall;

  private View viewIvMeeting;

  private View viewIvEmail;

  private View viewIvMessage;

  private View viewTvAddContact;

  private View viewTxtShowOther1;

  private View viewTxtShowOther2;

  private View viewTxtShowPrevious;

  private View viewTxtAddPicture;

  public VisitStatusFragment_ViewBinding(final VisitStatusFragment target, View source) {
    this.target = target;

    // view is a reused scratch variable. Each clickable block looks it up, casts it into the
    // fragment field, saves it, and attaches a listener before the next lookup overwrites it.
    View view;
    // findRequiredView is used here instead of findRequiredViewAsType because one lookup serves
    // both the field and the click method. castView then checks the type. The description string
    // names both, so an exception message points at the failing binding.
    view = Utils.findRequiredView(source, R.id.iv_call_lus, "field 'ivCallLUS' and method 'interactionCall'");
    target.ivCallLUS = Utils.castView(view, R.id.iv_call_lus, "field 'ivCallLUS'", ImageView.class);
    viewIvCallLUS = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the main thread re-enables
    // its shared flag, across all such listeners. A quick double tap therefore calls
    // interactionCall only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interactionCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_meeting_lus, "field 'ivMeetingLUS' and method 'interactionMeeting'");
    target.ivMeetingLUS = Utils.castView(view, R.id.iv_meeting_lus, "field 'ivMeetingLUS'", ImageView.class);
    viewIvMeetingLUS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interactionMeeting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_email_lus, "field 'ivEmailLUS' and method 'interactionEmail'");
    target.ivEmailLUS = Utils.castView(view, R.id.iv_email_lus, "field 'ivEmailLUS'", ImageView.class);
    viewIvEmailLUS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interactionEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message_lus, "field 'ivMessageLUS' and method 'interactionMessage'");
    target.ivMessageLUS = Utils.castView(view, R.id.iv_message_lus, "field 'ivMessageLUS'", ImageView.class);
    viewIvMessageLUS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.interactionMessage();
      }
    });
    // The next-action icons follow and go to the nextAction methods. These are separate from the
    // interaction handlers bound above, even though both rows cover call, meeting, email and
    // message.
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
    // etContactName has no click method, so it is looked up and cast in one call and needs no
    // saved view field.
    target.etContactName = Utils.findRequiredViewAsType(source, R.id.etxt_contact, "field 'etContactName'", EditText.class);
    // tvAddContact is declared as CustomTextView, and castView throws if the layout holds a view
    // of another type.
    view = Utils.findRequiredView(source, R.id.txt_add_contact, "field 'tvAddContact' and method 'addContact'");
    target.tvAddContact = Utils.castView(view, R.id.txt_add_contact, "field 'tvAddContact'", CustomTextView.class);
    viewTvAddContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addContact();
      }
    });
    target.spinContact = Utils.findRequiredViewAsType(source, R.id.spin_interacted_contact, "field 'spinContact'", Spinner.class);
    // viewContact is bound as a plain View, so no type check happens for it.
    target.viewContact = Utils.findRequiredView(source, R.id.viewContact, "field 'viewContact'");
    target.eTxtInteractionDate = Utils.findRequiredViewAsType(source, R.id.etxt_visit_update_date, "field 'eTxtInteractionDate'", EditText.class);
    target.eTxtInteractionTime = Utils.findRequiredViewAsType(source, R.id.etxt_visit_update_time, "field 'eTxtInteractionTime'", EditText.class);
    target.txtSpinOutcome = Utils.findRequiredViewAsType(source, R.id.txtSpinOutcome, "field 'txtSpinOutcome'", CustomTextView.class);
    // tBtnAction is a Switch. No listener is set on it here, so the fragment must react to toggles
    // itself.
    target.tBtnAction = Utils.findRequiredViewAsType(source, R.id.tbtn_visit_action, "field 'tBtnAction'", Switch.class);
    target.llNextAction = Utils.findRequiredViewAsType(source, R.id.ll_next_action, "field 'llNextAction'", LinearLayout.class);
    target.eTxtActionDate = Utils.findRequiredViewAsType(source, R.id.etxt_next_action_date, "field 'eTxtActionDate'", EditText.class);
    target.eTxtActionTime = Utils.findRequiredViewAsType(source, R.id.etxt_next_action_time, "field 'eTxtActionTime'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etxt_visit_update_description, "field 'etDescription'", EditText.class);
    target.rlOrderExpectedDate = Utils.findRequiredViewAsType(source, R.id.rl_order_expected_date, "field 'rlOrderExpectedDate'", RelativeLayout.class);
    target.eTxtOrderExpDate = Utils.findRequiredViewAsType(source, R.id.etxt_order_exp_date, "field 'eTxtOrderExpDate'", EditText.class);
    target.imgOrderDate = Utils.findRequiredViewAsType(source, R.id.imgbtn_order_date, "field 'imgOrderDate'", ImageButton.class);
    target.etOrderValue = Utils.findRequiredViewAsType(source, R.id.et_order_value, "field 'etOrderValue'", EditText.class);
    target.tv_contact_title = Utils.findRequiredViewAsType(source, R.id.tv_contact_title, "field 'tv_contact_title'", CustomTextView.class);
    // The three "show" texts, other 1, other 2 and previous, each go to their own fragment method.
    view = Utils.findRequiredView(source, R.id.txtShowOther1, "field 'txtShowOther1' and method 'showOther1'");
    target.txtShowOther1 = Utils.castView(view, R.id.txtShowOther1, "field 'txtShowOther1'", CustomTextView.class);
    viewTxtShowOther1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOther1();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtShowOther2, "field 'txtShowOther2' and method 'showOther2'");
    target.txtShowOther2 = Utils.castView(view, R.id.txtShowOther2, "field 'txtShowOther2'", CustomTextView.class);
    viewTxtShowOther2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOther2();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtShowPrevious, "field 'txtShowPrevious' and method 'showPrevious'");
    target.txtShowPrevious = Utils.castView(view, R.id.txtShowPrevious, "field 'txtShowPrevious'", CustomTextView.class);
    viewTxtShowPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrevious();
      }
    });
    // The description strings use field names exactly as declared, underscores included, so error
    // messages match the fragment's code.
    view = Utils.findRequiredView(source, R.id.txt_add_picture, "field 'txt_add_picture' and method 'addPictureClick'");
    target.txt_add_picture = Utils.castView(view, R.id.txt_add_picture, "field 'txt_add_picture'", CustomTextView.class);
    viewTxtAddPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPictureClick();
      }
    });
    // The save button is bound without a click method, so any listener on it must be set by the
    // fragment.
    target.btn_visit_update_save = Utils.findRequiredViewAsType(source, R.id.btn_visit_update_save, "field 'btn_visit_update_save'", Button.class);
    target.llInteractionType = Utils.findRequiredViewAsType(source, R.id.llInteractionType, "field 'llInteractionType'", LinearLayout.class);
    target.txtInteractionType = Utils.findRequiredViewAsType(source, R.id.txtInteractionType, "field 'txtInteractionType'", CustomTextView.class);
    target.llInteractionDate = Utils.findRequiredViewAsType(source, R.id.llInteractionDate, "field 'llInteractionDate'", LinearLayout.class);
    target.llInteractionDateHeading = Utils.findRequiredViewAsType(source, R.id.llInteractionDateHeading, "field 'llInteractionDateHeading'", LinearLayout.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.llContact, "field 'llContact'", LinearLayout.class);
    // This is the last lookup. If any earlier one threw, the fragment keeps the fields set so far,
    // the rest stay null, and no Unbinder is returned.
    target.imgViewDisable = Utils.findRequiredViewAsType(source, R.id.imgViewDisable, "field 'imgViewDisable'", ImageView.class);
  }

  @Override
  public void unbind() {
    // target is read into a local and the field cleared before anything else, so a repeated unbind
    // fails at the null check.
    VisitStatusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 36 fields the constructor set, so the fragment keeps no references into the
    // released view hierarchy.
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
    target.viewContact = null;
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
    target.tv_contact_title = null;
    target.txtShowOther1 = null;
    target.txtShowOther2 = null;
    target.txtShowPrevious = null;
    target.txt_add_picture = null;
    target.btn_visit_update_save = null;
    target.llInteractionType = null;
    target.txtInteractionType = null;
    target.llInteractionDate = null;
    target.llInteractionDateHeading = null;
    target.llContact = null;
    target.imgViewDisable = null;

    // Listeners are removed through the saved views, because the fragment fields are already null.
    // This drops the anonymous listeners, each of which holds the fragment.
    viewIvCallLUS.setOnClickListener(null);
    viewIvCallLUS = null;
    viewIvMeetingLUS.setOnClickListener(null);
    viewIvMeetingLUS = null;
    viewIvEmailLUS.setOnClickListener(null);
    viewIvEmailLUS = null;
    viewIvMessageLUS.setOnClickListener(null);
    viewIvMessageLUS = null;
    viewIvCall.setOnClickListener(null);
    viewIvCall = null;
    viewIvMeeting.setOnClickListener(null);
    viewIvMeeting = null;
    viewIvEmail.setOnClickListener(null);
    viewIvEmail = null;
    viewIvMessage.setOnClickListener(null);
    viewIvMessage = null;
    viewTvAddContact.setOnClickListener(null);
    viewTvAddContact = null;
    viewTxtShowOther1.setOnClickListener(null);
    viewTxtShowOther1 = null;
    viewTxtShowOther2.setOnClickListener(null);
    viewTxtShowOther2 = null;
    viewTxtShowPrevious.setOnClickListener(null);
    viewTxtShowPrevious = null;
    viewTxtAddPicture.setOnClickListener(null);
    viewTxtAddPicture = null;
  }
}
