/*
 * Binds RepeatBeatPlanActivity's month, date, user and beat-plan views, and hooks the save button
 * to repeatBeatPlan. Every field except btn_save is looked up as optional: if the layout lacks
 * that ID, the field is set to null instead of throwing. A view that is present but of the wrong
 * type still throws. btn_save is required and is the only view given a click handler. The handler
 * is debounced, so a quick double tap runs repeatBeatPlan once. unbind clears all fields and the
 * save listener, and a second call throws.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RepeatBeatPlanActivity_ViewBinding implements Unbinder {
  private RepeatBeatPlanActivity target;

  private View saveView;

  public RepeatBeatPlanActivity_ViewBinding(RepeatBeatPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RepeatBeatPlanActivity_ViewBinding(final RepeatBeatPlanActivity target, View source) {
    this.target = target;

    View view;
    // Because these lookups are optional, the activity gets null for any view its layout omits.
    // For example, with no radioMonth ID in the layout, target.radioMonth is null after binding.
    target.rgBeatFron = Utils.findOptionalViewAsType(source, R.id.rgBeatFron, "field 'rgBeatFron'", RadioGroup.class);
    target.radioMonth = Utils.findOptionalViewAsType(source, R.id.radioMonth, "field 'radioMonth'", RadioButton.class);
    target.radioDate = Utils.findOptionalViewAsType(source, R.id.radioDate, "field 'radioDate'", RadioButton.class);
    target.llFromMonth = Utils.findOptionalViewAsType(source, R.id.llFromMonth, "field 'llFromMonth'", LinearLayout.class);
    target.etxt_from_month = Utils.findOptionalViewAsType(source, R.id.etxt_from_month, "field 'etxt_from_month'", EditText.class);
    target.imgbtn_from_month = Utils.findOptionalViewAsType(source, R.id.imgbtn_from_month, "field 'imgbtn_from_month'", ImageButton.class);
    target.etxt_to_month = Utils.findOptionalViewAsType(source, R.id.etxt_to_month, "field 'etxt_to_month'", EditText.class);
    target.imgbtn_to_month = Utils.findOptionalViewAsType(source, R.id.imgbtn_to_month, "field 'imgbtn_to_month'", ImageButton.class);
    target.llFromDate = Utils.findOptionalViewAsType(source, R.id.llFromDate, "field 'llFromDate'", LinearLayout.class);
    target.etxt_from_start_date = Utils.findOptionalViewAsType(source, R.id.etxt_from_start_date, "field 'etxt_from_start_date'", EditText.class);
    target.imgbtn_from_start_date = Utils.findOptionalViewAsType(source, R.id.imgbtn_from_start_date, "field 'imgbtn_from_start_date'", ImageButton.class);
    target.etxt_from_end_date = Utils.findOptionalViewAsType(source, R.id.etxt_from_end_date, "field 'etxt_from_end_date'", EditText.class);
    target.imgbtn_from_end_date = Utils.findOptionalViewAsType(source, R.id.imgbtn_from_end_date, "field 'imgbtn_from_end_date'", ImageButton.class);
    target.etxt_to_start_date = Utils.findOptionalViewAsType(source, R.id.etxt_to_start_date, "field 'etxt_to_start_date'", EditText.class);
    target.imgbtn_to_start_date = Utils.findOptionalViewAsType(source, R.id.imgbtn_to_start_date, "field 'imgbtn_to_start_date'", ImageButton.class);
    target.spinUser = Utils.findOptionalViewAsType(source, R.id.spin_select_user, "field 'spinUser'", Spinner.class);
    target.txtUserSelect = Utils.findOptionalViewAsType(source, R.id.txt_user_select, "field 'txtUserSelect'", TextView.class);
    target.llBeatPlan = Utils.findOptionalViewAsType(source, R.id.llBeatPlan, "field 'llBeatPlan'", LinearLayout.class);
    // A required lookup is used here because a click method is attached. If the view is missing,
    // the error message names the field 'btn_save' and the method 'repeatBeatPlan'.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'repeatBeatPlan'");
    // castView checks that the found view is a Button before storing it in the field.
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    // Kept only so unbind can detach the click listener later.
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatBeatPlan();
      }
    });
  }

  @Override
  public void unbind() {
    RepeatBeatPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind fail at once.
    this.target = null;

    target.rgBeatFron = null;
    target.radioMonth = null;
    target.radioDate = null;
    target.llFromMonth = null;
    target.etxt_from_month = null;
    target.imgbtn_from_month = null;
    target.etxt_to_month = null;
    target.imgbtn_to_month = null;
    target.llFromDate = null;
    target.etxt_from_start_date = null;
    target.imgbtn_from_start_date = null;
    target.etxt_from_end_date = null;
    target.imgbtn_from_end_date = null;
    target.etxt_to_start_date = null;
    target.imgbtn_to_start_date = null;
    target.spinUser = null;
    target.txtUserSelect = null;
    target.llBeatPlan = null;
    target.btn_save = null;

    // Detaching the listener stops a later tap from calling repeatBeatPlan on an activity whose
    // views are already unbound.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
