/*
 * Binds AddJointCallingVisitActivity's executive picker and the visit date, start and end time
 * fields with their picker buttons, and wires the done button to insertVisit.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddJointCallingVisitActivity_ViewBinding implements Unbinder {
  private AddJointCallingVisitActivity target;

  private View viewBtnDone;

  public AddJointCallingVisitActivity_ViewBinding(AddJointCallingVisitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddJointCallingVisitActivity_ViewBinding(final AddJointCallingVisitActivity target, View source) {
    this.target = target;

    View view;
    target.spinExecutive = Utils.findRequiredViewAsType(source, R.id.spin_select_executive, "field 'spinExecutive'", Spinner.class);
    target.txtExecutiveSelect = Utils.findRequiredViewAsType(source, R.id.txt_executive_select, "field 'txtExecutiveSelect'", TextView.class);
    target.etxt_visit_date = Utils.findRequiredViewAsType(source, R.id.etxt_visit_date, "field 'etxt_visit_date'", EditText.class);
    target.imgbtn_visit_date = Utils.findRequiredViewAsType(source, R.id.imgbtn_visit_date, "field 'imgbtn_visit_date'", ImageButton.class);
    target.etxt_start_time = Utils.findRequiredViewAsType(source, R.id.etxt_start_time, "field 'etxt_start_time'", EditText.class);
    target.imgbtn_start_time = Utils.findRequiredViewAsType(source, R.id.imgbtn_start_time, "field 'imgbtn_start_time'", ImageButton.class);
    target.etxt_end_time = Utils.findRequiredViewAsType(source, R.id.etxt_end_time, "field 'etxt_end_time'", EditText.class);
    target.imgbtn_end_time = Utils.findRequiredViewAsType(source, R.id.imgbtn_end_time, "field 'imgbtn_end_time'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'insertVisit'");
    viewBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.insertVisit();
      }
    });
  }

  @Override
  public void unbind() {
    AddJointCallingVisitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinExecutive = null;
    target.txtExecutiveSelect = null;
    target.etxt_visit_date = null;
    target.imgbtn_visit_date = null;
    target.etxt_start_time = null;
    target.imgbtn_start_time = null;
    target.etxt_end_time = null;
    target.imgbtn_end_time = null;

    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
  }
}
