/*
 * Connects AddTravelClaimActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields and attaches click listeners that call the activity's
 * handler methods; unbind later reverses this. The binding keeps its own reference to the activity
 * and to every view that got a listener, so unbind can detach those listeners even from the accept
 * and reject buttons, which have no activity field. Construction must happen after the layout is
 * in place, and unbind may run only once; a second call throws IllegalStateException.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddTravelClaimActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; a null value here is how unbind
   * detects that the bindings were already cleared.
   */
  private AddTravelClaimActivity target;

  /**
   * Views that received a click listener in the constructor, kept so unbind can detach each
   * listener; a view bound only as a field gets no entry here, and unbind does not touch its
   * listener.
   */
  private View btnSaveView;
  private View imgbtnAttachDeleteView;
  private View imgbtnAttachDelete2View;
  private View imgbtnAttachDelete4View;
  private View imgbtnAttachDelete5View;
  private View txtAttachmentView;
  private View btnAcceptView;
  private View btnRejectView;

  /**
   * Binds against the window's decor view, so lookups search whatever content view the activity
   * has set; if no content view is set yet, the first required lookup fails and throws.
   */
  public AddTravelClaimActivity_ViewBinding(AddTravelClaimActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType or findRequiredView call throws IllegalStateException when the id
   * is not found under source or the view is not of the requested class, using the quoted string
   * to name the field or method in the message, so a missing or retyped layout view fails here at
   * binding time instead of surfacing later as a null field.
   */
  public AddTravelClaimActivity_ViewBinding(final AddTravelClaimActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a typed field and a listener, or only a listener.
    View view;
    target.spin_from_date = Utils.findRequiredViewAsType(source, R.id.spin_from_date, "field 'spin_from_date'", Spinner.class);
    target.spin_to_date = Utils.findRequiredViewAsType(source, R.id.spin_to_date, "field 'spin_to_date'", Spinner.class);
    target.spin_main_head = Utils.findRequiredViewAsType(source, R.id.spin_main_head, "field 'spin_main_head'", Spinner.class);
    target.spin_sub_head = Utils.findRequiredViewAsType(source, R.id.spin_sub_head, "field 'spin_sub_head'", Spinner.class);
    target.cardSubHead = Utils.findRequiredViewAsType(source, R.id.cardSubHead, "field 'cardSubHead'", CardView.class);
    target.etxt_claim_amt = Utils.findRequiredViewAsType(source, R.id.etxt_claim_amt, "field 'etxt_claim_amt'", EditText.class);
    target.etxt_km_travel = Utils.findRequiredViewAsType(source, R.id.etxt_km_travel, "field 'etxt_km_travel'", EditText.class);
    // Looked up once as a plain View so that the same instance can be cast into the typed field,
    // remembered for unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'saveExpense'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // DebouncingOnClickListener ignores further clicks from any debounced view until the current
    // click's handling is released on the main thread, so a quick double tap on save calls
    // saveExpense once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveExpense();
      }
    });
    target.etxtRemark = Utils.findRequiredViewAsType(source, R.id.etxt_remark, "field 'etxtRemark'", EditText.class);
    // The approval block and its comment and amount fields are all required views, so the layout
    // must contain each of them for binding to succeed.
    target.llApproval = Utils.findRequiredViewAsType(source, R.id.ll_approval, "field 'llApproval'", LinearLayout.class);
    target.etReqCmt = Utils.findRequiredViewAsType(source, R.id.etxt_requested_cmt, "field 'etReqCmt'", EditText.class);
    target.etAppCmt = Utils.findRequiredViewAsType(source, R.id.etxt_approved_cmt, "field 'etAppCmt'", EditText.class);
    target.etFinalAppCmt = Utils.findRequiredViewAsType(source, R.id.etxt_final_approved_cmt, "field 'etFinalAppCmt'", EditText.class);
    target.etxt_approved_claim_amt = Utils.findRequiredViewAsType(source, R.id.etxt_approved_claim_amt, "field 'etxt_approved_claim_amt'", EditText.class);
    target.etxt_final_approved_claim_amt = Utils.findRequiredViewAsType(source, R.id.etxt_final_approved_claim_amt, "field 'etxt_final_approved_claim_amt'", EditText.class);
    target.etxt_eligible_claim_amt = Utils.findRequiredViewAsType(source, R.id.etxt_eligible_claim_amt, "field 'etxt_eligible_claim_amt'", EditText.class);
    // The from-date, to-date and sub-head entries each consist of two RelativeLayouts and a
    // CustomTextView, and all nine views are required.
    target.rl_from_date = Utils.findRequiredViewAsType(source, R.id.rl_from_date, "field 'rl_from_date'", RelativeLayout.class);
    target.rl_from_date_txt = Utils.findRequiredViewAsType(source, R.id.rl_from_date_txt, "field 'rl_from_date_txt'", RelativeLayout.class);
    target.txt_from_date = Utils.findRequiredViewAsType(source, R.id.txt_from_date, "field 'txt_from_date'", CustomTextView.class);
    target.rl_to_date = Utils.findRequiredViewAsType(source, R.id.rl_to_date, "field 'rl_to_date'", RelativeLayout.class);
    target.rl_to_date_txt = Utils.findRequiredViewAsType(source, R.id.rl_to_date_txt, "field 'rl_to_date_txt'", RelativeLayout.class);
    target.txt_to_date = Utils.findRequiredViewAsType(source, R.id.txt_to_date, "field 'txt_to_date'", CustomTextView.class);
    target.rl_sub_head = Utils.findRequiredViewAsType(source, R.id.rl_sub_head, "field 'rl_sub_head'", RelativeLayout.class);
    target.rl_sub_head_txt = Utils.findRequiredViewAsType(source, R.id.rl_sub_head_txt, "field 'rl_sub_head_txt'", RelativeLayout.class);
    target.txt_sub_head = Utils.findRequiredViewAsType(source, R.id.txt_sub_head, "field 'txt_sub_head'", CustomTextView.class);
    // Attachment slot 1 is a container, a file-name label and a delete button; slots 2 to 5 below
    // repeat this shape with their own numbered ids and handlers.
    target.rlAttachment = Utils.findRequiredViewAsType(source, R.id.rl_attachment, "field 'rlAttachment'", RelativeLayout.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.txt_file_name, "field 'tvFileName'", TextView.class);
    // The first delete button runs deleteAttachment only.
    view = Utils.findRequiredView(source, R.id.imgbtn_attach_delete, "field 'imgbtn_attach_delete' and method 'deleteAttachment'");
    target.imgbtn_attach_delete = Utils.castView(view, R.id.imgbtn_attach_delete, "field 'imgbtn_attach_delete'", ImageButton.class);
    imgbtnAttachDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAttachment();
      }
    });
    // Slot 2 follows slot 1: its delete button is stored both in the activity field and in
    // imgbtnAttachDelete2View, which unbind uses to detach the listener.
    target.rlAttachment2 = Utils.findRequiredViewAsType(source, R.id.rl_attachment2, "field 'rlAttachment2'", RelativeLayout.class);
    target.tvFileName2 = Utils.findRequiredViewAsType(source, R.id.txt_file_name2, "field 'tvFileName2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgbtn_attach_delete2, "field 'imgbtn_attach_delete2' and method 'deleteAttachment2'");
    target.imgbtn_attach_delete2 = Utils.castView(view, R.id.imgbtn_attach_delete2, "field 'imgbtn_attach_delete2'", ImageButton.class);
    imgbtnAttachDelete2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAttachment2();
      }
    });
    target.rlAttachment3 = Utils.findRequiredViewAsType(source, R.id.rl_attachment3, "field 'rlAttachment3'", RelativeLayout.class);
    target.tvFileName3 = Utils.findRequiredViewAsType(source, R.id.txt_file_name3, "field 'tvFileName3'", TextView.class);
    // The third delete button is bound only as a field; the activity sets its listener in init().
    target.imgbtn_attach_delete3 = Utils.findRequiredViewAsType(source, R.id.imgbtn_attach_delete3, "field 'imgbtn_attach_delete3'", ImageButton.class);
    target.rlAttachment4 = Utils.findRequiredViewAsType(source, R.id.rl_attachment4, "field 'rlAttachment4'", RelativeLayout.class);
    target.tvFileName4 = Utils.findRequiredViewAsType(source, R.id.txt_file_name4, "field 'tvFileName4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgbtn_attach_delete4, "field 'imgbtn_attach_delete4' and method 'deleteAttachment4'");
    target.imgbtn_attach_delete4 = Utils.castView(view, R.id.imgbtn_attach_delete4, "field 'imgbtn_attach_delete4'", ImageButton.class);
    imgbtnAttachDelete4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAttachment4();
      }
    });
    target.rlAttachment5 = Utils.findRequiredViewAsType(source, R.id.rl_attachment5, "field 'rlAttachment5'", RelativeLayout.class);
    target.tvFileName5 = Utils.findRequiredViewAsType(source, R.id.txt_file_name5, "field 'tvFileName5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgbtn_attach_delete5, "field 'imgbtn_attach_delete5' and method 'deleteAttachment5'");
    target.imgbtn_attach_delete5 = Utils.castView(view, R.id.imgbtn_attach_delete5, "field 'imgbtn_attach_delete5'", ImageButton.class);
    imgbtnAttachDelete5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAttachment5();
      }
    });
    // The attachment label doubles as the upload trigger: the same view is stored as the text
    // field and made clickable to call uploadAttachment.
    view = Utils.findRequiredView(source, R.id.txt_attachment, "field 'txt_attachment' and method 'uploadAttachment'");
    target.txt_attachment = Utils.castView(view, R.id.txt_attachment, "field 'txt_attachment'", TextView.class);
    txtAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadAttachment();
      }
    });
    target.etBillNo = Utils.findRequiredViewAsType(source, R.id.etxt_bill_no, "field 'etBillNo'", EditText.class);
    // The bill number, bill date field and bill date button are bound as fields only; none of them
    // gets a listener here.
    target.etxtBillDate = Utils.findRequiredViewAsType(source, R.id.et_bill_date, "field 'etxtBillDate'", EditText.class);
    target.ibBillDate = Utils.findRequiredViewAsType(source, R.id.ib_bill_date, "field 'ibBillDate'", ImageButton.class);
    // Accept and reject are bound only for their click handlers; the activity gets no field for
    // them, so btnAcceptView and btnRejectView are the only references through which unbind can
    // detach these listeners.
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'acceptRequest'");
    btnAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptRequest();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reject, "method 'rejectRequest'");
    btnRejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rejectRequest();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local and nulls the field before any other work, so a repeated call fails
    // fast with IllegalStateException instead of clearing a released activity twice.
    AddTravelClaimActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each activity field assigned in the constructor, including the third delete button, is
    // nulled here so the activity no longer holds the views after unbinding.
    target.spin_from_date = null;
    target.spin_to_date = null;
    target.spin_main_head = null;
    target.spin_sub_head = null;
    target.cardSubHead = null;
    target.etxt_claim_amt = null;
    target.etxt_km_travel = null;
    target.btnSave = null;
    target.etxtRemark = null;
    target.llApproval = null;
    target.etReqCmt = null;
    target.etAppCmt = null;
    target.etFinalAppCmt = null;
    target.etxt_approved_claim_amt = null;
    target.etxt_final_approved_claim_amt = null;
    target.etxt_eligible_claim_amt = null;
    target.rl_from_date = null;
    target.rl_from_date_txt = null;
    target.txt_from_date = null;
    target.rl_to_date = null;
    target.rl_to_date_txt = null;
    target.txt_to_date = null;
    target.rl_sub_head = null;
    target.rl_sub_head_txt = null;
    target.txt_sub_head = null;
    target.rlAttachment = null;
    target.tvFileName = null;
    target.imgbtn_attach_delete = null;
    target.rlAttachment2 = null;
    target.tvFileName2 = null;
    target.imgbtn_attach_delete2 = null;
    target.rlAttachment3 = null;
    target.tvFileName3 = null;
    target.imgbtn_attach_delete3 = null;
    target.rlAttachment4 = null;
    target.tvFileName4 = null;
    target.imgbtn_attach_delete4 = null;
    target.rlAttachment5 = null;
    target.tvFileName5 = null;
    target.imgbtn_attach_delete5 = null;
    target.txt_attachment = null;
    target.etBillNo = null;
    target.etxtBillDate = null;
    target.ibBillDate = null;

    // Removing the listeners drops each anonymous listener's captured reference to the activity,
    // so these views can no longer call back into it; the stored view references are then nulled
    // too.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    imgbtnAttachDeleteView.setOnClickListener(null);
    imgbtnAttachDeleteView = null;
    imgbtnAttachDelete2View.setOnClickListener(null);
    imgbtnAttachDelete2View = null;
    imgbtnAttachDelete4View.setOnClickListener(null);
    imgbtnAttachDelete4View = null;
    imgbtnAttachDelete5View.setOnClickListener(null);
    imgbtnAttachDelete5View = null;
    txtAttachmentView.setOnClickListener(null);
    txtAttachmentView = null;
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    btnRejectView.setOnClickListener(null);
    btnRejectView = null;
  }
}
