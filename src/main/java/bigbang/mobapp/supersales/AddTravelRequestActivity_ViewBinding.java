/*
 * Connects AddTravelRequestActivity to its layout: required views are found by id and written into
 * the activity's fields, and five views get debounced click listeners calling addExpenseDetail,
 * saveExpense, claimRequest, acceptRequest and rejectRequest. Those five views are also kept in
 * this binding so unbind can remove their listeners after nulling the activity's fields. unbind
 * works once; a second call throws IllegalStateException.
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

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddTravelRequestActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  private AddTravelRequestActivity target;

  /**
   * Holds only the views that got listeners, so unbind can detach them, including accept and
   * reject, which have no activity field.
   */
  private View txtExpenseView;
  private View btnSaveView;
  private View btnAddClaimView;
  private View btnAcceptView;
  private View btnRejectView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the first required lookup throws.
   */
  public AddTravelRequestActivity_ViewBinding(AddTravelRequestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of another class throws IllegalStateException
   * naming the quoted field or method.
   */
  public AddTravelRequestActivity_ViewBinding(final AddTravelRequestActivity target,
                                              View source) {
    this.target = target;

    View view;
    target.etStartDate = Utils.findRequiredViewAsType(source, R.id.et_start_date, "field 'etStartDate'", EditText.class);
    target.ibStartDate = Utils.findRequiredViewAsType(source, R.id.ib_start_date, "field 'ibStartDate'", ImageButton.class);
    target.etEndDate = Utils.findRequiredViewAsType(source, R.id.et_end_date, "field 'etEndDate'", EditText.class);
    target.ibEndDate = Utils.findRequiredViewAsType(source, R.id.ib_end_date, "field 'ibEndDate'", ImageButton.class);
    // From and to cities each have both a spinner and an edit text, and both must be present in
    // the layout for binding to succeed.
    target.spin_travel_mode = Utils.findRequiredViewAsType(source, R.id.spin_travel_mode, "field 'spin_travel_mode'", Spinner.class);
    target.spin_from_city = Utils.findRequiredViewAsType(source, R.id.spin_from_city, "field 'spin_from_city'", Spinner.class);
    target.etxt_from_city = Utils.findRequiredViewAsType(source, R.id.etxt_from_city, "field 'etxt_from_city'", EditText.class);
    target.spin_to_city = Utils.findRequiredViewAsType(source, R.id.spin_to_city, "field 'spin_to_city'", Spinner.class);
    target.etxt_to_city = Utils.findRequiredViewAsType(source, R.id.etxt_to_city, "field 'etxt_to_city'", EditText.class);
    target.llExpense = Utils.findRequiredViewAsType(source, R.id.ll_expense, "field 'llExpense'", LinearLayout.class);
    // The expense label also acts as the button for addExpenseDetail; one View instance is stored
    // in tvExpense, kept in txtExpenseView and given the listener.
    view = Utils.findRequiredView(source, R.id.txt_expense, "field 'tvExpense' and method 'addExpenseDetail'");
    target.tvExpense = Utils.castView(view, R.id.txt_expense, "field 'tvExpense'", TextView.class);
    txtExpenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addExpenseDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'saveExpense'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // The debounced listener ignores a repeat tap on any debounced view until the current click's
    // handling is released on the main thread, so saveExpense is not called twice by one quick
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveExpense();
      }
    });
    target.llApproval = Utils.findRequiredViewAsType(source, R.id.ll_approval, "field 'llApproval'", LinearLayout.class);
    // The add-claim button is both a typed field and a click target for claimRequest, so it is
    // tracked in btnAddClaimView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_add_claim, "field 'btn_add_claim' and method 'claimRequest'");
    target.btn_add_claim = Utils.castView(view, R.id.btn_add_claim, "field 'btn_add_claim'", Button.class);
    btnAddClaimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.claimRequest();
      }
    });
    target.tvExpID = Utils.findRequiredViewAsType(source, R.id.tv_exp_id, "field 'tvExpID'", TextView.class);
    target.etReqCmt = Utils.findRequiredViewAsType(source, R.id.etxt_requested_cmt, "field 'etReqCmt'", EditText.class);
    target.etAppCmt = Utils.findRequiredViewAsType(source, R.id.etxt_approved_cmt, "field 'etAppCmt'", EditText.class);
    target.rl_travel_mode = Utils.findRequiredViewAsType(source, R.id.rl_travel_mode, "field 'rl_travel_mode'", RelativeLayout.class);
    target.rl_travel_mode_txt = Utils.findRequiredViewAsType(source, R.id.rl_travel_mode_txt, "field 'rl_travel_mode_txt'", RelativeLayout.class);
    target.txt_travel_mode = Utils.findRequiredViewAsType(source, R.id.txt_travel_mode, "field 'txt_travel_mode'", CustomTextView.class);
    // Accept and reject exist only as click targets here; btnAcceptView and btnRejectView are the
    // sole references to them.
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
    // Reads and nulls target first so a second unbind throws instead of nulling fields of an
    // already released activity.
    AddTravelRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etStartDate = null;
    target.ibStartDate = null;
    target.etEndDate = null;
    target.ibEndDate = null;
    target.spin_travel_mode = null;
    target.spin_from_city = null;
    target.etxt_from_city = null;
    target.spin_to_city = null;
    target.etxt_to_city = null;
    target.llExpense = null;
    target.tvExpense = null;
    target.btnSave = null;
    target.llApproval = null;
    target.btn_add_claim = null;
    target.tvExpID = null;
    target.etReqCmt = null;
    target.etAppCmt = null;
    target.rl_travel_mode = null;
    target.rl_travel_mode_txt = null;
    target.txt_travel_mode = null;

    // Detaching the listeners releases the activity reference each anonymous listener captured, so
    // these views no longer call back into it.
    txtExpenseView.setOnClickListener(null);
    txtExpenseView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnAddClaimView.setOnClickListener(null);
    btnAddClaimView = null;
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    btnRejectView.setOnClickListener(null);
    btnRejectView = null;
  }
}
