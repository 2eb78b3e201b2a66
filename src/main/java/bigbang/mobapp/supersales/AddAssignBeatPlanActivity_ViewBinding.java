/*
 * Binds AddAssignBeatPlanActivity's user picker, the date range and the container of beat plan
 * rows, and wires the submit button and the two date images to their handlers.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddAssignBeatPlanActivity_ViewBinding implements Unbinder {
  private AddAssignBeatPlanActivity target;

  private View viewBtnSubmit;

  private View viewImageDate;

  private View viewImageEndDate;

  public AddAssignBeatPlanActivity_ViewBinding(AddAssignBeatPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddAssignBeatPlanActivity_ViewBinding(final AddAssignBeatPlanActivity target, View source) {
    this.target = target;

    View view;
    target.txtUserSelect = Utils.findRequiredViewAsType(source, R.id.txt_user_select, "field 'txtUserSelect'", TextView.class);
    target.spinUser = Utils.findRequiredViewAsType(source, R.id.spin_select_user, "field 'spinUser'", Spinner.class);
    target.eTxtDate = Utils.findRequiredViewAsType(source, R.id.etxt_date, "field 'eTxtDate'", EditText.class);
    target.eTxtEndDate = Utils.findRequiredViewAsType(source, R.id.etxt_end_date, "field 'eTxtEndDate'", EditText.class);
    target.llSelectBeatID = Utils.findRequiredViewAsType(source, R.id.llSelectBeatID, "field 'llSelectBeatID'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'insertVisit'");
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.insertVisit();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_date, "method 'imageDateClick'");
    viewImageDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_end_date, "method 'imageEndDateClick'");
    viewImageEndDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageEndDateClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddAssignBeatPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUserSelect = null;
    target.spinUser = null;
    target.eTxtDate = null;
    target.eTxtEndDate = null;
    target.llSelectBeatID = null;

    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewImageDate.setOnClickListener(null);
    viewImageDate = null;
    viewImageEndDate.setOnClickListener(null);
    viewImageEndDate = null;
  }
}
